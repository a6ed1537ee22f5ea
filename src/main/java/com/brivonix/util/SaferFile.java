package com.brivonix.util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A java.io.File that, on construction, compares the given path with its canonical path.
 * A path with parent-directory segments that does not match its canonical path is refused.
 */
public class SaferFile extends File {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(SaferFile.class.getName());

	public SaferFile(String pathname) {
		super(pathname);
		checkCanonicalPath(pathname);
	}

	/**
	 * Compares the passed in pathname, without a trailing separator, with the canonical path.
	 * A mismatch of a pathname with ".." segments raises an IllegalArgumentException; other mismatches
	 * (doubled separators, "." segments, links) are let through.
	 */
	private void checkCanonicalPath (String pathname) {
		try {
			if (!StringUtils.isBlank(pathname))
				pathname=("/".equals(pathname.substring(pathname.length() - 1, pathname.length())) ||
						"\\".equals(pathname.substring(pathname.length() - 1, pathname.length())))? pathname.substring(0, pathname.length() - 1) : pathname;
			if (!StringUtils.isBlank(pathname) && Arrays.asList(pathname.split("[/\\\\]")).contains("..") &&
					!pathname.equalsIgnoreCase(getCanonicalPath())) 
				throw new IllegalArgumentException("Path not allowed did not match canonical:");
		}
		catch (IOException e) {
		}
	}
}
