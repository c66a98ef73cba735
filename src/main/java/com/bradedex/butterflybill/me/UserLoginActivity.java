/*
 * Login screen, plus static helpers that other screens use. LoginVerification opens this screen
 * with the caller's extras and two target classes, and onCreate reads them. After a successful
 * login on a background task, onCreate saves the credentials and opens the success class with the
 * same extras. requestLogin posts the name and password, parses the JSON reply, and on success
 * replaces the static user and password and sets User.IS_LOGINED_STATUS.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.network.NetworkService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class UserLoginActivity extends Activity {

	// 当前登录用户和密码
	public static User user = new User();
	/**
	 * Set by requestLogin only when the reply reports success.
	 */
	public static String passWord;

	// 登录页返回和登录成功后跳转的Activity
	private static final String RETURNCLASS = "LOGINRETURNCLASS";
	/**
	 * Keys for extras that carry Class objects, stored and read as Serializable values.
	 */
	private static final String SUCCESSCLASS = "LOGINSUCCESSCLASS";

	private CustomTitleBar cTitleBar = new CustomTitleBar();
	private NetworkService loginNetworkService = new NetworkService();
	private EditText userNameEditText, passwordEditText;
	private CheckBox rememberCheckBox;
	private Button loginButton;
	private LoadingDialogRed dialogRed;
	private String loginMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras an empty bundle is used, so both the return and success targets fall back
		// to MainActivity.
		final Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		Class<? extends Activity> returnClass = MainActivity.class;
		if (bundle.containsKey(RETURNCLASS)) {
			returnClass = (Class<? extends Activity>) bundle.getSerializable(RETURNCLASS);
		}
		cTitleBar.getTitleBar(this, returnClass, R.layout.activity_login, "用户登录");
		// 返回时带上原页面的参数
		for (String key : bundle.keySet()) {
			cTitleBar.addBundleParam(key, bundle.getSerializable(key));
		}

		// 注册
		cTitleBar.setMoreButtonVisibility(View.VISIBLE);
		cTitleBar.mButton.setText("注册");
		cTitleBar.mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
				// Forwards the same extras so the register screen can hand them back when it
				// returns here.
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

		loginNetworkService.setContext(getApplicationContext());
		dialogRed = new LoadingDialogRed(this);
		dialogRed.setDialogText("登录中...");

		userNameEditText = (EditText) findViewById(R.id.loginUserName);
		passwordEditText = (EditText) findViewById(R.id.loginPassword);
		rememberCheckBox = (CheckBox) findViewById(R.id.remember_cb);
		loginButton = (Button) findViewById(R.id.loginButton);

		// 填入保存的用户名，记住密码时也填入密码
		SharedPreferences prefer = getSharedPreferences("prename", MODE_PRIVATE);
		userNameEditText.setText(prefer.getString("name", ""));
		// loginStatus is the saved remember-password flag, not a session state.
		if (prefer.getBoolean("loginStatus", false)) {
			passwordEditText.setText(prefer.getString("psw", ""));
			rememberCheckBox.setChecked(true);
		}

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = userNameEditText.getText().toString();
				final String password = passwordEditText.getText().toString();
				if (name.length() == 0 || password.length() == 0) {
					Toast.makeText(UserLoginActivity.this, "用户名或密码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						dialogRed.show();
					}

					@Override
					protected Void doInBackground(Void... params) {
						// When offline, requestLogin is skipped and loginMsg keeps its earlier
						// value.
						if (loginNetworkService.isNetworkAvailable()) {
							loginMsg = requestLogin(loginNetworkService, name, password);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						dialogRed.dismiss();
						if (!loginNetworkService.isNetworkAvailable()) {
							Toast.makeText(UserLoginActivity.this, "当前网络错误", Toast.LENGTH_SHORT).show();
						} else if (User.IS_LOGINED_STATUS) {
							// 保存用户名和密码，loginStatus记录是否记住密码
							SharedPreferences.Editor editor = getSharedPreferences("prename", MODE_PRIVATE).edit();
							editor.putString("name", name);
							editor.putString("psw", password);
							// The password is stored every time; this flag only decides whether it
							// is prefilled next time.
							editor.putBoolean("loginStatus", rememberCheckBox.isChecked());
							editor.commit();

							Class<? extends Activity> successClass = MainActivity.class;
							if (bundle.containsKey(SUCCESSCLASS)) {
								successClass = (Class<? extends Activity>) bundle.getSerializable(SUCCESSCLASS);
							}
							Intent intent = new Intent(UserLoginActivity.this, successClass);
							// Passing the original extras on lets MainActivity read FRAGMENTOPT
							// again and open the page that asked for login.
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						} else {
							// loginMsg is null when no reply was parsed, so the fallback text is
							// shown.
							Toast.makeText(UserLoginActivity.this, loginMsg == null ? "登录失败" : loginMsg, Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();
			}
		});
	}

	/**
	 * 向后台登录，成功时更新当前用户和登录状态，返回后台的提示信息
	 */
	private static String requestLogin(NetworkService networkService, String name, String password) {
		// Cleared first, so every failure path below leaves the user logged out.
		User.IS_LOGINED_STATUS = false;
		StringBuffer loginParam = new StringBuffer();
		loginParam.append("OPT=");
		loginParam.append(1);
		loginParam.append("&name=");
		loginParam.append(name);
		loginParam.append("&password=");
		loginParam.append(password);
		networkService.setServiceRequstParam("https://www.service-host.example/app/services", 1, loginParam);
		if (!networkService.serviceRequst()) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(networkService.getServiceResponeMessage());
			// An error value of -1 means success. Any other value keeps the user logged out but
			// still returns msg.
			if (Integer.parseInt(jsonObject.get("error").toString()) == -1) {
				Map<String, String> userMap = new HashMap<String, String>();
				for (String key : new String[] { "id", "username", "AvlBal", "UsrCustId", "isAddBaseInfo" }) {
					// All five keys must be present; a missing one makes get throw JSONException,
					// and the method returns null without logging in.
					userMap.put(key, jsonObject.get(key).toString());
				}
				user = new User(userMap);
				passWord = password;
				User.IS_LOGINED_STATUS = true;
			}
			return jsonObject.get("msg").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 用保存的用户名和密码重新登录（在后台线程调用）
	 */
	public static void Login(Activity activity) {
		NetworkService networkService = new NetworkService();
		networkService.setContext(activity.getApplicationContext());
		Login(activity, networkService);
	}

	public static void Login(Activity activity, NetworkService networkService) {
		SharedPreferences prefer = activity.getSharedPreferences("prename", MODE_PRIVATE);
		// The returned message is discarded, so the result can be seen only through
		// User.IS_LOGINED_STATUS and the static user. Missing preferences give empty strings.
		requestLogin(networkService, prefer.getString("name", ""), prefer.getString("psw", ""));
	}

	/**
	 * 登录校验：打开登录页，返回到returnClass，登录成功后进入successClass，并带上当前页面的参数
	 */
	public static void LoginVerification(Activity activity, Class<? extends Activity> returnClass,
			Class<? extends Activity> successClass) {
		Intent intent = new Intent(activity, UserLoginActivity.class);
		if (activity.getIntent().getExtras() != null) {
			intent.putExtras(activity.getIntent().getExtras());
		}
		// These two classes sit on top of the copied extras, replacing any earlier values under
		// the same keys.
		intent.putExtra(RETURNCLASS, returnClass);
		intent.putExtra(SUCCESSCLASS, successClass);
		activity.startActivity(intent);
		// The caller is finished, so the login screen replaces it in the back stack.
		activity.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through the title bar instead of the default finish, and key repeats are
		// ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
