/*
 * Drives the river-leader activity under Robolectric and checks both of its pages after each fresh
 * launch. checkPages waits for the 总 list's adapter and the first reach row, counts the totals
 * rows, and toggles both section headers through toggles. It then opens and closes the first
 * reach's details and switches pages through tab, by tapping and by swiping. The helpers are
 * static, so the folk-leader and news tests reuse them with their own counts and ids.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RiverInfoManagerActivityTest extends RiverTestBase {

	/** Checks both pages: the leader sections (totals rows in 总) and the reaches, then the tabs. */
	static void checkPages(Activity a, int totals, String firstReach) throws Exception {
		ListView zong = a.findViewById(R.id.river_zong_list), shi = a.findViewById(R.id.river_shi_list);
		ListView reaches = a.findViewById(R.id.river_duan_list);
		// Both lists fill asynchronously from the server, so counting before this wait would see a
		// null adapter or no child rows.
		await(() -> zong.getAdapter() != null && reaches.getChildCount() > 0);
		assertEquals(totals, zong.getAdapter().getCount());
		toggles(a, R.id.river_zong, zong);
		toggles(a, R.id.river_shi, shi);
		// The count is checked again after the toggles to show that hiding and reshowing a section
		// keeps its rows.
		assertEquals(totals, zong.getAdapter().getCount());

		assertEquals(firstReach, ((TextView) reaches.getChildAt(0).findViewById(R.id.item_onetext)).getText());
		// One tap on the first reach's header opens its details, and one more tap closes them
		// again.
		assertEquals(View.VISIBLE, RiverMinJianListActivityTest.detailsAfterTaps(reaches, 1));
		assertEquals(View.GONE, RiverMinJianListActivityTest.detailsAfterTaps(reaches, 1));

		// The order covers each direction both ways: tap to page 1, swipe to 0, swipe to 1, then
		// tap back to 0.
		tab(a, 1, true);
		tab(a, 0, false);
		tab(a, 1, false);
		tab(a, 0, true);
	}

	/** Tapping the header opens a closed section and closes an open one. */
	static void toggles(Activity a, int header, View list) {
		int before = list.getVisibility();
		a.findViewById(header).performClick();
		// Example: a section that starts VISIBLE must be GONE after the first click and VISIBLE
		// again after the second.
		assertEquals(before == View.GONE ? View.VISIBLE : View.GONE, list.getVisibility());
		a.findViewById(header).performClick();
		assertEquals(before, list.getVisibility());
	}

	/** Goes to page by tapping its tab or swiping; radio and underline must follow. */
	static void tab(Activity a, int page, boolean tap) {
		ViewPager vp = a.findViewById(R.id.ku_pager);
		int[] radios = { R.id.river_hechang, R.id.river_duan }, lines = { R.id.river_hechang_img, R.id.river_duan_img };
		if (tap) {
			a.findViewById(radios[page]).performClick();
		} else {
			vp.setCurrentItem(page);
		}
		assertEquals(page, vp.getCurrentItem());
		assertEquals(radios[page], ((RadioGroup) a.findViewById(R.id.type)).getCheckedRadioButtonId());
		for (int i = 0; i < 2; i++) {
			// Only the current page's underline is sky; the other one is grey_low_light. For
			// example, page 1 makes lines[1] sky and lines[0] grey.
			int color = a.getResources().getColor(i == page ? R.color.sky : R.color.grey_low_light);
			assertEquals(color, ((ColorDrawable) a.findViewById(lines[i]).getBackground()).getColor());
		}
	}

	@Test
	public void leadersAndReachesAgainOnEachVisit() throws Exception {
		loggedInUser("abc123");
		// A second launch after pause, stop and destroy must load the leaders and reaches again
		// and pass the same checks.
		for (int visit = 0; visit < 2; visit++) {
			ActivityController<RiverInfoManagerActivity> c = Robolectric.buildActivity(RiverInfoManagerActivity.class).setup();
			checkPages(c.get(), 3, "深圳河罗湖段");
			c.pause().stop().destroy();
		}
	}
}
