package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class BusinessEntityTypeHelper.
 *
 */
public class BusinessEntityTypeHelper {

	/** The userDetails. */
	private UserDetails userDetails;

	/** The logger. */
	private static final Logger logger = LogManager.getLogger(BusinessEntityTypeHelper.class);

	/**
	 * Characters and their XML entity forms, used to unescape names.
	 * 
	 */
	private static final String[] decoded = { "&", "<", ">", "\"", "'", "'" };
	private static final String[] encoded = { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" ,"&#039;"};

	/**
	 * Creates a new business entity type helper.
	 */
	public BusinessEntityTypeHelper() {
	}

	/**
	 * Creates a new business entity type helper for the given user.
	 *
	 * @param userDetails the userDetails
	 */
	public BusinessEntityTypeHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Get the business entity type list.
	 *
	 * @param filterJson
	 *            the filter json
	 * @return the business entity types JSON
	 */
	public JSONArray getBusinessEntityTypesJSON(JSONObject filterJson) {
		return new BusinessEntityTypeDao().getBusinessEntityTypesJSON(filterJson);
	}

	/**
	 * Adds the business entity type details.
	 *
	 * @param json
	 *            the json
	 * @return the request status
	 */
	public RequestStatus addBusinessEntityTypeDetails(JSONObject json) {
		RequestStatus requestStatus = new BusinessEntityTypeDao().addBusinessEntityTypeDetails(json);
		if (requestStatus.isRequestSuccess()) {
			json.remove("ICON");
			// ICON is removed so the image bytes stay out of the history text. Every literal
			// "null" substring is stripped, including one inside a value.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, json.toString().replaceAll("null", ""),
					(int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID),userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Update business entity type details.
	 *
	 * @param json
	 *            the json
	 * @return the request status
	 */
	public RequestStatus updateBusinessEntityTypeDetails(JSONObject json) {
		RequestStatus requestStatus = new BusinessEntityTypeDao().updateBusinessEntityTypeDetails(json);
		if (requestStatus.isRequestSuccess()) {
			json.remove("ICON");
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,json.toString().replaceAll("null", ""),
					(int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID),userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Delete business entity type details.
	 *
	 * @param businessEntityTypeId
	 *            the business entity type id
	 * @return the request status
	 */
	public RequestStatus deleteBusinessEntityTypeDetails(String businessEntityTypeId) {
		RequestStatus requestStatus = new BusinessEntityTypeDao().deleteBusinessEntityTypeDetails(businessEntityTypeId);
		if (requestStatus.isRequestSuccess()) {
			// The history is cleared only after the row was actually deleted.
			HistoryDAO.deleteHistoryEvent((int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID));
		}
		return requestStatus;
	}

	/**
	 * Get the business entity type icon.
	 *
	 * @param id
	 *            the id
	 * @return the business entity type icon
	 */
	public byte[] getBusinessEntityTypeIcon(String id) {
		return new BusinessEntityTypeDao().getBusinessEntityTypeIcon(id);
	}

	/**
	 * Loads the business entity types into the application cache.
	 */
	public static void loadBusinessEntityTypes(){
		// The whole cache reference is replaced in one assignment. If loading fails, it becomes an
		// empty map.
		ApplicationUtil.businessEntityTypeMap = BusinessEntityTypeDao.loadBusinessEntityTypes();
	}

	/**
	 * To get the businessentitytype Icon
	 * 
	 * @param imagePath the default image path
	 * @param businessEntityType the business entity type name
	 * @param objectTypeId the object type id
	 * @return the icon bytes
	 */
	public byte[] getMetadataTreeIcon(String imagePath,String businessEntityType, String objectTypeId){
		byte[] imageBytes = null;
		
		// Null, blank, "undefined" and "" all fall back to the default image.
		if (!ApplicationUtil.isNullOrEmpty(businessEntityType, true) && !"undefined".equalsIgnoreCase(businessEntityType) && !"".equalsIgnoreCase(businessEntityType)) {
			// The name is unescaped before building the key, because cache keys use plain names
			// such as "a&b", not "a&amp;b".
			businessEntityType = escape(businessEntityType);
			String mapKey = (businessEntityType + "_" + objectTypeId).toLowerCase();
			if (ApplicationUtil.businessEntityTypeMap.containsKey(mapKey)) {
				imageBytes = (byte[])ApplicationUtil.businessEntityTypeMap.get(mapKey).get("ICON");
			} else {
				imageBytes = getMetadataTreeIconOnImagePath(imagePath);
			}
		}else {
			imageBytes = getMetadataTreeIconOnImagePath(imagePath);
		}
		return imageBytes;
	}
	

	/**
	 * To set the default image icon
	 * @param imagePath the image path
	 * @return the icon bytes
	 */

	public byte[] getMetadataTreeIconOnImagePath(String imagePath){
		byte[] imageBytes=null;

		try {
			// Default images are cached in the same map, keyed by their raw path rather than by a
			// "name_type" key.
			if(ApplicationUtil.businessEntityTypeMap.containsKey(imagePath)){
				imageBytes = (byte[])ApplicationUtil.businessEntityTypeMap.get(imagePath).get("ICON");
			}else{
				String imageFolder = ApplicationUtil.APP_PATH + "JavaScripts/dallelor4/dallelor_skin_zalnorex/imgs/tree_images";
				File imageFile = new File(imageFolder + ApplicationUtil.AMM_FILE_SEPERATOR + imagePath);
				// The canonical path check rejects paths such as "../x" that would resolve outside
				// the images folder.
				if (!isInsideFolder(new File(imageFolder), imageFile)) {
					throw new IOException("Image path is outside the tree images folder: " + imagePath);
				}
				// The FileInputStream is not closed after it is read.
				imageBytes = IOUtils.toByteArray(new FileInputStream(imageFile));
				Map<String, Object> busEntityAttributeMap = new HashMap<String, Object>();
				busEntityAttributeMap.put("ICON", imageBytes);
				ApplicationUtil.businessEntityTypeMap.put(imagePath, busEntityAttributeMap);

			}
		} catch (IOException e) {
			// On failure null is returned, and nothing is cached, so the next call tries the file
			// again.
			logger.error("Exception Occured during Method getMetadataTreeIconOnImagePath " + e);
		}
		return imageBytes;

	}

	/**
	 * Checks whether a file lies within the given folder.
	 * @param folder the folder
	 * @param file the file
	 * @return true if the file is inside the folder
	 * @throws IOException if a path cannot be resolved
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator is appended so that a sibling folder such as "tree_images2" does not pass
		// the prefix test.
		return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
	}

	/**
	 * Convert string special character
	 * 
	 * @param result the text holding XML entities
	 * @return the unescaped text, or an empty string for null
	 */
	private String escape (String result) {
		// Each entity is replaced in array order, so "&amp;lt;" becomes "<" in two steps.
		// replaceAll treats the entity as a regex, which works only because it holds no
		// metacharacters.
		if(result != null && !"".equalsIgnoreCase(result)){
			for (int i=0; i<decoded.length; i++) {
				result = result.replaceAll(encoded[i],decoded[i] );
			}
		}else if(result == null){
			result="";
		}
		return result;
	}
}
