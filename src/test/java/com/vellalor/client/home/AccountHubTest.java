/*
 * Opens MyCompreActivity from three drawer entries of the home screen and checks what each mode
 * shows and starts. open() logs in, starts the home screen past the splash and waits for the
 * drawer to show the phone number. It keeps that MainActivity in a field, so reopen() can tap
 * another entry on the same home screen. The account mode is checked against the server balance
 * and the saved profile's invoice flag, the service mode against its dial confirmation, and the
 * settings mode against the version check and a failed download.
 */
package com.vellalor.client.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellalor.client.R;
import com.vellalor.client.activity.AgreementActivity;
import com.vellalor.client.activity.FeedBackActivity;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.MyCompreActivity;
import com.vellalor.client.activity.MyDriCollActivity;
import com.vellalor.client.activity.MyInvoiceActivity;
import com.vellalor.client.activity.RechargeActivity;
import com.vellalor.client.tools.FutileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the account hub MyCompreActivity in its three modes, opened from the home screen's drawer. */
public class AccountHubTest extends HomeBase {

    /**
     * Set only by open() and reused by reopen(), so reopen() must come after open() in a test.
     */
    private MainActivity main;

    private MyCompreActivity open(String phone, int entry) throws Exception {
        login(phone);
        main = start().get();
        TextView shown = main.findViewById(R.id.myown_phone);
        // Entries are tapped only once the drawer shows this phone number, so they act for the
        // logged-in user.
        waitFor(() -> shown.getText().toString().equals(phone));
        return reopen(entry);
    }

    private MyCompreActivity reopen(int entry) {
        click(main.findViewById(entry));
        return next(main, MyCompreActivity.class);
    }

    @Test
    public void accountOpensBalanceAndInvoices() throws Exception {
        MyCompreActivity acc = open("13800000006", R.id.myown_account);
        List<String> seen = texts(acc.getWindow().getDecorView());
        assertTrue(seen.contains("账户") && seen.contains("账户余额") && seen.contains("发票"));
        assertFalse(seen.contains("退出登录") || seen.contains("客服电话"));

        click(acc.findViewById(R.id.mycompre_balance));
        RechargeActivity recharge = next(acc, RechargeActivity.class);
        // The recharge screen's text must match the server's formatted balance string exactly.
        assertEquals(server.balance("13800000006"), ((TextView) recharge.findViewById(R.id.recharge_yue)).getText().toString());
        click(acc.findViewById(R.id.mycompre_invoice));
        next(acc, MyInvoiceActivity.class);

        // a profile without invoices: the entry says so and opens nothing
        JSONObject profile = JSON.parseObject(FutileUtils.getValue(app, "json"));
        profile.put("customer_invoice_model", "0");
        FutileUtils.saveValue(app, "json", profile.toJSONString());
        acc = reopen(R.id.myown_account);
        click(acc.findViewById(R.id.mycompre_invoice));
        assertEquals("未开通此功能!请联系管理员!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(acc).getNextStartedActivity());
    }

    @Test
    public void callCenterDialsAfterConfirmAndTakesFeedback() throws Exception {
        MyCompreActivity center = open("13800000007", R.id.myown_kefu);
        assertEquals("客服中心", ((TextView) center.findViewById(R.id.mycompre_toptip)).getText().toString());
        assertEquals("4006000100", ((TextView) center.findViewById(R.id.mycompre_callcenter)).getText().toString());

        click(center.findViewById(R.id.mycompre_callcenterll));
        assertTrue(find(dialog().getWindow().getDecorView(), "是否拨打：4006000100") != null);
        // Cancel starts nothing; only confirm starts the ACTION_DIAL intent with a tel: URI.
        tapInDialog("取消");
        assertNull(shadowOf(center).getNextStartedActivity());
        click(center.findViewById(R.id.mycompre_callcenterll));
        tapInDialog("确定");
        Intent dial = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006000100", dial.getDataString());

        click(center.findViewById(R.id.mycompre_feedback));
        next(center, FeedBackActivity.class);
    }

    @Test
    public void settingsOpenDriversAboutAndCheckTheVersion() throws Exception {
        MyCompreActivity set = open("13800000008", R.id.myown_set);
        assertEquals("5.4.1", ((TextView) set.findViewById(R.id.mycompre_version)).getText().toString());
        // The version text and the hidden balance row are what mark this as the settings mode.
        assertEquals(View.GONE, set.findViewById(R.id.mycompre_balance).getVisibility());

        click(set.findViewById(R.id.mycompre_mydriver));
        next(set, MyDriCollActivity.class);
        click(set.findViewById(R.id.mycompre_guanyuwomen));
        next(set, AgreementActivity.class);

        click(set.findViewById(R.id.mycompre_versionll));
        waitFor(() -> "已是最新版本!!".equals(ShadowToast.getTextOfLatestToast()));
        // Releasing version 92 on the server turns the next check from the up-to-date toast into
        // the new-version dialog.
        server.releaseVersion("92");
        click(set.findViewById(R.id.mycompre_versionll));
        waitFor(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "发现新版本!") != null);
        // the download fails: the progress dialog closes and says so
        assertFalse(downloadFails().isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }
}
