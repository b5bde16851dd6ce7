/*
 * Runs the second home page: a circular menu of four labelled items plus a center button, each
 * opening another activity. The four items open either RiverHopeListActivity or WebActivity, which
 * gets a page URL from MyHttpCookies.getBaseHtmlUrl and a title; the center button opens
 * MyJoinActivity. When the view is created, initView calls getSysNum and getDictList. getDictList
 * fetches the dictionary list and caches it as a JSON string in LocalMessage.
 */
package cn.fenlerio.river.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenlerio.river.R;
import cn.fenlerio.river.activity.MyJoinActivity;
import cn.fenlerio.river.activity.RiverHopeListActivity;
import cn.fenlerio.river.activity.WebActivity;
import cn.fenlerio.river.circlemenu.CircleMenuLayout;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.MyHttpCookies;
import cn.fenlerio.river.util.XUtilHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 
 * 
 * 首页启动页面
 */
public class HomeManagerLastFragment extends BaseFragment {
	
	private LocalMessage local;
	
	private CircleMenuLayout mCircleMenuLayout;
	
	/**
	 * Parallel to mItemImgs: slot i pairs this text with that icon. Slots 4 to 7 have empty text
	 * and icon 0.
	 */
	private String[] mItemTexts = new String[] { "治河愿景", "工作动态",
			"河流概况", "河长信息", "", "", "",
			"" };

	private int[] mItemImgs = new int[] { R.mipmap.circle_four,
			R.mipmap.circle_three, R.mipmap.circle_two,
			R.mipmap.circle_one
			, 0,0, 0,0
			};

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflates fragment_main_home_last with no parent, the same layout getLayoutId returns.
		View v = inflater.inflate(R.layout.fragment_main_home_last, null);
		return v;
	}
	@Override
	public int getLayoutId() {
		return R.layout.fragment_main_home_last;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The network requests start before the circle menu is set up.
		initView(view);
		mCircleMenuLayout = (CircleMenuLayout) view.findViewById(R.id.id_menulayout);
		mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
		mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

			@Override
			public void itemClick(View view, int pos) {
				// pos indexes mItemTexts and mItemImgs; only 0 to 3 open a screen, and 4 to 7 fall
				// through to default.
				switch (pos){
					case 0:
						Intent tent4 = new Intent(getContext(), RiverHopeListActivity.class);
						startActivity(tent4);
						break;
					case 1:
						Intent ten1 = new Intent(getActivity(), WebActivity.class);
						ten1.putExtra("url",MyHttpCookies.getBaseHtmlUrl("workDynamics"));
						ten1.putExtra("title","工作动态");
						startActivity(ten1);
						break;
					case 2:
						Intent tent5 = new Intent(getContext(), WebActivity.class);
						tent5.putExtra("url",MyHttpCookies.getBaseHtmlUrl("riverInfo"));
						tent5.putExtra("title","河湖概况");
						startActivity(tent5);
						break;
					case 3://河长
						Intent tent3 = new Intent(getActivity(), WebActivity.class);
						tent3.putExtra("url",MyHttpCookies.getBaseHtmlUrl("riverLeader"));
						tent3.putExtra("title","河长信息");
						startActivity(tent3);
						break;
					default:
						break;
				}

			}

			@Override
			public void itemCenterClick(View view) {
				Intent tent4 = new Intent(getActivity(), MyJoinActivity.class);
				startActivity(tent4);
			}

		});
	}




	
	public void initView(View view){
		getSysNum();
		getDictList();
	}
	
	
	@Override
	public void onClick(View v) {
	}

	

	/**
	 * Creates the LocalMessage on first use and keeps it in local for later calls.
	 */
	private LocalMessage getLocalMessage(){
		if(local == null){
			local = LocalMessage.getInstance(getActivity());
		}
		return local;
	}
	
	/**
	 * 加载字典列表
	 */
	private void getDictList(){
		JSONObject js = new JSONObject();
		// The request body is an empty JSON object.
		XUtilHttp.httpPost(getActivity(), "findDictList", false,js,new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String jsonStr) {
				System.out.println("返回成功"+jsonStr);
				JSONObject js = JsonUtils.paseStringToObj(jsonStr);
				try {
					boolean flag = js.getBoolean("success");
					if(flag){
						//返回成功
						String dictListStr = js.getJSONObject("data").getJSONArray("list").toString();
						// local is never set elsewhere in this class, so access goes through
						// getLocalMessage, which creates it when needed.
						getLocalMessage().setDictList(dictListStr);
					}else{
						showMessage(js.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMessage(e.getMessage());
				}
			}
		});
	}
	
}
