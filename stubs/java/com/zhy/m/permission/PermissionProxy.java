// Stand-in for the MPermissions library: what a screen's <Class>$$PermissionProxy does with the results of its requests.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
