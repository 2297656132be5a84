/*
 * Hands each WeChat SDK callback intent to the SDK for parsing, both the intent that starts the
 * screen and later ones sent to an existing instance. Only payment responses act: success sets the
 * shared flag and anything else shows a failure toast. Every response ends with finish, and an
 * intent the SDK does not handle closes the screen at once.
 */
package com.vellalor.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.LogUtil;

/**
 * 微信支付结果页：微信付款后启动它，结果经 handleIntent 交到 onResp。
 * 付款成功时置 Constants.wxpayok，由 PayOrdActivity、PayPTOrderActivity、RechargeActivity 在 onResume 里读取；
 * 没有界面，处理完即关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is built with whatever app id Constants holds at creation time.
        api = WXAPIFactory.createWXAPI(this, Constants.WxAppid);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest callback rather than the one that created
        // the screen.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response is logged with its error code before its type is checked.
        LogUtil.showELog(TAG, "onResp errCode>>" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Constants.wxpayok = true;
            } else {
                // 取消或失败：wxpayok 不变，付款页留在原处
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
