/*
 * Reads and writes business rules in BG_BUSINESS_RULES and their linked rows, builds filtered and
 * paged listing queries, and writes rules into an Excel workbook. Listing queries start from SQL
 * templates fetched by QueryReader key. The predicate builders return pairs of SQL text and bind
 * values; callers splice the text into placeholders such as %QUERYPREDICATE% and bind the values
 * in the order the placeholders appear. Methods that take a Connection and a useConnection flag
 * work on the caller's connection and leave it open; the others take a pooled connection and
 * release it. Result rows become BusinessRuleForm objects, filled in further by workflow,
 * key-value, tag and SDI helpers.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.api.util.helper.BusinessGlossaryUtilHelper;
import com.ads.association.export.AssociationsExporter;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMExcelHandler;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.helper.CustomViewHeaderFilterHelper;
import com.ads.businessglossary.helper.CustomViewsHelper;
import com.ads.collaboration.chat.ChatDAO;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.google.common.collect.Lists;
import com.brivonix.referencedataset.serviceImpl.KeyvalueExcelHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries the user details of its superclass. The permission check, the visibility
 * bindings and the workflow helpers read them, so listing methods depend on the user-aware
 * constructor.
 */
public class BusinessRuleDao extends AbstractBusinessGlossaryDao {
	private static final Logger logger = LogManager.getLogger(BusinessRuleDao.class);

	/**
	 * Set once by each constructor from the pool's database type. It picks the SQL dialect for
	 * every built query: Oracle uses UPPER, REGEXP_LIKE, TO_CHAR and ROW_RESULTS.SLNO BETWEEN
	 * paging. The other dialect uses the SQL_LATIN1_GENERAL_CP1_CI_AS collation, N'' literals and
	 * OFFSET/FETCH paging.
	 */
	private boolean isOracle = false;

	public BusinessRuleDao() {
		isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	public BusinessRuleDao(UserDetails userDetails) {
		super(userDetails);
		isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	/**
	 * Inserts one rule. On success the returned status carries the generated ID as its user
	 * object. The bind order below must match the placeholders of the savebusinessrule template:
	 * catalog, name, definition, description, notes, objective, criticality, SDI flag.
	 */
	public RequestStatus saveBusinessRule(BusinessRuleForm businessRule) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessRuledao.savebusinessrule");
			// Naming the ID column makes the driver return the new key from getGeneratedKeys. The
			// key is needed to attach SDI associations to the new row.
			pstm = con.prepareStatement(query, new String[] { "ID" });
			int pos = 0;
			pstm.setInt(++pos, businessRule.getCatalogId());
			pstm.setString(++pos, businessRule.getName());
			pstm.setString(++pos, businessRule.getDefinition());
			pstm.setString(++pos, businessRule.getDescription());
			pstm.setString(++pos, businessRule.getNotes());
			pstm.setString(++pos, businessRule.getObjective());
			pstm.setString(++pos, businessRule.getCriticality());
			// The stored flag is "Y" only when SDI is switched on for the form and at least one
			// association is supplied. For example, SDI enabled with an empty list stores "N".
			boolean isSDI = businessRule.isSDIenabled()
					&& businessRule.getSdiAssociationsList().size() > 0;
			pstm.setString(++pos, isSDI ? "Y" : "N");
			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Rule Added Successfully");

				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					int businessRuleId = rs.getInt(1);
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(businessRuleId);
					// Associations are written on the same connection, and only after the insert
					// has returned a key. When SDI is enabled the call is made even if the list is
					// empty.
					if (businessRule.isSDIenabled()) {
						new SDIAssociationsDao().insertorUpdateSDIAssociation(businessRuleId,
								Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
								businessRule.getSdiAssociationsList(), con, true);
					}
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to add Business Rule");
			}

		} catch (Exception e) {
			logger.error("Exception occurred in saveBusinessRule", e);
		}

		finally {
			// The result set from getGeneratedKeys is not passed here. Only the statement and the
			// connection go back to the pool.
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * Looks up the custom type configured for the given object type ID and returns its SDI switch.
	 * The Excel export uses it to decide whether to add an SDI sheet.
	 */
	public boolean isSdiEnabled(int ModuleObjectTypeId) {
		CustomTypeHelper customTypeHelper = new CustomTypeHelper();
		CustomTypeForm customTypeForm = new CustomTypeForm();
		customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(ModuleObjectTypeId);
		return customTypeForm.isSdiEnabled();
	}

	/**
	 * Batch-inserts rules. The batch does not return generated keys, so the rows of the touched
	 * catalogs are read back afterwards and each form gets its ID by matching catalog and
	 * upper-cased name. The IDs are then used to store SDI associations.
	 */
	public RequestStatus saveBusinessRules(List<BusinessRuleForm> businessRules, Connection con,
			boolean useConnection) {
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		ResultSet rs = null;
		try {
			// When no usable connection is handed in, the flag is forced to false. The finally
			// block then knows this call owns the connection and must release it.
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			// Maps catalog ID to a map of UPPER-CASED name to form. A name that repeats inside one
			// catalog regardless of case is batched only once. For example, "Rule A" and "rule a"
			// in catalog 5 produce a single insert, and only the first form is kept in the map.
			HashMap<Integer, HashMap<String, BusinessRuleForm>> cosByCatalogId = new HashMap<Integer, HashMap<String, BusinessRuleForm>>();

			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessRuledao.savebusinessrules");
			pstm = con.prepareStatement(query);
			for (BusinessRuleForm businessRule : businessRules) {
				HashMap<String, BusinessRuleForm> customObjectsByName = cosByCatalogId
						.get(businessRule.getCatalogId());
				if (customObjectsByName == null) {
					customObjectsByName = new HashMap<>();
				}
				// A name already present for this catalog is skipped, so that form is neither
				// inserted nor entered in the map.
				if (!customObjectsByName.containsKey(businessRule.getName().toUpperCase())) {
					customObjectsByName.put(businessRule.getName().toUpperCase(), businessRule);
					cosByCatalogId.put(businessRule.getCatalogId(), customObjectsByName);
					int pos = 0;
					pstm.setInt(++pos, businessRule.getCatalogId());
					pstm.setString(++pos, businessRule.getName());
					pstm.setString(++pos, businessRule.getDescription());
					pstm.setString(++pos, businessRule.getDefinition());
					pstm.setString(++pos, businessRule.getNotes());
					pstm.setString(++pos, businessRule.getObjective());
					pstm.setString(++pos, businessRule.getCriticality());
					// Here the flag needs a non-empty association list and the form's SDI flag,
					// not isSDIenabled as in the single insert.
					pstm.setString(++pos, businessRule.getSdiAssociationsList().size() > 0
							&& businessRule.isSdiFlag() ? "Y" : "N");
					pstm.addBatch();
				}
			}
			// The array has one entry per batched statement. It is empty when the input list is
			// empty or every entry was skipped, which leads to the failure branch.
			int[] count = pstm.executeBatch();
			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Rules Added Successfully");

				// The read-back runs on the same connection, so rows inserted by this batch are
				// visible to it even inside an open transaction.
				ArrayList catalogIdsList = new ArrayList<>(cosByCatalogId.keySet());
				List<BusinessRuleForm> businessRulesList = getBusinessRules(catalogIdsList, con,
						useConnection);
				for (BusinessRuleForm businessRule : businessRulesList) {
					HashMap<String, BusinessRuleForm> customObjsByName = cosByCatalogId
							.get(businessRule.getCatalogId());
					if (customObjsByName != null) {
						BusinessRuleForm busRuleObj = customObjsByName
								.get(businessRule.getName().toUpperCase());
						if (busRuleObj != null) {
							// The ID lands on the form object the caller passed in, so the
							// caller's list comes back with IDs filled for each inserted rule.
							busRuleObj.setId(businessRule.getId());
						}
					}
				}
				// SDI associations are written for every input form whose list is non-empty, using
				// the ID assigned by the matching step above.
				for (BusinessRuleForm businessRule : businessRules) {
					if (!businessRule.getSdiAssociationsList().isEmpty()) {
						new SDIAssociationsDao().insertorUpdateSDIAssociation(
								businessRule.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
								businessRule.getSdiAssociationsList(), con, true);
					}
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to add Business Rules");
			}

		} catch (Exception e) {
			logger.error("Exception occurred in saveBusinessRules", e);
		}

		finally {
			// The statement is always released. The connection is released only when this call
			// obtained it.
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return requestStatus;
	}

	/**
	 * Works on a copy holding every key of the criteria, so removals do not touch the caller's
	 * object. An object with no keys yields a new empty object. The removed keys carry loading,
	 * paging or view options, and the predicate builders would otherwise treat them as column
	 * filters.
	 */
	private JSONObject filterSearchCriteria(JSONObject searchCriteria) throws JSONException {
		JSONObject filteredSearchCriteria = JSONObject.getNames(searchCriteria) != null
				? new JSONObject(searchCriteria, JSONObject.getNames(searchCriteria))
				: new JSONObject();
		if (filteredSearchCriteria.has("loadKeyValues")) {
			filteredSearchCriteria.remove("loadKeyValues");
		}
		if (filteredSearchCriteria.has("loadAssociations")) {
			filteredSearchCriteria.remove("loadAssociations");
		}
		if (filteredSearchCriteria.has("loadWorkflowStatus")) {
			filteredSearchCriteria.remove("loadWorkflowStatus");
		}

		if (filteredSearchCriteria.has("rowCount")) {
			filteredSearchCriteria.remove("rowCount");
		}
		if (filteredSearchCriteria.has("pageSize")) {
			filteredSearchCriteria.remove("pageSize");
		}
		if (filteredSearchCriteria.has("viewId")) {
			filteredSearchCriteria.remove("viewId");
		}
		if (filteredSearchCriteria.has("catalogTypeId")) {
			filteredSearchCriteria.remove("catalogTypeId");
		}

		return filteredSearchCriteria;
	}

	/**
	 * Builds an INTERSECT chain of sub-queries for extended-property filters. Only entries whose
	 * value is an object with "data", a non-empty value and additional.isExtendedProp true count.
	 * For example, two such entries give "(q1) INTERSECT (q2)", with the helper's binding values
	 * appended after each fragment in that order.
	 */
	public Pair<String, List<Object>> getExtendedQueryPredicate(JSONObject searchCriteria,
			boolean isCompactView) throws IllegalArgumentException, NotSupportedException,
			JSONException {
		String predicate = "";

		JSONObject criteria = filterSearchCriteria(searchCriteria);

		if (criteria == null) {
			return Pair.of(predicate, new ArrayList<>());
		}

		// One helper serves the whole loop. Whether it includes extended attributes depends on the
		// compact view and on SelectedLetter.
		CustomViewHeaderFilterHelper customViewHeaderFilterHelper = initCustomViewHeaderFilterHelper(
				criteria, isCompactView);
		List<Object> bindingValues = new ArrayList<Object>();

		for (Iterator<String> keys = criteria.keys(); keys.hasNext();) {
			try {
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();

				Object obj = criteria.get(key);
				// Plain integer or string values are column filters handled by the static builder,
				// so they leave value empty and are skipped here.
				if (obj instanceof Integer || obj instanceof String) {
				} else {
					JSONObject valueObj = criteria.getJSONObject(key);
					if (valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean(
								"isExtendedProp");

					}
				}

				if (isExtendedProp && !"".equalsIgnoreCase(value)) {

					if (!predicate.isEmpty()) {
						predicate += " INTERSECT ";
					}

					predicate += "("
							+ customViewHeaderFilterHelper.getPredicateForExtendedProperty(key,
									value) + ")";
					// The helper's binding values are read right after each fragment is produced.
					// This keeps the list in the same order as the "?" marks in the joined text.
					bindingValues.addAll(customViewHeaderFilterHelper.getBindingValues());

				}

			} catch (JSONException e) {
				logger.error("Exception Occured in getExtendedQueryPredicate method ", e);
			}
		}

		return Pair.of(predicate, bindingValues);
	}

	/**
	 * Builds the WHERE text for ordinary column filters as case-insensitive contains-matches. Each
	 * fragment is followed by " AND " or "  OR ", and the last four characters are cut off at the
	 * end. For example, {"name":"cust"} on Oracle gives "UPPER(name) LIKE UPPER(?)  " with the
	 * binding "%cust%".
	 */
	public Pair<String, List<Object>> getStaticQueryPredicate(JSONObject searchCriteria,
			boolean isCompactView) throws IllegalArgumentException, NotSupportedException,
			JSONException {

		String predicate = "";
		JSONObject criteria = filterSearchCriteria(searchCriteria);
		if (criteria == null) {
			return Pair.of(predicate, new ArrayList<>());
		}
		List<Object> bindingValues = new ArrayList<Object>();

		for (Iterator<String> keys = criteria.keys(); keys.hasNext();) {
			try {
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);
				// Integer values are read back as strings, so a number filter also becomes a text
				// LIKE match.
				if (obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);

				} else {
					JSONObject valueObj = criteria.getJSONObject(key);
					if (valueObj.has("data")) {
						value = valueObj.getString("data");
						isExtendedProp = valueObj.getJSONObject("additional").getBoolean(
								"isExtendedProp");

					}
				}

				// Extended properties belong to the extended builder, and empty values mean no
				// filter, so neither adds text or a connector.
				if (isExtendedProp || "".equalsIgnoreCase(value)) {
					continue;
				}

				// The key is spliced into SQL as a column name, so anything that is not a plain
				// identifier is dropped before the switch.
				if (!isColumnName(key)) {
					logger.error("Ignoring search criteria with invalid column name: " + key);
					continue;
				}

				// The filter-type keys fall through to break and add no text here. tags, sdi,
				// dgusers and published are applied by getFilterQueryPredicate; the other listed
				// keys are not column filters.
				switch (key) {
				case "tags":
				case "sdi":
				case "dgusers":
				case "published":

				case "objectTypeId":
				case "catalogTypeId":
				case "catalogsTypeId":
				case "SelectedLetter":

					break;
				// category_name is matched against the name of the row's catalog, taken from a cte
				// the template is expected to define. Oracle uses UPPER and the other dialect uses
				// the case-insensitive collation.
				case "category_name": {
					StringJoiner column = new StringJoiner(" ");
					if (isOracle) {
						column.add("UPPER((SELECT category_name FROM cte WHERE br.CATALOG_ID = cte.category_id))");
					} else {
						column.add("(SELECT category_name COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS FROM cte WHERE br.CATALOG_ID = cte.category_id)");
					}
					// A lone "_" or "%" would act as a wildcard and match everything. It is
					// escaped and inlined as a literal so it matches the character itself, for
					// example "LIKE '%\_%' escape '\'". Only these two fixed values are inlined;
					// all other text is bound.
					if (value.equals("_") || value.equals("%")) {
						if (isOracle) {
							predicate += (column.toString()) + " LIKE UPPER('%\\" + value
									+ "%') escape '\\' ";
						} else {
							predicate += (column.toString()) + " LIKE '%\\" + value
									+ "%' escape '\\' ";
						}
					} else {
						if (isOracle) {
							predicate += column.toString() + " LIKE UPPER(?) ";
						} else {
							predicate += column.toString() + " LIKE ? ";
						}
						// The bound value wraps the input in % on both sides, so a search for
						// "fin" matches any category name containing "fin".
						bindingValues.add("%" + value + "%");
					}
				}

					break;

				default: {
					// The key is spliced into the SQL text, so it must be a plain column name
					if (!key.matches("[A-Za-z0-9_.]+")) {
						throw new IllegalArgumentException("Invalid search criteria key");
					}
					if (value.equals("_") || value.equals("%")) {
						if (isOracle) {
							predicate += "UPPER(" + key + ") LIKE UPPER('%\\" + value
									+ "%') escape '\\' ";
						} else {
							predicate += "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) "
									+ "LIKE '%\\" + value + "%' escape '\\' ";

						}
					} else {
						if (isOracle) {
							predicate += "UPPER(" + key + ") LIKE UPPER(?) ";
						} else {
							predicate += "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)"
									+ " LIKE ? ";
						}
						// Each bound value adds one "?" to the text. Callers bind this list in
						// order after any earlier parameters.
						bindingValues.add("%" + value + "%");
					}
				}
					break;
				}

				// The connector is appended only for keys that added text. This list must match
				// the keys the switch skips; otherwise an empty fragment would leave a bare AND or
				// OR.
				if (!key.equalsIgnoreCase("tags") && !key.equalsIgnoreCase("sdi")
						&& !key.equalsIgnoreCase("dgusers") && !key.equalsIgnoreCase("published")
						&& !key.equalsIgnoreCase("objectTypeId")
						&& !key.equalsIgnoreCase("catalogTypeId")
						&& !key.equalsIgnoreCase("catalogsTypeId")
						&& !key.equalsIgnoreCase("SelectedLetter")) {
					// In compact view, name, definition and parentnames are ORed, so a quick
					// search matches any of them, while other columns are still ANDed.
					if (isCompactView
							&& ("parentnames".equalsIgnoreCase(key) || "name".equalsIgnoreCase(key) || "definition"
									.equalsIgnoreCase(key))) {
						predicate += "  OR ";
					} else {
						predicate += " AND ";
					}
				}
			} catch (JSONException e) {
				logger.error("Exception Occured in getStaticQueryPredicate method ", e);
			}
		}

		// In compact view the trimmed predicate, plus tags, SDI, data-governance users or
		// published state, is passed to getFilterQueryPredicate. That method wraps the text and
		// appends those filters along with their binding values.
		if (isCompactView) {
			if (criteria.has("tags") || criteria.has("sdi") || criteria.has("dgusers")
					|| criteria.has("published")) {
				return getFilterQueryPredicate(
						searchCriteria,
						Pair.of("".equalsIgnoreCase(predicate) ? predicate : predicate.substring(0,
								predicate.length() - 4), bindingValues));
			}
		}

		// Both the " AND " and "  OR " connectors end in four characters ("AND " or " OR "), so
		// cutting four characters removes whichever connector came last. An empty predicate is
		// returned as it is.
		return Pair.of("".equalsIgnoreCase(predicate) ? predicate : predicate.substring(0,
				predicate.length() - 4), bindingValues);

	}

	/**
	 * Accepts identifiers made of letters, digits, underscores and dots that do not start with a
	 * digit or a dot. For example, "br.NAME" passes, while "name desc" and null fail.
	 */
	private static boolean isColumnName(String key) {
		return key != null && key.matches("[A-Za-z_][A-Za-z0-9_.]*");
	}

	public Pair<String, List<Object>> getFilterQueryPredicate(JSONObject searchCriteria,
			Pair<String, List<Object>> staticPredicate) throws IllegalArgumentException,
			NotSupportedException, JSONException {

		// The static text is wrapped in parentheses, or replaced by "(1=1)" when empty. This lets
		// the appended AND filters apply to the whole OR group of the compact search.
		String predicate = "".equalsIgnoreCase(staticPredicate.getLeft()) ? " (1=1) " : " ( "
				+ staticPredicate.getLeft() + " ) ";

		JSONObject criteria = filterSearchCriteria(searchCriteria);

		// This is the static pair's own list object. The filter values are appended after the
		// static ones, which matches their order in the text.
		List<Object> bindingValues = staticPredicate.getRight();
		Iterator<String> keys = criteria.keys();
		// Turns one bound comma-separated string into a row set. It relies on split_String on
		// Oracle or DBO.SPLIT elsewhere, both of which the query expects to exist in the database.
		String splitFn = isOracle ? "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))"
				: "(SELECT VALUE FROM DBO.SPLIT(',',?))";

		while (keys.hasNext()) {
			try {
				boolean isExtendedProp = false;
				String value = "";
				String key = keys.next();
				Object obj = criteria.get(key);
				if (obj instanceof Integer || obj instanceof String) {
					value = criteria.getString(key);

				} else {
					JSONObject valueObj = criteria.getJSONObject(key);
					// dgusers maps role-group IDs to comma-separated user IDs. Each pair becomes
					// its own "AND br.ID IN (...)" sub-query with three bindings: rule object
					// type, role-group ID and user list. For example, {"7":"1,2"} binds
					// BGM_RULE_ID, "7" and "1,2". Several groups are therefore ANDed.
					if (key.equalsIgnoreCase("dgusers")) {
						Iterator<String> roleGroups = valueObj.keys();
						String dgUsersPredicate = "AND br.ID IN "
								+ "(select ORGU.OBJECT_ID from OBJECT_ROLE_GROUP_USERS ORGU "
								+ "WHERE ORGU.OBJECT_TYPE_ID = ?";
						while (roleGroups.hasNext()) {
							String roleGroupId = roleGroups.next();
							String userIds = valueObj.getString(roleGroupId);
							value += dgUsersPredicate + " AND (ORGU.RG_ID = ? AND "
									+ "ORGU.USER_ID IN " + splitFn + ") )";
							bindingValues.add(AMMObjectTypes.BGM_RULE_ID);
							bindingValues.add(roleGroupId);
							bindingValues.add(userIds);
						}

					} else {
						// For the other filter keys, the chosen value sits under "selected". An
						// object without it leaves value empty, and the key is skipped.
						if (valueObj.has("selected")) {
							value = valueObj.getString("selected");

						}
					}

				}

				if (isExtendedProp || "".equalsIgnoreCase(value)) {
					continue;
				}

				switch (key) {

				// A rule matches when it is the source of an association to any tag whose ID
				// appears in the bound comma-separated list.
				case "tags": {
					String tagsPredicate = " AND br.ID IN (select assoc.SOURCE_OBJECT_ID "
							+ " from ADS_ASSOCIATIONS assoc where assoc.SOURCE_OBJECT_TYPE_ID = ? "
							+ "AND assoc.TARGET_OBJECT_TYPE_ID = (SELECT OBJECT_TYPE_ID "
							+ " FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE='TAG') "
							+ "AND assoc.TARGET_OBJECT_ID IN " + splitFn + ")";
					predicate += tagsPredicate;
					bindingValues.add(AMMObjectTypes.BGM_RULE_ID);
					bindingValues.add(value);
				}
					break;

				case "dgusers":
					// The text and bindings were already built while reading the object, so only
					// the accumulated text is appended here.
					predicate += value;
					break;
				case "sdi": 
				{
					// "true" matches rules flagged 'Y'. Any other value is used as a key into the
					// classification map, and the resulting name is matched with LIKE %name%
					// against SDI_CLASS_NAME.
					predicate += value.equalsIgnoreCase("true") ? "AND br.SDI_FLAG = ? "
							: "AND br.SDI_CLASS_NAME LIKE ? ";
					bindingValues
							.add(value.equalsIgnoreCase("true") ? "Y"
									: ("%" + new SDIClassificationDao().getSDIClassificationsMap()
											.get(value) + "%"));
				}
					break;
				case "published": 
					// "true" selects published rules and any other value selects unpublished ones.
					// Both are fixed literals, so no binding is added.
					predicate += value.equalsIgnoreCase("true") ? "AND br.PUBLISH = 'Y' "
							: "AND br.PUBLISH = 'N' ";
					break;
				}
			} catch (JSONException e) {
				logger.error("Exception Occured in getFilterQueryPredicate method ", e);
			}
		}

		return Pair.of(predicate, bindingValues);
	}

	/**
	 * Builds the prepared listing or count statement. It collects the custom-view, static and
	 * extended predicates, fills the template placeholders, and binds values in a fixed order:
	 * seven fixed values, the optional rating type, view and extended values, static values, then
	 * paging. The caller owns the returned statement and its connection.
	 */
	private PreparedStatement queryWithCriteriaCreator(Integer viewId, int catalogId, long pageSize,
			long rowCount, JSONObject searchCriteria, boolean isCompactView,
			String selectedLetter, String catalogTypeId, Connection con, boolean isCount)
			throws Exception {
		Pair<String, List<Object>> customView = null;
		if (viewId != null) {
			CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
			customView = customViewsHelper.getQueryByViewId(viewId);
		}

		String dgGroupId = "";
		// dgGroupId is removed from the caller's own object before the predicate builders run, so
		// it is not treated as a column filter. A second call with the same object gets no group
		// filter.
		if ((searchCriteria != null) && searchCriteria.has("dgGroupId")) {
			dgGroupId = searchCriteria.getString("dgGroupId");
			searchCriteria.remove("dgGroupId");
		}

		Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria,
				isCompactView);
		Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria,
				isCompactView);

		Pair<String, List<Object>> joinQueryPredicate = Pair.of("", new ArrayList<>());

		// The view's WHERE text runs over rules left-joined to their SDI associations and
		// classifications, so view conditions can refer to SDI columns. DISTINCT removes the
		// repeats that several SDI rows per rule would create.
		if (customView != null) {
			joinQueryPredicate = Pair
					.of("SELECT DISTINCT "
							+ (isOracle ? "TO_CHAR(ID) ID"
									: "ID")
							+ " FROM BG_BUSINESS_RULES BG_BUSINESS_RULES LEFT JOIN SDI_ASSOCIATIONS "
							+ "SA ON SA.OBJECT_ID = BG_BUSINESS_RULES.ID AND "
							+ "SA.OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_RULE_ID
							+ " LEFT JOIN SM_CLASSIFICATION_SDI SDI "
							+ "ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID  WHERE "
							+ customView.getLeft(), customView.getRight());

		}

		// INTERSECT keeps only IDs that satisfy both the view and the extended filters. The
		// binding list is built view first, then extended, matching the text order.
		StringJoiner l = new StringJoiner(" INTERSECT ");
		if (!joinQueryPredicate.getLeft().isEmpty()) {
			l.add(joinQueryPredicate.getLeft());
		}
		if (!extendedQueryPredicate.getLeft().isEmpty()) {
			l.add(extendedQueryPredicate.getLeft());
		}
		// The extended values are appended into the list that came with the view or with the empty
		// pair, so that list object becomes the combined list.
		List<Object> r = joinQueryPredicate.getRight();
		r.addAll(extendedQueryPredicate.getRight());

		joinQueryPredicate = Pair.of(l.toString(), r);

		PreparedStatement pstm = null;
		String query = "";
		try {
			boolean isMasterAccessEnabled = false;
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				isMasterAccessEnabled = true;
			}

			// Both templates share the same placeholders and parameter order, so the rest of the
			// method serves either one.
			String queryKey = isCount
					? "com.ads.businessglossary.dao.businessRuledao.getbusinessrulescount"
					: "com.ads.businessglossary.dao.businessRuledao.getbusinessrules";
			String joinPredicate = joinQueryPredicate.getLeft().isEmpty() ? ""
					: "INNER JOIN ("
							+ joinQueryPredicate.getLeft()
							+ " ) MATCHIDS ON MATCHIDS.ID = BR.ID";
			query = QueryReader.getDBQuery(queryKey).replace("%JOINPREDICATE%", joinPredicate);

			// The rating join adds one "?", bound right after the seven fixed parameters. The same
			// flag must therefore gate the text here and the binding below.
			String bupRatingTableJoinPredicate ="LEFT JOIN di_ratings BRR ON BRR.OBJECT_ID = br.ID AND BRR.OBJECT_TYPE_ID = ?";
				
			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? ",BRR.RATING" : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");
			

			// SelectedLetter handling works as follows. null or "All" gives only the static
			// filter. "Top" adds no WHERE at all, so the static filter is dropped. "Num" matches
			// names containing a digit, hyphen or underscore. Any other text matches names
			// starting with it, without regard to case. For example, "b" on Oracle gives "WHERE
			// UPPER(NAME) LIKE 'B%'", and "" gives LIKE '%'.
			StringJoiner queryPredicate = new StringJoiner(" ");
			if (selectedLetter != null) {
				if (!selectedLetter.equalsIgnoreCase("Top")) {
					if (selectedLetter.equalsIgnoreCase("All")) {
						if (!staticQueryPredicate.getLeft().isEmpty()) {
							queryPredicate.add("WHERE " + staticQueryPredicate.getLeft());
						}
					} else if (selectedLetter.equalsIgnoreCase("Num")) {
						if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
							queryPredicate
									.add("WHERE REGEXP_LIKE (br.NAME, '([0-9])') or REGEXP_LIKE (br.NAME, '([-])') or REGEXP_LIKE (br.NAME, '([_])')");
							if (!staticQueryPredicate.getLeft().isEmpty()) {
								queryPredicate.add("AND " + staticQueryPredicate.getLeft());
							}
						} else {
							queryPredicate
									.add("WHERE br.NAME LIKE '%[0-9]%' OR br.NAME LIKE '%[-]%' OR br.NAME LIKE '%[_]%'");
							if (!staticQueryPredicate.getLeft().isEmpty()) {
								queryPredicate.add("AND " + staticQueryPredicate.getLeft());
							}
						}
					} else {
						queryPredicate
								.add("WHERE "
										+ (isOracle ? "UPPER(NAME)"
												: "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)")
										+ (isOracle ? " LIKE '" : " LIKE N'")
										+ selectedLetter.toUpperCase().replace("'", "''") + "%'");

						if (!staticQueryPredicate.getLeft().isEmpty()) {
							queryPredicate.add("AND " + staticQueryPredicate.getLeft());
						}
					}
				}
			} else {
				if (!staticQueryPredicate.getLeft().isEmpty()) {
					queryPredicate.add("WHERE " + staticQueryPredicate.getLeft());
				}
			}

			// An empty dgGroupId or "0" adds no join. Otherwise only rules with role-group user
			// assignments remain, limited to the current user's own assignments unless the user is
			// Administrator. "-2" accepts any role group. Any other value must parse as a long; a
			// non-numeric value throws, the catch below logs it, and null is returned.
			String roleGrpPredicate = "";
			if (!(dgGroupId.isEmpty()) && !dgGroupId.equalsIgnoreCase("0")) {
				roleGrpPredicate = " INNER JOIN (SELECT ID FROM BG_BUSINESS_RULES BG_BUSINESS_RULES "
						+ "WHERE BG_BUSINESS_RULES.ID  IN (SELECT ORGU.OBJECT_ID FROM "
						+ "OBJECT_ROLE_GROUP_USERS ORGU JOIN ROLES_GROUPS_V RG ON "
						+ "RG.RG_ID =  ORGU.RG_ID "
						+ "JOIN USERS U ON U.ID = ORGU.USER_ID  WHERE ORGU.OBJECT_TYPE_ID =  "
						+ AMMObjectTypes.BGM_RULE_ID
						+ (userDetails.getUserId().equals("Administrator") ? "" : (" AND U.USER_ID ="
								+ (isOracle ? "'" : "N'") + userDetails.getUserId().replace("'", "''") + "'"));

				roleGrpPredicate = dgGroupId.equalsIgnoreCase("-2") ? roleGrpPredicate + " )) MATCHIDS ON "
						+ "MATCHIDS.ID = BR.ID  "
						: roleGrpPredicate + " and RG.RG_ID=" + Long.parseLong(dgGroupId) + " )) MATCHIDS ON "
								+ "MATCHIDS.ID = BR.ID  ";
			}

			query = query.replace("%ROLEGRPPREDICATE%", roleGrpPredicate);

			query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());

			if (viewId != null) {
				// A CTE definition is added only when the view's SQL mentions that CTE name;
				// otherwise the placeholder is emptied, so the template never keeps a raw %...%
				// marker.
				query = customView.getKey().contains("RG_CRITERIA_CTE") ? query
						.replace(
								"%RG_CRITERIA_CTE%",
								",  RG_CRITERIA_CTE AS (SELECT ORGU.OBJECT_ID OBJECT_ID, ORGU.OBJECT_TYPE_ID OBJECT_TYPE_ID,"
										+ " RG.RG_NAME RG_NAME, U.USER_ID USER_ID"
										+ " FROM OBJECT_ROLE_GROUP_USERS ORGU INNER JOIN ROLES_GROUPS_V RG ON ORGU.RG_ID = RG.RG_ID "
										+ " INNER JOIN USERS U ON U.ID = ORGU.USER_ID)")
						: query.replace("%RG_CRITERIA_CTE%", "");
				query = customView.getKey().contains("TAGS_CRITERIA_CTE") ? query
						.replace(
								"%TAGS_CRITERIA_CTE%",
								",  TAGS_CRITERIA_CTE AS "
										+ "(SELECT BG_BUSINESS_RULES.ID OBJECT_ID, TAGS.ID TAG_ID, TAGS.NAME TAG_NAME FROM "
										+ "BG_BUSINESS_RULES "
										+ "INNER JOIN ADS_ASSOCIATIONS ON BG_BUSINESS_RULES.ID = ADS_ASSOCIATIONS.SOURCE_OBJECT_ID "
										+ "INNER JOIN TAGS ON TAGS.ID = ADS_ASSOCIATIONS.TARGET_OBJECT_ID "
										+ "WHERE ADS_ASSOCIATIONS.TARGET_OBJECT_TYPE_ID = "
										+ AMMObjectTypes.TAG_ID
										+ " AND ADS_ASSOCIATIONS.SOURCE_OBJECT_TYPE_ID = "
										+ AMMObjectTypes.BGM_RULE_ID
										+ " AND TAGS.ID IN "
										+ "( SELECT ID FROM TAGS WHERE STATUS = 1 AND ID IN (SELECT OBJECT_ID "
										+ " FROM ADS_OBJECT_TO_OBJECT_SCOPE "
										+ "WHERE OBJECT_TYPE_ID = "
										+ AMMObjectTypes.TAG_ID
										+ " AND "
										+ "(SCOPE_OBJECT_TYPE_ID = -1 OR SCOPE_OBJECT_TYPE_ID = "
										+ AMMObjectTypes.BGM_RULE_ID + ")) ))")
						: query.replace("%TAGS_CRITERIA_CTE%", "");
			} else {
				query = query.replace("%RG_CRITERIA_CTE%", "");
				query = query.replace("%TAGS_CRITERIA_CTE%", "");
			}

			// A catalogId of -1 empties this placeholder; any other value puts a CATALOG_ID
			// condition into it.
			query = query.replace("%CATALOGIDPREDICATE%", (catalogId != -1 ? " WHERE "
					+ "CATALOG_ID = ? " : ""));

			// A pageSize of 0 means no paging clause and, below, no paging bindings. Otherwise
			// Oracle filters on the row number and the other dialect uses OFFSET/FETCH.
			if (isOracle) {
				query = query.replace("%WHERECONDITION%",
						(pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?"));
			} else {
				query = query.replace("%WHERECONDITION%",
						(pageSize == 0 ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ?"
								+ " ROWS ONLY"));
			}
			int pos = 0;
			// The caller's connection is used when it hands one in; otherwise a new pooled connection
			// leaves this method only through the returned statement, and the caller releases it.
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			pstm = con.prepareStatement(query);

			// These seven values must match the first seven placeholders of both templates, in
			// this order: catalog object type, master-access flag as "1" or "0", user object type,
			// user ID, security-role object type, user ID, rule object type.
			pstm.setString(++pos, AMMObjectTypes.BGM_RULE_CATALOG_ID);
			pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			}

			if (!joinQueryPredicate.getRight().isEmpty()) {
				List<Object> values = joinQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);
					if (rawValue instanceof Integer) {
						// Integer values are bound as they are.
						pstm.setInt(++pos, (int) rawValue);
					} else {
						// A string value holding backticks carries a role-group ID before the
						// first backtick and a value after the last one. Both are bound only when
						// that role group exists and is enabled; otherwise nothing is bound for
						// that value. For example, "12`abc" binds "12" and then "abc".
						String[] args = String.valueOf(rawValue).split("`");
						if (args.length > 1) {
							if (DatabaseUtilDAO.isRoleGroupExistsAndEnabled(args[0])) {
								pstm.setString(++pos, args[0]);
								pstm.setString(++pos, args[args.length - 1]);
							}
						} else {
							pstm.setString(++pos, String.valueOf(rawValue));
						}
					}
				}
			}

			if (!staticQueryPredicate.getRight().isEmpty()) {
				List<Object> values = staticQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);
					if (rawValue instanceof Integer) {
						pstm.setInt(++pos, (int) rawValue);
					} else {
						pstm.setString(++pos, String.valueOf(rawValue));
					}
				}

			}

			// Oracle example with pageSize 50: rowCount 0 gives BETWEEN 0 AND 50, and rowCount 50
			// gives BETWEEN 51 AND 100. The other dialect binds OFFSET rowCount and FETCH
			// pageSize, so rowCount 50 skips 50 rows and returns the next 50.
			if (pageSize != 0) {
				long from = isOracle ? ((rowCount == 0) ? 0
						: (rowCount < 0) ? rowCount - 1 : rowCount + 1) : rowCount;
				pstm.setLong(++pos, from);
				if (isOracle) {
					long to = (rowCount == 0) ? from + pageSize : from + pageSize - 1;
					pstm.setLong(++pos, to);
				} else {
					pstm.setLong(++pos, pageSize);
				}

			}
		}

		catch (Exception e) {
			logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", e);
		}

		return pstm;
	}

	/**
	 * Counts the rules visible to the user. It passes empty criteria, catalog -1, no paging and
	 * the count template, so only the custom view and the letter filter apply. The count is read
	 * from the rules_count column and is 0 when the query fails.
	 */
	public int getAllHeirarchyBusinessRulesCount(Connection con, boolean isUseConnection,
			Integer viewId, JSONObject loadingOptions, String selectedLetter) {
		int rules_count = 0;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			if (con == null || !isUseConnection) {
				con = ADSConnectionPool.getConnection();
			}

			pstm = queryWithCriteriaCreator(viewId, -1, 0, 0, new JSONObject(), false, selectedLetter,
					null, con, true);

			rs = pstm.executeQuery();
			if (rs.next()) {
				rules_count = rs.getInt("rules_count");
			}

		} catch (Exception e) {
			logger.error("Exception Occured in getAllHeirarchyBusinessRulesCount method ", e);
		} finally {
			// The connection is released only when this call obtained it. A caller's connection
			// stays open.
			ADSConnectionPool.release(rs, pstm, !isUseConnection ? con : null);
		}

		return rules_count;
	}

	/**
	 * Takes SelectedLetter from the criteria and falls back to "". The query builder turns "" into
	 * a LIKE '%' name match, so rules with a null name would not be counted.
	 */
	public int getAllHeirarchyBusinessRulesCountWithCriteria(Connection con,
			boolean isUseConnection, Integer viewId, JSONObject criteria, JSONObject loadingOptions) {
		String selectedLetter = "";
		try {
			if (criteria.has("SelectedLetter")) {
				selectedLetter = criteria.getString("SelectedLetter");
			}

			return getAllHeirarchyBusinessRulesCount(con, isUseConnection, viewId, loadingOptions,
					selectedLetter);
		} catch (IllegalArgumentException e) {
			return 0;
		} catch (JSONException ex) {
			logger.error("Exception occurred in getAllHeirarchyBusinessRulesCountWithCriteria ", ex);
		}
		return 0;

	}

	/**
	 * Lists one page of rules for the criteria. Defaults are: no compact view, workflow status
	 * loaded, key values not loaded. A null connection is passed, so the builder takes a pooled
	 * one, which is released through the statement's own connection in the finally block.
	 */
	public List<BusinessRuleForm> getBusinessRulesWithCriteria(Integer viewId, int catalogId,
			long pageSize, long rowCount, JSONObject searchCriteria, JSONObject loadingOptions)
			throws Exception {

		boolean isCompactView = false;
		boolean loadWorkflowStatus = true;
		boolean loadKeyValues = false;

		String selectedLetter = null;
		if ((searchCriteria != null) && searchCriteria.has("SelectedLetter")) {
			selectedLetter = searchCriteria.getString("SelectedLetter");
		}

		if (loadingOptions != null) {
			if (loadingOptions.has("compactview")) {
				isCompactView = loadingOptions.getBoolean("compactview");
			}

			if (loadingOptions.has("loadWorkflowStatus")) {
				loadWorkflowStatus = loadingOptions.getBoolean("loadWorkflowStatus");
			}

			if (loadingOptions.has("loadKeyValues")) {
				loadKeyValues = loadingOptions.getBoolean("loadKeyValues");
			}
		}

		List<BusinessRuleForm> businessRules = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// With "Top", the loop stops right after storing the row counted as 100. i starts at 1, so
		// at most 100 rules are returned; for example, 250 matching rows give 100.
		boolean fiftyFlag = false;
		if ("Top".equalsIgnoreCase(selectedLetter)) {
			fiftyFlag = true;
		}
		int i = 1;
		Connection statementConnection = null;
		try {
			boolean checkByUser = false;

			pstm = queryWithCriteriaCreator(viewId, catalogId, pageSize, rowCount, searchCriteria,
					isCompactView, selectedLetter, null, con, false);
			// The builder's connection is reachable only through the statement, so it is kept here
			// for release.
			statementConnection = pstm.getConnection();

			rs = pstm.executeQuery();
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			TagsHelper tagsHelper = new TagsHelper();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);

			// The first next() decides whether there are any rows. The bulk key-value load after
			// the loop then runs only for a non-empty list.
			if (rs.next()) {
				do {
					BusinessRuleForm businessRule = new BusinessRuleForm();
					businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
					businessRule.setRowCount(rs.getInt("SLNO"));
					businessRule.setId(rs.getInt("ID"));
					// Compact view adds an association count and the assigned tags for each row,
					// one lookup per rule.
					if (isCompactView) {
						businessRule.setAssociationCount(getObjectAssociationCount(
								rs.getInt("ID"), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
								con, true));
						businessRule.setRuleTags(tagsHelper.getAssignedTagsForObject(rs.getInt("ID")
								+ "", AMMObjectTypes.BGM_RULE_ID));
					}
					businessRule.setName(rs.getString("NAME"));
					businessRule.setDescription(rs.getString("DESCRIPTION"));
					businessRule.setDefinition(rs.getString("DEFINITION"));
					businessRule.setNotes(rs.getString("NOTES"));
					businessRule.setObjective(rs.getString("OBJECTIVE"));
					new SensitiveDataIndicator();
					// SDI_FLAG is stored as 'Y' or something else. Only 'Y' sets the flag.
					businessRule.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
					businessRule.setSdiAssociationsList(ApplicationUtil
							.convertSdiClassNamesIntoSdiAssociationList(rs.getString("SDI_CLASS_NAME")));

					// STATUS_ID is turned into the status name through MastersBag for display.
					String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS,
							rs.getString("STATUS_ID"));
					businessRule.setStatus(status);
					businessRule.setCriticality(rs.getString("CRITICALITY_ID"));
					businessRule.setRuleHierarchy(rs.getString("PARENT_PATH"));

					if (loadWorkflowStatus) {
						String workflowStatus = "";
						try {
							// Workflow status is looked up per row. A JSONException leaves it
							// empty without stopping the listing.
							JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(
									rs.getInt("ID") + "", AMMObjectTypes.BGM_RULE_ID, con);
							if (jsonObj.has("statusTitle")) {
								workflowStatus = jsonObj.getString("statusTitle");
							}

						} catch (JSONException ex) {
							logger.error(ex);

						}

						businessRule.setWorkflowStatus(workflowStatus);
					}
					// Ratings come from the optional join: a null rating becomes 0, and -1 marks
					// that ratings are not available at all.
					if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
						businessRule
								.setRating(rs.getString("RATING") == null ? 0 : Double.parseDouble(rs
										.getString("RATING")));
					} else {
						businessRule.setRating(-1);
					}

					businessRules.add(businessRule);

					if (fiftyFlag && i == 100) {
						break;
					}
					i++;
				}

				while (rs.next());

				// Key values are fetched in one call for all listed IDs and keyed by rule ID.
				// Rules missing from the map keep no key values or extended properties.
				if (!isCompactView && loadKeyValues) {
					List<Integer> busRuleIds = businessRules.stream()
							.map(BusinessRuleForm::getId)
							.collect(Collectors.toList());

					HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(
							con, true, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), busRuleIds);

					if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
						for (BusinessRuleForm businessRule : businessRules) {
							if (bgmKeyValues.get(businessRule.getId()) != null) {
								businessRule.setKeyValues(bgmKeyValues.get(businessRule.getId()));
								businessRule.setExtendedProperties(keyValueHelper
										.formatExtendedProps(businessRule.getKeyValues()));
							}
						}
					}

				}
			}

		} catch (Exception e) {
			// Failures are logged, and the rules mapped before the failure are still returned.
			logger.error("Exception occurred in getBusinessRules ", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(statementConnection);
		}

		return businessRules;
	}

	/**
	 * Returns every rule in the given catalogs that the user may see, with workflow status and SDI
	 * associations loaded per rule. saveBusinessRules uses it to find the IDs of rules it has just
	 * inserted.
	 */
	public List<BusinessRuleForm> getBusinessRules(List<Integer> catalogIds, Connection con,
			boolean useConnection) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessRuleForm> businessRules = new ArrayList<>();
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			int i = 0;
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.getbusinessruleswithcatids");
			pstm = con.prepareStatement(query);
			pstm.setString(++i, AMMObjectTypes.BGM_RULE_CATALOG_ID);
			pstm.setString(++i,
					String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
			pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++i, userDetails.getUserId());
			pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++i, userDetails.getUserId());
			// The catalog IDs are bound as one comma-separated string; for example, [3, 7] becomes
			// "3,7". The template is expected to split it.
			pstm.setString(++i, catalogIds.toString().replace("[", "").replace("]", "")
					.replace(" ", ""));
			rs = pstm.executeQuery();
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);

			while (rs.next()) {
				BusinessRuleForm businessRule = new BusinessRuleForm();

				businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
				businessRule.setId(rs.getInt("ID"));
				businessRule.setName(rs.getString("NAME"));
				businessRule.setDescription(rs.getString("DESCRIPTION"));
				businessRule.setDefinition(rs.getString("DEFINITION"));
				businessRule.setNotes(rs.getString("NOTES"));
				businessRule.setObjective(rs.getString("OBJECTIVE"));
				String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS,
						rs.getString("STATUS_ID"));
				businessRule.setStatus(status);
				businessRule.setCriticality(rs.getString("CRITICALITY_ID"));
				businessRule.setRuleHierarchy(rs.getString("PARENT_PATH"));

				String workflowStatus = "";
				try {
					JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(rs.getInt("ID")
							+ "", AMMObjectTypes.BGM_RULE_ID);
					if (jsonObj.has("statusTitle")) {
						workflowStatus = jsonObj.getString("statusTitle");
					}

				} catch (JSONException ex) {
					logger.error("Exception Occured: ", ex);
				}

				businessRule.setWorkflowStatus(workflowStatus);

				businessRule.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				// SDI associations are read by a separate call per rule, not through this method's
				// connection.
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(
						businessRule.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null,
						false);
				businessRule.setSdiAssociationsList(sdiAssociationsList);

				businessRules.add(businessRule);
			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessRules ", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return businessRules;

	}

	/**
	 * Returns the rules of one catalog's hierarchy as the template defines it, with catalogId as
	 * its only parameter. Key values and workflow status are both loaded unless the loading
	 * options turn them off.
	 */
	public List<BusinessRuleForm> getAllHierarchyBusinessRules(int catalogId, JSONObject loadingOptions,
			Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessRuleForm> businessRules = new ArrayList<>();

		try {
			boolean loadKeyValues = true;
			boolean loadWorkflowStatus = true;
			if (loadingOptions != null) {
				if (loadingOptions.has("loadKeyValues")) {
					loadKeyValues = loadingOptions.getBoolean("loadKeyValues");
				}
				if (loadingOptions.has("loadWorkflowStatus")) {
					loadWorkflowStatus = loadingOptions.getBoolean("loadWorkflowStatus");
				}
			}
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.getallhierarchybusinessrules");

			pstm = con.prepareStatement(query);
			pstm.setInt(1, catalogId);
			rs = pstm.executeQuery();

			KeyValueHelper keyValueHelper = new KeyValueHelper();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);

			while (rs.next()) {
				BusinessRuleForm businessRule = new BusinessRuleForm();
				businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
				businessRule.setId(rs.getInt("ID"));
				businessRule.setName(rs.getString("NAME"));
				businessRule.setDescription(rs.getString("DESCRIPTION"));
				businessRule.setDefinition(rs.getString("DEFINITION"));
				businessRule.setNotes(rs.getString("NOTES"));
				businessRule.setObjective(rs.getString("OBJECTIVE"));
				String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS,
						rs.getString("STATUS_ID"));
				businessRule.setStatus(status);
				businessRule.setCriticality(rs.getString("CRITICALITY_ID"));
				businessRule.setRuleHierarchy(rs.getString("PARENT_PATH"));

				String workflowStatus = "";
				if (loadWorkflowStatus) {
					try {
						// The workflow lookup runs on this method's connection, which may be the
						// caller's.
						JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(
								rs.getInt("ID") + "", AMMObjectTypes.BGM_RULE_ID, con);
						if (jsonObj.has("statusTitle")) {
							workflowStatus = jsonObj.getString("statusTitle");
						}

					} catch (JSONException ex) {
						logger.error(ex);
					}

				}
				businessRule.setWorkflowStatus(workflowStatus);
				businessRules.add(businessRule);
			}

			// One bulk call fetches key values for every rule read. Formatted extended properties
			// are set only for rules that have entries.
			if (loadKeyValues) {
				List<Integer> busRuleIds = businessRules.stream()
						.map(BusinessRuleForm::getId)
						.collect(Collectors.toList());

				HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(con, true,
						Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), busRuleIds);

				if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
					for (BusinessRuleForm businessRule : businessRules) {
						if (bgmKeyValues.get(businessRule.getId()) != null) {
							businessRule.setKeyValues(bgmKeyValues.get(businessRule.getId()));
							businessRule.setExtendedProperties(keyValueHelper
									.formatExtendedProps(businessRule.getKeyValues()));
						}
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessRules ", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return businessRules;
	}

	/**
	 * Runs the same hierarchy query as the fuller variant but reads only the ID column. The
	 * loading options are not read.
	 */
	public List<BusinessRuleForm> getAllHierarchyBusinessRulesIds(int catalogId, JSONObject loadingOptions,
			Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessRuleForm> businessRules = new ArrayList<>();

		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.getallhierarchybusinessrules");

			pstm = con.prepareStatement(query);
			pstm.setInt(1, catalogId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				BusinessRuleForm businessRule = new BusinessRuleForm();
				businessRule.setId(rs.getInt("ID"));
				businessRules.add(businessRule);
			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessRules ", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return businessRules;
	}

	/**
	 * Takes rowCount and pageSize out of the caller's criteria object, removing them so they are
	 * not used as column filters, then delegates. Missing keys mean 0, which means no paging.
	 * Builder errors yield an empty list.
	 */
	public List<BusinessRuleForm> getAllHierarchyBusinessRules(int catalogId,
			JSONObject searchCriteria, JSONObject loadingOptions) {

		long rowCount = 0;
		long pageSize = 0;

		try {
			if (searchCriteria.has("rowCount")) {
				rowCount = searchCriteria.getLong("rowCount");
				searchCriteria.remove("rowCount");
			}

			if (searchCriteria.has("pageSize")) {
				pageSize = searchCriteria.getLong("pageSize");
				searchCriteria.remove("pageSize");
			}

			return getAllHierarchyBusinessRules(catalogId, pageSize, rowCount, searchCriteria,
					loadingOptions);
		} catch (IllegalArgumentException | NotSupportedException e) {
			return new ArrayList<>();
		} catch (JSONException ex) {
			logger.error("Exception occurred in getAllHierarchyBusinessRules ", ex);
		}
		return new ArrayList<>();

	}

	/**
	 * Lists the rules of a catalog hierarchy with search criteria and optional paging. The bind
	 * order is: catalogId, loadCatalogOwnObjects, rule object type, optional rating type, extended
	 * values, static values, paging. Unlike the custom-view path, no backtick values are split
	 * here.
	 */
	public List<BusinessRuleForm> getAllHierarchyBusinessRules(int catalogId, long pageSize,
			long rowCount, JSONObject searchCriteria, JSONObject loadingOptions)
			throws NotSupportedException, JSONException {

		boolean isCompactView = false;
		boolean loadWorkflowStatus = true;
		boolean loadKeyValues = true;
		// Defaults to 1 and is bound as the second parameter, after catalogId. The template
		// decides what it means.
		int loadCatalogOwnObjects = 1;
		List<BusinessRuleForm> businessRules = new ArrayList<>();

		if (loadingOptions != null) {
			if (loadingOptions.has("compactview")) {
				isCompactView = loadingOptions.getBoolean("compactview");
			}

			if (loadingOptions.has("loadWorkflowStatus")) {
				loadWorkflowStatus = loadingOptions.getBoolean("loadWorkflowStatus");
			}

			if (loadingOptions.has("loadKeyValues")) {
				loadKeyValues = loadingOptions.getBoolean("loadKeyValues");
			}

			if (loadingOptions.has("loadCatalogOwnObjects")) {
				loadCatalogOwnObjects = loadingOptions.getInt("loadCatalogOwnObjects");
			}
		}

		Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria,
				isCompactView);
		Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria,
				isCompactView);
		Pair<String, List<Object>> joinQueryPredicate = Pair.of("", new ArrayList<>());

		// Extended filters become an ID sub-query, so a rule must match all of them to be joined
		// in.
		if (!extendedQueryPredicate.getLeft().isEmpty()) {
			joinQueryPredicate = Pair.of("SELECT ID FROM BG_BUSINESS_RULES WHERE ID IN ("
					+ extendedQueryPredicate.getLeft() + ")", extendedQueryPredicate.getRight());
		}

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();

			String queryPredicate = staticQueryPredicate.getLeft();

			// A parentnames filter needs the template variant that exposes the parent path.
			String query = searchCriteria.has("parentnames") ? QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.getallhierarchybusinessrulesbysearchcriteria.parentpath")
					: QueryReader
							.getDBQuery("com.ads.businessglossary.dao.businessRuledao.getallhierarchybusinessrulesbysearchcriteria");
			
			

			String bupRatingTableJoinPredicate ="LEFT JOIN di_ratings BRR ON BRR.OBJECT_ID = br.ID AND BRR.OBJECT_TYPE_ID = ?";

			
			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? ",BRR.RATING" : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");

			String joinPredicate = joinQueryPredicate.getLeft().isEmpty() ? ""
					: "INNER JOIN (" + joinQueryPredicate.getLeft()
							+ ") MATCHIDS ON MATCHIDS.ID = BR.ID";
			query = query.replace("%JOINPREDICATE%", joinPredicate);

			// For a real catalog, every "parentnames" in the static text is replaced with
			// PARENT_PATH. For example, "UPPER(parentnames) LIKE UPPER(?)" becomes
			// "UPPER(PARENT_PATH) LIKE UPPER(?)".
			if (catalogId == -1) {
				query = query.replace("%QUERYPREDICATE%", StringUtils.isEmpty(queryPredicate) ? ""
						: "WHERE " + queryPredicate);
			} else {
				query = query.replace(
						"%QUERYPREDICATE%",
						StringUtils.isEmpty(queryPredicate.toString())
								? ""
								: "WHERE "
										+ queryPredicate.toString().replace("parentnames",
												"PARENT_PATH"));
			}
			if (isOracle) {
				query = query.replace("%WHERECONDITION%",
						(pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?"));
			} else {
				query = query.replace("%WHERECONDITION%",
						(pageSize == 0 ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ?"
								+ " ROWS ONLY"));
			}
			pstm = con.prepareStatement(query);

			int pos = 0;

			pstm.setInt(++pos, catalogId);
			pstm.setInt(++pos, loadCatalogOwnObjects);
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			}
			
			if (!joinQueryPredicate.getRight().isEmpty()) {
				List<Object> values = joinQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);
					if (rawValue instanceof Integer) {
						pstm.setInt(++pos, (int) rawValue);
					} else {
						pstm.setString(++pos, String.valueOf(rawValue));
					}
				}
			}

			if (!staticQueryPredicate.getRight().isEmpty()) {
				List<Object> values = staticQueryPredicate.getRight();
				for (int index = 0; index < values.size(); index++) {
					Object rawValue = values.get(index);

					if (rawValue instanceof Integer) {
						pstm.setInt(++pos, (int) rawValue);
					} else {
						pstm.setString(++pos, String.valueOf(rawValue));
					}

				}

			}

			// The paging numbers follow the same rules as the custom-view path. For example, on
			// Oracle with pageSize 20 and rowCount 40, the rows run from 41 to 60.
			if (pageSize != 0) {
				long from = isOracle ? ((rowCount == 0) ? 0
						: (rowCount < 0) ? rowCount - 1 : rowCount + 1) : rowCount;
				pstm.setLong(++pos, from);
				if (isOracle) {
					long to = (rowCount == 0) ? from + pageSize : from + pageSize - 1;
					pstm.setLong(++pos, to);
				} else {
					pstm.setLong(++pos, pageSize);
				}

			}

			rs = pstm.executeQuery();
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			TagsHelper tagsHelper = new TagsHelper();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);

			if (rs.next()) {
				do {
					BusinessRuleForm businessRule = new BusinessRuleForm();
					businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
					businessRule.setRowCount(rs.getInt("SLNO"));
					businessRule.setId(rs.getInt("ID"));
					if (isCompactView) {
						businessRule.setAssociationCount(getObjectAssociationCount(
								rs.getInt("ID"), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
								con, true));
						businessRule.setRuleTags(tagsHelper.getAssignedTagsForObject(rs.getInt("ID")
								+ "", AMMObjectTypes.BGM_RULE_ID));

					}
					businessRule.setName(rs.getString("NAME"));
					businessRule.setDescription(rs.getString("DESCRIPTION"));
					businessRule.setDefinition(rs.getString("DEFINITION"));
					businessRule.setNotes(rs.getString("NOTES"));
					businessRule.setObjective(rs.getString("OBJECTIVE"));
					businessRule.setSdiAssociationsList(ApplicationUtil
							.convertSdiClassNamesIntoSdiAssociationList(rs.getString("SDI_CLASS_NAME")));
					businessRule.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
					String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS,
							rs.getString("STATUS_ID"));
					businessRule.setStatus(status);
					businessRule.setCriticality(rs.getString("CRITICALITY_ID"));
					businessRule.setRuleHierarchy(rs.getString("PARENT_PATH"));

					String workflowStatus = "";
					if (loadWorkflowStatus) {
						try {
							JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStageWithConnection(
									rs.getInt("ID") + "", AMMObjectTypes.BGM_RULE_ID, con);
							if (jsonObj.has("statusTitle")) {
								workflowStatus = jsonObj.getString("statusTitle");
							}

						} catch (JSONException ex) {
							logger.error("Exception Occured: ", ex);
						}

					}
					if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
						businessRule
								.setRating(rs.getString("RATING") == null ? 0 : Double
										.parseDouble(rs.getString("RATING")));
					} else {
						businessRule.setRating(-1);
					}
					businessRule.setWorkflowStatus(workflowStatus);
					businessRules.add(businessRule);

				}

				while (rs.next());

				if (!isCompactView && loadKeyValues) {
					List<Integer> busRuleIds = businessRules.stream()
							.map(BusinessRuleForm::getId)
							.collect(Collectors.toList());

					HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(
							con, true, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), busRuleIds);

					if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
						for (BusinessRuleForm businessRule : businessRules) {
							if (bgmKeyValues.get(businessRule.getId()) != null) {
								businessRule.setKeyValues(bgmKeyValues.get(businessRule.getId()));
								businessRule.setExtendedProperties(keyValueHelper
										.formatExtendedProps(businessRule.getKeyValues()));
							}
						}
					}
				}

			}

		} catch (Exception e) {
			// Errors are logged, and the rules read before the failure are returned.
			logger.error("Exception occurred in getBusinessRules ", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return businessRules;
	}

	/**
	 * Loads one rule by ID, or returns an empty form when no row matches; it never returns null.
	 * Here the status stays the raw STATUS_ID, while the listing methods turn it into a name.
	 */
	public BusinessRuleForm getBusinessRule(int businessRuleId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		BusinessRuleForm businessRule = new BusinessRuleForm();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.getbusinessrulebyid");
			String bupRatingTableJoinPredicate ="LEFT JOIN DI_RATINGS BRR ON BRR.OBJECT_ID = BR.ID AND BRR.OBJECT_TYPE_ID = ?";
			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "BRR.RATING," : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");
			int pos = 0;
			pstm = con.prepareStatement(query);
			// When ratings are on, the rating type is bound first, so the template must place the
			// rating join's "?" before the ID placeholder.
			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			}
			pstm.setInt(++pos, businessRuleId);
			rs = pstm.executeQuery();
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);

			// Every row is written into the same form object, so if several rows came back the
			// last one would win.
			while (rs.next()) {
				businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
				businessRule.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				businessRule.setId(rs.getInt("ID"));
				businessRule.setName(rs.getString("NAME"));
				businessRule.setDescription(rs.getString("DESCRIPTION"));
				businessRule.setDefinition(rs.getString("DEFINITION"));
				businessRule.setNotes(rs.getString("NOTES"));
				businessRule.setObjective(rs.getString("OBJECTIVE"));
				businessRule.setStatus(rs.getString("STATUS_ID"));
				businessRule.setRuleHierarchy(rs.getString("PARENT_PATH"));
				businessRule.setCriticality(rs.getString("CRITICALITY_ID"));
				businessRule.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(
						businessRule.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null,
						false);

				businessRule.setSdiAssociationsList(sdiAssociationsList);
				if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
					businessRule.setRating(rs.getString("RATING") == null ? 0 : Double
							.parseDouble(rs.getString("RATING")));
				} else {
					businessRule.setRating(-1);
				}
				String workflowStatus = "";
				try {
					JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(rs.getInt("ID")
							+ "", AMMObjectTypes.BGM_RULE_ID);
					if (jsonObj.has("statusTitle")) {
						workflowStatus = jsonObj.getString("statusTitle");
					}

				} catch (JSONException ex) {
					logger.error("Exception Occured: ", ex);
				}

				businessRule.setWorkflowStatus(workflowStatus);

			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessRule", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return businessRule;

	}

	/**
	 * Loads API BusinessRule beans for several IDs with the same template as getBusinessRule. The
	 * IDs are bound as one comma-separated string; for example, [4, 9] becomes "4,9". Each bean
	 * also gets audit history, object type and SDI classifications.
	 */
	public List<BusinessRule> getBusinessRules(List<Integer> businessRuleIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessRule> businessRuleList = new ArrayList<>();
		String businessRuleids = businessRuleIds.stream().map(String::valueOf)
				.collect(Collectors.joining(","));
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.getbusinessrulebyid");
			
			
			String bupRatingTableJoinPredicate ="LEFT JOIN DI_RATINGS BRR ON BRR.OBJECT_ID = BR.ID AND BRR.OBJECT_TYPE_ID = ?";
			query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "BRR.RATING," : "");
			query = query.replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? bupRatingTableJoinPredicate : "");
			int pos = 0;
			pstm = con.prepareStatement(query);
			if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			}
			pstm.setString(++pos, businessRuleids);
			rs = pstm.executeQuery();
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();

			while (rs.next()) {
				BusinessRule businessRule = new BusinessRule();

				businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
				businessRule.setId(rs.getInt("ID"));
				businessRule.setName(rs.getString("NAME"));
				businessRule.setDescription(rs.getString("DESCRIPTION"));
				businessRule.setDefinition(rs.getString("DEFINITION"));
				businessRule.setNotes(rs.getString("NOTES"));
				businessRule.setObjective(rs.getString("OBJECTIVE"));
				businessRule.setStatus(rs.getString("STATUS_ID"));
				businessRule.setCriticality(rs.getString("CRITICALITY_ID"));

				String workflowStatus = "";
				try {
					JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(rs.getInt("ID")
							+ "", AMMObjectTypes.BGM_RULE_ID);
					if (jsonObj.has("statusTitle")) {
						workflowStatus = jsonObj.getString("statusTitle");
					}
				} catch (JSONException ex) {
					logger.error(ex);
				}
				businessRule.setAuditHistory(BusinessGlossaryDao.getBusinessObjectsAuditHistory(
						rs.getInt("ID"), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)));

				businessRule.setWorkflowStatus(workflowStatus);
				businessRule.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
				businessRule.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));

				List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(
						businessRule.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null,
						false);
				// The SDI associations are turned into the API classification type before being
				// set on the bean.
				businessRule.setSDIClassifications(BusinessGlossaryUtilHelper
						.copyToSdiClassifications(sdiAssociationsList));
				businessRuleList.add(businessRule);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessRules", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return businessRuleList;
	}

	/**
	 * Deletes every rule of one category in a single statement. At least one deleted row counts as
	 * success, so an empty category reports failure. Linked rows are not touched here.
	 */
	public RequestStatus deleteBusinessRules(int categoryId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.deletebusinessrulesbycategoryid"));
			pstm.setInt(1, categoryId);
			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Rules Deleted Successfully");

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to delete Business Rules");
			}

		} catch (Exception e) {
			logger.error("Exception occurred in deleteBusinessRules ", e);
		}

		finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * Deletes one rule by ID. Only when a row was deleted are its SDI associations removed,
	 * through a separate call without this connection.
	 */
	public RequestStatus deleteBusinessRule(int businessRuleId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.deletebusinessrulebyid"));
			pstm.setInt(1, businessRuleId);
			int count = pstm.executeUpdate();
			if (count > 0) {
				new SDIAssociationsDao().deleteSDIAssociations(businessRuleId,
						Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null, false);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Rule Deleted Successfully");

			} else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Failed to delete Business Rule ");
			}

		} catch (Exception e) {
			logger.error("Exception occurred in deleteBusinessRule ", e);
		}

		finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * Updates one rule in place. The bind order must match the updatebusinessrulebyid template:
	 * catalog, name, description, definition, objective, notes, criticality, status, publish, SDI
	 * flag, ID.
	 */
	public RequestStatus updateBusinessRule(BusinessRuleForm businessRule) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		ResultSet rs = null;
		try {
			int businessRuleId = businessRule.getId();
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.updatebusinessrulebyid");
			pstm = con.prepareStatement(query);
			int pos = 0;
			pstm.setInt(++pos, businessRule.getCatalogId());
			pstm.setString(++pos, businessRule.getName());
			pstm.setString(++pos, businessRule.getDescription());
			pstm.setString(++pos, businessRule.getDefinition());
			pstm.setString(++pos, businessRule.getObjective());
			pstm.setString(++pos, businessRule.getNotes());
			pstm.setString(++pos, businessRule.getCriticality());
			// The status is bound exactly as the form holds it; unlike the batch update, no
			// name-to-ID conversion is done here.
			pstm.setString(++pos, businessRule.getStatus());
			// Publish is stored as "Y" only for "Y" in any case; every other value, including
			// null, stores "N".
			pstm.setString(++pos, "Y".equalsIgnoreCase(businessRule.getPublish()) ? "Y" : "N");
			boolean isSDI = businessRule.isSDIenabled()
					&& businessRule.getSdiAssociationsList().size() > 0;
			pstm.setString(++pos, isSDI ? "Y" : "N");
			pstm.setInt(++pos, businessRule.getId());

			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Rule updated Successfully");
				requestStatus.setUserObject(businessRuleId);

				// SDI associations are rewritten only when SDI is enabled for the form and only
				// after a row was updated.
				if (businessRule.isSDIenabled()) {
					new SDIAssociationsDao().insertorUpdateSDIAssociation(businessRuleId,
							Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
							businessRule.getSdiAssociationsList(), con, true);
				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to update Business Rule");
			}
		} catch (Exception e) {
			logger.error("Exception occurred in updateBusinessRule", e);
		}

		finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * Batch-updates rules with the same template as the single update. The status name is
	 * converted to its master ID, and "-1" is stored when the name is unknown. SDI associations
	 * are rewritten afterwards for forms whose list is not empty.
	 */
	public RequestStatus updateBusinessRules(List<BusinessRuleForm> businessRules, Connection con,
			boolean useConnection) {
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		ResultSet rs = null;
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.updatebusinessrulebyid");
			pstm = con.prepareStatement(query);

			SDIAssociationsDao sdiAssociationObj = new SDIAssociationsDao();

			for (BusinessRuleForm businessRule : businessRules) {
				int pos = 0;

				pstm.setInt(++pos, businessRule.getCatalogId());
				pstm.setString(++pos, businessRule.getName());
				pstm.setString(++pos, businessRule.getDescription());
				pstm.setString(++pos, businessRule.getDefinition());
				pstm.setString(++pos, businessRule.getObjective());
				pstm.setString(++pos, businessRule.getNotes());
				pstm.setString(++pos, businessRule.getCriticality());
				String status = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessRule.getStatus());
				pstm.setString(++pos, status == null ? "-1"	: status);

				pstm.setString(++pos, "Y".equalsIgnoreCase(businessRule.getPublish()) ? "Y" : "N");
				// Here the SDI flag needs a non-empty list and the form's own SDI flag, the same
				// rule as in the batch insert.
				pstm.setString(++pos,
						businessRule.getSdiAssociationsList().size() > 0
								&& businessRule.isSdiFlag() ? "Y" : "N");

				pstm.setInt(++pos, businessRule.getId());
				pstm.addBatch();
			}

			int[] count = pstm.executeBatch();
			// Any non-empty batch result counts as success; per-row update counts are not checked.
			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Rule updated Successfully");
				requestStatus.setRequestSuccess(true);
				for (BusinessRuleForm businessRule : businessRules) {
					if (!ApplicationUtil.isNullOrEmpty(businessRule.getSdiAssociationsList(), true)) {
						new SDIAssociationsDao().insertorUpdateSDIAssociation(
								businessRule.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
								businessRule.getSdiAssociationsList(), con, true);
					}

				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to update Business Rule");
			}
		} catch (Exception e) {
			logger.error("Exception occurred in updateBusinessRule", e);
		}

		finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return requestStatus;
	}

	/**
	 * Returns Category_Count and Rules_Count. For a catalog ID of 0 or more, they cover that
	 * catalog and its sub-catalogs, whose IDs are bound twice as one comma-separated string. For
	 * -1 or less, a visibility-filtered template bound with the user's details is used instead.
	 * The map is empty when no row comes back.
	 */
	public Map<String, String> loadBGMRuleStatistics(int catallogId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> usersStatistics = null;
		ArrayList catids = new ArrayList<>();
		if (catallogId > -1) {
			catids = getSubCatalogsByCatalog(catallogId);
		}
		try {
			usersStatistics = new LinkedHashMap<String, String>();
			con = ADSConnectionPool.getConnection();
			if (catallogId > -1) {
				String s = "";
				// The IDs are joined with a leading comma, which is then cut off; for example,
				// ["3","5"] gives ",3,5" and then "3,5". getSubCatalogsByCatalog returns the
				// catalog itself when it has no sub-catalogs, so on normal return the list is not
				// empty.
				for (Object retStr : catids) {
					s = s + "," + retStr + "";
				}
				s = s.substring(1, s.length());
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.businessglossary.dao.businessRuledao.loadbgmrulestatisticsbyids"));
				pstm.setString(1, s);
				pstm.setString(2, AMMObjectTypes.BGM_RULE_CATALOG_ID);
				pstm.setString(3, s);

			} else {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.businessglossary.dao.businessRuledao.loadbgmrulestatistics"));
				int pos = 0;
				pstm.setString(++pos, AMMObjectTypes.BGM_RULE_CATALOG_ID);
				pstm.setString(++pos, String.valueOf(AppSecurity.isPermitted("com.ads.master",
						userDetails) ? 1 : 0));
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, userDetails.getUserId());

			}

			rs = pstm.executeQuery();
			// Each row overwrites both entries, so only the last row's counts remain.
			while (rs.next()) {
				usersStatistics.put("Category_Count", rs.getString("Category_Count"));
				usersStatistics.put("Rules_Count", rs.getString("Rules_Count"));
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method loadBGMRuleStatistics " + e.getMessage(),
					e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return usersStatistics;

	}

	/**
	 * Returns the category IDs found under the given category as strings. When none are found, it
	 * returns the given ID alone, as an Integer, so callers get at least one ID unless the query
	 * fails.
	 */
	private ArrayList getSubCatalogsByCatalog(int catgryId) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList categoryIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getsubcatsbycategoryid"));
			pstm.setInt(1, catgryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				categoryIds.add(rs.getString("CATEGORY_ID"));
			}
			if (categoryIds.size() < 1) {
				categoryIds.add(Integer.valueOf(catgryId));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getSubCatalogsByCatalog method :", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return categoryIds;
	}

	/**
	 * Reports whether the category already holds a rule with this name. With a businessRuleId, a
	 * match counts only when it belongs to another rule, so a rule being edited does not clash
	 * with itself. Only the first matching row is checked.
	 */
	public boolean isBusinessRuleExists(String categoryId, String name, String businessRuleId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.isbusinessruleexists"));
			pstm.setString(1, categoryId);
			pstm.setString(2, name);
			rs = pstm.executeQuery();
			if (rs.next()) {
				if (businessRuleId != null) {
					result = (!(rs.getString("ID").equalsIgnoreCase(businessRuleId)));
				} else {
					result = true;
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in isBusinessRuleExists", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return result;
	}

	/**
	 * Returns the ID of the rule with this name in this category. It throws when there is none; a
	 * database error is only logged and 0 is returned.
	 */
	public int getBusinessObjectId(String categoryId, String name) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int Bgm_Rule_Id = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.isbusinessruleexists"));
			pstm.setString(1, categoryId);
			pstm.setString(2, name);
			rs = pstm.executeQuery();
			if (rs.next()) {
				Bgm_Rule_Id = rs.getInt("ID");
			} else {
				throw new Exception("Invalid Combination of categoryId and name");

			}
		} catch (SQLException e) {
			logger.error("Exception Occured in isBusinessRuleExists", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return Bgm_Rule_Id;
	}

	/**
	 * Fills the workbook with a rule summary sheet. It then adds association sheets through
	 * AssociationsExporter, an SDI sheet when SDI is enabled for rules, and a catalog
	 * extended-properties sheet for the distinct catalogs seen. The list must hold
	 * BusinessRuleForm objects with a non-null hierarchy and key-value list.
	 */
	public Workbook downloadBusinesRuleExcel(Workbook wb, List businessRulesList) {
		boolean isSdiEnabled = isSdiEnabled(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
		Sheet busSheet = wb.createSheet("Summary of Glossary Rules");
		CellStyle cs = wb.createCellStyle();
		cs.setWrapText(true);
		XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setLocked(true);
		XSSFColor color = new XSSFColor(new Color(39, 170, 225));
		headerCellStyle.setFillForegroundColor(color);
		headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.WHITE.getIndex());
		headerCellStyle.setFont(font);
		CellStyle srcStyle = wb.createCellStyle();
		Font srcfont = wb.createFont();
		srcfont.setColor(IndexedColors.GREEN.getIndex()); // set green color
		srcStyle.setFont(srcfont);

		CellStyle tgtStyle = wb.createCellStyle();
		Font tgtfont = wb.createFont();
		tgtfont.setColor(IndexedColors.RED.getIndex()); // set red color
		tgtStyle.setFont(tgtfont);

		busSheet.setDefaultColumnWidth(30);

		int presentCell = 0;
		Row busheading = busSheet.createRow(0);
		LinkedHashMap<String, Integer> headerMap = new LinkedHashMap<String, Integer>();

		// Insertion order sets the column order. presentCell counts up, so the eight fixed headers
		// take columns 0 to 7 and extended properties follow from 8.
		headerMap.put("Catalog Hierarchy", presentCell++);
		headerMap.put("Catalog Name", presentCell++);
		headerMap.put("Rule Name", presentCell++);
		headerMap.put("Definition", presentCell++);
		headerMap.put("Description", presentCell++);
		headerMap.put("Notes", presentCell++);
		headerMap.put("Objective", presentCell++);
		headerMap.put("Workflow Status", presentCell++);

		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		KeyValue kv = new KeyValue();
		kv.setObjectId("-1");
		kv.setObjectTypeId(AMMObjectTypes.BGM_RULE_CATALOGS_ID);
		kv.setParentObjectTypeId(AMMObjectTypes.BGM_RULE_ID);
		kv.setHtml(false);
		kv.setFromParent(false);
		kv.setVisibility(1);

		// The extended-property headers come from the key-value configuration of rule catalogs for
		// rules, limited to visible, non-HTML entries of the objects' own type.
		List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
		LinkedList<String> keyValuesHeader = new LinkedList<String>();

		for (KeyValue keyValue : keyValues) {
			// LABEL entries hold no value, and a key that matches an existing header would reuse
			// that column, so both are skipped.
			if (keyValue.getUIType().name().equals(KeyValue.UIType.LABEL.name())
					|| headerMap.containsKey(keyValue.getKey())) {
				continue;
			}
			headerMap.put(keyValue.getKey(), presentCell++);
			keyValuesHeader.add(keyValue.getKey());
		}

		for (Iterator<String> iterator = headerMap.keySet().iterator(); iterator.hasNext();) {
			String headerName = iterator.next();
			Cell buscell = busheading.createCell(headerMap.get(headerName));
			buscell.setCellType(CellType.STRING);
			buscell.setCellStyle(headerCellStyle);
			buscell.setCellValue(headerName);
		}

		List<Integer> catalogIds = new ArrayList<Integer>();
		LinkedList<BGMCategoryForm> bgmCategories = new LinkedList<BGMCategoryForm>();

		int catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID);
		if (businessRulesList != null && businessRulesList.size() > 0) {
			for (int i = 0; i < businessRulesList.size(); i++) {

				int presentrow = 0;
				Row dataRow = busSheet.createRow(i + 1);
				BusinessRuleForm businessRule = (BusinessRuleForm) businessRulesList.get(i);

				// The catalog name is the text after the last "/" of the hierarchy. For example,
				// "Finance/Risk/Credit" gives "Credit", and a hierarchy without "/" is the name
				// itself.
				String catalogName = businessRule.getRuleHierarchy().contains("/") ? businessRule
						.getRuleHierarchy().substring(
								businessRule.getRuleHierarchy().lastIndexOf("/") + 1,
								businessRule.getRuleHierarchy().length()) : businessRule
						.getRuleHierarchy();

				String path = businessRule.getRuleHierarchy().contains("/") ? businessRule
						.getRuleHierarchy().substring(0,
								businessRule.getRuleHierarchy().lastIndexOf("/")) : "";

				// Each catalog is recorded once, in first-seen order, for the extended-properties
				// sheet at the end.
				if (!catalogIds.contains(businessRule.getCatalogId())) {
					catalogIds.add(businessRule.getCatalogId());
					BGMCategoryForm bGMCategoryForm = new BGMCategoryForm();
					bGMCategoryForm.setCatalogTypeId(catalogTypeId);
					bGMCategoryForm.setCategoryId(businessRule.getCatalogId());
					bGMCategoryForm.setCategoryName(catalogName);
					bGMCategoryForm.setTermHierarchy(businessRule.getRuleHierarchy());
					bgmCategories.add(bGMCategoryForm);
				}

				Cell buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessRule.getRuleHierarchy());

				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(catalogName);

				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessRule.getName());

				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessRule.getDefinition());

				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessRule.getDescription());

				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessRule.getNotes());

				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessRule.getObjective());

				buscell = dataRow.createCell(presentrow++);
				buscell.setCellType(CellType.STRING);
				buscell.setCellValue(businessRule.getWorkflowStatus());

				buscell = dataRow.createCell(presentrow++);

				for (KeyValue keyValue : businessRule.getKeyValues()) {
					// Only keys that got a header are written, and each goes into the column that
					// header was given, whatever order the rule's key values come in.
					if (keyValuesHeader.contains(keyValue.getKey())) {
						buscell = dataRow.createCell(headerMap.get(keyValue.getKey()));
						buscell.setCellType(CellType.STRING);
						String uiType = keyValue.getUIType().name();
						String value = keyValue.getValue();
						// Boolean and checkbox values are written as "1" only when stored as "1";
						// anything else, including null, becomes "0".
						if (uiType.equalsIgnoreCase("BOOLEAN")
								|| uiType.equalsIgnoreCase("CHECKBOX")) {
							if ("1".equals(keyValue.getValue())) {
								value = "1";
							} else {
								value = "0";
							}
						}

						buscell.setCellValue(value);
					}
				}
			}

			AssociationsExporter associationsExporter = new AssociationsExporter(userDetails,
					(XSSFWorkbook) wb, headerCellStyle);
			associationsExporter.export(businessRulesList, AMMObjectTypes.BGM_RULE_ID);

			// The SDI sheet has one row per association, starting below the header row. Rules with
			// no associations add no rows.
			if (isSdiEnabled) {
				Sheet sdiSheet = wb.createSheet("Sensitive Data Indicator");
				sdiSheet.setDefaultColumnWidth(30);
				presentCell = 0;
				busheading = sdiSheet.createRow(0);
				for (String headerName : BGMExcelHandler.OPTIONAL_SDI_FIELDS_BR) {
					Cell buscell = busheading.createCell(presentCell++);
					buscell.setCellType(CellType.STRING);
					buscell.setCellStyle(headerCellStyle);
					buscell.setCellValue(headerName);
				}
				int rowCount = 1;
				for (BusinessRuleForm brForm : (List<BusinessRuleForm>) businessRulesList) {
					if (brForm.getSdiAssociationsList() != null
							&& !brForm.getSdiAssociationsList().isEmpty()) {
						for (int i = 0; i < brForm.getSdiAssociationsList().size(); i++) {
							int presentrow = 0;
							String catalogName;
							catalogName = brForm.getRuleHierarchy().contains("/") ? brForm
									.getRuleHierarchy().substring(
											brForm.getRuleHierarchy().lastIndexOf("/") + 1,
											brForm.getRuleHierarchy().length()) : brForm
									.getRuleHierarchy();

							SDIAssociation sdi = brForm.getSdiAssociationsList().get(i);
							Row dataRow = sdiSheet.createRow(rowCount++);
							Cell buscell = dataRow.createCell(presentrow++);
							buscell.setCellType(CellType.STRING);
							buscell.setCellValue(brForm.getRuleHierarchy());
							buscell = dataRow.createCell(presentrow++);
							buscell.setCellType(CellType.STRING);
							buscell.setCellValue(catalogName);
							buscell = dataRow.createCell(presentrow++);
							buscell.setCellType(CellType.STRING);
							buscell.setCellValue(brForm.getName());
							buscell = dataRow.createCell(presentrow++);
							buscell.setCellType(CellType.STRING);
							buscell.setCellValue(sdi.getSdiClassName());
						}
					}
				}
			}

		} else {
			// With no rules, a single merged red "No Records Found" cell spans columns 0 to 5. No
			// association or SDI sheets are made, and the catalog sheet gets an empty list.
			Row dataRow = busSheet.createRow(1);
			Cell buscell = dataRow.createCell(0);
			busSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 5));
			XSSFCellStyle style1 = (XSSFCellStyle) wb.createCellStyle();
			style1.setAlignment(HorizontalAlignment.CENTER);
			Font font1 = wb.createFont();
			font1.setBold(true);
			font1.setColor(IndexedColors.RED.getIndex());
			style1.setFont(font1);
			buscell.setCellType(CellType.STRING);
			buscell.setCellStyle(style1);
			buscell.setCellValue("No Records Found");
		}

		KeyvalueExcelHandler excelHandler = new KeyvalueExcelHandler();
		return excelHandler.exportBGMCatalogKeyvalues(wb, "Catalog Extended Properties",
				bgmCategories);
	}

	/**
	 * Initializes the header filter helper for business rules; extended attributes are
	 * left out in the compact view unless a specific letter is selected.
	 */

	public CustomViewHeaderFilterHelper initCustomViewHeaderFilterHelper(JSONObject criteria, boolean isCompactView) {
		String objectTypeId = AMMObjectTypes.BGM_RULE_CATALOGS_ID;
		String parentObjectTypeId = AMMObjectTypes.BGM_RULE_ID;
		boolean includeExtendedAttributes = true;

		try {
			// "All" matches in any case and counts the same as no SelectedLetter. For example,
			// compact view with "all" or no letter excludes extended attributes, while "B" keeps
			// them.
			if (isCompactView
					&& ((criteria.has("SelectedLetter") ? criteria.getString("SelectedLetter")
							.toLowerCase().equals("all") : false) || !criteria
							.has("SelectedLetter"))) {
				includeExtendedAttributes = false;
			}
		} catch (JSONException jse) {
			logger.error(
					"Exception Occured in getQueryPredicate method for getting extended attributes ",
					jse);
		}

		CustomViewHeaderFilterHelper customViewHeaderFilterHelper = new CustomViewHeaderFilterHelper(
				parentObjectTypeId, objectTypeId, "BGM_RULE", includeExtendedAttributes);
		return customViewHeaderFilterHelper;
	}

	/**
	 * Lists the rules assigned to one data steward. The steward and status IDs are turned into
	 * names through MastersBag, and "N/A" is used when the steward has no name.
	 */
	public List<BusinessRuleForm> getAllBusinessRulesByStewardId(int dataStewardId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessRuleForm> businessRules = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.loadbgmrulesbystewardid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, dataStewardId);
			rs = pstm.executeQuery();
			BusinessRuleForm businessRule = null;
			while (rs.next()) {
				businessRule = new BusinessRuleForm();
				businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
				businessRule.setId(rs.getInt("ID"));
				businessRule.setName(rs.getString("NAME"));
				businessRule.setDescription(rs.getString("DESCRIPTION"));
				businessRule.setDefinition(rs.getString("DEFINITION"));
				businessRule.setNotes(rs.getString("NOTES"));
				businessRule.setObjective(rs.getString("OBJECTIVE"));
				String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS,
						rs.getString("DATA_STEWARD_ID"));
				// A steward ID with no name in MastersBag is shown as "N/A" rather than null.
				businessRule.setDataSteward(dataStewardName == null ? "N/A" : dataStewardName);
				String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS,
						rs.getString("STATUS_ID"));
				businessRule.setStatus(status);
				businessRule.setCriticality(rs.getString("CRITICALITY_ID"));
				businessRule.setRuleHierarchy(rs.getString("PARENT_PATH"));
				businessRules.add(businessRule);
			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessRules ", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return businessRules;
	}

	/**
	 * Deletes the given rules together with their chat threads, association key values,
	 * associations, workflow status, key values, history, role-group assignments and SDI
	 * associations, all on one connection. Success needs the number of deleted rule rows to equal
	 * the number of IDs given.
	 */
	public RequestStatus deleteBusinessRules(List<Integer> businessRules, Connection con,
			boolean useConnection, boolean canCommit) {
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		PreparedStatement delBusRulesPstm = null;
		int deleteCount = 0;
		try {
			if (con == null || !useConnection) {
				con = ADSConnectionPool.getConnection();
				// Auto-commit is turned off only on a connection taken here. This makes all steps
				// one transaction that this call commits, so canCommit is forced true.
				con.setAutoCommit(false);
				useConnection = false;
				canCommit = true;
			}

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				// Oracle runs get chunks of 200 ids and other databases chunks of 1000. Each chunk
				// is deleted by a recursive call on the same connection. No chunk commits or
				// releases it; this call commits the whole set once, at the end, when it may
				// commit. For example, 450 ids on Oracle become chunks of 200, 200 and 50, committed
				// together after the last one. The first chunk that fails stops the loop, and its
				// status is returned.
				if (businessRules.size() > 200) {
					List<List<Integer>> objIdsSubList = Lists.partition(businessRules, 200);
					int counter = 0;
					for (List<Integer> objIdsList : objIdsSubList) {
						counter++;
						requestStatus = deleteBusinessRules(objIdsList, con, true,
								false);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					if (canCommit && requestStatus.isRequestSuccess()) {
						con.commit();
					}
					return requestStatus;
				}
			} else {
				if (businessRules.size() > 1000) {
					List<List<Integer>> objIdsSubList = Lists.partition(businessRules, 1000);
					int counter = 0;
					for (List<Integer> objIdsList : objIdsSubList) {
						counter++;
						requestStatus = deleteBusinessRules(objIdsList, con, true,
								false);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					if (canCommit && requestStatus.isRequestSuccess()) {
						con.commit();
					}
					return requestStatus;
				}
			}

			// The ID list becomes a comma-separated string bound into IN-style templates; for
			// example, [1, 2, 3] becomes "1,2,3".
			String ids = businessRules.toString().replaceAll("\\[", "").replaceAll("\\]", "")
					.replace(" ", "");
			String queryString = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getassociationidswithidsandtype");
			delBusRulesPstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.deletebusinessrules"));
			// The ID string and the rule type are each bound twice, so associations are found
			// whether the rule is the source or the target.
			pstm = con.prepareStatement(queryString);
			int pos = 0;
			pos++;
			pstm.setString(pos, ids);
			pos++;
			pstm.setString(pos, AMMObjectTypes.BGM_RULE_ID);
			pos++;
			pstm.setString(pos, ids);
			pos++;
			pstm.setString(pos, AMMObjectTypes.BGM_RULE_ID);
			ResultSet rs = pstm.executeQuery();
			List<Integer> associationIds = new ArrayList<>();
			while (rs.next()) {
				associationIds.add(rs.getInt("ID"));
			}
			// The lookup statement is released now and the variable is cleared, because it is
			// reused for the association delete and the finally block must not release the old one
			// again.
			ADSConnectionPool.release(rs, pstm);
			pstm = null;

			String[] allId = ids.split(",");
			for (String id : allId) {
				ChatDAO chatDao = new ChatDAO();
				chatDao.deleteChatThreadByObjectId(id, AMMObjectTypes.BGM_RULE_ID, con);
			}

			KeyValueHelper helper = new KeyValueHelper();
			RequestStatus status = helper.deleteKeyValues(associationIds,
					AMMObjectTypes.RELATIONSHIP_DETAILS_ID, con, true);
			// The association and rule deletes run only when the association key values were
			// deleted successfully. Otherwise deleteCount stays 0 and nothing is committed here.
			if ((status != null) && status.isRequestSuccess()) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletebusinesspoliciesassociations"));
				pos = 0;
				pos++;
				pstm.setString(pos, ids);
				pos++;
				pstm.setString(pos, AMMObjectTypes.BGM_RULE_ID);
				pos++;
				pstm.setString(pos, ids);
				pos++;
				pstm.setString(pos, AMMObjectTypes.BGM_RULE_ID);
				int delAssociationsCnt = pstm.executeUpdate();
				if (delAssociationsCnt >= 0) {
					delBusRulesPstm.setString(1, ids);
					int bgRuleDelCnt = delBusRulesPstm.executeUpdate();
					// The cleanup of linked rows runs only when at least one rule row was deleted,
					// and it uses the full ID list of this chunk.
					if (bgRuleDelCnt > 0) {
						deleteCount += bgRuleDelCnt;

						KeyValueHelper keyValueHelper = new KeyValueHelper();
						WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
						workFlowNodeHelper.deleteWorkFlowStatus(businessRules,
								Integer.valueOf(AMMObjectTypes.BGM_RULE_ID).intValue(),
								WorkflowNode.ActionPerformed.DELETED, con, true);
						keyValueHelper.deleteKeyValues(businessRules,
								AMMObjectTypes.BGM_RULE_ID, con, true);

						HistoryDAO.deleteHistoryEvents(businessRules, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
								con, true);

						List<String> businessRulesIds = businessRules
								.stream()
								.map((s) -> {
									return String.valueOf(s);
								})
								.collect(Collectors.toList());

						RolesGroupsHelper groupsHelper = new RolesGroupsHelper();
						groupsHelper.deleteAssignedObject(businessRulesIds,
								AMMObjectTypes.BGM_RULE_ID, con, true);

						new SDIAssociationsDao().deleteBulkSDIAssociations(businessRules,
								Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), con, true);
					}
				}
			}
			// For example, 5 IDs with 4 deleted rows means the status is not marked as a success,
			// and nothing is committed by this call.
			if (deleteCount == businessRules.size()) {
				if (canCommit) {
					con.commit();
				}
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Business Rules deleted successfully");
			}

		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			try {
				// All chunks share one uncommitted transaction on this connection, so a rollback
				// here also undoes chunks that were already deleted.
				con.rollback();
			} catch (SQLException ex) {
				logger.error("Exception Occured: ", ex);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to delete Business Policies");
			logger.error("Exception occurred in deleteBusinessRules", e);
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(delBusRulesPstm);
			// The connection is released only by the call that may commit. Chunk calls leave it
			// open for the next one.
			if (canCommit) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Batch-sets the publish value of each rule exactly as the form holds it. Success requires one
	 * batch result per rule, so an empty list also counts as success.
	 */
	public RequestStatus updatePublishStatus(List<BusinessRuleForm> businessRulesList) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.businessglossary.dao.businessRuledao.updaterulepublishstatus"));

			for (int i = 0; i < businessRulesList.size(); i++) {
				int pos = 0;
				pstm.setString(++pos, businessRulesList.get(i).getPublish());
				pstm.setInt(++pos, businessRulesList.get(i).getId());
				pstm.addBatch();
			}

			int[] result = pstm.executeBatch();

			if (result.length == businessRulesList.size()) {
				requestStatus.setRequestSuccess(true);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method updatePublishStatus", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * Loads one rule with its parent path, or returns null when the ID does not exist.
	 */
	public BusinessRuleForm getBusinessRuleHierarchy(int ruleId) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		BusinessRuleForm businessRule = null;
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();

			String query = QueryReader
					.getDBQuery("com.ads.businessglossary.dao.businessRuledao.getbusinessrulehierarchy");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, ruleId);
			rs = pstm.executeQuery();

			if (rs.next()) {
				businessRule = new BusinessRuleForm();

				businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
				businessRule.setId(rs.getInt("ID"));
				businessRule.setName(rs.getString("NAME"));
				businessRule.setDescription(rs.getString("DESCRIPTION"));
				businessRule.setDefinition(rs.getString("DEFINITION"));
				businessRule.setNotes(rs.getString("NOTES"));
				businessRule.setObjective(rs.getString("OBJECTIVE"));
				String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS,
						rs.getString("STATUS_ID"));
				businessRule.setStatus(status);
				businessRule.setCriticality(rs.getString("CRITICALITY_ID"));
				businessRule.setRuleHierarchy(rs.getString("PARENT_PATH"));
			}

		} catch (Exception e) {
			logger.error("Exception occurred in getBusinessRuleHierarchy ", e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm);
			ADSConnectionPool.release(con);
		}
		return businessRule;
	}

	/**
	 * Builds, without running it, a query selecting matching rule IDs. It returns the SQL under
	 * "QUERY" and the bind values under "PARAMS" so the caller can embed or execute it. Compact
	 * view is always off here, and a view is used only for a positive viewId.
	 */
	public Map<String, Object> getBusinessRulesIdQueryWithCriteria(int viewId, long catalogId,
			JSONObject searchCriteria, String selectedLetter) throws Exception {

		Map<String, Object> dynaQueryAndParams = new HashMap<>();

		Pair<String, List<Object>> customView = null;
		if (viewId > 0) {
			CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
			customView = customViewsHelper.getQueryByViewId(viewId);
		}
		boolean isCompactView = false;
		String query = "";
		if ((searchCriteria != null) && searchCriteria.has("SelectedLetter")) {
			// A SelectedLetter in the criteria overrides the argument. Here "Top" has no special
			// meaning: like any text other than "All" or "Num", it becomes a name-prefix filter.
			selectedLetter = searchCriteria.getString("SelectedLetter");
		}

		Pair<String, List<Object>> staticQueryPredicate = getStaticQueryPredicate(searchCriteria,
				isCompactView);
		Pair<String, List<Object>> extendedQueryPredicate = getExtendedQueryPredicate(searchCriteria,
				isCompactView);

		Pair<String, List<Object>> joinQueryPredicate = Pair.of("", new ArrayList<>());
		if (customView != null) {
			joinQueryPredicate = Pair
					.of("SELECT DISTINCT "
							+ (isOracle ? "TO_CHAR(ID) ID"
									: "ID")
							+ " FROM BG_BUSINESS_RULES BG_BUSINESS_RULES LEFT JOIN SDI_ASSOCIATIONS "
							+ "SA ON SA.OBJECT_ID = BG_BUSINESS_RULES.ID AND "
							+ "SA.OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_RULE_ID
							+ " LEFT JOIN SM_CLASSIFICATION_SDI SDI "
							+ "ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID WHERE "
							+ customView.getLeft(), customView.getRight());
		}

		StringJoiner l = new StringJoiner(" INTERSECT ");
		if (!joinQueryPredicate.getLeft().isEmpty()) {
			l.add(joinQueryPredicate.getLeft());
		}
		if (!extendedQueryPredicate.getLeft().isEmpty()) {
			l.add(extendedQueryPredicate.getLeft());
		}
		List<Object> r = joinQueryPredicate.getRight();
		r.addAll(extendedQueryPredicate.getRight());

		joinQueryPredicate = Pair.of(l.toString(), r);

		// With a join, the predicate placeholder follows the join; without one, it follows the
		// FROM clause. Either way exactly one %QUERYPREDICATE% ends up in the text.
		String joinPredicate = joinQueryPredicate.getLeft().isEmpty() ? ""
				: "INNER JOIN ("
						+ joinQueryPredicate.getLeft()
						+ " ) MATCHIDS ON MATCHIDS.ID = BR.ID %QUERYPREDICATE%";
		query = "SELECT BR.ID FROM BG_BUSINESS_RULES BR ";

		query = joinQueryPredicate.getLeft().isEmpty() ? query + " %QUERYPREDICATE% " : query
				+ joinPredicate;

		StringJoiner queryPredicate = new StringJoiner(" ");
		if (selectedLetter != null) {
			if (selectedLetter.equalsIgnoreCase("All")) {
				if (!staticQueryPredicate.getLeft().isEmpty()) {
					queryPredicate.add("WHERE " + staticQueryPredicate.getLeft());
				}
			} else if (selectedLetter.equalsIgnoreCase("Num")) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					queryPredicate
							.add("WHERE REGEXP_LIKE (br.NAME, '([0-9])') or REGEXP_LIKE (br.NAME, '([-])') or REGEXP_LIKE (br.NAME, '([_])')");
					if (!staticQueryPredicate.getLeft().isEmpty()) {
						queryPredicate.add("AND " + staticQueryPredicate.getLeft());
					}
				} else {
					queryPredicate
							.add("WHERE br.NAME LIKE '%[0-9]%' OR br.NAME LIKE '%[-]%' OR br.NAME LIKE '%[_]%'");
					if (!staticQueryPredicate.getLeft().isEmpty()) {
						queryPredicate.add("AND " + staticQueryPredicate.getLeft());
					}
				}
			} else {
				queryPredicate
						.add("WHERE "
								+ (isOracle ? "UPPER(NAME)"
										: "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)")
								+ (isOracle ? " LIKE '" : " LIKE N'")
								+ selectedLetter.toUpperCase().replace("'", "''") + "%'");

				if (!staticQueryPredicate.getLeft().isEmpty()) {
					queryPredicate.add("AND " + staticQueryPredicate.getLeft());
				}
			}
		} else {
			if (!staticQueryPredicate.getLeft().isEmpty()) {
				queryPredicate.add("WHERE " + staticQueryPredicate.getLeft());
			}
		}

		query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());

		query = query.replace("%CATALOGIDPREDICATE%", (catalogId > 0 ? " WHERE "
				+ "CATALOG_ID = ? " : ""));

		// The parameters are view and extended values followed by static values, matching the
		// order of the "?" marks in the text. Backtick values are kept whole here and are not
		// split.
		List<Object> positionParams = new ArrayList<Object>();

		if (!joinQueryPredicate.getRight().isEmpty()) {
			List<Object> values = joinQueryPredicate.getRight();
			for (int index = 0; index < values.size(); index++) {
				Object rawValue = values.get(index);
				if (rawValue instanceof Integer) {
					positionParams.add(rawValue);
				} else {
					positionParams.add(rawValue);
				}
			}
		}

		if (!staticQueryPredicate.getRight().isEmpty()) {
			List<Object> values = staticQueryPredicate.getRight();
			for (int index = 0; index < values.size(); index++) {
				Object rawValue = values.get(index);

				if (rawValue instanceof Integer) {
					positionParams.add(rawValue);
				} else {
					positionParams.add(rawValue);
				}
			}

		}

		query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());

		// The caller must bind PARAMS in list order. If a caller fills %CATALOGIDPREDICATE% with a
		// condition, that "?" needs a binding of its own.
		dynaQueryAndParams.put("QUERY", query);

		dynaQueryAndParams.put("PARAMS", positionParams);

		return dynaQueryAndParams;
	}

}
