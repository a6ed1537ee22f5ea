/*
 * Saves cleanup settings that keep one archived version with a retention of 1, and schedules the
 * map cleanup job for the next day. The test then fires the job at once through the shared Quartz
 * scheduler and waits for it to finish. Three mapping names each have several Passive versions and
 * one Active version, placed at the project root, in a nested subject and in a top subject, and
 * the expected list shows which versions survive. The finally block restores a version count of -1
 * and a retention of 12 and removes the scheduled job, even when the run fails.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.ReScheduleAMMJobs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.mock.web.MockHttpSession;

/**
 * The map cleanup job (MapCleanupJob, scheduled through /ammscheduleraction/scheduleAMMJob and fired by Quartz) with the cleanup
 * settings of /testcasesaction/saveMapCleanupConfigDetails: of the archived versions of each active mapping (the project's own and
 * those of its subjects), the newest ones kept by the settings stay, older ones changed before the retention period are removed.
 */
public class MappingDaoS6MapCleanupJobTest extends MappingStrutsTestBase {

	/**
	 * Inserts one version of a mapping with the given status and change timestamp, and returns its
	 * id as the highest MAP_ID.
	 */
	private String version(String name, String version, String projectId, String subjectId, String status, String changed) throws Exception {
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, LAST_MODIFIED_DATE_TIME) "
				+ "VALUES (?, ?, ?, ?, 'admin', ?, ?)", name, version, projectId, subjectId, status, changed);
		return sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
	}

	private String versions(String projectId) throws Exception {
		// Lists the project's mapping versions as "name version" joined by semicolons, sorted by
		// name then version.
		return sql("SELECT LISTAGG(MAP_NAME + ' ' + MAP_SPEC_VERSION, ';') WITHIN GROUP (ORDER BY MAP_NAME, MAP_SPEC_VERSION) FROM MAPPING_DETAILS WHERE PROJECT_ID = ?",
				projectId);
	}

	@Test
	public void theOlderArchivedVersionsBeyondTheKeptOnesAreRemoved() throws Exception {
		String tag = "C" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", tag);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		// Claims is a top-level subject (parent -1) and Motor sits under it, so Payout lives two
		// subject levels down.
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Claims', ?, -1)", projectId);
		String claims = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Motor', ?, ?)", projectId, claims);
		String motor = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		// Ledger 1.00 to 3.00 are archived with older timestamps; with one kept version, only 3.00
		// should survive beside the active 4.00.
		version("Ledger", "1.00", projectId, "-1", "Passive", "2025-01-01 10:00:00");
		version("Ledger", "2.00", projectId, "-1", "Passive", "2025-02-01 10:00:00");
		version("Ledger", "3.00", projectId, "-1", "Passive", "2025-03-01 10:00:00");
		version("Ledger", "4.00", projectId, "-1", "Active", "2025-04-01 10:00:00");
		// Payout keeps 2.00, its newest archived version, and loses 1.00.
		version("Payout", "1.00", projectId, motor, "Passive", "2025-01-01 10:00:00");
		version("Payout", "2.00", projectId, motor, "Passive", "2025-02-01 10:00:00");
		version("Payout", "3.00", projectId, motor, "Active", "2025-03-01 10:00:00");
		// a recent archived version stays whatever the count
		version("Recent", "1.00", projectId, claims, "Passive", "2099-01-01 10:00:00");
		version("Recent", "2.00", projectId, claims, "Passive", "2099-01-02 10:00:00");
		version("Recent", "3.00", projectId, claims, "Active", "2099-01-03 10:00:00");
		MockHttpSession session = admin();

		String jobName = "Archive cleanup " + tag;
		// The group comes from the cleanup object type. The same key triggers the job and, with
		// its group, removes it in the finally block.
		JobKey key = new JobKey(jobName, ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.MAP_CLEANUP_ID));
		send("/testcasesaction/saveMapCleanupConfigDetails.erwin", session, "cleanupConfigDetails", "{\"versionCount\":1,\"retentionPeriod\":1}");
		try {
			// The start time is 24 hours ahead in MM-dd-yyyy HH:mm, so the job does not fire on
			// its own before run triggers it.
			String config = new JSONObject().put("objectTypeId", AMMObjectTypes.MAP_CLEANUP_ID).put("jobType", "MAP_CLEANUP").put("jobName", jobName)
					.put("loginUser", ADMIN)
					.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
					.put("period", "daily").put("Repeat", "false").put("notifyMe", "0").toString();
			// The action replies with a status and a message separated by a backquote.
			assertEquals("success`Job submitted successfully", post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", config).attribute("responseText"));
			run(key);
		} finally {
			send("/testcasesaction/saveMapCleanupConfigDetails.erwin", session, "cleanupConfigDetails", "{\"versionCount\":-1,\"retentionPeriod\":12}");
			post(session, "/ammscheduleraction/removeScheduledJob.erwin", "jobName", jobName, "jobGroupName", key.getGroup());
		}

		// Ledger 1.00, Ledger 2.00 and Payout 1.00 are gone; all three Recent versions stay
		// because their far-future timestamps fall inside the retention period.
		assertEquals("Ledger 3.00;Ledger 4.00;Payout 2.00;Payout 3.00;Recent 1.00;Recent 2.00;Recent 3.00", versions(projectId));
	}

	private static void run(JobKey key) throws Exception {
		Scheduler scheduler = ReScheduleAMMJobs._scheduler;
		// Counted down once the job with this key has been executed, whether or not it threw.
		CountDownLatch done = new CountDownLatch(1);
		scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			public String getName() {
				return "map-cleanup-test-listener";
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException error) {
				if (key.equals(context.getJobDetail().getKey())) {
					done.countDown();
				}
			}
		});
		// Checked before start so the scheduler is put back into standby only if this method
		// started it.
		boolean startedHere = !scheduler.isStarted() || scheduler.isInStandbyMode();
		scheduler.start();
		try {
			scheduler.triggerJob(key);
			// Fails the test if the job has not finished within 60 seconds.
			assertTrue("the job ran", done.await(60, TimeUnit.SECONDS));
		} finally {
			// Removed by name so later runs do not pile up listeners on the shared scheduler.
			scheduler.getListenerManager().removeJobListener("map-cleanup-test-listener");
			if (startedHere) {
				scheduler.standby();
			}
		}
	}
}
