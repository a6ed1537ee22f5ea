package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method borrows a pooled connection and releases it in finally. Errors are logged, and the
 * method returns whatever it had built up to that point.
 */
public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	CommonDao commonDao = new CommonDao();
	Timestamp timeStamp;
	private boolean isOracle;

	/**
	 * Returns the "techProperties" and "businessProps" maps, and if several rows match, the last
	 * row wins. No rows or a SQL error gives an empty map. Nulls become "", and text columns pass
	 * through toValidXML.
	 */
	public LinkedHashMap getTechnicalAndBusinessProps(String systemName, String envName, String tableName, String columnName) {
	    
	    Connection con = null;
		ResultSet rs = null;
		LinkedHashMap<String, String> techPropMap = null;
		LinkedHashMap<String, String> busPropMap = null;
		LinkedHashMap<String, LinkedHashMap<String, String>> propertiesMap = new LinkedHashMap<>();
		PreparedStatement pstm=null;

		try {
			con = ADSConnectionPool.getConnection();
			String queryString =QueryReader.getDBQuery ("com.quarazo.mappingmanager.dao.mappingdao.gettechnicalandbusinessprops");
			pstm = (PreparedStatement) con.prepareStatement(queryString);
			// The placeholder order must match the query: system, environment, table, column.
			int pos = 0;
			pstm.setString(++pos, systemName);
			pstm.setString(++pos, envName);
			pstm.setString(++pos, tableName);
			pstm.setString(++pos, columnName);
			rs = pstm.executeQuery();

			while (rs.next()) {
				techPropMap = new LinkedHashMap<>();
				busPropMap = new LinkedHashMap<>();
				techPropMap.put("System Name",rs.getString("system_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("system_name")));
				techPropMap.put("Environment Name",rs.getString("system_env_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("system_env_name")));
				techPropMap.put("Table Name",rs.getString("table_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("table_name")));
				techPropMap.put("Column Name",rs.getString("column_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("column_name")));
				techPropMap.put("Column Data Type",rs.getString("COL_DATATYPE") == null ? "" : ApplicationUtil.toValidXML(rs.getString("COL_DATATYPE")));
				techPropMap.put("Column Precision",rs.getString("COL_PRECISION") == null ? "" : rs.getString("COL_PRECISION"));
				techPropMap.put("Column Length",rs.getString("COL_LENGTH") == null ? "" : rs.getString("COL_LENGTH"));
				techPropMap.put("Column Scale",rs.getString("COL_SCALE") == null ? "" : rs.getString("COL_SCALE"));
				techPropMap.put("Xpath",rs.getString("XPATH") == null ? "" : ApplicationUtil.toValidXML(rs.getString("XPATH")));
				techPropMap.put("Primary Key Flag",rs.getString("PRIMARY_KEY_FLAG") == null ? "" : rs.getString("PRIMARY_KEY_FLAG"));
				techPropMap.put("Column Identity Flag",rs.getString("COL_IDENTITY_FLAG") == null ? "" : rs.getString("COL_IDENTITY_FLAG"));
				techPropMap.put("Column Nullable Flag",rs.getString("COL_NULLABLE_FLAG") == null ? "" : rs.getString("COL_NULLABLE_FLAG"));
				techPropMap.put("Natural Key Flag",rs.getString("NATURAL_KEY_FLAG") == null ? "" : rs.getString("NATURAL_KEY_FLAG"));
				techPropMap.put("System File Location",rs.getString("SYSTEM_FILE_LOCATION") == null ? "" : rs.getString("SYSTEM_FILE_LOCATION"));
				techPropMap.put("Environment File Location",rs.getString("ENV_FILE_LOCATION") == null ? "" : rs.getString("ENV_FILE_LOCATION"));
				techPropMap.put("Table File Location",rs.getString("TABLE_FILE_LOCATION") == null ? "" : rs.getString("TABLE_FILE_LOCATION"));

				busPropMap.put("Logical Table Name",rs.getString("LOGICAL_TABLE_NAME") == null ? "" : rs.getString("LOGICAL_TABLE_NAME"));
				busPropMap.put("Table Definition",rs.getString("TABLE_DEF") == null ? "" : ApplicationUtil.toValidXML(rs.getString("TABLE_DEF")));
				busPropMap.put("Expanded Logical Name",rs.getString("EXPANDED_LOGICAL_NAME") == null ? "" : ApplicationUtil.toValidXML(rs.getString("EXPANDED_LOGICAL_NAME")));
				busPropMap.put("Table Comments",rs.getString("TABLE_COMMENTS") == null ? "" : ApplicationUtil.toValidXML(rs.getString("TABLE_COMMENTS")));
				busPropMap.put("Column Name",rs.getString("column_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("column_name")));
				busPropMap.put("Column Definition",rs.getString("COL_DEF") == null ? "" : ApplicationUtil.toValidXML(rs.getString("COL_DEF")));
				busPropMap.put("Logical Column Name",rs.getString("LOGICAL_COLUMN_NAME") == null ? "" : ApplicationUtil.
						toValidXML(rs.getString("LOGICAL_COLUMN_NAME")));
				busPropMap.put("Column Comments",rs.getString("COLUMN_COMMENTS") == null ? "" : ApplicationUtil.
						toValidXML(rs.getString("COLUMN_COMMENTS")));
				busPropMap.put("Column Class",rs.getString("COLUMN_CLASS") == null ? "" : ApplicationUtil.toValidXML(rs.getString("COLUMN_CLASS")));
				busPropMap.put("Column Alias",rs.getString("COLUMN_ALIAS") == null ? "" : ApplicationUtil.
						toValidXML(rs.getString("COLUMN_ALIAS")));
				// Unlike the other fields, a null or empty flag becomes "N" rather than "".
				busPropMap.put("Business Key Flag", ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_KEY_FLAG")) ? "N" : rs.getString("BUSINESS_KEY_FLAG"));
				propertiesMap.put("techProperties", techPropMap);
				propertiesMap.put("businessProps", busPropMap);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured in method: getTechnicalAndBusinessProps", sqlException);
		} finally {
		    ADSConnectionPool.release(rs, pstm, con);
		}
		return propertiesMap;
	}

	/**
	 * Queues one DELETE row per id and sends them all as one batch, and an empty list adds
	 * nothing. SQL errors are logged and not rethrown.
	 */
	public void insertIntoObjectOperations(List<String> objectIds, String objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String queryString =QueryReader.getDBQuery ("com.quarazo.mappingmanager.dao.mappingdao.inserttobedeletedobjectids");
			pstm = (PreparedStatement) con.prepareStatement(queryString);
			for(String objectId : objectIds) {
				// parameter indexes start again for every batch row
				int pos = 0;
				pstm.setString(++pos,objectId);
				pstm.setString(++pos,objectTypeId);
				pstm.setString(++pos,"DELETE");
				pstm.addBatch();
			}
			pstm.executeBatch();
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method: insertIntoObjectOperations", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Each row holds a sequence number, a user, a 12-hour time with AM/PM and an option label. The
	 * reset history type shows "Delete & Reload" and any other type shows "Add New". A null
	 * timestamp throws in format, and the method returns the rows read so far.
	 */
	public List loadSyncHistoryGrid() {
		List list = new ArrayList();
		Map<String, String> map = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;
		int objectId = -1;
		try {
			// Get the connection.
			con =  ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery ("com.quarazo.mm.loadsynchistoryloggrid") ;
			preparedStatement = con.prepareStatement(query);
			preparedStatement.setInt(1, objectId);

			preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID));
			rs = preparedStatement.executeQuery(); 
			while (rs.next()) {
				map = new LinkedHashMap<String, String>();
				map.put("sno", String.valueOf(rs.getInt(1)));
				// A null user appears as the text "null".
				map.put("syncBy", String.valueOf(rs.getString(2)));
				map.put("date",String.valueOf(new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(rs.getTimestamp(3))));
				if(rs.getInt(4) == DatabaseUtil.HISTORY_TYPE_RESET)
				{
					map.put("option", "Delete & Reload");
				}else
				{
					map.put("option", "Add New");
				}
				list.add(map); // put the map value to list
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		} finally {
		    ADSConnectionPool.release(rs, preparedStatement, con);
		}

		return list;
	}


	public List loadSyncStatisticsGrid() {
		List list = new ArrayList();
		Map<String, String> map = null;
		Connection con = null;
		ResultSet rs = null;
		Statement stmt=null;
		try {
			// Get the connection.
			con = ADSConnectionPool.getConnection();
			stmt = con.createStatement();
			String query =QueryReader.getDBQuery( "com.quarazo.mm.loadsyncstatisticsgrid") ;
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				map = new LinkedHashMap<String, String>();
				map.put("statColumn1", rs.getString("objecttype"));
				// A SQL NULL count reads as 0.
				map.put("statColumn2", String.valueOf(rs.getInt("object_count")));

				list.add(map); // put the map value to list
			}



		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
		} finally {
		    ADSConnectionPool.release(rs, stmt, con);
		}

		return list;
	}
	
		
	/**
	 * Returns "tempKeys", the requested keys that have no matching NODE_KEY row, and
	 * "lineageData", one object per node key. Any exception skips both puts, so the caller gets an
	 * empty object.
	 */
	public JSONObject getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String columns,String level) {

	    // columns must not be null. It is split before the try, so a null throws to the caller.
	    // Duplicate keys collapse into one in the set.
	    String[] splitKeys = columns.split(",");
	    Set<String> lineageKeys = new HashSet<>(Arrays.asList(splitKeys));
	    Set resultKeys = new HashSet<>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stm = null;
		String query = null ;
		JSONObject lineageResultObject = new JSONObject();
		List<String> keys = new ArrayList<>();
		List<String> keysCorrespondingDeclarationPath = new ArrayList<>();
		List<String> keywithoutTableName = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
 
		try {
			con = ADSConnectionPool.getConnection();
			// Levels "0" and "1" bind the raw comma list, and "2" and "3" bind three derived
			// lists. Any other level leaves stm null, so no query runs and every input key comes
			// back in tempKeys with empty lineageData. A null level throws inside the try and
			// yields an empty object.
			switch (level) {
			case "0":
				query = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getenvsnotinmetadatawithsensitivityandlogicalnamessystem") ; 
				stm = con.prepareStatement(query);
				// On Oracle the list is bound through a CLOB reader, and on other databases as a
				// plain string.
				if (isOracle) {
					stm.setClob(1, new StringReader(columns));
				} else {
					stm.setString(1, columns);
				}
				break;
			case "1":
				query = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getenvsnotinmetadatawithsensitivityandlogicalnames") ; 
				stm = con.prepareStatement(query);
				if (isOracle) {
					stm.setClob(1, new StringReader(columns));
				} else {
					stm.setString(1, columns);
				}
				break;
			case "2":
				query = QueryReader.getDBQuery ("com.quarazo.mappingmanager.dao.mappingdao.gettablesnotinmetadatawithsensitivityandlogicalnames") ;
				lineageKeys.forEach(key -> {
					try {
						// Keys with four or more colon parts are reshaped, and shorter keys are
						// dropped, so they never reach the query or tempKeys. For "S:E:T:C" this
						// adds "S:E:C" to keys, "T" to the declaration paths and "S:E:T" to
						// keywithoutTableName. Parts past index 3 are ignored.
						String[] keysSplitted = key.split(":");
						if(keysSplitted.length > 3) {
							sb.setLength(0);
							// All three lists are filled in the same pass, so entry i of each list
							// comes from the same input key and their joined forms stay aligned by
							// position.
							keys.add(sb.append(keysSplitted[0]).append(":")
							.append(keysSplitted[1]).append(":").append(keysSplitted[3]).toString());
							sb.setLength(0);
							keysCorrespondingDeclarationPath.add(keysSplitted[2]);
							keywithoutTableName.add(sb.append(keysSplitted[0]).append(":")
							.append(keysSplitted[1]).append(":").append(keysSplitted[2]).toString());
						}
					} catch (Exception e) {
						logger.error(e);
					}
				});
				// From here on, tempKeys is reported in the shortened keywithoutTableName form,
				// and that form is what the returned NODE_KEY values are compared against.
				lineageKeys = new HashSet<>(keywithoutTableName);
				stm = con.prepareStatement(query);
				if (isOracle) {
					stm.setClob(1, new StringReader(String.join(",", keys)));
					stm.setClob(2, new StringReader(String.join(",", keysCorrespondingDeclarationPath)));
					stm.setClob(3, new StringReader(String.join(",", keywithoutTableName)));
				} else {
					stm.setString(1,  String.join(",", keys));
					stm.setString(2,   String.join(",", keysCorrespondingDeclarationPath));
					stm.setString(3, String.join(",", keywithoutTableName));
				}
				break;
			case "3":
				query = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.gettempmappingspecsinlineagewithsensitivityandlogicalnames") ; 
				lineageKeys.forEach(key -> {
					try {
						// Level 3 needs five parts. For "S:E:P:T:C" this gives "S:E:C", "P" and
						// "S:E:P:T".
						String[] keysSplitted = key.split(":");
						 
						if(keysSplitted.length > 4) {
							sb.setLength(0);
							keys.add(sb.append(keysSplitted[0]).append(":")
							.append(keysSplitted[1]).append(":").append(keysSplitted[4]).toString());
							sb.setLength(0);
							keysCorrespondingDeclarationPath.add(keysSplitted[2]);
							keywithoutTableName.add(sb.append(keysSplitted[0]).append(":")
							 		.append(keysSplitted[1]).append(":").append(keysSplitted[2]).append(":")
							        .append(keysSplitted[3]).toString());
						}
					} catch (Exception e) {
						logger.error(e);
					}
				});
				lineageKeys = new HashSet<>(keywithoutTableName);
				stm = con.prepareStatement(query);
				if (isOracle) {
					stm.setClob(1, new StringReader(String.join(",", keys)));
					stm.setClob(2, new StringReader(String.join(",", keysCorrespondingDeclarationPath)));
					stm.setClob(3, new StringReader(String.join(",", keywithoutTableName)));
				} else {
					stm.setString(1,  String.join(",", keys));
					stm.setString(2,   String.join(",", keysCorrespondingDeclarationPath));
					stm.setString(3, String.join(",", keywithoutTableName));
				}
				break;
			}
			
			Map<String, JSONObject> map = new HashMap<String,JSONObject>();
			JSONObject tempJsonObject = null;
			JSONArray  sdiList = null;
			String nodeKey = ""; 
			String sdiClassName = "";
			String sdiFlag = "";
			
			if(stm!=null) {
				rs =stm.executeQuery();
				while (rs.next()) {
						
					tempJsonObject = new JSONObject();
					nodeKey = rs.getString("NODE_KEY");
					// A null SDI_CLASS_NAME throws here, and a null SDI_FLAG throws at the flag
					// check. Either one ends the call with an empty object.
					sdiClassName = rs.getString("SDI_CLASS_NAME").trim(); 
					sdiFlag = rs.getString("SDI_FLAG");
					resultKeys.add(nodeKey);
					
					// Later rows for the same node key only add a nonblank class name, and every
					// other field comes from the first row. put stored the list as a JSONArray,
					// which is why getJSONArray can extend it here.
					if(map.containsKey(nodeKey)) {
						if(!sdiClassName.equals("")) {
							tempJsonObject = map.get(nodeKey);
							sdiList = tempJsonObject.getJSONArray("sdiClassList");
							sdiList.put(sdiClassName);
						}
						continue;
					}
					
					// Only levels 2 and 3 read the logical-name columns, and only levels 1 to 3
					// read DQTOOL_SCORE.
					if(!level.equals("0") && !level.equals("1")) {
						tempJsonObject.put("expandedLogicalName", rs.getString("EXPANDED_LOGICAL_NAME").trim());
						tempJsonObject.put("logicalName", rs.getString("LOGICAL_NAME").trim());
					}
					
					if(!level.equals("0")) {
						tempJsonObject.put("dqToolScore", rs.getString("DQTOOL_SCORE").trim());
					}
					
					tempJsonObject.put("nodeKey", nodeKey);
					tempJsonObject.put("sdiFlag", sdiFlag); 
					// The first class name is kept only when the flag is "Y". Otherwise the list
					// starts empty.
					if(sdiFlag.equals("Y") && !sdiClassName.equals(""))
						tempJsonObject.put("sdiClassList", Arrays.asList(new String[]{sdiClassName}));
					else
						tempJsonObject.put("sdiClassList", Arrays.asList());
					map.put(nodeKey,tempJsonObject);
					
				}
			}
			lineageKeys.removeAll(resultKeys);
			lineageResultObject.put("tempKeys", lineageKeys);
			// map is a HashMap, so the order of lineageData is not defined.
			lineageResultObject.put("lineageData", map.values());
			 
		} catch (Exception exception) {
			logger.error("Exception occured in method: getTempMappingSpecsInLineageWithSensitivityAndLogicalNames", exception);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return lineageResultObject;
	}
	
	/**
	 * Success is set only when the FROM_EMAIL_PWD preference exists and is not blank. A missing
	 * row, a blank value or a SQL error leaves the status at its default. The value itself is
	 * never returned.
	 */
	public RequestStatus validatePassword() { 
		RequestStatus<String> requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm =	con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanage.dao.settings.getemailpassword"));
			pstm.setString(1, "FROM_EMAIL_PWD");
			rs= pstm.executeQuery(); 
			if(rs.next()) { 
				String password = rs.getString("PREFERENCE_VALUE"); 
				if(Objects.nonNull(password) && !password.trim().isEmpty()) { 
					requestStatus.setRequestSuccess(true);
				}  
			}  
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in validatePassword method",sqlException);
		} finally {
		    ADSConnectionPool.release(rs, pstm, con);
		} 
		return requestStatus;
	}
	
	public List<MappingVo> getPassiveMapsToDelete(String mapId,String subId,String projId,Integer passiveMapCount,Integer retentionPeriod) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm=null;
 		ArrayList<MappingVo> passiveMapList = new ArrayList<MappingVo>();
	    try {
	        con = ADSConnectionPool.getConnection();

	        // This local shadows the field of the same name, and the field is left unchanged.
	        Timestamp timeStamp = commonDao.getDateTime();
		    Calendar cal = Calendar.getInstance();
		    cal.setTimeInMillis(timeStamp.getTime());
		    // The cutoff is database time minus retentionPeriod months. With 6, a time on the 31st
		    // of month 8 becomes the last day of month 2, because Calendar clamps the day. A null
		    // retentionPeriod or passiveMapCount fails unboxing, and the method returns an empty
		    // list.
		    cal.add(Calendar.MONTH, (retentionPeriod * -1));
		    timeStamp = new Timestamp(cal.getTime().getTime());
	        
	        pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getPassiveMapsToDelete"));
	        // The binding order is map, project, subject, which differs from the order of the
	        // method's parameters.
	        pstm.setString(1, mapId);
	        pstm.setString(2, projId);
	        pstm.setString(3, subId);
	        pstm.setInt(4, passiveMapCount);
	        // The cutoff is bound as text in Timestamp.toString form, yyyy-mm-dd
	        // hh:mm:ss.fffffffff.
	        pstm.setString(5,timeStamp.toString());
	        rs = pstm.executeQuery();
	        while(rs.next()) {
	        	 String mapName = rs.getString("MAP_NAME");
                 String mapVersion = rs.getString("MAP_SPEC_VERSION");
	    		MappingVo map =new MappingVo();
	    		map.setMappingName(mapName);
	    		map.setMapId(rs.getInt("MAP_ID")+"");
	    		map.setMappingVersion(mapVersion);
	    	
	    		passiveMapList.add(map);
    		}	
	 } catch (Exception e) {
        logger.error("Exception Occured during Method getPassiveMapsToDelete",e);
     } finally{
    	 ADSConnectionPool.release(rs, pstm, con);
	 }
	 return passiveMapList; }
	/**
	 * Builds one SubjectVo per row, and a SQL error returns the rows read so far.
	 */
	public List<SubjectVo> getSubIdsByProjIdSubjId(String projectId,String parSubId) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm=null;
 		List<SubjectVo> subjectIdsList=new ArrayList<SubjectVo>();
		try{
		con = ADSConnectionPool.getConnection();
		pstm=con.prepareStatement(QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getSubIdsByProjIdSubjId"));
		pstm.setString(1,projectId);
		pstm.setString(2, parSubId);
		rs=pstm.executeQuery();
		while(rs.next()) {
			SubjectVo sb =new SubjectVo();
			sb.setSubName(rs.getString("SUBJECT_NAME"));
			sb.setSubId(rs.getString("SUBJECT_ID"));
			sb.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
			sb.setProjId(rs.getString("PROJECT_ID"));
			subjectIdsList.add(sb);
		}	
		}catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getSubIdsByProjIdSubjId",sqlException);
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return subjectIdsList;
	}
	/**
	 * If several rows match, the values of the last row remain, and no rows gives an empty object.
	 */
	public JSONObject getTableShareLink(String key,String tableName) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm=null;
		JSONObject object= new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
		pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.gettablesharelink"));
		pstm.setString(1, key);
		pstm.setString(2, tableName);
		rs=pstm.executeQuery();
		while(rs.next()) {
			object.put("nodeKey",rs.getString("NODE_KEY"));
			object.put("tableId",rs.getInt("STM_ID"));
			object.put("tableName",rs.getString("TABLE_NAME"));
 		}
		}catch(SQLException | JSONException exception) {
			logger.error("Exception Occured during Method getTableShareLink :",exception);
 		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return object;
	}
}
