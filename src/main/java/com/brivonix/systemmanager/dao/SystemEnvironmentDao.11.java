package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.common.vo.QuerySearchCriteria;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads system, table and column metadata through pooled connections. Each method opens and
 * releases its own connection, so no connection is kept between calls.
 */
public class SystemEnvironmentDao {

    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

    /**
     * Defaults to false, which selects the ascending row-number bounds in getColumns.
     */
    private boolean isOracle;

    /**
     * Returns the id and name of each database system, or an empty list when there are none. The
     * SQLException is logged with its cause, but the DaoException carries only the message.
     */
    public List<SystemDetailsVO> retrieveDatabaseSystems() throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<SystemDetailsVO> systemsList = new ArrayList<SystemDetailsVO>();
        SystemDetailsVO systemDetailsVO = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.selectdbsystems"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                systemDetailsVO = new SystemDetailsVO();
                systemDetailsVO.setSystemId(rs.getString("SYSTEM_ID"));
                systemDetailsVO.setSystemName(rs.getString("SYSTEM_NAME"));
                systemsList.add(systemDetailsVO);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrieveDatabaseSystems ", sqlException);
            throw new DaoException("Exception Occured during Method retrieveDatabaseSystems");
        } finally {
            // Runs on every path, including when getConnection failed and the handles are still
            // null.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return systemsList;
    }

    public List<TablesVo> retrieveTables(String systemID, String envName) throws DaoException {
        return retrieveTables(systemID, envName, false);
    }

    public List<TablesVo> retrieveTables(String systemID, String envName, boolean loadRootTablesOnly) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List<TablesVo> tablesList = new ArrayList<TablesVo>();
        TablesVo tablesVo = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The root-only listing uses a separate query with the same two parameters and the
            // same row mapping.
            if (loadRootTablesOnly) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottables"));
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv"));
            }
            // The fetch size is a driver hint for rows per round trip and does not limit the
            // result.
            pstm.setFetchSize(1000);
            // Integer.parseInt throws NumberFormatException for a null or non-numeric systemID,
            // and that is not wrapped in DaoException.
            pstm.setInt(1, Integer.parseInt(systemID));
            pstm.setString(2, envName);
            rs = pstm.executeQuery();

            while (rs.next()) {
                tablesVo = new TablesVo();
                tablesVo.setSystemId(systemID);
                tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
                tablesVo.setEnvName(envName);
                tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
                tablesVo.setTableName(rs.getString("TABLE_NAME"));
                tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
                tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
                tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
                tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
                tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
                tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
                tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
                tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
                tablesVo.setType(rs.getString("TYPE"));
                tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
                tablesVo.setStmId(rs.getString("STM_ID"));
                tablesVo.setSce_id(rs.getString("SCE_ID"));
                tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));       
                // The second argument is the fallback when ROOT_TABLE gives no usable value.
                tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
                tablesList.add(tablesVo);
            }
        } catch (SQLException sqlException) {
            // envName comes from the caller, so it is escaped before going into the log line.
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method retrieveTables " + envName), sqlException);
            throw new DaoException("Exception Occured during Method retrieveTables " + envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }

    /**
     * Same row mapping as retrieveTables, with the query also bound to the login user and the
     * CONFIG_MM_TREE_METADATA key.
     */
    public List<TablesVo> retrieveTablesByConfiguration(String systemID, String envName, boolean loadRootTablesOnly ,String loginUser) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List<TablesVo> tablesList = new ArrayList<TablesVo>();
        TablesVo tablesVo = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (loadRootTablesOnly) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfiguration"));
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration"));
            }
            pstm.setFetchSize(1000);
            

            // Five parameters in this order: object type, login user, configuration key, system
            // id, environment. Both queries take the same order.
            pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
            pstm.setString(2, loginUser);
            pstm.setString(3, "CONFIG_MM_TREE_METADATA");
            pstm.setInt(4, Integer.parseInt(systemID));
            pstm.setString(5, envName);
            rs = pstm.executeQuery();

            while (rs.next()) {
                tablesVo = new TablesVo();
                tablesVo.setSystemId(systemID);
                tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
                tablesVo.setEnvName(envName);
                tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
                tablesVo.setTableName(rs.getString("TABLE_NAME"));
                tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
                tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
                tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
                tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
                tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
                tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
                tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
                tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
                tablesVo.setType(rs.getString("TYPE"));
                tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
                tablesVo.setStmId(rs.getString("STM_ID"));
                tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));      
                tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
                tablesList.add(tablesVo);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method retrieveTables " + envName), sqlException);
            throw new DaoException("Exception Occured during Method retrieveTables " + envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }
    
    /**
     * Builds one JSON object per column of a table, paged by rowCount and pageSize, then attaches
     * each column's workflow status as colWfStatus. Unlike the other methods it throws nothing.
     */
    public JSONArray getColumns(Map<String, String> request, Optional<Map<String, String>> searchCriteria) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm=null;
        JSONArray response=new JSONArray();
        boolean isTableId=false;
        int pos=0;
        HashMap<Integer,List<String>> columnsMapForWfstatus=new HashMap<Integer,List<String>>();
        List<String>columnIds=new ArrayList<String>();
		try {
        	con=ADSConnectionPool.getConnection();        	
        	// Paging bounds, bound as the last two placeholders in this order. With rowCount 20
        	// and pageSize 10 the default form gives from 21 and to 30. The isOracle form gives
        	// from 30 and to 20, so in that branch the first bound is the larger one.
        	int from=isOracle?ApplicationUtil.parseInt(request.get("pageSize"))+ApplicationUtil.parseInt(request.get("rowCount")):ApplicationUtil.parseInt(request.get("rowCount"))+1;
        	int to=isOracle?ApplicationUtil.parseInt(request.get("rowCount")):ApplicationUtil.parseInt(request.get("pageSize"))+ApplicationUtil.parseInt(request.get("rowCount"));
        	// The by-id query runs when tableId is absent or holds a real value. Only a present
        	// null or the literal "undefined" switches to the lookup by system, environment,
        	// archive status and table name.
        	if(!request.containsKey("tableId") || (request.get("tableId") != null && !"undefined".equals(request.get("tableId")))) {
        		isTableId=true;
	        	String 	query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selectdynamictablecolumnswhrsysidndenvndtabbytblid");
	        	String searchCriterias="";       	
	        	List searchValues=new ArrayList();
	        	searchValues.add(request.get("tableId"));
	        	// This tests only that the Optional reference is not null. An empty Optional still
	        	// goes to getMetaDataTableSearchCriteria, whose null result means no extra filter.
	        	if(!Optional.ofNullable(searchCriteria).isPresent()) {
	        		searchCriterias="";
	        	}else {
	        		QuerySearchCriteria criteria=ApplicationUtil.getMetaDataTableSearchCriteria(searchCriteria);
	        		if(Objects.nonNull(criteria)) {
	        		searchCriterias+=criteria.getCriteria();
	        		searchValues.addAll(criteria.getValues());
	        		}
	        	}      
	        	// The placeholder order is fixed: base values, then criteria values, then from and
	        	// to. Any edit to the query text or the criteria must keep that order. With no
	        	// criteria the marker is replaced by an empty string.
	        	pstm=con.prepareStatement(query.replace("%DYNAMICWHERECONDITION%", searchCriterias));
	        	searchValues.add(from);
	        	searchValues.add(to);
	        	if(!searchValues.isEmpty()) {
             		for (Object searchValue : searchValues) {
             			pos=pos+1;
             			pstm.setObject(pos, searchValue);
             		}
             	}
        	}else {
        		String query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selectdynamictablecolumnswhrsysidndenvndtab");
	        	String searchCriterias="";       	
	        	List searchValues=new ArrayList();
	        	searchValues.add(request.get("systemId"));
	        	searchValues.add(request.get("envName"));
	        	searchValues.add(request.get("isArchiveFlagStatus"));
	        	searchValues.add(request.get("tableName"));
	        	if(!Optional.ofNullable(searchCriteria).isPresent()) {
	        		searchCriterias="";
	        	}else {
	        		QuerySearchCriteria criteria=ApplicationUtil.getMetaDataTableSearchCriteria(searchCriteria);
	        		if(Objects.nonNull(criteria)) {
	        		searchCriterias+=criteria.getCriteria();
	        		searchValues.addAll(criteria.getValues());
	        		}
	        	}        
	        	pstm=con.prepareStatement(query.replace("%DYNAMICWHERECONDITION%", searchCriterias));
	        	searchValues.add(from);
	        	searchValues.add(to);
	        	if(!searchValues.isEmpty()) {
             		for (Object searchValue : searchValues) {
             			pos=pos+1;
             			pstm.setObject(pos, searchValue);
             		}
             	}
        	}
        	rs=pstm.executeQuery();
        	while(rs.next()) {
        		JSONObject data=new JSONObject();
			String id;
			if (isTableId) {
				// The tree id is system id, system name, environment, table, STM_ID and column
				// name, plus STCM_ID only for ENTITY columns. Here all parts come from the row;
				// the other branch takes system, environment and table from the request.
				id = String.join(":", rs.getString("SYSTEM_ID"), rs.getString("SYSTEM_NAME"),
						rs.getString("SYSTEM_ENV_NAME"), rs.getString("TABLE_NAME"), rs.getString("STM_ID"),
						rs.getString("COLUMN_NAME"),
						"ENTITY".equals(rs.getString("TYPE")) ? rs.getString("STCM_ID") : "");
			} else {
				id = String.join(":", request.get("systemId"), rs.getString("SYSTEM_NAME"), request.get("envName"),
						request.get("tableName"), rs.getString("STM_ID"), rs.getString("COLUMN_NAME"),
						"ENTITY".equals(rs.getString("TYPE")) ? rs.getString("STCM_ID") : "");
			}
        		// Non-ENTITY rows join an empty last part, which leaves a trailing colon that is
        		// cut here. For example, "5:SALES:DEV:ORDERS:42:AMOUNT:" becomes
        		// "5:SALES:DEV:ORDERS:42:AMOUNT". Only one colon is removed.
        		id = id.endsWith(":") ? id.substring(0, id.length() - 1) : id;
			data.put("id", id);
			data.put("treeNodeId", id);
			data.put("columnType", rs.getString("TYPE"));
			data.put("columnId", rs.getString("STCM_ID"));

			// In the archive view, treeNodeId also carries SCE_ID after the system name, while id
			// keeps the plain form. This tests isArchiveFlag, not the isArchiveFlagStatus value
			// bound in the query.
			if ("true".equals(request.get("isArchiveFlag"))) {
				id = String.join(":", request.get("systemId"), rs.getString("SYSTEM_NAME"), rs.getString("SCE_ID"),
						request.get("envName"), request.get("tableName"), rs.getString("STM_ID"),
						rs.getString("COLUMN_NAME"),
						"ENTITY".equals(rs.getString("TYPE")) ? rs.getString("STCM_ID") : "");
				id = id.endsWith(":") ? id.substring(0, id.length() - 1) : id;
				data.put("treeNodeId", id);
			}
			columnIds.add(rs.getString("STCM_ID"));
			data.put("slNo", rs.getLong("SLNO"));
			data.put("columnname", rs.getString("COLUMN_NAME"));
			data.put("columnalias", rs.getString("COLUMN_ALIAS"));
			data.put("columnclass", rs.getString("COLUMN_CLASS"));
			data.put("logicalcolumnname", rs.getString("LOGICAL_COLUMN_NAME"));
			data.put("columndatatype", rs.getString("COL_DATATYPE"));
			data.put("columnstoragetype", rs.getString("STORAGE_TYPE"));
			data.put("columnlength", rs.getString("COL_LENGTH"));
			data.put("colPrec", rs.getString("COL_PRECISION"));
		    data.put("colScale", rs.getString("COL_SCALE"));
			data.put("colFkFlag", rs.getString("FOREIGN_KEY_FLAG"));
			data.put("colDBDefVal", rs.getString("COL_DB_DEFAULT_VALUE"));
			data.put("colSdiClassifiaction", rs.getString("SDI_CLASS_NAME"));
			data.put("colExpName", rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));		
			data.put("coldef", rs.getString("COL_DEF"));
			data.put("colDQScore", ApplicationUtil.roundFloatValue(rs.getFloat("COL_DQ_SCORE"),
					ApplicationConstants.DQ_PRECISION_LENGTH) + "");
			data.put("colImpactScore", ApplicationUtil.roundFloatValue(rs.getFloat("COL_IMPACT_SCORE"),
					ApplicationConstants.DQ_PRECISION_LENGTH) + "");
			data.put("colDriftAlert",
					rs.getString("COL_DRIFT_ALERT") == null ? "" : rs.getString("COL_DRIFT_ALERT"));
			data.put("colcomments", rs.getString("COLUMN_COMMENTS"));
			data.put("nullable", rs.getString("COL_NULLABLE_FLAG"));
			data.put("primarykey", rs.getString("PRIMARY_KEY_FLAG"));
			data.put("sendataindicator", rs.getString("SDI_FLAG"));
			data.put("createdby", rs.getString("CREATED_BY"));
			data.put("createddate", rs.getString("CREATED_DATETIME"));
			data.put("modifiedby", rs.getString("LAST_MODIFIED_BY"));
			data.put("modifieddate", rs.getString("LAST_MODIFIED_DATE_TIME"));
			// Uses the public URL when one is configured, otherwise the private one, followed by
			// "/dataset/" and the profile id.
			data.put("DQURL",
					new ExternalProfileConfiguration().getUrl() == null
							? new ExternalProfileConfiguration().getPrivate_url() + "/dataset/"
									+ rs.getString("DQTOOL_PROFILE_ID")
							: new ExternalProfileConfiguration().getUrl() + "/dataset/"
									+ rs.getString("DQTOOL_PROFILE_ID"));

			// The map keeps at most one environment, because a row whose SCE_ID is not yet a key
			// replaces it with a new map. Every entry shares the single columnIds list, so it
			// holds the ids of all rows read, not only that environment's.
			columnsMapForWfstatus = columnsMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap()
					: columnsMapForWfstatus;
			columnsMapForWfstatus.put(rs.getInt("SCE_ID"), columnIds);
			response.put(data);
        	}
		WorkflowDAO wfDAO = new WorkflowDAO();
		List<WorkflowNode> colWorkflowNodes = new ArrayList<>();
        	if (!columnsMapForWfstatus.isEmpty()) {
        		// colWorkflowNodes is reassigned on each pass, so only the last environment's
        		// nodes are kept.
        		for (Integer environmentId : columnsMapForWfstatus.keySet()) {
        			List<String> colIds = columnsMapForWfstatus.get(environmentId);
        			colWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_COLUMN_ID,
        					colIds);
        		}
        	}
        	int columnTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
        	Map<Integer, String> columStatusMap = new HashMap<>();

        	if (!colWorkflowNodes.isEmpty()) {
        		// Collectors.toMap throws on a duplicate object id. That lands in the catch below
        		// and leaves the rows without colWfStatus.
        		columStatusMap = colWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == columnTypeId)
        				.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
        	}

		for (int i = 0; i < response.length(); i++) {
        		JSONObject rowJson = response.getJSONObject(i);
        		// Reads the STCM_ID string back as an int to match WorkflowNode object ids.
        		// Putting a null status removes the key in org.json, so unmatched columns get no
        		// colWfStatus.
        		int columnId = rowJson.getInt("columnId");
			if (!columStatusMap.isEmpty()) {
        			rowJson.put("colWfStatus", columStatusMap.get(columnId));
        		}
        	}
        } catch (Exception e) {
            logger.error("Exception Occured during Method getColumns ", e);
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
		return response;
    }

    /**
     * Lists the columns of one table by system id, environment and table name. An unknown table
     * yields an empty list.
     */
    public List<TableColumnVo> retrieveColumns(String systemID, String envName, String tableName) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List<TableColumnVo> tablesList = new ArrayList<TableColumnVo>();
        TableColumnVo tableColumnVo = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttablecolumnswhrsysidndenvndtab"));
            pstm.setFetchSize(1000);
            pstm.setInt(1, Integer.parseInt(systemID));
            pstm.setString(2, envName);
            pstm.setString(3, tableName);

            rs = pstm.executeQuery();

            while (rs.next()) {

                tableColumnVo = new TableColumnVo();
                tableColumnVo.setSystemId(systemID);
                tableColumnVo.setSystemName(rs.getString("SYSTEM_NAME"));
                tableColumnVo.setSysEnvName(envName);
                tableColumnVo.setTableName(tableName);
                tableColumnVo.setStcmid(rs.getString("STCM_ID"));
                tableColumnVo.setColumnName(rs.getString("COLUMN_NAME"));
                tableColumnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                tableColumnVo.setColumnDataType(rs.getString("COL_DATATYPE"));
                tableColumnVo.setStorageType(rs.getString("STORAGE_TYPE"));
                tableColumnVo.setColumnLength(rs.getString("COL_LENGTH"));
                tableColumnVo.setColumnDefination(rs.getString("COL_DEF"));
                tableColumnVo.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                tableColumnVo.setCreatedBy(rs.getString("CREATED_BY"));
                tableColumnVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
                tableColumnVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                tableColumnVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
                tableColumnVo.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                tableColumnVo.setColumnClass(rs.getString("COLUMN_CLASS"));
                // Only "Y", in any case, maps to "1"; null and any other value map to "0".
                tableColumnVo.setIsNullable("Y".equalsIgnoreCase(rs.getString("COL_NULLABLE_FLAG"))?"1":"0");
                tableColumnVo.setIsPrimaryKey("Y".equalsIgnoreCase(rs.getString("PRIMARY_KEY_FLAG"))?"1":"0");
                tableColumnVo.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG"))?"1":"0");
                tableColumnVo.setSceId(rs.getString("SCE_ID"));
                tableColumnVo.setStm_id(rs.getString("STM_ID"));
                tablesList.add(tableColumnVo);
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method retrieveColumns " + envName), sqlException);
            throw new DaoException("Exception Occured during Method retrieveColumns " + envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }

}
