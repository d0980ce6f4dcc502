/*
 * Thrown when a download's reported size exceeds the usable space of its target folder.
 */
package offers.wall.download.exception;

import java.io.IOException;

/**
 * 存储空间放不下要下载的文件
 */
public class LowMemoryException extends IOException {

	public LowMemoryException(String message) {
		super(message);
	}
}
