/*
 * Serializable bean for one detailed record holding an id and parent id, many text fields, two
 * counters, add and edit times, a like status, prev and next strings and a type. Each getter
 * returns one field and each setter stores one field, with no validation or derived values, so the
 * object holds exactly what its setters were given.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class ShiWu implements Serializable{

	/**
	 * int fields such as id and pid read 0 until set, and String fields read null.
	 */
	private int id;
	private String img;
	private String season;
	private String chandi;
	private int pid;
	
	private String baozhiqi;
	private String keywords;
	private String bieming;
	private String chuanshuo;
	private String jiankang;
	private String shiyi;
	private String bushi;
	private String yxuangou;
	private String jxuangou;
	private String chucun;
	private String description;
	/**
	 * The two counters take any int value, negative included, and start at 0.
	 */
	private int ngredients_like;
	private int ngredients_point;
	private String laiyuan;
	private String laiyuanlink;
	/**
	 * add_time and edit_time are int here, so any time stored must fit in the int range.
	 */
	private int add_time;
	private int edit_time;
	private String content;
	private String ngredients_name;
	private String nickname;
	/**
	 * likestatus has no range check; any int can be stored.
	 */
	private int likestatus;
	/**
	 * prev and next are plain strings, stored and returned unchanged by their accessors.
	 */
	private String prev;
	private String next;
	
	private String type;
	public String getPrev() {
		return prev;
	}
	public void setPrev(String prev) {
		this.prev = prev;
	}
	public String getNext() {
		return next;
	}
	public void setNext(String next) {
		this.next = next;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * String getters return the stored reference itself, which is null for any field that was
	 * never set.
	 */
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
	public String getBaozhiqi() {
		return baozhiqi;
	}
	public void setBaozhiqi(String baozhiqi) {
		this.baozhiqi = baozhiqi;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getBieming() {
		return bieming;
	}
	public void setBieming(String bieming) {
		this.bieming = bieming;
	}
	public String getChuanshuo() {
		return chuanshuo;
	}
	public void setChuanshuo(String chuanshuo) {
		this.chuanshuo = chuanshuo;
	}
	public String getJiankang() {
		return jiankang;
	}
	public void setJiankang(String jiankang) {
		this.jiankang = jiankang;
	}
	public String getShiyi() {
		return shiyi;
	}
	public void setShiyi(String shiyi) {
		this.shiyi = shiyi;
	}
	public String getBushi() {
		return bushi;
	}
	public void setBushi(String bushi) {
		this.bushi = bushi;
	}
	public String getYxuangou() {
		return yxuangou;
	}
	public void setYxuangou(String yxuangou) {
		this.yxuangou = yxuangou;
	}
	public String getJxuangou() {
		return jxuangou;
	}
	public void setJxuangou(String jxuangou) {
		this.jxuangou = jxuangou;
	}
	public String getChucun() {
		return chucun;
	}
	public void setChucun(String chucun) {
		this.chucun = chucun;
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
	/**
	 * Setters replace the value outright; calling one twice keeps only the second value.
	 */
	public void setNgredients_like(int ngredients_like) {
		this.ngredients_like = ngredients_like;
	}
	public int getNgredients_point() {
		return ngredients_point;
	}
	public void setNgredients_point(int ngredients_point) {
		this.ngredients_point = ngredients_point;
	}
	public String getLaiyuan() {
		return laiyuan;
	}
	public void setLaiyuan(String laiyuan) {
		this.laiyuan = laiyuan;
	}
	public String getLaiyuanlink() {
		return laiyuanlink;
	}
	public void setLaiyuanlink(String laiyuanlink) {
		this.laiyuanlink = laiyuanlink;
	}
	public int getAdd_time() {
		return add_time;
	}
	/**
	 * setAdd_time takes an int to match the field, so a caller holding a long time must narrow it
	 * first.
	 */
	public void setAdd_time(int add_time) {
		this.add_time = add_time;
	}
	public int getEdit_time() {
		return edit_time;
	}
	public void setEdit_time(int edit_time) {
		this.edit_time = edit_time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * Returns 0 until setLikestatus is called.
	 */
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
	 * A null type is stored as given, since no setter checks its argument.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	
	
	
	
}
