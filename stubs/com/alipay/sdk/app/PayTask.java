/* Stand-in for Alipay's com.alipay.sdk.app.PayTask. There is no Alipay here to pay with: payV2 (blocking, called
   off the main thread) answers in Alipay's result map (resultStatus, result, memo) with "6001", cancelled by the
   user, unless a test has called answerNextPayPaid() (not in the SDK) first: then that one next payment is
   answered "9000", paid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
    private static final AtomicBoolean nextPayPaid = new AtomicBoolean();

    public PayTask(Activity activity) {
    }

    /**
     * The order and loading flag are ignored here; the SDK pays that order.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid = nextPayPaid.getAndSet(false);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }

    /** Test hook, not in the SDK: the next payment only is answered paid. */
    public static void answerNextPayPaid() {
        nextPayPaid.set(true);
    }
}
