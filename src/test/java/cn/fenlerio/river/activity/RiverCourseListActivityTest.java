/*
 * Checks the river course list filled by cacheRiversAndDicts. It must show six rivers with 茅洲河 in
 * row 1, and clicking that row opens RiverCourseInfoActivity. There, six text views must show the
 * name and five lengths in kilometres.
 */
package cn.fenlerio.river.activity;

import static cn.fenlerio.river.activity.RiverUpLoadActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RiverCourseListActivityTest extends RiverTestBase {

	@Test
	public void rowOpensDetailWithItsSixValues() throws Exception {
		loggedInUser("abc123");
		RiverUpLoadActivityTest.cacheRiversAndDicts();
		RiverCourseListActivity list = Robolectric.setupActivity(RiverCourseListActivity.class);
		assertEquals(6, list.mAdapter.getCount());
		View row = list.mAdapter.getView(1, null, null);
		assertEquals("茅洲河", text(row, R.id.item_onetext));
		row.findViewById(R.id.item_onetext).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(RiverCourseInfoActivity.class.getName(), next.getComponent().getClassName());
		// The decor view is kept so the info screen's texts can be read after its data arrives.
		View info = Robolectric.buildActivity(RiverCourseInfoActivity.class, next).setup().get().getWindow().getDecorView();
		await(() -> text(info, R.id.info_name).length() > 0);
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] { R.id.info_name, R.id.info_zongchang, R.id.info_fanghong, R.id.info_wufanghong,
				R.id.info_shuiku, R.id.info_anhan }) {
			// A trailing | after each value lets one assertion check all six fields in order.
			shown.append(text(info, id)).append('|');
		}
		assertEquals("茅洲河|41.6公里|38.0公里|3.6公里|2.1公里|36.4公里|", shown.toString());
	}
}
