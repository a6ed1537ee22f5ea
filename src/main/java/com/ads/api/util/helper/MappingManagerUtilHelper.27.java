package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Helper for mapping import permission checks and for the Excel export of a single mapping. User
 * details and permission-denied statuses come from _mappingManagerUtil.
 */
public class MappingManagerUtilHelper {
  private MappingManagerUtil _mappingManagerUtil;
  private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());


  /**
   * Resolves the project and subject for an XML mapping import from the tree node, checks the
   * upload permission and delegates to importMappingXML. Only project and subject nodes are
   * accepted. For a project node, subjectId stays -1.
   */
  public RequestStatus importMappingXMLHelper(Node.NodeType nodeType, int nodeId, MappingImportHelper importHelper) {
    int projectId = -1;
    int subjectId = -1;
    String nodeTypeId = null;

    switch (nodeType) {
      case MM_PROJECT:
        projectId = nodeId;
        nodeTypeId = AMMObjectTypes.MM_PROJECT_ID;
        break;

      case MM_SUBJECT:
        // For a subject node, the project id comes from the subject itself rather than from the
        // caller.
        Subject subject = getSubjectById(nodeId);
        projectId = subject.getProjectId();
        subjectId = nodeId;
        nodeTypeId = AMMObjectTypes.MM_SUBJECT_ID;
        break;
      // Other node types get a status with only a message set, and no permission check is made.
      default:
        // Not supported at this level
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.setStatusMessage("Invalid nodeType");

        return requestStatus;
    }

    // The permission is checked against the node that was passed in: the subject for a subject
    // node, not its parent project.
    if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), nodeTypeId, "com.ads.mm.permission.mm.mappings.uploadxml",
            _mappingManagerUtil.getUserDetails()))
    {
      return importMappingXML(projectId,subjectId,importHelper);
    }
    else
    {
      // A denied permission returns a status from the shared helper and imports nothing.
      return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadxml");
    }
  }



    /**
     * Builds an .xlsx workbook for one mapping, with a fixed set of tabs, and writes it under the
     * documents base path. Returns the full file path, or "" when any exception occurs, since
     * every failure is caught and logged. A null map turns both ids into "0".
     */
    public String exportToExcelFile(MappingVo map, boolean visibleColumns, boolean includePseudocodes, boolean additionalFieldFlag, boolean changeLogFlag, String loginUser) {
        String userName = loginUser;
        boolean visibleCols = false;
        String path = "";
        String mapId = (map != null ? map.getMapId() : "0");
        String projId = (map != null ? map.getProjId() : "0");
        boolean includePseudocode = includePseudocodes;
        int pId = ApplicationUtil.parseInt(projId);
        int mId = ApplicationUtil.parseInt(mapId);
        visibleCols = visibleColumns;
        // The visible-columns choice is stored for the user before the try block, so it persists
        // even when the export then fails.
        MappingManager.setExportExcelPermission(userName, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS", String.valueOf(visibleCols));
        String fullPath = null;
        StringBuilder sb = new StringBuilder();
        Sheet changeLogsSheet = null;
        // Lookups go through a helper built with the current user's details.
        MappingHelper mappingHelper = new MappingHelper(this._mappingManagerUtil.getUserDetails());
        try {

            String projectName = mappingHelper.getProjName(projId);
            String filePath = ApplicationUtil.getDocumentsBasePath();
            // The timestamp and ".xlsx" are appended directly to this path later, with no
            // separator. The file therefore sits in the documents base directory, named after the
            // project. For example, base "/docs", project "Sales" and a timestamp of 123456 give
            // "/docs/Sales123456.xlsx".
            fullPath = filePath + ApplicationUtil.AMM_FILE_SEPERATOR + projectName;
            MappingVo mapSpec = mappingHelper.getMapSpecName(mapId, projId);
            String mappingVersion = mapSpec.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }
            String mappingName = mapSpec.getMappingName();
            sb.append(projectName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);
            List excelData = null;
            Workbook workbook = new XSSFWorkbook();
            CellStyle headerStyle = workbook.createCellStyle();
            headerStyle.setWrapText(true);
            headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            Font font = workbook.createFont();
            font.setBold(true);
            headerStyle.setFont(font);
            // The tabs after the first are filled from these full map details. The first tab's
            // file name parts come from mapSpec above.
            MappingVo mappingVo = mappingHelper.getMapDetails(pId, mId);
            List mapDocs = mappingHelper.getMapDocuments(mapId);
            List<KeyValue> keyvalue = mappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_MAPPING_ID);
            MappingSpecDao specDao = new MappingSpecDao();
            List<MapAssignmentVO> assignmentVoList = mappingHelper.getAllMapAssignments(projId, mapId);
            // Fetched for the "Map" object type whether or not change logs are exported.
            List changeLogList = specDao.getExportDataOfChangeLog(mapId, "Map");

            // The main specification grid is created first, so it is the first tab.
            Sheet sheet = workbook.createSheet("Mapping Specifications");
            sheet.setDefaultColumnWidth(40);
            Sheet specSheet = workbook.createSheet("Map Spec Overview");
            specSheet.setDefaultColumnWidth(30);
            Sheet sqlSheet = workbook.createSheet("Source Extract Sql");
            sqlSheet.setDefaultColumnWidth(30);
            Sheet tgtupdtSheet = workbook.createSheet("Target Update Strategy");
            tgtupdtSheet.setDefaultColumnWidth(40);
            Sheet tstNotesSheet = workbook.createSheet("Testing Notes");
            tstNotesSheet.setDefaultColumnWidth(30);
            Sheet docsSheet = workbook.createSheet("Map Spec Docs");
            docsSheet.setDefaultColumnWidth(30);
            Sheet AsgntSheet = workbook.createSheet("Assignments");
            AsgntSheet.setDefaultColumnWidth(30);
            Sheet lvlEffortSheet = workbook.createSheet("Level of Effort");
            lvlEffortSheet.setDefaultColumnWidth(30);
            // Sheets are created in tab order. Change Logs, when requested, sits between Level of
            // Effort and User Defined1, so the position of every later tab depends on
            // changeLogFlag.
            if(changeLogFlag) {
                changeLogsSheet = workbook.createSheet("Change Logs");
                changeLogsSheet.setDefaultColumnWidth(30);
            }
            Sheet uD1Sheet = workbook.createSheet("User Defined1");
            uD1Sheet.setDefaultColumnWidth(30);
            Sheet uD2Sheet = workbook.createSheet("User Defined2");
            uD2Sheet.setDefaultColumnWidth(30);
            Sheet uD3Sheet = workbook.createSheet("User Defined3");
            uD3Sheet.setDefaultColumnWidth(30);
            Sheet uD4Sheet = workbook.createSheet("User Defined4");
            uD4Sheet.setDefaultColumnWidth(30);
            Sheet uD5Sheet = workbook.createSheet("User Defined5");
            uD5Sheet.setDefaultColumnWidth(30);
            Sheet uD6Sheet = workbook.createSheet("Extended Properties");
            uD6Sheet.setDefaultColumnWidth(20);
            CellStyle dataStyle = workbook.createCellStyle();
            dataStyle.setWrapText(true);
            dataStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            workbook.createDataFormat();
            Cell cell = null;
            Row row = null;
            int headerSizeForVisibleColumns = 0;
            int headerSizeForAllColumns = 0;
            if (visibleCols) {
                excelData = mappingHelper.exportVisibleColumns(userName, projId, mapId, mappingName, mappingVersion, "", "", "", "", 0,includePseudocode);
                for (int k = 0; k < excelData.size(); k++) {
                    row = sheet.createRow((short) k);
                    ArrayList<String> tempArray = (ArrayList) excelData.get(k);
                    // This value is overwritten for every row, so it ends as the width of the last
                    // row. The styling loops below rely on every row, the header included, having
                    // at least that many cells.
                    headerSizeForVisibleColumns = tempArray.size();
                    for (int l = 0; l < tempArray.size(); l++) {
                        cell = row.createCell((short) (l));
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue((String) tempArray.get(l));
                    }
                }
                // Row 0 of the exported data is the header row. An empty result leaves it null;
                // the resulting exception is caught below and the method returns an empty path.
                Row header = sheet.getRow(0);
                for (int l = 0; l < headerSizeForVisibleColumns; l++) {
                    header.getCell(l).setCellStyle(headerStyle);
                }
                // Data rows start at index 1, below the header.
                for (int i = 1; i < excelData.size(); i++) {
                    Row dataCell = sheet.getRow(i);
                    for (int k = 0; k < headerSizeForVisibleColumns; k++) {
                        if (dataCell != null) {
                            dataCell.getCell(k).setCellStyle(dataStyle);
                        }
                    }
                }
            } else {
                // Same layout as the visible-columns branch, but with every column exported.
                excelData = mappingHelper.exportAllColumns(loginUser, projId, mapId, mappingName, mappingVersion, "", "", "", "", 0,includePseudocode);
                for (int k = 0; k < excelData.size(); k++) {
                    row = sheet.createRow((short) k);
                    ArrayList<String> tempArray = (ArrayList) excelData.get(k);
                    headerSizeForAllColumns = tempArray.size();
                    for (int l = 0; l < tempArray.size(); l++) {
                        cell = row.createCell((short) (l));
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue((String) tempArray.get(l));
                    }
                }
                Row header = sheet.getRow(0);
                for (int l = 0; l < headerSizeForAllColumns; l++) {
                    header.getCell(l).setCellStyle(headerStyle);
                }
                for (int i = 1; i < excelData.size(); i++) {
                    Row dataCell = sheet.getRow(i);
                    for (int k = 0; k < headerSizeForAllColumns; k++) {
                        if (dataCell != null) {
                            dataCell.getCell(k).setCellStyle(dataStyle);
                        }
                    }
                }
            }
            //MapSpec
            String specHeaders = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
            // The header order must match the order in which values are added to specDataList
            // below. The state and sub-state validations target columns 3 and 4, so reordering
            // these headers moves the dropdowns onto the wrong columns.
            List specHdrsList = new ArrayList(Arrays.asList(specHeaders.split(",")));
            List specDataList = new ArrayList();
            List<String> statesList = mappingHelper.getAllMappingStates();
            List<String> subStatesList = mappingHelper.getAllMappingSubStates();
            specDataList.add(mappingVo.getMappingName());
            specDataList.add(mappingVo.getMappingVersion());
            specDataList.add(mappingVo.getVersionLabel());
            specDataList.add(mappingVo.getHiddenstateName());
            specDataList.add(mappingVo.getHiddenSubStateName());
            specDataList.add(mappingVo.getXmlJobRef());
            specDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingDesc()));
            specDataList.add(mappingVo.getCreatedBy());
            specDataList.add(mappingVo.getCreateDateTime());
            specDataList.add(mappingVo.getLastUpdatedBy());
            specDataList.add(mappingVo.getLastUpdateDateTime());
            mappingHelper.createRowsCellsForExportTabs(specSheet, specDataList, specHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, specSheet, specHdrsList.size(), specDataList.size());
            // An empty sub-state list gets one "" entry, so the explicit-list constraint always
            // has at least one choice. statesList has no such guard.
            if (subStatesList.size() == 0) {
                subStatesList.add("");
            }
            DataValidationHelper mapStateDataValHelper = specSheet.getDataValidationHelper();
            DataValidationConstraint mapStateConstraint = mapStateDataValHelper.createExplicitListConstraint(statesList.toArray(new String[statesList.size()]));
            // Row 1 is the single data row under the header in row 0; column 3 is STATE NAME.
            DataValidation mapStateValidation = mapStateDataValHelper.createValidation(mapStateConstraint, new CellRangeAddressList(1, 1, 3, 3));
            mapStateValidation.setShowErrorBox(true);
            specSheet.addValidationData(mapStateValidation);
            // Reuses the spec sheet's validation helper. Column 4 is SUB STATE NAME on the same
            // data row.
            DataValidationConstraint mapSubStateConstraint = mapStateDataValHelper.createExplicitListConstraint(subStatesList.toArray(new String[subStatesList.size()]));
            DataValidation mapSubStateValidation = mapStateDataValHelper.createValidation(mapSubStateConstraint, new CellRangeAddressList(1, 1, 4, 4));
            mapSubStateValidation.setShowErrorBox(true);
            specSheet.addValidationData(mapSubStateValidation);
            //SrcExtractSql
            String extractHeaders = "SQL_QUERY,SQL_DESCRIPTIION";
            List extractHdrsList = new ArrayList(Arrays.asList(extractHeaders.split(",")));
            List extractDataList = new ArrayList();
            extractDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceExtractQuery()));
            extractDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceQueryDesc()));
            mappingHelper.createRowsCellsForExportTabs(sqlSheet, extractDataList, extractHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, sqlSheet, extractHdrsList.size(), extractDataList.size());
            //Target Update Strategy
            String updtstrgyHeaders = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
            List updtstrgyHdrsList = new ArrayList(Arrays.asList(updtstrgyHeaders.split(",")));
            List updtstrgyDataList = new ArrayList();
            String tgtUpdtStrgy = mappingVo.getTargetUpdateStrategy();
            // This guard is needed because the "DTI" test below calls equalsIgnoreCase on the
            // value itself, which would throw on null.
            if (tgtUpdtStrgy == null) {
                tgtUpdtStrgy = "";
            }
            // Maps the stored code to the label written to the cell, ignoring case; null was
            // turned into "" above and any unknown code becomes "UnSpecified". Each label must
            // match an entry in tgtupdateList exactly, or the exported value fails its own
            // dropdown. For example, "dti" becomes "Delete Then Insert".
            tgtUpdtStrgy = "IEU".equalsIgnoreCase(tgtUpdtStrgy) ? "Insert else Update" : "UEI".equalsIgnoreCase(tgtUpdtStrgy) ? "Update Else Insert" :
                    "INS".equalsIgnoreCase(tgtUpdtStrgy) ? "Insert" : "INU".equalsIgnoreCase(tgtUpdtStrgy) ? "Incremental Update" :
                            "INC".equalsIgnoreCase(tgtUpdtStrgy) ? "Incremental" : tgtUpdtStrgy.equalsIgnoreCase("DTI") ? "Delete Then Insert" :
                                    "DEL".equalsIgnoreCase(tgtUpdtStrgy) ? "Delete" : "BL".equalsIgnoreCase(tgtUpdtStrgy) ? "Bulk Load" :
                                            "OTH".equalsIgnoreCase(tgtUpdtStrgy) ? "Others" : "UnSpecified";
            updtstrgyDataList.add(tgtUpdtStrgy);
            updtstrgyDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getTargetUpdateStrategyNotes()));
            mappingHelper.createRowsCellsForExportTabs(tgtupdtSheet, updtstrgyDataList, updtstrgyHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, tgtupdtSheet, updtstrgyHdrsList.size(), updtstrgyDataList.size());
            // The dropdown choices for the strategy cell. Keep this list in step with every label
            // the mapping above can produce, "UnSpecified" included.
            List<String> tgtupdateList = new ArrayList<String>();
            tgtupdateList.add("Insert else Update");
            tgtupdateList.add("Update Else Insert");
            tgtupdateList.add("Insert");
            tgtupdateList.add("Incremental Update");
            tgtupdateList.add("Incremental");
            tgtupdateList.add("Delete Then Insert");
            tgtupdateList.add("Delete");
            tgtupdateList.add("Bulk Load");
            tgtupdateList.add("Others");
            tgtupdateList.add("UnSpecified");
            DataValidationHelper tgtUpdateDataValHelper = tgtupdtSheet.getDataValidationHelper();
            DataValidationConstraint tgtUpdateConstraint = tgtUpdateDataValHelper.createExplicitListConstraint(tgtupdateList.toArray(new String[tgtupdateList.size()]));
            // The strategy label sits in row 1, column 0, below its header.
            DataValidation tgtUpdateValidation = tgtUpdateDataValHelper.createValidation(tgtUpdateConstraint, new CellRangeAddressList(1, 1, 0, 0));
            tgtUpdateValidation.setShowErrorBox(true);
            tgtupdtSheet.addValidationData(tgtUpdateValidation);
            //Test Notes
            String testNotesHeaders = "TESTING_DISPOSITION,TESTING_NOTES";
            List testNotesHdrsList = new ArrayList(Arrays.asList(testNotesHeaders.split(",")));
            List testNotesDataList = new ArrayList();
            String testDisposition = mappingVo.getTestDisposition();
            if (testDisposition == null) {
                testDisposition = "";
            }
            // Maps "P", "F" and "A", ignoring case, to the labels offered in testStatusList; null
            // or any other code becomes "UnSpecified".
            String testDisp = "P".equalsIgnoreCase(testDisposition) ? "Pass" : "F".equalsIgnoreCase(testDisposition) ? "Fail" :
                    "A".equalsIgnoreCase(testDisposition) ? "Need Analysis" : "UnSpecified";
            testNotesDataList.add(testDisp);
            testNotesDataList.add(ApplicationUtil.getPlainTextFromHTML(mappingVo.getTestingNotes()));
            mappingHelper.createRowsCellsForExportTabs(tstNotesSheet, testNotesDataList, testNotesHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, tstNotesSheet, testNotesHdrsList.size(), testNotesDataList.size());
            List<String> testStatusList = new ArrayList<String>();
            testStatusList.add("Pass");
            testStatusList.add("Fail");
            testStatusList.add("Need Analysis");
            testStatusList.add("UnSpecified");
            DataValidationHelper testNoteDataValHelper = tstNotesSheet.getDataValidationHelper();
            DataValidationConstraint testNoteConstraint = testNoteDataValHelper.createExplicitListConstraint(testStatusList.toArray(new String[testStatusList.size()]));
            // The test disposition label sits in row 1, column 0, below its header.
            DataValidation testValidation = testNoteDataValHelper.createValidation(testNoteConstraint, new CellRangeAddressList(1, 1, 0, 0));
            testValidation.setShowErrorBox(true);
            tstNotesSheet.addValidationData(testValidation);
            //Map spec documents
            String mapDocsHeaders = "SLNO,DOCUMENT_NAME,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION";
            List mapDocsHdrsList = new ArrayList(Arrays.asList(mapDocsHeaders.split(",")));
            mappingHelper.createRowsCellsMapDocsTabExport(docsSheet, mapDocs, mapDocsHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, docsSheet, mapDocsHdrsList.size(), mapDocs.size());
            // The document status dropdown covers rows 1 to mapDocs.size(), one per document below
            // the header, in column 2 (DOCUMENT_STATUS). With no documents that range would run
            // from row 1 to row 0, so it is only added when documents exist.
            if (!mapDocs.isEmpty()) {
                //document status
                List<String> documentStatusList = new ArrayList<String>();
                documentStatusList.add("Approved");
                documentStatusList.add("ReadyForReview");
                documentStatusList.add("InProgress");
                DataValidationHelper documentDataValHelper = docsSheet.getDataValidationHelper();
                DataValidationConstraint documentConstraint = documentDataValHelper.createExplicitListConstraint(documentStatusList.toArray(new String[documentStatusList.size()]));
                DataValidation documentValidation = documentDataValHelper.createValidation(documentConstraint, new CellRangeAddressList(1, mapDocs.size(), 2, 2));
                documentValidation.setShowErrorBox(true);
                docsSheet.addValidationData(documentValidation);
            }
            //Key value properties
            String kvHeaders = "FIELD,VALUE,TYPE,PARENTFIELD";
            List kvHdrsList = new ArrayList(Arrays.asList(kvHeaders.split(",")));
            // Key-value rows go on the "Extended Properties" tab, and the style is sized from the
            // number of key-value entries.
            mappingHelper.exportKeyValueTab(uD6Sheet, keyvalue, kvHdrsList);
            mappingHelper.setWorkbookSheetStyle(workbook, uD6Sheet, kvHdrsList.size(), keyvalue.size());
            kvHeaders = "KEY,PROPERTIES";
            // changeLogsSheet is non-null only when the same flag was set at sheet creation. The
            // change log list is fetched either way.
            if(changeLogFlag) {
                String changeLogHeaders = "SLNO,CHANGE_LOG_DESCRIPTION,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME";
                List changeLogHdrsList = new ArrayList(Arrays.asList(changeLogHeaders.split(",")));
                mappingHelper.createRowsCellsChangeLogTabExport(changeLogsSheet, changeLogList, changeLogHdrsList);
                mappingHelper.setWorkbookSheetStyle(workbook, changeLogsSheet, changeLogHdrsList.size(), changeLogList.size());
            }
            mappingHelper.exportAssignmentTab(AsgntSheet, assignmentVoList);
            mappingHelper.setStyleForAssignment(workbook, AsgntSheet);
            mappingHelper.exportLevelOfEffortTab(lvlEffortSheet, mappingVo);
            mappingHelper.setStyleForExportLevel(lvlEffortSheet, mappingVo, workbook);
            // LinkedHashMap keeps insertion order, so the notes entry comes first and the fields
            // follow in the order they are put.
            Map userDefinedMap1 = new LinkedHashMap();
            userDefinedMap1.put("USER_DEFINED_NOTES1", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes1()));
            Map userDefinedMap2 = new LinkedHashMap();
            userDefinedMap2.put("USER_DEFINED_NOTES2", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes2()));
            Map userDefinedMap3 = new LinkedHashMap();
            userDefinedMap3.put("USER_DEFINED_NOTES3", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes3()));
            Map userDefinedMap4 = new LinkedHashMap();
            userDefinedMap4.put("USER_DEFINED_NOTES4", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes4()));
            Map userDefinedMap5 = new LinkedHashMap();
            userDefinedMap5.put("USER_DEFINED_NOTES5", ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes5()));
            // With the flag set, User Defined4 and User Defined5 each hold 21 entries: one notes
            // entry plus 20 fields. Otherwise each holds only its notes.
            if(additionalFieldFlag) {
                userDefinedMap4.put("USER_DEFINED_FIELD1", mappingVo.getUserDefinedField1());
                userDefinedMap4.put("USER_DEFINED_FIELD2", mappingVo.getUserDefinedField2());
                userDefinedMap4.put("USER_DEFINED_FIELD3", mappingVo.getUserDefinedField3());
                userDefinedMap4.put("USER_DEFINED_FIELD4", mappingVo.getUserDefinedField4());
                userDefinedMap4.put("USER_DEFINED_FIELD5", mappingVo.getUserDefinedField5());
                userDefinedMap4.put("USER_DEFINED_FIELD6", mappingVo.getUserDefinedField6());
                userDefinedMap4.put("USER_DEFINED_FIELD7", mappingVo.getUserDefinedField7());
                userDefinedMap4.put("USER_DEFINED_FIELD8", mappingVo.getUserDefinedField8());
                userDefinedMap4.put("USER_DEFINED_FIELD9", mappingVo.getUserDefinedField9());
                userDefinedMap4.put("USER_DEFINED_FIELD10", mappingVo.getUserDefinedField10());
                userDefinedMap4.put("USER_DEFINED_FIELD11", mappingVo.getUserDefinedField11());
                userDefinedMap4.put("USER_DEFINED_FIELD12", mappingVo.getUserDefinedField12());
                userDefinedMap4.put("USER_DEFINED_FIELD13", mappingVo.getUserDefinedField13());
                userDefinedMap4.put("USER_DEFINED_FIELD14", mappingVo.getUserDefinedField14());
                userDefinedMap4.put("USER_DEFINED_FIELD15", mappingVo.getUserDefinedField15());
                userDefinedMap4.put("USER_DEFINED_FIELD16", mappingVo.getUserDefinedField16());
                userDefinedMap4.put("USER_DEFINED_FIELD17", mappingVo.getUserDefinedField17());
                userDefinedMap4.put("USER_DEFINED_FIELD18", mappingVo.getUserDefinedField18());
                userDefinedMap4.put("USER_DEFINED_FIELD19", mappingVo.getUserDefinedField19());
                userDefinedMap4.put("USER_DEFINED_FIELD20", mappingVo.getUserDefinedField20());
                // Fields 21 to 40 go on User Defined5 under the keys USER_DEFINED_FIELD1 to
                // USER_DEFINED_FIELD20. For example, field 21 appears there as
                // USER_DEFINED_FIELD1. These keys do not collide with those in userDefinedMap4
                // because each sheet has its own map.
                userDefinedMap5.put("USER_DEFINED_FIELD1", mappingVo.getUserDefinedField21());
                userDefinedMap5.put("USER_DEFINED_FIELD2", mappingVo.getUserDefinedField22());
                userDefinedMap5.put("USER_DEFINED_FIELD3", mappingVo.getUserDefinedField23());
                userDefinedMap5.put("USER_DEFINED_FIELD4", mappingVo.getUserDefinedField24());
                userDefinedMap5.put("USER_DEFINED_FIELD5", mappingVo.getUserDefinedField25());
                userDefinedMap5.put("USER_DEFINED_FIELD6", mappingVo.getUserDefinedField26());
                userDefinedMap5.put("USER_DEFINED_FIELD7", mappingVo.getUserDefinedField27());
                userDefinedMap5.put("USER_DEFINED_FIELD8", mappingVo.getUserDefinedField28());
                userDefinedMap5.put("USER_DEFINED_FIELD9", mappingVo.getUserDefinedField29());
                userDefinedMap5.put("USER_DEFINED_FIELD10", mappingVo.getUserDefinedField30());
                userDefinedMap5.put("USER_DEFINED_FIELD11", mappingVo.getUserDefinedField31());
                userDefinedMap5.put("USER_DEFINED_FIELD12", mappingVo.getUserDefinedField32());
                userDefinedMap5.put("USER_DEFINED_FIELD13", mappingVo.getUserDefinedField33());
                userDefinedMap5.put("USER_DEFINED_FIELD14", mappingVo.getUserDefinedField34());
                userDefinedMap5.put("USER_DEFINED_FIELD15", mappingVo.getUserDefinedField35());
                userDefinedMap5.put("USER_DEFINED_FIELD16", mappingVo.getUserDefinedField36());
                userDefinedMap5.put("USER_DEFINED_FIELD17", mappingVo.getUserDefinedField37());
                userDefinedMap5.put("USER_DEFINED_FIELD18", mappingVo.getUserDefinedField38());
                userDefinedMap5.put("USER_DEFINED_FIELD19", mappingVo.getUserDefinedField39());
                userDefinedMap5.put("USER_DEFINED_FIELD20", mappingVo.getUserDefinedField40());
            }
            // Each user-defined tab is filled from its map using the bold header style, then
            // styled by entry count.
            MappingHelper.createRowsCellsForUserDefinedTabs(uD1Sheet, userDefinedMap1,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD1Sheet, userDefinedMap1.size());
            MappingHelper.createRowsCellsForUserDefinedTabs(uD2Sheet, userDefinedMap2,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD2Sheet, userDefinedMap2.size());
            MappingHelper.createRowsCellsForUserDefinedTabs(uD3Sheet, userDefinedMap3,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD3Sheet, userDefinedMap3.size());
            MappingHelper.createRowsCellsForUserDefinedTabs(uD4Sheet, userDefinedMap4,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD4Sheet, userDefinedMap4.size());
            MappingHelper.createRowsCellsForUserDefinedTabs(uD5Sheet, userDefinedMap5,headerStyle);
            mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD5Sheet, userDefinedMap5.size());
            if (excelData != null) {
                // The millisecond timestamp keeps repeated exports of the same project from
                // reusing a file name.
                fullPath += (new Date().getTime()) + ".xlsx";
                File file = new SaferFile(fullPath);
                // Directory and file creation failures are only logged. If the file then cannot be
                // opened for writing, the IOException is caught below and "" is returned.
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        if (!file.getParentFile().mkdirs()) {
                            logger.debug("Failed to create directory");
                        }
                    }
                    if (!file.createNewFile()) {
                        logger.debug("Failed to create file");
                    }
                }
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    workbook.write(fos);
                    fos.flush();
                }
                // The path is set only after the workbook has been written, so callers can treat
                // "" as failure.
                path = fullPath;
            }
        } catch (DaoException | IOException ex) {
            logger.error("Error in Export Excel: " + ex.getMessage(), ex);
        } catch (Exception e) {
            // Any other exception, including runtime errors from missing data, is also only
            // logged, and the empty path is returned.
            logger.error("Error in Export Excel: " + e.getMessage(), e);
        }
        return path;
    }

}
