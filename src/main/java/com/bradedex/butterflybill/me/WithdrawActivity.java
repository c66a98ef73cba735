/*
 * Lets the user request a withdrawal from their balance. onCreate calls UserLoginActivity.Login,
 * then on a background task sends an OPT 203 query to read the user's balance, total assets and
 * interest into UserLoginActivity.user, and shows the balance. The button first checks the entered
 * amount locally. It then sends an OPT 235 query for the fee rule, and either warns the user or
 * opens HuifuWebViewActivity with the URL and parameters from hp.UserWithdraw, and finishes this
 * screen. Both queries reuse the static waNetWorkService, and the button's balance check reads the
 * balance the first task wrote.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.huifu.HuifuPayment;
import com.bradedex.butterflybill.huifu.HuifuWebViewActivity;
import com.bradedex.butterflybill.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends Activity {

	/* 控制控件 */
	private CustomTitleBar cTitleBar = new CustomTitleBar();

	/* 控制控件 定义 */

	private TextView withdrawBalanceTextView;// 余额
	private TextView withdrawTotalAssetsTextView;// 总资产
	private EditText withdrawAmountEditText;// 提现额
	private Button applyForWithdrawButton;// 确认提现

	/* 全局数据 */
	private LoadingDialogRed dialogRed;// 载入对话框
	/**
	 * Static, so every instance of this activity shares one service. Each task sets its parameters
	 * just before calling serviceRequst, which overwrites the previous request's settings.
	 */
	private static NetworkService waNetWorkService = new NetworkService();// 网络请求服务
	HuifuPayment hp = new HuifuPayment();
	/**
	 * Set to true by the rule task when shouldpaywithdrawfee is above zero, and read in that
	 * task's onPostExecute. Nothing in this class sets it back to false.
	 */
	private boolean payWithdrawfee = false;// 当天提现次数过大是否收取提现费用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialogRed = new LoadingDialogRed(this);
		dialogRed.setDialogText("载入中...");

		/* 创建自定义标题 */
		cTitleBar.getTitleBar(this, MainActivity.class,
				R.layout.activity_withdraw, "提    现");
		cTitleBar.addBundleString("FRAGMENTOPT", "ME");

		// 初始化控件
		withdrawBalanceTextView = (TextView) findViewById(R.id.withdrawBalanceTextView);
		withdrawAmountEditText = (EditText) findViewById(R.id.withdrawAmountEditText);
		applyForWithdrawButton = (Button) findViewById(R.id.applyForWithdrawButton);

		// The loading dialog opens in onPreExecute and closes in onPostExecute. Both run on the UI
		// thread, so the text view can be updated there.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				dialogRed.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Runs before the query is built, because the query reads
				// UserLoginActivity.user.id.
				UserLoginActivity.Login(WithdrawActivity.this);

				// 定义userCenterParam,存放要添加到waNetWorkService里的数据
				StringBuffer userCenterParam = new StringBuffer();
				userCenterParam.append("OPT=");
				userCenterParam.append(203);
				userCenterParam.append("&userId=");
				userCenterParam.append(UserLoginActivity.user.id);

				waNetWorkService.setServiceRequstParam(
						"https://www.service-host.example/app/services",
						203, userCenterParam);
				waNetWorkService.serviceRequst();
				String responeMessage = waNetWorkService
						.getServiceResponeMessage();

				// 解析数据
				try {
					JSONObject ucJsonObject = new JSONObject(responeMessage);
					// Each value goes through toString and Double.valueOf, so it parses whether
					// the JSON holds a number or a numeric string. If a key is missing, a
					// JSONException stops the parse there: fields assigned before it keep the new
					// values and later fields keep their old ones.
					UserLoginActivity.user.balance = Double
							.valueOf(ucJsonObject.get("balance").toString());
					UserLoginActivity.user.userTotal = Double
							.valueOf(ucJsonObject.get("totalAssets").toString());
					UserLoginActivity.user.UncollectedIncome = Double
							.valueOf(ucJsonObject.get("receivingInterest")
									.toString());
					UserLoginActivity.user.accumulativeIncome = Double
							.valueOf(ucJsonObject.get("receivedInterest")
									.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				dialogRed.dismiss();

				// Runs even when parsing failed, and then shows whatever balance was already held.
				withdrawBalanceTextView.setText(String
						.valueOf(UserLoginActivity.user.balance));
			}

		}.execute();

		applyForWithdrawButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: empty input, input not matching the number pattern,
				// amount in range, amount under 100, and otherwise over the balance. The pattern
				// accepts "150", "150.", "150.5" and ".5", and rejects "-5", "1,000" and "1e3".
				if (withdrawAmountEditText.getText().toString() == null
						|| withdrawAmountEditText.getText().toString().length() == 0) {
					new AlertDialog.Builder(WithdrawActivity.this)
							.setTitle("提现提示").setMessage("提现额输入不能为空！")
							.setPositiveButton("确认", null).show();
				} else if (!withdrawAmountEditText.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
					new AlertDialog.Builder(WithdrawActivity.this)
							.setTitle("提现提示").setMessage("提现额输入异常！")
							.setPositiveButton("确认", null).show();
				} else if (Float.valueOf(withdrawAmountEditText.getText()
						.toString()) >= 100
						&& Float.valueOf(withdrawAmountEditText.getText()
								.toString()) <= UserLoginActivity.user.balance) {
					// Runs only when 100 <= amount <= balance. With a balance of 500, an entry of
					// 250 gets here, 80 goes to the under-100 branch and 600 to the last branch.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {

							StringBuffer withdrawRuleParam = new StringBuffer();
							withdrawRuleParam.append("OPT=");
							withdrawRuleParam
									.append(235);
							withdrawRuleParam.append("&userId=");
							withdrawRuleParam
									.append(UserLoginActivity.user.id);

							waNetWorkService.setServiceRequstParam(
									"https://www.service-host.example/app/services",
									235,
									withdrawRuleParam);

							// The response is parsed only when serviceRequst returns true.
							// Otherwise payWithdrawfee keeps its current value.
							if (waNetWorkService
									.serviceRequst()) { // 访问网络

								String responeMessage = waNetWorkService
										.getServiceResponeMessage();

								// 数据解析
								try {
									JSONObject wrJsonObject = new JSONObject(
											responeMessage);
									if (Integer.parseInt(wrJsonObject.get(
											"shouldpaywithdrawfee").toString()) > 0) {
										payWithdrawfee = true;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {

							// When the fee applies, amounts under 200 are stopped: 150 shows the
							// warning, while 200 goes on to the withdrawal.
							if (payWithdrawfee
									&& Float.valueOf(withdrawAmountEditText
											.getText().toString()) < 200) {
								new AlertDialog.Builder(
										WithdrawActivity.this)
										.setTitle("提现提示")
										.setMessage(
												"由于今天申请提现以达2次,所以要收提现手续费2元。"
														+ "而且提现金额要大于等于200元！")
										.setPositiveButton("确认", null).show();
							} else {
								// Called on the UI thread. The returned array is indexed with
								// HuifuPayment.REQUESTURL and HuifuPayment.REQUESTPARAMS.
								String[] userWithdrawString = hp.UserWithdraw(
										UserLoginActivity.user,
										waNetWorkService,
										withdrawAmountEditText.getText()
												.toString());

								Intent intent = new Intent(
										WithdrawActivity.this,
										HuifuWebViewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("REQUESTURL",
										userWithdrawString[HuifuPayment.REQUESTURL]);
								bundle.putString("REQUESTPARAMS",
										userWithdrawString[HuifuPayment.REQUESTPARAMS]);
								bundle.putString("TITLE", "提    现");
								bundle.putSerializable("ACTIVITYCLASS",
										WithdrawActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
								// Finishing after startActivity removes this screen, so going back
								// from the web view does not land here.
								WithdrawActivity.this.finish();
							}

						}

					}.execute();
				} else if (Float.valueOf(withdrawAmountEditText.getText()
						.toString()) < 100) {
					new AlertDialog.Builder(WithdrawActivity.this)
							.setTitle("提现提示").setMessage("提现额必须等于或大于100！")
							.setPositiveButton("确认", null).show();
				} else {
					new AlertDialog.Builder(WithdrawActivity.this)
							.setTitle("提现提示")
							.setMessage("对不起，您输入的提现金额已超出您的余额，请重新操作")
							.setPositiveButton("确认", null).show();
				}

			}
		});

	}

	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first Back press (repeat count 0): it calls cTitleBar.activityBack and
		// consumes the event. Repeats while the key is held, and all other keys, go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			cTitleBar.activityBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
