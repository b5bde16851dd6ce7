/*
 * Lists the river reaches returned by "findRiverReachFolkList" as expandable rows. loadData runs
 * only when LocalMessage reports a logged-in user; it shows a progress dialog, replaces riverList
 * with the parsed data.riverReachDTOs and rebinds TaskAdapter. TaskAdapter reads riverList
 * directly, and each row's isShow flag decides whether its detail block is open; tapping a row's
 * header flips that flag and redraws the list. The right title-bar icon starts RiverUpLoadActivity
 * for a result.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_riverinfo_list)
public class RiverMinJianListActivity extends BaseActivity implements View.OnClickListener {
	private static RiverMinJianListActivity instance = null;
	@ViewInject(R.id.river_duan_list)
	private ListView river_duan_list;
	/**
	 * Shared by loadData, which replaces it, and TaskAdapter, which reads it for counts, rows and
	 * the expand state.
	 */
	List<RiverListDuanNewModel> riverList = new ArrayList<RiverListDuanNewModel>();
	LocalMessage local = null;
	Emp emp = null;
	TaskAdapter taskAdapter = null;
	private TaskAdapter rightAdapter = null;
	private int delPosition = 0;

	public static RiverMinJianListActivity getInstance() {
		if (instance == null) {
			instance = new RiverMinJianListActivity();
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		local = LocalMessage.getInstance(getActivity());
		setTitleBar("民间河长");
		onLeftIconClick_close();
		loadData();
	}

	@Override
	public void onRightIconClick() {
		super.onRightIconClick();
		Intent tent = new Intent(getActivity(), RiverUpLoadActivity.class);
		startActivityForResult(tent, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void loadData() {
		// LocalMessage is fetched here if onCreate has not already set it.
		if (local == null) {
			local = LocalMessage.getInstance(getActivity());
		}
		// When no user is logged in nothing is requested, so the list stays empty and no adapter
		// is attached.
		if (local.getLoginState()) {
			JSONObject js = new JSONObject();
			showDialogProgress(getActivity(), "加载中，请稍后...");
			XUtilHttp.httpPost(getActivity(), "findRiverReachFolkList", local.getLoginState(), js, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String jsonStr) {
					hiddenDialogProgress();
					System.out.println("返回成功*********************************" + jsonStr);
					JSONObject js = JsonUtils.paseStringToObj(jsonStr);
					try {
						boolean flagResult = js.getBoolean("success");
						if (flagResult) {
							// The reaches under data.riverReachDTOs replace riverList with a new
							// list object; initAdapter then reattaches the adapter so the new list
							// is read.
							riverList = JsonUtils.parseList(js.getJSONObject("data").getJSONArray("riverReachDTOs").toString(), RiverListDuanNewModel.class);
							initAdapter();
						} else {
							showMessage(js.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply is reported to the user with the parser's message
						// instead of failing silently.
						showMessage(e.getMessage());
					}
				}
				@Override
				public void onCancelled(CancelledException cex) {
					hiddenDialogProgress();
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					hiddenDialogProgress();
				}
				@Override
				public void onFinished() {
				}
			});
		}
	}

	private void initAdapter() {
		if (taskAdapter == null) {
			taskAdapter = new TaskAdapter();
		}
		// setAdapter runs on every load, even when the adapter is reused, which makes the ListView
		// re-read the count and rebind every row.
		river_duan_list.setAdapter(taskAdapter);
	}

	private class TaskAdapter extends BaseAdapter {
		public class LayerViewHolder {
			@ViewInject(R.id.item_onetext)
			TextView item_onetext;
			@ViewInject(R.id.item_quyu)
			TextView item_quyu;
			@ViewInject(R.id.item_quyu_line)
			LinearLayout item_quyu_line;
			@ViewInject(R.id.item_quyu_xian)
			TextView item_quyu_xian;
			@ViewInject(R.id.item_jiedao)
			TextView item_jiedao;
			@ViewInject(R.id.item_jiedao_line)
			LinearLayout item_jiedao_line;
			@ViewInject(R.id.item_jiedao_xian)
			TextView item_jiedao_xian;
			@ViewInject(R.id.river_item_one)
			LinearLayout river_item_one;
			@ViewInject(R.id.river_info_line)
			LinearLayout river_info_line;
			@ViewInject(R.id.item_shequ)
			TextView item_shequ;
			@ViewInject(R.id.shequhezhang)
			TextView shequhezhang;
		}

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
			final LayerViewHolder mHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_riverinfo_list_duan_item_new, null);
				mHolder = new LayerViewHolder();
				x.view().inject(mHolder, convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (LayerViewHolder) convertView.getTag();
			}
			RiverListDuanNewModel other = riverList.get(position);
			mHolder.item_onetext.setText(other.getName());
			mHolder.item_quyu.setText(other.getDistrictRiver());
			// In this list the district and street extras are always hidden; only the name,
			// district, community and street texts are shown.
			mHolder.item_quyu_line.setVisibility(View.GONE);
			mHolder.item_quyu_xian.setVisibility(View.GONE);
			mHolder.item_shequ.setText(other.getCommunityRiver());
			mHolder.item_jiedao.setText(other.getStreetRiver());
			mHolder.item_jiedao_line.setVisibility(View.GONE);
			mHolder.item_jiedao_xian.setVisibility(View.GONE);
			// The label is a fixed string for every row, not a value taken from the model.
			mHolder.shequhezhang.setText("民间河长");
			// A new listener is attached on each bind and captures this bind's position, so a
			// recycled view toggles the row it currently shows.
			mHolder.river_item_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeUi(position);
				}
			});

			// isShow 0 draws a collapsed row with a white background, grey title and hidden
			// details; any other value draws the bordered, expanded style with a white title and
			// visible details.
			if (other.getIsShow() == 0) {
				mHolder.river_item_one.setBackgroundColor(getResources().getColor(R.color.white));
				mHolder.item_onetext.setTextColor(getResources().getColor(R.color.grey));
				mHolder.river_info_line.setVisibility(View.GONE);
			} else {
				mHolder.river_item_one.setBackgroundResource(R.drawable.border_sky_white_yuan);
				mHolder.item_onetext.setTextColor(getResources().getColor(R.color.white));
				mHolder.river_info_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Only the tapped row's flag changes: 0 becomes 1 and any non-zero value becomes 0, so
		 * several rows can be open at once; for example, tapping position 2 with isShow 0 expands
		 * row 2 and leaves the others as they were.
		 */
		private void changeUi(int position) {
			for (int i = 0; i < riverList.size(); i++) {
				if (i == position) {
					int show = riverList.get(i).getIsShow();
					riverList.get(i).setIsShow(show == 0 ? 1 : 0);
				}
			}
			taskAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void leftBoxBtnClick() {
		super.leftBoxBtnClick();
	}
}
