package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds summary headers, table property rows and spreadsheet sections for a system environment,
 * and delegates single-record reads and updates to SystemEnvironmentDao.
 */
public class SystemEnvironmentHelper
{
    private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
    private UserDetails userDetails;


    /**
     * Returns two header lists: the fixed table headers plus extended table keys, and the fixed
     * column headers plus extended column keys. The extended keys are gathered from every table
     * and column in the environment.
     */
    public JSONObject getHeadersForSummary(int environmentId) throws DaoException, JSONException {
        SMEnvironment environment = new SMEnvironment();
        LinkedHashSet<String> tblExtndhdrKeys=new LinkedHashSet<>();
        LinkedHashSet<String> colExtndhdrKeys=new LinkedHashSet<>();
        LinkedList<SMTable> tables = new LinkedList<>();
        ArrayList tableIds = new ArrayList();
        ArrayList columnIds = new ArrayList();
        List<Collection<SMColumn>> columns = new ArrayList();
        fillMetadata(environmentId, environment, false);
        environment.getSchemas().forEach(schema -> {
            tables.addAll(schema.getAllTables());
        });
        // This map step runs only when forEachOrdered below consumes the stream, so tableIds is
        // filled during that call, in the same order as the columns are added.
        Stream<SMTable> tablestream = tables.stream().map((smTable) -> {
            tableIds.add(smTable.getSTMId());
            return smTable;
        });
        tablestream.forEachOrdered((SMTable smTable) -> {
            columns.add(smTable.getColumns());
        });
        List<KeyValue> extendedProperties = new ArrayList();
        KeyValueHelper keyValueHelper = new KeyValueHelper();
        tableIds.stream().forEach((tableId) -> {
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
            keyValue.setObjectId(String.valueOf(tableId));
            keyValue.setFromParent(true);
            extendedProperties.addAll(keyValueHelper.getAllKeyValues(keyValue));
        });

        LinkedHashSet tableHeaderList = geTablePropertiesHeader();
        // Extended keys are upper-cased, and the set keeps only the first occurrence. They follow
        // the fixed headers in first-seen order. A key that equals a fixed header is added again
        // only if it differs in case.
        tblExtndhdrKeys = new LinkedHashSet<>(extendedProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
        tableHeaderList.addAll(tblExtndhdrKeys);
        ArrayList<String> headersList = new ArrayList(tableHeaderList);

        columns.forEach((column) -> {
            column.forEach((col) -> {
                columnIds.add(col.getSTCMId());
            });
        });
        List<KeyValue> colextendedProperties = new ArrayList();
        columnIds.stream().forEach((columnId) -> {
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
            keyValue.setObjectId(String.valueOf(columnId));
            keyValue.setFromParent(true);
            colextendedProperties.addAll(keyValueHelper.getAllKeyValues(keyValue));
        });

        LinkedHashSet columnHeaderList = getColumnPropertiesHeader();
        colExtndhdrKeys = new LinkedHashSet<>(colextendedProperties.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
        columnHeaderList.addAll(colExtndhdrKeys);

        ArrayList<String> colheadersList = new ArrayList(columnHeaderList);

        JSONObject headers = new JSONObject();

        headers.put("tableHeadersList", headersList);
        headers.put("columnHeadersList", colheadersList);
        return headers;
    }

    public ArrayList getHeadersList(JSONObject headers,  String tableColumnProp) {
        ArrayList<String> headersList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray();
            // Any value other than "TABLE", ignoring case and including null, selects the column
            // headers. A missing or non-array entry is logged, and an empty list is returned.
            if("TABLE".equalsIgnoreCase(tableColumnProp))
                jsonArray = (JSONArray) headers.get("tableHeadersList");
            else
                jsonArray = (JSONArray) headers.get("columnHeadersList");
            for (int i = 0; i < jsonArray.length(); i++) {
                headersList.add(jsonArray.getString(i));
            }
        } catch (JSONException ex) {
            logger.error(ex);
        }
        return headersList;
    }

    /**
     * Returns one insertion-ordered map per table. Each map holds the fixed properties under the
     * first 26 headers, followed by every extended key found across the environment.
     */
    public ArrayList<Map<String, Object>> loadTableProperties(int environmentId,List<String> headersList) throws DaoException {
        SMEnvironment environment = new SMEnvironment();
        LinkedList<SMTable> tables = new LinkedList<>();
        ArrayList<Integer> tableIds = new ArrayList<>();
        fillMetadata(environmentId, environment, false);
        fillMetadataWorkflowStatus(environmentId, environment);
        environment.getSchemas().forEach(schema -> tables.addAll(schema.getAllTables()));
        tables.forEach(smTable -> {
            tableIds.add(smTable.getSTMId());
        });
        Map<Integer, List<KeyValue>> extendedPropertiesMap = new HashMap<Integer, List<KeyValue>>();
        KeyValueHelper keyValueHelper = new KeyValueHelper();
        tableIds.stream().forEach((tableId) -> {
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
            keyValue.setObjectId(String.valueOf(tableId));
            keyValue.setFromParent(true);
            // The map is keyed by table id, so a repeated id keeps only the last lookup.
            extendedPropertiesMap.put(tableId, keyValueHelper.getAllKeyValues(keyValue));
        });
        Collection<List<KeyValue>> values = extendedPropertiesMap.values();
        // Values come from a HashMap, so the extended keys are in hash order rather than table
        // order. That order decides where the extended columns land in each row map.
        List<KeyValue> extendedProperties = values.stream().map(list -> list).flatMap(l -> l.stream()).collect(Collectors.toList());
        // Keys are neither deduplicated nor case-normalised here. A key repeated across tables is
        // simply put again, overwriting the same entry.
        List<String> extndPropKeys = extendedProperties.stream().map(keyVo -> keyVo.getKey()).collect(Collectors.toList());
        ArrayList<Map<String, Object>> finalList = new ArrayList<>();
        Map<String, Object> tabMap = null;
        List<KeyValue> tableKeyValues = null;
        KeyValue keyObj;
        for (SMTable smTable : tables) {
            tabMap = new LinkedHashMap<>();
            int counter = 0;
            // headersList must hold at least 26 entries in exactly this order. Each put takes the
            // next header by position, and a shorter list throws IndexOutOfBoundsException partway
            // through the first table.
            tabMap.put(headersList.get(counter++),smTable.getTableName());
            tabMap.put(headersList.get(counter++),smTable.getExpandedLogicalName());
            tabMap.put(headersList.get(counter++),smTable.getWorkflowStatus());
            tabMap.put(headersList.get(counter++),environment.getSystemEnvironmentName());
            tabMap.put(headersList.get(counter++),environment.getSystemName());
            tabMap.put(headersList.get(counter++),smTable.getActualTableName());
            tabMap.put(headersList.get(counter++),smTable.getDataStewardName());
            tabMap.put(headersList.get(counter++),smTable.getTableComments());
            tabMap.put(headersList.get(counter++),smTable.getTableDefinition());
            tabMap.put(headersList.get(counter++),smTable.getLogicalTableName());
            tabMap.put(headersList.get(counter++),smTable.isUsedInGapAnalysis() ? "Y" : "N");
            tabMap.put(headersList.get(counter++),smTable.getFileLocation());
            tabMap.put(headersList.get(counter++),smTable.getTableClass());
            tabMap.put(headersList.get(counter++),smTable.getTableAlias());
            tabMap.put(headersList.get(counter++),smTable.getBusinessEntityType());
            // A stored text value "null", in any case, is written as an empty string, the same as
            // a real null.
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined1() != null && !"null".equalsIgnoreCase(smTable.getUserDefined1())) ? smTable.getUserDefined1() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined2() != null && !"null".equalsIgnoreCase(smTable.getUserDefined2())) ? smTable.getUserDefined2() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined3() != null && !"null".equalsIgnoreCase(smTable.getUserDefined3())) ? smTable.getUserDefined3() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined4() != null && !"null".equalsIgnoreCase(smTable.getUserDefined4())) ? smTable.getUserDefined4() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined5() != null && !"null".equalsIgnoreCase(smTable.getUserDefined5())) ? smTable.getUserDefined5() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined6() != null && !"null".equalsIgnoreCase(smTable.getUserDefined6())) ? smTable.getUserDefined6() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined7() != null && !"null".equalsIgnoreCase(smTable.getUserDefined7())) ? smTable.getUserDefined7() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined8() != null && !"null".equalsIgnoreCase(smTable.getUserDefined8())) ? smTable.getUserDefined8() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined9() != null && !"null".equalsIgnoreCase(smTable.getUserDefined9())) ? smTable.getUserDefined9() : "");
            tabMap.put(headersList.get(counter++),(smTable.getUserDefined10() != null && !"null".equalsIgnoreCase(smTable.getUserDefined10())) ? smTable.getUserDefined10() : "");
            tabMap.put(headersList.get(counter++),smTable.getAuditHistory().getCreatedBy());
            // Dates are written as month/day/year with a 24-hour time. A new formatter is built
            // per call, so no SimpleDateFormat instance is shared.
            tabMap.put(headersList.get(counter++),(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")).format(smTable.getAuditHistory().getCreatedDate()));
            tabMap.put(headersList.get(counter++),smTable.getAuditHistory().getLastModifiedBy());
            tabMap.put(headersList.get(counter++),(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")).format(smTable.getAuditHistory().getLastModifiedDate()));
            tableKeyValues = extendedPropertiesMap.get(smTable.getSTMId());
            for (String key : extndPropKeys) {
                // Matching ignores case, but the entry is stored under the table's own spelling of
                // the key. A table that lacks the key gets an empty string under the key as
                // listed.
                keyObj = tableKeyValues.stream().filter(keyValueObj -> keyValueObj.getKey().equalsIgnoreCase(key)).findFirst().orElse(null);
                if (keyObj != null)
                    tabMap.put(keyObj.getKey(), keyObj.getValue());
                else
                    tabMap.put(key, "");
            }

            finalList.add(tabMap);
        }
        return finalList;
    }

    /**
     * Writes a "Table Properties" title row followed by two label/value pairs per row, starting at
     * rowNumber. It returns the row index reached after the last completed row.
     */
    public int addTablesToSheet(Sheet tableColumnDetailssheet, LinkedHashMap<String, String> dataMap, int rowNumber, CellStyle headerStyle, CellStyle dataCellStyle, CellStyle labelCellStyle) {
        int presentrow = 0;
        Row dataRow = tableColumnDetailssheet.createRow(rowNumber++);
        Cell tableCell = dataRow.createCell(0);
        tableCell.setCellType(CellType.STRING);
        tableCell.setCellValue("Table Properties");
        tableCell.setCellStyle(headerStyle);
        // The title row is merged across columns 0-5, which covers both label/value pairs below
        // it.
        tableColumnDetailssheet.addMergedRegion(new CellRangeAddress(dataRow.getRowNum(), dataRow.getRowNum(), 0, 5));
        // two label/value pairs per row, values merged over columns 1-2 and 4-5
        for (Map.Entry<String, String> entryObj : dataMap.entrySet()) {
            if (presentrow == 0) {
                dataRow = tableColumnDetailssheet.createRow(rowNumber);
                tableColumnDetailssheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 1, 2));
                tableColumnDetailssheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 4, 5));
            }
            // Cells 2 and 5 are created so the trailing half of each merged value region carries
            // the label style as well.
            dataRow.createCell(2).setCellStyle(labelCellStyle);
            dataRow.createCell(5).setCellStyle(labelCellStyle);
            tableCell = dataRow.createCell(presentrow++);
            tableCell.setCellValue(entryObj.getKey());
            tableCell.setCellStyle(labelCellStyle);


            tableCell = dataRow.createCell(presentrow++);

            tableCell.setCellStyle(dataCellStyle);
            tableCell.setCellValue(entryObj.getValue());
            // After the first pair, the cursor skips column 2 because it belongs to the merged
            // value cell 1-2. After the second pair, the cursor resets to column 0 and the next
            // row is started.
            if (presentrow == 2) {
                presentrow = 3;
                continue;
            } else if (presentrow == 5) {
                presentrow = 0;
                rowNumber++;
                // grow the row height so the longer value fits
                int colwidthinchars = (tableColumnDetailssheet.getColumnWidth(1) + tableColumnDetailssheet.getColumnWidth(4)) / 256;
                colwidthinchars = Math.round((float) colwidthinchars * 5 / 4);
                String firstCell = dataRow.getCell(1).getStringCellValue();
                String SecondCell = dataRow.getCell(4).getStringCellValue();
                String lenthyData = SecondCell;
                if ((firstCell != null ? firstCell.length() : 0) > (SecondCell != null ? SecondCell.length() : 0)) {
                    lenthyData = firstCell;
                }
                // Each element is one character, so an empty value still yields one element and
                // one row.
                String[] chars = (lenthyData == null ? "" : lenthyData).split("");
                int neededrows = 1;
                int counter = 0;
                for (String char1 : chars) {
                    // The counter is incremented before the test, so it is never 0 when compared.
                    // A wrap length of 0 therefore never triggers a wrap, and only newlines add
                    // rows.
                    counter++;
                    if (counter == colwidthinchars) {
                        neededrows++;
                        counter = 0;
                    } else if ("\n".equals(char1)) {
                        neededrows++;
                        counter = 0;
                    }
                }
                float defaultrowheight = tableColumnDetailssheet.getDefaultRowHeightInPoints();
                // For example, 120 characters at 50 per line need 3 rows, so the height is 3 times
                // the default plus 5 points.
                dataRow.setHeightInPoints((neededrows * defaultrowheight) + 5);
            }
        }
        return rowNumber;
    }

    public RequestStatus procedureTodeleteTechProp(String objectId, String ObjectType,Connection con,boolean useConnection) throws SQLException{
        SystemEnvironmentDao smenvironMentDao=new SystemEnvironmentDao();
        return smenvironMentDao.procedureTodeleteTechProp(objectId, ObjectType, con, useConnection);
    }


    public JSONObject getColumnDetailsJson(int columnId){
        SystemEnvironmentDao smenvironMentDao=new SystemEnvironmentDao();
        return smenvironMentDao.getColumnDetails(columnId);
    }





    public JSONObject getTableDetailsJson(int tableId){
        SystemEnvironmentDao smenvironMentDao=new SystemEnvironmentDao();
        return smenvironMentDao.getTableDetails(tableId);
    }

    public JSONObject getEnvironmentDetails(int environmentId) {
        JSONObject _smEnvironmentObj = new JSONObject();
        // The user details are registered under this token only for the SystemManagerUtil lookup.
        // The finally block removes the registration whether or not the lookup throws.
        String token = ApplicationUtil.generateRandomString(9);   // random token under which the user details are registered
        PlatformGateKeeper.putCATUserDetails(token, userDetails);
        SystemManagerUtil _systemManagerUtil = new SystemManagerUtil(token);
        try {
            SMEnvironment environment = _systemManagerUtil.getEnvironment(environmentId);
            if (environment != null) {
                _smEnvironmentObj.put("systemId", environment.getSystemId());
                _smEnvironmentObj.put("systemName", environment.getSystemName());
                _smEnvironmentObj.put("environmentId", environment.getEnvironmentId());
                _smEnvironmentObj.put("environmentName", environment.getSystemEnvironmentName());
                _smEnvironmentObj.put("STATUS", environment.getStatus());
                // objectId repeats environmentId under a second key.
                _smEnvironmentObj.put("objectId", environment.getEnvironmentId());
                AuditHistory auditHistory = environment.getAuditHistory();
                _smEnvironmentObj.put("createdBy", auditHistory.getCreatedBy());
                _smEnvironmentObj.put("createdDate", auditHistory.getCreatedDate());
                _smEnvironmentObj.put("modifiedBy", auditHistory.getLastModifiedBy());
                _smEnvironmentObj.put("modifiedDate", auditHistory.getLastModifiedDate());
            }
        } catch (Exception ex) {
            logger.error(ex);
        } finally {
            PlatformGateKeeper.removeCATUserDetails(token);
        }
        return _smEnvironmentObj;
    }

    /**
     * Unlike the other DAO calls here, this one passes the current user details to the DAO.
     */
    public RequestStatus updatePublishStatus(Node.NodeType nodeType, List<Integer> nodeIds, String publishStatus){
        SystemEnvironmentDao smenvironMentDao=new SystemEnvironmentDao(userDetails);
        return smenvironMentDao.updatePublishStatus(nodeType,nodeIds,publishStatus);
    }
}
