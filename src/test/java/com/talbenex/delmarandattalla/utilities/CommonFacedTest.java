/*
 * Robolectric tests that feed JSON text shaped like server answers straight into CommonFaced's
 * parsers and check, field by field, the models they build: menu tabs from a pages answer, and
 * products from a product list. Each test makes a fresh CommonFaced, so a renamed JSON key or
 * model getter fails here.
 */
package com.talbenex.delmarandattalla.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.models.TabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Parsing only: a plain Application, so the app's own start-up does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonFacedTest {

	@Test
	public void pagesAnswerBecomesMenuTabs() {
		ArrayList<TabModel> tabs = new CommonFaced().getPages("["
				+ "{\"num\":3,\"order\":4,\"name\":\"offers\",\"enname\":\"Offers\",\"arname\":\"Ar offers\","
				+ "\"type\":2,\"selected\":false,\"req\":true},"
				+ "{\"num\":1,\"order\":1,\"name\":\"home\",\"enname\":\"Home\",\"arname\":\"Ar home\","
				+ "\"type\":1,\"selected\":true,\"req\":false}]");
		// The parser's order is not asserted, so the list is sorted by TabModel's natural order
		// first. Home (num 1, order 1) comes before offers (num 3, order 4) whichever of the two
		// the comparison uses.
		Collections.sort(tabs);

		TabModel home = tabs.get(0), offers = tabs.get(1);
		assertEquals(1, home.getId());
		assertEquals(1, home.getPosition());
		assertEquals("home", home.getTag());
		assertEquals("Home", home.getTitle());
		assertEquals("Ar home", home.getTitleAr());
		assertEquals(1, home.getType());
		// The JSON key selected is read through getVisibility and req through isRequireLogin, as
		// the opposite true/false pairs of the two tabs show.
		assertTrue(home.getVisibility());
		assertFalse(home.isRequireLogin());
		assertEquals(3, offers.getId());
		assertEquals(4, offers.getPosition());
		assertEquals(2, offers.getType());
		assertFalse(offers.getVisibility());
		assertTrue(offers.isRequireLogin());
	}

	@Test
	public void productListAnswerBecomesProducts() {
		ArrayList<Products> products = new CommonFaced().getProducts("[{\"xprice\":12.5,\"id\":7,"
				+ "\"title\":\"Soap\",\"desc\":\"Olive soap\",\"image\":\"p7.png\",\"price\":\"12.50 $\","
				+ "\"wish\":true,\"oldprice\":\"15.00 $\"}]");

		Products p = products.get(0);
		assertEquals(1, products.size());
		assertEquals(7, p.getPorId());
		assertEquals("Soap", p.getTitle());
		assertEquals("Olive soap", p.getDesc());
		// The parser puts StaticData.IMAGE_URL in front of the bare image name, while the price
		// strings pass through as sent.
		assertEquals(StaticData.IMAGE_URL + "p7.png", p.getImage());
		assertEquals("12.50 $", p.getPrice());
		assertEquals("15.00 $", p.getOldPrice());
		// A delta of 0 asks for an exact match, which 12.5 allows because it is exact in binary.
		assertEquals(12.5, p.getXprice(), 0);
		assertTrue(p.isWish());
		// The JSON has no quantity, and the parsed product defaults to the string "1".
		assertEquals("1", p.getQuantity());
	}

	@Test
	public void productWithoutXpriceEndsTheList() {
		// The second object lacks xprice, and only the first product is expected back. Parsing
		// stops at the second object rather than skipping it, so the third object, which has
		// xprice again, is dropped too.
		ArrayList<Products> products = new CommonFaced().getProducts("["
				+ "{\"xprice\":1,\"id\":1,\"title\":\"a\",\"desc\":\"\",\"image\":\"a.png\",\"price\":\"1\",\"wish\":false,\"oldprice\":\"\"},"
				+ "{\"id\":2,\"title\":\"b\",\"desc\":\"\",\"image\":\"b.png\",\"price\":\"2\",\"wish\":false,\"oldprice\":\"\"},"
				+ "{\"xprice\":3,\"id\":3,\"title\":\"c\",\"desc\":\"\",\"image\":\"c.png\",\"price\":\"3\",\"wish\":false,\"oldprice\":\"\"}]");

		assertEquals(1, products.size());
		assertEquals(1, products.get(0).getPorId());
	}
}
