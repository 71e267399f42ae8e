/*
 * Shows fixed store contact details taken from string resources, with no network request. onCreate
 * pairs each value view with its label view. If the resource is empty, both are hidden; otherwise
 * the value is shown. Tapping the phone, mobile, fax or hotline value opens the dialer with that
 * text. The website, email and address rows have no tap action.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.MyActivity;

public class OfflineActivity extends MyActivity implements View.OnClickListener {
	TextView txtPhone,txtMobile,txtWeb,txtFax,txtEmail,txtAddress,txtHotline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		super.setTitle(getString(R.string.app_name));
		
		// The labels are kept as locals because only their visibility ever changes.
		TextView lblPhone = (TextView) findViewById(R.id.offline_txt_lblPhone);
		this.txtPhone= (TextView) findViewById(R.id.offline_txt_phone);
		TextView lblMob = (TextView) findViewById(R.id.offline_txt_lblMobile);
		this.txtMobile= (TextView) findViewById(R.id.offline_txt_mobile);
		TextView lblWebsite = (TextView) findViewById(R.id.offline_txt_lblWeb);
		this.txtWeb= (TextView) findViewById(R.id.offline_txt_webSite);
		TextView lblFax = (TextView) findViewById(R.id.offline_txt_lblFax);
		this.txtFax= (TextView) findViewById(R.id.offline_txt_fax);
		TextView lblEmail = (TextView) findViewById(R.id.offline_txt_lblEmail);
		this.txtEmail= (TextView) findViewById(R.id.offline_txt_email);
		TextView lblHotline = (TextView) findViewById(R.id.offline_txt_lblHot);
		this.txtHotline= (TextView) findViewById(R.id.offline_txt_hotline);
		TextView lblAddress = (TextView) findViewById(R.id.offline_txt_lblAddress);
		this.txtAddress= (TextView) findViewById(R.id.offline_txt_address);
		
		String ph= getString(R.string.offline_phone);
		// An empty resource hides the label and the value together, so no label is left without
		// its value.
		if(ph.equals("")){
			lblPhone.setVisibility(View.GONE);
			txtPhone.setVisibility(View.GONE);
		}else{
			txtPhone.setText(getString(R.string.offline_phone));
		}
		String mob= getString(R.string.offline_mobile);
		if(mob.equals("")){
			txtMobile.setVisibility(View.GONE);
			lblMob.setVisibility(View.GONE);
		}else{
			txtMobile.setText(mob);
		}
		String ws= getString(R.string.offline_website);
		if(ws.equals("")){
			lblWebsite.setVisibility(View.GONE);
			txtWeb.setVisibility(View.GONE);
		}else{
			txtWeb.setText(ws);
		}
		
		String fax= getString(R.string.offline_fax);
		if(fax.equals("")){
			lblFax.setVisibility(View.GONE);
			txtFax.setVisibility(View.GONE);
		}else{
			txtFax.setText(fax);
		}
		
		String eml= getString(R.string.offline_email);
		if(eml.equals("")){
			lblEmail.setVisibility(View.GONE);
			txtEmail.setVisibility(View.GONE);
		}else{
			txtEmail.setText(eml);
		}

		String ht= getString(R.string.offline_hotline);
		if(ht.equals("")){
			lblHotline.setVisibility(View.GONE);
			txtHotline.setVisibility(View.GONE);
		}else{
			txtHotline.setText(ht);
		}
		
		String add= getString(R.string.offline_address);
		if(add.equals("")){
			txtAddress.setVisibility(View.GONE);
			lblAddress.setVisibility(View.GONE);
		}else{
			txtAddress.setText(add);
		}
		
		// A view set to GONE gets no taps, so the listeners on hidden rows never fire.
		txtPhone.setOnClickListener(this);
		txtHotline.setOnClickListener(this);
		txtMobile.setOnClickListener(this);
		txtFax.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.offline_txt_phone:
			// trim removes whitespace around the resource text before it goes into the tel: URI.
			openDialer(txtPhone.getText().toString().trim());
			break;
		case R.id.offline_txt_fax:
			openDialer(txtFax.getText().toString().trim());
			break;
			
		case R.id.offline_txt_hotline:
			openDialer(txtHotline.getText().toString().trim());
			break;
			
		case R.id.offline_txt_mobile:
			openDialer(txtMobile.getText().toString().trim());
			break;
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in. It does not place the call itself,
	 * so the user still confirms.
	 */
	private void openDialer(String phNo){
		Uri number = Uri.parse("tel:"+phNo);
		Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
		startActivity(callIntent);
	}
}
