/*
 * Shows a fixed 活利银 page: onCreate hands the layout, the title and the MainActivity class to
 * CustomTitleBar. The first Back press goes to the title bar's activityBack, while key repeats
 * fall to the default handling.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;

public class CurrentTreasureDetail extends Activity {

	private CustomTitleBar cTitleBar = new CustomTitleBar();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//加载标题栏
		cTitleBar.getTitleBar(this, MainActivity.class, R.layout.current_treasure_detail,"活利银");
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
