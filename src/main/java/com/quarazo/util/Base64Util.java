/*
 * Converts between plain text or bytes and Base64 using the Ostermiller codec, with TextUtil doing
 * the UTF-8 byte conversion. The string-decoding path first turns a few percent-encoded characters
 * back into literals, so values carried in URLs still decode.
 */
package com.quarazo.util;

import com.Ostermiller.util.Base64;

import java.io.UnsupportedEncodingException;

import org.apache.logging.log4j.LogManager;

public class Base64Util {

	

	public static String encodeToString(String input) {
		// Null passes straight through as null. An encoding failure is logged and yields an empty
		// string instead.
		if (input == null)
			return input;

		try {
			return Base64.encode(input, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			LogManager.getLogger(Base64Util.class.getName()).error(ex);
		}
		return "";
	}
        public static String encodeToString(byte[] input) {
                return TextUtil.convertToString(Base64.encode(input));
        }
	public static byte[] encodeToBytes(String input) throws UnsupportedEncodingException {
		return Base64.encode(TextUtil.convertToBytes(input));
	}
        public static byte[] encodeToBytes(byte[] input) {
                return Base64.encode(input);
        }
	public static String decodeToString(String input) {
		if (input == null)
			return input;
		try {
			// Undoes URL escaping of '/', '=', '\' and '+' before decoding, e.g. "YQ%3D%3D"
			// becomes "YQ=="; the replacements are escaped because replaceAll treats backslashes
			// in its replacement specially.
			input = input.replaceAll("%2F", "/");
			input = input.replaceAll("%3D", "=");
			input = input.replaceAll("%5C", "\\\\");
			input = input.replaceAll("%2B", "\\+");
			return Base64.decode(input, "UTF-8");
		} catch (UnsupportedEncodingException ex) {          
			LogManager.getLogger(Base64Util.class.getName()).error(ex);
		}
		return "";
	}

        public static String decodeToString(byte[] input){
                return TextUtil.convertToString(Base64.decode(input));
        }
	public static byte[] decodeToBytes(String input){
		return Base64.decode(TextUtil.convertToBytes(input));
	}
        public static byte[] decodeToBytes(byte[] input){
                return Base64.decode(input);
        }
}
