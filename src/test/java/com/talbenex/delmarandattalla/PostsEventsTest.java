/*
 * Robolectric tests that open the store's menu tabs by number, drive each screen by clicking its
 * views, and check what the screen shows, which intent it starts and what the stub server
 * receives. The static helpers build a list row straight from its adapter, join a row's title,
 * date and text into one string, wait until a list or pager has an adapter, and read a screen's
 * bar title or an image's bytes. Each test moves from screen to screen with next(), so its clicks
 * and asserts follow the order in which the app starts its activities.
 */
package com.talbenex.delmarandattalla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.delmarandattalla.views.CustomerPostAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Timeline, a user's post with a photo, private posts, events and exhibitions, from their menu entries. */
public class PostsEventsTest extends StoreTestBase {

	/**
	 * The adapter is asked for a fresh view with no convertView, so any position can be built even
	 * if it is not laid out, and clicks on it reach the listeners the adapter sets.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** A timeline row's title, date and text. */
	private static String post(View row) {
		// The three fields are joined with single spaces, so an empty field shows as a double
		// space in the expected string.
		return ((TextView) row.findViewById(R.id.timelineItem_txt_postTitle)).getText() + " "
				+ ((TextView) row.findViewById(R.id.timelineItem_txt_postDate)).getText() + " "
				+ ((TextView) row.findViewById(R.id.timelineItem_txt_postText)).getText();
	}

	/**
	 * Lists are filled only after their data arrives, so this waits for an adapter and fails the
	 * test at once if none is set in time.
	 */
	private static ListView filled(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		return list;
	}

	/**
	 * Pagers get their adapter after the data loads, just as lists do, so this waits in the same
	 * way before pages are counted or clicked.
	 */
	private static ViewPager pager(Activity activity, int pagerId) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		assertTrue(waitFor(() -> pager.getAdapter() != null));
		return pager;
	}

	/** The title a screen shows in its bar. */
	private static String title(Activity activity) {
		// The title is read from the action bar's custom view, not from Activity.getTitle.
		return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.actionbar_txt_title)).getText().toString();
	}

	private static byte[] image(String name) throws Exception {
		// The path is relative to the working directory and points at the stub server's image
		// folder, so expected bytes match what the server holds.
		return Files.readAllBytes(new File("stubs/server/images/" + name).toPath());
	}

	@Test
	public void timelineShowsEachKindOfPostAndSharesOne() {
		MainActivity main = openTab(17);
		ListView list = filled(main, R.id.timeline_list);
		assertEquals(3, list.getAdapter().getCount());
		// The server's order is video, photo, then text, and the three rows are built by position
		// in that order.
		View video = row(list, 0), photo = row(list, 1), text = row(list, 2);
		assertEquals("How to use an inhaler 2024-03-07 A short video by Dr. Mona.", post(video));
		assertEquals("Ramadan hours 2024-02-28 We are open from 10 am to 3 am.", post(text));
		// Only the video row shows the play icon over its image, and only the photo row shows the
		// time_vw view.
		assertEquals(View.VISIBLE, video.findViewById(R.id.item_iv_videoIcon).getVisibility());
		assertEquals(View.GONE, photo.findViewById(R.id.item_iv_videoIcon).getVisibility());
		assertEquals(View.VISIBLE, photo.findViewById(R.id.time_vw).getVisibility());
		assertEquals(View.GONE, text.findViewById(R.id.time_vw).getVisibility());

		// Tapping a video's image starts a view intent with the embed URL plus autoplay and a
		// small quality, not the watch page.
		video.findViewById(R.id.item_iv_image).performClick();
		assertEquals("http://www.youtube.com/embed/Qx7pL2mV9aB?autoplay=1&vq=small",
				shadowOf(main).getNextStartedActivity().getDataString());
		// Sharing starts an intent whose EXTRA_TEXT is the public link for the post, here post 2.
		photo.findViewById(R.id.timelineItem_btn_sharePost).performClick();
		assertEquals("http://shop.example/share/post/2",
				shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void postWithAPhotoFromTheCameraOrTheGalleryReachesTheStore() throws Exception {
		MainActivity main = openTab(17);
		main.findViewById(R.id.timeline_btn_upload).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		EditText title = (EditText) form.findViewById(R.id.cpost_et_title);
		EditText desc = (EditText) form.findViewById(R.id.cpost_et_desc);
		View send = form.findViewById(R.id.cpost_btn_send);
		// With both fields empty, only the title gets an error on the first send; the description
		// is checked on the next send, and the form stays open.
		send.performClick();
		assertEquals("This field is required", title.getError().toString());
		title.setText("New arrivals");
		send.performClick();
		assertEquals("This field is required", desc.getError().toString());
		assertTrue(form.isShowing());
		desc.setText("Fresh stock of sun creams.");

		// the phone's camera app, its Pictures folder, and the gallery's media store with one picture
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "Camera";
		// Without this resolve entry the package manager finds no app for ACTION_IMAGE_CAPTURE,
		// and the camera button could not start one.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// The camera's output file is created under this folder, so it must exist before the test
		// writes into the file named by EXTRA_OUTPUT.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		File picture = new File(app().getFilesDir(), "shelf.png");
		Files.write(picture.toPath(), image("pro1.png"));
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(columns);
				cursor.addRow(new Object[] { picture.getPath() });
				return cursor;
			}
			public String getType(Uri uri) { return "image/png"; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});

		ImageView shown = (ImageView) form.findViewById(R.id.cpost_iv_image);
		// The first drawable is kept so the camera step can be checked by identity: a new drawable
		// means an image was attached.
		Drawable before = shown.getDrawable();
		// Tapping the image reveals the row of camera and gallery buttons.
		shown.performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.timeline_btns_layout).getVisibility());
		form.findViewById(R.id.timeline_btn_camera).performClick();
		// The app asks for a result and names its own output file; the test writes photo.png there
		// and answers RESULT_OK with no data, so the app reads the file it named.
		ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), image("photo.png"));
		shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertNotSame(before, shown.getDrawable());

		// a picture from a cloud provider that gives no file path: nothing is attached
		Drawable taken = shown.getDrawable();
		// The cloud URI is not under the media authority, so no path comes back and the drawable
		// must stay the same object.
		form.findViewById(R.id.timeline_btn_gallery).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://cloud.photos/picture/3")));
		assertSame(taken, shown.getDrawable());

		// the user changes his mind and picks the gallery's picture
		form.findViewById(R.id.timeline_btn_gallery).performClick();
		// The gallery button starts a chooser whose EXTRA_INTENT is ACTION_GET_CONTENT; the result
		// is sent to the chooser intent that was started.
		Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// Media id 7 resolves through the provider above to shelf.png, so the last pick replaces
		// the camera photo; the upload check below relies on this.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		// a title of blanks passes the form and the store refuses it: the form comes back filled
		title.setText(" ");
		send.performClick();
		// A blank title is not empty, so it passes the form's check, and only the server's refusal
		// brings the failure toast.
		assertTrue(waitFor(() -> "Sending failed, please try again".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(form.isShowing());
		title.setText("New arrivals");

		// The refused send left no record under postimageservlet, so the successful one below is
		// read as entry 0.
		assertTrue(server.writes("postimageservlet").isEmpty());
		send.performClick();
		assertTrue(waitFor(() -> "Your message was sent successfully".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(form.isShowing());
		Map<String, String> sent = server.writes("postimageservlet").get(0);
		assertEquals("New arrivals", sent.get("title"));
		assertEquals("Fresh stock of sun creams.", sent.get("desc"));
		// The upload is looked up by the name sent in the imag field, and its bytes must equal
		// pro1.png, the gallery pick, not the camera's photo.
		assertArrayEquals(image("pro1.png"), server.uploads().get(sent.get("imag")));
	}

	@Test
	public void privatePostsOfTheCustomerWhoseKeyIsTyped() {
		// signed in as the app keeps it: tab 24 requires a user
		app().getSharedPreferences("user_prefrences_uxi", 0).edit().putInt("userid", 1).commit();
		// Tab 24 shows the key form for private posts.
		MainActivity main = openTab(24);
		EditText key = (EditText) main.findViewById(R.id.stid_et_key);
		View go = main.findViewById(R.id.stid_btn_go);
		// An empty key is refused on the spot with a field error, before any request is made.
		go.performClick();
		assertEquals("Check your key", key.getError().toString());
		key.setText("CUS-9999");
		go.performClick();
		// A key the server does not know shows a toast and starts nothing.
		assertTrue(waitFor(() -> "Wrong Key".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(app()).getNextStartedActivity());

		key.setText("CUS-1001");
		go.performClick();
		// peek leaves the started intent in place, so next() can still take it and build the posts
		// screen.
		assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
		CustomerPostAct posts = next();
		ListView list = (ListView) posts.findViewById(R.id.privatepost_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Your prescription is ready 2024-03-04 Pick it up at the Downtown branch.", post(row(list, 0)));
		View photo = row(list, 1);
		// The photo post shows its time view, and its share link below uses the privatepost path
		// with the post's id.
		assertEquals(View.VISIBLE, photo.findViewById(R.id.time_vw).getVisibility());
		photo.findViewById(R.id.timelineItem_btn_sharePost).performClick();
		assertEquals("http://shop.example/share/privatepost/2",
				shadowOf(posts).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		// the user leaves the app before the posts arrive: they open nothing
		go.performClick();
		// A second request is started and the screen is left at once; idle gives the reply a
		// second to arrive, and no screen may open from it.
		main.onBackPressed();
		idle(1000);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void eventDetailsAndItsPhotosFullScreen() {
		MainActivity main = openTab(10);
		ListView list = filled(main, R.id.event_list);
		assertEquals(2, list.getAdapter().getCount());
		// The item id 401 passed here is the event id the details screen loads.
		list.performItemClick(row(list, 0), 0, 401);
		Activity event = next();
		ViewPager pager = pager(event, R.id.a_pager);
		assertEquals("Diabetes awareness day", title(event));
		// The description is trimmed because the view's text may carry surrounding white space.
		assertEquals("Free blood sugar tests and advice from our pharmacists.",
				((TextView) event.findViewById(R.id.det_txt_eventDesc)).getText().toString().trim());
		// Status, start time and end time are joined with single spaces into one string.
		assertEquals("Upcoming 10:00 16:00", ((TextView) event.findViewById(R.id.det_txt_status)).getText() + " "
				+ ((TextView) event.findViewById(R.id.det_txt_from)).getText() + " "
				+ ((TextView) event.findViewById(R.id.det_txt_to)).getText());
		// the event's image and its two photos
		assertEquals(3, pager.getAdapter().getCount());
		// The first page's image opens a full-screen pager that holds all three of the event's
		// images.
		pager.getChildAt(0).findViewById(R.id.view_item_sliv).performClick();
		Activity full = next();
		assertEquals(3, pager(full, R.id.view_fullscreen_vpager).getAdapter().getCount());
	}

	@Test
	public void exhibitionsOfACategoryWithDetailsAndPhotos() {
		MainActivity main = openTab(23);
		ListView cats = filled(main, R.id.homeFrag_list_categories);
		assertEquals(2, cats.getAdapter().getCount());
		// The category is clicked with id 1; the screen it opens lists that category's exhibitions
		// by year.
		cats.performItemClick(row(cats, 0), 0, 1);
		Activity years = next();
		ListView exhibitions = filled(years, R.id.products_list);
		assertEquals("Health fairs", title(years));
		assertEquals(2, exhibitions.getAdapter().getCount());
		// The second exhibition is clicked with its id, 502, which the detail screen loads.
		exhibitions.performItemClick(row(exhibitions, 1), 1, 502);
		Activity detail = next();
		ViewPager pager = pager(detail, R.id.a_pager);
		assertEquals("Health Fair 2022", title(detail));
		// The exhibition text is HTML given to the WebView with loadData, read back through the
		// shadow.
		assertEquals("<p>Free checks for 500 visitors.</p>",
				shadowOf((WebView) detail.findViewById(R.id.exhib_text)).getLastLoadData().data);
		assertEquals(2, pager.getAdapter().getCount());

		// a tap on the second photo opens the photos full screen there
		pager.setCurrentItem(1, false);
		// Down and up land on the same point 50 ms apart, so the pager sees a tap, not a swipe;
		// idle then lets the app start the full-screen activity.
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		idle(500);
		Activity full = next();
		ViewPager photos = pager(full, R.id.exhib_detail_vpager);
		assertEquals(2, photos.getAdapter().getCount());
		// The full-screen pager opens on page 1, the page that was tapped.
		assertEquals(1, photos.getCurrentItem());
	}
}
