/*
 * Serializable holder for a list of Nominate that starts empty; getNominates returns the stored
 * list itself, so edits to that list change this holder.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NominateList implements Serializable{
	
	List<Nominate> nominates = new ArrayList<Nominate>();

	public List<Nominate> getNominates() {
		return nominates;
	}

	public void setNominates(List<Nominate> nominates) {
		this.nominates = nominates;
	}
	
	
	

}
