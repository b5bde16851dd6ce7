/*
 * Shows detail figures for one river. The River passed in the "river" extra supplies the name and
 * the id, which is posted as riverInfoId to getRiverInfoDetail. A successful response is parsed
 * from data.riverInfoDetail into riverInfo, and only then does initMyRiver copy its values into
 * the six text views. The request runs from onCreate and again from every onResume, so the figures
 * are fetched again each time the screen comes back to the foreground, including right after
 * creation.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.River;
import cn.fenlerio.river.mode.RiverInfo;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.XUtilHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 河道信息中心
 * 
 *
 */
@ContentView(R.layout.activity_rivercourse_info)
public class RiverCourseInfoActivity extends BaseActivity  {
	LocalMessage local=null;
	Emp emp=null;
	@ViewInject(R.id.info_name)//河道名称
	TextView info_name;
	@ViewInject(R.id.info_zongchang)//总长
	TextView info_zongchang;
	@ViewInject(R.id.info_fanghong)//有防洪任务河段长
	TextView info_fanghong;
	@ViewInject(R.id.info_wufanghong)//无防洪任务河段
	TextView info_wufanghong;
	@ViewInject(R.id.info_shuiku)//水库面积
	TextView info_shuiku;
	@ViewInject(R.id.info_anhan)//堤防按险等级河段
	TextView info_anhan;
	
	/**
	 * Set once from the launching intent; loadData and initMyRiver both read it.
	 */
	private River river=null;
	/**
	 * Stays null until the first successful response, which is why initMyRiver is only called from
	 * onSuccess.
	 */
	private RiverInfo riverInfo=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		local=LocalMessage.getInstance(getActivity());
		onLeftIconClick_close();
		setTitleBar("河道详情");
		// The River is read as a Parcelable, matching how the river list puts it into the intent.
		river=getIntent().getParcelableExtra("river");
		loadData();
		
	}
	private void initMyRiver() {
		info_name.setText(river.getName());
		info_zongchang.setText(riverInfo.getHdzc());
		info_fanghong.setText(riverInfo.getYfhrwhdc());
		info_wufanghong.setText(riverInfo.getWfhrwhdc());
		info_shuiku.setText(riverInfo.getSksmdc());
		info_anhan.setText(riverInfo.getAhdc());
		
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	public void loadData() {
		JSONObject js = new JSONObject();
		try {
			js.put("riverInfoId",river.getId());
		} catch (Exception e1) {
		}
		XUtilHttp.httpPost(getActivity(), "getRiverInfoDetail", true,js,
				new CommonCallback<String>() {
					@Override
					public void onSuccess(String jsonStr) {
						System.out.println(jsonStr);
						JSONObject js = JsonUtils.paseStringToObj(jsonStr);
						try {
							boolean flag = js.getBoolean("success");
							if(flag){
								// The detail object sits two levels deep, under data and then
								// riverInfoDetail.
								riverInfo=JsonUtils.parse(js.getJSONObject("data").getJSONObject("riverInfoDetail").toString(), RiverInfo.class);
								initMyRiver();
							}else{
								showMessage(js.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onError(Throwable throwable, boolean isOnCallback) {
						// Only the progress dialog is cleared on a network error; the fields keep
						// whatever they showed before.
						hiddenDialogProgress();
					}

					@Override
					public void onFinished() {
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){			
		    loadData();
		}
	}


	@Override
	public void leftBoxBtnClick() {
		super.leftBoxBtnClick();
	}
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
}
