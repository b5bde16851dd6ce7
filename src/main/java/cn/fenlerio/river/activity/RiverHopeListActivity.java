/*
 * Fetches the list of RiverHope items from the server and shows their names; tapping one opens
 * RiverHopeImageListActivity with that item. loadData posts an empty JSON object to "findZhyj"
 * through XUtilHttp. On success it replaces mList with the parsed data.list and rebinds through
 * initAdapter. The right title icon opens RiverUpLoadActivity. The list is fetched again in
 * onCreate, in onResume and from the pull handlers, and onActivityReenter also reloads when given
 * RESULT_OK.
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
import cn.fenlerio.river.mode.RiverHope;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.XUtilHttp;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main_riverbody_list)
public class RiverHopeListActivity extends BaseListActivity<RiverHope> implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    LocalMessage local = null;
    Emp emp = null;
    /**
     * Reset by pull-down and incremented by pull-up; the request body built in loadData stays an
     * empty JSON object.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        local = LocalMessage.getInstance(getActivity());
        onLeftIconClick_close();
        setTitleBar("治河愿景");
        // Pull gestures are disabled, so the pull handlers below are not reached by the user's
        // gestures.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadData();
    }

    @Override
    public void onRightIconClick() {
        super.onRightIconClick();
        Intent tent=new Intent(getActivity(),RiverUpLoadActivity.class);
        // Uses request code 0. When the upload screen closes, onResume fetches the list again.
        startActivityForResult(tent,0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public void loadData() {
        // Sent as an empty JSON object; the request carries no filter or page.
        final JSONObject js=new JSONObject();
        XUtilHttp.httpPost(getActivity(),"findZhyj", true,js, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Every callback path except onFinished hides the progress dialog.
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
            public void onSuccess(String jsonStr) {
                hiddenDialogProgress();
                System.out.println(jsonStr);
                // The response is expected as {success, message, data: {list: [...]}}.
                JSONObject js = JsonUtils.paseStringToObj(jsonStr);
                try {
                    boolean flag = js.getBoolean("success");
                    if (flag) {
                        // mList is reassigned to a new list rather than refilled, and getView
                        // reads the field, so rows come from the latest response.
                        mList = JsonUtils.parseList(js.getJSONObject("data").getJSONArray("list").toString(),RiverHope.class);
                    }else{
                        showMessage(js.getString("message"));
                    }
                    // Runs on server-reported failure too, redrawing whatever mList already holds
                    // after the message.
                    initAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            loadData();
        }
    }

    private void initAdapter() {
        try {
            if (mAdapter == null) {
                mAdapter = newAdapter();
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // The refresh indicator is released one second (1000 ms) after the rebind rather than
            // immediately.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoucherOtherViewHolder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.one_text_item, null);
            mHolder = new VoucherOtherViewHolder();
            x.view().inject(mHolder, convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (VoucherOtherViewHolder) convertView.getTag();
        }
        final RiverHope river = mList.get(position);
        mHolder.item_onetext.setText(river.getName());
        // The listener is set on every bind so that a recycled row opens the item now at this
        // position.
        mHolder.item_onetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tent=new Intent(getActivity(),RiverHopeImageListActivity.class);
                // Passed under "river", the key that RiverHopeImageListActivity reads with
                // getParcelableExtra.
                tent.putExtra("river",river);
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page and then refetches.
        page=1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        loadData();
    }
}
