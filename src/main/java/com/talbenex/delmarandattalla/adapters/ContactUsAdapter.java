/*
 * Shows a list of branches with name, phone, opening hours, fax and address, hiding each field and
 * its label when the branch's value is blank. Tapping a row starts an ACTION_CALL intent to that
 * branch's phone number. Rows are recycled through a ViewHolder tag, so getView first makes every
 * field visible again and then hides the blank ones for the current branch.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Branches;

import java.util.ArrayList;

public class ContactUsAdapter extends BaseAdapter {
    Activity context;

    /**
     * The caller's list, used directly; the adapter reads it both when binding and when a row is
     * tapped.
     */
    ArrayList<Branches> contactus;

    public ContactUsAdapter(Activity activity, ArrayList<Branches> branchs) {
        this.context = activity;
        this.contactus = branchs;

    }

    @Override
    public int getCount() {
        return contactus.size();
    }

    @Override
    public Object getItem(int pos) {
        return contactus.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.row_lv_contactus, parent,
                    false);

            final ViewHolder holder = new ViewHolder();

            holder.callBtn = (Button) convertView
                    .findViewById(R.id.item_contact_btn_call);
            // The row's own call button stays hidden on every inflated row; the whole row acts as
            // the call target instead.
            holder.callBtn.setVisibility(View.GONE);
            holder.txtName = (TextView) convertView
                    .findViewById(R.id.item_contact_txt_name);
            holder.txtPhone = (TextView) convertView
                    .findViewById(R.id.item_contact_txt_phone);
            holder.lblPhone = (TextView) convertView
                    .findViewById(R.id.item_contact_txt_lblPhone);
            holder.txtOpHrs = (TextView) convertView
                    .findViewById(R.id.item_contact_txt_ophrs);
            holder.lblOpHrs = (TextView) convertView
                    .findViewById(R.id.item_contact_txt_lblophrs);
            holder.txtFax = (TextView) convertView
                    .findViewById(R.id.item_contact_txt_fax);
            holder.lblFax = (TextView) convertView
                    .findViewById(R.id.item_contact_txt_lblFax);
            holder.txtAddress = (TextView) convertView
                    .findViewById(R.id.item_contact_txt_address);
            holder.lblAddress = (TextView) convertView
                    .findViewById(R.id.item_contact_txt_lblAddress);

            convertView.setTag(holder);
        }

        // Rebound on every call so a recycled row dials its current branch
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialler, so the app
                // must hold the CALL_PHONE permission when the row is tapped.
                Intent cal = new Intent(Intent.ACTION_CALL);
                // The phone text is appended unchanged, so a blank phone yields a bare "tel:" URI.
                cal.setData(Uri.parse("tel:"
                        + contactus.get(position).getPhone()));
                context.startActivity(cal);
            }
        });

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row may have hidden fields for its previous branch: show them all again first
        for (View field : new View[] { holder.txtName, holder.txtPhone, holder.lblPhone, holder.txtOpHrs,
                holder.lblOpHrs, holder.txtFax, holder.lblFax, holder.txtAddress, holder.lblAddress })
            field.setVisibility(View.VISIBLE);

        // Phone, hours, fax and address are trimmed before the check, so a value of only spaces
        // counts as blank; these getters must not return null, since trim is called on the result.
        if (TextUtils.isEmpty(contactus.get(position).getPhone().trim())) {
            holder.txtPhone.setVisibility(View.GONE);
            holder.lblPhone.setVisibility(View.GONE);
        } else
            holder.txtPhone.setText(contactus.get(position).getPhone());
        if (TextUtils.isEmpty(contactus.get(position).getOpHrs().trim())) {
            holder.txtOpHrs.setVisibility(View.GONE);
            holder.lblOpHrs.setVisibility(View.GONE);
        } else
            holder.txtOpHrs.setText(contactus.get(position).getOpHrs());
        if (TextUtils.isEmpty(contactus.get(position).getFax().trim())) {
            holder.txtFax.setVisibility(View.GONE);
            holder.lblFax.setVisibility(View.GONE);
        } else
            holder.txtFax.setText(contactus.get(position).getFax());

        if (TextUtils.isEmpty(contactus.get(position).getAddress().trim())) {
            holder.txtAddress.setVisibility(View.GONE);
            holder.lblAddress.setVisibility(View.GONE);
        } else
            holder.txtAddress.setText(contactus.get(position).getAddress());

        // The name is checked without trimming, so a name of only spaces stays visible while a
        // phone of only spaces is hidden.
        if (TextUtils.isEmpty(contactus.get(position).getName()))
            holder.txtName.setVisibility(View.GONE);
        else
            holder.txtName.setText(contactus.get(position).getName());

        return convertView;
    }

    private class ViewHolder {
        TextView txtName, txtPhone, txtOpHrs, txtFax, txtAddress;
        public TextView lblAddress, lblPhone, lblOpHrs, lblFax;
        public Button callBtn;

    }
}
