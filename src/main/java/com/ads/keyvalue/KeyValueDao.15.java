package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.factory.ProtocolFactory;
import com.ads.protocol.model.Protocol;
import com.ads.protocol.service.ProtocolService;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;

public class KeyValueDao {
    private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

    /**
     * This maps a UI type to a grid cell type name. LABEL and TEXTBOX switch to the non-editable
     * "txt" once the value exceeds 20 characters. A null value counts as short and gets "edtxt".
     */
    private String getCellType(KeyValue.UIType type, String value) {
        String cellType;
        switch (type) {
            case RADIO:
                cellType = "radioCell";
                break;
            case COMBOBOX:
                cellType = "comboCell";
                break;
            case LIST:
                cellType = "listCell";
                break;
            case LABEL:
                cellType = (value != null && value.length() > 20) ? "txt" : "edtxt";
                break;
            case BOOLEAN:
                cellType = "acheck";
                break;
            case CHECKBOX:
                cellType = "ch";
                break;
            case COLORPICKER:
                cellType = "cp";
                break;
            case DATEPICKER:
                cellType = "dhxCalendar";
                break;
            case NUMBER:
                cellType = "edn";
                break;
            case TEXTBOX:
                cellType = (value != null && value.length() > 20) ? "txt" : "edtxt";
                break;
            default:
                cellType = "txt";
                break;
        }
        return cellType;
    }

    private KeyValue keyValueMapper(ResultSet rs) throws SQLException {
        KeyValue keyValue = new KeyValue();
        keyValue.setId(rs.getInt("KV_ID"));
        keyValue.setKey(escape(rs.getString("KEY_NAME")));
        keyValue.setValue(escape(rs.getString("KEY_VALUE")));
        keyValue.setSelectedValue(escape(rs.getString("KEY_VALUE")));
        keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
        keyValue.setObjectId(rs.getString("OBJECT_ID"));
        keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
        // The default starts as the raw KEY_VALUE. When DEFAULTVALUE is null or empty, it is
        // replaced with the escaped value already stored by setValue. The DEFAULTVALUE column
        // itself is never copied into the default.
        keyValue.setDefaultValue(rs.getString("KEY_VALUE"));
        if (ApplicationUtil.isNullOrEmpty(rs.getString("DEFAULTVALUE"))) {
        	 keyValue.setDefaultValue(keyValue.getValue());
        }
        
        // DISPLAY_POLICY is tested flag by flag with isTypeFound, so one value can carry both
        // CONSOLIDATE and EXPAND. Zero or a negative value skips all flags and falls to the plain
        // text cell choice below.
        int displayPolicy = rs.getInt("DISPLAY_POLICY");
        if (displayPolicy > 0) {
            boolean isConsolidated = APIConstants.isTypeFound(displayPolicy,
                    KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
            keyValue.setConsolidated(isConsolidated);
            keyValue.setExpand(APIConstants.isTypeFound(displayPolicy,
                    KeyValue.DisplayPolicy.EXPAND.toInt()));
            keyValue.setDisplayPolicy(displayPolicy);
            // Only consolidated rows get a UI-specific cell type. Rows that have a policy but are
            // not consolidated keep whatever cell type KeyValue starts with.
            if (isConsolidated) {
                keyValue.setCellType(getCellType(KeyValue.UIType.getType(rs.getString("KV_TYPE")),
                        keyValue.getValue()));
                
            }
        } else {
            // This threshold is 10 characters, while getCellType uses 20. A 15-character value is
            // "txt" here but "edtxt" for a consolidated LABEL or TEXTBOX.
            String cellType = (keyValue.getValue() != null && keyValue.getValue().length() > 10)
                    ? "txt" : "edtxt";
            keyValue.setCellType(cellType);
        }
        keyValue.setPublished(rs.getBoolean("ISPUBLISHED"));
        keyValue.setMandatory(rs.getBoolean("MANDATORY"));
        keyValue.setRegularExpression(rs.getString("REGEX"));
        keyValue.setEnabled(rs.getBoolean("ENABLED"));
        keyValue.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
        keyValue.setFieldLength(rs.getInt("FIELD_LENGTH"));
        keyValue.setType(rs.getString("KV_TYPE"));
        keyValue.setLoadonStartup(rs.getInt("LOAD_ON_STARTUP"));
        keyValue.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
        keyValue.setVisibility(rs.getInt("VISIBLE"));
        // The optional columns are read only when the query selects them, so this mapper serves
        // queries with different column lists. A missing column falls back to 0, false or an empty
        // string.
        keyValue.setObjectLevel(hasColumn(rs,"OBJECT_LEVEL")?rs.getInt("OBJECT_LEVEL"):0);
        keyValue.setOrder(rs.getFloat("KV_ORDER"));
        keyValue.setFromChild(hasColumn(rs,"IS_KEY_FROM_CHILD")?rs.getBoolean("IS_KEY_FROM_CHILD"):Boolean.parseBoolean("false"));
        keyValue.setDescription(ApplicationUtil
                .toValidXML(hasColumn(rs,"DESCRIPTION")?rs.getString("DESCRIPTION"):""));
        keyValue.setFormProperty(hasColumn(rs, "IS_FORM_PROPERTY") ? rs.getInt("IS_FORM_PROPERTY") : 0);
        keyValue.setGridProperty(hasColumn(rs, "IS_GRID_PROPERTY") ? rs.getInt("IS_GRID_PROPERTY") : 0);
        keyValue.setPivoTable(hasColumn(rs, "IS_PIVOTABLE") ? rs.getInt("IS_PIVOTABLE") : 0);
        
        // The user data repeats several fields as strings for the client. segregateElements later
        // parses "objectLevel" from here, so it must stay a numeric string.
        keyValue.addUserData("keyValueId", String.valueOf(rs.getInt("KV_ID")));
        keyValue.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
        keyValue.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
        keyValue.addUserData("Type", keyValue.getType());
        keyValue.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
        keyValue.addUserData("ParentKey", "");
        keyValue.addUserData("objectId", keyValue.getObjectId());
        keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
        keyValue.addUserData("mandatory", String.valueOf(keyValue.getMandatory()));
        keyValue.addUserData("regularExpression",
                keyValue.getRegularExpression() == null ? "" : keyValue.getRegularExpression());
        keyValue.addUserData("objectLevel", hasColumn(rs,"OBJECT_LEVEL")?rs.getInt("OBJECT_LEVEL")+"":"0");
        keyValue.addUserData("kv_order", rs.getString("KV_ORDER"));
        keyValue.addUserData("fromChild",hasColumn(rs,"IS_KEY_FROM_CHILD")?String.valueOf(rs.getBoolean("IS_KEY_FROM_CHILD")):"false");
        keyValue.addUserData("description", hasColumn(rs,"DESCRIPTION")?rs.getString("DESCRIPTION"):"");
        return keyValue;
    }
    
    private void keyValueFullObjectRowMapper(ResultSet rs,KeyValue keyValue)
            throws SQLException {
        KeyValue keyValueMapper = keyValueMapper(rs);
        AuditHistory auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
        keyValue.setAuditHistory(auditHistory);
        // The audit history is set first, then every matching property of the freshly mapped
        // object is copied onto the caller's keyValue. The caller's object is filled in place
        // rather than replaced.
        BeanUtils.copyProperties(keyValueMapper, keyValue);
    }

    public List<KeyValue> getDependencyKeyValues(List<Integer> kvIdsList, Connection con,
            boolean useConnection) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<KeyValue> keyValues = new ArrayList<>();
        KeyValue kv;
        int i = 0;
        try {
            // The caller's connection is used only when it is supplied and useConnection is true.
            // Otherwise a pooled connection is borrowed, and the finally block releases it.
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            pstm = con
                    .prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvaluedependenciesbykvids"));
            // All ids go into one comma-joined string parameter; for example [3, 7, 9] becomes
            // "3,7,9". The binding order must match the placeholders of the stored query. On
            // Oracle that query has two extra type placeholders between the two id strings.
            String kvIds = StringUtils.join(kvIdsList.iterator(), ",");
            pstm.setString(++i, kvIds);
            if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                pstm.setString(++i, AMMObjectTypes.ADS_KEY_VALUE_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_KEY_VALUE_ID);
            }
            pstm.setString(++i, kvIds);
            rs = pstm.executeQuery();
            while (rs.next()) {
                kv = keyValueMapper(rs);
                keyValues.add(kv);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during Method getDependencyKeyValues ",e);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            if (!useConnection)
                ADSConnectionPool.release(con);
        }
        return keyValues;
    }
    
    public RequestStatus checkDependencies(List<Integer> kvIdsList) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // The result starts as false and turns true only when the query returns at least one row.
        // A query error also leaves it false.
        RequestStatus reqStatus = new RequestStatus<>(false);
        try {
                con = ADSConnectionPool.getConnection();
                pstm = con
                        .prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.checkdependencies"));
                pstm.setString(1, StringUtils.join(kvIdsList.iterator(), ","));
                rs = pstm.executeQuery();
                if (rs.next()) {
                    reqStatus.setRequestSuccess(true);
               }
        } catch (SQLException e) {
            logger.error(
                    "Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ",e);
        } finally {
                ADSConnectionPool.release(rs, pstm, con);
        }
        return reqStatus;
    }
    
    public boolean deleteDependencyKeys(int kvId, int dependentKvId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isRowDeleted = false;
        try {
                con = ADSConnectionPool.getConnection();
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deletedependencykeys"));
                // The dependent id is bound as a string and the key id as an int, matching the
                // query's parameter types.
                pstm.setString(1, String.valueOf(dependentKvId));
                pstm.setInt(2, kvId);
                int i = pstm.executeUpdate();
                if (i > 0) {
                    isRowDeleted = true;
                }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteDependencyKeys",sqlException);
            isRowDeleted = false;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isRowDeleted;
    }
    
    public RequestStatus deleteSubKeyValues(List<KeyValue> keyValues) {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus reqStatus = new RequestStatus<>(false);
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deleteSubKeyValues"));
            // Each batch entry binds two parameters, the key id and the key-value type. The
            // position is reset after every addBatch so that each row starts again at parameter 1.
            int pos = 0;
            for (KeyValue kv : keyValues) {
                pos++;
                pstm.setInt(pos, kv.getId());
                pos++;
                pstm.setString(pos, AMMObjectTypes.ADS_KEY_VALUE_ID);
                pstm.addBatch();
                pos = 0;
            }
            int[] batchSize = pstm.executeBatch();
            // An empty input list yields an empty batch and leaves the status false. Any non-empty
            // batch that runs without an exception counts as success, whatever the per-row counts
            // are.
            if (batchSize.length > 0) {
                reqStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.error(
                    "Exception Occured while updating the key values in  method deleteSubKeyValues ",e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return reqStatus;
    }
    
    private RequestStatus deleteMasterConfiguration(List<Integer> objectIds, String objectTypeId,Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        int count = 0;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            String query = QueryReader.getDBQuery("com.ads.keyvalue.deletemasterconfigbyobjid");
            // This removes the list brackets and spaces; for example [12, 40] becomes "12,40".
            String objIds = objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "")
                    .replaceAll(" ", "");
            pstm = con.prepareStatement(query);
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                // On Oracle the ids are split into chunks of at most 400, and each chunk becomes
                // one batch entry. For example, 1000 ids give three entries of 400, 400 and 200.
                List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 400);
                for (List<Integer> objIdsLis : objIdsSubList) {
                    String objIdsString = objIdsLis.toString().replaceAll("\\[", "")
                            .replaceAll("\\]", "").replace(" ", "");
                    pstm.setString(1, objIdsString);
                    pstm.setString(2, objectTypeId);
                    pstm.setString(3, AMMObjectTypes.ADS_KEY_VALUE_ID);
                    pstm.addBatch();
                }
                int[] res = pstm.executeBatch();
                count = res.length;
            } else {
                pstm.setString(1, objIds);
                pstm.setString(2, objectTypeId);
                pstm.setString(3, AMMObjectTypes.ADS_KEY_VALUE_ID);
                count = pstm.executeUpdate();
            }
            // The update count is never negative here, so any run that does not throw is reported
            // as success, even when no rows were deleted.
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteMasterConfiguration",sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm);
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;
    }
    
    private RequestStatus deleteMasterConfigurationbyObjIds(List<String> objectIds, String objectTypeId,Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        int count = 0;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            String query = QueryReader.getDBQuery("com.ads.keyvalue.deletemasterconfigbykvids");
            String objIds = objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "")
                    .replaceAll(" ", "");
            pstm = con.prepareStatement(query);
            pstm.setString(1, objIds);
            pstm.setString(2, objectTypeId);
            count=pstm.executeUpdate();
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteMasterConfigurationbyObjIds", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm);
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;
    }
    
    /**
     * This returns null on any failure, so callers must check for null before using the map.
     */
    private Map<String, String> getReferencedValues(List<String> valueIds) {
        try {
            ProtocolService protocolService =
                    ProtocolFactory.getProtocolService(Protocol.RDM);
            return protocolService.serveValueAndIds(valueIds);
        } catch (Exception e) {
            logger.error("Exception Occured in getReferencedValues with ids: "+valueIds,e);
            return null;
        }
    }
    
    /**
     * Without the config-details flag, the protocol service loads the key values. With it, only
     * the params are reverse-mapped. A null options object, or any exception, gives null. SUCCESS
     * is set only when params exist.
     */
    public MasterConfigDetails getData(MasterConfig masterCon,boolean isConfigDetails) {
        MasterConfigDetails configDetails = null;
        try{
            JSONObject options = masterCon.getOptions();
            ObjectMapper mapper = new ObjectMapper();
            if (options != null && !isConfigDetails) {
                // getString throws when "protocol" is absent. An unknown name makes
                // Protocol.valueOf throw. Both cases end in the catch block and return null.
                String protocol = options.getString("protocol");
                ProtocolService protocolService =
                        ProtocolFactory.getProtocolService(Protocol.valueOf(protocol.toUpperCase()));
                configDetails =
                        mapper.readValue(options.toString(), MasterConfigDetails.class);
                configDetails = protocolService.serveKeyValues(configDetails, options,
                        masterCon.isLoadOnStartup());
                configDetails.setProtocol(protocol);
            }else if (options != null && isConfigDetails) {
                String protocol = options.getString("protocol");
                ProtocolService protocolService =ProtocolFactory.getProtocolService(Protocol.valueOf(protocol.toUpperCase()));
                configDetails =mapper.readValue(options.toString(), MasterConfigDetails.class);
                JSONObject params = options.has("params") ? options.getJSONObject("params") : null;
                if (params != null) {
                    params = protocolService.reverseWhereDependency(params);
                    @SuppressWarnings({ "unchecked" })
                    Map<String, String> paramsObj = mapper.readValue(params.toString(), HashMap.class);
                    configDetails.setParams(paramsObj);
                    configDetails.setRequestStatus(RequestStatus.SUCCESS);
    }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getData with masterconfig",e);
        }
        return configDetails;
    }
    
    /**
     * findColumn throws when the column is not in the result set, and that exception is the only
     * signal used here.
     */
    public static boolean hasColumn(ResultSet rs, String columnName) {
        try {
            rs.findColumn(columnName);
            return true;
        } catch (Exception ex) {
            logger.debug("column doesn't exist {}", ex);
            return false;
        }
    }
    
    /**
     * Entries with a non-negative object level come first and negative levels follow, each in
     * input order. Entries with a negative order are dropped. If any objectLevel is missing or not
     * numeric, the input list is returned unchanged.
     */
    public List<KeyValue> segregateElements(List<KeyValue> adsKeyValues){
        try {
            List<KeyValue> ads = new ArrayList<>(); 
        for (KeyValue adsKeyValue : adsKeyValues) {
            if (adsKeyValue.getOrder() >= 0 && Integer.parseInt((String) adsKeyValue.getUserData().get("objectLevel")) >= 0) {
                ads.add(adsKeyValue);
            }
        }
        for (KeyValue adsKeyValue : adsKeyValues) {
            if (adsKeyValue.getOrder() >= 0 && Integer.parseInt((String) adsKeyValue.getUserData().get("objectLevel")) < 0) {
                ads.add(adsKeyValue);
            }
        }
        return ads;
        }catch(Exception e) {
            return adsKeyValues;
        }
    }
        
        public void sortKeyValueOrder(String objectId,
                String objecttypeId) {
            PreparedStatement pstm = null;
            Connection con=null;
            try {
                    con = ADSConnectionPool.getConnection();
                    pstm = con.prepareStatement(
                            QueryReader.getDBQuery("com.ads.keyvalue.dao.sortKeyValueOrder"));
                    // A non-numeric id is caught with the SQL errors and only logged, so nothing
                    // is reordered.
                    pstm.setInt(1,Integer.parseInt(objectId));
                    pstm.setInt(2,Integer.parseInt(objecttypeId));
                    pstm.executeUpdate();
                    
            } catch (SQLException | NumberFormatException ex) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured during sortKeyValueOrder:")
                        + ex.getMessage());
            } finally {
                ADSConnectionPool.release(null, pstm, con);
            }
    }
        public RequestStatus deleteBGMConfigIdsTypeid(int objectTypeId, List<String> kvids, Connection con,
            boolean useConnection) {
        // The status stays at its default unless all three statements complete.
        RequestStatus requestStatus = new RequestStatus<>();
        PreparedStatement pstm = null;
        try {
            if (!useConnection || con == null) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deletebyconfigidstypeid"));
            pstm.setInt(1, objectTypeId);
            pstm.setString(2, kvids.toString().replace("[", "").replace("]", "").replace(" ", ""));
            pstm.executeUpdate();
            // true passes the shared connection along so the helper does not release it. The steps
            // run in this order: config rows by type, then master config rows, then the key values
            // themselves.
            deleteMasterConfigurationbyObjIds(kvids, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
            // The first statement is released before pstm is reassigned. The finally block
            // releases only the last one.
            ADSConnectionPool.release(pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.deletemultikeyvalue"));
            pstm.setString(1, kvids.toString().replace("[", "").replace("]", "").replace(" ", ""));
            pstm.executeUpdate();
            requestStatus.setRequestSuccess(true);
        } catch (SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during deleteBGMConfigIdsTypeid:")
                    + ex.getMessage(), ex);
        } finally {
            ADSConnectionPool.release(pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }
}
