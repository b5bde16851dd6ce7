/*
 * Checks the four-tab system activity. The "flag" extra picks the starting tab, and no flag means
 * tab 0. Tapping the next radio switches tabs. For a page, shows checks the checked radio, the
 * four underline colours and the HTML loaded into the web view.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.RadioGroup;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RiverSystemManagerActivityTest extends RiverTestBase {

	static final int[] RADIOS = { R.id.rs_des, R.id.rs_mubiao, R.id.rs_mudi, R.id.rs_system };
	static final int[] LINES = { R.id.rs_des_img, R.id.rs_mubiao_img, R.id.rs_mudi_img, R.id.rs_system_img };

	static void shows(RiverSystemManagerActivity a, int page) {
		assertEquals(RADIOS[page], ((RadioGroup) a.findViewById(R.id.type)).getCheckedRadioButtonId());
		for (int i = 0; i < 4; i++) {
			// Only the current tab's underline is sky; the other three are white_low.
			int color = a.getResources().getColor(i == page ? R.color.sky : R.color.white_low);
			assertEquals(color, ((ColorDrawable) a.findViewById(LINES[i]).getBackground()).getColor());
		}
		WebView web = a.findViewById(R.id.river_system_web);
		// The loaded HTML starts with a marker that carries the page index, so each tab is shown
		// to load its own content.
		assertTrue(shadowOf(web).getLastLoadData().data.startsWith("<p>当前的页面为" + page + "</p>"));
	}

	@Test
	public void flagPicksTabAndTabsSwitch() {
		String[] flags = { null, "0", "1", "2", "3" };
		for (String flag : flags) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), RiverSystemManagerActivity.class);
			RiverSystemManagerActivity a = Robolectric.buildActivity(RiverSystemManagerActivity.class,
					i.putExtra("flag", flag)).setup().get();
			// Example: flag "2" starts on page 2 and the click moves to page 3; flag "3" wraps to
			// page 0, since (3 + 1) % 4 is 0.
			int page = flag == null ? 0 : Integer.parseInt(flag);
			shows(a, page);
			a.findViewById(RADIOS[(page + 1) % 4]).performClick();
			shows(a, (page + 1) % 4);
		}
	}
}
