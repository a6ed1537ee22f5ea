/*
 * Computes and checks MD5 digests of files, streaming each file through commons-codec and closing
 * it with try-with-resources.
 */
package com.quarazo.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileHashUtil {

	private static final Logger LOGGER = LogManager.getLogger(FileHashUtil.class);

	public static String getFileHash(String filePath) {
		String md5Hash = "";

		try (InputStream is = Files.newInputStream(Paths.get(filePath))) {
			md5Hash = DigestUtils.md5Hex(is);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			// A read failure yields null, which is distinct from any 32-character hex digest.
			return null;
		}

		return md5Hash;
	}

	public static boolean verifyFileHash(String filePath, String exisitingHashValue) {
		String md5Hash = "";
		boolean isVerified = false;

		try (InputStream is = Files.newInputStream(Paths.get(filePath))) {
			md5Hash = DigestUtils.md5Hex(is);

			// md5Hex produces lowercase hex and equals is case-sensitive, so a stored uppercase
			// digest never matches; a read error also leaves the result false.
			if (md5Hash.equals(exisitingHashValue)) {
				isVerified = true;
			}
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return isVerified;
	}

}
