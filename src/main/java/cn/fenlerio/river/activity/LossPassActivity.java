/*
 * Contact screen with two phone numbers; tapping one opens the dialer on that number. Each tap
 * first checks the CALL_PHONE permission. If the permission is missing, the tap requests it on
 * Android 6.0 and later with request code 111 and returns without dialing; on older releases it
 * just returns.
 */
package cn.fenlerio.river.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.LocalMessage;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码界面
 *
 */
@ContentView(R.layout.activity_main_losspass)
public class LossPassActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_Phone1)
	private TextView tv_Phone1;
	@ViewInject(R.id.tv_Phone2)
	private TextView tv_Phone2;
	
	private LocalMessage local = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLeftIconClick_close();

		tv_Phone1.setOnClickListener(this);
		tv_Phone2.setOnClickListener(this);
		
		setTitleBar("联系方式");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Phone1:
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Nothing in this class reacts to the grant, so dialing happens only on a
					// later tap.
					requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 111);
				}
				return;
			}
			Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000001"));
			// The dialer is started in a new task.
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			
			break;
		case R.id.tv_Phone2:
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 111);
				}
				return;
			}
			Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000002"));
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;
			
		}
	}
	
}
