/*
 * Registers a new account: registerSubmit checks the form, posts name, password, phone and sex to
 * the register endpoint, and on success stores the returned user locally as logged in before
 * closing with RESULT_OK. The other two clickable views either open the agreement page in
 * WebActivity or just finish back to the previous screen.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.util.JsonUtils;
import cn.fenlerio.river.util.MyHttpCookies;
import cn.fenlerio.river.util.XUtilHttp;
import cn.fenlerio.river.view.MyRadioGroup;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main_register)
public class RegisterActivity extends BaseActivity implements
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
	@ViewInject(R.id.res_gologin)
	private TextView res_login;
	@ViewInject(R.id.res_agreement)
	private TextView res_agreement;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLeftIconClick_close();
		res_login.setOnClickListener(this);
		res_register.setOnClickListener(this);
		res_agreement.setOnClickListener(this);
		setTitleBar("注册");
    }
  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.res_register:
			registerSubmit();
			break;
		case R.id.res_agreement:
			Intent tent1 =new Intent(getActivity(),WebActivity.class);
			// The agreement page is the about path of the base URL, passed to WebActivity under
			// the url extra.
			tent1.putExtra("url", MyHttpCookies.getBaseUrl("about"));
			startActivity(tent1);
			break;
		case R.id.res_gologin:
			// Finishing here sets no result, so the caller sees the default canceled result.
			this.finish();
			break;
		default:
			break;
		}
	}

	private void registerSubmit() {
		// Checks run in this order: phone empty, name empty, phone format, password empty,
		// confirmation empty, mismatch. The first failure shows its message and stops the submit.
		String phone = res_phone.getText().toString();
		if(TextUtils.isEmpty(phone)){
			showMessage("请先输入手机号");
			return;
		}
		String username = res_name.getText().toString();
		if(TextUtils.isEmpty(username)){
			showMessage("请先输入真实姓名");
			return;
		}
		String sex = "1";
		// Sex is "0" only when nan is checked; otherwise it stays "1".
		if(res_group.getCheckedRadioButtonId()==R.id.nan)sex="0";
		if(!isMobileNO(phone)){
			showMessage("请输入正确的手机号");
			return;
		}
		String pass = res_pass.getText().toString();
		if(TextUtils.isEmpty(pass)){
			showMessage("请先输入登录密码");
			return;
		}
		String repass = res_repass.getText().toString();
		if(TextUtils.isEmpty(repass)){
			showMessage("请确认您的登录密码");
			return;
		}
		if(!pass.equals(repass)){
			showMessage("您两次输入的密码不一致");
			return;
		}
		showDialogProgress(RegisterActivity.this,"注册中，请稍后...");
		JSONObject js= new JSONObject();//password,name,sex,phone
		try {
			js.put("name", username);
			// repass equals pass at this point, so sending either gives the same value.
			js.put("password", repass);
			js.put("phone", phone);
			js.put("sex", sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XUtilHttp.httpPost(RegisterActivity.this, "register",false, js, new CommonCallback<String>() {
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
				System.out.println("返回成功*********************************"+jsonStr);
				JSONObject js = JsonUtils.paseStringToObj(jsonStr);
				try {
					boolean flag=js.getBoolean("success");
					if(flag){
						Emp emp = JsonUtils.parse(js.getJSONObject("data").toString(), Emp.class);
						LocalMessage local =LocalMessage.getInstance(RegisterActivity.this);
						// Stores a digest of the password keyed by the server-assigned user id
						// rather than the plain text; ModifyInfoActifity later checks the old
						// password against this digest.
						emp.setPassword(LocalMessage.passwordDigest(emp.getUserId(), repass));
						local.saveUser(emp);
						local.setLoginState(true);
						LocalMessage.getInstance(RegisterActivity.this.getActivity()).setLoginState(true);//存储登陆状态
						showMessage("注册成功");
						// RESULT_OK tells the starting screen that an account now exists and is
						// logged in.
						setResult(RESULT_OK);
						finish();
					}else{
						showMessage("失败："+js.getString("message"));
					}
				} catch (Exception e) {
					// Parse failures are only printed here; the progress dialog was already hidden
					// at the top of onSuccess.
					e.printStackTrace();
				}
			}
			});
		}
}
