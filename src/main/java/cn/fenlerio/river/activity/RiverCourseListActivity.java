/*
 * Lists river names taken from a JSON string held by LocalMessage instead of from a network call,
 * with pulling disabled. loadData parses that string into mList and then either creates the
 * adapter or notifies it. It runs from onCreate and from every onResume, so the list follows
 * changes to the stored string. Tapping a name starts RiverCourseInfoActivity with the River in
 * the "river" extra, which that screen reads as a Parcelable.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.River;
import cn.fenlerio.river.util.JsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 河道列表
 * 
 */
@ContentView(R.layout.activity_main_riverbody_list)
public class RiverCourseListActivity extends  BaseListActivity<River> implements OnClickListener, OnRefreshListener2<ListView> {
	LocalMessage local=null;
	Emp emp=null;
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		local=LocalMessage.getInstance(getActivity());
		onLeftIconClick_close();
		setTitleBar("河道列表");
		// DISABLED turns off both pull directions, so no refresh callback fires and page stays at
		// 1.
		mListView.setMode(Mode.DISABLED);
		loadData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	@Override
	public void loadData() {
		// Each call replaces mList with a fresh parse of the stored list, so repeated loads never
		// duplicate rows.
		mList=JsonUtils.parseList(LocalMessage.getInstance(getActivity()).getRiverList(), River.class);
		initAdapter();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){			
			loadData();
		}
	}



	private void initAdapter() {
		try{
			if (mAdapter == null) {
				mAdapter = newAdapter();
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			
			// Clears the refresh indicator one second after the data is bound.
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
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherOtherViewHolder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.one_text_item, null);
			mHolder = new VoucherOtherViewHolder();
			x.view().inject(mHolder, convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (VoucherOtherViewHolder) convertView.getTag();
		}
		final River river=mList.get(position);
		mHolder.item_onetext.setText(river.getName());
		// The listener sits on the text view itself and is re-created on every bind, so a recycled
		// row always opens the river now at its position.
		mHolder.item_onetext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tent=new Intent(getActivity(),RiverCourseInfoActivity.class);
				tent.putExtra("river", river);
				startActivity(tent);
			}
		});
		return convertView;
	}
	public class VoucherOtherViewHolder {
		@ViewInject(R.id.item_onetext)
		TextView item_onetext;
	}

	@Override
	public void leftBoxBtnClick() {
		super.leftBoxBtnClick();
	}
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
}
