/*
 * Application object that sets up the sync client, OkHttpFinal and SystemParams at start, and owns
 * one shared AMap location client. Screens register a single LocationChangeListener through
 * setLocChangerLis, which either replays the last good fix or starts locating. The AMap callback
 * caches each error-free fix in gdlocation and forwards it to the current listener. stoploc clears
 * the listener and destroys the client, so the next start builds a new one.
 */
package com.vellalor.client.presenter;

import android.app.Application;
import android.support.annotation.NonNull;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.SystemParams;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.TelteriaOptions;

public class MyApplication extends Application {
    private String TAG = "MyApplication";
    /**
     * 野狗数据库 URL
     */
    public static final String Telteria_URL = "https://sync.example/";
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    private LocationChangeListener locationChangeListener;
    private AMapLocation gdlocation = null;
    private boolean isoffchange = true;
    //声明定位回调监听器
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    gdlocation = amapLocation;
                    if (locationChangeListener != null) {
                        locationChangeListener.LocationChanged(gdlocation);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化野狗同步
        TelteriaOptions options = new TelteriaOptions.Builder().setSyncUrl(Telteria_URL).build();
        TelteriaApp.initializeApp(getApplicationContext(), options);
        //init OKhTTP;
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());

        SystemParams.init(this);
    }


    public AMapLocationClientOption getLocationOption() {
        return locationOption;
    }


    /**
     * False whenever no client exists, including after stoploc.
     */
    public boolean LocisStarted() {
        return locationClient != null && locationClient.isStarted();
    }


    /**
     * time is used only when the client is created; if a client exists, its option is left as it
     * is and the client is only started if it is stopped.
     */
    public void startloc(long time) {
        LogUtil.showELog(TAG, "开始定位>>>");
        if (locationClient == null) {
            setgeolocation(time);
        }
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }

    }

    /**
     * Only one listener is held, so registering replaces the previous one. If a started client
     * already has a fix, that fix is delivered at once; otherwise startloc(8000) runs, and the
     * 8000 matters only if no client exists yet.
     */
    public void setLocChangerLis(@NonNull LocationChangeListener locationChangeListener, String ACTTAG) {
        this.locationChangeListener = null;
        this.locationChangeListener = locationChangeListener;
        LogUtil.showELog(TAG, "添加页面定位监听回调>>>" + ACTTAG);
        if (locationClient != null && locationClient.isStarted() && gdlocation != null) {
            locationChangeListener.LocationChanged(gdlocation);
        } else {
            startloc(8000);
        }

    }

    /**
     * After this, setLocChangerLis finds no client and starts a new one, even though gdlocation
     * still holds the old fix.
     */
    public void stoploc() {
        LogUtil.showELog(TAG, "停止定位>>>");
        locationChangeListener = null;
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.onDestroy();
            locationClient = null;
        }
    }


    /**
     * 创建定位客户端并设置定位回调
     */
    private void setgeolocation(long time) {
        // Builds the client, takes the option from FutileUtils for the given time, and attaches
        // the shared listener and the option before startloc starts it.
        locationOption = null;
        locationClient = new AMapLocationClient(this);
        locationOption = FutileUtils.getdefLocationOption(time);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);

    }
}
