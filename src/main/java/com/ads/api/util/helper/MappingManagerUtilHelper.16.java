package com.ads.api.util.helper;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads mapping specification rows from the database and collects the sequence ids that come out
 * of comparing two maps.
 */
public class MappingManagerUtilHelper {

	private MappingManagerUtil _mappingManagerUtil;
	private static final Logger  logger = 
		      LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	
	/**
	 * Loads one MappingSpecificationRow for each result row of the query for the given mapping
	 * sequence ids. The returned list is never null and is empty when nothing matches.
	 */
	public List<MappingSpecificationRow> getMappingSpecificationsHelper(
			List<Integer> seqIds, int projId) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<MappingSpecificationRow> specificationList = new ArrayList<MappingSpecificationRow>();
		MappingSpecificationRow specificationRow = null;
		AuditHistory auditHistory = null;
	
		try {
		
			// Resolved before a pooled connection is taken, so an exception here leaves no
			// connection to release.
			String assignedETLTool = getProjectAssignedETLTool(projId);
		
			con = ADSConnectionPool.getConnection();
		
			// The ETL tool name is written into the SQL text before the statement is prepared, so
			// it is not a bound parameter. If getProjectAssignedETLTool returns null,
			// String.replace throws NullPointerException.
			String queryString = QueryReader
					.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmapspecbymapseqid")
					.replace("PROJECT_PSEUDOCODE", assignedETLTool);
			
			// seqIds.toString() gives text such as "[4, 7, 9]", and stripping the brackets leaves
			// "4, 7, 9", which is pasted into the query text in place of %MAPSEQID%. An empty list
			// inserts an empty string. A null list throws NullPointerException, which the
			// SQLException handler does not catch.
			queryString = queryString.replace("%MAPSEQID%",
					seqIds.toString().replaceAll("\\[", "").replaceAll("\\]", "")
					);
			
			pstm = con.prepareStatement(queryString);
			// Asks the driver to fetch up to 1000 rows per round trip, which bounds memory per
			// fetch when many sequence ids are requested.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
			
				// A new row and a new audit object are created on every iteration, so no two list
				// entries share state.
				specificationRow = new MappingSpecificationRow();
				auditHistory = new AuditHistory();
				rs.getInt("proj_id");
				int mappingId = rs.getInt("map_id");
				int mapseqId = rs.getInt("map_seq_id");
				// Only the extended business rule and the lookup condition go through newline
				// replacement. Every other text column is kept exactly as stored.
				String description = CommonDao
						.replaceNewLineCharacter(rs
								.getString("extended_bus_rule"));
				int sysId = rs.getInt("src_system_id");
				String srcSysName = rs.getString("src_system_name");
				String srcEnvname = rs
						.getString("src_system_environment_name");
				String srcTableName = rs.getString("src_table_name");
				String srcColName = rs.getString("src_column_name");
				String srcColDataType = rs.getString("src_col_datatype");
				String srcColLen = rs.getString("src_col_length");
				String srcColPrecision = rs.getString("src_col_precision");
				String srcColScale = rs.getString("src_col_scale");
				String srcColDbDefaultValue = rs
						.getString("src_col_db_default_value");
				String srcColDef = rs.getString("src_col_def");
				String srcColIdentityFlag = rs
						.getString("src_col_identity_flag");
				String srcColNullableFlag = rs
						.getString("src_col_nullable_flag");
				String srcPercentNullValue = rs
						.getString("src_percent_null_value");
				String srcNaturalKeyFlag = rs
						.getString("src_natural_key_flag");
				String srcPrimaryKeyFlag = rs
						.getString("src_primary_key_flag");
				String srcMinValue = rs.getString("src_min_value");
				String srcMaxValue = rs.getString("src_max_value");
				// getInt returns 0 for a SQL NULL, so a missing system id shows up as 0, not null.
				// The same applies to the map and sequence ids.
				int tgtSysId = rs.getInt("tgt_system_id");
				String tgtSystemName = rs.getString("tgt_system_name");
				String tgtSysEnvName = rs
						.getString("tgt_system_environment_name");
				String tgtTabName = rs.getString("tgt_table_name");
				String tgtColName = rs.getString("tgt_column_name");
				String tgtColDataType = rs.getString("tgt_col_datatype");
				String tgtColLength = rs.getString("tgt_col_length");
				String tgtColPrecision = rs.getString("tgt_col_precision");
				String tgtColScale = rs.getString("tgt_col_scale");
				String tgtColETLDefValue = rs
						.getString("tgt_col_etl_default_value");
				String tgtColDef = rs.getString("tgt_col_def");
				String tgtNaturalKeyFlag = rs
						.getString("tgt_natural_key_flag");
				String tgtPrimaryKeyFlag = rs
						.getString("tgt_primary_key_flag");
				String transLookUPCondition = CommonDao
						.replaceNewLineCharacter(rs
								.getString("trnsf_lookup_condition"));
				String businessRule = rs.getString("business_rule");
				String status = rs.getString("col_map_complete_flag");
				String lastModifiedBy = rs.getString("last_modified_by");
				Timestamp lastModifiedDate = rs
						.getTimestamp("last_modified_date_time");
				String createdBy = rs.getString("created_by");
				Timestamp createdDate = rs.getTimestamp("created_datetime");
				String userDefination1 = rs.getString("user_defination1");
				String userDefination2 = rs.getString("user_defination2");
				String userDefination3 = rs.getString("user_defination3");
				String userDefination4 = rs.getString("user_defination4");
				String mapSpecRowComments = rs
						.getString("map_specrowcomments");
				String tgtColNullableFlag = rs
						.getString("tgt_col_nullable_flag");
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
				String tgtColComments = rs
						.getString("tgt_column_comments");
				String srcColComments = rs
						.getString("src_column_comments");
				// getFloat returns 0.0 for a SQL NULL, so rows with no order sort as 0.0.
				// Float.toString and Float.parseFloat round-trip exactly, so 2.5 becomes "2.5" and
				// then 2.5 again.
				String rowOrder = String.valueOf(rs.getFloat("row_order"));
				String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");
				String srcXPath = rs.getString("SRC_XPATH");
				String tgtXPath = rs.getString("TGT_XPATH");
				String lookUpColumn = rs.getString("lookup_column");
				String baseSrcSysName = rs.getString("BASE_SRC_SYSTEM_NAME");
				String baseSrcEnvName = rs
						.getString("BASE_SRC_SYS_ENVIRONMENT_NAME");
				String basetgtSysName = rs.getString("BASE_TGT_SYSTEM_NAME");
				String basetgtEnvName = rs
						.getString("BASE_TGT_SYS_ENVIRONMENT_NAME");
				String tgtTableClass = rs.getString("TGT_TABLE_CLASS");
				String tgtTableColumnClass = rs
						.getString("TGT_COLUMN_CLASS");
				String tgtBusKeyFlag = rs
						.getString("TGT_BUSINESS_KEY_FLAG");
				String tgtTableAlias = rs.getString("TGT_TABLE_ALIAS");
				String tgtColumnAlias = rs.getString("TGT_COLUMN_ALIAS");
				String srcTableClass = rs.getString("SRC_TABLE_CLASS");
				String srcTableColumnClass = rs
						.getString("SRC_COLUMN_CLASS");
				String srcBusKeyFlag = rs
						.getString("SRC_BUSINESS_KEY_FLAG");
				String srcTableAlias = rs.getString("SRC_TABLE_ALIAS");
				String srcColumnAlias = rs.getString("SRC_COLUMN_ALIAS");
				String specificationArtifacts = rs
						.getString("SPEC_ARTIFACTS_REFERENCE");
				String referenceTable = rs.getString("REFERENCE_TABLE");
				// A NULL pseudocode becomes an empty string, so callers never see null for this
				// field. The column label is spelled PSUEDO_CODE in the query.
				String pseudoCode = (rs.getString("PSUEDO_CODE") == null) ? ""
						: rs.getString("PSUEDO_CODE");

				String sourceTableType = rs.getString("SRC_TABLE_TYPE");
				String targetTableType = rs.getString("TGT_TABLE_TYPE");
				String sourceEntityUid = rs.getString("SRC_ENTITY_UID");
				String targetEntityUid = rs.getString("TGT_ENTITY_UID");
			
				String srcEnvBusEntityType = rs
						.getString("SRC_ENV_BUS_ENTITY_TYPE");
				String tgtEnvBusEntityType = rs
						.getString("TGT_ENV_BUS_ENTITY_TYPE");
				String srcTableBusEntityType = rs
						.getString("SRC_TABLE_BUS_ENTITY_TYPE");
				String tgtTableBusEntityType = rs
						.getString("TGT_TABLE_BUS_ENTITY_TYPE");

				
				// Actually assigning the extracted value
				specificationRow.setSourceSystemId(sysId);
				specificationRow.setSourceSystemName(srcSysName);
				specificationRow
						.setSourceSystemEnvironmentName(srcEnvname);
				specificationRow.setSourceTableName(srcTableName);
				specificationRow.setSourceColumnName(srcColName);
				specificationRow.setSourceColumnLength(srcColLen);
				specificationRow.setSourceColumnScale(srcColScale);
				specificationRow.setSourceColumnDatatype(srcColDataType);
				specificationRow.setSourceColumnPrecision(srcColPrecision);
				specificationRow
						.setSourceColumnDBDefaultValue(srcColDbDefaultValue);
				specificationRow.setSourceColumnDefinition(srcColDef);
				specificationRow.setSourceMaximumValue(srcMaxValue);
				specificationRow.setSourceMinimumValue(srcMinValue);
				specificationRow
						.setSourcePercentNullValue(srcPercentNullValue);
				specificationRow.setSourceNaturalKeyFlag(ApplicationUtil
						.parseBoolean(srcNaturalKeyFlag));
				specificationRow.setSourcePrimaryKeyFlag(ApplicationUtil
						.parseBoolean(srcPrimaryKeyFlag));
				specificationRow
						.setSourceColumnIdentityFlag(ApplicationUtil
								.parseBoolean(srcColIdentityFlag));
				specificationRow
						.setSourceColumnNullableFlag(ApplicationUtil
								.parseBoolean(srcColNullableFlag));

				specificationRow.setTargetSystemId(tgtSysId);
				specificationRow.setTargetSystemName(tgtSystemName);
				specificationRow
						.setTargetSystemEnvironmentName(tgtSysEnvName);
				specificationRow.setTargetTableName(tgtTabName);
				specificationRow.setTargetColumnName(tgtColName);
				specificationRow
						.setTargetColumnDatatype(tgtColDataType);
				specificationRow
						.setTargetColumnPrecision(tgtColPrecision);
				specificationRow.setTargetColumnLength(tgtColLength);
				specificationRow.setTargetColumnScale(tgtColScale);
				specificationRow
						.setTargetColumnETLDefaultValue(tgtColETLDefValue);
				specificationRow.setTargetColumnDefinition(tgtColDef);
				specificationRow.setTargetPrimaryKeyFlag(ApplicationUtil
						.parseBoolean(tgtPrimaryKeyFlag));
				specificationRow.setTargetNaturalKeyFlag(ApplicationUtil
						.parseBoolean(tgtNaturalKeyFlag));
				specificationRow
						.setTargetColumnNullableFlag(ApplicationUtil
								.parseBoolean(tgtColNullableFlag));

				specificationRow
						.setTransformationLookupCondition(transLookUPCondition);
				specificationRow.setBusinessRule(businessRule);
				specificationRow.setPseudocode(pseudoCode);
				specificationRow.setExtendedBusinessRule(description);
				specificationRow.setColumnMappingCompleteFlag(ApplicationUtil
						.parseBoolean(status));

				// Audit fields are kept in their own AuditHistory object attached to the row, not
				// set on the row directly.
				auditHistory.setCreatedBy(createdBy);
				auditHistory.setCreatedDate(createdDate);
				auditHistory.setLastModifiedBy(lastModifiedBy);
				auditHistory.setLastModifiedDate(lastModifiedDate);

				specificationRow.setAuditHistory(auditHistory);
				specificationRow.setMappingSequenceId(mapseqId);
				specificationRow.setMappingId(mappingId);

				specificationRow.setUserDefined1(userDefination1);
				specificationRow.setUserDefined2(userDefination2);
				specificationRow.setUserDefined3(userDefination3);
				specificationRow.setUserDefined4(userDefination4);
				specificationRow.setUserDefined5(userDefination5);
				specificationRow.setUserDefined6(userDefination6);
				specificationRow.setUserDefined7(userDefination7);
				specificationRow.setUserDefined8(userDefination8);
				specificationRow.setUserDefined9(userDefination9);
				specificationRow.setUserDefined10(userDefination10);

				specificationRow
						.setMappingSpecificationRowComments(mapSpecRowComments);
				specificationRow.setSourceSDIFlag(ApplicationUtil
						.parseBoolean(srcsdiflag));
				specificationRow.setSourceSDIDescription(srcsdidesc);
				specificationRow.setTargetSDIFlag(ApplicationUtil
						.parseBoolean(tgtsdiflag));
				specificationRow.setTargetSDIDescription(tgtsdidesc);
				specificationRow.setLookupOn(lookUpOn);
				specificationRow
						.setTargetLogicalColumnName(tgtLogColName);
				specificationRow
						.setSourceLogicalColumnName(srcLogColName);
				specificationRow.setTargetColumnComments(tgtColComments);
				specificationRow.setSourceColumnComments(srcColComments);
				specificationRow.setRowOrder(Float.parseFloat(rowOrder));
				specificationRow.setCSMMappingReference(csmMapping);
				specificationRow.setSourceXPath(srcXPath);
				specificationRow.setTargetXPath(tgtXPath);
				specificationRow.setLookupColumn(lookUpColumn);
				specificationRow.setBaseSourceSystemName(baseSrcSysName);
				specificationRow
						.setBaseSourceSystemEnvironmentName(baseSrcEnvName);
				specificationRow.setBaseTargetSystemName(basetgtSysName);
				specificationRow
						.setBaseTargetSystemEnvironmentName(basetgtEnvName);
				specificationRow.setTargetTableClass(tgtTableClass);
				specificationRow.setTargetColumnClass(tgtTableColumnClass);
				specificationRow
						.setTargetBusinessKeyFlag(ApplicationUtil
								.parseBoolean(tgtBusKeyFlag));
				specificationRow.setTargetTableAlias(tgtTableAlias);
				specificationRow.setTargetColumnAlias(tgtColumnAlias);
				specificationRow.setSourceTableClass(srcTableClass);
				specificationRow
						.setSourceColumnClass(srcTableColumnClass);
				specificationRow
						.setSourceBusinessKeyFlag(ApplicationUtil
								.parseBoolean(srcBusKeyFlag));
				specificationRow.setSourceTableAlias(srcTableAlias);
				specificationRow.setSourceColumnAlias(srcColumnAlias);

				// Columns 11 to 50 are named user_definitionN, while 1 to 10 above are read from
				// user_definationN. Each name must match the column label the query returns, or
				// getString throws SQLException.
				specificationRow.setUserDefined11(rs
						.getString("user_definition11"));
				specificationRow.setUserDefined12(rs
						.getString("user_definition12"));
				specificationRow.setUserDefined13(rs
						.getString("user_definition13"));
				specificationRow.setUserDefined14(rs
						.getString("user_definition14"));
				specificationRow.setUserDefined15(rs
						.getString("user_definition15"));
				specificationRow.setUserDefined16(rs
						.getString("user_definition16"));
				specificationRow.setUserDefined17(rs
						.getString("user_definition17"));
				specificationRow.setUserDefined18(rs
						.getString("user_definition18"));
				specificationRow.setUserDefined19(rs
						.getString("user_definition19"));
				specificationRow.setUserDefined20(rs
						.getString("user_definition20"));
				specificationRow.setUserDefined21(rs
						.getString("user_definition21"));
				specificationRow.setUserDefined22(rs
						.getString("user_definition22"));
				specificationRow.setUserDefined23(rs
						.getString("user_definition23"));
				specificationRow.setUserDefined24(rs
						.getString("user_definition24"));
				specificationRow.setUserDefined25(rs
						.getString("user_definition25"));
				specificationRow.setUserDefined26(rs
						.getString("user_definition26"));
				specificationRow.setUserDefined27(rs
						.getString("user_definition27"));
				specificationRow.setUserDefined28(rs
						.getString("user_definition28"));
				specificationRow.setUserDefined29(rs
						.getString("user_definition29"));
				specificationRow.setUserDefined30(rs
						.getString("user_definition30"));
				specificationRow.setUserDefined31(rs
						.getString("user_definition31"));
				specificationRow.setUserDefined32(rs
						.getString("user_definition32"));
				specificationRow.setUserDefined33(rs
						.getString("user_definition33"));
				specificationRow.setUserDefined34(rs
						.getString("user_definition34"));
				specificationRow.setUserDefined35(rs
						.getString("user_definition35"));
				specificationRow.setUserDefined36(rs
						.getString("user_definition36"));
				specificationRow.setUserDefined37(rs
						.getString("user_definition37"));
				specificationRow.setUserDefined38(rs
						.getString("user_definition38"));
				specificationRow.setUserDefined39(rs
						.getString("user_definition39"));
				specificationRow.setUserDefined40(rs
						.getString("user_definition40"));
				specificationRow.setUserDefined41(rs
						.getString("user_definition41"));
				specificationRow.setUserDefined42(rs
						.getString("user_definition42"));
				specificationRow.setUserDefined43(rs
						.getString("user_definition43"));
				specificationRow.setUserDefined44(rs
						.getString("user_definition44"));
				specificationRow.setUserDefined45(rs
						.getString("user_definition45"));
				specificationRow.setUserDefined46(rs
						.getString("user_definition46"));
				specificationRow.setUserDefined47(rs
						.getString("user_definition47"));
				specificationRow.setUserDefined48(rs
						.getString("user_definition48"));
				specificationRow.setUserDefined49(rs
						.getString("user_definition49"));
				specificationRow.setUserDefined50(rs
						.getString("user_definition50"));
				// Artifacts and the reference table also default to empty strings when NULL. The
				// other text fields keep null as read.
				specificationRow
						.setSpecificationArtifacts(
								(specificationArtifacts == null) ? ""
										: specificationArtifacts);
				specificationRow
						.setRdmReferenceTable((referenceTable == null) ? ""
								: referenceTable);

				specificationRow.setSourceTableType(sourceTableType);
				specificationRow.setTargetTableType(targetTableType);
				specificationRow.setSourceEntityUID(sourceEntityUid);
				specificationRow.setTargetEntityUID(targetEntityUid);
			
				specificationRow
						.setSourceEnvBusinessEntityType(srcEnvBusEntityType);
				specificationRow
						.setTargetEnvBusinessEntityType(tgtEnvBusEntityType);
				specificationRow
						.setSourceTableBusinessEntityType(srcTableBusEntityType);
				specificationRow
						.setTargetTableBusinessEntityType(tgtTableBusEntityType);

				specificationList.add(specificationRow);
			
			}
		
		} catch (SQLException sqlException) {
			logger.error(
					"Exception occured in method : getMappingSpecifications with "
							+ " seqIdsList : " + seqIds, sqlException);
			// On a database error the rows built before the failure are returned, so a caller gets
			// a partial list and cannot tell it from a complete one. The finally block still
			// releases the resources before the method returns.
			return specificationList;
		} finally {
			// Runs on both the normal and the error path. rs and pstm are still null if the
			// failure happened before they were created, for example while getting the connection.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationList;
	}
	

	/**
	 * Compares two maps through MappingHelper, passing the ids as strings, and flattens every list
	 * in the comparison result into one list of sequence ids. The order follows the result map's
	 * iteration order, and an id that appears in several lists is added once per appearance.
	 */
	public List<Integer> getMergeSequenceIds(int srcMapId, int tgtMapId) {

		List<MappingSpecificationVo> mapSpecVoList;
		List<Integer> mapSeqList = new ArrayList<Integer>();

		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

		Map<String, List<MappingSpecificationVo>> compareresult = mappingHelper
				.compareMaps(srcMapId + "", tgtMapId + "");

		for (Iterator<List<MappingSpecificationVo>> iterator = compareresult
				.values().iterator(); iterator.hasNext();) {

			mapSpecVoList = iterator.next();

			for (MappingSpecificationVo mapSpecVo : mapSpecVoList) {

				// parseInt throws NumberFormatException when a sequence id is null or not a
				// decimal integer, and that aborts the whole call.
				mapSeqList.add(Integer.valueOf(Integer.parseInt(mapSpecVo.getMapSequenceId())));
			}
		}

		return mapSeqList;

	}
}
