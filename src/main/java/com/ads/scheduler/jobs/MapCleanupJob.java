/*
 * Runs a scheduled cleanup that calls MappingHelper.deletePassiveMapsOnVersionCount for the
 * configured user, then deletes map-cleanup history events using CLEANUP_HISTORY_RETENTION_PERIOD.
 * execute copies the job's data into instance fields and writes jobStartedDateTime into the config
 * map. It then records one JOB_EXE_MSG: success, the helper's failure message, or the exception
 * message. Because the map lives in the job data and the class is annotated to persist it, these
 * values are kept between runs.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MapCleanupJob implements Job {

    private static final Logger LOGGER = Logger.getLogger(MapCleanupJob.class);

    JobDetail jobDetail = null;
    JobKey jobKey = null;
    JobDataMap jobDataMap = null;
    Map<String, String> jobParamsMap = null;

    public void execute(JobExecutionContext jec) throws JobExecutionException {
        jobDetail = jec.getJobDetail();
        jobKey = jobDetail.getKey();
        jobDataMap = jobDetail.getJobDataMap();
        // A missing jobConfigParmsMap makes this null, and the put below then throws before the
        // try, so execute fails to Quartz.
        jobParamsMap = (Map) jobDataMap.get("jobConfigParmsMap");

        // Stamped before any work, so a failed run still has its start time. "kk" runs 1–24, so
        // 00:05 appears as "24:05".
        String jobStartedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm:ss");
        jobParamsMap.put("jobStartedDateTime", jobStartedDateTime);

        try {
            System.out.println("<< Scheduled Archive Map Cleanup Is In Progress ...>> ");

            String loginUser = jobParamsMap.get("loginUser");
            UserHelper userHelper = new UserHelper();

            // The helper gets whatever getUserDetails returns for loginUser, which may itself be
            // null if the key is absent.
            UserDetails userDetails = userHelper.getUserDetails(loginUser);
            MappingHelper mappingHelper = new MappingHelper(userDetails);

            RequestStatus requestStatus = mappingHelper.deletePassiveMapsOnVersionCount();

            // Runs regardless of requestStatus. An exception here is handled by the catch, whose
            // failure message replaces any result message.
            HistoryDAO.deleteVersionRetentionHistoryEvents(AMMObjectTypes.MAP_CLEANUP_ID, ApplicationConstants.CLEANUP_HISTORY_RETENTION_PERIOD, null, false);

            if (requestStatus.isRequestSuccess()) {
                jobParamsMap.put("JOB_EXE_MSG", new StringBuilder().append(jobParamsMap.get("jobName")).append(" ").append("Job Successfully Executed").toString());
            } else {
                jobParamsMap.put("JOB_EXE_MSG", jobParamsMap.get("jobName") + "  job execution fail Reason - " + requestStatus.getStatusMessage());
            }

        } catch (Exception e) {
            // The failure text uses the exception message, which is "null" when the exception has
            // none.
            jobParamsMap.put("JOB_EXE_MSG", jobParamsMap.get("jobName") + "  job execution fail Reason - " + e.getMessage());
            DatabaseUtil.logger.error("Exception Occured in MapCleanupJob execute method" + e.getMessage(), e);

        } finally {
            System.out.println("<< Scheduled Archive Map Cleanup Execution ended.>> ");
        }
    }

}
