package com.ads.mm.etl.xml.mapping.util;

/**
 * Result of checking a mapping before it is exported: the flag stays true until a check fails,
 * and the user object carries the details the check collected.
 */
public class ExportStatus {

	/**
	 * Starts true, so a status no check has changed reports success.
	 */
	private boolean statusFlag = true;

	/**
	 * Null until a check sets it; its type depends on that check.
	 */
	private Object userObject;

	public boolean isStatusFlag() {
		return statusFlag;
	}

	public void setStatusFlag(boolean statusFlag) {
		this.statusFlag = statusFlag;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
}
