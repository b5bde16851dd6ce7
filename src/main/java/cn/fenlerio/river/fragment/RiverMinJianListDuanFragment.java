/*
 * Loads a list of river reaches and shows them in a ListView whose rows can be expanded and
 * collapsed. Once the view exists and the stored login state is true, loadData posts a
 * "findRiverReachFolkList" request and puts the "riverReachDTOs" array from the reply's "data"
 * object into riverList. It then attaches TaskAdapter, which reads riverList directly. Tapping a
 * row flips that row's isShow flag between 0 and 1 and redraws the list. The right icon opens the
 * upload screen for a result.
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

public class RiverMinJianListDuanFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static RiverMinJianListDuanFragment instance = null;
	@ViewInject(R.id.river_duan_list) private ListView river_duan_list;
	/**
	 * Replaced by a new list on each successful load; TaskAdapter always reads this field, so it
	 * sees the newest list.
	 */
	List<RiverListDuanNewModel> riverList = new ArrayList<RiverListDuanNewModel>();//任务列表--本
	
	LocalMessage local = null;
	Emp emp = null;
	TaskAdapter taskAdapter = null;
	
	private TaskAdapter rightAdapter = null;//任务列表适配器--右
	private int delPosition = 0;
	
	/**
	 * Because the same object comes back every time, fields such as riverList and taskAdapter keep
	 * their values between uses.
	 */
	public static RiverMinJianListDuanFragment getInstance(){
		if(null == instance){
			instance = new RiverMinJianListDuanFragment();
		}
		return instance; 
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_riverinfo_list_duan;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// loadData needs this to check the login state before it sends a request.
		local = LocalMessage.getInstance(getActivity());
		loadData();
	}

	@Override
	public void onRightIconClick() {
		super.onRightIconClick();
		Intent tent = new Intent(getActivity(), RiverUpLoadActivity.class);
		// Starts the upload screen with request code 0.
		startActivityForResult(tent, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		// Covers a call made before onViewCreated has set local.
		if(null == local){
			local = LocalMessage.getInstance(getActivity());
		}
		// When not logged in, no request is sent and no adapter is attached, so the list stays as
		// it was.
		if(local.getLoginState()){
			JSONObject js = new JSONObject();
			showDialogProgress(getActivity(), "加载中，请稍后...");
			// Sends an empty JSON object as the body; the result comes back later through the
			// callbacks below.
			XUtilHttp.httpPost(getActivity(), "findRiverReachFolkList", local.getLoginState(), js, new Callback.CommonCallback<String>(){

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {
					hiddenDialogProgress();
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					hiddenDialogProgress();
				}

				// Nothing to do here, because onSuccess, onError and onCancelled each hide the
				// dialog themselves.
				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String jsonStr) {
					hiddenDialogProgress();
					System.out.println("返回成功*********************************"+jsonStr);
					boolean flagResult;
					JSONObject js = JsonUtils.paseStringToObj(jsonStr);
					try{
						// getBoolean throws JSONException if "success" is missing or not a
						// boolean; the catch below then shows the exception text.
						flagResult = js.getBoolean("success");
						if(flagResult){
							// The array is turned back into text and parsed into models, so a
							// reply holding two reach objects gives a two-item riverList.
							riverList=JsonUtils.parseList(js.getJSONObject("data").getJSONArray("riverReachDTOs").toString(), RiverListDuanNewModel.class);
							initAdapter();
						}else{
							showMessage(js.getString("message"));
						}
					}catch(JSONException e){
						e.printStackTrace();
						showMessage(e.getMessage());
					}
				}
				
			});
		}
	}
	
	private void initAdapter() {
		// The adapter is built only once; calling setAdapter again makes the ListView ask for a
		// fresh count from the replaced riverList.
		if (null == taskAdapter) {							
			taskAdapter = new TaskAdapter();	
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
		public Object getItem(int position) {
			return riverList.get(position);
		}

		@Override
		public long getItemId(int position) {			
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayerViewHolder mHolder = null;
			// A new row view is inflated, its holder fields are filled by xUtils injection, and
			// the holder is stored as the tag. Recycled rows reuse that tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_riverinfo_list_duan_item_new, null);
				mHolder = new LayerViewHolder();
				x.view().inject(mHolder, convertView);
				convertView.setTag(mHolder);			
			} else {				
				mHolder = (LayerViewHolder) convertView.getTag();			
			}	
			final RiverListDuanNewModel other = riverList.get(position);						
			mHolder.item_onetext.setText(other.getName());
			mHolder.item_quyu.setText(other.getDistrictRiver());
			mHolder.item_shequ.setText(other.getCommunityRiver());
			mHolder.item_jiedao.setText(other.getStreetRiver());
			// position is final, so each row's listener toggles the row it was bound to.
			mHolder.river_item_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					changeUi(position);
				}
			});
			// A flag of 0 draws a collapsed row: white background, grey title, detail line hidden.
			// Any other value draws it expanded: sky border, white title, line shown.
			if(other.getIsShow() == 0){
				mHolder.river_item_one.setBackgroundColor(getResources().getColor(R.color.white));
				mHolder.item_onetext.setTextColor(getResources().getColor(R.color.grey));
				mHolder.river_info_line.setVisibility(View.GONE);
			}else{
				mHolder.river_item_one.setBackgroundResource(R.drawable.border_sky_white_yuan);
				mHolder.item_onetext.setTextColor(getResources().getColor(R.color.white));
				mHolder.river_info_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		/**
		 * 切换指定项的展开状态并刷新列表
		 */
		private void changeUi(int position){
			// Only the tapped index is flipped, so other rows keep their state and several rows
			// can be open at once. For example, a flag of 0 becomes 1 and a flag of 1 becomes 0.
			for(int i=0;i<riverList.size();i++){
				if(i == position){
					int show = riverList.get(i).getIsShow();
					riverList.get(i).setIsShow((show==0)?1:0);
				}
			}
			// Goes through the fragment's taskAdapter field, which is this adapter once
			// initAdapter has run.
			taskAdapter.notifyDataSetChanged();
		}
		
		public class LayerViewHolder {
			@ViewInject(R.id.river_item_one) LinearLayout river_item_one;
			@ViewInject(R.id.item_onetext) TextView item_onetext;
			@ViewInject(R.id.item_quyu) TextView item_quyu;
			@ViewInject(R.id.item_shequ) TextView item_shequ;
			@ViewInject(R.id.item_jiedao) TextView item_jiedao;
			@ViewInject(R.id.river_info_line) LinearLayout river_info_line;
		}	
	}

}
