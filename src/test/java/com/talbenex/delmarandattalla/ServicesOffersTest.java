/*
 * Exercises the services tab (id 2) and the offers tab (id 3) under Robolectric, against the
 * server StoreTestBase starts. Each test starts the app through openTab or details, taps list rows
 * or buttons, and checks the intents the app starts and the writes the server records under each
 * action name. details opens the second row of a tab's list and launches the screen it starts. ask
 * fills and sends the question form both detail screens share, and assertAskChecks walks that
 * form's checks in order. Server writes and toasts come from background work, so most checks on
 * them go through waitFor.
 */
package com.talbenex.delmarandattalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbenex.delmarandattalla.views.OffersDetailsActivity;
import com.talbenex.delmarandattalla.views.ServiceDetailsActivity;
import com.talbenex.delmarandattalla.views.ZoomWvActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** C. Services and offers: the lists (tabs 2 and 3), their detail screens, asking, calling and sharing. */
public class ServicesOffersTest extends StoreTestBase {

	@Test
	public void servicesListOpensAServicesDetails() {
		// openTab starts the app through the splash and taps the menu entry whose tab id is 2.
		MainActivity main = openTab(2);
		// texts gathers only shown, non-empty TextViews, so containsAll checks both rows' titles
		// and subtitles whatever else the screen shows.
		assertTrue(texts(main.findViewById(R.id.serviceFrag_list_service)).containsAll(List.of(
				"Blood pressure check", "Free in every branch", "Home delivery", "Within one hour")));
		// Position 1 is the second row. tapRow only returns the intent the tap started; it does
		// not launch it.
		Intent details = tapRow(main, R.id.serviceFrag_list_service, 1);
		assertEquals(ServiceDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The id 202 and the title belong to the second row, so the extras come from the tapped
		// row, not from the first.
		assertEquals(202L, details.getLongExtra("id", 0));
		assertEquals("Home delivery", details.getStringExtra("title"));
	}

	@Test
	public void serviceDetailsAskCallShareZoom() {
		Activity ser = details(2, R.id.serviceFrag_list_service);
		assertTrue(texts(ser.getWindow().getDecorView()).containsAll(List.of("Home delivery",
				"Orders placed before 10 pm are delivered to your door within the hour.")));
		// Opening the details reports a view, with the service id sent as the string 202.
		assertEquals("202", server.writes("viewser").get(0).get("serid"));

		ask(ser, "Sara", "sara@mail.example", "Do you come on Fridays?");
		// The question is sent in the background, so the test drives the looper until the success
		// toast appears.
		assertTrue(waitFor(() -> ser.getString(R.string.suc_qus).equals(ShadowToast.getTextOfLatestToast())));
		// Map.equals compares every entry, so the request carries exactly these seven parameters:
		// store 25, the service id from the intent and the three form fields.
		assertEquals(Map.of("action", "askhelp", "stid", "25", "serid", "202", "name", "Sara",
				"email", "sara@mail.example", "ques", "Do you come on Fridays?"), server.writes("askhelp").get(0));
		// The question field is cleared only after a successful send;
		// questionThatFailsToSendIsReportedAndKept checks that a failed send keeps it.
		assertEquals("", field(ser, R.id.proDetails_et_question).getText().toString());
		assertFalse(server.plainHttp().contains("askhelp")); // name and e-mail go over https

		ser.findViewById(R.id.serDetails_btn_call).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.phone_btn_line).performClick();
		// getNextStartedActivity removes the intent from the queue, so each later call reads the
		// next activity started.
		Intent dial = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0223456789", dial.getDataString());
		// The call is also reported to the server, in the background, as one sercall write.
		assertTrue(waitFor(() -> server.writes("sercall").size() == 1));

		ser.findViewById(R.id.serDetails_btn_share).performClick();
		// The shared text is a link built from the service id 202.
		assertEquals("http://shop.example/share/service/202",
				shadowOf(app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(waitFor(() -> server.writes("sershare").size() == 1));

		// This runs last because it needs the detail screen that is still open.
		zoomShowsTheImage(ser);
	}

	@Test
	public void serviceAskChecksTheFormFirst() {
		Activity ser = details(2, R.id.serviceFrag_list_service);
		assertAskChecks(ser);
		// The form is checked before anything is sent, so no askhelp write reaches the server.
		assertTrue(server.writes("askhelp").isEmpty());
	}

	@Test
	public void offersListCallsSharesAndOpensAnOffer() {
		MainActivity main = openTab(3);
		ListView list = (ListView) main.findViewById(R.id.offers_list_offers);
		// Each offer row shows its title, description, old price, new price and its Call and Share
		// buttons. That makes this the full content of two rows, in order.
		assertEquals(List.of("Winter pack", "Cough syrup and vitamin C", "70 EGP", "60 EGP", "Call", "Share",
				"Sun care duo", "Two sun creams", "300 EGP", "240 EGP", "Call", "Share"), texts(list));

		// getChildAt(1) is the second row, offer 302. Its buttons act on the row without opening
		// the details.
		View row = list.getChildAt(1);
		row.findViewById(R.id.offerRow_btn_share).performClick();
		assertEquals("http://shop.example/share/offer/302",
				shadowOf(app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		row.findViewById(R.id.offerRow_btn_coll).performClick();
		// This uses the mobile button, where the service test used the line button of the same
		// phone dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.phone_btn_mobile).performClick();
		assertEquals("tel:01001234000", shadowOf(app()).getNextStartedActivity().getDataString());
		assertTrue(waitFor(() -> server.writes("offercall").size() == 1));
		// The call report carries the offer id of the row whose button was pressed.
		assertEquals("302", server.writes("offercall").get(0).get("offerid"));

		// Row 0 opens offer 301, which shows that the row index picks the id.
		Intent details = tapRow(main, R.id.offers_list_offers, 0);
		assertEquals(OffersDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(301L, details.getLongExtra("id", 0));
	}

	@Test
	public void offerDetailsAskShareZoom() {
		Activity off = details(3, R.id.offers_list_offers);
		assertTrue(texts(off.getWindow().getDecorView()).containsAll(List.of("Sun care duo", "300 EGP", "240 EGP",
				"Buy two SPF 50 creams and save 60 EGP.")));

		ask(off, "Omar", "omar@mail.example", "Until when?");
		// Offer details confirm with suc_msg, not the suc_qus that service details use.
		assertTrue(waitFor(() -> off.getString(R.string.suc_msg).equals(ShadowToast.getTextOfLatestToast())));
		// The form and its fields are the same, but the action is askoffer and the id key is
		// offerid.
		assertEquals(Map.of("action", "askoffer", "stid", "25", "offerid", "302", "name", "Omar",
				"email", "omar@mail.example", "ques", "Until when?"), server.writes("askoffer").get(0));
		assertFalse(server.plainHttp().contains("askoffer"));

		// opening the offer reports no share; the share button does (mended: it was reported on every resume)
		assertTrue(server.writes("offershare").isEmpty());
		off.findViewById(R.id.offerDet_btn_share).performClick();
		Intent share = shadowOf(app()).getNextStartedActivity();
		// The share subject carries the offer's title, and the text carries the link built from id
		// 302.
		assertEquals("Sun care duo", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://shop.example/share/offer/302", share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(waitFor(() -> server.writes("offershare").size() == 1));

		zoomShowsTheImage(off);
	}

	@Test
	public void offerAskChecksTheFormFirst() {
		Activity off = details(3, R.id.offers_list_offers);
		assertAskChecks(off);
		// A failed check sends nothing, so no askoffer write is recorded.
		assertTrue(server.writes("askoffer").isEmpty());
	}

	/** A question sent while the store is out of reach is reported and stays in the form for another try. */
	@Test
	public void questionThatFailsToSendIsReportedAndKept() throws Exception {
		// Both screens are opened before the loop, while the server is up. Each pass then stops it
		// only for the send.
		for (Activity a : List.of(details(2, R.id.serviceFrag_list_service), details(3, R.id.offers_list_offers))) {
			server.stop();
			ask(a, "Sara", "sara@mail.example", "Open on Fridays?");
			// The result is kept in a variable so that server.start runs before any assertion can
			// fail. This leaves the server up for the next pass and the next test.
			boolean told = waitFor(() -> a.getString(R.string.not_fine).equals(ShadowToast.getTextOfLatestToast()));
			server.start();
			assertTrue(told);
			assertEquals("Open on Fridays?", field(a, R.id.proDetails_et_question).getText().toString());
			// The toast is reset so that the next pass cannot match the toast left by this one.
			ShadowToast.reset();
		}
	}

	/** The second row of the tab's list, tapped, opened. */
	private static Activity details(int tab, int listId) {
		// launch builds the activity from the started intent. idle(1000) gives its background
		// loads, such as the view report and the image, time to arrive.
		Activity details = launch(tapRow(openTab(tab), listId, 1));
		idle(1000);
		return details;
	}

	private static Intent tapRow(Activity main, int listId, int pos) {
		ListView list = (ListView) main.findViewById(listId);
		// The adapter's item id is passed as a real tap would pass it. A child must already be
		// laid out at pos, or the view passed is null.
		list.performItemClick(list.getChildAt(pos), pos, list.getAdapter().getItemId(pos));
		return shadowOf(app()).getNextStartedActivity();
	}

	private static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private static void ask(Activity a, String name, String email, String question) {
		// The fields are filled after the Ask our team tap.
		a.findViewById(R.id.proDetails_btn_askOurTeam).performClick();
		field(a, R.id.proDetails_et_name).setText(name);
		field(a, R.id.proDetails_et_email).setText(email);
		field(a, R.id.proDetails_et_question).setText(question);
		a.findViewById(R.id.proDetails_btn_send).performClick();
	}

	/** Question, then e-mail (missing, then malformed), then name: each gets its own message, nothing is sent. */
	private static void assertAskChecks(Activity a) {
		// With everything empty, only the question gets an error, so the question is checked
		// first.
		ask(a, "", "", "");
		assertEquals(a.getString(R.string.enter_question), field(a, R.id.proDetails_et_question).getError());
		ask(a, "", "", "Open on Fridays?");
		assertEquals(a.getString(R.string.enter_email), field(a, R.id.proDetails_et_email).getError());
		// An address with no dot after the @ gets the malformed-address message, not the missing
		// one.
		ask(a, "", "sara@mail", "Open on Fridays?");
		assertEquals(a.getString(R.string.enter_correct_mail), field(a, R.id.proDetails_et_email).getError());
		ask(a, "", "sara@mail.example", "Open on Fridays?");
		// A valid e-mail clears that field's error and leaves only the name flagged.
		assertNull(field(a, R.id.proDetails_et_email).getError());
		assertEquals(a.getString(R.string.enter_name), field(a, R.id.proDetails_et_name).getError());
		// This lets the looper run for half a second before the caller checks that no question
		// reached the server.
		idle(500);
	}

	private static void zoomShowsTheImage(Activity a) {
		a.findViewById(R.id.view_detail_iv).performClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom instanceof ZoomWvActivity && zoom.isShowing());
		// The image loads asynchronously into the ImageView named zoomholder_webview.
		assertTrue(waitFor(() -> ((ImageView) zoom.findViewById(R.id.zoomholder_webview)).getDrawable() != null));
	}
}
