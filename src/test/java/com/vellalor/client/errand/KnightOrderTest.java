/*
 * Drives a courier errand order from the moment a knight accepts it. Each test logs a customer in,
 * puts a knight online and places an errand, and most tests top up a balance first. The tests then
 * write status and price fields into the order node so the screens react. accepted() turns the
 * waiting screen into KnightOrderActivity by writing status 2, and reopened() builds that screen
 * from an order_id extra alone. steps() reads the three timeline markers as one boolean array.
 * Writes that call for payment finish the order screen and start PayPTOrderActivity with an
 * actiontype extra; the finished screen keeps its last timeline, so the tests reopen it to follow
 * the order further.
 */
package com.vellalor.client.errand;

import android.content.Intent;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.vellalor.client.R;
import com.vellalor.client.activity.KnightOrderActivity;
import com.vellalor.client.activity.KnightWhereActivity;
import com.vellalor.client.activity.PayPTOrderActivity;
import com.vellalor.client.activity.WaitingDriverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A courier order followed from acceptance: the timeline per knight_type, the payment jumps, tracking, cancel. */
public class KnightOrderTest extends ErrandTestBase {

    /**
     * Status 2 in the order node is what moves the waiting screen on. The test expects the waiting
     * screen to finish, and hands back the KnightOrderActivity it started after one settle, so the
     * first data is already shown.
     */
    private static KnightOrderActivity accepted(String orderId) {
        WaitingDriverActivity wait = waiting(orderId);
        write("knight_orders/" + orderId, "status", "2");
        KnightOrderActivity order = started(wait, KnightOrderActivity.class);
        settle(1);
        assertTrue(wait.isFinishing());
        return order;
    }

    /** The errand screen as 当前订单 opens it. */
    private static KnightOrderActivity reopened(String orderId) {
        // Only order_id is passed, so everything else must come from the order node. setup() runs
        // the screen through to resumed, and settle(1) lets the first read arrive before callers
        // assert.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnightOrderActivity.class)
                .putExtra("order_id", orderId);
        KnightOrderActivity order = Robolectric.buildActivity(KnightOrderActivity.class, intent).setup().get();
        settle(1);
        return order;
    }

    /**
     * The order is fixed as the first, middle and last timeline marker. For example, {true, true,
     * false} is what a reopened screen shows once the courier is past the first step but not
     * finished.
     */
    private static boolean[] steps(KnightOrderActivity order) {
        return new boolean[]{order.findViewById(R.id.ddxq_jd).isSelected(), order.findViewById(R.id.ddxq_ps).isSelected(),
                order.findViewById(R.id.ddxq_over).isSelected()};
    }

    /**
     * Kind "1" errand. Status 2 shows the first step, status 6 sends the customer to pay with
     * actiontype bws, paying moves the status to 8, and status 10 on a reopened screen lights all
     * three steps while the screen stays open.
     */
    @Test
    public void sendIsFollowedPaidOnArrivalAndTracked() throws Exception {
        String phone = "13800000031";
        String cid = login(phone);
        topUp(phone, cid, 50);
        onlineKnight("71", "张骑手", LAT + 0.004, LNG, "2", "0", "20");
        home();
        String id = placeErrand(cid, phone, "1", "71");
        // The time field shows only the clock part of this value, as the assertion below checks.
        write("knight_orders/" + id, "created_at", "2018-05-01 12:34:56"); // the order as the backend keeps it, placed earlier

        KnightOrderActivity order = accepted(id);
        // The courier is placed apart from both order points, so the tracking map shows a third,
        // distinct pin.
        courierAt("71", LAT + 0.02, LNG + 0.005);
        assertEquals("订单号:" + id, textOf(order, R.id.ddxq_id));
        assertEquals("12:34:56", textOf(order, R.id.ddxq_jdsj));
        assertArrayEquals(new boolean[]{true, false, false}, steps(order));
        // Only the start of the estimate is checked; the 3 minutes follow from the courier's
        // offset at this point.
        assertTrue(textOf(order, R.id.ddxq_jdmsg).startsWith("预计3分钟后到达"));

        // 订单跟踪: the pick-up and delivery pins and the courier, who moves on
        order.findViewById(R.id.ddxq_ddgz).performClick();
        KnightWhereActivity where = next(order, KnightWhereActivity.class);
        settle(1);
        // Pins compare as strings from at(), so each expected point is built with the same double
        // arithmetic the order uses.
        List<String> pins = pins(where);
        assertTrue(pins.contains(at(LAT + 0.01, LNG + 0.005)));
        assertTrue(pins.contains(at(LAT + 0.01, LNG + 0.06)));
        assertTrue(pins.contains(at(LAT + 0.02, LNG + 0.005)));
        // Moving the courier must move the existing marker rather than add one: the map still
        // holds exactly three.
        courierAt("71", LAT + 0.012, LNG + 0.005);
        pins = pins(where);
        assertEquals(3, pins.size());
        assertTrue(pins.contains(at(LAT + 0.012, LNG + 0.005)));

        // the courier has the goods: the customer pays before delivery
        write("knight_orders/" + id, "status", "6");
        PayPTOrderActivity pay = next(order, PayPTOrderActivity.class);
        assertTrue(order.isFinishing());
        assertEquals("bws", pay.getIntent().getStringExtra("actiontype"));
        settle(1);
        // With status 6 alone the pay button stays disabled. Writing 7 enables it on the open
        // screen with no further settle.
        assertFalse(pay.findViewById(R.id.payord_gotopay).isEnabled());
        write("knight_orders/" + id, "status", "7");
        assertTrue(pay.findViewById(R.id.payord_gotopay).isEnabled());
        click(pay, R.id.payord_gotopay);
        waitFor(pay::isFinishing);
        // Paying sets the order to 8 and takes 15 from the 50 topped up, leaving 35.00.
        assertEquals("8", order(phone, id).get("status"));
        assertEquals("35.00", server.balance(phone));
        assertArrayEquals(new boolean[]{true, false, false}, steps(order)); // the closed screen follows no more

        // A fresh screen is needed because the finished one no longer follows the node.
        order = reopened(id);
        assertArrayEquals(new boolean[]{true, true, false}, steps(order));
        assertTrue(textOf(order, R.id.ddxq_jdmsg).contains("分钟内到达"));
        write("knight_orders/" + id, "status", "10");
        assertArrayEquals(new boolean[]{true, true, true}, steps(order));
        List<String> shown = texts(root(order));
        assertTrue(shown.contains("帮我送"));
        assertTrue(shown.contains("物品名称:文件"));
        assertTrue(shown.contains("支付方式:在线支付"));
        assertFalse(order.isFinishing());
    }

    /** The markers on the tracking map, as "lat,lng". */
    static List<String> pins(KnightWhereActivity where) {
        // Every marker on the map screen is read, so the list holds the courier pin as well as the
        // two order points.
        List<String> out = new ArrayList<>();
        for (Marker m : ((MapView) where.findViewById(R.id.kwmapView)).getMap().getMapScreenMarkers()) {
            out.add(at(m.getPosition().latitude, m.getPosition().longitude));
        }
        return out;
    }

    static String at(double lat, double lng) {
        // Plain double concatenation, so LAT + 0.01 and a rounded literal of the same point can
        // give different strings.
        return lat + "," + lng;
    }

    /**
     * Kind "2" purchase errand, paid upfront from 150, which leaves 45. A price_difference write
     * opens payment with bwmdif, and paying 12.5 leaves 32.50. Unlike the send case, status 10
     * closes the reopened screen.
     */
    @Test
    public void buyAsksForThePriceDifferenceAndShowsTheSummary() throws Exception {
        String phone = "13800000032";
        String cid = login(phone);
        topUp(phone, cid, 150);
        onlineKnight("72", "李骑手", LAT + 0.004, LNG, "2", "0", "20");
        home();
        String id = placeErrand(cid, phone, "2", "72", "balance", "105", "good_charge", "88",
                "buy_address", "超市", "buy_latitude", "" + (LAT + 0.01), "buy_longitude", "" + (LNG + 0.005));
        assertEquals("45.00", server.balance(phone)); // 12 + 2 km x 2 + 1 kg x 1, and the goods

        KnightOrderActivity order = accepted(id);
        assertTrue(textOf(order, R.id.ddxq_jdmsg).endsWith("分钟后到达指定购买地点\n"));
        // the goods cost more than the customer said: the courier asks for the difference
        write("knight_orders/" + id, "price_difference", "12.5");
        PayPTOrderActivity pay = next(order, PayPTOrderActivity.class);
        assertEquals("bwmdif", pay.getIntent().getStringExtra("actiontype"));
        assertTrue(order.isFinishing());
        settle(1);
        assertTrue(texts(root(pay)).contains("差价：￥12.5"));
        click(pay, R.id.payord_gotopay);
        waitFor(pay::isFinishing);
        assertEquals("32.50", server.balance(phone));
        // price_difference_status 1 is how the node records that the difference was paid.
        assertEquals("1", ((Map<?, ?>) node("knight_orders/" + id)).get("price_difference_status"));

        // Status 7 no longer reaches the closed screen; only the reopened one shows the middle
        // step.
        write("knight_orders/" + id, "status", "7");
        assertArrayEquals(new boolean[]{true, false, false}, steps(order)); // the closed screen follows no more
        order = reopened(id);
        assertArrayEquals(new boolean[]{true, true, false}, steps(order));
        assertTrue(textOf(order, R.id.ddxq_jdmsg).endsWith("分钟内到达收货地点\n"));
        write("knight_orders/" + id, "status", "8");
        assertArrayEquals(new boolean[]{true, true, true}, steps(order));
        // Status 8 brings an arrival toast, while the payment line still reads as unpaid.
        assertEquals("配送员已到达,请查验货品！", ShadowToast.getTextOfLatestToast());
        assertEquals("物品价格:88元", textOf(order, R.id.ddxq_good_money));
        assertEquals("支付方式:待支付", textOf(order, R.id.ddxq_orderpayfor));
        assertFalse(order.isFinishing());
        write("knight_orders/" + id, "status", "10");
        assertTrue(order.isFinishing());
    }

    /**
     * Kind "3" queue errand. list_time 5400 seconds was prepaid at 30, leaving 70 of 100. A
     * knight_charge of 40 at status 7 opens payment with dpddif for the 10 still owed, leaving 60,
     * and the order ends at status 8.
     */
    @Test
    public void queueOvertimeAsksForTheDifference() throws Exception {
        String phone = "13800000033";
        String cid = login(phone);
        topUp(phone, cid, 100);
        onlineKnight("73", "周骑手", LAT + 0.004, LNG, "2", "0", "20");
        home();
        String id = placeErrand(cid, phone, "3", "73", "balance", "30", "list_content", "挂号", "list_time", "5400",
                "list_address", "协和医院", "list_latitude", "" + (LAT + 0.01), "list_longitude", "" + (LNG + 0.02));
        assertEquals("70.00", server.balance(phone)); // 20 for the first hour, 10 for the next half hour

        KnightOrderActivity order = accepted(id);
        assertEquals("前往目的地", textOf(order, R.id.ddxq_jdname));
        assertEquals("排队中", textOf(order, R.id.ddxq_psname));
        assertTrue(textOf(order, R.id.ddxq_jdmsg).endsWith("分钟后到达指定排队位置\n"));
        // real_time is in seconds: 1800 shows as 30 minutes.
        write("knight_orders/" + id, "status", "6", "real_time", "1800");
        assertArrayEquals(new boolean[]{true, true, false}, steps(order));
        assertEquals("排队时长:30分钟", textOf(order, R.id.ddxq_pdsc));

        // the queue took longer than prepaid: the courier charges 40 against the 30 paid
        write("knight_orders/" + id, "status", "7", "real_time", "7200", "knight_charge", "40");
        PayPTOrderActivity pay = next(order, PayPTOrderActivity.class);
        assertEquals("dpddif", pay.getIntent().getStringExtra("actiontype"));
        assertTrue(order.isFinishing());
        settle(1);
        // Due is knight_charge minus the prepaid balance field: 40 − 30 = 10.0.
        assertTrue(texts(root(pay)).contains("总价：10.0元"));
        click(pay, R.id.payord_gotopay);
        waitFor(pay::isFinishing);
        assertEquals("60.00", server.balance(phone));
        Map<?, ?> node = (Map<?, ?>) node("knight_orders/" + id);
        assertEquals("8", node.get("status"));
        assertEquals("1", node.get("price_difference_status"));
        assertFalse(ShadowToast.showedToast("查验完毕，欢迎下次使用！")); // not from the closed screen
    }

    /**
     * Two orders on one knight. The first is cancelled from the waiting screen and the second from
     * the accepted screen, each through its own confirm dialog text, and both end at status 4.
     */
    @Test
    public void cancelWhileWaitingAndOnceAccepted() throws Exception {
        String phone = "13800000034";
        String cid = login(phone);
        onlineKnight("74", "吴骑手", LAT + 0.004, LNG, "2", "0", "20");
        home();
        String waitingId = placeErrand(cid, phone, "1", "74");
        String acceptedId = placeErrand(cid, phone, "1", "74");

        WaitingDriverActivity wait = waiting(waitingId);
        click(wait, R.id.wd_canceldriving);
        click(dialog(), "确定");
        waitFor(wait::isFinishing);
        assertEquals("4", order(phone, waitingId).get("status"));

        KnightOrderActivity order = accepted(acceptedId);
        click(order, R.id.ddxq_cancel);
        click(dialog(), "是");
        waitFor(order::isFinishing);
        assertEquals("4", order(phone, acceptedId).get("status"));
    }
}
