package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.ETLExporter;
import com.ads.mm.etl.xml.mapping.util.infa.InformaticaLnkSAP;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.util.TextUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class MappingServlet extends ErwinAction<MappingManagerForm> {
	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

	public String exportInformaticaLink() throws Exception {

		HttpSession session = request.getSession(false);
		response.setContentType("application/zip");
		String tempDirPath = null;
		File outputDir = null;
		ZipOutputStream zipOutputStream = null;

		try {

			String mapId = request.getParameter("mapId");
			int mappingId = ApplicationUtil.parseInt(mapId);
			if (mappingId <= 0) {

				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
				request.setAttribute("option", "importFailed");
				return "success";
			}

			String projectid = request.getParameter("projId");
			MappingHelper mappingHelper = new MappingHelper();

			String projectName = mappingHelper.getProjName(projectid);

			tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

			outputDir = new File(tempDirPath);

			if (!outputDir.exists()) {
				if (!outputDir.mkdir()) {
					logger.debug("Failed to create directory");
				}
			}

			MappingVo mappingVo = mappingHelper.getMapSpecName(mapId, projectid);
			String mappingVersion = mappingVo.getMappingVersion();
			if (mappingVersion == null) {
				mappingVersion = "";
			}

			String mappingName = mappingHelper.replaceMapName(mappingVo.getMappingName().trim());
			if (mappingName == null) {
				mappingName = "";
			}

			StringBuilder fileName = new StringBuilder();

			fileName.append(projectName).append("_");
			fileName.append(mappingName).append("_");
			fileName.append(mappingVersion);

			MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mmmUtil.setGenerateUniqueId(true);
			mmmUtil.setGenerateGUID(true);
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			mmmUtil.setTreatLengthAsPrecision(true);
			mmmUtil.fillMappings(mappingId + "");
			final MMMapping mapping = mmmUtil.getMapping(mappingId + "");
			final InformaticaLnkSAP infaLink = new InformaticaLnkSAP();
			final String xmlString = infaLink.generateXML(mapping);
			if (xmlString != null) {
				final byte[] xmlBytes = TextUtil.convertToBytes(xmlString);

		        try(final FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR
		        		+ fileName.toString() + ".xml"))) {
			        fileOut.write(xmlBytes, 0, xmlBytes.length);
			        fileOut.flush();
		        }
	        }

			TextUtil.setFileNameToResponse(response, fileName.toString(), "zip");

			File inFolder = new File(tempDirPath);

			String[] files = inFolder.list();
			OutputStream os = response.getOutputStream();
			zipOutputStream = new ZipOutputStream(os);
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					zipOutputStream.putNextEntry(new ZipEntry(files[i]));
					int value = 0;
					try(BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
						while ((value = in.read()) >= 0) {
							zipOutputStream.write(value);
						}
					}
					zipOutputStream.flush();
					zipOutputStream.closeEntry();
				}
			}

			outputDir.deleteOnExit();
			os.flush();
			File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName.toString() + ".xml");
			if (delFile.exists()) {
				if (!delFile.delete()) {
					logger.debug("Failed to delete file");
				}
			}
		} catch (Exception e) {
			if (e.getMessage() != null) {
				logger.error("Exception at exportXml Method ", e);
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec") + e.getMessage());
				request.setAttribute("option", "importFailed");
				return "success";
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "importFailed");
				return "success";
			}

		} finally {
			if (zipOutputStream != null) {
				zipOutputStream.close();
			}
			if (outputDir != null) {
			        if (!outputDir.delete()) {
			                logger.debug("Failed to delete file");
				}
			}
		}
		return "success";
	}

	public String exportInformaticaTemplate() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("application/zip");
		String tempDirPath = null;
		File outputDir = null;
		ZipOutputStream zipOutputStream = null;
		try {
			String className = request.getParameter("class");
			String mapId = request.getParameter("mapId");
			int mappingId = ApplicationUtil.parseInt(mapId);
			if (mappingId <= 0) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
				request.setAttribute("option", "importFailed");
				return "success";
			}
			String projectid = request.getParameter("projId");
			MappingHelper mappingHelper = new MappingHelper();

			String projectName = mappingHelper.getProjName(projectid);

			tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

			outputDir = new File(tempDirPath);

			if (!outputDir.exists()) {
				if (!outputDir.mkdir()) {
					logger.debug("Failed to create directory");
				}
			}
			MappingVo mappingVo = mappingHelper.getMapSpecName(mapId, projectid);
			String mappingVersion = mappingVo.getMappingVersion();
			if (mappingVersion == null) {
				mappingVersion = "";
			}
			String mappingName = mappingHelper.replaceMapName(mappingVo.getMappingName().trim());
			if (mappingName == null) {
				mappingName = "";
			}

			StringBuilder fileName = new StringBuilder();

			fileName.append(projectName).append("_");
			fileName.append(mappingName).append("_");
			fileName.append(mappingVersion);

			MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mmmUtil.setGenerateUniqueId(true);
			mmmUtil.setGenerateGUID(true);
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			mmmUtil.setTreatLengthAsPrecision(true);
			mmmUtil.fillMappings(mappingId + "");
			final MMMapping mapping = mmmUtil.getMapping(mappingId + "");
			final Class<?> exporterClass = this.getClass().getClassLoader().loadClass(className);
			// Only exporter implementations may be instantiated from the request parameter
			if (!ETLExporter.class.isAssignableFrom(exporterClass)) {
				throw new ClassCastException(className + " is not an ETLExporter");
			}
			final Object etlExporter = exporterClass.newInstance();
			final String xmlString = ((ETLExporter) etlExporter).generateXML(mapping);
			if (xmlString != null) {
				final byte[] xmlBytes = TextUtil.convertToBytes(xmlString);

		        try(final FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR
		        		+ fileName.toString() + ".xml"))) {
			        fileOut.write(xmlBytes, 0, xmlBytes.length);
			        fileOut.flush();
		        }
	        }

			TextUtil.setFileNameToResponse(response, fileName.toString(), "zip");

			File inFolder = new File(tempDirPath);

			String[] files = inFolder.list();
			OutputStream os = response.getOutputStream();
			zipOutputStream = new ZipOutputStream(os);
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					zipOutputStream.putNextEntry(new ZipEntry(files[i]));
					int value = 0;
					try(BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
						while ((value = in.read()) >= 0) {
							zipOutputStream.write(value);
						}
					}
					zipOutputStream.flush();
					zipOutputStream.closeEntry();
				}
			}

			outputDir.deleteOnExit();
			os.flush();
			File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName.toString() + ".xml");
			if (delFile.exists()) {
				if (!delFile.delete()) {
					logger.debug("Failed to delete file");
				}
			}
		} catch (Exception e) {
			if (e.getMessage() != null) {
				logger.error("Exception at exportXml Method ", e);
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec") + e.getMessage());
				request.setAttribute("option", "importFailed");
				return "success";
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "importFailed");
				return "success";
			}

		} finally {
			if (zipOutputStream != null) {
				zipOutputStream.close();
			}
			if (outputDir != null) {
				if (!outputDir.delete()) {
					logger.debug("Failed to delete file");
				}
		        }
		}
		return "success";
	}

	public String exportDSXml() throws Exception {

		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper = new MappingHelper();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		try {
			String projID = request.getParameter("projectId");
			String mapID = request.getParameter("mapId");

			String exportType = request.getParameter("exporttype");

			String projectName = mappingHelper.getProjName(projID);
			MappingVo specVo = mappingHelper.getMapSpecName(mapID, projID);
			String mappingVersion = specVo.getMappingVersion();
			if (mappingVersion == null) {
				mappingVersion = "";
			}
			String mappingName = specVo.getMappingName();
			StringBuffer fileName = new StringBuffer();
			fileName.append(projectName).append("_");
			fileName.append(mappingName).append("_");
			fileName.append(mappingVersion);

			MappingVo mappingVo = mappingHelper.getMapSpecName(mapID, projID);
			List mappingVoList = mappingHelper.getMapByProjIdMapId2(projID, mapID);
			systemEnvironmentHelper.getSrcEnvDetails(mappingVoList);
			systemEnvironmentHelper.getTgtEnvDetails(mappingVoList);
			String xml = "";

			if (exportType.equals("ServerJob")) {
				xml = mappingHelper.generateXMLServer(mappingVoList, mappingVo);
			} else if (exportType.equals("ParallelJob")) {
				xml = mappingHelper.generateXMLParallel(mappingVoList, mappingVo);
			}

			FileOutputStream fileOut = null;
			try {
				String xmlFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + fileName.toString() + ".xml";
				if (xml != null) {
					byte[] xmlBytes = TextUtil.convertToBytes(xml);
					fileOut = new FileOutputStream(new SaferFile(xmlFilePath));
					fileOut.write(xmlBytes, 0, xmlBytes.length);
					fileOut.flush();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				ApplicationUtil.closeOutputStream(fileOut);
			}
			request.setAttribute("buffer", fileName);
			request.setAttribute("path", ApplicationUtil.APPLICATION_TEMP_PATH);

			return "exportdsxml";
		} catch (DaoException e) {
			logger.error("Exception at exportDSXml Method ", e);
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			model.setSuccessOption("exp");
			model
					.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			BeanUtils.copyProperties(model, model);
			return "success";
		} catch (Exception e) {
			logger.error("Exception at exportDSXml Method ", e);
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			model.setSuccessOption("exp");
			model
					.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			BeanUtils.copyProperties(model, model);
			return "success";
		}
	}

	public String newMap() throws Exception {

		String projId = request.getParameter("projectId").trim();
		String subId = request.getParameter("subjectId").trim();
		String isSelected = request.getParameter("isSelected").trim();
		MappingHelper mappingHelper = new MappingHelper();
		List pMapLst = mappingHelper.getAllMaps(projId, subId, isSelected);
		StringBuffer buffer = new StringBuffer();
		MappingVo map = null;
		if (pMapLst != null && pMapLst.size() > 0) {

			for (int i = 0; i < pMapLst.size(); i++) {
				map = (MappingVo) pMapLst.get(i);

				buffer.append(ApplicationUtil.escapeCharsInDTHMLGridDesc(map.getMappingName()));
				buffer.append("`");
			}
		}

		request.setAttribute("mapNames", buffer.toString());
		request.setAttribute("projectId", projId);
		request.setAttribute("subjectId", subId);

		return "newmap";
	}

	public String addMapping() throws Exception {
		HttpSession session = request.getSession(false);
		final String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String projectId = request.getParameter("projId");
		String subjectId = request.getParameter("subId");
		StringBuilder mapStr = new StringBuilder();
		if (projectId == null) {
			projectId = "";
		}
		if (subjectId == null) {
			subjectId = "";
		}
		String addFlag = request.getParameter("addFlag");
		if (addFlag == null) {
			addFlag = "";
		}
		String mapName = model.getMapName();
		MappingHelper mappingHelper = new MappingHelper();
		mapName = mappingHelper.replaceMapName(mapName);
		String mapVersion = "1.00";
		String jobXRef = model.getXmlJobRef();

		String mapDesc = model.getMapDescription();
		String versionLabel = model.getVersionLabel();
		String autoUpdateSource = model.getAutoUpdateSource();
		String autoUpdateTarget = model.getAutoUpdateTarget();
		if ("1".equalsIgnoreCase(autoUpdateSource))
			autoUpdateSource = "Y";
		else
			autoUpdateSource = "N";
		if ("1".equalsIgnoreCase(autoUpdateTarget))
			autoUpdateTarget = "Y";
		else
			autoUpdateTarget = "N";

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mapDesc);
		mappingVo.setMappingVersion(mapVersion);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setCreatedBy(loginUser);
		mappingVo.setProjId(projectId);
		mappingVo.setSubjId(subjectId);
		mappingVo.setAddFlag(addFlag);
		mappingVo.setXmlJobRef(jobXRef);
		mappingVo.setAutoUpdateSource(autoUpdateSource);
		mappingVo.setAutoUpdateTarget(autoUpdateTarget);
		RequestStatus reqStatus = mappingHelper.insertMap(mappingVo);
		String mapId = reqStatus.getId();
		mappingHelper.addMapAssignment(projectId, mapId, loginUser);

		mapStr.append(mapId);
		mapStr.append(",");
		mapStr.append(mapName);
		mapStr.append(",");
		mapStr.append(mapVersion);
		mapStr.append(",");
		mapStr.append(versionLabel);
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("verFlag", "newMap");

		if (reqStatus.isRequestSuccess()) {
			if (mapId != null) {
				mappingVo.setMapId(mapId);
				ObjectMapper objMapper = new ObjectMapper();

				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, objMapper.writeValueAsString(mappingVo),
						Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), loginUser);
				if ("true".equalsIgnoreCase(model.getSendEmailOnNewMapCreation())) {
					mappingHelper.notifyProjectUsers(mapId, "0", "newmap", model.getEmailComments());
				}
				request.setAttribute("responseText", "success`" + mapStr.toString() + "`"
						+ LanguageUtil.getLangProperty(session, "com.ads.cm.stb.alert.susaddnewmap"));
				return "responsepage";
			}
		} else {
			if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`"
						+ reqStatus.getStatusNumber());
				return "responsepage";
			} else {
				request.setAttribute("responseText",
						"dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.failed"));
				return "responsepage";
			}
		}
		return "responsepage";
	}

	public String addMapVersion() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper mappingHelper = new MappingHelper();

		String sourceMapNode = request.getParameter("sourceId");
		String targetMapNode = request.getParameter("targetId");

		String mailAction = "newversion";
		String sourceMapId = "0";

		if (sourceMapNode != null && !"".equals(sourceMapNode) && targetMapNode != null && !"".equals(targetMapNode)) {
			/* Copy Map */

			mailAction = "copy";

			SmartTokenizer srcNodes = null;
			SmartTokenizer srcNodes1 = null;
			SmartTokenizer tgtNodes = null;
			String tgtProjId = "";
			String tgtSubId = "";
			String srcStaticNode = null;
			String tgtStaticNode = null;

			model.setTargetMapId(model.getMapId());

			srcNodes = new SmartTokenizer(sourceMapNode, ":");
			srcNodes1 = new SmartTokenizer(sourceMapNode, ":");

			tgtNodes = new SmartTokenizer(targetMapNode, ":");

			srcStaticNode = srcNodes.nextToken();
			model.setProjectId(srcNodes.nextToken());
			model.setSubjectId(srcNodes.nextToken());
			sourceMapId = srcNodes.nextToken();
			model.setMapId(sourceMapId);
			tgtStaticNode = tgtNodes.nextToken();
			tgtProjId = tgtNodes.nextToken();
			tgtSubId = tgtNodes.nextToken();
			model.setTargetProjId(tgtProjId);
			model.setTargetSubId(tgtSubId);
		}
		String versionedMapId = mappingHelper.doVersioning(model, userDetails);

		if (!ApplicationUtil.isNullOrEmpty(versionedMapId)) {
			try {
				MappingLineageSync.syncLineage(0, null);
			} catch (Exception exception) {
				logger.error(exception.getMessage());
			}
		}

		if (!"".equals(versionedMapId)) {
			if ("true".equalsIgnoreCase(model.getSendEmailOnVersionCreation())) {
				mappingHelper.notifyProjectUsers(versionedMapId, sourceMapId, mailAction, model.getEmailComments());
			}

			request.setAttribute("responseText", versionedMapId);
			return "responsepage";
		} else {
			request.setAttribute("responseText", "");
			return null;
		}
	}

}
