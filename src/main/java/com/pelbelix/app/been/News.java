/*
 * Holds one news item as private fields with accessors that store values unchanged; ints start at
 * 0 and strings at null. NewsInfo repeats every field of this class and adds prev and next, plus a
 * getter for content, which this class can only set. The class is Serializable and has only int
 * and String fields.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class News implements Serializable{

	private int id;
	private String news_title;
	/**
	 * addTime and changeTime are ints, so they hold values up to 2147483647, unlike the long time
	 * fields in Cook and Vege.
	 */
	private int addTime;
	private int changeTime;
	private String new_lead;
	/**
	 * newPicName uses camelCase while most other fields use underscores; each getter and setter
	 * follows its own field's spelling.
	 */
	private String newPicName;
	private int point;
	private String content;
	/**
	 * comment_num, point and news_like are independent ints; nothing here derives one from another
	 * or checks for negative values.
	 */
	private int comment_num;
	private String keywords;
	private String description;
	/**
	 * likestatus is a plain int with no range check.
	 */
	private int likestatus;
	private int news_like;
	private String source;
	private String sourcelink;
	private String editor;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNews_title() {
		return news_title;
	}
	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}
	public int getAddTime() {
		return addTime;
	}
	public void setAddTime(int addTime) {
		this.addTime = addTime;
	}
	public void setChangeTime(int changeTime) {
		this.changeTime = changeTime;
	}
	public String getNew_lead() {
		return new_lead;
	}
	public void setNew_lead(String new_lead) {
		this.new_lead = new_lead;
	}
	public String getNewPicName() {
		return newPicName;
	}
	public void setNewPicName(String newPicName) {
		this.newPicName = newPicName;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getComment_num() {
		return comment_num;
	}
	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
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
	public int getNews_like() {
		return news_like;
	}
	public void setNews_like(int news_like) {
		this.news_like = news_like;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setSourcelink(String sourcelink) {
		this.sourcelink = sourcelink;
	}
	public void setEditor(String editor) {
		this.editor = editor;
	}
	
}
