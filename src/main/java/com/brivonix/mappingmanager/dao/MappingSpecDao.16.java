package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingSpecDao {

	private static final Logger logger = LogManager
			.getLogger(MappingSpecDao.class);
	
	/**
	 * This must be set before the query method runs, because the user id is read from it for the
	 * ordering preference.
	 */
	private UserDetails userDetails;

	/**
	 * Builds a JSON object keyed by "system:environment:table path", where each
	 * entry holds the table's details and the list of its columns with their
	 * properties.
	 */
	public JSONObject getTablesWithColumnsValues(Map map,
			String tableIds) throws DaoException {

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;

		JSONObject tablesListObj = new JSONObject();
		StringBuffer orderFrmDB = new StringBuffer();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		try {
			String tableIdsByTableName = "";
			String declaratinsPaths = "";
			// Each entry must have at least five colon-separated parts, or indexing throws and the
			// call ends in a DaoException. The fourth part loses its first character. Example:
			// "1:2:T:/a/b:5" adds "1:2:T:5," to the first list and "1:2:a/b:5," to the second.
			String[] tableIdsArray = tableIds.split(",");
			StringBuilder sb = new StringBuilder();
			for (String tableId : tableIdsArray) {
				String[] token = tableId.split(":");
				tableIdsByTableName += token[0] + ":" + token[1] + ":"
						+ token[2] + ":" + token[4] + ",";
				sb.append(token[0]).append(":").append(token[1]).append(":")
						.append(token[3].substring(1)).append(":")
						.append(token[4]).append(",");
			}
			declaratinsPaths = sb.toString();

			orderFrmDB.append(databaseUtilDAO.getUserPreference(
					userDetails.getUserId(),
					"DEFAULT_METADATA_COLUMN_ORDERING"));

			// orderFrmDB is never null here. Only an empty stored preference falls back to insert
			// order.
			if (orderFrmDB == null
					|| "".equalsIgnoreCase(orderFrmDB.toString())) {
				orderFrmDB.append(" ORDER BY insert_order ASC");
			}
			new MetadataLineageEngine();
			con = ADSConnectionPool.getConnection();
			// The ordering text becomes part of the SQL itself rather than a bound parameter, so
			// it must be a complete ORDER BY clause.
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery(
									"com.brivonix.mappingmanager.dao.mappingspecdao.selcolbytable")
							.replaceAll("%ORDERBYSTR%", orderFrmDB.toString()));
			// This drops the trailing comma added in the loop. It assumes at least one entry was
			// built.
			pstm.setString(1, tableIdsByTableName.substring(0,
					tableIdsByTableName.length() - 1));
			pstm.setString(2,
					declaratinsPaths.substring(0, declaratinsPaths.length() - 1));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONArray colsList = new JSONArray();
				// The leading character of DECLARATION_PATH is dropped, and TABLE_NAME is used
				// when there is no path. Example: "/a.b/c" becomes "a.b/c" here and "a/b/c" after
				// the dot replacement below. The tooltip instead gets "a.b:c".
				String decarationPathOrTableName = ApplicationUtil
						.isNullOrEmpty(rs.getString("DECLARATION_PATH")) ? rs
						.getString("TABLE_NAME") : rs
						.getString("DECLARATION_PATH").substring(1);
				String tablePathTooltip = ApplicationUtil
						.isNullOrEmpty(rs.getString("DECLARATION_PATH")) ? rs
						.getString("TABLE_NAME") : rs
						.getString("DECLARATION_PATH").substring(1)
						.replace("/", ":");
				decarationPathOrTableName = decarationPathOrTableName.replace(
						".", "/");
				// Entries are looked up by the upper-cased "system:environment:path" key. Rows for
				// one table therefore need not be adjacent, and names differing only in case merge
				// into one entry.
				JSONObject tableObject = (JSONObject) getObject(tablesListObj,
						(map.get(rs.getString("SYSTEM_ID"))
								+ ":"
								+ rs.getString("SYSTEM_ENV_NAME")
								+ ":" + decarationPathOrTableName)
								.toUpperCase(), new JSONObject());
				// A matching stored "key" means the table was already registered, so its column
				// list is reused. Otherwise a new entry is filled in and stored.
				if ((map.get(rs.getString("SYSTEM_ID")) + ":"
						+ rs.getString("SYSTEM_ENV_NAME") + ":"
						+ decarationPathOrTableName).toUpperCase()
						.equalsIgnoreCase((String) getObject(tableObject, "key", ""))) {
					colsList = (JSONArray) getObject(tableObject, "list",
							new JSONArray());
				} else {
					tablesListObj.put(
							(map.get(rs.getString("SYSTEM_ID")) + ":"
									+ rs.getString("SYSTEM_ENV_NAME") + ":"
									+ decarationPathOrTableName).toUpperCase(),
							tableObject);
					tableObject.put("key", (map.get(rs.getString("SYSTEM_ID"))
							+ ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
							+ decarationPathOrTableName).toUpperCase());
					tableObject.put("tooltip", (map.get(rs.getString("SYSTEM_ID"))
							+ ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
							+ tablePathTooltip).toUpperCase());
					tableObject.put("name", rs.getString("TABLE_NAME"));
					tableObject.put("list", colsList);
					tableObject.put("system", map.get(rs.getString("SYSTEM_ID")));
					tableObject.put("tableNameOrPath",
							decarationPathOrTableName);
					tableObject.put("environment",
							rs.getString("SYSTEM_ENV_NAME"));
					tableObject.put("table", rs.getString("TABLE_NAME"));
					// "-1000" marks an absent value and becomes an empty string. A null column
					// here throws and fails the whole call.
					tableObject
							.put("tablealias", rs.getString("TABLE_ALIAS")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("TABLE_ALIAS"));
					tableObject
							.put("tableclass", rs.getString("TABLE_CLASS")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("TABLE_CLASS"));
					tableObject.put("tableType",
							rs.getString("TABLE_TYPE"));
					// With no usable business entity type, the table is treated as "Table" for
					// both the label and its colours.
					String tableBusEntityType = rs
							.getString("business_table_entity_type")
							.equalsIgnoreCase("-1000")
							|| ApplicationUtil.isNullOrEmpty(rs
									.getString("business_table_entity_type")) ? "Table"
							: rs.getString("business_table_entity_type");
					tableObject.put("tableEntityType", tableBusEntityType);
					tableObject.put("tableColor",
							MetadataLineageEngine.getBusinessEntityTypeColor(
									AMMObjectTypes.SM_TABLE_ID,
									tableBusEntityType));
					tableObject.put("tableFGColor",
							MetadataLineageEngine.getBusinessEntityTypeFGColor(
									AMMObjectTypes.SM_TABLE_ID,
									tableBusEntityType));
					// Only COMPONENT tables expose their table id.
					if ("COMPONENT".equalsIgnoreCase(rs.getString("TABLE_TYPE"))) {
						tableObject.put("tableId", rs.getString("table_Id"));
					}
				}
				// The linked map keeps the properties in the order they are put.
				LinkedHashMap<String, String> properties = new LinkedHashMap<>();
				JSONObject obj = new JSONObject();
				obj.put("key", (map.get(rs.getString("SYSTEM_ID")) + ":"
						+ rs.getString("SYSTEM_ENV_NAME") + ":"
						+ rs.getString("TABLE_NAME") + ":" + rs
						.getString("COLUMN_NAME")).toUpperCase());
				obj.put("key", (map.get(rs.getString("SYSTEM_ID")) + ":"
						+ rs.getString("SYSTEM_ENV_NAME") + ":"
						+ decarationPathOrTableName + ":" + rs
						.getString("COLUMN_NAME")).toUpperCase());
				obj.put("name", rs.getString("COLUMN_NAME"));
				obj.put("isInnerTable", ("ENTITY".equalsIgnoreCase(rs
						.getString("TYPE"))) ? true : false);
				String tableBusEntityType = rs
						.getString("business_table_entity_type")
						.equalsIgnoreCase("-1000")
						|| ApplicationUtil.isNullOrEmpty(rs
								.getString("business_table_entity_type")) ? "Table"
						: rs.getString("business_table_entity_type");
				obj.put("tableEntityType", tableBusEntityType);
				obj.put("tableColor",
						MetadataLineageEngine.getBusinessEntityTypeColor(
								AMMObjectTypes.SM_TABLE_ID,
								tableBusEntityType));
				obj.put("tableFGColor",
						MetadataLineageEngine.getBusinessEntityTypeFGColor(
								AMMObjectTypes.SM_TABLE_ID,
								tableBusEntityType));
				obj.put("properties", properties);
				// System names come from the caller's map, keyed by SYSTEM_ID. An unmapped id
				// yields a null name here and the text "null" in the keys.
				properties.put("System Name",
						(String) map.get((rs.getString("SYSTEM_ID"))));
				properties.put("Environment Name",
						rs.getString("SYSTEM_ENV_NAME").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("SYSTEM_ENV_NAME"));
				properties.put("Table Name",
						rs.getString("TABLE_NAME").equalsIgnoreCase("-1000") ? "" : rs
								.getString("TABLE_NAME"));
				properties.put("ENTITY UID",
						rs.getString("TABLE_NAME").equalsIgnoreCase("-1000") ? "" : rs
								.getString("TABLE_NAME"));
				properties.put("Table Name Or Path", decarationPathOrTableName);
				properties.put("Column Name",
						rs.getString("COLUMN_NAME").equalsIgnoreCase("-1000") ? "" : rs
								.getString("COLUMN_NAME"));
				properties.put("Column Data Type",
						rs.getString("COL_DATATYPE")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_DATATYPE"));
				properties.put("Column Length",
						rs.getString("COL_LENGTH").equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_LENGTH"));
				properties.put("Column Precision",
						rs.getString("COL_PRECISION")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_PRECISION"));
				properties.put("Column Scale",
						rs.getString("COL_SCALE").equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_SCALE"));
				properties.put("Column Definition",
						rs.getString("COL_DEF").equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_DEF"));
				properties.put(
						"Column Comments",
						rs.getString("COLUMN_COMMENTS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COLUMN_COMMENTS"));
				properties.put(
						"Column Nullable Flag",
						rs.getString("COL_NULLABLE_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("COL_NULLABLE_FLAG"));
				properties.put("Column DB Default Value",
						rs.getString("COL_DB_DEFAULT_VALUE")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_DB_DEFAULT_VALUE"));
				properties.put("Column ETL Default Value",
						rs.getString("COL_ETL_DEFAULT_VALUE").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("COL_ETL_DEFAULT_VALUE"));
				properties.put("Natural Key Flag",
						rs.getString("NATURAL_KEY_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs.getString("NATURAL_KEY_FLAG"));
				properties.put("Primary Key Flag",
						rs.getString("PRIMARY_KEY_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs.getString("PRIMARY_KEY_FLAG"));
				properties.put("Logical Column",
						rs.getString("LOGICAL_COLUMN_NAME").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("LOGICAL_COLUMN_NAME"));
				properties.put("SDI Flag",
						rs.getString("SDI_FLAG").equalsIgnoreCase("-1000") ? "" : rs
								.getString("SDI_FLAG"));
				properties.put("SDI Description", "");
				String colName = rs.getString("COLUMN_NAME");
				String databaseType = rs.getString("DATABASE_TYPE");
				// XPath stays empty unless the database type matches a branch below.
				properties.put("XPath", "");

				if ("XSD".equalsIgnoreCase(databaseType)
						&& "ENTITY_ATTRIBUTE".equalsIgnoreCase(rs
								.getString("TYPE"))) {
					// For an XSD attribute with path "/a/b" and column "c", the result is
					// "./a/b/@c". Elements and entities give "./a/b/c".
					properties.put("XPath", "." + rs.getString("DECLARATION_PATH")
							+ "/@" + colName);
				} else if ("XSD".equalsIgnoreCase(databaseType)
						&& ("ENTITY_ELEMENT".equalsIgnoreCase(rs
								.getString("TYPE")) || "ENTITY"
								.equalsIgnoreCase(rs.getString("TYPE")))) {
					properties.put("XPath", "." + rs.getString("DECLARATION_PATH")
							+ "/" + colName);
				} else if ("JSON".equalsIgnoreCase(databaseType)) {
					// JSON paths use dots. "/a/b" with column "c" gives "$.a.b.c".
					properties.put("XPath", "$"
							+ rs.getString("DECLARATION_PATH").replace("/", ".")
							+ "." + colName);
				} else if ("XMI".equalsIgnoreCase(databaseType)
						|| "Hortonworks".equalsIgnoreCase(databaseType)
						|| "Cloudera".equalsIgnoreCase(databaseType)
						|| "MapR".equalsIgnoreCase(databaseType)) {
					properties.put("XPath", "." + rs.getString("DECLARATION_PATH")
							+ "/" + colName);
				}
				properties.put("Table Class",
						rs.getString("TABLE_CLASS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("TABLE_CLASS"));
				properties.put("Table Alias",
						rs.getString("TABLE_ALIAS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("TABLE_ALIAS"));
				properties.put("Table Type",
						rs.getString("TABLE_TYPE").equalsIgnoreCase("-1000") ? ""
								: rs.getString("TABLE_TYPE"));
				properties.put("Column Class",
						rs.getString("COLUMN_CLASS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COLUMN_CLASS"));
				properties.put("Column Alias",
						rs.getString("COLUMN_ALIAS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COLUMN_ALIAS"));
				properties.put("Business Key Flag",
						rs.getString("BUSINESS_KEY_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs.getString("BUSINESS_KEY_FLAG"));
				properties.put("Column Identity Flag",
						rs.getString("COL_IDENTITY_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("COL_IDENTITY_FLAG"));
				properties.put("Percent Null Value",
						rs.getString("PERCENT_NULL_VALUE").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("PERCENT_NULL_VALUE"));
				properties.put("Min Value",
						rs.getString("MIN_VALUE").equalsIgnoreCase("-1000") ? "" : rs
								.getString("MIN_VALUE"));
				properties.put("Max Value",
						rs.getString("MAX_VALUE").equalsIgnoreCase("-1000") ? "" : rs
								.getString("MAX_VALUE"));
				properties.put("Business Table Entity Type",
						rs.getString("business_table_entity_type")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("business_table_entity_type"));
				properties.put("Business Env Entity Type",
						rs.getString("business_env_entity_type")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("business_env_entity_type"));
				colsList.put(obj);
			}

		} catch (Exception sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during Method getTablesWithColumnsValues "
									+ map + " " + tableIds), sqlException);
			throw new DaoException(
					"Exception Occured during Method getTablesWithColumnsValues tableIds: "
							+ tableIds);
		} finally {
			// Result set, statement and connection go back to the pool on both success and
			// failure.
			ADSConnectionPool.release(rs, pstm, con);

		}

		return tablesListObj;
	}

}
