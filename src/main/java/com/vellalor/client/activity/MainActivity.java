/*
 * Runs the home screen: a bottom bar whose buttons switch between lazily created 代驾, 跑腿 and 专车
 * fragments in one FrameLayout or open a separate 城际 screen, plus a left drawer of account links.
 * initDatas starts location, maps the bar buttons from the Constants.top_in_turn order string and
 * clicks a default tab. onResume re-registers the location listener, reloads slides and, when
 * logged in, reloads user info, whose result can start an update check and the announcement
 * listener. Each successful fix is kept in gdlocation and passed to whichever fragment reports
 * itself active, and the first fix with a city after start or resume also fetches that city's
 * notice badge and service phone. The banner dialog and the update dialog are kept apart through
 * the needup flag, and fragments call the public helpers here for drivers, order parameters and
 * the latest location.
 */
package com.vellalor.client.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.vellalor.client.R;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.MyAnnouncement;
import com.vellalor.client.entity.SlidesAD;
import com.vellalor.client.entity.UserInfo;
import com.vellalor.client.fragment.DaijiaFragment;
import com.vellalor.client.fragment.PaotuiFragment;
import com.vellalor.client.fragment.ZhuancheFragment;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.presenter.LocationChangeListener;
import com.vellalor.client.presenter.MyApplication;
import com.vellalor.client.presenter.PicassoImageLoader;
import com.vellalor.client.presenter.RequestPermissionsListener;
import com.vellalor.client.presenter.VersionUpdateImpl;
import com.vellalor.client.service.DownloadService;
import com.vellalor.client.tools.APPUtil;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.VersionUpdate;
import com.vellalor.client.tools.TelteriaController;
import com.vellalor.client.view.CircleImageView;
import com.vellalor.client.view.NumberProgressBar;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VersionUpdateImpl through bindService, which binds DownloadService with the download
 * URL, title and app name and feeds its progress into the update dialog built by showupdatedialog.
 */
public class MainActivity extends BaseActivity implements VersionUpdateImpl {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.home_title)
    TextView homeTitle;
    @BindView(R.id.btn_to_personal)
    ImageView btnToPersonal;
    @BindView(R.id.btn_to_banner)
    ImageView btnToBanner;
    @BindView(R.id.main_framelayout)
    FrameLayout mainFramelayout;
    @BindView(R.id.main_bar)
    LinearLayout mainBar;
    @BindView(R.id.dlMenu)
    DrawerLayout dlMenu;
    @BindView(R.id.myown_header)
    CircleImageView myownHeader;
    @BindView(R.id.myown_phone)
    TextView myownPhone;
    @BindView(R.id.myown_spread)
    TextView myownSpread;
    @BindView(R.id.myown_coupon)
    TextView myownCoupon;
    @BindView(R.id.myown_messagenum)
    TextView myownMessagenum;
    /**
     * These four are not bound by ID; tabbarvisgone() gives each one the bar view that carries a
     * given tab, so mainDj can point at the R.id.main_pt view, for instance. They stay null until
     * creatUI has run.
     */
    TextView mainPt;
    TextView mainZc;
    TextView mainDj;
    TextView mainCj;

    /**
     * An empty string means logged out. It is reloaded from preferences in initDatas, onResume and
     * updataUI and cleared by exituser, and every drawer item except the profile button is gated
     * on it.
     */
    private String customer_id = "";
    private String loginphone = "";
    /**
     * When true, onResume restarts location if the application client is not running; initDatas
     * sets it to false.
     */
    private boolean locstartoninit = false;
    private boolean haschack = false;
    /**
     * Company value for which slides were last loaded. onResume compares it with
     * Constants.ComPany, and getSlides clears it on an offline start, a failure or an empty result
     * so the next resume asks again.
     */
    private String latcompany = "";
    /**
     * Number of tab labels set in creatUI, which is 4 after it runs. A value of 1 stands for a
     * single-tab layout: the bar stays hidden and the drawer's price list and order history open
     * the 跑腿 variants directly.
     */
    private int barnum = 0;
    /**
     * setSelect case for each bar view, keyed by view ID: tips0 for main_dj, tips1 for main_pt,
     * tips2 for main_zc and tips3 for main_cj. They start as 0 to 3, and tabbarvisgone() rewrites
     * them so each position opens the tab that the order string puts there (0 代驾, 1 跑腿, 2 专车, 3
     * 城际).
     */
    private int tips0 = 0;
    private int tips1 = 1;
    private int tips2 = 2;
    private int tips3 = 3;
    /**
     * True until the next successful fix that has a city. That fix consumes the flag and fetches
     * the city's notice badge and, if still unknown, its service phone; onResume sets it back to
     * true.
     */
    private boolean upuserdata = true;
    //专车、代驾、跑腿
    private Fragment zhuancheFragment;
    private Fragment daijiaFragment;
    private Fragment paotuiFragment;
    private Fragment chengjiFragment;
    /**
     * setSelect begins a fresh transaction on each call and keeps it in this field so hideFragmnet
     * can add its hide operations to the same transaction before the commit.
     */
    private FragmentTransaction transaction;//fragment事物

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so a
     * first press shows the hint.
     */
    private long mExitTime;

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    /**
     * Latest fix that came back with error code 0. It stays null until the first such fix, which
     * is why the notice and price-list items show 正在定位 and getGeolocation can return null.
     */
    private AMapLocation gdlocation = null;
    /**
     * Registered with MyApplication through setLocChangerLis in startloc and onResume. A null
     * location produces the failure hint, while a fix with a non-zero error code is dropped
     * without any message.
     */
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation location) {//定位回调
            if (location == null) {//定位不成功，提示重定位
                showMessage("定位失败!请开启gps与定位权限");
            } else {
                if (location.getErrorCode() == 0) {
                    gdlocation = location;
                    // Example: after onResume sets upuserdata, a fix whose city is non-empty
                    // triggers one notice lookup and, while Constants.DJ_kefuphone is still empty,
                    // one phone lookup. A fix with an empty city leaves the flag set, so a later
                    // fix retries.
                    if (upuserdata && !gdlocation.getCity().equals("")) {//第一次定位,判断本城市是否有消息及获取本城市的客服电话
                        upuserdata = false;
                        getNotificationsid("" + gdlocation.getCity());//判断本城市是否有消息
                        if (Constants.DJ_kefuphone.equals("")) {//获取客服电话
                            getbranchs_phone(gdlocation.getCity());//获取客服电话
                        }
                    }
                    // Forwarded on every successful fix, not only the first, so the active
                    // fragment keeps receiving updates.
                    sendfragmentlocmess();//将定位结果发送给当前fragment
                }
            }
        }
    };

    /**
     * Order matters here. initState sizes the status-bar spacer, startloc asks for permission and
     * starts location, and creatUI maps the tabs and clicks a default one, whose setSelect then
     * pushes gdlocation if a fix has already arrived.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        locstartoninit = false;
        initState();
        startloc("initDatas");//取gps定位信息
        creatUI();
    }

    /**
     * Handles both the bar tabs and the drawer items. A bar tab goes by its view ID to setSelect
     * with the tips field for that position, not with a fixed case number. The back, profile and
     * banner buttons work without login; every other listed ID falls to the default branch, which
     * sends a logged-out user to the login screen.
     */
    @OnClick({R.id.btn_to_personal, R.id.btn_back, R.id.btn_to_banner,
            R.id.main_dj, R.id.main_pt, R.id.main_zc, R.id.main_cj,
            R.id.message_ico, R.id.myown_pricelist, R.id.myown_coupon,
            R.id.myown_myorder, R.id.myown_account, R.id.myown_spread,
            R.id.myown_agreement, R.id.myown_kefu, R.id.myown_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back is handled only while the 代驾 fragment reports itself active: it closes that
                // fragment's bottom view and restores the normal header.
                if (null != daijiaFragment && ((DaijiaFragment) daijiaFragment).ondaijiafrag) {
                    ((DaijiaFragment) daijiaFragment).clooseview();//适配关闭底部view
                    backviewgone();
                }
                break;
            case R.id.btn_to_personal:
                if (customer_id.equals("")) {
                    ActivityJumpControl.getInstance(activity).gotoLoginActivity();
                } else {
                    dlMenu.openDrawer(Gravity.START);
                }
                break;
            case R.id.btn_to_banner:
                // Opens the dialog only when getSlides has loaded at least one image.
                if (null != images && images.size() > 0) {
                    showbannerdialog();
                }
                break;
            case R.id.main_dj://代驾
                setSelect(tips0);
                break;
            case R.id.main_pt://跑腿
                setSelect(tips1);
                break;
            case R.id.main_zc://专车
                setSelect(tips2);
                break;
            case R.id.main_cj://城际
                setSelect(tips3);
                break;
            default:
                if (customer_id.equals("")) {
                    ActivityJumpControl.getInstance(activity).gotoLoginActivity();
                } else {

                    switch (view.getId()) {
                        case R.id.message_ico://公告
                            // The notice screen is opened with gdlocation's city, so this item and
                            // the price list below wait for the first fix and until then show only
                            // the waiting hint.
                            if (null == gdlocation) {
                                showMessage("正在定位");
                            } else {
                                ActivityJumpControl.getInstance(activity).gotoSysMessActivity(gdlocation.getCity());
                            }
                            break;

                        case R.id.myown_pricelist://价格表
                            if (null == gdlocation) {
                                showMessage("正在定位");
                            } else {
                                // With more than one tab the price list opens the screen with
                                // sub-modules; with a single tab (barnum 1) it goes straight to
                                // the 跑腿 price list. My orders below follows the same rule.
                                if (barnum != 1) {
                                    ActivityJumpControl.getInstance(activity).gotoPriceListSubActivity();//带子模块的错开通栏
                                } else {
                                    ActivityJumpControl.getInstance(activity).gotoPriceListActivity("pt");//只开启跑腿价格表
                                }
                            }
                            break;

                        case R.id.myown_account://账户
                            ActivityJumpControl.getInstance(activity).gotoMyCompreActivity("myacc");
                            break;
                        case R.id.myown_coupon://优惠券
                            ActivityJumpControl.getInstance(activity).gotoCouponsActivity("all", 5);
                            break;
                        case R.id.myown_myorder://我的订单
                            if (barnum != 1) {
                                ActivityJumpControl.getInstance(activity).gotoHistoryOrdSubActivity();
                            } else {
                                ActivityJumpControl.getInstance(activity).gotoHistoryOrdActivity("pt");
                            }
                            break;

                        case R.id.myown_agreement://用户协议
                            ActivityJumpControl.getInstance(activity).AgreementActivity();
                            break;
                        case R.id.myown_spread://分享
                            ActivityJumpControl.getInstance(activity).gotoSpreadActivity();
                            break;
                        case R.id.myown_kefu://客服
                            // Fills DJ_kefuphone from Constants.defaultkefuphone when no per-city
                            // number has been stored yet, before the call-center screen opens.
                            if (Constants.DJ_kefuphone.equals("")) {
                                Constants.DJ_kefuphone = Constants.defaultkefuphone;
                            }
                            ActivityJumpControl.getInstance(activity).gotoMyCompreActivity("callcenter");
                            break;
                        case R.id.myown_set://设置
                            ActivityJumpControl.getInstance(activity).gotoMyCompreActivity("set");
                            break;
                    }
                }
                break;

        }
    }

    /**
     * Logs the user out in place. It clears the in-memory id, tells each created fragment to drop
     * its per-user order state, detaches the announcement listener, deletes the stored id,
     * password, account and user JSON, and closes the drawer.
     */
    public void exituser() {
        customer_id = "";
        haschack = false;
        if (daijiaFragment != null) {
            ((DaijiaFragment) daijiaFragment).clearloginphone();
        }
        if (paotuiFragment != null) {
            ((PaotuiFragment) paotuiFragment).clearcurrentorderview();
        }
        if (zhuancheFragment != null) {
            ((ZhuancheFragment) zhuancheFragment).clearcurrentorderview();//处理专车，清空订阅和地址
        }
        // Removing and nulling the reference lets addclientnotifilistener register again after the
        // next login, because it registers only while the reference is null.
        if (null != notifisyncreference) {
            notifisyncreference.removeEventListener(notifivalueEventListener);
            notifisyncreference = null;
        }
        FutileUtils.romveValue(context, "customer_id");
        FutileUtils.romveValue(context, "password");
        FutileUtils.romveValue(context, "account");
        FutileUtils.romveValue(context, "json");
        dlMenu.closeDrawers();
    }

    /**
     * Runs on every return to this screen. It restores location delivery, reloads slides if the
     * company changed, refreshes the login-dependent drawer and prompts for network or GPS.
     */
    @Override
    protected void onResume() {
        super.onResume();
        upuserdata = true;//第一次定位取定位结果(刚开始执行),其他时间忽略定位结果
        // When locstartoninit is true and location is stopped, startloc restarts it; otherwise
        // locationListener is re-registered with MyApplication so fixes reach this activity again.
        if (locstartoninit && !((MyApplication) getApplicationContext()).LocisStarted()) {
            startloc("onResume");
        } else {
            ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "onResume");
        }
        customer_id = FutileUtils.getValue(context, "customer_id");
        // Example: Constants.ComPany "A" after a successful load for "A" skips the request, a
        // change to "B" reloads, and an empty company requests on every resume.
        if (Constants.ComPany.equals("") || !Constants.ComPany.equals(latcompany)) {
            latcompany = Constants.ComPany;
            getSlides();
        }
        loginphone = FutileUtils.getValue(context, "account");
        updataUI();//根据登录状态 适配UI
        chickgpsandNetwork();//检测网络和GPS是否开启和打开
    }

    /**
     * 检测手机网络和GPS的可用性
     *
     * @return 网络或GPS未开启时提示开启，然后返回false
     */
    private boolean chickgpsandNetwork() {
        // Network is checked first and the method returns after one dialog, so at most one prompt
        // appears per call; GPS is checked only when the network is up. onResume ignores the
        // return value.
        if (!NetworkUtil.isNetAvailable(context)) {
            dialogdefault("温馨提示", "您没有开启网络连接", "开启", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If the wireless settings screen cannot be started, the same intent is
                    // retried with the general settings screen, and a second failure is only
                    // logged.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }, null);
            return false;
        } else {
            if (!NetworkUtil.isGPSEnabled(context)) {
                dialogdefault("温馨提示", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        //如果gps功能可用,但却设置里没有打开,打开gps设置界面
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }, null);
                return false;
            }
        }
        return true;
    }

    /**
     * Stops the application location client and unbinds a still-bound download service so the
     * connection does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stoploc();
        if (isBindService) {
            unbindService(conn);
            isBindService = false;
        }
    }

    /**
     * 代驾页面获取司机列表
     *
     * @param lastdriver 上一次接口返回的司机列表
     */
    public String daijiagetdriver(String lastdriver) {
        // Returns "-1" while the 代驾 fragment has not been created; otherwise it delegates to that
        // fragment's getdriverlist with the previous list.
        String driverid = "-1";
        if (null != daijiaFragment) {
            driverid = ((DaijiaFragment) daijiaFragment).getdriverlist(lastdriver);
        }
        return driverid;
    }

    /**
     * 判断当前是否有订单
     */
    public boolean usercantoorder() {
        // Defaults to true, so ordering is allowed before the 代驾 fragment exists; the result is
        // false only when that fragment has an order waiting to be paid.
        boolean cantoorder = true;
        if (null != daijiaFragment) {
            if (!((DaijiaFragment) daijiaFragment).hasordertopay) {
                cantoorder = true;
            } else {
                cantoorder = false;
            }
        }
        return cantoorder;
    }

    /**
     * 代驾页面获取下单请求参数
     */
    public Map<String, String> getrequestparams(String driver_id) {
        // Returns null without a 代驾 fragment. Otherwise it builds the request with usage type "1",
        // the login phone read in onResume, the fixed "0" argument and the fragment's start
        // address.
        Map<String, String> message = null;
        if (null != daijiaFragment) {
            String t_usage_type = "1";//用车类型
            String address = ((DaijiaFragment) daijiaFragment).getStartaddress();//起点地址
            message = ((DaijiaFragment) daijiaFragment).getrequestparams(driver_id, t_usage_type, loginphone, "0", address);
        }
        return message;
    }

    /**
     * 跑腿页面获取司机列表
     *
     * @param good_weight    物品重量
     * @param is_share_order 是否拼单
     * @param lastknightid   上一次接口返回的骑士列表
     */
    public DriversInfo paotuigetdriver(String good_weight, String is_share_order, String lastknightid) {
        // Any exception, including a weight that does not parse, is caught and yields null, as
        // does a missing 跑腿 fragment. Example: "2.5" becomes 2.5 and is passed on, while "" throws
        // NumberFormatException and returns null.
        DriversInfo knight = null;
        try {
            double gw = Double.parseDouble(good_weight);//重量字符串parse double
            if (null != paotuiFragment) {
                knight = ((PaotuiFragment) paotuiFragment).getdriverlist(gw, is_share_order, lastknightid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return knight;
    }

    /**
     * 专车
     * 获取司机列表
     */
    public String zhuanchegetdriver(String lastcardriverid) {
        // Same contract as daijiagetdriver: it returns "-1" without a 专车 fragment.
        String cardriverid = "-1";
        if (null != zhuancheFragment) {
            cardriverid = ((ZhuancheFragment) zhuancheFragment).getdriverlist(lastcardriverid);
        }
        return cardriverid;
    }

    /**
     * Puts the header into sub-view mode: the title comes from R.string.qrhj, the back arrow
     * replaces the profile button, and the bottom bar is hidden when there is more than one tab.
     */
    public void backviewvis() {
        homeTitle.setText(context.getResources().getString(R.string.qrhj));
        btnToPersonal.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        if (barnum != 1 && mainBar.getVisibility() == View.VISIBLE) {
            mainBar.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the normal header with the app name and profile button, and brings the bottom bar
     * back in multi-tab mode.
     */
    public void backviewgone() {
        homeTitle.setText(context.getResources().getString(R.string.app_name));
        btnToPersonal.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.GONE);
        if (barnum != 1 && mainBar.getVisibility() == View.GONE) {
            mainBar.setVisibility(View.VISIBLE);
        }
    }

    /*主页UI创建*/
    private void creatUI() {
        // Tracks the drawer state in dlMenuisopen, which onBackPressed checks so that back closes
        // the drawer before the exit logic runs.
        dlMenu.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                dlMenuisopen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                dlMenuisopen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        //左侧UI
        myownCoupon.setVisibility(View.VISIBLE);
        //底部栏的按钮初始化(选中切换 为文字变色 根据标题切换文字显示)
        tabbarvisgone();
        // tabbarvisgone must run first, because the mainDj to mainCj fields are null until it
        // assigns them. barnum is then reset and counts the four labelled tabs.
        barnum = 0;
        barnum++;
        // The text goes to whichever view tabbarvisgone() picked. Here that is R.id.main_pt,
        // because Constants.top_in_turn is "2134" and its indexOf("1") is 1.
        mainDj.setText("代驾");
        barnum++;
        mainPt.setText("跑腿");
        barnum++;
        mainZc.setText("专车");
        barnum++;

        // After the four increments barnum is 4, so the bar is shown and one default tab is
        // clicked through onViewClicked, which runs setSelect with that view's tips value. With
        // barnum 1 the bar would stay hidden and the 跑腿 view would be clicked.
        if (barnum != 1) {
            mainBar.setVisibility(View.VISIBLE);
            // Picks the default tab from the first digit of Constants.top_in_turn ("2134").
            // indexOf("1") is 1, so this branch is skipped. indexOf("2") is 0, so mainPt (the
            // R.id.main_dj view) is clicked, which opens 跑腿.
            if (Constants.top_in_turn.indexOf("1") == 0) {
                onViewClicked(mainDj);//默认选项
            } else if (Constants.top_in_turn.indexOf("2") == 0) {
                onViewClicked(mainPt);//默认选项
            } else if (Constants.top_in_turn.indexOf("3") == 0) {
                onViewClicked(mainZc);//默认选项
            } else {
                // When none of the digits 1 to 3 comes first, the 城际 view is clicked, which
                // launches the intercity screen instead of showing a fragment.
                onViewClicked(mainCj);//默认选项
            }
        } else {
            mainBar.setVisibility(View.GONE);
            onViewClicked(mainPt);//默认选项
        }
    }

    //底部tab显示
    private void tabbarvisgone() {
        // Order string Constants.top_in_turn ("2134"): digit k's index is the position of the view
        // that shows tab k. The 1-based tab number minus one becomes the setSelect() case stored in
        // the tips field for that position.
        TextView djtv = (TextView) findViewById(R.id.main_dj);
        // Each switch below hands one of the four bar views to a field. Index 1, 2 or 3 picks
        // main_pt, main_zc or main_cj, while 0 and the -1 that indexOf returns for a missing digit
        // both fall to main_dj.
        TextView pttv = (TextView) findViewById(R.id.main_pt);
        TextView zctv = (TextView) findViewById(R.id.main_zc);
        TextView cjtv = (TextView) findViewById(R.id.main_cj);
        //通过计算确定显示顺序
        switch (Constants.top_in_turn.indexOf("1")) {
            case 1:
                mainDj = pttv;
                tips1 = 0;
                break;
            case 2:
                mainDj = zctv;
                tips2 = 0;
                break;
            case 3:
                mainDj = cjtv;
                tips3 = 0;
                break;
            default:
                mainDj = djtv;
                tips0 = 0;
                break;
        }
        // Example with the order "3124": digit 1 at index 1 gives mainDj = main_pt and tips1 = 0;
        // digit 2 at index 2 gives mainPt = main_zc and tips2 = 1; digit 3 at index 0 gives mainZc
        // = main_dj and tips0 = 2; digit 4 at index 3 gives mainCj = main_cj and tips3 = 3.
        // Tapping main_dj then calls setSelect(2) and shows 专车.
        switch (Constants.top_in_turn.indexOf("2")) {
            case 1:
                mainPt = pttv;
                tips1 = 1;
                break;
            case 2:
                mainPt = zctv;
                tips2 = 1;
                break;
            case 3:
                mainPt = cjtv;
                tips3 = 1;
                break;
            default:
                mainPt = djtv;
                tips0 = 1;
                break;
        }
        switch (Constants.top_in_turn.indexOf("3")) {
            case 1:
                mainZc = pttv;
                tips1 = 2;
                break;
            case 2:
                mainZc = zctv;
                tips2 = 2;
                break;
            case 3:
                mainZc = cjtv;
                tips3 = 2;
                break;
            default:
                mainZc = djtv;
                tips0 = 2;
                break;
        }
        switch (Constants.top_in_turn.indexOf("4")) {
            case 1:
                mainCj = pttv;
                tips1 = 3;
                break;
            case 2:
                mainCj = zctv;
                tips2 = 3;
                break;
            case 3:
                mainCj = cjtv;
                tips3 = 3;
                break;
            default:
                mainCj = djtv;
                tips0 = 3;
                break;
        }

    }

    /*刷新用户界面*/
    private void updataUI() {
        // Reads the login id again from preferences. When logged out the drawer avatar is hidden;
        // when logged in it is shown and fresh user info is requested from the server, whose
        // answer later fills the rest of the drawer.
        customer_id = FutileUtils.getValue(context, "customer_id");
        if (customer_id.equals("")) {//非登陆状态
            myownHeader.setVisibility(View.GONE);//侧滑栏界面
        } else {//登陆状态
            myownHeader.setVisibility(View.VISIBLE);//侧滑栏界面
            freshcustomerinfo();//将服务器获取用户信息并刷新UI
        }
    }

    /**
     * 根据refresh刷新UI
     *
     * @param userInfo<br/>是否邀请好友 has_invite_menu <br/>
     */
    private void refreshUidate(UserInfo userInfo) {
        // Null user info leaves the UI unchanged. The phone label uses a local value read from
        // preferences, not the loginphone field.
        if (userInfo != null) {
            // A server version that differs from the installed versionCode triggers an update
            // check. The notice listener is attached in either case.
            if (!userInfo.getVersion_number().equals(String.valueOf(APPUtil.getPackageInfo(MainActivity.this).versionCode))) {
                checkUpdate();
            }
            addclientnotifilistener();
            String has_invite_menu = userInfo.getHas_invite_menu();
            String loginphone = FutileUtils.getValue(MainActivity.this.context, "account");
            // The search radius defaults to 5 when the server value is not an integer. For example
            // "8" gives 8, and "" or "abc" gives 5.
            int srad = 5;
            if (FutileUtils.contentisintegerNumer(userInfo.getSearch_radius())) {
                srad = Integer.parseInt(userInfo.getSearch_radius());
            }
            String driver_type = userInfo.getDriver_type();
            // A radius change updates both globals, zeroes the remembered coordinates of every
            // created fragment and clears the 专车 address. With the same radius but a different
            // driver type, only the 代驾 coordinates are zeroed. Example: stored radius 5 and server
            // 8 reset all three; server 5 with another driver_type resets only 代驾.
            if (srad != Constants.search_radius) {
                Constants.search_radius = srad;
                Constants.driver_type = driver_type;
                if (null != daijiaFragment) {
                    ((DaijiaFragment) daijiaFragment).lastlat = 0.0;
                    ((DaijiaFragment) daijiaFragment).lastlong = 0.0;
                }
                if (null != paotuiFragment) {
                    ((PaotuiFragment) paotuiFragment).lastlat = 0.0;
                    ((PaotuiFragment) paotuiFragment).lastlong = 0.0;
                }
                if (null != zhuancheFragment) {
                    ((ZhuancheFragment) zhuancheFragment).lastlat = 0.0;
                    ((ZhuancheFragment) zhuancheFragment).lastlong = 0.0;
                    ((ZhuancheFragment) zhuancheFragment).address = "";
                }
            } else {
                if (!Constants.driver_type.equals(driver_type)) {
                    Constants.search_radius = srad;
                    Constants.driver_type = driver_type;
                    if (null != daijiaFragment) {
                        ((DaijiaFragment) daijiaFragment).lastlat = 0.0;
                        ((DaijiaFragment) daijiaFragment).lastlong = 0.0;
                    }
                }
            }

            // has_invite_menu "0" hides the share item, and any other value shows it.
            if (has_invite_menu.equals("0")) {
                myownSpread.setVisibility(View.GONE);
            } else {
                myownSpread.setVisibility(View.VISIBLE);
            }
            myownPhone.setText(loginphone);//显示手机

        }

    }

    //代驾fragment的起点位置，没有代驾fragment时为null
    public LatLonPoint getStartlocation() {
        LatLonPoint latLng = null;
        if (null != daijiaFragment) {
            latLng = ((DaijiaFragment) daijiaFragment).getStartlocation();
        }
        return latLng;
    }

    /*
    * 高德地图获取定位信息，定位间隔为8000ms
    * */
    private void startloc(String who) {
        // Location starts only after coarse-location permission is granted; a refusal shows a hint
        // and leaves location off. The who argument only labels the log line.
        LogUtil.showELog("哪里调用的start", "who:" + who);
        permissionRequests(Manifest.permission.ACCESS_COARSE_LOCATION, new RequestPermissionsListener() {
            @Override
            public void PermissionRationale(boolean passRequestPermiss) {
                if (passRequestPermiss) {
                    ((MyApplication) getApplicationContext()).startloc(8000);
                    ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "onwho");
                } else {
                    showMessage("网络定位权限被拒绝");
                }
            }
        });

    }

    private void stoploc() {
        ((MyApplication) getApplicationContext()).stoploc();
    }

    //定位已启动、无定位参数或定位间隔小于5000ms时重新开始定位，返回最近一次定位结果
    public AMapLocation getGeolocation() {

        // Example: an interval of 2000 ms triggers startloc, which resets it to 8000 ms. The value
        // returned is whatever gdlocation holds at this moment and may be null; the method does
        // not wait for the restarted client.
        AMapLocationClientOption locationOption = ((MyApplication) getApplicationContext()).getLocationOption();
        if (((MyApplication) getApplicationContext()).LocisStarted() ||
                locationOption == null || locationOption.getInterval() < 5000) {
            startloc("其他页面获取定位时,当定位频率<5000时重置定位参数");
        }
        return gdlocation;
    }

    /**
     * Pushes gdlocation to a single fragment: the first of 代驾, 跑腿 and 专车 whose active flag is set.
     * Nothing happens before the first fix.
     */
    public void sendfragmentlocmess() {
        if (null != gdlocation) {
            if (daijiaFragment != null && ((DaijiaFragment) daijiaFragment).ondaijiafrag) {
                ((DaijiaFragment) daijiaFragment).locationListener.LocationChanged(gdlocation);
            } else if (paotuiFragment != null && ((PaotuiFragment) paotuiFragment).onpaotuifrag) {
                ((PaotuiFragment) paotuiFragment).locationListener.LocationChanged(gdlocation);
            } else if (zhuancheFragment != null && ((ZhuancheFragment) zhuancheFragment).onzhuanchefrag) {
                ((ZhuancheFragment) zhuancheFragment).locationListener.LocationChanged(gdlocation);
            }
        }
    }

    /**
     * 切换fragment时隐藏所有已加载的fragment
     */
    private void hideFragmnet() {
        // Must run after setSelect has begun the transaction, since the hide operations are added
        // to that field.
        if (null != daijiaFragment) {
            transaction.hide(daijiaFragment);
        }
        if (null != paotuiFragment) {
            transaction.hide(paotuiFragment);
        }
        if (null != zhuancheFragment) {
            transaction.hide(zhuancheFragment);
        }
        if (null != chengjiFragment) {
            transaction.hide(chengjiFragment);
        }
    }

    /**
     * 设置fragment和tab的选中状态//按钮图标变换、切换界面
     */
    private void setSelect(int tips) {
        // Each selection uses a new transaction: all created fragments are hidden, then the chosen
        // one is added on first use or shown again, so fragments are kept between switches rather
        // than replaced.
        FragmentManager manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        hideFragmnet();//隐藏其余的
        switch (tips) {
            case 0://代驾
                if (daijiaFragment == null) {
                    daijiaFragment = new DaijiaFragment();
                    transaction.add(R.id.main_framelayout, daijiaFragment);
                } else {
                    transaction.show(daijiaFragment);
                }
                visandgone(mainDj);
                // The back arrow follows the 代驾 fragment's iscreat flag, so returning to this tab
                // restores its sub-view header.
                if (!((DaijiaFragment) daijiaFragment).iscreat) {
                    backviewgone();
                } else {
                    backviewvis();
                }
                break;
            case 1://跑腿
                if (paotuiFragment == null) {
                    paotuiFragment = new PaotuiFragment();
                    transaction.add(R.id.main_framelayout, paotuiFragment);
                } else {
                    transaction.show(paotuiFragment);
                }
                visandgone(mainPt);
                backviewgone();
                break;
            case 2://专车
                if (zhuancheFragment == null) {
                    zhuancheFragment = new ZhuancheFragment();
                    transaction.add(R.id.main_framelayout, zhuancheFragment);
                } else {
                    transaction.show(zhuancheFragment);
                }
                visandgone(mainZc);
                break;
            case 3://城际
                // 城际 opens a separate activity. No fragment is shown and the transaction is not
                // committed, so the hides queued above are dropped, the current fragment stays
                // visible and the tab highlight does not move.
                ActivityJumpControl.getInstance(activity).gotoZCCityLineActivity();
                break;
            default:
                break;
        }
        // The fragment switch is committed first, then the last fix is sent; sendfragmentlocmess
        // picks its target by each fragment's own active flag.
        if (tips != 3) {
            transaction.commit();
            sendfragmentlocmess();//进入默认fragment进行一次定位结果传送
        }
    }


    /**
     * Holds the currently highlighted tab view. visandgone empties it and then adds one view, so
     * it never holds more than one.
     */
    private ArrayList<TextView> list = new ArrayList<>();

    /**
     * 将选中按钮背景设置为绿色，并置为不可用状态
     *
     * @param mtv 选中的按钮
     */
    private void visandgone(TextView mtv) {
        //在集合循环中添加或移除满足条件数据，清空操作，所有数据被移除
        for (int i = 0; i < list.size(); i++) {
            // With the single stored view at index 0, the loop makes it enabled, unselected and
            // grey again and removes it, leaving the list empty.
            TextView maintv = list.get(i);
            maintv.setEnabled(true);
            maintv.setSelected(false);
            maintv.setTextColor(Color.parseColor("#3b3b3b"));
            list.remove(i);
        }
        mtv.setTextColor(Color.parseColor("#36b3a2"));
        mtv.setSelected(true);
        // Disabling the selected tab stops further taps on it from running setSelect again until
        // another tab is chosen.
        mtv.setEnabled(false);
        list.add(mtv);
    }

    //判断是否有消息
    private void getNotificationsid(String cityname) {
        // The badge is hidden while the request runs. It becomes visible only if the response
        // lists an id that is missing from the stored readmessageId string; a failure leaves it
        // hidden.
        myownMessagenum.setVisibility(View.INVISIBLE);
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("branch_name", cityname);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.getNotificationsid(), params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "获取公告id" + obj);
                    // Only result "pass" saves the server's id list and updates the badge.
                    if (obj.getString("result").equals("pass")) {
                        //保存消息id并取出已读的
                        String notifications = obj.getString("notifications");
                        FutileUtils.saveValue(context, "notifications", notifications);

                        String readmessageId = FutileUtils.getValue(context, "readmessageId");
                        // Example: notifications "3,5,7" and readmessageId "3,7" leave ["5"], so
                        // the badge shows; notifications "3" with readmessageId "3" leave nothing
                        // and the badge stays hidden.
                        String[] suoyouids = notifications.split(",");
                        String[] yiduids = readmessageId.split(",");

                        List<String> syl1 = Arrays.asList(suoyouids);
                        List<String> ydl2 = Arrays.asList(yiduids);

                        // The copies are needed because lists from Arrays.asList are fixed-size
                        // and do not support the removeAll below.
                        List<String> l1 = new ArrayList<>(syl1);
                        List<String> l2 = new ArrayList<>(ydl2);

                        LogUtil.showELog(TAG, "l1>>>" + l1.size());
                        LogUtil.showELog(TAG, "l2>>>" + l2.size());

                        l1.removeAll(l2);
                        LogUtil.showELog(TAG, "l1>>>" + l1.size());
                        if (l1.size() > 0) {//有未读消息
                            myownMessagenum.setVisibility(View.VISIBLE);
                        } else {
                            myownMessagenum.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //获取客服电话
    private void getbranchs_phone(String city) {
        // Offline, only the network-error hint is shown and DJ_kefuphone stays empty, so the first
        // fix after the next resume asks again.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("city", city);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getbranchs_phone(), params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "客服电话>>>" + obj.toString());
                        // Only result "success" stores the phone and search name. Any other
                        // result, a JSON error or a request failure stores
                        // Constants.defaultkefuphone instead.
                        if (obj.getString("result").equals("success")) {
                            Constants.DJ_kefuphone = obj.getString("phone");
                            Constants.search_name = obj.getString("search_name");
                        } else {
                            Constants.DJ_kefuphone = Constants.defaultkefuphone;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constants.DJ_kefuphone = Constants.defaultkefuphone;
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                    Constants.DJ_kefuphone = Constants.defaultkefuphone;
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /*获取用户信息并刷新UI*/
    private void freshcustomerinfo() {
        // Offline, this only shows the hint, and the drawer keeps its previous contents.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.freshcustomerinfo(), params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "获取用户信息>>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取用户信息>>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            // On result "pass" the whole response is stored under "json", which
                            // exituser removes again, and is parsed into UserInfo with fastjson.
                            FutileUtils.saveValue(activity, "json", obj.toString());
                            UserInfo userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
                            // The 代驾 fragment receives max_appointment_time before refreshUidate
                            // runs the version comparison and radius updates.
                            if (daijiaFragment != null) {
                                ((DaijiaFragment) daijiaFragment).max_appointment_time = userInfo.getMax_appointment_time();
                            }
                            refreshUidate(userInfo);//刷新主要UI（手机号、拓展功能、版本更新）
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /*获取广告图片*/
    private void getSlides() {
        // Offline, latcompany is cleared so the next onResume retries.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            latcompany = "";
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            HttpRequest.post(URLManager.getSlides(), params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    btnToBanner.setVisibility(View.GONE);
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取广告图>>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            slidesADs.clear();//清空
                            images.clear();//清空
                            String slides = obj.getString("slides");
                            // A length above 2 skips an empty JSON array "[]" (length 2) and an
                            // empty string. Otherwise slidesADs is replaced and images is rebuilt
                            // in the same order, so a banner position indexes both lists.
                            if (slides.length() > 2) {
                                slidesADs = JSON.parseArray(slides, SlidesAD.class);
                                for (SlidesAD slidesAD : slidesADs) {
                                    images.add(slidesAD.getImg());
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        latcompany = "";
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtil.showELog(TAG, "errorCode>>>" + errorCode);
                    latcompany = "";
                }

                @Override
                public void onFinish() {
                    if (null != images && images.size() > 0) {
                        btnToBanner.setVisibility(View.VISIBLE);
                        // The banner opens by itself only when no update prompt is pending (needup
                        // false). With no images, latcompany is cleared so the slides are
                        // requested again on the next resume.
                        if (!needup) {
                            showbannerdialog();//更新与显示广告图对话框只能单独存在
                        }
                    } else {
                        latcompany = "";
                    }
                }
            });
        }
    }

    /*删除存储器内存在的老APK*/
    private void removeOldApk() {
        // Deletes only an existing regular file at the path stored under "download.path"; a
        // missing or empty path does nothing.
        String download_path = FutileUtils.getValue(context, "download.path");
        File fileName = new File(download_path);
        LogUtil.showELog(TAG, "老APK的存储路径 =" + download_path);
        if (fileName.exists() && fileName.isFile()) {
            fileName.delete();
            LogUtil.showELog(TAG, "存储器内存在老APK，进行删除操作");
        }
    }

    /*绑定下载服务APP*/
    @Override
    public void bindService(String apkUrl, String title, String appName) {
        // Passes the URL, title and app name to DownloadService as extras and keeps the bind
        // result in isBindService, which onComplete and onDestroy check so the service is unbound
        // only once.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_url", apkUrl);
        intent.putExtra("title", title);
        intent.putExtra("app_name", appName);
        isBindService = bindService(intent, conn, BIND_AUTO_CREATE);
    }

    /**
     * True between a successful bind and the matching unbind in onComplete or onDestroy.
     */
    private boolean isBindService;
    /*更新服务连接*/
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to DownloadService's binder gives the service object directly, and its
            // progress listener then drives the update dialog.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            DownloadService downloadService = binder.getService();
            downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float fraction) {//下载进度
                    LogUtil.showELog(TAG, "下载进度：" + fraction);
                    if (null != number_bar) {
                        // fraction is multiplied by 100 and truncated, so 0.456 shows 45.
                        // number_bar is null until showupdatedialog has run.
                        number_bar.setProgress((int) (fraction * 100));
                    }
                }

                @Override
                public void onComplete(boolean completed, String message) {//下载完成
                    // Unbinds as soon as the download ends, whether or not it succeeded, shows the
                    // service's message and closes the update dialog in both cases.
                    if (isBindService) {
                        unbindService(conn);
                        isBindService = false;
                    }
                    if (completed) {
                        if (null != number_bar) {
                            number_bar.setProgress(100);
                        }
                        showMessage(message);
                        updatedialog.dismiss();
                    } else {
                        showMessage(message);
                        updatedialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * True while the server reports an update. getSlides and checkUpdate's onFinish check it so
     * the banner dialog is not shown over the update prompt, and cancelling the prompt sets it
     * back to false.
     */
    private boolean needup = false;

    /*检查跟新*/
    private void checkUpdate() {
        // Resets needup and deletes an APK from an earlier download before asking the server. A
        // "pass" result with a non-empty updateurl shows the download prompt, and onFinish opens
        // the banner only if needup is still false and images exist.
        LogUtil.showELog(TAG, "检测更新");
        //删除老APK
        needup = false;
        removeOldApk();
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("c_id", customer_id);
        // The version is sent as the fixed Constants.VERSION_CODE (91), not read from the package.
        params.addFormDataPart("version_number", Constants.VERSION_CODE);
        params.addFormDataPart("client", "android");
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.customer_check_update(), params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                LogUtil.showELog(TAG, "检测更新" + jsonresult);
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "检测更新>>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        // Set before the prompt is built, and an already open banner dialog is
                        // closed, so only one of the two dialogs is visible at a time.
                        needup = true;
                        if (null != bannerdialog) {
                            bannerdialog.dismiss();
                        }
                        final String updateurl = obj.getString("updateurl");
                        final String currentversion = obj.getString("currentversion");
                        if (!updateurl.equals("")) {//有url就提示更新
                            dialogdefault("温馨提示!", "发现新版本!", "去下载!", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String title = "快帮助手正在更新";//下载进度对话框标题
                                    // The fixed package string is split on its dots, through
                                    // commas. With three parts whose third is "client", the name
                                    // becomes "client_" plus the middle part plus "_v" and the
                                    // version, so currentversion "3.2" ends in "_v3.2"; with two
                                    // or fewer parts the whole string plus "_v" and the version is
                                    // used.
                                    String appPackage = "com.kuaibangzhushou.client".replace(".", ","); //获取APP包名
                                    String[] strs = appPackage.split(",");
                                    String filename = "com.kuaibangzhushou.client" + "_v" + currentversion;
                                    if (strs.length > 2) {
                                        filename = (strs[2].equals("client") ? "client" : strs[1]) + "_" + (strs[2].equals("client") ? strs[1] : strs[2]) + "_v" + currentversion;//下载存储的apk名称
                                    }
                                    // The progress dialog is created before checkVersion, so
                                    // number_bar is already set when the download is requested.
                                    showupdatedialog(title);
                                    VersionUpdate.checkVersion(MainActivity.this, updateurl, title, filename);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    needup = false;
                                    //用户选择取消
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    haschack = false;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                haschack = false;
            }

            @Override
            public void onFinish() {
                if (!needup && null != images && images.size() > 0) {
                    showbannerdialog();//更新与显示广告图对话框只能单独存在
                }
            }
        });

    }

    /**
     * android 4.4及以上实现沉静式状态栏
     */
    private void initState() {
        // On API 19 and above the status bar is made translucent so content draws beneath it, and
        // the ll_bar spacer is shown and sized to the status-bar height to push the content back
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar
                    .getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }

    }

    //获取状态栏高度
    private int getStatusBarHeight() {
        // Reads the internal status_bar_height dimension ID by reflection and resolves it to
        // pixels. Any failure returns 0, which leaves the spacer with zero height.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Mirrors the drawer state reported by the DrawerListener set in creatUI.
     */
    private boolean dlMenuisopen = false;

    @Override
    public void onBackPressed() {
        if (dlMenuisopen) {
            dlMenu.closeDrawers();
            dlMenuisopen = false;
        } else {
            // Two presses within 2000 ms exit. Example: a press at 10,000 ms shows the hint and
            // stores 10,000; a press at 11,500 ms (1,500 later) calls exitact, while one at 12,500
            // ms shows the hint again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showMessage("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                exitact();
            }
        }
    }

    /**
     * Finishes every activity tracked by ActivityJumpControl, then ends the app's process.
     */
    public void exitact(){
        ActivityJumpControl.removeAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
        System.exit(0);
    }

    /**
     * Handle returned when the announcement listener was registered; non-null means it is
     * registered, and exituser removes the listener through it.
     */
    private SyncReference notifisyncreference = null;
    /**
     * Each value change is turned back into JSON and parsed as MyAnnouncement. An id counts as
     * read when readmessageId contains it wrapped in commas, so id 5 must match ",5,"; an unread
     * id is appended to the stored list and posted as a system notification.
     */
    private ValueEventListener notifivalueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                final String noti = JSON.toJSONString(dataSnapshot.getValue());
                MyAnnouncement announcement = JSON.parseObject(noti, MyAnnouncement.class);
                if (null != announcement) {
                    String readmessageId = FutileUtils.getValue(context, "readmessageId");
                    if (!readmessageId.contains("," + announcement.getId() + ",")) {//未读
                        String notifications = FutileUtils.getValue(context, "notifications");
                        // Example: a stored list "3,4" and announcement id 5 give "3,4,5".
                        FutileUtils.saveValue(context, "notifications", notifications + "," + announcement.getId());
                        getnoti(announcement.getTitle(), announcement.getId());//设置未读样式
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError syncError) {
        }
    };

    //添加消息替换监听
    private void addclientnotifilistener() {
        // Registers at most once per login. refreshUidate calls this after every user-info
        // refresh, and the null check keeps later calls from adding another listener; if
        // registration throws, the reference stays null and the next refresh tries again.
        if (null == notifisyncreference) {
            try {
                notifisyncreference = TelteriaController.getInstance().addUsernotifilisvalue(notifivalueEventListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getnoti(String title, String announ_id) {
        if (FutileUtils.contentisintegerNumer(announ_id)) {
            // The announcement id becomes the notification id, so a later notice with the same id
            // replaces the earlier one, and a non-numeric id posts nothing.
            int notifyid = Integer.parseInt(announ_id);
            NotificationManager manger;
            Notification notifation;
            // Notification.Builder.build() needs API 16, so older devices get no notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Intent intent = new Intent(context, SysMessActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT means every notice shares one
                // PendingIntent to SysMessActivity, which is updated in place.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notifation = new Notification.Builder(this)
                        .setContentTitle("您有一条新公告!")
                        .setContentText(title)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(
                                this.getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent).build();
                manger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manger.notify(notifyid, notifation);
            }
        }
    }

    //广告界面 banner
    private Dialog bannerdialog = null;
    /**
     * Banner image URLs, rebuilt by getSlides. A non-empty list enables the banner button and lets
     * the dialog open by itself.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Slide entries parsed by getSlides, in the same order as images; the banner click handler
     * reads each entry's redirect link from here.
     */
    private List<SlidesAD> slidesADs = new ArrayList<>();

    /**
     * Builds the dialog once and reuses it afterward. Its Banner is set up and started only on
     * that first call, so later calls just show the same dialog again.
     */
    private void showbannerdialog() {
        if (null == bannerdialog) {
            bannerdialog = new Dialog(context, R.style.myDialog_style);//后面这个是style
            bannerdialog.setContentView(R.layout.dialog_adver);
            bannerdialog.setCancelable(true);
            bannerdialog.setCanceledOnTouchOutside(true);

            ImageView banner_dismiss = (ImageView) bannerdialog.findViewById(R.id.banner_dismiss);
            Banner banner = (Banner) bannerdialog.findViewById(R.id.banner);
            //图片加载
            banner.setImageLoader(new PicassoImageLoader());
            //设置图片集合
            banner.setImages(images);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
            //设置监听
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Reads the slidesADs field at click time by banner position. An empty
                    // redirect means the slide has no link, and the click does nothing.
                    String redirect = slidesADs.get(position).getRedirect();//跳转
                    if (!redirect.equals("")) {
                        ActivityJumpControl.getInstance(activity).gotoWebViewActivity("广告", redirect);
                    }
                }
            });
            banner_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerdialog.dismiss();
                }
            });
        }
        bannerdialog.show();
    }

    //下载界面UI
    private Dialog updatedialog = null;
    private NumberProgressBar number_bar = null;

    /**
     * Creates a new dialog on each call and replaces the updatedialog and number_bar references.
     * The dialog cannot be cancelled by back or an outside tap, so it stays until the download's
     * onComplete closes it.
     */
    private void showupdatedialog(String title) {
        updatedialog = new Dialog(context, R.style.myDialog_style);//后面这个是style(自定义对话框)
        updatedialog.setContentView(R.layout.dialog_update);
        updatedialog.setCancelable(false);
        updatedialog.setCanceledOnTouchOutside(false);
        number_bar = (NumberProgressBar) updatedialog.findViewById(R.id.number_bar);
        TextView progress_title = (TextView) updatedialog.findViewById(R.id.progress_title);

        progress_title.setText(title);

        updatedialog.show();
    }
}
