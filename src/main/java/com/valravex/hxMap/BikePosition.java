/*
 * Holds one bike station as a serializable, read-only record: position, name, address, number of
 * bays and bikes available to borrow, all set once by the constructor and read through getters.
 */
package com.valravex.hxMap;

import java.io.Serializable;

public class BikePosition implements Serializable{
	/**
	 * A fixed value means a changed build of the class still reads earlier serialized copies, as
	 * long as its fields stay compatible.
	 */
	private static final long serialVersionUID = 4150470617359236913L;
	private String id;
	private float lat, lng;
	// 站点名称
	private String name;
	// 站点地址
	private String address;
	// 车位数
	private int capacity;
	// 可借车辆数
	private int availBike;

	public BikePosition(String id, float lat, float lng, String name,
			String address, int capacity, int availBike) {
		this.id = id;
		this.lat = lat;
		this.lng = lng;
		this.name = name;
		this.address = address;
		this.capacity = capacity;
		this.availBike = availBike;
	}

	public String getId() {
		return id;
	}

	public float getLat() {
		return lat;
	}

	public float getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getCapacity() {
		return capacity;
	}

	public int getAvailBike() {
		return availBike;
	}
}
