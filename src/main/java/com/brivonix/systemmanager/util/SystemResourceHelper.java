/*
 * Coordinates creating, editing, cloning and deleting system environments and system documents,
 * mostly by delegating to SystemResourceDao and to cleanup helpers. Most methods build a fresh DAO
 * per call and turn a DaoException into a neutral result such as an empty list, an empty object,
 * false or null, so callers must treat those values as possible failures. Environment creation can
 * first register an external profiling data source, then encrypts the secret for non-flat-file
 * types, inserts the row and links the data source id. The two id-based deletes run
 * dependent-record cleanup on one pooled connection with auto-commit off and commit only when the
 * environment row is removed. They do form-scope, workflow and scope-object cleanup only after
 * that connection is released.
 */
package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.DAOException;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.forms.SystemDocumentForm;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.ads.sm.externaldataprofile.DataSourceResponse;
import com.ads.sm.externaldataprofile.DatabaseInformation;
import com.ads.sm.externaldataprofile.util.ExternalProfileUtil;
import com.ads.util.ADSScopeObjectUtil;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.bgaimanager.helper.BgmMetadataAIMatchHelper;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemResourceDao;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemResourceHelper {

	/**
	 * Caller context passed to the DAO in the add and external-profile paths and to the workflow
	 * helpers in the delete paths; it stays null when the no-argument constructor is used.
	 */
	private final UserDetails userDetails;

	private static final Logger LOGGER = LogManager.getLogger(SystemResourceHelper.class);

	public SystemResourceHelper() {
		userDetails = null;
	}

	public SystemResourceHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * A DaoException is swallowed and a freshly constructed RequestStatus is returned, so the
	 * caller gets a status object with no error details from the DAO.
	 */
	public RequestStatus addSystemDocuments(SystemDocumentForm resourcevo) {
		SystemResourceDao resourcedao = new SystemResourceDao();
        try {
        	return resourcedao.addSystemDocuments(resourcevo);
        } catch (DaoException e) {
            return new RequestStatus();
        }
	}

	public boolean updateSystemDocument(SystemDocumentForm resourcevo) {
		SystemResourceDao resourcedao = new SystemResourceDao();
        try {
        	return resourcedao.updateSystemDocument(resourcevo);
        } catch (DaoException e) {
            return false;
        }
	}

	public boolean deleteSystemDoc(String sysDocId, String sysId) {
		SystemResourceDao resourcedao = new SystemResourceDao();
        try {
        	return resourcedao.deleteSystemDoc(sysDocId, sysId);
        } catch (DaoException e) {
            return false;
        }
	}

	/**
	 * Returns an empty list when the DAO fails, which callers such as validateSysteDocName treat
	 * the same as a system with no documents.
	 */
	public List getAllSystemDocuments(String sysId) {
		SystemResourceDao resourcedao = new SystemResourceDao();
        try {
        	return resourcedao.getAllSystemDocuments(sysId);
        } catch (DaoException e) {
            return new ArrayList<>();
        }
	}

	/**
	 * On DAO failure an empty SystemDocumentVO comes back instead of null, so callers must check
	 * its fields rather than test for null.
	 */
	public SystemDocumentVO getSystemDocById(String sysDocId) {
		SystemResourceDao resourcedao = new SystemResourceDao();
        try {
        	return resourcedao.getSystemDocById(sysDocId);
        } catch (DaoException e) {
            return new SystemDocumentVO();
        }
	}

	public SystemDocumentForm getSystemDocDetailsById(String sysDocId, SystemDocumentForm sysDocForm) {
		SystemResourceDao resourcedao = new SystemResourceDao();
        try {
        	return resourcedao.getSystemDocDetailsById(sysDocId, sysDocForm);
        } catch (DaoException e) {
            return new SystemDocumentForm();
        }
	}

	/**
	 * Convenience overload with no file content: it passes null data and an empty file name, and
	 * any exception yields a fresh RequestStatus.
	 */
	public RequestStatus addSystemEnvironment(SystemEnvironmentForm sysEnvForm) {
		RequestStatus status = new RequestStatus();
		try {
			byte[] data = null;
			String fileName = "";
			status = addSystemEnvironment(sysEnvForm, data, fileName);
			return status;
		} catch (Exception e) {
			return new RequestStatus();
		}
	}

	/**
	 * Links an environment to an external data source id through the DAO. Despite the throws
	 * clause, every exception is caught and logged here, and a blank RequestStatus is returned if
	 * the DAO call throws.
	 */
	public RequestStatus saveExternalProfileID(int environmentId, int dataSourceId, boolean externalProfileFlag)throws Exception{
		SystemResourceDao systemresourcedao = new SystemResourceDao(this.userDetails);
		RequestStatus reqStatus = new RequestStatus();
		try
		{
			reqStatus = systemresourcedao.saveExternalProfileId(environmentId, dataSourceId,externalProfileFlag);
		}catch(Exception e) {
			LOGGER.error(e);
		}
		return reqStatus;
	}
	
	public RequestStatus addSystemEnvironment(SystemEnvironmentForm sysEnvForm, byte[] data, String fileName) {
		SystemResourceDao systemresourcedao = new SystemResourceDao(this.userDetails);
		CryptoLibrary cryptolibrary = new CryptoLibrary();
		String envPassword = null;
		String dataSourceId = null;
		RequestStatus reqStatus = new RequestStatus();
		try {
			// When data-quality sync is on, the external data source is created first with id 0,
			// which selects the create branch in buildExternalProfileDataSource, so that its id is
			// available once the environment row exists.
			if(sysEnvForm.isDataQualitySyncEnabled()) {
				reqStatus = buildExternalProfileDataSource(sysEnvForm,0);
				// On failure the external service message moves into the description and the
				// message becomes the marker "dqlabsfailure", and nothing is written to the DAO.
				if(!reqStatus.isRequestSuccess()) { 
					reqStatus.setStatusDescription(reqStatus.getStatusMessage());
					reqStatus.setStatusMessage("dqlabsfailure");
					return reqStatus;
				}
				dataSourceId = reqStatus.getId();
			}
			// Flat-file types carry no credentials, so their secret is forced to null. Other types
			// have a non-null secret replaced by its encrypted form before it reaches the DAO.
			if (!ApplicationConstants.METADATA_FLAT_FILES.contains(sysEnvForm.getDataBaseType())) {
				if (sysEnvForm.getSecretCode() != null) {
					envPassword = cryptolibrary.encrypt(sysEnvForm.getSecretCode());
					sysEnvForm.setSecretCode(envPassword);
				}
			} else {
				sysEnvForm.setSecretCode(null);
			}
			// The DAO status replaces the data-source status, so getId() now holds the new
			// environment id, not the data source id kept in dataSourceId.
			reqStatus = systemresourcedao.addSystemEnvironment(sysEnvForm, data, fileName);
			try { 
				if(sysEnvForm.isDataQualitySyncEnabled()) {
					if(reqStatus.isRequestSuccess()) {
						// Both ids are parsed from strings. A parse failure or DAO error lands in
						// the inner catch, is only logged, and the status from the environment
						// insert is returned.
						reqStatus = saveExternalProfileID(Integer.parseInt(reqStatus.getId()),Integer.parseInt(dataSourceId),true);
					}else {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Faild to add data source id to environment.");
					}
				}
			}catch(Exception ex) {
				LOGGER.error(ex);
			}
			return reqStatus;
		} catch (DaoException e) {
			return new RequestStatus();
		}
	}

	/**
	 * Builds a request for the external profiling service and returns its outcome as a
	 * RequestStatus whose id is the data source id on success. A dataSource_Id above zero updates
	 * that existing source, and zero or less creates a new one.
	 */
	public RequestStatus buildExternalProfileDataSource(SystemEnvironmentForm sysEnvForm, Integer dataSource_Id){

		DataSourceRequest requestData = new DataSourceRequest();
		RequestStatus reqStatus = new RequestStatus(false);
		DataSourceResponse respData = null;
		try {
			// Defaults to SQL Server authentication. Only the database type "SqlServerWindows",
			// compared case-insensitively, switches it to Windows authentication.
			String AuthenticationType = "SQL Server Authentication";
			requestData.setName(sysEnvForm.getSysEnvironmentName());
			requestData.setType(ApplicationUtil.getProfileDataType(sysEnvForm.getDataBaseType()));
			if(sysEnvForm.getDataBaseType().equalsIgnoreCase("SqlServerWindows")) {
				AuthenticationType="Windows Authentication";
			}
			DatabaseInformation conf = new DatabaseInformation(
					AuthenticationType.trim(),
					sysEnvForm.getIpAddress().trim(),
					sysEnvForm.getPort().trim(),
					sysEnvForm.getDBMSName().trim(),
					"",
					"",
					ApplicationUtil.getProfileDataType(sysEnvForm.getDataBaseType().trim())
					);
			
			// Example: 0 goes to the create branch using the form's database type. 42 updates data
			// source 42 and takes the type from the stored environment looked up by the form's
			// sce_id instead of the form.
			if(dataSource_Id>0) {
				SystemEnvironmentHelper helper  = new SystemEnvironmentHelper();
				SMEnvironment envData= helper.getEnvironmentById(sysEnvForm.getSce_id());
				requestData.setType(ApplicationUtil.getProfileDataType(envData.getDatabaseType().trim()));
				requestData.setConfiguration(conf);
				respData = ExternalProfileUtil.updateDataSource(requestData,dataSource_Id);
			}else {
				requestData.setType(ApplicationUtil.getProfileDataType(sysEnvForm.getDataBaseType()));
				requestData.setConfiguration(conf);
				respData = ExternalProfileUtil.createDataSource(requestData);
			}
			// If any step above throws, the exception is printed and the status keeps whatever was
			// set so far, starting from the RequestStatus(false) built at the top.
			reqStatus.setRequestSuccess(respData.isSuccess());
			reqStatus.setStatusMessage(respData.getMessage());
			if(respData.isSuccess()) {
				reqStatus.setId(respData.getData().getDatasource_id()+"");	
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return reqStatus;
	}
	
	
	/**
	 * Inserts a copy of an environment through the DAO overload that takes a clone flag and the
	 * source sceId. Unlike addSystemEnvironment, it encrypts any non-null secret without checking
	 * for flat-file types.
	 */
	public RequestStatus cloneSystemEnvironment(SystemEnvironmentForm sysEnvForm, byte[] data, String fileName,
			int sceId) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		CryptoLibrary cryptolibrary = new CryptoLibrary();
		String envPassword = null;
		try {
			if (sysEnvForm.getSecretCode() != null) {
				envPassword = cryptolibrary.encrypt(sysEnvForm.getSecretCode());
				sysEnvForm.setSecretCode(envPassword);
			}
			return systemresourcedao.addSystemEnvironment(sysEnvForm, data, fileName, true, sceId);
		} catch (DaoException e) {
			return new RequestStatus();
		}
	}

	/**
	 * Deletes one environment by id. It refuses a missing environment, a "Passive" one and one the
	 * eligibility check rejects, then removes dependent records on a single transaction before
	 * clearing form scopes and workflow data.
	 */
	public RequestStatus deleteSMEnvironment(int environmentId) throws DaoException, SQLException {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		SMEnvironment smEnvironment = environmentHelper.getEnvironmentById(environmentId);
		if (null == smEnvironment) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid environnmetId");
			return requestStatus;
		}
		// Environments with status "Passive" are reported as archived and are left for
		// deletePassiveEnvWithEnvId.
		if (smEnvironment.getStatus().equals("Passive")) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Archived Environment cannot be deleted");
			return requestStatus;
		}
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		String responseText = systemResourceHelper.isEnvironmentEligibleToDelete(smEnvironment.getSystemName(),
				smEnvironment.getSystemEnvironmentName());
		// The eligibility answer is a comma-separated string, and only a first token equal to
		// "false" blocks deletion as a production environment.
		String responseTextTokens[] = responseText.split(",");
		if (responseTextTokens[0].equals("false")) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(
					"Environment can not be deleted as it is being used as Production Environment");
			return requestStatus;
		}
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("envName", smEnvironment.getSystemEnvironmentName());
		hm.put("systemId", smEnvironment.getSystemId() + "");

		SystemResourceDao systemResourceDao = new SystemResourceDao();
		String sysEnvId = environmentId + "";
		Connection con = null;
		boolean useConnection = true;
		try {
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, every helper below that receives con and useConnection=true
			// writes into this one transaction, so a failure before commit can be rolled back
			// together.
			con.setAutoCommit(false);
			SystemEnvironmentHelper smenvHelper = new SystemEnvironmentHelper();
			BgmMetadataAIMatchHelper bgmMatch = new BgmMetadataAIMatchHelper();
			List<Integer> sysEnvIds = new ArrayList<Integer>();
			sysEnvIds.add(environmentId);
			// Match results are read before any metadata is deleted so their ids are still
			// available for deleteBgmMetaDataAIMatchResultsWithResultId after the environment row
			// is gone.
			List<BgmMetadataAutoMResult> matchResults = bgmMatch.getAllResultsWithMetaData(sysEnvIds, con,
					useConnection);
			smenvHelper.procedureTodeleteTechProp(environmentId + "", "SM_ENVIRONMENT", con, useConnection);
			ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
			// This assigns a new status object, but its success flag is overwritten by the
			// environment delete result a few steps later.
			requestStatus = scopeObjectUtil.deleteScopeObjectData(environmentId + "",
					AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_USER_ID, con, useConnection);
			ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
			documentsHelper.deleteDocumentsByEnvId(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, con,
					useConnection);
			documentsHelper.deleteDocumentsByEnvId(environmentId, AMMObjectTypes.SM_TABLE_ID, con, useConnection);
			documentsHelper.deleteDocumentsByEnvId(environmentId, AMMObjectTypes.SM_COLUMN_ID, con, useConnection);
			// Columns are removed before tables, and both before the environment row, so dependent
			// rows go first. The false flag here distinguishes this path from the passive delete,
			// which passes true.
			MetaDataLoader.deleteSystemTableColumn(hm.get("systemId") + "", hm.get("envName"), environmentId, false,
					con, useConnection);
			MetaDataLoader.deleteSystemTables(hm.get("systemId") + "", hm.get("envName"), environmentId, false, con,
					useConnection);
			// The environment row is matched by system id and environment name, not by the numeric
			// id.
			boolean result = systemResourceDao.deleteSystemEnvironment(hm.get("systemId"), hm.get("envName"),con,useConnection);
			requestStatus.setRequestSuccess(result);
			// Commit happens only in this branch. Failures in the AI-match, on-disk document and
			// scheduler cleanup inside it are logged at debug level and do not stop the commit.
			if (result) {
				try {
					bgmMatch.deleteBgmMetaDataAIMatchConfigOnTargetObject(sysEnvIds,
							Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), con, useConnection);
					bgmMatch.deleteBgmMetaDataAIMatchResultsWithResultId(matchResults, con, useConnection);
					systemResourceHelper.deleteSystemEnvironmentDocs(smEnvironment.getSystemId(), environmentId);
					AMMSchedulerUtil.deleteScheduledObjectJobs(AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId + "");
					AMMSchedulerUtil.deleteDataProfilingScheduledJobs(AMMObjectTypes.SM_TABLE_ID,
							AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId + "");
				} catch (Exception e) {
					LOGGER.debug("Exception Occured ", e);
				}
				// Example: version "1.05" becomes 1.05 - 0.01 = 1.04. Multiplying by 100^2 =
				// 10000, rounding and dividing back keeps four decimals and drops floating-point
				// noise from the subtraction. That lowered version is then set to "Active" under
				// the same name.
				String versionId = smEnvironment.getVersion();
				double version = Double.parseDouble(versionId);
				double version1 = version - 0.01;
				version = Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
				new SystemEnvironmentHelper().updateEnvironmentStatus(smEnvironment.getSystemId(),
						smEnvironment.getSystemEnvironmentName(), version, "Active", con, useConnection);
				con.commit();
				con.setAutoCommit(false);
			}
		} catch (DaoException | NumberFormatException | SQLException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (Exception ex) {
				LOGGER.debug("Exception Occured ", ex);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("exception:" + e.getClass().toString() + ", " + e.getMessage());
		} catch (Exception e) {
			try {
				con.rollback();
			} catch (Exception ex) {
				LOGGER.debug("Exception Occured ", ex);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("exception:" + e.getClass().toString() + ", " + e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
		// This cleanup runs after the connection is released and outside the transaction, so its
		// failures cannot roll back the deletion that was already committed.
		if (requestStatus.isRequestSuccess()) {
			ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();
			objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			objectScope.setScopeObjectId(sysEnvId);
			objectScope.getScopeObjectIds().add(Integer.parseInt(sysEnvId));
			new ADSFormsHelper().deleteObjectScope(objectScope);
			requestStatus.setStatusMessage("Environment Deleted Successfully");
			WorkflowHelper wfHelper = new WorkflowHelper(this.userDetails);
			WorkflowNodeHelper wfNodeHelper = new WorkflowNodeHelper(this.userDetails);
			wfHelper.deleteWorkflowAssignmentsByObject(ApplicationUtil.parseInt(sysEnvId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
					null, false);
			wfNodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(sysEnvId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.DELETED);
			ADSScopeObjectUtil objectUtil = new ADSScopeObjectUtil();
			objectUtil.deleteScopeObjectData(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID);
		} else {
			requestStatus.setStatusMessage("Environment Deletion Failed");
		}
		return requestStatus;
	}
	
	/**
	 * Non-transactional delete by system id and environment name: each helper gets a null
	 * connection and false, so every step stands alone and earlier steps stay done if a later one
	 * fails.
	 */
	public boolean deleteSystemEnvironment(String systemId, String sysEnvironmentName) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			String sysEnvId = systemresourcedao.getSysEnvId(systemId, sysEnvironmentName);
			SystemEnvironmentHelper smenvHelper = new SystemEnvironmentHelper();
			// The id from getSysEnvId is parsed with Integer.parseInt below. A
			// NumberFormatException is not among the caught types and propagates to the caller.
			smenvHelper.procedureTodeleteTechProp(sysEnvId + "", "SM_ENVIRONMENT", null, false);
			MetaDataLoader.deleteSystemTableColumn(systemId + "", sysEnvironmentName, Integer.parseInt(sysEnvId));
			MetaDataLoader.deleteSystemTables(systemId + "", sysEnvironmentName, Integer.parseInt(sysEnvId));
			List<Integer> objectIds = new ArrayList<>();
			objectIds.add(Integer.parseInt(sysEnvId));
			new KeyValueDao().deleteKeyValues(objectIds, AMMObjectTypes.SM_ENVIRONMENT_ID, null, false);
			// Form scopes and workflow records are cleared only when the DAO reports the
			// environment row removed, and that flag is the return value.
			boolean envDeleteFlag = systemresourcedao.deleteSystemEnvironment(systemId, sysEnvironmentName, null, false);
			if (envDeleteFlag) {
				ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();
				objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
				objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				objectScope.setScopeObjectId(sysEnvId);
				objectScope.getScopeObjectIds().add(Integer.parseInt(sysEnvId));
				new ADSFormsHelper().deleteObjectScope(objectScope);
				WorkflowHelper wfHelper = new WorkflowHelper(this.userDetails);
				WorkflowNodeHelper wfNodeHelper = new WorkflowNodeHelper(this.userDetails);
				wfHelper.deleteWorkflowAssignmentsByObject(ApplicationUtil.parseInt(sysEnvId),
						Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
				wfNodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(sysEnvId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
						WorkflowNode.ActionPerformed.DELETED);
			}
			return envDeleteFlag;
		} catch (DaoException | SQLException e) {
			LOGGER.debug("Exception Occured ", e);
			return false;
		}
	}

	/**
	 * Deletes an archived environment by id on one transaction, like deleteSMEnvironment but
	 * without the status and eligibility checks and without the version update.
	 */
	public RequestStatus deletePassiveEnvWithEnvId(int environmentId) throws DaoException, SQLException {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
		SMEnvironment smEnvironment = environmentHelper.getEnvironmentById(environmentId);
		if (null == smEnvironment) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid environnmetId");
			return requestStatus;
		}
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("envName", smEnvironment.getSystemEnvironmentName());
		hm.put("systemId", smEnvironment.getSystemId() + "");
		hm.put("envId", smEnvironment.getEnvironmentId() + "");

		SystemResourceDao systemResourceDao = new SystemResourceDao();
		String sysEnvId = environmentId + "";
		Connection con = null;
		boolean useConnection = true;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			SystemEnvironmentHelper smenvHelper = new SystemEnvironmentHelper();
			BgmMetadataAIMatchHelper bgmMatch = new BgmMetadataAIMatchHelper();
			List<Integer> sysEnvIds = new ArrayList<Integer>();
			sysEnvIds.add(environmentId);
			List<BgmMetadataAutoMResult> matchResults = bgmMatch.getAllResultsWithMetaData(sysEnvIds, con,
					useConnection);
			smenvHelper.procedureTodeleteTechProp(environmentId + "", "SM_ENVIRONMENT", con, useConnection);
			ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
			requestStatus = scopeObjectUtil.deleteScopeObjectData(environmentId + "",
					AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_USER_ID, con, useConnection);
			ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
			documentsHelper.deleteDocumentsByEnvId(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, con,
					useConnection);
			documentsHelper.deleteDocumentsByEnvId(environmentId, AMMObjectTypes.SM_TABLE_ID, con, useConnection);
			documentsHelper.deleteDocumentsByEnvId(environmentId, AMMObjectTypes.SM_COLUMN_ID, con, useConnection);
			// The true flag passed to both metadata deletes is what separates this path from the
			// active-environment delete, which passes false.
			MetaDataLoader.deleteSystemTableColumn(hm.get("systemId") + "", hm.get("envName"), environmentId, true,
					con, useConnection);
			MetaDataLoader.deleteSystemTables(hm.get("systemId") + "", hm.get("envName"), environmentId, true, con,
					useConnection);
			// The environment row is matched by system id and environment id here, unlike the
			// name-based match in deleteSMEnvironment.
			boolean result = systemResourceDao.deleteSystemEnvByEnvId(hm.get("systemId"), environmentId + "", con, useConnection);
			requestStatus.setRequestSuccess(result);
			if (result) {
				try {
					bgmMatch.deleteBgmMetaDataAIMatchConfigOnTargetObject(sysEnvIds,
							Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), con, useConnection);
					bgmMatch.deleteBgmMetaDataAIMatchResultsWithResultId(matchResults, con, useConnection);
					// Key-value records are removed inside the transaction here, whereas
					// deleteSystemEnvironment removes them without a shared connection.
					new KeyValueDao().deleteKeyValues(sysEnvIds, AMMObjectTypes.SM_ENVIRONMENT_ID, con, useConnection);
					systemResourceHelper.deleteSystemEnvironmentDocs(smEnvironment.getSystemId(), environmentId);
				} catch (Exception e) {
					LOGGER.debug("Exception Occured ", e);
				}
				con.commit();
				con.setAutoCommit(false);
			}
		} catch (DaoException | SQLException exception) {
			try {
				con.rollback();
			} catch (Exception ex) {
				LOGGER.debug("Exception Occured ", ex);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(
					"exception:" + exception.getClass().toString() + ", " + exception.getMessage());
		} catch (Exception e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (Exception ex) {
				LOGGER.debug("Exception Occured ", ex);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("exception:" + e.getClass().toString() + ", " + e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
		// Form scope, workflow and scope-object cleanup run only after a successful commit and
		// outside the transaction, as in deleteSMEnvironment. Scheduled profiling jobs for the
		// environment's tables are also removed here.
		if (requestStatus.isRequestSuccess()) {
			ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();
			objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			objectScope.setScopeObjectId(sysEnvId);
			objectScope.getScopeObjectIds().add(Integer.parseInt(sysEnvId));
			new ADSFormsHelper().deleteObjectScope(objectScope);
			requestStatus.setStatusMessage("Environment Deleted Successfully");
			WorkflowHelper wfHelper = new WorkflowHelper(this.userDetails);
			WorkflowNodeHelper wfNodeHelper = new WorkflowNodeHelper(this.userDetails);
			wfHelper.deleteWorkflowAssignmentsByObject(ApplicationUtil.parseInt(sysEnvId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
					null, false);
			wfNodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(sysEnvId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNode.ActionPerformed.DELETED);
			ADSScopeObjectUtil objectUtil = new ADSScopeObjectUtil();
			objectUtil.deleteScopeObjectData(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID);
			AMMSchedulerUtil.deleteDataProfilingScheduledJobs(AMMObjectTypes.SM_TABLE_ID,
					AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId + "");
		} else {
			requestStatus.setStatusMessage("Environment Deletion Failed");
		}
		return requestStatus;
	}

	/**
	 * Deletes every environment row sharing a name under one system, without a shared transaction.
	 * environmentId is optional and is used only to drop scheduled jobs for that one environment.
	 */
	public boolean deleteAllSystemEnvironments(String systemId, String environmentId, String sysEnvironmentName) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			// sysEnvId is a single id used for the scope object fields, while sysEnvIds lists
			// every matching environment and drives the bulk cleanups.
			String sysEnvId = systemresourcedao.getSysEnvId(systemId, sysEnvironmentName);
			List<Integer> sysEnvIds = systemresourcedao.getSysEnvIds(systemId, sysEnvironmentName);
			// Turns the list into a plain comma-separated string for the stored procedure. For
			// example, [3, 7] becomes "3, 7".
			String envIds = sysEnvIds.toString().replace("[", "").replace("]", "");
			BgmMetadataAIMatchHelper bgmMatch = new BgmMetadataAIMatchHelper();
			// Results are fetched before the metadata and environment rows are deleted so their
			// ids are still available for the result cleanup below.
			List<BgmMetadataAutoMResult> matchResults = bgmMatch.getAllResultsWithMetaData(sysEnvIds, null, false);
			new SystemEnvironmentHelper().procedureTodeleteTechProp(envIds, "SM_ENVIRONMENT", null, false);
			MetaDataLoader.deleteAllSystemTableColumns(systemId + "", sysEnvironmentName);
			MetaDataLoader.deleteAllSystemTables(systemId + "", sysEnvironmentName);
			// All follow-up cleanup depends on this flag. If no environment row is removed, the
			// metadata deleted above stays deleted and false is returned.
			boolean envDeleteFlag = systemresourcedao.deleteAllSystemEnvironments(systemId, sysEnvironmentName);
			if (envDeleteFlag) {
				bgmMatch.deleteBgmMetaDataAIMatchConfigOnTargetObject(sysEnvIds,
						Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
				bgmMatch.deleteBgmMetaDataAIMatchResultsWithResultId(matchResults, null, false);
				new KeyValueDao().deleteKeyValues(sysEnvIds, AMMObjectTypes.SM_ENVIRONMENT_ID, null, false);
				ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();
				ADSScopeObjectUtil objectUtil = new ADSScopeObjectUtil();
				objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
				objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				objectScope.setScopeObjectId(sysEnvId);
				// Scope ids are replaced with the whole list so form scopes tied to every matching
				// environment are removed in one call.
				objectScope.setScopeObjectIds(sysEnvIds);
				new ADSFormsHelper().deleteObjectScope(objectScope);
				WorkflowHelper wfHelper = new WorkflowHelper(this.userDetails);
				WorkflowNodeHelper wfNodeHelper = new WorkflowNodeHelper(this.userDetails);
				wfHelper.deleteWorkflowAssignmentsByObjects(sysEnvIds,
						Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
				wfNodeHelper.deleteWorkFlowStatus(sysEnvIds, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
						WorkflowNode.ActionPerformed.DELETED);
				AMMSchedulerUtil.deleteDataProfilingScheduledJobs(AMMObjectTypes.SM_TABLE_ID,
						AMMObjectTypes.SM_ENVIRONMENT_ID,
						sysEnvIds.stream().map(val -> String.valueOf(val)).collect(Collectors.toList()));
				objectUtil.deleteScopeObjectData(sysEnvId, AMMObjectTypes.SM_ENVIRONMENT_ID);
				// Only when the caller supplies an id are that environment's scheduled object jobs
				// removed. The list-based profiling job cleanup above runs either way.
				if (null != environmentId) {
					AMMSchedulerUtil.deleteScheduledObjectJobs(AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId);
				}
			}
			return envDeleteFlag;
		} catch (DaoException | SQLException e) {
			LOGGER.debug("Exception Occured ", e);
			return false;
		}
	}

	/**
	 * Removes an environment's document folder addressed by system name and environment name under
	 * DOC_PATH. Returns false when the folder is missing, is not a directory or an exception
	 * occurs.
	 */
	public boolean deleteSystemEnvironmentDocs(String systemName, String sysEnvironmentName) {
		try {
			String envPath = ApplicationUtil.DOC_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + systemName + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + sysEnvironmentName;
			File envDocsPath = new SaferFile(envPath);
			if (envDocsPath.exists() && envDocsPath.isDirectory()) {
				File[] files = envDocsPath.listFiles();
				if (files != null) {
					// Only direct children are deleted and each result is ignored. If a child is a
					// non-empty directory it stays, and the final folder delete then returns
					// false.
					for (File docFile : files) {
						boolean z = docFile.exists() ? docFile.delete() : false;
					}
				}
				return envDocsPath.delete();
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return false;
	}

	/**
	 * Same folder cleanup, but the path uses numeric system and environment ids, which is the form
	 * the id-based delete methods call. Example: system 5 and environment 12 give
	 * DOC_PATH/Systems/5/Environments/12.
	 */
	public boolean deleteSystemEnvironmentDocs(int systemId, int environmentId) {
		try {
			String envPath = ApplicationUtil.DOC_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + systemId + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + environmentId;
			File envDocsPath = new SaferFile(envPath);
			if (envDocsPath.exists() && envDocsPath.isDirectory()) {
				File[] files = envDocsPath.listFiles();
				if (files != null) {
					for (File docFile : files) {
						boolean z = docFile.exists() ? docFile.delete() : false;

					}
				}
				return envDocsPath.delete();
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return false;
	}

	/**
	 * Convenience overload with no file content: it passes null data and an empty file name, and
	 * any exception is reported as false.
	 */
	public boolean editSystemEnvironment(SystemEnvironmentForm sysEnvForm, String oldSysEnvName) {
		try {
			byte[] data = null;
			String fileName = "";
			return editSystemEnvironment(sysEnvForm, oldSysEnvName, data, fileName);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Unlike the add and clone paths, this method does not encrypt the secret. The form goes to
	 * the DAO unchanged, and a DaoException is logged and returned as false.
	 */
	public boolean editSystemEnvironment(SystemEnvironmentForm sysEnvForm, String oldSysEnvName, byte[] data,
			String fileName) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			String envPassword = null;
			return systemresourcedao.editSystemEnvironment(sysEnvForm, oldSysEnvName, data, fileName);
		} catch (DaoException e) {
			LOGGER.debug("Exception Occured ", e);
			return false;
		}
	}

	/**
	 * Fire-and-forget: any exception from the DAO is logged at debug level and the caller gets no
	 * signal of failure.
	 */
	public void addXSDDataFile(SystemEnvironmentVO systemenvironment) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			systemresourcedao.addXSDDataFile(systemenvironment);
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
	}

	/**
	 * Like addXSDDataFile, any DAO exception is logged at debug level and not reported to the
	 * caller.
	 */
	public void addModelFile(SystemEnvironmentVO systemenvironment) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			systemresourcedao.addModelFile(systemenvironment);
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
	}

	/**
	 * An empty list is returned on DAO failure, which looks the same as a system with no
	 * environments.
	 */
	public List getAllEnvNames(String sysName) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			return systemresourcedao.getAllEnvNames(sysName);
		} catch (DaoException e) {
			return new ArrayList<>();
		}
	}

	/**
	 * Loads spreadsheet-style metadata rows for one environment. A fresh import replaces existing
	 * tables and columns, and otherwise rows are updated or inserted. Any exception yields false.
	 */
	public boolean uploadMetaDataTables(List templateRowList, String systemId, String systemEnv, String userId,
			boolean freshImport, List headers, String fromMetadata, boolean appendImport) {
		MetaDataLoader metaDataLoader = new MetaDataLoader();
		try {
			MetaDataLoader.updatesystemloadingtime(systemId, systemEnv, userId);
			boolean flag = false;
			// Fresh import order matters: existing columns are deleted before tables, table rows
			// are inserted, and column rows are inserted only if the table insert succeeded.
			if (freshImport) {
				String sysEnvId = new SystemResourceDao().getSysEnvId(systemId, systemEnv);
				MetaDataLoader.deleteSystemTableColumn(systemId, systemEnv, Integer.parseInt(sysEnvId));
				MetaDataLoader.deleteSystemTables(systemId, systemEnv, Integer.parseInt(sysEnvId), false, null, false);
				flag = MetaDataLoader.insertIntoSystemMetaData(templateRowList, systemId, systemEnv, userId, headers);
				if (flag) {
					return metaDataLoader.insertIntoSystemMetaDataColumns(templateRowList, systemId, systemEnv, userId,
							headers);
				}
				return false;
			}
			if (fromMetadata.equalsIgnoreCase("N") && appendImport) {
			}
			// Non-fresh path: tables are updated or inserted first, and columns are processed only
			// when that step returns true, passing fromMetadata through to both loaders.
			flag = MetaDataLoader.updateRInsertIntoSystemMetaData(templateRowList, systemId, systemEnv, userId, headers,
					fromMetadata);
			if (!flag) {
				return false;
			}
			return MetaDataLoader.updateRInsertIntoSystemMetaDataTableColumns(templateRowList, systemId, systemEnv,
					userId, headers, fromMetadata);
		} catch (DaoException | NumberFormatException ex) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns null when the DAO fails, so callers must handle a null URL.
	 */
	public String getSystemDocURL(String sysId, String sysDocId) {
		SystemResourceDao systemResourceDao = new SystemResourceDao();
		try {
			return systemResourceDao.getSystemDocURL(sysId, sysDocId);
		} catch (DaoException e) {
			return null;
		}
	}

	public String getSystemName(String systemName) {
		SystemResourceDao systemResourceDao = new SystemResourceDao();
		try {
			return systemResourceDao.getSystemName(systemName);
		} catch (DaoException e) {
			return null;
		}
	}

	/**
	 * Returns the DAO's comma-separated answer, or "," when the DAO fails.
	 */
	public String isEnvironmentEligibleToDelete(String systemName, String sysEnvironmentName) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			return systemresourcedao.isEnvironmentEligibleToDelete(systemName, sysEnvironmentName);
		} catch (DaoException e) {
			return ",";
		}
	}

	/**
	 * A DAO failure yields an empty raw HashMap rather than null.
	 */
	public HashMap<String, String> getAllProdEnvDetails() {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			return systemresourcedao.getAllProdEnvDetails();
		} catch (DaoException e) {
			return new HashMap();
		}
	}

	

	/**
	 * Case-insensitive uniqueness check against the system's existing documents. Example: existing
	 * "Spec.pdf" and new "spec.PDF" return false, and an empty list returns true. Each list
	 * element is cast to SystemDocumentVO.
	 */
	public boolean validateSysteDocName(String newDocName, String sytemId) {
		List docList = getAllSystemDocuments(sytemId);
		SystemDocumentVO docObj = null;
		for (Object doc : docList) {
			docObj = (SystemDocumentVO) doc;
			if (docObj.getSysDocName().equalsIgnoreCase(newDocName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A DAO failure returns false, which callers cannot tell apart from the name not existing.
	 */
	public boolean isDocNameExist(String docName, int docId) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			return systemresourcedao.isDocNameExist(docName, docId);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * Renames environments for a system through the DAO, and any DaoException is reported as
	 * false.
	 */
	public boolean updateSysEnviNames(String newName, String oldName, int systemId) {
		SystemResourceDao systemresourcedao = new SystemResourceDao();
		try {
			return systemresourcedao.updateSysEnviNames(newName, oldName, systemId);
		} catch (DaoException e) {
			return false;
		}
	}
	
	
	/**
	 * The remaining node-based document methods call the DAO directly without a catch, so any
	 * exception it raises reaches the caller.
	 */
	public RequestStatus addSystemDocuments(int nodeId, List<Document> documents) {
		return new SystemResourceDao().addSystemDocuments(nodeId, documents);
	}

	public RequestStatus isSystemDocumentExist(int systemId, String docName, int sysDocId) {
		return new SystemResourceDao().isSystemDocumentExist(systemId, docName, sysDocId);
	}

	public Document getDocument(int nodeId, String documentName) throws DAOException {
		return new SystemResourceDao().getDocument(nodeId,documentName);
	}

	public RequestStatus deleteSystemDocument(int nodeId, String documentName) throws DAOException {
		return new SystemResourceDao().deleteSystemDocument(nodeId, documentName);
	}

	
}
