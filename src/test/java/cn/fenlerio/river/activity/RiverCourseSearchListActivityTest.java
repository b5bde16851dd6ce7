/*
 * Tests searching the cached river list. search fills editRiver and fires the IME send action. A
 * match narrows the list, and tapping the row finishes with RESULT_OK and the chosen River in the
 * result intent. An empty search gives a toast from both the keyboard action and the search
 * button, and clearing the box brings back all six rivers.
 */
package cn.fenlerio.river.activity;

import static cn.fenlerio.river.activity.RiverUpLoadActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.mode.River;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RiverCourseSearchListActivityTest extends RiverTestBase {

	private RiverCourseSearchListActivity search(String name) throws Exception {
		RiverUpLoadActivityTest.cacheRiversAndDicts();
		RiverCourseSearchListActivity a = Robolectric.setupActivity(RiverCourseSearchListActivity.class);
		// All six cached rivers are listed before any search.
		assertEquals(6, a.mAdapter.getCount());
		EditText edit = a.findViewById(R.id.editRiver);
		edit.setText(name);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		return a;
	}

	@Test
	public void typedNameFiltersAndTapReturnsRiver() throws Exception {
		RiverCourseSearchListActivity a = search("龙岗");
		assertEquals(1, a.mAdapter.getCount());
		View row = a.mAdapter.getView(0, null, null);
		assertEquals("龙岗河", text(row, R.id.item_onetext));
		row.findViewById(R.id.item_onetext).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		River river = shadowOf(a).getResultIntent().getParcelableExtra("river");
		assertEquals("4 龙岗河", river.getId() + " " + river.getName());
	}

	@Test
	public void emptySearchGivesMessageAndClearedBoxShowsAll() throws Exception {
		RiverCourseSearchListActivity a = search("");
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.editRiver_search).performClick();
		// Two toasts: one from the keyboard send inside search, one from this button click.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		EditText edit = a.findViewById(R.id.editRiver);
		edit.setText("深圳");
		a.findViewById(R.id.editRiver_search).performClick();
		assertEquals(1, a.mAdapter.getCount());
		edit.setText("");
		// Emptying the box restores the full list without pressing search.
		assertEquals(6, a.mAdapter.getCount());
	}
}
