/*
 * Map screen: a MapView built in code is added to map_layout. Each lifecycle callback below passes
 * the event on to the map after the activity's own handling, as the AMap SDK needs in order to
 * create, resume, pause, save and release the map.
 */
package cn.fenlerio.river.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.fenlerio.river.R;

import com.amap.api.maps.MapView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 河道分布: the map screen, an AMap MapView that follows the activity's lifecycle.
 */
@ContentView(R.layout.activity_map)
public class MapActivity extends BaseActivity {

	@ViewInject(R.id.map_layout)
	private FrameLayout map_layout;

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("河道分布");
		onLeftIconClick_close();
		mapView = new MapView(this);
		map_layout.addView(mapView);
		// The saved state lets the map restore what onSaveInstanceState stored.
		mapView.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
