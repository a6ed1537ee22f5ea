package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper operations for the Mapping Manager utility.
 */
public class MappingManagerUtilHelper {

	private MappingManagerUtil _mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	/**
	 * Creates new mappings in Mapping Manager in a batch, optionally adding their specifications.
	 */
	public RequestStatus createMappings(List<Mapping> mappings, boolean addSpecifications) {
		RequestStatus reqStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		List<Mapping> validMappings = new ArrayList<>();
		List<String> inValidMappingsList = new ArrayList<>();
		List<String> mapNames = new ArrayList<>();
		List<Integer> newMapIds = new ArrayList<>();
		int count = 0;
		try {
			Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			// Preparing the batch insert statement for mappings
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmapping"));
			String mappingName = "";
			int projectId = 0;
			int subjectId = 0;
			// Pattern for special character.
			String pattern = "^([a-zA-Z0-9_ \\-]+)$";
			// Each invalid entry is recorded as "projectId:subjectId:name -- reason" and skipped,
			// so one bad mapping never stops the rest of the batch. For example, "5:0:Orders! --
			// Map name will not allow special characters...".
			for (Mapping mapping : mappings) {
				// The name is trimmed first, so a name of only spaces becomes "" and fails the
				// mandatory check.
				mappingName = mapping.getMappingName() == null ? null : mapping.getMappingName().trim();
				projectId = mapping.getProjectId();
				subjectId = mapping.getSubjectId();
				// The order of checks decides which message a name gets: a long name with special
				// characters is reported for the characters, not the length.
				if (projectId <= 0 || mappingName == null || "".equals(mappingName)) {
					inValidMappingsList.add(projectId + ":" + subjectId + ":" + mappingName
							+ " -- Project id, Mapping name are mandatory");
					// Invalid details occured. continue with next mapping
					continue;
				} else if (!mappingName.matches(pattern)) {
					inValidMappingsList
							.add(projectId + ":" + subjectId + ":" + mappingName
									+ " -- Map name will not allow special characters except hyphen(-) and underscore(_)");
					// Invalid details occured. continue with next mapping
					continue;
				} else if (mappingName.length() > 250) {
					inValidMappingsList
							.add(projectId
									+ ":"
									+ subjectId
									+ ":"
									+ mappingName
									+ " -- Map name will not allow more than 250 Characters");
					// Invalid details occured. continue with next mapping
					continue;
				} else {
					// Check for name already exist or not
					boolean IsMapNameAlreadyExists = isMapNameAlreadyExists(projectId, subjectId, mappingName);
					// A false result from this call rejects the mapping, with a message that the
					// project is missing or the name is taken.
					if (!IsMapNameAlreadyExists) {
						// Project missing or name taken. continue with next mapping
						inValidMappingsList
								.add(projectId
										+ ":"
										+ subjectId
										+ ":"
										+ mappingName
										+ " -- Project id does not exists or map name already exists in the current project");
						continue;
					} else if (mapNames.contains(projectId + ":" + subjectId + ":" + mappingName.toLowerCase())) {
						inValidMappingsList.add(projectId + ":" + subjectId + ":" + mappingName
								+ " -- Duplicate map found in the given objects");
						continue;
					} else {
						// A subject id of zero or below is stored as -1 in the subject column, for
						// example 0 becomes -1. The mapping object keeps its original value.
						if (mapping.getSubjectId() <= 0) {
							subjectId = -1;
						}
						
						
						validMappings.add(mapping);
						mapNames.add(mapping.getProjectId() + ":" + mapping.getSubjectId() + ":"
								+ mapping.getMappingName().toLowerCase());
						// The parameter order must match the addmapping query exactly. There are
						// 78 parameters: user-defined fields 6 to 45 fill slots 31 to 70, before
						// fields 1 to 5 in slots 71 to 75.
						int pos = 0;
						
						// Assigning the preparedstatement input data
						pos++;
						pstm.setString(pos, mappingName);
						pos++;
						pstm.setFloat(pos, ApplicationUtil.parseFloat(mapping.getMappingSpecVersion(), 1F));
						pos++;
						pstm.setString(pos, mapping.getMappingDescription());
						pos++;
						pstm.setInt(pos, projectId);
						pos++;
						pstm.setString(pos, mapping.getSourceExtractQuery());
						pos++;
						pstm.setString(pos, mapping.getSourceExtractDescription());
						pos++;
						pstm.setString(pos, mapping.getTargetUpdateStrategy());
						pos++;
						pstm.setString(pos, mapping.getTargetUpgateStrategyNotes());
						pos++;
						pstm.setString(pos, mapping.getTestDisposition());
						pos++;
						pstm.setString(pos, mapping.getTestingNotes());
						pos++;
						// The same user id and the single timestamp from the start of the call
						// fill both user/time pairs for every row.
						pstm.setString(pos, _mappingManagerUtil.getUserDetails().getUserId());
						pos++;
						pstm.setTimestamp(pos, timeStamp);
						pos++;
						pstm.setString(pos, _mappingManagerUtil.getUserDetails().getUserId());
						pos++;
						pstm.setTimestamp(pos, timeStamp);

						// A null or empty status is stored as "Active".
						if ((mapping.getMappingStatus() != null) && (!mapping.getMappingStatus().equals(""))) {
							pos++;
							pstm.setString(pos, mapping.getMappingStatus());
						} else {
							pos++;
							pstm.setString(pos, "Active");
						}
						pos++;
						pstm.setString(pos, mapping.getVersionLabel());
						pos++;
						pstm.setString(pos, mapping.getChangedDescription());
						pos++;
						pstm.setFloat(pos, mapping.getPlannedMappingEffort());
						pos++;
						pstm.setString(pos, mapping.getPlannedMappingEffortUnits());
						pos++;
						pstm.setFloat(pos, mapping.getPlannedETLEffort());
						pos++;
						pstm.setString(pos, mapping.getPlannedETLEffortUnits());
						pos++;
						pstm.setFloat(pos, mapping.getActualMappingEffort());
						pos++;
						pstm.setString(pos, mapping.getActualMappingEffortUnits());
						pos++;
						pstm.setFloat(pos, mapping.getActualETLEffort());
						pos++;
						pstm.setString(pos, mapping.getActualETLEffortUnits());
						pos++;
						pstm.setString(pos, mapping.getPlannedNotes());
						pos++;
						pstm.setString(pos, mapping.getActualNotes());
						pos++;
						pstm.setString(pos, mapping.getJobXRef());
						pos++;
						// The boolean flags are stored as "Y" or "N".
						pstm.setString(pos, mapping.isUpdateSourceMetadata() ? "Y" : "N");
						pos++;
						pstm.setString(pos, mapping.isUpdateTargetMetadata() ? "Y" : "N");
						pos++;
						pstm.setString(pos, mapping.getUserDefined6());
						pos++;
						pstm.setString(pos, mapping.getUserDefined7());
						pos++;
						pstm.setString(pos, mapping.getUserDefined8());
						pos++;
						pstm.setString(pos, mapping.getUserDefined9());
						pos++;
						pstm.setString(pos, mapping.getUserDefined10());
						pos++;
						pstm.setString(pos, mapping.getUserDefined11());
						pos++;
						pstm.setString(pos, mapping.getUserDefined12());
						pos++;
						pstm.setString(pos, mapping.getUserDefined13());
						pos++;
						pstm.setString(pos, mapping.getUserDefined14());
						pos++;
						pstm.setString(pos, mapping.getUserDefined15());
						pos++;
						pstm.setString(pos, mapping.getUserDefined16());
						pos++;
						pstm.setString(pos, mapping.getUserDefined17());
						pos++;
						pstm.setString(pos, mapping.getUserDefined18());
						pos++;
						pstm.setString(pos, mapping.getUserDefined19());
						pos++;
						pstm.setString(pos, mapping.getUserDefined20());
						pos++;
						pstm.setString(pos, mapping.getUserDefined21());
						pos++;
						pstm.setString(pos, mapping.getUserDefined22());
						pos++;
						pstm.setString(pos, mapping.getUserDefined23());
						pos++;
						pstm.setString(pos, mapping.getUserDefined24());
						pos++;
						pstm.setString(pos, mapping.getUserDefined25());
						pos++;
						pstm.setString(pos, mapping.getUserDefined26());
						pos++;
						pstm.setString(pos, mapping.getUserDefined27());
						pos++;
						pstm.setString(pos, mapping.getUserDefined28());
						pos++;
						pstm.setString(pos, mapping.getUserDefined29());
						pos++;
						pstm.setString(pos, mapping.getUserDefined30());
						pos++;
						pstm.setString(pos, mapping.getUserDefined31());
						pos++;
						pstm.setString(pos, mapping.getUserDefined32());
						pos++;
						pstm.setString(pos, mapping.getUserDefined33());
						pos++;
						pstm.setString(pos, mapping.getUserDefined34());
						pos++;
						pstm.setString(pos, mapping.getUserDefined35());
						pos++;
						pstm.setString(pos, mapping.getUserDefined36());
						pos++;
						pstm.setString(pos, mapping.getUserDefined37());
						pos++;
						pstm.setString(pos, mapping.getUserDefined38());
						pos++;
						pstm.setString(pos, mapping.getUserDefined39());
						pos++;
						pstm.setString(pos, mapping.getUserDefined40());
						pos++;
						pstm.setString(pos, mapping.getUserDefined41());
						pos++;
						pstm.setString(pos, mapping.getUserDefined42());
						pos++;
						pstm.setString(pos, mapping.getUserDefined43());
						pos++;
						pstm.setString(pos, mapping.getUserDefined44());
						pos++;
						pstm.setString(pos, mapping.getUserDefined45());
						pos++;
						pstm.setString(pos, mapping.getUserDefined1());
						pos++;
						pstm.setString(pos, mapping.getUserDefined2());
						pos++;
						pstm.setString(pos, mapping.getUserDefined3());
						pos++;
						pstm.setString(pos, mapping.getUserDefined4());
						pos++;
						pstm.setString(pos, mapping.getUserDefined5());
						pos++;
						pstm.setInt(pos, subjectId);
						// State/substate ids; null when not set (-1 or 0)
						if ((mapping.getMappingStateId() != -1) && (mapping.getMappingStateId() != 0)) {
							pos++;
							pstm.setInt(pos, mapping.getMappingStateId());
						} else {
							pos++;
							pstm.setNull(pos, 0);
						}
						if ((mapping.getMappingSubStateId() != -1) && (mapping.getMappingSubStateId() != 0)) {
							pos++;
							pstm.setInt(pos, mapping.getMappingSubStateId());
						} else {
							pos++;
							pstm.setNull(pos, 0);
						}
						pstm.addBatch();
						// Parameters are cleared after each row so that no value set for this row
						// carries into the next one.
						pstm.clearParameters();
					}
				}
			}
			int[] batchCounts = pstm.executeBatch();
			// getUpdateCount may be negative after a batch. In that case the per-row counts are
			// summed, for example three rows of 1 each give a count of 3.
			count = pstm.getUpdateCount();
			count = count < 0 ? IntStream.of(batchCounts).sum() : count;
			ADSConnectionPool.release(pstm);
			// If every mapping was invalid, the batch is empty, count is 0, and the status is
			// failure -100.
			if (count > 0) {
				// Ids are read from validMappings after fillMappingDetails has run over them, and
				// the triggers and assignments use those ids, so keep this order.
				List<MapAssignmentVO> mapAssignmentVos = fillMappingDetails(validMappings);
				newMapIds = validMappings.stream().map(Mapping::getMappingId).collect(Collectors.toList());
				TriggerUtil.onTrigger(newMapIds, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, _mappingManagerUtil.getUserDetails().getUserId());
				addMapsAssignments(mapAssignmentVos);
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Mapping created successfully");
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		} catch (Exception e) {
			// An exception is only logged. reqStatus keeps whatever it held, and if count was
			// never set the specifications step is skipped.
			logger.error("Exception occured in method : createMappings", e);
		} finally {
			ADSConnectionPool.releaseQuickConnection(pstm, con);
		}
		if (addSpecifications && !validMappings.isEmpty() && count > 0) {
			// The specifications result replaces the earlier status, so its outcome is what the
			// caller sees.
			reqStatus = insertMappingSpecificationsBatch(validMappings, newMapIds);
		}
		// Rejected mappings are attached to whichever status is returned, including a failure
		// status.
		if (!inValidMappingsList.isEmpty()) {
			reqStatus.setUserObject(inValidMappingsList);
		}
		return reqStatus;
	}

	
}
