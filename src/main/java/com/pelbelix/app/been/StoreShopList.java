/*
 * Wraps a list of StoreShop objects; getStoreShops returns the live list, which starts empty.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreShopList implements Serializable{

	List<StoreShop> storeShops = new ArrayList<StoreShop>();

	public List<StoreShop> getStoreShops() {
		return storeShops;
	}
	
}
