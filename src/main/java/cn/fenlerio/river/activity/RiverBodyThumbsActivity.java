/*
 * Lists reports from the findgiveTPList endpoint page by page, with pull-down starting over at
 * page 1 and pull-up asking for the next page. The page counter is shared between the refresh
 * callbacks, which change it, loadData, which sends it, and the response handler, which either
 * replaces mList (page 1) or appends to it and steps page back after a failure. Rows reuse the
 * report item layout: region name, description, first image, and a red title for reports with
 * status "0" that are more than five whole days old. A tap opens RiverUpInfoSuggestActivity with
 * the tapped RiverBody.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.RiverBody;
import cn.fenlerio.river.util.FinalBitmapUtil;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.XUtilHttp;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 上报点赞列表
 * 
 */
@ContentView(R.layout.activity_main_riverthumbs_list)
public class RiverBodyThumbsActivity extends  BaseListActivity<RiverBody> implements OnClickListener, OnRefreshListener2<ListView> {
	LocalMessage local=null;
	Emp emp=null;
	/**
	 * Page to request next; starts at 1, is set to 1 by pull-down and incremented by pull-up
	 * before each load.
	 */
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		local=LocalMessage.getInstance(getActivity());
		
	}
	@Override
	public void initView() {
		super.initView();
		onLeftIconClick_close();
		setTitleBar("上报");
		mListView.setMode(Mode.BOTH);//加入刷新标识
		loadData();
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	@Override
	public void loadData() {
		JSONObject js = new JSONObject();
		try {
			js.put("pageNumber",page);
			// pageSize comes from the base list activity; only these two fields are sent.
			js.put("pageSize",pageSize);
		} catch (Exception e1) {
		}
		XUtilHttp.httpPost(getActivity(), "findgiveTPList", true,js,
				new CommonCallback<String>() {
					@Override
					public void onSuccess(String jsonStr) {
						System.out.println(jsonStr);
						JSONObject js = JsonUtils.paseStringToObj(jsonStr);
						try {
							boolean flag = js.getBoolean("success");
							if(flag){
								// The first page replaces mList so a pull-down discards old rows;
								// later pages are appended in the order the server returns them.
								if(page==1){
									mList=JsonUtils.parseList(js.getJSONObject("data").getJSONArray("list").toString(), RiverBody.class);
								}else{
									mList.addAll(JsonUtils.parseList(js.getJSONObject("data").getJSONArray("list").toString(), RiverBody.class));
								}
								initAdapter();
							}else{
								// Rolls back the pull-up increment so the same page is requested
								// again next time, e.g. a rejected page 2 leaves page at 1.
								if(page>1) page--;
								mListView.onRefreshComplete();
								showMessage(js.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed response still stops the refresh animation.
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onError(Throwable throwable, boolean isOnCallback) {
						hiddenDialogProgress();
						// Network errors roll page back the same way as a failure reported by the
						// server.
						if(page>1) page--;
						mListView.onRefreshComplete();
					}

					@Override
					public void onFinished() {
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from any started activity reloads the current page.
		if(resultCode==RESULT_OK){
			loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}



	/**
	 * Builds the adapter once and notifies it on later loads; the refresh indicator is cleared
	 * after a one-second delay.
	 */
	private void initAdapter() {
		try{
			if (mAdapter == null) {
				mAdapter = newAdapter();
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			mListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			},1000);
			showList();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
   //判断条件
	private Boolean DateStatus(String tm, String status) {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");       
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		String str = formatter.format(curDate);
		Boolean flag=false;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Both times use the same pattern, so now is formatted and reparsed to match tm; bad
			// input or a null status is swallowed and returns false.
			Date d1 = df.parse(tm);
			Date d2 = df.parse(str);
			long diff = d2.getTime() - d1.getTime();
			// Whole days by integer division: 144 hours gives 6 and marks the row, while 143 hours
			// gives 5 and does not.
			long days = diff / (1000 * 60 * 60 * 24);
			if(days>5&status.equals("0") )
			flag=true;
		} catch (Exception e) {
		}
		return flag;
	} 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayerViewHolder mHolder = null;
		// Only new rows are inflated and injected; recycled rows take their holder back from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_riverbody_list_item, null);
			mHolder = new LayerViewHolder();
			x.view().inject(mHolder, convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (LayerViewHolder) convertView.getTag();
		}
		final RiverBody other = mList.get(position);
		mHolder.river_title.setText(other.getRegionName());
		mHolder.river_des.setText(other.getDescribes());
		String tm=other.getDate();
		String status=other.getStatus();
		if(DateStatus(tm,status))
			 {
			 mHolder.river_title.setTextColor(Color.RED);
	     }else{
			 mHolder.river_title.setTextColor(Color.DKGRAY);
	     }
		// A new listener is bound on each call so recycled rows open the report currently at their
		// position.
		mHolder.river_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tent=new Intent(getActivity(),RiverUpInfoSuggestActivity.class);
				tent.putExtra("riverBody", other);
				startActivity(tent);
			}
		});
		// The placeholder is set before loading so a recycled row does not keep the image of the
		// item it showed before.
		mHolder.river_img.setImageResource(R.mipmap.my_zero);
		String images=other.getImages();
		// Uses the first comma-separated path, e.g. "x.png,y.png" shows "x.png".
		FinalBitmapUtil.loadBitMap(getActivity(),mHolder.river_img, images.split(",")[0]);
		return convertView;
	}
	public class LayerViewHolder{
	    @ViewInject(R.id.river_line)
	    LinearLayout river_line;
	    @ViewInject(R.id.river_img)
	    ImageView river_img;
	    @ViewInject(R.id.river_title)
	    TextView river_title;
	    @ViewInject(R.id.river_des)
	    TextView river_des;
	}

	@Override
	public void leftBoxBtnClick() {
		super.leftBoxBtnClick();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	    page=1;
	    loadData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		loadData();
	}
}
