/*
 * Runs before any activity, so SPTool is ready and ActivityManager.CALLBACKS sees every activity's
 * lifecycle events.
 */
package com.lx.cmg.base;

import android.app.Application;

import com.lx.cmg.utils.ActivityManager;

/**
 * 应用入口: 把Context交给SPTool, 之后各界面和MoGuNetMethod才能读写会话数据
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPTool.init(this);
        registerActivityLifecycleCallbacks(ActivityManager.CALLBACKS);
    }
}
