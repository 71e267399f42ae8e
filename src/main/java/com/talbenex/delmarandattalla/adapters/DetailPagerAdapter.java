/*
 * Feeds a ViewPager with one page per image URL: each page holds an image view and a progress bar,
 * the URL is handed to App.loadImg, and tapping the image opens ProductImagesAct for that URL. The
 * list comes from setImages, which must run before the pager asks getCount, because the count
 * reads it directly. The flag given at construction only decides the FLAG extra sent on tap: 1
 * when flag is 100, 2 for any other value. The id is passed on unchanged in the "id" extra.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.ProductImagesAct;

import java.util.ArrayList;

public class DetailPagerAdapter extends PagerAdapter {
    /**
     * Image URLs in page order; null until setImages is called.
     */
    ArrayList<String> images;
    int pos;

    Activity context;
    int flag;
    private long id;

    public DetailPagerAdapter(Activity context, int flag, long id) {
        this.context = context;
        this.flag = flag;
        this.id = id;
    }

    /**
     * Keeps the caller's list itself, so later changes to it are seen by getCount and by tap
     * handlers; call notifyDataSetChanged on the adapter after changing it.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // return images length
        return images.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the inflated page view
        // itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = null;
        if (flag == 100) {


            // Inflated without a parent and then added to the pager by hand, so the container must
            // be a ViewPager for the cast below to work.
            itemView = inflater.inflate(R.layout.row_vp_slider_with_prog,
                    null, false);

            ImageView ivAlbumIamge = (ImageView) itemView
                    .findViewById(R.id.view_item_sliv);
            ivAlbumIamge.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is captured when the page is built, but the URL is read at tap
                    // time; a tap on page 2 sends whatever images holds at index 2 at that moment.
                    Intent intent = new Intent(context, ProductImagesAct.class);
                    intent.putExtra("fullImage", images.get(position));
                    intent.putExtra("id", id);
                    intent.putExtra(StaticData.FLAG, 1);
                    context.startActivity(intent);
                }
            });


            ProgressBar bar = (ProgressBar) itemView
                    .findViewById(R.id.view_img_pbar);
            App.loadImg(context, images.get(position), bar, ivAlbumIamge);
            ((ViewPager) container).addView(itemView);
        } else {

            itemView = inflater.inflate(R.layout.row_vp_slider_with_prog,
                    null, false);

            ImageView ivAlbumIamge = (ImageView) itemView
                    .findViewById(R.id.view_item_sliv);
            ivAlbumIamge.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductImagesAct.class);
                    intent.putExtra("fullImage", images.get(position));
                    intent.putExtra("id", id);
                    intent.putExtra(StaticData.FLAG, 2);
                    context.startActivity(intent);
                }
            });

            ProgressBar bar = (ProgressBar) itemView
                    .findViewById(R.id.view_img_pbar);
            App.loadImg(context, images.get(position), bar, ivAlbumIamge);
            ((ViewPager) container).addView(itemView);
        }


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the slider layout's root to be a FrameLayout; the object is the view
        // returned by instantiateItem.
        container.removeView((FrameLayout) object);
    }


    public void setPos(int pos) {
        this.pos = pos;
    }

}
