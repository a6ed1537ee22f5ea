package com.brivonix.mappingmanager.dao;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping assignments and level-of-effort values loaded from an uploaded Excel
 * workbook. Failures are written into the caller's remarks map under the tab name, and that same
 * map is returned.
 */
public class MappingDao {

	// Logger
	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/**
	 * Updates or inserts the mapping assignments (designer, approver, ETL
	 * developer, tester) read from the uploaded Excel assignments tab.
	 * 
	 * @return the remarks map, with an entry for the tab on failure
	 */
	public Map updateExcelUploadAssignmentsTab(String projId, String mapId,
			String subjectId, String userId,
			Map<String, Map<String, List>> tabDataAsMap,
			Map<String, String> remarksMap, String tabName) {
		Connection conn = null;
		PreparedStatement pStmt = null, pStmt1 = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			List<String> descriptionList = new ArrayList();
			pStmt = conn
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selassignments"));
			pStmt.setString(1, mapId);
			rs = pStmt.executeQuery();
			// Only the first row is read. descriptionList is either empty or holds exactly three
			// entries in this order: assignment changes, CC list, extra content. It supplies the
			// stored values when the upload leaves a column out.
			if (rs.next()) {
				descriptionList.add(rs.getString("ASSIGNMENT_CHANGES"));
				descriptionList.add(rs.getString("EMAIL_CCLIST"));
				descriptionList.add(rs.getString("EMAIL_EXTRA_CONTENT"));
			}

			// The result set and statement are released here so that rs and pStmt can be reused
			// for the next query.
			ADSConnectionPool.release(rs, pStmt);
			List<String> users = getAllUserNames();
			// If the tab has no "AssignmentsData" entry, dataMap is null and the next line throws.
			// The catch block then records the message for the tab.
			Map<String, List> dataMap = tabDataAsMap.get("AssignmentsData");
			List<String> distrubCCList = dataMap.get("DISTRIBUTION/CCLIST");
			List<String> custNotes = dataMap.get("CUSTOM_NOTES");
			List<String> assignChages = dataMap.get("ASSIGNMENT_CHANGES");
			boolean flag = false;
			pStmt1 = conn
					.prepareStatement("SELECT * FROM MAPPING_STATUS WHERE MAP_ID =?");
			pStmt1.setString(1, mapId);
			rs = pStmt1.executeQuery();
			// Keyed by role name, so each role holds one user and a duplicate role row keeps the
			// last USER_ID read. Only the keys are used, to choose between updating an existing
			// role row and inserting a new one.
			Map assginedUserMap = new HashMap();
			while (rs.next()) {
				assginedUserMap.put(rs.getString("RESPONSIABLES"),
						rs.getString("USER_ID"));
			}
			ADSConnectionPool.release(rs, pStmt1);

			if (dataMap.containsKey("Mapping Designer")) {

				List<String> mapDesignerDetails = dataMap
						.get("Mapping Designer");
				// Each role list holds the user name at index 0 and the second value at index 1.
				// An empty list throws IndexOutOfBoundsException, which stops all later roles and
				// is reported through the catch block.
				if (users.contains(mapDesignerDetails.get(0))) {
					// When validation fails, nothing is written and no remark is added, so the
					// role is skipped without any trace.
					if (validateMapAssignmentsExcelData(mapDesignerDetails)) {
						if (assginedUserMap.containsKey("Mapping Designer")) {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.assignmentstab"));
							pStmt.setString(1, mapDesignerDetails.get(1));
							pStmt.setString(2, mapDesignerDetails.get(0));
							// Each text column comes from the upload when present. Otherwise it
							// falls back to the stored value, and then to "" when the mapping has
							// no stored row.
							if (!descriptionList.isEmpty()) {

								pStmt.setString(3,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(4,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(5,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(3,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(4,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(5, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.setString(6, "Mapping Designer");
							pStmt.setString(7, mapId);
							pStmt.executeUpdate();
						}

						else {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues"));
							// The insert binds the ids as integers, while the update binds mapId
							// as a string. A non-numeric id throws NumberFormatException only on
							// this insert path.
							pStmt.setInt(1, Integer.parseInt(mapId));
							pStmt.setInt(2, Integer.parseInt(projId));
							pStmt.setString(3, mapDesignerDetails.get(0));
							pStmt.setString(4, "Mapping Designer");
							pStmt.setString(5, mapDesignerDetails.get(1));
							pStmt.setString(6, userId);
							if (!descriptionList.isEmpty()) {

								pStmt.setString(7,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(8,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(9,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(7,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(8,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(9, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.executeUpdate();
						}
						ADSConnectionPool.release(pStmt);

					}

				}

				else {
					// Every role failure writes to the same tabName key, so only the last failing
					// role's message remains in the map.
					remarksMap
							.put(tabName,
									"Assigned user for Mapping Designer is not available in AMM Users");
				}
			}
			// The roles are handled in a fixed order: designer, approver, ETL developer, tester. A
			// failure in one role does not stop the roles after it unless an exception is thrown.
			if (dataMap.containsKey("Mapping Approver")) {
				List<String> mapApprvrDetails = dataMap.get("Mapping Approver");
				if (users.contains(mapApprvrDetails.get(0))) {
					if (validateMapAssignmentsExcelData(mapApprvrDetails)) {
						if (assginedUserMap.containsKey("Mapping Approver")) {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.assignmentstab"));
							pStmt.setString(1, mapApprvrDetails.get(1));
							pStmt.setString(2, mapApprvrDetails.get(0));
							if (!descriptionList.isEmpty()) {

								pStmt.setString(3,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(4,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(5,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(3,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(4,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(5, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.setString(6, "Mapping Approver");
							pStmt.setString(7, mapId);
							pStmt.executeUpdate();

						}

						else {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues"));
							pStmt.setInt(1, Integer.parseInt(mapId));
							pStmt.setInt(2, Integer.parseInt(projId));
							pStmt.setString(3, mapApprvrDetails.get(0));
							pStmt.setString(4, "Mapping Approver");
							pStmt.setString(5, mapApprvrDetails.get(1));
							pStmt.setString(6, userId);
							if (!descriptionList.isEmpty()) {

								pStmt.setString(7,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(8,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(9,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(7,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(8,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(9, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.executeUpdate();
						}
						ADSConnectionPool.release(pStmt);

					}

				}

				else {
					remarksMap
							.put(tabName,
									"Assigned user for Mapping Approver is not available in AMM Users");
				}
			}
			if (dataMap.containsKey("Mapping ETL Developer")) {
				List<String> mapEtlDetails = dataMap.get("Mapping ETL Developer");
				if (users.contains(mapEtlDetails.get(0))) {
					if (validateMapAssignmentsExcelData(mapEtlDetails)) {
						if (assginedUserMap.containsKey("Mapping ETL Developer")) {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.assignmentstab"));
							pStmt.setString(1, mapEtlDetails.get(1));
							pStmt.setString(2, mapEtlDetails.get(0));
							// The existing-row update for this role binds only uploaded values or
							// "", without the stored-value fallback used by the other roles.
							pStmt.setString(3,
									assignChages == null ? "" : assignChages
											.get(0));
							pStmt.setString(4,
									distrubCCList == null ? "" : distrubCCList
											.get(0));
							pStmt.setString(5,
									custNotes == null ? "" : custNotes.get(0));
							pStmt.setString(6, "Mapping ETL Developer");
							pStmt.setString(7, mapId);
							pStmt.executeUpdate();

						}

						else {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues"));
							pStmt.setInt(1, Integer.parseInt(mapId));
							pStmt.setInt(2, Integer.parseInt(projId));
							pStmt.setString(3, mapEtlDetails.get(0));
							pStmt.setString(4, "Mapping ETL Developer");
							pStmt.setString(5, mapEtlDetails.get(1));
							pStmt.setString(6, userId);
							if (!descriptionList.isEmpty()) {

								pStmt.setString(7,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(8,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(9,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(7,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(8,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(9, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.executeUpdate();
						}
						ADSConnectionPool.release(pStmt);

					}

				}

				else {
					remarksMap
							.put(tabName,
									"Assigned user for Mapping ETL Developer is not available in AMM Users");
				}
			}
			if (dataMap.containsKey("Mapping Tester")) {
				List<String> mapTesterDetails = dataMap.get("Mapping Tester");
				if (users.contains(mapTesterDetails.get(0))) {
					if (validateMapAssignmentsExcelData(mapTesterDetails)) {
						if (assginedUserMap.containsKey("Mapping Tester")) {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.assignmentstab"));
							pStmt.setString(1, mapTesterDetails.get(1));
							pStmt.setString(2, mapTesterDetails.get(0));
							if (!descriptionList.isEmpty()) {

								pStmt.setString(3,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(4,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(5,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(3,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(4,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(5, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.setString(6, "Mapping Tester");
							pStmt.setString(7, mapId);
							pStmt.executeUpdate();
						}

						else {
							pStmt = conn
									.prepareStatement(QueryReader
											.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues"));
							pStmt.setInt(1, Integer.parseInt(mapId));
							pStmt.setInt(2, Integer.parseInt(projId));
							pStmt.setString(3, mapTesterDetails.get(0));
							pStmt.setString(4, "Mapping Tester");
							pStmt.setString(5, mapTesterDetails.get(1));
							pStmt.setString(6, userId);
							if (!descriptionList.isEmpty()) {

								pStmt.setString(7,
										assignChages == null ? descriptionList
												.get(0) : assignChages.get(0));
								pStmt.setString(8,
										distrubCCList == null ? descriptionList
												.get(1) : distrubCCList.get(0));
								pStmt.setString(9,
										custNotes == null ? descriptionList
												.get(2) : custNotes.get(0));
							} else {
								pStmt.setString(7,
										assignChages == null ? "" : assignChages
												.get(0));
								pStmt.setString(8,
										distrubCCList == null ? ""
												: distrubCCList.get(0));
								pStmt.setString(9, custNotes == null ? ""
										: custNotes.get(0));
							}
							pStmt.executeUpdate();
						}
						ADSConnectionPool.release(pStmt);

					}

				}

				else {
					remarksMap.put(tabName,
							"Assigned user for Mapping Tester is not available in AMM Users");
				}
			}

		} catch (Exception e) {
			// An exception ends processing of the remaining roles. Statements already executed for
			// earlier roles are not rolled back here.
			logger.error(
					"Exception Occured during Getting the updateExcelUploadAssignmentsTab",
					e);
			remarksMap.put(tabName, e.getMessage());
			return remarksMap;
		} finally {
			// This releases whatever rs and pStmt last referred to, together with the connection.
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return remarksMap;
	}

	/**
	 * Updates the planned and actual effort figures and notes for one mapping from the
	 * level-of-effort tab. The update runs only when all six values are present. A parse or
	 * database failure is recorded under tabName in remarksMap, which is then returned.
	 */
	public Map updateExcelLevelofEffortTab(String projId, String mapId,
			String subjectId, String userId,Hashtable<String, String> tabDataAsMap, Map<String, String> remarksMap, String tabName) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			
			pStmt = conn
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatelevelofefforttab"));
			// The "0" default only keeps Float.parseFloat from throwing on a missing key. The
			// update below runs only when every value is present, so a defaulted 0 is never
			// written. For example, "2.5" binds as 2.5f, while "abc" throws and is recorded in the
			// remarks.
			pStmt.setFloat(1,Float.parseFloat(tabDataAsMap.get("plan_mapping_effort")==null ? "0":tabDataAsMap.get("plan_mapping_effort")));			
			pStmt.setFloat(2, Float.parseFloat(tabDataAsMap.get("plan_etl_effort")==null ? "0":tabDataAsMap.get("plan_etl_effort")));
			pStmt.setFloat(3, Float.parseFloat(tabDataAsMap.get("actual_mapping_effort")==null ? "0": tabDataAsMap.get("actual_mapping_effort")));
			pStmt.setFloat(4, Float.parseFloat(tabDataAsMap.get("actual_etl_effort")==null ? "0":tabDataAsMap.get("actual_etl_effort")));
			pStmt.setString(5, tabDataAsMap.get("plan_notes"));
			pStmt.setString(6, tabDataAsMap.get("actual_notes"));
			pStmt.setString(7, mapId);
			// Only update when every effort and notes value is present
			if(tabDataAsMap.get("plan_mapping_effort")!=null && tabDataAsMap.get("plan_etl_effort")!=null && tabDataAsMap.get("actual_mapping_effort")!=null&&tabDataAsMap.get("actual_etl_effort")!=null&&tabDataAsMap.get("actual_notes")!=null&&tabDataAsMap.get("plan_notes")!=null){
			// When any value is missing, nothing is written and no remark is added.
			pStmt.executeUpdate();
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured during Getting the updateExcelLevelofEffortTab",
					e);

			remarksMap.put(tabName, e.getMessage());
			return remarksMap;
		} finally {
			// No result set is opened in this method, so null is passed in its place.
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return remarksMap;
	}

}
