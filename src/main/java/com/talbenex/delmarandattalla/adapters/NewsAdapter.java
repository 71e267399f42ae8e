/*
 * Lists News items with title, description, date and an image passed to App.loadImg, plus a share
 * button that shares a link built from SHARE_LINK_NEWS and the item's id. Rows are recycled
 * through a Holder stored in the view's tag. Every bind rewrites each field and the share
 * listener, so nothing from the row's previous item remains. getItemId returns the news id, so ids
 * follow the data rather than the position.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.News;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    ArrayList<News> news;
    Activity context;

    public NewsAdapter(Activity context, ArrayList<News> news) {
        this.context = context;
        this.news = news;
    }

    /**
     * Replaces the list without refreshing; call notifyDataSetChanged afterwards or the list view
     * keeps using the old count.
     */
    public void setNews(ArrayList<News> news) {
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int index) {
        return news.get(index);
    }

    @Override
    public long getItemId(int position) {
        return news.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // Views are looked up only when a row is first inflated; later binds reuse them from the
        // tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_lv_news, parent, false);

            holder = new Holder();
            holder.btnShare = (Button) convertView
                    .findViewById(R.id.item_news__btn_share);
            holder.ivImg = (ImageView) convertView
                    .findViewById(R.id.item_news_iv);
            holder.txtTitle = (TextView) convertView
                    .findViewById(R.id.item_news_title);
            holder.txtDesc = (TextView) convertView
                    .findViewById(R.id.item_news__desc);
            holder.txtDate = (TextView) convertView
                    .findViewById(R.id.item_news__date);

            holder.bar = (ProgressBar) convertView
                    .findViewById(R.id.view_img_pbar);

            convertView.setTag(holder);
        }

        holder = (Holder) convertView.getTag();

        holder.txtTitle.setText(news.get(position).getTitle());
        holder.txtDesc.setText(news.get(position).getDesc());
        // Appending an empty string turns the date into text before it is set.
        holder.txtDate.setText(news.get(position).getDate() + "");

        App.loadImg(context, news.get(position).getImage(), holder.bar,
                holder.ivImg);

        // A new listener replaces the old one on each bind, so a recycled row shares the item it
        // now shows; for id 42 the link is SHARE_LINK_NEWS followed by 42.
        holder.btnShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.share(context, "",
                        StaticData.SHARE_LINK_NEWS + news.get(position).getId());
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so each bind skips findViewById.
     */
    private class Holder {
        public ImageView ivImg;
        public TextView txtTitle;
        public TextView txtDesc;
        public TextView txtDate;
        public Button btnShare;
        public ProgressBar bar;
    }
}
