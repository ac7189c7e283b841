/*
 * Holds one recommendation: id, edit_name, editpic and create_time. MyViewPagerAdapter appends
 * editpic to its image URL prefix and passes id to NewActivity as a String. create_time is stored
 * as a String, not a number.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class Nominate implements Serializable{

	private int id;
	private String edit_name;
	private String editpic;
	private String create_time;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getEdit_name() {
		return edit_name;
	}
	public void setEdit_name(String edit_name) {
		this.edit_name = edit_name;
	}
	public String getEditpic() {
		return editpic;
	}
	public void setEditpic(String editpic) {
		this.editpic = editpic;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
}
