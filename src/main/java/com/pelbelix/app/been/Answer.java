/*
 * Holds one answer record as private fields with getters and setters that store values unchecked;
 * ints start at 0 and strings at null. It carries a nested list of Answer2 entries. Because the
 * class implements Serializable, writing out an instance whose list is not empty needs every
 * element to be serializable too.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no explicit constructor, so instances come from the default constructor and are filled in
 * through the setters.
 */
public class Answer implements Serializable{

	private int id;
	private int uid;
	private int tid;
	private int type;
	private String comment;
	private int c_addtime;
	private int lasttime;
	private int supportint;
	private int nsupportint;
	private int replynum;
	private int status;
	private String user;
	private String usr_name;
	private String typename;
	private String title;
	/**
	 * Starts as an empty ArrayList, so getList returns null only after setList(null). The getter
	 * returns the live list, not a copy, so a caller that adds to it changes this object.
	 */
	private List<Answer2> list = new ArrayList<Answer2>();
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUid(int uid) {
		this.uid = uid;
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
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getC_addtime() {
		return c_addtime;
	}
	public void setC_addtime(int c_addtime) {
		this.c_addtime = c_addtime;
	}
	public void setLasttime(int lasttime) {
		this.lasttime = lasttime;
	}
	public void setSupportint(int supportint) {
		this.supportint = supportint;
	}
	public void setNsupportint(int nsupportint) {
		this.nsupportint = nsupportint;
	}
	public void setReplynum(int replynum) {
		this.replynum = replynum;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public void setUsr_name(String usr_name) {
		this.usr_name = usr_name;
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
	public List<Answer2> getList() {
		return list;
	}
	/**
	 * Replaces the list reference outright; the old list is not cleared or merged.
	 */
	public void setList(List<Answer2> list) {
		this.list = list;
	}
	
}
