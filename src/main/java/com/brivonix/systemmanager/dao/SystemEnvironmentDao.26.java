package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Loads system-manager metadata for one environment from a flat result set into an SMEnvironment
 * tree of schemas, tables and columns.
 */
public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	CommonDao commonDao = new CommonDao();

	/**
	 * Fills the given environment in place and returns it. With no rows it comes back unchanged,
	 * and its id is not set. Any exception ends loading early and still returns whatever was
	 * filled so far, so callers cannot tell a partial load from a full one.
	 */
	public SMEnvironment fillMetadata(int environmentId, SMEnvironment environment, boolean includeInvalidTables, JSONObject loadingOptions) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Calendar calCDT = Calendar.getInstance(), calLMDT = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		boolean loadWorkflowStatus = false;

		try {
			// Without a loadingOptions object or this key, workflow status is not loaded.
			if (loadingOptions != null && loadingOptions.has("loadWorkflowStatus") ){
				loadWorkflowStatus = loadingOptions.getBoolean("loadWorkflowStatus");
			}
			
			con = ADSConnectionPool.getConnection();
			String query = "";
			// Both queries are bound with the same nine parameters below, so their placeholder
			// order must stay identical.
			if(includeInvalidTables)
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadatabyenvId");
			else
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.validmetadatabyenvId");
			pstm = con.prepareStatement(query);

			// Parameters are positional. Type ids and the environment id alternate in the order
			// the SQL placeholders expect, and reordering them silently changes the filter.
			pstm.setString(1, AMMObjectTypes.BGM_TERM_ID);
			pstm.setString(2, AMMObjectTypes.SM_TABLE_ID);
			pstm.setInt(3, environmentId);
			pstm.setString(4, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(5, environmentId);
			pstm.setString(6, AMMObjectTypes.SM_TABLE_ID);
			pstm.setInt(7, environmentId);
			pstm.setString(8, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(9, environmentId);
			// Large environments return many rows, so a larger fetch size cuts database round
			// trips.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			// Each row carries one table and at most one of its columns, so table data repeats
			// across rows. Schemas, tables and columns are looked up first and reused so repeats
			// merge into one object instead of duplicating.
			while (rs.next()) {
				// Environment-level values are rewritten on every row; the last row's values win.
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				String tableName = rs.getString("TABLE_NAME");
				// The schema is taken from the table name itself, not from the SCHEMA_NAME column
				// read further down.
				String schemaName = SMTable.parseSchemaName(tableName);
				SMSchema schema = environment.getSchema(schemaName);
				if (schema == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				
				SMTable.SMTableType tableType = SMTable.SMTableType.getSMTableType(rs.getString("TYPE"));	
				String tableDeclarationPath = rs.getString("TABLE_DECLARATION_PATH");
				// Within a schema, tables are keyed by declaration path, so two tables with the
				// same name but different paths stay separate.
				SMTable table = schema.getTable(tableDeclarationPath);
				
				if (table == null) {
					table = new SMTable(tableName);
					table.setTableType(tableType);
					table.setDeclarationPath(tableDeclarationPath);
					schema.addTable(table);
				}
				environment.setSystemName(rs.getString("system_name"));
				environment.setSystemEnvironmentName(rs.getString("system_env_name"));
				environment.setEnvironmentId(environmentId);
				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableId(table.getSTMId());
				table.setTableType(tableType);
				table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setFileLocation(rs.getString("FILE_LOCATION"));
				table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setDataStewardName(rs.getString("TAB_DATA_STEWARD_NAME"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));

				table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				// A stored value of 0 means expanded; any other value means not expanded.
				table.setElnExpanded(rs.getInt("TABLE_EXPAND_ELN") == 0 ? true : false);
				table.setSchemaName(rs.getString("SCHEMA_NAME"));

				String associatedBusinessTermPath = rs.getString("TABLE_ASSOC_TERM_PATH");
				// Only a non-blank path produces a term: path "Finance" with term "Revenue" gives
				// "Finance/Revenue".
				if (associatedBusinessTermPath != null && !associatedBusinessTermPath.trim().equals(""))
					table.setAssociatedBusinessTerm(associatedBusinessTermPath+"/"+rs.getString("TABLE_ASSOC_TERM"));
				
				table.setAssociatedBusinessTermId(rs.getInt("TABLE_ASSOC_TERM_ID"));

				table.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_SDI_FLAG")));
				table.setSdiDescription(rs.getString("TABLE_SDI_DESCRIPTION"));

				table.setSdiClassificationId(rs.getInt("TABLE_SDI_CLASS_ID"));
				String classificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, table.getSdiClassificationId()+"");
				// A null name or "-1" leaves the classification name unset.
				if (classificationName != null && !"-1".equals(classificationName))
					table.setSdiClassificationName(classificationName);

				table.setDataProfileScoreId(rs.getInt("TABLE_DATA_PROFILE_SCORE"));
				// A null or badly formatted date string throws here and stops loading all
				// remaining rows.
				calCDT.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				calLMDT.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setAuditHistory(new AuditHistory(rs.getString("TAB_CREATED_BY"), calCDT.getTime(), rs.getString("TAB_LAST_MODIFIED_BY"), calLMDT.getTime()));
				// data quality information
				table.setDqToolProfileId(rs.getInt("tbl_dqtool_profile_id"));
				// getFloat returns 0 for SQL NULL, so the string check is needed to tell a missing
				// score, stored as -1, from a real zero.
				table.setDataQualityScore((rs.getString("tbl_dq_score")==null)? -1: rs.getFloat("tbl_dq_score"));
				table.setImpactScore((rs.getString("tbl_impact_score")==null)? -1: rs.getFloat("tbl_impact_score"));
				table.setDqToolUpdatedTime(rs.getString("tbl_dqtool_updated_time"));

				String columnName = rs.getString("COLUMN_NAME");
				
				// A null column name means the row only describes the table, so the table is kept
				// with no column added.
				if (columnName != null){
					// Within a table, columns are keyed by name.
					SMColumn column = table.getColumn(columnName);
					if (column == null) {
						column = new SMColumn(columnName);
						table.addColumn(column);
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());

					String columnType = rs.getString("COL_TYPE");
					// A null type defaults to ENTITY_ATTRIBUTE. A value that matches no enum
					// constant throws and ends loading.
					column.setColumnType( (columnType == null ? SMColumn.SMColumnType.ENTITY_ATTRIBUTE : SMColumn.SMColumnType.valueOf(columnType) ) );
					
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnId(column.getSTCMId());					
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setStorageType(rs.getString("STORAGE_TYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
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
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));

					// The shared calendars are reset for the column before its audit history is
					// built. getTime returns a new Date, so earlier audit records keep their own
					// values.
					calCDT.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					calLMDT.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					
					column.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
					column.setStatus(rs.getString("COL_STATUS"));
					column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
					column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
					String classificationNames = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, column.getSdiClassificationId());
					
					if (classificationNames != null && !"-1".equals(classificationNames))
						column.setSDIClassificationName(classificationNames);
					
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));

					column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
					column.setElnExpanded(rs.getInt("COLUMN_EXPAND_ELN") == 0 ? true : false);
					column.setDeclarationPath(rs.getString("COLUMN_DECLARATION_PATH"));
					associatedBusinessTermPath = rs.getString("COLUMN_ASSOC_TERM_PATH");
					if (associatedBusinessTermPath != null && !associatedBusinessTermPath.trim().equals(""))
						column.setAssociatedBusinessTerm(associatedBusinessTermPath+"/"+rs.getString("COLUMN_ASSOC_TERM"));
					column.setAssociatedBusinessTermId(rs.getInt("COLUMN_ASSOC_TERM_ID"));						
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calCDT.getTime(), rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime()));
					
					column.setDataProfileScoreId(rs.getInt("COLUMN_DATA_PROFILE_SCORE"));
					column.setIncludeInDataProfile(rs.getString("INCLUDE_IN_DATA_PROFILE"));
					column.setDataProfileJobState(rs.getString("DATA_PROFILE_JOB_STATE"));
					column.setDataProfileJobFailReason(rs.getString("DATA_PROFILE_JOB_FAIL_REASON"));
					Timestamp startDate  = rs.getTimestamp("DATA_PROFILE_START_DATE");
					Timestamp endDate  = rs.getTimestamp("DATA_PROFILE_END_DATE");
					column.setDataProfileStartDate(commonDao.getDateString(startDate));
					column.setDataProfileEndDate(commonDao.getDateString(endDate));
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calCDT.getTime(), rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime()));
					// data quality information
					column.setDqToolProfileId(rs.getInt("DQTOOL_PROFILE_ID"));
					column.setDataQualityScore((rs.getString("DQTOOL_SCORE")==null)? -1: rs.getFloat("DQTOOL_SCORE"));
					column.setImpactScore((rs.getString("IMPACT_SCORE")==null)? -1: rs.getFloat("IMPACT_SCORE"));
					column.setDriftAlert(rs.getString("DRIFT_ALERT"));
				}
			}
			
			// Runs only after every row has been read, and is skipped if reading failed.
			if (loadWorkflowStatus) {
				fillMetadataWorkflowStatus(environmentId, environment);
			}					

		} catch (Exception exp) {
			exp.printStackTrace();
			logger.error("Exception Occured in fillMetadata method", exp);	
		} finally {
			// Runs on success and on failure, so the connection always goes back to the pool.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return environment;
	} 
}
