/*
 * Serializable holder for a list of CommentPub that starts empty; setCp replaces it with the
 * caller's list reference.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentPubList implements Serializable{

	
	List<CommentPub> cp = new ArrayList<CommentPub>();

	public List<CommentPub> getCp() {
		return cp;
	}

	public void setCp(List<CommentPub> cp) {
		this.cp = cp;
	}
	
	
}
