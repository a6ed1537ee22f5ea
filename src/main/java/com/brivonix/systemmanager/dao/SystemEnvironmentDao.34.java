package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMIndex;
import com.ads.association.ADSAssociationDao;
import com.ads.configurations.dao.ConfigurationDao;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.log4j.Logger;

/**
 * Data access for system environments. It merges stored key values, valid values and index links
 * into an in-memory DBEnvironment and, on request, deletes stored rows that have no in-memory
 * counterpart.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	/**
	 * Description: This method loads properties of the environment, it contains:
	 *		->Key values, 	->Valid values, 	->Indexes
	 */
	public DBEnvironment loadProperties(DBEnvironment dbEnvironment, boolean loadKeyValues, boolean loadValidValues, boolean loadIndexes, boolean invalidate, Connection con, boolean useConnection) {
		Statement stm = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// A caller-supplied connection is used only when useConnection is true and it is not
			// null. Otherwise one is borrowed from the pool and useConnection is forced to false,
			// so the finally block releases only a borrowed connection and never the caller's.
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			stm = con.createStatement();
			//table Map
			Map<Integer, DBTable> tablesMap = dbEnvironment.getTableMap().values().stream().collect(Collectors.toMap(table -> table.getSTMId(), table -> table));
			//Column Map
			Map<Integer, DBColumn> columnsMap = new HashMap<>();
			// This map is keyed by column id across all tables. If two columns share an id, the
			// later one wins.
			if (!dbEnvironment.getTableMap().isEmpty()) {
				for (DBTable tableObj : dbEnvironment.getTableMap().values()) {
					if (!tableObj.getColumnMap().isEmpty()) {
						for (DBColumn value : tableObj.getColumnMap().values()) {
							columnsMap.put(value.getSTCMId(), value);
						}
					}
				}
			}
			List<KeyValue> invalidateKeyvalues = new ArrayList<>();
			HashMap<Integer, KeyValue> invalidateKeyvaluesMap = new HashMap<Integer, KeyValue>();
			if (loadKeyValues) {
				//sce, table, col
				//recursive query keyval by object_id
				String tblExtquery = QueryReader.getDBQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				// The same query template serves tables and columns. Only the subquery that
				// selects the object ids differs. Parameter 1 is the environment id for that
				// subquery, and parameter 2 is the object type.
				tblExtquery = tblExtquery.replace("%SUBOBJECTIDS%", "select STM_ID from SYSTEM_TABLE_METADATA where SCE_ID = ?");
				pstm = con.prepareStatement(tblExtquery);
				pstm.setInt(1, dbEnvironment.getEnvironmentId());
				pstm.setString(2, AMMObjectTypes.SM_TABLE_ID);
				rs = pstm.executeQuery();
				HashMap<String, KeyValue> tableKeyValuesMap = new HashMap<>();
				while (rs.next()) {
					KeyValue systemKeyValuesVoc = new KeyValue();
					systemKeyValuesVoc.setId(rs.getInt("KV_ID"));
					systemKeyValuesVoc.setKey(rs.getString("KEY_NAME"));
					systemKeyValuesVoc.setValue(rs.getString("KEY_VALUE"));
					systemKeyValuesVoc.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
					systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
					systemKeyValuesVoc.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
					systemKeyValuesVoc.setOrder(rs.getFloat("KV_ORDER"));
					systemKeyValuesVoc.setComponent(rs.getString("COMPONENT"));
					systemKeyValuesVoc.setKeyStyle(rs.getString("LABEL_WIDTH"));
					systemKeyValuesVoc.setValueStyle(rs.getString("CONTROL_WIDTH"));
					systemKeyValuesVoc.setDefaultValue(rs.getString("DEFAULTVALUE"));
					// Loaded rows always get an empty parent key, never null, because the matching
					// below calls equalsIgnoreCase on the parent keys.
					systemKeyValuesVoc.setParentKey("");
					int selectedValue = rs.getInt("DISPLAY_POLICY");
					systemKeyValuesVoc.setConsolidated(
							APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					systemKeyValuesVoc
							.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
				    systemKeyValuesVoc.setDisplayPolicy(selectedValue); 
					// Rows are keyed by KV_ID as a string so that a nested row's OBJECT_ID, which
					// is read as a string, can look up its parent directly.
					tableKeyValuesMap.put(systemKeyValuesVoc.getId() + "", systemKeyValuesVoc);
					if (systemKeyValuesVoc.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
						// A non-numeric OBJECT_ID throws NumberFormatException, which the outer
						// catch logs. That stops the rest of the load.
						DBTable table = tablesMap.get(Integer.parseInt(systemKeyValuesVoc.getObjectId()));
						if (table != null) {
							// Two properties match when their keys are equal ignoring case and
							// their parent keys are equal ignoring case. A null key on either side
							// never matches.
							KeyValue matchedKeyValue = table.getExtendedProperties().stream()
									.filter(keyValue -> keyValue.getKey() != null && systemKeyValuesVoc.getKey() != null
											&& keyValue.getKey().equalsIgnoreCase(systemKeyValuesVoc.getKey())
											&& keyValue.getParentKey()
													.equalsIgnoreCase(systemKeyValuesVoc.getParentKey()))
									.findAny().orElse(null);
							// When invalidating, a stored row with no in-memory counterpart is
							// queued for deletion and is not attached to the table.
							if (matchedKeyValue == null && invalidate) {
								invalidateKeyvalues.add(systemKeyValuesVoc);
								invalidateKeyvaluesMap.put(systemKeyValuesVoc.getId(), systemKeyValuesVoc);
								continue;
							}
							// For a match, the in-memory value, UI type, order, purge flag and
							// children override the stored ones. The in-memory entry is then
							// replaced by the loaded row, which carries the stored KV_ID.
							table.getExtendedProperties().stream()
									.filter(keyValue -> keyValue.getKey() != null && systemKeyValuesVoc.getKey() != null
											&& keyValue.getKey().equalsIgnoreCase(systemKeyValuesVoc.getKey())
											&& keyValue.getParentKey()
													.equalsIgnoreCase(systemKeyValuesVoc.getParentKey()))
									.forEach(keyValue -> {
										table.getExtendedProperties().remove(keyValue);
										systemKeyValuesVoc.setValue(keyValue.getValue());
										systemKeyValuesVoc.setUIType(keyValue.getUIType());
										systemKeyValuesVoc.setOrder(keyValue.getOrder());
										systemKeyValuesVoc.setPurge(keyValue.isPurge());
										List<KeyValue> keyValues = keyValue.getKeyValues();
										if (keyValues != null) {
											for (KeyValue k : keyValues) {
												systemKeyValuesVoc.addKeyValue(k);
											}
										}
									});
							if (matchedKeyValue != null) {
								systemKeyValuesVoc.setRequestStatus(matchedKeyValue.getRequestStatus());
							}
							table.addExtendedProperty(systemKeyValuesVoc);
						}
					}
				}
				//recursive table
				for (String kvId : tableKeyValuesMap.keySet()) {
					KeyValue keyValue = tableKeyValuesMap.get(kvId);
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue keyValuObj = tableKeyValuesMap.get(keyValue.getObjectId());
						if (keyValuObj != null) {
							KeyValue existedObj = keyValuObj.getKeyValue(keyValue.getKey());
							if (existedObj != null) {
								if (existedObj.getId() < 1 && keyValue.getId() > 0) {
									existedObj.setId(keyValue.getId());
								}
								continue;
							}
							keyValuObj.addKeyValue(keyValue);
						}
					}
				}
				// The table result set is released before the variable is reused for the column
				// query.
				ADSConnectionPool.release(rs);
				String colExtquery = QueryReader.getDBQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				colExtquery = colExtquery.replace("%SUBOBJECTIDS%", "select STCM_ID from SYSTEM_TABLE_COLUMNS_METADATA where SCE_ID = ?");
				pstm = con.prepareStatement(colExtquery);
				pstm.setInt(1, dbEnvironment.getEnvironmentId());
				pstm.setString(2, AMMObjectTypes.SM_COLUMN_ID);
				rs = pstm.executeQuery();
				HashMap<String, KeyValue> colKeyValuesMap = new HashMap<>();
				while (rs.next()) {
					KeyValue systemKeyValuesVoc = new KeyValue();
					systemKeyValuesVoc.setId(rs.getInt("KV_ID"));
					systemKeyValuesVoc.setKey(rs.getString("KEY_NAME"));
					systemKeyValuesVoc.setValue(rs.getString("KEY_VALUE"));
					systemKeyValuesVoc.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
					systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
					systemKeyValuesVoc.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
					systemKeyValuesVoc.setOrder(rs.getFloat("KV_ORDER"));
					systemKeyValuesVoc.setComponent(rs.getString("COMPONENT"));
					systemKeyValuesVoc.setKeyStyle(rs.getString("LABEL_WIDTH"));
					systemKeyValuesVoc.setValueStyle(rs.getString("CONTROL_WIDTH"));
					systemKeyValuesVoc.setDefaultValue(rs.getString("DEFAULTVALUE"));
					int selectedValue = rs.getInt("DISPLAY_POLICY");
					systemKeyValuesVoc.setConsolidated(
							APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					systemKeyValuesVoc
							.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
					systemKeyValuesVoc.setDisplayPolicy(selectedValue); 
					colKeyValuesMap.put(systemKeyValuesVoc.getId() + "", systemKeyValuesVoc);
					if (systemKeyValuesVoc.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
						DBColumn column = columnsMap.get(Integer.parseInt(systemKeyValuesVoc.getObjectId()));
						if (column != null) {
							KeyValue matchedKeyValue = column.getExtendedProperties().stream()
									.filter(keyValue -> keyValue.getKey() != null && systemKeyValuesVoc.getKey() != null
											&& keyValue.getKey().equalsIgnoreCase(systemKeyValuesVoc.getKey())
											&& keyValue.getParentKey()
													.equalsIgnoreCase(systemKeyValuesVoc.getParentKey()))
									.findAny().orElse(null);
							if (matchedKeyValue == null && invalidate) {
								invalidateKeyvalues.add(systemKeyValuesVoc);
								invalidateKeyvaluesMap.put(systemKeyValuesVoc.getId(), systemKeyValuesVoc);
								continue;
							}
							column.getExtendedProperties().stream()
									.filter(keyValue -> keyValue.getKey() != null && systemKeyValuesVoc.getKey() != null
											&& keyValue.getKey().equalsIgnoreCase(systemKeyValuesVoc.getKey())
											&& keyValue.getParentKey()
													.equalsIgnoreCase(systemKeyValuesVoc.getParentKey()))
									.forEach(keyValue -> {
										column.getExtendedProperties().remove(keyValue);
										systemKeyValuesVoc.setValue(keyValue.getValue());
										systemKeyValuesVoc.setUIType(keyValue.getUIType());
										systemKeyValuesVoc.setOrder(keyValue.getOrder());
										systemKeyValuesVoc.setPurge(keyValue.isPurge());
										List<KeyValue> keyValues = keyValue.getKeyValues();
										if (keyValues != null) {
											for (KeyValue k : keyValues) {
												systemKeyValuesVoc.addKeyValue(k);
											}
										}
									});
							if (matchedKeyValue != null) {
								systemKeyValuesVoc.setRequestStatus(matchedKeyValue.getRequestStatus());
							}
							column.addExtendedProperty(systemKeyValuesVoc);
						}
					}
				}
				//recursive col
				for (String kvId : colKeyValuesMap.keySet()) {
					KeyValue keyValue = colKeyValuesMap.get(kvId);
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue keyValuObj = colKeyValuesMap.get(keyValue.getObjectId());
						if (keyValuObj != null) {
							KeyValue existedObj = keyValuObj.getKeyValue(keyValue.getKey());
							if (existedObj != null) {
								if (existedObj.getId() < 1 && keyValue.getId() > 0) {
									existedObj.setId(keyValue.getId());
								}
								continue;
							}
							keyValuObj.addKeyValue(keyValue);
							colKeyValuesMap.put(keyValue.getObjectId(), keyValuObj);
						}
					}
				}
			}
			List<CodeVo> invalidateCodesets = new ArrayList<>();
			HashMap<Integer, List<Integer>> columnValidValue = new HashMap<>();
			if (loadValidValues) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesbyenvid"));
				pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
				pstm.setString(2, dbEnvironment.getEnvironmentId() + "");
				rs = pstm.executeQuery();
				CodeVo _codeVo = null;
				while (rs.next()) {
					_codeVo = new CodeVo();
					_codeVo.setCodeId(rs.getString("CODE_ID"));
					_codeVo.setCodesetId(rs.getString("CODESET_ID"));
					_codeVo.setCodeName(rs.getString("CODE_NAME"));
					_codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
					_codeVo.setDescription(rs.getString("CODE_DESC"));
					_codeVo.setCodesetName(rs.getString("CODESET_NAME"));
					_codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
					String categoryPath = rs.getString("CATEGORY_NAME");
					// Only the last path segment is kept, so "A/B/C" becomes "C". A name without
					// "/" is kept whole.
					if (categoryPath.contains("/")) {
						categoryPath = categoryPath.substring(categoryPath.lastIndexOf("/") + 1);
					}
					_codeVo.setCategoryName(categoryPath);
					_codeVo.setSystemName(rs.getString("SYSTEMINFO"));
					_codeVo.setCreatedBy(rs.getString("CREATED_BY"));
					_codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
					_codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					_codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				}
				ADSConnectionPool.release(pstm);
			}
			HashMap<Integer, List<Integer>> invalidColumnIndexes = new HashMap<>();
			if (loadIndexes) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcollevelindexesbyenvid"));
				// The pre-increment binds the parameters in the order 1, 2, 3.
				int pos = 0;
				pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
				pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
				pstm.setInt(++pos, dbEnvironment.getEnvironmentId());
				// This asks the driver to fetch up to 1000 rows per round trip.
				pstm.setFetchSize(1000);
				rs = pstm.executeQuery();
				int columnId = -1;
				while (rs.next()) {
					columnId = rs.getInt("TARGET_OBJECT_ID");
					DBIndex dbIndex = new DBIndex();
					dbIndex.setId(rs.getInt("ID"));
					dbIndex.setTableId(rs.getInt("STM_ID"));
					dbIndex.setName(rs.getString("NAME"));
					dbIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
					dbIndex.setOwner(rs.getString("OWNER"));
					dbIndex.setType(rs.getString("TYPE"));
					dbIndex.setSortOrder(rs.getString("SORT_ORDER"));
					dbIndex.setUniqueness(rs.getString("UNIQUENESS"));
					DBColumn column = columnsMap.get(columnId);
					if (column != null) {
						// An index matches when the trimmed names are equal ignoring case and the
						// table ids are the same.
						DBIndex matchedIndex = column.getColumnIndexes().stream()
								.filter(index -> index.getName().trim().equalsIgnoreCase(dbIndex.getName().trim())
										&& index.getTableId() == dbIndex.getTableId())
								.findAny().orElse(null);
						// When invalidating, unmatched index ids are grouped per column id so
						// their associations can be deleted together.
						if (matchedIndex == null && invalidate) {
							List<Integer> indexIds = invalidColumnIndexes.get(columnId);
							if (indexIds == null) {
								indexIds = new ArrayList<>();
							}
							indexIds.add(dbIndex.getId());
							invalidColumnIndexes.put(columnId, indexIds);
							continue;
						}
						// Matched in-memory indexes take the stored index id.
						column.getColumnIndexes().stream()
								.filter(index -> index.getName().trim().equalsIgnoreCase(dbIndex.getName().trim())
										&& index.getTableId() == dbIndex.getTableId())
								.forEach(index -> index.setId(dbIndex.getId()));
					}
				}
			}
			// Deletions run only after all reads have finished. They use the same connection and
			// the same ownership rule.
			if (invalidate) {
				if (!invalidateKeyvaluesMap.isEmpty()) {
					KeyValueDao keyValueDao = new KeyValueDao();
					// The id set is turned into a comma-separated list. For example, the set text
					// "[3, 7]" becomes "3, 7".
					keyValueDao.deleteAllSelectedRows(
							invalidateKeyvaluesMap.keySet().toString().replace("[", "").replace("]", ""));
				}
				if (!invalidColumnIndexes.isEmpty()) {
					ADSAssociationDao associationDao = new ADSAssociationDao();
					associationDao.deleteAssociations(invalidColumnIndexes, AMMObjectTypes.SM_INDEX_ID,
							AMMObjectTypes.SM_COLUMN_ID, con, useConnection);
				}
				if (!columnValidValue.isEmpty()) {
					for (Map.Entry<Integer, List<Integer>> entry:columnValidValue.entrySet()) {
						Integer columnId = entry.getKey();
						List<Integer> codeSetIds = entry.getValue();
						ConfigurationDao configurationDao = new ConfigurationDao();
						configurationDao.deleteCodesetConfiguration(columnId+"", "SM_COLUMN", con, useConnection);
					}
				}				
			}
		} catch (Exception exception) {
			// Any failure is logged and not rethrown. The environment is still returned, with
			// whatever was merged before the failure.
			logger.error("Exception Occured during loadProperties method", exception);
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, stm);
			// Only a pooled connection is released here. A caller-owned connection stays open.
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return dbEnvironment;
	}

	//This method is used to get the col level index.
	public List<SMIndex> getColumnIndexes(int nodeId, String nodeType) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		SMIndex smIndex = null;
		List<SMIndex> _smIndexes = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			// nodeType must not be null. Any value other than "SM_COLUMN" or "SM_TABLE" returns an
			// empty list.
			if (nodeType.equals("SM_COLUMN")) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexes"));
			} else if (nodeType.equals("SM_TABLE")) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbytableid"));

			} else {
				// Returning here still runs the finally block, which releases the borrowed
				// connection.
				return _smIndexes;
			}
			int pos = 0;
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(++pos, nodeId);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				smIndex = new SMIndex();
				smIndex.setId(rs.getInt("ID"));
				smIndex.setTableId(rs.getInt("STM_ID"));
				smIndex.setName(rs.getString("NAME"));
				smIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
				smIndex.setOwner(rs.getString("OWNER"));
				smIndex.setType(rs.getString("TYPE"));
				smIndex.setSortOrder(rs.getString("SORT_ORDER"));
				smIndex.setUniqueness(rs.getString("UNIQUENESS"));
				_smIndexes.add(smIndex);
			}
		} catch (SQLException sqlException) {
			// On a database error, the indexes read so far are returned.
			logger.error("Exception Occured during getColumnIndexes method" + sqlException.getMessage(), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _smIndexes;
	}
}
