/*
 * Maps document operations to DocumentUtil calls under the document path. It covers add, read,
 * update and delete, with documents addressed by document id, by node type and node id, or by name
 * within a node. Every method authenticates the Authorization header with
 * ApplicationUtil.authenticateAPI and builds a DocumentUtil through a per-request
 * DocumentsServiceHelper from the authenticated user object. It then makes one DocumentUtil call,
 * destroys the util and returns the result. Write methods return the util's RequestStatus in place
 * of the authentication status, while read methods return Document objects directly. On failed
 * authentication each method throws a plain Exception without creating a util.
 */
package com.ads.services.webservice.rest;

import static java.util.stream.Collectors.toList;

import com.ads.api.beans.common.APIConstants.FilePathType;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.DocumentUtil;
import com.ads.services.webservice.helper.DocumentsServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

/**
 * This Resource represents the API for Document operations
 *
 */
@Path("document")
public class DocumentResource {
	
	/**
	 * Attaches the body document to the node given by the nodeType and nodeId query parameters.
	 * nodeId is a primitive int, so leaving it out sends 0 rather than failing, while a missing
	 * nodeType arrives as null.
	 */
	@POST
	@Path("/addDocument")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus addDocument(@Context HttpServletRequest request, @QueryParam("nodeType") NodeType nodeType, 
			@QueryParam("nodeId") int nodeId, Document documentObjJson,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		// Local to this call; the same instance creates the util and destroys it once the util has
		// answered.
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			// The util's status replaces the authentication status, so the caller sees only the
			// outcome of the add.
			reqStatus = docUtil.addDocument(nodeType, nodeId, documentObjJson);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * Same flow as addDocument, but the whole body list goes to a single addDocuments call rather
	 * than one call per document.
	 */
	@POST
	@Path("/addDocuments")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public RequestStatus addDocuments(@Context HttpServletRequest request, @QueryParam("nodeType") NodeType nodeType, 
			@QueryParam("nodeId") int nodeId, List<Document> documentObjJson,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			reqStatus = docUtil.addDocuments(nodeType, nodeId, documentObjJson);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * Returns the Document itself rather than a RequestStatus. documentId is a primitive int, so a
	 * missing parameter becomes 0. If the util returns null, JAX-RS answers 204 No Content.
	 */
	@GET
	@Path("/getDocumentById")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public Document getDocumentById(@Context HttpServletRequest request, @QueryParam("documentId") int documentId,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		Document document = null; DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		// Created after authentication here; the order has no effect because the helper is only
		// used inside the success branch.
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			document= docUtil.getDocument(documentId);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return document;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * Looks up one document by the triple of nodeType, nodeId and documentName. A missing nodeId
	 * becomes 0 and a missing nodeType or documentName becomes null, and all of them are passed to
	 * the util as they are.
	 */
	@GET
	@Path("/getDocumentByName")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public Document getDocumentByName(@Context HttpServletRequest request, @QueryParam("nodeType") NodeType nodeType, 
			@QueryParam("nodeId") int nodeId, @QueryParam("documentName") String documentName,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		Document document = null; DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			document= docUtil.getDocument(nodeType, nodeId, documentName);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return document;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}		
	}
	
	/**
	 * documentids is one comma-separated query value. For example, "12, 7,30" becomes [12, 7, 30]
	 * after split and trim, with the given order and any duplicates kept.
	 */
	@GET
	@Path("/getDocumentsByDocIds")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public List<Document> getDocuments(@Context HttpServletRequest request, 
			@QueryParam("documentids")String documentids,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		List<Document> documents = null;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			// The ids are parsed before the util is created, so a bad id fails without building a
			// util that would then not be destroyed. A missing parameter throws
			// NullPointerException, and a non-numeric or empty entry, such as "3,,7", throws
			// NumberFormatException.
			List<Integer> documentidsList = Stream.of(documentids.split(",")).map(String::trim)
		      .map(Integer::parseInt)
		      .collect(toList());
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			// All ids go to the util in one getDocuments call; the list overload is distinct from
			// the node-based getDocuments used below.
			documents = docUtil.getDocuments(documentidsList);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return documents;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	    
	}	
	
	/**
	 * Returns every document attached to one node, chosen by nodeType and nodeId; a missing nodeId
	 * is read as 0.
	 */
	@GET
	@Path("/getDocumentsByNode")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public List<Document> getDocumentsByNode(@Context HttpServletRequest request, @QueryParam("nodeType") NodeType nodeType, 
			@QueryParam("nodeId") int nodeId, @HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		List<Document> documents = null;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			documents = docUtil.getDocuments(nodeType, nodeId);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return documents;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * The body alone identifies and carries the document; no query parameters are read, so which
	 * document is updated is decided by the util from the body's contents.
	 */
	@PUT
	@Path("/updateDocumentByJSON")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })	
	public RequestStatus updateDocumentByJSON(@Context HttpServletRequest request, Document document,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			reqStatus = docUtil.updateDocument(document);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * The target is found by nodeType, nodeId and documentName from the query, and the body
	 * document is passed along with them to the four-argument updateDocument overload.
	 */
	@PUT
	@Path("/updateDocumentByNodeType")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })	
	public RequestStatus updateDocumentByNodeType(@Context HttpServletRequest request, @QueryParam("nodeType") NodeType nodeType, 
			@QueryParam("nodeId") int nodeId, @QueryParam("documentName") String documentName,
			Document document, @HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			reqStatus = docUtil.updateDocument(nodeType, nodeId, documentName, document);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * Reads no body. All inputs are query parameters, and filePath with filePathType are passed to
	 * the five-argument updateDocument overload together with the node and document name that pick
	 * the target.
	 */
	@PUT
	@Path("/updateDocumentFileByType")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })	
	public RequestStatus updateDocumentFileByType(@Context HttpServletRequest request, 
			@QueryParam("nodeType") NodeType nodeType, @QueryParam("nodeId") int nodeId, 
			@QueryParam("documentName") String documentName, @QueryParam("filePath") String filePath,
			@QueryParam("filePathType") FilePathType filePathType,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			reqStatus = docUtil.updateDocument(nodeType, nodeId, documentName, filePath, filePathType);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * The full body list is handed to one updateDocuments call, and the single status it returns
	 * is what the caller receives.
	 */
	@PUT
	@Path("/updateDocuments")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })	
	public RequestStatus updateDocuments( @Context HttpServletRequest request, List<Document> documents, 
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			reqStatus = docUtil.updateDocuments(documents);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * Deletes by id; documentId is a primitive int, so an absent parameter is sent to the util as
	 * 0.
	 */
	@DELETE
	@Path("/deleteDocument")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })	
	public RequestStatus deleteDocument(@Context HttpServletRequest request, @QueryParam("documentId") int documentId,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			reqStatus = docUtil.deleteDocument(documentId);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * Deletes the document named documentName within the node given by nodeType and nodeId, using
	 * the three-argument deleteDocument overload.
	 */
	@DELETE
	@Path("/deleteDocumentByName")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })	
	public RequestStatus deleteDocumentByName(@Context HttpServletRequest request, @QueryParam("nodeType") NodeType nodeType, 
			@QueryParam("nodeId")int nodeId, @QueryParam("documentName") String documentName,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			reqStatus = docUtil.deleteDocument(nodeType, nodeId, documentName);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * Removes all documents of one node through the two-argument deleteDocuments overload, not the
	 * id-list overload used by deleteDocumentsByDocIds.
	 */
	@DELETE
	@Path("/deleteDocumentsByNode")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })	
	public RequestStatus deleteDocumentsByNode(@Context HttpServletRequest request, @QueryParam("nodeType") NodeType nodeType, 
			@QueryParam("nodeId") int nodeId, @HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			reqStatus = docUtil.deleteDocuments(nodeType, nodeId);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
	
	/**
	 * The query parameter here is documentIds with a capital I, while the read endpoint uses
	 * documentids. JAX-RS matches parameter names exactly, so the two spellings are not
	 * interchangeable.
	 */
	@DELETE
	@Path("/deleteDocumentsByDocIds")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })	
	public RequestStatus deleteDocumentsByDocIds(@Context HttpServletRequest request, @QueryParam("documentIds") String documentIds,
			@HeaderParam("Authorization") String authCredentials) throws Exception {
		DocumentsServiceHelper dmServiceHelper = new DocumentsServiceHelper();
		DocumentUtil docUtil;
		RequestStatus reqStatus = ApplicationUtil.authenticateAPI(request,
				authCredentials);
		if (reqStatus.isRequestSuccess()) {
			// Parsed before the util is created, in the same way as getDocuments. "4, 9" yields
			// [4, 9]; an empty value splits into one empty string and throws
			// NumberFormatException, and a missing parameter throws NullPointerException.
			List<Integer> documentIdsList = Stream.of(documentIds.split(",")).map(String::trim)
		      .map(Integer::parseInt)
		      .collect(toList());
			docUtil = dmServiceHelper
					.createDocumentUtil(String.valueOf(reqStatus.getUserObject()));
			// The whole id list goes to one deleteDocuments call, and its single status replaces
			// the authentication status.
			reqStatus = docUtil.deleteDocuments(documentIdsList);
			dmServiceHelper.destroyDocumentUtil(docUtil);
			return reqStatus;
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}
}
