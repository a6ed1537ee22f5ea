/*
 * Builds the data feed for a grid of one code map's mappings. configure picks the SQL dialect from
 * the pool's database type and wraps a pooled connection in a GridConnector bound to this request
 * and response. It then turns the requested field names into column names, optionally attaches a
 * render behaviour and a list of target-code options, and chooses one stored query by the request
 * flags. The map id is appended to that query, and rows are rendered keyed by CSM_MAP_SEQUENCE_ID.
 * Exceptions are logged and not rethrown, and the finally block always hands the connection back
 * to the pool.
 */
package com.brivonix.codesetmanager.servlet;

import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.GridConnector;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.brivonix.codesetmanager.util.CodeMappingsRenderBehaviour;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class CodeMappingsConnectorServlet.
 */
@SuppressWarnings("serial")
public class CodeMappingsConnectorServlet extends ThreadSafeConnectorServlet {
		   
	   /** The Constant logger. */
	   private static final Logger logger = LogManager.getLogger(CodeMappingsConnectorServlet.class);

  /* (non-Javadoc)
   * @see com.dhtmlx.connector.ThreadSafeConnectorServlet#configure(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  protected void configure(HttpServletRequest req, HttpServletResponse res) {
        // Declared outside the try so the finally block can reach it, even when getConnection
        // throws before it is assigned.
        Connection con = null;
		DBType dbType = null;
		try {

		     // Only Oracle is told apart; every other database type reported by the pool is
		     // handled with the MSSQL dialect.
		     if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
		          dbType = DBType.Oracle;
		    } else {
		           dbType = DBType.MSSQL;
		 }
		con = ADSConnectionPool.getConnection();
		// The connector has to be bound to the request and response through servlet(...) before
		// render_sql can write rows.
		GridConnector gridConnector = new GridConnector(con, dbType);
		  gridConnector.servlet(req, res);
		List<String> fieldsToDisplayList = new ArrayList<String>();
		   // A missing mapid becomes "0", as does any non-numeric value through the check below.
		   String mapId = (req.getParameter("mapid") == null)?"0":req.getParameter("mapid");
		   // mapId is appended to the SQL text, so only plain numeric ids are accepted
		   if (!mapId.matches("\\d+")) {
			   mapId = "0";
		   }
		   // When no field list is sent, all 24 known field names are used, each of which has a
		   // branch in the mapping loop below.
		   String fields = (req.getParameter("fields") == null)?"sNo,sourceCategory,sourceCodeset,sourceCodesetVersion,sourceSystem,sourceCodeDescription,sourceCodeID,sourceCodeName,sourceCodeValue,targetCodeValue,targetCodeName,targetCodeID,targetCodeDescription,targetSystem,targetCodeset,targetCodesetVersion,targetCategory,PublishFlag,LogicalDelete,SeqId,Createdby,CreatedDate,Modifiedby,ModifiedDate":req.getParameter("fields");
		   String editFlag = (req.getParameter("editFlag")==null) ? "false":req.getParameter("editFlag");
		   String validationReport = (req.getParameter("validationReport")==null)? "false":req.getParameter("validationReport");
		   String logicalDeleteFlag  = (req.getParameter("logicalDelete")==null) ? "false":req.getParameter("logicalDelete"); 
		   // This has no default: a null compares false against "true" below, so an absent value
		   // counts as not archived.
		   String isArchivedMap = req.getParameter("isArchivedMap");
		   String isPublishedMap = (req.getParameter("isPublishedMap")==null) ? "N":req.getParameter("isPublishedMap");
		   // Names are split on commas with no trimming, so " sNo" with a leading space matches no
		   // branch and is dropped.
		   String [] fieldsArray = fields.split(",");
		   String fieldsToDisplay = "";
		   String queryString = "";
		   String extendedGridFlag = (req.getParameter("extendedGridFlag")==null) ? "false" : req.getParameter("extendedGridFlag");
		   String isMapArchived = req.getParameter("isMapArchived");
		   String isMapPublished = (req.getParameter("isMapPublished")==null) ? "N" : req.getParameter("isMapPublished");
		   // Names are matched case-insensitively and kept in request order; unknown names are
		   // skipped and duplicates are kept. For example, "sNo,targetCodeValue,foo" yields SLNO
		   // and TGT_CODE_VALUE.
		   for (String field : fieldsArray) {
		   
		      if ("sNo".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("SLNO");
		  }else if ("sourceSystem".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("SRC_SYS_OR_ENV_NAME");
		  }else if ("sourceCategory".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("SRC_CAT_NAME");
		  }else if ("sourceCodeset".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("SRC_CODESET_NAME");
		  }else if ("sourceCodeDescription".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("SRC_CODE_DESC");
		  }else if ("sourceCodeName".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("CODE_NAME");
		  }else if ("sourceCodeValue".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("CODE_STND_VALUE");
		  }else if ("targetCodeName".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("TGT_CODE_NAME");
		  }else if ("targetCodeValue".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("TGT_CODE_VALUE");
		  }else if ("targetCodeDescription".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("TGT_CODE_DESC");
		  }else if ("targetSystem".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("TGT_SYS_OR_ENV_NAME");
		  }else if ("targetCodeset".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("TGT_CODESET_NAME");
		  }else if ("targetCategory".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("TGT_CAT_NAME");
		  }else if ("PublishFlag".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("CSM_MAP_PUBLISH_FLAG");
		  }else if ("LogicalDelete".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("CSM_MAP_DELETE_FLAG");
		  }else if ("SeqId".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("CSM_MAP_SEQUENCE_ID");
		  }else if ("Createdby".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("CSM_MAP_CREATEDBY");
		  }else if ("CreatedDate".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("CSM_MAP_CREATED_DATE");
		  }else if ("Modifiedby".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("CSM_MAP_MODIFIEDBY");
		  }else if ("ModifiedDate".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("CSM_MAP_MODIFIED_DATE");
		  }else if ("sourceCodeID".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("SRC_CODE_ID");
		  }else if ("targetCodeID".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("TGT_CODE_ID");
		  }else if ("sourceCodesetVersion".equalsIgnoreCase(field)) {
		   fieldsToDisplayList.add("SRC_CODESET_VER");
		  }else if ("targetCodesetVersion".equalsIgnoreCase(field)){
		   fieldsToDisplayList.add("TGT_CODESET_VER");
		  }
		   }
		   // Joins the columns with a comma between items and none at the end, so [SLNO,
		   // TGT_CODE_VALUE] gives "SLNO,TGT_CODE_VALUE"; an empty list gives an empty string.
		   StringBuilder sb = new StringBuilder();
		  for(int i = 0; i<fieldsToDisplayList.size(); i++){
		            int j= i+1;
		            if(j != fieldsToDisplayList.size()){
		            sb.append(fieldsToDisplayList.get(i)).append(",");
		            }
		            else{
		            sb.append(fieldsToDisplayList.get(i));
		            }
		        }
		 fieldsToDisplay = sb.toString();
		 // Every grid except the validation report gets the render behaviour. Its second argument
		 // is true when isArchivedMap is "true" or isPublishedMap is "Y".
		 if(!("true".equalsIgnoreCase(validationReport))){
			 gridConnector.event.attach(new CodeMappingsRenderBehaviour(editFlag,("true".equalsIgnoreCase(isArchivedMap) || "Y".equalsIgnoreCase(isPublishedMap))));

          }
		 // An exact, case-sensitive match on "true", unlike the other flags here, which ignore
		 // case.
		 if("true".equals(editFlag)){
			 LinkedHashMap<String, String> targetCodesMap = new LinkedHashMap<String, String>();
			 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
			 // Each entry is split on "~" and its first three parts are read. For example,
			 // "101~Male~M" becomes key "101" with label "Male (M)", and the label is passed
			 // through replaceBackslashandDoubleQuotes.
			 List<String> targetCodesList = codesetMapHelper.getTargetCodes(mapId,"");
			 String[] codeNameAndId;
			 if(targetCodesList.size() >0){
				 for(String targetCode:targetCodesList){
					 codeNameAndId = targetCode.split("~");
					 targetCodesMap.put(codeNameAndId[0],ApplicationUtil.replaceBackslashandDoubleQuotes(codeNameAndId[1] + " ("
								+ codeNameAndId[2] + ")"));
				 }
				 // The LinkedHashMap keeps insertion order, so "Clear Target" is listed after all
				 // real target codes.
				 targetCodesMap.put("delete", "Clear Target");
			 } else{
				 // With no target codes, the column still gets a single blank option.
				 targetCodesMap.put("", "");
			 }
			 // These options apply to the TGT_CODE_VALUE column only.
			 gridConnector.set_options("TGT_CODE_VALUE", targetCodesMap);
		 }
		 // Query choice runs in priority order: validation report, logical delete, archived or
		 // published, extended grid, default. The first three and the extended branch replace the
		 // requested columns; the archived and default branches keep them.
		 if("true".equalsIgnoreCase(validationReport)){ 
			  // The validation report shows a fixed set of source-side columns plus the sequence
			  // id, whatever fields were requested.
			  fieldsToDisplay = "SLNO,SRC_CAT_NAME,SRC_CODESET_NAME,SRC_CODESET_VER,SRC_SYS_OR_ENV_NAME,SRC_CODE_DESC,SRC_CODE_NAME,SRC_CODE_VALUE,SRC_CODE_ID,CSM_MAP_SEQUENCE_ID";
			  if("true".equalsIgnoreCase(isArchivedMap)){
				  queryString = QueryReader.getDBQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecvalidationgridarchive")
				  .concat(mapId);
			  }
			  else{
					  queryString = QueryReader.getDBQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecvalidationgrid")
					  .concat(mapId);
			  }
			}
			else if ("true".equalsIgnoreCase(logicalDeleteFlag)) {
				// The logical-delete view uses a fixed column list that starts with LOGICAL_DELETE
				// after SLNO.
				fieldsToDisplay = "SLNO,LOGICAL_DELETE,SRC_CAT_NAME,SRC_CODESET_NAME,SRC_CODESET_VER,SRC_SYS_OR_ENV_NAME,SRC_CODE_DESC,SRC_CODE_NAME,SRC_CODE_VALUE,SRC_CODE_ID,TGT_CODE_ID,TGT_CODE_NAME,TGT_CODE_VALUE,TGT_CODE_DESC,TGT_SYS_OR_ENV_NAME,TGT_CODESET_NAME,TGT_CODESET_VER,TGT_CAT_NAME,CSM_MAP_PUBLISH_FLAG,CSM_MAP_DELETE_FLAG,CSM_MAP_SEQUENCE_ID,CSM_MAP_CREATEDBY,CSM_MAP_CREATED_DATE,CSM_MAP_MODIFIEDBY,CSM_MAP_MODIFIED_DATE";
				queryString = QueryReader.getDBQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.logicalldeletemappings")
				  .concat(mapId);
		  } else if ("true".equalsIgnoreCase(isArchivedMap) || ("Y").equalsIgnoreCase(isPublishedMap)) {
				// Archived or published maps keep the requested columns and read through their own
				// query.
				queryString = QueryReader.getDBQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.selectpassivemapgrid")
				  .concat(mapId);
		  } else if(("true").equalsIgnoreCase(extendedGridFlag) || ("Y").equalsIgnoreCase(extendedGridFlag)){
				// The extended grid adds start and end dates and ten UDF columns for both source
				// and target.
				fieldsToDisplay = "SLNO,SRC_CAT_NAME,SRC_CODESET_NAME,SRC_CODESET_VER,SRC_SYS_OR_ENV_NAME,SRC_CODE_DESC,SRC_CODE_NAME,SRC_CODE_VALUE,SRC_CODE_ID,SRC_START_DATE,SRC_END_DATE,SRC_UDF1,SRC_UDF2,SRC_UDF3,SRC_UDF4,SRC_UDF5,SRC_UDF6,SRC_UDF7,SRC_UDF8,SRC_UDF9,SRC_UDF10,TGT_CODE_ID,TGT_CODE_NAME,TGT_CODE_VALUE,TGT_CODE_DESC,TGT_SYS_OR_ENV_NAME,TGT_CODESET_NAME,TGT_CODESET_VER,TGT_CAT_NAME,TGT_START_DATE,TGT_END_DATE,TGT_UDF1,TGT_UDF2,TGT_UDF3,TGT_UDF4,TGT_UDF5,TGT_UDF6,TGT_UDF7,TGT_UDF8,TGT_UDF9,TGT_UDF10,CSM_MAP_PUBLISH_FLAG,CSM_MAP_DELETE_FLAG,CSM_MAP_SEQUENCE_ID,CSM_MAP_CREATEDBY,CSM_MAP_CREATED_DATE,CSM_MAP_MODIFIEDBY,CSM_MAP_MODIFIED_DATE";
				// These checks use isMapArchived and isMapPublished, separate parameters from the
				// isArchivedMap and isPublishedMap tested in the branch above.
				if(("true").equalsIgnoreCase(isMapArchived) || ("Y").equalsIgnoreCase(isMapPublished)){
					queryString = QueryReader.getDBQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderextendedgridforarchve")
					  .concat(mapId);
				} else{
					queryString = QueryReader.getDBQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderextendedgrid")
					  .concat(mapId);
				}
			}
		  else{
				// This is the fallback when none of the flags above selects another query.
				queryString = QueryReader.getDBQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecgrid")
				  .concat(mapId);
		}
		// CSM_MAP_SEQUENCE_ID is passed as the row id column, and fieldsToDisplay names the
		// columns sent to the grid.
		gridConnector.render_sql(queryString, "CSM_MAP_SEQUENCE_ID",
				fieldsToDisplay);
	} catch (Exception exception) {
		// The failure is logged only, and nothing is rethrown to the caller.
		logger.error("Exception Occured in CodeMappingsConnectorServlet during populating CodeMappings Grid",exception);
		
	} 
finally{
	             // Runs on both the success and the failure path.
	             ADSConnectionPool.release(con);
        } 
  }
}
