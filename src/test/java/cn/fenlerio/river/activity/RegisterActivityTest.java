/*
 * Tests registration started from LoginActivity. openRegister clicks login_register, checks that
 * RegisterActivity was started for a result and builds it from that intent. It keeps the login
 * activity and intent in fields so a test can hand the result back. The tests cover a registration
 * saved locally and on the server that leads the login screen on to MainActivity, validation
 * messages, the server's reply for a taken phone, and the agreement link.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Registering from the login screen. */
public class RegisterActivityTest extends RiverTestBase {

	/**
	 * Set by openRegister; receiveResult needs this activity and the intent it asked with.
	 */
	private LoginActivity login;
	private Intent asked;

	/** Taps login_register and starts the RegisterActivity that it asked for. */
	private RegisterActivity openRegister() {
		login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.login_register).performClick();
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
		asked = started.intent;
		return Robolectric.buildActivity(RegisterActivity.class, asked).setup().get();
	}

	/**
	 * fields holds name, phone, password and repeated password; a fifth entry, such as a case's
	 * expected message, is ignored.
	 */
	private static void submit(RegisterActivity activity, String... fields) {
		int[] ids = { R.id.res_name, R.id.res_phone, R.id.res_pass, R.id.res_repass };
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(fields[i]);
		}
		activity.findViewById(R.id.res_register).performClick();
	}

	@Test
	public void goodInputCreatesUserAndGoesOnToMain() throws Exception {
		final RegisterActivity activity = openRegister();
		// newPhone supplies the phone to register; a phone already registered is refused, as a
		// later test shows.
		String phone = newPhone();
		activity.findViewById(R.id.nv).performClick();
		submit(activity, "李四", phone, "pass12", "pass12");
		// Registration replies asynchronously, and the test takes finishing as the sign of
		// success.
		await(activity::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		Emp saved = LocalMessage.getInstance(activity).getCurrentUser();
		assertEquals(phone, saved.getPhone());
		assertEquals("1", saved.getSex());
		assertFalse(LocalMessage.getInstance(activity).getSharedPreferences().getAll().containsValue("pass12"));
		JSONObject user = new JSONObject().put("phone", phone).put("password", "pass12");
		// A server login with the same phone and password proves the account exists with the
		// submitted name and the saved user id.
		JSONObject reply = call("login", null, user);
		assertTrue(reply.getBoolean("success"));
		assertEquals(saved.getUserId(), reply.getJSONObject("data").getString("userId"));
		assertEquals("李四", reply.getJSONObject("data").getString("name"));

		// Feeding RESULT_OK back to LoginActivity for the intent it sent must make it start
		// MainActivity.
		shadowOf(login).receiveResult(asked, Activity.RESULT_OK, null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void badInputGivesMessagesAndSendsNothing() {
		String p = newPhone();
		String[][] cases = { { "王五", "", "a12345", "a12345", "请先输入手机号" },
				{ "", p, "a12345", "a12345", "请先输入真实姓名" }, { "王五", "12345", "a12345", "a12345", "请输入正确的手机号" },
				{ "王五", p, "", "a12345", "请先输入登录密码" }, { "王五", p, "a12345", "", "请确认您的登录密码" },
				{ "王五", p, "a12345", "a12346", "您两次输入的密码不一致" } };
		// One register screen serves every case, and each submit sets all four fields anew.
		RegisterActivity activity = openRegister();
		for (String[] c : cases) {
			submit(activity, c);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());
			assertFalse(LocalMessage.getInstance(activity).getLoginState());
		}
	}

	@Test
	public void phoneAlreadyRegisteredShowsServerMessage() throws Exception {
		Emp other = loggedInUser("abc123");
		LocalMessage.getInstance(null).setLoginState(false);
		final RegisterActivity activity = openRegister();
		submit(activity, "赵六", other.getPhone(), "abc123", "abc123");
		// The test waits for this exact message rather than for any toast.
		await(() -> "失败：该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertFalse(LocalMessage.getInstance(activity).getLoginState());
	}

	@Test
	public void agreementOpensAboutPage() {
		RegisterActivity activity = openRegister();
		activity.findViewById(R.id.res_agreement).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		// The agreement link must open the server's about page, passed in the url extra.
		assertEquals(BASE + "about", next.getStringExtra("url"));
	}
}
