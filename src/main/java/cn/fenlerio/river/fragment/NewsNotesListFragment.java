/*
 * Shows a paged list of policy items from the server and opens an item's url in WebActivity when
 * its row is tapped. loadData posts the current page number, with a fixed page size of 10, to
 * findPoliciesRegulations, but only while the user is logged in. Its success callback replaces
 * mList for page 1 or appends to it for later pages, then initAdapter binds or refreshes the
 * inherited adapter. Pull-down resets page to 1 and pull-up increments it before each load. The
 * error paths step page back, so a failed pull-up asks for the same page next time.
 */
package cn.fenlerio.river.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.activity.WebActivity;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.Polices;
import cn.fenlerio.river.util.FinalBitmapUtil;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.XUtilHttp;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsNotesListFragment extends BaseListFragment<Polices> implements View.OnClickListener {
	LocalMessage local=null;
	Emp emp = null;
	/**
	 * 1-based page number sent as pageNumber; the pull handlers change it before loadData runs,
	 * and failures on pages above 1 undo that change.
	 */
	int page = 1;
	private int delPosition = 0;
	/**
	 * Caches the row's child views found by xUtils injection and rides on the row's tag, so
	 * recycled rows skip the lookup.
	 */
	public class LayerViewHolder {
		@ViewInject(R.id.river_img)
		ImageView river_img;
		@ViewInject(R.id.river_title)
		TextView river_title;
		@ViewInject(R.id.river_line)
		LinearLayout river_line;
	}

	@Override
	public int getLayoutId() {
		return R.layout.base_listview;
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		local=LocalMessage.getInstance(getActivity());
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public void loadData() {
		// On the first call mList may still be null; creating it here lets a later-page response
		// append without a null list.
		if (mList == null) {
			mList = new ArrayList<>();
		}
		if(local==null){
			local=LocalMessage.getInstance(getActivity());
		}
		// When not logged in, no request is made, no dialog appears and page keeps whatever value
		// a pull handler gave it.
		if(local.getLoginState()) {
			showDialogProgress(getActivity(),"加载中，请稍后...");
			JSONObject js=new JSONObject();
			try {
				js.put("type","2");
				// The page goes out as a string, e.g. page 3 becomes "3".
				js.put("pageNumber",page+"");
				js.put("pageSize","10");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			XUtilHttp.httpPost(getActivity(), "findPoliciesRegulations", local.getLoginState(), js, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cancelledException) {
					hiddenDialogProgress();
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					hiddenDialogProgress();
					// Undoes the increment from onPullUpToRefresh, e.g. a failed request for page
					// 3 leaves page at 2. onRefreshComplete then stops the pull indicator.
					if(page>1) page--;
					mListView.onRefreshComplete();
				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String s) {
					hiddenDialogProgress();
					System.out.println("返回成功*********************************"+s);
					JSONObject js= JsonUtils.paseStringToObj(s);
					try {
						boolean flagResult=js.getBoolean("success");
						if(flagResult){
							// Page 1 replaces the list and later pages append, e.g. two successful
							// pages of 10 items give 20 rows.
							if(page==1){
								mList.clear();
								mList= JsonUtils.parseList(js.getJSONObject("data").getJSONArray("list").toString(),Polices.class);
							}else{
								mList.addAll(JsonUtils.parseList(js.getJSONObject("data").getJSONArray("list").toString(),Polices.class));
							}
							initAdapter();
						}else{
							// The server answered with success false: page is rolled back as on a
							// network error, and the server's message is shown.
							if(page>1) page--;
							mListView.onRefreshComplete();
							showMessage(js.getString("message"));
						}
					} catch (JSONException e) {
						// Reached when the response lacks success, data or list; the indicator is
						// stopped and the exception text is shown.
						e.printStackTrace();
						mListView.onRefreshComplete();
						showMessage(e.getMessage());
					}

				}
			});
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		loadData();
	}

	/**
	 * Creates the adapter through newAdapter and attaches it on the first load; later loads only
	 * notify it, because mList has already been replaced or extended.
	 */
	private void initAdapter() {
		try {
			if (mAdapter == null) {
				mAdapter=newAdapter();
				mListView.setAdapter(mAdapter);
			}else {
				mAdapter.notifyDataSetChanged();
			}
			// The pull indicator is closed one second after the data is bound, not at once.
			mListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, 1000);
			showList();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Recycles the row view through its tag, then fills the title and picture from the Polices at
	 * this position.
	 */
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		LayerViewHolder mHolder;
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_news_list_item, null);
			mHolder = new LayerViewHolder();
			x.view().inject(mHolder, view);
			view.setTag(mHolder);
		} else {
			mHolder = (LayerViewHolder) view.getTag();
		}
		final Polices other=mList.get(position);
		mHolder.river_title.setText(other.getTitle());
		FinalBitmapUtil.loadBitMap(getActivity(),mHolder.river_img,other.getPicurl());
		// The listener is set again on every bind, so a recycled row opens the url of the item it
		// shows now, not the one it was first built for.
		mHolder.river_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tent=new Intent(getActivity(),WebActivity.class);
				tent.putExtra("url",other.getUrl());
				startActivity(tent);
			}
		});
		mHolder.river_img.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}

	@Override
	public void leftBoxBtnClick() {
		super.leftBoxBtnClick();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
