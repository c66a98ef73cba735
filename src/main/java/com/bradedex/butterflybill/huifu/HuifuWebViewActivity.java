/*
 * Shows a web payment page. onCreate reads the target URL, POST body, title and return activity
 * from the launching Intent, configures a WebView and POSTs the body to that URL. A WebViewClient
 * keeps every navigation inside the WebView, and when the page reaches one fixed success URL it
 * schedules a return through the title bar helper after three seconds. Load errors and the retry
 * button reach the UI through handler messages: what 1 hides the page and shows the button, and
 * what 2 reloads the page and hides the button again. The back key leaves through the title bar
 * helper rather than stepping back through the page history.
 */
package com.bradedex.butterflybill.huifu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.bradedex.butterflybill.R;
import com.bradedex.butterflybill.control.CustomTitleBar;

import org.apache.http.util.EncodingUtils;

public class HuifuWebViewActivity extends Activity {

    private WebView webView = null;
    private Button hfwvButton = null;

    /**
     * Only customTitle gets an initial value; URL and postData stay null until onCreate copies
     * them from a non-null extras bundle.
     */
    private String URL, postData,customTitle = "";
    /**
     * Activity the title bar helper returns to, read from the ACTIVITYCLASS extra, which must hold
     * a Class object of an Activity subtype for the unchecked cast to hold.
     */
    private Class<? extends Activity> returnActivityClass;
    private CustomTitleBar cTitleBar = new CustomTitleBar();

    private View view;

    private static boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are read only when some exist; without them URL, postData and returnActivityClass
        // stay null and customTitle stays empty.
        if (bundle != null) {
            URL = intent.getStringExtra("REQUESTURL");
            postData = intent.getStringExtra("REQUESTPARAMS");
            customTitle = intent.getStringExtra("TITLE");
            returnActivityClass = (Class<? extends Activity>) intent.getSerializableExtra("ACTIVITYCLASS");
        }

        // Passes the payment layout id together with the return activity class and title; the view
        // lookups below run after this call.
        cTitleBar.getTitleBar(HuifuWebViewActivity.this, returnActivityClass, R.layout.huifu_payment_activity,customTitle);
        cTitleBar.addBundleString("FRAGMENTOPT", "HOME");

        // The null check lets reSet() force a fresh lookup and setup, while a WebView that is
        // still set is not configured or posted to again.
        if (webView == null) {

            webView = (WebView) findViewById(R.id.huifuWebView);
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // LOAD_NO_CACHE makes the page come from the network rather than from the cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true);
            // The first load is a POST of postData, turned into bytes by EncodingUtils with the
            // given charset name; Load() later sends a plain GET to the same URL.
            webView.postUrl(URL,EncodingUtils.getBytes(postData, "BASE64"));

        }

        // Set on every onCreate, outside the null check, so the success-URL, error and
        // resubmission hooks are installed on whichever WebView is current.
        webView.setWebViewClient(new MyWebViewClient());

        if (hfwvButton == null) {

            hfwvButton = (Button) findViewById(R.id.huifuWebViewButton);
            // The retry button sends what 2, which the handler turns into a reload.
            hfwvButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message msgMessage = handler.obtainMessage();
                    msgMessage.what = 2;
                    handler.sendMessage(msgMessage);
                }
            });
            // Stays hidden until a load error sends what 1.
            hfwvButton.setVisibility(View.GONE);

        }

    }


    /**
     * Changes only the URL that Load() uses; it does not reload the page by itself.
     */
    public void setURL(String url){
        URL = url;
    }
    /**
     *
     *  当切换到此⻚面的时候重新设置 webView 和 view 为 null,
     * 以防 onCreate 中判断 webView 是否为 null 的时候重复设置webView
     *
     */
    public void reSet() {
        this.view = null;
        webView = null;
    }



    /**
     * 加载网页
     */
    public void Load() {
        // Issues a GET with no body; webView must already have been set by onCreate.
        webView.loadUrl(URL);
    }


    /**
     * 控制WebView是否返回
     */
    public boolean goBack() {
        // Returns true only when the WebView had history to step back through.
        boolean flag = false;
        if (webView.canGoBack()) {
            webView.goBack();
            flag = true;
        }
        return flag;
    }

    /**
     * 延时3秒后退出汇付页面
     *
     */
    private void exit() {
        Toast.makeText(getApplicationContext(), "3秒后退出支付程序", Toast.LENGTH_SHORT).show();
        // mHandler acts on any message without checking its what value, so 0 is just a
        // placeholder; the 3000 ms delay leaves time for the toast to be read.
        mHandler.sendEmptyMessageDelayed(0,3000);
    }

    /**
     * Built as an instance field on the thread that creates the activity, so its messages are
     * handled on that thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cTitleBar.activityBack();
        }
    };

    /**
     * 监测返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here; held-key repeats fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            cTitleBar.activityBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *
     * 自定义WebViewClient加载到webview中
     *
     */
    private class MyWebViewClient extends WebViewClient {

        public MyWebViewClient() {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Exact string match against one success URL, so a query string or any other variation
            // does not trigger exit(). The URL is still loaded after the exit is scheduled.
            if (url.equals("http://www.appserver.example/mobilesucceed.html")) {
                exit();
            }
            view.loadUrl(url);
            // Returning true after loadUrl keeps every link inside this WebView instead of handing
            // it to another app.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //加载出错时隐藏webview并显示重新加载按钮
            Message msgMessage = handler.obtainMessage();
            msgMessage.what = 1;
            handler.sendMessage(msgMessage);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Always resends the POST form data without asking the user.
            resend.sendToTarget();
        }


    }

    /**
     * Receives what 1 from onReceivedError and what 2 from the retry button; messages with any
     * other what value are ignored.
     */
    protected Handler handler = new Handler() {





        @Override
        public void handleMessage(Message msg) {
            //接收消息并且去更新UI线程上的控件
            switch (msg.what) {
                case 1:
                    webView.setVisibility(View.GONE);
                    hfwvButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    webView.setVisibility(View.VISIBLE);
                    webView.reload();
                    hfwvButton.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
