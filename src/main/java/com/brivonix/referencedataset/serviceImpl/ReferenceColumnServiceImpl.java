/*
 * Turns client JSON, spreadsheet sheets and delimited text rows into reference-dataset columns and
 * cell values, hands them to ReferenceColumnDAO in batches, and renders stored values back out as
 * JSON or grid XML. Edit requests carry a dbCommand on each entry, which routes that column or
 * value into an insert, update or delete list; the lists are then written batch by batch.
 * RDMHistory records go to RDMHelper only after their batch succeeds, and they share a folder
 * hierarchy string built from the dataset's category path, name and version through
 * ReferenceTableServiceImpl. The class keeps no state beyond its logger, and most failures are
 * logged and turned into RequestStatus.FAILURE or empty results instead of being thrown. Column
 * lists passed through addAuditColumns gain four trailing audit columns, which line up with the
 * four audit cells the grid XML appends to every non-empty row.
 */
package com.brivonix.referencedataset.serviceImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.ReferenceColumnDAO;
import com.brivonix.referencedataset.daoImpl.ReferenceColumnDAOImpl;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.service.ReferenceColumnService;
import com.brivonix.referencedataset.service.ReferenceTableService;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Methods that reach the database build their own ReferenceColumnDAOImpl on each call, so nothing
 * is shared between calls except the static logger.
 */
public class ReferenceColumnServiceImpl implements ReferenceColumnService {

    /**
     * Caught exceptions across the class are logged at debug level only, so failures are visible
     * in the logs only when debug logging is enabled.
     */
    private static final Logger logger = LogManager.getLogger(ReferenceColumnServiceImpl.class);

    /**
     * Parses a JSON array of column edits, sorts them by dbCommand into insert, update and delete
     * batches with matching history records, and writes each non-empty batch in that fixed order.
     */
    @Override
    public RequestStatus addReferenceColumns(String referenceColumnsJSON, String loginUser) {

        // Starts as a success, so an array with no recognised commands returns this initial status
        // untouched.
        RequestStatus status = new RequestStatus(true);
        RequestStatus reqStatus = null;
        RequestStatus updateReqStatus = null;
        RequestStatus deleteReqStatus = null;
        ReferenceDataset referenceTableDetails = new ReferenceDataset();
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        RDMHelper historyHelper = new RDMHelper();
        ReferenceTableService tableService = null;
        // Built once from the first entry and reused for every history record in the request.
        String folderHierarchy = "";

        List<RDMHistory> rdmHistoryListToAdd = new ArrayList<RDMHistory>();
        List<RDMHistory> rdmHistoryListToUpdate = new ArrayList<RDMHistory>();
        List<RDMHistory> rdmHistoryListToDelete = new ArrayList<RDMHistory>();

        List<ReferenceColumn> referenceColumnsListToAdd = new ArrayList<>();
        List<ReferenceColumn> referenceColumnsListToUpdate = new ArrayList<>();
        List<ReferenceColumn> referenceColumnsListToDelete = new ArrayList<>();

        try {
            JSONObject refColumnJSONobj;
            // Each element is expected to carry refDatasetId, refColumnName, refColOrder and
            // dbCommand, plus refColId for updates and deletes.
            JSONArray referenceColumnJSONArray = new JSONArray(referenceColumnsJSON);
            ReferenceColumn referenceColumn;
            for (int i = 0; i < referenceColumnJSONArray.length(); i++) {
                refColumnJSONobj = referenceColumnJSONArray.getJSONObject(i);
                // createReferenceColumn returns null for an entry with a missing key or a
                // non-numeric order, and the null check below skips such entries.
                referenceColumn = createReferenceColumn(refColumnJSONobj, loginUser);
                CommonDao commonDao = new CommonDao();
                // The timestamp comes from CommonDao on each pass, so entries in one request can
                // carry slightly different times.
                Timestamp timeStamp = commonDao.getDateTime();
                // Only the first element resolves the dataset. Its refDatasetId decides the
                // hierarchy for every entry, e.g. a category path "Root/Sub", name "Currency" and
                // version 2 give "Root/Sub/Currency(2)".
                if (i == 0) {
                    tableService = new ReferenceTableServiceImpl();
                    referenceTableDetails.setReferenceTableId(referenceColumn.getReferenceTableId());
                    referenceTableDetails = tableService.getRefernceDatasetNameandDesc(referenceTableDetails);
                    folderHierarchy = tableService.getFolderHeirarchy(Integer.valueOf(referenceTableDetails.getReferenceTableCategoryId())) + "/" + referenceTableDetails.getReferenceTableName() + "(" + referenceTableDetails.getReferenceTableVersion() + ")";
                }
                if (referenceColumn != null) {
                    // Entries whose dbCommand matches none of the three branches are ignored. This
                    // includes the "EXISTED" marker that getReferenceColumns puts on columns
                    // already stored.
                    if ("INSERT".equalsIgnoreCase(refColumnJSONobj.getString("dbCommand"))) {
                        RDMHistory history = new RDMHistory();
                        history.setCreatedBy(referenceColumn.getCreatedBy());
                        history.setModifiedBy(referenceColumn.getCreatedBy());
                        history.setCreatedDate(timeStamp.toString());
                        history.setModifiedDate(timeStamp.toString());
                        history.setNewName(referenceColumn.getReferenceColumnName());
                        history.setChangeDescription("COLUMN ADDED");
                        history.setHierarchy(folderHierarchy);
                        rdmHistoryListToAdd.add(history);
                        referenceColumn.setCreatedDate(timeStamp.toString());
                        referenceColumn.setModifiedDate(timeStamp.toString());
                        referenceColumnsListToAdd.add(referenceColumn);
                    } else if ("UPDATE".equalsIgnoreCase(refColumnJSONobj.getString("dbCommand"))) {
                        // Loads the stored column so the history can record the old name and the
                        // original creator and date. A failed lookup yields an empty
                        // ReferenceColumn, so those history fields stay unset.
                        ReferenceColumn columnDetails = getReferenceColumnDetails(refColumnJSONobj.getInt("refColId"));
                        RDMHistory history = new RDMHistory();
                        history.setCreatedBy(columnDetails.getCreatedBy());
                        history.setModifiedBy(referenceColumn.getCreatedBy());
                        history.setCreatedDate(columnDetails.getCreatedDate());
                        history.setModifiedDate(timeStamp.toString());
                        history.setNewName(referenceColumn.getReferenceColumnName());
                        history.setChangeDescription("COLUMN UPDATED");
                        history.setOldName(columnDetails.getReferenceColumnName());
                        history.setHierarchy(folderHierarchy);
                        rdmHistoryListToUpdate.add(history);
                        // createReferenceColumn never sets the id, so it has to be copied from
                        // refColId before the update can target the right row.
                        referenceColumn.setReferenceColumnId(refColumnJSONobj.getInt("refColId"));
                        referenceColumn.setModifiedDate(timeStamp.toString());
                        referenceColumnsListToUpdate.add(referenceColumn);
                    } else if ("DELETE".equalsIgnoreCase(refColumnJSONobj.getString("dbCommand"))) {
                        RDMHistory history = new RDMHistory();
                        // Delete history takes its creator and creation date from the dataset
                        // details, not from the column being removed.
                        history.setCreatedBy(referenceTableDetails.getCreatedBy());
                        history.setModifiedBy(referenceColumn.getCreatedBy());
                        history.setCreatedDate(referenceTableDetails.getCreatedDate());
                        history.setNewName(referenceColumn.getReferenceColumnName());
                        history.setChangeDescription("COLUMN DELETED");
                        history.setHierarchy(folderHierarchy);
                        rdmHistoryListToDelete.add(history);
                        referenceColumn.setReferenceColumnId(refColumnJSONobj.getInt("refColId"));
                        referenceColumnsListToDelete.add(referenceColumn);
                    }
                }
            }
            // History for a batch is written only when the DAO reports that batch succeeded.
            if (!referenceColumnsListToAdd.isEmpty()) {
                reqStatus = columnDAO.insertReferenceColumns(referenceColumnsListToAdd);
                if (reqStatus.isRequestSuccess()) {
                    historyHelper.trackRdmHistory(rdmHistoryListToAdd);
                }
                // Each batch overwrites the success flag, so the final flag reflects the last
                // batch that ran. If inserts fail and updates succeed, the result reports success.
                status.setRequestSuccess(reqStatus.isRequestSuccess());
                status.setStatusMessage(reqStatus.getStatusMessage());
            }
            if (!referenceColumnsListToUpdate.isEmpty()) {
                updateReqStatus = columnDAO.updateReferenceColumns(referenceColumnsListToUpdate);
                if (updateReqStatus.isRequestSuccess()) {
                    historyHelper.trackRdmHistory(rdmHistoryListToUpdate);
                }
                status.setRequestSuccess(updateReqStatus.isRequestSuccess());
                // Messages are joined with no separator, e.g. "Inserted" followed by "Updated"
                // becomes "InsertedUpdated". When no earlier message exists, the update message is
                // taken alone.
                status.setStatusMessage(status.getStatusMessage() == null ? updateReqStatus.getStatusMessage() : status.getStatusMessage() + updateReqStatus.getStatusMessage());
            }
            if (!referenceColumnsListToDelete.isEmpty()) {
                deleteReqStatus = columnDAO.deleteReferenceColumns(referenceColumnsListToDelete);
                if (deleteReqStatus.isRequestSuccess()) {
                    historyHelper.trackRdmHistory(rdmHistoryListToDelete);
                }
                status.setRequestSuccess(deleteReqStatus.isRequestSuccess());
                status.setStatusMessage(status.getStatusMessage() == null ? deleteReqStatus.getStatusMessage() : status.getStatusMessage() + deleteReqStatus.getStatusMessage());
            }
            return status;
        } catch (DaoException daoException) {
            logger.debug("Exception Occured ", daoException);
            return RequestStatus.FAILURE;
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return RequestStatus.FAILURE;
        }
    }

    /**
     * Only DaoException is caught here; it yields an empty list, and other runtime exceptions
     * reach the caller.
     */
    @Override
    public List<ReferenceColumn> getReferenceColumnsByDataset(int referenceDatasetId) {
        List<ReferenceColumn> tableColumnsList = null;
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            tableColumnsList = columnDAO.retrieveReferenceColumnsByDataset(referenceDatasetId);
        } catch (DaoException daoException) {
            logger.debug("Exception Occured ", daoException);
            tableColumnsList = new ArrayList<>();
        }

        return tableColumnsList;
    }

    /**
     * isTableLocked is a text flag converted by ApplicationUtil.parseBoolean before it reaches the
     * DAO.
     */
    @Override
    public List<ReferenceColumn> getReferenceColumnsByDataset(int referenceDatasetId, String isTableLocked, String addRefdata) {
        List<ReferenceColumn> tableColumnsList = null;
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            tableColumnsList = columnDAO.retrieveReferenceColumnsByDataset(referenceDatasetId, ApplicationUtil.parseBoolean(isTableLocked));
            // Only the text "false", in any case, adds the audit columns. Null or any other value
            // returns the DAO list unchanged, because equalsIgnoreCase(null) is false.
            if (!"false".equalsIgnoreCase(addRefdata)) {
                return tableColumnsList;
            } else {
                // addAuditColumns appends to the list returned by the DAO in place, so the caller
                // receives that same list with four more entries.
                return addAuditColumns(tableColumnsList);
            }

        } catch (DaoException daoException) {
            logger.debug("Exception Occured ", daoException);
            tableColumnsList = new ArrayList<>();
        }

        return tableColumnsList;
    }

    /**
     * Converts the stored columns of a dataset into the JSON shape the client sends back to
     * addReferenceColumns, with keys matching those createReferenceColumn reads.
     */
    @Override
    public JSONArray getReferenceColumns(int referenceDatasetId) {
        List<ReferenceColumn> tableColumnsList = null;
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        JSONObject jsono;
        JSONArray jSONArray = new JSONArray();
        try {
            tableColumnsList = columnDAO.retrieveReferenceColumnsByDataset(referenceDatasetId);
            ReferenceColumn referenceColumn;
            int counter = 0;
            for (counter = 0; counter < tableColumnsList.size(); counter++) {
                referenceColumn = tableColumnsList.get(counter);
                jsono = new JSONObject();
                // The id is the upper-cased column name, so two columns whose names differ only in
                // case get the same id.
                jsono.put("id", referenceColumn.getReferenceColumnName().toUpperCase());
                jsono.put("refColumnName", referenceColumn.getReferenceColumnName());
                jsono.put("refDatasetId", referenceColumn.getReferenceTableId());
                jsono.put("refColOrder", referenceColumn.getReferenceColumnOrder());
                jsono.put("refColId", referenceColumn.getReferenceColumnId());
                jsono.put("createdBy", referenceColumn.getCreatedBy());
                jsono.put("createdDate", referenceColumn.getCreatedDate());
                jsono.put("modifiedBy", referenceColumn.getModifiedBy());
                jsono.put("modifiedDate", referenceColumn.getModifiedDate());
                // "EXISTED" matches no branch in addReferenceColumns, so unchanged columns sent
                // back by the client are skipped there.
                jsono.put("dbCommand", "EXISTED");
                jSONArray.put(jsono);
            }
            return jSONArray;

        } catch (Exception exception) {
            logger.debug("Exception Occured", exception);
            return new JSONArray();
        }

    }

    /**
     * Builds an unsaved column from one JSON entry, with the login user as creator. The caller
     * must set the column id where needed.
     */
    @Override
    public ReferenceColumn createReferenceColumn(JSONObject referenceColumnJSON, String loginUser) {
        ReferenceColumn referenceColumn = null;
        try {
            referenceColumn = new ReferenceColumn();
            referenceColumn.setCreatedBy(loginUser);
            referenceColumn.setReferenceTableId(referenceColumnJSON.getInt("refDatasetId"));
            referenceColumn.setReferenceColumnName(referenceColumnJSON.getString("refColumnName"));
            // The order arrives as a JSON string and is parsed, e.g. "3" becomes 3. A non-numeric
            // value lands in the catch, and the method returns null.
            referenceColumn.setReferenceColumnOrder(Integer.parseInt(referenceColumnJSON.getString("refColOrder")));
            // Every column built from JSON is scroll-locked, whatever the entry says.
            referenceColumn.setReferenceColumnScrollLocked(true);
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return null;
        }

        return referenceColumn;
    }

    /**
     * Splits the JSON value entries held in the carrier's columnValues into insert and update
     * batches and merges the two DAO results into one status.
     */
    @Override
    public RequestStatus addReferenceColumnValues(ReferenceColumnValue referenceColumnValue, String loginUser) {
        RequestStatus reqStatus = null;
        RequestStatus updateReqStatus = null;
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        List<ReferenceColumnValue> referenceColumnValuesListToAdd = new ArrayList<>();
        List<ReferenceColumnValue> referenceColumnsListToUpdate = new ArrayList<>();
        try {
            JSONObject refColumnJSONobj;
            // The same carrier object is later passed whole to the DAO insert, so any context it
            // holds beyond columnValues travels with the batch.
            JSONArray referenceColumnValuesJSONArray = new JSONArray(referenceColumnValue.getColumnValues());
            ReferenceColumnValue referenceColumn;
            for (int i = 0; i < referenceColumnValuesJSONArray.length(); i++) {

                refColumnJSONobj = referenceColumnValuesJSONArray.getJSONObject(i);
                referenceColumn = createReferenceColumnValue(refColumnJSONobj, loginUser);
                // Entries with refColumnId -1 or with missing keys come back null from
                // createReferenceColumnValue and are dropped here.
                if (referenceColumn != null) {

                    if ("INSERT".equalsIgnoreCase(refColumnJSONobj.getString("dbCommand"))) {
                        referenceColumnValuesListToAdd.add(referenceColumn);
                    } else if ("UPDATE".equalsIgnoreCase(refColumnJSONobj.getString("dbCommand"))) {
                        // An UPDATE becomes a real update only when referenceColumnValueId is
                        // present and is not the text "null". Otherwise the value is inserted as a
                        // new cell, e.g. a cell typed into a column added after the row was saved.
                        if (refColumnJSONobj.get("referenceColumnValueId") != null && !"null".equalsIgnoreCase(refColumnJSONobj.getString("referenceColumnValueId"))) {
                            // The editing user is recorded as modifier, reusing the creator slot
                            // that createReferenceColumnValue filled with the login user.
                            referenceColumn.setModifiedBy(referenceColumn.getCreatedBy());
                            referenceColumn.setReferenceColumnValueId(refColumnJSONobj.getInt("referenceColumnValueId"));
                            referenceColumnsListToUpdate.add(referenceColumn);
                        } else {
                            referenceColumnValuesListToAdd.add(referenceColumn);
                        }
                    }
                }
            }
            if (!referenceColumnValuesListToAdd.isEmpty()) {
                reqStatus = columnDAO.insertReferenceColumnValues(referenceColumnValuesListToAdd, referenceColumnValue);
            }
            if (!referenceColumnsListToUpdate.isEmpty()) {
                updateReqStatus = columnDAO.updateReferenceColumnValues(referenceColumnsListToUpdate);
            }

            // Neither batch ran, which happens when the array is empty or every entry was skipped
            // or ignored.
            if (reqStatus == null && updateReqStatus == null) {
                reqStatus = RequestStatus.SUCCESS;
                reqStatus.setStatusMessage("Success");
                return reqStatus;
            } else if (reqStatus != null && updateReqStatus != null) {
                // Both ran: a failed update status takes priority, otherwise the insert status is
                // returned.
                return updateReqStatus.isRequestSuccess() ? reqStatus : updateReqStatus;
            } else if (!(reqStatus == null || updateReqStatus != null)) {
                return reqStatus;
            }
            // Reached only when the update ran alone.
            return updateReqStatus;
        } catch (DaoException daoException) {
            logger.debug("Exception Occured ", daoException);
            return RequestStatus.FAILURE;
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return RequestStatus.FAILURE;
        }

    }

    /**
     * Builds one unsaved cell value from a JSON entry, with the login user as creator.
     */
    @Override
    public ReferenceColumnValue createReferenceColumnValue(JSONObject referenceColumnValuessJSON, String loginUser) {
        ReferenceColumnValue referenceColumnValue = null;
        try {
            // A refColumnId of -1 makes the method return null, and both callers skip null
            // entries.
            if (referenceColumnValuessJSON.getInt("refColumnId") == -1) {
                return null;
            }
            referenceColumnValue = new ReferenceColumnValue();
            referenceColumnValue.setCreatedBy(loginUser);
            referenceColumnValue.setReferenceColumnId(referenceColumnValuessJSON.getInt("refColumnId"));
            referenceColumnValue.setReferenceColumnValue(referenceColumnValuessJSON.getString("refColumnValue"));
            referenceColumnValue.setReferenceColumnValueRowOrder(referenceColumnValuessJSON.getInt("referenceColumnValueOrder"));

        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return null;
        }
        return referenceColumnValue;
    }

    /**
     * Returns stored values grouped as one inner list per row. Any failure gives an empty list.
     */
    @Override
    public List<List<ReferenceColumnValue>> getReferenceColumnsValues(ReferenceDataset referenceDataset) {
        List<List<ReferenceColumnValue>> columnValuesList = null;
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            columnValuesList = columnDAO.retrieveReferenceColumnValues(referenceDataset);
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return new ArrayList<>();
        }
        return columnValuesList;
    }

    /**
     * Renders a dataset's rows as grid XML. Column id userdata comes first, then one row element
     * per stored row, then a table validity flag.
     */
    @Override
    public String getReferenceColumnsValues(ReferenceDataset referenceDataset, List<ReferenceColumn> columnsList) {
        List<List<ReferenceColumnValue>> columnvaluesList = null;
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        boolean isTableValid = true;
        try {
            columnvaluesList = columnDAO.retrieveReferenceColumnValues(referenceDataset);
            List<ReferenceColumnValue> tempcolumnvalueList = null;
            ReferenceColumnValue columnValue;
            ReferenceColumn tempcolumn = null;
            StringBuilder rowdata = new StringBuilder("");
            for (ReferenceColumn column : columnsList) {
                // Each header maps a column name to its id, e.g. name "Code" with id 7 gives
                // <userdata name='Code_referenceColumnId'>7</userdata>.
                rowdata.append("<userdata name='" + escapeXml(column.getReferenceColumnName()) + "_referenceColumnId'>" + column.getReferenceColumnId() + "</userdata>");
            }
            for (int i = 0; i < columnvaluesList.size(); i++) {
                // Row ids are the positions in the DAO list (0, 1, 2 …), not the stored row order.
                rowdata.append("<row id='" + i + "'>");
                tempcolumnvalueList = columnvaluesList.get(i);
                for (int j = 0; j < columnsList.size(); j++) {
                    tempcolumn = columnsList.get(j);
                    // A row with no values still emits an empty row element, with no value cells
                    // and no audit cells.
                    if (columnvaluesList.get(i).size() > 0) {
                        // Values are paired with columns by position, so the DAO list for each row
                        // must follow the same column order as columnsList.
                        if (j < columnvaluesList.get(i).size()) {
                            columnValue = columnvaluesList.get(i).get(j);
                            // The row order is taken from the first value in the row and emitted
                            // once per row.
                            if (j == 0) {
                                rowdata.append("<userdata name='roworder'>" + columnValue.getReferenceColumnValueRowOrder() + "</userdata>");
                            }
                            // The name joins the row index and column index without a separator,
                            // e.g. row 1, column 2 gives "12_referenceColumnValueId".
                            rowdata.append("<userdata name='" + i + "" + j + "_referenceColumnValueId'>" + columnValue.getReferenceColumnValueId() + "</userdata>");
                            // A single cell colored #EE8A9E clears the validity flag for the whole
                            // table.
                            if ("#EE8A9E".equalsIgnoreCase(columnValue.getColorString())) {
                                isTableValid = false;
                            }
                            // The value sits in CDATA, so markup in the text is kept as text.
                            // cdataContent splits any "]]>" so the section cannot end early.
                            rowdata.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='" + escapeXml(columnValue.getColorString()) + "'><![CDATA[" + cdataContent(columnValue.getReferenceColumnValue()) + "]]></cell>");
                        } else if (tempcolumn.getReferenceColumnId() > 0) {
                            rowdata.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2'></cell>");
                        }

                    }

                }
                // Four audit cells follow the value cells, taken from the row's first value and
                // colored like it. Their order matches the columns addAuditColumns appends.
                if (tempcolumnvalueList.size() > 0) {
                    rowdata.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='" + escapeXml(tempcolumnvalueList.get(0).getColorString()) + "'>" + escapeXml(tempcolumnvalueList.get(0).getCreatedBy()) + "</cell>");
                    rowdata.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='" + escapeXml(tempcolumnvalueList.get(0).getColorString()) + "'>" + escapeXml(tempcolumnvalueList.get(0).getCreatedDate()) + "</cell>");
                    rowdata.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='" + escapeXml(tempcolumnvalueList.get(0).getColorString()) + "'>" + escapeXml(tempcolumnvalueList.get(0).getModifiedBy()) + "</cell>");
                    rowdata.append("<cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor='" + escapeXml(tempcolumnvalueList.get(0).getColorString()) + "'>" + escapeXml(tempcolumnvalueList.get(0).getModifiedDate()) + "</cell>");

                }
                rowdata.append("</row>");
            }
            // The flag is true unless any cell carried the marker color checked above.
            rowdata.append("<userdata name='isValidTable'>" + isTableValid + "</userdata>");
            return rowdata.toString();
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return new String();
        }
    }

    /**
     * Passes one edited value straight to the DAO. Any exception becomes FAILURE.
     */
    @Override
    public RequestStatus modifyReferenceColumnValue(ReferenceColumnValue refColumnValueToUpdate) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            RequestStatus requestStatus = columnDAO.updateReferenceColumnValue(refColumnValueToUpdate);
            return requestStatus;
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return RequestStatus.FAILURE;
        }
    }

    /**
     * List form of column insert with no history tracking, unlike the JSON form above.
     */
    @Override
    public RequestStatus addReferenceColumns(List<ReferenceColumn> referenceColumnsList) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            return columnDAO.insertReferenceColumns(referenceColumnsList);
        } catch (DaoException daoException) {
            logger.debug("Exception Occured ", daoException);
            return RequestStatus.FAILURE;
        }
    }

    /**
     * Delegates a copy of values to the DAO. Only DaoException is caught.
     */
    @Override
    public RequestStatus copyReferenceColumnValues(List<ReferenceColumnValue> columnValuesList) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            return columnDAO.copyReferenceColumnValues(columnValuesList);
        } catch (DaoException daoException) {
            logger.debug("Exception Occured ", daoException);
            return RequestStatus.FAILURE;
        }
    }

    /**
     * Inserts values with a blank carrier, so the DAO gets no table id, mapping JSON or import
     * flag from the caller.
     */
    @Override
    public RequestStatus addReferenceColumnValues(List<ReferenceColumnValue> columnValuesList) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            return columnDAO.insertReferenceColumnValues(columnValuesList, new ReferenceColumnValue());
        } catch (DaoException daoException) {
            logger.debug("Exception Occured ", daoException);
            return RequestStatus.FAILURE;
        }
    }

    /**
     * Deletes the value ids listed in the carrier's comma-separated text.
     */
    @Override
    public RequestStatus deleteReferenceColumnValues(ReferenceColumnValue reColumnValue) {

        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            // "4,9" becomes ["4", "9"]. The pieces are not trimmed, so "4, 9" passes " 9" with its
            // leading space.
            return columnDAO.deleteReferenceColumnValues(Arrays.asList(reColumnValue.getColumnValueIdsToDelete().split(",")));
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return RequestStatus.FAILURE;
        }
    }

    /**
     * Deletes one column described by a JSON object and, only after a successful delete, records a
     * "COLUMN DELETED" history entry.
     */
    @Override
    public RequestStatus removeReferenceColumn(String columnToDelete, String loginUser) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            JSONObject refColumnJSONobj = new JSONObject(columnToDelete);
            RequestStatus columnDeletion;
            // If the object lacks a key createReferenceColumn needs, the result is null and the
            // next line throws, which the catch turns into FAILURE.
            ReferenceColumn referenceColumn = createReferenceColumn(refColumnJSONobj, loginUser);
            referenceColumn.setReferenceColumnId(refColumnJSONobj.getInt("refColId"));
            referenceColumn.setReferenceTableId(refColumnJSONobj.getInt("refDatasetId"));
            // Read before the delete so the original creator and creation date are still available
            // for the history record.
            ReferenceColumn columnDetails = getReferenceColumnDetails(refColumnJSONobj.getInt("refColId"));
            columnDeletion = columnDAO.deleteReferenceColumn(referenceColumn);
            if (columnDeletion.isRequestSuccess()) {
                ReferenceDataset referenceTableDetails = new ReferenceDataset();
                RDMHelper historyHelper = new RDMHelper();
                ReferenceTableService tableService = null;
                String folderHierarchy = "";
                tableService = new ReferenceTableServiceImpl();
                referenceTableDetails.setReferenceTableId(referenceColumn.getReferenceTableId());
                referenceTableDetails = tableService.getRefernceDatasetNameandDesc(referenceTableDetails);
                // Same hierarchy form as in addReferenceColumns: category path, "/", dataset name,
                // and the version in parentheses.
                folderHierarchy = tableService.getFolderHeirarchy(Integer.valueOf(referenceTableDetails.getReferenceTableCategoryId())) + "/" + referenceTableDetails.getReferenceTableName() + "(" + referenceTableDetails.getReferenceTableVersion() + ")";
                RDMHistory history = new RDMHistory();
                history.setCreatedBy(columnDetails.getCreatedBy());
                history.setModifiedBy(referenceColumn.getCreatedBy());
                history.setCreatedDate(columnDetails.getCreatedDate());
                history.setNewName(referenceColumn.getReferenceColumnName());
                history.setChangeDescription("COLUMN DELETED");
                history.setHierarchy(folderHierarchy);
                historyHelper.trackRdmHistory(history);

            }
            // The delete status is returned as is; the history step does not change it.
            return columnDeletion;

        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return RequestStatus.FAILURE;
        }

    }

    /**
     * No exception handling: anything the DAO throws reaches the caller.
     */
    @Override
    public int getMaxRowOrder(int tableId) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        return columnDAO.getMaxRowOrder(tableId);
    }

    /**
     * Saves column-to-codeset links from a JSON array of referenceColumnId and associatedCodesetId
     * pairs.
     */
    @Override
    public boolean doAssociateCodesets(String associatedCodesets) {
        try {
            List<ReferenceColumn> associatedCodesetColumnsList;
            ReferenceColumn referenceColumn = null;
            ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
            associatedCodesetColumnsList = new ArrayList<>();
            JSONArray associatedCodesetsJSONArray = new JSONArray(associatedCodesets);
            for (int i = 0; i < associatedCodesetsJSONArray.length(); i++) {
                JSONObject asCodesetJSONobj = associatedCodesetsJSONArray.getJSONObject(i);
                if (asCodesetJSONobj != null) {
                    referenceColumn = new ReferenceColumn();
                    referenceColumn.setReferenceColumnId(asCodesetJSONobj.getInt("referenceColumnId"));
                    referenceColumn.setAssociatedCodesetId(asCodesetJSONobj.getInt("associatedCodesetId"));
                    associatedCodesetColumnsList.add(referenceColumn);
                }
            }
            // An empty array counts as success without calling the DAO.
            if (associatedCodesetColumnsList.isEmpty()) {
                return true;
            }
            return columnDAO.insertAssociatedCodesets(associatedCodesetColumnsList);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        // Reached only after an exception, so parse and DAO errors both give false.
        return false;
    }

    /**
     * List form: the DAO's boolean result becomes SUCCESS or FAILURE, and exceptions also give
     * FAILURE.
     */
    @Override
    public RequestStatus doAssociatedCodesets(List<ReferenceColumn> refColumns) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            if (columnDAO.insertAssociatedCodesets(refColumns)) {
                return RequestStatus.SUCCESS;

            }
            return RequestStatus.FAILURE;
        } catch (Exception exception) {
            logger.debug("Exception Occured in doAssociatedCodeSets ", exception);
            return RequestStatus.FAILURE;
        }
    }

    /**
     * Any failure gives an empty list instead of null.
     */
    @Override
    public List<ReferenceColumn> retrieveAssociatedCodesetByTable(int referenceTableId) {
        List<ReferenceColumn> associatedCodesetsList = null;
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            associatedCodesetsList = columnDAO.retrieveAssociatedCodesetByTable(referenceTableId);
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return new ArrayList<>();
        }
        return associatedCodesetsList;
    }

    /**
     * Export variant that passes the rowIds text through to the DAO unchanged.
     */
    @Override
    public List<List<ReferenceColumnValue>> getReferenceColumnsValues(ReferenceDataset referenceDataset, String rowIds) {
        List<List<ReferenceColumnValue>> columnValuesList = null;
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            columnValuesList = columnDAO.retrieveReferenceColumnValuesToExport(referenceDataset, rowIds);
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return new ArrayList<>();
        }
        return columnValuesList;
    }

    /**
     * Search by the fields set on the example column. DaoException gives an empty list.
     */
    @Override
    public List<ReferenceColumn> getReferenceColumnSearchResults(ReferenceColumn referenceColumn) {
        ReferenceColumnDAO referenceColumnDAO = new ReferenceColumnDAOImpl();
        try {
            return referenceColumnDAO.retrieveReferenceColumnSearchResults(referenceColumn);
        } catch (DaoException daoException) {
            logger.debug("Exception Occured ", daoException);
            return new ArrayList<>();
        }
    }

    @Override
    public List<ReferenceColumnValue> getReferenceColumnValuesSearchResults(ReferenceColumnValue referenceColumnValue) {
        // Errors here go to standard error through printStackTrace instead of the logger.
        ReferenceColumnDAO referenceColumnDAO = new ReferenceColumnDAOImpl();
        try {
            return referenceColumnDAO.retrieveReferenceColumnValuesSearchResults(referenceColumnValue);
        } catch (DaoException daoException) {
            daoException.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public Map<Integer, String> getReferenceColumnsValuesErrorsByDataset(int tableId) {
        // Passes the DAO's map through. A DaoException gives an empty map and a printed stack
        // trace.
        ReferenceColumnDAO referenceColumnDAO = new ReferenceColumnDAOImpl();
        try {
            return referenceColumnDAO.getReferenceColumnsValuesErrorsByDataset(tableId);
        } catch (DaoException daoException) {
            daoException.printStackTrace();
            return new HashMap<>();
        }
    }

    /**
     * Any failure gives an empty list instead of null.
     */
    @Override
    public List<List<ReferenceColumnValue>> retrieveReferenceColumnErrors(ReferenceDataset referenceDataset) {
        List<List<ReferenceColumnValue>> columnValuesList = null;
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            columnValuesList = columnDAO.retrieveReferenceColumnErrors(referenceDataset);
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return new ArrayList<>();
        }
        return columnValuesList;
    }

    /**
     * Appends four name-only columns to the given list in place and returns that same list, e.g. 3
     * columns become 7.
     */
    @Override
    public List<ReferenceColumn> addAuditColumns(List<ReferenceColumn> columnsList) {
        // An empty list stays empty, so a dataset with no columns shows no audit columns.
        if (!columnsList.isEmpty()) {

            ReferenceColumn createdByColumn = new ReferenceColumn();
            createdByColumn.setReferenceColumnName("CREATED BY");

            ReferenceColumn createdDateColumn = new ReferenceColumn();
            createdDateColumn.setReferenceColumnName("CREATED DATE");

            ReferenceColumn modifiedByColumn = new ReferenceColumn();
            modifiedByColumn.setReferenceColumnName("MODIFIED BY");

            ReferenceColumn modifiedDateColumn = new ReferenceColumn();
            modifiedDateColumn.setReferenceColumnName("MODIFIED DATE");

            columnsList.add(createdByColumn);
            columnsList.add(createdDateColumn);
            columnsList.add(modifiedByColumn);
            columnsList.add(modifiedDateColumn);
        }
        return columnsList;
    }

    /**
     * Turns parsed spreadsheet rows into cell values using a client mapping from spreadsheet
     * header to column id, then inserts them in one batch.
     */
    @Override
    public RequestStatus processAndInsertColumnValues(ReferenceColumnValue referenceColumnValue, List<LinkedHashMap<String, String>> exceldata, UserDetails userDetails) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            Map<String, Integer> mappedColumns = new HashMap<String, Integer>();
            Set<Integer> notMappedColumns = new HashSet<Integer>();
            List<ReferenceColumnValue> columnValuesToInsert = new ArrayList<ReferenceColumnValue>();
            ReferenceColumnValue reColumnValue = null;
            // Seeds row numbering from the carrier, so imported rows go after existing ones.
            int maxRowCount = referenceColumnValue.getMaxrowCount();
            JSONArray mappedColumnsArray = new JSONArray(referenceColumnValue.getColumnValues());
            for (int i = 0; i < mappedColumnsArray.length(); i++) {
                JSONObject mappedColumnJSONobj = mappedColumnsArray.getJSONObject(i);
                // A blank or all-space header name marks the column as unmapped. Non-blank names
                // are stored untrimmed and must match the row keys exactly.
                if (!"".equals(mappedColumnJSONobj.getString("excelcolumn").trim())) {
                    mappedColumns.put(mappedColumnJSONobj.getString("excelcolumn"), mappedColumnJSONobj.getInt("columnId"));
                } else {
                    notMappedColumns.add(mappedColumnJSONobj.getInt("columnId"));
                }
            }

            for (LinkedHashMap<String, String> excelrowdata : exceldata) {
                // Incremented before use, so with a stored maximum of 10 the first imported row
                // gets 11 and the second gets 12.
                maxRowCount++;

                for (Map.Entry<String, String> data : excelrowdata.entrySet()) {
                    // Row keys with no mapping are ignored, and a mapped header missing from a row
                    // produces no value for that row.
                    if (mappedColumns.containsKey(data.getKey())) {
                        reColumnValue = new ReferenceColumnValue();
                        reColumnValue.setReferenceColumnId(mappedColumns.get(data.getKey()));
                        reColumnValue.setReferenceColumnValue(data.getValue());
                        reColumnValue.setReferenceColumnValueRowOrder(maxRowCount);
                        reColumnValue.setCreatedBy(userDetails.getUserId());
                        columnValuesToInsert.add(reColumnValue);
                    }
                }
                // Each unmapped column gets an empty value in every row, so each imported row has
                // a cell for every listed column.
                for (int notmappedColumnId : notMappedColumns) {
                    reColumnValue = new ReferenceColumnValue();
                    reColumnValue.setReferenceColumnId(notmappedColumnId);
                    reColumnValue.setReferenceColumnValue("");
                    reColumnValue.setReferenceColumnValueRowOrder(maxRowCount);
                    reColumnValue.setCreatedBy(userDetails.getUserId());
                    columnValuesToInsert.add(reColumnValue);
                }

            }

            // All rows go to the DAO in one call with the carrier.
            return columnDAO.insertReferenceColumnValues(columnValuesToInsert, referenceColumnValue);
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return RequestStatus.FAILURE;
        }
    }

    /**
     * Same mapping idea as the spreadsheet import, but rows are "~"-delimited strings and mappings
     * are keyed by field position.
     */
    @Override
    public RequestStatus processDbscanResult(ReferenceColumnValue referenceColumnValue, UserDetails userDetails, List<String> dbscanResult) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            Map<Integer, Integer> mappedColumns = new HashMap<Integer, Integer>();
            Set<Integer> notMappedColumns = new HashSet<Integer>();
            List<ReferenceColumnValue> columnValuesToInsert = new ArrayList<ReferenceColumnValue>();
            ReferenceColumnValue reColumnValue = null;
            int maxRowCount = referenceColumnValue.getMaxrowCount();
            JSONArray mappedColumnsArray = new JSONArray(referenceColumnValue.getColumnValues());
            for (int i = 0; i < mappedColumnsArray.length(); i++) {
                JSONObject mappedColumnJSONobj = mappedColumnsArray.getJSONObject(i);
                // Here the mapping value must be a field index that getInt can read, and it is not
                // trimmed before the blank check.
                if (!"".equals(mappedColumnJSONobj.getString("excelcolumn"))) {
                    mappedColumns.put(mappedColumnJSONobj.getInt("excelcolumn"), mappedColumnJSONobj.getInt("columnId"));
                } else {
                    notMappedColumns.add(mappedColumnJSONobj.getInt("columnId"));
                }
            }

            for (String rowdata : dbscanResult) {
                maxRowCount++;
                // "a~b~c" gives fields 0 to 2. String.split drops trailing empty fields, so "a~b~"
                // yields only two.
                List<String> rowdataList = Arrays.asList(rowdata.split("~"));
                for (int i = 0; i < rowdataList.size(); i++) {
                    // A mapping such as 1→42 puts field "b" into column 42. Positions with no
                    // mapping are skipped.
                    if (mappedColumns.containsKey(i)) {
                        reColumnValue = new ReferenceColumnValue();
                        reColumnValue.setReferenceColumnId(mappedColumns.get(i));
                        reColumnValue.setReferenceColumnValue(rowdataList.get(i));
                        reColumnValue.setReferenceColumnValueRowOrder(maxRowCount);
                        reColumnValue.setCreatedBy(userDetails.getUserId());
                        columnValuesToInsert.add(reColumnValue);
                    }
                }
                for (int notmappedColumnId : notMappedColumns) {
                    reColumnValue = new ReferenceColumnValue();
                    reColumnValue.setReferenceColumnId(notmappedColumnId);
                    reColumnValue.setReferenceColumnValue("");
                    reColumnValue.setReferenceColumnValueRowOrder(maxRowCount);
                    reColumnValue.setCreatedBy(userDetails.getUserId());
                    columnValuesToInsert.add(reColumnValue);
                }

            }

            return columnDAO.insertReferenceColumnValues(columnValuesToInsert, referenceColumnValue);
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            return RequestStatus.FAILURE;
        }
    }

    /**
     * Exceptions are swallowed without logging and returned as FAILURE.
     */
    @Override
    public RequestStatus copyColumnValues(int sourceTableId, int targetTableId, String loginUser) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            return columnDAO.copyColumnValues(sourceTableId, targetTableId, loginUser);
        } catch (Exception exception) {
            return RequestStatus.FAILURE;
        }
    }

    /**
     * Exceptions are swallowed without logging and returned as FAILURE.
     */
    @Override
    public RequestStatus insertColumnValues(int sourceTableId, int targetTableId, String loginUser) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            return columnDAO.insertColumnValues(sourceTableId, targetTableId, loginUser);
        } catch (Exception exception) {
            return RequestStatus.FAILURE;
        }
    }

    /**
     * A failed lookup returns an empty ReferenceColumn instead of null, so history code in this
     * class reads unset fields rather than throwing.
     */
    @Override
    public ReferenceColumn getReferenceColumnDetails(int columnId) {
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        try {
            return columnDAO.retrieveReferenceColumnDetails(columnId);
        } catch (Exception exception) {
            return new ReferenceColumn();
        }
    }

    /**
     * Produces only the column-id userdata header of the grid XML, in the same format as
     * getReferenceColumnsValues, with no rows.
     */
    @Override
    public String getReferenceDataGridXML(List<ReferenceColumn> columnsList) {

        StringBuilder rowdata = new StringBuilder("");
        for (ReferenceColumn column : columnsList) {
            rowdata.append("<userdata name='" + escapeXml(column.getReferenceColumnName()) + "_referenceColumnId'>" + column.getReferenceColumnId() + "</userdata>");
        }
        return rowdata.toString();
    }

    /**
     * Replaces the five XML special characters with entities, e.g. "a<b & 'c'" becomes "a&lt;b
     * &amp; &#39;c&#39;".
     */
    private static String escapeXml(Object value) {
        // Null maps to null, which string concatenation then writes as the text "null".
        if (value == null) {
            return null;
        }
        String text = value.toString();
        StringBuilder escaped = new StringBuilder(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Makes text safe inside one CDATA section. Null maps to null.
     */
    private static String cdataContent(String value) {
        if (value == null) {
            return null;
        }
        // "x]]>y" becomes "x]]]]><![CDATA[>y": the first section ends after "]]", and a new one
        // starts before ">".
        return value.replace("]]>", "]]]]><![CDATA[>");
    }

    /**
     * Creates the named columns for a dataset and then loads their values from the sheet, whose
     * first row holds headers. Values load only after the columns insert successfully.
     */
    public RequestStatus addReferenceColumnswithData(LinkedList<String> columnsArrayList, Sheet tableColumnsSheet, int referenceTableId, String loginUser) {
        RequestStatus status = new RequestStatus();
        ReferenceDataset referenceTableDetails = new ReferenceDataset();
        ReferenceColumnDAO columnDAO = new ReferenceColumnDAOImpl();
        RDMHelper historyHelper = new RDMHelper();
        ReferenceTableService tableService = null;
        String folderHierarchy = "";

        List<RDMHistory> rdmHistoryListToAdd = new ArrayList<RDMHistory>();
        List<ReferenceColumn> referenceColumnsListToAdd = new ArrayList<>();

        try {
            CommonDao commonDao = new CommonDao();
            // One timestamp covers every column and history record in this import.
            Timestamp timeStamp = commonDao.getDateTime();
            tableService = new ReferenceTableServiceImpl();
            referenceTableDetails.setReferenceTableId(referenceTableId);
            referenceTableDetails = tableService.getRefernceDatasetNameandDesc(referenceTableDetails);
            // Hierarchy in the same form as the other history records: category path, "/", name
            // and version in parentheses.
            folderHierarchy = tableService.getFolderHeirarchy(Integer.valueOf(referenceTableDetails.getReferenceTableCategoryId())) + "/" + referenceTableDetails.getReferenceTableName() + "(" + referenceTableDetails.getReferenceTableVersion() + ")";

            for (int i = 0; i < columnsArrayList.size(); i++) {
                ReferenceColumn referenceColumn = new ReferenceColumn();

                referenceColumn.setCreatedBy(loginUser);
                referenceColumn.setReferenceTableId(referenceTableId);
                referenceColumn.setReferenceColumnName(columnsArrayList.get(i));
                // Column order is 1-based list position, e.g. the third name gets order 3.
                referenceColumn.setReferenceColumnOrder(i + 1);
                referenceColumn.setReferenceColumnScrollLocked(true);
                referenceColumn.setCreatedDate(timeStamp.toString());
                referenceColumn.setModifiedDate(timeStamp.toString());
                // With a table id of zero or less nothing is queued, and the method returns the
                // initially built status.
                if (referenceColumn.getReferenceTableId() > 0) {
                    RDMHistory history = new RDMHistory();
                    history.setCreatedBy(referenceColumn.getCreatedBy());
                    history.setModifiedBy(referenceColumn.getCreatedBy());
                    history.setCreatedDate(timeStamp.toString());
                    history.setModifiedDate(timeStamp.toString());
                    history.setNewName(referenceColumn.getReferenceColumnName());
                    history.setChangeDescription("COLUMN ADDED");
                    history.setHierarchy(folderHierarchy);
                    rdmHistoryListToAdd.add(history);
                    referenceColumnsListToAdd.add(referenceColumn);
                }
            }
            if (!referenceColumnsListToAdd.isEmpty()) {
                RequestStatus reqStatus = columnDAO.insertReferenceColumns(referenceColumnsListToAdd);
                if (reqStatus.isRequestSuccess()) {
                    historyHelper.trackRdmHistory(rdmHistoryListToAdd);

                    // insert Values
                    ReferenceColumnDAOImpl referenceColumnDAOImpl = new ReferenceColumnDAOImpl();
                    // Maps the newly stored column names, upper-cased, to their ids. That is why
                    // the lookup below upper-cases the header.
                    HashMap<String, Integer> referenceTableColumnIdsMap = referenceColumnDAOImpl.getReferenceTableColumnIds(referenceTableId);

                    // Header name to sheet column index, so the sheet's column order need not
                    // match the column list.
                    Map<String, Integer> tablesHdrIndexs = getTablesHdrIndexes(tableColumnsSheet);
                    List<ReferenceColumnValue> referenceColumnValuesListToAdd = new ArrayList<ReferenceColumnValue>();
                    String columnData = "";
                    // Row 0 is the header row; data runs from 1 through getLastRowNum inclusive.
                    for (int i = 1; i <= tableColumnsSheet.getLastRowNum(); i++) {
                        Row row = tableColumnsSheet.getRow(i);
                        // Rows missing from the sheet are skipped, leaving a gap in row order.
                        if (row != null) {
                            for (String columnHdr : columnsArrayList) {
                                // Listed columns without a matching header in the sheet get no
                                // values.
                                if (tablesHdrIndexs.containsKey(columnHdr)) {
                                    // A missing cell leaves columnData as "", so the row still
                                    // gets a value for that column.
                                    Cell cellObj = row.getCell(tablesHdrIndexs.get(columnHdr));
                                    columnData = "";
                                    if (cellObj != null) {
                                        switch (cellObj.getCellType()) {
                                            case NUMERIC:
                                                // Date-formatted numbers keep their toString form
                                                // instead of being converted to plain text.
                                                if (DateUtil.isCellDateFormatted(cellObj)) {
                                                    columnData = cellObj.toString();

                                                } else {
                                                    // Other numbers are switched to string type and read
                                                    // as text. This changes the cell type in the sheet
                                                    // object itself.
                                                    cellObj.setCellType(CellType.STRING);
                                                    columnData = cellObj.getStringCellValue();

                                                }
                                                break;
                                            default:
                                                // Every other cell type uses its trimmed toString
                                                // text.
                                                if (cellObj.toString() != null) {
                                                    columnData = cellObj.toString().trim();
                                                }
                                                break;
                                        }
                                    }
                                    ReferenceColumnValue referenceColumnValue = new ReferenceColumnValue();
                                    referenceColumnValue.setCreatedBy(loginUser);
                                    referenceColumnValue.setReferenceColumnId(referenceTableColumnIdsMap.get(columnHdr.toUpperCase()));
                                    referenceColumnValue.setReferenceColumnValue(columnData);
                                    // Row order is the sheet row index, e.g. sheet row 3 becomes
                                    // row order 3.
                                    referenceColumnValue.setReferenceColumnValueRowOrder(i);
                                    referenceColumnValuesListToAdd.add(referenceColumnValue);
                                }
                            }
                        }
                    }
                    if (!referenceColumnValuesListToAdd.isEmpty()) {
                        ReferenceColumnValue refColumnValue = new ReferenceColumnValue();
                        refColumnValue.setReferenceTableId(referenceTableId);
                        // The carrier gives the DAO the table id and marks the insert as a fresh
                        // import.
                        refColumnValue.setFreshImport(true);
                        // Reassigning reqStatus makes the returned status reflect the value insert
                        // whenever values were sent.
                        reqStatus = columnDAO.insertReferenceColumnValues(referenceColumnValuesListToAdd, refColumnValue);
                    }
                }
                // If the column insert failed, its status is returned and no values are loaded.
                status.setRequestSuccess(reqStatus.isRequestSuccess());
                status.setStatusMessage(reqStatus.getStatusMessage());
            }

            return status;
        } catch (Exception exception) {
            logger.debug("Exception Occured ", exception);
            status.setRequestSuccess(false);
            status.setStatusMessage(exception.getMessage());
            return status;
        }
    }

    /**
     * Reads the first row as headers and maps each trimmed header text to its column index,
     * keeping header order.
     */
    public Map<String, Integer> getTablesHdrIndexes(Sheet sheetData) {
        LinkedHashMap<String, Integer> tablesHdrIndexList = new LinkedHashMap<String, Integer>();
        Row tablesHeaderRow = sheetData.getRow(0);
        Iterator<Cell> tablesHdrIterator = tablesHeaderRow.cellIterator();
        while (tablesHdrIterator.hasNext()) {
            Cell hdrCell = tablesHdrIterator.next();
            if (hdrCell != null && hdrCell.toString() != null) {
                // A repeated header keeps the index of its last occurrence, since put replaces the
                // earlier entry.
                tablesHdrIndexList.put(hdrCell.toString().trim(), hdrCell.getColumnIndex());
            }
        }
        return tablesHdrIndexList;
    }
}
