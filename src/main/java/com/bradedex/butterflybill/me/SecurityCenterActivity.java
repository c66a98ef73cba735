/*
 * Shows the security center, with rows for changing the login password, opening an account,
 * calling customer service and changing the bank account. onCreate starts a background re-login
 * through UserLoginActivity.Login, then reports a network error or a failed login. Each click
 * handler reads UserLoginActivity.user.isAddBaseInfo when it runs. Opening an account and changing
 * the account both get a URL and parameters from HuifuPayment, pass them with this class to
 * HuifuWebViewActivity, and then finish this screen.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.huifu.HuifuPayment;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;
import com.bradedex.butterflybill.network.NetworkService;

/**
 * 
 * 安全中心
 * 
 */
public class SecurityCenterActivity extends Activity {
	
	private CustomTitleBar cTitleBar = new CustomTitleBar();
	/**
	 * Static, so every instance shares it; onCreate sets its context before the task uses it.
	 */
	private static NetworkService scaNetWorkService = new NetworkService();
	// 参数变量
	private User user;
	HuifuPayment hp = new HuifuPayment();
	
	/**
	 * Positions read from the string arrays that HuifuPayment returns: the URL at 0, the
	 * parameters at 1.
	 */
	private static final int REQUESTURL = 0x0; 
	private static final int REQUESTPARAMS = 0x1;
	
	private LinearLayout mlLayout; // 修改密码
	private LinearLayout oaLayout; // 开户
	private LinearLayout vpLayout; // 客服电话
	private LinearLayout amLayout; // 修改银行账户
	private TextView isOpenAccountTextView,isMobileVerificationTextView;//开户状态和手机验证	               
	private LoadingDialogRed dialogRed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cTitleBar.getTitleBar(this, MainActivity.class,R.layout.security_center,"安全中心");
		cTitleBar.addBundleString("FRAGMENTOPT", "ME");
		
		dialogRed = new LoadingDialogRed(SecurityCenterActivity.this);
		dialogRed.setDialogText("载入中...");
		// 创建一个网络连接
		scaNetWorkService.setContext(getApplicationContext());

		// 判断是否有网络
		scaNetWorkService.isNetworkAvailable();

		// 修改密码
		mlLayout = (LinearLayout) findViewById(R.id.modify_loginPwd);

		// 开户
		oaLayout = (LinearLayout) findViewById(R.id.open_account);

		// 客服包电话
		vpLayout = (LinearLayout) findViewById(R.id.verify_phone);

		// 修改银行账户
		amLayout = (LinearLayout) findViewById(R.id.account_modify);
		
		//开户状态和手机验证
		isOpenAccountTextView = (TextView)findViewById(R.id.isOpenAccountTextView);
		isMobileVerificationTextView = (TextView)findViewById(R.id.isMobileVerificationTextView);
		
		//功能：查询用户信息
		new AsyncTask<Void, Void, Void>() {    
		    @Override  
		    protected Void doInBackground(Void... unused) {  
		        // Without network the login is skipped, and onPostExecute shows the network toast
		        // instead of the login dialog.
		        if (scaNetWorkService.isNetworkAvailable()) {
		            UserLoginActivity.Login(SecurityCenterActivity.this);
		        }
		        return null;  
		    }  
		    @Override  
		    protected void onPostExecute(Void result) {   
		        // Network is checked again at completion. Only when it is available is the static
		        // User.IS_LOGINED_STATUS flag read after Login, and the failure dialog shown if it
		        // is false.
		        if (!scaNetWorkService.isNetworkAvailable()) {    
		            Toast.makeText(SecurityCenterActivity.this, "当前网络错误", Toast.LENGTH_SHORT).show(); 
		        }else{
		        	//登录错误
		        	if(!User.IS_LOGINED_STATUS){
		    			new AlertDialog.Builder(SecurityCenterActivity.this)
		    			.setTitle("用户登录")
		    			.setMessage("登录失败，用户名或密码不正确，或网络异常!")
		    			.setPositiveButton("确认", null).show();    			
		    		}
		        }
		    }     
		}.execute();
		
		//设置开户信息
		if(UserLoginActivity.user.isAddBaseInfo){
			// These labels are set as soon as the task is started, without waiting for it. They
			// therefore reflect the user state already in memory; without an open account the
			// views keep whatever text they had.
			isOpenAccountTextView.setText("已开户");
			isMobileVerificationTextView.setText("点击联系客服修改");
			isMobileVerificationTextView.setTextSize(12);
		}
		

		// 布局的点击事件
		// 修改登陆密码
		mlLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// ModifyPasswordActivity receives the shared user object under the key "user".
				// This screen then finishes and is not left underneath.
				bundle.putSerializable("user", UserLoginActivity.user);
				intent.putExtras(bundle);
				intent.setClass(SecurityCenterActivity.this, ModifyPasswordActivity.class);
				startActivity(intent);
				finish();
			}
		});

		//开户
		oaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {							
				
				// Only a user without an opened account goes to the payment page; others get the
				// already-opened notice.
				if(!UserLoginActivity.user.isAddBaseInfo){									
					String [] openAccountString;		
					// UserRegister builds the request from the current user and the shared network
					// service.
					openAccountString = hp.UserRegister(UserLoginActivity.user, scaNetWorkService);
					
					Intent intent = new Intent(SecurityCenterActivity.this, HuifuWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("REQUESTURL", openAccountString[REQUESTURL]);
					bundle.putString("REQUESTPARAMS", openAccountString[REQUESTPARAMS]);
					bundle.putString("TITLE", "开    户");
					bundle.putSerializable("ACTIVITYCLASS", SecurityCenterActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{
					new AlertDialog.Builder(SecurityCenterActivity.this)
					.setTitle("开户提示")
					.setMessage("您已开户！")
					.setPositiveButton("确定",null)
					.show();
				}
				
			}
		});
		
		// 联系客服
		vpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				
				// The call option is offered only once an account is open. Before that, a notice
				// appears whose confirm button does nothing.
				if(!UserLoginActivity.user.isAddBaseInfo){
					
					new AlertDialog.Builder(SecurityCenterActivity.this)
					.setTitle("开户提示")
					.setMessage("您还未开户！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface arg0, int arg1) {							
						}
					}).setNegativeButton("取消",null)
					.show();
				}else{
					new AlertDialog.Builder(SecurityCenterActivity.this)
					.setTitle("400-000-0000")
					.setPositiveButton("呼叫", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Uri uri = Uri.parse("tel:" + "4000000000");
				            // ACTION_CALL dials at once instead of opening the dialer, and Android
				            // requires the CALL_PHONE permission for it.
				            Intent intent = new Intent(Intent.ACTION_CALL, uri);
				            startActivity(intent);
						}
						
					}).setNegativeButton("取消", null).show();
				}
				
			}
		});

		// 修改资金账号
		amLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {											
				
				// Changing the bank account needs an opened account; otherwise the same not-opened
				// notice as the service row appears.
				if(!UserLoginActivity.user.isAddBaseInfo){			
					new AlertDialog.Builder(SecurityCenterActivity.this)
						.setTitle("开户提示")
						.setMessage("您还未开户！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {						
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
							}
						}).setNegativeButton("取消",null)
						.show();
				}else{					
					String [] modifyAmountString;
					// UserModifyAccount builds the request; the web view gets the account
					// modification title, and this screen finishes after starting it.
					modifyAmountString = hp.UserModifyAccount(UserLoginActivity.user,scaNetWorkService);				
					Intent intent = new Intent(SecurityCenterActivity.this, HuifuWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("REQUESTURL", modifyAmountString[REQUESTURL]);
					bundle.putString("REQUESTPARAMS", modifyAmountString[REQUESTPARAMS]);
					bundle.putString("TITLE", "账户修改");
					bundle.putSerializable("ACTIVITYCLASS", SecurityCenterActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();			
				}
				
			}
		});
	}
	
	/**
	 * 按键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event goes to the title bar; held-key repeats get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
