package com.ads.api.util;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CatalogImportHelper;
import com.ads.api.beans.common.Node;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.helper.BusinessGlossaryUtilHelper;
import com.brivonix.util.RequestStatus;

import java.util.List;

/**
 * Entry point for glossary operations: publishing, asset types, catalogs and generic business
 * objects. Every method builds a fresh BusinessGlossaryUtilHelper around this instance and returns
 * its result unchanged. Nothing is cached between calls, so the helper holds no state that carries
 * from one call to the next. The "As" variants take their inputs as strings, such as JSON arrays
 * of ids or serialized objects, and return the response rendered in outputFormat. The other
 * variants work with bean types and RequestStatus.
 */
public class BusinessGlossaryUtil extends BaseUtil{
	
	/**
	 * Passes the token to BaseUtil. The helper reads its credentials through the "this" reference
	 * it is given.
	 */
	public BusinessGlossaryUtil(String token) {
		super(token);
	}
	
	/**
	 * Same as the single-argument constructor, but also passes the token type on to BaseUtil.
	 */
	public BusinessGlossaryUtil(String tokenType, String token) {
		super(tokenType, token);
	}
	
	/**
	 * Single-id form. publishTerms below takes a List for batch publishing.
	 */
	public RequestStatus publishTerm(int businessTermId){
		return new BusinessGlossaryUtilHelper(this).publishTerm(businessTermId);
	}
	
	public RequestStatus publishTerms(List<Integer> businessTermIds){
		return new BusinessGlossaryUtilHelper(this).publishTerms(businessTermIds);
	}
	
	/**
	 * Returns the helper's output as a string in outputFormat, not a RequestStatus, so callers
	 * must parse that string to learn whether the call succeeded.
	 */
	public String publishTermAs(int businessTermId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).publishTermAs(businessTermId, outputFormat);
	}

	/**
	 * The ids arrive as one JSON array string, not a List. The helper does the parsing, so a
	 * malformed array is handled or reported there.
	 */
	public String publishTermsAs(String businessTermIdsJsonArray, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).publishTermsAs(businessTermIdsJsonArray, outputFormat);
	}
	
	public RequestStatus publishBusinessPolicy(int businessPolicyId){
		return new BusinessGlossaryUtilHelper(this).publishBusinessPolicy(businessPolicyId);
	}
	
	public RequestStatus publishBusinessPolicies(List<Integer> businessPolicyIds){
		return new BusinessGlossaryUtilHelper(this).publishBusinessPolicies(businessPolicyIds);
	}
	
	public RequestStatus publishBusinessRule(int businessRuleId){
		return new BusinessGlossaryUtilHelper(this).publishBusinessRule(businessRuleId);
	}
	
	public RequestStatus publishBusinessRules(List<Integer> businessRuleIds){
		return new BusinessGlossaryUtilHelper(this).publishBusinessRules(businessRuleIds);
	}
	/**
	 * The custom object methods follow the same single and list pattern as terms, policies and
	 * rules.
	 */
	public RequestStatus publishCustomObject(int customObjectId){
		return new BusinessGlossaryUtilHelper(this).publishCustomObject(customObjectId);
	}
	
	public RequestStatus publishCustomObjects(List<Integer> customObjectIds){
		return new BusinessGlossaryUtilHelper(this).publishCustomObjects(customObjectIds);
	}
	
	
	public String publishBusinessPolicyAs(int businessPolicyId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).publishBusinessPolicyAs(businessPolicyId, outputFormat);
	}

	public String publishBusinessPoliciesAs(String businessPolicyIdsJsonArray, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).publishBusinessPoliciesAs(businessPolicyIdsJsonArray, outputFormat);
	}
	
	public String publishBusinessRuleAs(int businessRuleId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).publishBusinessRuleAs(businessRuleId, outputFormat);
	}

	public String publishBusinessRulesAs(String businessRuleIdsJsonArray, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).publishBusinessRulesAs(businessRuleIdsJsonArray, outputFormat);
	}
	
	public String publishCustomObjectAs(int customObjectId, String outputFormat){
		return new BusinessGlossaryUtilHelper(this).publishCustomObjectAs(customObjectId, outputFormat);
	}
	
	public String publishCustomObjectsAs(String customObjectIdsJsonArray, String outputFormat){
		return new BusinessGlossaryUtilHelper(this).publishCustomObjectsAs(customObjectIdsJsonArray, outputFormat);
	}
	
	public RequestStatus createAssetType(AssetType assetType){
		return new BusinessGlossaryUtilHelper(this).createAssetType(assetType);
	}

	public RequestStatus updateAssetType(AssetType assetType){
		return new BusinessGlossaryUtilHelper(this).updateAssetType(assetType);
	}
	
	public RequestStatus deleteAssetType(int assetTypeId){
		return new BusinessGlossaryUtilHelper(this).deleteAssetType(assetTypeId);
	}
	
	/**
	 * The helper may throw DAOException, which passes through unchanged. Mutating methods such as
	 * createAssetType return a RequestStatus and declare no checked exception.
	 */
	public AssetType getAssetType(int assetTypeId) throws DAOException{
		return new BusinessGlossaryUtilHelper(this).getAssetType(assetTypeId);
	}
	
	/**
	 * Lookup by name delegates to the helper method named getAsset, not getAssetType. Search for
	 * that name when tracing this path.
	 */
	public AssetType getAssetType(String name) throws DAOException{
		return new BusinessGlossaryUtilHelper(this).getAsset(name);
	}
	
	public List<AssetType> getAssetTypes(List<Integer> assetTypeIds) throws DAOException{
		return new BusinessGlossaryUtilHelper(this).getAssetTypes(assetTypeIds);
	}
	
	/**
	 * Resolves several asset types by name in one call. The order and handling of unknown names
	 * are decided by the helper.
	 */
	public List<AssetType> getAssetTypesByNames(List<String> assetNames) throws DAOException{
		return new BusinessGlossaryUtilHelper(this).getAssetTypesByNames(assetNames);
	}
	
	public RequestStatus createCatalog(Catalog catalog){
		return new BusinessGlossaryUtilHelper(this).createCatalog(catalog);
	}
	
	public RequestStatus updateCatalog(Catalog catalog){
		return new BusinessGlossaryUtilHelper(this).updateCatalog(catalog);
	}
	
	public RequestStatus deleteCatalog(int catalogId){
		return new BusinessGlossaryUtilHelper(this).deleteCatalog(catalogId);
	}
	
	public Catalog getCatalog(int catalogId) throws DAOException{
		return new BusinessGlossaryUtilHelper(this).getCatalog(catalogId);
	}
	
	/**
	 * Declares the broader Exception, unlike the id-based getCatalog, which declares only
	 * DAOException. Callers need a wider catch here.
	 */
	public Catalog getCatalog(int objectTypeId, int parentCatalogId, String name) throws Exception{
		// The helper takes the name before the parent catalog id, while this method takes the
		// parent id first. The arguments are reordered here on purpose, so keep this mapping if
		// either signature changes.
		return new BusinessGlossaryUtilHelper(this).getCatalog(objectTypeId, name, parentCatalogId);
	}
	
	/**
	 * Resolves a catalog path to its numeric id within the given object type. The path format is
	 * interpreted by the helper.
	 */
	public int getCatalogId(int objectTypeId, String catalogPath) throws DAOException{
		return new BusinessGlossaryUtilHelper(this).getCatalogId(objectTypeId, catalogPath);
	}
	
	/**
	 * This overload and getCatalogs(int) differ only by parameter type. A List argument fetches by
	 * ids; an int fetches the children of that parent catalog.
	 */
	public List<Catalog> getCatalogs(List<Integer> catalogIds) throws Exception{
		return new BusinessGlossaryUtilHelper(this).getCatalogs(catalogIds);
	}
	
	public List<Catalog> getCatalogs(int parentCatalogId) throws Exception{
		return new BusinessGlossaryUtilHelper(this).getCatalogs(parentCatalogId);
	}
	
	/**
	 * The catalog is addressed by id here. The next overload addresses it by path and name.
	 */
	public RequestStatus importCatalog(int objectTypeId, int catalogId, CatalogImportHelper catalogImportHelper){
		// The helper's importCatalog takes catalogId before objectTypeId, the reverse of this
		// method's order. Both are ints, so swapping them back would still compile but would send
		// each value to the wrong parameter.
		return new BusinessGlossaryUtilHelper(this).importCatalog(catalogId, objectTypeId, catalogImportHelper);
	}
	
	public RequestStatus importCatalog(int objectTypeId, String catalogPath, String catalogName, 
			CatalogImportHelper catalogImportHelper){
		// The helper expects the path and name first and the object type id after them, so the
		// order is rearranged here. The leading objectTypeId in this public signature mirrors the
		// id-based importCatalog overload above.
		return new BusinessGlossaryUtilHelper(this).importCatalog(catalogPath, catalogName, objectTypeId, catalogImportHelper);
	}
	
	/**
	 * The inverse of getCatalogId: it turns an id back into its path for the given object type.
	 */
	public String getCatalogPath(int objectTypeId, int catalogId) throws DAOException{
		return new BusinessGlossaryUtilHelper(this).getCatalogPath(objectTypeId, catalogId);
	}
	
	public String createCatalogAs(String catalog, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).createCatalogAs(catalog, outputFormat);
	}
	
	public String updateCatalogAs(String catalog, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).updateCatalogAs(catalog, outputFormat);
	}
	
	public String deleteCatalogAs(int catalogId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).deleteCatalogAs(catalogId, outputFormat);
	}
	
	public String getCatalogAs(int catalogId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getCatalogAs(catalogId, outputFormat);
	}
	
	/**
	 * Takes the object type as a string, where getCatalog takes an int id. The helper is
	 * responsible for converting it.
	 */
	public String getCatalogAs(String objectType, int parentCatalogId, String name, String outputFormat) {
		// As with getCatalog(int, int, String), the helper takes the name before parentCatalogId,
		// so the two middle arguments change places here.
		return new BusinessGlossaryUtilHelper(this).getCatalogAs(objectType, name, parentCatalogId, outputFormat);
	}
	
	public String getCatalogIdAs(String objectType, String catalogPath, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getCatalogIdAs(objectType, catalogPath, outputFormat);
	}
	
	/**
	 * catalogIds is a string here, presumably the same JSON-array form used elsewhere, so it goes
	 * to the string overload of the helper. getCatalogsAs(int, ...) below lists the children of a
	 * parent catalog.
	 */
	public String getCatalogsAs(String catalogIds, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getCatalogsAs(catalogIds, outputFormat);
	}
	
	public String getCatalogsAs(int parentCatalogId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getCatalogsAs(parentCatalogId, outputFormat);
	}
	
	public String getCatalogPathAs(String objectType, int catalogId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getCatalogPathAs(objectType, catalogId, outputFormat);
	}
	
	/**
	 * catalogImportHelper is a serialized form of CatalogImportHelper, not the bean type.
	 */
	public String importCatalogAs(String objectType, int catalogId, String catalogImportHelper, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).importCatalogAs(objectType, catalogId, catalogImportHelper, outputFormat);
	}
	
	public String importCatalogAs(String objectType, String catalogPath, String catalogName, String catalogImportHelper, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).importCatalogAs(objectType, catalogPath, catalogName, catalogImportHelper, outputFormat);
	}
	
	public String createAssetTypeAs(String assetType, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).createAssetTypeAs(assetType, outputFormat);
	}
	
	public String updateAssetTypeAs(String assetType, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).updateAssetTypeAs(assetType, outputFormat);
	}
	
	public String deleteAssetTypeAs(int assetTypeId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).deleteAssetTypeAs(assetTypeId, outputFormat);
	}
	
	public String getAssetTypeAs(int assetTypeId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getAssetTypeAs(assetTypeId, outputFormat);
	}
	
	public String getAssetTypeByNameAs(String name, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getAssetTypeByNameAs(name, outputFormat);
	}
	
	public String getAssetTypesAs(String assetTypeIds, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getAssetTypesAs(assetTypeIds, outputFormat);
	}
	
	public String getAssetTypesByNamesAs(String assetTypeNames, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getAssetTypesByNamesAs(assetTypeNames, outputFormat);
	}
	
	/**
	 * This API is used to create any business object . For eg. Based on the node type, any business object asset
	 * within the business object can be created . If the NodeType is BUSINESS_TERM, the assets each of type BUSINESS_TERM 
	 * can be created. The supported asset types are BUSINESS_TERM, BUSINESS_RULE, BUSINESS_POLICY, 
	 * CUSTOM_OBJECT.
	 * @param nodeType The type of the business object. One of the Values= BUSINESS_TERM,BUSINESS_RULE 
	 * 												,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObject The asset of creation with valid fields set. 
	 * @return Request Status.
	 */
	public RequestStatus createObject(Node.NodeType nodeType, BusinessObject businessObject) {
		// Delegates to createBusinessObject; note the "Business" in the helper's method name,
		// which this facade drops.
		return new BusinessGlossaryUtilHelper(this).createBusinessObject(nodeType, businessObject);
	}
	
	/**
	 * No node type is passed, so the helper has to determine the type from the object itself.
	 */
	public RequestStatus createObject(BusinessObject businessObject) {
		return new BusinessGlossaryUtilHelper(this).createBusinessObject(businessObject);
	}
	
	/**
	 * This API is used to update any business object . For e.g. Based on the node type, any business object asset
	 * within the business object can be updated . If the NodeType is BUSINESS_TERM, the assets each of type BUSINESS_TERM 
	 * can be updated. The supported asset types are BUSINESS_TERM, BUSINESS_RULE, BUSINESS_POLICY, 
	 * CUSTOM_OBJECT.
	 * @param nodeType The type of the business object. One of the Values= BUSINESS_TERM,BUSINESS_RULE 
	 * 												,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObject The asset of updation with valid fields set. 
	 * @return Request Status.
	 */
	public RequestStatus updateObject(Node.NodeType nodeType, BusinessObject businessObject) throws DAOException {
		// Unlike createObject, this method declares DAOException, which the helper may raise on
		// update.
		return new BusinessGlossaryUtilHelper(this).updateBusinessObject(nodeType,businessObject);
	}
	
	/**
	 * This API is used to create any business object . For eg. Based on the node type, any business object asset
	 * within the business object can be created . If the NodeType is BUSINESS_TERM, the assets each of type BUSINESS_TERM 
	 * can be created. The supported asset types are BUSINESS_TERM, BUSINESS_RULE, BUSINESS_POLICY, 
	 * CUSTOM_OBJECT.
	 * @param nodeType The type of the business object. One of the Values= BUSINESS_TERM,BUSINESS_RULE 
	 * 												,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObjects The list of assets of creation with valid fields set. 
	 * @return Status of the request
	 */
	public RequestStatus createObjects(Node.NodeType nodeType, List<BusinessObject> businessObjects) {
		// The whole list goes to the helper in one call. Whether partial failures are reported per
		// item depends on the RequestStatus the helper builds.
		return new BusinessGlossaryUtilHelper(this).createBusinessObjects(nodeType, businessObjects);
	}
	
	/**
	 * This API is used to update any business object . If the NodeType is BUSINESS_TERM, the assets each of type BUSINESS_TERM 
	 * can be updated. The supported asset types are BUSINESS_TERM, BUSINESS_RULE, BUSINESS_POLICY, 
	 * CUSTOM_OBJECT.
	 * @param nodeType The type of the business object. One of the Values= BUSINESS_TERM,BUSINESS_RULE 
	 * 												,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObjects The list of terms of updation with valid fields set. 
	 * @return Status of the request
	 */
	public RequestStatus updateObjects(Node.NodeType nodeType, List<BusinessObject> businessObjects) {
		return new BusinessGlossaryUtilHelper(this).updateBusinessObjects(nodeType, businessObjects);
	}
	/**
	 * This is used to get any business object. For eg=If the 
	 * NodeType is BUSINESS_TERM, it returns BusinessTerms. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, 
	 * BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * 
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObjectId - Id of the Node(asset) to be fetched
	 * @return the business object
	 * @throws Exception
	 */
	public BusinessObject getObject(Node.NodeType nodeType, int businessObjectId) throws Exception {
		// Declares Exception. The Javadoc lists ALL as a supported NodeType for reads, while the
		// create and update methods do not.
		return new BusinessGlossaryUtilHelper(this).getBusinessObject( nodeType, businessObjectId);
	}
	
	/**
	 * This is used to get any business object.
	 * For Eg: If the NodeType is BUSINESS_TERM, it returns BusinessTerms. The supported NodeTypes are BUSINESS_TERM,
	 * BUSINESS_RULE, BUSINESS_POLICY, CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObjectIds - List of Ids of the Node(asset) to be fetched
	 * @return the business objects
	 * @throws Exception
	 */
	public List<BusinessObject> getObjects(Node.NodeType nodeType, List<Integer> businessObjectIds) throws Exception {
		return new BusinessGlossaryUtilHelper(this).getBusinessObjects( nodeType, businessObjectIds);
	}
	
	/**
	 * This is used to get any business object all of any nodeType for a given catalogId. 
	 * The payload contains list of multiple assets . For eg= If the NodeType is BUSINESS_TERM, it returns BusinessTerms. 
	 * The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param catalogId - Id of the Catalog to be fetched
	 * @return the business objects
	 * @throws Exception
	 */
	public List<BusinessObject> getObjects(Node.NodeType nodeType, int catalogId) throws Exception {
		// This overload and getObjects(NodeType, List) differ only in the second parameter. A
		// plain int selects the catalog-scoped lookup, so passing a single id as an int will not
		// fetch by id.
		return new BusinessGlossaryUtilHelper(this).getBusinessObjects(nodeType, catalogId);
	}
	
	/**
	 * This is used to get any business object all of any nodeType for a given asset name and catalog path.
	 * The payload contains list of multiple 
	 * assets.For eg= If the NodeType is BUSINESS_TERM, it returns BusinessTerms. 
	 * The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param assetName - Name of the Asset where the business object resides. For eg=YIELDMANAGEMENT
	 * @param catalogPath - path of the Catalog where the business object resides. For eg=/LTM/RM
	 * @return the business objects
	 * @throws Exception
	 */
	public List<BusinessObject> getObjects(String assetName, String catalogPath) throws Exception {
		// Addresses the catalog by asset name and path, such as "/LTM/RM", instead of by id.
		return new BusinessGlossaryUtilHelper(this).getBusinessObjects( assetName, catalogPath);
	}
	/**
	 * This is used to get id of  any business object given the name of the term,catalog id its 
	 * in and the NodeType. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param catalogId - Id of the Catalog where the business object resides. Value should be valid.
	 * @param businessObjectName - name of the business object.
	 * @return the business object id
	 * @throws Exception
	 */
	public int getObjectId(Node.NodeType nodeType,int catalogId, String businessObjectName) throws Exception {
		// The name is resolved within one catalog, so the same name may exist in other catalogs
		// under a different id.
		return new BusinessGlossaryUtilHelper(this).getBusinessObjectId(nodeType, catalogId, businessObjectName);
	}

	/**
	 * This is used to get id of  any business object given an unique term name, catalog path and asset name.
	 * The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param assetName - name of the Asset where the business object resides.For ex=YIELDMANAGEMENT
	 * @param catalogPath - path of the Catalog where the business object resides. For ex=/LTM
	 * @param businessObjectName - name of the business object.
	 * @return the business object id
	 * @throws Exception
	 */
	public int getObjectId(String assetName,String catalogPath, String businessObjectName) throws Exception {
		// Needs the asset name and catalog path together to locate the object by name.
		return new BusinessGlossaryUtilHelper(this).getBusinessObjectId(assetName, catalogPath, businessObjectName);
	}
	/**
	 * This is used to get name of  any business object given the id of the term and the NodeType. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObjectId - Id of the Node(asset) to be fetched
	 * @return the business object name
	 * @throws Exception
	 */
	public String getObjectName(Node.NodeType nodeType, int businessObjectId) throws Exception {
		return new BusinessGlossaryUtilHelper(this).getBusinessObjectName( nodeType, businessObjectId);
	}
	
	/**
	 * This API is used to export all the assets of all the node types for a given catalog. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param catalogId - Id of the Catalog to be fetched
	 * @return Request Status which has the response in message property.
	 * @throws Exception
	 */
	public RequestStatus exportCatalog(int catalogId) throws Exception {
		// The exported content comes back in the message property of the RequestStatus, not as a
		// separate return value.
		return new BusinessGlossaryUtilHelper(this).exportCatalog( catalogId);
	}

	/**
	 * This API is used to export all the assets of all the node types for a given catalog. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param assetName - Name of the Asset where the business object resides. For ex= YIELDMANAGEMENT
	 * @param catalogPath - path of the Catalog where the business object resides. For ex= /PRICING
	 * @return Request Status which has the response in message property.
	 * @throws Exception
	 */
	public RequestStatus exportCatalog(String assetName, String catalogPath) throws Exception {
		return new BusinessGlossaryUtilHelper(this).exportCatalog(assetName,catalogPath);
	}
	
	/**
	 * This API is used to delete any  business object given the NodeType and business object id. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT,, CATALOG
	 * @param businessObjectId The id of the term to be deleted. 
	 * @return Status of the request
	 */
	public RequestStatus deleteObject(Node.NodeType nodeType, int businessObjectId) {
		// Delete is keyed by type and id. The next overload takes the whole object instead.
		return new BusinessGlossaryUtilHelper(this).deleteBusinessObject(nodeType,businessObjectId);
	}
	/**
	 * This API is used to delete any  business object given the business object. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param businessObject The business object to be deleted. 
	 * @return Status of the request
	 */
	public RequestStatus deleteObject(BusinessObject businessObject) {
		// Only the passed object is given to the helper, so it must carry enough information, such
		// as its id and type, for the helper to act on.
		return new BusinessGlossaryUtilHelper(this).deleteBusinessObject(businessObject);
	}
	/**
	 * This API is used to delete any  business object given the NodeType and a list of business object ids. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT,, CATALOG
	 * @param businessObjectIds The list of ids of the terms to be deleted. 
	 * @return Status of the request
	 */
	public RequestStatus deleteObjects(Node.NodeType nodeType, List<Integer> businessObjectIds) {
		return new BusinessGlossaryUtilHelper(this).deleteBusinessObjects(nodeType,businessObjectIds);
	}
	
	/**
	 * This API is used to delete all business objects given the nodeType and catalogId. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT,, CATALOG
	 * @param catalogId - Id of the Catalog whose business objects are deleted
	 * @return Status of the request
	 */
	public RequestStatus deleteObjects(Node.NodeType nodeType, int catalogId) {
		// Removes every object of nodeType in the catalog. This is much wider than deleteObjects
		// with a List, and both overloads take a NodeType first.
		return new BusinessGlossaryUtilHelper(this).deleteBusinessObjects(nodeType,catalogId);
	}
	
	/**
	 * This API is used to delete all business objects given the assetName and catalogPath. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param assetName - Name of the Asset 
	 * @param catalogPath - path of the Catalog where the business object resides. For ex= /PRICING
	 * @return Status of the request
	 */
	public RequestStatus deleteObjects(String assetName,String catalogPath) {
		// Deletes by asset name and catalog path, covering all objects there rather than a chosen
		// subset.
		return new BusinessGlossaryUtilHelper(this).deleteBusinessObjects(assetName,catalogPath);
	}
	
	/**
	 * This API is used to create any business object . For eg. Based on the node type, any business object asset
	 * within the business object can be created . If the NodeType is BUSINESS_TERM, the assets each of type BUSINESS_TERM 
	 * can be created. The supported asset types are BUSINESS_TERM, BUSINESS_RULE, BUSINESS_POLICY, 
	 * CUSTOM_OBJECT.
	 * @param nodeType The type of the business object. One of the Values= BUSINESS_TERM,BUSINESS_RULE 
	 * 												,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObject The asset of creation with valid fields set. 
	 * @return Request Status which will contain message.
	 */
	public String createObjectAs(String nodeType, String businessObject, String outputFormat) {
		// nodeType is a string here and is converted by the helper, not by the Node.NodeType enum
		// at compile time. An invalid value shows up only at run time.
		return new BusinessGlossaryUtilHelper(this).createObjectAs(nodeType, businessObject, outputFormat);
	}
	
	/**
	 * This API is used to create any business object . For eg. Based on the node type, any business object asset
	 * within the business object can be created . If the NodeType is BUSINESS_TERM, the assets each of type BUSINESS_TERM 
	 * can be created. The supported asset types are BUSINESS_TERM, BUSINESS_RULE, BUSINESS_POLICY, 
	 * CUSTOM_OBJECT.
	 * @param nodeType The type of the business object. One of the Values= BUSINESS_TERM,BUSINESS_RULE 
	 * 												,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObjects The list of assets of creation with valid fields set. 
	 * @return Request Status which will contain message.
	 */
	public String createObjectsAs(String nodeType, String businessObjects, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).createObjectsAs(nodeType, businessObjects, outputFormat);
	}
	
	/**
	 * This API is used to update any business object . For eg. Based on the node type, any business object asset
	 * within the business object can be updated . If the NodeType is BUSINESS_TERM, the assets each of type BUSINESS_TERM 
	 * can be updated. The supported asset types are BUSINESS_TERM, BUSINESS_RULE, BUSINESS_POLICY, 
	 * CUSTOM_OBJECT.
	 * @param nodeType The type of the business object. One of the Values= BUSINESS_TERM,BUSINESS_RULE 
	 * 												,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObject The asset of updation with valid fields set. 
	 * @return Request Status which will contain message.
	 */
	public String updateObjectAs(String nodeType, String businessObject, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).updateObjectAs(nodeType, businessObject, outputFormat);
	}
	
	/**
	 * This API is used to update any business object . For eg. Based on the node type, any business object asset
	 * within the business object can be updated . If the NodeType is BUSINESS_TERM, the assets each of type BUSINESS_TERM 
	 * can be updated. The supported asset types are BUSINESS_TERM, BUSINESS_RULE, BUSINESS_POLICY, 
	 * CUSTOM_OBJECT.
	 * @param nodeType The type of the business object. One of the Values= BUSINESS_TERM,BUSINESS_RULE 
	 * 												,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG
	 * @param businessObjects The list of assets of updation with valid fields set. 
	 * @return Request Status which will contain message.
	 */
	public String updateObjectsAs(String nodeType, String businessObjects, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).updateObjectsAs(nodeType, businessObjects, outputFormat);
	}
	
	/**
	 * This is used to get any business object.The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, 
	 * BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG. 
	 * @param businessOjectId - Id of the Node(asset) to be fetched
	 * @return Request Status which will contain message.
	 */
	public String getObjectAs(String nodeType, int businessOjectId, String outputFormat) {
		// The parameter name is spelled "businessOjectId" and is passed straight through. Renaming
		// it would not affect callers.
		return new BusinessGlossaryUtilHelper(this).getObjectAs(nodeType, businessOjectId, outputFormat);
	}
	
	/**
	 * This is used to get any business objects.The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, 
	 * BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG. 
	 * @param businessObjectIds - Ids of the Nodes(assets) to be fetched
	 * @return Request Status which will contain message.
	 */
	public String getObjectsAs(String nodeType, String businessObjectIds, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getObjectsAs(nodeType, businessObjectIds, outputFormat);
	}
	
	/**
	 * This is used to get any business object all of any nodeType for a given catalogId. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, 
	 * BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG. 
	 * @param catalogId - Id of the Catalog where the business object resides. Value should be valid.
	 * @return Request Status.
	 */
	public String getObjectsByCatalogAs(String nodeType,int catalogId, String outputFormat) {
		// Uses a distinct name, ByCatalog, because with a String node type an int overload would
		// be too easy to confuse with the id-based getObjectAs.
		return new BusinessGlossaryUtilHelper(this).getObjectsByCatalogAs(nodeType,catalogId, outputFormat);
	}
	/**
	 * This is used to get any business object all of any nodeType for a given assetName and catalogPath. 
	 * The supported NodeTypes
	 * are BUSINESS_TERM,BUSINESS_RULE, 
	 * BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param assetName - Name of the Asset where the business object resides. For ex= YIELDMANAGEMENT
	 * @param catalogPath - path of the Catalog where the business object resides. For ex= /PRICING
	 * @return Request Status.
	 */
	public String getObjectsByAssetAs(String assetName, String catalogPath, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).getObjectsByAssetAs(assetName, catalogPath, outputFormat);
	}
	/**
	 * This is used to get id of  any business object given the name of the term, the catalog id and the NodeType. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, 
	 * BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG. 
	 * @param businessObjectName - name of the business object.
	 * @return Request Status which will contain business object id in the status message.
	 */
	public String getObjectIdAs(String nodeType,int catalogId, String businessObjectName, String outputFormat) {
		// The helper method is named geObjectIdAs, without the "t". The call must use that exact
		// name.
		return new BusinessGlossaryUtilHelper(this).geObjectIdAs(nodeType, catalogId, businessObjectName, outputFormat);
	}
	
	/**
	 * This is used to get id of  any business object given an unique term name, catalog path and asset name.
	 * The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param assetName - name of the Asset where the business object resides.For ex=YIELDMANAGEMENT
	 * @param catalogPath - path of the Catalog where the business object resides. For ex=/LTM/RM
	 * @param businessObjectName - name of the business object.
	 * @return Request Status which will contain business object id in the status message.
	 */
	public String geObjectIdByAssetAs(String assetName,String catalogPath, String businessObjectName, String outputFormat) {
		// The public name here is geObjectIdByAssetAs, matching the helper. Callers must use this
		// spelling.
		return new BusinessGlossaryUtilHelper(this).geObjectIdByAssetAs(assetName,catalogPath, businessObjectName, outputFormat);
	}
	
	/**
	 * This is used to get name of  any business object given the id of the term and the NodeType. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, 
	 * BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL. The term name is set in message field of the status object.
	 * @param nodeType The type of the term. One of the Values= 
	 *  BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT
	 * 				, CATALOG. 
	 * @param businessObjectId - Id of the Node(asset) to be fetched
	 * @return Request Status which will contain business object name in the message field.
	 */
	public String getObjectNameAs(String nodeType,int businessObjectId, String outputFormat) {
		// The name comes back inside the message field of the serialized status, not as a bare
		// string.
		return new BusinessGlossaryUtilHelper(this).getObjectNameAs(nodeType, businessObjectId, outputFormat);
	}
	
	/**
	 * This API is used to export all the assets of all the node types for a given catalog. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE,  BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param catalogId - Id of the Catalog to be fetched
	 * @return Request Status which has the response in message property. The message will contain the exported catalog.
	 */
	public String exportCatalogAs(int catalogId, String outputFormat) {
		// The exported catalog is embedded in the message of the returned string.
		return new BusinessGlossaryUtilHelper(this).exportCatalogAs( catalogId, outputFormat);
	}

	/**
	 * This API is used to export all the assets of all the node types for a given catalog. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE,  BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param assetName - Name of the Asset where the business object resides. For ex= YIELDMANAGEMENT
	 * @param catalogPath - path of the Catalog where the business object resides. For ex= /PRICING
	 * @return Request Status which has the response in message property. The message will contain the exported catalog.
	 */
	public String exportCatalogByAssetAs(String assetName, String catalogPath, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).exportCatalogByAssetAs(assetName,catalogPath, outputFormat);
	}
	
	/**
	 * This API is used to delete any  business object given the NodeType and business object id.
	 *  The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT,, CATALOG
	 * @param businessObjectId The id of the term to be deleted. 
	 * @return Request Status which will contain message.
	 */
	public String deleteObjectAs(String nodeType,int businessObjectId, String outputFormat) {
		return new BusinessGlossaryUtilHelper(this).deleteObjectAs(nodeType, businessObjectId, outputFormat);
	}
	
	/**
	 * This API is used to delete any  business object given the NodeType and a list of business object ids.
	 * The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT, CATALOG
	 * @param businessObjectIds The list of ids of the terms to be deleted. 
	 * @return Request Status. 
	 */
	public String deleteObjectsAs(String nodeType, String businessObjectIds, String outputFormat) {
		// businessObjectIds is a string list of ids, parsed by the helper.
		return new BusinessGlossaryUtilHelper(this).deleteObjectsAs(nodeType,businessObjectIds, outputFormat);
	}

	/**
	 * This API is used to delete all business objects given the nodeType and catalogId. The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param nodeType The type of the term. One of the Values= BUSINESS_TERM,BUSINESS_RULE ,BUSINESS_POLICY , CUSTOM_OBJECT, CATALOG
	 * @param catalogId - Id of the Catalog whose business objects are deleted
	 * @return Request Status.
	 */
	public String deleteObjectsByCatalogAs(String nodeType, int catalogId, String outputFormat) {
		// Deletes every object of the type in the catalog, the string counterpart of
		// deleteObjects(NodeType, int).
		return new BusinessGlossaryUtilHelper(this).deleteObjectsByCatalogAs(nodeType,catalogId, outputFormat);
	}

	/**
	 * This API is used to delete all business objects given the assetName and catalogPath.
	 * The supported NodeTypes are BUSINESS_TERM,BUSINESS_RULE, BUSINESS_POLICY,CUSTOM_OBJECT, CATALOG, ALL.
	 * @param assetName - Name of the Asset 
	 * @param catalogPath - path of the Catalog where the business object resides. For ex= /PRICING
	 * @return Request Status.
	 */
	public String deleteObjectsByAssetAs(String assetName, String catalogPath, String outputFormat) {
		// Deletes all objects under the asset and path. No node type narrows the scope.
		return new BusinessGlossaryUtilHelper(this).deleteObjectsByAssetAs(assetName,catalogPath, outputFormat);
	}

}
