package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.util.SystemManagerUtil;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class SystemManagerUtilHelper {
	private SystemManagerUtil _systemManagerUtil;
	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	public ArrayList<Document> getSystemDocumentsByIds(List<Integer> docIds) {
		Document systemdocumentvo=null;
		ArrayList<Document> getallList=new ArrayList<Document>();
		Connection con=null;  
		PreparedStatement pstm=null;  
		ResultSet rs=null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery( "com.ads.api.util.helper.smutilhelper.getSysDocsByDocIds");
			pstm=con.prepareStatement(query);
			pstm.setString(1, StringUtils.join(docIds.iterator(), ","));
			pstm.setFetchSize(1000);
			rs=pstm.executeQuery();
			while(rs.next()) {
				systemdocumentvo=new Document();
				systemdocumentvo.setDocumentName(rs.getString("SYS_DOC_NAME"));

				systemdocumentvo.setDocumentType(rs.getString("SYS_DOC_TYPE"));
				systemdocumentvo.setDocumentIntendedPurpose(ApplicationUtil.getPlainTextFromHTML(rs.getString("SYS_DOC_INTEDED_USE_DESCR")));
				systemdocumentvo.setDocumentOwner(rs.getString("PROJ_DOC_OWNER"));
				systemdocumentvo.setDocumentId(rs.getInt("SYSTEM_DOC_ID"));
				systemdocumentvo.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"), rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				systemdocumentvo.setApprovalRequired(ApplicationUtil.parseBoolean(rs.getString("APPROVAL_REQD_FLAG")));
				systemdocumentvo.setDocumentApprovedBy(rs.getString("APPROVED_BY"));
				systemdocumentvo.setDocumentApprovedDate(rs.getTimestamp("APROVAL_DATETIME"));
				systemdocumentvo.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
				systemdocumentvo.setDocumentObject(rs.getString("PROJECT_DOC_OBJECT"));
				systemdocumentvo.setFilePathType(APIConstants.FilePathType.RELATIVE);
				getallList.add(systemdocumentvo);
			}
		} catch(SQLException sqlException){
			logger.error( sqlException.getMessage(), sqlException);
		}  finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}
	public ArrayList<Document> getEnvironmentDocumentsByIds(List<Integer> docIds) {
		List<Integer> allowedDocIds=new ArrayList<Integer>();
		DatabaseUtilDAO databaseUtilDAO=new DatabaseUtilDAO();
		ObjectDocumentVO objectDocVo=null;
		for(int i=0; i<docIds.size(); i++){
			objectDocVo=databaseUtilDAO.getDocumentDetails(docIds.get(i) + "", com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectDocVo.getObjectId()), com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				allowedDocIds.add(docIds.get(i));
			}
		}
		ArrayList<Document> docList=null;
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		Document document=null;
		try {
			docList=new ArrayList<Document>();
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery( "com.ads.api.util.helper.smutilhelper.getDocsByObjTypeIdAndDocIds");	
			pstm=con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID));
			pstm.setString(2, StringUtils.join(allowedDocIds.iterator(), ","));
			rs=pstm.executeQuery();
			while(rs.next()){
				document=new Document();
				document.setDocumentName(rs.getString("OBJECT_DOC_NAME"));
				document.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
				document.setDocumentIntendedPurpose(rs.getString("OBJ_DOC_INTEDED_USE_DESC"));
				document.setDocumentOwner(rs.getString("OBJECT_DOC_OWNER"));
				document.setDocumentType(rs.getString("OBJECT_DOC_TYPE"));
				document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				document.setDocumentId(Integer.parseInt(rs.getString("OBJECT_DOC_ID")));
				document.setDocumentObject(rs.getString("DOCUMENT_OBJECT"));
				document.setFilePathType(APIConstants.FilePathType.RELATIVE);
				document.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
						rs.getTimestamp("CREATED_DATE"),
						rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE")));
				docList.add(document);	
			}
		}
		catch(SQLException sqlException){
			logger.error( sqlException.getMessage(), sqlException);
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}		
		return docList;
	}
	public RequestStatus deleteDocumentsByIdsHelper(Node.NodeType nodeType, List<Integer> docIds) {
		RequestStatus requestStatus=new RequestStatus();
		ArrayList<Document> documentList=null;
    	 if(docIds==null || docIds.isEmpty()) {
 			requestStatus.setRequestSuccess(false);
 			requestStatus.setStatusMessage("Provide Atlease one document Id");
    		 return requestStatus;
    	 }
    	 switch(nodeType){
    	 case SM_SYSTEM:
    		 requestStatus=deleteSystemDocumentsByIds(docIds);
    		 break;
    	 case SM_ENVIRONMENT:
    		 requestStatus=deleteEnvironmentDocumentsByIds(docIds);
    		 break;
    		default:
    			requestStatus.setRequestSuccess(false);
    			requestStatus.setStatusMessage("Invalid node type");
    			return requestStatus;
    	 }
		return requestStatus;
	}
	public RequestStatus deleteSystemDocumentsByIds(List<Integer> docIds) {
		RequestStatus requestStatus=new RequestStatus();
		Connection con=null;  
		PreparedStatement pstm=null;  
		ResultSet rs=null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery( "com.ads.api.util.helper.smutilhelper.deltSysDocsByDocIds");	
			pstm=con.prepareStatement(query);
			pstm.setString(1, StringUtils.join(docIds.iterator(), ","));
			int i=pstm.executeUpdate();
			if(i>0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Documments Deleted Successfully");
			}
			else 
				requestStatus.setStatusMessage("documents not found");
		} catch(SQLException sqlException){
			logger.error( sqlException.getMessage(), sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		}  finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	public RequestStatus deleteEnvironmentDocumentsByIds(List<Integer> docIds) {
		RequestStatus requestStatus=new RequestStatus();
		Connection con=null;  
		PreparedStatement pstm=null;  
		ResultSet rs=null;
		DatabaseUtilDAO databaseUtilDAO=new DatabaseUtilDAO();
		ObjectDocumentVO objectDocVo=null;
		List<Integer> allowedDocIds=new ArrayList<Integer>();
		Map invalidIds=new HashMap();
		for(int i=0; i<docIds.size(); i++){
			objectDocVo=databaseUtilDAO.getDocumentDetails(docIds.get(i) + "", com.ads.api.beans.common.AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectDocVo.getObjectId()), com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				allowedDocIds.add(docIds.get(i));
			} else {
				invalidIds.put(docIds.get(i),_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete"));
			}
		}
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery( "com.ads.api.util.helper.smutilhelper.deltDocsByObjTypeIdAndDocIds");	
			pstm=con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID));
			pstm.setString(2, StringUtils.join(allowedDocIds.iterator(), ","));
			int i=pstm.executeUpdate();
			if(i>0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Documents Deleted Successfully");
			}
			else 
				requestStatus.setStatusMessage("documents not found");
		} catch(SQLException sqlException){
			logger.error( sqlException.getMessage(), sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		}  finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		if(!invalidIds.isEmpty()){
			HashMap userObjMap=new HashMap();
			userObjMap.put("FAILED_IDS", invalidIds);
			requestStatus.setUserObject(userObjMap);
		}
		return requestStatus;
	}
	public RequestStatus updateDocumentHelper(Node.NodeType nodeType,Document document) {
		RequestStatus requestStatus=new RequestStatus();
		if(document==null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Document Object is mandatory");
			return requestStatus;
		 }
		 if(document.getDocumentId()<1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid document Id");
				return requestStatus;
		 }
		 String documentName=document.getDocumentName().trim();
		 String documentPattern="^[\\p{L}\\p{M}\\p{N} _-]*$";
		 if(!documentName.matches(documentPattern)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Document name does not support special characters other than hyphen(-) and underscore(_)");
				return requestStatus;
		 }
		 if(!document.getDocumentOwner().trim().matches(documentPattern)) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Document owner does not support special characters other than hyphen(-) and underscore(_)");
				return requestStatus;
		 }
		 if(documentName.length()>20){
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Document Name maximum length exists ");
				return requestStatus;
		 }
		 APIConstants.FilePathType filePathType = document.getFilePathType();
	        if (filePathType == APIConstants.FilePathType.RELATIVE)
	            document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject()));
	        List<String> whiteListFormats=ApplicationUtil.getWhitelistFileExtension();
			if (whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
				return new RequestStatus<>(false, "Invalid File Format.");
			}
			LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			if (fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
				return new RequestStatus<>(false, "Invalid File Format.");
			}
    	 switch(nodeType){
    	 case SM_SYSTEM:
    		 requestStatus=updateSystemDocument(document);
    		 break;
    	 case SM_ENVIRONMENT:
    		 requestStatus=updateEnvironmentDocument(document);
    		 break;
    		default:
    			requestStatus.setRequestSuccess(false);
    			requestStatus.setStatusMessage("Invalid node type");
    			return requestStatus;
    	 }
		return requestStatus;
		
	}
	//system documents update
		public RequestStatus updateSystemDocument(Document document) {
			RequestStatus requestStatus=new RequestStatus();
			Connection con=null;  
			PreparedStatement pstm=null;  
			ResultSet rs=null;
			SystemResourceHelper systemResourceHelper=null;
			CommonDao commonDao=new CommonDao();
			String approvalReqdFlag = "";
			if(document.isApprovalRequired()) {
				approvalReqdFlag = "Y";
				String id = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS, document.getDocumentStatus());
				if(id==null ||"-1".equals(id) || "0".equals(id)){
					requestStatus.setStatusMessage("Invalid Document Status");
					return requestStatus;
				}
			}else {
				approvalReqdFlag = "N";
				document.setDocumentStatus("InProgress");
			}
			try {
				systemResourceHelper=new SystemResourceHelper();
				if(systemResourceHelper.isDocNameExist(document.getDocumentName(), document.getDocumentId())) {
					requestStatus.setStatusMessage("Document Name Already Exists");
					return requestStatus;
				}
				SystemDocumentVO sysDocVo = systemResourceHelper.getSystemDocById(document.getDocumentId() + "");
				String docsAbsolutePath=ApplicationUtil.getAbsolutePathByNode(Node.NodeType.SM_SYSTEM, Integer.parseInt(sysDocVo.getSysId()));
				String docRelativePath=ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
				con = ADSConnectionPool.getConnection();
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updatSysDocByDocId"));
				pstm.setString(1, document.getDocumentName());
				pstm.setString(2, document.getDocumentType());
				pstm.setString(3, document.getDocumentIntendedPurpose());
				pstm.setString(4, document.getDocumentOwner());
				pstm.setString(5, _systemManagerUtil.getUserDetails().getUserId());
				pstm.setTimestamp(6, CommonDao.getDateTime());
				pstm.setString(7, docRelativePath);
				pstm.setString(8, approvalReqdFlag);
				pstm.setString(9, _systemManagerUtil.getUserDetails().getUserId());
				pstm.setString(10, document.getDocumentStatus());
				Date approvDate=document.getDocumentApprovedDate();
				if(approvDate==null) {
					document.setDocumentApprovedDate(new Date());
				}
				pstm.setString(11, ApplicationUtil.convertDateToString(document.getDocumentApprovedDate(), "MM/dd/yyyy H:m:s"));
				pstm.setString(12, (document.getDocumentLink()!=null && !"".equals(document.getDocumentLink())) ? "https://"+document.getDocumentLink() : "");
				pstm.setInt(13, document.getDocumentId());
				int i=pstm.executeUpdate();
				if(i>0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Document Updated Successfully");
				}
				else 
					requestStatus.setStatusMessage("document not found");
			} catch(IOException | NumberFormatException | SQLException exception){
				logger.error( exception.getMessage(), exception);
				requestStatus.setStatusMessage(exception.getMessage());
			} catch (Exception sqlException) {
				logger.error( sqlException.getMessage(), sqlException);
				requestStatus.setStatusMessage(sqlException.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return requestStatus;
		}
		//update environment document
		public RequestStatus updateEnvironmentDocument(Document document) {
			RequestStatus requestStatus=new RequestStatus();
			Connection con=null;  
			PreparedStatement pstm=null;  
			ResultSet rs=null;
			CommonDao commonDao=new CommonDao();
			String approvalReqdFlag = "";
			if(document.isApprovalRequired()) {
				approvalReqdFlag = "Y";
				String id = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS, document.getDocumentStatus());
				if(id==null ||"-1".equals(id) || "0".equals(id)){
					requestStatus.setStatusMessage("Invalid Document Status");
					return requestStatus;
				}
			}else {
				approvalReqdFlag = "N";
				document.setDocumentStatus("InProgress");
			}
			try {
				ObjectDocumentsHelper objectDocumentsHelper=new ObjectDocumentsHelper();
				ObjectDocumentVO objectDocumentVO=objectDocumentsHelper.getDocument(document.getDocumentId() + "");
				int environmentId=Integer.parseInt(objectDocumentVO.getObjectId());
				String docsAbsolutePath=ApplicationUtil.getAbsolutePathByNode(Node.NodeType.SM_ENVIRONMENT, environmentId);
				String docRelativePath=ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
				con = ADSConnectionPool.getConnection();
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updatEnvDocByDocId"));
				pstm.setString(1, document.getDocumentName());
				pstm.setString(2, document.getDocumentType());
				pstm.setString(3, (document.getDocumentLink()!=null && !"".equals(document.getDocumentLink())) ? "https://"+document.getDocumentLink() : "");
				pstm.setString(4, document.getDocumentIntendedPurpose());
				pstm.setString(5, document.getDocumentReference());
				pstm.setString(6, document.getDocumentReferenceNumber());
				pstm.setString(7, document.getDocumentOwner());
				pstm.setString(8, _systemManagerUtil.getUserDetails().getUserId());
				pstm.setTimestamp(9, CommonDao.getDateTime());
				pstm.setString(10, docRelativePath);
				pstm.setString(11, _systemManagerUtil.getUserDetails().getUserId());
				pstm.setString(12, approvalReqdFlag);
				pstm.setString(13, document.getDocumentStatus());
				Date approvDate=document.getDocumentApprovedDate();
				if(approvDate==null) {
					document.setDocumentApprovedDate(new Date());
				}
				pstm.setString(14, ApplicationUtil.convertDateToString(document.getDocumentApprovedDate(), "MM/dd/yyyy H:m:s"));
				pstm.setInt(15, document.getDocumentId());
				int i=pstm.executeUpdate();
				if(i>0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Document Updated Successfully");
				}
				else 
					requestStatus.setStatusMessage("document not found");
			} catch(IOException | NumberFormatException | SQLException ex){
				logger.error(ex.getMessage(), ex);
				requestStatus.setStatusMessage(ex.getMessage());
			}
			catch (Exception sqlException) {
				logger.error( sqlException.getMessage(), sqlException);
				requestStatus.setStatusMessage(sqlException.getMessage());
			}
			finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return requestStatus;
		}
		public String addDocument(int nodeId, String nodeType, String documentObjJson, String outputFormat) {
			JSONObject output = new JSONObject();		
			Document document = null ;	
			ObjectMapper mapper = new ObjectMapper();
			try {
				document = mapper.readValue(documentObjJson, Document.class);
				RequestStatus req = _systemManagerUtil.addDocument(nodeId, Node.NodeType.getNodeType(nodeType), document);
				String opJSON=mapper.writeValueAsString(req);
				output.put("Output", new JSONObject(opJSON));
			} catch(Exception e) {
				logger.error(e.getMessage(), e);
				ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			}
			if(outputFormat.equalsIgnoreCase("xml")) {
				String xmlString=CATServiceHelper.jsonToXml(output.toString());
				return xmlString;
			}
			return output.toString();
		}
}
