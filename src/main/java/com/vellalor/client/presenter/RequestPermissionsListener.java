package com.vellalor.client.presenter;

/**
 * Single-permission result callback. The boolean reports whether to go ahead, not only whether the
 * permission was granted.
 */
public interface RequestPermissionsListener {
    //权限申请结果回调
    void PermissionRationale(boolean is);
}
