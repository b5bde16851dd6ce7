/*
 * Opens MapActivity with the intent Entries.opens returns for the main_riverfenbu view on the tab
 * tagged 河长制, and checks that a MapView is the first child of map_layout. It then drives the
 * activity through pause, resume, pause, stop and destroy, so its lifecycle callbacks run with the
 * map in place and must not throw.
 */
package cn.fenlerio.river.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import cn.fenlerio.river.Entries;
import cn.fenlerio.river.R;
import cn.fenlerio.river.RiverTestBase;

import com.amap.api.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MapActivityTest extends RiverTestBase {

	@Test
	public void mapFollowsLifecycle() {
		MainActivity main = Entries.main();
		Intent open = Entries.opens(main, Entries.tab(main, "河长制").findViewById(R.id.main_riverfenbu), MapActivity.class);
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, open).setup();
		assertTrue(((ViewGroup) c.get().findViewById(R.id.map_layout)).getChildAt(0) instanceof MapView);
		c.pause().resume().pause().stop().destroy();
	}
}
