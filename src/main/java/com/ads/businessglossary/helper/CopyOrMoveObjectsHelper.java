/*
 * Moves business-glossary term objects between folders and reports whether the current user may do
 * so. Moves go to a CopyOrMoveObjectsDAO built with the user details held here. The permission
 * check tests four permissions on one catalog and returns a JSON object with a
 * hasAllRequiredPermissions flag and, when that flag is false, a comma-separated list of what is
 * missing.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.businessglossary.dao.CopyOrMoveObjectsDAO;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOrMoveObjectsHelper {

    /**
     * Set once in the constructor and used by both the move and the permission checks.
     */
    private final UserDetails userDetails;
    private static final Logger logger = LogManager.getLogger(CopyOrMoveObjectsHelper.class);

    public CopyOrMoveObjectsHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * This method is used to Move Object From one folder to another.
     *
     * @param moveRequest
     * @return RequestStatus
     */
    public RequestStatus moveObjects(CopyOrMoveObjectRequest moveRequest) {
        // The user details are handed to the DAO, which performs the move.
        CopyOrMoveObjectsDAO copyOrMoveObjectsDAO = new CopyOrMoveObjectsDAO(userDetails);
        return copyOrMoveObjectsDAO.moveBGTermsObjects(moveRequest);
    }

    /**
     * This method is used to Check required permissions for Move Terms Object.
     *
     * @param catalogId
     * @return JSONObject
     */
    public JSONObject hasPermissionAndAccessForMoveTerms(String catalogId) {
        JSONObject permission = new JSONObject();
        StringBuilder noPermissions = new StringBuilder("");
        // Each check asks about the given catalog, as a term catalog object, for a permission id
        // built from an object name, an action and the glossary module.
        boolean hasCatalogCreatePermission = ApplicationUtil.isRoleOrUserPermitted(catalogId, AMMObjectTypes.BGM_TERM_CATALOG_ID, PermissionServiceImpl.getPermissionId("BGM_TERM_CATALOG", PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER), userDetails);
        boolean hasTermCreatePermission = ApplicationUtil.isRoleOrUserPermitted(catalogId, AMMObjectTypes.BGM_TERM_CATALOG_ID, PermissionServiceImpl.getPermissionId("BGM_TERM", PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER), userDetails);
        boolean hasTermDeletePermission = ApplicationUtil.isRoleOrUserPermitted(catalogId, AMMObjectTypes.BGM_TERM_CATALOG_ID, PermissionServiceImpl.getPermissionId("BGM_TERM", PermissionServiceUtil.OBJECT_ACTION.DELETE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER), userDetails);
        // The move check uses the plural catalogs object name with the term-move action, unlike
        // the three checks above.
        boolean hasTermMovePermission = ApplicationUtil.isRoleOrUserPermitted(catalogId, AMMObjectTypes.BGM_TERM_CATALOG_ID, PermissionServiceImpl.getPermissionId("BGM_TERM_CATALOGS", PermissionServiceUtil.OBJECT_ACTION.BGM_TERM_MOVE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER), userDetails);
        try {
            // All four permissions are needed for the flag to be true.
            if (hasCatalogCreatePermission
                    && hasTermCreatePermission
                    && hasTermDeletePermission
                    && hasTermMovePermission) {
                permission.put("hasAllRequiredPermissions", true);
            } else {
                permission.put("hasAllRequiredPermissions", false);
                // append changes the builder in place and returns it, so each line either keeps
                // the builder or adds one label ending in a comma.
                noPermissions = hasCatalogCreatePermission ? noPermissions : noPermissions.append("Create Catalog,");
                noPermissions = hasTermCreatePermission ? noPermissions : noPermissions.append("Create Business Terms,");
                noPermissions = hasTermDeletePermission ? noPermissions : noPermissions.append("Delete Business Terms,");
                noPermissions = hasTermMovePermission ? noPermissions : noPermissions.append("Move Business Terms,");
                // This branch runs only when at least one check failed, so at least one label
                // ending in a comma was added and trimming one character removes that last comma.
                // Missing term create and move gives "Create Business Terms,Move Business Terms".
                noPermissions.setLength(noPermissions.length() - 1);
                permission.put("noPermissions", noPermissions);
            }
        } catch(JSONException ex) {
            // When a put fails, the error is logged and the object is returned holding only the
            // keys added before the failure.
            logger.error("Exception Occured in hasPermissionAndAccessForMoveTerms method " + ex.getMessage());
        }
        return permission;
    }
}
