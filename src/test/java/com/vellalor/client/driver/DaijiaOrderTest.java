/*
 * Exercises ordering drivers from the 代驾 tab of the home screen. Each test seeds online drivers at
 * latitude offsets from the base point and opens the tab with openTab, which keeps the
 * MainActivity and the fragment's root view in fields for the helpers. It then clicks through the
 * form and checks the markers, toasts, the started screen and the orders the server stored. opened
 * waits for the next started activity and consumes it, so each call yields one new screen.
 */
package com.vellalor.client.driver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.vellalor.client.R;
import com.vellalor.client.activity.CurrentOrdActivity;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.fragment.DaijiaFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 代驾 one-click order on the home screen's 代驾 tab (DaijiaFragment). */
public class DaijiaOrderTest extends DriverTestBase {

    /**
     * Set by openTab; the click and text helpers in each test need openTab to have run first.
     */
    private MainActivity main;
    private View root;

    private void openTab() {
        main = home("代驾");
        root = fragment(main, DaijiaFragment.class).getView();
    }

    /** Waits for the screen the order opened. */
    private Intent opened() {
        // peekNextStartedActivity waits without consuming, and getNextStartedActivity then takes
        // the same intent off the queue.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void oneClickOrderGoesToTheCrownDriverWithin3km() throws Exception {
        login(PHONE);
        // Offsets of 0.002, 0.010 and 0.005 degrees of latitude are about 0.22, 1.1 and 0.56 km at
        // roughly 111 km per degree, so all three are within 3 km. Driver 12 is the only one with
        // the fifth argument "1" and gets the order although it is the farthest.
        onlineDriver("11", "张师傅", LAT + 0.002, LNG, "0", "1");
        onlineDriver("12", "李师傅", LAT + 0.010, LNG, "1", "1");
        onlineDriver("13", "王师傅", LAT + 0.005, LNG, "0", "0");
        openTab();
        // Part-time driver 13 is drawn too, since the default operator data does not limit
        // driver_type.
        assertEquals(3, driverMarkers(map(root, R.id.daijia_mapView)).size());

        click(root, "呼叫代驾");
        assertTrue(shown(root).contains("联系电话：, " + PHONE));
        click(root, "您要去哪儿");
        answerSearch(main, "北京西站", WEST_LAT, WEST_LNG);
        // The estimate shows when the form opens with both points known.
        clickId(main.getWindow().getDecorView(), R.id.btn_back);
        click(root, "呼叫代驾");
        String estimate = textOf(root, R.id.daijia_estimate);
        clickId(root, R.id.daijia_starttimell);
        // The 15分钟后 choice sets the order's time 15 minutes after created_at, which minutesBetween
        // checks below.
        pick("15分钟后");
        click(root, "一键下单");

        Intent waiting = opened();
        assertEquals(WaitingDriverActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("driver", waiting.getStringExtra("action_type"));
        Map<String, String> order = order(waiting.getStringExtra("order_id"));
        assertEquals("12", order.get("driver_id"));
        assertEquals("北京西站", order.get("end_address"));
        assertEquals(15, minutesBetween(order.get("created_at"), order.get("time")));
        // The stored charge is formatted to one decimal so it can be compared with the estimate
        // text; the two spaces in the expected text come from textOf's non-breaking-space
        // replacement.
        String price = String.format("%.1f", Double.parseDouble(order.get("prediction_driving_charge")));
        assertEquals("预估里程 6.7 公里  预估价 " + price + " 元", estimate);
    }

    @Test
    public void severalDriversInTimeModeOpenTheCurrentOrders() throws Exception {
        login(PHONE);
        onlineDriver("11", "张师傅", LAT + 0.002, LNG, "0", "1");
        onlineDriver("12", "李师傅", LAT + 0.004, LNG, "0", "1");
        onlineDriver("13", "王师傅", LAT + 0.006, LNG, "0", "1");
        openTab();
        click(root, "呼叫代驾");
        click(root, "您要去哪儿");
        answerSearch(main, "北京西站", WEST_LAT, WEST_LNG);
        click(root, "按时间计费");
        String estimate = textOf(root, R.id.daijia_estimate);
        // In time mode the estimate is in minutes; the same 13 is stored as prediction_time on
        // each order.
        assertTrue(estimate, estimate.startsWith("预估时间 13 分钟"));

        clickId(root, R.id.daijia_drivernumll);
        pick("4人");
        click(root, "一键下单");
        // Four drivers are asked for while three are online, so the order is refused with a toast
        // and the server stores nothing.
        assertEquals("附近没有足够的司机", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders(PHONE).isEmpty());

        clickId(root, R.id.daijia_drivernumll);
        pick("2人");
        click(root, "一键下单");
        // Two drivers give two orders, one per driver, with the nearest, 11, first; the app then
        // opens the current orders with order_type "1".
        Intent current = opened();
        assertEquals(CurrentOrdActivity.class.getName(), current.getComponent().getClassName());
        assertEquals("1", current.getStringExtra("order_type"));
        List<Map<String, String>> orders = server.orders(PHONE);
        assertEquals(2, orders.size());
        assertEquals("11", orders.get(0).get("driver_id"));
        for (Map<String, String> o : orders) {
            assertEquals("1", o.get("is_time_order"));
            assertEquals("13", o.get("prediction_time"));
        }
    }

    @Test
    public void anUnpaidOrderBlocksOrdering() throws Exception {
        String cid = login(PHONE);
        onlineDriver("12", "李师傅", LAT + 0.01, LNG, "1", "1");
        // An existing unfinished order for this customer with driver 12 is what blocks the new
        // one.
        driverOrder(cid, PHONE, "12", 1);
        openTab();
        assertEquals("您有1个当前订单：司机：李师傅   工号：D12 电话：139000012", textOf(root, R.id.daijia_now_ord));

        click(root, "呼叫代驾");
        assertTrue(shown(dialog()).contains("您有订单尚未完成"));
        click(dialog(), "确定");
        Intent current = opened();
        assertEquals(CurrentOrdActivity.class.getName(), current.getComponent().getClassName());
        // This path opens the current orders with order_type "0", unlike the several-driver path.
        assertEquals("0", current.getStringExtra("order_type"));
        assertEquals(1, server.orders(PHONE).size());
    }

    /** The tab opened while the device is off line: back on line, the user can order. */
    @Test
    public void openedOfflineTheTabTakesOrdersOnceOnline() throws Exception {
        login(PHONE);
        onlineDriver("11", "张师傅", LAT + 0.002, LNG, "0", "1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is removed only while the tab opens and restored before ordering, so the tab
        // must recover once back on line.
        shadowOf(cm).setActiveNetworkInfo(null);
        openTab();
        shadowOf(cm).setActiveNetworkInfo(online);
        click(root, "呼叫代驾");
        click(root, "一键下单");
        assertEquals("11", order(opened().getStringExtra("order_id")).get("driver_id"));
    }

    /** A driver in the online index whose profile is not written yet is left off the map. */
    @Test
    public void aDriverWithoutProfileIsLeftOut() {
        onlineDriver("11", "张师傅", LAT + 0.002, LNG, "0", "1");
        // Only a position is written into the online index, with no profile, so driver 14 is not
        // drawn.
        position("drivers_online_kuaibangzhushou", "14", LAT + 0.001, LNG);
        openTab();
        assertEquals(1, driverMarkers(map(root, R.id.daijia_mapView)).size());
    }

    /** Seven drivers: the six nearest are drawn; with the crown beyond 3 km the nearest gets the order. */
    @Test
    public void markersAreCappedAndTheNearestIsChosenWithoutACrownNearby() throws Exception {
        login(PHONE);
        // 0.030 degrees is about 3.3 km, beyond the 3 km crown range.
        onlineDriver("20", "皇冠", LAT + 0.030, LNG, "1", "1");
        for (int i = 1; i <= 6; i++) {
            // Six drivers at 0.002 × i degrees for i = 1..6 lie between about 0.22 and 1.33 km.
            onlineDriver("2" + i, "司机" + i, LAT + 0.002 * i, LNG, "0", "1");
        }
        openTab();
        // Of the seven drivers, the six nearest are drawn; the crown is the farthest and is left
        // out.
        assertEquals(6, driverMarkers(map(root, R.id.daijia_mapView)).size());
        for (com.amap.api.maps.model.Marker m : driverMarkers(map(root, R.id.daijia_mapView))) {
            assertTrue(m.getTitle(), !m.getTitle().contains("皇冠"));
        }

        click(root, "呼叫代驾");
        click(root, "一键下单");
        Intent waiting = opened();

        // With no crown in range, driver 21, the nearest at 0.002 degrees, gets the order.
        assertEquals("21", order(waiting.getStringExtra("order_id")).get("driver_id"));
    }

    /** The operator lets this customer order full-time drivers only (driver_type "1"). */
    @Test
    public void fullTimeOnlyCustomersSeeAndGetFullTimeDrivers() throws Exception {
        // The textual replace works only if the operator data contains exactly "driver_type": "0"
        // with that spacing; otherwise the data is left unchanged.
        restartServerWith(operatorData().replace("\"driver_type\": \"0\"", "\"driver_type\": \"1\""));
        login(PHONE);
        onlineDriver("31", "兼职", LAT + 0.002, LNG, "0", "0");
        onlineDriver("32", "全职", LAT + 0.005, LNG, "0", "1");
        openTab();
        List<com.amap.api.maps.model.Marker> markers = driverMarkers(map(root, R.id.daijia_mapView));
        assertEquals(1, markers.size());
        assertTrue(markers.get(0).getTitle().contains("全职"));

        click(root, "呼叫代驾");
        click(root, "一键下单");
        assertEquals("32", order(opened().getStringExtra("order_id")).get("driver_id"));
    }

    private static long minutesBetween(String from, String to) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Seconds are divided by 60.0 and rounded, so 900 seconds gives 15 and 899 seconds also
        // gives 15.
        return Math.round(Duration.between(LocalDateTime.parse(from, f), LocalDateTime.parse(to, f)).getSeconds() / 60.0);
    }

    private static String textOf(View root, int id) {
        // Non-breaking spaces become plain spaces so the assertions can be written with ordinary
        // spaces.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }
}
