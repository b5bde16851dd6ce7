/*
 * Checks MyJoinActivity's thumbs and suggestions entries after report has created one complaint,
 * one thumb and one suggestion. Each entry must start its list screen. That screen must load
 * exactly the one report of its type, show the river name and description in the row, and open
 * RiverUpInfoSuggestActivity with that report when the row is clicked.
 */
package cn.fenlerio.river.activity;

import static cn.fenlerio.river.activity.RiverUpLoadActivityTest.report;
import static cn.fenlerio.river.activity.RiverUpLoadActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.RiverBody;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyJoinActivityTest extends RiverTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void thumbsAndSuggestionsListTheUsersReportsOfThatType() throws Exception {
		loggedInUser("abc123");
		report(R.id.up_tousu, "投诉一");
		report(R.id.up_dianzan, "点赞一");
		report(R.id.up_jianyi, "建议一");
		MyJoinActivity join = Robolectric.setupActivity(MyJoinActivity.class);
		// Each entry holds the view to click, the screen it must start and the description of the
		// one report it must list. The complaint created above must appear in neither list.
		Object[][] entries = { { R.id.main_dianzan, RiverBodyThumbsActivity.class, "点赞一" },
				{ R.id.main_jianyi, RiverSuggestActivity.class, "建议一" } };
		for (Object[] e : entries) {
			join.findViewById((Integer) e[0]).performClick();
			Intent next = shadowOf(join).getNextStartedActivity();
			Class<? extends BaseListActivity<RiverBody>> screen = (Class<? extends BaseListActivity<RiverBody>>) e[1];
			assertEquals(screen.getName(), next.getComponent().getClassName());
			BaseListActivity<RiverBody> list = Robolectric.buildActivity(screen, next).setup().get();
			await(() -> list.mAdapter != null);
			assertEquals(1, list.mAdapter.getCount());
			View row = list.mAdapter.getView(0, null, null);
			assertEquals("茅洲河 " + e[2], text(row, R.id.river_title) + " " + text(row, R.id.river_des));
			row.findViewById(R.id.river_line).performClick();
			Intent detail = shadowOf(list).getNextStartedActivity();
			assertEquals(RiverUpInfoSuggestActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(e[2], ((RiverBody) detail.getParcelableExtra("riverBody")).getDescribes());
		}
	}
}
