/*
 * Runs a Quartz job that profiles column data for one table or for every table and view of an
 * environment. execute stamps the start time into the job's parameter map, may start a
 * notification thread, and calls doDataProfile. doDataProfile builds the request from that map,
 * loads the environment and its metadata, checks the user's permission, and hands each table to
 * jobBeforeAdvise before the database-specific profiling utility runs. jobBeforeAdvise records
 * column states and trims each table to the columns that may be profiled. The outcome goes back
 * into the parameter map; on failure the columns are marked FAILED and a socket notice is
 * broadcast.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.sm.dataprofile.helper.DataProfileUtil;
import com.ads.sm.dataprofile.helper.DataProfileUtilFactory;
import com.ads.websocket.WebSocketConnection;
import com.ads.websocket.WebSocketServer;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.sm.dataprofile.flatfiles.UnAssessedDataProfileUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;

/**
 * Quartz does not run two executions of the same job key at once, and the job data map is stored
 * again after each run.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class DataProfileJob implements Job {

/** The log4j logger for DataProfileJob class. */
    private static final Logger LOGGER = LogManager.getLogger(DataProfileJob.class);

    JobDetail jobDetail = null;

    JobKey jobKey = null;

    JobDataMap jobDataMap = null;

    /**
     * Parameter map held in the job data under jobConfigParmsMap; doDataProfile reads its request
     * from it and writes result keys such as isJobSuccess, jobExecutionMessage, JOB_EXE_MSG and
     * isDataProfilePermitted back into it.
     */
    Map<String, String> jobParamsMap = null;

    SystemEnvironmentHelper environmentHelper = null;

    /**
     * Set from the DATA_PROFILE_IS_CHARACTER_DATA preference by setupEnvironement; stays false if
     * no such row is read.
     */
    boolean isCharacterDataForAnalysis = false;
    
    /**
     * String-family data type names, compared against upper-cased column types in jobBeforeAdvise.
     */
    List<String> characterFamilyDataTypes = ApplicationUtil.getDataTypes("STRING_TYPE");
    
    /**
     * Data types the current database type cannot profile. doDataProfile replaces this list on
     * each run, so the initial empty list only applies when a run fails before that point.
     */
    List<String> notSupportedDatatypes = new ArrayList<String>();

    /**
     * Prepare the DataProfileJob before executing the job.
     *
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void execute(final JobExecutionContext jec) throws JobExecutionException {

    	// A new helper is created on every execution; doDataProfile and jobBeforeAdvise use it for
    	// all metadata reads and updates.
    	environmentHelper = new SystemEnvironmentHelper();

        jobDetail = jec.getJobDetail();
        jobKey = jobDetail.getKey();
        jobDataMap = jobDetail.getJobDataMap();
        // The cast is unchecked: the entry must be present and must map strings to strings, since
        // the put below writes into it directly.
        jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");

        // The kk pattern gives hours 1 to 24, so half past midnight is written with hour 24.
        String jobStartedDateTime = ApplicationUtil.convertDateToString(new Date(), "MM-dd-yyyy kk:mm:ss");
        
        jobParamsMap.put("jobStartedDateTime", jobStartedDateTime);

        // The start notice is only sent when notifyMe is the string "1". It runs on its own thread
        // so profiling does not wait for it. The map copy is taken when that thread runs, so it
        // may already hold entries written later.
        if ("1".equals(jobParamsMap.get("notifyMe"))) {
            Runnable jobStartMail = new Runnable() {
                @Override
                public void run() {
                    AMMSchedulerUtil.dataProfileBeforeJobExecutionNotifier(jec, new HashMap<String, String>(jobParamsMap));
                }
            };
            Thread mailingThread = new Thread(jobStartMail);
            mailingThread.start();
        }

        doDataProfile();
    }

    /**
     * Do the actual work of the Data Profile Job
     */
    private void doDataProfile() {
        Connection quickConnection = null;
        SMEnvironment environment = null;
        DataProfileJobRequest dqProfileJobRequest = null;
        DBTable dbTable = null;
        DBEnvironment dbEnvironment = null;
        DataProfileUtil dqDbUtil = null;
        try {
            String loginUser = jobParamsMap.get("userId");
            UserHelper userHelper = new UserHelper();
            UserDetails usrDtls = userHelper.getUserDetails(loginUser);

            // Must run before any jobBeforeAdvise call, because that method reads
            // isCharacterDataForAnalysis.
            setupEnvironement();
            
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // columnIds is a comma-separated string such as "4,7,9" and cannot be converted into
            // the request's list field. It is taken out for the Jackson conversion and put back
            // afterwards; unknown keys are ignored by the mapper configured above.
            String columnIds = jobParamsMap.get("columnIds");
            jobParamsMap.remove("columnIds");
            dqProfileJobRequest = mapper.convertValue(jobParamsMap, DataProfileJobRequest.class);
            jobParamsMap.put("columnIds", columnIds);

            // Without user details, the English_en_US language key is used for the permission
            // message.
            String languageKey = usrDtls == null ? "English_en_US": usrDtls.getLanguage();
            String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey, "com.ads.mm.stb.alert.userpermissionmsg");

            String permissionId = PermissionServiceImpl.getPermissionId("SM_TABLE", PermissionServiceUtil.OBJECT_ACTION.DATAPROFILING_PROFILEDATA, APIConstants.Module.METADATA_MANAGER);

            if (columnIds != null) {
                // Splits "4,7,9" into [4, 7, 9]; a blank or non-numeric entry throws
                // NumberFormatException, which lands in the catch block below.
                List<Integer> colIds = Arrays.asList(columnIds.split(",")).stream().map(Integer::valueOf).collect(Collectors.toList());
                dqProfileJobRequest.setColumnIds(colIds);
            }

            environment = environmentHelper.getEnvironmentById(dqProfileJobRequest.getEnvironmentId());

            // When the stored environment password decrypts to an empty string, the password sent
            // with the request is encrypted into the environment, so the decrypt step below has a
            // value to work with.
            if ("".equals(new CryptoLibrary().decrypt(environment.getDatabasePassword()))) {
                environment.setDatabasePassword(new CryptoLibrary().encrypt(dqProfileJobRequest.getDbPassword()));
            }

            DBProperties.DatabaseType dbType = DBProperties.DatabaseType.getDatabaseType(environment.getDatabaseType());
            
            // Both the unsupported type list and the profiling utility depend on the database
            // type, so the environment must be loaded first.
            notSupportedDatatypes = UnAssessedDataProfileUtil.getUnAssessedDBDataTypsByDBType(dbType);
            
            dqDbUtil = DataProfileUtilFactory.getDataProfileAssementUtil(dbType);

            // The connection needs the plain password; a null or blank stored password becomes an
            // empty string.
            if ((environment.getDatabasePassword() != null) && !environment.getDatabasePassword().trim().isEmpty()) {
                environment.setDatabasePassword(new CryptoLibrary().decrypt(environment.getDatabasePassword()));
            } else {
                environment.setDatabasePassword("");
            }
            // ENVIRONMENT loads every schema of the active environment, while TABLE loads one
            // table holding the requested columns. Both loads happen before the permission check,
            // so a denied run still has columns to mark as failed.
            switch (dqProfileJobRequest.getMetadataLevel()) {
                case ENVIRONMENT :
                    dbEnvironment = environmentHelper.loadActiveEnvironmentSchema(environment.getSystemId(), environment.getEnvironmentId());
                    break;
                case TABLE :
                    dbTable = environmentHelper.getTableColumns(dqProfileJobRequest.getColumnIds());
                    break;
                default:
                    break;
            }

            // Reset to "false" here and set to "true" only when permission is denied; the catch
            // block reads it to pick the per-column failure reason.
            jobParamsMap.put("isDataProfilePermitted", "false");


            // The table id from the parameters is checked against the user's roles. When access is
            // denied, the localized message is stored and an exception without a message jumps to
            // the catch block, which takes the per-column reason from JOB_EXE_MSG.
            if (!ApplicationUtil.isRoleOrUserPermitted(jobParamsMap.get("tableId"), AMMObjectTypes.SM_TABLE_ID, permissionId, usrDtls)) {
                jobParamsMap.put("JOB_EXE_MSG", invalidAccessMessage);
                jobParamsMap.put("isDataProfilePermitted", "true");

                // When User does not have permission to execute the Profile Data
                throw new Exception();
            }


            RequestStatus reqStatus = null;

			// Change the double quotes in the url for snowflake
			if ("Snowflake".equals(environment.getDatabaseType())) {

				// %22 is the URL encoding of a double quote.
				environment.setDatabaseURL(environment.getDatabaseURL().replaceAll("\"", "%22"));
			}

            // One connection serves every table and view profiled in this run and is released in
            // the finally block.
            quickConnection = dqDbUtil.getQuickConnection(dbType, environment);
            if (dbEnvironment != null) {
                // reqStatus is overwritten for each table and view, so only the last one's status
                // reaches the parameter map. A failed jobBeforeAdvise skips profiling for that
                // object only.
                for (DBSchema schema : dbEnvironment.getSchemas().values()) {
                    if (dqProfileJobRequest.isTables()) {
                        for (DBTable table : schema.getTableMap().values()) {
                            reqStatus = jobBeforeAdvise(dqProfileJobRequest, dbType, table);
                            if (reqStatus.isRequestSuccess()) {
                            	reqStatus = dqDbUtil.doDataProfile(quickConnection, dqProfileJobRequest, environment, table);
                            }
                        }
                    }
                    if (dqProfileJobRequest.isViews()) {
                        for (DBTable view : schema.getViewMap().values()) {
                            reqStatus = jobBeforeAdvise(dqProfileJobRequest, dbType, view);
                            if (reqStatus.isRequestSuccess()) {
                            	reqStatus = dqDbUtil.doDataProfile(quickConnection, dqProfileJobRequest, environment, view);
                            }
                        }
                    }
                }
            } else {
                // TABLE level: the single loaded table goes through the same advise-then-profile
                // step.
                reqStatus = jobBeforeAdvise(dqProfileJobRequest, dbType, dbTable);
                if (reqStatus.isRequestSuccess()) {
                	reqStatus = dqDbUtil.doDataProfile(quickConnection, dqProfileJobRequest, environment, dbTable);
                }
            }

            // reqStatus stays null only when an environment run processes no tables or views, and
            // then no success entry is written.
            if (reqStatus != null) {
                jobParamsMap.put("isJobSuccess", reqStatus.isRequestSuccess() + "");
                jobParamsMap.put("jobExecutionMessage", reqStatus.getStatusMessage());
            }

        } catch (Exception e) {
            jobParamsMap.put("isJobSuccess", "false");
            jobParamsMap.put("jobExecutionMessage", "Unable to execute the Data Profile Job due to : " + e.getMessage());
            LOGGER.error("Unable to execute data profile job " + e.getMessage(), e);

            List<DBColumn> columns = new ArrayList<>();
            List<DBColumn> tableColumns = new ArrayList<>();
            // Failed columns come from the loaded table, or from the profiled tables and views of
            // the environment. When the failure happened before either was loaded there are none.
            if (dbTable != null) {
                // jobBeforeAdvise may already have replaced the column map with only the valid
                // columns, so those are the ones marked here.
                tableColumns.addAll(dbTable.getColumnMap().values());
            } else if (dbEnvironment != null) {
                for (DBSchema schema : dbEnvironment.getSchemas().values()) {
                    if (dqProfileJobRequest.isTables()) {
                        schema.getTableMap().values().forEach(table -> tableColumns.addAll(table.getColumnMap().values()));
                    }
                    if (dqProfileJobRequest.isViews()) {
                        schema.getViewMap().values().forEach(view -> tableColumns.addAll(view.getColumnMap().values()));
                    }
                }
            }

            // Each column is marked FAILED, excluded, and has its dates cleared; the block below
            // then switches unsupported types to N/A with an empty reason.
            tableColumns.forEach(dbColumn -> {
                dbColumn.setDataProfileJobState("FAILED");
                dbColumn.setIncludeInDataProfile("N");
                dbColumn.setDataProfileStartDate(null);
                dbColumn.setDataProfileEndDate(null);

                // When User does not have permission to execute the Profile Data, use the localized
                // permission message as the failure reason
                if (jobParamsMap.get("isDataProfilePermitted").equalsIgnoreCase("true")) {
                    dbColumn.setDataProfileJobFailReason(jobParamsMap.get("JOB_EXE_MSG"));
                } else {
                    dbColumn.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + e.getMessage());
                }


                // If the column datatype is not supported in the database then mark as 'Not Assessed' and skip the column from the
                // Data profile Job Execution
                if (notSupportedDatatypes.contains(dbColumn.getDatatype().toUpperCase())) {
                    dbColumn.setDataProfileJobState("N/A");
                    dbColumn.setIncludeInDataProfile("N");
                    dbColumn.setDataProfileJobFailReason("");
                }

                columns.add(dbColumn);
            });

            // Without a request there is no user id for the update, so only the socket notice is
            // sent.
            if (dqProfileJobRequest != null) {
                environmentHelper.updateDataProfileJobDetails(columns, dqProfileJobRequest.getUserId());
            }
            // The notifier message carries "true" as its jobId.
            this.broadcastMessage("true");
        } finally {
            if (environment != null) {
                // The environment's model file is deleted after every run that loaded an
                // environment, whether it succeeded or not; a failed delete is only logged at
                // debug level.
                File file = new File(environment.getModelFile());
                if (file.exists()) {
                    if (!file.delete()) {
			LOGGER.debug("Failed to delete file");
                    }
                }
            }

            ADSConnectionPool.release(quickConnection);
        }
    }
    /**
     * Loads the data profile preferences.
     */
    private void setupEnvironement() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Reads every data profile preference row and keeps only DATA_PROFILE_IS_CHARACTER_DATA;
		// if several rows have that name, the last one read wins.
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dataprofile.helper.getdataprofilepreferences"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				if("DATA_PROFILE_IS_CHARACTER_DATA".equals(rs.getString("PREFERENCE_NAME"))) {
					isCharacterDataForAnalysis = ApplicationUtil.parseBoolean(rs.getString("PREFERENCE_VALUE"));
				}
			}
		} catch (SQLException ex) {
			// An SQL failure is logged and the flag keeps its current value; the job continues.
			LOGGER.error("Error Occured in method jobBeforeAdvise " + ex.getMessage(), ex);
			return;
		} finally {
			// Result set, statement and connection are released together whether the query
			// succeeded or not.
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

    /**
     * Update the job status and skip columns that already have a running job
     *
     * @param dqProfileJobRequest
     * @param dbType
     * @param dbTable
     */
    private RequestStatus jobBeforeAdvise(DataProfileJobRequest dqProfileJobRequest, DBProperties.DatabaseType dbType, DBTable dbTable) {
        // STCM ids of columns already in a running job. The lookup uses the table id from the
        // request, which is the same for every table of an environment run.
        List<Integer> runningColumns = environmentHelper.getRunningJobColumns(dqProfileJobRequest.getTableId());

        List<DBColumn> tableColumns = new ArrayList<>(dbTable.getColumnMap().values());

        Map<String,DBColumn> validTableColumns = new HashMap<>();

        // Every column is first marked WAITING, included and started now, and a blank data type
        // defaults to "string". Unsupported types become N/A and excluded. Other columns not in
        // the running list go into the valid map keyed by column name, so a later column with the
        // same name replaces an earlier one.
        tableColumns.forEach(column -> {
            column.setDataProfileJobState("WAITING");
            column.setIncludeInDataProfile("Y");
            column.setDataProfileStartDate(Calendar.getInstance());
            if (column.getDatatype() == null || column.getDatatype().trim().isEmpty()) {
                column.setDatatype("string");
            }
            if(notSupportedDatatypes.contains(column.getDatatype().toUpperCase())) {
            	column.setDataProfileJobState("N/A");
            	column.setIncludeInDataProfile("N");
            } else if(!runningColumns.contains(column.getSTCMId())) {            	
			        	validTableColumns.put(column.getColumnName(),column);            	
            } else if(!runningColumns.contains(column.getSTCMId()) && !isCharacterDataForAnalysis && !characterFamilyDataTypes.contains(column.getDatatype().toUpperCase())) {
            	validTableColumns.put(column.getColumnName(),column);
            }
        });

        // Ids of every column not already running, unsupported ones included, so their new states
        // are stored too. Example: columns 1 (varchar), 2 (running) and 3 (unsupported) give
        // runningColumns [2], a valid map holding column 1, and stcmIds [1, 3].
        List<Integer> stcmIds = tableColumns.stream()
        		.filter(col -> !runningColumns.contains(col.getSTCMId()))
        		.map(DBColumn::getSTCMId)
        		.collect(Collectors.toList());


        RequestStatus reqStatus = new RequestStatus(true);
        if (!stcmIds.isEmpty()) {
        	tableColumns = tableColumns.stream()
        			.filter(col -> stcmIds.contains(col.getSTCMId()))
                    .collect(Collectors.toList());
        	
            // Only non-running columns are written. On success the table is cut down to the valid
            // columns and old profile results for the listed ids are deleted, so the caller
            // profiles only those. On failure the column map is left as it was and the failed
            // status is returned.
            reqStatus = environmentHelper.updateDataProfileJobDetails(tableColumns, dqProfileJobRequest.getUserId());
            if(reqStatus.isRequestSuccess()) {
            	dbTable.setColumnMap(null);
            	dbTable.setColumnMap(validTableColumns);
            	reqStatus = environmentHelper.deleteColumnDataProfile(stcmIds);
            }
        } else {
        	// Every column is already running or there are none, so the valid map is empty and the
        	// table is left with no columns to profile.
        	dbTable.setColumnMap(null);
        	dbTable.setColumnMap(validTableColumns);
        }
        
        return reqStatus;
    }

    /**
     * Broadcasts job completion message on Job notifier socket.
     *
     * @param retJob
     */
    public void broadcastMessage(String retJob) {
        // Each listener returned for DATA_PROFILE_JOB_NOTIFIER and this job id gets the same JSON
        // text. Any exception is logged and not rethrown, so a socket problem cannot fail the job.
        try {
            ArrayList<WebSocketConnection> alWSC = WebSocketServer.getListeners("DATA_PROFILE_JOB_NOTIFIER", retJob);
            if (alWSC != null) {
                for (WebSocketConnection wsc : alWSC) {
                    String message
                            = "{\"actionName\": \"DATA_PROFILE_JOB_NOTIFIER\" ,\"jobId\": \"" + retJob + "\",\"type\": \"DATA_PROFILE_JOB_NOTIFIER\"}";
                    WebSocketConnection.broadcastMessage(message, wsc.getWsSession());
                }
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured during Method broadcastMessage with jobId: " + retJob + " ", e);
        }
    }

}
