/*
 * Serves reference-data rows for a table or column chosen by id, pivoting stored values into one
 * column per field id through query templates read from QueryReader. Both serve and serveKeyValues
 * first resolve field names to ids with serveFieldIds. executeQuery then picks a template and
 * getQuery fills its placeholders. buildWhereCondition and whereValueResolver write ? marks and
 * push their values into the shared queryValues list, which executeQuery binds in order. getQuery
 * also sets the isDistinct and orderBy fields that serveKeyValues reads after the query runs, and
 * the remaining overrides rewrite key-value id markers inside the P:WHERECONDITION JSON or map
 * stored value ids to values.
 */
package com.ads.protocol.impl;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.service.ProtocolService;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDMProtocolServiceImpl extends ProtocolService {

	private static final Logger LOGGER = LogManager.getLogger(RDMProtocolServiceImpl.class);
	/**
	 * Set by getQuery from P:DISTINCTCLAUSE; when true, serveKeyValues keeps one formatted pair
	 * per key.
	 */
	private boolean isDistinct = false;
	/**
	 * Set by getQuery from a non-blank P:ORDERBYCLAUSE; serveKeyValues sorts by key only for ASC
	 * or DESC, and any other text leaves the row order.
	 */
	private String orderBy = null;
	/**
	 * Decided once per instance from the pool's database type; on Oracle the pivot list holds bare
	 * ids, elsewhere quoted ids.
	 */
	private boolean isOracle = false;
	// the values the query's ? marks take, in their order
	private final List<String> queryValues = new ArrayList<>();
	public RDMProtocolServiceImpl() {
		super();
		super.setValueRefId(AMMObjectTypes.RDM_OBJECT_VALUE_ID);
		isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	@Override
	public RequestStatus serve(JSONObject options) {

		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		// Stays failed unless params is present and every step succeeds, so a request without
		// params returns this default message.
		RequestStatus requestStatus = new RequestStatus<>(false, "Operation Failed, Invalid JSON Params");

		try {
			JSONObject params = options.has("params") ? options.getJSONObject("params") : null;

			if (params != null) {
				con = ADSConnectionPool.getConnection();

				LinkedList<String> parameters = new LinkedList<>();
				// Only the part before the first colon is the table id, e.g. "42:Countries" gives
				// "42".
				parameters.add(params.getString("P:TABLEID").split(":")[0]);
				// Maps field names to the ids that the pivot query uses as its column labels.
				Map<String, String> nameIds = serveFieldIds(QueryReader.getDBQuery("com.ads.protocol.rdm.fieldid"),
						parameters);

				// Non-runtime templates, so a non-blank P:WHERECONDITION becomes an empty clause
				// and nothing is bound.
				rs = executeQuery(con, cstm, rs, options, params, nameIds, false,true);

				// The inherited overload receives the rows; options, with columnIds added, then
				// becomes the status's user object.
				serve(options, nameIds, rs);

				options.put("columnIds", nameIds);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Operation Success");
				requestStatus.setUserObject(options.toString());
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			LOGGER.error(String.join(" ", "Error in serve method for fetching the data of a RDM protocol",
					e.getMessage()), e);
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}

		return requestStatus;
	}

	@Override
	public MasterConfigDetails serveKeyValues(MasterConfigDetails configDetails, JSONObject options,boolean isLoadonStartup) {

		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		ArrayList<KeyValue> keyValues = new ArrayList<KeyValue>();

		try {

			JSONObject params = options.has("params") ? options.getJSONObject("params") : null;

			if (params != null) {

				LinkedList<String> parameters = new LinkedList<>();
				parameters.add(params.getString("P:TABLEID").split(":")[0]);
				Map<String, String> nameIds = serveFieldIds(QueryReader.getDBQuery("com.ads.protocol.rdm.fieldid"),
						parameters);
				Map<String, String> idNames = MapUtils.invertMap(nameIds);
				// Rewrites each where entry into the "#ADS_KEY_VALUE_ID#<id>" form that
				// buildWhereCondition splits on.
				params = reverseWhereDependency(params);

				// Get the Values
				con = ADSConnectionPool.getConnection();
				// Runtime templates with a where clause built from key-value ids; isLoadonStartup
				// chooses the R1 or R2 form of each condition.
				rs = executeQuery(con, cstm, rs, options, params, nameIds, true,isLoadonStartup);

				boolean isFormatExists = false;
				JSONObject formtJSON = null;
				if (options.has("format") && options.getJSONObject("format") != null) {

					formtJSON = options.getJSONObject("format");

					if (formtJSON.has("key") || formtJSON.has("value")) {
						isFormatExists = true;
					}
				}
				String keyFormat = "";
				String valueFormat = "";

				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				List<String> columns = new ArrayList<>();
				ArrayList allDataList = new ArrayList<>();
				LinkedHashMap<String, Map<String, Object>> columnsMap = new LinkedHashMap<>();
				for (int i = 1; i <= columnCount; i++) {
					// Labels that are not among the field ids get an empty name and are skipped.
					String columnName = idNames.containsKey(rsmd.getColumnName(i))
							? idNames.get(rsmd.getColumnName(i))
							: "";
					// A name is also skipped when the list already holds it without its last
					// character; on an empty name the check stops before substring runs.
					if (!columnName.isEmpty()
							&& !columns.contains(columnName.substring(0, columnName.length() - 1))) {
						columns.add(columnName);
						Map<String, Object> columnProps = new HashMap<>();
						columnProps.put("type", rsmd.getColumnTypeName(i));
						columnProps.put("length", rsmd.getColumnDisplaySize(i));
						columnsMap.put(columnName, columnProps);
					}
				}

				while (rs.next()) {

					List<String> dataList = new ArrayList<>();
					// The templates are reloaded for every row because the replacements below
					// overwrite them; a format with only one of key or value fails on the missing
					// getString, and the whole call reports failure.
					if (isFormatExists && formtJSON != null) {
						keyFormat = formtJSON.getString("key");
						valueFormat = formtJSON.getString("value");
					}

					for (String col : columns) {
						String colId = nameIds.get(col);
						String data = rs.getString(colId);
						String id = rs.getString(colId + "#");

						if (data == null)
							data = "";
						dataList.add(data);
						if (id == null)
							id = "";

						// Each ${id} in the key template takes the row's value, and each in the
						// value template takes the id from the "id#" column; e.g. key "${101}
						// (${102})" with 101=France and 102=FR gives "France (FR)".
						if (nameIds.containsKey(col)) {
							keyFormat = keyFormat.replace("${" + nameIds.get(col) + "}", data);
							valueFormat = valueFormat.replace("${" + nameIds.get(col) + "}", id);
						}
					}

					// Without a format the key stays empty, so rows still fill allDataList but no
					// pairs are made.
					if (!keyFormat.isEmpty()) {
						KeyValue keyValue = new KeyValue(keyFormat, valueFormat);
						keyValues.add(keyValue);
					}
					allDataList.add(dataList);
				}

				if (isDistinct) {

					// Collapses pairs with equal keys, keeping the first one met; the map returns
					// its values in no set order, so only the sort below gives them one.
					keyValues = new ArrayList<>(keyValues.stream()
							.collect(Collectors.toConcurrentMap(KeyValue::getKey, Function.identity(), (p, q) -> p))
							.values());
				}

				if (orderBy != null) {
					if ("ASC".equalsIgnoreCase(orderBy)) {
						keyValues.sort((k1, k2) -> k1.getKey().compareTo(k2.getKey()));
					} else if ("DESC".equalsIgnoreCase(orderBy)) {
						keyValues.sort((k1, k2) -> k2.getKey().compareTo(k1.getKey()));
					}
				}

				Map<String, String> paramsObj = new ObjectMapper().readValue(params.toString(), HashMap.class);
				configDetails.setParams(paramsObj);
				configDetails.setColumns(columnsMap);
				configDetails.setData(allDataList);
				configDetails.setFormatedValues(keyValues);
				RequestStatus requestStatus = new RequestStatus<>(true, "Operation Success");
				configDetails.setRequestStatus(requestStatus);
			}
		} catch (Exception e) {
			// On any failure, including SQL or JSON errors, none of the result setters above run
			// and only a failed status is set.
			RequestStatus requestStatus = new RequestStatus<>(false, "Operation failed");
			configDetails.setRequestStatus(requestStatus);
			LOGGER.error(
					String.join(" ", "Error in serveKeyValues method for fetching the data of a RDM protocol",
							e.getMessage()),
					e);
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return configDetails;
	}

	/**
	 * Chooses one of four templates by isRuntime and by whether TYPE is TABLE (any other TYPE gets
	 * the column template), fills it, then binds every collected value as a string in list order.
	 */
	private ResultSet executeQuery(Connection con, CallableStatement cstm, ResultSet rs, JSONObject options,
			JSONObject params, Map<String, String> nameIds, boolean isRuntime,boolean isLoadonStartup) throws Exception {
		String query;
		if (isRuntime) {
			query = "TABLE".equalsIgnoreCase(params.getString("TYPE"))
					? QueryReader.getDBQuery("com.ads.protocol.rdm.table.serverkeyvalues")
					: QueryReader.getDBQuery("com.ads.protocol.rdm.column.serverkeyvalues");
		} else {
			query = "TABLE".equalsIgnoreCase(params.getString("TYPE"))
					? QueryReader.getDBQuery("com.ads.protocol.rdm.table.values")
					: QueryReader.getDBQuery("com.ads.protocol.rdm.column.values");
		}
		// Must be cleared before getQuery, which appends one entry per ? mark it writes; entries
		// left over from an earlier call would shift every binding.
		queryValues.clear();
		query = getQuery(options, nameIds, query, isRuntime,isLoadonStartup);
		PreparedStatement pstm = con.prepareStatement(query);
		// JDBC parameter positions start at 1, hence i + 1.
		for (int i = 0; i < queryValues.size(); i++) {
			pstm.setString(i + 1, queryValues.get(i));
		}
		rs = pstm.executeQuery();
		return rs;
	}

	/**
	 * Replaces each P: parameter name found in the template with its resolved text, then fills
	 * %PIVOT_CLAUSE% and %R_SELECT_COLUMN_LIST% from one chosen column or from every field id.
	 */
	private String getQuery(JSONObject options, Map<String, String> nameIds, String query, boolean isRuntime,boolean isLoadonStartup)
			throws Exception {
		StringBuilder pivotBuilder = new StringBuilder();
		StringBuilder resultQueryBuilder = new StringBuilder();
		JSONObject parms = options.getJSONObject("params");
		Iterator keys = parms.keys();
		String columnId = null;

		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value = parms.getString(key);
			String parameter = key.length() > 2 ? key.substring(0, 2) : key;
			if ("P:".equals(parameter)) {

				if ("P:WHERECONDITION".equals(key) && value != null && !value.trim().isEmpty()) {
					// Only runtime queries get the built clause; elsewhere the placeholder is
					// replaced by nothing.
					value = isRuntime ? buildWhereCondition(options, new JSONObject(value),isLoadonStartup) : "";
				}

				if ("P:ORDERBYCLAUSE".equalsIgnoreCase(key) && value != null && !value.trim().isEmpty()) {
					orderBy = value;
				}

				if ("P:DISTINCTCLAUSE".equalsIgnoreCase(key) && value != null) {

					// replaceAll treats the key as a pattern, and this key holds no special
					// characters; quoteReplacement keeps the inserted text literal.
					if (ApplicationUtil.parseInt(value) > 0) {
						isDistinct = true;
						query = query.replaceAll(key, Matcher.quoteReplacement("DISTINCT"));
					} else {
						query = query.replaceAll(key, Matcher.quoteReplacement(""));
					}
				}

				if ("P:TABLEID".equalsIgnoreCase(key) && value != null && !value.trim().isEmpty()) {
					// the id as a number: the table function's columns follow it, so it can't be a ? mark
					query = query.replace(key, String.valueOf(ApplicationUtil.parseInt(value.split(":")[0])));
				}
				if ("P:COLUMNID".equalsIgnoreCase(key) && value != null && !value.trim().isEmpty()) {
					// The column id is written into the SQL unbound, so it is accepted only when
					// it is one of the table's field ids.
					if (!nameIds.containsValue(value)) {
						throw new IllegalArgumentException("Invalid column id");
					}
					columnId = value;
				}

				// Runs after the rewrite above, so the placeholder receives the built clause, an
				// empty string, or a blank value left as it came.
				if ("P:WHERECONDITION".equals(key) && value != null) {
					query = query.replace(key, Matcher.quoteReplacement(value));
				}
			}
		}
		// A chosen column narrows the pivot and select lists to that single id.
		if (columnId != null) {

			if (isOracle) {
				pivotBuilder.append(columnId).append(",");
			} else {
				pivotBuilder.append("\"").append(columnId).append("\",");
			}

			if (isRuntime) {
				// At runtime each id yields R1."id" plus R2."id" under the alias "id#", which
				// serveKeyValues reads for the value ids.
				resultQueryBuilder.append("R1.\"").append(columnId).append("\",R2.\"").append(columnId).append("\" \"")
						.append(columnId).append("#\",");
			} else {
				resultQueryBuilder.append("\"").append(columnId).append("\",");
			}

		} else {
			// E.g. ids 101 and 102 at runtime, not on Oracle, give pivot "101","102" and select
			// R1."101",R2."101" "101#",R1."102",R2."102" "102#".
			for (Map.Entry<String, String> entry : nameIds.entrySet()) {
				if (isOracle) {
					pivotBuilder.append(entry.getValue()).append(",");
				} else {
					pivotBuilder.append("\"").append(entry.getValue()).append("\",");
				}
				if (isRuntime) {
					resultQueryBuilder.append("R1.\"").append(entry.getValue()).append("\",R2.\"")
							.append(entry.getValue()).append("\" \"").append(entry.getValue()).append("#\",");
				} else {
					resultQueryBuilder.append("\"").append(entry.getValue()).append("\",");
				}
			}
		}

		// Both lists end in a comma that is cut off; with no ids at all, both placeholders stay in
		// the query.
		if (pivotBuilder.length() > 0) {
			query = query.replace("%PIVOT_CLAUSE%", pivotBuilder.substring(0, pivotBuilder.length() - 1))
					.replace("%R_SELECT_COLUMN_LIST%", resultQueryBuilder.substring(0, resultQueryBuilder.length() - 1));
		}

		return query;
	}

	/**
	 * Builds " WHERE ..." from the where JSON, whose keys are column ids and whose values carry a
	 * key-value id; each condition ends in " AND ", and literal values go into queryValues in the
	 * order their ? marks appear.
	 */
	private String buildWhereCondition(JSONObject options, JSONObject config,boolean isLoadonStartup) throws Exception {

		KeyValueHelper kvh = new KeyValueHelper();
		StringBuilder whereBuilder = new StringBuilder();
		String where = "";

		// In edit mode no condition is built, so the runtime query is unfiltered.
		if (options.has("edit") && "edit".equalsIgnoreCase(options.getString("mode"))) {
			return where;
		}

		Iterator keys = config.keys();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value = config.getString(key);
			// E.g. "#ADS_KEY_VALUE_ID#57" splits into "" and "57"; a value without the marker has
			// no ids[1], and the access throws, failing the caller.
			String[] ids = value.split("#ADS_KEY_VALUE_ID#");

			if (ids.length > 0) {

				// dynamicParams takes precedence over selectedId, which takes precedence over the
				// stored key-value; only the first dynamic entry with a matching id is used, and
				// with no match this key adds no condition.
				if (options.has("dynamicParams") && options.getJSONArray("dynamicParams") != null) {

					JSONArray dataArray = options.getJSONArray("dynamicParams");
					for (int i = 0; i < dataArray.length(); i++) {
						if (dataArray.getJSONObject(i).getString("id").equals(ids[1])) {
							String whereValue = dataArray.getJSONObject(i).getJSONObject("value")
									.getString("value");
							whereBuilder.append("R1.").append("\"").append(key).append("\"IN").append("(")
									.append(whereValueResolver(whereValue)).append(")").append(" AND ");
							break;
						}
					}

				} else if (options.has("selectedId") && options.getInt("selectedId") > 0) {
					KeyValue kv = kvh.getKeyValueById(options.getInt("selectedId"));
					if (kv != null) {
						whereBuilder.append("R1.").append(" \"").append(key).append("\"=?").append(" AND ");
						queryValues.add(kv.getValue());
					}

				} else {
					KeyValue kv = kvh.getKeyValueById(ApplicationUtil.parseInt(ids[1]));
					if (kv != null) {
						// When loading on startup, the R1 column is tested against a list of
						// values; otherwise the R2 column is tested for equality.
						if (isLoadonStartup) {
							// Either branch appends R1., so the ref id matters only below.
							whereBuilder = kv.getValueRefId() != null && ApplicationUtil.parseInt(kv.getValueRefId()) > 0
									? whereBuilder.append("R1.")
									: whereBuilder.append("R1.");
									
							// A null or blank value is treated as "0".
							String dynamicVal = kv.getValue()!=null && !kv.getValue().trim().isEmpty()?kv.getValue():"0";
									
							// A positive ref id means the value holds ids of stored reference
							// values, so the subquery turns them into the values themselves; the
							// Oracle and other branches write the same text.
							if(ApplicationUtil.parseInt(kv.getValueRefId()) > 0) {
								whereBuilder = isOracle?whereBuilder.append(" \"").append(key).append("\"IN").append("(select rdm_ref_tab_col_value from RDM_REF_TAB_COL_VALUES where ")
								.append("rdm_ref_tab_col_value_id in(")
								.append(whereValueResolver(ApplicationUtil.splitAndJoin(dynamicVal, "\n", "\n")))
								.append("))")
								.append(" AND "):whereBuilder.append(" \"").append(key).append("\"IN").append("(select rdm_ref_tab_col_value from RDM_REF_TAB_COL_VALUES where ")
								.append("rdm_ref_tab_col_value_id in(")
								.append(whereValueResolver(ApplicationUtil.splitAndJoin(dynamicVal, "\n", "\n")))
								.append("))")
								.append(" AND ");
							
							}
							else
								whereBuilder = whereBuilder.append(" \"").append(key).append("\"IN").append("(")
										.append(whereValueResolver(dynamicVal)).append(")").append(" AND ");
						} else {
							// Either branch appends R2.
							whereBuilder = kv.getValueRefId() != null && ApplicationUtil.parseInt(kv.getValueRefId()) > 0
									? whereBuilder.append("R2.")
									: whereBuilder.append("R2.");
							whereBuilder.append(" \"").append(key).append("\"=?").append(" AND ");
							queryValues.add(kv.getValue() != null && !kv.getValue().trim().isEmpty() ? kv.getValue() : "0");
						}
					}
				}
			}
		}

		// Cutting four characters drops the last "AND " and keeps one trailing space, e.g. R2.
		// "101"=? AND  becomes R2. "101"=? followed by a space.
		if (whereBuilder.length() > 0) {
			where = whereBuilder.toString();
			where = where.substring(0, where.length() - 4);
			where = " WHERE " + where;
		}

		return where;
	}

	/**
	 * Replaces the "#ADS_KEY_VALUE_ID" marker with the AMMObjectTypes constant throughout the
	 * where text and returns the same params; a null params or a missing where key passes through,
	 * and a JSON error is logged with params returned as they stand.
	 */
	@Override
	public JSONObject resolveWhereDependencies(JSONObject params) {

		try {
			if (params != null && params.has("P:WHERECONDITION")) {
				String whereCondationParams = params.getString("P:WHERECONDITION");
				whereCondationParams = whereCondationParams.replaceAll("#ADS_KEY_VALUE_ID",
						AMMObjectTypes.ADS_KEY_VALUE_ID);
				params.put("P:WHERECONDITION", whereCondationParams);
			}
		} catch (JSONException e) {
			LOGGER.error(String.join(" ",
					"Error in method resolveWhereDependencies for resolving the where condition", e.getMessage()), e);
		}

		return params;
	}

	/**
	 * Reverses resolveWhereDependencies for each entry: splits on the constant followed by "#",
	 * keeps the part after it and writes "#ADS_KEY_VALUE_ID#<id>". Only JSONException is caught,
	 * so a value lacking the separator throws out of this method.
	 */
	@Override
	public JSONObject reverseWhereDependency(JSONObject params) {
		
		try {
			if (params.has("P:WHERECONDITION")) {
				String whereCondition = params.get("P:WHERECONDITION").toString();
				if (whereCondition != null && !whereCondition.trim().isEmpty()) {
					JSONObject resolvedWhere = new JSONObject();
					JSONObject whereJSON = new JSONObject(whereCondition);
					Iterator keys = whereJSON.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						String value = whereJSON.getString(key);
						String[] ids = value.split(AMMObjectTypes.ADS_KEY_VALUE_ID +"#");
						if (ids.length > 0) {
							value = "#ADS_KEY_VALUE_ID#"+ids[1];	
							resolvedWhere.put(key, value);
						}
					}

					params.put("P:WHERECONDITION", resolvedWhere.toString());
				}
			}
		} catch (JSONException e) {
			LOGGER.error(String.join(" ", "Error in reverseWhereDependency method", e.getMessage()), e);
		}
		return params;
	}

	/**
	 * Remaps each where entry's key-value id through objidOldAndNewIds, e.g.
	 * "#ADS_KEY_VALUE_ID#57" with 57→90 becomes "#ADS_KEY_VALUE_ID#90", and an id with no entry
	 * becomes "#ADS_KEY_VALUE_ID#null". params is read as a string but written back as an object,
	 * with the where condition nested as an object.
	 */
	@Override
	public JSONObject updateWhereCondition(HashMap<Integer, Integer> objidOldAndNewIds, JSONObject optionsJSON) {

		try {
			JSONObject paramsObj = new JSONObject(optionsJSON.getString("params"));
			String whereCon = paramsObj.getString("P:WHERECONDITION");
			JSONObject whereConObj = new JSONObject(whereCon);
			Iterator keys = whereConObj.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String id = whereConObj.getString(key).replace("#ADS_KEY_VALUE_ID#", "");
				String newWhere = "#ADS_KEY_VALUE_ID#"+objidOldAndNewIds.get(Integer.valueOf(ApplicationUtil.parseInt(id)));
				whereConObj.put(key, newWhere);
			}
			paramsObj.put("P:WHERECONDITION", whereConObj);
			optionsJSON.put("params", paramsObj);
		} catch (JSONException e) {
			LOGGER.error(String.join(" ",
					"Error in updateWhereCondition method for updating the where condition in RDM protocol",
					e.getMessage()), e);
		}

		return optionsJSON;
	}

	/**
	 * Sends all ids as one comma-joined string bound to a single parameter and maps each returned
	 * value id to its value; on an SQL error, the map holds whatever rows were read before it.
	 */
	@Override
	public Map<String, String> serveValueAndIds(List<String> ids) {
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> valueIds = new HashMap<String, String>();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.prtocol.rdm.impl.getrdmcolvaluesids"));
			pstm.setString(1, StringUtils.join(ids.iterator(), ","));
			rs = pstm.executeQuery();

			// Map the values and ids
			while (rs.next()) {
				valueIds.put(rs.getString("RDM_REF_TAB_COL_VALUE_ID"), rs.getString("RDM_REF_TAB_COL_VALUE"));
			}
		} catch (SQLException e) {
			LOGGER.error(String.join(" ", "Error in serveValueAndIds method for fetching the columns data with ids", e.getMessage()), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return valueIds;
	}
	/**
	 * Turns newline-separated text into one ? per piece and appends the pieces to queryValues;
	 * e.g. "FR\nDE" gives "?,?" binding FR, then DE. A null value gives the literal '' and binds
	 * nothing, while an empty string still yields one ? bound to an empty string.
	 */
	private String whereValueResolver(String whereValue) {

		Optional<String> optionalData = Optional.ofNullable(whereValue);
		StringBuilder in = new StringBuilder();
		if (optionalData.isPresent()) {
			for (String dataString : optionalData.get().split("\n")) {
				// Each value is bound to its own ? mark
				in.append("?,");
				queryValues.add(dataString);
			}
			return in.substring(0, in.length() - 1);
		}
		return "''";
	}
}
