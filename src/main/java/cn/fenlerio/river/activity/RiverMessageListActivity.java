/*
 * Shows the signed-in user's message list in a pull-to-refresh list and opens a detail screen when
 * a row is tapped. loadData posts "myMessage" and, on success, replaces mList with the parsed
 * messages and hands it to initAdapter. initAdapter binds or refreshes the adapter and closes the
 * refresh indicator. Each row built in getView fires its own "infoById" request to fill the row's
 * title from the linked report. onCreate, onResume, a pull-down and a RESULT_OK re-entry all
 * trigger loadData, so the list reloads each time the screen returns to the foreground, including
 * right after onCreate.
 */
package cn.fenlerio.river.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.Message;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.XUtilHttp;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_main_riverbody_list)
public class RiverMessageListActivity extends BaseListActivity<Message> implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Holds the three text views of one recycled row, filled by xUtils injection in getView so
     * lookups happen once per inflated view.
     */
    public class LayerViewHolder {
        @ViewInject(R.id.message_title)
        TextView message_title;
        @ViewInject(R.id.message_time)
        TextView message_time;
        @ViewInject(R.id.message_content)
        TextView message_content;
    }

    LocalMessage local = null;
    Emp emp = null;
    private int page = 1;
    String infoTitle="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        local = LocalMessage.getInstance(getActivity());
        onLeftIconClick_close();
        setTitleBar("消息中心");
        // Only pull-down is enabled, which is why onPullUpToRefresh can stay empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        loadData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }

    }

    @Override
    public void loadData() {
        // The request carries an empty JSON body; the endpoint name alone selects the data.
        JSONObject js = new JSONObject();
        XUtilHttp.httpPost(getActivity(), "myMessage", true, js, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                JSONObject js = JsonUtils.paseStringToObj(result);
                try {
                    boolean flag = js.getBoolean("success");
                    if (flag) {
                        // The array under data.list becomes a fresh list of Message objects that
                        // replaces mList outright, so a reload drops the old rows rather than
                        // appending to them.
                        mList = JsonUtils.parseList(js.getJSONObject("data").getJSONArray("list").toString(),
                                Message.class);

                        initAdapter();
                    } else {
                        // When success is false the list keeps its previous contents.
                        mListView.onRefreshComplete();
                        showMessage(js.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply still ends the refresh gesture, so the pull indicator does
                    // not keep spinning.
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure also ends the refresh gesture and leaves the current rows in
                // place.
                hiddenDialogProgress();
                mListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Only a RESULT_OK re-entry reloads; any other result code keeps the current list.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    private void initAdapter() {
        try {
            // The adapter and the click listener are created once; later loads only notify the
            // existing adapter of the changed data in mList.
            if (mAdapter == null) {
                mAdapter = newAdapter();

                mListView.setAdapter(mAdapter);

                mListView.setOnItemClickListener(new officeOnItemClickListener());
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // The refresh indicator is closed one second after binding, on the first bind and on
            // every later one.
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
     * Packs the tapped message's id, report id, title and content into extras for
     * MyMessageDetailActivity.
     */
    class officeOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(RiverMessageListActivity.this, MyMessageDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", getItem(position).getId());
            bundle.putString("report_id", getItem(position).getReportId());
            bundle.putString("title", getItem(position).getTitle());
            bundle.putString("content", getItem(position).getContent());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayerViewHolder mHolder;
        if (convertView == null) {
            // New row views are inflated only when the list has none to recycle; otherwise the
            // holder stored in the view's tag is reused.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_message_list_item, null);
            mHolder = new LayerViewHolder();
            x.view().inject(mHolder, convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (LayerViewHolder) convertView.getTag();
        }
        final Message other = mList.get(position);
        // The message is tagged on the title view so the asynchronous reply below can tell whether
        // this row still shows it.
        mHolder.message_title.setTag(other);
        JSONObject js = new JSONObject();
        // One request is sent each time a row is bound, so scrolling a row back into view requests
        // its report again.
        XUtilHttp.httpPost(getActivity(), "infoById?id=" + other.getReportId(), true, js,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        System.out.println(result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                           // The title comes from report.describes; more than 10 characters are
                           // cut to the first 10 plus "...", so "abcdefghijklmno" shows as
                           // "abcdefghij..." while a 10-character text is shown unchanged.
                           String infoTitle = jsonObject.getJSONObject("report").getString("describes");
                            if (infoTitle.length() > 10) {
                                infoTitle = infoTitle.substring(0, 10) + "...";
                            }
                            // The holder may have been recycled to another row by the time the
                            // reply arrives, so a late reply is dropped unless the row still
                            // shows this message.
                            if (mHolder.message_title.getTag() == other) {
                                mHolder.message_title.setText(infoTitle);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure the title is left as it was and only the progress dialog is
                        // hidden.
                        hiddenDialogProgress();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                });
        // Time and content are set straight from the message, without waiting for the title
        // request.
        mHolder.message_time.setText(other.getCreateDate());
        mHolder.message_content.setText(other.getContent());
        return convertView;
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

}
