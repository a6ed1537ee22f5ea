package com.ads.protocol.service;

import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the protocol-specific serving and where-condition handling. The concrete
 * helpers here turn result sets into JSON or key values.
 */
public abstract class ProtocolService {

	private static final Logger LOGGER = LogManager.getLogger(ProtocolService.class);
	
	private String valueRefId;
	
	public void setValueRefId(String valueRefId) {
		this.valueRefId = valueRefId;
	}
	public abstract RequestStatus serve(JSONObject options);
	
	
	/**
	 * @param def MasterConfigDetails
	 * @param options JSONObject
	 * @param cloudApFlag boolean
	 * @return MasterConfigDetails
	 */
	public abstract MasterConfigDetails serveKeyValues(MasterConfigDetails def, JSONObject options, boolean cloudApFlag);
	
	public abstract JSONObject resolveWhereDependencies(JSONObject whereCondition);
	
	public abstract JSONObject reverseWhereDependency(JSONObject whereCondition);
	
	public abstract Map<String, String> serveValueAndIds(List<String> params);
	
	public abstract JSONObject updateWhereCondition(HashMap<Integer, Integer> ids, JSONObject whereCondition);
	
	/**
	 * This method is used to get serialized records, which are used for UIData creations
	 * @param options JSONObject
	 * @param rs ResultSet
	 * @return JSONObject
	 * @throws SQLException, JSONException
	 */
	public JSONObject serve(JSONObject options, ResultSet rs) throws SQLException, JSONException {
		// A null result set returns options unchanged, which may be null. Otherwise a null options
		// is replaced, and any existing "columns" and "data" keys are overwritten.
		if (rs != null) {
			options = options == null ? new JSONObject() : options;
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			List<String> columns = new ArrayList<>();
			// Insertion order keeps header positions aligned with row values. For example, columns
			// ID, NAME give rows like ["1","a"].
			Map<String, Map<String, Object>> columnsMap = new LinkedHashMap<>();
			for (int i = 1; i <= columnCount; i++) {
				// If two columns share a name, columnsMap keeps one entry but each row still holds
				// both values. Lookup by name then reads the first match both times.
				String columnName = rsmd.getColumnName(i);
				columns.add(columnName);
				Map<String, Object> columnProps = new HashMap<>();
				columnProps.put("type", rsmd.getColumnTypeName(i));
				columnProps.put("length", rsmd.getColumnDisplaySize(i));
				columnsMap.put(columnName, columnProps);
			}
			List allDataList = new ArrayList<>();
			while (rs.next()) {
				List<String> dataList = new ArrayList<>();
				for (String colName : columns) {
					String data = rs.getString(colName);
					// SQL NULL becomes an empty string, so NULL and empty text cannot be told
					// apart downstream.
					data = data == null ? "" : data;
					dataList.add(data);
				}
				allDataList.add(dataList);
			}
			options.put("columns", columnsMap);
			options.put("data", allDataList);
		}
		return options;
	}
	
	/**
	 * This method will be used for protocol classes; column names are mapped through colNameIds
	 * @param options
	 * @param colNameIds
	 * @param rs
	 * @return
	 * @throws SQLException
	 * @throws JSONException
	 */
	public JSONObject serve(JSONObject options, Map<String, String> colNameIds, ResultSet rs) throws SQLException, JSONException {
		if (rs != null) {
			options = options == null ? new JSONObject() : options;
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			// Every result column must appear as a value in colNameIds, or its header key is null.
			// If two names map to the same id, only one survives the inversion.
			Map<String, String> idNames = MapUtils.invertMap(colNameIds);
			List<String> columns = new ArrayList<>();
			Map<String, Map<String, Object>> columnsMap = new LinkedHashMap<>();
			for (int i = 1; i <= columnCount; i++) {
				String columnName = idNames.get(rsmd.getColumnName(i));
				columns.add(columnName);
				Map<String, Object> columnProps = new HashMap<>();
				columnProps.put("type", rsmd.getColumnTypeName(i));
				columnProps.put("length", rsmd.getColumnDisplaySize(i));
				columnsMap.put(columnName, columnProps);
			}
			List allDataList = new ArrayList<>();
			while (rs.next()) {
				List<String> dataList = new ArrayList<>();
				for (String colName : columns) {
					// Headers use the mapped name, but values are read by the underlying column
					// id.
					String data = rs.getString(colNameIds.get(colName));
					data = data == null ? "" : data;
					dataList.add(data);
				}
				allDataList.add(dataList);
			}
			options.put("columns", columnsMap);
			options.put("data", allDataList);
		}
		return options;
	}
	
	/**
	 * This method is used to get the key value mapping
	 * @param valIdFiled
	 * @param valueField
	 * @param rs
	 * @return List<KeyValue>
	 * @throws SQLException
	 */
	public List<KeyValue> serveKeyValues(String valIdFiled, String valueField, ResultSet rs) throws SQLException {
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		// A null result set gives an empty list. The value field fills both the first and second
		// KeyValue arguments.
		while (rs != null && rs.next()) {
			KeyValue kv = new KeyValue(rs.getString(valueField), rs.getString(valueField), rs.getString(valIdFiled), KeyValue.UIType.TEXTBOX);
			keyValues.add(kv);
		}
		return keyValues;
	}
	
	/**
	 * This method retrieves a single record
	 * @param valIdFiled String
	 * @param valueField String
	 * @param rs ResultSet
	 * @return KeyValue
	 * @throws SQLException
	 */
	public KeyValue serveKeyValue(String valIdFiled, String valueField, ResultSet rs) throws SQLException {
		KeyValue keyValue = null;
		// Only the first row is read. An empty or null result set returns null.
		if (rs != null && rs.next()) {
			keyValue = new KeyValue(rs.getString(valueField), rs.getString(valueField), rs.getString(valIdFiled), KeyValue.UIType.TEXTBOX);
		}
		return keyValue;
	}
	
	/**
	 * Runs the query with the given parameters and maps the first column to the second
	 * @param query
	 * @param params
	 * @return
	 */
	public Map<String, String> serveFieldIds(String query, LinkedList<String> params) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> fieldAndIds = new LinkedHashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query);
			int i = 0;
			// Parameters are bound 1-based in list order, so the list length must match the
			// placeholders in the query.
			for (String param : params) {
				i++;
				pstm.setString(i, param);
			}
			rs = pstm.executeQuery();
			while (rs != null && rs.next()) {
				// A repeated first-column value overwrites the id but keeps its original position.
				fieldAndIds.put(rs.getString(1), rs.getString(2));
			}
		} catch (SQLException se) {
			// On failure the rows collected so far are returned, possibly none, and no exception
			// reaches the caller.
			LOGGER.error(String.join(" ", "Error while fetching the field and its id in method serveFieldIds", se.getMessage()), se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return fieldAndIds;
	}
}
