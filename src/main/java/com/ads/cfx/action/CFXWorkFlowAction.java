/*
 * Serves browser requests for code-automation workflows. Each public method reads request
 * parameters, and sometimes the session's userDetails, then calls a newly created DAO. It then
 * either stores results in request attributes and returns a view key, or writes JSON straight to
 * the response and returns null. Tab ids are built from a fixed prefix plus the lower-cased tab
 * name with each whitespace character turned into an underscore. Export copies workflow and
 * component files under a timestamped temp folder, adds an XML description and streams the folder
 * as a zip. Import unzips an upload and passes each top-level XML file, with the extracted CATFX
 * folder, to the import DAO.
 */
package com.ads.cfx.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.xml.util.CFXXMLUtil;
import com.ads.cfx.dao.CFXExportDao;
import com.ads.cfx.dao.CFXImportDao;
import com.ads.cfx.dao.CFXWorkflowDao;
import com.ads.cfx.helper.RunOnStartupShutdownUtil;
import com.ads.common.vo.ScheduledJobsVo;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Methods work on the inherited request, response and model fields, and import also reads the
 * inherited fileName and file fields holding the upload; no state is kept between calls.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CFXWorkFlowAction extends ErwinAction<CFXComponentForm> {

	// Prefix of every tab id, so a tab named "Sales Reports" gets the id
	// com.ads.mm.stb.sales_reports; export strips it again to name the download.
	private static final String TAB_NAME_PREFIX = "com.ads.mm.stb.";
	// Request attribute read by the response view; many values put here join fields with
	// backticks.
	private static final String RESPONSE_TEXT = "responseText";
	private static final String RESPONSE = "response";
	private static final String CFXWORKFLOWFORM = "cfxworkflowform";
	private static final String CATWORKFLOWTREE = "catworkflowtree";
	private static final String LOADWORKFLOWGRID = "loadcodegenworkflows";
	private static final String LOADCATSWORKFLOWGRID = "loadcatsworkflowgrid";
	private static final String SUCCESS = "success";

	/**
	 * Loads New Cat Code Gen Workflow Form
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadNewWorkFlowForm() throws Exception {
		// Both form loaders return the same view; the view attribute, Add or Edit, lets the page
		// tell them apart, and only the edit path supplies a workflow.
		CFXDao cfxDao = new CFXDao();
		Map<String, String> tabDisplayItems = cfxDao.getTabDisplayItems();
		request.setAttribute("tabDisplayItems", tabDisplayItems);
		request.setAttribute("view", "Add");
		return CFXWORKFLOWFORM;
	}

	/**
	 * Loads Edit Cat Code Gen Workflow Form
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadEditWorkFlowForm() throws Exception {
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		CFXDao cfxDao = new CFXDao();
		String workFlowId = request.getParameter("workflowId");
		// A missing or non-numeric workflowId makes parseInt throw NumberFormatException, which
		// propagates to the caller.
		CFXWorkflow workflow = cfxworkflowdao.getWorkflow(Integer.parseInt(workFlowId));
		Map<String, String> tabDisplayItems = cfxDao.getTabDisplayItems();
		request.setAttribute("tabDisplayItems", tabDisplayItems);
		request.setAttribute("workflow", workflow);
		request.setAttribute("view", "Edit");
		return CFXWORKFLOWFORM;
	}

	/**
	 * Adds a new Code Gen Workflow into Database
	 * 
	 * @return
	 * @throws Exception
	 */
	public String addNewWorkflow() throws Exception {
		// getSession(false) never creates a session, so an existing session holding userDetails is
		// a precondition here and in the other methods that read it.
		HttpSession session = request.getSession(false);
		String userID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		CFXDao cfxDao = new CFXDao();
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		String tabName = model.getCatTabName().trim();
		model.setUserName(userID);
		// tabName is already trimmed; each whitespace character is replaced singly, so "My  Tab"
		// becomes com.ads.mm.stb.my__tab.
		String catTabId = TAB_NAME_PREFIX + tabName.trim().toLowerCase().replaceAll("\\s", "_");
		// The tab row must be inserted before its numeric id can be looked up by string id, and
		// that id must be on the model before addNewCFXWorkflow stores it.
		cfxDao.insertNewCatTab(catTabId, tabName);
		int catTabIdOnTabName = cfxworkflowdao.getCatTabIdOnTabName(catTabId);
		model.setCatTabId(catTabIdOnTabName);
		RequestStatus reqStatus = cfxworkflowdao.addNewCFXWorkflow(model);
		// On success the client receives four backtick-separated fields: success, the DAO message,
		// the string tab id and the new workflow id.
		if (reqStatus.isRequestSuccess())
			request.setAttribute(RESPONSE_TEXT, SUCCESS + "`" + reqStatus.getStatusMessage() + "`" + catTabId + "`"
					+ reqStatus.getId());
		else
			request.setAttribute(RESPONSE_TEXT, "dbfailure`Workflow operation failed");
		return RESPONSE;
	}

	/**
	 * Delete Workflow
	 * 
	 * @return
	 * @throws Exception
	 */
	public String deleteCFXWorkFlow() throws Exception {
		HttpSession session = request.getSession(false);
		boolean flag = false;
		List<Integer> list = new ArrayList();
		int workFlowId = Integer.parseInt(request.getParameter("workflowId"));
		list.add(workFlowId);
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		if (list.size() > 0) {
			// Installed scripts are removed using the session before the workflow rows are
			// deleted.
			RunOnStartupShutdownUtil unInstallScript = new RunOnStartupShutdownUtil();
			unInstallScript.unInstallWorkflowScript(workFlowId, session);
			// The DAO takes a list of ids; this request always deletes exactly one.
			flag = cfxworkflowdao.deleteMultipleCATWorkFlow(list);
		}
		if (flag) {
			// Concatenating null yields the text "null", so the reply keeps the same four
			// backtick-separated fields as addNewWorkflow, with the last two reading null.
			request.setAttribute(RESPONSE_TEXT, "success`Workflow Deleted successfully`" + null + "`" + null);
		} else {
			request.setAttribute(RESPONSE_TEXT, "dbfailure`Workflow Deletion failed`" + null + "`" + null);
		}
		return RESPONSE;
	}

	/**
	 * Loads Code Automation Workflows Grid
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadCodeAutomationWorkflowsGrid() throws Exception {
		CFXWorkflowDao compDao = new CFXWorkflowDao();
		// Only workflows of the "CAT" kind are loaded, grouped by the tab they belong to.
		Map<CATTabDetails, ArrayList<CFXComponent>> codeGenWorkflowMap = compDao.loadCodeAutomationWorkflows("CAT");
		request.setAttribute("codeGenTemphMap", codeGenWorkflowMap);
		return LOADWORKFLOWGRID;

	}

	/**
	 * Loads Workflow CAT Tree
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadCatWorkFlowTree() throws Exception {
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		// Groups with their cats and the scripts are fetched as separate maps and handed to the
		// tree view side by side.
		Map map = cfxworkflowdao.getCatGroupsWithCats();
		Map scriptMap = cfxworkflowdao.getCatScripts();
		request.setAttribute("map", map);
		request.setAttribute("scriptMap", scriptMap);
		return CATWORKFLOWTREE;
	}

	/**
	 * This method used find the workflows related to a particular CAT.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getCatWorkflows() throws Exception {
		String catId = request.getParameter("catId");
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		Map<String, String> catWorkflows = cfxworkflowdao.getCatWorkflows(Integer.parseInt(catId));
		ObjectMapper objMap = new ObjectMapper();
		// The map is serialized by Jackson and written as raw JSON; the method returns null
		// instead of a view key.
		response.getWriter().write(objMap.writeValueAsString(catWorkflows));
		return null;
	}

	/**
	 * This Method used to find whether a particular component,namely dialog or
	 * cat are present in any workflow or not.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getComponentExistenceInfo() throws Exception {
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		String componentId = request.getParameter("componentId");
		String type = request.getParameter("type");
		JSONObject isDialogExistinWorkflow = cfxworkflowdao.getComponentExistenceInfo(Integer.parseInt(componentId),
				type);
		PrintWriter out = response.getWriter();
		// Unlike getCatWorkflows, the JSON text is encoded for JavaScript before it is written.
		out.print(ESAPI.encoder().encodeForJavaScript(isDialogExistinWorkflow.toString()));
		return null;

	}

	public String exportCFXV3_Workflow() throws Exception {
		// TabId is required because replace is called on it; when workFlowId is absent every
		// workflow of the tab is exported, otherwise only that one.
		String TabId = request.getParameter("TabId");
		String workFlowId = request.getParameter("workFlowId");

		// With the example tab id above, this gives "sales_reports" capitalized to
		// "Sales_reports", used for both the XML name and the download name.
		String fileName = StringUtils.capitalize(TabId.replace(TAB_NAME_PREFIX, ""));
		CFXExportDao cfxExportDao = new CFXExportDao();
		Timestamp timeStamp = new Timestamp(new Date().getTime());

		List<CFXWorkflow> loadCFXTabWorkflow;
		if (workFlowId == null)
			loadCFXTabWorkflow = cfxExportDao.loadCFXTabWorkflows(TabId);
		else
			loadCFXTabWorkflow = cfxExportDao.loadCFXTabWorkflows(TabId, workFlowId);

		// The temp folder is named after the current time in milliseconds under the documents base
		// path's exportTemp folder.
		String tempFilePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp.getTime();
		File tempFile = new File(tempFilePath);
		String exportBase = tempFilePath + ApplicationUtil.AMM_FILE_SEPERATOR;

		// A failure to create the folder is only logged and the export goes on.
		if (!tempFile.exists() && !tempFile.mkdirs()) {
			DatabaseUtil.logger.debug("Failed to create directory");
		}

		// First pass copies each workflow's own files to CATFX/WORKFLOWS/<workflow id>/Files under
		// the export root.
		loadCFXTabWorkflow.stream().forEach(workflow -> {
			String src = CFXWorkflow.filesPath(workflow.getId());
			String tgt = exportBase
					+ "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + workflow.getId() + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "Files";
			ApplicationUtil.createFolderHierarchy(src, tgt);

		});
		// Second pass copies the files of each component inside each workflow.
		loadCFXTabWorkflow.stream().forEach(workflowComp -> {
			Collection<CFXComponent> components = workflowComp.getComponents();

			for (CFXComponent component : components) {
				String src = null;
				String tgt = null;
				CFXComponent.Type componentType = component.getComponentType();
				// Only CAT and SCRIPT components have folders mapped here, to
				// CATFX/CATS/<id>/Files and CATFX/SCRIPTS/<id>/Files.
				switch (componentType) {
				case CAT:
					src = CFXCat.filesPath(component.getId());
					tgt = exportBase
							+ "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS"
							+ ApplicationUtil.AMM_FILE_SEPERATOR + component.getId() + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "Files";
					break;
				case SCRIPT:
					src = CFXScript.filesPath(component.getId());
					tgt = exportBase
							+ "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + component.getId()
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
					break;
				default:
					break;
				}
				ApplicationUtil.createFolderHierarchy(src, tgt);
			}

		});

		// The XML lands in the export root beside the CATFX folder, so the zip built below
		// contains both.
		tempFilePath = exportBase + fileName.replaceAll("\\s+", "_") + ".xml";

		CFXXMLUtil.saveWorkflows(loadCFXTabWorkflow, tempFilePath);

		FileHandler fileHandler = new FileHandler();
		try {
			response.setContentType("application/zip");
			// The download gets the acp extension, which the import accepts alongside zip.
			TextUtil.setFileNameToResponse(response, fileName.replaceAll("\\s+", "_"), "acp");
			ZipOutputStream zout = new ZipOutputStream(response.getOutputStream());
			// Everything under exportBase is zipped with its folder hierarchy kept.
			fileHandler.createZipWithHierarchyIncludeFiles(exportBase, zout);
			zout.flush();

			zout.close();
			// The temp folder is removed only when zipping succeeds; any exception is logged, not
			// rethrown, and the method still returns null.
			ApplicationUtil.deleteFolder(exportBase);
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in exportCFXV3_Workflow Action", e);

		}
		return null;

	}

	public String importCFXV3_Workflow() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		// The form's upload flag is passed to the import DAO as the upload criteria.
		String uploadCriteria = model.getUploadFlag();

		// Starts as failed and stays so if the upload is not zip or acp or holds no loadable XML.
		RequestStatus importCAT = new RequestStatus(false);
		File[] listFiles;
		String serverPath = ApplicationUtil.APP_PATH;
		// A random UUID gives each import its own work directory.
		String workDirPath = serverPath + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOW_GEN_XML"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID().toString();
		String xmlFilePath = workDirPath + ApplicationUtil.AMM_FILE_SEPERATOR;
		File dir = new File(xmlFilePath);
		if (dir.exists()) {
			ApplicationUtil.deleteFolder(workDirPath);
		}

		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				DatabaseUtil.logger.debug("Failed to create directory");
			}
		}

		// getName drops any directory part of the client's file name, so the copy is written
		// inside the work directory.
		String fileName = new File(this.fileName).getName();
		xmlFilePath = xmlFilePath + fileName;

		try (FileOutputStream outputStream = new FileOutputStream(new SaferFile(xmlFilePath))) {
			// The whole upload is read into memory before being written.
			byte[] data = Files.readAllBytes(this.file.toPath());
			outputStream.write(data);
		}

		// Only zip and acp uploads are processed; any other file is written, then deleted below,
		// and the import reports failure.
		if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(xmlFilePath))
				|| "acp".equalsIgnoreCase(ApplicationUtil.getFileExtension(xmlFilePath))) {
			File tempFolder = new File(workDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
			ApplicationUtil.unzip(new SaferFile(xmlFilePath), tempFolder);
			// Only top-level entries of the extracted Temp folder are examined; XML files in
			// subfolders are not loaded.
			listFiles = tempFolder.listFiles();
			if (listFiles != null) {
				for (int i = 0; i < listFiles.length; i++) {
					File file = listFiles[i];
					fileName = file.getName();
					// The type is the text after the last dot, or the whole name when there is no
					// dot.
					String type = (fileName).substring((fileName).lastIndexOf(".") + 1, (fileName).length());
					String filePath = file.getAbsolutePath();
					if (!file.isDirectory() && type.equalsIgnoreCase("xml")) {
						Collection<CFXWorkflow> cfxWorkflow = CFXXMLUtil.loadWorkflows(filePath);
						if (cfxWorkflow != null) {
							CFXImportDao cfximportdao = new CFXImportDao();
							// importCAT is overwritten for every XML that loads, so the reported
							// result is that of the last one loaded.
							importCAT = cfximportdao.importCFXTabWorkflows(cfxWorkflow, loginUser, uploadCriteria,
									tempFolder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX");
							if (importCAT.isRequestSuccess()) {
								// Workflow scripts are installed only after a successful import of
								// that XML.
								RunOnStartupShutdownUtil installScript = new RunOnStartupShutdownUtil();
								installScript.installWorkflowScript(cfxWorkflow, session);
							}
						}
					}
				}
			}

		}
		// The work directory, including the upload and the extracted files, is removed whatever
		// the result.
		if (dir.exists())
			ApplicationUtil.deleteFolder(workDirPath);

		if (importCAT.isRequestSuccess()) {

			request.setAttribute("message", "Successfully Imported");
			request.setAttribute("successFlag", "Sucess");
			// On success the new id is appended after the second backtick.
			request.setAttribute(RESPONSE_TEXT, "success`Successfully Imported`" + importCAT.getId());
		} else {
			request.setAttribute("message", "Failed To Import");
			request.setAttribute("successFlag", "importFailed");
		}
		// Tells the view which grid the import was made from.
		request.setAttribute("gridObj", "workflow");

		return SUCCESS;

	}

	/**
	 * This method used to get the dailog workflow for particluar cat.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadDialogWorkFlow() throws Exception {
		String catId = request.getParameter("catId");
		CFXWorkflowDao catDAO = new CFXWorkflowDao();
		List<JSONObject> list = catDAO.getCATWorkFlows(catId);
		CFXDao cfxdao = new CFXDao();
		// Passed to the grid with the list so the view can mark the cat's default workflow.
		int defaultWorkFlowForCat = cfxdao.getDefaultWorkFlowForCat(catId);
		request.setAttribute("catWorkflows", list);
		request.setAttribute("defaultWorkFlowForCat", defaultWorkFlowForCat);
		return LOADCATSWORKFLOWGRID;

	}

	/**
	 * This method used to add new cat workflow.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String addNewDailogWorkflow() throws Exception {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String catId = request.getParameter("catId");
		String WorkFlowName = request.getParameter("workFlowName");
		CFXWorkflowDao catDialogOptionDao = new CFXWorkflowDao();
		int workflowId = catDialogOptionDao.addNewDialogWorkflow(Integer.parseInt(catId), WorkFlowName, userId);
		
		// A positive id means the workflow row was created; it is then linked to the cat as a
		// component of type WORKFLOW.
		if (workflowId > 0) {
			catDialogOptionDao.addNewCATFXCATComponent(Integer.parseInt(catId), workflowId,
					CFXComponent.Type.WORKFLOW.toString());
		}
		if (workflowId > 0)
			request.setAttribute(RESPONSE_TEXT, "Workflow Created Succesfully");
		else
			request.setAttribute(RESPONSE_TEXT, "Workflow creation failed");
		return RESPONSE;
	}

	/**
	 * This method used to edit particular workflow name for particular cat.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String editDailogWorkflow() throws Exception {
		HttpSession session = request.getSession(false);
		String userID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String WorkFlowName = request.getParameter("workflowName");
		String WorkflowId = request.getParameter("workflowId");
		CFXWorkflowDao catDao = new CFXWorkflowDao();
		// The boolean itself becomes the response text.
		boolean result = catDao.editCatWorkFlowName(WorkFlowName, userID, WorkflowId);
		request.setAttribute(RESPONSE_TEXT, result);
		return RESPONSE;

	}

	/**
	 * This method used to get the Dialog names present in particular Dialog
	 * manager.
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("serial")
	public String getDialogNames() throws Exception {

		String catId = request.getParameter("catId");
		JSONArray jsArary = new JSONArray();
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		List<String[]> catDialogList = cfxworkflowdao.getDialogNames(Integer.parseInt(catId));
		// Sorted by dialog name, index 0, with String.compareTo, so the order is case-sensitive.
		Collections.sort(catDialogList, new Comparator<String[]>() {

			public int compare(String[] o1, String[] o2) {
				return o1[0].compareTo(o2[0]);
			}
		});

		for (String[] catDialog : catDialogList) {
			JSONObject jsonobj = new JSONObject();

			// Each row holds dialog name, dialog id, profile id and profile name at positions 0 to
			// 3.
			jsonobj.put("dialogName", catDialog[0]);
			jsonobj.put("dialogId", catDialog[1]);
			jsonobj.put("dprofileId", catDialog[2]);
			jsonobj.put("dprofileName", catDialog[3]);
			jsArary.put(jsonobj);
		}
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsArary.toString()));
		return null;
	}

	/**
	 * This method user to get the dialog profiles present inside a particular
	 * dialog.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getDailogProfiles() throws Exception {
		String dialogId = request.getParameter("dialogId");
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		Map<String, String> dailogProfiles = cfxworkflowdao.getDailogProfiles(Integer.parseInt(dialogId));
		ObjectMapper objMap = new ObjectMapper();
		// Written as raw Jackson JSON, without the JavaScript encoding used by getDialogNames.
		response.getWriter().write(objMap.writeValueAsString(dailogProfiles));
		return null;
	}

	/**
	 * This method used to get the dailog workflow data for a perticular
	 * workflow.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getCatWorkflow() throws Exception {
		String result;
		String WorkflowId = request.getParameter("WorkflowId");
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		// The DAO's string is passed to the view unchanged.
		result = cfxworkflowdao.getCatWorkflow(Integer.parseInt(WorkflowId));
		request.setAttribute(RESPONSE_TEXT, result);
		return RESPONSE;

	}

	/**
	 * This method used to save the dailog workflow diagram data for a perticular
	 * workflow.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String saveAndUpdateCatWorkflow() throws Exception {
		HttpSession session = request.getSession(false);
		String userID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String WorkflowId = request.getParameter("WorkflowId");
		String DiagramData = request.getParameter("Diagram");
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		// The diagram text is stored as received, together with the saving user's id.
		boolean result = cfxworkflowdao.saveUpdateCATWorkflow(Integer.parseInt(WorkflowId), DiagramData, userID);
		if (result) {
			request.setAttribute(RESPONSE_TEXT, "Workflow saved successfully");
		} else {
			request.setAttribute(RESPONSE_TEXT, "Workflow saving failed");
		}
		return RESPONSE;

	}

	public String isWorkflowExistinSchudleJobs() throws Exception {
		String objectId = request.getParameter("catId");
		String selectedBde = request.getParameter("workflowId");
		String type = request.getParameter("type");
		List<ScheduledJobsVo> allScheduledJobs = null;
		// type is required; only CAT is queried, so any other type yields a count of 0.
		if (type.equalsIgnoreCase("CAT")) {
			allScheduledJobs = AMMSchedulerUtil.getCATScheduledJobs(AMMObjectTypes.CAT_ID, objectId, selectedBde,
					false);
		}
		// The reply is the number of scheduled jobs found, or 0 when none were queried.
		request.setAttribute(RESPONSE_TEXT, allScheduledJobs == null ? 0 : allScheduledJobs.size());
		return RESPONSE;

	}

	/**
	 * Method to check component existence in workflow; the result is set as the
	 * response text.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String isWorkflowExistsGWorkflow() throws Exception {
		String componentId = request.getParameter("catId");
		String componentName = request.getParameter("catName");
		String checkComponentName = request.getParameter("checkComponentName");
		String type = request.getParameter("type");
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		JSONObject isDialogExistinWorkflow = cfxworkflowdao.getComponentExistenceInfo(Integer.parseInt(componentId),
				type);
		// ISEXISTS is compared as text, so only a value reading true in any case starts the
		// per-workflow check.
		String isexists = isDialogExistinWorkflow.getString("ISEXISTS");
		boolean componentExistence = false;
		if (isexists.equalsIgnoreCase("true")) {
			JSONArray jsonArray = isDialogExistinWorkflow.getJSONArray("WF_IDS");
			// Each workflow id in WF_IDS is checked in turn, stopping at the first one reporting
			// the component.
			for (int i = 0; i < jsonArray.length(); i++) {
				componentExistence = cfxworkflowdao.getWorkflowComponentExistence(jsonArray.get(i) + "", componentId,
						componentName, checkComponentName, type);
				if (componentExistence)
					break;
			}
		}
		request.setAttribute(RESPONSE_TEXT, componentExistence);
		return RESPONSE;

	}

	/**
	 * This Method used to delete a cat workflow.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String deleteCATWorkFlow() throws Exception {
		// Unlike deleteCFXWorkFlow, no scripts are uninstalled first and the raw boolean is the
		// reply.
		boolean flag = false;
		List<Integer> list = new ArrayList();
		int workFlowId = Integer.parseInt(request.getParameter("workflowId"));
		list.add(workFlowId);
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		if (list.size() > 0) {
			flag = cfxworkflowdao.deleteMultipleCATWorkFlow(list);
		}
		request.setAttribute(RESPONSE_TEXT, flag);
		return RESPONSE;
	}

	/**
	 * This Method used to check whether a particular workflow name is exist or
	 * not.
	 * 
	 * @return
	 * @throws Exception
	 */
	public String isCatWorkflowExists() throws Exception {
		String catWrokFlowId = request.getParameter("catId");
		String catName = request.getParameter("catName");
		String catTabId = request.getParameter("catTabName");
		// The tab name gets the same id derivation as in addNewWorkflow, so names differing only
		// in case or whitespace map to the same tab id; the catId parameter is passed on as the
		// workflow id.
		String catTabName = TAB_NAME_PREFIX + catTabId.trim().toLowerCase().replaceAll("\\s", "_");
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		boolean isExist = cfxworkflowdao.isCatWorkflowExists(catName, catTabName, catWrokFlowId);
		request.setAttribute(RESPONSE_TEXT, isExist);
		return RESPONSE;
	}

}
