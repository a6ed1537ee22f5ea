package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.xml.mapping.XMLUtil;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.JAXBUnMarshaller;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ReadRowWiseXML;
import com.brivonix.mappingmanager.util.SSISReverseEng2008;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingServlet extends ErwinAction<MappingManagerForm> {

	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());
	
	public String previewMappingGrid()throws Exception
	{
		String projId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");	
		String aEnableHeader = request.getParameter("aEnableHeader");
		String aSkipHeader = request.getParameter("aSkipHeader");
		String isLegacyMaps = request.getParameter("isLegacyMaps");
		String importedFileName = request.getParameter("importFileName");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String deleteandreload = request.getParameter("deleteandreload");
		String versionandreload = request.getParameter("versionandreload");

		String mapName = "";
		 String saveFilePath=null;
		if(isLegacyMaps.equalsIgnoreCase("true"))
		{
			ApplicationUtil.getProjectName(projId);
			 saveFilePath=(String) session.getAttribute("completePath");
		}
		else
		{
			MappingHelper mappingHelper = new MappingHelper();		
			mapName = mappingHelper.getmapName(mapId, projId);
			saveFilePath=(String) session.getAttribute("completePath");
		}
		model.setMapName(mapName);
		model.setProjectId(projId);
		model.setSubjectId(subId);
		model.setMapId(mapId);
		model.setImportedFileName(importedFileName);
		model.setEnableHeaderSelection(aEnableHeader);
		model.setSkipHeaderSelection(aSkipHeader);
		model.setLoginUser(userId);
		BeanUtils.copyProperties(model, model);
		try
		{ 
			
			List<ArrayList<String>> metaDataList = new ExcelHandler(saveFilePath).getSheetRawDataAsAListForMapGrid(isLegacyMaps);	
			 request.setAttribute("mapGridAttribs",metaDataList);
			 request.setAttribute("importedFileName", importedFileName);
			 request.setAttribute("mapName", mapName);
			 request.setAttribute("loginUser", userId);
			 request.setAttribute("mapId", mapId);
			 request.setAttribute("projId", projId);
			 request.setAttribute("subjectId", subId);
			 request.setAttribute("aEnableHeader", aEnableHeader);
			 request.setAttribute("aSkipHeader", aSkipHeader);
			 request.setAttribute("isLegacyMaps", isLegacyMaps);
			 request.setAttribute("deleteandreload", deleteandreload);
			 request.setAttribute("versionandreload", versionandreload);
			 request.setAttribute("MappingManagerForm", model);
				return "mappingpreview";
		}
		catch(Exception ex)
		{
			 logger.error("Exception at previewMappingGrid Method ",ex);
			return "mappingpreview";
		}
	}
	
	public String uploadXml()throws Exception
	{
		HttpSession session = request.getSession(false);
		String projectId=model.getProjectId();
		String mailComments = model.getEmailComments();
		String subId=  model.getSubjectId();
		session.setAttribute("mailComments", mailComments);
		String addFlag=request.getParameter("addFlag");
		String deleteMap=request.getParameter("deleteMap");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		String importFileType="";
		File fileupload=null;
		FileOutputStream outputStream=null;
		String fileName = "";
		String saveFilePath="";
		
		
		MappingHelper mappingHelper = new MappingHelper();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		try
		{
			importFileType = model.getImportedType();
			 saveFilePath=(String) session.getAttribute("completePath");
		}catch(Exception e)
		{
		 logger.error("Exception at uploadXml Method ",e);
		}
		// Persist the chosen import type as the user's default preference
		databaseUtilDAO.insertORUpdateUserPreference(((UserDetails)session.getAttribute("userDetails")).getUserId(),"DEFAULT_UPLOAD_XML_TYPE",importFileType);
		
		// Remove the DTD line
		FileHandler fileHandler = new FileHandler();
		fileHandler.removeLineFromFile(saveFilePath, "<!DOCTYPE POWERMART SYSTEM ");
		
		if(saveFilePath !=null && !"".equals(saveFilePath))
		{
			String mapId="";
			String changeLog = "";
			MappingDocument.Mapping xmlMapping = null;
			JAXBUnMarshaller jaxbUnmarshaller= null;
			InformaticaJAXB jaxbInformatica =null;
			try
			{ 	
				session.setAttribute("saveFilePath", saveFilePath);
				if (importFileType.equals("DataStage") || importFileType.equals("Informatica")) {
					Source source = new DOMSource(parseXmlFileImport(saveFilePath, ApplicationUtil.APPLICATION_TEMP_PATH, importFileType));
					File convertedFile = new File(ApplicationUtil.APPLICATION_TEMP_PATH + "XMLImportFile.xml");

					Result result = new StreamResult(convertedFile.toURI().getPath());

					Transformer xformer = TransformerFactory.newInstance().newTransformer();
					xformer.transform(source, result);
				}
				
				if (importFileType.equals("DataStage")) {
					jaxbUnmarshaller = new JAXBUnMarshaller();
					MappingHelper mapHelper = new MappingHelper();
					MappingSpecificationListVo mapList = jaxbUnmarshaller.unMarshaller(ApplicationUtil.APP_PATH+ "XMLImportFile.xml");
					mapId= mapHelper.insertMappingSpecificationListVo(mapList, projectId, subId,addFlag,deleteMap,loginUser);
					changeLog = "Mapping Specs uploaded from Datastage XML";
					mapHelper.setMapChangeLog(changeLog, mapId, loginUser);
				}
				else if (importFileType.equals("Informatica")){
					jaxbInformatica = new InformaticaJAXB();
					MappingSpecificationListVoInformatica mapList = jaxbInformatica.unMarshallerInformatica(ApplicationUtil.APP_PATH+ "XMLImportFile.xml");
					mapId= mappingHelper.insertMappingSpecificationListVo(mapList, projectId, subId,addFlag,deleteMap,loginUser);
					changeLog = "Mapping Specs uploaded from Informatica XML";
					mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
				}				
				
				
				else if (importFileType.equalsIgnoreCase("MappingManagerXML")) {

					List<String> permissionIds = new ArrayList<String>();
					permissionIds.add("com.ads.mm.permission.mm.mappings.uploadxml");
					permissionIds.add("com.ads.mm.permission.mm.mappings.add");
					// Check that the current user may upload and add mappings
					if(!ApplicationUtil.isRoleOrUserPermitted(projectId,AMMObjectTypes.MM_PROJECT_ID,permissionIds,userDetails,PermissionServiceUtil.CHECK_TYPE.ALL))
					{
						request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.HTML.name()); // Show the invalid access page as HTML
						return "invalidaccess";
					}
					xmlMapping = XMLUtil.loadMapping(saveFilePath);
					if (xmlMapping != null) {
						mapId = mappingHelper.insertMappingSpecificationListVo(xmlMapping, projectId, subId,addFlag,deleteMap,loginUser);
					}

					changeLog = "Mapping Specs uploaded from MappingManager XML";
					mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
				}
				else if(importFileType.equalsIgnoreCase("SSIS2008"))
				{
					synchronized (session) {
						String message = "";
						StringBuilder messageBuilder = new StringBuilder("");
						String destinationDirPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
								+ "SSIS2008_" + session.getId();
						File temp = new File(destinationDirPath);
						// Create the directory
						boolean directoryCreated = temp.mkdir();
						if (!directoryCreated) {
							logger.debug("Failed to create directory");
						}

						SSISReverseEng2008 ssisRevEng2008 = new SSISReverseEng2008(saveFilePath, temp);
						ssisRevEng2008.generateXMlFiles();

						for (final File file : temp.listFiles()) {

							ReadRowWiseXML readRowWiseXML = new ReadRowWiseXML();
							ArrayList<HashMap<String, String>> mappingManagerDataList;
							// Files that cannot be read are skipped
							try
							{
	
								mappingManagerDataList = readRowWiseXML.getSSISMappingDetailsList(file);
							}
							catch(Exception e)
							{
								mappingManagerDataList = new ArrayList<HashMap<String,String>>();
							}
	
							if (mappingManagerDataList.size() > 0) {
								HashMap<String, String> result = mappingHelper.insertSSISMappingDetailsList(mappingManagerDataList,
										projectId, subId, loginUser);
								if(result.get("mapId") !=null){
									mapId = result.get("mapId");
								}
								

								messageBuilder.append("'").append(result.get("mapName")).append("'  ")
										.append(result.get("mapStatus")).append(" ,");
								
							}
						}

						message = messageBuilder.toString();
						File directory = new File(destinationDirPath);
						if (directory.exists())
							FileUtils.forceDelete(directory);
						
						if(!"".equals(message))
						{
							if (message.contains(","))
								message = message.substring(0, message.lastIndexOf(","));
	
							request.setAttribute("List", message);
							request.setAttribute("option", "ssisImportSuccess");
							model.setSuccessOption("exp");
							model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadsuc"));
							model.setMapId("-1");
							model.setSubjectId(subId);
							model.setProjectId(projectId);
							BeanUtils.copyProperties(model, model);
		
							// Notify project users when requested
							if("true".equalsIgnoreCase(model.getSendEmailOnUploadXML()))
							{
								System.out.println("upload email : map id : "+mapId);
								mappingHelper.notifyProjectUsers(mapId, "0", "upload",
										model.getEmailComments());
							}
							

							request.setAttribute("MappingManagerForm", model);
							return "success";
						}
					}
				}
			
				File f = new SaferFile(saveFilePath);

				if (f.exists()) {
					boolean delteSucccess = f.delete();
					if (!delteSucccess) {
						logger.debug("Failed to delete file");
					}
				}
				if("".equalsIgnoreCase(mapId) || mapId == null )
				{
					request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadfail"));
					request.setAttribute("option", "importFailed");
					model.setSuccessOption("importFailed");
					model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadfail"));
					BeanUtils.copyProperties(model, model);
					request.setAttribute("MappingManagerForm", model);
					return "success";
				}
				
				
				request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadsuc"));
				request.setAttribute("option", "importSuccess");
				model.setSuccessOption("exp");
				model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadsuc"));
				
				 // Sync the dependency tree
				 MappingLineageSync.syncLineage(0,null);
				
				model.setMapId(mapId);
				model.setSubjectId(subId);
				model.setProjectId(projectId);
				BeanUtils.copyProperties(model, model);
				
				// Notify project users when requested
				if("true".equalsIgnoreCase(model.getSendEmailOnUploadXML()))
				{
					System.out.println("upload email : map id : "+mapId);
					mappingHelper.notifyProjectUsers(mapId, "0", "upload",
							model.getEmailComments());
				}

				request.setAttribute("MappingManagerForm", model);
				return "success";
			}
			catch(DaoException de)
			{
				if(de.getMessage().startsWith("MapName"))
				{
					request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecsameoverwrite"));
					request.setAttribute("option", "insertimport");
					model.setSuccessOption("insertimport");
					request.setAttribute("importFileType", importFileType);
					model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecsameoverwrite"));
					BeanUtils.copyProperties(model, model);
					request.setAttribute("MappingManagerForm", model);
					return "success";
				}
				else
				{
					request.setAttribute("List",de.getMessage());
					request.setAttribute("option", "importFailed");
					model.setSuccessOption("import");
					model.setMessage(de.getMessage());
					BeanUtils.copyProperties(model, model);
					request.setAttribute("MappingManagerForm", model);
					return "success";
				}					
			}
			catch(NullPointerException ne)
			{
				request.setAttribute("List", ne.getMessage());
				request.setAttribute("option", "importFailed");
				model.setSuccessOption("import");
				model.setMessage(ne.getMessage());
				BeanUtils.copyProperties(model, model);
				request.setAttribute("MappingManagerForm", model);
				return "success";
			}
			
			catch (Exception e) {
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				request.setAttribute("option", "importFailed");
				model.setSuccessOption("import");
				model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				BeanUtils.copyProperties(model, model);
				request.setAttribute("MappingManagerForm", model);
				return "success";
			}
			
			
			finally
			{
				session.removeAttribute("completePath");
			}
		}
		else
		{
		 
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			model.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			BeanUtils.copyProperties(model, model);
			request.setAttribute("MappingManagerForm", model);
			return "success";
		}
	}
}
