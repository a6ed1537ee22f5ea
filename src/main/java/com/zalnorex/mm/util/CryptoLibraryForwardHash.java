package com.zalnorex.mm.util;

import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Spring Security password encoder. Each call makes its own helper, so concurrent calls share no
 * Cipher.
 */
public class CryptoLibraryForwardHash implements PasswordEncoder
{
	@Override
	public String encode(CharSequence rawPassword)
	{
		CryptoLibraryForwardHashHelper _helper = new CryptoLibraryForwardHashHelper();
		return _helper.encode(rawPassword);
	}
	
	/**
	 * Verify the encoded password obtained from in-store persistence with encode(CharSequence) encoded.
	 * Returns true if the password is same, false otherwise
	 */	
	@Override
	public boolean matches(CharSequence rawPassword, String encodedPassword){
	
		CryptoLibraryForwardHashHelper _helper = new CryptoLibraryForwardHashHelper();
		return _helper.matches(rawPassword, encodedPassword);
	}
	
	/**
	 * Encrypt plain text string.
	 * 
	 * @param strToEncrypt plain text
	 * @return return encrypted string
	 */
	public String encrypt(String strToEncrypt)
	{
		CryptoLibraryForwardHashHelper _helper = new CryptoLibraryForwardHashHelper();

		return _helper.encrypt(strToEncrypt);		   			
	}

	
}
