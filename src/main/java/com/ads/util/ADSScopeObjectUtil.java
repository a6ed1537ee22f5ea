/*
 * Maintains rows that link an object (id plus type id) to scope objects (id plus scope type id) in
 * one table. The SQL text is looked up by key through QueryReader, and connections are borrowed
 * from ADSConnectionPool. The writers delete the rows a call is about to replace and then add one
 * row per pair with a single batched insert query, so the stored set follows the input instead of
 * growing. The readers return the rows as JSON arrays, as JSON objects grouped by a key, or as
 * plain id lists. Exceptions raised inside the query work are logged and turned into a failure
 * RequestStatus or a partly filled result, and are not rethrown.
 */
package com.ads.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.google.common.base.Joiner;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * contains objects scope objects table related methods
 *
 */
public class ADSScopeObjectUtil {

    /**
     * Set scope objects data for an object
     *
     * @param objectId
     * @param objectTypeId
     * @param scopeObjectIds
     * @param scopeObjectTypeId
     * @return
     * @throws SQLException
     */
    public RequestStatus setScopeObjectData(String objectId, String objectTypeId, List<String> scopeObjectIds, String scopeObjectTypeId) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            // Clears the existing rows for this object and this one scope type before inserting,
            // so the call replaces that type's set; the object's rows of other scope types stay.
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.deletescopeobjectsdata"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            pstm.setString(3, scopeObjectTypeId);
            pstm.executeUpdate();
            // The delete statement is released here because pstm is reassigned to the insert
            // statement below, and the finally block releases only the statement pstm holds last.
            ADSConnectionPool.release(pstm);

            // A null or empty list still leaves the delete above in effect, so this path clears
            // the type's rows while reporting failure with a message.
            if (scopeObjectIds != null && scopeObjectIds.size() > 0) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.setscopeobjectdata"));
                for (String scopeObjectId : scopeObjectIds) {
                    // The insert query takes object type, object, scope type, scope object in that
                    // order, which differs from the delete's object, object type, scope type; each
                    // binding order must match its own SQL text.
                    pstm.setString(1, objectTypeId);
                    pstm.setString(2, objectId);
                    pstm.setString(3, scopeObjectTypeId);
                    pstm.setString(4, scopeObjectId);
                    pstm.addBatch();
                }
                // All rows go in one executeBatch; for example ids ["a","b"] give two rows that
                // share the same object and scope type.
                pstm.executeBatch();
                requestStatus.setRequestSuccess(true);
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Scope object ids length is zero");
            }
        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            DatabaseUtil.logger.error("Exception Occured in setScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * set scope object for kinds
     *
     * @param scopeObjectId
     * @param scopeObjectTypeId
     * @param objectsAssignment
     * @return
     * @throws java.sql.SQLException
     */
    public RequestStatus setScopeObjectAccessRightsData(String scopeObjectId, String scopeObjectTypeId, List<ADSObjectToObjectScope> objectsAssignment) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        // Each assignment's type id is parsed to an Integer, so a non-numeric id throws
        // NumberFormatException and ends in the catch before anything is deleted.
        List<Integer> objectTypeIds = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            for (int i = 0; i < objectsAssignment.size(); i++) {
                objectTypeIds.add(Integer.parseInt(objectsAssignment.get(i).getObjectTypeId()));
            }
            // The delete query variant is chosen only from the first assignment's type id: if it
            // equals AMMObjectTypes.SM_ENVIRONMENT_ID, the environment query is used for the whole
            // list. An empty list makes get(0) throw, so the call ends in the catch with a failure
            // status.
            pstm = con.prepareStatement(
                    (objectsAssignment.get(0).getObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID))
                    ? QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.deletescopeobjectsdatawithobjecttypeidandscopeobjectidforenvironments")
                    : QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.deletescopeobjectsdatawithobjecttypeidandscopeobjectid"));
            // Here the scope object is fixed and its rows are removed for all listed object types
            // at once. The type ids are joined into one comma-separated string bound as a single
            // parameter, e.g. [3, 7] becomes "3,7"; how that string is split is up to the SQL
            // text.
            pstm.setString(1, scopeObjectTypeId);
            pstm.setString(2, scopeObjectId);
            pstm.setString(3, Joiner.on(',').join(objectTypeIds));
            pstm.executeUpdate();
            ADSConnectionPool.release(pstm);

            if (objectsAssignment.size() > 0) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.setscopeobjectdata"));
                // The nested loop emits one row per object id of each assignment, e.g. {type 3:
                // [10, 11]} and {type 7: [20]} give three rows, all pointing at the same scope
                // object.
                for (int i = 0; i < objectsAssignment.size(); i++) {
                    for (int j = 0; j < objectsAssignment.get(i).getObjectIds().size(); j++) {
                        pstm.setString(1, objectsAssignment.get(i).getObjectTypeId());
                        // Object ids go through String.valueOf, so each one is stored in its
                        // string form whatever its element type.
                        pstm.setString(2, String.valueOf(objectsAssignment.get(i).getObjectIds().get(j)));
                        pstm.setString(3, scopeObjectTypeId);
                        pstm.setString(4, scopeObjectId);
                        pstm.addBatch();
                    }
                }
                pstm.executeBatch();
                requestStatus.setRequestSuccess(true);
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Scope object ids length is zero");
            }
        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            DatabaseUtil.logger.error("Exception Occured in setScopeObjectAccessRightsData method", exception);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;

    }

    /**
     * set scope objects
     *
     * @param objectId
     * @param objectTypeId
     * @param scopeObjectsMap
     * @return
     * @throws java.sql.SQLException
     */
    public RequestStatus setScopeObjectData(String objectId, String objectTypeId, HashMap<String, List<String>> scopeObjectsMap) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            // Unlike the list overload, a null or empty map returns failure before touching the
            // database, so nothing is deleted.
            if (scopeObjectsMap != null && !scopeObjectsMap.isEmpty()) {
                con = ADSConnectionPool.getConnection();

                // Deletes the object's scope rows of every scope type, so types missing from the
                // map are dropped; the map is the complete new set.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.deletescopeobjectsdatawithobjectidandtype"));
                pstm.setString(1, objectId);
                pstm.setString(2, objectTypeId);
                pstm.executeUpdate();
                ADSConnectionPool.release(pstm);
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.setscopeobjectdata"));
                // Each key is a scope type id and its list holds that type's scope object ids;
                // e.g. {"5": ["a","b"], "9": ["c"]} batches three rows. A null list throws at the
                // inner loop and ends in the catch after the delete has already run.
                for (Map.Entry<String, List<String>> entry : scopeObjectsMap.entrySet()) {
                    String scopeObjectTypeId = entry.getKey();
                    List<String> scopeObjectIds = scopeObjectsMap.get(scopeObjectTypeId);
                    for (String scopeObjectId : scopeObjectIds) {
                        pstm.setString(1, objectTypeId);
                        pstm.setString(2, objectId);
                        pstm.setString(3, scopeObjectTypeId);
                        pstm.setString(4, scopeObjectId);
                        pstm.addBatch();
                    }
                }
                // An entry with an empty list adds no rows, so if every list is empty the object
                // is left with no scope rows.
                pstm.executeBatch();
                requestStatus.setRequestSuccess(true);
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Scope objects Map  size is zero");
            }
        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            DatabaseUtil.logger.error("Exception Occured in setScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * get scopeobjectdata of specified object and scope object type
     *
     * @param objectId
     * @param objectTypeId
     * @param scopeObjectTypeId
     * @return
     * @throws SQLException
     * @throws JSONException
     */
    public JSONArray getScopeObjectData(String objectId, String objectTypeId, String scopeObjectTypeId) throws SQLException, JSONException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray scopeObjectsArray = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.getscopeobjectdata"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            pstm.setString(3, scopeObjectTypeId);
            rs = pstm.executeQuery();
            // Only SCOPE_OBJECT_ID comes from the row; the other three keys repeat the arguments,
            // so every element shares them.
            while (rs.next()) {
                JSONObject scopeObject = new JSONObject();
                scopeObject.put("OBJECT_TYPE_ID", objectTypeId);
                scopeObject.put("OBJECT_ID", objectId);
                scopeObject.put("SCOPE_OBJECT_TYPE_ID", scopeObjectTypeId);
                scopeObject.put("SCOPE_OBJECT_ID", rs.getString("SCOPE_OBJECT_ID"));
                scopeObjectsArray.put(scopeObject);
            }
        } catch (Exception exception) {
            DatabaseUtil.logger.error("Exception Occured in getScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return scopeObjectsArray;
    }

    /**
     * get scope object ids of specified object and scope object type
     *
     * @param objectId
     * @param objectTypeId
     * @param scopeObjectTypeId
     * @return
     * @throws SQLException
     */
    public List<String> getScopeObjectIdsList(String objectId, String objectTypeId, String scopeObjectTypeId) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Runs the same query as the three-argument getScopeObjectData but keeps only the id
        // strings, in result-set order.
        List scopeObjectIds = new LinkedList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.getscopeobjectdata"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            pstm.setString(3, scopeObjectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                scopeObjectIds.add(rs.getString("SCOPE_OBJECT_ID"));
            }
        } catch (Exception exception) {
            // A failure is only logged, so the caller receives whatever ids were read before it.
            DatabaseUtil.logger.error("Exception Occured in getScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return scopeObjectIds;
    }

    /**
     * get scopeobjectdata of specified object grouped by scope object type
     *
     * @param objectId
     * @param objectTypeId
     * @return
     * @throws SQLException
     * @throws JSONException
     */
    public JSONObject getScopeObjectData(String objectId, String objectTypeId) throws SQLException, JSONException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject scopeObjectJson = new JSONObject();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.getscopeobjectdatawithobjectidandtype"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            rs = pstm.executeQuery();
            // Groups the rows under their scope type id as the JSON key: rows (5,a), (5,b), (9,c)
            // yield {"5": [a-element, b-element], "9": [c-element]}, each element carrying all
            // four fields.
            while (rs.next()) {
                String scopeType = rs.getString("SCOPE_OBJECT_TYPE_ID");
                JSONArray jSONArray;
                if (scopeObjectJson.has(scopeType)) {
                    jSONArray = scopeObjectJson.getJSONArray(scopeType);
                } else {
                    jSONArray = new JSONArray();
                }
                JSONObject scopeObject = new JSONObject();
                scopeObject.put("OBJECT_TYPE_ID", objectTypeId);
                scopeObject.put("OBJECT_ID", objectId);
                scopeObject.put("SCOPE_OBJECT_TYPE_ID", scopeType);
                scopeObject.put("SCOPE_OBJECT_ID", rs.getString("SCOPE_OBJECT_ID"));
                jSONArray.put(scopeObject);
                // The put is needed when the array was just created; for an existing key it stores
                // again the same array that was appended to.
                scopeObjectJson.put(scopeType, jSONArray);
            }
        } catch (Exception exception) {
            DatabaseUtil.logger.error("Exception Occured in getScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return scopeObjectJson;
    }

    /**
     * get object id's by scope object id
     *
     * @param scopeObjectId
     * @param scopeObjectTypeId
     * @param objectTypeId
     * @return
     * @throws SQLException
     * @throws JSONException
     */
    public List<String> getObjectIdByScopeObjectId(String scopeObjectId, String scopeObjectTypeId, String objectTypeId) throws SQLException, JSONException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> objectIdsList = new LinkedList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.getobjectidbyscopeobjectid"));
            // The first placeholder always receives the fixed string "-1"; the caller's scope
            // object id, scope type id and object type id fill placeholders two to four.
            pstm.setString(1, "-1");
            pstm.setString(2, scopeObjectId);
            pstm.setString(3, scopeObjectTypeId);
            pstm.setString(4, objectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Collects OBJECT_ID from each matching row in result order, keeping any
                // duplicates the query returns.
                objectIdsList.add(rs.getString("OBJECT_ID"));
            }
        } catch (Exception exception) {
            DatabaseUtil.logger.error("Exception Occured in getScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectIdsList;
    }

    /**
     * returns list of scope object ids mapped to a object of specified type
     *
     * @param objectTypeId
     * @param scopeObjectTypeId
     * @return
     * @throws SQLException
     * @throws JSONException
     */
    public JSONObject getScopeObjectIdsByTypes(String objectTypeId, String scopeObjectTypeId) throws SQLException, JSONException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        JSONObject objectIdsJson = new JSONObject();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.getscopeobjectidsbytypes"));
            pstm.setString(1, objectTypeId);
            pstm.setString(2, scopeObjectTypeId);
            rs = pstm.executeQuery();
            // Builds a map from object id to the array of its scope object ids, e.g. rows (o1,s1),
            // (o1,s2), (o2,s3) give {"o1": ["s1","s2"], "o2": ["s3"]}, with each object id
            // appearing once as a key.
            while (rs.next()) {
                String objectId = rs.getString("OBJECT_ID");
                JSONArray scopeObjectIdsJsonArray;
                if (objectIdsJson.has(objectId)) {
                    scopeObjectIdsJsonArray = objectIdsJson.getJSONArray(objectId);
                } else {
                    scopeObjectIdsJsonArray = new JSONArray();
                }
                scopeObjectIdsJsonArray.put(rs.getString("SCOPE_OBJECT_ID"));
                objectIdsJson.put(objectId, scopeObjectIdsJsonArray);
            }
        } catch (Exception exception) {
            DatabaseUtil.logger.error("Exception Occured in getScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return objectIdsJson;
    }

    /**
     * delete specific scope object data
     *
     * @param objectId
     * @param objectTypeId
     * @param scopeObjectTypeId
     * @param scopeObjectId
     * @return
     * @throws SQLException
     */
    public RequestStatus deleteScopeObjectData(String objectId, String objectTypeId, String scopeObjectTypeId, String scopeObjectId) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.deletescopeobjectdatawithallfields"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            pstm.setString(3, scopeObjectTypeId);
            pstm.setString(4, scopeObjectId);
            // The update count is ignored, so a call whose four fields match no row still reports
            // success.
            pstm.executeUpdate();
            requestStatus.setRequestSuccess(true);
        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            DatabaseUtil.logger.error("Exception Occured in deleteScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    public RequestStatus deleteScopeObjectData(String objectId, String objectTypeId, String scopeObjectTypeId) throws SQLException {
        // Passes no connection, so the five-argument overload borrows and releases its own.
        return deleteScopeObjectData(objectId, objectTypeId, scopeObjectTypeId, null, false);
    }

    /**
     * delete scope object data for object, type or can be used for delete
     * specified type (use case: delete specific type of scope object when new
     * type assigned to object)
     *
     * @param objectId
     * @param objectTypeId
     * @param scopeObjectTypeId
     * @param con
     * @param useConnection
     * @return
     */
    public RequestStatus deleteScopeObjectData(String objectId, String objectTypeId, String scopeObjectTypeId, Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            // A connection from the caller is used only when useConnection is true and con is
            // non-null; otherwise one is borrowed and the flag is cleared so the finally block
            // knows to release it.
            if (!useConnection || con == null) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            // The scope type is part of the filter, so only that type's rows for the object are
            // removed.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.deletescopeobjectsdata"));

            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            pstm.setString(3, scopeObjectTypeId);
            pstm.executeUpdate();

            requestStatus.setRequestSuccess(true);
        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            DatabaseUtil.logger.error("Exception Occured in deleteScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(pstm);
            // Only a borrowed connection is released here; one passed in by the caller stays open
            // for the caller to keep using and release.
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }

    /**
     * delete scopeobjectdata of specified object or object type id
     *
     * @param objectId
     * @param objectTypeId
     * @return
     * @throws SQLException
     */
    public RequestStatus deleteScopeObjectData(String objectId, String objectTypeId) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            // Clears the object's scope rows across all scope types with the same query the map
            // overload of setScopeObjectData runs before it re-inserts.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.deletescopeobjectsdatawithobjectidandtype"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            pstm.executeUpdate();
            requestStatus.setRequestSuccess(true);
        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            DatabaseUtil.logger.error("Exception Occured in deleteScopeObjectData method", exception);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * delete multiple scope object data having same object id's (passed as
     * objectIds by comma separated)
     *
     * @param objectIds
     * @param objectTypeId
     * @return
     * @throws SQLException
     */
    public RequestStatus deleteMultipleScopeObjectsData(String objectIds, String objectTypeId) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.deletemultiplescopeobjectsdatawithobjectidandtype"));
            // The comma-separated ids are bound as one string parameter, e.g. "12,15,20"; matching
            // them against single rows is left to the SQL text.
            pstm.setString(1, objectIds);
            pstm.setString(2, objectTypeId);
            pstm.executeUpdate();
            requestStatus.setRequestSuccess(true);
        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            DatabaseUtil.logger.error("Exception Occured in deleteMultipleScopeObjectsData method", exception);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * set scope object data for different scope object types but same scope
     * object id
     *
     * @param objectId
     * @param objectTypeId
     * @param scopeObjectId
     * @param scopeObjectTypeIds
     * @param deleteTypeIds
     * @return
     * @throws java.sql.SQLException
     */
    public RequestStatus setScopeObjectsData(String objectId, String objectTypeId, String scopeObjectId, List<String> scopeObjectTypeIds, List<String> deleteTypeIds) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            // First batches one delete per entry of deleteTypeIds, each clearing the object's rows
            // of that scope type; a null or empty list skips this step.
            if (deleteTypeIds != null && deleteTypeIds.size() > 0) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.deletescopeobjectsdata"));
                for (String deleteTypeId : deleteTypeIds) {

                    pstm.setString(1, objectId);
                    pstm.setString(2, objectTypeId);
                    pstm.setString(3, deleteTypeId);
                    pstm.addBatch();

                }
                pstm.executeBatch();
                // Released before pstm is reassigned below, because the finally block releases
                // only the last statement.
                ADSConnectionPool.release(pstm);
            }
            if (scopeObjectTypeIds != null && scopeObjectTypeIds.size() > 0) {
                // Then inserts the same scope object id once under each type, e.g. types ["5","9"]
                // with scope id "x" give the rows (5,x) and (9,x).
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.util.adsobjectscopeutil.setscopeobjectdata"));
                for (String scopeObjectTypeId : scopeObjectTypeIds) {

                    pstm.setString(1, objectTypeId);
                    pstm.setString(2, objectId);
                    pstm.setString(3, scopeObjectTypeId);
                    pstm.setString(4, scopeObjectId);
                    pstm.addBatch();

                }
                pstm.executeBatch();
                // Success is set only in this branch; with no types to insert, the status is
                // returned as constructed even if deletes ran.
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            DatabaseUtil.logger.error("Exception Occured in setScopeObjectsData method", exception);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }
}
