/*
 * Shows a fixed page of bonus usage rules: onCreate passes the layout, the title and the
 * BonusActivity class to CustomTitleBar, and onKeyDown routes the first Back press to the title
 * bar's activityBack.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;

public class BonusEmployDetail extends Activity {
	
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//加载标题栏
		cTitleBar.getTitleBar(this,BonusActivity.class,R.layout.bonus_employ_detail_activity,"红包使用细则");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			cTitleBar.activityBack();

			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
}
