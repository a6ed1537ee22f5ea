package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {

	private MappingManagerUtil _mappingManagerUtil;

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	public RequestStatus doMergeMappings(int srcMapId, int tgtMapId, boolean createNewVersion,
			String changeDescription) {

		MappingDao mappingDao = new MappingDao();

		RequestStatus requestStatus = new RequestStatus();

		MappingSpecDao mapSpecDao = new MappingSpecDao();

		try {

			if (createNewVersion) {
				if (changeDescription == null || "".equalsIgnoreCase(changeDescription.trim())) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Change description is mandatory");
					requestStatus.setStatusDescription("Change description is mandatory");
					return requestStatus;
				}
			}

			if (srcMapId < 1 || tgtMapId < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Given id's are invalid");
				requestStatus.setStatusDescription("Given id's are invalid");
				return requestStatus;
			}

			if (createNewVersion
					&& (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID,
							"com.ads.mm.permission.mm.mappings.version", _mappingManagerUtil.getUserDetails())
							|| !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tgtMapId),
									AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.version",
									_mappingManagerUtil.getUserDetails()))) {
				return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
			}

			String projectId = getProjectIdByMapId(tgtMapId) + "";

			if (ApplicationUtil.isNullOrEmpty(projectId)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Given target id is not valid");
				requestStatus.setStatusDescription("Given target id is not valid");
				return requestStatus;
			}

			String mapId = tgtMapId + "";

			Mapping mapping = getMappingInfo(tgtMapId, false, false);

			if (mapping.getMappingStatus().equalsIgnoreCase("Passive")) {
				requestStatus.setStatusMessage("Cannot merge mapping into passive map");
				requestStatus.setStatusDescription("Cannot merge mapping into passive map");
				return requestStatus;
			}

			String srcLockStatus = mapSpecDao.getSpecificationLock(projectId, mapId);

			String[] lockStatus = srcLockStatus.split(":");

			if (!lockStatus[0].equalsIgnoreCase("Y")) {

				List<Integer> seqIdsList = getMergeSequenceIds(srcMapId, tgtMapId);

				List<MappingSpecificationRow> specificationsList = getMappingSpecificationsHelper(seqIdsList,
						Integer.parseInt(projectId));

				if (!createNewVersion) {

					if (mappingDao.deleteAllMappings(projectId, mapId)
							&& insertMapTargetsWithExistingDetails(specificationsList, projectId, mapId)) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Mapping merged successfully");
						MappingLineageSync.syncLineage(0, null);
						requestStatus.setId(mapId);
						WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
						nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)),
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
								WorkflowNode.ActionPerformed.UPDATED);
					}
				} else if (createNewVersion) {

					mapping.setChangedDescription(changeDescription);
					RequestStatus reqStaus = doVersioning(mapping, true);

					String newMapId = (String) reqStaus.getUserObject();

					if (insertMapTargetsWithExistingDetails(specificationsList, projectId, newMapId)) {
						MappingLineageSync.syncLineage(0, null);
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Mapping merged successfully");
						requestStatus.setId(newMapId);
						WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
						nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(newMapId)),
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
								WorkflowNode.ActionPerformed.VERSIONED);

					}

				}

				if (requestStatus.isRequestSuccess()) {

					if (createNewVersion) {
						tgtMapId = Integer.parseInt(requestStatus.getId());
					}

					// Copy the source map's key-value configuration onto the target map
					KeyValue kv = new KeyValue();

					kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					KeyValueHelper keyValueHelper = new KeyValueHelper(_mappingManagerUtil.getUserDetails());
					kv.setObjectId(srcMapId + "");
					kv.setFromParent(false);

					kv.setFormatRefValues(false);

					List<KeyValue> keyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);

					keyValues.stream().forEach(keyVo -> {

						keyVo.setId(0);

						if (keyVo.getMasterConfig() == null && keyVo.getKeyValues()!=null && !keyVo.getKeyValues().isEmpty()) {

							keyVo.setSubKeyValues(keyVo.getKeyValues());

							keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> {
								subKeyValObj.setSubKeyValues(subKeyValObj.getKeyValues());

								subKeyValObj.getSubKeyValues().stream().forEach(childSubKeyValObj -> {
									childSubKeyValObj.setId(0);
								});

								subKeyValObj.setId(0);
							});

						}
					});

					kv.setObjectId(tgtMapId + "");
					kv.setParentObjectId(tgtMapId + "");
					kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);

					KeyValueDao kvd = new KeyValueDao();
					List<KeyValue> tgkeyvalues = keyValueHelper.getKeyValueConfigForVersioning(kv);

					if (!keyValues.isEmpty()) {
						for (KeyValue keyvalue : tgkeyvalues) {
							for (KeyValue keys : keyValues) {
								if (keyvalue.getKey().equalsIgnoreCase(keys.getKey())
										&& keyvalue.getParentKey().equalsIgnoreCase(keys.getParentKey())) {
									keys.setOrder(keyvalue.getOrder());
								}
							}
						}

						kvd.checkDuplicateWithDataBase(keyValues, AMMObjectTypes.MM_MAPPING_ID, tgtMapId);

						int order = 0;
						if (!tgkeyvalues.isEmpty()) {
							order = tgkeyvalues.size() + 1;
							for (KeyValue key : keyValues) {
								Object obj = key.getUserData().get("UPDATE");
								if(obj==null) {
								key.setOrder(order++);
								}
							}
						}
					}

					keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyValues);
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map is locked");

				HashMap<String, Object> lockedMap = new HashMap<>();
				lockedMap.put("LOCKED_MAP_IDS", mapId);

				requestStatus.setUserObject(lockedMap);
			}

		} catch (DaoException | NumberFormatException exception) {

			logger.error(exception.getMessage());
			requestStatus.setRequestSuccess(false);

		} catch (Exception exception) {
			logger.error(exception.getMessage());
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}

}
