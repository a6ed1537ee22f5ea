package com.ads.api.util.helper;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	/**
	 * Copies the current row of the result set into the given row object and returns that same
	 * object, so a caller can fill an existing instance. The cursor is never moved here: the
	 * caller must already have called next() and must select every column label read below, or a
	 * SQLException is thrown. For SQL NULL, the getInt columns become 0 and the getString and
	 * getTimestamp columns become null.
	 */
	public MappingSpecificationRow loadMappingSpecification(ResultSet resultSet,MappingSpecificationRow mappingSpecificationRow) throws SQLException{
		mappingSpecificationRow.setMappingId(resultSet.getInt("MAP_ID"));	
		mappingSpecificationRow.setBaseSourceSystemEnvironmentName(resultSet.getString("BASE_SRC_SYS_ENVIRONMENT_NAME"));
		mappingSpecificationRow.setBaseSourceSystemName(resultSet.getString("BASE_SRC_SYSTEM_NAME"));
		mappingSpecificationRow.setBaseTargetSystemEnvironmentName(resultSet.getString("BASE_TGT_SYS_ENVIRONMENT_NAME"));
		mappingSpecificationRow.setBaseTargetSystemName(resultSet.getString("BASE_TGT_SYSTEM_NAME"));
		mappingSpecificationRow.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
		// Only pseudocode is turned into an empty string when it is NULL. Every other text column
		// keeps null, so callers must still null-check those.
		mappingSpecificationRow.setPseudocode(resultSet.getString("PSUEDO_CODE")==null?"":resultSet.getString("PSUEDO_CODE"));
		mappingSpecificationRow.setCSMMappingReference(resultSet.getString("CSM_MAPPING_REFERENCE"));
		// Flag columns are read as text and converted by ApplicationUtil.parseBoolean, so the
		// stored flag format must be one that helper accepts.
		mappingSpecificationRow.setColumnMappingCompleteFlag(ApplicationUtil.parseBoolean(resultSet.getString("COL_MAP_COMPLETE_FLAG")));
		mappingSpecificationRow.setExtendedBusinessRule(resultSet.getString("EXTENDED_BUS_RULE"));
		mappingSpecificationRow.setLookupColumn(resultSet.getString("LOOKUP_COLUMN"));
		mappingSpecificationRow.setLookupOn(resultSet.getString("LOOKUP_ON"));
		mappingSpecificationRow.setMappingSequenceId(resultSet.getInt("MAP_SEQ_ID"));
		mappingSpecificationRow.setMappingSpecificationRowComments(resultSet.getString("MAP_SPECROWCOMMENTS"));
		mappingSpecificationRow.setRowOrder(resultSet.getInt("ROW_ORDER"));
		mappingSpecificationRow.setSourceBusinessKeyFlag(ApplicationUtil.parseBoolean((resultSet.getString("SRC_BUSINESS_KEY_FLAG"))));
		mappingSpecificationRow.setSourceColumnAlias(resultSet.getString("SRC_COLUMN_ALIAS"));
		mappingSpecificationRow.setSourceColumnClass(resultSet.getString("SRC_COLUMN_CLASS"));
		mappingSpecificationRow.setSourceColumnDBDefaultValue(resultSet.getString("SRC_COL_DB_DEFAULT_VALUE"));
		mappingSpecificationRow.setSourceColumnDatatype(resultSet.getString("SRC_COL_DATATYPE"));
		mappingSpecificationRow.setSourceColumnDefinition(resultSet.getString("SRC_COL_DEF"));
		mappingSpecificationRow.setSourceColumnIdentityFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_COL_IDENTITY_FLAG")));
		mappingSpecificationRow.setSourceColumnLength(resultSet.getString("SRC_COL_LENGTH"));
		mappingSpecificationRow.setSourceColumnName(resultSet.getString("SRC_COLUMN_NAME"));
		mappingSpecificationRow.setSourceColumnNullableFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_COL_NULLABLE_FLAG")));
		mappingSpecificationRow.setSourceColumnPrecision(resultSet.getString("SRC_COL_PRECISION"));
		mappingSpecificationRow.setSourceColumnScale(resultSet.getString("SRC_COL_SCALE"));
		mappingSpecificationRow.setSourceLogicalColumnName(resultSet.getString("SRC_LOGICAL_COLUMN_NAME"));
		mappingSpecificationRow.setSourceMaximumValue(resultSet.getString("SRC_MAX_VALUE"));
		mappingSpecificationRow.setSourceMinimumValue(resultSet.getString("SRC_MIN_VALUE"));
		mappingSpecificationRow.setSourceNaturalKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_NATURAL_KEY_FLAG")));
		mappingSpecificationRow.setSourcePrimaryKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_PRIMARY_KEY_FLAG")));
		mappingSpecificationRow.setSourcePercentNullValue(resultSet.getString("SRC_PERCENT_NULL_VALUE"));
		mappingSpecificationRow.setSourceSDIDescription(resultSet.getString("SRC_SDI_DESCRIPTION"));
		mappingSpecificationRow.setSourceSystemEnvironmentName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
		mappingSpecificationRow.setSourceSystemId(resultSet.getInt("SRC_SYSTEM_ID"));
		mappingSpecificationRow.setSourceSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
		mappingSpecificationRow.setSourceTableAlias(resultSet.getString("SRC_TABLE_ALIAS"));
		mappingSpecificationRow.setSourceTableClass(resultSet.getString("SRC_TABLE_CLASS"));
		mappingSpecificationRow.setSourceTableName(resultSet.getString("SRC_TABLE_NAME"));
		mappingSpecificationRow.setSourceXPath(resultSet.getString("SRC_XPATH"));
		mappingSpecificationRow.setSourceSDIFlag(ApplicationUtil.parseBoolean(resultSet.getString("SRC_SDI_FLAG")));
		mappingSpecificationRow.setSourceColumnComments(resultSet.getString("SRC_COLUMN_COMMENTS"));
		mappingSpecificationRow.setTargetBusinessKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_BUSINESS_KEY_FLAG")));
		mappingSpecificationRow.setTargetColumnAlias(resultSet.getString("TGT_COLUMN_ALIAS"));
		mappingSpecificationRow.setTargetColumnClass(resultSet.getString("TGT_COLUMN_CLASS"));
		mappingSpecificationRow.setTargetColumnComments(resultSet.getString("TGT_COLUMN_COMMENTS"));
		mappingSpecificationRow.setTargetColumnDatatype(resultSet.getString("TGT_COL_DATATYPE"));
		mappingSpecificationRow.setTargetColumnDefinition(resultSet.getString("TGT_COL_DEF"));
		mappingSpecificationRow.setTargetColumnETLDefaultValue(resultSet.getString("TGT_COL_ETL_DEFAULT_VALUE"));
		mappingSpecificationRow.setTargetColumnLength(resultSet.getString("TGT_COL_LENGTH"));
		mappingSpecificationRow.setTargetColumnName(resultSet.getString("TGT_COLUMN_NAME"));
		mappingSpecificationRow.setTargetColumnNullableFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_COL_NULLABLE_FLAG")));
		mappingSpecificationRow.setTargetColumnPrecision(resultSet.getString("TGT_COL_PRECISION"));
		mappingSpecificationRow.setTargetColumnScale(resultSet.getString("TGT_COL_SCALE"));
		mappingSpecificationRow.setTargetLogicalColumnName(resultSet.getString("TGT_LOGICAL_COLUMN_NAME"));
		mappingSpecificationRow.setTargetNaturalKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_NATURAL_KEY_FLAG")));
		mappingSpecificationRow.setTargetPrimaryKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_PRIMARY_KEY_FLAG")));
		mappingSpecificationRow.setTargetSDIDescription(resultSet.getString("TGT_SDI_DESCRIPTION"));
		mappingSpecificationRow.setTargetSDIFlag(ApplicationUtil.parseBoolean(resultSet.getString("TGT_SDI_FLAG")));
		mappingSpecificationRow.setTargetSystemEnvironmentName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
		mappingSpecificationRow.setTargetSystemId(resultSet.getInt("TGT_SYSTEM_ID"));
		mappingSpecificationRow.setTargetSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
		mappingSpecificationRow.setTargetTableAlias(resultSet.getString("TGT_TABLE_ALIAS"));
		mappingSpecificationRow.setTargetTableClass(resultSet.getString("TGT_TABLE_CLASS"));
		mappingSpecificationRow.setTargetTableName(resultSet.getString("TGT_TABLE_NAME"));
		mappingSpecificationRow.setTargetXPath(resultSet.getString("TGT_XPATH"));
		mappingSpecificationRow.setTransformationLookupCondition(resultSet.getString("TRNSF_LOOKUP_CONDITION"));
		// User-defined labels 1 to 10 are spelled USER_DEFINATION and labels 11 to 50 are spelled
		// USER_DEFINITION. The query's column aliases must match each spelling exactly.
		mappingSpecificationRow.setUserDefined1(resultSet.getString("USER_DEFINATION1"));
		mappingSpecificationRow.setUserDefined10(resultSet.getString("USER_DEFINATION10"));
		mappingSpecificationRow.setUserDefined2(resultSet.getString("USER_DEFINATION2"));
		mappingSpecificationRow.setUserDefined3(resultSet.getString("USER_DEFINATION3"));
		mappingSpecificationRow.setUserDefined4(resultSet.getString("USER_DEFINATION4"));
		mappingSpecificationRow.setUserDefined5(resultSet.getString("USER_DEFINATION5"));
		mappingSpecificationRow.setUserDefined6(resultSet.getString("USER_DEFINATION6"));
		mappingSpecificationRow.setUserDefined7(resultSet.getString("USER_DEFINATION7"));
		mappingSpecificationRow.setUserDefined8(resultSet.getString("USER_DEFINATION8"));
		mappingSpecificationRow.setUserDefined9(resultSet.getString("USER_DEFINATION9"));
		
		//set up specification row audit information
		AuditHistory aduditHistory = new AuditHistory();
		aduditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
		aduditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATETIME"));
		aduditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
		aduditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		mappingSpecificationRow.setAuditHistory(aduditHistory);

		//set up user defined fields
		mappingSpecificationRow.setUserDefined11(resultSet.getString("USER_DEFINITION11"));
		mappingSpecificationRow.setUserDefined12(resultSet.getString("USER_DEFINITION12"));
		mappingSpecificationRow.setUserDefined13(resultSet.getString("USER_DEFINITION13"));
		mappingSpecificationRow.setUserDefined14(resultSet.getString("USER_DEFINITION14"));
		mappingSpecificationRow.setUserDefined15(resultSet.getString("USER_DEFINITION15"));
		mappingSpecificationRow.setUserDefined16(resultSet.getString("USER_DEFINITION16"));
		mappingSpecificationRow.setUserDefined17(resultSet.getString("USER_DEFINITION17"));
		mappingSpecificationRow.setUserDefined18(resultSet.getString("USER_DEFINITION18"));
		mappingSpecificationRow.setUserDefined19(resultSet.getString("USER_DEFINITION19"));
		mappingSpecificationRow.setUserDefined20(resultSet.getString("USER_DEFINITION20"));
		mappingSpecificationRow.setUserDefined21(resultSet.getString("USER_DEFINITION21"));
		mappingSpecificationRow.setUserDefined22(resultSet.getString("USER_DEFINITION22"));
		mappingSpecificationRow.setUserDefined23(resultSet.getString("USER_DEFINITION23"));
		mappingSpecificationRow.setUserDefined24(resultSet.getString("USER_DEFINITION24"));
		mappingSpecificationRow.setUserDefined25(resultSet.getString("USER_DEFINITION25"));
		mappingSpecificationRow.setUserDefined26(resultSet.getString("USER_DEFINITION26"));
		mappingSpecificationRow.setUserDefined27(resultSet.getString("USER_DEFINITION27"));
		mappingSpecificationRow.setUserDefined28(resultSet.getString("USER_DEFINITION28"));
		mappingSpecificationRow.setUserDefined29(resultSet.getString("USER_DEFINITION29"));
		mappingSpecificationRow.setUserDefined30(resultSet.getString("USER_DEFINITION30"));
		mappingSpecificationRow.setUserDefined31(resultSet.getString("USER_DEFINITION31"));
		mappingSpecificationRow.setUserDefined32(resultSet.getString("USER_DEFINITION32"));
		mappingSpecificationRow.setUserDefined33(resultSet.getString("USER_DEFINITION33"));
		mappingSpecificationRow.setUserDefined34(resultSet.getString("USER_DEFINITION34"));
		mappingSpecificationRow.setUserDefined35(resultSet.getString("USER_DEFINITION35"));
		mappingSpecificationRow.setUserDefined36(resultSet.getString("USER_DEFINITION36"));
		mappingSpecificationRow.setUserDefined37(resultSet.getString("USER_DEFINITION37"));
		mappingSpecificationRow.setUserDefined38(resultSet.getString("USER_DEFINITION38"));
		mappingSpecificationRow.setUserDefined39(resultSet.getString("USER_DEFINITION39"));
		mappingSpecificationRow.setUserDefined40(resultSet.getString("USER_DEFINITION40"));
		mappingSpecificationRow.setUserDefined41(resultSet.getString("USER_DEFINITION41"));
		mappingSpecificationRow.setUserDefined42(resultSet.getString("USER_DEFINITION42"));
		mappingSpecificationRow.setUserDefined43(resultSet.getString("USER_DEFINITION43"));
		mappingSpecificationRow.setUserDefined44(resultSet.getString("USER_DEFINITION44"));
		mappingSpecificationRow.setUserDefined45(resultSet.getString("USER_DEFINITION45"));
		mappingSpecificationRow.setUserDefined46(resultSet.getString("USER_DEFINITION46"));
		mappingSpecificationRow.setUserDefined47(resultSet.getString("USER_DEFINITION47"));
		mappingSpecificationRow.setUserDefined48(resultSet.getString("USER_DEFINITION48"));
		mappingSpecificationRow.setUserDefined49(resultSet.getString("USER_DEFINITION49"));
		mappingSpecificationRow.setUserDefined50(resultSet.getString("USER_DEFINITION50"));

		mappingSpecificationRow.setSpecificationArtifacts(resultSet.getString("SPEC_ARTIFACTS_REFERENCE"));
		mappingSpecificationRow.setRdmReferenceTable(resultSet.getString("REFERENCE_TABLE"));
		mappingSpecificationRow.setSourceTableType(resultSet.getString("SRC_TABLE_TYPE"));
		mappingSpecificationRow.setTargetTableType(resultSet.getString("TGT_TABLE_TYPE"));
		
		// The entity UID falls back to the table name when the UID column is null or empty. For
		// example, SRC_ENTITY_UID NULL with SRC_TABLE_NAME "ORDERS" gives "ORDERS". The target
		// side follows the same rule.
		mappingSpecificationRow.setSourceEntityUID(ApplicationUtil.isNullOrEmpty(resultSet.getString("SRC_ENTITY_UID"))?resultSet.getString("SRC_TABLE_NAME"):resultSet.getString("SRC_ENTITY_UID"));
		mappingSpecificationRow.setTargetEntityUID(ApplicationUtil.isNullOrEmpty(resultSet.getString("TGT_ENTITY_UID"))?resultSet.getString("TGT_TABLE_NAME"):resultSet.getString("TGT_ENTITY_UID"));
		mappingSpecificationRow.setSourceEnvBusinessEntityType(resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE"));
		mappingSpecificationRow.setTargetEnvBusinessEntityType(resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE"));
		mappingSpecificationRow.setSourceTableBusinessEntityType(resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
		mappingSpecificationRow.setTargetTableBusinessEntityType(resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE"));
		return mappingSpecificationRow;
	}
	/**
	 * Single-map form of the batch lookup. It wraps the id in a one-element list and resolves the
	 * map's project id first, because the batch call needs both.
	 */
	public ArrayList<MappingSpecificationRow> getMapSpecificationRowDetails(int mappingId) {
		ArrayList<Integer> mappingIds = new ArrayList<>();
		mappingIds.add(mappingId);
		HashMap<Integer, ArrayList<MappingSpecificationRow>> mapSpecificationRowsByMapId = getMapSpecificationRowDetails(mappingIds, getProjectIdByMapId(mappingId));
		// The result is never null. A map id with no rows in the returned map gives a fresh empty
		// list.
		ArrayList<MappingSpecificationRow> mappingSpecificationRowList = mapSpecificationRowsByMapId.get(mappingId)==null?new ArrayList<>():mapSpecificationRowsByMapId.get(mappingId);
		return mappingSpecificationRowList;
	}
	/**
	 * Returns the subjects of one project in query order. Exceptions are never thrown to the
	 * caller: any failure is logged and the subjects built before the failure are returned. The
	 * result can therefore be partial, and it is empty when the project has no subjects or the
	 * first row fails.
	 */
	public List<Subject> getSubjectsInfo(int projectId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Subject> list = new ArrayList<Subject>();
		Subject sb;
		try {
			con = ADSConnectionPool.getConnection();
			// The SQL text is looked up by key, and the statement takes exactly one parameter, the
			// project id.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonprojid"));
			// This is a hint to the driver to fetch up to 1000 rows per round trip, which cuts
			// network calls for large projects. It does not limit the number of rows returned.
			pstm.setFetchSize(1000);
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				sb = new Subject();
				sb.setSubjectName(rs.getString("SUBJECT_NAME"));
				sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				sb.setSubjectId(rs.getInt("SUBJECT_ID"));
				sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(rs.getString("CREATED_BY"));
				ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				sb.setAuditHistory(ah);

				// Both ids are read as strings and parsed, so each must hold a numeric string. A
				// NULL or non-numeric value makes Integer.parseInt throw NumberFormatException.
				// The catch below then stops the loop, and only the subjects added before that row
				// are returned.
				sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
				sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
				sb.setUserDefined1(rs.getString("USER_FIELD1"));
				sb.setUserDefined2(rs.getString("USER_FIELD2"));
				sb.setUserDefined3(rs.getString("USER_FIELD3"));
				sb.setUserDefined4(rs.getString("USER_FIELD4"));
				sb.setUserDefined5(rs.getString("USER_FIELD5"));
				sb.setUserDefined6(rs.getString("USER_FIELD6"));
				sb.setUserDefined7(rs.getString("USER_FIELD7"));
				sb.setUserDefined8(rs.getString("USER_FIELD8"));
				sb.setUserDefined9(rs.getString("USER_FIELD9"));
				sb.setUserDefined10(rs.getString("USER_FIELD10"));

				// Subjects carry user fields 1 to 15. These are read from USER_FIELDn columns, not
				// the USER_DEFINITION columns used for mapping rows.
				sb.setUserDefined11(rs.getString("USER_FIELD11"));
				sb.setUserDefined12(rs.getString("USER_FIELD12"));
				sb.setUserDefined13(rs.getString("USER_FIELD13"));
				sb.setUserDefined14(rs.getString("USER_FIELD14"));
				sb.setUserDefined15(rs.getString("USER_FIELD15"));

				// The subject is added only after every field is read, so a failure part way
				// through a row never leaves a half-filled subject in the list.
				list.add(sb);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			// Runs on both success and failure, so the result set, statement and connection always
			// go back to the pool. They are released in reverse order of acquisition, and any of
			// them may still be null if acquisition failed early.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}
}
