/*
 * Lets the signed-in user edit name, phone, sex, signature and, optionally, password, starting
 * from the locally stored user record. initModifyView fills the form from that record and keeps it
 * in the emp field. modifySubmit validates the input, checks the old password against the stored
 * digest when a new one is given, and posts the fields to the userModify endpoint. On a successful
 * reply the returned user replaces the local record, with the password digest carried over or
 * recomputed, and the screen closes.
 */
package cn.fenlerio.river.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.ViewUtils;
import cn.fenlerio.river.util.XUtilHttp;
import cn.fenlerio.river.view.MyRadioGroup;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main_modify)
public class ModifyInfoActifity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.res_name)
	private EditText res_name;
	@ViewInject(R.id.res_phone)
	private EditText res_phone;
	@ViewInject(R.id.res_pass)
	private EditText res_pass;
	@ViewInject(R.id.res_repass)
	private EditText res_repass;
	@ViewInject(R.id.res_group)
	private MyRadioGroup res_group;
	@ViewInject(R.id.res_register)
	private TextView res_register;
	@ViewInject(R.id.res_des)
	private EditText res_des;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLeftIconClick_close();
		res_register.setOnClickListener(this);
		setTitleBar("修改用户信息");
		initModifyView();
	}

	/**
	 * Snapshot of the stored user taken in initModifyView during onCreate, before any click can
	 * arrive; modifySubmit and the success callback both read its password digest.
	 */
	Emp emp = null;

	private void initModifyView() {
		emp = LocalMessage.getInstance(this.getActivity()).getCurrentUser();
		res_name.setText(emp.getName());
		res_phone.setText(emp.getPhone());
		// Sex "0" selects the nan button and any other value selects nv; modifySubmit writes it
		// back as "0" or "1" in the same way.
		res_group.check(emp.getSex().equals("0") ? R.id.nan : R.id.nv);
		res_des.setText(emp.getSignature());

		ViewUtils.setEditTextHint(14, "请输入您的姓名", res_name);
		ViewUtils.setEditTextHint(14, "请输入您的密码", res_pass);
		ViewUtils.setEditTextHint(14, "请输入新密码", res_repass);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.res_register:
			modifySubmit();
			break;
		default:
			break;
		}
	}

	private void modifySubmit() {
		String phone = res_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showMessage("请先输入手机号");
			return;
		}
		String username = res_name.getText().toString();
		if (TextUtils.isEmpty(username)) {
			showMessage("请先输入真实姓名");
			return;
		}
		// Defaults to "1", so any state other than nan being checked, including no selection at
		// all, is sent as "1".
		String sex = "1";
		if (res_group.getCheckedRadioButtonId() == R.id.nan)
			sex = "0";
		// The format check runs only after both emptiness checks pass, so an empty phone gets the
		// "enter phone" message rather than this one.
		if (!isMobileNO(phone)) {
			showMessage("请输入正确的手机号");
			return;
		}

		String pass = res_pass.getText().toString();
		String repass = res_repass.getText().toString();
		// the old password is only checked when a new one is entered
		if (!TextUtils.isEmpty(repass)) {

			if (TextUtils.isEmpty(pass)) {
				showMessage("请先输入登录密码");
				return;
			} else if (TextUtils.isEmpty(repass)) {
				showMessage("请输入您的新密码");
				return;
			}
			// The typed old password is digested with the user's id and compared to the stored
			// digest, matching how RegisterActivity and the success callback below store it.
			if (!LocalMessage.passwordDigest(emp.getUserId(), pass).equals(emp.getPassword())) {
				showMessage("您的原始密码错误");
				return;
			}
		}
		String sign = res_des.getText().toString();
		// The dialog is hidden again in onSuccess, onError and onFinished.
		showDialogProgress(ModifyInfoActifity.this, "修改中，请稍后...");
		JSONObject js = new JSONObject();// password,name,sex,phone,signature
		try {
			js.put("name", username);
			// When no new password was entered this sends an empty string, and onSuccess then
			// keeps the existing local digest unchanged.
			js.put("password", repass);
			js.put("phone", phone);
			js.put("sex", sex);
			js.put("signature", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilHttp.httpPost(ModifyInfoActifity.this, "userModify", true, js, new CommonCallback<String>() {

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
			public void onSuccess(String jsonStr) {
				hiddenDialogProgress();
				System.out.println("返回成功*********************************"
						+ jsonStr);
				JSONObject js = JsonUtils.paseStringToObj(jsonStr);
				try {
					// The reply must carry a boolean success field; any exception while reading it
					// or the data object is caught below and shown as a message.
					boolean flag = js.getBoolean("success");
					if (flag) {
						Emp emp = JsonUtils.parse(js.getJSONObject("data")
								.toString(), Emp.class);
						LocalMessage local = LocalMessage
								.getInstance(ModifyInfoActifity.this);
						// The server's user replaces the local one, but its password is set here:
						// the previous digest if repass is empty, otherwise the new password
						// digested with the returned user id. ModifyInfoActifity.this.emp is
						// needed because the local emp shadows the field.
						emp.setPassword(TextUtils.isEmpty(repass) ? ModifyInfoActifity.this.emp.getPassword()
								: LocalMessage.passwordDigest(emp.getUserId(), repass));
						local.saveUser(emp);
						local.setLoginState(true);
						LocalMessage.getInstance(ModifyInfoActifity.this.getActivity()).setLoginState(true);// 存储登陆状态
						showMessage("修改成功");
						finish();
					} else {
						showMessage("失败：" + js.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showMessage(e.getMessage());
				}
			}

		});
	}
}
