/*
 * Shows one web page in a WebView, chosen by Intent extras. With webType "1" it loads the caller's
 * webUrl, and with "2" it loads the fixed NetClass.urlType1 address; in both cases the title bar
 * shows webTitle. The Chrome client's progress callback and the page-finished callback drive the
 * base activity's loading indicator. The back key steps back through web history before leaving
 * the screen. The activity registers on the default EventBus in initView and unregisters in
 * onDestroy, only logging each MessageEventCui it receives.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.event.MessageEventCui;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.net.NetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllWebXieYiActivity extends BaseActivity {
    private static final String TAG = "AllWebXieYiActivity";
    private WebView webView;
    private WebSettings settings;
    private String webType;
    private String webUrl;
    private String webTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.allwebxieyi_activity);
        Intent intent = getIntent();
        // All three extras are read before init(), which uses them. webType must be set, because
        // init calls equals on it. Any value other than "1" or "2" leaves the title and the page
        // empty.
        webType = intent.getStringExtra("webType");
        webUrl = intent.getStringExtra("webUrl");
        webTitle = intent.getStringExtra("webTitle");
        init();
        // Registration is paired with the unregister in onDestroy. Keeping the pair balanced stops
        // the default bus from holding on to a destroyed activity.
        EventBus.getDefault().register(this);

    }

    /**
     * EventBus delivers this on the main thread. It only logs the event name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventCui event) {
        Log.i(TAG, "onHelloWorld: 收到消息" + event.getMessageName());
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);

        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        settings = webView.getSettings();

        // The clients are attached before any loadUrl call, so the first load already reports
        // progress to the loading indicator.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE nothing is served from the cache, so each load needs the network. The
        // checks below stop early with a toast when NetUtil reports no connection, which leaves
        // the title set but the page blank.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (webType.equals("1")) {
            titleName.setText(webTitle);
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(webUrl);
        } else if (webType.equals("2")) {
            titleName.setText(webTitle);
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType1);
        }

    }

    /**
     * Maps page progress onto the base class's showLoading and dismissLoading, and turns
     * JavaScript alerts into native dialogs.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        //当前网页的加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // This is called on every progress change, so showLoading runs repeatedly during one
            // load. Reaching 100 (or onPageFinished) dismisses it.
            if (newProgress < 100) {
                showLoading("加载中...", true);
            } else {
                dismissLoading();
            }


        }

        //获取网页的标题信息
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("webdemo", "网页标题:" + title);
        }

        //support alert()
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            // The dialog is shown and result.confirm() is called at once, so the page's alert()
            // returns without waiting for the button. Returning true tells the WebView that the
            // alert was handled here.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(webView.getContext());
            localBuilder.setMessage(message).setPositiveButton("确定", null);
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            result.confirm();
            return true;
        }


    };
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webdemo", "拦截url:" + url);
            // One fixed address is blocked: a long toast appears, and returning true keeps the
            // WebView on the current page. Every other URL falls through to the default handling.
            if (url.equals("https://blog.example/article/details/1")) {
                Toast.makeText(AllWebXieYiActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {


            dismissLoading();

        }


    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监视浏览器的返回键
        Log.i("webdemo", "是否有上一个页面:" + webView.canGoBack());
        // Back first steps through the WebView's own history. Only when there is none, or for any
        // other key, does the base class handle the event.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and the field is cleared so the view is
        // not kept past the activity.
        webView.destroy();
        webView = null;
        EventBus.getDefault().unregister(this);
    }
}
