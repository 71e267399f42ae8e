package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.os.Bundle;

import com.talbenex.delmarandattalla.R;

/**
 * Hosts the sign-in page (LoginActivityFragment) and the sign-up page that replaces it in
 * R.id.fragment_container.
 */
public class LoginActivity extends Activity {

	/** Set by the sign-up page's "sign in" button: the sign-in page then shows its fields at once. */
	public static boolean singin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new LoginActivityFragment()).commit();
		}
	}
}
