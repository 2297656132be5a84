/*
 * Covers three information screens opened through ActivityJumpControl: announcements with their
 * detail, agreements, and the invite code. The announcement test checks the order, the title
 * colour before and after reading, and the read-id record kept in preferences. The agreement test
 * rewrites the operator data so only one agreement has a link and restarts the server with it
 * before opening the screen. The invite test decodes the QR bitmap with ZXing and compares it with
 * the invite address carrying the signed-in customer id.
 */
package com.vellalor.client.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vellalor.client.AppTest;
import com.vellalor.client.R;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.FutileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10: announcements (list, then detail marks one read), agreements opening the web page, and the
 * invite QR code, each started through ActivityJumpControl against the app server stand-in.
 */
public class InfoScreensTest extends AppTest {

    @Test
    public void announcementsListAndDetailMarksRead() {
        Activity host = host();
        ActivityJumpControl.getInstance(host).gotoSysMessActivity("北京市");
        SysMessActivity list = next(host, SysMessActivity.class);
        final ListView listView = list.findViewById(R.id.sysmess_list);
        // The list fills after the server answers, so the test waits for both announcements.
        waitFor(() -> listView.getAdapter().getCount() == 2);

        // newest first; unread titles are dark
        View first = listView.getAdapter().getView(0, null, listView);
        assertEquals("夜间价格", text(first, R.id.message_title));
        assertEquals("服务开通", text(listView.getAdapter().getView(1, null, listView), R.id.message_title));
        // An unread title is drawn in #3b3b3b.
        assertEquals(Color.parseColor("#3b3b3b"), ((TextView) first.findViewById(R.id.message_title)).getCurrentTextColor());

        click(first.findViewById(R.id.message_ll));
        SysMessDetActivity det = next(list, SysMessDetActivity.class);
        assertEquals("夜间价格", text(det.getWindow().getDecorView(), R.id.messdet_title));
        assertEquals("22:00至次日06:00执行夜间价格。", text(det.getWindow().getDecorView(), R.id.messdet_content));
        assertEquals(View.GONE, det.findViewById(R.id.messdet_picture).getVisibility());
        // Opening the detail stores its id wrapped in commas, as ",2,". After that the list draws
        // that item in grey.
        assertEquals(",2,", FutileUtils.getValue(app, "readmessageId"));

        // back on the list the opened one is grey, the other still dark
        View again = listView.getAdapter().getView(0, null, listView);
        assertEquals(Color.parseColor("#B9BABA"), ((TextView) again.findViewById(R.id.message_title)).getCurrentTextColor());
        View other = listView.getAdapter().getView(1, null, listView);
        assertEquals(Color.parseColor("#3b3b3b"), ((TextView) other.findViewById(R.id.message_title)).getCurrentTextColor());
    }

    @Test
    public void agreementLinkOpensWebViewAndMissingLinkShowsBuiltInText() throws Exception {
        // the operator has entered a 代驾 agreement page, the other two are left empty
        String url = "http://admin.appserver.example/static/agreement-daijia.html";
        JSONObject data = JSON.parseObject(operatorData());
        data.getJSONObject("agreements").put("content_url", url);
        // The changed operator data takes effect by restarting the server with it before any
        // screen asks for agreements.
        restartServerWith(data.toJSONString());

        Activity host = host();
        ActivityJumpControl.getInstance(host).AgreementActivity();
        AgreementActivity agreement = next(host, AgreementActivity.class);
        // The test waits until the latest dialog is no longer showing before tapping, so the
        // agreement links are in place.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(agreement.findViewById(R.id.wdxy_djddll));
        WebViewActivity web = next(agreement, WebViewActivity.class);
        assertEquals("协议", text(web.getWindow().getDecorView(), R.id.web_toptv));
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());

        click(agreement.findViewById(R.id.wdxy_ptddll));
        // This row has no link, so tapping it starts no activity and shows the built-in agreement
        // text in agreement_scroll on the same screen.
        assertEquals(null, shadowOf(agreement).getNextStartedActivity());
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.agreement_scroll).getVisibility());
        assertTrue(text(agreement.getWindow().getDecorView(), R.id.wtxy_tv).contains("平台服务协议"));
    }

    @Test
    public void inviteShowsPointsAndQrCodeOfInviteUrl() throws Exception {
        String id = login("13800138001");
        Activity host = host();
        ActivityJumpControl.getInstance(host).gotoSpreadActivity();
        SpreadActivity spread = next(host, SpreadActivity.class);
        final TextView points = spread.findViewById(R.id.spread_points);
        // The points text is filled only after the server answers, so the test waits for any text.
        waitFor(() -> points.getText().length() > 0);
        assertEquals("我的积分：0分", points.getText().toString());

        Bitmap qr = ((BitmapDrawable) ((ImageView) spread.findViewById(R.id.spread_img)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels feed RGBLuminanceSource and then HybridBinarizer. QRCodeReader
        // throws if no code can be read, which fails the test.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("http://admin.appserver.example/invite?c_id=" + id, decoded);
    }
}
