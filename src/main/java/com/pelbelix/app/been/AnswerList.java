/*
 * Wraps a list of Answer objects; getAnswers returns the live list, which starts empty.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerList implements Serializable{

	List<Answer> answers = new ArrayList<Answer>();

	public List<Answer> getAnswers() {
		return answers;
	}
	
}
