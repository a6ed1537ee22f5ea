/*
 * Runs a configured CAT template as a Quartz job. It first walks a dialog workflow graph to
 * collect option values, then runs the template script with those values. Workflow nodes are
 * indexed in nodeMap and links in linksMap. The walk begins at a start node. A Dialog node adds
 * its options' default values to hmParams. Any other node runs a JavaScript step, and that step's
 * return value chooses the next node. The fields hmParams, fireNode, req and the loop counter
 * carry state through the walk. The outcome is written into the job's parameter map under
 * JOB_EXE_MSG.
 */
package com.ads.scheduler.jobs;

import com.ads.cfx.dao.CFXScriptDao;
import com.ads.cfx.dao.CFXWorkflowDao;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.Base64Util;
import com.brivonix.cat.action.CATUtil;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogOptionsDao;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;

/**
 * Quartz runs only one instance of a job key at a time and stores the job data map again after
 * each run. Entries written into the nested parameter map, such as JOB_EXE_MSG and CAT_NAME, are
 * part of that data.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class ConfigureCatScheduleJob implements Job {

	private static final Logger logger = LogManager.getLogger(ConfigureCatScheduleJob.class);
	JobDetail _jobDetail = null;
	JobKey _jobKey = null;
	JobDataMap _jobDataMap = null;
	Map<String, String> _jobParamsMap = null;
	/**
	 * Maps option names to values. Defaults are added only when a name has no value yet, so the
	 * earliest value set for a name is kept.
	 */
	HashMap<String, Object> hmParams = new HashMap<String, Object>();
	CATForm catFrom = new CATForm();
	CFXDao catDao = new CFXDao();
	/**
	 * Starts out successful. It becomes a failure only when a script returns a failed
	 * RequestStatus or names a node that cannot be resolved. Once it is false, navigation stops
	 * and the template is not executed.
	 */
	RequestStatus req = new RequestStatus(true);
	/**
	 * Holds workflow node JSON keyed by each node's "key", in array order.
	 */
	LinkedHashMap<String, JSONObject> nodeMap = new LinkedHashMap<String, JSONObject>();
	/**
	 * Maps a node key to the keys its links point to, in link order.
	 */
	LinkedHashMap<String, ArrayList> linksMap = new LinkedHashMap<String, ArrayList>();
	/**
	 * Starts at 1 and is raised by one for each node run. Following a link is refused once the
	 * counter reaches the configured maximum, which ends cycles in the workflow.
	 */
	int InfintiyCounter = 1;
	int InfintiyCounterConstant = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;
	/**
	 * Holds the key of the node currently being run, or of the start node before the walk begins.
	 */
	String fireNode = "";
	/**
	 * Shared across runs and keyed by each run's token. The generated JavaScript helpers reach it
	 * by its class and field name.
	 */
	public static Map<String, Object> scriptParams = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * Six random characters that the helper functions embed as a string literal. They use it to
     * find this run's entry in scriptParams.
     */
    String token = ApplicationUtil.generateRandomString(6);
    
    public static Map<String, Object> getScriptParams() {
        return scriptParams;
    }

    public static void setScriptParams(HashMap<String, Object> aScriptParams) {
        scriptParams = aScriptParams;
    }

	public void execute(JobExecutionContext jec) throws JobExecutionException {

		_jobDetail = jec.getJobDetail();
		_jobKey = _jobDetail.getKey();
		_jobDataMap = _jobDetail.getJobDataMap();
		_jobParamsMap = (Map<String, String>) _jobDataMap.get("jobConfigParmsMap");
        // The static map is shared by all runs; each run keeps its options under its own token and
        // removes them when it ends.
        try {
            runCatConfigureJob();
        } finally {
            scriptParams.remove(token);
        }

	}

	/** This method is used to run CAT Configuration. */
	public void runCatConfigureJob() {

		// Both ids are parsed as int. The workflow parse on the next lines sits outside the try,
		// so a non-numeric selectedBde throws out of the job; the cleanup in execute still runs.
		String catId = _jobParamsMap.get("objectId");
		String workflowId = _jobParamsMap.get("selectedBde");

		CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
		String workflowProps = cfxworkflowdao.getDialogWorkflow(Integer.parseInt(workflowId));

		try {

			JSONObject propJson = new JSONObject(workflowProps);
			JSONArray jsonArray = propJson.getJSONArray("nodeDataArray");
			for (int i = 0; i < jsonArray.length(); i++) {

				// If two nodes share a key, the later one replaces the earlier one.
				nodeMap.put(jsonArray.getJSONObject(i).getString("key"), jsonArray.getJSONObject(i));
			}

			JSONArray linkArray = propJson.getJSONArray("linkDataArray");
			JSONArray designItems = new JSONArray();

			for (int i = 0; i < jsonArray.length(); i++) {
				String Node = jsonArray.getJSONObject(i).getString("key");
				String Next_Node = "";
				String Previous_Node = "";

				// Links that start and end at the same node are ignored. NEXT_DIALOG receives this
				// node's own key when it links to another node, and PREVIOUS_DIALOG receives it
				// when another node links to it.
				for (int j = 0; j < linkArray.length(); j++) {

					if (linkArray.getJSONObject(j).getString("from").equals(Node)
							&& !(linkArray.getJSONObject(j).getString("to").equals(Node))) {
						Next_Node = linkArray.getJSONObject(j).getString("from");
					}

					if (!(linkArray.getJSONObject(j).getString("from").equals(Node))
							&& linkArray.getJSONObject(j).getString("to").equals(Node)) {
						Previous_Node = linkArray.getJSONObject(j).getString("to");
					}
				}

				JSONObject compJSON = new JSONObject();
				compJSON.put("PREVIOUS_DIALOG", Previous_Node);
				compJSON.put("NEXT_DIALOG", Next_Node);
				designItems.put(i, compJSON);
			}

			// The start node is the last node in array order that has no incoming link from
			// another node. For example, with nodes A, B, C and links A→B and B→C, only A
			// qualifies, so fireNode becomes "A".
			for (int i = 0; i < designItems.length(); i++) {
				JSONObject value = designItems.getJSONObject(i);
				if ("".equals(value.getString("PREVIOUS_DIALOG"))) {
					if ("".equals(value.getString("NEXT_DIALOG")))
						fireNode = jsonArray.getJSONObject(i).getString("key");
					else
						fireNode = value.getString("NEXT_DIALOG");
				}
			}

			// Example: links A→B and A→C give linksMap {A: [B, C]}.
			for (int i = 0; i < linkArray.length(); i++) {

				String fromstring = linkArray.getJSONObject(i).getString("from");
				String tostring = linkArray.getJSONObject(i).getString("to");
				if (linksMap.get(fromstring) == null) {
					ArrayList designScripts;
					linksMap.put(fromstring, designScripts = new ArrayList<String>());
					designScripts.add(tostring);
				} else {
					ArrayList designScripts = linksMap.get(fromstring);
					designScripts.add(tostring);
				}
			}

			try {
				// If the DAO call fails or the id is not numeric, the error is logged and the run
				// continues with the catFrom held before the call.
				catFrom = catDao.editCodeAutomationTemplate(catId);
				String saveFilePath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
				String scriptContent = ApplicationUtil.readFileContent(saveFilePath);
				String isCatEncrypted = catFrom.getCatEncrypted();
				// A value of "1" marks stored script content that must be decrypted and then
				// Base64-decoded before use.
				if (isCatEncrypted.equalsIgnoreCase("1")) {
					CryptoLibrary cryptoLibrary = new CryptoLibrary();
					scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent));
				}
				catFrom.setCatScript(scriptContent);
				_jobParamsMap.put("CAT_NAME", catFrom.getCatName());
			} catch (DaoException | NumberFormatException ex) {
				logger.error("Exception Occured in getRunCatDetails ", ex);
			}

			// fireNode stays empty when the workflow has no nodes or every node has an incoming
			// link from another node. In that case options come from all of the CAT's dialogs
			// instead.
			if (!("".equals(fireNode))) {
				dialogForwardNavigationManager(fireNode);
			} else {
				excuteCatTemplateOptionswithOutWorkflow();
			}

			// The template runs only if no workflow step reported failure.
			if (req.isRequestSuccess()) {
				excuteCatTemplate();
			} else {
				_jobParamsMap.put("JOB_EXE_MSG", req.getStatusMessage());
			}

		} catch (JSONException ex) {
			logger.error("Exception Occured in runCatConfigureJob ", ex);
		}

	}

	/**
	 * This method is used to dialogForwardNavigationManager from Node.
	 * 
	 * @param Node
	 */
	private void dialogForwardNavigationManager(String Node) {
		// An unknown key does nothing.
		JSONObject getObject = nodeMap.get(Node);
		if (getObject != null) {
			if (req.isRequestSuccess()) {
				excuteElement(getObject);
			}
		}
	}

	/**
	 * This method is used for Running next element from Node.
	 * 
	 * @param Node
	 */
	private void runNextElement(String Node) {
		// Follows a link only when the node has exactly one outgoing link. With none or several,
		// navigation ends. A one-element list prints as "[B]", so stripping the brackets yields
		// "B".
		if (InfintiyCounter < InfintiyCounterConstant) {
			if (req.isRequestSuccess()) {
				ArrayList element = linksMap.get(Node);
				if (element != null && element.size() == 1) {
					fireNode = element.toString().replace("[", "").replace("]", "");
					JSONObject getObject = nodeMap.get(fireNode);
					if (getObject != null) {
						excuteElement(getObject);
					}
				}
			}
		}
	}

	/**
	 * This method is used to run next element for script
	 * 
	 * @param nextNode
	 */
	private void runNextElementForScript(String nextNode) {
		// The script's return value is taken as a node name. If fireNode links directly to it,
		// that node runs next. Otherwise that node's own single successor runs. For example, with
		// fireNode A, links A→B and B→C, a return of "B" runs B, and a return of "C" also runs B,
		// since B is not a successor of A and C has no outgoing links to follow.
		if (InfintiyCounter < InfintiyCounterConstant) {
			if (req.isRequestSuccess()) {
				// getListElements is null when the current node has no outgoing links.
				ArrayList getListElements = (ArrayList) linksMap.get(fireNode);
				boolean contains = getListElements != null && getListElements.contains(nextNode);
				if (contains) {
					JSONObject getObject = nodeMap.get(nextNode);
					if (getObject != null) {
						fireNode = nextNode;
						excuteElement(getObject);
					}
				} else {
					// A name with no outgoing links ends the run with a failure. A name with
					// several outgoing links ends navigation without an error.
					ArrayList element = linksMap.get(nextNode);
					if (element != null) {
						if (element.size() == 1) {
							fireNode = element.toString().replace("[", "").replace("]", "");
							JSONObject getObject = nodeMap.get(fireNode);
							if (getObject != null) {
								excuteElement(getObject);
							}
						}
					} else {
						req.setRequestSuccess(false);
						req.setStatusMessage(nextNode + " Not Found in Workflow");
					}
				}
			}
		}
	}

	/**
	 * This method is used to get Key By Value from Map.
	 * 
	 * @param map
	 * @param value
	 * @return key
	 */
	private static <T, E> T getKeyByValue(Map<T, E> map, E value) {
		// Returns the key of the first entry in iteration order whose value equals the given one.
		// Objects.equals lets null match null. Returns null if nothing matches.
		for (Map.Entry<T, E> entry : map.entrySet()) {
			if (Objects.equals(value, entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * This method is used to execute a dialog or script node.
	 * 
	 * @param nodeData
	 */
	private void excuteElement(JSONObject nodeData) {
		try {
			InfintiyCounter++;
			// Any category other than "Dialog" is run as a script node. A missing category or id
			// throws a JSONException, which is caught and logged below and ends this branch.
			if (nodeData.getString("category").equalsIgnoreCase("Dialog")) {
				String dragdialodId = nodeData.getString("id");
				String profileName = nodeData.getString("profileName");
				CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
				List<CFXDialog> catDialog = catDialogOptionDao.getCatDialogOptions(Integer.parseInt(dragdialodId));
				for (CFXDialog dialogList : catDialog) {
					List<CFXProfile> catDialogProfileList = dialogList.getCatDialogProfileList();
					for (CFXProfile profileList : catDialogProfileList) {
						// Only the profile whose name matches, ignoring case, contributes options.
						// Every dialog returned for the id is scanned.
						if (profileList.getProfileName().equalsIgnoreCase(profileName)) {
							List<CFXDialogTab> catTabsList = profileList.getCatTabsList();
							for (CFXDialogTab tabsList : catTabsList) {
								List<CATOption> catOptionsList = tabsList.getCatOptionsList();
								for (CATOption optionsList : catOptionsList) {
									try {
										JSONObject obj = new JSONObject(optionsList.getCatOptionProperties());
										// A name already mapped, by an earlier node or by a
										// script, keeps its value.
										if (hmParams.get(optionsList.getCatOptionName()) == null) {
											hmParams.put(optionsList.getCatOptionName(),
													obj.get("defaultValue").toString());
										}
									} catch (JSONException ex) {
										logger.error("Exception Occured in excuteElement ", ex);
									}
								}
							}
						}
					}
				}
				// Here fireNode is still this dialog's key, so the walk moves to its single
				// successor.
				runNextElement(fireNode);

			} else {
				CFXScriptDao cfxscriptdao = new CFXScriptDao();
				CFXScript script = cfxscriptdao.getScript(Integer.parseInt(nodeData.getString("id")));
				String readScriptContent = script.getContent() == null ? "" : script.getContent() ;
				// The map stored is hmParams itself. Calls to addOption or setOptionValue inside
				// the script therefore change the values that later nodes and the final template
				// see.
				scriptParams.put(token, hmParams);
				// The helper functions are always JavaScript and are appended after the script
				// body.
				readScriptContent = readScriptContent + addOption("Javascript") + setOptionValue("Javascript")
						+ getOptionValue("Javascript");
		        UserDetails userDetails = null;
		        try {
		        	// If the lookup fails, the script still runs, with a null user.
		        	userDetails = new UserDao().getUserDetailsByUserId(script.getAuditHistory().getLastModifiedBy());
		        }catch (Exception e) {
		        	logger.error("Exception Occured in getUserDetailsByUserId ", e);
				}
		        CATUtil.genrateGlobalVariables(catFrom, hmParams);
				Object executeTemplate = CATUtil.executeTemplate("Javascript", readScriptContent, "executeFlow",
						hmParams, null, userDetails);
				// A RequestStatus return stops navigation and records its outcome; any other value
				// is treated as the next node's name; a null return ends navigation.
				if (executeTemplate instanceof RequestStatus) {
					RequestStatus red = (RequestStatus) executeTemplate;
					req.setRequestSuccess(red.isRequestSuccess());
					req.setStatusMessage(red.getStatusMessage());
					_jobParamsMap.put("JOB_EXE_MSG", red.getStatusMessage());
				} else if (executeTemplate != null) {
					runNextElementForScript(executeTemplate.toString());
				}

			}
		} catch (JSONException | NumberFormatException ex) {
			logger.error("Exception Occured in excuteElement ", ex);
		}
	}

	/** This method is used to excute CAT Template Options without Workflow. */
	private void excuteCatTemplateOptionswithOutWorkflow() {
		CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
		// Unlike the workflow path, this takes options from every profile of every dialog. An
		// empty list adds nothing.
		List<CFXDialog> getcatDialog = catDialogOptionDao.getCatDialogOptionsForCatId(catFrom.getCatId());
		if (getcatDialog.size() > 0) {

			for (CFXDialog dialogList : getcatDialog) {
				List<CFXProfile> catDialogProfileList = dialogList.getCatDialogProfileList();
				for (CFXProfile profileList : catDialogProfileList) {
					List<CFXDialogTab> catTabsList = profileList.getCatTabsList();
					for (CFXDialogTab tabsList : catTabsList) {
						List<CATOption> catOptionsList = tabsList.getCatOptionsList();
						for (CATOption optionsList : catOptionsList) {
							try {
								JSONObject obj = new JSONObject(optionsList.getCatOptionProperties());
								if (hmParams.get(optionsList.getCatOptionName()) == null) {
									hmParams.put(optionsList.getCatOptionName(), obj.get("defaultValue").toString());
								}
							} catch (JSONException ex) {
								logger.error("Exception Occured in excuteCatTemplateOptionswithOutWorkflow ", ex);
							}
						}
					}
				}
			}
		}
	}

	/** This method is used to excuteCatTemplate. */
	private void excuteCatTemplate() {
		try {
			UserDetails userDetails = null;
			try {
				userDetails = new UserDao().getUserDetailsByUserId(catFrom.getLastModifiedBy());
			} catch (Exception e) {
				logger.error("Exception Occured in getUserDetailsByUserId ", e);
			}
			CATUtil.genrateGlobalVariables(catFrom, hmParams);
			Object executeTemplate = null;
			// valueOf throws IllegalArgumentException for an unknown language name, and that is
			// caught below. Only Javascript and Jython are passed the entry name "execute".
			switch (CATForm.ScriptingLanguages.valueOf(catFrom.getCatScriptLang())) {
			case Javascript:
				executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), "execute",
						hmParams, null, userDetails);
				break;
			case JRuby:
				executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), hmParams,
						null, userDetails);
				break;
			case Groovy:
				executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), hmParams,
						null, userDetails);
				break;
			case Jython:
				executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), "execute",
                        hmParams, null , userDetails);
				break;
			case XSLT:
				executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), hmParams,
						null, userDetails);
				break;
			case R:
				executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), hmParams,
						null, userDetails);
				break;
			default:
				break;
			}
			// A RequestStatus result copies its outcome into req. Any other result is stored as
			// text, with null stored as "".
			if (executeTemplate instanceof RequestStatus) {
				RequestStatus red = (RequestStatus) executeTemplate;
				req.setRequestSuccess(red.isRequestSuccess());
				req.setStatusMessage(red.getStatusMessage());
				_jobParamsMap.put("JOB_EXE_MSG", red.getStatusMessage());
			} else {
				_jobParamsMap.put("JOB_EXE_MSG", executeTemplate == null ? "" : executeTemplate.toString());
			}
		} catch (Exception ex) {
			// Any failure, including an unknown language, leaves its message as the job result.
			_jobParamsMap.put("JOB_EXE_MSG", ex.getMessage());
			logger.error("Exception Occured in runCat ", ex);
		}
	}
	
	/** This method is used to add Option. */
	public String addOption(String lang) {
		// Only Javascript yields helper code; the other languages get an empty string. XSLT falls
		// to the default and also returns "". An unknown name throws IllegalArgumentException.
		switch (CATForm.ScriptingLanguages.valueOf(lang)) {
		case Javascript:
			return javascriptAddOption();
		case JRuby:
			return JRubyAddOption();
		case Groovy:
			return groovyAddOption();
		case Jython:
			return jythonAddOption();
		case R:
			return RAddOption();
		default:
			break;
		}
		return "";
	}

	public String javascriptAddOption() {
		// Builds a JavaScript addOption(key, value). It looks up this run's map by token, creates
		// a HashMap if none exists, stores the pair, and puts the map back under the token.
		String addOption = " importPackage(com.ads.api.util); " + "importPackage(com.ads.scheduler.jobs); "
				+ "importPackage(java.lang);  function addOption(key,value) { " + " var token = '" + token
				+ "';  var paramsMap = ConfigureCatScheduleJob.scriptParams.get(token); "
				+ "paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); "
                + "ConfigureCatScheduleJob.scriptParams.put(token, paramsMap);}";

		return addOption;
	}

	/**
	 * Returns no helper code for Jython.
	 */
	public String jythonAddOption() {
		String addOption = "";
		return addOption;
	}

	public String JRubyAddOption() {
		String addOption = "";
		return addOption;
	}

	public String groovyAddOption() {
		String addOption = "";
		return addOption;
	}

	public String RAddOption() {
		String addOption = "";
		return addOption;
	}

	/** This method is used to setOptionValue. */
	public String setOptionValue(String lang) {
		switch (CATForm.ScriptingLanguages.valueOf(lang)) {
		case Javascript:
			return javascriptSetOptionValue();
		case JRuby:
			return JRubySetOptionValue();
		case Groovy:
			return groovySetOptionValue();
		case Jython:
			return jythonSetOptionValue();
		case R:
			return RSetOptionValue();
		default:
			break;
		}
		return "";
	}

	public String javascriptSetOptionValue() {

		// Generates the same body as addOption, under the name setOptionValue.
		String setOptionValue = " function setOptionValue(key,value) {" + " var token = '" + token
				+ "';  var paramsMap = ConfigureCatScheduleJob.scriptParams.get(token); "
				+ "paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); "
                + "ConfigureCatScheduleJob.scriptParams.put(token, paramsMap);}";
		return setOptionValue;
	}

	public String jythonSetOptionValue() {
		String setOptionValue = "";
		return setOptionValue;
	}

	public String JRubySetOptionValue() {
		String setOptionValue = "";
		return setOptionValue;
	}

	public String groovySetOptionValue() {
		String setOptionValue = "";
		return setOptionValue;
	}

	public String RSetOptionValue() {
		String setOptionValue = "";
		return setOptionValue;
	}

	/** This method is used to getOptionValue. */
	public String getOptionValue(String lang) {
		switch (CATForm.ScriptingLanguages.valueOf(lang)) {
		case Javascript:
			return javascriptGetOptionValue();
		case JRuby:
			return JRubyGetOptionValue();
		case Groovy:
			return groovyGetOptionValue();
		case Jython:
			return jythonGetOptionValue();
		case R:
			return RGetOptionValue();
		default:
			break;
		}
		return "";
	}

	public String javascriptGetOptionValue() {

		// The generated getOptionValue returns '' when the key is missing or maps to null.
		String getOptionValue = " function getOptionValue(key) { " + "var token = '" + token
				+ "';  var paramsMap = ConfigureCatScheduleJob.scriptParams.get(token); "
				+ "paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; "
				+ "var getvalue = paramsMap.get(key) == null ? '' : paramsMap.get(key); return getvalue;}";

		return getOptionValue;
	}

	public String jythonGetOptionValue() {
		String getOptionValue = "";
		return getOptionValue;
	}

	public String JRubyGetOptionValue() {
		String getOptionValue = "";
		return getOptionValue;
	}

	public String groovyGetOptionValue() {
		String getOptionValue = "";
		return getOptionValue;
	}

	public String RGetOptionValue() {
		String getOptionValue = "";
		return getOptionValue;
	}

}
