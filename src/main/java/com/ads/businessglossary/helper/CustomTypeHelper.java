/*
 * Thin service layer over CustomTypeDao for custom node types: each method builds a fresh DAO with
 * the helper's current user details and hands the lookup or change to it. Add, edit and
 * default-edit also record a history event, and delete removes the type's history events, but each
 * of these happens only when the DAO's RequestStatus reports success. The id-based lookups return
 * null for ids below 1 without reaching the DAO. Besides delegation, it maps CustomTypeForm lists
 * to AssetType lists and supplies a map of technical node type ids to display labels.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.CustomTypeDao;
import com.ads.businessglossary.form.CustomTypeForm;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomTypeHelper {


    private static final Logger LOGGER = LogManager.getLogger(CustomTypeHelper.class);

    /**
     * Used for every DAO created here and read for the user id in history entries; it stays null
     * with the no-arg constructor until setUserDetails is called, so it must be set before any add
     * or update, which dereferences it after a successful write.
     */
    private UserDetails userDetails = null;

    public CustomTypeHelper() {
    }

    public CustomTypeHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }
    
	/**
	 * This method will give the list of custom node types
	 * 
	 * @param systemBased
	 * @param type
	 * @return
	 */
	public List<CustomTypeForm> getCustomNodes(boolean systemBased, String type) {
		// A new DAO is built on each call from the current userDetails, so a later setUserDetails
		// takes effect on the next call without recreating the helper.
		CustomTypeDao nodesDao = new CustomTypeDao(userDetails);
		return nodesDao.getCustomNodes(null, systemBased, type);
	}

    public CustomTypeForm getCustomNodeForObjectType(int objectTypeId) {
        // Unlike the getCustomType lookups below, no id check is done here, so any int, including
        // 0 or a negative value, reaches the DAO.
        return new CustomTypeDao(userDetails).getCustomNodeForObjectType(objectTypeId);
    }

    /**
     * This method will give the detail information of custom type for given custom
     * type id.
     *
     * @param customTypeId
     * @return
     */
    public CustomTypeForm getCustomType(int customTypeId) {
        // Ids below 1 are treated as absent: 0 or -5 return null without creating a DAO, so
        // callers must handle null both here and from the DAO.
        if (customTypeId < 1) {
            return null;
        }
        return new CustomTypeDao(userDetails).getCustomType(customTypeId);
    }
    
	/**
	 * This method will give the detail information of custom type for given object
	 * type
	 * 
	 * @param objectTypeId
	 * @return
	 */
	public CustomTypeForm getCustomTypeByObjectTypeId(int objectTypeId) {
        // Same guard as getCustomType: an object type id of 0 or less returns null with no
        // database call.
        if (objectTypeId < 1) {
            return null;
        }
        return new CustomTypeDao(userDetails).getCustomTypeByObjectTypeId(objectTypeId);
    }

	/**
	 * This method will give the detail information of custom type for given catalog
	 * type id
	 * 
	 * @param catalogTypeId
	 * @return
	 */
	public CustomTypeForm getCustomTypeByCatalogTypeId(int catalogTypeId) {
        // Same guard again, applied to the catalog type id.
        if (catalogTypeId < 1) {
            return null;
        }
        return new CustomTypeDao(userDetails).getCustomTypeByCatalogTypeId(catalogTypeId);
    }
    
	/**
	 * The DAO's answer comes back wrapped in a RequestStatus rather than as a boolean; name and
	 * object type id are passed through unchecked.
	 */
	public RequestStatus isCustomTypeExists(String name, int objectTypeId) {
		CustomTypeDao nodesDao = new CustomTypeDao(userDetails);
		return nodesDao.isCustomTypeExists(name, objectTypeId);
	}

	/**
	 * This method will add a new custom type and record it in the history
	 * 
	 * @param customTypeForm
	 * @return
	 */
	public RequestStatus addNewCustomType(CustomTypeForm customTypeForm) {
		RequestStatus requestStatus = null;
		CustomTypeDao nodesDao = new CustomTypeDao(userDetails);

        requestStatus = nodesDao.addNewCustomType(customTypeForm);

        // History is written only after a successful insert; a failed add returns its status and
        // leaves no history row. The id read below is whatever the form holds after the DAO call.
        if (requestStatus.isRequestSuccess())
        {
            // The entry text is the form's toString with every literal "null" removed, for example
            // "color=null" becomes "color="; BGM_CUSTOM_TYPES_ID is a String constant, so it is
            // parsed to int for this call.
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD,
                    customTypeForm.toString().replaceAll("null", ""),
                    customTypeForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID),
                    userDetails.getUserId(), null, false);
        }

		return requestStatus;
	}

	/**
	 * This method will update the custom node information
	 * 
	 * @param customTypeForm
	 * @return
	 */
	public RequestStatus updateCustomType(CustomTypeForm customTypeForm) {
		RequestStatus requestStatus = null;
		CustomTypeDao nodesDao = new CustomTypeDao(userDetails);

        requestStatus = nodesDao.updateCustomType(customTypeForm);

        // Same success gate and history text as addNewCustomType, but recorded as an edit event.
        if (requestStatus.isRequestSuccess())
        {
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,
                    customTypeForm.toString().replaceAll("null", ""),
                    customTypeForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID),
                    userDetails.getUserId(), null, false);
        }

		return requestStatus;
	}

    public RequestStatus deleteCustomType(int id) {
        RequestStatus requestStatus = null;
        CustomTypeDao nodesDao = new CustomTypeDao(userDetails);

        requestStatus = nodesDao.deleteCustomType(id);

        if (requestStatus.isRequestSuccess())
        {
            // On a successful delete, the history events for this custom type are removed instead
            // of a delete event being added; the int id is turned into a String for that call.
            HistoryDAO.deleteHistoryEvents(id + "", Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID));
        }

        return requestStatus;
    }
    
    public List<AssetType> getAsset(List<String> assetNames) {
    	CustomTypeDao customTypeDao = new CustomTypeDao(userDetails);
		return customTypeDao.getAsset(assetNames);
	}
    
    public List<AssetType> getAssetTypes(List<Integer> assetIds) {
    	CustomTypeDao customTypeDao = new CustomTypeDao(userDetails);
		return customTypeDao.getAssetTypes(assetIds);
	}
    
    /**
     * Both overloads resolve a catalog type id through the DAO, one from an asset id and one from
     * a name; the int is returned exactly as the DAO gives it.
     */
    public int getAssetCatalogTypeId(int assetId) {
    	CustomTypeDao customTypeDao = new CustomTypeDao(userDetails);
    	return customTypeDao.getAssetCatalogTypeId(assetId);
    }
    
    public int getAssetCatalogTypeId(String name) {
    	CustomTypeDao customTypeDao = new CustomTypeDao(userDetails);
    	return customTypeDao.getAssetCatalogTypeId(name);
    }
    
    /**
     * Copies field by field into new AssetType objects in input order; a null or empty input
     * yields an empty, modifiable list rather than null. Some fields change name on the way:
     * entityTitle becomes title, entityColor becomes color and docsRequried feeds
     * documentsRequried.
     */
    public List<AssetType> convertCustomTypeToAssetType(List<CustomTypeForm> customTypeForms){
    	List<AssetType> assetTypes=new ArrayList<>();
    	if(customTypeForms != null &&  !customTypeForms.isEmpty()){
    		for (CustomTypeForm customTypeForm : customTypeForms) {
    			AssetType assetType = new AssetType();
    			assetType.setObjectTypeId(customTypeForm.getObjectTypeId());
    			assetType.setCatalogTypeId(customTypeForm.getCatalogTypeId());
    			assetType.setCatalogsTypeId(customTypeForm.getCatalogsTypeId());
    			assetType.setId(customTypeForm.getId());
    			assetType.setName(customTypeForm.getName());
    			assetType.setDescription(customTypeForm.getDescription());
    			assetType.setTitle(customTypeForm.getEntityTitle());
    			assetType.setDocumentsRequried(customTypeForm.isDocsRequried());
    			assetType.setEnabled(customTypeForm.isEnabled());
    			assetType.setSystemBased(customTypeForm.isSystemBased());
    			assetType.setDisplayOrder(customTypeForm.getDisplayOrder());
    			assetType.setColor(customTypeForm.getEntityColor());
    			assetType.setSdiEnabled(customTypeForm.isSdiEnabled());
    			assetType.setDefinitionEnabled(customTypeForm.isDefinitionEnabled());
    			assetTypes.add(assetType);
    		}
    		return assetTypes;
    	}
    	return assetTypes;
    	
    }

    /**
     * This method will update status and display order of default node types.
     *
     * @param customTypeForm
     * @return
     */
    public RequestStatus updateDefaultCustomType(CustomTypeForm customTypeForm) {
        RequestStatus requestStatus = null;
        CustomTypeDao nodesDao = new CustomTypeDao(userDetails);

        requestStatus = nodesDao.updateDefaultCustomType(customTypeForm);

        // Same success gate and history text as updateCustomType, logged as an edit event.
        if (requestStatus.isRequestSuccess())
        {
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,
                    customTypeForm.toString().replaceAll("null", ""),
                    customTypeForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID),
                    userDetails.getUserId(), null, false);
        }

        return requestStatus;
    }
    
    /**
	 * @return List of Technical Nodes
	 */
    public HashMap<String, String> getTechnicalNodes(){
    	 // A new map is built on every call, so callers may change it without affecting later
    	 // calls; keys are the AMMObjectTypes id strings for system, environment, table, column,
    	 // project, subject and mapping, and values are their display labels.
    	 HashMap<String, String> hm = new HashMap<>();
    	 hm.put(AMMObjectTypes.SM_SYSTEM_ID, "System");
         hm.put(AMMObjectTypes.SM_ENVIRONMENT_ID, "Environment");
         hm.put(AMMObjectTypes.SM_TABLE_ID, "Table");
         hm.put(AMMObjectTypes.SM_COLUMN_ID, "Column");
         hm.put(AMMObjectTypes.MM_PROJECT_ID, "Project");
         hm.put(AMMObjectTypes.MM_SUBJECT_ID, "Subject");
         hm.put(AMMObjectTypes.MM_MAPPING_ID, "Mapping");
         return hm;
    }
}
