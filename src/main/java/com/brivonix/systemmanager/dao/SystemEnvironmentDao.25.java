package com.brivonix.systemmanager.dao;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {
	/**
	 * Logger.
	 */
	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class);
	
	/**
	 * Common Dao Object.
	 */	
	CommonDao commonDao = new CommonDao();
	
	/**
	 * Fetch Environment Metadata (Tables and Columns) keyed by reference id,
	 * then the metadata workflow status of the environment.
	 * @param systemId System Id
	 * @param environmentName Environment Name
	 * @param environment SMEnvironment Object
	 * @return SMEnvironment Object
	 */
	public SMEnvironment fillMetadataWithReferenceId(int systemId, String environmentName, SMEnvironment environment) {
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Calendar calCDT = Calendar.getInstance();
		Calendar calLMDT = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceid"));
			pstm.setInt(1, systemId);
			pstm.setString(2, environmentName);

			rs = pstm.executeQuery();
			// The result holds one row per table and column pair. A table appears once per column,
			// and a table without columns appears once with null column fields.
			while (rs.next()) {
				// The database type is set on every row, so the last row's value is the one kept.
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				
				/*
				 * Parse Schema. Fill Schema Object into Map
				 */
				String tableName = rs.getString("TABLE_NAME");
				// Schemas are keyed by the name parsed from the table name. Rows of the same
				// schema must yield the same name, or they land in separate SMSchema objects.
				String schemaName = SMTable.parseSchemaName(tableName);
				SMSchema schema = environment.getSchema(schemaName);
				if (schema == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				String tableReferenceId = rs.getString("TABLE_REF_ID");
				// Anything other than TABLE or VIEW, in any case, is mapped to SYNONYM here. A
				// null TYPE throws a NullPointerException, which ends the load.
				SMTable.SMTableType tableType = rs.getString("TYPE").equalsIgnoreCase("TABLE") ? SMTable.SMTableType.TABLE :
					rs.getString("TYPE").equalsIgnoreCase("VIEW") ? SMTable.SMTableType.VIEW : SMTable.SMTableType.SYNONYM;
				
				/*
				 * Fill Table into Map
				 */
				SMTable table = schema.getTable(tableReferenceId);
				if (table == null) {
					table = new SMTable(tableName);
					table.setReferenceId(rs.getString("TABLE_REF_ID"));
					table.setTableType(tableType);
					
					schema.addTable(table.getReferenceId(), table);
				}
				// SET
				table.setSTMId(rs.getInt("STM_ID"));
				// The table id and the STM id hold the same value.
				table.setTableId(rs.getInt("STM_ID"));
				// valueOf needs TYPE to match an SMTableType constant name exactly, case included,
				// and it replaces the type chosen above on every row. Any other value throws, and
				// the catch below ends the whole load.
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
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
				
				/*
				 * Fill Columns.
				 */
				String columnName = rs.getString("COLUMN_NAME");
				String columnReferenceId = rs.getString("COLUMN_REF_ID");
				// A null COLUMN_NAME marks a table with no columns, so no SMColumn is made.
				if (columnName != null) {
					// Columns are keyed by reference id, so a duplicated row updates the existing
					// column instead of adding another.
					SMColumn column = table.getColumn(columnReferenceId);
					if (column == null) {
						column = new SMColumn(columnName);
						column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
						table.addColumnByReferenceId(column);
					}
					// SET
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String columnType = rs.getString("COL_TYPE");
					// A null COL_TYPE defaults to ENTITY_ATTRIBUTE. Any other value must exactly
					// match an SMColumnType name, or the load stops.
					column.setColumnType(columnType == null ? 
							SMColumn.SMColumnType.ENTITY_ATTRIBUTE : SMColumn.SMColumnType.valueOf(columnType));
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setStorageType(rs.getString("STORAGE_TYPE"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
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
					// A null or unparsable timestamp throws. The catch then abandons all remaining
					// rows, so the environment comes back half filled. Both strings must look like
					// "yyyy-MM-dd HH:mm:ss".
					calCDT.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					calLMDT.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
					column.setStatus(rs.getString("COL_STATUS"));
					column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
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
					// The two calendars are reused across rows. This is fine because
					// Calendar.getTime() hands each AuditHistory a new Date.
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calCDT.getTime(),
							rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime()));
				}
			}
			
			/*
			 * Extract Metadata Workflow Status. Add Workflow status object into Environment.
			 */
			fillMetadataWorkflowStatus(environment.getEnvironmentId(), environment);
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.error("Exception Occured in fillMetadataWithReferenceId method", exp);
		} finally {
			// The result set, statement and connection go back to the pool on every path,
			// including failures.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environment;
	}
	
	/**
	 * Fetch All Table.
	 * @param environment SMEnvironment Object
	 * @param includeInvalidTables Boolean
	 * @return List<TablesVo>
	 */
	public List<TablesVo> getAllTables(SMEnvironment environment, boolean includeInvalidTables) {
		
		Connection con 		= 		null;	
		PreparedStatement pstm=		null;
		ResultSet rs		=		null;	
		TablesVo table 	=	 null;
		List<TablesVo> tables = new ArrayList<>();
		try {
			
			
			con = ADSConnectionPool.getConnection();
			String query;
			// The flag only chooses which stored query runs. Both queries take the environment id
			// as their only parameter.
			if(includeInvalidTables){
				query=QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.dao.getvalidandinvalidtables");
			}else{
				query=QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.dao.getvalidtables");
			}
			pstm = con.prepareStatement(query);
			pstm.setInt(1, environment.getEnvironmentId());
			
			// This is a hint to the driver to fetch rows in batches of 1000 rather than one at a
			// time.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			// An empty result leaves the list empty. The do-while then handles the row that next()
			// has already read.
			if(rs.next()){	
				// This assumes no STM_ID is 0. If the first row has id 0, no TablesVo is created,
				// and its columns are built but attached to nothing.
				int prevTableId = 0;
				
				do{
				 int tableId = rs.getInt("STM_ID");
				// Grouping depends on the query returning each table's rows next to each other,
				// ordered by STM_ID. A table whose rows are split gets a second TablesVo in the
				// list.
				if(tableId != prevTableId){
					table =new TablesVo();
					tables.add(table);
					table.setTableName(rs.getString("TABLE_NAME"));
					table.setSchemaName(rs.getString("SCHEMA_NAME"));
					// The system and environment names are written back onto the environment once
					// per table, so the last table's values stay.
					environment.setSystemName(rs.getString("system_name"));
					environment.setSystemEnvironmentName(rs.getString("system_env_name"));
					table.setStmId(String.valueOf(tableId));
					table.setSystemId(rs.getString("SYSTEM_ID"));
					table.setEnvName(rs.getString("SYSTEM_ENV_NAME"));
					table.setSystemName(rs.getString("system_name"));
					table.setSce_id(rs.getString("SCE_ID"));
					table.setTableDefinition(ApplicationUtil.getEmptyIfNull(rs.getString("TABLE_DEF")));			
					table.setCreatedDateTime(commonDao.getDateString(rs.getTimestamp("CREATED_DATETIME")));
					table.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					table.setLastModifiedDateTime(commonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					table.setCreatedBy(rs.getString("CREATED_BY"));
					String noOfRows=ApplicationUtil.getEmptyIfNull(rs.getString("NUMBER_ROWS"));
					// A row count of "0" is shown as blank, the same as a missing count.
					table.setNumberRows("0".equals(noOfRows)?"":noOfRows);
					table.setLogicalTableName(ApplicationUtil.getEmptyIfNull(rs.getString("LOGICAL_TABLE_NAME")));
					table.setUserDefined1(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED1")));
					table.setUserDefined2(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED2")));		
					table.setUserDefined3(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED3")));
					table.setUserDefined4(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED4")));
					table.setUserDefined5(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED5")));
					table.setUserDefined6(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED6")));
					table.setUserDefined7(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED7")));
					table.setUserDefined8(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED8")));
					table.setUserDefined9(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED9")));
					table.setUserDefined10(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED10")));	
					table.setUsedGapAnalytis(rs.getString("USED_IN_GAP_ANALYSIS"));		
					table.setType(rs.getString("TYPE"));
					table.setTableComments(ApplicationUtil.getEmptyIfNull(rs.getString("TABLE_COMMENTS")));		
					table.setFileType(ApplicationUtil.getEmptyIfNull(rs.getString("FILE_TYPE")));			
					table.setTableClass(ApplicationUtil.getEmptyIfNull(rs.getString("TABLE_CLASS")));		
					table.setTableAlias(ApplicationUtil.getEmptyIfNull(rs.getString("TABLE_ALIAS")));				
					table.setDataStewardName(ApplicationUtil.getEmptyIfNull(rs.getString("DATA_STEWARD_NAME")));
					table.setExpandedLogicalName(ApplicationUtil.getEmptyIfNull(rs.getString("TAB_EXPANDED_LOGICAL_NAME")));
					table.setPhysicalTableName(ApplicationUtil.getEmptyIfNull(rs.getString("PHYSICAL_TABLE_NAME")));
					table.setSdiClassificationId(rs.getString("TABLE_SDI_CLASS_ID")==null?"":rs.getString("TABLE_SDI_CLASS_ID"));
					table.setSdiDescription(rs.getString("TABLE_SDI_DESCRIPTION"));
					table.setSdiFlag(rs.getString("TABLE_SDI_FLAG"));				
				}				
				// This is updated on every row, so only a change of STM_ID starts a new TablesVo.
				prevTableId = tableId; 						 
										
				 if(rs.getString("COLUMN_NAME")!= null){			
						TableColumnVo column =new TableColumnVo();
						// table is null only in that id-0 case. Otherwise every column belongs to
						// the most recent table.
						if(table != null){
							table.getColumns().add(column);
							column.setTableName(table.getTableName());
							column.setStm_id(table.getStmId());
							column.setSystemName(table.getSystemName());
							column.setSysEnvName(table.getEnvName());
						}
						column.setColumnName(rs.getString("COLUMN_NAME"));
						column.setType(ApplicationUtil.getEmptyIfNull(rs.getString("COL_TYPE")));				
						column.setStcmid(rs.getString("STCM_ID"));
						column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
						column.setColumnClass(rs.getString("COLUMN_CLASS"));
						column.setColumnDataType(rs.getString("COL_DATATYPE"));
						column.setColumnLength(rs.getString("COL_LENGTH"));
						column.setColumnPrecision(rs.getString("COL_PRECISION"));
						column.setColumnScale(rs.getString("COL_SCALE"));
						column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
						column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
						column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
						column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
						column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
						column.setColumnDefination(rs.getString("COL_DEF"));
						column.setMinValue(rs.getString("MIN_VALUE"));
						column.setMaxValue(rs.getString("MAX_VALUE"));
						column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));				
						column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
						column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
						column.setIsPrimaryKey(rs.getString("PRIMARY_KEY_FLAG"));
						column.setIsForeignKey(rs.getString("FOREIGN_KEY_FLAG"));				
						column.setNaturalKeyFlag(rs.getString("NATURAL_KEY_FLAG"));
						column.setIsNullable(rs.getString("COL_NULLABLE_FLAG"));
						column.setSdiFlag(rs.getString("SDI_FLAG"));
						column.setColumnIdentityFlag(rs.getString("COL_IDENTITY_FLAG"));
						column.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
						column.setFk_table_Name(rs.getString("FK_TABLE_NAME"));
						column.setFk_column_Name(rs.getString("FK_COLUMN_NAME"));
						column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));					
						column.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
						column.setStatus(rs.getString("COL_STATUS"));
						column.setSdiClassificationId(rs.getString("SDI_CLASS_ID")==null?"":rs.getString("SDI_CLASS_ID"));
						column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
						column.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
						column.setExpandedLogicalName(ApplicationUtil.getEmptyIfNull(rs.getString("COL_EXPANDED_LOGICAL_NAME")));
						column.setStorageType(ApplicationUtil.getEmptyIfNull(rs.getString("STORAGE_TYPE")));
						column.setUserDef1(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION1")));
						column.setUserDef2(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION2")));		
						column.setUserDef3(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION3")));
						column.setUserDef4(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION4")));
						column.setUserDef5(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION5")));
						column.setUserDef6(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION6")));
						column.setUserDef7(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION7")));
						column.setUserDef8(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION8")));
						column.setUserDef9(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION9")));
						column.setUserDef10(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION10")));
						column.setPhysicalColumnName(ApplicationUtil.getEmptyIfNull(rs.getString("PHYSICAL_COLUMN_NAME")));
					 
				 }
			  }while (rs.next());
			 	
						
		  }
		 
			
		} catch (Exception exp) {
			// Any failure is only logged. The caller receives the tables built up to that row and
			// cannot tell the list is incomplete.
			logger.error("Exception Occured in getAllTables method", exp);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tables;
	}
	
}
