/*
 * Changes the login password from a form of old, new and confirm fields. A tap does nothing unless
 * User.IS_LOGINED_STATUS is set; the old entry is compared locally with
 * UserLoginActivity.passWord, and the two new entries must match and pass a pattern check. Only
 * then does an AsyncTask send request 6 to the server, storing the reply's "msg" in a field and,
 * when it holds the success text, writing the user name and new password to SharedPreferences.
 * Back on the main thread the loading dialog closes and, on success, login verification reruns and
 * the screen finishes.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradedex.butterflybill.MainActivity;
import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;
import com.bradedex.butterflybill.network.NetworkService;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//修改登录密码
public class ModifyPasswordActivity extends Activity {
    /**
     * Written on the background thread and read in onPostExecute; it keeps its earlier value when
     * a reply cannot be parsed.
     */
    private String msg;
    private EditText oldEditText,newEditText,cpEditText;
    private Button ccButton;
    private CustomTitleBar cTitleBar=new CustomTitleBar();
    private NetworkService modifyNetworkService=new NetworkService();
    /**
     * Taken from the "user" extra and left null when the intent has no extras; its id is sent as
     * userSignId.
     */
    private User user;
    private LoadingDialogRed dialogRed;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义导航栏
        cTitleBar.getTitleBar(ModifyPasswordActivity.this, SecurityCenterActivity.class, R.layout.modify_password,"修改登录密码");

        dialogRed = new LoadingDialogRed(this);
        dialogRed.setDialogText("载入中...");


        Intent intent=this.getIntent();
        Bundle bundle=intent.getExtras();
        //判断是否有值
        if(bundle!=null)
        {
            //根据name来获取里面的值
            user=(User)intent.getSerializableExtra("user");
        }
        modifyNetworkService.setContext(getApplicationContext());
        oldEditText=(EditText)findViewById(R.id.old_pwd);
        newEditText=(EditText)findViewById(R.id.new_pwd);
        cpEditText=(EditText)findViewById(R.id.confirm_pwd);
        ccButton=(Button)findViewById(R.id.confirm_change);

        ccButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //原密码是否正确
                if(User.IS_LOGINED_STATUS){
                    // The old password is checked against the value held by UserLoginActivity,
                    // with no server call; a mismatch only shows a toast.
                    if(oldEditText.getText().toString().equals(UserLoginActivity.passWord)){
                        //两次密码是否一致 校验
                        if(!(newEditText.getText().toString().equals(cpEditText.getText().toString()))){
                            Toast.makeText(getApplicationContext(), "两次密码不一致!", Toast.LENGTH_SHORT).show();
                        } else {
                            String userPassword = newEditText.getText().toString();
                            // Accepts 6 to 20 letters or digits that are neither all letters nor
                            // all digits: "abc123" passes, "abcdef" and "123456" each fail a
                            // lookahead, "ab12" is too short and "abc_12" has a character outside
                            // the set.
                            Pattern pattern2 = Pattern.compile("^(?=.{6,20}$)(?![a-zA-Z]+$)(?![0-9]+$)[0-9a-zA-Z]+$");
                            if (pattern2.matcher(userPassword).matches()==false) {
                                Toast.makeText(ModifyPasswordActivity.this, "密码由6~20位字符，包含数字与大小字母符号中的2种！", Toast
                                        .LENGTH_SHORT).show();
                            } else {
                                new AsyncTask<Void, Void, Void>(){
                                    @Override
                                    protected void onPreExecute() {
                                        dialogRed.show();
                                        super.onPreExecute();
                                    }

                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        // When offline nothing is sent and msg is left unchanged;
                                        // onPostExecute then shows the network toast.
                                        if(modifyNetworkService.isNetworkAvailable()){
                                            // Builds the body, e.g. old "abc123", new "xyz789" and
                                            // id 7 give
                                            // "OPT=6&newPassword1=xyz789&newPassword2=xyz789&oldPassword=abc123&userSignId=7".
                                            StringBuffer modifyParam=new StringBuffer();
                                            modifyParam.append("OPT=");
                                            modifyParam.append(6);
                                            modifyParam.append("&newPassword1=");
                                            modifyParam.append(newEditText.getText().toString());
                                            modifyParam.append("&newPassword2=");
                                            modifyParam.append(cpEditText.getText().toString());
                                            modifyParam.append("&oldPassword=");
                                            modifyParam.append(oldEditText.getText().toString());
                                            modifyParam.append("&userSignId=");
                                            modifyParam.append(user.id);

                                            modifyNetworkService.setServiceRequstParam("https://www.service-host.example/app/services",6,modifyParam);
                                            modifyNetworkService.serviceRequst();

                                            try {
                                                JSONObject jsonObject=new JSONObject(modifyNetworkService.getServiceResponeMessage());
                                                msg=jsonObject.get("msg").toString();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            //修改成功时保存用户名和密码
                                            if (msg != null && msg.indexOf("密码修改成功，请重新登录！")!=-1) {
                                                // Reached only when the server message contains the
                                                // success text. The name comes from
                                                // UserLoginActivity.user rather than the user extra,
                                                // and commit writes synchronously, here on the
                                                // background thread.
                                                SharedPreferences prefer = getSharedPreferences("prename", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = prefer.edit();

                                                String name = UserLoginActivity.user.name;
                                                String password=newEditText.getText().toString();

                                                editor.putString("name", name);
                                                editor.putString("psw", password);
                                                editor.putBoolean("loginStatus",true);
                                                editor.commit();
                                            }
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        dialogRed.dismiss();
                                        // The network is checked again on the main thread, so a
                                        // connection lost after the request shows the error toast
                                        // instead of the success path.
                                        if(!modifyNetworkService.isNetworkAvailable()){
                                            Toast.makeText(ModifyPasswordActivity.this, "当前网络错误", Toast.LENGTH_SHORT).show();
                                        }
                                        else{
                                            // On the success text, login verification reruns with
                                            // MainActivity for both class arguments and this
                                            // screen finishes; with any other message the screen
                                            // stays open and no toast is shown.
                                            if (msg != null && msg.indexOf("密码修改成功，请重新登录！")!=-1) {
                                                //登录校验
                                                UserLoginActivity.LoginVerification(ModifyPasswordActivity
                                                        .this, MainActivity.class, MainActivity.class);
                                                finish();
                                            }
                                        }
                                        super.onPostExecute(aVoid);
                                    }
                                }.execute();
                            }
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "原密码不正确!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back, with no key repeat, goes to the title bar and is consumed;
        // repeats and other keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            cTitleBar.activityBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
