package com.ads.keyvalue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueDao {

  private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

  public List<KeyValue> getTreeGridKeyValue(String objectId, String objectTypeId, String parentKey) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<KeyValue> retrieveKeyValue = new ArrayList<>();
    AuditHistory auditHistory = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getkeyvalue"));
      pstm.setString(1, objectId);
      pstm.setString(2, objectTypeId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        KeyValue keyValue = new KeyValue();
        keyValue.setId(rs.getInt("KV_ID"));
        keyValue.setKey(escape(rs.getString("KEY_NAME")));
        keyValue.setValue(escape(rs.getString("KEY_VALUE")));
        keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
        keyValue.setObjectId(rs.getString("OBJECT_ID"));
        keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
        keyValue.setType(KeyValue.UIType.getType(rs.getString("KV_TYPE")).toString());
        keyValue.setMandatory(rs.getBoolean("MANDATORY"));
        keyValue.setSelectedValue(keyValue.getValue());
        if (rs.getString("DEFAULTVALUE") != null && !"".equalsIgnoreCase(rs.getString("DEFAULTVALUE"))) {
          keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
        } else {
          keyValue.setDefaultValue(rs.getString("KEY_VALUE"));
        }
        auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
        keyValue.setAuditHistory(auditHistory);
        int selectedValue = rs.getInt("DISPLAY_POLICY");
        if (selectedValue > 0) {
          keyValue.setConsolidated(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
          keyValue.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
          keyValue.setDisplayPolicy(selectedValue);
          if (APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt())) {
            switch (rs.getString("KV_TYPE")) {
              case "Text Box":
                if (rs.getString("KEY_VALUE") != null) {
                  if (rs.getString("KEY_VALUE").length() > 20) {
                    keyValue.setCellType("txt");
                  } else {
                    keyValue.setCellType("edtxt");
                  }
                } else {
                  keyValue.setCellType("edtxt");
                }
                break;
              case "Number":
                keyValue.setCellType("edn");
                break;
              case "Boolean":
                keyValue.setCellType("acheck");
                break;
              case "Check Box":
                keyValue.setCellType("ch");
                break;
              case "Radio":
                keyValue.setCellType("radioCell");
                break;
              case "List":
                keyValue.setCellType("listCell");
                break;
              case "Color Picker":
                keyValue.setCellType("cp");
                break;
              case "Date Picker":
                keyValue.setCellType("dhxCalendar");
                break;
              case "Combo Box":
                keyValue.setCellType("comboCell");
                break;
            }
          }
        } else {
          if (rs.getString("KEY_VALUE") != null) {
            if (rs.getString("KEY_VALUE").length() > 10) {
              keyValue.setCellType("txt");
            } else {
              keyValue.setCellType("edtxt");
            }
          } else {
            keyValue.setCellType("edtxt");
          }
        }
        keyValue.setParentKey(parentKey);
        keyValue.addUserData("keyValueId", String.valueOf(rs.getInt("KV_ID")));
        keyValue.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
        keyValue.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
        keyValue.addUserData("Type", KeyValue.UIType.getType(rs.getString("KV_TYPE")).toString());
        keyValue.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
        keyValue.addUserData("ParentKey", parentKey);
        keyValue.addUserData("objectId", keyValue.getObjectId());
        keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
        keyValue.addUserData("parentId", "0");
        keyValue.addUserData("fromParent", "false");
        retrieveKeyValue.add(keyValue);
      }
      if (!retrieveKeyValue.isEmpty()) {
        try {
          HashMap<String, KeyValue> formFields = new HashMap<>();
          retrieveKeyValue.stream().forEach(systemKeyValue -> {
            formFields.put(systemKeyValue.getId() + "", systemKeyValue);
          });
          List<KeyValue> formOptions = retrieveKeyValuesOnNodeIds(formFields.keySet().toString(), "ADS_KEY_VALUE");
          formOptions.stream().forEach(formOption -> {
            KeyValue formObj = formFields.get(formOption.getObjectId());
            if (formObj != null) {
              List<KeyValue> keyvalues = formObj.getKeyValues();
              if (keyvalues == null) {
                keyvalues = new ArrayList<>();
              }
              if (formObj.isConsolidated()) {
                if (formObj.getUIType().toString().equalsIgnoreCase("Radio")) {
                  String value = "<input type='radio' id='myRadio" + formObj.getId() + "' name='myRadio" + formObj.getId() + "'"
                      + " value='" + formOption.getValue() + "'"
                      + " onclick='new eXcell_radioCell(this.parentNode).changeState(true);' "
                      + ((formOption.getValue().equals(formObj.getDefaultValue())) ? "checked" : "") + " disabled/>" + ((formOption.getKey() == null) ? "" : formOption.getKey());
                  value = keyvalues.isEmpty() ? value : (((formObj.getValue() == null) ? "" : formObj.getValue()) + "<br/>" + value);
                  formObj.setValue(value);
                } else if (formObj.getUIType().toString().equalsIgnoreCase("List")) {
                  String value = null;
                  if (keyvalues.isEmpty()) {
                    String value1 = formObj.getDefaultValue();
                    List<String> ss = new ArrayList<>();
                    if (value1 != null) {
                      ss = Arrays.asList(value1.split("\n"));
                    }
                    value = "<select"
                        + " style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;vertical-align:top;color:#000000;'"
                        + " size='5' id='myList" + formObj.getId() + "'" + " name='myList" + formObj.getId()
                        + "'"
                        + " onchange='new eXcell_listCell(this.parentNode).changeState(true);' multiple disabled/>";
                    if (formOption.getUIType().toString().equalsIgnoreCase("Color Picker")) {
                      value = value + "<option value='" + formOption.getValue() + "' " + ((ss.contains(formOption.getValue())) ? "selected" : "") + " style='background:" + formOption.getValue() + "'>" + formOption.getKey() + "</option></select>";
                    } else {
                      value = value + "<option value='" + formOption.getValue() + "' " + ((ss.contains(formOption.getValue())) ? "selected" : "") + ">" + formOption.getKey() + "</option></select>";
                    }
                  } else {
                    String value1 = formObj.getDefaultValue();
                    List<String> ss = new ArrayList<>();
                    if (value1 != null) {
                      ss = Arrays.asList(value1.split("\n"));
                    }
                    if (formOption.getUIType().toString().equalsIgnoreCase("Color Picker")) {
                      value = "<option value='" + formOption.getValue() + "' " + ((ss.contains(formOption.getValue())) ? "selected" : "") + " style='background:" + formOption.getValue() + "'>" + formOption.getKey() + "</option></select>";
                    } else {
                      value = "<option value='" + formOption.getValue() + "' " + ((ss.contains(formOption.getValue())) ? "selected" : "") + ">" + formOption.getKey() + "</option></select>";
                    }
                    value = keyvalues.isEmpty() ? value : ((((formObj.getValue() == null) ? "" : formObj.getValue().replace("</select>", ""))) + value);
                  }
                  formObj.setValue(value);
                } else if (formObj.getUIType().toString().equalsIgnoreCase("Combo Box")) {
                  String value = null;
                  if (keyvalues.isEmpty()) {
                    value = "<select"
                        + " style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;'"
                        + " id='myCombo" + formObj.getId() + "'" + " name='myCombo" + formObj.getId() + "'"
                        + " onchange='new eXcell_comboCell(this.parentNode).changeState(true);' disabled/>";
                    if (formOption.getUIType().toString().equalsIgnoreCase("Color Picker")) {
                      value = value + "<option value='" + formOption.getValue() + "' " + (formOption.getValue().equals(formObj.getDefaultValue()) ? "selected" : "") + " style='background:" + formOption.getValue() + "'>" + formOption.getKey() + "</option></select>";
                    } else {
                      value = value + "<option value='" + formOption.getValue() + "' " + (formOption.getValue().equals(formObj.getDefaultValue()) ? "selected" : "") + ">" + formOption.getKey() + "</option></select>";
                    }
                  } else {
                    if (formOption.getUIType().toString().equalsIgnoreCase("Color Picker")) {
                      value = "<option value='" + formOption.getValue() + "' " + (formOption.getValue().equals(formObj.getDefaultValue()) ? "selected" : "") + " style='background:" + formOption.getValue() + "'>" + formOption.getKey() + "</option></select>";
                    } else {
                      value = "<option value='" + formOption.getValue() + "' " + (formOption.getValue().equals(formObj.getDefaultValue()) ? "selected" : "") + ">" + formOption.getKey() + "</option></select>";
                    }
                    value = keyvalues.isEmpty() ? value : ((((formObj.getValue() == null) ? "" : formObj.getValue().replace("</select>", ""))) + value);
                  }
                  formObj.setValue(value);
                }
              }
              keyvalues.add(formOption);
              formObj.setKeyValues(keyvalues);
            }
          });
        } catch(DaoException e) {
          logger.error("Exception Occured in getNestedKeyValues", e);
        }
          retrieveKeyValue.stream().forEach(systemKeyValue -> {
            List<KeyValue> subkeyValues = systemKeyValue.getKeyValues();
          if (subkeyValues != null) {
            JSONArray userJSONArray = new JSONArray();
            subkeyValues.forEach(subKeyValue -> {
              try {
                JSONObject userJObject = new JSONObject();
                userJObject.put("id", subKeyValue.getId());
                userJObject.put("text", subKeyValue.getKey());
                userJObject.put("value", subKeyValue.getValue());
                userJObject.put("type", subKeyValue.getUIType());
                userJSONArray.put(userJObject);
              } catch (JSONException ex) {
                logger.error("Exception Occured in set userData for NestedKeyValues", ex);
              }
            });
            if (userJSONArray.length() > 0) {
              systemKeyValue.addUserData("combovalues", userJSONArray.toString());
            }
          }
          });
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
      throw new DaoException("Exception Occured during Method retrievekeyvalue ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return retrieveKeyValue;
  }

  public List<KeyValue> retrieveKeyValuesOnNodeIds(String nodeIds, String objectTypeId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<KeyValue> projlist = new ArrayList<>();
    try {
      con = ADSConnectionPool.getConnection();
      String query = QueryReader.getDBQuery("com.ads.masterbag.retrieveKeyValueOnNodeIds");
      // Strip the brackets and spaces of a collection's text form and rejoin the ids with commas
      StringTokenizer st = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""), ",");
      String s = "";
      StringBuilder sb = new StringBuilder();
      while (st.hasMoreTokens()) {
        sb.append(",").append(st.nextToken()).append("");
      }
      s = sb.toString();
      if (s.length() > 1) {
        s = s.substring(1, s.length());
      } else {
        s = "";
      }
      pstm = con.prepareStatement(query);
      pstm.setString(1, s);
      pstm.setString(2, objectTypeId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        KeyValue KeyValuesVo = new KeyValue();
        KeyValuesVo.setId(rs.getInt("KV_ID"));
        KeyValuesVo.setKey(escape(rs.getString("KEY_NAME")));
        KeyValuesVo.setValue(escape(rs.getString("KEY_VALUE")));
        KeyValuesVo.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
        KeyValuesVo.setObjectId(rs.getString("OBJECT_ID"));
        KeyValuesVo.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
        KeyValuesVo.setType(rs.getString("KV_TYPE"));
        KeyValuesVo.setOrder(rs.getFloat("KV_ORDER"));
        KeyValuesVo.setComponent(rs.getString("COMPONENT"));
        KeyValuesVo.setKeyStyle(rs.getString("LABEL_WIDTH"));
        KeyValuesVo.setValueStyle(rs.getString("CONTROL_WIDTH"));
        KeyValuesVo.setPublished(rs.getBoolean("ISPUBLISHED"));
        KeyValuesVo.setVisibility(rs.getInt("VISIBLE"));
        KeyValuesVo.setMandatory(rs.getBoolean("MANDATORY"));
        KeyValuesVo.setDefaultValue(rs.getString("DEFAULTVALUE") == null ? "" : rs.getString("DEFAULTVALUE"));
        int selectedValue = rs.getInt("DISPLAY_POLICY");
        KeyValuesVo.setConsolidated(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
        KeyValuesVo.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
        KeyValuesVo.setDisplayPolicy(selectedValue);
        AuditHistory auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
        KeyValuesVo.setAuditHistory(auditHistory);
        projlist.add(KeyValuesVo);
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured during Method retrieveKeyValueOnNodeIds ", sqlException);
      throw new DaoException("Exception Occured during Method retrieveKeyValueOnNodeIds ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return projlist;
  }

  public List<KeyValue> exportAllKeyvalues(String ObjectId, String objectTypeId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<KeyValue> rootLevel = new ArrayList<>();
    List<KeyValue> allKeyValues = new ArrayList<>();
    HashMap<String, KeyValue> keyById = new HashMap<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.recursiveKeyvalue"));
      pstm.setInt(1, ApplicationUtil.parseInt(ObjectId));
      pstm.setInt(2, ApplicationUtil.parseInt(objectTypeId));
      pstm.setFetchSize(1000);
      rs = pstm.executeQuery();
      while (rs.next()) {
        KeyValue kv = new KeyValue();
        kv.setId(rs.getInt("KV_ID"));
        kv.setKey(escape(rs.getString("KEY_NAME")));
        kv.setValue(escape(rs.getString("KEY_VALUE")));
        kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
        kv.setObjectId(rs.getString("OBJECT_ID"));
        kv.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
        kv.setOrder(rs.getFloat("KV_ORDER"));
        kv.setComponent(rs.getString("COMPONENT"));
        kv.setKeyStyle(rs.getString("LABEL_WIDTH"));
        kv.setValueStyle(rs.getString("CONTROL_WIDTH"));
        kv.setDefaultValue(rs.getString("DEFAULTVALUE"));
        kv.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));

        int selectedValue = rs.getInt("DISPLAY_POLICY");
        kv.setConsolidated(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));

        kv.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
        kv.setDisplayPolicy(selectedValue);

        allKeyValues.add(kv);
        keyById.put(rs.getInt("KV_ID") + "", kv);
      }

      for (KeyValue allKeyValue : allKeyValues) {
        if (allKeyValue.getObjectTypeId().equals(objectTypeId)) {
          rootLevel.add(allKeyValue);
        } else {
          KeyValue kv = keyById.get(allKeyValue.getObjectId());
          if (kv != null) {
            List<KeyValue> keyValues = kv.getKeyValues();
            if (keyValues == null) {
              keyValues = new ArrayList<>();
            }
            keyValues.add(allKeyValue);
            kv.setKeyValues(keyValues);
          }
        }
      }
    } catch (SQLException ex) {
      logger.error("Exception Occured during Method exportAllKeyvalues ", ex);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return rootLevel;
  }

}
