/*
 * Fixed salt, secret key and IV bytes for the license variant of CryptoLibrary. Unlike
 * CryptoLibraryConstants these fields are final, and the IV has 16 bytes, the AES block size CBC
 * mode requires.
 */
package com.zalnorex.mm.util;

import java.nio.charset.StandardCharsets;

public class CryptoLibraryLicenseConstants {
	public static final byte[]  SALTBYTES = "LICENSE_SALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
	public static final byte[]  SECRETKEYBYTES = "LICENSE_SECRET_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
	public static final byte[] IV = {
		(byte)(-5),
		(byte)(-39),
		(byte)(20),
		(byte)(102),
		(byte)(25),
		(byte)(-93),
		(byte)(-10),
		(byte)(-54),
		(byte)(12),
		(byte)(71),
		(byte)(-16),
		(byte)(66),
		(byte)(-4),
		(byte)(-120),
		(byte)(1),
		(byte)(65),
	};
   }
