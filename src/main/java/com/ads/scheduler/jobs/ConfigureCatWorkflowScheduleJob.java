/*
 * Quartz job that reads its parameter map from the job data and hands it to RunCFXWorkflow to run
 * the selected workflow. Only one instance of a job key runs at a time, and the job data is stored
 * again after each run.
 */
package com.ads.scheduler.jobs;

import com.ads.cfx.helper.RunCFXWorkflow;

import java.util.Map;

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
public class ConfigureCatWorkflowScheduleJob implements Job{

	JobDetail _jobDetail = null;
	JobKey _jobKey = null;
	JobDataMap _jobDataMap = null;
	Map<String,String> _jobParamsMap = null;
	
	public void execute(JobExecutionContext jec) throws JobExecutionException {
		_jobDetail = jec.getJobDetail();
		_jobKey = _jobDetail.getKey();
		_jobDataMap = _jobDetail.getJobDataMap();
		// The map is passed on as is and is not checked for null.
		_jobParamsMap = (Map<String,String>) _jobDataMap.get("jobConfigParmsMap");	
		RunCFXWorkflow runcfxworkflow = new RunCFXWorkflow();
		runcfxworkflow.runSelectedWorkflow(_jobParamsMap);
	}	
	
}
