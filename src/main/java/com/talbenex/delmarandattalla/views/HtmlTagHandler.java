package com.talbenex.delmarandattalla.views;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * List tags for Html.fromHtml. Html itself renders ul and li, each item with a bullet; ol reaches
 * this handler, which numbers its items instead.
 */
public class HtmlTagHandler implements Html.TagHandler {
	// where each open ol starts in the output
	private final Deque<Integer> listStarts = new ArrayDeque<Integer>();

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (!tag.equalsIgnoreCase("ol"))
			return;
		if (opening) {
			listStarts.push(output.length());
			return;
		}
		// the items' bullets, in the order of the items
		BulletSpan[] items = output.getSpans(listStarts.pop(), output.length(), BulletSpan.class);
		for (int i = 0; i < items.length; i++) {
			int start = output.getSpanStart(items[i]);
			output.removeSpan(items[i]);
			output.insert(start, (i + 1) + ". ");
		}
	}
}
