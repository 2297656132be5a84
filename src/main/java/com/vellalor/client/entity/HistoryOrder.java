/*
 * Holds one past order as string fields: parties, addresses, charges, weights, timing, rating and
 * comment data. Most accessors store or return values unchanged. A subset of getters normalises
 * missing input to a default, usually "0" or "", and most of those write the default back into the
 * field, so a read can change the object; getWeight_charge is the one that substitutes without
 * storing. The checks differ per getter: some catch only null, some also "", and getStars,
 * getRateStar, getSubtotal and getWeight_charge also catch the literal text "null". getDriver_time
 * goes further and checks that the value parses as an int.
 */
package com.vellalor.client.entity;

public class HistoryOrder {

	/**
	 * Charge fields such as this one, commission_fee, waiting_charge and the road toll, parking
	 * and remote charges hold text, not numbers; only weight_charge and subtotal get a default.
	 */
	private String driving_charge;
	private String commission_fee;
	private String registration_number;
	private String created_at;
	private String saving;
	private String source;
	private String vehicle_type;
	private String start_address;
	private String list_time;
	private String list_content;
	private String list_address;
	private String buy_address;
	private String knight_type;
	private String mobile;
	private String name;
	private String id;
	private String status;
	private String subtotal;
	/**
	 * Distance has no default, so getDistance returns null when unset, whereas getWaiting_time
	 * returns "0".
	 */
	private String distance;
	private String waiting_charge;
	private String waiting_time;
	private String end_address;
	private String start_address_label;
	private String driver_name;
	private String driver_id;
	private String jobCount;
	private String avatarUrl;
	private String rateStar;
	private String experience;
	private String order_rate;
	private String comment;
	private String isCurrent;
	private String bookTime;
	/**
	 * order_id is kept apart from id; both are plain strings with no default.
	 */
	private String order_id;
	private String avatar;
	private String stars;
	private String is_comment;
	private String mobile_working;
	/**
	 * Begins as "" rather than null, so an untouched object yields "0" from getIs_time_order.
	 */
	private String is_time_order = "";
	private String driver_time;
	private String order_type;
	private String sender_address;
	private String reciever_address;
	private String weight_charge;
	private String good_weight;
	private String pay_style;
	private String good_name;
	private String remote_charge;
	private String road_toll_charge;
	private String parking_charge;
	private String customer_sign_order;
	private String driver_contact_phone;

	public String getParking_charge() {
		return parking_charge;
	}

	public void setParking_charge(String parking_charge) {
		this.parking_charge = parking_charge;
	}

	public String getRoad_toll_charge() {
		return road_toll_charge;
	}

	public void setRoad_toll_charge(String road_toll_charge) {
		this.road_toll_charge = road_toll_charge;
	}

	public String getRemote_charge() {
		return remote_charge;
	}

	public void setRemote_charge(String remote_charge) {
		this.remote_charge = remote_charge;
	}

	public String getCustomer_sign_order() {
		return customer_sign_order;
	}

	public void setCustomer_sign_order(String customer_sign_order) {
		this.customer_sign_order = customer_sign_order;
	}

	public String getOrder_type() {
		// Only null becomes "0"; an empty string is returned as "", unlike getIs_time_order.
		if (order_type == null) {
			order_type = "0";
		}
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getIs_time_order() {
		// Null and "" both become "0" and that value is kept in the field.
		if (is_time_order == null || is_time_order.equals("")) {
			is_time_order = "0";
		}
		return is_time_order;
	}

	public String getDriver_time() {
		// Null is turned into "0" first, so the parse below never sees null.
		if (driver_time == null) {
			driver_time = "0";
		}
		// The parsed number is discarded; the call only tests whether the text is a valid int. For
		// example "15" is returned unchanged, while "15.5", "" or "3000000000" (beyond int range)
		// throw NumberFormatException.
		try {
			Integer.parseInt(driver_time);
		} catch (Exception e) {
			// On any failure the stack trace is printed and "0" is stored, so later calls return
			// "0" without failing again.
			e.printStackTrace();
			driver_time = "0";
		}
		return driver_time;
	}

	/**
	 * Any text is accepted here; validation happens only when getDriver_time is read.
	 */
	public void setDriver_time(String driver_time) {
		this.driver_time = driver_time;
	}

	/**
	 * Setting null or "" is allowed; the getter maps either to "0" on the next read.
	 */
	public void setIs_time_order(String is_time_order) {
		this.is_time_order = is_time_order;
	}

	public String getKnight_type() {
		// Only null is replaced; an empty value passes through.
		if (knight_type == null) {
			knight_type = "0";
		}
		return knight_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		// Null is replaced by "" and kept in the field.
		if (avatar == null) {
			avatar = "";
		}
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStars() {
		// Null, "" and the literal "null" all become "0" and are stored, so the field no longer
		// holds those values after a read.
		if (stars == null || stars.equals("") || stars.equals("null")) {
			stars = "0";
		}
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(String is_comment) {
		this.is_comment = is_comment;
	}

	public void setKnight_type(String knight_type) {
		this.knight_type = knight_type;
	}

	public String getBuy_address() {
		return buy_address;
	}

	public void setBuy_address(String buy_address) {
		this.buy_address = buy_address;
	}

	public String getList_address() {
		return list_address;
	}

	public void setList_address(String list_address) {
		this.list_address = list_address;
	}

	public String getList_content() {
		return list_content;
	}

	public void setList_content(String list_content) {
		this.list_content = list_content;
	}

	public String getList_time() {
		return list_time;
	}

	public void setList_time(String list_time) {
		this.list_time = list_time;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public String getVehicle_type() {
		return vehicle_type;
	}

	public void setVehicle_type(String vehicle_type) {
		this.vehicle_type = vehicle_type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSaving() {
		return saving;
	}

	public void setSaving(String saving) {
		this.saving = saving;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getCommission_fee() {
		return commission_fee;
	}

	public void setCommission_fee(String commission_fee) {
		this.commission_fee = commission_fee;
	}

	public String getRegistration_number() {
		return registration_number;
	}

	public void setRegistration_number(String registration_number) {
		this.registration_number = registration_number;
	}

	public String getDriving_charge() {
		return driving_charge;
	}

	public void setDriving_charge(String driving_charge) {
		this.driving_charge = driving_charge;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(String isCurrent) {
		this.isCurrent = isCurrent;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getOrder_rate() {
		return order_rate;
	}

	public void setOrder_rate(String order_rate) {
		this.order_rate = order_rate;
	}

	public String getMobile_working() {
		return mobile_working;
	}

	public void setMobile_working(String mobile_working) {
		this.mobile_working = mobile_working;
	}

	public String getRateStar() {
		// Same rule as getStars: null, "" or "null" turn into "0" and are written back.
		if (rateStar == null || rateStar.equals("") || rateStar.equals("null")) {
			rateStar = "0";
		}
		return rateStar;
	}

	public void setRateStar(String rateStar) {
		this.rateStar = rateStar;
	}

	public String getAvatarUrl() {
		// Null becomes "" and is kept, like getAvatar.
		if (avatarUrl == null) {
			avatarUrl = "";
		}
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getJobCount() {
		return jobCount;
	}

	public void setJobCount(String jobCount) {
		this.jobCount = jobCount;
	}

	public String getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getStart_address_label() {
		return start_address_label;
	}

	public void setStart_address_label(String start_address_label) {
		this.start_address_label = start_address_label;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	public String getWaiting_time() {
		// Only null is caught; "" is returned as is, so an empty string can still reach callers
		// that parse it.
		if (waiting_time == null) {
			waiting_time = "0";
		}
		return waiting_time;
	}

	public void setWaiting_time(String waiting_time) {
		this.waiting_time = waiting_time;
	}

	public String getWaiting_charge() {
		return waiting_charge;
	}

	public void setWaiting_charge(String waiting_charge) {
		this.waiting_charge = waiting_charge;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSubtotal() {
		// Besides null and "", the literal text "null" is treated as missing; for example a
		// subtotal set to "null" reads as "0" and the field then holds "0".
		if (subtotal == null || subtotal.equals("") || subtotal.equals("null")) {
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSender_address() {
		return sender_address;
	}

	public void setSender_address(String sender_address) {
		this.sender_address = sender_address;
	}

	public String getReciever_address() {
		return reciever_address;
	}

	public void setReciever_address(String reciever_address) {
		this.reciever_address = reciever_address;
	}

	public String getWeight_charge() {
		// Substitutes "0" for null, "" or "null" without writing it back, so the field keeps its
		// raw value.
		return weight_charge != null && !weight_charge.equals("") && !weight_charge.equals("null") ? weight_charge : "0";
	}

	public void setWeight_charge(String weight_charge) {
		this.weight_charge = weight_charge;
	}

	public String getGood_weight() {
		// Only null becomes "0" and is stored; "" passes through unchanged.
		if (good_weight == null) {
			good_weight = "0";
		}
		return good_weight;
	}

	public void setGood_weight(String good_weight) {
		this.good_weight = good_weight;
	}

	public String getPay_style() {
		return pay_style;
	}

	public void setPay_style(String pay_style) {
		this.pay_style = pay_style;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getDriver_contact_phone() {
		return driver_contact_phone;
	}

	public void setDriver_contact_phone(String driver_contact_phone) {
		this.driver_contact_phone = driver_contact_phone;
	}
}
