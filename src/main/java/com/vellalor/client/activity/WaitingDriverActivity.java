/*
 * Shows a placed order while it waits for, then follows, an assigned driver, knight or car driver,
 * chosen by the action_type extra. initDatas reads the extras, picks the cancel and resend URLs
 * and sets up the map. The first location fix lets locationListener attach orderListener, whose
 * snapshots reach uidatahandler as JSON and are dispatched by order type and status string. While
 * status is "1", timerunnable counts down 40 seconds, then asks MainActivity for another candidate
 * and posts a resend. After acceptance, busydriverloclistener feeds driver positions to
 * getRouteDistance, whose asynchronous result draws the route and an info marker, until
 * closelistener detaches everything.
 */
package com.vellalor.client.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellalor.client.R;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.OrderInfo;
import com.vellalor.client.geomap.DrivingRouteOverLay;
import com.vellalor.client.geomap.GeoMapUtil;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.presenter.LocationChangeListener;
import com.vellalor.client.presenter.MyApplication;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.TelteriaController;
import com.vellalor.client.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitingDriverActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    @BindView(R.id.wd_toptitle)
    TextView wdToptitle;
    @BindView(R.id.wd_mapView)
    TextureMapView wdMapView;
    @BindView(R.id.wd_animation_range)
    ImageView wdAnimationRange;
    @BindView(R.id.wd_head)
    CircleImageView wdHead;
    @BindView(R.id.wd_driver_name)
    TextView wdDriverName;
    @BindView(R.id.wd_driver_mess)
    TextView wdDriverMess;
    @BindView(R.id.wd_startsll)
    LinearLayout wdStartsll;
    @BindView(R.id.wd_driver_messll)
    LinearLayout wdDriverMessll;
    @BindView(R.id.wd_canceldriving)
    TextView wdCanceldriving;
    @BindView(R.id.tv_car_msg)
    TextView tv_car_msg;
    @BindView(R.id.tv_car_num)
    TextView tv_car_num;
    @BindView(R.id.tv_waiting_name)
    TextView tv_waiting_name;
    /**
     * Read through FutileUtils.getValue in initDatas and sent as c_id in both the resend request
     * and the cancel request.
     */
    private String customer_id = "";
    /**
     * Expected to be "driver", "knight", "car" or "carline". Every switch in this class keys on it
     * to choose the URLs, the realtime node names, the request field names and the marker icons.
     * Any other value matches no case and leaves those choices empty.
     */
    private String action_type = "";
    private String order_id = "";
    private Animation scale = null;
    /**
     * Latest reject id string taken from an order snapshot. It changes only when a snapshot brings
     * a different value that is neither "null" nor empty, and each such change resets rectime to
     * 40. The countdown joins it to lastdrivers to build the exclusion list for the next lookup.
     */
    private String reject_driver_id = "";
    private AMap aMap;
    private AMapLocation gdlocation;
    @BindView(R.id.wd_nexttime)
    TextView wd_nexttime;
    @BindView(R.id.wd_nexttime_icon)
    ImageView wd_nexttime_icon;
    private String phone = "";
    /**
     * Status string from the most recent order snapshot. The location, route and marker code all
     * branch on it, so uidatahandler sets it before calling the per-type handler.
     */
    public String status = "";//订单状态
    @BindView(R.id.wd_order_mess)
    TextView wd_order_mess;
    /**
     * Defaults used until a knight snapshot arrives. upknightuidate overwrites good_weight and
     * is_share_order from each snapshot, and the countdown passes both to paotuigetdriver when it
     * looks for another knight.
     */
    private String good_weight = "0";
    private String is_share_order = "1";
    //服务器地址
    private String cancel_orderurl = "";//取消订单
    private String check_orderurl = "";//重新发单
    /**
     * Null until the first location fix. Route searches towards the customer read its coordinates,
     * and the locate button recenters on it.
     */
    private LatLng mylatlng = null;
    //订单监听
    private SyncReference orderwilddog = null;
    /**
     * Runs on every location fix from the application. It recenters on the customer unless
     * driverbusy is set, and keeps a single start marker except while driving (status "6"). While
     * orderwilddog is null, it attaches orderListener under the node that action_type selects.
     */
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            gdlocation = amapLocation;
            //定位经纬度
            mylatlng = new LatLng(gdlocation.getLatitude(), gdlocation.getLongitude());
            if (!driverbusy) {
                moveToCenter(mylatlng);
            }
            if (!status.equals("6")) {
                //显示自己位置
                addLocationMarker(mylatlng);
            } else {
                if (startmarker != null) {
                    startmarker.remove();
                }
            }
            // Attaching here rather than in initDatas means the first order snapshot always finds
            // mylatlng set. An unknown action_type leaves TelteriaOrd empty, so no listener is
            // attached and the next fix tries again.
            if (orderwilddog == null) {
                LogUtil.showELog(TAG, "(orderwilddog == null)");
                try {
                    String TelteriaOrd = "";
                    switch (action_type) {
                        case "driver":
                            TelteriaOrd = "orders";
                            break;
                        case "knight":
                            TelteriaOrd = "knight_orders";
                            break;
                        case "carline":
                        case "car":
                            TelteriaOrd = "car_orders";
                            break;
                    }
                    LogUtil.showELog(TAG, "WilddogOrd>>>" + TelteriaOrd);
                    LogUtil.showELog(TAG, "order_id>>>" + order_id);
                    if (!TelteriaOrd.equals("")) {
                        orderwilddog = TelteriaController.getInstance().setOrderlistener(TelteriaOrd, order_id, orderListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private Marker startmarker;
    /**
     * Seconds left for the current candidate. Every reset in this class uses 40. The reassignment
     * step leaves it at -1, and from there timerunnable does not post itself again until something
     * resets it and posts it.
     */
    private int rectime = 40;
    /**
     * Comma-separated ids of candidates whose countdown ran out, newest first. For example,
     * driver_id "15" after "12" gives "15,12".
     */
    private String lastdrivers = "";
    private Handler rechandler = new Handler();
    /**
     * Ticks once per second while the order waits for acceptance. A tick above zero decrements
     * rectime, reposts itself, clears the map and updates the spinning countdown label. Posted at
     * 40, the label shows 39, 38 … 0, and the following tick, about 40 seconds after the first,
     * does the reassignment lookup.
     */
    private Runnable timerunnable = new Runnable() {
        public void run() {
            // Decrementing to -1 before the lookup means this branch runs once per countdown. Only
            // a reset to 40 followed by a new post starts another countdown.
            if (rectime == 0) {
                rectime--;
                lastdrivers = lastdrivers.equals("") ? driver_id : driver_id + "," + lastdrivers;
                // "-1" means no candidate. It stays "-1" when MainActivity is not open or
                // action_type matches no case, and that leads to the no-driver dialog below.
                String newdriver_id = "-1";
                // Every driver who timed out is added to the known rejecters, so the MainActivity
                // lookups below can skip everyone who already passed on this order.
                String rejectaddnew = reject_driver_id.equals("") ? lastdrivers : lastdrivers + "," + reject_driver_id;
                // Label used in the dialog and the toast. Only the knight branch changes it, and
                // only when MainActivity exists.
                String driver_nickname = "司机";
                switch (action_type) {
                    case "driver":
                        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                            newdriver_id = mainActivity.daijiagetdriver(rejectaddnew);
                        }
                        break;
                    case "knight":
                        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                            // Knight lookup also filters by the order's good_weight and
                            // is_share_order. A null result is treated like "-1".
                            DriversInfo knight = mainActivity.paotuigetdriver(good_weight, is_share_order, rejectaddnew);
                            if (knight == null) {
                                newdriver_id = "-1";
                            } else {
                                newdriver_id = knight.getId();
                            }
                            driver_nickname = "配送员";
                        }
                        break;
                    case "carline":
                    case "car":
                        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                            newdriver_id = mainActivity.zhuanchegetdriver(rejectaddnew);
                        }
                        break;
                }
                // "-1" ends the search with the no-driver dialog, whose buttons both cancel the
                // order. Any other id is posted to the server as the order's new candidate by
                // getCheck_order_status, which restarts the countdown on success.
                if (newdriver_id.equals("-1")) {
                    nodriveracceptorder(driver_nickname, true);
                    showMessage("您的附近没有符合要求的" + driver_nickname + "....");
                } else {
                    getCheck_order_status(newdriver_id);
                }
            } else {
                rectime--;
                rechandler.postDelayed(timerunnable, 1000);
                // Clearing the map on every tick removes the markers drawn while searching. The
                // customer marker comes back only with the next location fix.
                aMap.clear();
                wd_order_mess.setVisibility(View.GONE);
                // The rotation animation is attached only on the tick that reveals wd_messll, so
                // it is not restarted every second.
                if (wd_messll.getVisibility() == View.GONE) {
                    wd_messll.setVisibility(View.VISIBLE);
                    Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotate.setInterpolator(lin);
                    wd_nexttime_icon.setAnimation(rotate);
                    wd_nexttime_icon.startAnimation(rotate);
                }
                wd_nexttime.setText(rectime + "''");
            }
        }
    };
    @BindView(R.id.wd_messll)
    RelativeLayout wd_messll;
    @BindView(R.id.wcs_location)
    ImageView wcs_location;
    @BindView(R.id.wcs_cheneishikuang)
    RelativeLayout wcs_cheneishikuang;
    /**
     * Id of the assigned driver, knight or car driver, copied from each order snapshot. The
     * profile query, the location subscription and the in-car view link all use it, and the
     * countdown adds it to lastdrivers when time runs out.
     */
    private String driver_id = "";//司机id
    /**
     * HTML tip built in statuses "5" and "6" and shown in the marker next to the driver.
     * onDriveRouteSearched redraws the marker with it after each route result.
     */
    private String driver_mess = "";//司机周边信息提示
    /**
     * Serialises each non-null snapshot value to a JSON string and sends it to uidatahandler as
     * message 1. The parsing and all view updates then run on the handler's thread instead of
     * inside the callback.
     */
    private ValueEventListener orderListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (uidatahandler != null) {
                if (snapshot != null) {
                    if (snapshot.getValue() != null) {
                        String ordstr = JSON.toJSONString(snapshot.getValue());
                        LogUtil.showELog(TAG, "ordstr>>>" + ordstr);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = ordstr;
                        uidatahandler.sendMessage(message);
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError error) {

        }
    };
    /**
     * Parses message 1 into OrderInfo and stores its status first, because the per-type handlers
     * and later location callbacks read that field. It reveals the in-car view button for
     * "carline" orders once the status is past "1", then dispatches by action_type.
     */
    private Handler uidatahandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String ordstr = msg.obj.toString();
                    OrderInfo orderinfo = JSON.parseObject(ordstr, OrderInfo.class);
                    status = orderinfo.getStatus();
                    if (action_type.equals("carline") && !status.equals("1")) {
                        wcs_cheneishikuang.setVisibility(View.VISIBLE);
                    }
                    LogUtil.showELog(TAG, "uidatahandler>>sttuse:" + status);
                    switch (action_type) {
                        case "driver":
                            //订单变化处理
                            updriveruidate(orderinfo);
                            break;
                        case "car":
                        case "carline":
                            //订单变化处理
                            upspecialuidate(orderinfo);
                            break;
                        case "knight":
                            //订单变化处理
                            upknightuidate(orderinfo);
                            break;
                    }
                    break;
            }
        }
    };
    //司机跟踪
    private SyncReference busydriverwilddog = null;
    /**
     * Last driver position handed to getRouteDistance, which sets it before its own coordinate
     * checks. The status handlers route from it right away, and updriversviewmap anchors the tip
     * marker on it.
     */
    private LatLng driverlatlng = null;
    /**
     * Position at which the tip marker was last drawn. The heading angle is measured from it to
     * driverlatlng.
     */
    private LatLng lastlatlng = null;
    /**
     * Set while an accepted driver is being routed to the customer, so that locationListener stops
     * recentering the camera and leaves the route framing in place. The locate button clears it,
     * and so do the end-of-order statuses "7" and "8" in the driver flow and the "car" flow.
     */
    private boolean driverbusy = false;
    /**
     * Expects the driver position as a two-element JSON array with latitude first, e.g. [30.25,
     * 120.16]. Positions with a zero coordinate are ignored. Status "2" routes from the driver to
     * the customer for all types except knights, "5" does the same with driver_mess, and "6"
     * routes to the order's end point. A missing value shows a searching message instead.
     */
    private ValueEventListener busydriverloclistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String locstr = JSON.toJSONString(dataSnapshot.getValue());
                LogUtil.showDLog(TAG, "locstr>" + locstr);
                try {
                    JSONArray locobj = new JSONArray(locstr);
                    double driver_latitude = locobj.getDouble(0);
                    double driver_longitude = locobj.getDouble(1);
                    LogUtil.showDLog(TAG, "driver_latitude>>" + driver_latitude);
                    LogUtil.showDLog(TAG, "driver_longitude>>" + driver_longitude);
                    LogUtil.showDLog(TAG, "status>>" + status);
                    if (driver_latitude != 0 && driver_longitude != 0) {
                        switch (status) {
                            case "2":
                                switch (action_type) {
                                    case "driver":
                                    case "car":
                                    case "carline":
                                        driverbusy = true;
                                        getRouteDistance(driver_latitude, driver_longitude, mylatlng.latitude, mylatlng.longitude, "");
                                        break;
                                    case "knight":
                                        break;

                                }
                                break;
                            case "5":
                                getRouteDistance(driver_latitude, driver_longitude, mylatlng.latitude, mylatlng.longitude, driver_mess);
                                break;
                            case "6":
                                // With no end point, zeros are passed, so getRouteDistance skips
                                // the route search and only redraws the tip marker.
                                getRouteDistance(driver_latitude, driver_longitude, endpoint != null ? endpoint.getLatitude() : 0, endpoint != null ? endpoint.getLongitude() : 0, driver_mess);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                upwdordermess("正在寻找司机位置..");
            }

        }

        @Override
        public void onCancelled(SyncError telteriaError) {

        }
    };
    /**
     * Endpoints of the latest route query. In status "6", onDriveRouteSearched places the end
     * marker on mEndPoint.
     */
    private LatLonPoint mStartPoint = null;//起点
    private LatLonPoint mEndPoint = null;//终点
    private Marker endmarker;
    /**
     * Order destination taken from the snapshot in status "6". It stays null until then, and while
     * it is null no route to it is searched.
     */
    private LatLonPoint endpoint;

    @Override
    protected int bindLayout() {
        return R.layout.waitingdriver_activity;
    }

    /**
     * Sets up the screen from the intent extras. The map view must receive onCreate before getMap
     * is called. setUpMap then registers locationListener, which starts the order subscription, so
     * the URLs and mRouteSearch are assigned before that point.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        //获得客户信息
        customer_id = FutileUtils.getValue(context, "customer_id");
        //获得val数据
        Intent intent = getIntent();
        action_type = intent.getStringExtra("action_type");
        order_id = intent.getStringExtra("order_id");
        if (order_id.equals("") || action_type.equals("")) {
            finish();
        }
        // Route results come back to this activity through onDriveRouteSearched.
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
        // Picks the searching title, the cancel endpoint and the resend endpoint. "car" and
        // "carline" share the title and the resend endpoint, and differ in the cancel endpoint and
        // in the locate button, which only "carline" shows.
        switch (action_type) {
            case "driver":
                tv_waiting_name.setText("正在为您寻找司机");
                //代驾
                cancel_orderurl = URLManager.getCancel_order();
                check_orderurl = URLManager.getCheck_order_status();
                break;
            case "knight":
                tv_waiting_name.setText("正在为您寻找配送员");
                //跑腿
                cancel_orderurl = URLManager.getPTcancel_order();
                check_orderurl = URLManager.getPTCheck_order_status();
                break;
            case "car":
                tv_waiting_name.setText("正在为您寻专车");
                //专车
                cancel_orderurl = URLManager.getZCcancel_order();
                check_orderurl = URLManager.getCheck_order_status();
                break;
            case "carline":
                tv_waiting_name.setText("正在为您寻专车");
                cancel_orderurl = URLManager.getZCcustomercancelorder();
                check_orderurl = URLManager.getCheck_order_status();
                wcs_location.setVisibility(View.VISIBLE);
                break;
        }
        //获得定位
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            gdlocation = mainActivity.getGeolocation();
        }
        scale = AnimationUtils.loadAnimation(this, R.anim.scale);
        wdMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = wdMapView.getMap();
            setUpMap();
        }
    }

    /**
     * Handles the back, cancel, call, locate and in-car view buttons. Cancel asks for confirmation
     * before calling getCancel_order. Call opens the dialer only once the driver profile has
     * supplied a phone, and treats "" and "null" alike.
     */
    @OnClick({R.id.wd_back, R.id.wd_canceldriving, R.id.wd_call_phone, R.id.wcs_location, R.id.wcs_cheneishikuang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wd_back:
                finish();
                break;
            case R.id.wd_canceldriving:
                //取消行程
                dialogdefault("温馨提示", "确认取消本次行程吗？", "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getCancel_order();
                            }
                        }, null);
                break;
            case R.id.wd_call_phone:
                if (phone.equals("") || phone.equals("null")) {
                    showMessage("正在查找司机电话，请耐心等待！");
                } else {
                    dialogdefault("司机电话", "" + phone, "确定", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //拨打电话
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + phone);
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            }, null);
                }
                break;
            case R.id.wcs_location:
                // Clearing driverbusy lets later location fixes recenter on the customer again.
                driverbusy = false;
                moveToCenter(mylatlng);
                break;
            case R.id.wcs_cheneishikuang:
                // Opens the in-car view only after an order snapshot has supplied a driver id.
                if (driver_id != null) {
                    if (!driver_id.equals("")) {
                        ActivityJumpControl.getInstance(activity).gotoWebViewInCarActivity("http://video.ride.example/welcome/video?cardriver_id=" + driver_id);
                    }
                }
                break;
        }
    }

    /**
     * 放大地图至中心点
     */
    private void moveToCenter(LatLng latLng) {
        // Moves the camera to the point at zoom level 14 without animation. A null point is
        // ignored, which covers calls made before the first location fix.
        if (latLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
        }
    }

    /**
     * 显示自己位置标记
     */
    private void addLocationMarker(LatLng center) {
        // Removing the previous marker first keeps exactly one customer marker on the map.
        if (startmarker != null) {
            startmarker.remove();
        }
        startmarker = aMap.addMarker(new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.loc_start))).draggable(true));

    }

    /**
     * 显示终点标记
     */
    private void addendmarker(LatLng center) {
        // Removing the previous marker first keeps exactly one end marker on the map.
        if (endmarker != null) {
            endmarker.remove();
        }
        endmarker = aMap.addMarker(new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.loc_end))).draggable(true));

    }

    /**
     * Detaches all listeners and the countdown before finishing, so no further order or location
     * callbacks and no resend reach this screen.
     */
    private void finishact() {
        //关闭监听
        closelistener();
        finish();
    }

    /**
     * Removes both realtime listeners, stops the countdown and nulls uidatahandler. After this,
     * snapshots already queued in orderListener are discarded.
     */
    private void closelistener() {
        rechandler.removeCallbacks(timerunnable);
        if (orderwilddog != null) {//关闭监听
            orderwilddog.removeEventListener(orderListener);
            orderwilddog = null;
        }
        if (busydriverwilddog != null) {//关闭监听
            busydriverwilddog.removeEventListener(busydriverloclistener);
            busydriverwilddog = null;
        }
        uidatahandler = null;
    }

    /**
     * Stops the countdown and hides the countdown label and the order message. Unlike
     * closelistener, it leaves both realtime listeners and uidatahandler in place.
     */
    private void clooserunnable() {
        //关闭定时器
        rechandler.removeCallbacks(timerunnable);
        if (wd_messll.getVisibility() == View.VISIBLE) {
            wd_messll.clearAnimation();
            wd_messll.setVisibility(View.GONE);
            wd_order_mess.setVisibility(View.GONE);
        }
    }

    /**
     * 代驾订单状态变化处理
     *
     * @param orderinfo
     */
    private void updriveruidate(OrderInfo orderinfo) {
        // Copies the driver id from every snapshot. When the server reports a different non-empty
        // reject id, it stores the id and gives the current candidate a fresh 40 seconds.
        String rejectdriverid = orderinfo.getReject_driver_id();
        driver_id = orderinfo.getDriver_id();
        if (!rejectdriverid.equals(reject_driver_id) && !rejectdriverid.equals("null") && !rejectdriverid.equals("")) {
            reject_driver_id = rejectdriverid;
            rectime = 40;
        }
        // Status "1" restarts the countdown. "2" stops it and starts profile and location
        // tracking. "5" and "6" keep tracking with a tip text. "3" closes the screen after a
        // dialog and "4" closes it directly. "7" and "8" may open payment and then close. "0"
        // shows the no-driver dialog.
        switch (status) {
            case "0"://0无司机
                wdDriverMessll.setVisibility(View.GONE);
                nodriveracceptorder("司机", true);
                break;
            case "1"://1未反应
                wdDriverMessll.setVisibility(View.GONE);
                wdCanceldriving.setVisibility(View.VISIBLE);
                wdAnimationRange.setVisibility(View.VISIBLE);
                wdAnimationRange.startAnimation(scale);
                rectime = 40;
                // Removing pending callbacks before posting keeps a single countdown running when
                // status "1" arrives more than once.
                rechandler.removeCallbacks(timerunnable);
                rechandler.post(timerunnable);
                break;
            case "2"://2已接单
                wd_messll.setVisibility(View.GONE);
                rechandler.removeCallbacks(timerunnable);
                wdCanceldriving.setVisibility(View.VISIBLE);
                wdAnimationRange.clearAnimation();
                wdAnimationRange.setVisibility(View.GONE);
                wdToptitle.setText("等待司机");
                // Driver orders read the profile and the location under the "drivers" nodes, and
                // the car flow uses the "cardrivers" nodes.
                queryDrivermess("drivers", driver_id);
                querybusydriverloc("drivers_busy_kuaibangzhushou", driver_id);
                // When a driver position is already known, the route is requested at once instead
                // of waiting for the next location update.
                if (driverlatlng != null) {
                    getRouteDistance(driverlatlng.latitude, driverlatlng.longitude, mylatlng.latitude, mylatlng.longitude, "");
                }
                break;
            case "5"://5等候
                wdCanceldriving.setVisibility(View.VISIBLE);
                wdToptitle.setText("司机到达");
                // The profile is read again only while phone is still empty, which happens when
                // status "2" was not seen on this screen.
                if (phone.equals("")) {
                    queryDrivermess("drivers", driver_id);
                }
                querybusydriverloc("drivers_busy_kuaibangzhushou", driver_id);
                // waiting_time is in seconds; it is shown in whole minutes, as in the car flow.
                driver_mess = "司机已到达&nbsp;正在等待&nbsp;<font color='#36b3a2'>" + Integer.parseInt(FutileUtils.getbignum(orderinfo.getWaiting_time(), 0)) / 60 + "</font>&nbsp;分钟";
                if (driverlatlng != null) {
                    getRouteDistance(driverlatlng.latitude, driverlatlng.longitude, mylatlng.latitude, mylatlng.longitude, driver_mess);
                }
                if (driverlatlng != null) {
                    moveToCenter(driverlatlng);
                } else if (mylatlng != null) {
                    moveToCenter(mylatlng);
                }
                break;
            case "6"://6行驶中
                wdToptitle.setText("行驶中");
                wdCanceldriving.setVisibility(View.GONE);
                if (phone.equals("")) {
                    queryDrivermess("drivers", driver_id);
                }
                querybusydriverloc("drivers_busy_kuaibangzhushou", driver_id);
                //路程和钱
                String istimeorder = orderinfo.getIs_time_order();
                int waiting_time = 0;
                int driving_charge = 0;
                int waiting_charge = 0;
                if (!orderinfo.getWaiting_time().equals("0")) {
                    waiting_time = Integer.parseInt(FutileUtils.getbignum(orderinfo.getWaiting_time(), 0));
                }
                if (!orderinfo.getDriving_charge().equals("0")) {
                    driving_charge = Integer.parseInt(FutileUtils.getbignum(orderinfo.getDriving_charge(), 0));
                }
                if (!orderinfo.getDriver_charge().equals("0")) {
                    driving_charge = Integer.parseInt(FutileUtils.getbignum(orderinfo.getDriver_charge(), 0));
                }
                if (!orderinfo.getWaiting_charge().equals("0")) {
                    waiting_charge = Integer.parseInt(FutileUtils.getbignum(orderinfo.getWaiting_charge(), 0));
                }
                // Values under 60 get the minute label. From 60 on, the value is divided by 60 and
                // formatted by getbignum with 0 as its scale before the hour label, so a value of
                // 90 passes "1.5" to getbignum.
                String waittime = waiting_time >= 60 ? (FutileUtils.getbignum("" + ((double) waiting_time / 60), 0) + "小时") : waiting_time + "分钟";
                // Stored so that busydriverloclistener can route the moving driver to the
                // destination.
                endpoint = orderinfo.getEndPoint();
                driver_mess = "行驶&nbsp;<font color='#36b3a2'>" + (istimeorder.equals("1") ? waittime : orderinfo.getDistance() + "千米") + "</font>&nbsp;<font color='#36b3a2'>" + (driving_charge + waiting_charge) + "</font>&nbsp;元";
                if (driverlatlng != null && endpoint != null) {
                    getRouteDistance(driverlatlng.latitude, driverlatlng.longitude, endpoint.getLatitude(), endpoint.getLongitude(), driver_mess);
                }
                if (mylatlng != null) {
                    LogUtil.showELog(TAG, "mylatlng>>>>" + mylatlng.toString());
                    moveToCenter(mylatlng);
                }
                break;
            case "3"://3拒单
                wdDriverMessll.setVisibility(View.GONE);
                showtts("您的订单已被司机取消");
                dialogdefault("温馨提示", "对不起，您的订单已被司机取消", "确定", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishact();
                    }
                }, null);
                break;
            case "4":
                finishact();
                break;
            case "7":
            case "8"://订单结束，前往支付
                LogUtil.showELog(TAG, "status>>>>" + status);
                driverbusy = false;
                wdDriverMessll.setVisibility(View.GONE);
                wdCanceldriving.setVisibility(View.GONE);
                // The payment screen opens unless one already exists or both online_pay_status and
                // pay_style are "1". In every case this screen closes afterwards.
                String pay_style = orderinfo.getPay_style();
                String online_pay_status = orderinfo.getOnline_pay_status();
                if (!ActivityJumpControl.isActivityExist(PayOrdActivity.class)) {
                    if (!(online_pay_status.equals("1") && pay_style.equals("1"))) {
                        String ordstr = JSON.toJSONString(orderinfo);
                        ActivityJumpControl.getInstance(activity).gotoPayOrdActivity(action_type, order_id, ordstr);
                    }
                }
                finishact();
                break;
            default:
                break;
        }
    }

    /**
     * 跑腿订单状态变化处理
     *
     * @param orderinfo
     */
    private void upknightuidate(OrderInfo orderinfo) {
        // Handles knight (errand) orders. The reject id comes from reject_knight_id. The knight,
        // good weight and the share flag are kept for the next reassignment lookup.
        driver_id = orderinfo.getKnight_id();
        String rejectknightid = orderinfo.getReject_knight_id();
        if (!rejectknightid.equals(reject_driver_id) && !rejectknightid.equals("null") && !rejectknightid.equals("")) {
            reject_driver_id = rejectknightid;
            rectime = 40;
        }
        good_weight = orderinfo.getGood_weight();
        is_share_order = orderinfo.getIs_share_order();
        // Knights get no tracking on this screen. Any status other than "0", "1", "3", "4" and "5"
        // opens the knight order screen for this order and closes this one.
        switch (status) {
            case "0"://0无配送员
                wdDriverMessll.setVisibility(View.GONE);
                wdCanceldriving.setVisibility(View.GONE);
                nodriveracceptorder("配送员", true);
                break;
            case "1"://1未反应
                wdDriverMessll.setVisibility(View.GONE);
                wdCanceldriving.setVisibility(View.VISIBLE);
                wdAnimationRange.setVisibility(View.VISIBLE);
                wdAnimationRange.startAnimation(scale);
                rectime = 40;
                rechandler.removeCallbacks(timerunnable);
                rechandler.post(timerunnable);
                break;
            case "3"://3拒单
                wdDriverMessll.setVisibility(View.GONE);
                wdCanceldriving.setVisibility(View.GONE);
                showtts("您的订单已被配送员取消");
                dialogdefault("温馨提示", "对不起，您的订单已被配送员取消", "确定", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishact();
                    }
                }, null);
                break;
            case "4":
                finishact();
                break;
            case "5"://5后台取消订单
                showtts("您的订单已被管理员取消");
                dialogdefault("温馨提示", "对不起，您的订单已被管理员取消", "确定", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishact();
                    }
                }, null);
                break;
            default:
                ActivityJumpControl.getInstance(activity).gotoKnightOrderActivity(order_id);
                finishact();
                break;
        }
    }

    /**
     * 专车订单状态变化处理
     *
     * @param orderinfo
     */
    private void upspecialuidate(OrderInfo orderinfo) {
        // Uses the same reject handling as the driver flow, but takes the driver id from
        // cardriver_id.
        String rejectcardriverid = orderinfo.getReject_driver_id();
        driver_id = orderinfo.getCardriver_id();
        if (!rejectcardriverid.equals(reject_driver_id) && !rejectcardriverid.equals("null") && !rejectcardriverid.equals("")) {
            reject_driver_id = rejectcardriverid;
            rectime = 40;
        }
        switch (status) {
            case "0"://0无司机
                wdDriverMessll.setVisibility(View.GONE);
                nodriveracceptorder("司机", true);
                break;
            case "1"://1未反应
                wdCanceldriving.setVisibility(View.VISIBLE);
                wdDriverMessll.setVisibility(View.GONE);
                wdAnimationRange.setVisibility(View.VISIBLE);
                wdAnimationRange.startAnimation(scale);
                rectime = 40;
                rechandler.removeCallbacks(timerunnable);
                rechandler.post(timerunnable);
                break;
            case "2"://2已接单
                wd_messll.setVisibility(View.GONE);
                rechandler.removeCallbacks(timerunnable);
                wdCanceldriving.setVisibility(View.VISIBLE);
                // Unlike the driver flow, which waits for the profile query, the profile panel is
                // shown at once.
                wdDriverMessll.setVisibility(View.VISIBLE);
                wdAnimationRange.clearAnimation();
                wdAnimationRange.setVisibility(View.GONE);
                wdToptitle.setText("等待司机");
                queryDrivermess("cardrivers", driver_id);
                querybusydriverloc("cardrivers_busy_kuaibangzhushou", driver_id);
                if (driverlatlng != null) {
                    getRouteDistance(driverlatlng.latitude, driverlatlng.longitude, mylatlng.latitude, mylatlng.longitude, "");
                }
                break;
            case "5"://5等候
                wdCanceldriving.setVisibility(View.VISIBLE);
                wdToptitle.setText("司机到达");
                if (phone.equals("")) {
                    queryDrivermess("cardrivers", driver_id);
                }
                querybusydriverloc("cardrivers_busy_kuaibangzhushou", driver_id);
                String waiting_time = orderinfo.getWaiting_time();
                // Converts to whole minutes by integer division, e.g. "150" becomes 2. A "0" is
                // shown unchanged.
                if (!waiting_time.equals("0")) {
                    waiting_time = "" + Integer.parseInt(FutileUtils.getbignum(waiting_time, 0)) / 60;
                }
                driver_mess = "司机已到达&nbsp;正在等待&nbsp;<font color='#36b3a2'>" + waiting_time + "</font>&nbsp;分钟";
                if (driverlatlng != null) {
                    getRouteDistance(driverlatlng.latitude, driverlatlng.longitude, mylatlng.latitude, mylatlng.longitude, driver_mess);
                }
                if (driverlatlng != null) {
                    moveToCenter(driverlatlng);
                } else if (mylatlng != null) {
                    moveToCenter(mylatlng);
                }
                break;
            case "6"://6行驶中
                wdToptitle.setText("行驶中");
                wdCanceldriving.setVisibility(View.GONE);
                if (phone.equals("")) {
                    queryDrivermess("cardrivers", driver_id);
                }
                querybusydriverloc("cardrivers_busy_kuaibangzhushou", driver_id);
                //路程和钱
                int waitingtime = 0;
                int driving_charge = 0;
                int waiting_charge = 0;
                if (!orderinfo.getWaiting_time().equals("0")) {
                    waitingtime = Integer.parseInt(FutileUtils.getbignum(orderinfo.getWaiting_time(), 0)) / 60;
                }
                if (!orderinfo.getDriving_charge().equals("0")) {
                    driving_charge = Integer.parseInt(FutileUtils.getbignum(orderinfo.getDriving_charge(), 0));
                }
                if (!orderinfo.getWaiting_charge().equals("0")) {
                    waiting_charge = Integer.parseInt(FutileUtils.getbignum(orderinfo.getWaiting_charge(), 0));
                }
                endpoint = orderinfo.getEndPoint();
                // The car tip always shows the distance, the waiting minutes and the total charge,
                // whereas the driver flow shows either time or distance.
                driver_mess = "行驶&nbsp;<font color='#36b3a2'>" + orderinfo.getDistance() + "</font>千米&nbsp;<font color='#36b3a2'>" + waitingtime + "</font>&nbsp;分钟&nbsp;费用&nbsp;<font color='#36b3a2'>" + (driving_charge + waiting_charge) + "</font>&nbsp;元";
                if (driverlatlng != null && endpoint != null) {
                    getRouteDistance(driverlatlng.latitude, driverlatlng.longitude, endpoint.getLatitude(), endpoint.getLongitude(), driver_mess);
                }
                if (mylatlng != null) {
                    LogUtil.showELog(TAG, "mylatlng>>>>" + mylatlng.toString());
                    moveToCenter(mylatlng);
                }
                break;
            case "3"://3拒单
                wdDriverMessll.setVisibility(View.GONE);
                showtts("您的订单已被司机取消");
                dialogdefault("温馨提示", "对不起，您的订单已被司机取消", "确定", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishact();
                    }
                }, null);
                break;
            case "4":
                finishact();
                break;
            case "7":
            case "8"://结束行程
                // Only plain "car" orders go to payment here. "carline" orders just close the
                // screen.
                if (action_type.equals("car")) {
                    driverbusy = false;
                    wdDriverMessll.setVisibility(View.GONE);
                    wdCanceldriving.setVisibility(View.GONE);
                    String ordstr = JSON.toJSONString(orderinfo);
                    ActivityJumpControl.getInstance(activity).gotoPayOrdActivity(action_type, order_id, ordstr);
                }
                finishact();
                break;
        }

    }

    //无可抢单
    private void nodriveracceptorder(String name, boolean hascannel) {
        // Both buttons cancel the order when hascannel is true and then close the screen, and the
        // first one also opens the dialer with the service number. getCancel_order posts
        // asynchronously, so the screen closes without waiting for the cancel result.
        dialogdefault("温馨提示", "暂无空闲" + name + "接单,请稍后再试。\n 如需服务请拨打" + Constants.DJ_kefuphone, "拨打", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
                intent.setData(data);
                startActivity(intent);
                if (hascannel) {
                    getCancel_order();
                }
                finishact();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hascannel) {
                    getCancel_order();
                }
                finishact();
            }
        });
    }

    //查询司机位置
    private void querybusydriverloc(String TelteriaBusy, String driver_id) {
        // Detaches the previous subscription first, so busydriverwilddog refers only to the latest
        // one. Errors while attaching are only printed.
        if (busydriverwilddog != null) {//关闭监听
            busydriverwilddog.removeEventListener(busydriverloclistener);
            busydriverwilddog = null;
        }
        try {
            LogUtil.showDLog(TAG, "querybusydriverloc>>driver_id>>" + driver_id);
            LogUtil.showDLog(TAG, "querybusydriverloc>>TelteriaBusy>>" + TelteriaBusy);
            busydriverwilddog = TelteriaController.getInstance().setBusyDriverloc(TelteriaBusy, driver_id, busydriverloclistener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the HTML message into wd_order_mess and makes it visible. It is called only when the
     * driver's location value is missing.
     */
    private void upwdordermess(String mess) {
        CharSequence ordermess = Html.fromHtml(mess);
        if (wd_order_mess.getVisibility() == View.GONE) {
            wd_order_mess.setVisibility(View.VISIBLE);
        }
        LogUtil.showELog(TAG, "upwdordermess>>>" + mess);
        wd_order_mess.setText(ordermess);
    }

    //查询司机信息
    private void queryDrivermess(String Telteria, String driver_id) {
        // When profile data arrives, stores phone, fills the profile panel according to
        // action_type (hiding it again for knights), and then subscribes busydriverloclistener to
        // the driver's location as well.
        try {
            TelteriaController.getInstance().queryDriver(Telteria, driver_id, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null) {
                        if (dataSnapshot.getValue() != null) {
                            String knstr = JSON.toJSONString(dataSnapshot.getValue());
                            wdDriverMessll.setVisibility(View.VISIBLE);
                            DriversInfo driversInfo = JSON.parseObject(knstr, DriversInfo.class);
                            // phone enables the call button, and a non-empty phone stops statuses
                            // "5" and "6" from querying the profile again.
                            phone = driversInfo.getMobile();
                            switch (action_type) {
                                case "driver":
                                    String head = driversInfo.getDriver_portrait_url();
                                    String drivername = driversInfo.getName();
                                    String experience = driversInfo.getExperience();
                                    String stars = driversInfo.getStars();
                                    if (!head.equals("")) {
                                        //加载头像
                                        Picasso.with(context).load(head).into(wdHead);
                                    }
                                    wdDriverName.setText(drivername);
                                    wdDriverMess.setText("驾龄" + experience + "年");
                                    FutileUtils.getXingji(wdStartsll, stars);
                                    break;
                                case "knight":
                                    wdDriverMessll.setVisibility(View.GONE);
                                    break;
                                case "car":
                                case "carline":
                                    String carhead = driversInfo.getDriver_portrait_url();
                                    String carname = driversInfo.getName();
                                    if (!carhead.equals("")) {
                                        //加载头像
                                        Picasso.with(context).load(carhead).into(wdHead);
                                    }
                                    wdDriverName.setText(carname);
                                    wdDriverMess.setText("");
                                    tv_car_msg.setText(driversInfo.getCardriver_traffic());
                                    tv_car_num.setText(driversInfo.getCar_number());
                                    wdStartsll.setVisibility(View.GONE);
                                    break;
                            }
                            try {
                                // "driver" orders read the drivers busy node. Every other type,
                                // knights included, reads the cardrivers busy node.
                                TelteriaController.getInstance().queryBusyDriverloc(action_type.equals("driver") ? "drivers_busy_kuaibangzhushou" : "cardrivers_busy_kuaibangzhushou", driver_id, busydriverloclistener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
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
     * Records the start point as the driver's position. It then requests a driving route only when
     * all four coordinates are non-zero and the two points differ, and the result arrives in
     * onDriveRouteSearched. Otherwise it draws a non-empty tipsmess at the driver straight away.
     * For example, a driver standing exactly at the end point skips the search and only shows the
     * tip.
     */
    private void getRouteDistance(double latitude, double longitude, double end_latitude, double end_longitude, String tipsmess) {
        driverlatlng = new LatLng(latitude, longitude);
        if (latitude != 0 && longitude != 0 && end_latitude != 0 && end_longitude != 0 && (latitude != end_latitude || longitude != end_longitude)) {
            mStartPoint = new LatLonPoint(latitude, longitude);
            mEndPoint = new LatLonPoint(end_latitude, end_longitude);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);
        } else {
            if (!tipsmess.equals("")) {
                updriversviewmap(tipsmess);
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    private RouteSearch mRouteSearch;

    /**
     * Uses only the first path. It clears the map, redraws the tip marker, adds the route overlay
     * and zooms to fit it. The status then picks the marker text: distance and arrival time for
     * "2", driver_mess for "5", and the end marker plus driver_mess for "6".
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (aMap == null) {
            return;
        }
        // Any error code or an empty path list leaves the map as it was.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    aMap.clear();
                    if (!driver_mess.equals("")) {
                        updriversviewmap(driver_mess);
                    }
                    // Dividing by 1000 turns 3456 into "3.456" for the kilometre label. getbignum
                    // formats it with 1 as its scale, and if that throws, "0" is shown.
                    String s = "" + ((double) drivePath.getDistance() / 1000);
                    String distance = "";
                    try {
                        s = FutileUtils.getbignum(s, 1);
                        distance = s;
                    } catch (Exception e) {
                        e.printStackTrace();
                        distance = "0";
                    }
                    // The duration is truncated to an int before GeoMapUtil.getFriendlyTime
                    // formats it for the arrival text.
                    int dur = (int) drivePath.getDuration();
                    String distancetime = GeoMapUtil.getFriendlyTime(dur);
                    DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                            context, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况，默认true
                    // Each result builds a new overlay, so the aMap.clear call above is what
                    // removes the previous route.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    switch (status) {
                        case "2":
                            updriversviewmap("<font color='#36b3a2'>" + distance + "</font>&nbsp;千米&nbsp;&nbsp;预计&nbsp;<font color='#36b3a2'>" + distancetime + "</font>&nbsp;后到达");
                            break;
                        case "5":
                            updriversviewmap(driver_mess);
                            break;
                        case "6":
                            addendmarker(new LatLng(mEndPoint.getLatitude(), mEndPoint.getLongitude()));
                            updriversviewmap(driver_mess);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    private Marker driveingmessmark = null;

    /**
     * Replaces the single driver marker with a view inflated from driver_view_onwating that
     * carries the HTML text. It does nothing until a driver position exists. The icon is rotated
     * for driver orders only while driving (status "6"), for car types at any status, and never
     * for knights.
     */
    private void updriversviewmap(String mess) {
        if (driverlatlng != null) {
            if (driveingmessmark != null) {
                driveingmessmark.remove();
            }
            View view = LayoutInflater.from(context).inflate(R.layout.driver_view_onwating, null);
            TextView dri_view_onwatmessage = (TextView) view.findViewById(R.id.dri_view_onwatmessage);
            ImageView dri_view_head = (ImageView) view.findViewById(R.id.dri_view_head);
            switch (action_type) {
                case "driver":
                    if (status.equals("6")) {
                        dri_view_head.setImageResource(R.mipmap.icon_driver_travel);
                        if (lastlatlng != null) {
                            float angle = (float) GeoMapUtil.getAngle(new LatLng(lastlatlng.latitude, lastlatlng.longitude), new LatLng(driverlatlng.latitude, driverlatlng.longitude));
                            dri_view_head.setRotation(angle);
                        }
                    } else {
                        dri_view_head.setImageResource(R.mipmap.icon_driver_come);
                    }
                    break;
                case "knight":
                    dri_view_head.setImageResource(R.mipmap.icon_driver_come);
                    break;
                case "car":
                case "carline":
                    dri_view_head.setImageResource(R.mipmap.icon_car_travel);
                    if (lastlatlng != null) {
                        float angle = (float) GeoMapUtil.getAngle(new LatLng(lastlatlng.latitude, lastlatlng.longitude), new LatLng(driverlatlng.latitude, driverlatlng.longitude));
                        LogUtil.showELog(TAG, "angle>>" + angle);
                        dri_view_head.setRotation(angle);
                    }
                    break;
            }
            // Saved after the angle is taken, so the next redraw measures the heading from this
            // point.
            lastlatlng = driverlatlng;
            CharSequence ordermess = Html.fromHtml(mess);
            // The plain label is hidden because the message now travels with the marker.
            if (wd_order_mess.getVisibility() == View.VISIBLE) {
                wd_order_mess.setVisibility(View.GONE);
            }
            dri_view_onwatmessage.setText(ordermess);
            // fromView turns the inflated view into the marker icon placed at driverlatlng.
            driveingmessmark = aMap.addMarker(new MarkerOptions().position(driverlatlng).icon(BitmapDescriptorFactory.fromView(view)).draggable(true));
        }
    }

    /**
     * Turns off the zoom, locate, tilt and rotate controls and the built-in location dot.
     * Positions come instead from locationListener, which is registered with MyApplication using
     * TAG + "initDatas" as the second argument.
     */
    private void setUpMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "initDatas");
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override forwards the matching call to the map view, which needs the
        // activity's lifecycle to work.
        wdMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        wdMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        wdMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners and the countdown are detached before the map view is destroyed and its
        // field set to null.
        closelistener();
        wdMapView.onDestroy();
        wdMapView = null;
    }

    /**
     * 拒单后向新司机重新下单
     */
    private void getCheck_order_status(String driver_id) {
        // Posts the new candidate for this order under a field name chosen by action_type. A
        // "pass" result restarts the 40-second countdown. Any other result or a parse error shows
        // the no-driver dialog and stops the countdown and all listeners, while a network failure
        // stops only the countdown. When offline, it only shows the network message.
        String typeclient = null;
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("order_id", order_id);
            switch (action_type) {
                case "driver":
                    typeclient = "司机";
                    params.addFormDataPart("driver_id", driver_id);
                    break;
                case "knight":
                    typeclient = "配送员";
                    params.addFormDataPart("knight_id", driver_id);
                    break;
                case "car":
                case "carline":
                    typeclient = "司机";
                    params.addFormDataPart("cardriver_id", driver_id);
                    break;
            }
            // appname and company are sent with both the resend request and the cancel request.
            params.addFormDataPart("appname", "快帮助手");//软件名称
            params.addFormDataPart("company", Constants.ComPany);
            // Copied into a final local so that the anonymous callback can read it.
            final String finalTypeclient = typeclient;
            HttpRequest.post(check_orderurl, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "司机拒单后重新下单>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            showMessage("当前" + finalTypeclient + "已拒单,正在重新查找" + finalTypeclient + "并下单");
                            // The server accepted the new candidate, so that candidate gets its
                            // own full 40 seconds.
                            rectime = 40;
                            rechandler.removeCallbacks(timerunnable);
                            rechandler.post(timerunnable);
                        } else {
                            nodriveracceptorder(finalTypeclient, true);
                            clooserunnable();
                            closelistener();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        nodriveracceptorder(finalTypeclient, true);
                        clooserunnable();
                        closelistener();
                        showMessage(getResources().getString(R.string.jsonerr) + "请联系客服");
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                    nodriveracceptorder(finalTypeclient, true);
                    clooserunnable();
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * 取消订单
     */
    private void getCancel_order() {
        // Posts the cancel request, sending the order id as order_id for driver and knight orders
        // and as car_order_id for car types. A loading view shows from onStart until onFinish.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            switch (action_type) {
                case "driver":
                case "knight":
                    params.addFormDataPart("order_id", order_id);
                    break;
                case "car":
                case "carline":
                    params.addFormDataPart("car_order_id", order_id);
                    break;
            }
            params.addFormDataPart("appname", "快帮助手");//软件名称
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "cancel_orderurl>>" + cancel_orderurl);
            LogUtil.showELog(TAG, "params>>" + params.toString());
            HttpRequest.post(cancel_orderurl, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "取消订单>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "取消订单>>" + obj.toString());
                        // Only a result of "1" closes the screen. Any other result shows a failure
                        // message and keeps the order on screen.
                        if (obj.getString("result").equals("1")) {
                            finishact();
                        } else {
                            showMessage("取消订单失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr) + "请联系客服");
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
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
