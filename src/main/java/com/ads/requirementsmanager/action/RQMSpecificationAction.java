/*
 * Serves the requirements-specification web actions. Every action method first calls
 * checkSessionAndUser and returns its result at once if it is non-null. It then reads request
 * parameters or the bound form model and hands the work to a new RQMSpecificationHelper built for
 * the session user. List and form loaders put lists, maps and the form into request attributes for
 * the grid, form and compare views, while most change and lookup methods put a backtick-separated
 * responseText and return "responsepage". Export and the artifact-notes reader write straight to
 * the HTTP response and return null, and import reads an upload path that an earlier request
 * stored in the session as completePath.
 */
package com.ads.requirementsmanager.action;

import com.ads.api.beans.common.MastersBag;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.helper.RQMSpecificationHelper;
import com.ads.requirementsmanager.helper.RQMSpecificationTemplateHelper;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpSession;

import net.sourceforge.jtds.util.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Action typed on RQMSpecificationForm; the inherited model field holds the submitted form, and
 * request and response are the current servlet objects used by every method.
 */
public class RQMSpecificationAction extends ErwinAction<RQMSpecificationForm> {
    /**
     * Result names returned to the framework, each selecting a view page.
     */
    private static final String RQMSPECIFICATIONGRID = "rqmSpecificationGrid";
    private static final String SPECIFICATION = "rqmspecification";
    private static final String SPECIFICATION_COMPARE = "specificationcompare";
    /**
     * Returns "login" and puts a localized "please log in again" text in the passwordwrong
     * attribute when there is no session or no userDetails in it, and returns null for a signed-in
     * user; callers return any non-null value unchanged.
     */
    @Override
    public String checkSessionAndUser() {
        // getSession(false) reports a missing session instead of creating a new, empty one.
        HttpSession session = request.getSession(false);
        if (session == null) {
            request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
         }
        else
        {
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            if(userDetails == null)
            {
                // Here the message is looked up with the fixed "English_en_US" key rather than
                // with the session.
                request.setAttribute("passwordwrong",LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                return "login";
            }
        }
        return null;
    }
    /*
     *
     * This method is used to list all the specifications for a given Project and SubjectArea.
     */
    public String loadRqmSpecificationsList()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        // Once the check has returned null, the session and its userDetails are known to exist, so
        // they are read without null checks.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        HashMap<String,String> colorsMap = new HashMap<>();
        List<RQMSpecificationForm> rqmSpecificationsList;
        String projectId = request.getParameter("projectId");
        String subjectId = request.getParameter("subjectId");
        String specificationName = request.getParameter("specificationName");
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        // Without specificationName the grid lists the project and subject's specifications; with
        // one it lists only the "Passive" ones for that name, under a separate attribute. Both ids
        // must be numeric or parseInt throws NumberFormatException.
        if(specificationName==null) {
            rqmSpecificationsList = rqmSpecificationHelper.getListRQMSpecifications(Integer.parseInt(projectId), Integer.parseInt(subjectId));
            request.setAttribute("rqmSpecificationsList", rqmSpecificationsList);
        } else {
            List<RQMSpecificationForm> passiveSpecificationsList = rqmSpecificationHelper.getSpecifications(Integer.parseInt(projectId), Integer.parseInt(subjectId),specificationName, "Passive");
            request.setAttribute("passiveSpecificationsList", passiveSpecificationsList);
        }
        // Maps each status label to the hex colour the grid uses for it; a status with no entry
        // here gets no colour.
        colorsMap.put("Pending Approval", "#E7C52B");
        colorsMap.put("Pending Review", "#00B1F1");
        colorsMap.put("Published", "#228523");
        colorsMap.put("Approved", "#0D5394");
        colorsMap.put("In Progress", "#FF5733");
        colorsMap.put("Rejected", "#D70F06");
        colorsMap.put("Obsolete", "#8C9095");
        request.setAttribute("colorsMap",colorsMap);
        return RQMSPECIFICATIONGRID;
    }
    /*
     * This method is used to load the specification and show it in the html page.
     */
    public String loadNewSpecification()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // formMode selects the new, view or edit branch, ignoring case; any other value skips all
        // three, and only the shared attributes below are set.
        String formMode = request.getParameter("formMode");
        LinkedHashMap<String ,String> docStatusMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, "id");
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        RQMSpecificationTemplateHelper rqmSpecificationTemplateHelpedr = new RQMSpecificationTemplateHelper(userDetails);
        Map<String,SpecificationTemplate> specTemplate=rqmSpecificationTemplateHelpedr.getRQMTemplates();
        // Every user id becomes a choice in the user name list sent to the page.
        UserDao userdao=new UserDao();
        List<UserVo> usersList=userdao.getAllUsers();
        List<String> userNames = new ArrayList<>();
        for(UserVo usersList1:usersList)
        {
            userNames.add(usersList1.getUserId());
        }
        // In new mode the ids are echoed back to the form, and allSpecNames is set only when the
        // name list is non-empty.
        if("new".equalsIgnoreCase(formMode) ) {
            String projectId = request.getParameter("projectId");
            String subjectId = request.getParameter("subjectId");
            request.setAttribute("projectId", projectId);
            request.setAttribute("subjectId", subjectId);
            List<String> rqmSpecificationsNamesList = rqmSpecificationHelper.getRQMSpecificationsNames(Integer.parseInt(projectId), Integer.parseInt(subjectId));
            request.setAttribute("formMode", "new");
            if(rqmSpecificationsNamesList != null && !rqmSpecificationsNamesList.isEmpty()) {
                request.setAttribute("allSpecNames", rqmSpecificationsNamesList);
            }
        } else if("view".equalsIgnoreCase(formMode)){
            String specificationId = request.getParameter("specificationId");
            RQMSpecificationForm rqmSpecificationForm = rqmSpecificationHelper.getRQMSpecification(Integer.parseInt(specificationId));
            // An owner that is not among the user ids is appended, so the stored owner still
            // appears in the list.
            if(rqmSpecificationForm.getOwner()!=null && !"".equals(rqmSpecificationForm.getOwner())&& !userNames.contains(rqmSpecificationForm.getOwner())) {
                userNames.add(rqmSpecificationForm.getOwner());
            }
            List<String> rqmSpecificationsNamesList = rqmSpecificationHelper.getRQMSpecificationsNames(rqmSpecificationForm.getProjectId(), rqmSpecificationForm.getSubjectId());
            if(rqmSpecificationsNamesList != null && !rqmSpecificationsNamesList.isEmpty()) {
                // The specification's own name is removed, so allSpecNames holds only the names of
                // the other specifications in the same project and subject.
                rqmSpecificationsNamesList.remove(rqmSpecificationForm.getSpecificationName());
            }
            request.setAttribute("allSpecNames", rqmSpecificationsNamesList);
            request.setAttribute("rqmSpecificationForm", rqmSpecificationForm);
            request.setAttribute("formMode", "view");
        } else if("edit".equalsIgnoreCase(formMode)) {
            String specificationId = request.getParameter("specificationId");
            RQMSpecificationForm rqmSpecificationForm = rqmSpecificationHelper.getRQMSpecification(Integer.parseInt(specificationId));
            List<String> rqmSpecificationsNamesList = rqmSpecificationHelper.getRQMSpecificationsNames(rqmSpecificationForm.getProjectId(), rqmSpecificationForm.getSubjectId());
            if(rqmSpecificationsNamesList != null && !rqmSpecificationsNamesList.isEmpty()) {
                rqmSpecificationsNamesList.remove(rqmSpecificationForm.getSpecificationName());
            }
            if(rqmSpecificationForm.getOwner()!=null && !"".equals(rqmSpecificationForm.getOwner())&& !userNames.contains(rqmSpecificationForm.getOwner())) {
                userNames.add(rqmSpecificationForm.getOwner());
            }
            request.setAttribute("allSpecNames", rqmSpecificationsNamesList);
            request.setAttribute("rqmSpecificationForm", rqmSpecificationForm);
            request.setAttribute("formMode", "edit");
        }
        request.setAttribute("userNames", userNames);
        request.setAttribute("docStatusMap", docStatusMap);
        request.setAttribute("specTemplateTypes", specTemplate);
        // The template map is also serialized to JSON with Jackson for use by scripts on the page.
        request.setAttribute("specTemplateTypesJson", new ObjectMapper().writeValueAsString(specTemplate));
        return SPECIFICATION;
    }
    /*
     * This method is used to insert the specification details into the database.
     */
    public String insertNewRQMSpecification()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        // Template id to name map; an id with no entry leaves the template name null.
        HashMap<String, String> specTemplateTypes = rqmSpecificationHelper.getSpecifationTemplateTypes();
        model.setSpecificationTemplateName(specTemplateTypes.get(model.getSpecificationTemplateId()));
        RequestStatus reqStatus = rqmSpecificationHelper.insertNewRQMSpecification(model);
        // responseText is success`message`userObject; for example, true, "Saved" and 17 give
        // "true`Saved`17".
        request.setAttribute("responseText",""+reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage()+"`"+reqStatus.getUserObject());
        return "responsepage";
    }
    /*
     * This method is used to update the specification details into the database.
     */
    public String updateRQMSpecification()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // oldSpecificationName must be present, since it is trimmed directly; it goes to the
        // helper together with the edited model.
        String oldSpecificationName = request.getParameter("oldSpecificationName").trim();
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        RequestStatus reqStatus = rqmSpecificationHelper.updateRQMSpecification(model,oldSpecificationName);
        // Same format as insert but without the user object, e.g. "false`Name exists".
        request.setAttribute("responseText",""+reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage());
        return "responsepage";
    }
    /*
     * This method is used to delete the selected specification from the database.
     */
    public String deleteRQMSpecification()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage!=null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        String jsonString1 = request.getParameter("jsonData");
        // jsonData must be valid JSON object text, or the JSONObject constructor throws.
        JSONObject jsonString = new JSONObject(jsonString1);
        RequestStatus reqStatus = null;
        reqStatus = rqmSpecificationHelper.reqmSpecDeleteHelper(jsonString);
        // A null status gives "false`", which is false followed by an empty message.
        if(reqStatus != null){
            request.setAttribute("responseText",reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage() );
        } else {
            request.setAttribute("responseText","false`");
        }
        return "responsepage";
    }
    /*
     * This method is used to get the Specification Data Counts.
     */
    public String getSpecificationDataCounts()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String specificationId = request.getParameter("specificationId").trim();
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        // The id is trimmed before parsing, so surrounding blanks are accepted, and the count
        // alone becomes the response text.
        int spectDataCounts = rqmSpecificationHelper.getSpecificationDataCounts(Integer.parseInt(specificationId));
        request.setAttribute("responseText", spectDataCounts);
        return  "responsepage";
    }
    /*
     * This method is used to get the count of specifications.
     */
    public String getSpecsCount()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String projectId = request.getParameter("projectId");
        String subjectId = request.getParameter("subjectId");
        // Boolean.parseBoolean yields false for a missing parameter or any value other than
        // "true", ignoring case.
        boolean isSubHeir = Boolean.parseBoolean(request.getParameter("isSubHeir"));
        // The "0" default is replaced by whatever the helper returns.
        String mapCount = "0";
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        mapCount = rqmSpecificationHelper.getSpecsCount(subjectId, projectId ,isSubHeir);
        request.setAttribute("responseText", mapCount);
        return "responsepage";
    }
    /*
     * This method is used to create new version from existing specification.
     */
    public String createNewVersion()throws Exception {
        // The session is read before the check, but it is only used after the check has confirmed
        // it exists.
        HttpSession session = request.getSession(false);
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        Specification specification = new Specification();
        // commons-beanutils copyProperties(dest, orig) copies same-named properties from the form
        // model into the new Specification bean.
        BeanUtils.copyProperties(specification, model);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        RequestStatus requestStatus = rqmSpecificationHelper.createNewVersion(specification);
        // Only the success flag is sent back, with no message.
        request.setAttribute("responseText",requestStatus.isRequestSuccess());
        return "responsepage";
    }
    /*
     * This method is used to move or copy a specification.
     */
    public String updateSpecification()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String sid = request.getParameter("sid");
        String tid = request.getParameter("tid");
        // The specification name arrives in the mapName parameter.
        String specName = request.getParameter("mapName");
        String copyType = request.getParameter("copyType");
        String mailComments = request.getParameter("mailComments");
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        boolean result = false;
        // Only copyType "move" (any case) goes to updateSpecification; every other value, e.g.
        // "copy", goes to pasteSpecifications, which also takes the mail comments.
        if("move".equalsIgnoreCase(copyType)) {
            result = rqmSpecificationHelper.updateSpecification(sid, tid, specName, copyType,userDetails.getUserId());
        } else  {
            result = rqmSpecificationHelper.pasteSpecifications(sid, tid, specName, copyType, userDetails.getUserId(), mailComments);
        }
        request.setAttribute("responseText", result);
        return "responsepage";
    }
    /*
     * This method is used to move or copy specifications.
     */
    public String updateSpecifications()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String sid = request.getParameter("sid");
        String tid = request.getParameter("tid");
        String specName = request.getParameter("specName");
        String copyType = request.getParameter("copyType");
        String radioType = request.getParameter("radioType");
        String oldSpecName = request.getParameter("oldSpecName");
        String mailComments = request.getParameter("mailComments");
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        // radioType and oldSpecName are passed through as received, along with the session user
        // id.
        boolean result = rqmSpecificationHelper.updateSpecifications(sid, tid, radioType, specName, copyType, userDetails.getUserId(),oldSpecName, mailComments);
        request.setAttribute("responseText", result);
        return "responsepage";
    }
    /**
     * This function is used to check already specName exist in target project.
     */
    public String isSpecificationAlreadyExists()throws Exception{
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String srcSpecId = request.getParameter("srcSpecId");
        String tgtProjId = request.getParameter("tgtProjId");
        String tgtSubId = request.getParameter("tgtSubId");
        String specName = request.getParameter("specName");
        // Values reported when no target is found: version "1.00" and id -1.
        String specVersion = "1.00";
        int tgtSpecId = -1;
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        // Without specName the source specification's name is used, so srcSpecId must then be a
        // numeric id.
        if(specName== null) {
            RQMSpecificationForm specForm = rqmSpecificationHelper.getRQMSpecification(Integer.parseInt(srcSpecId));
            specName = specForm.getSpecificationName();
        }
        RQMSpecificationForm specForm = rqmSpecificationHelper.getSpecification(tgtProjId,tgtSubId,specName);
        boolean result = false;
        // A target counts as existing only when the form is non-null and its id is positive.
        if(specForm != null && specForm.getSpecificationId() > 0) {
            result = true;
            specVersion = specForm.getSpecificationVersion();
            tgtSpecId = specForm.getSpecificationId();
        }
        // For example, no match for the name Orders gives "false`Orders`1.00`-1".
        request.setAttribute("responseText", result + "`" + specName + "`" + specVersion + "`" + tgtSpecId);
        return "responsepage";
    }
    /**
     * This function returns the id of the specification with the given name in the target project,
     * or -1 if there is none.
     */
    public String getSpecificationId()throws Exception{
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String tgtProjId = request.getParameter("tgtProjId");
        String tgtSubId = request.getParameter("tgtSubId");
        String specName = request.getParameter("specName");
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        // Same lookup as isSpecificationAlreadyExists, but here a found form's id is returned even
        // when it is not positive.
        RQMSpecificationForm specForm = rqmSpecificationHelper.getSpecification(tgtProjId,tgtSubId,specName);
        if(specForm != null) {
            request.setAttribute("responseText", specForm.getSpecificationId());
        } else {
            request.setAttribute("responseText", "-1");
        }
        return "responsepage";
    }
        /*
     * This method is used to export selected specification.
     * @return null when the zip was written to the response, otherwise responsepage
     */
    public String exportSpecification()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String specificationId = request.getParameter("specificationId");
        RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
        // On success the status's user object is the exported file, and it is cast to File.
        RequestStatus requestStatus = rqmSpecificationHelper.exportSpecification(specificationId);
        if(requestStatus.isRequestSuccess()) {
            File file = (File) requestStatus.getUserObject();
            FileHandler fileHandler = new FileHandler();
            try{
                response.setContentType("application/zip");
                // Each run of whitespace in the file name becomes one underscore, e.g. "Q1  Spec"
                // becomes "Q1_Spec".
                TextUtil.setFileNameToResponse(response, file.getName().replaceAll("\\s+", "_"), "zip");
                ZipOutputStream zout = new ZipOutputStream(response.getOutputStream());
                fileHandler.addFileToZip("", file.getPath(), zout);
                zout.flush();
                zout.close();
                // After the zip is written to the response, the file's whole parent folder is
                // deleted.
                ApplicationUtil.deleteFolder(file.getParent());
            } catch(Exception e) {
                Logger.logException(e);
            }
            return null;
        } else {
            request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
            return "responsepage";
        }
    }
    /*
     * This method is used to import specification.
     * @return responsepage
     */
    public String importSpecification()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        // Starts as a fresh status and is replaced only when the import actually runs.
        RequestStatus requestStatus = new RequestStatus<String>();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // completePath holds the uploaded file's path, set in the session by an earlier request.
        String filePath = (String) session.getAttribute("completePath");
        String projectId = request.getParameter("projectId");
        String subjectId = request.getParameter("subjectId");
        // A missing or "undefined" id becomes -1; for example, projectId "undefined" gives proId
        // -1, so no import runs.
        int proId = (projectId != null && !projectId.equals("undefined")) ? Integer.parseInt(projectId) : -1;
        int subId = (subjectId != null && !subjectId.equals("undefined")) ? Integer.parseInt(subjectId) : - 1;
        try {
            // Import requires a non-empty path and a positive project id, while subId may stay -1.
            if(!"".equals(filePath) && filePath != null && proId > 0) {
                File file = new SaferFile(filePath);
                RQMSpecificationHelper rqmSpecTempHelper = new RQMSpecificationHelper(userDetails);
                if (file.exists()) {
                    requestStatus = rqmSpecTempHelper.importSpecification(filePath, proId, subId);
                    // The uploaded file is deleted after the import, and a failed delete is only
                    // logged at debug level.
                    if (!file.delete())
                        LogManager.getLogger(RQMSpecificationAction.class.getName()).debug("Failed to delete file");
                }
            }
            // On success the helper's message is replaced with a fixed one.
            if(requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Successfully Imported");
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // completePath is removed in every case, so a later import cannot reuse this upload
            // path.
            session.removeAttribute("completePath");
        }
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
        return "responsepage";
    }

    /**
     * This method is used to version for existing specification.
     * @return responsepage
     * @throws Exception thrown by respective functions
     */
    public String versionForExistedSpec()throws Exception {
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        RQMSpecificationHelper rqmSpecTempHelper = new RQMSpecificationHelper(userDetails);
        // The form data string is handed to the helper as received.
        String versionSpecFormData = request.getParameter("versionSpecFormData");
        RequestStatus requestStatus = rqmSpecTempHelper.versionForExistedSpec(versionSpecFormData);
        request.setAttribute("responseText", requestStatus.isRequestSuccess());
        return "responsepage";
    }
    /**
     * This method is used to compare the selected specifications.
     * @return specification compare page
     * @throws Exception 
     */
    public String  specificationCompare() throws Exception{
        String actionPage = checkSessionAndUser();
        if(actionPage != null)
            return actionPage;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // specIDS must be JSON object text; a parse error is caught below.
        String specIDS = request.getParameter("specIDS");
        try {
            JSONObject jSONObject =  new JSONObject(specIDS);
            RQMSpecificationHelper specificationHelper =  new RQMSpecificationHelper(userDetails);
            String comparespecificationHTMLString = specificationHelper.compareSpecifications(jSONObject);
            // The comparison HTML is encoded for JavaScript before it is stored, so the page can
            // embed it inside a script string.
            request.setAttribute("SpecificationXMLString",ESAPI.encoder().encodeForJavaScript(comparespecificationHTMLString));
            request.setAttribute("actionPerformed","Specification Compare");
            request.setAttribute("cssFileName","SpecificationCompare");
        } catch (Exception e) {
            Logger.logException(e);  
        }      
        return SPECIFICATION_COMPARE;    
    }
    /**
     * This method is to set Specification Artifact notes
     * @return responsepage
     * @throws Exception 
     */
    public String setSpecificationArtifactNotes() throws Exception{
        String actionPage = checkSessionAndUser();
            if(actionPage != null) {
                return actionPage;
            }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String specificationId = request.getParameter("specificationId");
        String artifactId = request.getParameter("artifactId");
        String description = request.getParameter("description");
        RQMSpecificationHelper specificationHelper = new RQMSpecificationHelper(userDetails);
        // Only the success flag of the helper's status is sent back.
        request.setAttribute("responseText", specificationHelper.setSpecificationArtifactNotes(specificationId, artifactId, description).isRequestSuccess());
        return "responsepage";
    }
    /**
     * This method writes the Specification Artifact notes to the response.
     */
    public String getSpecificationArtifactNotes() throws Exception{
        String actionPage = checkSessionAndUser();
            if(actionPage != null) {
                return actionPage;
            }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String specificationId = request.getParameter("specificationId");
        String artifactId = request.getParameter("artifactId");
        RQMSpecificationHelper specificationHelper = new RQMSpecificationHelper(userDetails);
        // Both ids must be numeric. The notes are JavaScript-encoded and printed directly to the
        // response, and null is returned so no view follows.
        String value = specificationHelper.getSpecificationArtifactNotes(Integer.parseInt(specificationId), Integer.parseInt(artifactId));
        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(value));
        return null;
    }
}
