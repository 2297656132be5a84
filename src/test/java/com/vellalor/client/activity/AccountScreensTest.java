/*
 * Drives three account screens end to end: the coupon picker, invoice requests with their history
 * and detail screens, and feedback. Each test signs in with its own phone number and opens the
 * screen from a host activity through ActivityJumpControl. It then types and clicks, and checks
 * the views, the result intent, the cached customer info or the server's records. dialogSaying
 * lets a test wait for the app's message dialog with a given text and press one of its buttons.
 * The invoice test also calls server hooks between steps to confirm a payment and to mail the
 * invoices.
 */
package com.vellalor.client.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellalor.client.AppTest;
import com.vellalor.client.R;
import com.vellalor.client.entity.HistInvoice;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.URLManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8e coupons and J11 invoices and feedback, each started through ActivityJumpControl against the
 * app server stand-in, signed in the way LoginActivity signs in.
 */
public class AccountScreensTest extends AppTest {

    /** The message of the dialog BaseActivity.dialogdefault shows, once it is up. */
    private static Dialog dialogSaying(String message) {
        // The dialog only appears after an asynchronous server answer, so this polls. It matches
        // only a dialog that is showing and whose tv_message equals the message exactly, so an
        // older or dismissed dialog does not pass.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView shown = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
            return shown != null && message.equals(shown.getText().toString());
        });
        // This is the dialog just matched, provided no other dialog opened between the poll and
        // this call.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void couponPickerShowsOnlyItsTypeAndReturnsTheChosenCoupon() throws Exception {
        login("13800138011");
        Activity host = host();
        // The arguments are passed as a car-trip screen would pass them; the checks below show
        // that "car" leaves only the 专车 coupon visible.
        ActivityJumpControl.getInstance(host).gotoCouponsActivity("car", 1);
        CouponsActivity coupons = next(host, CouponsActivity.class);
        final ListView list = coupons.findViewById(R.id.coupons_list);
        // the new customer's three coupons: 代驾, 专车, 跑腿; only the 专车 one shows for a car trip
        waitFor(() -> list.getAdapter().getCount() == 3);
        // All three coupons stay in the adapter and the filter works by hiding coupons_itemll. The
        // loop therefore checks each row's visibility against its title and keeps the one visible
        // row.
        View car = null;
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean shown = row.findViewById(R.id.coupons_itemll).getVisibility() == View.VISIBLE;
            assertEquals(text(row, R.id.coupons_item_title).equals("专车85折券"), shown);
            if (shown) {
                car = row;
            }
        }
        // A voucher_discount of 85 is shown as 8.5折, the discount divided by ten.
        assertEquals("8.5折", text(car, R.id.coupons_item_money));

        // Tapping the visible row ends the picker with RESULT_OK and puts the coupon's fields in
        // the result intent read below.
        click(car.findViewById(R.id.coupons_itemll));
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals("0", result.getStringExtra("is_used"));
        assertEquals("2", result.getStringExtra("voucher_type"));
        assertEquals("85", result.getStringExtra("voucher_discount"));
        assertEquals("20", result.getStringExtra("voucher_max_amount"));
        // Only presence is checked for voucher_id, since the server assigns it.
        assertFalse(result.getStringExtra("voucher_id").isEmpty());
    }

    @Test
    public void invoiceRequestRefusalsHistoryAndReceipt() throws Exception {
        String phone = "13800138012";
        String id = login(phone);
        // a 100 yuan intercity trip paid by Alipay gives the invoice allowance; the home screen
        // then re-caches the customer info, as MainActivity.freshcustomerinfo does
        post(URLManager.getZCbalance_paycity(), "c_id", id, "car_line_id", "1", "actual_person", "1",
                "cardriver_id", "1", "channel", "2", "amount", "100");
        // confirmPayments returns how many payments it confirmed for this phone. Exactly one means
        // the 100 yuan trip above is the whole allowance.
        assertEquals(1, server.confirmPayments(phone));
        // The invoice screen's 100.00 matches invoice_total in this cached JSON, and the refusal
        // step later reads it back to show it is unchanged.
        FutileUtils.saveValue(app, "json", post(URLManager.freshcustomerinfo(), "c_id", id));

        Activity host = host();
        ActivityJumpControl.getInstance(host).gotoMyInvoiceActivity();
        MyInvoiceActivity invoice = next(host, MyInvoiceActivity.class);
        View screen = invoice.getWindow().getDecorView();
        assertEquals("金额最高100.00元", text(screen, R.id.myinvoice_alltaxamount));
        type(invoice, R.id.myinvoice_title, "示例科技有限公司");
        type(invoice, R.id.myinvoice_taxamount, "30");
        type(invoice, R.id.myinvoice_receivename, "张三");
        type(invoice, R.id.myinvoice_receivephone, phone);
        type(invoice, R.id.myinvoice_receiveaddress, "北京市东城区东长安街1号");
        type(invoice, R.id.myinvoice_receivenum, "100000");

        // the screen's own check: a company tax id of 17 characters is refused, nothing is sent
        type(invoice, R.id.myinvoice_taxpayerid, "91110000MA0123456");
        // "91110000MA0123456" has 8 + 2 + 7 = 17 characters, so the screen refuses it with a
        // toast. No dialog follows because no request goes out.
        click(invoice.findViewById(R.id.myinvoice_ok));
        assertEquals("输入正确的发票税号!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // the server refuses a tax id with a dash: the allowance stays as it was
        type(invoice, R.id.myinvoice_taxpayerid, "91110000-MA0123456");
        click(invoice.findViewById(R.id.myinvoice_ok));
        click(dialogSaying("发票抬头或税号不正确").findViewById(R.id.btn_OK));
        assertEquals("金额最高100.00元", text(screen, R.id.myinvoice_alltaxamount));
        assertEquals("100.00", new JSONObject(FutileUtils.getValue(app, "json")).getString("invoice_total"));

        // Eighteen characters without a dash (8 + 2 + 8) are accepted.
        type(invoice, R.id.myinvoice_taxpayerid, "91110000MA01234567");
        click(invoice.findViewById(R.id.myinvoice_ok));
        // Pressing btn_Cannel on the success dialog closes the form rather than going on to the
        // history.
        click(dialogSaying("发票申请已提交，请等待审核").findViewById(R.id.btn_Cannel));
        assertTrue(invoice.isFinishing());

        // a second, personal request starts from the lowered allowance
        ActivityJumpControl.getInstance(host).gotoMyInvoiceActivity();
        invoice = next(host, MyInvoiceActivity.class);
        // 100 − 30 leaves 70, and this time it is shown with one decimal as 70.0.
        assertEquals("金额最高70.0元", text(invoice.getWindow().getDecorView(), R.id.myinvoice_alltaxamount));
        // Choosing a personal title hides the tax id row, so no tax id is typed for this request.
        click(invoice.findViewById(R.id.myinvoice_person));
        assertEquals(View.GONE, invoice.findViewById(R.id.myinvoice_taxpayeridll).getVisibility());
        type(invoice, R.id.myinvoice_title, "张三");
        type(invoice, R.id.myinvoice_taxamount, "20");
        type(invoice, R.id.myinvoice_receivename, "张三");
        type(invoice, R.id.myinvoice_receivephone, phone);
        type(invoice, R.id.myinvoice_receiveaddress, "北京市东城区东长安街1号");
        type(invoice, R.id.myinvoice_receivenum, "100000");
        click(invoice.findViewById(R.id.myinvoice_ok));
        // Here btn_OK is pressed, which opens the invoice history from the form.
        click(dialogSaying("发票申请已提交，请等待审核").findViewById(R.id.btn_OK));
        MyInvoiceHistActivity hist = next(invoice, MyInvoiceHistActivity.class);
        final ListView rows = hist.findViewById(R.id.myinvoicehist_list);
        // Newest first: the 20 yuan personal request is row 0 and the 30 yuan company request is
        // row 1.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("审核中", text(rows.getAdapter().getView(0, null, rows), R.id.myinvoicehist_item_statues));
        // The item text holds a non-breaking space, which is replaced so a plain space can be
        // compared.
        assertEquals("20元 个人抬头", text(rows.getAdapter().getView(0, null, rows), R.id.myinvoicehist_item_date).replace('\u00a0', ' '));
        assertEquals("30元 公司抬头", text(rows.getAdapter().getView(1, null, rows), R.id.myinvoicehist_item_date).replace('\u00a0', ' '));

        // the operator mails both; the history shows them on the way and one is signed for
        assertEquals(2, server.mailInvoices(phone));
        // The open history was loaded before the mailing, so it is closed and opened again to show
        // the new status.
        hist.finish();
        ActivityJumpControl.getInstance(host).gotoMyInvoiceHistActivity();
        hist = next(host, MyInvoiceHistActivity.class);
        final ListView mailed = hist.findViewById(R.id.myinvoicehist_list);
        waitFor(() -> mailed.getAdapter().getCount() == 2);
        View first = mailed.getAdapter().getView(0, null, mailed);
        assertEquals("邮寄中", text(first, R.id.myinvoicehist_item_statues));
        click(first);
        MyInvoiceDetActivity det = next(hist, MyInvoiceDetActivity.class);
        final TextView status = det.findViewById(R.id.myinvoicedet_statue);
        assertEquals("邮寄中", status.getText().toString());
        assertEquals("北京市东城区东长安街1号", text(det.getWindow().getDecorView(), R.id.myinvoicedet_address));
        assertTrue(det.findViewById(R.id.myinvoicedet_submit).isEnabled());
        // Signing for the invoice updates both the detail screen and the list item behind it, then
        // disables the button so it cannot be signed twice.
        click(det.findViewById(R.id.myinvoicedet_submit));
        waitFor(() -> status.getText().toString().equals("已签收"));
        assertFalse(det.findViewById(R.id.myinvoicedet_submit).isEnabled());
        assertEquals("4", ((HistInvoice) mailed.getAdapter().getItem(0)).getStatus());

        JSONArray records = new JSONObject(post(URLManager.getCustomer_invoice_hist(), "c_id", id, "page_number", "0"))
                .getJSONArray("records");
        // On the server the signed invoice now has status "4" and the other still has "2".
        assertEquals("4", records.getJSONObject(0).getString("status"));
        assertEquals("2", records.getJSONObject(1).getString("status"));
    }

    @Test
    public void feedbackRefusesEmptyTextThenIsSent() throws Exception {
        login("13800138013");
        Activity host = host();
        ActivityJumpControl.getInstance(host).gotoFeedBackActivity();
        FeedBackActivity feedback = next(host, FeedBackActivity.class);

        // With empty text the screen refuses through a dialog and stays open.
        click(feedback.findViewById(R.id.feedback_yes));
        click(dialogSaying("内容不能为空!").findViewById(R.id.btn_OK));
        assertFalse(feedback.isFinishing());

        click(feedback.findViewById(R.id.choose_pt));
        assertTrue(feedback.findViewById(R.id.choose_pt).isSelected());
        type(feedback, R.id.edit_feedback, "配送员很准时，谢谢");
        // The counter shows the typed length against a limit of 120; 配送员很准时，谢谢 is 6 + 1 + 2 = 9
        // characters.
        assertEquals("9/120", text(feedback.getWindow().getDecorView(), R.id.feedback_textnum));
        click(feedback.findViewById(R.id.feedback_yes));
        click(dialogSaying("反馈已提交,谢谢！").findViewById(R.id.btn_OK));
        assertTrue(feedback.isFinishing());
    }
}
