/*
 * Carries one driver's record as plain strings: identity and contact fields, position, current
 * order ids, capacity counts and the knight_ fields. Most accessors store or return the value
 * unchanged, but several getters substitute a default for null or empty input so callers get a
 * usable string. Two styles coexist: some getters write the default back into the field, so a read
 * can change the object, while getDriver_portrait_url, getIs_crown and getStars leave the field
 * untouched and only return the substitute. Numeric-looking values such as weights, counts and
 * coordinates stay strings, so any arithmetic needs parsing by the caller.
 */
package com.vellalor.client.entity;

public class DriversInfo {

	/**
	 * Starts as an empty string rather than null, so an unset value reads as ""; the same holds
	 * for the other fields initialised to "" below.
	 */
	private String cardriver_traffic = "";
	private String is_crown;
	private String order_pay_push;
	private String experience;
	private String completed_orders_number;
	private String id;
	private String account;
	private String name;
	private String driver_portrait_url;
	private String mobile;
	private String saving;
	private String status;
	private String branch_id;
	private String stars;
	private String is_offline;
	private String longitude;
	private String latitude;
	private String current_order_id;
	private String is_full_time = "";
	private String is_share_order = "";
	private String route_line_id = "";
	private String current_knight_order_id;
	private String knight_latitude = "";
	private String knight_longitude = "";
	private String knight_portrait_url = "";
	private String car_number = "";
	private String driver_id;
	public String getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}

	public String getIs_share_order() {
		// Both null and "" become "2" and are stored; for example a freshly built object, whose
		// field starts as "", returns "2" on the first call and keeps "2" afterwards.
		if (is_share_order == null || is_share_order.equals("")) {
			is_share_order = "2";
		}
		return is_share_order;
	}

	public void setIs_share_order(String is_share_order) {
		this.is_share_order = is_share_order;
	}

	/**
	 * These initial values apply only until a setter runs; a setter may still put null back, which
	 * the getters below handle.
	 */
	private String real_weight = "0";
	private String allow_weight = "100";

	public String getAllow_weight() {
		// Only null is replaced, and with "10000", not the initial "100"; an empty string passes
		// through unchanged.
		if (allow_weight == null) {
			allow_weight = "10000";
		}
		return allow_weight;
	}

	public void setAllow_weight(String allow_weight) {
		this.allow_weight = allow_weight;
	}

	public String getReal_weight() {
		if (real_weight == null) {
			real_weight = "0";
		}
		return real_weight;
	}

	public void setReal_weight(String real_weight) {
		this.real_weight = real_weight;
	}

	public String getCar_number() {
		if (car_number == null) {
			car_number = "";
		}
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	private String actual_person = "";

	private String allow_person = "";

	public String getActual_person() {
		// Null and empty both read as "0" and that value is written back, matching
		// getAllow_person.
		if (actual_person == null || actual_person.equals("")) {
			actual_person = "0";
		}
		return actual_person;
	}

	public void setActual_person(String actual_person) {
		this.actual_person = actual_person;
	}

	public String getAllow_person() {
		if (allow_person == null || allow_person.equals("")) {
			allow_person = "0";
		}
		return allow_person;
	}

	public void setAllow_person(String allow_person) {
		this.allow_person = allow_person;
	}

	public String getRoute_line_id() {
		return route_line_id;
	}

	public void setRoute_line_id(String route_line_id) {
		this.route_line_id = route_line_id;
	}

	public String getIs_full_time() {
		// Only null is caught, so an untouched object whose field started as "" returns "" here,
		// not "1".
		if (is_full_time == null) {
			is_full_time = "1";
		}
		return is_full_time;
	}

	public void setIs_full_time(String is_full_time) {
		this.is_full_time = is_full_time;
	}

	public String getCurrent_knight_order_id() {
		return current_knight_order_id;
	}

	public void setCurrent_knight_order_id(String current_knight_order_id) {
		this.current_knight_order_id = current_knight_order_id;
	}

	public String getKnight_latitude() {
		return knight_latitude;
	}

	public void setKnight_latitude(String knight_latitude) {
		this.knight_latitude = knight_latitude;
	}

	public String getKnight_longitude() {
		return knight_longitude;
	}

	public void setKnight_longitude(String knight_longitude) {
		this.knight_longitude = knight_longitude;
	}

	public String getKnight_portrait_url() {
		// Same write-back pattern as getCar_number: null becomes "" and is kept in the field.
		if (knight_portrait_url == null) {
			knight_portrait_url = "";
		}
		return knight_portrait_url;
	}

	public void setKnight_portrait_url(String knight_portrait_url) {
		this.knight_portrait_url = knight_portrait_url;
	}

	public String getOrder_pay_push() {
		return order_pay_push;
	}

	public void setOrder_pay_push(String order_pay_push) {
		this.order_pay_push = order_pay_push;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getCompleted_orders_number() {
		return completed_orders_number;
	}

	public void setCompleted_orders_number(String completed_orders_number) {
		this.completed_orders_number = completed_orders_number;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDriver_portrait_url() {
		// Returns "" for null without storing it, so the field itself stays null.
		return driver_portrait_url != null ? driver_portrait_url : "";
	}

	public void setDriver_portrait_url(String driver_portrait_url) {
		this.driver_portrait_url = driver_portrait_url;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSaving() {
		return saving;
	}

	public void setSaving(String saving) {
		this.saving = saving;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getIs_crown() {
		// Null reads as "" with no write-back.
		return is_crown != null ? is_crown : "";
	}

	public void setIs_crown(String is_crown) {
		this.is_crown = is_crown;
	}

	public String getStars() {
		// Also rejects the literal text "null"; null, "" and "null" all read as "1" without
		// changing the field, and any other value is returned as it is.
		return stars != null && !stars.equals("") && !stars.equals("null") ? stars : "1";
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getIs_offline() {
		return is_offline;
	}

	public void setIs_offline(String is_offline) {
		this.is_offline = is_offline;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCurrent_order_id() {
		return current_order_id;
	}

	public void setCurrent_order_id(String current_order_id) {
		this.current_order_id = current_order_id;
	}

	public String getCardriver_traffic() {
		return cardriver_traffic;
	}

	public void setCardriver_traffic(String cardriver_traffic) {
		this.cardriver_traffic = cardriver_traffic;
	}
}
