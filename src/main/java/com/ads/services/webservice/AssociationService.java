/*
 * Publishes a SOAP endpoint named AssociationService with create, update, delete and read
 * operations on associations. Each operation forwards the header credentials, a required
 * OutputFormat body element and its payload to a new AssociationServiceHelper built around the
 * injected context. Singular operations take one association as a string or one integer id, and
 * plural ones take a single string holding several associations or ids. The ByObjectType
 * operations select by an object id together with an object type id. The endpoint keeps no state
 * beyond the injected context and returns the helper's string as is.
 */
package com.ads.services.webservice;

import com.ads.services.webservice.helper.AssociationServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;

/**
 * WebServices Entryway
 *
 */
@WebService(serviceName = "AssociationService")
public class AssociationService {

	/**
	 * Injected by the container and handed to each helper so it can read the current request's
	 * message context.
	 */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Body element names here are capitalised, such as OutputFormat and Association, unlike the
	 * lower-case outputFormat used by the AMMService endpoint, so clients must match this casing.
	 */
	@WebMethod(operationName = "createAssociation")
	public String createAssociation(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Association") String association) {
		return new AssociationServiceHelper(wsctx).createAssociation(userName, password, outputFormat,
				association);
	}

	/**
	 * Takes every association in one string parameter; splitting it into items is left to the
	 * helper.
	 */
	@WebMethod(operationName = "createAssociations")
	public String createAssociations(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Associations") String associations) {
		return new AssociationServiceHelper(wsctx).createAssociations(userName, password, outputFormat,
				associations);
	}
	
	/**
	 * Has the same inputs as createAssociation and differs only in the helper method it reaches.
	 */
	@WebMethod(operationName = "updateAssociation")
	public String updateAssociation(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Association") String association) {
		return new AssociationServiceHelper(wsctx).updateAssociation(userName, password, outputFormat,
				association);
	}

	@WebMethod(operationName = "updateAssociations")
	public String updateAssociations(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Associations") String associations) {
		return new AssociationServiceHelper(wsctx).updateAssociations(userName, password, outputFormat,
				associations);
	}
	
	/**
	 * Takes a primitive int, so the id can never be null at this layer.
	 */
	@WebMethod(operationName = "deleteAssociation")
	public String deleteAssociation(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "AssociationId") int associationId) {
		return new AssociationServiceHelper(wsctx).deleteAssociation(userName, password, outputFormat, associationId);
	}

	/**
	 * The ids arrive as one string and not as an int array, so their format is decided by the
	 * helper.
	 */
	@WebMethod(operationName = "deleteAssociations")
	public String deleteAssociations(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "AssociationIds") String associationIds) {
		return new AssociationServiceHelper(wsctx).deleteAssociations(userName, password, outputFormat,
				associationIds);
	}
	
	/**
	 * Both ids are forwarded in the order objectId then objectTypeId; since both are plain ints,
	 * swapping them at the call would compile and silently select by the wrong values.
	 */
	@WebMethod(operationName = "deleteAssociationsByObjectType")
	public String deleteAssociationsByObjectType(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ObjectId") int objectId,
			@XmlElement(required = true) @WebParam(name = "ObjectTypeId") int objectTypeId) {
		return new AssociationServiceHelper(wsctx).deleteAssociationsByObjectType(userName, password, outputFormat,
				objectId, objectTypeId);
	}
	
	/**
	 * Passes the single integer id straight to the helper's getAssociation.
	 */
	@WebMethod(operationName = "getAssociation")
	public String getAssociation(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "AssociationId") int associationId) {
		return new AssociationServiceHelper(wsctx).getAssociation(userName, password, outputFormat,associationId);
	}

	/**
	 * Plural read, taking the same string of ids as deleteAssociations.
	 */
	@WebMethod(operationName = "getAssociations")
	public String getAssociations(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "AssociationIds") String associationIds) {
		return new AssociationServiceHelper(wsctx).getAssociations(userName, password, outputFormat,
				associationIds);
	}
	
	/**
	 * Takes the same object id and type id pair as deleteAssociationsByObjectType, forwarded in
	 * the same order to the read method.
	 */
	@WebMethod(operationName = "getAssociationsByObjectType")
	public String getAssociationsByObjectType(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ObjectId") int objectId,
			@XmlElement(required = true) @WebParam(name = "ObjectTypeId") int objectTypeId) {
		return new AssociationServiceHelper(wsctx).getAssociationsByObjectType(userName, password, outputFormat,
				objectId, objectTypeId);
	}
}
