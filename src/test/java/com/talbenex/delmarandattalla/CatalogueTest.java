/*
 * Exercises the catalogue, search, product details, wishlist, brand and partner tabs by opening a
 * tab, tapping rows and following the intents the app starts, using the data served by
 * StoreTestBase's server. Shared helpers at the end do the common steps: details() opens the
 * second most-visited product, wishlist() registers wishes with direct HTTP requests and opens the
 * wishlist from the action bar, started() waits for a matching intent and takes it from the queue,
 * and tap() clicks a row and lets posted work run. server.writes and server.plainHttp show what
 * was sent and whether it went over plain HTTP. Settings are committed to "settings_pref" before a
 * screen is built, because they choose its layout and whether prices show.
 */
package com.talbenex.delmarandattalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.AvalMapNavigator;
import com.talbenex.delmarandattalla.views.PhonePopup;
import com.talbenex.delmarandattalla.views.ProductImagesAct;
import com.talbenex.delmarandattalla.views.ProductsDetailsActivity;
import com.talbenex.delmarandattalla.views.ProducttListActivity;
import com.talbenex.delmarandattalla.views.WishListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Catalogue and wishlist jobs (B1-B12, B14-B17) on the store stand-in's data. */
public class CatalogueTest extends StoreTestBase {

	@Test
	public void browseCategoriesAndBackThroughTheTrail() {
		MainActivity main = openTab(1);
		ListView cats = main.findViewById(R.id.homeFrag_list_categories);
		waitFor(() -> texts(cats).contains("Baby care"));
		assertTrue(texts(cats).containsAll(Arrays.asList("Medicines", "Personal care", "Baby care")));
		// Row 0 is Medicines; tapping it replaces the list's rows with its sub-categories in the
		// same ListView instead of opening a new screen.
		tap(cats, 0); // Medicines: checkcat 0, its sub-categories load in place
		waitFor(() -> texts(cats).contains("Cold and flu"));
		assertEquals(Arrays.asList("Pain relief", "Headache and fever", "Cold and flu", "Coughs, colds and vitamins"), texts(cats));
		// One back step returns to the top level, so the sub-category rows go away and Medicines
		// shows again.
		back(main);
		waitFor(() -> texts(cats).contains("Medicines"));
		assertFalse(texts(cats).contains("Pain relief"));
		tap(cats, 0);
		waitFor(() -> texts(cats).contains("Pain relief"));
		tap(cats, 0); // Pain relief: checkcat 1, its products open in a list
		// Pain relief has products instead of sub-categories, so tapping it starts
		// ProducttListActivity, which launch() then builds.
		ProducttListActivity list = launch(started("ProducttListActivity"));
		waitFor(() -> texts(root(list)).contains("Ibuprofen 200 mg"));
		assertTrue(texts(root(list)).containsAll(Arrays.asList("Pain relief", "Paracetamol 500 mg", "15 EGP")));
	}

	@Test
	public void gridHomeOpensACategoryWithProducts() {
		// The grid layout must be committed before openTab builds the home tab, or the list layout
		// is used instead.
		settings().putString("CATE", "grid").commit();
		App.setSlideItems(app());
		MainActivity main = openTab(1);
		AdapterView<?> grid = main.findViewById(R.id.catsFrag_gridview);
		waitFor(() -> texts(grid).contains("Baby care"));
		// two levels down, back, down again: back returns to the level above, Medicines' own
		tap(grid, 0);
		// The descend-and-back pair runs twice to check that the first back left the trail able to
		// repeat the same descent to Vitamins.
		for (int i = 0; i < 2; i++) {
			assertTrue(waitFor(() -> texts(grid).contains("Cold and flu")));
			tap(grid, 1);
			assertTrue(waitFor(() -> texts(grid).contains("Vitamins")));
			back(main);
		}
		assertTrue(waitFor(() -> texts(grid).contains("Pain relief")));
		back(main);
		waitFor(() -> texts(grid).contains("Baby care"));
		// Baby care, at position 2, holds products, so tapping it opens the product list with its
		// id (3) and its title as extras.
		tap(grid, 2);
		Intent intent = started("ProducttListActivity");
		assertEquals(3, intent.getLongExtra("id", 0));
		assertEquals("Baby care", intent.getStringExtra("cattitle"));
		ProducttListActivity list = launch(intent);
		waitFor(() -> texts(root(list)).contains("Nappy cream"));
		assertTrue(texts(root(list)).contains("Baby shampoo"));
	}

	@Test
	public void searchFromHomeByTextAndVoice() {
		MainActivity main = openTab(1);
		ListView cats = main.findViewById(R.id.homeFrag_list_categories);
		waitFor(() -> texts(cats).contains("Baby care"));
		// Changing the static search field's text starts a search; the home list then shows
		// product rows, which titles() reads.
		MyFragment.etSearch.setText("cream");
		waitFor(() -> texts(cats).contains("Hand cream"));
		assertEquals(Arrays.asList("Sun cream SPF 50", "Hand cream", "Nappy cream"), titles(cats));
		// Position 1 of the three results is Hand cream, whose product id is 106.
		tap(cats, 1);
		assertEquals(106, started("ProductsDetailsActivity").getLongExtra("pro_det_id", 0));

		main.findViewById(R.id.view_voice_search).performClick();
		// The voice button asks for speech recognition with startActivityForResult; receiveResult
		// then feeds back the recognised words as EXTRA_RESULTS.
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		ArrayList<String> heard = new ArrayList<String>(Arrays.asList("shampoo"));
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		waitFor(() -> texts(cats).contains("Baby shampoo"));
		// The first recognised phrase is copied into the search field, which runs the same text
		// search.
		assertEquals("shampoo", MyFragment.etSearch.getText().toString());
		assertEquals(Arrays.asList("Baby shampoo"), titles(cats));
	}

	@Test
	public void searchNeedsThreeLettersAndClearingBringsTheCategoriesBack() {
		MainActivity main = openTab(1);
		ListView cats = main.findViewById(R.id.homeFrag_list_categories);
		waitFor(() -> texts(cats).contains("Baby care"));
		// Going down a level and back first makes sure the search below works on a list that has
		// been drawn again.
		tap(cats, 0); // down a level and back: the top list renders again
		waitFor(() -> texts(cats).contains("Pain relief"));
		back(main);
		waitFor(() -> texts(cats).contains("Baby care"));
		MyFragment.etSearch.setText("cr");
		// After idling 1.5 s with only two letters, the categories are still there, so no search
		// has run.
		idle(1500);
		assertTrue(texts(cats).contains("Medicines"));
		MyFragment.etSearch.setText("cre");
		waitFor(() -> texts(cats).contains("Hand cream"));
		assertFalse(texts(cats).contains("Medicines"));
		// "cr" sent no request and "cre" sent exactly one, so the plain-HTTP log holds "prosearch"
		// once.
		assertEquals(1, java.util.Collections.frequency(server.plainHttp(), "prosearch")); // one search a change
		// An empty query brings the category list back instead of searching.
		MyFragment.etSearch.setText("");
		waitFor(() -> texts(cats).contains("Medicines"));
		assertFalse(texts(cats).contains("Hand cream"));
	}

	@Test
	public void productListAsAListWithoutPricesAndItsOwnSearch() {
		MainActivity main = openTab(1);
		// These settings are written after the tab opens but before the category tap, so they
		// apply to the product list opened next.
		settings().putString("PRO", "list").putBoolean("is_price_visible", false).commit();
		ListView cats = main.findViewById(R.id.homeFrag_list_categories);
		waitFor(() -> texts(cats).contains("Personal care"));
		tap(cats, 1);
		// An ActivityController keeps hold of the screen so the test can run its stop and restart
		// lifecycle below.
		ActivityController<ProducttListActivity> screen = Robolectric.buildActivity(ProducttListActivity.class,
				started("ProducttListActivity")).setup();
		ProducttListActivity list = screen.get();
		ListView rows = list.findViewById(R.id.home_lv_products);
		waitFor(() -> texts(rows).contains("Hand cream"));
		assertEquals(Arrays.asList("Sun cream SPF 50", "Hand cream"), titles(rows));
		// With PRO=list the grid view is hidden, and with is_price_visible=false no row shows "45
		// EGP".
		assertFalse(list.findViewById(R.id.home_grid_products).isShown());
		assertFalse(texts(rows).contains("45 EGP"));
		EditText search = list.findViewById(R.id.view_et_search);
		search.setText("sun");
		waitFor(() -> !texts(rows).contains("Hand cream"));
		assertEquals(Arrays.asList("Sun cream SPF 50"), titles(rows));
		// a found product's details and back: the search results stay
		tap(rows, 0);
		assertEquals(105, started("ProductsDetailsActivity").getLongExtra("pro_det_id", 0));
		Object found = rows.getAdapter();
		// Stopping and resuming the list screen gives the ListView a new adapter; the wait on that
		// identity change makes sure the refresh has happened before the rows are checked for the
		// filtered result.
		screen.pause().stop().restart().resume();
		waitFor(() -> rows.getAdapter() != found);
		assertEquals(Arrays.asList("Sun cream SPF 50"), titles(rows));
		search.setText("");
		waitFor(() -> texts(rows).contains("Hand cream"));
	}

	@Test
	public void productDetailsAndItsPhotosFullScreenWithSaving() throws Exception {
		ProductsDetailsActivity details = details();
		assertEquals("Paracetamol 500 mg", details.txtTitle.getText().toString());
		assertTrue(texts(root(details)).containsAll(Arrays.asList("15 EGP", "Relieves headache and lowers fever. Up to 4 tablets a day.")));
		ViewPager pager = details.findViewById(R.id.a_pager);
		waitFor(() -> pager.getChildCount() > 0);
		// Three pages: the product's own image and its two photos. The counter text shows the same
		// number.
		assertEquals(3, pager.getAdapter().getCount()); // its image and its two photos
		assertEquals("3", ((TextView) details.findViewById(R.id.a_vp_imgNum)).getText().toString());
		pager.getChildAt(0).findViewById(R.id.view_item_sliv).performClick();
		Intent intent = started("ProductImagesAct");
		assertEquals(101, intent.getLongExtra("id", 0));
		ProductImagesAct photos = launch(intent);
		ViewPager full = photos.findViewById(R.id.view_fullscreen_vpager);
		// Saving is only tried once the first full-screen page exists and its zoomable image has a
		// drawable.
		waitFor(() -> full.getAdapter() != null && full.getChildCount() > 0
				&& ((ImageView) full.getChildAt(0).findViewById(R.id.view_item_imageZooming)).getDrawable() != null);
		assertEquals(3, full.getAdapter().getCount());
		// Images are saved into a folder named after the app under external storage.
		File folder = new File(android.os.Environment.getExternalStorageDirectory(), app().getString(R.string.app_name));
		full.getChildAt(0).findViewById(R.id.view_item_saveimage).performClick();
		assertEquals(app().getString(R.string.succ_saved_at), ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		// Exactly one non-empty file must be there after one save.
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		// a file where the folder should be: the image cannot be written, and the user is told so
		assertTrue(saved[0].delete() && folder.delete() && folder.createNewFile());
		full.getChildAt(0).findViewById(R.id.view_item_saveimage).performClick();
		assertEquals(app().getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void askTheStoreChecksTheFormThenSendsTheQuestion() throws Exception {
		ProductsDetailsActivity details = details();
		details.findViewById(R.id.proDetails_btn_askOurTeam).performClick();
		EditText name = details.findViewById(R.id.proDetails_et_name), email = details.findViewById(R.id.proDetails_et_email),
				question = details.findViewById(R.id.proDetails_et_question);
		View send = details.findViewById(R.id.proDetails_btn_send);
		send.performClick();
		// The form checks its fields in this order: question, e-mail present, e-mail well formed,
		// name. Each click reports only the first problem.
		assertEquals(app().getString(R.string.enter_question), question.getError().toString());
		question.setText("Is it safe for children?");
		send.performClick();
		assertEquals(app().getString(R.string.enter_email), email.getError().toString());
		email.setText("sara@mail");
		send.performClick();
		assertEquals(app().getString(R.string.enter_correct_mail), email.getError().toString());
		email.setText("sara@mail.example");
		send.performClick();
		assertEquals(app().getString(R.string.enter_name), name.getError().toString());
		// While a field is invalid nothing is sent to the server.
		assertTrue(server.writes("askstuff").isEmpty());
		name.setText("Sara");
		send.performClick();
		waitFor(() -> app().getString(R.string.suc_qus).equals(ShadowToast.getTextOfLatestToast()));
		// The recorded write carries the product id 101 along with the three fields, in that order
		// in the assertion.
		Map<String, String> asked = server.writes("askstuff").get(0);
		assertEquals(Arrays.asList("101", "Sara", "sara@mail.example", "Is it safe for children?"),
				Arrays.asList(asked.get("proid"), asked.get("name"), asked.get("email"), asked.get("ques")));
		// A sent question clears its field.
		assertEquals("", question.getText().toString());
		assertFalse(server.plainHttp().contains("askstuff")); // name and e-mail go over https

		// with the store out of reach the question is reported unsent and stays in the form
		server.stop();
		question.setText("And for babies?");
		email.setText("sara@mail.example");
		name.setText("Sara");
		send.performClick();
		boolean told = waitFor(() -> app().getString(R.string.not_fine).equals(ShadowToast.getTextOfLatestToast()));
		// The server is started again before the assertion, so a failed assertion cannot leave it
		// stopped for later tests.
		server.start();
		assertTrue(told);
		// An unsent question keeps its text so the user can try again.
		assertEquals("And for babies?", question.getText().toString());
	}

	@Test
	public void wishButtonOfTheDetailsAddsThenRemoves() {
		ProductsDetailsActivity details = details();
		ImageButton wish = details.findViewById(R.id.proDetails_btn_wishOp);
		// shows() compares constant states, so a background loaded from the same drawable resource
		// matches.
		assertTrue(shows(wish.getBackground(), R.drawable.wish_add));
		wish.performClick();
		waitFor(() -> app().getString(R.string.succ_addto_wish).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shows(wish.getBackground(), R.drawable.wish_delete));
		// After one add the wish counter reads "1" and is visible; after the removal it is hidden.
		assertEquals("1", details.txtWish.getText().toString());
		assertTrue(details.txtWish.isShown());
		wish.performClick();
		waitFor(() -> app().getString(R.string.succ_remove_wish).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shows(wish.getBackground(), R.drawable.wish_add));
		assertFalse(details.txtWish.isShown());
	}

	@Test
	public void wishButtonOfAProductRowAddsThenRemoves() {
		MainActivity main = openTab(14);
		ListView rows = main.findViewById(R.id.products_list);
		waitFor(() -> rows.getChildCount() > 1);
		ImageButton wish = rows.getChildAt(1).findViewById(R.id.proItem_btn_wish);
		TextView count = main.getActionBar().getCustomView().findViewById(R.id.custom_txt_wishNum);
		wish.performClick();
		waitFor(() -> app().getString(R.string.succ_addto_wish).equals(ShadowToast.getTextOfLatestToast()));
		// After a short idle the button is looked up again from the row at position 1, so the
		// check reads whatever view the list now shows.
		idle(300);
		ImageButton shown = rows.getChildAt(1).findViewById(R.id.proItem_btn_wish);
		assertTrue(shows(shown.getDrawable(), R.drawable.wish_delete));
		// The action bar's wish counter follows changes made from a product row, not only from the
		// details screen.
		assertEquals("1", count.getText().toString());
		shown.performClick();
		waitFor(() -> app().getString(R.string.succ_remove_wish).equals(ShadowToast.getTextOfLatestToast()));
		idle(300);
		assertTrue(shows(((ImageButton) rows.getChildAt(1).findViewById(R.id.proItem_btn_wish)).getDrawable(), R.drawable.wish_add));
		assertFalse(count.isShown());
	}

	@Test
	public void availabilityPerWarehouseAndDirectionsToOne() {
		ProductsDetailsActivity details = details();
		details.findViewById(R.id.proDetails_aval).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView stores = dialog.findViewById(R.id.aval_listview);
		waitFor(() -> texts(stores).contains("North depot"));
		assertTrue(texts(stores).containsAll(Arrays.asList("Main warehouse", "40", "12")));
		// The total is the sum of the per-warehouse quantities: 40 + 12 = 52, shown as the float
		// "52.0".
		assertEquals("52.0", ((TextView) dialog.findViewById(R.id.aval_tv_sum)).getText().toString());

		LocationManager lm = app().getSystemService(LocationManager.class);
		// With both providers off, opening the map shows an alert instead of a route.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		tap(stores, 0);
		launch(started("AvalMapNavigator"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // location is off
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		tap(stores, 0);
		launch(started("AvalMapNavigator"));
		// With GPS on but no last known location, the map screen reports it cannot get the
		// location.
		assertEquals(app().getString(R.string.cant_get_loc), ShadowToast.getTextOfLatestToast()); // no fix yet
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.0);
		here.setLongitude(31.0);
		// Once a fix at 30.0, 31.0 exists, a route is drawn.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		tap(stores, 0);
		AvalMapNavigator nav = launch(started("AvalMapNavigator"));
		GoogleMap map = ((SupportMapFragment) nav.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		waitFor(() -> !map.getPolylines().isEmpty());
		List<LatLng> route = map.getPolylines().get(0).getPoints();
		assertEquals(30.0, route.get(0).latitude, 1e-6);
		// The route starts at the device's latitude (30.0) and ends at the warehouse's longitude
		// (31.2357).
		assertEquals(31.2357, route.get(route.size() - 1).longitude, 1e-6);
		assertTrue(map.isMyLocationEnabled());
	}

	@Test
	public void callTheStoreFromTheDetails() {
		ProductsDetailsActivity details = details();
		details.findViewById(R.id.proDetails_btn_call).performClick();
		PhonePopup popup = (PhonePopup) ShadowDialog.getLatestDialog();
		// The popup lists mobile, phone and hotline in that order; its "line" button dials the
		// phone number.
		assertEquals(Arrays.asList("Mobile: 01001234000", "Phone: 0223456789", "Hotline: 19999"), texts(popup.getWindow().getDecorView()));
		popup.findViewById(R.id.phone_btn_line).performClick();
		Intent dial = started(Intent.ACTION_DIAL);
		assertEquals("tel:0223456789", dial.getDataString());
		// A call is also reported to the server with the product id, checked once the write
		// arrives.
		waitFor(() -> !server.writes("procall").isEmpty());
		assertEquals("101", server.writes("procall").get(0).get("proid"));
	}

	@Test
	public void shareAndWishAProductAfterAnotherOnesDetails() throws Exception {
		// Product 103 is put on the wishlist by a direct request for this device before any screen
		// opens, so the wishlist has one row.
		new URL("http://127.0.0.1/services?action=addwishlist&stid=25&clientkey=" + DEVICE + "&proid=103").openStream().close();
		ProductsDetailsActivity details = details();
		// a second product's details opened from the first, through the wishlist, then closed
		details.btnWish.performClick();
		WishListActivity wishes = launch(started("WishListActivity"));
		waitFor(() -> ((ListView) wishes.findViewById(R.id.wishlist_lv_products)).getChildCount() == 1);
		tap(wishes.findViewById(R.id.wishlist_lv_products), 0);
		ProductsDetailsActivity other = launch(started("ProductsDetailsActivity"));
		waitFor(() -> texts(root(other)).contains("30 EGP"));
		other.finish();
		details.findViewById(R.id.proDetails_btn_share).performClick();
		Intent share = started(Intent.ACTION_SEND);
		assertEquals("Paracetamol 500 mg", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text is the product share link with id 101 appended, which shows the first
		// screen still acts for its own product.
		assertEquals(StaticData.SHARE_LINK_PRO + "101", share.getStringExtra(Intent.EXTRA_TEXT));
		waitFor(() -> !server.writes("proshare").isEmpty());
		assertEquals("101", server.writes("proshare").get(0).get("proid"));
		// its wish button wishes its own product (103 is wished already), and the answer reaches this screen
		details.findViewById(R.id.proDetails_btn_wishOp).performClick();
		assertTrue(waitFor(() -> app().getString(R.string.succ_addto_wish).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void mostVisitedProductsByViewCount() {
		MainActivity main = openTab(14);
		ListView rows = main.findViewById(R.id.products_list);
		waitFor(() -> rows.getChildCount() > 2);
		// Rows are ordered by view count, so Cough syrup (103) comes first and Paracetamol (101)
		// second, which details() relies on.
		assertEquals(Arrays.asList("Cough syrup", "Paracetamol 500 mg", "Sun cream SPF 50"), titles(rows).subList(0, 3));
		// The request carrying the device key is absent from the plain-HTTP log.
		assertFalse(server.plainHttp().contains("mustpro")); // the device's key goes over https
		tap(rows, 0);
		Intent intent = started("ProductsDetailsActivity");
		assertEquals(103, intent.getLongExtra("pro_det_id", 0));
		assertEquals("Cough syrup", intent.getStringExtra("title"));
	}

	@Test
	public void whatsNewMixesProductsAndServices() {
		MainActivity main = openTab(6);
		ListView rows = main.findViewById(R.id.whatsnew_listview);
		waitFor(() -> texts(rows).contains("Blood pressure check"));
		assertTrue(texts(rows).containsAll(Arrays.asList("Sun cream SPF 50", "Cough syrup")));
		tap(rows, 0);
		// Row 0 is a product (105) and opens product details; row 1 is a service (201) and opens
		// service details.
		assertEquals(105, started("ProductsDetailsActivity").getLongExtra("pro_det_id", 0));
		tap(rows, 1);
		assertEquals(201, started("ServiceDetailsActivity").getLongExtra("id", 0));
	}

	@Test
	public void brandsOpenTheirProductsAndLinks() {
		MainActivity main = openTab(9);
		AdapterView<?> grid = main.findViewById(R.id.brands_gride_view);
		waitFor(() -> texts(grid).contains("Sunleaf"));
		// Tapping a brand's text area opens the brand's link in the browser, while tapping the
		// grid item opens its products.
		grid.getChildAt(1).findViewById(R.id.item_brands_textlayout).performClick();
		assertEquals("http://nordpharm.example", started(Intent.ACTION_VIEW).getDataString());
		tap(grid, 1);
		Intent intent = started("ProducttListActivity");
		// The product list is told it lists a brand's products through the StaticData.PRO_TYPE
		// extra.
		assertEquals("brand", intent.getStringExtra(StaticData.PRO_TYPE));
		ProducttListActivity list = launch(intent);
		waitFor(() -> texts(root(list)).contains("Nappy cream"));
		assertTrue(texts(root(list)).containsAll(Arrays.asList("Nordpharm", "Ibuprofen 200 mg", "Hand cream")));
	}

	@Test
	public void partnersOpenTheirLinks() {
		MainActivity main = openTab(7);
		ViewGroup grid = main.findViewById(R.id.partner_grid);
		waitFor(() -> texts(grid).contains("Care Insurance"));
		assertTrue(texts(grid).contains("City Hospital"));
		// Tapping the second partner cell opens that partner's link.
		grid.getChildAt(1).performClick();
		assertEquals("http://careinsurance.example", started(Intent.ACTION_VIEW).getDataString());
	}

	@Test
	public void wishlistScreenOpensBuysAndOrdersAll() throws Exception {
		WishListActivity wishes = wishlist(101, 103);
		ListView rows = wishes.findViewById(R.id.wishlist_lv_products);
		assertTrue(texts(rows).containsAll(Arrays.asList("Paracetamol 500 mg", "Cough syrup", "30 EGP")));
		tap(rows, 1);
		assertEquals(103, started("ProductsDetailsActivity").getLongExtra("pro_det_id", 0));
		rows.getChildAt(0).findViewById(R.id.wishItem_btn_buy).performClick();
		// Buy on a wished row opens the phone popup; it is dismissed so it does not get in the way
		// of the next step.
		assertTrue(ShadowDialog.getLatestDialog() instanceof PhonePopup);
		ShadowDialog.getLatestDialog().dismiss();
		wishes.findViewById(R.id.wish_btn_order).performClick();
		Intent order = started("MainActivity");
		// Ordering all starts MainActivity in "orderlist" mode, fills App.orderData with both
		// wished products (101 first) and finishes the wishlist.
		assertEquals("orderlist", order.getStringExtra(MainActivity.EXTRAS_ACTION_ACTIVITY));
		assertEquals(2, App.orderData.size());
		assertEquals(101, App.orderData.get(0).getPorId());
		assertTrue(wishes.isFinishing());
	}

	@Test
	public void removingWishesDownToAnEmptyList() throws Exception {
		WishListActivity wishes = wishlist(101, 103);
		ListView rows = wishes.findViewById(R.id.wishlist_lv_products);
		// The first pass leaves 1 row and the second leaves 0; each time the top row is removed
		// through its confirm dialog.
		for (int left = 1; left >= 0; left--) {
			rows.getChildAt(0).findViewById(R.id.wishItem_btn_removeFromWish).performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals(app().getString(R.string.confirm_dialog_wish), texts(confirm.getWindow().getDecorView()).get(0));
			confirm.findViewById(R.id.close_btn_ok).performClick();
			// The lambda needs an effectively final copy of the loop counter.
			int n = left;
			waitFor(() -> rows.getChildCount() == n);
			assertEquals(app().getString(R.string.succ_remove_wish), ShadowToast.getTextOfLatestToast());
			// The "wish" preferences keep the count in step with the rows shown.
			assertEquals(n, app().getSharedPreferences("wish", 0).getInt("count", -1));
		}
		assertEquals(Arrays.asList(), texts(rows));
		// An empty wishlist hides the order button.
		assertFalse(wishes.findViewById(R.id.wish_btn_order).isShown());
	}

	/** The wishlist screen, from the main screen's bar, with these products wished by the device. */
	private static WishListActivity wishlist(long... ids) throws Exception {
		for (long id : ids)
			new URL("http://127.0.0.1/services?action=addwishlist&stid=25&clientkey=" + DEVICE + "&proid=" + id).openStream().close();
		MainActivity main = (MainActivity) startApp();
		main.getActionBar().getCustomView().findViewById(R.id.titleBarBtnWish).performClick();
		WishListActivity wishes = launch(started("WishListActivity"));
		ListView rows = wishes.findViewById(R.id.wishlist_lv_products);
		// Returns only once every requested product has a row, so callers can index rows right
		// away.
		waitFor(() -> rows.getChildCount() == ids.length);
		return wishes;
	}

	/** Most visited (tab 14), second row: the details of Paracetamol 500 mg (101), loaded. */
	private static ProductsDetailsActivity details() {
		MainActivity main = openTab(14);
		ListView rows = main.findViewById(R.id.products_list);
		waitFor(() -> rows.getChildCount() > 1);
		tap(rows, 1);
		ProductsDetailsActivity details = launch(started("ProductsDetailsActivity"));
		// The price text shows the details have loaded, not just that the screen was created.
		waitFor(() -> texts(root(details)).contains("15 EGP"));
		return details;
	}

	/** The back key on the catalogue's home. */
	static void back(MainActivity main) {
		// The key goes to the tab fragment's root view instead of Activity.onBackPressed, and only
		// an ACTION_DOWN event is sent.
		main.getFragmentManager().findFragmentById(R.id.tab_container).getView()
				.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static SharedPreferences.Editor settings() {
		// Returns an uncommitted editor; callers chain their puts and commit themselves.
		return app().getSharedPreferences("settings_pref", 0).edit();
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	static void tap(AdapterView<?> v, int pos) {
		// The position is also used as a child index, which matches only while the list is
		// scrolled to its top; the 200 ms idle lets the work posted by the click run.
		v.performItemClick(v.getChildAt(pos), pos, v.getItemIdAtPosition(pos));
		idle(200);
	}

	/** The activity the app started last, once it names that class or action. */
	static Intent started(String name) {
		waitFor(() -> {
			// Peeking leaves the intent queued while it does not match yet; the matching intent
			// must be at the head of the queue, because an earlier, unmatched one is not skipped.
			Intent i = shadowOf(app()).peekNextStartedActivity();
			// A name matches either the action exactly or the end of the component's class name,
			// so both short class names and actions like ACTION_DIAL work.
			return i != null && (name.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().endsWith(name));
		});
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The product titles of the rows shown. */
	static List<String> titles(ViewGroup rows) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++)
			out.add(((TextView) rows.getChildAt(i).findViewById(R.id.proItem_txt_title)).getText().toString());
		return out;
	}

	static boolean shows(android.graphics.drawable.Drawable d, int res) {
		// Drawables loaded from the same resource share a ConstantState, so comparing states
		// checks which resource is shown without comparing pixels.
		return d.getConstantState() == app().getDrawable(res).getConstantState();
	}
}
