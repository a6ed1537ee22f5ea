package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.util.MappingManagerUtil;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {

	private MappingManagerUtil _mappingManagerUtil;

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	public RequestStatus doVersioning(Mapping mapping) {

		RequestStatus retRS = new RequestStatus();
		String projectId = mapping.getProjectId() + "";
		String loginUser = this._mappingManagerUtil.getUserDetails().getUserId();
		String mapId = mapping.getMappingId() + "";
		int subjectId = -1;
		String subId = mapping.getSubjectId() + "";
		// The concatenation never yields null; "0" or an empty value leaves subjectId at -1.
		if(subId!=null && !subId.equals("") && !subId.equals("0")){
		   subjectId = Integer.parseInt(subId);
		}
		String versionLabel = mapping.getVersionLabel();
		String changedDescr = mapping.getChangedDescription();
		int projId = Integer.parseInt(projectId);
		int MapId = Integer.parseInt(mapId);
		if (MapId < 1 || changedDescr == null || "".equalsIgnoreCase(changedDescr.trim()) || projId < 1) {

			// PROJECT ID, MAP ID AND CHANGE DESCRIPTION CAN'T BE EMPTY
			retRS.setRequestSuccess(false);
			retRS.setStatusMessage("Project id, Map id, Change description are mandatory");
			return retRS;
		}
		//Version Label should not allow special characters except -,_,.
		String pattern = "^[\\p{L}\\p{M}\\p{N} _\\.-]*$";
		if(versionLabel!= null && !versionLabel.matches(pattern)){
			return new RequestStatus(false,"Version label will not allow Special Characters Except Hyphen(-) and Underscore(_) and Dot(.)");
		}
			
		MappingHelper mh = new MappingHelper(this._mappingManagerUtil.getUserDetails());

		String lockStatus = mh.getSpecificationLock(projectId + "", mapId + "");
		String status = mh.getMapStatus(mapId, projectId);
		String rmMapidExist = mh.getRmMapIdCount(mapId + "");
		// Any answer other than "N" blocks versioning, so a mapping linked to a release is never
		// versioned.
		if (!rmMapidExist.equalsIgnoreCase("N")) {

			retRS.setRequestSuccess(false);
			retRS.setStatusMessage("Failed to do versioning as the given mapping is linked to a release");
			return retRS;
		}
		if ("Passive".equalsIgnoreCase(status)) {
			retRS.setRequestSuccess(false);
			retRS.setStatusMessage("Failed to do versioning as the given map id is not active");
			retRS.setStatusDescription("Failed to do versioning as the given map id is not active");
			return retRS;
		} else if (status == null || "".equalsIgnoreCase(status.trim())) {

			//MAP ID PROVIDED IS INVALID
			retRS.setRequestSuccess(false);
			retRS.setStatusMessage("Map id " + mapId + " is invalid");
			retRS.setStatusDescription("Map id " + mapId + " is invalid");
			return retRS;
		} else {

			if (lockStatus.equals("Y")) {

				//MAP IS LOCKED SO VERSION CAN'T BE CREATED FOR THE MAP
				retRS.setRequestSuccess(false);
				retRS.setStatusMessage("Failed to do versioning as the given map is locked");
				retRS.setStatusDescription("Failed to do versioning as the given map is locked");
				return retRS;

			}
			// TO GET SUBJECT ID FROM DATABASE BASED ON MAP ID
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement("Select SUBJECT_ID from MAPPING_DETAILS where MAP_ID = ?");
				pstm.setInt(1, MapId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					// A MAPPING_DETAILS row overrides the subject id sent in the request; if
					// several rows match, the last one wins. On an SQL error the request value (or
					// -1) is kept.
					subjectId = rs.getInt("SUBJECT_ID");
				}

			} catch (SQLException ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			// ALL VALIDATIONS PASSED SO INSERT THE MAP RELEATED DETAILS
			MappingVo mappingVo = mh.getMapDetails(projId, MapId);
			// These snapshots are taken from the source map before the insert, so the copies below
			// carry the source's targets, change log, documents and assignments.
			List mapSpeclist = MappingHelper.getMapByName(projectId, mapId, false);
			List mapChangeLogList = mh.getMapChangeLogList(mapId, loginUser);
			List mapDocList = mh.getAllMapDocs(mapId);
			List<MapAssignmentVO> mapAssignmentVoList = mh.getAllMapAssignments(projectId, mapId);
			mappingVo.setMapId(mapId);
			mappingVo.setMappingDesc(mappingVo.getMappingDesc());
			mappingVo.setVersionLabel(versionLabel);
			mappingVo.setCreatedBy(loginUser);
			mappingVo.setChangedDesc(changedDescr);
			mappingVo.setSubjId(subjectId + "");
			mappingVo.setPublishStatus(mapping.isPublished()?"Y":"N");
			mappingVo.setPublishNotes(mapping.getPublishNotes());
			if (mapping.getEffectiveDate() != null) {
				String dateAsString = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
						.format(mapping.getEffectiveDate());
				mappingVo.setEffectiveDate(dateAsString);
			} else {
				// With no effective date this stores the literal text "null".
				mappingVo.setEffectiveDate(mapping.getEffectiveDate() + "");
			}
			mappingVo.setStatus(status);
			// Bump the version by 0.01 and round to four decimal places
			double version = Double.parseDouble(mappingVo.getMappingVersion());
			double version1 = version + 0.01;
			// Math.pow(100, 2) is 10000, so this rounds to four decimals and strips float noise,
			// e.g. "0.07" gives 0.08000000000000002, which rounds to 0.08.
			version = Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
			mappingVo.setMappingVersion(version + "");
			if ("Passive".equalsIgnoreCase(mappingVo.getStatus())) {
				mappingVo.setStatus("Active");
			}
			// The id returned here is the new version's map id (mapId1); mapId stays the source
			// map for every copy step below.
			retRS = mh.insertMapWithExistingDetails(mappingVo);
			retRS.setUserObject(retRS.getId());
			String mapId1 = retRS.getUserObject() + "";
			mh.setMapChangeLogList(mapChangeLogList,mapId1, loginUser);
			boolean flag1 = mh.insertMapTargets(mapSpeclist, projectId, mapId1);
			if (flag1) {
				try {
					MappingDao mapDao = new MappingDao();
					// The source map's status is changed only after its targets were copied; a
					// failure only sets the status description.
					mapDao.chageStatus(projId, MapId, "");
				} catch (DaoException daoException) {
					retRS.setStatusDescription("Unable to change Map Status");
				}
			}
			if (mapDocList != null) {
				for (int i = 0; i < mapDocList.size(); i++) {
					MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(i);
					mapdocument.setMapId(mapId1);
					// retRS is replaced by each document's result, so only the last one survives.
					retRS = mh.addMapDoc(mapdocument);
				}
			}
			if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
				for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
					mapAssignmentVO.setLoginuser(loginUser);
					mapAssignmentVO.setMapId(Integer.parseInt(mapId1));
					mh.addMapAssignment(mapAssignmentVO);
				}
			}

			// A tag copy failure is only logged and does not change the result.
			try {
				// Associate source object tags with target object
				TagsHelper tagsHelper = new TagsHelper();
				tagsHelper.associateSourceObjectTagsToTargetObject(mapId, AMMObjectTypes.MM_MAPPING_ID, mapId1,
						AMMObjectTypes.MM_MAPPING_ID);
			} catch (Exception exception) {
				logger.error("Exception Occured while copying the tags to the new map", exception);
			}
			
			try {
				MappingLineageSync.syncLineage(0, null);
				KeyValue kv = new KeyValue();
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				KeyValueHelper keyValueHelper = new KeyValueHelper(this._mappingManagerUtil.getUserDetails());

				kv.setObjectId(String.valueOf(mapId));
				kv.setFromParent(false);
				kv.setFormatRefValues(false);

				List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);

				// Ids are reset to 0 before the source map's key-values are written under the new
				// map id.
				keyvalue.stream().forEach(keyVo -> {
					keyVo.setId(0);
					if (!keyVo.getKeyValues().isEmpty()) {
						keyVo.setSubKeyValues(keyVo.getKeyValues());
					}
				});

				kv.setObjectId(mapId1);
				kv.setParentObjectId(mapId1);
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, keyvalue);
				
			} catch (Exception Exception) {
				logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);
				retRS.setRequestSuccess(false);
			}
			try{
				ProjectTestCasesHelper projectTestCasesHelper =  new ProjectTestCasesHelper();
				projectTestCasesHelper.copyExtendableTestCases(mapId, mapId1, loginUser, mh.getProjName(projectId));
			}catch(Exception Exception){
				logger.error("Exception Occured during copying the Extendable testcases to the new map", Exception);
				retRS.setRequestSuccess(false);
			}
			try{
				MappingHelper mappingHelper1 = new MappingHelper(this._mappingManagerUtil.getUserDetails());
				// Cleanup is skipped when MAP_CLEANUP_VERSION_COUNT is -1 or the new map id is not
				// positive.
				if(Integer.parseInt(mapId1) > 0 && !"-1".equalsIgnoreCase(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT+"")){
				    mappingHelper1.deletePassiveMaps(mapId1+"", mappingVo.getMappingName(), projId+"", mappingVo.getSubjId());
				}
			}catch(Exception e){
				logger.error("Exception Occured while deleting passive maps for map id: " + mapId1 + ", map name: "
			            + mappingVo.getMappingName() + ", project id:" + projId + ", subject id:" + mappingVo.getSubjId(),
			            e);
			}
			// Every path that gets this far ends here, so this replaces the false flag set by the
			// key-value or test-case catch blocks and the status of the last addMapDoc call.
			retRS.setRequestSuccess(true);
			retRS.setStatusMessage("New Version created successfully");
		}
	    return retRS;
	}
}
