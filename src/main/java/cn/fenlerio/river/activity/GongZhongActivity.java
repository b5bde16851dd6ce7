/*
 * Menu screen with three entries. One opens RiverMinJianListActivity, one only shows a
 * not-yet-open message, and one opens WebActivity on a page address from
 * MyHttpCookies.getBaseHtmlUrl. The activity closes through the left title icon.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.fenlerio.river.R;
import cn.fenlerio.river.util.MyHttpCookies;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公众参与界面
 *
 */
@ContentView(R.layout.activity_main_gongzhongcanyu)
public class GongZhongActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.main_riverxiaoer)
	private LinearLayout main_riverxiaoer;
	@ViewInject(R.id.main_minjian)
	private LinearLayout main_minjian;
	@ViewInject(R.id.main_rivershangbao)
	private LinearLayout main_rivershangbao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLeftIconClick_close();

		main_minjian.setOnClickListener(this);
		main_riverxiaoer.setOnClickListener(this);
		main_rivershangbao.setOnClickListener(this);

		
		setTitleBar("河长管理");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_minjian:
			Intent tent10 = new Intent(this,RiverMinJianListActivity.class);
			startActivity(tent10);
			break;
		case R.id.main_riverxiaoer:
			showMessage("暂未开放");
			break;
		case R.id.main_rivershangbao:
			// Passes the page address under the key url and the heading under the key title.
			Intent tenty = new Intent(getActivity(),WebActivity.class);
			tenty.putExtra("url", MyHttpCookies.getBaseHtmlUrl("riverLeader"));
			tenty.putExtra("title", "河长信息");

			startActivity(tenty);
			break;
		}

	}
}
