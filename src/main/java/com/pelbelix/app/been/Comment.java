/*
 * Holds one comment as private fields with getters and setters that store values unchanged; ints
 * start at 0 and strings at null. Besides its own id, tid, type and comment text it carries aid
 * and auser, which are separate from user. It is Serializable and has only int and String fields.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class Comment implements Serializable{

	private int id;
	private int aid;
	private String auser;
	private int tid;
	private int type;
	/**
	 * addtime is an int here, while Cook stores its addtime as a long.
	 */
	private int addtime;
	private String user;
	private String comment;
	private String typename;
	private String title;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public String getAuser() {
		return auser;
	}
	public void setAuser(String auser) {
		this.auser = auser;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getAddtime() {
		return addtime;
	}
	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
