/*
 * Holds one cook summary: id, nick_name, picgd, text fields and counters. They sit in private
 * fields whose accessors store values unchanged; the int and long fields start at 0 and strings at
 * null. CookInfo repeats most of these fields and adds many more. The class is Serializable.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class Cook implements Serializable{

	private int id;
	private String nick_name;
	/**
	 * addtime is a long here, unlike the int addtime fields of Comment, Collect and CommentPub, so
	 * it has the full 64-bit range.
	 */
	private long addtime;
	private String picgd;
	private String duty;
	private String source;
	private String link;
	private String cuisine;
	private String jianjie;
	/**
	 * chefinfo_like, click and likestatus are separate ints; nothing here keeps them in step or
	 * limits their range.
	 */
	private int chefinfo_like;
	private int click;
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
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public String getPicgd() {
		return picgd;
	}
	public void setPicgd(String picgd) {
		this.picgd = picgd;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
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
	public int getLikestatus() {
		return likestatus;
	}
	public void setLikestatus(int likestatus) {
		this.likestatus = likestatus;
	}
	
}
