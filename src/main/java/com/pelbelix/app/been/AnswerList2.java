/*
 * Serializable wrapper for a list of Answer2; it starts as an empty list, and setAnswers stores
 * the given list itself.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerList2 implements Serializable{

	List<Answer2> list = new ArrayList<Answer2>();

	public List<Answer2> getAnswers() {
		return list;
	}

	public void setAnswers(List<Answer2> list) {
		this.list = list;
	}

	
}
