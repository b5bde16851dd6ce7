/*
 * Lists river reaches from findRiverReachList and lets the user expand or collapse each row to
 * show its district, community and street entries. getInstance hands out one shared instance.
 * After the view is created, loadData posts an empty JSON body when the user is logged in,
 * replaces riverList with the parsed riverReachDTOs array, and calls initAdapter. TaskAdapter
 * reads riverList directly, so each row's expanded state lives in the model's isShow flag and
 * survives rebinding and scrolling. The right icon opens RiverUpLoadActivity for a result.
 */
package cn.fenlerio.river.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.activity.RiverUpLoadActivity;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.RiverListDuanNewModel;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.XUtilHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RiverInfoListDuanFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	private static RiverInfoListDuanFragment instance=null;
	public static RiverInfoListDuanFragment getInstance(){
		if(instance==null){
			instance=new RiverInfoListDuanFragment();
		}
		return instance;
	}
	@ViewInject(R.id.river_duan_list)
	private ListView river_duan_list;
	/**
	 * Replaced as a whole on each successful load, never appended to. TaskAdapter reads this field
	 * on every call, so it sees the new list.
	 */
	List<RiverListDuanNewModel> riverList=new ArrayList<>();
	LocalMessage local=null;
	Emp emp = null;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_riverinfo_list_duan;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		local=LocalMessage.getInstance(getActivity());
		loadData();
	}
	TaskAdapter taskAdapter=null;
	private TaskAdapter rightAdapter = null;
	private int delPosition = 0;
	@Override
	public void onRightIconClick() {
		super.onRightIconClick();
		Intent tent=new Intent(getActivity(), RiverUpLoadActivity.class);
		// Started with request code 0.
		startActivityForResult(tent,0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void loadData() {
		if(local==null){
			local=LocalMessage.getInstance(getActivity());
		}
		// Without a login, nothing is requested and the list keeps its current contents.
		if(local.getLoginState()) {
			JSONObject js=new JSONObject();
			showDialogProgress(getActivity(),"加载中，请稍后...");
			// The request body is an empty JSON object; only the login state goes along with it.
			XUtilHttp.httpPost(getActivity(), "findRiverReachList", local.getLoginState(), js, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cancelledException) {
					hiddenDialogProgress();
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					hiddenDialogProgress();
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
							// The list is taken from data.riverReachDTOs; a missing key sends
							// control to the JSONException branch, which shows the exception text.
							riverList= JsonUtils.parseList(js.getJSONObject("data").getJSONArray("riverReachDTOs").toString(),RiverListDuanNewModel.class);
							initAdapter();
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
	/**
	 * Reuses the one TaskAdapter but calls setAdapter on every load, which makes the list redraw
	 * from the newly assigned riverList.
	 */
	private void initAdapter() {
		if(taskAdapter==null){
			taskAdapter=new TaskAdapter();
		}
		river_duan_list.setAdapter(taskAdapter);
	}
	@Override
	public void leftBoxBtnClick() {
		super.leftBoxBtnClick();
	}
	private class TaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return riverList.size();
		}

		@Override
		public Object getItem(int i) {
			return riverList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every id is 0; rows are identified only by position.
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			LayerViewHolder mHolder;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_riverinfo_list_duan_item_new, null);
				mHolder = new LayerViewHolder();
				x.view().inject(mHolder, view);
				view.setTag(mHolder);
			} else {
				mHolder = (LayerViewHolder) view.getTag();
			}
			final RiverListDuanNewModel other=riverList.get(i);
			mHolder.item_onetext.setText(other.getName());
			mHolder.item_quyu.setText(other.getDistrictRiver());
			mHolder.item_shequ.setText(other.getCommunityRiver());
			mHolder.item_jiedao.setText(other.getStreetRiver());
			// The listener captures this bind's position and is set on every bind, so a recycled
			// row toggles the entry it shows now.
			mHolder.river_item_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeUi(i);
				}
			});
			// An isShow of 0 draws the collapsed style (white background, grey title, details
			// hidden). Any other value draws the highlighted, expanded style with details visible.
			if(other.getIsShow()==0){
				mHolder.river_item_one.setBackgroundColor(getResources().getColor(R.color.white));
				mHolder.item_onetext.setTextColor(getResources().getColor(R.color.grey));
				mHolder.river_info_line.setVisibility(View.GONE);
			}else{
				mHolder.river_item_one.setBackgroundResource(R.drawable.border_sky_white_yuan);
				mHolder.item_onetext.setTextColor(getResources().getColor(R.color.white));
				mHolder.river_info_line.setVisibility(View.VISIBLE);
			}
			return view;
		}
		/**
		 * Flips isShow only at position (0 becomes 1, any other value becomes 0) and leaves other
		 * rows alone, so several rows can be open at once. The notify call then redraws the list.
		 */
		private void changeUi(int position){
			for(int i=0;i<riverList.size();i++){
				if(i==position){
					int show=riverList.get(i).getIsShow();
					riverList.get(i).setIsShow(show==0?1:0);
				}
			}
			taskAdapter.notifyDataSetChanged();
		}
		/**
		 * Holds the injected row views and is stored in the row's tag for reuse.
		 */
		public class LayerViewHolder {
			@ViewInject(R.id.river_item_one)
			LinearLayout river_item_one;
			@ViewInject(R.id.item_onetext)
			TextView item_onetext;
			@ViewInject(R.id.river_info_line)
			LinearLayout river_info_line;
			@ViewInject(R.id.item_quyu)
			TextView item_quyu;
			@ViewInject(R.id.item_shequ)
			TextView item_shequ;
			@ViewInject(R.id.item_jiedao)
			TextView item_jiedao;

		}
	}
}
