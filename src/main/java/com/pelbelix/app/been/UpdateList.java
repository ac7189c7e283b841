/*
 * Groups three lists: province entries with their cities, duty entries and cuisine entries. Each
 * starts empty, and its getter returns the live list; the class has no setters.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateList implements Serializable{

	List<UpdateInfo> personInfoList = new ArrayList<UpdateInfo>();
	List<DutyInfo> dutyList = new ArrayList<DutyInfo>();
	List<CuisineInfo> cuisineList = new ArrayList<CuisineInfo>();

	public List<UpdateInfo> getPersonInfoList() {
		return personInfoList;
	}

	public List<DutyInfo> getDutyList() {
		return dutyList;
	}

	public List<CuisineInfo> getCuisineList() {
		return cuisineList;
	}
	
}
