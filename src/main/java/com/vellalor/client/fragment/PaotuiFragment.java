/*
 * Shows a map centred on the user's position, keeps a live set of nearby online drivers drawn as
 * markers, loads the price tables for that position and company, and shows how many of the
 * customer's orders are still unprocessed. A location comes in through locationListener, or from
 * MainActivity's stored location in initDatas, and goes to upfragmentloc. That method centres the
 * map, which starts a geo query in getDrivers and requests prices in getPaotuiprice. Each driver
 * entering the query radius is loaded, added to homeListlist, re-sorted into sorthomeListlist and
 * redrawn, and each driver leaving is removed again. The type buttons read the loaded price lists,
 * and getdriverlist picks a suitable driver from the sorted list for callers outside this class.
 */
package com.vellalor.client.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.vellalor.client.R;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.PriceList;
import com.vellalor.client.geomap.GeoMapUtil;
import com.vellalor.client.geomap.PointForDriver;
import com.vellalor.client.presenter.BaseFragment;
import com.vellalor.client.presenter.LocationChangeListener;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.TelteriaController;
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

public class PaotuiFragment extends BaseFragment implements AMap.OnMarkerClickListener {

    private String Tag = "PaotuiFragment";
    /**
     * Obtained once in initDatas; updatastartaddress returns early while it is still null.
     */
    private AMap aMap;
    @BindView(R.id.pt_mapView)
    TextureMapView ptMapView;
    /**
     * Empty means not logged in; getcurrentord reloads it from storage on every resume and show,
     * and chickedlogin checks it before any button that needs a login.
     */
    private String customer_id = "";
    public boolean onpaotuifrag = false;
    @BindView(R.id.pt_now_ord)
    TextView ptNowOrd;
    /**
     * Centre of the current driver query; 0 means no query has been made yet, which also lets
     * upfragmentloc take the next location.
     */
    public double lastlat = 0;
    public double lastlong = 0;
    /**
     * Position used to centre the map, to request prices and to sort drivers by distance; 0 is
     * treated as unknown.
     */
    private double latitude = 0;
    private double longitude = 0;
    private Marker marker;

    /**
     * Company the price tables were last requested for; each failed request clears it so the next
     * location update asks again.
     */
    private String latcompany = "";

    @BindView(R.id.pt_actionll)
    LinearLayout ptActionll;
    @BindView(R.id.pt_onoffmess)
    LinearLayout ptOnoffmess;
    private PriceList currentprice;
    private PriceList currentshareprice;

    /**
     * Every location update passed to this listener goes through upfragmentloc.
     */
    public LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            upfragmentloc(amapLocation);
        }
    };

    /**
     * Live query for online drivers, or null when no query is open.
     */
    private GeoQuery geoQueryonline = null;

    private NearDriver NearOnlineDriver;

    /**
     * Driver records keyed by geo query key, so onKeyExited can find the record of a key that
     * leaves.
     */
    private Map<String, DriversInfo> driversmap = new HashMap<>();
    /**
     * Unsorted drivers, one entry per id, because onKeyEntered adds only when hasdriver finds no
     * match.
     */
    private ArrayList<DriversInfo> homeListlist = new ArrayList<DriversInfo>();
    /**
     * homeListlist sorted by distance from latitude/longitude; it is reassigned after each change
     * and feeds both the markers and getdriverlist.
     */
    private List<DriversInfo> sorthomeListlist = new ArrayList<DriversInfo>();

    /**
     * Both price lists are replaced as a whole when a price response with result "pass" arrives.
     */
    private List<PriceList> pricelist = new ArrayList<PriceList>();
    private List<PriceList> sharepricelist = new ArrayList<PriceList>();
    @BindView(R.id.tv_city_car)
    TextView tv_city_car;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_paotui;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        ptMapView.onCreate(savedInstanceState);// 此方法必须调用
        if (aMap == null) {
            aMap = ptMapView.getMap();
            setUpMap();
        }
        onpaotuifrag = true;
        // Uses the location the activity already holds, so the map does not wait for the next
        // update; the host must be MainActivity or this cast throws.
        AMapLocation gdlocation = ((MainActivity) activity).getGeolocation();
        if (gdlocation != null) {
            upfragmentloc(gdlocation);
        }

        if ("快帮助手".equals("户联出行")) {
            tv_city_car.setText("农村物流");
        } else {
            tv_city_car.setText("同城货运");
        }
    }

    @OnClick({R.id.pt_onoffmess, R.id.pt_bws, R.id.pt_bwm, R.id.pt_dpd, R.id.pt_bwb, R.id.pt_freight, R.id.pt_now_ord, R.id.pt_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pt_location:
                // Clearing latcompany and the last query centre makes the next location delivered
                // through sendfragmentlocmess set the position again, re-query the drivers and
                // request the price table again, even for the same company.
                latcompany = "";
                lastlat = 0;
                lastlong = 0;
                ((MainActivity) activity).sendfragmentlocmess();
                break;
            case R.id.pt_onoffmess:
                // The toggle's selected state always mirrors whether the action panel is visible.
                if (ptActionll.getVisibility() == View.VISIBLE) {
                    ptActionll.setVisibility(View.GONE);
                    ptOnoffmess.setSelected(false);
                } else {
                    ptActionll.setVisibility(View.VISIBLE);
                    ptOnoffmess.setSelected(true);
                }
                break;
            default:
                if (chickedlogin()) {
                    switch (view.getId()) {
                        case R.id.pt_now_ord:
                            ActivityJumpControl.getInstance(activity).gotoCurrentOrdActivity("knight", "0");
                            break;
                        case R.id.pt_bws:
                            // Type codes "1", "2" and "3" select the price entries for the three
                            // buttons; the screen opens when at least one of the two prices is
                            // found, and the missing one is still serialized and passed on.
                            currentprice = getnowprice("1");
                            currentshareprice = getnowshareprice("1");
                            if (currentprice == null && currentshareprice == null) {
                                showMessage("没有当前时间段价格表!!");
                            } else {
                                String pricestr = JSON.toJSONString(currentprice);
                                String sharepricestr = JSON.toJSONString(currentshareprice);
                                ActivityJumpControl.getInstance(activity).
                                        gotoPTFillInActivity("bws", pricestr, sharepricestr);
                            }
                            break;
                        case R.id.pt_bwm:
                            currentprice = getnowprice("2");
                            currentshareprice = getnowshareprice("2");
                            if (currentprice == null && currentshareprice == null) {
                                showMessage("没有当前时间段价格表!!");
                            } else {
                                String pricestr = JSON.toJSONString(currentprice);
                                String sharepricestr = JSON.toJSONString(currentshareprice);
                                ActivityJumpControl.getInstance(activity).
                                        gotoPTFillInActivity("bwm", pricestr, sharepricestr);
                            }
                            break;
                        case R.id.pt_dpd:
                            currentprice = getnowprice("3");
                            currentshareprice = getnowshareprice("3");
                            if (currentprice == null && currentshareprice == null) {
                                showMessage("没有当前时间段价格表!!");
                            } else {
                                String pricestr = JSON.toJSONString(currentprice);
                                String sharepricestr = JSON.toJSONString(currentshareprice);
                                ActivityJumpControl.getInstance(activity).
                                        gotoPTFillInActivity("dpd", pricestr, sharepricestr);
                            }
                            break;
                        case R.id.pt_bwb:
                            showMessage("敬请期待!!");
                            break;
                        case R.id.pt_freight:
                            ActivityJumpControl.getInstance(activity).gotoPTCityLineActivity();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Opens the login screen and returns false when customer_id is empty; otherwise returns true
     * with no side effect.
     */
    private boolean chickedlogin() {
        if (customer_id.equals("")) {
            ActivityJumpControl.getInstance(activity).gotoLoginActivity();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据跑腿类型获取当前时间段的价格表
     */
    private PriceList getnowprice(String knight_type) {
        // The loop does not stop at the first hit, so when several entries of a type are marked
        // current, the last one in the list wins.
        PriceList price = null;
        for (int i = 0; i < pricelist.size(); i++) {
            PriceList pricept = pricelist.get(i);
            if (pricept.getKnight_type().equals(knight_type) && pricept.getIs_current_price().equals("1")) {
                price = pricept;
            }
        }
        return price;
    }

    /**
     * Same lookup as getnowprice, run over the share price list.
     */
    private PriceList getnowshareprice(String knight_type) {
        PriceList price = null;
        for (int i = 0; i < sharepricelist.size(); i++) {
            PriceList pricept = sharepricelist.get(i);
            if (pricept.getKnight_type().equals(knight_type) && pricept.getIs_current_price().equals("1")) {
                price = pricept;
            }
        }
        return price;
    }


    private void upfragmentloc(AMapLocation gdlocation) {
        // Map centre and driver query follow only the first fix (lastlat == 0). After that,
        // latitude and longitude stay fixed until the location button sets lastlat back to 0.
        if (lastlat == 0) {
            latitude = gdlocation.getLatitude();
            longitude = gdlocation.getLongitude();
            updatastartaddress();
        }
        // Prices are requested once the position is known and the company differs from latcompany.
        // For example, with company "A" the first update requests and stores "A", and later
        // updates skip the request; with an empty company every update requests again, because the
        // empty case always passes.
        if (longitude != 0 && latitude != 0 && (Constants.ComPany.equals("") || !Constants.ComPany.equals(latcompany))) {
            latcompany = Constants.ComPany;
            getPaotuiprice();
        }

    }

    private void updatastartaddress() {
        LogUtil.showELog(Tag, "updatastartaddress>>>>>>");
        // A coordinate of exactly 0 counts as unknown, so nothing is drawn or queried until both
        // values are set.
        if (longitude == 0 || latitude == 0 || null == aMap) {
            return;
        }
        // Centres the map at zoom 14 on the chosen position, hides the accuracy circle of the
        // location dot and replaces the position marker before looking up drivers.
        aMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(latitude, longitude), 14));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle); // 设置定位蓝点的Style
        addLocationMarker(longitude, latitude);

        getDrivers();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onpaotuifrag = !hidden;
        if (!hidden) {
            getcurrentord();
        }
    }

    private void closelistener() {
        // Removing the listener before dropping the reference makes sure no more key events reach
        // onlinedriverListener from the old query.
        if (geoQueryonline != null) {
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            geoQueryonline = null;
        }
    }

    /**
     * 获取附近的司机
     */

    private void getDrivers() {
        // A new query opens only when the centre has changed and lies more than 500 away, in
        // GeoMapUtil.getDaistance's units, from the last centre. After a reset the last centre is
        // (0, 0), so a real position is far enough and always gets a query.
        if (!((lastlat == latitude && lastlong == longitude) || GeoMapUtil.getDaistance(lastlat,
                lastlong, latitude, longitude) <= 500)) {
            // Drops the old query's listener, drivers and markers before the new query, so drivers
            // from the previous area neither keep arriving nor stay in the lists.
            closelistener();
            driversmap.clear();
            homeListlist.clear();
            sorthomeListlist.clear();
            if (NearOnlineDriver != null) {
                NearOnlineDriver.removeMarkers();
            }

            try {
                // 查询online司机
                geoQueryonline = TelteriaController.getInstance().queryOnlineDrivers("knights_online_kuaibangzhushou", latitude,
                        longitude, Constants.search_radius, onlinedriverListener);
                LogUtil.showELog(Tag, "geoQueryonline>>>>>>");
                // The last centre is set only after the query has opened; if the call throws, it
                // keeps its old value and the next centred location tries again.
                lastlat = latitude;
                lastlong = longitude;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps driversmap, homeListlist and sorthomeListlist in step with the drivers inside the
     * query radius; a key of "0" is ignored in both enter and exit.
     */
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            LogUtil.showDLog(Tag, "online表半径" + Constants.search_radius + "查询到跑腿司机>>" + key);
            if (!key.equals("0")) {
                try {
                    // The driver's record is loaded from the "knights" data by key; the result
                    // arrives later in onDataChange, after this method has returned.
                    TelteriaController.getInstance().queryDriver("knights", key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // 根据Wilddog的数据快照获取司机信息
                            String dristr = JSON.toJSONString(dataSnapshot.getValue());
                            // The snapshot value is turned into JSON text and then parsed, so it
                            // maps onto the DriversInfo fields.
                            DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                            // A key without a driver record, or a record without an id, is skipped.
                            if (drivers == null || drivers.getId() == null) {
                                return;
                            }
                            // The position reported by the geo query replaces any position stored
                            // in the driver's record.
                            drivers.setLatitude(geoLocation.latitude + "");
                            drivers.setLongitude(geoLocation.longitude + "");
                            driversmap.put(key, drivers);
                            if (hasdriver(drivers) == -1) {
                                homeListlist.add(drivers);
                            }
                            // After each driver arrives, the whole list is sorted again and every
                            // marker is redrawn.
                            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
                            addmapmark();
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

        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(Tag, "半径" + Constants.search_radius + "跑腿司机>>" + key + "退出了>>");
            if (!key.equals("0")) {
                DriversInfo drivers = driversmap.get(key);
                if (drivers != null && drivers.getId() != null) {
                    removedate(drivers);
                }
                driversmap.remove(key);
                addmapmark();
            }

        }

        @Override
        public void onKeyMoved(final String key, GeoLocation geoLocation) {

        }

        @Override
        public void onGeoQueryReady() {

        }

        @Override
        public void onGeoQueryError(SyncError telteriaError) {

        }
    };

    /**
     * Returns the index of the last entry with the same id as driver, or -1 if there is none.
     * driver.getId() must not be null.
     */
    private int hasdriver(DriversInfo driver) {
        int index = -1;
        for (int i = 0; i < homeListlist.size(); i++) {
            if (driver.getId().equals(homeListlist.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Scans drivers nearest-first and returns the first one that passes both checks. A driver is
     * skipped when its id is one of the comma-separated ids in lastknightid; an id of "1" does not
     * match "12". The share mode must be "1" or "2", or equal
     * is_share_order. Spare capacity allow_weight - real_weight must be at least good_weight; for
     * example 10 - 6 = 4 accepts a load of 4 but not 4.5. Both weights must parse as numbers. If
     * no driver passes, null is returned.
     */
    public DriversInfo getdriverlist(double good_weight, String is_share_order, String lastknightid) {
        DriversInfo driversInfo = null;
        if (sorthomeListlist != null && sorthomeListlist.size() > 0) {
            for (int i = 0; i < sorthomeListlist.size(); i++) {
                driversInfo = sorthomeListlist.get(i);
                // Wrapping both sides in commas matches whole ids only; for example, "3,7" becomes
                // ",3,7,", which contains ",7," but not ",1,".
                if (("," + lastknightid + ",").contains("," + driversInfo.getId() + ",")) {
                    continue;
                }
                String isso = driversInfo.getIs_share_order();
                String real_weight = driversInfo.getReal_weight();
                String allow_weight = driversInfo.getAllow_weight();
                double rw = Double.parseDouble(real_weight);
                double aw = Double.parseDouble(allow_weight);

                if (isso.equals("1") || isso.equals("2") || is_share_order.equals(isso)) {
                    if (aw - rw >= good_weight) {
                        return driversInfo;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Removes the last entry with the driver's id and sorts the list again, but does not redraw;
     * onKeyExited redraws through addmapmark right after.
     */
    public void removedate(DriversInfo driver) {
        int hd = hasdriver(driver);
        if (hd != -1) {
            homeListlist.remove(hd);
            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
        }
    }

    private void addmapmark() {
        // Old markers are removed first, so a driver who left the radius does not keep a marker on
        // the map.
        if (null != NearOnlineDriver) {
            NearOnlineDriver.removeMarkers();
        }
        // A new marker set is built from the current sorted list each time.
        NearOnlineDriver = new NearDriver(aMap, sorthomeListlist);
        NearOnlineDriver.addToMap();

    }

    private void setUpMap() {
        // Turns off zoom buttons, the built-in location button, tilt and rotation, and sends
        // marker taps to onMarkerClick.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setOnMarkerClickListener(this);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the tap as handled, so the map does not run its default marker
        // behaviour.
        return true;
    }

    /**
     * Draws a driver list as markers; every driver gets the same knight icon, whatever its
     * position in the list.
     */
    private class NearDriver extends PointForDriver {
        NearDriver(AMap aMap, List<DriversInfo> mPois) {
            super(aMap, mPois);
        }

        @Override
        protected BitmapDescriptor getBitmapDescriptor(int position) {
            return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.mipmap.icon_knight));

        }

    }

    /**
     * Arguments come in longitude-then-latitude order; removing the previous marker first keeps
     * only one position marker on the map.
     */
    private void addLocationMarker(double lon, double lat) {
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_position)))
                .draggable(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the fragment's lifecycle calls forwarded to it; resuming also
        // refreshes the order count.
        ptMapView.onResume();
        getcurrentord();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view's state into the same bundle that initDatas later passes to
        // ptMapView.onCreate.
        ptMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        ptMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed here, while it is still bound: BaseFragment unbinds the views
        // in onDestroyView, before onDestroy runs.
        ptMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the geo query listener so driver events stop after the fragment is destroyed,
        // and drops an order query still waiting to be posted.
        closelistener();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created with the looper of the thread that constructs the fragment, so the delayed order
     * query runs on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * The order query is posted one second later. Each call posts a new Runnable, so a resume
     * followed quickly by a show sends the request twice. onDestroy drops the ones still waiting.
     */
    private void getcurrentord() {
        // Reloading the id here picks up a login or logout that happened while the fragment was
        // away; with no id, no order query is posted.
        customer_id = FutileUtils.getValue(context, "customer_id");//获取客户customer_id
        if (!customer_id.equals("")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPtcurrent_orders();
                }
            }, 1000);

        }
    }

    /**
     * Hides the unprocessed-order banner.
     */
    public void clearcurrentorderview() {
        ptNowOrd.setVisibility(View.GONE);
    }

    private void getPtcurrent_orders() {
        // The banner is hidden first, so it shows again only when this response reports at least
        // one order; a failed request leaves it hidden.
        ptNowOrd.setVisibility(View.GONE);
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        } else {
            RequestParams params = new RequestParams(this);
            // Sends the customer id and the current company so the server can return that
            // customer's unprocessed orders.
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getPtcurrent_orders(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取跑腿未处理订单>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            JSONArray orders = obj.getJSONArray("order");
                            // For example, three orders in the array show the banner with a count
                            // of 3; an empty array leaves it hidden.
                            if (orders.length() > 0) {
                                ptNowOrd.setVisibility(View.VISIBLE);
                                ptNowOrd.setText("您有" + orders.length() + "个订单未处理。");
                                ptNowOrd.requestFocus();
                            }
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


    /**
     * On no network, a non-"pass" result, a parse error or a failed request, latcompany is cleared
     * so that the next location update passes the check in upfragmentloc and asks for prices
     * again.
     */
    private void getPaotuiprice() {
        if (!NetworkUtil.isNetAvailable(context)) {
            latcompany = "";
            return;
        } else {
            RequestParams params = new RequestParams(this);
            // Sends the position fixed by upfragmentloc, not the newest location update.
            params.addFormDataPart("latitude", latitude);
            params.addFormDataPart("longitude", longitude);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(URLManager.getPtprice(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取跑腿价格表>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            // Both arrays replace the lists the buttons read, so later button taps
                            // use the new tables.
                            pricelist = JSON.parseArray(obj.getString("knight_prices"), PriceList.class);
                            sharepricelist = JSON.parseArray(obj.getString("knight_share_prices"), PriceList.class);
                        } else {
                            latcompany = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        latcompany = "";
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    latcompany = "";
                    LogUtil.showELog(Tag, "errorCode>>" + errorCode);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

}
