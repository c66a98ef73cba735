/*
 * Fetches two newbie-guide image addresses from the backend with OPT 233 and shows them in two
 * ImageViews. The views are looked up in onCreate once the title bar has set the layout. The
 * AsyncTask's background step requests and parses the "novice1" and "novice2" fields.
 * onPostExecute dismisses the dialog, initialises the Universal Image Loader, and hands both
 * addresses to NetworkService.jkmImageLoader for display. The NetworkService instance is static
 * and shared by every instance of this activity.
 */
package com.bradedex.butterflybill.about;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.me.LoadingDialogPurple;
import com.bradedex.butterflybill.network.NetworkService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

// 新手指引
public class NewbieGuide extends Activity {
	// 标题栏对象
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	// 网络服务对象
	private static NetworkService ngNetWorkService = new NetworkService();
	// 显示内容
	private ImageView NgImg1, NgImg2;
	/**
	 * Image addresses read from the response; they stay null if the request or parsing fails.
	 */
	private String NewbieGuide1, NewbieGuide2;
	// 自定义提示框
	private LoadingDialogPurple dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ngNetWorkService.setContext(getApplicationContext());
		// 标题栏初始化
		cTitleBar.getTitleBar(NewbieGuide.this, MainActivity.class,
				R.layout.newbie_guide_activity, "新手指引");
		cTitleBar.addBundleString("FRAGMENTOPT", "ABOUT");
		// 自定义提示框初始化
		dialog = new LoadingDialogPurple(NewbieGuide.this);
		dialog.setDialogText("载入中...");
		
		// Lookup works only after getTitleBar has set newbie_guide_activity as the content view.
		NgImg1 = (ImageView) findViewById(R.id.newbie_guide_iv1);
		NgImg2 = (ImageView) findViewById(R.id.newbie_guide_iv2);
		
		
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// 网络状态监测--如果网络无法连接---提示用户
				if (ngNetWorkService.isNetworkAvailable() == true) {
					StringBuffer ngParam = new StringBuffer();
					ngParam.append("OPT=");
					ngParam.append(233);
					ngNetWorkService.setServiceRequstParam(
							"https://www.app-backend.example/app/services",
							233, ngParam);
					ngNetWorkService.serviceRequst();
					// Both addresses are read only when the request reports success.
					if (ngNetWorkService.serviceRequst() == true) {
						try {
							JSONObject jsonObject = new JSONObject(ngNetWorkService.getServiceResponeMessage());
							// Each field is converted with toString, so any JSON value type
							// becomes its string form.
							NewbieGuide1 = jsonObject.get("novice1").toString();
							NewbieGuide2 = jsonObject.get("novice2").toString();
						} catch (JSONException e) {
							// A missing field or bad JSON is only logged, which leaves either
							// address unset.
							e.printStackTrace();
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dialog.dismiss();
				// The network is checked again on the UI thread, only to decide on the toast.
				if (ngNetWorkService.isNetworkAvailable() == false) {
					Toast.makeText(
							getApplicationContext(),
							"当前网络错误",
							Toast.LENGTH_SHORT).show();
				}

				// 初始化ImageLoader
				ImageLoader.getInstance().init(
						ImageLoaderConfiguration.createDefault(NewbieGuide.this));
				// 加载网络图片并显示页面
				NetworkService.jkmImageLoader.DisplayNetworkImage(NewbieGuide1,
						NgImg1);
				// Each image is requested independently, one address per view.
				NetworkService.jkmImageLoader.DisplayNetworkImage(NewbieGuide2,
						NgImg2);
			}
		};
		task.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns through the title bar; repeated key events are passed to
		// the default handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();

			// 输入事件成功处理;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
