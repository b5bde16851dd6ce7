/*
 * Checks that showing the 参与 tab fetches the river list and the dict list into LocalMessage again
 * after both were cleared. It also checks what each of the tab's tiles opens.
 */
package cn.fenlerio.river.fragment;

import static cn.fenlerio.river.Entries.opens;
import static cn.fenlerio.river.Entries.opensPage;
import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.fenlerio.river.Entries;
import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.activity.MainActivity;
import cn.fenlerio.river.activity.MyJoinActivity;
import cn.fenlerio.river.activity.RiverHopeListActivity;
import cn.fenlerio.river.mode.LocalMessage;

import org.json.JSONArray;
import org.junit.Test;

public class HomeManagerNewstFragmentTest extends RiverTestBase {

	@Test
	public void cachesListsAndEntries() throws Exception {
		MainActivity main = Entries.main();
		LocalMessage local = LocalMessage.getInstance(main);
		// The test first waits for the loads MainActivity starts on its own. Otherwise one of them
		// could still be in flight, refill the cleared lists, and let the test pass without the
		// tab fetching anything.
		await(() -> !local.getRiverList().isEmpty() && !local.getDictList().isEmpty());
		local.setRiverList("");
		local.setDictList("");
		View page = Entries.tab(main, "参与");
		await(() -> !local.getRiverList().isEmpty() && !local.getDictList().isEmpty());
		// Six rivers is the count in the server's reply.
		assertEquals(6, new JSONArray(local.getRiverList()).length());

		opens(main, page.findViewById(R.id.main_zhonggongcanyu), MyJoinActivity.class);
		// The tile with id main_zhengcewenjian is expected to open the workDynamics page titled
		// 工作动态.
		opensPage(main, page.findViewById(R.id.main_zhengcewenjian), "workDynamics", "工作动态");
		opensPage(main, page.findViewById(R.id.main_hezhangxinxi), "riverLeader", "河长信息");
		opensPage(main, page.findViewById(R.id.main_hehugaikuang), "riverInfo", "河湖概况");
		opens(main, page.findViewById(R.id.main_zhiheyuanjing), RiverHopeListActivity.class);
	}
}
