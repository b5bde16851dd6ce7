/*
 * Base for screens that show a pull-to-refresh list of T items held in mList. onCreate injects
 * views, finds the loading, empty and list views, wires refresh and click listeners, applies
 * getRefreshMode and calls the initView hook. If mList already has items, it attaches an adapter
 * at once; otherwise it calls the subclass's loadData. setListAdapter creates the adapter on first
 * use or notifies it afterwards, ends the refresh animation and reveals the list. Rows come from
 * the abstract getView, reached through the adapter built in newAdapter.
 */
package cn.fenlerio.river.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.adapter.ListBaseAdapter;

import com.handmark.pulltorefresh.library.LoadTimeLabelManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public abstract class BaseListActivity<T> extends BaseActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    public ListBaseAdapter<T> mAdapter;
    public View mLoadingView;
    public PullToRefreshListView mListView;
    public View mEmptyView;

    /**
     * Starts empty rather than null, so onCreate takes the loadData branch unless items were added
     * before it runs.
     */
    public List<T> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);



        mLoadingView = findViewById(R.id.loading);
        mEmptyView = findViewById(R.id.empty);

        mListView = (PullToRefreshListView) findViewById(R.id.list);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnPullEventListener(LoadTimeLabelManager.<ListView>pullEventListener(this));

        // The default is BOTH, so pulling down and pulling up each call loadData.
        mListView.setMode(getRefreshMode());

        initView();

        mListView.setOnItemClickListener(this);



       if(mList != null && !mList.isEmpty()){

           mAdapter = newAdapter();
           mListView.setAdapter(mAdapter);
           showList();
       }else{

          loadData();
       }

    }

    public PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    /**
     * The cast is unchecked, and position indexes the ListView's own adapter, which also counts
     * any header rows.
     */
    public T getItem(int position) {
        return (T) mListView.getRefreshableView().getAdapter().getItem(position);
    }

    public void initView() {

    }

    /**
     * Detaches the empty view so that a list with header views stays visible even when it has no
     * items.
     */
    public void showHeadview() {
        mListView.setEmptyView(null);
        mEmptyView.setVisibility(View.GONE);
    }

    public void showList() {
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    public void setEmptyMessage(CharSequence msg) {
        if (mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(msg);
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * The anonymous adapter sends counts, view types and rows back to this activity, so subclasses
     * override getCount, getItemViewType and getView here rather than on the adapter. Type 0, the
     * empty case, gets a blank View instead of a call to getView.
     */
    public ListBaseAdapter<T> newAdapter() {
        return new ListBaseAdapter<T>(getActivity(), mList) {

            @Override
            public View initView(int position, View convertView, ViewGroup parent) {
                if (getItemViewType(position) == 0) {
                    return new View(BaseListActivity.this.getActivity());
                }
                return BaseListActivity.this.getView(position, convertView, parent);
            }

            @Override
            public int getViewTypeCount() {
                return BaseListActivity.this.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return BaseListActivity.this.getItemViewType(position);
            }

            @Override
            public int getCount() {
                return BaseListActivity.this.getCount();
            }

            @Override
            protected List<T> getList() {
                return BaseListActivity.this.mList;
            }

        };
    }

    public int getCount() {
        return ((mList != null) && (!mList.isEmpty())) ? mList.size() : 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        // Returns 0 when mList is null or empty and 1 otherwise; newAdapter renders 0 as a blank
        // row.
        return ((mList == null) || (mList.size() < 1)) ? 0 : 1;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void setListAdapter() {

        if (mAdapter == null) {

            mAdapter = newAdapter();
            mListView.setAdapter(mAdapter);
        } else {

            mAdapter.notifyDataSetChanged();
        }
        // onRefreshComplete is delayed by 1000 ms, so the refresh indicator stays up for a second
        // after the data is set.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 1000);


        if (mListView.getRefreshableView().getHeaderViewsCount() > 0)
            showHeadview();

        // An empty list also shows a no-data message, but the list is still revealed below.
        if (mList.size() < 1) {

            showMessage("暂无数据");
        }

        showList();
    }

    public abstract void loadData();

    /**
     * Both pull directions call the same loadData with no hint of which direction started it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
