package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.util.MappingManagerUtil;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {
    private MappingManagerUtil _mappingManagerUtil;
    private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	public RequestStatus addMappingDocumentHelper(int mapId, Document document) {
		RequestStatus reqStatus = new RequestStatus<>();
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

		// Check if document creation is allowed based on system configuration
		if (!ApplicationUtil.canCreateMMMapDocuments()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Map Document cannot be created. Please contact your Administrator");
			return reqStatus;
		}

		// Check user permissions for viewing map grid and specification documents
		if (!(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())
				&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
						"com.ads.mm.permission.mm.maptabs.mapspecdocs.view",
						_mappingManagerUtil.getUserDetails()))) {
			reqStatus.setStatusMessage(
					_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR "
							+ _mappingManagerUtil
									.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
			return reqStatus;
		}

		// Validate document mandatory fields
		if ((document.getDocumentLink() == null
				|| ("".equals(document.getDocumentLink().trim())
						&& "".equals(document.getDocumentObject().trim())))
				|| (document.getDocumentObject() == null || "".equals(document.getDocumentName())
						|| document.getDocumentName() == null)) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Document Name and Document Object/Link are Mandatory");
			return reqStatus;
		}

		String documentName = document.getDocumentName().trim();
		String documentPattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";

		// Validate document name format
		if (!documentName.matches(documentPattern)) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(
					"Document name does not support special characters other than hyphen(-) and underscore(_)");
			return reqStatus;
		} else if (!document.getDocumentOwner().trim().matches(documentPattern)) {
			// Validate document owner format
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(
					"Document owner does not support special characters other than hyphen(-) and underscore(_)");
			return reqStatus;
		}

		// Validate document name length
		if (documentName.length() > 50) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Document Name allows only 50 characters");
			return reqStatus;
		}

		// Check if mapping is active before adding document
		String status = mappingHelper.getMapStatus(mapId + "", this.getProjectIdByMapId(mapId) + "");
		if ("Passive".equalsIgnoreCase(status)) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to add document as the given mapid is not active");
			reqStatus.setStatusDescription("Failed to add document as the given mapid is not active");
			return reqStatus;
		}

		String filePath = document.getDocumentObject(); // it may be absolute or relative

		APIConstants.FilePathType filePathType = document.getFilePathType();

		if (filePathType == APIConstants.FilePathType.RELATIVE) {
			filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
		}

		// Validate if file exists and is not a directory
		if (!"".equals(filePath) && filePath != null) {
			File file = new SaferFile(filePath);
			if (!file.exists() || file.isDirectory()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Given Document is not exists");
				return reqStatus;
			}
		}

		// Check against whitelisted file formats
		List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
		if (whiteListFormats != null
				&& !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
			return new RequestStatus<>(false, "Invalid File Format.");
		}

		// Check against blacklisted file formats
		LinkedHashMap<String, String> fileFormats = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
		if (fileFormats != null
				&& fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
			return new RequestStatus<>(false, "Invalid File Format.");
		}

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;

		try {
			String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(Node.NodeType.MM_MAPPING, mapId);

			// Upload file and get relative path
			String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(filePath, docsAbsolutePath);

			con = ADSConnectionPool.getConnection();

			String mapDocName = document.getDocumentName();
			String mapDocType = document.getDocumentType();
			String mapDocIntededUseDescr = document.getDocumentIntendedPurpose();
			String mapDocOwner = document.getDocumentOwner();
			StringBuilder builder = new StringBuilder();
			IDGenerator.getInstance();
			String mapDocId = builder.append(IDGenerator.getNextKey("MappingDocument")).append("").toString();
			String ApprovalFlag = document.isApprovalRequired() ? "Y" : "N";
			Date aprovalDate = document.getDocumentApprovedDate();
			Timestamp approveTime = null;
			String documentLink = (document.getDocumentLink() != null && !"".equals(document.getDocumentLink()))
					? ("https://" + document.getDocumentLink())
					: "";
			try {
				approveTime = new Timestamp(aprovalDate.getTime());
			} catch (Exception e) {
				approveTime = CommonDao.getDateTime();
			}
			String createdBy = _mappingManagerUtil.getUserDetails().getUserId();
			Timestamp timeStamp = CommonDao.getDateTime();
			String approvedBy = _mappingManagerUtil.getUserDetails().getUserId();
			String documentStatus = document.getDocumentStatus();

			// Check for duplicate document name
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid"));
			pstm.setString(1, mapDocName);
			pstm.setInt(2, mapId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(500);
				reqStatus.setStatusMessage("mapDocName is already existed " + mapDocName);
				return reqStatus;
			}

			ADSConnectionPool.release(rs, pstm);

			// Insert document metadata
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues"));
			pstm.setString(1, mapDocName);
			pstm.setString(2, mapDocType);
			pstm.setString(3, mapDocIntededUseDescr);
			pstm.setString(4, mapDocOwner);
			pstm.setInt(5, mapId);
			pstm.setInt(6, Integer.parseInt(mapDocId));
			pstm.setTimestamp(7, timeStamp);
			pstm.setString(8, createdBy);
			pstm.setTimestamp(9, timeStamp);
			pstm.setString(10, createdBy);
			pstm.setString(11, docRelativePath);
			pstm.setString(12, ApprovalFlag);
			pstm.setString(13, approvedBy);
			pstm.setTimestamp(14, approveTime);
			pstm.setString(15, documentStatus);
			pstm.setString(16, documentLink);

			int i = pstm.executeUpdate();
			// Update sequence ID
			int seq = Integer.parseInt(mapDocId);
			CommonDao.updateSequenceId(seq + "");

			if (i > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Mapping Document Added Successfully");
			} else {
				reqStatus.setRequestSuccess(false);
		         reqStatus.setStatusNumber(-100);
		         reqStatus.setStatusMessage("Create failed!");
				reqStatus.setStatusDescription("document is not updated in database for map " + mapId);
			}

			return reqStatus;
        } catch (DaoException | IOException | NumberFormatException | SQLException exception) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
            reqStatus.setStatusDescription("Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : " + mapId + "  " + exception.getMessage());
            logger.error("Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : " + mapId + "  ", exception);
            return reqStatus;
		} catch (Exception sqlException) {
			reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
	         reqStatus.setStatusMessage("Create failed!");
	         reqStatus.setStatusDescription("Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : " + mapId + "  " + sqlException.getMessage());
            logger.error("Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : " + mapId + "  ", sqlException);
			return reqStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
	}

    public RequestStatus publishMappingHelper(int mapId,Date effectiveDate,String changeDescription,String publishNotes) {
    	int projectId = getProjectIdByMapId(mapId);
    	RequestStatus reqStatus = isValidMapForPublish(projectId,mapId);
    	if(reqStatus.isRequestSuccess()){
    	reqStatus = publishMap(projectId, mapId,effectiveDate,changeDescription,publishNotes);
    	}
    	return reqStatus;
    }

	public RequestStatus isValidMapForPublish(int projectId, int mapId) {
		String mappingId = mapId + "";
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		String islockedMap = mappingHelper.getSpecificationLock(projectId + "", mappingId);
		String rmMapidExist = mappingHelper.getRmMapIdCount(mappingId);
    	RequestStatus reqStatus = new RequestStatus<>();
    	if("Y".equalsIgnoreCase(islockedMap) || "D".equalsIgnoreCase(islockedMap)){
    		reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Map is locked");
			return reqStatus;
    	}else if("Y".equalsIgnoreCase(rmMapidExist)){
    		reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Mapping cannot be published as it is associated with Release Object");
			return reqStatus;
    	}else if(mappingHelper.isSpecificationEmpty(mappingId)){
    		reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Mapping specification cannot be Empty");
			return reqStatus;
    	}else{
			boolean validMapForPublish = mappingHelper.isImportedMapValidToPublish(mappingId);
			if(!validMapForPublish){
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Publish mapping failed");
				return reqStatus;
			}
			else{
				List<String> envsWithOutProdEnv = mappingHelper.getEnvNamesWithOutProdEnv(mapId + "");
				if(!envsWithOutProdEnv.isEmpty()) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Mapping cannot be published as there is no corresponding production environment");
					return reqStatus;
				}
			}
    	}
    	reqStatus.setRequestSuccess(true);
		return reqStatus;
	}

	public RequestStatus publishMap(int projectId, int mapId,Date effectiveDate,String changeDescription,String publishNotes) {
		Mapping mapping = this.getMappingInfo(mapId, false, false);
    	mapping.setChangedDescription(changeDescription);
    	mapping.setPublishNotes(publishNotes);
    	mapping.setEffectiveDate(effectiveDate);
    	mapping.setPublished(true);
    	RequestStatus reqStatus = this.doVersioning(mapping);

    	Connection con = null;
    	PreparedStatement _pstm = null;
    	try {
    		String prefValue = DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING");
    	 con = ADSConnectionPool.getConnection();
    	  _pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate"));
    	_pstm.setString(1, prefValue);
    	_pstm.setString(2, mapId + "");
    	int updateCount = _pstm.executeUpdate();
    	if (updateCount > 0) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Mapping published successfully");
            MappingLineageSync.syncLineage(0,null);
        }
		} catch (Exception e) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception Occured in publishMap method", e);
		} finally {
			ADSConnectionPool.release(null, _pstm, con);
		}
    	return reqStatus;
	}

	public RequestStatus setMappingLock(int mapId, boolean lockStatus, String userId) {
		RequestStatus reqStatus = new RequestStatus<>();
		int projId = this.getProjectIdByMapId(mapId);
        if (mapId >= 1 && projId >= 1) {
            boolean result = false;
            try {
				Mapping mapping = this.getMappingInfo(mapId, false, false);
				if(mapping.getMappingStatus().equalsIgnoreCase("Passive") || mapping.isPublished()) {
		            reqStatus.setRequestSuccess(false);
		            reqStatus.setStatusMessage("Cannot lock/unlock the passive/publish map(s).");
		            return reqStatus;
				}
                new MappingDao();
                Timestamp timeStamp = new java.sql.Timestamp(new java.util.Date().getTime());
                lockStatus = ApplicationUtil.parseBooleanPossible(lockStatus + "");
                result = MappingDao.setMappingLock(projId, mapId, "", userId, lockStatus, timeStamp);
            } catch (DaoException ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
            if (result && lockStatus) {
                reqStatus.setRequestSuccess(true);
                reqStatus.setStatusMessage("Mapping locked successfully");
            } else if (result && !lockStatus) {
                reqStatus.setRequestSuccess(true);
                reqStatus.setStatusMessage("Mapping unlocked successfully");
            } else {
            reqStatus.setRequestSuccess(false);
            }
            return reqStatus;
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Map id is invalid");
			return reqStatus;
		}
	}

	public int getMappingIdByVersion(int nodeId, String mapName, Node.NodeType nodeType, float versionNo) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		int mapId =  0;
		try {
			con = ADSConnectionPool.getConnection();
			switch (nodeType) {
			case MM_PROJECT:
				pstm = con.prepareStatement(QueryReader
				         .getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmapidbyversionwithprjid"));
				pstm.setString(1, mapName);
				pstm.setInt(2, nodeId);
				pstm.setString(3, versionNo +""); 
				break;

			case MM_SUBJECT:
				 pstm = con.prepareStatement(QueryReader
				         .getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmapidbyversionwithsubid"));
				pstm.setString(1, mapName);
				pstm.setInt(2, nodeId);
				pstm.setString(3, versionNo +""); 
				break;
			default:
				break;
			}
			if (pstm != null) {
				rs = pstm.executeQuery();
				while (rs.next()) {
					mapId = rs.getInt("MAP_ID");
				}
			}
		}catch (Exception e){
			logger.error("Exception Occured in getMappingIdByVersion method", e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapId;
		
	}
}
