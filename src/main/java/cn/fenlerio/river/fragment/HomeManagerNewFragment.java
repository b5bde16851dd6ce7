/*
 * Home screen fragment. When the view is created it sizes a carousel banner, wires seven tiles to
 * open other screens, and fires three POST requests: getCarouselImage fills the banner, and
 * findDictList and findRiverInfoList have their lists cached in LocalMessage. Pulling to refresh
 * reruns the same three requests. Only the carousel request drives the swipe spinner: getImgView
 * turns it on, and its success, error and cancel callbacks turn it off. The other two requests
 * report problems only through showMessage. The pause, resume and destroy callbacks call into the
 * banner to stop or reset it.
 */
package cn.fenlerio.river.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.activity.GongZhongActivity;
import cn.fenlerio.river.activity.RiverHopeListActivity;
import cn.fenlerio.river.activity.RiverMinJianListActivity;
import cn.fenlerio.river.activity.RiverUpLoadActivity;
import cn.fenlerio.river.activity.WebActivity;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.SysWapAdv;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.MyHttpCookies;
import cn.fenlerio.river.util.ViewUtils;
import cn.fenlerio.river.util.XUtilHttp;
import cn.fenlerio.river.view.CarouselView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：首页
 */
public class HomeManagerNewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Found by id in initView rather than injected, so it is null until the view exists; frush and
     * onResume check for null, while onPause and onDestroy call it directly and rely on initView
     * having run.
     */
    CarouselView banner;
    @ViewInject(R.id.main_work)
    private LinearLayout main_work;
    @ViewInject(R.id.main_zixun)
    private LinearLayout main_zixun;
    @ViewInject(R.id.main_riverhedao)
    private LinearLayout main_riverhedao;
    @ViewInject(R.id.main_riverinfo)
    private LinearLayout main_riverinfo;
    @ViewInject(R.id.main_minjian)
    private LinearLayout main_minjian;
    @ViewInject(R.id.main_rivershangbao)
    private LinearLayout main_rivershangbao;
    @ViewInject(R.id.main_riverfenbu)
    private LinearLayout main_riverfenbu;

    @ViewInject(R.id.title_centent)
    private TextView title_centent;
    @ViewInject(R.id.left_image)
    private ImageView left_image;

    /**
     * Its spinner reflects only the carousel request: getImgView starts it and that request's
     * callbacks stop it.
     */
    @ViewInject(R.id.main_swipeLayout)
    private SwipeRefreshLayout main_swipeLayout;
    private LinearLayout loading;

    /**
     * Replaced as a whole by each successful carousel response; frush copies it into the banner
     * and the carousel click listener reads it by position.
     */
    List<SysWapAdv> drawlist = new ArrayList<SysWapAdv>();
    private HashMap<String, Integer> imageDrawResource = new HashMap<String, Integer>();
    private Emp emp;
    private LocalMessage local;
    final int LOGIN_BACKRESULT = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the LocalMessage instance early, so the response callbacks reuse it through
        // getLocalMessage.
        local = getLocalMessage();
    }

    /**
     * Fetches the instance from the activity only while local is null and keeps it, so later calls
     * return the same object.
     */
    private LocalMessage getLocalMessage() {
        if (local == null) {
            local = LocalMessage.getInstance(getActivity());
        }
        return local;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_new;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.setTitleBar(view, "深圳市河长公众服务APP");
        view.findViewById(R.id.left_image).setVisibility(View.GONE);
        initView(view);
    }

    public void initView(View view) {
        if (imageDrawResource.size() > 0) {
            imageDrawResource.clear();
        }
        banner = (CarouselView) view.findViewById(R.id.bm_banner);
        getSysNum();
        // The height is five ninths of the width: with a width of 1080 the banner becomes 1080 by
        // 600.
        ViewUtils.setLayoutWidth(banner, width, width * 5 / 9);

        main_swipeLayout.setColorSchemeResources(R.color.main_green);
        // A refresh reruns the same three requests in the same order as the first load.
        main_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getImgView();
                getDictList();
                getRiverList();
            }
        });
        // First load; the spinner turned on here stays on until the carousel request succeeds,
        // fails or is cancelled.
        getImgView();
        //初始化数据字典
        getDictList();
        //初始化河流列表
        getRiverList();

        //河湖信息上报
        main_rivershangbao.setOnClickListener(this);
        //责任分部；
        main_riverfenbu.setOnClickListener(this);
        //公众参与
        main_riverinfo.setOnClickListener(this);

        main_zixun.setOnClickListener(this);

        main_riverhedao.setOnClickListener(this);

        main_minjian.setOnClickListener(this);

        main_work.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case builds and starts its own intent; a click from any other view id does nothing.
        Intent tent = null;
        switch (v.getId()) {
            case R.id.main_minjian://民间河长
                tent = new Intent(getContext(), RiverMinJianListActivity.class);
                startActivity(tent);
                break;
            case R.id.main_rivershangbao://河湖信息上报
                tent = new Intent(getActivity(), RiverUpLoadActivity.class);
                startActivity(tent);
                break;
            case R.id.main_riverinfo://公众参与
                tent = new Intent(getContext(), GongZhongActivity.class);
                startActivity(tent);
                break;
            case R.id.main_riverfenbu://责任分布
                tent = new Intent(getContext(), RiverHopeListActivity.class);
                startActivity(tent);
                break;
            // WebActivity receives the page through the "url" and "title" extras; the address is
            // built by MyHttpCookies.getBaseHtmlUrl from a page key.
            case R.id.main_riverhedao://河道信息
                tent = new Intent(getContext(), WebActivity.class);
                tent.putExtra("url", MyHttpCookies.getBaseHtmlUrl("riverInfo"));
                tent.putExtra("title", "河湖概况");
                startActivity(tent);
                break;
            case R.id.main_zixun://政策文件
                tent = new Intent(getContext(), WebActivity.class);
                tent.putExtra("url", MyHttpCookies.getBaseHtmlUrl("policyDoc"));
                tent.putExtra("title", "政策文件");
                startActivity(tent);
                break;
            // Unlike the other web tiles, this one uses a fixed absolute address and not
            // getBaseHtmlUrl.
            case R.id.main_work://工作动态
                tent =new Intent(getContext(),WebActivity.class);
                tent.putExtra("url","http://www.river-portal.example:8060/pm/hzz/html5/weixinGzdb.jsp");
                tent.putExtra("title","工作动态");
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
     * their own local flag, which shadows this field.
     */
    boolean flag;

    /**
     * Posts an empty JSON body to getCarouselImage. If success is true, it parses data.list into
     * SysWapAdv objects and calls frush. If success is false, it shows the server message. A
     * JSONException shows the exception text.
     */
    private void getImgView() {
        JSONObject js = new JSONObject();
        main_swipeLayout.setRefreshing(true);
        XUtilHttp.httpPost(getActivity(), "getCarouselImage", false, js, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hiddenDialogProgress();
                // Cleared before parsing, so the spinner stops even when the body fails to parse.
                main_swipeLayout.setRefreshing(false);

                System.out.println("返回成功" + s);
                JSONObject js = JsonUtils.paseStringToObj(s);
                try {
                    boolean flag = js.getBoolean("success");
                    if (flag) {
                        // An empty list still replaces drawlist, but frush then leaves the banner
                        // unchanged.
                        drawlist = JsonUtils.parseList(js.getJSONObject("data").getJSONArray("list").toString(), SysWapAdv.class);
                        frush();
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
                main_swipeLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                main_swipeLayout.setRefreshing(false);

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a new SysWapAdv for each ad from its id, name, url and picurl and gives that list to
     * the banner. The calls are chained: list, index position, click listener, then show. A null
     * or empty drawlist, or a banner not yet found, skips all of this.
     */
    private void frush() {
        if (drawlist != null && drawlist.size() > 0) {
            List<SysWapAdv> drawlist2 = new ArrayList<SysWapAdv>();
            for (SysWapAdv adv : drawlist) {
                drawlist2.add(new SysWapAdv(adv.getId(), adv.getName(), adv.getUrl(), adv.getPicurl()));
            }
            if(banner != null){
                banner.setBannerBeanList(drawlist2)
                        .setIndexPosition(257, false, ContextCompat.getColor(getActivity(), R.color.no_back))
                        .setOnItemClickListener(new CarouselView.OnCarouselItemClickListener() {
                            @Override
                            public void onCarouselItemClick(int position) {
                                System.out.print("当前点击轮播图的指针position为：" + position);
                                try {
                                    // Bounds check before get: position 2 needs at least three
                                    // entries; an out-of-range position reads nothing.
                                    if (drawlist.size() >= (position + 1)) {
                                        SysWapAdv adv = drawlist.get(position);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Returns at least 1: an empty list gives 1 and a list of four gives 4; a null list throws.
     */
    private int getListSize(List list) {
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls into the banner before resetting the flag.
        banner.mRemoveRannable();
        flag = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        if(banner != null){
            // Resets the banner's index position to 0 each time the fragment resumes.
            banner.setIndexPosition(0, false, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        flag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        banner.mRemoveRannable();
        flag = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Forwards to the superclass only when the result is RESULT_OK; any other result code stops
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取河流列表
     */
    private void getRiverList(){
        // Posts an empty JSON body to findRiverInfoList and, on success, stores data.list as JSON
        // text through LocalMessage.setRiverList. It does not touch the spinner. onError and
        // onCancelled are empty, so a failed request leaves whatever list was stored before.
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
                        // Goes through getLocalMessage rather than local, so the store works even
                        // if local has not been set yet.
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

    /**
     * 获取数据字典请求
     */
    private void getDictList(){
        // Posts an empty JSON body to findDictList; like the river request, its error and cancel
        // callbacks do nothing.
        JSONObject js = new JSONObject();
        XUtilHttp.httpPost(getActivity(), "findDictList", false, js, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println("返回成功" + s);
                JSONObject js = JsonUtils.paseStringToObj(s);
                try {
                    boolean flag = js.getBoolean("success");
                    if (flag) {
                        // Stores the dictionary list as raw JSON text, the same way getRiverList
                        // stores rivers.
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
}
