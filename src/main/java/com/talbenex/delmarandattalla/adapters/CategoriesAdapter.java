/*
 * Lists categories with title, description and image, and filters them by a case-insensitive
 * substring match on the title. setCategories must run before the list asks for a count, since the
 * lists start null. A filter computes its result off the UI thread from allCategories, and then
 * publishResults swaps the shown list and refreshes the view.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Category;

import java.util.ArrayList;

public class CategoriesAdapter extends BaseAdapter implements Filterable {
    Activity context;
    /**
     * categories is the list on screen. After a filter publishes, it holds the filtered list;
     * allCategories keeps the list setCategories gave, and every filter searches that.
     */
    ArrayList<Category> categories, filterCategories, allCategories;

    public CategoriesAdapter(Activity activity) {
        this.context = activity;
    }

    public void setCategories(ArrayList<Category> listCategories) {
        // Both fields name the same list, so until a filter publishes, the shown list and the
        // search source are one object.
        categories = allCategories = listCategories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int pos) {
        return categories.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            Holder hold = new Holder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_lv_cat, parent, false);
            hold.txtCatName = (TextView) convertView.findViewById(R.id.catRow_txt_name);
            hold.txtCatDesc = (TextView) convertView.findViewById(R.id.catRow_txt_desc);
            hold.catImage = (ImageView) convertView.findViewById(R.id.item_iv_image);
            hold.bar = (ProgressBar) convertView.findViewById(R.id.view_item_progress);
            convertView.setTag(hold);
        }
        // Reused rows get every field reset from the current category.
        Holder hold = (Holder) convertView.getTag();
        hold.txtCatName.setText(categories.get(position).getTitle());
        hold.txtCatDesc.setText(categories.get(position).getDesc());
        App.loadImg(context, categories.get(position).getImage(), hold.bar, hold.catImage);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A fresh filter each call, but all of them read and write this adapter's fields.
        return new FilterData();
    }

    class Holder {
        public TextView txtCatName, txtCatDesc;
        public ImageView catImage;
        public ProgressBar bar;

    }

    private class FilterData extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Every search starts from the full list, not from what the last one left on screen.
            ArrayList<Category> categories = allCategories;
            // A null or empty constraint returns the full list.
            if (constraint != null && !constraint.toString().equals("")) {
                // An adapter field, replaced by each non-empty search.
                filterCategories = new ArrayList<Category>();

                for (int i = 0; i < categories.size(); i++) {
                    // Both sides are lowercased, so the constraint "dr" matches the title "Hard
                    // Drive", because "hard drive" contains "dr".
                    if (categories.get(i).getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        // Matches are copies holding only id, title, description and image, not
                        // the source objects.
                        Category cat = new Category();
                        cat.setId(categories.get(i).getId());
                        cat.setTitle(categories.get(i).getTitle());
                        cat.setDesc(categories.get(i).getDesc());
                        cat.setImage(categories.get(i).getImage());
                        filterCategories.add(cat);
                    }
                }
                filterResults.count = filterCategories.size();
                filterResults.values = filterCategories;
            } else {
                // Returns allCategories itself, so publishing an empty search puts the original
                // list object back on screen.
                filterResults.count = categories.size();
                filterResults.values = categories;
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; replacing the list before notifying makes getCount and
            // getView use the new results.
            categories = (ArrayList<Category>) results.values;
            notifyDataSetChanged();
        }

    }
}
