/*
 * Drives PayPTOrderActivity under Robolectric through three errand payments. Each test first
 * creates the order by posting straight to an order endpoint. It then writes status and amounts
 * into the order's sync node, as the courier side would, and opens the screen with the matching
 * actiontype. Finally it taps through the screen and checks its text, its toasts and the fake
 * server's balance and order record. The screen follows later writes to the node without being
 * reopened: in the first test, a status change alone enables the pay button. send and queue build
 * the request fields and return the new order id taken from the reply.
 */
package com.vellalor.client.pay;

import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellalor.client.R;
import com.vellalor.client.activity.PayPTOrderActivity;
import com.vellalor.client.tools.URLManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an errand on PayPTOrderActivity, opened as the courier order screen and the current
 * orders open it: a 帮我送 once the courier is done ("bws"), and the differences of a
 * 代排队 ("dpddif") and a 帮我买 ("bwmdif").
 */
public class PayErrandTest extends OrdersBase {
    /**
     * Phone the tests sign in with; the server's balance and orders are looked up by it, and each
     * test class in this package uses its own number.
     */
    private static final String PHONE = "13800000002";

    /**
     * The three extras go in under the keys given here. setup() takes the activity through create,
     * start and resume, then settle(1) runs before the controller goes back, so the caller sees
     * the screen after its first round of work.
     */
    private static ActivityController<PayPTOrderActivity> open(String actiontype, String id, String knightId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayPTOrderActivity.class)
                .putExtra("actiontype", actiontype).putExtra("order_id", id).putExtra("knight_id", knightId);
        ActivityController<PayPTOrderActivity> controller = Robolectric.buildActivity(PayPTOrderActivity.class, intent).setup();
        settle(1);
        return controller;
    }

    /**
     * Joins every text under the window into one string, so contains() can match text wherever it
     * sits in the layout, and the same string serves as the assertion message.
     */
    private static String shown(PayPTOrderActivity pay) {
        return texts(pay.getWindow().getDecorView()).toString();
    }

    /** A 帮我送 placed as PTFillInActivity sends it; its id. */
    private static String send(String cid, String knightId) throws Exception {
        // knight_type "1" marks the 帮我送; the other builders here use "2" for 帮我买 and "3" for 代排队.
        // The sender position is the base class's LAT/LNG, and the reply must carry order_id or
        // getString throws.
        return new JSONObject(post(URLManager.getPtXiadanorder(), "knight_type", "1", "is_share_order", "0",
                "remark", "", "order_source", "1", "house_number", "", "good_name", "文件", "good_weight", "2",
                "distance", "8", "sender_name", "张三", "sender_phone", PHONE, "sender_address", "天安门",
                "sender_latitude", "" + LAT, "sender_longitude", "" + LNG, "reciever_name", "李四",
                "reciever_phone", "13800000009", "reciever_address", "北京西站", "reciever_latitude", "39.8946",
                "reciever_longitude", "116.3223", "c_id", cid, "knight_id", knightId, "real_weight", "0"))
                .getString("order_id");
    }

    /** A 代排队 of an hour at 20 yuan for the courier, created as PayPTOrderActivity ("dpd") sends it to the url with its payment fields; its id. */
    private static String queue(String url, String cid, String knightId, String... payment) throws Exception {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // addAll below would throw UnsupportedOperationException on it. list_time is 3600 seconds,
        // the hour the 20 yuan covers.
        List<String> f = new ArrayList<>(Arrays.asList("knight_type", "3", "is_share_order", "0", "remark", "",
                "order_source", "1", "house_number", "", "subtotal", "20", "front_money", "20", "list_content", "挂号",
                "list_time", "3600", "sender_name", "张三", "list_phone", PHONE, "list_address", "北京协和医院",
                "list_latitude", "39.9127", "list_longitude", "116.4176", "c_id", cid, "knight_id", knightId));
        // The caller's payment pairs come last, so the same base fields serve both the Alipay
        // endpoint and the balance endpoint.
        f.addAll(Arrays.asList(payment));
        // post takes alternating key and value strings, so f must hold an even number of entries.
        return new JSONObject(post(url, f.toArray(new String[0]))).getString("order_id");
    }

    @Test
    public void sendPaidFromBalanceWithCouponOnceCourierIsDone() throws Exception {
        // 200 topped up before sign-in: paying 20 with a 5 yuan coupon leaves 200 − 15 = 185,
        // which is checked at the end.
        String cid = topUpAndSignIn(PHONE, login(PHONE), 200);
        profile("knights", "701", "小王");
        String id = send(cid, "701");
        // Status 6 means the courier has not yet confirmed the amount; the screen opens with the
        // pay button disabled and says so in a toast.
        write("knight_orders/" + id, "status", "6");
        PayPTOrderActivity pay = open("bws", id, "701").get();
        View gotopay = pay.findViewById(R.id.payord_gotopay);
        assertFalse(gotopay.isEnabled());
        assertEquals("等待配送员确认金额", ShadowToast.getTextOfLatestToast());

        // Only the node is written here; the already open screen enables the button by itself.
        write("knight_orders/" + id, "status", "7");
        assertTrue(gotopay.isEnabled());
        assertTrue(shown(pay), shown(pay).contains("总价：20.0元"));
        assertTrue(pay.findViewById(R.id.payord_yue).isSelected());
        tap(pay.findViewById(R.id.ll_select_coupon));
        pickCoupon(pay, "跑腿新人券");
        // 20 minus the 5 yuan coupon leaves 15 to pay from the balance.
        assertTrue(shown(pay), shown(pay).contains("￥5.0") && shown(pay).contains("实付：￥15.0"));
        tap(gotopay);
        // The screen finishing is the sign that payment went through; the server checks follow.
        waitFor(pay::isFinishing);

        assertEquals("185.00", server.balance(PHONE));
        Map<String, String> o = order(PHONE, id);
        assertEquals("1", o.get("online_pay_status"));
        assertEquals("5.00", o.get("voucher_credit"));
    }

    @Test
    public void sendOfFourYuanAfterAQueueDifferenceLeftUnpaidIsPaidOnline() throws Exception {
        // No top-up here, so the balance is 0 and both payments below go through a third-party
        // channel.
        String cid = login(PHONE);
        profile("knights", "704", "小赵");
        // 代排队 created with its Alipay payment, as PayPTOrderActivity ("dpd") sends it
        String queue = queue(URLManager.getPtcharge_for_create_list(), cid, "704", "pay_style", "2", "amount", "20",
                "balance", "0", "voucher_id", "0", "voucher_credit", "0.0");
        // The 代排队's own Alipay payment is counted once by the fake server.
        assertEquals(1, server.confirmPayments(PHONE));
        // The charge rises from 20 to 30, so the difference shown below is 30 − 20 = 10.
        write("knight_orders/" + queue, "status", "7", "knight_charge", "30", "subtotal", "30");
        PayPTOrderActivity difference = open("dpddif", queue, "704").get();
        assertTrue(shown(difference), shown(difference).contains("￥10.0"));
        // Leaves the screen without paying, so the queue's 10 yuan difference stays open while the
        // next order is paid.
        tap(difference.findViewById(R.id.payorder_back));

        // the courier settles a 帮我送 at 4 yuan: 4 is asked, not the other order's difference
        String id = send(cid, "704");
        write("knight_orders/" + id, "status", "7", "subtotal", "4");
        PayPTOrderActivity pay = open("bws", id, "704").get();
        // The screen for the new order shows only its own 4 yuan; the earlier order's 10.0 must
        // not appear anywhere.
        assertTrue(shown(pay), shown(pay).contains("￥4.0") && !shown(pay).contains("10.0"));
        tap(pay.findViewById(R.id.payord_gotopay));
        weChatAnswer(pay);
        // Passes only if the customersv3 form of the charge-for-order path was requested.
        assertTrue(server.served().contains(URLManager.getPTCharge_for_order().replace("customersv2", "customersv3")));
    }

    @Test
    public void queueOvertimeDifferenceFromBalanceWritesItsStatus() throws Exception {
        // 25 topped up; the 20 yuan front money from the balance leaves 5 on the server.
        String cid = topUpAndSignIn(PHONE, login(PHONE), 25);
        profile("knights", "702", "小张");
        // 代排队 created with its front money, as PayPTOrderActivity ("dpd") sends it
        String id = queue(URLManager.getPtbalance_pay_create_list(), cid, "702", "balance", "20", "voucher_id", "0",
                "voucher_credit", "0.0");
        // the queue ran an hour over: the courier's app raises the charge
        write("knight_orders/" + id, "status", "7", "knight_charge", "30", "subtotal", "30");
        PayPTOrderActivity pay = open("dpddif", id, "702").get();
        // 30 charged minus the 20 already paid gives 10.
        assertTrue(shown(pay), shown(pay).contains("￥10.0"));

        tap(pay.findViewById(R.id.ll_select_coupon));
        // A difference payment refuses coupons with a toast, and no picker screen is started.
        assertEquals("补差价无法使用优惠券", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // the balance shown is the one at sign-in; the server holds 5 and refuses
        tap(pay.findViewById(R.id.payord_gotopay));
        // The refusal arrives asynchronously as a toast, so the test waits for it.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // A refused payment leaves the order's difference status at "0".
        assertEquals("0", node("knight_orders/" + id + "/price_difference_status"));

        // 5 + 10 = 15 on the server, enough for the 10 yuan difference, which leaves the 5 checked
        // below.
        topUp(PHONE, cid, 10);
        tap(pay.findViewById(R.id.payord_gotopay));
        waitFor(pay::isFinishing);

        assertEquals("1", node("knight_orders/" + id + "/price_difference_status"));
        assertEquals("5.00", server.balance(PHONE));
    }

    @Test
    public void buyDifferenceThroughWeChatWithNoBalance() throws Exception {
        String cid = login(PHONE);
        profile("knights", "703", "小李");
        // 帮我买 created with its Alipay payment, as PayPTOrderActivity ("bwm") sends it
        String reply = post(URLManager.getPtcharge_for_create_order(), "knight_type", "2", "is_share_order", "0",
                "remark", "", "order_source", "1", "subtotal", "37", "good_name", "药品", "good_weight", "2",
                "good_charge", "25", "distance", "2", "buy_address", "同仁堂", "buy_latitude", "39.9000",
                "buy_longitude", "116.4000", "reciever_address", "天安门", "reciever_latitude", "" + LAT,
                "reciever_longitude", "" + LNG, "c_id", cid, "knight_id", "703", "pay_style", "2", "amount", "37",
                "balance", "0", "voucher_id", "0", "voucher_credit", "0.0", "real_weight", "0");
        // The reply's order_id identifies the 帮我买; subtotal 37 is 25 for the goods plus the
        // delivery fee.
        String id = new JSONObject(reply).getString("order_id");
        // The Alipay payment for the order itself is counted here.
        assertEquals(1, server.confirmPayments(PHONE));
        // the goods cost more: the courier's app asks for the difference
        write("knight_orders/" + id, "status", "6", "price_difference", "12.5");
        ActivityController<PayPTOrderActivity> controller = open("bwmdif", id, "703");
        PayPTOrderActivity pay = controller.get();
        // With a zero balance, the balance option is shown but not selected, and WeChat is
        // preselected.
        assertTrue(shown(pay), shown(pay).contains("(剩余￥0.0)"));
        assertFalse(pay.findViewById(R.id.payord_yue).isSelected());
        assertTrue(pay.findViewById(R.id.payord_payofwx).isSelected());

        // Without this, the WeChat stub reports the payment as not paid.
        WXAPIFactory.answerNextPayPaid();
        tap(pay.findViewById(R.id.payord_gotopay));
        weChatAnswer(pay);
        // The paid result is acted on when the screen resumes, and only then does it finish.
        controller.pause().resume();
        assertTrue(pay.isFinishing());
        assertTrue(server.served().contains(URLManager.getPTcharge_for_difference3()));

        // Again 1: the difference payment is counted on its own, apart from the order's payment
        // checked earlier.
        assertEquals(1, server.confirmPayments(PHONE));
        assertEquals("1", node("knight_orders/" + id + "/price_difference_status"));
    }
}
