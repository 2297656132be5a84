/*
 * Shows one invoice history entry, passed as JSON in the "histdeta" intent extra, and lets the
 * customer confirm receipt. initDatas parses the entry into histInvoice, maps its status code to a
 * label, and enables the submit button only for status "2". Pressing submit calls
 * getCustomer_sign_invoice, which posts the customer and invoice ids. On a "pass" result it sets
 * the entry's status to "4", sends the updated entry to the history screen when that screen
 * exists, and disables the button.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.entity.HistInvoice;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInvoiceDetActivity extends BaseActivity {
    @BindView(R.id.myinvoicedet_statue)
    TextView myinvoicedetStatue;
    @BindView(R.id.myinvoicedet_address)
    TextView myinvoicedetAddress;
    @BindView(R.id.myinvoicedet_recieve)
    TextView myinvoicedetRecieve;
    @BindView(R.id.myinvoicedet_submit)
    TextView myinvoicedetSubmit;

    /**
     * customer_id comes from stored values and invoice_id from the parsed entry; both are the form
     * fields of the sign request.
     */
    private String customer_id = "";
    private String invoice_id = "";
    /**
     * Kept after initDatas so its status can be changed and passed back to the history list once
     * signing succeeds.
     */
    private HistInvoice histInvoice = null;

    @Override
    protected int bindLayout() {
        return R.layout.myinvoicedet_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        String histdeta = getIntent().getStringExtra("histdeta");
        // A missing or empty extra closes the screen before any parsing.
        if (histdeta == null || histdeta.equals("")) {
            finish();
        } else {
            histInvoice = JSON.parseObject(histdeta, HistInvoice.class);
            String statue = histInvoice.getStatus();
            String address = histInvoice.getReciever_address();
            String name = histInvoice.getReciever_name();
            String phone = histInvoice.getReciever_phone();
            invoice_id = histInvoice.getId();

            if (invoice_id == null || invoice_id.equals("")) {
                finish();
            }
            String statues;
            // Only status "2" enables submit. "1", "3" and "4" disable it, and any other code gets
            // the same label as "3" with submit disabled.
            switch (statue) {
                    case "1":
                        statues = "审核中";
                        myinvoicedetSubmit.setEnabled(false);
                        break;
                    case "2":
                        statues = "邮寄中";
                        myinvoicedetSubmit.setEnabled(true);
                        break;
                    case "3":
                        statues = "已驳回";
                        myinvoicedetSubmit.setEnabled(false);
                        break;
                    case "4":
                        statues = "已签收";
                        myinvoicedetSubmit.setEnabled(false);
                        break;
                    default:
                        statues = "已驳回";
                        myinvoicedetSubmit.setEnabled(false);
                        break;
            }
            myinvoicedetStatue.setText(statues);
            myinvoicedetAddress.setText(address);
            // Receiver name and phone go on one line, separated by two tab characters.
            myinvoicedetRecieve.setText(name+"\t\t"+phone);
        }
    }

    @OnClick({R.id.myinvoicedet_back, R.id.myinvoicedet_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myinvoicedet_back:
                finish();
                break;
            case R.id.myinvoicedet_submit:
                getCustomer_sign_invoice();
                break;
        }
    }

    private void getCustomer_sign_invoice() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The request carries only the ids plus the fixed app name and Constants.ComPany; all
            // other invoice details stay on the server.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("invoice_id", invoice_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getCustomer_sign_invoice(), params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        // A response lacking "result" or "message" throws JSONException and shows
                        // the jsonerr text; the server message is shown for every parsed result.
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "客户签收发票:" + obj.toString());
                        String result = obj.getString("result");
                        final String message = obj.getString("message");
                        showMessage(message);
                        if (result.equals("pass")) {
                            // The status is changed before updatelist so the history screen gets
                            // the signed state without reloading; when that screen does not exist,
                            // only this screen is updated.
                            histInvoice.setStatus("4");
                            if (ActivityJumpControl.isActivityExist(MyInvoiceHistActivity.class)) {
                                MyInvoiceHistActivity myInvoiceHistActivity = ActivityJumpControl.getActivity(MyInvoiceHistActivity.class);
                                myInvoiceHistActivity.updatelist(histInvoice);
                            }
                            // Disabling submit keeps the same invoice from being signed again from
                            // this screen.
                            myinvoicedetSubmit.setEnabled(false);
                            myinvoicedetStatue.setText("已签收");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Any HTTP failure shows the generic network message and leaves the status and
                    // button unchanged.
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }
}
