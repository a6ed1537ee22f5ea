/*
 * Request handlers for the job scheduler. Each public method reads request parameters and the
 * session's userDetails, checks permissions, and then either asks AMMSchedulerUtil or the Quartz
 * scheduler held in ReScheduleAMMJobs._scheduler for job data, or changes that data. Results are
 * stored as request attributes and a forward name is returned, except where a branch writes JSON
 * straight to the response and returns null. Permission IDs come from checkScheduledJobPermission,
 * which maps a NEW or EDIT action plus a jobType to a permission. Data profile passwords are
 * Base64 decoded on submit and blanked when sent to the edit form. When an edit comes back with a
 * blank password, the stored one is read back from the existing job.
 */
package com.ads.scheduler.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.cfx.dao.CFXWorkflowDao;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.forms.SystemEnvironmentForm;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Uses the inherited request and response fields. Each public method returns a forward name, or
 * null when it has already written the response body itself.
 */
public class AMMSchedulerAction extends ErwinAction<Object> {

    /**
     * Forward names returned by the handlers below to select the view that renders the request
     * attributes.
     */
    private static final String AMMSCHEDULERXML = "ammSchedulerXML";
    private static final String DATAPROFILEFORMXML = "dataprofileSchedulerXML";
    private static final String CAT_SCHEDULER_FORM = "loadcatschedulerform";
    private static final String AMM_SCHEDULED_JOBSXML = "allScheduledJobs";
    private static final String AMM_SCHEDULED_ALL_JOBSXML = "allJobs";
    private static final String CAT_SCHEDULED_JOBSXML = "allCATScheduledJobs";
    private static final String MAPPING_LINEAGE_SYNC_SCHEDULER_FORM = "mappingLineageSyncSchedulerForm";
    private static final String DATA_QUALITY_SCHEDULER_FORM = "dataQualitySchedulerForm";

    /**
     * Builds a new-job form. It parses jobConfigJSON, checks the NEW permission, then picks a
     * forward from jobType and objectTypeId. The DATA_PROFILE and METADATA_ELN_FORMATER job types
     * are tested before any object type, and DATA_QUALITY only after all of them. If nothing
     * matches, forwardName stays null.
     */
    public String getAMMSchedulerForm() throws Exception {
        // Expects an existing session holding userDetails, because getSession(false) never creates
        // one.
        HttpSession session = request.getSession(false);
        SystemEnvironmentForm sysEnvForm = null;
        String forwardName = null;
        SystemHelper sysHelper = new SystemHelper();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userName = userDetails.getUserId();
        // The default job name is the current epoch milliseconds as a string of digits. Only the
        // DATA_QUALITY branch replaces it.
        String jobName = System.currentTimeMillis() + "";
        String jobConfigJSON = request.getParameter("jobConfigJSON");
        if (jobConfigJSON != null) {
            // Removes every square bracket, so a one-element array such as [{"k":"v"}] parses as
            // the object {"k":"v"}. Brackets inside values are removed as well.
            jobConfigJSON = jobConfigJSON.replace("[", "").replace("]", "");
        }
        // Jackson builds a LinkedHashMap for a Map target type, which is a HashMap, so the
        // assignment holds at runtime.
        HashMap<String, String> jobConfigParmsMap = new ObjectMapper().readValue(jobConfigJSON, new TypeReference<Map<String, String>>() {
        });
        String objectTypeId = jobConfigParmsMap.get("objectTypeId");
        ScheduledJobsVo scheJobVo = new ScheduledJobsVo();
        // A missing key gives an empty string. Every later jobType test calls equals on a string
        // literal, so a null value does not throw either.
        String jobType = jobConfigParmsMap.containsKey("jobType") ? jobConfigParmsMap.get("jobType") : "";
        String objectId = jobConfigParmsMap.get("objectId");
        // Returns an empty string when the jobType maps to no NEW action, for example
        // DATA_QUALITY.
        String permissionId = checkScheduledJobPermission("NEW", objectTypeId, jobType);
        String responseFormat = ApplicationConstants.WebResponseType.FORM.name();
        // ELN jobs are answered with JSON, so a denied request must also be reported in JSON form.
        if ("METADATA_ELN_FORMATER".equals(jobType)) {
            responseFormat = ApplicationConstants.WebResponseType.JSON.name();
        }
        // Only object types flagged for access checks are tested against the user's roles. All
        // other types go straight to form building.
        if (ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(objectTypeId))) {
            if (!(ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, userDetails))) {
                request.setAttribute("webResponseType", responseFormat);
                return "invalidaccess";
            }
        }
        if ("DATA_PROFILE".equals(jobType)) {
            forwardName = DATAPROFILEFORMXML;
        } else if ("METADATA_ELN_FORMATER".equals(jobType)) {
            // For metadata, system or environment objects, the ELN reply is a JSON body with the
            // job name, the user's email, a blank schedule time and the server clock. Returning
            // null means no view is forwarded. For any other object type this branch sets no
            // forward, and the method ends by returning null after filling in the attributes.
            if (AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("jobName", jobName);
                jsonObject.put("emailId", new MappingManagerDAO().getUserEmail(userName));
                jsonObject.put("scheduledDateTime", "");
                // The offset is sent in minutes with its sign flipped. A server at UTC+05:30 has
                // 330 minutes and sends -330, which is the sign convention of JavaScript's
                // getTimezoneOffset.
                int offset = ZonedDateTime.now().getOffset().getTotalSeconds() / 60;
                jsonObject.put("SERVER_OFFSET", -offset);
                jsonObject.put("SERVER_DATE_TIME", System.currentTimeMillis());
                response.getWriter().print(jsonObject.toString());
                return null;
            }
        } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
            String systemId = jobConfigParmsMap.get("systemId");
            String envName = jobConfigParmsMap.get("envName");
            sysEnvForm = new SystemEnvironmentForm();
            sysEnvForm = sysHelper.getSystemEnvDetailsById(envName, systemId, sysEnvForm);
            boolean isTablesExist = sysHelper.isTablesExist(systemId, envName);
            request.setAttribute("sysEnvForm", sysEnvForm);
            request.setAttribute("isTablesExist", isTablesExist);
            forwardName = AMMSCHEDULERXML;
        } else if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
            // For a CAT object, its workflows are loaded as the list of choices on the form.
            CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
            List<CFXWorkflow> catWorkflowList = cfxworkflowdao.getCFXCatWorkFlows(objectId);
            request.setAttribute("bdesList", catWorkflowList);
            forwardName = CAT_SCHEDULER_FORM;
        } else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)) {
            String workFlowName = jobConfigParmsMap.get("workFlowName");
            request.setAttribute("workflowId", objectId);
            request.setAttribute("workflowName", workFlowName);
            // A workflow object already fixes the workflow, so bdesList holds the string
            // NOT_REQUIRED instead of a list. The view must tell these two cases apart.
            request.setAttribute("bdesList", "NOT_REQUIRED");
            forwardName = CAT_SCHEDULER_FORM;
        } else if (AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jobName", jobName);
            jsonObject.put("emailId", new MappingManagerDAO().getUserEmail(userName));
            jsonObject.put("scheduledDateTime", "");
            int offset = ZonedDateTime.now().getOffset().getTotalSeconds() / 60;
            jsonObject.put("SERVER_OFFSET", -offset);
            jsonObject.put("SERVER_DATE_TIME", System.currentTimeMillis());
            response.getWriter().print(jsonObject.toString());
            return null;
        } else if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equalsIgnoreCase(objectTypeId)) {
            forwardName = MAPPING_LINEAGE_SYNC_SCHEDULER_FORM;
        } else if ("DATA_QUALITY".equals(jobType)) {
            jobName = "Data Quality Sync";
            forwardName = DATA_QUALITY_SCHEDULER_FORM;
        }
        // Common defaults for every forwarded form: notification on, the user's email, and the
        // current time formatted by getSchedulerFormatedDate.
        scheJobVo.setFormType("new");
        scheJobVo.setObjectTypeId(objectTypeId);
        scheJobVo.setJobName(jobName);
        scheJobVo.setNotify("true");
        scheJobVo.setEmailId(new MappingManagerDAO().getUserEmail(userName));
        scheJobVo.setScheduledDateTime(ApplicationUtil.getSchedulerFormatedDate());

        // The server clock and offset let the page compare a chosen schedule time against server
        // time rather than the browser's time.
        request.setAttribute("SERVER_DATE_TIME", System.currentTimeMillis());
        int offset = ZonedDateTime.now().getOffset().getTotalSeconds() / 60;
        request.setAttribute("SERVER_OFFSET", -offset);
        request.setAttribute("scheduledJobVo", scheJobVo);
        return forwardName;
    }

    /**
     * Submits a new job. It decodes the password and checks the NEW permission, then adds filePath
     * and userId to the map and passes it to AMMSchedulerUtil.scheduleAMMJob. The reply text is
     * the status, a backtick, then the message, for example "failure`" followed by the status
     * message.
     */
    public String scheduleAMMJob() throws Exception {
        HttpSession session = request.getSession(false);

        String jobConfigJSON = request.getParameter("jobConfigJSON");
        if (jobConfigJSON != null) {
            jobConfigJSON = jobConfigJSON.replace("[", "").replace("]", "");
        }
        HashMap<String, String> jobConfigParmsMap = new ObjectMapper().readValue(jobConfigJSON, new TypeReference<Map<String, String>>() {
        });
        String objectId = jobConfigParmsMap.get("objectId");
        String objectTypeId = jobConfigParmsMap.get("objectTypeId");
        // The password arrives Base64 encoded. Absent, empty or literal "null" values become an
        // empty string, and only other values are decoded. Calling equalsIgnoreCase on a literal
        // lets a null value pass the first two tests without throwing.
        String dbPassword = !"null".equalsIgnoreCase(jobConfigParmsMap.get("dbPassword")) && !"".equalsIgnoreCase(jobConfigParmsMap.get("dbPassword")) && jobConfigParmsMap.get("dbPassword") != null ? Base64Util.decodeToString(jobConfigParmsMap.get("dbPassword")) : "";
        // The decoded password replaces the encoded one in the map that goes to the scheduler.
        jobConfigParmsMap.put("dbPassword", dbPassword);
        String jobType = jobConfigParmsMap.containsKey("jobType") ? jobConfigParmsMap.get("jobType") : "";
        String permissionId = checkScheduledJobPermission("NEW", objectTypeId, jobType);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        if (ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(objectTypeId))) {
            if (!(ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, userDetails))) {
                request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
                return "invalidaccess";
            }
        }
        // With a base path of /docs and a separator of /, this gives /docs/Temp/ as the job's
        // working folder.
        String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp" + ApplicationUtil.AMM_FILE_SEPERATOR;
        jobConfigParmsMap.put("filePath", filePath);
        // The job's userId comes from the session, not from the submitted JSON.
        jobConfigParmsMap.put("userId", userDetails.getUserId());
        RequestStatus requestStatus = new AMMSchedulerUtil().scheduleAMMJob(jobConfigParmsMap);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + "Job submitted successfully");
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * Lists the jobs for an object. System and metadata objects get every system job in a
     * different view. Mapping lineage sync writes its jobs as a JSON array. All other types are
     * filtered using the details object built from the three request parameters.
     */
    public String loadAllScheduledJobs() throws Exception {
        List<ScheduledJobsVo> allScheduledJobs = null;
        String objectTypeId = request.getParameter("objectTypeId");
        String objectId = request.getParameter("objectId");
        String jobType = request.getParameter("jobType");
        JSONObject details = new JSONObject();
        details.put("objectTypeId", objectTypeId);
        details.put("objectId", objectId);
        details.put("jobType", jobType);
        HttpSession session = request.getSession(false);
        UserDetails userDetails = new UserDetails();
        /*To avoid getting reference of userDetails bean*/
        BeanUtils.copyProperties(userDetails, (UserDetails) session.getAttribute("userDetails"));
        String forward = AMM_SCHEDULED_JOBSXML;
        if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) || AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId)) {
            allScheduledJobs = AMMSchedulerUtil.getAllSystemJobs(ApplicationUtil.parseInt(objectId), userDetails);
            forward = AMM_SCHEDULED_ALL_JOBSXML;
        } else if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equals(objectTypeId)) {
            allScheduledJobs = AMMSchedulerUtil.getAllJobsOnObjectTypeId(objectTypeId);
            // Try-with-resources closes the writer once the JSON array is written, and forward is
            // set to null so no view follows. The request attributes below are still assigned.
            try (PrintWriter printWriterObj = response.getWriter()) {
                response.setContentType("application/json");
                ObjectMapper mapper = new ObjectMapper();
                // Visibility ANY on fields lets Jackson serialize the VO's fields directly,
                // including private ones without getters.
                mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
                printWriterObj.print(mapper.writeValueAsString(allScheduledJobs));
            }
            forward = null;
        } else {
            allScheduledJobs = AMMSchedulerUtil.getScheduledJobs(details, userDetails);
        }
        request.setAttribute("scheduledJobsList", allScheduledJobs);
        request.setAttribute("objectTypeId", objectTypeId);
        request.setAttribute("objectId", objectId);
        return forward;
    }

    /**
     * Maps an action type and a jobType to a permission ID. Only NEW and EDIT are recognised. NEW
     * with an unlisted jobType yields no action and returns an empty string, while EDIT always
     * yields an action. The module defaults to METADATA_MANAGER and switches to AI_MATCH for AI
     * match schedules. Integer.parseInt throws NumberFormatException on a non-numeric
     * objectTypeId, but only when an action was found. A null type throws in the switch.
     */
    public String checkScheduledJobPermission(String type, String objectTypeId, String jobType) throws JSONException {
        String permissionId = "";
        PermissionServiceUtil.OBJECT_ACTION actionName = null;
        APIConstants.Module moduleName = APIConstants.Module.METADATA_MANAGER;
        switch (type) {
            case "NEW":
                if ("DATA_PROFILE".equals(jobType)) {
                    actionName = PermissionServiceUtil.OBJECT_ACTION.DATAPROFILING_PROFILEDATA;
                } else if ("METADATA_SCAN".equals(jobType)) {
                    actionName = PermissionServiceUtil.OBJECT_ACTION.SCHEDULED_JOB_CREATE;
                } else if ("METADATA_ELN_FORMATER".equals(jobType)) {
                    actionName = PermissionServiceUtil.OBJECT_ACTION.SCHEDULED_ELN_JOB_CREATE;
                } else if ("BGM_AI_MATCH_SCHEDULE".equals(jobType)) {
                    actionName = PermissionServiceUtil.OBJECT_ACTION.BGM_AI_MATCH_SCHEDULE_EDIT;
                    moduleName = APIConstants.Module.AI_MATCH;
                }
                break;
            case "EDIT":
                if ("BGM_AI_MATCH_SCHEDULE".equals(jobType)) {
                    actionName = PermissionServiceUtil.OBJECT_ACTION.BGM_AI_MATCH_SCHEDULE_EDIT;
                    moduleName = APIConstants.Module.AI_MATCH;
                } else {
                    actionName = PermissionServiceUtil.OBJECT_ACTION.SCHEDULED_JOB_EDIT;
                }
                break;
            default:
                break;
        }
        // The lookup is skipped when no action matched, so in that case objectTypeId need not be
        // numeric.
        if (actionName != null) {
            permissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(objectTypeId), actionName, moduleName);
        }
        return permissionId;
    }

    /**
     * This function used to get CAT jobs based on objectId & bdeName.
     *
     * @method loadCatScheduledJobs
     * @return
     * @throws Exception
     */
    public String loadCatScheduledJobs() throws Exception {
        String forwardName = "";
        List<ScheduledJobsVo> allScheduledJobs = null;
        String objectTypeId = request.getParameter("objectTypeId");
        String objectId = request.getParameter("objectId");
        String selectedBde = request.getParameter("selectedBde");
        // The CAT and CATFX_WORKFLOW types run the same query. Any other type leaves the list null
        // and the forward name empty.
        if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
            // The final true is the only difference from loadCatSelectedScheduledJobs, which
            // passes false.
            allScheduledJobs = AMMSchedulerUtil.getCATScheduledJobs(objectTypeId, objectId, selectedBde, true);
            forwardName = CAT_SCHEDULED_JOBSXML;
        }
        if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)) {
            allScheduledJobs = AMMSchedulerUtil.getCATScheduledJobs(objectTypeId, objectId, selectedBde, true);
            forwardName = CAT_SCHEDULED_JOBSXML;
        }
        request.setAttribute("scheduledJobsList", allScheduledJobs);
        request.setAttribute("objectTypeId", objectTypeId);
        request.setAttribute("objectId", objectId);
        return forwardName;
    }

    public String isLineageSchedulerRunning() throws Exception {
        // Reports the static lineage sync flag as the text true or false.
        request.setAttribute("responseText", ApplicationConstants.isLineageSyncRunning ? "true" : "false");
        return "responsepage";
    }

    /**
     * This function used to get CAT jobs based on objectId & bdeName.
     *
     * @method loadCatSelectedScheduledJobs
     * @return
     * @throws Exception If Any Error Occurs
     */
    public String loadCatSelectedScheduledJobs() throws Exception {
        String forwardName = "";
        List<ScheduledJobsVo> allScheduledJobs = null;
        String objectTypeId = request.getParameter("objectTypeId");
        String objectId = request.getParameter("objectId");
        String selectedBde = request.getParameter("selectedBde");
        // Unlike loadCatScheduledJobs, only CAT_ID is handled here. A workflow object type gets a
        // null list and an empty forward.
        if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
            allScheduledJobs = AMMSchedulerUtil.getCATScheduledJobs(objectTypeId, objectId, selectedBde, false);
            forwardName = CAT_SCHEDULED_JOBSXML;
        }
        request.setAttribute("scheduledJobsList", allScheduledJobs);
        request.setAttribute("objectTypeId", objectTypeId);
        request.setAttribute("objectId", objectId);
        return forwardName;
    }

    /**
     * Deletes a job after checking the permission recorded with the stored job. It passes false,
     * whereas killJob passes true.
     */
    public String removeScheduledJob() throws Exception {
        String message = "";
        String jobName = request.getParameter("jobName");
        String jobGroupName = request.getParameter("jobGroupName");
        if (!isJobActionPermitted(jobName, jobGroupName)) {
            request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
            return "invalidaccess";
        }
        boolean isRemoved = AMMSchedulerUtil.removeScheduledJob(jobName, jobGroupName, false);
        if (isRemoved) {
            // Only the part before the first backtick is shown. A job named Nightly`42 gives
            // "Nightly successfully deleted".
            message = jobName.split("`")[0] + " successfully deleted";
        } else {
            message = "Failed to delete " + jobName.split("`")[0];
        }
        request.setAttribute("responseText", message);
        return "responsepage";
    }

    /**
     * Looks up the job in Quartz by name and group. A missing job, a job without a parameter map,
     * or an object type without access checks is allowed outright. Otherwise the EDIT permission
     * is tested against the objectId and object type saved with the job, not against anything sent
     * in the request.
     */
    private boolean isJobActionPermitted(String jobName, String jobGroupName) throws Exception {
        JobDetail jobDetail = ReScheduleAMMJobs._scheduler.getJobDetail(new JobKey(jobName, jobGroupName));
        if (jobDetail == null) {
            return true;
        }
        // The job's parameters are kept in its JobDataMap under the key jobConfigParmsMap. The
        // cast is unchecked.
        Map<String, String> jobParamsMap = (Map<String, String>) jobDetail.getJobDataMap().get("jobConfigParmsMap");
        if (jobParamsMap == null) {
            return true;
        }
        String objectTypeId = jobParamsMap.get("objectTypeId");
        if (!ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(objectTypeId))) {
            return true;
        }
        String jobType = jobParamsMap.containsKey("jobType") ? jobParamsMap.get("jobType") : "";
        String permissionId = checkScheduledJobPermission("EDIT", objectTypeId, jobType);
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        return ApplicationUtil.isRoleOrUserPermitted(jobParamsMap.get("objectId"), objectTypeId, permissionId, userDetails);
    }

    public String isJobRunning() throws Exception {
        String jobName = request.getParameter("jobName");
        String jobGroupName = request.getParameter("jobGroupName");
        // The reply is either the literal false or a sentence starting with the job name, so the
        // client can only test for false.
        if (AMMSchedulerUtil.isJobRunning(jobName, jobGroupName)) {
            request.setAttribute("responseText", jobName + " is currently in running state you can not ");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "responsepage";
    }

    public String isJobExists() throws Exception {
        String jobName = request.getParameter("jobName");
        String jobGroupName = request.getParameter("jobGroupName");
        // Passes whatever isJobExists returns straight through as the reply text.
        request.setAttribute("responseText", AMMSchedulerUtil.isJobExists(jobName, jobGroupName));
        return "responsepage";
    }

    /**
     * Loads the stored job and reads objectId from its JSON, then requires both EDIT on the
     * current type and NEW on the target type. It then builds the edit form using the same
     * branches as getAMMSchedulerForm. Unlike that method, an unmatched type leaves the forward as
     * an empty string.
     */
    public String editScheduledJob() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String jobName = request.getParameter("jobName");
        String jobGroupName = request.getParameter("jobGroupName");
        String objectTypeId = request.getParameter("objectTypeId");
        // Optional. When it is absent, objectTypeId is used for both permission checks and for the
        // access-check test.
        String currentObjectTypeId = request.getParameter("currentObjectTypeId");
        String objId = "";
        String jobType = request.getParameter("jobType");
        String forwardName = "";
        SystemEnvironmentForm sysEnvForm = null;
        SystemHelper sysHelper = new SystemHelper();
        ScheduledJobsVo scheduleVo = AMMSchedulerUtil.getScheduledJob(jobName, jobGroupName, objectTypeId);
        JSONObject jsonObject = new JSONObject(scheduleVo.getJobJSONString());
        // org.json getString throws JSONException if the stored JSON has no objectId key.
        objId = jsonObject.getString("objectId");
        if (currentObjectTypeId == null) {
            currentObjectTypeId = objectTypeId;
        }
        List<String> permissionIds = new ArrayList<>();
        String permissionId = checkScheduledJobPermission("EDIT", currentObjectTypeId, jobType);
        String permissionId1 = checkScheduledJobPermission("NEW", objectTypeId, jobType);
        permissionIds.add(permissionId);
        permissionIds.add(permissionId1);
        String responseFormat = ApplicationConstants.WebResponseType.FORM.name();
        if ("METADATA_ELN_FORMATER".equals(jobType)) {
            responseFormat = ApplicationConstants.WebResponseType.JSON.name();
        }
        if (ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(currentObjectTypeId))) {
            // Both permission IDs are passed with CHECK_TYPE.ALL, and the user's roles are checked
            // against the objectId stored with the job.
            if (!(ApplicationUtil.isRoleOrUserPermitted(objId, objectTypeId, permissionIds, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL))) {
                request.setAttribute("webResponseType", responseFormat);
                return "invalidaccess";
            }
        }
        if (jobType != null && "METADATA_ELN_FORMATER".equals(jobType)) {
            if (AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId) || AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) || AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
                try (PrintWriter printWriterObj = response.getWriter()) {
                    response.setContentType("application/json");
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
                    // SERVER_DATE_TIME and SERVER_OFFSET are added to the job's parameter map as
                    // strings, so they appear inside the serialized VO.
                    Map<String, String> jobParms = scheduleVo.getJobParamsMap();
                    jobParms.put("SERVER_DATE_TIME", System.currentTimeMillis() + "");
                    int offset = ZonedDateTime.now().getOffset().getTotalSeconds() / 60;
                    jobParms.put("SERVER_OFFSET", -offset + "");
                    printWriterObj.print(mapper.writeValueAsString(scheduleVo));
                }
                return null;
            }
        } else if ((AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId) || AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) && "DATA_PROFILE".equals(jobType)) {
            // the stored password stays on the server: a blank one sent back keeps it (reScheduleAMMJob)
            scheduleVo.getJobParamsMap().put("dbPassword", "");
            // jobJSONString is rebuilt from the now-blank map, so the JSON copy on the form
            // carries no password either.
            scheduleVo.setJobJSONString(new ObjectMapper().writeValueAsString(scheduleVo.getJobParamsMap()));
            forwardName = DATAPROFILEFORMXML;
        } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
            String systemId = scheduleVo.getSystemId();
            String envName = scheduleVo.getEnvName();
            sysEnvForm = new SystemEnvironmentForm();
            sysEnvForm = sysHelper.getSystemEnvDetailsById(envName, systemId, sysEnvForm);
            boolean isTablesExist = sysHelper.isTablesExist(systemId, envName);
            Map<String, String> jobParms = scheduleVo.getJobParamsMap();
            sysEnvForm.setImportAction(jobParms.get("importAction"));
            // Stored flags of 1 become Y and anything else N, and importComments becomes true or
            // false. All five keys must be present in the stored parameters.
            sysEnvForm.setTableDisplayFlag(jobParms.get("tableDisplayFlag").equalsIgnoreCase("1") ? "Y" : "N");
            sysEnvForm.setViewDisplayFlag(jobParms.get("viewDisplayFlag").equalsIgnoreCase("1") ? "Y" : "N");
            sysEnvForm.setSynonymDisplayFlag(jobParms.get("synonymDisplayFlag").equalsIgnoreCase("1") ? "Y" : "N");
            sysEnvForm.setImportColumnComments(jobParms.get("importComments").equalsIgnoreCase("1") ? "true" : "false");
            request.setAttribute("sysEnvForm", sysEnvForm);
            request.setAttribute("isTablesExist", isTablesExist);
            forwardName = AMMSCHEDULERXML;
        } else if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
            Map<String, String> jobParms = scheduleVo.getJobParamsMap();
            String objectId = jobParms.get("objectId");
            CFXWorkflowDao cfxworkflowdao = new CFXWorkflowDao();
            List<CFXWorkflow> catWorkflowList = cfxworkflowdao.getCFXCatWorkFlows(objectId);
            // Preselects on the form the choice saved with the job.
            request.setAttribute("selectedBde", jobParms.get("selectedBde"));
            request.setAttribute("bdesList", catWorkflowList);
            // The form reads the job's settings from jobJSONString, which is rebuilt here from the
            // parameter map.
            scheduleVo.setJobJSONString(new ObjectMapper().writeValueAsString(scheduleVo.getJobParamsMap()));
            forwardName = CAT_SCHEDULER_FORM;
        } else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)) {
            Map<String, String> jobParms = scheduleVo.getJobParamsMap();
            String objectId = jobParms.get("objectId");
            String workFlowName = jobParms.get("workFlowName");
            request.setAttribute("workflowId", objectId);
            request.setAttribute("workflowName", workFlowName);
            request.setAttribute("bdesList", "NOT_REQUIRED");
            forwardName = CAT_SCHEDULER_FORM;
        } else if (AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId)) {
            try (PrintWriter printWriterObj = response.getWriter()) {
                response.setContentType("application/json");
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
                Map<String, String> jobParms = scheduleVo.getJobParamsMap();
                jobParms.put("SERVER_DATE_TIME", System.currentTimeMillis() + "");
                int offset = ZonedDateTime.now().getOffset().getTotalSeconds() / 60;
                jobParms.put("SERVER_OFFSET", -offset + "");
                printWriterObj.print(mapper.writeValueAsString(scheduleVo));
            }
            return null;
        } else if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equalsIgnoreCase(objectTypeId)) {
            scheduleVo.setJobJSONString(new ObjectMapper().writeValueAsString(scheduleVo.getJobParamsMap()));
            forwardName = MAPPING_LINEAGE_SYNC_SCHEDULER_FORM;
        } else if ("DATA_QUALITY".equals(jobType)) {
            scheduleVo.setJobJSONString(new ObjectMapper().writeValueAsString(scheduleVo.getJobParamsMap()));
            forwardName = DATA_QUALITY_SCHEDULER_FORM;
        }
        // The page gets the server clock as epoch milliseconds and the offset in minutes with its
        // sign flipped, the same as for new jobs.
        request.setAttribute("SERVER_DATE_TIME", System.currentTimeMillis());
        int offset = ZonedDateTime.now().getOffset().getTotalSeconds() / 60;
        request.setAttribute("SERVER_OFFSET", -offset);
        request.setAttribute("scheduledJobVo", scheduleVo);
        return forwardName;
    }

    /**
     * Returns as JSON the parameters of a job in the group chosen for objectTypeId.
     * jobGroupContains matches every group whose name contains that text. Each matching job
     * overwrites ScheduleData, so the last one iterated wins. If no job matches, only the offset
     * and date are returned. SERVER_DATE_TIME here is a formatted string, not milliseconds.
     */
    public String checkSchedulerObject() throws Exception {
        String objectTypeId = request.getParameter("objectTypeId");
        String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
        Scheduler scheduler = ReScheduleAMMJobs._scheduler;
        Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));
        JSONObject scheduleData = new JSONObject();
        int offset = ZonedDateTime.now().getOffset().getTotalSeconds() / 60;
        scheduleData.put("SERVER_OFFSET", -offset);
        scheduleData.put("SERVER_DATE_TIME", ApplicationUtil.getSchedulerFormatedDate());
        for (JobKey jobKey : jobkeys) {
            ScheduledJobsVo scheduledJob = null;
            JobDataMap jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
            Map<String, String> jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
            // This test depends only on the request, so it gives the same answer for every job in
            // the loop. Other object types never set ScheduleData.
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.MAP_CLEANUP_ID)
                    || objectTypeId.equalsIgnoreCase(AMMObjectTypes.ENV_CLEANUP_ID)) {
                scheduleData.put("ScheduleData", jobParamsMap);
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.DATA_PROFILE_ID)) {
                scheduleData.put("ScheduleData", jobParamsMap);
            }
        }
        response.setContentType("application/json");
        response.getWriter().write(scheduleData.toString());
        return null;
    }

    /**
     * Updates an existing job. Unlike scheduleAMMJob, the JSON is parsed as sent, without removing
     * square brackets. The password, permissions and schedule time are settled before the map goes
     * to AMMSchedulerUtil.reScheduleAMMJob.
     */
    public String reScheduleAMMJob() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();;
        String jobConfigJSON = request.getParameter("jobConfigJSON");
        HashMap<String, String> jobConfigParmsMap = new ObjectMapper().readValue(jobConfigJSON, new TypeReference<Map<String, String>>() {
        });
        String objectTypeId = jobConfigParmsMap.get("objectTypeId");
        String jobType = jobConfigParmsMap.containsKey("jobType") ? jobConfigParmsMap.get("jobType") : "";
        String objectId = jobConfigParmsMap.get("objectId");
        String dbPassword = !"null".equalsIgnoreCase(jobConfigParmsMap.get("dbPassword")) && !"".equalsIgnoreCase(jobConfigParmsMap.get("dbPassword")) && jobConfigParmsMap.get("dbPassword") != null ? Base64Util.decodeToString(jobConfigParmsMap.get("dbPassword")) : "";
        if (dbPassword.isEmpty() && "DATA_PROFILE".equals(jobType)) {
            // the edit form is not given the stored password (editScheduledJob): left blank, the job keeps it
            dbPassword = StringUtils.defaultString(AMMSchedulerUtil.getScheduledJob(jobConfigParmsMap.get("jobName"), ApplicationUtil.ammJobGroupDecider(objectTypeId), objectTypeId).getJobParamsMap().get("dbPassword"));
        }
        jobConfigParmsMap.put("dbPassword", dbPassword);
        String currentObjectTypeId = request.getParameter("currentObjectTypeId");
        if (currentObjectTypeId == null) {
            currentObjectTypeId = objectTypeId;
        }
        List<String> permissionIds = new ArrayList<>();
        // AI match schedules need only the EDIT permission on objectTypeId. Other jobs need EDIT
        // on the current type and NEW on the target type, and both must hold.
        if ("BGM_AI_MATCH_SCHEDULE".equals(jobType)) {
            String aiPermId = checkScheduledJobPermission("EDIT", objectTypeId, jobType);
            permissionIds.add(aiPermId);
        } else {
            String permissionId = checkScheduledJobPermission("EDIT", currentObjectTypeId, jobType);
            String permissionId1 = checkScheduledJobPermission("NEW", objectTypeId, jobType);
            permissionIds.add(permissionId);
            permissionIds.add(permissionId1);
        }
        if (ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(currentObjectTypeId))) {
            if (!(ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionIds, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL))) {
                request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
                return "invalidaccess";
            }
        }

        boolean isELNJob = "METADATA_ELN_FORMATER".equals(jobType);

        Date scheduledDate = null;
        // Only AI match and ELN jobs have their time checked here. ELN times arrive as epoch
        // milliseconds and AI match times as MM-dd-yyyy HH:mm.
        if (AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID.equals(objectTypeId) || isELNJob) {
            if (isELNJob) {
                // A value of zero, a negative value or a value that parseLong cannot read leaves
                // the date null, so no adjustment happens.
                scheduledDate = ApplicationUtil.parseLong(jobConfigParmsMap.get("scheduledDateTime")) > 0 ? new Date(Long.parseLong(jobConfigParmsMap.get("scheduledDateTime"))) : null;
            } else {
                scheduledDate = ApplicationUtil.parseStringDate(jobConfigParmsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm");
            }
            Calendar date = Calendar.getInstance();
            long currentTime = date.getTimeInMillis();
            // A time already in the past is moved to one minute from now. At 10:00:30 the stored
            // value becomes the date at 10:01 in MM-dd-yyyy HH:mm form, even for ELN jobs that
            // arrived as milliseconds.
            if ((scheduledDate != null) && scheduledDate.getTime() - currentTime < 0) {
                currentTime = currentTime + (1 * 60 * 1000);
                String convertDateToString = ApplicationUtil.convertDateToString(new Date(currentTime), "MM-dd-yyyy HH:mm");

                jobConfigParmsMap.put("scheduledDateTime", convertDateToString);
            }
        }

        // Records the session user as the editor, whoever created the job.
        jobConfigParmsMap.put("lastModifiedBy", userId);
        // jobType defaults to an empty string, so this equals call cannot meet null.
        if (jobType.equals("DATA_QUALITY")) {
            jobConfigParmsMap.put("currentUserEmail", userDetails.getUserEmailAddress());
        }
        // Every false result from the scheduler is reported as a schedule time in the past,
        // whatever the actual cause was.
        if (AMMSchedulerUtil.reScheduleAMMJob(jobConfigParmsMap)) {
            request.setAttribute("responseText", "success`" + "Job Updated successfully");
        } else {
            request.setAttribute("responseText", "failure`" + "The 'Schedule Job On' time should be greater than the current server or local machine time");
        }
        return "responsepage";
    }

    public String getCurrentServerTime() throws Exception {
        // Replies with the server's epoch milliseconds as text.
        request.setAttribute("responseText", System.currentTimeMillis());
        return "responsepage";
    }

    /**
     * This function used to validate Data profile job Request before scheduling
     * Data profile.
     *
     * @return
     * @throws Exception
     */
    public String validateDataProfileJob() throws Exception {
        String dataProfileJobRequestJSON = request.getParameter("dataProfileJobRequestJSON");
        // Unknown JSON properties are ignored, so extra fields sent by the page do not stop
        // deserialization.
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        DataProfileJobRequest dataProfileJobRequest = mapper.readValue(dataProfileJobRequestJSON, new TypeReference<DataProfileJobRequest>() {
        });
        // The validation result is serialized back to JSON as the reply text.
        request.setAttribute("responseText", mapper.writeValueAsString(AMMSchedulerUtil.validateDataProfileJob(dataProfileJobRequest, userDetails)));
        return "responsepage";
    }

    /**
     * This function used to get all scheduled jobs from scheduler.
     *
     * @method getAllScheduledJobs
     * @return
     * @throws Exception
     */
    public String getAllScheduledJobs() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Lists every job the utility returns, with no filter by object or type.
        List<ScheduledJobsVo> scheduledJobs = AMMSchedulerUtil.getAllScheduledJobs();
        request.setAttribute("scheduledJobsList", scheduledJobs);
        return "scheduledjobslist";
    }

    /**
     * This function used to call when user want to kill job.
     *
     * @method killJob
     * @return
     * @throws Exception
     */
    public String killJob() throws Exception {
        // Stops a job after the same stored-job permission check as removeScheduledJob. It passes
        // true to the removal call.
        String message = "";
        String jobName = request.getParameter("jobName");
        String jobGroupName = request.getParameter("jobGroupName");
        if (!isJobActionPermitted(jobName, jobGroupName)) {
            request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
            return "invalidaccess";
        }
        // The running state is read before removal, so the message can still report that the job
        // was in progress.
        boolean isJobRunning = AMMSchedulerUtil.isJobRunning(jobName, jobGroupName);
        boolean isKilled = AMMSchedulerUtil.removeScheduledJob(jobName, jobGroupName, true);
        // A job that was running keeps running after removal, so the user is told that a server
        // restart is needed to stop it.
        if (isKilled && isJobRunning) {
            message = jobName.split("`")[0] + " is Inprogress. Restart the Server to stop the Inprogress Jobs";
        } else if (isKilled) {
            message = jobName.split("`")[0] + " is successfully deleted.";
        } else {
            message = "Failed to kill " + jobName.split("`")[0];
        }
        request.setAttribute("responseText", message);
        return "responsepage";
    }
}
