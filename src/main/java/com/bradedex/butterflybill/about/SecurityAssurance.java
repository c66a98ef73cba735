/*
 * Shows a fixed security assurance page from its layout, with no network request. The title bar
 * sets the layout and the back target.
 */
package com.bradedex.butterflybill.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;

/**
 * 安全保障 详情页
 */
public class SecurityAssurance extends Activity {

	// 标题栏对象
	private CustomTitleBar cTitleBar = new CustomTitleBar();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定制顶部标题栏; 并增加返回主activity时需要传入的值;
		cTitleBar.getTitleBar(this, MainActivity.class,
				R.layout.security_assurance_activity, "5大安全保障");
		// Passed along when the title bar returns to MainActivity.
		cTitleBar.addBundleString("FRAGMENTOPT", "ABOUT");


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the first back press; key repeats go to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();

			// 输入事件成功处理;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
