/*
 * Turns text into a fixed Base64 string by deriving an AES key from it and encrypting a constant.
 * init runs PBKDF2 with the configured secret key as the password and the given text as the salt,
 * then stores a ready encrypt cipher. encode and encrypt encrypt the configured salt bytes with
 * that cipher. While the constants stay the same, equal input gives equal output, which matches
 * depends on.
 */
package com.zalnorex.mm.util;

import com.quarazo.util.TextUtil;

import java.security.Security;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CryptoLibraryForwardHashHelper
{
   /**
    * Set by init and consumed by the following doFinal, so every encode or encrypt call runs init
    * first to get a cipher keyed to its own input.
    */
   private Cipher encryptCipher;
   
	public String encode(CharSequence rawPassword)
	{
		try{
			init(rawPassword.toString());
			return Base64.getEncoder().encodeToString(encryptCipher.doFinal(TextUtil.convertToBytes(new String(CryptoLibraryConstants.SALTBYTES,"UTF-8"))));
		}catch (Exception e) {
		    throw new SecurityException("Could not encrypt: " + e.getMessage());
		}
	}
	
	/**
	 * Verify the encoded password obtained from in-store persistence with encode(CharSequence) encoded.
	 * Returns true if the password is same, false otherwise
	 */	
	public boolean matches(CharSequence rawPassword, String encodedPassword)		
	{
		String encodedPwd = encode(rawPassword);
		// Checks by re-encoding the raw password and comparing strings; a null stored value throws
		// NullPointerException.
		return encodedPassword.equals(encodedPwd);
	}
	
	public CryptoLibraryForwardHashHelper() throws SecurityException
	{
		Security.addProvider(new  BouncyCastleProvider());
	}	
	
	/**
	 * Encrypt plain text string.
	 * 
	 * @param strToEncrypt plain text
	 * @return return encrypted string
	 */
	public String encrypt(String strToEncrypt)
	{
		try{
			init(strToEncrypt);
			return Base64.getEncoder().encodeToString(encryptCipher.doFinal(TextUtil.convertToBytes(new String(CryptoLibraryConstants.SALTBYTES,"UTF-8"))));
		}catch (Exception e) {
		    throw new SecurityException("Could not encrypt: " + e.getMessage());
		}
	}	
	
	
	public void init(String strToEncrypt) throws SecurityException{
	
		try
		{
			IvParameterSpec ivspec = new IvParameterSpec(CryptoLibraryConstants.IV);
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
			KeySpec spec = new PBEKeySpec(new String(CryptoLibraryConstants.SECRETKEYBYTES,"UTF-8").toCharArray(), strToEncrypt.getBytes("UTF-8"), 65536, 256); 
		       
			SecretKey tmp = factory.generateSecret(spec);	      
			SecretKeySpec secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");
		       
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivspec);	        
		}
		catch (Exception e) {
		    throw new SecurityException("Could not initialize CryptoLibrary: " + e.getMessage());
		}
	}	
}
