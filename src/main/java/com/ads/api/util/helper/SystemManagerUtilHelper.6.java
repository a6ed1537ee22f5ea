package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemManagerUtilHelper {

  private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());
  private SystemManagerUtil _systemManagerUtil;

  /**
   * Used to get the List of environments of the system
   * 
   * @param systemId
   *          systemId
   * @param visible
   *          visible
   * @param filterColumns
   *          filterColumns
   * @param fillExtendedProperties
   *          fillExtendedProperties
   * @param isHTML
   *          isHTML
   * @param isHTMLDisabled
   *          isHTMLDisabled
   * @param loadWorkflowStatus
   *          loadWorkflowStatus
   * @param paginationActive
   *          paginationActive
   * @param pageSize
   *          pageSize
   * @param startingPosition
   *          startingPosition
   * @param loadOnlyInheritedKVs
   *          loadOnlyInheritedKVs
   * @return List<SMEnvironment> allEnvironments
   * @throws DaoException
   *           DaoException
   */
  public List<SMEnvironment> getEnvironments(int systemId, String visible, LinkedHashMap<String, String> filterColumns,
      boolean fillExtendedProperties, boolean isHTML, boolean isHTMLDisabled, boolean loadWorkflowStatus,
      boolean paginationActive, int pageSize, int startingPosition, boolean loadOnlyInheritedKVs) throws DaoException {
    LinkedList<SMEnvironment> allEnvs = new LinkedList<SMEnvironment>();
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
      String orderBy = " order by SYSTEM_ENVIRONMENT_NAME";
      String queryPrefix = systemId > 0 ? "ALL".equalsIgnoreCase(visible) ? " WHERE SYSTEM_ID = ? %FILTER_COLUMNS%"
          : " AND SYSTEM_ID = ? %FILTER_COLUMNS%" + orderBy : orderBy;

      int pos = 1;
      String query = "";
      String filterCondition = "";
      if (visible == null) {
        throw new DaoException("Invalid visible option");
      } else if ("ALL".equalsIgnoreCase(visible)) {
          if (paginationActive) {
            query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntspaging");
          } else {
            query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmnts");
          }
          if (filterColumns != null && !filterColumns.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String columnName : filterColumns.keySet()) {
              sb.append(" AND  UPPER(").append(columnName).append(") like ?");
            }
            filterCondition = sb.toString();
          }

        queryPrefix = queryPrefix.replace("%FILTER_COLUMNS%", filterCondition);
        query = query.replace("%WHERE_CONDITION%", queryPrefix);
        pstm = con.prepareStatement(query);
        if (systemId > 0) {
          pstm.setInt(pos++, systemId);
        }
        if (!StringUtils.isEmpty(filterCondition)) {
          for (Map.Entry<String, String> column : filterColumns.entrySet()) {
            pstm.setString(pos++, "%" + filterColumns.get(column.getKey()).toUpperCase() + "%");
          }
        }
        if (paginationActive) {
          pstm.setInt(pos++, startingPosition);
          pstm.setInt(pos++, startingPosition + pageSize);
        }
      } else {          
        queryPrefix = queryPrefix.replace("%FILTER_COLUMNS%", filterCondition);
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntsbypublishordraft")
            + queryPrefix);
        pstm.setInt(pos++, visible.equals("published") ? 1 : 0);
        pstm.setInt(pos++, 1);
        if (systemId > 0) {
          pstm.setInt(pos++, systemId);
        }
      }
      rs = pstm.executeQuery();
      return populateEnvironmentsFromRS(rs, allEnvs, fillExtendedProperties, isHTML, isHTMLDisabled, loadWorkflowStatus,
          paginationActive, loadOnlyInheritedKVs);

    }

    catch (SQLException sqlException) {
      logger.error(sqlException.getMessage(), sqlException);

    }

    finally {

      ADSConnectionPool.release(rs, pstm, con);

    }
    return allEnvs;
  }

  /* private method to iterate the resultSet and get the environments data and populating it to SMEnvironment bean */
  private List<SMEnvironment> populateEnvironmentsFromRS(ResultSet rs, List<SMEnvironment> environments,
      boolean fillExtendedProperties, boolean isHTML, boolean isHTMLDisabled, boolean loadWorkflowStatus,
      boolean paginationActive, boolean loadOnlyInheritedKVs) throws SQLException
       {

    SMEnvironment env;
    AuditHistory auditHistory;
    KeyValueHelper kvHelper = new KeyValueHelper(_systemManagerUtil.getUserDetails());
    WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());
    while (rs.next()) {
      env = new SMEnvironment();
      env.setSystemEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
      env.setSystemEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
      env.setVersion(rs.getString("VERSION"));
      env.setVersionLabel(rs.getString("VERSION_LABEL"));
      env.setSystemId(rs.getInt("SYSTEM_ID"));
      env.setSystemName(rs.getString("SYSTEM_NAME"));
      env.setServerPlatform(rs.getString("SERVER_PLATFORM"));
      env.setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
      env.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));

      auditHistory = new AuditHistory();
      auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
      auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
      auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
      auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
      env.setAuditHistory(auditHistory);

      env.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
      env.setDatabasePort(rs.getString("PORT"));
      env.setDatabaseName(rs.getString("DBMS_NAME"));
      env.setDatabaseInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
      env.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
      env.setEnvironmentNotes(rs.getString("ENVIRONMENT_NOTES"));
      env.setDatabaseUserName(rs.getString("USER_NAME"));
      env.setDatabasePassword(rs.getString("PASSWORD"));
      env.setDatabaseType(rs.getString("DATABASE_TYPE"));
      env.setDatabaseURL(rs.getString("DATABASE_URL"));
      env.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
      env.setLastLoadingTime(rs.getTimestamp("LAST_LOADING_TIME"));
      env.setUserId(rs.getString("USER_ID"));
      env.setDatabaseDomain(rs.getString("DB_DOMAIN"));
      env.setDataFileName(rs.getString("DATA_FILE_NAME"));

      Blob b = rs.getBlob("DATA_FILE");
      if (b != null) {
        env.setDataFile(b.getBytes(1, (int) b.length()));
      }
      env.setPasswordEncrypted("Y".equalsIgnoreCase(rs.getString("PWD_ENCRYPT_FLAG")));
      env.setFileManagementSystemType(rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
      env.setFileLocation(rs.getString("FILE_LOCATION"));
      env.setProductionSystemId(rs.getString("PROD_SYSTEM_ID"));
      env.setProductionSystemName(rs.getString("PROD_SYSTEM_NAME"));
      env.setProductionEnvironmentName(rs.getString("PROD_ENVIRONMENT_NAME"));
      env.setDisplayTablesInScan(ApplicationUtil.parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
      env.setDisplayViewsInScan(ApplicationUtil.parseBoolean(rs.getString("VIEW_DISPLAY_FLAG")));
      env.setDisplaySynonymsInScan(ApplicationUtil.parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
      env.setStatus(rs.getString("STATUS"));
      env.setSystemNumber(rs.getString("SYSTEM_NUMBER"));
      env.setSapDestination(rs.getString("DESTINATION"));
      env.setSapClient(rs.getString("CLIENT"));
      env.setFieldDelimiter(rs.getString("FIELD_DELIMITER"));
      env.setRowDelimiter(rs.getString("ROW_DELIMITER"));
      env.setSapScanTables(rs.getString("SAP_MANUAL_TABLES"));
      env.setEnvironmentId(rs.getInt("SCE_ID"));
      env.setMaximumNoOfConnectionsPerPartition(rs.getInt("MAX_NO_OF_CONNECTIONS"));
      env.setMinimumNoOfConnectionsPerPartition(rs.getInt("MIN_NO_OF_CONNECTIONS"));
      env.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
      env.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
      env.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));

      //For draft Values
      int draftValue = rs.getInt("DRAFT");
      env.setDraft(draftValue);

      //Setting classification values
      SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
      List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(env.getEnvironmentId(), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
      List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
      env.setSDIClassifications(sdiClassifications);

      //set workflow status
      if (loadWorkflowStatus) {
        JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(rs.getInt("SCE_ID") + "", AMMObjectTypes.SM_ENVIRONMENT_ID);
        try {
          if (jsonObj.has("statusTitle")) {
            env.setWorkflowStatus(jsonObj.getString("statusTitle"));
          } else {
            // a draft value of 1 without a workflow status means "Pre-Draft"
            if (draftValue == 1) {
              env.setWorkflowStatus("Pre-Draft");
            } else {
              env.setWorkflowStatus("-NA-");
            }
          }
        } catch (JSONException ex) {
         logger.error("Exception Occured: ",ex);
        }
      }

      if (fillExtendedProperties) {
        env.setExtendedProperties(kvHelper.getTreeGridKeyValue(rs.getInt("SCE_ID") + "",
            AMMObjectTypes.SM_ENVIRONMENT_ID, null, isHTML, isHTMLDisabled, loadOnlyInheritedKVs));
      }
      environments.add(env);
    }
    return environments;
  }

  /**
   * Used to get the count of environments of the system
   * 
   * @param systemId
   *          systemId
   * @param visible
   *          visible
   * @param filterColumns
   *          filterColumns
   * @param fillExtendedProperties
   *          fillExtendedProperties
   * @param isHTML
   *          isHTML
   * @param isHTMLDisabled
   *          isHTMLDisabled
   * @param loadWorkflowStatus
   *          loadWorkflowStatus
   * @param paginationActive
   *          paginationActive
   * @param pageSize
   *          pageSize
   * @param startingPosition
   *          startingPosition
   * @param loadOnlyInheritedKVs
   *          loadOnlyInheritedKVs
   * @return int rowCount
   * @throws DaoException
   *           DaoException
   */
  public int getEnvironmentsCount(int systemId, String visible, LinkedHashMap<String, String> filterColumns,
      boolean fillExtendedProperties, boolean isHTML, boolean isHTMLDisabled, boolean loadWorkflowStatus,
      boolean paginationActive, int pageSize, int startingPosition, boolean loadOnlyInheritedKVs) throws DaoException {
    int count = 0;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
       String orderBy = "";
      String queryPrefix = systemId > 0 ? "ALL".equalsIgnoreCase(visible) ? " WHERE SYSTEM_ID = ? %FILTER_COLUMNS%"
          : " AND SYSTEM_ID = ? %FILTER_COLUMNS%" + orderBy : orderBy;

      int pos = 1;
      String query = "";
      String filterCondition = "";
      if (visible == null) {
        throw new DaoException("Invalid visible option");
      } else if ("ALL".equalsIgnoreCase(visible)) {
          if (paginationActive) {
            query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntspagingcount");
          } else {
            query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntscount");
          }
          if (filterColumns != null && !filterColumns.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String columnName : filterColumns.keySet()) {
              sb.append(" AND  UPPER(").append(columnName).append(") like ?");
            }
            filterCondition = sb.toString();
          }

        queryPrefix = queryPrefix.replace("%FILTER_COLUMNS%", filterCondition);
        query = query.replace("%WHERE_CONDITION%", queryPrefix);
        pstm = con.prepareStatement(query);
        if (systemId > 0) {
          pstm.setInt(pos++, systemId);
        }
        if (!StringUtils.isEmpty(filterCondition)) {
          for (Map.Entry<String, String> column : filterColumns.entrySet()) {
            pstm.setString(pos++, "%" + filterColumns.get(column.getKey()).toUpperCase() + "%");
          }
        }
      } else {          
        queryPrefix = queryPrefix.replace("%FILTER_COLUMNS%", filterCondition);
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntsbypublishordraftcount")
            + queryPrefix);
        pstm.setInt(pos++, visible.equals("published") ? 1 : 0);
        pstm.setInt(pos++, 1);
        if (systemId > 0) {
          pstm.setInt(pos++, systemId);
        }
      }
      rs = pstm.executeQuery();

      if (rs.next()) {
        count = rs.getInt(1);
      }
    }

    catch (SQLException sqlException) {
      logger.error(sqlException.getMessage(), sqlException);

    }
    finally {
      ADSConnectionPool.release(rs, pstm, con);

    }
    return count;
  }

  /**
   * Used to get the environment information of any system
   * 
   * @param environmentId
   *          environmentId
   * @return SMEnvironment environment
   * @throws DaoException
   *           DaoException
   */
  public SMEnvironment getEnvironmentById(int environmentId) throws DaoException {
    SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
    return environmentHelper.getEnvironmentById(environmentId);
  }

  /**
   * Used to get the environment based on the name provided
   * 
   * @param systemId
   *          systemId
   * @param environmentName
   *          environmentName
   * @return SMEnvironment environment
   * @throws DaoException
   *           DaoException
   */
  public SMEnvironment getEnvironment(int systemId, String environmentName) throws DaoException {
    SystemHelper systemHelper = new SystemHelper();
    String systemName = systemHelper.getSystemName(systemId + "");

    if (systemName == null || "".equals(systemName)) {
      throw new DaoException("Invalid System id");
    }
    try {
      SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
      return environmentHelper.getEnvironment(systemId, environmentName);
    }
    catch(Exception exception) {
      logger.error("Exception Occured: ",exception);
    }
    return null;
  }

  /**
   * Method to get the table information by id
   * 
   * @param tableId
   *          tableId
   * @return SMTable table
   * @throws DaoException
   *           DaoException
   */
  public SMTable getSMTable(int tableId) throws DaoException {
    SMTable table = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;

    SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
    String tableName = environmentHelper.getTableNameById(tableId + "");
    if (tableName == null || "".equals(tableName)) {
      throw new DaoException("Invalid Table Id");
    }

    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.gettablebytabid"));
      pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
      pstm.setInt(2, tableId);
      rs = pstm.executeQuery();
      if (rs.next()) {
        table = new SMTable();
        table.setSystemId(rs.getInt("system_id"));
        table.setTableName(rs.getString("TABLE_NAME"));
        table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
        table.setTableDefinition(rs.getString("TABLE_DEF"));
        table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs
            .getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
        table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
        table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
        table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
        table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
        table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
        table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
        table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
        table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
        table.setUserDefined1(rs.getString("USER_DEFINED1") == null ? "" : rs.getString("USER_DEFINED1"));
        table.setUserDefined2(rs.getString("USER_DEFINED2") == null ? "" : rs.getString("USER_DEFINED2"));
        table.setUserDefined3(rs.getString("USER_DEFINED3") == null ? "" : rs.getString("USER_DEFINED3"));
        table.setUserDefined4(rs.getString("USER_DEFINED4") == null ? "" : rs.getString("USER_DEFINED4"));
        table.setUserDefined5(rs.getString("USER_DEFINED5") == null ? "" : rs.getString("USER_DEFINED5"));
        table.setUserDefined6(rs.getString("USER_DEFINED6") == null ? "" : rs.getString("USER_DEFINED6"));
        table.setUserDefined7(rs.getString("USER_DEFINED7") == null ? "" : rs.getString("USER_DEFINED7"));
        table.setUserDefined8(rs.getString("USER_DEFINED8") == null ? "" : rs.getString("USER_DEFINED8"));
        table.setUserDefined9(rs.getString("USER_DEFINED9") == null ? "" : rs.getString("USER_DEFINED9"));
        table.setUserDefined10(rs.getString("USER_DEFINED10") == null ? "" : rs.getString("USER_DEFINED10"));
        table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
        table.setTableComments(rs.getString("TABLE_COMMENTS"));
        table.setFileType(rs.getString("FILE_TYPE"));
        table.setFileLocation(rs.getString("FILE_LOCATION"));
        table.setTableClass(rs.getString("TABLE_CLASS"));
        table.setTableAlias(rs.getString("TABLE_ALIAS"));
        table.setStatus(rs.getString("STATUS"));
        table.setTableId(rs.getInt("STM_ID"));
        table.setSTMId(rs.getInt("STM_ID"));
        table.setEnvironmentId(rs.getInt("SCE_ID"));
        table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
        table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
        table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
        table.setWorkflowStatus(rs.getString("STATUS_TITLE"));

        //Setting classification values
        SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
        List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(tableId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, false);
        List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
        table.setSDIClassifications(sdiClassifications);

        if (StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
          WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());

          // no current status title: fall back to the workflow history
          JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(table.getTableId(),
              Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
          if (statusFromHistory != null && statusFromHistory.has("statusTitle")) {
            table.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
          }
        }
      }
    }
    catch (SQLException | JSONException e) {
      logger.error(e.getMessage(), e);
    }
    finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return table;
  }

}
