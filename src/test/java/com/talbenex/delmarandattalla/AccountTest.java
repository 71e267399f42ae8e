/*
 * Drives the sign-in and sign-up screen with Robolectric against the test server from
 * StoreTestBase, and checks the toasts, the field errors, the saved user preferences and the
 * activity started next. Each test starts signed out, because the static LoginActivity.singin flag
 * is cleared before it runs. The PlatformBack shadow makes Activity.onBackPressed run the
 * framework's own code instead of Robolectric's default. user() reads the "user_prefrences_uxi"
 * preferences, and started() waits for the next started activity and takes it from the queue.
 */
package com.talbenex.delmarandattalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.talbenex.delmarandattalla.views.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** A5 sign in and A6 sign up, reached through the login gate of a tab and from the start of a store that requires login. */
@Config(shadows = AccountTest.PlatformBack.class)
public class AccountTest extends StoreTestBase {

	/** As on Android 15: Activity.onBackPressed pops the platform fragment back stack first (Robolectric's shadow only finishes). */
	@Implements(Activity.class)
	public static class PlatformBack extends ShadowActivity {
		/**
		 * Robolectric injects the activity being shadowed here, so the reflector below can call
		 * the framework method on that exact instance.
		 */
		@RealObject
		Activity activity;

		/**
		 * Overriding the shadow's implementation means back presses in these tests get the
		 * framework behaviour described above, not a plain finish.
		 */
		@Implementation
		protected void onBackPressed() {
			// A call through a @Direct reflector method skips the shadows and reaches Activity's
			// own code; calling activity.onBackPressed() here would land in this override again
			// and recurse.
			reflector(Back.class, activity).onBackPressed();
		}

		@ForType(Activity.class)
		interface Back {
			@Direct
			void onBackPressed();
		}
	}

	@Before
	public void signedOut() {
		// The flag is static, so it would carry a sign-in from one test into the next in the same
		// JVM; clearing it makes the login gate appear.
		LoginActivity.singin = false;
	}

	private static SharedPreferences user() {
		// Mode 0 is Context.MODE_PRIVATE; the sign-in and sign-up tests read the stored user from
		// this file.
		return app().getSharedPreferences("user_prefrences_uxi", 0);
	}

	private static Intent started() {
		// A lambda cannot assign a local variable, so the one-element array carries the found
		// intent out of the wait; getNextStartedActivity also removes it from the queue.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void signInFromTheTabThatNeedsAUser() {
		openTab(24);
		LoginActivity login = next();
		// The sign-in form opens with its fields hidden, so the first click on the sign-in button
		// only reveals them and the next one submits.
		assertEquals(View.GONE, login.findViewById(R.id.login_et_mobile).getVisibility());
		click(login, R.id.loginact_btn_signin);
		type(login, R.id.login_et_mobile, "01001234567");
		type(login, R.id.login_et_pw, "sara999");
		click(login, R.id.loginact_btn_signin);
		assertTrue(waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast())));
		// A userid of 0 is the getInt default, so it shows the refused attempt saved no user.
		assertEquals(0, user().getInt("userid", 0));

		type(login, R.id.login_et_pw, "sara123");
		click(login, R.id.loginact_btn_signin);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The accepted attempt stores the user the server returned, with id 1, its name and its
		// e-mail.
		assertEquals(1, user().getInt("userid", 0));
		assertEquals("Sara Nabil", user().getString("name", ""));
		assertEquals("sara@mail.example", user().getString("email", ""));
		assertFalse(server.plainHttp().contains("sigin")); // mobile and password go over https
	}

	@Test
	public void signUpFromTheStartOfAStoreThatRequiresLogin() {
		// Committing LOGIN=true before startApp makes the app open on the login screen instead of
		// the main one.
		app().getSharedPreferences("settings_pref", 0).edit().putBoolean("LOGIN", true).commit();
		Activity login = startApp();
		click(login, R.id.loginact_btn_signup);
		type(login, R.id.signup_et_name, "Mona Adel");
		type(login, R.id.login_et_mobile, "01119876543");
		type(login, R.id.login_et_pw, "mona789");
		type(login, R.id.signup_et_address, "3 Tahrir Sq, Cairo");
		type(login, R.id.signup_et_email, "mona@mail.example");
		click(login, R.id.signup_btn_signup);
		assertTrue(waitFor(() -> "Sign up failed, please try again".equals(ShadowToast.getTextOfLatestToast())));

		type(login, R.id.login_et_mobile, "01223344556");
		click(login, R.id.signup_btn_signup);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		// The second mobile number is accepted and the new user gets id 3.
		assertEquals(3, user().getInt("userid", 0));
		assertEquals("3 Tahrir Sq, Cairo", user().getString("address", ""));
		// The refused first attempt is not among the recorded writes, so the accepted form is at
		// index 0.
		assertEquals("01223344556", server.writes("sinup").get(0).get("mobile"));
	}

	@Test
	public void emptyFieldsAreNamedAndSignUpLeadsBackToSignIn() {
		// Built directly, without a tab or a store flag, so only the screen's own checks are
		// tested.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.loginact_btn_signin);
		// The first click reveals the fields; the second submits them empty and gets the first
		// error.
		click(login, R.id.loginact_btn_signin);
		assertEquals("Please enter your mobile number", error(login, R.id.login_et_mobile));
		type(login, R.id.login_et_mobile, "01001234567");
		click(login, R.id.loginact_btn_signin);
		assertEquals("Please enter your password", error(login, R.id.login_et_pw));

		// Sign-up checks its fields in a fixed order: name, mobile, password, address. Each click
		// reports only the first empty one, so each test step fills in one field and clicks again.
		click(login, R.id.loginact_btn_signup);
		click(login, R.id.signup_btn_signup);
		assertEquals("Please enter your name", error(login, R.id.signup_et_name));
		type(login, R.id.signup_et_name, "Mona Adel");
		click(login, R.id.signup_btn_signup);
		assertEquals("Please enter your mobile number", error(login, R.id.login_et_mobile));
		type(login, R.id.login_et_mobile, "01223344556");
		click(login, R.id.signup_btn_signup);
		assertEquals("Please enter your password", error(login, R.id.login_et_pw));
		type(login, R.id.login_et_pw, "mona789");
		click(login, R.id.signup_btn_signup);
		assertEquals("Please enter your address", error(login, R.id.signup_et_address));
		// Every attempt failed its checks, so no sign-up request reached the server.
		assertTrue(server.writes("sinup").isEmpty());

		// Going back to sign in keeps the same activity and shows its sign-in form, with the
		// mobile field visible again.
		click(login, R.id.signup_btn_signin);
		assertTrue(!login.isFinishing() && login.findViewById(R.id.loginact_btn_signin) != null);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_et_mobile).getVisibility());
	}
}
