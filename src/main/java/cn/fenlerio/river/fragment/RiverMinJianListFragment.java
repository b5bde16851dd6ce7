/*
 * Shows two collapsible sections, a city-level list and a total-network list, each with a header
 * row and a CountListView. In onViewCreated both sections are drawn from their flags, which start
 * out collapsed. The header clicks are wired up, and loadData posts "findLeaderFolkList". A
 * successful reply fills riverList from "cityRiverList" and riverZongList from "totalRiverList",
 * then builds a new adapter for each list. Tapping a header flips only that section's flag and
 * redraws only that section, so the two sections open and close on their own.
 */
package cn.fenlerio.river.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.RiverListModel;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.XUtilHttp;
import cn.fenlerio.river.view.CountListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 河长制-民间河长
 */
public class RiverMinJianListFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * One shared instance per process.
	 */
	private static RiverMinJianListFragment instance = null;
	@ViewInject(R.id.river_zong) private LinearLayout river_zong;//任务列表-总网河湖
	@ViewInject(R.id.river_shi) private LinearLayout river_shi;//任务列表-市级河湖
	@ViewInject(R.id.river_shi_list) private CountListView river_shi_list;//任务列表-市级河湖
	@ViewInject(R.id.river_zong_list) private CountListView river_zong_list;//任务列表-总网河湖
	@ViewInject(R.id.river_shi_img) private ImageView river_shi_img;//任务模块图标-市级河湖
	@ViewInject(R.id.river_zong_img) private ImageView river_zong_img;//任务模块图标-总网河湖
	@ViewInject(R.id.river_shi_text) private TextView river_shi_text;//任务模块文字-市级河湖
	@ViewInject(R.id.river_zong_text) private TextView river_zong_text;//任务模块文字-总网河湖
	int page = 1;
	List<RiverListModel> riverList = new ArrayList<RiverListModel>();//任务列表--本市
	List<RiverListModel> riverZongList = new ArrayList<RiverListModel>();//任务列表--总网
	
	LocalMessage local = null;
	Emp emp = null;
	/**
	 * Set to true when the total-network header is tapped and to false when the city header is
	 * tapped.
	 */
	boolean isShow = true;
	/**
	 * Both section flags start as false, so the first changeZongUi and changeShiUi calls draw both
	 * sections collapsed.
	 */
	boolean isShowZong = false;
	boolean isShowShi = false;
	
	private RiverListAdapter shiAdapter = null;//任务列表适配器--左
	private RiverListAdapter zongAdapter = null;//任务列表适配器--右
	public static RiverMinJianListFragment getInstance(){
		if(null == instance){
			instance = new RiverMinJianListFragment();
		}
		return instance; 
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_riverinfo_list;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		local = LocalMessage.getInstance(getActivity());
		// Runs before any data arrives, so the headers get their collapsed look straight away.
		changeZongUi();
		changeShiUi();
		river_zong.setOnClickListener(this);
		river_shi.setOnClickListener(this);
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.river_zong:
				// The other section's flag is not touched, so both sections can be open at the
				// same time.
				isShowZong = !isShowZong;
				isShow = true;
				changeZongUi();
			break;
			
			case R.id.river_shi:
				isShow = false;
				isShowShi = !isShowShi;
				changeShiUi();
			break;
			default:
			break;
		}
	}
	
	/**
	 * 按展开状态刷新总网河湖模块
	 */
	private void changeZongUi(){
		// When expanded: list visible, sky border, white text and a white arrow. When collapsed:
		// drop-down icon, grey text, grey border and the list hidden.
		if(isShowZong){
			
			river_zong_list.setVisibility(View.VISIBLE);
			river_zong.setBackgroundResource(R.drawable.border_sky_white_yuan);
			river_zong_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
			river_zong_img.setImageResource(R.mipmap.jiantou_white);
			
		}else{
			river_zong_img.setImageResource(R.mipmap.icon_xiala);
			river_zong_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
			river_zong.setBackgroundResource(R.drawable.border_grey_white);
			river_zong_list.setVisibility(View.GONE);
		}
	}

	/**
	 * 按展开状态刷新市级河湖模块
	 */
	private void changeShiUi(){
		// Same styling as changeZongUi, with the branches tested in the opposite order.
		if(!isShowShi){
			river_shi.setBackgroundResource(R.drawable.border_grey_white);
			river_shi_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
			river_shi_img.setImageResource(R.mipmap.icon_xiala);
			river_shi_list.setVisibility(View.GONE);
		}else{
			river_shi_img.setImageResource(R.mipmap.jiantou_white);
			river_shi_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
			river_shi.setBackgroundResource(R.drawable.border_sky_white_yuan);
			river_shi_list.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 加载数据
	 */
	public void loadData(){
		if(null == local){
			local = LocalMessage.getInstance(getActivity());
		}
		// When not logged in, no request is sent and the lists keep any earlier contents.
		if(local.getLoginState()){
			JSONObject js = new JSONObject();
			showDialogProgress(getActivity(), "加载中，请稍后...");
			XUtilHttp.httpPost(getActivity(), "findLeaderFolkList", local.getLoginState(), js, new Callback.CommonCallback<String>(){

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {
					hiddenDialogProgress();
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					hiddenDialogProgress();
				}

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
						flagResult = js.getBoolean("success");
						if(flagResult){
							// Both arrays must be present under "data". riverList is assigned
							// first, so if "totalRiverList" is missing, getJSONArray throws after
							// riverList has already been replaced. In that case the adapters are
							// not rebuilt and the exception text is shown.
							riverList=JsonUtils.parseList(js.getJSONObject("data").getJSONArray("cityRiverList").toString(), RiverListModel.class);
							riverZongList=JsonUtils.parseList(js.getJSONObject("data").getJSONArray("totalRiverList").toString(), RiverListModel.class);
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
	
	/**
	 * New adapters are made on every load because each one keeps the list it was given. An old
	 * adapter would go on showing a list that has since been replaced.
	 */
	private void initAdapter() {
	
		shiAdapter = new RiverListAdapter(riverList, getActivity());
		zongAdapter = new RiverListAdapter(riverZongList, getActivity());
		river_zong_list.setAdapter(zongAdapter);
		river_shi_list.setAdapter(shiAdapter);
		
	}

	@Override
	public void leftBoxBtnClick() {
		super.leftBoxBtnClick();
	}
	
    public class RiverListAdapter extends BaseAdapter {
		
		/**
		 * The list passed to the constructor, not the fragment field, so later reassignments of
		 * riverList do not reach this adapter.
		 */
		private List<RiverListModel> otherList = null;
		private Context context = null;
		
		public RiverListAdapter(List<RiverListModel> list, Context context) {
			this.otherList = list;
			this.context = context;
		}
		
		@Override
		public int getCount() {		
			return otherList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return otherList.get(position);
		}

		@Override
		public long getItemId(int position) {			
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayerViewHolder mHolder = null;
			// A new row view is inflated and its holder injected and stored as the tag; recycled
			// views get their holder back from that tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_riverinfo_list_item, null);
				mHolder = new LayerViewHolder();
				x.view().inject(mHolder, convertView);
				convertView.setTag(mHolder);			
			} else {				
				mHolder = (LayerViewHolder) convertView.getTag();			
			}	
			final RiverListModel other = otherList.get(position);						
			mHolder.item_onetext.setText(other.getPost());
			// String concatenation here means a name A with remarks B shows as "A(B)", and null
			// remarks show as "A(null)".
			mHolder.item_oneperson.setText(other.getName()+"("+other.getRemarks()+")");
			return convertView;
		}
		
		public class LayerViewHolder {
			@ViewInject(R.id.rive_item_one) LinearLayout rive_item_one;
			@ViewInject(R.id.item_onetext) TextView item_onetext;
			@ViewInject(R.id.item_oneperson) TextView item_oneperson;
		}	
		
	}
	
}
