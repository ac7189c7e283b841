/*
 * Holds the full record for one cook as private fields with accessors that store values as given;
 * ints start at 0 and strings at null. It repeats the fields of Cook except addtime and picgd,
 * keeps a pic field instead, and adds personal details, longer texts, flag-like ints and prev and
 * next values. The class is Serializable and has only String and int fields, so serializing it
 * needs nothing extra.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class CookInfo implements Serializable{

	private int id;
	private String nick_name;
	/**
	 * prev and next are kept as Strings, not ints, and stay null until their setters run.
	 */
	private String prev;
	private String next;
	private String pic;
	/**
	 * birthday is an int here, while User keeps its birthday as a String.
	 */
	private int birthday;
	private String duty;
	private String u_city;
	private String u_province;
	/**
	 * height and weight are free Strings, so no number format, unit or range is enforced.
	 */
	private String height;
	private String weight;
	private int blood;
	private String hobbys;
	private String guandian;
	private String source;
	private String lable;
	private String link;
	private String cuisine;
	private String jianjie;
	/**
	 * content has both a getter and a setter and is separate from jianjie and description; setting
	 * one does not fill the others.
	 */
	private String content;
	private int chefinfo_like;
	private int click;
	/**
	 * isvideo and isimages are plain ints; nothing here restricts them to 0 or 1.
	 */
	private int isvideo;
	private int isimages;
	private String unit;
	private String kewords;
	private String adduser;
	private String description;
	private int likestatus;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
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
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}
	public String getDuty() {
		return duty;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public void setU_city(String u_city) {
		this.u_city = u_city;
	}
	public String getU_province() {
		return u_province;
	}
	public void setU_province(String u_province) {
		this.u_province = u_province;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public void setBlood(int blood) {
		this.blood = blood;
	}
	public String getHobbys() {
		return hobbys;
	}
	public void setHobbys(String hobbys) {
		this.hobbys = hobbys;
	}
	public String getGuandian() {
		return guandian;
	}
	public void setGuandian(String guandian) {
		this.guandian = guandian;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}
	public String getJianjie() {
		return jianjie;
	}
	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getChefinfo_like() {
		return chefinfo_like;
	}
	public void setChefinfo_like(int chefinfo_like) {
		this.chefinfo_like = chefinfo_like;
	}
	public int getClick() {
		return click;
	}
	public void setClick(int click) {
		this.click = click;
	}
	public void setIsvideo(int isvideo) {
		this.isvideo = isvideo;
	}
	public void setIsimages(int isimages) {
		this.isimages = isimages;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setKewords(String kewords) {
		this.kewords = kewords;
	}
	public void setAdduser(String adduser) {
		this.adduser = adduser;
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
	
}
