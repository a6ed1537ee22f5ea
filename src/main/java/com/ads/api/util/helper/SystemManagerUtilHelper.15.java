package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;

	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	public RequestStatus cloneEnvironmentHelper(String srcSystemName, String srcEnvironmentName, String tgtSystemName,
			String tgtEnvironmentName) {
		RequestStatus requestStatus = new RequestStatus<SystemEnvironmentForm>();
		SystemHelper systemHelper=new SystemHelper();
		SystemEnvironmentHelper systemEnvironmentHelper=new SystemEnvironmentHelper();
		SystemEnvironmentForm systemEnvDetailsForm=new SystemEnvironmentForm();
		if (srcSystemName == null || "".equals(srcSystemName)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Source System Name is mandatory");
			return requestStatus;
		}

		if (srcEnvironmentName == null || "".equals(srcEnvironmentName)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Source Environment Name is mandatory");
			return requestStatus;
		}

		try {
			int srcSysId = getSystemIdByName(srcSystemName);
			if (srcSysId < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Source System Name");
				return requestStatus;
			}			
			SMEnvironment smEnvironment =  getEnvironment(srcSysId, srcEnvironmentName);					
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(smEnvironment.getEnvironmentId()), AMMObjectTypes.SM_ENVIRONMENT_ID,"com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt", _systemManagerUtil.getUserDetails())) {
					return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
			}
			if (smEnvironment.getEnvironmentId() < 1) {		
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Source Environment Name");
				return requestStatus;
			}			
			
			systemEnvDetailsForm = systemHelper.getSystemEnvDetailsById(srcEnvironmentName, srcSysId+"", systemEnvDetailsForm);
			String sysEnvironmentName = systemEnvDetailsForm.getSysEnvironmentName();
			systemEnvDetailsForm.setVersion("1.00");
			
			if(tgtSystemName != null && !"".equals(tgtSystemName) && (tgtEnvironmentName != null && !"".equals(tgtEnvironmentName))){
				String pattern = "^[\\p{L}\\p{M}\\p{N}@$&_() /-]*$";
				int tgtSysId = getSystemIdByName(tgtSystemName);
				if (tgtSysId < 1) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid Target System Name");
					return requestStatus;
				}
				if (!tgtEnvironmentName.matches(pattern)) {					
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("System Environment Name will not allow special characters Except @$&/_()and-");
					return requestStatus;
				}
				systemEnvDetailsForm.setSystemId(tgtSysId+"");
				systemEnvDetailsForm.setSystemName(tgtSystemName);
				systemEnvDetailsForm.setSysEnvironmentName(tgtEnvironmentName);
			}else if((tgtSystemName != null && !"".equals(tgtSystemName)) || (tgtEnvironmentName != null && !"".equals(tgtEnvironmentName))){			
				if((tgtSystemName != null && !"".equals(tgtSystemName)) && (tgtEnvironmentName == null || "".equals(tgtEnvironmentName))){
					int tgtSysId = getSystemIdByName(tgtSystemName);
					if (tgtSysId < 1) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Invalid Target System Name");
						return requestStatus;
					}			
					// Suggest an environment name not yet used in the target system
					List<String> systemIdsList = systemEnvironmentHelper.getAllEnvironmentsBySysId(tgtSysId+"");
					int tempCountingValue = 1;	
					String suggestedName = sysEnvironmentName + "" + tempCountingValue;
					StringBuilder sb = new StringBuilder(suggestedName);
					while (systemIdsList.contains(suggestedName)) {
						tempCountingValue = tempCountingValue + 1;
						suggestedName = sb.append("").append(tempCountingValue).toString();
					}								
					systemEnvDetailsForm.setSysEnvironmentName(suggestedName);
					systemEnvDetailsForm.setSystemId(tgtSysId+"");
					systemEnvDetailsForm.setSystemName(tgtSystemName);
				}else if((tgtSystemName == null || "".equals(tgtSystemName)) && (tgtEnvironmentName != null && !"".equals(tgtEnvironmentName))){				
					systemEnvDetailsForm.setSysEnvironmentName(tgtEnvironmentName);
				}			
			}else{
				// Suggest an environment name not yet used in the source system
				List<String> systemIdsList = systemEnvironmentHelper.getAllEnvironmentsBySysId(srcSysId+"");
				int tempCountingValue = 1;	
				String suggestedName = sysEnvironmentName + "" + tempCountingValue;
				StringBuilder sb = new StringBuilder(suggestedName);
				while (systemIdsList.contains(suggestedName)) {
					tempCountingValue = tempCountingValue + 1;
					suggestedName = sb.append("").append(tempCountingValue).toString();
				}					
				systemEnvDetailsForm.setSysEnvironmentName(suggestedName);
			}
			SystemResourceHelper systemResourceHelper = new SystemResourceHelper(_systemManagerUtil.getUserDetails());
			String prodSysName = systemEnvDetailsForm.getProdSystemName();
			if(prodSysName != null && !"".equals(prodSysName)){
				systemEnvDetailsForm.setProdSystemName(systemEnvDetailsForm.getProdSystemId()+":"+prodSysName);
			}
			if(systemEnvDetailsForm.getDataStewardName()==null){
				systemEnvDetailsForm.setDataStewardName("");
			}
			List<SDIAssociation> sensitiveDataIndicators = null;
			sensitiveDataIndicators = copyToSensitiveDataIndicators(smEnvironment.getSDIClassifications());
			ObjectMapper mapper = new ObjectMapper();
			String sdiJsonData = mapper.writeValueAsString(sensitiveDataIndicators);
			systemEnvDetailsForm.setSensitiveDataIndicatorList(sdiJsonData);
			requestStatus = systemResourceHelper.addSystemEnvironment(systemEnvDetailsForm,null, systemEnvDetailsForm.getDataFile());						
		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error(exception.getMessage(), exception);
		}
		if(requestStatus.isRequestSuccess())
		{requestStatus.setStatusMessage("Cloned Successfully");	}
		return requestStatus;

	}

	
	public RequestStatus cloneEnvironmentHelper(int srcSystemId, String srcEnvironmentName, int tgtSystemId,
			String tgtEnvironmentName) {
		RequestStatus requestStatus = new RequestStatus<SMEnvironment>();

		if (srcSystemId < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid Source System Id");
			return requestStatus;
		}
		if (srcEnvironmentName == null || "".equals(srcEnvironmentName)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Source Environment Name is mandatory");
			return requestStatus;
		}

		if (tgtSystemId < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid Target System Id");
			return requestStatus;
		}

		SMSystem srcSystemVo = null;
		SMSystem tgtystemVo = null;

		try {
			srcSystemVo = _systemManagerUtil.getSystem(srcSystemId);
			if (srcSystemVo == null) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Source System Id");
				return requestStatus;
			}
			
			SMEnvironment smEnvironment =  getEnvironment(srcSystemId, srcEnvironmentName);
			
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(smEnvironment.getEnvironmentId()), AMMObjectTypes.SM_ENVIRONMENT_ID,"com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt", _systemManagerUtil.getUserDetails())) {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
			}
			
			if (smEnvironment.getEnvironmentId() < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Source Environment Name");
				return requestStatus;
			}
			
			tgtystemVo = _systemManagerUtil.getSystem(tgtSystemId);
			if (tgtystemVo == null) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Target System Id");
				return requestStatus;
			}

		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error(exception.getMessage(), exception);
		}

		if (srcSystemVo != null && tgtystemVo != null) {
			requestStatus = cloneEnvironmentHelper(srcSystemVo.getSystemName(), srcEnvironmentName,
					tgtystemVo.getSystemName(), tgtEnvironmentName);
		}
		if(requestStatus.isRequestSuccess())
		{requestStatus.setStatusMessage("Cloned Successfully");	}
		return requestStatus;
	}

	public RequestStatus cloneEnvironmentByIdHelper(int environmentId, String tgtSystemName, String tgtEnvironmentName) {
		RequestStatus requestStatus = new RequestStatus<SMEnvironment>();

		if (environmentId < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid Environment Id");
			return requestStatus;
		}

		SMEnvironment environment = null;
		try {
			environment = getEnvironmentById(environmentId);

			if (environment == null) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Environment Id");
				return requestStatus;
			}


		} catch (DaoException daoException) {
			logger.error(daoException.getMessage(), daoException);
		}

		if (environment != null) {
			requestStatus = cloneEnvironmentHelper(environment.getSystemName(), environment.getSystemEnvironmentName(),
					tgtSystemName, tgtEnvironmentName);
		}
		if(requestStatus.isRequestSuccess())
		{requestStatus.setStatusMessage("Cloned Successfully");	}

		return requestStatus;
	}
	
	public RequestStatus deleteDocumentByIdHelper(Node.NodeType nodeType, int docId) {
		RequestStatus requestStatus = new RequestStatus<Document>();
		
		if(docId < 1){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid Document Id");
			return requestStatus;
		}

		switch (nodeType) {
		case SM_SYSTEM:
			requestStatus =  deleteSystemDocumentById(docId);
			break;

		case SM_ENVIRONMENT:
			requestStatus =  deleteEnvironmentDocumentById(docId);
			break;

		default:
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid nodeType");
			return requestStatus;

		}
		return requestStatus;
	}
	
	public RequestStatus deleteSystemDocumentById(int docId) {
		RequestStatus requestStatus = new RequestStatus<Document>();
		Connection con = null;
		PreparedStatement pstm =null;
		ResultSet rs =null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.deltSysDocByDocId"));
			pstm.setInt(1, docId);
			int i= pstm.executeUpdate();
			if(i>0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Document Deleted Successfully");
			}
			else {
				requestStatus.setStatusMessage("Document not found");
			}
			
		}catch (SQLException sqlException) {
			logger.error(sqlException.getMessage(), sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
			return requestStatus;
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	
	public RequestStatus deleteEnvironmentDocumentById(int docId) {
		RequestStatus requestStatus = new RequestStatus<Document>();
		Connection con = null;
		PreparedStatement pstm =null;
		ResultSet rs =null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deleteEnvironmentDoc"));
			pstm.setInt(1, docId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));			
			int i= pstm.executeUpdate();
			if(i>0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Document Dleted Successfully");
			}
			else {
				requestStatus.setStatusMessage("Document not found");
			}
			
		}catch (SQLException sqlException) {
			logger.error(sqlException.getMessage(), sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
			return requestStatus;
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;

	}
	
	public Document getDocumentByIdHelper(Node.NodeType nodeType, int docId) {
		
		Document document = null;
		
		if(docId < 1){			
			return document;
		}

		switch (nodeType) {
		case SM_SYSTEM:
			document =  getSystemDocumentById(docId);
			break;

		case SM_ENVIRONMENT:
			document =  getEnvironmentDocumentById(docId);
			break;
		default:		
			return document;		
		}
		return document;
	}

	public Document getSystemDocumentById(int docId) {
		
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		CommonDao commonDao = new CommonDao();
		SystemDocumentVO sysDocVo = systemResourceHelper.getSystemDocById(docId + "");
		if (sysDocVo == null || sysDocVo.getSysDocName() == null || "".equals(sysDocVo.getSysDocName())) {
			return null;
		}
		Document document = new Document();
		
		if("Y".equalsIgnoreCase(sysDocVo.getApprovalReqdFlag())) {
			document.setApprovalRequired(true);
		} else {
			document.setApprovalRequired(false);
		}
		document.setDocumentName(sysDocVo.getSysDocName());
		
		document.setDocumentType(sysDocVo.getSysDocType());

		document.setDocumentIntendedPurpose(sysDocVo.getSysDocIntededUseDescr());
		
		document.setDocumentOwner(sysDocVo.getProDocOwner());

		document.setDocumentId(Integer.parseInt(sysDocVo.getSysDocId()));

		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(sysDocVo.getCreatedBy());
		auditHistory.setCreatedDate(commonDao.getDateForString(sysDocVo.getCreatedDateTime()));
		auditHistory.setLastModifiedBy(sysDocVo.getLastModifiedBy());
		auditHistory.setLastModifiedDate(commonDao.getDateForString(sysDocVo.getLastModifiedDateTime()));
		
		document.setDocumentObject(sysDocVo.getProjectDocObject());
		document.setFilePathType(APIConstants.FilePathType.RELATIVE);
		
		document.setDocumentApprovedBy(sysDocVo.getApprovedBy());
		document.setDocumentApprovedDate(commonDao.getDateForString(sysDocVo.getAprovalDateTime()));
		document.setDocumentStatus(sysDocVo.getDocumentStatus());
		
		document.setDocumentReferenceNumber(sysDocVo.getDocrefnumber());
		
		document.setDocumentLink(sysDocVo.getDocumentLink());

		document.setAuditHistory(auditHistory);

		return document;
	}
	
	public Document getEnvironmentDocumentById(int docId) {
		SystemEnvironmentDao sysenvdao = new SystemEnvironmentDao();
        ObjectDocumentVO _objectDOC = new ObjectDocumentVO();
        CommonDao commonDao = new CommonDao();
		_objectDOC.setObjectDocId(docId + "");
		ObjectDocumentVO sysDocVo ;
		try {
			sysDocVo = sysenvdao.getEnvDocById(_objectDOC);								
			if (sysDocVo == null) {
				return null;
			}
		} catch (DaoException ex) {
			LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			return null;
		}				
		Document document = new Document();		
		if("Y".equalsIgnoreCase(sysDocVo.getObjectDocApprovalFlag())) {
			document.setApprovalRequired(true);
		} else {
			document.setApprovalRequired(false);
		}
		document.setDocumentName(sysDocVo.getObjectDocName());		
		document.setDocumentType(sysDocVo.getObjectDocType());
		document.setDocumentIntendedPurpose(sysDocVo.getObjecttDocIntendedUseDesc());		
		document.setDocumentOwner(sysDocVo.getObjectDocOwner());
		document.setDocumentId(Integer.parseInt(sysDocVo.getObjectDocId()));
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(sysDocVo.getCreatedBy());
		auditHistory.setCreatedDate(commonDao.getDateForString(sysDocVo.getCreatedDate()));
		auditHistory.setLastModifiedBy(sysDocVo.getLastModifiedBy());
		auditHistory.setLastModifiedDate(commonDao.getDateForString(sysDocVo.getLastModifiedDate()));
		document.setDocumentObject(sysDocVo.getObjectDocObject());
		document.setFilePathType(APIConstants.FilePathType.RELATIVE);		
		document.setDocumentApprovedBy(sysDocVo.getApprovedBy());
		document.setDocumentApprovedDate(commonDao.getDateForString(sysDocVo.getApprovedDate()));
		document.setDocumentStatus(sysDocVo.getObjecttDocStatus());		
		document.setDocumentReferenceNumber(sysDocVo.getObjectDocReferenceNo());		
		document.setDocumentLink(sysDocVo.getDocumentLink());
		document.setAuditHistory(auditHistory);		
		return document;
	}

	public ArrayList<Document> getDocumentsByIdsHelper(Node.NodeType nodeType, List<Integer> docIds) {
		ArrayList<Document> documentList = null;
		
		if(docIds == null || docIds.isEmpty()){
			return documentList;
		}

		switch (nodeType) {
		case SM_SYSTEM:
			documentList =  getSystemDocumentsByIds(docIds);
			break;

		case SM_ENVIRONMENT:
			documentList =  getEnvironmentDocumentsByIds(docIds);
			break;
		default:		
			return documentList;		
		}
		return documentList;
	}

}
