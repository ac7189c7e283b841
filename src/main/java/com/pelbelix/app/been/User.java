/*
 * Holds one user account and profile as private fields with getters and setters that store values
 * unchanged; ints start at 0 and strings at null. It covers login fields, profile text, numeric
 * cuisine, duty and address codes, and a free-text address. The class is Serializable, with only
 * int and String fields.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class User implements Serializable{

	private int id;
	private String usr_name;
	private String usr_pwd;
	private String usr_email;
	private String usr_pic;
	private String usr_collect;
	private String usr_comment;
	private String nick_name;
	/**
	 * finish is a String and is stored exactly as given.
	 */
	private String finish;
	/**
	 * sex is a plain int; nothing here limits its values.
	 */
	private int sex;
	/**
	 * birthday is a String here, while CookInfo keeps birthday as an int.
	 */
	private String birthday;
	/**
	 * cuisine and duty are ints here, while Cook and CookInfo keep cuisine and duty as Strings.
	 */
	private int cuisine;
	private int duty;
	private String unit;
	/**
	 * The province and city are stored as ints, while usr_address holds free text; nothing keeps
	 * them consistent.
	 */
	private int usr_address_province;
	private int usr_address_city;
	private String link;
	private String usr_address;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsr_name() {
		return usr_name;
	}
	public void setUsr_name(String usr_name) {
		this.usr_name = usr_name;
	}
	public String getUsr_pwd() {
		return usr_pwd;
	}
	public void setUsr_pwd(String usr_pwd) {
		this.usr_pwd = usr_pwd;
	}
	public void setUsr_email(String usr_email) {
		this.usr_email = usr_email;
	}
	public String getUsr_pic() {
		return usr_pic;
	}
	public void setUsr_pic(String usr_pic) {
		this.usr_pic = usr_pic;
	}
	public String getUsr_collect() {
		return usr_collect;
	}
	public void setUsr_collect(String usr_collect) {
		this.usr_collect = usr_collect;
	}
	public String getUsr_comment() {
		return usr_comment;
	}
	public void setUsr_comment(String usr_comment) {
		this.usr_comment = usr_comment;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getFinish() {
		return finish;
	}
	public void setFinish(String finish) {
		this.finish = finish;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getCuisine() {
		return cuisine;
	}
	public void setCuisine(int cuisine) {
		this.cuisine = cuisine;
	}
	public int getDuty() {
		return duty;
	}
	public void setDuty(int duty) {
		this.duty = duty;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public int getUsr_address_province() {
		return usr_address_province;
	}
	public void setUsr_address_province(int usr_address_province) {
		this.usr_address_province = usr_address_province;
	}
	public int getUsr_address_city() {
		return usr_address_city;
	}
	public void setUsr_address_city(int usr_address_city) {
		this.usr_address_city = usr_address_city;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getUsr_address() {
		return usr_address;
	}
	public void setUsr_address(String usr_address) {
		this.usr_address = usr_address;
	}
	
}
