package com.ads.api.util.helper;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Turns rows of the named mapping queries into a Mapping bean. It keeps no state besides the
 * logger, so one instance can serve any number of calls.
 */
public class MappingManagerUtilHelper {

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	// Loads a mapping by its name under a project node or a subject node and fills in its fields from the result set.
	public Mapping getMapping(int nodeId, String mappingName, Node.NodeType nodeType) {

		// The method returns null when nodeType is neither MM_PROJECT nor MM_SUBJECT, when
		// nodeType is null (the NullPointerException is caught below), or when anything fails
		// before a Mapping is created. It returns a Mapping with default field values when no row
		// matches, and otherwise the values of the last row read.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Mapping mapping = null;
		try {
			// The connection goes back through ADSConnectionPool.release in the finally block on
			// every path, including failures.
			con = ADSConnectionPool.getConnection();

			///// load mapping under a project
			if (nodeType.equals(Node.NodeType.MM_PROJECT)) {

				// Only one of the two branches can run, because the node types are distinct enum
				// values. So pstm and rs are opened at most once, and the single release call
				// covers them.
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapnameprojid"));
				// The parameter order must match the placeholders of the named query: mapping name
				// first, node id second.
				pstm.setString(1, mappingName);
				pstm.setInt(2, nodeId);
				rs = pstm.executeQuery();

				// This is created before the loop, so an unmatched name still yields a non-null
				// Mapping rather than null.
				mapping = new Mapping();

				// Every setter overwrites, so if the query returns several rows the last one wins.
				// Nothing here checks for duplicates.
				while (rs.next()) {
					mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
					// JDBC getFloat and getInt return 0 for SQL NULL, so a missing effort, id or
					// state reads the same as a stored zero. getString and getTimestamp return
					// null instead.
					mapping.setActualETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
					mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
					mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
					mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
					mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
					// This is replaced by the MAP_NAME column a few lines down, so the caller gets
					// the stored value, not the argument.
					mapping.setMappingName(mappingName);
					mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
					mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
					mapping.setMappingId(rs.getInt("MAP_ID"));
					mapping.setMappingName(rs.getString("MAP_NAME"));
					mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
					mapping.setMappingStatus(rs.getString("STATUS"));
					mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
					mapping.setPlannedETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
					mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
					mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
					mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
					// In the project branch the project id comes from the argument and the subject
					// id from the row. The subject branch does the reverse.
					mapping.setProjectId(nodeId);
					mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
					mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
					mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
					mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
					mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
					mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
					mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
					mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
					mapping.setJobXRef(rs.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));

					mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
					mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
					mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
					mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
					mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
					
					mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));					
					mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));		
					mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(rs.getInt("STATE_ID"));
					mapping.setMappingStateName(rs.getString("STATENAME"));
					mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
										
					// The numbered custom columns are shifted by five. USER_DEFINED1 to
					// USER_DEFINED5 fill slots 1 to 5, so USER_DEFINED_FIELD1 fills userDefined6
					// and USER_DEFINED_FIELD40 fills userDefined45.
					mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
					mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
					mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
					mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
					mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));
					mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
					mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
					mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
					mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
					mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));					
					mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
					mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
					mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
					mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
					mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));
					mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));					
					mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
					mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
					mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
					mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));
					mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
					mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
					mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
					mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
					mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));					
					mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
					mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
					mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
					mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
					mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));
					mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
					mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
					mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
					mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
					mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));
					mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
					mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
					mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
					mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
					mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));
					
					// A fresh AuditHistory is built per row, so the audit data always comes from
					// the same row as the other fields.
					AuditHistory aduditHistory = new AuditHistory();

					aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(aduditHistory);

				}

			}

			///// load mapping under a subject
			if (nodeType.equals(Node.NodeType.MM_SUBJECT)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapnamesubid"));
				pstm.setString(1, mappingName);
				pstm.setInt(2, nodeId);
				rs = pstm.executeQuery();

				mapping = new Mapping();

				// This uses the same column-to-field mapping as the project branch. An edit to one
				// loop has to be repeated in the other, or the two lookups return differently
				// filled beans.
				while (rs.next()) {
					mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
					mapping.setActualETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
					mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
					mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
					mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
					mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
					mapping.setMappingName(mappingName);
					mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
					mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
					mapping.setMappingId(rs.getInt("MAP_ID"));
					mapping.setMappingName(rs.getString("MAP_NAME"));
					mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
					mapping.setMappingStatus(rs.getString("STATUS"));
					mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
					mapping.setPlannedETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
					mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
					mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
					mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
					// Here the project id comes from the row and the subject id from the argument.
					mapping.setProjectId(rs.getInt("PROJECT_ID"));
					mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
					mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
					mapping.setSubjectId(nodeId);
					mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
					mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
					mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
					mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
					mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
					mapping.setJobXRef(rs.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));

					mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
					mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
					mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
					mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
					mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
					
					mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));					
					mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));	
					mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(rs.getInt("STATE_ID"));
					mapping.setMappingStateName(rs.getString("STATENAME"));
					mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
					
					mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
					mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
					mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
					mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
					mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));
					mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
					mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
					mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
					mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
					mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));					
					mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
					mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
					mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
					mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
					mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));
					mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));					
					mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
					mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
					mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
					mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));
					mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
					mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
					mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
					mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
					mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));					
					mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
					mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
					mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
					mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
					mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));
					mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
					mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
					mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
					mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
					mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));
					mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
					mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
					mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
					mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
					mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));
					
					AuditHistory aduditHistory = new AuditHistory();

					aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(aduditHistory);

				}

			}

		} catch (Exception e) {
			// Errors are logged and not rethrown. A failure partway through the loop returns a
			// partly filled Mapping, so callers cannot tell a failed load from a row with empty
			// columns.
			logger.error(e.getMessage(), e);
		} finally {
			// This runs on success and failure alike. rs and pstm may still be null here if the
			// failure happened before they were assigned.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapping;
	}

}
