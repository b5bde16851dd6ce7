/*
 * Robolectric checks that entries on the GongZhong and MyJoin screens open the expected activities
 * or web page. The server comes from RiverTestBase's per-test setup.
 */
package cn.fenlerio.river.activity;

import static cn.fenlerio.river.Entries.opens;
import static cn.fenlerio.river.Entries.opensPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GongZhongActivityTest extends RiverTestBase {

	@Test
	public void entriesOpenTheirScreens() {
		GongZhongActivity a = Robolectric.setupActivity(GongZhongActivity.class);
		assertEquals("河长管理", ((TextView) a.findViewById(R.id.title_centent)).getText().toString());
		opens(a, a.findViewById(R.id.main_minjian), RiverMinJianListActivity.class);
		// This entry must open WebActivity on base_url + html/riverLeader.html, titled 河长信息.
		opensPage(a, a.findViewById(R.id.main_rivershangbao), "riverLeader", "河长信息");
		// This entry must only show the 暂未开放 toast; the null next activity confirms that nothing
		// was started.
		a.findViewById(R.id.main_riverxiaoer).performClick();
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void myJoinComplaintOpensReport() {
		MyJoinActivity a = Robolectric.setupActivity(MyJoinActivity.class);
		opens(a, a.findViewById(R.id.main_tousu), RiverUpLoadActivity.class);
	}
}
