/*
 * Drives PayOrdActivity for finished 代驾 and 专车 orders. Each test creates the order through the
 * base helpers and writes the fee fields into its node at status 7. It then opens the screen with
 * that node serialized as "ordstr", and checks the fee lines, coupon effects, payment-method
 * choice and the fake server's balance and order record. In these tests, a WeChat or Alipay
 * payment not preceded by answerNextPayPaid comes back unpaid or failed, and the screen stays
 * open. Screen state persists between taps, so each test's steps depend on the ones before.
 */
package com.vellalor.client.pay;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.telteria.client.TelteriaSync;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellalor.client.R;
import com.vellalor.client.activity.PayOrdActivity;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Paying a finished 代驾 or 专车 order on PayOrdActivity, opened with the order node the way the
 * waiting screen opens it at status 7.
 */
public class PayOrdTest extends OrdersBase {
    /**
     * Phone distinct from the other payment test classes, so balances and orders do not mix
     * between them.
     */
    private static final String PHONE = "13800000001";

    /**
     * ordstr carries the node as it stands at open; the last test shows later writes to the node
     * still reach the screen.
     */
    private ActivityController<PayOrdActivity> open(String actionType, String table, String id) {
        Intent intent = new Intent(app, PayOrdActivity.class).putExtra("action_type", actionType)
                .putExtra("order_id", id).putExtra("ordstr", JSON.toJSONString(node(table + "/" + id)));
        ActivityController<PayOrdActivity> controller = Robolectric.buildActivity(PayOrdActivity.class, intent).setup();
        settle(1);
        return controller;
    }

    /**
     * A list rather than one string, so containsAll can require a label and its value as separate
     * texts.
     */
    private static List<String> shown(PayOrdActivity pay) {
        return texts(pay.getWindow().getDecorView());
    }

    @Test
    public void driverOrderFeeLinesFixedCouponAndBalancePay() throws Exception {
        // 100 topped up: 74 minus the 10 yuan coupon is 64, leaving 36.
        String cid = topUpAndSignIn(PHONE, login(PHONE), 100);
        profile("drivers", "501", "王师傅");
        String id = driverOrder(cid, PHONE, "501", 1);
        // Fees add up to the subtotal: 10 waiting + 59 driving + 5 parking = 74. waiting_time is
        // in seconds and appears as 00:01:05.
        write("orders/" + id, "status", "7", "waiting_time", "65", "waiting_charge", "10", "driving_charge", "59",
                "distance", "12.3", "parking_charge", "5", "subtotal", "74");
        PayOrdActivity pay = open("driver", "orders", id).get();
        assertTrue(shown(pay).toString(), shown(pay).containsAll(Arrays.asList("王师傅", "等待时间：", "00:01:05",
                "行驶里程：", "12.3公里", "行驶费用：", "59元", "停车费用：", "5元", "(剩余￥100.00)")));
        // With a sufficient balance, the balance option starts selected.
        assertTrue(pay.findViewById(R.id.payord_payofyue).isSelected());

        tap(pay.findViewById(R.id.payord_coupponsll));
        pickCoupon(pay, "代驾新人券");
        assertTrue(shown(pay).toString(), shown(pay).containsAll(Arrays.asList("￥10", "64.0")));
        // The balance covers all 64, so WeChat is not selected alongside it.
        assertFalse(pay.findViewById(R.id.payord_wx).isSelected());
        tap(pay.findViewById(R.id.recharge_ok));
        waitFor(pay::isFinishing);

        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("36.00", server.balance(PHONE));
        Map<String, String> o = order(PHONE, id);
        assertEquals("1", o.get("online_pay_status"));
        assertEquals("10.00", o.get("voucher_credit"));
        // the completed order's node is removed; the closing screen takes it
        TelteriaSync.getInstance().getReference("orders/" + id).removeValue();
        // Lets the removal reach the screen before the test ends.
        settle(1);
    }

    @Test
    public void carOrderCappedDiscountThenWeChatUnpaidAndPaid() throws Exception {
        // No top-up, so nothing can be paid from the balance.
        String cid = login(PHONE);
        profile("cardrivers", "601", "李师傅");
        String id = carOrder(cid, PHONE, "601");
        write("car_orders/" + id, "status", "7", "waiting_time", "300", "waiting_charge", "2", "driving_charge", "198",
                "distance", "8", "subtotal", "200");
        ActivityController<PayOrdActivity> controller = open("car", "car_orders", id);
        PayOrdActivity pay = controller.get();
        assertTrue(shown(pay).toString(), shown(pay).containsAll(Arrays.asList("李师傅", "00:05:00", "8.0公里")));
        // Pressing pay before any method is chosen only gives a toast.
        tap(pay.findViewById(R.id.recharge_ok));
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());

        // 85折 of 200 would be 30: the coupon takes off its maximum, 20
        tap(pay.findViewById(R.id.payord_coupponsll));
        pickCoupon(pay, "专车85折券");
        assertTrue(shown(pay).toString(), shown(pay).containsAll(Arrays.asList("￥20.0", "180.0")));
        // After the coupon, WeChat is the selected method for the 180.
        assertTrue(pay.findViewById(R.id.payord_wx).isSelected());

        tap(pay.findViewById(R.id.recharge_ok));
        // The WeChat result screen closes by itself once it has answered.
        WXPayEntryActivity answer = weChatAnswer(pay);
        assertTrue(answer.isFinishing());
        // The unpaid answer is handled on resume: the screen stays and the order stays unpaid.
        controller.pause().resume();
        assertFalse(pay.isFinishing());
        assertEquals("0", order(PHONE, id).get("online_pay_status"));

        WXAPIFactory.answerNextPayPaid();
        tap(pay.findViewById(R.id.recharge_ok));
        weChatAnswer(pay);
        controller.pause().resume();
        assertTrue(pay.isFinishing());
        // The flag reads false again once the screen has handled the paid result.
        assertFalse(Constants.wxpayok);
        assertTrue(server.served().contains(URLManager.getZCcharge_for_order3()));
        assertEquals(1, server.confirmPayments(PHONE));
        Map<String, String> o = order(PHONE, id);
        assertEquals("1", o.get("online_pay_status"));
        // The capped 20, not the 30 the discount alone would give, is stored as the coupon amount.
        assertEquals("20.00", o.get("voucher_credit"));
    }

    @Test
    public void driverOrderBalancePartThenAlipay() throws Exception {
        // 50 topped up: against 74 the balance covers 50, leaving 24 for another channel.
        String cid = topUpAndSignIn(PHONE, login(PHONE), 50);
        profile("drivers", "502", "赵师傅");
        String id = driverOrder(cid, PHONE, "502", 1);
        write("orders/" + id, "status", "7", "driving_charge", "74", "distance", "15", "subtotal", "74");
        PayOrdActivity pay = open("driver", "orders", id).get();
        assertTrue(pay.findViewById(R.id.payord_payofyue).isSelected());
        assertTrue(shown(pay).contains("24.0"));
        // the driver adds a parking fee: the balance stays chosen and the rest follows
        write("orders/" + id, "parking_charge", "6", "subtotal", "80");
        assertTrue(pay.findViewById(R.id.payord_payofyue).isSelected());
        // After the parking fee, 80 − 50 = 30 remains.
        assertTrue(shown(pay).toString(), shown(pay).contains("30.0"));
        tap(pay.findViewById(R.id.payord_alipay));

        tap(pay.findViewById(R.id.recharge_ok));
        // The first Alipay payment is not answered as paid, so it fails with a toast and the
        // screen stays.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        PayTask.answerNextPayPaid();
        tap(pay.findViewById(R.id.recharge_ok));
        waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.served().contains(URLManager.getCharge_for_order3()));

        assertEquals(1, server.confirmPayments(PHONE));
        // The whole 50 is taken from the balance, and only the Alipay 30 counts as a confirmed
        // payment.
        assertEquals("0.00", server.balance(PHONE));
        assertEquals("1", order(PHONE, id).get("online_pay_status"));
    }
}
