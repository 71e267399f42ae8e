package com.talbenex.delmarandattalla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.talbenex.delmarandattalla.views.SlidList;
import com.talbenex.delmarandattalla.views.SplashAct;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StoreServer;

/**
 * The host's part for the tests: the store stand-in runs before the app is created (App.onCreate loads the
 * settings), https reaches its plain port 443, the device has an id, and the main looper is driven in real time
 * so that AQuery's and Picasso's background answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {
	protected static final String DEVICE = "device-test-1";
	protected static StoreServer server;

	@BeforeClass
	public static void startStore() throws Exception {
		server = new StoreServer();
		server.start();
		AjaxCallback.setSSF(PlainSocketFactory.getSocketFactory());
		plainHttps();
	}

	@AfterClass
	public static void stopStore() {
		server.stop();
	}

	@Before
	public void freshProcess() throws Exception {
		server.reset();
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		// static state lives as long as the process: each test is a new process
		App.hasExtras = false;
		App.homeCats.clear();
	}

	@After
	public void stopFetches() {
		// AQuery's fetches and its queue of images on their way are static too: an image still loading when a test
		// ends would hold its URL for the next test
		AjaxCallback.cancel();
		BitmapAjaxCallback.clearCache();
	}

	@After
	public void resetParse() throws Exception {
		// Parse keeps static state across the tests of one sandbox, and a second Parse.initialize throws.
		Class<?> parse = Class.forName("com.parse.Parse");
		java.lang.reflect.Field queue = parse.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		Class<?> core = Class.forName("com.parse.ParseCorePlugins");
		java.lang.reflect.Method instance = core.getDeclaredMethod("getInstance");
		instance.setAccessible(true);
		java.lang.reflect.Method coreReset = core.getDeclaredMethod("reset");
		coreReset.setAccessible(true);
		coreReset.invoke(instance.invoke(null));
		java.lang.reflect.Method pluginsReset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
		pluginsReset.setAccessible(true);
		pluginsReset.invoke(null);
	}

	/** AQuery uploads files through HttpURLConnection: send its https to the stand-in's plain port 443. */
	private static void plainHttps() {
		try {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					return new URL("http", u.getHost(), 443, u.getFile()).openConnection();
				}
			});
		} catch (Error alreadySet) {
			// set once per JVM
		}
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Moves the clock by about ms while letting background answers arrive. */
	protected static void idle(long ms) {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep(15);
		}
	}

	/** Drives the looper until the condition holds (15 s of real time at most). */
	protected static boolean waitFor(BooleanSupplier condition) {
		long end = System.nanoTime() + 15_000_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean())
				return true;
			sleep(15);
		}
		return condition.getAsBoolean();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Launches the splash as the launcher does and follows it to the activity it starts. */
	protected static Activity startApp() {
		return startApp(new Intent(app(), SplashAct.class));
	}

	/** Launches the splash with that intent and follows it to the activity it starts. */
	protected static Activity startApp(Intent splash) {
		Robolectric.buildActivity(SplashAct.class, splash).setup();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		if (next[0] == null)
			throw new AssertionError("the splash started nothing");
		return launch(next[0]);
	}

	/** Starts the activity an intent of the app names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			idle(300);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app and opens the menu entry of that tab id as the user does. */
	protected static MainActivity openTab(int tabId) {
		MainActivity main = (MainActivity) startApp();
		openTab(main, tabId);
		return main;
	}

	protected static void openTab(MainActivity main, int tabId) {
		ListView menu = ((SlidList) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
		for (int pos = 0; pos < SlidList.visibletabs.size(); pos++) {
			if (SlidList.visibletabs.get(pos).getId() == tabId) {
				menu.performItemClick(menu.getAdapter().getView(pos, null, menu), pos, tabId);
				idle(300);
				return;
			}
		}
		throw new AssertionError("no menu entry for tab " + tabId);
	}

	/** The next activity the app started, launched. */
	protected static <T extends Activity> T next() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("nothing started");
		return launch(intent);
	}

	/** Types into a field of a screen (a view, or an activity's window). */
	protected static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	/** Taps a control and lets the screen answer. */
	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle(200);
	}

	protected static void click(Activity screen, int id) {
		click(screen.getWindow().getDecorView(), id);
	}

	/** The error a form's check put on a field, null when none. */
	protected static String error(View root, int id) {
		CharSequence e = ((TextView) root.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	protected static String error(Activity screen, int id) {
		return error(screen.getWindow().getDecorView(), id);
	}

	/** The texts a user sees under a view. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
