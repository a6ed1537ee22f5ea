/*
 * Serves the script screens: each method reads request parameters and the inherited model, calls
 * one of the CFX DAOs, and then either sets request attributes and returns a result name for a
 * view, or writes the body straight to the response and returns null. A script lives both as a
 * record reached through CFXScriptDao and as files under the documents base path in
 * CATFX/SCRIPTS/<id>/, so the save methods first get an id from a DAO and then write content under
 * that id. Export and import move scripts as a zip holding an XML descriptor plus that CATFX
 * folder tree, built in or unpacked into a uniquely named temporary folder that is then deleted.
 * Many replies are backtick-separated strings that the client splits into a status, a message and
 * ids.
 */
package com.ads.cfx.action;

import com.ads.api.xml.util.CFXXMLUtil;
import com.ads.cfx.dao.CFXExportDao;
import com.ads.cfx.dao.CFXImportDao;
import com.ads.cfx.dao.CFXScriptDao;
import com.ads.cfx.dao.CFXWorkflowDao;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class CFXScriptAction extends ErwinAction<CFXComponentForm> {

	/**
	 * Result name returned by the methods whose whole answer is the RESPONSE_TEXT attribute.
	 */
	private static final String RESPONSE = "response";

	/** Request name and its corresponding jsp file */
	private static final String LOADCATWFSCRIPTSGRID = "loadcatwfscriptsgrid";

	/**
	 * Prefix for a tab key built from a display name; addNewScript and isCatScriptExist derive the
	 * key the same way, so both see the same key for the same name.
	 */
	private static final String TAB_NAME_PREFIX = "com.ads.mm.stb.";
	private static final String LOADSCIRPTGRID = "loadcodegenscripts";
	private static final String RESPONSE_TEXT = "responseText";
	private static final String SCRIPTCONTEXTMENU = "loadscriptsgridmenu";
	private static final String CFXSCRIPTFORM = "loadcfxscriptform";
	/**
	 * Serves both as the status token at the start of a responseText and as the result name
	 * returned by importCFXV3_Script.
	 */
	private static final String SUCCESS = "success";

	private static final Logger logger = LogManager.getLogger(CFXScriptAction.class);

	/**
	 * Load the code generation scripts
	 */
	public String loadCodeAutomationScriptsGrid() throws Exception {
		// Declaring a Map to store the Script
		Map<CATTabDetails, ArrayList<CFXComponent>> codeGenTemphMap;

		// Calling the loadCodeAutomationScripts to perform the Load Scripts
		CFXScriptDao scriptDao = new CFXScriptDao();
		codeGenTemphMap = scriptDao.loadCodeAutomationScripts("CAT");

		// The grid view reads this map under this name: it is keyed by tab details, and each entry
		// holds that tab's component list.
		request.setAttribute("codeGenTemphMap", codeGenTemphMap);
		return LOADSCIRPTGRID;
	}

	/**
	 * Method to load the page with New Script CFX form
	 * 
	 */
	public String loadNewCFXScriptForm() throws Exception {
		CFXDao cfxDao = new CFXDao();
		Map<String, String> tabDisplayItems = cfxDao.getTabDisplayItems();
		request.setAttribute("tabDisplayItems", tabDisplayItems);
		// The new-script form and the edit form share one view, and this attribute tells the view
		// which mode to render.
		request.setAttribute("view", "Add");
		return CFXSCRIPTFORM;
	}

	/**
	 * Method to load the page with Edit Script CFX form
	 * 
	 */
	public String loadEditScriptForm() throws Exception {
		CFXScriptDao cfxScriptDao = new CFXScriptDao();
		CFXDao cfxDao = new CFXDao();
		String scriptId = request.getParameter("scriptId");
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric scriptId, so
		// the request fails before any attribute is set.
		CFXScript script = cfxScriptDao.getScript(Integer.parseInt(scriptId));
		Map<String, String> tabDisplayItems = cfxDao.getTabDisplayItems();
		request.setAttribute("tabDisplayItems", tabDisplayItems);
		// Only the edit path supplies the existing script record for the form to prefill.
		request.setAttribute("script", script);
		request.setAttribute("view", "Edit");
		return CFXSCRIPTFORM;
	}

	/**
	 * Method to load the page with script grid context menu
	 * 
	 */
	public String loadScriptGridContextMenu() throws Exception {
		// The context menu needs no data, so only the view name is returned.
		return SCRIPTCONTEXTMENU;
	}

	/**
	 * Method to delete the CFX Scripts
	 * 
	 */
	@SuppressWarnings("unchecked")
	public String deleteCFXScript() throws Exception {
		boolean flag = false;
		// The single id is wrapped in a list so the multi-delete DAO call can be reused; with
		// exactly one element, the size check below always passes.
		ArrayList list = new ArrayList();
		int scriptId = Integer.parseInt(request.getParameter("scriptId"));
		list.add(scriptId);
		CFXScriptDao cfxScriptDao = new CFXScriptDao();
		if (list.size() > 0) {
			flag = cfxScriptDao.deleteMultipleCATScripts(list);
		}

		if (flag) {
			// Reply has four backtick-separated fields, status`message`id`tab, with the last two
			// set to the literal text null because a delete has no new ids to report.
			request.setAttribute(RESPONSE_TEXT, SUCCESS + "`Script Deleted successfully`" + "null`null");
		} else {
			request.setAttribute(RESPONSE_TEXT, "dbfailure" + "`Script Deletion failed`" + "null`null");
		}
		return RESPONSE;
	}

	/**
	 * Method to add New Script
	 * 
	 */
	public String addNewScript() throws Exception {
		HttpSession session = request.getSession(false);
		// getSession(false) returns null when no session exists, so a request without a logged-in
		// session carrying userDetails ends in a NullPointerException here.
		String userID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		CFXDao cfxDao = new CFXDao();
		CFXScriptDao cfxScriptDao = new CFXScriptDao();
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();

		String tabName = model.getCatTabName().trim();
		model.setUserName(userID);

		// Example: a tab name of " My Tab " is trimmed and lowercased, and each whitespace
		// character becomes one underscore, giving com.ads.mm.stb.my_tab; two spaces in a row
		// would give two underscores.
		String catTabId = TAB_NAME_PREFIX + tabName.trim().toLowerCase().replaceAll("\\s", "_");
		cfxDao.insertNewCatTab(catTabId, tabName);
		// The tab is inserted by its string key first, then its numeric id is looked up by that
		// key, and the numeric id is what goes on the model for the script insert.
		int catTabIdOnTabName = cfxworkflowdao.getCatTabIdOnTabName(catTabId);

		model.setCatTabId(catTabIdOnTabName);

		RequestStatus reqStatus = cfxScriptDao.addNewCFXScript(model);

		if (reqStatus.isRequestSuccess()) {
			// Success reply is success`message`tab key`new script id; the failure reply has only
			// two fields.
			request.setAttribute(RESPONSE_TEXT, SUCCESS + "`" + reqStatus.getStatusMessage() + "`" + catTabId + "`" + reqStatus.getId());
		} else {
			request.setAttribute(RESPONSE_TEXT, "dbfailure" + "`Script operation failed");
		}

		return RESPONSE;

	}

	public String getScriptContent() throws Exception {
		String scriptId = request.getParameter("scriptId");
		CFXScriptDao cfxscriptdao = new CFXScriptDao();

		String readScriptContent = cfxscriptdao.readScriptContent(scriptId);

		PrintWriter out = response.getWriter();

		// Content is encoded for a JavaScript context, and returning null means no view is
		// rendered because the body has already been written.
		out.write(ESAPI.encoder().encodeForJavaScript(readScriptContent));
		return null;
	}

	public String saveScriptContent() {
		String scriptId = request.getParameter("scriptId");
		// The client sends the content Base64-encoded; it is decoded here before being stored.
		String scriptContent = Base64Util.decodeToString(request.getParameter("scriptContent"));
		try {

			CFXScriptDao cfxscriptdao = new CFXScriptDao();
			cfxscriptdao.writeScriptContent(scriptId, scriptContent);

			request.setAttribute(RESPONSE_TEXT, "Script Saved Successfully");
		} catch (Exception e) {
			request.setAttribute(RESPONSE_TEXT, "Failed To Save ");
			logger.error("Exception Occured in saveCatConditionalScript Action", e);
		}

		return RESPONSE;

	}

	public String saveCatWorkFlowScripts() throws Exception {
		HttpSession session = request.getSession(false);
		String scriptName = request.getParameter("scriptName");
		String scriptContent = Base64Util.decodeToString(request.getParameter("scriptContent"));
		String catTabId = request.getParameter("tabId");
		String userID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String type = request.getParameter("type");
		int scriptId;
		// An absent scriptId becomes 0; any other value goes through ApplicationUtil.parseInt.
		if (request.getParameter("scriptId") == null)
			scriptId = 0;
		else
			scriptId = ApplicationUtil.parseInt(request.getParameter("scriptId"));
		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		int catTabIdOnTabName = cfxworkflowdao.getCatTabIdOnTabName(catTabId);
		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		// The result is read as status:id. For example, saved:42 writes the content under id 42
		// and replies Script Saved Successfully`42; any status other than saved or updated leaves
		// RESPONSE_TEXT unset.
		String daoresult = cfxscriptdao.saveorupdateScript(catTabIdOnTabName, scriptName, type, userID, scriptId);
		try {

			if (daoresult.split(":")[0].equalsIgnoreCase("saved") || daoresult.split(":")[0].equalsIgnoreCase("updated")) {
				cfxscriptdao.writeScriptContent(daoresult.split(":")[1], scriptContent);
				request.setAttribute(RESPONSE_TEXT, "Script Saved Successfully`" + daoresult.split(":")[1]);
			}

		} catch (Exception e) {
			request.setAttribute(RESPONSE_TEXT, "Failed To Save`" + daoresult.split(":")[1]);
			logger.error("Exception Occured in saveAndContinueScript Action", e);
		}
		return RESPONSE;
	}

	public String deleteCatWFScript() throws Exception {
		int scriptId = ApplicationUtil.parseInt(request.getParameter("scriptId"));
		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		boolean isDeleted = cfxscriptdao.deleteCatWorkFlowScript(scriptId);
		// The boolean itself is the reply, so the view renders true or false.
		request.setAttribute(RESPONSE_TEXT, isDeleted);

		return RESPONSE;
	}

	public String exportCFXV3_Script() throws Exception {
		String TabId = request.getParameter("TabId");
		String scriptId = request.getParameter("scriptId");
		// Example: com.ads.mm.stb.my_tab becomes my_tab, and capitalize upper-cases only the first
		// character, giving My_tab, which names both the XML descriptor and the download.
		String fileName = StringUtils.capitalize(TabId.replace("com.ads.mm.stb.", ""));
		CFXExportDao cfxExportDao = new CFXExportDao();
		Timestamp timeStamp = new Timestamp((new Date()).getTime());
		List<CFXScript> loadCFXTabScript = cfxExportDao.loadScript(TabId, scriptId);
		FileHandler fileHandler = null;

		// The millisecond timestamp plus a random UUID keeps concurrent exports in separate
		// folders; the trailing separator lets names be appended directly.
		String exportDirPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp.getTime() + "_" + UUID.randomUUID() + ApplicationUtil.AMM_FILE_SEPERATOR;
		String tempFilePath = exportDirPath;
		File tempFile = new File(tempFilePath);
		if (!tempFile.exists()) {
			if (!tempFile.mkdirs()) {logger.debug("Failed to create directory");}
		}
		// For each loaded script, the source and target paths share the relative layout
		// CATFX/SCRIPTS/<id>/Files, so the zip carries the tree that importCFXV3_Script later
		// hands to the import DAO as Temp/CATFX.
		loadCFXTabScript.stream().forEach(script -> {
			String src = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + script.getId() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
			String tgt = exportDirPath + "CATFX"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + script.getId() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
			ApplicationUtil.createFolderHierarchy(src, tgt);
		});
		// The descriptor sits at the root of the export folder beside the CATFX tree, for example
		// My_tab.xml.
		tempFilePath = exportDirPath + fileName.replaceAll("\\s+", "_")
				+ ".xml";

		CFXXMLUtil.saveScripts(loadCFXTabScript, tempFilePath);
		fileHandler = new FileHandler();
		try {
			response.setContentType("application/zip");

			// The download gets the acp extension, which importCFXV3_Script accepts along with
			// zip.
			TextUtil.setFileNameToResponse(response, fileName.replaceAll("\\s+", "_"), "acp");
			// Zip entries are streamed straight into the response body; the temporary folder is
			// removed only after the stream is closed, and if anything throws first, the deletion
			// is not reached and the error is only logged.
			ZipOutputStream zout = new ZipOutputStream(response.getOutputStream());
			fileHandler.createZipWithHierarchyIncludeFiles(exportDirPath, zout);
			zout.flush();
			zout.close();
			ApplicationUtil.deleteFolder(exportDirPath);
		} catch (Exception e) {
			logger.error("Exception Occured in exportCFXV3_Script Action", e);
		}

		// Null is returned because the zip has already been written to the response.
		return null;
	}

	public String importCFXV3_Script() throws Exception {
		HttpSession session = request.getSession(false);
		RequestStatus importScript;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		String uploadCriteria = model.getUploadFlag();
		importScript = new RequestStatus(false);
		String serverPath = ApplicationUtil.APP_PATH;
		// Each import works in its own APP_PATH/SCRIPT_GEN_XML/<uuid> folder; any existing folder
		// at that path is removed and the folder is recreated before the upload is copied in.
		String workDirPath = serverPath + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPT_GEN_XML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
		String xmlFilePath = workDirPath + ApplicationUtil.AMM_FILE_SEPERATOR;
		File dir = new File(xmlFilePath);
		if (dir.exists()) {
			ApplicationUtil.deleteFolder(workDirPath);
		}
		if (!dir.exists()) {
			if (!dir.mkdirs()) {logger.debug("Failed to create directory");}
		}
		// FilenameUtils.getName keeps only the last path segment of the client-supplied name, for
		// example a/b/x.acp becomes x.acp, so the copy lands directly in the work folder.
		String fileName = FilenameUtils.getName(this.fileName);
		xmlFilePath = xmlFilePath + fileName;
		try (FileOutputStream outputStream = new FileOutputStream(new SaferFile(xmlFilePath))) {
			byte[] fileContent = Files.readAllBytes(this.file.toPath());
			outputStream.write(fileContent);
		}

		// Only zip and acp uploads are processed; any other extension leaves importScript at its
		// initial false status, so the reply reports importFailed.
		if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(xmlFilePath)) || "acp".equalsIgnoreCase(ApplicationUtil.getFileExtension(xmlFilePath))) {
			File tempFolder = new File(workDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
			ApplicationUtil.unzip(new SaferFile(xmlFilePath), tempFolder);
			File[] listFiles = tempFolder.listFiles();
			if (listFiles != null) {
				for (File file : listFiles) {
					fileName = file.getName();
					// Takes the text after the last dot; a name with no dot yields the whole name,
					// because lastIndexOf returns -1 and substring then starts at 0.
					String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
					String filePath = file.getAbsolutePath();
					if (!file.isDirectory() && type.equalsIgnoreCase("xml")) {
						Collection<CFXScript> loadScripts = CFXXMLUtil.loadScripts(filePath);
						if (loadScripts != null) {
							CFXImportDao cfximportdao = new CFXImportDao();
							// Every top-level XML file is imported in turn, but importScript keeps
							// only the last file's result, so that alone decides the reply.
							importScript = cfximportdao.importCFXTabScripts(loadScripts, loginUser, uploadCriteria, tempFolder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX");
						}
					}
				}
			}
		}

		// The work folder is removed once processing finishes, whatever the import result.
		if (dir.exists()) {
			ApplicationUtil.deleteFolder(workDirPath);
		}

		if (importScript.isRequestSuccess()) {
			request.setAttribute("message", importScript.getStatusMessage());
			request.setAttribute("successFlag", "Sucess");
			// Only success adds responseText, as success`message`id; both branches return SUCCESS
			// and leave gridObj set to Script for the view.
			request.setAttribute(RESPONSE_TEXT,SUCCESS+ "`" + importScript.getStatusMessage() + "`" + importScript.getId());
		} else {
			request.setAttribute("message", importScript.getStatusMessage());
			request.setAttribute("successFlag", "importFailed");
		}
		request.setAttribute("gridObj","Script");
		return SUCCESS;
	}

	public String getGlobalScriptNames() throws Exception {
		JSONArray jsArary = new JSONArray();

		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		List<String[]> catScriptList = cfxscriptdao.getGlobalScriptNames();
		// Rows are [name, id] and are sorted by name with String.compareTo, which is
		// case-sensitive, so Zeta sorts before alpha.
		Collections.sort(catScriptList, new Comparator<String[]>() {
			@Override
			public int compare(String[] o1, String[] o2) {
				return o1[0].compareTo(o2[0]);
			}
		});

		for (String[] catScripts : catScriptList) {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("scriptName", catScripts[0]);
			jsonobj.put("scriptId", catScripts[1]);
			jsArary.put(jsonobj);
		}


		// The JSON array text is encoded for JavaScript before it is written as the response body.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsArary.toString()));

		return null;
	}

	public String loadCFXCatScripts() throws Exception {
		String catId = request.getParameter("catId");
		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		List workflowScripts = cfxscriptdao.getCatScripts(catId);
		request.setAttribute("workflowScripts", workflowScripts);
		return LOADCATWFSCRIPTSGRID;
	}

	public String getScriptNames() throws Exception {
		String catId = request.getParameter("catId");

		JSONArray jsArary = new JSONArray();

		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		// Integer.parseInt throws on a missing or non-numeric catId before the DAO is called.
		List<String[]> catScriptList = cfxscriptdao.getScriptNames(Integer.parseInt(catId));
		Collections.sort(catScriptList, new Comparator<String[]>() {
			@Override
			public int compare(String[] o1, String[] o2) {
				return o1[0].compareTo(o2[0]);
			}
		});

		for (String[] catScripts : catScriptList) {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("scriptName", catScripts[0]);
			jsonobj.put("scriptId", catScripts[1]);
			jsArary.put(jsonobj);
		}


		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsArary.toString()));

		return null;
	}

	public String getCatConditionalScript() throws Exception {
		String docPath = ApplicationUtil.getDocumentsBasePath();
		String scriptId = request.getParameter("scriptId");
		// Example: scriptId 7 resolves to <base>/CATFX/SCRIPTS/7/7.js, the same path that
		// saveCatConditionalScript and saveCatWorkFlowScript write.
		String saveFilePath = docPath+ ApplicationUtil.AMM_FILE_SEPERATOR+ "CATFX"+ ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+ ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+".js";

		try {
			String catscriptContent = "";
			PrintWriter out = response.getWriter();
			// A path rejected by isAllowedFilePaths is logged, and an empty body is written.
			if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
				catscriptContent = ApplicationUtil.readFileContent(FilenameUtils.normalize(saveFilePath));
			} else {
				logger.error("Error Occured in getCatConditionalScript : Invalid File Path");
			}
			out.write(catscriptContent);
		} catch (IOException e) {
			request.setAttribute(RESPONSE_TEXT, "Failed To Get Script Content ");
			logger.error("Exception Occured in getCatConditionalScript Action", e);
		}
		return null;
	}

	public String saveCatConditionalScriptName() {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String scriptName = request.getParameter("scriptName");
		String catId = request.getParameter("catId");
		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		// The id returned by the DAO is itself the reply.
		int scriptId = cfxscriptdao.saveCatConditionalScriptName(scriptName, Integer.parseInt(catId), userId);
		request.setAttribute(RESPONSE_TEXT, scriptId);
		return RESPONSE;
	}

	public String saveCatConditionalScript() {

		String scriptContent = Base64Util.decodeToString(request.getParameter("scriptContent"));
		String scriptId = request.getParameter("scriptId");
		String docPath = ApplicationUtil.getDocumentsBasePath();
		String saveFilePath = docPath+ ApplicationUtil.AMM_FILE_SEPERATOR+ "CATFX"+ ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ ApplicationUtil.AMM_FILE_SEPERATOR+scriptId;
		try {
			// The directory path is checked first, and the full file path is checked again after
			// scriptId.js is appended; both checks must pass before anything is written.
			if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
				File catDir = new SaferFile(FilenameUtils.normalize(saveFilePath));
				if (!catDir.exists()) {
					if (!catDir.mkdirs()) {logger.debug("Failed to create directory");}
				}
				saveFilePath = saveFilePath+ ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+".js";
				if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
					ApplicationUtil.writeContentToFile(FilenameUtils.normalize(saveFilePath), scriptContent);
					request.setAttribute(RESPONSE_TEXT, "Script Saved Successfully");
				} else {
					request.setAttribute(RESPONSE_TEXT, "Invalid File Path");
					logger.error("Error Occured in saveCatConditionalScript Action:Invalid File Path");
				}

			} else {
				request.setAttribute(RESPONSE_TEXT, "Invalid File Path");
				logger.error("Error Occured in saveCatConditionalScript Action:Invalid File Path");
			}

		} catch (Exception e) {
			request.setAttribute(RESPONSE_TEXT, "Failed To Save ");
			logger.error("Exception Occured in saveCatConditionalScript Action", e);
		}

		return RESPONSE;

	}

	public String saveCatWorkFlowScript() throws Exception {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String scriptName = request.getParameter("scriptName");
		String catId = request.getParameter("catId");
		String scriptContent = Base64Util.decodeToString(request.getParameter("scriptContent"));
		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		// The name is saved first to obtain the id that the content file is stored under.
		int scriptId = cfxscriptdao.saveCatConditionalScriptName(scriptName, Integer.parseInt(catId), userId);
		try {
			String docPath = ApplicationUtil.getDocumentsBasePath();
			// Only a positive id leads to the folder and file being written; otherwise
			// RESPONSE_TEXT is left unset.
			if(scriptId>0){
			String saveFilePath = docPath+ ApplicationUtil.AMM_FILE_SEPERATOR+ "CATFX"+ ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ ApplicationUtil.AMM_FILE_SEPERATOR+scriptId;
			File catDir = new File(saveFilePath);
			if (!catDir.exists()) {
				if (!catDir.mkdirs()) {logger.debug("Failed to create directory");}
			}
			saveFilePath = saveFilePath+ ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+".js";
			ApplicationUtil.writeContentToFile(saveFilePath, scriptContent);

			// Reply carries the new id after a backtick so the client can go on working with the
			// created script.
			request.setAttribute(RESPONSE_TEXT, "Script Created Successfully`" + scriptId);
			}
		} catch (Exception e) {
			request.setAttribute(RESPONSE_TEXT, "Failed To Save`" + scriptId);
			logger.error("Exception Occured in saveCatWorkFlowScript Action", e);
		}

		return RESPONSE;
	}

	public String updateScriptName() {
		HttpSession session = request.getSession(false);
		try {
			String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
			String scriptName = request.getParameter("scriptName");
			String scriptOName = request.getParameter("scriptOName");
			String catId = request.getParameter("catId");
			String catScriptId = request.getParameter("catScriptId");
			CFXScriptDao cfxscriptdao = new CFXScriptDao();
			// The int returned by the DAO is sent back as the reply; any exception replies Failed
			// To update instead.
			int scriptId = cfxscriptdao.updateScriptName(scriptName, scriptOName, catId, catScriptId, userId);

			request.setAttribute(RESPONSE_TEXT, scriptId);
		} catch (Exception e) {
			request.setAttribute(RESPONSE_TEXT, "Failed To update ");
			logger.error("Exception Occured in updateScriptName Action", e);
		}
		return RESPONSE;
	}

	public String getComponentExistenceInfo() throws Exception {
		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		String componentId = request.getParameter("componentId");
		String type = request.getParameter("type");
		JSONObject isComponentExistinWorkflow = cfxscriptdao.getComponentExistenceInfo(Integer.parseInt(componentId), type);
		PrintWriter out = response.getWriter();
		out.print(ESAPI.encoder().encodeForJavaScript(isComponentExistinWorkflow.toString()));

		return null;
	}

	public String deleteCatWorkFlowScript() throws Exception {
		String scriptId = request.getParameter("scriptId");
		String catId = request.getParameter("catId");
		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		boolean isCatWorkFlowScriptDeleted = cfxscriptdao.deleteCatWorkFlowScript(Integer.parseInt(scriptId));
		if (isCatWorkFlowScriptDeleted) {
			// The component row for this script under the given catId is removed only after the
			// script delete reports success, with S passed as the component type.
			cfxscriptdao.deleteCatfxComponentOnComponetId(Integer.parseInt(catId), Integer.parseInt(scriptId), "S");
		}
		request.setAttribute(RESPONSE_TEXT, isCatWorkFlowScriptDeleted);
		return RESPONSE;
	}

	public String isCatScriptExist() throws Exception {
		String catScriptId = request.getParameter("catId");
		String catName = request.getParameter("catName");
		String catTabId = request.getParameter("catTabName");
		// Same key derivation as addNewScript, so the request parameter catTabName yields the same
		// key, for example Sales Data becomes com.ads.mm.stb.sales_data.
		String catTabName = TAB_NAME_PREFIX + catTabId.trim().toLowerCase().replaceAll("\\s", "_");
		CFXScriptDao cfxscriptdao = new CFXScriptDao();
		boolean isExist = cfxscriptdao.isCatScriptExist(catName, catTabName, catScriptId);
		request.setAttribute(RESPONSE_TEXT, isExist);
		return RESPONSE;
	}

}
