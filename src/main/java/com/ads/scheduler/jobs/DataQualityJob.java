/*
 * Runs a Quartz job for data quality scoring. It takes the parameter map stored under
 * jobConfigParmsMap, stamps the start time, asks SystemEnvironmentHelper for the environment DQ
 * score details of the lastModifiedBy user, and stores a result message under JOB_EXE_MSG.
 */
package com.ads.scheduler.jobs;

import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.Date;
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
 * Executions of the same job key never overlap, and the job data map is stored again after each
 * run.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class DataQualityJob implements Job {

    private static final Logger LOGGER = LogManager.getLogger(DataQualityJob.class);

    JobDetail jobDetail = null;

    JobKey jobKey = null;

    JobDataMap jobDataMap = null;

    Map<String, String> jobParamsMap = null;

    @SuppressWarnings("unchecked")
    @Override
    public void execute(final JobExecutionContext jec) throws JobExecutionException {

        jobDetail = jec.getJobDetail();
        jobKey = jobDetail.getKey();
        jobDataMap = jobDetail.getJobDataMap();
        // The map must be present; the puts below change it in place.
        jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
        String jobStartedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm:ss");
        jobParamsMap.put("jobStartedDateTime", jobStartedDateTime);
        SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
        
        RequestStatus requestStatus = environmentHelper.getEnvironmentDetailsForDqScore(jobParamsMap.get("lastModifiedBy"));
        
        // On failure the helper's status message is added to the stored reason; nothing is thrown,
        // so Quartz sees a normal completion.
        if(requestStatus.isRequestSuccess()){
        	jobParamsMap.put("JOB_EXE_MSG", "Data quality Job Successfully Executed");
        } else {
        	jobParamsMap.put("JOB_EXE_MSG", "Data quality job execution fail Reason - "+requestStatus.getStatusMessage());
        }
    }

}
