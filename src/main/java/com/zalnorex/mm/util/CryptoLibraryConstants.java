/*
 * Holds the salt, secret key and IV bytes in public static fields that start with built-in values
 * and can be replaced from a Properties object. CryptoLibraryHelper reads them when it is built,
 * and CryptoLibraryForwardHashHelper reads them on each call, so replacements reach only helpers
 * created or calls made afterwards.
 */
package com.zalnorex.mm.util;

import com.brivonix.util.ApplicationUtil;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class CryptoLibraryConstants{
   public static byte[] SALTBYTES = "SALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
   public static byte[] SECRETKEYBYTES = "SECRET_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
   public static byte[] IV = { 82, 66, 85, 56, 72, 70, 81, 77, 77, 50, 69, 57, 81, 79, 76, 87 };

   public static void setCryptoLibraryConstants(Properties properties){
	   // A CHAR_CODE of CHAR takes each property's characters as bytes in the platform charset;
	   // any other value parses a comma-separated byte list. A missing CHAR_CODE throws
	   // NullPointerException.
	   if (properties.getProperty("CHAR_CODE").equalsIgnoreCase("CHAR")){
		   SALTBYTES = properties.getProperty("SALTBYTES").getBytes();
		   SECRETKEYBYTES = properties.getProperty("SECRETKEYBYTES").getBytes();
		   IV = properties.getProperty("IV").getBytes();
	   }
	   else{
		   SALTBYTES = ApplicationUtil.convertStringToByteArrayWithSeperator(properties.getProperty("SALTBYTES"), ",");
		   SECRETKEYBYTES = ApplicationUtil.convertStringToByteArrayWithSeperator(properties.getProperty("SECRETKEYBYTES"), ",");
		   IV = ApplicationUtil.convertStringToByteArrayWithSeperator(properties.getProperty("IV"), ",");		   
	   }
   }
}
