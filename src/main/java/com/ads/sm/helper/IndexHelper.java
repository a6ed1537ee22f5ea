/*
 * Validates and routes create, read, update and delete requests for indexes and their columns to
 * IndexDAO, and converts between the SM and DB index and column beans. Single-index and list
 * operations check field lengths and ids first, return a RequestStatus carrying a failure message
 * on the first rule broken, and reach the DAO only when every check passes. addIndexes goes
 * further: it resolves each column to its table, requires one environment and one table per index,
 * reuses ids of same-named existing indexes, and drops columns already linked before inserting.
 * The class holds no instance state; each method builds its own DAO objects, so calls need no
 * particular order.
 */
package com.ads.sm.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBTable;
import com.ads.sm.dao.IndexDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IndexHelper {

    /**
     * Used by addIndexes, which logs any exception it catches, and by deleteIndexes by node, which
     * logs a failed table-name lookup.
     */
    private static final Logger logger;

    static {
        logger = LogManager.getLogger(IndexHelper.class);
    }

    /**
     * Copies the scalar index fields from the DB bean onto the given SM bean and returns that same
     * SM bean. Columns are not copied in this direction, so any columns already on smIndex stay as
     * they were.
     */
    public static SMIndex copyDBIndexToSMIndex(DBIndex dbIndex, SMIndex smIndex) {

        smIndex.setId(dbIndex.getId());
        smIndex.setName(dbIndex.getName());
        smIndex.setOrdinalPosition(dbIndex.getOrdinalPosition());
        smIndex.setOwner(dbIndex.getOwner());
        smIndex.setTableId(dbIndex.getTableId());
        smIndex.setSortOrder(dbIndex.getSortOrder());
        smIndex.setType(dbIndex.getType());
        smIndex.setUniqueness(dbIndex.getUniqueness());
        return smIndex;
    }

    /**
     * Reverse of copyDBIndexToSMIndex, but it also converts every column. It writes into the
     * supplied dbIndex and returns it, so a caller can pass a fresh DBIndex or one it wants filled
     * in.
     */
    public static DBIndex copySMIndexToDBIndex(SMIndex smIndex, DBIndex dbIndex) {

        dbIndex.setId(smIndex.getId());
        dbIndex.setName(smIndex.getName());
        dbIndex.setOrdinalPosition(smIndex.getOrdinalPosition());
        dbIndex.setOwner(smIndex.getOwner());
        dbIndex.setTableId(smIndex.getTableId());
        dbIndex.setSortOrder(smIndex.getSortOrder());
        dbIndex.setType(smIndex.getType());
        dbIndex.setUniqueness(smIndex.getUniqueness());
        // Each SM column becomes a new DBColumn through copySMColumnToDBColumn and is appended
        // with addColumn, so columns already on dbIndex are kept. A null column list on smIndex
        // would throw here.
        smIndex.getColumns().forEach(smColumnObj -> {
            dbIndex.addColumn(copySMColumnToDBColumn(smColumnObj, new DBColumn()));
        });
        return dbIndex;
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. An index with a blank
     * name and a 6-character sort order gets only the name message.
     */
    public RequestStatus addIndex(SMIndex index) {
        RequestStatus reqstatus = new RequestStatus();
        // The name is trimmed before the emptiness test, so a name made only of spaces is rejected
        // as missing.
        if ((index.getName() == null) || ("".equals(index.getName().trim()))) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Name is mandatory");
            return reqstatus;
        } else if ((index.getSortOrder() != null) && index.getSortOrder().length() > 5) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Sort Order does not allow more than 5 characters.");
            return reqstatus;
        } else if ((index.getName() != null) && index.getName().length() > 250) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Name does not allow more than 250 characters.");
            return reqstatus;
        } else if ((index.getType() != null) && index.getType().length() > 250) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Type does not allow more than 250 characters.");
            return reqstatus;
        } else if ((index.getOwner() != null) && index.getOwner().length() > 250) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Owner does not allow more than 250 characters.");
            return reqstatus;
        } else if ((index.getUniqueness() != null) && index.getUniqueness().length() > 250) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Uniqueness does not allow more than 250 characters.");
            return reqstatus;
        } else {
            // Only a fully validated index reaches the DAO, and the DAO's RequestStatus is
            // returned unchanged.
            IndexDAO indexDAO = new IndexDAO();
            return indexDAO.addIndex(index);
        }
    }

    /**
     * Same field rules as addIndex, plus a positive id and a lookup that confirms the index exists
     * before the DAO update runs.
     */
    public RequestStatus updateIndex(SMIndex index) {
        IndexDAO indexDAO = new IndexDAO();
        RequestStatus reqstatus = new RequestStatus();
        if (index.getId() < 1) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Invalid Index Id");
            return reqstatus;
        } else if ((index.getName() == null) || ("".equals(index.getName()))) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Name cannot be empty");
            return reqstatus;
        } else if ((index.getSortOrder() != null) && index.getSortOrder().length() > 5) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Sort Order does not allow more than 5 characters.");
            return reqstatus;
        } else if ((index.getName() != null) && index.getName().length() > 250) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Name does not allow more than 250 characters.");
            return reqstatus;
        } else if ((index.getType() != null) && index.getType().length() > 250) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Type does not allow more than 250 characters.");
            return reqstatus;
        } else if ((index.getOwner() != null) && index.getOwner().length() > 250) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Owner does not allow more than 250 characters.");
            return reqstatus;
        } else if ((index.getUniqueness() != null) && index.getUniqueness().length() > 250) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Uniqueness does not allow more than 250 characters.");
            return reqstatus;
        } else {
            // Fill option 0 is used only as an existence probe. A null result, or a result with a
            // null or empty name, is treated as an unknown id.
            SMIndex smIndex = indexDAO.getIndex(index.getId(), 0);
            if (smIndex == null || smIndex.getName() == null || "".equals(smIndex.getName())) {
                reqstatus.setRequestSuccess(false);
                reqstatus.setStatusMessage("Invalid Index Id");
                return reqstatus;
            } else {
                return indexDAO.updateIndex(index);
            }
        }
    }

    /**
     * Rejects ids below 1, then confirms through getIndex that the index exists before deleting
     * it. Deleting an id that does not exist therefore yields "Invalid Index Id" instead of a DAO
     * call.
     */
    public RequestStatus deleteIndex(int indexId) {
        RequestStatus reqstatus = new RequestStatus();
        IndexDAO indexDAO = new IndexDAO();
        if (indexId < 1) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Id is mandatory");
            return reqstatus;
        } else {
            SMIndex smIndex = indexDAO.getIndex(indexId, 0);
            if (smIndex == null || smIndex.getName() == null || "".equals(smIndex.getName())) {
                reqstatus.setRequestSuccess(false);
                reqstatus.setStatusMessage("Invalid Index Id");
                return reqstatus;
            } else {
                return indexDAO.deleteIndex(indexId);
            }
        }
    }

    /**
     * Same flow as deleteIndex(int), but it reads the id from the bean. No other field of the bean
     * is checked or used.
     */
    public RequestStatus deleteIndex(SMIndex index) {
        RequestStatus reqstatus = new RequestStatus();
        IndexDAO indexDAO = new IndexDAO();
        if (index.getId() < 1) {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Index Id is mandatory");
            return reqstatus;
        } else {
            SMIndex smIndex = indexDAO.getIndex(index.getId(), 0);
            if (smIndex == null || smIndex.getName() == null || "".equals(smIndex.getName())) {
                reqstatus.setRequestSuccess(false);
                reqstatus.setStatusMessage("Invalid Index Id");
                return reqstatus;
            } else {
                return indexDAO.deleteIndex(index.getId());
            }
        }
    }

    /**
     * Unlike the RequestStatus methods, this one reports a bad or unknown id by throwing
     * DaoException. fillOptions is passed straight to the DAO and decides how much of the index is
     * loaded.
     */
    public SMIndex getIndex(int indexId, int fillOptions) throws DaoException {
        IndexDAO indexDAO = new IndexDAO();
        if (indexId < 1) {
            throw new DaoException("Index Id is mandatory");
        } else {
            SMIndex smIndex = indexDAO.getIndex(indexId, fillOptions);
            if (smIndex == null || smIndex.getName() == null || "".equals(smIndex.getName())) {
                throw new DaoException("Invalid Index Id");
            } else {
                return smIndex;
            }
        }
    }

    /**
     * stcmId must name an existing column, or a DaoException is thrown before any index query
     * runs.
     */
    public List<SMIndex> getIndexes(int stcmId) throws DaoException {
        SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
        boolean isColumnExists = systemDetailsDao.isColumnExists(stcmId);
        if (!isColumnExists) {
            throw new DaoException("Invalid Column Id");
        }
        IndexDAO indexDAO = new IndexDAO();
        return indexDAO.getIndexes(stcmId);
    }

    /**
     * Accepts only column and table nodes. Any other node type, or a node id that cannot be found,
     * ends in a DaoException.
     */
    public java.util.List<SMIndex> getIndexes(Node.NodeType nodeType, int nodeId, int fillOptions) throws DaoException {
        if (nodeType == Node.NodeType.SM_COLUMN) {
            SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
            boolean isColumnExists = systemDetailsDao.isColumnExists(nodeId);
            if (isColumnExists == false) {
                throw new DaoException("Invalid Node Id");
            }
        } else if (nodeType == Node.NodeType.SM_TABLE) {
            SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
            // The table lookup takes the id as a string, so the int is concatenated with an empty
            // string to convert it.
            String tabName = systemEnvironmentDao.getTableNameById(nodeId + "");
            // Because "".equals(null) is false, the null test is still reached when tabName is
            // null, and both cases count as missing.
            if ("".equals(tabName) || tabName == null) {
                throw new DaoException("Invalid Node Id");
            }
        } else {
            throw new DaoException("Invalid Node Type");
        }

        IndexDAO indexDAO = new IndexDAO();
        // Asks the DAO for valid indexes only and passes no connection, so the DAO opens its own.
        HashMap<Integer, List<SMIndex>> indexes = indexDAO.getIndexes(nodeType, nodeId, fillOptions, true, null, false);
        if (indexes.isEmpty()) {
            return new ArrayList<>();
        } else {
            // The map is keyed by an integer and only the value of the first entry in iteration
            // order is returned. An empty map yields an empty list instead of null.
            return indexes.entrySet().iterator().next().getValue();
        }
    }

    /**
     * Pass-through to the DAO that keeps all options, including a caller-supplied connection used
     * when useConnection is true, and returns the keyed map without flattening it.
     */
    public HashMap<Integer, List<SMIndex>> getIndexes(Node.NodeType nodeType, int nodeId, int fillOptions, boolean onlyValid,
                                                      Connection con, boolean useConnection) {
        IndexDAO indexDAO = new IndexDAO();
        return indexDAO.getIndexes(nodeType, nodeId, fillOptions, onlyValid, con, useConnection);
    }

    /**
     * Bulk insert with checks across the whole list. Field rules are checked for all indexes
     * first, then columns are resolved to tables, environments and existing indexes. Indexes that
     * would add nothing new are filtered out before insertIndexes. The beans in smIndexList are
     * changed along the way: column table ids are set, index ids may be replaced, and columns may
     * be removed.
     */
    public RequestStatus addIndexes(List<SMIndex> smIndexList) {

        RequestStatus requestStatus = new RequestStatus();

        // An empty list skips every check and returns the failure message at the end. A null list
        // would throw here, because only emptiness is tested.
        if (!smIndexList.isEmpty()) {

            // Check Index Name
            List emptyNamesList = new ArrayList();
            // Each rule scans the whole list and collects the offending values, but only the count
            // is used. One bad index rejects the entire batch with a single message.
            smIndexList.stream().filter(indexObj -> (indexObj.getName() == null) || ("".equals(indexObj.getName().trim()))).forEach(indexObj -> {
                emptyNamesList.add(indexObj.getName());
            });

            if (emptyNamesList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Names cannot be empty");
                return requestStatus;
            }

            // Check Index name length
            List nameLengthExceededList = new ArrayList();
            smIndexList.stream().filter(indexObj -> (indexObj.getName() != null) && indexObj.getName().length() > 250)
                    .forEach(indexObj -> {
                        nameLengthExceededList.add(indexObj.getName());
                    });
            if (nameLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Names does not allow more than 250 characters");
                return requestStatus;
            }

            // Check Index Type length
            List typeLengthExceededList = new ArrayList();
            smIndexList.stream().filter(indexObj -> (indexObj.getType() != null) && indexObj.getType().length() > 250)
                    .forEach(indexObj -> {
                        typeLengthExceededList.add(indexObj.getType());
                    });
            if (typeLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Type does not allow more than 250 characters");
                return requestStatus;
            }

            // Check Index Owner length
            List ownerLengthExceededList = new ArrayList();
            smIndexList.stream().filter(indexObj -> (indexObj.getOwner() != null) && indexObj.getOwner().length() > 250)
                    .forEach(indexObj -> {
                        ownerLengthExceededList.add(indexObj.getOwner());
                    });
            if (ownerLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Owner does not allow more than 250 characters");
                return requestStatus;
            }

            // Check Index Uniqueness length
            List uniquenessLengthExceededList = new ArrayList();
            smIndexList.stream().filter(indexObj -> (indexObj.getUniqueness() != null) && indexObj.getUniqueness().length() > 250)
                    .forEach(indexObj -> {
                        uniquenessLengthExceededList.add(indexObj.getUniqueness());
                    });
            if (uniquenessLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Uniqueness does not allow more than 250 characters");
                return requestStatus;
            }

            // Check Index Sort Order length
            List sortOrderLengthExceededList = new ArrayList();
            // Sort order again has the tighter 5-character cap applied in addIndex.
            smIndexList.stream().filter(indexObj -> (indexObj.getSortOrder() != null) && indexObj.getSortOrder().length() > 5)
                    .forEach(indexObj -> {
                        sortOrderLengthExceededList.add(indexObj.getSortOrder());
                    });
            if (sortOrderLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Sort Order does not allow more than 5 characters");
                return requestStatus;
            }

            try {

                // Check, Is any columns associated to index object
                RequestStatus requestStatus1 = new RequestStatus(true);
                // requestStatus1 starts as success and is turned to failure if any index has no
                // columns, or has a column with an id below 1. Example: indexes with column ids
                // [3] and [0] fail because of the 0.
                smIndexList.stream().forEach(smIndex -> {
                    // Finds any column whose id is below 1. A null result means every column id is
                    // positive.
                    SMColumn column = smIndex.getColumns().stream().filter(smColumn -> smColumn.getColumnId() < 1).findAny().orElse(null);
                    if (smIndex.getColumns().isEmpty() == false && column == null) {
                    } else {
                        requestStatus1.setRequestSuccess(false);
                        requestStatus1.setStatusMessage("Atleast one column should be associated to the given Indexes");
                    }
                });
                if ((requestStatus1.isRequestSuccess() == false)) {
                    return requestStatus1;
                }

                IndexDAO indexDAO = new IndexDAO();
                // Flattens all columns of all indexes, then keeps distinct column ids. Two indexes
                // that both use column 10 contribute 10 only once.
                List<SMColumn> columnsList = smIndexList.stream().map(SMIndex::getColumns)
                        .flatMap(Collection::stream).collect(Collectors.toList());
                List<Integer> columnIds = columnsList.stream().map(SMColumn::getColumnId).distinct()
                        .collect(Collectors.toList());
                List<Integer> availableColIds = new ArrayList<>();

                // validate the column ids
                HashMap<Integer, List<Integer>> validColumnIdsByTableId = indexDAO.validateColumns(columnIds, null, false);
                // retieve all the validated column ids
                List<Integer> validColIds = validColumnIdsByTableId.values().stream().
                        collect(Collectors.toList()).stream().flatMap(Collection::stream).collect(Collectors.toList());
                // validateColumns groups the valid ids by table id. Example: requested [10, 11,
                // 12] and result {5:[10, 11]} gives 2 valid ids against 3 requested, so the whole
                // batch is rejected.
                if (validColIds.size() < columnIds.size()) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("The given columnId(s) have either invalid or passive columnIds.");
                    return requestStatus;
                }

                // For each table entry, every column whose id is in that table's valid list gets
                // that table id stamped on it. availableColIds collects every id confirmed valid.
                if (!validColumnIdsByTableId.isEmpty()) {
                    for (Map.Entry<Integer, List<Integer>> entry : validColumnIdsByTableId.entrySet()) {
                        Integer tableId = entry.getKey();
                        List<Integer> validColumnIds = entry.getValue();
                        if (validColumnIds != null) {
                            // Takes the valid ids out of columnIds, so columnIds keeps only the
                            // ids that are both requested and valid for this table.
                            List<Integer> invalidList = new ArrayList<>(columnIds);
                            invalidList.removeAll(validColumnIds);
                            columnIds.removeAll(invalidList);
                            availableColIds.addAll(validColumnIds);
                            smIndexList.forEach(smIndexObj -> {
                                validColumnIds.forEach(colId -> {
                                    smIndexObj.getColumns().stream().filter(columnObj -> columnObj.getColumnId() == colId.intValue()).forEach(columnObj -> {
                                        columnObj.setTableId(tableId);
                                    });
                                });
                            });
                        }
                    }
                    // remove invalid columns from index object
                    smIndexList.forEach(smIndexObj -> {
                        // Drops columns with ids below 1 or not confirmed valid, so the steps
                        // below see only resolved columns that already carry a table id.
                        smIndexObj.getColumns().stream().filter(columnObj -> columnObj.getColumnId() < 1 || availableColIds.contains(columnObj.getColumnId()) == false)
                                .forEach(columbObj -> {
                                    smIndexObj.getColumns().remove(columbObj);
                                });
                    });
                }

                // Check, whether the given columns belong to a single environment
                SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
                // The id list is passed in its List.toString form, for example "[10, 11]". More
                // than one distinct environment id among the returned columns rejects the batch.
                List<SMColumn> smCols = systemEnvironmentDao.getColumns(availableColIds.toString());
                // distinct environment ids of the columns
                List<Integer> colsFromDiffEnv = smCols.stream().map(SMColumn::getEnvironmentId).distinct().collect(Collectors.toList());
                RequestStatus differntEnvColumns = new RequestStatus(true);
                if (colsFromDiffEnv != null && colsFromDiffEnv.size() > 1) {
                    differntEnvColumns.setRequestSuccess(false);
                    differntEnvColumns.setStatusMessage("The given columns in the index object must belongs to same environment");
                    return differntEnvColumns;
                }

                // Looks up indexes already linked to the given columns. The outer map is keyed by
                // an integer and each value maps a table id to its indexes. Its size picks the
                // branch: empty, one entry, or more than one.
                HashMap<Integer, HashMap<Integer, List<SMIndex>>> indexes = indexDAO.getIndexes(Node.NodeType.SM_COLUMN, availableColIds.toString(), APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt(), null, false);
                HashMap<Integer, List<SMIndex>> validList = new HashMap<>();
                if (indexes.isEmpty()) {
                    // With no column-level matches, existing indexes are looked up by the columns'
                    // table ids instead. Columns whose table id was never set contribute whatever
                    // default getTableId returns.
                    List<Integer> tableIds = columnsList.stream().map(SMColumn::getTableId).collect(Collectors.toList());
                    HashMap<Integer, HashMap<Integer, List<SMIndex>>> tableLevelIndexes = indexDAO.getIndexes(Node.NodeType.SM_TABLE, tableIds.toString(), APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt(), null, false);

                    if (!tableLevelIndexes.isEmpty()) {
                        // Only the first outer entry of the table-level result is used as the
                        // table-id-to-indexes map.
                        HashMap<Integer, List<SMIndex>> indexByTableId = tableLevelIndexes.entrySet().iterator().next().getValue();
                        smIndexList.forEach(smIndexObj -> {
                            smIndexObj.getColumns().forEach(smColumnObj -> {
                                if (smColumnObj.getTableId() > 0) {
                                    List<SMIndex> indexesByTableId = indexByTableId.get(smColumnObj.getTableId());
                                    if (indexesByTableId != null && !indexesByTableId.isEmpty()) {
                                        // Names match ignoring case and surrounding spaces. A
                                        // match gives the new index the existing index's id, so
                                        // the insert attaches to that index and does not create a
                                        // duplicate name.
                                        indexesByTableId.stream().filter(indexObj -> indexObj.getName().trim().equalsIgnoreCase(smIndexObj.getName().trim()))
                                                .forEach(indexObj -> {
                                                    smIndexObj.setId(indexObj.getId());
                                                    // Ignore the names that already associated to columns
                                                    indexObj.getColumns().forEach(colObj -> {
                                                        // A column already linked to the matched existing
                                                        // index is removed from the incoming index, so it is
                                                        // not linked twice.
                                                        if (smColumnObj.getColumnId() == colObj.getColumnId()) {
                                                            smIndexObj.getColumns().remove(smColumnObj);
                                                        }
                                                    });
                                                });
                                    }
                                }
                            });
                        });
                    }
                    // create a valid hash map to add the index names.
                    smIndexList.forEach(smIndexObj -> {
                        // validList groups indexes by the table id of their remaining columns. An
                        // index is added once per table, and a second index whose trimmed name
                        // matches ignoring case is skipped. Example: "IX_A" and "ix_a " on table 5
                        // leave only "IX_A" under key 5.
                        smIndexObj.getColumns().forEach(smColumnObj -> {
                            List<SMIndex> needtoInsert = validList.get(smColumnObj.getTableId()) == null ? new ArrayList<>() : validList.get(smColumnObj.getTableId());
                            SMIndex matchedIndex = needtoInsert.stream().filter(indexObj -> indexObj.getName().trim().equalsIgnoreCase(smIndexObj.getName().trim()))
                                    .findAny().orElse(null);
                            // The list is put back into the map only when an index is added.
                            // Retrieved lists are the same objects already in the map, so
                            // re-putting them changes nothing.
                            if (matchedIndex == null) {
                                needtoInsert.add(smIndexObj);
                                validList.put(smColumnObj.getTableId(), needtoInsert);
                            }
                        });
                    });
                } else if (indexes.size() == 1) {
                    // Same id reuse and column pruning as the table-level branch, but driven by
                    // indexes already found on the columns themselves.
                    HashMap<Integer, List<SMIndex>> smIndexByTableId = indexes.entrySet().iterator().next().getValue();
                    smIndexList.forEach(smIndexObj -> {
                        smIndexObj.getColumns().forEach(smColumnObj -> {
                            if (smColumnObj.getTableId() > 0) {
                                List<SMIndex> smIndexesByTableId = smIndexByTableId.get(smColumnObj.getTableId());
                                if (smIndexesByTableId != null && !smIndexesByTableId.isEmpty()) {
                                    smIndexesByTableId.stream().filter(indexObj -> indexObj.getName().trim().equalsIgnoreCase(smIndexObj.getName().trim()))
                                            .forEach(indexObj -> {
                                                smIndexObj.setId(indexObj.getId());
                                                // Ignore the names that already associated to columns
                                                indexObj.getColumns().forEach(colObj -> {
                                                    if (smColumnObj.getColumnId() == colObj.getColumnId()) {
                                                        smIndexObj.getColumns().remove(smColumnObj);
                                                    }
                                                });
                                            });
                                }
                            }
                        });
                    });

                    // Builds validList with the same per-table, name-deduplicated grouping as the
                    // empty-result branch.
                    smIndexList.forEach(smIndexObj -> {
                        smIndexObj.getColumns().forEach(smColumnObj -> {
                            List<SMIndex> needtoInsert = validList.get(smColumnObj.getTableId()) == null ?
                                    new ArrayList<>() : validList.get(smColumnObj.getTableId());
                            SMIndex matchedIndex = needtoInsert.stream().filter(indexObj -> indexObj.getName().trim().equalsIgnoreCase(smIndexObj.getName().trim()))
                                    .findAny().orElse(null);
                            if (matchedIndex == null) {
                                needtoInsert.add(smIndexObj);
                                validList.put(smColumnObj.getTableId(), needtoInsert);
                            }
                        });
                    });
                } else if (indexes.size() > 1) {
                    // More than one outer entry in the column-level result is reported with the
                    // same message as the environment check.
                    return new RequestStatus(false, "The given columns in the index object must belongs to same environment");
                }
                // An empty validList means every column was pruned as already linked, so nothing
                // is left to insert.
                if (!validList.isEmpty()) {
                    RequestStatus differntTableColumns = new RequestStatus(true);
                    smIndexList.forEach(smIndexObj -> {
                        // Each index must end up with columns from a single table. Example:
                        // columns with table ids 5 and 7 give two distinct ids, and the batch
                        // fails.
                        List<Integer> colsFromDiffTab = smIndexObj.getColumns().stream().map(SMColumn::getTableId).distinct().collect(Collectors.toList());
                        if (colsFromDiffTab != null && colsFromDiffTab.size() > 1) {
                            differntTableColumns.setRequestSuccess(false);
                            differntTableColumns.setStatusMessage("The given columns in the index object must belong to same table");
                            // This return leaves only the current lambda call. The remaining
                            // indexes are still visited, but the failure flag, once set, stays
                            // false.
                            return;
                        }
                    });
                    if (differntTableColumns.isRequestSuccess() == false) {
                        return differntTableColumns;
                    } else {
                        // Only after all checks pass is the grouped map handed to the DAO, and its
                        // RequestStatus is returned.
                        return indexDAO.insertIndexes(validList);
                    }
                } else {
                    // Reached when validList is empty, for example when every submitted column was
                    // already linked to a same-named index.
                    return new RequestStatus(false, "The index name(s) already added to the specified columnId(s)");
                }
            } catch (Exception e) {
                // Any exception in the resolution steps is logged and the outer requestStatus is
                // returned. That object has had no fields set by this method at this point.
                logger.error(e);
                return requestStatus;
            }
        } else {
            return new RequestStatus(false, "List cannot be empty or null");
        }
    }

    /**
     * Applies the same field checks as addIndexes to every index, then hands the whole list to the
     * DAO. Ids and column associations are not checked here. As in addIndexes, a null list would
     * throw because only emptiness is tested.
     */
    public RequestStatus updateIndexes(List<SMIndex> smIndexList) {
        if (!smIndexList.isEmpty()) {
            RequestStatus requestStatus = new RequestStatus();

            // Check Index Name
            List emptyNamesList = new ArrayList();
            // Entries are recorded as id and name pairs, but only the count decides the outcome.
            smIndexList.stream().filter(indexObj -> (indexObj.getName() == null) || ("".equals(indexObj.getName().trim()))).forEach(indexObj -> {
                emptyNamesList.add(indexObj.getId() + ":" + indexObj.getName());
            });

            if (emptyNamesList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Names cannot be empty");
                return requestStatus;
            }

            // Check Index name length
            List nameLengthExceededList = new ArrayList();
            smIndexList.stream().filter(indexObj -> (indexObj.getName() != null) && indexObj.getName().length() > 250)
                    .forEach(indexObj -> {
                        nameLengthExceededList.add(indexObj.getName());
                    });
            if (nameLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Names does not allow more than 250 characters");
                return requestStatus;
            }

            // Check Index Type length
            List typeLengthExceededList = new ArrayList();
            smIndexList.stream().filter(indexObj -> (indexObj.getType() != null) && indexObj.getType().length() > 250)
                    .forEach(indexObj -> {
                        typeLengthExceededList.add(indexObj.getType());
                    });
            if (typeLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Type does not allow more than 250 characters");
                return requestStatus;
            }

            // Check Index Owner length
            List ownerLengthExceededList = new ArrayList();
            smIndexList.stream().filter(indexObj -> (indexObj.getOwner() != null) && indexObj.getOwner().length() > 250)
                    .forEach(indexObj -> {
                        ownerLengthExceededList.add(indexObj.getOwner());
                    });
            if (ownerLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Owner does not allow more than 250 characters");
                return requestStatus;
            }

            // Check Index Uniqueness length
            List uniquenessLengthExceededList = new ArrayList();
            smIndexList.stream().filter(indexObj -> (indexObj.getUniqueness() != null) && indexObj.getUniqueness().length() > 250)
                    .forEach(indexObj -> {
                        uniquenessLengthExceededList.add(indexObj.getUniqueness());
                    });
            if (uniquenessLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Uniqueness does not allow more than 250 characters");
                return requestStatus;
            }

            // Check Index Sort Order length
            List sortOrderLengthExceededList = new ArrayList();
            smIndexList.stream().filter(indexObj -> (indexObj.getSortOrder() != null) && indexObj.getSortOrder().length() > 5)
                    .forEach(indexObj -> {
                        sortOrderLengthExceededList.add(indexObj.getSortOrder());
                    });
            if (sortOrderLengthExceededList.size() > 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Index Sort Order does not allow more than 5 characters");
                return requestStatus;
            }

            // The DAO receives the original list unchanged, and its RequestStatus is returned
            // directly.
            IndexDAO indexDAO = new IndexDAO();
            return indexDAO.updateIndexes(smIndexList);
        } else {
            return new RequestStatus(false, "List cannot be empty or null");
        }
    }

    /**
     * Collects the id of every bean and deletes them in one DAO call. Ids are not checked for
     * range or existence beforehand, unlike deleteIndex.
     */
    public RequestStatus deleteIndexes(List<SMIndex> smIndexList) {

        // Both null and empty lists get the failure status instead of an exception.
        if (smIndexList != null && !smIndexList.isEmpty()) {
            List<Integer> smIndexIDList = new ArrayList<>();
            smIndexList.stream().forEach(smIndex -> {
                smIndexIDList.add(smIndex.getId());
            });
            IndexDAO indexDAO = new IndexDAO();
            return indexDAO.deleteIndexes(smIndexIDList);
        } else {
            return new RequestStatus(false, "List cannot be empty or null");
        }
    }

    /**
     * Same as deleteIndexes over beans, but it takes the ids directly and passes the caller's list
     * straight to the DAO.
     */
    public RequestStatus deleteIndexesById(List<Integer> indexIds) {

        if (indexIds != null && !indexIds.isEmpty()) {
            IndexDAO indexDAO = new IndexDAO();
            return indexDAO.deleteIndexes(indexIds);
        } else {
            return new RequestStatus(false, "List cannot be empty or null");
        }
    }

    /**
     * Mirrors getIndexes by node, but it reports an unknown node or type as a failed RequestStatus
     * instead of throwing.
     */
    public RequestStatus deleteIndexes(Node.NodeType nodeType, int nodeId) {
        RequestStatus reqstatus = new RequestStatus();
        if (nodeType == Node.NodeType.SM_COLUMN) {
            SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
            boolean isColumnExists = systemDetailsDao.isColumnExists(nodeId);
            if (isColumnExists == false) {
                reqstatus.setRequestSuccess(false);
                reqstatus.setStatusMessage("Invalid Node Id");
                return reqstatus;
            }
        } else if (nodeType == Node.NodeType.SM_TABLE) {
            SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
            String tabName = "";
            // A DaoException from the lookup is logged and swallowed. tabName then keeps its
            // initial value and the request fails as "Invalid Node Id".
            try {
                tabName = systemEnvironmentDao.getTableNameById(nodeId + "");
            } catch (DaoException ex) {
                logger.error("Exception Occured during deleteIndexes by nodeType and nodeId method" + ex.getMessage(), ex);
            }
            // Null and empty names are both treated as a missing table.
            if ("".equals(tabName) || tabName == null) {
                reqstatus.setRequestSuccess(false);
                reqstatus.setStatusMessage("Invalid Node Id");
                return reqstatus;
            }
        } else {
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Invalid Node Type");
            return reqstatus;
        }

        // Reached only for an existing column or table node, and deletes all indexes tied to that
        // node.
        IndexDAO indexDAO = new IndexDAO();
        return indexDAO.deleteIndexes(nodeType, nodeId);
    }

    /**
     * Copies an SM column into the given DBColumn and returns it. Flags stored as booleans in one
     * bean are turned into "Y" or "N" strings where the DB bean expects them.
     */
    public static DBColumn copySMColumnToDBColumn(SMColumn smColumn, DBColumn column) {

        // Uses the column id when it is positive, and otherwise falls back to the STCM id.
        // Example: column id 0 with STCM id 42 sets 42.
        column.setSTCMId((smColumn.getColumnId() < 1) ? smColumn.getSTCMId() : smColumn.getColumnId());
        column.setColumnAlias(smColumn.getColumnAlias());
        column.setColumnClass(smColumn.getColumnClass());
        column.setColumnComments(smColumn.getColumnComments());
        column.setDBDefaultValue(smColumn.getColumnDBDefaultValue());
        column.setDataDomain(smColumn.getColumnDataDomain());
        column.setDatatype(smColumn.getColumnDatatype());
        column.setDefinition(smColumn.getColumnDefinition());
        column.setETLDefaultValue(smColumn.getColumnETLDefaultValue());
        column.setLength(smColumn.getColumnLength());
        column.setColumnName(smColumn.getColumnName());
        column.setPrecision(smColumn.getColumnPrecision());
        column.setReferenceId(smColumn.getColumnReferenceId());
        column.setScale(smColumn.getColumnScale());
        column.setDataStewardName(smColumn.getDataStewardName());
        column.setFileStartingPosition(smColumn.getFileStartingPosition());
        column.setForeignKeyColumnName(smColumn.getForeignKeyColumnName());
        column.setForeignKeyTableName(smColumn.getForeignKeyTableName());
        column.setLogicalColumnName(smColumn.getLogicalColumnName());
        column.setMaximumValue(smColumn.getMaximumValue());
        column.setMinimumValue(smColumn.getMinimumValue());
        column.setPercentNullValue(smColumn.getPercentNullValue());

        // The classification id is set only when the lookup returns a name other than null or
        // "-1". The id string is then parsed as an int, so a non-numeric id would throw
        // NumberFormatException.
        String name = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, smColumn.getSdiClassificationId());
        if (name != null && !"-1".equals(name)) {
            column.setSDIClassificationId(Integer.parseInt(smColumn.getSdiClassificationId()));
        }

        column.setSdiDescription(smColumn.getSDIDescription());
        // Only the table name is carried over, wrapped in a new DBTable.
        DBTable tableObj = new DBTable(smColumn.getTableName());
        column.setTable(tableObj);
        column.setUserDefined1(smColumn.getUserDefined1());
        column.setUserDefined10(smColumn.getUserDefined10());
        column.setUserDefined2(smColumn.getUserDefined2());
        column.setUserDefined3(smColumn.getUserDefined3());
        column.setUserDefined4(smColumn.getUserDefined4());
        column.setUserDefined5(smColumn.getUserDefined5());
        column.setUserDefined6(smColumn.getUserDefined6());
        column.setUserDefined7(smColumn.getUserDefined7());
        column.setUserDefined8(smColumn.getUserDefined8());
        column.setUserDefined9(smColumn.getUserDefined9());
        // Example: a true business key flag becomes "Y" and false becomes "N". The other flags
        // below are passed through as booleans.
        column.setBusinessKeyFlag(smColumn.isBusinessKeyFlag() ? "Y" : "N");
        column.setIdentityFlag(smColumn.isColumnIdentityFlag());
        column.setNullableFlag(smColumn.isColumnNullableFlag());
        column.setForeignKeyFlag(smColumn.isForeignKeyFlag());
        column.setNaturalKeyFlag(smColumn.isNaturalKeyFlag());
        column.setPrimaryKeyFlag(smColumn.isPrimaryKeyFlag());

        column.setSdiFlag(smColumn.isSDIFlag());
        column.setUsedInGapAnalysis(smColumn.isUsedInGapAnalysis() ? "Y" : "N");
        column.setValid(smColumn.isValid());
        column.setInsertOrder(smColumn.getInsertOrder());

        // Audit fields are copied only when history exists. Both of its dates are then required to
        // be non-null, because Calendar.setTime is called on each.
        AuditHistory ah = smColumn.getAuditHistory();
        if (ah != null) {
            column.setCreatedBy(ah.getCreatedBy());
            column.setLastModifiedBy(ah.getLastModifiedBy());

            // A separate Calendar is built for each date, so the created and last-modified values
            // do not share one mutable instance. Reusing one Calendar would leave both fields
            // holding the last-modified time.
            Calendar cal = Calendar.getInstance();
            cal.setTime(ah.getCreatedDate());
            column.setCreatedDatetime(cal);
            cal = Calendar.getInstance();
            cal.setTime(ah.getLastModifiedDate());

            column.setLastModifiedDatetime(cal);
        }

        return column;
    }
}
