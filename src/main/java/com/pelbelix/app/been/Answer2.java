/*
 * Holds one reply record as a Serializable bean; each getter returns one field and each setter
 * stores one field, with no checks.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class Answer2 implements Serializable{

	
	private String aname;
	private String reply;
	private int Repaddtime;
	private int ruid;
	private String usr_name;
	
	
	public String getAname() {
		return aname;
	}
	public void setAname(String aname) {
		this.aname = aname;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public int getRepaddtime() {
		return Repaddtime;
	}
	public void setRepaddtime(int repaddtime) {
		// Writes the capitalized field Repaddtime directly; the parameter name differs only in
		// case, so no this. is needed.
		Repaddtime = repaddtime;
	}
	public int getRuid() {
		return ruid;
	}
	public void setRuid(int ruid) {
		this.ruid = ruid;
	}
	public String getUsr_name() {
		return usr_name;
	}
	public void setUsr_name(String usr_name) {
		this.usr_name = usr_name;
	}
	
	
	
	
	
}
