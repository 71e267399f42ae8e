/*
 * Tests for building and sending orders: buying from a product row, the cart section, and scan &
 * order with cart, photo, customer checks and sending. Products reach the cart through
 * OrderProductsActivity and QuantityDialog; the cart is the shared App.orderData, so counts
 * checked in one step follow from earlier picks. The view helpers find shown text, climb to its
 * list row and tap it. Gallery stands in as the media provider for photo picks. The tall screen
 * qualifier lets lists lay out more rows, because find ignores anything not shown.
 */
package com.talbenex.delmarandattalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbenex.delmarandattalla.views.OrderProductsActivity;
import com.talbenex.delmarandattalla.views.QuantityDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Buying from a product row, the my-cart section and scan & order (cart, photo, customer, sending). */
@Config(qualifiers = "h1200dp")
public class OrderTest extends StoreTestBase {

	@Test
	public void buyFromRowPutsTheItemInTheCartOnce() {
		MainActivity main = openTab(14);
		waitFor(() -> find(root(main), "Cough syrup") != null);
		row(root(main), "Cough syrup").findViewById(R.id.proItem_btn_buy).performClick();
		// Confirming a quantity finishes the product screen and starts the cart. The test runs the
		// finished activity's lifecycle before taking the next activity.
		quantity("2");
		assertTrue(main.isFinishing());
		destroy(main);
		MainActivity cart = next();
		List<String> shown = texts(root(cart));
		assertTrue(shown.toString(), shown.contains("Cough syrup") && shown.contains("Quantity: 2"));
		// Two syrups total 60.0, so one costs 30.0.
		assertTrue(shown.contains("Total price: 60.0"));

		openTab(cart, 14);
		waitFor(() -> find(root(cart), "Cough syrup") != null);
		row(root(cart), "Cough syrup").findViewById(R.id.proItem_btn_buy).performClick();
		quantity("1");
		// Buying the same product again only toasts: no activity starts and the cart still holds
		// one entry.
		assertEquals(app().getString(R.string.item_added_before), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals(1, App.orderData.size());
	}

	@Test
	public void myCartSectionShowsWhatItBuilds() {
		MainActivity main = openTab(29);
		assertTrue(waitFor(() -> find(root(main), "Winter pack") != null && find(root(main), "Sun care duo") != null));
	}

	@Test
	public void scanAndOrderSendsTheCartAndPhoto() throws Exception {
		MainActivity main = openTab(28);
		pick(main, "cream", "Hand cream", "2");
		pick(main, "syrup", "Cough syrup", "1");
		List<String> shown = texts(root(main));
		assertTrue(shown.toString(), shown.contains("Hand cream") && shown.contains("Cough syrup"));
		// Two hand creams plus one syrup at 30.0 make 120.0, so a hand cream costs 45.0.
		assertTrue(shown.toString(), shown.contains("Total price: 120.0"));

		main.findViewById(R.id.scan_btn_takephoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_galleryBtn).performClick();
		Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// the phone turns while the gallery is open: the screen comes back without the chooser
		ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
		main.recreate();
		idle(300);
		main = (MainActivity) screen.get();
		// Registers Gallery under the MediaStore authority, so the app's query for the picked
		// content URI resolves to a file path.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// The gallery result is delivered to the recreated activity, which must still accept it
		// without the chooser dialog.
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		assertEquals(View.VISIBLE, main.findViewById(R.id.scan_addorder_scanLyt).getVisibility());

		EditText mobile = (EditText) main.findViewById(R.id.scan_et_mobile);
		mobile.setText("01000000000");
		main.findViewById(R.id.scan_btn_send).performClick();
		// A mobile number that is not a known customer is refused with a toast, and no order is
		// written.
		waitFor(() -> app().getString(R.string.not_customer).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.writes("sendorder").isEmpty());

		mobile.setText("01001234567");
		main.findViewById(R.id.scan_btn_send).performClick();
		assertTrue(waitFor(() -> app().getString(R.string.succ_order).equals(ShadowToast.getTextOfLatestToast())));
		Map<String, String> order = server.writes("sendorder").get(0);
		// Items are sent as product id and quantity pairs in cart order. Type "0" marks an
		// existing customer.
		assertEquals("[{proid:106,quan:2},{proid:103,quan:1}]", order.get("items"));
		assertEquals("0", order.get("type"));
		assertEquals(DEVICE, order.get("clientkey"));
		// The order's image value must name a file the server received as an upload.
		assertTrue(server.uploads().containsKey(order.get("image")));
		// After a successful order the cart total returns to 0.0 and the photo area is hidden.
		assertTrue(texts(root(main)).contains("Total price: 0.0"));
		assertEquals(View.GONE, main.findViewById(R.id.scan_addorder_scanLyt).getVisibility());
	}

	@Test
	public void orderFormChecksComeFirstThenANewCustomerOrders() {
		MainActivity main = openTab(28);
		main.findViewById(R.id.scan_btn_send).performClick();
		// The mobile check comes before the cart check: an empty cart is only reported once a
		// mobile is given.
		assertEquals(app().getString(R.string.enter_mobile), error(main, R.id.scan_et_mobile));
		((EditText) main.findViewById(R.id.scan_et_mobile)).setText("01555555555");
		main.findViewById(R.id.scan_btn_send).performClick();
		assertEquals(app().getString(R.string.no_items), ShadowToast.getTextOfLatestToast());

		pick(main, "vitamin", "Vitamin C 1000 mg", "3");
		((Spinner) main.findViewById(R.id.scan_spinner_usertype)).setSelection(1);
		idle(200);
		main.findViewById(R.id.scan_btn_send).performClick();
		assertEquals(app().getString(R.string.enter_name), error(main, R.id.scan_et_name));
		((EditText) main.findViewById(R.id.scan_et_name)).setText("Laila");
		main.findViewById(R.id.scan_btn_send).performClick();
		assertEquals(app().getString(R.string.enter_field), error(main, R.id.scan_et_address));
		((EditText) main.findViewById(R.id.scan_et_address)).setText("3 Park St");
		((EditText) main.findViewById(R.id.scan_et_email)).setText("laila@");
		main.findViewById(R.id.scan_btn_send).performClick();
		assertEquals(app().getString(R.string.enter_correct_mail), error(main, R.id.scan_et_email));
		((EditText) main.findViewById(R.id.scan_et_email)).setText("laila@mail.example");
		((EditText) main.findViewById(R.id.scan_et_mobile)).setText("01555555555");
		main.findViewById(R.id.scan_btn_send).performClick();
		assertTrue(waitFor(() -> !server.writes("sendorder").isEmpty()));
		Map<String, String> order = server.writes("sendorder").get(0);
		assertEquals("1", order.get("type"));
		assertEquals("[{proid:104,quan:3}]", order.get("items"));
		// No photo was chosen, so the image field is sent empty.
		assertEquals("", order.get("image"));
		assertEquals("Laila", order.get("fname"));
	}

	@Test
	public void cartKeepsOneOfEachProductAndItsTotalFollowsEdits() {
		MainActivity main = openTab(28);
		pick(main, "cream", "Sun cream SPF 50", "1");
		pick(main, "cream", "Nappy cream", "2");
		// the picker refuses a product already in the cart
		main.findViewById(R.id.scan_addorder_btn).performClick();
		// The picker is launched from the intent the cart screen started for a result.
		OrderProductsActivity picker = launch(shadowOf(main).getNextStartedActivityForResult().intent);
		search(picker, "cream", "Nappy cream");
		tapRow(root(picker), "Nappy cream");
		assertEquals(app().getString(R.string.item_added_before), ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		// an empty or zero quantity is refused
		tapRow(root(picker), "Hand cream");
		QuantityDialog dialog = (QuantityDialog) ShadowDialog.getLatestDialog();
		dialog.etQuant.setText("0");
		dialog.findViewById(R.id.quant_btn_ok).performClick();
		assertEquals(app().getString(R.string.enter_quantitiy), dialog.etQuant.getError().toString());
		// The value overflows an int. The error is cleared first, so the assertion below proves a
		// new error was set and not the one left from "0".
		dialog.etQuant.setText("99999999999"); // too large for a quantity
		dialog.etQuant.setError(null);
		dialog.findViewById(R.id.quant_btn_ok).performClick();
		assertEquals(app().getString(R.string.enter_quantitiy), dialog.etQuant.getError().toString());
		assertTrue(dialog.isShowing());

		// One sun cream plus two nappy creams make 196.0. Raising nappy cream to three gives
		// 234.0, so it costs 38.0 and the sun cream 120.0. Removing the sun cream leaves 114.0.
		assertTrue(texts(root(main)).toString(), texts(root(main)).contains("Total price: 196.0"));
		row(root(main), "Nappy cream").findViewById(R.id.order_tv_quantity).performClick();
		quantity("3");
		assertTrue(texts(root(main)).toString(), texts(root(main)).contains("Total price: 234.0"));
		row(root(main), "Sun cream SPF 50").findViewById(R.id.order_btn_remove).performClick();
		assertTrue(texts(root(main)).contains("Total price: 114.0"));
		assertEquals(1, App.orderData.size());
	}

	@Test
	public void pickerTurnedWithItsQuantityDialogOpenReopensItOnce() {
		MainActivity main = openTab(28);
		main.findViewById(R.id.scan_addorder_btn).performClick();
		ActivityController<OrderProductsActivity> picker = Robolectric.buildActivity(OrderProductsActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup();
		search(picker.get(), "cream", "Nappy cream");
		tapRow(root(picker.get()), "Nappy cream");
		Dialog before = ShadowDialog.getLatestDialog();
		((QuantityDialog) before).etQuant.setText("4");
		picker.recreate();
		// Recreating the picker reopens the quantity dialog as a new instance, which is waited
		// for.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
		QuantityDialog reopened = (QuantityDialog) ShadowDialog.getLatestDialog();
		// The typed quantity survives the recreation.
		assertEquals("4", reopened.etQuant.getText().toString());
		search(picker.get(), "tab", "Vitamin C 1000 mg");
		// A later search must not open a second dialog: the reopened one stays the latest.
		assertTrue(ShadowDialog.getLatestDialog() == reopened);
		reopened.findViewById(R.id.quant_btn_ok).performClick();
		assertEquals(108, App.orderData.get(0).getPorId());
	}

	/** What the system does to a finished screen. */
	static void destroy(Activity finished) {
		// Calls pause, stop, then destroy through the activity's own Instrumentation, in the order
		// the system uses for a finished screen.
		Instrumentation system = ReflectionHelpers.getField(finished, "mInstrumentation");
		system.callActivityOnPause(finished);
		system.callActivityOnStop(finished);
		system.callActivityOnDestroy(finished);
	}

	/** Adds a product to the cart through the product picker, as the "add" button does. */
	private static void pick(MainActivity main, String search, String title, String quantity) {
		// Each pick needs a fresh launch, because the picker finishes after a quantity is
		// confirmed.
		main.findViewById(R.id.scan_addorder_btn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		OrderProductsActivity picker = launch(intent);
		search(picker, search, title);
		tapRow(root(picker), title);
		quantity(quantity);
		assertTrue(picker.isFinishing());
		// Returns an OK result with no data intent to the cart screen, as the finished picker
		// would, then gives it time to refresh.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		idle(200);
	}

	private static void search(Activity screen, String text, String result) {
		((EditText) screen.findViewById(R.id.view_et_search)).setText(text);
		// Search results appear asynchronously, so the wanted title is waited for.
		assertTrue(waitFor(() -> find(root(screen), result) != null));
	}

	/** Types a quantity into the quantity dialog and confirms it. */
	static void quantity(String q) {
		// Works on whatever dialog was shown last, so a quantity dialog must have been opened just
		// before.
		QuantityDialog dialog = (QuantityDialog) ShadowDialog.getLatestDialog();
		dialog.etQuant.setText(q);
		dialog.findViewById(R.id.quant_btn_ok).performClick();
		idle(200);
	}

	static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	static View root(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	/** The shown text view with exactly this text, or null. */
	static TextView find(View v, String text) {
		// Hidden subtrees are skipped whole. The search is depth first and returns the first exact
		// match.
		if (!v.isShown())
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The list row that shows this text. */
	static View row(View root, String text) {
		// Climbs from the matched text to the child whose parent is an AdapterView. It throws a
		// NullPointerException if no shown view has the text.
		View v = find(root, text);
		while (!(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		return v;
	}

	static void tapRow(View root, String text) {
		View row = row(root, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int pos = list.getPositionForView(row);
		// Clicks the row through the list with its position and id, so the item click listener
		// runs as for a real tap.
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		idle(200);
	}

	/** The phone's gallery: every picked photo is a file of the store's placeholder images. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever URI is asked for, the cursor has one row whose DATA column is the absolute
			// path of a PNG under the working directory.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { new File("stubs/server/images/pro1.png").getAbsolutePath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null, while delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
