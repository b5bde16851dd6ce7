/*
 * List adapter that shows each River in the given list as a single text row holding its name. Rows
 * are inflated from one_text_item only when no recycled view is passed in. A holder whose TextView
 * field is bound by xUtils annotation injection is stored as the row's tag and reused on later
 * calls, which avoids repeated view lookups.
 */
package cn.fenlerio.river.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.River;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RiverListAdapter extends BaseAdapter {
	private List<River> otherList = null;
	private Context context = null;

	public RiverListAdapter(List<River> motherList, Context mcontext) {
		// The list is kept by reference, so the caller's later edits show up once the adapter is
		// notified.
		this.otherList = motherList;
		this.context = mcontext;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherOtherViewHolder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.one_text_item, null);
			mHolder = new VoucherOtherViewHolder();
			// Injection runs before setTag so the cached holder already has item_onetext bound
			// when a recycled row reuses it.
			x.view().inject(mHolder,convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (VoucherOtherViewHolder) convertView.getTag();
		}
		// Position indexes the list directly, so the row count from getCount must stay in step
		// with the list size.
		final River other = otherList.get(position);
		mHolder.item_onetext.setText(other.getName());
		mHolder.item_onetext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	public class VoucherOtherViewHolder {

		@ViewInject(R.id.item_onetext)
		TextView item_onetext;
	}

}
