package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.util.CollectionUtils;

public class MappingServlet extends ErwinAction<MappingManagerForm> {
	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());
	public String uploadLegacyMaps() throws Exception {
		HttpSession session = request.getSession(false);
		File fileupload = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String changeLog = null;
		String importedFileName = null;
		String projId = null;
		String mapId = null;
		String subId = null;
		MessageVo uploadResult = null;
		boolean hasErrorFile = false;
		List<String> permissionIds = new ArrayList<>();

		importedFileName = request.getParameter("importedFileName");
		projId = model.getProjectId();
		mapId = model.getMapId();
		subId = model.getSubjectId();
		permissionIds.add("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
		permissionIds.add("com.ads.mm.permission.mm.mappings.add");
		if (!ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID, permissionIds, userDetails,
				PermissionServiceUtil.CHECK_TYPE.ALL)) {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
			return "invalidaccess";
		}

		String enableHeader = model.getEnableHeaderSelection();
		String skipHeader = model.getSkipHeaderSelection();
		String headerStr = request.getParameter("hdrStr");
		MappingHelper mappingHelper = new MappingHelper();
		if (headerStr == null)
			headerStr = "";

		List<String> displayColumnHeaderList = null;

		String saveFilePath = (String) session.getAttribute("completePath");
		File dir = new SaferFile(saveFilePath);
		if (!dir.exists()) {
			try {
				boolean result = dir.mkdirs();
				if (!result) {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session,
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
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed")
						+ e.getMessage()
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
			boolean isSpecExisting = false;
			if (importedFileName == null) {
				importedFileName = dir.getName();
				model.setSaveFilePath(saveFilePath);
			}

			if (!isSpecExisting) {
				if (saveFilePath != null && !"".equals(saveFilePath)) {

					ArrayList<Hashtable<String, String>> dataList = null;
					if (Boolean.parseBoolean(enableHeader)) {
						request.setAttribute("projId", projId);
						request.setAttribute("subId", subId);
						request.setAttribute("mapId", mapId);
						request.setAttribute("bEnableHeader", enableHeader);
						request.setAttribute("bSkipHeader", skipHeader);
						request.setAttribute("loginuser", loginUser);
						request.setAttribute("importFilePath", importedFileName);
						model.setLoginUser(loginUser);
						model.setImportedFileName(importedFileName);
						model.setSuccessOption("mappingPreview");
						request.setAttribute("option", "mappingPreview");
						request.setAttribute("isLegacyMaps", "true");
					
						return "success";
					} else {
						if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(saveFilePath))) {
					
							try (ZipFile zf = new ZipFile(new SaferFile(saveFilePath))) {
								for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
									ZipEntry ze = (ZipEntry) entries.nextElement();
									String fileName = ze.getName();
									String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
									double size = ze.getSize();
									if (size > 0) {

										if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx")) {

											if (!"".equals(headerStr)) {
												displayColumnHeaderList = Arrays.asList(
														"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
																.split(","));

												ExcelHandler excelHandler = new ExcelHandler(zf.getInputStream(ze),
														displayColumnHeaderList, type);
												dataList = excelHandler
														.getSheetRawDataAsListLegacyMapsForEnableHdr(true, null,
																headerStr);
											} else {
												displayColumnHeaderList = Arrays.asList(
														"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
																.split(","));

												ExcelHandler excelHandler = new ExcelHandler(zf.getInputStream(ze),
														displayColumnHeaderList, type);

												dataList = excelHandler.getSheetRowDataAsListLegacyMapsForHeaderLess(
														true, null, headerStr);
											}

											uploadResult = mappingHelper.uploadLegacyMapsFromExcel(dataList, projId,
													subId, loginUser);
										} else {

											logger.error("Invalid File: " + fileName);
										}
									}
								}
							} catch (Exception e) {
								logger.error(e.getMessage());
							}
						}

						// single file

						else {

							ExcelHandler excelHandler = null;

							if (!"".equals(headerStr)) {
								displayColumnHeaderList = Arrays.asList(
										"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
												.split(","));
								excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);

								dataList = excelHandler.getSheetRawDataAsListLegacyMapsForEnableHdr(true, null,
										headerStr);

							} else {
								displayColumnHeaderList = Arrays.asList(
										"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
												.split(","));
								excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);

								dataList = excelHandler.getSheetRowDataAsListLegacyMapsForHeaderLess(true, null,
										headerStr);

							}

							uploadResult = mappingHelper.uploadLegacyMapsFromExcel(dataList, projId, subId, loginUser);

							// Write row-level remarks back into the uploaded workbook
							if (!CollectionUtils.isEmpty(uploadResult.getNoOfRecords())||!CollectionUtils.isEmpty(uploadResult.getMessageVos())) {

								File uploadedExcelFile = new SaferFile(saveFilePath);
								FileInputStream inputStream = new FileInputStream(uploadedExcelFile);
								Workbook remarksWorkBook = new XSSFWorkbook(inputStream);
								CellStyle style = remarksWorkBook.createCellStyle();
								Font font = remarksWorkBook.createFont();
								font.setColor(IndexedColors.RED.getIndex());
								style.setFont(font);
								hasErrorFile = true;
								int colsSize = excelHandler.getColumnHeadersSize();
								if (colsSize > 0) {
									Sheet specSheet = remarksWorkBook.getSheetAt(0);
									Cell remarksHeaderCell = specSheet.getRow(0).createCell(colsSize);
									remarksHeaderCell.setCellValue("Remarks");
									remarksHeaderCell.setCellStyle(style);

									if (!CollectionUtils.isEmpty(uploadResult.getNoOfRecords())) {
										String errorMessage = uploadResult.getErrorMessage();
										uploadResult.getNoOfRecords().stream().forEach(val -> {
											if (ApplicationUtil.parseInt(val) > 0) {
												specSheet.getRow(ApplicationUtil.parseInt(val)).createCell(colsSize)
														.setCellValue(errorMessage);
											}
										});
									}

									if (!CollectionUtils.isEmpty(uploadResult.getMessageVos())) {
										uploadResult.getMessageVos().stream().forEach(vo -> {
											String errorMessage = vo.getErrorMessage();
											vo.getNoOfRecords().stream().forEach(val -> {
												if (ApplicationUtil.parseInt(val) > 0) {
													specSheet.getRow(ApplicationUtil.parseInt(val)).createCell(colsSize)
															.setCellValue(
																	"Please check records pertaining to this mapping's specifications. "+errorMessage);
												}
											});
											
										});}

									try (FileOutputStream fos = new FileOutputStream(new SaferFile(saveFilePath))) {
										remarksWorkBook.write(fos);
									}
								}
							}
						}

						if (uploadResult != null && !StringUtils.isEmpty(uploadResult.getErrorMessage())
								&& !CollectionUtils.isEmpty(uploadResult.getNoOfRecords())&&CollectionUtils.isEmpty(uploadResult.getMessageVos())) {
							request.setAttribute("List",
									LanguageUtil.getLangProperty(session,
											"com.ads.mm.stb.alert.erroroccruploadmapspec") + " for Map(s) "
											+ uploadResult.getErrorMessage());
							model.setSuccessOption("errcsv");
							request.setAttribute("option", "errcsv");
							model.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.erroroccruploadmapspec"));
							if (hasErrorFile) {
								request.setAttribute("errPath",
										saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							}

							BeanUtils.copyProperties(model, model);
							request.setAttribute("MappingManagerForm", model);
							return "success";
						} else if (uploadResult != null && !CollectionUtils.isEmpty(uploadResult.getMessageVos())) {
							model.setMessage(LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
								request.setAttribute("List", model.getMessage());
							model.setSuccessOption("errcsv");
							request.setAttribute("option", "errcsv");
							if (hasErrorFile) {
								request.setAttribute("errPath",
										saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							}
							BeanUtils.copyProperties(model, model);
							return "success";

						} else if (uploadResult != null && uploadResult.getFlag()) {

							request.setAttribute("List", LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
							model.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
							MappingLineageSync.syncLineage(0, null);
							model.setSuccessOption("uploadLegacyMaps");
							request.setAttribute("option", "uploadLegacyMaps");
							BeanUtils.copyProperties(model, model);

							return "success";
						} else {
							request.setAttribute("List",
									LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
							model.setSuccessOption("exp");
							request.setAttribute("option", "exp");
							model.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.erroroccruploadmapspec"));
							BeanUtils.copyProperties(model, model);
							return "success";
						}
					}
				} else {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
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
			logger.error("Exception at Upload Legacy Maps Method ", e);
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

	public String isMapSpecificationDataExisting() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		String mapId = request.getParameter("mapId");
		request.setAttribute("responseText", mappingHelper.isMapSpecificationDataExisting(mapId));
		return "responsepage";
	}

}
