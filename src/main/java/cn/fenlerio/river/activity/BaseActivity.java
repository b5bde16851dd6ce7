/*
 * Base activity that screens extend for shared window setup, title-bar wiring, input checks,
 * progress and message views, and photo capture. onCreate sets the keyboard mode and a window
 * feature, calls the initFirstView hook, then runs xUtils view injection. Title-bar, dialog-box
 * and popup buttons look up views by fixed ids and call overridable hooks that do nothing here.
 * The progress dialog, progress popup, confirm box and image popup are each built once, kept in
 * fields, and dismissed in onDestroy. goToPhoto or goToAlbum starts a request, and the subclass's
 * onActivityResult passes the request code to getPhotoPath, which needs the imagename set by
 * goToPhoto.
 */
package cn.fenlerio.river.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenlerio.river.R;
import cn.fenlerio.river.util.FileUtils;
import cn.fenlerio.river.util.FinalBitmapUtil;
import cn.fenlerio.river.util.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.x;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult by goToPhoto and goToAlbum and compared in
	 * getPhotoPath; they must stay distinct.
	 */
	public static final int PATH_CAMERE = 11;
	public static final int PATH_PHOTOES = 10;

	/**
	 * Screen size in pixels; both stay 0 until getSysNum fills them, which the box and popup
	 * methods call before sizing their views.
	 */
	public int height, width;
	boolean exitmark = false;
	public int pageSize = 15;

	/**
	 * Built on the first showDialogBox call and reused afterwards, so it stays tied to the context
	 * passed on that first call.
	 */
	Dialog dialogBox ;

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard starts hidden and the layout resizes when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A window feature has to be requested before any content view is set, so this has to come
		// before the injection below, which can set the layout.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		// Runs before injection, so fields that the injection binds are still null inside a
		// subclass's initFirstView.
		initFirstView();
		x.view().inject(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Because the first branch catches every SDK from KITKAT on, the LOLLIPOP branch is never
	 * reached.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void chenckAndChangeUi() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (!ViewUtils.checkDeviceHasNavigationBar(getActivity())) {
					Window window = getWindow();
					window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				// It is needed before the bar colours take effect.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
				window.setNavigationBarColor(Color.TRANSPARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initView() {

	}

	/**
	 * Hook that onCreate calls before view injection; does nothing by default.
	 */
	public void initFirstView() {

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
	 * the activity.
	 */
	public void startMyActivity(Context context, Class<?> mClass) {
		Intent mIntent = new Intent(context, mClass);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	/**
	 * Returns the prefix joined to versionName; if the package lookup fails, only the prefix is
	 * returned.
	 */
	public String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		String version = "Version：";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
			version = "Version：" + version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Same lookup as getVersionName without the prefix; returns an empty string if the lookup
	 * fails.
	 */
	public String getVersionNameOnly() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		String version = "";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public int getVersionCode() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		int versionCode = 0;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void hiddenKeyBoad() {
		InputMethodManager mInputMethodManager;
		try {
			mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's current state rather than only hiding it; any
			// failure is swallowed by the empty catch.
			mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns this activity as a Context so helpers such as ViewUtils can be given the activity
	 * itself.
	 */
	public Context getActivity() {
		return this;
	}

	@Override
	protected void onDestroy() {
		// Dialogs and popups still showing go with the window.
		hiddenDialogProgress();
		if (dialogBox != null) dialogBox.dismiss();
		if (mLiMuPopupWindow != null) mLiMuPopupWindow.dismiss();
		if (imagePopupWindow != null) imagePopupWindow.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * getDeviceId needs the phone-state permission; without it the platform throws a
	 * SecurityException.
	 */
	public String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * Reads the default display's metrics into the width and height fields.
	 */
	public void getSysNum() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * Formats the current time as four-digit year, two-digit month and two-digit day joined by
	 * hyphens, in the device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getSystemDate() {
		Date date = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(date);
	}

	/**
	 * 转换日期的格式
	 */
	public static String changedate(String date) {
		// Keeps the first four characters, adds a hyphen, then the two characters just before the
		// last one: "abcdefgh" (length 8) gives "abcd" + "-" + substring(5, 7) = "abcd-fg". Input
		// shorter than four characters throws StringIndexOutOfBoundsException.
		StringBuffer strBuffer = new StringBuffer();
		return strBuffer.append(date.substring(0, 4)).append("-").append(date.substring(date.length() - 3, date.length() - 1)).toString();
	}

	/**
	 * Does nothing when the current layout has no left_image view; otherwise shows it and routes
	 * taps to onLefttImageClick.
	 */
	@SuppressLint("NewApi")
	public void onLeftIconClick_close() {
		ImageView left_img = (ImageView) findViewById(R.id.left_image);
		if (left_img != null) {
			left_img.setVisibility(View.VISIBLE);
			left_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLefttImageClick();
				}
			});
		}

	}

	/**
	 * Default action for the left icon is to finish the activity; subclasses override it to do
	 * something else.
	 */
	public void onLefttImageClick() {
		finish();
	}

	public void setTitleBar(String title) {
		TextView mTitle = (TextView) findViewById(R.id.title_centent);
		if (mTitle != null) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		}
	}

	/**
	 * The int is taken as a string resource id by setText.
	 */
	public void setTitleBar(int title) {
		TextView mTitle = (TextView) findViewById(R.id.title_centent);
		if (mTitle != null) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		}
	}

	/**
	 * Shows the right icon with the given drawable and sends taps to onRightIconClick.
	 */
	public void setRightIcon(int resId) {
		ImageView rightIcon = (ImageView) findViewById(R.id.img_right);
		if (rightIcon != null) {

			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(resId);
			rightIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightIconClick();
				}
			});
		}
	}

	/**
	 * Wires the click only and leaves the icon's visibility and image as they are.
	 */
	public void setRightClick() {
		ImageView rightIcon = (ImageView) findViewById(R.id.img_right);
		if (rightIcon != null) {
			rightIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightIconClick();
				}
			});
		}
	}

	/**
	 * The right text and the right icon share the onRightIconClick hook, so a subclass that uses
	 * both cannot tell them apart through it.
	 */
	public void setRightTextClick() {
		TextView rightText = (TextView) findViewById(R.id.right_text);
		if (rightText != null) {
			rightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightIconClick();
				}
			});
		}
	}

	/**
	 * Returns an empty string when the layout has no right_text view.
	 */
	public String getRightTextContent() {
		TextView rightText = (TextView) findViewById(R.id.right_text);
		if (rightText != null) {
			return rightText.getText().toString();
		}
		return "";
	}

	/**
	 * No-op hook fired by the right icon and by the right text.
	 */
	public void onRightIconClick() {
	}

	public void setRightText(String text) {

		TextView rightText = (TextView) findViewById(R.id.right_text);
		if (rightText != null) {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(text);
		}

	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 characters: "1", then one character from the class [3,4,5,8,7], which
		// also admits a comma, then nine digits.
		String telRegex = "^1[3,4,5,8,7][0-9]{9}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();

	}

	public static boolean isTelPhoneNO(String mobiles) {
		// Optional 3- or 4-digit prefix, optional single hyphen, then 7 or 8 digits, so a run of
		// 10 to 12 bare digits can also match with no hyphen.
		Pattern p = Pattern.compile("^([0-9]{3,4})?[-]?[0-9]{7,8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean isPassNO(String pass) {
		// 6 to 20 characters drawn from letters, digits and the comma, since commas inside the
		// brackets are literal.
		Pattern p = Pattern.compile("^[a-z,A-Z,0-9]{6,20}$");
		Matcher m = p.matcher(pass);
		return m.matches();
	}

	/**
	 * Integer.parseInt throws NumberFormatException on null or non-numeric text.
	 */
	public int paseInt(String value) {
		return Integer.parseInt(value);
	}

	/**
	 * Double.parseDouble throws NullPointerException on null and NumberFormatException on other
	 * bad text.
	 */
	public double paseDouble(String value) {
		return Double.parseDouble(value);
	}

	public static boolean isCardNO(String idNum) {
		// matches() needs the whole input to fit one alternative, so only 18 characters are
		// accepted: 17 digits, then a digit, x or X.
		Pattern p = Pattern.compile("^(\\d{17}((\\d{1})|x|X))|\\d{18}$");
		Matcher m = p.matcher(idNum);
		return m.matches();
	}

	public static boolean isEmail(String email) {
		// Local part: alphanumeric runs joined by single '-', '_' or '.'; domain: one or more
		// alphanumeric labels, each followed by '-' or '.', then 2 to 5 alphanumerics at the end.
		Pattern p = Pattern.compile("^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-.])+[A-Za-z0-9]{2,5}$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Looks up a string resource by id; an unknown id throws Resources.NotFoundException.
	 */
	public String getLocationStr(int id) {

		return getResources().getString(id);
	}

	public static PopupWindow generatePopupWindow(Context context) {
		PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's own status_bar_height dimension by name; if it is not found, the
		// id is 0 and the method returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void showMessage(int id) {

		Toast.makeText(this, getResources().getString(id), Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String message) {
		if (this != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	public void showLongMessage(String message) {

		if (this != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	public static void callPhone(Context context, String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		// ACTION_DIAL only opens the dialer with the number filled in, so no call-permission is
		// needed; NEW_TASK lets a non-Activity context start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 以下是进度条的程序
	Dialog dialog = null;

	/**
	 * Inflates a fresh progress view on each call but reuses one Dialog; the label is stored in
	 * the shared text field, so setDialogProgressText and setProgressText change whichever
	 * progress view was inflated last.
	 */
	public void showDialogProgress(Context context, String message) {
		if (context != null) {
			try {
				// 获取布局
				View view = LayoutInflater.from(context).inflate(R.layout.base_progress, null);
				text = (TextView) view.findViewById(R.id.text);
				text.setTextColor(ContextCompat.getColor(context, R.color.white));
				if (!TextUtils.isEmpty(message)) {
					text.setVisibility(View.VISIBLE);
					text.setText(message);
				}

				LinearLayout loading_progress = (LinearLayout) view.findViewById(R.id.loading_progress);
				loading_progress.setVisibility(View.VISIBLE);
				loading_progress.setBackgroundResource(R.mipmap.pow_bg_black);
				// Measuring with unspecified specs gives the view's natural size, which is later
				// copied into the dialog window's width and height.
				view.measure(0, 0);

				// 对话框
				if (dialog == null) {
					// Only the Dialog built with R.style.dialog is kept, and it keeps the context
					// given on the first call.
					dialog = new AlertDialog.Builder(context).create();
					dialog = new Dialog(context, R.style.dialog);
				}

				// The window attributes are set after show() and setContentView, so the size and
				// gravity act on the window that is showing.
				dialog.show();
				dialog.setContentView(view);
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				lp.width = view.getMeasuredWidth();
				lp.height = view.getMeasuredHeight();
				lp.alpha = 1.0f;
				dialogWindow.setAttributes(lp);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets this on the cached dialog, so it also holds for later showDialogProgress calls.
	 */
	public void setNoCancle() {

		if (dialog != null) {
			dialog.setCancelable(false);
		}

	}

	/**
	 * Does nothing until a dialog exists; the label it sets may belong to the popup from
	 * showProgress if that ran last.
	 */
	public void setDialogProgressText(String textStr) {

		if (dialog != null) {
			if (text != null) {
				text.setText(textStr);
			}

		}
	}

	public void hiddenDialogProgress() {

		if (dialog != null) {
			dialog.dismiss();
		}
	}

	PopupWindow mLiMuPopupWindow = null;
	TextView text = null;

	/**
	 * Acts as a toggle: a call while the popup is showing only dismisses it, and the next call
	 * builds and shows a new view.
	 */
	public void showProgress(Context context, View anchorView, String message) {

		getSysNum();
		if (mLiMuPopupWindow == null) {
			mLiMuPopupWindow = generatePopupWindow(context);
		}

		if (mLiMuPopupWindow.isShowing()) {
			mLiMuPopupWindow.dismiss();
		} else {
			// 获取布局
			View view = getLayoutInflater().inflate(R.layout.base_progress, null);
			text = (TextView) view.findViewById(R.id.text);
			text.setTextColor(ContextCompat.getColor(context, R.color.white));
			if (!TextUtils.isEmpty(message)) {
				text.setVisibility(View.VISIBLE);
				text.setText(message);
			}

			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			LinearLayout loading_progress = (LinearLayout) view.findViewById(R.id.loading_progress);
			loading_progress.setVisibility(View.VISIBLE);
			loading_progress.setBackgroundResource(R.mipmap.pow_bg_black);
			// Natural size from unspecified measuring becomes the popup's width and height,
			// centred over the anchor's window.
			view.measure(0, 0);
			mLiMuPopupWindow.setContentView(view);
			mLiMuPopupWindow.setWidth(view.getMeasuredWidth());
			mLiMuPopupWindow.setHeight(view.getMeasuredHeight());
			mLiMuPopupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Shows a confirm box whose two buttons dismiss it and then call leftBoxBtnClick or
	 * rightBoxBtnClick; content is parsed as HTML when htmlText is true.
	 */
	public void showDialogBox(Context context, String content,String left_btn,String right_btn,boolean leftBoolean,boolean rightBoolean,boolean htmlText) {

		getSysNum();
		// 获取布局
		View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_box, null);

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.box_layout);
		LinearLayout loading_progress_layout = (LinearLayout) view.findViewById(R.id.loading_progress_layout);
		TextView leftBtn = (TextView) view.findViewById(R.id.box_left);
		TextView rightBtn = (TextView) view.findViewById(R.id.box_right);
		TextView textContent = (TextView) view.findViewById(R.id.box_content);
		leftBtn.setText(left_btn);
		// When both flags are true, the right branch runs last: both labels turn bold, the right
		// one ends sky and the left one grey; when neither is true, the layout's own colours stay.
		if(leftBoolean){
			leftBtn.getPaint().setFakeBoldText(true);
			leftBtn.setTextColor(ContextCompat.getColor(context, R.color.sky));
			rightBtn.setTextColor(ContextCompat.getColor(context, R.color.grey));
		}
		if(rightBoolean){
			rightBtn.getPaint().setFakeBoldText(true);
			rightBtn.setTextColor(ContextCompat.getColor(context, R.color.sky));
			leftBtn.setTextColor(ContextCompat.getColor(context, R.color.grey));
		}
		rightBtn.setText(right_btn);
		if(htmlText){
			textContent.setText(Html.fromHtml(content));
		}else{
			textContent.setText(content);
		}

		

		// Dismissing before the hook runs lets a hook open a new box through the same reused
		// dialogBox.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogBox != null) {
					dialogBox.dismiss();
				}
				leftBoxBtnClick();
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogBox != null) {
					dialogBox.dismiss();
				}
				rightBoxBtnClick();
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
		loading_progress_layout.measure(0, 0);
		// Integer division happens first: a width of 1080 gives 1080 / 5 = 216, then 216 * 4 = 864
		// pixels.
		ViewUtils.setLayoutWidth(loading_progress_layout, width / 5 * 4, loading_progress_layout.getMeasuredHeight());
		// 对话框
		if (dialogBox == null) {
			dialogBox = new AlertDialog.Builder(context).create();
			dialogBox = new Dialog(context, R.style.dialog);
		}
		dialogBox.show();
		dialogBox.setContentView(view);
		Window dialogWindow = dialogBox.getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The transparent window covers the whole screen, and the box inside it is centred at four
		// fifths of the screen width.
		lp.width = width;
		lp.height = height;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
	}
	
	public void leftBoxBtnClick(){
		
	}

	public void rightBoxBtnClick(){
		
	}
	
	/**
	 * Checks only that the popup exists; text is set by showProgress or showDialogProgress,
	 * whichever inflated a view last.
	 */
	public void setProgressText(String message) {

		if (mLiMuPopupWindow != null) {
			text.setText(message);
		}
	}

	public void hiddenProgress() {

		if (mLiMuPopupWindow != null) {
			mLiMuPopupWindow.dismiss();
		}
	}

	PopupWindow imagePopupWindow = null;
	ImageView one_image = null;

	/**
	 * Toggles like showProgress; when it opens, it shows a full-screen popup that the image or the
	 * loading area closes with a tap.
	 */
	public void showBigImage(final Context context, ImageView anchorView, String url) {

		getSysNum();
		if (imagePopupWindow == null) {
			imagePopupWindow = generatePopupWindow(context);
		}

		if (imagePopupWindow.isShowing()) {
			imagePopupWindow.dismiss();
		} else {
			// 获取布局
			View view = getLayoutInflater().inflate(R.layout.base_oneimagepow, null);
			one_image = (ImageView) view.findViewById(R.id.one_image);
			LinearLayout loading_img_progress = (LinearLayout) view.findViewById(R.id.loading_img_progress);

			one_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imagePopupWindow.isShowing()) {
						imagePopupWindow.dismiss();
					}
				}
			});

			loading_img_progress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imagePopupWindow.isShowing()) {
						imagePopupWindow.dismiss();
					}
				}
			});
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			// FinalBitmapUtil is given the context, the target view and the URL to fill one_image.
			FinalBitmapUtil.loadFinalBitMapFromXutils(context, one_image, url);
			view.measure(0, 0);
			imagePopupWindow.setContentView(view);
			imagePopupWindow.setWidth(width);
			imagePopupWindow.setHeight(height);
			imagePopupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * File name set by goToPhoto and read by getPhotoPath for camera results; empty until a
	 * capture starts.
	 */
	public String imagename;

	public void goToPhoto(Context context) {// 拍照对应ACT中必须重写onActivityResult方法

		// Cleared first, so a failed start leaves it empty rather than holding the previous
		// capture's name.
		imagename = "";
		// 获取SDcard状态
		String sDStateString = Environment.getExternalStorageState();
		// 检测SD是否可用
		if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
			try {

				File SDFile = new File(Environment.getExternalStorageDirectory() + "/tempImage/");
				if (!SDFile.exists()) {
					SDFile.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 照相
				// The current time in milliseconds makes each capture's name differ, giving a file
				// such as tempImage/<millis>.JPEG under external storage.
				imagename = System.currentTimeMillis() + ".JPEG";
				File f = new File(SDFile, imagename);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// The camera app writes the picture to the EXTRA_OUTPUT file, so the result intent
				// does not need to carry the image.
				startActivityForResult(intent, PATH_CAMERE);

			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "没有储存卡", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Picks a photo from the album; the result comes back with request code PATH_PHOTOES.
	 */
	public void goToAlbum() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PATH_PHOTOES);
	}

	/**
	 * The image file of a camera (PATH_CAMERE) or album (PATH_PHOTOES) result; null for any other.
	 */
	public String getPhotoPath(int requestCode, Intent data) {
		// Rebuilds the file path from imagename without using data, since the capture went to the
		// file chosen in goToPhoto.
		if (requestCode == PATH_CAMERE) {
			return Environment.getExternalStorageDirectory() + "/tempImage/" + imagename;
		} else if (requestCode == PATH_PHOTOES && data != null) {
			return FileUtils.getImagePath(this, data.getData());
		}
		return null;
	}

	/**
	 * Inner class, so its buttons can call the hosting activity's PopupWindowsClickBtn1 and
	 * PopupWindowsClickBtn2 hooks.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent, String btnStr1, String btnStr2) {

			super(mContext);
			setAnimationStyle(R.style.anim_popup_show_hiddenn);
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The constructor shows the popup at once, so creating an instance is enough to
			// display it; full-screen size and bottom gravity are set first.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setText(btnStr1);
			bt2.setText(btnStr2);
			// The first button runs its hook before dismissing, the second dismisses before its
			// hook, and the third only dismisses.
			bt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupWindowsClickBtn1();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					PopupWindowsClickBtn2();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * No-op hook for the popup's first button; subclasses override it.
	 */
	public void PopupWindowsClickBtn1() {

	}

	public void PopupWindowsClickBtn2() {

	}

	/**
	 * Flag kept for subclasses; nothing in this class reads it.
	 */
	public boolean isExitmark() {
		return exitmark;
	}

	public void setExitmark(boolean exitmark) {
		this.exitmark = exitmark;
	}
}
