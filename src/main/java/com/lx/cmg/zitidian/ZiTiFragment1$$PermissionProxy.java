/*
 * Forwards permission results to ZiTiFragment1: a grant with request code 1003 calls
 * pmsLocationSuccess, while denials, rationale requests and other codes do nothing.
 */
package com.lx.cmg.zitidian;

import com.zhy.m.permission.PermissionProxy;

public class ZiTiFragment1$$PermissionProxy implements PermissionProxy<ZiTiFragment1> {
    @Override
    public void grant(ZiTiFragment1 target, int requestCode) {
        if (requestCode == 1003) target.pmsLocationSuccess();
    }
    @Override
    public void denied(ZiTiFragment1 target, int requestCode) {
    }
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
    @Override
    public void rationale(ZiTiFragment1 target, int requestCode) {
    }
}
