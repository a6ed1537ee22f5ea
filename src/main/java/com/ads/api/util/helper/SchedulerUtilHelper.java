/*
 * Validates, schedules, reads, reschedules and removes metadata ELN scheduler jobs attached to
 * system-manager environments, systems or the metadata root, and exposes each operation as a
 * string endpoint that returns JSON or XML. Each job operation follows the same chain. It checks
 * the job name and object type, then confirms the target object through a short-lived
 * SystemManagerUtil bound to a temporary token. It then checks a permission key chosen from object
 * type, job type and mode, and finally calls AMMSchedulerUtil with a flat map of string
 * parameters. Job options travel as a catalog selection keyed by object type name: getELNJobParams
 * flattens it into a comma-separated Category string, and getMetadataELNJobOptions rebuilds it
 * when a stored job is read.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SchedulerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.quarazo.api.beans.scheduler.JobOptions;
import com.quarazo.api.beans.scheduler.MetadataELNJobOptions;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.google.gson.JsonParseException;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance state is the SchedulerUtil given to the constructor, which each method reads
 * at call time for the acting user's id, email and permission checks.
 */
public class SchedulerUtilHelper {

	/**
	 * Source of the acting user's details, of permission checks and of permission-denied statuses;
	 * only the constructor assigns it.
	 */
	private SchedulerUtil _schedulerUtil;
	private static final Logger logger = LogManager.getLogger(SchedulerUtilHelper.class);
	/**
	 * Operation modes passed to getPermissionKey, which compares them ignoring case; getJobParams
	 * also receives NEW from createJob, while updateJob passes the literal UPDATE, which has no
	 * permission key of its own.
	 */
	private static final String NEW = "NEW";
	private static final String EDIT = "EDIT";
	private static final String VIEW = "VIEW";
	private static final String DELETE = "DELETE";

	/**
	 * Only these three names are accepted as object types. EnumUtils.isValidEnum matches them
	 * case-sensitively and returns false for null, so sm_system or a missing type is rejected
	 * wherever this enum is checked.
	 */
	private enum ObjectType {
		SM_ENVIRONMENT, SM_SYSTEM, SM_METADATA
	}

	public SchedulerUtilHelper(SchedulerUtil _schedulerUtil) {
		this._schedulerUtil = _schedulerUtil;
	}

	/**
	 * Validates the given job and schedules it.
	 * 
	 * @param schedulerJob - Scheduler Job to create
	 * @return RequestStatus
	 * @throws DAOException
	 */
	public RequestStatus createJob(SchedulerJob schedulerJob) throws DAOException {

		RequestStatus requestStatus = new RequestStatus<>();

		// Allows letters, digits, underscore, space and hyphen; the trailing * lets an empty name
		// match, which the six-character minimum below then rejects.
		String pattern = "^[a-zA-Z0-9_ -]*$";
		// Checks run in a fixed order and the first failure is returned, so a null name is caught
		// before matches() is called on it.
		if (schedulerJob.getJobName() == null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("JobName is mandatory.");
			return requestStatus;
		}
		if (!schedulerJob.getJobName().matches(pattern)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(
					"Job Name will not allow special characters except Hyphen(-) and UnderScore(_)");
			return requestStatus;
		}

		// To check minimun 6 charecters validation

		if (schedulerJob.getJobName().length() < 6) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Job Name should have at least 6 characters");
			return requestStatus;
		}

		// To check maximum 100 charecters validation

		if (schedulerJob.getJobName().length() > 100) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Job Name should not exceed 100 characters");
			return requestStatus;
		}

		// Only SM_ENVIRONMENT, SM_SYSTEM and SM_METADATA pass; any other value, such as SM_TABLE,
		// is echoed back followed by " is invalid object type".
		if (!EnumUtils.isValidEnum(ObjectType.class, schedulerJob.getObjectType())) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(schedulerJob.getObjectType() + " is invalid object type");
			return requestStatus;
		}

		// The long id is narrowed to int for the lookup, so an id outside the int range wraps
		// rather than failing the cast.
		long objId = schedulerJob.getObjectId();

		// check for ObjectID is valid or not
		requestStatus = getObjectDetails(schedulerJob.getObjectType(), (int) objId);
		// getObjectDetails reports failure both for a missing object and for a lookup exception;
		// either way its message is replaced here by one generic text.
		if (!requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
			return requestStatus;
		}

		// Permission is checked only after the object is confirmed, using the NEW key for this
		// object type and job type; a denied status built by SchedulerUtil is returned unchanged.
		requestStatus = checkPermission(schedulerJob.getObjectType(), schedulerJob.getJobType(), NEW);
		if (requestStatus.isRequestSuccess()) {
			Map<String, String> jobConfigParmsMap = null;
			try {

				if (StringUtils.isEmpty(schedulerJob.getJobName())) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("JobName is mandatory.");
					return requestStatus;
				}

				// Builds the flat parameter map; catalog, custom type and scope problems arrive as
				// DAOException and become a failed status rather than propagating to the caller.
				jobConfigParmsMap = getJobParams(schedulerJob, NEW);
			} catch (DAOException daoException) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(daoException.getMessage());
				return requestStatus;
			}

			// Scheduling goes through a fresh AMMSchedulerUtil; its status is returned as it is,
			// and the message is overwritten only when scheduling succeeded.
			requestStatus = new AMMSchedulerUtil().scheduleAMMJob(jobConfigParmsMap);
			if(requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Job submitted sucessfully");
				return requestStatus;
			}
			return requestStatus;
		}
		return requestStatus;
	}

	// check Object Id is valid or not
	private RequestStatus getObjectDetails(String objectType, int objectId) {
		// Starts without success; only a found environment, a found system, or the fixed id -1 for
		// SM_METADATA sets success.
		RequestStatus requestStatus = new RequestStatus<>();
		// The SystemManagerUtil authenticates through a temporary token registered for the current
		// user; the finally block below releases that token whatever the outcome.
		SystemManagerUtil systemManagerUtil = createSystemManagerUtil(_schedulerUtil.getUserDetails().getUserId());
		try {
			switch (objectType) {
			case "SM_ENVIRONMENT":
				SMEnvironment smEnv = systemManagerUtil.getEnvironment(objectId);
				if (smEnv != null) {
					requestStatus.setRequestSuccess(true);
				}
				break;
			case "SM_SYSTEM":
				SMSystem smSys = systemManagerUtil.getSystem(objectId);
				if (smSys != null) {
					requestStatus.setRequestSuccess(true);
				}
				break;
			case "SM_METADATA":
				// The metadata root has nothing to look up, so -1 is the only id it accepts;
				// SM_METADATA with id 3, for example, stays unsuccessful.
				if (objectId == -1) {
					requestStatus.setRequestSuccess(true);
				}
				break;
			default:
				break;
			}
		} catch (Exception dd) {
			// A lookup exception leaves success unset and keeps its message, although every caller
			// overwrites that message with its own text.
			requestStatus.setStatusMessage(dd.getMessage());
			return requestStatus;
		} finally {
			// Runs on the normal path and the exception path alike, so the token registered by
			// createSystemManagerUtil is removed from PlatformGateKeeper before the status is
			// returned.
			destroySystemManagerUtil(systemManagerUtil);

		}
		return requestStatus;
	}

	/**
	 * Registers the user's details under a random 9-character token so SystemManagerUtil can
	 * authenticate with the USER_DETAILS token type. A failed user lookup is only logged, and the
	 * util is still built with a token that was never registered.
	 */
	private SystemManagerUtil createSystemManagerUtil(String userName) {
		String token = ApplicationUtil.generateRandomString(9);
		try {
			UserDetails userDetails = new UserHelper().getUserDetails(userName);
			PlatformGateKeeper.putCATUserDetails(token, userDetails);
		} catch (DaoException ex) {
			logger.error("Exception Occured in class SchedulerUtilHelper, method: createSystemManagerUtil", ex);
		}
		return new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
	}

	/**
	 * Removes the token mapping using the access token the util was built with; a null util is
	 * ignored.
	 */
	private void destroySystemManagerUtil(SystemManagerUtil smUtil) {
		if (smUtil != null)
			PlatformGateKeeper.removeCATUserDetails(smUtil.getAccessToken());
	}

	/**
	 * This is a bulk create. The returned RequestStatus carries, as its user
	 * object, the status of each schedulerJob grouped by object type and job name
	 * 
	 * @param schedulerJobs List Of SchedulerJob(s)
	 * @return RequestStatus holding the per-job statuses
	 * @throws DAOException
	 */
	public RequestStatus createJobs(List<SchedulerJob> schedulerJobs) throws DAOException {

		// Maps object type to an inner map of job name to status; this nesting is what the caller
		// receives as the user object.
		HashMap<String, HashMap<String, RequestStatus>> result = new HashMap<>();
		HashMap<String, RequestStatus> status = new HashMap<>();

		RequestStatus requestStatus = new RequestStatus<>();

		// Job names seen so far across the whole list, whatever their object type.
		Set<String> originalJob = new HashSet<>();

		for (SchedulerJob schedulerJob : schedulerJobs) {

			// Set.add returns false only for the second and later occurrences, so the first copy
			// of a name is never marked; for names A, B, A only the last A gets a duplicate
			// status.
			if (!originalJob.add(schedulerJob.getJobName())) 
			{
				requestStatus.setStatusMessage("JobNames cannot be duplicate");
				requestStatus.setRequestSuccess(false);
				RequestStatus duplicateStatus = new RequestStatus<>();
				duplicateStatus.setStatusMessage("JobNames cannot be duplicate");
				duplicateStatus.setRequestSuccess(false);
				status.put(schedulerJob.getJobName(), duplicateStatus);
				// All duplicates share one inner status map, which is registered under the object
				// type of each duplicate found.
				result.put(schedulerJob.getObjectType(), status);
			}
		}

		// Any duplicate stops the batch before the scheduling pass, so no job in the list is
		// created.
		if (!result.isEmpty())
		{
			requestStatus.setUserObject(result);
			return requestStatus;
		}
		
		// The second pass schedules jobs one at a time; a failure is recorded and the loop
		// continues, and jobs scheduled earlier in the list stay scheduled.
		for (SchedulerJob schedulerJob : schedulerJobs) {
			RequestStatus requestStatus2 = createJob(schedulerJob);
			// Reuses the inner map of an object type already seen, so two SM_SYSTEM jobs end up
			// side by side in one inner map.
			HashMap<String, RequestStatus> statusValue = result.get(schedulerJob.getObjectType()) != null ? result.get(schedulerJob.getObjectType()) : new HashMap<>();
			statusValue.put(schedulerJob.getJobName(), requestStatus2);
			result.put(schedulerJob.getObjectType(), statusValue);
			requestStatus.setUserObject(result);
		}

		// The overall status keeps the success value it was constructed with; per-job outcomes
		// exist only inside the user object.
		return requestStatus;
	}

	// returns permission key of provided objectType, operation mode and job type
	private String getPermissionKey(String objectType, APIConstants.JOBType jobType, String operationMode) {

		// currently handled only for Metadata ELN JOB TYPE

		if (jobType == APIConstants.JOBType.METADATA_ELN) {
			// Object type and mode are compared ignoring case here, unlike the case-sensitive
			// ObjectType check that callers run first.
			if (objectType.equalsIgnoreCase("SM_SYSTEM")) {
				if (operationMode.equalsIgnoreCase(EDIT)) {
					return "com.ads.mm.permission.sm.tabs.scheduledjobs.editjob";
				} else if (operationMode.equalsIgnoreCase(DELETE)) {
					return "com.ads.mm.permission.sm.tabs.scheduledjobs.deletejob";
				} else if (operationMode.equalsIgnoreCase(NEW)) {
					return "com.ads.mm.permission.sm.tabs.sysdet.sysconfigeln";
				} else if (operationMode.equalsIgnoreCase(VIEW)) {
					return "com.ads.mm.permission.sm.tabs.scheduledjobs.viewjob";
				}
			} else if (objectType.equalsIgnoreCase("SM_METADATA")) {
				if (operationMode.equalsIgnoreCase(EDIT)) {
					return "com.ads.mm.permission.sm.scheduledjobtab.editjob";
				} else if (operationMode.equalsIgnoreCase(DELETE)) {
					return "com.ads.mm.permission.sm.scheduledjobtab.deletejob";
				} else if (operationMode.equalsIgnoreCase(NEW)) {
					return "com.ads.mm.permission.sm.tabs.sysdet.configeln";
				} else if (operationMode.equalsIgnoreCase(VIEW)) {
					return "com.ads.mm.permission.sm.scheduledjobtab.viewjob";
				}
			} else if (objectType.equalsIgnoreCase("SM_ENVIRONMENT")) {
				if (operationMode.equalsIgnoreCase(EDIT)) {
					return "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.sheduledjob.editjob";
				} else if (operationMode.equalsIgnoreCase(NEW)) {
					return "com.ads.mm.permission.sm.tabs.sysenv.configeln";
				} else if (operationMode.equalsIgnoreCase(DELETE)) {
					return "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.sheduledjob.deletejob";
				} else if (operationMode.equalsIgnoreCase(VIEW)) {
					return "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.sheduledjob.viewjob";
				}
			}
		}

		// Reached for any job type other than METADATA_ELN, including null, for an unknown object
		// type, and for a mode such as UPDATE; checkPermission then tests this empty key.
		return "";
	}

	// returns request Status, based on the user is permitted or not based on the
	// operation mode, objectType and Job type provided
	private RequestStatus checkPermission(String objectType, APIConstants.JOBType jobType, String operationMode) {
		// The result is either a fresh success or the denied status that SchedulerUtil builds for
		// the key.
		RequestStatus requestStatus = new RequestStatus<>();

		String permissionKey = getPermissionKey(objectType, jobType, operationMode);
		if (PlatformGateKeeper.isPermitted(_schedulerUtil, permissionKey)) {
			requestStatus.setRequestSuccess(true);
		} else {
			requestStatus = _schedulerUtil.permissionDeniedStatus(permissionKey);
		}

		return requestStatus;
	}

	/**
	 * Reschedules an existing job in place. It validates the request the way createJob does, loads
	 * the stored job, requires the EDIT permission and refuses while the job is running, then
	 * passes the merged parameters to AMMSchedulerUtil.reScheduleAMMJob.
	 */
	public RequestStatus updateJob(SchedulerJob schedulerJob) throws DAOException {
		
		RequestStatus reqStatus = new RequestStatus<>();
				
		String jobName = schedulerJob.getJobName();
		// An empty or null name is caught first, so the pattern check below never sees null.
		if(StringUtils.isEmpty(jobName)) {
			reqStatus.setStatusMessage("Job Name is Mandatory cannot be empty.");
			return reqStatus;
		}
		
		// Same pattern as in createJob: letters, digits, underscore, space and hyphen only.
		String pattern = "^[a-zA-Z0-9_ -]*$";
		if (!schedulerJob.getJobName().matches(pattern)) {
			reqStatus.setStatusMessage(
					"Job Name will not allow special characters except Hyphen(-) and UnderScore(_)");
			return reqStatus;
		}
		
		if (schedulerJob.getJobName().length() < 6) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Job Name should have at least 6 characters");
			return reqStatus;
		}

		// To check maximum 100 charecters validation

		if (schedulerJob.getJobName().length() > 100) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Job Name should not exceed 100 characters");
			return reqStatus;
		}
		
		if (!EnumUtils.isValidEnum(ObjectType.class, schedulerJob.getObjectType())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(schedulerJob.getObjectType() + " is invalid object type");
			return reqStatus;
		}

		// Filled by getJob, which throws DAOException when the job is missing or not viewable, so
		// it is non-null once the try block completes.
		SchedulerJob existingJOb = null;
		try {
			
			long objectId = schedulerJob.getObjectId();
			// check for ObjectID is valid or not
			reqStatus = getObjectDetails(schedulerJob.getObjectType(), (int) objectId);
			if (!reqStatus.isRequestSuccess()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
				return reqStatus;
			}

			// The stored job supplies the job type and audit fields that the request does not need
			// to repeat.
			existingJOb = getJob(schedulerJob.getObjectType(), schedulerJob.getJobName());

			// A request without a job type inherits the stored one, so getJobParams and the
			// permission check below see METADATA_ELN.
			if (schedulerJob.getJobType() == null) {
				schedulerJob.setJobType(existingJOb.getJobType());
			}
		} catch (DAOException daoException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(daoException.getMessage());
			return reqStatus;
		}

		RequestStatus requestStatus = checkPermission(schedulerJob.getObjectType(), schedulerJob.getJobType(), EDIT);
		if (requestStatus.isRequestSuccess()) {
			// MastersBag gives -1 for a name it does not know; a type that passed ObjectType
			// validation but has no master entry ends in the Invalid Object Type branch below.
			String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, schedulerJob.getObjectType());
			if (!objectTypeId.equals("-1")) {
				// The object type id selects the scheduler group the job lives in, which the
				// running check and the stored job both depend on.
				String jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId + "");
				if (existingJOb != null) {
					// Editing is refused while the job is running in its group; the message names
					// the job.
					if (!AMMSchedulerUtil.isJobRunning(jobName, jobGroupName)) {

						Map<String, String> jobConfigParmsMap = null;
						try {
							// UPDATE mode also moves a schedule time that is already past to one
							// minute from now inside getELNJobParams.
							jobConfigParmsMap = getJobParams(schedulerJob, "UPDATE");
						} catch (Exception e) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage(e.getMessage());
							return requestStatus;
						}

						// Creation audit data is copied from the stored job so that rescheduling
						// keeps the original creator and creation time.
						Date createdDate = existingJOb.getAuditHistory().getCreatedDate();
						Timestamp createddateTime = new Timestamp(createdDate.getTime());

						jobConfigParmsMap.put("createdBy", existingJOb.getAuditHistory().getCreatedBy());
						// Timestamp text has the yyyy-MM-dd HH:mm:ss form that
						// convertToSchedulerJob reads back with a millisecond pattern.
						jobConfigParmsMap.put("createdDateTime", createddateTime.toString());
						jobConfigParmsMap.put("lastModifiedBy", _schedulerUtil.getUserDetails().getUserId());
						// Overwrites the current user's email that getELNJobParams put in the map,
						// so notifications keep going to the address stored with the job.
						jobConfigParmsMap.put("currentUserEmail", existingJOb.getEmailId());

						boolean isReschduled = AMMSchedulerUtil.reScheduleAMMJob(jobConfigParmsMap);
						if (!isReschduled) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Failed to update Job");
							return requestStatus;
						}
						// isReschduled is true at this point, so the status always reports success
						// with the updated message.
						requestStatus.setRequestSuccess(isReschduled);
						if (requestStatus.isRequestSuccess()) {
							requestStatus.setStatusMessage("Job updated sucessfully");
						}
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus
								.setStatusMessage(jobName + " is currently in running state you can not edit the job");
					}
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid jobname and objectTypeId - job doesnt exists");
				}
			} else {
				// objectTypeId was -1; the message tells an empty object type apart from an
				// unknown one.
				requestStatus.setRequestSuccess(false);

				if (StringUtils.isEmpty(schedulerJob.getObjectType())) {
					requestStatus.setStatusMessage("Object Type is Mandatory cannot be empty.");
				} else {
					requestStatus.setStatusMessage("Invalid Object Type provided.");
				}

			}

			return requestStatus;
		}
		return requestStatus;
	}

	/**
	 * This is a bulk update. The returned RequestStatus carries, as its user
	 * object, the status of each schedulerJob grouped by object type and job name
	 * 
	 * @param schedulerJobs List Of SchedulerJob(s)
	 * @return RequestStatus holding the per-job statuses
	 * @throws DAOException
	 */
	public RequestStatus updateJobs(List<SchedulerJob> schedulerJobs) throws DAOException {

		// Updates run one by one with no duplicate check; a later job with the same object type
		// and name overwrites the earlier status in the result map.
		HashMap<String, HashMap<String, RequestStatus>> result = new HashMap<>();

		RequestStatus requestStatus = new RequestStatus<>();
		// A failing update is recorded as that job's status and the loop continues; the overall
		// status is never marked by the per-job outcomes.
		for (SchedulerJob schedulerJob : schedulerJobs) {
			RequestStatus requestStatus2 = updateJob(schedulerJob);
			HashMap<String, RequestStatus> statusValue = result.get(schedulerJob.getObjectType()) != null ? result.get(schedulerJob.getObjectType()) : new HashMap<>();
			statusValue.put(schedulerJob.getJobName(), requestStatus2);
			result.put(schedulerJob.getObjectType(), statusValue);
			requestStatus.setUserObject(result);
		}

		return requestStatus;
	}

	/**
	 * Reads one scheduled job and returns it only after its object still resolves and the user
	 * holds the VIEW permission. Every failure is a DAOException, which updateJob and deleteJob
	 * rely on to stop early.
	 */
	public SchedulerJob getJob(String objectType, String jobName) throws DAOException {

		if (StringUtils.isEmpty(objectType)) {
			throw new DAOException("ObjectType is mandatory cannot be empty or null");
		}
		
		if(StringUtils.isEmpty(jobName)) {
			throw new DAOException("JobName is Mandatory cannot be empty");
		}
		
		if (!EnumUtils.isValidEnum(ObjectType.class, objectType)) {
			throw new DAOException("Invalid objectType provided");
		}

		// -1 means MastersBag has no entry for this name.
		String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
		if (objectTypeId.equals("-1")) {
			throw new DAOException("Invalid objectType provided");
		}

		// The object type id selects the scheduler group under which the job name is looked up.
		String jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId);

		ScheduledJobsVo scheduledJobsVo = null;
		try {
			// A NullPointerException from the scheduler lookup is logged at debug level and
			// treated the same as no job found.
			scheduledJobsVo = AMMSchedulerUtil.getScheduledJob(jobName, jobGroupName, String.valueOf(objectTypeId));
		} catch (NullPointerException e) {
			logger.debug("Exception Occured ", e);
		}

		if (scheduledJobsVo == null) {
			throw new DAOException("Invalid objectTypeId or jobName, no Job Exists in this combination");
		}

		// Conversion also sets the job type from the stored job kind, which the VIEW permission
		// check below needs.
		SchedulerJob existingJob = convertToSchedulerJob(scheduledJobsVo);

		long objId = existingJob.getObjectId();

		// check for ObjectID is valid or not
		RequestStatus requestStatus = getObjectDetails(existingJob.getObjectType(), (int) objId);
		if (!requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
			throw new DAOException(requestStatus.getStatusMessage());
		}

		// The permission key uses the requested object type together with the stored job's type.
		requestStatus = checkPermission(objectType, existingJob.getJobType(), VIEW);
		if (requestStatus.isRequestSuccess()) {
			return existingJob;
		}
		throw new DAOException(requestStatus.getStatusMessage());
	}

	public List<SchedulerJob> getJobs(String objectType, long objectId) throws DAOException {
		// Same as the three-argument form with no job type.
		return getJobs(objectType, objectId, null);
	}

	/**
	 * Lists the ELN jobs of one object. The object must resolve, the scheduler must hold at least
	 * one job for it, and the user must hold the METADATA_ELN VIEW permission; each failure is
	 * thrown as DAOException.
	 */
	public List<SchedulerJob> getJobs(String objectType, long objectId, APIConstants.JOBType jobType) throws DAOException {
		List<SchedulerJob> schedulerJobs = new ArrayList<>();

		try {

			if (StringUtils.isEmpty(objectType)) {
				throw new DAOException("ObjectType is mandatory cannot be empty or null");
			}

			if (!EnumUtils.isValidEnum(ObjectType.class, objectType)) {
				throw new DAOException(objectType + " is invalid object type");
			}

			long objId = objectId;
			// check for ObjectID is valid or not
			RequestStatus requestStatus = getObjectDetails(objectType, (int) objId);
			if (!requestStatus.isRequestSuccess()) {
				throw new DAOException("Invalid id exists or User doesnt had permission");
			}

			String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
			if (objectTypeId.equals("-1")) {
				throw new DAOException("Invalid objectType provided");
			}
			String jobTypeVal = null;

			// org.json removes a key put with a null value, so details carries only the object
			// type id and the object id.
			JSONObject details = new JSONObject();
			details.put("objectTypeId", objectTypeId);
			details.put("objectId", objectId);
			details.put("jobType", jobTypeVal);

			List<ScheduledJobsVo> scheduledVoJobs = null;

			// system and metadata jobs are fetched by system id
			if (!AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId + "") && !AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId + "")) {
				// Environments use the details query; systems and metadata are fetched through
				// getAllSystemJobs with the object id converted to int.
				scheduledVoJobs = AMMSchedulerUtil.getScheduledJobs(details, _schedulerUtil.getUserDetails());
			} else {
				scheduledVoJobs = AMMSchedulerUtil.getAllSystemJobs(ApplicationUtil.parseInt(Long.valueOf(objectId)),
						_schedulerUtil.getUserDetails());
			}

			// Only METADATA_ELN_FORMATER jobs are converted and kept; other job kinds are dropped.
			if (!scheduledVoJobs.isEmpty()) {
				for (ScheduledJobsVo scheduledVoJob : scheduledVoJobs) {
					if (scheduledVoJob.getJobType().name().equals("METADATA_ELN_FORMATER")) {
						schedulerJobs.add(convertToSchedulerJob(scheduledVoJob));
					}
				}
			}

			// The emptiness check is on the raw scheduler list, so an object holding only other
			// job kinds returns an empty list instead of throwing.
			if (scheduledVoJobs.isEmpty()) {
				throw new DAOException("Invalid objectTypeId or jobName, no Job Exists in this combination");
			}

			// The VIEW permission is checked after fetching, always with the METADATA_ELN key.
			requestStatus = checkPermission(objectType, APIConstants.JOBType.METADATA_ELN, VIEW);
			if (!requestStatus.isRequestSuccess()) {
				throw new DAOException(requestStatus.getStatusMessage());
			}
			return schedulerJobs;
		} catch (JSONException ex) {
			// Only building details can throw JSONException, so this path logs the error and
			// returns an empty list.
			logger.error("Exception Occured in class SchedulerUtilHelper, method getJobs", ex);
		}
		return schedulerJobs;
	}

	/**
	 * Deletes one job by object type and name once getJob has confirmed it exists and is viewable;
	 * a DAOException from getJob propagates to the caller rather than becoming a status.
	 */
	public RequestStatus deleteJob(String objectType, String jobName) throws DAOException {
		RequestStatus requestStatus = new RequestStatus<>();
		SchedulerJob existingJob = getJob(objectType, jobName);

		if (!EnumUtils.isValidEnum(ObjectType.class, objectType)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(objectType + " is invalid object type");
			return requestStatus;
		}

		// Object validation uses the stored job's object id and type, not anything taken from the
		// request.
		long objId = existingJob.getObjectId();

		// check for ObjectID is valid or not
		requestStatus = getObjectDetails(existingJob.getObjectType(), (int) objId);
		if (!requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
			return requestStatus;
		}

		// A denied DELETE permission returns SchedulerUtil's denied status as it is.
		requestStatus = checkPermission(objectType, existingJob.getJobType(), DELETE);
		if (requestStatus.isRequestSuccess()) {
			String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
			String jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId);
			// A false result from the scheduler is reported to the caller as the job being in
			// running state.
			boolean isJobRemoved = AMMSchedulerUtil.removeScheduledJob(jobName, jobGroupName, false);
			if (!isJobRemoved) {
				requestStatus.setRequestSuccess(isJobRemoved);
				requestStatus.addStatusMessage(jobName + " is currently in running state you can not delete the job");
				return requestStatus;
			}
			requestStatus.setRequestSuccess(isJobRemoved);
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage(jobName + " deleted sucessfully");
			}
		}
		return requestStatus;
	}

	/**
	 * Removes every scheduled job of one object after validating the type, the id range, the
	 * object itself and the METADATA_ELN DELETE permission. An empty type or a type with no master
	 * id throws, while the other failures come back as a status.
	 */
	public RequestStatus clearJobs(String objectType, long objectId) throws DAOException {
		RequestStatus requestStatus = new RequestStatus<>();

		if (StringUtils.isEmpty(objectType)) {
			throw new DAOException("ObjectType is mandatory cannot be empty or null");
		}

		if (!EnumUtils.isValidEnum(ObjectType.class, objectType)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(objectType + " is invalid object type");
			return requestStatus;
		}

		String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
		if (objectTypeId.equals("-1")) {
			throw new DAOException("Invalid objectType provided");
		}

		// SM_METADATA accepts only -1 and the other types only ids of 1 or more; SM_SYSTEM with 0
		// or SM_METADATA with 5 gives Invalid objectId.
		if (("SM_METADATA".equals(objectType) && objectId != -1) || (!"SM_METADATA".equals(objectType) && objectId < 1)) {
			requestStatus.setStatusMessage("Invalid objectId");
			return requestStatus;
		}

		long objId = objectId;

		// check for ObjectID is valid or not
		requestStatus = getObjectDetails(objectType, (int) objId);
		if (!requestStatus.isRequestSuccess()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
			return requestStatus;
		}

		requestStatus = checkPermission(objectType, APIConstants.JOBType.METADATA_ELN, DELETE);
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}

		// Deletes by object type id and object id, both as strings; a false result covers both "no
		// jobs" and "jobs still running", as the message below says.
		boolean result = AMMSchedulerUtil.deleteScheduledObjectJobs(objectTypeId, String.valueOf(objectId));

		requestStatus.setRequestSuccess(result);
		if (result) {
			requestStatus.setStatusMessage("Job(s) deleted sucessfully");
		} else {
			requestStatus.setStatusMessage("job(s) doesnt exists or job(s) in running state");
		}

		return requestStatus;
	}

	/**
	 * Same checks as the two-argument form, but the permission uses the given job type and the
	 * deletion is limited to that type, with the scheduler's own status returned.
	 */
	public RequestStatus clearJobs(String objectType, long objectId, APIConstants.JOBType jobType) throws DAOException {
		RequestStatus requestStatus = new RequestStatus<>();
		
		if (StringUtils.isEmpty(objectType)) {
			throw new DAOException("ObjectType is mandatory cannot be empty or null");
		}

		if (!EnumUtils.isValidEnum(ObjectType.class, objectType)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(objectType + " is invalid object type");
			return requestStatus;
		}

		String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
		if (objectTypeId.equals("-1")) {
			throw new DAOException("Invalid objectType provided");
		}

		if (("SM_METADATA".equals(objectType) && objectId != -1) || (!"SM_METADATA".equals(objectType) && objectId < 1)) {
			requestStatus.setStatusMessage("Invalid objectId");
			return requestStatus;
		}

		long objId = objectId;

		// check for ObjectID is valid or not
		requestStatus = getObjectDetails(objectType, (int) objId);
		if (!requestStatus.isRequestSuccess()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
			return requestStatus;
		}
		
		requestStatus = checkPermission(objectType, jobType, DELETE);
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}
		
		// A null job type is rejected only here, after the permission check has already run with
		// it.
		if (jobType == null) {
			throw new DAOException("Invalid jobType provided");
		}
		
		return AMMSchedulerUtil.deleteJobByJobType(objectTypeId, String.valueOf(objectId), jobType);
	}

	/**
	 * Turns a METADATA_ELN job into the scheduler's string parameter map, checking every selected
	 * catalog against the custom types and categories that the user's helpers return.
	 */
	private Map<String, String> getELNJobParams(SchedulerJob schedulerJob, String jobMode) throws DAOException {
		Map<String, String> jobConfigParmsMap = new HashMap<>();

		// The cast assumes METADATA_ELN options; any other JobOptions class throws
		// ClassCastException.
		MetadataELNJobOptions metadataELNJobDetails = (MetadataELNJobOptions) schedulerJob.getJobOptions();

		// Stored under the scheduler's METADATA_ELN_FORMATER kind, which getJobs filters on and
		// getJobOptions maps back to METADATA_ELN.
		jobConfigParmsMap.put("jobType", ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER.name());
		jobConfigParmsMap.put("objectTypeId", MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, schedulerJob.getObjectType()));
		jobConfigParmsMap.put("objectType", schedulerJob.getObjectType());
		jobConfigParmsMap.put("objectId", String.valueOf(schedulerJob.getObjectId()));
		jobConfigParmsMap.put("jobName", schedulerJob.getJobName());
		// The interval enum is stored in its text form, for example EVERY_WEEK as everyWeek.
		jobConfigParmsMap.put("period", getJobInterval(schedulerJob.getInterval()));
		// Epoch milliseconds as a decimal string, which convertToSchedulerJob parses back with
		// Long.parseLong.
		jobConfigParmsMap.put("scheduledDateTime", String.valueOf(schedulerJob.getScheduledDateTime().getTime()));

		// on update, a schedule time in the past is moved to one minute from now
		if (jobMode.equals("UPDATE")) {

			Calendar date = Calendar.getInstance();
			long currentTime = date.getTimeInMillis();

			// A schedule 5 minutes in the past becomes now plus 60000 ms, while a future time is
			// kept; in NEW mode a past time is passed on as given.
			if ((schedulerJob.getScheduledDateTime().getTime() - currentTime) < 0) {
				currentTime = currentTime + 60000;
				jobConfigParmsMap.put("scheduledDateTime", String.valueOf(currentTime));
			}
		}

		// Notify is stored as 1 or 0.
		jobConfigParmsMap.put("notifyMe", schedulerJob.isNotify() ? "1" : "0");
		jobConfigParmsMap.put("currentUserEmail", _schedulerUtil.getUserDetails().getUserEmailAddress());
		jobConfigParmsMap.put("ccList", schedulerJob.getCcList());

		BGMCategoryHelper categoryHelper = new BGMCategoryHelper(_schedulerUtil.getUserDetails());
		// Collects the matched categories of every object type, in selection order, for the
		// Category string built below.
		List<BGMCategoryForm> categories = new java.util.ArrayList<>();

		// Keys are object type names and values are catalog ids; an empty map is rejected before
		// anything else is checked.
		Map<String, List<Long>> catalogSelection = metadataELNJobDetails.getCatalogSelection();

		if (catalogSelection.isEmpty()) {
			throw new DAOException("Atleast one catalog should be selected");
		}

		for (Map.Entry<String, List<Long>> selectedObjectMap : catalogSelection.entrySet()) {
			String selectedObjectType = selectedObjectMap.getKey();
			// A name that MastersBag does not know parses to -1 instead of throwing.
			int selectedObjectTypeId = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, selectedObjectType), -1);

			List<Long> catalogIds = catalogSelection.get(selectedObjectType);
			// An empty or null id list for one type is skipped, but at least one type must
			// contribute categories or the check after the loop throws.
			if (catalogIds == null || catalogIds.isEmpty()) {
				continue;
			}

			CustomTypeHelper customTypeHelper = new CustomTypeHelper(_schedulerUtil.getUserDetails());
			CustomTypeForm customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(selectedObjectTypeId);
			if (customTypeForm == null) {
				throw new DAOException("Invalid objectType provided for catalog selection " + selectedObjectType);
			}
			
			if(!customTypeForm.isEnabled()) {
				throw new DAOException(customTypeForm.getName() + " customasset is not enabled");
			}

			// Both callers pass NEW or UPDATE, so the definition check applies to every job built
			// here.
			if ((jobMode.equals(NEW) || jobMode.equals("UPDATE")) && !customTypeForm.isDefinitionEnabled()) {
				throw new DAOException("Definition is not enabled for provided objectType " + selectedObjectType);
			}

			List<Long> matchedIds = new java.util.ArrayList<>();
			// Categories of the catalog type behind this custom type, as returned for the current
			// user.
			List<BGMCategoryForm> objectTypeIdCategories = categoryHelper
					.getBGMCategoriesByObjectTypeId(String.valueOf(customTypeForm.getCatalogTypeId()));

			HashMap<Long, BGMCategoryForm> categoryById = new HashMap<>();

			objectTypeIdCategories.forEach(objectTypeIdCategory -> {

				// The int id is widened to long and boxed as Long, because List<Long>.contains
				// would never match an Integer.
				Long catalogId = (long) objectTypeIdCategory.getCategoryId();

				if (catalogIds.contains(catalogId)) {
					categoryById.put(catalogId, objectTypeIdCategory);
					matchedIds.add(catalogId);
					categories.add(objectTypeIdCategory);
				}
			});

			// Every requested id must be among the returned categories; a request for [5, 7] where
			// only 5 is returned throws.
			if (matchedIds.size() != catalogIds.size()) {
				throw new DAOException("Invalid ids exists or User doesnt had permission to provided catalogs ids");
			}
		}

		String selectedCatalogIds = "";
		// Reached when every selection list was empty or skipped.
		if (categories.isEmpty()) {
			throw new DAOException("Invalid catalog ids or User doesnt had permission to provided catalogs ids");
		}

		for (BGMCategoryForm category : categories) {

			// Each category becomes Category:id:parent:-1, with a root parent 0 written as -1; id
			// 42 under the root gives Category:42:-1:-1 and id 43 under 42 gives
			// Category:43:42:-1.
			String selectedCatalogId = "Category:" + category.getCategoryId() + ":"
					+ (category.getParentCategoryId() == 0 ? -1 : category.getParentCategoryId()) + ":-1";
			// Entries are joined with commas and no trailing separator.
			if (selectedCatalogIds.length() > 0) {
				selectedCatalogIds += "," + selectedCatalogId;
			} else {
				selectedCatalogIds = selectedCatalogId;
			}
		}

		// A zero scope is rejected before any flag is tested.
		if (metadataELNJobDetails.getELNScope() == 0) {
			throw new DAOException("Invalid ELN Scope provided");
		}

		// isTypeFound decides each flag. BOTH wins outright; otherwise TABLES and COLUMNS together
		// also give BOTH, and one of them alone gives its own name. A value matching none of them
		// keeps the default BOTH.
		String elnScope = "BOTH";
		if (APIConstants.isTypeFound(metadataELNJobDetails.getELNScope(), APIConstants.ELNScope.BOTH.toInt())) {
			elnScope = "BOTH";
		} else {
			if (APIConstants.isTypeFound(metadataELNJobDetails.getELNScope(), APIConstants.ELNScope.TABLES.toInt())) {
				elnScope = "TABLES";
			}
			if (APIConstants.isTypeFound(metadataELNJobDetails.getELNScope(), APIConstants.ELNScope.COLUMNS.toInt())) {
				if (elnScope.equals("TABLES")) {
					elnScope = "BOTH";
				} else {
					elnScope = "COLUMNS";
				}
			}
		}

		jobConfigParmsMap.put("elnScope", elnScope);
		jobConfigParmsMap.put("selectedCatalogs", selectedCatalogIds);
		// The options' splitter is stored under the delimiter key, which getMetadataELNJobOptions
		// reads back into the splitter.
		jobConfigParmsMap.put("delimiter", metadataELNJobDetails.getSplitter());
		jobConfigParmsMap.put("userId", _schedulerUtil.getUserDetails().getUserId());

		return jobConfigParmsMap;
	}

	/**
	 * Dispatches on the job type. Only METADATA_ELN has a builder; any other value throws
	 * DAOException, and a null job type throws NullPointerException from the switch.
	 */
	private Map<String, String> getJobParams(SchedulerJob schedulerJob, String jobMode) throws DAOException {

		switch (schedulerJob.getJobType()) {
		case METADATA_ELN:
			Map<String, String> jobConfigParmsMap = getELNJobParams(schedulerJob, jobMode);
			return jobConfigParmsMap;
		default:
			throw new DAOException("Invalid Job Type");
		}

	}

	/**
	 * Rebuilds the API job from the scheduler's stored form, returning null for null input;
	 * setting the options also sets the job type.
	 */
	private SchedulerJob convertToSchedulerJob(ScheduledJobsVo scheduledJobsVo) throws DAOException {
		if (scheduledJobsVo == null) {
			return null;
		}

		SchedulerJob schedulerJob = new SchedulerJob();

		schedulerJob.setObjectId(scheduledJobsVo.getObjectId());
		// The stored object type id is turned back into its name, which the permission and object
		// checks use.
		schedulerJob.setObjectType(MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, scheduledJobsVo.getObjectTypeId()));
		schedulerJob.setJobName(scheduledJobsVo.getJobName());
		// Trigger states collapse into the three API states through getJobState.
		schedulerJob.setJobState(getJobState(scheduledJobsVo.getTriggerState()));
		schedulerJob.setInterval(getJobInterval(scheduledJobsVo.getPeriod()));
		// The stored schedule time must be a numeric millisecond string; anything else throws
		// NumberFormatException.
		schedulerJob.setScheduledDateTime(new Date(Long.parseLong(scheduledJobsVo.getScheduledDateTime())));
		// Fire times are text in MM-dd-yyyy HH:mm form and are left unset when the scheduler has
		// none.
		if (scheduledJobsVo.getTriggerPrvFireTime() != null) {
			schedulerJob.setLastScheduledRunDateTime(
					ApplicationUtil.parseStringDate(scheduledJobsVo.getTriggerPrvFireTime(), "MM-dd-yyyy HH:mm"));
		}

		if (scheduledJobsVo.getTriggerNextFireTime() != null) {
			schedulerJob.setNextScheduledRunDateTime(
					ApplicationUtil.parseStringDate(scheduledJobsVo.getTriggerNextFireTime(), "MM-dd-yyyy HH:mm"));
		}

		// Only the text true, in any letter case, turns notify on; null or any other value gives
		// false.
		schedulerJob
				.setNotify(scheduledJobsVo.getNotify() != null && scheduledJobsVo.getNotify().equalsIgnoreCase("true"));
		schedulerJob.setEmailId(scheduledJobsVo.getEmailId());
		schedulerJob.setCcList(scheduledJobsVo.getCcList());
		// getJobOptions both builds the options and sets the job type on this schedulerJob, so the
		// returned job carries both.
		schedulerJob.setJobOptions(getJobOptions(schedulerJob, scheduledJobsVo));

		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(scheduledJobsVo.getCreatedBy());
		// Audit dates are text with milliseconds and are left unset when absent.
		if (scheduledJobsVo.getCreatedDateTime() != null) {
			auditHistory.setCreatedDate(
					ApplicationUtil.parseStringDate(scheduledJobsVo.getCreatedDateTime(), "yyyy-MM-dd HH:mm:ss.SSS"));
		}
		auditHistory.setLastModifiedBy(scheduledJobsVo.getLastModifiedBy());
		if (scheduledJobsVo.getLastModifiedDateTime() != null) {
			auditHistory.setLastModifiedDate(ApplicationUtil.parseStringDate(scheduledJobsVo.getLastModifiedDateTime(),
					"yyyy-MM-dd HH:mm:ss.SSS"));
		}

		schedulerJob.setAuditHistory(auditHistory);

		return schedulerJob;
	}

	/**
	 * Only METADATA_ELN_FORMATER jobs convert; any other stored kind makes the whole read fail
	 * with DAOException.
	 */
	private JobOptions getJobOptions(SchedulerJob schedulerJob, ScheduledJobsVo scheduledJobsVo) throws DAOException {
		JobOptions jobOptions = null;

		switch (scheduledJobsVo.getJobType()) {
		case METADATA_ELN_FORMATER:
			schedulerJob.setJobType(APIConstants.JOBType.METADATA_ELN);
			jobOptions = getMetadataELNJobOptions(scheduledJobsVo);
			return jobOptions;
		default:
			throw new DAOException("Invalid Job Type");
		}
	}

	/**
	 * Reverses the selectedCatalogs string into the catalog selection map keyed by object type
	 * name, the same shape that getELNJobParams consumes.
	 */
	private MetadataELNJobOptions getMetadataELNJobOptions(ScheduledJobsVo scheduledJobsVo) throws DAOException {
		MetadataELNJobOptions jobDetails = new MetadataELNJobOptions();

		Map<String, String> jobParamsMap = scheduledJobsVo.getJobParamsMap();

		jobDetails.setSplitter(jobParamsMap.get("delimiter"));
		// A missing scope defaults to BOTH; the stored name is turned back into its int flag.
		jobDetails.setELNScope(APIConstants.ELNScope.valueOf(jobParamsMap.getOrDefault("elnScope", "BOTH")).toInt());

		List<Integer> catalogIds = new ArrayList<>();

		String selectedCatalogs = jobParamsMap.get("selectedCatalogs");

		if (selectedCatalogs != null) {
			// Takes the second colon-separated field of each entry, so
			// Category:42:-1:-1,Category:43:42:-1 gives ids 42 and 43; entries without a colon are
			// skipped.
			String[] selectedCatalogsArr = selectedCatalogs.split(",");
			for (String selectedCatalog : selectedCatalogsArr) {
				if (selectedCatalog.contains(":")) {
					String[] selectedNodeIds = selectedCatalog.split(":");
					catalogIds.add(Integer.parseInt(selectedNodeIds[1]));
				}
			}
		}

		BGMCategoryHelper categoryHelper = new BGMCategoryHelper();
		List<Catalog> bgmCategories = categoryHelper.getBGMCategories(catalogIds);

		HashMap<String, List<Long>> catalogIdsByObjectTypeId = new HashMap<>();

		// Caches the object type id for each catalog type, so each catalog type is resolved
		// through CustomTypeHelper only once.
		HashMap<Integer, Integer> objectTypeIdByCatalogTypeId = new HashMap<>();

		CustomTypeHelper customTypeHelper = new CustomTypeHelper(_schedulerUtil.getUserDetails());

		for (Catalog bgmCategory : bgmCategories) {

			// check for objecttype id

			Integer objectTypeId = objectTypeIdByCatalogTypeId.get(bgmCategory.getCatalogTypeId());
			if (objectTypeId == null) {
				CustomTypeForm customTypeForm = customTypeHelper
						.getCustomTypeByCatalogTypeId(bgmCategory.getCatalogTypeId());
				objectTypeId = customTypeForm.getObjectTypeId();
				objectTypeIdByCatalogTypeId.put(bgmCategory.getCatalogTypeId(), objectTypeId);
			}

			// Catalogs are grouped under the object type name that MastersBag gives for the
			// resolved id.
			String objectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId + "");

			List<Long> catalogIdsList = catalogIdsByObjectTypeId.get(objectType);
			if (catalogIdsList == null) {
				catalogIdsList = new ArrayList<>();
			}

			// The same catalog id is added only once per object type.
			if (!catalogIdsList.contains((long) bgmCategory.getCatalogId())) {
				catalogIdsList.add((long) bgmCategory.getCatalogId());
			}
			catalogIdsByObjectTypeId.put(objectType, catalogIdsList);
		}

		jobDetails.setCatalogSelection(catalogIdsByObjectTypeId);

		return jobDetails;
	}

	/**
	 * Scheduler trigger states map onto the API's three states: BLOCKED counts as RUNNING, and any
	 * other string as NORMAL. A null state throws NullPointerException from the string switch.
	 */
	private APIConstants.JOBState getJobState(String jobState) {
		switch (jobState) {
		case "NORMAL":
			return APIConstants.JOBState.NORMAL;
		case "RUNNING":
			return APIConstants.JOBState.RUNNING;
		case "COMPLETED":
			return APIConstants.JOBState.COMPLETED;
		case "BLOCKED":
			return APIConstants.JOBState.RUNNING;
		default:
			return APIConstants.JOBState.NORMAL;
		}
	}

	/**
	 * Text to enum, the inverse of the overload below; unknown text becomes ONCE.
	 */
	private APIConstants.JOBInterval getJobInterval(String jobInterval) {
		switch (jobInterval) {
		case "Once":
			return APIConstants.JOBInterval.ONCE;
		case "everyDay":
			return APIConstants.JOBInterval.EVERY_DAY;
		case "everyWeek":
			return APIConstants.JOBInterval.EVERY_WEEK;
		case "everyMonth":
			return APIConstants.JOBInterval.EVERY_MONTH;
		default:
			return APIConstants.JOBInterval.ONCE;
		}
	}

	/**
	 * Enum to the scheduler's text; together with the overload above, the four intervals
	 * round-trip unchanged.
	 */
	private String getJobInterval(APIConstants.JOBInterval jobInterval) {
		switch (jobInterval) {
		case ONCE:
			return "Once";
		case EVERY_DAY:
			return "everyDay";
		case EVERY_WEEK:
			return "everyWeek";
		case EVERY_MONTH:
			return "everyMonth";
		default:
			return "Once";
		}
	}

	/**
	 * Parses a JSON array and converts each element in order; one bad element fails the whole
	 * list.
	 */
	private List<SchedulerJob> formatJsonArrayToList(String schedulerJobObjsJsonArray)
			throws JSONException, DAOException, IOException, ClassNotFoundException {
		List<SchedulerJob> schedulerJobs = new LinkedList<>();
		JSONArray schedulerJsonArray = new JSONArray(schedulerJobObjsJsonArray);
		for (int i = 0; i < schedulerJsonArray.length(); i++) {
			JSONObject schedulerJsonObj = schedulerJsonArray.getJSONObject(i);
			schedulerJobs.add(formJsonObjToScheduler(schedulerJsonObj));
		}
		return schedulerJobs;
	}

	/**
	 * Maps one JSON job with Jackson and handles jobOptions separately, because their concrete
	 * class depends on the job type.
	 */
	private SchedulerJob formJsonObjToScheduler(JSONObject schedulerJsonObj)
			throws JSONException, DAOException, IOException, ClassNotFoundException {
		ObjectMapper mapper = new ObjectMapper();
		JobOptions jobOptions = null;
		if (schedulerJsonObj.has("jobOptions") && !schedulerJsonObj.isNull("jobOptions")) {
			JSONObject jobOptionsJson = schedulerJsonObj.getJSONObject("jobOptions");
			// org.json removes a key put with null, so Jackson maps the job without jobOptions;
			// the saved copy is converted below once the job type is known.
			schedulerJsonObj.put("jobOptions", jobOptions);
			// Request dates must follow month-day-year, 24-hour time and a zone offset.
			DateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm Z");
			mapper.setDateFormat(df);
			SchedulerJob schedulerJob = mapper.readValue(schedulerJsonObj.toString(), SchedulerJob.class);
			// A job type missing from the request reaches the switch in getJOBOptionsFromJSON as
			// null, which throws.
			schedulerJob.setJobOptions(getJOBOptionsFromJSON(schedulerJob.getJobType(), jobOptionsJson.toString()));
			return schedulerJob;
		}
		// A missing or null jobOptions is rejected with DAOException.
		throw new DAOException("jobOptions is mandatory");
	}

	/**
	 * Resolves the target by name through Class.forName and reads the JSON into it; the result is
	 * cast, unchecked, to whatever type the caller assigns.
	 */
	public static <T> T convertJsonToPOJO(String jsonString, Class<?> target)
			throws JsonParseException, JsonMappingException, IOException, ClassNotFoundException {
		ObjectMapper objectMapper = new ObjectMapper();
		return (T) objectMapper.readValue(jsonString, Class.forName(target.getName()));
	}

	private JobOptions getJOBOptionsFromJSON(APIConstants.JOBType jobType, String jobOptionsJson)
			throws JsonParseException, JsonMappingException, IOException, ClassNotFoundException, DAOException {
		JobOptions jobOptions = null;
		switch (jobType) {
		case METADATA_ELN:
			jobOptions = convertJsonToPOJO(jobOptionsJson, MetadataELNJobOptions.class);
			return jobOptions;
		default:
			throw new DAOException("Invalid Job Type");
		}

	}

	/**
	 * Every string endpoint has this shape. Jackson serializes the result and places it under
	 * Output, and any exception is replaced by its message under Output. The JSON becomes XML when
	 * outputFormat equals xml in any letter case.
	 */
	public String createJobAs(String schedulerJobObjJson, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			JSONObject schedulerJsonObj = new JSONObject(schedulerJobObjJson);
			SchedulerJob schedulerJob = formJsonObjToScheduler(schedulerJsonObj);
			RequestStatus req = _schedulerUtil.createJob(schedulerJob);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// A null outputFormat throws here, outside the try block.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Per-job statuses and duplicate rejection come from the bulk create; if any array element
	 * fails to parse, only the exception message appears under Output.
	 */
	public String createJobsAs(String schedulerJobObjsJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SchedulerJob> schedulerJobs = formatJsonArrayToList(schedulerJobObjsJsonArray);
			RequestStatus req = _schedulerUtil.createJobs(schedulerJobs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * A parse failure or a thrown DAOException appears as its message under Output.
	 */
	public String updateJobAs(String schedulerJobObjJson, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			JSONObject schedulerJsonObj = new JSONObject(schedulerJobObjJson);
			SchedulerJob schedulerJob = formJsonObjToScheduler(schedulerJsonObj);
			RequestStatus req = _schedulerUtil.updateJob(schedulerJob);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Bulk updates report one status per object type and job name under Output.
	 */
	public String updateJobsAs(String schedulerJobObjsJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SchedulerJob> schedulerJobs = formatJsonArrayToList(schedulerJobObjsJsonArray);
			RequestStatus req = _schedulerUtil.updateJobs(schedulerJobs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Dates in the returned job use the same MM-dd-yyyy HH:mm Z pattern that
	 * formJsonObjToScheduler reads.
	 */
	public String getJobAs(String objectType, String jobName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			SchedulerJob schedulerJob = _schedulerUtil.getJob(objectType, jobName);
			DateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm Z");
			mapper.setDateFormat(df);
			String opJSON = mapper.writeValueAsString(schedulerJob);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Output holds a JSON array here instead of an object.
	 */
	public String getJobsAs(String objectType, long objectId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SchedulerJob> schedulerJobs = _schedulerUtil.getJobs(objectType, objectId);
			DateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm Z");
			mapper.setDateFormat(df);
			String opJSON = mapper.writeValueAsString(schedulerJobs);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * An unknown jobType name makes JOBType.valueOf throw, and that exception's message appears
	 * under Output.
	 */
	public String getJobsAs(String objectType, long objectId, String jobType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SchedulerJob> schedulerJobs = _schedulerUtil.getJobs(objectType, objectId,
					APIConstants.JOBType.valueOf(jobType));
			DateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm Z");
			mapper.setDateFormat(df);
			String opJSON = mapper.writeValueAsString(schedulerJobs);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * An exception thrown by the delete, such as a missing job, appears under Output as its
	 * message.
	 */
	public String deleteJobAs(String objectType, String jobName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus req = _schedulerUtil.deleteJob(objectType, jobName);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Turns an object type name into its master id, rejecting any value below 1, including the -1
	 * that MastersBag gives for unknown names.
	 */
	private Integer getObjectTypeId(String objectType) throws DAOException {
		int objectTypeId = ApplicationUtil.parseInteger(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType));
		if (objectTypeId < 1) {
			throw new DAOException("Invalid ObjectType");
		}
		return objectTypeId;
	}

	/**
	 * Object-wide deletion result, or the message of a thrown DAOException, under Output.
	 */
	public String clearJobsAs(String objectType, long objectId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus req = _schedulerUtil.clearJobs(objectType, objectId);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * An unknown jobType name throws in JOBType.valueOf before any deletion, and its message
	 * appears under Output.
	 */
	public String clearJobsByJobTypeAs(String objectType, long objectId, String jobType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus req = _schedulerUtil.clearJobs(objectType, objectId, APIConstants.JOBType.valueOf(jobType));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

}
