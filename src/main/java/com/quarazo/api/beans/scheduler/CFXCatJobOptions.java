/*
 * Extends the inherited job options with one long workflow identifier field.
 */
package com.quarazo.api.beans.scheduler;

public class CFXCatJobOptions extends JobOptions
{
	private long workflowId;
}
