/*
 * Drives the client through ordering one chosen 代驾 driver. The helper driverPage opens the 代驾 tab,
 * taps that driver's map marker and returns the driver page it started, and each test then works
 * through that page. Test data is put in place before the page opens: drivers written online,
 * favourites and past orders posted to the server, and the fix moved for the refused case. The
 * tests check the page's text, the favourite toggle against the server's answer, the busy and
 * refused cases, and the WaitingDriverActivity intent whose order_id is then looked up on the
 * server.
 */
package com.vellalor.client.driver;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.maps.model.Marker;
import com.telteria.client.TelteriaSync;
import com.vellalor.client.R;
import com.vellalor.client.activity.DriverMessActivity;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.MyDriCollActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.fragment.DaijiaFragment;
import com.vellalor.client.tools.URLManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering a chosen driver: a driver marker, the driver's page (DriverMessActivity), the favourites (MyDriCollActivity). */
public class DriverMessTest extends DriverTestBase {

    private MainActivity main;

    /** The 代驾 tab, then a tap on the named driver's marker opens the driver's page. */
    private DriverMessActivity driverPage(String name) {
        main = home("代驾");
        View root = fragment(main, DaijiaFragment.class).getView();
        // Each marker whose title (the driver's JSON) holds the name is tapped. With the drivers
        // written in these tests only one title matches, so only one driver page is started.
        for (Marker m : driverMarkers(map(root, R.id.daijia_mapView))) {
            if (m.getTitle().contains(name)) {
                map(root, R.id.daijia_mapView).clickMarker(m);
            }
        }
        DriverMessActivity page = next(main, DriverMessActivity.class);
        // Lets the page's replies arrive before the caller reads its text.
        settle(1);
        return page;
    }

    @Test
    public void driverPageShowsTheDriverKeepsHimAndOrdersHimWhenFree() throws Exception {
        String cid = login(PHONE);
        // Driver 12 has is_crown "1" and driver 15 has "0", so the page for 12 is expected to show
        // drimes_huangguan. 0.005° of latitude is about 0.56 km, which the page shows as 0.6公里.
        onlineDriver("12", "李师傅", LAT + 0.005, LNG, "1", "1");
        onlineDriver("15", "周师傅", LAT + 0.008, LNG, "0", "1");
        // An earlier trip with 李师傅, paid in cash and rated.
        String earlier = driverOrder(cid, PHONE, "12", 1);
        // The earlier order is set to status 8 before the comment is posted, and that comment is
        // what the page's list must later show as 评价1.
        write("orders/" + earlier, "status", "8", "pay_style", "0", "subtotal", "39");
        post(URLManager.getOrdercomment(), "driver_id", "12", "order_id", earlier, "c_id", cid, "ratestar", "5", "comment", "开得很稳");

        DriverMessActivity page = driverPage("李师傅");
        View screen = page.getWindow().getDecorView();
        String shown = shown(screen);
        assertTrue(shown, shown.contains("李师傅(D12)"));
        assertTrue(shown, shown.contains("距离：0.6公里"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.drimes_huangguan).getVisibility());
        // Robolectric builds no list rows until populateItems, so the comment text is only in the
        // screen after this call.
        shadowOf((ListView) page.findViewById(R.id.drimes_listview)).populateItems();
        assertTrue(shown(screen), shown(screen).contains("评价1：开得很稳"));

        View keep = page.findViewById(R.id.drimes_collection);
        assertFalse(keep.isSelected());
        click(screen, "收藏");
        // The button's state may change only once a reply is handled, so the test waits for it
        // rather than asserting right after the tap.
        waitFor(keep::isSelected);
        // get_driver_by_id is asked directly, so the favourite is checked on the server and not
        // only on the button: pass after the first tap, nopass after the second.
        assertEquals("pass", new JSONObject(post(URLManager.get_driver_by_id(), "driver_id", "12", "c_id", cid)).getString("result"));
        click(screen, "收藏");
        waitFor(() -> !keep.isSelected());
        assertEquals("nopass", new JSONObject(post(URLManager.get_driver_by_id(), "driver_id", "12", "c_id", cid)).getString("result"));

        // The driver went busy (his node is gone): no order.
        TelteriaSync.getInstance().getReference("drivers/12").setValue(null);
        // With drivers/12 removed, the tap must give the busy toast and no new order. The count
        // stays 1, which is the earlier trip written above.
        click(screen, "一键下单");
        assertEquals("当前司机正在忙碌中，请返回首页给其他司机下单", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.orders(PHONE).size());

        // Writing the driver back lets the same page order him. The page finishes, and the started
        // intent's order_id names driver 12 on the server.
        onlineDriver("12", "李师傅", LAT + 0.005, LNG, "1", "1");
        click(screen, "一键下单");
        waitFor(page::isFinishing);
        Intent waiting = shadowOf(page).getNextStartedActivity();
        assertEquals(WaitingDriverActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("12", order(waiting.getStringExtra("order_id")).get("driver_id"));
    }

    @Test
    public void favouriteDriversShowOnlineStateAndOrderTheOnlineOne() throws Exception {
        String cid = login(PHONE);
        onlineDriver("12", "李师傅", LAT + 0.005, LNG, "1", "1");
        onlineDriver("14", "孙师傅", LAT + 0.007, LNG, "0", "1");
        // Both drivers are kept as favourites through the server before the page opens, so the
        // list holds two rows even after 14 leaves the online index.
        post(URLManager.getKeep_driver(), "driver_id", "12", "c_id", cid);
        post(URLManager.getKeep_driver(), "driver_id", "14", "c_id", cid);
        // 孙师傅 goes offline.
        TelteriaSync.getInstance().getReference("drivers_online_kuaibangzhushou/14").setValue(null);

        DriverMessActivity page = driverPage("李师傅");
        click(page.getWindow().getDecorView(), "我的司机");
        MyDriCollActivity favourites = next(page, MyDriCollActivity.class);
        settle(1);
        LinearLayout rows = favourites.findViewById(R.id.mydricoll_item_ll);
        assertEquals(2, rows.getChildCount());
        View li = rowOf(rows, "李师傅");
        View sun = rowOf(rows, "孙师傅");
        assertTrue(shown(li), shown(li).contains("距您当前位置:0.6km"));
        // Only the online entry was removed, not drivers/14, so 孙师傅 still has a row: it is marked
        // offline and its mydricoll_item_creat is disabled.
        assertTrue(shown(sun), shown(sun).contains("当前司机不在线"));
        assertTrue(shown(sun), shown(sun).contains("离线"));
        assertFalse(sun.findViewById(R.id.mydricoll_item_creat).isEnabled());

        click(li, "下单");
        waitFor(favourites::isFinishing);
        Intent waiting = shadowOf(favourites).getNextStartedActivity();
        assertEquals(WaitingDriverActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("12", order(waiting.getStringExtra("order_id")).get("driver_id"));
        // The order placed from the favourites row carries the logged-in customer's phone as
        // contactphoneno.
        assertEquals(PHONE, order(waiting.getStringExtra("order_id")).get("contactphoneno"));
    }

    @Test
    public void anOrderTheServerRefusesCanBeSentAgainFromThePageAndTheFavourites() throws Exception {
        // Shanghai has no branch, so the server refuses each order; every tap must ask it again.
        giveFix(31.2304, 121.4737);
        String cid = login(PHONE);
        // 31.2354 is 0.005° north of the Shanghai fix, so the driver is about 0.56 km away and
        // still shows as a marker to tap.
        onlineDriver("12", "李师傅", 31.2354, 121.4737, "1", "1");
        post(URLManager.getKeep_driver(), "driver_id", "12", "c_id", cid);
        DriverMessActivity page = driverPage("李师傅");
        View screen = page.getWindow().getDecorView();
        refusedTwice(screen, "一键下单");

        click(screen, "我的司机");
        MyDriCollActivity favourites = next(page, MyDriCollActivity.class);
        settle(1);
        refusedTwice(rowOf(favourites.findViewById(R.id.mydricoll_item_ll), "李师傅"), "下单");
        // No refused tap may leave an order behind: there are four taps in all, and none is
        // stored.
        assertEquals(0, server.orders(PHONE).size());
    }

    /**
     * Taps the button twice and waits each time for the 该城市还没有价格信息 toast. reset() first clears the
     * last toast, so the wait cannot pass on the previous tap's message.
     */
    private static void refusedTwice(View root, String button) {
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            click(root, button);
            waitFor(() -> "该城市还没有价格信息".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Returns the first row whose texts contain the name, so a name that is part of another name
     * picks whichever row comes first. With no match the test fails with an AssertionError naming
     * it.
     */
    private static View rowOf(LinearLayout rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
