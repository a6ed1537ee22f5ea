/*
 * Runs a code automation template (CAT) through a stored workflow diagram, then runs the
 * template's own script. runSelectedWorkflow parses the diagram's nodes and links into nodeMap and
 * linksMap and picks a start node. It then walks the graph by nested calls. Dialog nodes add
 * option default values to hmParams. Script nodes run a Javascript "executeFlow" function whose
 * result names the next node or is a RequestStatus. The shared req status stops the walk on
 * failure. Script code reaches hmParams through the static scriptParams map under this instance's
 * token.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunCATWorkflow {

    /**
     * Collects run results: CAT_NAME is set once per run, and JOB_EXE_MSG holds the latest failure
     * message or template result, each later write replacing the earlier one.
     */
    Map<String, String> _jobParamsMap = new HashMap<String, String>();
    /**
     * Option name to value map handed to every script. Dialog defaults fill only absent keys, and
     * the generated Javascript helper functions write into this same object through scriptParams.
     */
    HashMap<String, Object> hmParams = new HashMap<String, Object>();
    CATForm catFrom = new CATForm();
    CFXDao catDao = new CFXDao();
    /**
     * Shared success flag for the whole walk. It is built with true. Once a script or a missing
     * node sets it false, no further node runs and the template script is skipped.
     */
    RequestStatus req = new RequestStatus(true);
    /**
     * Node key to node JSON in diagram order; a repeated key keeps the later node.
     */
    LinkedHashMap<String, JSONObject> nodeMap = new LinkedHashMap<String, JSONObject>();
    /**
     * Source node key to the list of target keys in link order, with duplicates kept; a node with
     * no outgoing link has no entry at all.
     */
    LinkedHashMap<String, ArrayList> linksMap = new LinkedHashMap<String, ArrayList>();
    /**
     * Counts executed nodes starting at 1, and traversal continues only while it is below
     * InfintiyCounterConstant. For a limit of 3, the first node raises it to 2 and the second to
     * 3; then 3 < 3 stops the walk, so two nodes run even when the diagram has a cycle.
     */
    int InfintiyCounter = 1;
    int InfintiyCounterConstant = ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS;
    /**
     * Key of the node being run; set to the start node first, then moved forward by runNextElement
     * and runNextElementForScript.
     */
    String fireNode = "";
    /**
     * Static, so shared by every instance: each run stores its hmParams under its own token, and
     * the generated Javascript functions look the map up by that token.
     */
    public static final HashMap<String, Object> scriptParams = new HashMap<String, Object>();
    /**
     * Six-character random key for scriptParams, embedded as a literal in the generated Javascript
     * and removed when runSelectedWorkflow finishes.
     */
    String token = ApplicationUtil.generateRandomString(6);

    /**
     * Entry point. Fields are never reset, so a second call on the same instance inherits the
     * counter, parameters and status of the first. JSON and DAO exceptions are logged rather than
     * thrown.
     */
    public void runSelectedWorkflow(int CatId, int workflowId) {

        CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
        String workflowProps = cfxworkflowdao.getDialogWorkflow(workflowId);

        try {
            JSONObject propJson = new JSONObject(workflowProps);
            JSONArray jsonArray = propJson.getJSONArray("nodeDataArray");

            // Index nodes by their "key", since links refer to nodes by key.
            for (int i = 0; i < jsonArray.length(); i++) {
                nodeMap.put(jsonArray.getJSONObject(i).getString("key"), jsonArray.getJSONObject(i));
            }

            JSONArray linkArray = propJson.getJSONArray("linkDataArray");
            JSONArray designItems = new JSONArray();
            // For each node, NEXT_DIALOG becomes the node's own key when it has a link to a
            // different node, and PREVIOUS_DIALOG becomes its own key when a different node links
            // to it; otherwise each stays empty. Self-links count for neither.
            for (int i = 0; i < jsonArray.length(); i++) {
                String Node = jsonArray.getJSONObject(i).getString("key");
                String Next_Node = "";
                String Previous_Node = "";
                for (int j = 0; j < linkArray.length(); j++) {
                    if (linkArray.getJSONObject(j).getString("from").equals(Node)) {
                        if (!linkArray.getJSONObject(j).getString("to").equals(Node)) {
                            Next_Node = linkArray.getJSONObject(j).getString("from");
                        }
                    }
                    if (!linkArray.getJSONObject(j).getString("from").equals(Node)) {
                        if (linkArray.getJSONObject(j).getString("to").equals(Node)) {
                            Previous_Node = linkArray.getJSONObject(j).getString("to");
                        }
                    }
                }
                JSONObject compJSON = new JSONObject();
                compJSON.put("PREVIOUS_DIALOG", Previous_Node);
                compJSON.put("NEXT_DIALOG", Next_Node);
                designItems.put(compJSON);
            }

            // An empty PREVIOUS_DIALOG means no other node links in, and both branches then pick
            // that node's own key, so fireNode ends as the last such node in array order. Example:
            // nodes A, B, C with links A to B and B to C leave only A with an empty
            // PREVIOUS_DIALOG, so the walk starts at A. With no nodes, or when every node has an
            // incoming link, fireNode stays empty.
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

            // Build the adjacency lists used to choose successors.
            for (int i = 0; i < linkArray.length(); i++) {
                String fromstring = linkArray.getJSONObject(i).getString("from");
                String tostring = linkArray.getJSONObject(i).getString("to");
                ArrayList<String> designScripts;
                if (linksMap.get(fromstring) == null) {
                    linksMap.put(fromstring, designScripts = new ArrayList<String>());
                    designScripts.add(tostring);
                } else {
                    linksMap.get(fromstring).add(tostring);
                }
            }

            // Load the template record, then set its script to the template file's content when
            // the file exists, or to an empty string when it does not.
            catFrom = catDao.editCodeAutomationTemplate(CatId + "");
            String saveFilePath = CFXCat.CATFolderPathWithExtension(CatId);
            String scriptContent = "";
            File catDir = new File(saveFilePath);
            if (catDir.exists()) {
                scriptContent = ApplicationUtil.readFileContent(saveFilePath);
                String isCatEncrypted = catFrom.getCatEncrypted();
                // When the encrypted flag equals "1" ignoring case, the file text goes through
                // CryptoLibrary.encrypt, and the Base64-decoded result becomes the script.
                if (isCatEncrypted.equalsIgnoreCase("1")) {
                    CryptoLibrary _cryptoLibrary = new CryptoLibrary();
                    scriptContent = Base64Util.decodeToString(_cryptoLibrary.encrypt(scriptContent));
                }
            }
            catFrom.setCatScript(scriptContent);

            _jobParamsMap.put("CAT_NAME", catFrom.getCatName());

            // With a start node, walk the workflow; without one, fall back to collecting defaults
            // from every dialog of the template.
            if ("".equals(fireNode) == false) {
                dialogForwardNavigationManager(fireNode);
            } else {
                excuteCatTemplateOptionswithOutWorkflow();
            }

            // A failure anywhere in the walk stops here with its message recorded, and the
            // template script is not run.
            if (req.isRequestSuccess() == false) {
                _jobParamsMap.put("JOB_EXE_MSG", req.getStatusMessage());
                System.out.println(catFrom.getCatName() + " CAT Execute Output:-" + req.getStatusMessage());
            } else {
                excuteCatTemplate();
            }

        } catch (JSONException | DaoException ex) {
            DatabaseUtil.logger.error("Exception Occured in runSelectedWorkflow ", ex);
        } finally {
            // Removes this run's entry from the static map even when an exception was thrown, so
            // the map does not keep the parameters after the run.
            scriptParams.remove(token);
        }

    }

    /**
     * Starts the walk at a node; an unknown key or an already failed status does nothing. Unlike
     * the step methods, it does not check the loop counter, so the first node always runs.
     */
    private void dialogForwardNavigationManager(String Node) {
        JSONObject getObject = nodeMap.get(Node);
        if (getObject != null && req.isRequestSuccess()) {
            excuteElement(getObject);
        }
    }

    /**
     * Follows the single outgoing link of Node, and is used after dialog nodes. A node with zero
     * or several successors ends the walk silently. A one-element list prints as "[B]", and
     * stripping the brackets leaves the key B.
     */
    private void runNextElement(String Node) {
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
     * Moves on after a script node returned nextNode. If nextNode is a direct successor of the
     * current node, it runs next. Otherwise nextNode's own single successor runs; several
     * successors end the walk without an error, and no outgoing links fail it with "Not Found in
     * Workflow". Example: with links A to B and A to C and current node A, a result of "C" runs C,
     * while "X" with no links from X fails.
     */
    private void runNextElementForScript(String nextNode) {
        if (InfintiyCounter < InfintiyCounterConstant) {
            if (req.isRequestSuccess()) {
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
    }

    /**
     * Runs one node and, through the step methods, everything after it, so the call stack grows
     * with each node visited. JSON and number format errors in the node data are logged and end
     * the walk there without changing req.
     */
    private void excuteElement(JSONObject nodeData) {

        try {
            // Counted before the node's kind is checked, so dialog and script nodes both use up
            // the loop limit.
            InfintiyCounter++;
            if (nodeData.getString("category").equalsIgnoreCase("Dialog")) {
                String dragdialodId = nodeData.getString("id");
                String profileName = nodeData.getString("profileName");
                CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
                List<CFXDialog> catDialog = catDialogOptionDao.getCatDialogOptions(Integer.parseInt(dragdialodId));
                for (CFXDialog dialogList : catDialog) {
                    List<CFXProfile> catDialogProfileList = dialogList.getCatDialogProfileList();
                    for (CFXProfile profileList : catDialogProfileList) {
                        // Only the profile whose name matches the node's profileName, ignoring
                        // case, contributes options.
                        if (profileList.getProfileName().equalsIgnoreCase(profileName)) {
                            List<CFXDialogTab> catTabsList = profileList.getCatTabsList();
                            for (CFXDialogTab tabsList : catTabsList) {
                                List<CATOption> catOptionsList = tabsList.getCatOptionsList();
                                for (CATOption optionsList : catOptionsList) {
                                    JSONObject obj;
                                    try {
                                        obj = new JSONObject(optionsList.getCatOptionProperties());
                                        // A key already present keeps its value, so defaults never
                                        // overwrite earlier dialog defaults or values set by a
                                        // script. An option whose properties are not valid JSON or
                                        // lack defaultValue is logged and skipped.
                                        if (hmParams.get(optionsList.getCatOptionName()) == null) {
                                            hmParams.put(optionsList.getCatOptionName(), obj.get("defaultValue").toString());
                                        }
                                    } catch (JSONException ex) {
                                        DatabaseUtil.logger.error("Exception Occured in excuteElement ", ex);
                                    }
                                }
                            }
                        }
                    }
                }
                // fireNode still holds this dialog's key here, so this follows the dialog's own
                // outgoing link.
                runNextElement(fireNode);

            } else {
                CFXScriptDao cfxscriptdao = new CFXScriptDao();
                CFXScript script = cfxscriptdao.getScript(Integer.parseInt(nodeData.getString("id")));
                String readScriptContent = script.getContent() == null ? "" : script.getContent();
                // Registers hmParams itself under the token, so the generated Javascript functions
                // read and write the same map the script receives.
                scriptParams.put(token, hmParams);
                // The Javascript helper functions are appended after the node script, which can
                // then call addOption, setOptionValue and getOptionValue. The node script is
                // always run as Javascript, whatever the template's language.
                readScriptContent = readScriptContent + addOption("Javascript") + setOptionValue("Javascript") + getOptionValue("Javascript") ;
                try {
                    UserDetails userDetails = new UserDao().getUserDetailsByUserId(script.getAuditHistory().getLastModifiedBy());
                    CATUtil.genrateGlobalVariables(catFrom, hmParams);
                    // A RequestStatus result sets the overall status and stops the walk at this
                    // node, even when it reports success. Any other result's string form names the
                    // next node.
                    Object executeTemplate = CATUtil.executeTemplate("Javascript", readScriptContent, "executeFlow", hmParams, null, userDetails);
                    if (executeTemplate instanceof RequestStatus) {
                        RequestStatus red = (RequestStatus) executeTemplate;
                        req.setRequestSuccess(red.isRequestSuccess());
                        req.setStatusMessage(red.getStatusMessage());
                        _jobParamsMap.put("JOB_EXE_MSG", red.getStatusMessage());
                    } else {
                       // A null result throws here, and the catch below marks the request failed.
                       runNextElementForScript(executeTemplate.toString());
                    }
                } catch (Exception ex) {
                    DatabaseUtil.logger.error("Exception Occured in excuteElement ", ex);
                    req.setRequestSuccess(false);
                    req.setStatusMessage("Script execution failed: " + ex.getMessage());
                }
            }

        } catch (JSONException | NumberFormatException ex) {
            DatabaseUtil.logger.error("Exception Occured in excuteElement ", ex);
        }
    }

    /**
     * Used when the workflow has no start node. Gathers defaults from every dialog, profile, tab
     * and option of the template, without the profile name filter the workflow path applies, and
     * keeps values already present.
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
                            JSONObject obj;
                            try {
                                obj = new JSONObject(optionsList.getCatOptionProperties());
                                if (hmParams.get(optionsList.getCatOptionName()) == null) {
                                    hmParams.put(optionsList.getCatOptionName(), obj.get("defaultValue").toString());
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
     * Runs the template's own script with the accumulated hmParams. Javascript and Jython
     * templates run by calling their "execute" function; JRuby, Groovy, XSLT and R run with no
     * function name. A language name that is not a ScriptingLanguages constant makes valueOf
     * throw, and its message is stored as JOB_EXE_MSG.
     */
    private void excuteCatTemplate() {

        try {
            try {
                UserDetails userDetails = new UserDao().getUserDetailsByUserId(catFrom.getLastModifiedBy());
                CATUtil.genrateGlobalVariables(catFrom, hmParams);

                Object executeTemplate = null;
                switch (CATForm.ScriptingLanguages.valueOf(catFrom.getCatScriptLang())) {
                    case Javascript:
                        executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), "execute", hmParams, null, userDetails);
                        break;
                    case JRuby:
                        executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), hmParams, null, userDetails);
                        break;
                    case Groovy:
                        executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), hmParams, null, userDetails);
                        break;
                    case Jython:
                        executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), "execute", hmParams, null, userDetails);
                        break;
                    case XSLT:
                        executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), hmParams, null, userDetails);
                        break;
                    case R:
                        executeTemplate = CATUtil.executeTemplate(catFrom.getCatScriptLang(), catFrom.getCatScript(), hmParams, null, userDetails);
                        break;
                    default:
                        break;
                }

                // A RequestStatus result supplies both the stored message and req. Any other
                // result only fills JOB_EXE_MSG, with its string form or an empty string when
                // null.
                if (executeTemplate instanceof RequestStatus) {
                    RequestStatus red = (RequestStatus) executeTemplate;
                    req.setRequestSuccess(red.isRequestSuccess());
                    req.setStatusMessage(red.getStatusMessage());
                    _jobParamsMap.put("JOB_EXE_MSG", red.getStatusMessage());
                    System.out.println(catFrom.getCatName() + " CAT Execute Output:-" + red.getStatusMessage());
                } else {
                    _jobParamsMap.put("JOB_EXE_MSG", executeTemplate == null ? "" : executeTemplate.toString());
                    if (executeTemplate == null) {
                        System.out.println(catFrom.getCatName() + " CAT Execute Output:-" + "null");
                    } else {
                        System.out.println(catFrom.getCatName() + " CAT Execute Output:-" + executeTemplate.toString());
                    }
                }

            } catch (Exception ex) {
                _jobParamsMap.put("JOB_EXE_MSG", ex.getMessage());
                DatabaseUtil.logger.error("Exception Occured in runCat ", ex);
            }

        } catch (Exception ex) {
            _jobParamsMap.put("JOB_EXE_MSG", ex.getMessage());
            DatabaseUtil.logger.error("Exception Occured in runCat ", ex);
        }

    }

    /**
     * Chooses the addOption helper source for a language name. Only Javascript yields code and the
     * other constants yield an empty string, while a name outside ScriptingLanguages throws
     * IllegalArgumentException.
     */
    public String addOption(String lang) {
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
                return "";
        }
    }

    /**
     * The generated function looks up the run's map by the embedded token, creating a HashMap when
     * none is registered, and puts the key and value. Since excuteElement registers hmParams under
     * the token before a script runs, a value added here reaches later nodes and the template
     * script.
     */
    public String javascriptAddOption() {
        String addOption = " importPackage(com.ads.api.util); importPackage(com.ads.cfx.helper); importPackage(java.lang);"
                + " function addOption(key,value) { " + " var token = '" + token + "'; " + " var paramsMap = RunCATWorkflow.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); RunCATWorkflow.scriptParams.put(token, paramsMap);}";
        return addOption;
    }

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

    /**
     * Same dispatch as addOption; only Javascript yields code.
     */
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
                return "";
        }
    }

    /**
     * Produces a setOptionValue function with the same body as addOption's, writing key and value
     * into the map stored under this token.
     */
    public String javascriptSetOptionValue() {
        String setOptionValue = " function setOptionValue(key,value) {"
                + " var token = '" + token + "'; "
                + " var paramsMap = RunCATWorkflow.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; paramsMap.put(key,value); RunCATWorkflow.scriptParams.put(token, paramsMap);}";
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

    /**
     * Same dispatch as addOption; only Javascript yields code.
     */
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
                return "";
        }
    }

    /**
     * The generated getOptionValue returns the stored value for key, or an empty string when the
     * key is absent or maps to null.
     */
    public String javascriptGetOptionValue() {
        String getOptionValue = " function getOptionValue(key) {"
                +" var token = '" + token + "'; "
                + " var paramsMap = RunCATWorkflow.scriptParams.get(token); paramsMap = (paramsMap == null) ? new HashMap(): paramsMap; var getvalue = paramsMap.get(key) == null ? '' : paramsMap.get(key); return getvalue;}";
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

    /**
     * Returns the key of the first entry, in the map's iteration order, whose value equals the
     * given one. Objects.equals is used, so a null value matches a null entry. Returns null when
     * nothing matches, which looks the same as a matching null key.
     */
    private static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
