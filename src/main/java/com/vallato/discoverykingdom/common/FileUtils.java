/*
 * Derives a file extension from a path string.
 */
package com.vallato.discoverykingdom.common;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 文件扩展名(不含点)，没有时返回""
	 */
	public static String getFileFormat(String fileName) {
		if (Utils.isEmpty(fileName)) {
			return "";
		}
		int point = fileName.lastIndexOf('.');
		// A dot before the last slash belongs to a directory name, as in "a.b/c", so there is no
		// extension.
		if (point < 0 || point < fileName.lastIndexOf('/')) {
			return "";
		}
		return fileName.substring(point + 1);
	}
}
