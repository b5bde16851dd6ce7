/*
 * Checks the vision list and its image screens. open clicks a row's text view, checks its name and
 * builds RiverHopeImageListActivity from the intent that click starts. The first vision shows
 * three images in a grid, and tapping one opens a popup holding a TouchImageView, which its close
 * button dismisses. The third vision has no images: it gets a toast and no grid adapter.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.fenlerio.river.Entries;
import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;
import cn.fenlerio.river.view.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RiverHopeListActivityTest extends RiverTestBase {

	/** Taps vision row and opens the image screen it asks for. */
	static RiverHopeImageListActivity open(RiverHopeListActivity list, int row, String name) {
		// The list view is passed as parent so the adapter inflates the row as it would inside the
		// list.
		View item = list.mAdapter.getView(row, null, list.mListView.getRefreshableView()).findViewById(R.id.item_onetext);
		assertEquals(name, ((TextView) item).getText());
		Intent next = Entries.opens(list, item, RiverHopeImageListActivity.class);
		return Robolectric.buildActivity(RiverHopeImageListActivity.class, next).setup().get();
	}

	@Test
	public void visionImagesAndZoom() throws Exception {
		loggedInUser("abc123");
		RiverHopeListActivity list = Robolectric.setupActivity(RiverHopeListActivity.class);
		// The vision list loads asynchronously and must end up with three entries.
		await(() -> list.mAdapter != null && list.mAdapter.getCount() == 3);

		RiverHopeImageListActivity images = open(list, 0, "深圳河碧水蓝天");
		GridView grid = images.findViewById(R.id.hope_grid);
		assertEquals(3, grid.getAdapter().getCount());
		// Item 1 must be the second image, seed2.png, so the grid keeps the images in order.
		assertEquals(BASE + "files/seed2.png", grid.getAdapter().getItem(1));
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_oneimage).performClick();
		assertTrue(images.popupWindow.isShowing());
		View pop = images.popupWindow.getContentView();
		assertTrue(pop.findViewById(R.id.item_oneimage) instanceof TouchImageView);
		pop.findViewById(R.id.item_oneimage_close).performClick();
		assertFalse(images.popupWindow.isShowing());

		GridView none = open(list, 2, "观澜河生态长廊").findViewById(R.id.hope_grid);
		assertEquals("暂无图片", ShadowToast.getTextOfLatestToast());
		assertNull(none.getAdapter());
	}
}
