/*
 * Saves a mapping after the lineage graph is loaded, confirms it is not traced, and schedules a
 * sync job through the scheduler endpoint a day ahead. It then fires the job at once through
 * Quartz and waits on a latch counted down by a job listener. Because the job hands the work to
 * another thread, the test then polls the graph until the mapping appears. It ends by checking the
 * history entry, calling the job's sync directly and removing the scheduled job. The scheduler is
 * put back in standby only when the test was the one to start it.
 */
package com.quarazo.lineage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.scheduler.jobs.ConfigureMappingLineageSyncScheduleJob;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.zalnorex.mm.util.StrutsTestBase;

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
 * Job 6: the scheduled lineage sync (ConfigureMappingLineageSyncScheduleJob, scheduled through
 * /ammscheduleraction/scheduleAMMJob.erwin and fired by Quartz): it resets and re-syncs the lineage graph
 * (MappingLineageSync, the com.quarazo.scheduler.jobs.syncmappinglineage call) so a mapping saved since the load is traced.
 */
public class MappingLineageSyncScheduleTest extends StrutsTestBase {

	@Test
	public void theScheduledSyncReloadsTheGraphWithANewMapping() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Loading before the insert makes the graph predate the mapping, which the zero count
		// below confirms.
		MetadataLineageEngine.loadGraph();
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('Ledger to Vault', 951)");
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) "
				+ "VALUES (?, 951, 'Ledger', 'PROD', 'ENTRY', 'AMOUNT', 'Vault', 'PROD', 'SAT_ENTRY', 'AMOUNT', 'copy')", mapId);
		String[] source = { "Ledger", "PROD", "ENTRY", "AMOUNT" };
		assertEquals(0, MetadataLineageEngine.generateGraph(LineageType.FORWARD, source, "").size());

		String jobName = "Nightly lineage sync";
		// Set 24 hours ahead so the job does not fire on its own during the test; triggerJob runs
		// it now. The time uses the pattern MM-dd-yyyy HH:mm.
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID).put("jobName", jobName)
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "daily").put("Repeat", "false").put("notifyMe", "0").toString();
		assertEquals("success`Job submitted successfully",
				post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", config).attribute("responseText"));

		Scheduler scheduler = ReScheduleAMMJobs._scheduler;
		// The key must match the name and group the endpoint used, since the listener, triggerJob
		// and the removal all rely on it.
		JobKey key = new JobKey(jobName, ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID));
		CountDownLatch done = new CountDownLatch(1);
		scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			public String getName() {
				return "lineage-sync-test-listener";
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException error) {
				// The listener sees every job on the shared scheduler, so only this job's key
				// counts the latch down.
				if (key.equals(context.getJobDetail().getKey())) {
					done.countDown();
				}
			}
		});
		// True when the scheduler was not running or was in standby, and only then is it returned
		// to standby afterwards.
		boolean startedHere = !scheduler.isStarted() || scheduler.isInStandbyMode();
		scheduler.start();
		try {
			scheduler.triggerJob(key);
			// await returns false after 60 seconds without the job finishing, which fails the
			// assertion with its message.
			assertTrue("the job ran", done.await(60, TimeUnit.SECONDS));
		} finally {
			// Done in finally so the listener never outlives the test, even when the wait fails.
			scheduler.getListenerManager().removeJobListener("lineage-sync-test-listener");
			if (startedHere) {
				scheduler.standby();
			}
		}
		// the job hands the sync to MappingLineageSync's own thread
		long until = System.currentTimeMillis() + 30000;
		// Polls every 200 ms for up to 30 seconds; on timeout the loop ends and the assertion
		// below fails.
		while (MetadataLineageEngine.generateGraph(LineageType.FORWARD, source, "").isEmpty() && System.currentTimeMillis() < until) {
			Thread.sleep(200);
		}
		assertEquals(1, MetadataLineageEngine.generateGraph(LineageType.FORWARD, source, "").size());
		// Reads the newest history row written by the admin for the lineage data object type.
		assertEquals("Mapping Lineage data reset", value("SELECT TOP 1 HISTORYDESC FROM HISTORY WHERE HISTORY_BY = ? AND OBJECTTYPEID = ? ORDER BY HISTORYDATESTAMP DESC", ADMIN, Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID)));

		// the job's own call of the sync key binds the option and the status the key takes
		assertTrue(new ConfigureMappingLineageSyncScheduleJob().syncMappingLineage().isRequestSuccess());
		// Removal uses the same name and group as the key, and the response names the job.
		assertEquals(jobName + " successfully deleted",
				post(session, "/ammscheduleraction/removeScheduledJob.erwin", "jobName", jobName, "jobGroupName", key.getGroup()).attribute("responseText"));
	}
}
