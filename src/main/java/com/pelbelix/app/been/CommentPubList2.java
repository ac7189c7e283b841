/*
 * Serializable holder for a LinkedList of CommentPub2, typed as LinkedList so callers get deque
 * operations such as addFirst.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.LinkedList;

public class CommentPubList2 implements Serializable{

	LinkedList<CommentPub2> list = new LinkedList<CommentPub2>();

	public LinkedList<CommentPub2> getList() {
		return list;
	}

	public void setList(LinkedList<CommentPub2> list) {
		this.list = list;
	}
	
}
