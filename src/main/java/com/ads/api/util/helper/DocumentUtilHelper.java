package com.ads.api.util.helper;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.FilePathType;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.DocumentUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.businessglossary.dao.BusinessPolicyDao;
import com.ads.businessglossary.dao.BusinessRuleDao;
import com.ads.businessglossary.dao.BusinessTermsDao;
import com.ads.businessglossary.dao.CustomObjectDao;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.helper.RQMSpecificationHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.ProjectResourcesHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state besides the wrapped DocumentUtil; helper and DAO objects are created per call
 * rather than kept in fields, so one instance can serve repeated calls for the same user context.
 */
public class DocumentUtilHelper {

	/**
	 * Supplies the current user's details and access token and builds permission-denied statuses
	 * and messages from a permission key; the string entry points near the end call back through
	 * it rather than into this class directly.
	 */
	private DocumentUtil _documentUtil;
	private static final Logger LOGGER = LogManager.getLogger(DocumentUtilHelper.class.getName());

	/**
	 * Stores the DocumentUtil whose user context every permission check and audit stamp in this
	 * class relies on.
	 */
	public DocumentUtilHelper(DocumentUtil _documnetUtil) {
		_documentUtil = _documnetUtil;
	}

	/**
	 * Adds one document to node nodeId of type nodeType and returns the storing helper's status,
	 * or a failure status for a rejected format, validation error, permission denial, unknown type
	 * or any caught exception. The passed document is changed in place: its audit history is
	 * replaced, a relative path is made absolute and, once uploaded, its object becomes the path
	 * relative to the node's folder.
	 */
	public RequestStatus addDocument(NodeType nodeType, int nodeId, Document document) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			// Audit is stamped first, but the object-document cases below build their rows with
			// auditFromApi true, so those rows take user and time afresh rather than from this
			// history; the project and mapping helpers receive the document carrying it.
			document = setAuditDetails(document);
			FilePathType filePathType = document.getFilePathType();
			// A RELATIVE path is resolved to an absolute one first so that the extension checks,
			// the file-existence test in validateDocument and the upload all see a real file
			// location.
			if (filePathType == FilePathType.RELATIVE) {
				String docAbsolutePath = ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject());
				document.setDocumentObject(docAbsolutePath);
			}
			List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
			// Whitelist test: runs only when a non-blank file object is given and a whitelist is
			// configured, so link-only documents skip it. For example, with a whitelist of pdf and
			// docx, a file ending in exe is rejected here with the generic message.
			if ((document.getDocumentObject() != null) && !"".equals(document.getDocumentObject().trim()) && whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
				return new RequestStatus(false, "Invalid File Format.");
			}
			// The UPLOADDOCUMENT_FILE_EXTENSION master entries, keyed by NAME, act as a block
			// list: an extension found among the keys is rejected even when the whitelist allowed
			// it. Unlike the whitelist test this one has no blank-object guard.
			LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			if ( null != fileFormats && fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject())) ) {
				return new RequestStatus(false, "Invalid File Format.");
			}

			ObjectDocumentsHelper documentsHelper;
			// getNodeTypeId yields -1 for every type outside the seven fixed ones; BGM_CUSTOM
			// replaces it with its asset type's id below, and the project, mapping and system
			// cases do not use it.
			int objectTypeId = getNodeTypeId(nodeType);
			switch (nodeType) {
			// The seven fixed object-document cases share one shape: validation and permission are
			// both computed up front, the permission result is tested first so a denied user gets
			// the denial even when validation also failed, then the file is placed under the
			// node's folder and the row is written through ObjectDocumentsHelper.
			case REQM_SPECIFICATION: {
				RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", document);

				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (documentValidation.isRequestSuccess()) {
						String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
						// The returned relative path replaces the absolute one on the document and
						// is what the row keeps; populateObjectDocumentToDocument later reports
						// such paths with FilePathType RELATIVE.
						String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docAbsolutePath);
						document.setDocumentObject(docRelativePath);

						// objectTypeId and nodeId are both positive here, so the row gets its
						// owner fields; auditFromApi true stamps the current user and time, and
						// formatDate true writes any approval date with the MM/dd/yyyy HH:mm:ss
						// pattern.
						ObjectDocumentVO objectDocumentVO = populateDocumentToObjectDocument(document, new ObjectDocumentVO(), objectTypeId, nodeId, true, true);
						requestStatus = new ObjectDocumentsHelper().addDocument(objectDocumentVO);
					} else {
						return documentValidation;
					}
				} else {
					// isPermitted puts the permission key in the failure message;
					// permissionDeniedStatus turns that key into the denial returned to the
					// caller.
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case BGM_TERM: {
				RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", document);

				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (documentValidation.isRequestSuccess()) {
						String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
						String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docAbsolutePath);
						document.setDocumentObject(docRelativePath);

						ObjectDocumentVO objectDocumentVO = populateDocumentToObjectDocument(document, new ObjectDocumentVO(), objectTypeId, nodeId, true, true);
						requestStatus = new ObjectDocumentsHelper().addDocument(objectDocumentVO);
					} else {
						return documentValidation;
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case BGM_RULE: {
				RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", document);

				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (documentValidation.isRequestSuccess()) {
						String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
						String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docAbsolutePath);
						document.setDocumentObject(docRelativePath);

						ObjectDocumentVO objectDocumentVO = populateDocumentToObjectDocument(document, new ObjectDocumentVO(), objectTypeId, nodeId, true, true);
						requestStatus = new ObjectDocumentsHelper().addDocument(objectDocumentVO);
					} else {
						return documentValidation;
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case BGM_POLICY: {
				RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", document);

				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (documentValidation.isRequestSuccess()) {
						String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
						String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docAbsolutePath);
						document.setDocumentObject(docRelativePath);

						ObjectDocumentVO objectDocumentVO = populateDocumentToObjectDocument(document, new ObjectDocumentVO(), objectTypeId, nodeId, true, true);
						requestStatus = new ObjectDocumentsHelper().addDocument(objectDocumentVO);
					} else {
						return documentValidation;
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case SM_ENVIRONMENT: {
				RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", document);

					RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
					if (permitted.isRequestSuccess()) {
						if (documentValidation.isRequestSuccess()) {
							String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
							String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docAbsolutePath);
							document.setDocumentObject(docRelativePath);

							ObjectDocumentVO objectDocumentVO = populateDocumentToObjectDocument(document, new ObjectDocumentVO(), objectTypeId, nodeId, true, true);
							requestStatus = new ObjectDocumentsHelper().addDocument(objectDocumentVO);
						} else {
							return documentValidation;
						}
					} else {
						String key = permitted.getStatusMessage();
						return _documentUtil.permissionDeniedStatus(key);
					}
				}
				break;
			case SM_TABLE: {
				RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", document);

					RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
					if (permitted.isRequestSuccess()) {
						if (documentValidation.isRequestSuccess()) {
							String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
							String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docAbsolutePath);
							document.setDocumentObject(docRelativePath);

							ObjectDocumentVO objectDocumentVO = populateDocumentToObjectDocument(document, new ObjectDocumentVO(), objectTypeId, nodeId, true, true);
							requestStatus = new ObjectDocumentsHelper().addDocument(objectDocumentVO);
						} else {
							return documentValidation;
						}
					} else {
						String key = permitted.getStatusMessage();
						return _documentUtil.permissionDeniedStatus(key);
					}
				}
				break;
			case SM_COLUMN: {
				RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", document);

					RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
					if (permitted.isRequestSuccess()) {
						if (documentValidation.isRequestSuccess()) {
							String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
							String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docAbsolutePath);
							document.setDocumentObject(docRelativePath);

							ObjectDocumentVO objectDocumentVO = populateDocumentToObjectDocument(document, new ObjectDocumentVO(), objectTypeId, nodeId, true, true);
							requestStatus = new ObjectDocumentsHelper().addDocument(objectDocumentVO);
						} else {
							return documentValidation;
						}
					} else {
						String key = permitted.getStatusMessage();
						return _documentUtil.permissionDeniedStatus(key);
					}
				}
				break;
			// BGM_CUSTOM nodes have no fixed object type id, so the asset type row found for the
			// node supplies it; its enabled and documents-required flags must both be set or the
			// add is refused before validation or permission is checked.
			case BGM_CUSTOM: {
				// -1 excludes no document, so the duplicate-name check below counts every existing
				// document on the node.
				int docId = -1;
				ArrayList<Integer> nodeIds = new ArrayList();
				nodeIds.add(nodeId);
				// getAssetTypeByObjectId returns null both when no row matches and after a logged
				// SQLException, and either case ends the add with the combination message.
				AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
				if (assetType == null) {
					return new RequestStatus(false, "Invalid combination of nodeType and nodeId");
				}
				documentsHelper = new ObjectDocumentsHelper();
				objectTypeId = assetType.getObjectTypeId();
				boolean docFlag = assetType.isDocumentsRequried();
				boolean enable = assetType.isEnabled();
				if (enable && docFlag) {
					// Duplicate-name check among the node's existing documents under the asset's
					// object type; a failing status is returned to the caller unchanged.
					requestStatus = documentsHelper.isObjectDocumentExist(nodeId, document.getDocumentName(), objectTypeId, docId);
					if (requestStatus.isRequestSuccess()) {
						// validateDocument's BGM_CUSTOM branch only confirms the custom object
						// exists, which is why the name check is made here instead.
						RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", document);
						RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
						if (permitted.isRequestSuccess()) {
							if (documentValidation.isRequestSuccess()) {
								String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
								String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docAbsolutePath);
								document.setDocumentObject(docRelativePath);

								ObjectDocumentVO objectDocumentVO = populateDocumentToObjectDocument(document, new ObjectDocumentVO(), objectTypeId, nodeId, true, true);
								requestStatus = documentsHelper.addDocument(objectDocumentVO);
							} else {
								return documentValidation;
							}
						} else {
							String key = permitted.getStatusMessage();
							return _documentUtil.permissionDeniedStatus(key);
						}
					} else {
						return requestStatus;
					}
				} else {
					// A disabled asset type, or one not marked as taking documents, is refused
					// with a permission-style message even though no permission key was tested.
					return new RequestStatus(false, "You dont have required permission for add document");
				}
				break;
			}
			// Project documents test permission before validation, unlike the cases above, and are
			// stored by ProjectResourcesHelper from a one-element list rather than as an
			// ObjectDocumentVO.
			case MM_PROJECT: {
				RequestStatus projdocpermitted = isPermitted(nodeType, nodeId, "ADD");
				if (!projdocpermitted.isRequestSuccess()) {
					return _documentUtil.permissionDeniedStatus(projdocpermitted.getStatusMessage());
				}
				RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", document);
				if (!documentValidation.isRequestSuccess()) {
					return documentValidation;
				}
				String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
				String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docAbsolutePath);
				document.setDocumentObject(docRelativePath);

				// A non-empty link lacking the https prefix gets it prepended and a null or empty
				// link becomes an empty string, matching what populateDocumentToObjectDocument
				// does for object-document rows.
				document.setDocumentLink((document.getDocumentLink() != null) && !"".equals(document.getDocumentLink()) ? (document.getDocumentLink().startsWith("https://") ? document.getDocumentLink() : "https://" + document.getDocumentLink()) : "");
				ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();

				List<Document> validDocs = new ArrayList();
				validDocs.add(document);
				if (projdocpermitted.isRequestSuccess()) {
					requestStatus = projectResourcesHelper.addProjectDocuments(nodeId, validDocs);
				} else {
					String key = projdocpermitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			// Mapping and system documents are only permission-checked here; validation, upload
			// and storage are left to the manager helpers, which receive the document with its
			// path as resolved above.
			case MM_MAPPING: {
				// A fresh MappingManagerUtil is built from the caller's access token on each call,
				// so the helper works under the same user as this instance.
				MappingManagerUtilHelper mmUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
				RequestStatus mapdocpermitted = isPermitted(nodeType, nodeId, "ADD");
				if (mapdocpermitted.isRequestSuccess()) {
					requestStatus = mmUtilhelper.addMappingDocument(nodeId, document);
				} else {
					String key = mapdocpermitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case SM_SYSTEM: {
				SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_documentUtil.getAccessToken()));
				RequestStatus sysdocpermitted = isPermitted(nodeType, nodeId, "ADD");
				if (sysdocpermitted.isRequestSuccess()) {
					requestStatus = smUtilhelper.addDocument(nodeId, nodeType, document);
				} else {
					String key = sysdocpermitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			default:
				return new RequestStatus(false, "Invalid nodeType");
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return new RequestStatus(false, e.getMessage());
		}
		return requestStatus;
    }

	/**
	 * Batch form of addDocument: each document is resolved and validated on its own, failures are
	 * listed under INVALID_OBJECTS as name--message, and the rest are uploaded and stored
	 * together. A bad file extension or a failed permission check still aborts the whole batch,
	 * and the project, mapping and system branches return their helper's status without the
	 * invalid list.
	 */
	public RequestStatus addDocuments(NodeType nodeType, int nodeId, List<Document> documents) {
		List<String> invalidDocs = new ArrayList();
		List<Document> validDocs = new ArrayList();
		ObjectDocumentsHelper documentsHelper;
		RequestStatus requestStatus = new RequestStatus();
		try {
			// Validation runs for every document before permission is checked, so
			// validateDocument's node and duplicate lookups happen even when permission is refused
			// later; an exception thrown inside this lambda leaves the stream and lands in the
			// outer catch.
			documents.stream().forEach((docObj) -> {
				FilePathType filePathType = docObj.getFilePathType();
				if (filePathType == FilePathType.RELATIVE) {
					String docAbsolutePath = ApplicationUtil.getDocumentAbsolutePath(docObj.getDocumentObject());
					docObj.setDocumentObject(docAbsolutePath);
				}
				RequestStatus documentValidation = validateDocument(nodeType, nodeId, "ADD", docObj);
				if (!documentValidation.isRequestSuccess()) {
					// Example: a document named Q3 plan whose file is missing is recorded as "Q3
					// plan--Given Object Document is not exists" and left out of validDocs.
					invalidDocs.add(docObj.getDocumentName() + "--" + documentValidation.getStatusMessage());
				} else {
					validDocs.add(setAuditDetails(docObj));
				}

			});
			// Extension checks run only over documents that passed validation, and the first
			// offender ends the call before any upload and without the INVALID_OBJECTS list.
			for (Document validDoc : validDocs) {
				List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
				if ((validDoc.getDocumentObject() != null) && !"".equals(validDoc.getDocumentObject().trim()) && whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(validDoc.getDocumentObject()))) {
					return new RequestStatus(false, "Invalid File Format.");
				}
				LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
				if ( null != fileFormats && fileFormats.containsKey(ApplicationUtil.getFileExtension(validDoc.getDocumentObject())) ) {
					return new RequestStatus(false, "Invalid File Format.");
				}
			}

			// Permission is checked once for the whole node before any file is uploaded; each case
			// below repeats the same check.
			RequestStatus addPermitted = isPermitted(nodeType, nodeId, "ADD");
			if (!addPermitted.isRequestSuccess()) {
				return _documentUtil.permissionDeniedStatus(addPermitted.getStatusMessage());
			}
			String docAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
			// Uploads each valid file under the node's folder; an IOException is logged and leaves
			// that document's object at its absolute path, and the document still goes on to the
			// storing step.
			validDocs.stream().forEach((validDocObj) -> {
				try {
					String documentObj = ApplicationUtil.uploadFileAndGetRelativePath(validDocObj.getDocumentObject(), docAbsolutePath);
					validDocObj.setDocumentObject(documentObj);
				} catch (IOException ex) {
					LogManager.getLogger(DocumentUtilHelper.class.getName()).error("Exception Occured: ", ex);
				}
			});
			int objectTypeId = getNodeTypeId(nodeType);
			switch (nodeType) {
			case REQM_SPECIFICATION: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					// When every document was rejected nothing is stored, so the status is set to
					// failure while the rejected names are still attached below.
					if (!validDocs.isEmpty()) {
						ArrayList<ObjectDocumentVO> objectDocumentVOs = loadObjectDocumentsFromDocuments(objectTypeId, nodeId, validDocs);
						documentsHelper = new ObjectDocumentsHelper();
						requestStatus = documentsHelper.addDocuments(objectDocumentVOs);
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Adding documents failed");
					}
					// The invalid list rides on the status even when storing succeeded, letting a
					// caller see which documents of the batch were skipped.
					if (!invalidDocs.isEmpty()) {
						HashMap userObject = new HashMap();
						userObject.put("INVALID_OBJECTS", invalidDocs);
						requestStatus.setUserObject(userObject);
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case BGM_TERM: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (!validDocs.isEmpty()) {
						ArrayList<ObjectDocumentVO> objectDocumentVOs = loadObjectDocumentsFromDocuments(objectTypeId, nodeId, validDocs);
						documentsHelper = new ObjectDocumentsHelper();
						requestStatus = documentsHelper.addDocuments(objectDocumentVOs);
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Adding documents failed");
					}
					if (!invalidDocs.isEmpty()) {
						HashMap userObject = new HashMap();
						userObject.put("INVALID_OBJECTS", invalidDocs);
						requestStatus.setUserObject(userObject);
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case BGM_RULE: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (!validDocs.isEmpty()) {
						ArrayList<ObjectDocumentVO> objectDocumentVOs = loadObjectDocumentsFromDocuments(objectTypeId, nodeId, validDocs);
						documentsHelper = new ObjectDocumentsHelper();
						requestStatus = documentsHelper.addDocuments(objectDocumentVOs);
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Adding documents failed");
					}
					if (!invalidDocs.isEmpty()) {
						HashMap userObject = new HashMap();
						userObject.put("INVALID_OBJECTS", invalidDocs);
						requestStatus.setUserObject(userObject);
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case BGM_POLICY: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (!validDocs.isEmpty()) {
						ArrayList<ObjectDocumentVO> objectDocumentVOs = loadObjectDocumentsFromDocuments(objectTypeId, nodeId, validDocs);
						documentsHelper = new ObjectDocumentsHelper();
						requestStatus = documentsHelper.addDocuments(objectDocumentVOs);
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Adding documents failed");
					}
					if (!invalidDocs.isEmpty()) {
						HashMap userObject = new HashMap();
						userObject.put("INVALID_OBJECTS", invalidDocs);
						requestStatus.setUserObject(userObject);
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case SM_ENVIRONMENT: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (!validDocs.isEmpty()) {
						ArrayList<ObjectDocumentVO> objectDocumentVOs = loadObjectDocumentsFromDocuments(objectTypeId, nodeId, validDocs);
						documentsHelper = new ObjectDocumentsHelper();
						requestStatus = documentsHelper.addDocuments(objectDocumentVOs);
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Adding documents failed");
					}
					if (!invalidDocs.isEmpty()) {
						HashMap userObject = new HashMap();
						userObject.put("INVALID_OBJECTS", invalidDocs);
						requestStatus.setUserObject(userObject);
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case SM_TABLE: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (!validDocs.isEmpty()) {
						ArrayList<ObjectDocumentVO> objectDocumentVOs = loadObjectDocumentsFromDocuments(objectTypeId, nodeId, validDocs);
						documentsHelper = new ObjectDocumentsHelper();
						requestStatus = documentsHelper.addDocuments(objectDocumentVOs);
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Adding documents failed");
					}
					if (!invalidDocs.isEmpty()) {
						HashMap userObject = new HashMap();
						userObject.put("INVALID_OBJECTS", invalidDocs);
						requestStatus.setUserObject(userObject);
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			case SM_COLUMN: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
				if (permitted.isRequestSuccess()) {
					if (!validDocs.isEmpty()) {
						ArrayList<ObjectDocumentVO> objectDocumentVOs = loadObjectDocumentsFromDocuments(objectTypeId, nodeId, validDocs);
						documentsHelper = new ObjectDocumentsHelper();
						requestStatus = documentsHelper.addDocuments(objectDocumentVOs);
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Adding documents failed");
					}
					if (!invalidDocs.isEmpty()) {
						HashMap userObject = new HashMap();
						userObject.put("INVALID_OBJECTS", invalidDocs);
						requestStatus.setUserObject(userObject);
					}
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			break;
			// Custom nodes get the same asset gate as in addDocument, then documents whose name
			// already exists on the node move from validDocs to the invalid list; their files were
			// already uploaded above.
			case BGM_CUSTOM: {
				int docId = -1;
				ArrayList<Integer> nodeIds = new ArrayList();
				nodeIds.add(nodeId);
				AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
				if (assetType == null) {
					return new RequestStatus(false, "Invalid combination of nodeType and nodeId");
				}
				documentsHelper = new ObjectDocumentsHelper();
				objectTypeId = assetType.getObjectTypeId();
				boolean docFlag = assetType.isDocumentsRequried();
				boolean enable = assetType.isEnabled();
				if (enable && docFlag) {
					// Iterator.remove allows removing the clashing document while walking
					// validDocs, which a for-each loop over the list would not permit.
					Iterator<Document> document = validDocs.iterator();
					while (document.hasNext()) {
						Document document1 = document.next();
						// requestStatus is overwritten by each duplicate check, then replaced by
						// the storing step or set to failure when no document is left.
						requestStatus = documentsHelper.isObjectDocumentExist(nodeId, document1.getDocumentName(), objectTypeId, docId);
						if (!requestStatus.isRequestSuccess()) {
							invalidDocs.add(document1.getDocumentName() + "--" + requestStatus.getStatusMessage());
							document.remove();
						}
					}
					RequestStatus permitted = isPermitted(nodeType, nodeId, "ADD");
					if (permitted.isRequestSuccess()) {
						if (!validDocs.isEmpty()) {
							ArrayList<ObjectDocumentVO> objectDocumentVOs = loadObjectDocumentsFromDocuments(objectTypeId, nodeId, validDocs);
							documentsHelper = new ObjectDocumentsHelper();
							requestStatus = documentsHelper.addDocuments(objectDocumentVOs);
						} else {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Adding documents failed");
						}
						if (!invalidDocs.isEmpty()) {
							HashMap userObject = new HashMap();
							userObject.put("INVALID_OBJECTS", invalidDocs);
							requestStatus.setUserObject(userObject);
						}
					} else {
						String key = permitted.getStatusMessage();
						return _documentUtil.permissionDeniedStatus(key);
					}
				} else {
					return new RequestStatus(false, "You dont have required permission for add document");
				}
			}
			break;
			// The project, mapping and system cases return directly, so INVALID_OBJECTS is not
			// attached and validation rejections are missing from their result.
			case MM_PROJECT: {
				ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
				RequestStatus projdocpermitted = isPermitted(nodeType, nodeId, "ADD");
				if (projdocpermitted.isRequestSuccess()) {
					return projectResourcesHelper.addProjectDocuments(nodeId, validDocs);
				} else {
					String key = projdocpermitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			// Uses MappingHelper.addMappingDocuments directly, whereas addDocument goes through
			// MappingManagerUtilHelper.
			case MM_MAPPING: {
				MappingHelper mmHelper = new MappingHelper();
				RequestStatus mapdocpermitted = isPermitted(nodeType, nodeId, "ADD");
				if (mapdocpermitted.isRequestSuccess()) {
					return mmHelper.addMappingDocuments(nodeId, validDocs);
				} else {
					String key = mapdocpermitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			case SM_SYSTEM: {
				SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
				RequestStatus sysdocpermitted = isPermitted(nodeType, nodeId, "ADD");
				if (sysdocpermitted.isRequestSuccess()) {
					return systemResourceHelper.addSystemDocuments(nodeId, validDocs);
				} else {
					String key = sysdocpermitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			default:
				return new RequestStatus(false, "Invalid nodeType");
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return new RequestStatus(false, e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Updates a stored document found by its documentId, taking the owning node from the id
	 * itself, so the caller needs no node type. Steps run in order: resolve node, custom asset
	 * gate, UPDATE permission, path resolution, validation, extension checks, upload, then the row
	 * update; the first failure is returned and exceptions become failure statuses.
	 */
	public RequestStatus updateDocument(Document document) {
		RequestStatus requestStatus = new RequestStatus();
		ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		try {
			// The map holds OBJECT_ID and OBJECT_TYPE_ID for the document's row; an empty map
			// means the id matched nothing.
			Map<String, Integer> hashMap = documentsHelper.getObjectIdObjectTypeId(document.getDocumentId());
			if (hashMap.isEmpty()) {
				return new RequestStatus(false, "Invalid document Id");
			}
			int nodeId = hashMap.get("OBJECT_ID");
			// getNodeType turns any type id it does not recognise into BGM_CUSTOM, so custom asset
			// types are routed through the asset-type gate.
			NodeType nodeType = getNodeType(hashMap.get("OBJECT_TYPE_ID"));
			if (nodeType.equals(NodeType.BGM_CUSTOM)) {
				ArrayList<Integer> nodeIds = new ArrayList();
				nodeIds.add(nodeId);
				AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
				boolean docFlag = assetType.isDocumentsRequried();
				boolean enable = assetType.isEnabled();
				if (!enable || !docFlag) {
					return new RequestStatus(false, "You dont have required permission for update document");
				}
			}
			RequestStatus permitted = isPermitted(nodeType, nodeId, "UPDATE");
			if (permitted.isRequestSuccess()) {
				FilePathType filePathType = document.getFilePathType();
				if (filePathType == FilePathType.RELATIVE) {
					String documentObjectAbsolutePath = ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject());
					document.setDocumentObject(documentObjectAbsolutePath);
				}
				// A null type makes validateDocument look the node up again from the document id
				// and exclude this document from its own duplicate-name check.
				RequestStatus validateDocument = validateDocument(null, -1, "update", document);
				if (!validateDocument.isRequestSuccess()) {
					return validateDocument;
				}

				List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
				if ((document.getDocumentObject() != null) && !"".equals(document.getDocumentObject().trim()) && whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
					return new RequestStatus(false, "Invalid File Format.");
				}
				LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
				if ( null != fileFormats && fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject())) ) {
					return new RequestStatus(false, "Invalid File Format.");
				}

				String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
				String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
				document.setDocumentObject(docRelativePath);

				// Owner ids of -1 leave the VO's object type and object id unset; auditFromApi
				// false copies the history just built by setAuditDetails, which fills both created
				// and modified with the current user and time.
				ObjectDocumentVO objectDocumentVO = populateDocumentToObjectDocument(setAuditDetails(document), new ObjectDocumentVO(), -1, -1, false, true);
				requestStatus = documentsHelper.updateDocument(objectDocumentVO);
			} else {
				String key = permitted.getStatusMessage();
				return _documentUtil.permissionDeniedStatus(key);
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return new RequestStatus(false, e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Batch update keyed by document ids: unknown ids, disabled custom asset types and validation
	 * failures are listed under INVALID_OBJECTS as id--message, while a permission denial on any
	 * document or a bad extension on any accepted one aborts the batch with a single status.
	 * Accepted files are uploaded by fillDocumentObject and written in one call; there is no catch
	 * here, so exceptions from lookups reach the caller.
	 */
	public RequestStatus updateDocuments(List<Document> documents) {
		List<String> invalidDocs = new ArrayList();
		List<Document> validDocs = new ArrayList();

		ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		RequestStatus requestStatus = new RequestStatus();
		for (Document document : documents) {
			Map<String, Integer> hashMap = documentsHelper.getObjectIdObjectTypeId(document.getDocumentId());
			if (hashMap.isEmpty()) {
				// Keyed by id rather than name because the name may be what is changing; for
				// example id 42 gives "42--Invalid Document details".
				invalidDocs.add(document.getDocumentId() + "--" + "Invalid Document details");
			} else {
				int nodeId = hashMap.get("OBJECT_ID");
				NodeType nodeType = getNodeType(hashMap.get("OBJECT_TYPE_ID"));
				if (nodeType.equals(NodeType.BGM_CUSTOM)) {
					ArrayList<Integer> nodeIds = new ArrayList();
					nodeIds.add(nodeId);
					AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
					boolean docFlag = assetType.isDocumentsRequried();
					boolean enable = assetType.isEnabled();
					if (!enable || !docFlag) {
						invalidDocs.add(document.getDocumentId() + "--" + "Documents cannot be added for disabled asset types");
						continue;
					}
				}
				// requestStatus doubles as the permission result; if no document reaches the
				// storing step, it becomes the failure status returned below.
				requestStatus = isPermitted(nodeType, nodeId, "UPDATE");
				if (requestStatus.isRequestSuccess()) {
					FilePathType filePathType = document.getFilePathType();
					if (filePathType == FilePathType.RELATIVE) {
						String documentObjectAbsolutePath = ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject());
						document.setDocumentObject(documentObjectAbsolutePath);
					}
					// Same validation as the single update: the node is found again from the
					// document id and the document's own id is excluded from the name check.
					RequestStatus validateDocument = validateDocument(null, -1, "update", document);
					if (!validateDocument.isRequestSuccess()) {
						invalidDocs.add(document.getDocumentId() + "--" + validateDocument.getStatusMessage());
					} else {
						validDocs.add(setAuditDetails(document));
					}
					// Re-checks every document accepted so far, not only the current one, so
					// earlier documents are tested again on each pass with the same outcome.
					for (Document validDoc : validDocs) {
						List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
						if ((validDoc.getDocumentObject() != null) && !"".equals(validDoc.getDocumentObject().trim()) && whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(validDoc.getDocumentObject()))) {
							return new RequestStatus(false, "Invalid File Format.");
						}
						LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
						if ( null != fileFormats && fileFormats.containsKey(ApplicationUtil.getFileExtension(validDoc.getDocumentObject())) ) {
							return new RequestStatus(false, "Invalid File Format.");
						}
					}
				} else {
					String key = requestStatus.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
		}
		// fillDocumentObject uploads each file under its owning node's folder; the VOs then carry
		// no owner fields, and auditFromApi true stamps the current user and time as both created
		// and modified.
		if (!validDocs.isEmpty()) {
			List<Document> docsWithFilePath = fillDocumentObject(validDocs);
			ArrayList<ObjectDocumentVO> objectDocumentVOs = loadObjectDocumentsFromDocuments(-1, -1, docsWithFilePath);
			requestStatus = documentsHelper.updateDocuments(objectDocumentVOs);
		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("update documents failed");
		}
		// Unlike the add paths, the invalid list is attached even when empty.
		HashMap userData = new HashMap();
		userData.put("INVALID_OBJECTS", invalidDocs);
		requestStatus.setUserObject(userData);
		return requestStatus;
	}

	/**
	 * Updates the document named documentName on the given node. The name is resolved to an id
	 * through getDocument, which requires VIEW permission and throws when nothing matches, and
	 * document takes that id. Object-document types then delegate to updateDocument(Document),
	 * which repeats resolution, permission and extension checks; project and mapping documents are
	 * validated, uploaded and updated by their own helpers, and system documents go to
	 * SystemManagerUtilHelper.
	 */
	public RequestStatus updateDocument(NodeType nodeType, int nodeId, String documentName, Document document) {
		try {
			RequestStatus requestStatus = new RequestStatus();
			// For MM_PROJECT an unmatched name yields an empty Document rather than an exception,
			// so the id copied here is whatever a new Document holds.
			Document document1 = getDocument(nodeType, nodeId, documentName);
			int docId = document1.getDocumentId();
			document.setDocumentId(document1.getDocumentId());
			setAuditDetails(document);
			FilePathType filePathType = document.getFilePathType();
			if (filePathType == FilePathType.RELATIVE) {
				String documentObjectAbsolutePath = ApplicationUtil.getDocumentAbsolutePath(document.getDocumentObject());
				document.setDocumentObject(documentObjectAbsolutePath);
			}
			// These extension checks run before any type-specific step; for the object-document
			// types they run again inside updateDocument(Document).
			List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
			if ((document.getDocumentObject() != null) && !"".equals(document.getDocumentObject().trim()) && whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
				return new RequestStatus(false, "Invalid File Format.");
			}
			LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			if ( null != fileFormats && fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject())) ) {
				return new RequestStatus(false, "Invalid File Format.");
			}

			ObjectDocumentsHelper documentsHelper;
			int objectTypeId = getNodeTypeId(nodeType);
			switch (nodeType) {
			case REQM_SPECIFICATION: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (permitted.isRequestSuccess()) {
					return updateDocument(document);
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			case BGM_TERM: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (permitted.isRequestSuccess()) {
					return updateDocument(document);
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			case BGM_RULE: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (permitted.isRequestSuccess()) {
					return updateDocument(document);
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			case BGM_POLICY: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (permitted.isRequestSuccess()) {
					return updateDocument(document);
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			case SM_ENVIRONMENT: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (permitted.isRequestSuccess()) {
					return updateDocument(document);
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			case SM_TABLE: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (permitted.isRequestSuccess()) {
					return updateDocument(document);
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			case SM_COLUMN: {
				RequestStatus permitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (permitted.isRequestSuccess()) {
					return updateDocument(document);
				} else {
					String key = permitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			// Custom documents pass the asset gate and the name-clash check, which ignores this
			// document's own id, then leave the switch; the permission check and delegation after
			// the switch handle them.
			case BGM_CUSTOM: {
				if (nodeType.equals(NodeType.BGM_CUSTOM)) {
					ArrayList<Integer> nodeIds = new ArrayList();
					nodeIds.add(nodeId);
					AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
					documentsHelper = new ObjectDocumentsHelper();
					if (assetType == null) {
						return new RequestStatus(false, "Invalid combination of nodeType and nodeId");
					}
					objectTypeId = assetType.getObjectTypeId();
					boolean docFlag = assetType.isDocumentsRequried();
					boolean enable = assetType.isEnabled();
					if (enable && docFlag) {
						requestStatus = documentsHelper.isObjectDocumentExist(nodeId, document.getDocumentName(), objectTypeId, docId);
						if (!requestStatus.isRequestSuccess()) {
							return requestStatus;
						}
					} else {
						return new RequestStatus(false, "You dont have required permission for update document");
					}
				}
			}
			break;
			case MM_PROJECT: {
				// Validation and permission are both computed first and permission is tested
				// first, as in addDocument.
				RequestStatus validateDocument = validateDocument(nodeType, nodeId, "update", document);
				RequestStatus projdocpermitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (projdocpermitted.isRequestSuccess()) {
					if (validateDocument.isRequestSuccess()) {
						String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
						String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
						document.setDocumentObject(docRelativePath);
						ProjectResourcesHelper resourcesHelper = new ProjectResourcesHelper();
						return resourcesHelper.updateProjectDocument(document);
					} else {
						return validateDocument;
					}
				} else {
					String key = projdocpermitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			case MM_MAPPING: {
				RequestStatus validateDocument = validateDocument(nodeType, nodeId, "update", document);
				RequestStatus mapdocpermitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (mapdocpermitted.isRequestSuccess()) {
					if (validateDocument.isRequestSuccess()) {
						String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
						String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
						document.setDocumentObject(docRelativePath);
						MappingHelper mmHelper = new MappingHelper();
						return mmHelper.updateMappingDocument(document);
					} else {
						return validateDocument;
					}
				} else {
					String key = mapdocpermitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			// System documents are passed on without an upload here; updateDocumentHelper receives
			// the path as resolved above.
			case SM_SYSTEM: {
				RequestStatus validateDocument = validateDocument(nodeType, nodeId, "update", document);
				RequestStatus sysdocpermitted = isPermitted(nodeType, nodeId, "UPDATE");
				if (sysdocpermitted.isRequestSuccess()) {
					if (validateDocument.isRequestSuccess()) {
						SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_documentUtil.getAccessToken()));
						return smUtilhelper.updateDocumentHelper(nodeType, document);
					} else {
						return validateDocument;
					}
				} else {
					String key = sysdocpermitted.getStatusMessage();
					return _documentUtil.permissionDeniedStatus(key);
				}
			}
			default:
				return new RequestStatus(false, "Invalid nodeType");
			}
			// Reached only by BGM_CUSTOM, since every other case returns inside the switch.
			RequestStatus permitted = isPermitted(nodeType, nodeId, "UPDATE");
			if (permitted.isRequestSuccess()) {
				return updateDocument(document);
			} else {
				String key = permitted.getStatusMessage();
				return _documentUtil.permissionDeniedStatus(key);
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			return new RequestStatus(false, ex.getMessage());
		}
    }

	/**
	 * Replaces only the file of an existing document found by name, and the new file's extension
	 * becomes its type. filePath should already be absolute, since updateDocument converts
	 * RELATIVE paths first. A null filePath skips the existence and extension checks and the
	 * upload, so a null path is passed to the storing helpers.
	 */
	public RequestStatus updateDocumentFile(NodeType nodeType, int nodeId, String documentName, String filePath, FilePathType filePathType) {
		RequestStatus reqStatus = null;
		try {
			ObjectDocumentVO objectDocumentVO = new ObjectDocumentVO();
			Document document1 = getDocument(nodeType, nodeId, documentName);
			String attachdoc = document1.getDocumentObject();
			// The existence check applies only when the document already has a file and the new
			// path differs from it ignoring case; passing the current stored value skips it.
			if ((attachdoc != null) && !"".equals(attachdoc) && !attachdoc.equalsIgnoreCase(filePath) && filePath != null) {
				File f = null;
				try {
					// If SaferFile refuses the path, the exception is logged and f stays null,
					// which also skips the existence check.
					f = new SaferFile(filePath);
				} catch (Exception ex) {
					LogManager.getLogger(DocumentUtilHelper.class.getName()).error("Exception Occured: ", ex);
				}
				if ((f != null) && !f.exists()) {
					return new RequestStatus(false, "Invalid filePath");
				}
			}

			List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
			if ((filePath != null) && whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath))) {
				return new RequestStatus(false, "Invalid File Format.");
			}
			LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			if ((filePath != null) && (null != fileFormats) && fileFormats.containsKey(ApplicationUtil.getFileExtension(filePath))) {
				return new RequestStatus(false, "Invalid File Format.");
			}

			String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
			String docRelativePath = null;
			if (filePath != null) {
				docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(filePath, docsAbsolutePath);
			}
			// The type is the text after the last dot: reports/plan.v2.pdf gives pdf, while a path
			// with no dot gives the whole path, because lastIndexOf returns -1 and the substring
			// starts at 0.
			String objDocType = (filePath != null) ? filePath.substring(filePath.lastIndexOf(".") + 1) : "";
			// reqStatus is assigned here, so the catch below keeps it if a later step throws; only
			// failures before this point get a fresh failure status with the exception message.
			reqStatus = isPermitted(nodeType, nodeId, "UPDATE");
			if (reqStatus.isRequestSuccess()) {
				switch (nodeType) {
					case REQM_SPECIFICATION:
					case BGM_TERM:
					case BGM_RULE:
					case BGM_POLICY:
					case SM_ENVIRONMENT:
					case SM_TABLE:
					case SM_COLUMN:
					// The eight object-document types share one branch; only BGM_CUSTOM has the
					// extra asset-type gate, and each of them updates just the path, type and
					// modifier of the row with the found document id.
					case BGM_CUSTOM:
						ObjectDocumentsHelper documentsHelper;
						if (nodeType.equals(NodeType.BGM_CUSTOM)) {
							ArrayList<Integer> nodeIds = new ArrayList();
							nodeIds.add(nodeId);
							AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
							if (assetType == null) {
								return new RequestStatus(false, "Invalid combination of nodeType and nodeId");
							}
							boolean docFlag = assetType.isDocumentsRequried();
							boolean enable = assetType.isEnabled();
							if (!enable || !docFlag) {
								return new RequestStatus(false, "You dont have required permission for update document");
							}
						}
						objectDocumentVO.setObjectDocType(objDocType);
						objectDocumentVO.setObjectDocId(document1.getDocumentId() + "");
						objectDocumentVO.setLastModifiedBy(_documentUtil.getUserDetails().getUserId());
						documentsHelper = new ObjectDocumentsHelper();
						objectDocumentVO.setObjectDocAttachment(docRelativePath);
						reqStatus = documentsHelper.updateDocumentPath(objectDocumentVO);
						break;
					// Project and mapping updates reuse the fetched document with only the path
					// replaced, and the type too for projects, so its other stored fields are
					// passed back unchanged.
					case MM_PROJECT:
						ProjectResourcesHelper resourcesHelper = new ProjectResourcesHelper();
						document1.setDocumentObject(docRelativePath);
						document1.setDocumentType(objDocType);
						reqStatus = resourcesHelper.updateProjectDocument(document1);
						break;
					case MM_MAPPING:
						MappingHelper mmHelper = new MappingHelper();
						document1.setDocumentObject(docRelativePath);
						reqStatus = mmHelper.updateMappingDocument(document1);
						break;
					// The system helper also receives filePathType, which otherwise reaches this
					// method only for that purpose.
					case SM_SYSTEM:
						SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_documentUtil.getAccessToken()));
						document1.setDocumentObject(docRelativePath);
						document1.setFilePathType(filePathType);
						reqStatus = smUtilhelper.updateDocumentHelper(nodeType, document1);
						break;
					default:
						reqStatus = new RequestStatus(false, "Invalid nodeType");
						break;
				}
			} else {
				reqStatus = _documentUtil.permissionDeniedStatus(reqStatus.getStatusMessage());
			}
		} catch (DAOException | PermissionDeniedException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			if (reqStatus == null) {
				reqStatus = new RequestStatus(false);
				reqStatus.setStatusMessage(e.getMessage());
			}
		}
		return reqStatus;
    }

	/**
	 * Reads one document by id after resolving its owner, applying the custom asset gate and VIEW
	 * permission. An unknown id or a disabled custom asset type throws DAOException, and a denial
	 * throws PermissionDeniedException with the message built from the permission key. Dates are
	 * parsed with the MM/dd/yyyy HH:mm:ss pattern.
	 */
	public Document getDocument(int documentId) throws DAOException, PermissionDeniedException {
		ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		Map<String, Integer> hashMap = documentsHelper.getObjectIdObjectTypeId(documentId);
		if (hashMap.isEmpty()) {
			throw new DAOException("Invalid document Id");
		}
		int nodeId = hashMap.get("OBJECT_ID");
		NodeType nodeType = getNodeType(hashMap.get("OBJECT_TYPE_ID"));
		if (nodeType.equals(NodeType.BGM_CUSTOM)) {
			ArrayList<Integer> nodeIds = new ArrayList();
			nodeIds.add(nodeId);
			AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
			boolean docFlag = assetType.isDocumentsRequried();
			boolean enable = assetType.isEnabled();
			if (!enable || !docFlag) {
				throw new DAOException("You dont have required permission for View document");
			}
		}
		RequestStatus permitted = isPermitted(nodeType, nodeId, "VIEW");
		if (permitted.isRequestSuccess()) {
			// The helper takes the id as a string; a null result is reported as an invalid id.
			ObjectDocumentVO objectDocumentVO = documentsHelper.getDocument(documentId + "");
			if (objectDocumentVO == null) {
				throw new DAOException("Invalid document Id");
			}
			return populateObjectDocumentToDocument(objectDocumentVO, new Document(), true);
		}
		String key = permitted.getStatusMessage();
		throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
	}

	/**
	 * Finds a document by name on a node, always under VIEW permission. The object-document types
	 * query by node, type id and name; projects and mappings fetch all of the node's documents and
	 * match the name ignoring case; systems delegate to SystemManagerUtilHelper.
	 */
	public Document getDocument(NodeType nodeType, int nodeId, String documentName) throws DAOException, PermissionDeniedException {
		ObjectDocumentsHelper documentsHelper;
		int objectTypeId = getNodeTypeId(nodeType);
		RequestStatus permitted;
		switch (nodeType) {
		case REQM_SPECIFICATION:
		case BGM_TERM:
		case BGM_RULE:
		case BGM_POLICY:
		case SM_ENVIRONMENT:
		case SM_TABLE:
		case SM_COLUMN:
		// For BGM_CUSTOM the asset type's id replaces the -1 from getNodeTypeId so the name query
		// looks under the right type.
		case BGM_CUSTOM: {
			if (nodeType.equals(NodeType.BGM_CUSTOM)) {
				ArrayList<Integer> nodeIds = new ArrayList();
				nodeIds.add(nodeId);
				AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
				if (assetType == null) {
					throw new DAOException("Invalid combination of nodeType and nodeId");
				}
				objectTypeId = assetType.getObjectTypeId();
				boolean docFlag = assetType.isDocumentsRequried();
				boolean enable = assetType.isEnabled();
				if (enable && docFlag) {
				} else {
					throw new DAOException("You dont have required permission for view document");
				}
			}
			documentsHelper = new ObjectDocumentsHelper();
			permitted = isPermitted(nodeType, nodeId, "VIEW");
			if (permitted.isRequestSuccess()) {
				ObjectDocumentVO objectDocumentVO = documentsHelper.getDocument(nodeId, objectTypeId, documentName);
				if (objectDocumentVO == null) {
					throw new DAOException("Invalid combination of nodeId,NodeType,document Name");
				}
				return populateObjectDocumentToDocument(objectDocumentVO, new Document(), true);
			}
			String key = permitted.getStatusMessage();
			throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
		}
		case MM_PROJECT: {
			MappingManagerUtilHelper mmUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
			permitted = isPermitted(nodeType, nodeId, "VIEW");
			if (permitted.isRequestSuccess()) {
			} else {
				String key = permitted.getStatusMessage();
				throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
			}
		
			// The broad catch turns every failure in here, including the DAOException thrown just
			// below for an empty list, into DAOException Invalid Node id. When the list has
			// documents but none matches, a new empty Document is returned instead of an
			// exception.
			try {
				ArrayList<Document> projectDocuments = mmUtilhelper.getProjectDocuments(nodeId);
				if (projectDocuments == null || projectDocuments.isEmpty()) {
					throw new DAOException("Invalid Node id");
				} else {
					return projectDocuments.stream().filter(document -> documentName.equalsIgnoreCase(document.getDocumentName())).findAny().orElse(new Document());
				}
			} catch (Exception ex) {
				LogManager.getLogger(DocumentUtilHelper.class.getName()).error("Exception Occured", ex);
				throw new DAOException("Invalid Node id");
			}
		}
		case MM_MAPPING: {
			MappingManagerUtilHelper mappingUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
			permitted = isPermitted(nodeType, nodeId, "VIEW");
			if (!permitted.isRequestSuccess()) {
				String key = permitted.getStatusMessage();
				throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
			}
			// Linear scan where the first name match ignoring case wins; with no match, or a null
			// list, the combination DAOException below is thrown.
			try {
				List<Document> mapDocuments = mappingUtilhelper.getAllMapDocs(nodeId);
				if (mapDocuments != null) {
					for (Document mapDocument : mapDocuments) {
						if (documentName.equalsIgnoreCase(mapDocument.getDocumentName())) {
							return mapDocument;
						}
					}
				}
			} catch (DaoException ex) {
				LOGGER.error(ex.getMessage(), ex);
				throw new DAOException("Invalid Node Id");
			}
			throw new DAOException("Invalid combination of nodeId,NodeType,document Name");
		}
		case SM_SYSTEM: {
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_documentUtil.getAccessToken()));
			RequestStatus sysdocpermitted = isPermitted(nodeType, nodeId, "VIEW");
			if (sysdocpermitted.isRequestSuccess()) {
				return smUtilhelper.getDocument(nodeType, nodeId, documentName);
			} else {
				String key = sysdocpermitted.getStatusMessage();
				throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
			}
		}
		default:
			throw new DAOException("Invalid Node type");
		}
    }

	/**
	 * Fetches documents by id, silently dropping ids that do not exist, belong to disabled custom
	 * asset types or fail VIEW permission. Only when none survive does it throw
	 * PermissionDeniedException, built from the last permission status, or from a fresh
	 * RequestStatus if no id reached a permission check. Dates are parsed with yyyy-MM-dd HH:mm:ss
	 * through loadDocumentsFromObjectDocuments.
	 */
	public List<Document> getDocuments(List<Integer> documentIds) throws DAOException, PermissionDeniedException {
		ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		RequestStatus reqStatus = new RequestStatus();
		List<Integer> validDocumentIds = new ArrayList();
		Map<String, Integer> hashMap = new HashMap();
		if ((documentIds == null) || documentIds.isEmpty()) {
			throw new DAOException("DocumentIds List cannot be empty or null");
		} else {
			for (Integer documentId : documentIds) {
				hashMap = documentsHelper.getObjectIdObjectTypeId(documentId);
				if (hashMap.isEmpty()) {
				} else {
					int nodeId = hashMap.get("OBJECT_ID");
					NodeType nodeType = getNodeType(hashMap.get("OBJECT_TYPE_ID"));
					if (nodeType.equals(NodeType.BGM_CUSTOM)) {
						ArrayList<Integer> nodeIds = new ArrayList();
						nodeIds.add(nodeId);
						AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
						boolean docFlag = assetType.isDocumentsRequried();
						boolean enable = assetType.isEnabled();
						if (!enable || !docFlag) {
							continue;
						}
					}
					reqStatus = isPermitted(nodeType, nodeId, "VIEW");
					if (reqStatus.isRequestSuccess()) {
						validDocumentIds.add(documentId);
					}
				}
			}
			if (validDocumentIds.size() > 0) {
				List<ObjectDocumentVO> objectDocumentVOs = documentsHelper.getDocuments(validDocumentIds);
				return loadDocumentsFromObjectDocuments(objectDocumentVOs);
			} else {
				String key = reqStatus.getStatusMessage();
				throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
			}
		}
	}

	/**
	 * Lists every document of a node after a VIEW check. For MM_PROJECT the catch turns
	 * everything, the permission denial included, into DAOException Invalid Node id; the mapping
	 * and system branches catch only DaoException, so their PermissionDeniedException reaches the
	 * caller.
	 */
	public List<Document> getDocuments(NodeType nodeType, int nodeId) throws DAOException, PermissionDeniedException {
		int objectTypeId = getNodeTypeId(nodeType);
		RequestStatus requestStatus;
		switch (nodeType) {
		case REQM_SPECIFICATION:
		case BGM_TERM:
		case BGM_RULE:
		case BGM_POLICY:
		case SM_ENVIRONMENT:
		case SM_TABLE:
		case SM_COLUMN: {
			requestStatus = isPermitted(nodeType, nodeId, "VIEW");
			if (!requestStatus.isRequestSuccess()) {
				String key = requestStatus.getStatusMessage();
				throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
			} else if (objectTypeId != -1) {
				// The helper takes node and type ids as strings.
				List<ObjectDocumentVO> docs = new ObjectDocumentsHelper().getDocuments(nodeId + "", objectTypeId + "");
				return loadDocumentsFromObjectDocuments(docs);
			} else {
				throw new DAOException();
			}
		}
		case BGM_CUSTOM: {
			ArrayList<Integer> nodeIds = new ArrayList();
			nodeIds.add(nodeId);
			AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
			if (assetType == null) {
				throw new DAOException("Invalid combination of nodeType and nodeId");
			}
			// The asset type's id replaces the -1 from getNodeTypeId before the query.
			objectTypeId = assetType.getObjectTypeId();
			boolean docFlag = assetType.isDocumentsRequried();
			boolean enable = assetType.isEnabled();
			if (enable && docFlag) {
			} else {
				throw new DAOException("You dont have required permission for view document");
			}
			requestStatus = isPermitted(nodeType, nodeId, "VIEW");
			if (!requestStatus.isRequestSuccess()) {
				String key = requestStatus.getStatusMessage();
				throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
			} else if (objectTypeId != -1) {
				List<ObjectDocumentVO> docs = new ObjectDocumentsHelper().getDocuments(nodeId + "", objectTypeId + "");
				return loadDocumentsFromObjectDocuments(docs);
			} else {
				throw new DAOException();
			}
		}
		case MM_PROJECT: {
			MappingManagerUtilHelper mmUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
			RequestStatus projdocpermitted = isPermitted(nodeType, nodeId, "VIEW");
			try {
				if (projdocpermitted.isRequestSuccess()) {
					return mmUtilhelper.getProjectDocuments(nodeId);
				} else {
					String key = projdocpermitted.getStatusMessage();
					throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
				}
			} catch (Exception ex) {
				LOGGER.error(ex.getMessage(), ex);
				throw new DAOException("Invalid Node id");
			}
		}
		case MM_MAPPING: {
			MappingManagerUtilHelper mappingUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
			RequestStatus mapdocpermitted = isPermitted(nodeType, nodeId, "VIEW");
			try {
				if (mapdocpermitted.isRequestSuccess()) {
					return mappingUtilhelper.getAllMapDocs(nodeId);
				} else {
					String key = mapdocpermitted.getStatusMessage();
					throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
				}
			} catch (DaoException ex) {
				LOGGER.error(ex.getMessage(), ex);
				throw new DAOException("Invalid Node Id");
			}
		}
		case SM_SYSTEM: {
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_documentUtil.getAccessToken()));
			try {
				RequestStatus sysdocpermitted = isPermitted(nodeType, nodeId, "VIEW");
				if (sysdocpermitted.isRequestSuccess()) {
					return smUtilhelper.getSystemDocs(nodeId + "");
				} else {
					String key = sysdocpermitted.getStatusMessage();
					throw new PermissionDeniedException(_documentUtil.permissionDeniedMessage(key));
				}
			} catch (DaoException ex) {
				LOGGER.error(ex.getMessage(), ex);
				throw new DAOException("Invalid Node Id");
			}
		}
		default:
			throw new DAOException("Invalid Node type");
		}
    }

	/**
	 * Maps the seven fixed object-document types to their numeric ids parsed from AMMObjectTypes;
	 * every other type, BGM_CUSTOM included, gets -1, which BGM_CUSTOM callers replace with the
	 * asset type's id.
	 */
	private int getNodeTypeId(NodeType nodeType) {
		int objectTypeId = -1;
		switch (nodeType) {
		case REQM_SPECIFICATION:
			objectTypeId = Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID);
			break;
		case BGM_TERM:
			objectTypeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
			break;
		case BGM_RULE:
			objectTypeId = Integer.parseInt(AMMObjectTypes.BGM_RULE_ID);
			break;
		case BGM_POLICY:
			objectTypeId = Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID);
			break;
		case SM_ENVIRONMENT:
			objectTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
			break;
		case SM_TABLE:
			objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
			break;
		case SM_COLUMN:
			objectTypeId = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			break;
		default:
			break;
		}
		return objectTypeId;
	}

	/**
	 * Reverse of getNodeTypeId for an object type id, as callers pass OBJECT_TYPE_ID, with
	 * MM_MAPPING and MM_PROJECT added. Any id matching none of these constants is treated as
	 * BGM_CUSTOM, since custom asset types carry their own ids; SM_SYSTEM is never returned.
	 */
	private NodeType getNodeType(int nodeId) {
		if (nodeId == Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)) {
			return NodeType.REQM_SPECIFICATION;
		} else if (nodeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			return NodeType.SM_ENVIRONMENT;
		} else if (nodeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
			return NodeType.BGM_TERM;
		} else if (nodeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
			return NodeType.BGM_RULE;
		} else if (nodeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
			return NodeType.BGM_POLICY;
		}else if (nodeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
			return NodeType.MM_MAPPING;
		}else if (nodeId == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)) {
			return NodeType.MM_PROJECT;
		}else if (nodeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
			return NodeType.SM_COLUMN;
		}else if (nodeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
			return NodeType.SM_TABLE;
		}
		return NodeType.BGM_CUSTOM;
	}

	/**
	 * Deletes every document of one node. Each type first proves the node exists and, where it
	 * keeps a status, that it is not Passive. The object-document types then share the DELETE
	 * check and bulk delete after the switch, while project, mapping and system nodes return from
	 * their own helpers, which receive an empty document name.
	 */
	public RequestStatus deleteDocuments(NodeType nodeType, int nodeId) {
		RequestStatus reqStatus = new RequestStatus();

		int objectTypeId = getNodeTypeId(nodeType);
		switch (nodeType) {
		case REQM_SPECIFICATION: {
			RQMSpecificationHelper specHelper = new RQMSpecificationHelper(_documentUtil.getUserDetails());
			RQMSpecificationForm rqmSpecification = specHelper.getRQMSpecification(nodeId);
			if (rqmSpecification == null) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid Node Id");
				return reqStatus;
			} else {
				if ("Passive".equalsIgnoreCase(rqmSpecification.getStatus())) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Failed to add document as the given node is not active");
					reqStatus.setStatusDescription("Failed to add document as the given node is not active");
					return reqStatus;
				}
			}
		}
		break;
		case BGM_TERM:
			BusinessTermsDao businessTermDao = new BusinessTermsDao();
			BusinessTermVo businessTerm = businessTermDao.getBusinessTerm(nodeId);
			if (businessTerm == null) {
				return new RequestStatus(false, "Invalid Node Id");
			}
			break;
		case BGM_RULE:
			BusinessRuleDao businessRuleDao = new BusinessRuleDao();
			BusinessRuleForm businessRuleForm = businessRuleDao.getBusinessRule(nodeId);
			// Business rules and policies signal a missing row with an id below 1 rather than with
			// null.
			if (businessRuleForm.getId() < 1) {
				return new RequestStatus(false, "Invalid Node Id");
			}
			break;
		case BGM_POLICY:
			BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
			BusinessPolicyForm businessPolicyForm = businessPolicyDao.getBusinessPolicy(nodeId);
			if (businessPolicyForm.getId() < 1) {
				return new RequestStatus(false, "Invalid Node Id");
			}
			break;
		case SM_ENVIRONMENT:
			SystemEnvironmentHelper smEnviHelper = new SystemEnvironmentHelper();
			try {
				// A DaoException from the environment lookup is reported as an invalid node rather
				// than thrown.
				SMEnvironment environment = smEnviHelper.getEnvironmentById(nodeId);
				if (environment == null) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Invalid Node Id");
					return reqStatus;
				} else {
					if ("Passive".equalsIgnoreCase(environment.getStatus())) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Failed to add document as the given node is not active");
						reqStatus.setStatusDescription("Failed to add document as the given node is not active");
						return reqStatus;
					}
				}
			} catch (DaoException ex) {
				LOGGER.error("Exception Occured", ex);
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid NodeId");
				reqStatus.setStatusDescription("Invalid NodeId");
				return reqStatus;
			}
			break;
		case SM_TABLE:
			SystemEnvironmentHelper smEnviHelperTab = new SystemEnvironmentHelper();
			try {
				// Tables and columns keep no status of their own; the Passive test uses the
				// environment found through the parent's sce id, and a missing environment does
				// not block.
				TablesVo tableProperties = smEnviHelperTab.getTableProperties(String.valueOf(nodeId));
				if (tableProperties == null) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Invalid Node Id");
					return reqStatus;
				} else {
					SMEnvironment environment = smEnviHelperTab.getEnvironmentById(ApplicationUtil.parseInt(tableProperties.getSce_id()));
					if (environment != null && ("Passive".equalsIgnoreCase(environment.getStatus()))) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Failed to add document as the given node is not active");
						reqStatus.setStatusDescription("Failed to add document as the given node is not active");
						return reqStatus;
					}
				}
			} catch (Exception ex) {
				LOGGER.error("Exception Occured: ", ex);
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid NodeId");
				reqStatus.setStatusDescription("Invalid NodeId");
				return reqStatus;
			}
			// Tables and columns fail here with a plain message when DELETE is not granted; the
			// same check runs again after the switch.
			RequestStatus tableDocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (!tableDocpermitted.isRequestSuccess()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("User doesn't have required permissions to delete document");
				reqStatus.setStatusDescription("User doesn't have required permissions to delete document");
				return reqStatus;
			}
			break;
		case SM_COLUMN:
			SystemEnvironmentHelper smEnviHelperCol = new SystemEnvironmentHelper();
			try {
				TableColumnVo tableColumns = smEnviHelperCol.getTableColumns(String.valueOf(nodeId));
				if (tableColumns == null) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Invalid Node Id");
					return reqStatus;
				} else {
					SMEnvironment environment = smEnviHelperCol.getEnvironmentById(ApplicationUtil.parseInt(tableColumns.getSceId()));
					if (environment != null && ("Passive".equalsIgnoreCase(environment.getStatus()))) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Failed to add document as the given node is not active");
						reqStatus.setStatusDescription("Failed to add document as the given node is not active");
						return reqStatus;
					}
				}
			} catch (Exception ex) {
				LOGGER.error("Exception Occured: ", ex);
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid NodeId");
				reqStatus.setStatusDescription("Invalid NodeId");
				return reqStatus;
			}
			RequestStatus colDocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (!colDocpermitted.isRequestSuccess()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("User doesn't have required permissions to delete document");
				reqStatus.setStatusDescription("User doesn't have required permissions to delete document");
				return reqStatus;
			}
			break;
		case BGM_CUSTOM: {
			ArrayList<Integer> nodeIds = new ArrayList();
			nodeIds.add(nodeId);
			AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
			if (assetType == null) {
				return new RequestStatus(false, "Invalid combination of nodeType and nodeId");
			}
			// The asset type's id replaces -1 so the bulk delete after the switch targets the
			// right type.
			objectTypeId = assetType.getObjectTypeId();
			boolean docFlag = assetType.isDocumentsRequried();
			boolean enable = assetType.isEnabled();
			if (enable && docFlag) {
			} else {
				return new RequestStatus(false, "You dont have required permission for delete document");
			}
		}
		break;
		case MM_PROJECT: {
			MappingManagerUtilHelper mmUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
			RequestStatus projdocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (projdocpermitted.isRequestSuccess()) {
				return mmUtilhelper.deleteDocument(nodeType, nodeId, "");
			} else {
				String key = projdocpermitted.getStatusMessage();
				return _documentUtil.permissionDeniedStatus(key);
			}
		}
		case MM_MAPPING: {
			MappingManagerUtilHelper mappingUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
			RequestStatus mapdocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (mapdocpermitted.isRequestSuccess()) {
				MappingHelper mmHelper = new MappingHelper();
				// The map status needs the owning project id, looked up from the map id first; a
				// Passive map blocks the delete.
				String mapStatus = mmHelper.getMapStatus(nodeId + "", mappingUtilhelper.getProjectIdByMapId(nodeId) + "");
				if ("Passive".equalsIgnoreCase(mapStatus)) {
					return new RequestStatus(false, "Failed to add document as the given node is not active");
				} else {
					return mappingUtilhelper.deleteDocument(nodeType, nodeId, "");
				}
			} else {
				String key = mapdocpermitted.getStatusMessage();
				return _documentUtil.permissionDeniedStatus(key);
			}
		}
		case SM_SYSTEM: {
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_documentUtil.getAccessToken()));
			RequestStatus sysdocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (sysdocpermitted.isRequestSuccess()) {
				return smUtilhelper.deleteSystemDocument(nodeType, nodeId, "");
			} else {
				String key = sysdocpermitted.getStatusMessage();
				return _documentUtil.permissionDeniedStatus(key);
			}
		}
		default:
			return new RequestStatus(false, "invalid nodeType");
		}
		// Reached by the seven fixed types and BGM_CUSTOM; objectTypeId is the asset type's id for
		// custom nodes.
		RequestStatus permitted = isPermitted(nodeType, nodeId, "DELETE");
		if (permitted.isRequestSuccess()) {
			return new ObjectDocumentsHelper().deleteDocuments(nodeId + "", objectTypeId);
		} else {
			String key = permitted.getStatusMessage();
			return _documentUtil.permissionDeniedStatus(key);
		}
	}

	/**
	 * Deletes one document by id: resolve its owner, apply the custom asset gate, then DELETE
	 * permission, and delete through ObjectDocumentsHelper with the id as a string. An unknown id
	 * returns a failure status rather than throwing.
	 */
	public RequestStatus deleteDocument(int documentId) {
		ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		Map<String, Integer> hashMap = documentsHelper.getObjectIdObjectTypeId(documentId);
		if (hashMap.isEmpty()) {
			return new RequestStatus(false, "Invalid document Id");
		}
		int nodeId = hashMap.get("OBJECT_ID");
		NodeType nodeType = getNodeType(hashMap.get("OBJECT_TYPE_ID"));

		if (nodeType.equals(NodeType.BGM_CUSTOM)) {
			ArrayList<Integer> nodeIds = new ArrayList();
			nodeIds.add(nodeId);
			AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
			boolean docFlag = assetType.isDocumentsRequried();
			boolean enable = assetType.isEnabled();
			if (!enable || !docFlag) {
				return new RequestStatus(false, "You dont have required permission for delete document");
			}
		}
		RequestStatus permitted = isPermitted(nodeType, nodeId, "DELETE");
		if (permitted.isRequestSuccess()) {
			return new ObjectDocumentsHelper().deleteDocuments(documentId + "");
		} else {
			String key = permitted.getStatusMessage();
			return _documentUtil.permissionDeniedStatus(key);
		}
	}

	/**
	 * Deletes one named document on a node. Node checks mirror deleteDocuments, except that
	 * BGM_TERM, BGM_RULE and BGM_POLICY have none; for the object-document types the name is
	 * resolved to an id after the DELETE check.
	 */
	public RequestStatus deleteDocument(NodeType nodeType, int nodeId, String documentName) {
		RequestStatus reqStatus = new RequestStatus();
		Document document;
		switch (nodeType) {
		case REQM_SPECIFICATION: {
			RQMSpecificationHelper specHelper = new RQMSpecificationHelper(_documentUtil.getUserDetails());
			RQMSpecificationForm rqmSpecification = specHelper.getRQMSpecification(nodeId);
			if (rqmSpecification == null) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid Node Id");
				return reqStatus;
			} else {
				if ("Passive".equalsIgnoreCase(rqmSpecification.getStatus())) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Failed to delete document as the given node is not active");
					reqStatus.setStatusDescription("Failed to delete document as the given node is not active");
					return reqStatus;
				}
			}
		}
		break;
		// No pre-check for these three; a missing node or name surfaces when getDocument throws
		// after the switch.
		case BGM_TERM:
			break;
		case BGM_RULE:
			break;
		case BGM_POLICY:
			break;
		case SM_ENVIRONMENT:
			SystemEnvironmentHelper smEnviHelper = new SystemEnvironmentHelper();
			try {
				SMEnvironment environment = smEnviHelper.getEnvironmentById(nodeId);
				if (environment == null) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Invalid Node Id");
					return reqStatus;
				} else {
					if ("Passive".equalsIgnoreCase(environment.getStatus())) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Failed to delete document as the given node is not active");
						reqStatus.setStatusDescription("Failed to delete document as the given node is not active");
						return reqStatus;
					}
				}
			} catch (DaoException ex) {
				LOGGER.error("Exception Occured: ", ex);
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid NodeId");
				reqStatus.setStatusDescription("Invalid NodeId");
				return reqStatus;
			}
			break;
		case SM_TABLE:
			SystemEnvironmentHelper smEnviHelperTab = new SystemEnvironmentHelper();
			try {
				TablesVo tableProperties = smEnviHelperTab.getTableProperties(String.valueOf(nodeId));
				if (tableProperties == null) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Invalid Node Id");
					return reqStatus;
				} else {
					SMEnvironment environment = smEnviHelperTab.getEnvironmentById(ApplicationUtil.parseInt(tableProperties.getSce_id()));
					if (environment != null && ("Passive".equalsIgnoreCase(environment.getStatus()))) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Failed to add document as the given node is not active");
						reqStatus.setStatusDescription("Failed to add document as the given node is not active");
						return reqStatus;
					}
				}
			} catch (Exception ex) {
				LOGGER.error("Exception Occured: ", ex);
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid NodeId");
				reqStatus.setStatusDescription("Invalid NodeId");
				return reqStatus;
			}
			RequestStatus tableDocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (!tableDocpermitted.isRequestSuccess()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("User doesn't have required permissions to delete document");
				reqStatus.setStatusDescription("User doesn't have required permissions to delete document");
				return reqStatus;
			}
			break;
		case SM_COLUMN:
			SystemEnvironmentHelper smEnviHelperCol = new SystemEnvironmentHelper();
			try {
				TableColumnVo tableColumns = smEnviHelperCol.getTableColumns(String.valueOf(nodeId));
				if (tableColumns == null) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Invalid Node Id");
					return reqStatus;
				} else {
					SMEnvironment environment = smEnviHelperCol.getEnvironmentById(ApplicationUtil.parseInt(tableColumns.getSceId()));
					if (environment != null && ("Passive".equalsIgnoreCase(environment.getStatus()))) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Failed to add document as the given node is not active");
						reqStatus.setStatusDescription("Failed to add document as the given node is not active");
						return reqStatus;
					}
				}
			} catch (Exception ex) {
				LOGGER.error("Exception Occured: ", ex);
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid NodeId");
				reqStatus.setStatusDescription("Invalid NodeId");
				return reqStatus;
			}
			RequestStatus colDocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (!colDocpermitted.isRequestSuccess()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("User doesn't have required permissions to delete document");
				reqStatus.setStatusDescription("User doesn't have required permissions to delete document");
				return reqStatus;
			}
			break;
		case BGM_CUSTOM: {
			ArrayList<Integer> nodeIds = new ArrayList();
			nodeIds.add(nodeId);
			AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
			if (assetType == null) {
				return new RequestStatus(false, "Invalid combination of nodeType and nodeId");
			}
			boolean docFlag = assetType.isDocumentsRequried();
			boolean enable = assetType.isEnabled();
			if (enable && docFlag) {
			} else {
				return new RequestStatus(false, "You dont have required permission for delete document");
			}
		}
		break;
		case MM_PROJECT: {
			MappingManagerUtilHelper mappingUtilHelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
			RequestStatus projdocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (projdocpermitted.isRequestSuccess()) {
				return mappingUtilHelper.deleteDocument(nodeType, nodeId, documentName);
			} else {
				String key = projdocpermitted.getStatusMessage();
				return _documentUtil.permissionDeniedStatus(key);
			}
		}
		case MM_MAPPING: {
			MappingManagerUtilHelper mmUtilhelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
			MappingHelper mmHelper = new MappingHelper();
			RequestStatus mapdocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (mapdocpermitted.isRequestSuccess()) {
				String mapStatus = mmHelper.getMapStatus(nodeId + "", mmUtilhelper.getProjectIdByMapId(nodeId) + "");
				if ("Passive".equalsIgnoreCase(mapStatus)) {
					return new RequestStatus(false, "Failed to delete document as the given node is not active");
				} else {
					return mmUtilhelper.deleteDocument(nodeType, nodeId, documentName);
				}
			} else {
				String key = mapdocpermitted.getStatusMessage();
				return _documentUtil.permissionDeniedStatus(key);
			}
		}
		case SM_SYSTEM: {
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_documentUtil.getAccessToken()));
			RequestStatus sysdocpermitted = isPermitted(nodeType, nodeId, "DELETE");
			if (sysdocpermitted.isRequestSuccess()) {
				return smUtilhelper.deleteSystemDocument(nodeType, nodeId, documentName);
			} else {
				String key = sysdocpermitted.getStatusMessage();
				return _documentUtil.permissionDeniedStatus(key);
			}
		}
		default:
			return new RequestStatus(false, "invalid nodeType");
		}
		try {
			RequestStatus permitted = isPermitted(nodeType, nodeId, "DELETE");
			if (permitted.isRequestSuccess()) {
				// getDocument also requires VIEW permission and throws when the name is not on the
				// node; both failures end in the generic combination message below.
				document = getDocument(nodeType, nodeId, documentName);
				return new ObjectDocumentsHelper().deleteDocuments(document.getDocumentId() + "");
			} else {
				String key = permitted.getStatusMessage();
				return _documentUtil.permissionDeniedStatus(key);
			}
		} catch (DAOException | PermissionDeniedException ex) {
			LOGGER.error("Exception Occured: ", ex);
			return new RequestStatus(false, "invalid combination of nodeType ,nodeId,documentName");
		}
    }

	/**
	 * Bulk delete by id. Unknown ids and permission failures are listed under INVALID_OBJECTS,
	 * while documents of disabled custom asset types are skipped without an entry; the surviving
	 * ids go to the helper in one call.
	 */
	public RequestStatus deleteDocuments(List<Integer> documentIds) {
		ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		RequestStatus reqStatus = new RequestStatus();
		List<Integer> validDocIds = new ArrayList();
		List<String> invalidDocIds = new ArrayList();
		Map<String, Integer> hashMap = new HashMap();
		if ((documentIds == null) || documentIds.isEmpty()) {
			return new RequestStatus(false, "DocumentIds List cannot be empty or null");
		} else {
			for (Integer documentId : documentIds) {
				hashMap = documentsHelper.getObjectIdObjectTypeId(documentId);
				if (hashMap.isEmpty()) {
					invalidDocIds.add(documentId + "--Given documentId doesn't exists");
				} else {
					int nodeId = hashMap.get("OBJECT_ID");
					NodeType nodeType = getNodeType(hashMap.get("OBJECT_TYPE_ID"));
					if (nodeType.equals(NodeType.BGM_CUSTOM)) {
						ArrayList<Integer> nodeIds = new ArrayList();
						nodeIds.add(nodeId);
						AssetType assetType = getAssetTypeByObjectId(nodeIds, nodeType);
						boolean docFlag = assetType.isDocumentsRequried();
						boolean enable = assetType.isEnabled();
						if (!enable || !docFlag) {
							continue;
						}
					}
					reqStatus = isPermitted(nodeType, nodeId, "DELETE");
					if (reqStatus.isRequestSuccess()) {
						validDocIds.add(documentId);
					} else {
						invalidDocIds.add(documentId + "--You Dont have permission(s) for: Delete or you not assigned");

					}
				}
			}
			if (validDocIds.size() > 0) {
				// The ids travel as List.toString(): ids 4 and 7 become the string [4, 7].
				reqStatus = documentsHelper.deleteDocuments(validDocIds.toString());
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Failed to delete documents");
			}
			// Attached only when something was rejected; when every id was accepted, no user
			// object is set here.
			if (!invalidDocIds.isEmpty()) {
				HashMap userObject = new HashMap();
				userObject.put("INVALID_OBJECTS", invalidDocIds);
				reqStatus.setUserObject(userObject);
			}
			return reqStatus;
		}
	}

	/**
	 * Copies a stored row onto the given Document and returns it. The id is parsed with
	 * Integer.parseInt, so a non-numeric id throws NumberFormatException; the approval flag is
	 * true only for the text true in any case; FilePathType is set to RELATIVE because stored
	 * paths are relative to the document root. formatDate picks the pattern for the approved date
	 * only.
	 */
	public Document populateObjectDocumentToDocument(ObjectDocumentVO objectDocumentVO, Document document, boolean formatDate) {
		document.setDocumentLink(objectDocumentVO.getDocumentLink());
		document.setDocumentId(Integer.parseInt(objectDocumentVO.getObjectDocId()));
		document.setDocumentName(objectDocumentVO.getObjectDocName());
		document.setDocumentType(objectDocumentVO.getObjectDocType());
		document.setDocumentStatus(objectDocumentVO.getObjecttDocStatus());
		document.setDocumentIntendedPurpose(objectDocumentVO.getObjecttDocIntendedUseDesc());
		document.setDocumentOwner(objectDocumentVO.getObjectDocOwner());
		document.setDocumentObject(objectDocumentVO.getObjectDocObject());
		document.setDocumentReference(objectDocumentVO.getObjectDocReference());
		document.setDocumentReferenceNumber(objectDocumentVO.getObjectDocReferenceNo());
		document.setApprovalRequired(Boolean.parseBoolean(objectDocumentVO.getObjectDocApprovalFlag()));
		document.setDocumentApprovedBy(objectDocumentVO.getApprovedBy());
		document.setFilePathType(FilePathType.RELATIVE);
		// formatDate false parses text shaped yyyy-MM-dd HH:mm:ss, as list reads use; true parses
		// MM/dd/yyyy HH:mm:ss, as single-document reads use. A null approved date leaves the field
		// unset.
		String approvedDate = objectDocumentVO.getApprovedDate();
		if (approvedDate != null) {
			if (!formatDate) {
				Date parseStringDate = ApplicationUtil.parseStringDate(approvedDate, "yyyy-MM-dd HH:mm:ss");
				document.setDocumentApprovedDate(parseStringDate);
			} else {
				Date parseStringDate = ApplicationUtil.parseStringDate(approvedDate, "MM/dd/yyyy HH:mm:ss");
				document.setDocumentApprovedDate(parseStringDate);
			}
		}
		// Created and modified dates are always parsed with the MM/dd/yyyy pattern, whatever
		// formatDate says.
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(objectDocumentVO.getCreatedBy());
		auditHistory.setCreatedDate(ApplicationUtil.parseStringDate(objectDocumentVO.getCreatedDate(), "MM/dd/yyyy HH:mm:ss"));
		auditHistory.setLastModifiedBy(objectDocumentVO.getLastModifiedBy());
		auditHistory.setLastModifiedDate(ApplicationUtil.parseStringDate(objectDocumentVO.getLastModifiedDate(), "MM/dd/yyyy HH:mm:ss"));
		document.setAuditHistory(auditHistory);

		return document;
	}

	/**
	 * Copies a Document onto the given VO for storage and returns it. Audit comes from the current
	 * user and time when auditFromApi is true, otherwise from the document's own AuditHistory,
	 * which must then be set; owner ids are written only when both are positive.
	 */
	public ObjectDocumentVO populateDocumentToObjectDocument(Document document, ObjectDocumentVO objectDocumentVO, int objectTypeId, int objectId, boolean auditFromApi, boolean formatDate) {
		// A non-empty link lacking the https prefix gets it prepended; a null or empty link
		// becomes an empty string.
		objectDocumentVO.setDocumentLink((document.getDocumentLink() != null) && !"".equals(document.getDocumentLink()) ? (document.getDocumentLink().startsWith("https://") ? document.getDocumentLink() : "https://" + document.getDocumentLink()) : "");
		objectDocumentVO.setObjectDocId(document.getDocumentId() + "");
		objectDocumentVO.setObjectDocName(document.getDocumentName());
		objectDocumentVO.setObjectDocType(document.getDocumentType());
		// An empty status defaults to In Progress; equals is called on the status, so the document
		// must carry a non-null one.
		objectDocumentVO.setObjecttDocStatus(document.getDocumentStatus().equals("") ? "In Progress" : document.getDocumentStatus());
		objectDocumentVO.setObjecttDocIntendedUseDesc(document.getDocumentIntendedPurpose());
		objectDocumentVO.setObjectDocOwner(document.getDocumentOwner());
		// The same path is written as both object and attachment.
		objectDocumentVO.setObjectDocObject(document.getDocumentObject());
		objectDocumentVO.setObjectDocAttachment(document.getDocumentObject());
		objectDocumentVO.setObjectDocReference(document.getDocumentReference());
		objectDocumentVO.setObjectDocReferenceNo(document.getDocumentReferenceNumber());
		// String concatenation stores the flag as the text true or false, which
		// Boolean.parseBoolean reads back in populateObjectDocumentToDocument.
		objectDocumentVO.setObjectDocApprovalFlag(document.isApprovalRequired() + "");
		objectDocumentVO.setApprovedBy(document.getDocumentApprovedBy());
		Date documentApprovedDate = document.getDocumentApprovedDate();
		if (documentApprovedDate != null) {
			// Each pattern mirrors the one populateObjectDocumentToDocument uses for the same
			// formatDate value, so a date written with one setting must be read with the same
			// setting.
			if (!formatDate) {
				Timestamp timestamp = new Timestamp(document.getDocumentApprovedDate().getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				objectDocumentVO.setApprovedDate(sdf.format(timestamp));
			} else {
				Timestamp timestamp = new Timestamp(document.getDocumentApprovedDate().getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				objectDocumentVO.setApprovedDate(sdf.format(timestamp));
			}
		}
		// Update callers pass -1 for both, leaving the VO's owner fields unset.
		if ((objectTypeId > 0) && (objectId > 0)) {
			objectDocumentVO.setObjectTypeId(objectTypeId + "");
			objectDocumentVO.setObjectId(objectId + "");
		}
		if (auditFromApi) {
			// Created and modified get the same user and the same moment, so a row built here
			// shows no gap between them.
			UserDetails userDetails = _documentUtil.getUserDetails();
			Date date = new Date();
			objectDocumentVO.setCreatedBy(userDetails.getUserId());
			objectDocumentVO.setCreatedDate(ApplicationUtil.getFormattedDateTime(date));
			objectDocumentVO.setLastModifiedBy(userDetails.getUserId());
			objectDocumentVO.setLastModifiedDate(ApplicationUtil.getFormattedDateTime(date));
		} else {
			// Dates from the audit history are turned to text with getFormattedDateTime, the same
			// formatter the current-time branch uses.
			AuditHistory auditHistory = document.getAuditHistory();
			objectDocumentVO.setCreatedBy(auditHistory.getCreatedBy());
			objectDocumentVO.setCreatedDate(ApplicationUtil.getFormattedDateTime(auditHistory.getCreatedDate()));
			objectDocumentVO.setLastModifiedBy(auditHistory.getLastModifiedBy());
			objectDocumentVO.setLastModifiedDate(ApplicationUtil.getFormattedDateTime(auditHistory.getLastModifiedDate()));
		}
		return objectDocumentVO;
	}

	/**
	 * List reads use formatDate false, so approved dates are parsed with yyyy-MM-dd HH:mm:ss.
	 */
	public List<Document> loadDocumentsFromObjectDocuments(List<ObjectDocumentVO> objectDocumentVOs) {
		List<Document> documents = new ArrayList();
		objectDocumentVOs.stream().map((objectDocumentVO) -> populateObjectDocumentToDocument(objectDocumentVO, new Document(), false)).forEach((document) -> {
			documents.add(document);
		});
		return documents;
	}

	/**
	 * Every VO is built with auditFromApi true and formatDate false, so batch rows get the current
	 * user and time and approval dates in yyyy-MM-dd HH:mm:ss.
	 */
	public ArrayList<ObjectDocumentVO> loadObjectDocumentsFromDocuments(int objectTypeId, int objectId, List<Document> documents) {
		ArrayList<ObjectDocumentVO> objectDocumentVOs = new ArrayList();
		documents.stream().map((document) -> populateDocumentToObjectDocument(document, new ObjectDocumentVO(), objectTypeId, objectId, true, false)).forEach((document) -> {
			objectDocumentVOs.add(document);
		});
		return objectDocumentVOs;
	}

	/**
	 * Checks one document's fields and its target node, returning success or the first failure
	 * found. Name and owner may hold only letters, marks, digits, spaces, hyphens and underscores,
	 * and the name is limited to 20 characters, the owner to 50, the link to 2000 and the intended
	 * purpose to 4000. Owner and intended purpose are trimmed without a null check, so callers
	 * must supply them. A non-blank file object must name an existing file that is not a
	 * directory.
	 */
	private RequestStatus validateDocument(NodeType nodeType, int nodeId, String operationType, Document document) {
		RequestStatus reqStatus = new RequestStatus();
		// A name is required, plus at least one of link or file object; whitespace-only values
		// count as missing.
		if ((((document.getDocumentLink() != null) && !"".equals(document.getDocumentLink().trim())) || ((document.getDocumentObject() != null) && (!"".equals(document.getDocumentObject().trim()))))
				&& (document.getDocumentName() != null) && (!"".equals(document.getDocumentName().trim()))) {
			// check documentName and Owner
			String documentName = document.getDocumentName().trim();
			String documentOwner = document.getDocumentOwner().trim();
			// The star allows an empty match, and \p{L}, \p{M} and \p{N} cover letters, combining
			// marks and digits of any script: Q3 plan-v2 passes, plan.v2 fails on the dot.
			String documentPattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
			String documentLink = document.getDocumentLink();
			String documentDesc = document.getDocumentIntendedPurpose().trim();

			// match special characters
			if (!documentName.matches(documentPattern)) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Document name does not support special characters other than hyphen(-) and underscore(_)");
				return reqStatus;
			}
			if (!documentOwner.matches(documentPattern)) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Document owner does not support special characters other than hyphen(-) and underscore(_)");
				return reqStatus;
			}
			// check length of documentName,DocLink and Desc
			if (documentName.length() > 20) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Document Name must be less than or equal to 20 characters");
				return reqStatus;
			}
			if (documentOwner.length() > 50) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Document Owner must be less than or equal to 50 characters");
				return reqStatus;
			}
			if (documentLink != null && documentLink.length() > 2000) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Document Link will not allow more than 2000 Characters");
				return reqStatus;
			}
			if (documentDesc.length() > 4000) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Document Description will not allow more than 4000 Characters");
				return reqStatus;
			}

			String status = null;
			ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
			SMEnvironment environment;
			int docId = -1;
			// For an update without a known node, the owner is found from the document id so the
			// per-type checks below still run.
			if ("update".equalsIgnoreCase(operationType) && null == nodeType) {
				Map<String, Integer> hashMap = documentsHelper.getObjectIdObjectTypeId(document.getDocumentId());
				if (hashMap.isEmpty()) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Invalid document Id");
					return reqStatus;
				}
				nodeId = hashMap.get("OBJECT_ID");
				nodeType = getNodeType(hashMap.get("OBJECT_TYPE_ID"));
			}
			// Each node type checks that its node exists and, where a status is kept, is not
			// Passive, and runs a duplicate-name check on the node; docId stays -1 for ADD and
			// becomes the document's own id otherwise, so an updated document does not clash with
			// itself.
			if (nodeType != null) {
				switch (nodeType) {
				case REQM_SPECIFICATION:
					RQMSpecificationHelper specHelper = new RQMSpecificationHelper(_documentUtil.getUserDetails());
					RQMSpecificationForm rqmSpecification = specHelper.getRQMSpecification(nodeId);
					if (rqmSpecification == null) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Invalid Node Id");
						return reqStatus;
					} else {
						if ("Passive".equalsIgnoreCase(rqmSpecification.getStatus())) {
							reqStatus.setRequestSuccess(false);
							reqStatus.setStatusMessage("Failed to add document as the given node is not active");
							reqStatus.setStatusDescription("Failed to add document as the given node is not active");
							return reqStatus;
						}
						if (!"ADD".equalsIgnoreCase(operationType)) {
							docId = document.getDocumentId();
						}
						documentsHelper = new ObjectDocumentsHelper();
						// The duplicate check's status becomes reqStatus; on success it is carried
						// to the end and set to success there.
						reqStatus = documentsHelper.isObjectDocumentExist(nodeId, document.getDocumentName(), getNodeTypeId(nodeType), docId);
						if (!reqStatus.isRequestSuccess()) {
							return reqStatus;
						}
					}
					break;
				case BGM_TERM:
					BusinessTermsDao businessTermDao = new BusinessTermsDao();
					BusinessTermVo businessTerm = businessTermDao.getBusinessTerm(nodeId);
					if (businessTerm == null) {
						return new RequestStatus(false, "Invalid Node Id");
					} else {
						docId = -1;
						if (!"ADD".equalsIgnoreCase(operationType)) {
							docId = document.getDocumentId();
						}
						documentsHelper = new ObjectDocumentsHelper();
						reqStatus = documentsHelper.isObjectDocumentExist(nodeId, document.getDocumentName(), getNodeTypeId(nodeType), docId);
						if (!reqStatus.isRequestSuccess()) {
							return reqStatus;
						}
					}
					break;
				case BGM_RULE:
					BusinessRuleDao businessRuleDao = new BusinessRuleDao();
					BusinessRuleForm businessRuleForm = businessRuleDao.getBusinessRule(nodeId);
					if (businessRuleForm.getId() < 1) {
						return new RequestStatus(false, "Invalid Node Id");
					} else {
						docId = -1;
						if (!"ADD".equalsIgnoreCase(operationType)) {
							docId = document.getDocumentId();
						}
						documentsHelper = new ObjectDocumentsHelper();
						reqStatus = documentsHelper.isObjectDocumentExist(nodeId, document.getDocumentName(), getNodeTypeId(nodeType), docId);
						if (!reqStatus.isRequestSuccess()) {
							return reqStatus;
						}
					}
					break;
				case BGM_POLICY:
					BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
					BusinessPolicyForm businessPolicyForm = businessPolicyDao.getBusinessPolicy(nodeId);
					if (businessPolicyForm.getId() < 1) {
						return new RequestStatus(false, "Invalid Node Id");
					} else {
						docId = -1;
						if (!"ADD".equalsIgnoreCase(operationType)) {
							docId = document.getDocumentId();
						}
						documentsHelper = new ObjectDocumentsHelper();
						reqStatus = documentsHelper.isObjectDocumentExist(nodeId, document.getDocumentName(), getNodeTypeId(nodeType), docId);
						if (!reqStatus.isRequestSuccess()) {
							return reqStatus;
						}
					}
					break;
				// Environment, table and column branches run the duplicate-name check before
				// confirming the node exists.
				case SM_ENVIRONMENT:
					SystemEnvironmentHelper smEnviHelper = new SystemEnvironmentHelper();
					docId = -1;
					if (!"ADD".equalsIgnoreCase(operationType)) {
						docId = document.getDocumentId();
					}
					documentsHelper = new ObjectDocumentsHelper();
					reqStatus = documentsHelper.isObjectDocumentExist(nodeId, document.getDocumentName(), getNodeTypeId(nodeType), docId);
					if (!reqStatus.isRequestSuccess()) {
						return reqStatus;
					} else {
						try {
							environment = smEnviHelper.getEnvironmentById(nodeId);
							if (environment == null) {
								reqStatus.setRequestSuccess(false);
								reqStatus.setStatusMessage("Invalid Node Id");
								return reqStatus;
							} else {
								if ("Passive".equalsIgnoreCase(environment.getStatus())) {
									reqStatus.setRequestSuccess(false);
									reqStatus.setStatusMessage("Failed to add document as the given node is not active");
									reqStatus.setStatusDescription("Failed to add document as the given node is not active");
									return reqStatus;
								}
							}
						} catch (DaoException ex) {
							LOGGER.error("Exception Occured: ", ex);
							reqStatus.setRequestSuccess(false);
							reqStatus.setStatusMessage("Invalid NodeId");
							reqStatus.setStatusDescription("Invalid NodeId");
							return reqStatus;
						}
					}
					break;
				case SM_TABLE:
					SystemEnvironmentHelper smEnviHelperTab = new SystemEnvironmentHelper();
					docId = -1;
					if (!"ADD".equalsIgnoreCase(operationType)) {
						docId = document.getDocumentId();
					}
					documentsHelper = new ObjectDocumentsHelper();
					reqStatus = documentsHelper.isObjectDocumentExist(nodeId, document.getDocumentName(), getNodeTypeId(nodeType), docId);
					if (!reqStatus.isRequestSuccess()) {
						return reqStatus;
					} else {
						try {
							TablesVo tableProperties = smEnviHelperTab.getTableProperties(String.valueOf(nodeId));
							if (tableProperties == null) {
								reqStatus.setRequestSuccess(false);
								reqStatus.setStatusMessage("Invalid Node Id");
								return reqStatus;
							} else {
								environment = smEnviHelperTab.getEnvironmentById(ApplicationUtil.parseInt(tableProperties.getSce_id()));
								if (environment != null && ("Passive".equalsIgnoreCase(environment.getStatus()))) {
									reqStatus.setRequestSuccess(false);
									reqStatus.setStatusMessage("Failed to add document as the given node is not active");
									reqStatus.setStatusDescription("Failed to add document as the given node is not active");
									return reqStatus;
								}
							}
						} catch (Exception ex) {
							LOGGER.error("Exception Occured: ", ex);
							reqStatus.setRequestSuccess(false);
							reqStatus.setStatusMessage("Invalid NodeId");
							reqStatus.setStatusDescription("Invalid NodeId");
							return reqStatus;
						}
					}
					break;
				case SM_COLUMN:
					SystemEnvironmentHelper smEnviHelperCol = new SystemEnvironmentHelper();
					docId = -1;
					if (!"ADD".equalsIgnoreCase(operationType)) {
						docId = document.getDocumentId();
					}
					documentsHelper = new ObjectDocumentsHelper();
					reqStatus = documentsHelper.isObjectDocumentExist(nodeId, document.getDocumentName(), getNodeTypeId(nodeType), docId);
					if (!reqStatus.isRequestSuccess()) {
						return reqStatus;
					} else {
						try {
							TableColumnVo tableColumns = smEnviHelperCol.getTableColumns(String.valueOf(nodeId));
							if (tableColumns == null) {
								reqStatus.setRequestSuccess(false);
								reqStatus.setStatusMessage("Invalid Node Id");
								return reqStatus;
							} else {
								environment = smEnviHelperCol.getEnvironmentById(ApplicationUtil.parseInt(tableColumns.getSceId()));
								if (environment != null && ("Passive".equalsIgnoreCase(environment.getStatus()))) {
									reqStatus.setRequestSuccess(false);
									reqStatus.setStatusMessage("Failed to add document as the given node is not active");
									reqStatus.setStatusDescription("Failed to add document as the given node is not active");
									return reqStatus;
								}
							}
						} catch (Exception ex) {
							LOGGER.error("Exception Occured: ", ex);
							reqStatus.setRequestSuccess(false);
							reqStatus.setStatusMessage("Invalid NodeId");
							reqStatus.setStatusDescription("Invalid NodeId");
							return reqStatus;
						}
					}
					break;
				// Custom objects only need to exist here; the asset gate and duplicate check are
				// made by the callers.
				case BGM_CUSTOM:
					CustomObjectDao customObjectDao = new CustomObjectDao();
					CustomObjectForm customObjectForm = customObjectDao.getCustomObject(nodeId);
					if (customObjectForm.getId() < 1) {
						return new RequestStatus(false, "Invalid Node Id");
					}
					break;
				case MM_PROJECT:
					docId = -1;
					if (!"ADD".equalsIgnoreCase(operationType)) {
						docId = document.getDocumentId();
					}
					ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
					// Project, mapping and system name checks trim the name first, while the
					// object-document checks pass it as given.
					reqStatus = projectResourcesHelper.isProjectDocumentExist(nodeId, document.getDocumentName().trim(), docId);
					if (!reqStatus.isRequestSuccess()) {
						return reqStatus;
					}
					break;
				case MM_MAPPING:
					MappingHelper mmHelper = new MappingHelper();
					// This licence gate ignores operationType, so it applies to updates as well as
					// adds; statusNumber 500 is set only on this failure.
					if (ApplicationUtil.canCreateMMMapDocuments() == false) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusNumber(500);
						reqStatus.setStatusMessage("New Map Document cannot be created. Please contact your Administrator");
						return reqStatus;

					}
					docId = -1;
					if (!"ADD".equalsIgnoreCase(operationType)) {
						docId = document.getDocumentId();
					}
					reqStatus = mmHelper.isMappingDocumentExist(nodeId, document.getDocumentName().trim(), docId);
					if (!reqStatus.isRequestSuccess()) {
						return reqStatus;
					} else {
						MappingManagerUtilHelper mmUtilHelper = new MappingManagerUtilHelper(new MappingManagerUtil(_documentUtil.getAccessToken()));
						// The map's status is kept and tested after the switch, so a Passive map
						// fails there even on update.
						status = mmHelper.getMapStatus(nodeId + "", mmUtilHelper.getProjectIdByMapId(nodeId) + "");
					}
					break;
				case SM_SYSTEM:
					SystemResourceHelper smHelper = new SystemResourceHelper();
					// The system-document licence gate likewise ignores operationType.
					if(ApplicationUtil.canCreateSMSystemDocument() == false){
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
						return reqStatus;
					}
					docId = -1;
					if (!"ADD".equalsIgnoreCase(operationType)) {
						docId = document.getDocumentId();
					}
					reqStatus = smHelper.isSystemDocumentExist(nodeId, document.getDocumentName().trim(), docId);
					if (!reqStatus.isRequestSuccess()) {
						return reqStatus;
					}
					break;
				}
			}
			if ("Passive".equalsIgnoreCase(status)) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Failed to add document as the given node is not active");
				reqStatus.setStatusDescription("Failed to add document as the given node is not active");
				return reqStatus;

			}
			// Link-only documents skip the file test. If SaferFile rejects the path, the exception
			// is logged and file stays null, which lets the document pass this test.
			File file = null;
			if (null != document.getDocumentObject() && !"".equals(document.getDocumentObject().trim())) {

				try {
					file = new SaferFile(document.getDocumentObject());
				} catch (Exception ex) {
					LogManager.getLogger(DocumentUtilHelper.class.getName()).error("Exception Occured: ", ex);
				}

				// A path naming a directory fails the same way as a missing file.
				if ((file != null) && (!file.exists() || (file.isDirectory()))) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Given Object Document is not exists");
					return reqStatus;
				}
			}
			reqStatus.setRequestSuccess(true);
			return reqStatus;
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Document Name and Document Object/Link are Mandatory");
			return reqStatus;
		}
    }

	/**
	 * Stamps the current user as creator and last modifier with one CommonDao date-time read for
	 * each, replacing any history the caller sent, and returns what setAuditHistory returns.
	 */
	private Document setAuditDetails(Document document) {
		return document.setAuditHistory(new AuditHistory(_documentUtil.getUserDetails().getUserId(), CommonDao.getDateTime(), _documentUtil.getUserDetails().getUserId(), CommonDao.getDateTime()));
	}

	/**
	 * Maps a node type and an operation of ADD, UPDATE, DELETE or VIEW, in any case, to a
	 * permission key and tests it. Most types check the key against the specific node through
	 * isRoleOrUserPermitted; REQM_SPECIFICATION and SM_SYSTEM fall through to the
	 * PlatformGateKeeper check at the end. A failure status carries the key as its message, which
	 * callers hand to permissionDeniedStatus or permissionDeniedMessage.
	 */
	private RequestStatus isPermitted(NodeType nodeType, int nodeId, String operationType) {
		String key = "";
		switch (nodeType) {
		case REQM_SPECIFICATION:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.rqm.artifacttabs.supportingdocs.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.rqm.artifacttabs.supportingdocs.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.rqm.artifacttabs.supportingdocs.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "";
			}
			// Specifications get no node-level check: break leads to the PlatformGateKeeper test
			// at the end.
			break;
		case BGM_TERM:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.list";
			}			
			// The node id and the type's id are passed as strings together with the current user's
			// details.
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, key, _documentUtil.getUserDetails())) {
				return new RequestStatus(true);
			}
			return new RequestStatus(false, key);
		case BGM_RULE:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.list";
			}
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_RULE_ID, key, _documentUtil.getUserDetails())) {
				return new RequestStatus(true);
			}
			return new RequestStatus(false, key);
		case BGM_POLICY:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.list";
			}
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_POLICY_ID, key, _documentUtil.getUserDetails())) {
				return new RequestStatus(true);
			}
			return new RequestStatus(false, key);
		case SM_ENVIRONMENT:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.list.document";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view";
			}
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_ENVIRONMENT_ID, key, _documentUtil.getUserDetails())) {
				return new RequestStatus(true);
			}
			return new RequestStatus(false, key);
		case SM_TABLE:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs";
			}
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID, key, _documentUtil.getUserDetails())) {
				return new RequestStatus(true);
			}
			return new RequestStatus(false, key);
		case SM_COLUMN:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs";
			}
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID, key, _documentUtil.getUserDetails())) {
				return new RequestStatus(true);
			}
			return new RequestStatus(false, key);
		case BGM_CUSTOM:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list";
			}
			List list = new ArrayList();
			list.add(nodeId);
			// Custom nodes are checked against their asset type's object type id, so the asset
			// lookup runs again on each permission check.
			AssetType assetType = getAssetTypeByObjectId(list, nodeType);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), assetType.getObjectTypeId() + "", key, _documentUtil.getUserDetails())) {
				return new RequestStatus(true);
			}
			return new RequestStatus(false, key);
		case MM_PROJECT:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view";
			}
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID, key, _documentUtil.getUserDetails())) {
				return new RequestStatus(true);
			}
			return new RequestStatus(false, key);
		case MM_MAPPING:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.mm.maptabs.mapspecdocs.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.mm.maptabs.mapspecdocs.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.mm.maptabs.mapspecdocs.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.mm.maptabs.mapspecdocs.view";
			}
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_MAPPING_ID, key, _documentUtil.getUserDetails())) {
				return new RequestStatus(true);
			}
			return new RequestStatus(false, key);
		case SM_SYSTEM:
			if ("ADD".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysdocs.add";
			} else if ("UPDATE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysdocs.edit";
			} else if ("DELETE".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysdocs.delete";
			} else if ("VIEW".equalsIgnoreCase(operationType)) {
				key = "com.ads.mm.permission.sm.tabs.sysdocs.view";
			}
		}
		// Only REQM_SPECIFICATION, SM_SYSTEM and any type without a case reach this check; every
		// other case returns above.
		if (PlatformGateKeeper.isPermitted(_documentUtil, key)) {
			return new RequestStatus(true);
		}
		return new RequestStatus(false, key);
	}

	/**
	 * Finds the asset type behind the given node ids by filling a stored query template and
	 * reading its first row. It returns null when no row matches or after an SQLException, which
	 * is only logged; result set, statement and connection are always released in finally.
	 */
	public AssetType getAssetTypeByObjectId(List<Integer> ids, NodeType nodeType) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		AssetType assetType = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getCustomNodeForBusinessObjectId");
			// Each business type swaps %join% for a subselect of its category or catalog id; any
			// other type leaves the placeholder in the template.
			switch (nodeType) {
			case BGM_TERM:
				query = query.replace("%join%", "SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID IN (%IDS%)");
				break;
			case BGM_RULE:
				query = query.replace("%join%", "SELECT CATALOG_ID FROM BG_BUSINESS_RULES WHERE ID IN (%IDS%)");
				break;
			case BGM_POLICY:
				query = query.replace("%join%", "SELECT CATALOG_ID FROM BG_POLICIES WHERE ID IN (%IDS%)");
				break;
			case BGM_CUSTOM:
				query = query.replace("%join%", "SELECT CATEGORY_ID FROM BG_CUSTOM_OBJECTS WHERE ID IN (%IDS%)");
				break;
			default:
				break;
			}

			StringBuilder sb = new StringBuilder("");
			// Ids are split into chunks of 999. The first chunk fills the parenthesised list and
			// each later chunk is appended as an OR MAP_ID IN clause: ids 5 and 9 give " (5, 9)",
			// while ids 1 to 1000 give " (1, …, 999) OR MAP_ID IN (1000)".
			List<List<Integer>> subMapIdsList = Lists.partition(ids, 999);
			int i = 0;
			for (List<Integer> mapIds : subMapIdsList) {
				if (i == 0) {
					sb.append(" (").append(mapIds.toString().replace("[", "").replace("]", "")).append(")");
				} else {
					sb.append(" OR MAP_ID IN (").append(mapIds.toString().replace("[", "").replace("]", "")).append(")");
				}
				i++;
			}
			// The replaced text includes the parentheses of (%IDS%), so the built string supplies
			// its own; the ids are written into the SQL text rather than bound as parameters.
			query = query.replace("(%IDS%)", sb.toString());

			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			// Only the first matching row is read; every caller in this class passes a one-element
			// list.
			if (rs.next()) {
				assetType = new AssetType();
				assetType.setDocumentsRequried(rs.getInt("DOCS_REQUIRED") == 1);
				assetType.setEnabled(rs.getInt("ENABLE") == 1);
				assetType.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				assetType.setName(rs.getString("NAME"));
				assetType.setId(rs.getInt("ID"));
				assetType.setSdiEnabled(rs.getInt("SDI_ENABLED") == 1);
				assetType.setTitle(rs.getString("ENTITY_TITLE"));
				assetType.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
				assetType.setCatalogsTypeId(rs.getInt("CATALOGS_TYPE_ID"));
				assetType.setDefinitionEnabled(rs.getInt("DEFINITION_ENABLED") == 1);
				assetType.setColor(rs.getString("ENTITY_COLOR"));
				assetType.setDescription(rs.getString("DESCRIPTION"));
			}
		} catch (SQLException ex) {
			LOGGER.error(ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return assetType;

	}

	// API

	public String addDocument(String nodeType, int nodeId, String documentJson, String outputFormat) {
		// Parses the JSON into a Document, runs the add through DocumentUtil and returns the
		// status serialized and formatted for outputFormat. On IOException the output becomes the
		// exception's message; the log line records the output as it stood, which is still empty
		// when parsing fails.
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			Document document = mapper.readValue(documentJson, Document.class);
			RequestStatus requestStatus = _documentUtil.addDocument(NodeType.getNodeType(nodeType), nodeId, document);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	/**
	 * Same pattern for a JSON array; the TypeReference makes each element a Document rather than a
	 * map.
	 */
	public String addDocuments(String nodeType, int nodeId, String documentsObjJson, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Document> docslist = mapper.readValue(documentsObjJson, new TypeReference<List<Document>>() {
			});
			RequestStatus requestStatus = _documentUtil.addDocuments(NodeType.getNodeType(nodeType), nodeId, docslist);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	/**
	 * Update by the document id carried inside the JSON, so no node type is needed.
	 */
	public String updateDocument(String documentObjJson, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			Document document = mapper.readValue(documentObjJson, Document.class);
			RequestStatus requestStatus = _documentUtil.updateDocument(document);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	/**
	 * Update by node and document name; the JSON supplies the new field values.
	 */
	public String updateDocument(String nodeType, int nodeId, String documentName, String documentObjJson, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			Document document = mapper.readValue(documentObjJson, Document.class);
			RequestStatus requestStatus = _documentUtil.updateDocument(NodeType.getNodeType(nodeType), nodeId, documentName, document);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	/**
	 * Only the file path changes; it is handed to DocumentUtil's four-argument update as given.
	 */
	public String updateDocumentFilePath(String nodeType, int nodeId, String documentName, String filePath, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus requestStatus = _documentUtil.updateDocument(NodeType.getNodeType(nodeType), nodeId, documentName, filePath);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	/**
	 * Batch update from a JSON array; partial failures come back under INVALID_OBJECTS as
	 * described at updateDocuments.
	 */
	public String updateDocuments(String documenstObjJson, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Document> docslist = mapper.readValue(documenstObjJson, new TypeReference<List<Document>>() {
			});
			RequestStatus requestStatus = _documentUtil.updateDocuments(docslist);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	/**
	 * Read endpoints wrap the result as an Output member and, on any exception, put the message
	 * there instead. An outputFormat of xml, in any case, converts the JSON and wraps it in a root
	 * element; any other value returns the JSON text, and a null outputFormat throws.
	 */
	public String getDocument(int documentId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			Document document = _documentUtil.getDocument(documentId);
			String result = mapper.writeValueAsString(document);
			output.put("Output", new JSONObject(result));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		} else {
			return output.toString();
		}
	}

	/**
	 * Name lookup; an MM_PROJECT miss serializes the empty Document that getDocument returns.
	 */
	public String getDocument(String nodeType, int nodeId, String documentName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			Document document = _documentUtil.getDocument(NodeType.getNodeType(nodeType), nodeId, documentName);
			String result = mapper.writeValueAsString(document);
			output.put("Output", new JSONObject(result));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		} else {
			return output.toString();
		}
	}

	/**
	 * Output holds a JSON array for a list result, or the message text after an exception.
	 */
	public String getDocuments(String nodeType, int nodeId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Document> documents = _documentUtil.getDocuments(NodeType.getNodeType(nodeType), nodeId);
			String result = mapper.writeValueAsString(documents);
			output.put("Output", new JSONArray(result));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		} else {
			return output.toString();
		}
	}

	/**
	 * The raw List TypeReference leaves element types to Jackson's default mapping; getDocuments
	 * then rejects a null or empty list.
	 */
	public String getDocuments(String documentIdsArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> docIds = mapper.readValue(documentIdsArray, new TypeReference<List>() {
			});
			List<Document> documents = _documentUtil.getDocuments(docIds);
			String result = mapper.writeValueAsString(documents);
			output.put("Output", new JSONArray(result));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		} else {
			return output.toString();
		}
	}

	/**
	 * Delete by id; the status from DocumentUtil is serialized as is.
	 */
	public String deleteDocument(int documentId, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus requestStatus = _documentUtil.deleteDocument(documentId);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	public String deleteDocument(String nodeType, int nodeId, String documentName, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus requestStatus = _documentUtil.deleteDocument(NodeType.getNodeType(nodeType), nodeId, documentName);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	/**
	 * Deletes every document of the node through DocumentUtil.
	 */
	public String deleteDocuments(String nodeType, int nodeId, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus requestStatus = _documentUtil.deleteDocuments(NodeType.getNodeType(nodeType), nodeId);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	/**
	 * Delete by a JSON array of ids; the catch also turns DAOException and
	 * PermissionDeniedException into the output text.
	 */
	public String deleteDocuments(String documentsIdsJson, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> docIds = mapper.readValue(documentsIdsJson, new TypeReference<List>() {
			});
			RequestStatus requestStatus = _documentUtil.deleteDocuments(docIds);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException | DAOException | PermissionDeniedException  ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}

	/**
	 * Uploads each document's file under the folder of the node that owns its stored row and
	 * replaces the object with the relative path, returning the same list. Owners come from the
	 * rows fetched for the distinct ids; a document with no stored row is left as is, and an
	 * IOException is logged and leaves the absolute path. Matching is a nested loop over rows and
	 * documents, so repeated entries for one id are each uploaded.
	 */
	public List<Document> fillDocumentObject(List<Document> validDocs) {
		List<Integer> documentIds = validDocs.stream().map(Document::getDocumentId).distinct().collect(Collectors.toList());
		ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		List<ObjectDocumentVO> docsWithObjectDetails = documentsHelper.getDocuments(documentIds);
		for (ObjectDocumentVO objectDocumentVO : docsWithObjectDetails) {
			validDocs.stream().forEach((dObj) -> {
				if (Integer.parseInt(objectDocumentVO.getObjectDocId()) == dObj.getDocumentId()) {
					try {
						String objectTypeId = objectDocumentVO.getObjectTypeId();
						NodeType nodeType = getNodeType(Integer.parseInt(objectTypeId));
						int nodeId = Integer.parseInt(objectDocumentVO.getObjectId());
						String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(nodeType, nodeId);
						String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(dObj.getDocumentObject(), docsAbsolutePath);
						dObj.setDocumentObject(docRelativePath);
					} catch (IOException ex) {
						LogManager.getLogger(DocumentUtilHelper.class.getName()).error("Exception Occured: ", ex);
					}
				}
			});
		}
		return validDocs;
	}

	public RequestStatus updateDocument(NodeType nodeType, int nodeId, String documentName, String filePath, FilePathType filePathType) {
		// Only an exact empty string is rejected, so a null filePath is not stopped here; RELATIVE
		// paths are made absolute before updateDocumentFile, which expects an absolute path.
		if (!"".equals(filePath)) {
			if (filePathType == FilePathType.RELATIVE) {
				filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
			}
			return updateDocumentFile(nodeType, nodeId, documentName, filePath, filePathType);
		} else {
			return new RequestStatus(false, "File path is mandatory");
		}
    }

	/**
	 * Converts the filePathType text with FilePathType.getFilePathType and calls this class's own
	 * updateDocument directly rather than going through DocumentUtil.
	 */
	public String updateDocumentFileByTypeAs(String nodeType, int nodeId, String documentName, String filePath, String filePathType, String outputFormat) {
		String output = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			FilePathType pathType = FilePathType.getFilePathType(filePathType);
			RequestStatus requestStatus = updateDocument(NodeType.getNodeType(nodeType), nodeId, documentName, filePath, pathType);
			output = mapper.writeValueAsString(requestStatus);
		} catch (IOException ex) {
			LOGGER.error(output);
			output = ex.getMessage();
		}
		return CATServiceHelper.getFormatedOutput(output, outputFormat);
	}
}
