/*
 * Plain holder for one layer icon: its position in parse order, its key name and its image URL,
 * filled by FloatUrlParseHandler.
 */
package com.weltanix.android.data;

public class FloatIcon {

	int index;

	String name;

	String url;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
