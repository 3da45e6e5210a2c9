/*
 * Routes permission results to ZiTiFragment2: a grant for request code 1003 calls its
 * phone-dialling method, while other codes, denials and rationale requests do nothing.
 */
package com.lx.cmg.zitidian;

import com.zhy.m.permission.PermissionProxy;

public class ZiTiFragment2$$PermissionProxy implements PermissionProxy<ZiTiFragment2> {
  @Override
  public void grant(ZiTiFragment2 source,int requestCode){
    switch (requestCode){
      case 1003:
      source.pmsLocationSuccess();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(ZiTiFragment2 source,int requestCode){
  }

  @Override
  public void rationale(ZiTiFragment2 source,int requestCode){
  }

  @Override
  public boolean needShowRationale(int requestCode){
    return false;
  }
}
