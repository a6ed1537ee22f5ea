/*
 * Checks that creating a scheduler job that has an object type but no name fails with the
 * mandatory-name message.
 */
package com.ads.api.util.helper;

import static org.junit.Assert.assertEquals;

import com.ads.api.util.BaseUtil;
import com.ads.api.util.SchedulerUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.zalnorex.mm.util.AMMContextTestBase;

import org.junit.Test;

/** Jobs created through the scheduler API (SchedulerUtil). */
public class SchedulerUtilHelperTest extends AMMContextTestBase {

	@Test
	public void aJobWithoutANameIsRefusedAsMandatory() throws Exception {
		SchedulerJob job = new SchedulerJob();
		job.setObjectType("CATFX_WORKFLOW");

		RequestStatus status = new SchedulerUtil(BaseUtil.TokenType.USER_DETAILS.name(), "no-user").createJob(job);
		// Flag and message are joined into one string so a single assert checks both.
		assertEquals("false JobName is mandatory.", status.isRequestSuccess() + " " + status.getStatusMessage());
	}
}
