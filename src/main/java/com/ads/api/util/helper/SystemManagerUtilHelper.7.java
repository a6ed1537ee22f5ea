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
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads System Manager columns and tables into SMColumn/SMTable beans, including their SDI
 * classifications and workflow status. Each lookup borrows a pooled connection and hands it back
 * in its finally block.
 */
public class SystemManagerUtilHelper {

    /**
     * The workflow-status fallback reads user details from this field. Nothing in this class
     * assigns it, so it must be set before any row with an empty STATUS_TITLE is loaded, or that
     * lookup throws a NullPointerException.
     */
    private SystemManagerUtil _systemManagerUtil;

	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	/**
	 * Returns the column with the given id. Ids below 1 are refused before any connection is
	 * taken. If no row matches, a DaoException is thrown. An SQLException or JSONException is only
	 * logged, and then null is returned, so callers must handle null as well.
	 */
	public SMColumn getSMColumn(int columnId) throws DaoException {
		SMColumn column = null;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		if (columnId < 1)
			throw new DaoException("Invalid Column Id");

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getcolumnbyid"));
			// The first parameter is the object-type code for columns and the second is the column
			// id. The order must match the placeholders in the named query.
			pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(2, columnId);

			rs = pstm.executeQuery();

			if (rs.next()) {
				column = new SMColumn();
				column.setTableName(rs.getString("TABLE_NAME"));
				column.setColumnName(rs.getString("COLUMN_NAME"));
				column.setColumnDatatype(rs.getString("COL_DATATYPE"));
				column.setColumnLength(rs.getString("COL_LENGTH"));
				column.setColumnPrecision(rs.getString("COL_PRECISION"));
				column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				column.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
				column.setColumnDefinition(rs.getString("COL_DEF"));
				column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
						rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				column.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
				column.setMinimumValue(rs.getString("MIN_VALUE"));
				column.setMaximumValue(rs.getString("MAX_VALUE"));
				column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				column.setColumnScale(rs.getString("COL_SCALE"));
				column.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
				column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
				column.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
				column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
				column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
				column.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
				column.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				// The ten user-defined fields are normalised from null to "", while the other text
				// fields stay null when the database holds null.
				column.setUserDefined1(rs.getString("USER_DEFINATION1") == null ? "" : rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2") == null ? "" : rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3") == null ? "" : rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4") == null ? "" : rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5") == null ? "" : rs.getString("USER_DEFINATION5"));
				column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6") == null ? "" : rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7") == null ? "" : rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8") == null ? "" : rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9") == null ? "" : rs.getString("USER_DEFINATION9"));
				column
						.setUserDefined10(rs.getString("USER_DEFINATION10") == null ? "" : rs.getString("USER_DEFINATION10"));
				// Enum valueOf is case-sensitive and has no default. A TYPE value with no matching
				// constant, or a null TYPE, throws a runtime exception, which the catch blocks
				// below do not handle.
				column.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
				column.setXPath(rs.getString("XPATH"));
				column.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				column.setColumnClass(rs.getString("COLUMN_CLASS"));
				column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
				column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				column.setStatus(rs.getString("STATUS"));
				// Setting AMM and SM Object attributes
				column.setColumnId(rs.getInt("STCM_ID"));
				column.setSTCMId(rs.getInt("STCM_ID"));
				column.setTableId(rs.getInt("STM_ID"));
				column.setEnvironmentId(rs.getInt("SCE_ID"));
			
				column.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				column.setStorageType(rs.getString("STORAGE_TYPE"));
				column.setDeclarationPath(rs.getString("DECLARATION_PATH"));				
				
				column.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				
				// SDI_DESCRIPTION only overwrites the bean when the database has a value, so a
				// non-null default on SMColumn survives a null column.
				if (rs.getString("SDI_DESCRIPTION") != null) {
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
				}

				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
				// SDI associations are looked up by the id the caller passed in, not the one read
				// from the row. The query matched on that id, so the two agree.
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(columnId,
						Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, false);
				List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
				column.setSDIClassifications(sdiClassifications);

				// StringUtils.isEmpty treats null and "" the same. In either case the status is
				// taken from workflow history, and it is set only when that history has a
				// statusTitle key. Otherwise the empty value read above stays.
				if(StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
					WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());				
					JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(column.getColumnId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
					if (statusFromHistory != null) {
						if (statusFromHistory.has("statusTitle")){
							column.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
						}
					}
				}
			} else
				throw new DaoException("Invalid Column id");
		} catch (SQLException se) {
			logger.error(se.getMessage(), se);

		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
		} finally {
			// Runs on every path, including the not-found DaoException and runtime exceptions from
			// valueOf, so the connection always goes back to the pool.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return column;
	}


	/**
	 * Looks up a table by environment and name. Unlike the column lookup, a missing row is not an
	 * error: the method returns null. SQL and JSON failures are also logged and give null, so null
	 * alone does not tell the caller whether the row was missing or the query failed.
	 */
	public SMTable getSMTable(int environmentId, String tableName) throws DaoException {
		SMTable table = null;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.gettablebyenvidandtablename"));			
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			// The environment id is bound twice, to placeholders 2 and 3. The named query uses it
			// in two places, and the binding order has to follow that query text.
			pstm.setInt(2, environmentId);
			pstm.setInt(3, environmentId);
			pstm.setString(4, tableName);

			rs = pstm.executeQuery();

			if (rs.next()) {
				table = new SMTable();
				// If several rows match, only the first is used, in whatever order the query
				// returns them.
				table.setSystemId(rs.getInt("system_id"));
				table.setTableName(rs.getString("TABLE_NAME"));
				table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
						rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));  
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME")); 
				table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID"))); 
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME")); 
				table.setTableReferenceId(rs.getString("TABLE_REF_ID")); 
				// Unlike the column lookup, table user-defined fields keep null instead of
				// becoming "". Also note the column names here are USER_DEFINED*, while the column
				// lookup reads USER_DEFINATION*.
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
				table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS"))); 
				table.setTableComments(rs.getString("TABLE_COMMENTS")); 
				table.setFileType(rs.getString("FILE_TYPE")); 
				table.setFileLocation(rs.getString("FILE_LOCATION")); 
				table.setDeclarationPath(rs.getString("DECLARATION_PATH")); 
				table.setTableClass(rs.getString("TABLE_CLASS")); 
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("STATUS")); 
				// Setting AMM and SM Object attributes
				table.setEnvironmentId(environmentId);
				table.setTableId(rs.getInt("STM_ID"));
				table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
				table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
                // This overload sets BUSINESS_ENTITY_TYPE and the SDI classifications. The
                // declaration-path overload below sets neither, so tables loaded through it leave
                // both unset.
                table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				table.setWorkflowStatus(rs.getString("STATUS_TITLE"));


				// Get SDI classifications for the sm table object
				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(table.getTableId(),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, false);				
				List<SDIClassification> sdiClassifications =  copyToSdiClassifications(sdiAssociationsList);
				table.setSDIClassifications(sdiClassifications);
				
				if(StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
					WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());				
					JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(table.getTableId(), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
					if (statusFromHistory != null) {
						if (statusFromHistory.has("statusTitle")){
							table.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
						}
					}
				}
			}
		} catch (SQLException se) {
			logger.error(se.getMessage(), se);
		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return table;
	}
	

	/**
	 * Same as the two-argument lookup, but also narrowed by declaration path, bound as placeholder
	 * 5. It does not load SDI classifications or the business entity type. The null-on-miss and
	 * null-on-failure rules are the same.
	 */
	public SMTable getSMTable(int environmentId, String tableName, String declarationPath ) throws DaoException {
		SMTable table = null;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.gettablebyenvidandtablenameanddecpath"));			
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstm.setInt(2, environmentId);
			pstm.setInt(3, environmentId);
			pstm.setString(4, tableName);
			pstm.setString(5, declarationPath);

			rs = pstm.executeQuery();

			if (rs.next()) {
				table = new SMTable();
				table.setSystemId(rs.getInt("system_id"));
				table.setTableName(rs.getString("TABLE_NAME"));
				table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
						rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE"))); // Case-sensitive
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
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
				table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setFileLocation(rs.getString("FILE_LOCATION"));
				table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("STATUS"));
				// Setting AMM and SM Object attributes
				table.setEnvironmentId(environmentId);
				// The workflow-history fallback below uses the table id, so that id must be set
				// before the fallback runs.
				table.setTableId(rs.getInt("STM_ID"));
				table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
				table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				
				if(StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
					WorkflowHelper workflowHelper = new WorkflowHelper(_systemManagerUtil.getUserDetails());				
					JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(table.getTableId(), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
					if (statusFromHistory != null) {
						if (statusFromHistory.has("statusTitle")){
							table.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
						}
					}
				}
			}
		} catch (java.sql.SQLException se) {
			logger.error(se.getMessage(), se);
		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
		} finally {
			// Hands back the result set, statement and connection even if valueOf or the workflow
			// lookup throws.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return table;
	}

}
