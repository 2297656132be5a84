/*
 * Lets a logged-in customer top up their account balance through WeChat Pay or Alipay. initDatas
 * reads from the launching intent which channels are enabled and the minimum amount, shows the
 * cached balance, and enables the confirm button only while the amount field has text. Pressing
 * confirm validates the entry in cangotopay(), multiplies it by 100 for WeChat, and posts a charge
 * request. The server's reply goes to the WeChat SDK, or to Alipay on a background thread. After a
 * successful payment the balance text is raised locally, in onResume for WeChat and in mHandler
 * for Alipay, with amount carried between these steps.
 */
package com.vellalor.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.vellalor.client.R;
import com.vellalor.client.entity.UserInfo;
import com.vellalor.client.presenter.AuthResult;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.presenter.PayResult;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.TimeUtils;
import com.vellalor.client.tools.URLManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人充值
 */
public class RechargeActivity extends BaseActivity {
    /**
     * Read from stored preferences in initDatas; an empty value skips all setup and only a login
     * prompt is shown.
     */
    private String customer_id = "";
    /**
     * Also sent as the pay_style form field, and in getCharge it decides which SDK handles the
     * reply.
     */
    private String pay_style = "1"; //1=微信；2=支付宝；
    /**
     * Compared with Integer.parseInt in cangotopay, so both it and the entry must be integer
     * strings or parsing throws.
     */
    private String mini_charge = "0";//最低充值
    @BindView(R.id.recharge_money)
    EditText rechargeMoney;
    @BindView(R.id.recharge_yue)
    TextView rechargeYue;
    @BindView(R.id.recharge_alipay)
    TextView rechargeAlipay;
    @BindView(R.id.recharge_wx)
    TextView rechargeWx;
    @BindView(R.id.recharge_ok)
    TextView rechargeOk;
    /**
     * Channel switches taken from intent extras: the string "0" disables a channel and any other
     * value enables it.
     */
    private String wechat_pay = "0";
    private String alipay = "0";
    /**
     * Balance as a decimal string, seeded from the cached login JSON and raised locally after each
     * successful payment.
     */
    private String credit = "0";
    /**
     * Cleared when a charge request starts and restored when it finishes, so further confirm taps
     * are refused while a request is in flight.
     */
    private boolean cangotopay = true;
    /**
     * Holds the last validated entry. On the WeChat path it is rewritten as that value times 100
     * before the request and stays that way for onResume to divide back.
     */
    private String amount = "";


    @Override
    protected int bindLayout() {
        return R.layout.recharge_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        if (!customer_id.equals("")) {
            Intent intent = getIntent();
            pay_style = "1";
            wechat_pay = getIntent().getStringExtra("wechat_pay");
            alipay = getIntent().getStringExtra("alipay");
            // Preselects a channel by running the same click handling as a tap. WeChat is chosen
            // when both are enabled, and the button of a disabled channel is hidden. With both
            // disabled nothing is selected, and confirm later reports that no channel is open.
            if (!wechat_pay.equals("0") && !alipay.equals("0")) {
                onViewClicked(rechargeWx);
            } else if (!wechat_pay.equals("0") && alipay.equals("0")) {
                onViewClicked(rechargeWx);
                rechargeAlipay.setVisibility(View.GONE);
            } else if (wechat_pay.equals("0") && !alipay.equals("0")) {
                onViewClicked(rechargeAlipay);
                rechargeWx.setVisibility(View.GONE);
            }

            mini_charge = intent.getStringExtra("mini_charge");
            String loginjson = FutileUtils.getValue(context, "json");
            // The balance shown comes from the login JSON cached in preferences, not from a fresh
            // server call.
            UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
            credit = userInfo.getCredit();
            rechargeYue.setText(FutileUtils.getbignum(credit,2));
            // Confirm starts disabled, and the watcher below toggles it on text length alone; the
            // numeric checks happen in cangotopay.
            rechargeOk.setEnabled(false);
            rechargeMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() == 0) {
                        rechargeOk.setEnabled(false);
                    } else {
                        rechargeOk.setEnabled(true);
                    }
                }
            });
        } else {
            showMessage("无法获取用户信息,请先登录!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared flag is set, amount holds the WeChat value times 100, so it is divided
        // back. For example, an entry of 50 was sent as "5000" and adds 50.0 to the balance.
        // Resetting the flag stops later resumes from adding it again.
        if (Constants.wxpayok) {
            credit = "" + (Double.parseDouble(credit) + Double.parseDouble(amount) / 100);
            rechargeYue.setText(FutileUtils.getbignum(credit,2));
            Constants.wxpayok = false;
        }
    }

    /**
     * One handler for every bound click; initDatas also calls it directly to preselect a payment
     * channel.
     */
    @OnClick({R.id.rechargell, R.id.recharge_money, R.id.recharge_wx, R.id.recharge_alipay, R.id.recharge_back, R.id.recharge_ok})
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.rechargell:
                showKeyboard(false);
                break;
            case R.id.recharge_back:
                finish();
                break;
            case R.id.recharge_money:
                showKeyboardDelayed(rechargeMoney);
                break;
            // Selecting a channel marks its view selected and the other unselected, so only one
            // shows as chosen. Tapping a disabled channel only shows a message and keeps the
            // previous choice.
            case R.id.recharge_wx:
                if (!wechat_pay.equals("0")) {
                    pay_style = "1";
                    rechargeWx.setSelected(true);
                    rechargeAlipay.setSelected(false);
                } else {
                    showMessage("未开通微信支付!");
                }
                break;
            case R.id.recharge_alipay:
                if (!alipay.equals("0")) {
                    pay_style = "2";
                    rechargeWx.setSelected(false);
                    rechargeAlipay.setSelected(true);
                } else {
                    showMessage("未开通支付宝支付!");
                }
                break;
            case R.id.recharge_ok:
                if (wechat_pay.equals("0") && alipay.equals("0")) {
                    showMessage("未开通支付渠道!");
                    return;
                }
                // Validation also copies the entry into amount. WeChat amounts are then multiplied
                // by 100, so 30 is sent as "3000", while Alipay sends the entry unchanged.
                if (cangotopay()) {
                    if (pay_style.equals("1")) {
                        amount = "" + Integer.parseInt(amount) * 100;
                    }
                    getCharge(pay_style, amount);
                }
                break;
        }
    }

    /**
     * Returns true only when no request is in flight, the trimmed entry is neither empty nor "0",
     * and it is at least mini_charge. For example, with a minimum of 10 an entry of 5 is refused.
     * As a side effect it stores the trimmed entry in amount.
     */
    private boolean cangotopay() {
        boolean canGoToPay = false;
        if (!cangotopay) {
            showMessage("正在充值。请稍后...");
        } else {
            amount = rechargeMoney.getText().toString().trim();
            if (amount.equals("") || amount.equals("0")) {
                showMessage("请输入充值金额!");
            } else {
                if (Integer.parseInt(amount) < Integer.parseInt(mini_charge)) {
                    showMessage("最低充值" + mini_charge + "元!");
                } else {
                    canGoToPay = true;
                }
            }
        }

        return canGoToPay;
    }



    /**
     * Posts the charge form and routes a pass reply by channel: for WeChat it builds a PayReq and
     * sends it through the WeChat SDK, and for Alipay it passes the alipay order string to
     * requestAlipay. Non-pass replies, bad JSON and HTTP failures only show a message.
     */
    private void getCharge(final String channel, final String amount) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            String total_fee = amount;
            // When the app name resource equals a fixed test label, the real amount is replaced by
            // a fixed fee: "0.1" for Alipay and "10" for WeChat, which is also 0.1 since WeChat
            // values are scaled by 100.
            if (getResources().getString(R.string.app_name).equals("麒麟出行(测试版)")) {
                total_fee = "0.1";
                if (channel.equals("1")){
                    total_fee = "10";
                }
            }
            String nowtime = TimeUtils.getnowtimedata();
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("pay_style", channel);//支付渠道(1微信、2支付宝)
            params.addFormDataPart("total_fee", total_fee);//支付金额
            params.addFormDataPart("pay_for", "1");//充值
            params.addFormDataPart("time", nowtime);//当前时间
            params.addFormDataPart("token", FutileUtils.md5(nowtime));//token口令令牌(当前时间MD5值)
            params.addFormDataPart("appname", "快帮助手");//app标识
            params.addFormDataPart("company", Constants.ComPany);//公司标识
            String url_charge = null;
            // Uses getCharge3 when PayPTOrderActivity.appname contains the same identifier sent in
            // the appname field; otherwise it uses getCharge.
            for (int i = 0; i < PayPTOrderActivity.appname.length; i++) {
                if ("快帮助手".equals(PayPTOrderActivity.appname[i])){
                    url_charge = URLManager.getCharge3();
                    break;
                }else {
                    url_charge = URLManager.getCharge();
                }
            }
            HttpRequest.post(url_charge, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    cangotopay = false;
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "充值>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            if (channel.equals("1")) {
                                // The WeChat fields are split: appid, sign, nonce_str, package and
                                // timestamp come from the nested wxpay object, while partnerid and
                                // prepay_id are read from the top level of the reply.
                                JSONObject wxpay = obj.getJSONObject("wxpay");
                                String appid = wxpay.getString("appid");
                                String partnerid = obj.getString("partnerid");
                                String prepay_id = obj.getString("prepay_id");
                                String sign = wxpay.getString("sign");
                                String nonce_str = wxpay.getString("nonce_str");
                                String wxpackage = wxpay.getString("package");
                                String timestamp = wxpay.getString("timestamp");
                                // Kept in a shared static field, so the id stays available beyond
                                // this callback.
                                Constants.WxAppid = appid;
                                IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(activity, null);
                                mIWXAPI.registerApp(appid);
                                PayReq request = new PayReq();
                                request.appId = appid;
                                request.partnerId = partnerid;
                                request.prepayId = prepay_id;
                                request.packageValue = wxpackage;
                                request.nonceStr = nonce_str;
                                request.timeStamp = timestamp;
                                request.sign = sign;
                                // sendReq hands off to WeChat. The balance here is updated later,
                                // in onResume, once Constants.wxpayok is set.
                                mIWXAPI.sendReq(request);
                            } else {
                                requestAlipay(obj.getString("alipay"));
                            }
                        } else {
                            String msg = obj.getString("message");
                            showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Restores the flag so another charge can be attempted after this one ends.
                    dismissloading();
                    cangotopay = true;
                }
            });
        }
    }

    /**
     * Message codes for mHandler; of the two, only SDK_PAY_FLAG is posted in this class, by
     * requestAlipay.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMessage("支付成功");
                        // On the Alipay path amount is the unscaled entry, so it is added
                        // directly. For example, a balance of 12.5 plus 20 gives 32.5.
                        credit = "" + (Double.parseDouble(credit) + Double.parseDouble(amount));
                        rechargeYue.setText(FutileUtils.getbignum(credit,2));
                    } else {
                        showMessage("支付失败");
                    }
                    break;
                }
                // Authorisation succeeds only when the status is 9000 and the result code is 200;
                // the auth code is shown either way.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showMessage("授权成功" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        showMessage("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
        ;
    };

    // 发送支付宝支付请求
    private void requestAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
