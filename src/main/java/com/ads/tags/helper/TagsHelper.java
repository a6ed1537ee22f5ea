/*
 * Creates, updates, deletes and loads tags through TagsDao, and keeps each tag's scope in step. A
 * tag's scope is the set of object types it may apply to, given as a comma-separated string of
 * object type ids where "-1" appears as "All". After a successful add or update, the scope is
 * stored with ADSScopeObjectUtil. Associations to types that leave the scope are removed with
 * ADSAssociationHelper, and a history event is written whose text shows scope names rather than
 * ids. onNewTagAdded builds on loadAllTags, addTag and updateTag. Most failures are logged and
 * reported through the RequestStatus success flag instead of being thrown.
 */
package com.ads.tags.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.tags.TagsDao;
import com.ads.tags.vo.Tag;
import com.ads.users.permissions.AppSecurity;
import com.ads.util.ADSScopeObjectUtil;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

public class TagsHelper {

	/**
	 * Read only by loadAllTagsForGrid; the other methods that need a user take it as a parameter,
	 * which shadows this field.
	 */
	private UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(TagsHelper.class);

	public TagsHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null, so a later loadAllTagsForGrid hands null to TagsDao unless
	 * setUserDetails is called first.
	 */
	public TagsHelper() {

	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Method is used to call DAO method to add new TAG
	 * 
	 * @param tagVo
	 * @return RequestStatus
	 */
	public RequestStatus addTag(Tag tagVo, String tagTypeIdsList, UserDetails userDetails) {

		// Inserts the tag first; scope and history are written only if the insert succeeds.
		// tagTypeIdsList must be non-null, and its parts are not trimmed, so "3, 5" keeps " 5" as
		// an id.
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
		TagsDao tagdao = new TagsDao();

		try {
			// The returned user object holds the new tag's id, used as the scope owner and as the
			// history object id.
			requestStatus = tagdao.addTag(tagVo);
			if (requestStatus.isRequestSuccess()) {
				String objectTypeId = AMMObjectTypes.TAG_ID;
				List<String> scopeObjectTypeIdsList = Arrays.asList(tagTypeIdsList.split(","));
				ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
				// Passes null where updateTag passes the scope ids read before its update.
				scopeObjectUtil.setScopeObjectsData(requestStatus.getUserObject() + "", objectTypeId, "-1",
						scopeObjectTypeIdsList, null);
				List<String> namesList = new ArrayList<>();
				// Turns scope ids into display names for the history text: "-1" becomes "All", and
				// ids for which MastersBag returns "-1" are dropped. For example "-1,12" gives
				// ["All", name of type 12].
				for (String typeId : scopeObjectTypeIdsList) {
					if (typeId.equals("-1")) {
						namesList.add("All");
					} else {
						String name = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, typeId);
						if (!"-1".equals(name))
							namesList.add(name);
					}
				}
				// Overwrites the caller's Tag scope ids with names, so the toString stored in
				// history is readable; the caller sees the changed object.
				tagVo.setScopeIds(namesList);
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, tagVo.toString(),
						requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.TAG_ID),
						userDetails.getUserId());
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException | DaoException e) {
			// Exceptions are only logged; the status returned is whatever was last assigned, which
			// is the empty new status if the insert itself threw.
			logger.error(e.getMessage());
		}
		return requestStatus;
	}

	public JSONArray getObjectTypeTags(String objectTypeId) {
		TagsDao tagDao = new TagsDao();
		return tagDao.getObjectTypeTags(objectTypeId);
	}

	/**
	 * Method is used to call DAO method to update TAG
	 * 
	 * @param tagVo
	 * @return RequestStatus
	 */
	public RequestStatus updateTag(Tag tagVo, String tagTypeIdsList, boolean deleteAssociations,
			UserDetails userDetails) {
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
		TagsDao tagdao = new TagsDao();
		try {
			// The current scope must be read before updateTag, because it is compared with the new
			// scope and handed to setScopeObjectsData.
			Tag currentTag = tagdao.getTag(tagVo.getId());
			List<String> currentScopeIds = currentTag.getScopeIds();
			List<String> associationsToDelete = new ArrayList<>();
			requestStatus = tagdao.updateTag(tagVo);
			if (requestStatus.isRequestSuccess()) {
				String objectTypeId = AMMObjectTypes.TAG_ID;
				List<String> scopeObjectTypeIdsList = Arrays.asList(tagTypeIdsList.split(","));
				ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
				scopeObjectUtil.setScopeObjectsData(requestStatus.getUserObject() + "", objectTypeId, "-1",
						scopeObjectTypeIdsList, currentScopeIds);
				// Runs when the tag had a scope, the new scope is not exactly "-1", and the caller
				// asked for associations to be deleted.
				if (!CollectionUtils.isEmpty(currentScopeIds) && !"-1".equals(tagTypeIdsList) && deleteAssociations) {
					ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
					CustomTypeHelper nodesHelper = new CustomTypeHelper();
					List<CustomTypeForm> businessAssetNodes = nodesHelper.getCustomNodes(false, "ENABLED");
					HashMap<String, String> technicalAssetNodes = nodesHelper.getTechnicalNodes();

					// The old scope counts as "All" only when it is exactly ["-1"]. Unpublished
					// tags lose associations for every old type, and an old "All" expands to
					// enabled business asset types. Published tags lose only the old types missing
					// from the new list. With an old "All", both business and technical types are
					// checked. Example: old ["3","5"], new "5,7", published gives ["3"].
					if (!tagVo.isIsPublished() && !StringUtils.join(currentScopeIds, ",").equals("-1")) {
						// Aliases the tag's scope list itself instead of copying it.
						associationsToDelete = currentScopeIds;
					} else if (!tagVo.isIsPublished() && StringUtils.join(currentScopeIds, ",").equals("-1")) {
						for (CustomTypeForm businessAssetNode : businessAssetNodes) {
							associationsToDelete.add(businessAssetNode.getObjectTypeId() + "");
						}
					} else if (!StringUtils.join(currentScopeIds, ",").equals("-1")) {
						for (String scopeId : currentScopeIds) {
							if (!scopeObjectTypeIdsList.contains(scopeId)) {
								associationsToDelete.add(scopeId);
							}
						}
					} else {
						for (CustomTypeForm businessAssetNode : businessAssetNodes) {
							if (!scopeObjectTypeIdsList.contains(businessAssetNode.getObjectTypeId() + "")) {
								associationsToDelete.add(businessAssetNode.getObjectTypeId() + "");
							}
						}

						for (Map.Entry<String, String> entry : technicalAssetNodes.entrySet()) {
							if (!scopeObjectTypeIdsList.contains(entry.getKey())) {
								associationsToDelete.add(entry.getKey());
							}
						}
					}

					adsAssociationHelper.deleteAssociationData(associationsToDelete, tagVo.getId() + "", objectTypeId);
				} else if (!CollectionUtils.isEmpty(currentScopeIds) && "-1".equals(tagTypeIdsList)
						&& !tagVo.isIsPublished() && deleteAssociations) {
					// New scope is "All" and the tag is unpublished. This removes associations for
					// every enabled business asset type plus the fixed SM_ and MM_ type ids listed
					// below.
					ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
					CustomTypeHelper nodesHelper = new CustomTypeHelper();
					List<String> deleteTypeIds = new ArrayList<>();
					List<CustomTypeForm> businessAssetNodes = nodesHelper.getCustomNodes(false, "ENABLED");
					for (CustomTypeForm businessAssetNode : businessAssetNodes) {
						deleteTypeIds.add(businessAssetNode.getObjectTypeId() + "");
					}

					deleteTypeIds.add(AMMObjectTypes.SM_SYSTEM_ID);
					deleteTypeIds.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
					deleteTypeIds.add(AMMObjectTypes.SM_TABLE_ID);
					deleteTypeIds.add(AMMObjectTypes.SM_COLUMN_ID);

					deleteTypeIds.add(AMMObjectTypes.MM_PROJECT_ID);
					deleteTypeIds.add(AMMObjectTypes.MM_SUBJECT_ID);
					deleteTypeIds.add(AMMObjectTypes.MM_MAPPING_ID);
					adsAssociationHelper.deleteAssociationData(deleteTypeIds, tagVo.getId() + "", objectTypeId);
				}

				// Reloads the saved tag rather than splitting tagTypeIdsList, so the history shows
				// the stored scope; a null scope gives an empty names list.
				Tag tag = tagdao.getTag(requestStatus.getUserObject());
				List<String> scopeIds = tag.getScopeIds();
				List<String> namesList = new ArrayList<>();
				if (scopeIds != null) {
					for (String typeId : scopeIds) {
						if (typeId.equals("-1")) {
							namesList.add("All");
						} else {
							String name = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, typeId);
							if (!"-1".equals(name))
								namesList.add(name);
						}
					}
				}
				tagVo.setScopeIds(namesList);
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, tagVo.toString(),
						requestStatus.getUserObject(), Integer.parseInt(objectTypeId), userDetails.getUserId());

			} else {

				requestStatus.setRequestSuccess(false);
			}
		} catch (RelationshipDetailNotFoundException | DaoException | IllegalArgumentException | SQLException ex) {
			// Any exception marks the request failed, but scope and association changes made
			// before it are not undone.
			logger.error(ex.getMessage());
			requestStatus.setRequestSuccess(false);
		} catch (Exception e) {
			logger.error(e.getMessage());
			requestStatus.setRequestSuccess(false);
		}

		return requestStatus;
	}

	/**
	 * Method is used to call DAO method to load all tags available
	 * 
	 * @return
	 */
	public List<Tag> loadAllTags() {
		TagsDao tagdao = new TagsDao();
		List<Tag> tag = null;
		try {
			tag = tagdao.getAllTags();
			// Sorts only when there are two or more tags, comparing names case-insensitively.
			// Returns null if the DAO throws SQLException.
			if (tag != null && tag.size() > 1) {
				Collections.sort(tag,
						(t1, t2) -> t1.getName().toUpperCase().compareToIgnoreCase(t2.getName().toUpperCase()));
			}

		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
		return tag;
	}

	/**
	 * Method is used to call DAO method to load all tags for grid
	 * 
	 * @return
	 */
	public List<Tag> loadAllTagsForGrid() {
		// Uses the instance's userDetails and lets DAO exceptions propagate, unlike loadAllTags.
		TagsDao tagdao = new TagsDao(userDetails);
		List<Tag> tagsList = null;
		tagsList = tagdao.loadAllTagsForGrid();

		if (tagsList != null && tagsList.size() > 1) {
			Collections.sort(tagsList,
					(t1, t2) -> t1.getName().toUpperCase().compareToIgnoreCase(t2.getName().toUpperCase()));
		}

		return tagsList;
	}

	/**
	 * Method is used to call DAO method to load all tags available for dashboard
	 * 
	 * @return
	 */
	public List<Tag> loadAllTagsForDashboard(UserDetails userDetails) {
		TagsDao tagdao = new TagsDao();
		List<Tag> tag = null;
		try {
			// Returns null when the DAO throws SQLException.
			tag = tagdao.loadAllTagsForDashboard(userDetails);
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
		return tag;
	}

	/**
	 * Method is used to call DAO method to load Tag data by ID
	 * 
	 * @param tagId
	 * @return
	 */
	public Tag getTag(int tagId) {
		TagsDao tagdao = new TagsDao();
		return tagdao.getTag(tagId);
	}

	/**
	 * Method is used to call DAO method to delete TAG
	 * 
	 * @param tagId
	 * @return RequestStatus
	 */
	public RequestStatus deleteTag(String tagId) {

		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
		TagsDao tagdao = new TagsDao();
		try {
			// The scope must be read before the delete, since the row is gone afterwards. A
			// non-numeric tagId throws NumberFormatException, which the catch below logs, and the
			// method returns the empty status.
			Tag currentTag = tagdao.getTag(Integer.parseInt(tagId));
			List<String> currentScopeIds = currentTag.getScopeIds();
			requestStatus = tagdao.deleteTag(Integer.parseInt(tagId));
			if (requestStatus.isRequestSuccess()) {
				String objectTypeId = AMMObjectTypes.TAG_ID;
				ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
				scopeObjectUtil.deleteScopeObjectData(tagId, objectTypeId);
				if (!CollectionUtils.isEmpty(currentScopeIds)) {
					ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
					// An "All" scope is expanded to enabled business asset types only; technical
					// types are not added here, unlike the published "All" case in updateTag.
					if (StringUtils.join(currentScopeIds, ",").equals("-1")) {
						currentScopeIds = new ArrayList<>();
						CustomTypeHelper nodesHelper = new CustomTypeHelper();
						List<CustomTypeForm> businessAssetNodes = nodesHelper.getCustomNodes(false, "ENABLED");
						for (CustomTypeForm businessAssetNode : businessAssetNodes) {
							currentScopeIds.add(businessAssetNode.getObjectTypeId() + "");
						}
					}
					adsAssociationHelper.deleteAssociationData(currentScopeIds, tagId, objectTypeId);

				}
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());

		}
		return requestStatus;
	}

	/**
	 * Adds a new tag with the given name if none exists, otherwise adds the object
	 * type to the scope of the existing tag and updates it.
	 */
	public RequestStatus onNewTagAdded(String newTagName, String objectTypeId, UserDetails userDetails) {

		RequestStatus requestStatus = null;

		// Tag names are matched case-insensitively; if several match, the last one in sorted order
		// is used.
		List<Tag> tagsList = loadAllTags();
		Tag existingTag = null;
		boolean isPublished = false;
		Tag newTag = new Tag();
		boolean isMasterAccessEnabled = false;

		// Users with the master permission publish new tags and also publish an existing tag that
		// is being extended.
		if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
			isMasterAccessEnabled = true;
		}
		for (Tag tagObj : tagsList) {
			if (tagObj.getName().equalsIgnoreCase(newTagName)) {
				existingTag = tagObj;
			}
		}

		if (existingTag == null) {
			newTag.setName(newTagName);
			newTag.setDescription("");
			newTag.setIsPublished(false);
			if (isMasterAccessEnabled) {
				isPublished = true;
				newTag.setIsPublished(true);
			}
			requestStatus = addTag(newTag, objectTypeId, userDetails);
			if (requestStatus.isRequestSuccess()) {
				// The status message carries the published flag as the string "true" or "false".
				requestStatus.setStatusMessage(isPublished + "");
			}
		} else {
			// Adds the type to the existing tag's list in place unless it is already present or
			// the scope is "All". Example: [3,5] with "7" gives "3,5,7", while [-1] stays "-1".
			List<Integer> objectTypeIdsList = existingTag.getScopeTypeIds();
			if (!(objectTypeIdsList.contains(Integer.parseInt(objectTypeId)))
					&& !(objectTypeIdsList.contains(Integer.parseInt("-1")))) {
				objectTypeIdsList.add(Integer.parseInt(objectTypeId));
			}
			String objectTypeIdsAsString = StringUtils.join(objectTypeIdsList, ",");
			if (isMasterAccessEnabled) {
				existingTag.setIsPublished(true);
			}
			isPublished = existingTag.isIsPublished();
			// An empty join is passed as null, and deleteAssociations is false, so no associations
			// are removed when a type is added.
			requestStatus = updateTag(existingTag,
					StringUtils.isEmpty(objectTypeIdsAsString) ? null : objectTypeIdsAsString, false, userDetails);
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage(isPublished + "");
			}
		}
		return requestStatus;
	}

	/**
	 * Get assigned tags for given object Id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public String getAssignedTagsForObject(String objectId, String objectTypeId) throws Exception {
		JSONArray tags = new JSONArray();
		List<String> associationIdsList = null;
		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();

		try {
			// Collects the ids of tags associated with the object, then keeps those tags from the
			// object type's tag list. Each match is added as a JSON string, not a nested object.
			associationIdsList = adsAssociationHelper.getAssociationTargetIds(objectId, objectTypeId,
					AMMObjectTypes.TAG_ID);
			if (associationIdsList.size() > 0) {
				JSONArray dataArray = getObjectTypeTags(objectTypeId);
				for (int k = 0; k < dataArray.length(); k++) {
					// List.contains uses equals, so the JSON "id" value matches only if it equals
					// one of the String ids.
					if (associationIdsList.contains(dataArray.getJSONObject(k).get("id"))) {
						tags.put(dataArray.getJSONObject(k).toString());
					}
				}
			}
			return tags.toString();

		}catch (Exception e) {
			// On any error the exception is logged and null is returned instead of a JSON text.
			logger.error("Exception Occured in getAssignedTagsForObject method", e);
		}
		return null;
	}

	
	/**
	* Associate source object tags to target object
	* @param sourceObjectId
	* @param sourceObjectTypeId
	* @param targetObjectId
	* @param targetObjectTypeId
	* @return
	*/
	public String associateSourceObjectTagsToTargetObject(String sourceObjectId, String sourceObjectTypeId,
			String targetObjectId, String targetObjectTypeId) {
		// Copies every tag association of the source object onto the target. An empty list skips
		// the write, and the method returns null in every case. Errors from the lookup are not
		// caught here; only setAssociationData failures are logged.
		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
		List<String> tagIdsList = adsAssociationHelper.getAssociationTargetIds(sourceObjectId, sourceObjectTypeId,
				AMMObjectTypes.TAG_ID);
		if (!tagIdsList.isEmpty()) {
			try {
				adsAssociationHelper.setAssociationData(targetObjectId, targetObjectTypeId, tagIdsList,
						AMMObjectTypes.TAG_ID, "");
			} catch (Exception ex) {
				logger.error("Exception Occured in associateSourceObjectTagsToTargetObject method", ex);
			}
		}
		return null;
	}

}
