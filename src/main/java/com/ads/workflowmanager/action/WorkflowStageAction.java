/*
 * Handles the workflow stage requests: each public method checks the session, builds a fresh
 * WorkflowStageHelper for the logged-in UserDetails and hands it the parsed request parameters.
 * Results come back in one of two ways. Most methods put text or JSON on the "responseText"
 * request attribute and return "responsepage" for the view to render. The others write JSON
 * straight to the response and return null, so no view runs. Adding or updating a stage also takes
 * a one-time uploaded image from the session path "completePath", turns it into the stage
 * thumbnail and then deletes that path.
 */
package com.ads.workflowmanager.action;

import com.ads.workflowmanager.form.WorkflowStageForm;
import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.ads.workflowmanager.helper.WorkflowStageHelper;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class WorkflowStageAction extends ErwinAction<WorkflowStageForm> {

    /**
     * Request attribute key that holds the result for the view named by RESPONSEPAGE; composite
     * results join their fields with a backtick, or with a colon in updateWorkflowConnections.
     */
    public static final String RESPONSE_TEXT = "responseText";
    /**
     * Outcome name returned by every method that leaves its output to the view rather than writing
     * the response itself.
     */
    public static final String RESPONSEPAGE = "responsepage";

    public WorkflowStageAction() {
    }

    /**
     * Returns null only when a session exists and holds a non-null "userDetails" attribute;
     * callers treat null as "go on" and return any other value as their outcome. Both failure
     * branches set the "passwordwrong" message and return "login".
     */
    @Override
    public String checkSessionAndUser() {
        // Passing false means a request without a session gets null instead of a new empty
        // session, so the null check below can work.
        HttpSession session = request.getSession(false);
        try {
            if (session == null) {
                request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                return "login";
            }
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            if (userDetails != null) {
                return null;
            }
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        } catch (Exception e) {
        }
        // Reached only when the try block throws, for example a ClassCastException if
        // "userDetails" holds another type; then "login" is returned without setting the message.
        return "login";

    }

    /**
     * Passes the workflow id, the raw wfmJson string and the module id to the helper, and replies
     * with the success flag and message joined by a colon, e.g. "true:<message>".
     */
    public String updateWorkflowConnections() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        // The session is non-null here because checkSessionAndUser returned null only after
        // finding it; every later method relies on the same guarantee.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper workflowHelper = new WorkflowStageHelper(userDetails);

        String wfmId = request.getParameter("wfmId");
        String wfmJson = request.getParameter("wfmJson");
        String moduleId = request.getParameter("moduleId");
        RequestStatus req = workflowHelper.updateWorkflowConnections(ApplicationUtil.parseInt(wfmId), wfmJson, ApplicationUtil.parseInt(moduleId));
        request.setAttribute(RESPONSE_TEXT, req.isRequestSuccess() + ":" + req.getStatusMessage());
        return RESPONSEPAGE;
    }

    public String getWorkflowConnections() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper workflowHelper = new WorkflowStageHelper(userDetails);

        String wfmId = request.getParameter("wfmId");
        // The JSONObject itself goes on the request, so the view renders it through its toString
        // form.
        JSONObject diagramJson = workflowHelper.getWorkflowConnections(ApplicationUtil.parseInt(wfmId));
        request.setAttribute(RESPONSE_TEXT, diagramJson);
        return RESPONSEPAGE;
    }

    public String loadStagesOnModuleId() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);

        String moduleId = request.getParameter("moduleId");
        JSONArray stagesJson = stageHelper.loadStagesOnModuleId(ApplicationUtil.parseInt(moduleId));
        request.setAttribute(RESPONSE_TEXT, stagesJson);
        return RESPONSEPAGE;
    }

    /**
     * Checks a proposed stage name and title against the stage given by wfsId, and replies with
     * four fields joined by backticks: success flag, status description, id and user object, e.g.
     * "true`<description>`<id>`<object>".
     */
    public String isStageNameExists() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);

        String stageName = request.getParameter("stageName");
        // stage title
        String title = request.getParameter("title");
        String wfsId = request.getParameter("wfsId");
        RequestStatus reqStatus = stageHelper.isStageNameExists(stageName, title, ApplicationUtil.parseInt(wfsId));
        request.setAttribute(RESPONSE_TEXT, reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusDescription() + "`" + reqStatus.getId() + "`" + reqStatus.getUserObject());
        return RESPONSEPAGE;
    }

    /**
     * Builds a WorkflowStage from the form model, attaches a thumbnail (the uploaded one or the
     * default image), saves it through the helper and replies "success`message`stageJson", where
     * the JSON carries the Base64 thumbnail under "image".
     */
    public String addWorkflowStage() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        // "completePath" holds the path of an earlier upload; once read, it is removed from the
        // session and the path deleted, so each upload is used by one save only.
        String filePath = (String) session.getAttribute("completePath");
        if (filePath != null) {
            File file = new SaferFile(filePath);
            // The try-with-resources closes the stream before deleteFolder runs, so the file is
            // not still open when the path is removed.
            try (InputStream is = new FileInputStream(file)) {
                byte[] fileData = IOUtils.toByteArray(is);
                model.setThumbnail(fileData);
            }
            session.removeAttribute("completePath");
            ApplicationUtil.deleteFolder(filePath);
        } else {
            // no upload: fall back to the default placeholder image
            File file = new SaferFile(ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"images"+ApplicationUtil.AMM_FILE_SEPERATOR+ "no-image.png");
            // Unlike updateWorkflowStage, adding always gives the model a thumbnail, because this
            // branch loads the image bundled under APP_PATH.
            try (InputStream is = new FileInputStream(file)) {
                byte[] fileData = IOUtils.toByteArray(is);
                model.setThumbnail(fileData);
            }
        }

        WorkflowStage stage = new WorkflowStage();
        // Roles are read from the model before the copy and split on commas: "a,b" gives
        // ["a","b"], an empty string gives one empty element [""], and a null value throws
        // NullPointerException.
        String rolesString = model.getRoles();
        // Commons BeanUtils copies each matching readable property from the form (source, second
        // argument) to the stage (destination, first argument), including the thumbnail set above.
        BeanUtils.copyProperties(stage, model);
        // Wrapping in ArrayList makes the list resizable, since Arrays.asList returns a fixed-size
        // view of the array.
        List<String> myList = new ArrayList<String>(Arrays.asList(rolesString.split(",")));
        stage.setStageRoles(myList);

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
        RequestStatus reqStatus = stageHelper.addWorkflowStage(stage);
        // The helper's user object is turned into JSON text with Jackson and then parsed into an
        // org.json JSONObject, so that an extra "image" key can be added before it is sent back.
        ObjectMapper mapper = new ObjectMapper();
        String opJSON = mapper.writeValueAsString(reqStatus.getUserObject());
        JSONObject stageJson = new JSONObject(opJSON);
        // The key is added only when the copied stage has a thumbnail; the bytes are sent
        // Base64-encoded so they can travel inside the JSON text.
        if (stage.getThumbnail() != null) {
            String thumbnailString = Base64Util.encodeToString(stage.getThumbnail());
            stageJson.put("image", thumbnailString);
        }
        request.setAttribute(RESPONSE_TEXT, reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage() + "`" + stageJson.toString());
        return RESPONSEPAGE;
    }

    public String getStageDetails() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);

        String stageId = request.getParameter("stageId");
        JSONObject stageDetailsJson = stageHelper.getStageDetails(ApplicationUtil.parseInt(stageId));
        request.setAttribute(RESPONSE_TEXT, stageDetailsJson);
        return RESPONSEPAGE;
    }

    public String getStageRolesOnStageId() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);

        String stageId = request.getParameter("stageId");
        String stageRolesJson = stageHelper.getStageRolesOnStageId(ApplicationUtil.parseInt(stageId));
        request.setAttribute(RESPONSE_TEXT, stageRolesJson);
        return RESPONSEPAGE;
    }

    /**
     * Follows addWorkflowStage, but with no upload in the session the model's thumbnail is left as
     * the form gave it, and the reply JSON carries no "image" key.
     */
    public String updateWorkflowStage() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String filePath = (String) session.getAttribute("completePath");
        if (filePath != null) {
            File file = new SaferFile(filePath);
            try (InputStream is = new FileInputStream(file)) {
                byte[] fileData = IOUtils.toByteArray(is);
                model.setThumbnail(fileData);
            }
            session.removeAttribute("completePath");
            ApplicationUtil.deleteFolder(filePath);
        }

        WorkflowStage stage = new WorkflowStage();
        String rolesString = model.getRoles();
        BeanUtils.copyProperties(stage, model);
        List<String> myList = new ArrayList<String>(Arrays.asList(rolesString.split(",")));
        stage.setStageRoles(myList);

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
        RequestStatus reqStatus = stageHelper.updateWorkflowStage(stage);
        ObjectMapper mapper = new ObjectMapper();
        String opJSON = mapper.writeValueAsString(reqStatus.getUserObject());
        // Reply format is "success`message`json", where json is the Jackson serialization of the
        // helper's user object.
        request.setAttribute(RESPONSE_TEXT, reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage() + "`" + opJSON);
        return RESPONSEPAGE;
    }

    /**
     * Replies with the status message alone, with no success flag, so the client cannot split it
     * the way it splits the delete reply.
     */
    public String restoreStage() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        int stageId = ApplicationUtil.parseInt(request.getParameter("stageId"));
        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
        RequestStatus reqStatus = stageHelper.restoreStage(stageId);

        request.setAttribute(RESPONSE_TEXT, reqStatus.getStatusMessage());
        return RESPONSEPAGE;
    }

    /**
     * The operationType parameter is passed to the helper as given; the reply is
     * "success`message".
     */
    public String deleteWorkflowStage() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        int stageId = ApplicationUtil.parseInt(request.getParameter("stageId"));
        String operationType = request.getParameter("operationType");
        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
        RequestStatus reqStatus = stageHelper.deleteWorkflowStage(stageId, operationType);

        request.setAttribute(RESPONSE_TEXT, reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage());
        return RESPONSEPAGE;
    }

    /**
     * Unlike getWorkflowActions, the workflowId parameter goes to the helper as a raw string, not
     * parsed to an int.
     */
    public String getWorkflowTriggers() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
        String workflowId = request.getParameter("workflowId");

        List<WorkflowTriggerActionForm> triggers = stageHelper.getWorkflowTriggers(workflowId);
        ObjectMapper mapper = new ObjectMapper();
        // With FAIL_ON_EMPTY_BEANS off, an element with no serializable properties is written as
        // {} instead of making Jackson throw.
        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        String opJSON = mapper.writeValueAsString(triggers);
        request.setAttribute(RESPONSE_TEXT, opJSON);
        return RESPONSEPAGE;
    }

    public String getWorkflowActions() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
        String workflowId = request.getParameter("workflowId");

        List<WorkflowTriggerActionForm> actions = stageHelper.getWorkflowActions(ApplicationUtil.parseInt(workflowId));
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        String opJSON = mapper.writeValueAsString(actions);
        request.setAttribute(RESPONSE_TEXT, opJSON);
        return RESPONSEPAGE;
    }

    /**
     * Writes the node combo JSON straight to the response and returns null so no view is rendered;
     * the JSON is also stored as "resultJson" on the request.
     */
    public String loadNodesComboByWorkflowId() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }

        String workflowId = request.getParameter("workflowId");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        WorkflowStageHelper workflowStageHelper = new WorkflowStageHelper(userDetails);
        JSONObject resultJson = workflowStageHelper.loadNodesComboByWorkflowId(ApplicationUtil.parseInt(workflowId), true);
        request.setAttribute("resultJson", resultJson);
        // The JSON text is escaped for a JavaScript string context by ESAPI, so the client
        // receives escaped text rather than raw JSON; the other direct-writing methods that use
        // ESAPI do the same.
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
        return null;
    }

    public String getAssignedRolesByWorkflowId() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        String workflowId = request.getParameter("workflowId");
        // A client that sends the literal "undefined" (any letter case) gets "-1" instead; a
        // missing assignmentId makes getParameter return null and equalsIgnoreCase throw
        // NullPointerException.
        String assignmentId = request.getParameter("assignmentId").equalsIgnoreCase("undefined") ? "-1" : request.getParameter("assignmentId");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        WorkflowStageHelper workflowStageHelper = new WorkflowStageHelper(userDetails);
        JSONObject resultJson = workflowStageHelper.getAssignedRolesByWorkflowId(ApplicationUtil.parseInt(workflowId), ApplicationUtil.parseInt(assignmentId));
        request.setAttribute("resultJson", resultJson);
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
        return null;
    }

    public String getSourcesTargets() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        // wfnId is parsed to an int and the helper's source/target JSON is written back, escaped
        // for JavaScript.
        String wfnId = request.getParameter("wfnId");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        WorkflowStageHelper workflowStageHelper = new WorkflowStageHelper(userDetails);

        JSONObject resultJson = workflowStageHelper.getSourcesTargets(ApplicationUtil.parseInt(wfnId));
        request.setAttribute("resultJson", resultJson);
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
        return null;
    }

    public String getObjectDetailsByObjectId() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        String objectType = request.getParameter("objectType");

        // A null or empty objectType becomes "", so the helper always gets a non-null type string;
        // objectId and objectTypeId are passed unparsed.
        if (StringUtils.isEmpty(objectType)) {
            objectType = "";
        }

        WorkflowStageHelper workflowStageHelper = new WorkflowStageHelper(userDetails);
        JSONObject objectDetails = workflowStageHelper.getObjectDetailsByObjectId(objectId, objectTypeId, objectType);
        request.setAttribute("objectDetails", objectDetails);
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(objectDetails.toString()));
        return null;
    }

    public String getWorkflowStagesStatus() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        String srcWorkflowIds = request.getParameter("srcWorkflowIds");
        String tgtWorkflowId = request.getParameter("tgtWorkflowId");
        String moduleName = request.getParameter("moduleName");
        String objectId = request.getParameter("objectId");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper workflowStageHelper = new WorkflowStageHelper(userDetails);

        // srcWorkflowIds is a comma-separated list, and each piece is parsed on its own: "3,7"
        // gives [3, 7]. A missing parameter makes split throw NullPointerException.
        String idsarray[] = srcWorkflowIds.split(",");
        List<Integer> srcWorkflowIdsList = new ArrayList<Integer>();
        for (String id : idsarray) {
            srcWorkflowIdsList.add(ApplicationUtil.parseInt(id));
        }
        JSONArray resultJson = workflowStageHelper.getWorkflowStagesStatus(srcWorkflowIdsList, ApplicationUtil.parseInt(tgtWorkflowId), moduleName, objectId);

        request.setAttribute("resultJson", resultJson);
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
        return null;
    }

    public String getWorkflowStagesPasvieStatus() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        String srcWorkflowId = request.getParameter("srcWorkflowId");
        String tgtWorkflowId = request.getParameter("tgtWorkflowId");
        String moduleName = request.getParameter("moduleName");
        String objectId = request.getParameter("objectId");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper workflowStageHelper = new WorkflowStageHelper(userDetails);

        // The single source id is wrapped in a one-element list so the list-taking helper method
        // can be used for one workflow.
        List<Integer> srcWorkflowIdsList = new ArrayList<Integer>();
        srcWorkflowIdsList.add(ApplicationUtil.parseInt(srcWorkflowId));
        JSONArray resultJson = workflowStageHelper.getWorkflowStagesPasvieStatus(srcWorkflowIdsList, ApplicationUtil.parseInt(tgtWorkflowId), moduleName, objectId);

        request.setAttribute("resultJson", resultJson);
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
        return null;
    }

    public String updateWorkflowStatusTitle() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String statusTitle = request.getParameter("statusTitle");
        String title = request.getParameter("title");
        String includePreviousStages = request.getParameter("includePreviousStages");

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
        // Note the argument order, title before statusTitle, which is the reverse of the order in
        // which the parameters are read above.
        RequestStatus reqStatus = stageHelper.updateWorkflowStatusTitle(title, statusTitle, includePreviousStages);
        ObjectMapper mapper = new ObjectMapper();
        // As in updateWorkflowStage, the user object is serialized with Jackson and sent as the
        // third backtick-separated field.
        String opJSON = mapper.writeValueAsString(reqStatus.getUserObject());
        request.setAttribute(RESPONSE_TEXT, reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage() + "`" + opJSON);
        return RESPONSEPAGE;
    }

    /**
     * This method and the two that follow write their JSON to the response without ESAPI encoding,
     * unlike the methods above, so the client receives plain JSON text.
     */
    public String getTriggerStatusTitle() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);

        JSONObject statusTitleJson = stageHelper.getTriggerStatusTitle();
        request.setAttribute("statusTitleJson", statusTitleJson);
        response.getWriter().write(statusTitleJson.toString());
        return null;
    }

    public String getTriggerActionStatusTitle() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
        // The trigger-action titles come from the helper with no request parameters, so the result
        // depends only on the helper's UserDetails.
        JSONObject statusTitleJson = stageHelper.getTriggerActionStatusTitle();
        request.setAttribute("statusTitleJson", statusTitleJson);
        response.getWriter().write(statusTitleJson.toString());
        return null;
    }

    public String getStagesAndActionsTitles() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);

        // Stage and action titles are fetched together as one JSON object, stored as
        // "statusTitlesJson" and written raw to the response.
        JSONObject statusTitlesJson = stageHelper.getStagesAndActionsTitles();
        request.setAttribute("statusTitlesJson", statusTitlesJson);
        response.getWriter().write(statusTitlesJson.toString());
        return null;
    }
}
