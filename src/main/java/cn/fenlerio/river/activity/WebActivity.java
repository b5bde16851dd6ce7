/*
 * Loads the page named by the "url" intent extra into a WebView, titled from the "title" extra,
 * with a progress bar shown from page start to page finish and loading cancelled on certificate
 * errors. MyWebChromeClient turns page file inputs into selectImage, which offers camera or
 * gallery. The waiting callback is kept in mUploadMessage until onActivityResult answers it with
 * the photo uri, a compressed copy of the picked image, or null. JavaScript alerts become toasts
 * and confirms become dialogs, and new-window requests load into this same webview. The back key
 * and the left title icon step back through web history before the activity closes.
 */
package cn.fenlerio.river.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.fenlerio.river.R;
import cn.fenlerio.river.util.FileUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main_web)
public class WebActivity extends BaseActivity{
	@ViewInject(R.id.webview)
	WebView webview;
	@ViewInject(R.id.my_progress)
	private ProgressBar myProgress;
	private Handler mHandler = new Handler();
	int flag = 1;
	private String url = "";
	private String pageTitle ="";
	private Boolean isExit = false;
	String compressPath = "";
	String imagePaths = "";
	/**
	 * This is the single pending file-chooser callback. It is non-null only while a pick is in
	 * progress, and every path that answers it sets it back to null so the next request is
	 * accepted.
	 */
	ValueCallback<Uri> mUploadMessage;
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled",
			"NewApi" })
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLeftIconClick_close();
		setTitleBar("网页加载中...");
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);// 透明效果
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 获取要加载的URL
		url = getIntent().getStringExtra("url");
		pageTitle =getIntent().getStringExtra("title");
		
		setTitleBar(pageTitle);
		webview.requestFocus();
		// 设置webview加载进度条，证书错误时取消加载
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After each finished page, the WebView cache is cleared, including disk files,
				// and the bar shown in onPageStarted is hidden.
				webview.clearCache(true);
				myProgress.setVisibility(View.GONE);
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// cancel stops the load of any page whose certificate fails rather than
				// proceeding.
				handler.cancel();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				myProgress.setVisibility(View.VISIBLE);
			}
		});
		// 网页的一般设置
		WebSettings settings = webview.getSettings();
		// 这个对页面进行适配
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Later setters replace earlier ones: the layout in effect is SINGLE_COLUMN, and the cache
		// mode ends as LOAD_CACHE_ELSE_NETWORK, set further down.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 使用默认缓存策略
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		
		// setMixedContentMode exists only from API 21, hence the version check. ALWAYS_ALLOW lets
		// https pages pull http resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 在5.0上运行
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);

		webview.setWebChromeClient(new MyWebChromeClient());
		// Multiple-window support is what makes the WebView call onCreateWindow for pages that
		// open new windows.
		webview.getSettings().setSupportMultipleWindows(true);
		webview.setDrawingCacheEnabled(true);// 打开绘图缓存

		// 加载链接
		webview.loadUrl(url);
	}
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
		// 网页中选择文件时由WebView调用
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			// If a pick is already pending, the new callback is dropped without being answered.
			if (mUploadMessage == null) {
				mUploadMessage = uploadMsg;
				selectImage();
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		// Android 5.0 and later call this one; the picked uri goes back as a one-element array.
		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// The accept types and capture hint in fileChooserParams are not read. Every request
			// goes to the same camera-or-gallery choice.
			openFileChooser(new ValueCallback<Uri>() {
				public void onReceiveValue(Uri uri) {
					filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
				}
			});
			// Returning true commits this code to calling filePathCallback later, which the
			// adapter above does once onActivityResult or the cancel listener answers
			// mUploadMessage.
			return true;
		}

		@Override
		public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			jsResult.confirm();
			// Returning true tells the WebView the alert is handled, so only the toast shows.
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									jsResult.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									jsResult.cancel();
								}
							});
			builder.setCancelable(false);
			builder.create();
			builder.show();
			// The dialog resolves jsResult later through its buttons; setCancelable(false) forces
			// one of the two to be picked. Returning true keeps the WebView's own dialog away.
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and feeds the bar directly.
			myProgress.setProgress(newProgress);
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public boolean onCreateWindow(WebView view, boolean dialog,
				boolean userGesture, Message resultMsg) {
			// The child view is handed back through the transport in resultMsg; sendToTarget must
			// follow setWebView or the new window gets no view. The child is never shown, so the
			// page it opens is loaded in this activity's webview instead.
			WebView childView = new WebView(getBaseContext());
			WebSettings settings = childView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);

			// The child shares this chrome client, so its dialogs and file requests go through the
			// same handlers.
			childView.setWebChromeClient(this);
			childView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					webview.loadUrl(url);
					return true;
				}
			});

			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(childView);
			resultMsg.sendToTarget();

			return true;
		}
	}
	@Override
	public void onLefttImageClick() {
		// While history exists, the icon acts as web back and the activity stays open.
		if (webview.canGoBack()) {
			webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webview.goBack(); // goBack()表示返回WebView的上一页面
		} else {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is consumed only when there is a page to return to. Otherwise the base
		// class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) { // 表示按返回键时的操作
			webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webview.goBack(); // 后退
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/** 检测是否有SDCard */
	public final boolean checkSDcard() {
		// The check is true only when external storage is mounted read-write. Otherwise a toast
		// asks for a card, and no chooser dialog is shown.
		boolean flag = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (!flag) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/** 选择图片 */
	final protected void selectImage() {
		if (checkSDcard()) {
			// The item order matches the switch below: index 0 is the camera and index 1 is the
			// gallery.
			final String[] selectPicTypeStr = { "camera", "photo" };
			new AlertDialog.Builder(this).setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					/* 手机拍照 */
					switch (which) {
					case 0:
						openCarcme();
						break;
					/* 本地相册 */
					case 1:
						chosePic();
						break;
					}
					// compressPath is set after the camera or gallery intent has been started but
					// before its result returns. So chosePic, which runs first, deletes the file
					// from the previous pick, and the after-result code sees the new path.
					compressPath = Environment.getExternalStorageDirectory()
								.getPath() + "/fuiou_wmp/temp";
					new File(compressPath).mkdirs();
					compressPath += File.separator + "compress.jpg";
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// Closed without a pick: the page is answered with no file, as for a cancelled pick.
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}).show();
		}
	}

	/** 拍照获取的uri */
	Uri cameraUri;

	/** 拍照 */
	private void openCarcme() {
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		String storageDir = Environment.getExternalStorageDirectory()
				.getPath();
		if (!"".equals(storageDir + "")) {
			// The file name is the current time in milliseconds plus ".jpg", so each photo gets
			// its own file under the temp folder.
			imagePaths = storageDir + "/fuiou_wmp/temp/"
					+ System.currentTimeMillis() + ".jpg";
			File file = new File(imagePaths);
			// The folder is created for the camera app to write into. An existing file with the
			// same name is deleted first.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			} else {
				if (file.exists()) {
					file.delete();
				}
			}
			if (file != null) {
				cameraUri = Uri.fromFile(file);
				// 获取拍照保存的图片
				if (cameraUri != null) {
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					// The camera writes the full image to cameraUri, and the result comes back
					// under REQ_CAMERA.
					startActivityForResult(cameraIntent, REQ_CAMERA);
				}
			}
		}
	}

	private void afterOpenCamera() {
		// The photo is added to the media store and copied compressed to compressPath. The page
		// still receives cameraUri, the uncompressed original.
		if (!"".equals(imagePaths)) {// 保存图片的路径
			File file = new File(imagePaths);
			if (!"".equals(file.getPath()) && !"".equals(compressPath)) {
				addImageGallery(file);
				FileUtils.compressFile(file.getPath(),compressPath);
			}
		}
	}

	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// A media store row is inserted that points at the file path.
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	/** 选择相册图片 */
	private void chosePic() {
		// The compressed copy from the previous pick is removed before the gallery opens.
		FileUtils.delFile(compressPath);
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, REQ_CHOOSE);
	}
	/**
	 * 选择相册图片后的回调 压缩图片保存到SD，返回地址给html
	 */
	private Uri afterChosePic(Intent data) {
		Uri uri = null;
		if (data != null) {
			String[] proj = { MediaStore.Images.Media.DATA };
			// managedQuery resolves the returned content uri to a file path through the DATA
			// column. A null cursor is reported with the same format message.
			Cursor actualimagecursor = managedQuery(data.getData(), proj, null, null, null);

			if (actualimagecursor == null) {
				Toast.makeText(WebActivity.this, "上传的图片仅支持png或jpg格式",
						Toast.LENGTH_SHORT).show();
			} else {
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor.getString(actual_image_column_index);
				// Only four exact endings pass, all lower case or all upper case. "photo.Jpg" or a
				// ".jpeg" file gets the toast, and the method returns null.
				if (img_path != null
						&& (img_path.endsWith(".png") || img_path.endsWith(".PNG") ||
								img_path.endsWith(".jpg") || img_path.endsWith(".JPG"))) {
					File newFile = FileUtils.compressFile(img_path, compressPath);
					uri = Uri.fromFile(newFile);
				} else {
					Toast.makeText(WebActivity.this, "上传的图片仅支持png或jpg格式",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		return uri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled camera or gallery answers the page with null, which frees mUploadMessage for
		// the next request.
		if (resultCode == RESULT_CANCELED) {// 取消上传图片后进行webview清除缓存处理
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
			webview.clearCache(true);
		} else if (mUploadMessage != null) {
			// A request code other than the two below leaves uri null, so the page receives no
			// file.
			Uri uri = null;
			if (requestCode == REQ_CAMERA) {
				afterOpenCamera();
				uri = cameraUri;
			} else if (requestCode == REQ_CHOOSE) {
				uri = afterChosePic(intent);
			}
			mUploadMessage.onReceiveValue(uri);
			mUploadMessage = null;
			// The base method is reached only in this branch, after the page has been answered.
			super.onActivityResult(requestCode, resultCode, intent);// 选择图片后，在此处存入uri，调用回调将uri传给html
			webview.clearCache(true);
		}
	}

	public static final int FILECHOOSER_RESULTCODE = 1;
	/** 拍照后返回 */
	private static final int REQ_CAMERA = 2;
	/** 选择照片后返回 */
	private static final int REQ_CHOOSE = 3;

	@Override
	protected void onDestroy() {
		// The webview is destroyed before the base teardown runs.
		if (webview != null)
			webview.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

}
