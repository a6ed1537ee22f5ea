/*
 * Deletes and resyncs discover-assets data for one asset type or a comma-separated list of types,
 * and registers a default recurring job that does so. execute takes the class lock, copies the
 * job's data into instance fields, hands runDiscoverAssetsSyncing to the shared single worker pool
 * and blocks until it ends. runDiscoverAssetsSyncing reads assetTypeId, assetTypes and loginUser
 * from jobParamsMap, calls doDeleteAndSync, and writes objectType, objectTitle, isRequestSuccess
 * and statusMessage back into that same map. scheduleDiscoverAssetsDataSync builds the default
 * job's config only while the DEFAULT_DA_JOB_SYNCING preference is absent or "false" and no job
 * with its key exists, then sets that preference to "true".
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.discoverassets.util.WriteDiscoverAssetsDataToIndex;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;

import org.apache.commons.lang3.time.DateUtils;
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
import org.quartz.Scheduler;
import org.quartz.SchedulerException;

/**
 * Quartz stores the JobDataMap again after each run and never starts two runs of the same
 * JobDetail at once. The sync runs on the shared single worker pool, and execute waits for it.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class DiscoverAssetsDataSyncJob implements Job {

    private static final Logger logger = LogManager.getLogger(DiscoverAssetsDataSyncJob.class);
    /**
     * These fields are set by execute before the task is submitted, and runDiscoverAssetsSyncing
     * reads jobParamsMap from them on the pool thread.
     */
    JobDetail jobDetail = null;
    JobKey jobKey = null;
    JobDataMap jobDataMap = null;
    Map<String, String> jobParamsMap = null;
    RequestStatus reqStatus = new RequestStatus();

    private static int syncOption = 0;
    private static boolean canExecuteSync = true;

    static boolean isNextSyncON = false;
    private static Thread SYNCTHREAD = null;
    private static long MAX_SLEEP_TIME = 1800;
    private static long secsToSleep = 0;

    private static final ScheduledExecutorService scheduler
            = Executors.newScheduledThreadPool(1);

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        // The class lock is held while the job data is copied into fields and the sync runs on
        // the pool thread.
        synchronized (DiscoverAssetsDataSyncJob.class) {

            jobDetail = jec.getJobDetail();
            jobKey = jobDetail.getKey();
            jobDataMap = jobDetail.getJobDataMap();
            // The value is cast unchecked to a String map, and the worker writes its results into
            // this map, which sits inside the JobDataMap that Quartz stores after the run.
            jobParamsMap = (Map) jobDataMap.get("jobConfigParmsMap");

            // Quartz counts the run as finished when execute returns, so execute waits for the
            // task: the keys it writes are in the map by then, and the next firing waits for it.
            Future<?> sync = ApplicationUtil.getSingleWorkerPool().submit(() -> {
                try {
                    runDiscoverAssetsSyncing(jec);
                } catch (SchedulerException ex) {
                    // A SchedulerException here is only logged through java.util.logging. It never
                    // reaches Quartz.
                    java.util.logging.Logger.getLogger(DiscoverAssetsDataSyncJob.class.getName()).log(Level.SEVERE, null, ex);
                }
            });
            try {
                // If this thread is interrupted while waiting, the wait ends with a
                // JobExecutionException but the submitted task is not cancelled. An
                // ExecutionException here can only come from a Throwable that is not an Exception,
                // because runDiscoverAssetsSyncing catches every Exception itself.
                sync.get();
            } catch (InterruptedException | ExecutionException ex) {
                throw new JobExecutionException(ex);
            }

        }

    }

    /**
     * Depends on execute having set jobParamsMap first. Any exception, such as a missing key or a
     * non-numeric id, is logged and not rethrown, so the run still counts as finished and status
     * keys from an earlier run stay unchanged.
     */
    public void runDiscoverAssetsSyncing(JobExecutionContext jec) throws SchedulerException {
        try {

            String objectTypeId = jobParamsMap.get("assetTypeId");
            // A missing loginUser falls back to "Administrator".
            String loginUser = jobParamsMap.get("loginUser") == null ? "Administrator" : jobParamsMap.get("loginUser");

            // The helper at the end receives this object, which carries only the user id set here.
            UserDetails userDetails = new UserDetails();
            userDetails.setUserId(loginUser);

            UserHelper userHelper = new UserHelper();
            userHelper.getUserDetails(loginUser);

            List<String> selectedModules = new ArrayList<String>();
            List<String> objectTitles = new ArrayList<String>();

            // The single-type branch is taken only when assetTypeId is non-null, non-empty and not
            // the discover-assets id itself. For example, an assetTypeId of "7" gives
            // selectedModules [7]. A null or empty id, or the discover-assets id, falls through to
            // the assetTypes list.
            if (!"".equals(objectTypeId) && objectTypeId != null && !objectTypeId.equalsIgnoreCase(null)
                    && (!objectTypeId.equalsIgnoreCase(AMMObjectTypes.DISCOVER_ASSETS_ID))) {

                String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);

                // Integer.parseInt throws NumberFormatException for a non-numeric id, and the
                // outer catch handles it.
                String objectTitle = ApplicationUtil.getObjectTitleById(Integer.parseInt(objectTypeId));
                jobParamsMap.put("objectType", objectType);
                jobParamsMap.put("objectTitle", objectTitle);
                selectedModules.add(objectTypeId);

            } else {

                // The list is split on bare commas without trimming. "3,5" gives ids 3 and 5, but
                // "3, 5" fails to parse " 5". A missing assetTypes key throws here and is caught
                // below.
                String[] objectType = jobParamsMap.get("assetTypes").split(",");
                if (objectType.length > 0) {
                    for (int i = 0; i < objectType.length; i++) {
                        String objectTitle = ApplicationUtil.getObjectTitleById(Integer.parseInt(objectType[i]));
                        selectedModules.add(objectType[i]);
                        objectTitles.add(objectTitle);
                    }
                }

                // objectTitle holds the List's toString form, for example "[Title A, Title B]".
                jobParamsMap.put("objectType", "GS Scheduling For All Types");
                jobParamsMap.put("objectTitle", objectTitles.toString());
            }

            DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
            RequestStatus requestStatus = new RequestStatus();
            requestStatus = discoverAssetsHelper.doDeleteAndSync(selectedModules, true, jec);

            // The result is stored as the string "true" or "false" because the map holds only
            // strings.
            jobParamsMap.put("isRequestSuccess", requestStatus.isRequestSuccess() + "");
            jobParamsMap.put("statusMessage", requestStatus.getStatusMessage());

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * May be called repeatedly. It registers the job at most once while the preference it checks
     * stays "true", and any failure is only logged.
     */
    public static void scheduleDiscoverAssetsDataSync() {

        try {

            // Uses the scheduler held by ReScheduleAMMJobs. If that is null, the method does
            // nothing beyond the lookups above.
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            CommonDao cd = new CommonDao();
            Timestamp timeStamp = cd.getDateTime();
            UserHelper userHelper = new UserHelper();
            UserDetails usrDtls = userHelper.getUserDetails("Administrator");

            if (scheduler != null) {
                JobKey jobKey = new JobKey("Discover Assets Data Syncing", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.DISCOVER_ASSETS_ID));
                String defaultDASyncPrefValue = DatabaseUtil.getAppPreferences("DEFAULT_DA_JOB_SYNCING");

                // Any preference value other than null or "false" (case-insensitive) skips
                // creation, as does an existing job with the same name and group.
                if (defaultDASyncPrefValue == null || defaultDASyncPrefValue.equalsIgnoreCase("false")) {
                    if (!scheduler.checkExists(jobKey)) {

                        Map<String, String> _jobConfigMap = new HashMap<>();

                        _jobConfigMap.put("jobName", "Discover Assets Data Syncing");
                        _jobConfigMap.put("objectTypeId", AMMObjectTypes.DISCOVER_ASSETS_ID);
                        _jobConfigMap.put("isSchedulingFromAllTypes", "true");
                        _jobConfigMap.put("isScheduleForAllToggleValue", "true");
                        // This "everyWeek" entry is replaced by the later "everyDay" put on the
                        // same key, so "everyDay" is what is passed on.
                        _jobConfigMap.put("period", "everyWeek");

                        _jobConfigMap.put("createdBy", "Administrator");
                        _jobConfigMap.put("lastModifiedBy", "Administrator");
                        _jobConfigMap.put("loginUser", "Administrator");
                        _jobConfigMap.put("createdDateTime", timeStamp.toString());
                        _jobConfigMap.put("lastModifiedDateTime", timeStamp.toString());

                        _jobConfigMap.put("notifyMe", "0");

                        List<String> objectTypeIds = new ArrayList<>();

                        HashMap<String, LinkedHashMap<String, String>> hm = WriteDiscoverAssetsDataToIndex.getAMMObjectTypes(true);
                        // Collects every inner value of the object-type map except the project
                        // type id, then appends the six fixed ids below.
                        for (Map.Entry<String, LinkedHashMap<String, String>> outerMapEntry : hm.entrySet()) {
                            for (Map.Entry<String, String> innerMapEntry : outerMapEntry.getValue().entrySet()) {

                                String objectTypeId = innerMapEntry.getValue();

                                if (!objectTypeId.equalsIgnoreCase(AMMObjectTypes.MM_PROJECT_ID)) {

                                    objectTypeIds.add(objectTypeId);
                                }

                            }
                        }

                        objectTypeIds.add(AMMObjectTypes.REPM_REPORT_ID);

                        objectTypeIds.add(AMMObjectTypes.SM_SYSTEM_ID);
                        objectTypeIds.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
                        objectTypeIds.add(AMMObjectTypes.SM_TABLE_ID);
                        objectTypeIds.add(AMMObjectTypes.SM_COLUMN_ID);
                        objectTypeIds.add(AMMObjectTypes.MM_MAPPING_ID);

                        // Turns the List's "[1, 2, 3]" form into "1,2,3". The spaces are removed
                        // because runDiscoverAssetsSyncing splits on commas without trimming.
                        _jobConfigMap.put("assetTypes", objectTypeIds.toString().replace("[", "").replace("]", "").replace(" ", ""));

                        Calendar date = Calendar.getInstance();
                        // The first run is set 30 minutes after the current local time. For
                        // example, a call at 14:40 gives a time part of "15:10" in the MM-dd-yyyy
                        // HH:mm pattern.
                        Date newDate = DateUtils.addMinutes(date.getTime(), 30);
                        String dateAsString = new SimpleDateFormat("MM-dd-yyyy HH:mm").format(newDate);

                        _jobConfigMap.put("scheduledDateTime", dateAsString);
                        _jobConfigMap.put("Repeat", "true");
                        _jobConfigMap.put("period", "everyDay");
                        _jobConfigMap.put("ScheduleTime", "false");
                        _jobConfigMap.put("intervalType", "Minutes");
                        // After that it repeats every 30 minutes. Together with
                        // @DisallowConcurrentExecution, this keeps the runs from overlapping.
                        _jobConfigMap.put("intervalValue", "30");
                        // If the administrator lookup returns null or throws, the catch below logs
                        // the error, and neither the scheduling nor the preference updates happen.
                        _jobConfigMap.put("currentUserEmail", usrDtls.getUserEmailAddress());
                        _jobConfigMap.put("ccList", "");

                        new AMMSchedulerUtil().scheduleAMMJob(_jobConfigMap);
                        
                        // The preferences are written only after scheduleAMMJob returns normally.
                        // A failed scheduling therefore leaves DEFAULT_DA_JOB_SYNCING unset, and a
                        // later call tries again.
                        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

                        databaseUtilDAO.setAppPreferences("DEFAULT_DA_JOB_SYNCING", "true");
                        databaseUtilDAO.setAppPreferences("DASCHEDULE_FOR_ALL_TYPES", "true");

                    }
                }
            }

        } catch (Exception ex) {
            logger.error("Exception Occured in schedulediscoverAssetsDataSyncingJob method " + ex.getMessage(), ex);
        }

    }

}
