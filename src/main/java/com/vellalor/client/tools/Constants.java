/*
 * Holds app-wide values: version strings, feature switches, display names, storage directory
 * names, SharedPreferences and JSON keys, and the string codes for driver status, order status and
 * order source. Most members are final constants, but driver_type, search_radius, location,
 * wxpayok, device_info and several strings are plain static fields. Any class can overwrite those
 * at runtime, so what a reader sees depends on what ran before.
 */
package com.vellalor.client.tools;

import android.os.Build;

import com.amap.api.location.AMapLocation;

public class Constants {

    /*升级标志*/
    public static final String VERSION_NAME = "5.4.1";
    /**
     * The version code is kept as a String, so numeric comparisons need parsing first.
     */
    public static final String VERSION_CODE = "91";


    public static final String defaultkefuphone = "13000000000";
    public static String ComPany = "示例公司";
    public static String DJ_kefuphone = "";
    public static String search_name = "";
    public static String WxAppid = "";

    /**
     * Mutable and read as a string code, so compare it with equals.
     */
    public static String driver_type = "0";//0专车 1代驾 2跑腿+出租车
    public static int search_radius = 5;
    public static final boolean action_company = false;//快车是否连接群呼
    public static final String top_in_turn = "2134";
    /*是否支持快车*/
    public static final boolean has_zc = true;
    /*是否支持代驾*/
    public static final boolean has_dj = true;
    /*是否支持跑腿*/
    public static final boolean has_pt = true;
    public static final boolean has_cj = true;
    /*代金券*/
    public static final boolean has_yhq = true;
    /*是否支持视频*/
    public static final boolean has_video = true;

    /**
     * 外部存储 目录
     **/
    public static final String dirname = "clientaction";
    /**
     * The same directory name as dirname, wrapped in slashes so it can be joined directly onto a
     * storage root path.
     */
    public static final String dirnamefile = "/clientaction/";

    public static final String packagename = "com.kuaibangzhushou.client";
    public static final String provincecompany = "陕西省西安市";
    public static final String AppName = "示例助手";
    public static final String VIP_car_name = "专车";
    public static final String VIP_dj_name = "代驾";
    public static final String VIP_pt_name = "跑腿";
    public static final String knights_name = "配送员";
    public static final String loginjson = "json";
    public static final String password = "password";
    public static final String account = "account";
    public static final String customer_id = "customer_id";
    public static final String data = "data";
    /**
     * Built once, when the class is first loaded, from the device model, the SDK level string and
     * the release version, separated by newlines.
     */
    public static String device_info = "手机型号: " + android.os.Build.MODEL + ",\nSDK版本:" + android.os.Build.VERSION.SDK + ",\n系统版本:" + android.os.Build.VERSION.RELEASE;

    public static final String notifications = "notifications";
    public static final String readmessageId = "readmessageId";
    public static final String lastSaveKmTime = "lastSaveKmTime";//km
    //定位当前
    public static AMapLocation location = null;
    /**
     * Stays null until some caller assigns a location fix, so readers must handle null.
     */
    public static final String sendaddress = "sendaddress";
    public static final String receiveaddress = "receiveaddress";
    /**
     * A static flag shared across the app, false until a caller sets it.
     */
    public static boolean wxpayok = false;

    /**
     * 司机状态 0:未接单 1:司机确认去订单  2:正在估价中 3:已提交估价  4:下班状态 5下班并强制用户下班
     */
    public static final String DRIVER_STATUS_ONLINE = "0";
    /**
     * Driver status codes are decimal strings, not ints, so compare them with equals against
     * server values.
     */
    public static final String DRIVER_STATUS_GO_CUSTOMER = "1";
    public static final String DRIVER_STATUS_VALUETION = "2";
    public static final String DRIVER_STATUS_SUBMIT = "3";
    public static final String DRIVER_STATUS_OFFLINE = "4";
    public static final String DRIVER_STATUS_OFFLINE_FORCE = "5";

    /**
     * 订单状态 0:所有司机已拒绝 1:待确认 2:司机已确认 3:司机取消 4:用户取消 5:已到达候客点
     * 6.开始服务 7:服务完成 8:已完成 9:已评论
     **/
    public static final String ORDER_STATUS_REJECTED_BY_ALL = "0";
    /**
     * Order status codes are strings following the numbering in the comment above; they must stay
     * in step with the server's values.
     */
    public static final String ORDER_STATUS_WAITING = "1";
    public static final String ORDER_STATUS_DRIVER_CONFIRMED = "2";
    public static final String ORDER_STATUS_DRIVER_CANCEL = "3";
    public static final String ORDER_STATUS_CUSTOMER_CANCEL = "4";
    public static final String ORDER_STATUS_ON_SITE_WAITING = "5";
    public static final String ORDER_STATUS_SERVICE_START = "6";
    public static final String ORDER_STATUS_SERVICE_DONE = "7";
    public static final String ORDER_STATUS_COMPLETED = "8";
    public static final String ORDER_STATUS_COMMENTED = "9";

    /**
     * 订单渠道 0:操作台 1:安卓 2:IOS 3 微信 4 司机端代下
     **/
    public static final String ORDER_SOURCE_OPERATOR = "0";
    /**
     * Order source codes, also strings, follow the channel numbering in the comment above.
     */
    public static final String ORDER_SOURCE_ANDROID = "1";
    public static final String ORDER_SOURCE_IOS = "2";
    public static final String ORDER_SOURCE_WECHAT = "3";
    public static final String ORDER_SOURCE_DRIVER_START = "4";

    /**
     * SharedPreferences中的键
     */
    public static final String SP_DOWNLOAD_PATH = "download.path";//apk存放位置

}
