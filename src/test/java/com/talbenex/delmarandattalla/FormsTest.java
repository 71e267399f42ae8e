/*
 * Drives the app's form and store-information tabs under Robolectric. Each test opens a tab, types
 * into its fields and clicks its buttons. It then checks toasts, field errors, started intents and
 * the writes the test server recorded under an action name. The helpers wrap tab lookup, reading
 * text, waiting for a toast and reading the first recorded write. The map tests fetch the map
 * asynchronously, then open a branch dialog by showing a marker's info window and clicking it.
 * Order matters: a write is read only after waitFor has seen it, and location state is set before
 * the map tab opens.
 */
package com.talbenex.delmarandattalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The forms and store information of map §4 E: newsletter, feedback, share, contact (two kinds), branches map, reservation, the store's own form, ask the pharmacist. */
public class FormsTest extends StoreTestBase {

	/**
	 * The tab content lives under tab_container, so lookups from here see only the opened tab's
	 * views and not the rest of the activity.
	 */
	private static View screen(MainActivity main) {
		return main.findViewById(R.id.tab_container);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the latest toast has exactly this text. An older toast with other text keeps it
	 * false until a newer one replaces it.
	 */
	private static boolean toast(String text) {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Blocks until at least one write for the action is recorded, then returns the first, so a
	 * test that sends twice must read later writes itself.
	 */
	private static Map<String, String> written(String action) {
		waitFor(() -> !server.writes(action).isEmpty());
		return server.writes(action).get(0);
	}

	@Test
	public void subscribeToTheNewsletterWithTheButtonOrTheKeyboard() {
		View s = screen(openTab(20));
		type(s, R.id.sup_et_name, "Nour Samir");
		type(s, R.id.sup_et_email, "nour@mail.example");
		type(s, R.id.sup_et_mobile, "01012345678");
		click(s, R.id.sup_btn_send);
		assertTrue(toast("You have subscribed successfully"));
		// After a successful send the email field is emptied, which also lets the second
		// subscription below start from a cleared form.
		assertEquals("", text(s, R.id.sup_et_email));

		type(s, R.id.sup_et_name, "Hady Kamel");
		type(s, R.id.sup_et_email, "hady@mail.example");
		type(s, R.id.sup_et_mobile, "01098765432");
		((EditText) s.findViewById(R.id.sup_et_mobile)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The second subscription is sent by the Done key on the mobile field, not by the button,
		// so two writes must arrive in the order they were made.
		assertTrue(waitFor(() -> server.writes("subs").size() == 2));
		assertEquals("nour@mail.example", server.writes("subs").get(0).get("email"));
		assertEquals("01098765432", server.writes("subs").get(1).get("mobile"));
	}

	@Test
	public void sendFeedback() {
		View s = screen(openTab(11));
		type(s, R.id.feed_et_name, "Nour Samir");
		type(s, R.id.feed_et_email, "nour@mail.example");
		type(s, R.id.feed_et_mobile, "01012345678");
		type(s, R.id.feed_et_subject, "Delivery");
		type(s, R.id.feed_et_feedbac, "Fast and friendly");
		click(s, R.id.feed_btn_send);
		assertTrue(toast("Thank you for your feedback"));
		assertEquals("Fast and friendly", written("feedback").get("feedback"));
		// The subject is cleared after sending, checked here as evidence that the form was reset.
		assertEquals("", text(s, R.id.feed_et_subject));
	}

	@Test
	public void shareTheAppLink() {
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), twitter);
		MainActivity main = openTab(12);
		View s = screen(main);
		// Clicking before a listener is attached would start nothing, so the test waits until the
		// SMS button has one.
		waitFor(() -> s.findViewById(R.id.shareBtn_sms).hasOnClickListeners());
		String link = "http://shop.example/app/25";
		click(s, R.id.shareBtn_sms);
		assertEquals("Find us on Google Play: " + link, shadowOf(main).getNextStartedActivity().getStringExtra("sms_body"));
		click(s, R.id.shareBtn_email);
		Intent mail = shadowOf(main).getNextStartedActivity();
		// Data and extra text are joined so that one assertion checks both: the data is the bare
		// "mailto:" scheme and the body is the link.
		assertEquals("mailto:" + link, mail.getData() + mail.getStringExtra(Intent.EXTRA_TEXT));
		click(s, R.id.shareBtn_face);
		assertEquals(link, shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		click(s, R.id.shareBtn_google);
		// Only the end of this share text is fixed; any prefix before the link passes.
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
		click(s, R.id.shareBtn_twitter);
		// The started intent carries the real share intent under EXTRA_INTENT, as a chooser intent
		// does, so its package and text are read from there.
		Intent tweet = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", tweet.getPackage());
		assertEquals("Find us on Google Play: " + link, tweet.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contactUsShowsTheStoreAndSendsAMessage() {
		MainActivity main = openTab(21);
		View s = screen(main);
		// The phone, mobile, hotline, email and address of the store must all appear somewhere
		// among the tab's texts.
		assertTrue(texts(s).containsAll(List.of("0223456789", "01001234000", "19999", "info@cedar.example", "12 Talaat Harb St, Cairo")));
		click(s, R.id.contact_txt_hotline);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:19999", dial.getDataString());
		sendContact(s);
		assertTrue(toast("Your message was sent successfully"));
		assertEquals("Open on Friday?", written("contact").get("msg"));
		// The contact message must not be among the requests the test server saw over plain HTTP.
		assertFalse(server.plainHttp().contains("contact"));
		assertEquals("", text(s, R.id.contact_et_message));
	}

	/**
	 * Fills all four contact fields and presses send. The message text is what the callers later
	 * read back from the recorded write.
	 */
	private static void sendContact(View s) {
		type(s, R.id.contact_et_name, "Nour Samir");
		type(s, R.id.contact_et_email, "nour@mail.example");
		type(s, R.id.contact_et_subject, "Hours");
		type(s, R.id.contact_et_message, "Open on Friday?");
		click(s, R.id.contact_btn_send);
	}

	@Test
	public void contactUsWithTheBranchesList() {
		// CONTACT is read when the process starts, from the settings an earlier run saved
		app().getSharedPreferences("settings_pref", 0).edit().putString("CONTACT", "branches").commit();
		// Rebuilds the slide items after the preference is written, so this process takes up the
		// branches kind of contact screen.
		App.setSlideItems(app());
		MainActivity main = openTab(21);
		View s = screen(main);
		ListView list = (ListView) s.findViewById(R.id.contactus_listview);
		// The adapter is set after loading, so the test waits for it to exist and hold three
		// branches.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		assertTrue(texts(list).containsAll(List.of("Downtown branch", "0223456789", "9 am - 2 am", "12 Talaat Harb St, Cairo")));
		// a row that showed Heliopolis (no fax), reused for Downtown as a scroll does, shows Downtown's fax
		View reused = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.item_contact_txt_fax).getVisibility());
		list.setSelection(1);
		// Gives the list time to lay out rows after setSelection; texts only sees rows that are
		// shown.
		idle(200);
		assertTrue(texts(list).containsAll(List.of("Heliopolis branch", "0226789012", "40 Baghdad St, Heliopolis")));
		list.getChildAt(0).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// Tapping a branch row places a call (ACTION_CALL, not a dial) to that branch's phone.
		// Action and number are checked together.
		assertEquals(Intent.ACTION_CALL + " tel:0226789012", call.getAction() + " " + call.getDataString());
		// Scrolling to the last row before sending shows the form still works with the list moved.
		list.setSelection(2);
		idle(200);
		sendContact(s);
		assertTrue(toast("Your message was sent successfully"));
		assertEquals("Hours", written("contact").get("sub"));
	}

	/**
	 * Reaches the MapFragment nested in the tab fragment's child manager and takes the map from
	 * its async callback.
	 */
	private static GoogleMap map(MainActivity main) {
		MapFragment fragment = (MapFragment) main.getFragmentManager().findFragmentById(R.id.tab_container)
				.getChildFragmentManager().findFragmentById(R.id.map);
		// A one-element array lets the lambda store the map, since a captured local must be
		// effectively final.
		GoogleMap[] map = new GoogleMap[1];
		fragment.getMapAsync(m -> map[0] = m);
		// Also waits for markers, so callers get a map whose branches are already placed.
		waitFor(() -> map[0] != null && !map[0].getMarkers().isEmpty());
		return map[0];
	}

	private static LocationManager locations() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void branchesOnTheMapCallAndDirections() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.0);
		here.setLongitude(31.2);
		// The last known GPS fix is set before the tab opens; the route drawn later starts from
		// this point (30.0, 31.2).
		shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity main = openTab(18);
		GoogleMap map = map(main);
		List<String> titles = new ArrayList<String>();
		for (Marker m : map.getMarkers())
			titles.add(m.getTitle() + ", " + m.getSnippet());
		assertTrue(titles.containsAll(List.of("Downtown branch, 12 Talaat Harb St, Cairo", "Heliopolis branch, 40 Baghdad St, Heliopolis")));
		// The camera target latitude is fixed, checked to within 1e-6.
		assertEquals(30.06945, map.getCameraPosition().target.latitude, 1e-6);

		Dialog branch = tapInfoWindow(main, map, "Downtown branch");
		assertTrue(texts(branch.getWindow().getDecorView()).containsAll(List.of("0223456789", "0223456780", "9 am - 2 am")));
		branch.findViewById(R.id.locationDialog_btn_callBranch).performClick();
		assertEquals("tel:0223456789", shadowOf(main).getNextStartedActivity().getDataString());
		branch.findViewById(R.id.locationDialog_btn_navigate).performClick();
		// Navigation draws its route asynchronously, so the polyline is waited for.
		assertTrue(waitFor(() -> !map.getPolylines().isEmpty()));
		List<LatLng> route = map.getPolylines().get(0).getPoints();
		assertEquals(30.0, route.get(0).latitude, 1e-6);
		assertEquals(31.2394, route.get(route.size() - 1).longitude, 1e-6);
		// Drawing the route adds no marker: still two, one per branch.
		assertEquals(2, map.getMarkers().size());
	}

	/**
	 * Shows the named branch's info window, then clicks the map view's first child, which opens
	 * the branch dialog. The newest dialog is returned. With no matching title, no window is shown
	 * and an older dialog may come back.
	 */
	private static Dialog tapInfoWindow(MainActivity main, GoogleMap map, String name) {
		for (Marker m : map.getMarkers())
			if (m.getTitle().equals(name))
				map.showInfoWindow(m); // a tap on the marker
		View mapView = main.getFragmentManager().findFragmentById(R.id.tab_container).getChildFragmentManager()
				.findFragmentById(R.id.map).getView();
		((ViewGroup) mapView).getChildAt(0).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void reserveATable() {
		View s = screen(openTab(25));
		type(s, R.id.revers_et_name, "Nour Samir");
		type(s, R.id.revers_et_phone, "01012345678");
		type(s, R.id.revers_et_number, "4");
		type(s, R.id.revers_et_notes, "Window seat");
		click(s, R.id.revers_btn_send);
		Map<String, String> booked = written("reserv");
		// Persons, notes and mobile are joined so one assertion checks all three fields of the
		// recorded reservation.
		assertEquals("4 Window seat 01012345678", booked.get("persons") + " " + booked.get("notes") + " " + booked.get("mobile"));
		assertEquals("", text(s, R.id.revers_et_name));
	}

	/**
	 * The store's own form is built at run time from four field descriptions. Each child row holds
	 * one view_et_fbuilder EditText, collected in order.
	 */
	private static List<EditText> builtFields(View s) {
		ViewGroup form = (ViewGroup) s.findViewById(R.id.formbuilder_etlayout);
		// Fields are added after loading, so reading before all four exist would miss some.
		waitFor(() -> form.getChildCount() == 4);
		List<EditText> fields = new ArrayList<EditText>();
		for (int i = 0; i < form.getChildCount(); i++)
			fields.add((EditText) form.getChildAt(i).findViewById(R.id.view_et_fbuilder));
		return fields;
	}

	@Test
	public void sendTheStoresOwnForm() {
		View s = screen(openTab(26));
		List<EditText> fields = builtFields(s);
		assertEquals("E-mail", fields.get(3).getHint().toString());
		// type 0 is a plain text field: a keyboard opens for it
		assertTrue(fields.get(0).onCheckIsTextEditor());
		assertEquals(InputType.TYPE_CLASS_TEXT, fields.get(0).getInputType());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, fields.get(1).getInputType());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, fields.get(3).getInputType());
		String[] values = { "Nour Samir", "A refill every month", "33", "nour@mail.example" };
		for (int i = 0; i < 4; i++)
			fields.get(i).setText(values[i]);
		// The built form reuses the sup_btn_send id for its send button.
		click(s, R.id.sup_btn_send);
		assertTrue(toast("Your message was sent successfully"));
		// Each value is sent under its field's own key, so the joined check also proves the keys
		// match the order of the fields.
		Map<String, String> sent = written("buildervalues");
		assertEquals("Nour Samir|A refill every month|33|nour@mail.example",
				String.join("|", sent.get("fullname"), sent.get("request"), sent.get("age"), sent.get("email")));
		assertEquals("", fields.get(0).getText().toString());
	}

	@Test
	public void askThePharmacistAddsTheQuestionToTheChat() {
		View s = screen(openTab(31));
		ListView chat = (ListView) s.findViewById(R.id.diagnos_lv_chat);
		// The chat starts with four entries. Sending adds one to the adapter at once, while the
		// text itself is waited for.
		assertEquals(4, chat.getAdapter().getCount());
		type(s, R.id.diagnos_et_msg, "Can I take it with food?");
		click(s, R.id.diagnos_btn_send);
		assertEquals(5, chat.getAdapter().getCount());
		assertTrue(waitFor(() -> texts(chat).contains("Can I take it with food?")));
		assertEquals("", text(s, R.id.diagnos_et_msg));
	}

	/**
	 * Errors appear one per click, in the order the fields are checked: newsletter email, email
	 * format, mobile, then name.
	 */
	@Test
	public void newsletterAndFeedbackNameWhatIsMissingOrWrong() {
		MainActivity main = openTab(20);
		View s = screen(main);
		click(s, R.id.sup_btn_send);
		assertEquals("Please enter your email", error(s, R.id.sup_et_email));
		type(s, R.id.sup_et_email, "nour@mail");
		click(s, R.id.sup_btn_send);
		assertEquals("Please enter a valid email address", error(s, R.id.sup_et_email));
		type(s, R.id.sup_et_email, "nour@mail.example");
		click(s, R.id.sup_btn_send);
		assertEquals("Please enter your mobile number", error(s, R.id.sup_et_mobile));
		type(s, R.id.sup_et_mobile, "01012345678");
		click(s, R.id.sup_btn_send);
		assertEquals("Please enter your name", error(s, R.id.sup_et_name));

		openTab(main, 11);
		s = screen(main);
		// Feedback reports an email without a dot in its domain as missing rather than invalid,
		// unlike the newsletter form.
		type(s, R.id.feed_et_email, "nour@mail");
		click(s, R.id.feed_btn_send);
		assertEquals("Please enter your email", error(s, R.id.feed_et_email));
		type(s, R.id.feed_et_email, "nour@mail.example");
		type(s, R.id.feed_et_name, "Nour Samir");
		type(s, R.id.feed_et_mobile, "01012345678");
		click(s, R.id.feed_btn_send);
		assertEquals("Please enter a subject", error(s, R.id.feed_et_subject));
		type(s, R.id.feed_et_subject, "Delivery");
		click(s, R.id.feed_btn_send);
		assertEquals("Please enter your feedback", error(s, R.id.feed_et_feedbac));
		// The pause gives any stray request time to reach the server before both write lists are
		// checked as empty.
		idle(500);
		assertTrue(server.writes("subs").isEmpty() && server.writes("feedback").isEmpty());
	}

	@Test
	public void reservationAndTheStoresFormNameTheEmptyField() {
		MainActivity main = openTab(25);
		View s = screen(main);
		click(s, R.id.revers_btn_send);
		assertEquals("Please enter your name", error(s, R.id.revers_et_name));
		type(s, R.id.revers_et_name, "Nour Samir");
		click(s, R.id.revers_btn_send);
		assertEquals("Please enter your mobile number", error(s, R.id.revers_et_phone));
		type(s, R.id.revers_et_phone, "01012345678");
		click(s, R.id.revers_btn_send);
		assertEquals("This field is required", error(s, R.id.revers_et_number));
		// a number of blanks passes the form and the store refuses it: the form stays filled
		type(s, R.id.revers_et_number, "  ");
		click(s, R.id.revers_btn_send);
		assertTrue(toast("Sending failed, please try again"));
		assertEquals("Nour Samir", text(s, R.id.revers_et_name));

		openTab(main, 26);
		s = screen(main);
		List<EditText> fields = builtFields(s);
		fields.get(0).setText("Nour Samir");
		// The second field is left empty: only it gets the required error, while the filled first
		// field has none.
		fields.get(2).setText("33");
		click(s, R.id.sup_btn_send);
		assertNull(fields.get(0).getError());
		assertEquals("This field is required", fields.get(1).getError().toString());
		idle(500);
		assertTrue(server.writes("reserv").isEmpty() && server.writes("buildervalues").isEmpty());
	}

	@Test
	public void contactFormChecksAndARefusedMessage() {
		MainActivity main = (MainActivity) startApp();
		// Waits until a phone has been saved once, so the blank written next is the value the
		// contact tab reads.
		waitFor(() -> !app().getSharedPreferences("contact", 0).getString("phone", "").isEmpty());
		// a store with no phone number
		app().getSharedPreferences("contact", 0).edit().putString("phone", "").commit();
		openTab(main, 21);
		View s = screen(main);
		// With an empty phone, the phone row is hidden rather than shown blank.
		assertEquals(View.GONE, s.findViewById(R.id.contact_txt_phone).getVisibility());
		click(s, R.id.contact_btn_send);
		assertEquals("Please enter your name", error(s, R.id.contact_et_name));
		type(s, R.id.contact_et_name, "Nour Samir");
		type(s, R.id.contact_et_email, "nour@mail");
		click(s, R.id.contact_btn_send);
		assertEquals("Please enter a valid email address", error(s, R.id.contact_et_email));
		type(s, R.id.contact_et_email, "nour@mail.example");
		click(s, R.id.contact_btn_send);
		assertEquals("Please enter a subject", error(s, R.id.contact_et_subject));
		type(s, R.id.contact_et_subject, "Hours");
		click(s, R.id.contact_btn_send);
		assertEquals("Please enter your message", error(s, R.id.contact_et_message));
		// a subject of blanks passes the form and the store refuses it
		type(s, R.id.contact_et_subject, "   ");
		type(s, R.id.contact_et_message, "Open on Friday?");
		click(s, R.id.contact_btn_send);
		assertTrue(toast("Sending failed, please try again"));
		assertEquals("Open on Friday?", text(s, R.id.contact_et_message));
	}

	@Test
	public void directionsNeedALocation() {
		MainActivity main = openTab(18);
		GoogleMap map = map(main);
		// No last known location was set in this test, so asking for directions only shows a
		// toast.
		tapInfoWindow(main, map, "Heliopolis branch").findViewById(R.id.locationDialog_btn_navigate).performClick();
		assertTrue(toast("Cannot get your location"));

		// With both providers turned off, switching to tab 5 and back rebuilds the map tab.
		// Navigation then opens an alert dialog instead of a route.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		openTab(main, 5);
		openTab(main, 18);
		map = map(main);
		Dialog branch = tapInfoWindow(main, map, "Heliopolis branch");
		// Heliopolis has no fax, so the dialog hides its fax row.
		assertEquals(View.GONE, branch.findViewById(R.id.locationDialog_txt_fax).getVisibility());
		branch.findViewById(R.id.locationDialog_btn_navigate).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(map.getPolylines().isEmpty());
	}
}
