// Stand-in for the MPermissions library: asks for runtime permissions and hands the outcome to the
// screen's <Class>$$PermissionProxy (found by name), which calls its @PermissionGrant method.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public final class MPermissions {

    private MPermissions() {
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        request(activity, activity, requestCode, permissions);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        request(fragment, fragment.getActivity(), requestCode, permissions);
    }

    /** Called by the screen's onRequestPermissionsResult: grant when every permission was granted, else denied. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        PermissionProxy<Object> proxy = proxyOf(target);
        if (proxy == null) {
            return;
        }
        // An empty result array, which Android gives for a cancelled request, counts as denied
        // here; MPermissions fails only on an entry that is not granted, so it grants.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            proxy.grant(target, requestCode);
        } else {
            proxy.denied(target, requestCode);
        }
    }

    private static void request(Object target, Activity activity, int requestCode, String[] permissions) {
        PermissionProxy<Object> proxy = proxyOf(target);
        if (proxy == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 23 || allGranted(activity, permissions)) {
            proxy.grant(target, requestCode);
            return;
        }
        // The rationale is checked inside the request here; in MPermissions that is a separate
        // call, and requestPermissions never shows it.
        if (proxy.needShowRationale(requestCode) && shouldShowRationale(activity, permissions)) {
            proxy.rationale(target, requestCode);
            return;
        }
        if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** The generated proxy class beside the screen's class; null when the screen has none. */
    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxyOf(Object target) {
        try {
            return (PermissionProxy<Object>) Class.forName(target.getClass().getName() + "$$PermissionProxy").newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
