/*
 * Passes the outcome of a permission request to a ZiTiFragment5 through the MPermissions
 * PermissionProxy contract. A grant for request code 1003 calls pmsLocationSuccess. Denial,
 * rationale and any other code do nothing, and needShowRationale answers false for every code.
 */
package com.lx.cmg.zitidian;

import com.zhy.m.permission.PermissionProxy;

public class ZiTiFragment5$$PermissionProxy implements PermissionProxy<ZiTiFragment5> {


    @Override
    public void grant(ZiTiFragment5 source, int requestCode) {
        switch (requestCode) {
            case 1003:
                // Apart from the pre-23 branch in callPhone, this is the only route that dials.
                source.pmsLocationSuccess();
                break;
            default:
                break;
        }

    }

    @Override
    public void denied(ZiTiFragment5 source, int requestCode) {
        switch (requestCode) {
            case 1003:
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(ZiTiFragment5 source, int requestCode) {
        switch (requestCode) {
            case 1003:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 1003:
                return false;
            default:
                return false;
        }
    }
}
