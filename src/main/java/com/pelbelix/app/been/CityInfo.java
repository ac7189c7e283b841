/*
 * Pairs a numeric city id, cid, with its city_name; UpdateInfo keeps a list of these for each
 * province.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class CityInfo implements Serializable{

	private int cid;
	private String city_name;
	
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
}
