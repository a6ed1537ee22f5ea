/*
 * Keeps a static, in-memory model of which permissions each role holds, built from a YAML
 * permission file, per-language descriptions, the role list and stored role-permission rows, and
 * serves it as lookups and as per-role tree markup. loadPermissions must run
 * constructPermissionsfromYaml before initPermissionMapXML, because the markup step reads the
 * template and per-role maps that the YAML step fills. reloadPermissionMap later rebuilds one role
 * from the database and re-renders its markup. User settings read from JSON files are cached under
 * both user id and full name, so image bytes can be served with a fallback picture. All state is
 * static and shared; only loadPermissions is synchronized.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.APIConstants;
import com.ads.users.permissions.AuthorizationUtil;
import com.ads.users.permissions.MMPermissions;
import com.ads.users.permissions.Permission;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.yaml.snakeyaml.Yaml;

public class PermissionServiceImpl {

    /**
     * Column labels passed to ResultSet getters when role-permission rows are read from the
     * database.
     */
    public static final String COLUMN_PERMISSIONID = "PERMISSION_ID";
    public static final String COLUMN_PERMISSION_PARENT_ID = "PERMISSION_PARENT_ID";
    public static final String COLUMN_PERMISSION_NAME = "PERMISSION_NAME";
    public static final String COLUMN_ENGLISH_DESCRIPTION = "ENGLISH_DESCRIPTION";
    public static final String COLUMN_CHINESE_DESCRIPTION = "CHINESE_DESCRIPTION";
    public static final String COLUMN_FRENCH_DESCRIPTION = "FRENCH_DESCRIPTION";
    public static final String COLUMN_GERMAN_DESCRIPTION = "GERMAN_DESCRIPTION";
    public static final String COLUMN_HEBREW_DESCRIPTION = "HEBREW_DESCRIPTION";
    public static final String COLUMN_PORTUGESE_DESCRIPTION = "PORTUGESE_DESCRIPTION";
    public static final String COLUMN_RUSSIAN_DESCRIPTION = "RUSSIAN_DESCRIPTION";
    public static final String COLUMN_SPANISH_DESCRIPTION = "SPANISH_DESCRIPTION";
    public static final String COLUMN_PERMISSION_ENABLED = "ENABLED";
    public static final String COLUMN_PERMISSION_DISPLAY_ORDER = "DISPLAY_ORDER";
    public static final String ERROR_DESC_UNKNOWN = "Unknown Error Occured";
    public static final String COLUMN_PMMROLE_ID = "MMROLE_ID";

    private static final Logger logger = LogManager.getLogger(PermissionServiceImpl.class);
    /**
     * Every Permission from the YAML file, in file order. Each YAML load replaces it with a new
     * list. getPermissionChildElements writes enabled flags onto these shared entries.
     */
    private static ArrayList<Permission> thePermissionList = new ArrayList<>();
    /**
     * Live permissions per role, keyed by the RolesVo instances held in rolesVoMap plus the two
     * pseudo roles added by initPermissionMapXML. Lookups go through RolesVo equals and hashCode,
     * because this is a HashMap.
     */
    private static HashMap<RolesVo, HashMap<String, Permission>> thePermissionMap = new HashMap<>();
    /**
     * Rendered tree markup keyed by role id. It is null until initPermissionMapXML first runs, so
     * getPermission and updatePermissionMapXML rely on that call having happened.
     */
    private static HashMap<String, String> thePermissionMapXML = null;
    /**
     * Permission id mapped to a disabled clone of each YAML permission. It is the starting
     * template for new roles, for roles without YAML grants and for non-system roles on reload.
     */
    private static HashMap<String, Permission> permissionMap = null;
    /**
     * Role id mapped to RolesVo. These same instances serve as keys of thePermissionMap and
     * thePermissionMapReference, so changing a role's fields here also changes those keys.
     */
    private static HashMap<String, RolesVo> rolesVoMap = new HashMap<>();
    /**
     * For each role that the YAML names, clones of the permissions granting that role, with the
     * enabled state taken from the YAML. It is the baseline for change detection, for default-row
     * cleanup and for reloading system-generated roles.
     */
    private static HashMap<RolesVo, HashMap<String, Permission>> thePermissionMapReference = null;

    /**
     * User settings keyed both by user id and by the user's full name. When both entries are
     * loaded together they point to the same inner map, which holds the "userImage" value.
     */
    private static HashMap<String, HashMap<String,String>> userSettingsMap = new HashMap<>();
    
    /**
     * Maps objectType + actionName + module, joined with no separator, to a trimmed permission id.
     * For example, object type Report, an action whose toString is EDIT and module name M give the
     * key ReportEDITM.
     */
    private static HashMap<String, String> objectActionPermissionIdMap = null;
    /**
     * Object type strings of the permissions whose object type, action and module were all
     * non-blank in the YAML.
     */
    private static Set<String> objectTypesSet = null;

    // List of Permissions to grant only for bottom-up modules.
    // Everypermission should added to the below list only if its grant access required for users logged in bottom-up.
    private static final List<String> bupPermissionsList = new ArrayList<>();

    static {
        // Runs once, on first use of the class. Failures inside the load are logged rather than
        // thrown, so the class can come up with partly filled maps.
        loadPermissions();
    }

    /**
     * Load permissions function
     */
    public static synchronized void loadPermissions() {
        // Must run first: the markup step reads permissionMap and thePermissionMap, and this call
        // replaces both.
        PermissionServiceImpl.constructPermissionsfromYaml();
        try {
            PermissionServiceImpl.initPermissionMapXML();
            // The settings cache is filled only while it is empty, so a later permission reload
            // does not reread the settings files.
            if (userSettingsMap.isEmpty()) {
                PermissionServiceImpl.constructUserSettingsMap();
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured ", ex);
        }
    }

    /**
     * Rebuilds the markup for every role in thePermissionMap. The markup map is replaced wholesale
     * first, so entries for roles no longer in the permission map disappear.
     */
    public static void initPermissionMapXML() throws SQLException {
        thePermissionMapXML = null;
        thePermissionMapXML = new HashMap<>();

        //Construct New Roles for Permissions To pick while creating new Roles
        RolesVo nRolesVo = new RolesVo();
        // This pseudo role shares the all-disabled template map. getPermission("_NEW_ROLE_") then
        // yields a tree with nothing checked, ready for a role that does not exist yet.
        nRolesVo.setRoleId("_NEW_ROLE_");
        nRolesVo.setRoleName("_NEW_ROLE_");
        nRolesVo.setBusinessName("_NEW_ROLE_");
        nRolesVo.setRoleType("DI");

		/*
         * Pick permissions from Default permission map for new Roles
         * with default class Permission by constructPermissionsfromYaml()
         */
        thePermissionMap.put(nRolesVo, permissionMap);

        // Construct BU Roles for Permissions To pick while creating new Roles
        RolesVo nBURolesVo = new RolesVo();
        // The BU pseudo role uses the same template instance. Its markup is filtered by
        // bupPermissionsList because its role type is "BU".
        nBURolesVo.setRoleId("_NEW_BU_ROLE_");
        nBURolesVo.setRoleName("_NEW_BU_ROLE_");
        nBURolesVo.setBusinessName("_NEW_BU_ROLE_");
        nBURolesVo.setRoleType("BU");

		/*
         * Pick permissions from Default permission map for BU Roles
         * with default class Permission by constructPermissionsfromYaml()
         */
        thePermissionMap.put(nBURolesVo, permissionMap);

        //Construct the permission tree XML for every role
        for (Map.Entry<RolesVo, HashMap<String, Permission>> rolesVo : thePermissionMap.entrySet()) {
            if (rolesVo == null) {
                continue;
            }

            // The value can be null when the YAML step failed before permissionMap was assigned,
            // because both pseudo roles are then mapped to null.
            HashMap<String, Permission> hm = rolesVo.getValue();
            if (hm == null) {
                continue;
            }
            ArrayList<Permission> rootPermissions = new ArrayList<>();
            for (Permission permission : hm.values()) {
                if (permission == null) {
                    continue;
                }
                // A permission whose parent id is not found in this same role's map becomes a
                // root. For example, a role granted child C but not its parent P gets C at the top
                // of its own tree.
                Permission parentPermission = PermissionServiceImpl.getPermissionById(rolesVo.getKey(), permission.getParentId());
                if (parentPermission == null) {
                    rootPermissions.add(permission);
                } else {
                    permission.setParentPermission(parentPermission);
                }
            }
            if (!rootPermissions.isEmpty()) {
                // Roots are put in order here; each level of children is sorted later, during the
                // recursive render.
                Collections.sort(rootPermissions, new PermissionsComparator());
            }

            // The boolean turns on the BU filter. A role whose role type is null would throw at
            // equals here.
            thePermissionMapXML.put(rolesVo.getKey().getRoleId(), generatePermissionMapXML(rootPermissions, rolesVo.getKey().getRoleType().equals("BU")));

        }
    }

    /**
     * Function is used to get permission
     *
     * @param rolesVo
     * @param id
     * @return
     */
    private static Permission getPermissionById(RolesVo rolesVo, String id) {
        // Requires rolesVo to be a key of thePermissionMap, because hm is dereferenced without a
        // check. This is a linear scan, and a null id never matches, so top-level permissions
        // return null and become roots.
        HashMap<String, Permission> hm = thePermissionMap.get(rolesVo);
        for (Permission permission : hm.values()) {
            if (permission == null) {
                continue;
            }
            if (permission.getId().equals(id)) {
                return permission;
            }
        }
        return null;
    }

    public static void reloadPermissions(String roleId) throws SQLException {
        // Passing a null description skips the role-detail update, so only the permission states
        // are reread from the database.
        PermissionServiceImpl.reloadPermissionMap(roleId, null, null, null);
    }

    /**
     * Function is used to get role permission
     *
     * @param ro
     * @return
     */
    public static HashMap<String, Permission> getRolePermissions(RolesVo ro) {
        if (ro == null) {
            return null;
        }
        // The stored role is first found by a case-insensitive id match, so a caller's RolesVo
        // only needs its id set. The live map itself is returned, not a copy.
        return thePermissionMap.get(PermissionServiceImpl.getRoleById(ro.getRoleId()));
    }

    /**
     * Function is used to get permission list
     *
     * @return
     */
    public static ArrayList<Permission> getPermissionList() {
        // Returns the shared list itself; changes made by callers affect every other reader.
        return PermissionServiceImpl.thePermissionList;
    }

    /**
     * Returns the direct children of permissionId among all YAML permissions. Each child is
     * flagged enabled when the role's map contains its id. permissionId must not be null.
     */
    public static List<Permission> getPermissionChildElements(String permissionId, RolesVo role) {
        HashMap<String, Permission> hmPerm = PermissionServiceImpl.getRolePermissions(role);
        List<Permission> permissionsList = new ArrayList<>();
        final ListIterator<Permission> listIterator = PermissionServiceImpl.thePermissionList.listIterator();
        while (listIterator.hasNext()) {
            Permission permission = listIterator.next();
            if (permissionId.equals(permission.getParentId())) {                
				//Permissions should be in sync with the role selected. So checking whether the permission is available in the permissions list of a given role.
                if (hmPerm != null && hmPerm.get(permission.getId()) != null) {
                    // The flag is written onto the shared list entry, so it holds the most recent
                    // call's answer until the next call overwrites it.
                    permission.setEnabled(true);
                    permissionsList.add(permission);
                } else {
                    permission.setEnabled(false);
                    permissionsList.add(permission);
                }
            }
        }
        return permissionsList;
    }

    /**
     * Function is used to reload loaded permission map
     *
     * @param roleId
     * @throws SQLException
     */
    public static void reloadPermissionMap(String roleId, String roleDesc, String businessName, String roleType) throws SQLException {
        // Rebuilds one role's map from a fresh base plus its stored database rows, then re-renders
        // its markup. roleId must already be in rolesVoMap, whether from the YAML load or from
        // addRolesVo.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<String, Permission> hmRolePermissions = new HashMap<>();
        RolesVo roleVo = rolesVoMap.get(roleId);

		// Update the role details when they are given
        if (roleDesc != null) {
            // These fields change in place on the shared RolesVo, which is also the key in
            // thePermissionMap and thePermissionMapReference.
            roleVo.setRoleDescr(roleDesc);
            roleVo.setBusinessName(businessName);
            roleVo.setRoleType(roleType);
        }
        HashMap<String, Permission> existedObject = thePermissionMap.get(roleVo);

        // Picks the base map. A role seen for the first time starts from the template. A
        // YAML-listed (system-generated) role starts from its YAML reference. Any other role
        // starts from the template. Only ids in the base map can be set from the database rows
        // below.
        if (existedObject == null) {
            // The copy is shallow, so its values are still the template's Permission objects; they
            // are cloned below before being changed.
            hmRolePermissions = new HashMap<>(permissionMap);
        } else if (roleVo.isIsSystemGenerated()) {
            hmRolePermissions = new HashMap<>(PermissionServiceImpl.thePermissionMapReference.get(roleVo));
        } else {
            hmRolePermissions = new HashMap<>(permissionMap);
        }
        Permission permission;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.permissionset.getrolepermissions"));
            pstm.setString(1, roleId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String keyId = rs.getString(PermissionServiceImpl.COLUMN_PERMISSIONID);
                // Rows for permission ids that are not in the base map are ignored.
                if (hmRolePermissions.get(keyId) == null) {
                    continue;
                }
                // Cloning before setEnabled keeps the shared template and reference objects
                // unchanged.
                permission = (Permission) hmRolePermissions.get(keyId).clone();
                boolean enabled = false;
                // Only a stored value of 1 means enabled; 0 or any other number leaves the
                // permission disabled.
                if (1 == rs.getInt(PermissionServiceImpl.COLUMN_PERMISSION_ENABLED)) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                permission.setEnabled(enabled);
                //Elements with only BU Permissions should be handle here
                if (roleVo.getRoleType().equals("BU") && !bupPermissionsList.contains(permission.getId())) {
                    continue;
                }
                hmRolePermissions.put(permission.getId(), permission);
            }
            // The role's map is swapped in only after every row has been read. An exception before
            // this point leaves the previous map and XML in place, and it is logged and passed on to
            // the caller.
            thePermissionMap.put(roleVo, hmRolePermissions);
            // Re-renders only this role's markup, from the map that was just stored.
            PermissionServiceImpl.updatePermissionMapXML(roleVo);
        } catch (Exception e) {
            logger.error("Exception Occured ", e);
            // Non-SQL failures, such as a clone error or a missing role, are wrapped, so callers
            // only deal with SQLException.
            throw (e instanceof SQLException) ? (SQLException) e : new SQLException(e);
        } finally {
            // The result set, statement and connection are returned to the pool whether the method
            // succeeds or fails.
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    /**
     * Same link, sort and render steps as initPermissionMapXML, for one role. The role must
     * already be in thePermissionMap, and initPermissionMapXML must have run so that the markup
     * map exists.
     */
    public static void updatePermissionMapXML(RolesVo roleVo) throws SQLException {
        ArrayList<Permission> rootPermissions = new ArrayList<>();
        HashMap<String, Permission> hm = thePermissionMap.get(roleVo);

        for (Permission permission : hm.values()) {
            if (permission == null) {
                continue;
            }
            Permission parentPermission = PermissionServiceImpl.getPermissionById(roleVo, permission.getParentId());
            if (parentPermission == null) {
                rootPermissions.add(permission);
            } else {
                permission.setParentPermission(parentPermission);
            }
        }
        Collections.sort(rootPermissions, new PermissionsComparator());
        thePermissionMapXML.put(roleVo.getRoleId(), generatePermissionMapXML(rootPermissions, roleVo.getRoleType().equals("BU")));
    }

    /**
     * Writes a tree wrapper with id "0" and one item per root, each with its English text and id.
     * A root item is enabled-and-leaf gives checked="1", enabled with children gives checked="-1",
     * and disabled gives no checked attribute.
     */
    private static String generatePermissionMapXML(ArrayList<Permission> rootPermissions, boolean isBURoleType) {
        if (rootPermissions == null) {
            return "";
        }
        StringBuilder sbu = new StringBuilder();
        sbu.append("\n<tree id=\"0\">");
        int childCount = 0;
        for (Permission permission : rootPermissions) {
            //Elements with only BU Permissions should be handle here
            if (isBURoleType && !bupPermissionsList.contains(permission.getId())) {
                continue;
            }
            // This counts every child, including ones the BU filter will skip. A BU root can
            // therefore show child="1" and checked="-1" while having no visible children.
            childCount = permission.getChildPermissions().size();
            String checkState = "";
            if (permission.isEnabled()) {
                checkState = (childCount <= 0) ? "checked=\"1\"" : "checked=\"-1\"";
            }
            // Only root items carry open="0", and every root uses the project image for all three
            // icon states.
            sbu.append(("\n<item text='" + permission.getEnglishDescription() + "' id='" + permission.getId() + "' open=\"0\" call='1' child=\"" + (childCount > 0 ? "1" : "0") + "\" " + checkState + " im0=\"project.png\" im1=\"project.png\" im2=\"project.png\">"));
            // Appends the nested items inside this root before its closing tag.
            generatePermissionMapXML(sbu, permission, isBURoleType);
            sbu.append(("\n</item>"));
        }
        sbu.append("\n</tree>");
        return sbu.toString();
    }

    /**
     * Recursive step that writes each child of parentPermission and then that child's own
     * children, one nesting level per depth. The child list is sorted in place, so the shared
     * Permission keeps the new order.
     */
    private static void generatePermissionMapXML(StringBuilder sbu, Permission parentPermission, boolean isBURoleType) {
        int childCount = 0;
        Collections.sort(parentPermission.getChildPermissions(), new PermissionsComparator());
        for (Permission permission : parentPermission.getChildPermissions()) {
            if (permission == null) {
                continue;
            }
            //Elements with only BU Permissions should be handle here
            if (isBURoleType && !bupPermissionsList.contains(permission.getId())) {
                continue;
            }
            childCount = permission.getChildPermissions().size();
            String checkState = "";
            if (permission.isEnabled()) {
                checkState = (childCount <= 0) ? "checked=\"1\"" : "checked=\"-1\"";
            }
            // Childless items get the leaf image; items with children get the folder-style image.
            // The checked state follows the same rule as for roots.
            String iconFileName = (childCount <= 0) ? "leaf.gif" : "projectIcon.png";
            sbu.append(("\n<item text='" + permission.getEnglishDescription() + "' id='" + permission.getId() + "' call='1' child=\"" + (childCount > 0 ? "1" : "0") + "\" " + checkState + " im0=\"" + iconFileName + "\" im1=\"" + iconFileName + "\" im2=\"" + iconFileName + "\">"));
            generatePermissionMapXML(sbu, permission, isBURoleType);
            sbu.append(("\n</item>"));
        }
    }

    /**
     * Function is used to get permission
     *
     * @param roleId
     * @return
     */
    public static String getPermission(String roleId) {
        // Returns null for an unknown role id.
        return PermissionServiceImpl.thePermissionMapXML.get(roleId);
    }

    /**
     * Calling this empty static method forces class initialization, which runs the static load on
     * first use.
     */
    public static void loadClass() {
    }

    /**
     * roleNames must not be null. Names that match no role, including null entries, are dropped,
     * so the result can be shorter than the input.
     */
    public static List<RolesVo> getRoles(List<String> roleNames) {
        List<RolesVo> roles = new ArrayList<>();
        for (String roleName : roleNames) {
            RolesVo role = getRoleByName(roleName);
            if (role != null) {
                roles.add(role);
            }
        }
        return roles;
    }

    /**
     * Function is used to get role by using name
     *
     * @param roleName
     * @return
     */
    public static RolesVo getRoleByName(final String roleName) {
        // Scans the keys of thePermissionMap, not rolesVoMap, so only roles that have a permission
        // map are found, and the pseudo roles are included. The comparison ignores case. If two
        // roles share a name, HashMap iteration order decides which one is returned.
        if (roleName == null) {
            return null;
        }
        for (RolesVo ro : thePermissionMap.keySet()) {
            if (ro == null) {
                continue;
            }
            if (roleName.equalsIgnoreCase(ro.getRoleName())) {
                return ro;
            }
        }
        return null;
    }

    /**
     * Function is used to get role by using id
     *
     * @param roleId
     * @return
     */
    public static RolesVo getRoleById(String roleId) {
        // Searches only roles that have a permission map. The id comparison ignores case, unlike
        // isPermittedByRoleId.
        if (roleId == null) {
            return null;
        }
        for (RolesVo ro : thePermissionMap.keySet()) {
            if (ro == null) {
                continue;
            }
            if (roleId.equalsIgnoreCase(ro.getRoleId())) {
                return ro;
            }
        }
        return null;
    }

    /**
     * Returns the live registry, not a copy.
     */
    public static HashMap<String, RolesVo> getRolesVoMap() {
        return rolesVoMap;
    }

    /**
     * Returns the live per-role map; callers that modify it change what every lookup here sees.
     */
    public static HashMap<RolesVo, HashMap<String, Permission>> getPermissionMap() {
        return PermissionServiceImpl.thePermissionMap;
    }

    /**
     * Function is used to construct permission form yaml
     */
    public static void constructPermissionsfromYaml() {
        // Reads RolesPermissions.yml from WEB-INF/configuration/yml under the application path.
        String propFileDir = ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "yml";
        FileInputStream input;
        RolesVo[] rolesVoArray;
        try {
            input = new FileInputStream(new File(propFileDir + ApplicationUtil.AMM_FILE_SEPERATOR + "RolesPermissions.yml"));
            Yaml yamlObj = new Yaml();
            MMPermissions yamlRolePermissions = yamlObj.loadAs(input, MMPermissions.class);
            Permission[] ymlPermissionsArray = yamlRolePermissions.getPermissions();
            // Descriptions from the language properties are keyed by permission id, with one inner
            // key per language.
            Map<String, HashMap> _hmAllLangs = LanguageUtil.getAllLanguageProperties();
            // Initiate the BU Permissions List
            bupPermissionsList.addAll(Arrays.asList(ApplicationConstants.bupPermissions));

            // All the permission structures are replaced with empty maps. rolesVoMap is not reset,
            // so its entries are refreshed below rather than rebuilt.
            PermissionServiceImpl.permissionMap = new HashMap<>();
            PermissionServiceImpl.thePermissionMap = new HashMap<>();
            PermissionServiceImpl.thePermissionMapReference = new HashMap<>();
            PermissionServiceImpl.objectActionPermissionIdMap = new HashMap<>();
            PermissionServiceImpl.objectTypesSet = new HashSet<>();

            PermissionServiceImpl.thePermissionList = new ArrayList<>(Arrays.asList(ymlPermissionsArray));

            // Roles already in the registry are replaced by the newly fetched objects, and roles
            // added only through addRolesVo stay in it.
            ArrayList<RolesVo> rolesList = AuthorizationUtil.getRolesList();
            for (RolesVo rolesList1 : rolesList) {
                rolesVoMap.put(rolesList1.getRoleId(), rolesList1);
            }

            // Constructing role vs permissions map
            for (Permission permission : PermissionServiceImpl.thePermissionList) {

                String objectType = StringUtils.defaultString(permission.getObjectType());
                String actionName = permission.getActionName() != null ? permission.getActionName().toString() : "";
                String module = permission.getModule() != null ? permission.getModule().name() : "";
                // A permission is indexed for getPermissionId only when object type, action and
                // module are all non-blank. The key uses the object type untrimmed.
                if (StringUtils.isNotBlank(objectType) && StringUtils.isNotBlank(actionName) && StringUtils.isNotBlank(module)) {
                    objectTypesSet.add(permission.getObjectType());
                    PermissionServiceImpl.objectActionPermissionIdMap.put(objectType + actionName + module, StringUtils.trim(permission.getId()));
                }
                HashMap langMap = _hmAllLangs.get(permission.getId());
                // When an entry exists, every description is overwritten; a language key that is
                // missing sets that description to null.
                if (langMap != null) {
                    permission.setChineseDescription((String) langMap.get("Chinese_zv"));
                    permission.setEnglishDescription((String) langMap.get("English_en_US"));
                    permission.setFrenchDescription((String) langMap.get("French_fr"));
                    permission.setGermanDescription((String) langMap.get("German_de"));
                    permission.setHebrewDescription((String) langMap.get("Hebrew_he"));
                    permission.setPortugeseDescription((String) langMap.get("Portugese_pt"));
                    permission.setRussiaDescription((String) langMap.get("Russian_ru"));
                    permission.setSpanishDescription((String) langMap.get("Spanish_es"));
                    permission.setPermissionName((String) langMap.get("KEY_DESCRIPTION"));
                }

                rolesVoArray = permission.getRoles();
                try {                    
					//Temp Permission Object to be added into default Permission
                    //HashMap to enable and disable all permissions
                    permission.setRoles(null);
                    Permission permissionEmpty = (Permission) permission.clone();
                    //Set the permission section to false by default
                    permissionEmpty.setEnabled(false);
                    for (RolesVo role : rolesVoArray) {
                        //Clone the prmission so the object gets copied not just the reference
                        Permission currentPermission = (Permission) permission.clone();
                        //Get permission yaml role loaded from file
                        boolean isEnabled = role.isEnabled();
                        // Roles named in the YAML but missing from the role list are ignored.
                        RolesVo roleVoObj = rolesVoMap.get(role.getRoleId());
                        if (roleVoObj != null) {
                            roleVoObj.setEnabled(false);
                            // The role is marked system-generated. reloadPermissionMap then
                            // rebuilds it from its YAML reference instead of from the template.
                            roleVoObj.setIsSystemGenerated(true);
                            rolesVoMap.put(role.getRoleId(), roleVoObj);
                            HashMap<String, Permission> yamlPermission;
                            HashMap<String, Permission> referencePermission;
                            // Both new maps start as copies of the role's live map, so each pass
                            // through the permissions adds one entry to each of them.
                            if (PermissionServiceImpl.thePermissionMap.get(roleVoObj) != null) {                                
							//This will take the existing permissions map
                                //Means check if the role already exists
                                yamlPermission = new HashMap<>(PermissionServiceImpl.thePermissionMap.get(roleVoObj));
                                referencePermission = new HashMap<>(PermissionServiceImpl.thePermissionMap.get(roleVoObj));
                            } else {
                                yamlPermission = new HashMap<>();
                                referencePermission = new HashMap<>();
                            }
                            currentPermission.setEnabled(isEnabled);
                            yamlPermission.put(currentPermission.getId(), currentPermission);
                            //Put the yaml based permissions in the map for the reference
                            referencePermission.put(currentPermission.getId(), (Permission) currentPermission.clone());
                            PermissionServiceImpl.thePermissionMap.put(roleVoObj, yamlPermission);
                            PermissionServiceImpl.thePermissionMapReference.put(roleVoObj, referencePermission);
                        }
                    }
                    // Stored under the permission id, so a repeated id in the YAML replaces the
                    // earlier template entry.
                    permissionMap.put(permissionEmpty.getId(), permissionEmpty);
                } catch (Exception ce) {
                    PermissionServiceImpl.logger.debug("Exception Occured ", ce);
                }
            }
            //Roles without yaml permissions get the default disabled permissions
            for (Map.Entry<String, RolesVo> roleId : rolesVoMap.entrySet()) {
                RolesVo roleVo = roleId.getValue();
                if (PermissionServiceImpl.thePermissionMap.get(roleVo) == null) {
                    HashMap<String, Permission> hmRolePermissions = new HashMap<>(permissionMap);
                    HashMap<String, Permission> emptyPermissions = new HashMap<>();
                    for (Map.Entry<String, Permission> keyId : hmRolePermissions.entrySet()) {
                        Permission permission = (Permission) keyId.getValue().clone();
                        //Elements with only BU Permissions should be handle here
                        if (roleVo.getRoleType().equals("BU") && !bupPermissionsList.contains(permission.getId())) {
                            continue;
                        }
                        emptyPermissions.put(permission.getId(), permission);
                    }
                    //Start from scratch
                    PermissionServiceImpl.thePermissionMap.put(roleVo, emptyPermissions);
                }
            }

            //On the first run remove stored default role permissions that match the yaml
            String isFirstTimeDeploying = DatabaseUtil.getAppPreferences("ADS_MM_VERSION_FIRST_LOGIN");
            // On the first deployment, stored System rows that only repeat the YAML defaults are
            // deleted. The preference is then set to "false", so this runs once.
            if (isFirstTimeDeploying != null && isFirstTimeDeploying.equals("true")) {
                deleteDefaultRolesUnchangedPerm();
                DatabaseUtil.setAppPreference("ADS_MM_VERSION_FIRST_LOGIN", "false");
            }
            //Sync System Permissions from DB
            syncRolePermissionsfromDB();
        } catch (FileNotFoundException ex) {
            PermissionServiceImpl.logger.error("FileNotFoundException Occured During constructPermissionsfromYaml",ex);
        } catch (CloneNotSupportedException e) {
            PermissionServiceImpl.logger.debug("CloneNotSupportedException Occured During constructPermissionsfromYaml", e);
        } catch (SQLException exc) {
            PermissionServiceImpl.logger.debug("SQLException Occured During constructPermissionsfromYaml", exc);
        } catch (Exception e) {
            PermissionServiceImpl.logger.debug("Exception Occured ", e);
        }
    }

    /**
     * Function is used for ensure relationship between database and Permission
     *
     * @throws SQLException
     */
    public static void syncRolePermissionsfromDB() throws SQLException {
        // Applies every stored role-permission row to the live maps. Rows for unregistered roles,
        // roles without a map, and permission ids missing from that role's map are skipped. Errors
        // are logged and not rethrown.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Permission permission;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.permissionset.getallrolespermissions"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String roleId = rs.getString(COLUMN_PMMROLE_ID);
                if (roleId == null || roleId.equals("")) {
                    continue;
                }
                RolesVo roleVo = rolesVoMap.get(roleId);
                if (roleVo == null) {
                    continue;
                }
                HashMap<String, Permission> rolePermObject = PermissionServiceImpl.thePermissionMap.get(roleVo);
                if (rolePermObject == null) {
                    continue;
                }
                String keyId = rs.getString(PermissionServiceImpl.COLUMN_PERMISSIONID);
                if (keyId == null || keyId.equals("") || rolePermObject.get(keyId) == null) {
                    continue;
                }
                // The entry is replaced by a clone rather than changed in place, which keeps the
                // reference maps' objects at their YAML values.
                permission = (Permission) rolePermObject.get(keyId).clone();
                if (permission == null) {
                    continue;
                }
                boolean enabled;
                if (1 == rs.getInt(PermissionServiceImpl.COLUMN_PERMISSION_ENABLED)) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                permission.setEnabled(enabled);
                rolePermObject.put(permission.getId(), permission);
                PermissionServiceImpl.thePermissionMap.put(roleVo, rolePermObject);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during syncRolePermissionsfromDB", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    /**
     * Function is used to get list which has only changed permissions by comparing reference permissions Map against given checked and
     * unchecked nodes of a permission tree
     *
     * @param checkedPermissionIds
     * @return
     * @throws SQLException
     */
    public static HashMap<String, Integer> getOnlyChangedPermissionIds(List checkedPermissionIds, List uncheckedPermissionIds, RolesVo roleVo) throws SQLException {
        // Compares the submitted tree against the YAML reference, not the live state. Checked ids
        // that default to disabled map to 1, and unchecked ids that default to enabled map to 0.
        // For example, checked [A,B] with A off and B on, plus unchecked [C] with C on, gives
        // {A=1, C=0}.
        HashMap<String, Integer> checkedPermissionsMap = new HashMap<>();
        try {
            HashMap<String, Permission> hmRolePermissions = PermissionServiceImpl.thePermissionMapReference.get(roleVo);
            Permission permission;
            // A role without a YAML reference yields an empty result, and ids outside the
            // reference are ignored.
            if (hmRolePermissions != null && checkedPermissionIds != null) {
                int size = checkedPermissionIds.size();
                for (int i = 0; i < size; i++) {
                    // Each list element is cast to String. Any other element type throws, and the
                    // partial map built so far is returned.
                    String permissionId = (String) checkedPermissionIds.get(i);
                    if (hmRolePermissions.containsKey(permissionId)) {
                        permission = hmRolePermissions.get(permissionId);
                        if (permission != null) {
                            boolean status = permission.isEnabled();                            
                            //Checked permission changed from being unchecked
                            if (status == false) {                                
                                //Record it as enabled
                                Permission changedPermission = new Permission();
                                changedPermission.setId(permissionId);
                                changedPermission.setEnabled(true);
                                int enable = 0;
                                if (changedPermission.isEnabled()) {
                                    enable = 1;
                                }
                                checkedPermissionsMap.put(changedPermission.getId(), enable);
                            }

                        }
                    }
                }
            }

            // This loop runs second, so an id that appears in both lists ends up as 0.
            if (hmRolePermissions != null && uncheckedPermissionIds != null) {
                int size = uncheckedPermissionIds.size();
                for (int i = 0; i < size; i++) {
                    String permissionId = (String) uncheckedPermissionIds.get(i);
                    if (hmRolePermissions.containsKey(permissionId)) {
                        permission = hmRolePermissions.get(permissionId);
                        if (permission != null) {
                            boolean status = permission.isEnabled();                            
                            //Unchecked permission changed from being checked
                            //Record it as disabled
                            if (status == true) {
                                Permission changedPermission = new Permission();
                                changedPermission.setId(permissionId);
                                changedPermission.setEnabled(false);
                                int enable = 0;
                                if (changedPermission.isEnabled()) {
                                    enable = 1;
                                }
                                checkedPermissionsMap.put(changedPermission.getId(), enable);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured during getOnlyChangedPermissionIds", e);
        }
        return checkedPermissionsMap;
    }

    /**
     * Function is used to add new roles
     *
     * @param rolesVo
     */
    public static void addRolesVo(RolesVo rolesVo) {
        // Registers the role only if its id is new. The role has no permission map or markup until
        // reloadPermissionMap runs for it.
        if (rolesVo == null) {
            return;
        }
        if (rolesVoMap.get(rolesVo.getRoleId()) == null) {
            rolesVoMap.put(rolesVo.getRoleId(), rolesVo);
        }
    }

    /**
     * Function is used to delete existing role
     *
     * @param roleId
     * @return
     */
    public static boolean deleteRole(String roleId) {
        // Returns true only when the role is both registered and has a permission map. Its
        // reference map is left in place.
        boolean isDeleted = false;
        try {
            RolesVo rolesVo = rolesVoMap.get(roleId);
            if (rolesVo != null) {
                if (PermissionServiceImpl.thePermissionMap.containsKey(rolesVo)) {
                    PermissionServiceImpl.thePermissionMap.remove(rolesVo);
                    rolesVoMap.remove(roleId);
                    if (PermissionServiceImpl.thePermissionMapXML.containsKey(roleId)) {
                        PermissionServiceImpl.thePermissionMapXML.remove(roleId);
                    }
                    isDeleted = true;
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured during deleteRole deleting role", e);
        }
        return isDeleted;
    }

    /**
     * Deletes stored rows created by "System" whose enabled value matches the YAML default for
     * that role, keeping only real overrides. For example, YAML grants R the permission P enabled:
     * a stored R/P row with 1 is deleted, one with 0 is kept.
     */
    public static boolean deleteDefaultRolesUnchangedPerm() {
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement rolePermDeleteStm = null;
        ResultSet rs = null;
        try {
            HashMap<String, HashMap<String, Permission>> yamlRolesPermissions = new HashMap<>();
            // Re-keys the reference maps by role id so they can be matched against the MMROLE_ID
            // column.
            for (Map.Entry<RolesVo, HashMap<String, Permission>> roleVo : thePermissionMapReference.entrySet()) {
                yamlRolesPermissions.put(roleVo.getKey().getRoleId(), roleVo.getValue());
            }

            con = ADSConnectionPool.getConnection();
            rolePermDeleteStm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.permissionset.deldefaultroleunchangedperm"));
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.permissions.permissionset.getrolepermissionsbycreatedby"));
            pstm.setString(1, "System");
            rs = pstm.executeQuery();
            boolean hasBatch = false;
            while (rs.next()) {
                if (rs.getString("MMROLE_ID") != null && rs.getString("PERMISSION_ID") != null) {
                    if (yamlRolesPermissions.containsKey(rs.getString("MMROLE_ID"))) {
                        // A row whose permission id is missing from that role's reference throws
                        // here. That ends the loop before executeBatch, so no rows are deleted on
                        // that run.
                        if (yamlRolesPermissions.get(rs.getString("MMROLE_ID")).get(rs.getString("PERMISSION_ID")).isEnabled() == (rs.getInt("ENABLED") == 1)) {
                            rolePermDeleteStm.setString(1, rs.getString("MMROLE_ID"));
                            rolePermDeleteStm.setString(2, rs.getString("PERMISSION_ID"));
                            rolePermDeleteStm.addBatch();
                            hasBatch = true;
                        }
                    }
                }

            }
            // The batch runs only if at least one row matched, and it uses the same connection as
            // the query.
            if (hasBatch) {
                rolePermDeleteStm.executeBatch();
            }

        } catch (Exception e) {
            logger.error("Exception Occured during deleteDefaultRolesUnchangedPerm", e);
            // The method returns true whether or not it succeeded.
            return true;
        } finally {
            ADSConnectionPool.release(rolePermDeleteStm);
            ADSConnectionPool.release(rs, pstm, con);
        }

        return true;
    }
    
    /**
     * Loads each settings file whose name ends in "json" from Settings/UserSettings under the
     * documents base path. The first line is parsed as JSON, and its userImage value is stored
     * under both the file name without ".json" and the user's full name.
     */
    public static void constructUserSettingsMap(){
        try {
            String userSettingsFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Settings" + ApplicationUtil.AMM_FILE_SEPERATOR + "UserSettings" + ApplicationUtil.AMM_FILE_SEPERATOR;
            File userSettingsFile = new File(userSettingsFolderPath);
            UserHelper userHelper = new UserHelper();
            
            Map<String, String> _userMap = new HashMap<>();
            // All users are looked up once, so full names can be matched to file names below.
            List<UserVo> usersList = userHelper.getAllUsers();
            usersList.forEach((_userVO) -> {
                _userMap.put(_userVO.getUserId(), _userVO.getUserFullName());
            });
          
            if (userSettingsFile.exists()) {
                File[] userSettingsFiles = userSettingsFile.listFiles();

                if (userSettingsFiles != null) {
                    for (File userFile : userSettingsFiles) {
                        // Because matches requires the whole name to fit the pattern, this accepts
                        // any name ending in json.
                        if (userFile.getName().matches("^(.*" + "json" + ")")) {
                            List<String> dataLines = TextUtil.getDataFromFile(userFile.getAbsolutePath());
                            // An empty file or a missing userImage key throws. The try surrounds
                            // the whole loop, so the remaining files are then skipped.
                            String userSettings = dataLines.stream().findFirst().get();
                            if (!userSettings.equals("{}")) {
                                JSONObject jSONObject = new JSONObject(userSettings);
                                String userImageString = (String) jSONObject.get("userImage");
                                // Added key Value pair to the map
                                HashMap<String, String> settingsMap = new HashMap<>();
                                settingsMap.put("userImage", userImageString);
                                String userId = userFile.getName().replace(".json","");
                                userSettingsMap.put(userId , settingsMap);
                                // A file name that matches no known user stores the settings under
                                // a null key.
                                userSettingsMap.put(_userMap.get(userId) , settingsMap);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            logger.error("Exception Occured", exception);
        }
    }
    
    /**
     * Rereads one user's settings file and refreshes the cached image under both the id and the
     * full name. When the file is absent, nothing changes and the success flag is never set here.
     */
    public static RequestStatus updateUserImage(String userId) {
        RequestStatus requestStatus = new RequestStatus<>();
        UserHelper _userHelper = new UserHelper();
        try {            
            // Reading settings json
            String userSettingsFilePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Settings" + ApplicationUtil.AMM_FILE_SEPERATOR + "UserSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + userId + "." + "json";
            File userSettingsFile = new SaferFile(userSettingsFilePath);
            if (userSettingsFile.exists()) {
                // Adding key Value pair to the settings map
                HashMap<String, String> settingsMap = null;
                if (userSettingsMap.containsKey(userId)) {
                    settingsMap = userSettingsMap.get(userId);
                } else {
                    settingsMap = new HashMap<>();
                }
                List<String> dataLines = TextUtil.getDataFromFile(userSettingsFile);
                String userImage = dataLines.stream().findFirst().get();
                JSONObject jSONObject = new JSONObject(userImage);
                String userImageString = (String) jSONObject.get("userImage");
                settingsMap.put("userImage", userImageString);
                userSettingsMap.put(userId, settingsMap);
                // If the user lookup fails, the id entry has already been updated while the
                // full-name entry has not, and the status reports failure.
                userSettingsMap.put(_userHelper.getUserById(userId).getUserFullName(), settingsMap);
                requestStatus.setRequestSuccess(true);
            }            
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            logger.error("Exception Occured", ex);
        }
        return requestStatus;        
    }
    
    public static byte[] getUserImage(String userId) {
        // Falls back to no-image.png under the application images folder.
        return getUserImage(userId, ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "no-image.png");        
    }
    
    /**
     * The cached value is decrypted and then Base64-decoded. The file at ImagePath is read only
     * when no cached image exists. If decryption fails, the fallback is not tried and null is
     * returned.
     */
    public static byte[] getUserImage(String userId,String ImagePath) {
        byte[] userImageBytes = null;
        boolean isImageExist = false;
        try {            
            CryptoLibrary cryptoLibrary = new CryptoLibrary();
            if (userSettingsMap.containsKey(userId)) {
                HashMap<String, String> settingsMap = userSettingsMap.get(userId);            
                if (settingsMap.containsKey("userImage")) {
                    isImageExist = true;
                    userImageBytes = Base64Util.decodeToBytes(cryptoLibrary.decrypt(settingsMap.get("userImage")));                    
                }                
            }
            if (!isImageExist) {
                userImageBytes = IOUtils.toByteArray(new FileInputStream(ImagePath));
            }
        } catch (Exception ex) {
            logger.error("Exception Occured", ex);
        }
        return userImageBytes;
    }       
    
   /**
     * Function for to get all the user images.
     *
     * @return 
     */
    public static HashMap<String, byte[]> getAllUserImages() {
        HashMap<String, byte[]> userImagesMap = new HashMap<>();
        byte[] userImageBytes = null;
        boolean isImageExist = false;
        UserHelper userHelper = new UserHelper();
        List<String> usersList = userHelper.getUsers();
        CryptoLibrary cryptoLibrary = new CryptoLibrary();
        for (String userId : usersList) {
            isImageExist = false;
            if (userSettingsMap.containsKey(userId)) {
                HashMap<String, String> settingsMap = userSettingsMap.get(userId);            
                if (settingsMap.containsKey("userImage")) {
                    isImageExist = true;
                    userImageBytes = Base64Util.decodeToBytes(cryptoLibrary.decrypt(settingsMap.get("userImage")));                    
                }                
            }
            if (!isImageExist) {
                String path = ApplicationUtil.APP_PATH + "/images/no-image.png";
                try {
                    userImageBytes = IOUtils.toByteArray(new FileInputStream(path));
                } catch (Exception ex) {
                    logger.error("Exception Occured", ex);
                }
            }
            userImagesMap.put(userId, userImageBytes);
        }        
        return userImagesMap;
    }
    
    /**
     * Removes the cached image under both the id and the full name, in memory only; the settings
     * file on disk is left unchanged.
     */
    public static void deleteUserImage(String userId) {
        UserHelper _userHelper = new UserHelper();
        // Runs before the cache check, so a user id unknown to UserHelper fails even when nothing
        // is cached.
        String userFullName = _userHelper.getUserById(userId).getUserFullName();
        if (userSettingsMap.containsKey(userId)) {
            HashMap<String, String> settingsMap = userSettingsMap.get(userId);
            HashMap<String, String> userNameSettingsMap = userSettingsMap.get(userFullName);
            if (userNameSettingsMap.containsKey("userImage")) {   
               userNameSettingsMap.remove("userImage");
               userSettingsMap.put(userFullName, userNameSettingsMap);  
            }
            if (settingsMap.containsKey("userImage")) {   
               settingsMap.remove("userImage");
               userSettingsMap.put(userId, settingsMap);  
            }        
        }
        
    }
    
    /**
     * Drops both cache entries for the user. A later updateUserImage or a reload of the settings
     * files can restore them.
     */
    public static void deleteUserSettings(String userId){
        UserHelper _userHelper = new UserHelper();
        String userFullName = _userHelper.getUserById(userId).getUserFullName();
        if(userSettingsMap.containsKey(userId)){
            userSettingsMap.remove(userId);
        }
        if(userSettingsMap.containsKey(userFullName)){
            userSettingsMap.remove(userFullName);
        }
    }

    /**
     * Checks only the cache, keyed by user id; the settings file on disk is not checked.
     */
    public static boolean checkUserImageExist(String userId) {
        boolean isImageExist = false;
        if (userSettingsMap.containsKey(userId)) {
            HashMap<String, String> settingsMap = userSettingsMap.get(userId);            
            if (settingsMap.containsKey("userImage")) {
                isImageExist = true;                  
            }                
        }
        return isImageExist;
    }
    
    /**
     * Function is used to check permission of the role
     *
     * @param roleName
     * @param permissionId
     * @return 
     */
    public static boolean isPermittedByRoleId(final String roleName, final String permissionId) {
        // roleName is compared with each role's id, exactly and case-sensitively, unlike
        // getRoleById. The result is true only if that role's live map holds the permission and it
        // is enabled.
        for (Map.Entry<RolesVo, HashMap<String, Permission>> rolesVo : PermissionServiceImpl.thePermissionMap.entrySet()) {
            String roleId = rolesVo.getKey().getRoleId();
            if (roleId.equals(roleName)) {

                HashMap<String, Permission> hashMap = rolesVo.getValue();
                Permission permission = (Permission) hashMap.get(permissionId);
                if (permission != null && permission.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same cache lookup as getUserImage, but it falls back to DataSteward.png under
     * images/bgm_images. Decryption errors propagate.
     */
    public static byte[] getBGMDataStewardImage(String userId) {
        byte[] userImageBytes = null;
        boolean isImageExist = false;
        CryptoLibrary cryptoLibrary = new CryptoLibrary();
        if (userSettingsMap.containsKey(userId)) {
            HashMap<String, String> settingsMap = userSettingsMap.get(userId);            
            if (settingsMap.containsKey("userImage")) {
                isImageExist = true;
                userImageBytes = Base64Util.decodeToBytes(cryptoLibrary.decrypt(settingsMap.get("userImage")));                    
            }                
        }
        if (!isImageExist) {
            String path = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png";
            try {
                userImageBytes = IOUtils.toByteArray(new FileInputStream(path));
            } catch (Exception ex) {
                logger.error("Exception Occured:", ex);
            }
        }
        
        return userImageBytes;
    }

    /**
     * Function to get the permission id for the object type and action
     *
     * @param objectType
     * @param actionName
     * @param module
     * @return
     */
    public static String getPermissionId(String objectType, PermissionServiceUtil.OBJECT_ACTION actionName, APIConstants.Module module) {
        // Rebuilds the key the YAML load stored, with null parts treated as empty. For example, an
        // object type of " Report " is trimmed to "Report" before the action and module are
        // appended. It returns null when no permission matches.
        return PermissionServiceImpl.objectActionPermissionIdMap.get(StringUtils.trimToEmpty(StringUtils.defaultString(objectType))
                + (actionName != null ? actionName.toString() : "") 
                + (module != null ? module.name() : ""));
    }

    /**
     * Function to get the permission id for the object type and action
     *
     * @param objectTypeId
     * @param actionName
     * @param module
     * @return
     */
    public static String getPermissionId(int objectTypeId, PermissionServiceUtil.OBJECT_ACTION actionName, APIConstants.Module module) {
        // The numeric object type id is turned into the name used in the permissions YAML, and the
        // lookup then goes through the string overload.
        String objectType = ApplicationUtil.getObjectTypeForPermissionsYMLReference(String.valueOf(objectTypeId));
        return getPermissionId(objectType, actionName, module);
    }

    /**
     * Function to check object type available in permissions file
     *
     * @param objectType
     * @return
     */
    public static boolean isObjectTypeAvailable(String objectType) {
        // A blank type is always false; anything else must match a stored object type exactly.
        return StringUtils.isBlank(objectType) ? false : objectTypesSet.contains(objectType);
    }

}
