package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.helper.SchedulerUtilHelper;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.brivonix.util.RequestStatus;

import java.util.List;

/**
 * Utility class for managing scheduler jobs.
 * <br/>
 * Ex: SchedulerUtil schedulerUtil = new SchedulerUtil(accessToken);
 */
public class SchedulerUtil extends BaseUtil
{
	/**
	 * Constructor for SchedulerUtil with default token type
	 * 
	 * @param accessToken -- Authentication credentials
	 */
	public SchedulerUtil(String accessToken)
	{
		// The token is handed to BaseUtil with its default token type, and every scheduler call on
		// this instance uses it.
		super(accessToken);
	}

	/**
	 * Constructor for SchedulerUtil with user provided token type
	 * 
	 * @param tokenType -- Provide the token type
	 * @param accessToken -- Authentication credentials
	 */
	public SchedulerUtil(String tokenType, String accessToken)
	{
		// The token type is passed through exactly as given.
		super(tokenType, accessToken);
	}

	/**
	 * Schedules a job with the provided properties.
	 * 
	 * @param job {@link com.quarazo.api.beans.scheduler.SchedulerJob}
	 */
	public RequestStatus createJob(SchedulerJob job) throws Exception
	{
		// This is the only job method here declared to throw the broad Exception. The others
		// declare only DAOException, so callers of this method must handle the wider type.
		return new SchedulerUtilHelper(this).createJob(job);
	}

	/**
	 * Schedules a list of jobs.
	 * 
	 * @param jobs {@link com.quarazo.api.beans.scheduler.SchedulerJob}
	 */
	public RequestStatus createJobs(List<SchedulerJob> jobs) throws DAOException
	{
		// The whole list is passed in one call, and one RequestStatus comes back for all of the
		// jobs together.
		return new SchedulerUtilHelper(this).createJobs(jobs);
	}

	/**
	 * Updates properties of all or the specified job corresponding to provided
	 * object.
	 * 
	 * @param job {@link com.quarazo.api.beans.scheduler.SchedulerJob}
	 */
	public RequestStatus updateJob(SchedulerJob job) throws DAOException
	{
		// Returns a RequestStatus instead of throwing for every outcome, so callers should check
		// its contents.
		return new SchedulerUtilHelper(this).updateJob(job);
	}

	/**
	 * Updates properties of all or the specified jobs corresponding to provided
	 * objects.
	 * 
	 * @param jobs {@link com.quarazo.api.beans.scheduler.SchedulerJob}
	 * @return RequestStatus
	 * @throws DAOException
	 */
	public RequestStatus updateJobs(List<SchedulerJob> jobs) throws DAOException
	{
		// One combined RequestStatus covers the whole list of jobs.
		return new SchedulerUtilHelper(this).updateJobs(jobs);
	}

	/**
	 * Returns a job corresponding to the specified job name.
	 * 
	 * @param objectType type of the object the job belongs to
	 * @param jobName jobname to filter with
	 * @return SchedulerJob {@link com.quarazo.api.beans.scheduler.SchedulerJob}
	 * @throws DAOException
	 */
	public SchedulerJob getJob(String objectType, String jobName) throws DAOException
	{
		// The job is identified by object type and job name together, and both are needed.
		return new SchedulerUtilHelper(this).getJob(objectType, jobName);
	}

	/**
	 * Returns jobs corresponding to the specified object id.
	 * 
	 * @param objectType type of the object the jobs belong to
	 * @param objectId UID of dataSource, dataConnection etc
	 * @return List of SchedulerJob {@link com.quarazo.api.beans.scheduler.SchedulerJob}
	 * @throws DAOException
	 */
	public List<SchedulerJob> getJobs(String objectType, long objectId) throws DAOException
	{
		// objectId is a long, the UID of the owning object, and it is used together with
		// objectType.
		return new SchedulerUtilHelper(this).getJobs(objectType, objectId);
	}

	/**
	 * Returns all jobs corresponding to the specified job type.
	 * 
	 * @param objectType type of the object the jobs belong to
	 * @param objectId id of the object the jobs belong to
	 * @param jobType type of the jobs
	 * @return List of SchedulerJob {@link com.quarazo.api.beans.scheduler.SchedulerJob}
	 * @throws DAOException exception
	 */
	public List<SchedulerJob> getJobs(String objectType, long objectId, APIConstants.JOBType jobType) throws DAOException
	{
		// Narrows getJobs(objectType, objectId) by the JOBType enum.
		return new SchedulerUtilHelper(this).getJobs(objectType, objectId, jobType);
	}

	/**
	 * Deletes a specified job.
	 * 
	 * @param objectType type of the object the job belongs to
	 * @param jobName name of the job
	 * @throws DAOException
	 */
	public RequestStatus deleteJob(String objectType, String jobName) throws DAOException
	{
		// The job is identified by object type and name, the same key getJob uses.
		return new SchedulerUtilHelper(this).deleteJob(objectType, jobName);
	}

	/**
	 * Deletes all jobs defined under the specified objectType and id
	 * 
	 * @param objectType type of the object the jobs belong to
	 * @param objectId id of the object the jobs belong to
	 * @return {@link com.brivonix.util.RequestStatus}
	 * @throws DAOException
	 */
	public RequestStatus clearJobs(String objectType, long objectId) throws DAOException
	{
		// Deletes every job under this object type and id, with no job type filter, so it removes
		// more than the overload below.
		return new SchedulerUtilHelper(this).clearJobs(objectType, objectId);
	}

	/**
	 * Deletes all jobs defined under the specified objectType,id and job type
	 * 
	 * @param objectType type of the object the jobs belong to
	 * @param objectId id of the object the jobs belong to
	 * @param jobType type of the jobs
	 * @return {@link com.brivonix.util.RequestStatus}
	 * @throws DAOException exception
	 */
	public RequestStatus clearJobs(String objectType, long objectId, APIConstants.JOBType jobType) throws DAOException
	{
		// Deletes only the jobs of the given JOBType under this object type and id.
		return new SchedulerUtilHelper(this).clearJobs(objectType, objectId, jobType);
	}

	/**
	 * Schedules a job with the provided properties.
	 * 
	 * @param job -- Job details
	 * @param outputFormat -- supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return Request status of the job creation
	 */
	public String createJobAs(String job, String outputFormat)
	{
		// The job arrives as a serialized string in the request body format. The result is a
		// status string in outputFormat, and no checked exception is declared.
		return new SchedulerUtilHelper(this).createJobAs(job, outputFormat);
	}

	/**
	 * Schedules a list of jobs in provided json/xml format.
	 * 
	 * @param jobs -- Jobs details
	 * @param outputFormat -- supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return Request status of the job creation
	 */
	public String createJobsAs(String jobs, String outputFormat)
	{
		// Several jobs arrive as one serialized string.
		return new SchedulerUtilHelper(this).createJobsAs(jobs, outputFormat);
	}

	/**
	 * Updates properties of all or the specified job corresponding to provided
	 * object.
	 * 
	 * @param job -- Job details
	 * @param outputFormat -- supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return Request status of the job updation
	 */
	public String updateJobAs(String job, String outputFormat)
	{
		// The serialized counterpart of updateJob.
		return new SchedulerUtilHelper(this).updateJobAs(job, outputFormat);
	}

	/**
	 * Updates properties of all or the specified jobs corresponding to provided
	 * objects.
	 * 
	 * @param jobs -- Jobs details
	 * @param outputFormat -- supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return Request status of the job updation
	 */
	public String updateJobsAs(String jobs, String outputFormat)
	{
		// The serialized counterpart of updateJobs.
		return new SchedulerUtilHelper(this).updateJobsAs(jobs, outputFormat);
	}

	/**
	 * Returns a job corresponding to the specified job name.
	 * 
	 * @param objectType type of the object the job belongs to
	 * @param jobName -- Name of the job
	 * @param outputFormat -- supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format OutputFormat
	 */
	public String getJobAs(String objectType, String jobName, String outputFormat)
	{
		// Uses the same key as getJob: object type and job name.
		return new SchedulerUtilHelper(this).getJobAs(objectType, jobName, outputFormat);
	}

	/**
	 * Returns jobs corresponding to the specified object id.
	 * 
	 * @param objectType type of the object the jobs belong to
	 * @param objectId id of the object the jobs belong to
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getJobsAs(String objectType, long objectId, String outputFormat)
	{
		// objectId is still a long here. Only the output is turned into a string.
		return new SchedulerUtilHelper(this).getJobsAs(objectType, objectId, outputFormat);
	}

	/**
	 * Returns all jobs corresponding to the specified job type.
	 * 
	 * @param objectType type of the object the jobs belong to
	 * @param objectId id of the object the jobs belong to
	 * @param jobType type of the jobs
	 * @param outputFormat -- supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getJobsAs(String objectType, long objectId, String jobType, String outputFormat)
	{
		// The job type is a String here, while the typed getJobs uses the JOBType enum.
		return new SchedulerUtilHelper(this).getJobsAs(objectType, objectId, jobType, outputFormat);
	}

	/**
	 * Deletes a specified job.
	 * 
	 * @param objectType type of the object the job belongs to
	 * @param jobName name of the job
	 * @param outputFormat -- supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return Request status of the job
	 */
	public String deleteJobAs(String objectType, String jobName, String outputFormat)
	{
		// The serialized counterpart of deleteJob.
		return new SchedulerUtilHelper(this).deleteJobAs(objectType, jobName, outputFormat);
	}

	/**
	 * Deletes all jobs defined under the specified objectType and id
	 * 
	 * @param objectType type of the object the jobs belong to
	 * @param objectId id of the object the jobs belong to
	 * @param outputFormat -- supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return Request status of the job
	 */
	public String clearJobsAs(String objectType, long objectId, String outputFormat)
	{
		// Removes all jobs under this object type and id, with no job type filter.
		return new SchedulerUtilHelper(this).clearJobsAs(objectType, objectId, outputFormat);
	}

	/**
	 * Deletes all jobs defined under the specified objectType,id and job type
	 * 
	 * @param objectType type of the object the jobs belong to
	 * @param objectId id of the object the jobs belong to
	 * @param jobType type of the jobs
	 * @param outputFormat -- supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return Request status of the job
	 */
	public String clearJobsByJobTypeAs(String objectType, long objectId, String jobType, String outputFormat)
	{
		// This is named clearJobsByJobTypeAs rather than overloading clearJobsAs, because with a
		// String job type both signatures would otherwise be too easy to confuse.
		return new SchedulerUtilHelper(this).clearJobsByJobTypeAs(objectType, objectId, jobType, outputFormat);
	}
}
