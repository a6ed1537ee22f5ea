package com.ads.services.webservice;

import com.ads.services.webservice.helper.SchedulerServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;

/**
 * This class exposes the SchedulerService functionality as a Web service
 */
@WebService(serviceName = "SchedulerService")
public class SchedulerService {
		
	/**
	 * The container injects this context. Each operation gives it to a new SchedulerServiceHelper.
	 */
	@Resource
	private WebServiceContext wsctx;
		
	/**
	 * This service will Create One Job With the Job Details.
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param jobDetails job details JSON string
	 * @return
	 */
	@WebMethod(operationName = "createJob")
	public String createJob(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "JobDetails") @XmlElement(required = true) String jobDetails) {
		// A new helper is created per request. jobDetails is a JSON string parsed by the helper,
		// not here.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// outputFormat affects only the response format. The job itself is described by
		// jobDetails.
		return smServiceHelper.createJob(userName, password, outputFormat, jobDetails);
	}

	/**
	 * This service will Create Multiple Jobs With the Job Details.
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param jobsDetails array of job details json string formed as specified in createJob
	 * @return
	 */
	@WebMethod(operationName = "createJobs")
	public String createJobs(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "JobsDetails") @XmlElement(required = true) String jobsDetails) {
		// jobsDetails is an array of job JSON objects, each in the createJob format, sent as one
		// string.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// The whole batch goes to the helper in one call. Any per-job failure is handled by the
		// helper.
		return smServiceHelper.createJobs(userName, password, outputFormat, jobsDetails);
	}
	
	
	/**
	 * This service will Update an Existing Job With the Job Details.
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param jobDetails job details JSON string of an existing job
	 * @return
	 */
	@WebMethod(operationName = "updateJob")
	public String updateJob(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "JobDetails") @XmlElement(required = true) String jobDetails) {
		// jobDetails must describe a job that already exists. That check is left to the helper.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// The arguments are forwarded unchanged.
		return smServiceHelper.updateJob(userName, password, outputFormat, jobDetails);
	}
	
	
	/**
	 * This service will Update Multiple Jobs With the Job Details.
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param jobsDetails array of job details json string formed as specified in updateJob
	 * @return
	 */
	@WebMethod(operationName = "updateJobs")
	public String updateJobs(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "JobsDetails") @XmlElement(required = true) String jobsDetails) {
		// Each entry in jobsDetails follows the updateJob format.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// The batch update is delegated as a single call.
		return smServiceHelper.updateJobs(userName, password, outputFormat, jobsDetails);
	}
	
	
	/**
	 * This service will get a Job Details for the specified Job Name
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectType
	 * @param jobName
	 * @return
	 */
	@WebMethod(operationName = "getJob")
	public String getJob(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "ObjectType") @XmlElement(required = true) String objectType,
			@WebParam(name = "JobName") @XmlElement(required = true) String jobName) {
		// A job is looked up by objectType together with jobName, so the same name under another
		// object type is a different lookup.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// The arguments are forwarded unchanged.
		return smServiceHelper.getJob(userName, password, outputFormat, objectType, jobName);
	}
	
	/**
	 * This service will return the Scheduled jobs
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectType
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "getJobs")
	public String getJobs(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "ObjectType") @XmlElement(required = true) String objectType,
			@WebParam(name = "ObjectId") @XmlElement(required = true) long objectId) {
		// objectId is a long, so the caller must send a numeric value for the binding to map it.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// All jobs of the object are returned, with no job type filter.
		return smServiceHelper.getJobs(userName, password, outputFormat, objectType, objectId );
	}	
	
	/**
	 * This service will return the Scheduled jobs of the specified job type
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectType
	 * @param objectId
	 * @param jobType
	 * @return
	 */
	@WebMethod(operationName = "getJobsByJobType")
	public String getJobsByJobType(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "ObjectType") @XmlElement(required = true) String objectType,
			@WebParam(name = "ObjectId") @XmlElement(required = true) long objectId,
			@WebParam(name = "JobType") @XmlElement(required = true) String jobType) {
		// The helper method is spelled getJobsByjobType with a lowercase "j". It differs from this
		// operation name, which matters when searching for or renaming it.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// jobType narrows the result to jobs of that type for the given object.
		return smServiceHelper.getJobsByjobType(userName, password, outputFormat, objectType, objectId, jobType);
	}
	
	
	/**
	 * This service will delete The Specified Job Name
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectType
	 * @param jobName
	 * @return
	 */
	@WebMethod(operationName = "deleteJob")
	public String deleteJob(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "ObjectType") @XmlElement(required = true) String objectType,
			@WebParam(name = "JobName") @XmlElement(required = true) String jobName) {
		// A job is identified for deletion by objectType plus jobName, the same key used by
		// getJob.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// The arguments are forwarded unchanged.
		return smServiceHelper.deleteJob(userName, password, outputFormat, objectType, jobName);
	}
	
	/**
	 * This service will clear the jobs of the specified object
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectType
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "clearJobs")
	public String clearJobs(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "ObjectType") @XmlElement(required = true) String objectType,
			@WebParam(name = "ObjectId") @XmlElement(required = true) long objectId) {
		// This clears every job of the object, regardless of job type.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// The helper decides what is returned when the object has no jobs.
		return smServiceHelper.clearJobs(userName, password, outputFormat, objectType, objectId);
	}	
	
	/**
	 * This service will clear the jobs of the specified object and job type
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectType
	 * @param objectId
	 * @param jobType
	 * @return
	 */
	@WebMethod(operationName = "clearJobsByJobType")
	public String clearJobsByJobType(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "ObjectType") @XmlElement(required = true) String objectType,
			@WebParam(name = "ObjectId") @XmlElement(required = true) long objectId,
			@WebParam(name = "JobType") @XmlElement(required = true) String jobType) {
		// Only jobs of the given jobType are cleared. Other jobs of the same object are left
		// alone.
		SchedulerServiceHelper smServiceHelper =new SchedulerServiceHelper(wsctx);
		// The arguments are forwarded unchanged to the helper's method of the same name.
		return smServiceHelper.clearJobsByJobType(userName, password, outputFormat, objectType, objectId, jobType);
	}	
}
