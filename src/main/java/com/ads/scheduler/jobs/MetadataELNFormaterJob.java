/*
 * Runs a Quartz-scheduled job that applies Metadata Expanded Logical Name formatting to
 * environments for the business glossary catalogs the job's user may access. execute copies the
 * job's parameter map into instance fields, logs start and end times, and calls
 * runMetadataELNFromaterJob. That method turns the selected catalogs into catalog ids grouped by
 * object type, resolves the target environment ids, and keeps only those the user is permitted on.
 * When both sets are non-empty it hands a MetadataFormater to MetadataFormaterHelper. The success
 * flag, message and description are written back into the same parameter map.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.metadatamanager.helper.MetadataFormaterHelper;
import com.ads.metadatamanager.vo.MetadataFormater;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;

/**
 * Quartz stores the JobDataMap again after each run, and DisallowConcurrentExecution stops two
 * runs of the same JobDetail from overlapping.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MetadataELNFormaterJob implements Job {

    private static final Logger LOGGER = LogManager.getLogger(MetadataELNFormaterJob.class);

    /**
     * These four fields are filled by execute and read by runMetadataELNFromaterJob, so execute
     * must run before the worker method.
     */
    JobDetail _jobDetail = null;
    JobKey _jobKey = null;
    JobDataMap _jobDataMap = null;
    Map<String, String> _jobParamsMap = null;

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        // Locking on the class object serializes runs across every instance of this job, not only
        // runs sharing one JobDetail.
        synchronized (MetadataELNFormaterJob.class) {
            _jobDetail = jec.getJobDetail();
            _jobKey = _jobDetail.getKey();
            _jobDataMap = _jobDetail.getJobDataMap();
            // The cast is unchecked. The job reads its inputs from this nested map and writes its
            // result keys back into it, so it must be a mutable Map of strings.
            _jobParamsMap = (Map<String, String>) _jobDataMap.get("jobConfigParmsMap");
            String jobName = _jobParamsMap.getOrDefault("jobName", "");

            String startedOn = CommonDao.getCurrentDateByFormat("MM-dd-yyyy HH:mm", 0);
            // A null or unparsable scheduledDateTime can give a null date. The next statement
            // turns that into an empty string so the log lines still build.
            Date scheduledDate = ApplicationUtil
                    .parseDateFromLong(ApplicationUtil.parseLong(_jobParamsMap.get("scheduledDateTime")));
            String formatedScheduledDate = scheduledDate == null ? "" :
                    ApplicationUtil.getFormattedDateTime(scheduledDate, "MM-dd-yyyy HH:mm"
                    );

            LOGGER.debug("Job [" + jobName + "]: Status: Started, Scheduled On: " + formatedScheduledDate + ", Started On: " + startedOn);
            runMetadataELNFromaterJob();
            LOGGER.debug("Job [" + jobName + "]: Status: Completed, Scheduled On: " + formatedScheduledDate + ", Started On: " + startedOn + ", Completed: " + CommonDao.getCurrentDateByFormat("MM-dd-yyyy HH:mm", 0));
        }
    }

    /**
     * The outcome is never returned. It is reported only through JOB_EXE_MSG and the three
     * isRequest* keys of _jobParamsMap.
     */
    public synchronized void runMetadataELNFromaterJob() {
        // These defaults mean a run that ends early still reports failure with empty texts,
        // because the finally block always writes them.
        boolean isSequestSuccess = false;
        String statusMessage = "";
        String statusDescription = "";
        try {
            String loginUser = _jobParamsMap.get("userId");
            String selectedCatalogs = _jobParamsMap.get("selectedCatalogs");
            // A missing selectedCatalogs entry throws NullPointerException here, which the generic
            // catch records as a failed run.
            String[] selectedCatalogsArr = selectedCatalogs.split(",");
            MetadataFormater metadataFormater = new MetadataFormater();
            // This object carries only the user id and goes into the formatter. The full details
            // loaded below drive the permission checks and the language.
            UserDetails userDetails = new UserDetails();
            userDetails.setUserId(loginUser);
            UserHelper userHelper = new UserHelper();
            UserDetails usrDtls = userHelper.getUserDetails(loginUser);
            // An unknown user falls back to the English_en_US language key for the access-denied
            // text.
            String languageKey = usrDtls == null ? "English_en_US" : usrDtls.getLanguage();
            String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey, "com.ads.mm.stb.alert.userpermissionmsg");

            // Nothing selected, or only the Business_Terms root node selected
            if (selectedCatalogsArr.length <= 1 && (selectedCatalogsArr.length != 1 || "Business_Terms".equals(selectedCatalogsArr[0]))) {
                _jobParamsMap.put("JOB_EXE_MSG", "Atleast one Catalog should be selected");
                isSequestSuccess = false;
                statusMessage = "Atleast one Catalog should be selected";
            } else {
                ArrayList<Integer> catalogIds = new ArrayList<Integer>();
                for (String selectedCatalog : selectedCatalogsArr) {
                    // Entries without a colon, such as the Business_Terms root, add no id. For
                    // "cat:12" the part after the colon gives id 12, and a non-numeric part throws
                    // NumberFormatException, which is caught below.
                    if (selectedCatalog.contains(":")) {
                        String[] selectedNodeIds = selectedCatalog.split(":");
                        catalogIds.add(Integer.parseInt(selectedNodeIds[1]));
                    }
                }
                BGMCategoryHelper categoryHelper = new BGMCategoryHelper();
                List<Catalog> bgmCategories = categoryHelper.getBGMCategories(catalogIds);
                HashMap<Integer, List<Long>> catalogIdsByObjectTypeId = new HashMap<>();
                HashMap<Integer, Integer> objectTypeIdByCatalogTypeId = new HashMap<>();
                boolean hasCatalogIds = false;
                CustomTypeHelper customTypeHelper = new CustomTypeHelper();
                for (Catalog bgmCategory : bgmCategories) {
                    // Object type ids are cached per catalog type. A type whose definition is
                    // disabled is never cached, so the helper is asked again for each catalog of
                    // that type.
                    Integer objectTypeId = objectTypeIdByCatalogTypeId.get(bgmCategory.getCatalogTypeId());
                    if (objectTypeId == null) {
                        CustomTypeForm customTypeForm = customTypeHelper.getCustomTypeByCatalogTypeId(bgmCategory.getCatalogTypeId());
                        if (!customTypeForm.isDefinitionEnabled()) {
                            continue;
                        }
                        objectTypeId = customTypeForm.getObjectTypeId();
                        objectTypeIdByCatalogTypeId.put(bgmCategory.getCatalogTypeId(), objectTypeId);
                    }
                    List<Long> catalogIdsList = catalogIdsByObjectTypeId.get(objectTypeId);
                    if (catalogIdsList == null) {
                        catalogIdsList = new ArrayList<Long>();
                    }
                    // A catalog id already in the list is not checked twice. The user's permission
                    // decides whether it is added and whether hasCatalogIds becomes true.
                    if (!catalogIdsList.contains((long) bgmCategory.getCatalogId())) {
                        if (ApplicationUtil.isRoleOrUserPermitted(bgmCategory.getCatalogId() + "", bgmCategory.getCatalogTypeId() + "", usrDtls)) {
                            hasCatalogIds = true;
                            catalogIdsList.add((long) bgmCategory.getCatalogId());
                        }
                    }
                    // The put runs even when nothing was added, so an object type can map to an
                    // empty list.
                    catalogIdsByObjectTypeId.put(objectTypeId, catalogIdsList);
                }
                metadataFormater.setCatalogIdsByObjectTypeId(catalogIdsByObjectTypeId);
                metadataFormater.setCatalogIds(catalogIds);
                String objectType = _jobParamsMap.get("objectType");
                String delimiter = _jobParamsMap.get("delimiter");
                metadataFormater.setObjectType(objectType);
                metadataFormater.setUserDetails(userDetails);
                metadataFormater.setDelimiter(delimiter);
                // A missing elnScope means BOTH, which leaves both apply flags as the formatter
                // has them. TABLES turns off columns, and COLUMNS turns off tables.
                String elnScope = _jobParamsMap.getOrDefault("elnScope", "BOTH");
                if (elnScope.equals("TABLES")) {
                    metadataFormater.setApplyToColumns(false);
                } else if (elnScope.equals("COLUMNS")) {
                    metadataFormater.setApplyToTables(false);
                }
                int objectId = ApplicationUtil.parseInt(_jobParamsMap.get("objectId"));
                int elnExpanded = 1;
                metadataFormater.setJobOnObjectType(objectType);
                List<Integer> allEnvIds = new ArrayList<>();
                // SM_METADATA targets every environment with job object id -1. SM_SYSTEM targets
                // the environments of the system objectId. SM_ENVIRONMENT targets just objectId.
                if ("SM_METADATA".equals(objectType)) {
                    metadataFormater.setObjectType("SM_ENVIRONMENT");
                    metadataFormater.setJobOnObjectId(-1);
                    SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
                    metadataFormater.setObjectIdsList(environmentHelper.getAllEnvironmentIds(elnExpanded));
                } else if ("SM_SYSTEM".equals(objectType)) {
                    SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
                    metadataFormater.setObjectIdsList(environmentHelper.getAllEnvironmentIdsBySysId(objectId, elnExpanded));
                    metadataFormater.setObjectType("SM_ENVIRONMENT");
                    metadataFormater.setJobOnObjectId(objectId);
                } else if ("SM_ENVIRONMENT".equals(objectType)) {
                    ArrayList<Integer> objectIds = new ArrayList<Integer>();
                    objectIds.add(objectId);
                    metadataFormater.setObjectIdsList(objectIds);
                }
                // hasEnvIds separates an empty candidate list from one where every environment was
                // denied. For candidates [3, 5] with only 3 permitted, allEnvIds becomes [3].
                boolean hasEnvIds = false;
                for (Integer envId : metadataFormater.getObjectIdsList()) {
                    hasEnvIds = true;
                    if (ApplicationUtil.isRoleOrUserPermitted(envId + "", AMMObjectTypes.SM_ENVIRONMENT_ID, "", usrDtls)) {
                        allEnvIds.add(envId);
                    }
                }
                // The candidate list is replaced by the permitted subset, so the helper only ever
                // sees environments the user may act on.
                metadataFormater.setObjectIdsList(allEnvIds);
                if (!metadataFormater.getObjectIdsList().isEmpty()) {
                    MetadataFormaterHelper metadataFormaterHelper = new MetadataFormaterHelper();
                    // Both a permitted catalog and a permitted environment are needed. Without a
                    // permitted catalog the run fails with the localized permission message.
                    if (hasCatalogIds && !allEnvIds.isEmpty()) {
                        RequestStatus requestStatus = metadataFormaterHelper.updateMetadataELN(metadataFormater);
                        isSequestSuccess = requestStatus.isRequestSuccess();
                        statusMessage = requestStatus.getStatusMessage();
                        statusDescription = requestStatus.getStatusDescription();
                    } else {
                        isSequestSuccess = false;
                        statusMessage = invalidAccessMessage;
                    }
                } else {
                    // If candidates existed but all were denied, the run reports the permission
                    // message. If there were no candidates at all, it reports that every record is
                    // already updated, still with the failure flag.
                    if (hasEnvIds) {
                        isSequestSuccess = false;
                        statusMessage = invalidAccessMessage;
                    } else {
                        isSequestSuccess = false;
                        statusMessage = "Metadata Expanded Logical Name is already updated to all the records.";
                        statusDescription = "";
                    }
                }
            }
        } catch (DaoException | NumberFormatException ex) {
            _jobParamsMap.put("JOB_EXE_MSG", "Metadata Expanded Logical Name Fromater Job execution fail Reason - " + ex.getMessage());
            LOGGER.error("Exception Occured in runMetadataELNFromaterJob method " + ex.getMessage(), ex);
            isSequestSuccess = false;
            statusMessage = ex.getMessage();
            statusDescription = ApplicationUtil.printStackTrace(ex.getStackTrace());
        } catch (Exception e) {
            _jobParamsMap.put("JOB_EXE_MSG", "Metadata Expanded Logical Name Fromater Job execution fail Reason - " + e.getMessage());
            LOGGER.error("Exception Occured in runMetadataELNFromaterJob method " + e.getMessage(), e);
            isSequestSuccess = false;
            statusMessage = e.getMessage();
            statusDescription = ApplicationUtil.printStackTrace(e.getStackTrace());
        } finally {
            // These writes run on every path, including exceptions. The flag is stored as the
            // string "true" or "false", since the map holds only strings.
            _jobParamsMap.put("isRequestSuccess", isSequestSuccess + "");
            _jobParamsMap.put("isRequestStatusMessage", statusMessage);
            _jobParamsMap.put("isRequestStatusDescription", statusDescription);
        }
    }
}
