package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingAssignmentVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

public class MappingServlet extends ErwinAction<MappingManagerForm> {

	public String getArchiveMaps() throws Exception {

		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subjectId = request.getParameter("subjectId");
		MappingHelper mappingHelper = new MappingHelper();
		
		// Archived maps are looked up by map name, so the name is resolved from the id first.
		String mapName = mappingHelper.getmapName(mapId, projectId);
		List list = mappingHelper.getArchiveMaps(mapName, projectId, subjectId);
		
		request.setAttribute("archiveMapsList", list);
		return "archivemaps";
	}

	public String editMapSpecSourceExtractSql() throws Exception {

		// getSession(false) returns null when no session exists. The cast then expects a
		// UserDetails under "userDetails", so this action requires a logged-in session.
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		String projId = model.getProjectId();
		String mapId = model.getMapId();
		
		String sqlQuery = model.getSourceSql();
		String description = model.getSqlDesc();

		// update...
		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setSourceExtractQuery(sqlQuery);
		mappingVo.setSourceQueryDesc(description);
		mappingVo.setLastUpdatedBy(loginUser);
		
		MappingHelper mappingHelper=new MappingHelper();
		boolean mapspec=mappingHelper.editMapSpecSql(mappingVo);

		if(mapspec){
		 
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projId);
			// Each edit action forwards to "viewtab" with its own id (1, 2, 3, 5 or 6). On a false
			// result it forwards to "error" with a localized message under "List".
			request.setAttribute("id", "1");
			
			return "viewtab";
		
		}
		
		request.setAttribute("List",  LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		
		return "error";
	}

	public String editMapSpecTgtUpdStrategy() throws Exception {

		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String projId = model.getProjectId();
		String mapId = model.getMapId();
		
		// Unlike the other fields, the update strategy comes from the raw request parameter rather
		// than the bound form.
		String tgtUpdateStrategy = request.getParameter("updateStrategy");
		
		String updStrategydescription = model.getUpdateStrategyDesc();

		// update...
		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTargetUpdateStrategy(tgtUpdateStrategy);
		mappingVo.setTargetUpdateStrategyNotes(updStrategydescription);
		mappingVo.setLastUpdatedBy(loginUser);
		
		MappingHelper mappingHelper=new MappingHelper();
		boolean mapspec=mappingHelper.editMapSpecUpgateStrategy(mappingVo);
		
		if(mapspec){
			
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projId);
			request.setAttribute("id", "2");
			
			return "viewtab";
		
		}
		
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		
		return "error";
	}	

	public String editMapSpecTesting() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String mapId = model.getMapId();
		String projId = model.getProjectId();
		
		String testDisposition = model.getTestDisposition();
		String testingNotes = model.getTestNotesDesc();
		
		// update...
		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTestDisposition(testDisposition);
		mappingVo.setTestingNotes(testingNotes);
		mappingVo.setLastUpdatedBy(loginUser);
		
		MappingHelper mappingHelper=new MappingHelper();
		boolean mapspec=mappingHelper.editMapSpecTesting(mappingVo);
		
		if(mapspec){
			
		 
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projId);
			request.setAttribute("id", "3");
			
			return "viewtab";
		
		}
		
		
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		
		return "error";
	}
	
	public String saveMapUsers() throws Exception {

		HttpSession session = request.getSession(false);
		String mapId = model.getMapId();
		String proId = model.getProjectId();
		String mapName = model.getMapName();
		
		String projectName = ApplicationUtil.getProjectName(proId);
		
		String mappAdmin = model.getApproverName();
		String mappEtl = model.getDeveloperName();
		String mappDes = model.getDesignerName();
		String mappTes = model.getTesterName();
		
		// keep only the user id given in parentheses
		if (mappAdmin != null && !mappAdmin.equals("")) {
			// This keeps the text between the first '(' and the last ')', so "Name (u123)" becomes
			// "u123". Without '(' the start index is 0. Without ')' substring throws
			// StringIndexOutOfBoundsException.
			mappAdmin = mappAdmin.substring(mappAdmin.indexOf('(') + 1,mappAdmin.lastIndexOf(')'));
		}
		if (mappEtl != null && !mappEtl.equals("")) {
			mappEtl = mappEtl.substring(mappEtl.indexOf('(') + 1,mappEtl.lastIndexOf(')'));
		}
		if (mappDes != null && !mappDes.equals("")) {
			mappDes = mappDes.substring(mappDes.indexOf('(') + 1,mappDes.lastIndexOf(')'));
		}
		if (mappTes != null && !mappTes.equals("")) {
			mappTes = mappTes.substring(mappTes.indexOf('(') + 1,mappTes.lastIndexOf(')'));
		}
		
		String mapApprvr = request.getParameter("MappingRes"); 
		String designer = request.getParameter("MappingRes1"); 
		String etldev = request.getParameter("MappingRes2"); 
		String tester = request.getParameter("MappingRes3");
		
		String loginUserId=((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String mappApproverStatus = model.getApproverStatus();
		String mappDesignerstatus = model.getDesignerStatus();
		String mappEtlDeveloperStatus = model.getDeveloperStatus();
		String mappTesterStatus = model.getTesterStatus();
		String assignmentChanges = model.getAssignmentChanges();
		
		// Statuses and the change text are turned from null into empty strings before they reach
		// the helper.
		mappApproverStatus = mappApproverStatus == null ? "" : mappApproverStatus;
		mappDesignerstatus = mappDesignerstatus == null ? "": mappDesignerstatus;
		mappEtlDeveloperStatus = mappEtlDeveloperStatus == null ? "": mappEtlDeveloperStatus;
		mappTesterStatus = mappTesterStatus == null ? "" : mappTesterStatus;
		assignmentChanges = assignmentChanges == null ? "" : assignmentChanges;

		String extraContent = model.getExtraContent();
		String distCCList = model.getDistCCList();
		
		extraContent = extraContent == null ? "" : extraContent;
		distCCList = distCCList == null ? "" : distCCList;
		
		// Each flag is true only when the checkbox posted its expected value. An unchecked box
		// sends no parameter and gives false.
		boolean mappingApproverChkBx  = "mappingApprover".equals(request.getParameter("mappingApproverChkBx"));
		boolean mappingDesignerChkBx = "mappingDesigner".equals(request.getParameter("mappingDesignerChkBx"));
		boolean mappingDeveloperChkBx = "mappingDeveloper".equals(request.getParameter("mappingDeveloperChkBx"));
		boolean mappingTesterChkBx = "mappingTester".equals(request.getParameter("mappingTesterChkBx"));
		
		boolean ccListChkBx  = "ccList".equals(request.getParameter("ccListCheckbox"));
		// This box is compared against "on", the value a browser posts for a checkbox without a
		// value attribute.
		boolean extraContentChkBx = "on".equals(request.getParameter("extraContentCheckbox"));
		
		
		// The list order is approver, designer, developer, tester, which differs from the order
		// the names are read above. Each entry pairs the id, status, MappingRes parameter and
		// checkbox of one role.
		ArrayList<MappingAssignmentVo> assignmentUserList = new ArrayList<MappingAssignmentVo>();
		assignmentUserList.add(new MappingAssignmentVo(mappAdmin,mappApproverStatus,mapApprvr,mappingApproverChkBx));
		assignmentUserList.add(new MappingAssignmentVo(mappDes,mappDesignerstatus,designer,mappingDesignerChkBx));
		assignmentUserList.add(new MappingAssignmentVo(mappEtl,mappEtlDeveloperStatus,etldev,mappingDeveloperChkBx));
		assignmentUserList.add(new MappingAssignmentVo(mappTes,mappTesterStatus,tester,mappingTesterChkBx));
		
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.saveMapUsersWithCcListExtraContent(mapId, proId, loginUserId,
				assignmentUserList, assignmentChanges, mapName, projectName, distCCList, extraContent, ccListChkBx,extraContentChkBx);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", proId);
		request.setAttribute("id", "5");
		return "viewtab";
	}
	
	public String editLevelofEffort() throws Exception {

		HttpSession session = request.getSession(false);
		
		String mapId = model.getMapId();
		String proId = model.getProjectId();
		String mapName = model.getMapName();
		
		String planMappingEffort = model.getPlanMappingEffort();
		String planMappingUnits = model.getPlanMappingDays();
		String planETLEffort = model.getPlanETLEffort();
		String planETLUnits = model.getPlanETLDays();
		String plannotes = model.getPlanNotes();
		
		
		String actualMappingEffort = model.getActualMappingEffort();
		String actualMappingUnits = model.getActualMappingDays();
		String actualETLEffort = model.getActualETLEffort();
		String actualETLUnits = model.getActualETLDays();
		String actualnotes = model.getActualNotes();
		String loginUserId=((UserDetails) session.getAttribute("userDetails")).getUserId();
		String lastmodifiedBy = loginUserId;//from session
		
		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapName);
		
		mappingVo.setPlanMappingEffort(planMappingEffort);
		mappingVo.setPlanMappingUnits(planMappingUnits);
		mappingVo.setPlanETLEffort(planETLEffort);
		mappingVo.setPlanETLUnits(planETLUnits);
		mappingVo.setPlanNotes(plannotes);
		
		mappingVo.setActualMappingEffort(actualMappingEffort);
		mappingVo.setActualMappingUnits(actualMappingUnits);
		mappingVo.setActualETLEffort(actualETLEffort);
		mappingVo.setActualETLUnits(actualETLUnits);
		mappingVo.setActualNotes(actualnotes);
		
		mappingVo.setLastUpdatedBy(lastmodifiedBy);
		MappingHelper mappingHelper=new MappingHelper();
		boolean maploe=mappingHelper.editLevelOfEffort(mappingVo);
		
		if(maploe){
			
		 
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", proId);
			request.setAttribute("id", "6");
			
			return "viewtab";
		
		}
		
		
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		
		return "error";
	}
	
	public String mapDocument() throws Exception {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String status = request.getParameter("status");
		String mode = request.getParameter("mode");
		
		MappingManagerForm mmForm = new MappingManagerForm();
		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setStatus(status);
		mmForm.setMode(mode);
		// In commons BeanUtils the destination comes first. This overwrites the model's properties
		// with those of the new form, so fields not set above become the form's defaults.
		BeanUtils.copyProperties(model, mmForm);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		request.setAttribute("MappingManagerForm", model);
		return "mapdocument";
	}

	public String mapDocDetails() throws Exception {

		MappingVo mappingVo=new MappingVo();
		MapVo mapVo=new MapVo();
		
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String status = request.getParameter("status");
		String gridType = request.getParameter("gridType");
		String mode = request.getParameter("mode");
		String handlerObject = request.getParameter("handlerObject");
		
		MappingManagerForm mmForm = new MappingManagerForm();
		
		MappingHelper mappingHelper=new MappingHelper(); 
		List map1=mappingHelper.getAllMapDocs(mapId);
		
		mappingVo.setMapId(mapId);
		mapVo.setMappingDocVo(map1);
		mapVo.setMappingVO(mappingVo);
		
		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setStatus(status);
		mmForm.setMode(mode);
		
		BeanUtils.copyProperties(model, mmForm);
		
		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		request.setAttribute("mapspec", mapVo);
		request.setAttribute("gridType", gridType);
		request.setAttribute("handlerObject", handlerObject);
		// The document list is stored in both the request and the session, so later requests in
		// the same session can read "mapspec".
		request.getSession(false).setAttribute("mapspec", mapVo);
		return "documentlist";
	}

	public String addMapDocButton() throws Exception {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String status = request.getParameter("status");
		String mode = request.getParameter("mode");
		
		MappingManagerForm mmForm = new MappingManagerForm();
		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setStatus(status);
		// mode is not set on mmForm here, so the copy clears the model's mode. The request
		// attribute below still carries the parameter value.
		BeanUtils.copyProperties(model, mmForm);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		 return  "adddocbutton";
	}

	public String addMapDocument() throws Exception {

		HttpSession session = request.getSession(false);
		String loginUser =((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String mapName = "";
		String projectName = "";

		MappingManagerForm mmForm = new MappingManagerForm();
		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setApprovedBy(loginUser);
		// The approval time is the server's current time as a Date.toString() string, not a
		// formatted or ISO value.
		mmForm.setApprovalTime(Calendar.getInstance().getTime().toString());
		BeanUtils.copyProperties(model, mmForm);

		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setProjId(projectId);
		
		MappingHelper mappingHelper = new MappingHelper();
		List mapDocs=mappingHelper.getAllMapDocs(mapId);
		MapVo mapVo=new MapVo();
		
		mapVo.setMappingDocVo(mapDocs);
		mapVo.setMappingVO(mappingVo);
		
		// Map and project names are looked up only when both ids are present and non-empty.
		// Otherwise the view receives empty strings.
		if (mapId != null && !mapId.isEmpty() && projectId != null
				&& !projectId.isEmpty()) {
			mapName = mappingHelper.getmapName(mapId);
			projectName = mappingHelper.getProjName(projectId);
		}

		request.setAttribute("mapspec", mapVo);
		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("mapName", mapName);
		request.setAttribute("projectName", projectName);
		request.setAttribute("docMode", "addOrEdit");
		request.setAttribute("MappingManagerForm", model);

		return "viewmapdoc";
	}
	
	
	public String mapAttachment() throws Exception {

		model.setProjectId(request.getParameter("projectId"));
		model.setMapId(request.getParameter("mapId"));
		
		request.setAttribute("mappingManagerForm", model);

		return "mapattach";
	}
	
	
	public String mapDocUpload() throws Exception {

		FileOutputStream fos = null;
		File fileUpload = null;
	
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		String mapId = "";
		// The map id falls back to the "mapId" session attribute when the form carries none. The
		// empty-string test is written as "".equals(...), so it does not throw when getMapId() is
		// null.
		mapId = (("".equals(model.getMapId())) || (model.getMapId() == null)) ? (String) session.getAttribute("mapId") : model.getMapId();
		MappingHelper mappingHelper = new MappingHelper();
		String mapName = mappingHelper.getmapName(mapId);
		String projName = mappingHelper.getProjName(projectId);
		String docPath =  ((UserDetails) session.getAttribute("userDetails")).getDocPath();
		
		// document folder of the map: <docPath>/Projects/<project>/<map>/
		String saveFilePath = docPath +  ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" +  ApplicationUtil.AMM_FILE_SEPERATOR + projName +  ApplicationUtil.AMM_FILE_SEPERATOR + mapName +  ApplicationUtil.AMM_FILE_SEPERATOR;
		
		
		// Every outcome of this method, including folder and write failures, returns "success".
		// The caller tells them apart only by the message, with option "exp" and flag "mmdoc" set
		// on the request.
		File dir = new SaferFile(saveFilePath);// creates the directory
		if (!dir.exists()) {
			try {
				if(!dir.mkdirs()){
					
					request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + docPath + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")+ request.getContextPath() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					
					request.setAttribute("option", "exp");
					model.setSuccessOption("exp");
					model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + docPath + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")+ request.getContextPath() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					BeanUtils.copyProperties(model, model);
					return "success";
				}
			} catch (Exception e) {
				 request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed") + e.getMessage() +LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				request.setAttribute("option", "exp");
				model.setSuccessOption("exp");
				model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed") + e.getMessage() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				BeanUtils.copyProperties(model, model);
				return "success";
			}

		}

		try {
			fileUpload = file;
			String fileName = this.fileName;
			saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
			File targetFile = new SaferFile(saveFilePath);
			File canonicalDir = dir.getCanonicalFile();
			File canonicalTarget = targetFile.getCanonicalFile();
			// The canonical forms resolve "..", "." and symbolic links, so a file name that would
			// land outside the map folder, or that resolves to the folder itself, is rejected
			// before anything is written. The exception is caught below and reported as an upload
			// failure.
			if (!canonicalTarget.toPath().startsWith(canonicalDir.toPath()) || canonicalTarget.equals(canonicalDir)) {
				throw new IllegalArgumentException("Invalid file name: " + fileName);
			}
			session.setAttribute("completePath", saveFilePath);
			 model.setSaveFilePath(saveFilePath);
			fos = new FileOutputStream(targetFile);
			// The whole uploaded file is read into memory before it is written.
			byte[] fileData = Files.readAllBytes(file.toPath());

			fos.write(fileData);
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "mmdoc");
			model.setSuccessOption("exp");
			model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			BeanUtils.copyProperties(model, model);
			return "success";
		} catch (Exception e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "mmdoc");
			model.setSuccessOption("exp");
			model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
			BeanUtils.copyProperties(model, model);
			return "success";
		} finally {
			if (fos != null) {
				fos.close();
			}
		}

	}

}
