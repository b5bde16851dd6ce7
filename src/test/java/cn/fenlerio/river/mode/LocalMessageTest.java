/*
 * Checks that LocalMessage keeps the saved user and the login flag in storage that outlives the
 * singleton. reopened() clears the cached instance by reflection, so the next getInstance builds a
 * new one that can only see what was persisted.
 */
package cn.fenlerio.river.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fenlerio.river.RiverTestBase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** LocalMessage's stored user and login flag. */
public class LocalMessageTest extends RiverTestBase {

	/** A new LocalMessage, as after a restart, reading what the last one stored. */
	private static LocalMessage reopened() throws Exception {
		// The singleton sits in the static field sLoginManagerImpl. Because the field is static,
		// set(null, null) clears it. Renaming the field makes this throw NoSuchFieldException.
		Field instance = LocalMessage.class.getDeclaredField("sLoginManagerImpl");
		instance.setAccessible(true);
		instance.set(null, null);
		return LocalMessage.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void savedUserSurvivesRestartAndReplacesCachedOne() throws Exception {
		LocalMessage local = LocalMessage.getInstance(RuntimeEnvironment.getApplication());
		// With nothing saved, the current user has id "0" and an empty name, not null.
		assertEquals("0", local.getCurrentUser().getUserId());
		assertEquals("", local.getCurrentUser().getName());
		Emp emp = new Emp();
		emp.setUserId("42");
		emp.setName("张三");
		emp.setPassword("abc123");
		emp.setPhone("13800138000");
		emp.setSex("1");
		emp.setHeadPortrait("http://h/1.jpg");
		emp.setSignature("签名");
		local.saveUser(emp);
		// saveUser also replaces the cached user in the same instance right away.
		assertEquals("42", local.getCurrentUser().getUserId());
		Emp back = reopened().getCurrentUser();
		// Each pair is an expected value and the value read back after reopening. All seven fields
		// get the same check in the loop below.
		String[][] pairs = { { "42", back.getUserId() }, { "张三", back.getName() }, { "abc123", back.getPassword() },
				{ "13800138000", back.getPhone() }, { "1", back.getSex() }, { "http://h/1.jpg", back.getHeadPortrait() },
				{ "签名", back.getSignature() } };
		for (String[] pair : pairs) {
			assertEquals(pair[0], pair[1]);
		}
	}

	@Test
	public void loginStateStoredAndClearedByExitsUser() throws Exception {
		LocalMessage local = LocalMessage.getInstance(RuntimeEnvironment.getApplication());
		assertFalse(local.getLoginState());
		local.setLoginState(true);
		// The flag set on one instance is read by a new one, so it was persisted.
		assertTrue(reopened().getLoginState());
		Emp emp = new Emp();
		emp.setUserId("9");
		reopened().saveUser(emp);
		LocalMessage again = reopened();
		// exitsUser runs on a third instance. The flag must be false both there and in a later new
		// instance, while the saved user with id 9 stays stored.
		again.exitsUser(emp);
		assertFalse(again.getLoginState());
		assertFalse(reopened().getLoginState());
		assertEquals("9", reopened().getCurrentUser().getUserId());
	}
}
