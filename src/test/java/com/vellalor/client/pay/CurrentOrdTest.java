/*
 * Robolectric tests of CurrentOrdActivity, started directly with the action_type and order_type
 * extras. Orders come from the base class helpers and change status when the tests write their
 * sync nodes. Each list is then read row by row, and a tap is judged by the intent it starts: the
 * target class and extras depend on the order's kind and status. With order_type 0 the list loads
 * from the server and needs a refresh for new orders. With order_type 1 it follows the sync list
 * of ids, so rows appear and vanish unaided.
 */
package com.vellalor.client.pay;

import android.content.Intent;
import android.widget.ListView;

import com.vellalor.client.R;
import com.vellalor.client.activity.CurrentOrdActivity;
import com.vellalor.client.activity.PayOrdActivity;
import com.vellalor.client.activity.PayPTOrderActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.view.RefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 当前订单 (CurrentOrdActivity): the server's list of each kind, or the sync list of 代驾 ids; a tap
 * opens the screen the order's status calls for.
 */
public class CurrentOrdTest extends OrdersBase {
    /**
     * One customer number is shared by all tests in the class.
     */
    private static final String PHONE = "13800000004";

    /** The screen as gotoCurrentOrdActivity starts it; the HTTP list loads a second after resume. */
    private CurrentOrdActivity open(String actionType, String orderType) {
        // setup runs create, start and resume. The one-second step and settle then let the delayed
        // load and its reply land before any row is read.
        CurrentOrdActivity screen = Robolectric.buildActivity(CurrentOrdActivity.class, new Intent(app, CurrentOrdActivity.class)
                .putExtra("action_type", actionType).putExtra("order_type", orderType)).setup().get();
        later(Duration.ofSeconds(1));
        settle(1);
        return screen;
    }

    private static ListView list(CurrentOrdActivity screen) {
        return screen.findViewById(R.id.currentord_list);
    }

    /** Taps the row holding the text and returns the screen it opens. */
    private static Intent tapRow(CurrentOrdActivity screen, String text) {
        // tapArea finds the view inside the row that holds the click listener. Waiting with peek
        // leaves the intent queued, so getNextStartedActivity returns exactly the one this tap
        // started.
        tap(tapArea(row(list(screen), text)));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String opened(Intent intent) {
        // Returns the started screen's class name, compared against the expected activity's
        // getName.
        return intent.getComponent().getClassName();
    }

    @Test
    public void driverListRefreshesAndTapsOpenPayOrWaitingByStatus() throws Exception {
        String cid = login(PHONE);
        profile("drivers", "501", "王师傅");
        String done = driverOrder(cid, PHONE, "501", 2);
        // The second id is taken as the one after done: for example, 1001 gives 1002. The status 2
        // write below therefore targets that neighbouring order.
        String taken = String.valueOf(Integer.parseInt(done) + 1);
        // Status 7 with charges is listed as 服务完成 and opens payment. Status 2 with a driver is
        // listed as 司机已确认 and opens the waiting screen.
        write("orders/" + done, "status", "7", "driving_charge", "50", "subtotal", "50");
        write("orders/" + taken, "status", "2", "driver_id", "501");
        CurrentOrdActivity screen = open("driver", "0");
        String shown = texts(list(screen)).toString();
        assertTrue(shown, shown.contains("订单号：" + done) && shown.contains("服务完成"));
        assertTrue(shown, shown.contains("订单号：" + taken) && shown.contains("司机已确认"));

        // An order added after the first load appears only after the pull to refresh. The list
        // then holds three rows, and the new one shows 待确认.
        String added = driverOrder(cid, PHONE, "501", 1);
        pullToRefresh((RefreshLayout) screen.findViewById(R.id.currentord_refresh));
        waitFor(() -> list(screen).getAdapter().getCount() == 3);
        assertTrue(texts(row(list(screen), "订单号：" + added)).contains("待确认"));

        Intent pay = tapRow(screen, "订单号：" + done);
        assertEquals(PayOrdActivity.class.getName(), opened(pay));
        assertEquals(done, pay.getStringExtra("order_id"));
        // The whole order travels as a JSON string in ordstr, so the payment screen sees the
        // subtotal of 50 written above.
        assertTrue(pay.getStringExtra("ordstr").contains("\"subtotal\":\"50\""));
        Intent waiting = tapRow(screen, "订单号：" + taken);
        assertEquals(WaitingDriverActivity.class.getName(), opened(waiting));
        assertEquals(taken, waiting.getStringExtra("order_id"));
    }

    @Test
    public void syncIdListFollowsTheOpenDriverOrders() throws Exception {
        String cid = login(PHONE);
        String first = driverOrder(cid, PHONE, "501", 1);
        // With order_type 1, the second order and the cancellation posted to the server both reach
        // the list without any refresh.
        CurrentOrdActivity screen = open("driver", "1");
        assertTrue(texts(list(screen)).contains("订单号：" + first));

        String second = driverOrder(cid, PHONE, "501", 1);
        waitFor(() -> list(screen).getAdapter().getCount() == 2);
        post(URLManager.getCancel_order(), "c_id", cid, "order_id", first);
        waitFor(() -> list(screen).getAdapter().getCount() == 1);
        List<String> shown = texts(list(screen));
        assertTrue(shown.toString(), shown.contains("订单号：" + second) && !shown.contains("订单号：" + first));
    }

    @Test
    public void errandAndCarListsOpenPaymentByStatus() throws Exception {
        // The balance is topped up by 50 before the 代排队 order pays 20 of it. The returned value is
        // the customer id from the new sign-in.
        String cid = topUpAndSignIn(PHONE, login(PHONE), 50);
        // no car order yet: the car list says so and closes
        CurrentOrdActivity empty = open("car", "0");
        assertEquals("没有未执行的订单...", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        profile("knights", "701", "小王");
        String queue = new JSONObject(post(URLManager.getPtbalance_pay_create_list(), "knight_type", "3",
                "is_share_order", "0", "subtotal", "20", "front_money", "20", "list_content", "挂号", "list_time", "3600",
                "list_address", "北京协和医院", "list_latitude", "39.9127", "list_longitude", "116.4176", "c_id", cid,
                "knight_id", "701", "balance", "20", "voucher_id", "0", "voucher_credit", "0.0")).getString("order_id");
        // The 代排队 order ends at status 7 with a charge of 30 against 20 paid up front. Tapping it
        // opens PayPTOrderActivity with dpddif.
        write("knight_orders/" + queue, "status", "7", "knight_charge", "30", "subtotal", "30");
        String freight = new JSONObject(post(URLManager.getPTcity_order(), "c_id", cid, "knight_id", "701",
                "knight_type", "4", "good_name", "家具", "good_weight", "50", "knight_route_id", "1",
                "is_share_order", "0")).getString("order_id");
        // The freight order at status 7 also opens errand payment, this time with bws and the
        // courier's id.
        write("knight_orders/" + freight, "status", "7");
        String send = new JSONObject(post(URLManager.getPtXiadanorder(), "knight_type", "1", "is_share_order", "0",
                "good_name", "文件", "good_weight", "2", "distance", "8", "sender_address", "天安门",
                "sender_latitude", "" + LAT, "sender_longitude", "" + LNG, "reciever_address", "北京西站",
                "reciever_latitude", "39.8946", "reciever_longitude", "116.3223", "c_id", cid, "knight_id", "701"))
                .getString("order_id");
        // The 帮我送 order at status 2 opens the waiting screen for the knight action instead of
        // payment.
        write("knight_orders/" + send, "status", "2");
        CurrentOrdActivity errands = open("knight", "0");
        // Errand rows are found by the kind's name followed directly by the order id.
        Intent courier = tapRow(errands, "帮我送" + send);
        assertEquals(WaitingDriverActivity.class.getName(), opened(courier));
        assertEquals("knight", courier.getStringExtra("action_type"));
        Intent difference = tapRow(errands, "代排队" + queue);
        assertEquals(PayPTOrderActivity.class.getName(), opened(difference));
        assertEquals("dpddif", difference.getStringExtra("actiontype"));
        Intent whole = tapRow(errands, "同城货运" + freight);
        assertEquals("bws", whole.getStringExtra("actiontype"));
        assertEquals("701", whole.getStringExtra("knight_id"));

        profile("cardrivers", "601", "李师傅");
        String car = carOrder(cid, PHONE, "601");
        write("car_orders/" + car, "status", "7", "subtotal", "30");
        CurrentOrdActivity cars = open("car", "0");
        Intent pay = tapRow(cars, "订单号：" + car);
        assertEquals(PayOrdActivity.class.getName(), opened(pay));
        assertEquals("car", pay.getStringExtra("action_type"));
        // Unlike the empty list earlier, a car list with an order stays open after its tap.
        assertFalse(cars.isFinishing());
    }
}
