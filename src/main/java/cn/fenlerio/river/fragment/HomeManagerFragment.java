/*
 * Runs the home screen: a swipe-to-refresh page with a carousel banner fed by a server ad list,
 * and six tiles that each open another activity. onViewCreated sets the title and calls initView,
 * which sizes the banner, wires the refresh and tile listeners, and calls getImgView for the first
 * load. getImgView posts to adv/getLqAdvList, keeps the parsed ads in drawlist, and stores the
 * returned game link in LocalMessage; frush then hands a copy of drawlist to the banner. onPause
 * and onDestroy stop the banner's runnable, and onResume resets the banner to index 0.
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
import cn.fenlerio.river.activity.MapActivity;
import cn.fenlerio.river.activity.RiverBodyListActivity;
import cn.fenlerio.river.activity.RiverInfoManagerActivity;
import cn.fenlerio.river.activity.RiverCourseListActivity;
import cn.fenlerio.river.activity.RiverSystemManagerActivity;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.SysWapAdv;
import cn.fenlerio.river.util.JsonUtils;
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
 * 
 * 
 * 首页启动页面
 */
public class HomeManagerFragment extends BaseFragment implements View.OnClickListener {
	
	
	private Emp emp;
	
	/**
	 * Assigned in initView, so it is null until the view exists; frush and onResume check for null
	 * before using it.
	 */
	CarouselView banner;
	
	@ViewInject(R.id.title_centent)
	private TextView title_centent;
	@ViewInject(R.id.left_image)
	private ImageView left_image;
	@ViewInject(R.id.main_rivershangbao)
	private LinearLayout main_rivershangbao;
	@ViewInject(R.id.main_riverinfo)
	private LinearLayout main_riverinfo;
	@ViewInject(R.id.main_riverfenbu)
	private LinearLayout main_riverfenbu;
	@ViewInject(R.id.main_swipeLayout)
	private SwipeRefreshLayout main_swipeLayout;
	
	@ViewInject(R.id.main_rivermubiao)
	private LinearLayout main_rivermubiao;
	
	@ViewInject(R.id.main_riverhedao)
	private LinearLayout main_riverhedao;
	
	
	
	//中间空布局
	private LinearLayout loading;
	
	
	
	
	
	//图片轮播队列数据
	List<SysWapAdv> drawlist  = new ArrayList<SysWapAdv>();
	List<SysWapAdv> advlist  = new ArrayList<SysWapAdv>();
	
	
	private HashMap<String, Integer> imageDrawResource = new HashMap<String, Integer>();
	
	private LocalMessage local;
	
	
	final int LOGIN_BACKRESULT = 100;
	@ViewInject(R.id.main_rivertixi)
	private LinearLayout main_rivertixi;
	
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		local = LocalMessage.getInstance(getActivity());
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_main_home;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleBar(view, "深圳市河长公众服务APP");
		view.findViewById(R.id.left_image).setVisibility(View.GONE);
		initView(view);
	}
	
	public void initView(View view){
		// Clearing on each initView call means a recreated view starts with an empty map.
		if(imageDrawResource.size()>0){
			imageDrawResource.clear();
		}
		banner = (CarouselView) view.findViewById(R.id.bm_banner);
		getSysNum();
        // The banner height is 5/9 of the width, for example 1080 * 5 / 9 = 600; multiplying
        // before dividing keeps integer rounding to a single step.
        ViewUtils.setLayoutWidth(banner, width, width*5/9);
		
		
		main_swipeLayout.setColorSchemeResources(R.color.main_green_low);//设置刷新颜色
		// Pull-to-refresh calls getImgView again, but that only refetches while drawlist is empty;
		// after one successful load a pull rebuilds the banner from drawlist.
		main_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getImgView();
			}
		});
		// First load; later loads come only from the refresh listener above.
		getImgView();
		
		// All six tiles share onClick, which picks the target activity by view id.
		main_rivershangbao.setOnClickListener(this);
		main_riverfenbu.setOnClickListener(this);
		main_riverinfo.setOnClickListener(this);
		main_rivermubiao.setOnClickListener(this);
		main_riverhedao.setOnClickListener(this);
		main_rivertixi.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		// RiverSystemManagerActivity is reached from two tiles that differ only in the "flag"
		// extra, "3" for main_rivertixi and "1" for main_rivermubiao.
		switch (v.getId()) {
		case R.id.main_rivershangbao:
			Intent tent = new Intent(getContext(),RiverBodyListActivity.class);
			startActivity(tent);
			break;
		case R.id.main_riverinfo://河湖办工作
			Intent ten1 = new Intent(getContext(),RiverInfoManagerActivity.class);
			ten1.putExtra("flag", "0");
			startActivity(ten1);
			break;
		case R.id.main_rivertixi:
			Intent ten2 = new Intent(getContext(),RiverSystemManagerActivity.class);
			ten2.putExtra("flag", "3");
			startActivity(ten2);
			break;
		case R.id.main_riverfenbu:
			Intent tent2 = new Intent(getContext(),MapActivity.class);
			startActivity(tent2);
			break;
		case R.id.main_rivermubiao://年度事项
			Intent t = new Intent(getContext(),RiverSystemManagerActivity.class);
			t.putExtra("flag", "1");
			startActivity(t);
			break;
		case R.id.main_riverhedao://河道信息
			Intent t3 = new Intent(getContext(),RiverCourseListActivity.class);
			startActivity(t3);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}
	
	
	/**
	 * 加载更多页面的顶部轮播图片
	 */
	private void getImgView(){
		// The spinner is turned on before the branch, so both the cached path and every network
		// outcome below must turn it off.
		main_swipeLayout.setRefreshing(true);
		// Banner data is fetched only while drawlist is empty; once filled, later calls refill the
		// banner from it and send no request.
		if(drawlist.size()<=0){
			//加载顶部轮播效果的图片
			JSONObject js = new JSONObject();
			try {
				// The request body is {"type":"1"}.
				js.put("type", "1");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			XUtilHttp.httpPost(getActivity(), "adv/getLqAdvList", false, js, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException arg0) {
					// Cancel, error, finish and success each clear the spinner, so a refresh never
					// stays stuck showing.
					main_swipeLayout.setRefreshing(false);
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					main_swipeLayout.setRefreshing(false);
				}

				@Override
				public void onFinished() {
					main_swipeLayout.setRefreshing(false);
				}

				@Override
				public void onSuccess(String jsonStr) {
					main_swipeLayout.setRefreshing(false);
					System.out.println("返回成功"+jsonStr);
					JSONObject js = JsonUtils.paseStringToObj(jsonStr);
					try {
						// A missing "success" key throws JSONException, which the catch below
						// turns into a message to the user.
						boolean flag = js.getBoolean("success");
						if(flag){
							//返回成功
							drawlist = JsonUtils.parseList(js.getJSONObject("data").getJSONArray("advList").toString(),SysWapAdv.class);
							// The banner is filled before gameFunctionLink is read, so a missing
							// link, which throws into the catch, still leaves the banner updated.
							frush();
							//设置游戏连接
							String gameFunctionLink = js.getJSONObject("data").getString("gameFunctionLink");
							if(gameFunctionLink!=null) {
								LocalMessage.getInstance(getActivity()).setGameLine(gameFunctionLink);
							}
						}else{
							showMessage(js.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage(e.getMessage());
					}
				}
			});
			
		}else{
			main_swipeLayout.setRefreshing(false);
			// Cached path: the banner is rebuilt from drawlist with no request.
			frush();
		}
	}
	
	
	

	
	private void frush(){
		// With a null or empty list the banner is left as it was.
		if(drawlist!=null && drawlist.size()>0){
			//复制一份数据交给轮播控件
			List<SysWapAdv> drawlist2  = new ArrayList<SysWapAdv>();
			for(SysWapAdv adv:drawlist){
				drawlist2.add(new SysWapAdv(adv.getId(), adv.getName(), adv.getUrl(), adv.getPicurl()));
			}
			if(banner != null) {
				// The setters chain on the banner, and show() is called last, after the list,
				// index and click listener are set.
				banner.setBannerBeanList(drawlist2).setIndexPosition(
						257, false, ContextCompat.getColor(getActivity(), R.color.no_back)).setOnItemClickListener(new CarouselView.OnCarouselItemClickListener() {
							@Override
							public void onCarouselItemClick(int position) {
								System.out.print("当前点击轮播图的指针position为：" + position);
								try {
									// The position is checked against drawlist's size before get,
									// so a position past the end is skipped instead of throwing.
									if (drawlist.size() >= (position + 1)) {
										SysWapAdv adv = drawlist.get(position);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).show();
			}
		}
		
	}
	
	
	
	
	
	/**
	 * 获取队列的总长度
	 * @param list
	 * @return
	 */
	private int getListSize(List list){
		// Returns the list size, except that an empty list counts as 1: 0 gives 1 and 3 gives 3.
		return list.size()==0 ? 1 :(list.size());
	}
	

	
	
	
	/**
	 * Set to false in onPause, onDestroyView and onDestroy.
	 */
	boolean flag;//判断是否开始轮播
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner's scheduled runnable while the fragment is not in the foreground;
		// banner must already be set by initView.
		banner.mRemoveRannable();
		this.flag=false;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(banner!=null){
			// Each resume restarts the banner at index 0.
			banner.setIndexPosition(0, false, 0);
		}
	}
	
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.flag=false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner's runnable again when the fragment is destroyed, even if it never
		// paused after the last resume.
		banner.mRemoveRannable();
		this.flag=false;
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results reach the superclass; any other result code is dropped here.
		if(resultCode == Activity.RESULT_OK){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	}
