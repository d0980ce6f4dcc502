/*
 * Holds listeners keyed by name; a new entry replaces any listener under the same name.
 * ConcurrentHashMap lets download threads iterate the map while others register.
 */
package offers.wall.download.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 接收下载通知的 listener，按登记者的名字
 */
public class DownloadRegistry {

	public static final Map<String, DownloadListener> listeners = new ConcurrentHashMap<String, DownloadListener>();
}
