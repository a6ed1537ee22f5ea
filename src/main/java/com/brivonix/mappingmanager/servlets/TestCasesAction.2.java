package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.TestCasesForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Struts-style action for exporting, uploading, importing and adding test cases. Each public
 * method reads request parameters and either writes the response body directly or returns a result
 * name for the view.
 */
public class TestCasesAction extends ErwinAction<TestCasesForm> {

    /**
     * Exports the test cases of a project or a table as an Excel workbook.
     */
    public String exportTestCases() throws
            Exception {

        StringBuffer sb = new StringBuffer();
        String testLevel = request.getParameter("testLevel");
        String objectId = "";

        ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();


        // Only the value "table" in any letter case selects a table export. Every other value,
        // including null, is treated as a project export.
        if ("table".equalsIgnoreCase(testLevel)) {
            String tableId = request.getParameter("tableId");
            String tableName = request.getParameter("tableName");
            // The client may send an empty string or the literal "undefined". Either case falls
            // back to looking up the id from the system, environment and table name.
            if (tableId != null && !"".equals(tableId) && !"undefined".equals(tableId)) {
                objectId = tableId;
            } else {
                int objId = projectTestCasesHelper.getTableId(request.getParameter("systemId"), request.getParameter("sysEnvName"), tableName);
                objectId = objId + "";
            }
            // Spaces become underscores in the download name, e.g. "Sales Fact" gives
            // "Sales_Fact_Testcases.xlsx".
            sb.append(tableName.replaceAll(" ", "_"));
        } else {
            MappingHelper mappingHelper = new MappingHelper();
            objectId = request.getParameter("projectId");
            sb.append(mappingHelper.getProjName(objectId).replaceAll(" ", "_"));
        }
        sb.append("_Testcases");//Test Cases Level

        // settings for the excel
        response.setContentType("application/download");
        // create an instance excel
        List<Map> testCasesList = null, testStepsList = null;
        Map testCasesMap = null, testStepsMap = null;
        Workbook tsWorkbook = new XSSFWorkbook();

        CellStyle cs1 = null;
        cs1 = tsWorkbook.createCellStyle();

        CellStyle testCasesCellStyle = tsWorkbook.createCellStyle();
        testCasesCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        testCasesCellStyle.setWrapText(true);
        cs1.setVerticalAlignment(VerticalAlignment.CENTER);
        cs1.setWrapText(true);

        Font font = tsWorkbook.createFont();
        font.setBold(true);
        Sheet testCasesheet = tsWorkbook.createSheet("Test Cases");
        testCasesheet.setDefaultColumnWidth(20);
        Sheet validationSheet = tsWorkbook.createSheet("Validation Steps");
        validationSheet.setDefaultColumnWidth(20);
        CellStyle cs = tsWorkbook.createCellStyle();

        Sheet masterReferenceSheet = tsWorkbook.createSheet("Master Reference");
        masterReferenceSheet.setDefaultColumnWidth(30);

        cs.setWrapText(false);
        tsWorkbook.createDataFormat();

        String testCaseHeaders = "Test Case Name,Test Case Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Created By,Created Date,Modified By,Modified Date";
        String testStepsHeaders = "Test Case Name,Validation Step Name,Validation Type,Description,Expected Result,Actual Result,Test Step Comments,Created By,Created Date,Modified By,Modified Date";
        String masterReferenceSheetHeaders = "Type of Testing,Validation Type,Priority,Status";

        List<String> testCaseHeadersList = new ArrayList<String>(Arrays.asList(testCaseHeaders.split(",")));
        List<String> testStepsHeadersList = new ArrayList<String>(Arrays.asList(testStepsHeaders.split(",")));
        List<String> masterReferenceHeadersList = new ArrayList<String>(Arrays.asList(masterReferenceSheetHeaders.split(",")));
        int rowCount = 0;

        Map<String, List> testCases = projectTestCasesHelper.exportProjectTestCases(objectId, testLevel);
        Map<String, List<String>> masterReferenceMap = projectTestCasesHelper.exportMasterReferenceValuesForExcel();

        //Adding test cases Headers
        Row headerRow = testCasesheet.createRow(0);
        Cell headerCell = null;
        for (int j = 0; j < testCaseHeadersList.size(); j++) {
            headerCell = headerRow.createCell(((short) j));
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellValue(testCaseHeadersList.get(j));
            // Headers that are also master reference columns get the reference style. All other
            // headers share one bold style.
            if (masterReferenceHeadersList.contains(testCaseHeadersList.get(j))) {
                CellStyle tcRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testCaseHeadersList.get(j), true);
                headerCell.setCellStyle(tcRefStyle);
            } else {
                // Every plain header cell uses this same style object, so changing it changes all
                // of them.
                cs1.setFont(font);
                headerCell.setCellStyle(cs1);
            }
        }

        //Adding test steps Headers
        Row stepsHeaderRow = validationSheet.createRow(0);
        Cell stepsHeaderCell = null;
        for (int s = 0; s < testStepsHeadersList.size(); s++) {
            stepsHeaderCell = stepsHeaderRow.createCell(((short) s));
            stepsHeaderCell.setCellType(CellType.STRING);
            stepsHeaderCell.setCellValue(testStepsHeadersList.get(s));
            
            if (masterReferenceHeadersList.contains(testStepsHeadersList.get(s))) {
                CellStyle tsRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, testStepsHeadersList.get(s), true);
                stepsHeaderCell.setCellStyle(tsRefStyle);
            } else {
                cs1.setFont(font);
                stepsHeaderCell.setCellStyle(cs1);
            }
        }

        // Master Reference sheet headers
        Row masterReferenceHeaderRow = masterReferenceSheet.createRow(0);
        Cell masterReferenceHeaderRowHeaderCell = null;
        // Insertion order keeps header positions, mapping "Type of Testing" to 0 and "Status" to
        // 3. This map later places each reference list in its column.
        Map<String, Integer> masterReferenceHeaderRowIndeses = new LinkedHashMap<>();
        for (int s = 0; s < masterReferenceHeadersList.size(); s++) {
            masterReferenceHeaderRowHeaderCell = masterReferenceHeaderRow.createCell(((short) s));
            masterReferenceHeaderRowHeaderCell.setCellType(CellType.STRING);
            masterReferenceHeaderRowHeaderCell.setCellValue(masterReferenceHeadersList.get(s));
            
            masterReferenceHeaderRowIndeses.put(masterReferenceHeadersList.get(s), s);

            CellStyle mRefStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, masterReferenceHeadersList.get(s), true);
            masterReferenceHeaderRowHeaderCell.setCellStyle(mRefStyle);


        }

        testCasesList = testCases.get("TEST_CASES_ARRAY");
        testStepsList = testCases.get("TEST_STEPS_ARRAY");

        // Cell values are looked up by header text, so each row map must use the exact header
        // strings as keys. A key that matches no header leaves that cell empty.
        for (int i = 0; i < testCasesList.size(); i++) {
            rowCount++;
            Cell casesDataCell = null;
            testCasesMap = testCasesList.get(i);
            Row dataRow = testCasesheet.createRow(rowCount);
            // Iterates over the row map's size, not the header count. Columns at or past the
            // header count are created as empty cells with no value or style. A 14-entry map with
            // 12 headers gives two blank trailing cells.
            for (int k = 0; k < testCasesMap.size(); k++) {
                casesDataCell = dataRow.createCell((short) k);
                casesDataCell.setCellType(CellType.STRING);
                if (k < testCaseHeadersList.size()) {
                    casesDataCell.setCellValue((String) testCasesMap.get(testCaseHeadersList.get(k)));
                    casesDataCell.setCellStyle(testCasesCellStyle);
                }
            }
        }

        rowCount = 0;
        for (int i = 0; i < testStepsList.size(); i++) {
            rowCount++;
            testStepsMap = testStepsList.get(i);
            Cell stepsDataCell = null;
            Row stepsDataRow = validationSheet.createRow(rowCount);
            // Same rule as the test case sheet: values are matched by header name, and only the
            // first header-count columns receive values.
            for (int t = 0; t < testStepsMap.size(); t++) {
                stepsDataCell = stepsDataRow.createCell((short) t);
                stepsDataCell.setCellType(CellType.STRING);
                if (t < testStepsHeadersList.size()) {
                    stepsDataCell.setCellValue((String) testStepsMap.get(testStepsHeadersList.get(t)));
                    stepsDataCell.setCellStyle(testCasesCellStyle);
                    stepsDataCell.setCellValue((String) testStepsMap.get(testStepsHeadersList.get(t)));
                }
            }
        }

        // Every key from the master reference map must be one of the Master Reference headers. The
        // column index comes from the header map and is unboxed to an int.
        for (Map.Entry<String, List<String>> refKey : masterReferenceMap.entrySet()) {
            // get col count by using key
            int colCount = masterReferenceHeaderRowIndeses.get(refKey.getKey());
            // The row counter restarts for each column, so every reference list fills its own
            // column downward from row 1.
            rowCount = 0;
            Cell refDataCell = null;
            // get style by using key
            CellStyle mRefValStyle = projectTestCasesHelper.getTCMRefFontStyle(tsWorkbook, refKey.getKey(), false);

            for (String refValue : refKey.getValue()) {
                rowCount++;
                // Rows may already exist from an earlier, longer column. Reusing them keeps values
                // side by side instead of replacing rows already filled.
                Row dataRow = masterReferenceSheet.getRow(rowCount);
                if (dataRow == null) {
                    dataRow = masterReferenceSheet.createRow(rowCount);
                }
                refDataCell = dataRow.createCell(colCount);
                refDataCell.setCellType(CellType.STRING);
                refDataCell.setCellStyle(mRefValStyle);
                refDataCell.setCellValue(refValue);
            }
        }
        // The workbook is fully built before any byte is sent. An exception above means nothing
        // has been written to the response yet.
        sendExcelToUser(tsWorkbook, response, sb.toString());

        // Returns null because the file is already written to the response, so no view is
        // rendered.
        return null;
    }

    /**
     * Writes the workbook to a temporary .xlsx file, then streams that file to the response in
     * 1024-byte chunks. IO failures are logged, not rethrown, so the caller always continues.
     */
    private void sendExcelToUser(Workbook workbook, HttpServletResponse response, String fileName) {
        try {
            // The temporary name is only the current time in milliseconds. Two exports in the same
            // millisecond map to the same path.
            String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";
            try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {
                workbook.write(fos);
                try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath)) {
                    byte[] bbuf = new byte[1024];
                    try (DataInputStream in = new DataInputStream(excelFileInputStream)) {
                        int length = 0;
                        // The download file name is set before the first body byte, while headers
                        // can still change.
                        TextUtil.setFileNameToResponse(response, fileName, "xlsx");
                        while ((in != null) && ((length = in.read(bbuf)) != -1)) {
                            response.getOutputStream().write(bbuf, 0, length);
                        }
                    }
                }
            }
            // The delete runs after all streams are closed by try-with-resources. A failed delete
            // is only logged at debug level.
            if (!new File(tempFilePath).delete()) {
                TransformationServlet.logger.debug("Failed to delete file");
            }

        } catch (FileNotFoundException e) {
            TransformationServlet.logger.error("Exception at sendExcelToUser Method " + e.getMessage());
        } catch (IOException e) {
            TransformationServlet.logger.error("Exception at sendExcelToUser Method " + e.getMessage());
        }

    }

    /**
     * Prepares the upload form. A table id is resolved only when uploadLevel is "tables",
     * otherwise it stays empty. Here the level is compared against "tables", not "table" as in the
     * export.
     */
    public String testCasesUploadExcel() throws Exception {
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String tableId = "";
        String uploadLevel = request.getParameter("uploadLevel");
        if (uploadLevel.equalsIgnoreCase("tables")) {
            ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
            tableId = projectTestCasesHelper.getTableId(request.getParameter("systemId"), request.getParameter("sysEnvName"), request.getParameter("tableName")) + "";
        }
        request.setAttribute("projectId", projectId);
        request.setAttribute("mapId", mapId);
        request.setAttribute("tableId", tableId);
        request.setAttribute("uploadLevel", uploadLevel);

        return "displaytestcasesuploadform";
    }

    /**
     * Imports test cases and steps from the workbook path stored in the session. It responds with
     * success, a partial result plus an error workbook name, or failure.
     */
    public String importProjectTestcasesFromExcel() throws Exception {
        HttpSession session = request.getSession();
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        String projectId = request.getParameter("projectId");
        // The session path is set by an earlier upload step. A missing or empty path skips the
        // import and returns the generic save-error message.
        String saveFilePath = (String) session.getAttribute("completePath");

        if (saveFilePath != null && !"".equals(saveFilePath)) {
            try {
                File file = new SaferFile(saveFilePath);
                InputStream is = new FileInputStream(file);
                Workbook wb = WorkbookFactory.create(is);
                String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
                // Sheets are read only after the header check passes. Otherwise the user is asked
                // for a valid template.
                if (projTestcasesHelper.validateTestManagerExcellHeaders(wb)) {

                    Sheet testCasesSheet = wb.getSheet("Test Cases");
                    Sheet testStepsSheet = wb.getSheet("Validation Steps");
                    Map<String, Integer> testCaseHdrIndexs = projTestcasesHelper.getTestCaseHdrIndexes(testCasesSheet);
                    Map<String, Integer> testStepsHdrIndexs = projTestcasesHelper.getTestCaseHdrIndexes(testStepsSheet);
                    List<TestCasesVo> testCasesSheetDataHelper = projTestcasesHelper.getTestCasesSheetData(testCasesSheet, testCaseHdrIndexs, loginUser);
                    Map<String, List<TestCasesVo>> testStepsSheetDataHelper = projTestcasesHelper.getTestStepsSheetData(testStepsSheet, testStepsHdrIndexs, loginUser);

                    // LinkedHashMap keeps test cases in sheet order for the import.
                    Map<TestCasesVo, List<TestCasesVo>> testCasesStepsExcelData = new LinkedHashMap();

                    // The invalid-steps entry is taken out before matching, so it cannot be paired
                    // with a test case of that name.
                    List<TestCasesVo> invalidStepsList = testStepsSheetDataHelper.get("INVALID_STEPS");
                    testStepsSheetDataHelper.remove("INVALID_STEPS");

                    for (TestCasesVo tcDataHelper : testCasesSheetDataHelper) {

                        if (testStepsSheetDataHelper.containsKey(tcDataHelper.getTestCaseName())) {
                            testCasesStepsExcelData.put(tcDataHelper, testStepsSheetDataHelper.get(tcDataHelper.getTestCaseName()));
                        } else {
                            testCasesStepsExcelData.put(tcDataHelper, new ArrayList<>());
                        }
                        // Each matched group is removed here. After the loop, only steps whose
                        // test case name matches no row in the Test Cases sheet remain.
                        testStepsSheetDataHelper.remove(tcDataHelper.getTestCaseName());
                    }

                    // The returned map must hold mutable FAILED_CASES and FAILED_STEPS lists,
                    // because failed steps are appended to it below.
                    Map<String, List<TestCasesVo>> status = projTestcasesHelper.doTestCasesExcelImport(testCasesStepsExcelData, projectId, loginUser);
                    // adding invalid steps to failed steps list
                    for (TestCasesVo tsteps : invalidStepsList) {
                        status.get("FAILED_STEPS").add(tsteps);
                    }
                    // adding failed steps(which have invalid test case names) to failed steps list
                    for (Map.Entry<String, List<TestCasesVo>> tsSheetDataHelper : testStepsSheetDataHelper.entrySet()) {
                        for (TestCasesVo tsInvalVo : tsSheetDataHelper.getValue()) {
                            // An existing message from earlier validation is kept. Only steps with
                            // no message get the invalid-name text.
                            if (tsInvalVo.getMessage() == null || "".equals(tsInvalVo.getMessage())) {
                                tsInvalVo.setMessage("Test Case name is invalid.");
                            }
                            status.get("FAILED_STEPS").add(tsInvalVo);
                        }
                    }

                    // responseText is backtick-separated as status`message, with the error file
                    // name as a third part for partial results.
                    if (status.get("FAILED_CASES").isEmpty() && status.get("FAILED_STEPS").isEmpty()) {
                        request.setAttribute("responseText", "success`Test Case(s) are imported successfully");
                        return "responsepage";

                    } else if (status.get("FAILED_CASES").size() > 0 || status.get("FAILED_STEPS").size() > 0) {
                        String randomFile = "Testcases_Error_Report.xlsx";
                        Workbook errorWorkBook = projTestcasesHelper.exportErrTestCaseTemplate(status.get("FAILED_CASES"), status.get("FAILED_STEPS"), testCaseHdrIndexs, testStepsHdrIndexs);
                        if (file != null) {
                            // The error report name comes from the upload name before its first
                            // dot, with spaces replaced. "My Cases.xlsx" becomes
                            // "My_Cases_Error_Report.xlsx".
                            randomFile = file.getName().substring(0, file.getName().indexOf(".")) + "_Error_Report.xlsx";
                            randomFile = randomFile.replaceAll(" ", "_");
                        }
                        // The name is fixed for a given upload name, so a later import of a file
                        // with the same name writes to the same report path.
                        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + randomFile;
                        try (FileOutputStream fos = new FileOutputStream(new SaferFile(tempFilePath))) {
                            errorWorkBook.write(fos);
                        }
                        request.setAttribute("responseText", "partial`Imported the Test Case(s)" + " with some errors`" + randomFile);
                        return "responsepage";

                    } else {
                        request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
                        return "responsepage";
                    }
                } else {
                    request.setAttribute("option", "testcasesimportfailed");
                    request.setAttribute("responseText", "failure`Please choose a valid template to upload");
                    return "responsepage";
                }
            } catch (IOException ex) {

                request.setAttribute("option", "testcasesimportfailed");
                request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
                return "responsepage";

            } catch (Exception exception) {
                request.setAttribute("option", "testcasesimportfailed");
                request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
                return "responsepage";

            }
        } else {
            request.setAttribute("responseText", "failure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");

        }
        return "responsepage";
    }

    public String loadNewMapTestCaseForm() throws Exception {
        String mapId = request.getParameter("mapId");

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        // Both ids are parsed as integers. A non-numeric mapId throws NumberFormatException.
        HashMap dataList = projTestcasesHelper.getSlctedIdNamesAndTablesData(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));

        ArrayList testCaseNamesList = (ArrayList) dataList.get("testCaseNamesList");
        HashMap priorityTblData = (HashMap) dataList.get("priorityTblData");
        HashMap statusTblData = (HashMap) dataList.get("statusTblData");
        HashMap testcaseTypeTblData = (HashMap) dataList.get("testcaseTypeTblData");
        HashMap vldtionTypeTblData = (HashMap) dataList.get("vldtionTypeTblData");

        StringBuilder testCaseNames = new StringBuilder("");

        // Every name gets a leading comma, so names "a" and "b" produce ",a,b", and an empty list
        // produces "".
        for (Object id : testCaseNamesList) {
            testCaseNames.append(",").append(id.toString());
        }

        request.setAttribute("testCaseNamesList", testCaseNames.toString());
        request.setAttribute("priorityTblData", priorityTblData);
        request.setAttribute("statusTblData", statusTblData);
        request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
        request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
        request.setAttribute("mapId", mapId);
        return "newmaptestcaseform";

    }

    public String addMapTestCase() throws Exception {
        // Uses the existing session without creating one. The user details are expected to be
        // present already.
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String selectedId = request.getParameter("selectedId");

        TestCasesVo testCasesVo = new TestCasesVo();
        testCasesVo.setMapId(selectedId);
        testCasesVo.setTestCaseLabel(model.getTestCaseLabel().trim());
        testCasesVo.setTestCaseName(model.getTestCaseName().trim());
        // An empty selection is stored as null instead of an empty id. The same applies to
        // priority and status.
        testCasesVo.setTestCaseTypeId(model.getTestTypeName().equals("") ? null : model.getTestTypeName());
        testCasesVo.setTestSQLScript(model.getTestSQLScript().trim());
        testCasesVo.setDescription(model.getDescription().trim());
        testCasesVo.setPriorityId(model.getPriorityName().equals("") ? null : model.getPriorityName());
        testCasesVo.setStatusId(model.getStatusName().equals("") ? null : model.getStatusName());
        testCasesVo.setTestCaseExpectedResult(model.getTestCaseExpectedResult().trim());
        testCasesVo.setTestCaseActualResult(model.getTestCaseActualResult().trim());
        testCasesVo.setTestCaseComments(model.getTestCaseComments().trim());
        testCasesVo.setCreatedBy(loginUser);

        String extendable = model.getExtendable();
        // Only "1" means yes. Null, empty or any other value is stored as "N".
        if ("1".equalsIgnoreCase(extendable)) {
            extendable = "Y";
        } else {
            extendable = "N";
        }
        testCasesVo.setExtendable(extendable);

        String approved = model.getApproved();
        if ("1".equalsIgnoreCase(approved)) {
            approved = "Y";
        } else {
            approved = "N";
        }
        testCasesVo.setApproved(approved);

        testCasesVo.setObjectId(model.getMapId());

        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        RequestStatus requestStatus = projTestcasesHelper.insertMapTestCase(testCasesVo);


        // The mapping audit details are updated only after the insert succeeds.
        if (requestStatus.isRequestSuccess()) {

            MappingDao mappingdao = new MappingDao();
            mappingdao.updateMapAuditDetails(selectedId, loginUser);

            String testCaseId = (String) requestStatus.getUserObject();

            // Unlike the import, this response is comma-separated: success,testCaseId or
            // failure,message.
            request.setAttribute("responseText", "success," + testCaseId);
        } else {
            request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());
        }

        return "responsepage";
    }
}
