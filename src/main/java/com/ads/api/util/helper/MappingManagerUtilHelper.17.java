package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {

	private MappingManagerUtil _mappingManagerUtil;

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	/**
	 * With mergeFlag false this delegates to the one-argument overload. With true it saves the map
	 * as a new version and copies its change log, documents, assignments, key values and
	 * extendable test cases from the source map (mapId) to the new one (mapId1).
	 */
	public RequestStatus doVersioning(Mapping mapping,boolean mergeFlag) {
		RequestStatus retRS = new RequestStatus<>();
		if(!mergeFlag) {
			retRS = doVersioning(mapping);
		} else {
	
			String projectId = mapping.getProjectId()+"";
			String loginUser = _mappingManagerUtil.getUserDetails().getUserId();
			String mapId = mapping.getMappingId()+"";
			int subjectId = -1;
			String subId = mapping.getSubjectId()+"";
			// A subject id of "0" leaves subjectId at -1. The MAPPING_DETAILS lookup below may
			// still replace it.
			if(subId!=null && !subId.equals("") && !(subId).equals("0")) {
				subjectId = Integer.parseInt(subId);
			}
		
			String versionLabel = mapping.getVersionLabel();
			String changedDescr = mapping.getChangedDescription();
			
			int projId = Integer.parseInt(projectId);
			int MapId = Integer.parseInt(mapId);
			// Both ids must be at least 1, and the change description and login user must be
			// non-blank. Otherwise nothing is read or written.
			if (MapId < 1 || changedDescr == null || "".equalsIgnoreCase(changedDescr.trim()) || projId < 1 || loginUser == null || "".equalsIgnoreCase(loginUser.trim())) {
				retRS.setRequestSuccess(false);
				retRS.setStatusMessage("Project id, Map id, Change Description and Created By are mandatory");
				return retRS;
			}
			/*Check map id is active or passive state*/
			MappingHelper mh = new MappingHelper(_mappingManagerUtil.getUserDetails());
			String status =  mh.getMapStatus(mapId, projectId);
			// A null status is rejected before trim() is reached, because the "Passive" comparison
			// is false for null and the null check comes next.
			if ("Passive".equalsIgnoreCase(status) || status == null || "".equalsIgnoreCase(status.trim())) {
				retRS.setRequestSuccess(false);
				retRS.setStatusMessage("Fail to do versioning given map id is not active");
				retRS.setStatusDescription("Fail to do versioning given map id is not active");
				return retRS;
			}
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
	
			
			try {
	
				con = ADSConnectionPool.getConnection();		
				pstm = con.prepareStatement("Select SUBJECT_ID from MAPPING_DETAILS where MAP_ID = ?");
				pstm.setInt(1, MapId);
	
				rs = pstm.executeQuery();
				
				// The stored SUBJECT_ID takes precedence over the request value. If there are
				// several rows, the last one wins. If there are none, or the query fails, the
				// earlier value is kept.
				while(rs.next()){
					subjectId = rs.getInt("SUBJECT_ID");
				}
	
	
			} catch (SQLException ex) {
				LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
	
			// These reads happen before insertMap, so they describe the source map. Their entries
			// are then re-pointed at the new map id below.
			MappingVo mappingVo = mh.getMapDetails(projId, MapId);
			List mapChangeLogList = mh.getMapChangeLogList(mapId, loginUser);
			List mapDocList = mh.getAllMapDocs(mapId);
			List<MapAssignmentVO> mapAssignmentVoList = mh.getAllMapAssignments(projectId, mapId);
	
			mappingVo.setMapId(mapId);
			mappingVo.setMappingDesc(mappingVo.getMappingDesc());
			mappingVo.setVersionLabel(versionLabel);
			mappingVo.setCreatedBy(loginUser);
			mappingVo.setChangedDesc(changedDescr);
			mappingVo.setSubjId(subjectId+"");		        		
			mappingVo.setPublishStatus(mapping.isPublished()?"Y":"N");
			mappingVo.setPublishNotes(mapping.getPublishNotes());
			
			if(mapping.getEffectiveDate()!=null) {
				 DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		         String dateAsString = dateFormat.format(mapping.getEffectiveDate());
				mappingVo.setEffectiveDate(dateAsString);
			}else {
				mappingVo.setEffectiveDate(mapping.getEffectiveDate()+"");
			}
		
			mappingVo.setStatus(status);
	
			// The stored version must parse as a double. The result is rounded to four decimals,
			// so 1.09 + 0.01 = 1.0999999999999999 becomes 1.1, saved as "1.1", and 1.99 becomes
			// "2.0".
			double version = Double.parseDouble(mappingVo.getMappingVersion());
			double version1 = version+0.01;
			version = (Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2));
			mappingVo.setMappingVersion(version+"");
			
			/* if mapping is passive then new mapping id status is Active */
			if("Passive".equalsIgnoreCase(mappingVo.getStatus())) {
				mappingVo.setStatus("Active");
				
			}
			// insertMap returns the new map's id. From here mapId is the source map and mapId1 the
			// new version.
			retRS = mh.insertMap(mappingVo);
			retRS.setUserObject(retRS.getId());
			String mapId1 = retRS.getUserObject() + ""; 
			
			mh.setMapChangeLogList(mapChangeLogList, mapId1, loginUser);
	
	        boolean flag =true;
	            if(flag){
	                    try{
	                            MappingDao mapDao = new MappingDao();
	                           // This changes the status of the source map, not the new one. A
	                           // DaoException is only recorded in the status description, and
	                           // copying continues.
	                           mapDao.chageStatus(projId, MapId,"");
	                    }catch(DaoException daoException){
	                            retRS.setStatusDescription("Unable to change Map Status");
	                    }
	            }
			if(mapDocList  !=null){

				for(int i=0;i<mapDocList.size();i++) {
					/* map document */
					MappingDocVo mapdocument = (MappingDocVo)mapDocList.get(i);
					mapdocument.setMapId(mapId1);
					// Each document is copied under the new map id. After this loop retRS is the
					// status of the last document added; the new id was already taken into mapId1.
					retRS = mh.addMapDoc(mapdocument);
					retRS.setUserObject(retRS.getId());
				}
			}
			/*Creating map assignments for newly created map id*/
			if(mapAssignmentVoList !=null && mapAssignmentVoList.size()>0) {
				for(MapAssignmentVO mapAssignmentVO: mapAssignmentVoList) {
					mapAssignmentVO.setLoginuser(loginUser);
					// The new map id must be an integer string here, or NumberFormatException is
					// thrown.
					mapAssignmentVO.setMapId(Integer.parseInt(mapId1));
					mh.addMapAssignment(mapAssignmentVO);
				}
			}
	/*Key values for versioned mapping will be saved same as selected mapping.*/
			try{
				MappingLineageSync.syncLineage(0, null);
				KeyValue kv = new KeyValue();
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				KeyValueHelper keyValueHelper =new KeyValueHelper(_mappingManagerUtil.getUserDetails());
				kv.setObjectId(mapId);
				kv.setFromParent(false);
				kv.setFormatRefValues(false);
				List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
				// Key values are read under the source map id, their ids are set to 0, and they
				// are saved under the new map id.
				keyvalue.stream().forEach(keyVo->keyVo.setId(0));
				kv.setObjectId(mapId1);
				kv.setParentObjectId(mapId1);
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv,keyvalue);
			}catch(Exception Exception){
				logger.error("Exception Occured during Method retrievemapkeyvalue ",Exception);
				retRS.setRequestSuccess(false);
			}
	
	      
	            try {
					ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
					projectTestCasesHelper.copyExtendableTestCases(mapId, mapId1, loginUser, mh.getProjName(projectId));
				} catch (Exception Exception) {
					logger.error("Exception Occured during copying the Extendable testcases to the new map", Exception);
					retRS.setRequestSuccess(false);
				}
	         		
			retRS.setRequestSuccess(true);
		}
		return retRS;

	}
	/**
	 * Each sequence id is checked in turn: published maps are skipped, then locked rows, then the
	 * delete permission. All remaining ids are removed in a single statement.
	 */
	public RequestStatus deleteMappingSpecificationsHelper(List<Integer> mappingSequenceId) {

		RequestStatus reqStatus = new RequestStatus<>();

		Connection con = null;
		PreparedStatement pstm = null;
		List<Integer> seqIdsList = new ArrayList<Integer>();
		String projectId ="";
		String mapId="";
		MappingDao mappingDao=new MappingDao();
		HashMap<String, String> userObject =new HashMap<String, String>();
		try {
			
			/* Check Mapping is locked or not */
			HashMap<Integer, HashMap<String, Integer>> lockStatusMap = getLockStatus(mappingSequenceId);

			for (int inputSeqId : mappingSequenceId) {
				/*Fetching project_id and map_id from map_seq_id*/
				String  projIdMapId = getProjIdMapId(inputSeqId);
				if(!projIdMapId.equals("")) {
					 projectId=projIdMapId.split(":")[0];
					 mapId=projIdMapId.split(":")[1];
				}
				boolean isPublished=mappingDao.isMapPublished(projectId,mapId);
				if(isPublished) {
					userObject.put("PUBLISHED_MAP_IDS", mapId+"");
					reqStatus.setUserObject(userObject);
					continue;
				}
				HashMap<String, Integer> mapLockHashMap = lockStatusMap.get(inputSeqId);

				// Sequence ids with no row in the lock query are neither deleted nor reported.
				if (mapLockHashMap != null) {
					for (Map.Entry<String, Integer> lockStatus : mapLockHashMap.entrySet()) {
						// Each inner map holds exactly one entry, so the loop body runs once and
						// then breaks. An id already in seqIdsList, meaning a duplicate in the
						// input, is reported as locked instead of being added twice.
						if (lockStatus.getKey().equalsIgnoreCase("Y") || seqIdsList.contains(inputSeqId)) {
							reqStatus.setRequestSuccess(false);
							userObject.put("LOCKED_MAP_IDS", mapLockHashMap.get(lockStatus.getKey())+"");
							reqStatus.setUserObject(userObject);
						} else {
							if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(inputSeqId),
									AMMObjectTypes.MM_MAPPING_ROW_ID,
									"com.ads.mm.permission.mm.mapgrid.edit.delete",
									_mappingManagerUtil.getUserDetails())) {
								seqIdsList.add(inputSeqId);
							} else {
								userObject.put("FAILED_IDS", inputSeqId+" - "+_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit.delete"));
								reqStatus.setUserObject(userObject);
							}
						}
						break;
					}
				}
			}
			//if unlocked mapping exists
			if (seqIdsList.size() > 0) {

				con = ADSConnectionPool.getConnection();
				String queryString = QueryReader.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.deletemapspecsbyids");
				// The list is written as a comma-separated list in place of %MAPSEQID%, so [3, 7]
				// becomes "3, 7". The size check keeps the list from being empty.
				queryString = queryString.replace("%MAPSEQID%",
						seqIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstm = con.prepareStatement(queryString);
				int i = pstm.executeUpdate();
				// delete mapping
				if (i > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping Specifiaction Deleted Successfully");
					//Sync Lineage with ERwin
					MappingLineageSync.syncLineage(0,null);
					//Update lineage status in Workflow
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					// mapId is the one found for the last sequence id processed in the loop above.
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (DaoException |NumberFormatException| SQLException  exception) {
			
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(exception.getMessage());
			reqStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications"
					+ " with  seqIdsList : "+mappingSequenceId+exception.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications" + " with  seqIdsList : "+mappingSequenceId , exception);
			return reqStatus;
		}catch(Exception exception) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(exception.getMessage());
			reqStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications"
					+ " with  seqIdsList : "+mappingSequenceId+exception.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications" + " with  seqIdsList : "+mappingSequenceId ,exception);
			return reqStatus;
		}
		finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}
	/**
	 * Each row must pass the delete permission, the not-published check, the map/sequence id
	 * combination check, the release-object check and the not-passive check. Each failure is
	 * listed under its own key, and those lists grow across rows.
	 */
	public RequestStatus deleteMappingSpecificationRowsHelper(List<MappingSpecificationRow> mappingSpecificationRows) {

		RequestStatus reqStatus = new RequestStatus<>();

		Connection con = null;
		PreparedStatement pstm = null;
		int mappingId=0;
		int projectId=0;
		List<Integer> mappingSequenceId = new ArrayList<Integer>();
		List<Integer> mappingIds=new ArrayList<Integer>();
		MappingDao mappingDao=new MappingDao();
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		HashMap<String, List<String>> userObject =new HashMap<String, List<String>>();
		Map noPermissionIds = new HashMap();
		try {
			
			for (MappingSpecificationRow mappingSpecificationRow : mappingSpecificationRows) {
				
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingSpecificationRow.getMappingSequenceId()),
						AMMObjectTypes.MM_MAPPING_ROW_ID,
						"com.ads.mm.permission.mm.mapgrid.edit.delete",
						_mappingManagerUtil.getUserDetails())) {
					mappingId=mappingSpecificationRow.getMappingId();
					// The project id comes from the row's map id, not from the request.
					projectId=getProjectIdByMapId(mappingId);
					
					boolean isPublished=mappingDao.isMapPublished(projectId+"",mappingId +"");
					if(isPublished) {
						List<String> publishedIds = userObject.get("PUBLISHED_MAP_IDS");
						if(publishedIds==null) {
							publishedIds = new ArrayList<String>();
						}
						publishedIds.add(mappingId +"");
						userObject.put("PUBLISHED_MAP_IDS", publishedIds);
						reqStatus.setUserObject(userObject);
						continue;
					}
					Boolean valueExists = isMapIdAndMapSpecIdExists(mappingId,mappingSpecificationRow.getMappingSequenceId());
					if(!valueExists) {
						List<String> invalidIds = userObject.get("INVALID_COMBINATION_IDS");
						if(invalidIds==null) {
							invalidIds = new ArrayList<String>();
						}
						invalidIds.add("Invalid Combinations of mapping id "+mappingId +" and "+mappingSpecificationRow.getMappingSequenceId());
						userObject.put("INVALID_COMBINATION_IDS", invalidIds);
						reqStatus.setUserObject(userObject);
						continue;
					}
						
							String rmMapidExist=mappingHelper.getRmMapIdCount(mappingId+"");
							if("Y".equalsIgnoreCase(rmMapidExist)) {
								List<String> releaseMapIds = userObject.get("RELEASE_OBJECT_IDS");
								if(releaseMapIds == null) {
									releaseMapIds = new ArrayList<String>();
								}
								releaseMapIds.add(mappingId+"");
								userObject.put("RELEASE_OBJECT_IDS",releaseMapIds);
								reqStatus.setUserObject(userObject);
								continue;
							}
					Mapping mapping =  _mappingManagerUtil.getMapping(mappingId);
					String status = mapping.getMappingStatus();
					if(status.equalsIgnoreCase("Passive")) {
						List<String> passiveMapIds = userObject.get("PASSIVE_MAP_IDS");
						if(passiveMapIds==null) {
							passiveMapIds=new ArrayList<String>();
						}
						passiveMapIds.add(mappingId+"");
						userObject.put("PASSIVE_MAP_IDS", passiveMapIds);
						reqStatus.setUserObject(userObject);
						continue;
					}
					mappingSequenceId.add(mappingSpecificationRow.getMappingSequenceId());
					mappingIds.add(mappingId);
				} else {
					noPermissionIds.put(mappingSpecificationRow.getMappingSequenceId(), _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit.delete"));
				}
			}
			
			//Store permission denied mapping sequence ids
			if (!noPermissionIds.isEmpty()) { 
				// FAILED_IDS maps a sequence id to its permission message. When a user object
				// already exists it is the same map as userObject, so the keys added above are
				// kept.
				HashMap<String, Object> userObjMap = reqStatus.getUserObject() != null ? (HashMap<String, Object>) reqStatus.getUserObject() : new HashMap<String, Object>();
				userObjMap.put("FAILED_IDS", noPermissionIds);
				reqStatus.setUserObject(userObjMap);
			}
			
			/* Check Mapping is locked or not */
			List<Integer> seqIdsList = new ArrayList<Integer>();
			// The lock check only sees rows that passed every earlier check.
			HashMap<Integer, HashMap<String, Integer>> lockStatusMap = getLockStatus(mappingSequenceId);

			for (int inputSeqId : mappingSequenceId) {

				HashMap<String, Integer> mapLockHashMap = lockStatusMap.get(inputSeqId);

				if (mapLockHashMap != null) {
					for (Map.Entry<String, Integer> lockStatus : mapLockHashMap.entrySet()) {
						if (lockStatus.getKey().equalsIgnoreCase("Y") || seqIdsList.contains(inputSeqId)) {
							reqStatus.setRequestSuccess(false);
							List<String> lockedIds = userObject.get("LOCKED_MAP_IDS");
							if(lockedIds==null) {
								lockedIds = new ArrayList<String>();
							}
							lockedIds.add(mapLockHashMap.get(lockStatus.getKey())+"");
							userObject.put("LOCKED_MAP_IDS", lockedIds);
							reqStatus.setUserObject(userObject);
						} else {
								seqIdsList.add(inputSeqId);
						}
						break;
					}
				}
			}
			//if unlocked mapping exists
			if (seqIdsList.size() > 0) {

				con = ADSConnectionPool.getConnection();
				String queryString = QueryReader.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.deletemapspecsbyids");
				queryString = queryString.replace("%MAPSEQID%",
						seqIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstm = con.prepareStatement(queryString);
				int i = pstm.executeUpdate();
				// delete mapping
				if (i > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping Specification(s) Deleted Successfully");
					//Sync Lineage with ERwin
					MappingLineageSync.syncLineage(0,null);
					//Update lineage status in Workflow
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(mappingIds,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (Exception exception) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(exception.getMessage());
			reqStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications"
					+ " with  seqIdsList : "+mappingSequenceId+exception.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications" + " with  seqIdsList : "+mappingSequenceId,exception);
			return reqStatus;
		}
		finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}
	/**
	 * Returns a map from map sequence id to a one-entry map of lock flag to map id. A null flag is
	 * stored as "". An empty input returns an empty map without opening a connection. If a
	 * sequence id appears in several rows, the last row wins. SQL errors are logged and rethrown
	 * as DaoException.
	 */
	public HashMap<Integer, HashMap<String, Integer>> getLockStatus(List<Integer> mappingSequenceId)
			throws DaoException {

		HashMap<Integer, HashMap<String, Integer>> mapLockStatus = new HashMap<Integer, HashMap<String, Integer>>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			if (mappingSequenceId.size() > 0) {

				con = ADSConnectionPool.getConnection();
				String queryString = QueryReader.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmaplockstatusbyid");
				queryString = queryString.replace("%MAPSEQID%",
						mappingSequenceId.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstm = con.prepareStatement(queryString);
				// Asks the driver to fetch rows in batches of 1000, since the id list can be long.
				pstm.setFetchSize(1000);
				rs = pstm.executeQuery();
				while (rs.next()) {
					HashMap<String, Integer> mapLockHashMap = new HashMap<String, Integer>();
					mapLockHashMap.put(rs.getString("ISSPECIFICATION_LOCK") == null ? "" : rs.getString("ISSPECIFICATION_LOCK"),
							rs.getInt("MAP_ID"));
					mapLockStatus.put(rs.getInt("MAP_SEQ_ID"), mapLockHashMap);
				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured in method : getLockStatus" + " with  seqIdsList : "+mappingSequenceId,sqlException);
			throw new DaoException("Exception occured in method : getLockStatus" + " with  seqIdsList : "+mappingSequenceId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapLockStatus;
	}

}
