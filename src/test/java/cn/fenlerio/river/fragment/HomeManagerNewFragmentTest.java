/*
 * Checks the 首页 tab. The banner must get three pages, and the river list and dict list must be
 * cached in LocalMessage from the server. A pull-to-refresh must fetch the river list again and
 * stop the spinner. Each tile must open its screen or page.
 */
package cn.fenlerio.river.fragment;

import static cn.fenlerio.river.Entries.opens;
import static cn.fenlerio.river.Entries.opensPage;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import cn.fenlerio.river.Entries;
import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.activity.GongZhongActivity;
import cn.fenlerio.river.activity.MainActivity;
import cn.fenlerio.river.activity.RiverHopeListActivity;
import cn.fenlerio.river.activity.RiverMinJianListActivity;
import cn.fenlerio.river.activity.RiverUpLoadActivity;
import cn.fenlerio.river.activity.WebActivity;
import cn.fenlerio.river.mode.LocalMessage;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;

public class HomeManagerNewFragmentTest extends RiverTestBase {

	@Test
	public void bannerCachesPullAndEntries() throws Exception {
		MainActivity main = Entries.main();
		View page = Entries.tab(main, "首页");
		LocalMessage local = LocalMessage.getInstance(main);
		// The banner's ViewPager is found as the first child of the bm_banner container.
		ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.bm_banner)).getChildAt(0);
		// The adapter and both cached lists come from asynchronous loads, so the test waits for
		// all three before asserting on them.
		await(() -> banner.getAdapter() != null && !local.getRiverList().isEmpty() && !local.getDictList().isEmpty());
		assertEquals(3, banner.getAdapter().getCount());
		// 深圳河 as the first name and five dict entries are the server's reply data. The tab is
		// expected to store that data as it came.
		assertEquals("深圳河", new JSONArray(local.getRiverList()).getJSONObject(0).getString("name"));
		assertEquals(5, new JSONArray(local.getDictList()).length());

		// Clearing the river list first means the later non-empty check can pass only if the
		// refresh stored it again.
		local.setRiverList("");
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.main_swipeLayout);
		// SwipeRefreshLayout keeps its listener in the private field mListener and offers no
		// getter, so reflection reads it. Calling onRefresh directly runs the fragment's refresh
		// code without a drag gesture. If a support-library release renames the field, this throws
		// NoSuchFieldException.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		// The refresh must also switch the spinner off, not only refill the list.
		await(() -> !local.getRiverList().isEmpty() && !swipe.isRefreshing());

		opens(main, page.findViewById(R.id.main_minjian), RiverMinJianListActivity.class);
		opens(main, page.findViewById(R.id.main_rivershangbao), RiverUpLoadActivity.class);
		opens(main, page.findViewById(R.id.main_riverinfo), GongZhongActivity.class);
		opens(main, page.findViewById(R.id.main_riverfenbu), RiverHopeListActivity.class);
		opensPage(main, page.findViewById(R.id.main_riverhedao), "riverInfo", "河湖概况");
		opensPage(main, page.findViewById(R.id.main_zixun), "policyDoc", "政策文件");
		// Besides the target class, this passes the key title and the value 工作动态 to be checked on
		// the intent.
		opens(main, page.findViewById(R.id.main_work), WebActivity.class, "title", "工作动态");
	}
}
