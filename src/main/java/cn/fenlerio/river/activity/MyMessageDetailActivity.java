/*
 * Shows a single report message whose report_id and content arrive as Intent extras. The status
 * label is cut from the content at once. initData then fetches the report by id and fills
 * description, type, time, region, address and report kind from the reply, reusing the content for
 * the reply text.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.util.XUtilHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main_mymessage_detail)
public class MyMessageDetailActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.tv_State)
	private TextView tv_State;

	@ViewInject(R.id.tv_Describe)
	private TextView tv_Describe;
	@ViewInject(R.id.tv_EvtType)
	private TextView tv_EvtType;
	@ViewInject(R.id.ln_EvtType)
	private LinearLayout ln_EvtType;
	@ViewInject(R.id.tv_MesTm)
	private TextView tv_MesTm;
	@ViewInject(R.id.tv_ReturnInfo)
	private TextView tv_ReturnInfo;
	@ViewInject(R.id.tv_Region)
	private TextView tv_Region;
	@ViewInject(R.id.tv_Address)
	private TextView tv_Address;
	@ViewInject(R.id.tv_ReportType)
	private TextView tv_ReportType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("我的消息");
		onLeftIconClick_close();
		Intent intent = getIntent();
		String report_id = intent.getStringExtra("report_id");
		String content = intent.getStringExtra("content");
		// Keeps the text up to and including the first 】; for content "【处理中】回复：已收到" this shows
		// "【处理中】". The content extra must not be null.
		tv_State.setText(content.split("】")[0] + "】");
		initData(report_id, content);
	}

	private void initData(String report_id, final String content) {
		JSONObject js = new JSONObject();
		// The id travels in the query string, and the JSON body is empty.
		XUtilHttp.httpPost(this.getActivity(), "infoById?id="+report_id,true, js, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hiddenDialogProgress();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String jsonStr) {
				System.out.println(jsonStr);
				try {
					JSONObject jsonObject = new JSONObject(jsonStr)
							.getJSONObject("report");
					tv_Describe.setText(jsonObject.getString("describes"));
					// Only reportType "1" has its type field shown; for other kinds the whole type
					// row is hidden.
					if (jsonObject.getString("reportType").equals("1")) {
						tv_EvtType.setText(jsonObject.getString("type"));
					}else{
						ln_EvtType.setVisibility(View.GONE);
					}
					tv_MesTm.setText(jsonObject.getString("date"));
					// Shows the segment after the first full-width colon and before any second
					// one; with the example above that is "已收到". The content needs at least one
					// such colon.
					tv_ReturnInfo.setText(content.split("：")[1]);
					tv_Region.setText(jsonObject.getString("regionName"));
					tv_Address.setText(jsonObject.getString("address"));
					// Maps reportType "1", "2" and "3" to the complaint, praise and suggestion
					// labels; any other value leaves the label empty.
					String reporttype = "";
					if (jsonObject.getString("reportType").equals("1")) {
						reporttype="投诉";
					}
					else if (jsonObject.getString("reportType").equals("2")) {
						reporttype="点赞";
					}
					else if (jsonObject.getString("reportType").equals("3")) {
						reporttype="建议";
					}
					tv_ReportType.setText(reporttype);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
