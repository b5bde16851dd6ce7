/*
 * Checks the news activity's two list fragments. Each loads ten items, and its first row shows the
 * expected title and opens WebActivity with its page URL. A pull-down refresh refused by the
 * server still stops the spinner, and a refused pull-up shows a toast and is retried later. The
 * shared tab helper switches to page 1 and checks the radio and underline on the way.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.fenlerio.river.Entries;
import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.fragment.BaseListFragment;
import cn.fenlerio.river.fragment.NewsListFragment;
import cn.fenlerio.river.fragment.NewsNotesListFragment;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RiverNewsManagerActivityTest extends RiverTestBase {

	@Test
	public void newsAndNoticesOpenTheirPages() throws Exception {
		loggedInUser("abc123");
		RiverNewsManagerActivity a = Robolectric.setupActivity(RiverNewsManagerActivity.class);
		// The second tab reuses the reach-tab radio id but is labelled 通知.
		assertEquals("通知", ((RadioButton) a.findViewById(R.id.river_duan)).getText());
		RiverInfoManagerActivityTest.tab(a, 1, true);
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			BaseListFragment<?> page = (BaseListFragment<?>) f;
			// Each fragment loads on its own, so every page's adapter is awaited before its rows
			// are read.
			await(() -> page.mAdapter != null);
			boolean news = f instanceof NewsListFragment;
			assertTrue(news || f instanceof NewsNotesListFragment);
			assertEquals(10, page.mAdapter.getCount());
			View row = page.mAdapter.getView(0, null, page.mListView.getRefreshableView());
			assertEquals(news ? "全市河长制工作推进会召开" : "关于开展河道清理专项行动的通知",
					((TextView) row.findViewById(R.id.river_title)).getText());
			// News rows link to news=1 and notice rows to notice=1 on the same test page.
			Entries.opens(a, row.findViewById(R.id.river_line), WebActivity.class, "url",
					BASE + "files/page.html?" + (news ? "news=1" : "notice=1"));
		}
	}

	@Test
	public void pullUpAddsTheNextPageAndARefusedLoadStopsTheSpinner() throws Exception {
		Emp me = loggedInUser("abc123");
		RiverNewsManagerActivity a = Robolectric.setupActivity(RiverNewsManagerActivity.class);
		RiverInfoManagerActivityTest.tab(a, 1, true);
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			BaseListFragment<?> page = (BaseListFragment<?>) f;
			await(() -> page.mAdapter != null);
			LocalMessage.getInstance(a).getCurrentUser().setUserId("nobody"); // the server refuses
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first load's spinner timer ran
			page.mListView.setRefreshing(false); // a pull from the top, as the list starts it
			// The user id was changed above, so this refresh is refused; the wait shows that a
			// refused refresh still clears the spinner.
			page.onPullDownToRefresh(page.mListView);
			await(() -> !page.mListView.isRefreshing());
			// The toast count is saved so that the wait below detects a new toast from the refused
			// pull-up.
			int toasts = ShadowToast.shownToastCount();
			page.onPullUpToRefresh(page.mListView);
			await(() -> ShadowToast.shownToastCount() > toasts);
			LocalMessage.getInstance(a).getCurrentUser().setUserId(me.getUserId());
			page.onPullUpToRefresh(page.mListView); // the refused page is asked for again
			// Eleven is the ten first-page items plus one from the retried page, so the refused
			// page was loaded after all.
			await(() -> page.mAdapter.getCount() == 11);
		}
	}
}
