/*
 * Shows four tabs, each a radio button paired with an indicator image, above a WebView that
 * renders a heading with the selected tab's index followed by a fixed HTML body. The starting tab
 * comes from the "flag" string extra, parsed into type. onCreate configures the WebView before
 * calling initView, so the first loadData already uses those settings. initView wires the buttons
 * and selects the starting tab; after that, each click sets type and calls changeColor, which
 * highlights the matching image and reloads the page. radioIds, imageview and the click cases all
 * use the same index order, 0 to 3.
 */
package cn.fenlerio.river.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.fenlerio.river.R;
import cn.fenlerio.river.view.MyRadioGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_river_system_manager)
public class RiverSystemManagerActivity extends BaseActivity implements View.OnClickListener
	 {
	   @ViewInject(R.id.type)
	    private MyRadioGroup mRadioGroup;
	   @ViewInject(R.id.rs_des)
	   private RadioButton rs_des;
	   @ViewInject(R.id.rs_des_img)
	   private ImageView rs_des_img;
	   @ViewInject(R.id.rs_mubiao)
	   private RadioButton rs_mubiao;
	   @ViewInject(R.id.rs_mubiao_img)
	   private ImageView rs_mubiao_img;
	   @ViewInject(R.id.rs_mudi)
	   private RadioButton rs_mudi;
	   @ViewInject(R.id.rs_mudi_img)
	   private ImageView rs_mudi_img;
	   @ViewInject(R.id.rs_system)
	   private RadioButton rs_system;
	   @ViewInject(R.id.rs_system_img)
	   private ImageView rs_system_img;
	   
	   
	   @ViewInject(R.id.river_system_web)
		private WebView river_system_web;	   
	   /**
	    * Built in initView, so changeColor must not run before initView.
	    */
	   private ImageView[] imageview;
	    
	    /**
	     * Indexed by type, so type must stay within 0 to 3.
	     */
	    private int[] radioIds=new int[]{R.id.rs_des,R.id.rs_mubiao,R.id.rs_mudi,R.id.rs_system};
	    /**
	     * Index of the selected tab; it stays 0 when the intent has no flag extra.
	     */
	    private int type=0;
	    private int flag=0;
	    
	    
    /**
     * Rebuilt by changeColor on each tab switch.
     */
    private String htmlHead = "";
	   
	    /**
	     * Appended after htmlHead for every tab; only the heading differs between tabs.
	     */
	    private String htmlDate="<p><span style=\"font-family: \u5fae\u8f6f\u96c5\u9ed1, \" microsoft=\"\"><span style=\"color: rgb(153, 153, 153); font-size: 14px; text-align: justify; text-transform: uppercase; background-color: rgb(255, 255, 255);\">\u5ef6\u7eed\u7f8e\u3001\u201d\u529b\u201c\uff0c\u534e\u4e3d\u53d8\u8eab&nbsp; FULL CONCERT PIANO CFX\u5728\u5145\u5206\u53d1\u6325\u957f\u671f\u79ef\u7d2f\u7684\u7ecf\u9a8c\u7684\u57fa\u7840\u4e0a\uff0c\u4e3a\u5b9e\u73b0\u7406\u60f3\u7684\u7434\u97f3\u800c\u5bf9\u8bbe\u8ba1\u8fdb\u884c\u4e86\u5927\u80c6\u7684\u4fee\u6539\uff0c\u58f0\u97f3\u900f\u5f7b\uff0c\u97f3\u8272\u707f\u70c2\uff0c\u548c\u58f0\u67d4\u7f8e\u3002CX\u7cfb\u5217\u4e2d\u66f4\u662f\u5145\u5206\u878d\u5408\u4e86\u957f\u671f\u79ef\u7d2f\u7684\u94a2\u7434\u5236\u4f5c\u8bc0\u7a8d\u548c\u6280\u672f\u4ee5\u53ca\u5bf9\u53d1\u97f3\u7684\u660e\u786e\u601d\u60f3\u3002</span><br style=\"margin: 0px; padding: 0px; box-sizing: border-box; color: rgb(153, 153, 153); font-family: \u00e5\u00be\u00e8\u00bd\u00af\u00e9\u203a\u2026\u00e9\u00bb\u2018; font-size: 14px; text-align: justify; text-transform: uppercase; white-space: normal; background-color: rgb(255, 255, 255);\"><br style=\"margin: 0px; padding: 0px; box-sizing: border-box; color: rgb(153, 153, 153); font-family: \u00e5\u00be\u00e8\u00bd\u00af\u00e9\u203a\u2026\u00e9\u00bb\u2018; font-size: 14px; text-align: justify; text-transform: uppercase; white-space: normal; background-color: rgb(255, 255, 255);\"><span style=\"color: rgb(153, 153, 153); font-size: 14px; text-align: justify; text-transform: uppercase; background-color: rgb(255, 255, 255);\">\u9002\u9022\u96c5\u9a6c\u54c8\u521b\u7acb125\u5468\u5e74\uff0c\u4e5f\u662f\u96c5\u9a6c\u54c8\u4e2d\u56fd\u521b\u7acb10\u5468\u5e74\u4e4b\u9645\uff0c\u672c\u4ea7\u54c1\u7684\u63a8\u51fa\u5177\u6709\u91cc\u7a0b\u7891\u5f0f\u7684\u610f\u4e49\uff0c\u5728\u5176\u8574\u85cf\u7684\u529b\u91cf\u4e0b\uff0c\u5373\u4f7f\u662f\u666e\u901a\u7684\u7a7a\u95f4\uff0c\u4e5f\u4f1a\u6084\u7136\u53d8\u8eab\u4e3a\u97f3\u4e50\u5385\u3002</span><br style=\"margin: 0px; padding: 0px; box-sizing: border-box; color: rgb(153, 153, 153); font-family: \u00e5\u00be\u00e8\u00bd\u00af\u00e9\u203a\u2026\u00e9\u00bb\u2018; font-size: 14px; text-align: justify; text-transform: uppercase; white-space: normal; background-color: rgb(255, 255, 255);\"><br style=\"margin: 0px; padding: 0px; box-sizing: border-box; color: rgb(153, 153, 153); font-family: \u00e5\u00be\u00e8\u00bd\u00af\u00e9\u203a\u2026\u00e9\u00bb\u2018; font-size: 14px; text-align: justify; text-transform: uppercase; white-space: normal; background-color: rgb(255, 255, 255);\"><span style=\"color: rgb(153, 153, 153); font-size: 14px; text-align: justify; text-transform: uppercase; background-color: rgb(255, 255, 255);\">\u627f\u63a5\u4e86CFX\u7cbe\u534e\u7279\u8d28\u7684\u96c5\u9a6c\u54c8\u4e09\u89d2\u94a2\u7434CX\u7cfb\u5217\u3002</span><br style=\"margin: 0px; padding: 0px; box-sizing: border-box; color: rgb(153, 153, 153); font-family: \u00e5\u00be\u00e8\u00bd\u00af\u00e9\u203a\u2026\u00e9\u00bb\u2018; font-size: 14px; text-align: justify; text-transform: uppercase; white-space: normal; background-color: rgb(255, 255, 255);\"><span style=\"color: rgb(153, 153, 153); font-size: 14px; text-align: justify; text-transform: uppercase; background-color: rgb(255, 255, 255);\">\u5982\u679c\u4ece\u9065\u8fdc\u672a\u6765\u7684\u67d0\u4e00\u5929\u56de\u9996\u5386\u53f2\uff0c\u4e00\u5b9a\u4f1a\u6e05\u695a21\u4e16\u7eaa\u7684\u7b2c2\u4e2a\u5341\u5e74\u5bf9\u96c5\u9a6c\u54c8\u7684\u94a2\u7434\u5236\u9020\u5177\u6709\u5982\u4f55\u91cd\u5927\u7684\u610f\u4e49\u30022010\u5e74\u521d\uff0c\u6f14\u594f\u4f1a\u7528\u4e09\u89d2\u94a2\u7434CFX\u9762\u4e16\uff0c\u8fd9\u662f\u7ee7\u4e0a\u4e00\u4ee3CFIIIS\u95ee\u4e1619\u5e74\u4e4b\u540e\u7684\u5168\u9762\u6539\u826f\uff0c\u8be5\u7cfb\u5217\u4ece\u5f00\u53d1\u9636\u6bb5\u5c31\u79ef\u6781\u542c\u53d6\u4e16\u754c\u4e00\u6d41\u94a2\u7434\u5bb6\u7684\u610f\u89c1\uff0c\u4ece\u7f8e\u56fd\u3001\u6b27\u6d32\u548c\u65e5\u672c\u9010\u6e10\u63a8\u5e7f\u5230\u5168\u4e16\u754c\u540e\uff0c\u5f97\u5230\u4e86\u9ad8\u5ea6\u7684\u8bc4\u4ef7\u3002</span><br style=\"margin: 0px; padding: 0px; box-sizing: border-box; color: rgb(153, 153, 153); font-family: \u00e5\u00be\u00e8\u00bd\u00af\u00e9\u203a\u2026\u00e9\u00bb\u2018; font-size: 14px; text-align: justify; text-transform: uppercase; white-space: normal; background-color: rgb(255, 255, 255);\"><br style=\"margin: 0px; padding: 0px; box-sizing: border-box; color: rgb(153, 153, 153); font-family: \u00e5\u00be\u00e8\u00bd\u00af\u00e9\u203a\u2026\u00e9\u00bb\u2018; font-size: 14px; text-align: justify; text-transform: uppercase; white-space: normal; background-color: rgb(255, 255, 255);\"><span style=\"color: rgb(153, 153, 153); font-size: 14px; text-align: justify; text-transform: uppercase; background-color: rgb(255, 255, 255);\">\u8be5\u5e74\u79cb\uff0c\u5728\u4e16\u754c\u4e09\u5927\u94a2\u7434\u8d5b\u4e8b\u4e4b\u4e00\u7684\u8096\u90a6\u56fd\u9645\u94a2\u7434\u5927\u8d5b\u4e0a\uff0c\u4f7f\u7528CFX\u94a2\u7434\u8fdb\u884c\u6f14\u594f\u7684\u94a2\u7434\u5bb6\u6458\u5f97\u4e86\u7684\u8363\u8a89\uff0c\u5728\u8fd9\u6837\u9ad8\u7ea7\u522b\u7684\u5927\u8d5b\u4e0a\u4f7f\u7528\u65e5\u4ea7\u94a2\u7434\u9996\u6b21\u593a\u51a0\uff0c\u4e5f\u662f\u5bf9CFX\u5b9e\u529b\u7684\u8bc1\u660e\u3002\u4e24\u5e74\u540e\u76842012\u5e74\uff0c\u6211\u4eec\u518d\u6b21\u63a8\u51fa\u627f\u63a5CFX\u7cbe\u534e\u7684\u65b0\u94a2\u7434\uff0c\u8fd9\u5c31\u662f\u96c5\u9a6c\u54c8\u4e09\u89d2\u94a2\u7434CX\u7cfb\u5217\u3002</span></span></p>\n";
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The extra must be a number from 0 to 3. parseInt throws on non-numeric text, and a
	        // value outside that range fails when initView indexes the arrays. A missing or empty
	        // extra leaves type at 0.
	        String strFlag = getIntent().getStringExtra("flag");
			if (!TextUtils.isEmpty(strFlag)){
				type=Integer.parseInt(strFlag);
			}
	        setTitleBar("河长制");
	        onLeftIconClick_close();
			river_system_web.getSettings().setDefaultTextEncodingName("UTF -8");//设置默认为utf-8
	        // Settings go in before initView because initView's call to changeColor loads the
	        // first page.
	        setWebView();
	        initView();
	        
	    }

	    @Override
	    public void initView() {
	    	mRadioGroup.check(0);
	    	 rs_des.setOnClickListener(this);
	    	 rs_mubiao.setOnClickListener(this);
	    	 rs_mudi.setOnClickListener(this);
	    	 rs_system.setOnClickListener(this);
	    	 
	    	 // Same order as radioIds, so imageview[type] and radioIds[type] refer to the same
	    	 // tab.
	    	 imageview=new ImageView[]{rs_des_img,rs_mubiao_img,rs_mudi_img,rs_system_img};
	    	 imageview[type].setBackgroundColor(getResources().getColor(R.color.sky));
	    	 
	    	 // Select the button that matches type so the group's checked state agrees with the
	    	 // highlighted image.
	    	 mRadioGroup.check(radioIds[type]);

	    	 changeColor(type);
	    	 
	    }

	    public void changeColor(int num){
	    	 // The heading carries the numeric index; for example, num 2 puts "2" in the
	    	 // paragraph.
	    	 htmlHead="<p>当前的页面为"+num+"</p>";
	    	 // Every image is set on every call, so the previous highlight is cleared. For num 2,
	    	 // the third image turns sky and the other three turn white_low.
	    	 for (int i = 0; i < imageview.length; i++) {
	    		if(num==i){
					imageview[i].setBackgroundColor(getResources().getColor(R.color.sky));
	    		}else{
					imageview[i].setBackgroundColor(getResources().getColor(R.color.white_low));
	    		}
			}
	         // The heading and the fixed body are joined and loaded as HTML with a UTF-8 charset,
	         // replacing the previous content.
	         river_system_web.loadData(htmlHead+htmlDate, "text/html; charset=UTF-8", null);
	    }
	   
	    
	    @Override
	    public void onClick(View v) {
	        // Each case stores the tab's index in type and redraws with the same index used in
	        // radioIds and imageview.
	        switch (v.getId()) {
	            case R.id.rs_des:
	            	type=0;
	            	changeColor(0);
	                break;
	            case R.id.rs_mubiao:
	            	type=1;
	            	changeColor(1);
	            	break;
	            case R.id.rs_mudi:
	            	type=2;
	            	changeColor(2);
	               break;
	            case R.id.rs_system:
	            	type=3;
	            	changeColor(3);
	            	break;
	        }
	    }
	    
	    private void setWebView() {
			android.webkit.WebSettings s = river_system_web.getSettings();

			s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

			// The later call replaces the earlier one, so SINGLE_COLUMN is the layout in effect.
			s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			// The page is laid out at viewport width and, with overview mode, zoomed out to fit
			// the screen width.
			s.setUseWideViewPort(true);
			s.setLoadWithOverviewMode(true);
			// setMixedContentMode exists only from API 21, so the call is guarded by the SDK
			// check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
			s.setJavaScriptEnabled(true);

			s.setJavaScriptCanOpenWindowsAutomatically(true);

			s.setAllowFileAccess(true);

			s.setSupportZoom(false); // 支持缩放,设置为不能缩放可以防止页面上出现放大和缩小的图标

			s.setBuiltInZoomControls(false);

			// Cached resources are used whenever present, even if expired, and the network is used
			// only when nothing is cached.
			s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存

			s.setDomStorageEnabled(true);

			s.setDatabaseEnabled(true);

			// Text renders at twice the default size.
			s.setTextZoom(200);

			// Pages can request new windows, which works together with the automatic window
			// opening enabled above.
			river_system_web.getSettings().setSupportMultipleWindows(true);

			river_system_web.setDrawingCacheEnabled(true);
	 }
}
