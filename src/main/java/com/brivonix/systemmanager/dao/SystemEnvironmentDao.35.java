package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMIndex;
import com.ads.mm.db.dao.DBIndex;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;

/**
 * Data access for System Manager indexes and for carrying table and column renames into mapping
 * specifications. SQL text is looked up by key through QueryReader, so each bind order below must
 * match the placeholders in that query.
 */
public class SystemEnvironmentDao {

	private final static Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	/**
	 * Groups indexes by TARGET_OBJECT_ID. On SQLException the error is logged and the map holds
	 * only the rows read so far, so it is never null.
	 */
	public Map<Integer, List<SMIndex>> getColumnIndexesBySceId(String SCE_Id) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		SMIndex smIndex = null;
		Map<Integer, List<SMIndex>> indexesMap = new HashMap<>();
		List<SMIndex> _smIndexes = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbysceId"));
			int pos = 0;
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(++pos, SCE_Id);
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
				// Group the indexes by the object they target
				if (indexesMap.get(rs.getInt("TARGET_OBJECT_ID")) == null) {
					_smIndexes = new ArrayList<>();
					_smIndexes.add(smIndex);
					indexesMap.put(rs.getInt("TARGET_OBJECT_ID"), _smIndexes);
				} else {
					indexesMap.get(rs.getInt("TARGET_OBJECT_ID")).add(smIndex);
				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getColumnIndexesBySceId method" + sqlException.getMessage(), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return indexesMap;
	}

	/**
	 * The result always holds "INDEXES", because it is added in finally even when an unsupported
	 * nodeType returns early or the query fails. "ID_NAME" and "COLUMN_INDEX" are present only
	 * after the query completes. A null nodeType throws NullPointerException.
	 */
	public HashMap<String, Object> getColumnIndexesWithIds(int nodeId, String nodeType) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		DBIndex dbIndex = null;
		HashMap<String, Object> result = new HashMap<>();
		List<DBIndex> _dbIndexes = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			if (nodeType.equals("SM_COLUMN")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexes"));
			} else if (nodeType.equals("SM_TABLE")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbytableid"));
			} else {
				return result;
			}
			int pos = 0;
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(++pos, nodeId);

			HashMap<Integer, String> idNameMap = new HashMap<>();
			HashMap<Integer, List<DBIndex>> indexByColumnId = new HashMap<>();

			rs = pstm.executeQuery();
			while (rs.next()) {
				dbIndex = new DBIndex();
				dbIndex.setId(rs.getInt("ID"));
				dbIndex.setTableId(rs.getInt("STM_ID"));
				dbIndex.setName(rs.getString("NAME"));
				dbIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
				dbIndex.setOwner(rs.getString("OWNER"));
				dbIndex.setType(rs.getString("TYPE"));
				dbIndex.setSortOrder(rs.getString("SORT_ORDER"));
				dbIndex.setUniqueness(rs.getString("UNIQUENESS"));
				// Column names are collected only for table lookups. For a column lookup "ID_NAME"
				// stays empty.
				if (nodeType.equals("SM_TABLE")) {
					idNameMap.put(rs.getInt("TARGET_OBJECT_ID"), rs.getString("COLUMN_NAME"));
				}
				_dbIndexes.add(dbIndex);
				// Rows sharing a TARGET_OBJECT_ID accumulate in one list, in result-set order.
				List<DBIndex> indexes = indexByColumnId.get(rs.getInt("TARGET_OBJECT_ID"));
				if (indexes == null) {
					indexes = new ArrayList<>();
				}
				indexes.add(dbIndex);
				indexByColumnId.put(rs.getInt("TARGET_OBJECT_ID"), indexes);
			}
			result.put("ID_NAME", idNameMap);
			result.put("COLUMN_INDEX", indexByColumnId);

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getColumnIndexesWithIds method" + sqlException.getMessage(), sqlException);
		} finally {
			// Added in finally so callers always find the list, possibly partial after an error.
			result.put("INDEXES", _dbIndexes);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}

	/**
	 * Rewrites mapping specification source and target columns only when oldColumnName is non-null
	 * and differs from the new name. Otherwise nothing is updated and the returned status is not
	 * successful.
	 */
	public RequestStatus syncColumnNameInMappingSpecs(TableColumnVo columnAttrs, String oldColumnName, Connection con, boolean useConnection)
			throws SQLException {
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus<>();
		String oldXpath = "";
		String newXpath = "";
		oldXpath = columnAttrs.getXpath();
		String databaseType = columnAttrs.getDatabaseType();
		// The old xpath must contain the type's separator, because lastIndexOf returning -1 makes
		// substring throw. For example, XSD attribute "a/b/@old" becomes "a/b/@new", and JSON
		// "root.items.old" becomes "root.items.new".
		if (!ApplicationUtil.isNullOrEmpty(oldXpath) && !ApplicationUtil.isNullOrEmpty(databaseType)) { // build the renamed xpath for JSON/XSD/XMI/Hortonworks/Cloudera/MapR
			if ("XSD".equalsIgnoreCase(databaseType) && "ENTITY_ATTRIBUTE".equalsIgnoreCase(columnAttrs.getType())) {
				newXpath = String.join("/@", oldXpath.substring(0, oldXpath.lastIndexOf("/@")), columnAttrs.getColumnName());
			} else if ("XSD".equalsIgnoreCase(databaseType) && "ENTITY_ELEMENT".equalsIgnoreCase(columnAttrs.getType())) {
				newXpath = String.join("/", oldXpath.substring(0, oldXpath.lastIndexOf("/")), columnAttrs.getColumnName());
			} else if ("JSON".equalsIgnoreCase(databaseType)) {
				newXpath = String.join(".", oldXpath.substring(0, oldXpath.lastIndexOf(".")), columnAttrs.getColumnName());
			} else if ("XMI".equalsIgnoreCase(databaseType) || "Hortonworks".equalsIgnoreCase(databaseType) || "Cloudera".equalsIgnoreCase(databaseType)
					|| "MapR".equalsIgnoreCase(databaseType)) {
				newXpath = String.join("/", oldXpath.substring(0, oldXpath.lastIndexOf("/")), columnAttrs.getColumnName());
			}
		}
		if (oldColumnName != null && !oldColumnName.equals(columnAttrs.getColumnName())) {
			String[] updateMappingSpecQueries = { "com.ads.systemmanagercolumn.updatemappingspecsrccolumns",
					"com.ads.systemmanagercolumn.updatemappingspectgtcolumns" };

			for (String currentQuery : updateMappingSpecQueries) {
				try {
					// When the caller's connection is not reused, useConnection is forced false.
					// This makes finally release the pooled connection, and the next query takes a
					// fresh one.
					if (!useConnection || con == null) {
						con = ADSConnectionPool.getConnection();
						useConnection = false;
					}
					int pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery(currentQuery));
					pstm.setString(++pos, columnAttrs.getSystemName());
					pstm.setString(++pos, columnAttrs.getSysEnvName());
					pstm.setString(++pos, columnAttrs.getTableName());
					pstm.setString(++pos, oldColumnName);
					pstm.setString(++pos, " ");
					pstm.setString(++pos, oldXpath);
					// 1 only for hierarchical database types that have an xpath, otherwise 0
					pstm.setInt(++pos, !("JSON".equalsIgnoreCase(databaseType)) && !("XSD".equalsIgnoreCase(databaseType))
							&& !("XMI".equalsIgnoreCase(databaseType)) && !("Hortonworks".equalsIgnoreCase(databaseType))
							&& !("Cloudera".equalsIgnoreCase(databaseType)) && !("MapR".equalsIgnoreCase(databaseType)) ? 0
							: ApplicationUtil.isNullOrEmpty(oldXpath) ? 0 : 1);
					pstm.setString(++pos, columnAttrs.getColumnName());
					pstm.setString(++pos, newXpath);
					pstm.setTimestamp(++pos, CommonDao.getDateTime());
					int i = pstm.executeUpdate();
					// The status is successful if either query changed at least one row. A later
					// update of zero rows does not reset it.
					if (i > 0) {
						reqStatus.setRequestSuccess(true);
					}

				} catch (SQLException sqlException) {
					logger.info("Exception occured with key: " + currentQuery);
					logger.error("Exception Occured during Method updateMappingSpecification " + "", sqlException);
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage(sqlException.getMessage());
					// Rethrown, so a failure in the source query skips the target query, and the
					// caller never receives this status.
					throw sqlException;
				} finally {
					ADSConnectionPool.release(pstm);
					if (!useConnection) {
						ADSConnectionPool.release(con);
					}
				}
			}

		}
		// Lineage is resynchronised only when some mapping row actually changed.
		if (reqStatus.isRequestSuccess()) {
			MappingLineageSync.syncLineage(0, null);
		}
		return reqStatus;
	}

	/**
	 * Table counterpart of the column rename. Here JSON uses '.' as the separator and every other
	 * hierarchical type uses '/'. For example, "root/old" becomes "root/new".
	 */
	public RequestStatus syncTableNameInMappingSpecs(TablesVo tableVo, String oldTableName, Connection con, boolean useConnection) throws SQLException {
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus<>();
		String oldXpath = "";
		String newXpath = "";
		String databaseType = tableVo.getDataBaseType();
		oldXpath = tableVo.getXpath();
		if (!ApplicationUtil.isNullOrEmpty(oldXpath) && !ApplicationUtil.isNullOrEmpty(databaseType)) { // build the renamed xpath for JSON/XSD/XMI/Hortonworks/Cloudera/MapR
			if ("JSON".equalsIgnoreCase(databaseType)) {
				newXpath = String.join(".", oldXpath.substring(0, oldXpath.lastIndexOf(".")), tableVo.getTableName());
			} else if ("XSD".equalsIgnoreCase(databaseType) || "XMI".equalsIgnoreCase(databaseType) || "Hortonworks".equalsIgnoreCase(databaseType)
					|| "Cloudera".equalsIgnoreCase(databaseType) || "MapR".equalsIgnoreCase(databaseType)) {
				newXpath = String.join("/", oldXpath.substring(0, oldXpath.lastIndexOf("/")), tableVo.getTableName());
			}
		}
		if (oldTableName != null && !oldTableName.equals(tableVo.getTableName())) {
			String[] updateMappingSpecQueries = { "com.ads.systemmanagertable.updatemappingspecsrctables",
					"com.ads.systemmanagertable.updatemappingspectgttables" };
			for (String currentQuery : updateMappingSpecQueries) {
				if (!useConnection || con == null) {
					con = ADSConnectionPool.getConnection();
					useConnection = false;
				}
				try {
					int pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery(currentQuery));
					pstm.setString(++pos, tableVo.getSystemName());
					pstm.setString(++pos, tableVo.getEnvName());
					pstm.setString(++pos, oldTableName);
					pstm.setString(++pos, " ");
					pstm.setString(++pos, oldXpath);
					// 1 only for hierarchical database types that have an xpath, otherwise 0
					pstm.setInt(++pos, !("JSON".equalsIgnoreCase(databaseType)) && !("XSD".equalsIgnoreCase(databaseType))
							&& !("XMI".equalsIgnoreCase(databaseType)) && !("Hortonworks".equalsIgnoreCase(databaseType))
							&& !("Cloudera".equalsIgnoreCase(databaseType)) && !("MapR".equalsIgnoreCase(databaseType)) ? 0
							: ApplicationUtil.isNullOrEmpty(oldXpath) ? 0 : 1);
					pstm.setString(++pos, tableVo.getTableName());
					pstm.setString(++pos, newXpath);
					// This query takes two timestamp parameters, both set to the same current
					// time.
					pstm.setTimestamp(++pos, CommonDao.getDateTime());
					pstm.setTimestamp(++pos, CommonDao.getDateTime());
					int i = pstm.executeUpdate();
					if (i > 0) {
						reqStatus.setRequestSuccess(true);
					}
				} catch (SQLException sqlException) {
					logger.info("Exception occured with key: " + currentQuery);
					logger.error("Exception Occured during Method updateMappingSpecification " + "", sqlException);
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage(sqlException.getMessage());
					throw sqlException;
				} finally {
					ADSConnectionPool.release(pstm);
					if (!useConnection) {
						ADSConnectionPool.release(con);
					}
				}
			}
			// syncing the xpath in the mapping specifications
			if (("JSON".equalsIgnoreCase(databaseType) || "XSD".equalsIgnoreCase(databaseType) || "XMI".equalsIgnoreCase(databaseType)
					|| "Hortonworks".equalsIgnoreCase(databaseType) || "Cloudera".equalsIgnoreCase(databaseType) || "MapR".equalsIgnoreCase(databaseType))
					&& !ApplicationUtil.isNullOrEmpty(oldXpath)) {
				syncXpathInMappingSpecs(tableVo, newXpath, con, useConnection);
			}

		}
		if (reqStatus.isRequestSuccess()) {
			MappingLineageSync.syncLineage(0, null);
		}
		return reqStatus;
	}

	/**
	 * Returns a JSON object keyed by entity uid. Each value holds OldEntityUid, OldTableName,
	 * NewEntityUid and NewTableName. It returns an empty string when oldTableName is null or
	 * equals the new name. For example, with old table "orders", new table "sales" and a uid cell
	 * "orders\ncustomers", it yields orders to sales and customers to customers.
	 */
	public String getEntityUidsForUpdateKeyValues(TablesVo tableVo, String oldTableName, Connection con, boolean useConnection)
			throws SQLException, JSONException, IOException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String uniqueEntityUidJson = "";
		HashMap<String, HashMap> uniqueEntityUidList = new HashMap<>();
		int counter = 0;
		if (oldTableName != null && !oldTableName.equals(tableVo.getTableName())) {
			String[] updateMappingSpecQueries = { "com.ads.systemmanagertable.getmappingspecsrcentityuids",
					"com.ads.systemmanagertable.getmappingspectgtentityuids" };
			for (String currentQuery : updateMappingSpecQueries) {
				if (!useConnection || con == null) {
					con = ADSConnectionPool.getConnection();
					useConnection = false;
				}
				try {
					int pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery(currentQuery));
					pstm.setString(++pos, " ");
					pstm.setString(++pos, tableVo.getSystemName());
					pstm.setString(++pos, tableVo.getEnvName());
					pstm.setString(++pos, oldTableName);
					pstm.setString(++pos, " ");
					pstm.setString(++pos, "");
					pstm.setInt(++pos, 0);
					rs = pstm.executeQuery();
					counter++;
					// the first query returns source entity uids, the second target entity uids
					if (counter > 1) {
						while (rs.next()) {
							String tgtEntityUid = rs.getString("Tgt_Entity_UID");
							// A cell may hold several uids separated by newlines. Each one gets
							// its own entry.
							if (tgtEntityUid.contains("\n")) {
								String[] tgtEntityUidArray = tgtEntityUid.split("\n");
								for (int i = 0; i < tgtEntityUidArray.length; i++) {
									HashMap<String, String> entityUidMap = new HashMap<>();
									entityUidMap.put("OldEntityUid", tgtEntityUidArray[i]);
									entityUidMap.put("OldTableName", oldTableName);
									// Only a uid equal to the old table name is renamed, and other
									// uids map to themselves.
									if (oldTableName.equals(tgtEntityUidArray[i])) {
										entityUidMap.put("NewEntityUid", tableVo.getTableName());
									} else {
										entityUidMap.put("NewEntityUid", tgtEntityUidArray[i]);
									}
									entityUidMap.put("NewTableName", tableVo.getTableName());
									// Keyed by uid, so a uid seen again, including one seen first
									// as a source and then as a target, replaces the earlier
									// entry.
									uniqueEntityUidList.put(tgtEntityUidArray[i], entityUidMap);
								}
							} else {
								HashMap<String, String> entityUidMap = new HashMap<>();
								entityUidMap.put("OldEntityUid", tgtEntityUid);
								entityUidMap.put("OldTableName", oldTableName);
								if (oldTableName.equals(tgtEntityUid)) {
									entityUidMap.put("NewEntityUid", tableVo.getTableName());
								} else {
									entityUidMap.put("NewEntityUid", tgtEntityUid);
								}
								entityUidMap.put("NewTableName", tableVo.getTableName());
								uniqueEntityUidList.put(tgtEntityUid, entityUidMap);
							}
						}
					} else {
						while (rs.next()) {
							String srcEntityUid = rs.getString("Src_Entity_UID");
							if (srcEntityUid.contains("\n")) {
								String[] srcEntityUidArray = srcEntityUid.split("\n");
								for (int i = 0; i < srcEntityUidArray.length; i++) {
									HashMap<String, String> entityUidMap = new HashMap<>();
									entityUidMap.put("OldEntityUid", srcEntityUidArray[i]);
									entityUidMap.put("OldTableName", oldTableName);
									if (oldTableName.equals(srcEntityUidArray[i])) {
										entityUidMap.put("NewEntityUid", tableVo.getTableName());
									} else {
										entityUidMap.put("NewEntityUid", srcEntityUidArray[i]);
									}
									entityUidMap.put("NewTableName", tableVo.getTableName());
									uniqueEntityUidList.put(srcEntityUidArray[i], entityUidMap);
								}
							} else {
								HashMap<String, String> entityUidMap = new HashMap<>();
								entityUidMap.put("OldEntityUid", srcEntityUid);
								entityUidMap.put("OldTableName", oldTableName);
								if (oldTableName.equals(srcEntityUid)) {
									entityUidMap.put("NewEntityUid", tableVo.getTableName());
								} else {
									entityUidMap.put("NewEntityUid", srcEntityUid);
								}
								entityUidMap.put("NewTableName", tableVo.getTableName());
								uniqueEntityUidList.put(srcEntityUid, entityUidMap);
							}
						}
					}
					// The map is reserialised after each query. If the second query fails, the
					// JSON from the first one is returned.
					uniqueEntityUidJson = new ObjectMapper().writeValueAsString(uniqueEntityUidList);
				} catch (SQLException sqlException) {
					// A failing query is logged and skipped rather than thrown, so the other query
					// still runs.
					logger.error("Exception Occured during getEntityUidsForUpdateKeyValues method" + sqlException.getMessage(), sqlException);
				} finally {
					ADSConnectionPool.release(pstm);
					if (!useConnection) {
						ADSConnectionPool.release(con);
					}
				}
			}
		}
		return uniqueEntityUidJson;
	}
}
