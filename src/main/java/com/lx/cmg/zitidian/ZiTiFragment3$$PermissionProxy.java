/*
 * Routes MPermissions results for ZiTiFragment3 by request code: a grant for code 1003 calls
 * pmsLocationSuccess on the fragment, while denials, rationale callbacks and any other code do
 * nothing, and a rationale is never requested.
 */
package com.lx.cmg.zitidian;

import com.zhy.m.permission.PermissionProxy;

public class ZiTiFragment3$$PermissionProxy implements PermissionProxy<ZiTiFragment3> {


  @Override
  public void grant(ZiTiFragment3 source, int requestCode) {
    switch(requestCode) {
      case 1003: {
        source.pmsLocationSuccess();
       break;
      }
      default:
    }
  }

  @Override
  public void denied(ZiTiFragment3 source, int requestCode) {
    switch(requestCode) {
      default:
    }
  }

  @Override
  public void rationale(ZiTiFragment3 source, int requestCode) {
    switch(requestCode) {
      default:
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default:
      return false;
    }
  }
}
