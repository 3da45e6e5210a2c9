/*
 * AboutActivity builds the whole page first, so its layout must contain R.id.titleBar before it
 * can be hidden.
 */
package com.lx.cmg.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.cmg.R;
import com.lx.cmg.home4.AboutActivity;

/**
 * 网页: 标题webTitle, 地址webUrl; isTitle为"N"时不显示标题栏
 */
public class MoGuWebActivity extends AboutActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if ("N".equals(getIntent().getStringExtra("isTitle"))) {
            findViewById(R.id.titleBar).setVisibility(View.GONE);
        }
    }
}
