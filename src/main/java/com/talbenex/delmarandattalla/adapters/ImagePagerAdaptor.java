/*
 * Feeds a ViewPager in one of three modes picked by the flag: 13 shows gallery images with their
 * descriptions, 21 shows plain image URLs, and 22 shows zoomable images with an optional save
 * button. Mode 13 reads the list given to the first constructor; modes 21 and 22 read the list
 * from setImages, which must be called before getCount. Any other flag makes getCount return 0, so
 * no page is built. Saving takes the bitmap already cached by AQuery for the page's URL and writes
 * it as a PNG under external storage.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Gallery;
import com.talbenex.delmarandattalla.views.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ImagePagerAdaptor extends PagerAdapter {
	/**
	 * Read only in mode 13; null when built with the two-argument constructor.
	 */
	ArrayList<Gallery> galleries;
	/**
	 * Read only in modes 21 and 22; null until setImages is called.
	 */
	ArrayList<String> images;
	int pos;

	Activity context;
	int flag;

	public ImagePagerAdaptor(ArrayList<Gallery> galleries, Activity context,
			int flag) {
		this.galleries = galleries;
		this.context = context;
		this.flag = flag;
	}

	public ImagePagerAdaptor(Activity context, int flag) {
		this.context = context;
		this.flag = flag;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	/**
	 * Example: flag 21 with five URLs gives 5 pages, flag 13 counts galleries instead, and flag 7
	 * gives 0 whatever the lists hold.
	 */
	@Override
	public int getCount() {
		// return images length
		return flag == 13 ? galleries.size(): flag == 21 ? images.size() : flag == 22 ? images.size() :0;
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = null;
		if (flag == 21) {


			itemView = inflater.inflate(R.layout.row_vp_slider_with_prog,
					null, false);

			ImageView ivAlbumIamge = (ImageView) itemView
					.findViewById(R.id.view_item_sliv);
			ProgressBar bar = (ProgressBar) itemView
					.findViewById(R.id.view_img_pbar);
			App.loadImg(context, images.get(position), bar, ivAlbumIamge);
			((ViewPager) container).addView(itemView);
		} else if (flag == 22) {

			itemView = inflater.inflate(R.layout.row_slide_zoomiv, null, false);

			TouchImageView ivProIamge = (TouchImageView) itemView
					.findViewById(R.id.view_item_imageZooming);
			Button save = (Button) itemView
					.findViewById(R.id.view_item_saveimage);
			// The save setting is read each time a page is built, so a change affects only pages
			// built afterwards; when IMGSAVE is false or unset, the button is removed from the
			// layout.
			SharedPreferences pref = context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
			boolean isAllowedToSave = pref.getBoolean("IMGSAVE", false);
			if (isAllowedToSave) {
                save.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, context.getString(R.string.saving),
                                Toast.LENGTH_LONG).show();
                        AQuery aq = new AQuery(context);
                        // The bitmap comes from AQuery's cache, not a new download, so it can be
                        // null when the image has not loaded yet; saveToExternalStorage then
                        // reports the failure.
                        Bitmap bit = aq.getCachedImage(images.get(position));
                        // The name is "image" plus the current time in milliseconds, so 12345 ms
                        // gives image12345.png.
                        saveToExternalStorage(bit, "image"
                                + Calendar.getInstance().getTimeInMillis());
                    }
                });
			} else {
				save.setVisibility(View.GONE);
			}
			ProgressBar bar = (ProgressBar) itemView
					.findViewById(R.id.view_img_pbar);
			App.loadImg(context, images.get(position), bar, ivProIamge);
			((ViewPager) container).addView(itemView);
		} else if (flag == 13) {
			// Gallery mode: each gallery's image with its description.

			itemView = inflater.inflate(R.layout.row_vp_slider_desc, null, false);

			ImageView ivGallery = (ImageView) itemView
					.findViewById(R.id.view_item_sliv);
			TextView txtDesc = (TextView) itemView
					.findViewById(R.id.view_item_sldesc);
			ProgressBar bar = (ProgressBar) itemView
					.findViewById(R.id.view_img_pbar);
			txtDesc.setText(galleries.get(position).getDesc());
			App.loadImg(context, galleries.get(position).getImage(), bar, ivGallery);
			((ViewPager) container).addView(itemView);
		}


		// Null only for flags other than 13, 21 and 22, which getCount never gives pages to.
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Requires each page layout's root to be a FrameLayout.
		container.removeView((FrameLayout) object);
	}


	/**
	 * Saves into a folder named after the app under external storage, creating the folder if it is
	 * missing. Returns the written path, or null when the image could not be written (not cached yet,
	 * or the storage refused it); the user is told either way.
	 */
	private String saveToExternalStorage(Bitmap bitmapImage, String imgname) {
		File mydir = new File(Environment.getExternalStorageDirectory() + "/"
				+ context.getString(R.string.app_name));
		// mkdir creates only the last folder; if it fails, opening the stream below throws and the
		// catch reports the failure.
		if (!mydir.isDirectory())
			mydir.mkdir();

		File mypath = new File(mydir, imgname + ".png");

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mypath);
			// PNG ignores the quality value; a false return becomes an exception so it takes the
			// same failure path as a write error.
			if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos))
				throw new IOException("the image was not written");
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(R.string.save_failed),
					Toast.LENGTH_LONG).show();
			return null;
		} finally {
			// Closes again in case an exception skipped the close above; closing an already closed
			// stream has no effect, and errors here are ignored.
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}

		Toast.makeText(context, context.getString(R.string.succ_saved_at),
				Toast.LENGTH_LONG).show();
		return mypath.getPath();
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

}
