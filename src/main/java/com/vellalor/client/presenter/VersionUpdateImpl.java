package com.vellalor.client.presenter;

/**
 * Contract for starting a version update service bound by action names and a check address.
 */
public interface VersionUpdateImpl {
    /**
     * 绑定服务接口
     */
    void bindService(String ACTION_SERVICE_NAME, String ACTION_BROADCAST_ACTIVITY_ACTION, String CHECK_URL_ARG);
}
