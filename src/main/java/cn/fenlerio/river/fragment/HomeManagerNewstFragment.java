/*
 * Simpler home fragment. When the view is created it fires the findDictList and findRiverInfoList
 * requests, whose callbacks cache their lists in LocalMessage, and it wires five tiles to open
 * other screens. Unlike HomeManagerNewFragment, it has no carousel, pull-to-refresh or title-bar
 * setup, so the two lists load once each time the view is created. The tiles open either native
 * activities or WebActivity pages whose addresses come from MyHttpCookies.getBaseHtmlUrl.
 */
package cn.fenlerio.river.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.fenlerio.river.R;
import cn.fenlerio.river.activity.MyJoinActivity;
import cn.fenlerio.river.activity.RiverHopeListActivity;
import cn.fenlerio.river.activity.WebActivity;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.MyHttpCookies;
import cn.fenlerio.river.util.XUtilHttp;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：首页
 */
public class HomeManagerNewstFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.main_zhonggongcanyu)
    private LinearLayout main_zhonggongcanyu;
    @ViewInject(R.id.main_hezhangxinxi)
    private LinearLayout main_hezhangxinxi;
    @ViewInject(R.id.main_zhengcewenjian)
    private LinearLayout main_zhengcewenjian;
    @ViewInject(R.id.main_hehugaikuang)
    private LinearLayout main_hehugaikuang;
    @ViewInject(R.id.main_zhiheyuanjing)
    private LinearLayout main_zhiheyuanjing;

    private HashMap<String, Integer> imageDrawResource = new HashMap<String, Integer>();
    private Emp emp;
    private LocalMessage local;
    final int LOGIN_BACKRESULT = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the LocalMessage instance early, so the response callbacks reuse it.
        local = getLocalMessage();
    }

    /**
     * Fetches the instance from the activity only while local is null and keeps it for later
     * calls.
     */
    private LocalMessage getLocalMessage() {
        if (local == null) {
            local = LocalMessage.getInstance(getActivity());
        }
        return local;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_newst;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        if (imageDrawResource.size() > 0) {
            imageDrawResource.clear();
        }
        // Requests are sent before the listeners are set; their callbacks run later, so this order
        // does not affect the tiles.
        getSysNum();
        //初始化数据字典
        getDictList();
        //初始化河流列表
        getRiverList();
        //该处点击事件
        main_zhonggongcanyu.setOnClickListener(this);
        main_zhengcewenjian.setOnClickListener(this);
        main_hezhangxinxi.setOnClickListener(this);
        main_hehugaikuang.setOnClickListener(this);
        main_zhiheyuanjing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent tent = null;
        // Each case builds and starts its own intent; any other view id does nothing.
        switch (v.getId()) {
            case R.id.main_zhonggongcanyu://公众参与
                tent = new Intent(getActivity(), MyJoinActivity.class);
                startActivity(tent);
                break;
            // Opens the page keyed workDynamics through WebActivity's "url" and "title" extras.
            case R.id.main_zhengcewenjian://工作动态
                tent = new Intent(getContext(), WebActivity.class);
                tent.putExtra("url", MyHttpCookies.getBaseHtmlUrl("workDynamics"));
                tent.putExtra("title", "工作动态");
                startActivity(tent);
                break;
            case R.id.main_hezhangxinxi://河长信息
                tent = new Intent(getActivity(), WebActivity.class);
                tent.putExtra("url", MyHttpCookies.getBaseHtmlUrl("riverLeader"));
                tent.putExtra("title", "河长信息");
                startActivity(tent);
                break;
            case R.id.main_hehugaikuang://河湖概况
                tent = new Intent(getContext(), WebActivity.class);
                tent.putExtra("url", MyHttpCookies.getBaseHtmlUrl("riverInfo"));
                tent.putExtra("title", "河湖概况");
                startActivity(tent);
                break;
            // Opens RiverHopeListActivity, the same screen the main_riverfenbu tile opens in
            // HomeManagerNewFragment.
            case R.id.main_zhiheyuanjing://治河愿景
                tent = new Intent(getContext(), RiverHopeListActivity.class);
                startActivity(tent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Set to false only, in onPause, onDestroyView and onDestroy; the response callbacks declare
     * their own local flag, which shadows it.
     */
    boolean flag;

    /**
     * Returns at least 1: an empty list gives 1 and a list of three gives 3; a null list throws.
     */
    private int getListSize(List list) {
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public void onPause() {
        super.onPause();
        flag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        flag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flag = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the superclass only when the result is RESULT_OK; any other result code
        // stops here.
        if (Activity.RESULT_OK == resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取数据字典请求
     */
    private void getDictList(){
        // Posts an empty JSON body to findDictList and, on success, stores data.list as JSON text
        // through LocalMessage.setDictList. Error and cancel callbacks are empty, so a failed
        // request keeps the previously stored list.
        JSONObject js = new JSONObject();
        XUtilHttp.httpPost(getActivity(), "findDictList", false, js, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println("返回成功" + s);
                JSONObject js = JsonUtils.paseStringToObj(s);
                try {
                    boolean flag = js.getBoolean("success");
                    if (flag) {
                        String dictListStr =  js.getJSONObject("data").getJSONArray("list").toString();
                        getLocalMessage().setDictList(dictListStr);
                    } else {
                        // A success of false shows the server message. A missing success, data or
                        // list key throws JSONException, whose message is shown instead.
                        showMessage(js.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取河流列表
     */
    private void getRiverList(){
        // Same pattern for findRiverInfoList, storing data.list through LocalMessage.setRiverList.
        JSONObject js = new JSONObject();
        XUtilHttp.httpPost(getActivity(), "findRiverInfoList", false, js, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println("返回成功" + s);
                JSONObject js = JsonUtils.paseStringToObj(s);
                try {
                    boolean flag = js.getBoolean("success");
                    if (flag) {
                        String riverListStr =  js.getJSONObject("data").getJSONArray("list").toString();
                        // Goes through getLocalMessage, so the store works even if local has not
                        // been set yet.
                        getLocalMessage().setRiverList(riverListStr);
                    } else {
                        showMessage(js.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
