/*
 * Runs the CATs and workflows whose database rows are flagged to run at application startup or
 * shutdown, and runs install and uninstall script files for CATs and workflows. The startup and
 * shutdown entry points query for flagged rows. They hand the results to runner methods that
 * either start a workflow or load, optionally decrypt, fill in parameters for and execute a CAT
 * script through CATUtil. The install and uninstall methods build a path under the item's files
 * folder, read the script file and execute it with either an HTTP session or user details as
 * context, then print the result. Every database read opens and releases its own pooled
 * connection.
 */
package com.ads.cfx.helper;

import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.Base64Util;
import com.brivonix.cat.action.CATUtil;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogOptionsDao;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so the public methods can be called in any order and on any instance.
 */
public class RunOnStartupShutdownUtil {

    /**
     * Runs every CAT flagged with CATFX_RUN_ON_STARTUP = '1'. The "Startup" argument selects that
     * flag in getAllNonSystemBasedCats.
     */
    public void CFXCATRunOnStartup() {
        ArrayList<CATForm> allNonSystemBasedAndStartupCats = getAllNonSystemBasedCats("Startup");
        runSelectedCats(allNonSystemBasedAndStartupCats);
    }

    /**
     * Same flow as the startup method. Any argument other than "Startup" selects the
     * CATFX_RUN_ON_SHUTDOWN flag.
     */
    public void CFXCATRunOnShutdown() {
        ArrayList<CATForm> allNonSystemBasedAndStartupCats = getAllNonSystemBasedCats("Shutdown");
        runSelectedCats(allNonSystemBasedAndStartupCats);
    }

    /**
     * Loads CATs from the stored query "getallnonsystembasedcats" and narrows it with a flag
     * clause appended to its text, so that query must end where an extra AND condition is valid.
     * The comparison ignores case: "startup" picks the startup flag, and any other value picks the
     * shutdown flag. On SQLException the error is logged and the rows read so far are returned, so
     * callers always get a list and never null.
     */
    public ArrayList<CATForm> getAllNonSystemBasedCats(String queryValue) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList<CATForm> codeGenList = new ArrayList<CATForm>();
        try {
            con = ADSConnectionPool.getConnection();
            String Query = QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getallnonsystembasedcats");
            if (queryValue.equalsIgnoreCase("Startup")) {
                Query += " AND CATFX_RUN_ON_STARTUP = '1'";
            } else {
                Query += " AND CATFX_RUN_ON_SHUTDOWN = '1'";
            }
            pstm = con.prepareStatement(Query);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // A new CFXDao per row maps the current row to a CATForm. Rows it maps to null are
                // dropped.
                CFXDao cfxdao = new CFXDao();
                CATForm codeGenForm = cfxdao.getCatFromWithResultSet(rs);
                if (codeGenForm != null) {
                    codeGenList.add(codeGenForm);
                }
            }
        } catch (SQLException e) {
            DatabaseUtil.logger.error("Exception Occured in getAllNonSystemBasedCats", e);
        } finally {
            // Done in finally so the pooled connection goes back even when the query or the
            // mapping fails.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return codeGenList;
    }

    /**
     * A CAT with a non-null default workflow id starts that workflow instead of its script.
     * Otherwise the script is read, decrypted if flagged, given parameter defaults and run with
     * the entry name "execute".
     */
    private void runSelectedCats(ArrayList<CATForm> cats) {
        for (CATForm cat : cats) {
            if (cat.getDefaultWorkflowId() != null) {
                RunCATWorkflow runcatworkflow = new RunCATWorkflow();
                // The workflow id is stored as a string and parsed here. A non-numeric value
                // throws NumberFormatException, which this loop does not catch, so CATs later in
                // the list are not run.
                runcatworkflow.runSelectedWorkflow(cat.getCatId(), Integer.parseInt(cat.getDefaultWorkflowId()));
            } else {
                String readScriptContent = CFXCat.readScriptContent(cat.getCatId());
                // Only an encryption flag equal to "1" triggers this step. The stored text is
                // decrypted first, and the decrypted result is then Base64-decoded into the script
                // source.
                if (cat.getCatEncrypted() != null && cat.getCatEncrypted().equalsIgnoreCase("1")) {
                    CryptoLibrary cryptoLibrary = new CryptoLibrary();
                    readScriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(readScriptContent));
                }
                // Maps option name to default value as a string. One map is shared across all
                // dialogs, profiles and tabs of this CAT.
                HashMap<String, Object> hmParams = new HashMap<>();
                CFXDialogOptionsDao catDialogOptionDao = new CFXDialogOptionsDao();
                List<CFXDialog> getcatDialog = catDialogOptionDao.getCatDialogOptionsForCatId(cat.getCatId());
                if (!getcatDialog.isEmpty()) {
                    for (CFXDialog dialogList : getcatDialog) {

                        List<CFXProfile> catDialogProfileList = dialogList.getCatDialogProfileList();

                        for (CFXProfile profileList : catDialogProfileList) {
                            List<CFXDialogTab> catTabsList = profileList.getCatTabsList();

                            for (CFXDialogTab tabsList : catTabsList) {
                                List<CATOption> catOptionsList = tabsList.getCatOptionsList();

                                for (CATOption optionsList : catOptionsList) {

                                    try {
                                        // Each option's properties must be JSON with a
                                        // "defaultValue" key; for {"defaultValue": 5} the map gets
                                        // the string "5". Bad JSON or a missing key throws
                                        // JSONException, which is logged, and only that option is
                                        // skipped. Options with the same name overwrite one
                                        // another, so the last one visited wins.
                                        JSONObject obj = new JSONObject(optionsList.getCatOptionProperties());

                                        hmParams.put(optionsList.getCatOptionName(), obj.get("defaultValue").toString());
                                    } catch (JSONException ex) {
                                        DatabaseUtil.logger.error("Exception Occured in RunSelectedCats ", ex);
                                    }
                                }
                            }
                        }
                    }
                }

                // The script runs with the details of the CAT's last modifier. If that lookup
                // fails, the error is logged and execution goes on with null user details.
                UserDetails userDetails = null;
                try {
                    userDetails = new UserDao().getUserDetailsByUserId(cat.getLastModifiedBy());
                } catch (Exception e) {
                    DatabaseUtil.logger.error("Exception Occured in getUserDetailsByUserId ", e);
                }
                // Called after the option defaults are in hmParams and before execution, so any
                // entry it writes under the same key replaces a default before the script sees it.
                CATUtil.genrateGlobalVariables(cat, hmParams);
                Object executeTemplate = CATUtil.executeTemplate(cat.getCatScriptLang(), readScriptContent, "execute",
                        hmParams, null, userDetails);
                // A RequestStatus result prints only its status message. Any other non-null result
                // prints its toString, and a null result prints nothing.
                if (executeTemplate != null) {
                    if (executeTemplate instanceof RequestStatus) {
                        RequestStatus res = (RequestStatus) executeTemplate;
                        System.out.println(cat.getCatName() + " CAT Execute Output:-" + res.getStatusMessage());

                    } else {
                        System.out.println(cat.getCatName() + " CAT Execute Output:-" + executeTemplate.toString());

                    }
                }
            }
        }
    }

    //----------------------------------------------------------------------- Work Flow
    public void CFXWorkflowRunOnStartup() {
        // Collects the workflows flagged for startup and starts each one.
        Map<String, String> getAllWorkflows = getAllWorkflows("Startup");
        runSelectedWorkflow(getAllWorkflows);
    }

    public void CFXWorkflowOnShutdown() {
        // The lowercase "shutdown" does not match "Startup", so getAllWorkflows takes the shutdown
        // branch.
        Map<String, String> getAllWorkflows = getAllWorkflows("shutdown");
        runSelectedWorkflow(getAllWorkflows);
    }

    /**
     * Returns workflow id (as text) mapped to workflow name for workflows with the chosen run
     * flag. It uses the same query-plus-appended-clause pattern as the CAT loader. Because ids are
     * map keys, a repeated id keeps the last name read, and HashMap gives no fixed run order.
     */
    private Map<String, String> getAllWorkflows(String queryValue) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, String> workflowIds = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            String Query = QueryReader.getDBQuery("com.ads.cfx.dao.getCFXTabWorkFlows");
            if (queryValue.equalsIgnoreCase("Startup")) {
                Query += " AND CATFX_RUN_ON_STARTUP = '1'";
            } else {
                Query += " AND CATFX_RUN_ON_SHUTDOWN = '1'";
            }
            pstm = con.prepareStatement(Query);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String valueCheck;
                if (queryValue.equalsIgnoreCase("Startup")) {
                    valueCheck = rs.getString("CATFX_RUN_ON_STARTUP");
                } else {
                    valueCheck = rs.getString("CATFX_RUN_ON_SHUTDOWN");
                }
                // Rows whose flag column reads as SQL NULL are skipped. The id is turned into text
                // to serve as the key, so 42 becomes "42".
                if (valueCheck != null) {
                    workflowIds.put(rs.getInt("CATFX_WORKFLOW_ID") + "", rs.getString("CATFX_WORKFLOW_NAME"));
                }
            }
        } catch (SQLException e) {
            DatabaseUtil.logger.error("Exception Occured in getAllStartupWorkflows", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return workflowIds;
    }

    /**
     * Only the keys are used. Each key is parsed back to an int and passed to a fresh
     * RunCFXWorkflow, one workflow at a time in map iteration order.
     */
    private void runSelectedWorkflow(Map<String, String> Workflows) {
        for (Map.Entry<String, String> wentry : Workflows.entrySet()) {
            String workflowId = wentry.getKey();
            RunCFXWorkflow runcfxworkflow = new RunCFXWorkflow();
            runcfxworkflow.runSelectedWorkflow(Integer.parseInt(workflowId));
        }
    }

    /**
     * Overload for callers with only a session; user details are passed as null.
     */
    public void installCATScript(Collection<CFXCat> cfxCATs, HttpSession session) {
        installCATScript(cfxCATs, session, null);
    }

    /**
     * Overload for callers with user details but no session; the session is passed as null.
     */
    public void installCATScript(Collection<CFXCat> cfxCATs, UserDetails userDetails) {
        installCATScript(cfxCATs, null, userDetails);
    }

    /**
     * For each CAT with a non-empty install script name, finds the file under that CAT's files
     * folder, reads it and executes it with global variables from the CAT's stored form. One try
     * wraps the whole loop, so an exception on one CAT stops the remaining CATs and is only
     * logged.
     */
    public void installCATScript(Collection<CFXCat> cfxCATs, HttpSession session, UserDetails userDetails) {
        try {
            for (CFXCat cfxCAT : cfxCATs) {
                String installScript = cfxCAT.getInstallScript();
                if (installScript != null && !("".equalsIgnoreCase(installScript))) {
                    // The stored name uses "/" as its separator. Each "/" is replaced with
                    // ApplicationUtil.AMM_FILE_SEPERATOR before the name is appended to the folder
                    // path, so "setup/install.js" keeps its two parts joined by that separator.
                    String path = CFXCat.filesPath(cfxCAT.getId()) + installScript.replace("/", ApplicationUtil.AMM_FILE_SEPERATOR);
                    File catDir = new File(path);
                    // Missing paths and directories are skipped without any log entry, and so are
                    // files whose content is null or empty.
                    if (catDir.exists() && catDir.isFile()) {
                        String content = ApplicationUtil.readFileContent(path);
                        if (content != null && !("".equalsIgnoreCase(content))) {
                            HashMap hmContextParam = new HashMap();
                            CFXDao cfxDao = new CFXDao();
                            // The CAT is reloaded by id, so genrateGlobalVariables works from the
                            // stored form, not from the CFXCat passed in.
                            CATForm catForm = cfxDao.editCodeAutomationTemplate(cfxCAT.getId() + "");
                            CATUtil.genrateGlobalVariables(catForm, hmContextParam);
                            // Unlike the startup runner, no entry-point name is passed, and the
                            // script language comes from the CFXCat itself.
                            Object executeTemplate = CATUtil.executeTemplate(cfxCAT.getScriptLang(), content, hmContextParam, session, userDetails);
                            if (executeTemplate != null) {
                                if (executeTemplate instanceof RequestStatus) {
                                    RequestStatus res = (RequestStatus) executeTemplate;
                                    System.out.println(cfxCAT.getName() + " Script Execute Output:-" + res.getStatusMessage());

                                } else {
                                    System.out.println(cfxCAT.getName() + " Script Execute Output:-" + executeTemplate.toString());

                                }
                            }
                        }
                    }
                }
            }
        } catch (DaoException ex) {
            DatabaseUtil.logger.error("Exception Occured in editCodeAutomationTemplate ", ex);
        } catch (Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in editCodeAutomationTemplate ", ex);
        }
    }

    /**
     * Overload for callers with only a session; user details are passed as null.
     */
    public void unInstallCATScript(String catId, HttpSession session) {
        unInstallCATScript(catId, session, null);
    }

    /**
     * Overload for callers with user details but no session; the session is passed as null.
     */
    public void unInstallCATScript(String catId, UserDetails userDetails) {
        unInstallCATScript(catId, null, userDetails);
    }

    /**
     * Reads the uninstall script name and the script language from the database by id, then runs
     * the file the same way installCATScript runs install scripts.
     */
    public void unInstallCATScript(String catId, HttpSession session, UserDetails userDetails) {
        // Called before the try. getUnistallScriptForCat logs its own SQL errors and returns null,
        // and a null name skips everything below.
        String unInstallScript = getUnistallScriptForCat(catId);
        try {
            if (unInstallScript != null && !("".equalsIgnoreCase(unInstallScript))) {
                // catId must be numeric here. A NumberFormatException falls to the generic handler
                // and is logged.
                String path = CFXCat.filesPath(Integer.parseInt(catId)) + unInstallScript.replace("/", ApplicationUtil.AMM_FILE_SEPERATOR);
                File catDir = new SaferFile(path);
                if (catDir.exists() && catDir.isFile()) {
                    String content = ApplicationUtil.readFileContent(path);

                    if (content != null && !("".equalsIgnoreCase(content))) {
                        CFXDao cfxDao = new CFXDao();
                        CATForm catForm = cfxDao.editCodeAutomationTemplate(catId + "");
                        // A second query on the same row fetches the language. A null result is
                        // passed on to executeTemplate unchanged.
                        String scriptLangForCat = getScriptLangForCat(catId);
                        HashMap hmContextParam = new HashMap();
                        CATUtil.genrateGlobalVariables(catForm, hmContextParam);
                        Object executeTemplate = CATUtil.executeTemplate(scriptLangForCat, content, hmContextParam, session, userDetails);
                        if (executeTemplate != null) {
                            if (executeTemplate instanceof RequestStatus) {
                                RequestStatus res = (RequestStatus) executeTemplate;
                                System.out.println("Script Execute Output:-" + res.getStatusMessage());

                            } else {
                                System.out.println("Script Execute Output:-" + executeTemplate.toString());

                            }
                        }
                    }
                }
            }
        } catch (DaoException ex) {
            DatabaseUtil.logger.error("Exception Occured in editCodeAutomationTemplate ", ex);
        } catch (Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in editCodeAutomationTemplate ", ex);
        }
    }

    /**
     * Returns the CATFX_UNINSTALL_SCRIPT column of the first row matching catId. Returns null when
     * no row matches or the query fails.
     */
    public String getUnistallScriptForCat(String catId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String unInstallScript = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getCatTemplateOnCatId"));
            pstm.setString(1, catId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                unInstallScript = rs.getString("CATFX_UNINSTALL_SCRIPT");
            }
        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in getUnistallScriptForCat", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return unInstallScript;
    }

    /**
     * Runs the same query as getUnistallScriptForCat but reads CAT_SCRIPTING_LANGUAGE. Returns
     * null when no row matches or on an SQL error.
     */
    public String getScriptLangForCat(String catId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String scriptLang = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getCatTemplateOnCatId"));
            pstm.setString(1, catId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                scriptLang = rs.getString("CAT_SCRIPTING_LANGUAGE");
            }
        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in getScriptLangForCat", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return scriptLang;
    }

    /**
     * Overload for callers with only a session; user details are passed as null.
     */
    public void installWorkflowScript(Collection<CFXWorkflow> cfxWorkflows, HttpSession session) {
        installWorkflowScript(cfxWorkflows, session, null);
    }

    /**
     * Overload for callers with user details but no session; the session is passed as null.
     */
    public void installWorkflowScript(Collection<CFXWorkflow> cfxWorkflows, UserDetails userDetails) {
        installWorkflowScript(cfxWorkflows, null, userDetails);
    }

    /**
     * Works in two passes. The first runs every workflow's own install script; the second installs
     * the CAT components of every workflow through installCATScript. So all workflow scripts
     * finish before any component CAT script starts.
     */
    public void installWorkflowScript(Collection<CFXWorkflow> cfxWorkflows, HttpSession session, UserDetails userDetails) {

        for (CFXWorkflow cfxWorkflow : cfxWorkflows) {
            String installScript = cfxWorkflow.getInstallScript();
            if (installScript != null && !("".equalsIgnoreCase(installScript))) {
                String path = CFXWorkflow.filesPath(cfxWorkflow.getId()) + installScript.replace("/", ApplicationUtil.AMM_FILE_SEPERATOR);
                File catDir = new File(path);
                if (catDir.exists() && catDir.isFile()) {
                    String content = ApplicationUtil.readFileContent(path);
                    if (content != null && !("".equalsIgnoreCase(content))) {

                        // Workflow scripts always run as "Javascript" with an empty parameter map
                        // and no global variables.
                        Object executeTemplate = CATUtil.executeTemplate("Javascript", content, new HashMap<String,Object>(), session, userDetails);
                        if (executeTemplate != null) {
                            if (executeTemplate instanceof RequestStatus) {
                                RequestStatus res = (RequestStatus) executeTemplate;
                                System.out.println(cfxWorkflow.getName() + " Script Execute Output:-" + res.getStatusMessage());

                            } else {
                                System.out.println(cfxWorkflow.getName() + " Script Execute Output:-" + executeTemplate.toString());

                            }
                        }
                    }
                }
            }
        }

        for (CFXWorkflow cfxWorkflow : cfxWorkflows) {

            // Components of type CAT are cast to CFXCat, so getComponents must return CFXCat
            // instances for that type or a ClassCastException ends the loop. Workflows without CAT
            // components are skipped.
            Collection<CFXComponent> components = cfxWorkflow.getComponents(CFXComponent.Type.CAT);

            if (!components.isEmpty()) {
                List<CFXCat> CFXCatList = new ArrayList<>();
                for (CFXComponent component : components) {
                    CFXCatList.add((CFXCat) component);
                }
                installCATScript(CFXCatList, session, userDetails);
            }

        }
    }

    /**
     * Overload for callers with only a session; user details are passed as null.
     */
    public void unInstallWorkflowScript(Integer workFlowId, HttpSession session) {
        unInstallWorkflowScript(workFlowId, session, null);
    }

    /**
     * Overload for callers with user details but no session; the session is passed as null.
     */
    public void unInstallWorkflowScript(Integer workFlowId, UserDetails userDetails) {
        unInstallWorkflowScript(workFlowId, null, userDetails);
    }

    /**
     * Runs the workflow's own uninstall script from its files folder as "Javascript" with an empty
     * parameter map. The same empty-name, missing-file and empty-content checks as the install
     * path apply.
     */
    public void unInstallWorkflowScript(Integer workFlowId, HttpSession session, UserDetails userDetails) {
        // workFlowId is unboxed for the int parameter, so a null id throws NullPointerException
        // here.
        String unInstallScript = getUnistallScriptForWorkflow(workFlowId);
        if (unInstallScript != null && !("".equalsIgnoreCase(unInstallScript))) {
            String path = CFXWorkflow.filesPath(workFlowId) + unInstallScript.replace("/", ApplicationUtil.AMM_FILE_SEPERATOR);
            File catDir = new SaferFile(path);
            if (catDir.exists() && catDir.isFile()) {
                String content = ApplicationUtil.readFileContent(path);
                if (content != null && !("".equalsIgnoreCase(content))) {
                    Object executeTemplate = CATUtil.executeTemplate("Javascript", content, new HashMap<String,Object>(), session, userDetails);

                    if (executeTemplate != null) {
                        if (executeTemplate instanceof RequestStatus) {
                            RequestStatus res = (RequestStatus) executeTemplate;
                            System.out.println("Script Execute Output:-" + res.getStatusMessage());

                        } else {
                            System.out.println("Script Execute Output:-" + executeTemplate.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the "getWorkflow" query with the id bound as an int. Returns CATFX_UNINSTALL_SCRIPT
     * from the first row, or null when none matches or the query fails.
     */
    public String getUnistallScriptForWorkflow(int workFlowId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String unInstallScript = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.cfx.dao.getWorkflow"));
            pstm.setInt(1, workFlowId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                unInstallScript = rs.getString("CATFX_UNINSTALL_SCRIPT");
            }
        } catch (SQLException ex) {
            DatabaseUtil.logger.error("Exception Occured in getUnistallScriptForWorkflow", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return unInstallScript;
    }
}
