package com.brivonix.mappingmanager.dao;

import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	/**
	 * Writes uploaded user-defined values for one mapping, with fallback to the stored values. It
	 * returns the remarksMap it was given, which changes only on failure: the exception message is
	 * put under tabName, and an earlier remark for that tab is replaced.
	 */
	public Map<String, String> updateExcelUploadMappingUserdefinedTabs(String projId, String mapId, String subjectId, String userId, Hashtable<String, String> tabDataAsMap, Map<String, String> remarksMap, String tabName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet res = null;
		List<String> userdefinedList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			// Both flags must equal "Y", ignoring case, to take the 45-column path; any other
			// value takes the 5-column path. A missing flag key throws a NullPointerException
			// here, which the catch below records in remarksMap under tabName.
			if(tabDataAsMap.get("USER_DEFINED4_FLAG").equalsIgnoreCase("Y") && tabDataAsMap.get("USER_DEFINED5_FLAG").equalsIgnoreCase("Y")){
				//Getting The Existing USERDEFINED Tabs Data
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.seluserdefinedtabs45fieldsmapid"));
				pstm.setString(1, mapId);
				res = pstm.executeQuery();
				if(res.next()){
					// Columns are read by position, so the select must return USER_DEFINED1-5 and
					// then USER_DEFINED_FIELD1-40 in that order. List index k is the fallback for
					// update parameter k+1.
					for(int i=1;i<=45;i++){
						userdefinedList.add(res.getString(i));
					}
				}
				// Closes the select's result set and statement before pstm is reused for the
				// update. The connection stays open and is released in finally.
				ADSConnectionPool.release(res, pstm);

				//Updating USERDEFINED Tabs Data, keeping existing values where the upload has none
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.userdefinedtabs40fields"));
				// A non-empty list means a row exists for mapId. Only a null (absent) upload value
				// falls back to the stored one; an empty string from the upload still overwrites
				// it.
				if(!userdefinedList.isEmpty()){
					// Parameter n falls back to list index n-1. For example, parameter 6
					// (USER_DEFINED_FIELD1) uses index 5 and parameter 45 (USER_DEFINED_FIELD40)
					// uses index 44.
					pstm.setString(1, tabDataAsMap.get("USER_DEFINED1") == null ? userdefinedList.get(0) : tabDataAsMap.get("USER_DEFINED1"));
					pstm.setString(2, tabDataAsMap.get("USER_DEFINED2") == null ? userdefinedList.get(1) : tabDataAsMap.get("USER_DEFINED2"));
					pstm.setString(3, tabDataAsMap.get("USER_DEFINED3") == null ? userdefinedList.get(2) : tabDataAsMap.get("USER_DEFINED3"));
					pstm.setString(4, tabDataAsMap.get("USER_DEFINED4") == null ? userdefinedList.get(3) : tabDataAsMap.get("USER_DEFINED4"));
					pstm.setString(5, tabDataAsMap.get("USER_DEFINED5") == null ? userdefinedList.get(4) : tabDataAsMap.get("USER_DEFINED5"));
					pstm.setString(6, tabDataAsMap.get("USER_DEFINED_FIELD1") == null ? userdefinedList.get(5) : tabDataAsMap.get("USER_DEFINED_FIELD1"));
					pstm.setString(7, tabDataAsMap.get("USER_DEFINED_FIELD2") == null ? userdefinedList.get(6) : tabDataAsMap.get("USER_DEFINED_FIELD2"));
					pstm.setString(8, tabDataAsMap.get("USER_DEFINED_FIELD3") == null ? userdefinedList.get(7) : tabDataAsMap.get("USER_DEFINED_FIELD3"));
					pstm.setString(9, tabDataAsMap.get("USER_DEFINED_FIELD4") == null ? userdefinedList.get(8) : tabDataAsMap.get("USER_DEFINED_FIELD4"));
					pstm.setString(10, tabDataAsMap.get("USER_DEFINED_FIELD5") == null ? userdefinedList.get(9) : tabDataAsMap.get("USER_DEFINED_FIELD5"));
					pstm.setString(11, tabDataAsMap.get("USER_DEFINED_FIELD6") == null ? userdefinedList.get(10) : tabDataAsMap.get("USER_DEFINED_FIELD6"));
					pstm.setString(12, tabDataAsMap.get("USER_DEFINED_FIELD7") == null ? userdefinedList.get(11) : tabDataAsMap.get("USER_DEFINED_FIELD7"));
					pstm.setString(13, tabDataAsMap.get("USER_DEFINED_FIELD8") == null ? userdefinedList.get(12) : tabDataAsMap.get("USER_DEFINED_FIELD8"));
					pstm.setString(14, tabDataAsMap.get("USER_DEFINED_FIELD9") == null ? userdefinedList.get(13) : tabDataAsMap.get("USER_DEFINED_FIELD9"));
					pstm.setString(15, tabDataAsMap.get("USER_DEFINED_FIELD10") == null ? userdefinedList.get(14) : tabDataAsMap.get("USER_DEFINED_FIELD10"));
					pstm.setString(16, tabDataAsMap.get("USER_DEFINED_FIELD11") == null ? userdefinedList.get(15) : tabDataAsMap.get("USER_DEFINED_FIELD11"));
					pstm.setString(17, tabDataAsMap.get("USER_DEFINED_FIELD12") == null ? userdefinedList.get(16) : tabDataAsMap.get("USER_DEFINED_FIELD12"));
					pstm.setString(18, tabDataAsMap.get("USER_DEFINED_FIELD13") == null ? userdefinedList.get(17) : tabDataAsMap.get("USER_DEFINED_FIELD13"));
					pstm.setString(19, tabDataAsMap.get("USER_DEFINED_FIELD14") == null ? userdefinedList.get(18) : tabDataAsMap.get("USER_DEFINED_FIELD14"));
					pstm.setString(20, tabDataAsMap.get("USER_DEFINED_FIELD15") == null ? userdefinedList.get(19) : tabDataAsMap.get("USER_DEFINED_FIELD15"));
					pstm.setString(21, tabDataAsMap.get("USER_DEFINED_FIELD16") == null ? userdefinedList.get(20) : tabDataAsMap.get("USER_DEFINED_FIELD16"));
					pstm.setString(22, tabDataAsMap.get("USER_DEFINED_FIELD17") == null ? userdefinedList.get(21) : tabDataAsMap.get("USER_DEFINED_FIELD17"));
					pstm.setString(23, tabDataAsMap.get("USER_DEFINED_FIELD18") == null ? userdefinedList.get(22) : tabDataAsMap.get("USER_DEFINED_FIELD18"));
					pstm.setString(24, tabDataAsMap.get("USER_DEFINED_FIELD19") == null ? userdefinedList.get(23) : tabDataAsMap.get("USER_DEFINED_FIELD19"));
					pstm.setString(25, tabDataAsMap.get("USER_DEFINED_FIELD20") == null ? userdefinedList.get(24) : tabDataAsMap.get("USER_DEFINED_FIELD20"));
					pstm.setString(26, tabDataAsMap.get("USER_DEFINED_FIELD21") == null ? userdefinedList.get(25) : tabDataAsMap.get("USER_DEFINED_FIELD21"));
					pstm.setString(27, tabDataAsMap.get("USER_DEFINED_FIELD22") == null ? userdefinedList.get(26) : tabDataAsMap.get("USER_DEFINED_FIELD22"));
					pstm.setString(28, tabDataAsMap.get("USER_DEFINED_FIELD23") == null ? userdefinedList.get(27) : tabDataAsMap.get("USER_DEFINED_FIELD23"));
					pstm.setString(29, tabDataAsMap.get("USER_DEFINED_FIELD24") == null ? userdefinedList.get(28) : tabDataAsMap.get("USER_DEFINED_FIELD24"));
					pstm.setString(30, tabDataAsMap.get("USER_DEFINED_FIELD25") == null ? userdefinedList.get(29) : tabDataAsMap.get("USER_DEFINED_FIELD25"));
					pstm.setString(31, tabDataAsMap.get("USER_DEFINED_FIELD26") == null ? userdefinedList.get(30) : tabDataAsMap.get("USER_DEFINED_FIELD26"));
					pstm.setString(32, tabDataAsMap.get("USER_DEFINED_FIELD27") == null ? userdefinedList.get(31) : tabDataAsMap.get("USER_DEFINED_FIELD27"));
					pstm.setString(33, tabDataAsMap.get("USER_DEFINED_FIELD28") == null ? userdefinedList.get(32) : tabDataAsMap.get("USER_DEFINED_FIELD28"));
					pstm.setString(34, tabDataAsMap.get("USER_DEFINED_FIELD29") == null ? userdefinedList.get(33) : tabDataAsMap.get("USER_DEFINED_FIELD29"));
					pstm.setString(35, tabDataAsMap.get("USER_DEFINED_FIELD30") == null ? userdefinedList.get(34) : tabDataAsMap.get("USER_DEFINED_FIELD30"));
					pstm.setString(36, tabDataAsMap.get("USER_DEFINED_FIELD31") == null ? userdefinedList.get(35) : tabDataAsMap.get("USER_DEFINED_FIELD31"));
					pstm.setString(37, tabDataAsMap.get("USER_DEFINED_FIELD32") == null ? userdefinedList.get(36) : tabDataAsMap.get("USER_DEFINED_FIELD32"));
					pstm.setString(38, tabDataAsMap.get("USER_DEFINED_FIELD33") == null ? userdefinedList.get(37) : tabDataAsMap.get("USER_DEFINED_FIELD33"));
					pstm.setString(39, tabDataAsMap.get("USER_DEFINED_FIELD34") == null ? userdefinedList.get(38) : tabDataAsMap.get("USER_DEFINED_FIELD34"));
					pstm.setString(40, tabDataAsMap.get("USER_DEFINED_FIELD35") == null ? userdefinedList.get(39) : tabDataAsMap.get("USER_DEFINED_FIELD35"));
					pstm.setString(41, tabDataAsMap.get("USER_DEFINED_FIELD36") == null ? userdefinedList.get(40) : tabDataAsMap.get("USER_DEFINED_FIELD36"));
					pstm.setString(42, tabDataAsMap.get("USER_DEFINED_FIELD37") == null ? userdefinedList.get(41) : tabDataAsMap.get("USER_DEFINED_FIELD37"));
					pstm.setString(43, tabDataAsMap.get("USER_DEFINED_FIELD38") == null ? userdefinedList.get(42) : tabDataAsMap.get("USER_DEFINED_FIELD38"));
					pstm.setString(44, tabDataAsMap.get("USER_DEFINED_FIELD39") == null ? userdefinedList.get(43) : tabDataAsMap.get("USER_DEFINED_FIELD39"));
					pstm.setString(45, tabDataAsMap.get("USER_DEFINED_FIELD40") == null ? userdefinedList.get(44) : tabDataAsMap.get("USER_DEFINED_FIELD40"));
					// The update must have exactly 45 value placeholders followed by the map id as
					// parameter 46.
					pstm.setString(46, mapId);
					pstm.executeUpdate();
				}else{
					// No stored row was found, so upload values are bound as they are and absent
					// keys are passed as null.
					pstm.setString(1,  tabDataAsMap.get("USER_DEFINED1"));
					pstm.setString(2,  tabDataAsMap.get("USER_DEFINED2"));
					pstm.setString(3,  tabDataAsMap.get("USER_DEFINED3"));
					pstm.setString(4,  tabDataAsMap.get("USER_DEFINED4"));
					pstm.setString(5,  tabDataAsMap.get("USER_DEFINED5"));
					pstm.setString(6,  tabDataAsMap.get("USER_DEFINED_FIELD1"));
					pstm.setString(7,  tabDataAsMap.get("USER_DEFINED_FIELD2"));
					pstm.setString(8,  tabDataAsMap.get("USER_DEFINED_FIELD3"));
					pstm.setString(9,  tabDataAsMap.get("USER_DEFINED_FIELD4"));
					pstm.setString(10, tabDataAsMap.get("USER_DEFINED_FIELD5"));
					pstm.setString(11, tabDataAsMap.get("USER_DEFINED_FIELD6"));
					pstm.setString(12, tabDataAsMap.get("USER_DEFINED_FIELD7"));
					pstm.setString(13, tabDataAsMap.get("USER_DEFINED_FIELD8"));
					pstm.setString(14, tabDataAsMap.get("USER_DEFINED_FIELD9"));
					pstm.setString(15, tabDataAsMap.get("USER_DEFINED_FIELD10"));
					pstm.setString(16, tabDataAsMap.get("USER_DEFINED_FIELD11"));
					pstm.setString(17, tabDataAsMap.get("USER_DEFINED_FIELD12"));
					pstm.setString(18, tabDataAsMap.get("USER_DEFINED_FIELD13"));
					pstm.setString(19, tabDataAsMap.get("USER_DEFINED_FIELD14"));
					pstm.setString(20, tabDataAsMap.get("USER_DEFINED_FIELD15"));
					pstm.setString(21, tabDataAsMap.get("USER_DEFINED_FIELD16"));
					pstm.setString(22, tabDataAsMap.get("USER_DEFINED_FIELD17"));
					pstm.setString(23, tabDataAsMap.get("USER_DEFINED_FIELD18"));
					pstm.setString(24, tabDataAsMap.get("USER_DEFINED_FIELD19"));
					pstm.setString(25, tabDataAsMap.get("USER_DEFINED_FIELD20"));
					pstm.setString(26, tabDataAsMap.get("USER_DEFINED_FIELD21"));
					pstm.setString(27, tabDataAsMap.get("USER_DEFINED_FIELD22"));
					pstm.setString(28, tabDataAsMap.get("USER_DEFINED_FIELD23"));
					pstm.setString(29, tabDataAsMap.get("USER_DEFINED_FIELD24"));
					pstm.setString(30, tabDataAsMap.get("USER_DEFINED_FIELD25"));
					pstm.setString(31, tabDataAsMap.get("USER_DEFINED_FIELD26"));
					pstm.setString(32, tabDataAsMap.get("USER_DEFINED_FIELD27"));
					pstm.setString(33, tabDataAsMap.get("USER_DEFINED_FIELD28"));
					pstm.setString(34, tabDataAsMap.get("USER_DEFINED_FIELD29"));
					pstm.setString(35, tabDataAsMap.get("USER_DEFINED_FIELD30"));
					pstm.setString(36, tabDataAsMap.get("USER_DEFINED_FIELD31"));
					pstm.setString(37, tabDataAsMap.get("USER_DEFINED_FIELD32"));
					pstm.setString(38, tabDataAsMap.get("USER_DEFINED_FIELD33"));
					pstm.setString(39, tabDataAsMap.get("USER_DEFINED_FIELD34"));
					pstm.setString(40, tabDataAsMap.get("USER_DEFINED_FIELD35"));
					pstm.setString(41, tabDataAsMap.get("USER_DEFINED_FIELD36"));
					pstm.setString(42, tabDataAsMap.get("USER_DEFINED_FIELD37"));
					pstm.setString(43, tabDataAsMap.get("USER_DEFINED_FIELD38"));
					pstm.setString(44, tabDataAsMap.get("USER_DEFINED_FIELD39"));
					pstm.setString(45, tabDataAsMap.get("USER_DEFINED_FIELD40"));
					pstm.setString(46, mapId);
					pstm.executeUpdate();
				}
			}else{
				//Getting The Existing USERDEFINED Tabs Data
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.seluserdefinedtabs5fieldsmapid"));
				pstm.setString(1, mapId);
				res = pstm.executeQuery();
				if(res.next()){
					// This path reads columns by name, so their order in the select does not
					// matter, unlike the 45-column path.
					userdefinedList.add(res.getString("USER_DEFINED1"));
					userdefinedList.add(res.getString("USER_DEFINED2"));
					userdefinedList.add(res.getString("USER_DEFINED3"));
					userdefinedList.add(res.getString("USER_DEFINED4"));
					userdefinedList.add(res.getString("USER_DEFINED5"));
				}
				ADSConnectionPool.release(res, pstm);

				//Updating USERDEFINED Tabs Data, keeping existing values where the upload has none
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.userdefinedtabs"));
				if(!userdefinedList.isEmpty()){
					pstm.setString(1, tabDataAsMap.get("USER_DEFINED1") == null ? userdefinedList.get(0) : tabDataAsMap.get("USER_DEFINED1"));
					pstm.setString(2, tabDataAsMap.get("USER_DEFINED2") == null ? userdefinedList.get(1) : tabDataAsMap.get("USER_DEFINED2"));
					pstm.setString(3, tabDataAsMap.get("USER_DEFINED3") == null ? userdefinedList.get(2) : tabDataAsMap.get("USER_DEFINED3"));
					pstm.setString(4, tabDataAsMap.get("USER_DEFINED4") == null ? userdefinedList.get(3) : tabDataAsMap.get("USER_DEFINED4"));
					pstm.setString(5, tabDataAsMap.get("USER_DEFINED5") == null ? userdefinedList.get(4) : tabDataAsMap.get("USER_DEFINED5"));
					// The map id is parameter 6, after the five value placeholders.
					pstm.setString(6, mapId);
					pstm.executeUpdate();
				}else{
					pstm.setString(1, tabDataAsMap.get("USER_DEFINED1"));
					pstm.setString(2, tabDataAsMap.get("USER_DEFINED2"));
					pstm.setString(3, tabDataAsMap.get("USER_DEFINED3"));
					pstm.setString(4, tabDataAsMap.get("USER_DEFINED4"));
					pstm.setString(5, tabDataAsMap.get("USER_DEFINED5"));
					pstm.setString(6, mapId);
					pstm.executeUpdate();
				}
			}
		} catch (Exception e) {
			// Errors are not rethrown. The caller learns of a failure only through the remarksMap
			// entry.
			logger.error("Exception Occured during Getting the updateExcelUploadMappingUserdefinedTabs", e);
			remarksMap.put(tabName, e.getMessage());
		} finally {
			// res is not passed here because each branch has already released it along with the
			// select statement.
			ADSConnectionPool.release(null, pstm, con);
		}
		return remarksMap;
	}

	/**
	 * Returns only the sub-state names, in query order. On any error it returns whatever was read
	 * before the failure, possibly an empty list.
	 */
	public List<String> getAllMappingSubStates() {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		List<String> mappingSubStates = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selsubstateidname"));
			while (rs.next()) {
				mappingSubStates.add(rs.getString("SUBSTATENAME"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getAllMappingSubStates", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return mappingSubStates;
	}

	/**
	 * Collects the user ids reported by UserDao. If an exception occurs, it returns the ids
	 * gathered so far rather than failing.
	 */
	public List<String> getAllUserNames() {
		List<String> userNames = new ArrayList<>();
		try {
			List<UserVo> allUsers = new UserDao().getAllUsers();
			for (Iterator<UserVo> it = allUsers.iterator(); it.hasNext();) {
				UserVo vo = it.next();
				userNames.add(vo.getUserId());
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getAllUserNames", e);
		}
		return userNames;
	}

	/**
	 * Returns false as soon as any entry is exactly the empty string. Whitespace-only entries
	 * pass, an empty list returns true, and a null entry throws a NullPointerException.
	 */
	public boolean validateMapAssignmentsExcelData(List<String> mapAsignExcelData) {
		for (String dataString : mapAsignExcelData) {
			if (dataString.equals("")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns only the state names, in query order. On any error it returns whatever was read
	 * before the failure, possibly an empty list.
	 */
	public List<String> getAllMappingStates() {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		List<String> mappingStates = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selstateidandname"));
			while (rs.next()) {
				mappingStates.add(rs.getString("STATENAME"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getAllMappingStates", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return mappingStates;
	}
}
