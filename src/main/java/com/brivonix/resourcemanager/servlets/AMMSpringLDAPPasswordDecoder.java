/*
 * Holds the LDAP password and two SAML pass codes that arrive encrypted from configuration. Each
 * setter decrypts its input with CryptoLibrary, then Base64-decodes the result into a string. Each
 * getter returns that decoded value, so it returns null until its setter has run.
 */
package com.brivonix.resourcemanager.servlets;

import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.Base64Util;

public class AMMSpringLDAPPasswordDecoder
{

	private String ldapPassword;
	private String jksPassCode; //SAML Security Code
	private String samlCertAliasPassCode;
	
	public String getJksPassCode(){
		return jksPassCode;
	}
	
	@SuppressWarnings("deprecation")
	public void setJksPassCode(String jskPassCode) 
	{
	
		CryptoLibrary cryptoLibrary = new CryptoLibrary();
		// The stored field holds the decoded plaintext, not the encrypted input; the other two
		// setters follow the same two steps.
		this.jksPassCode = Base64Util.decodeToString(cryptoLibrary.decrypt(jskPassCode));
		
	}
	
	public String getSamlCertAliasPassCode() {
		return samlCertAliasPassCode;
	}

	@SuppressWarnings("deprecation")
	public void setSamlCertAliasPassCode(String samlCertAliasPassCode) {
		CryptoLibrary cryptoLibrary = new CryptoLibrary();
		this.samlCertAliasPassCode =  Base64Util.decodeToString(cryptoLibrary.decrypt(samlCertAliasPassCode));
		
	}

	public String getLdapPassword()
	{
		return ldapPassword;
	}

	@SuppressWarnings("deprecation")
	public void setLdapPassword(String ldapPassword)
	{
		// The ldap password stored in spring config is encrypted; decrypt it
		// and decode the Base 64 result

		CryptoLibrary cryptoLibrary = new CryptoLibrary();
		this.ldapPassword =  Base64Util
				.decodeToString(cryptoLibrary.decrypt(ldapPassword));
	}

}
