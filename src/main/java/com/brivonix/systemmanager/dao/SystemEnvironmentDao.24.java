package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.helper.SystemManagerUtilHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	
	private UserDetails userDetails;

	/**
	 * required environment details 
	 * @param systemId
	 * @param environmentName
	 * @return
	 * @throws DaoException 
	 */
	public SMEnvironment getEnvironment(int systemId, String environmentName) throws DaoException {
		SMEnvironment environment = null;
		SystemHelper systemHelper  = new SystemHelper();
		String systemName = systemHelper.getSystemName(systemId+"");
		// The system id is checked before any connection is opened. An unknown id fails fast with
		// DaoException instead of returning null.
		if(systemName ==null || "".equals(systemName)) throw new DaoException("Invalid System id");
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevironmentbysysidandenvname"));
			pstm.setInt(1, systemId);
			pstm.setString(2, environmentName);
			rs = pstm.executeQuery();
			// Only the first matching row is used.
			if (rs.next()) {
				environment = new SMEnvironment();
				
				environment.setSystemEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
				environment.setSystemEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				environment.setSystemId(rs.getInt("SYSTEM_ID"));
				environment.setSystemName(rs.getString("SYSTEM_NAME"));
				environment.setServerPlatform(rs.getString("SERVER_PLATFORM"));
				environment.setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
				environment.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				environment.setAuditHistory(auditHistory);
				environment.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
				environment.setDatabasePort(rs.getString("PORT"));
				environment.setDatabaseName(rs.getString("DBMS_NAME"));
				environment.setDatabaseInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
				environment.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
				environment.setEnvironmentNotes(rs.getString("ENVIRONMENT_NOTES"));
				environment.setDatabaseUserName(rs.getString("USER_NAME"));
				environment.setDatabasePassword(rs.getString("PASSWORD"));
				environment.setDatabaseType(rs.getString("DATABASE_TYPE"));
				environment.setDatabaseURL(rs.getString("DATABASE_URL"));
				environment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
				environment.setLastLoadingTime(rs.getTimestamp("LAST_LOADING_TIME"));
				environment.setUserId(rs.getString("USER_ID"));
				environment.setDatabaseDomain(rs.getString("DB_DOMAIN"));
				environment.setDataFileName(rs.getString("DATA_FILE_NAME"));
				// Only 1 means true. NULL reads as 0 and gives false.
				environment.setRsaKeyPairFlag(rs.getInt("RSA_KEYPAIR_FLAG")==1);
				// getInt and getFloat return 0 for SQL NULL, so the column is checked with
				// getString first and -1 marks "no value". A NULL DQTOOL_SCORE gives -1, while a
				// stored 0 stays 0.
				environment.setDqToolProfileId(rs.getString("DQTOOL_PROFILE_ID")==null?-1:rs.getInt("DQTOOL_PROFILE_ID"));
				environment.setDataQualityScore(rs.getString("DQTOOL_SCORE")==null?-1:rs.getFloat("DQTOOL_SCORE"));
				environment.setImpactScore(rs.getString("IMPACT_SCORE")==null?-1:rs.getFloat("IMPACT_SCORE"));
				environment.setDqToolFlag(rs.getInt("DQTOOL_FLAG"));
				environment.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				
				Blob b = rs.getBlob("DATA_FILE");
				if(b != null){
					// JDBC Blob positions start at 1. The length is cast to int, so one array can
					// hold at most Integer.MAX_VALUE bytes.
					environment.setDataFile(b.getBytes(1, (int)b.length()));
				}
				
				// Only "Y", in any case, is true. NULL gives false.
				environment.setPasswordEncrypted("Y".equalsIgnoreCase(rs.getString("PWD_ENCRYPT_FLAG")));
				
				environment.setFileManagementSystemType(rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
				environment.setFileLocation(rs.getString("FILE_LOCATION"));

				environment.setProductionSystemId(rs.getString("PROD_SYSTEM_ID"));
				environment.setProductionSystemName(rs.getString("PROD_SYSTEM_NAME"));
				environment.setProductionEnvironmentName(rs.getString("PROD_ENVIRONMENT_NAME"));
				
				environment.setDisplayTablesInScan(ApplicationUtil.parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
				environment.setDisplayViewsInScan(ApplicationUtil.parseBoolean(rs.getString("VIEW_DISPLAY_FLAG")));
				environment.setDisplaySynonymsInScan(ApplicationUtil.parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
				
				environment.setStatus(rs.getString("STATUS"));
				
				environment.setSystemNumber(rs.getString("SYSTEM_NUMBER"));
				environment.setSapDestination(rs.getString("DESTINATION"));
				environment.setSapClient(rs.getString("CLIENT"));
				environment.setFieldDelimiter(rs.getString("FIELD_DELIMITER"));
				environment.setRowDelimiter(rs.getString("ROW_DELIMITER"));
				environment.setSapScanTables(rs.getString("SAP_MANUAL_TABLES"));
				environment.setEnvironmentId(rs.getInt("SCE_ID"));
				environment.setMaximumNoOfConnectionsPerPartition(rs.getInt("MAX_NO_OF_CONNECTIONS"));
				environment.setMinimumNoOfConnectionsPerPartition(rs.getInt("MIN_NO_OF_CONNECTIONS"));
				environment.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
				environment.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				environment.setDataStewardChecked(ApplicationUtil.parseStringToBoolean(rs.getString("USE_DATA_STEWARD_FOR_CHILDS")));
		        Blob modelBlob = rs.getBlob("MODEL_FILE");
				if(modelBlob != null) {
					// This decodes the bytes with the platform default charset.
					environment.setModelFile(new String(modelBlob.getBytes(1, (int)modelBlob.length())));
				}
				environment.setModelFileName(rs.getString("MODEL_FILE_NAME"));
				environment.setDatabaseOptions(rs.getString("DATABASE_OPTIONS"));
				environment.setDatabasePoolType(rs.getString("DATABASE_POOL_TYPE"));
				environment.setVersionLabel(rs.getString("VERSION_LABEL"));
				environment.setVersion(rs.getString("VERSION"));
				environment.setChangeDescription(rs.getString("CHANGED_DESC"));
				environment.setAuthenticationType(rs.getString("AUTHENTICATION_TYPE"));
				environment.setSshPort(rs.getInt("SSH_PORT"));
				environment.setKerberosPrincipal(rs.getString("KERBEROS_PRINCIPAL"));
				environment.setVisibility(rs.getInt("VISIBLE"));
				environment.setDataProfileScoreId(rs.getInt("DATA_PROFILE_SCORE"));
				environment.setDraft(rs.getInt("DRAFT"));
				String sdiFlag = rs.getString("SDI_FLAG");
				environment.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
				List<SDIAssociation> sensitiveDataIndicators = sdiAssociationsDao.getSDIAssociations(environment.getEnvironmentId(), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
				// A random 9-character token is registered with userDetails in PlatformGateKeeper.
				// SystemManagerUtil is built from that token, so the token must be registered
				// before the helper is created.
				String token = ApplicationUtil.generateRandomString(9);
				PlatformGateKeeper.putCATUserDetails(token, userDetails);
				SystemManagerUtilHelper systemManagerUtilHelper = new SystemManagerUtilHelper(new SystemManagerUtil(token));
				List<SDIClassification> sdiClassifications = systemManagerUtilHelper.copyToSdiClassifications(sensitiveDataIndicators);
				environment.setSDIClassifications(sdiClassifications);
				// Only the first classification fills the single-value SDI fields. With an empty
				// list they stay unset.
				if(sdiClassifications.size()>0) {
					environment.setSdiDescription(sdiClassifications.get(0).getDescription());
					environment.setSdiClassificationId(sdiClassifications.get(0).getId());
					environment.setSdiClassificationName(sdiClassifications.get(0).getName());
				}
				WorkflowHelper workflowHelper = new WorkflowHelper(null);
				JSONObject workFlowNameAndStage = workflowHelper.getWorkFlowNameAndStage(environment.getEnvironmentId()+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
				// getString throws JSONException for a missing key, so the key is checked before
				// reading the status title.
				if( workFlowNameAndStage != null && workFlowNameAndStage.has("statusTitle")){
					environment.setWorkflowStatus(workFlowNameAndStage.getString("statusTitle"));
				}				
			}
		} 
		catch (SQLException | JSONException e) {
			logger.error("Exception Occured during getEnvironment method"+e.getMessage(), e);
		}
		finally{
			// Releases result set, statement and connection on both success and failure.
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Null when no row matches, or when an exception occurs before the first row is read.
		return environment;
	}
	
	
	/**
	 * function for get all metadata
	 */
	public SMEnvironment  fillMetadata(int systemId, String environmentName, SMEnvironment environment) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Both Calendars are reused for every row. Calendar.getTime() returns a new Date each
		// call, so an AuditHistory built earlier keeps its own values when the next row overwrites
		// the Calendar.
		Calendar calCDT = Calendar.getInstance();
		Calendar calLMDT = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata"));
			pstm.setInt(1, systemId);
			pstm.setString(2, environmentName);
			rs = pstm.executeQuery();
			while(rs.next()){
				// This is set on every row, so the last row wins. With no rows, the previous value
				// stays.
				environment.setEnvironmentType( SMEnvironment.DatabaseType.getDatabaseType( rs.getString("DATABASE_TYPE") ) );
					
				String tableName = rs.getString("TABLE_NAME");
				String declarationPath = rs.getString("TABLE_DECLARATION_PATH");
				
				String schemaName = SMTable.parseSchemaName( tableName );
					
				SMSchema schema = environment.getSchema( schemaName  );
				if( schema == null){
					schema = new SMSchema();
					schema.setSchemaName( schemaName );
					environment.addSchema( schema );
				}
				SMTable.SMTableType tableType = rs.getString( "TYPE" ).equalsIgnoreCase( "TABLE") ? SMTable.SMTableType.TABLE : rs.getString( "TYPE" ).equalsIgnoreCase( "VIEW") ? SMTable.SMTableType.VIEW : SMTable.SMTableType.SYNONYM;
				// Tables are matched by declaration path, not by name. Repeated rows for one path
				// update a single SMTable, and the last row wins for every table field.
				SMTable table = schema.getTable( declarationPath );

				if( table == null){
					table = new SMTable( tableName );
					table.setTableType( tableType );
					table.setDeclarationPath( declarationPath );
					schema.addTable( table );
				}

				table.setSTMId( rs.getInt( "STM_ID" ) );
				// This repeats the type from above so that a table found on an earlier row is
				// overwritten too. Any TYPE other than TABLE or VIEW becomes SYNONYM, and a NULL
				// TYPE throws.
				table.setTableType( rs.getString( "TYPE" ).equalsIgnoreCase( "TABLE") ? SMTable.SMTableType.TABLE : rs.getString( "TYPE" ).equalsIgnoreCase( "VIEW") ? SMTable.SMTableType.VIEW : SMTable.SMTableType.SYNONYM );
				table.setActualTableName( rs.getString("ACTUAL_TABLE_NAME") );
				table.setTableComments( rs.getString("TABLE_COMMENTS") );
				table.setTableClass( rs.getString("TABLE_CLASS") );
				table.setTableDefinition( rs.getString("TABLE_DEF") );
				table.setValid( ApplicationUtil.parseBooleanPossible( rs.getString("TABLE_VALID") ) );
				table.setLogicalTableName( rs.getString("LOGICAL_TABLE_NAME") );
				table.setRootTable( ApplicationUtil.parseBooleanPossible( rs.getString("ROOT_TABLE") ) );
				table.setTableAlias( rs.getString("TABLE_ALIAS") );
				table.setStatus( rs.getString("TAB_STATUS") );
				table.setFileType( rs.getString("FILE_TYPE") );
				table.setTotalRowsCount( rs.getInt("NUMBER_ROWS") );
				table.setMetadataSource( rs.getString("TABLE_METADATA_SOURCE") );
				table.setDataStewardName( rs.getString("TAB_DATA_STEWARD_NAME") );

				table.setUserDefined1( rs.getString("USER_DEFINED1") );
				table.setUserDefined2( rs.getString("USER_DEFINED2") );
				table.setUserDefined3( rs.getString("USER_DEFINED3") );
				table.setUserDefined4( rs.getString("USER_DEFINED4") );
				table.setUserDefined5( rs.getString("USER_DEFINED5") );
				table.setUserDefined6( rs.getString("USER_DEFINED6") );
				table.setUserDefined7( rs.getString("USER_DEFINED7") );
				table.setUserDefined8( rs.getString("USER_DEFINED8") );
				
				table.setUserDefined9( rs.getString("USER_DEFINED9") );
				table.setUserDefined10( rs.getString("USER_DEFINED10") );
				table.setUsedInGapAnalysis( ApplicationUtil.parseBooleanPossible( rs.getString("TAB_USED_IN_GAP") ) );
				// A NULL or badly formatted timestamp makes parse throw. The catch below then ends
				// the whole loop, so rows after that one are never loaded.
				calCDT.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				calLMDT.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setAuditHistory( new AuditHistory( rs.getString("TAB_CREATED_BY"), calCDT.getTime(), rs.getString("TAB_LAST_MODIFIED_BY"), calLMDT.getTime() ) );
					
					
				String columnName = rs.getString("COLUMN_NAME");
					
				// A row with a NULL column name only updates table fields.
				if( columnName != null){
					SMColumn column = table.getColumn( columnName );
					
					if( column == null ){
						column = new SMColumn( columnName );
						table.addColumn( column );
					}

					// "0" means no classification, and the column keeps its earlier values. A NULL
					// id passes this check and overwrites them with null.
					if(!"0".equals(rs.getString("SDI_CLASS_ID"))){
						column.setSdiClassificationId( rs.getString("SDI_CLASS_ID") );
						column.setSDIDescription( rs.getString("SDI_DESCRIPTION") );
					}
					
					column.setTableName( table.getTableName() );
					column.setTableId(table.getTableId());
					String columnType = rs.getString("COL_TYPE");
					// A NULL COL_TYPE defaults to ENTITY_ATTRIBUTE. A value that is not an enum
					// constant name throws IllegalArgumentException and aborts the load.
					column.setColumnType( columnType == null ? SMColumn.SMColumnType.ENTITY_ATTRIBUTE : SMColumn.SMColumnType.valueOf( columnType ) );
					column.setSTCMId( rs.getInt("STCM_ID") );
					column.setColumnAlias( rs.getString("COLUMN_ALIAS") );
					column.setStorageType( rs.getString("STORAGE_TYPE") );
					column.setColumnClass( rs.getString("COLUMN_CLASS") );
					column.setColumnDatatype( rs.getString("COL_DATATYPE") );
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue( rs.getString("COL_ETL_DEFAULT_VALUE") );
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition( rs.getString("FILE_STARTING_POSITION") );
					column.setValid( ApplicationUtil.parseBooleanPossible( rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
					calCDT.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					calLMDT.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setDataStewardName( rs.getString("COL_DATA_STEWARD_NAME") );
					column.setStatus( rs.getString("COL_STATUS") );
					column.setMetadataSource( rs.getString("COLUMN_METADATA_SOURCE") );
					column.setUserDefined1( rs.getString("USER_DEFINATION1") );
					column.setUserDefined2( rs.getString("USER_DEFINATION2") );
					column.setUserDefined3( rs.getString("USER_DEFINATION3") );
					column.setUserDefined4( rs.getString("USER_DEFINATION4") );
					column.setUserDefined5( rs.getString("USER_DEFINATION5") );
					column.setUserDefined6( rs.getString("USER_DEFINATION6") );
					column.setUserDefined7( rs.getString("USER_DEFINATION7") );
					column.setUserDefined8( rs.getString("USER_DEFINATION8") );
					column.setUserDefined9( rs.getString("USER_DEFINATION9") );
					column.setUserDefined10( rs.getString("USER_DEFINATION10") );
					column.setDeclarationPath( rs.getString("COLUMN_DECLARATION_PATH") );
					column.setAuditHistory( new AuditHistory( rs.getString("CREATED_BY"), calCDT.getTime(), rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime() ) );
				}
			}
			// This runs only after every row loaded without error. It uses the id already on the
			// passed environment, because this query never sets it.
			fillMetadataWorkflowStatus(environment.getEnvironmentId(), environment);
		}
		catch(Exception exp){
			exp.printStackTrace();
			logger.error("Exception Occured in fillMetadata method", exp);
		} finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environment;
	}
	

}
