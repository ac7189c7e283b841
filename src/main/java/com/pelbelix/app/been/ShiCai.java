/*
 * Serializable bean for one record with an add time, text fields, two ids, two counters, a like
 * status and a type. Each getter returns one field and each setter stores one field, with no
 * checks or derived values.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class ShiCai implements Serializable{

	/**
	 * add_time is a long here, unlike the int add_time in ShiWu, so values past the int range
	 * still fit.
	 */
	private long add_time;
	
	private String laiyuan;
	private String introduc;
	
	/**
	 * id and pid read 0 until their setters run, since int fields default to 0.
	 */
	private int id;
	private String ngredients_name;
	private String img;
	private String season;
	private String chandi;
	private int pid;
	private String keywords;
	private String description;
	/**
	 * Both counters accept any int, negative included, and start at 0.
	 */
	private int ngredients_like;
	private int ngredients_point;
	/**
	 * likestatus has no range check; it reads 0 until setLikestatus is called.
	 */
	private int likestatus;
	private String type;
	
	
	
	
	/**
	 * Getters for String fields return the stored reference, so a field that was never set yields
	 * null.
	 */
	public long getAdd_time() {
		return add_time;
	}
	/**
	 * Setters overwrite the field with no validation, and a null String is stored as given.
	 */
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public String getLaiyuan() {
		return laiyuan;
	}
	public void setLaiyuan(String laiyuan) {
		this.laiyuan = laiyuan;
	}
	public String getIntroduc() {
		return introduc;
	}
	public void setIntroduc(String introduc) {
		this.introduc = introduc;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNgredients_name() {
		return ngredients_name;
	}
	public void setNgredients_name(String ngredients_name) {
		this.ngredients_name = ngredients_name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getSeason() {
		return season;
	}
	public void setSeason(String season) {
		this.season = season;
	}
	public String getChandi() {
		return chandi;
	}
	public void setChandi(String chandi) {
		this.chandi = chandi;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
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
	public int getNgredients_like() {
		return ngredients_like;
	}
	public void setNgredients_like(int ngredients_like) {
		this.ngredients_like = ngredients_like;
	}
	public int getNgredients_point() {
		return ngredients_point;
	}
	public void setNgredients_point(int ngredients_point) {
		this.ngredients_point = ngredients_point;
	}
	public int getLikestatus() {
		return likestatus;
	}
	public void setLikestatus(int likestatus) {
		this.likestatus = likestatus;
	}
	public String getType() {
		return type;
	}
	/**
	 * Calling a setter twice keeps only the second value.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	
	
	
}
