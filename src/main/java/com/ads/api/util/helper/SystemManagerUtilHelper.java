package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class SystemManagerUtilHelper {


    private SystemManagerUtil _systemManagerUtil;
    private static final Logger logger = LogManager
            .getLogger(SystemManagerUtilHelper.class.getName());
    public SystemManagerUtilHelper(SystemManagerUtil _systemManagerUtil) {

        this._systemManagerUtil = _systemManagerUtil;
    }

    public ArrayList<SMColumn>     retrieveColumns(String systemID, String envName, String tableName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList<SMColumn> tablesList = new ArrayList<>();
        SMColumn tableColumnVo = null;
        try {
           // A non-numeric systemID throws NumberFormatException before any connection is taken,
           // and the method returns an empty list.
           int envId = _systemManagerUtil.getEnvironmentId(Integer.parseInt(systemID) , envName);
           SMTable tableVo =  _systemManagerUtil.getTableByEnvironmentId(envId,tableName);
           int tableId;
           // If no table matches the environment and name, tableVo is null. The
           // NullPointerException lands in the catch below and yields an empty list.
           tableId = tableVo.getTableId();
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.ads.api.util.helper.smutilhelper.retrieveColumnsbysysidenvnameandtabname"));
            // This is only a hint to the driver to fetch rows in batches of 1000. It does not
            // limit how many columns are returned.
            pstm.setFetchSize(1000);
            // The object type id is bound as a string here, but it is parsed with Integer.parseInt
            // further down. It must stay a numeric string, or every row fails once it reaches the
            // SDI lookup.
            pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
            pstm.setInt(2, Integer.parseInt(systemID));
            pstm.setString(3, envName);
            pstm.setString(4,tableName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                tableColumnVo = new SMColumn();
                tableColumnVo.setColumnId(rs.getInt("STCM_ID"));
                tableColumnVo.setColumnPrecision(rs.getString("COL_PRECISION"));
                tableColumnVo.setColumnScale(rs.getString("COL_SCALE"));
                tableColumnVo.setColumnDBDefaultValue(rs
                        .getString("COL_DB_DEFAULT_VALUE"));
                tableColumnVo.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
                tableColumnVo.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
                tableColumnVo.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
                tableColumnVo.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
                tableColumnVo.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
                tableColumnVo.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
                tableColumnVo.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
                tableColumnVo.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
                tableColumnVo.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                tableColumnVo.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
                tableColumnVo.setMaximumValue(rs.getString("MAX_VALUE"));
                tableColumnVo.setMinimumValue(rs.getString("MIN_VALUE"));
                tableColumnVo.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                tableColumnVo.setUserDefined1(rs.getString("USER_DEFINATION1"));
                tableColumnVo.setUserDefined2(rs.getString("USER_DEFINATION2"));
                tableColumnVo.setUserDefined3(rs.getString("USER_DEFINATION3"));
                tableColumnVo.setUserDefined4(rs.getString("USER_DEFINATION4"));
                tableColumnVo.setUserDefined5(rs.getString("USER_DEFINATION5"));
                tableColumnVo.setUserDefined6(rs.getString("USER_DEFINATION6"));
                tableColumnVo.setUserDefined7(rs.getString("USER_DEFINATION7"));
                tableColumnVo.setUserDefined8(rs.getString("USER_DEFINATION8"));
                tableColumnVo.setUserDefined9(rs.getString("USER_DEFINATION9"));
                tableColumnVo.setUserDefined10(rs.getString("USER_DEFINATION10"));
                tableColumnVo.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
                tableColumnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
                tableColumnVo.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
                // An unknown or null TYPE value throws here. That ends the loop, and the columns
                // already added are still returned.
                tableColumnVo.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
                // The table id and name come from the lookup and the arguments, not from the row.
                // All returned columns therefore share them.
                tableColumnVo.setTableId(tableId);
                tableColumnVo.setTableName(tableName);
                tableColumnVo.setColumnName(rs.getString("COLUMN_NAME"));
                tableColumnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                tableColumnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
                tableColumnVo.setColumnDatatype(rs.getString("COL_DATATYPE"));
                tableColumnVo.setColumnLength(rs.getString("COL_LENGTH"));
                tableColumnVo.setColumnDefinition(rs.getString("COL_DEF"));
                tableColumnVo.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                tableColumnVo.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                tableColumnVo.setColumnClass(rs.getString("COLUMN_CLASS"));
                tableColumnVo.setAuditHistory(auditHistory);
                tableColumnVo.setInsertOrder(rs.getInt("INSERT_ORDER"));
                tableColumnVo.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
                tableColumnVo.setStorageType(rs.getString("STORAGE_TYPE"));
				
				// SDI_DESCRIPTION is read twice. A null leaves the description at whatever value
				// SMColumn starts with.
				if(rs.getString("SDI_DESCRIPTION")!=null){
                    tableColumnVo.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
                }

				// A new DAO and one extra query run for every column row, so the cost grows with
				// the column count.
				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
                List<SDIAssociation> sdiAssociationsList =  sdiAssociationsDao.getSDIAssociations(tableColumnVo.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, false);
				List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
				tableColumnVo.setSDIClassifications(sdiClassifications);
		
                tableColumnVo.setWorkflowStatus(rs.getString("STATUS_TITLE"));
                // Without a current status, fall back to the latest status in the workflow history
                if(org.apache.commons.lang.StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
                    WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());
                    JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(tableColumnVo.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
					// With no history, or no statusTitle key, the status stays null or empty.
					if (statusFromHistory != null) {
						if(statusFromHistory.has("statusTitle")) {
                            tableColumnVo.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
                        }
					}
                }
                tablesList.add(tableColumnVo);
            }
        } catch (Exception exception) {
            logger.error(exception.getMessage(), exception);
        } finally {
            // Resources are released on every path. rs and pstm may still be null if the failure
            // came before they were assigned.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }

    /**
     * Success is reported only when at least one row was deleted. No matching row gives
     * requestSuccess false with no message.
     */
    public com.brivonix.util.RequestStatus   deletefromSystemTableMetadata(String tableName, int systemId, String envName) {
        Connection con = null;
        PreparedStatement pstm = null;
        int result = 0;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.ads.api.util.helper.smutilhelper.delttablemetadatabysysidenvnameandtabname"));
            pstm.setString(1, tableName);
            pstm.setInt(2, systemId);
            pstm.setString(3, envName);
            result = pstm.executeUpdate();
            if (result > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Table Deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (Exception e) {
            requestStatus.setStatusMessage(e.getMessage());
        } finally {
            // No result set is opened for an update, so null is passed for it.
            ADSConnectionPool.release(null, pstm, con);
        }
            return requestStatus;

    }

   /**
    * This follows the same rules as the table delete: success only when rows were affected, and an
    * exception sets only the message. No success message is set here.
    */
   public com.brivonix.util.RequestStatus deletefromSystemTableColumnMetadata(String tableName, int systemId, String envName) {
       Connection con = null;
       PreparedStatement pstm = null;
       int result = 0;
       RequestStatus requestStatus = new RequestStatus<>();
       try {
           con = ADSConnectionPool.getConnection();
           pstm = con.prepareStatement(QueryReader
                   .getDBQuery("com.ads.api.util.helper.smutilhelper.deltcolmetadatabysysidenvnameandtabname"));
           pstm.setString(1, tableName);
           pstm.setInt(2, systemId);
           pstm.setString(3, envName);
           result = pstm.executeUpdate();
           if (result > 0) {
               requestStatus.setRequestSuccess(true);
           } else {
               requestStatus.setRequestSuccess(false);
           }
       } catch (Exception e) {
           requestStatus.setStatusMessage(e.getMessage());
       } finally {
           ADSConnectionPool.release(null, pstm, con);
       }
       return requestStatus;
   }

}
