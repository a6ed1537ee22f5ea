package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringEscapeUtils;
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
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Struts-style action that builds the mapping specification export as an XLSX workbook with one
 * tab per section and streams it straight into the HTTP response.
 */
public class MappingServlet extends ErwinAction<MappingManagerForm> {
	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

	/**
	 * Needs an existing session that holds "userDetails". Always returns null because the response
	 * body is written here rather than by a forwarded view. On any failure it writes a localized
	 * error message to the body instead of a file.
	 */
	public String exportTemplate() throws Exception {
		HttpSession session = request.getSession(false);
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		ApplicationSettingsVO appSettingsVo = ((UserDetails) session.getAttribute("userDetails"))
				.getAppSettingsVo();
		boolean changeLogFlag = appSettingsVo.isChangeLogTabEditMode();
		boolean isvisibleCols = false;
		// Without a form model the ids fall back to "0" and the option falls back to empty. An
		// empty option selects the visible-columns export, because only "exportAllCols" selects
		// all columns.
		String projId = model != null ? model.getProjectId() : "0";
		String mapId = model != null ? model.getMapId() : "0";
		String exportExcelOption = model != null ? model.getExportExcelOption() : "";
		String mmGridVisibleColumns = model != null ? model.getMmGridVisibleColumns() : "";
		// The pseudocode flag is on only when the form value is "on", the value a checked HTML
		// checkbox submits. Any other value, or no model, leaves it off.
		boolean includePseudocode = model!=null?"on".equalsIgnoreCase(model.getPseudocode()):false;
		int pId = ApplicationUtil.parseInt(projId);
		int mId = ApplicationUtil.parseInt(mapId);
		// Export either all columns or only the visible ones
		if (exportExcelOption.equalsIgnoreCase("exportAllCols"))
			isvisibleCols = false;
		else
			isvisibleCols = true;
		// Passes the chosen mode as the string "true" or "false" under this setting name before
		// any output is written.
		MappingManager.setExportExcelPermission(userName, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS",
				String.valueOf(isvisibleCols));
		// The writer is opened before the try so the catch block can send its error text through
		// the same response stream.
		response.setContentType("application/download");
		OutputStream os = response.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(osw);
		StringBuilder sb = new StringBuilder();
		Sheet changeLogsSheet=null;
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setMapGridVisibleColumns(mmGridVisibleColumns);
		try {
			String projName = mappingHelper.getProjName(projId);
			MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projId);
			String mappingVersion = mapVo.getMappingVersion();
			if (mappingVersion == null) {
				mappingVersion = "";
			}
			String MappingName = mapVo.getMappingName();
			// setting filename
			sb.append(projName).append("_");
			sb.append(MappingName).append("_");
			sb.append(mappingVersion);

			List excelData = null;
			Workbook workbook = new XSSFWorkbook();
			CellStyle cs1 = workbook.createCellStyle();
			cs1.setWrapText(true);
			cs1.setVerticalAlignment(VerticalAlignment.CENTER);
			Font font = workbook.createFont();
			font.setBold(true);
			cs1.setFont(font);
			MappingVo mappingVo = mappingHelper.getMapDetails(pId, mId);
			List mapDocs = mappingHelper.getMapDocuments(mapId);
			List<KeyValue> keyvalue = mappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_MAPPING_ID);
			mappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);
			MappingSpecDao specDao = new MappingSpecDao();
			List<MapAssignmentVO> assignmentVoList = mappingHelper.getAllMapAssignments(projId, mapId);
			List changeLogList = specDao.getExportDataOfChangeLog(mapId, "Map");

			// Sheet1..........
			Sheet sheet = workbook.createSheet("Mapping Specifications");
			// Sheets are created in the order the tabs appear in the workbook. Moving a
			// createSheet call reorders the tabs.
			sheet.setDefaultColumnWidth(40);

			// Sheet2..........
			Sheet codeMappingSheet = workbook.createSheet("CSM Mappings");
			codeMappingSheet.setDefaultColumnWidth(30);

			// Spec Overview sheet
			Sheet specSheet = workbook.createSheet("Map Spec Overview");
			specSheet.setDefaultColumnWidth(30);

			// Source Extract Sql sheet
			Sheet sqlSheet = workbook.createSheet("Source Extract Sql");
			sqlSheet.setDefaultColumnWidth(30);
			// Target Update strategy sheet
			Sheet tgtupdtSheet = workbook.createSheet("Target Update Strategy");
			tgtupdtSheet.setDefaultColumnWidth(40);

			// Testing Notes sheet
			Sheet tstNotesSheet = workbook.createSheet("Testing Notes");
			tstNotesSheet.setDefaultColumnWidth(30);

			// MapSpec Docs sheet
			Sheet docsSheet = workbook.createSheet("Map Spec Docs");
			docsSheet.setDefaultColumnWidth(30);

			// Assignments sheet
			Sheet AsgntSheet = workbook.createSheet("Assignments");
			AsgntSheet.setDefaultColumnWidth(30);

			// SpecificationArtifacts sheet
			Sheet specArtifacts = workbook.createSheet("Specification Artifacts");
			specArtifacts.setDefaultColumnWidth(30);
			
			// LevelOfEffort TAb sheet
			Sheet lvlEffortSheet = workbook.createSheet("Level of Effort");
			lvlEffortSheet.setDefaultColumnWidth(30);

			// Release Information sheet
			Sheet releaseInfo = workbook.createSheet("Release Information");
			releaseInfo.setDefaultColumnWidth(30);
			
			// Change Log sheet
			if (changeLogFlag) {
				// This tab exists only when change-log edit mode is on, so changeLogsSheet stays
				// null otherwise. Every later use of it must keep the same flag check.
				changeLogsSheet = workbook.createSheet("Change Logs");
				changeLogsSheet.setDefaultColumnWidth(30);
			}

			// User Defined1 sheet
			Sheet uD1Sheet = workbook.createSheet("User Defined1");
			uD1Sheet.setDefaultColumnWidth(30);
			// User Defined2 sheet
			Sheet uD2Sheet = workbook.createSheet("User Defined2");
			uD2Sheet.setDefaultColumnWidth(30);

			// User Defined3 sheet
			Sheet uD3Sheet = workbook.createSheet("User Defined3");
			uD3Sheet.setDefaultColumnWidth(30);

			// User Defined4 sheet
			Sheet uD4Sheet = workbook.createSheet("User Defined4");
			uD4Sheet.setDefaultColumnWidth(30);

			// User Defined5 sheet
			Sheet uD5Sheet = workbook.createSheet("User Defined5");
			uD5Sheet.setDefaultColumnWidth(30);

			// Extended Properties (key value) sheet
			Sheet uD6Sheet = workbook.createSheet("Extended Properties");
			uD6Sheet.setDefaultColumnWidth(20);

			CellStyle cs = workbook.createCellStyle();
			cs.setWrapText(true);
			cs.setVerticalAlignment(VerticalAlignment.CENTER);
			workbook.createDataFormat();

			Cell cell = null;
			Row row = null;
			int headerSizeForVisibleColumns = 0;
			int headerSizeForAllColumns = 0;
			// Maps a column index to a header name for the columns whose cells hold XML-escaped
			// text. The map is filled from row 0 and read for every later row.
			HashMap<Integer, String> columnPositionMap = new HashMap<Integer, String>();
			List<String> xmlescapableColumns = new ArrayList<String>(
					Arrays.asList("Business Rule", "Extended Business Rule", "Trans lookup Condition","Lookup On"));

			if (isvisibleCols) {
				excelData = mappingHelper.exportVisibleColumns(userName, projId, mapId, MappingName, mappingVersion, "",
						"", "", "",0,includePseudocode);

				for (int k = 0; k < excelData.size(); k++) {
					row = sheet.createRow((short) k);
					ArrayList<String> tempArray = (ArrayList) excelData.get(k);
					// This is overwritten on every row, so it ends as the width of the last row.
					// The styling loops below read that many cells from the header and from each
					// data row.
					headerSizeForVisibleColumns = tempArray.size();
					for (int l = 0; l < tempArray.size(); l++) {
						cell = row.createCell((short) l);
						cell.setCellType(CellType.STRING);
						String key = tempArray.get(l);
						// Row 0 is the header. Only header names listed in xmlescapableColumns
						// mark their column for unescaping.
						if (k == 0 && key != null && xmlescapableColumns.contains(key)) {
							columnPositionMap.put(l, key);
						}
						if (k != 0 && columnPositionMap.get(l) != null) {
							// Data cells in marked columns are unescaped before writing, so "a
							// &lt; b" appears as "a < b" in the sheet.
							key = StringEscapeUtils.unescapeXml(key);
						}
						cell.setCellValue(key);
					}
				}

				// The header cells get the bold, wrapped, vertically centred style cs1.
				Row header = sheet.getRow(0);
				for (int l = 0; l < headerSizeForVisibleColumns; l++) {
					header.getCell(l).setCellStyle(cs1);
				}

				// Data rows start at index 1 and get the plain wrapped style cs.
				for (int i = 1; i < excelData.size(); i++) {
					Row dataCell = sheet.getRow(i);
					for (int k = 0; k < headerSizeForVisibleColumns; k++) {
						if (dataCell != null)
							dataCell.getCell(k).setCellStyle(cs);
					}
				}

			} else {
				// Same row, header and style handling as the visible-columns branch, but over the
				// full column set.
				excelData = mappingHelper.exportAllColumns(userName, projId, mapId, MappingName, mappingVersion, "", "",
						"", "",0,includePseudocode);
				for (int k = 0; k < excelData.size(); k++) {
					row = sheet.createRow((short) k);
					ArrayList<String> tempArray = (ArrayList) excelData.get(k);
					headerSizeForAllColumns = tempArray.size();
					for (int l = 0; l < tempArray.size(); l++) {
						cell = row.createCell((short) l);
						cell.setCellType(CellType.STRING);
						String key = tempArray.get(l);
						if (k == 0 && key != null && xmlescapableColumns.contains(key)) {
							columnPositionMap.put(l, key);
						}
						if (k != 0 && columnPositionMap.get(l) != null) {
							key = StringEscapeUtils.unescapeXml(key);
						}
						cell.setCellValue(key);
					}
				}
				Row header = sheet.getRow(0);
				for (int l = 0; l < headerSizeForAllColumns; l++) {
					header.getCell(l).setCellStyle(cs1);
				}

				for (int i = 1; i < excelData.size(); i++) {
					Row dataCell = sheet.getRow(i);
					for (int k = 0; k < headerSizeForAllColumns; k++) {
						if (dataCell != null)
							dataCell.getCell(k).setCellStyle(cs);
					}
				}
			}

			//Release information Tab
			JSONObject rlzDataJson = mappingHelper.getReleaseView(mapId);
		    ObjectMapper objMapper = new ObjectMapper();

		    // Reading into a LinkedHashMap keeps the JSON key order, so the release rows come out
		    // in the order the map iterates.
		    LinkedHashMap<String,String> releaseDataMap = objMapper.readValue(rlzDataJson.toString(),new TypeReference<LinkedHashMap<String,String>>(){});
		    mappingHelper.createRowsCellsForExportTabsReleaseInfo(releaseInfo,releaseDataMap);
			mappingHelper.setWorkbookSheetStyle(workbook, releaseInfo, releaseDataMap.size());

			// Mapping Spec Overview tab
			String specHeaders = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
			List specHdrsList = new ArrayList<String>(Arrays.asList(specHeaders.split(",")));
			List specDataList = new ArrayList();
			List<String> statesList = mappingHelper.getAllMappingStates();
			List<String> subStatesList = mappingHelper.getAllMappingSubStates();

			specDataList.add(mappingVo.getMappingName());
			specDataList.add(mappingVo.getMappingVersion());
			specDataList.add(mappingVo.getVersionLabel());
			specDataList.add(mappingVo.getHiddenstateName());
			specDataList.add(mappingVo.getHiddenSubStateName());
			specDataList.add(mappingVo.getXmlJobRef());
			specDataList.add(mappingVo.getMappingDesc());
			specDataList.add(mappingVo.getCreatedBy());
			specDataList.add(mappingVo.getCreateDateTime());
			specDataList.add(mappingVo.getLastUpdatedBy());
			specDataList.add(mappingVo.getLastUpdateDateTime());
			mappingHelper.createRowsCellsForExportTabs(specSheet, specDataList, specHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, specSheet, specHdrsList.size(), specDataList.size());
			// The sub-state dropdown is given one blank entry when there are no sub-states, so its
			// list is never empty.
			if(subStatesList.size()==0){
				subStatesList.add("");
			}
			DataValidationHelper mapStateDataValHelper = specSheet.getDataValidationHelper();
			DataValidationConstraint mapStateConstraint = mapStateDataValHelper
					.createExplicitListConstraint(statesList.toArray(new String[statesList.size()]));
			DataValidation mapStateValidation = mapStateDataValHelper.createValidation(mapStateConstraint,
					new CellRangeAddressList(1, 1, 3, 3));
			mapStateValidation.setShowErrorBox(true);
			specSheet.addValidationData(mapStateValidation);
			DataValidationConstraint mapSubStateConstraint = mapStateDataValHelper
					.createExplicitListConstraint(subStatesList.toArray(new String[subStatesList.size()]));
			DataValidation mapSubStateValidation = mapStateDataValHelper.createValidation(mapSubStateConstraint,
					new CellRangeAddressList(1, 1, 4, 4));
			mapSubStateValidation.setShowErrorBox(true);
			specSheet.addValidationData(mapSubStateValidation);
			// Source Extract SQL tab
			String extractHeaders = "SQL_QUERY,SQL_DESCRIPTIION";
			List extractHdrsList = new ArrayList<String>(Arrays.asList(extractHeaders.split(",")));
			List extractDataList = new ArrayList();

			extractDataList.add(mappingVo.getSourceExtractQuery());
			extractDataList.add(mappingVo.getSourceQueryDesc());
			mappingHelper.createRowsCellsForExportTabs(sqlSheet, extractDataList, extractHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, sqlSheet, extractHdrsList.size(), extractDataList.size());
			// Target Update Strategy tab
			String updtstrgyHeaders = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
			List updtstrgyHdrsList = new ArrayList<String>(Arrays.asList(updtstrgyHeaders.split(",")));
			List updtstrgyDataList = new ArrayList();
			String tgtUpdtStrgy = mappingVo.getTargetUpdateStrategy();
			if (tgtUpdtStrgy == null) {
				tgtUpdtStrgy = "";
			}
			// Stored codes become display labels. Null, empty or unknown codes become
			// "UnSpecified". Every label here must also appear in tgtupdateList, or the exported
			// value would fail the tab's own dropdown.
			tgtUpdtStrgy = "IEU".equalsIgnoreCase(tgtUpdtStrgy) ? "Insert else Update"
					: "UEI".equalsIgnoreCase(tgtUpdtStrgy) ? "Update Else Insert"
							: "INS".equalsIgnoreCase(tgtUpdtStrgy) ? "Insert"
									: "INU".equalsIgnoreCase(tgtUpdtStrgy) ? "Incremental Update"
											: "INC".equalsIgnoreCase(tgtUpdtStrgy) ? "Incremental"
													: tgtUpdtStrgy.equalsIgnoreCase("DTI") ? "Delete Then Insert"
															: "DEL".equalsIgnoreCase(tgtUpdtStrgy) ? "Delete"
																	: "BL".equalsIgnoreCase(tgtUpdtStrgy) ? "Bulk Load"
																			: "OTH".equalsIgnoreCase(tgtUpdtStrgy)
																					? "Others"
																					: "UnSpecified";
			updtstrgyDataList.add(tgtUpdtStrgy);
			updtstrgyDataList.add(mappingVo.getTargetUpdateStrategyNotes());
			mappingHelper.createRowsCellsForExportTabs(tgtupdtSheet, updtstrgyDataList, updtstrgyHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, tgtupdtSheet, updtstrgyHdrsList.size(),
					updtstrgyDataList.size());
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
			DataValidationConstraint tgtUpdateConstraint = tgtUpdateDataValHelper
					.createExplicitListConstraint(tgtupdateList.toArray(new String[tgtupdateList.size()]));
			DataValidation tgtUpdateValidation = tgtUpdateDataValHelper.createValidation(tgtUpdateConstraint,
					new CellRangeAddressList(1, 1, 0, 0));
			tgtUpdateValidation.setShowErrorBox(true);
			tgtupdtSheet.addValidationData(tgtUpdateValidation);

			// Testing Notes tab
			String testNotesHeaders = "TESTING_DISPOSITION,TESTING_NOTES";
			List testNotesHdrsList = new ArrayList<String>(Arrays.asList(testNotesHeaders.split(",")));
			List testNotesDataList = new ArrayList();
			String testDisposition = mappingVo.getTestDisposition();
			if (testDisposition == null) {
				testDisposition = "";
			}
			// P, F and A map to Pass, Fail and Need Analysis, matched case-insensitively. Anything
			// else becomes "UnSpecified", which is also listed in testStatusList.
			String testDisp = "P".equalsIgnoreCase(testDisposition) ? "Pass"
					: "F".equalsIgnoreCase(testDisposition) ? "Fail"
							: "A".equalsIgnoreCase(testDisposition) ? "Need Analysis" : "UnSpecified";
			testNotesDataList.add(testDisp);
			testNotesDataList.add(mappingVo.getTestingNotes());
			mappingHelper.createRowsCellsForExportTabs(tstNotesSheet, testNotesDataList, testNotesHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, tstNotesSheet, testNotesHdrsList.size(),
					testNotesDataList.size());
			List<String> testStatusList = new ArrayList<String>();
			testStatusList.add("Pass");
			testStatusList.add("Fail");
			testStatusList.add("Need Analysis");
			testStatusList.add("UnSpecified");
			DataValidationHelper testNoteDataValHelper = tstNotesSheet.getDataValidationHelper();
			DataValidationConstraint testNoteConstraint = testNoteDataValHelper
					.createExplicitListConstraint(testStatusList.toArray(new String[testStatusList.size()]));
			DataValidation testValidation = testNoteDataValHelper.createValidation(testNoteConstraint,
					new CellRangeAddressList(1, 1, 0, 0));
			testValidation.setShowErrorBox(true);
			tstNotesSheet.addValidationData(testValidation);
			// Map Specification Docs tab
			String mapDocsHeaders = "SLNO,DOCUMENT_NAME,DOCUMENT_LINK,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION";
			List<String> mapDocsHdrsList = new ArrayList<String>(Arrays.asList(mapDocsHeaders.split(",")));
			mappingHelper.createRowsCellsMapDocsTabExport(docsSheet, mapDocs, mapDocsHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, docsSheet, mapDocsHdrsList.size(), mapDocs.size());
			// The dropdown is added only when documents exist. It covers rows 1 through
			// mapDocs.size(), one row per document below the header.
			if (!mapDocs.isEmpty()) {
				List<String> documentStatusList = new ArrayList<String>();
				documentStatusList.add("Approved");
				documentStatusList.add("ReadyForReview");
				documentStatusList.add("InProgress");
				DataValidationHelper documentDataValHelper = docsSheet.getDataValidationHelper();
				DataValidationConstraint documentConstraint = documentDataValHelper.createExplicitListConstraint(
						documentStatusList.toArray(new String[documentStatusList.size()]));
				DataValidation documentValidation = documentDataValHelper.createValidation(documentConstraint,
						new CellRangeAddressList(1, mapDocs.size(), 2, 2));
				documentValidation.setShowErrorBox(true);
				docsSheet.addValidationData(documentValidation);
			}
			// Extended Properties tab
			String kvHeaders = "FIELD,VALUE,TYPE,PARENTFIELD";
			List kvHdrsList = new ArrayList<String>(Arrays.asList(kvHeaders.split(",")));
			mappingHelper.exportKeyValueTab(uD6Sheet, keyvalue, kvHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, uD6Sheet, kvHdrsList.size(), keyvalue.size());

			// Mapping code Tab
			List<String> csmMapIds = null;
			csmMapIds = mappingHelper.getCsmMappingsIds(projId, mapId);
			mappingHelper.getCsmMappingsDetailsToExport(codeMappingSheet, cs1, csmMapIds);
			
			//ChangeLog TAb
			if (changeLogFlag) {
				String changeLogHeaders = "SLNO,CHANGE_LOG_DESCRIPTION,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME";
				List changeLogHdrsList = new ArrayList<String>(Arrays.asList(changeLogHeaders.split(",")));
				mappingHelper.createRowsCellsChangeLogTabExport(changeLogsSheet, changeLogList,
						changeLogHdrsList);
				mappingHelper.setWorkbookSheetStyle(workbook, changeLogsSheet, changeLogHdrsList.size(),
						changeLogList.size());
			}
			//Asgnment Tab
			mappingHelper.exportAssignmentTab(AsgntSheet, assignmentVoList);
			mappingHelper.setStyleForAssignment(workbook, AsgntSheet);

			//Level of Effort
			mappingHelper.exportLevelOfEffortTab(lvlEffortSheet, mappingVo);
			mappingHelper.setStyleForExportLevel(lvlEffortSheet, mappingVo, workbook);

			// The flag comes from the raw request, not the form model. The code allows
			// parseBoolean to return null, which is treated as false.
			Boolean additionalFieldFlag = ApplicationUtil.parseBoolean(request.getParameter("additionalFieldFlag"));

			// USEr Defined1
			Map userDefinedMap1 = new LinkedHashMap();
			userDefinedMap1.put("USER_DEFINED_NOTES1", mappingVo.getUserDefinedNotes1());
			// USEr Defined2
			Map userDefinedMap2 = new LinkedHashMap();
			userDefinedMap2.put("USER_DEFINED_NOTES2", mappingVo.getUserDefinedNotes2());
			// USEr Defined3
			Map userDefinedMap3 = new LinkedHashMap();
			userDefinedMap3.put("USER_DEFINED_NOTES3", mappingVo.getUserDefinedNotes3());
			// USEr Defined4
			Map userDefinedMap4 = new LinkedHashMap();
			userDefinedMap4.put("USER_DEFINED_NOTES4", mappingVo.getUserDefinedNotes4());
			// USEr Defined5
			Map userDefinedMap5 = new LinkedHashMap();
			userDefinedMap5.put("USER_DEFINED_NOTES5", mappingVo.getUserDefinedNotes5());
			/**USEr Defined for SpecificationArtifacts*/
			Map specificationArtifacts  = new LinkedHashMap();
			specificationArtifacts.put("Specification Artifacts", mappingVo.getSpecificationArtifacts());
			// With the flag on, fields 1–20 follow the notes on User Defined4 and fields 21–40
			// follow the notes on User Defined5. On User Defined5 the keys restart at
			// USER_DEFINED_FIELD1. LinkedHashMap keeps each notes entry as the first row.
			if (additionalFieldFlag != null && additionalFieldFlag) {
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

			// The user-defined tabs are filled and then styled with their entry counts. A tab
			// holds one entry without the flag and 21 entries with it.
			MappingHelper.createRowsCellsForUserDefinedTabs(uD1Sheet, userDefinedMap1, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD1Sheet, userDefinedMap1.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(uD2Sheet, userDefinedMap2, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD2Sheet, userDefinedMap2.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(uD3Sheet, userDefinedMap3, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD3Sheet, userDefinedMap3.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(uD4Sheet, userDefinedMap4, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD4Sheet, userDefinedMap4.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(uD5Sheet, userDefinedMap5, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD5Sheet, userDefinedMap5.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(specArtifacts, specificationArtifacts, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, specArtifacts, specificationArtifacts.size());

			// The workbook is sent only when the column export produced a data list.
			if (excelData != null) {
				sendExcelToUser(workbook, response, sb.toString());
			}
		} catch (Exception e) {
			logger.error("Error at Export Excel", e);
			out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			out.close();
			return null;
		} finally {
			// Runs on both paths, including after the catch has already closed out.
			// PrintWriter.close has no effect on an already closed writer. The underlying streams
			// are closed after it.
			if (out != null) {
				out.close();
			}
			if (osw != null) {
				osw.close();
				os.close();
			}
		}
		return null;
	}

}
