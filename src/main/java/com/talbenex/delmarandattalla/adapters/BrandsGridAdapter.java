/*
 * Fills a grid with brands, each cell showing a name, a link and a logo loaded through
 * App.loadImg; tapping a cell's text area opens its link with an ACTION_VIEW intent. Each inflated
 * cell keeps its views in a ViewHolder tag, so recycled cells are only rebound.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Brand;

import java.util.ArrayList;

public class BrandsGridAdapter extends BaseAdapter {
    Context context;

    /**
     * The caller's list itself, not a copy; the grid reflects changes to it after
     * notifyDataSetChanged.
     */
    ArrayList<Brand> data;

    public BrandsGridAdapter(Context activity, ArrayList<Brand> listBrands) {
        this.context = activity;
        this.data = listBrands;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row id is the brand's own id.
        return this.data.get(pos).getId();
    }

    private class ViewHolder {
        public ImageView imageview;
        public TextView titleTv;
        public TextView linkTv;

        public ProgressBar imgProgress;

        public ViewGroup textLayout;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_grid_brands, parent, false);
            final ViewHolder holder = new ViewHolder();

            holder.imageview = (ImageView) convertView.findViewById(R.id.item_brand_iv_proImage);

            holder.imgProgress = (ProgressBar) convertView.findViewById(R.id.view_img_pbar);

            holder.linkTv = (TextView) convertView.findViewById(R.id.item_brand_txt_link);

            holder.titleTv = (TextView) convertView.findViewById(R.id.item_brand_txt_name);

            holder.textLayout = (ViewGroup) convertView.findViewById(R.id.item_brands_textlayout);

            // Installed once per inflated cell. It reads the link from linkTv at tap time, so a
            // recycled cell opens the link last bound by setText below, not the one it had when it
            // was created.
            holder.textLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.linkTv.getText().toString()));
                    context.startActivity(browserIntent);
                }
            });

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.titleTv.setText(data.get(position).getName());

        holder.linkTv.setText(data.get(position).getLink());

        // The context is cast to Activity, so although the constructor accepts any Context, the
        // caller must pass an Activity or this throws ClassCastException.
        App.loadImg((Activity) context,
                data.get(position).getLogo(), holder.imgProgress, holder.imageview);

        return convertView;
    }
}
