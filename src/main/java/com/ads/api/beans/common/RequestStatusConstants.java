/*
 * Integer status codes for import requests. The CFX import uses 1001 to 1004 and the CFX workflow
 * import uses 1501 to 1504. The last digit has the same meaning in both: 1 insert, 2 skip, 3
 * override, 4 failed.
 */
package com.ads.api.beans.common;

public class RequestStatusConstants 
{
	//region - CFX Import -
	
	public static final int SUCESS_CFX_IMPORT_INSERT = 1001;
	public static final int SUCESS_CFX_IMPORT_SKIP = 1002;
	public static final int ERROR_CFX_IMPORT_OVERRIDE = 1003;
	public static final int ERROR_CFX_IMPORT_FAILED = 1004;

	//endregion

	//region - CFX WorkFlow Import -
	
	public static final int SUCESS_CFX_WORKFLOW_IMPORT_INSERT = 1501;
	public static final int SUCESS_CFX_WORKFLOW_IMPORT_SKIP = 1502;
	public static final int ERROR_CFX_WORKFLOW_IMPORT_OVERRIDE = 1503;
	public static final int ERROR_CFX_WORKFLOW_IMPORT_FAILED = 1504;
	
	//endregion
}
