package com.vellalor.client.presenter;

/**
 * Single-permission result callback. The boolean is true when the permission is held or was just
 * granted, and false when it is denied, now or earlier.
 */
public interface RequestPermissionsListener {
    //权限申请结果回调
    void PermissionRationale(boolean granted);
}
