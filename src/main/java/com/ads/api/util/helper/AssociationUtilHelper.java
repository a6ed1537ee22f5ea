/*
 * Manages associations between catalog objects: systems, environments, tables and columns, plus
 * business terms, rules, policies and custom objects. It creates, updates, reads and deletes them,
 * and reports each outcome as a RequestStatus bean or as a JSON or XML string. Every write runs
 * the same gate in order: validateAssociation checks fields, validateObject checks that both
 * objects exist, and isUserAssignedToCatalog checks permission on both ends. Only then is work
 * handed to ADSAssociationHelper, AssociatedRelationshipsHelper or KeyValueHelper. Custom field
 * values are written by addOrUpdateAssociation and read back by getkeyValues, both keyed on the
 * relationship detail object type. The one piece of shared state is the AssociationUtil given to
 * the constructor, which supplies user details, the access token and permission-denied wording.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.AssociationUtil;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.association.ADSAssociation;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.helper.AssociatedRelationshipsHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state beyond the injected AssociationUtil, so each public method is a
 * self-contained operation that builds its own helpers and database resources and releases them
 * before returning.
 */
public class AssociationUtilHelper {
    
    /**
     * Source of the current user's details, the access token for building the system manager and
     * glossary helpers, and the text for permission-denied messages; every permission and
     * key-value call goes through it.
     */
    private AssociationUtil _associationUtil;
    /**
     * Log4j logger used by the delete paths and the string-returning wrappers; other methods log
     * through java.util.logging or DatabaseUtil.logger instead.
     */
    private static final Logger LOGGER = LogManager.getLogger(AssociationUtilHelper.class);
  
    public AssociationUtilHelper(AssociationUtil _associationUtil) {
        this._associationUtil = _associationUtil;
    }
    
    /**
     *
     * @param association
     * @return is a RequestStatus bean that holds request success flag(true or
     * false) and status message.
     */
    public RequestStatus createAssociation(Association association) {
        // Checks run from cheapest to most expensive: field ranges and titles, then existence of
        // both objects, then ADD permission on both ends. The first failure is returned at once,
        // so nothing is written unless every check passes.
        RequestStatus requestStatus = validateAssociation(association);
        if (!requestStatus.isRequestSuccess()) {
            return requestStatus;
        }
        requestStatus = validateObject(association.getSourceObjectTypeId(), association.getSourceObjectId());
        if (!requestStatus.isRequestSuccess()) {
            return requestStatus;
        }
        requestStatus = validateObject(association.getTargetObjectTypeId(), association.getTargetObjectId());
        if (!requestStatus.isRequestSuccess()) {
            return requestStatus;
        }
        // A failed permission check carries the permission key as its status message, and
        // permissionDeniedMessage turns that key into the text the caller sees.
        requestStatus = isUserAssignedToCatalog(association.getSourceObjectTypeId(), association.getSourceObjectId(), "ADD");
        if (!requestStatus.isRequestSuccess()) {
            return new RequestStatus(false, _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        requestStatus = isUserAssignedToCatalog(association.getTargetObjectTypeId(), association.getTargetObjectId(), "ADD");
        if (!requestStatus.isRequestSuccess()) {
            return new RequestStatus(false, _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        // Duplicate check: loads every association whose source is this object and rejects the
        // request if any of them already points at the same target id and target type. Only the
        // source-to-target direction is compared, so a stored association with source and target
        // swapped does not count as a duplicate.
        List<ADSAssociation> adsAssociationList = new ADSAssociationHelper().getAssociations(association.getSourceObjectId(), association.getSourceObjectTypeId());
        for (ADSAssociation adsAssociation : adsAssociationList) {
            if (association.getTargetObjectId() == Integer.parseInt(adsAssociation.getTargetObjectId()) && association.getTargetObjectTypeId() == Integer.parseInt(adsAssociation.getTargetObjectTypeId())) {
                return new RequestStatus(false, "Association already exist");
            }
        }
        // The save helper takes an array of target ids. Here it is always a one-element array
        // holding this association's target, so a target id of 42 becomes {"42"}.
        List<String> targetObjectIds = new ArrayList();
        targetObjectIds.add(association.getTargetObjectId() + "");
        String[] targetObjectId = targetObjectIds.stream().toArray(String[]::new);
        // Resolves the relationship definition from the source type, the target type and the given
        // title or titles. Null means no definition matched or the lookup failed, and in either
        // case nothing is saved.
        Relationship relationship = getRelationShipDetailsByAssociation(association);
        if (relationship == null) {
            return new RequestStatus(false, "Relationship doesn't exist for given association");
        }
        // The qualifier flag is passed to the save helper as the string "true" or "false". It
        // stays "false" when no qualifier is given, meaning the qualifier id or type is zero or
        // negative.
        String qualiferFlag = "false";
        // A qualifier is accepted only if it is already associated, in either direction, with the
        // new association's source or its target. Example: qualifier 7 of type 3 passes for source
        // 15 of type 2 if a stored association 7/3 -> 15/2 exists.
        if (association.getQualifierObjectId() > 0 && association.getQualifierObjectTypeId() > 0) {
            List<ADSAssociation> qualiAssociation = new ADSAssociationHelper().getAssociations(association.getQualifierObjectId(), association.getQualifierObjectTypeId());
            for (ADSAssociation adsAssociation : qualiAssociation) {
                if ((adsAssociation.getTargetObjectId().equals(association.getSourceObjectId() + "") && adsAssociation.getTargetObjectTypeId().equals(association.getSourceObjectTypeId() + ""))
                        || (adsAssociation.getSourceObjectId().equals(association.getSourceObjectId() + "") && adsAssociation.getSourceObjectTypeId().equals(association.getSourceObjectTypeId() + ""))
                        || (adsAssociation.getTargetObjectId().equals(association.getTargetObjectId() + "") && adsAssociation.getTargetObjectTypeId().equals(association.getTargetObjectTypeId() + ""))
                        || (adsAssociation.getSourceObjectId().equals(association.getTargetObjectId() + "") && adsAssociation.getSourceObjectTypeId().equals(association.getTargetObjectTypeId() + ""))) {
                    qualiferFlag = "true";
                    break;
                }
            }
            if (qualiferFlag.equals("false")) {
                return new RequestStatus(false, "Relationship doesn't exist between qualifier and source objects");
            }
        }
        // Maps the relationship's definedBy to the single letter stored with the row: USER becomes
        // "U" and anything else "S". getRelationShipDetailsByAssociation reads the letter back
        // case-insensitively.
        String definedBy = relationship.getDefinedBy() == APIConstants.DefinedBy.USER ? "U" : "S";
        requestStatus = new AssociatedRelationshipsHelper().saveAssociatedRelationships(association.getSourceObjectId() + "", association.getSourceObjectTypeId() + "", association.getTargetObjectTypeId() + "", targetObjectId, relationship.getId() + "", definedBy, qualiferFlag, association.getQualifierObjectId() + "", association.getQualifierObjectTypeId() + "");
        // Replaces whatever message the save helper returned with a fixed success or failure text.
        // The success flag itself is kept as the helper set it.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Association added successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to add the Association");
        }
        // Custom fields can be written only after the association rows exist, because
        // addOrUpdateAssociation needs their ids. The save helper's user object is expected to be
        // a String[] of the created detail ids.
        if (requestStatus.isRequestSuccess() && association.getFields().size() > 0) {
            String[] ids = (String[]) requestStatus.getUserObject();
            RequestStatus keyvalueReqStatus = new RequestStatus();
            // Each created id is set on the association in turn and its field values are written
            // in CREATE mode. Only the status of the last write is examined after the loop.
            for (String id : ids) {
                association.setId(Integer.parseInt(id));
                association.setRelationship(relationship);
                keyvalueReqStatus = addOrUpdateAssociation(association, "CREATE");
            }
            // When the field write fails, the association itself has already been saved. The
            // returned status therefore carries the key-value helper's message with its success
            // flag copied from the save, which is true here.
            if (!keyvalueReqStatus.isRequestSuccess()) {
                keyvalueReqStatus.setRequestSuccess(requestStatus.isRequestSuccess());
                return keyvalueReqStatus;
            }
        }
        return requestStatus;
    }
    
      /**
     * *
     *
     * @param associations An array of Association
     * @return is a RequestStatus bean that holds request success flag(true or
     * false), status message and array of created association Ids also failed
     * association objects with error message.
     */
    public RequestStatus createAssociations(List<Association> associations) {
        // Batch form of createAssociation with the same checks per item. A failing item does not
        // stop the loop: its reason is appended to failedIds as a string, and the loop moves on to
        // the next association.
        RequestStatus requestStatus = new RequestStatus();
        List<String> failedIds = new ArrayList<>();
        // Raw list that receives the String[] id arrays returned by each successful save, rather
        // than single ids.
        List successIds = new ArrayList();
        // Holds the save result of the most recently saved item. After the loop it alone decides
        // the overall success flag and message.
        RequestStatus reqst = new RequestStatus();
        for (Association association : associations) {
            requestStatus = validateAssociation(association);
            if (!requestStatus.isRequestSuccess()) {
                failedIds.add(requestStatus.getStatusMessage());
                continue;
            }
            requestStatus = validateObject(association.getSourceObjectTypeId(), association.getSourceObjectId());
            if (!requestStatus.isRequestSuccess()) {
                failedIds.add(requestStatus.getStatusMessage());
                continue;
            }
            requestStatus = validateObject(association.getTargetObjectTypeId(), association.getTargetObjectId());
            if (!requestStatus.isRequestSuccess()) {
                failedIds.add(requestStatus.getStatusMessage());
                continue;
            }
            // Permission failures are recorded as "objectId,objectTypeId--reason", so the caller
            // can tell which end of the association was refused.
            requestStatus = isUserAssignedToCatalog(association.getSourceObjectTypeId(), association.getSourceObjectId(), "ADD");
            if (!requestStatus.isRequestSuccess()) {
                failedIds.add(association.getSourceObjectId() + "," + association.getSourceObjectTypeId() + "--" + _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                continue;
            }
            requestStatus = isUserAssignedToCatalog(association.getTargetObjectTypeId(), association.getTargetObjectId(), "ADD");
            if (!requestStatus.isRequestSuccess()) {
                failedIds.add(association.getTargetObjectId() + "," + association.getTargetObjectTypeId() + "--" + _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                continue;
            }
            //check if the provided source, traget Ids already exists in dataBase
            List<ADSAssociation> adsAssociationList = new ADSAssociationHelper().getAssociations(association.getSourceObjectId(), association.getSourceObjectTypeId());
            // Same duplicate rule as createAssociation: only associations already stored with this
            // source are checked against the requested target id and type.
            boolean flag = adsAssociationList.stream().anyMatch(adsAssociation1
                    -> (association.getTargetObjectId() == Integer.parseInt(adsAssociation1.getTargetObjectId())
                    && association.getTargetObjectTypeId() == Integer.parseInt(adsAssociation1.getTargetObjectTypeId())));
            if (flag) {
                failedIds.add(association.getSourceObjectId() + "," + association.getSourceObjectTypeId() + "," + association.getTargetObjectId() + "," + association.getTargetObjectTypeId() + "--the combination of sourceObjectId,sourceObjectTypeId,targetObjectId and targetObjectTypeId Association already exist's");
                continue;
            }
            List<String> targetObjectIds = new ArrayList();
            targetObjectIds.add(association.getTargetObjectId() + "");
            String[] targetObjectId = targetObjectIds.stream().toArray(String[]::new);
            // A null relationship here means no relationship definition matches the source type,
            // target type and titles, so the item is skipped with a message.
            Relationship relationship = getRelationShipDetailsByAssociation(association);
            if (relationship == null) {
                failedIds.add(association.getSourceObjectId() + "," + association.getSourceObjectTypeId() + "," + association.getTargetObjectId() + "," + association.getTargetObjectTypeId() + "-- Realationship doesn't exist for given association");
                continue;
            }
            String qualiferFlag = "false";
            // Qualifier rule as in createAssociation: the qualifier must already be linked, in
            // either direction, to this item's source or target, or the item is skipped.
            if (association.getQualifierObjectId() > 0 && association.getQualifierObjectTypeId() > 0) {
                List<ADSAssociation> qualiAssociation = new ADSAssociationHelper().getAssociations(association.getQualifierObjectId(), association.getQualifierObjectTypeId());
                for (ADSAssociation adsAssociation : qualiAssociation) {
                    if ((adsAssociation.getTargetObjectId().equals(association.getSourceObjectId() + "") && adsAssociation.getTargetObjectTypeId().equals(association.getSourceObjectTypeId() + ""))
                            || (adsAssociation.getSourceObjectId().equals(association.getSourceObjectId() + "") && adsAssociation.getSourceObjectTypeId().equals(association.getSourceObjectTypeId() + ""))
                            || (adsAssociation.getTargetObjectId().equals(association.getTargetObjectId() + "") && adsAssociation.getTargetObjectTypeId().equals(association.getTargetObjectTypeId() + ""))
                            || (adsAssociation.getSourceObjectId().equals(association.getTargetObjectId() + "") && adsAssociation.getSourceObjectTypeId().equals(association.getTargetObjectTypeId() + ""))) {
                        qualiferFlag = "true";
                        break;
                    }
                }
                if (qualiferFlag.equals("false")) {
                    failedIds.add(association.getSourceObjectId() + "-- Relationship doesn't exist qualifier and source objects");
                    continue;
                }
            }
            String definedBy = relationship.getDefinedBy() == APIConstants.DefinedBy.USER ? "U" : "S";
            // Each item is saved on its own, so items that passed earlier stay saved even when
            // later items fail.
            reqst = new AssociatedRelationshipsHelper().saveAssociatedRelationships(association.getSourceObjectId() + "", association.getSourceObjectTypeId() + "", association.getTargetObjectTypeId() + "", targetObjectId, relationship.getId() + "", definedBy, qualiferFlag, association.getQualifierObjectId() + "", association.getQualifierObjectTypeId() + "");
            if (reqst.isRequestSuccess()) {
                // successIds receives the whole ids array once for each element it holds; with the
                // single target passed here, that is usually one entry per saved item.
                String[] ids = (String[])reqst.getUserObject();
                for(String id: ids){
                    association.setId(Integer.parseInt(id));
                    association.setRelationship(relationship);
                    successIds.add(ids);
                }
                // A failure to write custom fields is appended to failedIds, prefixed with the
                // relationship id. The association itself remains saved and also appears under the
                // success ids.
                if (association.getFields().size() > 0) {
                    RequestStatus keyrequestStatus = addOrUpdateAssociation(association, "CREATE");
                    if (!keyrequestStatus.isRequestSuccess()) {
                        failedIds.add(relationship.getId() + "--" + keyrequestStatus.getStatusMessage());
                    }
                }
            }
        }
        // Both lists are empty only when the input list was empty; in that case no user object is
        // attached.
        if (failedIds.size() > 0 || successIds.size() > 0) {
            Map userObject = new HashMap();
            userObject.put("FAILED_IDS", failedIds);
            userObject.put("SUCCESS_IDS", successIds);
            requestStatus.setUserObject(userObject);
        }
        // The overall flag follows only the last saved item. Example: the first item saves and the
        // second fails validation; reqst still holds the first save, so the reply says "added
        // successfully" and the second item's reason sits in FAILED_IDS.
        if (reqst.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Association(s) added successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to add the Association(s)");
        }
        return requestStatus;
    }
    
    /**
     * Sends an association's custom field values to KeyValueHelper. formMode "CREATE" (any case)
     * reads the field configuration from the relationship master, so association.getRelationship()
     * must be set. Any other mode reads configuration and stored values from the relationship
     * detail whose id is the association id. Writes always target the relationship detail with the
     * association id.
     */
    public RequestStatus addOrUpdateAssociation(Association association, String formMode) {
        // The form and grid properties stay 0 in both modes and are only used to build the
        // configuration query.
        int formProperty = 0, gridProperty = 0;
        List<KeyValue> existKeyValues = null;
        String objectTypeId, objectId, parentObjectTypeId, fromParent;
        int isExtPropVisible;
        String isPivotable, isPublished;
        if (formMode != null && formMode.equalsIgnoreCase("CREATE")) {
            objectTypeId = AMMObjectTypes.RELATIONSHIP_MASTER_ID;
            Relationship relationship = association.getRelationship();
            objectId = relationship.getMasterId() + "";
            parentObjectTypeId = "-1";
            fromParent = "true";
            isExtPropVisible = 1;
            isPivotable = null;
            isPublished = "1";
        } else {
            objectTypeId = AMMObjectTypes.RELATIONSHIP_DETAILS_ID;
            objectId = association.getId() + "";
            parentObjectTypeId = "-1";
            fromParent = "true";
            isExtPropVisible = 1;
            isPivotable = "0";
            isPublished = "1";
            // Update mode loads the values already stored, so new fields can be told apart from
            // existing ones. If the DAO fails, the empty list created first remains, and every
            // field is then treated as new.
            try {
                existKeyValues = new ArrayList<>();
                existKeyValues = new MasterBagDao().retrieveKeyValue(objectId, objectTypeId);
            } catch (DaoException ex) {
                java.util.logging.Logger.getLogger(BusinessGlossaryUtilHelper.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Always false here, so the field configuration is always fetched.
        boolean returnEmpty = false;
        KeyValueHelper keyValueHelper = new KeyValueHelper(_associationUtil.getUserDetails());
        RequestStatus requestStatus = new RequestStatus();
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        kv.setParentObjectTypeId(parentObjectTypeId);
        kv.setHtml(true);
        kv.setFromParent(Boolean.parseBoolean(fromParent));
        kv.setVisibility(isExtPropVisible);
        kv.setFormProperty(formProperty);
        kv.setGridProperty(gridProperty);
        // A null or empty pivotable string gives 0. The create branch leaves it null and the
        // update branch sets "0", so the filter is 0 either way.
        kv.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
        kv.setPublished(ApplicationUtil.parseInt(isPublished) == 1 ? true : false);
        List<KeyValue> keyValues = returnEmpty ? new ArrayList() : keyValueHelper.getKeyValueConfig(kv);
        // Field names from the request are matched to configured keys ignoring case. Request
        // fields with no configured key are dropped, and configured keys the request leaves out
        // are not sent, so they keep their stored values.
        Map<String, Object> hm = association.getFieldMap();
        JSONArray jsonArray = new JSONArray();
        try {
            for (KeyValue keyValue : keyValues) {
                JSONObject keyValuesJSON = new JSONObject();
                String value = null;
                for (Map.Entry<String, Object> entry : hm.entrySet()) {
                    if (keyValue.getKey().equalsIgnoreCase(entry.getKey())) {
                        boolean flag = true;
                        // Only a null formMode triggers this check. flag becomes true when the
                        // configured field's id is among the stored values, and it decides below
                        // whether that field is sent as an update or as an insert.
                        if (formMode == null) {
                            final List<KeyValue> existKeyValueList = existKeyValues;
                            flag = existKeyValueList.stream().anyMatch(existKeyValue -> (existKeyValue.getId() == keyValue.getId()));
                        }
                        // A field with sub-keys is a choice field. Its request value must be a Map
                        // whose keys name options. A LIST field joins the chosen option values
                        // with newlines in configuration order, while any other type keeps the
                        // last matched option's value.
                        List<KeyValue> subKeyValues = keyValue.getKeyValues();
                        if (!subKeyValues.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            Map<String, String> map = (Map<String, String>) entry.getValue();
                            for (KeyValue subKeyValue : subKeyValues) {
                                for (Map.Entry<String, String> entryMap : map.entrySet()) {
                                    if (subKeyValue.getKey().equalsIgnoreCase(entryMap.getKey())) {
                                        if (keyValue.getUIType() == KeyValue.UIType.LIST) {
                                            sb.append(subKeyValue.getValue());
                                            sb.append("\n");
                                        } else {
                                            value = subKeyValue.getValue();
                                        }
                                    }
                                }
                            }
                            // chop drops the trailing newline. Example: options a=Red and b=Blue
                            // with both chosen give "Red\nBlue\n", which becomes "Red\nBlue";
                            // nothing chosen gives an empty string.
                            if (keyValue.getUIType() == KeyValue.UIType.LIST) {
                                value = StringUtils.chop(sb.toString());
                            }
                        } else if (!ApplicationUtil.isNullOrEmpty((String) entry.getValue())) {
                            switch (keyValue.getUIType()) {
                                case CHECKBOX:
                                case BOOLEAN:
                                    value = (String) entry.getValue();
                                    break;
                                // NUMBER accepts only unsigned digits: "12" passes, while "-1",
                                // "1.5" or "12a" reject the whole call before anything is written.
                                case NUMBER:
                                    String versionLabelChars = "[0-9]+";
                                    Pattern pattern = Pattern.compile(versionLabelChars);
                                    Matcher matcher = pattern.matcher((String) entry.getValue());
                                    if (!matcher.matches()) {
                                        return new RequestStatus(false, "Number type does not allow alphabets and special characters");
                                    } else {
                                        value = (String) entry.getValue();
                                        break;
                                    }
                                // LABEL ignores the request value and sends back the configured
                                // value.
                                case LABEL:
                                    value = keyValue.getValue();
                                    break;
                                // Text and any other type are capped at 4000 characters; a longer
                                // value rejects the whole call.
                                default:
                                    value = (String) entry.getValue();
                                    if (value.length() > 4000) {
                                        return new RequestStatus(false, "Value length should not allow more than 4000");
                                    }
                                    break;
                            }
                        } else {
                            // An empty value is rejected only for mandatory fields. Otherwise the
                            // empty value is sent as given, which can clear a stored value.
                            if (keyValue.getMandatory()) {
                                return new RequestStatus(false, "Text Box or Rich Editor is Mandatory");
                            }
                            value = (String) entry.getValue();
                        }
                        // An id of "0" asks for an insert, while a stored id asks for an update.
                        // Create mode always inserts, and update mode inserts any field not found
                        // among the stored values.
                        if (((formMode != null && formMode.equalsIgnoreCase("CREATE")) || !flag)) {
                            keyValuesJSON.put("id", "0");
                        } else {
                            keyValuesJSON.put("id", String.valueOf(keyValue.getId()));
                        }
                        keyValuesJSON.put("key", keyValue.getKey());
                        keyValuesJSON.put("value", value);
                        keyValuesJSON.put("type", keyValue.getType());                        
                        keyValuesJSON.put("pref_type", keyValue.getPrefType());
                        // The configured combo values are passed through unchanged from the field
                        // configuration's user data.
                        Map<String, Object> userData = keyValue.getUserData();
                        Object combovalues = userData.get("combovalues");
                        keyValuesJSON.put("combovalues", combovalues);                        
                        keyValuesJSON.put("valueRefId", String.valueOf(keyValue.getValueRefId()));
                        keyValuesJSON.put("visibility", String.valueOf(keyValue.getVisibility()));
                        keyValuesJSON.put("formProperty", String.valueOf(keyValue.getFormProperty()));
                        keyValuesJSON.put("gridProperty", String.valueOf(keyValue.getGridProperty()));
                        // Sends the mode's raw pivotable string, which is null in create mode and
                        // "0" in update mode.
                        keyValuesJSON.put("pivoTable", isPivotable);
                        jsonArray.put(keyValuesJSON);
                    }
                }
            }
        } catch (JSONException ex) {
            DatabaseUtil.logger.error("Exception occurred in getKeyValueConfig", ex);
        }
        // Writes only when at least one field matched. Otherwise the fresh RequestStatus is
        // returned untouched, and callers read its flag as the result.
        if (!(jsonArray.toString().isEmpty() || jsonArray.toString().equals("[]"))) {
            // Both modes store values against the relationship detail with the association's id.
            // In create mode that id is the one the caller set from the save result.
            requestStatus = keyValueHelper.updateOrInsertKeyValues(association.getId() + "", AMMObjectTypes.RELATIONSHIP_DETAILS_ID, jsonArray.toString(), _associationUtil.getUserDetails().getUserId(), true);
        }
        return requestStatus;
    }
    
    public RequestStatus updateAssociation(Association association) {
        try {
            // getAssociation throws on a bad id, a missing row or a missing VIEW permission, and
            // its message is returned below. UPDATE permission is checked against the stored
            // source and target, not against ids in the request.
            Association existAssociation = getAssociation(association.getId());
            if (existAssociation == null) {
                return new RequestStatus(false, "Given Association Id doesn't exist");
            }
            RequestStatus requestStatus = isUserAssignedToCatalog(existAssociation.getSourceObjectTypeId(), existAssociation.getSourceObjectId(), "UPDATE");
            if (!requestStatus.isRequestSuccess()) {
                return new RequestStatus(false, _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
            }
            requestStatus = isUserAssignedToCatalog(existAssociation.getTargetObjectTypeId(), existAssociation.getTargetObjectId(), "UPDATE");
            if (!requestStatus.isRequestSuccess()) {
                return new RequestStatus(false, _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
            }
        } catch (Exception ex) {
            return new RequestStatus(false, ex.getMessage());
        }
        // A null formMode selects update mode in addOrUpdateAssociation, which compares the
        // request's fields with the stored ones.
        RequestStatus requestStatus = addOrUpdateAssociation(association, null);
        // Only the success message is replaced; a failure keeps the key-value helper's own
        // message.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Association Updated successfully");
        }
        return requestStatus;
    }
       public RequestStatus updateAssociations(List<Association> associations) throws Exception {
        // An empty list is rejected before any lookup.
        if (associations.isEmpty()) {
            return new RequestStatus(false, "associationIds list cannot be empty or null");
        }
        RequestStatus requestStatus = new RequestStatus();
        List<String> failedIds = new ArrayList<>();
        List<Integer> successIds = new ArrayList<>();
        for (Association association : associations) {
            try {
                Association existAssociation = getAssociation(association.getId());
                if (existAssociation.getSourceObjectId() <= 0) {
                    failedIds.add(association.getId() + "--Given association Id doesn't exist");
                }
                // Same UPDATE permission rule as updateAssociation, checked against the stored
                // ends, with the reason recorded per id as "id--reason".
                requestStatus = isUserAssignedToCatalog(existAssociation.getSourceObjectTypeId(), existAssociation.getSourceObjectId(), "UPDATE");
                if (!requestStatus.isRequestSuccess()) {
                    failedIds.add(association.getId() + "--" + _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                    continue;
                }
                requestStatus = isUserAssignedToCatalog(existAssociation.getTargetObjectTypeId(), existAssociation.getTargetObjectId(), "UPDATE");
                if (!requestStatus.isRequestSuccess()) {
                    failedIds.add(association.getId() + "--" + _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                    continue;
                }
                // Each association's fields are written independently, so earlier successes stay
                // in place when later items fail.
                requestStatus = addOrUpdateAssociation(association, null);
                if (requestStatus.isRequestSuccess()) {
                    successIds.add(association.getId());
                } else {
                    failedIds.add(association.getId() + "--" + requestStatus.getStatusMessage());
                }
            }
            catch(Exception ex){
                // An exception for one item, such as a missing id or no VIEW permission, sets the
                // running status to failed with its message. Nothing is added to either id list
                // for that item.
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
            }
        }
        if (failedIds.size() > 0 || successIds.size() > 0) {
            Map userObject = new HashMap();
            userObject.put("FAILED_IDS", failedIds);
            userObject.put("SUCCESS_IDS", successIds);
            requestStatus.setUserObject(userObject);
        }
        // The overall flag follows the status left by the last item. Example: the first item is
        // refused and the last one updates, so the reply says "Updated successfully" while the
        // refusal sits in FAILED_IDS.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Association(s) Updated successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to Update the Association(s)");
        }
        return requestStatus;
    }
    
    public Relationship getRelationShipDetailsByAssociation(Association association) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Relationship relationship = null;
        try {
            con = ADSConnectionPool.getConnection();
            String title = null;
            boolean bindReverseTitle = false;
            // The stored query carries a %JOIN% placeholder that is replaced with a title
            // condition for the relationship type. FORWARD matches the forward title, REVERSE the
            // reverse title, and BOTH matches either one.
            String query = QueryReader.getDBQuery("com.ads.bgm.getrelationshipdetailsbyassociation");
            switch (association.getRelationship().getRelationshipType()) {
                case FORWARD:
                    query = query.replace("%JOIN%", "FORWARD_TITLE = ?");
                    title = association.getRelationship().getTitleForward();
                    break;
                case REVERSE:
                    query = query.replace("%JOIN%", "REVERSE_TITLE = ?");
                    title = association.getRelationship().getTitleReverse();
                    break;
                case BOTH:
                    query = query.replace("%JOIN%", "FORWARD_TITLE = ? OR REVERSE_TITLE = ?");
                    title = association.getRelationship().getTitleForward();
                    bindReverseTitle = true;
                    break;
                default:
                    // An unknown relationship type throws here; the exception is caught below and
                    // the method returns null.
                    throw new Exception("Invalid Node Type");
            }
            pstm = con.prepareStatement(query);
            // Parameters are bound in this order: source type, target type, then the title. BOTH
            // also binds the reverse title as the fourth parameter.
            pstm.setInt(1, association.getSourceObjectTypeId());
            pstm.setInt(2, association.getTargetObjectTypeId());
            pstm.setString(3, title);
            if (bindReverseTitle) {
                pstm.setString(4, association.getRelationship().getTitleReverse());
            }
            rs = pstm.executeQuery();
            // Each row overwrites the previous object, so when several definitions match, the last
            // row returned wins.
            while (rs.next()) {
                relationship = new Relationship();
                relationship.setId(rs.getInt("RD_ID"));
                relationship.setMasterId(rs.getInt("RM_ID"));
                // A DEFINED_BY of "u" in any case means USER, and any other value means SYSTEM.
                relationship.setDefinedBy(rs.getString("DEFINED_BY").equalsIgnoreCase("u") ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                relationship.setDescription(rs.getString("DESCRIPTION"));
                relationship.setRelationshipType(APIConstants.RelationshipType.getRelationshipType(rs.getString("FORWARD")));
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getRelationShipDetails", e);
        } finally {
            // Runs on every path, so the result set, statement and connection are always released,
            // even when the lookup throws.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return relationship;
    }
    
    /**
     * Loads one association by id and throws rather than returning null when the id is below 1 or
     * no row exists. It also throws PermissionDeniedException when the user lacks VIEW on either
     * end, and otherwise fills in the custom field values.
     */
    public Association getAssociation(int id) throws Exception {
        if (id < 1) {
            throw new Exception("Invalid association id");
        }
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(_associationUtil.getUserDetails());
        Association association = adsAssociationHelper.getAssociationById(id);
        if (association == null) {
            throw new Exception("Association doesn't exists with given id " + id);
        }
        RequestStatus requestStatus = isUserAssignedToCatalog(association.getSourceObjectTypeId(), association.getSourceObjectId(), "VIEW");
        if (!requestStatus.isRequestSuccess()) {
            throw new PermissionDeniedException(_associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        requestStatus = isUserAssignedToCatalog(association.getTargetObjectTypeId(), association.getTargetObjectId(), "VIEW");
        if (!requestStatus.isRequestSuccess()) {
            throw new PermissionDeniedException(_associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        association = getkeyValues(association);
        return association;
    }
    
     /**
     *
     * @param objectId
     * @param objectTypeId
     * @return list of Association objects found for the objectId and objectTypeId
     */
    public List<Association> getAssociations(int objectId, int objectTypeId) throws Exception {
        // Lists the associations stored for one object. An empty result throws instead of
        // returning an empty list.
        if (objectId < 1 || objectTypeId < 1) {
            throw new Exception("Invalid objectId or objectTypeId");
        }
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(_associationUtil.getUserDetails());
        List<Association> adsAssociationList = adsAssociationHelper.getAssociationsByObjetcId(objectId, objectTypeId);
        if (adsAssociationList.isEmpty()) {
            throw new Exception("Associations doesn't exists for the given objectId and objectTypeId");
        }
        List<Association> validADSAssociation = new ArrayList();
        RequestStatus requestStatus = new RequestStatus();
        // Keeps only associations the user may VIEW at both ends. When none pass, the denial
        // message comes from the last check made.
        for (Association association : adsAssociationList) {
            requestStatus = isUserAssignedToCatalog(association.getSourceObjectTypeId(), association.getSourceObjectId(), "VIEW");
            if (requestStatus.isRequestSuccess()) {
                requestStatus = isUserAssignedToCatalog(association.getTargetObjectTypeId(), association.getTargetObjectId(), "VIEW");
                if (requestStatus.isRequestSuccess()) {
                    validADSAssociation.add(association);
                }
            }
        }
        if (validADSAssociation.isEmpty()) {
            throw new PermissionDeniedException(_associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        List<Association> associationsList = new ArrayList<>();
        // Each visible association gets its custom field values filled in before it is returned.
        validADSAssociation.forEach(adsAssociation -> {
            Association association1 = getkeyValues(adsAssociation);
            associationsList.add(association1);
        });
        return associationsList;
    }
    
    /**
     *
     * @param ids
     * @return Association object if found AssociationIds
     * @throws Exception
     */
    public List<Association> getAssociations(List<Integer> ids) throws Exception {
        // Loads several associations by id. An empty input or an empty lookup throws instead of
        // returning an empty list.
        if (ids == null || ids.isEmpty()) {
            throw new Exception("Association ids list cannot be empty or null");
        }
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(_associationUtil.getUserDetails());
        List<Association> adsAssociationList = adsAssociationHelper.getAssociationsByIds(ids);
        if (adsAssociationList.isEmpty()) {
            throw new Exception("Invalid Id's OR Associations doesn't exists for the given ids");
        }
        List<Association> validADSAssociation = new ArrayList();
        RequestStatus requestStatus = null;
        // Same VIEW filter as the per-object lookup. Ids whose association is not visible are
        // dropped silently, unless none at all pass, in which case the call throws.
        for (Association adsAssociation : adsAssociationList) {
            requestStatus = isUserAssignedToCatalog(adsAssociation.getSourceObjectTypeId(), adsAssociation.getSourceObjectId(), "VIEW");
            if (requestStatus.isRequestSuccess()) {
                requestStatus = isUserAssignedToCatalog(adsAssociation.getTargetObjectTypeId(), adsAssociation.getTargetObjectId(), "VIEW");
                if (requestStatus.isRequestSuccess()) {
                    validADSAssociation.add(adsAssociation);
                }
            }
        }
        if (validADSAssociation.isEmpty()) {
            throw new PermissionDeniedException(_associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        List<Association> associationsList = new ArrayList<>();
        validADSAssociation.forEach(adsAssociation -> {
            Association association = getkeyValues(adsAssociation);
            associationsList.add(association);
        });
        return associationsList;
    }
    
    /**
     * Converts the string fields of an ADSAssociation into the int fields of an Association using
     * ApplicationUtil.parseInt. The attached Relationship holds only an id, taken from the
     * association's own id with Integer.parseInt.
     */
    public Association copyADSAssociationToAssociation(ADSAssociation adsAssociation) {
        Association association = new Association();
        association.setId(ApplicationUtil.parseInt(adsAssociation.getId()));
        association.setSourceObjectId(ApplicationUtil.parseInt(adsAssociation.getSourceObjectId()));
        association.setSourceObjectTypeId(ApplicationUtil.parseInt(adsAssociation.getSourceObjectTypeId()));
        association.setTargetObjectId(ApplicationUtil.parseInt(adsAssociation.getTargetObjectId()));
        association.setTargetObjectTypeId(ApplicationUtil.parseInt(adsAssociation.getTargetObjectTypeId()));
        association.setQualifierObjectId(ApplicationUtil.parseInt(adsAssociation.getQualifierObjectId()));
        association.setQualifierObjectTypeId(ApplicationUtil.parseInt(adsAssociation.getQualifierObjectTypeId()));
        Relationship relationship = new Relationship();
        relationship.setId(Integer.parseInt(adsAssociation.getId()));
        association.setRelationship(relationship);
        return association;
    }
    
    public RequestStatus deleteAssociation(int id) {
        RequestStatus requestStatus = new RequestStatus();
        // Ids below 1 are rejected before any lookup.
        if (id < 1) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Given associationId is Invalid");
            return requestStatus;
        }
        Association association = null;
        try {
            // getAssociation already requires VIEW on both ends; DELETE is then checked on both as
            // well, so deleting needs both permissions. Any thrown error is returned as the
            // failure message.
            association = getAssociation(id);
            if (association == null) {
                return new RequestStatus(false, "doesn't exists Association");
            }
            requestStatus = isUserAssignedToCatalog(association.getSourceObjectTypeId(), association.getSourceObjectId(), "DELETE");
            if (!requestStatus.isRequestSuccess()) {
                return new RequestStatus(false, _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
            }
            requestStatus = isUserAssignedToCatalog(association.getTargetObjectTypeId(), association.getTargetObjectId(), "DELETE");
            if (!requestStatus.isRequestSuccess()) {
                return new RequestStatus(false, _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
            }
        } catch (Exception ex) {
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        // Deletion goes through the batch delete with a one-element list of the id as a string.
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(id + "");
        requestStatus = adsAssociationHelper.deleteManyByIds(ids);
        // The helper's success flag is kept and only the message is replaced.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Association deleted successflly");
        } else {
            requestStatus.setStatusMessage("Failed to delete association");
        }
        return requestStatus;
    }
     /**
     *
     * @param ids ids of the associations to be deleted.
     * @return is a RequestStatus bean that holds request success flag(true or
     * false), status message and two list variables named "INVALID_IDS" and
     * "NotPermittedIds" which hold the rejected ids with their messages.
     */
    public RequestStatus deleteAssociations(List<Integer> ids) {
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
        RequestStatus requestStatus = new RequestStatus();
        List<Integer> validIds = new ArrayList();
        List invalidIds = new ArrayList();
        List permittedIds = new ArrayList();
        List notPermittedIds = new ArrayList();
        // Ids below 1 are set aside with a message and never sent to the lookup.
        ids.stream().forEach((id) -> {
            if (id < 1) {
                invalidIds.add(id + "--Given associationId is invalid");
            } else {
                validIds.add(id);
            }
        });
        try {
            // Throws, and the whole call fails with that message, when no valid ids remain, none
            // exist, or none are visible to the user.
            List<Association> associations = getAssociations(validIds);
            if (associations.isEmpty()) {
                return new RequestStatus(false, "Invalid Id's OR doesn't exists Association's");
            }
            List<Association> associationsObject = new ArrayList();
            // Builds placeholder Associations for every requested id, including those below 1.
            // Requested ids with no visible row are then reported as not existing, so an id below
            // 1 is reported twice and an id hidden by VIEW permission shows up as missing.
            ids.stream().map((id) -> {
                Association association1 = new Association();
                association1.setId(id);
                return association1;
            }).forEachOrdered((association1) -> {
                associationsObject.add(association1);
            });
            List<Integer> nonMatchAssociation = associationsObject.stream().filter(e -> associations.stream().map(Association::getId).noneMatch(id -> id == e.getId())).map(Association::getId).collect(Collectors.toList());
            if (!nonMatchAssociation.isEmpty()) {
                nonMatchAssociation.stream().forEach((id) -> {
                    invalidIds.add(id + "--Given Association Id doesn't exist");
                });
            }
            // DELETE must pass on both ends. Refused ids are kept as "id--reason", and the rest
            // are sent to the delete as strings.
            for (Association association : associations) {
                requestStatus = isUserAssignedToCatalog(association.getSourceObjectTypeId(), association.getSourceObjectId(), "DELETE");
                if (!requestStatus.isRequestSuccess()) {
                    notPermittedIds.add(association.getId() + "--" + _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                    continue;
                }
                requestStatus = isUserAssignedToCatalog(association.getTargetObjectTypeId(), association.getTargetObjectId(), "DELETE");
                if (!requestStatus.isRequestSuccess()) {
                    notPermittedIds.add(association.getId() + "--" + _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                    continue;
                }
                permittedIds.add(String.valueOf(association.getId()));
            }
            // Called with whatever passed, which can be an empty list; the helper's flag is kept
            // and only the message is replaced.
            requestStatus = adsAssociationHelper.deleteManyByIds(permittedIds);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Associations deleted successflly");
            } else {
                requestStatus.setStatusMessage("Failed to delete associations");
            }
            // The user object carries only rejected ids: INVALID_IDS for bad or missing ids and
            // NotPermittedIds for refused ones. Deleted ids are not echoed back.
            if (invalidIds.size() > 0 || notPermittedIds.size() > 0) {
                HashMap userObj = new HashMap();
                userObj.put("INVALID_IDS", invalidIds);
                userObj.put("NotPermittedIds", notPermittedIds);
                requestStatus.setUserObject(userObj);
            }
        } catch (Exception ex) {
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }
    
    public RequestStatus deleteAssociations(int objectId, int objectTypeId) {
        if (objectId < 1 || objectTypeId < 1) {
            return new RequestStatus(false, "Invalid objectId or objectTypeId");
        }
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
        RequestStatus requestStatus;
        List permittedIds = new ArrayList();
        List notPermittedIds = new ArrayList();
        // DELETE permission on the given object is checked once, up front. The loop below then
        // checks only each association's target.
        requestStatus = isUserAssignedToCatalog(objectTypeId, objectId, "DELETE");
        if (!requestStatus.isRequestSuccess()) {
            return new RequestStatus(false, _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        try {
            // getAssociations also requires VIEW on both ends, and it throws when nothing is found
            // or nothing is visible; that message becomes the failure.
            List<Association> associations = getAssociations(objectId, objectTypeId);
            if (associations.isEmpty()) {
                return new RequestStatus(false, "Invalid objectId or objectTypeId OR doesn't exists Association's");
            }
            List ids = new ArrayList();
            for (Association association : associations) {
                requestStatus = isUserAssignedToCatalog(association.getTargetObjectTypeId(), association.getTargetObjectId(), "DELETE");
                if (!requestStatus.isRequestSuccess()) {
                    notPermittedIds.add(association.getId() + "--" + _associationUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                } else {
                    permittedIds.add(String.valueOf(association.getId()));
                }
                ids.add(association.getId());
            }
            // Deletes only the associations whose target passed the DELETE check; the helper's
            // flag is kept and only the message is replaced.
            requestStatus = adsAssociationHelper.deleteManyByIds(permittedIds);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Associations deleted successflly");
            } else {
                requestStatus.setStatusMessage("Failed to delete associations");
            }
            // Only refused ids are reported back, under the NotPermittedIds key.
            if (notPermittedIds.size() > 0) {
                HashMap userObj = new HashMap();
                userObj.put("NotPermittedIds", notPermittedIds);
                requestStatus.setUserObject(userObj);
            }
        } catch (Exception ex) {
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }
    
    /**
     * Reads the custom field values stored for the relationship detail with this association's id
     * and puts them into the association's field map. It reverses the LIST encoding in
     * addOrUpdateAssociation.
     */
    public Association getkeyValues(Association association) {
        int objectId = association.getId();
        String objectTypeId = AMMObjectTypes.RELATIONSHIP_DETAILS_ID;
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId + "");
        kv.setObjectTypeId(objectTypeId);
        kv.setParentObjectTypeId("-1");
        kv.setFromParent(true);
        kv.setVisibility(1);
        kv.setFormProperty(0);
        kv.setGridProperty(0);
        kv.setPivoTable(0);
        kv.setPublished(true);
        UserDetails userDetails = _associationUtil.getUserDetails();
        KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
        List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
        keyValues.forEach(keyvalue -> {
            List<List<KeyValue>> keys = new ArrayList<>();
            String key = keyvalue.getKey();
            String value = keyvalue.getValue();
            // The stored value is split on newlines, but the pieces are used only for fields that
            // have options; plain fields keep the whole value.
            String values[] = value.split("\n");
            List<KeyValue> subKeyValues = keyvalue.getKeyValues();
            if (!subKeyValues.isEmpty()) {
                // Each stored piece is matched, ignoring case, to options with the same value, and
                // the matching option keys are joined with commas. Example: stored "Red\nBlue"
                // with options a=Red and b=Blue gives "a,b"; a piece matching no option is
                // dropped.
                for (String valueObject : values) {
                    List<KeyValue> keyvalues = subKeyValues.stream().filter(e -> e.getValue().equalsIgnoreCase(valueObject)).collect(Collectors.toList());
                    keys.add(keyvalues);
                }
                value = keys.stream().flatMap(Collection::stream)
                        .map(a -> a.getKey()).collect(Collectors.joining(","));
            }
            association.setFieldValue(key, value);
        });
        return association;
    }
    
    /**
     * Checks only the request itself, without touching the database. Both ids and both type ids
     * must be 1 or more, and at least one relationship title must be non-empty.
     */
    public RequestStatus validateAssociation(Association association) {
        RequestStatus requestStatus = new RequestStatus(true);
        if (association.getSourceObjectId() < 1 || association.getSourceObjectTypeId() < 1) {
            return new RequestStatus(false, "Invalid sourceObjectId or sourceObjectTypeId");
        }
        if (association.getTargetObjectId() < 1 || association.getTargetObjectTypeId() < 1) {
            return new RequestStatus(false, "Invalid targetObjectId or targetObjectTypeId");
        }
        Relationship relationship = association.getRelationship();
        if (ApplicationUtil.isNullOrEmpty(relationship.getTitleForward())
                && ApplicationUtil.isNullOrEmpty(relationship.getTitleReverse())) {
            return new RequestStatus(false, "titleForward or titleReverse is mandatory");
        }
        return requestStatus;
    }
    
    /**
     *
     * @param objectTypeId
     * @param objectId
     * @return a RequestStatus if the objectTypeId and objectId exists in DB
     */
    public RequestStatus validateObject(int objectTypeId, int objectId) {
        // Picks the lookup by type id. The four system manager types are fetched through a
        // SystemManagerUtilHelper built from the access token. Any other type id is treated as a
        // glossary object: term, rule and policy map to their node types, and every other id maps
        // to BGM_CUSTOM.
        RequestStatus requestStatus = new RequestStatus(true);
        try {
            // The type constants are strings, so each is parsed to an int before it is compared
            // with the requested type.
            if (Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID).intValue() == objectTypeId) {
                SystemManagerUtilHelper systemManagerUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_associationUtil.getAccessToken()));
                SMSystem system = systemManagerUtilhelper.getSystem(objectId);
                if (system != null) {
                    return requestStatus;
                } else {
                    return new RequestStatus(false, objectId + " Invalid objectId");
                }
            } else if (Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID).intValue() == objectTypeId) {
                SystemManagerUtilHelper systemManagerUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_associationUtil.getAccessToken()));
                SMEnvironment environment = systemManagerUtilhelper.getEnvironment(objectId);
                if (environment != null) {
                    return requestStatus;
                } else {
                    return new RequestStatus(false, objectId + " Invalid objectId");
                }
            } else if (Integer.valueOf(AMMObjectTypes.SM_TABLE_ID).intValue() == objectTypeId) {
                SystemManagerUtilHelper systemManagerUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_associationUtil.getAccessToken()));
                SMTable table = systemManagerUtilhelper.getTable(objectId);
                if (table != null) {
                    return requestStatus;
                } else {
                    return new RequestStatus(false, objectId + " Invalid objectId");
                }
            } else if (Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID).intValue() == objectTypeId) {
                SystemManagerUtilHelper systemManagerUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_associationUtil.getAccessToken()));
                SMColumn column = systemManagerUtilhelper.getColumn(objectId);
                if (column != null) {
                    return requestStatus;
                } else {
                    return new RequestStatus(false, objectId + " Invalid objectId");
                }
            } else {
                String nodeType;
                if (Integer.valueOf(AMMObjectTypes.BGM_TERM_ID).intValue() == objectTypeId) {
                    nodeType = "BGM_TERM";
                } else if (Integer.valueOf(AMMObjectTypes.BGM_RULE_ID).intValue() == objectTypeId) {
                    nodeType = "BGM_RULE";
                } else if (Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID).intValue() == objectTypeId) {
                    nodeType = "BGM_POLICY";
                } else {
                    nodeType = "BGM_CUSTOM";
                }
                // Because every unmatched type lands here, an unknown type id is looked up as a
                // custom object rather than being rejected.
                BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_associationUtil.getAccessToken()));
                BusinessObject businessObject = bgmUtilhelper.getBusinessObject(Node.NodeType.getNodeType(nodeType), objectId);
                if (businessObject != null) {
                    return requestStatus;
                } else {
                    return new RequestStatus(false, objectId + " Invalid objectId");
                }
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(AssociationUtilHelper.class.getName()).log(Level.SEVERE, null, ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Invalid objectId/objectTypeId");
        }
        return requestStatus;
    }

    /**
     * Picks the permission key from the object type and the operation; only ADD, UPDATE, DELETE
     * and VIEW are mapped, matched ignoring case. Types outside the seven named ones fall back to
     * the custom object keys. On refusal the key is returned as the status message.
     */
    private RequestStatus isUserAssignedToCatalog(int objectTypeId, int objectId, String operationType) {
        String key = "";
        if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.associations.view";
            }
        } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.view";
            }
        } else if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.add";
            } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.edit";
            } else if ("DELETE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.delete";
            } else if ("VIEW".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.view";
            }
        } else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.view";
            }
        } else if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.view";
            }
        } else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.view";
            }
        } else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.view";
            }
        } else {
            if ("ADD".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(operationType)) {
                key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.view";
            }
        }
        // Systems are checked against a global permission through PlatformGateKeeper, ignoring the
        // object id. Every other type is checked for this object id against the user's roles and
        // user details.
        if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId + "")) {
            if (PlatformGateKeeper.isPermitted(_associationUtil, key)) {
                return new RequestStatus(true);
            } else {
                return new RequestStatus(false, key);
            }
        } else if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), objectTypeId + "", key, _associationUtil.getUserDetails())) {
            return new RequestStatus(true);
        } else {
            return new RequestStatus(false, key);
        }
    }
    
     public String createAssociationAs(String associationJson, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Jackson binds the JSON onto an Association bean. Malformed input raises an
            // IOException, which is caught, and its message is placed under "Output".
            Association association = mapper.readValue(associationJson, Association.class);
            RequestStatus req = createAssociation(association);
            String opJSON = mapper.writeValueAsString(req);
            // The RequestStatus is serialised with Jackson and parsed again as a JSONObject, so it
            // nests as an object under "Output" rather than as a quoted string.
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        // The format is compared ignoring case. "xml" converts the whole wrapper through
        // CATServiceHelper.jsonToXml, and any other value returns JSON.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
     
     public String createAssociationsAs(String associationsJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // constructCollectionType builds a List of Association type, so each JSON element
            // becomes an Association bean and not a map.
            List<Association> associations = mapper.readValue(associationsJson, mapper.getTypeFactory().constructCollectionType(
                    ArrayList.class, Association.class));
            RequestStatus req = createAssociations(associations);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
    
     public String updateAssociationAs(String associationJson, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            Association association = mapper.readValue(associationJson, Association.class);
            RequestStatus req = updateAssociation(association);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
     
     public String updateAssociationsAs(String associationsJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<Association> associations = mapper.readValue(associationsJson, mapper.getTypeFactory().constructCollectionType(
                    ArrayList.class, Association.class));
            // Catches Exception here because updateAssociations declares throws Exception, unlike
            // the create path.
            RequestStatus req = updateAssociations(associations);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
     
     public String deleteAssociationAs(int id, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // deleteAssociation reports all its failures inside the RequestStatus, so the catch
            // below covers only serialisation errors.
            RequestStatus req = deleteAssociation(id);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
     
     public String deleteAssociationsAs(String ids, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Expects a JSON array of numbers such as "[3,5]". The raw TypeReference yields
            // whatever Jackson produces for each number, and that list is passed straight to
            // deleteAssociations.
            List<Integer> idsList = mapper.readValue(ids, new TypeReference<List>() {
			});
            RequestStatus req = deleteAssociations(idsList);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
     
     public String deleteAssociationsByObjectTypeAs(int objectId, int objectTypeId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Deletes every association of the given object that the user may delete, and reports
            // refused ids in the user object.
            RequestStatus req = deleteAssociations(objectId, objectTypeId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
     
     public String getAssociationAs(int id, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // getAssociation throws for bad ids, missing rows and missing permission; the catch
            // turns each into a message under "Output".
            Association associationObj = getAssociation(id);
            String opJSON = mapper.writeValueAsString(associationObj);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
     
     public String getAssociationsAs(String ids, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Parses the ids like deleteAssociationsAs, for example "[3,5]", before the
            // VIEW-filtered lookup.
            List<Integer> objectIds = mapper.readValue(ids, new TypeReference<List>() {
			});
            List<Association> associationObjects = getAssociations(objectIds);
            String opJSON = mapper.writeValueAsString(associationObjects);
            // On success "Output" holds a JSON array of associations; on failure it holds the
            // error message string instead.
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
    
    public String getAssociationsByObjectTypeAs(int objectId, int objectTypeId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Lists only the associations of this object that the user may view at both ends, each
            // with its custom field values filled in.
            List<Association> associationObjects = getAssociations(objectId, objectTypeId);
            String opJSON = mapper.writeValueAsString(associationObjects);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }
}
