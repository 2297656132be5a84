/*
 * Takes payment for an errand order, with the flow chosen by the intent extra actiontype: bws,
 * dpd, bwm, dpddif or bwmdif. The dpd and bwm flows read their order fields from a serialized
 * message map. The bws and difference flows take an order_id and watch that order's live record
 * through TelteriaController listeners. Every change to subtotal, difference, coupon or the
 * balance toggle goes through upordpaydata, which recomputes payable and needpay and redraws the
 * totals. The pay button then calls getBalancepayorder when the balance covers the whole amount,
 * and otherwise getCharge_for_order, whose reply starts a WeChat PayReq or an Alipay PayTask;
 * Alipay results come back through mHandler and WeChat completion is picked up in onResume.
 */
package com.vellalor.client.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.vellalor.client.R;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.OrderInfo;
import com.vellalor.client.entity.UserInfo;
import com.vellalor.client.presenter.AuthResult;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.presenter.PayResult;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.TimeUtils;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.TelteriaController;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPTOrderActivity extends BaseActivity {
    /**
     * Scanned by each URL-choosing loop in getCharge_for_order; the literal compared there is one
     * of these entries, so each loop stops on that entry with the ...3 URL getter as its last
     * assignment.
     */
    static String[] appname = new String[]{"快兔跑腿帮", "帮帮达", "万程出行", "鹤猛跑腿", "一众代驾", "快帮助手", "山城人人", "贝尔安达代驾", "人人随行"};
    @BindView(R.id.payord_yue)
    TextView payordYue;
    @BindView(R.id.payord_payofwx)
    TextView payordPayofwx;
    @BindView(R.id.payord_payofzfb)
    TextView payordPayofzfb;
    @BindView(R.id.payord_gotopay)
    TextView payordGotopay;
    @BindView(R.id.payord_subtotal)
    TextView payordSubtotal;
    @BindView(R.id.payord_topay)
    TextView payordTopay;
    @BindView(R.id.payord_restpay)
    TextView payordRestpay;
    @BindView(R.id.tv_coupon_money)
    TextView tvCouponMoney;
    /**
     * Only the bwm flow fills remark, from the message map; every request still posts it, holding
     * null in the other flows.
     */
    String remark;
    /**
     * Money values are kept as strings because they arrive from the intent map, sync snapshots and
     * stored preferences, and are parsed only in upordpaydata; subtotal and difference default to
     * "0" so a parse before any data arrives yields 0.
     */
    private String customer_id = "", usercredit = "", subtotal = "0", difference = "0",
            is_share_order = "1", good_weight = "0", order_id = "", knight_id = "", actiontype = "";
    /**
     * payable is the amount owed after the coupon, clamped at 0; needpay is what is left after the
     * balance, also clamped at 0; only upordpaydata writes either one.
     */
    private double payable = 0.0, needpay = 0.0;
    /**
     * coupon is the money taken off, set in onActivityResult; coupon_id stays "0" when no voucher
     * was picked and is still posted as voucher_id.
     */
    private double coupon = 0.0;
    private String coupon_id = "0";
    private String url_charge_for_order = "", url_balancepayorder = "";
    /**
     * In dpd and bwm this holds the order fields from the previous screen, and the default request
     * branches copy every entry into the form; the other flows leave it empty.
     */
    private Map<String, String> message = new HashMap<>();
    /**
     * wechat_pay and alipay are flags from the stored login; "0" makes onViewClicked refuse that
     * channel.
     */
    private String real_weight = "", alipay = "0", wechat_pay = "0";
    /**
     * Preference key for the last known price difference; the difference flows append order_id, so
     * order 123 stores under "difference123". A successful payment removes the entry again.
     */
    String difkey = "difference";
    /**
     * Online channel: "wx", "alipay", or "" when nothing is left to pay online;
     * getCharge_for_order maps "wx" to pay_style 1 and any other value to 2.
     */
    private String zffs = "";
    /**
     * Holds the stored difference when upordpaydata falls back to it; a value that is neither
     * empty nor "0" switches the total's label to the difference wording.
     */
    String subto = "0";

    @Override
    protected int bindLayout() {
        return R.layout.payptorder_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        String loginjson = FutileUtils.getValue(context, "json");
        // The login JSON saved earlier supplies the payment flags and the credit balance shown on
        // the balance option.
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        wechat_pay = userInfo.getWechat_pay();
        alipay = userInfo.getAlipay();

        usercredit = userInfo.getCredit();
        // The credit is formatted through FutileUtils.getbignum before display; the toggle starts
        // selected whenever that text differs from the literal "0.0".
        usercredit = FutileUtils.getbignum(usercredit, 1);
        payordYue.setText(upCharSequencefromHtml("余额支付：" + "<font color='#3b3b3b'>" + "(剩余￥" + usercredit + ")</font>"));
        if (!usercredit.equals("0.0")) {
            payordYue.setSelected(true);
        } else {
            payordYue.setSelected(false);
        }
//订单类型
        creatactiontype();
    }

    /**
     * Lets amount labels carry inline font colour and big tags, which the callers build as HTML
     * strings.
     */
    private CharSequence upCharSequencefromHtml(String html) {
        return Html.fromHtml(html);
    }

    /**
     * The intent must carry actiontype: a switch on a null String throws NullPointerException, and
     * the other handlers compare it with equals.
     */
    private void creatactiontype() {
        Intent intent = getIntent();
        actiontype = intent.getStringExtra("actiontype");
        switch (actiontype) {
            // Paying an existing order by id; the button stays disabled until orderStatusListener
            // sees status "7".
            case "bws":
                knight_id = intent.getStringExtra("knight_id");
                order_id = intent.getStringExtra("order_id");
                payordGotopay.setEnabled(false);
                try {
                    // A failure to attach is only printed, and the screen then gets no live
                    // subtotal.
                    orderStatus = TelteriaController.getInstance().setOrderlistener("knight_orders", order_id, orderStatusListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Deposit-style order: front_money from the map is the amount to pay, and good_weight
            // is fixed at "0" for the courier lookup.
            case "dpd":
                message = (Map<String, String>) intent.getSerializableExtra("message");
                subtotal = message.get("front_money");
                good_weight = "0";
                is_share_order = message.get("is_share_order");
                upordpaydata();
                break;
            case "bwm":
                message = (Map<String, String>) intent.getSerializableExtra("message");
                subtotal = message.get("subtotal");
                good_weight = message.get("good_weight");
                is_share_order = message.get("is_share_order");
                remark = message.get("remark");
                upordpaydata();
                break;
            // Difference payment for an existing order; dpddifOrderListener computes the amount,
            // and the button stays grey until price_difference_status reads "0".
            case "dpddif":
                knight_id = intent.getStringExtra("knight_id");
                order_id = intent.getStringExtra("order_id");
                difkey = difkey + order_id;
                payordGotopay.setEnabled(false);
                payordGotopay.setBackgroundResource(R.color.gray_lldark);
                try {
                    dpddifOrder = TelteriaController.getInstance().setOrderlistener("knight_orders", order_id, dpddifOrderListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "bwmdif"://帮我买补差单
                knight_id = intent.getStringExtra("knight_id");
                order_id = intent.getStringExtra("order_id");
                difkey = difkey + order_id;
                try {
                    // With actionpaytype "00" the subtotal, the difference and the status are all
                    // watched; upordpaydata reads the same extra to base the amount on difference
                    // rather than subtotal.
                    if (getIntent().getStringExtra("actionpaytype") != null && getIntent().getStringExtra("actionpaytype").equals("00")) {
                        wilddogsubtotal = TelteriaController.getInstance().setOrdervaluelistener("knight_orders", order_id, "subtotal", subtotaListener);//监听订单子项
                        wilddogdifference = TelteriaController.getInstance().setOrdervaluelistener("knight_orders", order_id, "price_difference", priceDifferenceListener);//监听补差价单子项
                        orderStatus = TelteriaController.getInstance().setOrderlistener("knight_orders", order_id, orderStatusListener);//监听订单状态
                    } else {
                        wilddogdifference = TelteriaController.getInstance().setOrdervaluelistener("knight_orders", order_id, "price_difference", priceDifferenceListener);//监听补差价单子项
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Each reference is kept so onDestroy can detach the listener registered on it.
     */
    private SyncReference wilddogdifference;
    private SyncReference wilddogsubtotal;

    /**
     * Converts the snapshot value to JSON and back into OrderInfo. Statuses "3" to "5" close the
     * screen, "6" disables paying and "7" enables it. Status "8" closes every flow except bwmdif,
     * and other statuses leave the button alone. After the switch, the order's subtotal replaces
     * the local one and the totals are redrawn.
     */
    private ValueEventListener orderStatusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String ordstr = JSON.toJSONString(dataSnapshot.getValue());
                OrderInfo order = JSON.parseObject(ordstr, OrderInfo.class);
                LogUtil.showDLog(TAG, "Status" + ">>>" + order.getStatus());
                switch (order.getStatus()) {
                    case "3":
                    case "4":
                    case "5":
                        showMessage("配送员取消订单");
                        finish();
                        break;
                    case "6":
                        showMessage("等待配送员确认金额");
                        payordGotopay.setEnabled(false);
                        break;
                    case "7":
                        showMessage("可以支付金额");
                        payordGotopay.setEnabled(true);
                        break;
                    case "8":
                        if (!actiontype.equals("bwmdif")) {
                            finish();
                        }
                        break;
                }
                subtotal = order.getSubtotal();
                upordpaydata();
            }
        }

        @Override
        public void onCancelled(SyncError telteriaError) {
            showMessage("请进入当前订单进行支付");
        }
    };

    private SyncReference orderStatus;
    private SyncReference dpddifOrder;
    /**
     * Works out the difference as knight_charge minus front_money: with "30" and "20" it is
     * "10.0", which is shown, paid and saved under difkey. When the charge is not larger, the
     * screen closes. price_difference_status "0" enables paying, and pay_style "0" announces a
     * cash payment and closes.
     */
    private ValueEventListener dpddifOrderListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String ordstr = JSON.toJSONString(dataSnapshot.getValue());
                OrderInfo order = JSON.parseObject(ordstr, OrderInfo.class);
                LogUtil.showDLog(TAG, "Status" + ">>>" + order.getStatus());
                //只有补差价的订单才会有
                String goodchare = order.getKnight_charge();
                String front_money = order.getFront_money();
                // Both fields go straight to Double.parseDouble, so a null or non-numeric value
                // throws here.
                double subt = Double.parseDouble(goodchare);
                double frmoney = Double.parseDouble(front_money);
                if (subt > frmoney) {
                    difference = "" + (subt - frmoney);
                    subtotal = difference;
                    FutileUtils.saveValue(PayPTOrderActivity.this, difkey, difference);
                    upordpaydata();
                } else {
                    finish();
                }
                if (order.getPrice_difference_status().equals("0")) {
                    payordGotopay.setEnabled(true);
                    payordGotopay.setBackgroundResource(R.color.color);
                }

                if (order.getPay_style().equals("0")) {
                    showtts("您已经现金支付");
                    finish();
                }

            }
        }

        @Override
        public void onCancelled(SyncError telteriaError) {
            showMessage("请进入当前订单进行支付");
        }
    };

    /**
     * Takes the raw subtotal child value as text and recomputes the totals.
     */
    private ValueEventListener subtotaListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                subtotal = dataSnapshot.getValue().toString();
                upordpaydata();
            }
        }

        @Override
        public void onCancelled(SyncError telteriaError) {

        }
    };

    /**
     * Also saves the difference under difkey, so upordpaydata can fall back to it when a later
     * amount is below 5.
     */
    private ValueEventListener priceDifferenceListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                difference = dataSnapshot.getValue().toString();
                FutileUtils.saveValue(PayPTOrderActivity.this, difkey, difference);
                upordpaydata();
            }
        }

        @Override
        public void onCancelled(SyncError telteriaError) {

        }
    };
    /**
     * Cleared just before each HTTP post and set again in onFinish, so a second tap while a
     * request runs only shows a wait message.
     */
    private boolean cangotopay = true;

    @OnClick({R.id.payord_yue, R.id.payorder_back, R.id.ll_select_coupon, R.id.payord_payofwx, R.id.payord_payofzfb, R.id.payord_gotopay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.payorder_back:
                finish();
                break;

            // Coupons are refused for difference payments; otherwise the coupon list opens with
            // request code 1, which onActivityResult handles.
            case R.id.ll_select_coupon:
                if (actiontype.equals("bwmdif") || actiontype.equals("dpddif")) {
                    showMessage("补差价无法使用优惠券");
                    return;
                }
                ActivityJumpControl.getInstance(activity).gotoCouponsActivity("knight", 1);
                break;
            // needpay depends on whether the balance is used, so each toggle recomputes the
            // totals.
            case R.id.payord_yue:
                if (payordYue.isSelected()) {
                    payordYue.setSelected(false);
                } else {
                    payordYue.setSelected(true);
                }
                upordpaydata();
                break;
            // The two online channels are mutually exclusive; selecting one clears the other.
            case R.id.payord_payofwx:

                if (wechat_pay.equals("0")) {
                    showMessage("未开通微信支付!");
                    return;
                }
                zffs = "wx";
                payordPayofwx.setSelected(true);
                payordPayofzfb.setSelected(false);

                break;
            case R.id.payord_payofzfb:
                if (alipay.equals("0")) {
                    showMessage("未开通支付宝支付!");
                    return;
                }
                zffs = "alipay";
                payordPayofzfb.setSelected(true);
                payordPayofwx.setSelected(false);
                break;
            case R.id.payord_gotopay:
                if (!cangotopay) {
                    showMessage("正在支付!请稍后...");
                    return;
                }
                // At least one of balance, WeChat or Alipay must be selected before anything is
                // sent.
                if (!payordYue.isSelected() && !payordPayofwx.isSelected() && !payordPayofzfb.isSelected()) {
                    dialogdefault("温馨提示", "请选择支付方式!", "确定", "", null, null);
                    showMessage("请选择支付方式!");
                    return;
                }
                // With the balance off, needpay goes online with balance "0". With the balance on,
                // a remainder goes online with the whole usercredit sent as balance: payable 30
                // and credit 12.5 charge 17.5 online. When credit covers everything, the
                // balance-only call gets payable: payable 10 leads to getBalancepayorder("10.0").
                if (!payordYue.isSelected()) {
                    getCharge_for_order(needpay, "0");
                } else {
                    if (needpay > 0.0) {
                        if (payordPayofwx.isSelected() || payordPayofzfb.isSelected()) {
                            getCharge_for_order(needpay, usercredit);
                        } else {
                            showMessage("余额不足!请选择支付方式或添加优惠券");
                            dialogdefault("温馨提示", "余额不足,请选择支付方式或添加优惠券!", "确定", "", null, null);
                        }
                    } else {
                        getBalancepayorder(payable + "");
                    }
                }
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled, and request code 1 is the coupon picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                Bundle bundle = data.getExtras();
                // A missing is_used defaults to "1", so a reply without that extra is rejected
                // like a used coupon.
                if (bundle.getString("is_used", "1").equals("1")) {
                    showMessage("此优惠券无法使用，请重新选择");
                    return;
                }
                coupon_id = bundle.getString("voucher_id", "0");
                // voucher_type "1" is a fixed amount. Any other type is a discount: subtotal 40
                // with discount 80 gives 40 × 20 / 100 = 8, capped at voucher_max_amount, so a cap
                // of 5 gives a coupon of 5.
                if (bundle.getString("voucher_type", "0").equals("1")) {
                    coupon = Double.parseDouble(bundle.getString("voucher_money", "0"));
                } else {
                    String voucher_max_amount = bundle.getString("voucher_max_amount", "0");
                    String voucher_discount = bundle.getString("voucher_discount", "0");
                    double maxam = Double.parseDouble(voucher_max_amount);
                    double discou = Double.parseDouble(subtotal) * (100 - Double.parseDouble(voucher_discount)) / 100;
                    if (discou > maxam) {
                        coupon = maxam;
                    } else {
                        coupon = discou;
                    }
                }
                tvCouponMoney.setText("￥" + coupon);
                tvCouponMoney.setTextColor(Color.parseColor("#fc7d45"));
                upordpaydata();
                break;
        }

    }

    /**
     * Created on the main thread when the activity is built, so handleMessage runs on the UI
     * thread and can touch views after the Alipay worker thread posts its result.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMessage("支付成功");
                        if (actiontype.equals("bwm") || actiontype.equals("dpd")) {
                            LogUtil.showELog(TAG, "order_id>>>>" + order_id);
                            ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("knight", order_id);
                            PTFillInActivity ptFillInActivity = ActivityJumpControl.getActivity(PTFillInActivity.class);
                            if (ptFillInActivity != null) {
                                ptFillInActivity.finish();
                            }
                        }

                        finish();
                    } else {
                        showMessage("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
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
    /**
     * Values for Message.what that tell a payment result from an authorisation result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Constants.wxpayok is a static flag; finding it true on return means the WeChat payment
     * finished, so the same navigation as an Alipay success runs. The flag is reset before
     * finishing so a later resume does not repeat this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.wxpayok) {
            if (actiontype.equals("bwm") || actiontype.equals("dpd")) {
                LogUtil.showELog(TAG, "order_id>>>>" + order_id);
                ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("knight", order_id);
                PTFillInActivity ptFillInActivity = ActivityJumpControl.getActivity(PTFillInActivity.class);
                if (ptFillInActivity != null) {
                    ptFillInActivity.finish();
                }
            }
            Constants.wxpayok = false;
            finish();
        }
    }

    /**
     * Each listener is detached only if its reference was set, because each flow registers a
     * different subset.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderStatus != null) {
            orderStatus.removeEventListener(orderStatusListener);
            orderStatus = null;
            orderStatusListener = null;
        }
        if (wilddogdifference != null) {
            wilddogdifference.removeEventListener(priceDifferenceListener);
            wilddogdifference = null;
            priceDifferenceListener = null;
        }
        if (wilddogsubtotal != null) {
            wilddogsubtotal.removeEventListener(subtotaListener);
            wilddogsubtotal = null;
        }
        if (dpddifOrder != null) {
            dpddifOrder.removeEventListener(dpddifOrderListener);
            dpddifOrder = null;
            dpddifOrderListener = null;
        }

    }

    /**
     * Falls back to the default service number when none is set; the dial button opens the dialer
     * with the number filled in, and ACTION_DIAL does not place the call.
     */
    private void shoudialog() {
        if (Constants.DJ_kefuphone.equals("")) Constants.DJ_kefuphone = Constants.defaultkefuphone;
        String str = "对不起，您的附近没有符合要求的配送员。\n如需服务请拨打" + Constants.DJ_kefuphone;
        dialogdefault("温馨提示", str, "拨打", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);

                Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);

                intent.setData(data);

                startActivity(intent);
            }
        }, null);
    }

    /**
     * Recomputes every amount. The base is difference when actionpaytype is "00", else subtotal.
     * The coupon comes off for dpd, bwm and bws, then the balance comes off when selected. With
     * subtotal 25, coupon 5 and credit 8, payable is 20 and needpay is 12, and WeChat is
     * preselected.
     */
    private void upordpaydata() {
        payordSubtotal.setText(upCharSequencefromHtml("总价：" + "<font color='#3b3b3b'>" + FutileUtils.getbignum("" + subtotal, 1) + "元</font>"));// 订单小计
        double sub;
        if (getIntent().getStringExtra("actionpaytype") != null && getIntent().getStringExtra("actionpaytype").equals("00")) {
            sub = Double.parseDouble(difference);//需要支付得
        } else {
            sub = Double.parseDouble(subtotal);//需要支付得
        }
        // A base below 5 is replaced by the difference stored under difkey; if that read or parse
        // fails, the exception is swallowed and sub keeps its value.
        if (sub < 5) {
            try {
                subto = FutileUtils.getValue(this, difkey);
                sub = Double.parseDouble(subto);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        payable = sub;

        // The difference flows pay their amount in full, with no coupon taken off.
        switch (actiontype) {
            case "dpd":
            case "bwm":
            case "bws":
                payable = sub - coupon;
                break;
        }
        if (payable < 0.0) {
            payable = 0.0;
        }
        if (payordYue.isSelected()) {
            payordYue.setSelected(true);
            double cre = Double.parseDouble(usercredit);
            needpay = payable - cre;
        } else {
            needpay = payable;
        }
        // Whenever an online amount remains, WeChat is selected again, replacing an earlier Alipay
        // choice on each recompute; a zero remainder clears both channels.
        if (needpay > 0.0) {
            zffs = "wx";
            payordPayofwx.setSelected(true);
            payordPayofzfb.setSelected(false);
        } else {
            needpay = 0.0;
            zffs = "";
            payordPayofwx.setSelected(false);
            payordPayofzfb.setSelected(false);
        }
        // Since && binds tighter than ||, the difference label is used either when actionpaytype
        // is "00" or when subto holds a stored, non-empty value other than "0".
        if (getIntent().getStringExtra("actionpaytype") != null && getIntent().getStringExtra("actionpaytype").equals("00") || !"0".equals(subto) && !"".equals(subto)) {
            payordTopay.setText(upCharSequencefromHtml("差价：￥" + "<font color='#36b3a2'>" + "<big><big>" + FutileUtils.getbignum("" + payable, 1) + "</big></big>" + "</font>"));// 订单应付
        } else {
            payordTopay.setText(upCharSequencefromHtml("实付：￥" + "<font color='#36b3a2'>" + "<big><big>" + FutileUtils.getbignum("" + payable, 1) + "</big></big>" + "</font>"));// 订单应付
        }
        payordRestpay.setText(upCharSequencefromHtml("￥" + "<font color='#36b3a2'>" + "<big><big>" + FutileUtils.getbignum("" + needpay, 1) + "</big></big>" + "</font>"));// 需要支付
    }

    /**
     * Pays from the balance alone. For new orders a courier is first chosen through
     * MainActivity.paotuigetdriver; if MainActivity is gone or no courier is found, a dialog is
     * shown and nothing is sent.
     */
    private void getBalancepayorder(final String balance) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            if (actiontype.equals("bwm") || actiontype.equals("dpd")) {
                DriversInfo knight = null;
                if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                    MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                    knight = mainActivity.paotuigetdriver(good_weight, is_share_order, "");
                }
                if (knight == null) {
                    showMessage("附近没有配送员");
                    shoudialog();
                    return;
                }
                knight_id = knight.getId();
                real_weight = knight.getReal_weight();
            }
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);//客户ID
            params.addFormDataPart("knight_id", knight_id);//配送员ID
            params.addFormDataPart("balance", balance);//所用余额
            params.addFormDataPart("remark", remark);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            // bws sends voucher data with its order_id, the difference flows send only the
            // order_id, and the default branch copies the message map plus voucher data, with bwm
            // adding the courier's real_weight.
            switch (actiontype) {
                case "bws":
                    url_balancepayorder = URLManager.getPTBalancepayorder();//余额
                    params.addFormDataPart("order_id", order_id);//子订单ID
                    params.addFormDataPart("coupon", "");
                    params.addFormDataPart("voucher_id", coupon_id);
                    params.addFormDataPart("voucher_credit", coupon);//优惠劵额度
                    break;
                case "dpddif":
                case "bwmdif":
                    url_balancepayorder = URLManager.getPTbalance_pay_difference();//余额
                    params.addFormDataPart("order_id", order_id);//子订单ID
                    break;
                default:
                    for (String key : message.keySet()) {
                        params.addFormDataPart(key + "", message.get(key));
                    }
                    params.addFormDataPart("voucher_id", coupon_id);
                    params.addFormDataPart("voucher_credit", coupon);//优惠劵额度
                    switch (actiontype) {
                        case "bwm":
                            params.addFormDataPart("real_weight", real_weight);//实际称的重量
                            url_balancepayorder = URLManager.getPtbalance_pay_create_order();//余额
                            break;
                        case "dpd":
                            url_balancepayorder = URLManager.getPtbalance_pay_create_list();//余额
                            break;
                    }
                    break;
            }
            cangotopay = false;
            LogUtil.showELog(TAG, "余额支付>>url:" + url_balancepayorder);
            LogUtil.showELog(TAG, "params:" + params.toString());
            HttpRequest.post(url_balancepayorder, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "余额支付订单>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "余额支付订单>>" + obj.toString());
                        String result = obj.getString("result");
                        // For new orders, a pass reply carries the created order as JSON in
                        // "orders", and its order_id drives the waiting screen. A failed dpd or
                        // bwm reply reads "message", while the other flows read "msg".
                        switch (actiontype) {
                            case "dpd":
                            case "bwm":
                                if (result.equals("pass")) {
                                    showMessage("订单已下发 , 请耐心等待");
                                    String orders = obj.getString("orders");
                                    OrderInfo orderInfo = JSON.parseObject(orders, OrderInfo.class);
                                    order_id = orderInfo.getOrder_id();
                                    LogUtil.showELog(TAG, "order_id>>" + order_id);
                                    //跳转等待配送员接单页面
                                    ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("knight", order_id);
                                    //关闭下单填写页面
                                    PTFillInActivity ptFillInActivity = ActivityJumpControl.getActivity(PTFillInActivity.class);
                                    if (ptFillInActivity != null) {
                                        ptFillInActivity.finish();
                                    }
                                    finish();
                                } else {
                                    String message = obj.getString("message");
                                    showMessage(message);
                                }
                                break;
                            case "dpddif":
                                if (!result.equals("pass")) {
                                    showMessage("" + obj.getString("msg"));
                                    break;
                                }
                                // A passed dpddif payment marks price_difference_status "1" on the
                                // synced order, and the screen closes only if that update call
                                // does not throw.
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("price_difference_status", "1");
                                try {
                                    TelteriaController.getInstance().updatafreshOrder("knight_orders", order_id, map);
                                    showtts("在线支付完成!");
                                    FutileUtils.romveValue(PayPTOrderActivity.this, difkey);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                if (result.equals("pass")) {
                                    showMessage("支付成功!");
                                    finish();
                                    FutileUtils.romveValue(PayPTOrderActivity.this, difkey);
                                } else {
                                    String msg = obj.getString("msg");
                                    showMessage("" + msg);
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage("支付失败...请联系客服");
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                    LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                }

                @Override
                public void onFinish() {
                    dismissloading();
                    cangotopay = true;
                }
            });
        }
    }

    /**
     * Asks the server for an online payment order. The WeChat amount is sent in fen, so 17.5
     * becomes amount×100 formatted to "1750", while Alipay keeps "17.5" yuan. For the new-order
     * flows, the courier lookup must succeed first, as in getBalancepayorder.
     */
    private void getCharge_for_order(double amount_pay, final String balance) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            final String pay_style;//支付方式,1 微信,2 支付宝
            if (zffs.equals("wx")) {
                pay_style = "1";
            } else {
                pay_style = "2";
            }
            String total_fee = "" + amount_pay;
            if (pay_style.equals("1"))
                total_fee = FutileUtils.getbignum("" + amount_pay * 100, 0);
            //测试留出0.1
            if (getResources().getString(R.string.app_name).equals("麒麟出行(测试版)")) {
                total_fee = "0.1";
                if (pay_style.equals("1")) {
                    total_fee = "10";
                }
            }
            if (actiontype.equals("bwm") || actiontype.equals("dpd")) {
                DriversInfo knight = null;
                if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                    MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                    knight = mainActivity.paotuigetdriver(good_weight, is_share_order, "");
                }
                if (knight == null) {
                    showMessage("附近没有配送员");
                    shoudialog();
                    return;
                }
                knight_id = knight.getId();
                real_weight = knight.getReal_weight();
            }
            RequestParams params = new RequestParams(this);
            String nowtime = TimeUtils.getnowtimedata();
            params.addFormDataPart("time", nowtime);
            // The token is the md5 of the same timestamp sent in time, so both must come from one
            // nowtime value.
            params.addFormDataPart("token", FutileUtils.md5(nowtime));
            params.addFormDataPart("pay_style", pay_style);//微信支付_1  支付宝 2
            params.addFormDataPart("knight_id", knight_id);//配送员ID
            params.addFormDataPart("c_id", customer_id);//客户ID
            params.addFormDataPart("amount", total_fee);//所用金额
            params.addFormDataPart("balance", balance);//余额支付
            params.addFormDataPart("pay_for", "3");
            params.addFormDataPart("remark", remark);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            // Each flow has its own pair of URL getters, and the appname loop decides which one of
            // the pair is used.
            switch (actiontype) {
                case "bws":
                    for (int i = 0; i < appname.length; i++) {
                        if ("快帮助手".equals(appname[i])) {
                            url_charge_for_order = URLManager.getPTCharge_for_order3();//在线支付充值
                            break;
                        } else {
                            url_charge_for_order = URLManager.getPTCharge_for_order();//在线支付充值
                        }
                    }
                    params.addFormDataPart("order_id", order_id);//子订单ID
                    params.addFormDataPart("coupon", coupon);
                    params.addFormDataPart("voucher_id", coupon_id);//优惠劵
                    break;
                case "dpddif":
                case "bwmdif":
                    for (int i = 0; i < appname.length; i++) {
                        if ("快帮助手".equals(appname[i])) {
                            url_charge_for_order = URLManager.getPTcharge_for_difference3();//在线支付充值
                            break;
                        } else {
                            url_charge_for_order = URLManager.getPTcharge_for_difference();//在线支付充值
                        }
                    }
                    params.addFormDataPart("order_id", order_id);//子订单ID
                    break;
                default:
                    for (String key : message.keySet()) {
                        params.addFormDataPart(key + "", message.get(key));
                    }
                    //优惠劵
                    params.addFormDataPart("voucher_id", coupon_id);
                    params.addFormDataPart("voucher_credit", coupon);//优惠劵额度
                    switch (actiontype) {
                        case "bwm":
                            params.addFormDataPart("real_weight", real_weight);
                            for (int i = 0; i < appname.length; i++) {
                                if ("快帮助手".equals(appname[i])) {
                                    url_charge_for_order = URLManager.getPtcharge_for_create_order3();
                                    break;
                                } else {
                                    url_charge_for_order = URLManager.getPtcharge_for_create_order();
                                }
                            }
                            break;
                        case "dpd":
                            for (int i = 0; i < appname.length; i++) {
                                if ("快帮助手".equals(appname[i])) {
                                    url_charge_for_order = URLManager.getPtcharge_for_create_list3();
                                    break;
                                } else {
                                    url_charge_for_order = URLManager.getPtcharge_for_create_list();
                                }
                            }
                            break;
                    }
                    break;
            }

            cangotopay = false;
            LogUtil.showELog(TAG, "在线支付>>url:" + url_charge_for_order);
            LogUtil.showELog(TAG, "params:" + url_charge_for_order);
            HttpRequest.post(url_charge_for_order, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "在线支付订单>>" + obj.toString());
                        String result = obj.getString("result");
                        // On pass, the stored difference is removed before the user has paid, and
                        // new orders take order_id from the reply. WeChat reads appid, sign,
                        // nonce_str, package and timestamp from "wxpay", but partnerid and
                        // prepay_id from the top level. The appid is stored in Constants.WxAppid
                        // and registered before sendReq hands off to WeChat.
                        if (result.equals("pass")) {
                            FutileUtils.romveValue(PayPTOrderActivity.this, difkey);
                            if (actiontype.equals("bwm") || actiontype.equals("dpd")) {
                                order_id = obj.getString("order_id");
                            }
                            if (pay_style.equals("1")) {
                                JSONObject wxpay = obj.getJSONObject("wxpay");
                                String appid = wxpay.getString("appid");
                                String partnerid = obj.getString("partnerid");
                                String prepay_id = obj.getString("prepay_id");

                                String sign = wxpay.getString("sign");
                                String nonce_str = wxpay.getString("nonce_str");
                                String wxpackage = wxpay.getString("package");
                                String timestamp = wxpay.getString("timestamp");

                                Constants.WxAppid = appid;
                                IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, null);
                                wxapi.registerApp(appid);

                                PayReq req = new PayReq();
                                req.appId = appid;
                                req.partnerId = partnerid;
                                req.prepayId = prepay_id;
                                req.packageValue = wxpackage;
                                req.nonceStr = nonce_str;
                                req.timeStamp = timestamp;
                                req.sign = sign;

                                wxapi.sendReq(req);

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
                    dismissloading();
                    cangotopay = true;
                }
            });
        }
    }

    /**
     * PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread, and
     * the result map is posted to mHandler with SDK_PAY_FLAG; the true argument asks the SDK to
     * show its loading indicator.
     */
    private void requestAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayPTOrderActivity.this.activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
