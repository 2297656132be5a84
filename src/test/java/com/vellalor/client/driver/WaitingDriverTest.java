/*
 * Follows 代驾 and 专车 orders through WaitingDriverActivity while the test plays the drivers' side,
 * writing order status and driver positions into the store. driverOrder and carOrder place an
 * order from the home tab and pass the started waiting screen to show(). show() fills the shared
 * fields waiting, id, screen and map that every later step reads. The tests cover the 40-second
 * hand-over to the next driver, following the accepted driver through arrival, driving and
 * payment, and orders that end with no taker, a driver cancel or a customer cancel.
 */
package com.vellalor.client.driver;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.vellalor.client.R;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.PayOrdActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.fragment.DaijiaFragment;
import com.vellalor.client.fragment.ZhuancheFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for and following a 代驾 or 专车 order (WaitingDriverActivity), as the drivers' app moves it on. */
public class WaitingDriverTest extends DriverTestBase {

    /**
     * These four fields belong to the most recent order. A later driverOrder or carOrder
     * overwrites them, as the last test does three times.
     */
    private WaitingDriverActivity waiting;
    private String id;
    private View screen;
    private AMap map;

    /** A 代驾 order from the 代驾 tab, then its waiting screen. */
    private void driverOrder() throws Exception {
        MainActivity main = home("代驾");
        View tab = fragment(main, DaijiaFragment.class).getView();
        click(tab, "呼叫代驾");
        click(tab, "一键下单");
        show(started(main, WaitingDriverActivity.class));
    }

    /** A 专车 order to 北京西站 from the 专车 tab, then its waiting screen. */
    private void carOrder() throws Exception {
        MainActivity main = home("专车");
        View tab = fragment(main, ZhuancheFragment.class).getView();
        clickId(tab, R.id.zc_endaddress);
        answerSearch(main, "北京西站", WEST_LAT, WEST_LNG);
        click(tab, "立即下单");
        show(started(main, WaitingDriverActivity.class));
    }

    private void show(WaitingDriverActivity shown) {
        waiting = shown;
        // The order id comes from the screen's intent, so the server's copy can be checked with
        // order(id).
        id = waiting.getIntent().getStringExtra("order_id");
        screen = waiting.getWindow().getDecorView();
        map = map(screen, R.id.wd_mapView);
        settle(1);
    }

    @Test
    public void anUnansweredOrderMovesOnEvery40sToDriversWhoHaveNotRefused() throws Exception {
        login(PHONE);
        // Driver 12 is the only one with is_crown "1" and is the farthest, at 0.010° (about 1.1
        // km). The first offer is still expected to go to him, then to 11 and 13 in order of
        // distance.
        onlineDriver("11", "张师傅", LAT + 0.002, LNG, "0", "1");
        onlineDriver("12", "李师傅", LAT + 0.010, LNG, "1", "1");
        onlineDriver("13", "王师傅", LAT + 0.004, LNG, "0", "1");
        driverOrder();
        assertTrue(shown(screen), shown(screen).contains("正在为您寻找司机"));
        assertEquals("12", order(id).get("driver_id"));

        // 41 seconds rather than 40, so the hand-over timer has surely fired before the order is
        // read. The refused driver is stored in reject_driver_id.
        later(41);
        assertEquals("11", order(id).get("driver_id"));
        assertEquals("12", order(id).get("reject_driver_id"));
        later(41);
        assertEquals("13", order(id).get("driver_id"));
        // After the third timeout no driver is left who has not refused, so the no-driver dialog
        // appears and the order stays with 13.
        later(41);
        assertTrue(shown(dialog()), shown(dialog()).contains("暂无空闲司机接单,请稍后再试。\n 如需服务请拨打4006000100"));
        assertEquals("13", order(id).get("driver_id"));

        click(dialog(), "取消");
        waitFor(waiting::isFinishing);
        settle(1);
        // Cancel in that dialog closes the screen and leaves the order at status 4, the same
        // status the customer-cancel case ends with.
        assertEquals("4", order(id).get("status"));
    }

    @Test
    public void theAcceptedDriverIsFollowedToTheEndAndPaid() throws Exception {
        login(PHONE);
        onlineDriver("12", "李师傅", LAT + 0.010, LNG, "1", "1");
        driverOrder();

        // Status 2 with the driver in the busy index makes the screen show his profile and the
        // bubble his distance. The two times fit about 30 km/h: 0.003° is about 333 m in 40 s, and
        // 0.001° is about 111 m in 13 s.
        position("drivers_busy_kuaibangzhushou", "12", LAT + 0.003, LNG);
        write("orders/" + id, "status", "2");
        assertTrue(shown(screen), shown(screen).contains("等待司机, 电话, 李师傅, 驾龄8年"));
        assertEquals("0.3 千米  预计 40秒 后到达", bubbleText(map));
        position("drivers_busy_kuaibangzhushou", "12", LAT + 0.001, LNG);
        assertEquals(LAT + 0.001, bubble(map).getPosition().latitude, 1e-9);
        assertEquals("0.1 千米  预计 13秒 后到达", bubbleText(map));

        click(screen, "电话");
        // 139000012 is "1390000" plus the id 12 from onlineDriver. 确定 then starts a dial intent,
        // not a call.
        assertTrue(shown(dialog()).contains("司机电话, 139000012"));
        click(dialog(), "确定");
        Intent dial = shadowOf(waiting).getNextStartedActivity();
        assertEquals("android.intent.action.DIAL", dial.getAction());
        assertEquals("tel:139000012", dial.getDataString());

        // waiting_time is in seconds: 300 shows as 5 分钟.
        write("orders/" + id, "status", "5", "waiting_time", "300");
        assertEquals("司机已到达 正在等待 5 分钟", bubbleText(map));
        write("orders/" + id, "status", "6", "distance", "3.5", "driving_charge", "39",
                "end_lat", "" + WEST_LAT, "end_lng", "" + WEST_LNG);
        position("drivers_busy_kuaibangzhushou", "12", LAT - 0.002, LNG - 0.010);
        assertTrue(shown(screen), shown(screen).contains("行驶中"));
        // Once status is 6 the cancel button is gone. The bubble follows the new busy position and
        // shows distance and driving_charge.
        assertFalse(shown(screen).contains("取消行程"));
        assertEquals(LAT - 0.002, bubble(map).getPosition().latitude, 1e-9);
        assertEquals("行驶 3.5千米 39 元", bubbleText(map));

        write("orders/" + id, "status", "7", "subtotal", "39");
        // Status 7 ends a 代驾 order: the screen finishes and starts PayOrdActivity with action_type
        // driver and the same order_id.
        assertTrue(waiting.isFinishing());
        Intent pay = shadowOf(waiting).getNextStartedActivity();
        assertEquals(PayOrdActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("driver", pay.getStringExtra("action_type"));
        assertEquals(id, pay.getStringExtra("order_id"));
    }

    @Test
    public void theCarIsFollowedWhenArrivedAndDriving() throws Exception {
        login(PHONE);
        onlineCar("22", "钱师傅", LAT + 0.004, LNG);
        carOrder();
        assertTrue(shown(screen), shown(screen).contains("正在为您寻专车"));

        // A car order is driven through car_orders/ and cardrivers_busy_kuaibangzhushou instead of
        // the 代驾 paths.
        position("cardrivers_busy_kuaibangzhushou", "22", LAT + 0.003, LNG);
        write("car_orders/" + id, "status", "2");
        assertTrue(shown(screen), shown(screen).contains("钱师傅, 白色轿车, 京A22"));
        write("car_orders/" + id, "status", "5", "waiting_time", "300");
        position("cardrivers_busy_kuaibangzhushou", "22", LAT + 0.001, LNG);
        assertEquals(LAT + 0.001, bubble(map).getPosition().latitude, 1e-9);
        assertEquals("司机已到达 正在等待 5 分钟", bubbleText(map));
        write("car_orders/" + id, "status", "6", "distance", "2.1");
        position("cardrivers_busy_kuaibangzhushou", "22", LAT - 0.002, LNG - 0.010);
        assertEquals(LAT - 0.002, bubble(map).getPosition().latitude, 1e-9);
        // Status 6 for a car shows distance, minutes and fee. Only distance is written here, and
        // the fee shows as 0.
        assertEquals("行驶 2.1千米 5 分钟 费用 0 元", bubbleText(map));

        // Here payment is reached on status 8, where the 代驾 order above paid on 7.
        write("car_orders/" + id, "status", "8", "subtotal", "24");
        Intent pay = shadowOf(waiting).getNextStartedActivity();
        assertEquals(PayOrdActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("car", pay.getStringExtra("action_type"));
    }

    @Test
    public void ordersEndedByNobodyTheDriverOrTheCustomer() throws Exception {
        login(PHONE);
        onlineDriver("12", "李师傅", LAT + 0.010, LNG, "1", "1");
        onlineCar("22", "钱师傅", LAT + 0.004, LNG);

        // Nobody took it: the hotline is offered and the order is cancelled.
        driverOrder();
        // Status 0 means nobody took the order. The hotline dialog's 拨打 dials 4006000100, and the
        // order ends at status 4.
        write("orders/" + id, "status", "0");
        assertTrue(shown(dialog()), shown(dialog()).contains("暂无空闲司机接单"));
        click(dialog(), "拨打");
        assertEquals("tel:4006000100", shadowOf(waiting).getNextStartedActivity().getDataString());
        settle(1);
        assertEquals("4", order(id).get("status"));

        // The driver cancelled.
        driverOrder();
        // Status 3 is the driver's cancel, and 确定 closes the screen at once.
        write("orders/" + id, "status", "3");
        assertTrue(shown(dialog()), shown(dialog()).contains("对不起，您的订单已被司机取消"));
        click(dialog(), "确定");
        assertTrue(waiting.isFinishing());

        // The customer cancels a car order; its countdown ends with the screen, no other car is sought.
        carOrder();
        click(screen, "取消行程");
        click(dialog(), "确定");
        waitFor(waiting::isFinishing);
        assertEquals("4", order(id).get("status"));
        // The latest dialog is saved before 41 s pass. A new dialog from the ended screen's
        // countdown would replace it and fail the assertSame.
        Dialog last = ShadowDialog.getLatestDialog();
        later(41);
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
