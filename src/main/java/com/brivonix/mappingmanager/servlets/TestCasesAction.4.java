package com.brivonix.mappingmanager.servlets;

import com.ads.forms.TestCasesForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class TestCasesAction extends ErwinAction<TestCasesForm>
{
    public String mapTestCasesUploadExcel() throws Exception{
        String mapId =  request.getParameter("mapId");
        request.setAttribute("mapId", mapId);
        return "displaymaptestcasesuploadform";
    }

    public String importMapTestcasesFromExcel() throws Exception
    {
        HttpSession session = request.getSession();
        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
        String mapId = request.getParameter("mapId");
        // This path comes from the session, set by an earlier document upload; without it the
        // import is skipped and the alert branch at the end runs.
        String saveFilePath = (String)session.getAttribute("completePath");

        if (saveFilePath != null && !"".equals(saveFilePath))
        {
            try
            {
                InputStream is = new FileInputStream(new SaferFile(saveFilePath));
                Workbook wb = WorkbookFactory.create(is);
                String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

                // validate the Testcases of mapping Template headers
                if (projTestcasesHelper.validateTestManagerMapExcellHeaders(wb))
                {
                    Sheet testCasesSheet = wb.getSheet("Test Cases");
                    Sheet testStepsSheet = wb.getSheet("Validation Steps");
                    Map<String, Integer> testCaseHdrIndexs =
                            projTestcasesHelper.getTestCaseHdrIndexes(testCasesSheet);
                    Map<String, Integer> testStepsHdrIndexs =
                            projTestcasesHelper.getTestCaseHdrIndexes(testStepsSheet);

                    List<TestCasesVo> testCasesSheetDataHelper =
                            projTestcasesHelper.getMapTestCasesSheetData(testCasesSheet,
                                                                         testCaseHdrIndexs,
                                                                         loginUser);
                    Map<String, List<TestCasesVo>> testStepsSheetDataHelper =
                            projTestcasesHelper.getMapTestStepsSheetData(testStepsSheet,
                                                                         testStepsHdrIndexs,
                                                                         loginUser);

                    // Steps that failed row validation come back under the reserved key
                    // "INVALID_STEPS". They are taken out before matching so that key is never
                    // treated as a test case name.
                    List<TestCasesVo> invalidStepsList =
                        testStepsSheetDataHelper.get("INVALID_STEPS");
                    testStepsSheetDataHelper.remove("INVALID_STEPS");

                    Map<TestCasesVo,
                        List<TestCasesVo>> testCasesStepsExcelData = new LinkedHashMap<TestCasesVo,
                        List<TestCasesVo>>();
                    // Each test case is paired with its steps by test case name, keeping sheet
                    // order through the LinkedHashMap. A case with no steps is still imported,
                    // with an empty step list.
                    for (TestCasesVo tcDataHelper : testCasesSheetDataHelper)
                    {
                        if (testStepsSheetDataHelper.containsKey(tcDataHelper.getTestCaseName()))
                        {
                            testCasesStepsExcelData.put(tcDataHelper,
                                                        testStepsSheetDataHelper.get(tcDataHelper.getTestCaseName()));
                        } else
                        {
                            testCasesStepsExcelData.put(tcDataHelper, new ArrayList<TestCasesVo>());
                        }
                        /*Remove the test case from test steps data,once its processed.
                        the remaining test cases will be invalid data as its name not exists in cases sheet*/
                        testStepsSheetDataHelper.remove(tcDataHelper.getTestCaseName());
                    }
                    
                    // The result is expected to hold the lists "FAILED_CASES" and "FAILED_STEPS",
                    // because both are read and appended to below without a check.
                    Map<String, List<TestCasesVo>> status =
                        projTestcasesHelper.doMapTestCasesExcelImport(testCasesStepsExcelData, mapId,
                                                                      loginUser);
                    
                    // Rows that failed validation while reading the steps sheet are reported
                    // together with the steps that failed during import.
                    for (TestCasesVo tsteps : invalidStepsList)
                    {
                        status.get("FAILED_STEPS").add(tsteps);
                    }
                    
                    //process the remaining test cases and add into validations sheet status
                    for (Map.Entry<String, List<TestCasesVo>> tsSheetDataHelper : testStepsSheetDataHelper.entrySet())
                    {
                        for (TestCasesVo tsInvalVo : tsSheetDataHelper.getValue())
                        {
                            // A message already set on the row is kept, and the generic name error
                            // is only filled in when there is none.
                            if (tsInvalVo.getMessage() == null || "".equals(tsInvalVo.getMessage()))
                            {
                                tsInvalVo.setMessage("Test Case name is invalid.");
                            }
                            status.get("FAILED_STEPS").add(tsInvalVo);
                        }
                    }
                    
                    // The responseText value is backtick separated: status, then message, then,
                    // for the partial case only, the error report file name.
                    if (status.get("FAILED_CASES").isEmpty() && status.get("FAILED_STEPS").isEmpty())
                    {
                        request.setAttribute("responseText",
                                             "success`Test Case(s) are imported successfully");
                        return "responsepage";
                    } else if (status.get("FAILED_CASES").size() > 0 ||
                        status.get("FAILED_STEPS").size() > 0)
                    {
                        // generate the error excel file
                        File file = new SaferFile(saveFilePath);
                        String randomFile = "Testcases_Error_Report.xlsx";
                        Workbook errorWorkBook =
                            projTestcasesHelper.exportErrTestCaseTemplate(status.get("FAILED_CASES"),
                                                                          status.get("FAILED_STEPS"),
                                                                          testCaseHdrIndexs,
                                                                          testStepsHdrIndexs);
                        if (file != null)
                        {
                            // The report name is the upload name up to its first dot, plus a
                            // suffix, with spaces turned into underscores. For example, "My
                            // Cases.xlsx" gives "My_Cases_Error_Report.xlsx", and "a.b.xlsx" gives
                            // "a_Error_Report.xlsx".
                            randomFile =
                                    file.getName().substring(0, file.getName().indexOf(".")) + "_Error_Report.xlsx";
                            randomFile = randomFile.replaceAll(" ", "_");
                        }
                        // The report is written to the shared temp folder under a name derived
                        // only from the upload name, so a later import of a file with the same
                        // name overwrites it.
                        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + randomFile;

                        try (FileOutputStream fos =
                                 new FileOutputStream(new SaferFile(tempFilePath)))
                        {
                            errorWorkBook.write(fos);
                        }
                        // The report file name is returned to the client so it can fetch the file
                        // from the temp folder.
                        request.setAttribute("responseText",
                                             "partial`Imported the Test Case(s) with some errors`" +
                                             randomFile);
                        return "responsepage";
                    } else
                    {
                        request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
                        return "responsepage";
                    }
                } else
                {
                    // "option" marks the failure for the response page; it is set on every import
                    // failure path except the final else.
                    request.setAttribute("option", "testcasesimportfailed");
                    request.setAttribute("responseText",
                                         "failure`Please choose a valid template to upload");
                    return "responsepage";
                }
            } catch (IOException ex)
            {
                request.setAttribute("option",
                                           "testcasesimportfailed");
                request.setAttribute("responseText",
                                     "failure`Failed to import the Test Case(s)");
                return "responsepage";
            } catch (Exception exception)
            {
                request.setAttribute("option",
                                           "testcasesimportfailed");
                request.setAttribute("responseText",
                                     "failure`Failed to import the Test Case(s)");
                return "responsepage";
            }
        } else
        {
            request.setAttribute("List",
                                       LanguageUtil.getLangProperty(session,
                                                                          "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return "success";
        }
    }

    /**
     * Copies the checked test cases into the given mapping as the logged-in user. The list is
     * passed through exactly as the client sent it, and the page only sees "success" or "failure".
     */
    public String copyCheckedTestCases() throws Exception
    {
        HttpSession session = request.getSession(false);
        String checkedTestCaselist = request.getParameter("checkedTestCaselist");
        String mapId = request.getParameter("mapId");
        String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        ProjectTestCasesHelper projTestcasesHelper =
            new ProjectTestCasesHelper();
        RequestStatus requestStatus =
            projTestcasesHelper.copyCheckedTestCases(mapId, checkedTestCaselist, createdBy);
        if (requestStatus.isRequestSuccess())
        {
            request.setAttribute("responseText",
                                 "success");
        } else
        {
            request.setAttribute("responseText",
                                 "failure");
        }
        
        return "responsepage";
    }

    /**
     * Method to add test case document
     */
    public String addTestCaseDocument() throws Exception
    {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        String projectId = request.getParameter("projId");
        String mapId = request.getParameter("mapId");
        String autoCaseId = request.getParameter("autoCaseId");
        String testStepId = request.getParameter("testStepId");
        String testCaseDocType = request.getParameter("testCaseDocType");
        String sysEnvName = request.getParameter("sysEnvName");
        String tableName = request.getParameter("tableName");
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String environmentId = request.getParameter("environmentId");
        String tableId = request.getParameter("tableId");
        String mapName = "";
        String projectName = "";
        String testCaseName = "";

        MappingHelper mappingHelper = new MappingHelper();
        TestCasesForm testCaseForm = new TestCasesForm();

        testCaseForm.setProjectId(projectId);
        testCaseForm.setMapId(mapId);
        testCaseForm.setTestCaseId(autoCaseId);
        testCaseForm.setTestStepId(testStepId);
        testCaseForm.setApprovedBy(loginUser);
        // The approval date is stored as the text form of Date.toString, not as a date value.
        testCaseForm.setTestDocApprovalDate(Calendar.getInstance().getTime().toString());

        if (testCaseDocType.equalsIgnoreCase("project") ||
            testCaseDocType.equalsIgnoreCase("mapping"))
        {
            // A value of "-1" or an empty string means that nothing was selected, so no lookup is
            // made.
            if (projectId != null && !projectId.equals("-1") && !projectId.equals(""))
            {
                projectName = mappingHelper.getProjName(projectId);
            }

            if (mapId != null && !mapId.equals("-1") && !mapId.equals(""))
            {
                MappingVo mappingVo = mappingHelper.getMapSpecName(mapId, projectId);
                // The mapping name and version are joined with no separator. For example, "Orders"
                // and "2" give "Orders2".
                mapName = mappingVo.getMappingName() + mappingVo.getMappingVersion();
            }
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", projectId);
            request.setAttribute("mapName", mapName);
            request.setAttribute("projectName", projectName);
        }
        
        // The test case name is looked up for every document type whenever a case id is given, not
        // only for "table".
        if (autoCaseId != null && !autoCaseId.equals("-1") && !autoCaseId.equals(""))
        {
            ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
            testCaseName = projectTestCasesHelper.getTestCaseName(autoCaseId);
            
        }
        if (testCaseDocType.equalsIgnoreCase("table"))
        {
            if (tableName != null && !tableName.equals("-1") && sysEnvName != null &&
                !sysEnvName.equals("") && systemId != null && !systemId.equals(""))
            {
                ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
                // The client can send the literal text "undefined" when it has no table id, so
                // that value is treated the same as a missing id.
                if (null == tableId || tableId.equalsIgnoreCase("undefined"))
                {
                    tableId =
                            projectTestCasesHelper.getTableId(systemId, sysEnvName, tableName) + "";
                }
            }
            // These attributes are set for the "table" type even when the lookup was skipped, so
            // they may carry the raw request values.
            request.setAttribute("environmentId", environmentId);
            request.setAttribute("systemId", systemId);
            request.setAttribute("sysEnvName", sysEnvName);
            request.setAttribute("tableName", tableName);
            request.setAttribute("tableId", tableId);
            request.setAttribute("systemName", systemName);

        }
        request.setAttribute("testCaseForm", testCaseForm);
        request.setAttribute("autoCaseId", autoCaseId);
        request.setAttribute("docMode", "addOrEdit");
        request.setAttribute("testCaseName", testCaseName);
        request.setAttribute("testCaseDocType", testCaseDocType);
        
        return "loadtestcasedocform";
    }

    /**
     * Method to retrieve test case documents
     */
    public String testAttachments() throws Exception
    {
        request.setAttribute("mapId", request.getParameter("mapId"));
        request.setAttribute("projectId", request.getParameter("projectId"));
        request.setAttribute("autoCaseId", request.getParameter("autoCaseId"));
        request.setAttribute("testCaseDocType", request.getParameter("docType"));
        return "testcaseattachements";
    }

    /**
     * Method to get test cases document
     */
    public String testDocAttachments() throws Exception
    {
        request.setAttribute("mapId", request.getParameter("mapId"));
        request.setAttribute("projectId", request.getParameter("projectId"));
        request.setAttribute("autoCaseId", request.getParameter("autoCaseId"));
        request.setAttribute("testCaseDocType", request.getParameter("docType"));
        return "testcaseattachementsform";
    }

    /**
     * Method to upload test case documents
     */
    public String testDocUpload() throws Exception
    {
        // docType decides the folder layout: "mapping" nests under the mapping name, and "project"
        // sits directly under the project. Any other value stores the file in the project folder
        // itself.
        String type = request.getParameter("docType");
        FileOutputStream outputStream = null;
        File fileUpload = null;
        HttpSession session = request.getSession(false);
        MappingHelper mappingHelper = new MappingHelper();
        ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
        String projectId = model.getProjectId();
        String mapId = model.getMapId();
        String autoCaseId = model.getTestCaseId();
        String projName = mappingHelper.getProjName(projectId);
        String testCaseName = projectTestCasesHelper.getTestCaseName(autoCaseId);

        String mapName = "";
        String docPath =
            ((UserDetails) session.getAttribute("userDetails")).getDocPath();

        // Base folder for the documents. For example, with docPath "/docs" and project "P1" it is
        // /docs/Projects/P1/ (the separator is shown here as "/").
        String saveFilePath =
            docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR +
            projName + ApplicationUtil.AMM_FILE_SEPERATOR;

        if (type.equalsIgnoreCase("mapping"))
        {
            // A mapId from the form is preferred, and the one stored in the session is used only
            // when the form value is empty.
            mapId =
                    (!"".equals(model.getMapId()) && model.getMapId() != null) ? model.getMapId() :
                            (String)session.getAttribute("mapId");
            mapName = mappingHelper.getmapName(mapId);
            saveFilePath = saveFilePath + mapName + ApplicationUtil.AMM_FILE_SEPERATOR +
                    "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;
        }
        else if (type.equalsIgnoreCase("project"))
        {
            // Example: /docs/Projects/P1/TESTCASE_DOCS/Case1 for project "P1" and test case
            // "Case1".
            saveFilePath = saveFilePath + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;
        }

        // The folder is created on demand, including any missing parent folders.
        File dir = new SaferFile(saveFilePath);
        if (!dir.exists())
        {
            try
            {
                // mkdirs returning false means the folder could not be created. The user is told
                // to change the document path setting, and no file is written.
                if (dir.mkdirs() == false)
                {
                    request.setAttribute("List",
                                         LanguageUtil.getLangProperty(session,
                                                                            "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") +
                                         docPath +
                                         LanguageUtil.getLangProperty(session,
                                                                            "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") +
                                         request.getContextPath() +
                                         LanguageUtil.getLangProperty(session,
                                                                            "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    model.setSuccessOption("exp");
                    model.setMessage(LanguageUtil.getLangProperty(session,
                                                                            "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") +
                                     docPath +
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") +
                                     request.getContextPath() +
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    return "success";
                }
            } catch (Exception e)
            {
                request.setAttribute("List",
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailed") +
                                     e.getMessage() +
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") +
                                     request.getContextPath() +
                                     LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                request.setAttribute("option", "exp");
                model.setSuccessOption("exp");
                model.setMessage(LanguageUtil.getLangProperty(session,
                                                                        "com.ads.mm.stb.alert.uploadfailed") +
                                 e.getMessage() +
                                 LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") +
                                 request.getContextPath() +
                                 LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                return "success";
            }

        }
        try
        {
            // Only the last path element of the submitted name is kept, so any directory parts the
            // client sent are dropped before the name is appended to the folder.
            String fileName =
                new File(this.fileName).getName();
            System.out.println("FileName :" + fileName);
            // The separator is appended again here because the folder path built above does not
            // end with one.
            saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
            System.out.println("saveFilePath2" + saveFilePath);
            File targetFile = new SaferFile(saveFilePath);
            // The canonical parent of the target must equal the canonical upload folder, so a file
            // name that would resolve anywhere other than directly inside that folder is rejected
            // before anything is written.
            if (!dir.getCanonicalFile().equals(targetFile.getCanonicalFile().getParentFile()))
            {
                throw new IOException("Invalid file name: " + fileName);
            }
            // The full stored path goes into the session as "completePath", which
            // importMapTestcasesFromExcel reads back as the workbook to import, so an upload must
            // come before an import in the same session.
            session.setAttribute("completePath", saveFilePath);
            model.setSaveFilePath(saveFilePath);
            outputStream = new FileOutputStream(targetFile);
            // The whole uploaded file is read into memory and then written in one call.
            byte[] fileData = Files.readAllBytes(file.toPath());
            outputStream.write(fileData);
            request.setAttribute("List",
                                 LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.docsuccessattach"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "testdoc");
            model.setSuccessOption("exp");
            model.setMessage(LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.docsuccessattach"));
        } catch (Exception e)
        {
            request.setAttribute("List",
                                 LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.uploadfailed") +
                                 e.getMessage());
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "testdoc");
            model.setSuccessOption("exp");
            model.setMessage(LanguageUtil.getLangProperty(session,
                                                                    "com.ads.mm.stb.alert.uploadfailed") +
                             e.getMessage());
        } finally
        {
            // The stream is closed here so the file handle is released on both success and
            // failure.
            if (outputStream != null)
            {
                outputStream.close();
            }
        }
        return "success";
    }
}
