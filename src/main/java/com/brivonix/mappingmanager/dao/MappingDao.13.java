package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping rows. Each method borrows a pooled connection and hands it back in its
 * finally block, and all SQL text is looked up by key through QueryReader, so the placeholder
 * order below must match that query text.
 */
public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/**
	 * Updates one map's assignment fields inside the given project. Returns true if at least one
	 * row changed and false if none matched. SQL errors are logged and rethrown as DaoException.
	 */
	public boolean updateMapAssignments(MapAssignmentVO mapAssignmentVO,
			String mapId, String projectId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;

		String userId = mapAssignmentVO.getUserId();
		String responsibilities = mapAssignmentVO.getResponsiables();
		String status = mapAssignmentVO.getStatus();
		String assignmentStatus = mapAssignmentVO.getAssignmentChanges();
		String ccList = mapAssignmentVO.getCcList();
		String customNotes = mapAssignmentVO.getCustomNotes();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapstatussetstatus"));
			pstm.setString(1, status);

			pstm.setString(2, loginUser);

			pstm.setString(3, assignmentStatus);
			pstm.setString(4, userId);
			pstm.setString(5, ccList);
			pstm.setString(6, customNotes);
			// Integer.parseInt throws an unchecked NumberFormatException for a null or non-numeric
			// id. The catch below does not handle it, so it reaches the caller, but the finally
			// block still releases the connection.
			pstm.setInt(7, Integer.parseInt(projectId));

			pstm.setInt(8, Integer.parseInt(mapId));
			// Responsibilities comes after both ids at index 9. Keep this order in step with the
			// query's placeholders rather than with the order of the getters above.
			pstm.setString(9, responsibilities);

			int rowCount = pstm.executeUpdate();
			if (rowCount > 0) {
				return true;
			}
		} catch (SQLException sqlException) {
			// Only the logged text is escaped. The DaoException message below is built unescaped
			// and carries the driver's message.
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method : updateMapAssignments with mapId : "
							+ mapId
							+ " , projId: "
							+ projectId
							+ " , loginUser : " + loginUser + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : updateMapAssignments with mapId : "
							+ mapId + " , projId: " + projectId
							+ " , loginUser : " + loginUser + "  "
							+ sqlException.getMessage());
		} finally {
			// No ResultSet is opened here, so null is passed. This also runs on the early return
			// true.
			ADSConnectionPool.release(null, pstm, con);
		}
		return false;
	}

	/**
	 * Loads one map's details by project and map id. If no row matches, it returns an empty
	 * MappingVo rather than null.
	 */
	public MappingVo getMapDetails(int projectId, int mapId)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// The project id is kept as a string because the value object stores it that way.
		String projId = projectId + "";
		MappingVo mapVo = new MappingVo();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapdetlswhrpidmid"));
			pstm.setInt(1, projectId);
			pstm.setInt(2, mapId);
			rs = pstm.executeQuery();

			// Only the first row is read, so any further rows are ignored.
			if (rs.next()) {
				String mapName = rs.getString("MAP_NAME");
				String mapSpecVersion = rs.getString("MAP_SPEC_VERSION");
				String mapDesc = rs.getString("MAP_DESCRIPTION");
				String SOURCE_EXTRACT_QUERY = rs
						.getString("SOURCE_EXTRACT_QUERY");
				String SOURCE_EXTRACT_DESCRIPTION = rs
						.getString("SOURCE_EXTRACT_DESCRIPTION");
				String TARGET_UPDATE_STRATEGY = rs
						.getString("TARGET_UPDATE_STRATEGY");
				// The label must match the column name exactly as the query returns it, spelling
				// included, or getString throws SQLException.
				String TRRGET_UPGATE_STRATEGY_NOTES = rs
						.getString("TRRGET_UPGATE_STRATEGY_NOTES");
				String TEST_DISPOSITION = rs.getString("TEST_DISPOSITION");
				String TESTING_NOTES = rs.getString("TESTING_NOTES");
				String STATUS = rs.getString("STATUS");
				String VERSION_LABEL = rs.getString("VERSIONLABEL");
				String CHANGED_DESCRIPTION = rs
						.getString("CHANGED_DESCRIPTION");
				// getFloat returns 0 for SQL NULL, so an unset effort ends up as "0.0" rather than
				// null. For example, 2.5 becomes "2.5".
				float planMappingEffort = rs.getFloat("PLAN_MAPPING_EFFORT");
				String planMappingUnits = rs
						.getString("PLAN_MAPPING_EFFORT_UNITS");
				float planETLEffort = rs.getFloat("PLAN_ETL_EFFORT");
				String planETLUnits = rs.getString("PLAN_ETL_EFFORT_UNITS");

				float actualMappingEffort = rs
						.getFloat("ACTUAL_MAPPING_EFFORT");
				String actualMappingUnits = rs
						.getString("ACTUAL_MAPPING_EFFORT_UNITS");
				float actualETLEffort = rs.getFloat("ACTUAL_ETL_EFFORT");
				String actualETLUnits = rs.getString("ACTUAL_ETL_EFFORT_UNITS");
				String planNotes = rs.getString("PLAN_NOTES");

				String actualNotes = rs.getString("ACTUAL_NOTES");
				String jobXRef = rs.getString("JOB_XREF");
				String createdBy = rs.getString("CREATED_BY");
				String createdDateTime = rs.getString("CREATED_DATE_TIME");
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDateTime = rs
						.getString("LAST_MODIFIED_DATE_TIME");
				String userDefined1 = rs.getString("USER_DEFINED1");
				String userDefined2 = rs.getString("USER_DEFINED2");
				
				String userDefined3 = rs.getString("USER_DEFINED3");
				String userDefined4 = rs.getString("USER_DEFINED4");
				String userDefined5 = rs.getString("USER_DEFINED5");
				String userDefinedField1 = rs.getString("USER_DEFINED_FIELD1");
				String userDefinedField2 = rs.getString("USER_DEFINED_FIELD2");
				String userDefinedField3 = rs.getString("USER_DEFINED_FIELD3");
				String userDefinedField4 = rs.getString("USER_DEFINED_FIELD4");
				String userDefinedField5 = rs.getString("USER_DEFINED_FIELD5");
				String userDefinedField6 = rs.getString("USER_DEFINED_FIELD6");
				String userDefinedField7 = rs.getString("USER_DEFINED_FIELD7");
				String userDefinedField8 = rs.getString("USER_DEFINED_FIELD8");
				String userDefinedField9 = rs.getString("USER_DEFINED_FIELD9");
				String userDefinedField10 = rs.getString("USER_DEFINED_FIELD10");
				String userDefinedField11 = rs.getString("USER_DEFINED_FIELD11");
				String userDefinedField12 = rs.getString("USER_DEFINED_FIELD12");
				String userDefinedField13 = rs.getString("USER_DEFINED_FIELD13");
				String userDefinedField14 = rs.getString("USER_DEFINED_FIELD14");
				
				String userDefinedField15 = rs.getString("USER_DEFINED_FIELD15");
				String userDefinedField16 = rs.getString("USER_DEFINED_FIELD16");
				String userDefinedField17 = rs.getString("USER_DEFINED_FIELD17");
				String userDefinedField18 = rs.getString("USER_DEFINED_FIELD18");
				String userDefinedField19 = rs.getString("USER_DEFINED_FIELD19");
				String userDefinedField20 = rs.getString("USER_DEFINED_FIELD20");
				String userDefinedField21 = rs.getString("USER_DEFINED_FIELD21");
				String userDefinedField22 = rs.getString("USER_DEFINED_FIELD22");
				String userDefinedField23 = rs.getString("USER_DEFINED_FIELD23");
				String userDefinedField24 = rs.getString("USER_DEFINED_FIELD24");
				String userDefinedField25 = rs.getString("USER_DEFINED_FIELD25");
				String userDefinedField26 = rs.getString("USER_DEFINED_FIELD26");
				String userDefinedField27 = rs.getString("USER_DEFINED_FIELD27");
				String userDefinedField28 = rs.getString("USER_DEFINED_FIELD28");
				String userDefinedField29 = rs.getString("USER_DEFINED_FIELD29");
				String userDefinedField30 = rs.getString("USER_DEFINED_FIELD30");
				String userDefinedField31 = rs.getString("USER_DEFINED_FIELD31");
				String userDefinedField32 = rs.getString("USER_DEFINED_FIELD32");
				String userDefinedField33 = rs.getString("USER_DEFINED_FIELD33");
				String userDefinedField34 = rs.getString("USER_DEFINED_FIELD34");
				String userDefinedField35 = rs.getString("USER_DEFINED_FIELD35");
				String userDefinedField36 = rs.getString("USER_DEFINED_FIELD36");
				String userDefinedField37 = rs.getString("USER_DEFINED_FIELD37");
				String userDefinedField38 = rs.getString("USER_DEFINED_FIELD38");
				String userDefinedField39 = rs.getString("USER_DEFINED_FIELD39");
				String userDefinedField40 = rs.getString("USER_DEFINED_FIELD40");
				
				String autoUpdateSource = rs
						.getString("UPDATE_SRC_METADATA");
				String autoUpdateTarget = rs
						.getString("UPDATE_TGT_METADATA");
				String subjectId = rs
						.getString("SUBJECT_ID");

				String specificationArtifacts = rs
						.getString("SPEC_ARTIFACTS_REFERENCE");

				String statename = rs.getString("STATENAME");
				String subStatename = rs.getString("SUBSTATENAME");
				// getInt also maps NULL to 0, so a missing state becomes the status id "0".
				int stateId = rs.getInt("STATE_ID");
				int subStateId = rs.getInt("SUBSTATE_ID");

				mapVo.setMappingName(mapName);
				mapVo.setMappingVersion(mapSpecVersion);
				mapVo.setProjId(projId);
				mapVo.setMappingDesc(mapDesc);
				mapVo.setSourceExtractQuery(SOURCE_EXTRACT_QUERY);
				mapVo.setSourceQueryDesc(SOURCE_EXTRACT_DESCRIPTION);
				mapVo.setTargetUpdateStrategy(TARGET_UPDATE_STRATEGY);
				mapVo.setTargetUpdateStrategyNotes(TRRGET_UPGATE_STRATEGY_NOTES);
				mapVo.setTestDisposition(TEST_DISPOSITION);
				mapVo.setTestingNotes(TESTING_NOTES);
				mapVo.setStatus(STATUS);
				mapVo.setVersionLabel(VERSION_LABEL);
				mapVo.setChangedDesc(CHANGED_DESCRIPTION);
				mapVo.setPlanMappingEffort(String.valueOf(planMappingEffort));
				mapVo.setPlanMappingUnits(planMappingUnits);
				mapVo.setPlanETLEffort(String.valueOf(planETLEffort));
				mapVo.setPlanETLUnits(planETLUnits);
				mapVo.setPlanNotes(planNotes);
				mapVo.setActualMappingEffort(String
						.valueOf(actualMappingEffort));
				mapVo.setActualMappingUnits(actualMappingUnits);
				mapVo.setActualETLEffort(String.valueOf(actualETLEffort));
				mapVo.setActualETLUnits(actualETLUnits);
				mapVo.setActualNotes(actualNotes);
				mapVo.setXmlJobRef(jobXRef);
				mapVo.setHiddenstateName(statename);
				mapVo.setHiddenSubStateName(subStatename);
				mapVo.setCreatedBy(createdBy);
				mapVo.setCreateDateTime(createdDateTime);
				mapVo.setLastUpdatedBy(lastModifiedBy);
				mapVo.setLastUpdateDateTime(lastModifiedDateTime);
				mapVo.setUserDefinedNotes1(userDefined1);
				mapVo.setUserDefinedNotes2(userDefined2);
				mapVo.setUserDefinedNotes3(userDefined3);
				mapVo.setUserDefinedNotes4(userDefined4);
				mapVo.setUserDefinedNotes5(userDefined5);
				
				mapVo.setUserDefinedField1(userDefinedField1);
				mapVo.setUserDefinedField2(userDefinedField2);
				mapVo.setUserDefinedField3(userDefinedField3);
				mapVo.setUserDefinedField4(userDefinedField4);
				mapVo.setUserDefinedField5(userDefinedField5);
				mapVo.setUserDefinedField6(userDefinedField6);
				mapVo.setUserDefinedField7(userDefinedField7);
				mapVo.setUserDefinedField8(userDefinedField8);
				mapVo.setUserDefinedField9(userDefinedField9);
				mapVo.setUserDefinedField10(userDefinedField10);
				mapVo.setUserDefinedField11(userDefinedField11);
				mapVo.setUserDefinedField12(userDefinedField12);
				mapVo.setUserDefinedField13(userDefinedField13);
				mapVo.setUserDefinedField14(userDefinedField14);
				mapVo.setUserDefinedField15(userDefinedField15);
				mapVo.setUserDefinedField16(userDefinedField16);
				mapVo.setUserDefinedField17(userDefinedField17);
				mapVo.setUserDefinedField18(userDefinedField18);
				mapVo.setUserDefinedField19(userDefinedField19);
				mapVo.setUserDefinedField20(userDefinedField20);
				mapVo.setUserDefinedField21(userDefinedField21);
				mapVo.setUserDefinedField22(userDefinedField22);
				mapVo.setUserDefinedField23(userDefinedField23);
				mapVo.setUserDefinedField24(userDefinedField24);
				mapVo.setUserDefinedField25(userDefinedField25);
				mapVo.setUserDefinedField26(userDefinedField26);
				mapVo.setUserDefinedField27(userDefinedField27);
				mapVo.setUserDefinedField28(userDefinedField28);
				mapVo.setUserDefinedField29(userDefinedField29);
				mapVo.setUserDefinedField30(userDefinedField30);
				mapVo.setUserDefinedField31(userDefinedField31);
				mapVo.setUserDefinedField32(userDefinedField32);
				mapVo.setUserDefinedField33(userDefinedField33);
				mapVo.setUserDefinedField34(userDefinedField34);
				mapVo.setUserDefinedField35(userDefinedField35);
				mapVo.setUserDefinedField36(userDefinedField36);
				mapVo.setUserDefinedField37(userDefinedField37);
				mapVo.setUserDefinedField38(userDefinedField38);
				mapVo.setUserDefinedField39(userDefinedField39);
				mapVo.setUserDefinedField40(userDefinedField40);
				
				mapVo.setAutoUpdateSource(autoUpdateSource);
				mapVo.setAutoUpdateTarget(autoUpdateTarget);
				mapVo.setSubjId(subjectId);
				mapVo.setStatusId(stateId + "");
				mapVo.setSubStatusId(subStateId + "");
				mapVo.setSpecificationArtifacts(specificationArtifacts);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method : getMapDetails with mapId: "
							+ mapId + ", projId:" + projectId + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : getMapDetails with mapId: "
							+ mapId + ", projId:" + projectId + "  "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapVo;
	}

	/**
	 * Same as the three-argument form with no change description, which selects the query that
	 * does not set one.
	 */
	public boolean chageStatus(int projectId, int mapId) throws DaoException {
		return chageStatus(projectId, mapId, null);
	}
	/**
	 * Sets the map's status inside the project, recording changeDesc as well when it is non-empty.
	 * After a successful update it calls insertIntoObjectOperations for the map, but only if
	 * isMapPublished returns false.
	 */
	public boolean chageStatus(int projectId, int mapId,String changeDesc)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			// The check against "" with equalsIgnoreCase only tests for empty, so an empty
			// description is treated the same as null.
			if(changeDesc!=null && !"".equalsIgnoreCase(changeDesc)){
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatuspassivechangedesc"));
				pstm.setString(1, changeDesc);
				// Only this query takes the status as a bound value. The other query has just the
				// two id placeholders.
				pstm.setString(2, "Passive");
				pstm.setInt(3, projectId);
				pstm.setInt(4, mapId);
			}else{
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatuspassive"));
				pstm.setInt(1, projectId);
				pstm.setInt(2, mapId);
			}
			
			int i = pstm.executeUpdate();
			// When no row is updated the method still returns true, but it skips the published
			// check and the object-operation insert.
			if (i <= 0) {
				return true;
			}
			// Both ids are passed as strings here, and the list holds just this one map id.
			if (!isMapPublished(projectId + "", mapId + "")) {
				List<String> mapids = new ArrayList<String>();
				mapids.add(mapId + "");
				insertIntoObjectOperations(mapids, AMMObjectTypes.MM_MAPPING_ID);
			}
			return true;
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception occured in Method : chageStatus with projectId : "
									+ projectId
									+ ", mapId : "
									+ mapId
									+ "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : chageStatus with projectId : "
							+ projectId + ", mapId : " + mapId + "  "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Returns one MappingVo per row for the given map name in the project, in the query's row
	 * order. The list is empty when nothing matches.
	 */
	public List getVersions(String mapName, String projId) throws DaoException {

		List versionlist = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		float maxVer = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapidmapspecversion"));
			pstm.setString(1, mapName);
			// A non-numeric projId throws NumberFormatException before the query runs. It is
			// unchecked and not turned into a DaoException.
			pstm.setInt(2, Integer.parseInt(projId));

			rs = pstm.executeQuery();
			while (rs.next()) {
				String mName = rs.getString("map_name");
				int mapId = rs.getInt("map_id");
				String mapVersion = rs.getString("map_spec_version");
				MappingVo map = new MappingVo();
				map.setMappingName(mName);
				map.setMapId(mapId + "");
				map.setMappingVersion(mapVersion);

				// Float.parseFloat throws on a non-numeric version and throws NullPointerException
				// on a NULL one. Neither is caught here, so the list built so far is lost, though
				// finally still closes the result set.
				float temp = Float.parseFloat(mapVersion);
				if (temp > maxVer) {
					maxVer = temp;
					map.setMaxVersion(maxVer);
				} else
					map.setMaxVersion(temp);

				versionlist.add(map);
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method : getVersions with params mapName : "
							+ mapName + ",projId" + projId + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : getVersions with params mapName : "
							+ mapName + ",projId" + projId + "  "
							+ sqlException.getMessage());
		} finally {
			// Runs on both the normal path and the error path, so the result set, statement and
			// connection are released together.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return versionlist;
	}
}
