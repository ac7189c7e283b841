/*
 * Serializable record holding an id, an image string, fid, content, a sort value and a title, all
 * filled through setters. Only img, content and title have getters here. AppContext.getVegeInfo2
 * returns a list of these inside VegeInfo2List.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class VegeInfo2 implements Serializable{

	private int id;
	private String img;
	private int fid;
	private String content;
	private int sort;
	private String title;
	
	public void setId(int id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
