/*
 * Menu screen that opens one of three reporting screens: praise, suggestion or upload. Each is
 * started with a plain Intent that carries no extras, leaving this screen on the back stack.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.fenlerio.river.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main_myjoin)
public class MyJoinActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.main_jianyi)
	private LinearLayout main_jianyi;
	@ViewInject(R.id.main_dianzan)
	private LinearLayout main_dianzan;
	@ViewInject(R.id.main_tousu)
	private LinearLayout main_tousu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLeftIconClick_close();
		main_jianyi.setOnClickListener(this);
		main_dianzan.setOnClickListener(this);
		main_tousu.setOnClickListener(this);
		setTitleBar("我要参与");
    }
	/**
	 * Only the three layout rows are registered in onCreate; any other id falls through to default
	 * and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_dianzan:
			Intent tent =new Intent(this,RiverBodyThumbsActivity.class);
			startActivity(tent);
			break;
		case R.id.main_jianyi:
				Intent tent2 =new Intent(this,RiverSuggestActivity.class);
				startActivity(tent2);
			break;
		case R.id.main_tousu:
			Intent tent3 =new Intent(getActivity(),RiverUpLoadActivity.class);
			startActivity(tent3);
			break;
		default:
			break;
		}
	}
}
