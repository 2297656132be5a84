/*
 * Holds a reply made of a msg string, a result string and a list of Knight_cars entries, each with
 * an id, car_type and allow_weight kept as strings; every accessor stores or returns its value
 * unchanged.
 */
package com.vellalor.client.entity;

import java.util.List;

public class CityOrderCar {

	private String msg;
	private List<Knight_cars> knight_cars;
	private String result;
	/**
	 * A non-static inner class, so each Knight_cars instance can only be created through an
	 * enclosing CityOrderCar instance.
	 */
	public class Knight_cars {
		private String id;
		private String allow_weight;
		
		private String car_type;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setCar_type(String car_type) {
			this.car_type = car_type;
		}

		public String getCar_type() {
			return car_type;
		}

		public void setAllow_weight(String allow_weight) {
			this.allow_weight = allow_weight;
		}

		public String getAllow_weight() {
			return allow_weight;
		}

	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public void setKnight_cars(List<Knight_cars> knight_cars) {
		this.knight_cars = knight_cars;
	}

	public List<Knight_cars> getKnight_cars() {
		return knight_cars;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
