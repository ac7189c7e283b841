/*
 * Holds one dish summary as private fields with accessors that store values as given; ints and the
 * long start at 0 and strings at null. VegeInfo repeats every field here except add_time and adds
 * many more. The class is Serializable, with only int, long and String fields.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class Vege implements Serializable{

	private int id;
	private String food_name;
	/**
	 * typename_1, typename_2, lname and tname can be set but have no getters in this class.
	 */
	private String typename_1;
	private String laiyuan;
	private String typename_2;
	private String lname;
	private String tname;
	private String keywords;
	private String description;
	/**
	 * food_point, food_like and food_comment are independent ints; nothing here derives or bounds
	 * them.
	 */
	private int food_point;
	private int likestatus;
	private String creative;
	/**
	 * add_time is a long, so it has the full 64-bit range, unlike the int time fields of the news
	 * and comment classes.
	 */
	private long add_time;
	private int food_like;
	private int food_comment;
	/**
	 * img is stored as a String exactly as given; this class does not build any URL from it.
	 */
	private String img;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFood_name() {
		return food_name;
	}
	public void setFood_name(String food_name) {
		this.food_name = food_name;
	}
	public void setTypename_1(String typename_1) {
		this.typename_1 = typename_1;
	}
	public String getLaiyuan() {
		return laiyuan;
	}
	public void setLaiyuan(String laiyuan) {
		this.laiyuan = laiyuan;
	}
	public void setTypename_2(String typename_2) {
		this.typename_2 = typename_2;
	}
	public void setLname(String lname) {
		this.lname = lname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getFood_point() {
		return food_point;
	}
	public void setFood_point(int food_point) {
		this.food_point = food_point;
	}
	public int getLikestatus() {
		return likestatus;
	}
	public void setLikestatus(int likestatus) {
		this.likestatus = likestatus;
	}
	public String getCreative() {
		return creative;
	}
	public void setCreative(String creative) {
		this.creative = creative;
	}
	public long getAdd_time() {
		return add_time;
	}
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public int getFood_like() {
		return food_like;
	}
	public void setFood_like(int food_like) {
		this.food_like = food_like;
	}
	public int getFood_comment() {
		return food_comment;
	}
	public void setFood_comment(int food_comment) {
		this.food_comment = food_comment;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
