package com.vellalor.client.tools;

import android.app.Activity;
import android.content.Intent;

import com.vellalor.client.activity.AgreementActivity;
import com.vellalor.client.activity.CouponsActivity;
import com.vellalor.client.activity.CouponsUsedActivity;
import com.vellalor.client.activity.FeedBackActivity;
import com.vellalor.client.activity.MyInvoiceActivity;
import com.vellalor.client.activity.MyInvoiceDetActivity;
import com.vellalor.client.activity.MyInvoiceHistActivity;
import com.vellalor.client.activity.SpreadActivity;
import com.vellalor.client.activity.SysMessActivity;
import com.vellalor.client.activity.SysMessDetActivity;
import com.vellalor.client.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动登记（BaseActivity在onCreate登记、onDestroy注销）和页面跳转：
 * getInstance(activity)得到从该activity出发的跳转器。
 */
public class ActivityJumpControl {

    /**
     * 活着的activity，按登记先后
     */
    private static final List<Activity> activities = new ArrayList<>();

    private final Activity activity;

    private ActivityJumpControl(Activity activity) {
        this.activity = activity;
    }

    public static ActivityJumpControl getInstance(Activity activity) {
        return new ActivityJumpControl(activity);
    }

    /*--------------------------- 登记 ---------------------------*/

    public static void addActivity(Activity activity, Class<?> cls) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭并清空所有登记的activity
     */
    public static void removeAllActivity() {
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
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * 系统消息
     */
    public void gotoSysMessActivity(String cityname) {
        Intent intent = new Intent(activity, SysMessActivity.class);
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
}
