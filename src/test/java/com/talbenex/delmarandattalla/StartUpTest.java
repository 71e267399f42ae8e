/*
 * Tests the app's start and its main shell under Robolectric, against the server StoreTestBase
 * starts. Most tests go through startApp, which launches SplashAct and follows it to the activity
 * it starts. Results are read from the SharedPreferences files the app writes, from the server's
 * writes recorded per action, from the queue of started intents, and from the menu, the action bar
 * and the dashboard grid. The private helpers wrap these reads: prefs, assertStarted (which
 * consumes the next started intent), content, bar, barText, titles and dialog. Timing depends on
 * idle and waitFor, which drive the main looper while background answers arrive.
 */
package com.talbenex.delmarandattalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.talbenex.delmarandattalla.fragments.OffersFrgmnt;
import com.talbenex.delmarandattalla.fragments.PrivatePostFrag;
import com.talbenex.delmarandattalla.models.TabModel;
import com.talbenex.delmarandattalla.parse.NotifMsgDialog;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.AdsPopUp;
import com.talbenex.delmarandattalla.views.ConnectionDwon;
import com.talbenex.delmarandattalla.views.LoginActivity;
import com.talbenex.delmarandattalla.views.NotifiactionActivity;
import com.talbenex.delmarandattalla.views.OffersDetailsActivity;
import com.talbenex.delmarandattalla.views.ProductsDetailsActivity;
import com.talbenex.delmarandattalla.views.SlidList;
import com.talbenex.delmarandattalla.views.SplashAct;
import com.talbenex.delmarandattalla.views.WishListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Area A: the start (settings, push, splash, login gate) and the main shell (menu, bar, dashboard). */
public class StartUpTest extends StoreTestBase {

	// A1
	@Test
	public void storeSettingsAreStoredAndShapeTheMenu() {
		// startApp returns whatever activity the splash started. The cast fails if the settings
		// send the user to the login screen instead.
		MainActivity main = (MainActivity) startApp();
		// The app stores the store's settings in settings_pref: the product layout under PRO,
		// VOICE and the home page index.
		SharedPreferences settings = prefs("settings_pref");
		assertEquals("grid", settings.getString("PRO", ""));
		assertTrue(settings.getBoolean("VOICE", false));
		assertEquals(1, settings.getInt("homepage", 0));
		// BARPAIN and BARPLUS are 1: those buttons are gone, the others stay
		assertEquals(View.GONE, main.findViewById(R.id.slid_btn_pinterest).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.slid_btn_gplus).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.slid_btn_face).getVisibility());
	}

	// A2: Parse's server is out of reach; the installation is made and the start goes on
	@Test
	public void pushRegistrationLeavesTheStartUndisturbed() {
		assertNotNull(ParseInstallation.getCurrentInstallation().getInstallationId());
		assertTrue(startApp() instanceof MainActivity);
	}

	// A3
	@Test
	public void splashRegistersTheDeviceAndOpensMainAfterFiveSeconds() {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		idle(4000);
		// At 4 s nothing has started yet. peek leaves the queue alone, so the waitFor below sees
		// the start once it comes after that mark.
		assertNull(shadowOf(app()).peekNextStartedActivity());
		assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
		assertStarted(MainActivity.class);
		assertTrue(splash.isFinishing());
		// The app stores the result of registering under REG_DEVICE_KEY in the REGISTER_ACTION
		// preferences.
		assertTrue(waitFor(() -> "Added".equals(prefs(StaticData.REGISTER_ACTION).getString(StaticData.REG_DEVICE_KEY, ""))));
		Map<String, String> device = server.writes("regdevice").get(0);
		// The device key is the ANDROID_ID that StoreTestBase sets before each test, and type 1
		// and store 25 go with it.
		assertEquals(DEVICE, device.get("devkey"));
		assertEquals("1", device.get("devtype"));
		assertEquals("25", device.get("stid"));
	}

	// A3 without a pages answer: the splash stays, the retry link shows after seven seconds
	@Test
	public void retryLinkAppearsAfterSevenSecondsAndAsksAgain() throws Exception {
		// The server is stopped before the splash is built, so the splash's first request fails.
		server.stop();
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		View link = splash.findViewById(R.id.splash_tv_connect);
		// At 6 s the link is still hidden; 1.5 s later it is shown and nothing has started.
		idle(6000);
		boolean early = link.isShown();
		idle(1500);
		boolean shown = link.isShown();
		// All results are read before server.start and before the assertions, so the server is
		// restarted even if an assertion fails.
		Intent started = shadowOf(app()).peekNextStartedActivity();
		server.start();
		assertFalse(early);
		assertTrue(shown);
		assertNull(started);

		// no connection: the link asks for one
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so that it can be restored after the no-connection case.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network counts as no connection: the tap opens the ConnectionDwon dialog
		// and starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		link.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectionDwon);
		assertNull(shadowOf(app()).peekNextStartedActivity());

		// Once the network is restored and the server is back, the same link asks again and the
		// app goes on to MainActivity.
		shadowOf(cm).setActiveNetworkInfo(network);
		link.performClick();
		assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
		assertStarted(MainActivity.class);
	}

	@Test
	public void deviceIsRegisteredOnlyOnce() throws Exception {
		startApp();
		// The first start registers the device exactly once.
		assertEquals(1, server.writes("regdevice").size());
		server.reset(); // the stand-in forgets it: a second registration would be taken as new
		startApp();
		// The preferences survive within the test while server.reset clears the server's record,
		// so the empty list shows that the app skips registration based on what it stored itself.
		assertTrue(server.writes("regdevice").isEmpty());
	}

	// A4 (a): LOGIN is read from the settings of the previous run
	@Test
	public void storeRequiringLoginStartsWithLoginUntilSomeoneSignedIn() {
		prefs("settings_pref").edit().putBoolean("LOGIN", true).commit();
		assertTrue(startApp() instanceof LoginActivity);
		// LOGIN is set again before the second start, so the value that start reads does not
		// depend on what the first start wrote to settings_pref.
		prefs("settings_pref").edit().putBoolean("LOGIN", true).commit();
		// A stored userid of 1 counts as a signed-in user.
		prefs("user_prefrences_uxi").edit().putInt("userid", 1).commit();
		assertTrue(startApp() instanceof MainActivity);
	}

	// A4 (b): the pages answer marks tab 24 req
	@Test
	public void sectionRequiringLoginOpensLoginUntilSomeoneSignedIn() {
		MainActivity main = openTab(24);
		assertStarted(LoginActivity.class);
		// The login tap leaves the content as it was; only after sign-in does the same entry show
		// PrivatePostFrag and its title in the bar.
		assertFalse(content(main) instanceof PrivatePostFrag);
		prefs("user_prefrences_uxi").edit().putInt("userid", 1).commit();
		openTab(main, 24);
		assertTrue(content(main) instanceof PrivatePostFrag);
		assertEquals("Private posts", barText(main, R.id.custom_title_text));
	}

	// A7
	@Test
	public void mainScreenLoadsStoreDataAndShowsThePopUpAd() throws Exception {
		// The wish is recorded on the server for this device before the app starts, so the count
		// the app loads is 1.
		addWish(101);
		startApp();
		// The pop-up ad appears only after the main data loads. dialog returns the last shown
		// dialog of that type.
		assertTrue(waitFor(() -> dialog(AdsPopUp.class) != null));
		AdsPopUp ad = dialog(AdsPopUp.class);
		assertEquals("Sun care duo", ((TextView) ad.findViewById(R.id.ads_dialog_title)).getText().toString());
		ImageView image = (ImageView) ad.findViewById(R.id.ads_dialog_image);
		assertTrue(waitFor(() -> image.getDrawable() != null));
		// The wish count, the phones and the contact details come from separate requests, so one
		// waitFor waits for all three.
		assertTrue(waitFor(() -> prefs("wish").getInt("count", 0) == 1 && prefs("phones").contains("phone1")
				&& prefs("contact").contains("email")));
		assertEquals("0223456789", prefs("phones").getString("phone1", ""));
		assertEquals("info@cedar.example", prefs("contact").getString("email", ""));

		// Pressing OK closes the ad and reports a viewspop write with pop-up id 2 and the device
		// key.
		ad.findViewById(R.id.ads_dialog_okBtn).performClick();
		assertFalse(ad.isShowing());
		assertTrue(waitFor(() -> server.writes("viewspop").size() == 1));
		assertEquals("2", server.writes("viewspop").get(0).get("popid"));
		assertEquals(DEVICE, server.writes("viewspop").get(0).get("key"));
	}

	// A8
	@Test
	public void pushPayloadOpensProductOfferMessageOrImage() {
		// openWithPush hands the payload to the splash as Parse's open extra. The objectId 101
		// becomes the long pro_det_id extra.
		openWithPush("{\"action\":\"product\",\"objectId\":\"101\"}");
		Intent product = assertStarted(ProductsDetailsActivity.class);
		assertEquals(101, product.getLongExtra("pro_det_id", 0));
		// Launching that intent loads and shows the product's name.
		assertTrue(texts(launch(product).getWindow().getDecorView()).contains("Paracetamol 500 mg"));

		// The action here is written in capitals and still routes to the offer details, with id
		// 302.
		openWithPush("{\"action\":\"OFFER\",\"objectId\":\"302\"}");
		assertEquals(302, assertStarted(OffersDetailsActivity.class).getLongExtra("id", 0));

		// A message push opens a NotifMsgDialog that shows the alert text and an OK button.
		openWithPush("{\"action\":\"message\",\"objectId\":\"x\",\"alert\":\"Open until 2 am\"}");
		NotifMsgDialog message = dialog(NotifMsgDialog.class);
		assertEquals(Arrays.asList("Open until 2 am", "OK"), texts(message.getWindow().getDecorView()));

		// For an image push the alert is an image path under StaticData.IMAGE_URL. The dialog
		// shows only OK as text and loads the picture into its ImageView.
		openWithPush("{\"action\":\"image\",\"objectId\":\"x\",\"alert\":\"" + StaticData.IMAGE_URL + "photo.png\"}");
		NotifMsgDialog picture = dialog(NotifMsgDialog.class);
		assertEquals(Arrays.asList("OK"), texts(picture.getWindow().getDecorView()));
		ImageView image = (ImageView) picture.findViewById(R.id.notifmsg_iv_image);
		assertTrue(waitFor(() -> image.getDrawable() != null));
	}

	// A9
	@Test
	public void menuShowsTheStoreSectionsInOrderAndOpensEach() {
		MainActivity main = (MainActivity) startApp();
		ListView menu = ((SlidList) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
		List<String> titles = titles(menu);
		assertEquals(Arrays.asList("Highlights", "Products", "Services", "Offers", "Timeline", "Private posts",
				"What's new"), titles.subList(0, 7));
		// The menu has 31 entries; the first seven are checked in order and the last is New
		// photos.
		assertEquals(31, titles.size());
		assertEquals("New photos", titles.get(30));

		ListAdapter rows = menu.getAdapter();
		for (int pos = 0; pos < rows.getCount(); pos++) {
			TabModel tab = SlidList.visibletabs.get(pos);
			// getView with a null convertView builds a fresh row for each click, so rows that are
			// not laid out can be tapped too.
			menu.performItemClick(rows.getView(pos, null, menu), pos, rows.getItemId(pos));
			idle(1000);
			// Entries that require login only start LoginActivity, which assertStarted consumes.
			// Every other entry must show its own fragment instance and its title in the bar.
			if (tab.isRequireLogin()) {
				assertStarted(LoginActivity.class);
			} else {
				assertEquals(tab.getFragment(), content(main));
				assertEquals(titles.get(pos), barText(main, R.id.custom_title_text));
			}
		}
	}

	// A9: the language button switches the app between Arabic and English, and the menu's titles with it
	@Test
	public void languageButtonSwitchesArabicAndEnglish() {
		MainActivity main = (MainActivity) startApp();
		// The sliding menu is opened so that its rows are laid out and shownTitle can read
		// getChildAt(0).
		main.getSlidingMenu().showMenu();
		ListView menu = ((SlidList) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
		Button language = (Button) main.findViewById(R.id.list_app_language);
		language.performClick();
		idle(100);
		// The locale is matched by its prefix, so a country suffix does not matter.
		assertTrue(main.getResources().getConfiguration().locale.toString().startsWith("ar"));
		// After the switch the first row shows the Arabic form of the title.
		assertEquals("\u0623\u0628\u0631\u0632 \u0627\u0644\u0639\u0631\u0648\u0636", shownTitle(menu));
		language.performClick();
		idle(100);
		assertTrue(main.getResources().getConfiguration().locale.toString().startsWith("en"));
		assertEquals("en", language.getText().toString());
		assertEquals("Highlights", shownTitle(menu));
	}

	// A9: the social buttons open the store's links from its contact details
	@Test
	public void socialButtonsOpenTheStoresLinks() {
		MainActivity main = (MainActivity) startApp();
		// The social buttons read their links from the contact preferences, so the test waits
		// until those are stored.
		assertTrue(waitFor(() -> !prefs("contact").getString("facebook", "").isEmpty()));
		main.findViewById(R.id.slid_btn_face).performClick();
		assertEquals("http://facebook.example/cedar", shadowOf(app()).getNextStartedActivity().getDataString());
		main.findViewById(R.id.slid_btn_instagram).performClick();
		assertEquals("http://instagram.example/cedar", shadowOf(app()).getNextStartedActivity().getDataString());
		main.findViewById(R.id.slid_btn_youtube).performClick();
		assertEquals("http://www.youtube.com/cedar", shadowOf(app()).getNextStartedActivity().getDataString());
		main.findViewById(R.id.slid_btn_email).performClick();
		assertEquals("mailto:info@cedar.example", shadowOf(app()).getNextStartedActivity().getDataString());
		// the store has no Pinterest link
		main.findViewById(R.id.slid_btn_pinterest).performClick();
		// The Pinterest tap starts no activity, so the queue is empty.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	// A10
	@Test
	public void barShowsUnreadAndWishCountsAndOpensTheirScreens() throws Exception {
		addWish(101);
		addWish(102);
		MainActivity main = (MainActivity) startApp();
		TextView unread = (TextView) bar(main, R.id.custom_txt_notiNum);
		// With no last-seen id stored, all six notifications count as unread.
		assertTrue(waitFor(() -> "6".equals(unread.getText().toString())));
		assertEquals(View.VISIBLE, unread.getVisibility());
		// the first screen shows the backend's count when it arrives
		assertTrue(waitFor(() -> "2".equals(barText(main, R.id.custom_txt_wishNum))));
		assertEquals(View.VISIBLE, bar(main, R.id.custom_txt_wishNum).getVisibility());

		bar(main, R.id.titleBarBtnNoti).performClick();
		assertStarted(NotifiactionActivity.class);
		// Opening the notification list hides the unread badge.
		assertFalse(unread.getVisibility() == View.VISIBLE);
		bar(main, R.id.titleBarBtnWish).performClick();
		Intent wishes = assertStarted(WishListActivity.class);
		// The wish list is started with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((wishes.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void unreadCountsOnlyNotificationsNewerThanTheLastSeen() {
		// A stored last-seen id of 4 and notiFlag Hide set up the state for this test.
		prefs("noti").edit().putString("id", "4").putString("notiFlag", "Hide").commit();
		MainActivity main = (MainActivity) startApp();
		// 5 and 6 are new: the badge shows again though it was hidden
		assertTrue(waitFor(() -> "2".equals(barText(main, R.id.custom_txt_notiNum))));
		assertEquals(View.VISIBLE, bar(main, R.id.custom_txt_notiNum).getVisibility());

		bar(main, R.id.titleBarBtnNoti).performClick();
		next(); // the list remembers the newest one
		assertTrue(waitFor(() -> "6".equals(prefs("noti").getString("id", ""))));
		// num is set to -1 so that reading 0 proves the next start recounted. With last-seen 6,
		// nothing is newer and the badge stays hidden.
		prefs("noti").edit().putInt("num", -1).commit();
		MainActivity again = (MainActivity) startApp();
		assertTrue(waitFor(() -> prefs("noti").getInt("num", -1) == 0));
		assertFalse(bar(again, R.id.custom_txt_notiNum).getVisibility() == View.VISIBLE);
	}

	// A11
	@Test
	public void dashboardTilesAreTheDashboardPagesAndOpenTheirSection() {
		MainActivity main = (MainActivity) startApp();
		TabModel unknown = new TabModel(); // a page of a section this app has no screen for
		unknown.setId(16);
		unknown.setType(1);
		unknown.setVisibility(true);
		unknown.setTitle("Coupons");
		// App.webtabs is static, and the page is added before the dashboard opens so that the
		// grid's adapter sees it.
		App.webtabs.add(unknown);
		// Tab 30 is the dashboard.
		openTab(main, 30);
		GridView grid = (GridView) main.findViewById(R.id.dashboard_grid_view);
		assertTrue(waitFor(() -> grid.getAdapter() != null));
		List<String> tiles = titles(grid);
		// pages of type 0 (Share the app, Dashboard) and the unknown page stay out
		assertEquals(29, tiles.size());
		assertFalse(tiles.contains("Share the app") || tiles.contains("Dashboard"));
		assertEquals("Highlights", tiles.get(0));

		int offers = tiles.indexOf("Offers");
		// The item id passed is 3, the offers tab id, as the menu taps pass their tab id.
		grid.performItemClick(grid.getAdapter().getView(offers, null, grid), offers, 3);
		idle(300);
		assertTrue(content(main) instanceof OffersFrgmnt);
		assertEquals("Offers", barText(main, R.id.custom_title_text));
	}

	private static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static Intent assertStarted(Class<?> screen) {
		// getNextStartedActivity consumes the intent, so successive calls check intents in the
		// order they were started.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static android.app.Fragment content(MainActivity main) {
		// The tab content sits in the framework fragment manager, while the menu lives in the
		// support fragment manager.
		return main.getFragmentManager().findFragmentById(R.id.tab_container);
	}

	private static View bar(MainActivity main, int id) {
		// The badges and the title are in the action bar's custom view, not in the activity's
		// content view.
		return main.getActionBar().getCustomView().findViewById(id);
	}

	private static String barText(MainActivity main, int id) {
		return ((TextView) bar(main, id)).getText().toString();
	}

	/** The titles of a menu list's or the dashboard's rows. */
	private static List<String> titles(AbsListView list) {
		List<String> titles = new ArrayList<String>();
		// Each row is built from the adapter with a null convertView, so rows that are not on
		// screen are counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_hmgrd_text))
					.getText().toString());
		return titles;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Dialog> T dialog(Class<T> type) {
		T found = null;
		// The loop keeps the last match, so a later dialog of the type replaces an earlier one.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (type.isInstance(d))
				found = (T) d;
		return found;
	}

	/**
	 * The user opens a push: Parse's receiver, which the manifest declares, launches the app's launch intent with the
	 * push's extras (Robolectric does not record its TaskStackBuilder start).
	 */
	private static void openWithPush(String payload) {
		Intent open = new Intent("com.parse.push.intent.OPEN").setPackage(app().getPackageName())
				.putExtra("com.parse.Data", payload);
		// The manifest must declare exactly one receiver for Parse's open action.
		assertEquals(1, shadowOf(app()).getReceiversForIntent(open).size());
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The launch intent carries the push extras into startApp, which launches the splash with
		// them.
		assertTrue(startApp(launch.putExtras(open)) instanceof MainActivity);
	}

	/** The title the menu's first row shows. */
	private static String shownTitle(ListView menu) {
		// getChildAt(0) needs the menu to be laid out, which is why
		// languageButtonSwitchesArabicAndEnglish shows the menu first.
		return ((TextView) menu.getChildAt(0).findViewById(R.id.item_hmgrd_text)).getText().toString();
	}

	/** A wish made before the app starts, as the product screen makes it. */
	private static void addWish(long product) throws Exception {
		// A plain GET is enough: openStream sends the request and close discards the response
		// body.
		new URL("http://services.shopfront.example/store/services?action=addwishlist&stid=25&clientkey=" + DEVICE
				+ "&proid=" + product).openStream().close();
	}
}
