/*
 * Displays one reported river item from the "riverBody" intent extra in the suggestion-detail
 * layout. The item's time, address, type, description and up to three comma-separated image urls
 * go into the views, and the feedback row shows only for status "1". The FinalBitmap loader is
 * created in onCreate before initViewUi runs, and that method and the enlarged view both use it.
 * showRiverPow builds a single PopupWindow the first time a thumbnail is tapped and then toggles
 * it on later taps.
 */
package cn.fenlerio.river.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.RiverBody;
import cn.fenlerio.river.view.TouchImageView;
import cn.fenlerio.river.voice.manager.AudioRecordButton;

import net.tsz.afinal.FinalBitmap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_river_upload_message_suggestinfo)
public class RiverUpInfoSuggestActivity extends BaseActivity{

	@ViewInject(R.id.up_time)
	private TextView up_time;
	@ViewInject(R.id.up_address)
	private TextView up_address;
	@ViewInject(R.id.up_type)
	private TextView up_type;
	@ViewInject(R.id.up_des)
	private TextView up_des;
	@ViewInject(R.id.up_file)
	private TextView up_file;
	@ViewInject(R.id.up_img1)
	private ImageView up_img1;
	@ViewInject(R.id.up_img2)
	private ImageView up_img2;
	@ViewInject(R.id.up_img3)
	private ImageView up_img3;
	
	@ViewInject(R.id.up_result_line)
	private LinearLayout up_result_line;
	@ViewInject(R.id.up_result_text)
	private TextView up_result_text;
	@ViewInject(R.id.up_result_time)
	private TextView up_result_time;
	
	@ViewInject(R.id.up_voice)
	private TextView up_voice;
	@ViewInject(R.id.up_voiceopen)
	private LinearLayout up_voiceopen;
	@ViewInject(R.id.up_voice_line)
	private AudioRecordButton up_voice_line;
	@ViewInject(R.id.iea_tv_voicetime1)
	private TextView iea_tv_voicetime1;
	@ViewInject(R.id.iea_ll_singer)
	private LinearLayout iea_ll_singer;
	
	/**
	 * Null if the launching intent had no parcelable under "riverBody". initViewUi stops early on
	 * that.
	 */
	private RiverBody river =null;
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getSysNum();
		onLeftIconClick_close();
		setTitleBar("上报详情");
		river =getIntent().getParcelableExtra("riverBody");
		// The loader has to exist before initViewUi, which displays the images through it.
		bitmap =FinalBitmap.create(getActivity());
		initViewUi();
	}
	FinalBitmap bitmap;
	private void initViewUi() {
		// Only the data-lost message appears. The text and image views keep whatever the layout
		// gives them.
		if(river==null){
			showMessage("数据丢失");
			return;
		}
		
		up_time.setText(river.getDate());
		up_address.setText(river.getAddress());
		up_type.setText(river.getType());
		up_des.setText(river.getDescribes());
		if(!TextUtils.isEmpty(river.getImages())){
			// Trailing empty pieces are discarded by split. For example, "x.png" yields one entry,
			// so slot 1 loads it and slots 2 and 3 show my_zero. "x.png,,z.png" yields three
			// entries, so only slot 2 shows the placeholder.
			final String [] imageArr =river.getImages().split(",");
			// No fallback here: an empty first entry leaves slot 1 as laid out, with no tap
			// handler.
			if(!TextUtils.isEmpty(imageArr[0])){
				bitmap.display(up_img1, imageArr[0]);
				up_img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showRiverPow(up_img1, imageArr[0]);
					}
				});
			}
			// The length check comes first, so a list shorter than two entries never indexes past
			// the array.
			if(imageArr.length>1&&!TextUtils.isEmpty(imageArr[1])){
				bitmap.display(up_img2, imageArr[1]);
				up_img2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showRiverPow(up_img2, imageArr[1]);
					}
				});
			}else{
				up_img2.setImageResource(R.mipmap.my_zero);
			}
			if(imageArr.length>2&&!TextUtils.isEmpty(imageArr[2])){
				bitmap.display(up_img3, imageArr[2]);
				up_img3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showRiverPow(up_img3, imageArr[2]);
					}
				});
			}else{
				up_img3.setImageResource(R.mipmap.my_zero);
			}
			
		}
		
		String status =river.getStatus();
		// A null status reaches the else branch without an exception, because the comparison
		// starts from the constant "1".
		if("1".equals(status)){
			up_result_line.setVisibility(View.VISIBLE);
			up_result_text.setText(river.getFeedback());
			up_result_time.setText(river.getFeedbackDate());
		}else{
			up_result_line.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Shared by all three thumbnails. It is created lazily and kept for the activity's lifetime.
	 */
	PopupWindow popupWindow =null;
	public void showRiverPow(ImageView image,String imageUrl){
		if(popupWindow==null){
			popupWindow =generatePopupWindow(getActivity());
		}
		// A second tap while the popup is open closes it instead of opening another image.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// A new content view is inflated on each opening, so its close button and image belong
			// to this showing only.
			View view =getLayoutInflater().inflate(R.layout.pow_one_image, null);
			ImageView pow_close =(ImageView) view.findViewById(R.id.item_oneimage_close);
			TouchImageView pow_image =(TouchImageView) view.findViewById(R.id.item_oneimage);
			bitmap.display(pow_image, imageUrl);
			pow_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
				}
			});
			// The fade animation is started on the content view before it is attached to the
			// popup.
			view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_ins));
			view.measure(0,0);
			popupWindow.setContentView(view);
			// Width and height are fields from outside this class. They are not set in this code.
			popupWindow.setWidth(width);
			popupWindow.setHeight(height);
			popupWindow.showAtLocation(image, Gravity.CENTER, 0, 0);
			
		}
		
	}
	
	
}
