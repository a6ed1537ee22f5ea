package com.quarazo.api.beans.scheduler;

/**
 * Base of the job-type specific options a SchedulerJob carries. Which subclass a job holds
 * follows from its job type; the options are read and written as JSON on their own.
 */
public abstract class JobOptions
{
}
