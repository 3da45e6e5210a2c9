/*
 * Gives every screen one reusable loading dialog, a toast helper, keyboard hiding and forwarding
 * of permission results to MPermissions.
 */
package com.lx.cmg.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zhy.m.permission.MPermissions;

/**
 * 所有界面的基类: 先设置mContext, 再依次调用initView、initEvent、initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private ProgressDialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView so subclasses can use it in their init methods and callbacks.
        mContext = this;
        initView(savedInstanceState);
        initEvent();
        initData();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initEvent();

    protected abstract void initData();

    public void showLoading() {
        showLoading("加载中...", true);
    }

    /**
     * The dialog is created once and reused, so later calls only change its text and
     * cancelability; nothing is shown once the activity is finishing.
     */
    public void showLoading(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loading == null) {
            loading = new ProgressDialog(this);
        }
        loading.setMessage(msg);
        loading.setCancelable(cancelable);
        loading.show();
    }

    public void dismissLoading() {
        // Does nothing when no dialog was created or it is already hidden, so callers may call it
        // without checking.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastFactory.getToast(this, msg).show();
    }

    /** 收起软键盘 */
    public void hideInputMethod() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing happens.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 权限申请结果交给MPermissions, 由界面的PermissionProxy调用@PermissionGrant方法 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its activity.
        dismissLoading();
        super.onDestroy();
    }
}
