/*
 * Hashes a password string to an uppercase hexadecimal MD5 digest of its UTF-16LE bytes.
 */
package com.quarazo.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MD5Util{

    private static Logger LOGGER = LogManager.getLogger(MD5Util.class);

    //Using UTF-16LE Charset for Hashkey
    private static Charset HASH_CODE_CHARSET = StandardCharsets.UTF_16LE;

    public static String getMd5String(final java.lang.String strPassword){
        // Null, empty or whitespace-only input is returned as given rather than hashed, so "  "
        // comes back as "  ".
        if (strPassword == null || strPassword.trim().isEmpty()){
            return strPassword;
        }
        else{
            try{
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // UTF-16LE gives two bytes per ASCII character, e.g. "a" is hashed as 0x61 0x00,
                // so results differ from an MD5 of the UTF-8 bytes.
                digest.update(strPassword.getBytes(HASH_CODE_CHARSET));
                byte messageDigest[] = digest.digest();

                Formatter formatter = new Formatter();
                for (byte b : messageDigest){
                    // %02X writes each of the 16 digest bytes as two uppercase digits, giving 32
                    // characters.
                    formatter.format("%02X", b);
                }
                return formatter.toString().toUpperCase();
            }
            catch(NoSuchAlgorithmException noSuchAlgorithmException){
                LOGGER.error("Exception Occured in getMd5String() method",noSuchAlgorithmException);
                throw new AssertionError(noSuchAlgorithmException);
            }
        }
    }
}
