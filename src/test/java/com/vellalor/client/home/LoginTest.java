/*
 * Robolectric tests of the login flow, opened from the home drawer's personal button. The tests
 * request a code, sign in with it typed or taken from an SMS placed in an in-memory inbox
 * provider, and sign out from MyCompreActivity. Each test starts MainActivity through the base
 * class. It checks both the screens and the values FutileUtils keeps under customer_id, account,
 * password and json. The server object supplies the code and the customer id that the app is
 * expected to hold.
 */
package com.vellalor.client.home;

import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.telteria.client.TelteriaSync;
import com.vellalor.client.R;
import com.vellalor.client.activity.LoginActivity;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.MyCompreActivity;
import com.vellalor.client.tools.FutileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2: signing in from the home screen with the code the server sent (typed, or read from the
 * incoming SMS), and signing out from 设置.
 */
public class LoginTest extends HomeBase {

    /** The device's SMS inbox (content://sms): unread messages, newest first. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Each row is an _id, body, read triple, in the same column order as the cursor query
         * builds. Index 0 holds the newest message.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count up from the number of rows held, so the first message gets 1 and the
            // second gets 2. Since delete removes nothing, ids never repeat.
            long id = rows.size() + 1;
            // Inserting at the front keeps the newest first. Only body is taken from the values,
            // and read is always 0, so every message counts as unread.
            rows.add(0, new Object[]{id, values.getAsString("body"), 0});
            // Notifying on the inserted uri lets observers registered for it learn of the message.
            // Without this, a new row would only be found by a later query.
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection, arguments and sort are all ignored. Every query returns all
            // rows in all three columns, newest first, whatever uri it names.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "body", "read"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows, so a message stays unread
            // however the app tries to mark or remove it.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * While signed out, the personal button leads to the login screen; this taps it and returns
     * the LoginActivity it starts.
     */
    private LoginActivity openLogin(MainActivity main) {
        click(main.findViewById(R.id.btn_to_personal));
        return next(main, LoginActivity.class);
    }

    @Test
    public void signInWithTheServersCode() {
        ActivityController<MainActivity> home = start();
        LoginActivity login = openLogin(home.get());
        TextView getCode = login.findViewById(R.id.login_getyzm);

        // a number the code's own check refuses never reaches the server
        type(login, R.id.login_phone, "23800000003");
        click(getCode);
        assertEquals(login.getString(R.string.phonehint1), ShadowToast.getTextOfLatestToast());
        assertNull(server.customerId("23800000003"));

        // A valid number sends the request. The button then counts down with the seconds suffix
        // and stays disabled while it does.
        type(login, R.id.login_phone, "13800000003");
        click(getCode);
        waitFor(() -> getCode.getText().toString().endsWith("s后重发"));
        assertFalse(getCode.isEnabled());
        String code = server.smsCode("13800000003");
        // Moving the clock 61 seconds on ends the countdown, so the button shows the retry text
        // and is enabled again.
        later(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // Signing in finishes the login screen and stores four values: the server's customer id,
        // the phone as account, the code as password, and a json response holding customer_id.
        type(login, R.id.login_yzm, code);
        click(login.findViewById(R.id.login_lg));
        waitFor(login::isFinishing);
        assertEquals(server.customerId("13800000003"), FutileUtils.getValue(app, "customer_id"));
        assertEquals("13800000003", FutileUtils.getValue(app, "account"));
        assertEquals(code, FutileUtils.getValue(app, "password"));
        assertTrue(FutileUtils.getValue(app, "json").contains("\"customer_id\""));

        // back on the home screen the drawer shows the signed-in number
        home.pause().resume();
        TextView phone = home.get().findViewById(R.id.myown_phone);
        waitFor(() -> phone.getText().toString().equals("13800000003"));
    }

    @Test
    public void codeReadFromTheIncomingSms() {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        LoginActivity login = openLogin(start().get());
        type(login, R.id.login_phone, "13800000004");
        click(login.findViewById(R.id.login_getyzm));
        // Waiting until the server holds a code ensures the request has gone out before the
        // message arrives.
        waitFor(() -> server.smsCode("13800000004") != null);

        String code = server.smsCode("13800000004");
        ContentValues sms = new ContentValues();
        // The body wraps the code in other text, so the app has to pick out just the code to fill
        // in the field.
        sms.put("body", "【示例公司】您的验证码是" + code + "，5分钟内有效。");
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        // No login tap follows here: the screen finishing with the code in its field shows the
        // sign-in ran on its own.
        waitFor(login::isFinishing);
        assertEquals(code, ((EditText) login.findViewById(R.id.login_yzm)).getText().toString());
        assertEquals(server.customerId("13800000004"), FutileUtils.getValue(app, "customer_id"));
    }

    @Test
    public void signOutFromSettings() throws Exception {
        // The number is signed in before MainActivity starts, so the drawer shows it at once.
        login("13800000005");
        MainActivity main = start().get();
        TextView phone = main.findViewById(R.id.myown_phone);
        waitFor(() -> phone.getText().toString().equals("13800000005"));

        click(main.findViewById(R.id.myown_set));
        MyCompreActivity set = next(main, MyCompreActivity.class);
        click(set.findViewById(R.id.mycompre_exit));
        // Confirming in the dialog clears customer_id, account and json to empty strings. The
        // settings screen finishes only after a delay, checked 600 ms later.
        tapInDialog("退出");
        assertEquals("", FutileUtils.getValue(app, "customer_id"));
        assertEquals("", FutileUtils.getValue(app, "account"));
        assertEquals("", FutileUtils.getValue(app, "json"));
        later(Duration.ofMillis(600));
        assertTrue(set.isFinishing());

        // signed out: no more pushed notices, and the drawer asks for a login again
        Map<String, Object> notice = new HashMap<>();
        notice.put("id", "4");
        notice.put("title", "系统维护");
        // A notice written to the client's notification node after sign-out must post nothing,
        // which the empty notification list confirms.
        TelteriaSync.getInstance().getReference("notification/notification_kuaibangzhushou/client").setValue(notice);
        settle(1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
        // With the stored account cleared, the personal button leads to LoginActivity again.
        click(main.findViewById(R.id.btn_to_personal));
        next(main, LoginActivity.class);
    }
}
