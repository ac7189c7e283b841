/*
 * Serializable holder for a list of News; it begins empty, and setNewsInfo swaps in the given list
 * without copying.
 */
package com.pelbelix.app.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsList implements Serializable{

	List<News> newsInfo = new ArrayList<News>();

	public List<News> getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(List<News> newsInfo) {
		this.newsInfo = newsInfo;
	}
	
}
