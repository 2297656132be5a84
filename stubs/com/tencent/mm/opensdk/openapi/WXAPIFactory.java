/* Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.WXAPIFactory. There is no WeChat here to pay
   with: a pay request (sendReq of a PayReq) is answered at once, the way WeChat answers, by starting the app's
   <package>.wxapi.WXPayEntryActivity with the answer, which the activity reads through handleIntent. The answer
   is unpaid (ERR_USER_CANCEL) unless a test has called answerNextPayPaid() (not in the SDK) first: then that one
   next pay request is answered paid (ERR_OK). */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicBoolean;

public class WXAPIFactory {
    private static final String EXTRA_COMMAND_TYPE = "standin_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "standin_wxapi_err_code";
    private static final String EXTRA_ERR_STR = "standin_wxapi_err_str";
    private static final String EXTRA_PREPAY_ID = "standin_wxapi_prepay_id";

    private static final AtomicBoolean nextPayPaid = new AtomicBoolean();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    /** Test hook, not in the SDK: the next pay request only is answered paid. */
    public static void answerNextPayPaid() {
        nextPayPaid.set(true);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Other requests give false here; the SDK sends any BaseReq to WeChat.
            if (!(req instanceof PayReq)) {
                return false;
            }
            boolean paid = nextPayPaid.getAndSet(false);
            String pkg = context.getPackageName();
            Intent answer = new Intent();
            answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            answer.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
            answer.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            answer.putExtra(EXTRA_ERR_STR, paid ? "" : "用户取消");
            answer.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only pay answers reach the handler here; the SDK also delivers other answers and
            // onReq.
            if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
