/*
 * Exposes a SOAP endpoint whose operations publish glossary items and manage asset types, catalogs
 * and business objects: create, read, update, delete, import and export. Every operation follows
 * one path. The JAX-WS runtime binds the Username and Password SOAP headers and the body elements
 * to parameters. The method then builds a fresh BusinessGlossoryServiceHelper around the injected
 * context and returns the helper's string result unchanged. The only state the operations share is
 * that injected context. Nothing is validated, parsed or converted here, so the response content
 * and any exception come from the helper call.
 */
package com.ads.services.webservice;

import com.ads.services.webservice.helper.BusinessGlossoryServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.soap.MTOM;

/**
 * MTOM lets the runtime carry binary content as optimized attachments instead of inline base64.
 * The serviceName attribute sets the WSDL service element. Each operationName below fixes the wire
 * name on its own, so renaming a Java method does not change what clients call, and changing an
 * operationName breaks existing clients.
 */
@MTOM
@WebService(serviceName = "BusinessGlossaryService")
public class BusinessGlossaryService {

	/**
	 * Injected by the JAX-WS container after construction, so it stays null if this class is built
	 * with new outside a container. Every helper below receives this same reference, and it is the
	 * only state the operations share.
	 */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Credentials arrive as SOAP headers rather than body elements, so a client must put Username
	 * and Password in the envelope header. The body carries the lowercase outputFormat element and
	 * an int term id, both marked required in the generated schema.
	 */
	@WebMethod(operationName = "publishTerm")
	public String publishTerm(@WebParam(header = true, name = "Username") final String userName,
							  @WebParam(header = true, name = "Password") final String password,
							  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
							  @XmlElement(required = true) @WebParam(name = "businessTermId") final int businessTermId) {
		// A new helper is built for each request, so no helper fields survive between calls, and
		// concurrent requests on one endpoint instance never share a helper object.
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.publishTerm(userName, password, outputFormat, businessTermId);
	}

	/**
	 * Batch variant of publishTerm. The ids travel as one string element named
	 * businessTermIdsJsonArray, for example "[12, 15]". This method hands that text on without
	 * parsing it, so any check of its JSON syntax has to happen in the helper.
	 */
	@WebMethod(operationName = "publishTerms")
	public String publishTerms(@WebParam(header = true, name = "Username") final String userName,
							   @WebParam(header = true, name = "Password") final String password,
							   @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
							   @XmlElement(required = true) @WebParam(name = "businessTermIdsJsonArray") final String businessTermIdsJsonArray) {
		// The argument order matches the helper call exactly: credentials first, then format, then
		// the id array text.
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.publishTerms(userName, password, outputFormat, businessTermIdsJsonArray);
	}
	/**
	 * Same shape as publishTerm, but for a single business policy: header credentials, the
	 * lowercase outputFormat element and a required int id, delegated to the helper method of the
	 * same name.
	 */
	@WebMethod(operationName = "publishBusinessPolicy")
	public String publishBusinessPolicy(@WebParam(header = true, name = "Username") final String userName,
							  @WebParam(header = true, name = "Password") final String password,
							  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
							  @XmlElement(required = true) @WebParam(name = "businessPolicyId") final int businessPolicyId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.publishBusinessPolicy(userName, password, outputFormat, businessPolicyId);
	}
	/**
	 * Takes policy ids as a JSON array string, for example "[3,4,9]", passed through verbatim. An
	 * empty array "[]" or an empty string reaches the helper unchanged, because nothing here
	 * inspects the value.
	 */
	@WebMethod(operationName = "publishBusinessPolicies")
	public String publishBusinessPolicies(@WebParam(header = true, name = "Username") final String userName,
							   @WebParam(header = true, name = "Password") final String password,
							   @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
							   @XmlElement(required = true) @WebParam(name = "businessPolicyIdsJsonArray") final String businessPolicyIdsJsonArray) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.publishBusinessPolicies(userName, password, outputFormat, businessPolicyIdsJsonArray);
	}
	/**
	 * Single business rule by int id. Like the other publish operations, the format element is
	 * spelled outputFormat in lowercase.
	 */
	@WebMethod(operationName = "publishBusinessRule")
	public String publishBusinessRule(@WebParam(header = true, name = "Username") final String userName,
							  @WebParam(header = true, name = "Password") final String password,
							  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
							  @XmlElement(required = true) @WebParam(name = "businessRuleId") final int businessRuleId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.publishBusinessRule(userName, password, outputFormat, businessRuleId);
	}
	/**
	 * Rule ids arrive as the string element businessRuleIdsJsonArray. Its contents, including
	 * duplicates or non-numeric entries, are forwarded as-is to publishBusinessRules.
	 */
	@WebMethod(operationName = "publishBusinessRules")
	public String publishBusinessRules(@WebParam(header = true, name = "Username") final String userName,
							   @WebParam(header = true, name = "Password") final String password,
							   @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
							   @XmlElement(required = true) @WebParam(name = "businessRuleIdsJsonArray") final String businessRuleIdsJsonArray) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.publishBusinessRules(userName, password, outputFormat, businessRuleIdsJsonArray);
	}
	/**
	 * Publishes one custom object chosen by the required int customObjectId. The header
	 * credentials are bound the same way as in every other operation here.
	 */
	@WebMethod(operationName = "publishCustomObject")
	public String publishCustomObject(@WebParam(header = true, name = "Username") final String userName,
							  @WebParam(header = true, name = "Password") final String password,
							  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
							  @XmlElement(required = true) @WebParam(name = "customObjectId") final int customObjectId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.publishCustomObject(userName, password, outputFormat, customObjectId);
	}
	/**
	 * Batch form for custom objects. This is the last of the publish operations that use
	 * camel-case body element names beginning with a lowercase letter.
	 */
	@WebMethod(operationName = "publishCustomObjects")
	public String publishCustomObjects(@WebParam(header = true, name = "Username") final String userName,
							   @WebParam(header = true, name = "Password") final String password,
							   @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
							   @XmlElement(required = true) @WebParam(name = "customObjectIdsJsonArray") final String customObjectIdsJsonArray) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.publishCustomObjects(userName, password, outputFormat, customObjectIdsJsonArray);
	}
	/**
	 * From here on the operations name their body elements with a leading capital, such as
	 * OutputFormat and AssetType. The publish operations above use lowercase outputFormat instead.
	 * XML element names are case-sensitive, so a client must match each operation's exact spelling
	 * for the value to bind.
	 */
	@WebMethod(operationName = "createAssetType")
	public String createAssetType(@WebParam(header = true, name = "Username") final String userName,
								  @WebParam(header = true, name = "Password") final String password,
								  @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
								  @XmlElement(required = true) @WebParam(name = "AssetType") final String assetType) {
		// The asset type arrives as one serialized string and is forwarded untouched. Its expected
		// structure is defined only by the helper's createAssetType.
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.createAssetType(userName, password, outputFormat, assetType);
	}

	/**
	 * Uses the same AssetType element as create, and there is no separate id parameter. Any
	 * identification of the asset type to change must therefore be carried inside that string.
	 */
	@WebMethod(operationName = "updateAssetType")
	public String updateAssetType(@WebParam(header = true, name = "Username") final String userName,
								  @WebParam(header = true, name = "Password") final String password,
								  @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
								  @XmlElement(required = true) @WebParam(name = "AssetType") final String assetType) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.updateAssetType(userName, password, outputFormat, assetType);
	}

	/**
	 * Delete and the single read below address an asset type by the int AssetTypeId element. The
	 * by-name and batch reads take strings instead.
	 */
	@WebMethod(operationName = "deleteAssetType")
	public String deleteAssetType(@WebParam(header = true, name = "Username") final String userName,
								  @WebParam(header = true, name = "Password") final String password,
								  @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
								  @XmlElement(required = true) @WebParam(name = "AssetTypeId") final int assetTypeId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.deleteAssetType(userName, password, outputFormat, assetTypeId);
	}

	/**
	 * Read counterpart of deleteAssetType, with the same element names. Only the helper method
	 * called differs.
	 */
	@WebMethod(operationName = "getAssetType")
	public String getAssetType(@WebParam(header = true, name = "Username") final String userName,
							   @WebParam(header = true, name = "Password") final String password,
							   @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
							   @XmlElement(required = true) @WebParam(name = "AssetTypeId") final int assetTypeId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getAssetType(userName, password, outputFormat, assetTypeId);
	}

	/**
	 * Looks up by the Name element. The string is passed exactly as received, with no trimming or
	 * case change here, so "Finance " and "Finance" reach the helper as different values.
	 */
	@WebMethod(operationName = "getAssetTypeByName")
	public String getAssetTypeByName(@WebParam(header = true, name = "Username") final String userName,
									 @WebParam(header = true, name = "Password") final String password,
									 @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
									 @XmlElement(required = true) @WebParam(name = "Name") final String name) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getAssetTypeByName(userName, password, outputFormat, name);
	}

	/**
	 * AssetTypeIds is declared as a plain string, not a list type, so the WSDL exposes it as a
	 * single text element. How it is split into ids is left to the helper.
	 */
	@WebMethod(operationName = "getAssetTypes")
	public String getAssetTypes(@WebParam(header = true, name = "Username") final String userName,
								@WebParam(header = true, name = "Password") final String password,
								@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
								@XmlElement(required = true) @WebParam(name = "AssetTypeIds") final String assetTypeIds) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getAssetTypes(userName, password, outputFormat, assetTypeIds);
	}

	/**
	 * Name-based batch read. The AssetTypeNames string is forwarded whole, so its separator or
	 * array syntax must match what the helper's getAssetTypesByNames expects.
	 */
	@WebMethod(operationName = "getAssetTypesByNames")
	public String getAssetTypesByNames(@WebParam(header = true, name = "Username") final String userName,
									   @WebParam(header = true, name = "Password") final String password,
									   @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
									   @XmlElement(required = true) @WebParam(name = "AssetTypeNames") final String assetTypeNames) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getAssetTypesByNames(userName, password, outputFormat, assetTypeNames);
	}

	/**
	 * Catalog operations start here. createCatalog takes the whole catalog as one required Catalog
	 * string element.
	 */
	@WebMethod(operationName = "createCatalog")
	public String createCatalog(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Catalog") final String catalog) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.createCatalog(userName, password, outputFormat, catalog);
	}

	/**
	 * Update reads its payload from an element named CatalogDetails, not Catalog as in
	 * createCatalog. A client reusing the create request body must rename that element.
	 */
	@WebMethod(operationName = "updateCatalog")
	public String updateCatalog(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CatalogDetails") final String catalogDetails
	) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.updateCatalog(userName, password, outputFormat, catalogDetails);
	}

	/**
	 * Deletes by the int CatalogId element. The result string is whatever the helper's
	 * deleteCatalog returns.
	 */
	@WebMethod(operationName = "deleteCatalog")
	public String deleteCatalog(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CatalogId") final int catalogId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.deleteCatalog(userName, password, outputFormat, catalogId);
	}

	/**
	 * Single catalog read by id, with the same element names as deleteCatalog.
	 */
	@WebMethod(operationName = "getCatalog")
	public String getCatalog(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CatalogId") final int catalogId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getCatalog(userName, password, outputFormat, catalogId);
	}

	/**
	 * The WSDL element order is OutputFormat, objectType, ParentCatalogId, Name. The type element
	 * here is spelled objectType in lowercase, while getCatalogId, getCatalogPath and the import
	 * operations use ObjectType.
	 */
	@WebMethod(operationName = "getCatalogByName")
	public String getCatalogByName(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "objectType") final String objectType,
			@XmlElement(required = true) @WebParam(name = "ParentCatalogId") final int parentCatalogId,
			@XmlElement(required = true) @WebParam(name = "Name") final String name) {
		// Arguments are reordered on the way to the helper, with name before parentCatalogId. For
		// example, a request with ParentCatalogId 7 and Name "Sales" reaches the helper as
		// (objectType, "Sales", 7). Because the two types differ, swapping them by mistake fails
		// to compile.
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getCatalogByName(userName, password, outputFormat, objectType, name, parentCatalogId);
	}

	/**
	 * Resolves a catalog from the CatalogPath string plus an ObjectType. The path is forwarded as
	 * given, so separator and leading-slash handling belong to the helper.
	 */
	@WebMethod(operationName = "getCatalogId")
	public String getCatalogId(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ObjectType") final String objectType,
			@XmlElement(required = true) @WebParam(name = "CatalogPath") final String catalogPath) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getCatalogId(userName, password, outputFormat, objectType, catalogPath);
	}

	/**
	 * CatalogIds is one string element carrying several ids. It is forwarded unparsed to
	 * getCatalogs.
	 */
	@WebMethod(operationName = "getCatalogs")
	public String getCatalogs(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CatalogIds") final String catalogIds) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getCatalogs(userName, password, outputFormat, catalogIds);
	}

	/**
	 * Published as getChildCatalogs, although the helper method it calls has a different name.
	 */
	@WebMethod(operationName = "getChildCatalogs")
	public String getChildCatalogs(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CatalogId") final int catalogId) {
		// The CatalogId from this request is passed as the parent catalog id argument of
		// getCatalogsByParentCatalogId. Renaming that helper method means updating this call, not
		// the operation name.
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getCatalogsByParentCatalogId(userName, password, outputFormat, catalogId);
	}

	/**
	 * Takes an int CatalogId plus ObjectType, where getCatalogId takes a path. Both pass the
	 * object type ahead of the catalog reference.
	 */
	@WebMethod(operationName = "getCatalogPath")
	public String getCatalogPath(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ObjectType") final String objectType,
			@XmlElement(required = true) @WebParam(name = "CatalogId") final int catalogId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getCatalogPath(userName, password, outputFormat, objectType, catalogId);
	}

	/**
	 * Imports into the catalog identified by the int CatalogId. The CatalogImportHelper element
	 * carries the import payload as a string, forwarded last.
	 */
	@WebMethod(operationName = "importCatalog")
	public String importCatalog(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ObjectType") final String objectType,
			@XmlElement(required = true) @WebParam(name = "CatalogId") final int catalogId,
			@XmlElement(required = true) @WebParam(name = "CatalogImportHelper") final String catalogImportHelper
	) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.importCatalog(userName, password, outputFormat, objectType, catalogId, catalogImportHelper);
	}

	/**
	 * Targets the import location by CatalogPath and CatalogName instead of an id. All seven
	 * parameters are forwarded to importCatalogIn in their declared order.
	 */
	@WebMethod(operationName = "importCatalogIn")
	public String importCatalogIn(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ObjectType") final String objectType,
			@XmlElement(required = true) @WebParam(name = "CatalogPath") final String catalogPath,
			@XmlElement(required = true) @WebParam(name = "CatalogName") final String catalogName,
			@XmlElement(required = true) @WebParam(name = "CatalogImportHelper") final String catalogImportHelper
	) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.importCatalogIn(userName, password, outputFormat, objectType, catalogPath, catalogName, catalogImportHelper);
	}

	/**
	 * NodeType selects the kind of object, and BusinessObject carries its content as a string.
	 * Both are forwarded alongside the format.
	 */
	@WebMethod(operationName = "createObject")
	public String createObject(@WebParam(header = true, name = "Username") final String userName,
							   @WebParam(header = true, name = "Password") final String password,
							   @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
							   @XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
							   @XmlElement(required = true) @WebParam(name = "BusinessObject") final String businessObject) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.createObject(userName, password, outputFormat, nodeType, businessObject);
	}

	/**
	 * Batch create. BusinessObjects is one string element, and a single NodeType applies to the
	 * whole request.
	 */
	@WebMethod(operationName = "createObjects")
	public String createObjects(@WebParam(header = true, name = "Username") final String userName,
								@WebParam(header = true, name = "Password") final String password,
								@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
								@XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
								@XmlElement(required = true) @WebParam(name = "BusinessObjects") final String businessObjects) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.createObjects(userName, password, outputFormat, nodeType, businessObjects);
	}

	/**
	 * Same parameters as createObject. As with updateAssetType, there is no id element, so the
	 * target must be identifiable from the BusinessObject string.
	 */
	@WebMethod(operationName = "updateObject")
	public String updateObject(@WebParam(header = true, name = "Username") final String userName,
							   @WebParam(header = true, name = "Password") final String password,
							   @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
							   @XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
							   @XmlElement(required = true) @WebParam(name = "BusinessObject") final String businessObject) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.updateObject(userName, password, outputFormat, nodeType, businessObject);
	}

	/**
	 * Batch update that shares one NodeType across every object in the BusinessObjects string.
	 */
	@WebMethod(operationName = "updateObjects")
	public String updateObjects(@WebParam(header = true, name = "Username") final String userName,
								@WebParam(header = true, name = "Password") final String password,
								@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
								@XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
								@XmlElement(required = true) @WebParam(name = "BusinessObjects") final String businessObjects) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.updateObjects(userName, password, outputFormat, nodeType, businessObjects);
	}

	/**
	 * The id element here is named ObjectId, whereas getObjectName and deleteObject use
	 * BusinessObjectId. Clients must send the name each operation declares.
	 */
	@WebMethod(operationName = "getObject")
	public String getObject(@WebParam(header = true, name = "Username") final String userName,
							@WebParam(header = true, name = "Password") final String password,
							@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
							@XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
							@XmlElement(required = true) @WebParam(name = "ObjectId") final int objectId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getObject(userName, password, outputFormat, nodeType, objectId);
	}

	/**
	 * Reads several objects of one NodeType. The ids come in as a single BusinessObjectIds string.
	 */
	@WebMethod(operationName = "getObjects")
	public String getObjects(@WebParam(header = true, name = "Username") final String userName,
							 @WebParam(header = true, name = "Password") final String password,
							 @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
							 @XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
							 @XmlElement(required = true) @WebParam(name = "BusinessObjectIds") final String businessObjectIds) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getObjects(userName, password, outputFormat, nodeType, businessObjectIds);
	}

	/**
	 * Lists objects of a NodeType inside the catalog given by the int CatalogId.
	 */
	@WebMethod(operationName = "getObjectsByCatalog")
	public String getObjectsByCatalog(@WebParam(header = true, name = "Username") final String userName,
									  @WebParam(header = true, name = "Password") final String password,
									  @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
									  @XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
									  @XmlElement(required = true) @WebParam(name = "CatalogId") final int catalogId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getObjectsByCatalog(userName, password, outputFormat, nodeType, catalogId);
	}

	/**
	 * Takes no NodeType. The scope is given by AssetName and a CatalogPath string rather than a
	 * numeric catalog id.
	 */
	@WebMethod(operationName = "getObjectsByAsset")
	public String getObjectsByAsset(
			@WebParam(header = true, name = "Username") final String userName,
			@WebParam(header = true, name = "Password") final String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
			@XmlElement(required = true) @WebParam(name = "AssetName") final String assetName,
			@XmlElement(required = true) @WebParam(name = "CatalogPath") final String catalogPath) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getObjectsByAsset(userName, password, outputFormat, assetName, catalogPath);
	}

	/**
	 * Finding an id needs three things: the NodeType, the containing CatalogId and the
	 * BusinessObjectName. A name alone is not enough to identify the object here.
	 */
	@WebMethod(operationName = "getObjectId")
	public String getObjectId(@WebParam(header = true, name = "Username") final String userName,
							  @WebParam(header = true, name = "Password") final String password,
							  @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
							  @XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
							  @XmlElement(required = true) @WebParam(name = "CatalogId") final int catalogId,
							  @XmlElement(required = true) @WebParam(name = "BusinessObjectName") final String businessObjectName) {
		// The helper method is spelled geObjectId, unlike this operation's name. A rename on
		// either side must keep this call in step.
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.geObjectId(userName, password, outputFormat, nodeType, catalogId, businessObjectName);
	}

	/**
	 * The wire operation name is geObjectIdByAsset, spelled exactly like the Java method. Clients
	 * must call it with that spelling, and correcting it would break them.
	 */
	@WebMethod(operationName = "geObjectIdByAsset")
	public String geObjectIdByAsset(@WebParam(header = true, name = "Username") final String userName,
									@WebParam(header = true, name = "Password") final String password,
									@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
									@XmlElement(required = true) @WebParam(name = "AssetName") final String assetName,
									@XmlElement(required = true) @WebParam(name = "CatalogPath") final String catalogPath,
									@XmlElement(required = true) @WebParam(name = "BusinessObjectName") final String businessObjectName) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.geObjectIdByAsset(userName, password, outputFormat, assetName, catalogPath, businessObjectName);
	}

	/**
	 * Reverse of getObjectId: takes NodeType and the int BusinessObjectId and returns the helper's
	 * answer as a string.
	 */
	@WebMethod(operationName = "getObjectName")
	public String getObjectName(@WebParam(header = true, name = "Username") final String userName,
								@WebParam(header = true, name = "Password") final String password,
								@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
								@XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
								@XmlElement(required = true) @WebParam(name = "BusinessObjectId") final int businessObjectId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.getObjectName(userName, password, outputFormat, nodeType, businessObjectId);
	}

	/**
	 * Exports by int CatalogId with no NodeType or object type element, so the catalog id alone
	 * selects what the helper exports.
	 */
	@WebMethod(operationName = "exportCatalog")
	public String exportCatalog(@WebParam(header = true, name = "Username") final String userName,
								@WebParam(header = true, name = "Password") final String password,
								@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
								@XmlElement(required = true) @WebParam(name = "CatalogId") final int catalogId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.exportCatalog(userName, password, outputFormat, catalogId);
	}

	/**
	 * Export variant addressed by AssetName and CatalogPath, mirroring getObjectsByAsset's
	 * parameters.
	 */
	@WebMethod(operationName = "exportCatalogByAsset")
	public String exportCatalogByAsset(@WebParam(header = true, name = "Username") final String userName,
									   @WebParam(header = true, name = "Password") final String password,
									   @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
									   @XmlElement(required = true) @WebParam(name = "AssetName") final String assetName,
									   @XmlElement(required = true) @WebParam(name = "CatalogPath") final String catalogPath) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.exportCatalogByAsset(userName, password, outputFormat, assetName, catalogPath);
	}

	/**
	 * Deletes one object identified by NodeType and the int BusinessObjectId. The id element name
	 * matches getObjectName, not getObject.
	 */
	@WebMethod(operationName = "deleteObject")
	public String deleteObject(@WebParam(header = true, name = "Username") final String userName,
							   @WebParam(header = true, name = "Password") final String password,
							   @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
							   @XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
							   @XmlElement(required = true) @WebParam(name = "BusinessObjectId") final int businessObjectId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.deleteObject(userName, password, outputFormat, nodeType, businessObjectId);
	}

	/**
	 * Batch delete. The BusinessObjectIds string is forwarded without splitting, so an empty value
	 * reaches deleteObjects unchanged.
	 */
	@WebMethod(operationName = "deleteObjects")
	public String deleteObjects(@WebParam(header = true, name = "Username") final String userName,
								@WebParam(header = true, name = "Password") final String password,
								@XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
								@XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
								@XmlElement(required = true) @WebParam(name = "BusinessObjectIds") final String businessObjectIds) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.deleteObjects(userName, password, outputFormat, nodeType, businessObjectIds);
	}

	/**
	 * Deletes the objects of the given NodeType within the catalog identified by the int
	 * CatalogId.
	 */
	@WebMethod(operationName = "deleteObjectsByCatalog")
	public String deleteObjectsByCatalog(@WebParam(header = true, name = "Username") final String userName,
										 @WebParam(header = true, name = "Password") final String password,
										 @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
										 @XmlElement(required = true) @WebParam(name = "NodeType") final String nodeType,
										 @XmlElement(required = true) @WebParam(name = "CatalogId") final int catalogId) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.deleteObjectsByCatalog(userName, password, outputFormat, nodeType, catalogId);
	}

	/**
	 * Scoped by AssetName and CatalogPath with no NodeType, matching getObjectsByAsset and
	 * exportCatalogByAsset in parameter shape.
	 */
	@WebMethod(operationName = "deleteObjectsByAsset")
	public String deleteObjectsByAsset(@WebParam(header = true, name = "Username") final String userName,
									   @WebParam(header = true, name = "Password") final String password,
									   @XmlElement(required = true) @WebParam(name = "OutputFormat") final String outputFormat,
									   @XmlElement(required = true) @WebParam(name = "AssetName") final String assetName,
									   @XmlElement(required = true) @WebParam(name = "CatalogPath") final String catalogPath) {
		final BusinessGlossoryServiceHelper helper = new BusinessGlossoryServiceHelper(wsctx);
		return helper.deleteObjectsByAsset(userName, password, outputFormat, assetName, catalogPath);
	}
}
