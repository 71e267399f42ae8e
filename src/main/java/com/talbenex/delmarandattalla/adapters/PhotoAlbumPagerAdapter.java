/*
 * Supplies pager pages for the images in the static list Images.temp, each page showing one image
 * with a share button. instantiateItem inflates a page, adds it to the container and returns the
 * page view itself as the key. Because of that, isViewFromObject is a plain identity check and
 * destroyItem removes that same view.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Images;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

public class PhotoAlbumPagerAdapter extends PagerAdapter {

	Activity context;
	/**
	 * The list reference is taken when the adapter is built; assigning a new list to Images.temp
	 * afterwards is not seen here, though changes to the same list are.
	 */
	ArrayList<Images> images = Images.temp;int id;
	int pos;

	public PhotoAlbumPagerAdapter(Activity context,int id) {
		this.context = context;this.id=id;
	}

	public int getCount() {
		return images.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the page is attached by container.addView below.
		View view = inflater.inflate(R.layout.row_vp_slider_photoalbum, null,
				false);
		ImageView ivAlbumIamge = (ImageView) view
				.findViewById(R.id.item_iv_photoalbum);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.view_img_pbar);

		ImageButton btn_share = (ImageButton) view
				.findViewById(R.id.item_btn_share);

		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared link is StaticData.SHARE_LINK_PHOTOALBUM with the clicked image's id
				// appended.
				Utils.share(context, "",
						StaticData.SHARE_LINK_PHOTOALBUM
								+ images.get(position).getId());
			}
		});

		App.loadImg(context, images.get(position).getImage(), bar,
				ivAlbumIamge);
		container.addView(view);
		return view;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object passed in is the page root returned by instantiateItem, cast back here so it
		// can be removed.
		container.removeView((FrameLayout) object);
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
