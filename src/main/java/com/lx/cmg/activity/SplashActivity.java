/*
 * Shows a splash layout for two seconds, then opens MainActivity when the stored ISLOGIN value is
 * false (its default) and LoginActivity when it is true. onCreate sets ISFIRSTINDEX to true in
 * SPTool and reads ISLOGIN once. It then starts a background thread that sleeps, starts the chosen
 * screen and finishes this one.
 */
package com.lx.cmg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.lx.cmg.R;
import com.lx.cmg.base.SPTool;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";

    /**
     * 沉浸式状态栏
     */
    public void initSystemBar2(Activity activity) {
        // The translucent status flag exists from API 19, so older versions get no change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置沉浸式状态栏
        initSystemBar2(this);
        setContentView(R.layout.splash_activity);
        //首页引导跳转
        SPTool.addSessionMap("ISFIRSTINDEX", true);

        //判断是否登录 默认没有登陆
        final boolean isLogin = SPTool.getSessionValue("ISLOGIN", false);
        //设置一个线程
        Thread myThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);//使程序休眠二秒
                    if (!isLogin) {
                        //没有登录
                        Intent it = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(it); //执行
                        finish();
                    } else {
                        //已经登录
                        Intent it = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(it); //执行
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        myThread.start();//启动

    }
}
