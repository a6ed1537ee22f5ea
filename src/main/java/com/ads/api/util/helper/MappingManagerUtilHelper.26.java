package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

public class MappingManagerUtilHelper {

	private MappingManagerUtil _mappingManagerUtil;
	

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	/**
	 * Imports a mapping spec workbook into the mapping given by map. The side tabs are saved
	 * first, then the spec rows are inserted. Failed or empty tabs are collected and named in the
	 * returned status; load errors come back as a status message, never as a thrown exception.
	 */
	public RequestStatus uploadMappingExcelHelper(Mapping map, MappingImportHelper mappingImportHelper) {
		RequestStatus requestStatus = new RequestStatus();
		// Any import type other than DELETE_AND_RELOAD adds rows without deleting the existing
		// specs.
		String deleteandreload = mappingImportHelper.getImportType().equals(MappingImportHelper.ImportType.DELETE_AND_RELOAD)?"yes":"no";
		String projId = map.getProjectId() + "";
		String mapId = map.getMappingId() + "";
		String subjectId = map.getSubjectId() + "";
		String changeLog = null;
		List<String> _extendedProperties = null;
		RequestStatus mapExtendedPropsReqStatus = null;
		MappingHelper mappingHelper = new MappingHelper(this._mappingManagerUtil.getUserDetails());
		String aEnableHeader = "false";
		String headerStr = mappingImportHelper.getHeaderString();
		String loginUser = this._mappingManagerUtil.getUserDetails().getUserId();
		// A missing header string is passed on as empty rather than null.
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
		Map<String, String> _remarksMap = new HashMap<String, String>();
		List<String> _excelEmptySheetValidationList = new ArrayList<String>();

		String saveFilePath = mappingImportHelper.getFilePath();
		APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
		
		// A relative path is resolved against the document root before the existence check.
		if(filePathType == APIConstants.FilePathType.RELATIVE) {
             saveFilePath = ApplicationUtil.getDocumentAbsolutePath(saveFilePath);
		}
		File dir = new SaferFile(saveFilePath);

		// Rejects a missing path and also a path that names a directory.
		if (!dir.exists() || dir.isDirectory()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Given file is not exists");
			return requestStatus;
		}

		// A null whitelist skips this check; otherwise the extension must appear in it.
		List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
		if ((whiteListFormats != null) && (!whiteListFormats.contains(ApplicationUtil.getFileExtension(saveFilePath)))) {
			requestStatus = new RequestStatus(false, "Invalid File Format.");
			return requestStatus;
		}

		LinkedHashMap<String, String> fileFormats = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
		// Extensions listed under this master type are rejected, so this check acts as a deny
		// list.
		if ((fileFormats != null) && (fileFormats.containsKey(ApplicationUtil.getFileExtension(saveFilePath)))) {
			requestStatus = new RequestStatus(false, "Invalid File Format.");
			return requestStatus;
		}

		try {
			boolean isSpecExisting = false;
			ArrayList<Hashtable<String, String>> dataList = null;

			if (!isSpecExisting) {
				if ((saveFilePath != null) && (!"".equals(saveFilePath))) {

					if (!Boolean.parseBoolean(aEnableHeader)) {
						// Column names the spec sheet is read against, and the keys of each row in
						// dataList.
						displayColumnHeaderList = Arrays.asList(
								"EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
										.split(","));

						ExcelHandler excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);
						// The first argument asks the handler to read the sheet with its header
						// row enabled. headerStr is the header text supplied by the caller.
						dataList = excelHandler.getSheetRawDataAsListForEnableHdr(true, null, headerStr);
						
						// The misspelled DESCRIPTIION is kept as written because it is the column
						// name the SQL sheet is read against.
						displayColumnHeaderListForSQLSheet = Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(","));
						_mapSpecOverview = Arrays.asList(("SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME").split(","));

                        Hashtable<String, String> mapSpecOverViewAsTable = excelHandler.getMapSpecOverviewSheetRowDataAsHashtable(_mapSpecOverview);
                        // Each side tab is saved only when it has data. An empty tab is listed by
                        // name, and the helper returns the remarks map with any failure added.
                        if (!mapSpecOverViewAsTable.isEmpty()) {
                        	_remarksMap = mappingHelper.updateExcelUploadMapSpecOverViewTab(projId, mapId, subjectId,  loginUser, mapSpecOverViewAsTable, _remarksMap, "Map Spec Overview");
                            
                        } else {
                        	_excelEmptySheetValidationList.add("Map Spec Overview");

                        }

						_displayColumnHeaderListForTargetUpdateStrategy = Arrays.asList(("TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION").split(","));
						Hashtable<String, String> targetUpdateStrategyDataAsTable = excelHandler.getTargetUpdateSheetRowDataAsHashtable(_displayColumnHeaderListForTargetUpdateStrategy);
						if (!targetUpdateStrategyDataAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadTargetUpdateSTrategyTab(projId, mapId, subjectId, loginUser, targetUpdateStrategyDataAsTable, _remarksMap, "Target Update Strategy");
						} else {
							_excelEmptySheetValidationList.add("Target Update Strategy");
						}

						_testingNotes = Arrays.asList(("TESTING_DISPOSITION,TESTING_NOTES").split(","));
						Hashtable<String, String> testingNotesAsTable = excelHandler.getTestingNotesSheetRowDataAsHashtable(_testingNotes);
						if (!testingNotesAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadTestNotesTab(projId, mapId, subjectId, loginUser, testingNotesAsTable, _remarksMap, "Testing Notes");
						} else {
							_excelEmptySheetValidationList.add("Testing Notes");
						}

                        _mapAssignments=Arrays.asList("ASSIGNED TO,STATUS".split(","));
						// An empty Assignments tab is not listed as not updated, unlike the other
						// tabs.
						Map<String, Map<String, List>> mappingAssignmentsAsTable = excelHandler.getAssignmentsSheetRowDataAsHashtable(_mapAssignments);
						if(!mappingAssignmentsAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadAssignmentsTab(projId, mapId, subjectId, loginUser, mappingAssignmentsAsTable, _remarksMap, "Assignments");
						}

						_levelOfEffort = Arrays.asList("PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT".split(","));
						Hashtable<String, String> levelOfEffortAsTable = excelHandler.getLevelOfEffortSheetRowDataAsHashtable(_levelOfEffort);
						if (!levelOfEffortAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelLevelofEffortTab(projId, mapId, subjectId, loginUser, levelOfEffortAsTable, _remarksMap, "Level of Effort");
									
						} else {
							_excelEmptySheetValidationList.add("Level of effort");
						}

						_userDefinedNotes = Arrays.asList("USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5".split(","));
						Hashtable<String, String> userDefinedNotesAsTable = excelHandler.getUserdefinedSheetsRowDataAsHashtable(_userDefinedNotes);
						if (!userDefinedNotesAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadMappingUserdefinedTabs(projId, mapId, subjectId, loginUser, userDefinedNotesAsTable, _remarksMap, "User Defined Sheets");
						}else {
							_excelEmptySheetValidationList.add("Userdefined tabs");
						}

						_extendedProperties = Arrays.asList("KEY,VALUE".split(","));
						JSONArray extendedPropsAsTable = excelHandler.getExtendedPropertiesSheetDataAsList(_extendedProperties, "Extended Properties");
						if (extendedPropsAsTable.length() > 0) {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectId(mapId);
							KeyValueHelper kvh = new KeyValueHelper(this._mappingManagerUtil.getUserDetails());
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(extendedPropsAsTable.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID);
							mapExtendedPropsReqStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
							// A failed property upload is recorded only as a remark and does not
							// stop the import.
							if (!mapExtendedPropsReqStatus.isRequestSuccess()) {
								_remarksMap.put("Extended Properties", "Extended Properties are not uploaded");
							}
						} else {
							_excelEmptySheetValidationList.add("Extended Properties");
						}
						
						// Graphical Properties uses the same KEY/VALUE layout. Unlike Extended
						// Properties, an empty tab is not listed.
						_extendedProperties = Arrays.asList("KEY,VALUE".split(","));
						extendedPropsAsTable = excelHandler.getExtendedPropertiesSheetDataAsList(_extendedProperties, "Graphical Properties");
						if (extendedPropsAsTable.length() > 0) {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectId(mapId);
							KeyValueHelper kvh = new KeyValueHelper(this._mappingManagerUtil.getUserDetails());
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(extendedPropsAsTable.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID);
							// The status from this upload replaces requestStatus, so the messages
							// set further down are set on this object.
							requestStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
							if (!requestStatus.isRequestSuccess()) {
								_remarksMap.put("Graphical Properties", "Extended Properties are not uploaded");
							}
						} 
						
						Hashtable<String, String> sqlExtractDataAsMap= excelHandler.getSourceSqlSheetRowDataAsHashtable(displayColumnHeaderListForSQLSheet);
						
						// Existing specs are deleted only for DELETE_AND_RELOAD. This runs after
						// the side tabs and extended properties are already saved, and immediately
						// before the new rows are inserted.
						if("yes".equals(deleteandreload)) {
							mappingHelper.deleteMapSpecifications(mapId);
						}
						MessageVo uploadResult = mappingHelper.insertMappingSpecificationFromList(dataList, projId, mapId, loginUser,sqlExtractDataAsMap);
						// A false flag from the row insert is reported as the source extract SQL
						// tab not being updated.
						if(!uploadResult.getFlag()) {
							_excelEmptySheetValidationList.add("Source Extract Sql query");
						}
						// Write the remarks of the failed tabs back into the uploaded workbook
						if (!_remarksMap.isEmpty()) {
							File uploadedExcelFile = new SaferFile(saveFilePath);
							FileInputStream inputStream = new FileInputStream(uploadedExcelFile);
							// The workbook is fully loaded before the stream is closed, so the
							// same path can be reopened for writing below.
							Workbook remarksWorkBook = new XSSFWorkbook(inputStream);
							inputStream.close();
							CellStyle style = remarksWorkBook.createCellStyle();
							Font font = remarksWorkBook.createFont();
							font.setColor(IndexedColors.RED.getIndex());
							style.setFont(font);
							if(_remarksMap.containsKey("Map Spec Overview")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Map Spec Overview");
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								// Column 11 is the first free column after the 11 overview headers
								// at indexes 0 to 10.
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(11);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue= remarkCellValRow.createCell(11);
								remarkCellValue.setCellValue(_remarksMap.get("Map Spec Overview"));
								// A tab that got a remark is also listed, so the status names it
								// as not updated.
								_excelEmptySheetValidationList.add("Map Spec Overview");
							}
							if(_remarksMap.containsKey("Level of Effort")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Level of Effort");
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(4);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue= remarkCellValRow.createCell(4);
								// Level of Effort always gets this fixed text, not the value
								// stored in the remarks map.
								remarkCellValue.setCellValue("PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");
								_excelEmptySheetValidationList.add("Level of effort");
							}
							if(_remarksMap.containsKey("Assignments")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Assignments");
								Row remarkCellValRow = null;
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(3);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								remarkCellValRow = remarksMapSpecSheet.getRow(1);
								// Assignments is the only tab where row 1 is created when the
								// sheet has none.
								if(remarkCellValRow == null) {
									remarkCellValRow = remarksMapSpecSheet.createRow(1);
								}
								Cell remarkCellValue= remarkCellValRow.createCell(3);
								remarkCellValue.setCellValue(_remarksMap.get("Assignments"));
								_excelEmptySheetValidationList.add("Assignments");
							}
							if(_remarksMap.containsKey("Target Update Strategy")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Target Update Strategy");
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(2);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue= remarkCellValRow.createCell(2);
								remarkCellValue.setCellValue(_remarksMap.get("Target Update Strategy"));
								_excelEmptySheetValidationList.add("Target Update Strategy");
							}
							if(_remarksMap.containsKey("Testing Notes")){
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Testing Notes");
								Row remarkaHeaderRow= remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell= remarkaHeaderRow.createCell(2);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);
								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue= remarkCellValRow.createCell(2);
								remarkCellValue.setCellValue(_remarksMap.get("Testing Notes"));
								_excelEmptySheetValidationList.add("Testing Notes");
							}
							FileOutputStream fos = new FileOutputStream(saveFilePath);
							remarksWorkBook.write(fos);
							fos.close();
						}
						
						changeLog = "Mapping Specs uploaded from Excel";
						// The change log is written whenever no exception occurred, whether or not
						// the row insert succeeded.
						mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);

						
						// Outcome order: a max length hit returns the insert error message.
						// Otherwise the flag and whether any row numbers were reported pick one of
						// four messages below.
						if (!uploadResult.isMaxLengthReachedFlag()) {							
							if ((uploadResult.getFlag().booleanValue())
									&& (uploadResult.getNoOfRecords().size() <= 0)) {
								if(_excelEmptySheetValidationList.isEmpty()) {
									requestStatus.setStatusMessage("Your mapping specifications  and Additional Mapping information uploaded successfully");
								} else {
									// Builds the partial success text. For the list [Testing
									// Notes, Assignments] it gives "...except Testing
									// Notes,Assignments  tab not updated". The trailing comma
									// becomes a space before " tab not updated" is appended.
									String allTabsStatus = "Your Mapping Specifications are successfully updated except ";
									StringBuilder sb =new StringBuilder(allTabsStatus);
									for(String status:_excelEmptySheetValidationList) {
										sb.append(status).append(",");
									}
									allTabsStatus=sb.toString();
									if (allTabsStatus.endsWith(",")) {
										allTabsStatus = allTabsStatus.substring(0, allTabsStatus.length() - 1) + " ";
									}
									allTabsStatus = allTabsStatus +" tab not updated";
									
									requestStatus.setStatusDescription(allTabsStatus);
								}
								// This branch is the only one in this method that sets success to
								// true.
								requestStatus.setRequestSuccess(true);
								return requestStatus;
							}
							if ((uploadResult.getFlag().booleanValue())
									&& (uploadResult.getNoOfRecords().size() > 0)) {
								// The message key differs depending on whether any tab was listed
								// as failed or empty.
								if(!_excelEmptySheetValidationList.isEmpty()) {
									requestStatus.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow")
									+ uploadResult.getNoOfRecords().toString() + "\n"
									+ LanguageUtil.getLangProperty("English_en_US",
											"com.ads.mm.stb.alert.plscheckthefalgyorn"));
								}else {
									requestStatus.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
											"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql")
											+ uploadResult.getNoOfRecords().toString() + "\n"
											+ LanguageUtil.getLangProperty("English_en_US",
													"com.ads.mm.stb.alert.plscheckthefalgyorn"));
								}
								return requestStatus;
							}
							if ((!uploadResult.getFlag().booleanValue())
									&& (uploadResult.getNoOfRecords().size() > 0)) {
								requestStatus
										.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
												"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow")
												+ uploadResult.getNoOfRecords().toString() + "\n"
												+ LanguageUtil.getLangProperty("English_en_US",
														"com.ads.mm.stb.alert.plscheckthefalgyorn"));
								return requestStatus;
							}
							requestStatus
									.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
											"com.ads.mm.stb.alert.erroroccruploadmapspec"));
							return requestStatus;
						}

						requestStatus.setStatusMessage(uploadResult.getErrorMessage());
						return requestStatus;
					}
					return requestStatus;
				}
				requestStatus.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
				requestStatus.setRequestSuccess(false);
				return requestStatus;
			}
			requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
					"com.ads.mm.stb.alert.unabletouploadxlsfile"));
			return requestStatus;
		} catch (Exception e) {
			logger.error("Exception at uploadCsv Method ", e);
			if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
				requestStatus.setStatusMessage(e.getMessage());
			} else {
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			}
		}
		return requestStatus;
	}

	
}
