package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.JAXBUnMarshaller;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.encoder.Encode;

public class MappingServlet  extends ErwinAction<MappingManagerForm> {
	

	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

	/**
	 * Imports the uploaded mapping specification XML file (DataStage,
	 * Informatica or MappingManager XML) into the selected project.
	 */
	public String uploadXmlOverwrite()throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = (String) request.getParameter("projId");
		String subId = (String) request.getParameter("subId");
		String addFlag = (String) request.getParameter("addFlag");
		String deleteMap = (String) request.getParameter("deleteMap");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String importFileType = (String) request.getParameter("importFileType");
		String mailComments = (String) session.getAttribute("mailComments");
		String changeLog = null;
		String mapName = null;
		MappingDocument mappingDocument = null;
		MappingDocument.Mapping xmlMapping = null;
		JAXBUnMarshaller jaxbUnmarshaller = null;
		InformaticaJAXB jaxbInformatica = null;
		MappingHelper mappingHelper = new MappingHelper();
		try {
			String saveFilePath = (String) session.getAttribute("saveFilePath");
			if (saveFilePath == null || "".equals(saveFilePath)) {
				request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("MappingManagerForm", model);
				return "success";
			}else{
			String mapId = "";
			if (importFileType.equals("DataStage") || importFileType.equals("Informatica")) {    
				jaxbUnmarshaller = new JAXBUnMarshaller();
				jaxbInformatica = new InformaticaJAXB();
				// convert the uploaded file and write it to XMLImportFile.xml for unmarshalling
				Source source = new DOMSource(parseXmlFileImport(saveFilePath,
						ApplicationUtil.APP_PATH, importFileType));
				File convertedFile = new File(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
				Result result = new StreamResult(convertedFile.toURI().getPath());
				Transformer xformer = TransformerFactory.newInstance().newTransformer();
				xformer.transform(source, result);
			}

			if (importFileType.equals("DataStage")) {
				MappingSpecificationListVo mapList = jaxbUnmarshaller
						.unMarshaller(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
				mapId = mappingHelper.insertMappingSpecificationListVo(mapList, projectId, subId, addFlag, deleteMap,
						userId);
				mapName = mappingHelper.getMapNamebyMapId(mapId);
				mappingHelper.deleteChangeLogsForSpecificMap(mapId, userId);
				changeLog = "Mapping Specs uploaded from XML";
				mappingHelper.setMapChangeLog(changeLog, mapId, userId);
			} else if (importFileType.equals("Informatica")) {
				MappingSpecificationListVoInformatica mapList = jaxbInformatica
						.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
				mapId = mappingHelper.insertMappingSpecificationListVo(mapList, projectId, subId, addFlag, deleteMap,
						userId);
				mapName = mappingHelper.getMapNamebyMapId(mapId);
				mappingHelper.deleteChangeLogsForSpecificMap(mapId, userId);
				changeLog = importFileType + " XML is Imported to the Map Name " + mapName;
				mappingHelper.setMapChangeLog(changeLog, mapId, userId);
			} else if (importFileType.equalsIgnoreCase("MappingManagerXML")) {

				List<String> permissionIds = new ArrayList<String>();
				permissionIds.add("com.ads.mm.permission.mm.mappings.add");
				permissionIds.add("com.ads.mm.permission.mm.mappings.delete.current");
				permissionIds.add("com.ads.mm.permission.mm.mappings.uploadxml");
				if (!ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permissionIds,
						userDetails, PermissionServiceUtil.CHECK_TYPE.ALL)) {
					request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
					return "invalidaccess";
				}

				// MappingManagerXML
				mappingDocument = MappingDocument.Factory.parse(new SaferFile(saveFilePath));
				if (mappingDocument != null) {
					xmlMapping = mappingDocument.getMapping();
					mapId = mappingHelper.insertMappingSpecificationListVo(xmlMapping, projectId, subId, addFlag,
							deleteMap, userId);
					mapName = mappingHelper.getMapNamebyMapId(mapId);
					mappingHelper.deleteChangeLogsForSpecificMap(mapId, userId);
				}

				changeLog = "Mapping Specs uploaded from MappingManager XML";
				mappingHelper.setMapChangeLog(changeLog, mapId, userId);
			}
			File f = new SaferFile(saveFilePath);
			if (f.exists() && !f.delete()) { logger.debug("Failed to delete file"); }

			if (!"".equalsIgnoreCase(mapId) && mapId != null) {
				request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
				request.setAttribute("option", "importSuccess");
				model.setProjectId(projectId);
				model.setMapId(mapId);
				request.setAttribute("subId", subId);
				MappingLineageSync.syncLineage(0, null);
				if ("true".equalsIgnoreCase(model.getSendEmailOnUploadXML())) {
					System.out.println("upload email overrite : map id : "+mapId);
					mappingHelper.notifyProjectUsers(mapId, "0", "upload", mailComments.equals("") ? "" : mailComments);
				}
				request.setAttribute("MappingManagerForm", model);
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadfail"));
				request.setAttribute("option", "insertFailed");
				request.setAttribute("MappingManagerForm", model);
			}
			return "success";
		}
		} catch (DaoException de) {
			if (de.getMessage().startsWith("MapName")) {
				request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
				request.setAttribute("option", "insertimport");
				request.setAttribute("importFileType", importFileType);
				request.setAttribute("MappingManagerForm", model);
				return "success";
			} else {
				request.setAttribute("List", de.getMessage());
				request.setAttribute("option", "importFailed");
				request.setAttribute("MappingManagerForm", model);
				return "success";
			}
		} catch (NullPointerException ne) {
			request.setAttribute("List", ne.getMessage());
			request.setAttribute("option", "importFailed");
			request.setAttribute("MappingManagerForm", model);
			return "success";
		} catch (Exception e) {
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			request.setAttribute("option", "importFailed");
			request.setAttribute("MappingManagerForm", model);
			return "success";
		} finally {
			session.removeAttribute("saveFilePath");
			session.removeAttribute("mailComments");
		}
	}

	/**
	 * Saves the uploaded document into the project's document folder.
	 */
	public String uploadFileDocuments() throws Exception {
		HttpSession session = request.getSession(false);
		File fileupload = null;
		FileOutputStream outputStream = null;
		String fileName = null;
		String projectId = model.getProjectId();
		if (projectId.equals("")) {
			projectId = (String) session.getAttribute("projectId");
		}
		String projectName = ApplicationUtil.getProjectName(projectId);
		boolean isMultiPart = ServletFileUpload.isMultipartContent(request);
		if (!isMultiPart) {
			logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.reqisnotmultipartcontent")));

			request.setAttribute("List",LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");

			model.setSuccessOption("exp");
			model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));

			BeanUtils.copyProperties(model, model);
			return "success";
		}
		String docPath = ((UserDetails) session.getAttribute("userDetails")).getDocPath();
		String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ projectName + ApplicationUtil.AMM_FILE_SEPERATOR;
		File dir = new SaferFile(saveFilePath);
		try {
			fileupload = this.file;
			fileName = this.fileName;
			saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
			if (!isInsideFolder(dir, new File(saveFilePath))) {
				throw new IllegalArgumentException("Invalid file name");
			}
			if (!dir.exists()) {
				if (!dir.mkdirs()) { logger.debug("Failed to create directory"); }
			}
			model.setSaveFilePath(saveFilePath);
			outputStream = new FileOutputStream(new SaferFile(saveFilePath));
			byte[] filedata = Files.readAllBytes(file.toPath());
			outputStream.write(filedata);

			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");

			model.setSuccessOption("exp");
			session.setAttribute("completePath", saveFilePath);
			request.setAttribute("flag", "projectDoc");
			
			model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
			
			BeanUtils.copyProperties(model, model);

			return "success";
		} catch (Exception e) {
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed")+e.getMessage());
			request.setAttribute("option", "exp");

			model.setSuccessOption("exp");
			model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
			BeanUtils.copyProperties(model, model);
			return "success";
		} finally {
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	private static boolean isInsideFolder(File folder, File candidate) throws IOException {
		String base = folder.getCanonicalPath();
		String path = candidate.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	/** This method is used for Importing xml file into mapping page
	 */
	public String importXML() throws Exception {
		String projId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String subId = request.getParameter("subId").trim();
		String operation = request.getParameter("operation");

		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subId);
		request.setAttribute("operation", operation);
		
		return "attachments";
	}

	public String saveAs() throws Exception {
		String projId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String operation = request.getParameter("operation");

		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("operation", operation);

		return "saveas";
	}

	/**
	 * Passes the project id and map id on to the export page.
	 */
	public String export() throws Exception{
		String projId = request.getParameter("projectId").trim();
		String mapId = request.getParameter("mapid").trim();
		request.setAttribute("projectId", projId);
		request.setAttribute("mapid", mapId);

		return "export";
	}

	/**
	 * Passes the export options (project, subject area, export type, visible
	 * grid columns) on to the map export page.
	 */
	public String exportMaps() throws Exception {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String exportAll = request.getParameter("exportAll");
		String xmlType = request.getParameter("xmlType");
		String reportType = request.getParameter("reportType");
		String mapType = request.getParameter("mapType");
		String isMapSpecExtended = request.getParameter("isMapSpecExtended");
		String objectName = request.getParameter("objectName") == null ? "" : request.getParameter("objectName");
		String mmGridVisibleColumns=request.getParameter("mmGridVisibleColumns");
		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("xmlType", xmlType);
		request.setAttribute("reportType", reportType);
		request.setAttribute("mapType", mapType);
		request.setAttribute("isMapSpecExtended", isMapSpecExtended);
		request.setAttribute("objectName", objectName + "");
		request.setAttribute("mmGridVisibleColumns", mmGridVisibleColumns);
		return "exportmaps";
	}

	/**
	 * Passes the tree export options on to the tree export page.
	 */
	public String exportTree() throws Exception {
		HttpSession session = request.getSession(false);
		String projId = (String) request.getParameter("projId");
		String subId = (String) request.getParameter("subId");
		String exportAll = (String) request.getParameter("exportAll");
		String mapcriteria = (String) request.getParameter("mapcriteria");
		String treeType = (String) request.getParameter("treeType");
		String selectedMapsList = "";
		if (request.getParameter("selectedMapsList") != null) {
			selectedMapsList = (String) request.getParameter("selectedMapsList");
		}

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("mapcriteria", mapcriteria);
		request.setAttribute("treeType", treeType);
		request.setAttribute("selectedMapsList", selectedMapsList);

		return "exporttree";
	}

	/**
	 * Writes the requested export (Excel, MappingManager XML or ETL library)
	 * to the response as a zip file.
	 */
	public String exportAll() throws Exception {
		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		response.setContentType("application/zip");
		String exportType = request.getParameter("exportType");
		String exportTab = request.getParameter("exportTab");
		String exportAction = request.getParameter("exportAction");
		String etlJob = request.getParameter("etlJob");
		String dsOption = request.getParameter("dsOption");
		String etlTabId = request.getParameter("etlTabId");
		String srcType = request.getParameter("srcType");
		String tgtType = request.getParameter("tgtType");
		String infoAllMappings = request.getParameter("ALL_MAPPINGS");
		String runTemplate = request.getParameter("runTemplate");
		String mmGridVisibleColumns = request.getParameter("mmGridVisibleColumns");

		if ("true".equalsIgnoreCase(srcType)) {
			srcType = "CSeqFileStage";
		} else
			srcType = "";
		if ("true".equalsIgnoreCase(tgtType)) {
			tgtType = "CSeqFileStage";
		} else
			tgtType = "";
		if (infoAllMappings == null || infoAllMappings.length() == 0) {
			infoAllMappings = "false";
		}
		if (etlTabId == null) {
			etlTabId = "";
		}

		if ("Excel".equalsIgnoreCase(exportType)) {
			if (!ApplicationUtil.isRoleOrUserPermitted(null, null, "com.ads.mm.permission.mm.mappings.exportall", userDetails)) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
				return "invalidaccess";
			}
			response.setHeader(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportAll.zip"));
		} else if ("MappingManagerXML".equalsIgnoreCase(exportType)) {
			if (!ApplicationUtil.isRoleOrUserPermitted(null, null, "com.ads.mm.permission.mm.mappings.exportmmxml", userDetails)) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
				return "invalidaccess";
			}
			response.setHeader(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportMapDataToXML.zip"));
		} else if ("etlLibrary".equalsIgnoreCase(exportType)) {
			response.setHeader(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportETLLibrary.zip"));
		}

		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setMapGridVisibleColumns(mmGridVisibleColumns);

		synchronized (session) {
			mappingHelper.exportAllWithMMFrom(request, response, exportType, etlTabId, exportTab, exportAction, etlJob,
					dsOption, srcType, tgtType, infoAllMappings, model, runTemplate);
		}

		return null;
	}

	/** It Get called when New Version link is Clicked. It will send user selected
	 * data to the new version page to Create the New Version from existing Version.
	 */
	public String newVersion() throws Exception {
		String projId = request.getParameter("project");
		String subId = (request.getParameter("subjectId") == null) ? model.getSubjectId() : request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		model = mappingHelper.populateNewVersionData(model, projId, subId, mapId);
		request.setAttribute("MappingManagerForm", model);
		return "newversion";
	}

	public String newBaseline() throws Exception {
		HttpSession session = request.getSession(false);

		MappingManagerForm mmForm = new MappingManagerForm();
		String projectId = request.getParameter("projectId");
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		MappingHelper mappingHelper = new MappingHelper();
		List pMapLst = mappingHelper.getAllMaps(projectId, null, null);
		mmForm.setProjectId(projectId);
		mmForm.setLoginUser(loginUser);
		BeanUtils.copyProperties(model, mmForm);
		request.setAttribute("projId", projectId);
		request.setAttribute("MappingManagerForm", mmForm);

		if (pMapLst == null || pMapLst.size() == 0) {
			request.setAttribute("message", "Baseline cannot be created as there is no mappings in the selected project");
			return "nobaseline";
		} else {
			return "baseline";
		}
	}

	public String addBaseline() throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = model.getProjectId();
		String changeDesc = request.getParameter("changeDesc");
		String projectLevelVersionLabel = request.getParameter("versionLabel");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		MappingHelper mappingHelper = new MappingHelper(userDetails);

		String treeNode = mappingHelper.projectNewBaseline(projectId, projectLevelVersionLabel, changeDesc, loginUser);
		// code to send mail
		if ("true".equalsIgnoreCase(model.getSendEmailOnBaseLineCreation()) && treeNode != null
				&& treeNode.split(":").length == 3) {
			MappingMailNotificationVO mailNotificationVO = new MappingMailNotificationVO();
			mailNotificationVO.setBaseLineVersion((treeNode.split(":")[2]));
			mailNotificationVO.setComments(model.getEmailComments());
			mailNotificationVO.setBaseLineVersionLable(projectLevelVersionLabel);
			mailNotificationVO.setBaseLineDescription(changeDesc);
			mailNotificationVO.setProjectBaselinedBy(loginUser);
			mailNotificationVO.setProjectBaselinedDate(mappingHelper.getLastUpdatedDate(treeNode.split(":")[1]));
			mappingHelper.notifyProjectUsers(projectId, mailNotificationVO);
		}
		request.setAttribute("projectId", projectId);
		request.setAttribute("verFlag", "project");

		return null;
	}

	public String uploadTransformations() throws Exception {
		String operation = (request.getParameter("operation")).trim();
		String projectId = request.getParameter("projId");
		String etlTransformation = request.getParameter("etlTransformation");
		String projectName = "";
		MappingHelper mappingHelper = new MappingHelper();
		if( (projectId != null) && (!"".equalsIgnoreCase(projectId)) && (!"undefined".equalsIgnoreCase(projectId)) ){
			projectName = mappingHelper.getProjName(projectId);
		}
		
		request.setAttribute("operation", operation);
		request.setAttribute("etlTransformation", etlTransformation);
		request.setAttribute("projectId", projectId);
		request.setAttribute("projectName", projectName);
		return "uploadtrans";
	}

}
