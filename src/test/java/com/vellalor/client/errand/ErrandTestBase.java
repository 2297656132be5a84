package com.vellalor.client.errand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vellalor.client.AppTest;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the errand, freight and car-line job tests share: errands placed as the app places them,
 * the home and waiting screens, couriers moving, taps by the text the user sees.
 */
abstract class ErrandTestBase extends AppTest {

    /** The home screen as SplashActivity opens it (跑腿 is its default tab). */
    static MainActivity home() {
        // Settles so the first replies and map data arrive before any assertion.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        return main;
    }

    /**
     * Places an errand as the 跑腿 form and its pay screen send it (帮我送 1 at once, 帮我买 2 and
     * 代排队 3 paid from the balance) for the courier; returns the order id.
     */
    static String placeErrand(String cid, String phone, String type, String knightId, String... more) throws Exception {
        // Type "1" posts to the place-at-once endpoint and "2" to the balance-paid one. Any other
        // type goes to the queue endpoint.
        String url = type.equals("1") ? URLManager.getPtXiadanorder()
                : type.equals("2") ? URLManager.getPtbalance_pay_create_order() : URLManager.getPtbalance_pay_create_list();
        List<String> f = new ArrayList<>(Arrays.asList("c_id", cid, "knight_id", knightId,
                "is_share_order", "0", "good_name", "文件", "good_weight", "6", "distance", "4.7",
                "sender_name", "王先生", "sender_phone", phone, "sender_address", "王府井",
                "sender_latitude", "" + (LAT + 0.01), "sender_longitude", "" + (LNG + 0.005),
                "reciever_name", "赵女士", "reciever_phone", "13912345678", "reciever_address", "国贸",
                "reciever_latitude", "" + (LAT + 0.01), "reciever_longitude", "" + (LNG + 0.06)));
        // Extra key/value pairs go after the defaults.
        f.addAll(Arrays.asList(more));
        String reply = post(url, f.toArray(new String[0]));
        // The server's reply becomes the failure message when no order id comes back.
        assertTrue(reply, reply.contains("order_id"));
        return new JSONObject(reply).getString("order_id");
    }

    /** A courier's live position, as its app keeps it in the online index. */
    static void courierAt(String id, double lat, double lng) {
        position("knights_online_kuaibangzhushou", id, lat, lng);
        // Settles so the listeners on the online index see the move.
        settle(1);
    }

    /** The waiting screen as the app opens it after an errand is placed. */
    static WaitingDriverActivity waiting(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitingDriverActivity.class)
                .putExtra("action_type", "knight").putExtra("order_id", orderId);
        WaitingDriverActivity wait = Robolectric.buildActivity(WaitingDriverActivity.class, intent).setup().get();
        settle(1);
        return wait;
    }

    /**
     * Pays on the pay screen through WeChat, which answers unpaid: its answer screen closes with
     * 支付失败, and back on the pay screen nothing goes on.
     */
    static void payByWeChatUnpaid(ActivityController<? extends Activity> payScreen, int payButton) {
        Activity pay = payScreen.get();
        click(pay, payButton);
        // The pay screen is paused while WeChat's screen is in front. It is resumed only after
        // that screen has closed.
        payScreen.pause();
        WXPayEntryActivity wx = started(pay, WXPayEntryActivity.class);
        assertTrue(wx.isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        payScreen.resume();
        assertFalse(pay.isFinishing());
        // Nothing is started after an unpaid answer, so no waiting screen opens.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /** Answers the form's place picker (its request code) with a place, as SearchLocationActivity does. */
    static void pickPlace(Activity form, int requestCode, String title, double lat, double lng) {
        Intent data = new Intent().putExtra("title", title).putExtra("lat", lat).putExtra("lon", lng);
        shadowOf(form).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        // Drops the picker launch, so a later next() or started() does not pick it up.
        shadowOf(form).clearNextStartedActivities();
    }

    /** Taps the visible view whose text is exactly the given one (where a finger lands: it or the row holding it). */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view \"" + text + "\"", view);
        // Climbs to the nearest ancestor that has a click listener. It stops at the decor view,
        // whose parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Taps a view by id (butterknife drops a second tap before the main looper runs). */
    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The dialog on top, if it is showing. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a stale dialog is never used.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
