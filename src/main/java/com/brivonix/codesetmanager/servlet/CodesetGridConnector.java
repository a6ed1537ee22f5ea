/*
 * Serves the code set grid. It reads the category and status parameters, loads matching code set
 * rows with one of two named queries, copies each row into a row object with nulls turned into
 * empty strings, and hands the list to a grid connector to render. The status picks the path:
 * "Retire" (in any case) runs the retired query and attaches a render behaviour built with an
 * ascending sort on CODESET_NAME. Any other value runs the regular query with a default behaviour.
 * The pooled connection is released in the finally block on every path.
 */
package com.brivonix.codesetmanager.servlet;

import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.GridConnector;
import com.dhtmlx.connector.SortingRule;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.brivonix.codesetmanager.util.CodesetGridRenderBehaviour;
import com.brivonix.codesetmanager.vo.CodeSetRowVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each request goes through configure, which keeps all of its working state in locals, so nothing
 * is shared between requests except the logger.
 */
public class CodesetGridConnector extends ThreadSafeConnectorServlet {
    private static final Logger logger = LogManager.getLogger(CodesetGridConnector.class);
	/* (non-Javadoc)
	 * @see com.dhtmlx.connector.ThreadSafeConnectorServlet#configure(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void configure (HttpServletRequest req, HttpServletResponse res) {
		Connection con = null;
		DBType dbType = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<Object> codeSetVoGridList = new ArrayList<>();
		String categoryId = req.getParameter("categoryId");
		String statusFlag = req.getParameter("statusFlag");
		
		// A missing or empty statusFlag falls back to "Active", which takes the regular branch
		// below, since only "Retire" changes the query.
		if("".equals(statusFlag) || (statusFlag == null)){
			statusFlag="Active";
		}
		
		// These are the columns passed to render_array, in grid order; CODESET_ID is passed
		// separately as the row id.
		String fieldsToDisplay = "CODESET_NAME,CODESET_LOCK_STATUS,CODESET_LOCKED_BY,CODESET_DESC,CATEGORY_NAME,CREATED_BY,CREATED_DATE_TIME,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME";
		try{
			// The connector's SQL dialect follows the pool's configured database: Oracle maps to
			// Oracle, and every other type is treated as MSSQL.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				dbType = DBType.Oracle;
			}
			else {
				dbType = DBType.MSSQL;
			}
			con = ADSConnectionPool.getConnection();
			GridConnector codesetGridConnectorObj = new GridConnector(con,dbType);	
			// The connector is bound to this request and response before behaviours are attached
			// and rows built, so render_array at the end writes to this response.
			codesetGridConnectorObj.servlet(req, res);
			if(statusFlag.equalsIgnoreCase("Retire")) {
				ArrayList<SortingRule> sortingColumns = new ArrayList<SortingRule>();
				// Retired code sets are ordered by name ascending; the rule list goes to the
				// render behaviour, not into the query.
				SortingRule sRule = new SortingRule("CODESET_NAME", "ASC");
				sortingColumns.add(sRule);
				codesetGridConnectorObj.event.attach(new CodesetGridRenderBehaviour(sortingColumns));	
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.renderretiredcodesetgrid"));
				// The retired query has two placeholders, and both take the same category id.
				pstm.setString(1,categoryId);
				pstm.setString(2,categoryId);
				rs = pstm.executeQuery();	
				while (rs.next()) {
					CodeSetRowVo codeSetVoGrid = new CodeSetRowVo();
					// Each column is read once to test for SQL NULL and again to keep it, and NULL
					// becomes "", so no row field given to the grid is null.
					codeSetVoGrid.CODESET_NAME=(rs.getString("CODESET_NAME")!=null)?rs.getString("CODESET_NAME"):"";
					codeSetVoGrid.CODESET_LOCK_STATUS=(rs.getString("CODESET_LOCK_STATUS")!=null)?rs.getString("CODESET_LOCK_STATUS"):"";
					codeSetVoGrid.CODESET_LOCKED_BY=(rs.getString("CODESET_LOCKED_BY")!=null)?rs.getString("CODESET_LOCKED_BY"):"";
					codeSetVoGrid.CODESET_DESC=(rs.getString("CODESET_DESC")!=null)?rs.getString("CODESET_DESC"):"";
					codeSetVoGrid.CATEGORY_NAME=(rs.getString("CATEGORY_NAME")!=null)?rs.getString("CATEGORY_NAME"):"";	
					codeSetVoGrid.CREATED_BY=(rs.getString("CREATED_BY")!=null)?rs.getString("CREATED_BY"):"";
					codeSetVoGrid.CREATED_DATE_TIME=(rs.getString("CREATED_DATE_TIME")!=null)?rs.getString("CREATED_DATE_TIME"):"";
					codeSetVoGrid.LAST_MODIFIED_BY=(rs.getString("LAST_MODIFIED_BY")!=null)?rs.getString("LAST_MODIFIED_BY"):"";
					codeSetVoGrid.LAST_MODIFIED_DATE_TIME=(rs.getString("LAST_MODIFIED_DATE_TIME")!=null)?rs.getString("LAST_MODIFIED_DATE_TIME"):"";	
					codeSetVoGrid.CODESET_ID=(rs.getString("CODESET_ID")!=null)?rs.getString("CODESET_ID"):"";
					codeSetVoGrid.CATEGORY_ID=(rs.getString("CATEGORY_ID")!=null)?rs.getString("CATEGORY_ID"):"";	
					codeSetVoGridList.add(codeSetVoGrid);			
				}
			}else {
				
				codesetGridConnectorObj.event.attach(new CodesetGridRenderBehaviour());
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.rendercodesetgrid"));
				pstm.setString(1,categoryId);
				rs = pstm.executeQuery();	
				while (rs.next()) {
					CodeSetRowVo codeSetVoGrid = new CodeSetRowVo();
					codeSetVoGrid.CODESET_NAME=(rs.getString("CODESET_NAME")!=null)?rs.getString("CODESET_NAME"):"";
					codeSetVoGrid.CODESET_LOCK_STATUS=(rs.getString("CODESET_LOCK_STATUS")!=null)?rs.getString("CODESET_LOCK_STATUS"):"";
					codeSetVoGrid.CODESET_LOCKED_BY=(rs.getString("CODESET_LOCKED_BY")!=null)?rs.getString("CODESET_LOCKED_BY"):"";
					codeSetVoGrid.CODESET_DESC=(rs.getString("CODESET_DESC")!=null)?rs.getString("CODESET_DESC"):"";
					codeSetVoGrid.CATEGORY_NAME=(rs.getString("CATEGORY_NAME")!=null)?rs.getString("CATEGORY_NAME"):"";	
					codeSetVoGrid.CREATED_BY=(rs.getString("CREATED_BY")!=null)?rs.getString("CREATED_BY"):"";
					codeSetVoGrid.CREATED_DATE_TIME=(rs.getString("CREATED_DATE_TIME")!=null)?rs.getString("CREATED_DATE_TIME"):"";
					codeSetVoGrid.LAST_MODIFIED_BY=(rs.getString("LAST_MODIFIED_BY")!=null)?rs.getString("LAST_MODIFIED_BY"):"";
					codeSetVoGrid.LAST_MODIFIED_DATE_TIME=(rs.getString("LAST_MODIFIED_DATE_TIME")!=null)?rs.getString("LAST_MODIFIED_DATE_TIME"):"";	
					codeSetVoGrid.CODESET_ID=(rs.getString("CODESET_ID")!=null)?rs.getString("CODESET_ID"):"";
					codeSetVoGrid.CATEGORY_ID=(rs.getString("CATEGORY_ID")!=null)?rs.getString("CATEGORY_ID"):"";	
					codeSetVoGridList.add(codeSetVoGrid);			
				}
			}
			// Renders whichever list the chosen branch built; with no matching rows the list is
			// empty and the grid gets no rows.
			codesetGridConnectorObj.render_array(codeSetVoGridList,"CODESET_ID",fieldsToDisplay);
		}	
		catch(Exception exception) {
			// Any failure, from the query lookup through rendering, is logged and not rethrown.
			logger.error("Exception Occured in CodesetGridConnector when rendering Codeset Grid",exception);
		}
		finally {
			// Runs on success and on failure; any of the result set, statement or connection not
			// yet opened is still null here.
			ADSConnectionPool.release(rs,pstm,con);	
		}
		
	}	

}
