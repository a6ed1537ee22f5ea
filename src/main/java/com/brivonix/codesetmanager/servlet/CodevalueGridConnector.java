/*
 * Serves the code value grid for one code set. It turns a comma-separated list of client column
 * ids into the query columns to show, loads the code set's codes with a named query, copies every
 * row into a row object with nulls turned into empty strings, and renders them through a grid
 * connector. The session's user details feed a helper that supplies the selectable values for the
 * SYSTEMINFO column. getProfileBaseFields does the id-to-column translation by matching positions
 * in two parallel lists and always ends its result with CODE_ID.
 */
package com.brivonix.codesetmanager.servlet;

import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.GridConnector;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodevalueGridRenderBehaviour;
import com.brivonix.codesetmanager.vo.CodeValueRowVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodevalueGridConnector extends ThreadSafeConnectorServlet {
    private static final Logger logger = LogManager.getLogger(CodevalueGridConnector.class);
	
/* (non-Javadoc)
 * @see com.dhtmlx.connector.ThreadSafeConnectorServlet#configure(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
 */
@Override
protected void configure (HttpServletRequest req, HttpServletResponse res) {
	// getSession(false) returns the existing session without creating one; the user details stored
	// there are what CodeHelper is built from.
	HttpSession session = req.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	ResultSet rs = null;
	PreparedStatement pstm =null;
	Connection con = null;	
	DBType dbType = null;
	String codesetId = req.getParameter("codesetId");
	String profileColumnIdsStr = req.getParameter("codeValueGridColumnIdsStr");
	// Parallel to the client id list passed below: position n here names the query column for the
	// nth client id, and the final CODE_ID has no client id counterpart.
	String fieldsToDisplay = "CODE_NAME,CODE_STND_VALUE,CODE_DESC,CODESET_NAME,SYSTEMINFO,ACTIVE_FLAG,DELETE_FLAG,EXTENDED_PRPERTIES,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10,CREATED_BY,CREATED_DATE_TIME,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME,CODE_ID";
	try{
		if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
			dbType = DBType.Oracle;
		}
		else {
			dbType = DBType.MSSQL;
		}
		List<Object> codeVoGridList = new ArrayList<>();
		// Replaces the full list with only the columns the client asked for, in the client's
		// order.
		fieldsToDisplay = getProfileBaseFields(profileColumnIdsStr,"codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,extendedProperties,startDate,endDate,userDef1,userDef2,userDef3,userDef4,userDef5,userDef6,userDef7,userDef8,userDef9,userDef10,createdBy,createdate,modifiedby,modifieddate",fieldsToDisplay);
		CodeHelper codeHelper = new CodeHelper(userDetails);
		con = ADSConnectionPool.getConnection();
		GridConnector codeValueGridConnectorObj = new GridConnector(con,dbType);	
		// Binding to the request comes before the behaviour and options are attached and before
		// render_array writes to the response.
		codeValueGridConnectorObj.servlet(req, res);
		codeValueGridConnectorObj.event.attach(new CodevalueGridRenderBehaviour());
		// Gives the SYSTEMINFO column a set of options taken from the helper built for the
		// session's user.
		codeValueGridConnectorObj.set_options("SYSTEMINFO", codeHelper.getSystemEnvsForCodevalueGrid()); 
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.rendercodevaluegrid"));
		// Only codes of the requested code set are loaded; the single placeholder takes its id.
		pstm.setString(1,codesetId);
		rs = pstm.executeQuery();	
		while (rs.next()) {
			CodeValueRowVo codeVoGrid = new CodeValueRowVo();
			// Each column is read once to test for SQL NULL and again to keep it, and NULL becomes
			// "", so the grid never receives null fields.
			codeVoGrid.CODE_NAME=(rs.getString("CODE_NAME")!=null)?rs.getString("CODE_NAME"):"";
			codeVoGrid.CODE_STND_VALUE=(rs.getString("CODE_STND_VALUE")!=null)?rs.getString("CODE_STND_VALUE"):"";
			codeVoGrid.CODE_DESC=(rs.getString("CODE_DESC")!=null)?rs.getString("CODE_DESC"):"";
			codeVoGrid.CODESET_NAME=(rs.getString("CODESET_NAME")!=null)?rs.getString("CODESET_NAME"):"";
			codeVoGrid.SYSTEMINFO=(rs.getString("SYSTEMINFO")!=null)?rs.getString("SYSTEMINFO"):"";	
			codeVoGrid.ACTIVE_FLAG=(rs.getString("ACTIVE_FLAG")!=null)?rs.getString("ACTIVE_FLAG"):"";
			codeVoGrid.DELETE_FLAG=(rs.getString("DELETE_FLAG")!=null)?rs.getString("DELETE_FLAG"):"";
			codeVoGrid.EXTENDED_PRPERTIES=(rs.getString("EXTENDED_PRPERTIES")!=null)?rs.getString("EXTENDED_PRPERTIES"):"";
			codeVoGrid.CODESET_STATUS=(rs.getString("CODESET_STATUS")!=null)?rs.getString("CODESET_STATUS"):"";
			codeVoGrid.CODESET_PUBLISH_FLAG=(rs.getString("CODESET_PUBLISH_FLAG")!=null)?rs.getString("CODESET_PUBLISH_FLAG"):"";	
			codeVoGrid.START_DATE=(rs.getString("START_DATE")!=null)?rs.getString("START_DATE"):"";
			codeVoGrid.END_DATE=(rs.getString("END_DATE")!=null)?rs.getString("END_DATE"):"";
			codeVoGrid.USER_DEFINED_FIELD1=(rs.getString("USER_DEFINED_FIELD1")!=null)?rs.getString("USER_DEFINED_FIELD1"):"";
			codeVoGrid.USER_DEFINED_FIELD2=(rs.getString("USER_DEFINED_FIELD2")!=null)?rs.getString("USER_DEFINED_FIELD2"):"";	
			codeVoGrid.USER_DEFINED_FIELD3=(rs.getString("USER_DEFINED_FIELD3")!=null)?rs.getString("USER_DEFINED_FIELD3"):"";
			codeVoGrid.USER_DEFINED_FIELD4=(rs.getString("USER_DEFINED_FIELD4")!=null)?rs.getString("USER_DEFINED_FIELD4"):"";
			codeVoGrid.USER_DEFINED_FIELD5=(rs.getString("USER_DEFINED_FIELD5")!=null)?rs.getString("USER_DEFINED_FIELD5"):"";
			codeVoGrid.USER_DEFINED_FIELD6=(rs.getString("USER_DEFINED_FIELD6")!=null)?rs.getString("USER_DEFINED_FIELD6"):"";	
			codeVoGrid.USER_DEFINED_FIELD7=(rs.getString("USER_DEFINED_FIELD7")!=null)?rs.getString("USER_DEFINED_FIELD7"):"";
			codeVoGrid.USER_DEFINED_FIELD8=(rs.getString("USER_DEFINED_FIELD8")!=null)?rs.getString("USER_DEFINED_FIELD8"):"";
			codeVoGrid.USER_DEFINED_FIELD9=(rs.getString("USER_DEFINED_FIELD9")!=null)?rs.getString("USER_DEFINED_FIELD9"):"";
			codeVoGrid.USER_DEFINED_FIELD10=(rs.getString("USER_DEFINED_FIELD10")!=null)?rs.getString("USER_DEFINED_FIELD10"):"";
			codeVoGrid.CREATED_BY=(rs.getString("CREATED_BY")!=null)?rs.getString("CREATED_BY"):"";
			codeVoGrid.CREATED_DATE_TIME=(rs.getString("CREATED_DATE_TIME")!=null)?rs.getString("CREATED_DATE_TIME"):"";
			codeVoGrid.LAST_MODIFIED_BY=(rs.getString("LAST_MODIFIED_BY")!=null)?rs.getString("LAST_MODIFIED_BY"):"";
			codeVoGrid.LAST_MODIFIED_DATE_TIME=(rs.getString("LAST_MODIFIED_DATE_TIME")!=null)?rs.getString("LAST_MODIFIED_DATE_TIME"):"";	
			codeVoGrid.CODE_ID=(rs.getString("CODE_ID")!=null)?rs.getString("CODE_ID"):"";	
			codeVoGridList.add(codeVoGrid);			
		}
		// CODE_ID serves as the row id, and because getProfileBaseFields always appends it, it is
		// also the last displayed field.
		codeValueGridConnectorObj.render_array(codeVoGridList,"CODE_ID",fieldsToDisplay);
	}	
	catch(Exception exception) {
		// Failures anywhere in the try block, including a column id that getProfileBaseFields
		// cannot match, are logged and not rethrown.
		logger.error("Exception Occured in CodevalueGridConnector when rendering Codevalue Grid",exception);
	}
	finally {
		// Releases the result set, statement and connection on every path; any not yet opened are
		// still null.
		ADSConnectionPool.release(rs,pstm,con);	
	}
	
}
	/**
	 * Maps each id in profileColumnIdsStr to the entry at the same position in queryColumnsStr,
	 * found by its position in staticColumnIdsStr. The columns are joined with commas in the order
	 * requested, and CODE_ID is appended. Every requested id must match a static id exactly, with
	 * the same case and no surrounding spaces, and a duplicate id yields its column twice.
	 */
	public String getProfileBaseFields(String profileColumnIdsStr,String staticColumnIdsStr,String queryColumnsStr){
		String profileBaseFieldsStr ="";
		
		String [] profileColumnIdsArray = profileColumnIdsStr.split(",");
		String [] staticColumnIdsArray = staticColumnIdsStr.split(",");
		String [] queryColumnsArray = queryColumnsStr.split(",");
		
		StringBuilder sb = new StringBuilder();
		for (String columnId : profileColumnIdsArray) {			
			// indexOf returns -1 for an id not in the static list, and get(-1) then throws
			// IndexOutOfBoundsException, which configure's catch logs.
			int staticColIndex = Arrays.asList(staticColumnIdsArray).indexOf(columnId);
			// This relies on the 24 static ids lining up position by position with the first 24
			// query columns. The trailing comma is what lets CODE_ID be appended directly below.
			sb.append(Arrays.asList(queryColumnsArray).get(staticColIndex)).append(",");
		}
	
		profileBaseFieldsStr =sb.toString();
		// Example: ids "codeDesc,codeName" give "CODE_DESC,CODE_NAME," here, and then
		// "CODE_DESC,CODE_NAME,CODE_ID".
		profileBaseFieldsStr = profileBaseFieldsStr+"CODE_ID";
	
		return profileBaseFieldsStr;
	}	
}
