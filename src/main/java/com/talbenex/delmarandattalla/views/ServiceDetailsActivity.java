/*
 * Shows one service's details fetched from the shop service and offers calling, sharing and an
 * "ask our team" form. initialize reads the id and title extras, wires the buttons and starts
 * work(). Its answer arrives in renderService, which fills the description and image and supplies
 * the title when none was passed. services stays null until then, so sharing does nothing before
 * the details load. Two tab buttons switch between the details panel and the ask panel,
 * sendQuestion validates the form and posts it, and onStop empties the in-memory bitmap cache and,
 * when this is the task root, trims the file cache.
 */
package com.talbenex.delmarandattalla.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Services;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ServiceDetailsActivity extends MyActivity implements
        View.OnClickListener
{
    // Buttons
    Button btnCall, btnDetails, btnAsk, btnSend, btnShare;
    /**
     * Service id from the "id" extra; it is sent as serid in the details request, the question and
     * the view records.
     */
    long id;
    /**
     * Title from the extras; when it is null or empty, renderService uses the service's own title.
     */
    String title = "";
    TextView txtDesc;
    ImageView ivSerImage;
    /**
     * Null until renderService parses a non-null answer; the image click and share read it.
     */
    Services services;
    // Layout
    LinearLayout linAsk, linDetails;
    // inputs
    EditText etName, etEmail, etQuestion;
    /**
     * Shown while the service image loads.
     */
    private ProgressBar imgbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        initialize();
        // savedInstanceState is null only on a fresh start, so a view is recorded once and not
        // again when the activity is recreated.
        if (savedInstanceState == null)
        {
            StaticData.viewItem(getApplicationContext(), "viewser",
                    "serid", String.valueOf(id));
        }
    }

    private void initialize()
    {
        // Assigns the inherited aq field, which work and sendQuestion use for their requests.
        aq = new AQuery(this);
        id = getIntent().getExtras().getLong("id");
        title = getIntent().getExtras().getString("title");
        btnCall = (Button) findViewById(R.id.serDetails_btn_call);
        btnDetails = (Button) findViewById(R.id.proDetails_btn_details);
        btnAsk = (Button) findViewById(R.id.proDetails_btn_askOurTeam);
        btnSend = (Button) findViewById(R.id.proDetails_btn_send);
        txtDesc = (TextView) findViewById(R.id.proDetails_txt_detDesc);
        bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
        imgbar = (ProgressBar) findViewById(R.id.view_img_pbar);

        btnShare = (Button) findViewById(R.id.serDetails_btn_share);
        etName = (EditText) findViewById(R.id.proDetails_et_name);
        etEmail = (EditText) findViewById(R.id.proDetails_et_email);
        etQuestion = (EditText) findViewById(R.id.proDetails_et_question);

        // Any editor action on the name field, such as the keyboard's done key, submits the form;
        // returning true consumes the action.
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event)
            {
                sendQuestion();
                return true;
            }
        });

        linAsk = (LinearLayout) findViewById(R.id.proDetails_lin_askOurTeam);
        linDetails = (LinearLayout) findViewById(R.id.proDetails_lin_details);
        ivSerImage = (ImageView) findViewById(R.id.view_detail_iv);

        SharedPreferences preferences = getSharedPreferences("settings_pref", MODE_PRIVATE);
        // The ask feature is shown unless the setting has been saved as false.
        boolean is_ask_visible = preferences.getBoolean("is_ask_visible", true);
        // Hiding both the tab button and the panel leaves no way to open the form.
        if (!is_ask_visible)
        {
            linAsk.setVisibility(View.GONE);
            btnAsk.setVisibility(View.GONE);

        }
        btnCall.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnDetails.setOnClickListener(this);
        btnAsk.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // The ask panel starts hidden in every case, so the details panel is what the user sees
        // first.
        linAsk.setVisibility(View.GONE);


        super.setTitle(title);
        // Runs on every onCreate, so a recreated activity fetches the details again.
        work();
    }

    /**
     * Checks the question, then the email (not empty and shaped like an address), then the name,
     * and stops at the first failing field. Example: an empty question together with a malformed
     * email shows only the question error. Each field's error is cleared once it passes.
     */
    protected void sendQuestion()
    {
        if (TextUtils.isEmpty(etQuestion.getText().toString()))
        {
            etQuestion.setError(getResources().getString(R.string.enter_question));
        }
        else
        {
            etQuestion.setError(null);

            String email = etEmail.getText().toString();
            if (TextUtils.isEmpty(email))
            {
                etEmail.setError(getResources().getString(R.string.enter_email));
            }
            else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            {
                etEmail.setError(getString(R.string.enter_correct_mail));

            }
            else
            {
                etEmail.setError(null);

                if (TextUtils.isEmpty(etName.getText().toString()))
                {
                    etName.setError(getString(R.string.enter_name));
                }
                else
                {
                    etName.setError(null);
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StaticData.ACTION, "askhelp");
                    params.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
                    params.put("serid", String.valueOf(id));
                    params.put("name", etName.getText().toString());
                    params.put("email", etEmail.getText().toString());
                    params.put("ques", etQuestion.getText().toString());
                    Utils.hideSoftKey(ServiceDetailsActivity.this, etName);

                    // Passing a parameter map makes AQuery send them as a POST form body to the
                    // service URL.
                    aq.ajax("https://shop.example/api/services?", params,
                            JSONObject.class, new AjaxCallback<JSONObject>()
                            {

                                @Override
                                public void callback(String url,
                                                     JSONObject object, AjaxStatus status)
                                {
                                    super.callback(url, object, status);
                                    // A null object means the request or its parsing failed; the
                                    // form keeps its text so the user can send again.
                                    if (object == null)
                                    {
                                        StaticData.viewMessage(getApplicationContext(), getString(R.string.not_fine));
                                        return;
                                    }
                                    String message = StaticData
                                            .parseMessage(object
                                                    .toString());
                                    // Only the message "added", compared without case, counts as
                                    // success.
                                    if (message.equalsIgnoreCase("added"))
                                    {
                                        StaticData.viewMessage(getApplicationContext(), getString(R.string.suc_qus));
                                        // The form is cleared only once the question has arrived.
                                        etEmail.setText("");
                                        etName.setText("");
                                        etQuestion.setText("");
                                    }
                                    else
                                    {
                                        StaticData.viewMessage(getApplicationContext(), getString(R.string.not_fine));
                                    }
                                }
                            });

                }
            }

        }
    }

    /**
     * Requests this service's details for the store; AQuery delivers the answer to renderService
     * by name.
     */
    public void work()
    {
        String url = "http://shop.example/api/services?action=serdetails&serid=" + id + "&stid=" + StaticData.StOR_NUMBER;

        // The string must match renderService exactly, and that method must stay public.
        aq.progress(bar).ajax(url, JSONObject.class, this, "renderService");
    }

    // Invoked by AQuery by name as the callback of work
    public void renderService(String url, JSONObject json, AjaxStatus status)
    {
        if (json != null)
        {
            CommonFaced commonFaced = new CommonFaced();
            services = commonFaced.findServiceDetails(json.toString());
            bar.setVisibility(View.GONE);
            // A title passed in the extras wins; the server's title is used only when it is null
            // or empty.
            if (title == null || title.equals(""))
            {
                super.setTitle(services.getTitle());
            }
            txtDesc.setText(services.getFullDesc());
            // Loads the image from the URL in the answer and shows imgbar while it loads.
            aq.id(ivSerImage).progress(imgbar).image(services.getImage());
            ivSerImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the zoom view with the image of the service object loaded at the time
                    // of the click.
                    new ZoomWvActivity(act, services.getImage()).show();
                }
            });

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.serDetails_btn_call:
                Log.e("ID", ":" + id);
                // The service id is passed along with the fixed argument 4.
                StaticData.openPhoneDialog(this, 4, id);
                break;
            case R.id.serDetails_btn_share:
                // Before the details arrive, services is null and the share button does nothing.
                if (services != null)
                {
                    // The shared link is built from the id in the server's answer, not from the id
                    // extra.
                    Utils.share(this, "", StaticData.SHARE_LINK_SERVICE
                            + services.getId());
                    StaticData.viewItem(getApplicationContext(), "sershare",
                            "serid", String.valueOf(id));
                }
                break;
            case R.id.proDetails_btn_details:
                // Tab switch: the pressed button gets the active background, the other the
                // inactive one, and only the matching panel stays visible.
                btnAsk.setBackgroundResource(R.drawable.item_inac);
                btnDetails.setBackgroundResource(R.drawable.item_ac);
                linAsk.setVisibility(View.GONE);
                linDetails.setVisibility(View.VISIBLE);

                break;
            case R.id.proDetails_btn_askOurTeam:
                btnDetails.setBackgroundResource(R.drawable.item_inac);
                btnAsk.setBackgroundResource(R.drawable.item_ac);
                linAsk.setVisibility(View.VISIBLE);
                linDetails.setVisibility(View.GONE);
                break;
            case R.id.proDetails_btn_send:
                sendQuestion();
                break;
        }
    }

    @Override
    protected void onStop()
    {
        // Empties AQuery's in-memory bitmap cache each time the activity stops.
        BitmapAjaxCallback.clearCache();
        // The file cache is trimmed only when no other activity lies below this one in its task.
        if (isTaskRoot())
        {
            final long triggerSize = 2000000L;
            final long targetSize = 1000000L;
            // AQuery starts trimming once its file cache exceeds triggerSize bytes and deletes
            // files until it is at most targetSize, so 2,000,000 bytes shrink to 1,000,000.
            AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
        }
        super.onStop();
    }
}
