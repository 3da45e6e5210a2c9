/*
 * Detail screen with a back button that finishes it, a fixed title, a visible image, and a WebView
 * that has JavaScript enabled and loads a fixed page. A floating button opens IHaveZanZhuActivity.
 * The activity registers with the default EventBus in initView and unregisters in onDestroy,
 * logging each MessageEventCui it receives.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.event.MessageEventCui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告/赞助商详情
 */

public class AdDetailActivity extends BaseActivity {

    private static final String TAG = "AdDetailActivity";

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.addetail_activity);
        init();
        // Must pair with the unregister in onDestroy, or the default bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
    }


    /**
     * MAIN delivers the event on the main thread whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventCui event) {
        Log.i(TAG, "onHelloWorld: 收到消息" + event.getMessageName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
        titleName.setText("广告/赞助商详情,根据类型判断显示和隐藏");
        ImageView image1 = (ImageView) findViewById(R.id.image1);
        image1.setVisibility(View.VISIBLE);

        WebView webView = (WebView)findViewById(R.id.webView);
        //支持js
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl("https://www.baidu.com");


        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AdDetailActivity.this, IHaveZanZhuActivity.class));
            }
        });
    }


}
