package com.vellalor.client.errand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.TelteriaSync;
import com.telteria.client.ValueEventListener;
import com.telteria.wildgeo.GeoLocation;
import com.telteria.wildgeo.WildGeo;
import com.vellalor.client.AppTest;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.URLManager;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the errand, freight and car-line job tests share: couriers and line cars written into the
 * sync store as their app writes them, the home screen, taps by the text the user sees.
 */
abstract class ErrandTestBase extends AppTest {

    @After
    public void closeScreens() {
        ActivityJumpControl.removeAllActivity();
    }

    /** A courier online at (lat, lng): the knights/ profile and the geo index entry. */
    static void onlineKnight(String id, String name, double lat, double lng, String share, String real, String allow) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("id", id);
        profile.put("name", name);
        profile.put("mobile", "1370000" + id);
        profile.put("knight_portrait_url", "");
        profile.put("is_share_order", share);
        profile.put("real_weight", real);
        profile.put("allow_weight", allow);
        TelteriaSync.getInstance().getReference("knights/" + id).setValue(profile);
        new WildGeo(TelteriaSync.getInstance().getReference("knights_online_kuaibangzhushou"))
                .setLocation(id, new GeoLocation(lat, lng));
    }

    /** The home screen as SplashActivity opens it (跑腿 is its default tab). */
    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        return main;
    }

    /** Waits for the screen the given one starts (after a reply arrives), then builds it. */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    /** Tops the balance up through Alipay, confirmed by the provider. */
    protected void topUp(String phone, String cid, String yuan) throws Exception {
        post(URLManager.getCharge(), "c_id", cid, "pay_style", "2", "total_fee", yuan);
        server.confirmPayments(phone);
    }

    /**
     * Places an errand as the 跑腿 form and its pay screen send it (帮我送 1 at once, 帮我买 2 and
     * 代排队 3 paid from the balance) for the courier; returns the order id.
     */
    static String placeErrand(String cid, String phone, String type, String knightId, String... more) throws Exception {
        String url = type.equals("1") ? URLManager.getPtXiadanorder()
                : type.equals("2") ? URLManager.getPtbalance_pay_create_order() : URLManager.getPtbalance_pay_create_list();
        List<String> f = new ArrayList<>(Arrays.asList("c_id", cid, "knight_id", knightId,
                "is_share_order", "0", "good_name", "文件", "good_weight", "6", "distance", "4.7",
                "sender_name", "王先生", "sender_phone", phone, "sender_address", "王府井",
                "sender_latitude", "" + (LAT + 0.01), "sender_longitude", "" + (LNG + 0.005),
                "reciever_name", "赵女士", "reciever_phone", "13912345678", "reciever_address", "国贸",
                "reciever_latitude", "" + (LAT + 0.01), "reciever_longitude", "" + (LNG + 0.06)));
        f.addAll(Arrays.asList(more));
        String reply = post(url, f.toArray(new String[0]));
        assertTrue(reply, reply.contains("order_id"));
        return new JSONObject(reply).getString("order_id");
    }

    /** A courier's live position, as its app keeps it in the online index. */
    static void courierAt(String id, double lat, double lng) {
        new WildGeo(TelteriaSync.getInstance().getReference("knights_online_kuaibangzhushou"))
                .setLocation(id, new GeoLocation(lat, lng));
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

    /** What the courier's app writes into the order node. */
    static void courierWrites(String orderId, Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        TelteriaSync.getInstance().getReference("knight_orders/" + orderId).updateChildren(m);
        settle(1);
    }

    /** The value now at a sync path. */
    static Object node(String path) {
        Object[] value = new Object[1];
        boolean[] read = new boolean[1];
        TelteriaSync.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                read[0] = true;
            }

            @Override
            public void onCancelled(SyncError error) {
            }
        });
        waitFor(() -> read[0]);
        return value[0];
    }

    /** Answers the form's place picker (its request code) with a place, as SearchLocationActivity does. */
    static void pickPlace(Activity form, int requestCode, String title, double lat, double lng) {
        Intent data = new Intent().putExtra("title", title).putExtra("lat", lat).putExtra("lon", lng);
        shadowOf(form).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        shadowOf(form).clearNextStartedActivities();
    }

    /** Taps the visible view whose text is exactly the given one (where a finger lands: it or the row holding it). */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view \"" + text + "\"", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> true);
    }

    /** Taps a view by id (butterknife drops a second tap before the main looper runs). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog on top, if it is showing. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
