/*
 * Holds one price scheme as text fields that callers read through getters and fill through
 * setters. Fields start as "" or "0" rather than null, except price, which has no initializer.
 * Several getters repair a missing value on read: they replace it with "0" and store that back, so
 * reading can change the object. The getters differ in what counts as missing (null only, or null
 * or empty) and in whether the default is kept. Setters store their argument unchanged, including
 * null, so every default depends on a getter.
 */
package com.vellalor.client.entity;

public class PriceList {


	/**
	 * These fields start as "", so a getter with no defaulting still returns non-null text until a
	 * setter stores null.
	 */
	private String is_current_price="";		
    private String unit_price_out_of_basic = "";	 
	private String basic_distance = "";		 
	private String unit_price_waiting = "";		 
	private String unit_distance_out_of_basic = "";
	private String order_created_at = "";			
	private String basic_charge = "";				// 起步费
	private String free_waiting_time = "";			// 免费等待时间
	private String unit_time_out_of_basic = "";		// 每多少公里收超里程费
	private String is_time_order = "";				//是否按时长计费
	private String unit_out_of_basic_time = "";		//超时价格按几分钟计算
	private String unit_price_basic_time = "";		//超过基本时长的单价
	private String knight_type = "";				// 专送
	private String period = "";						//时段
    /**
     * Left null at construction; the first getPrice call turns it into "0".
     */
    private String price;						//固定价格
    /**
     * From here down the fields start at "0" rather than "", so a new object reads as zero for
     * these amounts without any setter call.
     */
    private String basic_weight = "0"; 		//基础重量
	private String unit_price_distance_out_of_basic = "0";//超里程的单价
    private String unit_weight_out_of_basic = "0";	//超重的单位是多少公斤
	private String unit_price_weight_out_of_basic = "0";//超重的单价
    private String basic_time = "0";				//基础时间
	private String unit_price_time_out_of_basic = "0";//超时间的单价
    private String is_share_order = "0"; //1 是拼车

	public String getIs_share_order() {
		return is_share_order;
	}

	public void setIs_share_order(String is_share_order) {
		this.is_share_order = is_share_order;
	}

	/**
	 * Maps null to "" without storing it, unlike the weight and time getters, which write their
	 * default back into the field.
	 */
	public String getIs_time_order() {
		return is_time_order == null ? "" : is_time_order;
	}

	public void setIs_time_order(String is_time_order) {
		this.is_time_order = is_time_order;
	}

	public String getUnit_out_of_basic_time() {
		return unit_out_of_basic_time;
	}

	public void setUnit_out_of_basic_time(String unit_out_of_basic_time) {
		this.unit_out_of_basic_time = unit_out_of_basic_time;
	}

	public String getUnit_price_basic_time() {
		return unit_price_basic_time;
	}

	public void setUnit_price_basic_time(String unit_price_basic_time) {
		this.unit_price_basic_time = unit_price_basic_time;
	}
	/**
	 * Same read-only null-to-"" mapping as getIs_time_order.
	 */
	public String getIs_current_price() {
		return is_current_price == null ? "" :is_current_price;
	}

	public void setIs_current_price(String is_current_price) {
		this.is_current_price = is_current_price;
	}
	public String getKnight_type() {
		return knight_type;
	}
	public void setKnight_type(String knight_type) {
		this.knight_type = knight_type;
	}
	
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	/**
	 * Null or empty becomes "0" and is stored, so the getter changes state; e.g. after
	 * setBasic_weight(""), this returns "0" and the field now holds "0".
	 */
	public String getBasic_weight() {
		if (basic_weight == null || basic_weight.equals(""))
			basic_weight = "0";
		return basic_weight;
	}

	public void setBasic_weight(String basic_weight) {
		this.basic_weight = basic_weight;
	}

	public String getUnit_price_distance_out_of_basic() {
		return unit_price_distance_out_of_basic;
	}

	public void setUnit_price_distance_out_of_basic(String unit_price_distance_out_of_basic) {
		this.unit_price_distance_out_of_basic = unit_price_distance_out_of_basic;
	}

	public String getUnit_weight_out_of_basic() {
		return unit_weight_out_of_basic;
	}

	public void setUnit_weight_out_of_basic(String unit_weight_out_of_basic) {
		this.unit_weight_out_of_basic = unit_weight_out_of_basic;
	}

	public String getUnit_price_weight_out_of_basic() {
		return unit_price_weight_out_of_basic;
	}

	public void setUnit_price_weight_out_of_basic(String unit_price_weight_out_of_basic) {
		this.unit_price_weight_out_of_basic = unit_price_weight_out_of_basic;
	}

	/**
	 * Same null-or-empty repair to a stored "0" as getBasic_weight.
	 */
	public String getBasic_time() {
		if (basic_time == null || basic_time.equals(""))
			basic_time = "0";
		return basic_time;
	}

	public void setBasic_time(String basic_time) {
		this.basic_time = basic_time;
	}

	public String getUnit_price_time_out_of_basic() {
		return unit_price_time_out_of_basic;
	}

	public void setUnit_price_time_out_of_basic(String unit_price_time_out_of_basic) {
		this.unit_price_time_out_of_basic = unit_price_time_out_of_basic;
	}

	/**
	 * Only null becomes "0", and it is stored; an empty string passed to setPrice comes back
	 * empty, unlike the other defaulting getters.
	 */
	public String getPrice() {
    	if(price==null){
    		price = "0";
    	}
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUnit_price_out_of_basic() {
		return unit_price_out_of_basic;
	}
	public void setUnit_price_out_of_basic(String unit_price_out_of_basic) {
		this.unit_price_out_of_basic = unit_price_out_of_basic;
	}
	public String getBasic_distance() {
		return basic_distance;
	}
	public void setBasic_distance(String basic_distance) {
		this.basic_distance = basic_distance;
	}
	/**
	 * A fresh object holds "" here, so the first read stores and returns "0".
	 */
	public String getUnit_price_waiting() {
		if(unit_price_waiting==null||unit_price_waiting.equals(""))
			unit_price_waiting="0";
		return unit_price_waiting;
	}
	public void setUnit_price_waiting(String unit_price_waiting) {
		this.unit_price_waiting = unit_price_waiting;
	}
	public String getUnit_distance_out_of_basic() {
		return unit_distance_out_of_basic;
	}
	public void setUnit_distance_out_of_basic(String unit_distance_out_of_basic) {
		this.unit_distance_out_of_basic = unit_distance_out_of_basic;
	}
	public String getOrder_created_at() {
		return order_created_at;
	}
	public void setOrder_created_at(String order_created_at) {
		this.order_created_at = order_created_at;
	}
	public String getBasic_charge() {
		return basic_charge;
	}
	public void setBasic_charge(String basic_charge) {
		this.basic_charge = basic_charge;
	}
	/**
	 * Null or empty becomes a stored "0", so a new object's "" default is replaced on first read.
	 */
	public String getFree_waiting_time() {
		if(free_waiting_time==null||free_waiting_time.equals(""))
			free_waiting_time = "0";
			
			
		return free_waiting_time;
	}
	public void setFree_waiting_time(String free_waiting_time) {
		this.free_waiting_time = free_waiting_time;
	}
	/**
	 * Same repair as getFree_waiting_time; a caller dividing by this value can still get "0" back
	 * and must handle zero.
	 */
	public String getUnit_time_out_of_basic() {
		if(unit_time_out_of_basic==null||unit_time_out_of_basic.equals("")){
    		unit_time_out_of_basic = "0";
    	}
		return unit_time_out_of_basic;
	}
	public void setUnit_time_out_of_basic(String unit_time_out_of_basic) {
		this.unit_time_out_of_basic = unit_time_out_of_basic;
	}
}
