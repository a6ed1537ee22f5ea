package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil7;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import com.ads.mm.etl.xml.mapping.util.odi.ODIUtil;
import com.ads.mm.xml.mapping.XMLUtil;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.quarazo.util.TextUtil;
import com.brivonix.cat.action.CATUtil;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.form.CATForm;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpSession;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The <code>MappingHelper</code> class performs export of the
 * Mappings
 */
public class MappingHelper{

	private static final Logger logger = LogManager.getLogger(MappingHelper.class
			.getName());

	private static boolean isDirectChildOf(String base, String child) throws IOException {
		File baseDir = new File(base).getCanonicalFile();
		File parent = new File(child).getCanonicalFile().getParentFile();
		return baseDir.equals(parent);
	}

	/**
	 * This Method fetches various job based mappings and sets in temp folder of
	 * server
	 * 
	 * @param exportType
	 * @param etlTabId
	 * @param exportTab
	 * @param exportAction
	 * @param etlJob
	 * @param dsOption
	 * @param srcType
	 * @param tgtType
	 * @param infoAllMappings
	 * @param mmForm
	 * @param responseOutputStream
	 * @param hmParams
	 * @param session
	 * @param userDetails
	 */
	public void exportAllWithMMFrom(String exportType, String etlTabId,
			String exportTab, String exportAction, String etlJob,
			String dsOption, String srcType, String tgtType,
			String infoAllMappings,MappingManagerForm mmForm,
			OutputStream responseOutputStream,HashMap<String,String> hmParams,HttpSession session,
			UserDetails userDetails) {
		File dir = null;
		String targetDir = "";
		String fileName = "";
		String folder = "";
		MappingVo mapVo ;
		StringBuilder fileBaseName = new StringBuilder();
		String subjectName = "";
		String subId = "";
		String projId = "";
		String projName = "";
		String mapId  = "";
		String mappingVersion = "";
		String mappingName = "";
		String path ="";
		String preserveHierarchy = "";
		String exportOption = "";
		BufferedOutputStream bos = null;
		ZipOutputStream zout = null;
		Workbook workbook = null;
		
		HashSet<File> folderList = new HashSet<File>();
		try {
			exportOption = "Excel".equalsIgnoreCase(exportType) ? hmParams.get("map") : "";
			String mapIdsArray = hmParams.get("mapids");

			preserveHierarchy = hmParams.get("hierarchy");
			if (preserveHierarchy == null) {
				preserveHierarchy = "1";
			}
			String[] mapIdList = mapIdsArray.split(",");
			String filePath = hmParams.get("filePath");
			String projectId = hmParams.get("projectId");
			projectId = "undefined".equalsIgnoreCase(projectId) ? "0" : projectId;
			String subjectId = hmParams.get("subjectId");
			subjectId = "undefined".equalsIgnoreCase(subjectId) ? "0" : subjectId;
			String mappingId = hmParams.get("mapId");
			mappingId = "undefined".equalsIgnoreCase(mappingId) ? "0" : mappingId;
			
			String systemsArray = null;
			String envsArray =  null;
			String tablesArray = null;
			String columnsArray = null;
			if(mmForm == null) {
				systemsArray = hmParams.get("systems");
				envsArray = hmParams.get("environments");
				tablesArray = hmParams.get("tables");
				columnsArray = hmParams.get("columns");
			}else {
				systemsArray = mmForm.getSystems();
				envsArray = mmForm.getEnvironments();
				tablesArray = mmForm.getTables();
				columnsArray = mmForm.getColumns();
			}
			String systemId = hmParams.get("systemId");
			String systemName = hmParams.get("systemName");
			String envName = hmParams.get("environmentName");
			String tableName = hmParams.get("tableName");
			String columnName = hmParams.get("columnName");

		 
			if ("Excel".equalsIgnoreCase(exportType) && exportOption.equals("ExportintoSingleSheet")) {
				// on Export All-If selected option is 'exportInSingleSheet'
				// then hierarchy should not be preserved
				preserveHierarchy = "0"; 
				workbook = new XSSFWorkbook();
				Sheet sheet = workbook.createSheet("Project sheet");
				CellStyle cs = workbook.createCellStyle();
				cs.setWrapText(true);
			}else if(exportOption.equals("ExportintMultipleSheet")){
				// on Export All-If selected option is 'exportInMultipleSheet'
				// then hierarchy should not be preserved
				preserveHierarchy = "0"; 
				workbook = new XSSFWorkbook();
			}
			FileHandler fileHandlerUtil = new FileHandler();

			if(exportType.equalsIgnoreCase("etlLibrary")){
				preserveHierarchy = "1";
				Date date = new Date();
				folder = ApplicationUtil.APPLICATION_TEMP_PATH + "temp";
				path=folder+ApplicationUtil.AMM_FILE_SEPERATOR;
			}else{
				folder = ApplicationUtil.APPLICATION_TEMP_PATH + "TempExportFolder"
						+ hmParams.get("sessionid");			
				if (!isDirectChildOf(ApplicationUtil.APPLICATION_TEMP_PATH, folder)) {
					throw new IOException("Invalid export folder");
				}
				path=folder;
			}
			if (ApplicationUtil.parseBoolean(infoAllMappings) && exportTab.equalsIgnoreCase("INFORMATICA")) {

				String mapsList[] =  mapIdsArray.split(",");
				String mapIds = null;				
				preserveHierarchy = "0";

				for(int i=0;i<mapsList.length;i++){
					if(mapIds == null){
						mapIds = mapsList[i].split(":")[3];
					}else{
						mapIds = mapIds
								+ ","
								+ mapsList[i].split(":")[3];
					}
				}

				dir = new SaferFile(path);
				if (!dir.exists()) {
					if (!dir.mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}							
				folderList.add(dir);
				MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
				mmmUtil.setGenerateUniqueId(true);
				mmmUtil.setGenerateGUID(true);

				MMDBTable.setPreserveCount(5);
				MMDBColumn.setPreserveCount(5);
				MMMappingUtil.setPreserveCount(5);

				mmmUtil.setTreatLengthAsPrecision(true);

				mmmUtil.fillMappings(mapIds);
				String xmlString = InformaticaUtil.toXML(mmmUtil);
				// write to the file				
				if(xmlString != null){
					byte[] chCsvData = xmlString.getBytes("UTF-8");
	
					try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR+"Informatica.xml"))) {
	
						fileOut.write(chCsvData, 0, chCsvData.length);
	
					}

				}

			}else if (mapIdList.length > 0) {
				dir = new SaferFile(path);
				// if option is ExportintoSingleSheet then delete the existing directory if exist
				if ("Excel".equalsIgnoreCase(exportType) && exportOption.equals("ExportintoSingleSheet")) {
					if (dir.exists()) {
						fileHandlerUtil.deleteDir(path); 
					}
					folderList.add(dir);
				}
				Map<String,Boolean> authProjIdMap = new HashMap<>();
				for (int i = 0; i < mapIdList.length; i++) {
					try{
						targetDir=path;
						fileBaseName=new StringBuilder();
						String[] idsList = mapIdList[i].split(":");
						projId = idsList[1];//To Check user authentication w.r.t to project
						if(authProjIdMap.get(projId)==null){
							authProjIdMap.put(projId,ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.exportall", userDetails));
						}
						subId = idsList[2];
						mapId = idsList[3];
						projName=getProjName(projId);
						mapVo = getMapSpecName(mapId,projId);
						mappingVersion = mapVo.getMappingVersion();
		
						if(mappingVersion == null){
							mappingVersion = "";
						}
						mappingName =mapVo.getMappingName();
		
		
						StringBuilder parentPath = new StringBuilder();
		
						if ((!"-1".equals(subId.trim()))) {
							parentPath = getParentPathForSubject(
									Integer.parseInt(subId), Integer.parseInt(projId));
							if (parentPath != null) {
								if ("1".equals(preserveHierarchy)
										&& (exportOption.equals("ExportAll") || exportType.equalsIgnoreCase("MappingManagerXML")|| exportType.equalsIgnoreCase("etlLibrary"))) {
									
									targetDir = path
											+ ApplicationUtil.AMM_FILE_SEPERATOR
											+ parentPath.toString();
	
								} else {
									targetDir = path;
								}
								
								subjectName = parentPath.substring(parentPath
										.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);								
							}
						} else {
							if ("1".equals(preserveHierarchy)
									&& (exportOption.equals("ExportAll") || exportType.equalsIgnoreCase("MappingManagerXML")|| exportType.equalsIgnoreCase("etlLibrary"))) {
								targetDir = path + ApplicationUtil.AMM_FILE_SEPERATOR
										+ projName;
							} else {
								targetDir = path;
								parentPath.append("-");
								subjectName = "-";
							}
						}
		
						dir = new SaferFile(targetDir);
						if (!dir.exists()) {
							if (!dir.mkdirs()) {
								logger.debug("Failed to create directory");
							}
						}
		
						folderList.add(dir);
		
						fileBaseName.append(mappingName);
						fileBaseName.append("_");
						fileBaseName.append(mappingVersion);
		
						if("MappingManagerXML".equalsIgnoreCase(exportType)){
		
							try{
		
								MappingDocument.Mapping xmlmapping;
								xmlmapping = DatabaseUtil.loadMapping(Integer
										.parseInt(mapId));
								bos = new BufferedOutputStream(new FileOutputStream(new SaferFile(
										dir.getAbsolutePath()
										+ ApplicationUtil.AMM_FILE_SEPERATOR
										+ fileBaseName.toString() + ".xml")));
		
								XMLUtil.saveMapping(xmlmapping, bos);
								bos.flush();
								bos.close();
							} catch (FileNotFoundException ex) {
								logger.error("Exception in ExportAll Method", ex);
							} catch (IOException ex) {
								logger.error("Exception in ExportAll Method", ex);
							} catch (SQLException ex) {
								logger.error("Exception in ExportAll Method", ex);
							}
						}else if("Excel".equalsIgnoreCase(exportType)){
							List<String> argumentsList = new ArrayList<String>();
							argumentsList.add(projId);
							argumentsList.add(mapId);
							argumentsList.add(projName);
							argumentsList.add(mappingName);
							argumentsList.add(mappingVersion);
							argumentsList.add(exportOption);
							argumentsList.add(subjectName);
							argumentsList.add(parentPath.toString());
							if(!authProjIdMap.get(projId)){
								String languageKey=userDetails==null?"English_en_US":userDetails.getLanguage();
								String invalidAccessMessage=LanguageUtil.getLangProperty(languageKey, "com.ads.mm.stb.alert.userpermissionmsg");
								if (exportOption.equals("ExportintoSingleSheet")) {
									createNoPermissionFile((dir.getAbsolutePath()+ ApplicationUtil.AMM_FILE_SEPERATOR), fileBaseName.toString(), invalidAccessMessage);
								}else if(exportOption.equals("ExportintMultipleSheet")){
									Sheet sheet = workbook.createSheet(projId+"_"+mapId);
									sheet.createRow(0).createCell(0).setCellValue(projName+"_"+mappingName+"_"+mappingVersion);
									sheet.createRow(1).createCell(0).setCellValue(invalidAccessMessage); 
								}
							}else{
								workbook = exportToExcel(hmParams.get("userId"),hmParams.get("exportExcelOption"), 
										"on".equalsIgnoreCase(hmParams.get("psudocode")), argumentsList, i, workbook);
			
			
								if(exportOption.equals("ExportAll")){
									try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(dir.getAbsolutePath()+ ApplicationUtil.AMM_FILE_SEPERATOR + fileBaseName.toString() + ".xlsx"))) {
										workbook.write(fileOut);
									}
								}
							}
						}else if("etlLibrary".equalsIgnoreCase(exportType)){
							String xmlString = null;
							String fileNameExt=null;
							if(exportTab.equalsIgnoreCase("CUSTOM")){
								CFXDao codeGenDao = new CFXDao();
								CATForm catForm = new CATForm();
								catForm = codeGenDao.editCodeAutomationTemplate(etlTabId);
								catForm.setMappingId(Integer.parseInt(mapId));
								catForm.setMapId(Integer.parseInt(mappingId));
								catForm.setProjectId(Integer.parseInt(projectId));
								catForm.setSubjectId(Integer.parseInt(subjectId));
								catForm.setUploadedFilePath(filePath);
								catForm.setSystemArray(systemsArray);
								catForm.setEnvArray(envsArray);
								catForm.setTableArray(tablesArray);
								catForm.setColumnArray(columnsArray);
								catForm.setSystemId(systemId);
								catForm.setSystemName(systemName);
								catForm.setEnvName(envName);
								catForm.setTableName(tableName);
								catForm.setColumnName(columnName);
								catForm.setMapIdsArray(mapIdsArray);
								fileNameExt = "."+catForm.getOutputFileExt();
								catForm.setCatScript(CATUtil.getCatScriptContent(catForm));
								catForm = CATUtil.executeTemplate(catForm, hmParams, session, null);
								xmlString = catForm.getScriptOutput();
								if(catForm.isErrorHit()){
									xmlString = xmlString+"~"+catForm.getErrorOutput();
								}
							}else if(exportTab.equalsIgnoreCase("SSIS")){
								fileNameExt = ".dtsx";
								MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
								mmmUtil.setGenerateUniqueId(true);
								mmmUtil.setGenerateGUID(true);

								MMDBTable.setPreserveCount(250);
								MMDBColumn.setPreserveCount(500);
								MMMappingUtil.setPreserveCount(250);
								mmmUtil.fillMappings(mapId);
								MMMapping mappings = mmmUtil.getMapping(mapId);
								if(exportAction.equalsIgnoreCase("SSISDefaultXML")){
									xmlString = SSISUtil.toXML(mappings);	
								} else if (exportAction.equalsIgnoreCase("SSISSQLXML")) {
									mappings.clubSourceSystems(true);
									mappings.setUseSQLExtractQuery(true);
									xmlString = SSISUtil.toXML(mappings);
								}																

							}else if(exportTab.equalsIgnoreCase("DATASTAGE")){
								fileNameExt = ".xml";
								
								MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
								mmmUtil.setGenerateUniqueId(true);
								mmmUtil.setGenerateGUID(true);

								MMDBTable.setPreserveCount(120);
								MMDBColumn.setPreserveCount(200);
								MMMappingUtil.setPreserveCount(100);

								mmmUtil.fillMappings(mapId);
								MMMapping mappings = mmmUtil.getMapping(mapId);	
								dsOption= dsOption == null ? "DSTGDefaultXML":dsOption;
								if(dsOption.equals("DSTGSQLXML")) {
									mappings.clubSourceSystemsForDataStage(true);
									mappings.setUseSQLExtractQuery(true);
								}
								
								String jobType= hmParams.get("jobType");
								
								
								if (etlJob.equalsIgnoreCase("DSTGVersion7.5")) {
									xmlString = DSTGUtil7.toXML(mappings,jobType);
								} else if (etlJob.equalsIgnoreCase("DSTGVersion8.x")) {
									xmlString = DSTGUtil.toXML(mappings,jobType,srcType,tgtType);
								}

							}else if(exportTab.equalsIgnoreCase("INFORMATICA")){
								fileNameExt = ".xml";
								MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
								mmmUtil.setGenerateUniqueId(true);
								mmmUtil.setGenerateGUID(true);

								MMDBTable.setPreserveCount(5);
								MMDBColumn.setPreserveCount(5);
								MMMappingUtil.setPreserveCount(5);

								mmmUtil.setTreatLengthAsPrecision(true);
								mmmUtil.fillMappings(mapId);

								MMMapping mapping = mmmUtil.getMapping(mapId);

								xmlString = InformaticaUtil.toXML(mapping);

							}else if(exportTab.equalsIgnoreCase("ODI")){								
								fileNameExt = ".xml";
								MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
								mmmUtil.setGenerateUniqueId(true);
								mmmUtil.setGenerateGUID(true);							
								
								mmmUtil.setTreatLengthAsPrecision(true);

								MMDBTable.setPreserveCount(5);
								MMDBColumn.setPreserveCount(5);
								MMMappingUtil.setPreserveCount(5);

								mmmUtil.fillMappings(mapId);

								MMMapping mapping = mmmUtil.getMapping(mapId);	
								
								ODIUtil odiutil = new ODIUtil();
								xmlString = odiutil.toXML(mapping);
								
							}
		
							if(xmlString != null){
								byte[] chCsvData = xmlString.getBytes("UTF-8");
		
								try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(targetDir
										+ ApplicationUtil.AMM_FILE_SEPERATOR
										+ fileBaseName.toString() + fileNameExt))) {
		
									fileOut.write(chCsvData, 0, chCsvData.length);
		
								}
		
		
							}
						}
					}catch(Exception e){
						File fileOut1 = new SaferFile(path + ApplicationUtil.AMM_FILE_SEPERATOR + "Summary.log");

						try (FileOutputStream fileOut = new FileOutputStream(fileOut1, true)) {
							String newline = System.getProperty("line.separator");

							String message = " Fail : " + fileBaseName.toString() + " : "
									+ e.getMessage() + newline;
							byte[] b = message.getBytes("UTF-8");

							fileOut.write(b);
						}

					}
				}


				if ("Excel".equalsIgnoreCase(exportType) && (exportOption.equals("ExportintoSingleSheet") || exportOption.equals("ExportintMultipleSheet"))) {
					File file = new SaferFile(targetDir
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "Mappings.xlsx");
					try (FileOutputStream fileOut = new FileOutputStream(file)) {
						workbook.write(fileOut);
					}
				}
			} 
			zout = new ZipOutputStream(responseOutputStream);
			if ("1".equals(preserveHierarchy)) {
				//create zip of the folder
				Date date = new Date();
				fileName = path + ApplicationUtil.AMM_FILE_SEPERATOR + projName
						+ "_" + date.getTime() + ".zip";
				zout=new ZipOutputStream(new FileOutputStream(new SaferFile(fileName)));
				fileHandlerUtil.createZipWithHierarchy(path, zout); //create zip with the folder
				String []fname=path.split("\\\\");
				String []fname1=fname[fname.length-1].split("/"); //in case of linux compatibility
				responseOutputStream.write(TextUtil.convertToBytes((fname1.length > 1 ? fname1[fname1.length-1]:fname[fname.length-1])+ApplicationUtil.AMM_FILE_SEPERATOR+projName+"_"
						+ date.getTime() + ".zip"));
				String projPath=path+ApplicationUtil.AMM_FILE_SEPERATOR+projName;

				File dir1 = new SaferFile(projPath);
				if (dir1.exists()) {
					fileHandlerUtil.deleteDir(projPath); 
				}
				File dir2 = new SaferFile(path);
				File[] listOfFiles = dir2.listFiles();
				if (listOfFiles != null) {
					for (int i = 0; i < listOfFiles.length; i++) {
						if ( ("Summary.log".equalsIgnoreCase(listOfFiles[i].getName())) && (! listOfFiles[i].delete())) {
							logger.debug("Failed to delete file");
						}
					}  
				}
			}else{
				fileHandlerUtil.createZip(path, zout);//create zip without hierarchy
			}

			if(dir!=null)
				dir.deleteOnExit();
			
			zout.flush();
			for (File delDir : folderList) {
				if (delDir.exists()) {
					fileHandlerUtil.deleteDir(delDir.getAbsolutePath());
				}
			}
			
		}catch (Exception e) {
			logger.error("Exception in ExportAll Method",e);
		}finally{
			if(bos != null){
				try {
					bos.close();
				} catch (IOException e) {
					logger.error("IOException in ExportAll Method",e);
				}
			}
			if(zout != null){
				try {
					zout.close();
				} catch (IOException e) {
					logger.error("IOException in ExportAll Method",e);
				}
			}
		}
	}
}
