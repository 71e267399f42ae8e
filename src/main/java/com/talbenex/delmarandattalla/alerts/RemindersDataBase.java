/*
 * Stores medication reminders in one SQLite table and offers insert, read, alarm-flag update,
 * delete and count operations on it. The helper opens the database named by
 * StaticData.DATABASE_NAME at schema version 1 and creates the table on first open. addNewAlert,
 * updateAlert and deleteAlert each open a writable connection and close it before returning. Rows
 * are written from a Rem's getters and read back by passing each cursor row to new Rem(cursor).
 */
package com.talbenex.delmarandattalla.alerts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;

public class RemindersDataBase extends SQLiteOpenHelper {

	// All Static variables
	public static final String KEY_NOTE = "note";

	public static final String KEY_TITLE = "title";
	// Reminders table column names
	public static final String KEY_ID = "_id";

	public static final String KEY_MEDICIN_TYPE = "medicinType";
	public static final String KEY_MEAL_CONSIDER =
            "meal_consideration";

	public static final String KEY_REPEAT = "repeat";

	public static final String KEY_TIME_FROM = "timefrom";

	public static final String KEY_TIME_TO = "timeto";
	
	public static final String KEY_TIME_BREAKFAST = "brakfast";
	
	public static final String KEY_TIME_DINNER = "dinner";
	
	public static final String KEY_TIME_LUNCH = "lunch";
	public static final String KEY_DOSAGE = "dosage";
	public static final String KEY_PRO_ID = "proid";
	public static final String KEY_PRO_IMAGE = "image";
	public static final String KEY_PRO_DESC = "desc";
	public static final String KEY_PRO_PRICE = "price";
	public static final String KEY_PRO_XPRICE = "xprice";
	public static final String KEY_ALARM_IS_SET = "alarm_is_set";

	/**
	 * Every statement in this class targets this table, and onUpgrade drops and recreates it under
	 * this same name.
	 */
	private static final String TABLE_ALERTS = "reminddsfefrs_stable";

	public RemindersDataBase(Context context) {
		// Version 1 is passed here; raising it makes SQLiteOpenHelper call onUpgrade on existing
		// installs, which drops the table and loses every stored reminder.
		super(context, StaticData.DATABASE_NAME, null, 1);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is AUTOINCREMENT, so SQLite never reuses an id after a delete; addNewAlert returns
		// this id, and updateAlert and deleteAlert match rows by it.
		String CREATE_ALERTS_TABLE = "CREATE TABLE " + TABLE_ALERTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT ," + KEY_PRO_ID
                + " INTEGER ," + KEY_MEDICIN_TYPE + " INTEGER ,"
				+  KEY_MEAL_CONSIDER + " INTEGER ,"
				+ KEY_TIME_FROM + " TEXT," + KEY_TIME_TO + " TEXT,"
				+ KEY_TITLE + " TEXT," + KEY_PRO_DESC
				+ " TEXT," + KEY_TIME_BREAKFAST + " TEXT,"+KEY_TIME_DINNER+" TEXT,"+KEY_TIME_LUNCH+" long,"
				+ KEY_PRO_PRICE + " TEXT," + KEY_PRO_XPRICE + " TEXT,"
				+ KEY_DOSAGE + " INTEGER," + KEY_REPEAT + " INTEGER," + KEY_NOTE + " TEXT,"
				+ KEY_ALARM_IS_SET+" INTEGER,"
				+ KEY_PRO_IMAGE + " TEXT" + ")";
		db.execSQL(CREATE_ALERTS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALERTS);

		// Create tables again
		onCreate(db);
	}

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Adding new reminder
	public long addNewAlert(Rem rem) {
		// Copies every column except _id from the Rem so SQLite assigns the id; db.insert returns
		// the new row id, or -1 if the insert fails.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_PRO_ID, rem.getProId());
		values.put(KEY_MEDICIN_TYPE, rem.getMedicinType());
		values.put(KEY_MEAL_CONSIDER, rem.getMealConsd());
		values.put(KEY_TIME_FROM, rem.getStartDate());
		values.put(KEY_TIME_TO, rem.getEndDate());
		values.put(KEY_TITLE, rem.getProTitle());
		values.put(KEY_PRO_DESC, rem.getProDesc());
		values.put(KEY_PRO_PRICE, rem.getProPrice());

		values.put(KEY_PRO_XPRICE, rem.getXprice());
		Log.e("addNewAlert", ":"+rem.getXprice());
		values.put(KEY_PRO_IMAGE, rem.getProImage());
		values.put(KEY_NOTE, rem.getNote());
		
		values.put(KEY_TIME_BREAKFAST, rem.getBreakfast());
		values.put(KEY_TIME_LUNCH, rem.getLunch());
		values.put(KEY_TIME_DINNER, rem.getDinner());
		
		values.put(KEY_REPEAT, rem.getRepeat());
		values.put(KEY_DOSAGE, rem.getDosage());
values.put(KEY_ALARM_IS_SET, rem.is_alarmSet());
		// Inserting Row
		long id = db.insert(TABLE_ALERTS, null, values);
		// The connection is closed before returning, so the next operation reopens it through
		// getWritableDatabase.
		db.close(); // Closing database connection
		return id;
	}

	/**
	 * Returns a live cursor over all rows of a database the caller supplies; the caller must close
	 * that cursor.
	 */
	public Cursor getAlerts(SQLiteDatabase db) {
		String selectQuery = "SELECT  * FROM " + TABLE_ALERTS;

		return db.rawQuery(selectQuery, null);
	}
	
	/**
	 * Builds one Rem per row; an empty table gives an empty list. The list is raw-typed, so
	 * callers cast each element to Rem.
	 */
	public ArrayList getAlerts() {
		String selectQuery = "SELECT  * FROM " + TABLE_ALERTS;

		 SQLiteDatabase db = this.getWritableDatabase();
		 ArrayList data = new ArrayList();
		Cursor cursor = db.rawQuery(selectQuery, null);
		 while (cursor.moveToNext()) {
			 Rem rem = new Rem(cursor);
			 data.add(rem);
		 }
		cursor.close();
		return data;
	}
	// Updating a reminder
	public int updateAlert(Rem r) {
		// Rewrites only alarm_is_set for the row whose _id equals the Rem's reminder id and
		// returns the number of rows changed, which is 0 when no row has that id.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_ALARM_IS_SET, r.is_alarmSet());
		
		int rows = db.update(TABLE_ALERTS, values, KEY_ID + " = ?",
				new String[] { String.valueOf(r.getReminderId()) });
		db.close();
		return rows;
	}

	// Deleting a reminder
	public void deleteAlert(long id) {
		// An id that matches no row deletes nothing and raises no error.
		SQLiteDatabase db = this.getWritableDatabase();

		// delete row in reminders table based on id
		db.delete(TABLE_ALERTS, KEY_ID + " = ?", new String[] { String.valueOf(id) });
		db.close();
	}

	// Getting reminders count
	public int getCount() {
		// Counts by selecting every row and taking the cursor's size, so the result is the table's
		// full row count.
		String countQuery = "SELECT  * FROM " + TABLE_ALERTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;

	}

}
