package com.vellalor.client.pay;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vellalor.client.AppTest;
import com.vellalor.client.R;
import com.vellalor.client.activity.CouponsActivity;
import com.vellalor.client.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders made through the app server stand-in as the app makes them, moved on by writing their
 * sync nodes as the drivers' and couriers' app does; a customer's balance topped up through the
 * server's payment confirmation.
 */
abstract class OrdersBase extends AppTest {

    /** A driver's, car driver's or courier's profile, as their app keeps it. */
    static void profile(String path, String id, String name) {
        // stars, experience and completed_orders_number feed the detail screens; 30 shows as
        // 代驾30次. Empty portrait URLs leave the portraits unset.
        write(path + "/" + id, "id", id, "name", name, "mobile", "1390000" + id, "driver_portrait_url", "",
                "knight_portrait_url", "", "stars", "4", "experience", "6", "completed_orders_number", "30");
    }

    /** Tops the balance up through Alipay and the provider's confirmation; signs in again for the new credit. */
    String topUpAndSignIn(String phone, String cid, int yuan) throws Exception {
        topUp(phone, cid, yuan);
        return login(phone);
    }

    /** Lays the list out and returns the first shown row holding the text. */
    static View row(ListView list, String text) {
        // Lays out the adapter's items as children; only children laid out this way are searched.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).toString().contains(text)) {
                return child;
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** The row's click area: the row, or the first visible view inside it with a click listener. */
    static View tapArea(View row) {
        // Depth first: the row itself, then its visible children in order. Returns null when
        // nothing visible has a click listener.
        if (row.hasOnClickListeners()) {
            return row;
        }
        if (row instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) row;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = g.getChildAt(i);
                if (v.getVisibility() == View.VISIBLE) {
                    View in = tapArea(v);
                    if (in != null) {
                        return in;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A user's pull down on the list's refresh layout. The spinner then animates to its place
     * and its animation's end starts the refresh; Robolectric doesn't draw frames, so the end
     * is delivered here as drawing would deliver it.
     */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // A 580 px drag in 20 px steps, long enough that letting go starts the refresh checked
        // below.
        for (int y = 40; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue("no refresh", layout.isRefreshing());
        // Gives the spinner's animation time to run before its end is delivered.
        later(Duration.ofMillis(300));
        // onAnimationEnd is not public, so reflection reaches it. It goes to every child except
        // the list, which includes the spinner.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof ListView)) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    /** A user's tap: the click, then the main looper runs (ButterKnife lets the next click through then). */
    static void tap(View view) {
        // A hidden view fails here rather than taking a click that no user could make.
        assertTrue("not shown", view.isShown());
        click(view);
    }

    /**
     * In the coupon list the screen opened for a result, taps the coupon and hands its pick back
     * (the list's start is taken off the screen's started activities).
     */
    static void pickCoupon(Activity from, String title) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no coupon list", request);
        shadowOf(from).getNextStartedActivity();
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, request.intent).setup().get();
        ListView list = coupons.findViewById(R.id.coupons_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        tap(tapArea(row(list, title)));
        assertTrue("coupon not picked", coupons.isFinishing());
        // Hands the coupon screen's result code and intent back to the screen that asked for it.
        shadowOf(from).receiveResult(request.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    /** WeChat's answer to the screen's pay request reaches the app's WXPayEntryActivity. */
    static WXPayEntryActivity weChatAnswer(Activity from) {
        // Waits until the next queued start is WXPayEntryActivity; a different start ahead of it
        // is not skipped, so the wait never ends.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity()
                .getComponent().getClassName().equals(WXPayEntryActivity.class.getName()));
        return next(from, WXPayEntryActivity.class);
    }
}
