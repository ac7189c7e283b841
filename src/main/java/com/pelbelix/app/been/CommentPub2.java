/*
 * Serializable bean for one comment entry with name texts, a reply, a user id, an add time and an
 * int more, each read and written by a plain getter and setter.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class CommentPub2 implements Serializable{

	private String aname;
	private int ruid;
	private String reply;
	/**
	 * addtime_ keeps its trailing underscore in both accessor names.
	 */
	private int addtime_;
	private String name;
	/**
	 * more is 0 until setMore is called.
	 */
	private int more;
	public String getAname() {
		return aname;
	}
	public void setAname(String aname) {
		this.aname = aname;
	}
	public int getRuid() {
		return ruid;
	}
	public void setRuid(int ruid) {
		this.ruid = ruid;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public int getAddtime_() {
		return addtime_;
	}
	public void setAddtime_(int addtime_) {
		this.addtime_ = addtime_;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getMore() {
		return more;
	}
	public void setMore(int more) {
		this.more = more;
	}
	
	
	
	
	
	
}
