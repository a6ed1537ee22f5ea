package com.brivonix.mappingmanager.dao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping specifications; each query row becomes one nested map of source, target
 * and transformation details.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/**
	 * Chooses how the id list is bound: as a CLOB when true, as a plain string otherwise.
	 */
	private boolean isOracle;

	/**
	 * Loads the mapping specifications for the given map sequence ids and builds
	 * nested source, target and transformation maps from the query results.
	 */
	public List<LinkedHashMap> getMappingSpecsByMapSeqIds(String seqIds) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		LinkedHashMap<String, String> techPropMap;
		LinkedHashMap<String, String> busPropMap;
		// Hold the trimmed, original-case names of the current row and are overwritten on every
		// row.
		String srcSysName = "", srcEnvName = "", srcTabName = "", tgtSysName = "", tgtEnvName = "", tgtTabName = "";
		// One entry per result row, in query order; stays empty when no row matches.
		List<LinkedHashMap> specificationList = new ArrayList<LinkedHashMap>();
		LinkedHashMap<String, Object> parentObject = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The SQL text is looked up by this key at runtime, so the column labels read below
			// must match that query exactly.
			String queryString = QueryReader
					.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getmappingspecsbymapseqids");
			pstm = con.prepareStatement(queryString);
			if (isOracle) {
				// The whole id list is one bind parameter, so the query itself must split it; a
				// CLOB lets the list grow longer than a plain string parameter would allow.
				pstm.setClob(1, new StringReader(seqIds));
			} else {
				pstm.setString(1, seqIds);
			}
			// Asks the driver for rows in batches of 1000, cutting round trips on large results.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				LinkedHashMap<String, Object> srcObject = new LinkedHashMap<String, Object>();
				techPropMap = new LinkedHashMap<String, String>();
				busPropMap = new LinkedHashMap<String, String>();
				// Kept raw: not XML-escaped, not lowercased, not trimmed, unlike the Column Name
				// entries in the property maps.
				srcObject.put("colName", rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name"));
				techPropMap.put("System Name",
						rs.getString("src_system_name") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("src_system_name")));
				techPropMap.put("Environment Name",
						rs.getString("src_system_environment_name") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("src_system_environment_name")));
				techPropMap.put("Table Name", rs.getString("src_table_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_table_name")));
				techPropMap.put("Entity Uid",
						rs.getString("SRC_ENTITY_UID") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("SRC_ENTITY_UID")));
				techPropMap.put("Column Name", rs.getString("src_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_column_name")));
				techPropMap.put("Column Data Type",
						rs.getString("src_col_datatype") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("src_col_datatype")));
				techPropMap.put("Column Precision",
						rs.getString("src_col_precision") == null ? "" : rs.getString("src_col_precision"));
				techPropMap.put("Column Length",
						rs.getString("src_col_length") == null ? "" : rs.getString("src_col_length"));
				techPropMap.put("Column Scale",
						rs.getString("src_col_scale") == null ? "" : rs.getString("src_col_scale"));
				techPropMap.put("Xpath", rs.getString("SRC_XPATH") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("SRC_XPATH")));
				techPropMap.put("Primary Key Flag",
						rs.getString("src_primary_key_flag") == null ? "" : rs.getString("src_primary_key_flag"));
				techPropMap.put("Column Identity Flag",
						rs.getString("src_col_identity_flag") == null ? "" : rs.getString("src_col_identity_flag"));
				techPropMap.put("Column Nullable Flag",
						rs.getString("src_col_nullable_flag") == null ? "" : rs.getString("src_col_nullable_flag"));
				techPropMap.put("Natural Key Flag",
						rs.getString("src_natural_key_flag") == null ? "" : rs.getString("src_natural_key_flag"));
				srcObject.put("techProperties", techPropMap);
				busPropMap.put("Column Name", rs.getString("src_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_column_name")));
				busPropMap.put("Column Definition", rs.getString("src_col_def") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_col_def")));
				busPropMap.put("Column Comments", rs.getString("src_column_comments") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("src_column_comments")));
				busPropMap.put("Column Class", rs.getString("SRC_COLUMN_CLASS") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("SRC_COLUMN_CLASS")));
				busPropMap.put("Column Alias", rs.getString("SRC_COLUMN_ALIAS") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("SRC_COLUMN_ALIAS")));
				busPropMap.put("Business Key Flag",
						rs.getString("SRC_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("SRC_BUSINESS_KEY_FLAG"));
				srcObject.put("businessProps", busPropMap);
				// The query must return a non-null SRC_KEY; a null here throws
				// NullPointerException, which the SQLException handler below does not catch.
				srcObject.put("key", rs.getString("SRC_KEY").toLowerCase());
				srcObject.put("srcColName",
						rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name").toLowerCase().trim());
				srcSysName = rs.getString("src_system_name") == null ? "" : rs.getString("src_system_name").trim();
				srcEnvName = rs.getString("src_system_environment_name") == null ? ""
						: rs.getString("src_system_environment_name").trim();
				srcTabName = rs.getString("src_table_name") == null ? "" : rs.getString("src_table_name").trim();
				// Built only when system, environment and table names are all non-empty after
				// trimming. The parts are joined with no separator and only the column part is
				// lowercased, e.g. "Sales", "Prod", "Orders" and "Order_ID" give
				// "SalesProdOrdersorder_id".
				if (!(srcSysName.equals("") || srcEnvName.equals("") || srcTabName.equals(""))) {
					srcObject.put("srcKeyName", srcSysName + srcEnvName + srcTabName + srcObject.get("srcColName"));
				}
				srcObject.put("srcSysName", srcSysName.toLowerCase().trim());
				srcObject.put("srcEnvName", srcEnvName.toLowerCase().trim());
				srcObject.put("srcTabName", srcTabName.toLowerCase().trim());
				// Falls back to the Table Name property only when the trimmed name is empty; that
				// property then holds "" or the escaped whitespace-only name.
				srcObject.put("tableName", !srcTabName.trim().equals("") ? srcTabName.trim() : techPropMap.get("Table Name"));

				LinkedHashMap<String, Object> tgtObject = new LinkedHashMap<>();
				// Fresh maps are needed because srcObject still holds the previous ones; reusing
				// them would overwrite the source properties.
				techPropMap = new LinkedHashMap<String, String>();
				busPropMap = new LinkedHashMap<String, String>();
				// Links the target to its source through the source's lowercased key.
				tgtObject.put("srcName", srcObject.get("key"));
				tgtObject.put("colName", rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name"));
				techPropMap.put("System Name",
						rs.getString("tgt_system_name") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("tgt_system_name")));
				techPropMap.put("Environment Name",
						rs.getString("tgt_system_environment_name") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("tgt_system_environment_name")));
				techPropMap.put("Table Name", rs.getString("tgt_table_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_table_name")));
				techPropMap.put("Entity Uid",
						rs.getString("TGT_ENTITY_UID") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("TGT_ENTITY_UID")));
				techPropMap.put("Column Name", rs.getString("tgt_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_column_name")));
				techPropMap.put("Column Data Type",
						rs.getString("tgt_col_datatype") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("tgt_col_datatype")));
				// Property maps keep insertion order, so target Length comes before Precision, the
				// reverse of the source map, and the target map has no Column Identity Flag entry.
				techPropMap.put("Column Length",
						rs.getString("tgt_col_length") == null ? "" : rs.getString("tgt_col_length"));
				techPropMap.put("Column Precision",
						rs.getString("tgt_col_precision") == null ? "" : rs.getString("tgt_col_precision"));
				techPropMap.put("Column Scale",
						rs.getString("tgt_col_scale") == null ? "" : rs.getString("tgt_col_scale"));
				techPropMap.put("Xpath", rs.getString("TGT_XPATH") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("TGT_XPATH")));
				techPropMap.put("Primary Key Flag",
						rs.getString("tgt_primary_key_flag") == null ? "" : rs.getString("tgt_primary_key_flag"));
				techPropMap.put("Column Nullable Flag",
						rs.getString("tgt_col_nullable_flag") == null ? "" : rs.getString("tgt_col_nullable_flag"));
				techPropMap.put("Natural Key Flag",
						rs.getString("tgt_natural_key_flag") == null ? "" : rs.getString("tgt_natural_key_flag"));
				tgtObject.put("techProperties", techPropMap);
				busPropMap.put("Column Name", rs.getString("tgt_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_column_name")));
				busPropMap.put("Column Definition", rs.getString("tgt_col_def") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_col_def")));
				busPropMap.put("Column Comments", rs.getString("tgt_column_comments") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_column_comments")));
				busPropMap.put("Column Class", rs.getString("TGT_COLUMN_CLASS") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("TGT_COLUMN_CLASS")));
				busPropMap.put("Column Alias", rs.getString("TGT_COLUMN_ALIAS") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("TGT_COLUMN_ALIAS")));
				busPropMap.put("Business Key Flag",
						rs.getString("TGT_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("TGT_BUSINESS_KEY_FLAG"));
				// Same non-null rule as SRC_KEY: a null TGT_KEY throws NullPointerException.
				tgtObject.put("key", rs.getString("TGT_KEY").toLowerCase());
				tgtObject.put("businessProps", busPropMap);
				tgtObject.put("tgtColName",
						rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name").toLowerCase().trim());
				tgtSysName = rs.getString("tgt_system_name") == null ? "" : rs.getString("tgt_system_name").trim();
				tgtEnvName = rs.getString("tgt_system_environment_name") == null ? ""
						: rs.getString("tgt_system_environment_name").trim();
				tgtTabName = rs.getString("tgt_table_name") == null ? "" : rs.getString("tgt_table_name").trim();
				// Same rule as the source key: built only when all three target names are
				// non-empty, joined with no separator.
				if (!(tgtSysName.equals("") || tgtEnvName.equals("") || tgtTabName.equals(""))) {
					tgtObject.put("tgtKeyName", tgtSysName + tgtEnvName + tgtTabName + tgtObject.get("tgtColName"));
				}
				tgtObject.put("tgtSysName", tgtSysName.toLowerCase().trim());
				tgtObject.put("tgtEnvName", tgtEnvName.toLowerCase().trim());
				tgtObject.put("tgtTabName", tgtTabName.toLowerCase().trim());
				// Same fallback as the source tableName.
				tgtObject.put("tableName", !tgtTabName.trim().equals("") ? tgtTabName.trim() : techPropMap.get("Table Name"));

				LinkedHashMap<String, String> transormationMap = new LinkedHashMap<>();
				transormationMap.put("Map ID",
						rs.getString("map_id") == null ? "" : ApplicationUtil.toValidXML(rs.getString("map_id")));
				transormationMap.put("Project Name",
						rs.getString("PROJ_NAME") == null ? "" : ApplicationUtil.toValidXML(rs.getString("PROJ_NAME")));
				transormationMap.put("Map Name",
						rs.getString("map_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("map_name")));
				transormationMap.put("Map Spec Version",
						rs.getString("map_spec_version") == null ? "" : rs.getString("map_spec_version"));
				transormationMap.put("JOB_XREF",
						rs.getString("JOB_XREF") == null ? "" : ApplicationUtil.toValidXML(rs.getString("JOB_XREF")));
				// Stored without XML escaping, unlike most text fields here.
				transormationMap.put("Source Extract SQL",
						rs.getString("source_extract_query") == null ? "" : rs.getString("source_extract_query"));
				// Taken from the raw source column name and lowercased, not escaped; the target
				// column name below is escaped and keeps its case.
				transormationMap.put("Source column Name", ((String) srcObject.get("colName")).toLowerCase());
				transormationMap.put("Source Column Data Type",
						rs.getString("src_col_datatype") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("src_col_datatype")));
				transormationMap.put("Source Column Precision",
						rs.getString("src_col_precision") == null ? "" : rs.getString("src_col_precision"));
				transormationMap.put("Source Column Length",
						rs.getString("src_col_length") == null ? "" : rs.getString("src_col_length"));
				transormationMap.put("Source Column Scale",
						rs.getString("src_col_scale") == null ? "" : rs.getString("src_col_scale"));
				transormationMap.put("Target column Name", rs.getString("tgt_column_name") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("tgt_column_name")));
				transormationMap.put("Target Column Data Type",
						rs.getString("tgt_col_datatype") == null ? ""
								: ApplicationUtil.toValidXML(rs.getString("tgt_col_datatype")));
				transormationMap.put("Target Column Precision",
						rs.getString("tgt_col_precision") == null ? "" : rs.getString("tgt_col_precision"));
				transormationMap.put("Target Column Length",
						rs.getString("tgt_col_length") == null ? "" : rs.getString("tgt_col_length"));
				transormationMap.put("Target Column Scale",
						rs.getString("tgt_col_scale") == null ? "" : rs.getString("tgt_col_scale"));
				transormationMap.put("Business Rule", rs.getString("business_rule") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("business_rule")));
				transormationMap.put("Extended Business Rule", rs.getString("extended_bus_rule") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("extended_bus_rule")));
				transormationMap.put("Trans lookup Condition", rs.getString("trnsf_lookup_condition") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("trnsf_lookup_condition")));
				transormationMap.put("Lookup On",
						rs.getString("lookup_on") == null ? "" : ApplicationUtil.toValidXML(rs.getString("lookup_on")));
				// Result columns 1 to 10 are labelled user_defination while 11 to 50 are labelled
				// user_definition; the labels must match the query as written.
				transormationMap.put("Map Spec User Defined1", rs.getString("user_defination1") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination1")));
				transormationMap.put("Map Spec User Defined2", rs.getString("user_defination2") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination2")));
				transormationMap.put("Map Spec User Defined3", rs.getString("user_defination3") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination3")));
				transormationMap.put("Map Spec User Defined4", rs.getString("user_defination4") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination4")));
				transormationMap.put("Map Spec User Defined5", rs.getString("user_defination5") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination5")));
				transormationMap.put("Map Spec User Defined6", rs.getString("user_defination6") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination6")));
				transormationMap.put("Map Spec User Defined7", rs.getString("user_defination7") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination7")));
				transormationMap.put("Map Spec User Defined8", rs.getString("user_defination8") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination8")));
				transormationMap.put("Map Spec User Defined9", rs.getString("user_defination9") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination9")));
				transormationMap.put("Map Spec User Defined10", rs.getString("user_defination10") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_defination10")));
				transormationMap.put("Map Spec User Defined11", rs.getString("user_definition11") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition11")));
				transormationMap.put("Map Spec User Defined12", rs.getString("user_definition12") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition12")));
				transormationMap.put("Map Spec User Defined13", rs.getString("user_definition13") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition13")));
				transormationMap.put("Map Spec User Defined14", rs.getString("user_definition14") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition14")));
				transormationMap.put("Map Spec User Defined15", rs.getString("user_definition15") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition15")));
				transormationMap.put("Map Spec User Defined16", rs.getString("user_definition16") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition16")));
				transormationMap.put("Map Spec User Defined17", rs.getString("user_definition17") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition17")));
				transormationMap.put("Map Spec User Defined18", rs.getString("user_definition18") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition18")));
				transormationMap.put("Map Spec User Defined19", rs.getString("user_definition19") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition19")));
				transormationMap.put("Map Spec User Defined20", rs.getString("user_definition20") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition20")));
				transormationMap.put("Map Spec User Defined21", rs.getString("user_definition21") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition21")));
				transormationMap.put("Map Spec User Defined22", rs.getString("user_definition22") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition22")));
				transormationMap.put("Map Spec User Defined23", rs.getString("user_definition23") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition23")));
				transormationMap.put("Map Spec User Defined24", rs.getString("user_definition24") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition24")));
				transormationMap.put("Map Spec User Defined25", rs.getString("user_definition25") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition25")));
				transormationMap.put("Map Spec User Defined26", rs.getString("user_definition26") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition26")));
				transormationMap.put("Map Spec User Defined27", rs.getString("user_definition27") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition27")));
				transormationMap.put("Map Spec User Defined28", rs.getString("user_definition28") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition28")));
				transormationMap.put("Map Spec User Defined29", rs.getString("user_definition29") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition29")));
				transormationMap.put("Map Spec User Defined30", rs.getString("user_definition30") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition30")));
				transormationMap.put("Map Spec User Defined31", rs.getString("user_definition31") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition31")));
				transormationMap.put("Map Spec User Defined32", rs.getString("user_definition32") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition32")));
				transormationMap.put("Map Spec User Defined33", rs.getString("user_definition33") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition33")));
				transormationMap.put("Map Spec User Defined34", rs.getString("user_definition34") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition34")));
				transormationMap.put("Map Spec User Defined35", rs.getString("user_definition35") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition35")));
				transormationMap.put("Map Spec User Defined36", rs.getString("user_definition36") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition36")));
				transormationMap.put("Map Spec User Defined37", rs.getString("user_definition37") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition37")));
				transormationMap.put("Map Spec User Defined38", rs.getString("user_definition38") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition38")));
				transormationMap.put("Map Spec User Defined39", rs.getString("user_definition39") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition39")));
				transormationMap.put("Map Spec User Defined40", rs.getString("user_definition40") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition40")));
				transormationMap.put("Map Spec User Defined41", rs.getString("user_definition41") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition41")));
				transormationMap.put("Map Spec User Defined42", rs.getString("user_definition42") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition42")));
				transormationMap.put("Map Spec User Defined43", rs.getString("user_definition43") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition43")));
				transormationMap.put("Map Spec User Defined44", rs.getString("user_definition44") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition44")));
				transormationMap.put("Map Spec User Defined45", rs.getString("user_definition45") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition45")));
				transormationMap.put("Map Spec User Defined46", rs.getString("user_definition46") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition46")));
				transormationMap.put("Map Spec User Defined47", rs.getString("user_definition47") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition47")));
				transormationMap.put("Map Spec User Defined48", rs.getString("user_definition48") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition48")));
				transormationMap.put("Map Spec User Defined49", rs.getString("user_definition49") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition49")));
				transormationMap.put("Map Spec User Defined50", rs.getString("user_definition50") == null ? ""
						: ApplicationUtil.toValidXML(rs.getString("user_definition50")));
				transormationMap.put("Map Overview User Defined1",
						rs.getString("MAP_USER_DEFINED1") == null ? "" : rs.getString("MAP_USER_DEFINED1"));
				// Stored as returned, so a null map_seq_id stays null here, unlike the other
				// fields.
				transormationMap.put("Map Sequence Id", rs.getString("map_seq_id"));
				parentObject = new LinkedHashMap<String, Object>();
				parentObject.put("source", srcObject);
				parentObject.put("target", tgtObject);
				parentObject.put("transformation", transormationMap);
				// Also exposed at the top level so callers can group or look up specs without
				// opening the transformation map.
				parentObject.put("mapSeqId", rs.getString("map_seq_id"));
				specificationList.add(parentObject);
			}
		} catch (SQLException sqlException) {
			// A failed query or a failed read ends the loop early.
			logger.error("Exception occured in method: getMappingSpecsByMapSeqIds",sqlException);
			// Returns the rows built before the failure, so a partial list looks the same to
			// callers as a complete one.
			return specificationList;
		} finally {
			// Runs on normal return, on the SQLException path and on any unchecked exception, so
			// the connection always goes back to the pool.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationList;
	}
	
}
