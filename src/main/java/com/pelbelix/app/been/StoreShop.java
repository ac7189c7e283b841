/*
 * Holds one shop record as private fields with accessors that store values unchanged; ints and the
 * long start at 0 and strings at null. Besides the name, picture name and texts, it keeps location
 * text split into location, city and province, and its own like and click counters. The class is
 * Serializable, with only String, int and long fields.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class StoreShop implements Serializable{

	private int id;
	private String shop_name;
	private String shop_pic;
	/**
	 * dateline is a long, so it has the full 64-bit range, unlike the int time fields of the news
	 * classes.
	 */
	private long dateline;
	/**
	 * shop_location, shop_city and shop_province are separate Strings; nothing here checks that
	 * they agree with each other.
	 */
	private String shop_location;
	private String shop_city;
	private String shop_province;
	/**
	 * shop_source and shop_source_link are stored independently; setting one does not set the
	 * other.
	 */
	private String shop_source;
	private String shop_source_link;
	private String shop_lead;
	private String shop_comment;
	private String keywords;
	private String description;
	/**
	 * likestatus, shop_like and shop_click are independent ints with no range checks; a setter
	 * stores whatever it is given, including negative values.
	 */
	private int likestatus;
	private int shop_like;
	private int shop_click;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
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
	public long getDateline() {
		return dateline;
	}
	public void setDateline(long dateline) {
		this.dateline = dateline;
	}
	public void setShop_location(String shop_location) {
		this.shop_location = shop_location;
	}
	public void setShop_city(String shop_city) {
		this.shop_city = shop_city;
	}
	public void setShop_province(String shop_province) {
		this.shop_province = shop_province;
	}
	public String getShop_source() {
		return shop_source;
	}
	public void setShop_source(String shop_source) {
		this.shop_source = shop_source;
	}
	public void setShop_source_link(String shop_source_link) {
		this.shop_source_link = shop_source_link;
	}
	public String getShop_lead() {
		return shop_lead;
	}
	public void setShop_lead(String shop_lead) {
		this.shop_lead = shop_lead;
	}
	public String getShop_comment() {
		return shop_comment;
	}
	public void setShop_comment(String shop_comment) {
		this.shop_comment = shop_comment;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getLikestatus() {
		return likestatus;
	}
	public void setLikestatus(int likestatus) {
		this.likestatus = likestatus;
	}
	public int getShop_like() {
		return shop_like;
	}
	public void setShop_like(int shop_like) {
		this.shop_like = shop_like;
	}
	public int getShop_click() {
		return shop_click;
	}
	public void setShop_click(int shop_click) {
		this.shop_click = shop_click;
	}
	
}
