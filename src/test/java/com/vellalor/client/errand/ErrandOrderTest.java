/*
 * Exercises the errand forms opened from the home screen against the test server. Couriers go
 * online at set distances, and each form is filled by helpers that answer its place pickers. Each
 * test checks which courier the order goes to, its price, and whether it is published under
 * knight_orders. 帮我送 orders are created when the form is submitted, while 帮我买 and 代排队 pass through
 * PayPTOrderActivity. They are paid from the balance or through a WeChat answer the test sets. The
 * couriers on the home map are read back from the map markers' titles.
 */
package com.vellalor.client.errand;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.telteria.client.TelteriaSync;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellalor.client.R;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.PTFillInActivity;
import com.vellalor.client.activity.PayPTOrderActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.wxapi.WXPayEntryActivity;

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

/** 跑腿 from the home screen: 帮我送 is placed at once, 帮我买 and 代排队 are paid as they are created. */
public class ErrandOrderTest extends ErrandTestBase {

    /** The 帮我送 form filled in as a user does; the share toggle is left as the form opens it. */
    private static PTFillInActivity sendForm(MainActivity main, String weight) {
        // 帮我送 is found by its visible text, so the home screen must show that exact label.
        click(root(main), "帮我送");
        PTFillInActivity fill = next(main, PTFillInActivity.class);
        type(fill, R.id.fillin_goodname, "文件");
        type(fill, R.id.fillin_sendname, "王先生");
        click(fill, R.id.fillin_goodfromchoose);
        // Request code 1 answers the pickup picker and 2 the delivery one; the two places are
        // 0.055 degrees of longitude apart at the same latitude.
        pickPlace(fill, 1, "王府井", LAT + 0.01, LNG + 0.005);
        type(fill, R.id.fillin_receivename, "赵女士");
        type(fill, R.id.fillin_receivephone, "13912345678");
        click(fill, R.id.fillin_goodtochoose);
        pickPlace(fill, 2, "国贸", LAT + 0.01, LNG + 0.06);
        type(fill, R.id.fillin_weight, weight);
        return fill;
    }

    /** The couriers the home map shows, nearest first. */
    private static List<String> couriersOnMap(MainActivity main) {
        List<String> ids = new ArrayList<>();
        for (Marker m : ((TextureMapView) main.findViewById(R.id.pt_mapView)).getMap().getMapScreenMarkers()) {
            // Only courier markers have a JSON object as their title; markers with no title or
            // with plain text are skipped.
            if (m.getTitle() != null && m.getTitle().startsWith("{")) {
                ids.add(JSON.parseObject(m.getTitle()).getString("id"));
            }
        }
        return ids;
    }

    /** The 代排队 form filled in: a 90-minute queue. */
    private static PTFillInActivity queueForm(MainActivity main) {
        click(root(main), "代排队");
        PTFillInActivity fill = next(main, PTFillInActivity.class);
        type(fill, R.id.fillin_sendname, "王先生");
        click(fill, R.id.fillin_goodtochoose);
        // The queue form has no pickup place, so only the destination picker (request code 2) is
        // answered.
        pickPlace(fill, 2, "协和医院", LAT + 0.01, LNG + 0.02);
        type(fill, R.id.fillin_pdcontent, "挂号");
        type(fill, R.id.fillin_time, "90");
        return fill;
    }

    /** The 帮我买 form filled in: 6 kg of goods for 30 yuan. */
    private static PTFillInActivity buyForm(MainActivity main) {
        click(root(main), "帮我买");
        PTFillInActivity fill = next(main, PTFillInActivity.class);
        type(fill, R.id.fillin_goodname, "矿泉水");
        click(fill, R.id.fillin_goodfromchoose);
        pickPlace(fill, 1, "超市", LAT + 0.01, LNG + 0.005);
        type(fill, R.id.fillin_receivename, "赵女士");
        type(fill, R.id.fillin_receivephone, "13912345678");
        click(fill, R.id.fillin_goodtochoose);
        pickPlace(fill, 2, "国贸", LAT + 0.01, LNG + 0.06);
        type(fill, R.id.fillin_weight, "6");
        type(fill, R.id.fillin_jiage, "30");
        return fill;
    }

    private Map<String, String> lastOrder(String phone) {
        List<Map<String, String>> orders = server.orders(phone);
        // Null when the phone has no orders yet, so a test can assert that nothing was created.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    @Test
    public void sendGoesToTheNearestCourierThatTakesIt() throws Exception {
        String phone = "13800000021";
        login(phone);
        // Which courier takes the order follows from the last three values. 31 refuses shared
        // orders and 32 has only 3 kg left, so the 8 kg shared order goes to 33 and the unshared
        // one to the nearest courier, 31.
        onlineKnight("31", "张骑手", LAT + 0.004, LNG, "0", "2", "20");  // nearest: no shared orders
        onlineKnight("32", "李骑手", LAT + 0.008, LNG, "1", "17", "20"); // room for 3 kg only
        onlineKnight("33", "周骑手", LAT + 0.02, LNG, "2", "0", "50");
        onlineKnight("34", "吴骑手", LAT + 0.1, LNG, "2", "0", "50");     // 11 km off: not near
        MainActivity main = home();
        assertEquals(Arrays.asList("31", "32", "33"), couriersOnMap(main));

        PTFillInActivity fill = sendForm(main, "8");
        assertTrue(fill.findViewById(R.id.fillin_canpindan).isSelected());
        assertTrue(texts(root(fill)).contains("合计:￥14.0")); // share table: 8 + 2 km x 1.5 + 3 kg x 1
        // A seven-digit receiver phone is refused with a toast, and no order reaches the server.
        type(fill, R.id.fillin_receivephone, "1391234");
        click(fill, R.id.fillin_xiadan);
        assertEquals("收货人电话输入不正确", ShadowToast.getTextOfLatestToast());
        assertNull(lastOrder(phone));

        type(fill, R.id.fillin_receivephone, "13912345678");
        click(fill, R.id.fillin_xiadan);
        WaitingDriverActivity wait = started(fill, WaitingDriverActivity.class);
        settle(1);
        assertTrue(fill.isFinishing());
        assertTrue(texts(root(wait)).contains("正在为您寻找配送员"));
        Map<String, String> shared = lastOrder(phone);
        assertEquals("33", shared.get("knight_id"));
        assertEquals("1", shared.get("is_share_order"));
        assertEquals("14.00", shared.get("subtotal"));
        assertEquals("1", shared.get("status"));
        // The published node holds the coordinates as strings, String.valueOf of the doubles the
        // picker returned, and knight_type 1 for 帮我送.
        Map<?, ?> node = (Map<?, ?>) node("knight_orders/" + shared.get("id"));
        assertEquals("1", node.get("knight_type"));
        assertEquals(String.valueOf(LAT + 0.01), node.get("sender_lat"));
        assertEquals(String.valueOf(LNG + 0.06), node.get("reciever_lng"));

        // the same errand not shared: the normal table, and the nearest courier takes it
        fill = sendForm(main, "8");
        click(fill, R.id.fillin_canpindan);
        assertFalse(fill.findViewById(R.id.fillin_canpindan).isSelected());
        assertTrue(texts(root(fill)).contains("合计:￥17.0")); // normal table: 10 + 2 km x 2 + 3 kg x 1
        click(fill, R.id.fillin_xiadan);
        started(fill, WaitingDriverActivity.class);
        Map<String, String> single = lastOrder(phone);
        assertEquals("31", single.get("knight_id"));
        assertEquals("0", single.get("is_share_order"));
        assertEquals("17.00", single.get("subtotal"));

        // a courier going off line leaves the map
        TelteriaSync.getInstance().getReference("knights_online_kuaibangzhushou/31").removeValue();
        settle(1);
        assertEquals(Arrays.asList("32", "33"), couriersOnMap(main));
    }

    @Test
    public void noCourierWithRoomShowsTheHotlineDialog() throws Exception {
        String phone = "13800000022";
        login(phone);
        // 41 has 2 kg left and 42 has 5 kg, so an 8 kg errand fits neither, even though both take
        // shared orders.
        onlineKnight("41", "张骑手", LAT + 0.004, LNG, "2", "18", "20");
        onlineKnight("42", "李骑手", LAT + 0.008, LNG, "2", "45", "50");
        MainActivity main = home();
        PTFillInActivity fill = sendForm(main, "8");
        click(fill, R.id.fillin_xiadan);
        assertEquals("附近没有配送员", ShadowToast.getTextOfLatestToast());
        // The form stays open with no order created, and the dialog's second text carries the
        // apology.
        assertTrue(texts(dialog()).get(1).startsWith("对不起，您的附近没有符合要求的配送员。"));
        assertFalse(fill.isFinishing());
        assertNull(lastOrder(phone));
    }

    /** The device moves 6.7 km: the location button shows the couriers around its new place only. */
    @Test
    public void theLocationButtonShowsTheCouriersWhereTheDeviceIsNow() throws Exception {
        onlineKnight("71", "张骑手", LAT + 0.004, LNG, "2", "0", "20");
        // 70 is nearer than 71 but must not get a marker.
        position("knights_online_kuaibangzhushou", "70", LAT + 0.002, LNG); // no courier record yet
        onlineKnight("72", "李骑手", LAT + 0.064, LNG, "2", "0", "20");
        MainActivity main = home();
        assertEquals(Arrays.asList("71"), couriersOnMap(main));

        // After the fix at LAT + 0.06, courier 72 is 0.004 degrees (about 0.4 km) away and 71
        // about 6.2 km, so only 72 counts as near; the map is read after the location button is
        // tapped.
        giveFix(LAT + 0.06, LNG);
        settle(1);
        click(main, R.id.pt_location);
        settle(1);
        assertEquals(Arrays.asList("72"), couriersOnMap(main));
    }

    @Test
    public void buyIsCreatedWhenPaidFromTheBalance() throws Exception {
        String phone = "13800000023";
        String cid = login(phone);
        topUp(phone, cid, 100);
        // 51 takes no shared orders, so the errand goes to 52 although 51 is nearer.
        onlineKnight("51", "张骑手", LAT + 0.004, LNG, "0", "0", "20");
        onlineKnight("52", "李骑手", LAT + 0.008, LNG, "2", "0", "20");
        MainActivity main = home();

        PTFillInActivity fill = buyForm(main);
        click(fill, R.id.fillin_xiadan);

        PayPTOrderActivity pay = next(fill, PayPTOrderActivity.class);
        assertTrue(pay.findViewById(R.id.payord_yue).isSelected());
        // No order exists until the pay button is tapped; paying creates it.
        assertNull(lastOrder(phone));
        click(pay, R.id.payord_gotopay);
        WaitingDriverActivity wait = started(pay, WaitingDriverActivity.class);
        assertTrue(pay.isFinishing());
        assertTrue(fill.isFinishing());
        Map<String, String> order = lastOrder(phone);
        assertEquals(order.get("id"), wait.getIntent().getStringExtra("order_id"));
        assertEquals("2", order.get("knight_type"));
        assertEquals("52", order.get("knight_id"));
        assertEquals("1", order.get("online_pay_status"));
        // share table: 10 + 2 km x 1.5 + 1 kg x 1, plus the goods
        assertEquals("44.00", order.get("subtotal"));
        // The fee of 14 plus 30 for the goods is 44, and 100 minus 44 leaves 56.00.
        assertEquals("56.00", server.balance(phone));
        assertEquals("1", ((Map<?, ?>) node("knight_orders/" + order.get("id"))).get("status"));
    }

    @Test
    public void buyPaidByWeChatGoesToTheThirdPartyEndpoint() throws Exception {
        login("13800000026");
        onlineKnight("53", "王骑手", LAT + 0.004, LNG, "2", "0", "20");
        PTFillInActivity fill = buyForm(home());
        click(fill, R.id.fillin_xiadan);
        payByWeChatUnpaid(Robolectric.buildActivity(PayPTOrderActivity.class, shadowOf(fill).getNextStartedActivity()).setup(), R.id.payord_gotopay);
        // The WeChat path of 帮我买 calls the create_order3 endpoint and not the plain create_order
        // one, even though the payment is never confirmed.
        assertTrue(server.served().contains(URLManager.getPtcharge_for_create_order3()));
        assertFalse(server.served().contains(URLManager.getPtcharge_for_create_order()));
    }

    @Test
    public void queuePaidByWeChatIsNotSentWhenUnpaid() throws Exception {
        String phone = "13800000024";
        login(phone);
        onlineKnight("61", "张骑手", LAT + 0.004, LNG, "2", "0", "20");
        MainActivity main = home();

        PTFillInActivity fill = queueForm(main);
        // 90 minutes is the first hour at 20 plus one half hour at 10, giving 30.
        assertEquals("￥30.0", textOf(fill, R.id.fillin_pdjiage)); // 20 for the first hour, 10 per half hour on
        click(fill, R.id.fillin_xiadan);

        ActivityController<PayPTOrderActivity> payScreen =
                Robolectric.buildActivity(PayPTOrderActivity.class, shadowOf(fill).getNextStartedActivity()).setup();
        PayPTOrderActivity pay = payScreen.get();
        // No balance was topped up in this test, and the pay screen opens with WeChat selected.
        assertTrue(pay.findViewById(R.id.payord_payofwx).isSelected());
        payByWeChatUnpaid(payScreen, R.id.payord_gotopay);
        Map<String, String> order = lastOrder(phone);
        assertEquals("3", order.get("knight_type"));
        assertEquals("30.00", order.get("front_money"));
        // The order exists on the server with 30.00 front money, but nothing is published for
        // couriers while it is unpaid.
        assertNull(node("knight_orders/" + order.get("id")));
    }

    @Test
    public void queuePaidByWeChatWaitsForTheCourier() throws Exception {
        String phone = "13800000025";
        login(phone);
        onlineKnight("62", "李骑手", LAT + 0.004, LNG, "2", "0", "20");
        MainActivity main = home();
        PTFillInActivity fill = queueForm(main);
        click(fill, R.id.fillin_xiadan);
        ActivityController<PayPTOrderActivity> payScreen =
                Robolectric.buildActivity(PayPTOrderActivity.class, shadowOf(fill).getNextStartedActivity()).setup();
        PayPTOrderActivity pay = payScreen.get();
        // Sets the next WeChat answer to paid, the counterpart of the flow in payByWeChatUnpaid.
        WXAPIFactory.answerNextPayPaid();
        click(pay, R.id.payord_gotopay);
        // The pay screen is paused while the WeChat answer screen runs and the server confirms the
        // payment; it is resumed only after that, as on returning from WeChat, and the waiting
        // screen is looked for after the resume.
        payScreen.pause();
        started(pay, WXPayEntryActivity.class);
        server.confirmPayments(phone);
        payScreen.resume();
        WaitingDriverActivity wait = next(pay, WaitingDriverActivity.class);
        settle(1);
        assertFalse(wait.isFinishing());
        assertTrue(pay.isFinishing());
        Map<String, String> order = lastOrder(phone);
        assertEquals(order.get("id"), wait.getIntent().getStringExtra("order_id"));
        assertEquals("62", order.get("knight_id"));
        // Once paid, the published node carries online_pay_status 1.
        assertEquals("1", ((Map<?, ?>) node("knight_orders/" + order.get("id"))).get("online_pay_status"));
    }
}
