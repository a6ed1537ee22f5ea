/*
 * Wraps the category data-access calls so that any failure is logged and turned into an empty
 * default result. It records category history after a successful add or edit. It also stores
 * report and chart SQL queries as encrypted files under the documents base path. Each query lives
 * at ReportingManager/Reports or Charts/<id>/<id>.sql, with numbered copies in a History
 * subfolder; saveQuery, getQuery, saveQueryHistory and deleteQueries each rebuild this layout on
 * their own, so a path change must be made in all four. Queries are Base64-encoded and then
 * encrypted on write, and getQuery undoes the two steps in reverse order. deleteCategory joins
 * both halves: once the database delete succeeds, it removes the history events and then the query
 * files of the category's reports.
 */
package com.ads.repm.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.dao.REPMCategoryDao;
import com.ads.repm.dao.REPMReportDao;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.zalnorex.mm.util.CryptoLibrary;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Helper class calls methods of the dao classes for categories and
 * manages the saved query files of reports and charts
 *
 */
public class REPMCategoryHelper {

    private static final Logger logger = LogManager.getLogger(REPMCategoryHelper.class.getName());

    /**
     * This method calls dao class method to add category and records the
     * history on success.
     *
     * @param categoryVo
     * @param userDetails
     * @return
     */
    public RequestStatus addCategory(REPMCategory categoryVo, UserDetails userDetails) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            // The DAO hands back the generated category id as the status's user object.
            RequestStatus<Integer> requestStatus = repmCategoryDao.addCategory(categoryVo);
            if (requestStatus.isRequestSuccess()) {
                // The new id is put on the VO before addHistory runs, so the history record and
                // its object id carry the new category id rather than the VO's prior value.
                categoryVo.setCategoryId(requestStatus.getUserObject());
                // An exception here, such as one from a null userDetails, is caught below, so the
                // caller gets a fresh RequestStatus even though the insert has already happened.
                addHistory(DatabaseUtil.HISTORY_TYPE_ADD, categoryVo, userDetails.getUserId());
            }
            return requestStatus;
        } catch (Exception e) {
            // Only the message is logged, without the stack trace, and the method falls through to
            // return a new RequestStatus in its default state.
            logger.error(e.getMessage());
        }
        return new RequestStatus<>();
    }

    /**
     * This method calls dao class method to update category based on category
     * ID and records the history on success.
     *
     * @param categoryVo
     * @param userDetails
     * @return
     */
    public RequestStatus updateCategory(REPMCategory categoryVo, UserDetails userDetails) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            RequestStatus requestStatus = repmCategoryDao.updateCategory(categoryVo);
            if (requestStatus.isRequestSuccess()) {
                // History is written only after a successful update and uses the VO as passed in,
                // so its fields must already hold the updated values.
                addHistory(DatabaseUtil.HISTORY_TYPE_EDIT, categoryVo, userDetails.getUserId());
            }
            return requestStatus;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new RequestStatus<>();
    }

    /**
     * This method calls dao class method to delete category based on category
     * ID, then removes the history of its sub categories and reports and the
     * query files of its reports.
     *
     * @param categoryId
     * @return
     */
    public RequestStatus deleteCategory(int categoryId) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            // Sub-category and report ids are read before the delete, so the lists describe the
            // category as it stood before it was removed.
            List<String> subCategoryIds = repmCategoryDao.getSubCategoryIds(categoryId);
            List<String> reportIds = repmReportDao.getReportIds(categoryId);
            RequestStatus requestStatus = repmCategoryDao.deleteCategory(categoryId);
            if (requestStatus.isRequestSuccess()) {
                if (!subCategoryIds.isEmpty()) {
                    // List.toString gives the bracketed, comma-separated form, for example "[4,
                    // 7]", and that string is what HistoryDAO receives as the id list.
                    HistoryDAO.deleteHistoryEvents(subCategoryIds.toString(), Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));
                }
                if (!reportIds.isEmpty()) {
                    HistoryDAO.deleteHistoryEvents(reportIds.toString(),
                            Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
                    // Only report query folders are removed here, and the RequestStatus from
                    // deleteQueries is ignored, so a file failure does not change the status
                    // returned to the caller.
                    deleteQueries("REPORTS", reportIds);
                }
            }
            return requestStatus;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new RequestStatus<>();
    }

    /**
     * This and the loaders below it pass straight through to the DAO; on an exception they return
     * an empty VO, list or JSON object, so callers cannot tell a failure from a genuinely empty
     * result.
     */
    public REPMCategory loadCategoryDetails(int categoryId) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            return repmCategoryDao.loadCategoryDetails(categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new REPMCategory();
    }

    /**
     * reportingTreeType is passed through unchanged to select which tree the categories are loaded
     * for.
     */
    public List<REPMCategory> loadAllCategories(String reportingTreeType) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            return repmCategoryDao.loadAllCategories(reportingTreeType);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new LinkedList<>();
    }

    public List<String> loadCategoryNames(int parentCategoryId) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            return repmCategoryDao.loadCategoryNames(parentCategoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    public List<REPMCategory> loadCategoriesList() {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            return repmCategoryDao.loadCategoriesList();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    public REPMCategory loadCategoryDataToTree(int categoryId, String reportingTreeType) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            return repmCategoryDao.loadCategoryDataToTree(categoryId, reportingTreeType);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new REPMCategory();
    }

    public List<REPMReport> loadReports(int categoryId) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            return repmCategoryDao.loadReports(categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new LinkedList<>();
    }

    public List<REPMDashboard> loadDashboards(int categoryId) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            return repmCategoryDao.loadDashboards(categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new LinkedList<>();
    }

    /**
     * On failure the result is an empty JSONObject with no count keys, so callers must allow for
     * missing keys.
     */
    public JSONObject getCategoryDataCounts(int categoryId) {
        REPMCategoryDao repmCategoryDao = new REPMCategoryDao();
        try {
            return repmCategoryDao.getCategoryDataCounts(categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new JSONObject();
    }

    /**
     * This method is to create a history for the object
     *
     * @param historyType
     * @param categoryVo
     * @param userId
     */
    public void addHistory(int historyType, REPMCategory categoryVo, String userId) {

        // The history payload is a snapshot of the category's id, name, parent id, parent name and
        // description, stored as a JSON string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("categoryId", categoryVo.getCategoryId());
            jsonObject.put("categoryName", categoryVo.getCategoryName());
            jsonObject.put("parentCategoryId", categoryVo.getParentCategoryId());
            jsonObject.put("parentCategoryName", categoryVo.getParentCategoryName());
            jsonObject.put("description", categoryVo.getDescription());
            // The category id is also passed as the history object id; Integer.parseInt on the
            // type constant can throw NumberFormatException, which is not caught here and reaches
            // the caller's catch block.
            HistoryDAO.historyEvent(historyType, jsonObject.toString(), categoryVo.getCategoryId(),
                    Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID), userId);
        } catch (JSONException ex) {
            // On a JSONException no history event is written and the caller is not told.
            LogManager.getLogger(REPMCategoryHelper.class.getName()).error(ex);
        }
    }

    /**
     * This method add the query to a .sql file and encrypt it.
     *
     * @param queryType - REPORTS/CHARTS
     * @param objectId - Chart/Report id in which the query is used
     * @param query - query that needs to be saved
     * @return Request Status
     */
    public RequestStatus saveQuery(String queryType, String objectId, String query) {

        RequestStatus requestStatus = new RequestStatus<>();
        boolean flag = true;
        String msg = "";

        try {
            final String FILE_EXTN = "sql";
            String queryFolderPath = "";
            // queryType is matched without regard to case. For REPORTS and id 12 the folder is
            // <base>/ReportingManager/Reports/12/. Any other type leaves the path empty, which
            // leads to the "Failed to create the folder" result.
            if (queryType.equalsIgnoreCase("REPORTS")) {
                queryFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Reports"
                        + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR;
            } else if (queryType.equalsIgnoreCase("CHARTS")) {
                queryFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Charts"
                        + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR;
            }

            if (!queryFolderPath.equals("")) {
                File queryFolder = new SaferFile(queryFolderPath);
                if (!queryFolder.exists()) {
                    // A failed mkdirs is only logged; createNewFile below then throws an
                    // IOException, which the catch turns into a failed status.
                    boolean isCreatedNewDirectory = queryFolder.mkdirs();
                    if (!isCreatedNewDirectory) {
                        logger.debug("Failed to create directory");
                    }
                }
                // The file is named after the object id inside the object's own folder, for
                // example Reports/12/12.sql.
                String queryFilerPath = queryFolderPath + objectId + "." + FILE_EXTN;
                File queryFile = new SaferFile(queryFilerPath);
                // The old file is deleted first, because createNewFile returns false for an
                // existing file. If the delete fails, the save ends as "Failed to create the
                // file".
                if (queryFile.exists()) {
                    boolean isDeleted = queryFile.delete();
                    if (!isDeleted) {
                        logger.debug("Failed to delete file");
                    }
                }
                // An empty query deletes the stored file and writes nothing, yet still reports
                // success with an empty message. A null query throws NullPointerException, which
                // the catch below does not handle.
                if (!query.equals("")) {
                    boolean isCreatedNewFile = queryFile.createNewFile();
                    if (isCreatedNewFile) {
                        CryptoLibrary cryptoLibrary = new CryptoLibrary();
                        // The query is Base64-encoded before encryption; getQuery must decrypt
                        // first and then decode.
                        String queryString = cryptoLibrary.encrypt(Base64Util.encodeToString(query));
                        BufferedWriter out = new BufferedWriter(
                                new OutputStreamWriter(new FileOutputStream(queryFile), "UTF-8"));
                        out.write(queryString);
                        out.flush();
                        out.close();
                    } else {
                        flag = false;
                        msg = "Failed to create the file";
                    }
                }
            } else {
                flag = false;
                msg = "Failed to create the folder";
            }
            // flag stays true unless one of the failure branches above cleared it, and msg stays
            // empty on success.
            requestStatus.setRequestSuccess(flag);
            requestStatus.setStatusMessage(msg);
        } catch (IOException | SecurityException exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            logger.error("Exception Occured in saveQuery method", exception);
        }
        return requestStatus;
    }

    /**
     * This method is to read and decrypt the query from .sql file.
     *
     * @param queryType - REPORTS/CHARTS
     * @param objectId - Chart/Report id in which the query is used
     * @return
     */
    public String getQuery(String queryType, String objectId) {

        String queryString = "";

        try {
            final String FILE_EXTN = "sql";
            String queryFolderPath = "";
            // With any queryType other than REPORTS or CHARTS the folder stays empty, so the file
            // path reduces to "<id>.sql" with no folder.
            if (queryType.equalsIgnoreCase("REPORTS")) {
                queryFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Reports"
                        + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR;
            } else if (queryType.equalsIgnoreCase("CHARTS")) {
                queryFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Charts"
                        + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR;
            }

            String queryFilePath = queryFolderPath + objectId + "." + FILE_EXTN;
            File queryFile = new SaferFile(queryFilePath);

            // A missing file yields an empty string, the same result as a failure.
            if (queryFile.exists()) {
                CryptoLibrary cryptoLibrary = new CryptoLibrary();
                List<String> dataLines = TextUtil.getDataFromFile(queryFile);
                // Only the first line is used, since saveQuery writes the encrypted text as one
                // string. An empty file makes get() throw NoSuchElementException, which is not
                // caught here.
                String query = dataLines.stream().findFirst().get();
                // This reverses saveQuery's order: decrypt the stored line, then Base64-decode it
                // back into the SQL text.
                queryString = Base64Util.decodeToString(cryptoLibrary.decrypt(query));
            }
        } catch (SecurityException exception) {
            logger.error("Exception Occured in getQuery method", exception);
        }
        return queryString;
    }

    /**
     * This method is delete the query files and respective files
     *
     * @param queryType - REPORTS/CHARTS
     * @param objectIds - Chart/Report ids
     * @return
     */
    public RequestStatus deleteQueries(String queryType, List<String> objectIds) {

        RequestStatus requestStatus = new RequestStatus<>();
        // Success is preset to true, and only an exception clears it. An unknown queryType or a
        // missing parent folder therefore still reports success.
        requestStatus.setRequestSuccess(true);

        try {
            final String FILE_EXTN = "sql";
            String queriesFolderPath = "";

            // Unlike saveQuery, this path stops at the Reports or Charts parent folder; each
            // object id is appended inside the loop.
            if (queryType.equalsIgnoreCase("REPORTS")) {
                queriesFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Reports"
                        + ApplicationUtil.AMM_FILE_SEPERATOR;
            } else if (queryType.equalsIgnoreCase("CHARTS")) {
                queriesFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Charts"
                        + ApplicationUtil.AMM_FILE_SEPERATOR;
            }

            if (!queriesFolderPath.equals("")) {
                File queriesFolder = new File(queriesFolderPath);
                // If the parent folder does not exist, no ids are processed and the status carries
                // only a message.
                if (queriesFolder.exists()) {
                    for (String objectId : objectIds) {
                        // For id 12 this gives Reports/12/ and Reports/12/12.sql.
                        String queryFolderPath = queriesFolderPath + objectId + ApplicationUtil.AMM_FILE_SEPERATOR;
                        String queryFilePath = queryFolderPath + objectId + "." + FILE_EXTN;
                        File queryFile = new SaferFile(queryFilePath);
                        if (queryFile.exists()) {
                            boolean isDeleted = queryFile.delete();
                            if (!isDeleted) {
                                logger.debug("Failed to delete file");
                            }
                        }
                        // The History subfolder is emptied and removed before the object folder,
                        // because File.delete removes a directory only when it is empty. Any other
                        // file left in the folder makes the next delete fail, which is only
                        // logged.
                        deleteQueryHistory(queryFolderPath + "History");
                        // Delete Report/Chart Folder
                        File queryFolder = new SaferFile(queryFolderPath);
                        if (queryFolder.exists()) {
                            boolean isDeleted = queryFolder.delete();
                            if (!isDeleted) {
                                logger.debug("Failed to delete file");
                            }
                        }
                    }
                } else {
                    requestStatus.setStatusMessage("The file is not available");
                }
            }
        } catch (Exception e) {
            // An exception aborts the loop, so the remaining ids keep their files.
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception Occured in saveQuery method", e);
        }
        return requestStatus;
    }

    /**
     * This method add the query to a new numbered .sql file in the history
     * folder and encrypt it.
     *
     * @param queryType - REPORTS/CHARTS
     * @param objectId - Chart/Report id in which the query is used
     * @param query - query that needs to be saved
     * @return Request Status
     */
    public RequestStatus saveQueryHistory(String queryType, String objectId, String query) {

        RequestStatus requestStatus = new RequestStatus<>();
        boolean flag = true;
        String msg = "";

        try {
            final String FILE_EXTN = "sql";
            String historyFolderPath = "";
            if (queryType.equalsIgnoreCase("REPORTS")) {
                historyFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Reports"
                        + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "History" + ApplicationUtil.AMM_FILE_SEPERATOR;
            } else if (queryType.equalsIgnoreCase("CHARTS")) {
                historyFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Charts"
                        + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "History" + ApplicationUtil.AMM_FILE_SEPERATOR;
            }

            // Besides a known queryType, the path must pass ApplicationUtil.isAllowedFilePaths; a
            // rejected path is reported as "Failed to create the folder".
            if (!historyFolderPath.equals("") && ApplicationUtil.isAllowedFilePaths(historyFolderPath)) {
                File historyFolder = new File(historyFolderPath);
                if (!historyFolder.exists()) {
                    boolean isCreatedNewDirectory = historyFolder.mkdirs();
                    if (!isCreatedNewDirectory) {
                        logger.debug("Failed to create directory");
                    }
                }
                // The next number is the entry count plus one; with 2 files present the new file
                // is _3. If the folder still does not exist, listFiles returns null and this line
                // throws NullPointerException, which is not caught.
                int historyNextFileNo = (historyFolder.listFiles().length) + 1;
                // For id 12 and number 3 this gives Reports/12/History/12_3.sql. If a name is
                // already taken, for example after an earlier file was removed, createNewFile
                // returns false and the save fails.
                String queryFilePath = historyFolderPath + objectId + "_" + historyNextFileNo + "." + FILE_EXTN;
                File queryFile = new File(queryFilePath);
                // Unlike saveQuery, an empty query counts as a failure here and no file is
                // created.
                if (!query.equals("")) {
                    boolean isCreatedNewFile = queryFile.createNewFile();
                    if (isCreatedNewFile) {
                        CryptoLibrary cryptoLibrary = new CryptoLibrary();
                        String queryString = cryptoLibrary.encrypt(Base64Util.encodeToString(query));
                        BufferedWriter out = new BufferedWriter(
                                new OutputStreamWriter(new FileOutputStream(queryFile), "UTF-8"));
                        out.write(queryString);
                        out.flush();
                        out.close();
                        // The full path of the new history file is returned to the caller as the
                        // user object.
                        requestStatus.setUserObject(queryFilePath);
                    } else {
                        flag = false;
                        msg = "Failed to create the file";
                    }
                } else {
                    flag = false;
                    msg = "query is empty";
                }
            } else {
                flag = false;
                msg = "Failed to create the folder";
            }
            requestStatus.setRequestSuccess(flag);
            requestStatus.setStatusMessage(msg);
        } catch (IOException | SecurityException exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            logger.error("Exception Occured in saveQuery method", exception);
        }
        return requestStatus;
    }

    /**
     * This method is to delete all files in the folder and the folder itself
     *
     * @param queryHistoryFolderPath - path of history folder
     */
    public void deleteQueryHistory(String queryHistoryFolderPath) {

        File historyFolder = new SaferFile(queryHistoryFolderPath);
        try {
            // A missing path or a plain file is left alone without any message.
            if (historyFolder.exists() && historyFolder.isDirectory()) {
                File[] files = historyFolder.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        // Only the folder's direct entries are deleted; a non-empty subfolder
                        // fails to delete, and the folder delete below then fails too, both only
                        // logged.
                        boolean isDeleted = file.delete();
                        if (!isDeleted) {
                            logger.debug("Failed to delete file");
                        }
                    }
                }
                // Delete History Folder
                boolean isDeleted = historyFolder.delete();
                if (!isDeleted) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            // All exceptions are swallowed here, so callers such as deleteQueries carry on with
            // their next step.
            logger.error("Exception Occured in deleteQueryHistory method", e);
        }
    }

    /**
     * This method is to get the JSON Object of keys and values based on Object
     * Type ID and Object ID
     *
     * @param objectTypeId
     * @param objectId
     * @return JSONObject
     * @throws org.json.JSONException
     */
    public JSONObject getKeyValuesJSONObject(String objectTypeId, String objectId) throws JSONException {

        JSONObject keyValuesJSONObject = new JSONObject();
        KeyValueDao keyValueDao = new KeyValueDao();
        // Each array element is expected to hold KEY_NAME and KEY_VALUE; a missing KEY_NAME makes
        // getString throw the declared JSONException.
        JSONArray keyValuesJSONArray = keyValueDao.getKeyValuesInJSON(objectTypeId, objectId);
        for (int i = 0; i < keyValuesJSONArray.length(); i++) {
            JSONObject object = keyValuesJSONArray.getJSONObject(i);
            // Rows are flattened into one object keyed by name. With duplicate names the later row
            // overwrites the earlier one, so rows a=1 and a=2 give {"a":2}.
            keyValuesJSONObject.put(object.getString("KEY_NAME"), object.get("KEY_VALUE"));
        }
        return keyValuesJSONObject;
    }

}
