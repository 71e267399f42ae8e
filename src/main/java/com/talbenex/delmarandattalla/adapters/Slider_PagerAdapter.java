/*
 * Feeds a ViewPager one page per Slider. instantiateItem inflates a page, fills in its
 * description, hands its image and progress views to App.loadSlImg, adds the page to the container
 * and returns the page view itself as the key. Because the key is the view, isViewFromObject
 * checks identity and destroyItem removes that same view. The slides list is read on each call,
 * not copied.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Slider;

import java.util.List;

/**
 * Home slider: one page per slide, its image (loaded by App.loadSlImg) and its description.
 */
public class Slider_PagerAdapter extends PagerAdapter {

	Activity context;
	List<Slider> slides;

	public Slider_PagerAdapter(Activity context, List<Slider> slides) {
		this.context = context;
		this.slides = slides;
	}

	@Override
	public int getCount() {
		return slides.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the added view itself as its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the page has to be added to the container by hand below.
		View itemView = inflater.inflate(R.layout.row_vp_slider_desc, null,
				false);

		ImageView ivSlide = (ImageView) itemView
				.findViewById(R.id.view_item_sliv);
		ProgressBar bar = (ProgressBar) itemView
				.findViewById(R.id.view_img_pbar);
		TextView txtDesc = (TextView) itemView
				.findViewById(R.id.view_item_sldesc);

		txtDesc.setText(slides.get(position).getDesc());
		App.loadSlImg(context, slides.get(position).getImage(), bar, ivSlide);
		// The page must be added to the container before it is returned, or the pager has nothing
		// to show for it.
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the root of row_vp_slider_desc to be a FrameLayout; any other root
		// type throws ClassCastException here.
		container.removeView((FrameLayout) object);
	}
}
