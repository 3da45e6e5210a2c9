/*
 * Base for fragments that inflate a layout by id and then set up their views in init. Permission
 * results are passed to MPermissions after the framework call.
 */
package com.lx.cmg.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.m.permission.MPermissions;

/**
 * 订单和自提点页面的基类: 加载getLayoutId()的布局后调用init(view);
 * 权限申请结果交给MPermissions, 由页面的PermissionProxy调用@PermissionGrant方法
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    public abstract void init(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // init runs before the view is returned, so getView() is still null inside init;
        // subclasses must use the passed view.
        init(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Super is called first; MPermissions then routes the result to the annotated grant or
        // deny methods on this fragment.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
