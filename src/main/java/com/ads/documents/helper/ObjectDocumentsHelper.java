package com.ads.documents.helper;

import com.ads.documents.dao.ObjectDocumentsDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ObjectDocumentsHelper class holds business logic related to object documents.
 */
public class ObjectDocumentsHelper {

    /**
     * Logger used to log error messages and debug statements using log4j
     */
    private static final Logger logger = LogManager.getLogger(ObjectDocumentsHelper.class);

    /**
     * This parameters holds the user details object
     */
    private final UserDetails userDetails;

    /**
     * This method is used to initialize an instance of ObjectDocumentsHelper
     *
     */
    public ObjectDocumentsHelper() {
        // Builds a helper with no user details, so the userDetails field stays null.
        this(null);
    }


    /**
     * This method is used to initialize an instance of ObjectDocumentsHelper
     *
     * @param userDetails user details object
     */
    public ObjectDocumentsHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }


    /**
     * This method is used to add document for any object.
     *
     * @param objectDocumentVO ObjectDocumentVO object
     * @return request status
     */
    public RequestStatus addDocument(ObjectDocumentVO objectDocumentVO) {
        // Every DAO failure becomes a failed RequestStatus carrying the exception message and
        // stack trace text. The exception never reaches the caller.
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            return objdocDao.addDocument(objectDocumentVO);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return new RequestStatus<>(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));
        }
    }

    /**
     * This method is used to retrieve the list of documents related to any object.
     *
     * @param objectId     Id of the object
     * @param objectTypeId type of the object
     * @return returns list of documents
     */
    public List<ObjectDocumentVO> getDocuments(String objectId, String objectTypeId) {
        try {
            ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
            // A null or non-numeric id throws NumberFormatException, which is caught here. The
            // result is an empty list, so a bad id looks the same as an object with no documents.
            return objdocDao.getDocuments(Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return new ArrayList<>();
        }
    }

    /**
     * This method is used to delete the given documents and their files.
     *
     * @param objectDocIds comma separated list of documents ids
     * @return request status
     */
    public RequestStatus deleteDocuments(String objectDocIds) {
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        RequestStatus requestStatus = new RequestStatus();
        try {
            // The paths are collected before the records are deleted. Each file is removed only
            // after deleteDocuments reports success, so files are kept whenever the record delete
            // fails.
            ArrayList<String> documentsPaths = objdocDao.getDocumentsPaths(objectDocIds);
            requestStatus = objdocDao.deleteDocuments(objectDocIds);
            if (requestStatus.isRequestSuccess()) {
                if (!documentsPaths.isEmpty()) {
                    for (String documentsPath : documentsPaths) {
                        // Records with a null or empty path have no file and are skipped.
                        if (documentsPath != null && !documentsPath.equals("")) {
                            // Each file has its own try block, so one unreadable or locked file
                            // does not stop the rest. The returned status still reflects only the
                            // record delete.
                            try {
                                // The stored path is resolved to an absolute path before the file
                                // is opened.
                                documentsPath = ApplicationUtil.getDocumentAbsolutePath(documentsPath);
                                File doc = new SaferFile(documentsPath);

                                if (doc.exists()) {
                                    // A failed file delete is only logged and does not turn the
                                    // result into a failure.
                                    if (!doc.delete()) {
                                        logger.debug("Failed to delete file");
                                    }
                                }
                            } catch (Exception exception) {
                                logger.debug("Exception Occured ", exception);
                            }
                        }
                    }
                }
            } else {
                // The DAO status is kept, but its message is replaced for any unsuccessful delete.
                requestStatus.setStatusMessage("Invalid document Ids");
            }
        } catch (Exception e) {
            // The status is returned as it stood when the exception was thrown. If the path lookup
            // failed, that is the fresh status created above.
            logger.debug("Exception Occured ", e);
        }
        return requestStatus;
    }

    /**
     * This method is used to get document path related to specific object.
     *
     * @param objectDocId  document id
     * @param objectTypeId object type id
     * @return get document path
     */
    public String getDocumentPath(String objectDocId, String objectTypeId) {
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            // Returns null when either id does not parse or the DAO throws, so callers must check
            // for null.
            return objdocDao.getDocumentPath(Integer.parseInt(objectDocId), Integer.parseInt(objectTypeId));
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return null;
        }
    }

    /**
     * This method is used to retrieve the document details from documentId.
     *
     * @param documentId document id
     * @return ObjectDocumentVO object
     */
    public ObjectDocumentVO getDocument(String documentId) {
        ObjectDocumentVO documentVO = null;
        try {
            // Stays null when the DAO throws, so null covers both a lookup failure and an error.
            documentVO = new ObjectDocumentsDao().getDocument(documentId);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return documentVO;
    }

    /**
     * This method is used to update the specific document.
     *
     * @param objectDocument ObjectDocumentVO object
     * @return request status
     */
    public RequestStatus updateDocument(ObjectDocumentVO objectDocument) {
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            return objdocDao.updateDocument(objectDocument);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return new RequestStatus<>(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));
        }
    }

    /**
     * This method is used to update documents in bulk.
     *
     * @param objectDocuments list of ObjectDocumentVO object
     * @return request status
     */
    public RequestStatus updateDocuments(List<ObjectDocumentVO> objectDocuments) {
        try {
            ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
            return objdocDao.updateDocuments(objectDocuments);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return new RequestStatus<>(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));
        }
    }

    /**
     * This method is used to update specific document path.
     *
     * @param objectDocument ObjectDocumentVO object
     * @return request status
     */
    public RequestStatus updateDocumentPath(ObjectDocumentVO objectDocument) {
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            return objdocDao.updateDocumentPath(objectDocument);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return new RequestStatus<>(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));
        }
    }

    /**
     * This method is used to get Document Names for specific objects.
     *
     * @param objectId     object id
     * @param objectTypeId object type id
     * @return list of documents names list
     */
    public List getAllDocumentNames(String objectId, String objectTypeId) {
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            return objdocDao.getAllDocumentNames(objectId, objectTypeId);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return new ArrayList<>();
        }
    }

    /**
     * This method is used to validate specific document name.
     *
     * @param newDocName   name of the document
     * @param objectId     id of the object
     * @param objectTypeId object type
     * @return return validation status (true/false)
     */
    public boolean validateDocumentName(String newDocName, String objectId, String objectTypeId) {
        // Returns false when any existing name equals newDocName, ignoring case. If the name
        // lookup fails, the list is empty and the name is reported as valid. A null newDocName
        // never matches, so it also returns true.
        List docList = getAllDocumentNames(objectId, objectTypeId);
        for (int i = 0; i < docList.size(); i++) {
            // Each element is cast to String, so the DAO must return a list of non-null strings.
            String docName = (String) docList.get(i);
            if (docName.equalsIgnoreCase(newDocName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method is used to delete from all the documents from specific object.
     *
     * @param objectIds    list of object ids
     * @param objectTypeId object type id
     * @return request status
     */
    public RequestStatus deleteDocuments(String objectIds, int objectTypeId) {
        RequestStatus requestStatus = new RequestStatus();
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            // This overload works in the reverse order of the one above. It removes each existing
            // file and then its parent folder first and deletes the records afterwards. Filesystem
            // failures are only logged and never block the record delete.
            ArrayList<String> documentsPaths = objdocDao.getDocumentsPaths(objectIds, objectTypeId);
            if (!documentsPaths.isEmpty()) {
                for (String documentsPath : documentsPaths) {
                    if (documentsPath != null && !documentsPath.equals("")) {
                        try {
                            documentsPath = ApplicationUtil.getDocumentAbsolutePath(documentsPath);
                            File doc = new SaferFile(documentsPath);
                            if (doc.exists()) {
                                if (!doc.delete()) {
                                    logger.debug("Failed to delete file");
                                }
                                File folder = doc.getParentFile();
                                if (folder.exists()) {
                                    if (!folder.delete()) {
                                        logger.debug("Failed to delete file");
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            logger.debug("Exception Occured ", exception);
                        }
                    }
                }
            }
            return objdocDao.deleteDocuments(objectIds, objectTypeId);
        } catch (Exception e) {
            // On failure the status carries only the exception message, with no stack trace.
            requestStatus.setStatusMessage(e.getMessage());
            return requestStatus;
        }
    }

    /**
     * This method is used to delete all the documents related to specific environment.
     *
     * @param objectId     Object Id
     * @param objectTypeId Object type id
     * @param con          Connection object
     * @param useConnection flag to check whether to use existing connection or not
     * @return request status
     */
    public RequestStatus deleteDocumentsByEnvId(int objectId, String objectTypeId, Connection con,boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            // The connection and the useConnection flag are passed through unchanged. The DAO
            // decides whether con is used or closed.
            return objdocDao.deleteDocumentsByEnvId(objectId, objectTypeId, con,useConnection);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            requestStatus.setStatusMessage(e.getMessage());
            return requestStatus;
        }
    }

    /**
     * This method is used to add documents in the form of list to specific object
     *
     * @param resourcevos list of ObjectDocumentVO object
     * @return request status
     */
    public RequestStatus addDocuments(List<ObjectDocumentVO> resourcevos) {
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            // Same rule as addDocument: any exception becomes a failed status with message and
            // stack trace.
            return objdocDao.addDocuments(resourcevos);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return new RequestStatus<>(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));
        }
    }

    /**
     * This method is used to retrieve list of documents related to specific object or objects.
     *
     * @param objectIds    list of object ids
     * @param objectTypeId object type id
     * @return list of documents (ObjectDocumentVO objects)
     */
    public List<ObjectDocumentVO> getDocuments(List<String> objectIds, String objectTypeId) {
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            // A non-numeric objectTypeId gives an empty list, as any DAO error does.
            return objdocDao.getDocuments(objectIds, Integer.parseInt(objectTypeId));
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return new ArrayList<>();
        }
    }

    /**
     * Looks up documents by their own ids, not by object ids, and returns an empty list on any
     * error.
     */
    public List<ObjectDocumentVO> getDocuments(List<Integer> documentIds){
        ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
        try {
            return objdocDao.getDocuments(documentIds);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
            return new ArrayList<>();
        }
    }
    
    /**
     * to get the document data for given params
     * @param objectId : objectId
     * @param objectTypeId : objectTypeId
     * @param documentName : documentName
     * @return {@link ObjectDocumentVO}
     */
    public ObjectDocumentVO getDocument(int objectId, int objectTypeId, String documentName) {
   	 ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
   	 try {
   		// Returns null both when nothing matches and when the DAO throws.
   		return objdocDao.getDocument(objectId, objectTypeId, documentName);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
   	 return null;
   }
    /**
     * This method has no try/catch, unlike most here, so DAO exceptions reach the caller.
     */
    public RequestStatus isObjectDocumentExist(int objectId,String docName,int objectTypeId,int objectDocId) {
    	ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
    	return objdocDao.isObjectDocumentExist(objectId,docName,objectTypeId,objectDocId);
    }
    /**
     * Also passes DAO exceptions straight through and returns the DAO's untyped map as it is.
     */
    public Map getObjectIdObjectTypeId(int documentId) {
    	ObjectDocumentsDao objdocDao = new ObjectDocumentsDao();
    	return objdocDao.getObjectIdObjectTypeId(documentId);
    }
}
