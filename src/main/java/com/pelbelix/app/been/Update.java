/*
 * Holds one update entry: an int version, the text version_name and an info string. Comparisons
 * against version are numeric, while version_name is only text. The id can be set but has no
 * getter.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class Update implements Serializable{

	private int id;
	private String info;
	private int version;
	private String version_name;
	
	public void setId(int id) {
		this.id = id;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public String getVersion_name() {
		return version_name;
	}
	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
	
}
