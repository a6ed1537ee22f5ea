/*
 * Loads the allowed values of a custom list field from the database. They come either as key/value
 * pairs from a default table or as distinct values from a referenced RDM column.
 * getValidListValues opens and releases the connection and chooses the path for each row, while
 * the helpers borrow that connection and release only their own statements and result sets.
 * getRDMProps parses the list's JSON options to find the column id and an optional sort direction,
 * which getValidListValuesFromRDMConnector puts into its query template. Failures are logged and
 * produce empty or partial results instead of exceptions.
 */
package com.ads.businessglossary.helper.views.criteria.custom.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CustomListDao {
 
	private static final Logger LOGGER = LogManager.getLogger(CustomListDao.class);
	
	/**
	 * Each row replaces listValues, so when several rows match, only the last row's values are
	 * returned. A nonzero VALUE_OBJECT_REF selects the RDM path; zero, which JDBC getInt also
	 * returns for SQL NULL, selects the default connector.
	 */
	public List<ListValueType> getValidListValues(String fieldName, String categoryTypeId, String objectTypeId) throws Exception{
		 
		List<ListValueType> listValues = new ArrayList<ListValueType>();
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customListDao.getCustomListIdAndValueObjectRef"));
			pstm.setString(1, categoryTypeId );
			pstm.setString(2, objectTypeId );
			pstm.setString(3, fieldName);
			
			rs = pstm.executeQuery();
			
			while(rs.next()) {

				String id = rs.getString("id");
				int valueObjectRef = rs.getInt("VALUE_OBJECT_REF");
				if(valueObjectRef != 0) {
					listValues = getValidListValuesFromRDMConnector(con, id, objectTypeId);
					
					// When nothing is found under the field's own object type, the RDM lookup is
					// retried with the key-value type id.
					if(listValues.isEmpty()) {
						listValues = getValidListValuesFromRDMConnector(con, id, AMMObjectTypes.ADS_KEY_VALUE_ID);
					}
				}else {
					listValues = getValidListValuesFromDefaultConnector(con, fieldName,categoryTypeId,objectTypeId);
				}
			}
			
		}catch (Exception e) {
			// Errors are logged, not rethrown, and the list assigned before the failure is
			// returned, or an empty list if none was assigned.
			LOGGER.error("Exception Occured during Method getValidListValues " + e.getMessage(),e);
		}finally {
			// This method opened the connection, so it releases the connection together with its
			// statement and result set.
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return listValues;
	}

	/**
	 * Each row maps to exactly one key/value entry, in the order the query returns the rows, and
	 * duplicates are kept. On failure, the entries read so far are returned.
	 */
	public List<ListValueType> getValidListValuesFromDefaultConnector(Connection con, String fieldName, String categoryTypeId, String objectTypeId) throws Exception {
		
		List<ListValueType> listValues = new ArrayList<ListValueType>();
		
		
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customListDao.loadKeyValuesByCustomListName"));

			pstm.setString(1, categoryTypeId);
			pstm.setString(2, objectTypeId);
			pstm.setString(3, fieldName);

			rs = pstm.executeQuery();

			while (rs.next()) {
				ListValueType listValue = new ListValueType();
				String key = rs.getString("KEY_NAME");
				String value = rs.getString("KEY_VALUE");
				
				listValue.setKey(key);
				listValue.setValue(value);
				
				listValues.add(listValue);
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method getValidListValuesFromDefaultConnector " + e.getMessage(),e);
		} finally {
			// The connection belongs to the caller and stays open; only this method's statement
			// and result set are released.
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(pstm);
		}

		return listValues;
	}

	public List<ListValueType> getValidListValuesFromRDMConnector(Connection con, String objectId, String objectTypeId) {

		List<ListValueType> listValues = new ArrayList<ListValueType>();

		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		Map<String, String> rdmProps = getRDMProps(con, objectId);
		
		// An empty map means the options could not be read, so no query is run and an empty list
		// is returned.
		if(rdmProps.isEmpty()) {
			return listValues;
		}

		try {
			
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customListDao.loadKeyValuesByCustomListNameFromRDM");
			
			// An orderByClause of " desc " gives ORDER BY RDM_REF_TAB_COL_VALUE DESC. A missing or
			// unrecognised clause fills the placeholder with the no-op AND 1=1, which keeps the
			// query text complete.
			String sortDirection = getSortDirection(rdmProps.get("orderByClause"));
			if(sortDirection != null) {
				String orderBy = "ORDER BY RDM_REF_TAB_COL_VALUE " + sortDirection;
				query = query.replace("%SORTPREDICATE%", orderBy);
			}else {
				query = query.replace("%SORTPREDICATE%", "AND 1=1");
			}
			
			pstm = con.prepareStatement(query);

			// The column id must parse as an int; otherwise NumberFormatException is caught below
			// and the list stays empty.
			pstm.setInt(1, Integer.parseInt(rdmProps.get("rdmRefTabColId")));
			
			rs = pstm.executeQuery();
			
			// A set removes duplicate column values. Null and empty strings are then dropped, and
			// the rest are sorted in natural String order, so the returned order does not depend
			// on the SQL ordering. Each value becomes both the key and the value.
			Set<String> setValues = new HashSet<String>();

			while (rs.next()) {
				String key = rs.getString("RDM_REF_TAB_COL_VALUE");
				setValues.add(key);
			}
			
			setValues.remove(null);
			setValues.remove("");
			
			listValues = setValues.stream().sorted().map(value -> new ListValueType(value,value)).collect(Collectors.toList());
		
			

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method getValidListValuesFromRDMConnector " + e.getMessage(),e);
		} finally {
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(pstm);
		}

		return listValues;
	}

	public Map<String, String> getRDMProps(Connection con, String objectId) {

		// The options are looked up under the key-value type id, and the last returned row wins.
		// With no rows, options stays empty and format is null, so the dereference below throws,
		// the exception is caught, and an empty map is returned.
		String objectTypeId = AMMObjectTypes.ADS_KEY_VALUE_ID;
		
		Map<String, String> rdmProps = new HashMap<String, String>();
		
		String rdmRefTabColId = null;
		String orderByClause = null;
		
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		JSONObject options = new JSONObject();
		JSONParser jsonParser = new JSONParser();

		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customListDao.getRDMKey"));
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);

			rs = pstm.executeQuery();
			
			while (rs.next()) {
				options = (JSONObject) jsonParser.parse(rs.getString("options"));
			}

			JSONObject format = (JSONObject) options.get("format");
			// Dollar signs and braces are stripped from the format key, so "${42}" becomes "42".
			rdmRefTabColId = format.get("key").toString().replaceAll("\\$|\\{|\\}", "");
			rdmProps.put("rdmRefTabColId", rdmRefTabColId);

			JSONObject params = options.containsKey("params") ? (JSONObject) options.get("params") : null;

			// orderByClause may be stored as null, which HashMap allows and getSortDirection
			// handles.
			orderByClause = (params != null && params.containsKey("P:ORDERBYCLAUSE")) ? params.get("P:ORDERBYCLAUSE").toString() : null;
			rdmProps.put("orderByClause", orderByClause);

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method getValidListValues " + e.getMessage(),e);
		} finally {
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(pstm);
		}
		
		return rdmProps;
	}
	
	/**
	 * Trims the clause and upper-cases it with Locale.ROOT, then returns only ASC, DESC or the
	 * empty string. Anything else, such as "name asc", gives null, so only those three results
	 * reach the concatenated ORDER BY text.
	 */
	private String getSortDirection(String orderByClause) {
		if (orderByClause == null) {
			return null;
		}
		String direction = orderByClause.trim().toUpperCase(Locale.ROOT);
		if (direction.isEmpty() || "ASC".equals(direction) || "DESC".equals(direction)) {
			return direction;
		}
		return null;
	}

	/**
	 * Maps the term, policy and rule type ids to a subquery over their own tables. Any other id
	 * selects custom objects of that type by appending the id to the SQL text. A null objectTypeId
	 * throws NullPointerException at the first equals.
	 */
	private String getTypesPredicate(String objectTypeId) {

		if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
			return "SELECT BUS_TERM_ID FROM BUSINESS_TERMS";
		} else if (objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
			return "SELECT ID FROM BG_POLICIES";
		} else if (objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
			return "SELECT ID FROM BG_BUSINESS_RULES";
		} 

		return "SELECT ID FROM BG_CUSTOM_OBJECTS WHERE OBJECT_TYPE_ID = "+objectTypeId;
	}
	
}
