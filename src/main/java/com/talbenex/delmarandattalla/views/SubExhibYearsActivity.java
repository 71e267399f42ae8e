/*
 * Lists the exhibitions of the category whose id arrives in the "id" intent extra. The list is
 * loaded as a JSON array through the inherited aq, parsed by CommonFaced into Exhibition objects
 * and shown by SubExihbAdapter. Tapping a row opens ExhibitionDetailActivity with that
 * exhibition's id, title and image.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.SubExihbAdapter;
import com.talbenex.delmarandattalla.models.Exhibition;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SubExhibYearsActivity extends MyActivity {
	/**
	 * aq and bar are not declared here, so they are inherited from MyActivity.
	 */
	ListView proList;
	TextWatcher watcher;
	List <Exhibition> exhibList;
	SubExihbAdapter adapter;
	long id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition_list);
		initialize();
		// The intent must carry extras with "id"; if getExtras() returns null, this line throws.
		// initialize() reads the same value into the id field.
		long catid=getIntent().getExtras().getLong("id");
		itemWorkCheck(catid);
	}

	private void initialize() {
		proList = (ListView) findViewById(R.id.products_list);
		bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
		id=getIntent().getExtras().getLong("id");
		String title = getIntent().getExtras().getString("cattitle");
		super.setTitle(title);
		StaticData.viewPage(this,String.valueOf(1));
		proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(SubExhibYearsActivity.this,ExhibitionDetailActivity.class);
				// The item is taken from the adapter, so the position matches the list that was
				// bound in renderExhibItem.
				Exhibition exh=(Exhibition)adapter.getItem(position);
				intent.putExtra("id", exh.getId());
				intent.putExtra("title", exh.getTitle());
				intent.putExtra(StaticData.IMAGEZOOM, exh.getImage());
				intent.putExtra(StaticData.FLAG, "1");
				startActivity(intent);
			}
		});
	}

	public  void itemWorkCheck(long catid) {
		String url="http://www.shop-services.example/api/services?action=exhs&stid="+StaticData.StOR_NUMBER+"&cateid="+catid;
		// AQuery finds the callback by its method name, so renderExhibItem must stay public with
		// the (String, JSONArray, AjaxStatus) signature.
		aq.ajax(url, JSONArray.class, this, "renderExhibItem");
	}

	/**
	 * A null json, from a network or parse failure, is treated as a missing connection. The
	 * progress bar is hidden in both branches.
	 */
	public void renderExhibItem(String url,JSONArray json,AjaxStatus status){
		if (json!=null) {
			Log.i("tag",json.toString());
			CommonFaced commonFaced = new CommonFaced();
			exhibList = commonFaced.getExhibTree(json.toString());
			// The cast needs getExhibTree to return an ArrayList, or it throws a
			// ClassCastException.
			adapter = new SubExihbAdapter(this, (ArrayList<Exhibition>) exhibList);
			proList.setAdapter(adapter);
			bar.setVisibility(View.GONE);
		} else {
			bar.setVisibility(View.GONE);
			Utils.askForInternet(this);
		}
	}



}
