package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.xml.mapping.XMLUtil;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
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
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.ZipOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

public class MappingHelper 
{
	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	private UserDetails userDetails;
      
	public List<MappingsDeleteVo> doMapsDelete(List<MappingsDeleteVo> deleteMapJSONDataList, 
			String loginUser){
		List<MappingsDeleteVo> deleteStatusList = new ArrayList<MappingsDeleteVo>();
		MappingsDeleteVo mappingsDeleteVo = null;
		Map<String, Boolean> deletePermissionMap = new HashMap<String, Boolean>();
		String nodeId = "";
		String mapId = "";
		String projId = "";
		String subId = "";
		String projIdList = "";
		String mapName = "";
		String operationType = "";
		String newMapId = "";
		String projectHirchy = "";
		
		
		String languageKey = "";
		if(userDetails==null)
			languageKey = "English_en_US";
		else
			languageKey = userDetails.getLanguage();
		String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey,"com.ads.mm.stb.alert.userpermissionmsg");
		
		try{
			for(MappingsDeleteVo deleteMapData : deleteMapJSONDataList) {
				mappingsDeleteVo = new MappingsDeleteVo();
				nodeId = deleteMapData.getNodeId();
				mapName = deleteMapData.getMapName();
				operationType = deleteMapData.getOperationType();
				projectHirchy= deleteMapData.getProjectHirchy();
				String[] nodeIdArr = nodeId.split(":");
				projId = nodeIdArr[1];
				subId = nodeIdArr[2];
				mapId = nodeIdArr[3];
				String permissionId = "deleteCurrentVersion".equals(operationType) ? "com.ads.mm.permission.mm.mappings.delete.current" : "com.ads.mm.permission.mm.mappings.delete.all";
				if(!deletePermissionMap.containsKey(projId + operationType)){
					if(ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID ,permissionId, userDetails)){
						deletePermissionMap.put(projId + operationType , true);
					}else{
						deletePermissionMap.put(projId + operationType , false);
					}
				}

				if(operationType.equalsIgnoreCase("deleteCurrentVersion")) {
					if(deletePermissionMap.get(projId + operationType)){
						String str = deleteMapping(mapId, mapName, loginUser, subId);
						deleteChangeLogsForSpecificMap(mapId,loginUser);
						String mapspec = "";
						String count ="";
						StringTokenizer st = new StringTokenizer(str, ":");
						while (st.hasMoreTokens()) {
							mapspec = st.nextToken();
							count = st.nextToken();
						}
						if (mapspec.equals("true")){
							newMapId = activateLatestMap(mapName,projId,subId,loginUser);
							if(newMapId == null || newMapId.equals("")) {
								newMapId = mapId;
							}
							mappingsDeleteVo.setResultStatus("true");
							mappingsDeleteVo.setResultMessage("The current version of the Mapping <b>"+ mapName+ "</b> is successfully deleted ");

						} else {
							mappingsDeleteVo.setResultStatus("false");
							mappingsDeleteVo.setResultMessage("Deletion failed for Mapping <b>" + mapName+ " </b>;");	
						}
					}else{
						mappingsDeleteVo.setResultStatus("false");	
						mappingsDeleteVo.setResultMessage(invalidAccessMessage);
					}
				} 
				else if(operationType.equalsIgnoreCase("deleteAllVersions")) {
					if(deletePermissionMap.get(projId + operationType)){
						boolean mapspec = deleteMapping(mapId, mapName, projId, loginUser, subId);
						if (mapspec){
							mappingsDeleteVo.setResultStatus("true");
							mappingsDeleteVo.setResultMessage("All versions are successfully deleted for "+ "Mapping <b>"+mapName+"</b>");

						}
						else {
							mappingsDeleteVo.setResultStatus("false");
							mappingsDeleteVo.setResultMessage("Deletion failed for"+ " Mapping <b>"+mapName + " </b>");	
						}
					}else{
						mappingsDeleteVo.setResultStatus("false");	
						mappingsDeleteVo.setResultMessage(invalidAccessMessage);
					}
				} else {
					mappingsDeleteVo.setResultStatus("false");	
					if(deleteMapData.getMapDeleteDesc().equalsIgnoreCase("map is published")){
						mappingsDeleteVo.setResultMessage("<b>"+mapName+"</b> deleting failed as the map is published");
					} else if(deleteMapData.getMapDeleteDesc().equalsIgnoreCase("map is currently locked")){
						mappingsDeleteVo.setResultMessage("<b>"+mapName+"</b> deleting failed as the map is currently locked");
					} else if(deleteMapData.getMapDeleteDesc().equalsIgnoreCase("mapping is linked to a release")){
						mappingsDeleteVo.setResultMessage("<b>"+mapName+"</b> deleting failed as map is linked to a release");
					} else if(deleteMapData.getMapDeleteDesc().equalsIgnoreCase("archived maps are published")){
						mappingsDeleteVo.setResultMessage("<b>"+mapName+"</b> deleting failed as archived maps are published");
					}
					
				}
				mappingsDeleteVo.setNodeId(nodeId);
				mappingsDeleteVo.setMapName(mapName);
				mappingsDeleteVo.setProjectHirchy(projectHirchy);
				deleteStatusList.add(mappingsDeleteVo);
			}
			
			if(deleteStatusList.size() > 0) {
				MappingLineageSync.syncLineage(0, null);
			}
			
			return deleteStatusList;
		}catch(Exception exception){
			logger.error("Exception occured in method : doMapsDelete ",exception);
		}
		return null;
	}
	
	public void exportToMappingManagerXML(OutputStream responseOutputStream,HashMap<String, String> hmParams,String runTemplate,UserDetails userDetails)
	{

		File dir = null;		
		String str ="";
		MappingVo mapVo = null;
		StringBuilder sb = null;
		String subjectName="";
		String mappingVersion = "";
		String mappingName = "";
		BufferedOutputStream bos =null;
		ZipOutputStream zout = null;		
		HashSet<File> folderList = new HashSet<File>();
		Map<String, Boolean> authProjIdMap = new HashMap<String, Boolean>();
		try {
			String mapIdsArray = hmParams.get("mapids");
			String preserveHierarchy = hmParams.get("hierarchy");
			if(preserveHierarchy==null)
			{
				preserveHierarchy="1";
			}
			String[] mapIdList = mapIdsArray.split(",");
			String mapId = "";
			String subId = "";
			String projId = "";
			String projName = "";
			StringBuilder parentPath;
			FileHandler fileHandlerUtil = new FileHandler();
			String base = ApplicationUtil.APPLICATION_TEMP_PATH + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;

			if(mapIdList.length > 0) {									
				dir = new SaferFile(base);					 
				for(int i=0;i< mapIdList.length; i++){
					str = base;					
					sb = new StringBuilder();	
					String[] idsList = mapIdList[i].split(":");
					projId = idsList[1];
					if(authProjIdMap.get(projId) == null)
						authProjIdMap.put(projId, ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID , "com.ads.mm.permission.mm.mappings.exportmmxml", userDetails));
					subId = idsList[2];
					mapId =  idsList[3];		


					projName = getProjName(projId);				

					mapVo = getMapSpecName(mapId,projId);		

					mappingVersion = mapVo.getMappingVersion();

					if(mappingVersion == null)
						mappingVersion = "";	
					mappingName = mapVo.getMappingName();
					parentPath = new StringBuilder();
					if(!"-1".equals(subId.trim())) {
						parentPath = getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(projId));
						if(parentPath !=null)
						{
							str= base + ApplicationUtil.AMM_FILE_SEPERATOR + parentPath.toString();
							subjectName = parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
						}						
					} else {
						str= base + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
					}
					dir = new SaferFile(str);						
					if (!dir.exists()) {
						if(!dir.mkdirs())
							logger.debug("Failed to create directory");
					}
					folderList.add(dir);
					sb.append(projName+"_");
					sb.append(mappingName + "_");
					sb.append(mappingVersion);
					if(!authProjIdMap.get(projId)){
						String languageKey = "";
						if(userDetails==null)
							languageKey = "English_en_US";
						else
							languageKey = userDetails.getLanguage();
						String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey,"com.ads.mm.stb.alert.userpermissionmsg");
						createNoPermissionFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR, sb.toString(), invalidAccessMessage);
					}else{
						try {
							MappingDocument.Mapping xmlmapping = DatabaseUtil.loadMapping(Integer.parseInt(mapId));
							bos = new BufferedOutputStream(new FileOutputStream(new SaferFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR+ sb.toString()+".xml")));
							XMLUtil.saveMapping(xmlmapping, bos);
							bos.flush();
							bos.close();
					
						} catch(FileNotFoundException ex) {
							logger.error("Exception in ExportAll Method",ex);
						} catch(IOException ex) {
							logger.error("Exception in ExportAll Method",ex);
						} catch(SQLException ex) {
							logger.error("Exception in ExportAll Method",ex);
						}
					}
				}

			}
			zout = new ZipOutputStream(responseOutputStream);
			if(runTemplate!=null && runTemplate.equalsIgnoreCase("NO")){
				if("1".equals(preserveHierarchy))
					fileHandlerUtil.createZipWithHierarchy(base, zout);
				else
					fileHandlerUtil.createZip(base, zout);
				if(dir!=null) {
					dir.deleteOnExit();
				}
				zout.flush();
				for(File delDir : folderList){
					if(delDir.exists())
						fileHandlerUtil.deleteDir(delDir.getAbsolutePath());
				}

			} else{

			    if("1".equals(preserveHierarchy)){
					Date date = new Date();
					String fileName1 = base+projName+"_"+date.getTime()+".zip";
					zout = new ZipOutputStream(new FileOutputStream( new SaferFile(fileName1)));
					fileHandlerUtil.createZipWithHierarchy(base, zout);
					String fname[] = base.split("\\\\");
					String fname1[] = fname[fname.length-1].split("/");
					responseOutputStream.write(TextUtil.convertToBytes((fname1.length>1?fname1[fname1.length-1]:fname[fname.length-1])+ApplicationUtil.AMM_FILE_SEPERATOR+projName+"_"+date.getTime()+".zip"));
					String projPath  = base+projName;
					File dir1 = new SaferFile(projPath);
					if(dir1.exists())
						fileHandlerUtil.deleteDir(projPath);
				} 
				else
				{
					fileHandlerUtil.createZip(base, zout);
				}
				if(dir!=null) {
				    dir.deleteOnExit();
				}
				zout.flush();
				for(File delDir : folderList){
					if(delDir.exists())
						fileHandlerUtil.deleteDir(delDir.getAbsolutePath());
				}
			}
		}
		catch (IOException | NumberFormatException ex) {
			logger.error("Exception in ExportAll Method",ex);
		} catch (Exception e) {
			logger.error("Exception in ExportAll Method",e);
		} 
		finally {
			if(bos!=null){
				try {
					bos.close();
				} catch (IOException ex) {
					logger.error("IOException in ExportAll Method",ex);
				}				
			}
			if(zout!=null){
				try {
					zout.close();
				} catch (IOException ex) {
					logger.error("IOException in ExportAll Method",ex);
				}
			}

		}
	}

	public void exportAllToExcel(OutputStream responseOutputStream,HashMap<String, String> hmParams,String exportOption,UserDetails userDetails)
	{

		File dir = null;
		
		String str ="";
		MappingVo mapVo = null;
		StringBuilder sb = null;
		String subjectName="";
		String mappingVersion = "";
		String mappingName = "";
		FileOutputStream fileOut = null;
		ZipOutputStream zout = null;
		Workbook workbook = null;
		Map<String, Boolean> authProjIdMap = new HashMap<String, Boolean>();
		
		try {
			String mapIdsArray = hmParams.get("mapids");
			String preserveHierarchy = hmParams.get("hierarchy");

			if(preserveHierarchy==null)
			{
				preserveHierarchy="1";
			}
			String[] mapIdList = mapIdsArray.split(",");
			String mapId = "";
			String subId = "";
			String projId = "";
			String projName = "";
			StringBuilder parentPath;
			
			FileHandler fileHandlerUtil = new FileHandler();
			String base = "";
			base = ApplicationUtil.APPLICATION_TEMP_PATH+ "TempExportFolder"+hmParams.get("sessionid");
			if(!isDirectChildOf(new File(ApplicationUtil.APPLICATION_TEMP_PATH), new File(base)))
			{
				throw new IOException("Invalid export folder");
			}
			
			if(mapIdList.length > 0) {									
				dir = new SaferFile(base);	
				if(dir.exists())
				{
					fileHandlerUtil.deleteDir(base);
				}
				for(int i=0;i< mapIdList.length; i++){
					str = base;					
					sb = new StringBuilder();	
					String[] idsList = mapIdList[i].split(":");
					projId = idsList[1];
					if(authProjIdMap.get(projId) == null)
						authProjIdMap.put(projId, ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID , "com.ads.mm.permission.mm.mappings.exportall", userDetails));
					subId = idsList[2];
					mapId =  idsList[3];	
						

					projName = getProjName(projId);				

					mapVo = getMapSpecName(mapId,projId);		

					mappingVersion = mapVo.getMappingVersion();
					if(mappingVersion == null)
						mappingVersion = "";	
					mappingName = mapVo.getMappingName();
					parentPath = new StringBuilder();
					if(!"-1".equals(subId.trim())) {
						parentPath = getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(projId));
						if(parentPath !=null)
						{
							str= base + ApplicationUtil.AMM_FILE_SEPERATOR + parentPath.toString();
							subjectName = parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
						}						
					} else {
						str= base + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
					}
					dir = new SaferFile(str);						

					if (!dir.exists()) {
						if(!dir.mkdirs())
							logger.debug("Failed to create directory");
					}
					sb.append(projName+"_");
					sb.append(mappingName + "_");
					sb.append(mappingVersion);
					if(!authProjIdMap.get(projId)){
						String languageKey = "";
						if(userDetails==null)
							languageKey = "English_en_US";
						else
							languageKey = userDetails.getLanguage();
						String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey,"com.ads.mm.stb.alert.userpermissionmsg");
						createNoPermissionFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR, sb.toString(), invalidAccessMessage);
					}else{
						List<String> argumentsList = new ArrayList<String>();
						argumentsList.add(projId);
						argumentsList.add(mapId);
						argumentsList.add(projName);
						argumentsList.add(mappingName);
						argumentsList.add(mappingVersion);
						argumentsList.add(exportOption);
						argumentsList.add(subjectName);
						argumentsList.add(parentPath.toString());
						
						 workbook = exportToExcel(hmParams.get("userId"),hmParams.get("exportExcelOption"),"on".equalsIgnoreCase(hmParams.get("psudocode")),argumentsList,i, workbook);
								
						fileOut = new FileOutputStream(new SaferFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR+ sb.toString()+".xlsx"));
						
						workbook.write(fileOut);
						
						
						
						fileOut.flush();
						fileOut.close();
					
					}
				}

			}
			zout = new ZipOutputStream(responseOutputStream);
			if("1".equals(preserveHierarchy))
				fileHandlerUtil.createZipWithHierarchy(base, zout);
				else
				fileHandlerUtil.createZip(base, zout);
			if(dir!=null) {
			    dir.deleteOnExit();
			    fileHandlerUtil.deleteDir(dir.getAbsolutePath());
			}
			zout.flush();

		}
		catch (IOException | NumberFormatException ex) {
			logger.error("Exception in ExportAll Method",ex);
		} catch (Exception e) {
			logger.error("Exception in ExportAll Method",e);
		} 
		finally {
			if(zout!=null){
				try {
					zout.close();
				} catch (IOException ex) {
					logger.error("IOException in ExportAll Method",ex);
				}
			}

		}
	}

	private static boolean isDirectChildOf(File parent, File child) throws IOException {
		File canonicalParent = parent.getCanonicalFile();
		File childParent = child.getCanonicalFile().getParentFile();
		return childParent != null && childParent.equals(canonicalParent);
	}

	public void createNoPermissionFile(String path, String fileName, String message){
		try(Writer messageFile  = new OutputStreamWriter(new FileOutputStream(path +  fileName +".txt"),"UTF-8")){
			messageFile.write(message);
		}catch(IOException e){
			logger.error(e.getMessage());
		}
	}
	
	public String getProjandMapNameByMapId(String mapId){
		MappingDao mapDAO= new MappingDao();
		try{
			MappingVo mapVo = mapDAO.retrieveMapDetails(mapId);
			return mapVo.getProjName()+"_"+mapVo.getMappingName();
		}catch(Exception e){
			logger.error(e.getMessage());
		}
		return "";
	}
	
}
