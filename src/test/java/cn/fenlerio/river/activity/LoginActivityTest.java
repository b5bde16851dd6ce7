/*
 * Drives the login form end to end: loginWith fills phone and password and clicks login_true, and
 * each test then checks the outcome. Correct credentials for the user from loggedInUser must open
 * MainActivity, set the login state and store the user without the plain password. A wrong
 * password must show the server's message. Malformed input must be rejected with a toast and no
 * activity start.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends RiverTestBase {

	/**
	 * Builds a fresh LoginActivity on each call, so every case in a loop starts from an empty
	 * form.
	 */
	private LoginActivity loginWith(String phone, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.login_pass)).setText(password);
		activity.findViewById(R.id.login_true).performClick();
		return activity;
	}

	@Test
	public void rightPasswordSavesUserAndOpensMain() throws Exception {
		Emp emp = loggedInUser("abc123");
		// Turns the login state off after loggedInUser, so the launcher shows the form instead of
		// forwarding as it does with a saved login.
		LocalMessage.getInstance(null).setLoginState(false);
		final LoginActivity activity = loginWith(emp.getPhone(), "abc123");
		// The login reply arrives asynchronously; peek waits without consuming the intent, which
		// getNextStartedActivity then reads.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(LocalMessage.getInstance(activity).getLoginState());
		assertEquals(emp.getUserId(), LocalMessage.getInstance(activity).getCurrentUser().getUserId());
		// No stored preference value may equal the typed password.
		assertFalse(LocalMessage.getInstance(activity).getSharedPreferences().getAll().containsValue("abc123"));
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		Emp emp = loggedInUser("abc123");
		LocalMessage.getInstance(null).setLoginState(false);
		final LoginActivity activity = loginWith(emp.getPhone(), "wrong1");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败：手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(LocalMessage.getInstance(activity).getLoginState());
	}

	@Test
	public void badInputGivesMessagesAndSendsNothing() {
		String[][] cases = { { "", "abc123", "请先输入手机号" }, { "12345", "abc123", "请输入正确的手机号" },
				{ "13800138000", "", "请先输入密码" } };
		for (String[] input : cases) {
			LoginActivity activity = loginWith(input[0], input[1]);
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}
}
