package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.CSMMapping;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.dao.CodeDao;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Applies permission, lock, mapping and status checks before delegating code value and code
 * mapping operations to the codeset manager helpers and DAOs.
 */
public class CodesetManagerUtilHelper {

	private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);

	private CodesetManagerUtil _codeSetManagerUtil = null;

	public RequestStatus deleteCodeValues(List<Integer> codeValueIds, APIConstants.DeleteMode deleteMode) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			CodeHelper codeHelper = new CodeHelper();
			CodeDao dao = new CodeDao();
			CodesetMapDAO codeMap = new CodesetMapDAO();
			List<Integer> validcodevalues = new ArrayList<Integer>();
			HashMap<String, Map<Integer, String>> userObject = new HashMap<>();
			Codeset codeset = null;
			if (codeValueIds == null || codeValueIds.isEmpty()) {
				return new RequestStatus(false, "codeValueIds list cannot be empty or null");
			}

			List<String> codeIds = codeValueIds.stream().map(Object::toString).collect(Collectors.toList());
			Iterator<String> CodeId = codeIds.iterator();
			while (CodeId.hasNext()) {
				String codeId = CodeId.next();
				if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODE_VALUE", codeId + "",
						_codeSetManagerUtil.getUserDetails().getUserId())
						&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
								"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore")) {
					// permitted: keep the id for deletion
				} else {
					// All rejection buckets in userObject are created lazily, so a key appears
					// only when at least one id landed in it; an empty userObject means nothing
					// was rejected.
					Map invalidIds = userObject.get("INVALID_IDS");
					if (invalidIds == null) {
						invalidIds = new HashMap<>();
					}
					invalidIds.put(codeId, _codeSetManagerUtil.permissionDeniedStatus(
							"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"));
					// Removing through the iterator drops the id from codeIds itself, so the
					// lookup below only loads ids that passed both the assignment and the
					// permission check.
					CodeId.remove();
					userObject.put("INVALID_IDS", invalidIds);
				}
			}
			List<CodeVo> codevo = dao.getCodeValues(codeIds);

			for (CodeVo codeVo : codevo) {
				try {
					// Checks run in a fixed order (locked, used in a mapping, published, passive
					// or retired), and each code value is reported under the first rule it fails
					// only.
					codeset = getCodeset(Integer.parseInt(codeVo.getCodesetId()), 0);
					if (codeset.isLocked()) {
						Map lockedCodeIds = userObject.get("LOCKED_CODESET_IDS");
						if (lockedCodeIds == null) {
							lockedCodeIds = new HashMap<>();
						}
						// Keys take the form "codesetId:codeId", for example "12:345", so one map
						// can hold codes from several codesets.
						lockedCodeIds.put(codeVo.getCodesetId() + ":" + codeVo.getCodeId(),
								"You cannot delete codeValues,Codeset is locked");
						userObject.put("LOCKED_CODESET_IDS", lockedCodeIds);
					} else if (codeMap.isEligibleToDelete(codeVo.getCodeId() + "")) {
						Map mapCodeIds = userObject.get("MAP_CODE_IDS");
						if (mapCodeIds == null) {
							mapCodeIds = new HashMap<>();
						}
						mapCodeIds.put(codeVo.getCodesetId() + ":" + codeVo.getCodeId(),
								"cannot delete a code being used in a CodeMapping,Remove the Code from the mapping to delete the Code");
						userObject.put("MAP_CODE_IDS", mapCodeIds);
					} else if (codeset.isPublished()) {
						Map publishcodesets = userObject.get("PUBLISH_CODE_IDS");
						if (publishcodesets == null) {
							publishcodesets = new HashMap<>();
						}
						publishcodesets.put(codeVo.getCodesetId() + ":" + codeVo.getCodeId(),
								"You can not delete publish codeset codevalues");
						userObject.put("PUBLISH_CODE_IDS", publishcodesets);
					} else if (codeset.getStatus() == APIConstants.Status.PASSIVE
							|| codeset.getStatus() == APIConstants.Status.RETIRE) {
						Map archievedcodesets = userObject.get("PASSIVE_CODE_IDS");
						if (archievedcodesets == null) {
							archievedcodesets = new HashMap<>();
						}
						archievedcodesets.put(codeVo.getCodesetId() + ":" + codeVo.getCodeId(),
								"Passive Codeset or Retire Codeset Codevalues are not Deleted");
						userObject.put("PASSIVE_CODE_IDS", archievedcodesets);
					} else {
						validcodevalues.add(Integer.valueOf(codeVo.getCodeId()));
					}
				}

				catch (Exception ex) {
					LOGGER.error("Exception Occured deleteCodeValues method: ", ex);
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(ex.getMessage());
				}
			}
			// When at least one value survives the checks, the status returned by CodeHelper
			// replaces this one, so a failure recorded in the loop above is discarded.
			if (!validcodevalues.isEmpty()) {
				requestStatus = codeHelper.deleteCodeValues(validcodevalues, deleteMode);
			}
			if (!userObject.isEmpty()) {
				requestStatus.setUserObject(userObject);
			}
			// The message is rewritten from the final success flag whatever the helper returned;
			// per-id reasons travel only in the user object.
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("CodeValues deleted Successfully");
			} else {
				requestStatus.setStatusMessage("Failed to delete CodeValue");
			}
		} catch (DaoException ex) {
			LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Deletes every code value of one codeset by collecting their ids and sending them through the
	 * list-based deleteCodeValues, so each id still passes the per-value checks.
	 */
	public RequestStatus deleteCodeValues(int codesetId, APIConstants.DeleteMode deleteMode) throws Exception {
		List<Integer> codeValueIds;
		// The root category is resolved first because permission is granted per root category; a
		// result below 1 means the codeset was not found.
		int rootCategoryId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);
		if (rootCategoryId < 1) {
			throw new Exception("Codeset doesn't exists with the given codesetId " + codesetId);
		} else {
			if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "",
					_codeSetManagerUtil.getUserDetails().getUserId())
					&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
							"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore")) {
				if (codesetId < 1) {
					return new RequestStatus(false, "Invalid CodesetId");
				}
				CodeHelper codeHelper = new CodeHelper();
				List<Integer> codeIds = new ArrayList<>();
				// In PURGE mode logically deleted codes are added first, so they are removed for
				// good along with the active ones.
				if (deleteMode == APIConstants.DeleteMode.PURGE) {
					List<CodeVo> codeVovalues = codeHelper.getLogicalDeletedCodes(String.valueOf(codesetId));
					List<CodeValue> logicalCodeValues = new ArrayList<>();
					codeVovalues.stream().map((codeVo) -> copyCodeVoToCodeValue(codeVo))
							.forEachOrdered(codeValue -> logicalCodeValues.add(codeValue));
					codeIds = logicalCodeValues.stream().map(CodeValue::getId)
							.collect(Collectors.toList());
				}
				List<CodeVo> codeVoList = new CodeHelper().getCodes(String.valueOf(codesetId), true);
				List<CodeValue> codeValues = new ArrayList<>();
				codeVoList.stream().map((codeVo) -> copyCodeVoToCodeValue(codeVo))
						.forEachOrdered(codeValue -> codeValues.add(codeValue));
				codeValueIds = new ArrayList<>();
				codeValueIds = codeValues.stream().map(CodeValue::getId).collect(Collectors.toList());
				// Adding onto codeIds keeps the logically deleted ids gathered above in PURGE
				// mode; outside PURGE the list holds only the active codes.
				codeIds.addAll(codeValueIds);
				if (codeIds.isEmpty()) {
					throw new Exception("Given codeset doesn't contain any codevalues");
				}
				// The status message is overwritten below, but the user object with per-id
				// rejections set by the call is kept.
				RequestStatus requestStatus = deleteCodeValues(codeIds, deleteMode);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Codevalues deleted successfully");
				} else {
					requestStatus.setStatusMessage("Failed to delete codevalues");
				}
				return requestStatus;
			}
			return _codeSetManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.restore");
		}
	}

	/**
	 * Returns the code mappings that use one code value, and throws when there are none, so an
	 * empty result never comes back.
	 */
	public List<CSMMapping> getAssociatedCodeMappings(int codeValueId) throws Exception {
		int rootCategoryId = getRootCategoryId(codeValueId, AMMObjectTypes.CSM_CODE_VALUE_ID);
		if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "",
				_codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.maps")) {
			CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
			if (codeValueId < 1) {
				throw new Exception("Invalid codeValueId");
			}
			List<CodesetMapVO> codesetMapVoList = null;
			codesetMapVoList = codesetMapHelper.getAssociatedMapNamesForCode(String.valueOf(codeValueId));
			if (codesetMapVoList.isEmpty()) {
				throw new Exception("Associated CodeMappings doesn't exists for given codeValueId");
			}
			List<CSMMapping> codesetMapsList = new ArrayList<CSMMapping>();
			codesetMapVoList
					.forEach(codesetMap -> codesetMapsList.add(copyCodesetMapVOToCodesetMap(new CSMMapping(), codesetMap)));
			return codesetMapsList;
		}
		throw new Exception(_codeSetManagerUtil
				.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.code.maps"));
	}

	/**
	 * Looks up a codeset by category and name and returns its code values; the arguments are
	 * checked before any lookup or permission call.
	 */
	public List<CodeValue> getCodeValues(int categoryId, String codesetName, int fillOptions) throws Exception {

		if (categoryId < 1) {
			throw new Exception("Invalid category Id");
		}
		if (ApplicationUtil.isNullOrEmpty(codesetName)) {
			throw new Exception("Codeset name cannot be empty or null");
		}
		// Access is checked against the root category of the given category, not the category
		// itself.
		int rootCategoryId = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
		if (rootCategoryId < 1) {
			throw new Exception("Category doesn't exists with the given categoryId " + categoryId);
		}
		if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "",
				_codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
			Codeset codeset = getCodeset(categoryId, codesetName, 0);
			return getCodeValues(codeset.getId(), fillOptions);
		}
		throw new Exception(_codeSetManagerUtil
				.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.code.view"));
	}

	/**
	 * Lists the logically deleted code values of a codeset that is editable, meaning not
	 * published, passive or retired.
	 */
	public List<CodeValue> getLogicallyDeletedCodeValues(int codesetId) throws Exception {
		int rootCategoryId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);
		if (rootCategoryId < 1) {
			throw new Exception("Invalid codesetId");
		}
		if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "",
				_codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {

			Codeset codeset = getCodeset(codesetId, 0);
			if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE
					|| codeset.getStatus() == APIConstants.Status.RETIRE) {
				throw new Exception("Given codeset is published/archieved/retired.");
			}
			CodeHelper codeHelper = new CodeHelper();
			List<CodeVo> codeVovalues = codeHelper.getLogicalDeletedCodes(String.valueOf(codesetId));
			List<CodeValue> codeValues = new ArrayList<>();
			codeVovalues.stream().map((codeVo) -> copyCodeVoToCodeValue(codeVo))
					.forEachOrdered(codeValue -> codeValues.add(codeValue));
			return codeValues;
		}
		throw new Exception(_codeSetManagerUtil
				.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.code.view"));
	}

	/**
	 * Restores logically deleted code values, grouping them by codeset so that permission is
	 * checked and the restore done once per codeset.
	 */
	public RequestStatus restoreCodeValues(List<Integer> codeValueIds) {
		RequestStatus requestStatus = new RequestStatus();
		CodeDao codeDao = new CodeDao();
		List<String> invalidIds = new ArrayList<>();
		boolean isRestore = false;
		try {
			if (codeValueIds == null || codeValueIds.isEmpty()) {
				return new RequestStatus(false, "CodevalueIds cannot be empty or null");
			}
			List<String> codeValueids = codeValueIds.stream().map(Object::toString).collect(Collectors.toList());
			List<CodeVo> codeVo = codeDao.getCodeValues(codeValueids);
			if (codeVo.isEmpty()) {
				throw new Exception("Given codeValueIds are invalid");
			}
			// Maps codeset id to the system info strings of its restorable codes.
			HashMap<Integer, List<String>> codesetids = new HashMap<>();
			List<Integer> codesetIds = codeVo.stream().map(codevo -> Integer.parseInt(codevo.getCodesetId()))
					.collect(Collectors.toList());
			List<Codeset> codesets = new CodesetHelper().getCodesets(codesetIds, false, false);
			String loginUser = _codeSetManagerUtil.getUserDetails().getUserId();
			for (CodeVo codevalue : codeVo) {
				int codesetId = Integer.parseInt(codevalue.getCodesetId());
				Optional<Codeset> codeset1 = codesets.stream()
						.filter(codeset -> (codeset.getId() == codesetId))
						.findFirst();
				// The status rules are checked before the delete flag, so a code in a published,
				// passive or retired codeset is reported for that reason even if it was never
				// deleted.
				if (codeset1.get().getStatus() == APIConstants.Status.PASSIVE
						|| codeset1.get().getStatus() == APIConstants.Status.RETIRE
						|| codeset1.get().isPublished()) {
					invalidIds.add(codevalue.getCodeId() + " - "
							+ "some of given codevalue ids are passive or retire or publish ");
				} else if (!codevalue.getDeleteFlag().equalsIgnoreCase("Y")) {
					invalidIds.add(codevalue.getCodeId() + " - " + "given codevalue id are not logically deleted");
				} else {
					String codeId = codevalue.getCodeId();
					String systemName = codevalue.getSystemName();
					String systemEnvName = codevalue.getSystemEnvName();
					String id = codevalue.getSystemId();
					// The active flag is encoded as "1" when it is "Y", ignoring case, and "0"
					// otherwise.
					String activeFlag = ((codevalue.getActiveFlag()).equalsIgnoreCase("Y")) ? "1" : "0";
					// Builds "codeId`systemName:systemEnvName:systemId`activeFlag", for example
					// "345`SYS:DEV:7`1".
					String systemInfo = codeId + "`" + systemName + ":" + systemEnvName + ":" + id + "`" + activeFlag;
					if (codesetids.containsKey(codesetId)) {
						List<String> codeIds = codesetids.get(codesetId);
						codeIds.add(systemInfo);
						codesetids.put(codesetId, codeIds);
					} else {
						List<String> codeIds = new ArrayList<>();
						codeIds.add(systemInfo);
						codesetids.put(codesetId, codeIds);
					}
				}
			}
			if (!codesetids.isEmpty()) {
				for (Map.Entry<Integer, List<String>> entry : codesetids.entrySet()) {
					int categoryId = getRootCategoryId(entry.getKey(), AMMObjectTypes.CSM_CODESET_ID);
					if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
							categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
							&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
									"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore")) {
						// isRestore holds only the result for the last codeset processed, and it
						// alone decides the overall success flag set below.
						isRestore = codeDao.restoreLogicallyDeletedCodes(entry.getValue(), entry.getKey() + "",
								loginUser);
					} else {
						// A denied codeset adds one generic permission message, without the ids
						// concerned.
						invalidIds.add(_codeSetManagerUtil.permissionDeniedMessage(
								"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"));
					}
				}
			}
			if (isRestore) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codevalues restored successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to restore codevalues");
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			LOGGER.error(ex);
		}
		// This runs after the catch as well, so ids rejected before an exception are still
		// returned to the caller.
		if (!invalidIds.isEmpty()) {
			HashMap map = new HashMap();
			map.put("INVALID_IDS", invalidIds);
			requestStatus.setUserObject(map);
		}
		return requestStatus;
	}

	/**
	 * Copies codeset fields onto the VO; when setAuditHistory is set, creator and modifier are
	 * both the current user and both dates come from the current time.
	 */
	private CodesetVo copyCodesetToCodesetVo(Codeset codeset, CodesetVo codesetVo, boolean copyCodeValues,
			boolean setAuditHistory) {

		codesetVo.setCodesetName(codeset.getName());
		codesetVo.setDescription(codeset.getDescription());
		codesetVo.setCategoryId(String.valueOf(codeset.getCategoryId()));
		codesetVo.setCodesetId(String.valueOf(codeset.getId()));
		codesetVo.setCodesetchangeddesc(codeset.getChangedDescription());
		codesetVo.setCodesetversionlabel(codeset.getVersionLabel());
		
		if (setAuditHistory) {
			CommonDao commonDao = new CommonDao();
			codesetVo.setCreateBy(_codeSetManagerUtil.getUserDetails().getUserId());
			codesetVo.setCreatedDate(commonDao.getDateString((CommonDao.getDateTime())));
			codesetVo.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
			codesetVo.setLastModifiedDate(commonDao.getDateString(CommonDao.getDateTime()));
		}

		return codesetVo;
	}

	/**
	 * Ids are stored as strings, and the creator and modifier are both set to the current user on
	 * every copy.
	 */
	public CategoryVo copyCategoryToCategoryVo(Category category, CategoryVo categoryVo) {
		categoryVo.setCategoryId(category.getId() + "");
		categoryVo.setCategoryName(category.getName());
		categoryVo.setDescription(category.getDescription());
		categoryVo.setParentCategoryId(category.getParentId() + "");
		categoryVo.setCreateBy(_codeSetManagerUtil.getUserDetails().getUserId());
		categoryVo.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
		return categoryVo;
	}
}
