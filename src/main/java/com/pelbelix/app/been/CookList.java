/*
 * Serializable holder for a list of Cook that starts empty, so getCookInfo returns a non-null list
 * until a null list is set.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CookList implements Serializable{
	
	List<Cook> cookInfo = new ArrayList<Cook>();

	public List<Cook> getCookInfo() {
		return cookInfo;
	}

	public void setCookInfo(List<Cook> cookInfo) {
		this.cookInfo = cookInfo;
	}
	
	

}
