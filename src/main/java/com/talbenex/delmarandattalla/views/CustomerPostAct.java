/*
 * Lists private posts, using PrvPostsListAdapter over the static PrivatePostFrag.prvposts field as
 * it is when the screen is created. The title comes from a string resource, and the rows are
 * spaced with 15-pixel dividers.
 */
package com.talbenex.delmarandattalla.views;

import android.os.Bundle;
import android.widget.ListView;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.PrvPostsListAdapter;
import com.talbenex.delmarandattalla.fragments.PrivatePostFrag;
import com.talbenex.delmarandattalla.utilities.MyActivity;

public class CustomerPostAct extends MyActivity {

	ListView listPostes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_privatpost_list);
		super.setTitle(getString(R.string.list_private_post));
		listPostes = (ListView) findViewById(R.id.privatepost_list);
		// ListView divider height is given in pixels.
		listPostes.setDividerHeight(15);
		PrvPostsListAdapter adapter = new PrvPostsListAdapter(PrivatePostFrag.prvposts, this);
		listPostes.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
