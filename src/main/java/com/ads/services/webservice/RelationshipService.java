package com.ads.services.webservice;

import com.ads.services.webservice.helper.RelationshipServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;

/**
 * This class exposes the Relationship Service functionality as WebService
 */
@WebService(serviceName = "RelationshipService")
public class RelationshipService {
	/**
	 * The container injects this context. Each operation hands it to a new helper so the helper
	 * works on the current request.
	 */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Returns the Relationship by the specified Criteria
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param sourceObjectTypeId
	 *            Object Type of the Source
	 * @param targetObjectTypeId
	 *            Object Type of the Target
	 * @param title
	 *            Title of the Relation Mapping
	 * @param relationshipType
	 *            Type of the Relationship
	 * @return
	 */
	@WebMethod(operationName = "getRelationship")
	public String getRelationship(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "SourceObjectTypeId") @XmlElement(required = true) int sourceObjectTypeId,
			@WebParam(name = "TargetObjectTypeId") @XmlElement(required = true) int targetObjectTypeId,
			@WebParam(name = "Title") @XmlElement(required = true) String title,
			@WebParam(name = "RelationshipType") @XmlElement(required = true) String relationshipType) {
		// sourceObjectTypeId and targetObjectTypeId are ints and the other criteria are strings.
		// The two ids have the same type, so their order must match the helper.
		RelationshipServiceHelper relationshipHelper = new RelationshipServiceHelper(
				wsctx);
		// Element names in this service are capitalised ("OutputFormat"), unlike the lowercase
		// names in the lineage service. Clients must use these exact names.
		return relationshipHelper.getRelationship(userName, password,
				outputFormat, sourceObjectTypeId, targetObjectTypeId, title,
				relationshipType);

	}

	/**
	 * Returns Relationships : This service will fetch the list of relationships
	 * between the different objects.
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 */
	@WebMethod(operationName = "getRelationships")
	public String getRelationships(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "OutputFormat") @XmlElement(required = true) String outputFormat) {
		// A new helper is created per call and is bound to the current request context.
		RelationshipServiceHelper relationshipHelper = new RelationshipServiceHelper(wsctx);
		// This operation takes no filter criteria; only the output format is forwarded.
		return relationshipHelper.getRelationships(userName, password, outputFormat);
	}
}
