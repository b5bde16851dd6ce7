package cn.fenlerio.river.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items (see getList); the rows come from initView, which the list screens write.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;

	public ListBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * The items shown; a screen that replaces its list returns the current one here.
	 */
	protected List<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return getList() == null ? 0 : getList().size();
	}

	@Override
	public T getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initView(position, convertView, parent);
	}

	/**
	 * Rows come from here; getView only forwards to it.
	 */
	public abstract View initView(int position, View convertView, ViewGroup parent);
}
