package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	/**
	 * Merges the metadata rows for environmentId into the given environment and returns that same
	 * instance. Schemas, tables and columns are created on first sight, with tables and columns
	 * keyed by reference id. Existing ones are updated in place, so repeated rows never duplicate
	 * them.
	 */
	public SMEnvironment fillMetadataWithReferenceId(final int environmentId, SMEnvironment environment) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final Calendar calCDT = Calendar.getInstance();
		final Calendar calLMDT = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceidbyenvid"));

			pstm.setInt(1, environmentId);

			rs = pstm.executeQuery();

			// A table repeats on every row for its columns, so the table fields below are
			// rewritten on each row and the last row's values remain.
			while (rs.next()) {
				// Set from every row, so the last row's DATABASE_TYPE wins.
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				SMTable smTable;

				final String tableName = rs.getString("TABLE_NAME");

				final String schemaName = SMTable.parseSchemaName(tableName);
				SMSchema schema = environment.getSchema(schemaName);

				if (null == schema) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}

				final String tableReferenceId = rs.getString("TABLE_REF_ID");
				// Any TYPE other than TABLE or VIEW, ignoring case, is treated as SYNONYM. A null
				// TYPE throws and ends the load.
				final SMTable.SMTableType tableType = rs.getString("TYPE").equalsIgnoreCase("TABLE") ? SMTable.SMTableType.TABLE
						: rs.getString("TYPE").equalsIgnoreCase("VIEW") ? SMTable.SMTableType.VIEW : SMTable.SMTableType.SYNONYM;

				smTable = schema.getTable(tableReferenceId);

				if (null == smTable) {
					smTable = new SMTable(tableName);
					smTable.setReferenceId(rs.getString("TABLE_REF_ID"));
					smTable.setTableType(tableType);
					schema.addTable(smTable.getReferenceId(), smTable);
				}

				smTable.setSTMId(rs.getInt("STM_ID"));
				// This replaces the type chosen when the table was created. valueOf needs TYPE to
				// match a constant name exactly, including case.
				smTable.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
				smTable.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				smTable.setTableComments(rs.getString("TABLE_COMMENTS"));
				smTable.setTableClass(rs.getString("TABLE_CLASS"));
				smTable.setTableDefinition(rs.getString("TABLE_DEF"));
				smTable.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				smTable.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				smTable.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				smTable.setTableAlias(rs.getString("TABLE_ALIAS"));
				smTable.setStatus(rs.getString("TAB_STATUS"));
				smTable.setFileType(rs.getString("FILE_TYPE"));
				smTable.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				smTable.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				smTable.setDataStewardName(rs.getString("TAB_DATA_STEWARD_NAME"));
				smTable.setUserDefined1(rs.getString("USER_DEFINED1"));
				smTable.setUserDefined2(rs.getString("USER_DEFINED2"));
				smTable.setUserDefined3(rs.getString("USER_DEFINED3"));
				smTable.setUserDefined4(rs.getString("USER_DEFINED4"));
				smTable.setUserDefined5(rs.getString("USER_DEFINED5"));
				smTable.setUserDefined6(rs.getString("USER_DEFINED6"));
				smTable.setUserDefined7(rs.getString("USER_DEFINED7"));
				smTable.setUserDefined8(rs.getString("USER_DEFINED8"));
				smTable.setUserDefined9(rs.getString("USER_DEFINED9"));
				smTable.setUserDefined10(rs.getString("USER_DEFINED10"));
				smTable.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));

				final String columnName = rs.getString("COLUMN_NAME");
				final String columnReferenceId = rs.getString("COLUMN_REF_ID");

				// A row with a null COLUMN_NAME only refreshes the table's own fields.
				if (null != columnName) {

					SMColumn smColumn = smTable.getColumn(columnReferenceId);

					if (null == smColumn) {
						smColumn = new SMColumn(columnName);
						smColumn.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
						smTable.addColumnByReferenceId(smColumn);
					}

					smColumn.setTableName(smTable.getTableName());
					smColumn.setTableId(smTable.getTableId());
					smColumn.setSTCMId(rs.getInt("STCM_ID"));
					smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
					smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
					smColumn.setColumnLength(rs.getString("COL_LENGTH"));
					smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));
					smColumn.setColumnScale(rs.getString("COL_SCALE"));
					smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					smColumn.setColumnDefinition(rs.getString("COL_DEF"));
					smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
					smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
					smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					smColumn.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					smColumn.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					smColumn.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					smColumn.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					smColumn.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					smColumn.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					smColumn.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					smColumn.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));

					// Both calendars are reused across rows. Calendar.getTime returns a new Date
					// each call, so every AuditHistory gets its own timestamps. A null or
					// differently formatted timestamp throws and ends the load at this row.
					calCDT.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					calLMDT.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					smColumn.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
					smColumn.setStatus(rs.getString("COL_STATUS"));
					smColumn.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
					smColumn.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
					smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
					smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
					smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
					smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
					smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
					smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
					smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
					smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
					smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));
					smColumn.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calCDT.getTime(),
							rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime()));

				}

			}

		} catch (Exception exp) {
			// Errors are not rethrown, so the caller gets the environment with whatever rows were
			// merged before the failure.
			exp.printStackTrace();
			logger.error("Exception Occured in fillMetadataWithReferenceId method", exp);
		} finally {
			// Released in finally so the pooled connection is returned on success and on failure
			// alike.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return environment;
	}

	/**
	 * Builds {"nodes": key to table object, "links": [from, to]} for the rows matching id. The map
	 * resolves SYSTEM_ID to a system name, and keys take the form SYSTEM:ENV:TABLE in upper case.
	 * Any failure, including a null in a column read below, is rethrown as DaoException.
	 */
	public JSONObject getERDiagramJSON(Map map, String id) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		JSONObject nodesJSONObject = new JSONObject();
		JSONObject tablesListObj = new JSONObject();
		JSONArray linkArray = new JSONArray();
		new MetadataLineageEngine();
		try {
			con = ADSConnectionPool.getConnection();
			String sql = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.seltabledetails");
			pstm = con.prepareStatement(sql);
			pstm.setString(1, id);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String ftableName;
				String tableName = rs.getString("TABLE_NAME");
				ftableName = rs.getString("FK_TABLE_NAME");
				// FK_TABLE_NAME must be non-null, or this throws and the call fails with
				// DaoException. The schema prefix is stripped only when the FK table name is
				// non-empty, has no dot, no "-1000" and no space. For example, TABLE_NAME
				// "SALES.ORDERS" with FK_TABLE_NAME "CUSTOMERS" becomes "ORDERS".
				if (!(ftableName.equals(""))) {
					if (!(ftableName.contains("."))) {
						if (!(ftableName.contains("-1000")) && !(ftableName.contains(" "))) {
							tableName = tableName.substring(tableName.indexOf(".") + 1, tableName.length());
						}
					}
				}
				JSONArray colsList = new JSONArray();
				JSONObject tableObject = (JSONObject) ApplicationUtil.getObject(tablesListObj,
						(map.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
								+ tableName).toUpperCase(),
						new JSONObject());
				// A table object just created by getObject has no "key", so its first row takes
				// the else branch and registers it. Later rows for the same key reuse the stored
				// column list.
				if ((map.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
						+ tableName).toUpperCase().equalsIgnoreCase((String) ApplicationUtil.getObject(tableObject, "key", ""))) {
					colsList = (JSONArray) ApplicationUtil.getObject(tableObject, "list", new JSONArray());
				} else {
					tablesListObj.put((map.get(rs.getString("SYSTEM_ID")) + ":"
							+ rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase(), tableObject);
					tableObject.put("key", (map.get(rs.getString("SYSTEM_ID")) + ":"
							+ rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase());
					tableObject.put("name", tableName);
					tableObject.put("list", colsList);
					tableObject.put("system", map.get(rs.getString("SYSTEM_ID")));
					tableObject.put("environment", rs.getString("SYSTEM_ENV_NAME"));
					tableObject.put("table", tableName);

					// Colors for the table's business entity type

					tableObject.put("tableEntityType", rs.getString("BUSINESS_ENTITY_TYPE"));
					// The raw entity type is stored as is, but colour lookup falls back to "Table"
					// when it is null or empty.
					String tableBusinessEntity = ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"))
							? "Table"
							: rs.getString("BUSINESS_ENTITY_TYPE");
					tableObject.put("tableColor",
							MetadataLineageEngine.getBusinessEntityTypeColor(AMMObjectTypes.SM_TABLE_ID,
									tableBusinessEntity));
					tableObject.put("tableFGColor",
							MetadataLineageEngine.getBusinessEntityTypeFGColor(AMMObjectTypes.SM_TABLE_ID,
									tableBusinessEntity));
				}
				// LinkedHashMap keeps the properties in the order they are put, which is the order
				// they are shown.
				LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();

				JSONObject obj = new JSONObject();

				obj.put("key", (map.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
						+ tableName + ":" + rs.getString("COLUMN_NAME")).toUpperCase());
				obj.put("name", rs.getString("COLUMN_NAME"));
				obj.put("properties", properties);

				properties.put("System Name", (String) map.get(rs.getString("SYSTEM_ID")));

				// Each of these columns must be non-null, since equalsIgnoreCase is called on the
				// value. A value equal to "-1000" is shown as an empty string.
				properties.put("Environment Name", rs.getString("SYSTEM_ENV_NAME").equalsIgnoreCase("-1000") ? ""
						: rs.getString("SYSTEM_ENV_NAME"));

				// This uses the table name after any prefix stripping above.
				properties.put("Table Name", tableName.equalsIgnoreCase("-1000") ? "" : tableName);

				properties.put("Column Name",
						rs.getString("COLUMN_NAME").equalsIgnoreCase("-1000") ? "" : rs.getString("COLUMN_NAME"));

				properties.put("Column Data Type", rs.getString("COL_DATATYPE").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COL_DATATYPE"));

				properties.put("Column Length",
						rs.getString("COL_LENGTH").equalsIgnoreCase("-1000") ? "" : rs.getString("COL_LENGTH"));

				properties.put("Column Precision", rs.getString("COL_PRECISION").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COL_PRECISION"));

				properties.put("Column Scale",
						rs.getString("COL_SCALE").equalsIgnoreCase("-1000") ? "" : rs.getString("COL_SCALE"));

				properties.put("Column Definition",
						rs.getString("COL_DEF").equalsIgnoreCase("-1000") ? "" : rs.getString("COL_DEF"));

				properties.put("Column Comments", rs.getString("COLUMN_COMMENTS").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COLUMN_COMMENTS"));

				properties.put("Column Nullable Flag", rs.getString("COL_NULLABLE_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COL_NULLABLE_FLAG"));

				properties.put("Column DB Default Value", rs.getString("COL_DB_DEFAULT_VALUE").equalsIgnoreCase("-1000")
						? "" : rs.getString("COL_DB_DEFAULT_VALUE"));

				properties.put("Column ETL Default Value", rs.getString("COL_ETL_DEFAULT_VALUE")
						.equalsIgnoreCase("-1000") ? "" : rs.getString("COL_ETL_DEFAULT_VALUE"));

				properties.put("Natural Key Flag", rs.getString("NATURAL_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("NATURAL_KEY_FLAG"));

				properties.put("Primary Key Flag", rs.getString("PRIMARY_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("PRIMARY_KEY_FLAG"));

				properties.put("Foreign Key Flag", rs.getString("FOREIGN_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("FOREIGN_KEY_FLAG"));

				properties.put("Logical Column", rs.getString("LOGICAL_COLUMN_NAME").equalsIgnoreCase("-1000") ? ""
						: rs.getString("LOGICAL_COLUMN_NAME"));

				properties.put("SDI Flag",
						rs.getString("SDI_FLAG").equalsIgnoreCase("-1000") ? "" : rs.getString("SDI_FLAG"));

				properties.put("SDI Description", rs.getString("SDI_DESCRIPTION").equalsIgnoreCase("-1000") ? ""
						: rs.getString("SDI_DESCRIPTION"));

				// XPath is always empty here; it is kept so every column carries the same property
				// set.
				properties.put("XPath", "");
				properties.put("Table Class", rs.getString("TABLE_CLASS").equalsIgnoreCase("-1000") ? ""
						: rs.getString("TABLE_CLASS"));

				properties.put("Table Alias",
						rs.getString("TABLE_ALIAS").equalsIgnoreCase("-1000") ? "" : rs.getString("TABLE_ALIAS"));

				properties.put("Column Class",
						rs.getString("COLUMN_CLASS").equalsIgnoreCase("-1000") ? "" : rs.getString("COLUMN_CLASS"));

				properties.put("Column Alias",
						rs.getString("COLUMN_ALIAS").equalsIgnoreCase("-1000") ? "" : rs.getString("COLUMN_ALIAS"));

				properties.put("Business Key Flag", rs.getString("BUSINESS_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("BUSINESS_KEY_FLAG"));

				properties.put("Column Identity Flag", rs.getString("COL_IDENTITY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COL_IDENTITY_FLAG"));

				properties.put("Percent Null Value", rs.getString("PERCENT_NULL_VALUE").equalsIgnoreCase("-1000") ? ""
						: rs.getString("PERCENT_NULL_VALUE"));

				properties.put("Min Value",
						rs.getString("MIN_VALUE").equalsIgnoreCase("-1000") ? "" : rs.getString("MIN_VALUE"));

				properties.put("Max Value",
						rs.getString("MAX_VALUE").equalsIgnoreCase("-1000") ? "" : rs.getString("MAX_VALUE"));

				// A null, "-1000" or blank FK table name produces no link. The name is trimmed
				// before use.
				String fkTableName = rs.getString("FK_TABLE_NAME");
				fkTableName = "-1000".equalsIgnoreCase(rs.getString("FK_TABLE_NAME")) || Objects.isNull(fkTableName) ? ""
						: fkTableName.trim();
				if (!fkTableName.equalsIgnoreCase("")) {
					JSONObject linkObject = new JSONObject();

					// check muliple env same table name conflict
					linkObject.put("from",
							(map.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
									+ tableName).toUpperCase());
					// The target key reuses the source row's system and environment. A link can
					// therefore only point to a table in the same environment, and the FK name is
					// used as given without stripping a prefix.
					linkObject.put("to", (map.get(rs.getString("SYSTEM_ID")) + ":"
							+ rs.getString("SYSTEM_ENV_NAME") + ":" + fkTableName).toUpperCase());
					linkArray.put(linkObject);
				}

				// colsList is the same array stored under the table's "list", so appending here
				// updates the node in tablesListObj.
				colsList.put(obj);
			}
			nodesJSONObject.put("links", linkArray);
			nodesJSONObject.put("nodes", tablesListObj);

		} catch (Exception sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during Method " + "getColumnsValues " + map.toString() + " " + id)
					+ "",
					sqlException);
			throw new DaoException("Exception Occured during Method " + "getColumnsValues tableIds: " + id);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return nodesJSONObject;
	}

	/**
	 * Returns true when the query yields at least one row for stmId. Errors are logged and give
	 * false, so false may also mean the lookup failed.
	 */
	public boolean isTableExists(String stmId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isExists = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.istableexists"));
			pstm.setString(1, stmId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				isExists = true;
			}
		} catch (Exception ex) {
			logger.error(
					"Exception Occured during Method isTableExists" + " with stmId : " + stmId + " " + ex.getMessage(),
					ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isExists;
	}
}
