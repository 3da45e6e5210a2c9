/*
 * Shows a web page in a WebView under a title bar. The title and address come from the launching
 * intent's "webTitle" and "webUrl" extras; if either is missing, it falls back to the app's name
 * or a fixed built-in page. The back arrow just finishes the activity, and initEvent and initData
 * are left empty.
 */
package com.lx.cmg.home4;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.publicclass.AppUtils;

public class AboutActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.about_activity);
        init();
    }

    private void init() {
        String webTitle = getIntent().getStringExtra("webTitle");
        String webUrl = getIntent().getStringExtra("webUrl");
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        //返回
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView);
        if (!TextUtils.isEmpty(webTitle)) {
            //有标题
            titleName.setText(webTitle);
        } else {
            titleName.setText(AppUtils.getAppName(this));
        }
        // TextUtils.isEmpty is true for both null and "", so an intent started without the extra
        // also loads the default page.
        if (!TextUtils.isEmpty(webUrl)) {
            //有url
            webView.loadUrl(webUrl);
        }else {
            webView.loadUrl("http://app.example/mushroom/a/agreement/agreement/disPlayDetail?id=3a68daca88b1464190c005a74b0806f9");
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
