package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping specification rows. It turns each result row of the project and map
 * query into one MappingSpecificationVo. In export mode it can also expand a multi-line cell into
 * several rows.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	/**
	 * Each MappingDao holds its own CommonDao. It is used only to pass the extended business rule
	 * and the lookup condition through replaceNewLineCharacter; every other column is copied as
	 * read.
	 */
	CommonDao commonDao = new CommonDao();

	/**
	 * Returns every mapping row for one project and map, in result-set order. If no rows match,
	 * the list is empty. projId and mapId must be decimal integers, because Integer.parseInt
	 * throws NumberFormatException on null or other text. That exception is not a SQLException, so
	 * it escapes unwrapped, although the finally block still runs. With exporting true, a row may
	 * add more than one entry to the list.
	 */
	public List getMapByProjIdMapId(String projId, String mapId, boolean exporting) throws DaoException {
		List maplist = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		MappingSpecificationVo map = null;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectprojidmapidbypidmid"));
			// The driver is asked to fetch rows in batches of 1000, because one call can return
			// many rows.
			pstm.setFetchSize(1000);
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();

			while (rs.next()) {

				// getInt and getFloat give 0 for SQL NULL, so a missing id comes out as "0", not
				// null.
				int projecId = rs.getInt("proj_id");
				int mappingId = rs.getInt("map_id");
				int mapseqId = rs.getInt("map_seq_id");
				String description = commonDao.replaceNewLineCharacter(rs.getString("extended_bus_rule"));

				int sysId = rs.getInt("src_system_id");
				String srcSysName = rs.getString("src_system_name");
				String srcEnvname = rs.getString("src_system_environment_name");
				String srcTableName = rs.getString("src_table_name");
				String srcColName = rs.getString("src_column_name");
				String srcColDataType = rs.getString("src_col_datatype");
				String srcColLen = rs.getString("src_col_length");
				String srcColPrecision = rs.getString("src_col_precision");
				String srcColScale = rs.getString("src_col_scale");
				String srcColDbDefaultValue = rs.getString("src_col_db_default_value");
				String srcColDef = rs.getString("src_col_def");
				String srcPrimaryKeyFlag = rs.getString("src_primary_key_flag");
				String srcColIdentityFlag = rs.getString("src_col_identity_flag");
				String srcColNullableFlag = rs.getString("src_col_nullable_flag");
				String srcPercentNullValue = rs.getString("src_percent_null_value");
				String srcNaturalKeyFlag = rs.getString("src_natural_key_flag");
				String srcMinValue = rs.getString("src_min_value");
				String srcMaxValue = rs.getString("src_max_value");
				int tgtSysId = rs.getInt("tgt_system_id");
				String tgtSystemName = rs.getString("tgt_system_name");
				String tgtSysEnvName = rs.getString("tgt_system_environment_name");
				String tgtTabName = rs.getString("tgt_table_name");
				String tgtColName = rs.getString("tgt_column_name");
				String tgtColDataType = rs.getString("tgt_col_datatype");
				String tgtColLength = rs.getString("tgt_col_length");
				String tgtColPrecision = rs.getString("tgt_col_precision");
				String tgtColScale = rs.getString("tgt_col_scale");
				String tgtColETLDefValue = rs.getString("tgt_col_etl_default_value");
				String tgtColDef = rs.getString("tgt_col_def");
				String tgtNaturalKeyFlag = rs.getString("tgt_natural_key_flag");
				String tgtPrimaryKeyFlag = rs.getString("tgt_primary_key_flag");
				String transLookUPCondition = commonDao.replaceNewLineCharacter(rs.getString("trnsf_lookup_condition"));
				String businessRule = rs.getString("business_rule");
				String status = rs.getString("col_map_complete_flag");
				String lastModifiedBy = rs.getString("last_modified_by");
				Timestamp lastModifiedDate = rs.getTimestamp("last_modified_date_time");
				String createdBy = rs.getString("created_by");
				Timestamp createdDate = rs.getTimestamp("created_datetime");
				// Columns are read by label, so the order of the reads does not matter. The labels
				// change spelling from user_defination (1 to 10) to user_definition (11 to 50),
				// and both spellings must match what the configured query returns.
				String userDefination1 = rs.getString("user_defination1");
				String userDefination2 = rs.getString("user_defination2");
				String userDefination3 = rs.getString("user_defination3");
				String userDefination4 = rs.getString("user_defination4");
				String mapSpecRowComments = rs.getString("map_specrowcomments");
				String tgtColNullableFlag = rs.getString("tgt_col_nullable_flag");
				String userDefination6 = rs.getString("user_defination6");
				String userDefination7 = rs.getString("user_defination7");
				String userDefination8 = rs.getString("user_defination8");
				String userDefination9 = rs.getString("user_defination9");
				String userDefination10 = rs.getString("user_defination10");
				String userDefination5 = rs.getString("user_defination5");
				String srcsdiflag = rs.getString("src_sdi_flag");
				String srcsdidesc = rs.getString("src_sdi_description");
				String tgtsdiflag = rs.getString("tgt_sdi_flag");
				String tgtsdidesc = rs.getString("tgt_sdi_description");
				String lookUpOn = rs.getString("lookup_on");
				String tgtLogColName = rs.getString("TGT_LOGICAL_COLUMN_NAME");
				String srcLogColName = rs.getString("SRC_LOGICAL_COLUMN_NAME");
				String tgtColComments = rs.getString("tgt_column_comments");
				String srcColComments = rs.getString("src_column_comments");
				// A whole-number order turns into text with a decimal part: 3 becomes "3.0", and
				// NULL becomes "0.0".
				String rowOrder = String.valueOf(rs.getFloat("row_order"));
				String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");
				String srcXPath = rs.getString("SRC_XPATH");
				String tgtXPath = rs.getString("TGT_XPATH");
				String lookUpColumn = rs.getString("lookup_column");

				String baseSrcSysName = rs.getString("BASE_SRC_SYSTEM_NAME");
				String baseSrcEnvName = rs.getString("BASE_SRC_SYS_ENVIRONMENT_NAME");
				String basetgtSysName = rs.getString("BASE_TGT_SYSTEM_NAME");
				String basetgtEnvName = rs.getString("BASE_TGT_SYS_ENVIRONMENT_NAME");

				String srcTableClass = rs.getString("SRC_TABLE_CLASS");
				String srcColumnClass = rs.getString("SRC_COLUMN_CLASS");
				String srcBusKeyFlag = rs.getString("SRC_BUSINESS_KEY_FLAG");
				String tgtTableClass = rs.getString("TGT_TABLE_CLASS");
				String tgtColumnClass = rs.getString("TGT_COLUMN_CLASS");
				String tgtBusKeyFlag = rs.getString("TGT_BUSINESS_KEY_FLAG");

				String tgtTableAlias = rs.getString("TGT_TABLE_ALIAS");
				String tgtColumnAlias = rs.getString("TGT_COLUMN_ALIAS");
				String srcTableAlias = rs.getString("SRC_TABLE_ALIAS");
				String srcColumnAlias = rs.getString("SRC_COLUMN_ALIAS");

				String srcTableType = rs.getString("SRC_TABLE_TYPE");
				String tgtTableType = rs.getString("TGT_TABLE_TYPE");
				String srcEntityUid = rs.getString("SRC_ENTITY_UID");
				String tgtEntityUid = rs.getString("TGT_ENTITY_UID");
				String srcEnvBusEntityType = rs.getString("SRC_ENV_BUS_ENTITY_TYPE");
				String tgtEnvBusEntityType = rs.getString("TGT_ENV_BUS_ENTITY_TYPE");
				String srcTableBusEntityType = rs.getString("SRC_TABLE_BUS_ENTITY_TYPE");
				String tgtTableBusEntityType = rs.getString("TGT_TABLE_BUS_ENTITY_TYPE");

				// A new object is made for each row, so no field carries over from the row before.
				map = new MappingSpecificationVo();

				// check if src col data contains "\n" when exporting
				if (exporting && srcColName.indexOf("\n") > -1) {
					// This branch runs only when exporting and the source column cell holds
					// several lines. srcColName must then be non-null. The source system,
					// environment, table and data type cells must also contain a newline, because
					// substring(0, -1) throws StringIndexOutOfBoundsException. Only these five
					// cells are cut to their first line. For example, "ID\nNAME" becomes "ID".
					// Length, precision, scale and the other cells are copied whole.
					map.setSrcSystemId(sysId + "");
					map.setSrcSystemName(srcSysName.substring(0, srcSysName.indexOf("\n")));
					map.setSrcEnvName(srcEnvname.substring(0, srcEnvname.indexOf("\n")));
					map.setSourceTable(srcTableName.substring(0, srcTableName.indexOf("\n")));
					map.setSourceColumn(srcColName.substring(0, srcColName.indexOf("\n")));
					map.setSrcColDataType(srcColDataType.substring(0, srcColDataType.indexOf("\n")));
					map.setSrcColPrecision(srcColPrecision);
					map.setSrcColLength(srcColLen);
					map.setSrcColScale(srcColScale);
					map.setSrcColDBDefaultValue(srcColDbDefaultValue);
					map.setSrcColDef(srcColDef);
					map.setSrcMaxValue(srcMaxValue);
					map.setSrcMinValue(srcMinValue);
					map.setSrcPercentNullValue(srcPercentNullValue);
					map.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
					map.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
					map.setSrcColIdentityFlag(srcColIdentityFlag);
					map.setSrcColNullableFlag(srcColNullableFlag);

					map.setSrcTableType(srcTableType);
					map.setSrcEntityUid(srcEntityUid);
					map.setSrcEnvBusEntityType(srcEnvBusEntityType);
					map.setSrcTableBusEntityType(srcTableBusEntityType);

					map.setTgtSystemID(tgtSysId + "");

					// The target side is split here without checking exporting again, because this
					// branch is only reached when exporting is true. The same rules apply: if the
					// target column has a newline, then the target system, environment, table and
					// data type cells need one too.
					if (tgtColName.indexOf("\n") > -1) {
						map.setTgtSystemName(tgtSystemName.substring(0, tgtSystemName.indexOf("\n")));
						map.setTgtEnvName(tgtSysEnvName.substring(0, tgtSysEnvName.indexOf("\n")));
						map.setTargetTable(tgtTabName.substring(0, tgtTabName.indexOf("\n")));
						map.setTargetColumn(tgtColName.substring(0, tgtColName.indexOf("\n")));
						map.setTgtColDataType(tgtColDataType.substring(0, tgtColDataType.indexOf("\n")));

						// The full, unsplit cells are passed on so the extra lines can become rows
						// of their own.
						List appendedColMaps = DatabaseUtil.getMappingSpecificationVo(tgtSysId, tgtSystemName,
								tgtSysEnvName, tgtTabName, tgtColName, tgtColDataType, "TARGET");
						// These target rows go into the list before this row's own entry, which is
						// only added further down. The list order is therefore extra target rows,
						// then the main row, then the extra source rows.
						maplist.addAll(appendedColMaps);
					} else{
						map.setTgtSystemName(tgtSystemName);
						map.setTgtEnvName(tgtSysEnvName);
						map.setTargetTable(tgtTabName);
						map.setTargetColumn(tgtColName);
						map.setTgtColDataType(tgtColDataType);
					}

					map.setTgtColPrecision(tgtColPrecision);
					map.setTgtColLength(tgtColLength);
					map.setTgtColScale(tgtColScale);
					map.setTgtColETLDefaultValue(tgtColETLDefValue);
					map.setTgtColDef(tgtColDef);
					map.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
					map.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);
					map.setTgtColNullableFlag(tgtColNullableFlag);

					map.setTgtTableType(tgtTableType);
					map.setTgtEntityUid(tgtEntityUid);
					map.setTgtEnvBusEntityType(tgtEnvBusEntityType);
					map.setTgtTableBusEntityType(tgtTableBusEntityType);

					map.setTrnsfLookupCondition(transLookUPCondition);
					map.setExtnBusRuleTrans(description);
					map.setMapCompleteFlag(status);

					// proj_id is read from the result row, not taken from the projId argument.
					map.setProjId(projecId + "");
					map.setCreatedBy(createdBy);
					// Both timestamps must be non-null, because toString is called on them
					// directly. The text comes out in the JDBC timestamp escape format.
					map.setCreatedDate(createdDate.toString());
					map.setLastModifiedBY(lastModifiedBy);
					map.setLastModifiedDateTime(lastModifiedDate.toString());
					map.setMapSequenceId(mapseqId + "");
					map.setMapId(mappingId + "");
					map.setUserDefin1(userDefination1);
					map.setUserDefin2(userDefination2);
					map.setUserDefin3(userDefination3);
					map.setUserDefin4(userDefination4);

					map.setUserDefin5(userDefination5);
					map.setUserDefin6(userDefination6);
					map.setUserDefin7(userDefination7);
					map.setUserDefin8(userDefination8);
					map.setUserDefin9(userDefination9);
					map.setUserDefin10(userDefination10);
					map.setUserDefin11(rs.getString("user_definition11"));
					map.setUserDefin12(rs.getString("user_definition12"));
					map.setUserDefin13(rs.getString("user_definition13"));
					map.setUserDefin14(rs.getString("user_definition14"));
					map.setUserDefin15(rs.getString("user_definition15"));
					map.setUserDefin16(rs.getString("user_definition16"));
					map.setUserDefin17(rs.getString("user_definition17"));
					map.setUserDefin18(rs.getString("user_definition18"));
					map.setUserDefin19(rs.getString("user_definition19"));
					map.setUserDefin20(rs.getString("user_definition20"));
					map.setUserDefin21(rs.getString("user_definition21"));
					map.setUserDefin22(rs.getString("user_definition22"));
					map.setUserDefin23(rs.getString("user_definition23"));
					map.setUserDefin24(rs.getString("user_definition24"));
					map.setUserDefin25(rs.getString("user_definition25"));
					map.setUserDefin26(rs.getString("user_definition26"));
					map.setUserDefin27(rs.getString("user_definition27"));
					map.setUserDefin28(rs.getString("user_definition28"));
					map.setUserDefin29(rs.getString("user_definition29"));
					map.setUserDefin30(rs.getString("user_definition30"));
					map.setUserDefin31(rs.getString("user_definition31"));
					map.setUserDefin32(rs.getString("user_definition32"));
					map.setUserDefin33(rs.getString("user_definition33"));
					map.setUserDefin34(rs.getString("user_definition34"));
					map.setUserDefin35(rs.getString("user_definition35"));
					map.setUserDefin36(rs.getString("user_definition36"));
					map.setUserDefin37(rs.getString("user_definition37"));
					map.setUserDefin38(rs.getString("user_definition38"));
					map.setUserDefin39(rs.getString("user_definition39"));
					map.setUserDefin40(rs.getString("user_definition40"));
					map.setUserDefin41(rs.getString("user_definition41"));
					map.setUserDefin42(rs.getString("user_definition42"));
					map.setUserDefin43(rs.getString("user_definition43"));
					map.setUserDefin44(rs.getString("user_definition44"));
					map.setUserDefin45(rs.getString("user_definition45"));
					map.setUserDefin46(rs.getString("user_definition46"));
					map.setUserDefin47(rs.getString("user_definition47"));
					map.setUserDefin48(rs.getString("user_definition48"));
					map.setUserDefin49(rs.getString("user_definition49"));
					map.setUserDefin50(rs.getString("user_definition50"));

					map.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
					map.setRdmReferenceTable(rs.getString("REFERENCE_TABLE"));
					map.setMapSpecRowComments(mapSpecRowComments);
					map.setSrcSdiFlag(srcsdiflag);
					map.setSrcSdiDesc(srcsdidesc);
					map.setTgtSdiFlag(tgtsdiflag);
					map.setTgtSdiDesc(tgtsdidesc);
					map.setLookUp(lookUpOn);
					map.setTgtLogColName(tgtLogColName);
					map.setSrcLogColName(srcLogColName);
					map.setTgtColComments(tgtColComments);
					map.setSrcColComments(srcColComments);
					map.setRowOrder(rowOrder);

					map.setCsmMapping(csmMapping);
					map.setSourceXPath(srcXPath);
					map.setTargetXPath(tgtXPath);
					map.setLookUpColumn(lookUpColumn);

					map.setBaseSrcSysName(baseSrcSysName);
					map.setBaseSrcEnvName(baseSrcEnvName);
					map.setBasetgtSysName(basetgtSysName);
					map.setBaseTgtEnvName(basetgtEnvName);

					map.setSrcTableClass(srcTableClass);
					map.setSrcColumnClass(srcColumnClass);
					map.setSrcBusKeyFlag(srcBusKeyFlag);
					map.setTgtTableClass(tgtTableClass);
					map.setTgtColumnClass(tgtColumnClass);
					map.setTgtBusKeyFlag(tgtBusKeyFlag);

					map.setTgtTableAlias(tgtTableAlias);
					map.setTgtColumnAlias(tgtColumnAlias);
					map.setSrcTableAlias(srcTableAlias);
					map.setSrcColumnAlias(srcColumnAlias);

					// The main row goes into the list before its extra source rows. It is still
					// the same object, so the business rule set below shows up in the list.
					maplist.add(map);

					// rows for the further source columns held in the multi-line cells
					List appendedColMaps = DatabaseUtil.getMappingSpecificationVo(sysId, srcSysName, srcEnvname,
							srcTableName, srcColName, srcColDataType, "SOURCE");

					// The extra rows are added as they come back, with no check for duplicates or
					// an empty result. An empty list leaves the business rule unchanged.
					maplist.addAll(appendedColMaps);
					// The size sets how many placeholders are replaced, so a rule that names more
					// placeholders than there are extra rows keeps the rest as literal text.
					int size = appendedColMaps.size();

					// replace %2, %3, ... in the business rule with the appended source column names
					for (int i = 0; i < size; i++) {
						// Numbering starts at 2, so extra row i fills placeholder "%" + (i + 2).
						// With two extra rows, %2 and %3 take their source column names in list
						// order. quoteReplacement makes "$" and "\" in a column name literal, not
						// group references. businessRule must be non-null whenever at least one
						// extra row exists.
						businessRule = businessRule.replaceAll("%" + (i + 2), Matcher.quoteReplacement(
								((MappingSpecificationVo) appendedColMaps.get(i)).getSourceColumn()));
					}
					// The rule is set only after all substitutions, because the loop replaces the
					// local string, not the object's field.
					map.setBusinessRule(businessRule);

				} else {
					// Non-export rows, and export rows whose source column has no newline, keep
					// every source cell whole, including any newlines.
					map.setSrcSystemId(sysId + "");
					map.setSrcSystemName(srcSysName);
					map.setSrcEnvName(srcEnvname);
					map.setSourceTable(srcTableName);
					map.setSourceColumn(srcColName);

					map.setSrcColLength(srcColLen);
					map.setSrcColScale(srcColScale);
					map.setSrcColDataType(srcColDataType);
					map.setSrcColPrecision(srcColPrecision);
					map.setSrcColDBDefaultValue(srcColDbDefaultValue);
					map.setSrcColDef(srcColDef);
					map.setSrcMaxValue(srcMaxValue);
					map.setSrcMinValue(srcMinValue);
					map.setSrcPercentNullValue(srcPercentNullValue);
					map.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
					map.setSrcColIdentityFlag(srcColIdentityFlag);
					map.setSrcColNullableFlag(srcColNullableFlag);
					map.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);

					map.setTgtSystemID(tgtSysId + "");

					// Export mode can still split the target side when the source side is
					// single-line. The same rule holds: each of the five target cells needs a
					// newline if the target column has one.
					if (exporting && tgtColName.indexOf("\n") > -1) {
						map.setTgtSystemName(tgtSystemName.substring(0, tgtSystemName.indexOf("\n")));
						map.setTgtEnvName(tgtSysEnvName.substring(0, tgtSysEnvName.indexOf("\n")));
						map.setTargetTable(tgtTabName.substring(0, tgtTabName.indexOf("\n")));
						map.setTargetColumn(tgtColName.substring(0, tgtColName.indexOf("\n")));
						map.setTgtColDataType(tgtColDataType.substring(0, tgtColDataType.indexOf("\n")));

						// rows for the further target columns held in the multi-line cells
						List appendedColMaps = DatabaseUtil.getMappingSpecificationVo(tgtSysId, tgtSystemName,
								tgtSysEnvName, tgtTabName, tgtColName, tgtColDataType, "TARGET");

						// As in the source branch, these extra target rows are placed before the
						// main row in the list.
						maplist.addAll(appendedColMaps);

					} else{
						map.setTgtSystemName(tgtSystemName);
						map.setTgtEnvName(tgtSysEnvName);
						map.setTargetTable(tgtTabName);
						map.setTargetColumn(tgtColName);
						map.setTgtColDataType(tgtColDataType);
					}

					map.setSrcTableType(srcTableType);
					map.setTgtTableType(tgtTableType);
					map.setSrcEntityUid(srcEntityUid);
					map.setTgtEntityUid(tgtEntityUid);
					map.setSrcEnvBusEntityType(srcEnvBusEntityType);
					map.setTgtEnvBusEntityType(tgtEnvBusEntityType);
					map.setSrcTableBusEntityType(srcTableBusEntityType);
					map.setTgtTableBusEntityType(tgtTableBusEntityType);

					map.setTgtColPrecision(tgtColPrecision);
					map.setTgtColLength(tgtColLength);
					map.setTgtColScale(tgtColScale);
					map.setTgtColETLDefaultValue(tgtColETLDefValue);
					map.setTgtColDef(tgtColDef);

					map.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
					map.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);
					map.setTgtColNullableFlag(tgtColNullableFlag);

					map.setTrnsfLookupCondition(transLookUPCondition);
					// Placeholders such as %2 are left as they are here, because substitution
					// happens only for multi-line source columns in export mode.
					map.setBusinessRule(businessRule);
					map.setExtnBusRuleTrans(description);
					map.setMapCompleteFlag(status);

					map.setProjId(projecId + "");
					map.setCreatedBy(createdBy);
					// As in the export branch, both timestamps must be non-null.
					map.setCreatedDate(createdDate.toString());
					map.setLastModifiedBY(lastModifiedBy);
					map.setLastModifiedDateTime(lastModifiedDate.toString());
					map.setMapSequenceId(mapseqId + "");
					map.setMapId(mappingId + "");

					map.setUserDefin1(userDefination1);
					map.setUserDefin2(userDefination2);
					map.setUserDefin3(userDefination3);
					map.setUserDefin4(userDefination4);

					map.setUserDefin5(userDefination5);
					map.setUserDefin6(userDefination6);
					map.setUserDefin7(userDefination7);
					map.setUserDefin8(userDefination8);
					map.setUserDefin9(userDefination9);
					map.setUserDefin10(userDefination10);
					
					map.setUserDefin11(rs.getString("user_definition11"));
					map.setUserDefin12(rs.getString("user_definition12"));
					map.setUserDefin13(rs.getString("user_definition13"));
					map.setUserDefin14(rs.getString("user_definition14"));
					map.setUserDefin15(rs.getString("user_definition15"));
					map.setUserDefin16(rs.getString("user_definition16"));
					map.setUserDefin17(rs.getString("user_definition17"));
					map.setUserDefin18(rs.getString("user_definition18"));
					map.setUserDefin19(rs.getString("user_definition19"));
					map.setUserDefin20(rs.getString("user_definition20"));
					map.setUserDefin21(rs.getString("user_definition21"));
					map.setUserDefin22(rs.getString("user_definition22"));
					map.setUserDefin23(rs.getString("user_definition23"));
					map.setUserDefin24(rs.getString("user_definition24"));
					map.setUserDefin25(rs.getString("user_definition25"));
					map.setUserDefin26(rs.getString("user_definition26"));
					map.setUserDefin27(rs.getString("user_definition27"));
					map.setUserDefin28(rs.getString("user_definition28"));
					map.setUserDefin29(rs.getString("user_definition29"));
					map.setUserDefin30(rs.getString("user_definition30"));
					map.setUserDefin31(rs.getString("user_definition31"));
					map.setUserDefin32(rs.getString("user_definition32"));
					map.setUserDefin33(rs.getString("user_definition33"));
					map.setUserDefin34(rs.getString("user_definition34"));
					map.setUserDefin35(rs.getString("user_definition35"));
					map.setUserDefin36(rs.getString("user_definition36"));
					map.setUserDefin37(rs.getString("user_definition37"));
					map.setUserDefin38(rs.getString("user_definition38"));
					map.setUserDefin39(rs.getString("user_definition39"));
					map.setUserDefin40(rs.getString("user_definition40"));
					map.setUserDefin41(rs.getString("user_definition41"));
					map.setUserDefin42(rs.getString("user_definition42"));
					map.setUserDefin43(rs.getString("user_definition43"));
					map.setUserDefin44(rs.getString("user_definition44"));
					map.setUserDefin45(rs.getString("user_definition45"));
					map.setUserDefin46(rs.getString("user_definition46"));
					map.setUserDefin47(rs.getString("user_definition47"));
					map.setUserDefin48(rs.getString("user_definition48"));
					map.setUserDefin49(rs.getString("user_definition49"));
					map.setUserDefin50(rs.getString("user_definition50"));
					
					map.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
					map.setRdmReferenceTable(rs.getString("REFERENCE_TABLE"));
					map.setMapSpecRowComments(mapSpecRowComments);
					map.setSrcSdiFlag(srcsdiflag);
					map.setSrcSdiDesc(srcsdidesc);
					map.setTgtSdiFlag(tgtsdiflag);
					map.setTgtSdiDesc(tgtsdidesc);
					map.setLookUp(lookUpOn);
					map.setTgtLogColName(tgtLogColName);
					map.setSrcLogColName(srcLogColName);
					map.setTgtColComments(tgtColComments);
					map.setSrcColComments(srcColComments);
					map.setRowOrder(rowOrder);

					map.setCsmMapping(csmMapping);
					map.setSourceXPath(srcXPath);
					map.setTargetXPath(tgtXPath);
					map.setLookUpColumn(lookUpColumn);

					map.setBaseSrcSysName(baseSrcSysName);
					map.setBaseSrcEnvName(baseSrcEnvName);
					map.setBasetgtSysName(basetgtSysName);
					map.setBaseTgtEnvName(basetgtEnvName);

					map.setSrcTableClass(srcTableClass);
					map.setSrcColumnClass(srcColumnClass);
					map.setSrcBusKeyFlag(srcBusKeyFlag);
					map.setTgtTableClass(tgtTableClass);
					map.setTgtColumnClass(tgtColumnClass);
					map.setTgtBusKeyFlag(tgtBusKeyFlag);

					map.setTgtTableAlias(tgtTableAlias);
					map.setTgtColumnAlias(tgtColumnAlias);
					map.setSrcTableAlias(srcTableAlias);
					map.setSrcColumnAlias(srcColumnAlias);

					map.setTgtBusKeyFlag(tgtBusKeyFlag);

					maplist.add(map);
				}
			}

		} catch (SQLException sqlException) {
			// The logged text goes through ApplicationUtil.escapeJava, and the SQLException is
			// attached as the cause.
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method : getMapByProjIdMapId with projId:" + projId + ",mapId:"
							+ mapId),
					sqlException);
			// The DaoException carries only the message text, not the SQLException object, so the
			// stack trace of the cause is available only in the log.
			throw new DaoException("Exception occured in method : getMapByProjIdMapId with projId:" + projId
					+ ",mapId:" + mapId + "   " + sqlException.getMessage());
		} finally {
			// The result set, statement and connection are handed back on every exit, including a
			// thrown DaoException or NumberFormatException.
			ADSConnectionPool.release(rs, pstm, con);
		}
		// The list is untyped. Every entry added by this method is a MappingSpecificationVo, and
		// entries taken from DatabaseUtil are cast to that type when their source column is read.
		return maplist;
	}

}
