package com.talbenex.delmarandattalla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talbenex.delmarandattalla.models.TabModel;
import com.talbenex.delmarandattalla.views.SlidList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app on the store stand-in as a phone would, opens the menu entry named by -Dscreen
 * (its title or its fragment's class name), prints what the screen shows and writes its picture under
 * target/screens/.  mvn test -Dtest=StartApp -Dscreen=Offers
 */
public class StartApp extends StoreTestBase {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		String screen = System.getProperty("screen", "");
		Activity shown = startApp();
		if (shown instanceof MainActivity && !screen.isEmpty()) {
			TabModel tab = null;
			for (TabModel t : SlidList.visibletabs)
				if (t.getTitle().equalsIgnoreCase(screen) || t.getFragment().getClass().getSimpleName().equalsIgnoreCase(screen))
					tab = t;
			if (tab == null)
				throw new AssertionError("no menu entry " + screen + "; the menu has " + menu());
			openTab((MainActivity) shown, tab.getId());
			if (shadowOf(app()).peekNextStartedActivity() != null)
				shown = next(); // the screen the entry opened instead, e.g. the login for a section that requires it
		}
		idle(2000);
		System.out.println("Menu: " + menu());
		System.out.println("Screen " + (screen.isEmpty() ? "" : screen + ", ") + shown.getClass().getSimpleName() + ":");
		View root = shown.getWindow().getDecorView();
		for (String text : texts(root))
			System.out.println("  " + text);
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screens/" + (screen.isEmpty() ? "start" : screen.replaceAll("\\W", "_")) + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	private static String menu() {
		StringBuilder titles = new StringBuilder();
		for (TabModel t : SlidList.visibletabs)
			titles.append(titles.length() == 0 ? "" : ", ").append(t.getTitle());
		return titles.toString();
	}
}
