/*
 * Quartz job that triggers a mapping lineage sync for the user named in the job parameters. It
 * runs under a class-wide lock and records any failure in JOB_EXE_MSG. syncMappingLineage performs
 * a sync by calling a stored procedure directly. While that call runs, the shared
 * ApplicationConstants.isLineageSyncRunning flag is set, and the method returns its outcome as a
 * RequestStatus.
 */
package com.ads.scheduler.jobs;

import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class ConfigureMappingLineageSyncScheduleJob implements Job  {

	private static final Logger LOGGER = LogManager.getLogger(ConfigureMappingLineageSyncScheduleJob.class);
	JobDetail _jobDetail = null;
	JobKey _jobKey = null;
	JobDataMap _jobDataMap = null;
	Map<String, String> _jobParamsMap = null;
	RequestStatus reqStatus = new RequestStatus(false);

	public void execute(JobExecutionContext jec) throws JobExecutionException {
		try{
			_jobDetail = jec.getJobDetail();
			_jobKey = _jobDetail.getKey();
			_jobDataMap = _jobDetail.getJobDataMap();
			_jobParamsMap = (Map<String, String>) _jobDataMap.get("jobConfigParmsMap");	
	        // The lock on the class object lets only one sync from this class run at a time in
	        // this JVM, even across different job keys.
	        synchronized (ConfigureMappingLineageSyncScheduleJob.class){
	        	UserDetails userDetails = new UserDetails();
	        	userDetails.setUserId(_jobParamsMap.get("createdBy"));
	        	MappingLineageSync.syncLineage(1,userDetails);
	      }
		}catch (Exception ex) {
			// Any failure, including a missing parameter map entry, is stored as the job's result
			// message.
			_jobParamsMap.put("JOB_EXE_MSG",  "Mapping Lineage Schedule Sync is failed, \n" +ex);
			LOGGER.error("Exception while deleting the existing values in method EmptyMappingLineaugeSync", ex);
		}
	}

	/**
	 * Returns the shared reqStatus field, which starts as a failure until a call succeeds.
	 */
	public RequestStatus syncMappingLineage() {
		Connection con = null;
		CallableStatement cstm = null;	
		try {
			con = ADSConnectionPool.getConnection();
			System.out.println("<< Scheduled Lineage Sync Execution In Progress ..>> " );
			ApplicationConstants.isLineageSyncRunning = true;
			cstm = (CallableStatement) con.prepareCall(QueryReader.getDBQuery("com.quarazo.scheduler.jobs.syncmappinglineage"));
			cstm.setInt(1, 1); // reset and re-sync, the option execute passes to MappingLineageSync.syncLineage
			// The integer out parameter is registered so the call can execute, but its value is
			// not read.
			cstm.registerOutParameter(2, Types.INTEGER);
			cstm.execute();			
			reqStatus.setRequestSuccess(true);		
		} catch (Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			LOGGER.error( "Exception while existing values in method syncMappingLineage",e);
		}finally{
			// The flag is cleared in finally so it is reset whether the call succeeds or throws.
			// The statement and connection are released here as well.
			ApplicationConstants.isLineageSyncRunning = false;
            System.out.println("<<Scheduled Lineage Sync Execution ended.>> " );
			ADSConnectionPool.release(cstm);
			ADSConnectionPool.release(con);
		}		
		return reqStatus;	
	
	}

}
