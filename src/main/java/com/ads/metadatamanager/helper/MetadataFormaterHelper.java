package com.ads.metadatamanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.metadatamanager.dao.MetadataFormaterDAO;
import com.ads.metadatamanager.vo.MetadataFormater;
import com.ads.spark.util.SparkContext;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.spark.sql.SparkSession;
import org.json.JSONObject;

public class MetadataFormaterHelper {
	public static final String METADATA_ELN_SPARK_JOB = "METADATA_ELN_SPARK_JOB";
	private static final Logger LOGGER = LogManager
			.getLogger(MetadataFormaterHelper.class);

	public RequestStatus updateMetadataELN(MetadataFormater metadataFormater){
		RequestStatus requestStatus = new RequestStatus(false);
		SparkSession spark=null;
		MetadataFormaterDAO metadataFormaterDAO=null;
		try {
			Properties sparkProps = ApplicationUtil.getSparkProperties();
			spark = SparkContext.getSparkSession(METADATA_ELN_SPARK_JOB,
					sparkProps);
			DBProperties dbProperties = ADSConnectionPool.getDBProperties();
			java.util.Properties ammDBProps = new java.util.Properties();
			ammDBProps.put("driver", dbProperties.getDriverName());
			ammDBProps.put("url", dbProperties.getUrl());
			ammDBProps.put("user", dbProperties.getUserName());
			ammDBProps.put("password", dbProperties.getSecretCode());
			Map<String, String> sourceDBCredentials = new HashMap<>();
			sourceDBCredentials.put("driver", dbProperties.getDriverName());
			sourceDBCredentials.put("url", dbProperties.getUrl());
			sourceDBCredentials.put("user", dbProperties.getUserName());
			sourceDBCredentials.put("password", dbProperties.getSecretCode());

			metadataFormaterDAO = new MetadataFormaterDAO(ammDBProps,
					sourceDBCredentials);
			
			metadataFormaterDAO.loadObjectsDataSet(spark,metadataFormater.getCatalogIdsByObjectTypeId());
			boolean metadataLevel=false,systemLevel=false;
			if("SM_METADATA".equals(metadataFormater.getJobOnObjectType())){
				metadataLevel=true;
			}else if("SM_SYSTEM".equals(metadataFormater.getJobOnObjectType())){
				systemLevel=true;
			}
			
			if ("SM_ENVIRONMENT"
					.equals(metadataFormater.getObjectType())) {
				
					SystemEnvironmentHelper systemEnvironmentHelper=new SystemEnvironmentHelper();
					JSONObject details = new JSONObject();
					details.put("jobType",
							ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER.name());
					HashMap<Integer,Integer> sysIdByEnvId=new HashMap<Integer, Integer>();
					// The first environment that fails to update keeps its status as the result.
					RequestStatus failedStatus = null;
					for(Integer envId:metadataFormater.getObjectIdsList()){
						boolean isApplyToTables=metadataFormater.isApplyToTables();
						boolean isApplyToColumns=metadataFormater.isApplyToColumns();
						if(metadataLevel){
							int systemId=sysIdByEnvId.getOrDefault(envId, 0);
							if(systemId==0){
								systemId = systemEnvironmentHelper.getSysIdbyEnvId(envId);
								List<Integer> enIdsList=systemEnvironmentHelper.getAllEnvironmentIdsBySysId(systemId, -1);
								for(Integer environmentId:enIdsList){
									sysIdByEnvId.put(environmentId, systemId);
								}
							}
							details.put("objectTypeId", AMMObjectTypes.SM_SYSTEM_ID);
							details.put(
									"objectId",
									systemId);
							List<ScheduledJobsVo> allScheduledJobs = AMMSchedulerUtil
							.getScheduledJobs(details, null);
							for (ScheduledJobsVo allScheduledJob : allScheduledJobs) {
								if (!allScheduledJob.getJobType()
										.name()
										.equals(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER
												.name())) {
									continue;
								}
								Map<String, String> jobParams = allScheduledJob
										.getJobParamsMap();
								String elnScope=jobParams.getOrDefault("elnScope", "BOTH");
								if(elnScope.equals("BOTH")){
									isApplyToTables=false;
									isApplyToColumns=false;
								}else if(elnScope.equals("TABLES")){
									isApplyToTables=false;
								}else if(elnScope.equals("COLUMNS")){
									isApplyToColumns=false;
								}
								if(!isApplyToTables && !isApplyToColumns){
									break;
								}
							}
						}
						if ((metadataLevel || systemLevel) && (isApplyToTables || isApplyToColumns)) {
							details.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
							details.put(
									"objectId",
									envId);
							List<ScheduledJobsVo> allScheduledJobs = AMMSchedulerUtil
							.getScheduledJobs(details, null);
							for (ScheduledJobsVo allScheduledJob : allScheduledJobs) {
								if (!allScheduledJob.getJobType()
										.name()
										.equals(ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER
												.name())) {
									continue;
								}
								Map<String, String> jobParams = allScheduledJob
										.getJobParamsMap();
								String elnScope=jobParams.getOrDefault("elnScope", "BOTH");
								if(elnScope.equals("BOTH")){
									isApplyToTables=false;
									isApplyToColumns=false;
								}else if(elnScope.equals("TABLES")){
									isApplyToTables=false;
								}else if(elnScope.equals("COLUMNS")){
									isApplyToColumns=false;
								}
								if(!isApplyToTables && !isApplyToColumns){
									break;
								}
							}
						}
						if(!isApplyToTables && !isApplyToColumns){
							continue;
						}
						requestStatus = metadataFormaterDAO.updateMetadataELN(
								spark, envId, isApplyToTables,
								isApplyToColumns,metadataFormater.getDelimiter());
						failedStatus = failedStatus == null && !requestStatus.isRequestSuccess() ? requestStatus : failedStatus;
					}
					requestStatus = failedStatus != null ? failedStatus : requestStatus;
				
			}
		} catch (Exception ex) {
			LOGGER.error("Exception Occured during Method updateMetadataELN "
					+ ex.getMessage(), ex);
			return new RequestStatus(false);
		} finally {
			if (spark != null) {
				if(metadataFormaterDAO!=null){
					metadataFormaterDAO.deleteTempViews(spark);
					metadataFormaterDAO.deleteBusinessTermsTempView(spark);
				}
				spark.catalog().clearCache();
				spark.close();
			}
		}
		return requestStatus;
	}


}
