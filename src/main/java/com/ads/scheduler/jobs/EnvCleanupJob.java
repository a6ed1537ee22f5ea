/*
 * Runs a scheduled cleanup that calls SystemEnvironmentHelper.deletePassiveEnvOnVersionCount for
 * the configured user, then deletes environment-cleanup history events using
 * CLEANUP_HISTORY_RETENTION_PERIOD. execute copies the job's data into instance fields and stamps
 * jobStartedDateTime into the config map. It then stores exactly one JOB_EXE_MSG result: success,
 * the helper's failure message, or the exception message.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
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
public class EnvCleanupJob implements Job {

    private static final Logger LOGGER = Logger.getLogger(EnvCleanupJob.class);
    JobDetail jobDetail = null;
    JobKey jobKey = null;
    JobDataMap jobDataMap = null;
    Map<String, String> jobParamsMap = null;

    public void execute(JobExecutionContext jec) throws JobExecutionException {
        jobDetail = jec.getJobDetail();
        jobKey = jobDetail.getKey();
        jobDataMap = jobDetail.getJobDataMap();
        // If jobConfigParmsMap is missing, this is null and the put below throws outside the try,
        // so the exception leaves execute.
        jobParamsMap = (Map) jobDataMap.get("jobConfigParmsMap");

        // The timestamp is written before the try, so it is recorded even when the cleanup fails.
        // The "kk" pattern prints hours 1–24, so a start at 00:15 reads "24:15".
        String jobStartedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm:ss");
        jobParamsMap.put("jobStartedDateTime", jobStartedDateTime);

        try {
            System.out.println("<< Scheduled Archive Environment Cleanup Is In Progress ...>> ");

            String loginUser = jobParamsMap.get("loginUser");
            UserHelper userHelper = new UserHelper();

            UserDetails userDetails = userHelper.getUserDetails(loginUser);
            SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);

            RequestStatus requestStatus = sysEnvHelper.deletePassiveEnvOnVersionCount();

            // History deletion runs whatever requestStatus reports. If it throws, the catch's
            // failure message is stored instead of a result-based one.
            HistoryDAO.deleteVersionRetentionHistoryEvents(AMMObjectTypes.ENV_CLEANUP_ID, ApplicationConstants.CLEANUP_HISTORY_RETENTION_PERIOD, null, false);

            if (requestStatus.isRequestSuccess()) {
                // For a jobName of "Env Cleanup", the stored message is "Env Cleanup Job
                // Successfully Executed".
                jobParamsMap.put("JOB_EXE_MSG", new StringBuilder().append(jobParamsMap.get("jobName")).append(" ").append("Job Successfully Executed").toString());
            } else {
                jobParamsMap.put("JOB_EXE_MSG", jobParamsMap.get("jobName") + "  job execution fail Reason - " + requestStatus.getStatusMessage());
            }

        } catch (Exception e) {
            // e.getMessage() may be null, in which case the message ends in "null".
            jobParamsMap.put("JOB_EXE_MSG", jobParamsMap.get("jobName") + "  job execution fail Reason - " + e.getMessage());
            DatabaseUtil.logger.error("Exception Occured in EnvCleanupJob execute method" + e.getMessage(), e);

        } finally {
            System.out.println("<< Scheduled Archive Environment Cleanup Execution ended.>> ");

        }

    }
}
