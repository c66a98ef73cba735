/*
 * Shows a bid's product description image. The Bid and the Activity class to return to are read
 * from the Intent and handed to the title bar, which builds the screen. When the network is up, an
 * image address is pulled out of the bid's description and loaded into the image view; when it is
 * down, a toast is shown instead. The back key is routed through the same title bar.
 */
package com.bradedex.butterflybill.bid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.network.NetworkService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BidBillDescriptionActivity extends Activity {
	
	/**
	 * Static, so one service instance is shared by every instance of this activity; setContext is
	 * given the application context, not the activity.
	 */
	private static NetworkService bbdaNetWorkService = new NetworkService();
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private ImageView bidProductSpecification;
    private Class<? extends Activity> returnActivityClass;
	private Bid bbdaBid = null;
	
	/** 当Activity第一次被创建的时候，系统会调用它 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) 
		{
			bbdaBid = (Bid) intent.getSerializableExtra("bid");	
			cTitleBar.addBundleParam("bid", bbdaBid);
			// Stays null when the "ACTIVITYCLASS" extra is absent; it is passed on as the back
			// target.
			returnActivityClass=(Class<? extends Activity>) intent.getSerializableExtra("ACTIVITYCLASS");}
		//调用封面标题
        cTitleBar.getTitleBar(this,returnActivityClass,R.layout.bid_product_specification_activity,"产品说明");

		bbdaNetWorkService.setContext(getApplicationContext());
		boolean baResult=bbdaNetWorkService.isNetworkAvailable();
		if(!baResult) {
			Toast.makeText(this, "当前网络错误", Toast.LENGTH_SHORT).show();
		}else{
		//调用各控件
		bidProductSpecification =(ImageView)findViewById(R.id.bidDescriptionImageView);
		if (bbdaBid.description.indexOf("images?uuid=")!=-1) {
			//加载图片
			NetworkService.jkmImageLoader.DisplayNetworkImage(bbdaBid.description.split("\"")[1], bidProductSpecification);
		}
		}
	}

	//该方法主要将获取到的信息格式化
	private static String getAvailableContent(String originalString) {
		// For <span class="x">a&nbsp;b</span> the pattern matches after "> up to the next <,
		// giving a&nbsp;b, and the replace then returns "ab".
		String availableStr = "";

		// Joins the text of every ">text<" span in order and drops "&nbsp;"; with no match the
		// result is empty.
		Pattern p = Pattern.compile("\">(.*?)<");
		Matcher m = p.matcher(originalString);
		while (m.find()) {
			availableStr += m.group(1);
		}
		availableStr = availableStr.replaceAll("&nbsp;", "");
		return availableStr;
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press, with no auto-repeat, is handled by the title bar. Returning true
		// consumes the event, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
