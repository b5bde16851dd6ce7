package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.robolectric.Robolectric;

public class RiverNewsManagerActivityTest extends RiverTestBase {

	@Test
	public void newsAndNoticesOpenTheirPages() throws Exception {
		loggedInUser("abc123");
		RiverNewsManagerActivity a = Robolectric.setupActivity(RiverNewsManagerActivity.class);
		assertEquals("通知", ((RadioButton) a.findViewById(R.id.river_duan)).getText());
		RiverInfoManagerActivityTest.tab(a, 1, true);
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			BaseListFragment<?> page = (BaseListFragment<?>) f;
			await(() -> page.mAdapter != null);
			boolean news = f instanceof NewsListFragment;
			assertTrue(news || f instanceof NewsNotesListFragment);
			assertEquals(3, page.mAdapter.getCount());
			View row = page.mAdapter.getView(0, null, page.mListView.getRefreshableView());
			assertEquals(news ? "全市河长制工作推进会召开" : "关于开展河道清理专项行动的通知",
					((TextView) row.findViewById(R.id.river_title)).getText());
			Entries.opens(a, row.findViewById(R.id.river_line), WebActivity.class, "url",
					BASE + "files/page.html?" + (news ? "news=1" : "notice=1"));
		}
	}
}
