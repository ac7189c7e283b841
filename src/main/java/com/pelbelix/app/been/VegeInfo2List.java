/*
 * Serializable wrapper whose list starts empty and is returned by reference, so callers fill it in
 * place.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VegeInfo2List implements Serializable{

	List<VegeInfo2> list = new ArrayList<VegeInfo2>();

	public List<VegeInfo2> getList() {
		return list;
	}
	
}
