package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMIndex;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.sm.helper.IndexHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes the properties of an uploaded environment onto the records already stored in SM, matching
 * schemas, tables and columns to their stored counterparts.
 */
public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	/**
	 * Uploaded objects with no stored counterpart (by schema name, declaration path and column
	 * name) are skipped. The returned status is marked successful only if the whole run completes
	 * and no table or column operation failed.
	 */
	public RequestStatus saveProperties(int systemId, DBEnvironment dbEnvironment, String userId, String filePath,
			boolean insertMode, boolean updateExistingMode, boolean bUpdateUpload, boolean freshUploadMode,
			boolean useReferenceId, boolean handleCodeVlaues, boolean handleKeyValues, boolean handleIndexes,
			boolean updateMetadataProperties) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		DBOperationHelper failedOperationHelper = null;
		PreparedStatement pstmIndexInsert = null;
		PreparedStatement pstmIndexAssociation = null;
		PreparedStatement pstmIndexDisAssociation = null;
		PreparedStatement pstmIndexUpdate = null;
		PreparedStatement pstmKeyValuesInsert = null;
		PreparedStatement pstmKeyValuesUpdate = null;
		PreparedStatement pstmSubKeyValuesInsert = null;
		PreparedStatement pstmDeleteOrphanIndexes = null;
		PreparedStatement pstmUpdateTableBusProps = null;
		PreparedStatement pstmUpdateColumnBusProps = null;
		try {
			con = ADSConnectionPool.getConnection();
			boolean useConnection = true;

			// The environment id is passed as a string, so an id of 7 becomes "7".
			DBEnvironment persistedEnvironment = DatabaseUtilDAO.loadEnvironment(systemId,
					dbEnvironment.getEnvironmentName(), dbEnvironment.getEnvironmentId() + "");

			DBTable.TableType[] types = new DBTable.TableType[] { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT };

			// This first pass copies the stored ids onto the uploaded objects before
			// loadProperties runs, so loadProperties works with the stored ids.
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				for (DBTable table : schema.getTables(types)) {
					DBSchema persistedSchema = persistedEnvironment.getSchemas().get(schema.getSchemaName());
					if (persistedSchema == null)
						continue;

					// An empty declaration path falls back to "/" plus the table name, so table
					// ORDERS is looked up as "/ORDERS".
					String declarationPathTemp = StringUtils.isEmpty(table.getDeclarationPath()) ? "/" + table.getTableName()
							: table.getDeclarationPath();
					DBTable persistedTable = table.getTableType().getActualName()
							.equals(DBTable.TableType.SYNONYM.getActualName()) ? persistedSchema.getSynonym(declarationPathTemp)
									: (table.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName())
											? persistedSchema.getView(declarationPathTemp)
											: persistedSchema.getTable(declarationPathTemp));
					if (persistedTable == null)
						continue;

					table.setSTMId(persistedTable.getSTMId());
					table.setSceid(persistedTable.getSceid());

					for (DBColumn column : table.getColumnMap().values()) {
						DBColumn persistedColumn = persistedTable.getColumn(column.getColumnName());
						if (persistedColumn == null)
							continue;

						column.setSTCMId(persistedColumn.getSTCMId());
						// Every index on the column is tied to the stored table's id.
						column.getColumnIndexes().forEach(index -> index.setTableId(persistedTable.getSTMId()));
					}
				}
			}

			// loadProperties may return a different environment object, so the result replaces the
			// parameter.
			dbEnvironment = loadProperties(dbEnvironment, handleKeyValues, handleCodeVlaues,
					handleIndexes, bUpdateUpload, con, useConnection);

			//get all indexes belongs to whole environment
			HashMap<Integer, List<SMIndex>> smIndexes = new IndexHelper().getIndexes(Node.NodeType.SM_ENVIRONMENT,
					dbEnvironment.getEnvironmentId(), 0, false, con, useConnection);

			// Each statement is prepared once and reused for all tables and columns. The helpers
			// only add rows to its batch, and the batch is executed after the loops.
			pstmIndexInsert = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexes"));
			pstmIndexAssociation = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesassociations"));
			pstmIndexDisAssociation = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesdisassociations"));
			pstmIndexUpdate = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updateindexes"));
			pstmKeyValuesInsert = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertallfiledskeyvalue"));
			pstmKeyValuesUpdate = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proupdateallfiledssubkeyvalue"));
			pstmSubKeyValuesInsert = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertallfiledssubkeyvalue"));
			pstmDeleteOrphanIndexes = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.deleteorphanindexes"));
			pstmUpdateTableBusProps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updatetablebusinessproperties"));
			pstmUpdateColumnBusProps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updatecolumnbusinessproperties"));

			// These counters only decide whether a batch is executed. A positive count means rows
			// were added to that batch.
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			int keyValueUpdateCount = 0;
			int indexInsertCount = 0;
			int indexAssociationCount = 0;
			int indexDisAssociationCount = 0;
			int indexUpdateCount = 0;
			int tableBusPropsUpdateCount = 0;
			int columnBusPropsUpdateCount = 0;

			// parameters for deleting orphan column indexes; the delete runs in the finally block
			pstmDeleteOrphanIndexes.setString(1, AMMObjectTypes.SM_INDEX_ID);
			pstmDeleteOrphanIndexes.setString(2, AMMObjectTypes.SM_COLUMN_ID);

			List<CodeVo> codeValues = new CopyOnWriteArrayList<CodeVo>();
			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				for (DBTable table : schema.getTables(types)) {
					DBSchema persistedSchema = persistedEnvironment.getSchemas().get(schema.getSchemaName());
					if (persistedSchema == null)
						continue;

					// Unlike the first pass, the declaration path is used as it is, with no "/"
					// fallback, and components have their own lookup.
					DBTable persistedTable = table.getTableType().getActualName()
							.equals(DBTable.TableType.SYNONYM.getActualName()) ? persistedSchema.getSynonym(table.getDeclarationPath())
									: (table.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName())
											? persistedSchema.getView(table.getDeclarationPath())
											: (table.getTableType().getActualName().equals(DBTable.TableType.COMPONENT.getActualName())
													? persistedSchema.getComponent(table.getDeclarationPath())
													: persistedSchema.getTable(table.getDeclarationPath())));
					if (persistedTable == null)
						continue;

					table.setSTMId(persistedTable.getSTMId());
					// Sceid is taken from the uploaded table's environment here, not from the
					// stored table.
					table.setSceid(table.getEnvironment().getEnvironmentId());
					
					HashMap<String, Object> data = null;
					List<KeyValue> tabExtProps = table.getExtendedProperties();
					HashMap<Integer, KeyValue> tobeDeleteKeyValuesMap = new HashMap<>();
					// Entries with id 0 were never stored, so purging them only drops them from
					// the list. Stored entries marked purge are dropped on a fresh upload and
					// otherwise queued for deletion. Stored entries not marked purge are kept only
					// when one of the four modes is set.
					tabExtProps.forEach(tabKeyValue -> {
						if (tabKeyValue.getId() == 0) {
							if (tabKeyValue.isPurge()) table.getExtendedProperties().remove(tabKeyValue);
						} else {
							if (tabKeyValue.isPurge()) {
								if (freshUploadMode) {
									table.getExtendedProperties().remove(tabKeyValue);
								} else {
									tobeDeleteKeyValuesMap.put(tabKeyValue.getId(), tabKeyValue);
								}								
							} else if (freshUploadMode || updateExistingMode || bUpdateUpload || insertMode) {
							} else {
								table.getExtendedProperties().remove(tabKeyValue);
							}
						}
					});
					if (!tobeDeleteKeyValuesMap.isEmpty()) {
						KeyValueDao keyValueDao = new KeyValueDao();
						// The id set is turned into a comma-separated list, so {12, 40} gives "12,
						// 40". This delete runs right away, not with the batches below.
						keyValueDao.deleteAllSelectedRows(tobeDeleteKeyValuesMap.keySet().toString().replace("[", "").replace("]", ""));
					}
					// UPDATE, VALIDATE and SKIP all use the update path. Any other operation
					// queues nothing for the table.
					switch (table.getDBOperation()) {
					case UPDATE:
					case VALIDATE:
					case SKIP:
						if (updateExistingMode || bUpdateUpload) {
							// update modes keep the logical name of the new upload
						} else {
							// keep the logical name already present in SM
							table.setExpandedLogicalName(persistedTable.getExpandedLogicalName());
						}

						data = batchUpdateTableProperties(pstmKeyValuesInsert, pstmKeyValuesUpdate,
								pstmSubKeyValuesInsert, pstmUpdateTableBusProps, dbEnvironment, table,
								persistedTable, useReferenceId, handleKeyValues, updateExistingMode,
								bUpdateUpload, userId, updateMetadataProperties);

						// Each key must be present in the returned map, because unboxing a missing
						// value throws a NullPointerException.
						keyValueInsertCount += (int) data.get("keyValueInsertCount");
						subKeyValueInsertCount += (int) data.get("subKeyValueInsertCount");
						keyValueUpdateCount += (int) data.get("keyValueUpdateCount");
						tableBusPropsUpdateCount += (int) data.get("tableBusPropsUpdateCount");
						break;

					case INSERT:
						data = batchInsertTableProperties(pstmKeyValuesInsert, pstmSubKeyValuesInsert, dbEnvironment,
								table, persistedTable, handleKeyValues, userId);
						keyValueInsertCount += (int) data.get("keyValueInsertCount");
						subKeyValueInsertCount += (int) data.get("subKeyValueInsertCount");
						break;

					default:
						break;
					}

					// Only the most recent failed operation is kept for the final status.
					DBOperationHelper tableDBOperation = table.getDBOperationHelper();
					if (!tableDBOperation.isSuccessful())
						failedOperationHelper = tableDBOperation;

					// Indexes are keyed by their upper-cased name. If the table has no id or no
					// stored indexes, the map is empty. Two index names that are equal ignoring
					// case make toMap throw IllegalStateException.
					Map<String, SMIndex> indexes = table.getSTMId() >= 1 && smIndexes.get(table.getSTMId()) != null
							&& !smIndexes.get(table.getSTMId()).isEmpty()
									? smIndexes.get(table.getSTMId()).stream().collect(
											Collectors.toMap(smIndex -> smIndex.getName().toUpperCase(), smIndex -> smIndex))
									: new HashMap<String, SMIndex>();
					for (DBColumn column : table.getColumnMap().values()) {
						DBColumn persistedColumn = persistedTable.getColumn(column.getColumnName());
						if (persistedColumn == null)
							continue;

						column.setSTCMId(persistedColumn.getSTCMId());
						DBOperationHelper columnDBOperation = column.getDBOperationHelper();
						if (!columnDBOperation.isSuccessful())
							failedOperationHelper = columnDBOperation;

						List<KeyValue> columnExtProps = column.getExtendedProperties();
						HashMap<Integer, KeyValue> columnDeleteKeyValuesMap = new HashMap<>();
						// Same purge rules as for table extended properties above.
						columnExtProps.forEach(columnKeyValue -> {
							if (columnKeyValue.getId() == 0) {
								if (columnKeyValue.isPurge()) column.getExtendedProperties().remove(columnKeyValue);
							} else {
								if (columnKeyValue.isPurge()) {
									if (freshUploadMode) {
										column.getExtendedProperties().remove(columnKeyValue);
									} else {
										columnDeleteKeyValuesMap.put(columnKeyValue.getId(), columnKeyValue);
									}									
								} else if (freshUploadMode || updateExistingMode || bUpdateUpload || insertMode) {
								} else {
									column.getExtendedProperties().remove(columnKeyValue);
								}
							}
						});
						if (!columnDeleteKeyValuesMap.isEmpty()) {
							KeyValueDao keyValueDao = new KeyValueDao();
							keyValueDao.deleteAllSelectedRows(columnDeleteKeyValuesMap.keySet().toString().replace("[", "").replace("]", ""));
						}
						List<CodeVo> validValues = null;
						switch (column.getDBOperation()) {
						case SKIP:
						case VALIDATE:
						case UPDATE:
							if (updateExistingMode || bUpdateUpload) {
								// update modes keep the logical name of the new upload
							} else {
								// keep the logical name already present in SM
								column.setExpandedLogicalName(persistedColumn.getExpandedLogicalName());
							}

							data = batchUpdateColumnProperties(pstmKeyValuesInsert, pstmKeyValuesUpdate,
									pstmIndexInsert, pstmIndexAssociation, pstmIndexDisAssociation, pstmIndexUpdate,
									pstmSubKeyValuesInsert, pstmUpdateColumnBusProps, indexes, dbEnvironment, table,
									column, useReferenceId, handleKeyValues, handleCodeVlaues, handleIndexes,
									insertMode, updateExistingMode, bUpdateUpload, con, useConnection, userId,
									updateMetadataProperties);
							// A missing "validValues" entry counts as an empty list.
							validValues = (data.get("validValues") != null)
									? (CopyOnWriteArrayList<CodeVo>) data.get("validValues")
									: new CopyOnWriteArrayList<>();
							codeValues.addAll(validValues);

							keyValueInsertCount += (int) data.get("keyValueInsertCount");
							subKeyValueInsertCount += (int) data.get("subKeyValueInsertCount");
							keyValueUpdateCount += (int) data.get("keyValueUpdateCount");
							indexInsertCount += (int) data.get("indexInsertCount");
							indexAssociationCount += (int) data.get("indexAssociationCount");
							indexDisAssociationCount += (int) data.get("indexDisAssociationCount");
							indexUpdateCount += (int) data.get("indexUpdateCount");
							columnBusPropsUpdateCount += (int) data.get("columnBusPropsUpdateCount");
							break;

						case INSERT:
							//insert
							data = batchInsertColumnProperties(pstmKeyValuesInsert, pstmIndexInsert,
									pstmSubKeyValuesInsert, pstmIndexAssociation, con, useConnection, indexes,
									dbEnvironment, table, column, insertMode, handleKeyValues, handleCodeVlaues,
									handleIndexes, userId);

							validValues = (data.get("validValues") != null)
									? (CopyOnWriteArrayList<CodeVo>) data.get("validValues")
									: new CopyOnWriteArrayList<>();
							codeValues.addAll(validValues);
							keyValueInsertCount += (int) data.get("keyValueInsertCount");
							subKeyValueInsertCount += (int) data.get("subKeyValueInsertCount");
							keyValueUpdateCount += (int) data.get("keyValueUpdateCount");
							indexInsertCount += (int) data.get("indexInsertCount");
							indexAssociationCount += (int) data.get("indexAssociationCount");
							indexUpdateCount += (int) data.get("indexUpdateCount");
							break;

						// Only the disassociation count is added here. Rows this call adds to
						// other batches are executed only if some other object raised those
						// batches' counters.
						case INVALIDATE:
							//invalidate
							data = batchInvalidateColumnProperties(pstmKeyValuesInsert, pstmKeyValuesUpdate,
									pstmIndexAssociation, pstmIndexDisAssociation, pstmIndexUpdate,
									pstmSubKeyValuesInsert, indexes, dbEnvironment, table, column, useReferenceId,
									handleKeyValues, handleCodeVlaues, handleIndexes, updateExistingMode,
									bUpdateUpload, con, useConnection);

							indexDisAssociationCount += (int) data.get("indexDisAssociationCount");
							break;

						default:
							break;
						}
					}
				}
			}

			int[] result = null;

			// Executing bulk record updates/inserts
			if (tableBusPropsUpdateCount > 0) {
				result = executeBatch(pstmUpdateTableBusProps);
			}
			if (columnBusPropsUpdateCount > 0) {
				result = executeBatch(pstmUpdateColumnBusProps);
			}
			if (keyValueUpdateCount > 0) {
				result = executeBatch(pstmKeyValuesUpdate);
			}
			if (keyValueInsertCount > 0) {
				result = executeBatch(pstmKeyValuesInsert);
			}
			if (indexUpdateCount > 0) {
				result = executeBatch(pstmIndexUpdate);
			}
			if (indexInsertCount > 0) {
				result = executeBatch(pstmIndexInsert);
			}
			if (indexDisAssociationCount > 0) {
				result = executeBatch(pstmIndexDisAssociation);
			}
			if (indexAssociationCount > 0) {
				result = executeBatch(pstmIndexAssociation);
			}
			if (subKeyValueInsertCount > 0) {
				result = executeBatch(pstmSubKeyValuesInsert);
			}

			//delete invalid environment keyvalue if they are present
			DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_TABLE_ID,
					dbEnvironment.getEnvironmentId(), con, useConnection);
			DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_COLUMN_ID,
					dbEnvironment.getEnvironmentId(), con, useConnection);
			MetaDataLoader.deleteInvalidColCodeSetAsscoicationsByEnv(dbEnvironment.getEnvironmentId(), con, useConnection);
			// Code values are processed only when some were collected and handling is enabled. In
			// that case their status replaces requestStatus.
			if (!codeValues.isEmpty() && handleCodeVlaues) {
				//Handle all the code values here.
				requestStatus = handleCodeValues(codeValues, dbEnvironment, userId, con, useConnection,
						handleKeyValues, insertMode, updateExistingMode, bUpdateUpload, freshUploadMode);
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return requestStatus;
		} finally {
			// A failed table or column operation marks the request as failed, even if every batch
			// ran.
			if (failedOperationHelper != null && !failedOperationHelper.isSuccessful()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(failedOperationHelper.getMessage());
			}

			ADSConnectionPool.release(pstmIndexInsert);
			ADSConnectionPool.release(pstmIndexUpdate);
			ADSConnectionPool.release(pstmKeyValuesInsert);
			ADSConnectionPool.release(pstmIndexDisAssociation);
			ADSConnectionPool.release(pstmIndexAssociation);
			ADSConnectionPool.release(pstmKeyValuesUpdate);

			// The orphan index delete runs on every exit path once its statement has been
			// prepared. A failure there is only logged.
			if (pstmDeleteOrphanIndexes != null) {
				try {
					pstmDeleteOrphanIndexes.executeUpdate();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}

			ADSConnectionPool.release(pstmDeleteOrphanIndexes);
			ADSConnectionPool.release(con);
		}
		return requestStatus;
	}

	/**
	 * Returns the driver's per-row update counts for the batch.
	 */
	private int[] executeBatch(PreparedStatement pstm) throws SQLException {
		return pstm.executeBatch();
	}
}
