package com.quarazo.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;

public class TextUtil {

	/**
	 * <p>
	 * Makes use of {@link #ILLEGAL_CHARACTERS_LIST} to check the given file
	 * name and extension against invalid characters list. The
	 * {@link #ILLEGAL_CHARACTERS_LIST} contains characters which are not
	 * allowed in a file name.
	 * </p>
	 * <p>
	 * In the method {@link #checkInvalidCharsinFileName(java.lang.String)},
	 * {@link #ILLEGAL_CHARACTERS_LIST} is used to compare against the given
	 * input String.
	 * </p>
	 */
	private static final List<Character> ILLEGAL_CHARACTERS_LIST = Arrays.asList('/', '\n', '\r', '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':');

	public static String convertToString(byte[] input) {
		try {
			return new String(input, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			LogManager.getLogger(TextUtil.class.getName()).error(ex);
		}
		return "";
	}

	public static byte[] convertToBytes(String input) {
		try {
			// Null input throws NullPointerException.
			return input.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			LogManager.getLogger(TextUtil.class.getName()).error(ex);
		}
                // On failure this returns a one-byte array, not an empty one.
                return new byte[1];
	}

	public static void setFileNameToResponse(HttpServletResponse response, String fileName, String extension)
			throws IOException {
		try {
			String encodedFileName = "";

			// A null fileName throws in the check. A null extension skips its check.
			if (checkInvalidCharsinFileName(fileName)
					|| (extension != null && checkInvalidCharsinFileName(extension))) {
				
				// Rejects separators, quotes and control characters so they cannot reach the
				// header or a path.
				throw new IOException("Invalid charecters in the given fileName or extension");
			}

			// URLEncoder turns spaces into '+', but a filename* value needs percent-encoding. A
			// literal '+' is already %2B, so only spaces become %20.
			encodedFileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");

			// The extension is appended without encoding. It has only passed the illegal-character
			// check.
			response.setHeader("Content-Disposition",
					"attachment; filename*=UTF-8\'\'" + encodedFileName + "." + extension);

		} catch (UnsupportedEncodingException ex) {
			LogManager.getLogger(TextUtil.class.getName()).error(ex);
		}
	}

	public static List<String> getDataFromFile(String filePath) {
		return getDataFromFile(filePath, Charset.forName("UTF-8"));
	}

	public static List<String> getDataFromFile(String filePath, Charset cs) {
		return getDataFromFile(new File(filePath), cs);
	}

	public static List<String> getDataFromFile(File file) {
		return getDataFromFile(file, Charset.forName("UTF-8"));
	}

	public static List<String> getDataFromFile(InputStream inputStream) {
		return getDataFromFile(inputStream, Charset.forName("UTF-8"));
	}

	public static List<String> getDataFromFile(File file, Charset cs) {
		// A missing or unreadable file yields an empty list instead of an exception.
		try (InputStream inputStream = new FileInputStream(file)) {
			return getDataFromFile(inputStream, cs);
		} catch (FileNotFoundException ex) {
			LogManager.getLogger(TextUtil.class.getName()).error(ex);
		} catch (IOException ex) {
			LogManager.getLogger(TextUtil.class.getName()).error(ex);
		}
		return new ArrayList<>();
	}

	public static List<String> getDataFromFile(InputStream inputStream, Charset cs) {
		// Closing the reader also closes the caller's stream.
		try (Reader reader = new BufferedReader(new InputStreamReader(inputStream, cs))) {
			return getDataFromReader(reader);
		} catch (FileNotFoundException ex) {
			LogManager.getLogger(TextUtil.class.getName()).error(ex);
		} catch (IOException ex) {
			LogManager.getLogger(TextUtil.class.getName()).error(ex);
		}
		return new ArrayList<>();
	}

	public static List<String> getDataFromReader(final Reader reader) throws IOException {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[8192];
		int readCount;
		// read returns -1 at end of input, which ends the loop.
		while ((readCount = reader.read(buffer)) > 0) {
			builder.append(buffer, 0, readCount);
		}
		if (builder.length() > 0) {
			// Splits on LF or CRLF, and split drops trailing empty lines. This list is fixed-size,
			// unlike the ArrayList returned for empty input.
			return Arrays.asList(builder.toString().split("\\r?\\n"));
		}
		return new ArrayList<>();
	}

	/**
	 * <p>
	 * The method {@link #checkInvalidCharsinFileName(java.lang.String)}
	 * returns true if any invalid characters are found in the fileName or
	 * Extension.
	 * </p>
	 *
	 * @param fileNameString the file name or extension to check
	 * @return true if the given string contains an illegal character
	 */
	public static boolean checkInvalidCharsinFileName(String fileNameString) {
		// Tests each character as a one-character substring. Null input throws
		// NullPointerException.
		if (ILLEGAL_CHARACTERS_LIST.stream().anyMatch((item) -> (fileNameString.contains(item + "")))) {

			return true;
		}
		return false;
	}

}
