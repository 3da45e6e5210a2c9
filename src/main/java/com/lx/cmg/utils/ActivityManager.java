/*
 * Tracks the live activities so they can all be closed at once. CALLBACKS adds each activity when
 * it is created and removes it when it is destroyed, and finishActivity then finishes whatever is
 * still listed. Activities created before CALLBACKS is registered never enter the list.
 */
package com.lx.cmg.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面, 退出登录时全部关闭; MyApplication注册CALLBACKS
 */
public class ActivityManager {

    /**
     * This is a plain ArrayList with no locking. Lifecycle callbacks arrive on the main thread, so
     * finishActivity belongs on that thread too.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /**
     * 关闭所有打开的界面
     */
    public static void finishActivity() {
        // Looping over a copy lets the live list change during the loop without a
        // ConcurrentModificationException. Activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
