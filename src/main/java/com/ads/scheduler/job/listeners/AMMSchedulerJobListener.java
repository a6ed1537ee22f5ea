/*
 * Reacts to finished Quartz jobs by reading their configuration map from the job data, deleting
 * one-time jobs from the scheduler, and, when the job asked for notification, choosing a single
 * notifier in AMMSchedulerUtil from the job type, object type and email property flags. Every step
 * runs inside one try block, so an exception is logged and is not passed back to the scheduler.
 */
package com.ads.scheduler.job.listeners;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.util.AMMSchedulerUtil;

import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.JobListener;

public class AMMSchedulerJobListener implements JobListener {
	private static final Logger logger = LogManager.getLogger(AMMSchedulerJobListener.class);
	/**
	 * Returned by getName, which is the name Quartz uses to identify this listener.
	 */
	public static final String AMM_QUARTZ_JOB_LISTENER_NAME = "AMM_QUARTZ_JOB_LISTENER";

	@Override
	public String getName() {
		return AMM_QUARTZ_JOB_LISTENER_NAME;
	}

	@Override
	public void jobToBeExecuted(JobExecutionContext jec) {
	}

	@Override
	public void jobExecutionVetoed(JobExecutionContext jec) {
		// Quartz calls this when a trigger listener vetoes the run, and the job does not execute;
		// this listener only prints a message.
		System.out.println("Job Execution falied");
	}

	@Override
	public void jobWasExecuted(JobExecutionContext jec, JobExecutionException jee) {

		try {

			JobDetail jobDetails = jec.getJobDetail();
			JobDataMap jobDataMap = jobDetails.getJobDataMap();

			JobKey jobKey = jobDetails.getKey();

			// If the entry is missing, the map is null and the next lookup throws, which the catch
			// below logs.
			Map<String, String> jobConfigParmsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");

			String objectTypeId = jobConfigParmsMap.get("objectTypeId");
			String jobName = jobKey.getName();

			// Added so that the notifiers, which receive this same map, can read the job's name.
			jobConfigParmsMap.put("jobName", jobName);

			String period = jobConfigParmsMap.get("period");
			String notifyMe = jobConfigParmsMap.get("notifyMe");
			String jobType = jobConfigParmsMap.get("jobType");

			// One-time jobs are removed from the scheduler once they have run
			if ("once".equalsIgnoreCase(period)) {
				// Deletion comes before any notification, so if deleteJob throws, no notifier runs
				// for that job.
				jec.getScheduler().deleteJob(jobKey);
			}

			if ("1".equalsIgnoreCase(notifyMe)) {

				// The email properties are loaded only for jobs whose notifyMe is "1". A property
				// that is absent returns null, and "true".equalsIgnoreCase(null) is false, so its
				// branch is skipped.
				Properties emailProperties = new MappingDao().getEmailPropertyDetails();

				// Branches are tested in order and only the first match sends a notification. For
				// example, jobType METADATA_ELN_FORMATER with objectType SM_METADATA_ID fails the
				// first and third tests, enters the block below and reaches the SM_METADATA_ID
				// case.
				if ("METADATA_ELN_FORMATER".equalsIgnoreCase(jobType)
						&& AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
					AMMSchedulerUtil.metadataELNExecutionStatusNotifier(jec, jobConfigParmsMap);
				} else if ("METADATA_SCAN".equalsIgnoreCase(jobType)
						&& AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)
						&& "true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN"))) {
					AMMSchedulerUtil.metadataScanExecutionNotifier(jec, jobConfigParmsMap);
				} else if ("METADATA_ELN_FORMATER".equalsIgnoreCase(jobType)
						&& AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
					AMMSchedulerUtil.metadataELNExecutionStatusNotifier(jec, jobConfigParmsMap);
				} else if (!("GLOBAL_SEARCH_SYNCING").equalsIgnoreCase(jobType)) {
					if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
						// Table and metadata object types send a notification without checking any
						// email property.
						AMMSchedulerUtil.dataProfileAfterJobExecutionNotifier(jec, jobConfigParmsMap);
					} else if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)
							&& "true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED"))) {
						AMMSchedulerUtil.catJobExecutionStatusNotifier(jec, jobConfigParmsMap);
					} else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)
							&& "true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED"))) {
						AMMSchedulerUtil.catJobExecutionStatusNotifier(jec, jobConfigParmsMap);
					}

					else if (AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)) {
						AMMSchedulerUtil.metadataELNExecutionStatusNotifier(jec, jobConfigParmsMap);
					} else if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equalsIgnoreCase(objectTypeId) && "true"
							.equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED"))) {
						AMMSchedulerUtil.mappingLineageScheduleJobExecutionStatusNotifier(jec, jobConfigParmsMap);

					}

					else if (AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID.equalsIgnoreCase(objectTypeId) && "true"
							.equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED"))) {
						AMMSchedulerUtil.bgmMetaDataAIAutoMatchJobExecutionStatusNotifier(jec, jobConfigParmsMap);

					}

					else if (AMMObjectTypes.DATA_PROFILE_ID.equalsIgnoreCase(objectTypeId) && "true"
							.equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_PROFILE_SCHEDULE_JOB_EXECUTED"))) {
						AMMSchedulerUtil.dqDataProfileJobExecutionStatusNotifier(jec, jobConfigParmsMap);

					} else if (((AMMObjectTypes.MAP_CLEANUP_ID.equalsIgnoreCase(objectTypeId))
							|| (AMMObjectTypes.ENV_CLEANUP_ID.equalsIgnoreCase(objectTypeId)))
							&& "true".equalsIgnoreCase(
									emailProperties.getProperty("SEND_EMAIL_ON_VERSION_CLEANUP_JOB_EXECUTED"))) {
						AMMSchedulerUtil.versionCleanupJobExecutionStatusNotifier(jec, jobConfigParmsMap);

					}

				}
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in jobWasExecuted method " + ex.getMessage(), ex);
		}
	}

}
