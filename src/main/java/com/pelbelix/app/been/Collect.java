/*
 * Holds one collected item: the like record's own numbers (lik_id, like_time, like_type) next to
 * the item's display text and counters. All fields are private and change only through setters,
 * which store values unchecked. Ints start at 0 and strings at null. The class is Serializable,
 * and its fields are only ints and Strings.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class Collect implements Serializable{

	private int lik_id;
	private int like_time;
	private int like_type;
	/**
	 * type is a String and is kept apart from the int like_type; neither one is derived from the
	 * other.
	 */
	private String type;
	private String name;
	private String source;
	private String picname;
	private String link;
	private String contents;
	/**
	 * addtime is an int, so it holds values up to 2147483647.
	 */
	private int addtime;
	private int point;
	private int comment;
	private int clike;
	
	public int getLik_id() {
		return lik_id;
	}
	public void setLik_id(int lik_id) {
		this.lik_id = lik_id;
	}
	public int getLike_time() {
		return like_time;
	}
	public void setLike_time(int like_time) {
		this.like_time = like_time;
	}
	public int getLike_type() {
		return like_type;
	}
	public void setLike_type(int like_type) {
		this.like_type = like_type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getPicname() {
		return picname;
	}
	public void setPicname(String picname) {
		this.picname = picname;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public int getAddtime() {
		return addtime;
	}
	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public void setClike(int clike) {
		this.clike = clike;
	}
	
}
