/*
 * Holds one pricing record as text: many of the same pricing names as PriceList, plus identifiers,
 * commission values, a charge range, timing fields and order flags. Every field starts as null,
 * and every getter returns the stored value unchanged, so anything never set reads back as null.
 * That includes price, basic_weight and free_waiting_time, which PriceList's getters would turn
 * into "0". No method reads one field to compute another; the class only carries values from
 * whatever fills it to whatever reads it, and callers parse numbers and handle null or empty
 * themselves.
 */
package com.vellalor.client.entity;

public class Route_Price {
	/**
	 * Held as text, so a caller testing which pricing applies must compare strings, and an unset
	 * value is null rather than either choice.
	 */
	private String price_type;		//1.快车routePrice 2.固定价格
    private String car_route_line_id;//线路ID
    /**
     * The three commission fields are independent text values; this class does not parse them or
     * relate them to each other or to any charge.
     */
    private String commission_rate_basic;//基础返佣比例
    private String commission_rate_extra;//超里程（包含等待）返佣比例
    private String commission_charge;//额外返佣
    private String id; 
	/**
	 * Kept separately from is_current_price; nothing here keeps the two consistent.
	 */
	private String is_current_price_id;
	private String branch_id;
	private String is_share_order; 
	private String is_current_price;
	private String name;						
	private String basic_charge;				// 起步费
	private String free_waiting_time;			// 免费等待时间
	private String unit_time_out_of_basic;		// 每多少公里收超里程费
	private String knight_type;					// 专送
	private String basic_distance;				// 基础公里数
	private String period;						// 时段
    private String price;  						// 固定价格用的
    private String   basic_weight; 		   // 基础重量 
    private String unit_weight_out_of_basic; //这个单位是多少公斤
    private String unit_price_weight_out_of_basic;//超出基础重量的单价
    private String unit_distance_out_of_basic;  //多少公里算一次
    private String unit_price_out_of_basic  ;	//超出基础公里数 单价	
    private String unit_price_waiting;
   
    /**
     * Both ends of this range are stored independently of each other and of basic_charge; the
     * class does not compare them.
     */
    private String  basic_charge_from;
    private String  basic_charge_to;
    /**
     * Kept as raw text, not parsed into a date or time.
     */
    private String created_at;
    private String user_id;
    /**
     * A text flag, so a check on it must compare strings and allow for null.
     */
    private String deleted;
   
    
    /**
     * Stored as given; can_correct_down_min is not tied to this value by any code here.
     */
    private String correct_time;// 高峰期 (英文)
    private String can_correct_down_min;// (中文)高峰期类型的mini
    private String is_generation_order; //是否是代下单的，跑腿专属
    private String is_inviter_order ;//是否是邀请的人下单，快车专属，当邀请的人里面有注册的司机 ，然后被邀请的客户叫车时，这里返回1
    public String getIs_current_price() {
		return is_current_price;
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
	 * Returns null when unset, whereas PriceList.getPrice returns "0", so code that copies between
	 * the two must not assume the same default.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * No "0" default here, unlike PriceList.getBasic_weight; unset means null.
	 */
	public String getBasic_weight() {
		return basic_weight;
	}

	public void setBasic_weight(String basic_weight) {
		this.basic_weight = basic_weight;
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

	public String getIs_share_order() {
		return is_share_order;
	}

	public void setIs_share_order(String is_share_order) {
		this.is_share_order = is_share_order;
	}

	public String getIs_current_price_id() {
		return is_current_price_id;
	}

	public void setIs_current_price_id(String is_current_price_id) {
		this.is_current_price_id = is_current_price_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBasic_charge() {
		return basic_charge;
	}

	public void setBasic_charge(String basic_charge) {
		this.basic_charge = basic_charge;
	}

	public String getBasic_charge_from() {
		return basic_charge_from;
	}

	public void setBasic_charge_from(String basic_charge_from) {
		this.basic_charge_from = basic_charge_from;
	}

	public String getBasic_charge_to() {
		return basic_charge_to;
	}

	public void setBasic_charge_to(String basic_charge_to) {
		this.basic_charge_to = basic_charge_to;
	}

	public String getBasic_distance() {
		return basic_distance;
	}

	public void setBasic_distance(String basic_distance) {
		this.basic_distance = basic_distance;
	}

	public String getUnit_distance_out_of_basic() {
		return unit_distance_out_of_basic;
	}

	public void setUnit_distance_out_of_basic(String unit_distance_out_of_basic) {
		this.unit_distance_out_of_basic = unit_distance_out_of_basic;
	}

	public String getUnit_price_out_of_basic() {
		return unit_price_out_of_basic;
	}

	public void setUnit_price_out_of_basic(String unit_price_out_of_basic) {
		this.unit_price_out_of_basic = unit_price_out_of_basic;
	}

	/**
	 * Returns null when unset; PriceList's getter of the same name would give "0".
	 */
	public String getUnit_price_waiting() {
		return unit_price_waiting;
	}

	public void setUnit_price_waiting(String unit_price_waiting) {
		this.unit_price_waiting = unit_price_waiting;
	}

	/**
	 * Null is passed through, so a caller adding waiting time must check for it first.
	 */
	public String getFree_waiting_time() {
		return free_waiting_time;
	}

	public void setFree_waiting_time(String free_waiting_time) {
		this.free_waiting_time = free_waiting_time;
	}

	/**
	 * Returned unchanged; a null or "0" value here reaches any caller that divides by it.
	 */
	public String getUnit_time_out_of_basic() {
		return unit_time_out_of_basic;
	}

	public void setUnit_time_out_of_basic(String unit_time_out_of_basic) {
		this.unit_time_out_of_basic = unit_time_out_of_basic;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getCommission_rate_basic() {
		return commission_rate_basic;
	}

	public void setCommission_rate_basic(String commission_rate_basic) {
		this.commission_rate_basic = commission_rate_basic;
	}

	public String getCommission_rate_extra() {
		return commission_rate_extra;
	}

	public void setCommission_rate_extra(String commission_rate_extra) {
		this.commission_rate_extra = commission_rate_extra;
	}

	public String getCommission_charge() {
		return commission_charge;
	}

	public void setCommission_charge(String commission_charge) {
		this.commission_charge = commission_charge;
	}

	public String getCorrect_time() {
		return correct_time;
	}

	public void setCorrect_time(String correct_time) {
		this.correct_time = correct_time;
	}

	public String getCan_correct_down_min() {
		return can_correct_down_min;
	}

	public void setCan_correct_down_min(String can_correct_down_min) {
		this.can_correct_down_min = can_correct_down_min;
	}

	public String getIs_generation_order() {
		return is_generation_order;
	}

	public void setIs_generation_order(String is_generation_order) {
		this.is_generation_order = is_generation_order;
	}

	/**
	 * A text flag like the other order flags; null when the record carried no value.
	 */
	public String getIs_inviter_order() {
		return is_inviter_order;
	}

	public void setIs_inviter_order(String is_inviter_order) {
		this.is_inviter_order = is_inviter_order;
	}

	public String getCar_route_line_id() {
		return car_route_line_id;
	}

	public void setCar_route_line_id(String car_route_line_id) {
		this.car_route_line_id = car_route_line_id;
	}

	/**
	 * Plain accessor; the value's meaning comes from the comment on the field, and nothing here
	 * checks it against the two listed cases.
	 */
	public String getPrice_type() {
		return price_type;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}


}
