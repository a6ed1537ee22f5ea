package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

/*
 * Actions that create, edit, update, view and delete subject areas and mappings,
 * and prepare the attachments page.
 */
public class MappingServlet extends ErwinAction<MappingManagerForm> {

	public String newSubject() throws Exception {
		String projId = request.getParameter("projId").trim();
		String subId = request.getParameter("subId").trim();
		subId = subId != null && subId.length() != 0 ? subId : "-1";
		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		// Creating Objects & Instances
		MappingManagerForm mmForm = new MappingManagerForm();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		mmForm.setProjectId(projId);
		mmForm.setSubjectId(subId);

		BeanUtils.copyProperties(model, mmForm);

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("checkSubjUserFieldFlag", checkSubjUserFieldFlag);

		List subjList = MappingManagerDAO.subNamesForProject(projId, subId, "NEW");
		String totalSubCount = mapSpecDao.getSubCountFmProjId(projId);

		// Escaping special charaters from NEW Subject area Name
		if ((subjList != null) && (subjList.size() > 0))
		{
			for (int i = 0; i < subjList.size(); i++)
			{
				subjList.set(i, ApplicationUtil.escapeCharsInDTHMLGrid((String)subjList.get(i)));
			}

		}
		request.setAttribute("getAllSubjList", subjList);
		request.setAttribute("MappingManagerForm", mmForm);

		request.setAttribute("totalSubCount", totalSubCount);

		return "newsubject";
	}

	public String editSubjectArea() throws Exception {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		projId = (projId == null) ? "" : projId;
		subId = (subId == null) ? "" : subId;
		Map<String, SubjectVo> subjectDetailsMap = null;
		SubjectVo currentSubjectVo = null;
		MappingHelper mappingHelper = new MappingHelper();
		subjectDetailsMap = mappingHelper.getAllSubjectsInProject(projId.trim());
		currentSubjectVo = subjectDetailsMap.get(subId.trim());

		model.setProjectId(projId);
		model.setSubjectId(subId);
		model.setSubjectName(currentSubjectVo.getsubName());
		model.setSubjectDesc(currentSubjectVo.getsubDesc());

		model.setUserField1(currentSubjectVo.getSubUserField1());
		model.setUserField2(currentSubjectVo.getSubUserField2());
		model.setUserField3(currentSubjectVo.getSubUserField3());
		model.setUserField4(currentSubjectVo.getSubUserField4());
		model.setUserField5(currentSubjectVo.getSubUserField5());
		model.setUserField6(currentSubjectVo.getSubUserField6());
		model.setUserField7(currentSubjectVo.getSubUserField7());
		model.setUserField8(currentSubjectVo.getSubUserField8());
		model.setUserField9(currentSubjectVo.getSubUserField9());
		model.setUserField10(currentSubjectVo.getSubUserField10());
		model.setUserField11(currentSubjectVo.getSubUserField11());
		model.setUserField12(currentSubjectVo.getSubUserField12());
		model.setUserField13(currentSubjectVo.getSubUserField13());
		model.setUserField14(currentSubjectVo.getSubUserField14());
		model.setUserField15(currentSubjectVo.getSubUserField15());

		model.setCreatedBy(currentSubjectVo.getCreatedBy());
		model.setCreatedDateTime(currentSubjectVo.getCreateDateTime());
		model.setLastModifiedBy(currentSubjectVo.getLastUpdatedBy());
		model.setLastModifiedDateTime(currentSubjectVo.getLastUpdateDateTime());

		subjectDetailsMap.remove(subId);
		Collection<SubjectVo> subjVoCollection = subjectDetailsMap.values();
		subjVoCollection.iterator();
		List subjList = MappingManagerDAO.subNamesForProject(projId, subId, "UPDATE");

		// Escaping special charaters from the other Subject area Names
		if ((subjList != null) && (subjList.size() > 0))
		{
			for (int i = 0; i < subjList.size(); i++)
			{
				subjList.set(i, ApplicationUtil.escapeCharsInDTHMLGrid((String)subjList.get(i)));
			}

		}

		request.setAttribute("editSubjectNames", subjList);
		request.setAttribute("checkSubjUserFieldFlag", checkSubjUserFieldFlag);
		request.setAttribute("MappingManagerForm", model);

		return "editsubjectarea";
	}

	public String updateSubjectArea() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		String projectId = model.getProjectId();
		String subjectId = model.getSubjectId();
		String subName = model.getSubjectName();

		String subUserField1 = "";
		String subUserField2 = "";
		String subUserField3 = "";
		String subUserField4 = "";
		String subUserField5 = "";
		String subUserField6 = "";
		String subUserField7 = "";
		String subUserField8 = "";
		String subUserField9 = "";
		String subUserField10 = "";
		String subUserField11 = "";
		String subUserField12 = "";
		String subUserField13 = "";
		String subUserField14 = "";
		String subUserField15 = "";
		MappingHelper mappingHelper = new MappingHelper();

		subName = mappingHelper.replaceSubName(subName);
		String subDesc = (model.getSubjectDesc() == null) ? "" : model.getSubjectDesc();

		subDesc = subDesc.replaceAll("&nbsp;", " ");

		SubjectVo subjectVo = new SubjectVo();
		subjectVo.setsubId(subjectId);
		subjectVo.setsubName(subName.trim());
		subjectVo.setsubDesc(subDesc.trim());
		boolean isSubjectAreaUpdated = false;

		subUserField1 = (model.getUserField1() == null) ? "" : model.getUserField1();
		subUserField2 = (model.getUserField2() == null) ? "" : model.getUserField2();
		subUserField3 = (model.getUserField3() == null) ? "" : model.getUserField3();
		subUserField4 = (model.getUserField4() == null) ? "" : model.getUserField4();
		subUserField5 = (model.getUserField5() == null) ? "" : model.getUserField5();
		subUserField6 = (model.getUserField6() == null) ? "" : model.getUserField6();
		subUserField7 = (model.getUserField7() == null) ? "" : model.getUserField7();
		subUserField8 = (model.getUserField8() == null) ? "" : model.getUserField8();
		subUserField9 = (model.getUserField9() == null) ? "" : model.getUserField9();
		subUserField10 = (model.getUserField10() == null) ? "" : model.getUserField10();
		subUserField11 = (model.getUserField11() == null) ? "" : model.getUserField11();
		subUserField12 = (model.getUserField12() == null) ? "" : model.getUserField12();
		subUserField13 = (model.getUserField13() == null) ? "" : model.getUserField13();
		subUserField14 = (model.getUserField14() == null) ? "" : model.getUserField14();
		subUserField15 = (model.getUserField15() == null) ? "" : model.getUserField15();

		subjectVo.setSubUserField1(subUserField1.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField2(subUserField2.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField3(subUserField3.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField4(subUserField4.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField5(subUserField5.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField6(subUserField6.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField7(subUserField7.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField8(subUserField8.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField9(subUserField9.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField10(subUserField10.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField11(subUserField11.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField12(subUserField12.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField13(subUserField13.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField14(subUserField14.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField15(subUserField15.replaceAll("&nbsp;", " "));

		subjectVo.setLastUpdatedBy(userDetails.getUserId());

		subjectVo.setAddFlag(checkSubjUserFieldFlag);
		isSubjectAreaUpdated = mappingHelper.updateSubjectArea(subjectVo);

		if (!isSubjectAreaUpdated)
		{
			request.setAttribute("message",
					"Subject cannot be updated, as supplied name already exists" + " in the current project");
		}

		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);

		return "";
	}

	public String viewProjectOrSubjectDesc() throws Exception {
		String viewDesc = request.getParameter("viewDesc");
		String description = null;
		if ("viewProjectDesc".equalsIgnoreCase(viewDesc))
		{
			description = request.getParameter("projDescForCkEditor");
		}
		else
		{
			description = request.getParameter("subjDescForCkEditor");
		}
		request.setAttribute("viewDesc", viewDesc);
		request.setAttribute("description", ApplicationUtil.replaceHTMLEscapeCharacters(description));
		return "viewdescription";
	}

	public String addSubject() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		// Getting parameters
		String projectId = model.getProjectId();
		String subjectId = model.getSubjectId();
		String subjUserFiledFlag = request.getParameter("addFlag");
		if (subjUserFiledFlag == null) {
			subjUserFiledFlag = "";
		}

		String subName = model.getSubjectName();

		MappingHelper mappingHelper = new MappingHelper();
		subName = mappingHelper.replaceSubName(subName);
		String subDesc = model.getSubjectDesc();
		RequestStatus reqStatus = null;

		subDesc = subDesc.replaceAll("&nbsp;", " ");
		String subUserField1 = model.getUserField1();
		String subUserField2 = model.getUserField2();
		String subUserField3 = model.getUserField3();
		String subUserField4 = model.getUserField4();
		String subUserField5 = model.getUserField5();
		String subUserField6 = model.getUserField6();
		String subUserField7 = model.getUserField7();
		String subUserField8 = model.getUserField8();
		String subUserField9 = model.getUserField9();
		String subUserField10 = model.getUserField10();
		String subUserField11 = model.getUserField11();
		String subUserField12 = model.getUserField12();
		String subUserField13 = model.getUserField13();
		String subUserField14 = model.getUserField14();
		String subUserField15 = model.getUserField15();

		SubjectVo subVo = new SubjectVo();
		subVo.setsubName(subName.trim());
		subVo.setsubDesc(subDesc.trim());
		subVo.setSubUserField1(subUserField1);
		subVo.setSubUserField2(subUserField2);
		subVo.setSubUserField3(subUserField3);
		subVo.setSubUserField4(subUserField4);
		subVo.setSubUserField5(subUserField5);
		subVo.setSubUserField6(subUserField6);
		subVo.setSubUserField7(subUserField7);
		subVo.setSubUserField8(subUserField8);
		subVo.setSubUserField9(subUserField9);
		subVo.setSubUserField10(subUserField10);
		subVo.setSubUserField11(subUserField11);
		subVo.setSubUserField12(subUserField12);
		subVo.setSubUserField13(subUserField13);
		subVo.setSubUserField14(subUserField14);
		subVo.setSubUserField15(subUserField15);
		subVo.setCreatedBy(loginUser);
		subVo.setProjId(projectId);

		subVo.setAddFlag(subjUserFiledFlag);
		if ((subjectId != null) && (!subjectId.equals("")))
		{
			subVo.setParentSubId(subjectId);
		}
		else
		{
			subVo.setParentSubId("-1");
		}
		reqStatus = mappingHelper.insertSubject(subVo);
		subjectId = (String)reqStatus.getUserObject();
		if ((reqStatus != null) && (reqStatus.isRequestSuccess()))
		{

			request.setAttribute("projectId", projectId);
			request.setAttribute("subjectId", subjectId);
			request.setAttribute("verFlag", "newSub");
			request.setAttribute("responseText", "success`" + subjectId + "`Successfully insert subject details");
			return "responsepage";
		}
		else
		{
			if (reqStatus.getStatusMessage().indexOf("Create failed") != -1)
			{

				request.setAttribute("insertNewSub", "Failed");
				request.setAttribute("message", reqStatus.getStatusMessage());
				request.setAttribute("projectId", projectId);
				request.setAttribute("subjectId", subjectId);
				request.setAttribute("verFlag", "newSub");
				request.setAttribute("responseText", "dbfailure`" + subjectId);
				return "responsepage";
			}
			else if (reqStatus.getStatusMessage().indexOf("subName already exists") != -1)
			{
				request.setAttribute("responseText", reqStatus.getStatusNumber() + "` " + subName.trim()
						+ " already exists in the current project");
				return "responsepage";
			}
			else
			{
				request.setAttribute("responseText",
						"authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
				return "responsepage";
			}
		}
	}

	public String deleteMap() throws Exception {
		String projId = request.getParameter("projId").trim();
		String subId = request.getParameter("subId").trim();
		String mapId = request.getParameter("mapId").trim();
		boolean isArchivedMapsPublished = false;

		model.setProjectId(projId);
		model.setSubjectId(subId);
		model.setMapId(mapId);

		MappingHelper mappingHelper = new MappingHelper();
		String mapName = mappingHelper.getMapNamebyMapId(mapId);
		isArchivedMapsPublished = mappingHelper.isArchivedMapsPublished(projId, mapName, subId);
		request.setAttribute("isArchivedMapsPublished", isArchivedMapsPublished);

		return "deletemap";
	}

	public String deleteMapping() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		String projId = model.getProjectId();
		String mapId = model.getMapId();
		String subId = model.getSubjectId();
		String deleteResult = null;
		if ((subId == null) || (subId.length() == 0)) {
			subId = "-1";
		}
		/* Getting the radio button value */
		String radiovalue = request.getParameter("map");

		MappingHelper mappingHelper = new MappingHelper();

		// Getting Map Name with project id and map id
		String mapName = mappingHelper.getmapName(mapId, projId);
		String newMapId = null;

		String mapspec = null;
		String count = null;
		session.removeAttribute("flag");

		if (radiovalue.equals("Current Version"))
		{
			deleteResult = mappingHelper.deleteMapping(mapId, mapName, loginUser, subId);
			mappingHelper.deleteChangeLogsForSpecificMap(mapId, loginUser);

			// Result has the form "<deleted>:<count>"
			StringTokenizer st = new StringTokenizer(deleteResult, ":");
			while (st.hasMoreTokens())
			{
				mapspec = st.nextToken();
				count = st.nextToken();
			}
			if (mapspec.equals("true"))
			{
				newMapId = mappingHelper.activateLatestMap(mapName, projId, subId, loginUser);
				if ((newMapId == null) || (newMapId.equals("")))
				{
					newMapId = mapId;
				}
				// lineage
				MappingLineageSync.syncLineage(0, null);
				request.setAttribute("flag", Boolean.valueOf(true));

				request.setAttribute("count", count);
				request.setAttribute("verFlag", "delete");
			}
			else
			{
				request.setAttribute("flag", Boolean.valueOf(false));
				request.setAttribute("count", count);
				request.setAttribute("verFlag", "deletefailed");
			}
		}
		else if (radiovalue.equals("All Versions"))
		{
			boolean isDelete = mappingHelper.deleteMapping(mapId, mapName, projId, loginUser, subId);
			if (isDelete)
			{
				request.setAttribute("flag", Boolean.valueOf(true));
				request.setAttribute("responseText", mapId + "`deleteAll");
				MappingLineageSync.syncLineage(0, null);
				return "responsepage";
			}
			request.setAttribute("flag", Boolean.valueOf(false));
			request.setAttribute("verFlag", "deletefailed");
			request.setAttribute("responseText", mapId + "`deletefailed");
			return "responsepage";
		}
		if (newMapId != null)
		{
			request.setAttribute("responseText", newMapId + "`delete");
			return "responsepage";
		}
		request.setAttribute("responseText", "`deletefailed");
		return "responsepage";
	}

	public String attachments() throws Exception {
		MappingManagerForm mmForm = new MappingManagerForm();
		String projId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subjectId = request.getParameter("subId");
		String operation = request.getParameter("operation");
		String isFile = request.getParameter("isFile");
		String isCommentsOnUploadXML = request.getParameter("isCommentsOnUploadXML");
		String isMailOnUploadXML = request.getParameter("isMailOnUploadXML");
		mmForm.setProjectId(projId);
		mmForm.setMapId(mapId);
		mmForm.setSubjectId(subjectId);
		mmForm.setOperation(operation);
		BeanUtils.copyProperties(model, mmForm);
		MappingHelper mappingHelper = new MappingHelper();
		String mapName = "";
		String projectName = "";
		if ((projId != null) && (!("").equals(projId)) && (!projId.equalsIgnoreCase("undefined"))) {
			projectName = mappingHelper.getProjName(projId);
		}
		if ((mapId != null) && (!mapId.isEmpty()) && (!mapId.equalsIgnoreCase("undefined"))) {
			mapName = mappingHelper.getmapName(mapId, projId);
		}
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

		request.setAttribute(
				"defaultXMLType", databaseUtilDAO.getUserPreference(
						((UserDetails)request.getSession().getAttribute("userDetails")).getUserId(),
						"DEFAULT_UPLOAD_XML_TYPE"));

		request.setAttribute("projectName", projectName);
		request.setAttribute("mapName", mapName);
		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subjectId);
		request.setAttribute("operation", operation);
		request.setAttribute("isFile", ApplicationUtil.parseBoolean(isFile));
		request.setAttribute("isCommentsOnUploadXML", isCommentsOnUploadXML);
		request.setAttribute("isMailOnUploadXML", isMailOnUploadXML);
		return "attachments";
	}

}
