package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesExcelHandler;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.LoadLanguagePreferences;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

public class CodesetManagerUtilHelper {
	private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);
	private CodesetManagerUtil _codeSetManagerUtil;
	private RequestStatus validateEnvironment(CSMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus<>(true);
		if(environment.getName()!=null && !"".equals(environment.getName().trim())) {

				// The name must be non-blank, then match this pattern, then be at most 50
				// characters. A name that fails both rules gets only the pattern message, because
				// the pattern is checked first.
				String pattern = "^([\\p{L}\\p{M}\\p{N}-_\\s]+)";
				if(!environment.getName().matches(pattern)) {
					return new RequestStatus<>(false, "Environment name will not allow special characters except hyphen(-) and underscore(_)");
				}
				else if(environment.getName().length()>50){
					return new RequestStatus<>(false, "Environment name will not allow more than 50 characters");
				}

		}else {
			return new RequestStatus<>(false, "Environment name is mandatory");
		}
		//Other Validation can be added below
		return requestStatus;
	}
	public CsmPublishEnvironments copyEnvironmentToCsmPublishEnvironments(CSMEnvironment environment){
		CsmPublishEnvironments csmPublishEnvironments = new CsmPublishEnvironments();
		// Any exception here is logged and swallowed. The caller then gets a partly filled object,
		// for example without createdBy when the audit history is null.
		try{
			csmPublishEnvironments.setEnvironmentName(environment.getName());
			csmPublishEnvironments.setEnvironmentId(environment.getId());
			AuditHistory auditHistory = environment.getAuditHistory();
			csmPublishEnvironments.setCreatedBy(auditHistory.getCreatedBy());

		} catch (Exception ex) {
			LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
		}
		return csmPublishEnvironments;
	}
	public int getRootCategoryId(int objectId, String objectTypeId) {
		Connection con= null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		// Stays 0 when the query returns no row or fails. Callers treat a value below 1 as "not
		// found".
		int rootCategoryId=0;
		try{
			con=ADSConnectionPool.getConnection();
			// The object type picks the lookup query. Any type not matched here falls through to
			// the codeset-id query.
			if(objectTypeId.equals(AMMObjectTypes.CSM_CODE_VALUE_ID)){
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.codesetutilheper.getrootcategoryidbycodevalueid"));
			}else if(objectTypeId.equals(AMMObjectTypes.CSM_CODESET_CATEGORY_ID)){
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.codesetutilheper.getrootcategoryidbysubcatid"));
			}
			else if(objectTypeId.equals(AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID)){
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.codesetutilheper.getrootmapcategoryidbysubcatid"));
			} else{
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.codesetutilheper.getrootcategoryidbycodesetid"));
			}
			pstm.setInt(1, objectId);
			rs=pstm.executeQuery();
			// If several rows come back, the last row's root_id wins.
			while(rs.next()){
				rootCategoryId=rs.getInt("root_id");
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured in getRootCategoryId",e);
		} finally {
			// Releases the result set, statement and connection even when the lookup throws.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rootCategoryId;
	}
	public RequestStatus importCodesetsFromExcel(int categoryId, ImportHelper importHelper) {
		// Access is checked against the root of the category tree, not the given sub-category. The
		// assignment check runs before importHelper is checked for null.
		int rootCategoryId = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
		if(!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId+"", _codeSetManagerUtil.getUserDetails().getUserId()))
		{
			return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.import");
		}
		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,"com.ads.mm.permission.cm.entcds.cats.codeset.import") ) {
			RequestStatus requestStatus = new RequestStatus<>();
			CodeHelper codeHelper=new CodeHelper();
			String userId = _codeSetManagerUtil.getUserDetails().getUserId();
			if(importHelper==null) {
				return new RequestStatus<>(false, "Invalid importHelper object");
			}
			String filePath = importHelper.getFilePath();
			APIConstants.FilePathType filePathType = importHelper.getFilePathType();
			// The int is boxed only to fit the shared null/empty helper.
			if(!ApplicationUtil.isNullOrEmpty(Integer.valueOf(categoryId))){
				CategoryHelper categoryHelper=new CategoryHelper();
				CategoryVo categoryVo=categoryHelper.getCategoryDetails(categoryId+"");
				if(ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())){
					return new RequestStatus<>(false, "Invalid categoryId.");
				}
				else{
					if(ApplicationUtil.isNullOrEmpty(filePath)) {
						return new RequestStatus<>(false, "FilePath is mandatory");
					}
					else if(!(ApplicationUtil.getFileExtension(filePath)).equalsIgnoreCase("xlsx") &&!(ApplicationUtil.getFileExtension(filePath)).equalsIgnoreCase("xls")) {
						return new RequestStatus<>(false, "Invalid file formats.xlsx or xls file formats allowed");
					}
					// A null whitelist skips this check entirely.
					List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
					if(whiteListFormats!=null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath)))
					{
						return new RequestStatus<>(false, "Invalid file format.");
					}
					// Relative paths are resolved against the document base only after the
					// extension checks pass.
					if(filePathType==APIConstants.FilePathType.RELATIVE){
						filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
					}
					File file=new SaferFile(filePath);
					if(file.exists() && !file.isDirectory()) {
						try {
							// Header names and their order must match the columns the Excel
							// handler expects. The same list is used for code value import.
							List<String> displayColumnHeaderList= Arrays.asList("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10".split(","));
							CodesExcelHandler excelHandler=new CodesExcelHandler(filePath,displayColumnHeaderList);
							ArrayList<Hashtable<String, String>> dataList=excelHandler.getSheetDataAsList(true);
							// The null argument and false flag are passed through unchanged to the
							// helper.
							MessageVo messageVo= codeHelper.uploadCodesetsFromExcel(dataList, userId, categoryId+"", null,false);
							if(messageVo.getFlag()){
								// The request is marked successful whenever the helper reports
								// success. Only the message tells a clean upload, an upload where
								// every row is in the result list, and a partial upload apart.
								if(messageVo.getResultList().isEmpty()){
									requestStatus.setRequestSuccess(true);
									requestStatus.setStatusMessage("CodeSets and codevalues are successfully uploaded");
								}else{
									// Equal sizes mean every sheet row came back in the result
									// list. For example, 10 rows read and 10 results.
									if(messageVo.getResultList().size() == dataList.size()) {
										requestStatus.setRequestSuccess(true);
										requestStatus.setStatusMessage("Codevalues import failed");
									}
									else {
										requestStatus.setRequestSuccess(true);
										requestStatus.setStatusMessage("Codes uploaded with some errors as codeset name or codevalue name or system name are given empty.");
									}
								}
							}else{
								requestStatus.setRequestSuccess(false);
								requestStatus.setStatusMessage(messageVo.getErrorMessage());
							}
						} catch (InvalidFormatException ex) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Codesets not uploaded");
						} catch (Exception ex) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage(ex.getMessage() + " Codesets not uploaded");
						}
						return requestStatus;
					}else
					{
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Given file does not exists.");
						return requestStatus;

					}
				}

			}else {
				return new RequestStatus<>(false,"categoryId is mandatory");
			}

		}else {
			return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.import");
		}
	}
	public RequestStatus importCodeValues(int codesetId, ImportHelper importHelper){
		// Cheap argument checks come first, so no database lookup runs for an id below 1 or a
		// missing helper.
		if(codesetId<1) {
			return new RequestStatus<>(false, "Invalid codesetId");
		}
		if(importHelper==null) {
			return new RequestStatus<>(false, "Invalid importHelper object");
		}
		String filePath = importHelper.getFilePath();
		APIConstants.FilePathType filePathType = importHelper.getFilePathType();
		if(filePath==null || "".equals(filePath)) {
			return new RequestStatus<>(false, "File path is mandatory in importHelper object");
		}
		// A root id below 1 means the codeset was not found. It is also the value returned when
		// the lookup failed.
		int categoryId= getRootCategoryId(codesetId,AMMObjectTypes.CSM_CODESET_ID);
		if(categoryId < 1)
		{
			return new RequestStatus<>(false,"Invalid Codeset Id");
		}
		// The user must both be assigned to the root category and hold the import permission.
		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,"CSM_CODESET_CATEGORY",categoryId+"", _codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,"com.ads.mm.permission.cm.entcds.cats.codeset.code.importexcel")){
			RequestStatus requestStatus=new RequestStatus<>();
			String loginUser=_codeSetManagerUtil.getUserDetails().getUserId();
			// This stays false, so the upload is never requested as a fresh import.
			boolean isFreshImport = false;
			try{
				Codeset codeset=getCodeset(codesetId,0);
				if(ApplicationUtil.isNullOrEmpty(codeset)){
					return new RequestStatus<>(false, "Invalid Codeset Id");
				}
				// Archived, retired or published codesets cannot take imports
				else if( (codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE || codeset.isPublished() == true))
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Cannot import on archived codeset or retired codeset");
					return requestStatus;
				}
				// The whitelist is checked before the path is resolved and before the file is
				// checked to exist.
				List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
				if(whiteListFormats!=null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath)))
				{
					return new RequestStatus<>(false, "Invalid File Format.");
				}
				if(filePathType==APIConstants.FilePathType.RELATIVE) {
					filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
				}
				File file=new SaferFile(filePath);
				if(!file.exists() || file.isDirectory()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Given file does not exists");						
					return requestStatus;
				}
				else if(ApplicationUtil.getFileExtension(filePath).equalsIgnoreCase("xls") || ApplicationUtil.getFileExtension(filePath).equalsIgnoreCase("xlsx")){
					List<String> displayColumnHeaderList= Arrays.asList("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10".split(","));
					CodesExcelHandler excelHandler= new CodesExcelHandler(filePath, displayColumnHeaderList);
					ArrayList<Hashtable<String, String>> dataList= excelHandler.getSheetDataAsList(true);
					CodeHelper codeHelper = new CodeHelper();
					MessageVo uploadResult=codeHelper.uploadCodesFromExcel(dataList, loginUser, codesetId+"", isFreshImport);
					if(uploadResult.getFlag())
					{
						// Any entry in the result list makes the whole import count as failed.
						if(uploadResult.getResultList().isEmpty())
						{
							requestStatus.setRequestSuccess(true);
							requestStatus.setStatusMessage("Codevalues imported successfully");
						}
						else{
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Failed to import codevalues");
						}
					}
					else
					{
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusDescription(uploadResult.getErrorMessage());
						requestStatus.setStatusMessage("Failed to import codevalues");
					}
				}
				else {
					return new RequestStatus<>(false, "Invalid template");
				}
			}catch(Exception ex){
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(ex.getMessage());
				requestStatus.setStatusDescription(ex.getMessage());
				LOGGER.error(ex.getMessage(), ex);
			}
			return requestStatus;
		}else{
			return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.importexcel");
		}
	}
	public RequestStatus exportCodevalues(int codesetId) {
		if(codesetId<1) {
			return new RequestStatus<>(false, "Invalid Codeset Id");
		}
		int categoryId= getRootCategoryId(codesetId,AMMObjectTypes.CSM_CODESET_ID);
		if(categoryId < 1)
		{
			return new RequestStatus<>(false,"Invalid Codeset Id");
		}
		// Export needs the same root-category assignment as import, plus the export permission.
		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,"CSM_CODESET_CATEGORY",categoryId+"", _codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,"com.ads.mm.permission.cm.entcds.cats.codeset.code.export")){
			StringBuilder sb= new StringBuilder();
			Map<String,String> userDefinedFields=new HashMap<>();
			RequestStatus requestStatus = new RequestStatus<>();
			PreparedStatement pstmCodeValues=null;
			ResultSet rs= null;
			File reportFile= null;
			Connection con = null;
			try
			{
				String languageBundle="English_en_US";
				Codeset codeset= getCodeset(codesetId,0);
				if (ApplicationUtil.isNullOrEmpty(codeset)) {
					return new RequestStatus<>(false, "Invalid Codeset Id");
				}
				// The compiled report template must be present under the application reports
				// folder, or the export stops before any database access.
				reportFile=new File(ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"reports"+ApplicationUtil.AMM_FILE_SEPERATOR+"CodeValuesExportExcel.jasper");
				if( ! reportFile.exists())
				{
					return new RequestStatus<>(false, "File CodeValuesExportExcel Jasper not found");

				}
				sb.append(codeset.getName()).append("_");
				sb.append("CodeValues");
				JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportFile);
				con=ADSConnectionPool.getConnection(); 
				pstmCodeValues=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.codevaluesexportexcel.sltcodeswhrcid"));
				// Rows are streamed in batches of 1000 rather than loaded at once.
				pstmCodeValues.setFetchSize(1000);
				pstmCodeValues.setString(1,codesetId+"");
				rs=pstmCodeValues.executeQuery();
				HashMap<String, HashMap> _hmallLangs= LanguageUtil.getAllLanguageProperties();
				List<String> userLabelFields=LoadLanguagePreferences.codeValueGridUserLabelFields();
				// Each user-label key must exist in the language map. A missing key throws, which
				// is caught below and turns the export into a failure.
				userLabelFields.forEach(key->userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle)));
				Map parameters = new HashMap();
				// The trailing slash lets the template append subreport file names directly.
				parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
				parameters.put("LICENSEDTO", Authorizer.getCompanyName());
				parameters.put("ANALYTIXFOOTER", "© 2018 Sample Software Co. All rights reserved");
				// Pagination is ignored so the workbook is not split at page breaks.
				parameters.put("IS_IGNORE_PAGINATION", true);
				// User label fields are added last, so they override any earlier parameter with
				// the same key.
				parameters.putAll(userDefinedFields);
				JasperPrint jasperPrint=JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
				String base= ApplicationConstants.API_DOCUMENTS_BASE_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"CSM_EXPORTS";
				File file= new File(base);
				if (!file.exists() && !file.mkdirs()) {
					return new RequestStatus<>(false, "failed to create directory at" + file.getPath());
				}
				// The millisecond suffix keeps repeated exports of the same codeset from sharing a
				// name. For example, codeset "Orders" gives "Orders_CodeValues" followed by the
				// current time in milliseconds and ".xlsx".
				String path= base+ApplicationUtil.AMM_FILE_SEPERATOR+sb.toString()+new Date().getTime()+".xlsx";
				File outputFile= new SaferFile(path);
				if (!outputFile.exists() && !outputFile.createNewFile()) {
					return new RequestStatus<>(false, "failed to create file at" + outputFile.getPath());
				}
				SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
				configuration.setOnePagePerSheet(Boolean.TRUE);
				configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
				configuration.setDetectCellType(Boolean.FALSE);
				configuration.setWhitePageBackground(Boolean.FALSE);
				configuration.setIgnoreGraphics(Boolean.FALSE);
				// The whole workbook is built in memory first and then written to the file in one
				// step. Both streams are closed by try-with-resources.
				try(ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();OutputStream fileOutputStream= new FileOutputStream( outputFile))
				{
					JRAbstractExporter exporter = new JRXlsxExporter();
					exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
					exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
					exporter.setConfiguration(configuration);
					exporter.exportReport();
					byteArrayOutputStream.writeTo(fileOutputStream);
				}		
				// The path is built just above and is never empty at this point, so this branch
				// always runs.
				if(!path.equals("")) {
					// The caller receives the path relative to the document base, not the absolute
					// server path.
					path = ApplicationUtil.getDocumentRelativePath(path);
					HashMap<String, String> userObject = new HashMap();
					userObject.put("OUTPUT_FILE_PATH", path);
					requestStatus.setUserObject(userObject);
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("CodeValues Exported Successfully");
				}

			}catch(Exception ex)
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(ex.getMessage());
				LOGGER.error(ApplicationUtil.escapeJava("Exception Occured while exporting codeset code values to excel "+ codesetId), ex);

			}
			finally{
				// Also runs on the early returns inside the try block. Resources never opened are
				// still null when released.
				ADSConnectionPool.release(rs, pstmCodeValues, con);
			}
			return requestStatus;
		}else{
			return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.export");
		}
	}

}
