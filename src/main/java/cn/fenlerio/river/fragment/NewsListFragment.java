/*
 * Shows a paged list of items fetched from findPoliciesRegulations with type "1" and ten items per
 * page, and it requests data only while the stored login state is true. Pull-down resets to page 1
 * and replaces the list; pull-up moves to the next page and appends to it, and a failed or
 * rejected request steps the page number back. Each row shows a title and an image and opens
 * WebActivity with the item's url. The title bar's right icon opens the upload screen.
 */
package cn.fenlerio.river.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.activity.RiverUpLoadActivity;
import cn.fenlerio.river.activity.WebActivity;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.Polices;
import cn.fenlerio.river.util.FinalBitmapUtil;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.XUtilHttp;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:News list page
 */
public class NewsListFragment extends BaseListFragment<Polices> implements View.OnClickListener {

    /**
     * A 1-based page number. The pull handlers change it before loadData runs, so the failure
     * paths undo that change.
     */
    int page = 1;
    LocalMessage local = null;
    Emp emp = null;

    @Override
    public int getLayoutId() {
        return R.layout.base_listview;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        local = LocalMessage.getInstance(getActivity());
        loadData();
    }

    @Override
    public void onRightIconClick() {
        super.onRightIconClick();
        Intent tent = new Intent(getActivity(), RiverUpLoadActivity.class);
        // Opens the upload screen with request code 0.
        startActivityForResult(tent, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void loadData() {
        if (mList == null) {
            mList = new ArrayList<Polices>();
        }
        if (local == null) {
            local = LocalMessage.getInstance(getActivity());
        }
        // When the user is not logged in, no request is made and no progress dialog is shown.
        if (local.getLoginState()) {
            final JSONObject js = new JSONObject();
            try {
                js.put("type", "1");
                // All paging values are sent as strings.
                js.put("pageNumber", "" + page);
                js.put("pageSize", "10");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showDialogProgress(getActivity(), "加载中，请稍后...");
            XUtilHttp.httpPost(getActivity(), "findPoliciesRegulations", local.getLoginState(), js, new
                    Callback.CommonCallback<String>() {
                        @Override
                        public void onCancelled(CancelledException cancelledException) {
                            hiddenDialogProgress();
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            hiddenDialogProgress();
                            // Rolls back the pull-up increment so the next pull-up asks for the
                            // same page again; page never drops below 1 here.
                            if (page > 1) page--;
                            mListView.onRefreshComplete();
                        }

                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onSuccess(String jsonStr) {
                            hiddenDialogProgress();
                            System.out.println("返回成功*********************************" + jsonStr);
                            JSONObject js = JsonUtils.paseStringToObj(jsonStr);
                            try {
                                boolean flagResult = js.getBoolean("success");
                                if (flagResult) {
                                    // Page 1 replaces the whole list with the parsed items, and
                                    // later pages append to it. For example, after pages 1 and 2
                                    // the list holds up to 20 items, and a pull-down shrinks it
                                    // back to the first 10.
                                    if (page == 1) {
                                        mList.clear();
                                        mList = JsonUtils.parseList(js.getJSONObject("data").getJSONArray("list")
                                                        .toString(),
                                                Polices.class);
                                    } else {
                                        mList.addAll(JsonUtils.parseList(js.getJSONObject("data").getJSONArray("list")
                                                        .toString(),
                                                Polices.class));
                                    }
                                    initAdapter();
                                } else {
                                    // A success value of false from the server gets the same page
                                    // rollback as a network error, then shows the server's
                                    // message.
                                    if (page > 1) page--;
                                    mListView.onRefreshComplete();
                                    showMessage(js.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mListView.onRefreshComplete();
                                showMessage(e.getMessage());
                            }
                        }
                    });
        }

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        loadData();
    }

    /**
     * The first successful load creates the adapter and attaches it; later loads only notify it.
     * The refresh indicator is closed after a 1000 ms delay, and any exception is only printed.
     */
    private void initAdapter() {
        try {
            if (mAdapter == null) {
                mAdapter = newAdapter();
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            }, 1000);
            showList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses row views through the holder stored in the tag. The click listener is set again on
     * every bind, so it always opens the url of the item now at position i rather than one from a
     * recycled row.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayerViewHolder mHolder;
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_news_list_item, null);
            mHolder = new LayerViewHolder();
            x.view().inject(mHolder, view);
            view.setTag(mHolder);
        } else {
            mHolder = (LayerViewHolder) view.getTag();
        }
        final Polices other = mList.get(i);
        mHolder.river_title.setText(other.getTitle());
        FinalBitmapUtil.loadBitMap(getActivity(), mHolder.river_img, other.getPicurl());
        mHolder.river_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tent = new Intent(getActivity(), WebActivity.class);
                tent.putExtra("url", other.getUrl());
                startActivity(tent);
            }
        });
        mHolder.river_img.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void leftBoxBtnClick() {
        super.leftBoxBtnClick();
    }

    /**
     * Fields are filled by x.view().inject in getView.
     */
    public class LayerViewHolder {
        @ViewInject(R.id.river_line)
        LinearLayout river_line;
        @ViewInject(R.id.river_title)
        TextView river_title;
        @ViewInject(R.id.river_des)
        TextView river_des;
        @ViewInject(R.id.river_img)
        ImageView river_img;
    }
}
