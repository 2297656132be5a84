/*
 * Shows a map around the customer's start point, finds nearby online drivers through a geo query
 * and lets the customer place an order for one or more of them. Location updates, the search
 * screen and the locate button set the start point (latitude, longitude); the search screen also
 * sets the end point. A start point that differs from the last query point by more than 500
 * restarts the driver query, and setting both points starts a drive-route search. The route
 * distance and a server price table give an estimate in distance mode or time mode
 * (is_time_order). getrequestparams packs these shared fields into the order form that
 * getOrder_oneclick posts. Each time the fragment is resumed or shown, showordermodel reloads the
 * user's order settings and, after one second, getCurrentorders checks for unfinished orders; the
 * order buttons stay disabled until that check ends.
 */
package com.vellalor.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.PriceList;
import com.vellalor.client.entity.UserInfo;
import com.vellalor.client.geomap.DrivingRouteOverLay;
import com.vellalor.client.geomap.GeoMapUtil;
import com.vellalor.client.geomap.PointForDriver;
import com.vellalor.client.geomap.SearchLocationActivity;
import com.vellalor.client.presenter.BaseFragment;
import com.vellalor.client.presenter.LocationChangeListener;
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
import com.telteria.client.ValueEventListener;
import com.telteria.wildgeo.GeoLocation;
import com.telteria.wildgeo.GeoQuery;
import com.telteria.wildgeo.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets marker clicks from aMap, registered in setUpMap, and drive-route results from mRouteSearch,
 * registered in initDatas; the bus, walk and ride callbacks do nothing.
 */
public class DaijiaFragment extends BaseFragment implements AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
    private String Tag = "DaijiaFragment";
    /**
     * An empty customer_id means no one is logged in; it is read again from stored values in
     * initDatas, chickedlogin and showordermodel. customer_type_id comes from the stored UserInfo
     * and is sent with the price request.
     */
    private String customer_id = "", customer_type_id = "";
    /**
     * "0" selects distance mode and "1" time mode. It decides which branch predictionmess takes,
     * which prediction fields getrequestparams sends and which price table getDjprice applies.
     */
    private String is_time_order = "0";
    /**
     * ondaijiafrag is true while the fragment is visible (set in initDatas and onHiddenChanged).
     * iscreat is true while the order-creation panel is shown; onDriveRouteSearched only draws the
     * route and estimate while it is true.
     */
    public boolean ondaijiafrag = false, iscreat = false;
    /**
     * Set in onStart of the order request and cleared in onFinish; while it is true,
     * usercantoorder refuses a new order.
     */
    private boolean isinorder = false;
    /**
     * The stored "account" value; it fills the empty phone field and is sent as "alias".
     */
    private String loginphone = "";
    /**
     * Minutes, held as a string and replaced by the value from the stored UserInfo; the start-time
     * picker offers one entry per 15 minutes of it.
     */
    public String max_appointment_time = "60";
    @BindView(R.id.daijia_mapView)
    TextureMapView daijiaMapView;
    @BindView(R.id.daijia_myphone)
    TextView daijiaMyphone;
    @BindView(R.id.daijia_drivernum)
    TextView daijiaDrivernum;
    @BindView(R.id.daijia_address)
    TextView daijiaAddress;
    @BindView(R.id.daijia_xiadan)
    TextView daijiaXiadan;
    @BindView(R.id.daijia_now_ord)
    TextView daijiaNowOrd;
    @BindView(R.id.daijia_startll)
    LinearLayout daijiaStartll;
    @BindView(R.id.daijia_endaddress)
    TextView daijiaEndaddress;
    @BindView(R.id.daijia_modelll)
    LinearLayout daijiaModelll;
    @BindView(R.id.daijia_distancemodel)
    TextView daijiaDistancemodel;
    @BindView(R.id.daijia_timemodel)
    TextView daijiaTimemodel;
    @BindView(R.id.daijia_submitxiadan)
    TextView daijiaSubmitxiadan;
    @BindView(R.id.daijia_creatll)
    LinearLayout daijiaCreatll;
    @BindView(R.id.daijia_estimate)
    TextView daijiaEstimate;
    @BindView(R.id.daijia_starttime)
    TextView daijiaStarttime;
    /**
     * Taken once from the map view in initDatas; marker is the current-location marker, which
     * addLocationMarker replaces on each call.
     */
    private AMap aMap;
    private Marker marker;
    private boolean hasdisandtimemodel = false;//同时有时间和里程两种下单方式时为true
    /**
     * An end coordinate of 0 means no end point has been chosen; every check here treats 0 as
     * unset.
     */
    private double endlatitude = 0, endlongitude = 0;
    private double latitude = 0, longitude = 0;
    /**
     * The point where the driver query last started; getRouteDistance also sets it to the route
     * start. While lastlat is 0, upfragmentloc accepts new locations as the start, and the locate
     * button sets it back to 0 for that reason.
     */
    public double lastlat = 0, lastlong = 0;
    private String address = "", endaddress = "";
    /**
     * The running geo query, or null when none is running; closelistener detaches it.
     */
    private GeoQuery geoQueryonline = null;
    /**
     * Maps each geo key to the driver admitted for it, so onKeyExited can find which driver to
     * remove from homeListlist. Keys the type filter turned away have no entry.
     */
    private Map<String, DriversInfo> driversmap = new HashMap<>();
    /**
     * For each key (other than "0") entering the radius, the driver record is read from "drivers"
     * and given the position from the geo event. Constants.driver_type filters it: "0" and "3"
     * accept every driver, "1" only is_full_time "1" and "2" only is_full_time "0". Accepted
     * drivers go into driversmap and, once per id, into homeListlist, and the driver markers are
     * drawn again.
     */
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            LogUtil.showDLog(Tag, "online表半径" + Constants.search_radius + "查询到代驾司机>>" + key);
            LogUtil.showDLog(Tag, "Constants.driver_type" + Constants.driver_type);
            // The key "0" is ignored on entry and on exit alike.
            if (!key.equals("0")) {
                try {
                    TelteriaController.getInstance().queryDriver("drivers", key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The snapshot value is turned into a JSON string and parsed back so
                            // that it maps onto DriversInfo.
                            String dristr = JSON.toJSONString(dataSnapshot.getValue());
                            DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                            // A key without a driver record, or a record without an id, is skipped.
                            if (drivers == null || drivers.getId() == null) {
                                return;
                            }
                            // The position comes from the geo event, not from the record, and is
                            // stored as text; getdriverlist parses it back with
                            // Double.parseDouble.
                            drivers.setLatitude("" + geoLocation.latitude);
                            drivers.setLongitude("" + geoLocation.longitude);
                            if (Constants.driver_type.equals("0") || Constants.driver_type.equals("3")) {
                                driversmap.put(key, drivers);
                                // If the id is already listed, the older object stays in
                                // homeListlist while driversmap holds the new one.
                                if (hasdriver(drivers) == -1) {
                                    homeListlist.add(drivers);
                                }
                                addmapmark();
                            } else if (Constants.driver_type.equals("1") && drivers.getIs_full_time().equals("1")) {//全职
                                driversmap.put(key, drivers);
                                if (hasdriver(drivers) == -1) {
                                    homeListlist.add(drivers);
                                }
                                addmapmark();
                            } else if (Constants.driver_type.equals("2") && drivers.getIs_full_time().equals("0")) {//兼职
                                driversmap.put(key, drivers);
                                if (hasdriver(drivers) == -1) {
                                    homeListlist.add(drivers);
                                }
                                addmapmark();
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
        }

        // Drops the driver stored under the key from homeListlist, then removes the key and
        // redraws. A key with no entry only triggers the redraw.
        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(Tag, "半径" + Constants.search_radius + "代驾司机>>" + key + "退出了>>");
            if (!key.equals("0")) {
                DriversInfo drivers = driversmap.get(key);
                if (drivers != null && drivers.getId() != null) {
                    int hd = hasdriver(drivers);
                    if (hd != -1) {
                        homeListlist.remove(hd);
                    }
                }
                driversmap.remove(key);
                addmapmark();
            }
        }

        // Left empty, so a driver keeps the position it had when its key entered the radius.
        @Override
        public void onKeyMoved(String key, GeoLocation geoLocation) {
        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(Tag, "半径" + Constants.search_radius + "代驾司机查询完毕");
        }

        @Override
        public void onGeoQueryError(SyncError telteriaError) {
            LogUtil.showELog(Tag, telteriaError.getMessage());
        }
    };
    /**
     * Drivers inside the radius that passed the type filter, one entry per id. Its size is the
     * number of available drivers when an order is submitted. sorthomeListlist is the result of
     * GeoMapUtil.sortdriverByValue around the start point, refreshed by addmapmark and
     * getdriverlist.
     */
    private ArrayList<DriversInfo> homeListlist = new ArrayList<>();
    private List<DriversInfo> sorthomeListlist = new ArrayList<>();


    @Override
    protected int bindLayout() {
        return R.layout.fragment_daijia;
    }

    /**
     * The Constants.ComPany value for which a price table was last requested. It is set back to ""
     * on any failure, so the next location update asks again.
     */
    private String latcompany = "";

    /**
     * mapView.onCreate must run before getMap. setUpMap runs only when aMap is still null.
     * clooseview returns the screen to the start panel, and the last location held by MainActivity
     * is then used as the start if there is one.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(DaijiaFragment.this);
        daijiaMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = daijiaMapView.getMap();
            setUpMap();
        }
        iscreat = false;
        clooseview();
        ondaijiafrag = true;
        // The host activity must be MainActivity, or this cast throws.
        AMapLocation gdlocation = ((MainActivity) activity).getGeolocation();
        if (gdlocation != null) {
            upfragmentloc(gdlocation);
        }
    }

    /**
     * Handles every bound click. showordermodel also calls it with the two mode views to choose a
     * mode from code.
     */
    @OnClick({R.id.daijia_loc, R.id.daijia_xiadan, R.id.daijia_submitxiadan, R.id.daijia_now_ord, R.id.daijia_distancemodel, R.id.daijia_timemodel, R.id.daijia_drivernumll, R.id.daijia_address, R.id.daijia_endaddress, R.id.daijia_starttimell})
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.daijia_now_ord:
                if (chickedlogin()) {
                    ActivityJumpControl.getInstance(activity).gotoCurrentOrdActivity("driver", "0");
                }
                break;
            case R.id.daijia_loc:
                // Clearing latcompany and lastlat/lastlong lets upfragmentloc take the next
                // location as the start and request the price table again. The address shows the
                // locating text until then.
                latcompany = "";
                lastlat = 0;
                lastlong = 0;
                address = context.getResources().getString(R.string.zhengzaidingwei);
                daijiaAddress.setText(address);
                ((MainActivity) activity).sendfragmentlocmess();
                break;
            // Both mode buttons only set is_time_order and redraw the estimate from the current
            // distance and price tables.
            case R.id.daijia_distancemodel://计价模式
                is_time_order = "0";
                predictionmess();
                break;
            case R.id.daijia_timemodel:
                is_time_order = "1";
                predictionmess();
                break;
            case R.id.daijia_starttimell:
                // One option per 15 minutes, plus one for leaving at once. With "60": 60 / 15 = 4,
                // so the options are 0, 15, 30, 45 and 60 minutes. Integer division drops
                // remainders, so "50" gives 3 and ends at 45. If the value does not parse, 4 is
                // used.
                int maxtim = 4;
                try {
                    maxtim = Integer.parseInt(max_appointment_time) / 15;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String[] timss = new String[maxtim + 1];
                final String[] timss2 = new String[maxtim + 1];
                for (int i = 0; i < maxtim + 1; i++) {
                    if (i == 0) {
                        timss[i] = "立即出发";
                    } else {
                        timss[i] = (i * 15) + "分钟后";
                    }
                    // timss2 holds the minutes for each option. The chosen value becomes
                    // start_time, which is sent with the order.
                    timss2[i] = "" + (i * 15);
                }
                if (timss.length > 0) {
                    OptionPicker timepicker = new OptionPicker(activity, timss);
                    timepicker.setOffset(3);
                    timepicker.setAnimationStyle(0);
                    timepicker.setSelectedIndex(0);
                    timepicker.setTextSize(15);
                    timepicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            daijiaStarttime.setText(item);
                            start_time = timss2[index];
                            LogUtil.showELog(Tag, "start_time:" + start_time);
                        }
                    });
                    timepicker.show();
                }
                break;
            // Request code 1 marks a start-point search and 2 an end-point search;
            // onActivityResult branches on these codes.
            case R.id.daijia_address:
                gotosearch(latitude, longitude, 1);
                break;
            case R.id.daijia_endaddress:
                gotosearch(endlatitude, endlongitude, 2);
                break;
            // Requires a login, a known start point, usercantoorder passing and an address that is
            // neither empty nor the locating text. Only then does it switch to the creation panel.
            case R.id.daijia_xiadan:
                if (chickedlogin()) {
                        if (latitude != 0 && longitude != 0) {
                            if (usercantoorder()) {
                                String address = daijiaAddress.getText().toString().trim();
                                if (!address.equals("") && !address.equals(context.getResources().getString(R.string.zhengzaidingwei))) {
                                    upcreatorder(true);
                                } else {
                                    showMessage("地址不能为空");
                                }
                            }
                        } else {
                            showMessage("请开启定位获取位置!");
                        }
                }
                break;
            // The chosen count, 1 to 4, is written to daijiaDrivernum. On submit it is compared
            // with the number of drivers found.
            case R.id.daijia_drivernumll:
                OptionPicker picker = new OptionPicker(activity, new String[]{"1", "2", "3", "4"});
                picker.setOffset(3);
                picker.setAnimationStyle(0);
                picker.setSelectedIndex(0);
                picker.setTextSize(15);
                picker.setLabel("人");
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        daijiaDrivernum.setText(item);
                    }
                });
                picker.show();
                break;
            // Checks the start point, usercantoorder, the phone and the driver count in that
            // order. It asks for more drivers than homeListlist holds are refused. The order goes
            // to the driver getdriverlist picks with nothing excluded. The drivernum is sent as
            // "amount".
            case R.id.daijia_submitxiadan:
                String phone = daijiaMyphone.getText().toString().trim();
                String drivernum = daijiaDrivernum.getText().toString().trim();
                if (latitude != 0 && longitude != 0) {
                        if (usercantoorder()) {
                            if (phone.equals("")) {
                                showMessage("号码不能为空");
                            } else if (FutileUtils.contentisintegerNumer(drivernum)) {
                                int dnum = Integer.parseInt(drivernum);
                                int listsize = homeListlist.size();
                                if (dnum > listsize) {
                                    showMessage("附近没有足够的司机");
                                } else {
                                    String driver_id = getdriverlist("");
                                    if (driver_id.equals("-1")) {
                                        showMessage("附近没有司机");
                                    } else {
                                        Map<String, String> params = getrequestparams(driver_id, drivernum, phone, start_time, address);
                                        getOrder_oneclick(drivernum, params);
                                    }
                                }
                            } else {
                                showMessage("请选择司机!");
                            }
                        }
                } else {
                    showMessage("请开启定位获取位置!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and acts for the user when ordering is blocked. An unfinished order flagged by
     * getCurrentorders opens a dialog leading to the current orders. A missing customer id opens
     * the login screen. An order request still in flight shows a wait message.
     */
    private boolean usercantoorder() {
        /**************************先判断有没有未结账的单子不能下单****************************************/
        if (hasordertopay) {
            dialogdefault("温馨提示", "您有订单尚未完成", "确定", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpControl.getInstance(activity).gotoCurrentOrdActivity("driver", "0");
                }
            }, null);
            return false;
        } else {
            if (customer_id.equals("")) {
                ActivityJumpControl.getInstance(activity).gotoLoginActivity();
                return false;
            }
            if (isinorder) {
                showMessage("正在下单请稍后..");
                return false;
            }
            if (hasordertopay) {
                dialogdefault("温馨提示", "您有订单尚未完成", "确定", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityJumpControl.getInstance(activity).gotoCurrentOrdActivity("driver", "0");
                    }
                }, null);
                return false;
            }
        }
        return true;
    }

    /**
     * true shows the creation panel: the location marker is removed, the estimate appears only
     * when both points are set, and a route search and the start and end markers follow. false
     * shows the start panel: all map overlays are cleared, the location marker is added again, the
     * banner returns if an order is unfinished, and the driver markers are redrawn.
     */
    private void upcreatorder(boolean iscreat) {
        // The parameter hides the field of the same name, so the field is assigned through this.
        this.iscreat = iscreat;
        daijiaStartll.setVisibility(iscreat ? View.GONE : View.VISIBLE);
        daijiaCreatll.setVisibility(iscreat ? View.VISIBLE : View.GONE);
        if (iscreat) {
            if (marker != null) {
                marker.remove();
            }
            ((MainActivity) activity).backviewvis();
            daijiaNowOrd.setVisibility(View.GONE);
            if (latitude != 0 && longitude != 0 && endlatitude != 0 && endlongitude != 0) {
                daijiaEstimate.setVisibility(View.VISIBLE);
            } else {
                daijiaEstimate.setVisibility(View.GONE);
            }
            getRouteDistance(latitude, longitude, endlatitude, endlongitude);
            addstartanendmark(latitude, longitude, endlatitude, endlongitude);
        } else {
            if (aMap != null) {
                // aMap.clear removes every overlay, including driver markers and the drawn route;
                // addmapmark below draws the drivers again.
                aMap.clear();
            }
            if (longitude != 0 && latitude != 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
                addLocationMarker(longitude, latitude);
            }
            if (startmarker != null) {
                startmarker.remove();
            }
            if (endmarker != null) {
                endmarker.remove();
            }
            if (hasordertopay) {
                daijiaNowOrd.setVisibility(View.VISIBLE);
            }
            addmapmark();
        }
    }

    public void clearloginphone() {
        daijiaMyphone.setText("");
        daijiaNowOrd.setVisibility(View.GONE);
    }

    /**
     * Resets the driver count to "1" and shows the start panel. It runs from initDatas and again
     * when an order request starts.
     */
    public void clooseview() {
        daijiaDrivernum.setText("1");
        upcreatorder(false);
    }

    private boolean chickedlogin() {
        // Read again from storage on each call, so a login made on another screen is seen here.
        customer_id = FutileUtils.getValue(context, "customer_id");
        if (customer_id.equals("")) {
            ActivityJumpControl.getInstance(activity).gotoLoginActivity();
            return false;
        }
        return true;
    }

    /**
     * Runs the delayed order check; onDestroy removes anything still queued on it.
     */
    private final Handler handler = new Handler();

    /**
     * Runs on each resume and whenever the fragment is shown again. When logged out, the mode row
     * is hidden. When logged in, the stored user JSON supplies the appointment limit, the customer
     * type and the enabled modes.
     */
    private void showordermodel() {
        customer_id = FutileUtils.getValue(context, "customer_id");
        loginphone = FutileUtils.getValue(context, "account");
        if (daijiaMyphone.getText().toString().trim().equals("")) {
            daijiaMyphone.setText(loginphone);
        }
        if (customer_id.equals("")) {
            daijiaModelll.setVisibility(View.GONE);
        } else {
            String loginjson = FutileUtils.getValue(context, "json");
            UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
            max_appointment_time = userInfo.getMax_appointment_time();
            String time_model = userInfo.getTime_model();
            String distance_model = userInfo.getDistance_model();
            customer_type_id = userInfo.getCustomer_type_id();
            // Both models set to "1" shows the mode row with distance chosen first. Otherwise time
            // mode is chosen only when time_model is "1", and the row keeps the visibility it
            // already had.
            if (time_model.equals("1") && distance_model.equals("1")) {
                hasdisandtimemodel = true;
                daijiaModelll.setVisibility(View.VISIBLE);
                onViewClicked(daijiaDistancemodel);
            } else {
                hasdisandtimemodel = false;
                if (time_model.equals("1")) {
                    onViewClicked(daijiaTimemodel);
                } else {
                    onViewClicked(daijiaDistancemodel);
                }
            }
            // The order buttons stay off until getCurrentorders finishes, so no order can be
            // placed before hasordertopay has been refreshed; the check runs 1000 ms later.
            daijiaXiadan.setEnabled(false);
            daijiaSubmitxiadan.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCurrentorders();
                }
            }, 1000);
        }
    }

    /**
     * Sends the current point as "pointLat" and "pointLng" so the search screen can start there.
     * The result comes back through onActivityResult with the same request code.
     */
    private void gotosearch(double startPointLat, double startPointLng, int requestCode) {
        Intent intent = new Intent(activity, SearchLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("pointLat", startPointLat);
        bundle.putDouble("pointLng", startPointLng);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns "" while the locating text is shown, never that text.
     */
    public String getStartaddress() {
        String address = daijiaAddress.getText().toString().trim();
        if (address.equals(context.getResources().getString(R.string.zhengzaidingwei))) {
            address = "";
        }
        return address;
    }

    /**
     * Wraps the current start point, which is 0, 0 before any location is known.
     */
    public LatLonPoint getStartlocation() {
        return new LatLonPoint(latitude, longitude);
    }

    /**
     * Only RESULT_OK results are used. For code 1, a missing lat or lon falls back to lastlat or
     * lastlong; the map moves, the driver query may restart and a route is requested. For code 2,
     * missing coordinates fall back to the start point, and getRouteDistance then skips the search
     * because both points are equal. Code 3 only fills the phone field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    address = bundle.getString("title");
                    latitude = bundle.getDouble("lat", lastlat);
                    longitude = bundle.getDouble("lon", lastlong);
                    updatastartaddress();
                    getDrivers();
                    getRouteDistance(latitude, longitude, endlatitude, endlongitude);
                    break;
                case 2:
                    endaddress = data.getStringExtra("title");
                    daijiaEndaddress.setText(endaddress);
                    daijiaEndaddress.setTextColor(Color.parseColor("#3b3b3b"));
                    endlatitude = data.getDoubleExtra("lat", latitude);
                    endlongitude = data.getDoubleExtra("lon", longitude);
                    getRouteDistance(latitude, longitude, endlatitude, endlongitude);
                    break;
                case 3:
                    String contact_number = data.getStringExtra("contact_number");
                    daijiaMyphone.setText(contact_number);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing happens if the start matches the last query point, or if it lies 500 or less from it
     * as measured by GeoMapUtil.getDaistance. The first call always runs, because lastlat starts
     * at 0. Otherwise the old listener is detached and every driver list and marker is cleared
     * before a new query of Constants.search_radius starts at the start point.
     */
    private void getDrivers() {
        if (lastlat == latitude && lastlong == longitude) {
            return;
        }
        if (GeoMapUtil.getDaistance(lastlat, lastlong, latitude, longitude) <= 500) {
            return;
        }
        closelistener();
        driversmap.clear();
        homeListlist.clear();
        sorthomeListlist.clear();
        if (NearOnlineDriver != null) {
            NearOnlineDriver.removeMarkers();
        }
        try {
            geoQueryonline = TelteriaController.getInstance().queryOnlineDrivers("drivers_online_kuaibangzhushou", latitude, longitude, Constants.search_radius, onlinedriverListener);
            LogUtil.showELog(Tag, "geoQueryonline>>>>>>");
            // The query point is recorded only after the query has started, so after an exception
            // the next call tries again.
            lastlat = latitude;
            lastlong = longitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the shared listener and forgets the query. After this, getDrivers or onDestroy can
     * run without events arriving for an old query.
     */
    private void closelistener() {
        if (geoQueryonline != null) {
            LogUtil.showELog(Tag, "closelistener>>>>>>");
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            geoQueryonline = null;
        }
    }

    /**
     * 这个列表有没有这个司机
     */
    private int hasdriver(DriversInfo driver) {
        // Scans the whole list without stopping and returns the index of the last matching id, or
        // -1. Because entries are added only when this returns -1, there is at most one match.
        int index = -1;
        for (int i = 0; i < homeListlist.size(); i++) {
            if (driver.getId().equals(homeListlist.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * 获得附近最匹配的司机id
     */
    public String getdriverlist(String lastdriver) {
        String driverid = "-1";
        LogUtil.showELog(Tag, "lastdriver>>" + lastdriver);
        if (homeListlist != null && homeListlist.size() > 0) {
            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
            for (int i = 0; i < sorthomeListlist.size(); i++) {
                DriversInfo driver = sorthomeListlist.get(i);
                // lastdriver is a comma-separated list of the ids already tried; only whole ids
                // listed there are skipped.
                if (!("," + lastdriver + ",").contains("," + driver.getId() + ",")) {
                    if (driverid.equals("-1")) {
                        // The coordinates were stored as text by the geo listener and are parsed
                        // here.
                        float di = GeoMapUtil.getDaistance(latitude, longitude, Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude()));
                        if (driver.getIs_crown().equals("1") && di < 3000) {
                            driverid = driver.getId();
                            LogUtil.showELog(Tag, "driverid>>" + driverid);
                            break;
                        }
                    }
                }
            }
        } else {
            return driverid;
        }
        if (driverid.equals("-1")) {
            for (int i = 0; i < sorthomeListlist.size(); i++) {
                if (!("," + lastdriver + ",").contains("," + sorthomeListlist.get(i).getId() + ",")) {
                    driverid = sorthomeListlist.get(i).getId();
                    LogUtil.showELog(Tag, "driverid>>" + driverid);
                    return driverid;
                }
            }
            return driverid;
        }
        return driverid;
    }

    /**
     * Passes each location it receives to upfragmentloc.
     */
    public LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            upfragmentloc(amapLocation);
        }
    };

    private String cityname = "", countryname = "";

    /**
     * The start point is taken from a location only while lastlat is 0, so later updates do not
     * move a point the user has chosen or that a query has fixed. A missing POI name shows the
     * locating text. The price table is requested with the city as branch when ComPany is "" or
     * differs from latcompany; with an empty ComPany this happens on every call.
     */
    private void upfragmentloc(AMapLocation gdlocation) {
        if (lastlat == 0) {
            latitude = gdlocation.getLatitude();
            longitude = gdlocation.getLongitude();
            cityname = gdlocation.getCity();
            countryname = gdlocation.getCountry();
            if (gdlocation.getPoiName() == null || gdlocation.getPoiName().equals("")) {
                address = context.getResources().getString(R.string.zhengzaidingwei);
            } else {
                address = gdlocation.getPoiName();
            }
            updatastartaddress();
        }
        if (Constants.ComPany.equals("") || !Constants.ComPany.equals(latcompany)) {
            latcompany = Constants.ComPany;
            getDjprice(gdlocation.getCity());
        }
    }

    /**
     * Does nothing until both coordinates are non-zero and the map exists. It then centers at zoom
     * 14, moves the location marker, shows the address and lets getDrivers decide whether to query
     * again.
     */
    private void updatastartaddress() {
        LogUtil.showELog(Tag, "updatastartaddress>>>>>>");
        if (longitude != 0 && latitude != 0 && aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
            addLocationMarker(longitude, latitude);
            daijiaAddress.setText(address);
            getDrivers();
        }
    }

    /**
     * The map view needs each lifecycle call passed on to it; saving state here keeps the map's
     * state across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        daijiaMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        daijiaMapView.onResume();
        // The user may have logged in or out while away, so the order settings are read again on
        // every resume.
        showordermodel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment is not resumed again, so showing it also reloads the order settings.
        ondaijiafrag = !hidden;
        if (!hidden) {
            showordermodel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        daijiaMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed here, while it is still bound: BaseFragment unbinds the views
        // in onDestroyView, before onDestroy runs.
        daijiaMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the geo query listener so driver events stop after the fragment is destroyed,
        // and drops an order check still waiting to be posted.
        closelistener();
        // Any getCurrentorders still waiting on the handler is dropped.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns off the zoom controls, the location button and the tilt and rotate gestures, and
     * routes marker clicks to onMarkerClick.
     */
    private void setUpMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * Takes longitude before latitude, unlike the other helpers here. It replaces any earlier
     * location marker. No title is set here; onMarkerClick only acts on markers whose title holds
     * driver JSON.
     */
    private void addLocationMarker(double lon, double lat) {
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions().
                position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_position)))
                .draggable(true));
    }

    /**
     * A title that is non-empty and not "null" is parsed as DriversInfo JSON. A logged-out user is
     * sent to login. Otherwise a located start and a phone number are required before a one-driver
     * order form is built and the driver screen opens. The method returns true, which marks the
     * click as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTitle() != null && !marker.getTitle().equals("") && !marker.getTitle().equals("null")) {
            DriversInfo driversInfo = JSON.parseObject(marker.getTitle(), DriversInfo.class);
            String drivermess = JSON.toJSONString(driversInfo);
            String driver_id = driversInfo.getId();
            if (customer_id.equals("")) {
                ActivityJumpControl.getInstance(activity).gotoLoginActivity();
            } else {
                String phone = daijiaMyphone.getText().toString().trim();
                // Also covers the case where the address is empty or still shows the locating
                // text.
                if (latitude == 0 || address.equals("") || address.equals(context.getResources().getString(R.string.zhengzaidingwei))) {
                    showMessage(context.getResources().getString(R.string.zzdwqsh));
                } else if (phone.equals("")) {
                    showMessage("请填写电话");
                } else {
                    Map<String, String> params = getrequestparams(driver_id, "1", phone, start_time, address);
                    ActivityJumpControl.getInstance(activity).gotoDriverMessActivity(drivermess, latitude + "", longitude + "", phone, params);
                }
            }
        }
        return true;
    }

    /**
     * Builds one marker icon per driver by inflating a layout with the driver's name, portrait and
     * stars, hiding the advice text, and turning the view into a BitmapDescriptor.
     */
    private class NearDriver extends PointForDriver {
        NearDriver(AMap aMap, List<DriversInfo> mPois) {
            super(aMap, mPois);
        }

        @Override
        protected BitmapDescriptor getBitmapDescriptor(int position) {
            DriversInfo driver = mPois.get(position);
            View view = LayoutInflater.from(context).inflate(R.layout.driver_view_onmap, null);
            CircleImageView driverview_head = (CircleImageView) view.findViewById(R.id.driverview_head);
            TextView driverview_name = (TextView) view.findViewById(R.id.driverview_name);
            LinearLayout driverview_startsll = (LinearLayout) view.findViewById(R.id.driverview_startsll);
            TextView driverview_advice = (TextView) view.findViewById(R.id.driverview_advice);
            driverview_advice.setVisibility(View.GONE);
            driverview_name.setText(driver.getName());
            String head = driver.getDriver_portrait_url();
            // An empty portrait URL loads the launcher icon; a non-empty one loads with the
            // launcher icon as placeholder and as error image.
            if (!head.equals("")) {
                Picasso.with(context)
                        .load(head)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(driverview_head);
            } else {
                Picasso.with(context)
                        .load(R.mipmap.ic_launcher)
                        .into(driverview_head);
            }
            // FutileUtils.getXingji fills the star row from the driver's stars value.
            FutileUtils.getXingji(driverview_startsll, driver.getStars());
            return BitmapDescriptorFactory.fromView(view);
        }
    }

    /**
     * The overlay currently on the map; its markers are removed before a new one takes its place.
     */
    private NearDriver NearOnlineDriver;

    /**
     * Sorts by distance from the current start point each time, so the six shown are the nearest
     * to where the start is now. It runs after every change to homeListlist and after the panel
     * returns to the start view.
     */
    private void addmapmark() {
        sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
        if (NearOnlineDriver != null) {
            NearOnlineDriver.removeMarkers();
        }
        // The marker list is capped for display: only the 6 nearest sorted drivers are shown.
        // homeListlist itself is not trimmed, so order counts still use every driver found.
        NearOnlineDriver = new NearDriver(aMap, sorthomeListlist.size() > 6 ? sorthomeListlist.subList(0, 6) : sorthomeListlist);
        NearOnlineDriver.addToMap();
    }

    //路线规划
    private RouteSearch mRouteSearch;
    private LatLonPoint mStartPoint = null;
    private LatLonPoint mEndPoint = null;

    /**
     * Runs only when all four coordinates are non-zero and the points differ. Setting
     * lastlat/lastlong to the start means getDrivers will not query again for this point, and
     * upfragmentloc stops replacing the start with new locations.
     */
    private void getRouteDistance(double startlat, double startlng, double endlat, double endlng) {
        if (startlat != 0 && startlng != 0 && endlat != 0 && endlng != 0 && (startlat != endlat || startlng != endlng)) {
            lastlat = startlat;
            lastlong = startlng;
            mStartPoint = new LatLonPoint(startlat, startlng);
            mEndPoint = new LatLonPoint(endlat, endlng);
            LogUtil.showELog(Tag, "开始搜索路径规划方案>>>");
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            // Default driving mode, no waypoints, no avoided areas and no avoided road.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    /**
     * distance is in kilometres as text with one decimal place. start_time is the minutes chosen
     * in the picker, "0" meaning leave at once. distancetime is the time-mode estimate in minutes.
     */
    private String distance = "0";
    private String start_time = "0";
    private String distancetime = "0";
    private DrivingRouteOverLay drivingRouteOverlay = null;

    /**
     * Takes the first path, turns metres into kilometres and keeps one decimal place with
     * FutileUtils.getbignum. For example, 12345 m becomes "12.345" before that step, and "0" is
     * used if the step throws. A failed or empty result shows the no-result message and leaves
     * distance unchanged.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    distance = (drivePath.getDistance() / 1000.0) + "";
                    try {
                        distance = FutileUtils.getbignum(distance, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        distance = "0";
                    }
                    // On the start panel the distance is only stored. The estimate and the drawn
                    // route are refreshed only while the creation panel is shown.
                    if (iscreat) {
                        predictionmess();
                        // The route drawn for an earlier destination is removed first.
                        if (drivingRouteOverlay != null) {
                            drivingRouteOverlay.removeFromMap();
                        }
                        drivingRouteOverlay = new DrivingRouteOverLay(context, aMap, drivePath,
                                result.getStartPos(),
                                result.getTargetPos(), null);
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        drivingRouteOverlay.setIsColorfulline(false);
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        // Moves the camera so that the whole route fits on screen.
                        drivingRouteOverlay.zoomToSpan();
                    }
                } else {
                    showMessage(getResources().getString(R.string.no_result));
                }
            } else {
                showMessage(getResources().getString(R.string.no_result));
            }
        } else {
            showMessage(getResources().getString(R.string.no_result));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    private Marker startmarker = null, endmarker = null;

    /**
     * Each marker is drawn only when its coordinates are non-zero, and it replaces the previous
     * marker of the same kind.
     */
    private void addstartanendmark(double startlat, double startlng, double endlat, double endlng) {
        if (startlat != 0 && startlng != 0) {
            if (startmarker != null) {
                startmarker.remove();
            }
            startmarker = aMap.addMarker(new MarkerOptions().
                    position(new LatLng(startlat, startlng))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.loc_start))));
        }
        if (endlat != 0 && endlng != 0) {
            if (endmarker != null) {
                endmarker.remove();
            }
            endmarker = aMap.addMarker(new MarkerOptions().
                    position(new LatLng(endlat, endlng))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.loc_end))));
        }
    }

    /**
     * True when any current order is not fully settled. getCurrentorders and getOrder_oneclick
     * clear it before sending, usercantoorder blocks ordering while it is true, and upcreatorder
     * uses it to show the banner.
     */
    public boolean hasordertopay = false;

    /**
     * Posts the customer id, app name and company. onStart disables the order buttons and onFinish
     * enables them again, whatever the result.
     */
    private void getCurrentorders() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            // Without a network the check cannot run, so the order buttons disabled in
            // showordermodel are enabled again.
            daijiaXiadan.setEnabled(true);
            daijiaSubmitxiadan.setEnabled(true);
        } else {
            // The banner and flag are reset before the request, so a reply with no orders, or a
            // failed request, leaves both off.
            daijiaNowOrd.setVisibility(View.GONE);
            hasordertopay = false;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getCurrentorders(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    daijiaXiadan.setEnabled(false);
                    daijiaSubmitxiadan.setEnabled(false);
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取当前订单>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            JSONArray orders = obj.getJSONArray("order");
                            if (orders.length() > 0) {
                                daijiaNowOrd.setVisibility(View.VISIBLE);
                                for (int i = 0; i < orders.length(); i++) {
                                    JSONObject oneorder = orders.getJSONObject(i);
                                    String pay_style = oneorder.getString("pay_style");
                                    String online_pay_status = oneorder.getString("online_pay_status");
                                    String orderstatus = oneorder.getString("status");
                                    // An order counts as settled only when online_pay_status is
                                    // "1", pay_style is "1" and status is one of the three
                                    // completed constants. For example, pay_style "1",
                                    // online_pay_status "0" and any status sets the flag.
                                    if (!online_pay_status.equals("1") || !pay_style.equals("1") || !(orderstatus.equals(Constants.ORDER_STATUS_SERVICE_DONE) || orderstatus.equals(Constants.ORDER_STATUS_COMPLETED) || orderstatus.equals(Constants.ORDER_STATUS_COMMENTED))) {
                                        hasordertopay = true;
                                    }
                                }
                                String now_dd_str;
                                // One order shows its driver's name, account and mobile; several
                                // show only their count.
                                if (orders.length() == 1) {
                                    JSONObject oneorder = orders.getJSONObject(0);
                                    now_dd_str = "您有1个当前订单：司机：" + oneorder.getString("name") + "   工号：" + oneorder.getString("account") + " 电话：" + oneorder.getString("mobile");
                                } else {
                                    now_dd_str = "您有" + orders.length() + "个订单未处理。";
                                }
                                daijiaNowOrd.setText(now_dd_str);
                                daijiaNowOrd.requestFocus();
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
                    daijiaXiadan.setEnabled(true);
                    daijiaSubmitxiadan.setEnabled(true);
                }
            });
        }
    }

    /**
     * Builds the order form from the arguments and the shared fields: customer id, mode,
     * estimates, end point, start coordinates, login phone and Constants values. The address
     * parameter hides the field of the same name. appointment_time is always "0"; the delay
     * travels in start_time.
     */
    public Map<String, String> getrequestparams(String driver_id, String amount, String phone, String start_time, String address) {
        Map<String, String> message = new HashMap<>();
        message.put("c_id", customer_id);
        message.put("driver_id", driver_id);
        message.put("amount", amount);
        message.put("contactphoneno", phone);
        message.put("address", address);
        message.put("order_source", "app");
        message.put("mark", "");
        message.put("start_time", start_time);
        message.put("is_time_order", is_time_order);
        message.put("source", "1");
        // Distance-mode orders send the predicted distance, and time-mode orders send the
        // predicted time. The predicted charge and the end point are only sent when a current price
        // table for that mode has been loaded.
        if (is_time_order.equals("0")) {
            message.put("prediction_distance", distance);
            if (disprice != null) {
                message.put("prediction_driving_charge", driving_charge);
                message.put("end_address", endaddress);
                message.put("end_lat", endlatitude + "");
                message.put("end_lng", endlongitude + "");
            }
        } else {
            message.put("prediction_time", distancetime);
            if (timeprice != null) {
                message.put("prediction_driving_charge", driving_charge);
                message.put("end_address", endaddress);
                message.put("end_lat", endlatitude + "");
                message.put("end_lng", endlongitude + "");
            }
        }
        message.put("latitude", latitude + "");
        message.put("longitude", longitude + "");
        message.put("alias", loginphone);
        message.put("appointment_time", "0");
        message.put("driver_type", Constants.driver_type + "");
        message.put("appname", "快帮助手");
        message.put("company", Constants.ComPany);
        return message;
    }

    /**
     * Each map entry becomes a form part. A single-driver order ("amount" "1") opens the waiting
     * screen with the new order_id. A larger order opens the current orders with "1". A refusal
     * shows the server's "msg".
     */
    private void getOrder_oneclick(final String amount, Map<String, String> message) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            hasordertopay = false;
            RequestParams params = new RequestParams(this);
            for (String key : message.keySet()) {
                params.addFormDataPart("" + key, message.get(key));
            }
            HttpRequest.post(URLManager.getOrder_oneclick(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // isinorder is set as the request starts, so usercantoorder refuses a second
                    // order until onFinish clears it; clooseview also returns the screen to the
                    // start panel.
                    isinorder = true;
                    clooseview();
                    ((MainActivity) activity).backviewgone();
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "代驾下单>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            String order_id = obj.getString("order_id");
                            showMessage("订单已下发 , 请耐心等待");
                            if (amount.equals("1")) {
                                ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("driver", order_id);
                            } else {
                                ActivityJumpControl.getInstance(activity).gotoCurrentOrdActivity("driver", "1");
                            }
                        } else {
                            showMessage(obj.getString("msg"));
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
                    isinorder = false;
                    dismissloading();
                }
            });
        }
    }

    /**
     * Each holds the last entry in a reply that has is_current_price "1" for its mode. Both stay
     * null until a table loads. A reply without a current entry for a mode keeps that mode's
     * earlier table.
     */
    private PriceList timeprice = null;//当前时间价格表，用于计算时间
    private PriceList disprice = null;//当前时间价格表，用于计算距离

    /**
     * Sends the customer type and id, or empty values when logged out, with the city as
     * branch_name. A missing network, a non-"pass" result, a JSON error or a request failure sets
     * latcompany back to "" so the next location update retries. An empty price list keeps
     * latcompany set.
     */
    private void getDjprice(String branch_name) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            latcompany = "";
        } else {
            RequestParams params = new RequestParams(this);
            if (customer_id.equals("")) {
                params.addFormDataPart("customer_type_id", "");
                params.addFormDataPart("c_id", "");
            } else {
                params.addFormDataPart("customer_type_id", customer_type_id);
                params.addFormDataPart("c_id", customer_id);
            }
            params.addFormDataPart("branch_name", branch_name);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getDJprice(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(Tag, "代驾价格表>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "代驾价格表>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            JSONArray prices = obj.getJSONArray("prices");
                            if (prices.length() > 0) {
                                for (int i = 0; i < prices.length(); i++) {
                                    JSONObject pr = prices.getJSONObject(i);
                                    PriceList pd = JSON.parseObject(pr.toString(), PriceList.class);
                                    if (pd.getIs_current_price().equals("1")) {
                                        if (pd.getIs_time_order().equals("1")) {
                                            timeprice = pd;
                                        } else {
                                            disprice = pd;
                                        }
                                        LogUtil.showELog(Tag, "代驾>>>>当前时间价格表:" + JSON.toJSONString(pd));
                                    }
                                }
                                //更新对应模式的现价
                                if (is_time_order.equals("1")) {
                                    if (timeprice != null) {
                                        driving_charge = timeprice.getPrice();
                                    }
                                } else {
                                    if (disprice != null) {
                                        driving_charge = disprice.getPrice();
                                    }
                                }
                                // Recomputes the estimate shown for the current mode with the new
                                // tables.
                                predictionmess();
                            } else {
                                LogUtil.showELog(Tag, "prices.length() < 0");
                            }
                        } else {
                            latcompany = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        latcompany = "";
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                    latcompany = "";
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * The estimated charge as text, rewritten by predictionmess on each call and sent as
     * "prediction_driving_charge".
     */
    private String driving_charge = "0";

    /**
     * Runs after a mode click, a route result on the creation panel and a price load. It also
     * colours and selects the active mode button.
     */
    private void predictionmess() {
        CharSequence text;
        if (!is_time_order.equals("1")) {
            // In distance mode the charge comes from FutileUtils.getDriverMonery with the distance
            // in kilometres and disprice, kept to one decimal place.
            driving_charge = FutileUtils.getbignum("" + FutileUtils.getDriverMonery(distance, disprice), 1);
            text = Html.fromHtml("预估里程&nbsp;<font color='#fc7d45'>" + distance + "</font>&nbsp;公里&nbsp;&nbsp;预估价&nbsp;<font color='#fc7d45'>" + driving_charge + "</font>&nbsp;元");
            daijiaDistancemodel.setTextColor(Color.parseColor("#3b3b3b"));
            daijiaTimemodel.setTextColor(Color.parseColor("#767676"));
            daijiaDistancemodel.setSelected(true);
            daijiaTimemodel.setSelected(false);
        } else {
            // In time mode the minutes are taken as twice the kilometres, with no decimals: "7.5"
            // km gives "15.0", then "15" minutes. FutileUtils.getDriverTimePrice then prices those
            // minutes with timeprice.
            double dis = Double.parseDouble(distance);
            distancetime = FutileUtils.getbignum(((2 * dis) + ""), 0);
            driving_charge = FutileUtils.getbignum("" + FutileUtils.getDriverTimePrice(distancetime, timeprice), 1);
            text = Html.fromHtml("预估时间&nbsp;<font color='#fc7d45'>" + distancetime + "</font>&nbsp;分钟&nbsp;&nbsp;预估价&nbsp;<font color='#fc7d45'>" + driving_charge + "</font>&nbsp;元");
            daijiaDistancemodel.setTextColor(Color.parseColor("#767676"));
            daijiaTimemodel.setTextColor(Color.parseColor("#3b3b3b"));
            daijiaDistancemodel.setSelected(false);
            daijiaTimemodel.setSelected(true);
        }
        // Html.fromHtml turns the font tags into coloured spans for the figures.
        daijiaEstimate.setText(text);
    }
}
