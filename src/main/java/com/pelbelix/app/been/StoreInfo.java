/*
 * Serializable bean for one shop's full details: name, picture and text strings, location and
 * contact strings, style and parking ints, counters, prev and next strings, a total count and a
 * like status. Every accessor reads or writes one field with no checks, so the bean holds exactly
 * what was set.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class StoreInfo implements Serializable{

	/**
	 * next and prev are strings kept and returned unchanged.
	 */
	private String next;
	private String prev;
	private int id;
	private String shop_name;
	private String shop_pic;
	private String shop_lead;
	private String shop_intro;
	private String shop_location;
	private String shop_city;
	private String shop_tel;
	private String shop_caixi;
	/**
	 * shop_style is an int while most other shop descriptors are strings; it reads 0 until set.
	 */
	private int shop_style;
	private String shop_renjun;
	private String shop_source;
	private String shop_source_link;
	private String shop_editor;
	/**
	 * The order, comment, click and like values are ints with no range check, each starting at 0.
	 */
	private int shop_order;
	private int shop_comment;
	private int shop_click;
	private int shop_like;
	private String shop_province;
	private String shop_environment;// '环境',
	private int shop_parking; //'停车场',
	private String keywords;
	private String description;
	/**
	 * totalnum sits beside the single shop's fields and is set and read like any other int.
	 */
	private int totalnum;
	/**
	 * The field is spelled Likestatus with a capital L, while its accessors are getLikestatus and
	 * setLikestatus.
	 */
	private int Likestatus;
	
	

	
	
	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public String getPrev() {
		return prev;
	}

	public void setPrev(String prev) {
		this.prev = prev;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * String getters return the stored reference, which is null for any field never set.
	 */
	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_pic() {
		return shop_pic;
	}

	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}

	public String getShop_intro() {
		return shop_intro;
	}

	public void setShop_intro(String shop_intro) {
		this.shop_intro = shop_intro;
	}

	public String getShop_lead() {
		return shop_lead;
	}

	public void setShop_lead(String shop_lead) {
		this.shop_lead = shop_lead;
	}

	public String getShop_location() {
		return shop_location;
	}

	public void setShop_location(String shop_location) {
		this.shop_location = shop_location;
	}

	public String getShop_city() {
		return shop_city;
	}

	public void setShop_city(String shop_city) {
		this.shop_city = shop_city;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getShop_caixi() {
		return shop_caixi;
	}

	public void setShop_caixi(String shop_caixi) {
		this.shop_caixi = shop_caixi;
	}

	public int getShop_style() {
		return shop_style;
	}

	/**
	 * Setters overwrite their field with no validation; the last value given wins.
	 */
	public void setShop_style(int shop_style) {
		this.shop_style = shop_style;
	}

	public String getShop_province() {
		return shop_province;
	}

	public void setShop_province(String shop_province) {
		this.shop_province = shop_province;
	}

	public String getShop_renjun() {
		return shop_renjun;
	}

	public void setShop_renjun(String shop_renjun) {
		this.shop_renjun = shop_renjun;
	}

	public int getShop_order() {
		return shop_order;
	}

	public void setShop_order(int shop_order) {
		this.shop_order = shop_order;
	}

	public int getShop_comment() {
		return shop_comment;
	}

	public void setShop_comment(int shop_comment) {
		this.shop_comment = shop_comment;
	}

	public int getShop_click() {
		return shop_click;
	}

	public void setShop_click(int shop_click) {
		this.shop_click = shop_click;
	}

	public int getShop_like() {
		return shop_like;
	}

	public void setShop_like(int shop_like) {
		this.shop_like = shop_like;
	}

	/**
	 * Returns 0 when setShop_parking was never called, since int fields default to 0.
	 */
	public int getShop_parking() {
		return shop_parking;
	}

	public void setShop_parking(int shop_parking) {
		this.shop_parking = shop_parking;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public int getLikestatus() {
		return Likestatus;
	}

	/**
	 * The parameter differs from the field only in case, so the plain assignment writes the field
	 * without this.
	 */
	public void setLikestatus(int likestatus) {
		Likestatus = likestatus;
	}

	/**
	 * Returns null until setShop_environment stores a value.
	 */
	public String getShop_environment() {
		return shop_environment;
	}

	public void setShop_environment(String shop_environment) {
		this.shop_environment = shop_environment;
	}

	public String getShop_source() {
		return shop_source;
	}

	public void setShop_source(String shop_source) {
		this.shop_source = shop_source;
	}

	public String getShop_source_link() {
		return shop_source_link;
	}

	public void setShop_source_link(String shop_source_link) {
		this.shop_source_link = shop_source_link;
	}

	/**
	 * Like the other accessors, this pair stores and returns the String reference without copying
	 * it.
	 */
	public String getShop_editor() {
		return shop_editor;
	}

	public void setShop_editor(String shop_editor) {
		this.shop_editor = shop_editor;
	}
	
	
	
}
