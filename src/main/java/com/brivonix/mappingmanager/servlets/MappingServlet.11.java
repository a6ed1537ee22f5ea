package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.springframework.util.CollectionUtils;

/**
 * Struts-style action for the mapping manager; the form bean is held in model and the outcome is
 * chosen by the returned string and the "option" request attribute.
 */
public class MappingServlet extends ErwinAction<MappingManagerForm> {



	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());





	/**
	 * Uploads a mapping specification from an Excel workbook: reads each sheet,
	 * saves the rows, writes remarks back into the workbook, and sets the response.
	 */
	@SuppressWarnings("unchecked")
	public String uploadCsv() throws Exception { // Excel Upload
		String deleteandreload = "";

		// Requires an existing session holding userDetails; no new session is created here.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String changeLog = null;
		String importedFileName = (String) request.getParameter("importedFileName");
		deleteandreload = (String) request.getParameter("deleteandreload");
		String versionandreload = (String) request.getParameter("versionandreload");

		String projId = (String) model.getProjectId();
		String mapId = model.getMapId();
		String subjectId = model.getSubjectId();
		MappingHelper mappingHelper = new MappingHelper();
		String aEnableHeader = model.getEnableHeaderSelection();
		String aSkipHeader = model.getSkipHeaderSelection();
		// Defaults to an empty string so the header string passed to ExcelHandler is never null.
		String headerStr = (String) request.getParameter("hdrStr");
		if (headerStr == null) {
			headerStr = "";
		}
		List<String> displayColumnHeaderList = null;
		List<String> displayColumnHeaderListForSQLSheet = null;
		List<String> _displayColumnHeaderListForTargetUpdateStrategy = null;
		List<String> _testingNotes = null;
		List<String> _mapSpecOverview = null;
		List<String> _mapAssignments = null;
		List<String> _levelOfEffort = null;
		List<String> _userDefinedNotes = null;
		List<String> _extendedProperties = null;
		RequestStatus mapExtendedPropsReqStatus = null;
		Map<String, String> _remarksMap = new HashMap<String, String>();
		List<String> _excelEmptySheetValidationList = new ArrayList<>();

		/* Create directory to upload xls file */
		String saveFilePath = (String) session.getAttribute("completePath");
		File dir = new SaferFile(saveFilePath);
		// Both failure paths below return "success" with option "exp", so the page shows the
		// message rather than an error view.
		if (!dir.exists()) { // check if temp upload file
			// exists else create one
			try {
				if (!dir.mkdirs()) { // temp dir not created - throw error to user
					request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
							+ ApplicationUtil.APPLICATION_TEMP_PATH
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
							+ request.getContextPath()
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					request.setAttribute("option", "exp");
					model.setSuccessOption("exp");
					model.setMessage(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
							+ ApplicationUtil.APPLICATION_TEMP_PATH
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
							+ request.getContextPath()
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					BeanUtils.copyProperties(model, model);
					return "success";
				}
			} catch (Exception e) {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage()
								+ LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
								+ request.getContextPath()
								+ LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				request.setAttribute("option", "exp");
				model.setSuccessOption("exp");
				model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed")
						+ e.getMessage()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
						+ request.getContextPath()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				
				BeanUtils.copyProperties(model, model);
				return "success";
			}
		}
		try {
			// Without an explicit name, the last element of the session path is used.
			if (importedFileName == null) {
				importedFileName = dir.getName();
				model.setSaveFilePath(saveFilePath);
			}
			boolean isSpecExisting = false;
			ArrayList<Hashtable<String, String>> dataList = null;

			if (!isSpecExisting) {
				/* read the excel file to get headings */
				if (saveFilePath != null && !"".equals(saveFilePath)) {
					// Header-selection mode: nothing is read or saved here. The request attributes
					// carry the upload context to the preview page. Boolean.parseBoolean treats
					// null as false.
					if (Boolean.parseBoolean(aEnableHeader)) {
						request.setAttribute("projId", projId);
						request.setAttribute("mapId", mapId);
						request.setAttribute("subjectId", subjectId);
						request.setAttribute("bEnableHeader", aEnableHeader);
						request.setAttribute("bSkipHeader", aSkipHeader);
						request.setAttribute("loginuser", loginUser);
						request.setAttribute("importFilePath", importedFileName);
						request.setAttribute("deleteandreload", deleteandreload);
						request.setAttribute("versionandreload", versionandreload);
						model.setLoginUser(loginUser);
						model.setImportedFileName(importedFileName);
						model.setSuccessOption("mappingPreview");
						request.setAttribute("option", "mappingPreview");
						return "success";
					} else {
						// Header names the main specification sheet is read against;
						// getColumnHeadersSize later decides where the Remarks column goes, so the
						// count and order here affect the write-back.
						displayColumnHeaderList = Arrays
								.asList("EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
										.split(","));

						ExcelHandler excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);
						dataList = excelHandler.getSheetRawDataAsListForEnableHdr(true, null, headerStr);
						displayColumnHeaderListForSQLSheet = Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(","));
						_mapSpecOverview = Arrays.asList(
								"SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME"
										.split(","));  
						Hashtable<String, String> mapSpecOverViewAsTable = excelHandler
								.getMapSpecOverviewSheetRowDataAsHashtable(_mapSpecOverview);   
						// aEnableHeader is always false in this branch, so only versionandreload
						// decides. Versioning runs before any tab is saved, and every later write
						// uses the mapId it returns rather than the one from the form.
						if (!Boolean.parseBoolean(aEnableHeader) && versionandreload != null
								&& versionandreload.equals("yes")) {
							model = mappingHelper.populateNewVersionData(model, projId, model.getSubjectId(), mapId);
							changeLog = "Upload Excel For " + model.getMapName() + " By " + loginUser;
							model.setChangeDesc(changeLog);
							mapId = mappingHelper.doVersioning(model, userDetails);
							if (!ApplicationUtil.isNullOrEmpty(mapId)) {
								try {
									// A lineage sync failure is only logged, so versioning still
									// counts and the upload continues.
									MappingLineageSync.syncLineage(0, null);
								} catch (Exception exception) {
									logger.error("Exception at uploadCsv Method ", exception);
								}
							}
						}
						
						
						
						// Each optional tab follows one pattern: a non-empty sheet is saved and
						// any problem is added to _remarksMap under the tab name; an empty sheet
						// goes into _excelEmptySheetValidationList, which later names the tabs
						// "not updated".
						if (!mapSpecOverViewAsTable.isEmpty()) {
						
							_remarksMap = mappingHelper.updateExcelUploadMapSpecOverViewTab(projId, mapId, subjectId,
									loginUser, mapSpecOverViewAsTable, _remarksMap, "Map Spec Overview");
						} else {
							_excelEmptySheetValidationList.add("Map Spec Overview");
						}
						_displayColumnHeaderListForTargetUpdateStrategy = Arrays.asList(
								"TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION".split(","));
						Hashtable<String, String> targetUpdateStrategyDataAsTable = excelHandler
								.getTargetUpdateSheetRowDataAsHashtable(_displayColumnHeaderListForTargetUpdateStrategy);
						if (!targetUpdateStrategyDataAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadTargetUpdateSTrategyTab(projId, mapId,
									subjectId, loginUser, targetUpdateStrategyDataAsTable, _remarksMap,
									"Target Update Strategy");
						} else {
							_excelEmptySheetValidationList.add("Target Update Strategy");
						}
						_testingNotes = Arrays.asList("TESTING_DISPOSITION,TESTING_NOTES".split(","));
						Hashtable<String, String> testingNotesAsTable = excelHandler
								.getTestingNotesSheetRowDataAsHashtable(_testingNotes);
						if (!testingNotesAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadTestNotesTab(projId, mapId, subjectId,
									loginUser, testingNotesAsTable, _remarksMap, "Testing Notes");
						} else {
							_excelEmptySheetValidationList.add("Testing Notes");
						}
						_mapAssignments = Arrays.asList("ASSIGNED TO,STATUS".split(","));
						Map<String, Map<String, List>> mappingAssignmentsAsTable = excelHandler
								.getAssignmentsSheetRowDataAsHashtable(_mapAssignments);
						// An empty Assignments sheet is not listed as not updated, unlike the
						// other tabs.
						if (!mappingAssignmentsAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadAssignmentsTab(projId, mapId, subjectId,
									loginUser, mappingAssignmentsAsTable, _remarksMap, "Assignments");
						}
						_levelOfEffort = Arrays.asList("PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT".split(","));
						Hashtable<String, String> levelOfEffortAsTable = excelHandler
								.getLevelOfEffortSheetRowDataAsHashtable(_levelOfEffort);
						if (!levelOfEffortAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelLevelofEffortTab(projId, mapId, subjectId, loginUser,
									levelOfEffortAsTable, _remarksMap, "Level of Effort");
						} else {
							// This list label differs in case from the "Level of Effort" remarks
							// key; the keys in _remarksMap double as sheet names for getSheet, so
							// they must match the workbook exactly.
							_excelEmptySheetValidationList.add("Level of effort");
						}
						_userDefinedNotes = Arrays.asList(
								"USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5"
										.split(","));
						Hashtable<String, String> userDefinedNotesAsTable = excelHandler
								.getUserdefinedSheetsRowDataAsHashtable(_userDefinedNotes);
						if (!userDefinedNotesAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadMappingUserdefinedTabs(projId, mapId, subjectId,
									loginUser, userDefinedNotesAsTable, _remarksMap, "User Defined Sheets");
						} else {
							_excelEmptySheetValidationList.add("Userdefined tabs");
						}
						_extendedProperties = Arrays.asList("KEY,VALUE".split(","));
						JSONArray extendedPropsAsTable = excelHandler.getExtendedPropertiesSheetDataAsList(
								_extendedProperties, "Extended Properties");
						if (extendedPropsAsTable.length() > 0) {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectId(mapId);
							KeyValueHelper kvh = new KeyValueHelper(userDetails);
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							// Existing key values for this mapping are removed only in
							// delete-and-reload mode; otherwise uploaded values are added to what
							// is stored.
							if ("yes".equals(deleteandreload)) {
								KeyValueDao kvd = new KeyValueDao();
								List<Integer> objectIds = new ArrayList();
								// A non-numeric mapId throws NumberFormatException here; the outer
								// catch then reports it as a file-format mismatch.
								objectIds.add(Integer.parseInt(mapId));
								kvd.deleteKeyValues(objectIds, AMMObjectTypes.MM_MAPPING_ID, null, false);
							}
							List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(extendedPropsAsTable.toString(),
									mapId, AMMObjectTypes.MM_MAPPING_ID);
							// Kept outside this block because the Extended Properties write-back
							// reads its user object as the list of invalid key values. It is only
							// set when this sheet has rows, and the remark that triggers that read
							// is only added here.
							mapExtendedPropsReqStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
							if (!mapExtendedPropsReqStatus.isRequestSuccess()) {
								_remarksMap.put("Extended Properties", "Extended Properties are not uploaded");
							}
						} else {
							_excelEmptySheetValidationList.add("Extended Properties");
						}
						// Graphical Properties uses the same KEY,VALUE layout, but existing values
						// are not deleted first and an empty sheet is not reported. Its failure
						// remark has no write-back block below.
						_extendedProperties = Arrays.asList("KEY,VALUE".split(","));
						extendedPropsAsTable = excelHandler.getExtendedPropertiesSheetDataAsList(_extendedProperties,
								"Graphical Properties");
						if (extendedPropsAsTable.length() > 0) {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectId(mapId);
							KeyValueHelper kvh = new KeyValueHelper(userDetails);
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(extendedPropsAsTable.toString(),
									mapId, AMMObjectTypes.MM_MAPPING_ID);
							RequestStatus requestStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
							if (!requestStatus.isRequestSuccess()) {
								_remarksMap.put("Graphical Properties", "Extended Properties are not uploaded");
							}
						}

						Hashtable<String, String> sqlExtractDataAsMap = excelHandler
								.getSourceSqlSheetRowDataAsHashtable(displayColumnHeaderListForSQLSheet);
						// Existing specification rows are deleted only after every other tab has
						// been processed, and just before the insert. An exception in an earlier
						// step leaves the old rows in place.
						if ("yes".equals(deleteandreload)) {
							mappingHelper.deleteMapSpecifications(mapId);
						}

						MessageVo uploadResult = mappingHelper.insertMappingSpecificationFromList(dataList, projId,
								mapId, loginUser, sqlExtractDataAsMap);

						// A false flag from the insert is reported to the user as the Source
						// Extract Sql query tab not being updated.
						if (uploadResult.getFlag() == false) {
							_excelEmptySheetValidationList.add("Source Extract Sql query");
						}
						boolean hasRemarks = false;

						// write remarks back into the uploaded workbook so the user can download it
						if (!_remarksMap.isEmpty() || !CollectionUtils.isEmpty(uploadResult.getNoOfRecords())) {
							File uploadedExcelFile = new SaferFile(saveFilePath);
							FileInputStream inputStream = new FileInputStream(uploadedExcelFile);
							Workbook remarksWorkBook = new XSSFWorkbook(inputStream);
							CellStyle style = remarksWorkBook.createCellStyle();
							Font font = remarksWorkBook.createFont();
							font.setColor(IndexedColors.RED.getIndex());
							style.setFont(font);
							hasRemarks = true;
							if (!CollectionUtils.isEmpty(uploadResult.getNoOfRecords())) {
								// Remarks go in the first column after the expected headers. For
								// example, 10 headers occupy columns 0–9, so remarks land in
								// column 10.
								int colsSize = excelHandler.getColumnHeadersSize();
								if (colsSize > 0) {
									Sheet specSheet = remarksWorkBook.getSheetAt(0);
									Cell remarksHeaderCell = specSheet.getRow(0).createCell(colsSize);
									remarksHeaderCell.setCellValue("Remarks");
									remarksHeaderCell.setCellStyle(style);
									uploadResult.getNoOfRecords().stream().forEach(val -> {
										// Entries are row indexes in the first sheet. Values of 0
										// or less are skipped, so the header row is never
										// overwritten. Every flagged row gets the same error
										// message.
										if (ApplicationUtil.parseInt(val) > 0) {
											specSheet.getRow(ApplicationUtil.parseInt(val)).createCell(colsSize)
													.setCellValue(uploadResult.getErrorMessage());
										}
									});
								}
								_excelEmptySheetValidationList.add("Mapping Specifications");
							}
							if (_remarksMap.containsKey("Map Spec Overview")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Map Spec Overview");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								// The overview sheet has 11 headers (columns 0–10), so column 11
								// is the next free one. Row 1 is its single data row.
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(11);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue = remarkCellValRow.createCell(11);
								remarkCellValue.setCellValue(_remarksMap.get("Map Spec Overview"));
								_excelEmptySheetValidationList.add("Map Spec Overview");
							}

							if (_remarksMap.containsKey("Level of Effort")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Level of Effort");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(4);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue = remarkCellValRow.createCell(4);
								// The cell gets this fixed text, not the remark stored for the
								// tab.
								remarkCellValue.setCellValue(
										"PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");
								_excelEmptySheetValidationList.add("Level of effort");
							}
							if (_remarksMap.containsKey("Assignments")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Assignments");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								Row remarkCellValRow = null;
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(3);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								remarkCellValRow = remarksMapSpecSheet.getRow(1);
								// The Assignments sheet may hold only a header, so row 1 is
								// created when it is absent.
								if (remarkCellValRow == null) {
									remarkCellValRow = remarksMapSpecSheet.createRow(1);
								}
								Cell remarkCellValue = remarkCellValRow.createCell(3);
								remarkCellValue.setCellValue(_remarksMap.get("Assignments"));
								_excelEmptySheetValidationList.add("Assignments");
							}
							if (_remarksMap.containsKey("Target Update Strategy")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Target Update Strategy");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								// This sheet has two header columns, so column 2 is the first free
								// one; Testing Notes below uses the same layout.
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(2);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue = remarkCellValRow.createCell(2);
								remarkCellValue.setCellValue(_remarksMap.get("Target Update Strategy"));
								_excelEmptySheetValidationList.add("Target Update Strategy");
							}
							if (_remarksMap.containsKey("Testing Notes")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Testing Notes");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(2);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue = remarkCellValRow.createCell(2);
								remarkCellValue.setCellValue(_remarksMap.get("Testing Notes"));
								_excelEmptySheetValidationList.add("Testing Notes");
							}

							if (_remarksMap.containsKey("Extended Properties")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Extended Properties");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(4);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								List<KeyValue> invalidKeyValues = (List<KeyValue>) mapExtendedPropsReqStatus
										.getUserObject();
								// Remarks here are per row, taken from the invalid key values
								// returned by the Extended Properties upload.
								excelHandler.fillExtendedPropertesRemarks(remarksMapSpecSheet, invalidKeyValues);
								_excelEmptySheetValidationList.add("Extended Properties");
							}
							// The uploaded file is overwritten in place. errPath later points the
							// user to this same file, relative to the temp path.
							FileOutputStream fos = new FileOutputStream(new SaferFile(saveFilePath));
							remarksWorkBook.write(fos);
						}
						changeLog = "Mapping Specs uploaded from Excel";
						mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
						// Checked before the status branches. The change log has already been
						// written and any remarks saved, but the user sees only the max-length
						// message.
						if (uploadResult.isMaxLengthReachedFlag()) {
							request.setAttribute("List", uploadResult.getErrorMessage());
							model.setSuccessOption("exp");
							request.setAttribute("option", "exp");
							model.setMessage(uploadResult.getErrorMessage());
							BeanUtils.copyProperties(model, model);
							return "success";
						}

						// Outcomes: flag true with no failed rows gives option "csv"; flag true
						// with failed rows gives "errcsv"; flag false with failed rows gives
						// "exp"; flag false with no failed rows falls through to the generic error
						// below.
						if (uploadResult.getFlag() && uploadResult.getNoOfRecords().size() <= 0) {
							if (_excelEmptySheetValidationList.isEmpty()) {
								request.setAttribute("List",
										"Your mapping specifications  and Additional Mapping information uploaded successfully");
								model.setMessage(
										"Your mapping specifications  and Additional Mapping information uploaded successfully");
							} else {
								// Example: with ["Testing Notes", "Assignments"] the result is
								// "...in the Testing Notes,Assignments  tab(s) not updated." The
								// trailing comma becomes a space before " tab(s)".
								String allTabsStatus = "The Mapping Specifications are successfully updated. However, the information in the ";
								for (String status : _excelEmptySheetValidationList) {
									allTabsStatus += status + ",";
								}
								if (allTabsStatus.endsWith(",")) {
									allTabsStatus = allTabsStatus.substring(0, allTabsStatus.length() - 1) + " ";
								}
								allTabsStatus += " tab(s) not updated.";
								request.setAttribute("List", allTabsStatus);
								model.setMessage(LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.mapspecaresuccesuploadwithsrcextractsql"));
								// A download link is offered only when the workbook was actually
								// rewritten above.
								if (hasRemarks) {
									request.setAttribute("errPath",
											saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
								}
							}

							MappingLineageSync.syncLineage(0, null);
							model.setSuccessOption("csv");
							request.setAttribute("option", "csv");
							BeanUtils.copyProperties(model, model);
							return "success";
						} else if (uploadResult.getFlag() && uploadResult.getNoOfRecords().size() > 0) {
							if (!_excelEmptySheetValidationList.isEmpty()) {
								model.setMessage(LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow"));
								request.setAttribute("List", model.getMessage());
							} else {
								model.setMessage(LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql"));
								request.setAttribute("List", model.getMessage());
							}

							MappingLineageSync.syncLineage(0, null);
							// Failed rows always mean the workbook was rewritten, so errPath is
							// set without checking hasRemarks.
							request.setAttribute("errPath",
									saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							request.setAttribute("option", "errcsv");

							BeanUtils.copyProperties(model, model);
							return "success";
						} else if (!uploadResult.getFlag() && uploadResult.getNoOfRecords().size() > 0) {
							model.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
							request.setAttribute("List", model.getMessage());
							model.setSuccessOption("exp");
							request.setAttribute("option", "exp");

							request.setAttribute("errPath",
									saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							BeanUtils.copyProperties(model, model);
							return "success";
						}
						request.setAttribute("List",
								LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
						request.setAttribute("errPath", saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
						model.setSuccessOption("exp");
						request.setAttribute("option", "exp");
						model.setMessage(
								LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
						BeanUtils.copyProperties(model, model);
						return "success";
					}
				} else {
					request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
					model.setSuccessOption("exp");
					request.setAttribute("option", "exp");
					model.setMessage(
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
					BeanUtils.copyProperties(model, model);
					return "success";
				}
			} else {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.unabletouploadxlsfile"));
				return "error";
			}
		} catch (Exception e) {

			logger.error("Exception at uploadCsv Method ", e);
			// Messages starting with "Excel: " are shown to the user as they are. The model
			// message is always the generic format-mismatch text.
			if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {

				request.setAttribute("List", e.getMessage());
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			}

			model.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			model.setMessage(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			BeanUtils.copyProperties(model, model);
			return "success";
		} finally {
			request.setAttribute("MappingManagerForm", model);
		}
	}


}
