/*
 * Registration screen reached from login. It checks the name and password locally, posts them on a
 * background task, and shows the reply message. On success it reopens the login screen with the
 * extras it received, so login can still reach the original return and success targets.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.network.NetworkService;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class UserRegisterActivity extends Activity {

	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private NetworkService registerNetworkService = new NetworkService();
	private EditText userNameEditText, passwordEditText;
	private Button registerButton;
	private LoadingDialogRed dialogRed;
	private boolean registerSuccess;
	private String registerMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cTitleBar.getTitleBar(this, UserLoginActivity.class, R.layout.activity_register, "用户注册");
		// 登录页的参数原样带回登录页
		final Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		for (String key : bundle.keySet()) {
			cTitleBar.addBundleParam(key, bundle.getSerializable(key));
		}

		registerNetworkService.setContext(getApplicationContext());
		dialogRed = new LoadingDialogRed(this);
		dialogRed.setDialogText("注册中...");

		userNameEditText = (EditText) findViewById(R.id.registerUserName);
		passwordEditText = (EditText) findViewById(R.id.registerpassWord);
		registerButton = (Button) findViewById(R.id.registerbutton);

		// 注册协议
		findViewById(R.id.registr_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserRegisterActivity.this, RegisterAgreement.class));
				// This screen is finished, and the agreement intent carries none of the login
				// extras.
				finish();
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = userNameEditText.getText().toString();
				final String password = passwordEditText.getText().toString();
				if (name.length() == 0 || password.length() == 0) {
					Toast.makeText(UserRegisterActivity.this, "用户名或密码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Password rule: 6 to 20 characters, ASCII letters and digits only, not all
				// letters and not all digits. For example, abc123 passes, abcdef and 123456 fail,
				// and abc12! fails on the symbol.
				Pattern pattern = Pattern.compile("^(?=.{6,20}$)(?![a-zA-Z]+$)(?![0-9]+$)[0-9a-zA-Z]+$");
				if (!pattern.matcher(password).matches()) {
					Toast.makeText(UserRegisterActivity.this, "密码由6~20位字符，包含数字与大小字母符号中的2种！", Toast.LENGTH_SHORT).show();
					return;
				}
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						dialogRed.show();
					}

					@Override
					protected Void doInBackground(Void... params) {
						// Reset on each attempt. The default text is what is shown when the
						// request fails or the reply cannot be parsed.
						registerSuccess = false;
						registerMsg = "注册失败";
						if (registerNetworkService.isNetworkAvailable()) {
							StringBuffer registerParam = new StringBuffer();
							registerParam.append("OPT=");
							registerParam.append(2);
							registerParam.append("&name=");
							registerParam.append(name);
							registerParam.append("&password=");
							registerParam.append(password);
							registerNetworkService.setServiceRequstParam("https://www.service-host.example/app/services", 2, registerParam);
							if (registerNetworkService.serviceRequst()) {
								try {
									JSONObject jsonObject = new JSONObject(registerNetworkService.getServiceResponeMessage());
									// An error value of -1 means success, the same convention the
									// login reply uses.
									registerSuccess = Integer.parseInt(jsonObject.get("error").toString()) == -1;
									registerMsg = jsonObject.get("msg").toString();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						dialogRed.dismiss();
						// Checked again at completion, so an offline result shows the network
						// error instead of registerMsg.
						if (!registerNetworkService.isNetworkAvailable()) {
							Toast.makeText(UserRegisterActivity.this, "当前网络错误", Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(UserRegisterActivity.this, registerMsg, Toast.LENGTH_SHORT).show();
						if (registerSuccess) {
							Intent intent = new Intent(UserRegisterActivity.this, UserLoginActivity.class);
							// Hands the login extras back so a later login still reaches the
							// original return and success classes.
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					}
				}.execute();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the title bar, whose target was set to the login screen, and key
		// repeats are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
