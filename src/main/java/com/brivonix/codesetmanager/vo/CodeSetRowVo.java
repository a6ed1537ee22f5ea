/*
 * Holds one codeset grid row in public fields named after its columns; the name and both ids start
 * as empty strings and the rest start as null.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;

public class CodeSetRowVo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String CODESET_NAME = "";
	public String CODESET_LOCK_STATUS;
	public String CODESET_LOCKED_BY;
	public String CODESET_DESC;
	public String CATEGORY_NAME;
	public String CREATED_BY;
	public String CREATED_DATE_TIME;
	public String LAST_MODIFIED_BY;
	public String LAST_MODIFIED_DATE_TIME;
	public String CODESET_ID = "";
	public String CATEGORY_ID = "";	

}
