/*
 * Shows two collapsible lists of river leaders, a total list and a city list, each opened and
 * closed by tapping its header. getInstance hands out one shared instance. onViewCreated first
 * draws both headers in the collapsed style, wires their clicks and then loads the data. loadData
 * posts to findLeaderList when logged in, fills riverList from cityRiverList and riverZongList
 * from totalRiverList, and then initAdapter gives each CountListView a fresh RiverListAdapter. A
 * header tap flips only that header's flag and redraws only that header, so the two lists open
 * independently.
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

public class RiverInfoListFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Created on the first getInstance call and returned unchanged after that.
	 */
	private static RiverInfoListFragment instance=null;
	public static RiverInfoListFragment getInstance(){
		if(instance==null){
			instance=new RiverInfoListFragment();
		}
		return instance;
	}
	@ViewInject(R.id.river_zong)
	private LinearLayout river_zong;
	@ViewInject(R.id.river_shi)
	private LinearLayout river_shi;
	@ViewInject(R.id.river_zong_text)
	private TextView river_zong_text;
	@ViewInject(R.id.river_shi_text)
	private TextView river_shi_text;
	@ViewInject(R.id.river_zong_list)
	private CountListView river_zong_list;
	@ViewInject(R.id.river_shi_list)
	private CountListView river_shi_list;
	@ViewInject(R.id.river_zong_img)
	private ImageView river_zong_img;
	@ViewInject(R.id.river_shi_img)
	private ImageView river_shi_img;
	int page = 1;
	/**
	 * riverList feeds the city list (river_shi_list) and riverZongList the total list
	 * (river_zong_list); a successful load replaces both.
	 */
	List<RiverListModel> riverList=new ArrayList<>();
	List<RiverListModel> riverZongList=new ArrayList<>();
	LocalMessage local=null;
	Emp emp = null;
	/**
	 * Both flags start false, so the first draw in onViewCreated shows both lists collapsed.
	 */
	boolean isShowZong = false;
	boolean isShowShi =false ;
	/**
	 * Records which header was tapped last: true for the total header, false for the city header.
	 */
	boolean isShow=true;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_riverinfo_list;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		local=LocalMessage.getInstance(getActivity());
		// Runs before the click listeners and the load, so the headers match the initial flags
		// before any data arrives.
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
				// Each tap toggles the flag, e.g. the first tap shows the total list and the
				// second hides it again.
				isShowZong = !isShowZong;
				isShow=true;
				changeZongUi();
				break;
			case R.id.river_shi:
				isShow=false;
				isShowShi=!isShowShi;
				changeShiUi();
				break;
        }
    }
	private void changeZongUi(){
		// Expanded: list visible, highlighted background, white text and white arrow. Collapsed:
		// grey border, grey text, drop-down icon and list GONE.
		if(isShowZong){
			river_zong_list.setVisibility(View.VISIBLE);
			river_zong.setBackgroundResource(R.drawable.border_sky_white_yuan);
			river_zong_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
			river_zong_img.setImageResource(R.mipmap.jiantou_white);
		}else{
			river_zong_img.setImageResource(R.mipmap.icon_xiala);
			river_zong_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey));
			river_zong.setBackgroundResource(R.drawable.border_grey_white);
			river_zong_list.setVisibility(View.GONE);
		}
	}
	private void changeShiUi(){
		// Same two styles as changeZongUi, tested in the opposite order.
		if(!isShowShi){
			river_shi.setBackgroundResource(R.drawable.border_grey_white);
			river_shi_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey));
			river_shi_img.setImageResource(R.mipmap.icon_xiala);
			river_shi_list.setVisibility(View.GONE);
		}else{
			river_shi_img.setImageResource(R.mipmap.jiantou_white);
			river_shi_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
			river_shi.setBackgroundResource(R.drawable.border_sky_white_yuan);
			river_shi_list.setVisibility(View.VISIBLE);
		}
	}

	public void loadData() {
		if (local == null) {
			local = LocalMessage.getInstance(getActivity());
		}

		// Without a login, nothing is requested and both lists stay empty.
		if (local.getLoginState()) {
			JSONObject js=new JSONObject();
			showDialogProgress(getActivity(),"加载中，请稍后...");
			// Posts an empty JSON body; a single response carries both lists.
			XUtilHttp.httpPost(getActivity(), "findLeaderList", local.getLoginState(), js, new Callback.CommonCallback<String>() {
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
							// Both arrays must sit under data; if either key is missing, the
							// JSONException branch shows the exception text and no adapter is
							// built.
							riverList= JsonUtils.parseList(js.getJSONObject("data").getJSONArray("cityRiverList").toString(),RiverListModel.class);
							riverZongList= JsonUtils.parseList(js.getJSONObject("data").getJSONArray("totalRiverList").toString(),RiverListModel.class);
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
	private RiverInfoListFragment.RiverListAdapter zongAdapter=null;
	private RiverInfoListFragment.RiverListAdapter shiAdapter=null;
	/**
	 * Builds new adapters on every load because each RiverListAdapter keeps the list reference it
	 * was given. An old adapter would keep showing the lists that the fields held before they were
	 * reassigned.
	 */
	private void initAdapter() {
		shiAdapter=new RiverListAdapter(riverList,getActivity());
		zongAdapter=new RiverListAdapter(riverZongList,getActivity());
		river_zong_list.setAdapter(zongAdapter);
		river_shi_list.setAdapter(shiAdapter);
	}
	@Override
	public void leftBoxBtnClick() {
		super.leftBoxBtnClick();
	}
	public class RiverListAdapter extends BaseAdapter {
		private List<RiverListModel> otherList=null;
		private Context context=null;
		public RiverListAdapter(List<RiverListModel> motherList,Context mcontext){
			// Keeps the caller's list reference; the list is not copied.
			otherList=motherList;
			context=mcontext;
		}
		@Override
		public int getCount() {
			return otherList.size();
		}

		@Override
		public Object getItem(int i) {
			return otherList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every id is 0; rows are identified only by position.
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			LayerViewHolder mHolder;
			if (view == null) {
				// Rows are inflated from the fragment's activity; the stored context is not used
				// here.
				view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_riverinfo_list_item, null);
				mHolder = new LayerViewHolder();
				x.view().inject(mHolder, view);
				view.setTag(mHolder);
			} else {
				mHolder = (LayerViewHolder) view.getTag();
			}
			final RiverListModel other = otherList.get(i);
			mHolder.item_onetext.setText(other.getPost());
			// The second line joins name and remarks, e.g. name "A" and remarks "B" give "A(B)".
			mHolder.item_oneperson.setText(other.getName() + "(" + other.getRemarks() + ")");
			return view;
		}
		/**
		 * Holds the injected row views and is stored in the row's tag so recycled rows skip the
		 * lookup.
		 */
		public class LayerViewHolder {
			@ViewInject(R.id.rive_item_one)
			LinearLayout rive_item_one;
			@ViewInject(R.id.item_oneperson)
			TextView item_oneperson;
			@ViewInject(R.id.item_onetext)
			TextView item_onetext;
		}
	}
}
