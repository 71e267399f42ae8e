/*
 * Shows a paged image guide for the tip chosen by the launching intent. onCreate binds the pager
 * and its circle indicator, reads the tip_type extra, and for the voice-search tip fills the pager
 * with three drawables and links the indicator to it.
 */
package com.talbenex.delmarandattalla.views;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.UserGuidePagerAdapter;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.viewpagerindicator.CirclePageIndicator;

public class UserGuideActivity extends MyActivity {

	private ViewPager vpager;
	private CirclePageIndicator indicatoar;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		initialize();
		// The intent must carry a tip_type extra; any other value than the voice-search key leaves
		// the pager without an adapter, so no pages show.
		String tip_type = getIntent().getExtras().getString("tip_type");

		if (tip_type.equals(StaticData.PREF_TIP_VOICE_SEARCH)) 
		{
			setTitle(getString(R.string.enable_voice_search));
			int[] myResId = { R.drawable.speach_recog1,R.drawable.speach_recog3,R.drawable.speach_recog5};
			UserGuidePagerAdapter adapter = new UserGuidePagerAdapter(this, myResId);
			vpager.setAdapter(adapter);
			// The indicator reads its pages from the pager's adapter, so it is attached only after
			// setAdapter.
			indicatoar.setViewPager(vpager);
		}

	}

	/***
	 * Initialize resources in this method
	 ***/
	private void initialize() 
	{
		vpager = (ViewPager) findViewById(R.id.a_pager);
		indicatoar = (CirclePageIndicator) findViewById(R.id.a_indicator);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
