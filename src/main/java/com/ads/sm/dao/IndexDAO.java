/*
 * Stores and reads index records for tables and links each index to its columns through
 * association rows tagged with object-type strings. Write methods first check ids, through
 * validateColumns for columns or anyInvalidIndexIds for indexes. They then run SQL fetched by key
 * from QueryReader and finish by clearing the affected columns' workflow status through
 * WorkflowNodeHelper with the UPDATED action. Read methods turn joined rows into SMIndex objects
 * with SMColumn children, grouped by table id and, in one overload, also by environment id.
 * Helpers that take a Connection plus a useConnection flag borrow the caller's connection and
 * leave it open, or else take and release their own.
 */
package com.ads.sm.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.association.ADSAssociationHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-instance state; the only field is the static logger, so callers can create a fresh
 * instance per call, as the single-column getIndexes overload does.
 */
public class IndexDAO {

	private static final Logger logger = LogManager.getLogger(IndexDAO.class.getName());

	/**
	 * Creates an index on one table or extends a same-named existing one, then links the given
	 * columns to it. The path runs as follows: deduplicate the column ids, confirm through
	 * validateColumns that all are found and lie on a single table, and fetch same-named indexes
	 * on that table. A new index row is inserted only when none matched, and one association row
	 * is batched for each column not yet linked. Both helpers get the connection taken here, so
	 * they leave it open for the release in the finally block.
	 */
	public RequestStatus addIndex(SMIndex index) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			Map<Integer, List<SMIndex>> existedIndexesMap = null;
			int tableId = 0;
			// Deduplication matters for the count check below: with input columns 3, 3 and 4 the
			// lookup can return at most two ids, so without distinct a valid request would be
			// rejected as having invalid columns.
			List<Integer> columnIds = index.getColumns().stream().map(SMColumn::getColumnId).distinct()
					.collect(Collectors.toList());
			if (columnIds.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Atleast one column should be associated to the given Index");
				return requestStatus;
			}

			// The returned map groups the column ids the lookup found by their table id, so its
			// key count tells how many tables the columns span; despite the variable name, its
			// values are the ids that were found.
			HashMap<Integer, List<Integer>> invalidColumnIds = validateColumns(columnIds, con, true);
			if (invalidColumnIds.size() > 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The given columns must belong to same table");
				return requestStatus;
			} else if (invalidColumnIds.size() == 1) {
				// One table: its id becomes the target table, and any input id missing from the
				// found list makes the request fail. For example, input 5, 7, 9 with only 5 and 7
				// found on table 10 gives 3 > 2 and is rejected.
				Map.Entry<Integer, List<Integer>> entry = invalidColumnIds.entrySet().iterator().next();
				tableId = entry.getKey();
				List<Integer> validColumnIds = entry.getValue();
				if (columnIds.size() > validColumnIds.size()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("The given columnId(s) have either invalid or passive columnIds.");
					return requestStatus;
				}
			} else if (invalidColumnIds.size() == 0) {
				// No entry means the lookup found not one of the given ids.
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The given columnId(s) either invalid or passive.");
				return requestStatus;
			}

			SMIndex alreadyExistedIndex = null;
			int smIndexId = 0;
			List<Integer> existedColumnIds = new ArrayList<Integer>();
			if (!index.getColumns().isEmpty()) {
				List<Integer> tableIds = new ArrayList<Integer>();
				tableIds.add(tableId);
				// Fetches indexes named like the request on the target table over the same
				// connection. Each returned SMIndex carries a single column, so one stored index
				// with three linked columns appears three times in the list.
				existedIndexesMap = getIndexes(tableIds, index.getName(), con, true);
				if (!existedIndexesMap.isEmpty()) {
					for (Map.Entry<Integer, List<SMIndex>> entry : existedIndexesMap.entrySet()) {
						Integer tabId = entry.getKey();
						List<SMIndex> existedList = existedIndexesMap.get(tabId);
						// Matching is by trimmed, case-insensitive name; any of the repeated
						// entries will do, since they share one id.
						alreadyExistedIndex = existedList.stream()
								.filter(smIndex -> smIndex.getName().trim().equalsIgnoreCase(index.getName().trim()))
								.findAny().orElse(null);
						// Gathers every column already linked to the returned same-named indexes
						// on this table, which feeds the removal below.
						for (SMIndex indx : existedList) {
							Collection<SMColumn> exstCols = indx.getColumns();
							for (SMColumn col : exstCols) {
								existedColumnIds.add(col.getColumnId());
							}
						}
						// When a same-named index exists, its id is reused and its linked columns
						// are dropped from the request. For example, an existing index linked to
						// column 5 and a request for 5 and 7 leaves only 7 to link, and no new
						// index row is written.
						if (alreadyExistedIndex != null) {
							smIndexId = alreadyExistedIndex.getId();
							columnIds.removeAll(existedColumnIds);
						}
					}
				}
			}

			if (columnIds != null && !columnIds.isEmpty()) {
				// Zero means no same-named index was found, so a new row is inserted. Asking for
				// the ID column as the generated key is what lets getGeneratedKeys return the new
				// id used for the associations.
				if (smIndexId == 0) {
					// create index
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dao.indexdao.addindex"),
							new String[] { "ID" });
					// Bind order must match the placeholders of the stored insert query: owner,
					// name, type, uniqueness, sort order, ordinal position, then table id.
					int pos = 0;
					pstm.setString(++pos, index.getOwner());
					pstm.setString(++pos, index.getName());
					pstm.setString(++pos, index.getType());
					pstm.setString(++pos, index.getUniqueness());
					pstm.setString(++pos, index.getSortOrder());
					pstm.setInt(++pos, index.getOrdinalPosition());
					pstm.setInt(++pos, tableId);
					int result = pstm.executeUpdate();
					// If no row was inserted, the id stays 0, so the association step below is
					// skipped and the failure status set here is what the caller receives.
					if (result < 1) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusNumber(-100);
						requestStatus.setStatusMessage("Create failed!");
					} else {
						rs = pstm.getGeneratedKeys();
						if (rs.next()) {
							smIndexId = rs.getInt(1);
						}
					}

				}
				// Index association
				if (smIndexId > 0) {
					// Only request columns still in columnIds get an association row, which leaves
					// out those already linked to a reused index. Each row binds the index id and
					// then the column id, each followed by its object-type string.
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dao.indexdao.addindexinassociation"));
					for (SMColumn column : index.getColumns()) {
						if (columnIds.contains(column.getColumnId())) {
							int i = 0;
							pstm.setInt(++i, smIndexId);
							pstm.setString(++i, AMMObjectTypes.SM_INDEX_ID);
							pstm.setInt(++i, column.getColumnId());
							pstm.setString(++i, AMMObjectTypes.SM_COLUMN_ID);
							pstm.addBatch();
						}
					}
					// executeBatch returns one count per batched row, and any non-empty result
					// counts as success. Only the newly linked columns have their workflow status
					// cleared, and the index id is written back both to the status and to the
					// caller's SMIndex.
					int[] j = pstm.executeBatch();
					if (j.length > 0) {
						WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
						workflowHelper.deleteWorkFlowStatus(columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
								WorkflowNode.ActionPerformed.UPDATED);
						requestStatus.setUserObject(smIndexId);
						index.setId(smIndexId);
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Index Added Successfully");
					}
				}
			} else if (columnIds.size() == 0) {
				// Every requested column was already linked to the same-named index; the existing
				// id is still handed back, but the request is marked unsuccessful.
				requestStatus.setUserObject(smIndexId);
				index.setId(smIndexId);
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The index name already added to the specified columnId(s)");
			}

		} catch (Exception e) {
			// Any failure, including the exception validateColumns throws on a SQL error, ends
			// here with status number -100 and the exception message appended.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed! " + e.getMessage());
			logger.error("Exception Occured in addIndex method: " + e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Updates one index's attributes after confirming through anyInvalidIndexIds that its id is
	 * among the active ones, then clears the workflow status of every column linked to it.
	 * anyInvalidIndexIds takes its own connection, so two connections are held during that check.
	 */
	public RequestStatus updateIndex(SMIndex index) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			List<Integer> indexIdList = new ArrayList<Integer>();
			indexIdList.add(index.getId());
			List anyInvalidIndexIds = anyInvalidIndexIds(indexIdList);
			if (anyInvalidIndexIds.size() > 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The Index is associated with passive column which cannot be updated");
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dao.indexdao.updateindex"));
				// The trimmed name is bound twice and the id three times, in the placeholder order
				// of the stored update query; the batch update in updateIndexes uses the same
				// order.
				int pos = 0;
				pstm.setString(++pos, index.getOwner());
				pstm.setString(++pos, index.getName().trim());
				pstm.setString(++pos, index.getType());
				pstm.setString(++pos, index.getUniqueness());
				pstm.setString(++pos, index.getSortOrder());
				pstm.setInt(++pos, index.getOrdinalPosition());
				pstm.setString(++pos, index.getName().trim());
				pstm.setInt(++pos, index.getId());
				pstm.setInt(++pos, index.getId());
				pstm.setInt(++pos, index.getId());
				int result = pstm.executeUpdate();
				// A zero row count is always reported as an existing name, whatever made the
				// stored query change no row.
				if (result == 0) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Index Name already exists");
				} else {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Index Updated Successfully");
					List<Integer> columnIds = new ArrayList<Integer>();
					// Linked column ids come back as strings from the association helper and are
					// parsed to integers before the workflow status is cleared.
					List<String> associatedIds = new ADSAssociationHelper().getAssociationTargetIds(index.getId() + "",
							AMMObjectTypes.SM_INDEX_ID, AMMObjectTypes.SM_COLUMN_ID);
					for (String associatedId : associatedIds) {
						columnIds.add(Integer.valueOf(associatedId));
					}
					WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
					workflowHelper.deleteWorkFlowStatus(columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
							WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (Exception e) {
			// Update failures carry status number -99, as in updateIndexes.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed! " + e.getMessage());
			logger.error("Exception Occurred in updateIndex method: " + e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Deletes one active index together with its column links and clears the linked columns'
	 * workflow status. An id rejected by anyInvalidIndexIds is left untouched and reported as a
	 * failure. The delete's row count is not inspected, so success is set once every statement
	 * runs without throwing.
	 */
	public RequestStatus deleteIndex(int indexId) {

		RequestStatus requestStatus = new RequestStatus();

		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			List<Integer> indexIdList = new ArrayList<Integer>();
			indexIdList.add(indexId);
			List anyInvalidIndexIds = anyInvalidIndexIds(indexIdList);
			if (anyInvalidIndexIds.size() > 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The Index is associated with passive column which cannot be deleted");
			} else {
				// The linked column ids must be read before deleteAssociationData removes the
				// links; in the other order the lookup would find nothing and no workflow status
				// would be cleared.
				List<String> associatedIds = new ADSAssociationHelper().getAssociationTargetIds(indexId + "",
						AMMObjectTypes.SM_INDEX_ID, AMMObjectTypes.SM_COLUMN_ID);
				new ADSAssociationHelper().deleteAssociationData(indexId + "", AMMObjectTypes.SM_INDEX_ID);
				// The index row is deleted only after its associations are gone, on the connection
				// taken above.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dao.indexdao.deleteindex"));
				int pos = 0;
				pstm.setInt(++pos, indexId);
				pstm.executeUpdate();
				List<Integer> columnIds = new ArrayList<Integer>();
				for (String associatedId : associatedIds) {
					columnIds.add(Integer.valueOf(associatedId));
				}
				WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
				workflowHelper.deleteWorkFlowStatus(columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
						WorkflowNode.ActionPerformed.UPDATED);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Index deleted successfully");
			}
		} catch (Exception e) {
			// Status number -98 is shared with both deleteIndexes overloads; here the exception
			// text goes only to the log, not into the status message.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed!");
			logger.error("Exception Occured in deleteIndex by index Id method: " + e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Loads one index by id from a query whose rows pair the index with each linked column. The
	 * first row fills the index fields, and the rows become SMColumn children only when
	 * fillOptions includes the column-associates option. With no row, or after a logged failure,
	 * the SMIndex is returned with whatever fields were set so far.
	 */
	public SMIndex getIndex(int indexId, int fillOptions) {

		SMIndex smIndex = new SMIndex();

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SMColumn smColumn = null;

		try {
			// Caches the history-derived workflow status by column id, so a column that occurs in
			// several rows triggers only one history lookup.
			HashMap<Integer, String> columnStatusById = new HashMap<>();
			WorkflowHelper workflowHelper = new WorkflowHelper(null);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dao.indexdao.getindex"));
			int pos = 0;
			// Bind order follows the stored query: index type string, column type string twice,
			// then the index id.
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(++pos, indexId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				smIndex.setId(rs.getInt("SOURCE_OBJECT_ID"));
				smIndex.setName(rs.getString("NAME"));
				smIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
				smIndex.setOwner(rs.getString("OWNER"));
				smIndex.setTableId(rs.getInt("STM_ID"));
				smIndex.setSortOrder(rs.getString("SORT_ORDER"));
				smIndex.setType(rs.getString("INDEX_TYPE"));
				smIndex.setUniqueness(rs.getString("UNIQUENESS"));

				if (APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt())) {
					// A do-while is used because rs.next() above already moved to the first row,
					// which must also become a column.
					do {
						smColumn = new SMColumn();
						smColumn.setColumnId(rs.getInt("STCM_ID"));
						smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));
						smColumn.setColumnScale(rs.getString("COL_SCALE"));
						smColumn.setStorageType(rs.getString("STORAGE_TYPE"));
						smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
						smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
						smColumn.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
						smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
						smColumn.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
						smColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
						smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
						smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
						smColumn.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
						smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
						smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
						smColumn.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
						smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
						smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
						smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
						smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
						smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
						smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
						smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
						smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
						smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
						smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
						smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
						smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
						smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));
						smColumn.setUsedInGapAnalysis(
								ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
						smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
						smColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
						smColumn.setTableId(ApplicationUtil.parseInt(rs.getString("STM_ID")));
						smColumn.setTableName(rs.getString("TABLE_NAME"));
						smColumn.setColumnName(rs.getString("COLUMN_NAME"));
						smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
						smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
						smColumn.setColumnLength(rs.getString("COL_LENGTH"));
						smColumn.setColumnDefinition(rs.getString("COL_DEF"));
						smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
						AuditHistory auditHistory = new AuditHistory();
						auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
						auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
						auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
						auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
						smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
						smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
						smColumn.setAuditHistory(auditHistory);
						smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));
						smColumn.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
						smColumn.setWorkflowStatus(rs.getString("STATUS_TITLE"));
						// When the joined row has no status title, the title from the workflow
						// history is used, or an empty string when the history has none, and the
						// result is cached for later rows of the same column.
						if (StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
							if (!columnStatusById.containsKey(smColumn.getColumnId())) {
								String status = "";
								JSONObject statusFromHistory = workflowHelper
										.getStatusFromHistory(smColumn.getColumnId(),
												Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
								if (statusFromHistory != null && statusFromHistory.has("statusTitle")) {
									status = statusFromHistory.getString("statusTitle");
								}
								smColumn.setWorkflowStatus(status);
								columnStatusById.put(smColumn.getColumnId(), status);
							} else {
								smColumn.setWorkflowStatus(columnStatusById.get(smColumn.getColumnId()));
							}
						}
						smIndex.addColumn(smColumn);
					} while (rs.next());
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getIndex by index ID method: " + e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return smIndex;
	}

	/**
	 * Returns the indexes linked to one column by calling the node-type overload with fillOptions
	 * 0, so each index comes without its columns, on a pooled connection. Only the first map entry
	 * is returned; if the map held several table ids, HashMap order would decide which list comes
	 * back. An empty map yields a new empty list.
	 */
	public List<SMIndex> getIndexes(int stcmId) {
		IndexDAO indexDAO = new IndexDAO();
		HashMap<Integer, List<SMIndex>> indexes = indexDAO.getIndexes(Node.NodeType.SM_COLUMN, stcmId, 0, true, null,
				false);
		if (indexes.isEmpty()) {
			return new ArrayList<SMIndex>();
		} else {
			return indexes.entrySet().iterator().next().getValue();
		}
	}

	/**
	 * Loads indexes for a column, table or environment node and groups them by table id. The node
	 * type picks the stored query; for environments onlyValid takes precedence over fillOptions in
	 * choosing among three variants. Any other node type returns an empty map. The caller's
	 * connection is used only when useConnection is true and it is non-null.
	 */
	public HashMap<Integer, List<SMIndex>> getIndexes(Node.NodeType nodeType, int nodeId, int fillOptions,
			boolean onlyValid, Connection con, boolean useConnection) {

		ResultSet rs = null;
		PreparedStatement pstm = null;
		HashMap<Integer, List<SMIndex>> tableIndexes = new HashMap<Integer, List<SMIndex>>();
		List<SMIndex> _smIndexes = new ArrayList<SMIndex>();

		try {

			// Resetting the flag records that this call owns the connection, which is what the
			// finally block checks before releasing it.
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			boolean setParams = true;
			int pos = 0;

			switch (nodeType) {
			case SM_COLUMN:
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.systemmanager.dao.indexdao.getcolumnindexes"));
				break;
			case SM_TABLE:
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.systemmanager.dao.indexdao.getcolumnindexesbytableid"));
				break;
			case SM_ENVIRONMENT:
				if (onlyValid) {
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.ads.systemmanager.dao.indexdao.getcolumnindexesbyenvidvalid"));
				} else if (APIConstants.isTypeFound(fillOptions,
						APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt())) {
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.ads.systemmanager.dao.indexdao.getcolumnindexesbyenvid"));
				} else {
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.ads.systemmanager.dao.indexdao.getindexesbyenvid"));
					// This environment query takes only the node id, so the shared bindings below
					// are switched off.
					pstm.setInt(++pos, nodeId);
					setParams = false;
				}

				break;
			default:
				// Returning from inside the try still runs the finally block, which releases the
				// connection taken above.
				return tableIndexes;
			}

			// Every other query takes the index type string, the column type string twice and then
			// the node id, in that order.
			if (setParams) {
				pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
				pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
				pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
				pstm.setInt(++pos, nodeId);
			}

			rs = pstm.executeQuery();
			WorkflowHelper workflowHelper = new WorkflowHelper(null);
			// With the column-associates option each row is one index-column pair, folded into
			// indexes here. For example, rows (index 8, column 1), (index 8, column 2) and (index
			// 9, column 1) on table 4 give {4: [index 8 with columns 1 and 2, index 9 with column
			// 1]}.
			if (APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt())) {

				while (rs.next()) {

					int smIndexId = rs.getInt("SOURCE_OBJECT_ID");
					SMColumn smColumn = new SMColumn();
					smColumn.setColumnId(rs.getInt("STCM_ID"));
					smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));
					smColumn.setColumnScale(rs.getString("COL_SCALE"));
					smColumn.setStorageType(rs.getString("STORAGE_TYPE"));
					smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					smColumn.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
					smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
					smColumn.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
					smColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
					smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					smColumn.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
					smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					smColumn.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
					smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
					smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
					smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
					smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
					smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
					smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
					smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
					smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
					smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
					smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
					smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
					smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));
					smColumn.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
					smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					smColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
					smColumn.setTableId(ApplicationUtil.parseInt(rs.getString("STM_ID")));
					smColumn.setTableName(rs.getString("TABLE_NAME"));
					smColumn.setColumnName(rs.getString("COLUMN_NAME"));
					smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
					smColumn.setColumnLength(rs.getString("COL_LENGTH"));
					smColumn.setColumnDefinition(rs.getString("COL_DEF"));
					smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
					smColumn.setAuditHistory(auditHistory);
					smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));
					smColumn.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
					smColumn.setWorkflowStatus(rs.getString("STATUS_TITLE"));
					// An empty status title falls back to the workflow history; unlike getIndex
					// there is no per-column cache, so each such row makes its own history call.
					if (StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
						JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(smColumn.getColumnId(),
								Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
						if (statusFromHistory != null && statusFromHistory.has("statusTitle")) {
							smColumn.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
						}
					}

					// The table's list is fetched or created on every row but stored back only
					// when a new index is added, which suffices because a known index object
					// already sits in its table's list.
					int stm_id = ApplicationUtil.parseInt(rs.getString("STM_ID"));
					List<SMIndex> smIndexes = tableIndexes.get(rs.getInt("STM_ID")) == null ? new ArrayList<SMIndex>()
							: tableIndexes.get(rs.getInt("STM_ID"));
					// A known index only gets the column added; a new one is created and registered
					if (!_smIndexes.isEmpty() && _smIndexes.stream().anyMatch(index -> index.getId() == smIndexId)) {
						for (SMIndex smIndexObj : _smIndexes) {
							if (smIndexObj.getId() == smIndexId) {
								smIndexObj.addColumn(smColumn);
							}
						}
					} else {
						// A new index takes its fields from the first row that names it; later
						// rows for the same id contribute only their column.
						SMIndex smIndex = new SMIndex();
						smIndex.setId(smIndexId);
						smIndex.setName(rs.getString("NAME"));
						smIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
						smIndex.setOwner(rs.getString("OWNER"));
						smIndex.setTableId(rs.getInt("STM_ID"));
						smIndex.setSortOrder(rs.getString("SORT_ORDER"));
						smIndex.setType(rs.getString("INDEX_TYPE"));
						smIndex.setUniqueness(rs.getString("UNIQUENESS"));
						smIndex.addColumn(smColumn);
						_smIndexes.add(smIndex);
						smIndexes.add(smIndex);
						tableIndexes.put(stm_id, smIndexes);
					}

				}
			} else {

				// Without the option each row is a whole index with no columns, identified by the
				// index_id column rather than SOURCE_OBJECT_ID.
				while (rs.next()) {

					List<SMIndex> smIndexes = tableIndexes.get(rs.getInt("STM_ID")) == null ? new ArrayList<SMIndex>()
							: tableIndexes.get(rs.getInt("STM_ID"));

					SMIndex smIndex = new SMIndex();
					smIndex.setId(rs.getInt("index_id"));
					smIndex.setName(rs.getString("NAME"));
					smIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
					smIndex.setOwner(rs.getString("OWNER"));
					smIndex.setType(rs.getString("INDEX_TYPE"));
					smIndex.setSortOrder(rs.getString("SORT_ORDER"));
					smIndex.setUniqueness(rs.getString("UNIQUENESS"));
					smIndex.setTableId(rs.getInt("STM_ID"));
					smIndexes.add(smIndex);
					tableIndexes.put(rs.getInt("STM_ID"), smIndexes);
				}
			}
		} catch (SQLException | JSONException e) {
			// Only SQL and JSON errors are caught and logged, and the map gathered so far is
			// returned.
			logger.error("Exception Occured during loadProperties method", e);
		} finally {
			// The statement and result set are always released; the connection is released only
			// when this call took it from the pool.
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return tableIndexes;

	}

	/**
	 * Loads indexes with their columns for a comma-separated list of column or table ids and
	 * groups them first by environment id, then by table id. fillOptions must be 0 or include the
	 * column-associates option; any other value returns an empty map before a connection is taken.
	 * Ids are parsed to integers and written straight into the query text in chunks, and only the
	 * two object-type strings are bound as parameters.
	 */
	public HashMap<Integer, HashMap<Integer, List<SMIndex>>> getIndexes(Node.NodeType nodeType, String nodeIds,
			int fillOptions, Connection con, boolean useConnection) {

		ResultSet rs = null;
		PreparedStatement pstm = null;
		HashMap<Integer, HashMap<Integer, List<SMIndex>>> tableIndexes = new HashMap<Integer, HashMap<Integer, List<SMIndex>>>();
		List<SMIndex> _smIndexes = new ArrayList<SMIndex>();

		try {

			if (fillOptions != 0 && !APIConstants.isTypeFound(fillOptions,
					APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt())) {
				return tableIndexes;
			}

			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			int pos = 0;
			String query = "";

			// Column ids are split into chunks of 999, keeping each IN list under 1000 entries.
			// The first chunk replaces the (%STCM_IDS%) placeholder, parentheses included, and
			// each later chunk adds an OR clause on AA.TARGET_OBJECT_ID. For ids 1 to 1500 the
			// text becomes " (1, 2, ..., 999) OR AA.TARGET_OBJECT_ID in (1000, ..., 1500)".
			if (nodeType.equals(Node.NodeType.SM_COLUMN)) {
				query = QueryReader
						.getDBQuery("com.ads.systemmanager.dao.indexdao.getcolumnindexesbycolumnids");

				StringBuilder sb = new StringBuilder("");
				// parseIds throws NumberFormatException for an empty or non-numeric token, which
				// is caught below together with SQL errors.
				List stcmIdsList = parseIds(nodeIds);
				List<List<String>> stcmIdslist1 = Lists.partition(stcmIdsList, 999); // Created partitioned list of
																						// stcmIds

				int i = 0;
				for (List<String> colIds : stcmIdslist1) {
					if (i == 0) {
						sb.append(" (").append(colIds.toString().replace("[", "").replace("]", "")).append(")")
								;
					} else {
						sb.append(" OR AA.TARGET_OBJECT_ID in (").append(colIds.toString().replace("[", "").replace("]", ""))
								.append(")");
					}
					i++;
				}

				query = query.replace("(%STCM_IDS%)", sb.toString());
			}


			// Table ids use the same query and chunking, but each chunk becomes a subquery
			// selecting the column ids of those tables, so the match is still on linked columns.
			// For table ids 4 and 6 the placeholder becomes " ( select stcm_id FROM
			// SYSTEM_TABLE_COLUMNS_METADATA where stm_id in( 4, 6))".
			if(nodeType.equals(Node.NodeType.SM_TABLE)){
				query = QueryReader
						.getDBQuery("com.ads.systemmanager.dao.indexdao.getcolumnindexesbycolumnids");

				StringBuilder sb = new StringBuilder("");
				List stcmIdsList = parseIds(nodeIds);
				List<List<String>> stcmIdslist1 = Lists.partition(stcmIdsList, 999); // Created partitioned list of table ids

				int i = 0;
				for (List<String> colIds : stcmIdslist1) {
					if (i == 0) {
						sb.append(" ( select stcm_id FROM SYSTEM_TABLE_COLUMNS_METADATA where stm_id in( ").append(colIds.toString().replace("[", "").replace("]", "")).append("))");
					} else {
						sb.append(" OR AA.TARGET_OBJECT_ID in ( select stcm_id FROM SYSTEM_TABLE_COLUMNS_METADATA where stm_id in( ").append(colIds.toString().replace("[", "").replace("]", ""))
								.append("))");
					}
					i++;

				}

				query = query.replace("(%STCM_IDS%)", sb.toString());
			}

			// Only the two object-type strings are bound; every id is already part of the query
			// text.
			pstm = con.prepareStatement(query);
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);

			rs = pstm.executeQuery();

			if (APIConstants.isTypeFound(fillOptions, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt())) {

				while (rs.next()) {

					int smIndexId = rs.getInt("SOURCE_OBJECT_ID");
					SMColumn smColumn = new SMColumn();
					smColumn.setColumnId(rs.getInt("STCM_ID"));
					smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));
					smColumn.setColumnScale(rs.getString("COL_SCALE"));
					smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					smColumn.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
					smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
					smColumn.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
					smColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
					smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					smColumn.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
					smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					smColumn.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
					smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
					smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
					smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
					smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
					smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
					smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
					smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
					smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
					smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
					smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
					smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
					smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));
					smColumn.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
					smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					smColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
					smColumn.setTableId(ApplicationUtil.parseInt(rs.getString("STM_ID")));
					smColumn.setTableName(rs.getString("TABLE_NAME"));
					smColumn.setColumnName(rs.getString("COLUMN_NAME"));
					smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
					smColumn.setColumnLength(rs.getString("COL_LENGTH"));
					smColumn.setColumnDefinition(rs.getString("COL_DEF"));
					smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
					smColumn.setAuditHistory(auditHistory);
					smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));
					smColumn.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
					// The column's environment id, read from each row, becomes the outer map key.
					smColumn.setEnvironmentId(rs.getInt("SCE_ID"));

					int stm_id = ApplicationUtil.parseInt(rs.getString("STM_ID"));
					// Unlike the single-node overload, no workflow status is filled in on these
					// columns.
					HashMap<Integer, List<SMIndex>> tabIndexes = tableIndexes
							.get(smColumn.getEnvironmentId()) == null ? new HashMap<Integer, List<SMIndex>>()
									: tableIndexes.get(smColumn.getEnvironmentId());
					List<SMIndex> smIndexes = tabIndexes.get(stm_id) == null ? new ArrayList<SMIndex>()
							: tabIndexes.get(stm_id);
					// A known index only gets the column added; a new one is created and registered
					if (!_smIndexes.isEmpty() && _smIndexes.stream().anyMatch(index -> index.getId() == smIndexId)) {
						for (SMIndex smIndexObj : _smIndexes) {
							if (smIndexObj.getId() == smIndexId) {
								smIndexObj.addColumn(smColumn);
							}
						}
					} else {
						// A new index takes its fields from the first row naming it, and both map
						// levels are written back only here, since a known index already sits
						// inside them.
						SMIndex smIndex = new SMIndex();
						smIndex.setId(smIndexId);
						smIndex.setName(rs.getString("NAME"));
						smIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
						smIndex.setOwner(rs.getString("OWNER"));
						smIndex.setTableId(rs.getInt("STM_ID"));
						smIndex.setSortOrder(rs.getString("SORT_ORDER"));
						smIndex.setType(rs.getString("INDEX_TYPE"));
						smIndex.setUniqueness(rs.getString("UNIQUENESS"));
						smIndex.addColumn(smColumn);
						_smIndexes.add(smIndex);
						smIndexes.add(smIndex);
						tabIndexes.put(stm_id, smIndexes);
						tableIndexes.put(smColumn.getEnvironmentId(), tabIndexes);
					}

				}
			}
		} catch (SQLException | NumberFormatException sqlException) {
			// NumberFormatException is caught here so that malformed ids from parseIds are logged
			// like SQL errors and the map gathered so far is returned.
			logger.error("Exception Occured during loadProperties method", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return tableIndexes;

	}

	/**
	 * Inserts indexes in bulk from a map of table id to indexes, then links each index's columns
	 * by table id and index name rather than by generated id. Two batches are built in one pass
	 * and run in order: index rows first, so the association query can find the new names, then
	 * association rows, which run only if the first step succeeded. On success the workflow status
	 * of every column seen is cleared.
	 */
	public RequestStatus insertIndexes(HashMap<Integer, List<SMIndex>> _indexesMap) {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;
		RequestStatus _requestStatus = new RequestStatus();

		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesbytableid"));
			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesassociationsbyids"));

			// Tracks, per table, the upper-cased names already queued, so a later index with the
			// same name on that table is skipped entirely, columns included.
			HashMap<Integer, List<String>> tableIdIndex = new HashMap<Integer, List<String>>();
			List<Integer> columnIds = new ArrayList<Integer>();
			int indexCount = 0;
			int indexAssociationCount = 0;

			for (Map.Entry<Integer, List<SMIndex>> entry : _indexesMap.entrySet()) {

				Integer tableId = entry.getKey();
				List<SMIndex> _indexes = _indexesMap.get(tableId);

				if (_indexes != null && !_indexes.isEmpty()) {

					for (SMIndex _index : _indexes) {

						int pos = 0;
						List<String> indexNames = tableIdIndex.get(tableId) == null ? new ArrayList<String>()
								: tableIdIndex.get(tableId);

						if (indexNames.contains(_index.getName().toUpperCase())) {
							continue;
						}

						// Only indexes with an id below 1 get a new row and have their name
						// recorded; an index with a positive id skips the insert but still gets
						// association rows, and its name does not block later ones.
						if (_index.getId() < 1) {
							pstm.setInt(++pos, tableId);
							pstm.setString(++pos, _index.getOwner());
							pstm.setString(++pos, _index.getName());
							pstm.setString(++pos, _index.getType());
							pstm.setString(++pos, _index.getUniqueness());
							pstm.setString(++pos, _index.getSortOrder());
							pstm.setInt(++pos, _index.getOrdinalPosition());
							pstm.addBatch();
							indexNames.add(_index.getName().toUpperCase());
							tableIdIndex.put(tableId, indexNames);
							++indexCount;
						}

						for (SMColumn column : _index.getColumns()) {

							// A column id of 0 falls back to the STCM id, so either field can
							// identify the column.
							int columnId = column.getColumnId() == 0 ? column.getSTCMId() : column.getColumnId();

							// This de-duplicated list feeds only the workflow clearing; the
							// association batch still gets one row per index-column pair.
							if (!columnIds.contains(columnId)) {
								columnIds.add(columnId);
							}

							int pos2 = 0;
							// Associations are keyed by table id and index name, so the stored
							// query can resolve indexes inserted by the first batch.
							pstm2.setInt(++pos2, tableId);
							pstm2.setString(++pos2, _index.getName());
							pstm2.setString(++pos2, AMMObjectTypes.SM_INDEX_ID);
							pstm2.setInt(++pos2, columnId);
							pstm2.setString(++pos2, AMMObjectTypes.SM_COLUMN_ID);
							pstm2.setString(++pos2, "-1");
							pstm2.addBatch();
							++indexAssociationCount;
						}
					}

				}
			}
			// With nothing new to insert, the step counts as successful, so associations for
			// existing indexes still run.
			if (indexCount > 0) {

				int[] result = pstm.executeBatch();

				if (result.length > 0) {
					_requestStatus.setRequestSuccess(true);
				}
			} else {
				_requestStatus.setRequestSuccess(true);
			}

			// Associations run only after a successful index step, and a batch returning no counts
			// marks the request failed.
			if (indexAssociationCount > 0 && _requestStatus.isRequestSuccess()) {

				int[] result = pstm2.executeBatch();

				if (result.length > 0) {
					_requestStatus.setRequestSuccess(true);
					_requestStatus.setStatusMessage("Indexes Added Successfully");

					WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
					workflowHelper.deleteWorkFlowStatus(columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
							WorkflowNode.ActionPerformed.UPDATED);

				} else {
					_requestStatus.setRequestSuccess(false);
				}
			}

		} catch (SQLException sqlException) {
			_requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during Method insertIndexes ", sqlException);
		} finally {
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _requestStatus;
	}

	public RequestStatus updateIndexes(List<SMIndex> smIndexList) {

		RequestStatus requestStatus = new RequestStatus();

		Connection con = null;
		PreparedStatement pstm = null;
		HashMap userObject = new HashMap();

		String invalidIndexIds = "";
		int count = 0;

		try {
			con = ADSConnectionPool.getConnection();
			List<Integer> smIndexIdsList = new ArrayList<Integer>();
			// Adding the list of ids of the list of objects
			for (SMIndex index : smIndexList) {
				smIndexIdsList.add(index.getId());
			}
			// Rejected ids are removed from smIndexIdsList, not from smIndexList; the loop below
			// uses that id list to choose which indexes to batch.
			List<Integer> invalidIndexList = anyInvalidIndexIds(smIndexIdsList);

			if (!invalidIndexList.isEmpty()) {
				invalidIndexIds = StringUtils.join(invalidIndexList.iterator(), ",");
				smIndexIdsList.removeAll(invalidIndexList);
			}

			if (smIndexIdsList.size() > 0) {

				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dao.indexdao.updateindex"));

				for (SMIndex index : smIndexList) {
					if (smIndexIdsList.contains(index.getId())) {
						int pos = 0;
						pstm.setString(++pos, index.getOwner());
						pstm.setString(++pos, index.getName());
						pstm.setString(++pos, index.getType());
						pstm.setString(++pos, index.getUniqueness());
						pstm.setString(++pos, index.getSortOrder());
						pstm.setInt(++pos, index.getOrdinalPosition());
						// Unlike updateIndex, the names here are bound untrimmed.
						pstm.setString(++pos, index.getName());
						pstm.setInt(++pos, index.getId());
						pstm.setInt(++pos, index.getId());
						pstm.setInt(++pos, index.getId());
						pstm.addBatch();
					}
				}

				// getUpdateCount after a batch can be -1; in that case the per-statement counts
				// from executeBatch are summed. For example, three passing ids with counts 1, 0
				// and 1 give a total of 2, which is less than 3 and leads to the partial-success
				// messages below.
				int[] countarray = pstm.executeBatch();
				count = pstm.getUpdateCount();
				count = (count < 0) ? IntStream.of(countarray).sum() : count;
				// Checking count of the result with size of the given indexId list.
				if (count == smIndexIdsList.size()) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Indexes successfully updated");
					/* set workflow */
					List<Integer> columnIds = new ArrayList<Integer>();
					List<String> indexids = new ArrayList<String>();
					for (Integer indexId : smIndexIdsList) {
						indexids.add(String.valueOf(indexId));
					}
					List<String> associatedIds = new ADSAssociationHelper().getAssociationTargetIds(indexids,
							AMMObjectTypes.SM_INDEX_ID, AMMObjectTypes.SM_COLUMN_ID);
					for (String associatedId : associatedIds) {
						columnIds.add(Integer.valueOf(associatedId));
					}
					WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
					workflowHelper.deleteWorkFlowStatus(columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
							WorkflowNode.ActionPerformed.UPDATED);
				} else {
					// With no rejected ids, a shortfall is put down to duplicate names; with
					// rejected ids the message covers both causes. If the count is 0 neither
					// branch runs and requestStatus keeps its defaults.
					if (invalidIndexList.isEmpty() && count > 0) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Some indexes not updated as its name alrady exists.");
					} else if (count > 0) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage(
								"Indexes successfully updated except the indexId(s) which are invalid ,associated with passive column(s) and the indexes whose name alredy exist");

					}
				}
			} else {
				// Every id was rejected; the joined rejected ids go back in the user object under
				// INVALID_INDEX_IDS.
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(
						"The indexes are either invalid or associated with passive columns.");
				userObject.put("INVALID_INDEX_IDS",
						invalidIndexIds + "-> The index id(s) either invalid or associated with passive column(s)");
				requestStatus.setUserObject(userObject);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed! " + sqlException.getMessage());
			logger.error("Exception Occurred during updateIndexes by smIndexes List method" + sqlException.getMessage(),
					sqlException);
		} catch (Exception ex) {
			// Other exceptions, such as the one anyInvalidIndexIds throws, are only logged,
			// leaving requestStatus at its defaults.
			logger.error("Exception Occurred during updateIndexes by smIndexes List method" + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;

	}

	/**
	 * Deletes a list of active indexes: first the association rows, then the index rows, each in
	 * one statement with the ids written into the query text. Rejected ids are removed from the
	 * caller's list itself, so the list passed in is changed. Index rows are removed only when the
	 * association delete affected at least one row; otherwise requestStatus keeps its defaults.
	 */
	public RequestStatus deleteIndexes(List<Integer> smIndexIDList) {

		RequestStatus requestStatus = new RequestStatus();

		Connection con = null;

		String invalidIndexIds = "";
		HashMap userObject = new HashMap();

		PreparedStatement pstm = null;

		try {

			con = ADSConnectionPool.getConnection();

			List<Integer> invalidIndexList = anyInvalidIndexIds(smIndexIDList);

			if (!invalidIndexList.isEmpty()) {
				invalidIndexIds = StringUtils.join(invalidIndexList.iterator(), ",");
				smIndexIDList.removeAll(invalidIndexList);
			}
			if (smIndexIDList.size() > 0) {
				List<Integer> columnIds = new ArrayList<Integer>();
				List<String> indexids = new ArrayList<String>();
				for (Integer indexId : smIndexIDList) {
					indexids.add(String.valueOf(indexId));
				}
				// Linked column ids are collected before the relations are deleted, since the
				// lookup could not find them afterwards.
				List<String> associatedIds = new ADSAssociationHelper().getAssociationTargetIds(indexids,
						AMMObjectTypes.SM_INDEX_ID, AMMObjectTypes.SM_COLUMN_ID);
				for (String associatedId : associatedIds) {
					columnIds.add(Integer.valueOf(associatedId));
				}
				String queryString1 = QueryReader.getDBQuery("com.ads.sm.dao.indexdao.deleteindexesrelations");
				// The id list's string form, brackets removed, replaces %INDEXIDS%: [4, 9] becomes
				// "4, 9". The ids are integers, so the text holds only digits, commas and spaces.
				queryString1 = queryString1.replace("%INDEXIDS%",
						smIndexIDList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstm = con.prepareStatement(queryString1);
				int pos = 0;
				pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
				pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
				int executeUpdateResult = pstm.executeUpdate();

				if (executeUpdateResult > 0) {
					// The first statement is released before pstm is reused, leaving only the
					// second for the finally block.
					ADSConnectionPool.release(pstm);
					String queryString = QueryReader.getDBQuery("com.ads.sm.dao.indexdao.deleteIndexesbyids");
					queryString = queryString.replace("%INDEXIDS%",
							smIndexIDList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
					pstm = con.prepareStatement(queryString);
					pstm.executeUpdate();
					// Rejected ids do not make the request fail; they are listed in the user
					// object while the rest are reported deleted.
					if (!invalidIndexIds.isEmpty()) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage(
								"Indexes successfully deleted except invalid index ids and indexes associated with passive column(s)");
						userObject.put("INVALID_INDEX_IDS",
								"The following indexes not deleted as they might be either invalid ids or associated with passive column(s) ->"
										+ invalidIndexIds);
						requestStatus.setUserObject(userObject);
					} else {
						requestStatus.setRequestSuccess(true);
						requestStatus.setStatusMessage("Indexes successfully deleted");
					}
					WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
					workflowHelper.deleteWorkFlowStatus(columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
							WorkflowNode.ActionPerformed.UPDATED);

				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(
						"The indexes are either invalid or associated with passive columns.");
				userObject.put("INVALID_INDEX_IDS",
						invalidIndexIds + "-> The index id(s) either invalid or associated with passive column(s)");
				requestStatus.setUserObject(userObject);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed! " + sqlException.getMessage());
			logger.error("Exception Occured during deleteIndexes by smIndex IDs List method" + sqlException.getMessage(),
					sqlException);
		} catch (Exception ex) {
			// Non-SQL exceptions are only logged, leaving requestStatus at its defaults.
			LogManager.getLogger(IndexDAO.class.getName()).error(ex);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Removes index links for one column, or all indexes of one table. For a column, its
	 * association rows are deleted and deleteUnUsedIndexes then runs on the same connection. For a
	 * table, the table's index ids are fetched and passed to deleteIndexes(List), which takes its
	 * own connection. Any other node type is rejected.
	 */
	public RequestStatus deleteIndexes(Node.NodeType nodeType, int nodeId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();

		try {

			con = ADSConnectionPool.getConnection();
			if (nodeType == Node.NodeType.SM_COLUMN) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.sm.dao.indexdao.deletecolumnindexsrelationbycolumnid"));
				int pos = 0;
				// Bind order: column id, column type string, then index type string.
				pstm.setInt(++pos, nodeId);
				pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
				pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
				int executeUpdate = pstm.executeUpdate();

				if (executeUpdate > 0) {
					// requestStatus is replaced by the cleanup's status, which starts as success
					// and turns false only on a SQL error there; the message and the column's
					// workflow clearing follow only when that cleanup succeeded.
					requestStatus = deleteUnUsedIndexes(con, true);
					if (requestStatus.isRequestSuccess()) {
						requestStatus.setStatusMessage("Indexes successfully deleted");
						/* deleting workFlowStatus by passing columnId as target primary Id. */
						WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
						workflowHelper.deleteWorkFlowStatus(Integer.valueOf(nodeId),
								Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED);
					}
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("No Indexes available");
				}
			} else if (nodeType == Node.NodeType.SM_TABLE) {
				try {
					// getTableIndexIds returns a new list, so the removal of rejected ids inside
					// deleteIndexes(List) touches no caller data.
					List<Integer> list = getTableIndexIds(nodeId);
					if (list.size() == 0) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("No Indexes available");
					} else {
						requestStatus = deleteIndexes(list);
					}
				} catch (Exception ex) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-98);
					requestStatus.setStatusMessage("Delete failed! " + ex.getMessage());
					logger.error("Exception Occurred during deleteIndexes by nodeType and nodeId method"
							+ ex.getMessage(), ex);
				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Node type");
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed! " + sqlException.getMessage());
			logger.error("Exception Occurred during deleteIndexes by nodeType and nodeId method"
					+ sqlException.getMessage(), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Returns the columns linked to the named index on one table, one SMColumn per row. The table
	 * id is set from the argument rather than read from the row. Any failure is logged, and the
	 * columns read so far are returned.
	 */
	public ArrayList<SMColumn> getColumnsByIndex(int tableId, String indexName) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		ArrayList<SMColumn> columnsList = new ArrayList<SMColumn>();

		SMColumn smColumn = null;

		try {
			WorkflowHelper workflowHelper = new WorkflowHelper(null);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.dao.indexdao.getcolumnsbyindex"));
			int pos = 0;
			// Bind order: index type string, column type string twice, table id, then index name.
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(++pos, tableId);
			pstm.setString(++pos, indexName);
			rs = pstm.executeQuery();

			while (rs.next()) {

				smColumn = new SMColumn();

				smColumn.setColumnId(rs.getInt("STCM_ID"));
				smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));
				smColumn.setColumnScale(rs.getString("COL_SCALE"));
				smColumn.setStorageType(rs.getString("STORAGE_TYPE"));
				smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
				smColumn.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
				smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
				smColumn.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
				smColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
				smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				smColumn.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
				smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
				smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				smColumn.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
				smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
				smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
				smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
				smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
				smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
				smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
				smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
				smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
				smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
				smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
				smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
				smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));
				smColumn.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				smColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
				smColumn.setTableId(tableId);
				smColumn.setTableName(rs.getString("TABLE_NAME"));
				smColumn.setColumnName(rs.getString("COLUMN_NAME"));
				smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
				smColumn.setColumnLength(rs.getString("COL_LENGTH"));
				smColumn.setColumnDefinition(rs.getString("COL_DEF"));
				smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
				smColumn.setAuditHistory(auditHistory);
				smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));
				smColumn.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				smColumn.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				// Each row with an empty status title makes its own workflow history call; when
				// the history has no title, the row's value stays.
				if (StringUtils.isEmpty(rs.getString("STATUS_TITLE"))) {
					JSONObject statusFromHistory = workflowHelper.getStatusFromHistory(smColumn.getColumnId(),
							Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
					if (statusFromHistory != null && statusFromHistory.has("statusTitle")) {
						smColumn.setWorkflowStatus(statusFromHistory.getString("statusTitle"));
					}
				}

				columnsList.add(smColumn);

			}

		} catch (Exception exception) {
			logger.error(exception.getMessage(), exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnsList;
	}

	/**
	 * Finds indexes with the given name whose linked columns belong to the given tables and groups
	 * them by table id. Each row becomes its own SMIndex holding one SMColumn with only its id
	 * set, so an index linked to n columns appears n times in its table's list. addIndex relies on
	 * this to collect every linked column.
	 */
	public Map<Integer, List<SMIndex>> getIndexes(List<Integer> tableIds, String indexName, Connection con,
			boolean useConnection) {

		Map<Integer, List<SMIndex>> smIndexMap = new HashMap<Integer, List<SMIndex>>();
		PreparedStatement pstm = null;
		ResultSet resultSet = null;

		try {

			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			String query = QueryReader.getDBQuery("com.ads.sm.dao.indexdao.getexistedindexes");
			// Table ids become quoted literals: [10, 12] turns into '10','12'. An empty list
			// yields no tokens and falls back to the single literal ''.
			StringTokenizer st = new StringTokenizer(
					tableIds.toString().replace("[", "").replace("]", "").replace(" ", ""), ",");
			String s = "";
			StringBuilder sbu = new StringBuilder();
			while (st.hasMoreTokens()) {
				sbu.append(",").append("'").append(st.nextToken()).append("'");
			}
			s = sbu.toString();
			if (s.length() > 1) {
				s = s.substring(1, s.length());
			} else {
				s = "''";
			}
			// The literals are split back into an array only so they can be partitioned into
			// chunks of 999.
			final String[] indexNamesArray = s.split(",");

			StringBuilder sb = new StringBuilder("");
			List namesList = Arrays.asList(indexNamesArray);
			List<List<String>> stmIdslist1 = Lists.partition(namesList, 999); // Created partitioned list of table ids
			int i = 0;
			for (List<String> tableIdsList : stmIdslist1) {
				// The first chunk is a bare subquery with no outer parentheses and replaces
				// %STCM_IDS%; each later chunk appends an OR clause on AA.TARGET_OBJECT_ID with
				// its subquery wrapped in parentheses.
				if (i == 0) {
					sb.append(" select stcm_id from VALID_SYS_TBL_COL_METADATA where STM_ID in( ")
							.append(tableIdsList.toString().replace("[", "").replace("]", "")).append(")");
				} else {
					sb.append(" OR AA.TARGET_OBJECT_ID in ( select stcm_id from VALID_SYS_TBL_COL_METADATA where STM_ID in(")
							.append(tableIdsList.toString().replace("[", "").replace("]", "")).append("))");
				}
				i++;
			}
			query = query.replace("%STCM_IDS%", sb.toString());

			pstm = con.prepareStatement(query);

			int pos = 0;
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			// The index name is bound after the two type strings, as given and without trimming.
			pstm.setString(++pos, indexName);

			resultSet = pstm.executeQuery();
			if (resultSet.next()) {
				do {
					SMIndex smIndex = new SMIndex();
					smIndex.setId(resultSet.getInt("SOURCE_OBJECT_ID"));
					smIndex.setName(resultSet.getString("NAME"));
					smIndex.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
					smIndex.setOwner(resultSet.getString("OWNER"));
					smIndex.setSortOrder(resultSet.getString("SORT_ORDER"));
					smIndex.setType(resultSet.getString("TYPE"));
					smIndex.setUniqueness(resultSet.getString("UNIQUENESS"));
					List<SMIndex> indexes = smIndexMap.get(resultSet.getInt("STM_ID"));
					indexes = indexes == null ? new ArrayList<SMIndex>() : indexes;
					SMColumn smColumn = new SMColumn();
					smColumn.setColumnId(resultSet.getInt("TARGET_OBJECT_ID"));
					smIndex.addColumn(smColumn);
					indexes.add(smIndex);
					smIndexMap.put(resultSet.getInt("STM_ID"), indexes);
				} while (resultSet.next());
			}

		} catch (SQLException ex) {
			LogManager.getLogger(IndexDAO.class.getName()).error(ex);
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return smIndexMap;
	}

	/**
	 * Returns indexes whose names appear in a bracketed, comma-separated string such as [A, B], in
	 * the order the query returns them. Names are written into the query as quoted literals, and
	 * no parameters are bound. Each row gives one SMIndex without columns or table id.
	 */
	public List<SMIndex> getIndexes(String indexNamesList, Connection con, boolean useConnection) {

		List<SMIndex> smIndexList = new LinkedList<SMIndex>();
		PreparedStatement pstm = null;
		ResultSet resultSet = null;

		try {

			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			String query = QueryReader.getDBQuery("com.ads.sm.dao.indexdao.getindexesbynames");
			// Brackets and every space are stripped before splitting, so [IX A, IX_B] yields the
			// tokens IXA and IX_B.
			StringTokenizer st = new StringTokenizer(indexNamesList.replace("[", "").replace("]", "").replace(" ", ""),
					",");
			String s = "";
			StringBuilder sbu = new StringBuilder();
			while (st.hasMoreTokens()) {
				// quotes inside a name are doubled so the literal stays closed
				sbu.append(",").append("'").append(st.nextToken().replace("'", "''")).append("'");
			}
			s = sbu.toString();
			if (s.length() > 1) {
				s = s.substring(1, s.length());
			} else {
				s = "''";
			}
			// For names A and B, s is 'A','B', and the array holds the two quoted literals ready
			// for chunking.
			final String[] indexNamesArray = s.split(",");
			StringBuilder sb = new StringBuilder("");
			List namesList = Arrays.asList(indexNamesArray);
			List<List<String>> stmIdslist1 = Lists.partition(namesList, 999); // Created partitioned list of index names
			int i = 0;
			for (List<String> tableIdsList : stmIdslist1) {
				if (i == 0) {
					// The first chunk has no parentheses of its own. The stored query is expected
					// to wrap the placeholder in its IN list, whose closing parenthesis ends the
					// last chunk.
					sb.append(" ").append(tableIdsList.toString().replace("[", "").replace("]", "")).append("");
				} else {
					// With 1000 names the text becomes 'n1', ..., 'n999') OR NAME in ('n1000', and
					// the query itself closes the last list.
					sb.append(") OR NAME in (")
							.append(tableIdsList.toString().replace("[", "").replace("]", ""));
				}
				i++;
			}
			query = query.replace("%INDEX_NAMES%", sb.toString());

			pstm = con.prepareStatement(query);

			resultSet = pstm.executeQuery();
			if (resultSet.next()) {
				do {
					SMIndex smIndex = new SMIndex();
					smIndex.setId(resultSet.getInt("ID"));
					smIndex.setName(resultSet.getString("NAME"));
					smIndex.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
					smIndex.setOwner(resultSet.getString("OWNER"));
					smIndex.setSortOrder(resultSet.getString("SORT_ORDER"));
					smIndex.setType(resultSet.getString("TYPE"));
					smIndex.setUniqueness(resultSet.getString("UNIQUENESS"));
					smIndexList.add(smIndex);
				} while (resultSet.next());
			}

		} catch (SQLException ex) {
			LogManager.getLogger(IndexDAO.class.getName()).error(ex);
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return smIndexList;
	}

	/**
	 * Returns the given ids that are not among the ids the active-index query returns, keeping
	 * their input order. For input 3, 5, 8 and active ids 3, 8, 11 the result is [5]. The full
	 * active list is loaded on every call, on a connection of its own. SQL errors are logged and
	 * rethrown as a plain Exception carrying the message.
	 */
	public List<Integer> anyInvalidIndexIds(List<Integer> indexIds) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List smIndexIDList = new ArrayList();
		List invalidSmIndexList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.sm.dao.indexdao.getactivetablesindexids");
			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			while (rs.next()) {
				smIndexIDList.add(rs.getInt("ID"));
			}
			// ListUtils.subtract builds a new list and removes one occurrence per match, so the
			// caller's list is unchanged, and an id passed twice but active once still appears
			// once in the result.
			invalidSmIndexList = ListUtils.subtract(indexIds, smIndexIDList);
		} catch (SQLException expObj) {
			logger.error("Exception Occured in anyInvalidIndexIds ", expObj);
			throw new Exception("Exception in method anyInvalidIndexIds " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return invalidSmIndexList;
	}

	/**
	 * Runs the stored unused-index delete with the index and column type strings bound. The status
	 * starts as success and becomes failure only on a SQL error, and the affected row count is not
	 * reported. Being static, it can be called without an instance, and it follows the same
	 * borrow-or-take connection rule as the other helpers.
	 */
	public static RequestStatus deleteUnUsedIndexes(Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus(true);
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			String query = QueryReader.getDBQuery("com.ads.sm.dao.indexdao.deleteunusedindexes");
			pstm = con.prepareStatement(query);
			pstm.setString(1, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			pstm.executeUpdate();
		} catch (SQLException expObj) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occurred in deleteUnUsedIndexes ", expObj);
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Returns the ids of indexes the stored query lists for one table, on a connection of its own;
	 * an empty list means none. SQL errors are logged and rethrown as a plain Exception.
	 */
	public List<Integer> getTableIndexIds(int tableId) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List smIndexIDList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.sm.dao.indexdao.gettableindexes");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				smIndexIDList.add(rs.getInt("ID"));
			}
		} catch (SQLException expObj) {
			logger.error("Exception Occurred in getTableIndexIds ", expObj);
			throw new Exception("Exception in method getTableIndexIds " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return smIndexIDList;
	}

	/**
	 * Looks up the given column ids and groups the ids it finds by table id; ids the query does
	 * not return are simply absent. For input 5, 7, 9 where 5 and 7 lie on table 10 and 9 is not
	 * returned, the result is {10: [5, 7]}. The ids are written into the query text with spaces
	 * removed, as 5,7,9.
	 */
	public HashMap<Integer, List<Integer>> validateColumns(List<Integer> columnIds, Connection con,
			boolean useConnection) throws Exception {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap<Integer, List<Integer>> tableColumns = new HashMap<Integer, List<Integer>>();
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			String colIds = columnIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			String query = QueryReader.getDBQuery("com.ads.sm.dao.indexdao.getcolIds");
			query = query.replace("%STCM_IDS%", colIds);
			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			while (rs.next()) {

				List<Integer> colsIds = tableColumns.get(rs.getInt("STM_ID")) == null ? new ArrayList<Integer>()
						: tableColumns.get(rs.getInt("STM_ID"));
				colsIds.add(rs.getInt("stcm_id"));
				tableColumns.put(rs.getInt("STM_ID"), colsIds);
			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured in validateColumns ", expObj);
			throw new Exception("Exception in method validateColumns " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return tableColumns;
	}

	/**
	 * Splits on commas and trims each token, so "3, 4" gives [3, 4]. An empty string or a
	 * non-numeric token throws NumberFormatException, which the only caller catches.
	 */
	private static List<Integer> parseIds(String ids) {
		List<Integer> parsed = new ArrayList<Integer>();
		for (String id : ids.split(",")) {
			parsed.add(Integer.valueOf(id.trim()));
		}
		return parsed;
	}
}
