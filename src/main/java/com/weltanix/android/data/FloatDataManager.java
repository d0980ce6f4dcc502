/*
 * Keeps the parsed float ad records in a process-wide singleton: a concurrent map from id to
 * record, plus two ordered id lists, one of all ids and one of ids whose package is not installed.
 * The JSON parser clears it and refills it through putData. Install events call markInstalled,
 * which flips the record's state and drops its id from the uninstalled list. The two lists are
 * plain ArrayLists updated without locking, and they keep the order in which records were added.
 */
package com.weltanix.android.data;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class FloatDataManager {

	/**
	 * Created lazily by getInstance; the field is public, so it can also be read directly.
	 */
	public static FloatDataManager instance = null;

	/**
	 * 存储所有的floatID, 用于重置
	 */
	private ArrayList<String> allIds = new ArrayList<String>();
	/**
	 * 存储未安装的floatID
	 */
	private ArrayList<String> uninstalledIds = new ArrayList<String>();
	
	int count = 0;

	private ConcurrentHashMap<String, DataFloat> dataMap = new ConcurrentHashMap<String, DataFloat>();

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized FloatDataManager getInstance() {
		if (instance == null) {
			instance = new FloatDataManager();
		}
		return instance;
	}
	
	private FloatDataManager() {
		
	}
	
	/**
	 * Every id in allIds must still have a record in the map, since the loop calls a method on
	 * each lookup result.
	 */
	public void resetDisplay(){
		for(int i = 0; i < allIds.size(); i++){
			dataMap.get(allIds.get(i)).setDisplayState(DataFloat.DisplayState.noDisplay);
		}
	}
	
	public DataFloat.DisplayState getDisplayState(int i){
		return dataMap.get(uninstalledIds.get(9 * i)).getDisplayState();
	}
	
	public void setCount(int count){
		this.count = count;
	}

	/**
	 * 得到未安装的数量
	 */
	public int countUninstalled() {
		// Re-checks each listed record's state, so the result can be lower than size() only when a
		// record was set to Install without going through markInstalled.
		int count = 0;
		if (uninstalledIds != null) {
			for(int i = 0; i < uninstalledIds.size(); i++){
				if (dataMap.get(uninstalledIds.get(i)).getInstallState() != 
						DataFloat.InstallState.Install) {
					count++;
				}
			}
			return count;
		}
		return 0;
	}
	/**
	 * @return 未安装的浮层条数
	 */
	public int size() {
		if (uninstalledIds != null) {
			return uninstalledIds.size();
		}
		return 0;
	}

	/**
	 * 返回未安装的ids
	 */
	public ArrayList<String> getUninstalledIds() {
		return uninstalledIds;
	}

	/**
	 * 取得某一个浮层数据
	 * @param id
	 */
	public DataFloat getData(String id) {
		return findData(id);
	}

	private DataFloat findData(String id) {
		return dataMap.get(id);
	}

	public void putData(String id, DataFloat item) {
		storeData(id, item);
	}

	/**
	 * allIds gets the id even when it is already present, so putting the same id twice lists it
	 * twice while the map keeps only the later record.
	 */
	private void storeData(String id, DataFloat item) {
		dataMap.put(id, item);
		allIds.add(id);
		if(dataMap.get(id).getInstallState() == DataFloat.InstallState.noInstall){
			uninstalledIds.add(id);
		}
	}

	/**
	 * 安装后，更新数据中的信息
	 * 
	 */
	public void markInstalled(String id) {
		if (id != null) {
			// Scans by value and stops at the first match, so only one copy of a repeated id is
			// marked and removed; an id not in the list changes nothing.
			for( int i = 0; i < uninstalledIds.size(); i++){
				if (uninstalledIds.get(i) != null && uninstalledIds.get(i).equals(id)) {
					dataMap.get(uninstalledIds.get(i)).setInstallState(DataFloat.InstallState.Install);
					uninstalledIds.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * 删除一条浮层数据
	 */
	public void removeData(String id) {
		if (id != null) {
			dataMap.remove(id);
			// List remove(Object) drops only the first occurrence of the id from each list.
			allIds.remove(id);
			uninstalledIds.remove(id);
		}
	}

	/**
	 * 清空数据
	 */
	public void clearAll() {
		dataMap.clear();
		uninstalledIds.clear();
		allIds.clear();
	}

}
