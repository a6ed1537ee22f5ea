package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMIndex;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBTable;
import com.ads.sm.helper.IndexHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemEnvironmentHelper {

    private HashMap batchInvalidateTableProperties(PreparedStatement pstmIndexDisAssociation, DBEnvironment environment, DBTable table, boolean useReferenceId, boolean handleKeyValues, boolean handleCodeVlaues, boolean handleIndexes, boolean updateExistingMode, boolean bUpdateUpload, HashMap<Integer, List<Integer>> objectTypeObjectIds, Connection con, boolean useConnection)
            throws SQLException, Exception {
        HashMap<String, Object> values = new HashMap<String, Object>();
        // Rejects a null table or an id below 1 before the caller's map is touched.
        if (table == null || table.getSTMId() < 1) {
            throw new Exception("Invalid Column Id");
        }

        int indexDisAssociationCount = 0;

        // register the table id under the table object type
        List<Integer> objectIds = objectTypeObjectIds.get(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
        // Creates the list on first use and puts it back, so the caller's map always holds an
        // entry for the table type afterwards.
        if (objectIds == null) {
            objectIds = new ArrayList<Integer>();
        }
        // Adds each table id only once, however often the same table is passed in.
        if (table.getSTMId() > 0 && !objectIds.contains(table.getSTMId())) {
            objectIds.add((int) table.getSTMId());
        }
        objectTypeObjectIds.put(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), objectIds);

        values.put("indexDisAssociationCount", indexDisAssociationCount);
        return values;
    }

    /**
     * Queues inserts for a table's new key values and their sub key values, and returns how many
     * rows were queued.
     */
    private HashMap batchInsertTableProperties(PreparedStatement pstm, PreparedStatement pstmSubKeyValuesInsert, DBEnvironment environment, DBTable table, DBTable persistedTable, boolean handleKeyValues, String userId)
            throws SQLException, Exception {
        HashMap<String, Object> values = new HashMap<String, Object>();
        if (table == null || table.getSTMId() < 1) {
            throw new Exception("Invalid Table Id");
        }

        int keyValueInsertCount = 0;
        int subKeyValueInsertCount = 0;
        //keyValues
        if (handleKeyValues) {
            //table keyvalues
            List<KeyValue> extendedProperties = table.getExtendedProperties();
            for (KeyValue keyValue : extendedProperties) {
                RequestStatus kvRequestStatus = keyValue.getRequestStatus();
                // Key values whose request already failed are skipped. A null status counts as
                // success.
                if (kvRequestStatus != null && !kvRequestStatus.isRequestSuccess()) {
                    continue;
                }
                keyValue.setObjectId(table.getSTMId() + "");
                keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
                // Only key values with id 0 are inserted; ones that already have an id are left as
                // they are.
                if (keyValue.getId() == 0) {
                    try {
                        addKeyValueToBatch(keyValue, pstm, "INSERT", userId);
                        keyValueInsertCount++;

                        // Sub key values can add rows to the key value statement as well, so both
                        // returned counts are added to the totals.
                        HashMap data = addSubKeyValueToBatch(keyValue, pstmSubKeyValuesInsert, pstm, null, "INSERT", userId);
                        subKeyValueInsertCount = subKeyValueInsertCount + (Integer) data.get("subKeyValueInsertCount");
                        keyValueInsertCount = keyValueInsertCount + (Integer) data.get("keyValueInsertCount");

                    } catch (SQLException ex) {
                        throw ex;
                    }
                }
            }
        }
        //insertion counts
        values.put("keyValueInsertCount", keyValueInsertCount);
        values.put("subKeyValueInsertCount", subKeyValueInsertCount);
        return values;
    }

    /**
     * Queues inserts for a column's new key values, new indexes and index associations, and fills
     * in codeset fields on its valid values. Returns the counts and the valid values.
     */
    private HashMap batchInsertColumnProperties(PreparedStatement pstmKeyValueInsert, PreparedStatement pstmIndexInsert, PreparedStatement pstmSubKeyValuesInsert, PreparedStatement pstmIndexAssociation, Connection con, boolean useConnection, Map<String, SMIndex> smIndexes, DBEnvironment environment, DBTable table, DBColumn column, boolean insertMode, boolean handleKeyValues, boolean handleCodeVlaues, boolean handleIndexes, String userId)
            throws SQLException, Exception {
        HashMap<String, Object> values = new HashMap<String, Object>();
        if (column == null || column.getSTCMId() < 1) {
            throw new Exception("Invalid Column Id");
        }

        int keyValueInsertCount = 0;
        int subKeyValueInsertCount = 0;
        int keyValueUpdateCount = 0;
        int indexInsertCount = 0;
        int indexAssociationCount = 0;
        int indexUpdateCount = 0;
        //keyValues
        if (handleKeyValues) {
            // The list must not be null when key values are handled, because the loop reads it
            // directly.
            List<KeyValue> extendedProperties = column.getExtendedProperties();
            for (KeyValue keyValue : extendedProperties) {
                RequestStatus kvRequestStatus = keyValue.getRequestStatus();
                if (kvRequestStatus != null && !kvRequestStatus.isRequestSuccess()) {
                    continue;
                }
                keyValue.setObjectId(column.getSTCMId() + "");
                keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
                if (keyValue.getId() == 0) {
                    addKeyValueToBatch(keyValue, pstmKeyValueInsert, "INSERT", userId);
                    keyValueInsertCount++;
                    HashMap data = addSubKeyValueToBatch(keyValue, pstmSubKeyValuesInsert, pstmKeyValueInsert, null, "INSERT", userId);
                    subKeyValueInsertCount = subKeyValueInsertCount + (Integer) data.get("subKeyValueInsertCount");
                    keyValueInsertCount = keyValueInsertCount + (Integer) data.get("keyValueInsertCount");
                }
            }
        }

        if (handleIndexes) {
            //indexes
            List<DBIndex> columnIndexes = column.getColumnIndexes();
            for (DBIndex columnIndex : columnIndexes) {
                //set the table id in index
                columnIndex.setTableId(table.getSTMId());

                if (columnIndex.getDBOperationHelper().isSuccessful()) {
                    // Index names are matched upper-cased, so lookups ignore case. The map is
                    // updated on insert, so a second column using the same index adds no second
                    // index row. For example, two columns on one index give one index insert and
                    // two associations.
                    SMIndex smEx = (SMIndex) smIndexes.get(columnIndex.getName().toUpperCase());
                    if (smEx == null) {
                        addIndexToBatch(columnIndex, table, pstmIndexInsert, "INSERT");
                        indexInsertCount++;
                        smIndexes.put(columnIndex.getName().toUpperCase(), IndexHelper.copyDBIndexToSMIndex(columnIndex, new SMIndex()));
                    }
                    //inserting index to table association JNT
                    addIndexAssociationToBatch(columnIndex, table, column, pstmIndexAssociation, "INSERT");
                    indexAssociationCount++;
                }

            }
        }

        if (handleCodeVlaues) {
            List<CodeVo> validValues = column.getValidValues();
            validValues.stream().forEach((codeValue) -> {
                // Code values with a null or empty code id take the column name as codeset name
                // and the table name as category. Others are left unchanged.
                if (codeValue.getCodeId() == null || codeValue.getCodeId().equals("")) {
                    codeValue.setCodesetName(column.getColumnName());
                    codeValue.setCategoryName(table.getTableName());
                }
            });
            // The column's own list is returned, with the changes above made in place.
            values.put("validValues", validValues);

        }

        //insertion and update counts
        values.put("keyValueInsertCount", keyValueInsertCount);
        values.put("subKeyValueInsertCount", subKeyValueInsertCount);
        values.put("keyValueUpdateCount", keyValueUpdateCount);
        values.put("indexInsertCount", indexInsertCount);
        values.put("indexAssociationCount", indexAssociationCount);
        values.put("indexUpdateCount", indexUpdateCount);
        return values;
    }

    private void addColumnPropsToBatch(PreparedStatement pstmUpdateColumnBusProps, DBEnvironment environment, DBColumn column, boolean userReferenceId) throws SQLException {
        // Binds parameters strictly in placeholder order: definition at 1, user-defined 1 to 10 at
        // 2 to 11, then gap analysis, class, alias, SDI description, SDI flag, business key and
        // expanded name at 12 to 18, and the column id last at 19. Reordering these lines shifts
        // every later value into the wrong placeholder.
        int pos = 0;
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getDefinition());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined1());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined2());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined3());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined4());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined5());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined6());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined7());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined8());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined9());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUserDefined10());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getUsedInGapAnalysis());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getColumnClass());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getColumnAlias());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getSdiDescription());
        pos++;
        // The boolean SDI flag is stored as "Y" or "N".
        pstmUpdateColumnBusProps.setString(pos, column.isSdiFlag() ? "Y":"N");
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getBusinessKeyFlag());
        pos++;
        pstmUpdateColumnBusProps.setString(pos, column.getExpandedLogicalName());
        pos++;
        pstmUpdateColumnBusProps.setInt(pos, column.getSTCMId());
        // Only queues the row; the statement is executed by the caller.
        pstmUpdateColumnBusProps.addBatch();
    }

    private void addTablePropsToBatch(PreparedStatement pstmUpdateTableBusProps, DBEnvironment environment, DBTable table, boolean userReferenceId) throws SQLException {
        // Same order as the column version without the SDI and business key fields, so the table
        // id is bound last at position 16.
        int pos = 0;
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getTableDefinition());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined1());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined2());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined3());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined4());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined5());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined6());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined7());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined8());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined9());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUserDefined10());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getUsedInGapAnalysis());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getTableClass());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getTableAlias());
        pos++;
        pstmUpdateTableBusProps.setString(pos, table.getExpandedLogicalName());
        pos++;
        pstmUpdateTableBusProps.setInt(pos, table.getSTMId());
        pstmUpdateTableBusProps.addBatch();
    }

}
