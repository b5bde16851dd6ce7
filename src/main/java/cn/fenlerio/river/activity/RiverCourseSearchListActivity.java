/*
 * Shows the river list stored in LocalMessage and lets the user narrow it by name, then hands the
 * chosen River back to the caller. loadData parses the stored JSON into allList and copies all of
 * it into mList. A search from the button or the keyboard's send/Enter key refills mList with the
 * matching rows of allList. Clearing the search box brings back the full list. Tapping a row puts
 * that River in the "river" extra, sets RESULT_OK and finishes. loadData runs in onCreate, in
 * onResume and after any RESULT_OK activity result.
 */
package cn.fenlerio.river.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.River;
import cn.fenlerio.river.util.JsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main_riversearch_list)
public class RiverCourseSearchListActivity extends BaseListActivity<River> implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    LocalMessage local = null;
    Emp emp = null;
    private int page=1;

    /**
     * Full parsed list that every search filters. If the stored string is null or empty, loadData
     * keeps the previous value, which starts as an empty list.
     */
    List<River> allList=new ArrayList<>();

    @ViewInject(R.id.editRiver)
    private EditText editRiver;

    @ViewInject(R.id.editRiver_search)
    private TextView editRiver_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        local = LocalMessage.getInstance(getActivity());
        onLeftIconClick_close();
        editRiver_search.setOnClickListener(this);
        // With pulling disabled, the list changes only through loadData and the search paths.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // onResume runs right after onCreate, so on first start the list is parsed and bound
        // twice.
        loadData();
        editRiver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box reloads here; typing a name does not filter until a search is
                // triggered.
                String riverName = editRiver.getText().toString();
                if (TextUtils.isEmpty(riverName)) {
                    loadData();
                }
            }
        });
        editRiver.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null KeyEvent, so the event is checked before its
                // key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String riverName = editRiver.getText().toString();
                    if (TextUtils.isEmpty(riverName)) {
                        showMessage("搜索内容不能为空");
                    } else {
                        toLoad();
                        // Returning true consumes the action. The empty-text branch falls through
                        // to false and leaves the key to default handling after the message.
                        return true;
                    }
                }

                return false;
            }
        });
    }

    private void toLoad(){
        // mList is cleared and refilled in place rather than replaced, so the adapter built by
        // initAdapter keeps pointing at the same list.
        mList.clear();
        String name=editRiver.getText().toString();
        // Filtering starts from allList, not mList, so each search is independent of the one
        // before it.
        mList.addAll(getLikeList(allList,name));
        initAdapter();
    }
    // 返回名称中包含搜索文字的河道
    private List<River> getLikeList(List<River> rivers,String name){
        List<River> selectList=new ArrayList<>();
        for(int i=0;i<rivers.size();i++){
            // This is a case-sensitive substring test: "Clear River" matches "River" but not
            // "river", and a search equal to the whole name also matches.
            if(rivers.get(i).getName().indexOf(name)>-1){
                selectList.add(rivers.get(i));
            }
        }
        return selectList;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the search button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.editRiver_search:
                String riverName = editRiver.getText().toString();
                if (TextUtils.isEmpty(riverName)) {
                    showMessage("搜索内容不能为空");
                } else {
                    toLoad();
                }
                break;
        }
    }

    @Override
    public void loadData() {
        String riverList=LocalMessage.getInstance(getActivity()).getRiverList();
        if(riverList!=null&&riverList.length()>0){
            allList = JsonUtils.parseList(riverList,River.class);
        }
        // Any earlier filter is discarded here. Because onResume calls this, returning to the
        // screen shows the full list even if the search box still has text.
        mList.clear();
        mList.addAll(allList);
        initAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    private void initAdapter() {
        try {
            // The first call creates the adapter and attaches it. Later calls only notify, because
            // the rows come from mList, which is changed in place.
            if (mAdapter == null) {
                mAdapter = newAdapter();
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Ends any refresh indicator before the list is shown.
            mListView.onRefreshComplete();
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
            // A recycled row reuses its holder. The click listener is set again below so that it
            // captures this row's River and not the previous one.
            mHolder = (VoucherOtherViewHolder) convertView.getTag();
        }
        final River river = mList.get(position);
        mHolder.item_onetext.setText(river.getName());
        mHolder.item_onetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tent=new Intent();
                tent.putExtra("river",river);
                // The River goes back in the "river" extra under RESULT_OK, and finish closes the
                // picker.
                setResult(Activity.RESULT_OK,tent);
                finish();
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
        // Reloads from LocalMessage each time the screen returns, picking up any change to the
        // stored list.
        loadData();
    }
}
