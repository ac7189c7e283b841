/*
 * Holds one published comment with a nested list of CommentPub2 entries. Its private fields are
 * set through setters that store values as given; ints start at 0 and strings at null. It
 * implements Serializable, so every element added to the list must also be serializable before an
 * instance can be written out.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentPub implements Serializable{

	private int id;
	private int addtime;
	private String pic;
	private String comment;
	private int lasttime;
	/**
	 * Begins as an empty ArrayList, so getList gives a usable list before any setList call. The
	 * getter returns the live list and not a copy.
	 */
	private List<CommentPub2> list = new ArrayList<CommentPub2>();
	/**
	 * replynum is stored separately and is not computed from the size of list, so the two can
	 * differ.
	 */
	private int replynum;
	private int status;
	private int supportint;
	private int tid;
	private String title;
	private int type;
	private int uid;
	private String user;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAddtime() {
		return addtime;
	}
	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setLasttime(int lasttime) {
		this.lasttime = lasttime;
	}
	public List<CommentPub2> getList() {
		return list;
	}
	public void setList(List<CommentPub2> list) {
		this.list = list;
	}
	public void setReplynum(int replynum) {
		this.replynum = replynum;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSupportint(int supportint) {
		this.supportint = supportint;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	
}
