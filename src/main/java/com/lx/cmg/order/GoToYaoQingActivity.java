/*
 * Sets up an invitation screen: a title bar with a back button, a QR image loaded by Picasso from
 * a URL stored in session storage, and a share action when FraView is tapped. All setup happens in
 * init, called from initView after the layout is set; initEvent and initData do nothing.
 */
package com.lx.cmg.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.net.MoGuNetMethod;
import com.lx.cmg.publicclass.AppUtils;
import com.lx.cmg.publicclass.ContextAndSP;
import com.lx.cmg.utils.ShareUtils;
import com.squareup.picasso.Picasso;

public class GoToYaoQingActivity extends BaseActivity {
    private static final String TAG = "GoToYaoQingActivity";
    private String yaoqingrcode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.gotoyaoqing_activity);
        init();
    }

    private void init() {
        // 头部设置
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("邀请");
        // 二维码

        yaoqingrcode = SPTool.getSessionValue("yaoqingrcode");
        Log.i(TAG, "init: 邀请的二维码" + yaoqingrcode);
        ImageView image1 = (ImageView) findViewById(R.id.image11);
        Picasso.with(this).load(yaoqingrcode).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image1);

        findViewById(R.id.FraView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ShareUtils is made per tap and given the invitation link from
                // MoGuNetMethod.YaoQingDeatil(), the app name and ContextAndSP.shareName.
                new ShareUtils(GoToYaoQingActivity.this).share(MoGuNetMethod.YaoQingDeatil(),
                        AppUtils.getAppName(GoToYaoQingActivity.this), ContextAndSP.shareName);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
