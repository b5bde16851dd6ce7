/*
 * Shows a paged, pull-to-refresh list of report entries fetched by POSTing a page number and page
 * size to the "findproposalList" endpoint. loadData parses the response into mList, replacing it
 * for page 1 and appending to it otherwise. initAdapter then creates or refreshes the adapter, and
 * getView renders each row. The page field is shared by the pull handlers and the callbacks:
 * pulling down resets it to 1, pulling up advances it, and a failed request steps it back. Tapping
 * a row opens a detail screen for that entry.
 */
package cn.fenlerio.river.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.RiverBody;
import cn.fenlerio.river.util.FinalBitmapUtil;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.XUtilHttp;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main_riversuggest_list)
public class RiverSuggestActivity extends BaseListActivity<RiverBody> implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
   
	 LocalMessage local=null;
	 Emp emp=null;
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        local= LocalMessage.getInstance(getActivity());
	    }
	 
	    @Override
	    public void initView() {
	        super.initView();
	        onLeftIconClick_close(); 
	        setTitleBar("上报");
	        mListView.setMode(PullToRefreshBase.Mode.BOTH);
	        loadData();
	    }
	    

	    @Override
	    public void onClick(View v) {
	        super.onClick(v);
	        switch (v.getId()) {
	          
	            
	        }
	    }

		/**
		 * 1-based number of the page most recently requested, sent as pageNumber.
		 */
		private int page=1;
		
	    @Override
	    public void loadData() {
	    	JSONObject js=new JSONObject();
	    	try {
	    		js.put("pageNumber", page);
	    		js.put("pageSize", pageSize);
	    	} catch (Exception e) {
	    	}
	    	XUtilHttp.httpPost(getActivity(), "findproposalList", true, js,new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {}
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					hiddenDialogProgress();
					// Undo the pull-up increment so the next pull-up asks for the same page again;
					// a failed page 3 leaves page at 2, and page 1 is never lowered.
					if(page>1) page--;
					mListView.onRefreshComplete();
				}
				@Override
				public void onFinished() {}
				@Override
				public void onSuccess(String jsonStr) {
					System.out.println(jsonStr);
					JSONObject js=JsonUtils.paseStringToObj(jsonStr);
					try {
						boolean flag=js.getBoolean("success");
						if(flag){
							// Page 1 (first load or pull-down) replaces the list so old rows are
							// dropped; any later page is appended after the rows already held.
							if(page==1){
								mList=JsonUtils.parseList(js.getJSONObject("data")
										.getJSONArray("list").toString(), RiverBody.class);
							}else{
								mList.addAll(JsonUtils.parseList(js.getJSONObject("data")
										.getJSONArray("list").toString(), RiverBody.class));
							}
							// Runs only on a successful response, so the adapter is updated only
							// after data arrives.
							initAdapter();
						}else{
							// A reply with success false is handled like a network error: page is
							// rolled back, the refresh indicator is stopped and the server's
							// message is shown.
							if(page>1) page--;
							mListView.onRefreshComplete();
							showMessage(js.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Stop the refresh indicator even when the reply lacks the expected
						// fields.
						mListView.onRefreshComplete();
					}
				}
			});
	    }


		@Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Only a RESULT_OK return triggers a reload, and it uses whatever page value is
	        // current.
	        if (resultCode == Activity.RESULT_OK) {
	        	 loadData();
	        }
	    }

		
		
	private void initAdapter() {
	        try {
	            // The first successful load creates and attaches the adapter; later loads only
	            // notify it of the change.
	            if (mAdapter == null) {
	                mAdapter = newAdapter();
	                mListView.setAdapter(mAdapter);
	            } else {
	                mAdapter.notifyDataSetChanged();
	            }
	            // On success the refresh ends one second later, while the error paths call
	            // onRefreshComplete at once.
	            mListView.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    mListView.onRefreshComplete();
	                }
	            }, 1000);
	            showList();//显示有数据的页面
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	
	
	 /**
	  * Returns true only when tm is more than five whole days before now and status is "0". Both
	  * times use yyyy-MM-dd HH:mm:ss, and now is formatted and parsed again, so milliseconds are
	  * dropped. Days come from integer division of the millisecond gap by 86,400,000: 5 days 23
	  * hours gives 5 (false), 6 days gives 6 (true). A parse failure or any other exception leaves
	  * the result false.
	  */
	 private Boolean DateStatus(String tm,String status){
		 SimpleDateFormat formatter   =   new   SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		 Date curDate = new Date(System.currentTimeMillis());
	    	String str = formatter.format(curDate); 
	      Boolean  flag=false;

	      DateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	      try {
			   	Date d1 = df.parse(tm);//开始时间
				Date d2 = df.parse(str);//结束时间
				long days = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
				  if((days>5)&status.equals("0")){
					  flag=true;
				  }

	      } catch (Exception e) {
	      }
	  	return flag;
	 }
	
	 public class LayerViewHolder {
		    @ViewInject(R.id.river_title)
		    TextView river_title;
		    
		    @ViewInject(R.id.river_des)
		    TextView river_des;
		    
		    @ViewInject(R.id.river_img)
		    ImageView river_img;
		    @ViewInject(R.id.river_line)
		    LinearLayout river_line;
	 }	
	  
		@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        final LayerViewHolder mHolder;
	        // Only new rows are inflated and injected; recycled rows take their holder back from
	        // the tag.
	        if (convertView == null) {
	            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_riverbody_list_item, null);
	            mHolder = new LayerViewHolder();
	            x.view().inject(mHolder, convertView);
	            convertView.setTag(mHolder);
	        } else {
	            mHolder = (LayerViewHolder) convertView.getTag();
	        }
	        final RiverBody other = mList.get(position);
	        mHolder.river_title.setText(other.getRegionName());
	        mHolder.river_des.setText(other.getDescribes());
	        String tm=other.getDate();
	        String status=other.getStatus();
	        // The colour is set on both branches because recycled rows would otherwise keep the
	        // previous entry's colour.
	        if (DateStatus(tm,status)) {
	        	 mHolder.river_title.setTextColor(Color.RED);
			}else{
	        	 mHolder.river_title.setTextColor(Color.DKGRAY);
			}
	        
	        // The listener is rebound on every bind so it captures this position's entry, which is
	        // passed under the "riverBody" extra.
	        mHolder.river_line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent tent = new Intent(getActivity(), RiverUpInfoSuggestActivity.class);
					 tent.putExtra("riverBody", other);
					startActivity(tent);
				}
			});
			
	        // Reset to the placeholder first so a recycled row doesn't show the previous entry's
	        // picture. Only the first comma-separated image is loaded, e.g. "a.jpg,b.jpg" shows
	        // a.jpg.
	        mHolder.river_img.setImageResource(R.mipmap.my_zero);
	        String images=other.getImages();
	        FinalBitmapUtil.loadBitMap(getActivity(), mHolder.river_img, images.split(",")[0]);
	        
	        return convertView;
	    }
		 
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    }
	    @Override
	    public void leftBoxBtnClick() {
	    	super.leftBoxBtnClick();
	    }
	    @Override
	    protected void onResume() {
	        super.onResume();
	    }
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//初次加载
			// Restarting at page 1 makes the success callback replace mList instead of appending
			// to it.
			page=1;
			loadData();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//翻页加载
			// Advanced before the request; the callbacks roll it back if the request fails.
			page++;
			loadData();
		}
		

}
