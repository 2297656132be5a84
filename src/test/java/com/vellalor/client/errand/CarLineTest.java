/*
 * Runs the 城际 booking flow against the test server. Three cars go online and the line list is
 * checked. The second line opens its car list, where seats are chosen in a dialog, paid from the
 * balance and followed by the waiting screen. A second booking on the same car list is paid
 * through WeChat, which answers unpaid. Last, the car screen is destroyed to check that its list
 * no longer follows cars coming online.
 */
package com.vellalor.client.errand;

import android.widget.ListView;

import com.vellalor.client.R;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.PayOrdActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.activity.ZCCityLineActivity;
import com.vellalor.client.activity.ZCCityLineDriverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 城际: the lines and their price, the cars near you and on the line, seats, paying creates the order. */
public class CarLineTest extends ErrandTestBase {

    /**
     * Taps the booking button inside the visible row at the given child position; once the list
     * has ordered its cars, row 0 is C91 and row 1 is C92.
     */
    private static void book(ZCCityLineDriverActivity drivers, int row) {
        ((ListView) drivers.findViewById(R.id.carlinedri_list)).getChildAt(row).findViewById(R.id.citylinedri_pre).performClick();
        settle(1);
    }

    @Test
    public void seatsOnALineArePaidAndTheCarAwaited() throws Exception {
        String phone = "13800000051";
        String cid = login(phone);
        topUp(phone, cid, 200);
        // Car 91 is on the route of the line chosen below, 92 is only in the general online index
        // nearby, and 93 is on another route. With 92's last two values, booking row 1 is refused
        // as full. With 91's, 4 seats are refused while 2 and then 1 are taken.
        onlineCar("91", "王师傅", "cardrivers_online_route_kuaibangzhushou/2", LAT + 0.3, LNG, "4", "1");
        onlineCar("92", "赵师傅", "cardrivers_online_kuaibangzhushou", LAT + 0.01, LNG, "4", "4");
        onlineCar("93", "钱师傅", "cardrivers_online_route_kuaibangzhushou/1", LAT + 0.02, LNG, "4", "0");
        MainActivity main = home();

        click(main, R.id.main_cj);
        ZCCityLineActivity lines = next(main, ZCCityLineActivity.class);
        ListView lineList = lines.findViewById(R.id.carline_list);
        // getChildAt on the list is only usable once both rows are laid out.
        waitFor(() -> lineList.getChildCount() == 2);
        List<String> shown = texts(root(lines));
        assertTrue(shown.containsAll(Arrays.asList("天津", "06:00  -  18:00", "60元", "18:00  -  06:00", "80元", "保定", "50元")));
        lineList.getChildAt(1).performClick();
        ActivityController<ZCCityLineDriverActivity> driversScreen =
                Robolectric.buildActivity(ZCCityLineDriverActivity.class, shadowOf(lines).getNextStartedActivity()).setup();
        ZCCityLineDriverActivity drivers = driversScreen.get();
        // Row 1 is the 50元 line; its price reaches the car screen as the sub extra and is the
        // per-seat price paid below.
        assertEquals("50", drivers.getIntent().getStringExtra("sub"));
        ListView carList = drivers.findViewById(R.id.carlinedri_list);
        waitFor(() -> carList.getChildCount() == 2);
        // the line's car first, then the one near you; not the car of the other line
        shown = texts(root(drivers));
        assertTrue(shown.indexOf("工号:C91") < shown.indexOf("工号:C92"));
        assertFalse(shown.contains("工号:C93"));
        // 33.4km is car 91's distance: it stands 0.3 degrees of latitude north, and 0.3 × about
        // 111.2 km per degree gives 33.4.
        assertTrue(shown.contains("33.4km"));

        book(drivers, 1);
        assertEquals("当前车辆已满员!", ShadowToast.getTextOfLatestToast());
        book(drivers, 0);
        click(dialog(), "4人");
        assertEquals("当前车辆空闲座位小于4人!", ShadowToast.getTextOfLatestToast());
        click(dialog(), "2人");

        PayOrdActivity pay = next(drivers, PayOrdActivity.class);
        settle(1);
        // Two seats at 50 each give 100.0; the balance, topped up with 200, is preselected and
        // ends at 100.00 after paying.
        assertEquals("100.0", textOf(pay, R.id.payord_subtotal));
        assertTrue(pay.findViewById(R.id.payord_payofyue).isSelected());
        click(pay, R.id.recharge_ok);
        WaitingDriverActivity wait = started(pay, WaitingDriverActivity.class);
        assertEquals("carline", wait.getIntent().getStringExtra("action_type"));
        Map<String, String> order = server.orders(phone).get(0);
        assertEquals(order.get("id"), wait.getIntent().getStringExtra("order_id"));
        assertEquals("2", order.get("order_type"));
        assertEquals("91", order.get("cardriver_id"));
        assertEquals("2", order.get("actual_person"));
        assertEquals("100.00", order.get("subtotal"));
        assertEquals("100.00", server.balance(phone));
        // A balance payment publishes the order under car_orders with status 1.
        assertEquals("1", ((Map<?, ?>) node("car_orders/" + order.get("id"))).get("status"));

        // one more seat, through WeChat this time: unpaid, so no order goes out
        book(drivers, 0);
        click(dialog(), "1人");
        ActivityController<PayOrdActivity> payScreen =
                Robolectric.buildActivity(PayOrdActivity.class, shadowOf(drivers).getNextStartedActivity()).setup();
        pay = payScreen.get();
        settle(1);
        click(pay, R.id.payord_payofyue);
        assertTrue(pay.findViewById(R.id.payord_wx).isSelected());
        payByWeChatUnpaid(payScreen, R.id.recharge_ok);
        // The server already holds a second order, but with WeChat answering unpaid it is never
        // published and the balance stays at 100.00.
        assertNull(node("car_orders/" + server.orders(phone).get(1).get("id")));
        assertEquals("100.00", server.balance(phone));

        // the list left: a car coming onto the line later no longer reaches it
        click(drivers, R.id.back);
        // The car activity is destroyed before car 94 joins route 2, so the adapter keeps its two
        // rows instead of gaining a third.
        driversScreen.pause().stop().destroy();
        onlineCar("94", "孙师傅", "cardrivers_online_route_kuaibangzhushou/2", LAT + 0.1, LNG, "4", "0");
        settle(1);
        assertEquals(2, carList.getAdapter().getCount());
    }
}
