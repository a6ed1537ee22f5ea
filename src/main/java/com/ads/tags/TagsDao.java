/*
 * Reads and writes tag records and their scopes through pooled JDBC connections. Each method takes
 * a connection from ADSConnectionPool, runs a statement whose SQL is looked up by key in
 * QueryReader, maps the rows and releases resources in a finally block. The user held in
 * userDetails supplies the user ID and permission flag for getTagAssociationCount, which
 * loadAllTagsForGrid calls once per row on its own open connection. Read methods log failures and
 * return what they built so far, while addTag and updateTag rethrow SQL errors as DaoException.
 */
package com.ads.tags;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.tags.vo.Tag;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleTypes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsDao {
	
	/**
	 * Must be set before getTagAssociationCount runs; if it is null that call fails inside its try
	 * block and the count comes back as 0.
	 */
	private UserDetails userDetails;
	
	private static final Logger logger = LogManager.getLogger(TagsDao.class.getName());
	
	public TagsDao(UserDetails userDetails){
		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null until setUserDetails is called.
	 */
	public TagsDao(){}
	
	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	
	/**
	 * Add Tag
	 * 
	 * @param tagVo - Tags Vo
	 * @return RequestStatus
	 */
	
	public RequestStatus addTag(Tag tagVo) throws DaoException, SQLException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
		int i = 0;
		try {

			con = ADSConnectionPool.getConnection();
			// Asks the driver to return the generated ID column for the new row, which is read
			// below through getGeneratedKeys.
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.tags.dao.insertbgmtagvalues"), new String[] { "ID" });

			// A null name throws a NullPointerException here, which the SQLException handler does
			// not catch; the finally block still releases the connection.
			pstm.setString(1, tagVo.getName().trim());
			pstm.setString(2, tagVo.getDescription());
			pstm.setBoolean(3, tagVo.isIsPublished());
			
			i = pstm.executeUpdate();
			
			// Success depends only on an affected row; the generated ID is attached only when the
			// driver returns one.
			if (i > 0) {
				rs = pstm.getGeneratedKeys();
				requestStatus.setRequestSuccess(true);
				if (rs.next()) {
					requestStatus.setUserObject(rs.getInt(1));

				}
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured during Method addTag", sqlException);
			// Because this throws, the status filled in above never reaches the caller, who sees
			// only the DaoException.
			throw new DaoException("Exception Occured during Method addTag");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return requestStatus;
		
	}

	/**
	 * Get the Tags of an Object Type
	 * 
	 * @param objectTypeId
	 * @return JSONArray of tag id and name
	 */
	
	public JSONArray getObjectTypeTags(String objectTypeId){
		
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			JSONArray dataArray = new JSONArray();
		
		try {
			con = ADSConnectionPool.getConnection();
				
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.tags.dao.getobjecttypetags"));
			// The first parameter is bound to the literal string 1, followed by the tag object
			// type and the requested object type.
			pstm.setString(1, "1");
			pstm.setString(2, AMMObjectTypes.TAG_ID);
			pstm.setString(3, objectTypeId);
			
			rs = pstm.executeQuery();
			
			while(rs.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", rs.getString("ID"));
				jsonObject.put("name", rs.getString("NAME"));
				dataArray.put(jsonObject);
			}
		} catch (SQLException | JSONException exception) {
			// On an error, the array keeps whatever rows were added before the failure.
			logger.error("Exception Occured at TagsDao : getObjectTypeTags method ", exception);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return dataArray;
	}
	
	
	/**
	 * Get All Tags
	 * 
	 */
	public List<Tag> getAllTags() throws SQLException {
		List<Tag> tagsList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			con = ADSConnectionPool.getConnection();
				
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.tags.dao.loadalltags"));
			pstm.setString(1, AMMObjectTypes.TAG_ID);
			pstm.setString(2, AMMObjectTypes.TAG_ID);
			pstm.setString(3, "-1");
			
			rs = pstm.executeQuery();
			// The query returns one row per tag scope. tagmap keeps the first Tag seen for each
			// ID, so later rows extend that Tag's lists instead of adding a duplicate.
			Map<Integer, Tag> tagmap = new HashMap<>();
			Map<String, String> objectTypesMap = new HashMap<>();
			
			// Translates known OBJECT_TYPE codes to display labels; getOrDefault shows unknown
			// codes as they are.
			objectTypesMap.put("BGM_TERM", "Business Term");
			objectTypesMap.put("BGM_POLICY", "Business Policy");
			objectTypesMap.put("BGM_RULE", "Business Rule");
			objectTypesMap.put("SM_SYSTEM", "System");
			objectTypesMap.put("SM_ENVIRONMENT", "Environment");
			objectTypesMap.put("SM_TABLE", "Table");
			objectTypesMap.put("SM_COLUMN", "Column");
			objectTypesMap.put("MM_PROJECT", "Project");
			objectTypesMap.put("MM_SUBJECT", "Subject");
			objectTypesMap.put("MM_MAPPING", "Mapping");
		
			
			while(rs.next()) {				
				Tag tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setIsPublished(rs.getBoolean("STATUS"));
				tag.setAssociationsCount(rs.getInt("ASSOCIATIONS_COUNT"));
				
				// For a repeated ID, the newly built tag only borrows the first Tag's lists and is
				// then dropped, so appending to those lists updates the Tag already in tagsList.
				// For example, rows (5, BGM_TERM, 7) and (5, null, null) give one tag 5 with
				// scopes [Business Term, All] and type IDs [7, -1].
				Tag getTag = tagmap.get(rs.getInt("ID"));
				
				if(getTag != null) {
					List<String> scopeIds = getTag.getScopeIds();
					List<Integer> scopeTypeIds = getTag.getScopeTypeIds();
					scopeIds.add(rs.getString("OBJECT_TYPE") == null ? "All": objectTypesMap.getOrDefault(rs.getString("OBJECT_TYPE"), rs.getString("OBJECT_TYPE")));
					tag.setScopeIds(scopeIds);
					// A null OBJECT_TYPE_ID becomes -1 and a null OBJECT_TYPE becomes All. Each
					// row appends exactly one entry to each list, so the two lists stay aligned by
					// position.
					scopeTypeIds.add(rs.getString("OBJECT_TYPE_ID") == null ?  -1 : rs.getInt("OBJECT_TYPE_ID"));
					tag.setScopeTypeIds(scopeTypeIds);
				} else {
					tagmap.put(rs.getInt("ID"), tag);
					List<String> scopeIds = new ArrayList<>();
					List<Integer> scopeTypeIds = new ArrayList<>();
					scopeIds.add(rs.getString("OBJECT_TYPE") == null ?  "All" : objectTypesMap.getOrDefault(rs.getString("OBJECT_TYPE"), rs.getString("OBJECT_TYPE")));
					tag.setScopeIds(scopeIds);
					scopeTypeIds.add(rs.getString("OBJECT_TYPE_ID") == null ? -1 : rs.getInt("OBJECT_TYPE_ID"));
					tag.setScopeTypeIds(scopeTypeIds);
					// Only the first row for each ID adds to tagsList, so the list order follows
					// each tag's first appearance in the result.
					tagsList.add(tag);
				}
			}
		} catch (Exception e) {
			// Any failure, including during mapping, is logged, and the partially built list is
			// returned.
			logger.error("Exception Occured in getAllTags() method", e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return tagsList;
	}

	
	/**
	 * Load All Tags For Grid
	 * 
	 */
	
	public List<Tag> loadAllTagsForGrid(){
		List<Tag> tagsList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			
			con = ADSConnectionPool.getConnection();
			
			// Uses the same query and bindings as getAllTags; only the source of the association
			// count differs.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.tags.dao.loadalltags"));
			pstm.setString(1, AMMObjectTypes.TAG_ID);
			pstm.setString(2, AMMObjectTypes.TAG_ID);
			pstm.setString(3, "-1");
			
			rs = pstm.executeQuery();
			
			Map<Integer, Tag> tagmap = new HashMap<>();
			Map<String, String> objectTypesMap = new HashMap<>();
					
			objectTypesMap.put("BGM_TERM", "Business Term");
			objectTypesMap.put("BGM_POLICY", "Business Policy");
			objectTypesMap.put("BGM_RULE", "Business Rule");
			objectTypesMap.put("SM_SYSTEM", "System");
			objectTypesMap.put("SM_ENVIRONMENT", "Environment");
			objectTypesMap.put("SM_TABLE", "Table");
			objectTypesMap.put("SM_COLUMN", "Column");
			objectTypesMap.put("MM_PROJECT", "Project");
			objectTypesMap.put("MM_SUBJECT", "Subject");
			objectTypesMap.put("MM_MAPPING", "Mapping");
				
			while(rs.next()) {
				Tag tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));			
				tag.setIsPublished(rs.getBoolean("STATUS"));
				// Counts through getTagAssociationCount on this method's connection with
				// isUseConnection true, so con stays open while rs is still being read. The count
				// runs for every row, including rows later merged into an earlier Tag, and needs
				// userDetails set.
				tag.setAssociationsCount(getTagAssociationCount(tag.getId(), con, true));
				
				Tag getTag = tagmap.get(rs.getInt("ID"));
				
				if(getTag != null) {
					List<String> scopeIds = getTag.getScopeIds();
					List<Integer> scopeTypeIds = getTag.getScopeTypeIds();
					scopeIds.add(rs.getString("OBJECT_TYPE") == null ? "All":objectTypesMap.getOrDefault(rs.getString("OBJECT_TYPE"), rs.getString("OBJECT_TYPE")));
					tag.setScopeIds(scopeIds);
					scopeTypeIds.add(rs.getString("OBJECT_TYPE_ID") == null ? -1 : rs.getInt("OBJECT_TYPE_ID"));
					tag.setScopeTypeIds(scopeTypeIds);
				} else {
					tagmap.put(rs.getInt("ID"), tag);
					List<String> scopeIds = new ArrayList<>();
					List<Integer> scopeTypeIds = new ArrayList<>();
					scopeIds.add(rs.getString("OBJECT_TYPE") == null ?  "All" : objectTypesMap.getOrDefault(rs.getString("OBJECT_TYPE"), rs.getString("OBJECT_TYPE")));
					tag.setScopeIds(scopeIds);
					scopeTypeIds.add(rs.getString("OBJECT_TYPE_ID") == null ? -1 : rs.getInt("OBJECT_TYPE_ID"));
					tag.setScopeTypeIds(scopeTypeIds);
					tagsList.add(tag);
				}
			}
			
		} catch (Exception e) {
			logger.error("Exception Occured in loadAllTagsForGrid method", e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return tagsList;
	}
	
	
	/**
	 * Get Tags for Dashboard
	 * 
	 * @param userDetails
	 * @return list of tags with their association counts
	 */
	public List<Tag> loadAllTagsForDashboard(UserDetails userDetails) throws SQLException {
		List<Tag> tagsList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			// A checkedflag of 1 selects the unrestricted dashboard query. It is set when user
			// assignment is not enforced, or when it is enforced and the user holds the
			// com.ads.master permission.
			int checkedflag = 0;
			
			// pos counts bound parameters so both queries can share the final tag-type binding.
			// The unrestricted query binds only that value, at position 1; the per-user query
			// binds eight values first, so the tag type lands at position 9.
			int pos = 0;
			if (ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM) {
				if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
					checkedflag = 1;
				}
			} else {
				checkedflag = 1;
			}

			if (checkedflag ==1) {
				query = QueryReader.getDBQuery("com.ads.tags.dao.loadbgmtagvaluesfordashboard");
			} else {
				query = QueryReader.getDBQuery("com.ads.tags.dao.loadbgmtagvaluesfordashboardbyuser");
			}

			pstm = con.prepareStatement(query);

			if (checkedflag == 0) {
				// checkedflag is always 0 inside this branch, so the first parameter is bound to
				// 0.
				pstm.setInt(++pos, checkedflag);
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, userDetails.getUserId());
				// These IDs are parsed from strings; a non-numeric value throws
				// NumberFormatException, which the catch below logs before an empty list is
				// returned.
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			}
			
			// for view tag
			pstm.setString(++pos, AMMObjectTypes.TAG_ID);
			rs = pstm.executeQuery();
			// Only ID, NAME and ASSOC_COUNT are read; description, status and scopes stay unset.
			while(rs.next()) {
				Tag tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setAssociationsCount(rs.getInt("ASSOC_COUNT"));
				
				tagsList.add(tag);
			}
			
		} catch (Exception e) {
			logger.error("Exception Occured in loadAllTagsForDashboard() method", e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return tagsList;
	}
	
	/**
	 * Get Tag
	 * 
	 * @param tagId
	 * @return Tag
	 */
	public Tag getTag(int tagId) {
		// Stays null when no row matches or the query fails.
		Tag tag = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.tags.dao.gettagvalues"));
			pstm.setString(1, AMMObjectTypes.TAG_ID);
			pstm.setString(2, "-1");
			pstm.setInt(3, tagId);
			
			rs = pstm.executeQuery();
			
			Map<Integer, Tag> tagmap = new HashMap<>();
			
			// Every row builds a new Tag, and the method returns the one from the last row. For
			// rows with the same ID, that Tag shares the scope list started by the first row, so
			// it carries all scopes; for example, OBJECT_TYPE_ID 10 and null give scopeIds [10,
			// -1].
			while(rs.next()) {
				
				tag = new Tag();
				tag.setId(rs.getInt("ID"));
				tag.setName(rs.getString("NAME"));
				tag.setDescription(rs.getString("DESCRIPTION"));
				tag.setIsPublished(rs.getBoolean("STATUS"));
				
				Tag getTag = tagmap.get(rs.getInt("ID"));
				
				if(getTag != null) {
					List<String> scopeIds = getTag.getScopeIds();
					// Unlike getAllTags, scopes here hold raw OBJECT_TYPE_ID strings, with -1 for
					// a null ID, and no scopeTypeIds list is filled.
					scopeIds.add(rs.getString("OBJECT_TYPE_ID") == null ? "-1" : rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeIds(scopeIds);
				} else {
					tagmap.put(rs.getInt("ID"), tag);
					List<String> scopeIds = new ArrayList<>();
					scopeIds.add(rs.getString("OBJECT_TYPE_ID") == null ? "-1" : rs.getString("OBJECT_TYPE_ID"));
					tag.setScopeIds(scopeIds);
				}
			}
		}catch (SQLException e) {
			logger.error("Exception occurred in getTag", e);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tag;
	}

	/**
	 * Update Tag
	 * 
	 * @param tagVo - Tag Vo
	 * @return RequestStatus
	 * 
	 */
	public RequestStatus updateTag(Tag tagVo) throws DaoException, SQLException {
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int i = 0;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.tags.dao.updatebgmtagvalues"));

			// Parameters are bound in the order name, description, published flag and then ID; the
			// name is trimmed, so it must be non-null.
			pstm.setString(1, tagVo.getName().trim());
			pstm.setString(2, tagVo.getDescription());
			pstm.setBoolean(3, tagVo.isIsPublished());
			pstm.setInt(4, tagVo.getId());
			
			i = pstm.executeUpdate();
			
			// Zero updated rows, for example for an unknown ID, give a status with success false
			// rather than an exception.
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(tagVo.getId());
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured during Method updateTag", sqlException);
			throw new DaoException("Exception Occured during Method updateTag");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return requestStatus;
	}

	
	/**
	 * Delete Tag
	 * 
	 * @param tagId
	 * @return RequestStatus
	 * 
	 */
	public RequestStatus deleteTag(int tagId) {
		// On SQLException this method returns the status without setting success or a message on
		// it.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.tags.dao.deletetagvalues"));
			pstm.setInt(1, tagId);
			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(tagId);
				requestStatus.setStatusMessage("Tag Deleted Successfully");	
				
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to delete Tag");	
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteTag ", e);
		} finally {
			// No result set is opened here, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Tag Association Count
	 * 
	 * @param tagId
	 * @param connection - connection to use, or null to open one
	 * @param isUseConnection - true keeps the connection open after the count
	 * @return number of associations of the tag
	 */
	public int getTagAssociationCount(int tagId, Connection connection, boolean isUseConnection) {
		int counter = 0;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		try {
			// A null connection makes the method open its own. A caller that passes its connection
			// keeps it open by setting isUseConnection to true.
			if(connection == null) {
				connection = ADSConnectionPool.getConnection();
			}
			// Oracle returns the count through a cursor in OUT parameter 5, so the statement is a
			// call; other databases return a plain result set from the same query key.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				cstm = connection
						.prepareCall(QueryReader.getDBQuery("com.ads.tags.dao.associationcount"));
				cstm.setLong(1, tagId);
				cstm.setString(2, AMMObjectTypes.TAG_ID);
				cstm.setString(3, userDetails.getUserId());
				// The flag is 1 when the user holds com.ads.master and 0 otherwise; it is passed
				// with the user ID, so userDetails must be set or the method returns 0.
				cstm.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
				cstm.registerOutParameter(5, OracleTypes.CURSOR);
				cstm.execute();
				rs = (ResultSet) cstm.getObject(5);
			} else {
				pstm = connection
						.prepareStatement(QueryReader.getDBQuery("com.ads.tags.dao.associationcount"));
				pstm.setLong(1, tagId);
				pstm.setString(2, AMMObjectTypes.TAG_ID);
				pstm.setString(3, userDetails.getUserId());
				pstm.setInt(4, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
				rs = pstm.executeQuery();
			}
			// If several rows come back, the last TOTAL_COUNT wins; no rows leaves the count at 0.
			while (rs.next()) {
				counter = rs.getInt("TOTAL_COUNT");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getTagAssociationCount method : " + e.getMessage(), e);
		} finally {
			// With isUseConnection true, only the result set and statement are released and the
			// connection is left for the caller, as loadAllTagsForGrid needs.
			if(!isUseConnection) {
				ADSConnectionPool.release(rs, pstm, connection);
			} else {
				ADSConnectionPool.release(rs, pstm);
			}
			// The callable statement is released separately in both branches, because the release
			// calls above only receive pstm.
			ADSConnectionPool.release(null, cstm);
		}
		return counter;
	}
}
