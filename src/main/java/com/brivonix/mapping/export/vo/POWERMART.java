/*
 * Holds the header attributes of an exported document: a creation date string and a repository
 * version string. Both are filled once in the constructor and can be replaced through the setters.
 */
package com.brivonix.mapping.export.vo;

import com.brivonix.mapping.export.xml.InformaticaXMLUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class POWERMART implements Serializable {
	private static final long serialVersionUID = 1L;

	private String CREATION_DATE = null;
	private String REPOSITORY_VERSION = null;
	SimpleDateFormat format = new SimpleDateFormat();

	public POWERMART() {
		// The date is taken when the object is built, so it records construction time, not the
		// time the value is later read.
		CREATION_DATE = InformaticaXMLUtil.getDateString(new Date());
		REPOSITORY_VERSION = "162.73";
	}

	public String getCREATION_DATE() {
		return CREATION_DATE;
	}

	public void setCREATION_DATE(String creation_date) {
		CREATION_DATE = creation_date;
	}

	public String getREPOSITORY_VERSION() {
		return REPOSITORY_VERSION;
	}

	public void setREPOSITORY_VERSION(String repository_version) {
		REPOSITORY_VERSION = repository_version;
	}

}
