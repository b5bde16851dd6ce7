/*
 * Checks the 最近更新: label of pull-to-refresh. A time stored in default shared preferences under the
 * context's class name shows as HH:mm when it falls on the same day, and as yyyy-MM-dd otherwise.
 * Entering the refreshing state records the current time. label() builds the expected text and
 * store() writes a time under that key.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.activity.RiverBodyListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoadTimeLabelManagerTest extends RiverTestBase {

	static String label(String format, long time) {
		return "最近更新:" + new SimpleDateFormat(format).format(time);
	}

	static void store(Context context, long time) {
		// The key is the class name wrapped in double quotes, which is the form the manager is
		// expected to read. commit() writes synchronously, so the next read sees the value.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("\"" + context.getClass().getName() + "\"", time).commit();
	}

	/**
	 * Going back through Calendar lets day counts cross month and year boundaries correctly.
	 */
	static long daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -days);
		return c.getTimeInMillis();
	}

	@Test
	public void pullShowsLastUpdateAndRefreshRecordsNow() throws Exception {
		loggedInUser("abc123");
		RiverBodyListActivity a = Robolectric.setupActivity(RiverBodyListActivity.class);
		PullToRefreshListView list = a.mListView;
		TextView header = list.getHeaderLayout().findViewById(R.id.pull_to_refresh_sub_text);
		// A time four days old must show as a date.
		long old = daysAgo(4);
		store(a, old);
		list.setState(PullToRefreshBase.State.PULL_TO_REFRESH);
		assertEquals(label("yyyy-MM-dd", old), header.getText().toString());

		long before = System.currentTimeMillis();
		// Entering REFRESHING must store a time no earlier than the moment taken just before.
		list.setState(PullToRefreshBase.State.REFRESHING, true);
		long stored = PreferenceManager.getDefaultSharedPreferences(a).getLong("\"" + RiverBodyListActivity.class.getName() + "\"", 0);
		assertTrue(stored >= before);
		list.onRefreshComplete();
		list.setState(PullToRefreshBase.State.PULL_TO_REFRESH);
		// After the refresh completes, pulling again shows the stored time of today in HH:mm form.
		assertEquals(label("HH:mm", stored), header.getText().toString());
	}

	@Test
	public void sameDayShowsTimeOtherDaysTheDate() {
		Context context = RuntimeEnvironment.getApplication();
		Calendar yearAgo = Calendar.getInstance();
		int today = yearAgo.get(Calendar.DAY_OF_YEAR);
		yearAgo.add(Calendar.YEAR, -1);
		// This gives the same day of the year, one year back. It is clamped to that year's last
		// day, so day 366 of a leap year becomes 365. A check that compared only the day of the
		// year would wrongly show a time for it.
		yearAgo.set(Calendar.DAY_OF_YEAR, Math.min(today, yearAgo.getActualMaximum(Calendar.DAY_OF_YEAR)));
		// Yesterday must show a date even when it is less than 24 hours ago.
		long[] times = { System.currentTimeMillis(), daysAgo(1), daysAgo(5), yearAgo.getTimeInMillis() };
		for (int i = 0; i < times.length; i++) {
			store(context, times[i]);
			// With the application as context, the key is the application's class name.
			assertEquals(label(i == 0 ? "HH:mm" : "yyyy-MM-dd", times[i]), LoadTimeLabelManager.getLoadTime(context));
		}
	}
}
