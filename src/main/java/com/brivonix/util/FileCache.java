package com.brivonix.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Caches file contents for the life of the class. Entries are never evicted or refreshed, so a
 * file changed on disk keeps its first content.
 */
public class FileCache {

	private static final Logger LOGGER = LogManager.getLogger(FileCache.class);
	private static final HashMap<String, String> FILE_CACHE = new HashMap<>();

	public static String loadFile(String filePath) {
		return loadFile(null,filePath);
	}

	/**
	 * Reads and store the file contents in the cache
	 * 
	 * @param key
	 * @param filePath
	 * @return
	 */
	public static String loadFile(final String key, final String filePath) {
		String content = "";
		try {
			// A null or blank key falls back to the path. The same file cached under different
			// keys is read and stored once per key.
			String chacheKey =  (key==null) || key.trim().isEmpty() ? filePath : key ;
			if (FILE_CACHE.containsKey(chacheKey)) {
				content = FILE_CACHE.get(chacheKey);
			} else {
				content = FileUtils.readFileToString(new File(filePath));
				FILE_CACHE.put(chacheKey, content);
			}
		}catch(IOException e) {
			LOGGER.error(String.join(" ", "Error while readin the file", filePath, e.getMessage()), e);
		}
		return content;
	}

	/**
	 * Reading with an expiry time; not implemented
	 * 
	 * @param filename
	 * @param expire
	 * @return always null
	 */
	public String loadFile(String filename, long expire) {
		return null;
	}
}
