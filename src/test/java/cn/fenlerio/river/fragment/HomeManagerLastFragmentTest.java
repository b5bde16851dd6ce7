/*
 * Checks the circular menu on the 导航 tab of MainActivity. It collects the menu's non-centre
 * children in layout order and expects the first four to be visible with the four labels, and the
 * other four to be blank and gone. It then checks what each visible item and the centre item open,
 * and that a hidden item starts nothing.
 */
package cn.fenlerio.river.fragment;

import static cn.fenlerio.river.Entries.opens;
import static cn.fenlerio.river.Entries.opensPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenlerio.river.Entries;
import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.activity.MainActivity;
import cn.fenlerio.river.activity.MyJoinActivity;
import cn.fenlerio.river.activity.RiverHopeListActivity;

import org.junit.Test;

public class HomeManagerLastFragmentTest extends RiverTestBase {

	@Test
	public void circleItemsAndCentre() {
		MainActivity main = Entries.main();
		ViewGroup menu = (ViewGroup) Entries.tab(main, "导航").findViewById(R.id.id_menulayout);
		// Exactly eight slots. If the menu has more than eight non-centre children, items[n++]
		// throws. If it has fewer, the later findViewById call hits a null.
		View[] items = new View[8];
		for (int i = 0, n = 0; i < menu.getChildCount(); i++) {
			if (menu.getChildAt(i).getId() != R.id.id_circle_menu_item_center) {
				items[n++] = menu.getChildAt(i);
			}
		}
		String[] labels = { "治河愿景", "工作动态", "河流概况", "河长信息" };
		for (int i = 0; i < 8; i++) {
			TextView text = (TextView) items[i].findViewById(R.id.id_circle_menu_item_text);
			// Slots 0 to 3 must carry labels[i] in order, and slots 4 to 7 must show empty text.
			assertEquals(i < 4 ? labels[i] : "", text.getText().toString());
			assertEquals(i < 4 ? View.VISIBLE : View.GONE, items[i].getVisibility());
		}
		opens(main, items[0], RiverHopeListActivity.class);
		opensPage(main, items[1], "workDynamics", "工作动态");
		// The page title expected here is 河湖概况, while the menu label checked above reads 河流概况.
		opensPage(main, items[2], "riverInfo", "河湖概况");
		opensPage(main, items[3], "riverLeader", "河长信息");
		// performClick runs the click handling even on a GONE view, so this proves an unused slot
		// starts no activity. It does not just prove that the slot is hidden.
		items[5].performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		opens(main, menu.findViewById(R.id.id_circle_menu_item_center), MyJoinActivity.class);
	}
}
