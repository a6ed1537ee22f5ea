/*
 * Publishes a SOAP endpoint named DocumentsService, with MTOM enabled, whose operations add,
 * update, read and delete documents. A document is reached either through a node, given as a
 * nodeType string and an integer nodeId, or directly by document id. Each operation forwards its
 * header credentials, a required outputFormat and its own arguments to a new
 * DocumentsServiceHelper built around the injected context, and returns the helper's string
 * unchanged. Several helper methods are overloaded, so the argument list at each call, not the
 * method name, decides which variant runs. Credential header names are not uniform across
 * operations, so clients must use the exact name each operation declares.
 */
package com.ads.services.webservice;

import com.ads.services.webservice.helper.DocumentsServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.soap.MTOM;

/**
 * WebServices Entryway
 *
 */
@MTOM
@WebService(serviceName = "DocumentsService")
public class DocumentsService {
	/**
	 * Injected by the container and handed to each helper so it can reach the current request's
	 * message context.
	 */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * The two add operations use the header name Username and all others use UserName. The read
	 * and delete operations use PassWord for the password header, while the add and update ones
	 * use Password.
	 */
	@WebMethod(operationName = "addDocument")
	public String addDocument(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {

		// The node type is passed on as free text; only the helper decides which values it
		// accepts.
		return new DocumentsServiceHelper(wsctx).addDocument(userName,
				password, outputFormat, nodeType, nodeId, documentObjJson);
	}
	
	/**
	 * Carries all documents for one node in a single string parameter; parsing it is left to the
	 * helper.
	 */
	@WebMethod(operationName = "addDocuments")
	public String addDocuments(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "documentsObjJsonArray") String documentsObjJsonArray) {

		return new DocumentsServiceHelper(wsctx).addDocuments(userName,
				password, outputFormat, nodeType, nodeId, documentsObjJsonArray);
	}
	
	/**
	 * Identifies the document only through its payload and calls the four-argument updateDocument
	 * overload.
	 */
	@WebMethod(operationName = "updateDocumentByJSON")
	public String updateDocumentByJSON(
			@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {

		return new DocumentsServiceHelper(wsctx).updateDocument(userName,
				password, outputFormat, documentObjJson);
	}

	/**
	 * Addresses the document by node and name and calls the seven-argument updateDocument
	 * overload; the argument order must stay nodeType, nodeId, documentName, payload.
	 */
	@WebMethod(operationName = "updateDocumentByNodeType")
	public String updateDocumentByNodeType(
			@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "documentName") String documentName,
			@XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {

		return new DocumentsServiceHelper(wsctx).updateDocument(userName,
				password, outputFormat, nodeType, nodeId, documentName, documentObjJson);
	}	
	
	/**
	 * Passes a filePath string and not file content, so what the path refers to is resolved by the
	 * helper.
	 */
	@WebMethod(operationName = "updateDocumentFile")
	public String updateDocumentFile(
			@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "documentName") String documentName,
			@XmlElement(required = true) @WebParam(name = "filePath") String filePath) {

		return new DocumentsServiceHelper(wsctx).updateDocumentFile(userName,
				password, outputFormat, nodeType, nodeId, documentName, filePath);
	}

	/**
	 * Bulk update taking only the credentials, the format and one string of documents.
	 */
	@WebMethod(operationName = "updateDocuments")
	public String updateDocuments(
			@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "documentObjsJsonArray") String documentObjsJsonArray) {

		return new DocumentsServiceHelper(wsctx).updateDocuments(userName,
				password, outputFormat, documentObjsJsonArray);
	}
	
	/**
	 * The Java method getDocument is published as getDocumentById; clients see the operation name,
	 * not the method name.
	 */
	@WebMethod(operationName = "getDocumentById")
	public String getDocument(@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "PassWord") String passWord,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "documentId") int documentId) {

		// The value from the PassWord header goes into the same argument position that other
		// operations fill from Password.
		return new DocumentsServiceHelper(wsctx).getDocument(userName,
				passWord, outputFormat, documentId);

	}

	/**
	 * Calls the same helper method name as getDocumentById but reaches the node-and-name overload,
	 * selected by the extra arguments.
	 */
	@WebMethod(operationName = "getDocumentByName")
	public String getDocumentByName(@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "PassWord") String passWord,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "documentName") String documentName) {

		return new DocumentsServiceHelper(wsctx).getDocument(userName,
				passWord, outputFormat, nodeType, nodeId, documentName);

	}
	
	/**
	 * Published as getDocumentsByNode from the Java method getDocuments, and calls the helper
	 * overload that takes a node type and id.
	 */
	@WebMethod(operationName = "getDocumentsByNode")
	public String getDocuments(@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "PassWord") String passWord,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {

		return new DocumentsServiceHelper(wsctx).getDocuments(userName,
				passWord, outputFormat, nodeType, nodeId);

	}
	
	/**
	 * Calls the other getDocuments overload, which takes the ids as one string; having four
	 * arguments separates it from the node variant.
	 */
	@WebMethod(operationName = "getDocumentsByDocIds")
	public String getDocumentsByDocIds(@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "PassWord") String passWord,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "documentIdsArray") String documentIdsArray) {

		return new DocumentsServiceHelper(wsctx).getDocuments(userName,
				passWord, outputFormat, documentIdsArray);

	}
	
	/**
	 * Deletes by integer id through the four-argument deleteDocument overload.
	 */
	@WebMethod(operationName = "deleteDocument")
	public String deleteDocument(@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "PassWord") String passWord,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "documentId") int documentId) {
		return new DocumentsServiceHelper(wsctx).deleteDocument(userName,
				passWord, outputFormat, documentId);

	}
	
	/**
	 * The node-and-name variant of deleteDocument; nodeType comes before nodeId, as in every
	 * node-addressed operation here.
	 */
	@WebMethod(operationName = "deleteDocumentByName")
	public String deleteDocumentByName(@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "PassWord") String passWord,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "documentName") String documentName) {
		return new DocumentsServiceHelper(wsctx).deleteDocument(userName,
				passWord, outputFormat,nodeType,nodeId, documentName);

	}
	
	/**
	 * Published as deleteDocumentsByNode from the Java method deleteDocuments, and uses the
	 * overload that takes a node type and id.
	 */
	@WebMethod(operationName = "deleteDocumentsByNode")
	public String deleteDocuments(@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "PassWord") String passWord,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
		return new DocumentsServiceHelper(wsctx).deleteDocuments(userName,
				passWord, outputFormat,nodeType,nodeId);

	}
	
	/**
	 * Uses the deleteDocuments overload that takes one string of ids, the same input shape as
	 * getDocumentsByDocIds.
	 */
	@WebMethod(operationName = "deleteDocumentsByDocIds")
	public String deleteDocumentsByDocIds(@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "PassWord") String passWord,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "documentIdsArray") String documentIdsArray) {
		return new DocumentsServiceHelper(wsctx).deleteDocuments(userName,
				passWord, outputFormat,documentIdsArray);

	}
	
	/**
	 * Extends updateDocumentFile with filePathType, which is forwarded last to a separate helper
	 * method.
	 */
	@WebMethod(operationName = "updateDocumentFileByType")
	public String updateDocumentFileByType(
			@WebParam(header = true, name = "UserName") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "documentName") String documentName,
			@XmlElement(required = true) @WebParam(name = "filePath") String filePath,
			@XmlElement(required = true) @WebParam(name = "filePathType") String filePathType) {

		// Eight arguments reach the helper in declaration order; the two trailing path strings
		// could be swapped unnoticed because both are String.
		return new DocumentsServiceHelper(wsctx).updateDocumentFileByType(userName,
				password, outputFormat, nodeType, nodeId, documentName, filePath, filePathType);
	}
	
}
