package com.brivonix.codesetmanager.vo;

import java.io.Serializable;

/**
 * One row of the code value grid. The public fields are named after the query columns the grid
 * connector reads them by.
 */
public class CodeValueRowVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each field name must match its query column as spelled, EXTENDED_PRPERTIES included. A
	 * renamed field is no longer filled from the grid query.
	 */
	public String CODE_NAME;
	public String CODE_STND_VALUE;
	public String CODE_DESC;
	public String CODESET_NAME;
	public String SYSTEMINFO;
	public String ACTIVE_FLAG;
	public String DELETE_FLAG;
	public String EXTENDED_PRPERTIES;
	public String CODESET_STATUS;
	public String CODESET_PUBLISH_FLAG;
	/**
	 * Dates are strings here like every other column, so any formatting comes from the query.
	 */
	public String START_DATE;
	public String END_DATE;
	public String USER_DEFINED_FIELD1;
	public String USER_DEFINED_FIELD2;
	public String USER_DEFINED_FIELD3;
	public String USER_DEFINED_FIELD4;
	public String USER_DEFINED_FIELD5;
	public String USER_DEFINED_FIELD6;
	public String USER_DEFINED_FIELD7;
	public String USER_DEFINED_FIELD8;
	public String USER_DEFINED_FIELD9;
	public String USER_DEFINED_FIELD10;
	public String CREATED_BY;
	public String CREATED_DATE_TIME;
	public String LAST_MODIFIED_BY;
	public String LAST_MODIFIED_DATE_TIME;
	public String CODE_ID;
}
