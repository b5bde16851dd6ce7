/*
 * Tests editing the logged-in user's details. submit fills name, phone, old and new password in
 * FIELDS order and clicks res_register; loginWorks asks the server directly whether a phone and
 * password log in. The tests cover the prefilled form, a full change with sex, signature and new
 * password, and validation messages that leave the activity open and the password unchanged. They
 * also check that a save without a new password keeps the old one usable.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.view.MyRadioGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Changing the user's own details. */
public class ModifyInfoActifityTest extends RiverTestBase {

	/**
	 * The order matches the values given to submit: name, phone, old password, new password.
	 */
	private static final int[] FIELDS = { R.id.res_name, R.id.res_phone, R.id.res_pass, R.id.res_repass };

	private static String field(ModifyInfoActifity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** Fills name, phone, old and new password (null keeps the field) and taps the button. */
	private static void submit(ModifyInfoActifity activity, String... values) {
		// values needs at least four entries; a fifth, such as a case row's expected message, is
		// ignored.
		for (int i = 0; i < FIELDS.length; i++) {
			if (values[i] != null) {
				((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
			}
		}
		activity.findViewById(R.id.res_register).performClick();
	}

	private static boolean loginWorks(String phone, String password) throws Exception {
		return call("login", null, new JSONObject().put("phone", phone).put("password", password))
				.getBoolean("success");
	}

	@Test
	public void formFilledAndChangesSavedWithNewPassword() throws Exception {
		Emp emp = loggedInUser("abc123");
		final ModifyInfoActifity activity = Robolectric.setupActivity(ModifyInfoActifity.class);
		assertEquals("张三", field(activity, R.id.res_name));
		assertEquals(emp.getPhone(), field(activity, R.id.res_phone));
		assertEquals(R.id.nan, ((MyRadioGroup) activity.findViewById(R.id.res_group)).getCheckedRadioButtonId());
		// The old-password field starts empty even though a password is stored.
		assertEquals("", field(activity, R.id.res_pass));

		activity.findViewById(R.id.nv).performClick();
		((EditText) activity.findViewById(R.id.res_des)).setText("守护家乡河");
		submit(activity, "张三丰", null, "abc123", "new456");
		// The save reply arrives asynchronously, and the test takes finishing as the sign that it
		// succeeded.
		await(activity::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		assertTrue(loginWorks(emp.getPhone(), "new456"));
		assertFalse(loginWorks(emp.getPhone(), "abc123"));
		Emp saved = LocalMessage.getInstance(activity).getCurrentUser();
		assertEquals("张三丰", saved.getName());
		// Clicking nv before submitting is what makes the saved sex "1".
		assertEquals("1", saved.getSex());
		assertEquals("守护家乡河", saved.getSignature());
		// The saved password is the digest of user id and new password, not the plain text.
		assertEquals(LocalMessage.passwordDigest(emp.getUserId(), "new456"), saved.getPassword());
	}

	@Test
	public void badInputGivesMessagesAndSendsNothing() throws Exception {
		Emp emp = loggedInUser("abc123");
		String p = emp.getPhone();
		String[][] cases = { { "张三", "", "", "", "请先输入手机号" }, { "", p, "", "", "请先输入真实姓名" },
				{ "张三", "1234567", "", "", "请输入正确的手机号" }, { "张三", p, "", "new456", "请先输入登录密码" },
				{ "张三", p, "wrong1", "new456", "您的原始密码错误" } };
		ModifyInfoActifity activity = Robolectric.setupActivity(ModifyInfoActifity.class);
		// One activity serves every case; no entry is null, so each submit overwrites all four
		// fields.
		for (String[] c : cases) {
			submit(activity, c);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());
		}
		// After all the rejected submissions, the original password still logs in.
		assertTrue(loginWorks(p, "abc123"));
	}

	@Test
	public void changeWithoutNewPasswordKeepsOldOneForLaterChanges() throws Exception {
		Emp emp = loggedInUser("abc123");
		final ModifyInfoActifity first = Robolectric.setupActivity(ModifyInfoActifity.class);
		// Empty old and new passwords make this a details-only change.
		submit(first, "李雷", null, "", "");
		await(first::isFinishing);
		assertTrue(loginWorks(emp.getPhone(), "abc123"));

		final ModifyInfoActifity second = Robolectric.setupActivity(ModifyInfoActifity.class);
		assertEquals("李雷", field(second, R.id.res_name));
		// null keeps the loaded name and phone; the original password must still be accepted as
		// the old one after the first save.
		submit(second, null, null, "abc123", "new789");
		await(second::isFinishing);
		assertTrue(loginWorks(emp.getPhone(), "new789"));
	}
}
