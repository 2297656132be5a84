/*
 * Shows where the courier for one order is on a map and reacts to changes in that order's status.
 * initDatas reads the order id and sets up the map, which registers a location listener with the
 * application. The first successful location fix centres the camera and subscribes statusListener
 * to the order record. Each order update draws the start and end markers, then either subscribes
 * knightlocListener to the courier's coordinates or closes the screen. closelistener detaches both
 * subscriptions; it runs before finish and again in onDestroy.
 */
package com.vellalor.client.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.vellalor.client.R;
import com.vellalor.client.entity.OrderInfo;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.presenter.LocationChangeListener;
import com.vellalor.client.presenter.MyApplication;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.TelteriaController;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;

import org.json.JSONArray;
import org.json.JSONException;

//查看配送员的位置
public class KnightWhereActivity extends BaseActivity {

    /**
     * Taken once from kwmapView in initDatas. Every marker and camera call goes through it, so it
     * must be set before any listener fires.
     */
    private AMap aMap;
    @BindView(R.id.kwmapView)
    MapView kwmapView;
    /**
     * Filled from the "order_id" intent extra and used to pick the order record that
     * statusListener watches.
     */
    private String order_id = "";
    /**
     * Taken from each order update. It stays empty until the first update arrives, so the refresh
     * button queries with an empty id before then.
     */
    private String knight_id = "";
    /**
     * The user's latest location from locationListener, used as the route start for knight type
     * "3".
     */
    private double latitude = 0.0;//当前位置经纬度
    private double longitude = 0.0;
    private double knight_latitude = 0.0;//配送员位置经纬度
    private double knight_longitude = 0.0;
    /**
     * Handle returned when statusListener is registered, kept so closelistener can detach it.
     */
    private SyncReference statuswilddog = null;
    /**
     * Handle for the courier-location subscription. At most one is live, because
     * querybusydriverloc detaches the old one before registering a new one.
     */
    private SyncReference knightwilddog = null;
    private LatLonPoint mStartPoint = null;//起点
    private LatLonPoint mEndPoint = null; //终点
    /**
     * Once true, later order updates skip the marker step. Types "1", "3" and "4" set it when
     * their points exist; type "2" never sets it, so its markers are rebuilt on every update.
     */
    private boolean roteisok = false;//是否完成画线
    private String status = "";//订单状态
    private ValueEventListener statusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                if (dataSnapshot.getValue() != null) {
                    // The raw value is turned back into JSON text and parsed by fastjson into
                    // OrderInfo, so the record's field names must match OrderInfo's properties.
                    String ordstr = JSON.toJSONString(dataSnapshot.getValue());
                    OrderInfo orderinfo = JSON.parseObject(ordstr, OrderInfo.class);
                    // This logs the previous status, because the field is overwritten on the next
                    // line.
                    LogUtil.showDLog(TAG, "status>>" + status);
                    status = orderinfo.getStatus();
                    knight_id = orderinfo.getKnight_id();
                    String knight_type = orderinfo.getKnight_type();
                    if (!roteisok)//画线
                    {
                        // Types "1" and "4" route from sender to receiver, "2" from the buy point
                        // to the receiver, and "3" from the user's own location to the list point.
                        // Any other type leaves the previous points unchanged.
                        switch (knight_type) {
                            case "4":
                            case "1":
                                mStartPoint = orderinfo.getSenderPoint();//起点
                                mEndPoint = orderinfo.getRecieverPoint();//终点
                                roteisok = mStartPoint != null && mEndPoint != null;
                                break;
                            case "2":
                                mStartPoint = orderinfo.getBuyPoint();//起点
                                mEndPoint = orderinfo.getRecieverPoint();//终点
                                break;
                            case "3":
                                // latitude and longitude are already set here, because
                                // statusListener is only registered after the first successful
                                // location fix.
                                mStartPoint = new LatLonPoint(latitude, longitude);//起点
                                mEndPoint = orderinfo.getListPoint();//终点
                                roteisok = mEndPoint != null;
                                break;
                        }
                        // Markers are drawn only when both points exist. For example, type "1"
                        // with no receiver point draws nothing and leaves roteisok false, so the
                        // next update tries again.
                        if ((mStartPoint != null) && (mEndPoint != null)) {
                            addmapmark();
                        }
                    }
                    int status_int;
                    // Maps the status string to a step index, from "2" giving 0 up to "10" giving
                    // 8. Any other string gives -1, and the next switch then does nothing.
                    switch (status) {
                        case "2":
                            status_int = 0;//买手抢单成功

                            break;
                        case "3":
                            status_int = 1;//配送员取消订单
                            break;
                        case "4":
                            status_int = 2;//订单过期

                            break;
                        case "5":
                            status_int = 3;//订单被后台取消

                            break;
                        case "6":
                            status_int = 4;

                            break;
                        case "7":
                            status_int = 5;

                            break;
                        case "8":
                            status_int = 6;

                            break;
                        case "9":
                            status_int = 7;

                            break;
                        case "10":
                            status_int = 8;//配送完毕，等待点评
                            break;
                        default:
                            status_int = -1;
                            break;
                    }
                    // Indexes 0, 4, 5, 6 and 7 subscribe to the courier's location again. Indexes
                    // 1 and 3 show a dialog whose button closes the screen, and 2 closes it at
                    // once. For example, status "10" gives 8, which shows a message and closes
                    // after 300 ms.
                    switch (status_int) {
                        case 0:
                            // Each call replaces the previous location subscription, so repeated
                            // status updates do not stack listeners.
                            querybusydriverloc(knight_id);
                            break;
                        case 1://订单被取消
                            dialogdefault("温馨提示", "对不起，您的订单已经被配送员取消", "确定", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finishact();
                                }
                            }, null);
                            break;
                        case 2://订单过期
                            finishact();
                            break;
                        case 3://订单被后台取消
                            dialogdefault("温馨提示", "对不起，您的订单已经被后台取消", "确定", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finishact();
                                }
                            }, null);
                            break;
                        case 4:
                        case 5:
                            querybusydriverloc(knight_id);
                            break;
                        case 6:

                            querybusydriverloc(knight_id);
                            break;
                        case 7:
                            querybusydriverloc(knight_id);
                            break;
                        case 8:
                            showMessage("验货完毕，结束跑腿！");
                            // The 300 ms delay lets the message appear before the listeners are
                            // closed and the activity finishes.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finishact();
                                }
                            }, 300);
                            break;
                    }

                }
            }

        }

        // Cancellation is ignored, and the screen keeps its last state.
        @Override
        public void onCancelled(SyncError telteriaError) {
        }
    };
    private ValueEventListener knightlocListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                if (dataSnapshot.getValue() != null) {
                    // The value is read as an array with latitude at index 0 and longitude at
                    // index 1. For example, [31.2, 121.5] moves the courier marker to latitude
                    // 31.2, longitude 121.5.
                    String locstr = JSON.toJSONString(dataSnapshot.getValue());
                    try {
                        JSONArray locobj = new JSONArray(locstr);
                        knight_latitude = locobj.getDouble(0);
                        knight_longitude = locobj.getDouble(1);
                        LogUtil.showDLog(TAG, "knight_latitude>>" + knight_latitude);
                        LogUtil.showDLog(TAG, "knight_longitude>>" + knight_longitude);
                        addknightmark();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError telteriaError) {

        }
    };
    /**
     * Each marker is removed before it is replaced, so only one marker of each kind is on the map.
     */
    private Marker knighmarker = null;
    private Marker startmarker = null;
    private Marker endmarker = null;
    /**
     * Guards the one-time camera move and status subscription in locationListener.
     */
    private boolean initStatus = false;
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {

            // A null location only shows a message, while a non-zero error code is ignored without
            // any message.
            if (amapLocation == null) {
                showMessage("定位失败,请手动输入或   选择地址");
            } else if (amapLocation.getErrorCode() == 0) {
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                LogUtil.showELog(TAG, "getbdloc>>>>>");
                if (!initStatus) {
                    // Only the first good fix moves the camera; later fixes just refresh latitude
                    // and longitude.
                    aMap.moveCamera(CameraUpdateFactory.
                            newLatLngZoom(new LatLng(latitude, longitude), 14));
                    try {
                        // If registration throws, initStatus stays false, so the next fix tries
                        // again.
                        statuswilddog = TelteriaController.getInstance().setOrderlistener("knight_orders", order_id, statusListener);
                        initStatus = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.knightwhere_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        order_id = getIntent().getStringExtra("order_id");
        // The MapView must receive onCreate with the saved state before getMap is used on it.
        kwmapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = kwmapView.getMap();
            setUpMap();
        }
    }


    @OnClick({R.id.wkdo_back, R.id.wkdo_flushdriving})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wkdo_back:
                finishact();
                break;
            // Manual refresh subscribes again using the last known courier id.
            case R.id.wkdo_flushdriving:
                querybusydriverloc(knight_id);
                break;
        }
    }

    /**
     * Listeners are detached before finish, so no callback reaches the map of a closing screen.
     */
    private void finishact() {
        closelistener();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        kwmapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        kwmapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        kwmapView.onSaveInstanceState(outState);

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs again after finishact. A second call does nothing more, because both handles are
        // already null.
        closelistener();
        kwmapView.onDestroy();
        kwmapView = null;

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Turns off the zoom buttons, the my-location button, tilt and rotation. Afterwards the
        // location listener is registered with the application under TAG plus "onwho".
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        aMap.setMyLocationEnabled(false);
        // When MainActivity is alive, its last location centres the camera at zoom 14 before this
        // screen gets its own fix.
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            AMapLocation gdlocation = mainActivity.getGeolocation();
            aMap.moveCamera(CameraUpdateFactory.
                    newLatLngZoom(new LatLng(gdlocation.getLatitude(),
                            gdlocation.getLongitude()), 14));
        }
        ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "onwho");

    }


    /**
     * Detaching first ensures that a new courier id, or the same one, never leaves an old listener
     * attached.
     */
    private void querybusydriverloc(String driver_id) {
        if (knightwilddog != null) {
            knightwilddog.removeEventListener(knightlocListener);
            knightwilddog = null;
        }
        try {
            LogUtil.showDLog(TAG, "querybusydriverloc>>driver_id>>" + driver_id);
            //加载车辆位置监听
            knightwilddog =
                    TelteriaController.getInstance()
                            .setBusyDriverloc("knights_online_kuaibangzhushou", driver_id, knightlocListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces both route markers using mStartPoint and mEndPoint. The caller has already checked
     * that both are non-null.
     */
    private void addmapmark() {
        if (startmarker != null) {
            startmarker.remove();
        }
        if (endmarker != null) {
            endmarker.remove();
        }
        startmarker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(mStartPoint.getLatitude(), mStartPoint.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.loc_start))));

        endmarker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(mEndPoint.getLatitude(), mEndPoint.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.loc_end))));

    }

    private void addknightmark() {
        LatLng knightlatlng = new LatLng(knight_latitude, knight_longitude);
        if (knighmarker != null) {
            knighmarker.remove();
        }
        knighmarker = aMap.addMarker(new MarkerOptions()
                .position(knightlatlng)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_knight))));

        // The camera follows the courier, recentring at zoom 14 on every location update.
        aMap.moveCamera(CameraUpdateFactory.
                newLatLngZoom(knightlatlng, 14));

    }

    /**
     * Detaches both subscriptions and clears their handles. statusListener is also set to null.
     */
    private void closelistener() {
        if (statuswilddog != null) {
            statuswilddog.removeEventListener(statusListener);
        }
        statuswilddog = null;
        statusListener = null;
        //停止配送员位置监听
        if (knightwilddog != null) {
            knightwilddog.removeEventListener(knightlocListener);
            knightwilddog = null;
        }
    }
}
