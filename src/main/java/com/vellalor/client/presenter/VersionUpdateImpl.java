package com.vellalor.client.presenter;

/**
 * Contract for starting a version update service with the APK address, a title and the app name.
 */
public interface VersionUpdateImpl {
    /**
     * 绑定服务接口
     */
    void bindService(String apkUrl, String title, String appName);
}
