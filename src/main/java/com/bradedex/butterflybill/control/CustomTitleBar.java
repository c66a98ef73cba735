/*
 * Adds a custom window title to an activity, with a back image button, an extra button that starts
 * hidden, and a title text, and navigates back to a chosen activity class with a bundle of extras.
 * getTitleBar must be called first. It requests the title feature, sets the content and looks up
 * the three views that every other method uses. The back button's touch handler and activityBack
 * build the same intent: they tag the bundle with the current class name, start the return
 * activity and finish the current one. addBundleParam and addBundleString add entries to that one
 * bundle.
 */
package com.bradedex.butterflybill.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradedex.butterflybill.R;

import java.io.Serializable;

/**
 * @desc 标题栏控件
 */
public class CustomTitleBar {
	private Activity pActivity;
	private Class<? extends Activity> rActivityClass;
	private ImageButton rButton;
	public Button mButton;
	private TextView title;
	/**
	 * Extras shared by every back navigation; isBundleUsed records whether anything was added, and
	 * the intent carries the bundle only then.
	 */
	private Bundle bundle = new Bundle();
	private boolean isBundleUsed = false;

	public void getTitleBar(Activity presentActivity, Class<? extends Activity> returnActivityClass, int activityLayoutID, String tString) {
		this.pActivity = presentActivity;
		this.rActivityClass = returnActivityClass;
		// The feature must be requested before setContentView, or Android throws; the title layout
		// is applied once the content is set.
		presentActivity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		presentActivity.setContentView(activityLayoutID);
		presentActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		rButton = (ImageButton) presentActivity.findViewById(R.id.title_bar_return_button);
		mButton = (Button) presentActivity.findViewById(R.id.title_bar_more_button);
		title = (TextView) presentActivity.findViewById(R.id.title_bar_text);
		title.setText(tString);
		setMoreButtonVisibility(View.GONE);
		
		// When the current activity is itself the return target, the back button is made invisible
		// but still holds its space, and no listener is attached.
		if (presentActivity.getClass() == returnActivityClass) {
			rButton.setVisibility(View.INVISIBLE);
		}
		else{
			rButton.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Press shows the selected image; release restores the normal image and then
					// navigates back.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						((ImageButton) v).setImageResource(R.drawable.back_selected);				
					if (event.getAction() == MotionEvent.ACTION_UP){
						((ImageButton) v).setImageResource(R.drawable.back);
					
						Intent intent = new Intent(pActivity, rActivityClass);
						// Adding the class name sets isBundleUsed, so from then on the bundle is
						// always attached.
						addBundleString("ACTIVITYCLASS", pActivity.getClass().toString());
						if(isBundleUsed)
							intent.putExtras(bundle);
						pActivity.startActivity(intent);
						pActivity.finish();
					}
					// Returning true consumes every touch event, so the button's own click
					// handling never runs.
					return true;
				}
			});

		}
	}

	
	public void SetTitle(String titleString, int color){
		title.setText(titleString);
		title.setTextColor(color);
		// setTextSize with one argument uses scaled pixels, so 18 follows the user's font scale.
		title.setTextSize(18);
	}
	
	public void SetTitle(String titleString){
		title.setText(titleString);
		title.setTextSize(18);
	}
	
	public void setMoreButton(String text){
		
	}
	
	/**
	 * A repeated key overwrites the earlier value in the shared bundle.
	 */
	public void addBundleParam(String key, Serializable value){
		this.isBundleUsed = true;
		bundle.putSerializable(key, value);		
	}
	
	public void addBundleString(String key, String value){
		this.isBundleUsed = true;
		bundle.putString(key, value);		
	}
	
	public void activityBack(){
		Intent intent = new Intent(pActivity, rActivityClass);
		addBundleString("ACTIVITYCLASS", pActivity.getClass().toString());
		if(isBundleUsed)
			intent.putExtras(bundle);
		pActivity.startActivity(intent);
		pActivity.finish();
	}
	
	public void setMoreButtonVisibility(int visibility){		
		mButton.setVisibility(visibility);
	}
	
	public void setTitleBackgroundResource(int resid){
		title.setBackgroundResource(resid);
	}
}
