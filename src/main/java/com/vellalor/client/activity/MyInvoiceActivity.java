/*
 * Lets the user request an invoice against a remaining allowance read from the cached login JSON.
 * initDatas loads the customer id and that allowance, sets input filters and preselects the firm
 * option. onViewClicked handles every bound click; the confirm branch copies all inputs into the
 * string fields and checks them in a fixed order. Only when every check passes does it call
 * customer_invoice, which posts those same fields. On a "pass" result, customer_invoice lowers the
 * allowance, rewrites the cached login JSON and offers to open the invoice history.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.entity.UserInfo;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInvoiceActivity extends BaseActivity {
    @BindView(R.id.myinvoice_firm)
    TextView myinvoiceFirm;
    @BindView(R.id.myinvoice_person)
    TextView myinvoicePerson;
    @BindView(R.id.myinvoice_title)
    EditText myinvoiceTitle;
    @BindView(R.id.myinvoice_taxpayerid)
    EditText myinvoiceTaxpayerid;
    @BindView(R.id.myinvoice_taxpayeridll)
    LinearLayout myinvoiceTaxpayeridll;
    @BindView(R.id.myinvoice_taxamount)
    EditText myinvoiceTaxamount;
    @BindView(R.id.myinvoice_alltaxamount)
    TextView myinvoiceAlltaxamount;
    @BindView(R.id.myinvoice_receivename)
    EditText myinvoiceReceivename;
    @BindView(R.id.myinvoice_receivephone)
    EditText myinvoiceReceivephone;
    @BindView(R.id.myinvoice_receivenum)
    EditText myinvoiceReceivenum;
    @BindView(R.id.myinvoice_receiveaddress)
    EditText myinvoiceReceiveaddress;
    @BindView(R.id.myinvoice_ok)
    TextView myinvoiceOk;

    /**
     * Read from stored values in initDatas and sent as the c_id form field.
     */
    private String customer_id = "";
    /**
     * "1" while the myinvoice_firm option is selected and "2" for myinvoice_person; only "1" makes
     * the tax id required and length-checked.
     */
    private String invoice_type = "1";
    /**
     * Remaining allowance as text, replaced by the cached value in initDatas, parsed as a double
     * on each confirm and lowered after a successful request.
     */
    private String invoice_total = "0";
    /**
     * These fields hold the inputs as read by the last confirm click, and customer_invoice sends
     * exactly these values.
     */
    private String invoice_amount = "";
    private String invoices_name = "";
    private String invoices_number = "";
    private String reciever_name = "";
    private String reciever_phone = "";
    private String reciever_address = "";
    private String zip_code = "";
    /**
     * Parsed from the cached login JSON; after a successful request its invoice total is updated
     * and the whole object is written back under the "json" key.
     */
    private UserInfo userInfo=null;

    @Override
    protected int bindLayout() {
        return R.layout.myinvoice_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        String loginjson=FutileUtils.getValue(context,"json");
        userInfo= JSON.parseObject(loginjson,UserInfo.class);
        invoice_total=userInfo.getInvoice_total();
        // Neither option is selected yet, so this runs the firm branch: it selects the firm
        // option, shows the tax id row and sets invoice_type to "1".
        onViewClicked(myinvoiceFirm);
        myinvoiceAlltaxamount.setText("金额最高"+invoice_total+"元");
        // Amount field gets a decimal number keyboard plus the money filter; the other text fields
        // get character filters from FutileUtils.
        myinvoiceTaxamount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        myinvoiceTaxamount.setFilters(new InputFilter[]{FutileUtils.getMoneyInput()});
        myinvoiceTitle.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishNumberInput()});
        myinvoiceReceivename.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishInput(6)});
        myinvoiceReceiveaddress.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishNumberInput()});
    }

    @OnClick({R.id.myinvoice_back, R.id.myinvoice_hist, R.id.myinvoice_firm, R.id.myinvoice_person, R.id.myinvoice_ok, R.id.myinvoice_ll})
    public void onViewClicked(View view) {
        // Runs for every click, including the direct call from initDatas.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.myinvoice_back:
                finish();
                break;
            case R.id.myinvoice_hist:
                ActivityJumpControl.getInstance(activity).gotoMyInvoiceHistActivity();
                break;
            case R.id.myinvoice_firm:
                // Tapping the already selected option does nothing; switching clears the tax id,
                // so a value typed under one type is never sent under the other.
                if (!myinvoiceFirm.isSelected()) {
                    myinvoiceFirm.setSelected(true);
                    myinvoicePerson.setSelected(false);
                    myinvoiceTaxpayeridll.setVisibility(View.VISIBLE);
                    myinvoiceTaxpayerid.setText("");
                    invoice_type = "1";
                }
                break;
            case R.id.myinvoice_person:
                if (!myinvoicePerson.isSelected()) {
                    myinvoiceFirm.setSelected(false);
                    myinvoicePerson.setSelected(true);
                    myinvoiceTaxpayeridll.setVisibility(View.GONE);
                    myinvoiceTaxpayerid.setText("");
                    invoice_type = "2";
                }
                break;
            case R.id.myinvoice_ok:
                // Inputs are read fresh on each press, so the fields always reflect what is on
                // screen at the moment of confirming.
                invoice_amount = myinvoiceTaxamount.getText().toString();
                invoices_name = myinvoiceTitle.getText().toString();
                invoices_number = myinvoiceTaxpayerid.getText().toString();
                reciever_name=myinvoiceReceivename.getText().toString();
                reciever_phone=myinvoiceReceivephone.getText().toString();
                reciever_address=myinvoiceReceiveaddress.getText().toString();
                zip_code=myinvoiceReceivenum.getText().toString();

                // Checks run top to bottom and only the first failing one shows a message. For
                // type "1" the tax id must be non-empty and exactly 15, 18 or 20 characters long;
                // for example, 17 characters is rejected.
                if(invoices_name.equals("")){
                    showMessage("请输入发票抬头!");
                } else if(invoice_type.equals("1")&&invoices_number.equals("")){
                    showMessage("请输入发票税号!");
                } else if(invoice_type.equals("1")&&invoices_number.length()!=15&&invoices_number.length()!=18&&invoices_number.length()!=20){
                    showMessage("输入正确的发票税号!");
                } else if(invoice_amount.equals("")){
                    showMessage("请输入发票金额!");
                } else {
                    // A parse failure leaves the value at 0. An unparsable amount such as "."
                    // becomes 0 and is rejected as missing, while an unparsable total makes every
                    // positive amount exceed it. With a total of "50", an amount of "50.5" is
                    // refused and "50" passes.
                    double itotal=0;
                    try {
                        itotal=Double.parseDouble(invoice_total);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    double iamount=0;
                    try {
                        iamount=Double.parseDouble(invoice_amount);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    if(iamount<=0){
                        showMessage("请输入发票金额!");
                    } else if(itotal<iamount){
                        showMessage("开票金额不足!");
                    }else if(reciever_name.equals("")){
                        showMessage("请输入收件人姓名!");
                    } else if(!FutileUtils.contentisphone(reciever_phone)){
                        showMessage("请正确填写收件人电话!");
                    } else if(reciever_address.equals("")){
                        showMessage("请输入收件人地址!");
                    } else if(zip_code.equals("")){
                        showMessage("请输入收件邮编!");
                    } else if(zip_code.length()!=6){
                        showMessage("收件邮编错误!");
                    }else {
                        customer_invoice();
                    }
                }
                break;
        }
    }

    private void customer_invoice() {
        // With no network nothing is sent; otherwise onStart and onFinish show and hide the
        // loading indicator around the request.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("invoice_amount", invoice_amount);
            params.addFormDataPart("type", invoice_type);
            params.addFormDataPart("invoices_name", invoices_name);
            params.addFormDataPart("invoices_number", invoices_number);
            params.addFormDataPart("reciever_name", reciever_name);
            params.addFormDataPart("reciever_phone", reciever_phone);
            params.addFormDataPart("reciever_address", reciever_address);
            params.addFormDataPart("zip_code", zip_code);
            // Besides the form values, a fixed app name and the Constants.ComPany value are sent
            // with every request.
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getCustomer_invoice(), params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        // A response lacking "result" or "message" throws JSONException and shows
                        // the jsonerr text; otherwise the server message is shown whatever the
                        // result.
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "申请发票>>" + obj.toString());
                        String result = obj.getString("result");
                        final String message = obj.getString("message");
                        showMessage(message);
                        if (result.equals("pass")) {
                            // The allowance is lowered and saved only when result is "pass". For
                            // example, a total of 100 and an amount of 30 gives "70.0", which is
                            // then stored in the cached login JSON.
                            double iamount=Double.parseDouble(invoice_amount);
                            double itotal=Double.parseDouble(invoice_total);
                            invoice_total=""+(itotal-iamount);
                            myinvoiceAlltaxamount.setText("金额最高"+invoice_total+"元");
                            userInfo.setInvoice_total(invoice_total);
                            FutileUtils.saveValue(context,"json",JSON.toJSONString(userInfo));
                            // The first button opens the invoice history and closes this screen;
                            // the second only closes it.
                            dialogdefault("温馨提示!",message,"去看看!","知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityJumpControl.getInstance(activity).gotoMyInvoiceHistActivity();
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        } else {
                            // On any other result the form is left as it was, so the user can
                            // correct it and confirm again.
                            dialogdefault("温馨提示!",message,"知道了!","",null,null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Every HTTP failure shows the same generic network message, whatever the
                    // error code.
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
