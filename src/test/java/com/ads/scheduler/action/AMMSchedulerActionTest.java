package com.ads.scheduler.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Jobs of the scheduler (Quartz on the AMM_SDLR_ tables) through /ammscheduleraction/<method>.erwin (AMMSchedulerAction). */
public class AMMSchedulerActionTest extends StrutsTestBase {

	private static final String GROUP = "CATFX_WORKFLOW_JOBS";

	/** The job form of a workflow run, daily at the given time ("MM-dd-yyyy HH:mm"). */
	private static String jobConfig(int workflowId, String jobName, Date at) {
		return new JSONObject().put("objectTypeId", AMMObjectTypes.CATFX_WORKFLOW_ID).put("objectId", "" + workflowId).put("jobName", jobName)
				.put("workFlowName", "Nightly").put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(at))
				.put("period", "daily").put("Repeat", "false").put("notify", "false").toString();
	}

	@Test
	public void aWorkflowJobIsScheduledRescheduledAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int workflowId = insert("INSERT INTO CATFX_WORKFLOW (CATFX_TAB_ID, CATFX_WORKFLOW_NAME, CREATED_BY, LAST_MODIFIED_BY) VALUES (0, 'Nightly', 'admin', 'admin')");
		Date tomorrow = new Date(System.currentTimeMillis() + 24L * 3600 * 1000);

		Exchange schedule = post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", jobConfig(workflowId, "Nightly run", tomorrow));
		assertEquals("success`Job submitted successfully", schedule.attribute("responseText"));
		assertEquals("com.ads.scheduler.jobs.ConfigureCatWorkflowScheduleJob",
				value("SELECT JOB_CLASS_NAME FROM AMM_SDLR_JOB_DETAILS WHERE JOB_NAME = 'Nightly run' AND JOB_GROUP = ?", GROUP));
		assertEquals(new SimpleDateFormat("'0 'm' 'H' * * ?'").format(tomorrow),
				value("SELECT CRON_EXPRESSION FROM AMM_SDLR_CRON_TRIGGERS WHERE TRIGGER_NAME = 'Nightly run' AND TRIGGER_GROUP = ?", GROUP));
		assertEquals("true", String.valueOf(post(session, "/ammscheduleraction/isJobExists.erwin", "jobName", "Nightly run", "jobGroupName", GROUP)
				.attribute("responseText")));

		Exchange again = post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", jobConfig(workflowId, "Nightly run", tomorrow));
		assertEquals("failure`Nightly run already exists", again.attribute("responseText"));

		Date later = new Date(tomorrow.getTime() + 2L * 3600 * 1000);
		Exchange reschedule = post(session, "/ammscheduleraction/reScheduleAMMJob.erwin", "jobConfigJSON", jobConfig(workflowId, "Nightly run", later));
		assertEquals("/WEB-INF/jsp/common/responsepage.jsp", reschedule.response.getForwardedUrl());
		assertEquals(new SimpleDateFormat("'0 'm' 'H' * * ?'").format(later),
				value("SELECT CRON_EXPRESSION FROM AMM_SDLR_CRON_TRIGGERS WHERE TRIGGER_NAME = 'Nightly run' AND TRIGGER_GROUP = ?", GROUP));

		Exchange remove = post(session, "/ammscheduleraction/removeScheduledJob.erwin", "jobName", "Nightly run", "jobGroupName", GROUP);
		assertEquals("Nightly run successfully deleted", remove.attribute("responseText"));
		assertNull(value("SELECT JOB_NAME FROM AMM_SDLR_JOB_DETAILS WHERE JOB_NAME = 'Nightly run'"));
	}

	@Test
	public void aJobThatWouldStartInThePastIsRefused() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange schedule = post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON",
				jobConfig(1, "Yesterday run", new Date(System.currentTimeMillis() - 24L * 3600 * 1000)));
		assertEquals("failure`The 'Schedule Job On' time should be greater than the current server or local machine time", schedule.attribute("responseText"));
		assertNull(value("SELECT JOB_NAME FROM AMM_SDLR_JOB_DETAILS WHERE JOB_NAME = 'Yesterday run'"));
	}
}
