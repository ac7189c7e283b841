/*
 * Holds the detailed record for one dish: every field of Vege except add_time, plus ingredient
 * texts, times, flags, prev and next values, and extra picture names. Accessors store values
 * unchanged, with no validation; ints start at 0 and strings at null. The class is Serializable
 * and has only int and String fields, so it can be written out with no further requirements.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class VegeInfo implements Serializable{

	private int id;
	/**
	 * prev and next are Strings, not ints, and stay null until their setters run, so a reader has
	 * to handle null.
	 */
	private String prev;
	private String next;
	private String food_name;
	/**
	 * ingredients, accessories, seasoning, spices and kitchenware are separate free-text Strings;
	 * no list structure or format is imposed here.
	 */
	private String ingredients;
	private String accessories;
	private String chefduty;
	/**
	 * cookingtime and readytime are Strings, so no unit or numeric range is enforced.
	 */
	private String cookingtime;
	private String creative;
	/**
	 * difficulty is a plain int; its setter accepts any value.
	 */
	private int difficulty;
	private String foodtype_name;
	/**
	 * img, picgd and cimg are three separate picture fields; setting one leaves the others
	 * untouched, and only picgd and cimg have getters.
	 */
	private String img;
	private String readytime;
	/**
	 * isdish, isimages and isvideo are ints; nothing here restricts them to 0 or 1.
	 */
	private int isdish;
	private int isimages;
	private int isvideo;
	private String jianjie;
	private String typename_1;
	private String typename_2;
	private String lname;
	private String tname;
	private String seasoning;
	private String label;
	/**
	 * nick_name and nickname are two distinct fields with their own setters; only nick_name has a
	 * getter, and neither is copied into the other.
	 */
	private String nick_name;
	private String nickname;
	/**
	 * number is stored as a String, so it is not parsed or range-checked.
	 */
	private String number;
	/**
	 * tid and lid are ints set independently of type, typename_1, typename_2, lname and tname.
	 */
	private int tid;
	private String type;
	private String remark;
	private int lid;
	/**
	 * laiyuan and laiyuanlink are kept separately; setting one does not fill the other.
	 */
	private String laiyuanlink;
	private String keywords;
	private String description;
	private String kitchenware;
	private String laiyuan;
	/**
	 * food_point, food_like and food_comment are independent counters with no bounds; each setter
	 * stores the value as given.
	 */
	private int food_point;
	private int likestatus;
	private int food_like;
	private int food_comment;
	private String spices;
	private String picgd;
	private String cimg;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getFood_name() {
		return food_name;
	}
	public void setFood_name(String food_name) {
		this.food_name = food_name;
	}
	public String getIngredients() {
		return ingredients;
	}
	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}
	public String getAccessories() {
		return accessories;
	}
	public void setAccessories(String accessories) {
		this.accessories = accessories;
	}
	public void setChefduty(String chefduty) {
		this.chefduty = chefduty;
	}
	public String getCookingtime() {
		return cookingtime;
	}
	public void setCookingtime(String cookingtime) {
		this.cookingtime = cookingtime;
	}
	public void setCreative(String creative) {
		this.creative = creative;
	}
	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}
	public void setFoodtype_name(String foodtype_name) {
		this.foodtype_name = foodtype_name;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getReadytime() {
		return readytime;
	}
	public void setReadytime(String readytime) {
		this.readytime = readytime;
	}
	public void setIsdish(int isdish) {
		this.isdish = isdish;
	}
	public void setIsimages(int isimages) {
		this.isimages = isimages;
	}
	public void setIsvideo(int isvideo) {
		this.isvideo = isvideo;
	}
	public String getJianjie() {
		return jianjie;
	}
	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}
	public void setTypename_1(String typename_1) {
		this.typename_1 = typename_1;
	}
	public void setTypename_2(String typename_2) {
		this.typename_2 = typename_2;
	}
	public String getLname() {
		return lname;
	}
	public void setLname(String lname) {
		this.lname = lname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public String getSeasoning() {
		return seasoning;
	}
	public void setSeasoning(String seasoning) {
		this.seasoning = seasoning;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setLid(int lid) {
		this.lid = lid;
	}
	public void setLaiyuanlink(String laiyuanlink) {
		this.laiyuanlink = laiyuanlink;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setKitchenware(String kitchenware) {
		this.kitchenware = kitchenware;
	}
	public void setLaiyuan(String laiyuan) {
		this.laiyuan = laiyuan;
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
	public void setSpices(String spices) {
		this.spices = spices;
	}
	public String getPicgd() {
		return picgd;
	}
	public void setPicgd(String picgd) {
		this.picgd = picgd;
	}
	public String getCimg() {
		return cimg;
	}
	public void setCimg(String cimg) {
		this.cimg = cimg;
	}
	
}
