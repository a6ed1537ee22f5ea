/*
 * Mirrors SrcServerPropsVo field for field; JAXB reads and writes it through the accessors because
 * of XmlAccessType.PROPERTY, and the class has no other logic.
 */
package com.brivonix.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Connection settings of the target server in a mapping specification XML (the TgtServerProps
 * element): server as "host,port", database, user name and password.
 */
@XmlType(name = "", propOrder = { "servername", "database", "username", "password" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class TgtServerPropsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	// Element order on marshal follows propOrder, which must list these exact property names or
	// JAXBContext creation fails with an annotation error.
	private String servername;
	private String database;
	private String username;
	private String password;

	@XmlElement(name = "servername")
	public String getServername() {
		return servername;
	}

	// Unmarshalling fills the value by calling this setter, so it must stay paired with the
	// annotated getter.
	public void setServername(String servername) {
		this.servername = servername;
	}

	@XmlElement(name = "database")
	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	@XmlElement(name = "username")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@XmlElement(name = "password")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
