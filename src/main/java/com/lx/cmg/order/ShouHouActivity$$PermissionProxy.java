/*
 * Routes permission results for ShouHouActivity. A grant for request code 1005 calls
 * pmsExternalStorageSuccess, while any other code, every denial and every rationale request does
 * nothing, and a rationale is never asked for.
 */
package com.lx.cmg.order;

import com.zhy.m.permission.PermissionProxy;

public class ShouHouActivity$$PermissionProxy implements PermissionProxy<ShouHouActivity> {
   public ShouHouActivity$$PermissionProxy() {
   }

   public void grant(ShouHouActivity target, int requestCode) {
      switch(requestCode) {
      case 1005:
         target.pmsExternalStorageSuccess();
      default:
      }
   }

   public void denied(ShouHouActivity target, int requestCode) {
   }

   public void rationale(ShouHouActivity target, int requestCode) {
   }

   public boolean needShowRationale(int requestCode) {
      return false;
   }
}
