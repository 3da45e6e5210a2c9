/*
 * Dispatches permission results for PingJiaActivity. A grant for request code 1005 calls
 * pmsExternalStorageSuccess; denials, rationale callbacks and other codes do nothing.
 */
package com.lx.cmg.order;

import com.zhy.m.permission.PermissionProxy;

public class PingJiaActivity$$PermissionProxy implements PermissionProxy<PingJiaActivity> {

    @Override
    public void grant(PingJiaActivity source, int requestCode) {
        switch (requestCode) {
            // 1005 matches the code sent by checkPmsExternalStorage and the @PermissionGrant(1005)
            // method.
            case 1005:
                source.pmsExternalStorageSuccess();
                break;

        }


    }

    @Override
    public void denied(PingJiaActivity source, int requestCode) {

    }

    @Override
    public void rationale(PingJiaActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
