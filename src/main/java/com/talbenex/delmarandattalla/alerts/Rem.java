/*
 * Holds one reminder, which is read from a database row and also passed between components as a
 * Serializable extra. Every field has a default (0, an empty string, or quantity "1"), so a Rem
 * built with the no-arg constructor reports no meals. Meal times are "hour:minute" strings, parsed
 * by getHour and getMin when AlertsUtil schedules them. An empty meal string means no alarm for
 * that meal.
 */
package com.talbenex.delmarandattalla.alerts;

import android.database.Cursor;

import java.io.Serializable;

public class Rem implements Serializable {

	/**
	 * repeat selects the schedule in AlertsUtil: 30 is monthly, 7 is weekly and any other value is
	 * daily. mealConsd 0, 1 and 2 pick the after-meal, during-meal and before-meal text.
	 * is_alarmSet becomes 1 once setAlarmsInDb has scheduled the reminder.
	 */
	int reminderId = 0, proId = 0, medicinType = 0,
			mealConsd = 0, is_alarmSet = 0, repeat = 0;

	String  startDate = "", endDate = "",
			proTitle = "", proDesc = "", proImage = "", proPrice = "",
			note = "",breakfast = "", lunch = "", dinner = "";
	
	/**
	 * dosage and medicinType are indexes into the dosages and medicine_types string arrays.
	 */
	int dosage=0;
	
	String quantity = "1";
			
	double xprice = 0.0d;
	
	public Rem() {
		
	}

	public double getXprice() {
		return xprice;
	}

	public void setXprice(double xprice) {
		this.xprice = xprice;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * Columns are looked up by name, so the cursor must contain each one; timefrom fills the start
	 * date and timeto the end date. xprice is stored as text and parsed here, so a null or
	 * non-numeric value makes this constructor throw.
	 */
	public Rem(Cursor c) {

		this.setReminderId(c.getInt(c.getColumnIndex("_id")));
		this.setProId(c.getInt(c.getColumnIndex("proid")));
		this.setMealConsd(c.getInt(c.getColumnIndex("meal_consideration")));
		this.setMedicinType(c.getInt(c.getColumnIndex("medicinType")));
		this.setIsAlarmSet(c.getInt(c.getColumnIndex("alarm_is_set")));
		this.setBreakfast(c.getString(c.getColumnIndex("brakfast")));
		this.setLunch(c.getString(c.getColumnIndex("lunch")));
		this.setDinner(c.getString(c.getColumnIndex("dinner")));
		this.setProDesc(c.getString(c.getColumnIndex("desc")));
		this.setProImage(c.getString(c.getColumnIndex("image")));
		this.setProPrice(c.getString(c.getColumnIndex("price")));
		this.setXprice(Double.valueOf(c.getString(c.getColumnIndex("xprice"))));
		this.setProTitle(c.getString(c.getColumnIndex("title")));
		this.setNote(c.getString(c.getColumnIndex("note")));
		this.setEndDate(c.getString(c.getColumnIndex("timeto")));
		this.setStartDate(c.getString(c.getColumnIndex("timefrom")));
		this.setRepeat(c.getInt(c.getColumnIndex("repeat")));
		this.setDosage(c.getInt(c.getColumnIndex("dosage")));
	}

	/**
	 * Splits "08:30" into "08" and "30" and returns 8; Integer.valueOf drops the leading zero.
	 */
	public int getHour(String time) {
		String s[] = time.split(":");
		return Integer.valueOf(s[0]);

	}

	/**
	 * Returns 30 for "08:30". A string without a colon throws ArrayIndexOutOfBoundsException.
	 */
	public int getMin(String time) {
		String s[] = time.split(":");
		return Integer.valueOf(s[1]);

	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	/**
	 * An empty string marks this meal as unused, so no alarm is set for it; lunch and dinner below
	 * follow the same rule.
	 */
	public boolean hasBreakFast() {
		return !breakfast.equals("");
	}

	public boolean hasDinner() {
		return !dinner.equals("");
	}

	public boolean hasLunch() {
		return !lunch.equals("");
	}

	public String getLunch() {
		return lunch;
	}

	public void setLunch(String lunch) {
		this.lunch = lunch;
	}

	public String getDinner() {
		return dinner;
	}

	public void setDinner(String dinner) {
		this.dinner = dinner;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	
	public int getDosage() {
		return dosage;
	}

	public void setDosage(int dosage) {
		this.dosage = dosage;
	}

	public int is_alarmSet() {
		return is_alarmSet;
	}

	public void setIsAlarmSet(int is_alarmSet) {
		this.is_alarmSet = is_alarmSet;
	}

	public int getReminderId() {
		return reminderId;
	}

	public void setReminderId(int reminderId) {
		this.reminderId = reminderId;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public int getMedicinType() {
		return medicinType;
	}

	public void setMedicinType(int medicinType) {
		this.medicinType = medicinType;
	}

	public int getMealConsd() {
		return mealConsd;
	}

	public void setMealConsd(int mealConsd) {
		this.mealConsd = mealConsd;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getProTitle() {
		return proTitle;
	}

	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}

	public String getProDesc() {
		return proDesc;
	}

	public void setProDesc(String proDesc) {
		this.proDesc = proDesc;
	}

	public String getProImage() {
		return proImage;
	}

	public void setProImage(String proImage) {
		this.proImage = proImage;
	}

	public String getProPrice() {
		return proPrice;
	}

	public void setProPrice(String proPrice) {
		this.proPrice = proPrice;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
