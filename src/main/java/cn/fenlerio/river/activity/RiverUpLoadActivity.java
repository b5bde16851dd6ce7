/*
 * Report form: the river comes back from RiverCourseSearchListActivity, and each photo slot opens
 * the camera-or-album popup. Picked images are compressed into the cache and previewed. upload
 * checks the river and description, builds the fields as JSON, sends SignatureUtil's signed result
 * as body parameters plus the photos as file parts, and finishes with RESULT_OK when the server
 * reports success.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.River;
import cn.fenlerio.river.util.FileUtils;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.MyHttpCookies;
import cn.fenlerio.river.util.SignatureUtil;
import cn.fenlerio.river.util.XUtilHttp;
import cn.fenlerio.river.view.MyRadioGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 河湖信息上报: a river chosen from the search list, the report type (投诉, 点赞, 建议 as reportType
 * 1, 2, 3), the event type of a complaint, address, description and up to three photos, sent to
 * the server in one signed multipart request.
 */
@ContentView(R.layout.activity_river_upload)
public class RiverUpLoadActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.up_river_line)
	private LinearLayout up_river_line;
	@ViewInject(R.id.up_river)
	private TextView up_river;
	@ViewInject(R.id.up_report_type)
	private MyRadioGroup up_report_type;
	@ViewInject(R.id.up_evt_line)
	private LinearLayout up_evt_line;
	@ViewInject(R.id.up_evt_type)
	private Spinner up_evt_type;
	@ViewInject(R.id.up_address_edit)
	private EditText up_address_edit;
	@ViewInject(R.id.up_des_edit)
	private EditText up_des_edit;
	@ViewInject(R.id.up_photo1)
	private ImageView up_photo1;
	@ViewInject(R.id.up_photo2)
	private ImageView up_photo2;
	@ViewInject(R.id.up_photo3)
	private ImageView up_photo3;
	@ViewInject(R.id.up_submit)
	private TextView up_submit;

	/**
	 * Request code of the river search; onActivityResult uses it to tell the chosen river from a
	 * photo result.
	 */
	static final int PATH_RIVER = 1;

	/**
	 * Null until a river is picked; upload refuses to send without one.
	 */
	private River river = null;
	private ImageView[] photoViews;
	/**
	 * One compressed file per slot, same index as photoViews; a null entry is left out of the
	 * upload.
	 */
	private File[] photos = new File[3];
	/**
	 * Set when a photo view is tapped and read when the image comes back, so one pick is pending
	 * at a time.
	 */
	private int photoIndex = 0;
	private LocalMessage local;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("上报");
		onLeftIconClick_close();
		local = LocalMessage.getInstance(getActivity());
		photoViews = new ImageView[] { up_photo1, up_photo2, up_photo3 };
		for (ImageView photo : photoViews) {
			photo.setOnClickListener(this);
		}
		up_river_line.setOnClickListener(this);
		up_submit.setOnClickListener(this);
		// The address saved by the last upload is offered again.
		up_address_edit.setText(local.getAddress());
		up_evt_type.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getDictNames()));
		up_report_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 事件类型 belongs to a complaint only.
				up_evt_line.setVisibility(checkedId == R.id.up_tousu ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * The names of the dictionary entries that the home pages cached.
	 */
	private List<String> getDictNames() {
		List<String> names = new ArrayList<>();
		try {
			// Malformed JSON is only printed; names read before the error are kept, possibly none.
			JSONArray dict = new JSONArray(local.getDictList());
			for (int i = 0; i < dict.length(); i++) {
				names.add(dict.getJSONObject(i).getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return names;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.up_river_line:
			startActivityForResult(new Intent(getActivity(), RiverCourseSearchListActivity.class), PATH_RIVER);
			break;
		case R.id.up_photo1:
		case R.id.up_photo2:
		case R.id.up_photo3:
			// The tapped view's position in photoViews picks the slot: up_photo2 gives 1.
			photoIndex = Arrays.asList(photoViews).indexOf(v);
			new PopupWindows(getActivity(), v, "拍照", "从相册选择");
			break;
		case R.id.up_submit:
			upload();
			break;
		}
	}

	@Override
	public void PopupWindowsClickBtn1() {
		goToPhoto(getActivity());
	}

	@Override
	public void PopupWindowsClickBtn2() {
		goToAlbum();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = getPhotoPath(requestCode, data);
		if (requestCode == PATH_RIVER) {
			river = data.getParcelableExtra("river");
			up_river.setText(river.getName());
		}
		if (!TextUtils.isEmpty(path)) {
			// Each slot has a fixed cache file, report0.jpg to report2.jpg, so picking again for
			// slot 1 overwrites report1.jpg.
			File photo = FileUtils.compressFile(path, new File(getCacheDir(), "report" + photoIndex + ".jpg").getPath());
			photos[photoIndex] = photo;
			// The preview is decoded at most 200 pixels a side, against 1280 for the upload file.
			photoViews[photoIndex].setImageBitmap(FileUtils.decodeFile(photo.getPath(), 200));
		}
	}

	private void upload() {
		String describes = up_des_edit.getText().toString();
		// The river is checked first, so with both missing only 请选择河道 is shown.
		if (river == null) {
			showMessage("请选择河道");
			return;
		}
		if (TextUtils.isEmpty(describes)) {
			showMessage("请输入描述");
			return;
		}
		String address = up_address_edit.getText().toString();
		// The address is kept for next time before sending, whatever the server answers.
		local.setAddress(address);
		int checkedId = up_report_type.getCheckedRadioButtonId();
		// A checked 点赞 gives 2 and 建议 gives 3. Any other id, including -1 when nothing is checked,
		// gives 1.
		String reportType = checkedId == R.id.up_dianzan ? "2" : checkedId == R.id.up_jianyi ? "3" : "1";
		JSONObject js = new JSONObject();
		RequestParams params = new RequestParams(MyHttpCookies.getBaseUrl("addReport"));
		try {
			js.put("riverId", river.getId());
			js.put("regionName", river.getName());
			js.put("reportType", reportType);
			Object type = up_evt_type.getSelectedItem();
			// Only a complaint sends its event type; otherwise, or with an empty spinner, an empty
			// string.
			js.put("type", "1".equals(reportType) && type != null ? type : "");
			js.put("address", address);
			js.put("describes", describes);
			// Every key of the signed object becomes a string body parameter, so the server
			// receives the signed fields rather than js itself.
			JSONObject signed = JsonUtils.paseStringToObj(SignatureUtil.signature(js, getActivity()));
			for (Iterator<String> keys = signed.keys(); keys.hasNext();) {
				String key = keys.next();
				params.addBodyParameter(key, signed.getString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Photos go as file1 to file3 by slot, keeping gaps: only slot 3 filled sends just file3.
		for (int i = 0; i < photos.length; i++) {
			if (photos[i] != null) {
				params.addBodyParameter("file" + (i + 1), photos[i]);
			}
		}
		params.setMultipart(true);
		// onFinished hides this dialog after success, error or cancel alike.
		showDialogProgress(getActivity(), "上报中，请稍后...");
		XUtilHttp.httpPostMethod(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String jsonStr) {
				JSONObject js = JsonUtils.paseStringToObj(jsonStr);
				try {
					// On failure the server's message is shown and the form stays open for another
					// try.
					if (js.getBoolean("success")) {
						showMessage("上报成功");
						setResult(RESULT_OK);
						finish();
					} else {
						showMessage(js.getString("message"));
					}
				} catch (JSONException e) {
					showMessage(e.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showMessage(ex.getMessage());
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				hiddenDialogProgress();
			}
		});
	}
}
