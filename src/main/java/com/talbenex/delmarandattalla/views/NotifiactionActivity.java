/*
 * Fetches the store's notifications as a JSON array, shows them in a list, and turns a tap on a
 * row into an action chosen by that row's numeric type. onCreate sets the layout and calls
 * initilize, which finds the list and progress bar and then calls work to start the request. The
 * request library calls renderNotifications back by name. With a response, it saves the first
 * item's id in private preferences, attaches the adapter and click handler, and hides the bar.
 * Without one, it hides the bar and asks the user to go online.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.NotifAdapter;
import com.talbenex.delmarandattalla.models.Notifications;
import com.talbenex.delmarandattalla.parse.NotifMsgDialog;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class NotifiactionActivity extends MyActivity {

	/**
	 * These values are matched against each notification's type string once it is parsed to an
	 * int. TYPE_NEWS has no branch in the click handler, so tapping a news row does nothing.
	 */
	public static final int TYPE_PRODECT = 1;
	public static final int TYPE_SERVICE = 2;
	public static final int TYPE_OFFER = 3;
	public static final int TYPE_MESSAGE = 4;
	public static final int TYPE_EVENT = 5;
	public static final int TYPE_NEWS = 6;
	public static final int TYPE_IMAGE = 7;

	ListView notifList;
	LinearLayout layout;
	NotifAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.activity_notifaction);
		initilize();
	}

	private void initilize() {
		super.setTitle(getString(R.string.noti));
		notifList = (ListView) findViewById(R.id.noti_list);
		// txtWish and bar come from the base activity. bar must be assigned here, before the
		// callback hides it in both of its branches.
		txtWish.setVisibility(View.GONE);
		bar= (DotsProgressBar) findViewById(R.id.view_activity_progress);
		work();
	}
	

	public void work() {
		String url = "http://api.shopfront.example/store/services?" + 
				StaticData.ACTION +"=noti&key="+ StaticData.KEY_VALUE
				+"&" + StaticData.STORE_ID +"="+ StaticData.StOR_NUMBER;
		// "renderNotifications" is looked up by name on this object with the (String, JSONArray,
		// AjaxStatus) signature. Renaming that method or changing its parameters stops the
		// callback from being found.
		aq.ajax(url, JSONArray.class, this, "renderNotifications");
	}
	
	
	/**
	 * json is null when the request failed or the body could not be read as a JSON array. That
	 * takes the else branch.
	 */
	public void renderNotifications(String url, JSONArray json, AjaxStatus status){
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			final ArrayList<Notifications> listNotifications = commonFaced.getAllNotifications(json.toString());
						
			// remember the id of the newest notification
			SharedPreferences pref = getSharedPreferences("noti", MODE_PRIVATE);
			String lastNotiID= pref.getString("id", "");
			if(listNotifications.size() >0){
				assert lastNotiID != null;
				// Only element 0 is compared and stored, so the server's first item is the one
				// treated as newest. The write happens only when the saved id differs from it.
				if(!lastNotiID.equals(listNotifications.get(0).getId())){ 
					pref.edit().putString("id", ""+listNotifications.get(0).getId()).apply();
				}
			}
			
			adapter = new NotifAdapter(this, listNotifications);
			notifList.setAdapter(adapter);
			notifList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Integer.valueOf throws on a type that is not a whole number. For example,
					// "3" selects the offer branch and "abc" throws.
					int type= Integer.valueOf(listNotifications.get(position).getType());
					if(type ==TYPE_PRODECT){
						Intent intent= new Intent(NotifiactionActivity.this, ProductsDetailsActivity.class);
						intent.putExtra("pro_det_id", listNotifications.get(position).getTypeId());
						// The product screen gets an int 4 under StaticData.FLAG and reads its id
						// from "pro_det_id". The other screens get the string "0" and read "id",
						// so each target reads the extra type it expects.
						intent.putExtra(StaticData.FLAG, 4);
						startActivity(intent);
					}else if(type == TYPE_SERVICE){
						Intent intent= new Intent(NotifiactionActivity.this, ServiceDetailsActivity.class);
						intent.putExtra("id", listNotifications.get(position).getTypeId());
						intent.putExtra(StaticData.FLAG, "0");
						startActivity(intent);
					}else if(type== TYPE_OFFER){
						Intent intent= new Intent(NotifiactionActivity.this, OffersDetailsActivity.class);
						intent.putExtra("id", listNotifications.get(position).getTypeId());
						intent.putExtra(StaticData.FLAG, "0");
						startActivity(intent);
					}else if(type== TYPE_EVENT){
						Intent intent= new Intent(NotifiactionActivity.this, EventDetialsActivity.class);
						intent.putExtra("id", listNotifications.get(position).getTypeId());
						intent.putExtra(StaticData.FLAG, "0");
						startActivity(intent);
					}else if(type==TYPE_MESSAGE){
						try{
							// For a message row, the content is passed as the second argument and
							// "" as the third. The image branch below swaps these, so the dialog
							// receives the content in the image slot.
							NotifMsgDialog dialog = new NotifMsgDialog(
									NotifiactionActivity.this, 	listNotifications.get(position).getContent(),"");
							dialog.show();
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else if ( type == TYPE_IMAGE){
						try{
							NotifMsgDialog dialog = new NotifMsgDialog(
									NotifiactionActivity.this, "",listNotifications.get(position).getContent());
							dialog.show();
						}catch(Exception ex){
							ex.printStackTrace();
						}	
					}
				}
			});
					
			bar.setVisibility(View.GONE);
		} else {
			bar.setVisibility(View.GONE);
			Utils.askForInternet(this);
		}
	}
}
