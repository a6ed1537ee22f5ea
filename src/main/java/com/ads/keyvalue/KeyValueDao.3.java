package com.ads.keyvalue;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.IntStream;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueDao {
    private final static Logger logger=LogManager.getLogger(KeyValueDao.class);
    
    /**
     * Writes one row for every combination of key/value entry, object type and object id in that
     * type's list. For example, 2 entries and one type listing 3 ids give 6 batched inserts. Every
     * value must be non-null, because toString is called on it.
     */
    public int addKeyValue(Map<String,String> hmKeyValue, Map<String,List<String>> mapObjectTypeIdListObjectId, String userId){
        Connection con=null;
        PreparedStatement pstm=null;
        int countarray[]=null;
        // The timestamp is read once, so every row in the batch gets the same created and updated
        // time.
        Timestamp timeStamp=CommonDao.getDateTime();
        int count=0;
        try{
            String keyid;
            Object valueid;
            con=ADSConnectionPool.getConnection();
            String ObjectTypeId,retStr;
            List<String> value2;
            // One prepared statement is reused for the whole batch. Each row rebinds all nine
            // parameters before addBatch.
            String query=QueryReader.getDBQuery("com.ads.sm.insertkeyvaluewithlistofobjidds");
            pstm=con.prepareStatement(query);
            for(Iterator<Entry<String, String>> it = hmKeyValue.entrySet().iterator(); it.hasNext(); ) {
                Entry<String, String> entry = it.next();
                keyid=entry.getKey();
                valueid=entry.getValue();
                for(Iterator<Entry<String, List<String>>> it2 = mapObjectTypeIdListObjectId.entrySet().iterator(); it2.hasNext(); ) {
                    Entry<String, List<String>> entry2 = it2.next();
                    ObjectTypeId=entry2.getKey();
                    value2=entry2.getValue();
                    for (Iterator<String> iterator2 = value2.iterator(); iterator2 .hasNext();){
                        retStr=iterator2.next();
                        pstm.setString(1, keyid);
                        pstm.setString(2, valueid.toString());
                        pstm.setString(3, ObjectTypeId);
                        pstm.setString(4, retStr);
                        pstm.setString(5, "1");
                        // The user id and timestamp are bound twice, at positions 6/7 and 8/9.
                        pstm.setString(6, userId);
                        pstm.setTimestamp(7, timeStamp);
                        pstm.setString(8, userId);
                        pstm.setTimestamp(9, timeStamp);
                        pstm.addBatch();
                    }
                }
            }
            countarray=pstm.executeBatch();
            // The driver may report -1 here after a batch. In that case the count falls back to
            // the sum of the per-statement counts from executeBatch.
            count = pstm.getUpdateCount();
            count=count<0 ? IntStream.of(countarray).sum() : count;
        } catch (SQLException sqlException) {
                    logger.error("Exception Occured during Method addkeyvalue ",sqlException);
        } finally {
            // There is no result set for a write, so only the statement and the connection are
            // released.
            ADSConnectionPool.release(null,pstm,con);
        }
        return count;
      
    }

   
   
    /**
     * Updates the value of each key for a single object. Every row is stamped with the same user
     * and time.
     */
    public int updateKeyValueById(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId, String userId){
        Connection con=null;
        PreparedStatement pstm=null;
        int excount=0;
        Timestamp timeStamp=CommonDao.getDateTime();
        try{
            con=ADSConnectionPool.getConnection();
           
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatekvlistandotyidandoid"));
            for(Iterator<Entry<String, String>> it = hmKeyIdValue.entrySet().iterator(); it.hasNext(); ) {
                // The position is reset for each entry, so every batched row binds parameters 1 to
                // 6 in the same order. That order is value, user, time, key, type, object id.
                int pos=0;
                Entry<String, String> entry = it.next();
                String key=entry.getKey();
                Object value=entry.getValue();
                pstm.setString(++pos, value.toString());
                pstm.setString(++pos, userId);
                pstm.setTimestamp(++pos, timeStamp);
                pstm.setString(++pos, key);
                pstm.setString(++pos, objectTypeId);
                pstm.setString(++pos, objectId);
                pstm.addBatch();
            }
            int count[]=pstm.executeBatch();
            // This uses the same -1 fallback to summed batch counts as the insert.
            excount = pstm.getUpdateCount();
            excount=excount<0 ? IntStream.of(count).sum() : excount;
            
        }catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updateKeyValueById ",sqlException);
        }
        finally {
            ADSConnectionPool.release(null,pstm,con);
        }
        return excount;
    }
    
   
    /**
     * Like updateKeyValueById, but no user id or timestamp is bound. Only the value, key, type and
     * object id are set.
     */
    public int updateKeyValueOfDynaForm(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId){
        Connection con=null;
        PreparedStatement pstm=null;
        int excount=0;
        try{
            con=ADSConnectionPool.getConnection();
           
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatekvlistofdynaform"));
            for(Iterator<Entry<String, String>> it = hmKeyIdValue.entrySet().iterator(); it.hasNext(); ) {
                Entry<String, String> entry = it.next();
                String key=entry.getKey();
                Object value=entry.getValue();
                pstm.setString(1, value.toString());
                pstm.setString(2, key);
                pstm.setString(3, objectTypeId);
                pstm.setString(4, objectId);
                pstm.addBatch();
            }
            int count[]=pstm.executeBatch();
            excount = pstm.getUpdateCount();
            excount=excount<0 ? IntStream.of(count).sum() : excount;
            
        }catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updateKeyValueOfDynaForm ",sqlException);
        }
        finally {
            ADSConnectionPool.release(null,pstm,con);
        }
        return excount;
    }

  
    
   
    /**
     * Applies each key/value update to every object id in the list. For example, 2 keys and 4 ids
     * give 8 batched updates.
     */
    public int updateKeyValueById(Map<String, String> hmKeyIdValue,String objectTypeId, List<String> objectId, String userId){
        Connection con=null;
        PreparedStatement pstm=null;
        int countarray[]=null;
        Timestamp timeStamp=CommonDao.getDateTime();
        int count=0;
        try{
            String key;
            Object value;
            con=ADSConnectionPool.getConnection();
           
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatekvlistandotyidandoidwithlist"));
            for(Iterator<Entry<String, String>> it = hmKeyIdValue.entrySet().iterator(); it.hasNext(); ) {
                            Entry<String, String> entry = it.next();
                            key=entry.getKey();
                            value=entry.getValue();
                            for (Iterator<String> iterator2 = objectId.iterator(); iterator2 .hasNext();){
                                    String ObjectIdss = iterator2.next();
                                    pstm.setString(1, value.toString());
                                    pstm.setString(2, userId);
                                    pstm.setTimestamp(3, timeStamp);
                                    pstm.setString(4, key);
                                    pstm.setString(5, objectTypeId);
                                    pstm.setString(6, ObjectIdss);
                                    pstm.addBatch();
                            }
            }
            countarray=pstm.executeBatch();
            count = pstm.getUpdateCount();
            count=count<0 ? IntStream.of(countarray).sum() : count;
        }catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updateKeyValueById ",sqlException);
        }
        finally {
            ADSConnectionPool.release(null,pstm,con);
        }
        return count;
    }
    
   
    /**
     * Update counterpart of addKeyValue. Each key/value entry is applied to every object id of
     * every object type.
     */
    public int updateKeyValueById(Map<String, String> hmKeyIdValue, Map<String,List<String>> mapObjectTypeIdListObjectId, String userId){
        Connection con=null;
        PreparedStatement pstm=null;
        int countarray[]=null;
        int count=0;
        Timestamp timeStamp=CommonDao.getDateTime();
        try{
            String keyid;
            Object valueid;
            con=ADSConnectionPool.getConnection();
            String ObjectTypeId,retStr;
            List<String> value2;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatekvwithlistofobjid"));
            for(Iterator<Entry<String, String>> it = hmKeyIdValue.entrySet().iterator(); it.hasNext(); ) {
                Entry<String, String> entry = it.next();
                keyid=entry.getKey();
                valueid=entry.getValue();
                for(Iterator<Entry<String, List<String>>> it2 = mapObjectTypeIdListObjectId.entrySet().iterator(); it2.hasNext(); ) {
                    Entry<String, List<String>> entry2 = it2.next();
                    ObjectTypeId=entry2.getKey();
                    value2=entry2.getValue();
                    for (Iterator<String> iterator2 = value2.iterator(); iterator2 .hasNext();){
                        retStr=iterator2.next();
                        // The value is bound first and the key/type/id pair last, matching the
                        // SET-then-WHERE order of the query.
                        pstm.setString(1, valueid.toString());
                        pstm.setString(2, userId);
                        pstm.setTimestamp(3, timeStamp);
                        pstm.setString(4, keyid);
                        pstm.setString(5, ObjectTypeId);
                        pstm.setString(6, retStr);
                        pstm.addBatch();
                    }
                }
            }
            countarray=pstm.executeBatch();
            count = pstm.getUpdateCount();
            count=count<0 ? IntStream.of(countarray).sum() : count;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updateKeyValueById ",sqlException);
        }
        finally {
            ADSConnectionPool.release(null,pstm,con);
        }
        return count;
    }
    

   
    /**
     * Returns key name to value for one object. If two rows share a key name, the later row
     * overwrites the earlier one. A SQL failure is logged and rethrown as DaoException.
     */
    public Map<String, String> getKeyValues(String objectTypeId,String objectId) throws DaoException {
                        Connection con=null;
                        PreparedStatement pstm=null;
                        ResultSet rs=null;
                        Map<String, String> map=new HashMap<String, String>();
                        
                        try{
                            con=ADSConnectionPool.getConnection();
                            pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getkeyvalue"));
                            pstm.setString(1, objectTypeId);
                            pstm.setString(2, objectId);
                            rs=pstm.executeQuery();
                            while(rs.next()){
                              map.put(rs.getString("KEY_NAME"),rs.getString("KEY_VALUE"));
                            }
                        }catch (SQLException sqlException) {
                            logger.error("Exception Occured during Method getKeyValues ",sqlException);
                            throw new DaoException("Exception Occured during Method getKeyValues ");
                        }
                        finally {
                            ADSConnectionPool.release(rs,pstm,con);
                        }
                        return map;
    }
    
   
    /**
     * Builds a flat array of KEY_ID/KEY_NAME/KEY_VALUE objects across all listed objects. The
     * output does not record which object or type a row came from. Types mapped to a null list are
     * skipped.
     */
    public JSONArray getKeyValuesInJSON(Map<String,List<String>> mapObjectTypeIdListObjectId) throws JSONException {
    	JSONArray Jsnarray = new JSONArray();
        try {
            for (Iterator<Entry<String, List<String>>> it2=mapObjectTypeIdListObjectId.entrySet().iterator();it2.hasNext();) {
                Entry<String, List<String>> entry = it2.next();
                String key=entry.getKey();
                List<String> value=entry.getValue();
                if(value!=null){ 
                    for (String objId : value){
                    	 JSONObject jObj;
                    	 // The lookup includes values inherited from a parent and asks for
                    	 // non-HTML values.
                    	 KeyValue kv = new KeyValue();kv.setObjectId(objId);kv.setObjectTypeId(key);kv.setFromParent(true);kv.setHtml(false);
                         List<KeyValue> allKeyValues = getAllKeyValues(kv);
                         for(KeyValue keyValue : allKeyValues){
                             jObj = new JSONObject();
                             jObj.put("KEY_ID", keyValue.getId());
                             jObj.put("KEY_NAME", keyValue.getKey());
                             jObj.put("KEY_VALUE", keyValue.getValue());
                             Jsnarray.put(jObj);
                         }
                    }
                 }
            }
        }catch (JSONException sqlException) {
            logger.error("Exception Occured during Method getKeyValuesInJSON ",sqlException);
        }
        return Jsnarray;
    }
 
    
    /**
     * Single-object version that reads the database directly. It returns an empty array, not an
     * exception, when the query fails.
     */
    public JSONArray getKeyValuesInJSON(final String objectTypeId,final String objectId) throws JSONException {
                    Connection con=null;
                    PreparedStatement pstm=null;
                    ResultSet rs=null;
                    JSONObject jObj;
                    JSONArray array=new JSONArray();
                    
                    try{
                        con=ADSConnectionPool.getConnection();
                        pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getkeyvaluewithjson"));
                        pstm.setString(1, objectTypeId);
                        pstm.setString(2, objectId);
                        rs=pstm.executeQuery();
                        while(rs.next()){
                            jObj = new JSONObject();
                            jObj.put("KEY_ID", rs.getInt("KV_ID"));
                            jObj.put("KEY_NAME", rs.getString("KEY_NAME"));
                            // A null value is sent as an empty string so every object carries a
                            // KEY_VALUE string.
                            jObj.put("KEY_VALUE", (rs.getString("KEY_VALUE")==null?"":rs.getString("KEY_VALUE")));
                            array.put(jObj);
                        }
                    }
                    catch (SQLException sqlException) {
                        logger.error("Exception Occured during Method getKeyValuesInJSON ",sqlException);
                    }
                    finally {
                        ADSConnectionPool.release(rs,pstm,con);
                    }
                    return array;
    }
    
   
    /**
     * Result shape is object type, then object id, then key id as a string, then value. Types with
     * no key values get no entry. Any exception is logged and the partly filled map is returned.
     */
    public Map<String, Map<String,Map<String,String>>> getKeyValues(Map<String,List<String>> mapObjectTypeIdListObjectId){
        KeyValue kv;
        String key;
        List<String> value;
        Map<String, String> map;
        Map<String,Map<String,String>> mainmap;
        Map<String,Map<String,Map<String,String>>> finalmap=new HashMap<String, Map<String,Map<String,String>>>();
        
        try{
        	for (Iterator<Entry<String, List<String>>> it2=mapObjectTypeIdListObjectId.entrySet().iterator();it2.hasNext();) {
                Entry<String, List<String>> entry = it2.next();
                key=entry.getKey();
                value=entry.getValue();
                if(value!=null){ 
                 for (Iterator<String> iterator2 = value.iterator();iterator2.hasNext();){
                		String objId = iterator2.next();
                	 
                		kv = new KeyValue();kv.setObjectId(objId);kv.setObjectTypeId(key);kv.setFromParent(true);kv.setHtml(false);
                		List<KeyValue> allKeyValues = getAllKeyValues(kv);
                		for(KeyValue keyValue : allKeyValues){  
                			// Inner maps are fetched or created on each pass and put back, so
                			// several objects under one type share the same outer entry.
                			mainmap=finalmap.get(key);
                			if(mainmap==null){
                				mainmap=new HashMap<String, Map<String,String>>();
                			}
                			map=mainmap.get(keyValue.getObjectId());
                			if(map==null){
                				map=new HashMap<String, String>();
                			}
                			// The key id is used as the map key, so two key names with the same id
                			// would overwrite each other.
                			map.put(keyValue.getId()+"",keyValue.getValue());
                			mainmap.put(keyValue.getObjectId(), map);
                			finalmap.put(key, mainmap);
                		}
                    }
                }
            }
        } catch (Exception sqlException) {
                    logger.error("Exception Occured during Method getKeyValues ",sqlException);
        } 
        return finalmap;
    }
    
    

    /**
     * Returns key name to the list of key ids for the given names on one object. A name can map to
     * several ids.
     */
    public Map<String, List<String>> getKeyIds(List<String> keys,String objectTypeId, String objectId) throws DaoException {
                    Connection con=null;
                    PreparedStatement pstm=null;
                    ResultSet rs=null;
                    // The list of key names is non-empty by precondition. With no keys the builder
                    // has no comma to replace, and the replace call fails.
                    StringBuilder otids=new StringBuilder();
                    String oldquery;
                    Map<String, List<String>> map=new HashMap<String, List<String>>();
                    List<String> valSetOne = null;
                    try{
                        con=ADSConnectionPool.getConnection();
                        oldquery = QueryReader.getDBQuery("com.ads.keyvalue.getkeyvaluewithkeyname");
                        // The IN clause is appended to the stored query text, not bound as a
                        // single parameter. For example, 3 keys give " AND KEY_NAME IN (?,?,?)".
                        otids.append(" AND KEY_NAME IN (");
                        // one bind placeholder per key name
                        keys.stream().forEach((keyid)-> {otids.append("?,");});
                        // the trailing comma closes the IN list
                        otids.replace(otids.lastIndexOf(","), otids.lastIndexOf(",")+1, ")");
                        // Quoted '?' marks in the stored query become real bind placeholders.
                        oldquery = StringUtils.replace(oldquery, "'?'", "?")+otids;
                        pstm=con.prepareStatement(oldquery);
                        int pos=0;
                        // The bind order is object id, then object type, then each key name in
                        // list order, matching the placeholders left to right.
                        pstm.setString(++pos, objectId);
                        pstm.setString(++pos, objectTypeId);
                        for(String keyid : keys){
                            pstm.setString(++pos, keyid);
                        }
                        rs=pstm.executeQuery();
                        while(rs.next()){
                            valSetOne = map.get(rs.getString("KEY_NAME"));
                            if (valSetOne == null){
                                valSetOne = new ArrayList<>();
                            }
                            valSetOne.add(rs.getInt("KV_ID")+"");
                            map.put(rs.getString("KEY_NAME"), valSetOne);
                        }
                    }catch (SQLException sqlException) {
                        logger.error("Exception Occured during Method getKeyIds ",sqlException);
                        throw new DaoException("Exception Occured during Method getKeyIds ");
                    }
                    finally {
                        ADSConnectionPool.release(rs,pstm,con);
                    }
                    return map;
    }
    
    
    /**
     * Returns object id to the ids of the entries whose key name equals the given key, ignoring
     * case. Objects with no match are absent from the map. Any exception is rethrown as
     * DaoException.
     */
    public Map<String, List<String>> getKeyIds(String key,String objectTypeId, List<String> objectId) throws DaoException {
    	StringBuilder otids=new StringBuilder();
        Map<String, List<String>> map=new HashMap<String, List<String>>();
        List<String> valSetOne = null;
        try{
        		objectId.stream().forEach((keyid)-> {otids.append("'").append(keyid).append("',");});
         
        		
        		for (String objId : objectId){
         			KeyValue kv = new KeyValue();kv.setObjectId(objId);kv.setObjectTypeId(objectTypeId);kv.setFromParent(true);kv.setHtml(false);
					List<KeyValue> allKeyValues = getAllKeyValues(kv);
					for(KeyValue keyValue : allKeyValues){  
	                            // The comparison is made on the given key, so a null key throws
	                            // and ends in DaoException.
	                            if(key.equalsIgnoreCase(keyValue.getKey())){
	                            	valSetOne = map.get(objId);
	                                if (valSetOne == null){
	                                    valSetOne = new ArrayList<>();
	                                }
	                                valSetOne.add(keyValue.getId()+"");
	                                map.put(objId, valSetOne);
	                            }
	                        }	
				}   
        } catch (Exception sqlException) {
                    logger.error("Exception Occured during Method getKeyIds ",sqlException);
                    throw new DaoException("Exception Occured during Method getKeyIds ");
        }
        return map;
    }
   
   
    /**
     * Static single-object version. It maps each key name to every KV_ID with that name.
     */
    public static Map<String, List<String>> getKeyIds(String objectTypeId, String objectId) throws DaoException {
                    Connection con=null;
                    PreparedStatement pstm=null;
                    ResultSet rs=null;
                    Map<String, List<String>> map=new HashMap<String, List<String>>();
                    List<String> valSetOne = null;
                    try{
                        con=ADSConnectionPool.getConnection();
                        pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getkeyvaluereturnmap"));
                        pstm.setString(1, objectTypeId);
                        pstm.setString(2, objectId);
                        rs=pstm.executeQuery();
                        while(rs.next()){
                            valSetOne = map.get(rs.getString("KEY_NAME"));
                            if (valSetOne == null){
                                valSetOne = new ArrayList<String>();
                            }
                            valSetOne.add(rs.getInt("KV_ID")+"");
                            map.put(rs.getString("KEY_NAME"), valSetOne);
                        }
                    }catch (SQLException sqlException) {
                        logger.error("Exception Occured during Method getKeyIds ",sqlException);
                        throw new DaoException("Exception Occured during Method getKeyIds ");
                    }
                    finally {
                        ADSConnectionPool.release(rs,pstm,con);
                    }
                    return map;
    }
   
    /**
     * Result shape is object type, then object id, then key name, then key ids. A fresh inner map
     * is created per type and per object, so objects do not share lists.
     */
    public static Map<String, Map<String,Map<String, List<String>>>> getKeyIds(Map<String,List<String>> mapObjectTypeIdListObjectId){
        KeyValue kv;
        KeyValueDao keyValueDao;
        String key;
        List<String> value;
        List<String> valSetOne = null;
        Map<String, List<String>> map=null;
        Map<String,Map<String,List<String>>> mainmap=null;
        Map<String,Map<String,Map<String,List<String>>>> finalmap=new HashMap<String, Map<String,Map<String,List<String>>>>();
        
        try{
        	for (Iterator<Entry<String, List<String>>> it2=mapObjectTypeIdListObjectId.entrySet().iterator();it2.hasNext();) {
        		mainmap=new HashMap<String, Map<String,List<String>>>();
                Entry<String, List<String>> entry = it2.next();
                key=entry.getKey();
                value=entry.getValue();
                if(value!=null){ 
                	 for (Iterator<String> iterator2 = value.iterator();iterator2.hasNext();){
                		String objId = iterator2.next();
                		kv = new KeyValue();kv.setObjectId(objId);kv.setObjectTypeId(key);kv.setFromParent(true);kv.setHtml(false);
                		// The method is static, so a DAO instance is created to reach
                		// getAllKeyValues.
                		keyValueDao=new KeyValueDao();
                		List<KeyValue> allKeyValues = keyValueDao.getAllKeyValues(kv);
                		map=new HashMap<String, List<String>>();
                		for(KeyValue keyValue : allKeyValues){  
                			valSetOne = map.get(keyValue.getKey());
                            if (valSetOne == null){
                                valSetOne = new ArrayList<String>();
                            }
                            valSetOne.add(keyValue.getId()+"");
                            map.put(keyValue.getKey(), valSetOne);
                            // The object id is taken from the returned KeyValue, not from the
                            // requested id.
                            mainmap.put(keyValue.getObjectId(), map);
                            finalmap.put(key, mainmap);
                		}
                    }
                }
            }
        } catch (Exception sqlException) {
                    logger.error("Exception Occured during Method getKeyIds ",sqlException);
        } 
        return finalmap;
    }
    
   
    /**
     * Returns a two-element array: index 0 is the object type id and index 1 is the object id.
     * Both elements are null when no row matches or the lookup fails.
     */
    public String[] getObjectIDAndObjectTypeIdWithKVId(final String kvId) {
                  Connection con=null;
                  PreparedStatement pstm=null;
                  ResultSet rs=null;
                  String[] objIdObjjTypeIdArr = new String[2];
                  
                  try{
                      con=ADSConnectionPool.getConnection();
                      String kvIds = kvId;
                      // An id wrapped in parentheses, such as "(42)", is unwrapped to "42". The
                      // outer pair is removed only when it is the first and last character.
                      if (kvIds != null && kvIds.indexOf("(") == 0 && kvIds.lastIndexOf(")") == kvIds.length() - 1) {
                        kvIds = kvIds.substring(kvIds.indexOf("(") + 1, kvIds.lastIndexOf(")"));
                      }
                      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyval.selectobjidobjtypewithkvid"));
                      pstm.setString(1, kvIds);
                      rs=pstm.executeQuery();
                      // Only the first matching row is read.
                      if(rs.next()) {
                            objIdObjjTypeIdArr[0] = rs.getString("OBJECT_TYPE_ID");
                            objIdObjjTypeIdArr[1] = rs.getString("OBJECT_ID");
                      }
                  }catch (Exception e) {
                       // The id comes from the caller, so the message is escaped before it is
                       // logged.
                       logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getObjectIDAndObjectTypeIdWithKVid with kvId :"+ kvId),e);
                  }
                  finally {
                      ADSConnectionPool.release(rs,pstm,con);
                  }
                  return objIdObjjTypeIdArr;
      }
    
    
}
