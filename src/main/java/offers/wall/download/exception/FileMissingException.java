/*
 * Thrown for an HTTP 404, with the requested url as its message.
 */
package offers.wall.download.exception;

import java.io.IOException;

/**
 * 服务器上没有要下载的文件
 */
public class FileMissingException extends IOException {

	public FileMissingException(String url) {
		super(url);
	}
}
