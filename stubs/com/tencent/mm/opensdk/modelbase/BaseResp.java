/* Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelbase.BaseResp: WeChat's answer to a request;
   errCode 0 (ErrCode.ERR_OK) is success. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    /** A ConstantsAPI command type. */
    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
