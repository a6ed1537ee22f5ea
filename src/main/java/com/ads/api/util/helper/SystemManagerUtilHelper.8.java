package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemManagerUtilHelper {

private SystemManagerUtil _systemManagerUtil;
private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());
	
/**
 * Looks up one column by table id and column name. Returns null when no row matches; SQL and JSON
 * errors are logged, not rethrown, so the caller gets null or whatever was filled in before the
 * error.
 */
public SMColumn getSMColumn(int TableId, String columnName) throws DaoException {
    SMColumn smColumn = null;
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    try {
        con = ADSConnectionPool.getConnection();
        pstm = con.prepareStatement(							
								QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getcolumnbytabidcolname"));
        // The first parameter is the object-type id for columns, so the query is scoped to column
        // records before matching table id and name.
        pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
		pstm.setInt(2, TableId);
        pstm.setString(3, columnName);
        rs = pstm.executeQuery();
        // Only the first matching row is read; any further rows are ignored.
        if(rs.next()) {
            smColumn = new SMColumn();
        	smColumn.setTableId(TableId);
        	smColumn.setTableName(rs.getString("TABLE_NAME"));
            smColumn.setColumnName(rs.getString("COLUMN_NAME"));
            smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
            smColumn.setColumnLength(rs.getString("COL_LENGTH"));
            smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));                
            smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
            smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
            smColumn.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
            smColumn.setColumnDefinition(rs.getString("COL_DEF"));
            smColumn.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
            smColumn.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
        	smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
            smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
            smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
            smColumn.setColumnScale(rs.getString("COL_SCALE"));
            smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
            smColumn.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
            smColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
            smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
            smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
        	smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
            smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
            smColumn.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
            smColumn.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
            smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));
            smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
            smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
            smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
            smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
            smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
            smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
        	smColumn.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
            smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
            smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
            smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
            smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
            smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));            
            // TYPE must hold the exact name of an SMColumnType constant, or valueOf throws and the
            // lookup fails.
            smColumn.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
        	smColumn.setXPath(rs.getString("XPATH"));
            smColumn.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
            smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
            smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
            smColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
        	smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
        	smColumn.setStatus(rs.getString("STATUS"));
        	smColumn.setColumnId(rs.getInt("STCM_ID"));
        	smColumn.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));	
        	smColumn.setStorageType(rs.getString("STORAGE_TYPE"));
        	smColumn.setWorkflowStatus(rs.getString("STATUS_TITLE"));
        	// The description is set only when present, so a null from the database never
        	// overwrites the bean's default.
        	if(rs.getString("SDI_DESCRIPTION") != null) {
    			smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
    		}
        	
        	// This runs after setColumnId, because the associations are looked up by the STCM_ID
        	// just read.
        	SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
        	List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(smColumn.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null,false);
            List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
    		smColumn.setSDIClassifications(sdiClassifications);
    		
    		// With no current status title on the row, the status falls back to the latest one in
    		// workflow history. If history has no statusTitle, the workflow status stays as read
    		// from the row.
    		if(StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
				WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());
				JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(smColumn.getColumnId(),Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
				if(statusFromHistory != null && statusFromHistory.has("statusTitle")) {
					smColumn.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
				}
				
			}
        	
        	
        }    		
    } catch (SQLException | JSONException e) {
    	logger.error(e.getMessage(), e);
    } finally{         
        // Releases the result set, statement and connection on every path, including the early
        // null return.
        ADSConnectionPool.release(rs, pstm, con);            
    }
    return smColumn;
}

/**
 * Updates a system's details and its SDI classifications. Validation failures come back as a
 * failed RequestStatus. An update that touches no rows throws DaoException. SQL errors are logged
 * and their message is put on the status.
 */
public RequestStatus updateSMSystem(SMSystem systemdetails) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String systemId = systemdetails.getSystemId()+"";
		String fileLocation = systemdetails.getFileLocation();
		
		CommonDao cd = new CommonDao();
		Timestamp timeStamp =cd.getDateTime();
		RequestStatus requestStatus = new RequestStatus();
		
		String modifiedBy = this._systemManagerUtil.getUserDetails().getUserId();
		// The same user and timestamp fill both the created and modified fields. This is set on
		// the input bean before any validation, so it stays set even when the request is rejected.
		AuditHistory auditHistory = new AuditHistory(modifiedBy, timeStamp, modifiedBy, timeStamp);
		systemdetails.setAuditHistory(auditHistory);
		
		// Any id below 1, including 0, is rejected before anything touches the database.
		if(systemdetails.getSystemId()<1)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("SystemId is Mandatory");
			return requestStatus;
		}
		
		List<SDIClassification> sdiClassificationsList = new ArrayList<>();
		// Keeps only classifications whose name resolves in MastersBag to an id above 0, and
		// stamps that id on them. Names that are unknown, empty or resolve to 0 are dropped.
		systemdetails.getSDIClassifications().forEach(sdiClassification -> {
					String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
					if(!ApplicationUtil.isNullOrEmpty(id) && ApplicationUtil.parseInt(id) > 0) {
						sdiClassification.setId(ApplicationUtil.parseInt(id));
						sdiClassificationsList.add(sdiClassification);
					}
		});
		// The flag is Y when at least one classification survived the filter, else N.
		String sdiFlag = sdiClassificationsList.size() > 0 ? "Y" : "N";
		systemdetails.getSDIClassifications().clear();
		systemdetails.setSDIClassifications(sdiClassificationsList);
		
		String systemName = systemdetails.getSystemName();
		if(systemName !=null && !"".equals(systemName.trim()))
		{
			// The stored name decides the path taken below: an unchanged name is updated in place,
			// a new name goes through SystemHelper.
			String oldSystemName = getSMSystem(Integer.parseInt(systemId)).getSystemName();
			
			SystemHelper smh = new SystemHelper();
			if(!(systemName.equals(oldSystemName))) {	
				// validateSystemName returns true when the name is free, so false means the new
				// name is already taken.
				boolean isSystemNameExists = smh.validateSystemName(systemName);
				if(!isSystemNameExists)
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("SystemName already exists");
					return requestStatus;
				}
			}
			String dataStewardName =systemdetails.getDataStewardName();
			if(dataStewardName !=null && !"".equals(dataStewardName)) {						
				if(!isDataStewardNameExist(dataStewardName))
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid DataSteward Name");
					return requestStatus;
				}
			}
			
			
			// A rename is refused while mappings tied to the old name are locked. The check runs
			// even when the name is unchanged.
			boolean isSystemNameCanEdit = smh.isSystemNameCanEdit(oldSystemName);
			if(!isSystemNameCanEdit) 
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("System cannot be renamed as there are some associated mappings that have been locked by users. Unlock the mappings and then rename the System again.");
				return requestStatus;
			}
			
			// The file location limit depends on the database: 4000 characters on Oracle, 8000 on
			// SQL Server. Other database types have no length check here.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				if(fileLocation.length() > 4000) {
					return new RequestStatus(false, "File Location will not allow more than 4000 Characters"); 
				}
			}else if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
				if(fileLocation.length() > 8000) {
					return new RequestStatus(false, "File Location will not allow more than 8000 Characters"); 
				}
			}
			
			
			try {
				
				if((systemName.equals(oldSystemName))) {	
					con = ADSConnectionPool.getConnection();
					String systemDescr = systemdetails.getSystemDescriptionLong();
					String businessPurpose = systemdetails.getSystemBusinessPurposeShort();
					String srcToTargetMoveType = systemdetails.getSystemPrimaryMoveType();
					String ownerFullName = systemdetails.getSystemOwnerFullName();
					String ownerTelNumber = systemdetails.getSystemOwnerTelephone();
					String ownerEmailAdd = systemdetails.getSystemOwnerEmail();
					String release = systemdetails.getRelease();
					String serverPlatForm = systemdetails.getServerPlatform();
					String serverOSVersion =systemdetails.getServerOSVersion();
					String DBMSPlatform =systemdetails.getDBMSPlatform();
					String DBMSVersion =systemdetails.getDBMSVersion();
					String avgNumUsers = systemdetails.getAverageNamedUsersCount()+"";
					String avgNumOfConcurrentUsers = systemdetails.getAverageConcurrentUsersCount()+"";
					String specialInstructions =systemdetails.getSpecialInsructionsComments();
					String dailyBatchExtractWin =systemdetails.getDailyBatchExtractWindow();
					String totalNumTables = systemdetails.getTotalTableCount()+"";
					if("".equals(totalNumTables))
						totalNumTables = "0";
					String totalDBSize = systemdetails.getTotalDBSizeInGB();
					String endOfDayDefinition = systemdetails.getEndOfDayDefinition();
					String fileMgtSysType = systemdetails.getFileManagmentSystemType();
					String esbPlatFormType = systemdetails.getESBPlatformType();
					String esbQManager = systemdetails.getESBQManagerName();
					int dataProfileScoreId = systemdetails.getDataProfileScoreId();
					// Parameters 1 to 29 carry the column values and 30 is the system id in the
					// WHERE clause. Their order must match the SQL text of the updtsysdetailsbyid
					// query.
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updtsysdetailsbyid"));
						pstm.setString(1, DBMSVersion);
						pstm.setString(2, avgNumUsers);
						pstm.setString(3, systemDescr);    
						pstm.setString(4, avgNumOfConcurrentUsers);
						pstm.setString(5, businessPurpose);    
						pstm.setString(6, specialInstructions);
						pstm.setString(7, srcToTargetMoveType);    
						pstm.setString(8, dailyBatchExtractWin);
						pstm.setString(9, ownerFullName);
						pstm.setString(10, totalNumTables);
						pstm.setString(11, ownerTelNumber);    
						pstm.setString(12, totalDBSize);
						pstm.setString(13, ownerEmailAdd);    
						pstm.setString(14, endOfDayDefinition);
						pstm.setString(15, release);    
						pstm.setString(16, fileMgtSysType);
						pstm.setString(17, serverPlatForm);    						
						pstm.setString(18, fileLocation);
						pstm.setString(19, serverOSVersion);    
						pstm.setString(20, esbPlatFormType);
						pstm.setString(21, DBMSPlatform);    
						pstm.setString(22, esbQManager);
						pstm.setString(23, modifiedBy);
						pstm.setTimestamp(24, timeStamp);
						// An empty steward name is stored as null rather than as an empty string.
						pstm.setString(25, "".equals(dataStewardName) ? null : dataStewardName);
						pstm.setInt(26,dataProfileScoreId);
						pstm.setString(27, sdiFlag);
						pstm.setString(28, null);
						pstm.setString(29, null);
						int id = ApplicationUtil.parseInt(systemId);
						pstm.setInt(30, id);
					// A count of 0 means no row had this id. That is thrown as DaoException, which
					// is not caught below and so reaches the caller.
					int i= pstm.executeUpdate();
					if(i>0){
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("System Updated Successfully");
					}else
					{
						requestStatus.setRequestSuccess(false);
						throw new DaoException("Exception Occured during updating a System "+systemId);
					}
				
				} else {
					
					// A rename is delegated to SystemHelper, which receives both the old and new
					// names.
					boolean isSystemNameUpdated = smh.updateSystemName(systemdetails, oldSystemName, systemName, systemId);
					if(isSystemNameUpdated){
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("System Updated Successfully");
					}else
					{
						requestStatus.setRequestSuccess(false);
						throw new DaoException("Exception Occured during updating a System ");
					}
				}					
				// Save the system's SDI classifications as associations
				if (requestStatus.isRequestSuccess() && sdiClassificationsList.size() > 0) {
					// Classifications are saved only after the system update succeeded. With an
					// empty list, nothing is written and existing associations are left as they
					// are.
					int id = ApplicationUtil.parseInt(systemId);
					List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(sdiClassificationsList);
					SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
					sdiAssociationsDao.insertorUpdateSDIAssociation(id, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID),
							sdiAssociationsList, con, true);
				}
			
			}catch (SQLException sqlException) {
				logger.error(sqlException.getMessage(),sqlException);
				requestStatus.setStatusMessage(sqlException.getMessage());
			}finally{       
				// The connection and statement are released whether the update succeeded, failed
				// or threw.
				ADSConnectionPool.release(null, pstm, con);
			}
		}else{
			// A null or blank name skips every check and update, and the request fails.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("System Name is Mandatory");
		}
				
		return requestStatus;
	}

}
