/*
 * Checks the 专车 tab. openTab brings up the home screen on that tab and keeps its activity and view
 * in main and root for every later step. The tests place cars in the store and pick start and end
 * through answerSearch. They then look at the markers, the estimate text, the server's orders, and
 * the intent or dialog that follows 立即下单. They cover the nearest car getting the order, the
 * current-order banner, no car nearby, and a far start dropping the old start's cars.
 */
package com.vellalor.client.driver;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vellalor.client.R;
import com.vellalor.client.activity.CurrentOrdActivity;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.fragment.ZhuancheFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 专车 on the home screen's 专车 tab (ZhuancheFragment). */
public class ZhuancheTest extends DriverTestBase {

    private MainActivity main;
    private View root;

    private void openTab() {
        main = home("专车");
        root = fragment(main, ZhuancheFragment.class).getView();
    }

    private String estimate() {
        // No-break spaces are made plain, so the text can be compared with a string built from
        // normal spaces.
        return ((TextView) root.findViewById(R.id.zc_estimate)).getText().toString().replace('\u00a0', ' ');
    }

    @Test
    public void orderGoesToTheNearestCar() throws Exception {
        login(PHONE);
        onlineCar("21", "赵师傅", LAT + 0.010, LNG);
        // Car 22 at 0.004° (about 0.44 km) is nearer than car 21 at 0.010° (about 1.1 km), and the
        // order must name 22 as cardriver_id.
        onlineCar("22", "钱师傅", LAT + 0.004, LNG);
        openTab();
        assertEquals(2, driverMarkers(map(root, R.id.zc_mapView)).size());
        click(root, "立即下单");
        // Ordering before an end is picked only shows a toast.
        assertEquals("请选择目的地!", ShadowToast.getTextOfLatestToast());

        clickId(root, R.id.zc_endaddress);
        answerSearch(main, "北京西站", WEST_LAT, WEST_LNG);
        // The estimate is read before ordering, while the tab shows it for 北京西站, 6.7 km away.
        String estimate = estimate();
        click(root, "立即下单");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent waiting = shadowOf(main).getNextStartedActivity();
        assertEquals(WaitingDriverActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("car", waiting.getStringExtra("action_type"));
        Map<String, String> order = order(waiting.getStringExtra("order_id"));
        assertEquals("22", order.get("cardriver_id"));
        assertEquals("北京西站", order.get("end_address"));
        // The distance fare plus the expected waiting at 2 minutes a kilometre: 13.4 minutes, 5 of
        // them free, 9 started minutes at 0.5 元.
        double fare = Double.parseDouble(order.get("expect_money")) + 4.5;
        assertEquals("预估里程 6.7 公里  预估价 " + String.format("%.1f", fare) + " 元", estimate);
    }

    @Test
    public void theCurrentOrderBannerOpensTheCurrentOrders() throws Exception {
        String cid = login(PHONE);
        onlineCar("22", "钱师傅", LAT + 0.004, LNG);
        String id = carOrder(cid, PHONE, "22");
        openTab();
        View banner = root.findViewById(R.id.zc_now_ord);
        // The banner names the order id from carOrder and the car's driver and phone. Tapping it
        // opens CurrentOrdActivity with action_type car and order_type 0.
        assertEquals("您有1个当前订单：订单号：" + id + "   司机：钱师傅 电话：138000022", ((TextView) banner).getText().toString());

        clickId(root, R.id.zc_now_ord);
        Intent current = shadowOf(main).getNextStartedActivity();
        assertEquals(CurrentOrdActivity.class.getName(), current.getComponent().getClassName());
        assertEquals("car", current.getStringExtra("action_type"));
        assertEquals("0", current.getStringExtra("order_type"));
    }

    @Test
    public void noCarNearbyOffersTheHotline() throws Exception {
        login(PHONE);
        // LAT + 0.2 is about 22 km north, and the test expects no marker and no order for that
        // car.
        onlineCar("23", "远处", LAT + 0.2, LNG);
        openTab();
        assertTrue(driverMarkers(map(root, R.id.zc_mapView)).isEmpty());
        clickId(root, R.id.zc_endaddress);
        answerSearch(main, "北京西站", WEST_LAT, WEST_LNG);
        click(root, "立即下单");
        assertTrue(shown(dialog()), shown(dialog()).contains("对不起，您的附近没有专车司机。\n如需服务请拨打4006000100"));
        click(dialog(), "拨打");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006000100", dial.getDataString());
        // The hotline dialog comes instead of an order: the server holds none for the customer.
        assertTrue(server.orders(PHONE).isEmpty());
    }

    /** A start picked 6.7 km away: the cars around the old start are dropped, none is near the new one. */
    @Test
    public void aFarStartDropsTheCarsOfTheOldStart() throws Exception {
        login(PHONE);
        onlineCar("21", "赵师傅", LAT + 0.004, LNG);
        // Car 25 sits 0.002° (about 0.2 km) from the new start but has only a position, and the
        // test expects no marker and no order for it.
        position("cardrivers_online_kuaibangzhushou", "25", WEST_LAT + 0.002, WEST_LNG); // no profile yet
        openTab();
        assertEquals(1, driverMarkers(map(root, R.id.zc_mapView)).size());
        clickId(root, R.id.zc_address);
        answerSearch(main, "北京西站", WEST_LAT, WEST_LNG);
        // Picking a start 6.7 km away removes car 21's marker.
        assertTrue(driverMarkers(map(root, R.id.zc_mapView)).isEmpty());
        clickId(root, R.id.zc_endaddress);
        answerSearch(main, "天安门", LAT, LNG);
        click(root, "立即下单");
        assertTrue(shown(dialog()), shown(dialog()).contains("对不起，您的附近没有专车司机。"));
        assertTrue(server.orders(PHONE).isEmpty());
    }
}
