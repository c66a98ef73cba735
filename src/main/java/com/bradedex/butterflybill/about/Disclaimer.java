/*
 * Shows the disclaimer text, fetched from the backend with OPT 232, as HTML-styled text. onCreate
 * prepares the title bar and the loading dialog. It then starts an AsyncTask whose background step
 * requests and parses the response. onPostExecute hides the dialog, warns if the network is down,
 * and places the text in pt_Agreement. The layout is the same one CompanyIntroduce uses.
 */
package com.bradedex.butterflybill.about;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.me.LoadingDialogPurple;
import com.bradedex.butterflybill.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

// 免责声明
public class Disclaimer extends Activity {
	// 标题栏对象
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	// 网络服务对象
	private static NetworkService diNetWorkService = new NetworkService();
	// 显示内容
	private Spanned content;
	// 自定义提示框
	private LoadingDialogPurple dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because the background task calls isNetworkAvailable on this shared static
		// service.
		diNetWorkService.setContext(getApplicationContext());
		// 标题栏初始化
		cTitleBar.getTitleBar(Disclaimer.this, MainActivity.class,
				R.layout.pledge_trust_activity, "免责声明");
		cTitleBar.addBundleString("FRAGMENTOPT", "ABOUT");
		// 自定义提示框初始化
		dialog = new LoadingDialogPurple(Disclaimer.this);
		dialog.setDialogText("载入中...");
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			
			@Override
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// When offline, content stays null and the TextView ends up empty.
				if (diNetWorkService.isNetworkAvailable() == true) {
					StringBuffer ciParam = new StringBuffer();
					ciParam.append("OPT=");
					ciParam.append(232);
					diNetWorkService.setServiceRequstParam(
							"https://www.app-backend.example/app/services",
							232, ciParam);
					diNetWorkService.serviceRequst();
					// Parsing happens only after a successful request.
					if (diNetWorkService.serviceRequst() == true) {
						try {
							JSONObject jsonObject = new JSONObject(diNetWorkService.getServiceResponeMessage());
							// The field "exemptiondescription" holds HTML, converted here to a
							// Spanned.
							content = Html.fromHtml(jsonObject.get("exemptiondescription").toString());
						} catch (JSONException e) {
							// A parse error leaves content unchanged and is only logged.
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
				// Warns the user after the dialog closes; the text is still set, possibly to null.
				if (diNetWorkService.isNetworkAvailable() == false) {
					Toast.makeText(
							getApplicationContext(),
							"当前网络错误",
							Toast.LENGTH_SHORT).show();
				}
				TextView pledgeTrustTextView = (TextView) findViewById(R.id.pt_Agreement);
				pledgeTrustTextView.setText(content);
			}
		};
		task.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first back press and returns through the title bar; key repeats use default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();

			// 输入事件成功处理;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
