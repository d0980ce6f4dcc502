/*
 * Process-wide singleton that stores layer icons by key in a concurrent map and keeps the keys in
 * insertion order in a list. Callers can walk icons by position through getIconIds and fetch each
 * one by key. FloatUrlParseHandler clears it before refilling it.
 */
package com.weltanix.android.data;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class FloatIconManager {

	public static FloatIconManager instance = null;

	private ArrayList<String> iconIds = new ArrayList<String>();

	private ConcurrentHashMap<String, FloatIcon> iconMap = new ConcurrentHashMap<String, FloatIcon>();

	private FloatIconManager() {

	}

	public static synchronized FloatIconManager getInstance() {
		if (instance == null) {
			instance = new FloatIconManager();
		}
		return instance;
	}

	public void putIcon(String id, FloatIcon item) {
		iconMap.put(id, item);
		// The key is appended even if it is already present, so size() counts repeats while the
		// map keeps only the last icon for that key.
		iconIds.add(id);
	}

	public ArrayList getIconIds() {
		return iconIds;
	}

	public int size() {
		return iconIds.size();
	}

	public FloatIcon getIcon(String id) {
		return iconMap.get(id);
	}

	public void clear() {
		iconMap.clear();
		iconIds.clear();
	}
}
