/*
 * Checks what LoginActivity does on launch. With no saved login it stays open, shows the phone,
 * password, login and register views, and starts nothing. After loggedInUser it starts
 * MainActivity and finishes itself.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher activity with and without a saved login. */
public class LoginActivityLaunchTest extends RiverTestBase {

	@Test
	public void loggedOutShowsLoginForm() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		assertFalse(activity.isFinishing());
		for (int id : new int[] { R.id.login_phone, R.id.login_pass, R.id.login_true, R.id.login_register }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// getNextStartedActivity is null only if setup started nothing, so an unexpected forward
		// to another screen fails here.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void savedLoginForwardsToMain() throws Exception {
		loggedInUser("abc123");
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
