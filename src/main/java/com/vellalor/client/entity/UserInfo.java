/*
 * Holds a customer's profile and app settings as text: type and billing models, default location,
 * menu and payment switches, limits such as search radius and appointment time, and a set of
 * fields whose names end in X. Several getters substitute a default for a missing value, and they
 * differ. Some map only null, others also empty text and the four-character text "null". Some
 * store the default back in the field, others only return it. Setters store their argument
 * unchanged, so a value read back can differ from the one set, and getters without a default
 * return null for anything never set.
 */
package com.vellalor.client.entity;

public class UserInfo {
   

	private String customer_invoice_model;
    private String customer_type_id;//司机注册:0  , 商户或客户:1
    // 时间计费:0,距离计费:1
    private String time_model;
    private String distance_model;
    private String driver_type;
    
	/**
	 * Held as raw text; nothing in this class reads or interprets it.
	 */
	private String result;
    private String customer_id;
     private String default_lat;
     private String default_lng;
     private String default_address;
     private String title; //城市名称
     private String emergency;
     private String new_version_released;
     private String has_uncomment_order;
     private String is_vip;
     private String has_invite_menu;//客户是否有邀请有奖的菜单，有则显示该栏目
     private String credit;// 用户积分
     private String invoice_total;// 允许开具发票的总额
     private String max_appointment_time;// 允许预约最大时间（小时）
     private String search_radius;// 获取周边司机的半径
     private String  wechat_pay;//是否开启微信支付，1是开启，其它未开启
     private String  alipay;//是否开启支付宝支付，1是开启，其它未开启
     private String  unionpay;//只对企业版有效,表示是否开启银联支付，1是开启，其它未开启
     private String mini_charge;//1 表示起步价 ;2 为公里费用,默认为1
     /**
      * These X fields share names with the fields above but are stored and read separately; no
      * method copies between a field and its X twin.
      */
     private String default_latX;
     private String default_lngX;
     private String default_addressX;
     private String emergencyX; 
     private String has_uncomment_orderX;

	private String search_name;
	private String version_number;

	/**
	 * Null becomes "" only in the return value; the field keeps null and empty text passes
	 * through.
	 */
	public String getVersion_number() {
		return version_number == null ? "" : version_number;
	}

	public void setVersion_number(String version_number) {
		this.version_number = version_number;
	}

	public String getSearch_name() {
		return search_name == null ? "" :search_name;
	}

	public void setSearch_name(String search_name) {
		this.search_name = search_name;
	}

	/**
	 * "0" is returned for null but not stored; an empty value set through the setter comes back
	 * empty.
	 */
	public String getInvoice_total() {
		return invoice_total == null ? "0" : invoice_total;
	}

	public void setInvoice_total(String invoice_total) {
		this.invoice_total = invoice_total;
	}

	/**
	 * On a null read "0" is written into the field, so the stored state matches what was returned;
	 * empty text is not replaced, unlike getDriver_type.
	 */
	public String getTime_model() {
    	if(time_model==null)
    		 time_model="0";
		return time_model;
	}
	public void setTime_model(String time_model) {
		this.time_model = time_model;
	}
	/**
	 * Same stored null-to-"0" default as getTime_model.
	 */
	public String getDistance_model() {
		if(distance_model==null)
			 distance_model="0";
			return distance_model;
	}
	public void setDistance_model(String distance_model) {
		this.distance_model = distance_model;
	}
	public String getCustomer_type_id() {
		return customer_type_id;
	}
	public void setCustomer_type_id(String customer_type_id) {
		this.customer_type_id = customer_type_id;
	}
	/**
	 * Null, empty and the text "null" are all replaced by a stored "0"; e.g. after
	 * setDriver_type("null"), this returns "0" and the field holds "0".
	 */
	public String getDriver_type() {
    	if(driver_type==null||driver_type.equals("")||driver_type.equals("null"))
    		driver_type = "0";
		return driver_type;
	}
	public void setDriver_type(String driver_type) {
		this.driver_type = driver_type;
	}
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
	public String getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public String getDefault_lat() {
		return default_lat;
	}
	public void setDefault_lat(String default_lat) {
		this.default_lat = default_lat;
	}
	public String getDefault_lng() {
		return default_lng;
	}
	public void setDefault_lng(String default_lng) {
		this.default_lng = default_lng;
	}
	public String getDefault_address() {
		return default_address;
	}
	public void setDefault_address(String default_address) {
		this.default_address = default_address;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getEmergency() {
		return emergency;
	}
	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}
	public String getNew_version_released() {
		return new_version_released;
	}
	public void setNew_version_released(String new_version_released) {
		this.new_version_released = new_version_released;
	}
	public String getHas_uncomment_order() {
		return has_uncomment_order;
	}
	public void setHas_uncomment_order(String has_uncomment_order) {
		this.has_uncomment_order = has_uncomment_order;
	}
	public String getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}
	/**
	 * Same three-way check and stored "0" as getDriver_type, so a missing value reads as the menu
	 * being absent.
	 */
	public String getHas_invite_menu() {
    	if(has_invite_menu==null||has_invite_menu.equals("")||has_invite_menu.equals("null"))
    		has_invite_menu = "0";
		return has_invite_menu;
	}
	public void setHas_invite_menu(String has_invite_menu) {
		this.has_invite_menu = has_invite_menu;
	}
	/**
	 * Same repair as getDriver_type; a missing credit value reads as "0".
	 */
	public String getCredit() {
    	if(credit==null||credit.equals("")||credit.equals("null"))
    		credit = "0";
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	/**
	 * Same repair as getDriver_type, so a caller asking for nearby drivers gets radius "0" when
	 * none was supplied and must handle zero.
	 */
	public String getSearch_radius() {
    	if(search_radius==null||search_radius.equals("")||search_radius.equals("null"))
    		search_radius = "0";
    	return search_radius;
	}
	public void setSearch_radius(String search_radius) {
		this.search_radius = search_radius;
	}
	/**
	 * Null becomes "" without being stored; compared against "1", it reads as off.
	 */
	public String getWechat_pay() {
		return wechat_pay == null ? "" : wechat_pay;
	}
	public void setWechat_pay(String wechat_pay) {
		this.wechat_pay = wechat_pay;
	}
	public String getAlipay() {
		return alipay == null ? "" :alipay;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	/**
	 * Unlike the two payment getters above, returns null when unset, so a caller must guard before
	 * calling equals on the result.
	 */
	public String getUnionpay() {
		return unionpay;
	}
	public void setUnionpay(String unionpay) {
		this.unionpay = unionpay;
	}
	public String getMini_charge() {
		return mini_charge;
	}
	public void setMini_charge(String mini_charge) {
		this.mini_charge = mini_charge;
	}
	public String getDefault_latX() {
		return default_latX;
	}
	public void setDefault_latX(String default_latX) {
		this.default_latX = default_latX;
	}
	public String getDefault_lngX() {
		return default_lngX;
	}
	public void setDefault_lngX(String default_lngX) {
		this.default_lngX = default_lngX;
	}
	public String getDefault_addressX() {
		return default_addressX;
	}
	public void setDefault_addressX(String default_addressX) {
		this.default_addressX = default_addressX;
	}
	public String getEmergencyX() {
		return emergencyX;
	}
	public void setEmergencyX(String emergencyX) {
		this.emergencyX = emergencyX;
	}
	public String getHas_uncomment_orderX() {
		return has_uncomment_orderX;
	}
	public void setHas_uncomment_orderX(String has_uncomment_orderX) {
		this.has_uncomment_orderX = has_uncomment_orderX;
	}
	/**
	 * "0" only for null and not stored; empty text is returned as is.
	 */
	public String getCustomer_invoice_model() {
		return customer_invoice_model == null ? "0" : customer_invoice_model;
	}
	public void setCustomer_invoice_model(String customer_invoice_model) {
		this.customer_invoice_model = customer_invoice_model;
	}
	/**
	 * "60" only for null and not stored; an empty string set through the setter comes back empty,
	 * so a caller parsing the number must handle that case too.
	 */
	public String getMax_appointment_time() {
		return max_appointment_time == null ? "60" : max_appointment_time;
	}
	public void setMax_appointment_time(String max_appointment_time) {
		this.max_appointment_time = max_appointment_time;
	}
	

}
