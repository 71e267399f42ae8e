/*
 * Holds process-wide static state for a store app: preference handles, the menu tab lists, pending
 * order data and the process start time. onCreate must run first, because it sets pref, prefUser,
 * startDur and webtabs, and workTabs, loadSettings and setWaiting read them. onCreate also starts
 * a settings download, registers the device with Parse, builds staticTabs and registers a
 * time-tick receiver. The calling activity uses workTabs to choose the next activity from the
 * LOGIN setting and the stored userid and to download the pages list into webtabs; setWaiting then
 * launches that activity after an optional minimum delay. The image helpers load a URL with
 * Picasso or AQuery, wait for the ImageView's first pre-draw to learn its measured size, and then
 * rescale the displayed bitmap, with rounded corners for some callers.
 */
package com.talbenex.delmarandattalla;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.talbenex.delmarandattalla.alerts.TimeChangeReceiver;
import com.talbenex.delmarandattalla.fragments.AboutFrgmnt;
import com.talbenex.delmarandattalla.fragments.BrandFrag;
import com.talbenex.delmarandattalla.fragments.ContactUs2Frgmnt;
import com.talbenex.delmarandattalla.fragments.ContactUsFrgmnt;
import com.talbenex.delmarandattalla.fragments.DashBoardFragment;
import com.talbenex.delmarandattalla.fragments.DiagnosticFragment;
import com.talbenex.delmarandattalla.fragments.EventsFragment;
import com.talbenex.delmarandattalla.fragments.ExhibitionFragment;
import com.talbenex.delmarandattalla.fragments.FeedbackFragment;
import com.talbenex.delmarandattalla.fragments.FormBuilderFrgmnt;
import com.talbenex.delmarandattalla.fragments.GallaryFrag;
import com.talbenex.delmarandattalla.fragments.HomeFra;
import com.talbenex.delmarandattalla.fragments.HomeGridFrag;
import com.talbenex.delmarandattalla.fragments.LocationFrgmnt;
import com.talbenex.delmarandattalla.fragments.MostProFragment;
import com.talbenex.delmarandattalla.fragments.MyCartFrgmnt;
import com.talbenex.delmarandattalla.fragments.NewPhotos;
import com.talbenex.delmarandattalla.fragments.NewsFrgmnt;
import com.talbenex.delmarandattalla.fragments.OffersFrgmnt;
import com.talbenex.delmarandattalla.fragments.PartnersFrag;
import com.talbenex.delmarandattalla.fragments.PhotosAlbumFrmgnt;
import com.talbenex.delmarandattalla.fragments.PrivatePostFrag;
import com.talbenex.delmarandattalla.fragments.RemindersFrgment;
import com.talbenex.delmarandattalla.fragments.ReversationTabFrgmnt;
import com.talbenex.delmarandattalla.fragments.ScanAndOrderFrgmnt;
import com.talbenex.delmarandattalla.fragments.ServicesFrgmnt;
import com.talbenex.delmarandattalla.fragments.ShareAppFragment;
import com.talbenex.delmarandattalla.fragments.SliderFra;
import com.talbenex.delmarandattalla.fragments.StaffFragment;
import com.talbenex.delmarandattalla.fragments.SubscribtionFrgmnt;
import com.talbenex.delmarandattalla.fragments.TimeLineFragment;
import com.talbenex.delmarandattalla.fragments.VideoFragment;
import com.talbenex.delmarandattalla.fragments.WhatsNewFrag;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.models.TabModel;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;
import com.talbenex.delmarandattalla.views.LoginActivity;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class App.
 */
@SuppressLint("NewApi")
public class App extends Application {

    /**
     * The static tabs and the webtabs.
     */
    public static ArrayList<TabModel> staticTabs = new ArrayList<TabModel>(), webtabs;

    /**
     * The home categories.
     */
    public static ArrayList<String> homeCats = new ArrayList<String>();

    public static boolean inhome = false, out_home;

    /**
     * Set to an empty list in onCreate, so it is null only before the Application is created.
     */
    public static ArrayList<Products> orderData;

    /**
     * Wall-clock milliseconds recorded in onCreate. setWaiting measures the elapsed splash time
     * from this value.
     */
    public static long startDur;

    /**
     * Reassigned on every workTabs call. The download callback reads this field when the response
     * arrives, not the value it held when the request was made, so a second call made before the
     * first response replaces the intent that both callbacks launch.
     */
    static Intent startIntent;

    /**
     * Both are assigned in onCreate and are null before it runs. pref is the "settings_pref" file
     * that loadSettings writes, and prefUser holds the logged-in "userid".
     */
    private static SharedPreferences pref, prefUser;

    public static boolean hasExtras;

    /**
     * Work tabs.
     *
     * @param context the context
     * @param waiting whether to keep the splash for at least five seconds
     */
    public static void workTabs(final Activity context, final boolean waiting) {

        // LOGIN is false by default, so before any settings have been saved the user goes straight
        // to MainActivity. Only a stored true value brings the userid check into play.
        if (!pref.getBoolean("LOGIN", false)) {

            startIntent = new Intent(context, MainActivity.class);

        } else {
            // A userid of 0, which is also the default when none is stored, counts as no logged-in
            // user and routes to LoginActivity.
            int userid = prefUser.getInt("userid", 0);

            if (userid == 0)
                App.startIntent = new Intent(context, LoginActivity.class);
            else
                startIntent = new Intent(context, MainActivity.class);
        }

        // NEW_TASK lets the intent start even though it was built from the caller's context and is
        // launched later from a callback.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A push the user opened reaches the splash as Parse's "com.parse.Data" extra; MainActivity handles it.
        startIntent.putExtras(context.getIntent());
        // The request is asynchronous, so workTabs returns at once. Navigation happens only inside
        // the callback.
        AQuery aq = new AQuery(context);
        String url = "http://services.shopfront.example/store/services?" + StaticData.ACTION + "=pages&stid="
                + StaticData.StOR_NUMBER;
        aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray object, AjaxStatus status) {
                super.callback(url, object, status);
                // When the response is null, for example after a network failure or when the body
                // isn't a JSON array, no activity is started and the caller is not finished.
                if (object != null) {
                    CommonFaced faced = new CommonFaced();

                    // Replaces the empty list that onCreate set with the pages parsed from the
                    // array's JSON text.
                    webtabs = faced.getPages(object.toString());
                    // Passes the static startIntent as it stands now, together with the caller's
                    // waiting flag.
                    setWaiting(context, startIntent, waiting);

                }
            }
        });
    }

    /**
     * Starts the intent and finishes the activity, after at least five seconds
     * since app start when waiting.
     *
     * @param context the activity to finish
     * @param intent  the intent to start
     * @param waiting whether to wait
     */
    private static void setWaiting(final Activity context, final Intent intent, boolean waiting) {
        long endDur = System.currentTimeMillis();
        // When not waiting, the next activity starts at once and the caller is finished so that it
        // leaves the back stack.
        if (!waiting) {
            context.startActivity(intent);
            context.finish();
        } else {
            // Waiting enforces 5000 ms from process start, not from this call. If the response
            // arrives 1800 ms after startDur, the Handler posts with a 3200 ms delay; if it
            // arrives at 6000 ms, the launch happens immediately. The Handler binds to the looper
            // of the thread that runs this callback.
            if (endDur - startDur >= 5000) {
                context.startActivity(intent);
                context.finish();
            } else
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        context.startActivity(intent);
                        context.finish();
                    }
                }, 5000 - (endDur - startDur));
        }
    }

    /**
     * Load settings.
     *
     * @param act the act
     */
    @SuppressWarnings({"unused", "unchecked"})
    public static void loadSettings(final Context act) {
        // Also asynchronous. The stored values change only when the response arrives, so readers
        // that run earlier see the previous run's values or their own defaults.
        AQuery aq = new AQuery(act);
        String url = "http://services.shopfront.example/store/services?action=settings&stid=" + StaticData.StOR_NUMBER;

        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (object != null) {
                    try {
                        // Writes through the static pref set in onCreate, not through act, so this
                        // method needs onCreate to have run first.
                        SharedPreferences.Editor editor = pref.edit();
                        JSONObject obj = new JSONObject(object.toString());
                        // Three server keys are renamed when saved: ASK becomes is_ask_visible,
                        // PRICE becomes is_price_visible and HOME becomes homepage. The rest keep
                        // their names. Missing keys are stored as false, 0 or the empty string,
                        // because the opt getters return those values, except IMGSAVE, whose
                        // default is given explicitly.
                        editor.putBoolean("is_ask_visible", obj.optBoolean("ASK"));
                        editor.putBoolean("ORDER", obj.optBoolean("ORDER"));
                        editor.putBoolean("IMGSAVE", obj.optBoolean("IMGSAVE", false));
                        editor.putBoolean("is_price_visible", obj.optBoolean("PRICE"));
                        editor.putInt("homepage", obj.optInt("HOME"));
                        editor.putString("PRO", obj.optString("PRO"));
                        // setSlideItems reads CATE and CONTACT. onCreate calls it right after
                        // starting this download, so the tabs are built from the values saved on a
                        // previous run, or from the defaults on a first run.
                        editor.putString("CATE", obj.optString("CATE"));
                        editor.putString("CONTACT", obj.optString("CONTACT"));
                        editor.putBoolean("AVAL", obj.optBoolean("AVAL"));
                        editor.putBoolean("IMGNUM", obj.optBoolean("IMGNUM"));
                        editor.putInt("BARFACE", obj.optInt("BARFACE"));
                        editor.putInt("TUBE", obj.optInt("TUBE"));
                        editor.putInt("BARTWITTER", obj.optInt("BARTWITTER"));
                        editor.putInt("BARMAIL", obj.optInt("BARMAIL"));
                        editor.putInt("BARPAIN", obj.optInt("BARPAIN"));
                        editor.putInt("BARINSTA", obj.optInt("BARINSTA"));
                        editor.putInt("BARPLUS", obj.optInt("BARPLUS"));
                        editor.putInt("WEBSITE", obj.optInt("WEBSITE"));
                        editor.putBoolean("VOICE", obj.optBoolean("VOICE"));
                        editor.putBoolean("POST", obj.optBoolean("POST"));
                        // This is the flag that workTabs checks first. Because the save is
                        // asynchronous, an early workTabs call may still read the old value.
                        editor.putBoolean("LOGIN", obj.optBoolean("LOGIN"));
                        editor.putInt("FACE", obj.optInt("FACE"));
                        editor.putInt("TWITTER", obj.optInt("TWITTER"));
                        editor.putInt("SMS", obj.optInt("SMS"));
                        editor.putInt("GOOGLE", obj.optInt("GOOGLE"));
                        editor.putInt("MAIL", obj.optInt("MAIL"));
                        // apply() saves in the background and does not report a failure, unlike
                        // commit().
                        editor.apply();
                    } catch (JSONException es) {
                        es.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Sets the slide items.
     *
     * @param context the new slide items
     */
    public static void setSlideItems(Context context) {
        // Clearing first means a repeat call rebuilds the list instead of appending a second copy.
        // Every call also creates new fragment instances.
        staticTabs.clear();
        // This local pref hides the static field, but it opens the same "settings_pref" file, so
        // the two see the same values.
        SharedPreferences pref = context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
        staticTabs.add(new TabModel(22, 0, R.drawable.db_slider_icon, context.getString(R.string.list_slider),
                new SliderFra(), true, false));

        // Only the exact value "grid" selects HomeGridFrag. Any other value, including the default
        // "list" and an empty string saved from a missing key, selects HomeFra.
        if (pref.getString("CATE", "list").equals("grid"))
            staticTabs.add(new TabModel(1, 1, R.drawable.db_home_icon, context.getString(R.string.list_home),
                    new HomeGridFrag(), true, false));
        else {
            staticTabs.add(new TabModel(1, 1, R.drawable.db_home_icon, context.getString(R.string.list_home),
                    new HomeFra(), true, false));
        }
        staticTabs.add(new TabModel(2, 3, R.drawable.db_services_icon, context.getString(R.string.list_servises),
                new ServicesFrgmnt(), true, false));

        staticTabs.add(new TabModel(3, 4, R.drawable.db_offers_icon, context.getString(R.string.list_offers),
                new OffersFrgmnt(), true, false));

        // The timeline tab and the private post tab that follows both pass 5 as their second
        // number.
        staticTabs.add(new TabModel(17, 5, R.drawable.db_timeline_icon, context.getString(R.string.list_timeLine),
                new TimeLineFragment(), true, false));
        staticTabs.add(new TabModel(24, 5, R.drawable.db_privatepost_icon, context.getString(R.string.list_private_post),
                new PrivatePostFrag(), true, false));

        staticTabs.add(new TabModel(6, 6, R.drawable.db_whatsnew_icon, context.getString(R.string.list_whats),
                new WhatsNewFrag(), true, false));

        staticTabs.add(new TabModel(14, 7, R.drawable.db_mostvisit_icon, context.getString(R.string.list_mustPro),
                new MostProFragment(), true, false));

        staticTabs.add(new TabModel(9, 8, R.drawable.db_brands_icon, context.getString(R.string.list_bra),
                new BrandFrag(), true, false));

        staticTabs.add(new TabModel(7, 9, R.drawable.db_partners_icon, context.getString(R.string.list_par),
                new PartnersFrag(), true, false));

        staticTabs.add(new TabModel(13, 10, R.drawable.db_video_icon, context.getString(R.string.list_Videos),
                new VideoFragment(), true, false));

        staticTabs.add(new TabModel(15, 11, R.drawable.db_staff_icon, context.getString(R.string.list_Staff),
                new StaffFragment(), true, false));

        staticTabs.add(new TabModel(10, 12, R.drawable.db_events_icon, context.getString(R.string.events),
                new EventsFragment(), true, false));

        staticTabs.add(new TabModel(23, 13, R.drawable.db_exhibition_icon, context.getString(R.string.list_Exhibitions),
                new ExhibitionFragment(), true, false));

        staticTabs.add(new TabModel(8, 14, R.drawable.db_gallery_icon, context.getString(R.string.list_gall),
                new GallaryFrag(), true, false));

        staticTabs.add(new TabModel(19, 15, R.drawable.db_photoalbum_icon, context.getString(R.string.list_photoAl),
                new PhotosAlbumFrmgnt(), true, false));

        staticTabs.add(new TabModel(4, 16, R.drawable.db_news_icon, context.getString(R.string.list_news),
                new NewsFrgmnt(), true, false));

        staticTabs.add(new TabModel(20, 17, R.drawable.db_subscribe_icon, context.getString(R.string.list_sups),
                new SubscribtionFrgmnt(), true, false));

        staticTabs.add(new TabModel(11, 18, R.drawable.db_feedback_icon, context.getString(R.string.list_feed),
                new FeedbackFragment(), true, false));

        staticTabs.add(new TabModel(12, 19, R.drawable.db_share_icon, context.getString(R.string.list_share),
                new ShareAppFragment(), true, false));

        staticTabs.add(new TabModel(18, 20, R.drawable.db_location_icon, context.getString(R.string.list_loc),
                new LocationFrgmnt(), true, false));

        staticTabs.add(new TabModel(5, 21, R.drawable.db_about, context.getString(R.string.list_about),
                new AboutFrgmnt(), true, false));

        // CONTACT defaults to "normal", which selects ContactUsFrgmnt. Any other stored value,
        // including an empty one, selects ContactUs2Frgmnt.
        boolean cusOld = pref.getString("CONTACT", "normal").equals("normal");

        if (cusOld) {
            staticTabs.add(new TabModel(21, 22, R.drawable.db_contact_icon, context.getString(R.string.list_contact),
                    new ContactUsFrgmnt(), true, false));
        } else {
            staticTabs.add(new TabModel(21, 22, R.drawable.db_contact_icon, context.getString(R.string.list_contact),
                    new ContactUs2Frgmnt(), true, false));
        }


        // From here on, each tab passes the same value for both of its leading numbers.
        staticTabs.add(new TabModel(25, 25, R.drawable.db_reservation_icon, context.getString(R.string.list_reversation),
                new ReversationTabFrgmnt(), true, false));

        staticTabs.add(new TabModel(26, 26, R.drawable.db_form_icon, context.getString(R.string.list_formbuilder),
                new FormBuilderFrgmnt(), true, false));

        staticTabs.add(new TabModel(27, 27, R.drawable.db_reminder_icon, context.getString(R.string.reminder),
                new RemindersFrgment(), true, false));

        staticTabs.add(new TabModel(28, 28, R.drawable.db_scan_icon, context.getString(R.string.scanNsend),
                new ScanAndOrderFrgmnt(), true, false));
        staticTabs.add(new TabModel(29, 29, R.drawable.db_mycart_icon, context.getString(R.string.mycart),
                new MyCartFrgmnt(), true, false));

        staticTabs.add(new TabModel(30, 30, R.drawable.db_dash_icon, context.getString(R.string.dashboard),
                new DashBoardFragment(), true, false));

        staticTabs.add(new TabModel(31, 31, R.drawable.db_ask_icon, context.getString(R.string.ask_pharmacist),
                new DiagnosticFragment(), true, false));

        staticTabs.add(new TabModel(32, 32, R.drawable.db_whatsnewphotos_icon, context.getString(R.string.newPhotos),
                new NewPhotos(), true, false));
    }

    /**
     * Scale image.
     *
     * @param view      the view
     * @param boundBoxI the bound box i
     * @param rounded   the rounded
     */
    public static void scaleImage(ImageView view, int boundBoxI, boolean rounded) {
        // Scales the bitmap so that it fits inside a boundBoxI-by-boundBoxI square and keeps its
        // aspect ratio. For an 800×400 bitmap and a bound of 400, xScale is 0.5 and yScale is 1.0,
        // so the scale is 0.5 and the result is 400×200. Smaller bitmaps are enlarged the same
        // way: 200×100 with a bound of 400 gives a scale of 2 and a 400×200 result.
        try {
            // Get the ImageView and its bitmap
            Drawable drawing = view.getDrawable();
            // A null drawable or one that is not a BitmapDrawable throws here. The outer catch
            // swallows the exception, so the view is left unchanged.
            Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();

            // Get current dimensions
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            float xScale = ((float) boundBoxI) / width;
            float yScale = ((float) boundBoxI) / height;
            // Choosing the smaller factor makes the longer side, relative to the box, decide the
            // size, so neither side overflows.
            float scale = (xScale <= yScale) ? xScale : yScale;

            // Create a matrix for the scaling and add the scaling data
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap scaledBitmap = null;
            // Create a new bitmap and convert it to a format understood by the
            // ImageView
            try {
                // Passing true applies filtering while scaling. On OutOfMemoryError scaledBitmap
                // stays null and the view keeps its current image.
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            } catch (OutOfMemoryError es) {

            }
            if (scaledBitmap != null) {

                if (rounded) {
                    // Uses a fixed corner radius of 20 pixels of the scaled bitmap, applied after
                    // scaling.
                    scaledBitmap = roundCornerImage(scaledBitmap, 20);
                    view.setImageBitmap(scaledBitmap);
                } else {
                    view.setImageBitmap(scaledBitmap);
                }

            }
        } catch (Exception es) {
        }
    }

    /**
     * Gets the rounded rect bitmap.
     *
     * @param bitmap the bitmap
     * @param pixl   the pixl
     * @return the rounded rect bitmap
     */
    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixl) {
        // Always produces a 50×50 bitmap whatever the size of the input. The source is not scaled:
        // only its top-left 50×50 region is drawn, because the same rect is used as both source
        // and destination. The result is null if creating that bitmap fails for lack of memory.
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, 50, 50);

            paint.setAntiAlias(true);
            // Starts from fully transparent pixels, so whatever the rounded mask doesn't cover
            // stays transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // Draws the mask first. Its colour matters only through its opaque alpha.
            canvas.drawRoundRect(new RectF(rect), pixl, pixl, paint);
            // With SRC_IN, the bitmap drawn next keeps only the pixels where the mask is opaque,
            // which cuts off the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError o) {
        }
        return result;
    }

    /**
     * Round corner image.
     *
     * @param src   the src
     * @param round the round
     * @return the bitmap
     */
    private static Bitmap roundCornerImage(Bitmap src, float round) {
        // Source image size
        int width = src.getWidth();
        // The result has the same size as src. Its corners become transparent and the rest is a
        // pixel-for-pixel copy.
        int height = src.getHeight();
        // create result bitmap output
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing is skipped for zero-sized dimensions, and the blank result bitmap is returned as
        // is.
        if (width > 0 && height > 0) {
            // set canvas for painting
            Canvas canvas = new Canvas(result);
            canvas.drawARGB(0, 0, 0, 0);
            // Paint
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Opaque black so that the mask's alpha is full everywhere inside the rounded rect.
            paint.setColor(0xff000000);
            final Rect rect = new Rect(0, 0, width, height);
            final RectF rectF = new RectF(rect);

            // Draw Round Rect
            canvas.drawRoundRect(rectF, round, round, paint);
            // SRC_IN keeps the source only inside the rounded rect drawn just before, so corners
            // outside it stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // Draw bitmap
            canvas.drawBitmap(src, rect, rect, paint);
        }
        return result;
    }

    /**
     * Lod img.
     *
     * @param ct the ct
     * @param url the url
     * @param iv the iv
     */
    public static void lodImg(final Activity ct, String url, final ImageView iv) {

        // Picasso places the image in iv itself. The callback only adds a rescale step once the
        // image has loaded.
        Picasso.with(ct).load(url).into(iv, new Callback() {

            @Override
            public void onSuccess() {
                // The view's measured size is reliable only after layout, so the rescale waits for
                // the next pre-draw instead of running inside onSuccess.
                iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @SuppressWarnings("deprecation")
					@Override
                    public boolean onPreDraw() {
                        try {

                            // Removing the listener before doing any work makes the rescale run
                            // once. Otherwise, setting a new bitmap would trigger another pre-draw
                            // and scale again.
                            iv.getViewTreeObserver().removeOnPreDrawListener(this);
                            @SuppressWarnings("unused")
							int finalHeight = iv.getMeasuredHeight();
                            // Uses the measured width as the square bound, without rounding the
                            // corners.
                            int finalWidth = iv.getMeasuredWidth();
                            scaleImage(iv, finalWidth, false);
                        } catch (Exception es) {

                        }
                        return true;
                    }
                });

            }

            // On a failed load nothing is rescaled, and iv keeps whatever Picasso placed in it.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Load img.
     *
     * @param ct the ct
     * @param url the url
     * @param bar the bar
     * @param iv the iv
     */
    public static void loadImg(final Activity ct, String url, final ProgressBar bar, final ImageView iv) {

        // AQuery shows bar while the request runs. The two true arguments turn on its memory cache
        // and file cache, and the zeros request no target width and no fallback image.
        AQuery aq = new AQuery(ct);
        aq.id(iv).progress(bar).image(url, true, true, 0, 0, new BitmapAjaxCallback() {

            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {

                // The superclass call places bm in the view, which must happen before the rescale
                // reads the drawable.
                super.callback(url, iv, bm, status);
                // The listener is added even when bm is null. In that case scaleImage swallows its
                // own failure and the bar is still hidden.
                iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @SuppressWarnings("deprecation")
					@Override
                    public boolean onPreDraw() {
                        try {
                            iv.getViewTreeObserver().removeOnPreDrawListener(this);                            
                            iv.getMeasuredHeight();
                            int finalWidth = iv.getMeasuredWidth();
                            scaleImage(iv, finalWidth, false);
                            bar.setVisibility(View.GONE);
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Load r img.
     *
     * @param ct the ct
     * @param url the url
     * @param bar the bar
     * @param iv the iv
     */
    public static void loadRImg(final Activity ct, String url, final ProgressBar bar, final ImageView iv) {

        // Like lodImg, but it rounds the corners and hides bar on both success and failure.
        Picasso.with(ct).load(url).into(iv, new Callback() {

            @Override
            public void onSuccess() {
                iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @SuppressWarnings("deprecation")
					@Override
                    public boolean onPreDraw() {
                        try {
                            iv.getViewTreeObserver().removeOnPreDrawListener(this);
                            iv.getMeasuredHeight();
                            int finalWidth = iv.getMeasuredWidth();
                            // Scales to the measured width and rounds the corners by 20 pixels.
                            scaleImage(iv, finalWidth, true);
                            bar.setVisibility(View.GONE);
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                        return true;
                    }
                });
            }

            @Override
            public void onError() {
                bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Load sl img.
     *
     * @param ct  the ct
     * @param url the url
     * @param bar the bar
     * @param iv  the iv
     */
    public static void loadSlImg(final Activity ct, String url, final ProgressBar bar, final ImageView iv) {

        // Like loadRImg, except that the bound comes from the view's height rather than its width.
        Picasso.with(ct).load(url).into(iv, new Callback() {

            @Override
            public void onSuccess() {
                iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @SuppressWarnings("deprecation")
					@Override
                    public boolean onPreDraw() {
                        try {
                            iv.getViewTreeObserver().removeOnPreDrawListener(this);

                            int finalHeight = iv.getMeasuredHeight();
                            iv.getMeasuredWidth();

                            // The measured height is used as the square bound. In a view 300
                            // pixels tall, a 600×900 bitmap is scaled by one third to 200×300, and
                            // its corners are then rounded.
                            scaleImage(iv, finalHeight, true);
                            bar.setVisibility(View.GONE);
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                        return true;
                    }
                });

            }

            @Override
            public void onError() {
                bar.setVisibility(View.GONE);
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        // Sets the AQuery limits before any request or image load can use the defaults.
        setAQueryCaching();
        super.onCreate();
        // Both preference handles must be assigned before loadSettings runs and before any
        // workTabs call, since those methods use the static fields.
        prefUser = getSharedPreferences("user_prefrences_uxi", Context.MODE_PRIVATE);
        pref = getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
        orderData = new ArrayList<Products>();
        // Marks the start of the minimum splash time that setWaiting enforces.
        startDur = System.currentTimeMillis();
        // Stays empty until workTabs receives the pages response.
        webtabs = new ArrayList<TabModel>();
        loadSettings(App.this);
        initializeNotifParser();
        // Builds the tab list from the settings already saved on disk, since the download started
        // just above has not finished yet.
        setSlideItems(this);

        try {
            TimeChangeReceiver mReceiver = new TimeChangeReceiver();
            // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered at
            // runtime, not ones declared in the manifest. Registered on the Application, this
            // receiver is never unregistered here.
            registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.readLog("pharmacies_error.txt");

    }

    /**
     * Sets the a query caching.
     */
    private void setAQueryCaching() {
        // Allows at most 8 AQuery network requests at the same time.
        AjaxCallback.setNetworkLimit(8);
        BitmapAjaxCallback.setIconCacheLimit(20);
        BitmapAjaxCallback.setCacheLimit(40);
        // 400 × 400 gives a per-image limit of 160,000 pixels for AQuery's bitmap memory cache.
        // The next line caps the whole cache at 2,000,000 pixels.
        BitmapAjaxCallback.setPixelLimit(400 * 400);
        BitmapAjaxCallback.setMaxPixelLimit(2000000); // 2M
    }

    /**
     * Initialize notif parser.
     */
    private void initializeNotifParser() {
        // Parse must be initialized before the current installation is read on the next line.
        Parse.initialize(this, StaticData.NOTIF_APP_ID, StaticData.NOTIF_CLIENT_ID);
        // Saves this device's installation record in the background. No success or failure is
        // handled here.
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Application#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        // Frees only AQuery's in-memory bitmap cache. Images held by Picasso are not affected.
        BitmapAjaxCallback.clearCache();
    }

}
