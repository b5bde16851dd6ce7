/*
 * Runs the shared leader-page checks on the folk-leader activity over two full launches, expecting
 * two totals rows and 大沙河南山段 as the first reach.
 */
package cn.fenlerio.river.activity;

import cn.fenlerio.river.RiverTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RiverMinJianManagerActivityTest extends RiverTestBase {

	@Test
	public void folkLeadersAndReachesAgainOnEachVisit() throws Exception {
		loggedInUser("abc123");
		for (int visit = 0; visit < 2; visit++) {
			ActivityController<RiverMinJianManagerActivity> c = Robolectric.buildActivity(RiverMinJianManagerActivity.class).setup();
			RiverInfoManagerActivityTest.checkPages(c.get(), 2, "大沙河南山段");
			c.pause().stop().destroy();
		}
	}
}
