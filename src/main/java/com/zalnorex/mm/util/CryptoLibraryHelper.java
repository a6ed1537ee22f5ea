/*
 * Reversible AES/CBC/PKCS5 encryption of strings, with the key derived once per instance by
 * PBKDF2WithHmacSHA256 from a secret, a salt and an IV. init builds paired encrypt and decrypt
 * ciphers from the same key and IV. encrypt and decrypt reuse those ciphers and are synchronized
 * because a Cipher holds state during doFinal. Output is Base64 of the cipher bytes, and decrypt
 * reverses that.
 */
package com.zalnorex.mm.util;

import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;

import java.security.Security;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CryptoLibraryHelper
{
   private Cipher encryptCipher;
   private Cipher decryptCipher;

   public CryptoLibraryHelper() throws SecurityException
   {
	   // Security.addProvider returns -1 without adding anything when BouncyCastle is already
	   // installed, so building many helpers does not stack providers.
	   Security.addProvider(new  BouncyCastleProvider());
	   init(CryptoLibraryConstants.SALTBYTES, CryptoLibraryConstants.SECRETKEYBYTES, CryptoLibraryConstants.IV);	   
   }

   public CryptoLibraryHelper(byte[] salt, byte[] sKey, byte[] ivValue) throws SecurityException
   {
	   Security.addProvider(new  BouncyCastleProvider());
	   init(salt, sKey, ivValue);
   }
   
   public void init(byte[] salt, byte[] sKey, byte[] ivValue) throws SecurityException{
	   try
	   {
		  IvParameterSpec ivspec = new IvParameterSpec(ivValue);		
		  SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		  // 65536 iterations and a 256-bit derived key, which makes the cipher AES-256.
		  KeySpec spec = new PBEKeySpec(new String(sKey,"UTF-8").toCharArray(), salt, 65536, 256);
		    
		  SecretKey secretKey = factory.generateSecret(spec);
		  SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");
		    
		  encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		  encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivspec);

		  // Both ciphers share one key and IV, so output of encrypt decrypts with this instance or
		  // any instance built from the same three values.
		  decryptCipher = Cipher.getInstance( "AES/CBC/PKCS5PADDING" );
		  decryptCipher.init( Cipher.DECRYPT_MODE, secretKeySpec, ivspec );
	   }catch (Exception e) {
	    throw new SecurityException("Could not initialize CryptoLibrary: " + e.getMessage());
	    }

	}

   /**
    * Encrypt plain text string.
    * 
    * @param plainText plain text
    * @return return encrypted string
    */
   public synchronized String encrypt(String plainText) throws SecurityException{
         try {
           
           return Base64Util.encodeToString( encryptCipher.doFinal( TextUtil.convertToBytes(plainText) ) );
         } catch (Exception e) {
             throw new SecurityException("Could not encrypt: " + e.getMessage());
         }
      }

      /**
       * Decrypts encypted text string.
       * 
       * @param cipherText encrypted text
       * @return return decrypted string
       */
      public synchronized String decrypt(String cipherText) throws SecurityException{
         try {
           // Null, empty or whitespace-only input is returned as given rather than decoded, so
           // null stays null.
           if (StringUtils.trimToEmpty(cipherText).isEmpty()) {
          	 return cipherText;
           }           
           return TextUtil.convertToString( decryptCipher.doFinal( Base64Util.decodeToBytes(cipherText) ) );
         } catch (Exception e) {
             throw new SecurityException("Could not decrypt: " + e.getMessage());
         }
      }   
}
