/*
 * Tests job scheduling through the scheduler action and its job classes, on the shared Quartz
 * scheduler in ReScheduleAMMJobs._scheduler, stored in the AMM_SDLR_ tables. Some tests post job
 * forms as JSON and check the response text, stored job class and cron expression. Others build
 * JobDetail objects holding a jobConfigParmsMap of string parameters and add, schedule or run them
 * directly. Tests that fire jobs start the scheduler, wait on a listener latch and put the
 * scheduler back into standby if they started it. Job names are fixed, so each test deletes its
 * jobs.
 */
package com.ads.scheduler.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ScheduledJobsVo;
import com.zalnorex.mm.util.StrutsTestBase;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.util.ApplicationUtil;
import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.ReScheduleAMMJobs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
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

/** Jobs of the scheduler (Quartz on the AMM_SDLR_ tables) through /ammscheduleraction/<method>.erwin (AMMSchedulerAction). */
public class AMMSchedulerActionTest extends StrutsTestBase {

	/**
	 * The job group the workflow job is stored under; the SQL checks and the exists and remove
	 * calls all need it.
	 */
	private static final String GROUP = "CATFX_WORKFLOW_JOBS";

	/** The job form of a workflow run, daily at the given time ("MM-dd-yyyy HH:mm"). */
	private static String jobConfig(int workflowId, String jobName, Date at) {
		// scheduledDateTime uses the MM-dd-yyyy HH:mm pattern of the form. With period daily the
		// trigger becomes a daily cron at that hour and minute; Repeat and notify are the strings
		// false.
		return new JSONObject().put("objectTypeId", AMMObjectTypes.CATFX_WORKFLOW_ID).put("objectId", "" + workflowId).put("jobName", jobName)
				.put("workFlowName", "Nightly").put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(at))
				.put("period", "daily").put("Repeat", "false").put("notify", "false").toString();
	}

	@Test
	public void aWorkflowJobIsScheduledRescheduledAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int workflowId = insert("INSERT INTO CATFX_WORKFLOW (CATFX_TAB_ID, CATFX_WORKFLOW_NAME, CREATED_BY, LAST_MODIFIED_BY) VALUES (0, 'Nightly', 'admin', 'admin')");
		// One day ahead, since a start time in the past is refused.
		Date tomorrow = new Date(System.currentTimeMillis() + 24L * 3600 * 1000);

		Exchange schedule = post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", jobConfig(workflowId, "Nightly run", tomorrow));
		// Responses are a status and a message joined by a backquote.
		assertEquals("success`Job submitted successfully", schedule.attribute("responseText"));
		assertEquals("com.ads.scheduler.jobs.ConfigureCatWorkflowScheduleJob",
				value("SELECT JOB_CLASS_NAME FROM AMM_SDLR_JOB_DETAILS WHERE JOB_NAME = 'Nightly run' AND JOB_GROUP = ?", GROUP));
		// The quoted pattern builds the expected daily cron: a start at 21:30 gives 0 30 21 * * ?,
		// that is second 0, then minute and hour, every day.
		assertEquals(new SimpleDateFormat("'0 'm' 'H' * * ?'").format(tomorrow),
				value("SELECT CRON_EXPRESSION FROM AMM_SDLR_CRON_TRIGGERS WHERE TRIGGER_NAME = 'Nightly run' AND TRIGGER_GROUP = ?", GROUP));
		// String.valueOf lets the attribute match whether it is stored as a Boolean or a String.
		assertEquals("true", String.valueOf(post(session, "/ammscheduleraction/isJobExists.erwin", "jobName", "Nightly run", "jobGroupName", GROUP)
				.attribute("responseText")));

		Exchange again = post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", jobConfig(workflowId, "Nightly run", tomorrow));
		// Scheduling again under the same name and group is refused by name.
		assertEquals("failure`Nightly run already exists", again.attribute("responseText"));

		// Two hours after the first start, so the cron's hour changes (21:30 becomes 23:30) and
		// shows the stored trigger was replaced.
		Date later = new Date(tomorrow.getTime() + 2L * 3600 * 1000);
		Exchange reschedule = post(session, "/ammscheduleraction/reScheduleAMMJob.erwin", "jobConfigJSON", jobConfig(workflowId, "Nightly run", later));
		// Rescheduling forwards to the common response page instead of leaving only a response
		// text.
		assertEquals("/WEB-INF/jsp/common/responsepage.jsp", reschedule.response.getForwardedUrl());
		assertEquals(new SimpleDateFormat("'0 'm' 'H' * * ?'").format(later),
				value("SELECT CRON_EXPRESSION FROM AMM_SDLR_CRON_TRIGGERS WHERE TRIGGER_NAME = 'Nightly run' AND TRIGGER_GROUP = ?", GROUP));

		Exchange remove = post(session, "/ammscheduleraction/removeScheduledJob.erwin", "jobName", "Nightly run", "jobGroupName", GROUP);
		assertEquals("Nightly run successfully deleted", remove.attribute("responseText"));
		// value gives null when no row matches, so this shows the job detail row is gone.
		assertNull(value("SELECT JOB_NAME FROM AMM_SDLR_JOB_DETAILS WHERE JOB_NAME = 'Nightly run'"));
	}

	@Test
	public void aUserWithoutTheJobsEditPermissionCannotRemoveIt() throws Exception {
		// A user of type DI who is given no rights on the job's object.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('sched_user', 'Sched User', 'DI', 'admin')");
		Map<String, String> params = new java.util.HashMap<>();
		// The parameter map ties the job to environment 1, the object whose rights the removal is
		// checked against.
		params.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
		params.put("objectId", "1");
		params.put("jobType", "METADATA_SCAN");
		JobKey key = new JobKey("Guarded scan", "AMM_SCAN_JOBS");
		// storeDurably lets addJob store the job with no trigger; true replaces a job left behind
		// under the same key.
		org.quartz.JobDetail job = org.quartz.JobBuilder.newJob(com.ads.scheduler.jobs.DataProfileJob.class).withIdentity(key).storeDurably().build();
		job.getJobDataMap().put("jobConfigParmsMap", params);
		ReScheduleAMMJobs._scheduler.addJob(job, true);

		Exchange refused = post(loggedInSession("sched_user"), "/ammscheduleraction/removeScheduledJob.erwin", "jobName", "Guarded scan", "jobGroupName",
				"AMM_SCAN_JOBS");
		// The refusal forwards to the invalid access page and the job is still there. The admin's
		// removal that follows also cleans it up.
		assertEquals("/WEB-INF/jsp/common/invalidaccess.jsp", refused.response.getForwardedUrl());
		assertTrue(ReScheduleAMMJobs._scheduler.checkExists(key));
		assertEquals("Guarded scan successfully deleted", post(loggedInSession(ADMIN), "/ammscheduleraction/removeScheduledJob.erwin", "jobName",
				"Guarded scan", "jobGroupName", "AMM_SCAN_JOBS").attribute("responseText"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aTemplateJobIsListedInItsGridAndInAllJobsAndOpensForEditing() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The CATFX_CAT_COMPONENTS row of type W links this workflow to the template, so the
		// workflow can be the job's selectedBde.
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_SYSTEM_BASED) VALUES ('Listed template', '0')");
		int workflowId = insert("INSERT INTO CATFX_WORKFLOW (CATFX_TAB_ID, CATFX_WORKFLOW_NAME, CREATED_BY, LAST_MODIFIED_BY) VALUES (0, 'Its flow', 'admin', 'admin')");
		insert("INSERT INTO CATFX_CAT_COMPONENTS (CAT_ID, CAT_COMPONENT_ID, CAT_COMPONENT_TYPE) VALUES (?, ?, 'W')", catId, workflowId);
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.CAT_ID).put("objectId", "" + catId).put("selectedBde", "" + workflowId)
				.put("jobName", "Listed run").put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "daily").put("Repeat", "false").put("notifyMe", "0").toString();
		assertEquals("success`Job submitted successfully", post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", config).attribute("responseText"));
		// The group is derived from the object type. It is the same group the job was stored
		// under, and edit and remove need it.
		String group = ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.CAT_ID);
		try {
			Exchange grid = post(session, "/ammscheduleraction/loadCatScheduledJobs.erwin", "objectTypeId", AMMObjectTypes.CAT_ID, "objectId", "" + catId,
					"selectedBde", "" + workflowId);
			assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=allCATScheduledJobs", grid.response.getForwardedUrl());
			boolean listed = false;
			for (ScheduledJobsVo job : (List<ScheduledJobsVo>) grid.attribute("scheduledJobsList")) {
				// A prefix match, ORed over every listed job, so any listed name starting with
				// Listed run passes.
				listed |= job.getJobName().startsWith("Listed run");
			}
			assertTrue("the template's grid lists the job", listed);

			Exchange all = post(session, "/ammscheduleraction/getAllScheduledJobs.erwin");
			listed = false;
			for (ScheduledJobsVo job : (List<ScheduledJobsVo>) all.attribute("scheduledJobsList")) {
				listed |= job.getJobName().startsWith("Listed run");
			}
			assertTrue("all jobs lists it", listed);

			Exchange edit = post(session, "/ammscheduleraction/editScheduledJob.erwin", "jobName", "Listed run", "jobGroupName", group,
					"objectTypeId", AMMObjectTypes.CAT_ID);
			assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=loadcatschedulerform", edit.response.getForwardedUrl());
			// The edit form gets back the job's workflow as selectedBde, and bdesList lists the
			// template's workflows, the one linked above first.
			assertEquals("" + workflowId, edit.attribute("selectedBde"));
			assertEquals("Its flow", ((List<com.brivonix.cat.dao.CFXWorkflow>) edit.attribute("bdesList")).get(0).getName());
		} finally {
			// Removal runs even when an assertion fails, so the fixed name is free on the next
			// run.
			post(session, "/ammscheduleraction/removeScheduledJob.erwin", "jobName", "Listed run", "jobGroupName", group);
		}
	}

	@Test
	public void aTemplateJobWhoseWorkflowScriptReturnsNothingStillRunsTheTemplateWithTheScriptsOption() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		com.zalnorex.mm.util.AMMCSVContext.createCSVContext();
		String added = String.valueOf(post(session, "/cfxscriptaction/addNewScript.erwin", "catTabName", "Job Tab", "name", "Set target", "description", "")
				.attribute("responseText"));
		// addNewScript answers with fields joined by backquotes, and the fourth field is the new
		// script's id; addNewWorkflow below answers the same way.
		int scriptId = Integer.parseInt(added.split("`")[3]);
		// The content is sent Base64-encoded. Its executeFlow sets option target to warehouse and
		// names no next node.
		post(session, "/cfxscriptaction/saveScriptContent.erwin", "scriptId", "" + scriptId,
				"scriptContent", com.quarazo.util.Base64Util.encodeToString("function executeFlow() { setOptionValue('target', 'warehouse'); }"));
		int workflowId = Integer.parseInt(String.valueOf(post(session, "/cfxworkflowaction/addNewWorkflow.erwin", "catTabName", "Job Tab", "name",
				"Set flow", "description", "").attribute("responseText")).split("`")[3]);
		// One Script node and no links, so the workflow walk visits only this script.
		org.json.JSONArray nodes = new org.json.JSONArray()
				.put(new JSONObject().put("id", "" + scriptId).put("key", "Set target").put("category", "Script").put("loc", "0 0"));
		assertEquals("Workflow saved successfully", post(session, "/cfxworkflowaction/saveAndUpdateCatWorkflow.erwin", "WorkflowId", "" + workflowId,
				"Diagram", new JSONObject().put("nodeDataArray", nodes).put("linkDataArray", new org.json.JSONArray()).toString()).attribute("responseText"));
		// INSERT ... SELECT takes CAT_TAB_ID from the tab row with that name, so no template is
		// inserted and insert has no id if the tab is absent.
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE, CAT_SYSTEM_BASED, CAT_ENCRYPTED, CREATED_BY, LAST_MODIFIED_BY) "
				+ "SELECT 'Targeted', CAT_TAB_ID, 'Groovy', '0', '0', 'admin', 'admin' FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.job_tab'");
		// The template's script goes to the path CATFolderPathWithExtension gives for its id;
		// mkdirs creates missing folders before the write.
		File script = new File(CFXCat.CATFolderPathWithExtension(catId));
		script.getParentFile().mkdirs();
		Files.write(script.toPath(), "'ran ' + target".getBytes(StandardCharsets.UTF_8));

		Map<String, String> params = new java.util.HashMap<>();
		params.put("objectId", "" + catId);
		params.put("selectedBde", "" + workflowId);
		// The job gets no trigger and is not added to a scheduler; execute below runs it on this
		// thread.
		org.quartz.JobDetail job = org.quartz.JobBuilder.newJob(com.ads.scheduler.jobs.ConfigureCatScheduleJob.class).withIdentity("Targeted run").build();
		job.getJobDataMap().put("jobConfigParmsMap", params);
		// The context is a dynamic proxy. getJobDetail returns the job built above, and every
		// other call returns null.
		JobExecutionContext context = (JobExecutionContext) java.lang.reflect.Proxy.newProxyInstance(JobExecutionContext.class.getClassLoader(),
				new Class<?>[] { JobExecutionContext.class }, (proxy, method, args) -> "getJobDetail".equals(method.getName()) ? job : null);
		new com.ads.scheduler.jobs.ConfigureCatScheduleJob().execute(context);
		// the script's executeFlow names no next node: the walk ends there and the template runs with the option the script set
		assertEquals("ran warehouse", params.get("JOB_EXE_MSG"));
	}

	@Test
	public void aProfileRequestForColumnsOfAScheduledProfileJobIsReported() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Profiled later', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'LATER', 'MYSQL')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'LATER', 'ITEMS')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'LATER', 'ITEMS', ?, 'INT', ?)";
		// Two columns of ITEMS; only PRICE goes into the scheduled job's columnIds.
		int price = insert(column, stmId, sceId, systemId, "PRICE", 1);
		int stock = insert(column, stmId, sceId, systemId, "STOCK", 2);
		Map<String, String> params = new java.util.HashMap<>();
		params.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
		params.put("tableId", "" + stmId);
		params.put("columnIds", "" + price);
		org.quartz.JobDetail job = org.quartz.JobBuilder.newJob(com.ads.scheduler.jobs.DataProfileJob.class)
				.withIdentity("Items profile", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID)).build();
		job.getJobDataMap().put("jobConfigParmsMap", params);
		// Its trigger first fires a day ahead, so the job counts as scheduled but does not run
		// during the test.
		ReScheduleAMMJobs._scheduler.scheduleJob(job, org.quartz.TriggerBuilder.newTrigger().startAt(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)).build());
		try {
			// The request asks for PRICE and STOCK. The answer marks isColumns true, and its
			// message ends with PRICE, the column the scheduled job already covers.
			String request = new JSONObject().put("tableId", stmId).put("columnIds", new org.json.JSONArray().put(price).put(stock)).toString();
			JSONObject answer = new JSONObject(String.valueOf(post(loggedInSession(ADMIN), "/ammscheduleraction/validateDataProfileJob.erwin",
					"dataProfileJobRequestJSON", request).attribute("responseText")));
			assertEquals("true", answer.getString("isColumns"));
			assertTrue(answer.getString("message").endsWith("<b>PRICE<b>"));
		} finally {
			// The job and its trigger are deleted even when an assertion fails.
			ReScheduleAMMJobs._scheduler.deleteJob(job.getKey());
		}
	}

	@Test
	public void listingAColumnProfileJobOfAnotherOwnerKeepsTheCallersUserId() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Profiled by admin', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'OWNED', 'MYSQL')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'OWNED', 'SALES')", sceId, systemId);
		int amount = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'OWNED', 'SALES', 'AMOUNT', 'INT', 1)", stmId, sceId, systemId);
		Map<String, String> params = new java.util.HashMap<>();
		params.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
		params.put("environmentId", "" + sceId);
		params.put("tableId", "" + stmId);
		params.put("columnIds", "" + amount);
		// The job belongs to another user, sales_owner, not to the admin who lists it.
		params.put("userId", "sales_owner");
		org.quartz.JobDetail job = org.quartz.JobBuilder.newJob(com.ads.scheduler.jobs.DataProfileJob.class)
				.withIdentity("Sales profile", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID)).storeDurably().build();
		job.getJobDataMap().put("jobConfigParmsMap", params);
		ReScheduleAMMJobs._scheduler.addJob(job, true);
		try {
			// The UserDetails of a new admin session is handed to the listing, and its userId is
			// read back afterwards.
			com.brivonix.resourcemanager.vo.UserDetails caller = (com.brivonix.resourcemanager.vo.UserDetails) loggedInSession(ADMIN).getAttribute("userDetails");
			// The listing asks for metadata scanning jobs of the job's environment, which reaches
			// the table profile job stored above.
			com.brivonix.util.AMMSchedulerUtil.getScheduledJobs(new JSONObject().put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID)
					.put("objectId", "" + sceId).put("jobType", "METADATA_SCANNING"), caller);
			// The caller's object still carries admin after the other owner's job was listed.
			assertEquals(ADMIN, caller.getUserId());
		} finally {
			ReScheduleAMMJobs._scheduler.deleteJob(job.getKey());
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aProfileJobOpensForEditingWithoutItsDatabasePasswordAndKeepsItWhenSavedBlank() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Profiled with a password', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'KEYED', 'MYSQL')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'KEYED', 'ORDERS')", sceId, systemId);
		// The password travels Base64-encoded in the form. The job is tied to table ORDERS in
		// environment KEYED.
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_TABLE_ID).put("objectId", "" + stmId).put("jobType", "DATA_PROFILE")
				.put("jobName", "Orders profile").put("tableId", "" + stmId).put("environmentId", "" + sceId).put("dbPassword", Base64Util.encodeToString("s3cret"))
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "daily").put("Repeat", "false").put("notifyMe", "0").toString();
		assertEquals("success`Job submitted successfully", post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", config).attribute("responseText"));
		String group = ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID);
		try {
			// opened from the system's list of jobs
			Exchange edit = post(session, "/ammscheduleraction/editScheduledJob.erwin", "jobName", "Orders profile", "jobGroupName", group,
					"objectTypeId", AMMObjectTypes.SM_TABLE_ID, "currentObjectTypeId", AMMObjectTypes.SM_SYSTEM_ID, "jobType", "DATA_PROFILE");
			// The job JSON handed to the edit page is saved back unchanged below, so its password
			// field is the blank one.
			String form = ((ScheduledJobsVo) edit.attribute("scheduledJobVo")).getJobJSONString();
			assertEquals("", new JSONObject(form).getString("dbPassword"));

			// the form saved with the password left blank: the job keeps its password
			assertEquals("success`Job Updated successfully", post(session, "/ammscheduleraction/reScheduleAMMJob.erwin", "jobConfigJSON", form,
					"currentObjectTypeId", AMMObjectTypes.SM_SYSTEM_ID).attribute("responseText"));
			// After the save with a blank field, the stored parameter map still holds the password
			// as s3cret.
			assertEquals("s3cret", ((Map<String, String>) ReScheduleAMMJobs._scheduler.getJobDetail(new JobKey("Orders profile", group)).getJobDataMap()
					.get("jobConfigParmsMap")).get("dbPassword"));
		} finally {
			ReScheduleAMMJobs._scheduler.deleteJob(new JobKey("Orders profile", group));
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aSearchSyncJobIsOverOnlyOnceItsSyncHasRunWithItsOutcomeInItsMap() throws Exception {
		Map<String, String> params = new java.util.HashMap<>();
		// A sync of discovered system assets, run in the name of admin.
		params.put("objectTypeId", AMMObjectTypes.DISCOVER_ASSETS_ID);
		params.put("assetTypeId", AMMObjectTypes.SM_SYSTEM_ID);
		params.put("loginUser", ADMIN);
		JobKey key = new JobKey("Systems search sync", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.DISCOVER_ASSETS_ID));
		org.quartz.JobDetail job = org.quartz.JobBuilder.newJob(com.ads.scheduler.jobs.DiscoverAssetsDataSyncJob.class).withIdentity(key).storeDurably().build();
		job.getJobDataMap().put("jobConfigParmsMap", params);
		Scheduler scheduler = ReScheduleAMMJobs._scheduler;
		scheduler.addJob(job, true);
		// done opens when the listener sees this job finish, and ended carries its status message
		// from the Quartz thread to the test thread.
		CountDownLatch done = new CountDownLatch(1);
		Map<String, String> ended = new java.util.concurrent.ConcurrentHashMap<>();
		// The listener hears every job, so it filters on the key. It reads statusMessage from the
		// job's parameter map after the run.
		scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			public String getName() {
				return "sync-test-listener";
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException error) {
				if (key.equals(context.getJobDetail().getKey())) {
					ended.put("statusMessage", String.valueOf(((Map<String, String>) context.getJobDetail().getJobDataMap().get("jobConfigParmsMap")).get("statusMessage")));
					done.countDown();
				}
			}
		});
		// the shared worker is still busy with earlier work when the job fires
		CountDownLatch busy = new CountDownLatch(1);
		// The task holds the single worker's thread until busy is counted down, or for at most 60
		// seconds.
		ApplicationUtil.getSingleWorkerPool().execute(() -> {
			try {
				busy.await(60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// True when the scheduler was stopped or in standby before, so finally returns it to
		// standby only in that case.
		boolean startedHere = !scheduler.isStarted() || scheduler.isInStandbyMode();
		scheduler.start();
		try {
			scheduler.triggerJob(key);
			// A short wait while the worker is still held. Its result is ignored, then the worker
			// is released and the 60 second wait decides the test.
			done.await(2, TimeUnit.SECONDS);
			busy.countDown();
			assertTrue("the job ran", done.await(60, TimeUnit.SECONDS));
		} finally {
			// A second countDown is harmless, and it releases the worker when an earlier step
			// threw.
			busy.countDown();
			scheduler.getListenerManager().removeJobListener("sync-test-listener");
			if (startedHere) {
				scheduler.standby();
			}
			// An empty task submitted to the single worker and awaited comes back only after the
			// tasks queued ahead of it have finished.
			ApplicationUtil.getSingleWorkerPool().submit(() -> { }).get(60, TimeUnit.SECONDS);
			// Quartz drops the run's one-off trigger once it has taken the run as over
			for (long until = System.currentTimeMillis() + 10000; !scheduler.getTriggersOfJob(key).isEmpty() && System.currentTimeMillis() < until;) {
				Thread.sleep(50);
			}
			scheduler.deleteJob(key);
		}
		// Checked after finally, so cleanup runs first. If the listener never fired, ended has no
		// entry and the comparison with null fails.
		assertEquals("Discover Assets data synced Job Successfully Executed", ended.get("statusMessage"));
	}

	@Test
	public void aJobThatWouldStartInThePastIsRefused() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The start time is one day in the past.
		Exchange schedule = post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON",
				jobConfig(1, "Yesterday run", new Date(System.currentTimeMillis() - 24L * 3600 * 1000)));
		assertEquals("failure`The 'Schedule Job On' time should be greater than the current server or local machine time", schedule.attribute("responseText"));
		// Nothing is stored for the refused job.
		assertNull(value("SELECT JOB_NAME FROM AMM_SDLR_JOB_DETAILS WHERE JOB_NAME = 'Yesterday run'"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aScheduledTemplateJobRunsInQuartzAndRecordsItsResult() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The tab row the template insert below takes its CAT_TAB_ID from.
		insert("INSERT INTO CAT_TABS (CAT_TAB_NAME, CAT_TAB_DISPLAY_ORDER) VALUES ('com.ads.mm.stb.scheduled_tab', 1)");
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_DESC, CAT_TAB_ID, CAT_ENABLED, CAT_TEMPLATE_ORDER, CREATED_BY, LAST_MODIFIED_BY, "
				+ "CAT_SCRIPTING_LANGUAGE, CAT_OUTPUT_CONTENT_TYPE, CAT_OUTPUT_FILE_EXTENSION, CAT_SYSTEM_BASED, CAT_ENCRYPTED) "
				+ "SELECT 'Scheduled count', 'a scheduled template', CAT_TAB_ID, '1', 1, 'admin', 'admin', 'Groovy', 'SQL', '.sql', '0', '0' "
				+ "FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.scheduled_tab'");
		File script = new File(CFXCat.CATFolderPathWithExtension(catId));
		script.getParentFile().mkdirs();
		// The script returns scheduled 42; the sum shows the script was evaluated rather than its
		// text copied.
		Files.write(script.toPath(), "return 'scheduled ' + (40 + 2)".getBytes(StandardCharsets.UTF_8));
		// A workflow with no diagram, chosen as the job's selectedBde.
		int workflowId = insert("INSERT INTO CATFX_WORKFLOW (CATFX_TAB_ID, CATFX_WORKFLOW_NAME, CREATED_BY, LAST_MODIFIED_BY) VALUES (0, 'Empty flow', 'admin', 'admin')");
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.CAT_ID).put("objectId", "" + catId).put("selectedBde", "" + workflowId)
				.put("jobName", "Scheduled count").put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "daily").put("Repeat", "false").put("notifyMe", "0").toString();

		Exchange schedule = post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", config);
		assertEquals("success`Job submitted successfully", schedule.attribute("responseText"));
		String group = ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.CAT_ID);
		assertEquals("com.ads.scheduler.jobs.ConfigureCatScheduleJob",
				value("SELECT JOB_CLASS_NAME FROM AMM_SDLR_JOB_DETAILS WHERE JOB_NAME = 'Scheduled count' AND JOB_GROUP = ?", group));

		// the started scheduler fires the stored job (as its trigger would) and the template's answer is the job's execution message (JOB_EXE_MSG, which the notifier mails)
		Scheduler scheduler = ReScheduleAMMJobs._scheduler;
		// The key the job was stored under, used both to fire the job and to filter listener
		// calls.
		JobKey key = new JobKey("Scheduled count", group);
		CountDownLatch done = new CountDownLatch(1);
		// ran hands the job's parameter map from the Quartz worker thread to the test thread.
		Map<String, Map<String, String>> ran = new java.util.concurrent.ConcurrentHashMap<>();
		scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			public String getName() {
				return "catfx-test-listener";
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException error) {
				if (key.equals(context.getJobDetail().getKey())) {
					ran.put("params", (Map<String, String>) context.getJobDetail().getJobDataMap().get("jobConfigParmsMap"));
					done.countDown();
				}
			}
		});
		boolean startedHere = !scheduler.isStarted() || scheduler.isInStandbyMode();
		scheduler.start();
		try {
			// triggerJob fires the stored job at once, without waiting for its daily trigger.
			scheduler.triggerJob(key);
			assertTrue("the job ran", done.await(60, TimeUnit.SECONDS));
		} finally {
			// The listener is removed even on failure, so it cannot hear jobs of later tests.
			scheduler.getListenerManager().removeJobListener("catfx-test-listener");
			if (startedHere) {
				scheduler.standby(); // the other tests of this JVM run with the scheduler as the loader left it
			}
		}
		Map<String, String> params = ran.get("params");
		// The template's return value is the job's JOB_EXE_MSG, and CAT_NAME holds the template's
		// name.
		assertEquals("scheduled 42", params.get("JOB_EXE_MSG"));
		assertEquals("Scheduled count", params.get("CAT_NAME"));

		// the listener hears of the run before Quartz takes the job off its running list; a running job is not removed
		for (long until = System.currentTimeMillis() + 10000; !"false".equals(post(session, "/ammscheduleraction/isJobRunning.erwin", "jobName",
				"Scheduled count", "jobGroupName", group).attribute("responseText")) && System.currentTimeMillis() < until;) {
			// Sleeps 50 ms between isJobRunning polls, bounded by the 10 second deadline in the
			// loop condition.
			Thread.sleep(50);
		}
		// This removal also frees the fixed job name for the next run.
		assertEquals("Scheduled count successfully deleted",
				post(session, "/ammscheduleraction/removeScheduledJob.erwin", "jobName", "Scheduled count", "jobGroupName", group).attribute("responseText"));
	}
}
