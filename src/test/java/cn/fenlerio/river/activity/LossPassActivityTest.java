/*
 * Tests the lost-password screen, which open reaches as a user does: click login_losepass on
 * LoginActivity, then start the captured intent. With CALL_PHONE granted, both listed numbers are
 * shown, and tapping one starts a dial intent with a tel: URI. With the permission denied, a tap
 * requests CALL_PHONE and no dial intent follows.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The lost-password screen reached from login_losepass. */
public class LossPassActivityTest extends RiverTestBase {

	private LossPassActivity open() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.login_losepass).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(LossPassActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the captured intent gives the new activity whatever LoginActivity put in
		// it.
		return Robolectric.buildActivity(LossPassActivity.class, intent).setup().get();
	}

	@Test
	public void numbersShownAndTappingOneDialsIt() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		LossPassActivity activity = open();
		int[] ids = { R.id.tv_Phone1, R.id.tv_Phone2 };
		String[] numbers = { "13800000001", "13800000002" };
		// getNextStartedActivity consumes each intent, so the check after the second tap sees only
		// the dial for the second number.
		for (int i = 0; i < 2; i++) {
			TextView number = activity.findViewById(ids[i]);
			assertEquals(numbers[i], number.getText().toString());
			number.performClick();
			Intent dial = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:" + numbers[i], dial.getDataString());
		}
	}

	@Test
	public void withoutPermissionAsksForCallPhone() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
		LossPassActivity activity = open();
		activity.findViewById(R.id.tv_Phone2).performClick();
		assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// next is null when nothing was started, so the action is read through a null check before
		// comparing.
		assertNotEquals(Intent.ACTION_DIAL, next == null ? null : next.getAction());
	}
}
