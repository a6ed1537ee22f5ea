package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.util.Base64Util;
import com.quarazo.util.XSSUtil;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;
import java.io.File;
import java.util.List;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingServlet extends ErwinAction<MappingManagerForm> {
	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());
	public String getMapDocById() throws Exception{
		HttpSession session = request.getSession(false);
		String mapId = (String)session.getAttribute("mapId");
		model = (MappingManagerForm)session.getAttribute("MappingManagerForm");
		MappingHelper MappingHelper = new MappingHelper();
		String mapName = MappingHelper.getmapName(mapId);
		List map1 = MappingHelper.getAllMapDocs(mapId);
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapName);
		MapVo mapVo = new MapVo();
		mapVo.setMappingDocVo(map1);
		mapVo.setMappingVO(mappingVo);
		request.setAttribute("mapspec",mapVo);
		request.setAttribute("mode","screen");
		request.setAttribute("MappingManagerForm", model);
		return "doclist";
	}

	public String deleteMapDoc() throws Exception {
		HttpSession session = request.getSession(false);
		String mapDocId = request.getParameter("mapDocId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
		String fileName = dbUtil.getDocumentDetails(mapDocId, AMMObjectTypes.MM_MAPPING_ID)
				.getObjectDocumentPath();
		String projId = (String) session.getAttribute("projId");
		boolean flag = mappingHelper.deleteMapDoc(mapId, mapDocId);
		if (fileName != null) {
			if (flag) {
				File f = new SaferFile(fileName);
				if (f.exists()) {
					if (!f.delete()) {
						logger.debug("Failed to delete file");
					}
				}
				MappingVo mappingVo = new MappingVo();
				mappingVo.setMapId(mapId);
				List mapDocs = mappingHelper.getAllMapDocs(mapId);
				MapVo mapVo = new MapVo();
				mapVo.setMappingDocVo(mapDocs);
				mapVo.setMappingVO(mappingVo);
				request.setAttribute("mapspec", mapVo);
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.susdelprjdoc"));
				request.setAttribute("context", "project");
				session.removeAttribute("attach");
				session.setAttribute("mapDocID", mapDocId);
				session.setAttribute("mapId", mapId);
				request.setAttribute("mapId", mapId);
				request.setAttribute("mapDocId", mapDocId);
				request.setAttribute("projId", projId);
				request.setAttribute("status", "Active");
				return "getmapdoc";
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
				return "error";
			}
		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
			return "error";
		}
	}

	public String addMapDocById() throws Exception {
		HttpSession session = request.getSession(false);
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		StringBuilder sb = new StringBuilder();
		IDGenerator.getInstance();
		String mapDocId = sb.append(IDGenerator.getNextKey("MappingDocument")).append("").toString();
		String mapDocName = model.getMapDocName();
		String mapDocIntededUseDescr = model.getMapDocIntededUseDescr();
		String mapDocOwner = model.getMapDocOwner();
		String approvalTime = model.getApprovalTime();
		String approvalReqdFlag = model.getApprovalReqdFlag();
		if ("1".equalsIgnoreCase(approvalReqdFlag)) {
			approvalReqdFlag = "Y";
		} else {
			approvalReqdFlag = "N";
		}
		String mapId = model.getMapId();
		String projId = model.getProjectId();
		MappingHelper mappingHelper = new MappingHelper();
		String mapName = mappingHelper.getmapName(mapId);
		String mapDocType = null;
		String approvedBy = model.getApprovedBy();
		String documentStatus = model.getDocumentStatus();
		String saveFilePath = model.getSaveFilePath();
		if (saveFilePath == null || saveFilePath.equals("") || saveFilePath.equals(" ")) {
			saveFilePath = (String) session.getAttribute("completePath");
		}
		if (saveFilePath == null) {
			saveFilePath = "";
		} else {
			if (!ApplicationUtil.checkFileExtension(saveFilePath) || !ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "responsepage";	
			}
		}
		int index = saveFilePath.lastIndexOf(".");
		mapDocType = saveFilePath.substring(index + 1);
		if (!documentStatus.equalsIgnoreCase("Approved")) {
			approvedBy = "";
			approvalTime = null;
		}
		if (approvalReqdFlag.equalsIgnoreCase("N")) {
			approvedBy = "";
			approvalTime = null;
			documentStatus = "";
		}
		if (mapDocIntededUseDescr == null) {
			mapDocIntededUseDescr = "";
		}
		if (mapDocOwner == null) {
			mapDocOwner = "";
		}
		if (approvedBy == null) {
			approvedBy = "";
		}
		if (approvalTime == null) {
			approvalTime = "";
		}
		String createdBy = loginId;
		MappingDocVo MapDocument = new MappingDocVo();
		MapDocument.setMapDocName(mapDocName);
		MapDocument.setMapDocType(mapDocType);
		MapDocument.setMapDocIntededUseDescr(mapDocIntededUseDescr);
		MapDocument.setMapDocOwner(mapDocOwner);
		MapDocument.setMapDocId(mapDocId);
		MapDocument.setMapId(mapId);
		MapDocument.setCreatedBy(createdBy);
		MapDocument.setAttachDoc(ApplicationUtil.getDocumentRelativePath(saveFilePath));
		MapDocument.setApprovedBy(approvedBy);
		MapDocument.setAprovalDate(approvalTime);
		MapDocument.setDocumentStatus(documentStatus);
		MapDocument.setApprovalFlag(approvalReqdFlag);
		MapDocument.setDocumentLink(XSSUtil.sanitizeDocUri(model.getDocumentLink()));
		RequestStatus reqStatus = mappingHelper.addMapDoc(MapDocument);
		if (reqStatus.isRequestSuccess()) {
			MappingVo mappingVo = new MappingVo();
			mappingVo.setMapId(mapId);
			mappingVo.setMappingName(mapName);
			mappingVo.setProjId(projId);
			List mapDocs = mappingHelper.getAllMapDocs(mapId);
			MapVo mapVo = new MapVo();
			mapVo.setMappingDocVo(mapDocs);
			mapVo.setMappingVO(mappingVo);
			request.setAttribute("mapspec", mapVo);
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projId);
			request.setAttribute("status", "Active");
			request.setAttribute("mode", "screen");
			request.setAttribute("mapnameforDoc", mapName);
			request.setAttribute("responseText", "success`Mapping Details are Successfully Updated");
			return "responsepage";
		} else if (reqStatus.getStatusMessage().indexOf("Create failed") != -1 && !reqStatus.isRequestSuccess()) {
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("List", "dbfailure`" + LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.exceoccutosavemapdoc") + mapDocId);
			return "error";
		} else {
			request.setAttribute("responseText", "authfailure`"
					+ reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
			return "responsepage";
		}
	}

	public String getEditMapDocById() throws Exception {
		String mapDocId = request.getParameter("docId");
		MappingHelper mappingHelper = new MappingHelper();
		List map = mappingHelper.getMapDocById(mapDocId);
		MappingManagerForm MappingManagerForm = mappingHelper.getMapDocDetailsId(mapDocId);
		BeanUtils.copyProperties(model, MappingManagerForm);
		request.setAttribute("List", map);
		return "editmapdoc";
	}

	public String getMapDocViewById() throws Exception {
		HttpSession session = request.getSession(false);
		String mapDocId = request.getParameter("docId");
		String status = request.getParameter("status");
		String mapId = request.getParameter("mapId");
		String projId = request.getParameter("projId");
		String mode = request.getParameter("mode");
		String docMode = request.getParameter("docMode");
		String projectName = "";
		String mapName = "";
		MappingHelper mappingHelper = new MappingHelper();
		List map = mappingHelper.getMapDocById(mapDocId);
		if ((mapId != null && !mapId.isEmpty()) && (projId != null && !projId.isEmpty())) {
			mapName = mappingHelper.getmapName(mapId);
			projectName = mappingHelper.getProjName(projId);
		}
		MappingManagerForm MappingManagerForm = mappingHelper.getMapDocDetailsId(mapId, mapDocId);
		MappingManagerForm.setMapId(mapId);
		MappingManagerForm.setMode(mode);
		if (projId == null || "".equals(projId)) {
			projId = (String) session.getAttribute("ProjectID");
		}
		BeanUtils.copyProperties(model, MappingManagerForm);
		request.setAttribute("List", map);
		request.setAttribute("projId", projId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		if ("view".equalsIgnoreCase(docMode)) {
			request.setAttribute("docMode", "view");
		} else {
			request.setAttribute("mapName", mapName);
			request.setAttribute("projectName", projectName);
			request.setAttribute("docMode", "addOrEdit");
		}
		request.setAttribute("MappingManagerForm", model);
		return "viewmapdoc";
	}

	public String editMapDocById() throws Exception {
		String actionResult = null;
		HttpSession session = request.getSession(false);
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String mapDocName = model.getMapDocName();
		String mapDocIntededUseDescr = model.getMapDocIntededUseDescr();
		String mapDocOwner = model.getMapDocOwner();
		String mapDocId = model.getMapDocId();
		String mapId = model.getMapId();

		String projId = model.getProjectId();
		if(projId == null || "".equals(projId)){
			projId = (String) session.getAttribute("ProjectID");
		}
		String approvedBy = model.getApprovedBy();
		String approvalfalg = model.getApprovalReqdFlag();
		if ("1".equalsIgnoreCase(approvalfalg)) {
			approvalfalg = "Y";
		} else {
			approvalfalg = "N";
		}
		DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
		String prevAttachDoc = dbUtil.getDocumentDetails(mapDocId, AMMObjectTypes.MM_MAPPING_ID)
				.getObjectDocumentPath();
		String documentStatus = model.getDocumentStatus();
		String attach = model.getAttachdoc();
		String attachdoc = model.getSaveFilePath();
		if (attachdoc == null || attachdoc.trim().isEmpty()) {
			attachdoc = (String) session.getAttribute("completePath");
		}
		if (attachdoc == null) {
			attachdoc = attach;
		} else {
			if (!ApplicationUtil.checkFileExtension(attachdoc) || !ApplicationUtil.isAllowedFilePaths(attachdoc)) {
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "responsepage";	
			}
		}
		int index = attachdoc.lastIndexOf(".");
		String mapDocType = attachdoc.substring(index + 1);
		String approvalTime = model.getApprovalTime();
		if (!documentStatus.equalsIgnoreCase("Approved")) {
			approvedBy = "";
			approvalTime = null;
		}
		if (approvalfalg.equalsIgnoreCase("N")) {
			approvedBy = "";
			approvalTime = null;
			documentStatus = "";
		}
		String modifiedBy = loginId;
		MappingDocVo MapDocument = new MappingDocVo();
		MapDocument.setMapDocName(mapDocName);
		MapDocument.setMapDocType(mapDocType);
		MapDocument.setMapDocIntededUseDescr(mapDocIntededUseDescr);
		MapDocument.setMapDocOwner(mapDocOwner);
		MapDocument.setMapDocId(mapDocId);
		MapDocument.setMapId(mapId);
		MapDocument.setAprovalDate(approvalTime);
		MapDocument.setLastModifiedBy(modifiedBy);
		MapDocument.setAttachDoc(ApplicationUtil.getDocumentRelativePath(attachdoc));
		MapDocument.setApprovedBy(approvedBy);
		MapDocument.setDocumentStatus(documentStatus);
		MapDocument.setApprovalFlag(approvalfalg);
		MapDocument.setDocumentLink(XSSUtil.sanitizeDocUri(model.getDocumentLink()));
		MappingHelper mappingHelper = new MappingHelper();
		boolean flag = mappingHelper.updateMapDoc(MapDocument);
		if (flag) {
			String docPath = ApplicationUtil.getDocumentAbsolutePath(attachdoc);
			if (!prevAttachDoc.equalsIgnoreCase(docPath)) {
				File f = new SaferFile(prevAttachDoc);
				if (f.exists()) {
					if (!f.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
			actionResult = "getmapdoc";
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdoc"));
			request.setAttribute("context", "project");
			model.setStatus("Active");
			session.setAttribute("mapId", mapId);
			session.setAttribute("MappingManagerForm", model);
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			session.setAttribute("mapId", mapId);
			request.setAttribute("projId", projId);
			request.setAttribute("status", "Active");
		} else {
			session.removeAttribute("completePath");
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
			actionResult = "error";
		}
		return actionResult;
	}

	/* Prepares the replace/rename prompt shown when a copied mapping's name already exists. */
	public String updateMap() throws Exception {
		MappingManagerForm mmForm = new MappingManagerForm();
		String srcId = request.getParameter("sid").trim();
		String tid = request.getParameter("tid").trim();
		String mName = request.getParameter("mName").trim();
		String actType = request.getParameter("actType").trim();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String srcProjId = "";
		String srcMapId = "";
		String srcSubId = "";
		String tgtProjId = "";
		String tgtSubId = "";
		boolean isWithInProject = false;
		String staticContent = "";		
		String srcStaticNode = null;
		String tgtStaticNode = null;
		SmartTokenizer srcNodes = new SmartTokenizer(srcId, ":");
		SmartTokenizer tgtNodes = new SmartTokenizer(tid, ":");
		srcStaticNode = srcNodes.nextToken();
		srcProjId = srcNodes.nextToken();
		srcSubId = srcNodes.nextToken();
		srcMapId = srcNodes.nextToken();
		
		tgtStaticNode = tgtNodes.nextToken();
		tgtProjId = tgtNodes.nextToken();
		tgtSubId = tgtNodes.nextToken();
		
		String permissionId = "copySelected".equals(actType) ? "com.ads.mm.permission.mm.mappings.copy.copyselected" : "com.ads.mm.permission.mm.mappings.copy.copyall";
		
		if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId, userDetails)
				&& ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId, userDetails)) {
			mmForm.setTargetId(tid);
			mmForm.setSourceId(srcId);
			mmForm.setActionType(actType);
			mmForm.setMapName(mName);

			BeanUtils.copyProperties(model, mmForm);
			if(!srcProjId.equals("") && srcProjId.equalsIgnoreCase(tgtProjId) && actType != null && (actType.trim().equalsIgnoreCase("CopySelected") || actType.trim().equalsIgnoreCase("CopyAll"))){
				isWithInProject = true;
				staticContent = "Mapping name(" + mName + ") already exists in the Project. " + "Please enter a new Map Name.";
				mmForm.setProjectId(srcProjId);
			} else {
				staticContent = "Mapping name(" + mName + ") already exists in destination. Do you want to replace or rename mapping?";
				isWithInProject = false;
				mmForm.setProjectId(tgtProjId);
				mmForm.setSubjectId(tgtSubId);
			}
			
			request.setAttribute("projectId", mmForm.getProjectId());
			request.setAttribute("subjectId", tgtSubId);
			request.setAttribute("staticContent", staticContent);
			request.setAttribute("isWithInProject",isWithInProject);
			request.setAttribute("tid", tid);
			request.setAttribute("sid", srcId);
			request.setAttribute("mName", mName);
			request.setAttribute("actType", actType);
			return "updatemap";
		} else {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.FORM.name());
			return "invalidaccess";
		}
    }

	public String updateMapping() throws Exception {
		String actionResult = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper = new MappingHelper();

		String srcId = model.getSourceId();
		String tgtId = model.getTargetId();
		String actType = model.getActionType();
		String newMapName = model.getMapName();
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		SmartTokenizer srcNodes = new SmartTokenizer(srcId, ":");
		SmartTokenizer tgtNodes = new SmartTokenizer(tgtId, ":");
		String srcProjId = "";
		String srcMapId = "";
		String srcSubId = "";
		String tgtProjId = "";
		String tgtSubId = "";
		String srcStaticNode = null;
		String tgtStaticNode = null;
		srcStaticNode = srcNodes.nextToken();
		srcProjId = srcNodes.nextToken();
		srcSubId = srcNodes.nextToken();
		srcMapId = srcNodes.nextToken();
		
		tgtStaticNode = tgtNodes.nextToken();
		tgtProjId = tgtNodes.nextToken();
		tgtSubId = tgtNodes.nextToken();
		
		String radiovalue = request.getParameter("umap");
		String permissionId = "copySelected".equals(actType) ? "com.ads.mm.permission.mm.mappings.copy.copyselected" : "com.ads.mm.permission.mm.mappings.copy.copyall";
		
		if(ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId,
				userDetails) && ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId, userDetails)) {
			if (radiovalue.equals("Replace")) {
				MappingManagerDAO dwrDao = new MappingManagerDAO();
				String retMap = dwrDao.updateMappings(srcId, tgtId, radiovalue, actType, userDetails);
				if (retMap != null) {
					actionResult = "responsepage";
					request.setAttribute("mapId", retMap);
					request.setAttribute("projectId", tgtProjId);
					request.setAttribute("subjectId", tgtSubId);
					request.setAttribute("verFlag", "updateMapping");
					request.setAttribute("responseText", retMap);
					MappingLineageSync.syncLineage(0, null);
					if("true".equalsIgnoreCase(model.getSendEmailOnCopyMap())) {
						mappingHelper.notifyProjectUsers(retMap, srcMapId, "copy", ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getEmailComments())));
					}
					return actionResult;
				} 
			} else if (radiovalue.equals("Rename")) {
				MappingManagerDAO dwrDao = new MappingManagerDAO();
				String retMap = dwrDao.pasteMappings(srcId, tgtId, newMapName, actType, userDetails);
				if (retMap != null) {
					actionResult = "responsepage";
					request.setAttribute("mapId", retMap);
					request.setAttribute("projectId", tgtProjId);
					request.setAttribute("subjectId", tgtSubId);
					request.setAttribute("verFlag", "updateMapping");
					MappingLineageSync.syncLineage(0, null);
					if("true".equalsIgnoreCase(model.getSendEmailOnCopyMap())) {
						mappingHelper.notifyProjectUsers(retMap, srcMapId, "copy", ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getEmailComments())));
					}
					request.setAttribute("responseText", retMap);
					return actionResult;
				}
			}
			actionResult = "projectlist";
			return actionResult;
		} else {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "invalidaccess";
		}
	}

}
