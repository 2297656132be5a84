/*
 * Shows a finished order's fare breakdown and takes payment for it from the account balance, a
 * coupon, WeChat Pay or Alipay. initDatas reads the logged-in user and the order passed in the
 * Intent, picks the endpoints for action_type, attaches a live listener to the order record and
 * loads coupons; uporderdata then fills the fare rows and the driver card. onViewClicked, uprest
 * and onActivityResult share the fields coupon, ordersub, usercredit and restmoney, and the
 * confirm button turns them into either a balance-only request or a charge request that opens a
 * payment SDK. Success comes back through mHandler for Alipay, through Constants.wxpayok in
 * onResume for WeChat, or through the listener seeing status 8.
 */
package com.vellalor.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.vellalor.client.entity.Vouchers;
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
import com.vellalor.client.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrdActivity extends BaseActivity {

	@BindView(R.id.payord_head)
	CircleImageView payordHead;
	@BindView(R.id.payord_name)
	TextView payordName;
	@BindView(R.id.payord_driver_mess)
	TextView payordDriverMess;
	@BindView(R.id.payord_startsll)
	LinearLayout payordStartsll;
	@BindView(R.id.payord_driverphone)
	ImageView payordDriverphone;
	@BindView(R.id.payord_oidll)
	LinearLayout payordOidll;
	@BindView(R.id.payord_orderid)
	TextView payordOrderid;
	@BindView(R.id.payord_model)
	TextView payordModel;
	@BindView(R.id.payord_messll)
	LinearLayout payordMessll;
	@BindView(R.id.payord_subtotal)
	TextView payordSubtotal;
	@BindView(R.id.payord_couppons)
	TextView payordCouppons;
	@BindView(R.id.payord_copewith)
	TextView payordCopewith;
	@BindView(R.id.payord_payofyue)
	ImageView payordPayofyue;
	@BindView(R.id.payord_yue)
	TextView payordYue;
	@BindView(R.id.payord_rest)
	TextView payordRest;
	@BindView(R.id.payord_wx)
	TextView payordWx;
	@BindView(R.id.payord_alipay)
	TextView payordAlipay;
	@BindView(R.id.recharge_ok)
	TextView rechargeOk;

	private String action_type = ""; // 当前进行的业务
	private String order_id = ""; // 订单id
	private String driver_id = ""; // 司机id
	private String customer_id = ""; // 用户id
	private String usercredit = ""; // 用户余额
	private String url_balancepayorder = ""; // 使用余额支付时可能调用的接口
	private String url_charge_for_order = ""; // 获取充值信息接口
	/**
	 * Any value other than "0" enables this method; onViewClicked and uprest both test this field
	 * before selecting the method.
	 */
	private String alipay = "0"; // 用户有无支付宝支付权限
	private String wechat_pay = "0"; // 用户有无微信支付权限
	/**
	 * Held as a yuan decimal string and read with Double.parseDouble in several places, so it must
	 * always hold a number; "0" means no coupon.
	 */
	private String coupon = "0"; // 使用的优惠券金额
	private String coupon_id = "0"; // 使用的优惠券id

	/**
	 * Compared against exactly 0 elsewhere; this works because uprest assigns the literal 0
	 * whenever the balance covers the payable amount.
	 */
	private double restmoney = 0; // 剩余待支付金额
	/**
	 * uporderdata overwrites this with the order's subtotal each time order data arrives; the "0"
	 * checks elsewhere then fall back to orderinfo.getSubtotal().
	 */
	private String ordersub = "0"; // 订单费用 等于orderinfo.getSubtotal()
	private String parking_charge = "0"; // 停车费用
	private String road_toll_charge = "0"; // 过路费用
	private String remote_charge = "0"; // 远程费用
	private String customer_sign_order = "0"; // 预付费用

	/**
	 * 查询用户可用优惠卷的
	 */
	private List<Vouchers> actioncoupponslist;

	/**
	 * Parsed from the Intent extra "ordstr" in initDatas so the page can render at once, then
	 * replaced by every listener update.
	 */
	private OrderInfo orderinfo;
	/**
	 * 订单的数据
	 */
	private SyncReference orderwilddog; // 获取数据

	/**
	 * 监听订单数据
	 */
	private ValueEventListener orderListener = new ValueEventListener() {
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			// Empty or missing snapshots are ignored, so the page keeps showing the last order it
			// parsed.
			if (dataSnapshot != null && dataSnapshot.getValue() != null &&
					!"".equals(dataSnapshot.getValue().toString())) {
				// The snapshot value is turned back into JSON text so fastjson can map it onto
				// OrderInfo by field name.
				String ordstr = JSON.toJSONString(dataSnapshot.getValue());
				orderinfo = JSON.parseObject(ordstr, OrderInfo.class);
				// The extra charges are copied before uporderdata runs, because uporderdata keeps
				// a non-"0" value already in these fields rather than reading the order again.
				parking_charge = orderinfo.getParking_charge();
				road_toll_charge = orderinfo.getRoad_toll_charge();
				remote_charge = orderinfo.getRemote_charge();
				uporderdata(orderinfo);
				LogUtil.showELog(TAG, "orderinfo.getStatus()>>>" + orderinfo.getStatus());
				LogUtil.showELog(TAG, "orderinfo.getPay_style()>>>" + orderinfo.getPay_style());
				// 状态为8且支付方式为0或2时关闭页面
				if (orderinfo.getStatus().equals("8") && (orderinfo.getPay_style().equals("0") ||
						orderinfo.getPay_style().equals("2"))) {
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
	 * Values for Message.what. requestAlipay sends only SDK_PAY_FLAG; SDK_AUTH_FLAG is handled
	 * below but no code here posts it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	private String phone = "";
	/**
	 * Set to false when a balance or charge request starts and back to true in that request's
	 * onFinish, so a second tap on confirm shows a wait message instead of sending another
	 * request.
	 */
	private boolean cangotopay = true;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						showMessage("支付成功");
						// A "carline" payment creates the order, so the waiting screen opens with
						// the order_id taken from the charge response.
						if (action_type.equals("carline")) {
							LogUtil.showELog(TAG, "order_id>>>>" + order_id);
							ActivityJumpControl.getInstance(activity)
									.gotoWaitingDriverActivity("carline", order_id);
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
					// resultStatus为9000且resultCode为200时代表授权成功
					if (TextUtils.equals(authResult.getResultStatus(), "9000")
							&& TextUtils.equals(authResult.getResultCode(), "200")) {
						showMessage("授权成功" + String.format("authCode:%s", authResult.getAuthCode()));
					} else {
						showMessage("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
					}
					break;
				}

				default:
					break;
			}
		}
	};

	@Override
	protected int bindLayout() {
		return R.layout.payord_activity;
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		// The user record saved under the key "json" supplies balance and payment permissions;
		// this must run before uporderdata, which displays usercredit.
		String loginjson = FutileUtils.getValue(context, "json");
		customer_id = FutileUtils.getValue(context, "customer_id");
		UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
		usercredit = userInfo.getCredit();
		wechat_pay = userInfo.getWechat_pay();
		alipay = userInfo.getAlipay();
		Intent intent = getIntent();
		// Kept disabled until uporderdata has filled the page and enables it again.
		rechargeOk.setEnabled(false);
		action_type = intent.getStringExtra("action_type");
		order_id = intent.getStringExtra("order_id");
		String ordstr = intent.getStringExtra("ordstr");
		orderinfo = JSON.parseObject(ordstr, OrderInfo.class);
		uporderdata(orderinfo);
		LogUtil.showELog(TAG, "action_type>>" + action_type);
		try {
			String TelteriaOrd = "";
			// 代驾
			switch (action_type) {
				case "driver":
					TelteriaOrd = "orders";
					driver_id = orderinfo.getDriver_id();
					// Scans PayPTOrderActivity.appname for the fixed name. Each non-matching entry
					// sets the default URL, and a match sets the alternative and stops. For {"x",
					// name} the URL ends as the alternative; with an empty array it stays "".
					for (int i = 0; i < PayPTOrderActivity.appname.length; i++) {
						if ("快帮助手".equals(PayPTOrderActivity.appname[i])) {
							url_charge_for_order = URLManager.getCharge_for_order3();
							break;
						} else {
							url_charge_for_order = URLManager.getCharge_for_order();
						}
					}
					url_balancepayorder = URLManager.getBalancepayorder();
					break;
				// 跑腿
				case "knight":
					// Only the record path is set for this type, so both payment URLs stay "".
					TelteriaOrd = "knight_orders";
					break;
				// 专车
				case "car":
					TelteriaOrd = "car_orders";
					driver_id = orderinfo.getCardriver_id();
					for (int i = 0; i < PayPTOrderActivity.appname.length; i++) {
						if ("快帮助手".equals(PayPTOrderActivity.appname[i])) {
							url_charge_for_order = URLManager.getZCcharge_for_order3();
							break;
						} else {
							url_charge_for_order = URLManager.getZCcharge_for_order();
						}
					}
					url_balancepayorder = URLManager.getZCbalance_pay();
					break;
				// 专线
				case "carline":
					// Uses the same record path as "car", but the check below attaches no listener
					// for "carline".
					TelteriaOrd = "car_orders";
					driver_id = orderinfo.getCardriver_id();
					url_charge_for_order = URLManager.getZCchargeforcarorder();
					url_balancepayorder = URLManager.getZCbalance_paycity();
					break;
			}
			// The listener is attached only when a path was chosen and the type is not "carline";
			// onDestroy removes it through orderwilddog.
			if (!TelteriaOrd.equals("") && !action_type.equals("carline")) {
				orderwilddog = TelteriaController.getInstance()
						.setOrderlistener(TelteriaOrd, order_id, orderListener);
			}
			getMyvouchers();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@OnClick({R.id.payord_back,
			R.id.payord_driverphone, R.id.payord_coupponsll, R.id.payord_payofyue,
			R.id.payord_wx, R.id.payord_alipay, R.id.recharge_ok})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.payord_back:
				finish();
				break;
			case R.id.payord_driverphone: // 拨打电话
				// phone is filled by queryDrivermess; the "null" check also rejects a text null
				// stored in the driver record.
				if (!phone.equals("") && !phone.equals("null")) {
					dialogdefault("温馨提示", "是否拨打：" + phone, "确定", "取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(Intent.ACTION_DIAL);
									Uri data = Uri.parse("tel:" + phone);
									intent.setData(data);
									startActivity(intent);
								}
							}, null);
				}
				break;
			case R.id.payord_coupponsll: // 选择优惠券
				// Request code 1 is the one onActivityResult handles.
				ActivityJumpControl.getInstance(activity).gotoCouponsActivity(action_type, 1);
				break;
			case R.id.payord_payofyue: // 余额支付
				// Toggles balance use; uprest then recomputes the remaining amount and may select
				// or clear the third-party methods.
				if (payordPayofyue.isSelected()) {
					payordPayofyue.setSelected(false);
				} else {
					payordPayofyue.setSelected(true);
				}
				/**
				 * 更新应支付金额
				 */
				uprest();
				break;
			case R.id.payord_wx: // 微信支付
			{
				if (wechat_pay.equals("0")) {
					showMessage("未开通微信支付!");
				} else {
					// When the balance is selected and covers everything, a third-party method
					// cannot be chosen.
					if (payordPayofyue.isSelected() && restmoney == 0) {
						showMessage("余额足够支付订单!");
					} else {
						payordWx.setSelected(true);
						payordAlipay.setSelected(false);
					}
				}
			}
			break;
			case R.id.payord_alipay: // 支付宝支付
			{
				if (alipay.equals("0")) {
					showMessage("未开通支付宝支付!");
				} else {
					if (payordPayofyue.isSelected() && restmoney == 0) {
						showMessage("余额足够支付订单!");
					} else {
						payordWx.setSelected(false);
						payordAlipay.setSelected(true);
					}
				}
			}
			break;
			case R.id.recharge_ok: // 确认支付
			{
				// Blocked while a previous balance or charge request has not reached onFinish.
				if (!cangotopay) {
					showMessage("正在支付!请稍后...");
				} else {
					// 未选择任何支付方式
					if (!payordPayofyue.isSelected() && !payordWx.isSelected()
							&& !payordAlipay.isSelected()) {
						dialogdefault("温馨提示",
								"请选择支付方式!", "确定", "", null, null);
						showMessage("请选择支付方式!");
					} else {
						/**
						 * 消费金额
						 */
						String subtotal;
						// Falls back to the order's own subtotal when ordersub still holds its
						// initial "0".
						if (ordersub.equals("0")) {
							subtotal = orderinfo.getSubtotal();
						} else {
							subtotal = ordersub;
						}
						double suldpaymoney = 0;
						double credit = 0;
						if (payordPayofyue.isSelected()) {
							credit = Double.parseDouble(usercredit);
						}
						// The amount due is subtotal minus coupon, floored at 0: subtotal 30 and
						// coupon 5 give 25, while coupon 40 leaves 0.
						if (Double.parseDouble(subtotal) > Double.parseDouble(coupon)) {
							suldpaymoney = Double.parseDouble(subtotal) - Double.parseDouble(coupon);
						}
						// Three outcomes, with 25 due: balance not used sends a charge for 25 with
						// balance "0"; balance 10 plus WeChat sends a charge for 15 with balance
						// "10"; balance 30 sends a balance-only payment of 25.
						if (!payordPayofyue.isSelected()) {
							LogUtil.showELog(TAG, "payordPayofyue.isSelected()");
							getCharge_for_order(suldpaymoney + "", "0");
						} else if (credit < suldpaymoney) {// 余额不足
							if (payordWx.isSelected() || payordAlipay.isSelected()) {
								// The balance-only case without a third-party method is refused
								// here rather than sent to the server.
								getCharge_for_order((suldpaymoney - credit) + "", credit + "");
							} else {
								showMessage("余额不足!请选择支付方式或添加优惠券");
								dialogdefault("温馨提示", "余额不足,请选择支付方式或添加优惠券!",
										"确定", "", null, null);
							}
						} else { // 余额足够支付
							getBalancepayorder(suldpaymoney + "");
						}
					}
				}


			}
			break;
		}
	}

	/**
	 * 更新剩余待支付
	 */
	private void uprest() {
		// 剩余待支付金额
		double sfmoney = Double.parseDouble(ordersub.equals("0") ? orderinfo.getSubtotal() : ordersub)
				- Double.parseDouble(coupon);
		if (sfmoney <= 0) {
			restmoney = 0;
			payordRest.setText("0");
		} else {
			if (payordPayofyue.isSelected()) {
				double credit = Double.parseDouble(usercredit);
				if (credit < sfmoney) { // 余额小于待支付
					restmoney = sfmoney - credit;
					payordRest.setText("" + restmoney);
				} else { // 余额大于等于待支付
					restmoney = 0;
					payordRest.setText("0");
				}
			} else {
				restmoney = sfmoney;
				payordRest.setText("" + sfmoney);
			}
		}
		// 如果余额支付选中且 待支付费用为0 则取消所有三方支付选择
		if (payordPayofyue.isSelected() && restmoney == 0) {
			payordWx.setSelected(false);
			payordAlipay.setSelected(false);
		} else {
			if (!wechat_pay.equals("0")) {
				payordWx.setSelected(true);
				payordAlipay.setSelected(false);
			} else if (!alipay.equals("0")) {
				payordWx.setSelected(false);
				payordAlipay.setSelected(true);
			} else {
				showMessage("第三方支付未开通");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This class only reads and clears the static flag; it never sets it. A true value on
		// return means the WeChat payment finished, so the page closes, opening the waiting screen
		// first for "carline".
		if (Constants.wxpayok) {
			if (action_type.equals("carline")) {
				LogUtil.showELog(TAG, "order_id>>>>" + order_id);
				ActivityJumpControl.getInstance(activity)
						.gotoWaitingDriverActivity("carline", order_id);
			}
			finish();
			Constants.wxpayok = false;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: // 选择优惠券返回结果
				{
					Bundle bundle = data.getExtras();
					// The default "1" means a result without "is_used" is treated as an unusable
					// coupon.
					if (bundle.getString("is_used", "1").equals("1")) {
						showMessage("此优惠券无法使用，请重新选择");
					} else {
						coupon_id = bundle.getString("voucher_id", "0");
						// Type "1" is a fixed amount. Any other type is a percentage: the saving
						// is subtotal × (100 − discount) / 100, capped at voucher_max_amount. With
						// subtotal 50, discount 80 and max 8, the saving is 10, so the coupon
						// becomes 8.0.
						if (bundle.getString("voucher_type", "0").equals("1")) {
							coupon = bundle.getString("voucher_money", "0");
						} else {
							String voucher_max_amount = bundle.getString("voucher_max_amount", "0");
							String voucher_discount = bundle.getString("voucher_discount", "0");
							double maxam = Double.parseDouble(voucher_max_amount);
							double discou = Double.parseDouble(orderinfo.getSubtotal()) *
									(100d - Double.parseDouble(voucher_discount)) / 100d;
							if (discou > maxam) {
								coupon = maxam + "";
							} else {
								coupon = discou + "";
							}
						}

						// A coupon worth 0 or less is dropped: coupon_id returns to "0" and the
						// available-count hint is restored.
						if (Double.parseDouble(coupon) > 0) {
							payordCouppons.setText("￥" + coupon);
							payordCouppons.setTag(coupon_id);
						} else {
							payordCouppons.setText("");
							coupon_id = "0";
							payordCouppons.setTag(coupon_id);
							upcoupponstv();
						}
						// 应支付费用
						double sfmoney = Double.parseDouble(ordersub.equals("0") ? orderinfo.getSubtotal() : ordersub)
								- Double.parseDouble(coupon);
						if (sfmoney <= 0) {
							payordCopewith.setText("0");
						} else {

							payordCopewith.setText(sfmoney + "");
						}
						uprest();
					}
				}
				break;
			}
		}
	}

	/**
	 * 更新订单数据
	 *
	 * @param orderinfo
	 */
	private void uporderdata(OrderInfo orderinfo) {
		// These locals shadow the driver_id field, which this method leaves unchanged; they only
		// feed queryDrivermess.
		String driver_id = "";
		String telteria_drivers = "";
		payordYue.setText("(剩余￥" + usercredit + ")");
		// 订单费用
		ordersub = orderinfo.getSubtotal();
		payordSubtotal.setText(ordersub);
		payordCopewith.setText(ordersub);
		// 预付费用
		customer_sign_order = orderinfo.getCustomer_sign_order();
		// A charge already set to a non-"0" value, for example by the listener, is kept; otherwise
		// the order's value is used.
		parking_charge = parking_charge.equals("0")?orderinfo.getParking_charge():parking_charge;
		road_toll_charge = road_toll_charge.equals("0")?orderinfo.getRoad_toll_charge():road_toll_charge;
		remote_charge = remote_charge.equals("0")?orderinfo.getRemote_charge():remote_charge;
		try {
			// A positive balance selects balance payment automatically. A credit string that
			// cannot be parsed is caught and leaves the selection unchanged.
			if (Double.parseDouble(usercredit) > 0) {
				payordPayofyue.setSelected(true);
				uprest();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// All fare rows are rebuilt on each call, so repeated listener updates do not stack
		// duplicate rows.
		payordMessll.removeAllViews();
		switch (action_type) {
			case "driver":
				driver_id = orderinfo.getDriver_id();
				telteria_drivers = "drivers";
				String is_time_order = orderinfo.getIs_time_order();
				payordOidll.setVisibility(View.VISIBLE);
				payordModel.setVisibility(View.VISIBLE);
				payordOrderid.setText(order_id);
				payordModel.setText(is_time_order.equals("1") ? "时间模式" : "普通模式");
				String waiting_time = "00:00:00";
				try {
					// If the waiting time cannot be parsed, the row shows the 00:00:00 default.
					waiting_time = TimeUtils.FormatTime(Integer.parseInt(orderinfo.getWaiting_time()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				uporddatatv("等待时间：", waiting_time,
						"等待费用：", orderinfo.getWaiting_charge() + "元");
				if (is_time_order.equals("1")) {
					uporddatatv("行驶时长：", TimeUtils.FormatTime(Integer.parseInt(orderinfo.getDriver_time())),
							"行驶费用：", orderinfo.getDriving_charge() + "元");
				} else {
					uporddatatv("行驶里程：", FutileUtils.getbignum(orderinfo.getDistance(),1) + "公里",
							"行驶费用：", orderinfo.getDriving_charge() + "元");
				}
				// Counts extra charges that are numeric and not "0". If at least one exists, an
				// empty spacer row and then all three charges are shown, including any that are
				// zero.
				int datanum = 0;
				if (FutileUtils.contentisNumer(parking_charge) && !parking_charge.equals("0")) {
					datanum++;
				}
				if (FutileUtils.contentisNumer(road_toll_charge) && !road_toll_charge.equals("0")) {
					datanum++;
				}
				if (FutileUtils.contentisNumer(remote_charge) && !remote_charge.equals("0")) {
					datanum++;
				}
				LogUtil.showELog(TAG, "datanum>>" + datanum);
				LogUtil.showELog(TAG, "parking_charge>>" + parking_charge);
				LogUtil.showELog(TAG, "road_toll_charge>>" + road_toll_charge);
				LogUtil.showELog(TAG, "remote_charge>>" + remote_charge);
				if (datanum > 0) {
					uporddatatv("", "", "", "");
					uporddatatv("停车费用：", parking_charge + "元", "过路费用：", road_toll_charge + "元");
					uporddatatv("远程费用：", remote_charge + "元", "", "");
				}
				break;
			case "knight":
				break;
			case "car":
				driver_id = orderinfo.getCardriver_id();
				telteria_drivers = "cardrivers";
				payordOidll.setVisibility(View.VISIBLE);
				payordModel.setVisibility(View.GONE);
				payordOrderid.setText(order_id);
				uporddatatv("起点位置：", orderinfo.getAddress_label(), null, null);
				uporddatatv("终点位置：", orderinfo.getEnd_address(), null, null);
				waiting_time = "00:00:00";
				try {
					waiting_time = TimeUtils.FormatTime(Integer.parseInt(orderinfo.getWaiting_time()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				uporddatatv("等待时间：", waiting_time,
						"等待费用：", orderinfo.getWaiting_charge() + "元");
				uporddatatv("行驶里程：", FutileUtils.getbignum(orderinfo.getDistance(),1) + "公里",
						"行驶费用：", orderinfo.getDriving_charge() + "元");
				break;
			case "carline": // 专线
				driver_id = orderinfo.getCardriver_id();
				telteria_drivers = "cardrivers";
				payordOidll.setVisibility(View.GONE);
				uporddatatv("起点位置：", orderinfo.getAddress_label(), null, null);
				uporddatatv("终点位置：", orderinfo.getEnd_address(), null, null);
				uporddatatv("核载人数：", orderinfo.getActual_person() + "人", null, null);
				break;
		}
		// Enables the confirm button disabled in initDatas, now that the fare data has been
		// applied.
		rechargeOk.setEnabled(true);
		queryDrivermess(telteria_drivers, driver_id);
	}

	private void uporddatatv(CharSequence mess1, CharSequence value1,
	                         CharSequence mess2, CharSequence value2) {
		// Each call inflates one row and appends it to payordMessll. A null mess2 hides the second
		// pair, while empty strings keep it visible but blank, which is how the spacer row is
		// drawn.
		View payorditem = LayoutInflater.from(context).inflate(R.layout.payord_activity_item, null);
		TextView payordmess1 = (TextView) payorditem.findViewById(R.id.payord_mess1);
		TextView payordvalue1 = (TextView) payorditem.findViewById(R.id.payord_value1);
		TextView payordmess2 = (TextView) payorditem.findViewById(R.id.payord_mess2);
		TextView payordvalue2 = (TextView) payorditem.findViewById(R.id.payord_value2);
		payordmess1.setText(mess1);
		payordvalue1.setText(value1);
		if (mess2 != null) {
			payordmess2.setVisibility(View.VISIBLE);
			payordvalue2.setVisibility(View.VISIBLE);
			payordmess2.setText(mess2);
			payordvalue2.setText(value2);
		} else {
			payordmess2.setVisibility(View.GONE);
			payordvalue2.setVisibility(View.GONE);
		}
		payordMessll.addView(payorditem);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the order listener so updates stop arriving after the page is destroyed.
		if (orderwilddog != null) {
			orderwilddog.removeEventListener(orderListener);
			orderwilddog = null;
		}
	}

	/**
	 * 查询司机相关信息
	 *
	 * @param TelteriaBusy 查询对象
	 * @param driver_id   司机id
	 */
	private void queryDrivermess(String TelteriaBusy, String driver_id) {
		try {
			TelteriaController.getInstance().queryDriver(TelteriaBusy, driver_id,
					new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot dataSnapshot) {
							// The driver record is mapped onto DriversInfo by converting it to
							// JSON text; the UI branch depends on action_type.
							String knstr = JSON.toJSONString(dataSnapshot.getValue());
							DriversInfo driversInfo = JSON.parseObject(knstr, DriversInfo.class);
							switch (action_type) {
								case "driver": // 代驾
								{
									String head = driversInfo.getDriver_portrait_url();
									String drivername = driversInfo.getName();
									String experience = driversInfo.getExperience();
									String stars = driversInfo.getStars();
									phone = driversInfo.getMobile();
									// Avoids a Picasso load when the record has no portrait URL.
									if (!head.equals("")) {
										Picasso.with(context).load(head).into(payordHead);
									}
									payordName.setText(drivername);
									payordDriverMess.setText("驾龄" + experience + "年");
									FutileUtils.getXingji(payordStartsll, stars);
								}
								break;
								case "knight": // 跑腿
									break;
								case "carline": // 专线
									// There is no break after this line: "carline" hides the call
									// button and then runs the "car" branch as well.
									payordDriverphone.setVisibility(View.GONE);
								case "car": // 专车
								{
									String head = driversInfo.getDriver_portrait_url();
									String drivername = driversInfo.getName();
									if (!head.equals("")) {
										Picasso.with(context).load(head).into(payordHead);
									}
									payordName.setText(drivername);
									payordDriverMess.setText("");
									payordStartsll.setVisibility(View.GONE);
								}
								break;
							}
						}

						@Override
						public void onCancelled(SyncError telteriaError) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看用户优惠券
	 */
	private void getMyvouchers() {
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			// The same fixed app name and Constants.ComPany are sent with every request in this
			// class.
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", customer_id);
			params.addFormDataPart("appname", "快帮助手");
			params.addFormDataPart("company", Constants.ComPany);
			String url = URLManager.getMyvouchers();
			LogUtil.showELog(TAG, "url>>" + url);
			LogUtil.showELog(TAG, "params>>" + params.toString());
			HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
				@Override
				public void onStart() {
					// The list is recreated when each request starts, so the count reflects only
					// this response.
					actioncoupponslist = new ArrayList<Vouchers>();
				}

				@Override
				protected void onSuccess(String jsonresult) {
					try {
						LogUtil.showELog(TAG, "我的优惠券>>" + jsonresult);
						JSONObject obj = new JSONObject(jsonresult);
						LogUtil.showELog(TAG, "我的优惠券>>" + obj.toString());
						String result = obj.getString("result");
						if (result.equals("pass")) {
							String message = obj.getString("msg");
							// The server signals an empty coupon list through this exact message
							// text rather than through an empty array.
							if (message.equals("暂无优惠券！")) {
								upcoupponstv();
							} else {
								String vouchersstr = obj.getString("vouchers");
								List<Vouchers> list = JSON.parseArray(vouchersstr, Vouchers.class);
								for (int i = 0; i < list.size(); i++) {
									Vouchers vouchers = list.get(i);
									String business_type = vouchers.getBusiness_type();
									// Keeps unused vouchers whose business type matches the
									// current action_type; no type is matched for "carline", so
									// its list stays empty.
									if (!vouchers.getIs_used().equals("1")) {
										if (business_type.equals("跑腿") && action_type.equals("knight")) {
											actioncoupponslist.add(vouchers);
										} else if (business_type.equals("专车") && action_type.equals("car")) {
											actioncoupponslist.add(vouchers);
										} else if (business_type.equals("代驾") && action_type.equals("driver")) {
											actioncoupponslist.add(vouchers);
										}
									}
								}
							}
						} else {
							String message = obj.getString("msg");
							showMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage("未获取到优惠券!");
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					showMessage(getResources().getString(R.string.httperr));
				}

				@Override
				public void onFinish() {
					// Runs after success or failure, so the coupon hint always reflects the final
					// list.
					upcoupponstv();
				}
			});

		}
	}

	private void upcoupponstv() {
		// A non-empty list shows the count as an orange hint; otherwise the text is cleared and a
		// grey "none available" hint is shown.
		if (actioncoupponslist != null && actioncoupponslist.size() > 0) {
			payordCouppons.setHint(actioncoupponslist.size() + "张优惠券可用");
			payordCouppons.setHintTextColor(Color.parseColor("#fc7d45"));
		} else {
			payordCouppons.setText("");
			payordCouppons.setHint("暂无优惠券可用");
			payordCouppons.setHintTextColor(Color.parseColor("#b3b3b3"));
		}
	}
	/**
	 * 支付金额小于余额或 余额支付选中未使用金额充值
	 */
	private void getBalancepayorder(String balance) {
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			// Locks the confirm button; onFinish releases it whatever the outcome.
			cangotopay = false;
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", customer_id);
			// Each business type sends its own id field names; "carline" sends the line and
			// passenger details instead, because the order is created by this payment.
			switch (action_type) {
				case "driver": // 代驾
					params.addFormDataPart("order_id", order_id);
					params.addFormDataPart("driver_id", driver_id);
					break;
				case "knight": // 跑腿
					break;
				case "car": // 专车
					params.addFormDataPart("car_order_id", order_id);
					params.addFormDataPart("cardriver_id", driver_id);
					break;
				case "carline": // 专线
					params.addFormDataPart("cardriver_id", driver_id);
					params.addFormDataPart("contactphoneno", orderinfo.getCustomer_phone());
					params.addFormDataPart("car_line_id", orderinfo.getLine_id());
					params.addFormDataPart("actual_person", orderinfo.getActual_person());
					params.addFormDataPart("order_type", "2");
					params.addFormDataPart("customer_latitude", orderinfo.getCustomer_latitude());
					params.addFormDataPart("customer_longitude", orderinfo.getCustomer_longitude());
					break;
			}
			// The amount taken from the balance, in yuan, with the coupon id and value sent
			// alongside.
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("voucher_id", coupon_id);
			params.addFormDataPart("coupon", coupon);
			params.addFormDataPart("appname", "快帮助手");
			params.addFormDataPart("company", Constants.ComPany);
			LogUtil.showELog(TAG, "url_balancepayorder>>" + url_balancepayorder);
			LogUtil.showELog(TAG, "params>>" + params.toString());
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
						if (result.equals("pass")) {
							showMessage("支付成功!");
							if (action_type.equals("carline")) {
								// For "carline", the server returns the id of the newly created
								// order, which the waiting screen needs.
								order_id = obj.getString("order_id");
								ActivityJumpControl.getInstance(activity)
										.gotoWaitingDriverActivity("carline", order_id);
							}
							finish();
						} else {
							String msg = obj.getString("msg");
							showMessage("" + msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessage("支付失败...请联系客服");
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
	 * 获取充值信息 微信或支付宝支付
	 *
	 * @param amount  支付的钱 单位是 元 如11.00
	 * @param balance 余额支付的金额
	 */
	private void getCharge_for_order(String amount, final String balance) {
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
		} else {
			double money = Double.parseDouble(amount);
			cangotopay = false;
			final String pay_style;
			// pay_style "1" means WeChat; any other selection, meaning Alipay, sends "2".
			if (payordWx.isSelected()) {
				pay_style = "1";
			} else {
				pay_style = "2";
			}
			String total_fee = money + ""; // 充值数量
			// 微信将此数字当分用
			if (pay_style.equals("1")) {
				total_fee = FutileUtils.getbignum((100d * money) + "", 0);
			}
			// When the app_name resource equals this fixed label, the fee is replaced by 0.1 yuan,
			// or 10 fen for WeChat.
			if (getResources().getString(R.string.app_name).equals("麒麟出行(测试版)")) {
				total_fee = "0.1";
				if (pay_style.equals("1")) {
					total_fee = "10";
				}
			}
			// The token is the MD5 of the same timestamp that is sent as "time".
			String nowtime = TimeUtils.getnowtimedata();
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("c_id", customer_id);
			switch (action_type) {
				case "driver": // 代驾
				case "knight":// 跑腿
				case "car"://专车
				// A Java switch matches case labels no matter where they appear, so "carline"
				// still reaches its own case below; the default case covers every other
				// action_type.
				default: {
					params.addFormDataPart("order_id", order_id);
					params.addFormDataPart("total_fee", total_fee + "");
					params.addFormDataPart("pay_style", pay_style);
					params.addFormDataPart("time", nowtime);
					params.addFormDataPart("token", FutileUtils.md5(nowtime));
					params.addFormDataPart("pay_for", "3");
					switch (action_type) {
						case "driver": // 代驾
							params.addFormDataPart("driver_id", driver_id);
							break;
						case "knight": // 跑腿
							break;
						case "car": // 专车
							params.addFormDataPart("cardriver_id", driver_id);
							break;
					}
					break;
				}
				case "carline": // 专线
					params.addFormDataPart("cardriver_id", driver_id);
					params.addFormDataPart("contactphoneno", orderinfo.getCustomer_phone());
					params.addFormDataPart("car_line_id", orderinfo.getLine_id());
					params.addFormDataPart("actual_person", orderinfo.getActual_person());
					params.addFormDataPart("order_type", "2");
					params.addFormDataPart("customer_latitude", orderinfo.getCustomer_latitude());
					params.addFormDataPart("customer_longitude", orderinfo.getCustomer_longitude());
					params.addFormDataPart("channel", pay_style);
					params.addFormDataPart("amount", total_fee + "");
					break;
			}
			// Sent for every business type: coupon, the part paid from the balance, and app and
			// company identifiers.
			params.addFormDataPart("voucher_id", coupon_id);
			params.addFormDataPart("balance", balance);
			params.addFormDataPart("coupon", coupon);
			params.addFormDataPart("appname", "快帮助手");
			params.addFormDataPart("company", Constants.ComPany);
			HttpRequest.post(url_charge_for_order, params, new BaseHttpRequestCallback<String>() {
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
						if (result.equals("pass")) {
							if (action_type.equals("carline")) {
								// For "carline", the order id is replaced with the one created by
								// this request, so the Handler or onResume later opens the waiting
								// screen with it.
								order_id = obj.getString("order_id");
							}
							if (pay_style.equals("1")) {//微信
								// appid, sign, nonce_str, package and timestamp come from the
								// nested "wxpay" object, while partnerid and prepay_id are read
								// from the top level of the response.
								JSONObject wxpay = obj.getJSONObject("wxpay");
								String appid = wxpay.getString("appid");
								String partnerid = obj.getString("partnerid");
								String prepay_id = obj.getString("prepay_id");
								String sign = wxpay.getString("sign");
								String nonce_str = wxpay.getString("nonce_str");
								String wxpackage = wxpay.getString("package");
								String timestamp = wxpay.getString("timestamp");
								// The app id is stored in the static Constants.WxAppid and
								// registered before sendReq, since the WeChat API requires
								// registration before a request is sent.
								Constants.WxAppid = appid;
								IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, null);
								wxapi.registerApp(appid);

								PayReq req = new PayReq();
								// 微信支付数据获取成功
								req.appId = appid;
								req.partnerId = partnerid;
								req.prepayId = prepay_id;
								req.packageValue = wxpackage;
								req.nonceStr = nonce_str;
								req.timeStamp = timestamp;
								req.sign = sign;
								wxapi.sendReq(req);
							} else {//支付宝
								// 服务器返回的订单信息字符串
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

	private void requestAlipay(String payInfo) {

		// PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread and
		// posts its result map to mHandler as SDK_PAY_FLAG.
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
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
