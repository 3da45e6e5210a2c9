/*
 * Shows two countdown widgets and a remote image, all set up in initView. Picasso loads imageUrls
 * into an ImageView. A SnapUpCountDownTimerView is set from dayTime through formatTime and
 * started. A CountdownView counts down TIME and marks the text as expired when it ends.
 */
package com.lx.cmg.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.aesion.snapupdowntimerview.SnapUpCountDownTimerView;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.TimeUtil;
import com.squareup.picasso.Picasso;

public class TestActivity extends BaseActivity {
    private static final String TAG = "TestActivity";
    private static final String imageUrls = NetClass.local("http://203.0.113.11:9008/mushroom/userfiles/qrCode/20190712112505o0qe.jpg");
    /**
     * 5 × 24 × 60 × 60 × 1000 = 432,000,000 milliseconds (five days), which fits in int arithmetic
     * before widening to long.
     */
    private final long TIME = 5 * 24 * 60 * 60 * 1000;
    private CountdownView mCvCountdownViewTest;
    private TextView text;
    private SnapUpCountDownTimerView rushBuyCountDownTimerView;
    /**
     * 24 × 60 × 60 = 86,400 seconds (one day), passed to formatTime.
     */
    private int dayTime = 24 * 60 * 60;
    //是否显示天
    private boolean isShowDay = true;
    //是否显示小时
    private boolean isShowHour = true;
    //是否显示分钟
    private boolean isShowMinute = true;
    //是否显示秒
    private boolean isShowSecond = true;
    //是否显示毫秒
    private boolean isShowMillisecond = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.test_activity);
        ImageView image = (ImageView) findViewById(R.id.image);
        // The launcher icon is shown both while loading and when the load fails.
        Picasso.with(mContext).load(imageUrls).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image);

        Log.i(TAG, "initView: 图片" + "   " + imageUrls);
        rushBuyCountDownTimerView = (SnapUpCountDownTimerView) findViewById(R.id.SnapUpCountDownTimerView);
        formatTime(dayTime);

        mCvCountdownViewTest = (CountdownView) findViewById(R.id.cv_countdownViewTest);
        text = (TextView) findViewById(R.id.text);
        mCvCountdownViewTest.start(TIME); // 开始倒计时

        // The end listener is set after start; with a five-day count it is in place long before
        // onEnd can fire.
        mCvCountdownViewTest.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                Log.i(TAG, "onEnd: " + cv.getRemainTime());
                Log.i(TAG, "onEnd: 倒计时结束");
                text.setText("已失效");
                text.setTextColor(getResources().getColor(R.color.mainColor));
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 时间格式化: 时:分:秒
     */
    private void formatTime(int second) {
        String showTime = TimeUtil.secToTime(second);
        // The number of parts picks the setTime call: two parts are read as minutes and seconds
        // with hours 0, and three as hours, minutes and seconds. Any other count sets nothing, but
        // the timer is still started.
        String[] time = showTime.split(":");
        switch (time.length) {
            case 2:
                rushBuyCountDownTimerView.setTime(0, Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                break;
            case 3:
                rushBuyCountDownTimerView.setTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]),
                        Integer.parseInt(time[2]));
                break;
            default:
                break;
        }
        rushBuyCountDownTimerView.start();

    }

}
