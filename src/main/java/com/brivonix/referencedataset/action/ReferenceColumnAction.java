/*
 * Request handlers for the columns of a reference dataset: each public method reads request
 * parameters, the bound form `model` or session attributes, calls ReferenceColumnServiceImpl,
 * CodesetManagerDAO or a helper, and then either stores results as request or session attributes
 * and returns a result name, or writes straight to the response and returns null. Many parameters
 * arrive Base64-encoded and are decoded and then HTML-unescaped before use. Client-supplied
 * database URLs are templates whose placeholders are filled from other parameters before any
 * connection is attempted. dbScanPreview leaves scanned rows in the session under "dbscandata",
 * and importDBScanResult in ReferenceColumnValueAction later consumes and removes them.
 */
package com.brivonix.referencedataset.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.XSSUtil;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetManagerDAO;
import com.brivonix.mappingmanager.servlets.TransformationServlet;
import com.brivonix.referencedataset.actionform.ReferenceColumnForm;
import com.brivonix.referencedataset.actionform.ReferenceDatasetForm;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.service.ReferenceColumnService;
import com.brivonix.referencedataset.service.ReferenceTableService;
import com.brivonix.referencedataset.serviceImpl.ReferenceColumnServiceImpl;
import com.brivonix.referencedataset.serviceImpl.ReferenceTableServiceImpl;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

public class ReferenceColumnAction extends ErwinAction<ReferenceColumnForm> {
	
	/**
	 * Result names returned by the handlers below; each must match a result the surrounding
	 * framework maps to a view.
	 */
	private static final String REFDSTREE="referencedstree";
	private static final String REFERENCECOLUMNS="referencecolumns";
	private static final String ASSOCIATECODESETS="associatecodesets";
	private static final String RDMDBSCANVIEW="rdmdbscanview";
	private static final String REFCOLUMNSEARCHRESULTS="refcolumnsearchresults";
	private static final String ASSOCIATECODESETSPAGE="associatecodesetspage";
	private static final String ERRORPAGE="errorpage";
	
	/**
	 * Sends the raw "columns" parameter and the user id to the service and reports the outcome as
	 * backtick-separated text in "responseText". The session must already exist and hold
	 * "userDetails", because getSession(false) returns null otherwise and the chained call throws
	 * NullPointerException.
	 */
	public String addReferenceColumns() throws Exception {
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");

		RequestStatus rtStatus = columnService.addReferenceColumns(request.getParameter("columns"), userVO.getUserId());
		if (rtStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + rtStatus.getStatusMessage());
		} else if(rtStatus.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute("responseText", "authfailure`" + rtStatus.getStatusMessage() + "`" + rtStatus.getStatusNumber());			
		} else {
			request.setAttribute("responseText", "dbfailure`" + rtStatus.getStatusMessage() + "`" + rtStatus.getStatusNumber());			
		}

		return "responsepage";
	}

	public String loadReferenceColumns() throws Exception {

		String id = request.getParameter("id");
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		// The "id" parameter must hold a colon, and the part after it is the dataset id, so
		// "12:345" loads dataset 345; an id with no colon throws ArrayIndexOutOfBoundsException.
		List<ReferenceColumn> refColumnsList = columnService.getReferenceColumnsByDataset(Integer.parseInt(id.split(":")[1]));
		request.setAttribute("refColumnsList", refColumnsList);
		request.setAttribute("loadFlag", "REFCOLUMNS");
		request.setAttribute("id", id);
		return REFDSTREE;

	}

	/**
	 * Writes the service's result straight to the response writer and returns null instead of a
	 * result name.
	 */
	public String getReferenceColumns() throws Exception {
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		PrintWriter out = response.getWriter();
		out.print(columnService.getReferenceColumns(Integer.parseInt(request.getParameter("referenceDatasetId"))));
		return null;
	}

	public String deleteReferenceColumn() throws Exception {

		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
		RequestStatus rtStatus = columnService.removeReferenceColumn(request.getParameter("columntodelete"), userVO.getUserId());
		PrintWriter out = response.getWriter();
		// The client receives "true`message" on success, or the bare text "false" on any failure.
		if (rtStatus.isRequestSuccess()) {
			out.print("true`" + rtStatus.getStatusMessage());
		} else {
			out.print(false);
		}
		return null;

	}

	public String loadReferenceColumnsGrid() throws Exception {
		
		String addDataFlag = request.getParameter("addData");
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		List<ReferenceColumn> columnsList = columnService.getReferenceColumnsByDataset(
				Integer.parseInt(request.getParameter("referenceDatasetId")), request.getParameter("isDatasetLocked"),
				addDataFlag);
		request.setAttribute("referenceColumnsList", columnsList);
				
		ReferenceDataset table = new ReferenceDataset();
		ReferenceDatasetForm tableForm=new ReferenceDatasetForm();
		tableForm.setReferenceTableId(Integer.parseInt(request.getParameter("referenceDatasetId")));
		// The stored count is four less than the list size, so a list of 10 columns gives 6.
		tableForm.setColumnsCount(columnsList.size()-4);
		// BeanUtils copies same-named properties from the form into the dataset bean, so the bean
		// passed on carries the id and count set just above.
		BeanUtils.copyProperties(table, tableForm);
		// Only an addData value of "false", in any case, loads stored values; null or any other
		// value builds empty grid XML from the column list instead. Calling equalsIgnoreCase on
		// the literal keeps a null parameter from throwing.
		if("false".equalsIgnoreCase(addDataFlag)) {
			request.setAttribute("referenceColumnValuesList", columnService.getReferenceColumnsValues(table, columnsList));
		} else {
			request.setAttribute("referenceColumnValuesList", columnService.getReferenceDataGridXML(columnsList));			
		}
		// The next row receives one past the highest stored row order, so a maximum of 7 gives 8.
		request.setAttribute("roworderno", columnService.getMaxRowOrder(tableForm.getReferenceTableId())+1);
		request.setAttribute("isDatasetLocked", request.getParameter("isDatasetLocked"));
		request.setAttribute("addData", request.getParameter("addData"));		
		return REFERENCECOLUMNS;
	}

	public String loadAssociateCodesetsGrid() throws Exception {
		ReferenceColumnService columnService=new ReferenceColumnServiceImpl();
		UserDetails userDetails= (UserDetails) request.getSession(false).getAttribute("userDetails");	
		CodesetHelper codesetHelper = new CodesetHelper(userDetails);
		
		request.setAttribute("view", request.getParameter("view"));
		// The table id comes from the bound form, not from a raw request parameter.
		request.setAttribute("referenceColumnsList", columnService.retrieveAssociatedCodesetByTable(model.getReferenceTableId()));
		request.setAttribute("codesetsList",codesetHelper.getAllCodesets());
		return ASSOCIATECODESETS;
	}	
	
	public String doAssociateCodesets() throws Exception {
		ReferenceColumnService columnService=new ReferenceColumnServiceImpl();
		// Passes the raw "associatedcodesets" parameter through and returns whatever the service
		// reports as the response text.
		request.setAttribute("responseText", columnService.doAssociateCodesets(request.getParameter("associatedcodesets")));
		return "responsepage";
	}		

	public String quickConnection() throws Exception {
		String result = null;
		String environmentId = (String) request.getParameter("environmentid");
		String systemId = (String) request.getParameter("systemId");
		String colMapping = request.getParameter("colMapping");
		if (colMapping != null) {
			colMapping = colMapping.replaceAll("%3D", "=");
			colMapping = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(colMapping));
		}
		String dbDriverName = null, dbUrl = null, dbUserName = null, dbPassword = null, port = null, hostName = null, dbname= null;
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		// With "environmentid" present, the driver, URL and credentials come from the stored
		// environment of the system. Otherwise they come from the request, where the URL and the
		// password are Base64-encoded.
		if (environmentId != null) {
			HashMap<String, String> hmEnv = codesetManagerDAO.getEnvironementDetails(systemId, environmentId);
			dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = hmEnv.get("DB_SCAN_DB_URL");
			dbUserName = hmEnv.get("DB_SCAN_DB_USER_NAME");
			dbPassword = hmEnv.get("DB_SCAN_DB_PASSWORD");
		} else {
			dbDriverName = request.getParameter("DBDriverName");
			dbUrl = request.getParameter("DBUrl");
			dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(dbUrl));
			dbUserName = request.getParameter("DBUserName");
			dbPassword = Base64Util.decodeToString(request.getParameter("DBPassword"));
			port = request.getParameter("port");
			hostName = request.getParameter("hostName");
			dbname = request.getParameter("dbName");
			// fill the connection placeholders of the URL template
			dbUrl = dbUrl.replace("%PASSWORD%", dbPassword);
			dbUrl = dbUrl.replace("%password%", dbPassword);
			dbUrl = dbUrl.replace("%USERNAME%", dbUserName);
			dbUrl = dbUrl.replace("%username%", dbUserName);
			dbUrl = dbUrl.replace("%PORT%", port);
			dbUrl = dbUrl.replace("%port%", port);
			dbUrl = dbUrl.replace("%HOSTNAME%", hostName);
			dbUrl = dbUrl.replace("%hostname%", hostName);
			dbUrl = dbUrl.replace("%DATABASE%", dbname);
			dbUrl = dbUrl.replace("%database%", dbname);
		}

		// Only whether metadata comes back matters here. Null selects the error result, and any
		// other value leaves the result null.
		String hmMetaData= codesetManagerDAO.getDHTMLXFormatMetaData(dbDriverName, dbUrl, dbUserName, dbPassword);
		if (hmMetaData == null) {
			result = ERRORPAGE;
		} 
		return result;
	}	
	

	public String validateQuery() throws Exception {

		// The query is decoded only when present; a missing query stays null.
		String query = request.getParameter("query") == null ? request.getParameter("query")
				: ApplicationUtil
						.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("query")));
		String driverName = request.getParameter("driverName");
		// The URL is decoded and unescaped first, and then passed through XSSUtil.sanitize before
		// its placeholders are filled.
		String dbUrl = XSSUtil.sanitize(request.getParameter("dbUrl") == null ? request.getParameter("dbUrl")
				: ApplicationUtil
						.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("dbUrl"))));

		String username = request.getParameter("username");
		String password = Base64Util
				.decodeToString(request.getParameter("password"));

		String port = request.getParameter("port");
		String hostName = request.getParameter("hostName");
		String dbname = request.getParameter("dbName");

		// fill the connection placeholders of the URL template
		if (driverName != null) {
		// Placeholders are filled only when a driver name is sent. Without one the request must
		// name a stored environment, which the check below requires.
		dbUrl = dbUrl.replace("%PASSWORD%", password);
		dbUrl = dbUrl.replace("%password%", password);
		dbUrl = dbUrl.replace("%USERNAME%", username);
		dbUrl = dbUrl.replace("%username%", username);
		dbUrl = dbUrl.replace("%PORT%", port);
		dbUrl = dbUrl.replace("%port%", port);
		dbUrl = dbUrl.replace("%HOSTNAME%", hostName);
		dbUrl = dbUrl.replace("%hostname%", hostName);
		dbUrl = dbUrl.replace("%DATABASE%", dbname);
		dbUrl = dbUrl.replace("%database%", dbname);
		}

		// The "environmentId" parameter holds a Base64-encoded environment name, not an id. The id
		// is looked up from it further down.
		String environmentName = request.getParameter("environmentId") == null ? request.getParameter("environmentId")
				: ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("environmentId")));
		// "systemId" is required; a missing parameter throws NullPointerException here.
		String systemId = request.getParameter("systemId").trim();
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		HttpSession session = request.getSession(false);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		String environmentId = "";
		try{
			// The permission check runs only on the stored-environment path. No environment name
			// yields "false", and any check result other than "active" is returned as the result
			// name unchanged.
			if(driverName==null){
				if (environmentName == null) {
					return "false";
				}
				environmentId = systemEnvironmentHelper.getEnvironmentId(systemId, environmentName);
				String returnValidStatus = validRequestByUser(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.view", ApplicationConstants.WebResponseType.TEXT, null);
				if(!"active".equals(returnValidStatus))
					return returnValidStatus;
			}
		} catch (Exception e) {
			// Any exception during the lookup or the permission check is logged and ends the
			// request with "false".
			TransformationServlet.logger.error("Exception Occured validateQuery - Auth Validation "+e.getMessage());
			return "false";
		} 
		// The DAO's validation result is Base64-encoded before it goes into the response text.
		request.setAttribute("responseText", Base64Util.encodeToString(codesetManagerDAO.validateQuery(query, driverName, username, password, dbUrl, environmentName, systemId)));
		return "responsepage";
	}	

	public String dbScanPreview() throws Exception {
		HttpSession session = request.getSession(false);
		String result = null;
		String codesetId = (String) request.getParameter("codesetId");
		String environmentId = (String) request.getParameter("environmentid");
		String systemId = (String) request.getParameter("systemId");
		String sql = ApplicationUtil
				.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("sql")));
		String colMapping = request.getParameter("colMapping");
		if (colMapping != null) {
			colMapping = colMapping.replaceAll("%3D", "=");
			colMapping = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(colMapping));
		}
		String dbDriverName = null, dbUrl = null, dbUserName = null, dbPassword = null, port = null, hostName = null, dbmsName=null;

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		// Connection details come from the stored environment or from the request, as in
		// quickConnection. Note that this handler reads the database name from the lowercase
		// parameter "dbname".
		if (environmentId != null) {
			HashMap<String, String> hmEnv = codesetManagerDAO.getEnvironementDetails(systemId, environmentId);
			dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = hmEnv.get("DB_SCAN_DB_URL");
			dbUserName = hmEnv.get("DB_SCAN_DB_USER_NAME");
			dbPassword = hmEnv.get("DB_SCAN_DB_PASSWORD");
		} else {
			dbDriverName = request.getParameter("DBDriverName");
			dbUrl = request.getParameter("DBUrl");
			dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(dbUrl));
			dbUserName = request.getParameter("DBUserName");
			dbPassword = Base64Util.decodeToString(request.getParameter("DBPassword"));
			port = (String) request.getParameter("port");
			hostName = (String) request.getParameter("hostName");
			dbmsName = request.getParameter("dbname");
			// fill the connection placeholders of the URL template
			dbUrl = dbUrl.replace("%PASSWORD%", dbPassword);
			dbUrl = dbUrl.replace("%password%", dbPassword);
			dbUrl = dbUrl.replace("%USERNAME%", dbUserName);
			dbUrl = dbUrl.replace("%username%", dbUserName);
			dbUrl = dbUrl.replace("%PORT%", port);
			dbUrl = dbUrl.replace("%port%", port);
			dbUrl = dbUrl.replace("%HOSTNAME%", hostName);
			dbUrl = dbUrl.replace("%hostname%", hostName);			
			dbUrl = dbUrl.replace("%DATABASE%", dbmsName);
			dbUrl = dbUrl.replace("%database%", dbmsName);
		}

		HashMap<String, Object> hmRet = new HashMap<String, Object>();
		// Metadata is fetched for the decoded SQL first; the data query runs only when that
		// metadata is not null.
		HashMap<String, String> hmMetaData = codesetManagerDAO.getDHTMLXFormatMetaData(dbDriverName, dbUrl,
				dbUserName, dbPassword, sql);
		if (hmMetaData != null) {
			hmRet.put("DB_SCAN_DATA", codesetManagerDAO
					.getDHTMLXFormatData( dbDriverName, dbUrl, dbUserName, dbPassword, sql));
			hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
			hmRet.put("DB_SCAN_COL_TYPE", hmMetaData.get("DB_SCAN_COL_TYPE"));
			hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData.get("DB_SCAN_COL_WIDTH"));
			hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData.get("DB_SCAN_COL_ALIGN"));
			hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData.get("DB_SCAN_COL_VALIGN"));
			// ENVIRONMENT_NAME holds the raw "environmentid" parameter and is set only on the
			// stored-environment path.
			if (environmentId != null) {
				hmRet.put("ENVIRONMENT_NAME", environmentId);
			}

			hmRet.put("LOGIN_USER", userDetails.getUserId());
			hmRet.put("CODESET_ID", codesetId);
			hmRet.put("DB_SCAN_HEADER_LENGTH", hmMetaData.get("DB_SCAN_HEADER_LENGTH"));

			// The whole map goes into the session under "DB_SCAN_OUTPUT" for the scan view.
			session.setAttribute("DB_SCAN_OUTPUT", hmRet);

			ReferenceColumnService columnService=new ReferenceColumnServiceImpl();
			// "referenceDatasetId" must be a valid integer here, or parseInt throws
			// NumberFormatException.
			request.setAttribute("referenceColumnsList", columnService.getReferenceColumnsByDataset(Integer.parseInt(request.getParameter("referenceDatasetId"))));
			request.setAttribute("maxRowOder",columnService.getMaxRowOrder(Integer.parseInt(request.getParameter("referenceDatasetId"))));
			// The scanned rows are also kept on their own under "dbscandata", which
			// importDBScanResult reads and then removes.
			session.setAttribute("dbscandata", hmRet.get("DB_SCAN_DATA"));
			result = RDMDBSCANVIEW;
		} else {
			// On failure the previous scan output is cleared, so the view cannot show stale rows.
			// Both branches return the same result name.
			session.setAttribute("DB_SCAN_OUTPUT", null);
			result = RDMDBSCANVIEW;
		}

		return result;
	}

	public String getReferenceColumnsSearchResults() throws Exception {
		ReferenceColumn referenceColumn = new ReferenceColumn();
		String searchoption = request.getParameter("searchoption");
		// Search text arrives Base64-encoded and HTML-escaped. "Exact" keeps it as it is, and any
		// other option wraps it in percent signs, so "abc" becomes "%abc%".
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getSearchString()));
		if("Exact".equalsIgnoreCase(searchoption))
			model.setSearchString(searchString);
		else
			model.setSearchString("%" + searchString + "%");
		// The copy must follow the rewrite above so that the DTO gets the final search string.
		BeanUtils.copyProperties(referenceColumn, model);
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		List<ReferenceColumn> searchResults = columnService.getReferenceColumnSearchResults(referenceColumn);
		// Results are kept in the session; getSession() creates one if none exists.
		request.getSession().setAttribute("refColumnSearchResultList", searchResults);
		return REFCOLUMNSEARCHRESULTS;
	}

	public String loadReferenceColumnsWithArchiveTables() throws Exception {

		String id = request.getParameter("id");
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		// The id has the same colon form as in loadReferenceColumns; the part before the colon is
		// the first argument of getReferenceDatasetsByCategory.
		List<ReferenceColumn> refColumnsList = columnService.getReferenceColumnsByDataset(Integer.parseInt(id.split(":")[1]));
		ReferenceTableService tableService = new ReferenceTableServiceImpl();
		List<ReferenceDataset> refDatasetList = tableService.getReferenceDatasetsByCategory(Integer.parseInt(id.split(":")[0]), Boolean.parseBoolean(request.getParameter("isArchive")),request.getParameter("referenceTableName"));
		// Picks the dataset whose id equals the part after the colon, or null when the list holds
		// none.
		ReferenceDataset refDataSetObj = refDatasetList.stream().filter(refDataset-> refDataset.getReferenceTableId()==Integer.parseInt(id.split(":")[1])).findAny().orElse(null);
		request.setAttribute("refDataset", refDataSetObj);
		request.setAttribute("loadFlag", "REFCOLUMNSWITHARCHIVE");
		request.setAttribute("refColumnsList", refColumnsList);
		request.setAttribute("id", id);
		return REFDSTREE;

	}

	public String loadAssociateCodesetsPage() throws Exception {
		// Exposes the bound form to the view under the attribute name "ReferenceColumnForm".
		request.setAttribute("ReferenceColumnForm", model);
		return ASSOCIATECODESETSPAGE;
	}
	
}
