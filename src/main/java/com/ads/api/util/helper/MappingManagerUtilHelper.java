package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Does the database work for MappingManagerUtil. The wrapped instance supplies the user recorded
 * as creator and modifier.
 */
public class MappingManagerUtilHelper {
	private MappingManagerUtil _mappingManagerUtil;
	
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	/**
	 * Keys are upper-case labels and values are the short codes that get stored. addMapping
	 * upper-cases input before the lookup, so keys must stay upper case.
	 */
	private static final Map<String, String> Target_Update_Strategy = new HashMap<String, String>();
	private static final Map<String, String> Test_Disposition = new HashMap<String, String>();

	static {
		Target_Update_Strategy.put("UNSPECIFIED", "US");
		Target_Update_Strategy.put("INSERT ELSE UPDATE", "IEU");
		Target_Update_Strategy.put("UPDATE ELSE INSERT", "UEI");
		Target_Update_Strategy.put("INSERT", "INS");
		Target_Update_Strategy.put("INCREMENTAL UPDATE", "INU");
		Target_Update_Strategy.put("INCREMENTAL", "INC");
		Target_Update_Strategy.put("DELETE THEN INSERT", "DTI");
		Target_Update_Strategy.put("DELETE", "DEL");
		Target_Update_Strategy.put("BULK LOAD", "BL");
		Target_Update_Strategy.put("OTHER", "OTH");

		Test_Disposition.put("UNSPECIFIED", "U");
		Test_Disposition.put("PASS", "P");
		Test_Disposition.put("FAIL", "F");
		Test_Disposition.put("NEEDS ANALYSIS", "A");
	}
	
	public MappingManagerUtilHelper(MappingManagerUtil _mappingManagerUtil) {
		this._mappingManagerUtil = _mappingManagerUtil;
	}

	/**
	 * Inserts a mapping for the current user, assigns that user to it and fires the create
	 * trigger. When addSpecifications is set, it also batch-inserts the specification rows. On
	 * success the returned status carries the new id. Validation failures return early without
	 * touching the database.
	 */
	public RequestStatus addMapping(Mapping mapping, boolean addSpecifications) throws DaoException {
		RequestStatus reqStatus = new RequestStatus<Integer>();
		String mappingName = mapping.getMappingName().trim();
		String mappingDescription = mapping.getMappingDescription();
		float mappingSpecVersion = ApplicationUtil.parseFloat(Float.valueOf(mapping.getMappingSpecVersion()), 1.0F);
		int projectId = mapping.getProjectId();
		int subjectId = mapping.getSubjectId();
		String sourceExtractQuery = mapping.getSourceExtractQuery();
		String sourceExtractDescription = mapping.getSourceExtractDescription();
		String targetUpdateStrategy = mapping.getTargetUpdateStrategy();
		String targetUpgateStrategyNotes = mapping.getTargetUpgateStrategyNotes();
		String testDisposition = mapping.getTestDisposition();
		String testingNotes = mapping.getTestingNotes();
		String mappingStatus = mapping.getMappingStatus();
		String versionLabel = mapping.getVersionLabel();
		String changedDescription = mapping.getChangedDescription();
		String actualNotes = mapping.getActualNotes();
		String plannedNotes = mapping.getPlannedNotes();
		float plannedMappingEffort = mapping.getPlannedMappingEffort();
		String plannedMappingEffortUnits = mapping.getPlannedMappingEffortUnits();
		float plannedETLEffort = mapping.getPlannedETLEffort();
		String plannedETLEffortUnits = mapping.getPlannedETLEffortUnits();
		float actualMappingEffort = mapping.getActualMappingEffort();
		String actualMappingEffortUnits = mapping.getActualMappingEffortUnits();
		float actualETLEffort = mapping.getActualETLEffort();
		String actualETLEffortUnits = mapping.getActualETLEffortUnits();
		String jobXRe = mapping.getJobXRef();
		String userDefined1 = mapping.getUserDefined1();
		String userDefined2 = mapping.getUserDefined2();
		String userDefined3 = mapping.getUserDefined3();
		String userDefined4 = mapping.getUserDefined4();
		String userDefined5 = mapping.getUserDefined5();
		boolean updateSourceMetadata = mapping.isUpdateSourceMetadata();
		boolean updateTargetMetadata = mapping.isUpdateTargetMetadata();
		// The same user is recorded as creator and last modifier.
		String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
		String lastModifiedBy = _mappingManagerUtil.getUserDetails().getUserId();
		int mappingStateId = mapping.getMappingStateId();
		int mappingSubStateId = mapping.getMappingSubStateId();
		// One timestamp is used for the created and modified columns of the mapping, for every
		// specification row and in the assignment text, so they all match exactly.
		Timestamp timeStamp = CommonDao.getDateTime();

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int mappingId = 0;

		// Validation of Mandatory Parameters
		if (projectId > 0 && mappingName != null && !"".equals(mappingName.trim())) {

			// Allows only Unicode letters, combining marks, digits, underscore, space and hyphen.
			// The name is trimmed on read, so leading and trailing spaces never count toward the
			// 250-character limit.
			String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
			if (!mappingName.matches(pattern))
				return new RequestStatus<Integer>(false,
						"Map Name will not allow special characters Except Hyphen(-) and Underscore(_)");
			if (mappingName.length() > 250)
				return new RequestStatus<Integer>(false, "Map Name will not allow more than 250 Characters");
			
			// Creation goes on only when this returns true. False ends the call with status -100
			// before any connection is taken. The check sees the subject id as passed, before 0 is
			// turned into -1 further down.
			boolean IsMapNameAlreadyExists = isMapNameAlreadyExists(projectId,subjectId,mappingName);
			if(!IsMapNameAlreadyExists){
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Project id does not exists or Map name already exists in the current project");
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusDescription("Create failed!");
				return reqStatus;
			}
			
			// Labels are matched against the map keys without regard to case and replaced by their
			// codes, e.g. "insert else update" becomes "IEU". An unknown label becomes "", and a
			// null or empty one is stored as given. Test disposition below follows the same rule.
			if (!ApplicationUtil.isNullOrEmpty(targetUpdateStrategy)) {
				targetUpdateStrategy = Target_Update_Strategy.get(targetUpdateStrategy.toUpperCase()) == null ? ""
						: Target_Update_Strategy.get(targetUpdateStrategy.toUpperCase());
			}
			if (!ApplicationUtil.isNullOrEmpty(testDisposition)) {
				testDisposition = Test_Disposition.get(testDisposition.toUpperCase()) == null ? ""
						: Test_Disposition.get(testDisposition.toUpperCase());
			}
			try {
				con = ADSConnectionPool.getConnection();

				// Whichever query is picked must take one more placeholder, the state id, exactly
				// when stateFlag is true, because the state id is bound near the end only in that
				// case. A state id of 0 or -1 counts as no state.
				boolean stateFlag = (mappingStateId == -1 || mappingStateId == 0) ? false : true;
				if (stateFlag)
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmapping"), new String[] { "map_id" });
				else
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmappingwithstate"), new String[] { "map_id" });

				// Parameters are bound strictly by position, so this sequence must follow the
				// column order in the query text held by QueryReader. User-defined fields 6 to 45
				// come before 1 to 5 and must stay that way.
				int pos=0;
				pstm.setString(++pos, mappingName);
				pstm.setFloat(++pos, mappingSpecVersion);
				pstm.setString(++pos, mappingDescription);
				pstm.setInt(++pos, projectId);
				pstm.setString(++pos, sourceExtractQuery);
				pstm.setString(++pos, sourceExtractDescription);
				pstm.setString(++pos, targetUpdateStrategy);
				pstm.setString(++pos, targetUpgateStrategyNotes);
				pstm.setString(++pos, testDisposition);
				pstm.setString(++pos, testingNotes);
				pstm.setString(++pos, createdBy);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, createdBy);
				pstm.setTimestamp(++pos, timeStamp);
				// A null or empty status is stored as "Active".
				if (mappingStatus != null && !mappingStatus.equals("")) {
					pstm.setString(++pos, mappingStatus);
				} else {
					pstm.setString(++pos, "Active");
				}

				pstm.setString(++pos, versionLabel);
				pstm.setString(++pos, changedDescription);
				pstm.setFloat(++pos, plannedMappingEffort);
				pstm.setString(++pos, plannedMappingEffortUnits);
				pstm.setFloat(++pos, plannedETLEffort);
				pstm.setString(++pos, plannedETLEffortUnits);
				pstm.setFloat(++pos, actualMappingEffort);
				pstm.setString(++pos, actualMappingEffortUnits);
				pstm.setFloat(++pos, actualETLEffort);
				pstm.setString(++pos, actualETLEffortUnits);
				pstm.setString(++pos, plannedNotes);
				pstm.setString(++pos, actualNotes);
				pstm.setString(++pos, jobXRe);
				pstm.setString(++pos, updateSourceMetadata ? "Y" : "N");
				pstm.setString(++pos, updateTargetMetadata ? "Y" : "N");
				pstm.setString(++pos, mapping.getUserDefined6());
				pstm.setString(++pos, mapping.getUserDefined7());
				pstm.setString(++pos, mapping.getUserDefined8());
				pstm.setString(++pos, mapping.getUserDefined9());
				pstm.setString(++pos, mapping.getUserDefined10());

				pstm.setString(++pos, mapping.getUserDefined11());
				pstm.setString(++pos, mapping.getUserDefined12());
				pstm.setString(++pos, mapping.getUserDefined13());
				pstm.setString(++pos, mapping.getUserDefined14());
				pstm.setString(++pos, mapping.getUserDefined15());
				pstm.setString(++pos, mapping.getUserDefined16());
				pstm.setString(++pos, mapping.getUserDefined17());
				pstm.setString(++pos, mapping.getUserDefined18());
				pstm.setString(++pos, mapping.getUserDefined19());
				pstm.setString(++pos, mapping.getUserDefined20());

				pstm.setString(++pos, mapping.getUserDefined21());
				pstm.setString(++pos, mapping.getUserDefined22());
				pstm.setString(++pos, mapping.getUserDefined23());
				pstm.setString(++pos, mapping.getUserDefined24());
				pstm.setString(++pos, mapping.getUserDefined25());
				pstm.setString(++pos, mapping.getUserDefined26());
				pstm.setString(++pos, mapping.getUserDefined27());
				pstm.setString(++pos, mapping.getUserDefined28());
				pstm.setString(++pos, mapping.getUserDefined29());
				pstm.setString(++pos, mapping.getUserDefined30());

				pstm.setString(++pos, mapping.getUserDefined31());
				pstm.setString(++pos, mapping.getUserDefined32());
				pstm.setString(++pos, mapping.getUserDefined33());
				pstm.setString(++pos, mapping.getUserDefined34());
				pstm.setString(++pos, mapping.getUserDefined35());
				pstm.setString(++pos, mapping.getUserDefined36());
				pstm.setString(++pos, mapping.getUserDefined37());
				pstm.setString(++pos, mapping.getUserDefined38());
				pstm.setString(++pos, mapping.getUserDefined39());
				pstm.setString(++pos, mapping.getUserDefined40());

				pstm.setString(++pos, mapping.getUserDefined41());
				pstm.setString(++pos, mapping.getUserDefined42());
				pstm.setString(++pos, mapping.getUserDefined43());
				pstm.setString(++pos, mapping.getUserDefined44());
				pstm.setString(++pos, mapping.getUserDefined45());
				pstm.setString(++pos, userDefined1);
				pstm.setString(++pos, userDefined2);
				pstm.setString(++pos, userDefined3);
				pstm.setString(++pos, userDefined4);
				pstm.setString(++pos, userDefined5);
				// A subject id of 0 is stored as -1.
				if (subjectId == 0)
					subjectId = -1;
				pstm.setInt(++pos, subjectId);
				if (stateFlag)
					pstm.setInt(++pos, mappingStateId);
				
				// A sub-state of 0 or -1 is stored as SQL NULL. Type 0 is java.sql.Types.NULL.
				if (mappingSubStateId == -1 || mappingSubStateId == 0)
					pstm.setNull(++pos, 0);
				else
					pstm.setInt(++pos, mappingSubStateId);

				int i = pstm.executeUpdate();
				rs = pstm.getGeneratedKeys();
				// When the driver returns no key, mappingId stays 0, and the trigger, the
				// assignment and every specification row are written against id 0.
				if (!Objects.isNull(rs) && rs.next())
					mappingId = rs.getInt(1);
				// The statement and result set are closed here because the connection stays open
				// and is reused for the specification batch.
				ADSConnectionPool.release(rs, pstm);// closing the resultset and statement

				// The else branch sets a failure status but then throws, so callers get the
				// DaoException rather than that status. The finally block still releases the
				// connection.
				if (i > 0) {
					// Trigger
					TriggerUtil.onTrigger(mappingId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
							WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
					// The creating user is assigned to the new mapping as "Mapping Designer" with
					// status "In Progress". For user u1 the change text reads "User u1(u1) has
					// been assigned to the mapping on " followed by the timestamp.
					MapAssignmentVO mapAssignmentVO = new MapAssignmentVO();
					mapAssignmentVO.setMapId(mappingId);
					mapAssignmentVO.setProjId(projectId);
					mapAssignmentVO.setUserId(createdBy);
					mapAssignmentVO.setResponsiables("Mapping Designer");
					mapAssignmentVO.setStatus("In Progress");
					mapAssignmentVO.setLoginuser(createdBy);
					mapAssignmentVO.setAssignmentChanges(
							"User " + createdBy + "(" + createdBy + ") has been assigned to the mapping on " + timeStamp);

					mapAssignmentVO.setCcList("");
					mapAssignmentVO.setCustomNotes("");
					MappingSpecDao mapppingspecDao = new MappingSpecDao();
					mapppingspecDao.addMapAssignment(mapAssignmentVO);
					

					// The mapping row is already inserted at this point. If a specification insert
					// later raises SQLException, success is flipped to false, but the id set here
					// is kept.
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping created successfully");
					reqStatus.setId(mappingId + "");
					if (addSpecifications) {
						ArrayList<MappingSpecificationRow> mappingSpecifications = mapping.getMappingSpecifications();
						PreparedStatement pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.services.mappingdao.insertmapspecification"));
						for (MappingSpecificationRow mapspecRow : mappingSpecifications) {
							String rowOrder = mapspecRow.getRowOrder() + "";
							if (rowOrder == null || "".equals(rowOrder)) {
								rowOrder = "0";
							}
							int possion = 0;
							pstm1.setInt(++possion, projectId);
							pstm1.setInt(++possion, mappingId);
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getExtendedBusinessRule()));
							pstm1.setInt(++possion, -1);
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSystemName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceTableName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnDatatype()));
							// Numeric values are bound as text, e.g. a length of 10 goes in as
							// "10".
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceColumnLength()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceColumnPrecision()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceColumnScale()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceColumnDBDefaultValue()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnDefinition()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourceColumnIdentityFlag() ? "Y" : "N"));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourceColumnNullableFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourcePercentNullValue()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourceNaturalKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceMinimumValue()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getSourceMaximumValue()));
							pstm1.setInt(++possion, -1);
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSystemName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetTableName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnDatatype()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getTargetColumnLength()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getTargetColumnPrecision()));
							pstm1.setString(++possion, getDecodedValue("" + mapspecRow.getTargetColumnScale()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnETLDefaultValue()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnDefinition()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isTargetNaturalKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isTargetPrimaryKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getTransformationLookupCondition()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getBusinessRule()));
							// Unlike the other flags, this one is not passed through
							// getDecodedValue.
							pstm1.setString(++possion, mapspecRow.isColumnMappingCompleteFlag() ? "Y" : "N");
							pstm1.setString(++possion, lastModifiedBy);
							pstm1.setTimestamp(++possion, timeStamp);
							pstm1.setString(++possion, createdBy);
							pstm1.setTimestamp(++possion, timeStamp);
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined1()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined2()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined3()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined4()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getMappingSpecificationRowComments()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isTargetColumnNullableFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined6()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined7()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined8()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined9()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined10()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined5()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.isSourceSDIFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSDIDescription()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.isTargetSDIFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSDIDescription()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getLookupOn()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetLogicalColumnName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceLogicalColumnName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnComments()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnComments()));
							// The row order text is bound as a float, e.g. "3" becomes 3.0. Rows
							// are renumbered by regenerateRowOrder after the batch.
							pstm1.setFloat(++possion, Float.parseFloat(rowOrder));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getCSMMappingReference()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getSourceXPath()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getTargetXPath()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.getLookupColumn()));
							// The query takes the source and target system and environment names a
							// second time, so keep both copies in step.
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSystemName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceSystemEnvironmentName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSystemName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetSystemEnvironmentName()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceTableClass()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetTableClass()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnClass()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnClass()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourceBusinessKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isTargetBusinessKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetTableAlias()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceTableAlias()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getTargetColumnAlias()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSourceColumnAlias()));
							pstm1.setString(++possion,
									getDecodedValue(mapspecRow.isSourcePrimaryKeyFlag() ? "Y" : "N"));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined11()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined12()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined13()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined14()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined15()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined16()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined17()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined18()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined19()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined20()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined21()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined22()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined23()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined24()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined25()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined26()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined27()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined28()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined29()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined30()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined31()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined32()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined33()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined34()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined35()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined36()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined37()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined38()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined39()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined40()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined41()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined42()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined43()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined44()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined45()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined46()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined47()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined48()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined49()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getUserDefined50()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getSpecificationArtifacts()));
							pstm1.setString(++possion, getDecodedValue(mapspecRow.getRdmReferenceTable()));
							// When a table name is present, a type listed in METADATA_TABLE_TYPES
							// is kept and any other type is stored as "TABLE". Without a table
							// name the type is "".
							String sourceTableType = !mapspecRow.getSourceTableName().equalsIgnoreCase("")
									? (ApplicationConstants.METADATA_TABLE_TYPES
											.contains(mapspecRow.getSourceTableType()) ? mapspecRow.getSourceTableType()
													: "TABLE")
									: "";
							String targetTableType = !mapspecRow.getTargetTableName().equalsIgnoreCase("")
									? (ApplicationConstants.METADATA_TABLE_TYPES
											.contains(mapspecRow.getTargetTableType()) ? mapspecRow.getTargetTableType()
													: "TABLE")
									: "";
									
							// An empty entity UID falls back to the table name.
							String sourceEntityUID = !ApplicationUtil.isNullOrEmpty(mapspecRow.getSourceEntityUID()) ? mapspecRow.getSourceEntityUID() : mapspecRow.getSourceTableName();
							String targetEntityUID = !ApplicationUtil.isNullOrEmpty(mapspecRow.getTargetEntityUID()) ? mapspecRow.getTargetEntityUID() : mapspecRow.getTargetTableName();
							String srcEnvBusEntityType = mapspecRow.getSourceEnvBusinessEntityType();
							String tgtEnvBusEntityType = mapspecRow.getTargetEnvBusinessEntityType();

							String srcTableBusEntityType = mapspecRow.getSourceTableBusinessEntityType();
							String tgtTableBusEntityType = mapspecRow.getTargetTableBusinessEntityType();

							pstm1.setString(++possion, getDecodedValue(sourceTableType));
							pstm1.setString(++possion, getDecodedValue(targetTableType));
							pstm1.setString(++possion, getDecodedValue(sourceEntityUID));
							pstm1.setString(++possion, getDecodedValue(targetEntityUID));
							pstm1.setString(++possion, getDecodedValue(srcEnvBusEntityType));
							pstm1.setString(++possion, getDecodedValue(tgtEnvBusEntityType));
							pstm1.setString(++possion, getDecodedValue(srcTableBusEntityType));
							pstm1.setString(++possion, getDecodedValue(tgtTableBusEntityType));

							try {

								// Rows whose source and target system names are both "-1000" are
								// left out of the batch, and their bound values are overwritten by
								// the next row. A failure in addBatch marks the request failed,
								// but a later row that batches fine sets it back to true.
								if (mapspecRow.getSourceSystemName().equalsIgnoreCase("-1000")
										&& mapspecRow.getTargetSystemName().equalsIgnoreCase("-1000")) {

								} else {
									pstm1.addBatch();
									reqStatus.setRequestSuccess(true);
								}

							} catch (Exception e) {
								logger.error("Exception occured in method : addMapping with params projId:"
										+ projectId + ", mapId :" + mappingId + "   ", e);
								reqStatus.setRequestSuccess(false);
							}
						}
						// The batch runs whenever the list is non-empty, even if every row was
						// skipped. Lineage sync and then row-order regeneration follow the
						// inserts. A sync failure is only logged and does not change the status.
						if (mappingSpecifications.size() > 0) {
							pstm1.executeBatch();
							
							try {
								// Sync lineage data after inserting the specifications
								MappingLineageSync.syncLineage(0, null);
							} catch (Exception ex) {
								logger.error("Exception occured in method : addMapping while lineage sync with params projId:"
										+ projectId
										+ ", mapId :"
										+ mappingId
										+ "   ",
										ex);
							}
							
							MappingDao mappingdao = new MappingDao();
							mappingdao.regenerateRowOrder(mappingId + "");
						}
						ADSConnectionPool.release(pstm1);
					}
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
					throw new DaoException("Exception occured during adding map to project");
				}
			} catch (SQLException sqlException) {
				reqStatus.setRequestSuccess(false);
				logger.error("Exception occured in method : addMapping with params projId:" + projectId
						+ ", mapId :" + mappingId + "   ", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		} else {
			// Reached when the project id is not positive or the trimmed name is blank.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Project id, Mapping name are mandatory");
		}
		return reqStatus;
	}


}
