/*
 * Wraps the shared Quartz scheduler held in ReScheduleAMMJobs._scheduler. It creates durable,
 * recoverable jobs whose JobDataMap carries the request's String map under "jobConfigParmsMap",
 * reads them back as ScheduledJobsVo rows for listings, deletes or reschedules them, and builds
 * the notification mails sent around job runs. Most lookups go through the job group that
 * ApplicationUtil.ammJobGroupDecider returns for an object type id, so the group used when
 * scheduling must match the one used to query or delete. Job state lives in the scheduler, while
 * the instance fields only carry values within one scheduling call. Notifiers take template text
 * from email properties, fill its @placeholders@ from the job's parameter map and send it through
 * EmailUtil.
 */
package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.helper.SystemManagerUtilHelper;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.scheduler.jobs.BgmMetaDataAIAutoMatchJob;
import com.ads.scheduler.jobs.ConfigureCatScheduleJob;
import com.ads.scheduler.jobs.ConfigureCatWorkflowScheduleJob;
import com.ads.scheduler.jobs.ConfigureMappingLineageSyncScheduleJob;
import com.ads.scheduler.jobs.DataProfileJob;
import com.ads.scheduler.jobs.DataQualityJob;
import com.ads.scheduler.jobs.DiscoverAssetsDataSyncJob;
import com.ads.scheduler.jobs.EnvCleanupJob;
import com.ads.scheduler.jobs.LicenseExpiryNotifierJob;
import com.ads.scheduler.jobs.MapCleanupJob;
import com.ads.scheduler.jobs.MetadataELNFormaterJob;
import com.ads.scheduler.jobs.MetadataScanJob;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.python.google.common.primitives.Ints;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Instance methods build and register jobs and use the two name fields below as scratch for the
 * current call. The static methods list, delete, reschedule and notify, and they reach the
 * scheduler only through ReScheduleAMMJobs._scheduler, so they work without an instance.
 */
public class AMMSchedulerUtil {

    private static final Logger logger = LogManager.getLogger(AMMSchedulerUtil.class);
    CommonDao commonDao = new CommonDao();
    /**
     * Read once when the instance is created. Every job this instance schedules is therefore
     * stamped with that moment as both createdDateTime and lastModifiedDateTime, not with the
     * moment scheduleAMMJob or scheduleJobNow runs.
     */
    Timestamp timeStamp = CommonDao.getDateTime();
    /**
     * Both fields are overwritten at the start of scheduleAMMJob and scheduleJobNow and are read
     * back later in the same call for the keys and the "already exists" message. Their values
     * carry no meaning between calls.
     */
    private String jobName = "";
    private String jobGroupName = "";

    /**
     * Registers one new job with a cron trigger and reports the outcome in a RequestStatus instead
     * of throwing. The map must be mutable because audit keys are added to it, and that same map
     * is what the job finds under "jobConfigParmsMap" when it runs. The job class is chosen by
     * jobType first and objectTypeId second. The trigger is built from period, scheduledDateTime,
     * Repeat, intervalType and intervalValue, read with the fixed MM-dd-yyyy HH:mm pattern.
     */
    public RequestStatus scheduleAMMJob(Map<String, String> jobConfigParmsMap) {
        Scheduler scheduler = null;
        JobDetail jobDetail = null;
        JobKey jobKey = null;
        TriggerKey triggerKey = null;
        CronTrigger trigger = null;
        // The status starts unset, and each outcome below sets its success flag explicitly.
        RequestStatus requestStatus = new RequestStatus();
        String objectTypeId = jobConfigParmsMap.get("objectTypeId");
        // A missing jobType becomes the empty string, so the jobType equals checks below fail for
        // it and selection falls through to the objectTypeId branches.
        String jobType = jobConfigParmsMap.containsKey("jobType") ? jobConfigParmsMap.get("jobType") : "";
        jobName = jobConfigParmsMap.get("jobName");
        // The group decides where every later lookup finds this job. getScheduledJob, the delete
        // methods and reScheduleAMMJob must derive the same group from the same objectTypeId, or
        // they will not see the job.
        jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId);
        try {
            // Jobs go to the scheduler instance held statically by ReScheduleAMMJobs, the same one
            // every other method here reads and deletes from.
            scheduler = ReScheduleAMMJobs._scheduler;
            // The audit keys are written into the caller's map before it is attached to the job.
            // They are stored with the job and later read back by getSMScheduledJob, getJobDetails
            // and the other listing methods. On creation both user keys take the same userId.
            jobConfigParmsMap.put("createdBy", jobConfigParmsMap.get("userId"));
            jobConfigParmsMap.put("lastModifiedBy", jobConfigParmsMap.get("userId"));
            jobConfigParmsMap.put("createdDateTime", timeStamp.toString());
            jobConfigParmsMap.put("lastModifiedDateTime", timeStamp.toString());

            // Job and trigger share one name and group. reScheduleAMMJob depends on this, since it
            // rebuilds the TriggerKey from the job name alone.
            jobKey = new JobKey(jobName, jobGroupName);
            triggerKey = new TriggerKey(jobName, jobGroupName);
            // A job of the same name in the same group blocks scheduling. No trigger is touched,
            // and the status reports that the name already exists.
            if (!scheduler.checkExists(jobKey)) {
                // jobType values are tested before any objectTypeId branch. A MAP_CLEANUP,
                // ENV_CLEANUP, DATA_QUALITY, METADATA_ELN_FORMATER or GLOBAL_SEARCH_SYNCING
                // request therefore gets its dedicated job class whatever its object type is.
                if ("MAP_CLEANUP".equals(jobType)) {
                    jobDetail = scheduleMapCleanupJob(jobConfigParmsMap, jobKey);
                } else if ("ENV_CLEANUP".equals(jobType)) {
                    jobDetail = scheduleEnvCleanupJob(jobConfigParmsMap, jobKey);
                } else if ("DATA_QUALITY".equals(jobType)) {
                    jobDetail = scheduleDataQualityJob(jobConfigParmsMap, jobKey);
                } else if ("METADATA_ELN_FORMATER".equals(jobType)) {
                    // The ELN formatter is accepted only for the metadata, system and environment
                    // object types. For any other type this branch leaves jobDetail null and does
                    // not try the remaining branches.
                    if (AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)
                            || AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
                        jobDetail = scheduleMetadataELNFormaterJobBuilder(jobConfigParmsMap, jobKey);
                    }
                } else if ("GLOBAL_SEARCH_SYNCING".equals(jobType)) {
                    // GLOBAL_SEARCH_SYNCING reuses the discover-assets builder, so it runs the
                    // same job class as a DISCOVER_ASSETS_ID request.
                    jobDetail = scheduleDiscoverAssetsSyncJobBuilder(jobConfigParmsMap, jobKey);
                } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
                    // Environment and table requests without one of the jobType values above go to
                    // scheduleMetadataJobsBuilder. That builder returns null unless jobType is
                    // METADATA_SCAN or DATA_PROFILE for a matching type.
                    jobDetail = scheduleMetadataJobsBuilder(jobConfigParmsMap, jobKey);
                } else if (AMMObjectTypes.CAT_ID.equals(objectTypeId)) {
                    jobDetail = scheduleCATRemediationRuleTestJobBuilder(jobConfigParmsMap, jobKey);
                } else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equals(objectTypeId)) {
                    jobDetail = scheduleCATWorkflowRemediationRuleTestJobBuilder(jobConfigParmsMap, jobKey);
                } else if (AMMObjectTypes.AMM_LICENSE_ID.equals(objectTypeId)) {
                    jobDetail = scheduleLicenseExpiryNotifierJobBuilder(jobConfigParmsMap, jobKey);
                } else if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equals(objectTypeId)) {
                    jobDetail = scheduleMappingLineageScheduleJobBuilder(jobConfigParmsMap, jobKey);
                } else if (AMMObjectTypes.DISCOVER_ASSETS_ID.equals(objectTypeId)) {
                    jobDetail = scheduleDiscoverAssetsSyncJobBuilder(jobConfigParmsMap, jobKey);
                } else if (AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID.equals(objectTypeId)) {
                    // The AI match schedule is the one case that moves a past start time forward
                    // instead of refusing it. The scheduled value is parsed in the same pattern
                    // the trigger uses below.
                    Date scheduledDate = ApplicationUtil.parseStringDate(jobConfigParmsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm");
                    Calendar date = Calendar.getInstance();
                    long currentTime = date.getTimeInMillis();
                    // When the chosen time is already past, the start moves to one minute (60000
                    // ms) from now and is written back into the map, so getDuration, the cron
                    // expression and the stored job all see the new value. For example, a request
                    // for 10:00 that arrives at 10:05:30 becomes 10:06:30, which the minute-level
                    // pattern writes as 10:06.
                    if (scheduledDate.getTime() - currentTime < 0) {
                        currentTime = currentTime + 60000;
                        String convertDateToString = ApplicationUtil.convertDateToString(new Date(currentTime), "MM-dd-yyyy HH:mm");
                        jobConfigParmsMap.put("scheduledDateTime", convertDateToString);
                    }
                    // The builder runs after the adjustment, so the stored map carries the
                    // corrected start time.
                    jobDetail = scheduleBgMetadataScheduleJobBuilder(jobConfigParmsMap, jobKey);
                }

                // A null result is treated as a start time that is not in the future. It is
                // reported with the message below and nothing is scheduled.
                Date durationDate = ApplicationUtil.getDuration(jobConfigParmsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm");

                if (!Objects.isNull(durationDate)) {
                    // The trigger identity matches the job key. The cron schedule decides the
                    // firing pattern, and startAt keeps the trigger from firing before
                    // durationDate.
                    trigger = TriggerBuilder.newTrigger()
                            .withIdentity(triggerKey)
                            .withSchedule(CronScheduleBuilder.cronSchedule(ApplicationUtil.getCronExpression(jobConfigParmsMap.get("period"), jobConfigParmsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm",jobConfigParmsMap.get("Repeat"),
                                    jobConfigParmsMap.get("intervalType"),jobConfigParmsMap.get("intervalValue"))))
                            .startAt(durationDate).build();
                    // Stores the job and its trigger together. If either is rejected, the
                    // exception goes to the catch below and nothing counts as scheduled.
                    scheduler.scheduleJob(jobDetail, trigger);
                    // Success only means the job and trigger were stored. When the job runs is
                    // decided by the trigger.
                    requestStatus.setRequestSuccess(true);
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("The 'Schedule Job On' time should be greater than the current server or local machine time");
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(jobName + " already exists");
            }
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("The 'Schedule Job On' time should be greater than the current server or local machine time");
            logger.error(ApplicationUtil.escapeJava("Exception Occured in scheduleAMMJob method " + e.getMessage()), e);
        }
        return requestStatus;
    }

    /**
     * Follows the same flow as scheduleAMMJob, limited to the metadata scan and data profile jobs
     * built by scheduleMetadataJobsBuilder and without the past-time adjustment for the AI match
     * schedule. Any other request leaves jobDetail null and ends in the catch with the start-time
     * message.
     */
    public RequestStatus scheduleJobNow(Map<String, String> jobConfigParmsMap) {
        JobDetail jobDetail = null;
        RequestStatus requestStatus = new RequestStatus();
        String objectTypeId = jobConfigParmsMap.get("objectTypeId");
        jobName = jobConfigParmsMap.get("jobName");
        jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId);
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            jobConfigParmsMap.put("createdBy", jobConfigParmsMap.get("userId"));
            jobConfigParmsMap.put("lastModifiedBy", jobConfigParmsMap.get("userId"));
            jobConfigParmsMap.put("createdDateTime", timeStamp.toString());
            jobConfigParmsMap.put("lastModifiedDateTime", timeStamp.toString());

            JobKey jobKey = new JobKey(jobName, jobGroupName);
            TriggerKey triggerKey = new TriggerKey(jobName, jobGroupName);
            CronTrigger trigger;
            // An existing name is rejected the same way as in scheduleAMMJob.
            if (!scheduler.checkExists(jobKey)) {
                // This variant takes the date format from the request instead of a fixed pattern.
                jobDetail = scheduleMetadataJobsBuilder(jobConfigParmsMap, jobKey);
                // Both the start date and the cron expression are read with the pattern given
                // under the "format" key. That key must be present and must describe
                // scheduledDateTime exactly.
                Date durationDate = ApplicationUtil.getDuration(jobConfigParmsMap.get("scheduledDateTime"), jobConfigParmsMap.get("format"));

                if (!Objects.isNull(durationDate)) {
                    trigger = TriggerBuilder.newTrigger()
                            .withIdentity(triggerKey)
                            .withSchedule(CronScheduleBuilder.cronSchedule(ApplicationUtil.getCronExpression(jobConfigParmsMap.get("period"), jobConfigParmsMap.get("scheduledDateTime"), jobConfigParmsMap.get("format"),jobConfigParmsMap.get("Repeat"),
                                    jobConfigParmsMap.get("intervalType"),jobConfigParmsMap.get("intervalValue"))))
                            .startAt(durationDate).build();
                    scheduler.scheduleJob(jobDetail, trigger);
                    requestStatus.setRequestSuccess(true);
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("The 'Schedule Job On' time should be greater than the current server or local machine time");
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(jobName + " already exists");
            }
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("The 'Schedule Job On' time should be greater than the current server or local machine time");
            logger.error(ApplicationUtil.escapeJava("Exception Occured in scheduleAMMJob method " + e.getMessage()), e);
        }
        return requestStatus;
    }

    /**
     * Returns null for every combination except METADATA_SCAN on an environment and DATA_PROFILE
     * on an environment or table. Both scheduling methods pass that null straight to the
     * scheduler.
     */
    public JobDetail scheduleMetadataJobsBuilder(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetails = null;
        if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(jobConfigParmsMap.get("objectTypeId")) && "METADATA_SCAN".equals(jobConfigParmsMap.get("jobType"))) {
            // The metadata scan is built only for environment-level requests.
            jobDetails = scheduleJobBuilder(MetadataScanJob.class, jobConfigParmsMap, jobKey);
        } else if ((AMMObjectTypes.SM_ENVIRONMENT_ID.equals(jobConfigParmsMap.get("objectTypeId")) || AMMObjectTypes.SM_TABLE_ID.equals(jobConfigParmsMap.get("objectTypeId"))) && "DATA_PROFILE".equals(jobConfigParmsMap.get("jobType"))) {
            // isFullObjectScheduled is derived only when specific columns were chosen.
            // getDataProfileScheduledJob later reads it to label the job with the table name
            // instead of a column list.
            if(jobConfigParmsMap.get("columnIds") != null){
                // Gets the ids of the columns the table holds now, looked up by the tableId in the
                // same map.
                List<Integer> columnIds = new SystemEnvironmentHelper().getColumnIds(ApplicationUtil.parseLong(jobConfigParmsMap.get("tableId")));
                // The string is split on commas only, and only the size of the resulting list is
                // used.
                List<String> scheduledColumnIds = Arrays.asList(jobConfigParmsMap.get("columnIds").split(","));
                jobConfigParmsMap.put("isFullObjectScheduled", "false");
                // Only the counts are compared, not the ids. A table with 5 columns and columnIds
                // "3,7,9" gives 3 against 5 and stays "false"; "1,2,3,4,5" gives 5 against 5 and
                // becomes "true".
                if(columnIds.size() == scheduledColumnIds.size() ){
                    jobConfigParmsMap.put("isFullObjectScheduled", "true");
                }
            }
            jobDetails = scheduleJobBuilder(DataProfileJob.class, jobConfigParmsMap, jobKey);
        }
        return jobDetails;
    }

    /**
     * Generic builder used for the metadata scan and data profile jobs. storeDurably keeps the
     * JobDetail stored even when it has no trigger, which reScheduleAMMJob needs for addJob with
     * replace. requestRecovery asks Quartz to run the job again if the scheduler went down while
     * it was executing. The parameter map goes in under "jobConfigParmsMap", the key every reader
     * in this class casts back to Map<String, String>.
     */
    public JobDetail scheduleJobBuilder(Class<? extends Job> clazz, Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(clazz).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Same shape as scheduleJobBuilder, with MetadataELNFormaterJob fixed as the job class. The
     * job reads its settings from the map stored under "jobConfigParmsMap".
     */
    public JobDetail scheduleMetadataELNFormaterJobBuilder(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(MetadataELNFormaterJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Builds the DiscoverAssetsDataSyncJob used both for GLOBAL_SEARCH_SYNCING requests and for
     * DISCOVER_ASSETS_ID objects. discoverAssetsJobExecutionStatusNotifier later reads this same
     * map from the execution context.
     */
    public JobDetail scheduleDiscoverAssetsSyncJobBuilder(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(DiscoverAssetsDataSyncJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Builds the DataQualityJob chosen for a DATA_QUALITY jobType, durable and recoverable like
     * the other builders.
     */
    public JobDetail scheduleDataQualityJob(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(DataQualityJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Builds the MapCleanupJob chosen for a MAP_CLEANUP jobType, with the request map as its data.
     */
    public JobDetail scheduleMapCleanupJob(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(MapCleanupJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Builds the EnvCleanupJob chosen for an ENV_CLEANUP jobType, with the request map as its
     * data.
     */
    public JobDetail scheduleEnvCleanupJob(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(EnvCleanupJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Collects the metadata jobs shown for one system, or for all systems when objectId is -1,
     * from up to three sources in a fixed order: metadata-level ELN jobs (only for -1), the system
     * group, then the environment group. uniqueJobs keeps the first row seen for each job name, so
     * a job found in an earlier source is not listed again from a later one.
     */
    public static List<ScheduledJobsVo> getAllSystemJobs(int objectId, UserDetails userDetails) {
        List<ScheduledJobsVo> jobsList = new ArrayList<>();
        List<String> uniqueJobs = new ArrayList<>();
        try {
            SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
            // The active environments, filtered by objectId, decide which environment-group jobs
            // can appear at all. They also supply the names used as labels.
            List<SystemEnvironmentVO> activeEnvs = sysEnvHelper.getAllActiveSystemEnvs(objectId);
            // For the all-systems view, the metadata-level jobs are fetched through
            // getScheduledJobs. They are relabelled as ELN formatter jobs covering every system
            // and environment, with no parent or object name.
            if (objectId == -1) {
                JSONObject details = new JSONObject();
                details.put("objectTypeId", AMMObjectTypes.SM_METADATA_ID);
                details.put("objectId", "-1");
                List<ScheduledJobsVo> scheduledJobs = getScheduledJobs(details, userDetails);
                jobsList.addAll(scheduledJobs);
                scheduledJobs.forEach(job -> {
                    job.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);
                    job.setScheduledObjects("All Systems & Environments");
                    job.setParentName("N/A");
                    job.setObjectName("N/A");
                    uniqueJobs.add(job.getJobName());
                });
            }
            // System-group jobs are read with the caller's UserDetails, but
            // getScheduledJobsByGroup skips the permission check for this group.
            List<ScheduledJobsVo> scheduledJobs = getScheduledJobsByGroup(AMMObjectTypes.SM_SYSTEM_ID, userDetails);
            SystemHelper systemHelper = new SystemHelper();
            HashMap<Integer, String> idNameMap = new HashMap<>();

            scheduledJobs.forEach((job) -> {
                Map<String, String> jobParamsMap = job.getJobParamsMap();
                // With -1 every system job is kept; with a positive id, only jobs whose systemId
                // string equals it. Zero, or a negative id other than -1, keeps none.
                if (objectId == -1 || (objectId > 0 && job.getSystemId().equals(objectId + ""))) {
                    if (job.getJobType().name().equals(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER.name())) {
                        int sysId = Integer.parseInt(job.getSystemId());
                        // System names are cached per id in idNameMap, so several ELN jobs on one
                        // system cost a single getSystemName lookup.
                        String name = idNameMap.containsKey(sysId) ? idNameMap.get(sysId) : systemHelper.getSystemName(sysId + "");
                        idNameMap.put(sysId, name);
                        job.setParentName(name);
                        job.setObjectName("N/A");
                        job.setScheduledObjects("N/A");
                    }
                    // This runs after the ELN labels above. A newly listed system job therefore
                    // shows "All Environments" as its scheduled objects, even where "N/A" was just
                    // set.
                    if (!uniqueJobs.contains(job.getJobName())) {
                        uniqueJobs.add(job.getJobName());
                        job.setScheduledObjects("All Environments");
                        jobsList.add(job);
                    }
                }
            });
            // Environment-group jobs are matched only against activeEnvs. A job whose environment
            // is not in that list is never added, and when there are no environment jobs the loop
            // is skipped.
            scheduledJobs = getScheduledJobsByGroup(AMMObjectTypes.SM_ENVIRONMENT_ID, userDetails);

            if (!scheduledJobs.isEmpty()) {
                for (SystemEnvironmentVO env : activeEnvs) {
                    scheduledJobs.forEach(job -> {
                        Map<String, String> jobParamsMap = job.getJobParamsMap();
                        // The job's environmentId must equal the environment's sceid as a string.
                        // getSMScheduledJob fills that id from SCE_ID, and getScheduledJobsByGroup
                        // fills it from objectId when SCE_ID is missing.
                        if ((env.getSceid() + "").equalsIgnoreCase(job.getEnvironmentId())) {
                            job.setParentName(env.getSysEnvironmentName());
                            if (job.getJobType().name().equals(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER.name())) {
                                job.setScheduledObjects(env.getSysEnvironmentName());
                            }
                            // In the all-systems view, the parent column shows the system and the
                            // object column shows the environment, replacing the environment name
                            // set just above.
                            if (objectId == -1) {
                                job.setParentName(env.getSystemName());
                                job.setObjectName(env.getSysEnvironmentName());
                            }
                            if (!uniqueJobs.contains(job.getJobName())) {
                                uniqueJobs.add(job.getJobName());
                                jobsList.add(job);
                            }
                        }
                    });
                }
            }
        } catch (JSONException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getAllSystemJobs method with details : " + ex.getMessage()), ex);
        }
        return jobsList;
    }

    /**
     * Lists the jobs of one object type's group as ScheduledJobsVo rows, checking permission per
     * job. jobGroupContains matches every group whose name contains the decided group name, unlike
     * the jobGroupEquals used by most other methods here.
     */
    public static List<ScheduledJobsVo> getScheduledJobsByGroup(String objectTypeId, UserDetails userDetails) {
        ScheduledJobsVo scheduledJob;
        List<ScheduledJobsVo> jobsList = new ArrayList<>();
        String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
        Scheduler scheduler = ReScheduleAMMJobs._scheduler;
        try {
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            String objectId = "";
            for (JobKey jobKey : jobkeys) {
                scheduledJob = null;
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                // The object id used for the permission check comes from objectId, or from SCE_ID
                // when objectId is absent.
                objectId = jobParamsMap.get("objectId") == null ? jobParamsMap.get("SCE_ID") : jobParamsMap.get("objectId");
                if (jobParamsMap.containsKey("jobType") && "METADATA_ELN_FORMATER".equals(jobParamsMap.get("jobType"))) {
                    // System and metadata groups bypass the permission call. Any other type needs
                    // isRoleOrUserPermitted to allow the object for this user, otherwise the job
                    // is left out.
                    if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId) || ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, "", userDetails)) {
                        // getSMScheduledJob labels every row METADATA_SCAN, so the ELN job is
                        // relabelled right after.
                        scheduledJob = getSMScheduledJob(scheduler, jobKey, objectTypeId, jobParamsMap);
                        scheduledJob.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);
                        // When the ELN job's map has no SCE_ID, or no systemId for the system
                        // type, the missing id is taken from objectId. This lets getAllSystemJobs
                        // match the job to its environment or system.
                        if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                            if (scheduledJob.getEnvironmentId() == null) {
                                if (jobParamsMap.containsKey("objectId")) {
                                    scheduledJob.setEnvironmentId(jobParamsMap.get("objectId"));
                                }
                            }
                        } else if (objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
                            if (scheduledJob.getSystemId() == null) {
                                if (jobParamsMap.containsKey("objectId")) {
                                    scheduledJob.setSystemId(jobParamsMap.get("objectId"));
                                }
                            }
                        }
                    }
                } else {
                    if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId) || ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, "", userDetails)) {
                        scheduledJob = getSMScheduledJob(scheduler, jobKey, objectTypeId, jobParamsMap);
                    }
                }
                if (scheduledJob != null) {
                    jobsList.add(scheduledJob);
                }
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getScheduledJobsByGroup method with objectTypeId : " + objectTypeId + e.getMessage()), e);
        }
        return jobsList;
    }

    /**
     * Lists jobs for one object described by details: objectTypeId (required), objectId (default
     * "-1") and an optional jobType. Flags chosen from jobType, or from the group when jobType is
     * absent, decide which jobs are collected: ELN formatter jobs, scanning jobs matched by
     * SCE_ID, and, when scanning, the data profile jobs of the table and environment groups.
     */
    public static List<ScheduledJobsVo> getScheduledJobs(JSONObject details, UserDetails userDetails) {
        List<ScheduledJobsVo> jobsList = new ArrayList<>();
        try {
            // JSONObject.getString throws JSONException when objectTypeId is missing. The first
            // catch logs it and the empty list is returned.
            String objectTypeId = details.getString("objectTypeId");
            String objectId = (details.has("objectId") && details.getString("objectId") != null) ? details.getString("objectId") : "-1";
            String jobType = !details.has("jobType") ? null : details.getString("jobType");
            String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
            boolean isScanning = false, isELNFormater = false, envLevel = false;
            // Without a jobType, each of the three metadata groups collects both ELN and scanning
            // jobs. Only the environment group also sets envLevel, which later restricts rows to
            // the requested object. A group other than these three collects nothing.
            if (null == jobType) {
                if (jobGroup.equals("SM_ENVIRONMENT")) {
                    isScanning = true;
                    isELNFormater = true;
                    envLevel = true;
                } else if (jobGroup.equals("SM_SYSTEM")) {
                    isELNFormater = true;
                    isScanning = true;
                } else if (jobGroup.equals("SM_METADATA")) {
                    isELNFormater = true;
                    isScanning = true;
                }
            } else {
                // A jobType other than these two leaves every flag false. No job then passes the
                // checks below, and an empty list is returned.
                switch (jobType) {
                    case "METADATA_ELN_FORMATER":
                        isELNFormater = true;
                        envLevel = true;
                        break;
                    case "METADATA_SCANNING":
                        isScanning = true;
                        break;
                }
            }
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            // Groups are matched by name containment, as in getScheduledJobsByGroup.
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            SystemEnvironmentHelper environmentHelper;
            SMEnvironment smEnv = null;
            // The environment is loaded only for a positive environment id, and its name then
            // labels each ELN job's scheduled objects. An id of zero or less leaves smEnv null.
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                environmentHelper = new SystemEnvironmentHelper();
                int envId = ApplicationUtil.parseInteger(objectId);
                if (envId > 0) {
                    smEnv = environmentHelper.getEnvironmentById(envId);
                }
            }
            for (JobKey jobKey : jobkeys) {
                ScheduledJobsVo scheduledJob = null;
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                // ELN jobs are picked here regardless of objectId. For environments, the envLevel
                // check below does the object filtering.
                if (isELNFormater && jobParamsMap.containsKey("jobType") && "METADATA_ELN_FORMATER".equals(jobParamsMap.get("jobType"))) {
                    if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId) || ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, "", userDetails)) {
                        scheduledJob = getSMScheduledJob(scheduler, jobKey, objectTypeId, jobParamsMap);
                        scheduledJob.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);
                        if (smEnv != null) {
                            scheduledJob.setScheduledObjects(smEnv.getSystemEnvironmentName());
                        }
                    } else {
                        // The exception leaves the loop at the first ELN job the user may not see.
                        // The general catch logs it and returns only the jobs gathered before that
                        // point, without the profile jobs.
                        throw new RuntimeException("Object Not Found");
                    }
                } else if (isScanning && objectId.equalsIgnoreCase(jobParamsMap.get("SCE_ID"))) {
                    if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId) || ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, "", userDetails)) {
                        scheduledJob = getSMScheduledJob(scheduler, jobKey, objectTypeId, jobParamsMap);
                    }
                }
                if (scheduledJob != null) {
                    // With envLevel, only jobs whose objectId or SCE_ID equals the requested id
                    // are kept. Otherwise no id check is made here, so when jobType is absent
                    // every ELN job of the system or metadata group is kept and stamped with the
                    // requested id, "-1" included.
                    if (envLevel) {
                        if ((objectId.equalsIgnoreCase(jobParamsMap.get("objectId")) || objectId.equalsIgnoreCase(jobParamsMap.get("SCE_ID")))) {
                            // Integer.parseInt on a non-numeric objectId throws
                            // NumberFormatException. The first catch logs it and returns the
                            // partial list.
                            scheduledJob.setObjectId(Integer.parseInt(objectId));
                            jobsList.add(scheduledJob);
                        }
                    } else {
                        scheduledJob.setObjectId(Integer.parseInt(objectId));
                        jobsList.add(scheduledJob);
                    }
                }
            }
            // When scanning was requested, data profile jobs of the table and environment groups
            // are added, matched through their environmentId. Their rows come from
            // getDataProfileScheduledJob rather than getSMScheduledJob.
            if (isScanning) {
                jobsList.addAll(getProfileDataJobs(AMMObjectTypes.SM_TABLE_ID, objectId, userDetails));
                jobsList.addAll(getProfileDataJobs(AMMObjectTypes.SM_ENVIRONMENT_ID, objectId, userDetails));
            }
        } catch (DaoException | NumberFormatException | JSONException | SchedulerException ex) {
            // Both catches only log, so the caller receives whatever jobsList held when the
            // failure happened.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getScheduledJobs method with details : " + details.toString() + ex.getMessage()), ex);
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getScheduledJobs method with details : " + details.toString() + e.getMessage()), e);
        }
        return jobsList;
    }

    /**
     * Returns the data profile jobs of one group whose environmentId equals objectId, using exact
     * group matching. Any failure, including one while building a single row, ends the scan and
     * returns what was gathered.
     */
    private static List<ScheduledJobsVo> getProfileDataJobs(String objectTypeId, String objectId, UserDetails userDetails) {
        ScheduledJobsVo scheduledJob;
        List<ScheduledJobsVo> jobsList = new ArrayList<>();
        try {
            String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobGroup));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;

            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                if (objectId.equals(jobParamsMap.get("environmentId"))) {
                    // Building the row calls the System Manager API for the table, so each listed
                    // profile job with chosen columns costs one lookup.
                    scheduledJob = getDataProfileScheduledJob(scheduler, jobKey, objectTypeId, jobParamsMap, userDetails);
                    if (scheduledJob != null) {
                        jobsList.add(scheduledJob);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getProfileDataJobs method with details : " + e.getMessage()), e);
        }
        return jobsList;
    }

    /**
     * Single-id form of the list overload below.
     */
    public static RequestStatus deleteDataProfilingScheduledJobs(String jobObjectTypeId, String objectTypeId, String objectId) {
        return deleteDataProfilingScheduledJobs(jobObjectTypeId, objectTypeId, Arrays.asList(objectId));
    }

    /**
     * Deletes the DATA_PROFILE jobs in the group of jobObjectTypeId that belong to the given
     * objects. objectTypeId chooses which key is compared with the ids: environmentId for
     * environments, tableId for tables. Any other type matches nothing.
     */
    public static RequestStatus deleteDataProfilingScheduledJobs(String jobObjectTypeId, String objectTypeId, List<String> objectIds) {
        RequestStatus response = new RequestStatus();
        try {
            // An empty or null id list returns at once without reading the scheduler.
            if (CollectionUtils.isEmpty(objectIds)) {
                return response;
            }
            String jobGroup = ApplicationUtil.ammJobGroupDecider(jobObjectTypeId);
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobGroup));
            List<JobKey> objectJobs = jobkeys.stream().filter(jk -> {
                boolean jobBelongsToObj = false;
                // A job whose detail cannot be read is treated as not belonging, so one bad entry
                // does not stop the filter.
                try {
                    JobDataMap jobDataMap = scheduler.getJobDetail(jk).getJobDataMap();
                    Map<String, String> jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                    if ("DATA_PROFILE".equals(jobParamsMap.get("jobType"))) {
                        if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                            if (objectIds.contains(jobParamsMap.get("environmentId"))) {
                                jobBelongsToObj = true;
                            }
                        } else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                            if (objectIds.contains(jobParamsMap.get("tableId"))) {
                                jobBelongsToObj = true;
                            }
                        }
                    }
                } catch (SchedulerException e1) {
                }
                return jobBelongsToObj;
            }).collect(Collectors.toList());

            // All matched jobs are removed in one deleteJobs call, which in Quartz also removes
            // their triggers. Running jobs are not checked first.
            scheduler.deleteJobs(objectJobs);
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getProfileDataJobs method with details : " + e.getMessage()), e);
        }
        return response;
    }

    /**
     * Builds the scheduled-objects label for a partly scheduled table. For table ORDERS with
     * columns ID and AMOUNT, the builder holds "Table:ORDERS\nColumn(s):ID,AMOUNT," and the last
     * comma is cut. With no matching columns the result is just "ORDERS", without the "Table:"
     * prefix.
     */
    private static String tableObjectName(SMTable table, List<SMColumn> validTableColumns) {
        StringBuilder namesBuilder = new StringBuilder("Table:" + table.getTableName());
        String objName = table.getTableName();
        if (!validTableColumns.isEmpty()) {
            namesBuilder.append("\n");
            namesBuilder.append("Column(s):");
            validTableColumns.stream().forEach(column -> {
                namesBuilder.append(column.getColumnName()).append(",");
            });
            objName = namesBuilder.substring(0, namesBuilder.length() - 1);
        }
        return objName;
    }

    /**
     * Turns a data profile job into a listing row. The stored map is bound to
     * DataProfileJobRequest, then the scheduled-objects label is derived: the table name for a
     * whole table, a table and column list for part of one, or the "Tables" and "Views" flags when
     * no columns were chosen.
     */
    private static ScheduledJobsVo getDataProfileScheduledJob(Scheduler scheduler, JobKey jobKey, String objectTypeId, Map<String, String> jobParamsMap, UserDetails userDetails) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // Map keys with no matching property on DataProfileJobRequest are ignored instead of
        // failing the conversion.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        String columnIds = jobParamsMap.get("columnIds");
        // columnIds is held out while the map is bound, because the request type keeps column ids
        // as a List<Integer> and the map holds a comma-separated string. It is put back right
        // after, so the stored job map keeps it.
        jobParamsMap.remove("columnIds");
        DataProfileJobRequest dqProfileJobRequest = mapper.convertValue(jobParamsMap, DataProfileJobRequest.class);
        jobParamsMap.put("columnIds", columnIds);
        String scheduledObjectName = dqProfileJobRequest.isTables() ? "Tables" : "";
        if (columnIds != null && !columnIds.trim().isEmpty()) {
            // Each comma-separated part must be an integer. "4,9" gives [4, 9], while a blank part
            // or non-number throws NumberFormatException out of this method.
            List<Integer> colIds = Arrays.asList(columnIds.split(",")).stream().map(Integer::valueOf).collect(Collectors.toList());
            dqProfileJobRequest.setColumnIds(colIds);
            // The token registers the job owner's details only for the table lookup. The caller's
            // userId is put back on its UserDetails object once the lookup is done or fails.
            String token = ApplicationUtil.generateRandomString(9);
            String callerUserId = userDetails.getUserId();
            userDetails.setUserId(dqProfileJobRequest.getUserId());
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
            SystemManagerUtil smUtil = new SystemManagerUtil(token);
            SystemManagerUtilHelper systemManagerUtil = new SystemManagerUtilHelper(smUtil);
            SMTable table;
            try {
                // Ints.checkedCast throws IllegalArgumentException if the table id does not fit in
                // an int. The table is fetched with its columns so the stored ids can be matched
                // to names below.
                table = systemManagerUtil.getTable(Ints.checkedCast(dqProfileJobRequest.getTableId()), APIConstants.SMFillOptions.TABLE_COLUMNS.toInt());
            } finally {
                userDetails.setUserId(callerUserId);
            }
            // The token is dropped once the table has been read, so it serves this one lookup.
            PlatformGateKeeper.removeCATUserDetails(token);
            // isFullObjectScheduled, set by scheduleMetadataJobsBuilder, selects the plain table
            // name. Otherwise only the stored ids that still exist among the table's columns are
            // named.
            if (jobParamsMap.containsKey("isFullObjectScheduled") && "true".equals(jobParamsMap.get("isFullObjectScheduled"))) {
                scheduledObjectName = table.getTableName();
            } else {
                List<SMColumn> validTableColumns = new ArrayList<>();
                table.getColumns().forEach(column -> {
                    if (colIds.contains(column.getColumnId())) {
                        validTableColumns.add(column);
                    }
                });
                scheduledObjectName = tableObjectName(table, validTableColumns);
            }
        } else {
            // Without columns, the label combines the two flags: both give "Tables,Views", views
            // alone give "Views", tables alone give "Tables", and neither gives the empty string.
            scheduledObjectName = scheduledObjectName.isEmpty() ? (dqProfileJobRequest.isViews() ? "Views" : "") : (dqProfileJobRequest.isViews() ? scheduledObjectName + ",Views" : scheduledObjectName);
        }

        String jobGroupName = jobKey.getGroup();
        String jobName = jobKey.getName();
        ScheduledJobsVo scheduledJob = new ScheduledJobsVo();
        scheduledJob.setObjectTypeId(objectTypeId);
        scheduledJob.setJobName(jobName);
        scheduledJob.setJobType(ScheduledJobsVo.JOBType.DATA_PROFILE);
        scheduledJob.setJobGroupName(jobGroupName);
        scheduledJob.setSystemId(dqProfileJobRequest.getSystemId() + "");
        scheduledJob.setEnvironmentId(dqProfileJobRequest.getEnvironmentId() + "");
        scheduledJob.setScheduledObjects(scheduledObjectName);
        // Owner, creator and last modifier all come from the request's userId here.
        // getSMScheduledJob instead reads the createdBy and lastModifiedBy keys.
        scheduledJob.setJobOwner(dqProfileJobRequest.getUserId());
        scheduledJob.setCreatedBy(dqProfileJobRequest.getUserId());
        // Missing audit timestamps show as empty strings rather than null.
        scheduledJob.setCreatedDateTime(jobParamsMap.get("createdDateTime") == null ? "" : jobParamsMap.get("createdDateTime"));
        scheduledJob.setLastModifiedDateTime(jobParamsMap.get("lastModifiedDateTime") == null ? "" : jobParamsMap.get("lastModifiedDateTime"));
        scheduledJob.setLastModifiedBy(dqProfileJobRequest.getUserId());
        // Only the first trigger is read, and only when one exists.
        List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
        if (!triggers.isEmpty()) {
            Date nextFireTime = triggers.get(0).getNextFireTime();
            Date previousFireTime = triggers.get(0).getPreviousFireTime();
            Trigger trigger = triggers.get(0);
            TriggerKey triggerKey = trigger.getKey();
            String triggerName = triggerKey.getName();
            scheduledJob.setTriggerName(triggerName);
            Trigger.TriggerState tiggerState = scheduler.getTriggerState(triggerKey);
            // Here a BLOCKED trigger keeps its state text unless the job is executing.
            // getSMScheduledJob and the other row builders show BLOCKED as RUNNING.
            scheduledJob.setTriggerState(isJobRunning(jobName, jobGroupName) ? "RUNNING" : tiggerState.toString());
            if (nextFireTime != null) {
                // The next fire time is shown when the job is neither running nor BLOCKED, or
                // whenever period is not "once". A repeating job that is running still shows it; a
                // running one-time job shows the empty string.
                scheduledJob.setTriggerNextFireTime((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) || !jobParamsMap.get("period").equals("once") ? ApplicationUtil.convertDateToString(nextFireTime, "MM-dd-yyyy kk:mm") : "");
            }
            if (previousFireTime != null) {
                // The kk pattern counts hours from 1 to 24, so a time half an hour after midnight
                // is written as 24:30.
                scheduledJob.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime, "MM-dd-yyyy kk:mm"));
            }
        }
        return scheduledJob;
    }

    /**
     * Builds a listing row for a metadata job from its stored map and first trigger. The job must
     * have at least one trigger, since triggers.get(0) is read without a size check. The job type
     * defaults to METADATA_SCAN, and callers overwrite it for ELN jobs.
     */
    private static ScheduledJobsVo getSMScheduledJob(Scheduler scheduler, JobKey jobKey, String objectTypeId, Map<String, String> jobParamsMap) throws SchedulerException {
        String jobGroupName = jobKey.getGroup();
        String jobName = jobKey.getName();
        ScheduledJobsVo scheduledJob = new ScheduledJobsVo();
        scheduledJob.setObjectTypeId(objectTypeId);
        scheduledJob.setJobName(jobName);
        scheduledJob.setJobGroupName(jobGroupName);
        scheduledJob.setSystemId(jobParamsMap.get("systemId"));
        scheduledJob.setEnvironmentId(jobParamsMap.get("SCE_ID"));
        scheduledJob.setJobType(ScheduledJobsVo.JOBType.METADATA_SCAN);
        // Scheduled objects come from selectedSchemas, else from selectedCatalogs, else they stay
        // null.
        scheduledJob.setScheduledObjects(jobParamsMap.containsKey("selectedSchemas") ? jobParamsMap.get("selectedSchemas") : jobParamsMap.containsKey("selectedCatalogs") ? jobParamsMap.get("selectedCatalogs") : null);
        scheduledJob.setJobOwner(jobParamsMap.get("userId"));
        scheduledJob.setCreatedBy(jobParamsMap.get("createdBy"));
        scheduledJob.setCreatedDateTime(jobParamsMap.get("createdDateTime") == null ? "" : jobParamsMap.get("createdDateTime"));
        scheduledJob.setLastModifiedBy(jobParamsMap.get("lastModifiedBy") == null ? "" : jobParamsMap.get("lastModifiedBy"));
        scheduledJob.setLastModifiedDateTime(jobParamsMap.get("lastModifiedDateTime") == null ? "" : jobParamsMap.get("lastModifiedDateTime"));
        List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
        Date nextFireTime = triggers.get(0).getNextFireTime();
        Date previousFireTime = triggers.get(0).getPreviousFireTime();
        Trigger trigger = triggers.get(0);
        TriggerKey triggerKey = trigger.getKey();
        String triggerName = triggerKey.getName();
        scheduledJob.setTriggerName(triggerName);
        Trigger.TriggerState tiggerState = scheduler.getTriggerState(triggerKey);
        // The full stored map travels with the row.
        scheduledJob.setJobParamsMap(jobParamsMap);
        // The type id stored in the job's map replaces the objectTypeId argument set at the start
        // of this method.
        scheduledJob.setObjectTypeId(jobParamsMap.get("objectTypeId"));
        scheduledJob.setObjectId(ApplicationUtil.parseInteger(jobParamsMap.get("objectId")));
        scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
        // A notifyMe of "1" (any case) becomes "true"; any other value becomes "false".
        scheduledJob.setNotify(jobParamsMap.get("notifyMe").equalsIgnoreCase("1") ? "true" : "false");
        scheduledJob.setPeriod(jobParamsMap.get("period"));
        scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
        scheduledJob.setCcList(jobParamsMap.get("ccList"));
        // A job executing in this scheduler, or one whose trigger is BLOCKED, is shown as RUNNING.
        // Otherwise the Quartz trigger state name is shown.
        scheduledJob.setTriggerState(((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) ? tiggerState.toString() : "RUNNING"));
        if (nextFireTime != null) {
            // For a daily job that is running, the next time is still shown. For a "once" job that
            // is running or BLOCKED, it is left empty.
            scheduledJob.setTriggerNextFireTime((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) || !jobParamsMap.get("period").equals("once") ? ApplicationUtil.convertDateToString(nextFireTime, "MM-dd-yyyy kk:mm") : "");
        }
        if (previousFireTime != null) {
            scheduledJob.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime, "MM-dd-yyyy kk:mm"));
        }
        return scheduledJob;
    }

    /**
     * To remove the scheduled Job
     *
     * @param jobName
     * @param jobGroupName
     * @return boolean value
     */
    public static boolean removeScheduledJob(String jobName, String jobGroupName, boolean forceDelete) {
        boolean isRemoved = false;
        try {
            Scheduler _scheduler = ReScheduleAMMJobs._scheduler;
            JobKey jobKey = new JobKey(jobName, jobGroupName);
            // With forceDelete the job is removed even while it executes. Without it, a running
            // job is kept and false is returned. deleteJob also returns false when no such job
            // exists.
            isRemoved = forceDelete ? _scheduler.deleteJob(jobKey) :
                    (isJobRunning(jobName, jobGroupName) ? false : _scheduler.deleteJob(jobKey));
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in removeScheduledJob method with jobName " + jobName + " and job group Name : " + jobGroupName + " " + e.getLocalizedMessage()), e);
        }
        return isRemoved;
    }

    /**
     * To get the scheduled Job
     *
     * @param jobName
     * @param jobGroupName
     * @return scheduledJob
     */
    public static ScheduledJobsVo getScheduledJob(String jobName, String jobGroupName, String objectTypeId) {
        // The row stays null only when reading the job detail throws a SchedulerException. For an
        // object type none of the branches below covers, an empty row with no fields set is
        // returned.
        ScheduledJobsVo scheduledJob = null;
        Map<String, String> jobParamsMap = null;
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            JobKey jobKey = new JobKey(jobName, jobGroupName);
            // getJobDetail returns null for an unknown job, and calling a method on that null
            // throws NullPointerException. That exception is not among the caught types, so it
            // reaches the caller.
            JobDataMap jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
            scheduledJob = new ScheduledJobsVo();
            // The mapper is used in every branch to copy the stored map into jobJSONString.
            ObjectMapper mapper = new ObjectMapper();
            // Environment and table rows also carry systemId, the environment id from SCE_ID,
            // objectId and envName. Only this branch and the metadata/system branch check that the
            // map exists.
            if (jobDataMap.get("jobConfigParmsMap") != null
                    && (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId) || AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId))) {
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                scheduledJob.setJobParamsMap(jobParamsMap);
                scheduledJob.setJobJSONString(mapper.writeValueAsString(jobParamsMap));
                scheduledJob.setObjectTypeId(jobParamsMap.get("objectTypeId"));
                scheduledJob.setSystemId(jobParamsMap.get("systemId"));
                scheduledJob.setEnvironmentId(jobParamsMap.get("SCE_ID"));
                scheduledJob.setObjectId(ApplicationUtil.parseInteger(jobParamsMap.get("objectId")));
                scheduledJob.setEnvName(jobParamsMap.get("envName"));
                scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                scheduledJob.setJobName(jobName);
                scheduledJob.setJobGroupName(jobGroupName);
                scheduledJob.setScheduledObjects(jobParamsMap.get("selectedSchemas"));
                scheduledJob.setJobOwner(jobParamsMap.get("loginUser"));
                scheduledJob.setNotify(jobParamsMap.get("notifyMe").equalsIgnoreCase("1") ? "true" : "false");
                scheduledJob.setPeriod(jobParamsMap.get("period"));
                scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
                scheduledJob.setCcList(jobParamsMap.get("ccList"));
            } else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)) {
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                scheduledJob.setJobParamsMap(jobParamsMap);
                scheduledJob.setJobJSONString(mapper.writeValueAsString(jobParamsMap));
                scheduledJob.setObjectTypeId(jobParamsMap.get("objectTypeId"));
                scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                scheduledJob.setJobName(jobName);
                scheduledJob.setJobGroupName(jobGroupName);
                scheduledJob.setScheduledObjects(jobParamsMap.get("selectedSchemas"));
                scheduledJob.setJobOwner(jobParamsMap.get("loginUser"));
                scheduledJob.setNotify(jobParamsMap.get("notifyMe").equalsIgnoreCase("1") ? "true" : "false");
                scheduledJob.setPeriod(jobParamsMap.get("period"));
                scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
                scheduledJob.setCcList(jobParamsMap.get("ccList"));
                scheduledJob.setBdeId(Integer.parseInt(jobParamsMap.get("selectedBde")));
            } else if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                scheduledJob.setJobParamsMap(jobParamsMap);
                scheduledJob.setJobJSONString(mapper.writeValueAsString(jobParamsMap));
                scheduledJob.setObjectTypeId(jobParamsMap.get("objectTypeId"));
                scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                scheduledJob.setJobName(jobName);
                scheduledJob.setJobGroupName(jobGroupName);
                scheduledJob.setScheduledObjects(jobParamsMap.get("selectedSchemas"));
                scheduledJob.setJobOwner(jobParamsMap.get("loginUser"));
                scheduledJob.setNotify(jobParamsMap.get("notifyMe").equalsIgnoreCase("1") ? "true" : "false");
                scheduledJob.setPeriod(jobParamsMap.get("period"));
                scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
                scheduledJob.setCcList(jobParamsMap.get("ccList"));
                scheduledJob.setBdeId(Integer.parseInt(jobParamsMap.get("selectedBde")));
            } else if (jobDataMap.get("jobConfigParmsMap") != null && (AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId) || AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId))) {
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                scheduledJob.setJobParamsMap(jobParamsMap);
                scheduledJob.setJobJSONString(mapper.writeValueAsString(jobParamsMap));
                scheduledJob.setObjectTypeId(jobParamsMap.get("objectTypeId"));
                scheduledJob.setObjectId(ApplicationUtil.parseInteger(jobParamsMap.get("objectId")));
                scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                scheduledJob.setJobName(jobName);
                scheduledJob.setJobGroupName(jobGroupName);
                scheduledJob.setJobOwner(jobParamsMap.get("loginUser"));
                scheduledJob.setNotify(jobParamsMap.get("notifyMe").equalsIgnoreCase("1") ? "true" : "false");
                scheduledJob.setPeriod(jobParamsMap.get("period"));
                scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
                scheduledJob.setCcList(jobParamsMap.get("ccList"));
            } else if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equalsIgnoreCase(objectTypeId)) {
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                scheduledJob.setJobParamsMap(jobParamsMap);
                scheduledJob.setJobJSONString(mapper.writeValueAsString(jobParamsMap));
                scheduledJob.setObjectTypeId(jobParamsMap.get("objectTypeId"));
                scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                scheduledJob.setJobName(jobName);
                scheduledJob.setJobGroupName(jobGroupName);
                scheduledJob.setScheduledObjects(jobParamsMap.get("selectedSchemas"));
                scheduledJob.setJobOwner(jobParamsMap.get("loginUser"));
                scheduledJob.setNotify(jobParamsMap.get("notifyMe").equalsIgnoreCase("1") ? "true" : "false");
                scheduledJob.setPeriod(jobParamsMap.get("period"));
                scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
                scheduledJob.setCcList(jobParamsMap.get("ccList"));
            } else if (AMMObjectTypes.DATA_PROFILE_ID.equalsIgnoreCase(objectTypeId)
                    || AMMObjectTypes.MAP_CLEANUP_ID.equalsIgnoreCase(objectTypeId)
                    || AMMObjectTypes.ENV_CLEANUP_ID.equalsIgnoreCase(objectTypeId)) {
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                scheduledJob.setJobParamsMap(jobParamsMap);
                scheduledJob.setJobJSONString(mapper.writeValueAsString(jobParamsMap));
                scheduledJob.setObjectTypeId(jobParamsMap.get("objectTypeId"));
                scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                scheduledJob.setJobName(jobName);
                scheduledJob.setJobGroupName(jobGroupName);
                scheduledJob.setJobOwner(jobParamsMap.get("loginUser"));
                scheduledJob.setNotify(jobParamsMap.get("notifyMe").equalsIgnoreCase("1") ? "true" : "false");
                scheduledJob.setPeriod(jobParamsMap.get("period"));
                scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
                scheduledJob.setCcList(jobParamsMap.get("ccList"));
            }
            // Audit fields, trigger details and job type are filled only when a branch above has
            // read the map. As in getSMScheduledJob, the first trigger must exist.
            if (jobParamsMap != null) {
                scheduledJob.setCreatedBy(jobParamsMap.get("createdBy"));
                scheduledJob.setCreatedDateTime(jobParamsMap.get("createdDateTime") == null ? "" : jobParamsMap.get("createdDateTime"));
                scheduledJob.setLastModifiedBy(jobParamsMap.get("lastModifiedBy") == null ? "" : jobParamsMap.get("lastModifiedBy"));
                scheduledJob.setLastModifiedDateTime(jobParamsMap.get("lastModifiedDateTime") == null ? "" : jobParamsMap.get("lastModifiedDateTime"));
                List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
                Date nextFireTime = triggers.get(0).getNextFireTime();
                Date previousFireTime = triggers.get(0).getPreviousFireTime();
                Trigger trigger = triggers.get(0);
                TriggerKey triggerKey = trigger.getKey();
                String triggerName = triggerKey.getName();
                scheduledJob.setTriggerName(triggerName);
                Trigger.TriggerState tiggerState = scheduler.getTriggerState(triggerKey);
                scheduledJob.setTriggerState(((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) ? tiggerState.toString() : "RUNNING"));
                if (nextFireTime != null) {
                    scheduledJob.setTriggerNextFireTime((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) || !jobParamsMap.get("period").equals("once") ? ApplicationUtil.convertDateToString(nextFireTime, "MM-dd-yyyy kk:mm") : "");
                }
                if (previousFireTime != null) {
                    scheduledJob.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime, "MM-dd-yyyy kk:mm"));
                }
                // Only the three metadata job types are mapped. Any other jobType leaves the row's
                // job type unset here.
                String jobType = jobParamsMap.containsKey("jobType") ? jobParamsMap.get("jobType") : "";
                switch (jobType) {
                    case "METADATA_ELN_FORMATER":
                        scheduledJob.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);
                        break;
                    case "METADATA_SCAN":
                        scheduledJob.setJobType(ScheduledJobsVo.JOBType.METADATA_SCAN);
                        break;
                    case "DATA_PROFILE":
                        scheduledJob.setJobType(ScheduledJobsVo.JOBType.DATA_PROFILE);
                        break;
                }
            }
        } catch (SchedulerException | IOException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getScheduledJob method with jobName " + jobName + " and job group Name : " + jobGroupName + " " + e.getLocalizedMessage()), e);
        }
        return scheduledJob;
    }

    /**
     * To check the status of objectId in scheduling
     *
     * @param objectTypeId
     * @param objectId
     * @return boolean value
     */
    public static boolean isObjectParticipatingInScheduling(String objectTypeId, String objectId) {
        // Answers true only for the environment type, when some job in that exact group stores
        // objectId as its SCE_ID (compared ignoring case). For every other type the loop runs but
        // the result stays false.
        boolean flag = false;
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                if (jobParamsMap != null && objectId.equalsIgnoreCase(jobParamsMap.get("SCE_ID"))) {
                    if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
                        flag = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isObjectParticipatingInScheduling method with objectTypeId:" + objectTypeId + " objectId :" + objectId + " " + e.getLocalizedMessage()), e);
        }
        return flag;
    }

    /**
     * It will delete jobs by jobType
     *
     * @param objectTypeId
     * @param objectId
     * @param jobType
     * @return requestStatus
     */
    public static RequestStatus deleteJobByJobType(String objectTypeId, String objectId, APIConstants.JOBType jobType) {
        // flag holds the result of the latest deleteJob and is what the status reports as success.
        boolean flag = false;
        RequestStatus requestStatus = new RequestStatus();
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            String jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId);
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(String.valueOf(objectTypeId))));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            String jobName = "";
            // Only METADATA_ELN maps to a stored jobType. Any other value leaves jobName empty,
            // which matches only jobs whose stored jobType is the empty string.
            switch (jobType) {
                case METADATA_ELN:
                    jobName = "METADATA_ELN_FORMATER";
                    break;
            }
            boolean isJobRunning = false;
            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                // A job matches when its SCE_ID or objectId equals objectId and its stored jobType
                // equals the mapped name.
                if ((jobParamsMap != null && (objectId.equalsIgnoreCase(jobParamsMap.get("SCE_ID")) || objectId.equalsIgnoreCase(jobParamsMap.get("objectId"))) && jobName.equals(jobParamsMap.get("jobType")))) {
                    // The running check uses the jobName stored in the map and the group decided
                    // above, not the job key's own name.
                    if (!isJobRunning(jobParamsMap.get("jobName"), jobGroupName)) {
                        flag = scheduler.deleteJob(jobKey);
                        // The final status depends on the order in which jobs are visited. With a
                        // running job A followed by an idle job B, A sets failure and "All jobs
                        // are in Running State", then B's deletion sets success and "All jobs are
                        // deleted except Running Jobs". In the reverse order, B sets success
                        // first; A then keeps success true, since flag is still true, and changes
                        // the message to "All jobs are in Running State".
                        if (flag) {
                            requestStatus.setRequestSuccess(flag);
                            if (isJobRunning) {
                                requestStatus.setStatusMessage("All jobs are deleted except Running Jobs");
                            } else {
                                requestStatus.setStatusMessage("All jobs are deleted Successfully");
                            }
                        }
                    } else {
                        isJobRunning = true;
                        requestStatus.setRequestSuccess(flag);
                        requestStatus.setStatusMessage("All jobs are in Running State");
                    }
                }
            }

        } catch (SchedulerException ex) {
            LogManager.getLogger(AMMSchedulerUtil.class.getName()).error(ex);
        }
        // When no job matched, the status is returned as constructed. Only SchedulerException is
        // caught above, so any other exception reaches the caller.
        return requestStatus;
    }

    /**
     * Deletes the idle jobs of one object and returns the result of the last deleteJob performed.
     * Environment, system and metadata jobs match on SCE_ID or objectId; CAT jobs match on
     * objectId only. Running jobs are skipped without notice, so false also comes back when no job
     * matched or every match was running.
     */
    public static boolean deleteScheduledObjectJobs(String objectTypeId, String objectId) {
        boolean flag = false;
        try {
            String jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId);
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                if ((jobParamsMap != null && (objectId.equalsIgnoreCase(jobParamsMap.get("SCE_ID")) || objectId.equalsIgnoreCase(jobParamsMap.get("objectId"))) && (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)))) {
                    // Running jobs are looked up by the jobName stored in the map and this
                    // method's group.
                    if (!isJobRunning(jobParamsMap.get("jobName"), jobGroupName)) {
                        flag = scheduler.deleteJob(jobKey);
                    }
                } else if ((jobParamsMap != null && objectId.equalsIgnoreCase(jobParamsMap.get("objectId")) && AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId))) {
                    if (!isJobRunning(jobParamsMap.get("jobName"), jobGroupName)) {
                        flag = scheduler.deleteJob(jobKey);
                    }
                }
            }
        } catch (Exception e) {
            flag = false;
            logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteScheduledObjectJobs method with objectTypeId:" + objectTypeId + " objectId :" + objectId + " " + e.getLocalizedMessage()), e);
        }
        return flag;
    }

    /**
     * Uses the same matching as deleteScheduledObjectJobs but reports the outcome in a
     * RequestStatus. Success and message are set per job in visit order, following the same rules
     * as deleteJobByJobType. When nothing matches, the status is returned as constructed.
     */
    public static RequestStatus deleteScheduledJobs(String objectTypeId, String objectId) {
        boolean flag = false;
        RequestStatus requestStatus = new RequestStatus();
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            String jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId);
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            boolean isJobRunning = false;
            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                if ((jobParamsMap != null && (objectId.equalsIgnoreCase(jobParamsMap.get("SCE_ID")) || objectId.equalsIgnoreCase(jobParamsMap.get("objectId"))) && (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)))) {
                    if (!isJobRunning(jobParamsMap.get("jobName"), jobGroupName)) {
                        flag = scheduler.deleteJob(jobKey);
                        if (flag) {
                            requestStatus.setRequestSuccess(flag);
                            if (isJobRunning) {
                                requestStatus.setStatusMessage("All jobs are deleted except Running Jobs");
                            } else {
                                requestStatus.setStatusMessage("All jobs are deleted Successfully");
                            }
                        }
                    } else {
                        isJobRunning = true;
                        requestStatus.setRequestSuccess(flag);
                        requestStatus.setStatusMessage("All jobs are in Running State");
                    }
                } else if ((jobParamsMap != null && objectId.equalsIgnoreCase(jobParamsMap.get("objectId")) && AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId))) {
                    if (!isJobRunning(jobParamsMap.get("jobName"), jobGroupName)) {
                        flag = scheduler.deleteJob(jobKey);
                        if (flag) {
                            requestStatus.setRequestSuccess(flag);
                            if (isJobRunning) {
                                requestStatus.setStatusMessage("All jobs are deleted except Running Jobs");
                            } else {
                                requestStatus.setStatusMessage("All jobs are deleted Successfully");
                            }
                        }
                    } else {
                        isJobRunning = true;
                        requestStatus.setRequestSuccess(flag);
                        requestStatus.setStatusMessage("All jobs are in Running State");
                    }
                }
            }
        } catch (Exception e) {
            flag = false;
            logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteScheduledObjectJobs method with objectTypeId:" + objectTypeId + " objectId :" + objectId + " " + e.getLocalizedMessage()), e);
        }
        return requestStatus;
    }

    /**
     * Deletes every CAT job whose objectId equals one of objectIds, without a running check. For
     * other types nothing is deleted and false is returned. The result is that of the last
     * deleteJob call.
     */
    public static boolean deleteScheduledJobs(String objectTypeId, List<String> objectIds) {
        boolean flag = false;
        try {

            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                // If the list holds the same id twice, the second deleteJob on the already removed
                // job returns false. That false becomes the result unless a later job's deletion
                // sets flag again.
                for (String objectId : objectIds) {
                    if ((jobParamsMap != null && objectId.equalsIgnoreCase(jobParamsMap.get("objectId")) && AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId))) {
                        flag = scheduler.deleteJob(jobKey);
                    }
                }
            }
        } catch (Exception e) {
            flag = false;
            logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteScheduledJobs method with objectTypeId:" + objectTypeId + " objectId :" + objectIds + " " + e.getLocalizedMessage()), e);
        }
        return flag;
    }

    /**
     * Builds and sends the mail that follows a metadata scan run. Recipients come from the
     * comma-separated currentUserEmail and ccList, and the template comes from email properties.
     * The mail goes out only when SEND_EMAIL_ON_METADATA_SCAN is "true". A missing recipient key
     * or template makes a call throw, the catch logs it, and no mail is sent.
     */
    public static void metadataScanExecutionNotifier(JobExecutionContext jec, Map<String, String> jobConfigParmsMap) {
        String message = "";
        String jobNextExecutedDateTime = "";
        String jobCompletedDateTime = "";
        UserHelper userHelper = new UserHelper();
        try {
            userHelper.getUserDetails(jobConfigParmsMap.get("userId"));
            // Both lists are split on commas without trimming, so each part, spaces included, is
            // passed to EmailContext as given.
            String[] toEmail = jobConfigParmsMap.get("currentUserEmail").split(",");
            String[] ccList = jobConfigParmsMap.get("ccList").split(",");
            // Here the template text comes from EmailUtil, while the CAT and sync notifiers below
            // read MappingDao.getEmailPropertyDetails().
            Properties emailProperties = EmailUtil.getEmailProperties();
            message = emailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE");
            // The completion time is taken when the notifier runs, to the minute.
            jobCompletedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm");
            // A next run time is added only for repeating schedules that still have a next fire
            // time. Otherwise the placeholder becomes the empty string.
            if ((jec.getNextFireTime() != null) && !"once".equalsIgnoreCase(jobConfigParmsMap.get("period"))) {
                jobNextExecutedDateTime = ApplicationUtil
                        .convertDateToString(jec.getNextFireTime(), "MM-dd-yyyy kk:mm");
            }
            SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
            // The lookup returns the system and environment names joined by a backtick. With both
            // parts, the names fill the template. With fewer parts, the names stored in the job
            // map are used and the execution message says the system or environment is not
            // available.
            String[] systemEnvName = sysEnvHelper.getSysNameAndEnvNameWithEnvId(jobConfigParmsMap.get("SCE_ID")).split("`");
            if (systemEnvName.length > 1) {
                message = message.replaceAll("@systemName@", systemEnvName[0]);
                message = message.replaceAll("@environmentName@", systemEnvName[1]);
                if ("true".equalsIgnoreCase(jobConfigParmsMap.get("isScheduleJobPermitted"))) {
                    message = message.replaceAll("@executionMessage@", jobConfigParmsMap.get("JOB_EXE_MSG"));
                } else {
                    message = message.replaceAll("@executionMessage@", jobConfigParmsMap.get("JOB_EXE_MSG"));
                }
            } else {
                message = message.replaceAll("@systemName@", jobConfigParmsMap.get("systemName"));
                message = message.replaceAll("@environmentName@", jobConfigParmsMap.get("envName"));
                message = message.replaceAll("@executionMessage@", " System or Environment is not available");
            }
            message = message.replaceAll("@jobName@", jobConfigParmsMap.get("jobName"));
            message = message.replaceAll("@jobOwner@", jobConfigParmsMap.get("loginUser"));
            message = message.replaceAll("@scheduledObjects@", jobConfigParmsMap.get("selectedSchemas"));
            // toDateFromString reads scheduledDateTime as epoch milliseconds. Any other text
            // yields the current time instead.
            message = message.replaceAll("@scheduledDateTime@", toDateFromString(jobConfigParmsMap.get("scheduledDateTime")));
            message = message.replaceAll("@jobExecutedDateTime@", jobCompletedDateTime);
            message = message.replaceAll("@jobNextExecutedDateTime@", jobNextExecutedDateTime);
            // The message is built before this check, so when the switch is off the work is done
            // but nothing is sent.
            if ("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN"))) {
                EmailContext emailContext = new EmailContext();
                emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT"));
                emailContext.setEmailContent(message);
                for (int i = 0; i < toEmail.length; i++) {
                    emailContext.addToEmail(toEmail[i]);
                }
                for (int i = 0; i < ccList.length; i++) {
                    emailContext.addCCEmail(ccList[i]);
                }
                EmailUtil.send(emailContext);
            }
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in metadataScanExecutionNotifier method " + ex.getMessage()), ex);
        }
    }

    /**
     * Sends the "started" mail of a data profile job when SEND_EMAIL_ON_DATA_PROFILE is "true".
     * The owner's address is looked up from the request's userId, and copy addresses are parsed
     * from ccList. It uses the same body template as the completion mail, strips the duration and
     * completion parts, and fills the data grid with a start notice.
     */
    public static void dataProfileBeforeJobExecutionNotifier(JobExecutionContext jec, Map<String, String> jobConfigParmsMap) {
        try {

            Properties emailProperties = EmailUtil.getEmailProperties();
            if ("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_DATA_PROFILE"))) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                String columnIds = jobConfigParmsMap.get("columnIds");
                // columnIds is removed for the binding and restored afterwards, as in
                // getDataProfileScheduledJob, so the job's map ends unchanged.
                jobConfigParmsMap.remove("columnIds");
                DataProfileJobRequest dqProfileJobRequest = mapper.convertValue(jobConfigParmsMap, DataProfileJobRequest.class);
                dqProfileJobRequest.setCcEmails(ApplicationUtil.parseEmails(jobConfigParmsMap.get("ccList"), ","));
                jobConfigParmsMap.put("columnIds", columnIds);
                UserHelper userHelper = new UserHelper();
                // Mail goes to the address of the user named by the request's userId, with the
                // ccList addresses as copies.
                UserVo user = userHelper.getUserById(dqProfileJobRequest.getUserId());
                String[] toEmails = new String[]{user.getUserEmailAddr()};
                String subject = emailProperties.getProperty("DATA_PROFILE_EMAIL_SUBJECT");
                String message = emailProperties.getProperty("DATA_PROFILE_EMAIL_BODY");
                SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
                // Table, system and environment names come from the tableId in the job map.
                TablesVo tableVo = sysEnvHelper.getTableInfoById(dqProfileJobRequest.getTableId());
                // Matcher.quoteReplacement makes '$' and '\' in names literal, since replaceAll
                // would otherwise read them as group references.
                subject = subject.replaceAll("@jobname@", Matcher.quoteReplacement(jobConfigParmsMap.get("jobName")));
                subject = subject.replaceAll("@systemname@", Matcher.quoteReplacement(tableVo.getSystemName()));
                subject = subject.replaceAll("@envname@", Matcher.quoteReplacement(tableVo.getEnvName()));
                subject = subject.replaceAll("@tablename@", Matcher.quoteReplacement(tableVo.getTableName()));

                message = message.replaceAll("@systemname@", Matcher.quoteReplacement(tableVo.getSystemName()));
                message = message.replaceAll("@envname@", Matcher.quoteReplacement(tableVo.getEnvName()));
                message = message.replaceAll("@tablename@", Matcher.quoteReplacement(tableVo.getTableName()));
                message = message.replaceAll("@jobOwner@", dqProfileJobRequest.getUserId());
                // jobStartedDateTime must already be in the map. A null value makes
                // quoteReplacement throw, and no mail is sent.
                message = message.replaceAll("@jobStartedDateTime@", Matcher.quoteReplacement(jobConfigParmsMap.get("jobStartedDateTime")));
                // The duration and completion labels and their placeholders are removed because
                // the job has only just started.
                message = message.replaceAll("<br><b>Total Duration :</b>", "");
                message = message.replaceAll("@jobExecutedDateTime@", "");
                message = message.replaceAll("<br><b>Job Completion Date Time :</b>", "");
                message = message.replaceAll("@jobExecutedDuration@", "");
                message = message.replaceAll("@datagrid@", "Data Profile Job Execution Started.");
                EmailContext emailContext = new EmailContext();
                emailContext.setSubject(subject);
                emailContext.setEmailContent(message);
                for (String toEmail1 : toEmails) {
                    emailContext.addToEmail(toEmail1);
                }
                // Copies are added only when ccList was parsed into a list.
                if (dqProfileJobRequest.getCcEmails() != null) {
                    dqProfileJobRequest.getCcEmails().forEach(ccMail -> emailContext.addCCEmail(ccMail));
                }
                EmailUtil.send(emailContext);
            }
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in dataProfileBeforeJobExecutionNotifier method " + ex.getMessage()), ex);
        }
    }

    /**
     * Sends the completion mail of a data profile job when SEND_EMAIL_ON_DATA_PROFILE is "true".
     * It computes the run duration, then fills the data grid either with the job's execution
     * message or with an HTML table of per-column profile results.
     */
    public static void dataProfileAfterJobExecutionNotifier(JobExecutionContext jec, Map<String, String> jobConfigParmsMap) {
        try {
            Properties emailProperties = EmailUtil.getEmailProperties();
            CommonDao commonDao = new CommonDao();
            if ("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_DATA_PROFILE"))) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                String columnIds = jobConfigParmsMap.get("columnIds");
                jobConfigParmsMap.remove("columnIds");
                DataProfileJobRequest dqProfileJobRequest = mapper.convertValue(jobConfigParmsMap, DataProfileJobRequest.class);
                dqProfileJobRequest.setCcEmails(ApplicationUtil.parseEmails(jobConfigParmsMap.get("ccList"), ","));
                jobConfigParmsMap.put("columnIds", columnIds);
                if (columnIds != null) {
                    // The column ids decide which profile results the grid shows. A part that is
                    // not an integer throws, and no mail is sent.
                    List<Integer> colIds = Arrays.asList(columnIds.split(",")).stream().map(Integer::valueOf).collect(Collectors.toList());
                    dqProfileJobRequest.setColumnIds(colIds);
                }
                UserHelper userHelper = new UserHelper();
                UserVo user = userHelper.getUserById(dqProfileJobRequest.getUserId());
                String[] toEmails = new String[]{user.getUserEmailAddr()};
                String subject = emailProperties.getProperty("DATA_PROFILE_EMAIL_SUBJECT");
                String message = emailProperties.getProperty("DATA_PROFILE_EMAIL_BODY");

                // The completion time includes seconds so the duration below can be computed to
                // the second.
                String jobCompletedDateTime = ApplicationUtil
                        .convertDateToString(new Date(), "MM-dd-yyyy kk:mm:ss");
                // Both times use the seconds pattern, and if either parse gives null the duration
                // stays the empty string. Otherwise it is derived from the two millisecond values:
                // a start of 10:15:00 and an end of 11:45:30 give a difference of 5,430,000 ms.
                Timestamp startDate = commonDao.getFormattedTimeStamp(jobConfigParmsMap.get("jobStartedDateTime"), "MM-dd-yyyy kk:mm:ss");
                Timestamp endDate = commonDao.getFormattedTimeStamp(jobCompletedDateTime, "MM-dd-yyyy kk:mm:ss");
                String duration = "";
                if (startDate != null && endDate != null) {
                    duration = CommonDao.getHoursMinutesDifference(startDate.getTime(), endDate.getTime());
                }

                SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
                TablesVo tableVo = sysEnvHelper.getTableInfoById(dqProfileJobRequest.getTableId());
                subject = subject.replaceAll("@jobname@", Matcher.quoteReplacement(jobConfigParmsMap.get("jobName")));
                // Null names from the table lookup are replaced with the empty string before
                // quoting.
                subject = subject.replaceAll("@systemname@", Matcher.quoteReplacement(tableVo.getSystemName() == null ? "" : tableVo.getSystemName()));
                subject = subject.replaceAll("@envname@", Matcher.quoteReplacement(tableVo.getEnvName() == null ? "" : tableVo.getEnvName()));
                subject = subject.replaceAll("@tablename@", Matcher.quoteReplacement(tableVo.getTableName() == null ? "" : tableVo.getTableName()));

                message = message.replaceAll("@systemname@", Matcher.quoteReplacement(tableVo.getSystemName() == null ? "" : tableVo.getSystemName()));
                message = message.replaceAll("@envname@", Matcher.quoteReplacement(tableVo.getEnvName() == null ? "" : tableVo.getEnvName()));
                message = message.replaceAll("@tablename@", Matcher.quoteReplacement(tableVo.getTableName() == null ? "" : tableVo.getTableName()));
                message = message.replaceAll("@jobOwner@", dqProfileJobRequest.getUserId());
                message = message.replaceAll("@jobExecutedDateTime@", jobCompletedDateTime);
                message = message.replaceAll("@jobStartedDateTime@", Matcher.quoteReplacement(jobConfigParmsMap.get("jobStartedDateTime")));
                message = message.replaceAll("@jobExecutedDuration@", duration);
                int i = 0;
                // isDataProfilePermitted must be present, or the catch ends the notifier without
                // mail. With "true" the grid becomes the job's execution message; with any other
                // value the per-column table is built.
                if (jobConfigParmsMap.get("isDataProfilePermitted").equalsIgnoreCase("true")) {
                    message = message.replaceAll("@datagrid@", jobConfigParmsMap.get("JOB_EXE_MSG"));
                } else {

                    // The header and each row both have 19 cells in the same order. Every branch
                    // below appends exactly four value cells, so the columns stay aligned.
                    StringBuilder dataRowsBuilder = new StringBuilder("<table border = 1> <tr> <th>#</th> <th>Column Name</th> <th>Column Datatype</th> <th>Length</th> <th>Job State</th> <th>Total Rows</th> <th>Distinct Values</th><th>%Distinct Values</th><th>Repeated Values</th> <th>Nulls</th> <th>%Nulls</th> <th>Min Value</th> <th>Max Value</th>  <th>Most Frequent Value</th> <th>Least Frequent Value</th> <th>Job Failed Reason</th> <th>Job Start Date</th> <th>Job End Date</th> <th>Duration</th> </tr>");
                    // Results are fetched for the job's column ids, and each result becomes one
                    // table row.
                    List<ColumnDataProfile> dataProfileResults = sysEnvHelper.getColumnDataProfile(dqProfileJobRequest.getColumnIds(), false);
                    for (ColumnDataProfile dataProfile : dataProfileResults) {
                        dataRowsBuilder.append("<tr>");
                        // Rows are numbered from 1 by the pre-increment.
                        dataRowsBuilder.append("<td>").append(++i).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getColumnName()).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getColumnType()).append("</td>");
                        dataRowsBuilder.append("<td>").append((dataProfile.getColumnLength() == null) ? "" : dataProfile.getColumnLength()).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getDataProfileJobState()).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getTotalRows()).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getUniqueValues()).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getUniqueValuesPercentage()).append("%</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getRepeatedValues()).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getNullValues()).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getNullValuesPercentage()).append("%</td>");
                        // Values are shown when the state is present and not FAILED, or when any
                        // rows were counted. FAILED with 0 rows gives four empty cells; FAILED
                        // with 120 rows still shows the values; a null state with 0 rows gives
                        // empty cells.
                        if ((dataProfile.getDataProfileJobState() != null && !"FAILED".equalsIgnoreCase(dataProfile.getDataProfileJobState())) || dataProfile.getTotalRows() != 0) {
                            // With rows counted, the values are appended as they are, so a null
                            // value prints as the text "null". With zero rows, nulls become empty
                            // cells.
                            if (dataProfile.getTotalRows() > 0) {
                                dataRowsBuilder.append("<td>").append(dataProfile.getMinValue()).append("</td>");
                                dataRowsBuilder.append("<td>").append(dataProfile.getMaxValue()).append("</td>");
                                dataRowsBuilder.append("<td>").append(dataProfile.getMostFrequentValue()).append("</td>");
                                dataRowsBuilder.append("<td>").append(dataProfile.getLeastFrequentValue()).append("</td>");
                            } else {
                                dataRowsBuilder.append("<td>").append((dataProfile.getMinValue() == null) ? "" : dataProfile.getMinValue()).append("</td>");
                                dataRowsBuilder.append("<td>").append((dataProfile.getMaxValue() == null) ? "" : dataProfile.getMaxValue()).append("</td>");
                                dataRowsBuilder.append("<td>").append((dataProfile.getMostFrequentValue() == null) ? "" : dataProfile.getMostFrequentValue()).append("</td>");
                                dataRowsBuilder.append("<td>").append((dataProfile.getLeastFrequentValue() == null) ? "" : dataProfile.getLeastFrequentValue()).append("</td>");
                            }
                        } else {
                            // Four blank cells keep a failed row aligned with the header.
                            dataRowsBuilder.append("<td>").append("").append("</td>");
                            dataRowsBuilder.append("<td>").append("").append("</td>");
                            dataRowsBuilder.append("<td>").append("").append("</td>");
                            dataRowsBuilder.append("<td>").append("").append("</td>");
                        }
                        dataRowsBuilder.append("<td>").append(dataProfile.getDataProfileJobFailReason()).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getDataProfileJobStartDate()).append("</td>");
                        dataRowsBuilder.append("<td>").append(dataProfile.getDataProfileJobEndDate()).append("</td>");
                        dataRowsBuilder.append("<td>").append((dataProfile.getDuration() == null) ? "" : dataProfile.getDuration()).append("</td>");
                        dataRowsBuilder.append("</tr>");
                    }
                    dataRowsBuilder.append("</table>");
                    // The table is quoted so that '$' or '\' in cell values stay literal in the
                    // replacement.
                    message = message.replaceAll("@datagrid@", Matcher.quoteReplacement(dataRowsBuilder.toString()));
                }

                EmailContext emailContext = new EmailContext();
                emailContext.setSubject(subject);
                emailContext.setEmailContent(message);
                for (String toEmail1 : toEmails) {
                    emailContext.addToEmail(toEmail1);
                }
                if (dqProfileJobRequest.getCcEmails() != null) {
                    dqProfileJobRequest.getCcEmails().forEach(ccMail -> emailContext.addCCEmail(ccMail));
                }
                EmailUtil.send(emailContext);
            }
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in dataProfileAfterJobExecutionNotifier method " + ex.getMessage()), ex);
        }
    }

    /**
     * Returns true when a job with this name and group, compared ignoring case, is executing.
     * Quartz reports only the jobs executing in this scheduler instance. Any failure, including a
     * null name, is logged and reported as not running.
     */
    public static boolean isJobRunning(String jobName, String groupName) {
        try {
            List<JobExecutionContext> currentJobs = ReScheduleAMMJobs._scheduler.getCurrentlyExecutingJobs();
            for (JobExecutionContext jobCtx : currentJobs) {
                String thisJobName = jobCtx.getJobDetail().getKey().getName();
                String thisGroupName = jobCtx.getJobDetail().getKey().getGroup();
                if (jobName.equalsIgnoreCase(thisJobName) && groupName.equalsIgnoreCase(thisGroupName)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isJobRunning method " + ex.getMessage()), ex);
        }
        return false;
    }

    /**
     * To check job exists or not
     *
     * @param jobName
     * @param groupName
     * @return boolean value
     */
    public static boolean isJobExists(String jobName, String groupName) {
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(groupName));
            for (JobKey jobKey : jobkeys) {
                // Names are compared ignoring case within the exact group, so "Daily" matches a
                // stored "DAILY". Scheduler.checkExists, which scheduleAMMJob uses, compares
                // exactly.
                if (jobKey.getName().equalsIgnoreCase(jobName)) {
                    return true;
                }
            }
        } catch (SchedulerException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isJobExists method " + ex.getMessage()), ex);
        }
        return false;
    }

    /**
     * To modify the AMM scheduled jobs
     *
     * @param jobConfigParmsMap
     * @return boolean value
     */
    public static boolean reScheduleAMMJob(Map<String, String> jobConfigParmsMap) {
        // This becomes true only after the trigger has been replaced.
        boolean isRescheduled = false;
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            // The job and trigger keys are rebuilt from jobName and the group of objectTypeId, so
            // both must match the values used when the job was scheduled.
            JobKey jobkKey = new JobKey(jobConfigParmsMap.get("jobName"), ApplicationUtil.ammJobGroupDecider(jobConfigParmsMap.get("objectTypeId")));
            TriggerKey triggerKey = new TriggerKey(jobConfigParmsMap.get("jobName"), ApplicationUtil.ammJobGroupDecider(jobConfigParmsMap.get("objectTypeId")));
            // getTrigger returns null for an unknown key, and the next call then throws. The catch
            // reports false.
            Trigger oldTrigger = scheduler.getTrigger(triggerKey);
            // Starting from the old trigger's builder keeps its other settings; identity, schedule
            // and start are set again below.
            TriggerBuilder tb = oldTrigger.getTriggerBuilder();
            JobDetail jobDetail = scheduler.getJobDetail(jobkKey);
            // The stored map is replaced wholesale by the caller's map, so keys such as createdBy
            // or createdDateTime survive only if the caller includes them. lastModifiedDateTime is
            // stamped with the current time.
            jobConfigParmsMap.put("lastModifiedDateTime", CommonDao.getDateTime().toString());
            jobDetail.getJobDataMap().put("jobConfigParmsMap", jobConfigParmsMap);
            // addJob with replace overwrites the stored JobDetail. Quartz requires the job to be
            // durable for this, and every builder in this class makes it so.
            scheduler.addJob(jobDetail, true);
            // The map is stored before the start time is checked. A past or invalid time therefore
            // leaves the new data stored with the old trigger and returns false.
            Date durationDate = ApplicationUtil.getDuration(jobConfigParmsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm");
            if(!Objects.isNull(durationDate)) {
                Trigger trigger = tb.withIdentity(triggerKey)
                        .withSchedule(CronScheduleBuilder.cronSchedule(ApplicationUtil.getCronExpression(jobConfigParmsMap.get("period"), jobConfigParmsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm", jobConfigParmsMap.get("Repeat"),
                                jobConfigParmsMap.get("intervalType"),jobConfigParmsMap.get("intervalValue"))))
                        .startAt(durationDate).build();
                // rescheduleJob swaps the trigger under the old key for the new one, which carries
                // the same key.
                scheduler.rescheduleJob(oldTrigger.getKey(), trigger);
                isRescheduled = true;
            }
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in reScheduleAMMJob method " + ex.getMessage()), ex);
        }
        return isRescheduled;
    }

    /**
     * Builds the ConfigureCatScheduleJob chosen for CAT_ID objects. getCATScheduledJobs later
     * finds these jobs by the objectId and selectedBde in their map.
     */
    public JobDetail scheduleCATRemediationRuleTestJobBuilder(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(ConfigureCatScheduleJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Builds the ConfigureCatWorkflowScheduleJob chosen for CATFX_WORKFLOW_ID objects.
     */
    public JobDetail scheduleCATWorkflowRemediationRuleTestJobBuilder(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(ConfigureCatWorkflowScheduleJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Builds the LicenseExpiryNotifierJob chosen for AMM_LICENSE_ID objects.
     */
    public JobDetail scheduleLicenseExpiryNotifierJobBuilder(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(LicenseExpiryNotifierJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Builds the ConfigureMappingLineageSyncScheduleJob chosen for
     * MAPPING_LINEAGE_SYNC_SCHEDULE_ID objects.
     */
    public JobDetail scheduleMappingLineageScheduleJobBuilder(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(ConfigureMappingLineageSyncScheduleJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Builds the BgmMetaDataAIAutoMatchJob for the AI match schedule, after scheduleAMMJob has
     * moved a past start time forward.
     */
    public JobDetail scheduleBgMetadataScheduleJobBuilder(Map<String, String> jobConfigParmsMap, JobKey jobKey) {
        JobDetail jobDetail = JobBuilder.newJob(BgmMetaDataAIAutoMatchJob.class).withIdentity(jobKey).storeDurably().requestRecovery().build();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();
        jobDataMap.put("jobConfigParmsMap", jobConfigParmsMap);
        return jobDetail;
    }

    /**
     * Lists every job of one object type's group, with no filtering or permission check. Unlike
     * getSMScheduledJob, it takes createdBy from loginUser and keeps notifyMe as stored instead of
     * mapping it to "true" or "false". Trigger fields are filled only when a trigger exists.
     */
    public static List<ScheduledJobsVo> getAllJobsOnObjectTypeId(String objectTypeId) {
        ScheduledJobsVo scheduledJob;
        List<ScheduledJobsVo> jobsList = null;
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            jobsList = new ArrayList<>();
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                String jobGroupName = jobKey.getGroup();
                String jobName = jobKey.getName();
                scheduledJob = new ScheduledJobsVo();
                scheduledJob.setObjectTypeId(objectTypeId);
                scheduledJob.setJobName(jobName);
                scheduledJob.setJobGroupName(jobGroupName);
                scheduledJob.setScheduledObjects(jobParamsMap.get("selectedSchemas"));
                scheduledJob.setJobOwner(jobParamsMap.get("loginUser"));
                scheduledJob.setCreatedBy(jobParamsMap.get("loginUser"));
                scheduledJob.setCreatedDateTime(jobParamsMap.get("createdDateTime") == null ? "" : jobParamsMap.get("createdDateTime"));
                scheduledJob.setLastModifiedBy(jobParamsMap.get("lastModifiedBy") == null ? "" : jobParamsMap.get("lastModifiedBy"));
                scheduledJob.setLastModifiedDateTime(jobParamsMap.get("lastModifiedDateTime") == null ? "" : jobParamsMap.get("lastModifiedDateTime"));
                scheduledJob.setNotify(jobParamsMap.get("notifyMe"));
                scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
                scheduledJob.setCcList(jobParamsMap.get("ccList"));
                scheduledJob.setPeriod(jobParamsMap.get("period"));
                scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                scheduledJob.setJobParamsMap(jobParamsMap);
                List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
                if (triggers.size() > 0) {
                    Date nextFireTime = triggers.get(0).getNextFireTime();
                    Date previousFireTime = triggers.get(0).getPreviousFireTime();
                    Trigger trigger = triggers.get(0);
                    TriggerKey triggerKey = trigger.getKey();
                    String triggerName = triggerKey.getName();
                    scheduledJob.setTriggerName(triggerName);
                    Trigger.TriggerState tiggerState = scheduler.getTriggerState(triggerKey);
                    scheduledJob.setTriggerState(((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) ? tiggerState.toString() : "RUNNING"));
                    if (nextFireTime != null) {
                        scheduledJob.setTriggerNextFireTime((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) || !jobParamsMap.get("period").equals("once") ? ApplicationUtil.convertDateToString(nextFireTime, "MM-dd-yyyy kk:mm") : "");
                    }
                    if (previousFireTime != null) {
                        scheduledJob.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime, "MM-dd-yyyy kk:mm"));
                    }
                }
                jobsList.add(scheduledJob);
            }
        } catch (SchedulerException e) {
            // Only SchedulerException is caught, and the list built so far is returned.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getAllJobsOnObjectTypeId method with objectTypeId : " + objectTypeId), e);
        }
        return jobsList;
    }

    public static boolean deleteOrUpdateAMMJobs(String objectId, String objectTypeId) {
        boolean flag = false;
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            boolean idExistFlag = false;
            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteOrUpdateAMMJobs method with objectId : " + objectId + " ObjectTypeId : " + objectTypeId + e.getMessage()), e);
        }
        return flag;
    }

    /**
     * Lists the CAT jobs of one object. A job whose selectedBde equals selectedBde (ignoring case)
     * is listed, and with allowRemaning the object's other jobs are listed too, built the same
     * way. For object 12 with jobs whose selectedBde is 3 and 4 and a selectedBde of "3", false
     * gives one row and true gives both, in the scheduler's key order.
     */
    public static List<ScheduledJobsVo> getCATScheduledJobs(String objectTypeId, String objectId, String selectedBde, boolean allowRemaning) {
        ScheduledJobsVo scheduledJob;
        List<ScheduledJobsVo> jobsList = null;
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            jobsList = new ArrayList<>();
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(ApplicationUtil.ammJobGroupDecider(objectTypeId)));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                // objectId is parsed with Integer.parseInt for each listed row, so a non-numeric
                // id ends the scan in the catch below.
                if (objectId.equalsIgnoreCase(jobParamsMap.get("objectId"))) {
                    if (selectedBde != null && selectedBde.equalsIgnoreCase(jobParamsMap.get("selectedBde"))) {
                        String jobGroupName = jobKey.getGroup();
                        String jobName = jobKey.getName();
                        scheduledJob = new ScheduledJobsVo();
                        scheduledJob.setObjectTypeId(objectTypeId);
                        scheduledJob.setObjectId(Integer.parseInt(objectId));
                        scheduledJob.setJobName(jobName);
                        scheduledJob.setJobGroupName(jobGroupName);
                        scheduledJob.setScheduledObjects(jobParamsMap.get("selectedSchemas"));
                        scheduledJob.setBdeId(Integer.parseInt(jobParamsMap.get("selectedBde")));
                        scheduledJob.setJobOwner(jobParamsMap.get("loginUser"));
                        scheduledJob.setCreatedBy(jobParamsMap.get("loginUser"));
                        scheduledJob.setCreatedDateTime(jobParamsMap.get("createdDateTime") == null ? "" : jobParamsMap.get("createdDateTime"));
                        scheduledJob.setLastModifiedBy(jobParamsMap.get("lastModifiedBy") == null ? "" : jobParamsMap.get("lastModifiedBy"));
                        scheduledJob.setLastModifiedDateTime(jobParamsMap.get("lastModifiedDateTime") == null ? "" : jobParamsMap.get("lastModifiedDateTime"));
                        scheduledJob.setNotify(jobParamsMap.get("notifyMe"));
                        scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
                        scheduledJob.setCcList(jobParamsMap.get("ccList"));
                        scheduledJob.setPeriod(jobParamsMap.get("period"));
                        scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                        // Trigger fields are filled only when a trigger exists.
                        List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
                        if (triggers.size() > 0) {
                            Date nextFireTime = triggers.get(0).getNextFireTime();
                            Date previousFireTime = triggers.get(0).getPreviousFireTime();
                            Trigger trigger = triggers.get(0);
                            TriggerKey triggerKey = trigger.getKey();
                            String triggerName = triggerKey.getName();
                            scheduledJob.setTriggerName(triggerName);
                            Trigger.TriggerState tiggerState = scheduler.getTriggerState(triggerKey);
                            scheduledJob.setTriggerState(((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) ? tiggerState.toString() : "RUNNING"));
                            if (nextFireTime != null) {
                                scheduledJob.setTriggerNextFireTime((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) || !jobParamsMap.get("period").equals("once") ? ApplicationUtil.convertDateToString(nextFireTime, "MM-dd-yyyy kk:mm") : "");
                            }
                            if (previousFireTime != null) {
                                scheduledJob.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime, "MM-dd-yyyy kk:mm"));
                            }
                        }
                        jobsList.add(scheduledJob);
                    } else if (allowRemaning) {
                        String jobGroupName = jobKey.getGroup();
                        String jobName = jobKey.getName();
                        scheduledJob = new ScheduledJobsVo();
                        scheduledJob.setObjectTypeId(objectTypeId);
                        scheduledJob.setObjectId(Integer.parseInt(objectId));
                        scheduledJob.setJobName(jobName);
                        scheduledJob.setJobGroupName(jobGroupName);
                        scheduledJob.setScheduledObjects(jobParamsMap.get("selectedSchemas"));
                        scheduledJob.setBdeId(Integer.parseInt(jobParamsMap.get("selectedBde")));
                        scheduledJob.setJobOwner(jobParamsMap.get("loginUser"));
                        scheduledJob.setCreatedBy(jobParamsMap.get("loginUser"));
                        scheduledJob.setCreatedDateTime(jobParamsMap.get("createdDateTime") == null ? "" : jobParamsMap.get("createdDateTime"));
                        scheduledJob.setLastModifiedBy(jobParamsMap.get("lastModifiedBy") == null ? "" : jobParamsMap.get("lastModifiedBy"));
                        scheduledJob.setLastModifiedDateTime(jobParamsMap.get("lastModifiedDateTime") == null ? "" : jobParamsMap.get("lastModifiedDateTime"));
                        scheduledJob.setNotify(jobParamsMap.get("notifyMe"));
                        scheduledJob.setEmailId(jobParamsMap.get("currentUserEmail"));
                        scheduledJob.setCcList(jobParamsMap.get("ccList"));
                        scheduledJob.setPeriod(jobParamsMap.get("period"));
                        scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                        List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
                        if (triggers.size() > 0) {
                            Date nextFireTime = triggers.get(0).getNextFireTime();
                            Date previousFireTime = triggers.get(0).getPreviousFireTime();
                            Trigger trigger = triggers.get(0);
                            TriggerKey triggerKey = trigger.getKey();
                            String triggerName = triggerKey.getName();
                            scheduledJob.setTriggerName(triggerName);
                            Trigger.TriggerState tiggerState = scheduler.getTriggerState(triggerKey);
                            scheduledJob.setTriggerState(((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) ? tiggerState.toString() : "RUNNING"));
                            if (nextFireTime != null) {
                                scheduledJob.setTriggerNextFireTime((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) || !jobParamsMap.get("period").equals("once") ? ApplicationUtil.convertDateToString(nextFireTime, "MM-dd-yyyy kk:mm") : "");
                            }
                            if (previousFireTime != null) {
                                scheduledJob.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime, "MM-dd-yyyy kk:mm"));
                            }
                        }
                        jobsList.add(scheduledJob);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getCATScheduledJobs method with objectTypeId : " + objectTypeId + " and objectId : " + objectId + e.getMessage()), e);
        }
        return jobsList;
    }

    public static void catJobExecutionStatusNotifier(JobExecutionContext jec, Map<String, String> jobConfigParmsMap) {
        String message = "";
        String jobNextExecutedDateTime = "";
        String jobCompletedDateTime = "";
        MappingDao mapDAO = null;
        Properties emailProperties = null;
        try {
            // Recipient lists are split on commas. A missing currentUserEmail or ccList key throws
            // here, and no mail is sent.
            String[] toEmail = jobConfigParmsMap.get("currentUserEmail").split(",");
            String[] ccList = jobConfigParmsMap.get("ccList").split(",");
            mapDAO = new MappingDao();
            emailProperties = mapDAO.getEmailPropertyDetails();
            message = emailProperties.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED_MESSAGE");
            jobCompletedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm");
            if ((jec.getNextFireTime() != null) && !"once".equalsIgnoreCase(jobConfigParmsMap.get("period"))) {
                jobNextExecutedDateTime = ApplicationUtil.convertDateToString(jec.getNextFireTime(), "MM-dd-yyyy kk:mm");
            }
            String ExeMessage = jobConfigParmsMap.get("JOB_EXE_MSG");
            // A missing execution message leaves the placeholder empty. A present one is quoted so
            // that '$' or '\' stay literal.
            message = message.replaceAll("@executionMessage@", (ExeMessage == null) ? "" : Matcher.quoteReplacement(ExeMessage));
            message = message.replaceAll("@jobName@", jobConfigParmsMap.get("jobName"));
            message = message.replaceAll("@jobOwner@", jobConfigParmsMap.get("loginUser"));
            message = message.replaceAll("@scheduledDateTime@", toDateFromString(jobConfigParmsMap.get("scheduledDateTime")));
            message = message.replaceAll("@jobExecutedDateTime@", jobCompletedDateTime);
            message = message.replaceAll("@jobNextExecutedDateTime@", jobNextExecutedDateTime);
            // @workflowName@ is filled from selectedSchemas, the same value the workflow subject
            // uses.
            message = message.replaceAll("@workflowName@", jobConfigParmsMap.get("selectedSchemas"));
            EmailContext emailContext = new EmailContext();
            if (jobConfigParmsMap.get("objectTypeId").equals(AMMObjectTypes.CAT_ID)) {
                // String.replace substitutes literally, so the subject needs no quoting.
                emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED_SUBJECT").replace("@Name@", jobConfigParmsMap.get("CAT_NAME") + " CAT "));
            } else {
                emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED_SUBJECT").replace("@Name@", jobConfigParmsMap.get("selectedSchemas") + " Workflow"));
            }
            emailContext.setEmailContent(message);
            for (String toEmail1 : toEmail) {
                emailContext.addToEmail(toEmail1);
            }
            for (String ccList1 : ccList) {
                emailContext.addCCEmail(ccList1);
            }
            EmailUtil.send(emailContext);
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in sddJobExecutionStatusNotifier method " + ex.getMessage()), ex);
        }
    }

    public static void mappingLineageScheduleJobExecutionStatusNotifier(JobExecutionContext jec, Map<String, String> jobConfigParmsMap) {
        String message = "";
        String jobNextExecutedDateTime = "";
        String jobCompletedDateTime = "";
        try {
            String[] toEmail = jobConfigParmsMap.get("currentUserEmail").split(",");
            String[] ccList = jobConfigParmsMap.get("ccList").split(",");
            MappingDao mapDAO = new MappingDao();
            Properties emailProperties = mapDAO.getEmailPropertyDetails();
            message = emailProperties.getProperty("SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_MESSAGE");
            jobCompletedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm");
            if ((jec.getNextFireTime() != null) && !"once".equalsIgnoreCase(jobConfigParmsMap.get("period"))) {
                jobNextExecutedDateTime = ApplicationUtil.convertDateToString(jec.getNextFireTime(), "MM-dd-yyyy kk:mm");
            }
            String ExeMessage = jobConfigParmsMap.get("JOB_EXE_MSG");
            message = message.replaceAll("@executionMessage@", (ExeMessage == null) ? "" : ExeMessage);
            message = message.replaceAll("@jobName@", jobConfigParmsMap.get("jobName"));
            message = message.replaceAll("@jobOwner@", jobConfigParmsMap.get("loginUser"));
            message = message.replaceAll("@scheduledDateTime@", toDateFromString(jobConfigParmsMap.get("scheduledDateTime")));
            message = message.replaceAll("@jobExecutedDateTime@", jobCompletedDateTime);
            message = message.replaceAll("@jobNextExecutedDateTime@", jobNextExecutedDateTime);
            EmailContext emailContext = new EmailContext();
            emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED_SUBJECT").replace("@Name@", jobConfigParmsMap.get("jobName")));
            emailContext.setEmailContent(message);
            for (String toEmail1 : toEmail) {
                emailContext.addToEmail(toEmail1);
            }
            for (String ccList1 : ccList) {
                emailContext.addCCEmail(ccList1);
            }
            EmailUtil.send(emailContext);
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in mappingLineageScheduleJobExecutionStatusNotifier method " + ex.getMessage()), ex);
        }
    }

    /**
     * Sends the result of an ELN formatter run using an inline template. isRequestSuccess decides
     * whether the status line shows isRequestStatusMessage or a fixed success text. The subject is
     * fixed.
     */
    public static void metadataELNExecutionStatusNotifier(JobExecutionContext jec, Map<String, String> jobConfigParmsMap) {
        String message = "";
        String jobCompletedDateTime = "";
        try {
            String[] toEmail = jobConfigParmsMap.get("currentUserEmail").split(",");
            String[] ccList = jobConfigParmsMap.get("ccList").split(",");
            jobCompletedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm");
            boolean isRequestSuccess = ApplicationUtil.parseBooleanPossible(jobConfigParmsMap.get("isRequestSuccess"));
            EmailContext emailContext = new EmailContext();
            if (!isRequestSuccess) {
                message = "Hello,</br> Job Name       : @jobName@ </br> Job Status       : @statusMessage@ </br>Scheduled On : @scheduledDateTime@ </br>Completed On : @completedOn@ </br></br> <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";
                // Chained replaceAll calls fill the status and completion time. The job name and
                // scheduled time are filled once, after the branches, for both cases.
                message = message.replaceAll("@statusMessage@", jobConfigParmsMap.get("isRequestStatusMessage")).replaceAll("@completedOn@", jobCompletedDateTime);
            } else {
                message = "Hello,</br> Job Name       : @jobName@ </br> Job Status       : @statusMessage@ </br>Scheduled On : @scheduledDateTime@ </br>Completed On : @completedOn@ </br></br> <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";
                message = message.replaceAll("@statusMessage@", "Expanded Logical Name updated successfully").replaceAll("@completedOn@", jobCompletedDateTime);
            }
            message = message.replaceAll("@jobName@", jobConfigParmsMap.get("jobName")).replaceAll("@scheduledDateTime@", toDateFromString(jobConfigParmsMap.get("scheduledDateTime")));
            emailContext.setEmailContent(message);
            emailContext.setSubject("Expanded logical Name Update status");
            for (String toEmail1 : toEmail) {
                emailContext.addToEmail(toEmail1);
            }
            for (String ccList1 : ccList) {
                emailContext.addCCEmail(ccList1);
            }
            EmailUtil.send(emailContext);
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in metadataELNExecutionStatusNotifier method " + ex.getMessage()), ex);
        }
    }

    /**
     * Reads the map from the running job's own detail, records the key name as jobName, removes a
     * one-time job from the scheduler, then sends the sync result mail. The removal happens before
     * the mail and outside the try, so its SchedulerException is thrown to the caller and no mail
     * follows.
     */
    public static void discoverAssetsJobExecutionStatusNotifier(JobExecutionContext jec) throws SchedulerException {
        String jobNextExecutedDateTime = "";
        JobDetail jobDetails = jec.getJobDetail();
        JobDataMap jobDataMap = jobDetails.getJobDataMap();
        JobKey jobKey = jobDetails.getKey();
        Map<String, String> jobConfigParmsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
        String objectTypeId = jobConfigParmsMap.get("objectTypeId");
        String jobName = jobKey.getName();
        // Writing jobName into the map keeps the mail's name in step with the job key.
        jobConfigParmsMap.put("jobName", jobName);
        String period = jobConfigParmsMap.get("period");
        String notifyMe = jobConfigParmsMap.get("notifyMe");
        String jobType = jobConfigParmsMap.get("jobType");
        // The map has already been taken from the context, so the mail below still has its data
        // after the job is deleted.
        if ("once".equalsIgnoreCase(period)) {
            jec.getScheduler().deleteJob(jobKey);
        }
        if ("1".equalsIgnoreCase(notifyMe)) {
        }
        try {
            String[] toEmail = jobConfigParmsMap.get("currentUserEmail").split(",");
            String[] ccList = jobConfigParmsMap.get("ccList").split(",");
            MappingDao mapDAO = new MappingDao();
            Properties emailProperties = mapDAO.getEmailPropertyDetails();
            String message = emailProperties.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE");
            String jobCompletedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm");
            if ((jec.getNextFireTime() != null) && !"once".equalsIgnoreCase(jobConfigParmsMap.get("period"))) {
                jobNextExecutedDateTime = ApplicationUtil.convertDateToString(jec.getNextFireTime(), "MM-dd-yyyy kk:mm");
            }
            // statusMessage, not JOB_EXE_MSG, supplies the execution text for this job.
            message = message.replaceAll("@executionMessage@", jobConfigParmsMap.get("statusMessage"));
            message = message.replaceAll("@jobName@", jobConfigParmsMap.get("jobName"));
            message = message.replaceAll("@jobOwner@", jobConfigParmsMap.get("loginUser"));
            // objectTitle is a bracketed comma list. "[Tables, Views]" yields the rows "Tables"
            // and " Views" (the space after the comma is kept), each paired with the same
            // isRequestSuccess text.
            String[] objectTypes = jobConfigParmsMap.get("objectTitle").replace("[", "").replace("]", "").split(",");
            StringBuilder objectTypeBuilder = new StringBuilder();
            for (String objectType : objectTypes) {
                objectTypeBuilder.append("<tr>");
                objectTypeBuilder.append("<td>").append(objectType).append("</td>");
                objectTypeBuilder.append("<td>").append(jobConfigParmsMap.get("isRequestSuccess")).append("</td>");
                objectTypeBuilder.append("</tr>");
            }
            message = message.replaceAll("@ObjectType@", objectTypeBuilder.toString());
            message = message.replaceAll("@scheduledDateTime@", jobConfigParmsMap.get("scheduledDateTime").toString());
            message = message.replaceAll("@jobExecutedDateTime@", jobCompletedDateTime);
            // A missing next run is shown as "N/A".
            message = message.replaceAll("@jobNextExecutedDateTime@", (jobNextExecutedDateTime == "") ? "N/A" : jobNextExecutedDateTime);
            EmailContext emailContext = new EmailContext();
            emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT").replace("@Name@", jobConfigParmsMap.get("jobName")));
            emailContext.setEmailContent(message);
            for (String toEmail1 : toEmail) {
                emailContext.addToEmail(toEmail1);
            }
            for (String ccList1 : ccList) {
                emailContext.addCCEmail(ccList1);
            }
            EmailUtil.send(emailContext);
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in discoverAssetsJobExecutionStatusNotifier method " + ex.getMessage()), ex);
        }
    }

    /**
     * Sends the execution mail of the AI match schedule job, using the same placeholders as the
     * lineage mail. Its subject and template come from the BGM property keys.
     */
    public static void bgmMetaDataAIAutoMatchJobExecutionStatusNotifier(JobExecutionContext jec, Map<String, String> jobConfigParmsMap) {
        String message = "";
        String jobNextExecutedDateTime = "";
        String jobCompletedDateTime = "";
        try {
            String[] toEmail = jobConfigParmsMap.get("currentUserEmail").split(",");
            String[] ccList = jobConfigParmsMap.get("ccList").split(",");
            MappingDao mapDAO = new MappingDao();
            Properties emailProperties = mapDAO.getEmailPropertyDetails();
            message = emailProperties.getProperty("SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_MESSAGE");
            jobCompletedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm");
            if ((jec.getNextFireTime() != null) && !"once".equalsIgnoreCase(jobConfigParmsMap.get("period"))) {
                jobNextExecutedDateTime = ApplicationUtil.convertDateToString(jec.getNextFireTime(), "MM-dd-yyyy kk:mm");
            }
            String ExeMessage = jobConfigParmsMap.get("JOB_EXE_MSG");
            message = message.replaceAll("@executionMessage@", (ExeMessage == null) ? "" : ExeMessage);
            message = message.replaceAll("@jobName@", jobConfigParmsMap.get("jobName"));
            message = message.replaceAll("@jobOwner@", jobConfigParmsMap.get("loginUser"));
            message = message.replaceAll("@scheduledDateTime@", toDateFromString(jobConfigParmsMap.get("scheduledDateTime")));
            message = message.replaceAll("@jobExecutedDateTime@", jobCompletedDateTime);
            message = message.replaceAll("@jobNextExecutedDateTime@", jobNextExecutedDateTime);
            EmailContext emailContext = new EmailContext();
            emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED_SUBJECT").replace("@Name@", jobConfigParmsMap.get("jobName")));
            emailContext.setEmailContent(message);
            for (String toEmail1 : toEmail) {
                emailContext.addToEmail(toEmail1);
            }
            for (String ccList1 : ccList) {
                emailContext.addCCEmail(ccList1);
            }
            EmailUtil.send(emailContext);
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in bgmMetaDataAIAutoMatchJobExecutionStatusNotifier method " + ex.getMessage()), ex);
        }
    }

    /**
     * Sends the execution mail of a profile schedule job; only the property keys differ from the
     * lineage mail.
     */
    public static void dqDataProfileJobExecutionStatusNotifier(JobExecutionContext jec, Map<String, String> jobConfigParmsMap) {
        String message = "";
        String jobNextExecutedDateTime = "";
        String jobCompletedDateTime = "";
        try {
            String[] toEmail = jobConfigParmsMap.get("currentUserEmail").split(",");
            String[] ccList = jobConfigParmsMap.get("ccList").split(",");
            MappingDao mapDAO = new MappingDao();
            Properties emailProperties = mapDAO.getEmailPropertyDetails();
            message = emailProperties.getProperty("SEND_EMAIL_ON_PROFILE_SCHEDULE_JOB_EXECUTED_MESSAGE");
            jobCompletedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm");
            if ((jec.getNextFireTime() != null) && !"once".equalsIgnoreCase(jobConfigParmsMap.get("period"))) {
                jobNextExecutedDateTime = ApplicationUtil.convertDateToString(jec.getNextFireTime(), "MM-dd-yyyy kk:mm");
            }
            String ExeMessage = jobConfigParmsMap.get("JOB_EXE_MSG");
            message = message.replaceAll("@executionMessage@", (ExeMessage == null) ? "" : ExeMessage);
            message = message.replaceAll("@jobName@", jobConfigParmsMap.get("jobName"));
            message = message.replaceAll("@jobOwner@", jobConfigParmsMap.get("loginUser"));
            message = message.replaceAll("@scheduledDateTime@", toDateFromString(jobConfigParmsMap.get("scheduledDateTime")));
            message = message.replaceAll("@jobExecutedDateTime@", jobCompletedDateTime);
            message = message.replaceAll("@jobNextExecutedDateTime@", jobNextExecutedDateTime);
            EmailContext emailContext = new EmailContext();
            emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_PROFILE_SCHEDULE_JOB_EXECUTED_SUBJECT").replace("@Name@", jobConfigParmsMap.get("jobName")));
            emailContext.setEmailContent(message);
            for (String toEmail1 : toEmail) {
                emailContext.addToEmail(toEmail1);
            }
            for (String ccList1 : ccList) {
                emailContext.addCCEmail(ccList1);
            }
            EmailUtil.send(emailContext);
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in dqDataProfileJobExecutionStatusNotifier method " + ex.getMessage()), ex);
        }
    }

    /**
     * Sends the execution mail of a version cleanup job; only the property keys differ from the
     * lineage mail.
     */
    public static void versionCleanupJobExecutionStatusNotifier(JobExecutionContext jec, Map<String, String> jobConfigParmsMap) {
        String message = "";
        String jobNextExecutedDateTime = "";
        String jobCompletedDateTime = "";
        try {
            String[] toEmail = jobConfigParmsMap.get("currentUserEmail").split(",");
            String[] ccList = jobConfigParmsMap.get("ccList").split(",");
            MappingDao mapDAO = new MappingDao();
            Properties emailProperties = mapDAO.getEmailPropertyDetails();
            message = emailProperties.getProperty("SEND_EMAIL_ON_VERSION_CLEANUP_JOB_EXECUTED_MESSAGE");
            jobCompletedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm");
            if ((jec.getNextFireTime() != null) && !"once".equalsIgnoreCase(jobConfigParmsMap.get("period"))) {
                jobNextExecutedDateTime = ApplicationUtil.convertDateToString(jec.getNextFireTime(), "MM-dd-yyyy kk:mm");
            }
            String ExeMessage = jobConfigParmsMap.get("JOB_EXE_MSG");
            message = message.replaceAll("@executionMessage@", (ExeMessage == null) ? "" : ExeMessage);
            message = message.replaceAll("@jobName@", jobConfigParmsMap.get("jobName"));
            message = message.replaceAll("@jobOwner@", jobConfigParmsMap.get("loginUser"));
            message = message.replaceAll("@scheduledDateTime@", toDateFromString(jobConfigParmsMap.get("scheduledDateTime")));
            message = message.replaceAll("@jobExecutedDateTime@", jobCompletedDateTime);
            message = message.replaceAll("@jobNextExecutedDateTime@", jobNextExecutedDateTime);
            EmailContext emailContext = new EmailContext();
            emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_VERSION_CLEANUP_JOB_EXECUTED_SUBJECT").replace("@Name@", jobConfigParmsMap.get("jobName")));
            emailContext.setEmailContent(message);
            for (String toEmail1 : toEmail) {
                emailContext.addToEmail(toEmail1);
            }
            for (String ccList1 : ccList) {
                emailContext.addCCEmail(ccList1);
            }
            EmailUtil.send(emailContext);
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in versionCleanupJobExecutionStatusNotifier method " + ex.getMessage()), ex);
        }
    }

    /**
     * Checks a new data profile request against the first table-group job for the same table. The
     * response has isColumns "true" with a message when the whole table is already scheduled or
     * when some requested columns overlap that job's columns. Otherwise, and on any failure,
     * isColumns stays "false" with an empty message.
     */
    public static Map<String, String> validateDataProfileJob(DataProfileJobRequest dataProfileJobRequest, UserDetails userDetails) {
        Map<String, String> response = new HashMap<>();
        response.put("isColumns", "false");
        response.put("message", "");
        try {

            String jobGroup = ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID);
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobGroup));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            // Holds the column ids of the matched job, collected as integers.
            List<Integer> scheduledColumnIds = new ArrayList<>();
            String scheduledDateTime = "";
            String nextFireTime = "";
            for (JobKey jobKey : jobkeys) {
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                // A job matches on the table type and the same tableId. The matched job's
                // columnIds must be present, otherwise the split throws and the default response
                // is returned.
                if (AMMObjectTypes.SM_TABLE_ID.equals(jobParamsMap.get("objectTypeId")) && dataProfileJobRequest.getTableId() == ApplicationUtil.parseLong(jobParamsMap.get("tableId"))) {
                    scheduledColumnIds.addAll(Arrays.asList(jobParamsMap.get("columnIds").split(",")).stream().map(Integer::valueOf).collect(Collectors.toList()));
                    List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
                    if (!triggers.isEmpty()) {
                        if (triggers.get(0).getNextFireTime() != null) {
                            // The next fire time is recorded for the block below, but it does not
                            // change the response.
                            nextFireTime = ApplicationUtil.convertDateToString(triggers.get(0).getNextFireTime(), "MM-dd-yyyy kk:mm");
                        }
                    }
                    // only the first job scheduled for this table is considered
                    break;
                }
            }

            // A one-off token registers the user details for the table lookup and is removed right
            // after the lookup succeeds.
            String token = ApplicationUtil.generateRandomString(9);
            userDetails.setUserId(userDetails.getUserId());
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
            SystemManagerUtil smUtil = new SystemManagerUtil(token);
            SystemManagerUtilHelper systemManagerUtil = new SystemManagerUtilHelper(smUtil);
            SMTable table = systemManagerUtil.getTable(Ints.checkedCast(dataProfileJobRequest.getTableId()), APIConstants.SMFillOptions.TABLE_COLUMNS.toInt());
            PlatformGateKeeper.removeCATUserDetails(token);
            if(!nextFireTime.isEmpty()){
                // The values are split on whitespace into date and time parts. The split results
                // here are computed and discarded, so nothing after this block depends on them.
                String[] currentDateTime = ApplicationUtil.getSchedulerFormatedDate().split("\\s+");
                currentDateTime[1].split(":");
                nextFireTime.split("\\s+");
            }
            // The whole-table message needs the scheduled count to equal both the table's column
            // count and the request's. With 4 columns, 4 scheduled and 4 requested, the message is
            // returned; with 2 requested, the overlap check below runs instead.
            if(scheduledColumnIds.size() == table.getColumns().size() && scheduledColumnIds.size() == dataProfileJobRequest.getColumnIds().size()){
                response.put("isColumns", "true");
                response.put("message", "<b>" + table.getTableName() + "</b> Table columns are already scheduled.");
                return response;
            }
            // The overlap is the set of requested ids already present in the matched job's
            // columnIds.
            List<Integer> alreadyUsedColumns = dataProfileJobRequest.getColumnIds().stream().filter(id -> scheduledColumnIds.contains(id)).collect(Collectors.toList());
            
            if (!alreadyUsedColumns.isEmpty()) {
                StringBuilder columnNames = new StringBuilder();
                // Names are collected in the table's column order, and ids not found among the
                // table's columns add nothing. The trailing comma is cut below. An overlap with no
                // named column still sets isColumns to "true", with an empty message.
                table.getColumns().stream().forEach(column -> {
                    if (alreadyUsedColumns.contains(column.getColumnId())) {
                        columnNames.append("<b>").append(column.getColumnName()).append("<b>").append(",");
                    }
                });
                String msg = columnNames.length() > 0 ? ("The following Columns are already scheduled please unselect and schedule again.\n" + columnNames.substring(0, columnNames.length() - 1)) : "";
                response.put("isColumns", "true");
                response.put("message", msg);
            }
            return response;
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in validateDataProfileJob method " + e.getMessage()), e);
        }
        return response;
    }

    /**
     * Formats an epoch-millisecond string as MM-dd-yyyy HH:mm. A null value, an empty value, or
     * text already in date form fails Long.parseLong and yields the current time instead.
     */
    private static String toDateFromString(String dateValue) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        try {
            return sdf.format(new Date(Long.parseLong(dateValue)));
        } catch (Exception e) {
            return sdf.format(new Date());
        }
    }

    /**
     * To fetch all Metadata or Env Scan jobs
     *
     * @param reqParams
     * @return list of jobs
     * @throws Exception SchedulerException
     */
    public static List<ScheduledJobsVo> getMetadataEnvScanJobs(JSONObject reqParams) throws Exception {
        ScheduledJobsVo scheduledJob;
        List<ScheduledJobsVo> jobsList = new ArrayList<>();
        Scheduler scheduler = ReScheduleAMMJobs._scheduler;
        // Both reads sit outside the try, so a missing objectTypeId or order reaches the caller as
        // an exception.
        String objectTypeId = (String) reqParams.get("objectTypeId");
        String order = (String) reqParams.get("order");
        String jobGroup = ApplicationUtil.ammJobGroupDecider(objectTypeId);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        try {
            // Groups are matched by name containment, and only METADATA_SCAN jobs are listed,
            // through getSMScheduledJob.
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            for (JobKey jobKey : jobkeys) {
                scheduledJob = null;
                jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                if (jobParamsMap.containsKey("jobType") && "METADATA_SCAN".equals(jobParamsMap.get("jobType"))) {
                    scheduledJob = getSMScheduledJob(scheduler, jobKey, objectTypeId, jobParamsMap);
                }
                if (scheduledJob != null) {
                    jobsList.add(scheduledJob);
                }
            }
            // Rows are sorted by next fire time parsed with sdf. "ASC", in any case, gives
            // ascending order; any other value gives descending order.
            Collections.sort(jobsList, (ScheduledJobsVo o1, ScheduledJobsVo o2) -> {
                Date date1 = null, date2 = null;
                try {
                    date1 = sdf.parse(o1.getTriggerNextFireTime());
                    date2 = sdf.parse(o2.getTriggerNextFireTime());
                } catch (ParseException ex) {
                    LogManager.getLogger(AMMSchedulerUtil.class.getName()).error(ex);
                }
                if (order.equalsIgnoreCase("ASC")) {
                    return date1 != null ? date1.compareTo(date2) : null;
                }
                return date2 != null ? date2.compareTo(date1) : null;
            });
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getMetadataEnvScanJobs method " + e.getMessage()), e);
        }
        return jobsList;
    }

    /**
     * Lists the jobs of every group except the license and AI match groups, each through
     * getJobDetails. Any failure stops the scan and returns the rows gathered so far.
     */
    public static List<ScheduledJobsVo> getAllScheduledJobs() {
        ScheduledJobsVo scheduledJob;
        List<ScheduledJobsVo> jobsList = new ArrayList<>();
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.anyJobGroup());
            JobDataMap jobDataMap;
            Map<String, String> jobParamsMap;
            for (JobKey jobKey : jobkeys) {
                // Group names are compared exactly.
                if (!jobKey.getGroup().equals("AMM_LICENSE")
                        && !jobKey.getGroup().equals("BGM_METADATA_AI_MATCH_SCHEDULE")) {
                    scheduledJob = null;
                    jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                    jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
                    // getJobDetails returns a row for every job it does not fail on before its
                    // try, so each job outside the two excluded groups normally gets one.
                    scheduledJob = getJobDetails(scheduler, jobKey, jobParamsMap);
                    if (scheduledJob != null) {
                        jobsList.add(scheduledJob);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getAllScheduledJobs method " + e.getMessage()), e);
        }
        return jobsList;
    }

    /**
     * Builds a generic listing row for a job in any group. The job type is mapped for five stored
     * jobType values. Scheduled time, JSON copy and trigger fields are set only when a trigger
     * exists. Errors after the jobType lookup are logged, and the partly filled row is still
     * returned.
     */
    private static ScheduledJobsVo getJobDetails(Scheduler scheduler, JobKey jobKey, Map<String, String> jobParamsMap) {
        String jobGroupName = jobKey.getGroup();
        String jobName = jobKey.getName();
        ScheduledJobsVo scheduledJob = new ScheduledJobsVo();
        scheduledJob.setJobName(jobName);
        scheduledJob.setJobGroupName(jobGroupName);
        // This is read before the try, so a job stored without a parameter map throws here.
        // getAllScheduledJobs then logs it and stops its loop.
        String jobType = jobParamsMap.containsKey("jobType") ? jobParamsMap.get("jobType") : "";
        try {
            switch (jobType) {
                case "METADATA_ELN_FORMATER":
                    scheduledJob.setJobType(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER);
                    break;
                case "METADATA_SCAN":
                    scheduledJob.setJobType(ScheduledJobsVo.JOBType.METADATA_SCAN);
                    break;
                case "DATA_PROFILE":
                    scheduledJob.setJobType(ScheduledJobsVo.JOBType.DATA_PROFILE);
                    break;
                case "DATA_QUALITY":
                    scheduledJob.setJobType(ScheduledJobsVo.JOBType.DATA_QUALITY);
                    break;
                case "BGM_AI_MATCH_SCHEDULE":
                    scheduledJob.setJobType(ScheduledJobsVo.JOBType.BGM_AI_MATCH_SCHEDULE);
                    break;
            }
            scheduledJob.setScheduledObjects(jobParamsMap.containsKey("selectedSchemas") ? jobParamsMap.get("selectedSchemas") : jobParamsMap.containsKey("selectedCatalogs") ? jobParamsMap.get("selectedCatalogs") : null);
            scheduledJob.setJobOwner(jobParamsMap.get("userId"));
            scheduledJob.setCreatedBy(jobParamsMap.get("createdBy"));
            scheduledJob.setCreatedDateTime(jobParamsMap.get("createdDateTime") == null ? "" : jobParamsMap.get("createdDateTime"));
            scheduledJob.setLastModifiedBy(jobParamsMap.get("lastModifiedBy") == null ? "" : jobParamsMap.get("lastModifiedBy"));
            scheduledJob.setLastModifiedDateTime(jobParamsMap.get("lastModifiedDateTime") == null ? "" : jobParamsMap.get("lastModifiedDateTime"));
            List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
            if (triggers.size() > 0) {
                Date nextFireTime = triggers.get(0).getNextFireTime();
                Date previousFireTime = triggers.get(0).getPreviousFireTime();
                Trigger trigger = triggers.get(0);
                TriggerKey triggerKey = trigger.getKey();
                String triggerName = triggerKey.getName();
                scheduledJob.setTriggerName(triggerName);
                Trigger.TriggerState tiggerState = scheduler.getTriggerState(triggerKey);
                ObjectMapper mapper = new ObjectMapper();
                // The stored map is serialized to JSON for the row.
                scheduledJob.setJobJSONString(mapper.writeValueAsString(jobParamsMap));
                scheduledJob.setScheduledDateTime(jobParamsMap.get("scheduledDateTime"));
                scheduledJob.setTriggerState(((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) ? tiggerState.toString() : "RUNNING"));
                if (nextFireTime != null) {
                    // The next time follows the same rule as in the other row builders: it is
                    // hidden only for a "once" job that is running or BLOCKED.
                    scheduledJob.setTriggerNextFireTime((!isJobRunning(jobName, jobGroupName) && !tiggerState.toString().equals("BLOCKED")) || !jobParamsMap.get("period").equals("once") ? ApplicationUtil.convertDateToString(nextFireTime, "MM-dd-yyyy kk:mm") : "");
                }
                if (previousFireTime != null) {
                    scheduledJob.setTriggerPrvFireTime(ApplicationUtil.convertDateToString(previousFireTime, "MM-dd-yyyy kk:mm"));
                }
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getJobDetails method with jobName " + jobName + " and job group Name : " + jobGroupName + " " + e.getMessage()), e);
        }
        return scheduledJob;
    }

}
