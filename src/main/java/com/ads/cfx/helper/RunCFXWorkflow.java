/*
 * Runs a stored workflow graph of nodes and links. A CAT node runs a code automation template,
 * optionally after walking the template's own nested graph of dialog and script nodes. Every other
 * node runs a stored Javascript script, and the value it returns picks the next node. Both levels
 * parse the graph JSON into a key-to-node map and a source-key-to-targets map, pick a start node,
 * then walk by recursion: each execute call raises a loop counter and calls a next-step method
 * that follows a single outgoing link or the link a script named. The outer walk uses nodeMap,
 * linksMap, fireNode and req, and the nested walk uses the cat-prefixed copies; both share
 * cathmParams, the option map handed to every script, and collect output into JOB_EXE_MSG of the
 * job parameter map.
 */
package com.ads.cfx.helper;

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
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunCFXWorkflow {

    /**
     * Template loaded for the CAT node being run; replaced at each CAT node and read later for its
     * script, language, name, encryption flag and last modifier.
     */
    CATForm catFrom = new CATForm();
    CFXDao catDao = new CFXDao();
    /**
     * Outer walk status, starting successful; once a missing node, a script's RequestStatus or a
     * script exception sets it false, the outer next-step methods stop following links.
     */
    RequestStatus req = new RequestStatus(Boolean.TRUE);

    /**
     * Outer nodes by their "key", in nodeDataArray order; a duplicate key keeps the last node with
     * that key.
     */
    LinkedHashMap<String, JSONObject> nodeMap = new LinkedHashMap();
    /**
     * Outer links: source key to its target keys in linkDataArray order, duplicates kept;
     * runNextElement follows a list only when it has exactly one entry.
     */
    LinkedHashMap<String, ArrayList> linksMap = new LinkedHashMap();
    /**
     * Key of the outer node currently executing; every path into excuteElement sets it first, and
     * the CAT branch reads it afterwards to find the successor.
     */
    String fireNode = "";
    /**
     * Counts outer node executions, starting at 1 and rising before each node; next steps proceed
     * only while it is below the limit. With a limit of 5, at most 4 nodes run: the count reaches
     * 2, 3, 4, 5 and then 5 < 5 stops the walk.
     */
    int InfintiyCounter = 1;
    int InfintiyCounterConstant = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;

    /**
     * Status of the current CAT's nested walk; reset to successful at each CAT node, and when
     * false the template itself is skipped.
     */
    RequestStatus catreq = new RequestStatus(Boolean.TRUE);
    LinkedHashMap<String, JSONObject> catnodeMap = new LinkedHashMap();
    LinkedHashMap<String, ArrayList> catlinksMap = new LinkedHashMap();
    /**
     * Option values handed to every script and template of the run; defaults are added only for
     * names not yet present, so the first value set for a name wins, and the map is never cleared
     * between CAT nodes.
     */
    HashMap<String, Object> cathmParams = new HashMap<>();
    String catfireNode = "";
    /**
     * Counts nested node executions across all CAT nodes of the run, since it is not reset per CAT
     * node; the same limit rule as InfintiyCounter applies.
     */
    int InfintiyCatCounter = 1;
    int InfintiyCatCounterConstant = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;

    // Option maps shared with executed scripts, keyed by the per-instance token
    public static final Map<String, Object> scriptParams = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * Random 7-character key under which cathmParams is published in scriptParams while a script
     * runs; the generated Javascript helpers embed it as a string literal to find the map again.
     */
    String token = ApplicationUtil.generateRandomString(7);
    /**
     * Job parameters; after runSelectedWorkflow(Map) this is the caller's own map object, so the
     * CAT_NAME and JOB_EXE_MSG entries written here are visible to the caller.
     */
    Map<String, String> catjobParamsMap = new HashMap<>();

    /**
     * Runs the workflow whose id is given as "objectId" in the job parameters.
     *
     * @param _jobParamsMap
     */
    public void runSelectedWorkflow(Map<String, String> _jobParamsMap){
        catjobParamsMap = _jobParamsMap;
        // objectId must be a decimal integer string; a missing or non-numeric value throws
        // NumberFormatException out of this method, as the overload catches only JSONException.
        runSelectedWorkflow(Integer.parseInt(_jobParamsMap.get("objectId")));
    }
    
    /**
     * Builds the outer graph, picks a start node and runs the walk. A JSONException while parsing
     * is only logged, and if no start node is found req is marked failed without any node running.
     */
    public void runSelectedWorkflow(int workflowId) {
        CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
        String workflowProps = cfxworkflowdao.getDialogWorkflow(workflowId);
        try {
            JSONObject propJson = new JSONObject(workflowProps);
            // nodeDataArray and linkDataArray are required; getJSONArray throws JSONException when
            // either is absent, which ends the run in the catch below.
            JSONArray jsonArray = propJson.getJSONArray("nodeDataArray");
            for (int i = 0; i < jsonArray.length(); i++) {
                nodeMap.put(jsonArray.getJSONObject(i).getString("key"), jsonArray.getJSONObject(i));
            }
            JSONArray linkArray = propJson.getJSONArray("linkDataArray");
            JSONArray designItems = new JSONArray();
            // For each node, records whether it has an outgoing link to another node and an
            // incoming link from another node, ignoring self-links. Both recorded values equal the
            // node's own key, because "from" equals Node in the first test and "to" equals Node in
            // the second.
            for (int i = 0; i < jsonArray.length(); i++) {
                String Node = jsonArray.getJSONObject(i).getString("key");
                String Next_Node = "";
                String Previous_Node = "";
                for (int j = 0; j < linkArray.length(); j++) {
                    if (linkArray.getJSONObject(j).getString("from").equals(Node) && !linkArray.getJSONObject(j).getString("to").equals(Node)) {
                        Next_Node = linkArray.getJSONObject(j).getString("from");
                    }
                    if (!linkArray.getJSONObject(j).getString("from").equals(Node) && linkArray.getJSONObject(j).getString("to").equals(Node)) {
                        Previous_Node = linkArray.getJSONObject(j).getString("to");
                    }
                }
                JSONObject compJSON = new JSONObject();
                compJSON.put("PREVIOUS_DIALOG", Previous_Node);
                compJSON.put("NEXT_DIALOG", Next_Node);
                designItems.put(i, compJSON);
            }
            // Start node: one with no incoming link from another node. Either branch yields that
            // node's own key, and the last qualifying node in nodeDataArray order wins. Example:
            // links a->b and b->c give a; an unlinked node d listed after them makes d the start.
            // designItems shares jsonArray's indexes, which lets the key be read back by position.
            for (int i = 0; i < designItems.length(); i++) {
                JSONObject value = designItems.getJSONObject(i);
                if ("".equals(value.getString("PREVIOUS_DIALOG"))) {
                    if ("".equals(value.getString("NEXT_DIALOG"))) {
                        fireNode = jsonArray.getJSONObject(i).getString("key");
                    } else {
                        fireNode = value.getString("NEXT_DIALOG");
                    }
                }
            }
            // Groups link targets by source key in link order; a self-link a->a is included here
            // even though it was ignored when choosing the start.
            for (int i = 0; i < linkArray.length(); i++) {
                String fromstring = linkArray.getJSONObject(i).getString("from");
                String tostring = linkArray.getJSONObject(i).getString("to");
                if (linksMap.get(fromstring) == null) {
                    ArrayList designScripts;
                    linksMap.put(fromstring, designScripts = new ArrayList());
                    designScripts.add(tostring);
                } else {
                    ArrayList designScripts = linksMap.get(fromstring);
                    designScripts.add(tostring);
                }
            }

            // fireNode stays empty when every node has an incoming link from another node, as in a
            // graph that is one cycle, or when the node array is empty.
            if (!"".equals(fireNode)) {
                dialogForwardNavigationManager(fireNode);
            } else {
                req.setRequestSuccess(false);
                req.setStatusMessage("CAT Workflow execution failed");
            }
        } catch (JSONException ex) {
            DatabaseUtil.logger.error("Exception Occured in runCatConfigureJob ", ex);
        }
    }

    /**
     * Runs the first node without the loop-counter check, and only while req is still successful;
     * an unknown key fails the run instead.
     */
    private void dialogForwardNavigationManager(String Node) {
        JSONObject getObject = nodeMap.get(Node);
        if (getObject != null) {
            if (req.isRequestSuccess()) {
                excuteElement(getObject);
            }
        } else {
            req.setRequestSuccess(false);
            req.setStatusMessage("No Node Found To Execute");
        }
    }

    /**
     * Follows the single outgoing link of Node. With zero or several targets the walk ends here,
     * since only a script's return value chooses among branches. A one-element list prints as
     * "[x]", so stripping the brackets yields the target key x.
     */
    private void runNextElement(String Node) {
        if (InfintiyCounter < InfintiyCounterConstant && req.isRequestSuccess()) {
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

    /**
     * Moves on after a script returned nextNode. If nextNode is a direct target of the current
     * node, it runs next. Otherwise nextNode's own single target runs and nextNode itself is
     * skipped; several targets end the walk, and no links at all fail it. Example: with s->x and
     * s->y, returning "y" runs y, while returning "z" with z->w runs w.
     */
    private void runNextElementForScript(String nextNode) {
        if (InfintiyCounter < InfintiyCounterConstant && req.isRequestSuccess()) {
            ArrayList getListElements = linksMap.get(fireNode);
            boolean contains = getListElements != null && getListElements.contains(nextNode);
            if (contains) {
                JSONObject getObject = nodeMap.get(nextNode);
                if (getObject != null) {
                    fireNode = nextNode;
                    excuteElement(getObject);
                }
            } else {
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

    /**
     * Runs one outer node and, through the next-step methods, everything after it, so the walk is
     * a chain of nested calls that deepens with each step. A category equal to CAT in any case
     * runs a template, and every other category runs as a script. A missing "category", or a
     * script node with a missing or non-numeric id, is logged here without changing req, and
     * nothing after that node runs.
     */
    private void excuteElement(JSONObject nodeData) {
        try {
            // Raised before any work, so a node that fails still counts toward the limit.
            InfintiyCounter++;
            if (nodeData.getString("category").equalsIgnoreCase("CAT")) {
                // Fresh template, nested maps and status for this CAT node; cathmParams and the
                // CAT loop counter carry over from earlier nodes.
                catFrom = new CATForm();
                catnodeMap = new LinkedHashMap();
                catlinksMap = new LinkedHashMap();
                catreq = new RequestStatus(Boolean.TRUE);
                try {
                    String catId = nodeData.getString("id");
                    // "defalutWorkflowId" picks the path. A positive number walks the template's
                    // nested graph before running it, and zero or below runs the template on
                    // dialog defaults alone. A missing or non-numeric value ends this node in the
                    // inner catch without running the template.
                    String workflowId = nodeData.getString("defalutWorkflowId");
                    catFrom = catDao.editCodeAutomationTemplate(catId);
                    if (workflowId != null && Integer.parseInt(workflowId) > 0) {
                        CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
                        String catworkflowProps = cfxworkflowdao.getDialogWorkflow(Integer.parseInt(workflowId));
                        // The nested graph is parsed exactly as the outer one: nodes keyed, the
                        // start is the last node with no incoming link from another node, and
                        // links are grouped by source.
                        JSONObject propJson = new JSONObject(catworkflowProps);
                        JSONArray jsonArray = propJson.getJSONArray("nodeDataArray");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            catnodeMap.put(jsonArray.getJSONObject(i).getString("key"), jsonArray.getJSONObject(i));
                        }
                        JSONArray linkArray = propJson.getJSONArray("linkDataArray");
                        JSONArray designItems = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String Node = jsonArray.getJSONObject(i).getString("key");
                            String Next_Node = "";
                            String Previous_Node = "";
                            for (int j = 0; j < linkArray.length(); j++) {
                                if (linkArray.getJSONObject(j).getString("from").equals(Node) && !linkArray.getJSONObject(j).getString("to").equals(Node)) {
                                    Next_Node = linkArray.getJSONObject(j).getString("from");
                                }
                                if (!linkArray.getJSONObject(j).getString("from").equals(Node) && linkArray.getJSONObject(j).getString("to").equals(Node)) {
                                    Previous_Node = linkArray.getJSONObject(j).getString("to");
                                }
                            }
                            JSONObject compJSON = new JSONObject();
                            compJSON.put("PREVIOUS_DIALOG", Previous_Node);
                            compJSON.put("NEXT_DIALOG", Next_Node);
                            designItems.put(i, compJSON);
                        }
                        for (int i = 0; i < designItems.length(); i++) {
                            JSONObject value = designItems.getJSONObject(i);
                            if ("".equals(value.getString("PREVIOUS_DIALOG"))) {
                                if ("".equals(value.getString("NEXT_DIALOG"))) {
                                    catfireNode = jsonArray.getJSONObject(i).getString("key");
                                } else {
                                    catfireNode = value.getString("NEXT_DIALOG");
                                }
                            }
                        }
                        for (int i = 0; i < linkArray.length(); i++) {
                            String fromstring = linkArray.getJSONObject(i).getString("from");
                            String tostring = linkArray.getJSONObject(i).getString("to");
                            if (catlinksMap.get(fromstring) == null) {
                                ArrayList catdesignScripts;
                                catlinksMap.put(fromstring, catdesignScripts = new ArrayList());
                                catdesignScripts.add(tostring);
                            } else {
                                ArrayList catdesignScripts = catlinksMap.get(fromstring);
                                catdesignScripts.add(tostring);
                            }
                        }
                        // The template script is read only if its file exists, otherwise an empty
                        // script is stored. When the encrypted flag is "1", the file text is
                        // decrypted first and the result is then Base64-decoded.
                        String FilePath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
                        String scriptContent = "";
                        File catDir = new File(FilePath);
                        if (catDir.exists()) {
                            scriptContent = ApplicationUtil.readFileContent(FilePath);
                            String isCatEncrypted = catFrom.getCatEncrypted();
                            if (isCatEncrypted.equalsIgnoreCase("1")) {
                                CryptoLibrary cryptoLibrary = new CryptoLibrary();
                                scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent));
                            }
                        }

                        catFrom.setCatScript(scriptContent);

                        // CAT_NAME holds the name of the most recently started CAT, overwritten by
                        // each CAT node.
                        catjobParamsMap.put("CAT_NAME", catFrom.getCatName());
                        // With no nested start node, defaults from all of the template's dialogs
                        // are loaded instead of walking the graph.
                        if (!"".equals(catfireNode)) {
                            catdialogForwardNavigationManager(catfireNode);
                        } else {
                            excuteCatTemplateOptionswithOutWorkflow();
                        }
                        // The template runs only if the nested walk did not fail; otherwise the
                        // failure message is appended to JOB_EXE_MSG, joined with "<br />" to any
                        // earlier text.
                        if (catreq.isRequestSuccess()) {
                            excuteCatTemplate();
                        } else {
                            String message = (catjobParamsMap.get("JOB_EXE_MSG") == null) ? catFrom.getCatName() + " CAT Execute Output:-" + catreq.getStatusMessage() : catjobParamsMap.get("JOB_EXE_MSG") + "<br />" + catFrom.getCatName() + " CAT Execute Output:-" + catreq.getStatusMessage();
                            catjobParamsMap.put("JOB_EXE_MSG", message);
                        }

                    } else {
                        // No nested workflow: defaults from every option of every tab, profile and
                        // dialog of the template are added for names still absent. An option whose
                        // properties are not valid JSON or lack defaultValue is logged and
                        // skipped.
                        CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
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
                                                if (cathmParams.get(optionsList.getCatOptionName()) == null) {
                                                    cathmParams.put(optionsList.getCatOptionName(), obj.get("defaultValue").toString());
                                                }
                                            } catch (JSONException ex) {
                                                DatabaseUtil.logger.error("Exception Occured in RunSelectedCats ", ex);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // the template's own script, loaded (and decrypted) as the branch above loads it
                        String scriptContent = CFXCat.readScriptContent(catFrom.getCatId());
                        if ("1".equalsIgnoreCase(catFrom.getCatEncrypted())) {
                            scriptContent = Base64Util.decodeToString(new CryptoLibrary().decrypt(scriptContent));
                        }
                        catFrom.setCatScript(scriptContent);
                        excuteCatTemplate();
                    }
                } catch (JSONException | DaoException | NumberFormatException ex) {
                    DatabaseUtil.logger.error("Exception Occured in runCatConfigureJob ", ex);
                }
                // Runs after the CAT node whether it succeeded or hit a caught exception, since it
                // sits outside the inner try. fireNode still holds this node's key, because the
                // nested walk changes only catfireNode.
                runNextElement(fireNode);
            } else {
                // Script node: the stored script gets the Javascript addOption, setOptionValue and
                // getOptionValue helpers appended and is entered through its executeFlow function.
                CFXScriptDao cfxscriptdao = new CFXScriptDao();
                CFXScript script = cfxscriptdao.getScript(Integer.parseInt(nodeData.getString("id")));
                String readScriptContent = script.getContent() == null ? "" : script.getContent();
                // cathmParams is published under token so the helpers reach the same map object
                // the script receives. The finally block removes it on every outcome; the next
                // node runs inside the try, so a following script re-publishes the token and
                // removes it before control returns here.
                scriptParams.put(token, cathmParams);
                readScriptContent = readScriptContent + addOption("Javascript") + setOptionValue("Javascript") + getOptionValue("Javascript");
                try {
                    // The script runs with the details of the user who last modified it.
                    UserDetails userDetails = new UserDao().getUserDetailsByUserId(script.getAuditHistory().getLastModifiedBy());
                    CATUtil.genrateGlobalVariables(catFrom, cathmParams);
                    Object executeTemplate = CATUtil.executeTemplate("Javascript", readScriptContent, "executeFlow", cathmParams, null, userDetails);
                    // A RequestStatus result copies its outcome into req and ends the walk here
                    // even when it reports success, since only other results are followed. Any
                    // other result's toString names the next node, and a null result throws
                    // NullPointerException, which the catch below records as a failure.
                    if (executeTemplate instanceof RequestStatus) {
                        RequestStatus red = (RequestStatus) executeTemplate;
                        req.setRequestSuccess(red.isRequestSuccess());
                        req.setStatusMessage(red.getStatusMessage());
                    } else {
                        runNextElementForScript(executeTemplate.toString());
                    }
                } catch (Exception ex) {
                    // Any failure, including the user lookup, marks the run failed with the
                    // exception message, which stops further steps.
                    DatabaseUtil.logger.error("Exception Occured in getUserDetailsByUserId ", ex);
                    req.setRequestSuccess(false);
                    req.setStatusMessage("Script execution failed: " + ex.getMessage());
                } finally {
                    scriptParams.remove(token);
                }

            }
        } catch (JSONException | NumberFormatException ex) {
            DatabaseUtil.logger.error("Exception Occured in excuteElement ", ex);
        }
    }

    /**
     * Maps a language name to the helper source for it; only Javascript has helper code and every
     * other constant yields an empty string. A name that is not a ScriptingLanguages constant
     * makes valueOf throw IllegalArgumentException.
     */
    public String addOption(String lang) {
        switch (CATForm.ScriptingLanguages.valueOf(lang)) {
            case Javascript:
                return javascriptAddOption();
            case Jython:
                return jythonAddOption();
            case JRuby:
                return JRubyAddOption();
            case Groovy:
                return groovyAddOption();
            case R:
                return RAddOption();
            default:
                return "";
        }
    }

    /**
     * Script helper that stores an option in this instance's shared params map.
     *
     * @return
     */
    public String javascriptAddOption() {
        // The generated function imports packages with importPackage and reaches the static
        // scriptParams field by class name to get the map under this instance's token. It creates
        // a new HashMap when none is published. Because the published map is cathmParams, the
        // stored pair is visible to later scripts and templates of the run.
        String addOption = " importPackage(com.ads.api.util); importPackage(com.ads.cfx.helper); importPackage(java.lang); "
                + "function addOption(key,value) { "
                + " var token = '" + token
                + "';  var paramsMap = RunCFXWorkflow.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); RunCFXWorkflow.scriptParams.put(token, paramsMap);}";
        return addOption;
    }

    public String jythonAddOption() {
        return "";
    }

    public String JRubyAddOption() {
        return "";
    }

    public String groovyAddOption() {
        return "";
    }

    public String RAddOption() {
        return "";
    }

    /**
     * Same dispatch as addOption, for the setOptionValue helper.
     */
    public String setOptionValue(String lang) {
        switch (CATForm.ScriptingLanguages.valueOf(lang)) {
            case Javascript:
                return javascriptSetOptionValue();
            case Jython:
                return jythonSetOptionValue();
            case JRuby:
                return JRubySetOptionValue();
            case Groovy:
                return groovySetOptionValue();
            case R:
                return RSetOptionValue();
            default:
                return "";
        }
    }

    public String javascriptSetOptionValue() {
        // Generates a setOptionValue function with the same effect as addOption: both put key and
        // value into the map published under the token.
        String setOptionValue = " function setOptionValue(key,value) {"
                + " var token = '" + token
                + "';  var paramsMap = RunCFXWorkflow.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); RunCFXWorkflow.scriptParams.put(token, paramsMap);}";
        return setOptionValue;
    }

    public String jythonSetOptionValue() {
        return "";
    }

    public String JRubySetOptionValue() {
        return "";
    }

    public String groovySetOptionValue() {
        return "";
    }

    public String RSetOptionValue() {
        return "";
    }

    /**
     * Same dispatch as addOption, for the getOptionValue helper.
     */
    public String getOptionValue(String lang) {
        switch (CATForm.ScriptingLanguages.valueOf(lang)) {
            case Javascript:
                return javascriptGetOptionValue();
            case Jython:
                return jythonGetOptionValue();
            case JRuby:
                return JRubyGetOptionValue();
            case Groovy:
                return groovyGetOptionValue();
            case R:
                return RGetOptionValue();
            default:
                return "";
        }
    }

    public String javascriptGetOptionValue() {
        // The generated getOptionValue returns the value stored under key, or an empty string when
        // the key or the published map is missing; it never writes the map.
        String getOptionValue = " function getOptionValue(key) {"
                + " var token = '" + token
                + "';  var paramsMap = RunCFXWorkflow.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; var getvalue = paramsMap.get(key) == null ? '' : paramsMap.get(key); return getvalue;}";
        return getOptionValue;
    }

    public String jythonGetOptionValue() {
        return "";
    }

    public String JRubyGetOptionValue() {
        return "";
    }

    public String groovyGetOptionValue() {
        return "";
    }

    public String RGetOptionValue() {
        return "";
    }

    /**
     * Starts the nested walk; unlike the outer version, a missing node leaves catreq successful,
     * so the template still runs with whatever defaults were gathered.
     */
    private void catdialogForwardNavigationManager(String catfireNode) {
        JSONObject getObject = catnodeMap.get(catfireNode);
        if (getObject != null && catreq.isRequestSuccess()) {
            catexcuteElement(getObject);
        }
    }

    /**
     * Nested counterpart of runNextElement: follows only a single outgoing link, bounded by the
     * run-wide CAT counter and stopped by a failed catreq.
     */
    private void runCATNextElement(String Node) {
        if (InfintiyCatCounter < InfintiyCatCounterConstant && catreq.isRequestSuccess()) {
            ArrayList element = catlinksMap.get(Node);
            if (element != null && element.size() == 1) {
                catfireNode = element.toString().replace("[", "").replace("]", "");
                JSONObject getObject = catnodeMap.get(catfireNode);
                if (getObject != null) {
                    catexcuteElement(getObject);
                }
            }
        }
    }

    /**
     * Nested counterpart of runNextElementForScript with the same rules, acting on catlinksMap,
     * catnodeMap, catfireNode and catreq.
     */
    private void runCATNextElementForScript(String nextNode) {
        if (InfintiyCatCounter < InfintiyCatCounterConstant && catreq.isRequestSuccess()) {
            ArrayList getListElements = catlinksMap.get(catfireNode);
            boolean contains = getListElements != null && getListElements.contains(nextNode);
            if (contains) {
                JSONObject getObject = catnodeMap.get(nextNode);
                if (getObject != null) {
                    catfireNode = nextNode;
                    catexcuteElement(getObject);
                }
            } else {
                ArrayList element = catlinksMap.get(nextNode);
                if (element != null) {
                    if (element.size() == 1) {
                        catfireNode = element.toString().replace("[", "").replace("]", "");
                        JSONObject getObject = catnodeMap.get(catfireNode);
                        if (getObject != null) {
                            catexcuteElement(getObject);
                        }
                    }
                } else {
                    catreq.setRequestSuccess(false);
                    catreq.setStatusMessage(nextNode + " Not Found in Workflow");
                }
            }
        }
    }

    /**
     * Runs one nested node. A Dialog node, in any case, adds defaults and then follows its single
     * link. Any other category runs as a script node, like the outer script branch but recording
     * into catreq and JOB_EXE_MSG.
     */
    private void catexcuteElement(JSONObject nodeData) {
        try {
            InfintiyCatCounter++;
            if (nodeData.getString("category").equalsIgnoreCase("Dialog")) {
                String dragdialodId = nodeData.getString("id");
                String profileName = nodeData.getString("profileName");

                CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
                // Only profiles whose name matches the node's profileName, ignoring case,
                // contribute, across all returned dialogs. Names already in cathmParams keep their
                // values, so a value set by an earlier script overrides the default.
                List<CFXDialog> catDialog = catDialogOptionDao.getCatDialogOptions(Integer.parseInt(dragdialodId));
                for (CFXDialog dialogList : catDialog) {
                    List<CFXProfile> catDialogProfileList = dialogList.getCatDialogProfileList();
                    for (CFXProfile profileList : catDialogProfileList) {
                        if (profileList.getProfileName().equalsIgnoreCase(profileName)) {
                            List<CFXDialogTab> catTabsList = profileList.getCatTabsList();
                            for (CFXDialogTab tabsList : catTabsList) {
                                List<CATOption> catOptionsList = tabsList.getCatOptionsList();
                                for (CATOption optionsList : catOptionsList) {
                                    try {
                                        JSONObject obj = new JSONObject(optionsList.getCatOptionProperties());
                                        if (cathmParams.get(optionsList.getCatOptionName()) == null) {
                                            cathmParams.put(optionsList.getCatOptionName(), obj.get("defaultValue").toString());
                                        }
                                    } catch (JSONException ex) {
                                        DatabaseUtil.logger.error("Exception Occured in excuteElement ", ex);
                                    }
                                }
                            }
                        }
                    }

                }
                // catfireNode holds this dialog node's key here, because every caller sets it
                // before calling.
                runCATNextElement(catfireNode);

            } else {
                CFXScriptDao cfxscriptdao = new CFXScriptDao();
                CFXScript script = cfxscriptdao.getScript(Integer.parseInt(nodeData.getString("id")));
                String readScriptContent = script.getContent() == null ? "" : script.getContent();
                scriptParams.put(token, cathmParams);
                readScriptContent = readScriptContent + addOption("Javascript") + setOptionValue("Javascript") + getOptionValue("Javascript");
                try {
                    UserDetails userDetails = new UserDao().getUserDetailsByUserId(script.getAuditHistory().getLastModifiedBy());
                    CATUtil.genrateGlobalVariables(catFrom, cathmParams);
                    Object executeTemplate = CATUtil.executeTemplate("Javascript", readScriptContent, "executeFlow", cathmParams, null, userDetails);
                    // Unlike the outer script branch, a RequestStatus result is also appended to
                    // JOB_EXE_MSG. Either way it ends the nested walk, after which the template
                    // runs only if that status is successful.
                    if (executeTemplate instanceof RequestStatus) {
                        RequestStatus red = (RequestStatus) executeTemplate;
                        catreq.setRequestSuccess(red.isRequestSuccess());
                        catreq.setStatusMessage(red.getStatusMessage());
                        String message = (catjobParamsMap.get("JOB_EXE_MSG") == null) ? catFrom.getCatName() + " CAT Execute Output:-" + red.getStatusMessage() : catjobParamsMap.get("JOB_EXE_MSG") + "<br />" + catFrom.getCatName() + " CAT Execute Output:-" + red.getStatusMessage();
                        catjobParamsMap.put("JOB_EXE_MSG", message);
                    } else {
                        runCATNextElementForScript(executeTemplate.toString());
                    }
                } catch (Exception ex) {
                    DatabaseUtil.logger.error("Exception Occured in getUserDetailsByUserId ", ex);
                    catreq.setRequestSuccess(false);
                    catreq.setStatusMessage("Script execution failed: " + ex.getMessage());
                } finally {
                    scriptParams.remove(token);
                }

            }
        } catch (JSONException | NumberFormatException ex) {
            DatabaseUtil.logger.error("Exception Occured in excuteElement ", ex);
        }
    }

    /**
     * Adds defaults from every option of every dialog of the current template for names not yet
     * present; a template with no dialogs changes nothing.
     */
    private void excuteCatTemplateOptionswithOutWorkflow() {
        CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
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
                                if (cathmParams.get(optionsList.getCatOptionName()) == null) {
                                    cathmParams.put(optionsList.getCatOptionName(), obj.get("defaultValue").toString());
                                }
                            } catch (JSONException ex) {
                                DatabaseUtil.logger.error("Exception Occured in excuteCatTemplateOptionswithOutWorkflow ", ex);
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Executes the current CAT script and appends its output to JOB_EXE_MSG.
     */
    private void excuteCatTemplate() {
        try {
            // The template runs as the user who last modified it; genrateGlobalVariables receives
            // the template and the option map before execution, as in the script branches.
            UserDetails userDetails = new UserDao().getUserDetailsByUserId(catFrom.getLastModifiedBy());
            CATUtil.genrateGlobalVariables(catFrom, cathmParams);
            Object executeTemplate = null;
            // Javascript and Jython templates are entered through a function named execute, while
            // JRuby, Groovy, R and XSLT use the overload without an entry name. Any other constant
            // leaves the result null, and an unknown language name throws in valueOf and lands in
            // the catch.
            switch (CATForm.ScriptingLanguages.valueOf(catFrom.getCatScriptLang())) {
                case Javascript:
                    executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), "execute", cathmParams, null, userDetails);
                    break;
                case Jython:
                    executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), "execute", cathmParams, null, userDetails);
                    break;
                case JRuby:
                    executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), cathmParams, null, userDetails);
                    break;
                case Groovy:
                    executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), cathmParams, null, userDetails);
                    break;
                case R:
                    executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), cathmParams, null, userDetails);
                    break;
                case XSLT:
                    executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), cathmParams, null, userDetails);
                    break;
                default:
                    break;
            }

            // Output is appended as "<name> CAT Execute Output:-<text>", joined to earlier text
            // with "<br />". For example, if template A outputs ok and B outputs done, the entry
            // reads "A CAT Execute Output:-ok<br />B CAT Execute Output:-done". A RequestStatus
            // result also sets catreq.
            if (executeTemplate instanceof RequestStatus) {
                RequestStatus red = (RequestStatus) executeTemplate;
                catreq.setRequestSuccess(red.isRequestSuccess());
                catreq.setStatusMessage(red.getStatusMessage());
                String message = (catjobParamsMap.get("JOB_EXE_MSG") == null) ? catFrom.getCatName() + " CAT Execute Output:-" + red.getStatusMessage() : catjobParamsMap.get("JOB_EXE_MSG") + "<br />" + catFrom.getCatName() + " CAT Execute Output:-" + red.getStatusMessage();
                catjobParamsMap.put("JOB_EXE_MSG", message);
                System.out.println(catFrom.getCatName() + " CAT Execute Output:-" + red.getStatusMessage());
            } else {
                // A null result appears as empty text in JOB_EXE_MSG but as "null" on standard
                // output.
                String message = (catjobParamsMap.get("JOB_EXE_MSG") == null) ? catFrom.getCatName() + " CAT Execute Output:-" + (executeTemplate == null ? "" : executeTemplate.toString()) : catjobParamsMap.get("JOB_EXE_MSG") + "<br />" + catFrom.getCatName() + " CAT Execute Output:-" + (executeTemplate == null ? "" : executeTemplate.toString());
                catjobParamsMap.put("JOB_EXE_MSG", message);
                if (executeTemplate == null) {
                    System.out.println(catFrom.getCatName() + " CAT Execute Output:-null");
                } else {
                    System.out.println(catFrom.getCatName() + " CAT Execute Output:-" + executeTemplate.toString());
                }
            }
        } catch (Exception ex) {
            // A failure appends the exception message in the same format without touching catreq
            // or req, so the outer walk still moves on to the CAT node's successor.
            String message = (catjobParamsMap.get("JOB_EXE_MSG") == null) ? catFrom.getCatName() + " CAT Execute Output:-" + ex.getMessage() : catjobParamsMap.get("JOB_EXE_MSG") + "<br />" + catFrom.getCatName() + " CAT Execute Output:-" + ex.getMessage();
            catjobParamsMap.put("JOB_EXE_MSG", message);
            DatabaseUtil.logger.error("Exception Occured in runCat ", ex);
        }
    }
}
