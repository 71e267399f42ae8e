/*
 * Checks the content tabs of the main screen by opening a tab number, reading the texts and images
 * of its pages, rows or grid cells, and following the intents that taps start. pageTexts moves a
 * ViewPager to each page in turn and collects the texts of the page shownPage finds at that
 * position. image() tells whether an ImageView has a drawable yet, and tests call it inside
 * waitFor because the images appear some time after the views.
 */
package com.talbenex.delmarandattalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.origamilabs.library.views.StaggeredGridView;
import com.talbenex.delmarandattalla.views.AlbumImagesActivity;
import com.talbenex.delmarandattalla.views.PhotoAlbum_FullScSlider;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** D. Content tabs: slider, videos, staff, gallery, photo albums, new photos, news, about us. */
public class ContentTest extends StoreTestBase {

	@Test
	public void sliderPagesTheSlidesWithItsIndicator() {
		MainActivity main = openTab(22);
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_fullscreen_vpager);
		assertEquals(List.of("Winter pack: save 10 EGP", "Free blood pressure check", "Sun care duo"), pageTexts(pager));
		CirclePageIndicator indicator = (CirclePageIndicator) main.findViewById(R.id.view_fullscreen_indicator);
		// Moving the indicator moves the pager with it to page 2.
		indicator.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void videosShowThumbnailsAndATapPlaysTheVideo() {
		MainActivity main = openTab(13);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.videowFragment_list);
		assertEquals(2, grid.getChildCount());
		assertTrue(waitFor(() -> image(grid.getChildAt(0), R.id.item_grid_iv) && image(grid.getChildAt(1), R.id.item_grid_iv)));
		// Tapping the second thumbnail opens that video's embed link with a browser intent.
		grid.performItemClick(grid.getChildAt(1), 1, 2);
		Intent play = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://www.youtube.com/embed/Tr4kW8nZ1cD?autoplay=1&vq=small", play.getDataString());
	}

	@Test
	public void staffShowTheirCallAndSocialLinks() {
		MainActivity main = openTab(15);
		StaggeredGridView grid = (StaggeredGridView) main.findViewById(R.id.grid_staff);
		// Each staff card lists name, role, mobile and only the social links that person has;
		// Karim's card has no Facebook or LinkedIn.
		assertEquals(List.of("Dr. Mona Adel", "Head pharmacist", "01001112223", "Facebook", "LinkedIn"), texts(grid.getChildAt(0)));
		View karim = grid.getChildAt(1);
		assertEquals(List.of("Karim Fathy", "Delivery lead", "01224445556", "Twitter"), texts(karim));
		// The mobile button places the call directly (ACTION_CALL), not through the dialer.
		karim.findViewById(R.id.stuffItem_btn_mobile).performClick();
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01224445556", call.getDataString());
		karim.findViewById(R.id.staffItem_btn_empTwitter).performClick();
		assertEquals("http://twitter.example/karim", shadowOf(app()).getNextStartedActivity().getDataString());
		grid.getChildAt(0).findViewById(R.id.stuffItem_btn_empLinkedIn).performClick();
		assertEquals("http://linkedin.example/mona", shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void galleryPagesTheImagesWithTheirDescriptions() {
		MainActivity main = openTab(8);
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_fullscreen_vpager);
		assertEquals(List.of("Downtown branch", "Our delivery team", "Winter pack"), pageTexts(pager));
		assertTrue(waitFor(() -> image(shownPage(pager), R.id.view_item_sliv)));
	}

	@Test
	public void albumPhotosOpenInTheSliderAndAreShared() {
		MainActivity main = openTab(19);
		StaggeredGridView albums = (StaggeredGridView) main.findViewById(R.id.staggeredGridView1);
		assertEquals(List.of("Events", "Moments from our events"), texts(albums.getChildAt(1)));
		// The second album opens its own photo grid, titled with the album name.
		albums.getChildAt(1).performClick();
		AlbumImagesActivity album = next();
		assertEquals("Events", album.txtTitle.getText().toString());
		AdapterView<?> photos = (AdapterView<?>) album.findViewById(R.id.album_grid_view);
		assertTrue(waitFor(() -> photos.getChildCount() == 2));
		// Tapping photo position 1 opens the slider at page 1 of the album's 2; the shared link
		// ends with 74, the id passed with the tap.
		photos.performItemClick(photos.getChildAt(1), 1, 74);
		PhotoAlbum_FullScSlider slider = next();
		ViewPager pager = (ViewPager) slider.findViewById(R.id.view_fullscreen_vpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, pager.getAdapter().getCount());
		shownPage(pager).findViewById(R.id.item_btn_share).performClick();
		assertEquals("http://shop.example/share/photo/74",
				shadowOf(app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void newPhotosOpenInTheSliderAtTheTappedPhoto() {
		MainActivity main = openTab(32);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.newphotos_gridview);
		assertEquals(4, grid.getChildCount());
		assertTrue(waitFor(() -> image(grid.getChildAt(3), R.id.item_grid_iv)));
		// The slider opens with all 4 new photos and starts at the tapped position, 2.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		Activity slider = next();
		ViewPager pager = (ViewPager) slider.findViewById(R.id.view_fullscreen_vpager);
		assertTrue(waitFor(() -> pager.getAdapter() != null));
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals(List.of("Our branches"), texts(shownPage(pager)));
	}

	@Test
	public void newsListsTheItemsAndSharesOne() {
		MainActivity main = openTab(4);
		ViewGroup list = (ViewGroup) main.findViewById(R.id.newsFrag_list_news);
		// Rows run in list order, each giving title, text, date and the share label.
		assertEquals(List.of("New branch in Heliopolis", "Open every day from 9 am to midnight.", "2024-03-01", "Share",
				"Home delivery in one hour", "Order through the app and get it within the hour.", "2024-01-15", "Share"),
				texts(list));
		// Row 1's share sends the link of news item 2.
		list.getChildAt(1).findViewById(R.id.item_news__btn_share).performClick();
		assertEquals("http://shop.example/share/news/2",
				shadowOf(app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutUsShowsItsTextAndImage() {
		MainActivity main = openTab(5);
		assertEquals("Cedar Pharmacy", ((TextView) main.findViewById(R.id.about_txt_title)).getText().toString());
		String about = ((TextView) main.findViewById(R.id.about_txt_desc)).getText().toString();
		// Passing the text as the message shows the actual description if the check fails.
		assertTrue(about, about.startsWith("A family pharmacy since 1998 with two branches in Cairo."));
		assertTrue(about.contains("Pharmacists on duty every day."));
		// The description has no "<", so its markup has been removed before display.
		assertFalse(about.contains("<"));
		assertTrue(waitFor(() -> image(main.findViewById(R.id.about_scroll), R.id.view_detail_iv)));
	}

	private static boolean image(View parent, int id) {
		return ((ImageView) parent.findViewById(id)).getDrawable() != null;
	}

	/** The texts of the pager's pages, in page order. */
	private static List<String> pageTexts(ViewPager pager) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Jumping without the smooth scroll and idling lets the page be laid out at its final
			// place before shownPage looks for it; the pager is left on the last page.
			pager.setCurrentItem(i, false);
			idle(100);
			out.addAll(texts(shownPage(pager)));
		}
		return out;
	}

	/** The page of the current item (where a scroll to it ends). */
	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth())
				return pager.getChildAt(i);
		// No child at that offset means the page has not been laid out yet.
		throw new AssertionError("no page shown");
	}
}
