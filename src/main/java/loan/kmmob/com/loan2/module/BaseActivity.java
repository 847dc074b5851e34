/*
 * Base activity that, on creation, forces portrait orientation, applies the app theme and sets the
 * banner color on the LmzxSdkImpl singleton; initView and initData are empty hooks that subclasses
 * override.
 */
package loan.kmmob.com.loan2.module;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;

import kangcheng.com.lmzx_android_sdk_v10.commom.sdk.LmzxSdkImpl;

import loan.kmmob.com.loan2.R;

public class BaseActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setTheme(R.style.BralavoAppTheme);
		LmzxSdkImpl.getInstance().setBannerColor(this, Color.parseColor("#4591FD"));
	}
	public void initView() {
	}

	public void initData() {
	}
}
