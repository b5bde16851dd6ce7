/*
 * Opens the 河长制 tab of the main activity and checks its banner, game link and entry buttons. The
 * banner must show two pages, and the game URL must be stored in LocalMessage. After switching to
 * 首页 and back, the rebuilt view's banner must be filled again. Six entry buttons must open their
 * activities, with "flag" extras for the two system-screen entries.
 */
package cn.fenlerio.river.fragment;

import static cn.fenlerio.river.Entries.opens;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.fenlerio.river.Entries;
import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.activity.MainActivity;
import cn.fenlerio.river.activity.MapActivity;
import cn.fenlerio.river.activity.RiverBodyListActivity;
import cn.fenlerio.river.activity.RiverCourseListActivity;
import cn.fenlerio.river.activity.RiverInfoManagerActivity;
import cn.fenlerio.river.activity.RiverSystemManagerActivity;
import cn.fenlerio.river.mode.LocalMessage;

import org.junit.Test;

public class HomeManagerFragmentTest extends RiverTestBase {

	@Test
	public void bannerGameLinkAndEntries() throws Exception {
		MainActivity main = Entries.main();
		View page = Entries.tab(main, "河长制");
		// The banner's ViewPager is the first child of the bm_banner container.
		ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.bm_banner)).getChildAt(0);
		// The banner loads from the server, so its adapter is awaited before counting.
		await(() -> banner.getAdapter() != null);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(BASE + "files/page.html?game=1", LocalMessage.getInstance(main).getGameLine());

		Entries.tab(main, "首页"); // the page's view is rebuilt when its tab is shown again
		page = Entries.tab(main, "河长制");
		ViewPager rebuilt = (ViewPager) ((ViewGroup) page.findViewById(R.id.bm_banner)).getChildAt(0);
		// Checked without waiting, so the rebuilt view must have its banner adapter as soon as the
		// tab is shown again.
		assertEquals(2, rebuilt.getAdapter().getCount());

		opens(main, page.findViewById(R.id.main_rivershangbao), RiverBodyListActivity.class);
		opens(main, page.findViewById(R.id.main_riverinfo), RiverInfoManagerActivity.class);
		// Flags "1" and "3" open tabs 1 and 3 of the system screen, the rs_mubiao and rs_system
		// radios.
		opens(main, page.findViewById(R.id.main_rivermubiao), RiverSystemManagerActivity.class, "flag", "1");
		opens(main, page.findViewById(R.id.main_rivertixi), RiverSystemManagerActivity.class, "flag", "3");
		opens(main, page.findViewById(R.id.main_riverfenbu), MapActivity.class);
		opens(main, page.findViewById(R.id.main_riverhedao), RiverCourseListActivity.class);
	}
}
