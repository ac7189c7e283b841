/*
 * Pairs a numeric duty id, did, with its chefduty text; UpdateList keeps a list of these.
 */
package com.pelbelix.app.been;

import java.io.Serializable;

public class DutyInfo implements Serializable{

	private int did;
	private String chefduty;
	
	public int getDid() {
		return did;
	}
	public void setDid(int did) {
		this.did = did;
	}
	public String getChefduty() {
		return chefduty;
	}
	public void setChefduty(String chefduty) {
		this.chefduty = chefduty;
	}
	
}
