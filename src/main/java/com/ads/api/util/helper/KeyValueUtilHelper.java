/*
 * Handles per-object key-value properties for the platform's objects. The typed methods check
 * input, turn object type names and ids into each other through MastersBag, and look up a
 * permission key for each operation and object type. They then pass the work to KeyValueDao,
 * KeyValueHelper or direct SQL on ADS_KEY_VALUE. The string-returning wrappers parse JSON request
 * text, call the injected KeyValueUtil or this class, put the result under a fixed key, and
 * convert it to XML when asked. Calls that take many objects share one rule: permissionCheck
 * removes denied ids from the caller's lists, and the call goes on if any id is left.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.KeyValueUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.codesetmanager.dao.CodesetDao;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueUtilHelper {

    /**
     * Injected collaborator. It supplies the current user's details and access token and builds
     * permission-denied messages and statuses. Most string-returning wrappers below also call into
     * it. This class keeps no other instance state.
     */
    private final KeyValueUtil _keyValueUtil;

    /**
     * Serves only as the first key into OPERATIONS_PERMISSION_KEY_MAP. The update paths in this
     * class ask for the ADD key when they check write access.
     */
    private enum Operations {

        ADD,
        EDIT,
        VIEW,
        DELETE
    }

    /**
     * Two-level table. The outer key is an operation. The inner key is an object type name as
     * MastersBag names it, such as MM_MAPPING, and its value is the permission string checked for
     * that type. getPermissionKey does both lookups, so a type missing from the inner map yields
     * null.
     */
    private static final HashMap<Operations, HashMap<String, String>> OPERATIONS_PERMISSION_KEY_MAP = new HashMap<>();

    private static final Logger logger = LogManager.getLogger(KeyValueUtilHelper.class.getName());

    static {

        // Builds the add/edit table. BGM types, REPM_DASHBOARD and CSM_CODE_VALUE get the same
        // string in all three tables, so for them the operation makes no difference to the key
        // checked.
        HashMap hm = new HashMap();
        hm.put("MM_MAPPING", "com.ads.mm.permission.mm.extendprop.edit");
        hm.put("TESTCASE_PLAN", "com.ads.mm.permission.mm.extendprop.edit");
        hm.put("MM_MAPPING_ROW", "com.ads.mm.permission.mm.extendprop.edit");
        hm.put("MM_PROJECT", "com.ads.mm.permission.mm.extendprop.edit");
        hm.put("MM_SUBJECT", "com.ads.mm.permission.mm.extendprop.edit");
        hm.put("SM_COLUMN", "com.ads.mm.permission.sm.extendprop.edit");
        hm.put("SM_ENVIRONMENT", "com.ads.mm.permission.sm.extendprop.edit");
        hm.put("SM_SYSTEM", "com.ads.mm.permission.sm.extendprop.edit");
        hm.put("SM_TABLE", "com.ads.mm.permission.sm.extendprop.edit");
        hm.put("BGM_RULE", "com.ads.mm.permission.settgs.bgm.associations.extendedproperties");
        hm.put("BGM_TERM", "com.ads.mm.permission.settgs.bgm.associations.extendedproperties");
        hm.put("BGM_POLICY", "com.ads.mm.permission.settgs.bgm.associations.extendedproperties");
        hm.put("REPM_REPORT", "com.ads.mm.permission.rpm.categories.reports.edit");
        hm.put("REPM_DASHBOARD", "com.ads.mm.permission.rpm.categories.dashboards");
        hm.put("CSM_CODE_VALUE", "com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
        // The type name -1 maps to an empty string rather than being absent. A lookup for it
        // therefore returns an empty key instead of null.
        hm.put("-1", "");
        OPERATIONS_PERMISSION_KEY_MAP.put(Operations.ADD, hm);
        // ADD and EDIT store the same map instance, so a later change to either table also shows
        // in the other.
        OPERATIONS_PERMISSION_KEY_MAP.put(Operations.EDIT, hm);

        // A new map is created here, so the view table shares no entries with the add/edit table
        // that was filled above.
        hm = new HashMap();
        hm.put("MM_MAPPING", "com.ads.mm.permission.mm.extendprop.view");
        hm.put("TESTCASE_PLAN", "com.ads.mm.permission.mm.extendprop.view");
        hm.put("MM_MAPPING_ROW", "com.ads.mm.permission.mm.extendprop.view");
        hm.put("MM_PROJECT", "com.ads.mm.permission.mm.extendprop.view");
        hm.put("MM_SUBJECT", "com.ads.mm.permission.mm.extendprop.view");
        hm.put("SM_COLUMN", "com.ads.mm.permission.sm.extendprop.view");
        hm.put("SM_ENVIRONMENT", "com.ads.mm.permission.sm.extendprop.view");
        hm.put("SM_SYSTEM", "com.ads.mm.permission.sm.extendprop.view");
        hm.put("SM_TABLE", "com.ads.mm.permission.sm.extendprop.view");
        hm.put("BGM_RULE", "com.ads.mm.permission.settgs.bgm.associations.extendedproperties");
        hm.put("BGM_TERM", "com.ads.mm.permission.settgs.bgm.associations.extendedproperties");
        hm.put("BGM_POLICY", "com.ads.mm.permission.settgs.bgm.associations.extendedproperties");
        hm.put("REPM_REPORT", "com.ads.mm.permission.rpm.categories.reports.view");
        hm.put("REPM_DASHBOARD", "com.ads.mm.permission.rpm.categories.dashboards");
        hm.put("CSM_CODE_VALUE", "com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
        hm.put("-1", "");
        OPERATIONS_PERMISSION_KEY_MAP.put(Operations.VIEW, hm);

        // Third new map, for delete. It is filled the same way, with the delete-level string for
        // each object type name.
        hm = new HashMap();
        hm.put("MM_MAPPING", "com.ads.mm.permission.mm.extendprop.delete");
        hm.put("TESTCASE_PLAN", "com.ads.mm.permission.mm.extendprop.delete");
        hm.put("MM_MAPPING_ROW", "com.ads.mm.permission.mm.extendprop.delete");
        hm.put("MM_PROJECT", "com.ads.mm.permission.mm.extendprop.delete");
        hm.put("MM_SUBJECT", "com.ads.mm.permission.mm.extendprop.delete");
        hm.put("SM_COLUMN", "com.ads.mm.permission.sm.extendprop.delete");
        hm.put("SM_ENVIRONMENT", "com.ads.mm.permission.sm.extendprop.delete");
        hm.put("SM_SYSTEM", "com.ads.mm.permission.sm.extendprop.delete");
        hm.put("SM_TABLE", "com.ads.mm.permission.sm.extendprop.delete");
        hm.put("BGM_RULE", "com.ads.mm.permission.settgs.bgm.associations.extendedproperties");
        hm.put("BGM_TERM", "com.ads.mm.permission.settgs.bgm.associations.extendedproperties");
        hm.put("BGM_POLICY", "com.ads.mm.permission.settgs.bgm.associations.extendedproperties");
        hm.put("REPM_REPORT", "com.ads.mm.permission.rpm.categories.reports.edit");
        hm.put("REPM_DASHBOARD", "com.ads.mm.permission.rpm.categories.dashboards");
        hm.put("CSM_CODE_VALUE", "com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
        hm.put("-1", "");
        OPERATIONS_PERMISSION_KEY_MAP.put(Operations.DELETE, hm);
    }

    /**
     * All DAOs and helpers are created fresh inside each method. The only thing this constructor
     * keeps is the util used for user details, tokens and denial messages.
     */
    public KeyValueUtilHelper(KeyValueUtil _keyValueUtil) {

        this._keyValueUtil = _keyValueUtil;
    }

    /**
     * Builds default TEXTBOX key values from the name-to-value map. It then resolves the type id
     * to its name and that name to a NodeType. Integer.parseInt throws NumberFormatException for a
     * non-numeric objectId before anything is stored.
     */
    public RequestStatus addKeyValue(Map<String, String> hmKeyValue, String objectTypeId, String objectId) {
        List<KeyValue> keyValuesList = fillKeyValueWithDefaultData(hmKeyValue, objectTypeId, objectId);
        String objectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
        return addKeyValue(keyValuesList, Node.NodeType.getNodeType(objectType), Integer.parseInt(objectId));
    }

    /**
     * Repeats the single-object add for each id. Each pass overwrites requestStatus, so the caller
     * gets the status of the last id processed. An empty id list returns a freshly built status.
     */
    public RequestStatus addKeyValue(Map<String, String> hmKeyValue, String objectTypeId, List<String> objectIds) {
        RequestStatus requestStatus = new RequestStatus();

        for (String objectId : objectIds) {
            List<KeyValue> keyValuesList = fillKeyValueWithDefaultData(hmKeyValue, objectTypeId, objectId);
            String objectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
            requestStatus = addKeyValue(keyValuesList, Node.NodeType.getNodeType(objectType), Integer.parseInt(objectId));
        }
        return requestStatus;
    }

    /**
     * Walks each object type and its id list and delegates to the list overload above. As there,
     * only the status of the last type visited comes back, and HashMap iteration order decides
     * which type that is.
     */
    public RequestStatus addKeyValue(Map<String, String> hmKeyValue, Map<String, List<String>> mapObjectTypeIdListObjectId) {
        RequestStatus requestStatus = new RequestStatus();

        for (Map.Entry<String, List<String>> entry : mapObjectTypeIdListObjectId.entrySet()) {
            String ObjectTypeId = entry.getKey();
            List<String> ObjectIds = entry.getValue();
            requestStatus = addKeyValue(hmKeyValue, ObjectTypeId, ObjectIds);
        }
        return requestStatus;
    }

    /**
     * Adds one key value whose object type field holds a type name, not an id. The steps are:
     * validate ids, check properties, check permission, prepare for storage, reject duplicates
     * within the submission, then insert through KeyValueHelper.
     */
    public RequestStatus addKeyValue(KeyValue keyvalue) {

        RequestStatus reqStatus = new RequestStatus();

        String objectType = keyvalue.getObjectTypeId();

        // Converts the type name carried in the bean into the numeric-text id that is used for
        // permissions, the DAO and the insert template.
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
        String objectId = keyvalue.getObjectId();
        // Rejects null or blank ids before any other check. An unknown type name leaves
        // objectTypeId null and is reported with the same message.
        if (objectTypeId == null || "".equals(objectTypeId.trim()) || objectId == null || "".equals(objectId.trim())) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Object Type Id , Object Id are mandatory");
            return reqStatus;
        }
        // This check trims the key and value on the caller's bean in place and walks the nested
        // key values recursively. The first failing rule's message is copied into the result.
        RequestStatus isReq = checkKeyValueManadatoryProperties(keyvalue);
        if (!isReq.isRequestSuccess()) {
            reqStatus.setRequestSuccess(isReq.isRequestSuccess());
            reqStatus.setStatusMessage(isReq.getStatusMessage());
            return reqStatus;
        }

        //permission check
        String permissionKey = getPermissionKey(Operations.ADD, objectTypeId);
        // Checks the ADD key for this type against this one object. On denial the util's prepared
        // status is returned as is, and nothing is written.
        if (!permissionCheck(objectTypeId, objectId + "", permissionKey)) {
            return _keyValueUtil.permissionDeniedStatus(permissionKey);
        }
        
        // Copies the nested key values into the sub-key field and stores the UI type's text as the
        // type. A null UI type throws NullPointerException here.
        keyvalue.setSubKeyValues(keyvalue.getKeyValues());
        keyvalue.setType(keyvalue.getUIType().toString());
        // Arrays.asList returns a fixed-size list backed by this one bean. The DAO calls can
        // change the bean but cannot add or remove entries.
        List<KeyValue> keyvalues = Arrays.asList(keyvalue);

        KeyValueDao kvd = new KeyValueDao();
        // Display policy and parent paths are set before the duplicate checks, so those checks run
        // on the prepared beans.
        kvd.changeDisplayPolicy(keyvalues, objectTypeId, objectId, true);
        kvd.setParentPath(keyvalues);
        // reqStatus is handed to the DAO. When the DAO reports a repeated name, that same status
        // is returned unchanged, so any message in it comes from the DAO.
        boolean checkSelfDuplicate = kvd.checkDuplicateKeyName(keyvalues, reqStatus);
        if (checkSelfDuplicate) {
            return reqStatus;
        }
        // Needs the object id as an int, so objectId must parse as an integer at this point or
        // NumberFormatException escapes the method.
        kvd.checkDuplicateWithDataBase(keyvalues, objectTypeId, Integer.parseInt(objectId));

        // Builds the template that insertOrUpdateKeyValueConfig receives with the list. Parent
        // type is -1, the same default checkKeyValueManadatoryProperties gives to an empty parent
        // type. The target object is the parent, and the object id is null.
        KeyValue kv = new KeyValue();
        kv.setParentObjectTypeId("-1");
        kv.setParentObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        kv.setObjectId(null);
        // The helper is built from the current user's details. Its status becomes the method
        // result, with no message added here.
        KeyValueHelper keyValueHelper = new KeyValueHelper(_keyValueUtil.getUserDetails());
        reqStatus = keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalues);
        return reqStatus;
    }

    /**
     * Adds one key value to an object named by NodeType and int id. The steps are the same as the
     * bean-only overload, with extra mapping and mapping-row view checks and a success message.
     */
    public RequestStatus addKeyValue(KeyValue keyvalue, Node.NodeType objectType, int objectId) {

        RequestStatus reqStatus = new RequestStatus();

        // Ids of zero or less stop the call at once. For example, objectId 0 returns failure with
        // "Object Id is mandatory".
        if (objectId <= 0) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Object Id is mandatory");
            return reqStatus;
        }

        // Trims the bean in place and checks its nested key values before any permission work.
        RequestStatus isReq = checkKeyValueManadatoryProperties(keyvalue);
        if (!isReq.isRequestSuccess()) {
            reqStatus.setRequestSuccess(isReq.isRequestSuccess());
            reqStatus.setStatusMessage(isReq.getStatusMessage());
            return reqStatus;
        }

        // A mapping needs both the mapgrid view key and the extended-property view key. If either
        // check fails, the status message joins both denial messages with OR and the method
        // returns before any write.
        if (objectType.name().equals("MM_MAPPING") && (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _keyValueUtil.getUserDetails()) || !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.extendprop.view", _keyValueUtil.getUserDetails()))) {
            reqStatus.setStatusMessage(_keyValueUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _keyValueUtil.permissionDeniedMessage("com.ads.mm.permission.mm.extendprop.view"));
            return reqStatus;
        }

        // Same pair of view checks for a mapping row, this time evaluated against the
        // MM_MAPPING_ROW_ID object type.
        if (objectType.name().equals("MM_MAPPING_ROW") && (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.view", _keyValueUtil.getUserDetails()) || !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.extendprop.view", _keyValueUtil.getUserDetails()))) {
            reqStatus.setStatusMessage(_keyValueUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _keyValueUtil.permissionDeniedMessage("com.ads.mm.permission.mm.extendprop.view"));
            return reqStatus;
        }

        // The enum name is used as the master name, so NodeType.SM_TABLE resolves to whatever id
        // MastersBag holds for SM_TABLE.
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType.name());

        //permission check
        String permissionKey = getPermissionKey(Operations.ADD, objectTypeId);
        // Checks the ADD key on the int id turned into text. A denial returns the util's status
        // without touching storage.
        if (!permissionCheck(objectTypeId, objectId + "", permissionKey)) {
            return _keyValueUtil.permissionDeniedStatus(permissionKey);
        }
        
        keyvalue.setSubKeyValues(keyvalue.getKeyValues());
        keyvalue.setType(keyvalue.getUIType().toString());
        List<KeyValue> keyvalues = Arrays.asList(keyvalue);

        KeyValueDao kvd = new KeyValueDao();
        // The object id is turned into text for changeDisplayPolicy, while
        // checkDuplicateWithDataBase below takes it as an int.
        kvd.changeDisplayPolicy(keyvalues, objectTypeId, objectId + "", true);
        kvd.setParentPath(keyvalues);
        boolean checkSelfDuplicate = kvd.checkDuplicateKeyName(keyvalues, reqStatus);
        if (checkSelfDuplicate) {
            return reqStatus;
        }
        kvd.checkDuplicateWithDataBase(keyvalues, objectTypeId, objectId);

        KeyValue kv = new KeyValue();
        kv.setParentObjectTypeId("-1");
        kv.setParentObjectId(String.valueOf(objectId));
        kv.setObjectTypeId(objectTypeId);
        kv.setObjectId(null);
        KeyValueHelper keyValueHelper = new KeyValueHelper(_keyValueUtil.getUserDetails());
        reqStatus = keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalues);
        // A success gets a fixed message that replaces the helper's. A failure keeps whatever
        // message the helper set.
        if (reqStatus.isRequestSuccess()) {
            reqStatus.setStatusMessage("Key values are added successfully");
        }
        return reqStatus;
    }

    /**
     * Adds a list of key values to one object. Passive checks run first, for environments, tables,
     * columns, mappings and code values. Then come the mapping-row permission check, property
     * validation, the ADD permission check, display policy, parent paths, the duplicate checks and
     * the insert. Each branch below is chosen by the NodeType name.
     */
    public RequestStatus addKeyValue(List<KeyValue> keyvalues, Node.NodeType objectType, int objectId) {
        RequestStatus reqStatus = new RequestStatus();

        if (objectId <= 0) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Object Id is mandatory");
            return reqStatus;
        }

        // Built once with the caller's access token. The three System Manager passive checks that
        // follow all use it.
        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_keyValueUtil.getAccessToken()));

        // Blocks adds to an environment whose status equals Passive, ignoring case. Any exception
        // from the lookup, including one from a null result, is logged and the add goes on.
        if (objectType.name().equals("SM_ENVIRONMENT")) {
            SMEnvironment environment = null;
            try {
                environment = smUtilhelper.getEnvironment(objectId);
                if (environment.getStatus().equalsIgnoreCase("Passive")) {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusMessage("Cannot Add keyValues for Passive environment");
                    return reqStatus;
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        // A table is judged by its environment's status. A null table skips the test, and lookup
        // errors are logged without blocking the add.
        if (objectType.name().equals("SM_TABLE")) {
            SMTable smTable = null;
            try {
                smTable = smUtilhelper.getTable(objectId);
                if (smTable != null) {
                    int environmentId = smTable.getEnvironmentId();

                    SMEnvironment environment = smUtilhelper.getEnvironment(environmentId);
                    if (environment.getStatus().equalsIgnoreCase("Passive")) {
                        reqStatus.setRequestSuccess(false);
                        reqStatus.setStatusMessage("Cannot Add keyValues for Passive Tables");
                        return reqStatus;
                    }
                }
            } catch (Exception ex) {
                LogManager.getLogger(KeyValueUtilHelper.class.getName()).error(ex);
            }
        }

        // A column is also judged by its environment, which is resolved here through
        // getEnvironmentById. A null column skips the test.
        if (objectType.name().equals("SM_COLUMN")) {
            try {
                SMColumn smColumn = smUtilhelper.getColumn(objectId);
                if (smColumn != null) {
                    int environmentId = smColumn.getEnvironmentId();

                    SMEnvironment environment = smUtilhelper.getEnvironmentById(environmentId);
                    if (environment.getStatus().equalsIgnoreCase("Passive")) {
                        reqStatus.setRequestSuccess(false);
                        reqStatus.setStatusMessage("Cannot Add keyValues for Passive Columns");
                        return reqStatus;
                    }
                }
            } catch (Exception ex) {
                LogManager.getLogger(KeyValueUtilHelper.class.getName()).error(ex);
            }
        }

        // Loads the mapping without its extra parts, as the two false flags request. The view-key
        // pair is checked on the loaded mapping's own id, and then its status is checked for
        // Passive.
        if (objectType.name().equals("MM_MAPPING")) {
            MappingManagerUtilHelper mmUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_keyValueUtil.getAccessToken()));
            Mapping mapping = null;
            try {
                mapping = mmUtilhelper.getMapping(objectId, false, false);
                if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _keyValueUtil.getUserDetails()) || !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.extendprop.view", _keyValueUtil.getUserDetails())) {
                    reqStatus.setStatusMessage(_keyValueUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _keyValueUtil.permissionDeniedMessage("com.ads.mm.permission.mm.extendprop.view"));
                    return reqStatus;
                }
                if (mapping.getMappingStatus().equalsIgnoreCase("Passive")) {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusMessage("Cannot Add keyValues for Passive Mapping");
                    return reqStatus;
                }
            } catch (Exception ex) {
                LogManager.getLogger(KeyValueUtilHelper.class.getName()).error(ex);
            }
        }

        // Mapping rows get the same pair of view checks as in the single-bean overload, checked on
        // the row id itself.
        if (objectType.name().equals("MM_MAPPING_ROW") && (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.view", _keyValueUtil.getUserDetails()) || !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.extendprop.view", _keyValueUtil.getUserDetails()))) {
            reqStatus.setStatusMessage(_keyValueUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _keyValueUtil.permissionDeniedMessage("com.ads.mm.permission.mm.extendprop.view"));
            return reqStatus;
        }

        // Looks up the code set by the object id as text and blocks the add when its status is
        // Passive. Only DaoException is caught, so any other exception leaves the method.
        if (objectType.name().equals("CSM_CODE_VALUE")) {
            CodesetDao cosesetDao = new CodesetDao();
            CodesetVo codeset = null;
            try {
                codeset = cosesetDao.getCodeset(objectId + "");
                if (codeset.getCodesetstatus().equalsIgnoreCase("Passive")) {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusMessage("Cannot Add keyValues for Passive CodeValues");
                    return reqStatus;
                }
            } catch (DaoException ex) {
                LogManager.getLogger(KeyValueUtilHelper.class.getName()).error(ex);
            }
        }

        // Validation runs after the passive checks. It trims every key and value in the list in
        // place and stops at the first rule broken, at any nesting depth.
        RequestStatus isReq = checkKeyManadatory(keyvalues);
        if (!isReq.isRequestSuccess()) {
            reqStatus.setRequestSuccess(isReq.isRequestSuccess());
            reqStatus.setStatusMessage(isReq.getStatusMessage());
            return reqStatus;
        }

        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType.name());

        //permission check
        String permissionKey = getPermissionKey(Operations.ADD, objectTypeId);
        // The same ADD check as the other add paths, using the id that was resolved from the
        // NodeType name.
        if (!permissionCheck(objectTypeId, objectId + "", permissionKey)) {
            return _keyValueUtil.permissionDeniedStatus(permissionKey);
        }

        KeyValueDao kvd = new KeyValueDao();
        kvd.changeDisplayPolicy(keyvalues, objectTypeId, objectId + "", true);
        kvd.setParentPath(keyvalues);
        // Here the duplicate-name check runs before the sub-keys and types are set, which is the
        // reverse of the order in the single-bean adds.
        boolean checkSelfDuplicate = kvd.checkDuplicateKeyName(keyvalues, reqStatus);
        if (checkSelfDuplicate) {
            return reqStatus;
        }
        // Copies nested key values into sub-keys and stores each item's UI type text. Any item
        // with a null UI type throws here.
        keyvalues.stream().forEach((keyValue) -> {
            keyValue.setSubKeyValues(keyValue.getKeyValues());
            keyValue.setType(keyValue.getUIType().toString());
        });
        
        kvd.checkDuplicateWithDataBase(keyvalues, objectTypeId, objectId);

        KeyValue kv = new KeyValue();
        kv.setParentObjectTypeId("-1");
        kv.setParentObjectId(String.valueOf(objectId));
        kv.setObjectTypeId(objectTypeId);
        kv.setObjectId(null);
        KeyValueHelper keyValueHelper = new KeyValueHelper(_keyValueUtil.getUserDetails());
        reqStatus = keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalues);
        // Both outcomes get a fixed message, so the helper's own message is replaced in either
        // case.
        if (reqStatus.isRequestSuccess()) {
            reqStatus.setStatusMessage("Key Values are added successfully");
        } else {
            reqStatus.setStatusMessage("Failed to add key values");
        }
        return reqStatus;
    }

    /**
     * Returns one object's key names and values after a VIEW check. A denial throws a plain
     * Exception whose text is the util's denial message.
     */
    public Map<String, String> getKeyValues(String objectTypeId, String objectId) throws Exception {

        String permissionKey = getPermissionKey(Operations.VIEW, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId, permissionKey)) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permissionKey));
        }

        KeyValueDao kvDao = new KeyValueDao();
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        // fromParent true and html false are the flags that every getAllKeyValues call in this
        // class passes.
        kv.setFromParent(true);
        kv.setHtml(false);
        List<KeyValue> allKeyValues = kvDao.getAllKeyValues(kv);
        Map<String, String> result = new HashMap<>();
        // A null result from the DAO gives an empty map. When two stored entries share a name, the
        // one seen later overwrites the earlier value.
        if (allKeyValues != null) {
            allKeyValues.forEach(keyValue -> result.put(keyValue.getKey(), keyValue.getValue()));
        }
        return result;
    }

    /**
     * Multi-type JSON read. It checks VIEW permission for each type, which also prunes the denied
     * ids. Types whose lists end up empty are dropped from the caller's map. The DAO gets that
     * pruned map only if at least one id survived.
     */
    public JSONArray getKeyValuesInJSON(Map<String, List<String>> mapObjectTypeIdListObjectId) throws Exception {

        boolean atLeastOnePermitted = false;

        Map<String, List<String>> objectTypeIdListIdsMap = new HashMap<>();
        // Iterates over a copy so that removing entries from the caller's map does not disturb the
        // loop. The copy holds the same list objects, so permissionCheck's removals still show in
        // the caller's lists.
        objectTypeIdListIdsMap.putAll(mapObjectTypeIdListObjectId);
        String permKey = "";
        for (Map.Entry<String, List<String>> entry : objectTypeIdListIdsMap.entrySet()) {
            String ObjectTypeId = entry.getKey();
            List<String> ObjectIds = entry.getValue();

            String permissionKey = getPermissionKey(Operations.VIEW, ObjectTypeId);
            // Keeps the key of whichever type the loop visits last. That key is the one named in
            // the denial message if nothing is permitted.
            permKey = permissionKey;
            if (permissionCheck(ObjectTypeId, ObjectIds, permissionKey)) {
                atLeastOnePermitted = true;
            }
            // Runs after pruning. For example, {"1":["5","6"],"2":["9"]}, where only id 6 may be
            // viewed, leaves the caller's map as {"1":["6"]}.
            if (ObjectIds.isEmpty()) {
                mapObjectTypeIdListObjectId.remove(ObjectTypeId);
            }
        }

        if (!atLeastOnePermitted) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permKey));
        }

        KeyValueDao kvDao = new KeyValueDao();
        return kvDao.getKeyValuesInJSON(mapObjectTypeIdListObjectId);
    }

    /**
     * Builds a JSON array of one object's key values after a VIEW check, with one JSON object for
     * each stored entry.
     */
    public JSONArray getKeyValuesInJSON(String objectTypeId, String objectId) throws Exception {

        String permissionKey = getPermissionKey(Operations.VIEW, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId, permissionKey)) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permissionKey));
        }

        JSONArray array = new JSONArray();
        KeyValueDao kvDao = new KeyValueDao();
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        kv.setFromParent(true);
        kv.setHtml(false);
        List<KeyValue> allKeyValues = kvDao.getAllKeyValues(kv);

        if (allKeyValues != null) {
            allKeyValues.stream().forEach((keyValue) -> {
                try {
                    JSONObject jObj = new JSONObject();
                    // Each element has KEY_ID, KEY_NAME and KEY_VALUE. getKeyValuesByReference
                    // reads these names back when it merges arrays.
                    jObj.put("KEY_ID", keyValue.getId());
                    jObj.put("KEY_NAME", keyValue.getKey());
                    // A null value is written as an empty string, so every element has text under
                    // KEY_VALUE.
                    jObj.put("KEY_VALUE", keyValue.getValue() == null ? "" : keyValue.getValue());
                    array.put(jObj);
                } catch (JSONException ex) {
                    LogManager.getLogger(KeyValueUtilHelper.class.getName()).error(ex.getMessage(), ex);
                }

            });

        }

        return array;
    }

    /**
     * Same permission and pruning steps as the multi-type JSON read. The result comes from the DAO
     * as nested maps instead of an array.
     */
    public Map<String, Map<String, Map<String, String>>> getKeyValues(Map<String, List<String>> mapObjectTypeIdListObjectId) throws Exception {

        boolean atLeastOnePermitted = false;

        Map<String, List<String>> objectTypeIdListIdsMap = new HashMap<>();
        objectTypeIdListIdsMap.putAll(mapObjectTypeIdListObjectId);
        String permKey = "";
        for (Map.Entry<String, List<String>> entry : objectTypeIdListIdsMap.entrySet()) {
            String ObjectTypeId = entry.getKey();
            List<String> ObjectIds = entry.getValue();
            String permissionKey = getPermissionKey(Operations.VIEW, ObjectTypeId);
            permKey = permissionKey;
            if (permissionCheck(ObjectTypeId, ObjectIds, permissionKey)) {
                atLeastOnePermitted = true;
            }

            // Drops types whose lists became empty once permissionCheck removed their denied ids.
            if (ObjectIds.isEmpty()) {
                mapObjectTypeIdListObjectId.remove(ObjectTypeId);
            }

        }

        if (!atLeastOnePermitted) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permKey));
        }
        KeyValueDao kvDao = new KeyValueDao();
        return kvDao.getKeyValues(mapObjectTypeIdListObjectId);
    }

    /**
     * For each requested name, collects the ids of stored entries whose key equals it exactly,
     * with case counting. A name with no match maps to an empty list.
     */
    public Map<String, List<String>> getKeyIds(List<String> keys, String objectTypeId, String objectId) throws Exception {

        String permissionKey = getPermissionKey(Operations.VIEW, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId, permissionKey)) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permissionKey));
        }

        KeyValueDao kvDao = new KeyValueDao();
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        kv.setFromParent(true);
        kv.setHtml(false);
        List<KeyValue> allKeyValues = kvDao.getAllKeyValues(kv);
        Map<String, List<String>> result = new HashMap<>();

        if (allKeyValues != null) {
            keys.stream().forEach((keyName) -> {
                // Loads all of the object's entries once and then filters them once per requested
                // name.
                List<String> kvIds = allKeyValues.stream().filter(keyValue -> keyName.equals(keyValue.getKey()))
                        .map(kv1 -> String.valueOf(kv1.getId())).collect(Collectors.toList());
                // A name requested twice adds its ids twice. For example, keys ["A","A"] with A
                // stored as id 7 gives {"A":["7","7"]}.
                if (result.get(keyName) == null) {
                    result.put(keyName, kvIds);
                } else {
                    result.get(keyName).addAll(kvIds);
                }
            });
        }

        return result;
    }

    /**
     * Checks one key name across many objects. permissionCheck removes the denied ids from
     * objectIds before the DAO sees the list.
     */
    public Map<String, List<String>> getKeyIds(String key, String objectTypeId, List<String> objectIds) throws Exception {

        String permissionKey = getPermissionKey(Operations.VIEW, objectTypeId);
        if (!permissionCheck(objectTypeId, objectIds, permissionKey)) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permissionKey));
        }

        KeyValueDao kvDao = new KeyValueDao();
        return kvDao.getKeyIds(key, objectTypeId, objectIds);

    }

    /**
     * Groups every stored entry's id under its key name. For example, A(1), B(2), A(3) gives
     * {A:["1","3"], B:["2"]}.
     */
    public Map<String, List<String>> getKeyIds(String objectTypeId, String objectId) throws Exception {

        String permissionKey = getPermissionKey(Operations.VIEW, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId, permissionKey)) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permissionKey));
        }

        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        kv.setFromParent(true);
        kv.setHtml(false);
        KeyValueDao kvd = new KeyValueDao();
        List<KeyValue> allKeyValues = kvd.getAllKeyValues(kv);
        Map<String, List<String>> result = new HashMap<>();
        if (allKeyValues != null) {
            allKeyValues.stream().forEach((kvalue) -> {
                if (result.get(kvalue.getKey()) == null) {
                    List<String> kvIds = new ArrayList<>();
                    kvIds.add(String.valueOf(kvalue.getId()));
                    result.put(kvalue.getKey(), kvIds);
                } else {
                    result.get(kvalue.getKey()).add(String.valueOf(kvalue.getId()));
                }
            });
        }
        return result;

    }
    /**
     * Same permission and pruning steps as the other multi-type readers. The result comes from a
     * static DAO method, nested by type, then object, then key name.
     */
    public Map<String, Map<String, Map<String, List<String>>>> getKeyIds(Map<String, List<String>> mapObjectTypeIdListObjectId) throws Exception {

        boolean atLeastOnePermitted = false;

        Map<String, List<String>> objectTypeIdListIdsMap = new HashMap<>();
        objectTypeIdListIdsMap.putAll(mapObjectTypeIdListObjectId);
        String permKey = "";
        for (Map.Entry<String, List<String>> entry : objectTypeIdListIdsMap.entrySet()) {
            String ObjectTypeId = entry.getKey();
            List<String> ObjectIds = entry.getValue();

            String permissionKey = getPermissionKey(Operations.VIEW, ObjectTypeId);
            permKey = permissionKey;
            if (permissionCheck(ObjectTypeId, ObjectIds, permissionKey)) {
                atLeastOnePermitted = true;
            }

            if (ObjectIds.isEmpty()) {
                mapObjectTypeIdListObjectId.remove(ObjectTypeId);
            }

        }

        if (!atLeastOnePermitted) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permKey));
        }
        return KeyValueDao.getKeyIds(mapObjectTypeIdListObjectId);

    }

    /**
     * Reads every entry for the given object id and type id, using the usual getAllKeyValues
     * flags. DaoException goes up to the caller.
     */
    public List<KeyValue> getKeyValue(String nodeid, String objecttypeId) throws DaoException {
        KeyValueDao kvd = new KeyValueDao();
        KeyValue kv = new KeyValue();
        kv.setObjectId(nodeid);
        kv.setObjectTypeId(objecttypeId);
        kv.setFromParent(true);
        kv.setHtml(false);
        return kvd.getAllKeyValues(kv);
    }

    /**
     * Zero or negative ids throw before any lookup. A VIEW denial throws with the denial message.
     */
    public List<KeyValue> getKeyValuesList(Node.NodeType objectType, int objectId) throws Exception {
        if (objectId <= 0) {

            throw new Exception("Object Id is mandatory");
        }
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType.name());
        String permissionKey = getPermissionKey(Operations.VIEW, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId + "", permissionKey)) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permissionKey));
        }

        List<KeyValue> keyvalueslist = null;
        try {
            KeyValueDao kvDao = new KeyValueDao();
            KeyValue kv = new KeyValue();
            kv.setObjectId(String.valueOf(objectId));
            kv.setObjectTypeId(objectTypeId);
            kv.setFromParent(true);
            kv.setHtml(false);
            keyvalueslist = kvDao.getAllKeyValues(kv);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return keyvalueslist;

    }

    /**
     * An empty id list throws at once. Ids that fail the VIEW check are removed from the local
     * text copy, and the caller's Integer list is left as it was.
     */
    public Map<Integer, List<KeyValue>> getKeyValues(Node.NodeType objectType, List<Integer> objectIds) throws Exception {
        if (objectIds.isEmpty()) {

            throw new Exception("ObjectIds are mandatory");
        }
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType.name());
        String permissionKey = getPermissionKey(Operations.VIEW, objectTypeId);
        List<String> objectIdslist = new ArrayList<>();
        // permissionCheck works on text ids, so a text copy is made for it to prune.
        objectIds.stream().forEach((objectId) -> {
            objectIdslist.add(String.valueOf(objectId));
        });
        if (!permissionCheck(objectTypeId, objectIdslist, permissionKey)) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permissionKey));
        }
        Map<Integer, List<KeyValue>> finalMap = new HashMap<>();
        try {
            KeyValueDao kvDao = new KeyValueDao();
            // Runs one DAO query per surviving id, keyed by the id as an Integer. An exception
            // stops the loop, is logged, and the entries gathered so far are returned.
            objectIdslist.stream().map(Integer::valueOf).forEach((objId) -> {
                KeyValue kv = new KeyValue();
                kv.setObjectId(String.valueOf(objId));
                kv.setObjectTypeId(objectTypeId);
                kv.setFromParent(true);
                kv.setHtml(false);
                finalMap.put(objId, kvDao.getAllKeyValues(kv));
            });
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return finalMap;
    }

    /**
     * Reads one object's entries through getKeyValuesWithListofObjectIds, using a one-element id
     * list and none of the fromParent/html flags used elsewhere.
     */
    public List<KeyValue> getKeyValue(Node.NodeType objectTypeId, int objectId) throws Exception {

        if (objectId <= 0) {
            throw new Exception("ObjectId is mandatory");
        }

        String objTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId.name());
        String permissionKey = getPermissionKey(Operations.VIEW, objTypeId);
        if (!permissionCheck(objTypeId, objectId + "", permissionKey)) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permissionKey));
        }

        List<KeyValue> keyvalues = null;
        KeyValueDao kvDao = new KeyValueDao();
        List<Integer> objectIds = new ArrayList<>();
        objectIds.add(objectId);
        keyvalues = kvDao.getKeyValuesWithListofObjectIds(objTypeId, objectIds);
        return keyvalues;
    }

    /**
     * Updates values by key-value id for one object. The ADD permission key is used for the write
     * check. The count the DAO returns decides success and is always reported as UPDATE_KEY_COUNT.
     */
    public RequestStatus updateKeyValueById(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId) {
        RequestStatus requestStatus = new RequestStatus();

        String permissionKey = getPermissionKey(Operations.ADD, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId, permissionKey)) {
            return _keyValueUtil.permissionDeniedStatus(permissionKey);
        }

        KeyValueDao kvDao = new KeyValueDao();
        int updatedCount = kvDao.updateKeyValueById(hmKeyIdValue, objectTypeId, objectId, _keyValueUtil.getUserDetails().getUserId());
        HashMap<String, Integer> userObject = new HashMap<>();
        // Success needs at least one updated row. A count of 0 is reported as failure but still
        // carries UPDATE_KEY_COUNT 0.
        if (updatedCount > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Updated Successfully");
            userObject.put("UPDATE_KEY_COUNT", updatedCount);
            requestStatus.setUserObject(userObject);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Updation Failed");
            userObject.put("UPDATE_KEY_COUNT", updatedCount);
            requestStatus.setUserObject(userObject);
        }

        return requestStatus;
    }

    /**
     * The same id-based update across many objects. The DAO gets objectIds after permissionCheck
     * has removed the denied ids.
     */
    public RequestStatus updateKeyValueById(Map<String, String> hmKeyIdValue, String objectTypeId, List<String> objectIds) {
        RequestStatus requestStatus = new RequestStatus();

        String permissionKey = getPermissionKey(Operations.ADD, objectTypeId);
        if (!permissionCheck(objectTypeId, objectIds, permissionKey)) {
            return _keyValueUtil.permissionDeniedStatus(permissionKey);
        }

        KeyValueDao kvDao = new KeyValueDao();
        int updatedCount = kvDao.updateKeyValueById(hmKeyIdValue, objectTypeId, objectIds, _keyValueUtil.getUserDetails().getUserId());
        HashMap<String, Integer> userObject = new HashMap<>();
        if (updatedCount > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Updated Successfully");
            userObject.put("UPDATE_KEY_COUNT", updatedCount);
            requestStatus.setUserObject(userObject);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Updation Failed");
            userObject.put("UPDATE_KEY_COUNT", updatedCount);
            requestStatus.setUserObject(userObject);
        }

        return requestStatus;
    }

    /**
     * Multi-type id-based update. Ids are pruned per type and types with empty lists are dropped,
     * then one DAO call returns the total updated count.
     */
    public RequestStatus updateKeyValueById(Map<String, String> hmKeyIdValue, Map<String, List<String>> mapObjectTypeIdListObjectId) {
        boolean atLeastOnePermitted = false;
        RequestStatus requestStatus = new RequestStatus();
        Map<String, List<String>> objectTypeIdListIdsMap = new HashMap<>();
        objectTypeIdListIdsMap.putAll(mapObjectTypeIdListObjectId);
        String permKey = "";
        for (Map.Entry<String, List<String>> entry : objectTypeIdListIdsMap.entrySet()) {
            String ObjectTypeId = entry.getKey();
            List<String> ObjectIds = entry.getValue();

            String permissionKey = getPermissionKey(Operations.ADD, ObjectTypeId);
            permKey = permissionKey;
            if (permissionCheck(ObjectTypeId, ObjectIds, permissionKey)) {
                atLeastOnePermitted = true;
            }

            if (ObjectIds.isEmpty()) {
                mapObjectTypeIdListObjectId.remove(ObjectTypeId);
            }

        }

        if (!atLeastOnePermitted) {
            return _keyValueUtil.permissionDeniedStatus(permKey);
        }
        KeyValueDao kvDao = new KeyValueDao();
        int updatedCount = kvDao.updateKeyValueById(hmKeyIdValue, mapObjectTypeIdListObjectId, _keyValueUtil.getUserDetails().getUserId());
        HashMap<String, Integer> userObject = new HashMap<>();
        if (updatedCount > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Updated Successfully");
            userObject.put("UPDATE_KEY_COUNT", updatedCount);
            requestStatus.setUserObject(userObject);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Updation Failed");
            userObject.put("UPDATE_KEY_COUNT", updatedCount);
            requestStatus.setUserObject(userObject);
        }
        return requestStatus;
    }

    /**
     * Updates one key value whose object type field holds a type name. It requires a positive id,
     * runs passive checks, resolves the type id, validates properties and the sub-object ids, and
     * checks permission. It then compares against the stored entries before calling
     * insertOrUpdateKeyValueConfig.
     */
    public RequestStatus updateKeyValue(KeyValue keyvalue) {

        RequestStatus requestStatus = new RequestStatus();
        String objectType = keyvalue.getObjectTypeId();
        String objectId = keyvalue.getObjectId();

        // Ids of zero or less are rejected because the update is matched against existing stored
        // ids.
        if (keyvalue.getId() <= 0) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Id is mandatory to update");
            return requestStatus;
        }

        if (objectType == null || "".equals(objectType.trim()) || objectId == null || "".equals(objectId.trim())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Object Type Id, Object Id are mandatory");
            return requestStatus;
        }
        // Parsed before any check that follows. Non-numeric text throws NumberFormatException out
        // of the method.
        int objectIdInt = Integer.parseInt(objectId);
        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_keyValueUtil.getAccessToken()));

        // The passive checks compare against type names such as SM_ENVIRONMENT, so the bean must
        // carry the name here and not the id.
        if (objectType.equals("SM_ENVIRONMENT")) {
            SMEnvironment environment = null;
            try {
                environment = smUtilhelper.getEnvironment(objectIdInt);
                if (environment.getStatus().equalsIgnoreCase("Passive")) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Cannot Update keyValues for Passive environment");
                    return requestStatus;
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        if (objectType.equals("SM_TABLE")) {
            SMTable smTable = null;
            try {
                smTable = smUtilhelper.getTable(objectIdInt);
                if (smTable != null) {
                    int environmentId = smTable.getEnvironmentId();

                    SMEnvironment environment = smUtilhelper.getEnvironment(environmentId);
                    if (environment.getStatus().equalsIgnoreCase("Passive")) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Cannot Update keyValues for Passive Tables");
                        return requestStatus;
                    }
                }
            } catch (Exception ex) {
                LogManager.getLogger(KeyValueUtilHelper.class.getName()).error(ex);
            }
        }

        if (objectType.equals("SM_COLUMN")) {
            try {
                SMColumn smColumn = smUtilhelper.getColumn(objectIdInt);
                if (smColumn != null) {
                    int environmentId = smColumn.getEnvironmentId();

                    SMEnvironment environment = smUtilhelper.getEnvironmentById(environmentId);
                    if (environment.getStatus().equalsIgnoreCase("Passive")) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Cannot Update keyValues for Passive Columns");
                        return requestStatus;
                    }
                }
            } catch (Exception ex) {
                LogManager.getLogger(KeyValueUtilHelper.class.getName()).error(ex);
            }
        }

        // Loads the mapping without extra parts and blocks updates to a Passive mapping. Any
        // exception here is logged and the update goes on.
        if (objectType.equals("MM_MAPPING")) {
            MappingManagerUtilHelper mmUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_keyValueUtil.getAccessToken()));
            Mapping mapping = null;
            try {
                mapping = mmUtilhelper.getMapping(objectIdInt, false, false);
                if (mapping.getMappingStatus().equalsIgnoreCase("Passive")) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Cannot Update keyValues for Passive Mapping");
                    return requestStatus;
                }
            } catch (Exception ex) {
                LogManager.getLogger(KeyValueUtilHelper.class.getName()).error(ex);
            }
        }

        // The code set is looked up with the object id text. Only DaoException is caught.
        if (objectType.equals("CSM_CODE_VALUE")) {
            CodesetDao cosesetDao = new CodesetDao();
            CodesetVo codeset = null;
            try {
                codeset = cosesetDao.getCodeset(objectId);
                if (codeset.getCodesetstatus().equalsIgnoreCase("Passive")) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Cannot Update keyValues for Passive CodeValues");
                    return requestStatus;
                }
            } catch (DaoException ex) {
                LogManager.getLogger(KeyValueUtilHelper.class.getName()).error(ex);
            }
        }
        // The name-to-id lookup comes after the passive checks. An unknown name returns failure
        // naming the type that was given.
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
        if (objectTypeId == null) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(objectType + " Object Type Not Found");
            return requestStatus;
        }

        // Trims the key and value in place and validates the nested key values before the
        // sub-object id check that follows.
        RequestStatus isReq = checkKeyValueManadatoryProperties(keyvalue);
        if (!isReq.isRequestSuccess()) {
            requestStatus.setRequestSuccess(isReq.isRequestSuccess());
            requestStatus.setStatusMessage(isReq.getStatusMessage());
            return requestStatus;
        }

        // Every nested key value, at any depth, needs an object id other than the text "" or
        // "null".
        isReq = checkObjectIdManadatory(keyvalue);
        if (!isReq.isRequestSuccess()) {
            requestStatus.setRequestSuccess(isReq.isRequestSuccess());
            requestStatus.setStatusMessage(isReq.getStatusMessage());
            return requestStatus;
        }

        //permission check
        String permissionKey = getPermissionKey(Operations.ADD, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId, permissionKey)) {
            return _keyValueUtil.permissionDeniedStatus(permissionKey);
        }
        
        keyvalue.setSubKeyValues(keyvalue.getKeyValues());
        keyvalue.setType(keyvalue.getUIType().toString());
        List<KeyValue> keyvalues = Arrays.asList(keyvalue);

        KeyValueDao kvd = new KeyValueDao();
        kvd.changeDisplayPolicy(keyvalues, objectTypeId, objectId, true);
        kvd.setParentPath(keyvalues);
        boolean checkSelfDuplicate = kvd.checkDuplicateKeyName(keyvalues, requestStatus);
        if (checkSelfDuplicate) {
            return requestStatus;
        }
        // Loads the object's current entries to compare against. A failure is logged and null is
        // passed on to the two checks below.
        List<KeyValue> dbkeyValeList = null;
        try {
            KeyValue kv = new KeyValue();
            kv.setObjectId(objectId);
            kv.setObjectTypeId(objectTypeId);
            kv.setFromParent(true);
            kv.setHtml(false);
            dbkeyValeList = kvd.getAllKeyValues(kv);
        } catch (Exception e) {
            logger.error("Exception Occured in getAllKeyValuesAsList " + e.getMessage(), e);
        }
        // Each check receives requestStatus. When one returns true, that status is returned as it
        // is, so its message comes from the DAO.
        boolean checkKvIdsForUpdate = kvd.checkKvIdsForUpdate(keyvalues, dbkeyValeList, requestStatus);
        if (checkKvIdsForUpdate) {
            return requestStatus;
        }
        boolean checkDuplicateWithDataBase = kvd.checkDuplicateKeyWithDataBaseForUpdate(keyvalues, dbkeyValeList, requestStatus);
        if (checkDuplicateWithDataBase) {
            return requestStatus;
        }
        KeyValue kv = new KeyValue();
        kv.setParentObjectTypeId("-1");
        kv.setParentObjectId(String.valueOf(objectId));
        kv.setObjectTypeId(objectTypeId);
        kv.setObjectId(null);
        KeyValueHelper keyValueHelper = new KeyValueHelper(_keyValueUtil.getUserDetails());
        requestStatus = keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalues);
        // Both outcomes get a fixed message that replaces the helper's.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Updated Successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Updation Failed");
        }
        return requestStatus;

    }

    /**
     * Updates each bean on its own, with no rollback between them. One failure does not stop the
     * others.
     */
    public RequestStatus updateKeyValue(List<KeyValue> keyvalues) {

        RequestStatus mainReq = new RequestStatus();
        List<RequestStatus> reqlist = new ArrayList<>();

        for (KeyValue keyvalue : keyvalues) {
            RequestStatus singleReq = updateKeyValue(keyvalue);
            reqlist.add(singleReq);
        }
        // The per-bean statuses go into the user object in input order. This method does not set
        // the outer status's success flag.
        mainReq.setUserObject(reqlist);
        return mainReq;
    }

    /**
     * Wraps one key name in a list and reuses the multi-key delete.
     */
    public RequestStatus deleteKey(String key, String objectTypeId, String objectId) {
        List<String> keys = new ArrayList<>();
        keys.add(key);
        return deleteKeys(keys, objectTypeId, objectId);
    }

    /**
     * Deletes the named keys from one object after a DELETE check. The object id is converted with
     * ApplicationUtil.parseInt into a one-element id list for the DAO.
     */
    public RequestStatus deleteKeys(List<String> keys, String objectTypeId, String objectId) {
        String permissionKey = getPermissionKey(Operations.DELETE, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId, permissionKey)) {
            return _keyValueUtil.permissionDeniedStatus(permissionKey);
        }

        KeyValueDao kvDao = new KeyValueDao();
        List<Integer> objIds = new ArrayList<>();
        objIds.add(ApplicationUtil.parseInt(objectId));
        RequestStatus requestStatus = kvDao.deleteKeyValues(keys, objIds, objectTypeId, null, false);
        HashMap<String, Integer> userObject = new HashMap<>();
        // The DAO's success flag decides the outcome. A fixed message and an empty user object map
        // then replace whatever the DAO set.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Deleted Successfully");
            requestStatus.setUserObject(userObject);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Deletion Failed");
            requestStatus.setUserObject(userObject);
        }
        return requestStatus;
    }

    /**
     * Deletes every key of one object after a DELETE check. It uses the DAO overload that takes no
     * key names.
     */
    public RequestStatus deleteKeys(String objectTypeId, String objectId) {

        String permissionKey = getPermissionKey(Operations.DELETE, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId, permissionKey)) {
            return _keyValueUtil.permissionDeniedStatus(permissionKey);
        }

        KeyValueDao kvDao = new KeyValueDao();
        List<Integer> objids = new ArrayList<>();
        objids.add(ApplicationUtil.parseInt(objectId));
        RequestStatus requestStatus = kvDao.deleteKeyValues(objids, objectTypeId, null, false);
        HashMap<String, Integer> userObject = new HashMap<>();
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Deleted Successfully");
            requestStatus.setUserObject(userObject);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Deletion Failed");
            requestStatus.setUserObject(userObject);
        }
        return requestStatus;
    }

    /**
     * Deletes all keys of many objects. Denied ids are removed from objectIds before the text ids
     * are converted to integers for the DAO.
     */
    public RequestStatus deleteKeys(String objectTypeId, List<String> objectIds) {
        String permissionKey = getPermissionKey(Operations.DELETE, objectTypeId);
        if (!permissionCheck(objectTypeId, objectIds, permissionKey)) {
            return _keyValueUtil.permissionDeniedStatus(permissionKey);
        }
        KeyValueDao kvDao = new KeyValueDao();
        List<Integer> collect = objectIds.stream().map(objId -> ApplicationUtil.parseInt(objId)).collect(Collectors.toList());
        RequestStatus requestStatus = kvDao.deleteKeyValues(collect, objectTypeId, null, false);
        HashMap<String, Integer> userObject = new HashMap<>();
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Deleted Successfully");
            requestStatus.setUserObject(userObject);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Deletion Failed");
            requestStatus.setUserObject(userObject);
        }
        return requestStatus;
    }

    /**
     * Multi-type delete of all keys. Pruning works as in the other multi-type calls, and the DAO's
     * total row count decides success and is reported as DELETE_KEY_COUNT.
     */
    public RequestStatus deleteKeys(Map<String, List<String>> mapObjectTypeIdListObjectId) {

        RequestStatus requestStatus = new RequestStatus();

        boolean atLeastOnePermitted = false;

        Map<String, List<String>> objectTypeIdListIdsMap = new HashMap<>();
        objectTypeIdListIdsMap.putAll(mapObjectTypeIdListObjectId);
        String permKey = "";
        for (Map.Entry<String, List<String>> entry : objectTypeIdListIdsMap.entrySet()) {
            String ObjectTypeId = entry.getKey();
            List<String> ObjectIds = entry.getValue();

            String permissionKey = getPermissionKey(Operations.DELETE, ObjectTypeId);
            permKey = permissionKey;
            if (permissionCheck(ObjectTypeId, ObjectIds, permissionKey)) {
                atLeastOnePermitted = true;
            }

            if (ObjectIds.isEmpty()) {
                mapObjectTypeIdListObjectId.remove(ObjectTypeId);
            }

        }

        if (!atLeastOnePermitted) {
            return _keyValueUtil.permissionDeniedStatus(permKey);
        }

        KeyValueDao kvDao = new KeyValueDao();
        int deletedCount = kvDao.deleteKeys(mapObjectTypeIdListObjectId);
        HashMap<String, Integer> userObject = new HashMap<>();
        if (deletedCount > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Deleted Successfully");
            userObject.put("DELETE_KEY_COUNT", deletedCount);
            requestStatus.setUserObject(userObject);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Deletion Failed");
            userObject.put("DELETE_KEY_COUNT", deletedCount);
            requestStatus.setUserObject(userObject);
        }

        return requestStatus;
    }

    /**
     * Deletes rows by key-value id. Each row is loaded to learn its own type and object, only the
     * ids that pass the DELETE check are kept, and those are deleted in one JDBC batch.
     */
    public RequestStatus deleteKeysById(List<String> keyIds) {
        RequestStatus requestStatus = new RequestStatus();
        KeyValue keyvalue = null;
        List<String> validKeyIdsList = new ArrayList<>();
        for (String keyId : keyIds) {
            // Ids with no matching row are skipped. A non-numeric id throws NumberFormatException
            // from the lookup.
            keyvalue = getKeyValueObject(keyId);
            if (keyvalue == null) {
                continue;
            }
            // Permission is judged on the row's stored type id and object id, not on anything the
            // caller supplies.
            String permissionKey = getPermissionKey(Operations.DELETE, keyvalue.getObjectTypeId());
            if (permissionCheck(keyvalue.getObjectTypeId(), keyvalue.getObjectId(), permissionKey)) {
                validKeyIdsList.add(keyId);
            }
        }
        Connection con = null;
        PreparedStatement pstm = null;
        int count = 0;
        try {
            con = ADSConnectionPool.getConnection();
            // The statement binds a single id each time it runs, and one batch entry is added per
            // permitted id.
            pstm = con.prepareStatement("DELETE FROM ADS_KEY_VALUE WHERE KV_ID IN(?)");
            for (String keyId : validKeyIdsList) {
                pstm.setInt(1, Integer.parseInt(keyId));
                pstm.addBatch();
            }
            int[] countarray = pstm.executeBatch();
            // Uses the driver's update count when it is not negative, and otherwise sums the
            // per-entry batch counts. For example, a count of -1 with batch results [1,1,0] gives
            // 2.
            count = pstm.getUpdateCount();
            count = count < 0 ? IntStream.of(countarray).sum() : count;
            HashMap<String, Integer> userObject = new HashMap<>();
            if (count > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Key Values Deleted Successfully");
                userObject.put("DELETE_KEY_COUNT", count);
                requestStatus.setUserObject(userObject);
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Key Values Deletion Failed");
                userObject.put("DELETE_KEY_COUNT", count);
                requestStatus.setUserObject(userObject);
            }

        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            return requestStatus;

        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    /**
     * Loads one ADS_KEY_VALUE row by KV_ID and returns only its key, value, object type id and
     * object id. It returns null when no row matches or when a SQLException is logged.
     */
    public KeyValue getKeyValueObject(String keyId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        KeyValue keyvalue = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement("SELECT * FROM ADS_KEY_VALUE WHERE KV_ID = ?");
            pstm.setInt(1, Integer.parseInt(keyId));
            rs = pstm.executeQuery();
            // The row's KV_ID is not copied into the bean. Callers get the object coordinates, not
            // the row id.
            while (rs.next()) {
                keyvalue = new KeyValue();
                keyvalue.setKey(rs.getString("KEY_NAME"));
                keyvalue.setValue(rs.getString("KEY_VALUE"));
                keyvalue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                keyvalue.setObjectId(rs.getString("OBJECT_ID"));
            }

        } catch (SQLException e) {
            logger.error(e.getMessage(), e);

        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return keyvalue;
    }

    /**
     * Adds one key and value through the util. The status is serialized with Jackson and placed
     * under Output, and the result becomes XML when outputFormat is xml, ignoring case.
     */
    public String addKeyValue(String key, String value, String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        RequestStatus reqStatus = null;
        ObjectMapper mapper = null;
        try {
            reqStatus = _keyValueUtil.addKeyValue(key, value, objectTypeId, objectId);
            mapper = new ObjectMapper();
            // The JSON text is parsed back into a JSONObject, so Output holds a nested object
            // rather than a quoted string.
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Reads a flat JSON object of key names to values, with each value taken through getString,
     * and adds them all to one object.
     */
    public String addKeyValueMapOfKeyValues(String keyvalueMapJson, String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        HashMap<String, String> keyValueMap = null;
        RequestStatus req = null;
        ObjectMapper mapper = null;
        try {
            JSONObject jsonObj = new JSONObject(keyvalueMapJson);
            keyValueMap = new HashMap<>();
            Iterator<?> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObj.getString(key);
                keyValueMap.put(key, value);
            }
            req = _keyValueUtil.addKeyValueMap(keyValueMap, objectTypeId, objectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Parses the objectId entry of the request as text holding a JSON array. Each id must give a
     * positive value from ApplicationUtil.parseInt, and the parsed number's text is kept.
     */
    public String addKeyValueListOfObjectIds(String key, String value, String objectTypeId, String objectIdListJson, String outputFormat) {
        RequestStatus req = null;
        JSONObject output = new JSONObject();
        List<String> keys = null;
        JSONArray jsonArray = null;
        JSONObject jsonObj = null;
        ObjectMapper mapper = null;
        boolean validData = true;
        try {
            jsonObj = new JSONObject(objectIdListJson);
            keys = new ArrayList<>();
            if (jsonObj.has("objectId")) {
                jsonArray = new JSONArray(jsonObj.getString("objectId"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    // The first id that is not positive stops parsing. The status then says
                    // "Invalid Object Id(s)" and no add is attempted for any id.
                    if (ApplicationUtil.parseInt(jsonArray.getString(j)) <= 0) {
                        validData = false;
                        break;
                    }
                    keys.add(String.valueOf(ApplicationUtil.parseInt(jsonArray.getString(j))));
                }
            }
            if (validData) {
                req = _keyValueUtil.addKeyValue(key, value, objectTypeId, keys);
            } else {
                req = new RequestStatus(false);
                req.setStatusMessage("Invalid Object Id(s)");
            }
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Combines a key-value map with an objectId array. Unlike addKeyValueListOfObjectIds, the ids
     * are passed on as given, without the positive-number check.
     */
    public String addKeyValueMapOfKeyValueAndListOfObjectIds(String keyvalueMapJson, String objectTypeId, String objectIdListJson, String outputFormat) {
        List<String> keyIds = null;
        JSONArray jsonArray = null;
        JSONObject output = new JSONObject();
        JSONObject jsonObj = null;
        ObjectMapper mapper = null;
        HashMap<String, String> mapOfKeyValues = null;
        RequestStatus req = null;
        try {
            JSONObject jsonObject = new JSONObject(keyvalueMapJson);
            mapOfKeyValues = new HashMap<>();
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObject.getString(key);
                mapOfKeyValues.put(key, value);
            }
            jsonObj = new JSONObject(objectIdListJson);
            keyIds = new ArrayList<>();
            if (jsonObj.has("objectId")) {
                jsonArray = new JSONArray(jsonObj.getString("objectId"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    keyIds.add(jsonArray.getString(j));
                }
            }
            req = _keyValueUtil.addKeyValueMap(mapOfKeyValues, objectTypeId, keyIds);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Expects two JSON objects. The first maps key names to values, and the second maps each type
     * id to an array of object ids.
     */
    public String addKeyValue(String keyValueMapJson, String ObjectTypeIdsListOfObjectIdsJson, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonObj = null;
        HashMap<String, String> map = null;
        RequestStatus req = null;
        JSONObject jsonObject = null;
        Map<String, List<String>> mapObjectTypeIdListObjectId = null;
        Iterator<?> keysList = null;
        String mapSpecKey = null;
        String mapSpecVlaue = null;
        List<String> objectIds = null;
        ObjectMapper mapper = null;
        JSONArray jsonArray = null;
        try {
            jsonObj = new JSONObject(keyValueMapJson);
            map = new HashMap<>();
            Iterator<?> keys = jsonObj.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObj.getString(key);
                map.put(key, value);

            }

            jsonObject = new JSONObject(ObjectTypeIdsListOfObjectIdsJson);
            mapObjectTypeIdListObjectId = new HashMap<>();

            keysList = jsonObject.keys();
            while (keysList.hasNext()) {
                mapSpecKey = (String) keysList.next();
                mapSpecVlaue = jsonObject.getString(mapSpecKey);
                objectIds = new ArrayList<>();
                // Each type's value is read as text and parsed again as a JSON array of ids.
                jsonArray = new JSONArray(mapSpecVlaue);
                for (int j = 0; j < jsonArray.length(); j++) {
                    objectIds.add(jsonArray.getString(j));
                }
                mapObjectTypeIdListObjectId.put(mapSpecKey, objectIds);
            }
            req = _keyValueUtil.addKeyValueMap(map, mapObjectTypeIdListObjectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Adds one key and value to every object listed under each type id in the JSON map.
     */
    public String addKeyValueMapOfObjectTypeIdsWithListOfObjectIds(String Key, String Value, String ObjectTypeIdsListOfObjectIdsJson, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonObject = null;
        Map<String, List<String>> mapObjectTypeIdListObjectId = null;
        Iterator<?> keys = null;
        String mapSpecKey = null;
        String mapSpecVlaue = null;
        List<String> objectIds = null;
        ObjectMapper mapper = null;
        JSONArray jsonArray = null;
        RequestStatus req = null;
        try {
            jsonObject = new JSONObject(ObjectTypeIdsListOfObjectIdsJson);
            mapObjectTypeIdListObjectId = new HashMap<>();
            keys = jsonObject.keys();
            while (keys.hasNext()) {
                mapSpecKey = (String) keys.next();
                mapSpecVlaue = jsonObject.getString(mapSpecKey);
                objectIds = new ArrayList<>();
                jsonArray = new JSONArray(mapSpecVlaue);
                for (int j = 0; j < jsonArray.length(); j++) {
                    objectIds.add(jsonArray.getString(j));
                }
                mapObjectTypeIdListObjectId.put(mapSpecKey, objectIds);
            }
            req = _keyValueUtil.addKeyValue(Key, Value, mapObjectTypeIdListObjectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Reads a full KeyValue bean from JSON. Its object type field must be a NodeType constant
     * name, because valueOf is applied to it.
     */
    public String addKeyValueAs(String keyValuejson, APIConstants.OutputFormat outputFormat) {
        JSONObject output = new JSONObject();

        try {
            ObjectMapper mapper = new ObjectMapper();
            KeyValue keyvalue = mapper.readValue(keyValuejson, KeyValue.class);
            // Empty ids produce a plain text Output. A missing field, a bad type name or a
            // non-numeric id throws and is caught below.
            if (keyvalue.getObjectId().equals("") || keyvalue.getObjectTypeId().equals("")) {
                output.put("Output", "ObjectId and ObjectTypeId mandatory");
            } else {
                Node.NodeType nodeObjectType = Node.NodeType.valueOf(keyvalue.getObjectTypeId());
                RequestStatus req = addKeyValue(keyvalue, nodeObjectType, Integer.parseInt(keyvalue.getObjectId()));
                String outputObj = mapper.writeValueAsString(req);
                output.put("Output", new JSONObject(outputObj));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        // Compares the enum's text with XML ignoring case, and every other format returns JSON
        // text.
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {//if output format is xml
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {//if output format is json or obj
            return output.toString();
        }

    }

    /**
     * Same as addKeyValueAs, but the object type and id come from the arguments instead of the
     * bean.
     */
    public String addKeyValueAs(String keyValuejson, Node.NodeType objectType, int objectId, APIConstants.OutputFormat outputFormat) {
        JSONObject output = new JSONObject();

        try {
            ObjectMapper mapper = new ObjectMapper();
            KeyValue keyvalue = mapper.readValue(keyValuejson, KeyValue.class);
            RequestStatus req = addKeyValue(keyvalue, objectType, objectId);
            String outputObj = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(outputObj));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if ("XML".equalsIgnoreCase(outputFormat.toString())) {//if output format is xml
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {//if output format is json or obj
            return output.toString();
        }

    }

    /**
     * The TypeReference keeps the element type, so Jackson builds KeyValue beans rather than plain
     * maps for the list overload.
     */
    public String addKeyValuesAs(String keyValuejson, Node.NodeType objectType, int objectId, APIConstants.OutputFormat outputFormat) {
        JSONObject output = new JSONObject();

        try {
            ObjectMapper mapper = new ObjectMapper();//get json keyvalueslist array object to a list of key values
            List<KeyValue> keyvalueslist = mapper.readValue(keyValuejson, new TypeReference<List<KeyValue>>() {
            });
            RequestStatus req = addKeyValue(keyvalueslist, objectType, objectId);
            String outputObj = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(outputObj));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {//if output format is xml
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {//if output format is json or obj
            return output.toString();
        }
    }

    /**
     * Below method will get all keyvalues of an object
     *
     */
    public String getKeyValuesInJSON(String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();

        try {

            // The array goes under KeyValues. On failure the message goes under Output instead.
            JSONArray jsonArray = _keyValueUtil.getKeyValuesAsJSON(objectTypeId, objectId);
            output.put("KeyValues", jsonArray);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        // The XML form is wrapped in a root element, as are the other array-shaped replies below.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Returns the ids of one key name for one object. Output holds the list's toString text, such
     * as "[1, 2]", and not a JSON array.
     */
    public String getKeyIds(String key, String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            List<String> keyIdslist = _keyValueUtil.getKeyIds(key, objectTypeId, objectId);
            output.put("ListofkeyIds", keyIdslist.toString());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Reads the objectId array from the request and returns a map from object id to key ids, built
     * as a JSONObject under ListofkeyIds.
     */
    public String getKeyIdsWithListOfObjectIds(String key, String objectTypeId, String listobjectIdJson, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonObj = null;
        List<String> objectIds = null;
        JSONArray jsonArray = null;
        Map<String, List<String>> mapOfList = null;
        JSONObject jsonOutput = null;
        try {
            jsonObj = new JSONObject(listobjectIdJson);
            objectIds = new ArrayList<>();
            if (jsonObj.has("objectId")) {
                jsonArray = new JSONArray(jsonObj.getString("objectId"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    objectIds.add(jsonArray.getString(j));
                }
            }
            mapOfList = _keyValueUtil.getKeyIds(key, objectTypeId, objectIds);
            jsonOutput = new JSONObject(mapOfList);
            output.put("ListofkeyIds", jsonOutput);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Wraps the name-to-value map of one object as a JSON object under Output. A denial's message
     * replaces it.
     */
    public String getKeyValues(String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonObj = null;
        Map<String, String> map = null;
        try {
            map = _keyValueUtil.getKeyValues(objectTypeId, objectId);
            jsonObj = new JSONObject(map);
            output.put("Output", jsonObj);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {

            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Parses the type-to-ids JSON and returns the nested maps that the multi-type getKeyValues
     * produces, under Output.
     */
    public String getKeyValuesMapOfObjectTypeIdsWithListOfObjectIds(String ObjectTypeIdsMapWithObjectIdsListJson, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonObject = null;
        Map<String, List<String>> mapObjectTypeIdListObjectId = null;
        Iterator<?> keys = null;
        String mapSpecKey = null;
        String mapSpecVlaue = null;
        List<String> objectIds = null;
        JSONArray jsonArray = null;
        Map<String, Map<String, Map<String, String>>> map = null;
        JSONObject jsonObj = null;

        try {
            jsonObject = new JSONObject(ObjectTypeIdsMapWithObjectIdsListJson);
            mapObjectTypeIdListObjectId = new HashMap<>();
            keys = jsonObject.keys();
            while (keys.hasNext()) {
                mapSpecKey = (String) keys.next();
                mapSpecVlaue = jsonObject.getString(mapSpecKey);
                objectIds = new ArrayList<>();
                jsonArray = new JSONArray(mapSpecVlaue);
                for (int j = 0; j < jsonArray.length(); j++) {
                    objectIds.add(jsonArray.getString(j));
                }
                mapObjectTypeIdListObjectId.put(mapSpecKey, objectIds);
            }
            map = _keyValueUtil.getKeyValues(mapObjectTypeIdListObjectId);
            jsonObj = new JSONObject(map);
            output.put("Output", jsonObj);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Parses the type-to-ids JSON and returns the multi-type key-value array under Output. The XML
     * form is wrapped in a root element.
     */
    public String getKeyValuesInJSONMapOfObjectTypeIdsWithObjectIds(String ObjectTypeIdMapWithObjectIdsListJson, String outputFormat) {

        JSONObject output = new JSONObject();
        JSONObject jsonObject = null;
        Map<String, List<String>> mapObjectTypeIdListObjectId = null;
        Iterator<?> keys = null;
        String mapSpecKey = null;
        String mapSpecVlaue = null;
        List<String> objectIds = null;
        JSONArray jsonArray = null;
        JSONArray jsonarray = null;

        try {
            jsonObject = new JSONObject(ObjectTypeIdMapWithObjectIdsListJson);
            mapObjectTypeIdListObjectId = new HashMap<>();
            keys = jsonObject.keys();
            while (keys.hasNext()) {
                mapSpecKey = (String) keys.next();
                mapSpecVlaue = jsonObject.getString(mapSpecKey);
                objectIds = new ArrayList<>();
                jsonArray = new JSONArray(mapSpecVlaue);
                for (int j = 0; j < jsonArray.length(); j++) {
                    objectIds.add(jsonArray.getString(j));
                }
                mapObjectTypeIdListObjectId.put(mapSpecKey, objectIds);
            }
            jsonarray = _keyValueUtil.getKeyValuesAsJSON(mapObjectTypeIdListObjectId);
            output.put("Output", jsonarray);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        } else //if output format is json
        {
            return output.toString();
        }

    }

    /**
     * @param objectTypeId
     * @param objectId
     * @return JSON or XML string mapping each key name of the object to its
     * key ids
     */
    public String getKeyIdsWithObjectTypeIdObjectId(String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Each key name maps to the list of its entry ids, as built by the util's getKeyIds
            // for one object.
            Map<String, List<String>> keyIds = _keyValueUtil.getKeyIds(objectTypeId, objectId);
            output.put("Output", new JSONObject(keyIds));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {

            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * @param keys
     * @param objectTypeId
     * @param objectId
     * @return String key and its KeyIdsList
     */
    public String getKeyIdsWithListOfKeys(String keys, String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Reads names only when a keys entry exists, but then walks every top-level entry and
            // expects each one to be an array. For example, {"keys":["A"],"x":["B"]} collects both
            // A and B, and a non-array value throws and is reported.
            JSONObject jsonobj = new JSONObject(keys);
            List<String> key_name = new ArrayList<>();
            Iterator<?> keys_objId = jsonobj.keys();
            JSONArray mapVlaue;
            if (jsonobj.has("keys")) {
                while (keys_objId.hasNext()) {
                    String mapKey = (String) keys_objId.next();
                    mapVlaue = (JSONArray) jsonobj.get(mapKey);
                    for (int index = 0; index < mapVlaue.length(); index++) {
                        key_name.add(mapVlaue.getString(index));
                    }

                }
            }
            Map<String, List<String>> keyIds = _keyValueUtil.getKeyIds(key_name, objectTypeId, objectId);
            output.put("Output", new JSONObject(keyIds));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Parses the type-to-ids JSON and returns key ids nested by type, then object, then key name.
     */
    public String getKeyIdsMapOfObjectTypeIdsWithListOfObjectIds(String ObjectTypeIdListObjectId, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonObject = null;
        Map<String, List<String>> mapObjectTypeIdListObjectId = null;
        Iterator<?> keys_obid = null;
        String mapKey = null;
        String mapVlaue = null;
        List<String> objectIds = null;
        JSONArray jsonArray = null;
        Map<String, Map<String, Map<String, List<String>>>> result = null;

        try {
            jsonObject = new JSONObject(ObjectTypeIdListObjectId);
            mapObjectTypeIdListObjectId = new HashMap<>();
            keys_obid = jsonObject.keys();
            while (keys_obid.hasNext()) {
                mapKey = (String) keys_obid.next();
                mapVlaue = jsonObject.getString(mapKey);
                objectIds = new ArrayList<>();
                jsonArray = new JSONArray(mapVlaue);
                for (int j = 0; j < jsonArray.length(); j++) {
                    objectIds.add(jsonArray.getString(j));
                }
                mapObjectTypeIdListObjectId.put(mapKey, objectIds);
            }
            result = _keyValueUtil.getKeyIds(mapObjectTypeIdListObjectId);
            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Serializes one object's key values as a JSON array under Output.
     */
    public String getKeyValueAs(Node.NodeType objectTypeId, int objectId, APIConstants.OutputFormat outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<KeyValue> keyvalues = getKeyValue(objectTypeId, objectId);
            String outputObj = mapper.writeValueAsString(keyvalues);
            output.put("Output", new JSONArray(outputObj));
        } catch (DaoException | IOException | JSONException e) {
            logger.error(e.getMessage(), e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if ("XML".equalsIgnoreCase(outputFormat.toString())) {//if output format is xml
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";

        } else {//if output format is json or obj
            return output.toString();
        }
    }

    /**
     * Serializes the map from object id to key values under Output. Failures, including an empty
     * id list, put their message there.
     */
    public String getKeyValuesAs(Node.NodeType objectType, List<Integer> objectIds, APIConstants.OutputFormat outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = null;
        try {
            mapper = new ObjectMapper();
            Map<Integer, List<KeyValue>> keyvalues = getKeyValues(objectType, objectIds);
            String opJSON = mapper.writeValueAsString(keyvalues);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {//if output format is xml
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        } else {//if output format is json or obj
            return output.toString();
        }

    }

    /**
     * Updates one key value by id through the util. Any exception is only logged, so the reply is
     * an empty object.
     */
    public String updateKeyValueById(String keyId, String value, String objectTypeId, String objectId, String outputFormat) {

        JSONObject output = new JSONObject();
        ObjectMapper mapper = null;
        RequestStatus reqStatus = null;
        try {
            reqStatus = _keyValueUtil.updateKeyValue(keyId, value, objectTypeId, objectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);

            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Reads the objectId array from the request and updates one key value across those objects
     * through the util.
     */
    public String updateKeyValueByIdWithListOfObjectIds(String keyId, String value, String objectTypeId, String listobjectIdsJson, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonobj = null;
        List<String> objectIds = null;
        JSONArray jsonObject = null;
        ObjectMapper mapper = null;
        RequestStatus reqStatus = null;
        try {
            jsonobj = new JSONObject(listobjectIdsJson);
            objectIds = new ArrayList<>();
            if (jsonobj.has("objectId")) {
                jsonObject = new JSONArray(jsonobj.getString("objectId"));
                for (int j = 0; j < jsonObject.length(); j++) {
                    objectIds.add(jsonObject.getString(j));
                }
            }
            reqStatus = _keyValueUtil.updateKeyValue(keyId, value, objectTypeId, objectIds);

            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);

            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Parses a JSON object of key-value ids to new values and updates them for one object.
     */
    public String updateKeyValueByIdWithMapOfKeyIdValue(String KeyIdValueMapJson, String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonObj = null;
        HashMap<String, String> map = null;
        RequestStatus reqStatus = null;
        ObjectMapper mapper = null;
        try {
            jsonObj = new JSONObject(KeyIdValueMapJson);
            map = new HashMap<>();
            Iterator<?> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObj.getString(key);
                map.put(key, value);
            }
            reqStatus = _keyValueUtil.updateKeyValue(map, objectTypeId, objectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);

            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * This method is used to update KeyValueMap with List of KeyIds into
     * multiple objectId's
     *
     * @param KeyIdValueMapJson : coming as {"1001" : "Value1", "1002":
     * "Value2"} into a String
     * @param objectTypeId
     * @param objectId : {"objectIds" : ["2","3","1","4"] } formatted String
     * @param outputFormat : to get xml or json
     * @return String
     */
    public String updateKeyValueByIdMapOfKeyIdValueWithListOfObjectIds(String KeyIdValueMapJson, String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonObj = null;
        HashMap<String, String> map = null;
        Iterator<?> keys = null;
        RequestStatus reqStatus = null;
        ObjectMapper mapper = null;
        JSONObject jsonobj = null;
        List<String> keys_objectId = null;
        JSONArray jsonObject = null;
        try {
            jsonObj = new JSONObject(KeyIdValueMapJson);
            map = new HashMap<>();
            keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObj.getString(key);
                map.put(key, value);
            }
            jsonobj = new JSONObject(objectId);
            keys_objectId = new ArrayList<>();
            // This wrapper reads objectIds, plural, while the other wrappers read objectId, so the
            // request must use that exact field name.
            if (jsonobj.has("objectIds")) {
                jsonObject = new JSONArray(jsonobj.getString("objectIds"));
                for (int j = 0; j < jsonObject.length(); j++) {
                    keys_objectId.add(jsonObject.getString(j));
                }
            }
            reqStatus = _keyValueUtil.updateKeyValue(map, objectTypeId, keys_objectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));
        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Parses a JSON object of ids to values and a map of type ids to object-id arrays, then calls
     * the util's multi-type update.
     */
    public String updateKeyValueById(String KeyIdValue, String ObjectTypeIdListObjectId, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject json;
        HashMap<String, String> map = null;
        Iterator<?> keys = null;
        JSONObject jsonObject = null;
        Map<String, List<String>> mapObjectTypeIdListObjectId = null;
        Iterator<?> keys_obid = null;
        String mapKey = null;
        String mapVlaue = null;
        List<String> objectIds = null;
        JSONArray jsonArray = null;
        RequestStatus reqStatus = null;
        ObjectMapper mapper = null;
        try {
            json = new JSONObject(KeyIdValue);
            map = new HashMap<>();
            keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = json.getString(key);
                map.put(key, value);
            }
            jsonObject = new JSONObject(ObjectTypeIdListObjectId);
            mapObjectTypeIdListObjectId = new HashMap<>();
            keys_obid = jsonObject.keys();
            while (keys_obid.hasNext()) {
                mapKey = (String) keys_obid.next();
                mapVlaue = jsonObject.getString(mapKey);
                objectIds = new ArrayList<>();
                jsonArray = new JSONArray(mapVlaue);
                for (int j = 0; j < jsonArray.length(); j++) {
                    objectIds.add(jsonArray.getString(j));
                }
                mapObjectTypeIdListObjectId.put(mapKey, objectIds);
            }
            reqStatus = _keyValueUtil.updateKeyValue(map, mapObjectTypeIdListObjectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));
        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else //if output format is json
        {
            return output.toString();
        }
    }

    /**
     * Reads one bean from JSON and runs updateKeyValue(KeyValue) on it, so the bean's object type
     * field must hold a type name.
     */
    public String updateKeyValueAs(String keyvaluejson, APIConstants.OutputFormat outputFormat) {
        JSONObject output = new JSONObject();

        try {
            ObjectMapper mapper = new ObjectMapper();
            KeyValue keyvalue = mapper.readValue(keyvaluejson, KeyValue.class);
            RequestStatus req = updateKeyValue(keyvalue);
            String outputObj = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(outputObj));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {//if output format is xml
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {//if output format is json or obj
            return output.toString();
        }

    }

    /**
     * Reads a JSON array of beans and runs each one through the per-bean update.
     */
    public String updateKeyValuesAs(String keyValuejson, APIConstants.OutputFormat outputFormat) {
        JSONObject output = new JSONObject();

        try {
            ObjectMapper mapper = new ObjectMapper();
            List<KeyValue> keyValuelist = mapper.readValue(keyValuejson, new TypeReference<List<KeyValue>>() {
            });
            RequestStatus req = updateKeyValue(keyValuelist);
            String outputObj = mapper.writeValueAsString(req);
            // Output holds the serialized status as a JSON string, not as a nested object.
            output.put("Output", outputObj);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {//if output format is xml
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {//if output format is json or obj
            return output.toString();
        }
    }

    /**
     * Deletes one key name from one object through the util and serializes the status.
     */
    public String deleteKey(String key, String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        RequestStatus reqStatus = null;
        ObjectMapper mapper = null;
        try {
            reqStatus = _keyValueUtil.deleteKeyValues(key, objectTypeId, objectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));

        } catch (IOException | JSONException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Reads the keys array, given as text holding a JSON array, and deletes those names from one
     * object.
     */
    public String deleteKeys(String listkeysJson, String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonobj = null;
        List<String> keys = null;
        JSONArray jsonObject = null;
        ObjectMapper mapper = null;
        RequestStatus reqStatus = null;
        try {
            jsonobj = new JSONObject(listkeysJson);
            keys = new ArrayList<>();
            if (jsonobj.has("keys")) {
                jsonObject = new JSONArray(jsonobj.getString("keys"));
                for (int j = 0; j < jsonObject.length(); j++) {
                    keys.add(jsonObject.getString(j));
                }
            }
            reqStatus = _keyValueUtil.deleteKeyValues(keys, objectTypeId, objectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();

    }

    /**
     * Reads the keyIds array and deletes by key-value id. Each id goes through the util, which
     * checks permission row by row.
     */
    public String deleteKeysById(String keyIdsMapJson, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonobj = null;
        List<String> keys = null;
        JSONArray jsonObject = null;
        ObjectMapper mapper = null;
        RequestStatus reqStatus = null;
        try {
            jsonobj = new JSONObject(keyIdsMapJson);
            keys = new ArrayList<>();
            if (jsonobj.has("keyIds")) {
                jsonObject = new JSONArray(jsonobj.getString("keyIds"));
                for (int j = 0; j < jsonObject.length(); j++) {
                    keys.add(jsonObject.getString(j));
                }
            }
            reqStatus = _keyValueUtil.deleteKeyValues(keys);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();

    }

    /**
     * Deletes every key of one object through the util.
     */
    public String deleteKeys(String objectTypeId, String objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = null;
        RequestStatus reqStatus = null;
        try {
            reqStatus = _keyValueUtil.deleteKeyValues(objectTypeId, objectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));

        } catch (IOException | JSONException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Reads the objectId array and deletes every key of those objects of one type.
     */
    public String deleteKeysByObjectIdsList(String objectTypeId, String listobjectIdsJson, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonobj = null;
        List<String> objectIds = null;
        JSONArray jsonObject = null;
        ObjectMapper mapper = null;
        RequestStatus reqStatus = null;
        try {
            jsonobj = new JSONObject(listobjectIdsJson);
            objectIds = new ArrayList<>();
            if (jsonobj.has("objectId")) {
                jsonObject = new JSONArray(jsonobj.getString("objectId"));
                for (int j = 0; j < jsonObject.length(); j++) {
                    objectIds.add(jsonObject.getString(j));
                }
            }
            reqStatus = _keyValueUtil.deleteKeyValues(objectTypeId, objectIds);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Parses the type-to-ids JSON and deletes every key of the listed objects, returning the
     * util's status with its count.
     */
    public String deleteKeysMapOfObjectTypeIdsWithListOfObjectIds(String MapOfObjectTypeIdsWithListOfObjectIdsJson, String outputFormat) {
        JSONObject output = new JSONObject();
        JSONObject jsonObject = null;
        Map<String, List<String>> mapObjectTypeIdListObjectId = null;
        Iterator<?> keys = null;
        String mapSpecKey = null;
        String mapSpecVlaue = null;
        List<String> objectIds = null;
        JSONArray jsonArray = null;
        RequestStatus reqStatus = null;
        ObjectMapper mapper = null;
        try {
            jsonObject = new JSONObject(MapOfObjectTypeIdsWithListOfObjectIdsJson);
            mapObjectTypeIdListObjectId = new HashMap<>();
            keys = jsonObject.keys();
            while (keys.hasNext()) {
                mapSpecKey = (String) keys.next();
                mapSpecVlaue = jsonObject.getString(mapSpecKey);
                objectIds = new ArrayList<>();
                jsonArray = new JSONArray(mapSpecVlaue);
                for (int j = 0; j < jsonArray.length(); j++) {
                    objectIds.add(jsonArray.getString(j));
                }
                mapObjectTypeIdListObjectId.put(mapSpecKey, objectIds);
            }
            reqStatus = _keyValueUtil.deleteKeyValues(mapObjectTypeIdListObjectId);
            mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));

        } catch (JSONException | IOException e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * SM_SYSTEM objects are checked at platform level through PlatformGateKeeper, with no object
     * id. Every other type is checked per object through ApplicationUtil, using the current user.
     */
    public boolean permissionCheck(String objectTypeId, String objectId, String permissionKey) {
        String nodeType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
        if (!nodeType.equals("SM_SYSTEM")) {
            return ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _keyValueUtil.getUserDetails());
        }
        return PlatformGateKeeper.isPermitted(_keyValueUtil, permissionKey);
    }

    /**
     * Checks each id and removes the denied ones from the caller's list. It returns true when at
     * least one id passed, and false for an empty list.
     */
    public boolean permissionCheck(String objectTypeId, List<String> objectIds, String permissionKey) {
        String nodeType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
        boolean atLeastOnePermitted = false;
        // The loop walks a copy, so removing from objectIds during the loop cannot break the
        // iteration.
        List<String> objIds = new ArrayList(objectIds);
        for (String objectId : objIds) {
            boolean permitted;
            if (!nodeType.equals("SM_SYSTEM")) {
                permitted = ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _keyValueUtil.getUserDetails());
            } else {
                permitted = PlatformGateKeeper.isPermitted(_keyValueUtil, permissionKey);
            }
            if (!permitted) {
                // Removes by value, one match per call. For example, ["5","5"] with 5 denied loses
                // one copy on each pass, so both copies are gone.
                objectIds.remove(objectId);
            } else {
                atLeastOnePermitted = true;
            }
        }
        return atLeastOnePermitted;
    }
    
    /**
     * Merges an object's key values with reference entries. If the object has none, every
     * reference entry is returned with id "0". Otherwise its own entries come first, followed by
     * the reference entries whose names it lacks.
     */
    public JSONArray getKeyValuesByReference(JSONArray keyValList, JSONArray refkeyValList, String objectId, String objectTypeId) {
        JSONArray finalKeyValArray = new JSONArray();
        JSONObject keyValObject = null;
        boolean result = false;
        try {
            // An empty object list means every reference entry is new. For example, reference
            // [Owner] gives [{id:"0", key:"Owner", ...}].
            if (keyValList.length() == 0) {
                for (int refindex = 0; refindex < refkeyValList.length(); refindex++) {
                    keyValObject = new JSONObject();
                    keyValObject.put("id", "0");
                    keyValObject.put("key", refkeyValList.getJSONObject(refindex).getString("KEY_NAME"));
                    keyValObject.put("value", refkeyValList.getJSONObject(refindex).getString("KEY_VALUE"));
                    finalKeyValArray.put(keyValObject);
                }
            } else {
                for (int index = 0; index < keyValList.length(); index++) {
                    keyValObject = new JSONObject();
                    keyValObject.put("id", keyValList.getJSONObject(index).getString("KEY_ID"));
                    keyValObject.put("key", keyValList.getJSONObject(index).getString("KEY_NAME"));
                    keyValObject.put("value", keyValList.getJSONObject(index).getString("KEY_VALUE"));
                    finalKeyValArray.put(keyValObject);
                }

                for (int index = 0; index < refkeyValList.length(); index++) {
                    // Name matching ignores case. For example, an object key "owner" hides a
                    // reference key "Owner", so only the object's entry appears.
                    if (!isKeyAvailableInRefKeyVals(refkeyValList.getJSONObject(index).getString("KEY_NAME"), keyValList)) {
                        keyValObject = new JSONObject();
                        keyValObject.put("id", "0");
                        keyValObject.put("key", refkeyValList.getJSONObject(index).getString("KEY_NAME"));
                        keyValObject.put("value", refkeyValList.getJSONObject(index).getString("KEY_VALUE"));
                        finalKeyValArray.put(keyValObject);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return finalKeyValArray;

    }

    /**
     * Scans KEY_NAME fields ignoring case and stops at the first match. A read error is logged and
     * treated as not found.
     */
    public boolean isKeyAvailableInRefKeyVals(String key, JSONArray refkeyValArray) {
        boolean flag = false;
        try {
            for (int index = 0; index < refkeyValArray.length(); index++) {
                if (refkeyValArray.getJSONObject(index).getString("KEY_NAME").equalsIgnoreCase(key)) {
                    flag = true;
                    break;
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return flag;
    }

     /*
      * calculates keys and values which are to be inserted for a Ref
     */
    public JSONArray getKeyValueArrayToInsertByRef(JSONArray reqstkeyValArray, JSONArray refkeyValList) {
        // Keeps each request entry, with lowercase key and value fields, unless some reference
        // entry matches both its name and its value, ignoring case.
        JSONArray finalKeyVal = new JSONArray();
        boolean isExists = false;
        try {
            for (int reqIndex = 0; reqIndex < reqstkeyValArray.length(); reqIndex++) {
                String key = reqstkeyValArray.getJSONObject(reqIndex).getString("key");
                String value = reqstkeyValArray.getJSONObject(reqIndex).getString("value");

                for (int index = 0; index < refkeyValList.length(); index++) {
                    // For example, request {key:"Owner", value:"ops"} is dropped against reference
                    // {KEY_NAME:"owner", KEY_VALUE:"OPS"}, but kept if the value were "dev".
                    if (refkeyValList.getJSONObject(index).getString("KEY_NAME").equalsIgnoreCase(key) && refkeyValList.getJSONObject(index).getString("KEY_VALUE").equalsIgnoreCase(value)) {
                        isExists = true;
                        break;
                    }
                }

                // The flag is cleared after each request entry, so a match for one entry never
                // carries over to the next.
                if (!isExists) {
                    finalKeyVal.put(reqstkeyValArray.getJSONObject(reqIndex));
                    isExists = false;
                } else {
                    isExists = false;
                }

            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return finalKeyVal;
    }

    /**
     * Translates the type id to its master name, then reads that name's key for the operation. An
     * unlisted name gives null.
     */
    private String getPermissionKey(Operations operationType, String objectTypeId) {
        return OPERATIONS_PERMISSION_KEY_MAP.get(operationType).get(MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId));
    }

    /**
     * Checks each bean in order and stops at the first failure. An empty list passes with a
     * success status.
     */
    public RequestStatus checkKeyManadatory(List<KeyValue> keyvalues) {
        RequestStatus isReq = new RequestStatus(true);
        for (KeyValue keyvalue : keyvalues) {
            isReq = checkKeyValueManadatoryProperties(keyvalue);
            if (!isReq.isRequestSuccess()) {
                return isReq;
            }

        }
        return isReq;
    }

    /**
     * Trims the key and value in place before checking them, so the caller's bean keeps the
     * trimmed text even when a later rule fails.
     */
    public RequestStatus checkKeyValueManadatoryProperties(KeyValue keyvalue) {
        RequestStatus reqStatus = new RequestStatus(true);
        keyvalue.setKey(keyvalue.getKey().trim());
        keyvalue.setValue(keyvalue.getValue().trim());
        // Limits apply after trimming: at most 300 characters for a key and 4000 for a value. The
        // checks run in the order long key, long value, empty key, slash. For example, "  a/b  "
        // trims to "a/b" and fails on the slash.
        if (keyvalue.getKey().length() > 300) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Key length should not allow more than 300");
            return reqStatus;
        }
        if (keyvalue.getValue().length() > 4000) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Value length should not allow more than 4000");
            return reqStatus;
        }
        if (keyvalue.getKey().length() <= 0) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Key cannot be empty");
            return reqStatus;
        }
        if (keyvalue.getKey().contains("/")) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Key does not support slash(/). Please remove the slash and proceed");
            return reqStatus;
        }
        // A blank parent type id is replaced with -1, which matches the parent type used in the
        // insert templates above.
        if (ApplicationUtil.isNullOrEmpty(keyvalue.getParentObjectTypeId(), true)) {
            keyvalue.setParentObjectTypeId("-1");
        }
        List<KeyValue> keyValues = keyvalue.getKeyValues();
        // Recurses into the nested key values. The outcome of the nested check becomes this
        // method's result.
        reqStatus = checkKeyValueManadatoryProperties(keyValues);
        return reqStatus;
    }

    /**
     * Applies the same rules to each nested bean and its own children, depth first, returning the
     * first failure. An empty list passes.
     */
    public RequestStatus checkKeyValueManadatoryProperties(List<KeyValue> keyValues) {
        RequestStatus reqStatus = new RequestStatus(true);
        for (KeyValue keyvalue : keyValues) {
            keyvalue.setKey(keyvalue.getKey().trim());
            keyvalue.setValue(keyvalue.getValue().trim());
            if (keyvalue.getKey().length() > 300) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Key length should not allow more than 300");
                return reqStatus;
            }
            if (keyvalue.getValue().length() > 4000) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Value length should not allow more than 4000");
                return reqStatus;
            }

            if (keyvalue.getKey().length() <= 0) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Key cannot be empty");
                return reqStatus;
            }
            if (keyvalue.getKey().contains("/")) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Key does not support slash(/). Please remove the slash and proceed");
                return reqStatus;
            }

            if (ApplicationUtil.isNullOrEmpty(keyvalue.getParentObjectTypeId(), true)) {
                keyvalue.setParentObjectTypeId("-1");
            }
            List<KeyValue> subkeyValues = keyvalue.getKeyValues();
            reqStatus = checkKeyValueManadatoryProperties(subkeyValues);
            if (!reqStatus.isRequestSuccess()) {
                return reqStatus;
            }
        }
        return reqStatus;
    }

    /**
     * Starts the object-id check from the bean's nested key values. The bean's own object id is
     * not examined here.
     */
    public RequestStatus checkObjectIdManadatory(KeyValue keyValue) {

        List<KeyValue> subkeyValues = keyValue.getKeyValues();
        RequestStatus req = checkSubObjectIdManadatory(subkeyValues);
        return req;
    }

    public RequestStatus checkSubObjectIdManadatory(List<KeyValue> subkeyValues) {
        RequestStatus req = new RequestStatus(true);
        for (KeyValue subkeyValue : subkeyValues) {
            String objectId = subkeyValue.getObjectId();
            // Rejects an object id that is empty or the text null, ignoring case. The offending
            // nested bean is attached as the user object so the caller can see which one failed.
            if ("".equalsIgnoreCase(objectId) || "null".equalsIgnoreCase(objectId)) {
                req.setRequestSuccess(false);
                req.setStatusMessage("Object Id is mandatory");
                req.setUserObject(subkeyValue);
                return req;
            }
            List<KeyValue> subsubkeyValues = subkeyValue.getKeyValues();
            req = checkSubObjectIdManadatory(subsubkeyValues);
            if (!req.isRequestSuccess()) {
                return req;
            }
        }
        return req;
    }

    /**
     * Delegates to a KeyValueHelper built without user details.
     */
    public KeyValue getKeyValueById(int kvId) {
        KeyValueHelper kvHelper = new KeyValueHelper();
        return kvHelper.getKeyValueById(kvId);
    }

    public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keyNames, boolean skipUnknown) throws Exception {
        String permissionKey = getPermissionKey(Operations.VIEW, objectTypeId);
        if (!permissionCheck(objectTypeId, objectId, permissionKey)) {
            throw new Exception(_keyValueUtil.permissionDeniedMessage(permissionKey));
        }

        // The VIEW check comes first, so a denial is still raised when no names are asked. An
        // empty name list then returns an empty map without querying.
        if (keyNames.isEmpty()) {
            Map<String, String> kvs = new HashMap<String, String>();
            return kvs;
        }
        KeyValueDao kvDao = new KeyValueDao();
        return kvDao.getKeyValues(objectTypeId, objectId, keyNames, skipUnknown);
    }
    
    /**
     * Turns each map entry into a TEXTBOX KeyValue for the given object. Styles, expression and
     * reference are left empty, the entry is published and enabled, and the audit record carries
     * the current user.
     */
    public List<KeyValue> fillKeyValueWithDefaultData(Map<String, String> hmKeyValue,String objectTypeId,String objectId)
    {
        List<KeyValue> keyValuesList = new ArrayList<>();
        int i = 1;
        for (Map.Entry<String, String> entry : hmKeyValue.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();

            KeyValue keyValue = new KeyValue();
            keyValue.setObjectId(objectId);
            keyValue.setObjectTypeId(objectTypeId);
            keyValue.setKey(key);
            keyValue.setValue(value);
            keyValue.setUIType(KeyValue.UIType.TEXTBOX);
            keyValue.setKeyStyle("");
            keyValue.setValueStyle("");
            // Orders start at 1 and follow the map's iteration order. For example, a two-entry map
            // gives orders 1 and 2.
            keyValue.setOrder(i);
            keyValue.setComponent("");
            keyValue.setDefaultValue("");
            keyValue.setPublished(true);
            keyValue.setSystemBased(false);
            keyValue.setDisplayPolicy(0);
            keyValue.setRegularExpression("");
            keyValue.setMandatory(false);
            keyValue.setEnabled(true);
            keyValue.setFieldLength(0);
            keyValue.setProcessingOrder(0);
            keyValue.setVisibility(1);
            keyValue.setLoadonStartup(0);
            keyValue.setValueRefId("");
            // The creator and modifier are both the current user, and one timestamp from CommonDao
            // fills both the created and modified dates for this entry.
            String createdBy = _keyValueUtil.getUserDetails().getUserId();
            Timestamp timeStamp = CommonDao.getDateTime();
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setCreatedBy(createdBy);
            auditHistory.setCreatedDate(timeStamp);
            auditHistory.setLastModifiedDate(timeStamp);
            auditHistory.setLastModifiedBy(createdBy);
            keyValue.setAuditHistory(auditHistory);
            keyValue.setDescription("");
            keyValue.setFormProperty(0);
            keyValue.setGridProperty(0);
            keyValue.setPivoTable(0);
            keyValuesList.add(keyValue);

            i++;

        }
        return keyValuesList;
    }
}
