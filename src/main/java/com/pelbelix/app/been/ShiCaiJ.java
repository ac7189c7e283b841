/*
 * Wraps a list of ShiCai objects; getShiCais returns the live list, which starts empty.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShiCaiJ implements Serializable{

	List<ShiCai> shiCais = new ArrayList<ShiCai>();

	public List<ShiCai> getShiCais() {
		return shiCais;
	}
	
}
