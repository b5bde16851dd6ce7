/*
 * Phone-and-password login screen. onCreate sends the user straight to MainActivity when
 * LocalMessage already records a logged-in state, and otherwise wires the login, register and
 * forgot-password buttons. login checks the input, posts phone and password as JSON to the login
 * endpoint through XUtilHttp, and on a true success flag stores the returned user with a digested
 * password, sets the login state and opens MainActivity. Registration is started for a result, so
 * a registration that leaves the user logged in also goes on to MainActivity. Back must be pressed
 * twice within three seconds to close the screen.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.ViewUtils;
import cn.fenlerio.river.util.XUtilHttp;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 登陆界面
 *
 */
@ContentView(R.layout.activity_main_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.login_phone)
	private EditText login_phone;
	@ViewInject(R.id.login_pass)
	private EditText login_pass;
	@ViewInject(R.id.login_true)
	private TextView login_true;
	@ViewInject(R.id.login_register)
	private TextView login_register;
	@ViewInject(R.id.login_losepass)
	private TextView login_losepass;

	private LocalMessage local = null;

	/**
	 * Holds the typed password so that the asynchronous success callback can digest it; it is set
	 * just before the request is sent.
	 */
	String passWord = "";

    /**
     * Set by the first back press and cleared again by a timer after 3000 ms.
     */
    private Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		local = LocalMessage.getInstance(getActivity());
		boolean login = local.getLoginState(); // 登录状态

		// finish does not return, so the listener setup below still runs for a screen that is
		// already closing.
		if (login) {
			Intent tent = new Intent(getActivity(), MainActivity.class);
			startActivity(tent);
			finish();
		}

		onLeftIconClick_close();

		login_true.setOnClickListener(this);
		login_register.setOnClickListener(this);
		login_losepass.setOnClickListener(this);

		ViewUtils.setEditTextHint(14, "手机号", login_phone);
		ViewUtils.setEditTextHint(14, "密码", login_pass);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_true: // 登陆

			login();

			break;
		case R.id.login_register: // 注册
			Intent tent = new Intent(getActivity(), RegisterActivity.class);
			startActivityForResult(tent, 1);
			break;
		case R.id.login_losepass: // 忘记密码
			Intent tent1 = new Intent(getActivity(), LossPassActivity.class);
			startActivity(tent1);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked; register is the only request started for a result.
		if (resultCode == RESULT_OK) { // 如果注册成功，首先判断登陆状态，然后关闭当前界面
			local = LocalMessage.getInstance(getActivity());
			boolean login = local.getLoginState();
			if (login) {
				Intent tent = new Intent(getActivity(), MainActivity.class);
				startActivity(tent);
				finish();
			}

		}
	}

	/**
	 * 点击登陆时的逻辑处理
	 */

	private void login() {
		String phone = login_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showMessage("请先输入手机号");

		} else if (!isMobileNO(phone)) {
			showMessage("请输入正确的手机号");

		} else {
			String pass = login_pass.getText().toString();
			if (TextUtils.isEmpty(pass)) {
				showMessage("请先输入密码");
			} else {
				passWord = pass;
				// The progress dialog is hidden from onSuccess, onError and onFinished, so each
				// outcome closes it.
				showDialogProgress(this, "登录中，请稍后...");
				JSONObject js = new JSONObject();
				// A JSONException is only printed, and the request is still sent with whatever
				// fields were added.
				try {
					js.put("phone", phone);
					js.put("password", pass);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 登录接口
				XUtilHttp.httpPost(this, "login", false, js, new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						System.out.println(arg0.getMessage());
						showMessage(arg0.getMessage());
						hiddenDialogProgress();
					}

					@Override
					public void onFinished() {
						hiddenDialogProgress();
					}

					@Override
					public void onSuccess(String arg0) {
						hiddenDialogProgress();
						System.out.println("返回成功*********************************" + arg0);
						JSONObject js = JsonUtils.paseStringToObj(arg0);
						try {
							// getBoolean throws if success is missing or not a boolean; the catch
							// below shows that exception's message.
							boolean flag = js.getBoolean("success");
							if (flag) {
								Emp emp = JsonUtils.parse(js.getJSONObject("data").toString(), Emp.class);
								LocalMessage local = LocalMessage.getInstance(LoginActivity.this);
								// The stored password is LocalMessage.passwordDigest of the
								// returned user id and the typed password, not the raw text.
								emp.setPassword(LocalMessage.passwordDigest(emp.getUserId(), passWord));
								local.saveUser(emp); // 把登陆成功的用户信息保存在本地
								local.setLoginState(true); // 登陆状态保存
								LocalMessage.getInstance(getActivity()).setLoginState(true);
								showMessage("登录成功");
								Intent tent = new Intent(getActivity(), MainActivity.class);
								startActivity(tent);
								finish();
							} else {
								showMessage("登录失败：" + js.getString("message"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							showMessage(e.getMessage());
						}

					}
				});

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 判断用户是否登陆，如果已经登陆，直接关闭当前页面
		boolean login = local.getLoginState(); // 登录状态

		if (login) {
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		// Example: a press at 0 s shows the toast and arms the timer; a second press before 3 s
		// finishes the screen, and after 3 s the timer thread resets isExit and cancels itself.
		if (!isExit) {
			isExit = true;
			Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();

				}
			}, 3000);
		} else {
			finish();
		}

	}

}
