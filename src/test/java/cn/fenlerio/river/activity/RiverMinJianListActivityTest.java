/*
 * Checks the folk-reach list. Logged out, the list gets no adapter. Logged in, it shows two
 * reaches with community and name, and tapping a row header opens and closes its details. An
 * unknown user sees the server's message as a toast. detailsAfterTaps is shared with the
 * leader-page tests.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.LocalMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RiverMinJianListActivityTest extends RiverTestBase {

	/** The first row's detail section after tapping its header taps times. */
	static int detailsAfterTaps(ListView list, int taps) {
		// Each tap is followed by an idle so that work posted by the click runs before the next
		// tap or the final read.
		for (int i = 0; i < taps; i++) {
			list.getChildAt(0).findViewById(R.id.river_item_one).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// With taps at 0 this returns the current state without clicking, as the first check below
		// uses.
		return list.getChildAt(0).findViewById(R.id.river_info_line).getVisibility();
	}

	@Test
	public void folkReachesOpenAndClose() throws Exception {
		ListView loggedOut = Robolectric.setupActivity(RiverMinJianListActivity.class).findViewById(R.id.river_duan_list);
		shadowOf(Looper.getMainLooper()).idle();
		// The idle lets startup work run first, so the null adapter is the settled logged-out
		// state.
		assertNull(loggedOut.getAdapter());

		loggedInUser("abc123");
		ListView list = Robolectric.setupActivity(RiverMinJianListActivity.class).findViewById(R.id.river_duan_list);
		await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("大沙河南山段", ((TextView) row.findViewById(R.id.item_onetext)).getText().toString());
		assertEquals("大磡社区 陈静", ((TextView) row.findViewById(R.id.item_shequ)).getText().toString());
		// Details start hidden, then each single tap flips them: 0 taps gives GONE, 1 gives
		// VISIBLE, 1 more gives GONE.
		assertEquals(View.GONE, detailsAfterTaps(list, 0));
		assertEquals(View.VISIBLE, detailsAfterTaps(list, 1));
		assertEquals(View.GONE, detailsAfterTaps(list, 1));
	}

	@Test
	public void unknownUserGetsServerMessage() throws Exception {
		// Marks the app as logged in without loggedInUser, so the server knows no such user and
		// its reply text is shown as a toast.
		LocalMessage.getInstance(RuntimeEnvironment.getApplication()).setLoginState(true);
		Robolectric.setupActivity(RiverMinJianListActivity.class);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}
}
