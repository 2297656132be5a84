/*
 * Holds the data of a single order as strings, covering customer, driver, chauffeur, courier,
 * goods, charge and payment details, with a getter and setter for most fields. It is Serializable,
 * so instances can be passed through Java serialization. Many getters replace a missing or
 * unusable value with a default such as "0", "" or "1". Some of these write the default back into
 * the field, so reading a field can change it. Others return the default and leave the field as it
 * was. The id/order_id and price/order_price pairs are kept equal by their setters. Coordinate
 * strings are turned into LatLonPoint objects, and each driver coordinate getter falls back to a
 * second field when its own value is "0".
 */
package com.vellalor.client.entity;

import com.amap.api.services.core.LatLonPoint;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.TimeUtils;

import java.io.Serializable;

/**预约乘车，城际预约，都要用到*/
public class OrderInfo implements Serializable{
	
	/**
	 * Builds a LatLonPoint from customer_latitude and customer_longitude. It returns null when
	 * either string is null, empty or exactly "0". For example, "31.2"/"121.5" gives a point,
	 * while "0"/"121.5" gives null. The test compares text, so "0.0" passes and gives a point at
	 * zero. Text that Double.parseDouble cannot read makes the call throw NumberFormatException.
	 */
	public LatLonPoint getCustomerPoint(){
		LatLonPoint latlng = null;
		if( customer_latitude != null && !customer_latitude.equals("")
				&& !customer_latitude.equals("0")
				&& customer_longitude != null && !customer_longitude.equals("")
				&& !customer_longitude.equals("0") ){
			latlng = new LatLonPoint(Double.parseDouble(customer_latitude),Double.parseDouble(customer_longitude) );
		}
		return latlng;
	}
	
	/**
	 * Same rule as getCustomerPoint, applied to end_lat and end_lng. Both fields start as "0", so
	 * a new order returns null here until both are set to something else.
	 */
	public LatLonPoint getEndPoint(){
		LatLonPoint latlng = null;
		if( end_lat != null && !end_lat.equals("")
				&& !end_lat.equals("0")
				&& end_lng != null && !end_lng.equals("")
				&& !end_lng.equals("0") ){
			latlng = new LatLonPoint(Double.parseDouble(end_lat),Double.parseDouble(end_lng) );
		}
		return latlng;
	}
	
	/**
	 * The guard looks at reciever_lat alone. It rejects null, empty, the literal text "null" and
	 * "0". When the guard passes, reciever_lng goes to Double.parseDouble as it stands, and text
	 * that method cannot read makes the call throw NumberFormatException.
	 */
	public LatLonPoint getRecieverPoint(){
		LatLonPoint lp = null;
		if( reciever_lat != null && 
				!reciever_lat.equals("") && !reciever_lat.equals("null") && !reciever_lat.equals("0")){
			lp = new LatLonPoint(Double.parseDouble(reciever_lat),Double.parseDouble(reciever_lng) );
		}
		return lp;
	}
	/**
	 * Same pattern as getRecieverPoint, using buy_lat for the guard and buy_lng parsed as it
	 * stands. Both fields start as "", so a new order returns null.
	 */
	public LatLonPoint getBuyPoint(){
		LatLonPoint lp = null;
		if( buy_lat != null && 
				!buy_lat.equals("") && !buy_lat.equals("null") && !buy_lat.equals("0")){
			lp = new LatLonPoint(Double.parseDouble(buy_lat),Double.parseDouble(buy_lng) );
		}
		return lp;
	}
	/**
	 * Same pattern as getRecieverPoint, applied to the sender coordinates. The guard tests
	 * sender_lat only.
	 */
	public LatLonPoint getSenderPoint(){
		LatLonPoint lp = null;
		if( sender_lat != null && 
				!sender_lat.equals("") && !sender_lat.equals("null") &&
				!sender_lat.equals("0")){
			lp = new LatLonPoint(Double.parseDouble(sender_lat),Double.parseDouble(sender_lng) );
		}
		return lp;
	}
	/**
	 * Same pattern as getRecieverPoint, applied to the list address coordinates. The guard tests
	 * list_address_lat only.
	 */
	public LatLonPoint getListPoint(){
		LatLonPoint lp = null;
		if( list_address_lat != null && 
				!list_address_lat.equals("") && !list_address_lat.equals("null") && !list_address_lat.equals("0")){
			lp = new LatLonPoint(Double.parseDouble(list_address_lat),Double.parseDouble(list_address_lng) );
		}
		return lp;
	}
	//0 or 1 : customer has sign the order
	private String customer_sign_order;
	/**
	 * A null value is replaced by "0" and stored, so this read also writes the field. An empty
	 * string is returned unchanged.
	 */
	public String getCustomer_sign_order(){
		if(customer_sign_order == null){
			customer_sign_order = "0";
		}
		return customer_sign_order;
	}
	
	public void setCustomer_sign_order(String customer_sign_order) {
		this.customer_sign_order = customer_sign_order;
	}


	//停车费
	private String parking_charge;
	/**
	 * A null value, or any text that FutileUtils.contentisNumer rejects, is overwritten with "0"
	 * in the field. The rejected text is therefore gone after the first read. The setter stores
	 * whatever it is given, so validation happens only here.
	 */
	public String getParking_charge(){
		if( parking_charge == null || !FutileUtils.contentisNumer(parking_charge)){
			parking_charge = "0";
		}
		return parking_charge;
	}
	public void setParking_charge(String parking_charge) {
		this.parking_charge = parking_charge;
	}


	//过路费
	private String road_toll_charge;
	/**
	 * Same normalization as getParking_charge. The replacement "0" is stored back into
	 * road_toll_charge.
	 */
	public String getRoad_toll_charge(){
		if( road_toll_charge == null || !FutileUtils.contentisNumer(road_toll_charge)){
			road_toll_charge = "0";
		}
		return road_toll_charge;
	}
	public void setRoad_toll_charge(String road_toll_charge) {
		this.road_toll_charge = road_toll_charge;
	}


	//远程费
	private String remote_charge;
	/**
	 * Same normalization as getParking_charge. The replacement "0" is stored back into
	 * remote_charge.
	 */
	public String getRemote_charge(){
		if( remote_charge == null || !FutileUtils.contentisNumer(remote_charge)){
			remote_charge = "0";
		}
		return remote_charge;
	}
	public void setRemote_charge(String remote_charge) {
		this.remote_charge = remote_charge;
	}

	private String name;
	private String account;
	private String mobile;
	private String avatar;
	/**
	 * Unlike the driver and chauffeur coordinates, latitude and langitude have no initializer and
	 * their getters apply no defaults, so they read as null until set.
	 */
	private String latitude;
	private String langitude;
	private String driver_lat;
	private String driver_lng;
	private String experience;
	private String stars;

	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * A null or empty value becomes "0". The text is then test-parsed, and anything
	 * Double.parseDouble rejects, such as "abc", is replaced by "0" after the stack trace is
	 * printed. The parsed number is discarded, so "31.20" is returned as the same text. Any
	 * replacement is stored in driver_lat, and getDriver_latitude relies on this getter as its
	 * fallback.
	 */
	public String getDriver_lat() {
		if( driver_lat == null || driver_lat.equals("") ){
			driver_lat = "0";
		}
		try{
			Double.parseDouble( driver_lat );
		}catch(Exception e){
			e.printStackTrace();
			driver_lat = "0";
		}
		return driver_lat;
	}
	public void setDriver_lat(String driver_lat) {
		this.driver_lat = driver_lat;
	}
	/**
	 * Same checks as getDriver_lat, applied to driver_lng. This getter is the fallback for
	 * getDriver_longitude.
	 */
	public String getDriver_lng() {
		if( driver_lng == null || driver_lng.equals("") ){
			driver_lng = "0";
		}
		try{
			Double.parseDouble( driver_lng );
		}catch(Exception e){
			e.printStackTrace();
			driver_lng = "0";
		}
		return driver_lng;
	}
	public void setDriver_lng(String driver_lng) {
		this.driver_lng = driver_lng;
	}
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getStars() {
		return stars;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	/**备注
	 * */
	private String remark = "";
	
	/**
	 * Only null is replaced, by "", and the replacement is stored. Since the field starts as "",
	 * it stays non-null unless setRemark(null) is called.
	 */
	public String getRemark() {
		if( remark == null ){
			remark = "";
		}
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**s顺风车
	 * */
	private String is_share_order = "";
	
	/**
	 * A null or empty value becomes "0" and is stored. Because the field starts as "", the first
	 * read on a new order turns it into "0".
	 */
	public String getIs_share_order() {
		if( is_share_order == null || is_share_order.equals("") ){
			is_share_order = "0";
		}
		return is_share_order;
	}
	public void setIs_share_order(String is_share_order) {
		this.is_share_order = is_share_order;
	}
	/**
	 * 门牌号
	 * */
	private String house_number = "";
	/**
	 * A null value is stored back as "". Other text, including "null", is returned unchanged.
	 */
	public String getHouse_number() {
		if( house_number == null ){
			house_number = "";
		}
		return house_number;
	}
	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}

	/**
	 * 拼车路线ID
	 * */
	private String line_id;
	public String getLine_id() {
		return line_id;
	}
	public void setLine_id(String line_id) {
		this.line_id = line_id;
	}

	/**拼车，预约的实际人数*/
	private String actual_person;
	/**
	 * A null value becomes "1", then the text must parse as an int or it is also replaced by "1".
	 * For example, "3" is kept, while "", "2.5" and "two" all become "1". The result is stored in
	 * actual_person.
	 */
	public String getActual_person() {
		if( actual_person == null ){
			actual_person = "1";
		}
		try{
			Integer.parseInt( actual_person );
		}catch(Exception e){
			e.printStackTrace();
			actual_person = "1";
		}
		return actual_person;
	}
	public void setActual_person(String actual_person) {
		this.actual_person = actual_person;
	}
	/**司机多少分钟可以到*/
	private String driver_time = "";
	/**
	 * A null or empty value becomes "0", then any text Integer.parseInt rejects, such as "5.5",
	 * also becomes "0". Since the field starts as "", a new order reads and stores "0".
	 */
	public String getDriver_time() {
		if( driver_time == null || driver_time.equals("") ){
			driver_time = "0";
		}
		try{
			Integer.parseInt( driver_time );
		}catch(Exception e){
			e.printStackTrace();
			driver_time = "0";
		}
		return driver_time;
	}
	public void setDriver_time(String driver_time) {
		this.driver_time = driver_time;
	}
	/**时间
	 * */
	private String time = "";
	/**
	 * A null, empty or "null" value is replaced by the current time in the pattern yyyy-MM-dd
	 * HH:mm:ss from TimeUtils.getdata. That value is stored, so the first read fixes the
	 * timestamp. Later reads return the same value until setTime is called.
	 */
	public String getTime() {
		if( time == null || time.equals("") || time.equals("null") ){
			time = TimeUtils.getdata("yyyy-MM-dd HH:mm:ss");
		}
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * 是否是预约单
	 * */
	private String is_time_order = "";
	/**
	 * Unlike most flags here, a null value is stored as "" rather than "0". Callers can therefore
	 * see either "" or the value the setter received.
	 */
	public String getIs_time_order() {
		if( is_time_order == null ){
			is_time_order = "";
		}
		return is_time_order;
	}
	public void setIs_time_order(String is_time_order) {
		this.is_time_order = is_time_order;
	}
	/**
	 * 代驾费
	 * */
	private String car_price_id = "0";
	/**
	 * The chauffeur fields declared here all start as the text "0", including name and phone, so
	 * an unset cardriver name reads as "0" rather than "". Only the two coordinate getters further
	 * on add checks; the rest return their field as stored.
	 */
	private String cardriver_charge = "0";
	private String cardriver_id = "0";
	private String cardriver_latitude = "0";
	private String cardriver_longitude = "0";
	private String cardriver_name = "0";
	private String cardriver_phone = "0";
	private String expect_distance = "0";
	private String expect_money = "0";
	private String how_many_cardrivers = "0";
	private String reject_cardriver_id = "0";
	public String getCar_price_id() {
		return car_price_id;
	}
	public void setCar_price_id(String car_price_id) {
		this.car_price_id = car_price_id;
	}
	public String getCardriver_charge() {
		return cardriver_charge;
	}
	public void setCardriver_charge(String cardriver_charge) {
		this.cardriver_charge = cardriver_charge;
	}
	public String getCardriver_id() {
		return cardriver_id;
	}
	public void setCardriver_id(String cardriver_id) {
		this.cardriver_id = cardriver_id;
	}
	/**
	 * Same normalization as getDriver_lat: null or empty becomes "0", and text Double.parseDouble
	 * rejects also becomes "0". The result is stored back into cardriver_latitude.
	 */
	public String getCardriver_latitude() {
		if( cardriver_latitude == null || cardriver_latitude.equals("") ){
			cardriver_latitude = "0";
		}
		try{
			Double.parseDouble( cardriver_latitude );
		}catch(Exception e){
			e.printStackTrace();
			cardriver_latitude = "0";
		}
		return cardriver_latitude;
	}
	public void setCardriver_latitude(String cardriver_latitude) {
		this.cardriver_latitude = cardriver_latitude;
	}
	/**
	 * Same checks as getCardriver_latitude, applied to cardriver_longitude.
	 */
	public String getCardriver_longitude() {
		if( cardriver_longitude == null || cardriver_longitude.equals("") ){
			cardriver_longitude = "0";
		}
		try{
			Double.parseDouble( cardriver_longitude );
		}catch(Exception e){
			e.printStackTrace();
			cardriver_longitude = "0";
		}
		return cardriver_longitude;
	}
	public void setCardriver_longitude(String cardriver_longitude) {
		this.cardriver_longitude = cardriver_longitude;
	}
	public String getCardriver_name() {
		return cardriver_name;
	}
	public void setCardriver_name(String cardriver_name) {
		this.cardriver_name = cardriver_name;
	}
	public String getCardriver_phone() {
		return cardriver_phone;
	}
	public void setCardriver_phone(String cardriver_phone) {
		this.cardriver_phone = cardriver_phone;
	}
	public String getExpect_distance() {
		return expect_distance;
	}
	public void setExpect_distance(String expect_distance) {
		this.expect_distance = expect_distance;
	}
	public String getExpect_money() {
		return expect_money;
	}
	public void setExpect_money(String expect_money) {
		this.expect_money = expect_money;
	}
	
	public String getReject_cardriver_id() {
		return reject_cardriver_id;
	}
	public void setReject_cardriver_id(String reject_cardriver_id) {
		this.reject_cardriver_id = reject_cardriver_id;
	}
	/**
	 * 代驾end
	 * */

	/**司机联系电话
	 * */
	private String driver_contact_phone;
	/**
	 * start_address is declared without an initializer, so this getter returns null until the
	 * setter runs, unlike the "" defaults of most other address fields.
	 */
	public String getStart_address() {
		return start_address;
	}
	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLangitude() {
		return langitude;
	}
	public void setLangitude(String langitude) {
		this.langitude = langitude;
	}

	public String getDriver_contact_phone() {
		return driver_contact_phone;
	}
	public void setDriver_contact_phone(String driver_contact_phone) {
		this.driver_contact_phone = driver_contact_phone;
	}
	
	
	/**正在接单的司机数目
	 * */
	public String getHow_many_cardrivers() {
		return how_many_cardrivers;
	}
	public void setHow_many_cardrivers(String how_many_cardrivers) {
		this.how_many_cardrivers = how_many_cardrivers;
	}
	
	/**客户的信用额度
	 * */
	private String customer_credits;
	/**
	 * customer_credits has no initializer and no default in its getter, so it reads as null when
	 * unset.
	 */
	public String getCustomer_credits() {
		return customer_credits;
	}
	public void setCustomer_credits(String customer_credits) {
		this.customer_credits = customer_credits;
	}
	
	/**优惠券用于抵消的金额
	 * */
	private String voucher_credit = "";
	public String getVoucher_credit() {
		return voucher_credit;
	}
	public void setVoucher_credit(String voucher_credit) {
		this.voucher_credit = voucher_credit;
	}
	
	/**优惠券ID 默认可为空
	 * */
	private String voucher_id = "";
	public String getVoucher_id() {
		return voucher_id;
	}
	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}
	
	/**物品超出5公里部分的费用总数
	 * */
	private String price_difference = "";
	//没有物品费时返回0
	public String getPrice_difference() {
		// This result depends on good_charge, not on price_difference. When good_charge is null,
		// "" or "null", the method returns "0" even if price_difference holds a value. Otherwise
		// price_difference is returned as stored, which may itself be "".
		if( good_charge == null || good_charge.equals("") || good_charge.equals("null") ){
			return "0";
		}
		return price_difference;
	}
	public void setPrice_difference(String price_difference) {
		this.price_difference = price_difference;
	}
	
	/**得到价格时该值是骑士数目多少个，接单时=多少骑士已经接单；接单完成后，这个值是这个客户的状态：1.待支付 2. 已接单，3. 已开始 4. 已完成 5. 已评价 6. 已取消 7. 已垫付 8. 已确认 9. 已完成待确认
	 * */
	private String price_difference_status = "";
	public String getPrice_difference_status() {
		return price_difference_status;
	}
	public void setPrice_difference_status(String price_difference_status) {
		this.price_difference_status = price_difference_status;
	}
	
	/**骑士费
	 * */
	private String knight_charge = "";
	/**
	 * A missing value ("", null or "null") yields "0" without writing the field. The stored
	 * knight_charge therefore stays as it was, and the setter appears further down.
	 */
	public String getKnight_charge() {
		if( knight_charge == null || knight_charge.equals("") || knight_charge.equals("null") ){
			return "0";
		}
		return knight_charge;
	}
	
	
	/**当判断订单状态时，骑士判断实际用时用
	 * */
	private String real_time = "";
	/**
	 * Returns "0" for null, "" or "null" without storing it, so real_time keeps its raw value.
	 */
	public String getReal_time() {
		if( real_time == null || real_time.equals("") || real_time.equals("null") ){
			return "0";
		}
		return real_time;
	}
	public void setReal_time(String real_time) {
		this.real_time = real_time;
	}
	
	
	public void setKnight_charge(String knight_charge) {
		this.knight_charge = knight_charge;
	}
	
	
	//订单类型
	private String order_type = "";
	private String reject_driver_id = "";
	private String end_address = "";
	/**
	 * end_lat and end_lng start as "0", which is the value getEndPoint treats as absent.
	 */
	private String end_lat = "0";
	private String end_lng = "0";
	/**预估的行驶距离（公里）
	 * */
	private String prediction_distance = "0";
	/**预估的行驶里程费
	 * */
	private String prediction_driving_charge = "0";
	
	/**订单价格
	 * */
	private String order_price = "";
	public String getOrder_price() {
		return order_price;
	}
	/**
	 * Writes both order_price and price, so getOrder_price and getPrice stay equal. For example,
	 * setOrder_price("25") makes getPrice() return "25".
	 */
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
		this.price = order_price;
	}
	
	private String price = "";
	
	public String getPrice() {
		return price;
	}
	/**
	 * Mirror of setOrder_price. Whichever of the two setters runs last decides both fields.
	 */
	public void setPrice(String price) {
		this.price = price;
		this.order_price = price;
	}


	private String good_charge = "";
	private String distance_charge = "";
	private String weight_charge = "";
	
	
	/**
	 * Returns "0" for null, "" or "null" without storing it. getPrice_difference tests the raw
	 * good_charge field with the same three cases.
	 */
	public String getGood_charge() {
		if( good_charge == null || good_charge.equals("") || good_charge.equals("null") ){
			return "0";
		}
		return good_charge;
	}
	public void setGood_charge(String good_charge) {
		this.good_charge = good_charge;
	}
	public String getDistance_charge() {
		if( distance_charge == null || distance_charge.equals("") || distance_charge.equals("null") ){
			return "0";
		}
		return distance_charge;
	}
	public void setDistance_charge(String distance_charge) {
		this.distance_charge = distance_charge;
	}
	public String getWeight_charge() {
		if( weight_charge == null || weight_charge.equals("") || weight_charge.equals("null") ){
			return "0";
		}
		return weight_charge;
	}
	public void setWeight_charge(String weight_charge) {
		this.weight_charge = weight_charge;
	}


	private String id = "";
	private String order_id = "";
	public String getOrder_id() {
		return order_id;
	}
	/**
	 * Writes order_id and id together, so getId returns the same value. setId does the reverse,
	 * and the last call of either setter wins.
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
		this.id = order_id;
	}
	
	/**叫件时间
	 * */
	private String list_time = "";
	/**
	 * Returns "0" for a missing list_time without storing it, even though the field holds a time
	 * rather than a count.
	 */
	public String getList_time() {
		if( list_time == null || list_time.equals("") || list_time.equals("null") ){
			return "0";
		}
		return list_time;
	}
	public void setList_time(String list_time) {
		this.list_time = list_time;
	}
	/**单据详情
	 * */
	private String list_content = "";
	public String getList_content() {
		return list_content;
	}
	public void setList_content(String list_content) {
		this.list_content = list_content;
	}
	/**取件地址经度
	 * */
	private String list_address_lng = "";
	public String getList_address_lng() {
		return list_address_lng;
	}
	public void setList_address_lng(String list_address_lng) {
		this.list_address_lng = list_address_lng;
	}
	/**取件地址
	 * */
	private String list_address = "";
	public String getList_address() {
		return list_address;
	}
	public void setList_address(String list_address) {
		this.list_address = list_address;
	}
	/**取件地址纬度
	 * */
	private String list_address_lat = "";
	public String getList_address_lat() {
		return list_address_lat;
	}
	public void setList_address_lat(String list_address_lat) {
		this.list_address_lat = list_address_lat;
	}
	/**取件地址电话
	 * */
	private String list_phone = "";
	public String getList_phone() {
		return list_phone;
	}
	public void setList_phone(String list_phone) {
		this.list_phone = list_phone;
	}
	/**要购买的物品地址
	 * */
	private String buy_address = "";
	public String getBuy_address() {
		return buy_address;
	}
	public void setBuy_address(String buy_address) {
		this.buy_address = buy_address;
	}
	/**要购买的物品的纬度
	 * */
	private String buy_lat = "";
	public String getBuy_lat() {
		return buy_lat;
	}
	public void setBuy_lat(String buy_lat) {
		this.buy_lat = buy_lat;
	}
	/**要购买的物品的经度
	 * */
	private String buy_lng = "";
	public String getBuy_lng() {
		return buy_lng;
	}
	public void setBuy_lng(String buy_lng) {
		this.buy_lng = buy_lng;
	}
	/**收货人姓名
	 * */
	private String buy_name = "";
	public String getBuy_name() {
		return buy_name;
	}
	public void setBuy_name(String buy_name) {
		this.buy_name = buy_name;
	}
	/**收货人电话
	 * */
	private String buy_phone = "";
	public String getBuy_phone() {
		return buy_phone;
	}
	public void setBuy_phone(String buy_phone) {
		this.buy_phone = buy_phone;
	}
	/**预估价格中的结果提示
	 * */
	private String result = "";
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
	/**订单状态得到的送货人电话
	 * */
	private String sender_phone = "";
	public String getSender_phone() {
		return sender_phone;
	}
	public void setSender_phone(String sender_phone) {
		this.sender_phone = sender_phone;
	}
	private String knight_id = "";
	public String getKnight_id() {
		return knight_id;
	}
	public void setKnight_id(String knight_id) {
		this.knight_id = knight_id;
	}
	
	private String knight_name = "";
	public String getKnight_name() {
		return knight_name;
	}
	public void setKnight_name(String knight_name) {
		this.knight_name = knight_name;
	}
	
	private String created_at = "";
	
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	
	private String sender_name = "";
	private String reciever_name = "";
	private String sender_address = "";
	private String sender_lat = "";
	private String sender_lng = "";
	private String reciever_phone = "";
	private String reciever_address = "";
	private String reciever_lat = "";
	private String reciever_lng = "";
	private String good_name = "";
	private String good_weight = "";
	
	public String getSender_name() {
		return sender_name;
	}
	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}
	public String getReciever_name() {
		return reciever_name;
	}
	public void setReciever_name(String reciever_name) {
		this.reciever_name = reciever_name;
	}
	public String getSender_address() {
		return sender_address;
	}
	public void setSender_address(String sender_address) {
		this.sender_address = sender_address;
	}
	public String getSender_lat() {
		return sender_lat;
	}
	public void setSender_lat(String sender_lat) {
		this.sender_lat = sender_lat;
	}
	public String getSender_lng() {
		return sender_lng;
	}
	public void setSender_lng(String sender_lng) {
		this.sender_lng = sender_lng;
	}
	public String getReciever_phone() {
		return reciever_phone;
	}
	public void setReciever_phone(String reciever_phone) {
		this.reciever_phone = reciever_phone;
	}
	public String getReciever_address() {
		return reciever_address;
	}
	public void setReciever_address(String reciever_address) {
		this.reciever_address = reciever_address;
	}
	public String getReciever_lat() {
		return reciever_lat;
	}
	public void setReciever_lat(String reciever_lat) {
		this.reciever_lat = reciever_lat;
	}
	public String getReciever_lng() {
		return reciever_lng;
	}
	public void setReciever_lng(String reciever_lng) {
		this.reciever_lng = reciever_lng;
	}
	public String getGood_name() {
		return good_name;
	}
	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}
	
	/**
	 * Returns "0" for null, "" or "null" without storing it. Any other text, numeric or not, is
	 * returned as stored.
	 */
	public String getGood_weight() {
		if( good_weight == null || good_weight.equals("") || good_weight.equals("null") ){
			return "0";
		}
		return good_weight;
	}
	public void setGood_weight(String good_weight) {
		this.good_weight = good_weight;
	}
	
	

	private String type = "";


	/**骑士类型
	 * */
	private String knight_type = "1";
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getKnight_type() {
		return knight_type;
	}
	public void setKnight_type(String knight_type) {
		this.knight_type = knight_type;
	}

	/**是否支持垫付
	 * */
	private String front_money = "";
	/**
	 * Returns "0" when front_money is null, "" or "null", and leaves the field unchanged.
	 */
	public String getFront_money() {
		if( front_money == null || front_money.equals("") || front_money.equals("null") ){
			return "0";
		}
		return front_money;
	}
	public void setFront_money(String front_money) {
		this.front_money = front_money;
	}
	private String company = "";

	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}

	private String appname = "";
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	
	/**骑士大体位置纬度
	 * */
	private String knight_latitude = "";
	
	public String getKnight_latitude() {
		return knight_latitude;
	}
	public void setKnight_latitude(String knight_latitude) {
		this.knight_latitude = knight_latitude;
	}
	/**骑士大体位置经度
	 * */
	private String knight_longitude = "";
	public String getKnight_longitude() {
		return knight_longitude;
	}
	public void setKnight_longitude(String knight_longitude) {
		this.knight_longitude = knight_longitude;
	}
	
	/**知道骑士取消单时，多少个取消的ID
	 * */
	private String reject_knight_id = "";
	public String getReject_knight_id() {
		return reject_knight_id;
	}
	public void setReject_knight_id(String reject_knight_id) {
		this.reject_knight_id = reject_knight_id;
	}
	
	
	/**车费价格ID
	 * */
	private String price_id = "0";
	/**送货员给的预期距离
	 * */
	private String distance = "0";
	/**等候的时间
	 * */
	private String waiting_time = "0";
	/**等候费用
	 * */
	private String waiting_charge = "0";
	private String subtotal = "0";
	/**
	 * A null, empty or "null" value is replaced by "0", and the replacement is stored.
	 */
	public String getDistance() {
		if( distance == null || distance.equals("") || distance.equals("null") ){
			distance = "0";
		}
		return distance;
	}
	private String status = "0";
	/**车费是否走预约，价格平台默认走即时价格
	 * */
	private String source = "0";
	
	/**
	 * Returns "0" for null or "" without storing it. Unlike getWaiting_charge, the text "null" is
	 * passed through unchanged.
	 */
	public String getWaiting_time() {
		if( waiting_time == null || waiting_time.equals("") ){
			return "0";
		}
		return waiting_time;
	}
	/**多少个司机在接单
	 * */
	private String how_many_drivers = "1";
	/**
	 * Parses and re-formats the count, so "03" becomes "3". Any value Integer.parseInt rejects,
	 * including null, "" and " 2" (it does not trim), yields "1" after the stack trace is printed.
	 * The field itself is never changed here.
	 */
	public String getHow_many_drivers() {
		int hmd = 0;
		try{
			hmd = Integer.parseInt( how_many_drivers );
		}catch(Exception e){
			e.printStackTrace();
			return "1";
		}
		
		return hmd + "";
	}
	/**  标签
	 * */
	private String address_label = "";
	/**
	 * A null value is stored back as "". Other values are returned unchanged.
	 */
	public String getAddress_label() {
		if( address_label == null ){
			address_label = "";
		}
		return address_label;
	}
	public void setAddress_label(String address_label) {
		this.address_label = address_label;
	}
	private String balance_pay = "";
	private String branch_id = "";
	private String comments = "";
	private String coupon_discount = "";
	private String crash_pay_status = "";
	private String customer_id = "0";
	/**
	 * The customer coordinates start as "0", so getCustomerPoint returns null until both are set.
	 */
	private String customer_latitude = "0";
	private String customer_longitude = "0";
	private String customer_phone = "";
	private String driver_phone = "0";
	private String driver_charge = "0";
	private String driving_charge = "0";
	private String driver_id = "0";
	private String driver_latitude = "0";
	private String driver_longitude = "0";
	private String driver_name = "";
	private String start_address;
	
	public String getBalance_pay() {
		return balance_pay;
	}
	public void setBalance_pay(String balance_pay) {
		this.balance_pay = balance_pay;
	}
	public String getBranch_id() {
		return branch_id;
	}
	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getCoupon_discount() {
		return coupon_discount;
	}
	public void setCoupon_discount(String coupon_discount) {
		this.coupon_discount = coupon_discount;
	}
	public String getCrash_pay_status() {
		return crash_pay_status;
	}
	public void setCrash_pay_status(String crash_pay_status) {
		this.crash_pay_status = crash_pay_status;
	}
	public String getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	/**
	 * Only null is replaced by "0" and stored. An empty string is returned as is, and
	 * getCustomerPoint treats it as absent.
	 */
	public String getCustomer_latitude() {
		if( customer_latitude == null ){
			customer_latitude = "0";
		}
		return customer_latitude;
	}
	public void setCustomer_latitude(String customer_latitude) {
		this.customer_latitude = customer_latitude;
	}
	public String getCustomer_longitude() {
		if( customer_longitude == null ){
			customer_longitude = "0";
		}
		return customer_longitude;
	}
	public void setCustomer_longitude(String customer_longitude) {
		this.customer_longitude = customer_longitude;
	}
	public String getCustomer_phone() {
		return customer_phone;
	}
	public void setCustomer_phone(String customer_phone) {
		this.customer_phone = customer_phone;
	}
	public String getDriver_phone() {
		return driver_phone;
	}
	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * A null or empty value becomes "0" and is stored. There is no numeric check, so other text
	 * passes through.
	 */
	public String getDriver_charge() {
		if( driver_charge == null || driver_charge.equals("")){
			driver_charge = "0";
		}
		return driver_charge;
	}
	public void setDriver_charge(String driver_charge) {
		this.driver_charge = driver_charge;
	}
	public String getDriving_charge() {
		return driving_charge;
	}
	public void setDriving_charge(String driving_charge) {
		this.driving_charge = driving_charge;
	}
	public String getDriver_id() {
		return driver_id;
	}
	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}
	/**
	 * First normalizes as getDriver_lat does, then falls back to getDriver_lat when the result is
	 * "0" and stores that fallback. For example, with driver_latitude "" and driver_lat "31.2",
	 * the value goes "" to "0" to "31.2" and is kept. A later setDriver_lat then no longer affects
	 * it. If both fields are unset the result is "0". "0.0" does not equal "0", so it gets no
	 * fallback.
	 */
	public String getDriver_latitude() {
		if( driver_latitude == null || driver_latitude.equals("") ){
			driver_latitude = "0";
		}
		try{
			Double.parseDouble(driver_latitude);
		}catch(Exception e){
			e.printStackTrace();
			driver_latitude = "0";
		}
		if( driver_latitude.equals("0") ){
			driver_latitude = getDriver_lat();
		}
		return driver_latitude;
	}
	public void setDriver_latitude(String driver_latitude) {
		this.driver_latitude = driver_latitude;
	}
	/**
	 * Same sequence as getDriver_latitude, using getDriver_lng as the fallback when
	 * driver_longitude normalizes to "0". The fallback is stored in driver_longitude.
	 */
	public String getDriver_longitude() {
		if( driver_longitude == null || driver_longitude.equals("") ){
			driver_longitude = "0";
		}
		try{
			Double.parseDouble(driver_longitude);
		}catch(Exception e){
			e.printStackTrace();
			driver_longitude = "0";
		}
		if( driver_longitude.equals("0") ){
			driver_longitude = getDriver_lng();
		}
		return driver_longitude;
	}
	public void setDriver_longitude(String driver_longitude) {
		this.driver_longitude = driver_longitude;
	}
	public String getDriver_name() {
		return driver_name;
	}
	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getPrice_id() {
		return price_id;
	}
	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}
	
	public void setWaiting_time(String waiting_time) {
		this.waiting_time = waiting_time;
	}
	public String getWaiting_charge() {
		if( waiting_charge == null || waiting_charge.equals("") || waiting_charge.equals("null") ){
			waiting_charge = "0";
		}
		return waiting_charge;
	}
	public void setWaiting_charge(String waiting_charge) {
		this.waiting_charge = waiting_charge;
	}
	/**
	 * A null, empty or "null" value is replaced by "0", and the replacement is stored.
	 */
	public String getSubtotal() {
		if( subtotal == null || subtotal.equals("") || subtotal.equals("null") ){
			subtotal = "0";
		}
		return subtotal;
	}
	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Stores the value unchecked. getHow_many_drivers validates it on each read without changing
	 * the field.
	 */
	public void setHow_many_drivers(String how_many_drivers) {
		
		this.how_many_drivers = how_many_drivers;
	}
	private String group_leader_id = "";
	public String getGroup_leader_id() {
		return group_leader_id;
	}
	public void setGroup_leader_id(String group_leader_id) {
		this.group_leader_id = group_leader_id;
	}
	/**1为支付，未走支付界面
	 * */
	private String online_pay = "";
	public String getOnline_pay() {
		return online_pay;
	}
	public void setOnline_pay(String online_pay) {
		this.online_pay = online_pay;
	}
	/** 1为已支付
	 * */
	private String online_pay_status = "";
	/**
	 * Returns "" for null without storing it, so the field can stay null.
	 */
	public String getOnline_pay_status() {
		if( online_pay_status == null ){
			return "";
		}
		return online_pay_status;
	}
	public void setOnline_pay_status(String online_pay_status) {
		this.online_pay_status = online_pay_status;
	}
	/**ebpay – 汇卡支付，扫码支付也用这个字段
	 * webpay – 发票记账
	 * crashpay – 现金
	 * */
	private String pay_style = "";
	public String getPay_style() {
		return pay_style;
	}
	public void setPay_style(String pay_style) {
		this.pay_style = pay_style;
	}
	public String getId() {
		return id;
	}
	/**
	 * Writes id and order_id together, matching setOrder_id.
	 */
	public void setId(String id) {
		this.id = id;
		this.order_id = id;
	}
	
	/**
	 * A null value is stored back as "", matching the field's initial value.
	 */
	public String getOrder_type() {
		if( order_type == null ){
			order_type = "";
		}
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getReject_driver_id() {
		return reject_driver_id;
	}

	public void setReject_driver_id(String reject_driver_id) {
		this.reject_driver_id = reject_driver_id;
	}

	public String getEnd_address() {
		if( end_address == null ){
			end_address = "";
		}
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	/**
	 * Only null becomes "0" and is stored. An empty string is returned as is, and getEndPoint
	 * treats it as absent.
	 */
	public String getEnd_lat() {
		if( end_lat == null ){
			end_lat = "0";
		}
		return end_lat;
	}

	public void setEnd_lat(String end_lat) {
		this.end_lat = end_lat;
	}

	public String getEnd_lng() {
		if( end_lng == null ){
			end_lng = "0";
		}
		return end_lng;
	}

	public void setEnd_lng(String end_lng) {
		this.end_lng = end_lng;
	}

	/**
	 * A null value is stored as "", although the field starts as "0". After
	 * setPrediction_distance(null), callers therefore see "" rather than "0".
	 */
	public String getPrediction_distance() {
		if( prediction_distance == null ){
			prediction_distance = "";
		}
		return prediction_distance;
	}

	public void setPrediction_distance(String prediction_distance) {
		this.prediction_distance = prediction_distance;
	}

	/**
	 * Returns the field as stored, with no default, so it reads as null after
	 * setPrediction_driving_charge(null).
	 */
	public String getPrediction_driving_charge() {
		return prediction_driving_charge;
	}

	public void setPrediction_driving_charge(String prediction_driving_charge) {
		this.prediction_driving_charge = prediction_driving_charge;
	}
	
	
}
