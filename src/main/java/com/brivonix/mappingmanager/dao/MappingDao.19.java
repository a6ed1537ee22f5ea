package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for mapping specifications and their node key values. Each method takes its own
 * pooled connection and releases it in finally, except updateNodeKeyValuesOnMap, which may borrow
 * the caller's connection.
 */
public class MappingDao {

    private static final Logger logger = LogManager.getLogger(MappingDao.class);

    Timestamp timeStamp;

    private UserDetails userDetails;

    /**
     * Copies node key values on a map from one entity UID to others. The JSON maps each old UID to
     * an array of new UIDs, e.g. {"A":["A","B"]} copies A's key values to B only. Nothing happens
     * when mapId is null or empty. JSON errors are logged, not thrown.
     */
    public void updateNodeKeyValuesOnMapFromGrid(String mapId, String mapUpdateNodeKeyValueArray) {

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
        try {

            JSONObject updatedNodeDetailsJSON = new JSONObject(mapUpdateNodeKeyValueArray);
            Iterator<String> oldEntityUids = updatedNodeDetailsJSON.keys();
            if (!ApplicationUtil.isNullOrEmpty(mapId)) {
                KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                KeyValue kv = new KeyValue();
                kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                kv.setObjectId(mapId);
                kv.setFromParent(false);
                kv.setFormatRefValues(false);
                kv.addUserData("isMappingManager", true);

                // The map's current key values are read first, so that UIDs which already have
                // values are never overwritten by a copy.
                List<KeyValue> mapKeyvalues = keyValueHelper.getKeyValueConfig(kv);
                HashMap<String, List<KeyValue>> uidKeyvaluesMap = new HashMap<String, List<KeyValue>>();

                for (KeyValue mapKeyValue : mapKeyvalues) {

                    mapKeyValue.getUIType();
                    if (KeyValue.UIType.LABEL.toString().equalsIgnoreCase("label")) {
                        uidKeyvaluesMap.put(mapKeyValue.getKey(), mapKeyValue.getKeyValues());
                    }

                }

                // Array elements are cast to String, so a non-string element throws
                // ClassCastException, which the JSONException handler does not catch.
                while (oldEntityUids.hasNext()) {
                    String oldEntityUid = oldEntityUids.next();
                    JSONArray newEntityUidList = (JSONArray) updatedNodeDetailsJSON.get(oldEntityUid);
                    for (int i = 0; i < newEntityUidList.length(); i++) {
                        // A new UID equal to its old UID, ignoring case, is skipped, as is any UID
                        // that already has key values on this map.
                        if (!oldEntityUid.equalsIgnoreCase((String) newEntityUidList.get(i)) && !uidKeyvaluesMap.containsKey((String) newEntityUidList.get(i))) {
                            List<KeyValue> uidKeyValues = uidKeyvaluesMap.get(oldEntityUid);
                            // An old UID with no key values on the map has nothing to copy and is
                            // passed over.
                            if (uidKeyValues != null) {
                                systemEnvironmentHelper.copyKeyValuesToMap(uidKeyValues, (String) newEntityUidList.get(i), mapId);
                            }
                        }

                    }

                }
            }
        } catch (JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:updateNodeKeyValuesOnMap() "
                    + " mapId:" + mapId) + "  ", ex);
        }
    }

    /**
     * Batch-updates the entity UID on key values of map nodes. The JSON maps each old key to an
     * object holding "NewEntityUid". When useConnection is true and con is non-null, the caller
     * owns con and it is not released here. Otherwise a pooled connection is taken and released.
     */
    public void updateNodeKeyValuesOnMap(String mapId, String mapUpdateNodeKeyValueArray, Connection con, boolean useConnection) {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            JSONObject array = new JSONObject(mapUpdateNodeKeyValueArray);
            Iterator<String> keys = array.keys();
            String entityUID;

            // useConnection is forced to false here so that finally releases the connection this
            // method took.
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatenodekeyvaluesonmap");
            // The extra placeholder becomes parameter 5. It is bound below only under the same
            // condition, so both checks must stay in step.
            if (!ApplicationUtil.isNullOrEmpty(mapId)) {
                query = query.concat(" AND object_id=?");
            }
            pstm = con.prepareStatement(query);

            while (keys.hasNext()) {
                String key = keys.next();

                // A missing or non-object entry, or a missing "NewEntityUid", throws JSONException
                // before executeBatch. The error is logged and no row in the batch is updated.
                JSONObject tableKeyIds = (JSONObject) array.get(key);
                entityUID = tableKeyIds.getString("NewEntityUid");
                // A 350-character UID is cut to its first 300 characters.
                if (entityUID.length() > 300) {
                    entityUID = entityUID.substring(0, 300);
                }
                // The same UID fills both parameters 1 and 2.
                pstm.setString(1, entityUID);
                pstm.setString(2, entityUID);

                // Keys longer than 300 characters are truncated.
                if (key.length() > 300) {
                    key = key.substring(0, 300);
                }
                pstm.setString(3, key);
                pstm.setString(4, AMMObjectTypes.MM_MAPPING_ID);
                if (!ApplicationUtil.isNullOrEmpty(mapId)) {
                    pstm.setString(5, mapId);
                }
                pstm.addBatch();
                // Parameters are cleared after each addBatch, so every row must bind all of its
                // own values.
                pstm.clearParameters();

            }
            // The whole batch runs once, after the loop. An empty JSON object runs an empty batch.
            pstm.executeBatch();

        } catch (SQLException | JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:updateNodeKeyValuesOnMap() "
                    + " mapId:" + mapId) + "  ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm);

            if (!useConnection) {
                ADSConnectionPool.release(con);
            }

        }
    }

    /**
     * Returns all users as "name(id)" entries.
     *
     * @param projId
     * @param string
     * @throws DaoException
     * @return
     */
    public List getMappingUserAllAdmins(String projId, String string) throws DaoException {
        // Entries have the form name(id), e.g. "Admin User(42)". No rows gives an empty list.
        List userlist = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        Statement stm = null;
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltuserswhrdefrolelike"));
            while (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userName = rs.getString("USER_FULL_NAME");
                userlist.add(userName + "(" + userId + ")");
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:getMappingUserAllAdmins() with "
                    + "projId:" + projId + ",string" + string + "  "), sqlException);
            throw new DaoException("Exception occured in method:getMappingUserAllAdmins() with "
                    + "projId:" + projId + ",string" + string + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return userlist;
    }

    //method to get specification count
    public int getSpecificationsCount(String projectid, String mapId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int count = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec"));
            // Non-numeric ids throw NumberFormatException, which is not wrapped in DaoException.
            pstm.setInt(1, Integer.parseInt(projectid));
            pstm.setInt(2, Integer.parseInt(mapId));
            rs = pstm.executeQuery();
            while (rs.next()) {
                count = rs.getInt("COUNT_MAP_SEQ_ID");
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:getSpecificationsCount() with "
                    + "projectid:" + projectid + ",mapId:" + mapId) + "  ", sqlException);
            throw new DaoException("Exception occured in method:getSpecificationsCount() with "
                    + "projectid:" + projectid + ",mapId:" + mapId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return count;
    }

    /**
     * Updates one mapping specification row, then the map's audit details. Returns the updated
     * sequence id in list form, e.g. mapSeqId "042" gives "[42]". An SQLException is logged, not
     * rethrown.
     */
    public String updateMapspec(MappingSpecificationVo mappingVo) throws SQLException, DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        List<String> mapUpdatedSeqIds = new ArrayList<>();
        String rowOrder = null;
        try {
            con = ADSConnectionPool.getConnection();
            String mapSeqId = mappingVo.getMapSequenceId();
            rowOrder = mappingVo.getRowOrder();
            // An empty row order is stored as 0.0.
            if (rowOrder == null || rowOrder.equals("")) {
                rowOrder = "0";
            }
            int pos = 0;
            // Values are bound strictly in the order of the query's placeholders. pos counts up
            // from 1, so adding, removing or moving a field shifts every later index.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updtmapspecmsidmidpid"));

            pstm.setString(++pos, getDecodedValue(mappingVo.getSourceTable()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSourceColumn()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTargetTable()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTargetColumn()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColLength()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDataType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColPrecision()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColIdentityFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColNullableFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMinValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcMaxValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDataType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColPrecision()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColLength()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));
            // Created-by and the two XPath values are bound as given, without getDecodedValue.
            pstm.setString(++pos, mappingVo.getCreatedBy());
            // timeStamp is the instance field. It is bound as it stands when this method runs.
            pstm.setTimestamp(++pos, timeStamp);
            pstm.setString(++pos, getDecodedValue(mappingVo.getBusinessRule()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getExtnBusRuleTrans()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColScale()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDBDefaultValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColDef()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPercentNullValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcNaturalKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColScale()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColETLDefaultValue()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColDef()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTrnsfLookupCondition()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getMapCompleteFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColNullableFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin1()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin2()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin3()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin4()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin5()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin6()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin7()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin8()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin9()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin10()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getMapSpecRowComments()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSdiDesc()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSdiDesc()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getLookUp()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtLogColName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcLogColName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColComments()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColComments()));
            // A non-numeric row order throws NumberFormatException, which the SQLException handler
            // does not catch.
            pstm.setFloat(++pos, Float.parseFloat(rowOrder));
            pstm.setString(++pos, getDecodedValue(mappingVo.getCsmMapping()));
            pstm.setString(++pos, mappingVo.getSourceXPath());
            pstm.setString(++pos, mappingVo.getTargetXPath());
            pstm.setString(++pos, getDecodedValue(mappingVo.getLookUpColumn()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableClass()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableClass()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnClass()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnClass()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcBusKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtBusKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableAlias()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableAlias()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtColumnAlias()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcColumnAlias()));
            // System and environment names are bound a second time here, because the query uses
            // each value at two placeholders.
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcSystemName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtSystemName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvName()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcPrimaryKeyFlag()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin11()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin12()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin13()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin14()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin15()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin16()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin17()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin18()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin19()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin20()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin21()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin22()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin23()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin24()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin25()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin26()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin27()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin28()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin29()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin30()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin31()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin32()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin33()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin34()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin35()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin36()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin37()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin38()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin39()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin40()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin41()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin42()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin43()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin44()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin45()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin46()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin47()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin48()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin49()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getUserDefin50()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSpecificationArtifacts()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getRdmReferenceTable()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableType()));
            // Entity UIDs fall back to the table names when not set
            pstm.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getSrcEntityUid()) ? mappingVo.getSourceTable() : mappingVo.getSrcEntityUid()));
            pstm.setString(++pos, getDecodedValue(ApplicationUtil.isNullOrEmpty(mappingVo.getTgtEntityUid()) ? mappingVo.getTargetTable() : mappingVo.getTgtEntityUid()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcEnvBusEntityType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getSrcTableBusEntityType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtEnvBusEntityType()));
            pstm.setString(++pos, getDecodedValue(mappingVo.getTgtTableBusEntityType()));
            // The last three parameters are the map sequence, project and map ids. All are parsed
            // as int, and a non-numeric value throws NumberFormatException.
            pstm.setInt(++pos, Integer.parseInt(mapSeqId));
            mapUpdatedSeqIds.add(Integer.parseInt(mapSeqId) + "");
            pstm.setInt(++pos, Integer.parseInt(mappingVo.getProjId()));
            pstm.setInt(++pos, Integer.parseInt(mappingVo.getMapId()));

            pstm.executeUpdate();
            // The audit update runs only when executeUpdate did not throw.
            updateMapAuditDetails(mappingVo.getMapId(), mappingVo.getLastModifiedBY());

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:updateMapspec() with mappingVo:" + mappingVo + "  "),
                    sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapUpdatedSeqIds.toString();
    }

}
