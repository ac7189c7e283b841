/*
 * Wraps a list of Collect objects; getCollects returns the live list, which starts empty.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectList implements Serializable{

	List<Collect> collects = new ArrayList<Collect>();

	public List<Collect> getCollects() {
		return collects;
	}
	
}
