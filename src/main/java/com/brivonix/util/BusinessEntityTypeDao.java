/*
 * Reads and writes business entity types over JDBC and keeps the in-memory map
 * ApplicationUtil.businessEntityTypeMap in step with the table. Each method borrows a pooled
 * connection, runs a query fetched by key from QueryReader, and releases its resources in finally.
 * The add, update and delete methods change that map after a successful write, and
 * loadBusinessEntityTypes builds it from scratch. Each map entry's key is the lower-cased
 * "name_objectTypeId", and its value holds ICON, COLOR and FG_COLOR. The ICON column holds Base64
 * text: bytes are written as received and decoded when they are read or cached.
 */
package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.forms.BusinessEntityTypeForm;
import com.cs.cmm.util.dao.HistoryDAO;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class BusinessEntityTypeDao.
 *
 */
public class BusinessEntityTypeDao {

	/** The Constant Logger. */
	private static final Logger Logger = LogManager.getLogger(BusinessEntityTypeDao.class);

	/**
	 * Get the business entity type list.
	 *
	 * @param filterJson
	 *            the filter json
	 * @return the business entity types JSON
	 */
	public JSONArray getBusinessEntityTypesJSON(JSONObject filterJson) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.getbusinessentitytypeslist"));

			// Each filter binds two parameters: a 1/0 flag, then the value. The flag is 1 when
			// filterJson is null or the value is empty. For example,
			// {"NAME":"Sales","OBJECT_TYPE_ID":""} binds 0, "Sales", 1, "". org.json's get throws
			// JSONException for a missing key, so a filter object lacking either key ends in the
			// catch and yields an empty array.
			int pos = 0;
			pstm.setInt(++pos, filterJson != null ? String.valueOf(filterJson.get("NAME")).isEmpty() ? 1 : 0 : 1);
			pstm.setString(++pos, filterJson != null ? String.valueOf(filterJson.get("NAME")) : "");
			pstm.setInt(++pos,
					filterJson != null ? String.valueOf(filterJson.get("OBJECT_TYPE_ID")).isEmpty() ? 1 : 0 : 1);
			pstm.setString(++pos, filterJson != null ? String.valueOf(filterJson.get("OBJECT_TYPE_ID")) : "");
			rs = pstm.executeQuery();
			JSONObject json;
			AuditHistory auditHistory;
			// INDEX is a 1-based running number in result order, not the row ID.
			int sno = 0;
			while (rs.next()) {
				json = new JSONObject();
				json.put("INDEX", ++sno);
				json.put("NAME", rs.getString("NAME"));
				json.put("VALUE", rs.getString("VALUE"));
				json.put("COLOR", rs.getString("COLOR"));
				json.put("FG_COLOR", rs.getString("FG_COLOR"));
				json.put("SYSTEM_BASED", rs.getString("SYSTEM_BASED"));
				json.put("OBJECT_TYPE_ID", rs.getInt("OBJECT_TYPE_ID"));
				// Audit details are fetched once per row through HistoryDAO, so a list of n rows
				// makes n extra lookups.
				auditHistory = HistoryDAO.getAuditHistoryDetails(Integer.parseInt(rs.getString("ID")),
						Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID));
				json.put("CREATED_BY", auditHistory.getCreatedBy());
				json.put("CREATED_DATE", auditHistory.getCreatedDate());
				json.put("LAST_MODIFIED_BY", auditHistory.getLastModifiedBy());
				json.put("LAST_MODIFIED_DATE", auditHistory.getLastModifiedDate());
				json.put("ACTIONS", rs.getString("ID"));
				// The image URL carries only the row ID, so the icon is fetched by a later request
				// rather than embedded in the JSON.
				json.put("IMAGEURL", "businessentitytype/getBusinessEntityTypeImage.erwin?businessEntityTypeId="
						+ rs.getString("ID"));
				jsonArray.put(json);
			}
		} catch (SQLException | JSONException exception) {
			Logger.error("Exception occured while getting BusinessEntityTypeList: " + exception.getMessage(), exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonArray;
	}

	/**
	 * Adds the business entity type details.
	 *
	 * @param json
	 *            the json
	 * @return the request status
	 */
	public RequestStatus addBusinessEntityTypeDetails(JSONObject json) {
		// The status starts as false and stays false unless executeUpdate runs.
		RequestStatus requeststatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Naming "ID" as the generated-key column lets getGeneratedKeys return the new row's
			// ID after the insert.
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.insertbusinessentitytype"),
					new String[] { "ID" });

			int pos = 0;
			// ICON must already be a byte[] holding Base64 text, because the cast fails on any
			// other type.
			byte[] imageBytes = (byte[]) json.get("ICON");
			pstm.setString(++pos, String.valueOf(json.get("NAME")));
			pstm.setString(++pos, String.valueOf(json.get("VALUE")));
			pstm.setInt(++pos, Integer.parseInt((String) json.get("OBJECT_TYPE_ID")));
			pstm.setString(++pos, String.valueOf(json.get("COLOR")));
			pstm.setString(++pos, String.valueOf(json.get("FG_COLOR")));
			pstm.setBinaryStream(++pos, new ByteArrayInputStream(imageBytes));
			pstm.setInt(++pos, 0);
			int rowCount = pstm.executeUpdate();
			// Success is set from the row count before the key is read, so a missing generated key
			// still reports success but sets no user object and adds no map entry.
			requeststatus.setRequestSuccess(rowCount > 0);
			ResultSet rs = pstm.getGeneratedKeys();
			if (rs.next()) {
				// The new ID becomes the user object, so the caller can tie follow-up records such
				// as history to this row.
				requeststatus.setUserObject(rs.getInt(1));
				// The key follows the loadBusinessEntityTypes format. For example, NAME "Sales"
				// with OBJECT_TYPE_ID "5" becomes "sales_5".
				String key = json.get("NAME") + "_" + json.get("OBJECT_TYPE_ID");
				Map<String, Object> busEntityAttributeMap = new HashMap<>();
				// The map keeps decoded icon bytes, while the database keeps the Base64 text bound
				// above.
				busEntityAttributeMap.put("ICON", Base64.decodeBase64(imageBytes));
				busEntityAttributeMap.put("COLOR", json.get("COLOR"));
				busEntityAttributeMap.put("FG_COLOR", json.get("FG_COLOR"));
				ApplicationUtil.businessEntityTypeMap.put(key.toLowerCase(), busEntityAttributeMap);
			}
		} catch (SQLException | JSONException exception) {
			Logger.error("Error occured while adding Business Entity Type Details: " + exception.getMessage(),
					exception);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requeststatus;
	}

	/**
	 * Update business entity type details.
	 *
	 * @param json
	 *            the json
	 * @return the request status
	 */
	public RequestStatus updateBusinessEntityTypeDetails(JSONObject json) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requeststatus = new RequestStatus(false);
		String oldName = "";
		byte[] imageBytes =null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.getbusinessentitytypebyid"));
			// The current name is read before the update so that metadata still holding the old
			// name can be renamed below.
			pstm.setString(1, String.valueOf(json.get("ID")));
			ResultSet rs = pstm.executeQuery();
			if (rs.next()) {
				oldName = rs.getString("NAME");
			}
			ADSConnectionPool.release(rs, pstm);
			// The key's presence decides both the query and whether an icon parameter is bound.
			// With an icon, ID is parameter 7; without one, it is parameter 6.
			boolean iconFlag=json.has("ICON");
			// This lookup uses its own connection and runs before the update, so it captures the
			// old name and object type needed to drop the old map key. It also supplies the
			// existing decoded icon when none is sent.
			BusinessEntityTypeForm businessEntityType = getBusinessEntitytypeById(String.valueOf( json.get("ID")));
			String query = iconFlag?"updatebusinessentitytypewithicon":"updatebusinessentitytype";
			// pstm is reassigned here after the first statement has been released, and only this
			// second one reaches release in the finally block.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao."+query));
			int pos = 0;
			pstm.setString(++pos, String.valueOf(json.get("NAME")));
			pstm.setString(++pos, String.valueOf(json.get("VALUE")));
			pstm.setInt(++pos, Integer.parseInt((String) json.get("OBJECT_TYPE_ID")));
			pstm.setString(++pos, String.valueOf(json.get("COLOR")));
			pstm.setString(++pos, String.valueOf(json.get("FG_COLOR")));
			if(iconFlag){
				imageBytes = (byte[]) json.get("ICON");
			pstm.setBinaryStream(++pos, new ByteArrayInputStream(imageBytes));
			}
			pstm.setString(++pos, String.valueOf(json.get("ID")));
			int rowCount = pstm.executeUpdate();
			if (rowCount > 0) {
				// The rename uses the object type ID from the request together with the name read
				// before the update.
				updateBusinessEntityTypeNameInMetadata(Integer.parseInt((String) json.get("OBJECT_TYPE_ID")), oldName,
						String.valueOf(json.get("NAME")));
				// The old key is removed before the new one is added, so a rename leaves no stale
				// entry. When the name and type are unchanged, the same key is simply replaced.
				ApplicationUtil.businessEntityTypeMap
						.remove((businessEntityType.getBusinessEntityTypeName()+"_"+ businessEntityType.getObjectTypeId()).toLowerCase());
				String key = json.get("NAME") + "_" + json.get("OBJECT_TYPE_ID");
				Map<String, Object> busEntityAttributeMap = new HashMap<>();
				if(iconFlag){
				busEntityAttributeMap.put("ICON", Base64.decodeBase64(imageBytes));
				}else{
					// The stored icon from getBusinessEntitytypeById is already decoded, so it
					// goes into the map as is.
					busEntityAttributeMap.put("ICON", businessEntityType.getBusinessEntityTypeIcon());
				}
				busEntityAttributeMap.put("COLOR", json.get("COLOR"));
				busEntityAttributeMap.put("FG_COLOR", json.get("FG_COLOR"));
				ApplicationUtil.businessEntityTypeMap.put(key.toLowerCase(), busEntityAttributeMap);
			}
			requeststatus.setRequestSuccess(rowCount > 0);
			// The request's ID is returned as the user object even when no row matched, but
			// success still reflects the row count.
			requeststatus.setUserObject(Integer.parseInt(String.valueOf(json.get("ID"))));
		} catch (SQLException | JSONException exception) {
			Logger.error("Error occured while Updating Business Entity Type Details: " + exception.getMessage(),
					exception);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requeststatus;
	}

	/**
	 * Delete business entity type details.
	 *
	 * @param businessEntityTypeId
	 *            the business entity type id
	 * @return the request status
	 */
	public RequestStatus deleteBusinessEntityTypeDetails(String businessEntityTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requeststatus = new RequestStatus(false);
		// The row is read before the delete because the cache key cannot be built once the row is
		// gone.
		BusinessEntityTypeForm  businessEntityType = getBusinessEntitytypeById( businessEntityTypeId);
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.deletebusinessentitytype"));
			pstm.setString(1, businessEntityTypeId);
			int rowCount = pstm.executeUpdate();
			if (rowCount > 0) {
				ApplicationUtil.businessEntityTypeMap
				.remove((businessEntityType.getBusinessEntityTypeName()+"_"+ businessEntityType.getObjectTypeId()).toLowerCase());
			}
			requeststatus.setRequestSuccess(rowCount > 0);
			// The ID is parsed after the delete, so a non-numeric ID that matched no row still
			// reaches this parse.
			requeststatus.setUserObject(Integer.parseInt(businessEntityTypeId));
		} catch (SQLException sqlException) {
			Logger.error("Error occured while Deleting Business Entity Type Details: " + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requeststatus;
	}

	/**
	 * Get the business entity type icon
	 *
	 * @param id
	 *            the id
	 * @return the business entity type icon
	 */
	public byte[] getBusinessEntityTypeIcon(String id) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		byte[] image = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.getbusinessentitytypeicon"));
			pstm.setString(1, id);
			rs = pstm.executeQuery();
			if (rs.next()) {
				// The icon is null when no row matches or the query fails.
				image = Base64.decodeBase64(rs.getBytes("ICON"));
			}
		} catch (SQLException e) {
			Logger.error("Exception Occured in getBusinessEntityTypeIcon: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return image;
	}

	/**
	 * Update BusinessEntity Type Name In Metadata Tree.
	 *
	 * @param objectTypeId
	 *            the object type id
	 * @param oldName
	 *            the old name
	 * @param newName
	 *            the new name
	 * @return the number of updated rows, or -1 on failure
	 */
	public int updateBusinessEntityTypeNameInMetadata(int objectTypeId, String oldName, String newName) {
		Connection con = null;
		PreparedStatement pstm = null;
		// The count stays at -1 only if the statement throws. Zero means the query ran but no
		// metadata held the old name.
		int updateCount = -1;
		try {
			con = ADSConnectionPool.getConnection();
			// An object type equal to SM_ENVIRONMENT_ID uses the environment query, and every
			// other type uses the tab query.
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == objectTypeId
							? "com.brivonix.util.businessentitytypedao.updatebusinessentitytypenameinenv"
							: "com.brivonix.util.businessentitytypedao.updatebusinessentitytypenameintab"));
			// The new name is bound first and the old name second, matching the order the rename
			// queries expect.
			pstm.setString(1, newName);
			pstm.setString(2, oldName);
			updateCount = pstm.executeUpdate();
		} catch (SQLException e) {
			Logger.error("Exception Occured in updateBusinessEntityTypeNameInMetadata: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return updateCount;
	}


	/**
	 * Get the business entity type list.
	 *
	 * @param objectTypeID
	 *            the object type id
	 * @return the business entity type list
	 */
	public List getBusinessEntitytypes(String objectTypeID) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		// Each element is a BusinessEntityTypeForm with only its name set.
		List businessEntityTypesList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.sltbusinessentitytypes"));
			pstm.setString(1, objectTypeID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				BusinessEntityTypeForm businessentitytypes = new BusinessEntityTypeForm();
				// Names are XML-unescaped on the way out, so a stored "&amp;" comes back as "&".
				businessentitytypes.setBusinessEntityTypeName(StringEscapeUtils.unescapeXml(rs.getString("NAME")));
				businessEntityTypesList.add(businessentitytypes);
			}
		} catch (Exception e) {
			Logger.error("Exception Occured in getBusinessEntitytypes method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessEntityTypesList;
	}

	/**
	 * To get the businessentitytype Icon and Color
	 * 
	 * @param businessEntityType
	 *            the business entity type name
	 * @param objectTypeId
	 *            the object type id
	 * @return the map holding the icon and color
	 */
	public Map<String, Object> getMetadataTreeIcon(String businessEntityType, String objectTypeId){
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		Map<String, Object> businessEntityMap = new HashMap<String, Object>();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.getmetadatatreeicon"));
			pstm.setString(1, businessEntityType);
			pstm.setString(2, objectTypeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				// Unlike the other readers, this one returns the ICON column bytes without Base64
				// decoding, and it reads COLOR as bytes rather than as a String.
				businessEntityMap.put("ICON", rs.getBytes("ICON"));
				businessEntityMap.put("COLOR", rs.getBytes("COLOR"));
			}
		} catch (SQLException sqlException) {
			Logger.error(
					ApplicationUtil.escapeJava(
							"Exception Occured during getMetadataTreeIcon method,for businessEntityType: " + businessEntityType),
							sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessEntityMap;
	}

	/**
	 * Get the business entity types
	 * 
	 * @return the attributes of each business entity type, keyed by lower-case name and object type id
	 */
	public static Map<String, Map<String, Object>> loadBusinessEntityTypes(){

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		Map<String, Map<String, Object>> businessEntityMap = new HashMap<String, Map<String, Object>>();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.loadbusinessentitytypes"));
			rs = pstm.executeQuery();

			while (rs.next()) {
				Map<String,Object> entityData = new HashMap<String,Object>();
				// Keys are lower-cased, so names that differ only by case under one object type
				// collide. For example, "Sales_5" and "SALES_5" both map to "sales_5", and the
				// later row wins.
				String keyName = rs.getString("NAME")+"_"+rs.getString("OBJECT_TYPE_ID");
				entityData.put("COLOR", rs.getString("COLOR"));
				entityData.put("ICON", Base64.decodeBase64(rs.getBytes("ICON")));
				entityData.put("FG_COLOR", rs.getString("FG_COLOR"));
				businessEntityMap.put(keyName.toLowerCase(),entityData);
			}
		} catch (SQLException sqlException) {
			Logger.error("Exception Occured loadBusinessEntityTypes() ", sqlException);
		} finally {	
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessEntityMap;
	}

	/**
	 * Gets the business entitytype by id.
	 *
	 * @param businessEntityTypeId
	 *            the business entity type id
	 * @return the businessentitytype by id
	 */
	public BusinessEntityTypeForm getBusinessEntitytypeById(String businessEntityTypeId) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		// When no row matches or the query fails, an unpopulated form is returned instead of null.
		BusinessEntityTypeForm businessEntityType = new BusinessEntityTypeForm();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.getbusinessentitytypebyid"));
			pstm.setString(1, businessEntityTypeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				businessEntityType.setBusinessEntityTypeName(rs.getString("NAME"));
				businessEntityType.setBusinessEntityTypeColor(rs.getString("COLOR"));
				// The icon is decoded here, so callers such as the update method can cache it
				// directly.
				businessEntityType.setBusinessEntityTypeIcon(Base64.decodeBase64(rs.getBytes("ICON")));
				businessEntityType.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
			}
		} catch (SQLException sqlException) {
			Logger.error("Exception Occured getBusinessEntitytypesById() ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessEntityType;
	}

	/**
	 * To get the business entity name by value
	 *
	 * @param value
	 *            the value
	 * @return the business entity type name
	 */
	public static String getBusinessEntityTypeName(String value) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		// The method returns an empty string rather than null when nothing matches or the query
		// fails.
		String busentityname = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.util.businessentitytypedao.getbusinessentitytypeName"));
			pstm.setString(1, value);
			// The second parameter is always the environment object type ID, so only the value is
			// left for the caller to choose.
			pstm.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
			rs = pstm.executeQuery();

			if (rs.next()) {
				busentityname = rs.getString("NAME");
			}
		} catch (SQLException sqlException) {
			Logger.error("Exception Occured getBusinessEntityTypeName() ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return busentityname;
	}
}
