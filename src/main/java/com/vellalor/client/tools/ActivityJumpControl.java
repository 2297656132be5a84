/*
 * Keeps a process-wide list of live activities and builds the Intents that open each screen of the
 * app. Registration is static: activities are added and removed as they are created and destroyed,
 * and the list can be searched by exact class or emptied by finishing every entry. Navigation
 * works per instance: getInstance wraps the calling activity, and each goto method puts its
 * arguments into named extras that the target screen reads back under the same keys, then starts
 * the target from that activity. Maps travel as HashMap copies so they can be sent as Serializable
 * extras.
 */
package com.vellalor.client.tools;

import android.app.Activity;
import android.content.Intent;

import com.vellalor.client.activity.AgreementActivity;
import com.vellalor.client.activity.CouponsActivity;
import com.vellalor.client.activity.CouponsUsedActivity;
import com.vellalor.client.activity.CurrentOrdActivity;
import com.vellalor.client.activity.DriverMessActivity;
import com.vellalor.client.activity.FeedBackActivity;
import com.vellalor.client.activity.HistoryOrdActivity;
import com.vellalor.client.activity.HistoryOrdDetActivity;
import com.vellalor.client.activity.HistoryOrdSubActivity;
import com.vellalor.client.activity.KnightOrderActivity;
import com.vellalor.client.activity.KnightWhereActivity;
import com.vellalor.client.activity.LoginActivity;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.MyCompreActivity;
import com.vellalor.client.activity.MyDriCollActivity;
import com.vellalor.client.activity.MyInvoiceActivity;
import com.vellalor.client.activity.MyInvoiceDetActivity;
import com.vellalor.client.activity.MyInvoiceHistActivity;
import com.vellalor.client.activity.PTCityLineActivity;
import com.vellalor.client.activity.PTFillInActivity;
import com.vellalor.client.activity.PTFillinCityOrdActivity;
import com.vellalor.client.activity.PayOrdActivity;
import com.vellalor.client.activity.PayPTOrderActivity;
import com.vellalor.client.activity.PriceListSubActivity;
import com.vellalor.client.activity.PriceListdetActivity;
import com.vellalor.client.activity.RechargeActivity;
import com.vellalor.client.activity.SpreadActivity;
import com.vellalor.client.activity.SysMessActivity;
import com.vellalor.client.activity.SysMessDetActivity;
import com.vellalor.client.activity.WaitingDriverActivity;
import com.vellalor.client.activity.WebViewActivity;
import com.vellalor.client.activity.ZCCityLineActivity;
import com.vellalor.client.activity.ZCCityLineDriverActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动登记（BaseActivity在onCreate登记、onDestroy注销）和页面跳转：
 * getInstance(activity)得到从该activity出发的跳转器。
 */
public class ActivityJumpControl {

    /**
     * 活着的activity，按登记先后
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Every Intent is built from and started on this activity, so its task receives the new
     * screen, and for startActivityForResult it also receives the result.
     */
    private final Activity activity;

    private ActivityJumpControl(Activity activity) {
        this.activity = activity;
    }

    public static ActivityJumpControl getInstance(Activity activity) {
        // Returns a new wrapper on each call rather than a shared instance; the wrapper holds the
        // activity only as long as the caller keeps it.
        return new ActivityJumpControl(activity);
    }

    /*--------------------------- 登记 ---------------------------*/

    public static void addActivity(Activity activity, Class<?> cls) {
        // The contains check keeps an activity in the list at most once, even if it registers
        // again.
        if (!activities.contains(activity)) {
            // Entries are strong references that stay until removeActivity, so each added activity
            // has to be removed when it is destroyed.
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        // Removing an activity that was never added changes nothing.
        activities.remove(activity);
    }

    /**
     * 关闭并清空所有登记的activity
     */
    public static void removeAllActivity() {
        // Snapshotting and clearing first means removeActivity calls made as these activities
        // finish find nothing left to remove and cannot disturb this loop; activities that are
        // already finishing are left alone.
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity a : all) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    public static boolean isActivityExist(Class<?> cls) {
        for (Activity a : activities) {
            // The class must match exactly, so an instance of a subclass does not count as cls.
            if (a.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * 该类最后登记的实例，没有时为null
     */
    public static <T extends Activity> T getActivity(Class<T> cls) {
        // Scanning from the end returns the most recently registered instance when several of the
        // class are alive; cls.cast cannot fail because the class has already matched.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.getClass() == cls) {
                return cls.cast(a);
            }
        }
        return null;
    }

    /*--------------------------- 跳转 ---------------------------*/

    private void start(Class<? extends Activity> cls) {
        // Starts the screen with no extras and no flags, for screens that need no arguments.
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * 系统消息
     */
    public void gotoSysMessActivity(String cityname) {
        Intent intent = new Intent(activity, SysMessActivity.class);
        // The key strings here and in every method below must match what the target activity
        // reads; if one side is renamed, the target silently reads null.
        intent.putExtra("cityname", cityname);
        activity.startActivity(intent);
    }

    /**
     * 消息详情，messagedet为MyAnnouncement的JSON
     */
    public void gotoMessageDetailsActivity(String messagedet) {
        Intent intent = new Intent(activity, SysMessDetActivity.class);
        intent.putExtra("messagedet", messagedet);
        activity.startActivity(intent);
    }

    /**
     * 优惠券（all/driver/knight/car），选中的券经onActivityResult(requestCode)返回
     */
    public void gotoCouponsActivity(String coupontype, int requestCode) {
        Intent intent = new Intent(activity, CouponsActivity.class);
        intent.putExtra("coupontype", coupontype);
        // The chosen coupon comes back to the wrapped activity's onActivityResult together with
        // this requestCode, which tells that launch apart from others.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 已使用/过期的优惠券
     */
    public void gotoCouponsUsedActivity(String coupontype) {
        Intent intent = new Intent(activity, CouponsUsedActivity.class);
        intent.putExtra("coupontype", coupontype);
        activity.startActivity(intent);
    }

    /**
     * 协议列表
     */
    public void AgreementActivity() {
        // Opens the same screen as gotoAbuotUsActivity.
        start(AgreementActivity.class);
    }

    /**
     * 推广
     */
    public void gotoSpreadActivity() {
        start(SpreadActivity.class);
    }

    /**
     * 网页，tips为标题
     */
    public void gotoWebViewActivity(String tips, String weburl) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("tips", tips);
        // gotoWebViewInCarActivity sends the same two keys with a fixed title.
        intent.putExtra("weburl", weburl);
        activity.startActivity(intent);
    }

    /**
     * 开发票
     */
    public void gotoMyInvoiceActivity() {
        start(MyInvoiceActivity.class);
    }

    /**
     * 开票历史
     */
    public void gotoMyInvoiceHistActivity() {
        start(MyInvoiceHistActivity.class);
    }

    /**
     * 开票详情，histdeta为HistInvoice的JSON
     */
    public void gotoMyInvoiceDetActivity(String histdeta) {
        Intent intent = new Intent(activity, MyInvoiceDetActivity.class);
        intent.putExtra("histdeta", histdeta);
        activity.startActivity(intent);
    }

    /**
     * 意见反馈
     */
    public void gotoFeedBackActivity() {
        start(FeedBackActivity.class);
    }

    /**
     * 登录
     */
    public void gotoLoginActivity() {
        start(LoginActivity.class);
    }

    /**
     * 首页
     */
    public void gotoMainActivity() {
        start(MainActivity.class);
    }

    /**
     * 价格表入口
     */
    public void gotoPriceListSubActivity() {
        start(PriceListSubActivity.class);
    }

    /**
     * 价格表，sub为dj/pt/zc
     */
    public void gotoPriceListActivity(String sub) {
        Intent intent = new Intent(activity, PriceListdetActivity.class);
        // The same "sub" key and values also select the list in gotoHistoryOrdActivity.
        intent.putExtra("sub", sub);
        activity.startActivity(intent);
    }

    /**
     * 账户/客服/设置，actiontype为myacc/callcenter/set
     */
    public void gotoMyCompreActivity(String actiontype) {
        Intent intent = new Intent(activity, MyCompreActivity.class);
        intent.putExtra("actiontype", actiontype);
        activity.startActivity(intent);
    }

    /**
     * 历史订单入口
     */
    public void gotoHistoryOrdSubActivity() {
        start(HistoryOrdSubActivity.class);
    }

    /**
     * 历史订单，sub为dj/pt/zc
     */
    public void gotoHistoryOrdActivity(String sub) {
        Intent intent = new Intent(activity, HistoryOrdActivity.class);
        intent.putExtra("sub", sub);
        activity.startActivity(intent);
    }

    /**
     * 历史订单详情，orders为HistoryOrder的JSON
     */
    public void gotoHistoryOrdDetActivity(String orders, String actiontype) {
        Intent intent = new Intent(activity, HistoryOrdDetActivity.class);
        intent.putExtra("orders", orders);
        // actiontype travels next to the order JSON and is not checked here.
        intent.putExtra("actiontype", actiontype);
        activity.startActivity(intent);
    }

    /**
     * 城际专车线路
     */
    public void gotoZCCityLineActivity() {
        start(ZCCityLineActivity.class);
    }

    /**
     * 城际线路上的司机
     */
    public void gotoCityLineDriverActivity(String car_line_id, String sub, String start_address, String end_address) {
        Intent intent = new Intent(activity, ZCCityLineDriverActivity.class);
        intent.putExtra("car_line_id", car_line_id);
        intent.putExtra("sub", sub);
        intent.putExtra("start_address", start_address);
        intent.putExtra("end_address", end_address);
        activity.startActivity(intent);
    }

    /**
     * 收藏的司机
     */
    public void gotoMyDriCollActivity() {
        start(MyDriCollActivity.class);
    }

    /**
     * 当前订单，order_type为"0"时取服务器列表，否则取同步的订单号
     */
    public void gotoCurrentOrdActivity(String action_type, String order_type) {
        Intent intent = new Intent(activity, CurrentOrdActivity.class);
        intent.putExtra("action_type", action_type);
        intent.putExtra("order_type", order_type);
        activity.startActivity(intent);
    }

    /**
     * 等待接单/行程中，action_type为driver/knight/car/carline
     */
    public void gotoWaitingDriverActivity(String action_type, String order_id) {
        Intent intent = new Intent(activity, WaitingDriverActivity.class);
        intent.putExtra("action_type", action_type);
        intent.putExtra("order_id", order_id);
        activity.startActivity(intent);
    }

    /**
     * 支付订单，ordstr为OrderInfo的JSON
     */
    public void gotoPayOrdActivity(String action_type, String order_id, String ordstr) {
        Intent intent = new Intent(activity, PayOrdActivity.class);
        intent.putExtra("action_type", action_type);
        intent.putExtra("order_id", order_id);
        // The JSON is not parsed here, so a malformed string only fails inside the target screen.
        intent.putExtra("ordstr", ordstr);
        activity.startActivity(intent);
    }

    /**
     * 跑腿订单
     */
    public void gotoKnightOrderActivity(String order_id) {
        Intent intent = new Intent(activity, KnightOrderActivity.class);
        intent.putExtra("order_id", order_id);
        activity.startActivity(intent);
    }

    /**
     * 配送员位置
     */
    public void gotoKnightWhereActivity(String order_id) {
        Intent intent = new Intent(activity, KnightWhereActivity.class);
        intent.putExtra("order_id", order_id);
        activity.startActivity(intent);
    }

    /**
     * 跑腿支付，actiontype为bws/bwmdif/dpddif
     */
    public void gotoPayPTOrderActivity(String actiontype, String order_id, String knight_id) {
        Intent intent = new Intent(activity, PayPTOrderActivity.class);
        intent.putExtra("actiontype", actiontype);
        intent.putExtra("order_id", order_id);
        // A null knight_id is stored as a null extra, and the target then reads null.
        intent.putExtra("knight_id", knight_id);
        activity.startActivity(intent);
    }

    /**
     * 同城货运线路
     */
    public void gotoPTCityLineActivity() {
        start(PTCityLineActivity.class);
    }

    /**
     * 同城货运下单，linemess为Route_Lines的JSON
     */
    public void gotoPTFillinCityOrdActivity(String linemess) {
        Intent intent = new Intent(activity, PTFillinCityOrdActivity.class);
        intent.putExtra("linemess", linemess);
        activity.startActivity(intent);
    }

    /**
     * 司机详情，params为下单参数
     */
    public void gotoDriverMessActivity(String drivermess, String latitude, String longitude, String phone, Map<String, String> params) {
        Intent intent = new Intent(activity, DriverMessActivity.class);
        intent.putExtra("drivermess", drivermess);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("phone", phone);
        // The map is copied into a HashMap because putExtra needs a Serializable, which a plain
        // Map is not. The copy also fixes the contents at call time. A null params throws
        // NullPointerException here.
        intent.putExtra("requestParams", new HashMap<>(params));
        activity.startActivity(intent);
    }

    /**
     * 充值（第三个参数不读）
     */
    public void gotoRechargeActivity(String wechat_pay, String alipay, String unused, String mini_charge) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("wechat_pay", wechat_pay);
        intent.putExtra("alipay", alipay);
        intent.putExtra("mini_charge", mini_charge);
        activity.startActivity(intent);
    }

    /**
     * 车内实况
     */
    public void gotoWebViewInCarActivity(String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("tips", "车内实况");
        intent.putExtra("weburl", url);
        activity.startActivity(intent);
    }

    /**
     * 关于我们：平台协议与说明
     */
    public void gotoAbuotUsActivity() {
        start(AgreementActivity.class);
    }

    /**
     * 跑腿下单（bws/bwm/dpd），价格表为PriceList的JSON，可为"null"
     */
    public void gotoPTFillInActivity(String type, String pricestr, String sharepricestr) {
        Intent intent = new Intent(activity, PTFillInActivity.class);
        intent.putExtra("type", type);
        // Both price strings are passed exactly as given, including the literal text "null" when
        // no price table is available.
        intent.putExtra("pricestr", pricestr);
        intent.putExtra("sharepricestr", sharepricestr);
        activity.startActivity(intent);
    }

    /**
     * 帮我买/代排队下单并支付，message的每一项作为表单字段提交
     */
    public void gotoPayPTOrderActivity(String actiontype, Map<String, String> message) {
        Intent intent = new Intent(activity, PayPTOrderActivity.class);
        intent.putExtra("actiontype", actiontype);
        // This overload carries a "message" map in place of the order_id and knight_id extras of
        // the other overload, copied to a HashMap for the same Serializable reason.
        intent.putExtra("message", new HashMap<>(message));
        activity.startActivity(intent);
    }
}
