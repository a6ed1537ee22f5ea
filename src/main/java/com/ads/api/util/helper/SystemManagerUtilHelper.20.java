package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.DocumentUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.sm.dao.IndexDAO;
import com.ads.sm.helper.IndexHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;
	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	public RequestStatus deleteDocumentById(NodeType nodeType, int docId) {
		RequestStatus reqStatus = new RequestStatus();
		if(nodeType == NodeType.SM_SYSTEM) {
			if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {	
				reqStatus = deleteDocumentByIdHelper(nodeType, docId);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}				
		}else if(nodeType == NodeType.SM_ENVIRONMENT){
			DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
			ObjectDocumentVO objDoc = dbUtil.getDocumentDetails(String.valueOf(docId), AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objDoc.getObjectId()), String.valueOf(objDoc.getObjectTypeId()), "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete", _systemManagerUtil.getUserDetails())) {
				reqStatus = deleteDocumentByIdHelper(nodeType,docId);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
			}			
		}
		return reqStatus;
	}
		
	public Document getDocumentById(NodeType nodeType, int docId) throws Exception {
		Document docObj = new Document();
		if(nodeType == NodeType.SM_SYSTEM) {
			if(PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
				docObj = getDocumentByIdHelper(nodeType, docId);
			} else {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));
			}
		}else if(nodeType == NodeType.SM_ENVIRONMENT){
			DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
			ObjectDocumentVO objDoc = dbUtil.getDocumentDetails(String.valueOf(docId), AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objDoc.getObjectId()), String.valueOf(objDoc.getObjectTypeId()), "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view", _systemManagerUtil.getUserDetails())) {
				docObj = getDocumentByIdHelper(nodeType, docId);
			} else {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view"));
			}
		}
		return docObj;
	}
	
	public ArrayList<Document> getDocumentsByIds(NodeType nodeType, List<Integer> docIds) throws Exception {
		if(docIds == null || docIds.isEmpty()) {
			throw new Exception("Document ids list is mandatory");
		}else {
			if(nodeType == NodeType.SM_SYSTEM) {
				if(PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
					return getDocumentsByIdsHelper(nodeType, docIds);
				}else {
					throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));
				}
			}else {
				return getDocumentsByIdsHelper(nodeType, docIds);
			}
		}
	}
	
	public ArrayList<Document> getEnvironmentDocuments(int environmentId) throws Exception{
		if(environmentId < 1) {
			throw new Exception("Environment id is mandatory");
		}
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view", _systemManagerUtil.getUserDetails())){
			return getEnvironmentDocumentsByEnvId(environmentId);
		}else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view"));
		}		
	}	
	
	public RequestStatus deleteDocumentsByIds(NodeType nodeType, List<Integer> docIds) {		
		if(nodeType == NodeType.SM_SYSTEM) {
			if(PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return deleteDocumentsByIdsHelper(nodeType, docIds);			
			}else {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		}else {
			return deleteDocumentsByIdsHelper(nodeType, docIds);
		}
	}
	
	public RequestStatus updateDocument(NodeType nodeType, Document document) {
		RequestStatus reqStatus = new RequestStatus();
		if(nodeType == NodeType.SM_SYSTEM) {
			if(PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.edit")) {			
				reqStatus = updateDocumentHelper(nodeType, document);		
			}else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.edit");
			}
		}else if(nodeType == NodeType.SM_ENVIRONMENT){
			DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
			ObjectDocumentVO objDoc = dbUtil.getDocumentDetails(String.valueOf(document.getDocumentId()), AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objDoc.getObjectId()), String.valueOf(objDoc.getObjectTypeId()), "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.edit", _systemManagerUtil.getUserDetails())) {
				reqStatus = updateDocumentHelper(nodeType,document);
			} else {
				reqStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.edit");
			}			
		}
		return reqStatus;
	}

	public RequestStatus cloneEnvironment(String srcSystemName, String srcEnvironmentName, String tgtSystemName, String tgtEnvironmentName) {
		return cloneEnvironmentHelper(srcSystemName, srcEnvironmentName, tgtSystemName, tgtEnvironmentName);
	}

	public RequestStatus cloneEnvironment(int srcSystemId, String srcEnvironmentName, int tgtSystemId, String tgtEnvironmentName) {
		return cloneEnvironmentHelper(srcSystemId, srcEnvironmentName, tgtSystemId, tgtEnvironmentName);
	}

	public RequestStatus cloneEnvironmentById(int environmentId, String tgtSystemName, String tgtEnvironmentName) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt", _systemManagerUtil.getUserDetails())) {
			return cloneEnvironmentByIdHelper(environmentId, tgtSystemName, tgtEnvironmentName);
		} else {
			return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
		}
	}	

	public boolean isDataStewardNameExist(String name) {
		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		HashMap<Integer, String> dataStewardList = dataStewardHelper.getDataStewardNames();
		return dataStewardList.containsValue(name);
	}

	public SMEnvironment getEnvironment(int environmentId, boolean fillMetadata, boolean useReferenceId) throws DaoException, Exception {
		SMEnvironment environment = null;
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails", _systemManagerUtil.getUserDetails())) {
			environment = this.getEnvironmentById(environmentId);
			if (fillMetadata) {
				SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
				if (useReferenceId) {
					environment = environmentHelper.fillMetadataWithReferenceId(environment.getSystemId(), 
							environment.getSystemEnvironmentName(), environment);
				} else {
					environment = environmentHelper.fillMetadata(environment.getSystemId(), 
							environment.getSystemEnvironmentName(), environment);
				}
				return environment;
			} else {
				return environment;
			}
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
		}
	}
	
	public String getEnvironmentAs(int environmentId, boolean fillMetadata, boolean useReferenceId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			SMEnvironment environment = _systemManagerUtil.getEnvironment(environmentId, fillMetadata, useReferenceId);
			// Clear back-references so the environment can be serialised without cycles
			for(SMSchema schema: environment.getSchemas()){
				schema.setEnvironment(null);
				for(SMTable table: schema.getTables()){
					table.setEnvironment(null);
					for(SMColumn column: table.getColumns()){
						column.setTable(null);
					}
				}
			}
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(environment);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public Document getDocument(NodeType nodeType, int nodeId, String documentName) throws DAOException, PermissionDeniedException {
		
		if (nodeType != null) {
			switch (nodeType) {
				case SM_SYSTEM:
					SystemResourceHelper systemResourceHelper = new SystemResourceHelper();	
					return systemResourceHelper.getDocument(nodeId, documentName);
				case SM_ENVIRONMENT:
					DocumentUtilHelper documentUtilHelper = new DocumentUtilHelper(new DocumentUtil(_systemManagerUtil.getAccessToken()));
					return documentUtilHelper.getDocument(nodeType, nodeId, documentName);
				default:
					throw new DAOException("Invalid Node type");
			}
		} else {
			throw new DAOException("Invalid Node type");
		}
		
	}

	public RequestStatus deleteSystemDocument(NodeType nodeType, int nodeId, String documentName) {

		if (null != nodeType) {
			switch (nodeType) {
				case SM_SYSTEM:
					SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
					try {
						return systemResourceHelper.deleteSystemDocument(nodeId, documentName);
					} catch (DAOException ex) {
						LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
						return new RequestStatus(false, "Invalid combination of NodeType,nodeId,documentName");
					} 
				case SM_ENVIRONMENT:
					DocumentUtilHelper documentUtilHelper = new DocumentUtilHelper(new DocumentUtil(_systemManagerUtil.getAccessToken()));
					return documentUtilHelper.deleteDocument(nodeType, nodeId, documentName);
				default:
					return new RequestStatus(false, "Invalid NodeType");
			}
		} else {
			return new RequestStatus(false, "Invalid combination of NodeType,nodeId,documentName");
		}
	}

	public RequestStatus addIndex(SMIndex index) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			List<Integer> columnIds = index.getColumns().stream().map(SMColumn::getColumnId).distinct().collect(Collectors.toList());
			IndexDAO indexDao = new IndexDAO();
			HashMap<Integer, List<Integer>> invalidColumnIds = indexDao.validateColumns(columnIds, null, false);
			// The columns are valid only when they all belong to one table, whose id is the key
			if (invalidColumnIds.size() == 1) {
				Map.Entry<Integer, List<Integer>> entry = invalidColumnIds.entrySet().iterator().next();
				int tableId = entry.getKey();
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID, 
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					IndexHelper indexHelper = new IndexHelper();
					requestStatus = indexHelper.addIndex(index);
				} else {
					requestStatus = _systemManagerUtil.permissionDeniedStatus(
							"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("The given columns are invalid");
			}
		} catch (Exception ex) {
			LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}
		return requestStatus;
	}	

	public RequestStatus updateIndex(SMIndex index) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMIndex indexObj = getIndex(index.getId(), 0);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, 
					"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				IndexHelper indexHelper = new IndexHelper();
				requestStatus = indexHelper.updateIndex(index);
			} else {
				requestStatus = _systemManagerUtil.permissionDeniedStatus(
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
		} catch (Exception ex) {
			LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
		}
		return requestStatus;
	}	

	public RequestStatus deleteIndexById(int indexId) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMIndex indexObj = getIndex(indexId, 0);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				IndexHelper indexHelper = new IndexHelper();
				requestStatus = indexHelper.deleteIndex(indexId);
			} else {
				requestStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	public RequestStatus deleteIndex(SMIndex index) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SMIndex indexObj = getIndex(index.getId(), 0);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				IndexHelper indexHelper = new IndexHelper();
				requestStatus = indexHelper.deleteIndex(index);
			} else {
				requestStatus = _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}	

	public SMIndex getIndex(int indexId, int fillOptions) throws Exception {
		IndexHelper indexHelper = new IndexHelper();
		SMIndex index = indexHelper.getIndex(indexId, fillOptions);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(index.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
			return index;
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
		}
	}

	public SMIndex getIndex(int tableId, String indexName, int fillOptions) throws Exception {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tableId), AMMObjectTypes.SM_TABLE_ID, 
				"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {		
			IndexHelper indexHelper = new IndexHelper();
			if(indexName == null || indexName.trim().equals("")) {
				throw new DaoException("Index Name is mandatory");
			} else {
				List<SMIndex> indexes = indexHelper.getIndexes(Node.NodeType.SM_TABLE, tableId, fillOptions);
				if(!indexes.isEmpty()) {
					SMIndex smIndexObj = indexes.stream()
							.filter(smIndex -> smIndex.getName().equals(indexName))
							.findAny()
							.orElse(null);
					if(smIndexObj != null) {
						return smIndexObj;	
					} else {
						throw new DaoException("Index Name does not exist");
					}
				} else {
					return null;
				}
			}
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
		}
	}

	public List<SMIndex> getIndexes(int stcmId) throws Exception {
		List<SMIndex> smIndexList = new ArrayList<SMIndex>();
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes")) {
			IndexHelper indexHelper = new IndexHelper();
			smIndexList = indexHelper.getIndexes(stcmId);
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
		}
		return smIndexList;
	}
	
}
