/*
 * Serializable page of Vege items that AppContext.getVegeList saves to a file; the list starts
 * empty.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VegeList implements Serializable{

	List<Vege> vegeLists = new ArrayList<Vege>();

	public List<Vege> getVegeLists() {
		return vegeLists;
	}
	
}
