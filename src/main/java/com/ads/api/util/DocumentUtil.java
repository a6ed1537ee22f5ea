package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.helper.DocumentUtilHelper;
import com.brivonix.util.RequestStatus;

import java.util.List;

/**
 * Facade over the document API; every method builds a fresh DocumentUtilHelper bound to this
 * instance, so the helper shares whatever credentials the constructor passed to BaseUtil. No
 * helper state carries over from one call to the next.
 */
public class DocumentUtil extends BaseUtil {

    /**
     * Constructor
     *
     * @param authValue authentication to be used
     */
    public DocumentUtil(final String authValue) {
        // The single-argument form passes only the auth value, so BaseUtil decides which
        // authentication type applies.
        super(authValue);
    }

    /**
     * Constructor
     *
     * @param authType  type of authentication
     * @param authValue authentication to be used
     */
    public DocumentUtil(final String authType, final String authValue) {
        // Pass both values unchanged; the pairing of type and value is BaseUtil's concern, not
        // this class's.
        super(authType, authValue);
    }

    /**
     * -----------------  API METHODS i.e. methods that satisfies API contract --------------------------------------<br>
     */

    /**
     * Create a {@link Document} and associate it with the supplied node.<br>
     *
     * @param nodeType type of the node to associate with
     * @param nodeId   id of the node to associate with
     * @param document {@link Document} object to be added to the node.
     *
     * @return RequestStatus
     *
     * @see RequestStatus
     */
    public RequestStatus addDocument(final Node.NodeType nodeType, final int nodeId,
                                     final Document document) {
        // Creates a new helper per call rather than caching one, so concurrent calls on the same
        // DocumentUtil do not share helper state. Outcome, including failure, is reported through
        // the returned RequestStatus rather than an exception.
        return new DocumentUtilHelper(this).addDocument(nodeType, nodeId, document);
    }

    /**
     * Create list of {@link Document} objects and associate them with the supplied node.<br>
     *
     * @param nodeType  type of the node to associate with
     * @param nodeId    id of the node to associate with
     * @param documents list of {@link Document} objects to be created for the node
     *
     * @return RequestStatus
     *
     * @see Document
     */
    public RequestStatus addDocuments(final Node.NodeType nodeType, final int nodeId,
                                      final List<Document> documents) {
        // Bulk variant of addDocument; all documents are attached to the same node given by
        // nodeType and nodeId.
        return new DocumentUtilHelper(this).addDocuments(nodeType, nodeId, documents);
    }

    /**
     * Updates a document.<br>
     *
     * @param attachmentDoc    in object form that needs to be updated.
     *
     * @return RequestStatus
     *
     * @see RequestStatus
     */
    public RequestStatus updateDocument(final Document attachmentDoc) {
        // Updates by the identity carried inside the Document itself, unlike the overloads that
        // locate the target by node and name.
        return new DocumentUtilHelper(this).updateDocument(attachmentDoc);
    }

    /**
     * Updates a document based on node id and name.
     *
     * @param nodeType    identifies the node type to fetch the document associated with a node
     * @param nodeId      id of the node
     * @param docName     name of the document
     * @param attachmentDocument document object that needs to be updated under the node
     *
     * @return RequestStatus
     *
     * @see RequestStatus
     */
    public RequestStatus updateDocument(final Node.NodeType nodeType, final int nodeId,
                                        final String docName, final Document attachmentDocument) {
        // The document is located by node type, node id and name, so docName must match an
        // existing document under that node.
        return new DocumentUtilHelper(this).updateDocument(nodeType, nodeId, docName, attachmentDocument);
    }

    /**
     * Updates a document based on node id and name, using an absolute file path.
     *
     * @param nodeType    identifies the node type to fetch the document associated with a node
     * @param nodeId      id of the node
     * @param docName     name of the document
     * @param docFilePath doc file path
     *
     * @return RequestStatus
     *
     * @see RequestStatus
     */
    public RequestStatus updateDocument(final Node.NodeType nodeType, final int nodeId,
                                        final String docName, final String docFilePath) {
        // This overload always treats docFilePath as an absolute path; use the overload taking a
        // FilePathType to supply another kind of path.
        return new DocumentUtilHelper(this).updateDocument(nodeType, nodeId, docName, docFilePath, APIConstants.FilePathType.ABSOLUTE);
    }

    /**
     * Bulk update of documents.
     *
     * @param documents list of {@link Document} objects that need to be updated
     *
     * @return RequestStatus
     *
     * @see RequestStatus
     */
    public RequestStatus updateDocuments(final List<Document> documents) {
        // Bulk variant of updateDocument(Document); each entry identifies its own target.
        return new DocumentUtilHelper(this).updateDocuments(documents);
    }

    /**
     * Retrieve a Document object by its id. <br>
     *
     * @param docId                the identifier of the document
     *
     * @return document object
     *
     * @throws com.ads.api.exceptions.DAOException when the document could not be fetched
     * @throws com.ads.api.exceptions.PermissionDeniedException permission was not adequate to fetch the object.
     *
     * @see Document
     */
    public Document getDocument(final int docId)
            throws DAOException, PermissionDeniedException {
        // Unlike the mutating methods, lookups signal failure by throwing DAOException or
        // PermissionDeniedException instead of returning a status.
        return new DocumentUtilHelper(this).getDocument(docId);
    }

    /**
     * Retrieve a Document object associated with a specific node. <br>
     *
     * @param nodeType             identifies the node type to fetch the document associated with a node
     * @param nodeId               id of the node
     * @param documentName         name identifier to uniquely fetch the document
     *
     * @return document object
     *
     * @throws com.ads.api.exceptions.DAOException when the document could not be fetched
     * @throws com.ads.api.exceptions.PermissionDeniedException permission was not adequate to fetch the object.
     *
     * @see Document
     */
    public Document getDocument(final Node.NodeType nodeType, final int nodeId, final String documentName)
            throws DAOException, PermissionDeniedException {
        // The name is the key within the node, so node type, node id and name together select one
        // document.
        return new DocumentUtilHelper(this).getDocument(nodeType, nodeId, documentName);
    }

    /**
     * Retrieve all {@link Document} object(s) associated with the provided node.<br>
     *
     * @param nodeType             identifies the node type to fetch the documents associated with a node
     * @param nodeId               id of the node
     *
     * @return List of document objects associated with the node.
     *
     * @throws com.ads.api.exceptions.DAOException when the documents could not be fetched
     * @throws com.ads.api.exceptions.PermissionDeniedException permission was not adequate to fetch the object.
     *
     * @see Document
     */
    public List<Document> getDocuments(final Node.NodeType nodeType, final int nodeId)
            throws DAOException, PermissionDeniedException {
        // Returns every document attached to the node; the helper decides what an unknown node
        // yields.
        return new DocumentUtilHelper(this).getDocuments(nodeType, nodeId);
    }

    /**
     * Delete a reference to the document as defined by id.<br>
     *
     * @param id identifier for the document.
     *
     * @return RequestStatus
     *
     * @see RequestStatus
     */
    public RequestStatus deleteDocument(final int id) {
        // Deletes by document id alone; no node context is needed.
        return new DocumentUtilHelper(this).deleteDocument(id);
    }

    /**
     * Fetches several documents by id in one call, throwing on lookup or permission failure like
     * the single-id getter.
     */
    public List<Document> getDocuments(final List<Integer> ids) throws DAOException, PermissionDeniedException {
        return new DocumentUtilHelper(this).getDocuments(ids);
    }

    /**
     * Delete the document identified by node and document name.<br>
     *
     * @param nodeType  type of the node.
     * @param nodeId    id of the node.
     * @param docName   name of the document
     *
     * @return RequestStatus
     */
    public RequestStatus deleteDocument(final Node.NodeType nodeType, final int nodeId, final String docName) {
        // Deletes a single document located by node and name, reporting the outcome in the
        // returned status.
        return new DocumentUtilHelper(this).deleteDocument(nodeType, nodeId, docName);
    }

    /**
     * Delete documents associated with supplied node. <br>
     *
     * @param nodeType          type of the node.
     * @param nodeId            id of the node.
     *
     * @return  {@link RequestStatus} indicating status of the operation.
     */
    public RequestStatus deleteDocuments(final Node.NodeType nodeType, final int nodeId) {
        // Removes all documents attached to the node in one call.
        return new DocumentUtilHelper(this).deleteDocuments(nodeType, nodeId);
    }

    /**
     * Delete interface provides bulk deletion of documents represented in list provided by param.
     *
     * @param ids list of document ids
     *
     * @return RequestStatus indicating status of the operation.
     *
     * @see RequestStatus
     */
    public RequestStatus deleteDocuments(final List<Integer> ids)
            throws DAOException, PermissionDeniedException {
        // Unlike the other delete methods, this bulk form also declares DAOException and
        // PermissionDeniedException, so callers must handle both thrown and status-reported
        // failures.
        return new DocumentUtilHelper(this).deleteDocuments(ids);
    }

    /**
     * -----------------  CONVENIENCE METHODS overloaded versions for different input and return types. --------------------------------------<br>
     */

    /**
     * add document and return {@link RequestStatus} object as requested format string
     *
     * @param nodeType type of the node.
     * @param nodeId id of the node.
     * @param document JSON representation of the {@link Document} object to be added.
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return {@link RequestStatus} object in desired responseFormat as String
     */
    public String addDocumentAs(final String nodeType, final int nodeId,
                                final String document, final String responseFormat) {
        // String-based counterpart of addDocument: node type arrives as text and the document as
        // JSON, and the result is the RequestStatus rendered in responseFormat.
        return new DocumentUtilHelper(this).addDocument(nodeType, nodeId, document, responseFormat);
    }

    /**
     * add list of documents and return the response as requested format string
     *
     * @param nodeType type of the node.
     * @param nodeId id of the node.
     * @param documentsObjJson JSON representation of the {@link Document} objects to be added.
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return response in desired responseFormat as String
     */
    public String addDocumentsAs(final String nodeType, final int nodeId, final String documentsObjJson, final String responseFormat) {
        // documentsObjJson holds several Document objects as JSON; all are attached to the same
        // node.
        return new DocumentUtilHelper(this).addDocuments(nodeType, nodeId, documentsObjJson, responseFormat);
    }

    /**
     * update {@link Document} using JSON representation of {@link Document} object and return response in requested format
     *
     * @param document input JSON representation of {@link Document} object.
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return Response as {@link RequestStatus} object in requested {@link APIConstants.ExchangeFormat}
     */
    public String updateDocumentAs(final String document, final String responseFormat) {
        // JSON counterpart of updateDocument(Document); the document's own identity selects the
        // target.
        return new DocumentUtilHelper(this).updateDocument(document, responseFormat);
    }

    /**
     * Update {@link Document} using JSON representation of {@link Document} object and return response in requested format
     *
     * @param nodeType type of the node.
     * @param nodeId id of the node.
     * @param documentName name of the document to update.
     * @param document input JSON representation of {@link Document} object.
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return Response as {@link RequestStatus} object in requested {@link APIConstants.ExchangeFormat}
     */
    public String updateDocumentAs(final String nodeType, final int nodeId,
                                   final String documentName, final String document,
                                   final String responseFormat) {
        // Locates the target by node and name, then applies the JSON document to it.
        return new DocumentUtilHelper(this).updateDocument(nodeType, nodeId, documentName, document, responseFormat);
    }

    /**
     * update {@link Document} using file path and return response in requested format
     *
     * @param nodeType type of the node.
     * @param nodeId id of the node.
     * @param documentName name of the document to update.
     * @param documentFilePath input file path for document.
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return Response as {@link RequestStatus} object in requested {@link APIConstants.ExchangeFormat}
     */
    public String updateDocumentFileAs(final String nodeType, final int nodeId,
                                       final String documentName, final String documentFilePath,
                                       final String responseFormat) {
        // Maps to the helper's file-path update; the path kind is left to the helper here, whereas
        // updateDocumentFileByTypeAs lets the caller name it.
        return new DocumentUtilHelper(this).updateDocumentFilePath(nodeType, nodeId, documentName, documentFilePath, responseFormat);
    }

    /**
     * update list of {@link Document} using JSON representation of {@link Document} objects and return response in requested format
     *
     * @param documentsObjJson input JSON representation of {@link Document} objects.
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return Response in requested {@link APIConstants.ExchangeFormat}
     */
    public String updateDocumentsAs(final String documentsObjJson, final String responseFormat) {
        // JSON counterpart of updateDocuments(List).
        return new DocumentUtilHelper(this).updateDocuments(documentsObjJson, responseFormat);
    }

    /**
     * get {@link Document} using supplied id and return it in requested exchange format
     *
     * @param id id of the document to get
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return Response in requested {@link APIConstants.ExchangeFormat}
     */
    public String getDocumentAs(final int id, final String responseFormat) {
        // Returns the document serialized in responseFormat instead of a Document object.
        return new DocumentUtilHelper(this).getDocument(id, responseFormat);
    }

    /**
     * get document using supplied node and document name and return requested format as String
     * @param nodeType Type of the node
     * @param nodeId id of the node
     * @param documentName name of the document
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return String representation of the object in desired exchange format
     */
    public String getDocumentAs(final String nodeType, final int nodeId, final String documentName, final String responseFormat) {
        // String-typed node lookup by name, returned in responseFormat.
        return new DocumentUtilHelper(this).getDocument(nodeType, nodeId, documentName, responseFormat);
    }

    /**
     * Get all documents associated with supplied node and node type and return as requested exchange format string
     *
     * @param nodeType Type of the node
     * @param nodeId id of the node
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return String representation of the object in desired exchange format
     */
    public String getDocumentsAs(final String nodeType, final int nodeId, final String responseFormat) {
        // All documents of the node, serialized in responseFormat.
        return new DocumentUtilHelper(this).getDocuments(nodeType, nodeId, responseFormat);
    }

    /**
     * get all documents using list of document id's and return them as string in desired exchange format
     *
     * @param documentIdsArray input JSON array representation of document id's as integer.
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return representation of {@link Document} objects as String in desired exchange format
     */
    public String getDocumentsAs(final String documentIdsArray, final String responseFormat) {
        // documentIdsArray is a JSON array of integer ids.
        return new DocumentUtilHelper(this).getDocuments(documentIdsArray, responseFormat);
    }

    /**
     * delete document using document id and return request status in desired exchange format
     *
     * @param id identifier for the document.
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return representation of {@link RequestStatus} in desired exchange format
     */
    public String deleteDocumentAs(final int id, final String responseFormat) {
        // Deletes by id and returns the status serialized in responseFormat.
        return new DocumentUtilHelper(this).deleteDocument(id, responseFormat);
    }

    /**
     * delete document using node id node type and document name and return request status in desired exchange format
     *
     * @param nodeType type of the node.
     * @param nodeId id of the node.
     * @param documentName name of the document
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return representation of {@link RequestStatus} in desired response type
     */
    public String deleteDocumentAs(final String nodeType, final int nodeId, final String documentName, final String responseFormat) {
        // Deletes by node and name and returns the status in responseFormat.
        return new DocumentUtilHelper(this).deleteDocument(nodeType, nodeId, documentName, responseFormat);
    }

    /**
     * delete documents associated with supplied node id and node type and return request status in desired format
     *
     * @param nodeType type of the node.
     * @param nodeId id of the node.
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return representation of {@link RequestStatus} in desired response type
     */
    public String deleteDocumentsAs(final String nodeType, final int nodeId, final String responseFormat) {
        // Deletes all documents of the node and returns the status in responseFormat.
        return new DocumentUtilHelper(this).deleteDocuments(nodeType, nodeId, responseFormat);
    }

    /**
     * delete bulk document represented by JSON array of document id's and return response in requested type
     *
     * @param documentsIdsJson array of document ids in JSON
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @see #deleteDocuments(List)
     * @see RequestStatus
     * @return representation of {@link RequestStatus} in desired response type
     */
    public String deleteDocumentsAs(final String documentsIdsJson, final String responseFormat) {
        // documentsIdsJson is a JSON array of ids; this is the string form of
        // deleteDocuments(List).
        return new DocumentUtilHelper(this).deleteDocuments(documentsIdsJson, responseFormat);
    }

    /**
     * update {@link Document} using File path
     *
     * @param nodeType type of the node.
     * @param nodeId id of the node.
     * @param documentName name of the document to update.
     * @param filePath input file path for document.
     * @param filePathType Type of the file path
     * @return {@link RequestStatus} object
     */
    public RequestStatus updateDocument(final Node.NodeType nodeType, final int nodeId,
                                        final String documentName,
                                        final String filePath, final APIConstants.FilePathType filePathType) {
        // General form of the file-path update; filePathType tells the helper how to resolve
        // filePath.
        return new DocumentUtilHelper(this).updateDocument(nodeType, nodeId, documentName, filePath, filePathType);
    }

    /**
     * update {@link Document} using File path and return response in requested format
     *
     * @param nodeType type of the node.
     * @param nodeId id of the node.
     * @param documentName name of the document to update.
     * @param filePath input file path for document.
     * @param filePathType Type of the file path
     * @param responseFormat desired response format {@link APIConstants.ExchangeFormat}.
     * @return String representation of {@link RequestStatus} object in requested {@link APIConstants.ExchangeFormat}
     */
    public String updateDocumentFileByTypeAs(final String nodeType, final int nodeId,
                                             final String documentName, final String filePath, final String filePathType,
                                             final String responseFormat) {
        // Every argument, including the path type, arrives as a string; the helper parses them and
        // serializes the status in responseFormat.
        return new DocumentUtilHelper(this).updateDocumentFileByTypeAs(nodeType, nodeId, documentName, filePath, filePathType, responseFormat);
    }


}
