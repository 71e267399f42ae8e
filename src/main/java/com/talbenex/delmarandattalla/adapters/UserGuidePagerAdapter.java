/*
 * Feeds a ViewPager one page per drawable id in resIds, in array order. Each page is inflated,
 * given its image, added to the container and returned as its own key, which isViewFromObject and
 * destroyItem rely on.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talbenex.delmarandattalla.R;

/**
 * Guide pages, one drawable each.
 */
public class UserGuidePagerAdapter extends PagerAdapter {

	Activity context;
	int[] resIds;

	public UserGuidePagerAdapter(Activity context, int[] resIds) {
		this.context = context;
		this.resIds = resIds;
	}

	@Override
	public int getCount() {
		// An empty array gives a pager with no pages.
		return resIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.row_vp_userguide, null,
				false);

		ImageView ivGuide = (ImageView) itemView
				.findViewById(R.id.view_item_guideiv);
		// position runs from 0 to getCount() - 1, so it always indexes within resIds.
		ivGuide.setImageResource(resIds[position]);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the root of row_vp_userguide to be a FrameLayout.
		container.removeView((FrameLayout) object);
	}
}
