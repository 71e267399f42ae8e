/*
 * Dialog that asks for a quantity and then acts in one of three modes fixed by the constructor.
 * For a reminder it opens MainActivity's reminder screen with the quantity and finishes the
 * calling activity. For a new product it appends the product to the shared App.orderData and
 * finishes the activity with RESULT_OK. For an editable product it removes the product from
 * App.orderData and adds it back with the new quantity. Input that is zero or cannot be parsed is
 * refused with an error on the field, and isAdded stops reminders and new products whose id is
 * already in the order.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.alerts.Rem;
import com.talbenex.delmarandattalla.models.Products;

public class QuantityDialog extends Dialog implements View.OnClickListener
{

    public EditText etQuant;
    Button btnOk, btnClose;
    Activity activity;
    private boolean editable;
    private Products product;
    private Rem rem = null;

    /**
     * Reminder mode: product stays null and editable stays false.
     */
    public QuantityDialog(Activity activity, Rem rem)
    {
        super(activity);
        this.activity = activity;
        this.rem = rem;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_quantity);
        initilize();
    }

    /**
     * editable false means the product is added as a new order line; true means it is already in
     * the order and only its quantity changes.
     */
    public QuantityDialog(Activity activity, Products item,
                          boolean editable)
    {
        super(activity);
        this.editable = editable;
        this.activity = activity;
        product = item;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_quantity);
        initilize();
    }

    private void initilize()
    {
        etQuant = (EditText) findViewById(R.id.quant_et_quantity);
        btnOk = (Button) findViewById(R.id.quant_btn_ok);
        btnClose = (Button) findViewById(R.id.quant_btn_cancel);
        btnOk.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.quant_btn_cancel:
                dismiss();
                break;
            case R.id.quant_btn_ok:
                // 0 stands for any text that does not parse, so the check below rejects it the
                // same way as an entered "0".
                int quantity = 0;
                try
                {
                    quantity = Integer.valueOf(etQuant.getText().toString());
                }
                catch (NumberFormatException e)
                {
                    // empty, or too large for a quantity: asked again like a zero
                }
                // Example: "05" parses to 5 and is accepted; "0" and "abc" both leave quantity at
                // 0 and show the error.
                if (TextUtils.isEmpty(etQuant.getText().toString()) || quantity == 0)
                {
                    etQuant.setError(activity.getString(R.string.enter_quantitiy));
                }
                else
                {
                    if (rem != null)
                    {
                        // Reminder
                        if (isAdded(rem.getProId()))
                        {
                            // Returns without dismissing, so the dialog stays open after the
                            // duplicate message.
                            return;
                        }
                        etQuant.setError(null);
                        Intent i = new Intent(activity,
                                MainActivity.class);
                        // open the reminder fragment in MainActivity with the reminder and its quantity
                        i.putExtra(MainActivity.EXTRAS_ACTION_ACTIVITY, "reminder");
                        // The quantity is stored as the entered text, not as the parsed number.
                        rem.setQuantity(etQuant.getText().toString());
                        i.putExtra("reminder_data", rem);
                        App.hasExtras = true;
                        activity.startActivity(i);
                        activity.finish();


                    }
                    else if (product != null && !editable)
                    {
                        // Adding a new product to the order
                        product.setQuantity(etQuant.getText().toString());

                        if (isAdded((int) product.getPorId()))
                        {
                            return;
                        }
                        App.orderData.add(product);
                        // RESULT_OK tells the activity that started this one that the order gained
                        // a line.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    else if (product != null && editable)
                    {
                        // Editing a product already in the order
                        App.orderData.remove(product);
                        product.setQuantity(etQuant.getText().toString());
                        App.orderData.add(product);
                    }
                    else
                    {
                        Toast.makeText(activity, "Something Went Wrong ", Toast.LENGTH_SHORT)
                                .show();
                    }
                    // Reached by the editing, adding and error branches; the reminder branch also
                    // reaches it after finishing the activity.
                    dismiss();
                }
                break;
        }
    }

    /**
     * Scans App.orderData in order and returns true at the first item whose id equals proId,
     * showing the "added before" toast; an empty order returns false.
     */
    private boolean isAdded(int proId)
    {
        for (int i = 0; i < App.orderData.size(); i++)
        {
            if (App.orderData.get(i).getPorId() == proId)
            {
                Toast.makeText(activity,
                        activity.getString(R.string.item_added_before),
                        Toast.LENGTH_SHORT).show();
                return true;
            }

        }
        return false;
    }
}
