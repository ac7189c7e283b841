/*
 * Serializable pair of a cuisine id and a food type name with plain getters and setters; the id is
 * 0 and the name null until set.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class CuisineInfo implements Serializable{

	private int cuisineId;
	private String foodtype_name;
	
	
	public int getCuisineId() {
		return cuisineId;
	}
	public void setCuisineId(int cuisineId) {
		this.cuisineId = cuisineId;
	}
	public String getFoodtype_name() {
		return foodtype_name;
	}
	public void setFoodtype_name(String foodtype_name) {
		this.foodtype_name = foodtype_name;
	}
	
	
	
}
