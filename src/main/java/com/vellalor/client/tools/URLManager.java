/*
 * Builds the full HTTP endpoint addresses the client calls by joining one of three fixed host
 * roots with a relative path. Every public getter is static and keeps no state: it returns a new
 * string made of a host root followed by a path, so callers need no setup and no call order. The
 * chosen host decides which server gets the request. This matters because several identical paths
 * appear under different hosts, and only the host tells those endpoints apart. The path constants
 * sit below the getters; they are compile-time constants, so their position does not change the
 * values returned.
 */
package com.vellalor.client.tools;

public class URLManager {
	
	private static final String DJ_APP_SERVER_URL = "https://admin.appserver.example/";
	private static final String ZC_APP_SERVER_URL = "https://car.appserver.example/";  	
	private static final String PT_APP_SERVER_URL = "https://express.appserver.example/";
	/**
	 * Unlike the getters, this is built once when the class is initialised and is read directly by
	 * callers. It must stay below ZC_APP_SERVER_URL, because Java rejects a field initializer that
	 * refers by simple name to a field declared later.
	 */
	public final static String welcomevideo = ZC_APP_SERVER_URL + "welcome/video";  	//欢迎使用视屏地址
	
	/**
	 * Joins the admin host with customersv2/customer_invoice; the getter below joins the same host
	 * with customersv2/get_customer_invoice, which is a different path.
	 */
	public static String getCustomer_invoice(){  // 发票
		return DJ_APP_SERVER_URL + customer_invoice;
	}
	
	public static String getCustomer_invoice_hist(){  // 发票
		return DJ_APP_SERVER_URL + get_customer_invoice;
	}
	
	public static String getCustomer_sign_invoice(){  // 发票签收
		return DJ_APP_SERVER_URL + customer_sign_invoice;
	}
	public static String getKeep_driver(){
		return DJ_APP_SERVER_URL + keep_driver;
	}
	public static String getCancel_keep_driver(){
		return DJ_APP_SERVER_URL + cancel_keep_driver;
	}
	/**
	 * The method and the path field share the name get_keep_driver. Java keeps methods and fields
	 * in separate namespaces, so the bare name in the body reads the field and the method does not
	 * call itself. The same holds for get_driver_by_id, customer_check_update and get_agreement.
	 */
	public static String get_keep_driver(){
		return DJ_APP_SERVER_URL + get_keep_driver;
	}
	public static String get_driver_by_id(){
		return DJ_APP_SERVER_URL + get_driver_by_id;
	}
	public static String customer_check_update(){  // 更新
		return DJ_APP_SERVER_URL + customer_check_update;
	}
	public static String get_agreement(){   // 协议
		return DJ_APP_SERVER_URL + get_agreement;
	}
	public static String getAccount(){   // 注册
		return DJ_APP_SERVER_URL + account;
	}
	public static String getLogin(){     // 登录
		return DJ_APP_SERVER_URL + login;
	}
	public static String getNotificationsid() {//获取推送消息ID
		return DJ_APP_SERVER_URL + getnotificationsid;
	}
	public static String getbranchs_phone() {//获取代驾城市以及电话
		return DJ_APP_SERVER_URL + get_branchs_phone;
	}
	public static String freshcustomerinfo() {//用户信息同步
		return DJ_APP_SERVER_URL + fresh_customer_info;
	}
	public static String getNotifications() {//获取代驾消息
		return DJ_APP_SERVER_URL + getnotifications;
	}
	/**
	 * getDJprice and getDaijiaprice both use the admin host but different paths:
	 * customersv1/get_price_for_app here and customersv1/get_price/v1 below.
	 */
	public static String getDJprice() {//获取代驾城市
		return DJ_APP_SERVER_URL + get_djprice;
	}
	public static String getDaijiaprice() {//获取代驾价格
		return DJ_APP_SERVER_URL + getdjprice;
	}
	public static String getCharge() {//获取代驾充值金额
		return DJ_APP_SERVER_URL + getcharge;
	}
	/**
	 * Differs from getCharge only in the version segment of the path, customersv3 instead of
	 * customersv1, on the same admin host.
	 */
	public static String getCharge3() {//获取代驾V3充值金额  包含第三方支付渠道
		return DJ_APP_SERVER_URL + getcharge3;
	}
	public static String getTypeVouchers() { // 获取支付可用的优惠券
		return PT_APP_SERVER_URL + getTypeVouchers;
	}
	public static String getMyvouchers() {//获取代驾优惠券
		return DJ_APP_SERVER_URL + getmyvouchers;
	}
	public static String getMyvoucherspt() {//获取PT优惠券
		return PT_APP_SERVER_URL + "customersv2/get_my_vouchers";
	}
	public static String getMyvouchersused() {//获取代驾优惠券已使用记录
		return DJ_APP_SERVER_URL + getmyvouchersused;
	}
	public static String getOrderhistory() {//获取代驾订单历史记录
		return DJ_APP_SERVER_URL + getorderhistory;
	}
	public static String getOrdercomment() {//代驾订单评价
		return DJ_APP_SERVER_URL + ordercomment;
	}
	public static String getFeedback() {//代驾意见反馈
		return DJ_APP_SERVER_URL + feedback;
	}
	public static String getInviteinfo() {//获取邀请好友信息
		return DJ_APP_SERVER_URL + getinviteinfo ;
	}
	public static String getDrivercomments() {//获取代驾师傅评论
		return DJ_APP_SERVER_URL + get_comments;
	}
	public static String getCurrentorders() {//获取代驾正在进行的订单
		return DJ_APP_SERVER_URL + getcurrentorders;
	}
	public static String getBalancepayorder() {//代驾余额支付
		return DJ_APP_SERVER_URL + balancepayorder;
	}
	/**
	 * The path customersv2/charge_for_order is shared with the express-host and car-host charge
	 * getters, so the admin host is the only thing that routes this call to its own server.
	 */
	public static String getCharge_for_order() {//代驾充值支付
		return DJ_APP_SERVER_URL + chargefororder;
	}
	public static String getCharge_for_order3() {//代驾充值支付  包含第三方支付
		return DJ_APP_SERVER_URL + chargefororder3;
	}
	
	public static String getCancel_order() {//代驾取消订单
		return DJ_APP_SERVER_URL + djcancel_order;
	}
	/**
	 * Reads checkorderstatus, whose value matches check_order_status used by
	 * getPTCheck_order_status; the two URLs differ only in host.
	 */
	public static String getCheck_order_status() {//代驾小弟接单前
		return DJ_APP_SERVER_URL + checkorderstatus;
	}
	public static String getSlides() {//获取slide的url
		return DJ_APP_SERVER_URL + get_slides;
	}
	public static String getOrder_by_id() {//点击订单后刷新当前所有订单信息
		return DJ_APP_SERVER_URL + get_order_by_id;
	}
	public static String getOrder_oneclick() {//波波链
		return DJ_APP_SERVER_URL + order_oneclick;
	}
	//-------------------闪送接口

	public static String getPtOrderhistory() {//获取闪送订单历史记录
		// From here the getters join their paths to the express host, so reusing a path from an
		// admin-host getter reaches a different server.
		return PT_APP_SERVER_URL + getptorderhistory;
	}
	public static String getPtprice() {//获取闪送订单报价
		return PT_APP_SERVER_URL + getprice;
	}
	public static String getPtcurrent_orders() {
		return PT_APP_SERVER_URL + get_current_orders;
	}
	public static String getPtXiadanorder() {
		return PT_APP_SERVER_URL + ptxdorders;
	}
	public static String getPtbalance_pay_create_order() {
		return PT_APP_SERVER_URL + balance_pay_create_order;
	}
	public static String getPtcharge_for_create_order() {
		return PT_APP_SERVER_URL + charge_for_create_order;
	}
	public static String getPtcharge_for_create_order3() { // 第三方充值下单
		return PT_APP_SERVER_URL + charge_for_create_order3;
	}
	public static String getPtcharge_for_create_list3() { // 第三方充值下单  列表
		return PT_APP_SERVER_URL + charge_for_create_list3;
	}
	public static String getPtcharge_for_create_list() { // 混合支付列表
		return PT_APP_SERVER_URL + charge_for_create_list;
	}
	public static String getPtbalance_pay_create_list() { // 余额支付列表
		return PT_APP_SERVER_URL + balance_pay_create_list;
	}
	public static String getPTCheck_order_status() {
		return PT_APP_SERVER_URL + check_order_status;
	}
	public static String getPTcancel_order() {
		// The cancel endpoints share the final segment customer_cancel_order and differ in prefix:
		// orders on the admin host, knight_orders here, car_orders on the car host.
		return PT_APP_SERVER_URL + ptcancel_order;
	}
	public static String getPTBalancepayorder() {
		return PT_APP_SERVER_URL + ptbalancepayorder;
	}
	public static String getPTbalance_pay_difference() {
		return PT_APP_SERVER_URL + balance_pay_difference;
	}
	public static String getPTCharge_for_order() {
		return PT_APP_SERVER_URL + ptchargefororder;
	}
	public static String getPTCharge_for_order3() {
		return PT_APP_SERVER_URL + ptchargefororder3;
	}
	
	
	public static String getPTcharge_for_difference() {//补充差价
		return PT_APP_SERVER_URL + charge_for_difference;
	}
	public static String getPTcharge_for_difference3() {//补充差价 充值第三方
		return PT_APP_SERVER_URL + charge_for_difference3;
	}
	
	public static String getPTpricebyorderid() {//查看报价
		return PT_APP_SERVER_URL + getpricebyorderid;
	}
	//-------------------专车接口
	public static String getZCorder_car() {//用专车叫车
		// Joins the car host with androidcustomers/order_car; the city variant getZCordercitycar
		// uses the same host with customersv1/order_car.
		return ZC_APP_SERVER_URL + order_car;
	}
	public static String getZCcancel_order() {// 2.1取消专车订单
		return ZC_APP_SERVER_URL + zccancelorder;
	}
	public static String getZCcharge_for_order3() {//专车充值支付 参数：第三方支付
		return ZC_APP_SERVER_URL + zccharge_for_order3;
	}
	
	public static String getZCcharge_for_order() {//专车充值支付  /customersv1/
		return ZC_APP_SERVER_URL + zccharge_for_order;
	}
	public static String getZCbalance_pay() {// 2.2专车余额支付
		return ZC_APP_SERVER_URL + balance_pay_car_order;
	}
	public static String getZCcar_price() {// 2.3查看价格
		return ZC_APP_SERVER_URL + get_car_price;
	}
	public static String getZCorder_now() {// 2.4即时叫车
		// The path get_order_now is declared among the admin-host constants, but here it is joined
		// with the car host.
		return ZC_APP_SERVER_URL + get_order_now;
	}
	public static String getZCcarorder() {// 3.专车订单
		return ZC_APP_SERVER_URL + my_carorder;
	}
	
	public static String getZCroutelines() {// 城际专车线路
		return ZC_APP_SERVER_URL + get_route_lines;
	}
	public static String getZCordercitycar() {// 城际专车下单
		return ZC_APP_SERVER_URL + ordercitycar;
	}
	public static String getZCcustomercancelorder() {// 城际专车取消
		return ZC_APP_SERVER_URL + customer_cancel_order;
	}
	/**
	 * Differs from getZCorder_now only in path prefix: customersv1/get_order_now instead of
	 * androidcustomers/get_order_now, both on the car host.
	 */
	public static String getZCorder_now1() {// 城际专车即时叫车
		return ZC_APP_SERVER_URL + get_order_now1;
	}
	public static String getZCpayinfo() {// 城际专车获取支付方式
		return ZC_APP_SERVER_URL + get_pay_info;
	}
	public static String getZCchargeforcarorder() {// 城际专车充值支付
		return ZC_APP_SERVER_URL + charge_for_car_order1;
	}
	public static String getZCbalance_paycity() {// 城际专车余额支付
		return ZC_APP_SERVER_URL + balancepaycityorder;
	}

	//-------------------城际闪送接口------------------------
	
	public static String getPTget_route_lines() {//城际闪送订单线路
		return PT_APP_SERVER_URL + route_lines;
	}
	public static String getPTcity_order() {//城际闪送订单
		return PT_APP_SERVER_URL + city_order;
	}
	public static String getPTcity_car() {//城际闪送订单车型
		return PT_APP_SERVER_URL + "customersv2/get_knight_car";
	}
	
	//--------------------代驾接口---------------------------
	
	/*注册*/
	private static final String account = "customersv2/account";
	/*登录*/
	private static final String login = "androidcustomers/account_verify/v1";
	/*获取推送消息*/
	private static final String getnotificationsid = "customersv2/get_notifications_id";
	/*代驾city列表*/
	private static final String get_branchs_phone = "androidcustomers/get_branchs_phone";
	/*同步Customers信息*/
	private static final String fresh_customer_info = "customersv2/fresh_customer_info";
	
	/**
	 * Read only by getSlides, on the admin host.
	 */
	private static final String get_slides = "customersv1/get_slides"; 
	
	
	/*代驾消息*/
	private static final String getnotifications = "androidcustomers/get_notifications";
	/*代驾城市以及价格*/
	private static final String get_djprice = "customersv1/get_price_for_app";
	/*代驾价格*/
	private static final String getdjprice = "customersv1/get_price/v1";
	/*代驾充值*/
	private static final String getcharge = "customersv1/charge";
	/*代驾V3充值*/ // 包含第三方支付渠道
	private static final String getcharge3 = "customersv3/charge";
	/*获取可用优惠券*/
	private static final String getmyvouchers = "customersv1/get_my_vouchers";
	/*获取支付可用的优惠券*/
	private static final String getTypeVouchers = "customersv1/get_my_vouchers_pay";
	/*获取已用优惠券*/
	private static final String getmyvouchersused = "customersv1/get_my_vouchers_used";
	/*获取历史订单*/
	private static final String getorderhistory = "customersv3/get_order_history";
	/*代驾订单评价*/
	private static final String ordercomment = "androidcustomers/comment/v1";
	/*代驾订单反馈*/
	private static final String feedback = "androidcustomers/feedback/v1";
	/*获取代驾邀请好友信息*/
	private static final String getinviteinfo = "androidcustomers/get_invite_info";
	/*获取代驾师傅评论*/
	private static final String get_comments = "androidcustomers/get_comments";
	/*获取代驾正在进行的订单*/
	private static final String getcurrentorders = "androidcustomers/get_current_orders";
	/*代驾余额支付*/
	private static final String balancepayorder= "customersv1/balance_pay_order";
	/*代驾确认签收发票*/
	private static final String customer_sign_invoice = "customersv2/customer_sign_invoice";
	/*代驾发票*/
	private static final String customer_invoice = "customersv2/customer_invoice";
	
	/*代驾发票历史*/
	private static final String get_customer_invoice = "customersv2/get_customer_invoice";
	
	
	/*代驾停靠点*/
	private static final String keep_driver = "customersv2/keep_driver";
	
	/*取消停靠点*/
	private static final String cancel_keep_driver = "customersv2/cancel_keep_driver";
	
	/*获取停靠点*/
	private static final String get_keep_driver = "customersv2/get_keep_driver";
	
	/**
	 * Read by getCharge_for_order and getCharge_for_order3 respectively. The two paths differ only
	 * in the version prefix, v2 versus v3.
	 */
	private static final String chargefororder = "customersv2/charge_for_order";
	private static final String chargefororder3 = "customersv3/charge_for_order";
	/*代驾判断是否可以接单*/
	private static final String checkorderstatus = "customersv2/check_order_status";
	/*专车即时叫车*/
	private static final String get_order_now = "androidcustomers/get_order_now";
	/*代驾获取司机信息*/
	private static final String get_driver_by_id = "customersv2/get_driver_by_id";
	
	
	/*代驾取消订单*/
	private static final String djcancel_order = "orders/customer_cancel_order";
	
	/**
	 * Read only by getOrder_by_id, on the admin host.
	 */
	private static final String get_order_by_id = "customersv1/get_order_by_id";
	
	/*波波链*/
	private static final String order_oneclick = "customersv2/order_oneclick/v3";
	
	
	//闪送接口地址
	private static final String check_order_status = "customersv2/check_order_status";
	
	
	/*闪送城际线路*/
	private static final String route_lines = "customersv2/get_route_lines";
	/*专车叫车*/
	private static final String order_car = "androidcustomers/order_car";
	
	/**
	 * Holds the same text as chargefororder and ptchargefororder. This copy is joined with the car
	 * host by getZCchargeforcarorder, so editing it changes only that URL.
	 */
	private static final String charge_for_car_order1 = "customersv2/charge_for_order";
	
	private static final String charge_for_difference = "customersv2/charge_for_difference";// 补充差价
	private static final String charge_for_difference3 = "customersv3/charge_for_difference";// 补充差价 ， 支持第三方渠道
	
	/*闪送市内订单*/
	private static final String city_order = "customersv2/city_order";
	/*专车余额支付*/
	private static final String balance_pay_car_order= "androidcustomers/balance_pay_car_order";
	/*闪送取消订单*/
	private static final String ptcancel_order = "knight_orders/customer_cancel_order";
	/*闪送下单*/
	private static final String ptxdorders = "customersv2/order_new";
	/*闪送充值支付*/
	private static final String ptchargefororder = "customersv2/charge_for_order";
	/**
	 * Same text as chargefororder3, but joined with the express host, so it names a different
	 * server's endpoint.
	 */
	private static final String ptchargefororder3 = "customersv3/charge_for_order";
	/*闪送余额支付*/
	private static final String ptbalancepayorder = "customersv2/balance_pay_order";
	/*闪送报价*/
	private static final String getprice = "customersv2/get_price_new";
	/*闪送历史订单*/
	private static final String getptorderhistory = "customersv2/get_order_history_new";
	/*闪送正在进行的订单*/
	private static final String get_current_orders = "customersv2/get_current_orders_new";
	
	
	
	/*闪送发现查看报价*/
	private static final String getpricebyorderid = "androidcustomers/get_price_by_order_id";
	
	//新接口
	private static final String balance_pay_create_order = "customersv2/balance_pay_create_order";// 余额支付
	/**
	 * The v2 paths in this block pair with v3 counterparts: charge_for_create_order with
	 * charge_for_create_order3, and charge_for_create_list with charge_for_create_list3. Each
	 * member of a pair differs only in the version prefix, and all of them are joined with the
	 * express host.
	 */
	private static final String charge_for_create_order = "customersv2/charge_for_create_order";// 混合支付
	private static final String charge_for_create_order3 = "customersv3/charge_for_create_order";// 第三方充值下单
	private static final String charge_for_create_list3 = "customersv3/charge_for_create_list";// 第三方充值下单 列表
	private static final String charge_for_create_list = "customersv2/charge_for_create_list";// 混合支付列表
	private static final String balance_pay_create_list = "customersv2/balance_pay_create_list";// 余额支付列表
	
	/**
	 * Read by getPTbalance_pay_difference on the express host, while the other difference path,
	 * charge_for_difference, uses customersv2.
	 */
	private static final String balance_pay_difference = "androidcustomers/balance_pay_difference";
	
	/*取消专车订单*/
	private static final String zccancelorder = "car_orders/customer_cancel_order"; 
	/*专车充值支付*/
	private static final String zccharge_for_order = "customersv1/charge_for_car_order"; // 城际专车充值
	/**
	 * Identical in value to charge_for_car_order1; these are separate fields, so changing one does
	 * not change the other.
	 */
	private static final String zccharge_for_order3 = "customersv2/charge_for_order"; // 专车充值 包括第三方支付
	/*查询专车价格*/
	private static final String get_car_price = "androidcustomers/get_car_price";
	/*专车订单历史*/
	private static final String my_carorder = "androidcustomers/my_carorder";
	
	
	//城际专车
	private static final String get_route_lines = "customersv1/get_route_lines";
	/**
	 * The intercity car paths in this group all use the customersv1 prefix, while several
	 * same-named car paths above use androidcustomers.
	 */
	private static final String ordercitycar = "customersv1/order_car";
	private static final String customer_cancel_order = "customersv1/customer_cancel_order";
	private static final String get_order_now1 = "customersv1/get_order_now"; //即时叫车
	private static final String get_pay_info = "customersv1/get_pay_info";
	/**
	 * Shares the final segment balance_pay_car_order with the constant used by getZCbalance_pay.
	 * Both are joined with the car host, so only the customersv1 prefix separates the two URLs.
	 */
	private static final String balancepaycityorder = "customersv1/balance_pay_car_order"; //余额支付
	
	/*检查app版本*/
	private static final String customer_check_update = "customersv2/customer_check_update";
	
	/*获取派惠租车及Q币使用协议*/
	private static final String get_agreement = "customersv2/get_agreement";
	

}
