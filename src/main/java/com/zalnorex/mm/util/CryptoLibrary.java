package com.zalnorex.mm.util;

/**
 * Wraps a single CryptoLibraryHelper whose ciphers are built once in the constructor.
 */
public class CryptoLibrary{
   CryptoLibraryHelper _cryptoHelper = null;

   public CryptoLibrary() throws SecurityException{
	   _cryptoHelper = new CryptoLibraryHelper(CryptoLibraryConstants.SALTBYTES,CryptoLibraryConstants.SECRETKEYBYTES,CryptoLibraryConstants.IV);
   }

   /**
    * The Boolean's value is never read. Passing any argument, even false or null, selects the
    * license constants.
    */
   public CryptoLibrary(Boolean isLicense) throws SecurityException{
	   _cryptoHelper = new CryptoLibraryHelper(CryptoLibraryLicenseConstants.SALTBYTES,CryptoLibraryLicenseConstants.SECRETKEYBYTES,CryptoLibraryLicenseConstants.IV);
   }
	/**
	 * Encrypt plain text string.
	 * 
	 * @param plainText plain text
	 * @return return encrypted string
	 */
	public synchronized String encrypt(String plainText) throws SecurityException{
	   return _cryptoHelper.encrypt(plainText);
	}

	/**
	 * Decrypts encypted text string.
	 * 
	 * @param cipherText  is encrypted text.
	 * @return return decrypted string
	 */
	public synchronized String decrypt(String cipherText) throws SecurityException{
	   return _cryptoHelper.decrypt( cipherText );
	}
}
