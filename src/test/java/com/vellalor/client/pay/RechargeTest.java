/*
 * Walks the top-up path from the account screen, where tapping 余额 starts RechargeActivity. Its
 * intent is captured and launched by hand. An amount below 10 is refused before anything is
 * started. A WeChat top-up left unpaid changes nothing, a paid one credits 20, and an Alipay
 * top-up of 30 takes the balance to 50. Each step is checked both on the screen and on the fake
 * server.
 */
package com.vellalor.client.pay;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellalor.client.R;
import com.vellalor.client.activity.MyCompreActivity;
import com.vellalor.client.activity.RechargeActivity;
import com.vellalor.client.tools.URLManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topping up the balance: drawer 账户 → 余额 → RechargeActivity, through WeChat and Alipay. */
public class RechargeTest extends OrdersBase {
    /**
     * Own phone, so this account starts at a 0.00 balance.
     */
    private static final String PHONE = "13800000003";

    @Test
    public void topUpRefusesBelowMinimumThenWeChatAndAlipay() throws Exception {
        login(PHONE);
        MyCompreActivity account = Robolectric.buildActivity(MyCompreActivity.class,
                new Intent(app, MyCompreActivity.class).putExtra("actiontype", "myacc")).setup().get();
        tap(account.findViewById(R.id.mycompre_balance));
        // Robolectric only records the started intent, so the test builds RechargeActivity from it
        // itself.
        Intent intent = shadowOf(account).getNextStartedActivity();
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
        RechargeActivity recharge = controller.get();
        TextView balance = recharge.findViewById(R.id.recharge_yue);
        EditText money = recharge.findViewById(R.id.recharge_money);
        assertEquals("0.00", balance.getText().toString());

        money.setText("5");
        tap(recharge.findViewById(R.id.recharge_ok));
        assertEquals("最低充值10元!", ShadowToast.getTextOfLatestToast());
        // A refused amount starts no activity.
        assertNull(shadowOf(recharge).getNextStartedActivity());

        // WeChat (chosen at the start): the first payment is left unpaid, the second is paid
        money.setText("20");
        tap(recharge.findViewById(R.id.recharge_ok));
        weChatAnswer(recharge);
        // The WeChat answer is handled on resume; unpaid leaves the shown balance at 0.00.
        controller.pause().resume();
        assertEquals("0.00", balance.getText().toString());
        WXAPIFactory.answerNextPayPaid();
        tap(recharge.findViewById(R.id.recharge_ok));
        weChatAnswer(recharge);
        controller.pause().resume();
        // The paid 20 shows after resume without reopening the screen.
        assertEquals("20.00", balance.getText().toString());
        // this app's top-ups go to the endpoint with the third-party channels
        assertTrue(server.served().contains(URLManager.getCharge3()));
        // Only the paid WeChat payment is counted, not the unpaid one.
        assertEquals(1, server.confirmPayments(PHONE));
        assertEquals("20.00", server.balance(PHONE));

        tap(recharge.findViewById(R.id.recharge_alipay));
        // The method is switched before the amount is entered; the amount field keeps its last
        // value until then.
        money.setText("30");
        PayTask.answerNextPayPaid();
        tap(recharge.findViewById(R.id.recharge_ok));
        // The Alipay path reports success by a toast, so the test waits for that instead of a
        // resume.
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 20 + 30 = 50, both on screen and on the server.
        assertEquals("50.00", balance.getText().toString());
        assertEquals(1, server.confirmPayments(PHONE));
        assertEquals("50.00", server.balance(PHONE));
    }
}
