/*
 * Robolectric tests of the order history. Each visit builds HistoryOrdSubActivity, taps a kind's
 * row, builds the HistoryOrdActivity its intent asks for, and then opens a row's
 * HistoryOrdDetActivity. Orders come from the base class helpers and are finished by writing
 * status and charges to their sync nodes. The 代驾 test covers paging by a pull up, the favourite
 * toggle, and the rating dialog, whose result is stored on the order and shown back in the list.
 * The other test covers errand and car rows, a refresh, and their detail texts.
 */
package com.vellalor.client.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellalor.client.R;
import com.vellalor.client.activity.HistoryOrdActivity;
import com.vellalor.client.activity.HistoryOrdDetActivity;
import com.vellalor.client.activity.HistoryOrdSubActivity;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.view.RefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的订单: HistoryOrdSubActivity → HistoryOrdActivity (dj, pt, zc; paged) → HistoryOrdDetActivity,
 * with the 代驾 rating dialog and the favourite toggle.
 */
public class HistoryTest extends OrdersBase {
    private static final String PHONE = "13800000005";

    /** 我的订单 and its row for the kind; returns the history list shown once loaded. */
    private ActivityController<HistoryOrdActivity> history(int rowId) {
        // The sub screen's tap only queues an intent. A new HistoryOrdActivity controller is built
        // from it, because Robolectric does not start activities on its own.
        HistoryOrdSubActivity sub = Robolectric.buildActivity(HistoryOrdSubActivity.class,
                new Intent(app, HistoryOrdSubActivity.class)).setup().get();
        tap(sub.findViewById(rowId));
        ActivityController<HistoryOrdActivity> controller = Robolectric.buildActivity(HistoryOrdActivity.class,
                shadowOf(sub).getNextStartedActivity()).setup();
        // Returns only after the first load has put at least one row in the adapter.
        waitFor(() -> list(controller.get()).getAdapter().getCount() > 0);
        return controller;
    }

    private static ListView list(HistoryOrdActivity history) {
        return history.findViewById(R.id.historyord_list);
    }

    /** A user's pull up at the end of the list. */
    private static void pullUp(RefreshLayout layout) {
        // The drag goes down at y 400, moves to 250 and ends at 100, a 300-pixel upward pull over
        // 100 ms. All three events share t as their down time.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The detail screen's texts, a non-breaking space read as a space. */
    private static List<String> shown(HistoryOrdDetActivity det) {
        List<String> out = new ArrayList<>();
        for (String text : texts(det.getWindow().getDecorView())) {
            out.add(text.replace('\u00a0', ' '));
        }
        return out;
    }

    /**
     * Counts the texts that begin with head. For example, one creation line gives 1, which
     * confirms that rating does not add a second.
     */
    private static int lines(List<String> shown, String head) {
        int n = 0;
        for (String line : shown) {
            n += line.startsWith(head) ? 1 : 0;
        }
        return n;
    }

    /**
     * Taps the row holding the text and returns the detail screen it starts.
     */
    private static HistoryOrdDetActivity detail(HistoryOrdActivity history, String rowText) {
        tap(tapArea(row(list(history), rowText)));
        return next(history, HistoryOrdDetActivity.class);
    }

    @Test
    public void driverHistoryPagedDetailRatingAndFavourite() throws Exception {
        String cid = login(PHONE);
        profile("drivers", "501", "王师傅");
        int first = Integer.parseInt(driverOrder(cid, PHONE, "501", 4));
        driverOrder(cid, PHONE, "501", 4);
        driverOrder(cid, PHONE, "501", 4);
        // Twelve consecutive ids from the first one returned are finished with status 8 and the
        // same charges. The list is then expected to hold twelve rows.
        for (int i = 0; i < 12; i++) {
            write("orders/" + (first + i), "driver_id", "501", "status", "8", "pay_style", "0", "waiting_time", "120",
                    "distance", "9.5", "driving_charge", "60", "subtotal", "60");
        }
        ActivityController<HistoryOrdActivity> controller = history(R.id.wddd_djddll);
        HistoryOrdActivity history = controller.get();
        // The first page holds ten rows; the pull up loads the remaining two.
        assertEquals(10, list(history).getAdapter().getCount());
        row(list(history), "天安门"); // the first page laid out, its end in sight
        pullUp((RefreshLayout) history.findViewById(R.id.historyord_refresh));
        waitFor(() -> list(history).getAdapter().getCount() == 12);

        HistoryOrdDetActivity det = detail(history, "未评价");
        String id = ((TextView) det.findViewById(R.id.orddet_id)).getText().toString();
        List<String> shown = shown(det);
        // A waiting_time of 120 seconds reads as 2分钟, and a subtotal of 60 reads as 60.0元.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("王师傅", "代驾30次", "普通模式",
                "等待时间: 2分钟", "行驶里程 9.5km", "行驶费用: 60", "总计: 60.0元")));

        // favourite toggle
        settle(1);
        assertFalse(det.findViewById(R.id.orddet_collection).isSelected());
        tap(det.findViewById(R.id.orddet_collection));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(det.findViewById(R.id.orddet_collection).isSelected());
        tap(det.findViewById(R.id.orddet_collection));
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(det.findViewById(R.id.orddet_collection).isSelected());

        // rating: no stars is refused, then four stars and a comment
        tap(det.findViewById(R.id.orddetdf_startstips));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.orddet_evaluate)).setText("很准时");
        tap(dialog.findViewById(R.id.orddet_submit));
        assertEquals("您还没有打分哦 ! ", ShadowToast.getTextOfLatestToast());
        tap(det.findViewById(R.id.orddetdf_startstips));
        dialog = ShadowDialog.getLatestDialog();
        // Tapping the fourth star selects it while the fifth stays unselected, so the stored
        // rating is 4.
        tap(dialog.findViewById(R.id.orddetdf_starts4));
        assertTrue(dialog.findViewById(R.id.orddetdf_starts4).isSelected());
        assertFalse(dialog.findViewById(R.id.orddetdf_starts5).isSelected());
        ((EditText) dialog.findViewById(R.id.orddet_evaluate)).setText("很准时");
        tap(dialog.findViewById(R.id.orddet_submit));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> o = order(PHONE, id);
        assertEquals("4", o.get("rateStar"));
        assertEquals("很准时", o.get("comment"));
        shown = shown(det);
        // After rating, the detail still shows a single creation line. The reopened dialog shows
        // the saved comment with submit disabled.
        assertEquals(shown.toString(), 1, lines(shown, "创建订单:"));
        tap(det.findViewById(R.id.orddetdf_startstips));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("很准时"));
        assertFalse(dialog.findViewById(R.id.orddet_submit).isEnabled());
        // the list row shows the comment when the user goes back
        det.finish();
        // With the detail finished, the list's pause and resume reload it, and the row then
        // carries the comment.
        controller.pause().resume();
        row(list(history), "很准时");
    }

    @Test
    public void errandAndCarHistoriesWithTheirDetails() throws Exception {
        String cid = topUpAndSignIn(PHONE, login(PHONE), 50);
        profile("knights", "701", "小王");
        String freight = freightOrder(cid);
        // Status 10 ends each errand order so it appears in the history list.
        write("knight_orders/" + freight, "status", "10");
        String queue = new JSONObject(post(URLManager.getPtbalance_pay_create_list(), "knight_type", "3",
                "is_share_order", "0", "subtotal", "20", "front_money", "20", "list_content", "挂号", "list_time", "3600",
                "list_address", "北京协和医院", "list_latitude", "39.9127", "list_longitude", "116.4176", "c_id", cid,
                "knight_id", "701", "balance", "20", "voucher_id", "0", "voucher_credit", "0.0")).getString("order_id");
        write("knight_orders/" + queue, "status", "10");
        ActivityController<HistoryOrdActivity> errands = history(R.id.wddd_ptddll);
        ListView list = list(errands.get());
        // The queue row shows its place, and the freight row shows the delivery address label.
        assertTrue(texts(row(list, "代排队" + queue)).contains("排队位置:北京协和医院"));
        assertTrue(texts(row(list, "帮我送" + freight)).contains("收货地址："));

        // one more errand ends: after the refresh the rows move down and are drawn again
        String later = freightOrder(cid);
        write("knight_orders/" + later, "status", "10");
        pullToRefresh((RefreshLayout) errands.get().findViewById(R.id.historyord_refresh));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(texts(row(list, "帮我送" + later)).contains("收货地址："));

        HistoryOrdDetActivity det = detail(errands.get(), "代排队" + queue);
        // A list_time of 3600 seconds reads as 1时0分钟 in the detail.
        assertTrue(shown(det).toString(), shown(det).containsAll(Arrays.asList("代排队", "排队位置: 北京协和医院",
                "排队内容: 挂号", "排队时间: 1时0分钟")));

        profile("cardrivers", "601", "李师傅");
        String car = carOrder(cid, PHONE, "601");
        // A waiting_time of 300 reads as 5分钟, and a distance of 8 reads as 8公里 in the car detail.
        write("car_orders/" + car, "status", "8", "pay_style", "0", "waiting_time", "300", "waiting_charge", "2",
                "distance", "8", "driving_charge", "28", "subtotal", "30");
        HistoryOrdActivity cars = history(R.id.wddd_zcddll).get();
        assertTrue(texts(row(cars.findViewById(R.id.historyord_list), "普通订单")).contains("已完成"));
        det = detail(cars, "普通订单");
        assertTrue(shown(det).toString(), shown(det).containsAll(Arrays.asList(car, "普通订单",
                "到达位置: 北京西站", "等待时间: 5分钟", "行驶里程: 8公里")));
    }

    /**
     * Posts a freight errand for courier 701 on route 1 and returns the order_id from the server's
     * JSON reply.
     */
    private static String freightOrder(String cid) throws Exception {
        return new JSONObject(post(URLManager.getPTcity_order(), "c_id", cid, "knight_id", "701", "knight_type", "4",
                "good_name", "家具", "good_weight", "50", "knight_route_id", "1", "is_share_order", "0")).getString("order_id");
    }
}
