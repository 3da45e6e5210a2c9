/*
 * Shows one of several rule or agreement pages in a WebView, chosen by the xieYiType extra. Type
 * "1" loads the caller's titleUrl under the caller's title. Each other known code sets its own
 * fixed heading and loads a matching NetClass URL constant, and an unknown code leaves both
 * heading and page empty. Loading progress drives the base activity's loading indicator, and the
 * back key walks web history before leaving the screen. onDestroy destroys the WebView.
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
import com.lx.cmg.net.NetClass;
import com.lx.cmg.net.NetUtil;

public class AllXieYiWebActivity extends BaseActivity {
    private static final String TAG = "AllXieYiWebActivity";
    private WebView webView;
    private String xieYiType;
    private String title;
    private String titleUrl;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.allxieyiweb_activity);
        Intent intent = getIntent();
        // The extras are read before init(), which depends on them. xieYiType must be set, since
        // init calls equals on it. title and titleUrl are only used by type "1".
        xieYiType = intent.getStringExtra("xieYiType");
        title = intent.getStringExtra("title");
        titleUrl = intent.getStringExtra("titleUrl");


        init();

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
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(webChromeClient);
        // Both clients are attached before loadUrl, so the first load already reports progress to
        // the loading indicator.
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE every load goes to the network. That is why each branch checks
        // connectivity before calling loadUrl.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Every branch follows the same order. It sets the heading first, so it shows even
        // offline. It then returns early with a toast if NetUtil reports no network, and loads
        // only after that.
        if (xieYiType.equals("1")) {
            titleName.setText(title);
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(titleUrl);
        } else if (xieYiType.equals("2")) {
            // From here on the heading is fixed text, and the caller's title and titleUrl are
            // ignored.
            titleName.setText("发布日记奖励规则");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType1);
        } else if (xieYiType.equals("3")) {
            titleName.setText("分享成交奖励规则");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType2);
        } else if (xieYiType.equals("4")) {
            titleName.setText("医生入驻规则");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            // The constant's number does not follow the type code: "4" loads urlType10 and "5"
            // loads urlType3. A new type therefore needs its constant chosen explicitly.
            webView.loadUrl(NetClass.urlType10);
        } else if (xieYiType.equals("5")) {
            titleName.setText("股东营销规则");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType3);
        } else if (xieYiType.equals("6")) {
            titleName.setText("用户服务协议");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType12);
        } else if (xieYiType.equals("16")) {
            titleName.setText("医美用户协议");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType16);
        } else if (xieYiType.equals("7")) {
            titleName.setText("术后共同须知");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType5);
        } else if (xieYiType.equals("8")) {
            titleName.setText("医美风险");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType6);
        } else if (xieYiType.equals("9")) {
            titleName.setText("医美陷阱");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType7);
        } else if (xieYiType.equals("10")) {
            titleName.setText("消费指导");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType8);
        } else if (xieYiType.equals("11")) {
            titleName.setText("平台交易规则");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType9);
        } else if (xieYiType.equals("0X11")) {
            titleName.setText("术前共同须知");
            if (!NetUtil.isNetWork(this)) {
                ToastFactory.getToast(this, "亲,您的网络出现问题了").show();
                return;
            }
            webView.loadUrl(NetClass.urlType4);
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

            // This runs on each progress step, so showLoading is called many times per load. It is
            // dismissed at full progress as well as by onPageFinished.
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
            // returns without waiting for the button. Returning true stops the WebView from
            // showing its own dialog.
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
            // current page. Any other URL gets the default handling.
            if (url.equals("https://blog.example/article/details/1")) {
                Toast.makeText(AllXieYiWebActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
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
        // Back first steps through the WebView's history. Only with no history left, or for other
        // keys, does the base class handle the event.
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
    }
}
