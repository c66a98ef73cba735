/*
 * Shows the signed-in user's account summary and sends taps on to the account screens. When the
 * network is up, onCreateView starts a bank-card lookup, a background login check and a worker
 * thread that sends request 203 for the user's figures. The worker then sends an empty message to
 * the handler, which reads the response from the shared static service, stores four amounts on the
 * shared UserLoginActivity.user and writes them to the text views. Withdraw and recharge require
 * opened-account info and then a bound card, while the bank entry requires only the account info.
 * Every tap that leaves starts a screen and finishes the host activity.
 */
package com.bradedex.butterflybill.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.bid.Bid;
import com.bradedex.butterflybill.home.HomeActivity;
import com.bradedex.butterflybill.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

public class MeActivity extends Fragment {
    private View view;

    private TextView balanceTextView,userTotalTextView,uiTextview,aiTextView;
    private Button withdrawBt,rechargeBt;

    private LinearLayout securityLayout,hlyLaout,investRecordLayout,mybankLayout,transactionLayout,bonusLayout;

    private String[] texts = null;
    private int[] images = null;

    /**
     * Static, so one service and its last response are shared by every instance of this fragment;
     * the handler reads the response from here rather than from the message.
     */
    private static NetworkService maNetworkService=new NetworkService();
    /**
     * Read once when this class is initialised and handed to the detail screen by the hly row; a
     * later reassignment of HomeActivity.hlyaBid is not seen here.
     */
    private static Bid hlyaBid=HomeActivity.hlyaBid;

    private User currentuser=new User();

    /**
     * Shown just before the user-center request starts and dismissed only by the handler once the
     * response is in.
     */
    private LoadingDialogRed dialogRed;
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        dialogRed = new LoadingDialogRed(getActivity());
        dialogRed.setDialogText("载入中...");

        // The shared service gets the application context before the network check and request
        // below.
        maNetworkService.setContext(this.getActivity().getApplicationContext());

        // Inflated with a null parent, so the root element's layout attributes are not turned into
        // layout parameters here.
        view=inflater.inflate(R.layout.activity_my_account,null);

        if(!maNetworkService.isNetworkAvailable()){
            Toast.makeText(getActivity().getApplicationContext(), "当前网络错误",Toast.LENGTH_SHORT).show();
            // With no network the bare layout is returned: no request is sent, the loading dialog
            // is never shown and no click listeners are set, so the buttons and rows do nothing.
            return view;
        }
        else{

            //获取用户银行卡绑定信息
            BankBindingActicity.getUserBindingBankCardInfo(getActivity());

            //用户登陆校验
            new AsyncTask<Void,Void,Void>(){
                @Override
                protected Void doInBackground(Void... voids) {
                    // Runs the login on the background thread; its outcome is read back through
                    // User.IS_LOGINED_STATUS in onPostExecute on the main thread.
                    UserLoginActivity.Login(getActivity());
                    return null;
                }
                @Override
                protected void onPostExecute(Void aVoid) {
                    if(!maNetworkService.isNetworkAvailable()){
                        Toast.makeText(getActivity().getApplicationContext(), "当前网络错误",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The failure dialog appears only when the network is up, so a dropped
                        // connection shows the network toast instead.
                        if(!User.IS_LOGINED_STATUS){
                            new AlertDialog.Builder(getActivity()).setTitle("用户登录").setMessage("登录失败，用户名或密码不正确，或网络异常!").setPositiveButton("确认",null).show();
                        }
                    }
                    super.onPostExecute(aVoid);
                }
            }.execute();

            dialogRed.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Builds the form body, e.g. for user id 42 it becomes "OPT=203&userId=42";
                    // the id is read when the thread runs, not when the fragment is created.
                    StringBuffer userCenterParam=new StringBuffer();
                    userCenterParam.append("OPT=");
                    userCenterParam.append(203);
                    userCenterParam.append("&userId=");
                    userCenterParam.append(UserLoginActivity.user.id);

                    // The operation code 203 is passed both in the body and as an argument
                    // alongside the endpoint; serviceRequst then runs on this worker thread.
                    maNetworkService.setServiceRequstParam("https://www.service-host.example/app/services",203,userCenterParam);
                    maNetworkService.serviceRequst();

                    // The message carries no payload; it only hands control to the handler, which
                    // pulls the response from the shared service.
                    Message m = handler.obtainMessage();
                    handler.sendMessage(m);
                }
            }).start();

            //账户余额 总资产 待收收益 累计收益
            balanceTextView=(TextView)view.findViewById(R.id.balance_tv);
            userTotalTextView=(TextView)view.findViewById(R.id.total_assets_tv);
            uiTextview=(TextView)view.findViewById(R.id.UncollectedIncome_tv);
            aiTextView=(TextView)view.findViewById(R.id.accumulativeIncome_tv);

            //列表视图
            securityLayout=(LinearLayout)view.findViewById(R.id.security_layout);
            hlyLaout=(LinearLayout)view.findViewById(R.id.hly_layout);
            investRecordLayout=(LinearLayout)view.findViewById(R.id.invest_record_layout);
            transactionLayout=(LinearLayout)view.findViewById(R.id.transaction_layout);
            mybankLayout=(LinearLayout)view.findViewById(R.id.mybank_layout);
            bonusLayout=(LinearLayout)view.findViewById(R.id.bonus_layout);

            //充值提现
            withdrawBt=(Button)view.findViewById(R.id.btn_withdraw);
            rechargeBt=(Button)view.findViewById(R.id.btn_recharge);

            //提现
            withdrawBt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view)
                {

                    // Withdraw checks in order: opened-account info first, then bound-card status.
                    // Each failing check offers a dialog whose confirm button opens the screen
                    // that fixes it, and cancel just closes the dialog.
                    if(!UserLoginActivity.user.isAddBaseInfo){
                        new AlertDialog.Builder(getActivity()).setTitle("开户提示").setMessage("请到安全中心开户！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent sceterIntent=new Intent(getActivity(),SecurityCenterActivity.class);

                                getActivity().startActivity(sceterIntent);

                                // The host activity is finished after the new screen starts, so
                                // going back from that screen does not return here.
                                getActivity().finish();
                            }
                        }).setNegativeButton("取消", null).show();
                    }
                    else{
                       // The card is checked only once the account info exists; with both in place
                       // the withdraw screen opens directly.
                       if(BankBindingActicity.getUserBindingBankCardStatus()){
                           Intent bindingcardIntent=new Intent(getActivity(),WithdrawActivity.class);
                           startActivity(bindingcardIntent);

                           getActivity().finish();

                       }
                       else{
                           new AlertDialog.Builder(getActivity()).setTitle("银行卡绑定提示").setMessage("请先绑定绑定银行卡！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   Intent sceterIntent=new Intent(getActivity(),BankBindingActicity.class);

                                   getActivity().startActivity(sceterIntent);

                                   getActivity().finish();
                               }
                           }).setNegativeButton("取消", null).show();
                       }
                    }
                }
            });

            //充值
            rechargeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same two checks in the same order as withdraw, leading to the recharge
                    // screen when both pass.
                    if(!UserLoginActivity.user.isAddBaseInfo){
                        new AlertDialog.Builder(getActivity()).setTitle("开户提示").setMessage("您还未开户，请到安全中心开户！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent sceterIntent=new Intent(getActivity(),SecurityCenterActivity.class);

                                getActivity().startActivity(sceterIntent);

                                getActivity().finish();
                            }
                        }).setNegativeButton("取消", null).show();
                    }
                    else{
                        if(BankBindingActicity.getUserBindingBankCardStatus()){
                            Intent reintent=new Intent(getActivity(),RechargeActivity.class);

                            startActivity(reintent);

                            getActivity().finish();
                        }
                        else{
                            new AlertDialog.Builder(getActivity()).setTitle("银行卡绑定提示").setMessage("请先绑定绑定银行卡！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent sceterIntent=new Intent(getActivity(),BankBindingActicity.class);

                                    getActivity().startActivity(sceterIntent);

                                    getActivity().finish();
                                }
                            }).setNegativeButton("取消", null).show();
                        }
                    }
                }
            });

            // The security center opens with no account or card check.
            securityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(),SecurityCenterActivity.class));
                    getActivity().finish();
                }
            });

            hlyLaout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), HuoliyinDetail.class);
                    Bundle bundle= new Bundle();
                    // The detail screen gets the statically held bid under "bid" and the marker
                    // "HOME" under "FRAGMENTOPT".
                    bundle.putSerializable("bid",hlyaBid);
                    bundle.putString("FRAGMENTOPT","HOME");

                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();

                }
            });

            investRecordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle iLbundle=new Bundle();
                    // The shared user object is passed as a Serializable extra under "user", the
                    // same key the transaction and bonus rows use.
                    iLbundle.putSerializable("user",UserLoginActivity.user);
                    Intent iLintent=new Intent(getActivity(),InvestmentRecordActivity.class);
                    iLintent.putExtras(iLbundle);
                    startActivity(iLintent);
                    getActivity().finish();
                }
            });

            transactionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 Bundle reBundle=new Bundle();
                 reBundle.putSerializable("user",UserLoginActivity.user);
                 Intent reIntent=new Intent(getActivity(),TransactionDetailsActivity.class);
                 reIntent.putExtras(reBundle);
                 startActivity(reIntent);
                 getActivity().finish();
                }
            });
            mybankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike withdraw and recharge, this entry checks only the opened-account
                    // info, and it leads to the same binding screen that the other two send users
                    // to when no card is bound.
                    if(!UserLoginActivity.user.isAddBaseInfo){
                        new AlertDialog.Builder(getActivity()).setTitle("开户提示").setMessage("您还未开户，请到安全中心开户！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent sceterIntent=new Intent(getActivity(),SecurityCenterActivity.class);

                                getActivity().startActivity(sceterIntent);

                                getActivity().finish();
                            }
                        }).setNegativeButton("取消", null).show();
                    }
                    else{
                        Intent bankintent=new Intent(getActivity(),BankBindingActicity.class);
                        startActivity(bankintent);
                        getActivity().finish();
                    }
                }
            });

            bonusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bBundle=new Bundle();
                    bBundle.putSerializable("user",UserLoginActivity.user);
                    Intent bIntent=new Intent(getActivity(),BonusDetailsActivity.class);
                    bIntent.putExtras(bBundle);
                    startActivity(bIntent);
                    getActivity().finish();
                }
            });

            return view;
        }
    }

    //消息处理器 返回请求结果
    private Handler handler=new Handler(){
        // Runs on the Looper of the thread that created the fragment. Each amount is read with
        // get().toString() and then Double.valueOf, so a JSON value 1250.5 becomes "1250.5", then
        // 1250.5, and is shown as "1250.5". A missing key throws JSONException at that field.
        // Fields assigned before it keep their new values and the rest keep their old ones. The
        // text views are refreshed either way from whatever the user object holds.
        public void handleMessage(Message msg){
            dialogRed.dismiss();
            String responeMessage = maNetworkService.getServiceResponeMessage();
            try {
                JSONObject ucJsonObject = new JSONObject(responeMessage);
                UserLoginActivity.user.balance=Double.valueOf(ucJsonObject.get("balance").toString());
                UserLoginActivity.user.userTotal=Double.valueOf(ucJsonObject.get("totalAssets").toString());
                UserLoginActivity.user.UncollectedIncome=Double.valueOf(ucJsonObject.get("receivingInterest").toString());
                UserLoginActivity.user.accumulativeIncome=Double.valueOf(ucJsonObject.get("receivedInterest").toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            balanceTextView.setText(String.valueOf(UserLoginActivity.user.balance));
            userTotalTextView.setText(String.valueOf(UserLoginActivity.user.userTotal));
            uiTextview.setText(String.valueOf(UserLoginActivity.user.UncollectedIncome));
            aiTextView.setText(String.valueOf(UserLoginActivity.user.accumulativeIncome));
            super.handleMessage(msg);
        };
    };
}
