/*
 * Serializable value holder for one rental listing: an id, a float latitude and longitude, and
 * four text fields. The constructor sets every field once, and the getters only read them back,
 * since the class has no setters.
 */
package com.valravex.hxMap;

import java.io.Serializable;

public class LeasePosition implements Serializable{
	/**
	 * Keep this value fixed so that instances serialized earlier still deserialize after the class
	 * changes.
	 */
	private static final long serialVersionUID = -3512323109322444716L;
	private String id;
	private float lat, lng;
	// 整理或出租
	private String description;
	// 面积,朝向,户型
	private String innerIntroduction;
	// 整租
	private String houseDetail;
	// 淘金街道
	private String location;

	/**
	 * The argument order puts location before houseDetail, which is not the field order, so
	 * callers must pass the two strings in this order.
	 */
	public LeasePosition(String id, float lat, float lng, String description,
			String innerIntroduction, String location, String houseDetail) {
		this.id = id;
		this.lat = lat;
		this.lng = lng;
		this.description = description;
		this.innerIntroduction = innerIntroduction;
		this.location = location;
		this.houseDetail = houseDetail;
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

	public String getDescription() {
		return description;
	}

	public String getInnerIntroduction() {
		return innerIntroduction;
	}

	public String getHouseDetail() {
		return houseDetail;
	}

	public String getLocation() {
		return location;
	}
	
	public String toJsonString(){
		return "";
	}
}
