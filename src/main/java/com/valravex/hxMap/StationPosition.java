/*
 * Holds one service station as a serializable, read-only record of position, name, address, phone
 * and site type, which can also be written out as JSON-like text.
 */
package com.valravex.hxMap;

import java.io.Serializable;

public class StationPosition implements Serializable{
	private static final long serialVersionUID = -6085432709816254019L;
	private String id;
	private float lat, lng;
	// 站点名称
	private String name;
	// 站点地址
	private String address;
	// 电话
	private String phone;
	// 站点类型
	private String siteType;

	public StationPosition(String id, float lat, float lng, String name,
			String address, String phone, String siteType) {
		this.id = id;
		this.lat = lat;
		this.lng = lng;
		this.name = name;
		this.address = address;
		this.phone = phone;
		this.siteType = siteType;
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

	public String getPhone() {
		return phone;
	}

	public String getSiteType() {
		return siteType;
	}

	/** 与StationActivity点击站点时组装的收藏信息相同 */
	public String toJsonString(){
		// Keys are unquoted and id, lat and lng go in bare; for example, id 7 at 22.5, 113.4 gives
		// {id : 7,lat : 22.5,lng : 113.4,name : "..." and the rest.
		return "{id : " + id + ",lat : " + lat + ",lng : " + lng
				+ ",name : \"" + name + "\",address : \"" + address + "\",phone : \""
				+ phone + "\",site_type : \"" + siteType + "\"}";
	}
}
