/*
 * Tests the report list screens built on BaseListActivity. One test creates sixteen complaints and
 * one thumb, then checks that the complaint list loads fifteen rows per page. It also checks that
 * a refused next page is fetched again on a later pull, that pull-down reloads page 1, and that a
 * row opens its report. Another checks that a refused pull-down stops the spinner on four list
 * screens. The last calls getView directly to check the red-title and photo rules on a reused row
 * view.
 */
package cn.fenlerio.river.activity;

import static cn.fenlerio.river.activity.RiverUpLoadActivityTest.report;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.RiverBody;
import cn.fenlerio.river.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RiverBodyListActivityTest extends RiverTestBase {

	/** Runs the main looper one message at a time until n replies replaced the list (each page-1 reply makes a new one). */
	private static void replaced(BaseListActivity<RiverBody> a, int n) throws Exception {
		// Changes are counted by mList identity, not size, so a reply that installs a same-sized
		// list still counts.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		List<RiverBody> last = a.mList;
		for (int i = 0; i < 500 && n > 0; i++) {
			// An idle looper has nothing queued yet, so the loop sleeps briefly; at most 500
			// rounds keep the wait bounded before the assertion fails.
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
			if (a.mList != last) {
				last = a.mList;
				n--;
			}
		}
		assertEquals(0, n);
	}

	@Test
	public void complaintsPageByPullAndRowOpensDetail() throws Exception {
		loggedInUser("abc123");
		for (int i = 1; i <= 16; i++) {
			report(R.id.up_tousu, "投诉" + i);
		}
		report(R.id.up_dianzan, "点赞");
		// Only create is run here, so both page-1 loads can be counted before the screen is
		// started and shown.
		ActivityController<RiverBodyListActivity> c = Robolectric.buildActivity(RiverBodyListActivity.class).create();
		RiverBodyListActivity a = c.get();
		replaced(a, 2); // onCreate loads page 1 twice (initView, then for the empty list)
		c.start().resume().visible();
		// A page holds fifteen rows. The thumb is not in this list, and the newest complaint comes
		// first.
		assertEquals(15, a.mAdapter.getCount());
		assertEquals("投诉16", a.mList.get(0).getDescribes());
		Emp me = LocalMessage.getInstance(a).getCurrentUser();
		String id = me.getUserId();
		me.setUserId("nobody"); // the server refuses: the next page is asked for again later
		// The toast count from before the pull lets the wait detect the refusal message.
		int toasts = ShadowToast.shownToastCount();
		a.onPullUpToRefresh(a.mListView);
		await(() -> ShadowToast.shownToastCount() > toasts);
		me.setUserId(id);
		// With the real id restored, the pull must fetch the page that was refused, bringing the
		// count to 16 with the oldest complaint last.
		a.onPullUpToRefresh(a.mListView);
		await(() -> a.mAdapter.getCount() == 16);
		assertEquals("投诉1", a.mList.get(15).getDescribes());
		a.onPullDownToRefresh(a.mListView);
		// Pull-down reloads page 1, replaces the list once and drops back to fifteen rows.
		replaced(a, 1);
		assertEquals(15, a.mAdapter.getCount());
		a.mAdapter.getView(0, null, null).findViewById(R.id.river_line).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RiverUpInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("投诉16", ((RiverBody) next.getParcelableExtra("riverBody")).getDescribes());
	}

	@Test
	public void refusedRefreshStopsTheSpinner() throws Exception {
		loggedInUser("abc123");
		List<BaseListActivity<?>> lists = List.of(Robolectric.setupActivity(RiverBodyListActivity.class),
				Robolectric.setupActivity(RiverBodyThumbsActivity.class), Robolectric.setupActivity(RiverSuggestActivity.class),
				Robolectric.setupActivity(RiverMessageListActivity.class));
		await(() -> lists.stream().allMatch(a -> a.mAdapter != null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first loads' spinner timers ran
		LocalMessage.getInstance(lists.get(0)).getCurrentUser().setUserId("nobody");
		for (BaseListActivity<?> a : lists) {
			a.mListView.setRefreshing(false); // a pull from the top, as the list starts it
			a.onPullDownToRefresh(a.mListView);
			// Each screen's refresh must end even though the server refuses the request.
			await(() -> !a.mListView.isRefreshing());
		}
	}

	@Test
	public void reusedRowShowsRedOnlyForOpenReportOverFiveWholeDaysOldAndPhotoOnlyForItsOwn() throws Exception {
		loggedInUser("abc123");
		// One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
		long day = 24 * 3600 * 1000L;
		// Each row gives age, status, whether the title must be red, and images. Six days at
		// status 0 is red. One day is not, and neither is six days less one hour, which is only
		// five whole days. Status 1 is not red at any age.
		Object[][] rows = { { 6 * day, "0", true, BASE + "files/seed1.png" }, { day, "0", false, "" },
				{ 6 * day - 3600 * 1000L, "0", false, "" }, { 6 * day, "1", false, "" } };
		List<BaseListActivity<RiverBody>> lists = List.of(Robolectric.setupActivity(RiverBodyListActivity.class),
				Robolectric.setupActivity(RiverBodyThumbsActivity.class), Robolectric.setupActivity(RiverSuggestActivity.class));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (BaseListActivity<RiverBody> a : lists) {
			View row = null;
			for (Object[] r : rows) {
				String date = f.format(new Date(System.currentTimeMillis() - (Long) r[0]));
				// mList is replaced with a one-row list, so getView(0) renders this case.
				a.mList = new ArrayList<>(List.of(JsonUtils.parse("{regionName:'茅洲河',describes:'d',images:'" + r[3] + "',date:'"
						+ date + "',status:'" + r[1] + "'}", RiverBody.class)));
				row = a.getView(0, row, null); // the row view is reused, as a ListView does
				int color = ((TextView) row.findViewById(R.id.river_title)).getCurrentTextColor();
				// The message names the screen, date and status of a failing case.
				assertEquals(a.getClass().getSimpleName() + " " + date + " " + r[1], r[2], color == Color.RED);
				ImageView photo = (ImageView) row.findViewById(R.id.river_img);
				if (r[3].equals("")) { // a row without photos shows my_zero, not the photo of the row it was
					assertEquals(R.mipmap.my_zero, shadowOf(photo.getDrawable()).getCreatedFromResId());
				} else {
					// A row's photo loads asynchronously, so the test waits until the image is no
					// longer my_zero.
					await(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.my_zero);
				}
			}
		}
	}
}
