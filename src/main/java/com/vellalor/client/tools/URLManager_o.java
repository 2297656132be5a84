/*
 * Builds absolute endpoint addresses for the client's HTTP calls by joining one of three base
 * server addresses with a relative endpoint path. Each getter is static and stateless and returns
 * base plus path with no separator added. This works because every base ends in a slash and no
 * path starts with one. DJ_APP_SERVER_URL, PT_APP_SERVER_URL and ZC_APP_SERVER_URL each serve
 * their own group of getters. The base a getter uses, not the constant's name or path prefix,
 * decides which server is called. welcomevideo is the only public constant and is already a
 * complete address.
 */
package com.vellalor.client.tools;

public class URLManager_o {
	/**
	 * Base for the invoice, saved-driver, account, notification, voucher and several order
	 * getters. For example, getLogin returns this base followed by
	 * androidcustomers/account_verify/v1.
	 */
	private static final String DJ_APP_SERVER_URL = "https://dj-server.example/";
	/**
	 * Base for every getter named with Pt or PT, plus getTypeVouchers and getMyvoucherspt.
	 */
	private static final String PT_APP_SERVER_URL = "https://pt-server.example/";
	/**
	 * Base for every getZC getter. The paths joined to it include androidcustomers and customersv1
	 * ones, so a path prefix does not identify the server.
	 */
	private static final String ZC_APP_SERVER_URL = "https://zc-server.example/";


	/**
	 * Same path as ptchargefororder, but getZCcharge_for_order joins it to the ZC base while
	 * getPTCharge_for_order joins the copy to the PT base. getCharge_for_order instead uses
	 * chargefororder, a customersv2 path.
	 */
	private static final String zccharge_for_order = "customersv1/charge_for_order";			//支付宝获取签名
	private static final String account="customersv2/account";								//登出
	private static final String login = "androidcustomers/account_verify/v1";				//登陆
	private static final String get_slides = "customersv1/get_slides";						//客户app首页轮播			
	/**
	 * Read only by getPtprice on the PT base. getDJprice and getDaijiaprice use get_djprice and
	 * getdjprice, two different customersv1 paths on the DJ base.
	 */
	private static final String getprice = "androidcustomers/get_price_new";  				//获取顺风车价格
	private static final String order_oneclick = "customersv2/order_oneclick/v3"; 				//订顺风车
	/**
	 * Route-lines path under customersv2, used by getPTget_route_lines. get_route_lines below is
	 * the customersv1 path used by getZCroutelines.
	 */
	private static final String route_lines = "customersv2/get_route_lines";				//get round lines
	private static final String city_order = "customersv2/city_order";						//order city car
	private static final String getinviteinfo = "androidcustomers/get_invite_info";
	private static final String feedback = "androidcustomers/feedback";						//意见反馈
	private static final String getnotifications = "androidcustomers/get_notifications";
	private static final String getcharge = "customersv1/charge";							//支付宝充值
	/**
	 * The first segment equals the knight_orders node name in TelteriaController, just as
	 * zccancelorder and djcancel_order begin with car_orders and orders.
	 */
	private static final String ptcancel_order = "knight_orders/customer_cancel_order";	
	private static final String my_carorder = "androidcustomers/my_carorder";				//获取顺风车订单列表
	private static final String ptbalancepayorder = "androidcustomers/balance_pay_order";	//余额支付
	private static final String customer_invoice = "customersv2/customer_invoice";	//请求发票
	private static final String get_customer_invoice = "customersv2/get_customer_invoice";	
	private static final String customer_sign_invoice = "customersv2/customer_sign_invoice";
	/**
	 * Used by getZCcustomercancelorder, which is a separate cancel endpoint from the car_orders
	 * one returned by getZCcancel_order.
	 */
	private static final String customer_cancel_order = "customersv1/customer_cancel_order";//取消专车订单
	private static final String getnotificationsid = "customersv2/get_notifications_id";	
	private static final String fresh_customer_info = "customersv2/fresh_customer_info";	//刷新用户信息
	/**
	 * Despite the androidcustomers prefix, getZCorder_now joins this to the ZC base.
	 * get_order_now1 reaches the same base through getZCorder_now1.
	 */
	private static final String get_order_now="androidcustomers/get_order_now";					//订搭车接口
	private static final String get_order_now1="customersv1/get_order_now";							//订代驾接口
	private static final String get_order_by_id ="customersv1/get_order_by_id";											 //获取订单信息
	private static final String ordercomment="androidcustomers/comment/v1";							  					//评论司机
	private static final String getdjprice = "customersv1/get_price/v1";					//获取代驾价格
	private static final String getmyvouchers = "customersv1/get_my_vouchers";			//获取未使用折扣券信息
	private static final String getmyvouchersused = "customersv1/get_my_vouchers_used";	//获取已使用折扣券信息
	private static final String balancepayorder = "customersv1/balance_pay_order";				//余额支付
	private static final String chargefororder = "customersv2/charge_for_order";				//支付宝支付代驾费用
	private static final String get_comments = "androidcustomers/get_comments";		//获取评论信息
	private static final String get_driver_by_id = "customersv2/get_driver_by_id";		 		//根据id获取司机信息
	private static final String ptxdorders="androidcustomers/order_new";
	private static final String get_pay_info="customersv1/get_pay_info";
	private static final String charge_for_car_order1="customersv1/charge_for_car_order";
	private static final String getTypeVouchers="customersv1/get_my_vouchers_pay";
	private static final String get_car_price="androidcustomers/get_car_price";							  //获取车型价格
	private static final String get_branchs_phone="androidcustomers/get_branchs_phone";							  //获取城市电话
	private static final String get_djprice="customersv1/get_price_for_app";
	/**
	 * Public and not built from any base constant, so changing a base leaves this address as it
	 * is.
	 */
	public static final String welcomevideo="https://zc-server.example/welcome/video";								  //welcome video

	private static final String keep_driver="customersv2/keep_driver";						//添加保存司机
	private static final String cancel_keep_driver="customersv2/cancel_keep_driver";    		//删除保存的司机
	private static final String get_keep_driver="customersv2/get_keep_driver";      			//获取保存的司机
	/**
	 * Joined to the ZC base by getZCroutelines, while the similarly named route_lines goes to the
	 * PT base.
	 */
	private static final String get_route_lines="customersv1/get_route_lines";              //get round lines
	private static final String order_car="androidcustomers/order_car";              //zhuangche
	private static final String ordercitycar="customersv1/order_car";              //order city car

	private static final String zccancelorder="car_orders/customer_cancel_order";//取消转车订单
	private static final String djcancel_order="orders/customer_cancel_order";//取消代驾订单
	private static final String balance_pay_car_order = "androidcustomers/balance_pay_car_order";          //zhuanche use balance
	/**
	 * There are two pairs of current and history paths. The _new pair feeds the PT getters
	 * getPtcurrent_orders and getPtOrderhistory, while getcurrentorders and getorderhistory feed
	 * the DJ getters getCurrentorders and getOrderhistory.
	 */
	private static final String get_current_orders="androidcustomers/get_current_orders_new";							  //获取当前订单
	private static final String getptorderhistory="androidcustomers/get_order_history_new";							  //获取历史订单
	private static final String getcurrentorders="androidcustomers/get_current_orders";							  //获取当前订单
	private static final String getorderhistory="customersv3/get_order_history";									  //获取历史订单
	/**
	 * Same path as check_order_status. getCheck_order_status sends this one to the DJ base and
	 * getPTCheck_order_status sends the copy to the PT base.
	 */
	private static final String checkorderstatus = "androidcustomers/check_order_status";  //获取szt订单状态
	private static final String ptchargefororder = "customersv1/charge_for_order";         //获取顺风车微信支付订单

	/**
	 * The create-list, create-order and difference paths come in two forms: charge_for ones under
	 * customersv1 and balance_pay ones under androidcustomers. Their getters join all six to the
	 * PT base.
	 */
	private static final String charge_for_create_list="customersv1/charge_for_create_list";//顺风车获取支付宝联合建单列表
	private static final String charge_for_create_order="customersv1/charge_for_create_order";//支付宝联合建单选择
	private static final String charge_for_difference="customersv1/charge_for_difference";//订单联合接单后金额差额
	private static final String balance_pay_create_list = "androidcustomers/balance_pay_create_list";       //ptcreatelist
	private static final String balance_pay_create_order = "androidcustomers/balance_pay_create_order";    //ptcreateorderli
	private static final String balance_pay_difference = "androidcustomers/balance_pay_difference";

	private static final String check_order_status = "androidcustomers/check_order_status";    //获取顺风车订单状态
	private static final String getpricebyorderid = "androidcustomers/get_price_by_order_id";

	private static final String customer_check_update="customersv2/customer_check_update";//检查app更新
	private static final String get_agreement="customersv2/get_agreement";						//查看注册协议和服务规则

	/**
	 * customersv1 path used by getZCbalance_paycity. It is distinct from the androidcustomers
	 * balance_pay_car_order path behind getZCbalance_pay.
	 */
	private static final String balancepaycityorder="customersv1/balance_pay_car_order";//zhuanche use balance
	public static String getCustomer_invoice() {			//索要发票
		// Concatenates at call time, giving DJ_APP_SERVER_URL followed by
		// customersv2/customer_invoice.
		return DJ_APP_SERVER_URL+customer_invoice;
	}
	public static String getCustomer_invoice_hist() {		//发票记录
		return DJ_APP_SERVER_URL+get_customer_invoice;
	}
	public static String getCustomer_sign_invoice() {		//修改发票状态
		return DJ_APP_SERVER_URL+customer_sign_invoice;
	}
	public static String getKeep_driver() {					//添加保存司机
		return DJ_APP_SERVER_URL+keep_driver;
	}
	public static String getCancel_keep_driver() {			//删除保存的司机

		return DJ_APP_SERVER_URL+cancel_keep_driver;
	}
	public static String get_keep_driver() {				//获取保存的司机

		return DJ_APP_SERVER_URL+get_keep_driver;
	}
	public static String get_driver_by_id() {				//根据id获取司机信息

		return DJ_APP_SERVER_URL+get_driver_by_id;
	}
	public static String customer_check_update() {			//检查app更新
		
		return DJ_APP_SERVER_URL+customer_check_update;
	}
	public static String get_agreement() {					//查看注册协议和服务规则

		return DJ_APP_SERVER_URL+get_agreement;
	}
	public static String getAccount() {					//登出接口
		
		return DJ_APP_SERVER_URL+account;
	}
	public static String getLogin() {				//登陆接口
		
		return DJ_APP_SERVER_URL+login;
	}
	public static String getNotificationsid() {					//获取新信息
		
		return DJ_APP_SERVER_URL+getnotificationsid;
	}
	public static String getbranchs_phone() {					//获客服电话
		
		return DJ_APP_SERVER_URL+get_branchs_phone;
	}
	public static String freshcustomerinfo() {					//刷新用户信息

		return DJ_APP_SERVER_URL+fresh_customer_info;
	}
	
	public static String getNotifications() {					//获取消息条数

		return DJ_APP_SERVER_URL+getnotifications;

	}
	/**
	 * Returns the get_price_for_app path, while getDaijiaprice below returns the customersv1
	 * get_price/v1 path on the same base.
	 */
	public static String getDJprice() {					//获代驾价格

		return DJ_APP_SERVER_URL+get_djprice;

	}
	public static String getDaijiaprice() {					//获取代驾价格

		return DJ_APP_SERVER_URL+getdjprice;

	}

	public static String getCharge() {					//代驾充值
		return DJ_APP_SERVER_URL+getcharge;

	}
	/**
	 * Shares its name with the getTypeVouchers field, which Java allows because fields and methods
	 * are looked up separately. It uses the PT base, unlike getMyvouchers and getMyvoucherspt.
	 */
	public static String getTypeVouchers() {					//获取优惠券信息
		return PT_APP_SERVER_URL+getTypeVouchers;

	}
	public static String getMyvouchers() {					//获取优惠券信息
		return DJ_APP_SERVER_URL+getmyvouchers;

	}
	public static String getMyvouchersused() {					//获取优惠券信息
		return DJ_APP_SERVER_URL+getmyvouchersused;

	}
	public static String getOrderhistory() {				//获取代驾历史订单
		return DJ_APP_SERVER_URL+getorderhistory;

	}
	public static String getOrdercomment() {			//评论司机api
		return DJ_APP_SERVER_URL+ordercomment;

	}
	public static String getFeedback() {				//提交意见F
		return DJ_APP_SERVER_URL+feedback;

	}
	public static String getInviteinfo() {				//邀请码对应的短信内容
		return DJ_APP_SERVER_URL+getinviteinfo;

	}

	public static String getDrivercomments() {			//获取司机评论列表
		return DJ_APP_SERVER_URL+get_comments;

	}
	/**
	 * DJ-base current orders. The _new variant with the same purpose is returned by
	 * getPtcurrent_orders on the PT base.
	 */
	public static String getCurrentorders() {			//获取代驾当前订单
		return DJ_APP_SERVER_URL+getcurrentorders;

	}
	public static String getBalancepayorder() {			//余额支付代驾费用
		return DJ_APP_SERVER_URL+balancepayorder;

	}
	public static String getCharge_for_order() {			//支付宝支付代驾费用
		return DJ_APP_SERVER_URL+chargefororder;

	}
	/**
	 * Returns the orders-node cancel path on the DJ base, not the customersv1
	 * customer_cancel_order path.
	 */
	public static String getCancel_order() {			//取消代驾订单
		return DJ_APP_SERVER_URL+djcancel_order;

	}
	/**
	 * Uses checkorderstatus, whose text equals check_order_status, so only the base separates this
	 * from getPTCheck_order_status.
	 */
	public static String getCheck_order_status() {			//查询代驾后台订单状态
		return DJ_APP_SERVER_URL+checkorderstatus;

	}
	public static String getSlides() {
		return DJ_APP_SERVER_URL+get_slides;

	}
	public static String getOrder_by_id() {		//根据订单id获取代驾订单
		return DJ_APP_SERVER_URL+get_order_by_id;

	}
	public static String getOrder_oneclick() {			//订单司机/代驾API
		return DJ_APP_SERVER_URL+order_oneclick;

	}
	
	/**
	 * Uses the _new history path, not getorderhistory, which only getOrderhistory reads.
	 */
	public static String getPtOrderhistory() {			//获取顺风车刀劈斩订单
		return PT_APP_SERVER_URL+getptorderhistory;

	}
	public static String getPtprice() {			//获取顺风车刀劈斩价格
		return PT_APP_SERVER_URL+getprice;

	}
	public static String getPtcurrent_orders() {			//获取顺风车刀劈斩当前订单
		return PT_APP_SERVER_URL+get_current_orders;

	}
	public static String getPtXiadanorder() {			//提交顺风车订单
		return PT_APP_SERVER_URL+ptxdorders;

	}
	//简便接口
	public static String getPtbalance_pay_create_order() {
		return PT_APP_SERVER_URL+balance_pay_create_order;
	}
	public static String getPtcharge_for_create_order() {
		return PT_APP_SERVER_URL+charge_for_create_order;
	}
	public static String getPtcharge_for_create_list() {
		return PT_APP_SERVER_URL+charge_for_create_list;
	}
	public static String getPtbalance_pay_create_list() {
		return PT_APP_SERVER_URL+balance_pay_create_list;
	}
	public static String getPTCheck_order_status() {			//查询顺风车后台订单状态
		return PT_APP_SERVER_URL+check_order_status;

	}
	public static String getPTcancel_order() {			//取消顺风车刀劈斩订单
		return PT_APP_SERVER_URL+ptcancel_order;

	}
	public static String getPTBalancepayorder() {			//余额支付顺风车刀劈斩订单
		return PT_APP_SERVER_URL+ptbalancepayorder;

	}
	public static String getPTbalance_pay_difference() {
		return PT_APP_SERVER_URL+balance_pay_difference;

	}
	public static String getPTCharge_for_order() {			//支付宝支付顺风车刀劈斩订单
		return PT_APP_SERVER_URL+ptchargefororder;

	}
	public static String getPTcharge_for_difference() {
		return PT_APP_SERVER_URL+charge_for_difference;
	}
	public static String getPTpricebyorderid() {			//合单顺风车刀劈斩订单的价钱
		return PT_APP_SERVER_URL+getpricebyorderid;

	}
	public static String getZCorder_car() {
		// An androidcustomers path joined to the ZC base. getZCordercitycar sends the customersv1
		// order_car path to the same server.
		return ZC_APP_SERVER_URL+order_car;

	}
	
	public static String getZCcancel_order() {
		return ZC_APP_SERVER_URL+zccancelorder;

	}
	public static String getZCcharge_for_order() {
		return ZC_APP_SERVER_URL+zccharge_for_order;

	}
	public static String getZCbalance_pay() {
		return ZC_APP_SERVER_URL+balance_pay_car_order;
	}
	public static String getZCcar_price() {
		return ZC_APP_SERVER_URL+get_car_price;
	}
	/**
	 * getZCorder_now1 below uses get_order_now1, a customersv1 path on the same base.
	 */
	public static String getZCorder_now() {
		return ZC_APP_SERVER_URL+get_order_now;
	}
	public static String getZCcarorder() {
		return ZC_APP_SERVER_URL+my_carorder;
	}

	public static String getZCroutelines() {
		return ZC_APP_SERVER_URL+get_route_lines;
	}

	public static String getZCordercitycar() {
		return ZC_APP_SERVER_URL+ordercitycar;

	}
	public static String getZCcustomercancelorder() {
		return ZC_APP_SERVER_URL+customer_cancel_order;

	}
	public static String getZCorder_now1() {
		return ZC_APP_SERVER_URL+get_order_now1;
	}

	public static String getZCpayinfo() {
		return ZC_APP_SERVER_URL+get_pay_info;
	}
	public static String getZCchargeforcarorder() {
		return ZC_APP_SERVER_URL+charge_for_car_order1;//获取微信签名
	}
	public static String getZCbalance_paycity() {
		return ZC_APP_SERVER_URL+balancepaycityorder;//余额支付
	}

	public static String getPTget_route_lines() {
		return PT_APP_SERVER_URL+route_lines;
	}

	public static String getPTcity_order() {
		return PT_APP_SERVER_URL+city_order;

	}
	public static String getMyvoucherspt() {
		// The path is written inline rather than held in a constant. It is the customersv2 voucher
		// path, whereas getMyvouchers sends the customersv1 one to the DJ base.
		return PT_APP_SERVER_URL+"customersv2/get_my_vouchers";

	}
	
	public static String getPTcity_car() {
		// Also inline. This and getMyvoucherspt are the only getters whose paths do not come from
		// the constants above.
		return PT_APP_SERVER_URL+"customersv2/get_knight_car";

	}
}
