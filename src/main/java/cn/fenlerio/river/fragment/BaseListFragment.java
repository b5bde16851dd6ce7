/*
 * Page fragment with a pull-to-refresh list. onViewCreated finds the loading, empty and list views
 * in the subclass layout and wires the refresh, item-click and pull-label listeners. Subclasses
 * give rows through getView and fetch through loadData; newAdapter builds an adapter over mList,
 * and showList swaps the loading view for the list.
 */
package cn.fenlerio.river.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.adapter.ListBaseAdapter;

import com.handmark.pulltorefresh.library.LoadTimeLabelManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseListActivity's list for a page fragment: a pull-to-refresh list of mList, whose rows come
 * from getView; a pull either way calls loadData.
 */
public abstract class BaseListFragment<T> extends BaseFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	public ListBaseAdapter<T> mAdapter;
	public View mLoadingView;
	public PullToRefreshListView mListView;
	public View mEmptyView;

	public List<T> mList = new ArrayList<>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The layout must hold views with ids loading, empty and list, or these lookups return
		// null and the calls below throw.
		mLoadingView = view.findViewById(R.id.loading);
		mEmptyView = view.findViewById(R.id.empty);
		mListView = (PullToRefreshListView) view.findViewById(R.id.list);
		// The empty view shows whenever the adapter has no rows.
		mListView.setEmptyView(mEmptyView);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnPullEventListener(LoadTimeLabelManager.<ListView>pullEventListener(getActivity()));
	}

	public void showList() {
		mLoadingView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	public ListBaseAdapter<T> newAdapter() {
		// getList reads the field on every call, so an adapter sees a new list assigned to mList
		// without being rebuilt.
		return new ListBaseAdapter<T>(getActivity(), mList) {

			@Override
			public View initView(int position, View convertView, ViewGroup parent) {
				return BaseListFragment.this.getView(position, convertView, parent);
			}

			@Override
			protected List<T> getList() {
				return BaseListFragment.this.mList;
			}
		};
	}

	/**
	 * Takes three parameters, so it overloads Fragment.getView rather than overriding it.
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public abstract void loadData();

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull in either direction runs the same loadData.
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}
}
