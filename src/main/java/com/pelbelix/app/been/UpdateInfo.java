/*
 * Holds one province, pid and province_name, together with its cities as CityInfo entries.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.List;

public class UpdateInfo implements Serializable{

	private int pid;
	private String province_name;
	/**
	 * This list is not initialised, so getCityList returns null until setCityList is called,
	 * unlike the list fields in the other wrapper classes, which start empty.
	 */
	private List<CityInfo> cityList;
	
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	public List<CityInfo> getCityList() {
		return cityList;
	}
	public void setCityList(List<CityInfo> cityList) {
		this.cityList = cityList;
	}
	
}
