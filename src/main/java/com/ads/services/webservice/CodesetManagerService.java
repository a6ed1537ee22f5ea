/*
 * Publishes a SOAP endpoint in which every operation reads a user name and password from SOAP
 * headers and its other arguments from the body, builds a new CodesetManagerServiceHelper around
 * the injected request context, and returns that helper's String result unchanged. The only shared
 * state is the container-injected WebServiceContext, so operations need no call order and each
 * request works through its own helper instance. This class does no parsing, checking or error
 * handling itself: object and list inputs stay plain strings until the helper reads them, and any
 * exception the helper throws propagates to the SOAP runtime. Several operations with distinct
 * wire names map onto overloaded helper methods, chosen only by the Java types of the arguments
 * passed.
 */
package com.ads.services.webservice;

import com.ads.services.webservice.helper.CodesetManagerServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.soap.MTOM;

/**
 * MTOM lets binary content in messages travel as optimized attachments instead of inline base64,
 * and serviceName fixes the published service name; every public method here is exposed, under the
 * name given in its operationName rather than its Java name.
 */
@MTOM
@WebService(serviceName = "CodesetManagerService")
public class CodesetManagerService {

	@Resource
	private WebServiceContext wsctx;

	/**
	 * The body elements here are lowercase outputFormat, codeValueObjJson and
	 * updateExtendedProperties, unlike the capitalized OutputFormat used by later operations, so
	 * clients must match this exact spelling; updateExtendedProperties is optional on the wire but
	 * primitive, so it can never reach the helper as null.
	 */
	@WebMethod(operationName = "updateCodeValue")
	public String updateCodeValue(
			@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "codeValueObjJson") String codeValueObjJson,
			@XmlElement(required = false) @WebParam(name = "updateExtendedProperties") boolean updateExtendedProperties) {

		// Built fresh on every call instead of stored in a field, so no helper state carries over
		// between requests; the same pattern repeats in every operation below.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.updateCodeValue(user_name, password, outputFormat, codeValueObjJson, updateExtendedProperties);

	}

	/**
	 * Batch form of updateCodeValue: the whole array arrives as one string element,
	 * codeValuesObjJsonArray, and is passed to the helper unsplit, together with the same optional
	 * extended-properties flag.
	 */
	@WebMethod(operationName = "updateCodeValues")
	public String updateCodeValues(
			@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "codeValuesObjJsonArray") String codeValuesObjJsonArray,
			@XmlElement(required = false) @WebParam(name = "updateExtendedProperties") boolean updateExtendedProperties) {

		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.updateCodeValues(user_name, password, outputFormat, codeValuesObjJsonArray,
				updateExtendedProperties);

	}

	// ********************************************************************************************************************************************
	// 1. Category functions
	// 2. Codeset functions
	// 3. Code Values functions
	// 4. Assignments Management
	// *********************************************************************************************************************************************

	/*-----------------------------
	 * Category Management
	 * -----------------------------
	 */
	// addCategory
	@WebMethod(operationName = "createCategory")
	public String createCategory(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Category") String category) {
		// Wire name createCategory maps to helper addCategory with four arguments; the Category
		// element is one string describing the whole category, left for the helper to interpret.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.addCategory(userName, password, outputFormat, category);
	}

	/**
	 * Creates a category from separate parts instead of one string; the six-argument call reaches
	 * a different addCategory overload than createCategory, selected because the fourth argument
	 * is an int parent id.
	 */
	@WebMethod(operationName = "createCategoryByName")
	public String createCategoryByName(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ParentCategoryId") int parentCatId,
			@XmlElement(required = true) @WebParam(name = "CategoryType") String catType,
			@XmlElement(required = true) @WebParam(name = "CategoryName") String catName) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.addCategory(userName, password, outputFormat, parentCatId, catType, catName);
	}
	/**
	 * Categories arrives as one string holding several categories and goes to addCategories
	 * unsplit, so an empty or malformed list is handled, if at all, by the helper.
	 */
	@WebMethod(operationName = "createCategories")
	public String createCategories(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Categories") String categories) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.addCategories(userName, password, outputFormat, categories);
	}
	// updateCategory
	@WebMethod(operationName = "updateCategory")
	public String updateCategory(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Category") String category) {
		// Same shape as createCategory but routed to updateCategory; the entire category
		// description travels as the single Category string.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.updateCategory(userName, password, outputFormat, category);
	}

	/**
	 * Batch update: the Categories string is passed whole to updateCategories, with no splitting
	 * or counting in this layer.
	 */
	@WebMethod(operationName = "updateCategories")
	public String updateCategories(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Categories") String categories) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.updateCategories(userName, password, outputFormat, categories);
	}

	// deleteCategory
	@WebMethod(operationName = "deleteCategory")
	public String deleteCategory(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType) {
		// Deletes by numeric id; CategoryType travels beside the id, and both reach the helper's
		// five-argument deleteCategory overload untouched.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteCategory(userName, password, outputFormat, categoryId, categoryType);
	}

	/**
	 * Deletes by parent id, type and name; the six-argument call selects the other deleteCategory
	 * overload, so changing any parameter type here could silently route the call to a different
	 * helper method.
	 */
	@WebMethod(operationName = "deleteCategoryByName")
	public String deleteCategoryByName(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ParentCategoryId") int parentCatId,
			@XmlElement(required = true) @WebParam(name = "CategoryType") String catType,
			@XmlElement(required = true) @WebParam(name = "CategoryName") String catName) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteCategory(userName, password, outputFormat, parentCatId, catType, catName);
	}

	/**
	 * CategoryIds is a single string, not an int array, so list formatting is a contract between
	 * client and helper; CategoryType applies to the whole batch.
	 */
	@WebMethod(operationName = "deleteCategories")
	public String deleteCategories(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryIds") String categoryIds,
			@XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteCategories(userName, password, outputFormat, categoryIds, categoryType);
	}

	// getCategory
	@WebMethod(operationName = "getCategory")
	public String getCategory(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "CategoryType") String categoryType,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		// FillOptions is an int forwarded unchanged to getCategory; this class gives its values no
		// meaning and checks no range.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCategory(userName, password, outputFormat, categoryId, categoryType, fillOptions);
	}

	/**
	 * Looks up a category by parent id, type and name; the six-argument call with a String last
	 * argument selects a different getCategory overload than getCategory by id, which ends with an
	 * int.
	 */
	@WebMethod(operationName = "getCategoryByName")
	public String getCategoryByName(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ParentCategoryId") int parentCatId,
			@XmlElement(required = true) @WebParam(name = "CategoryType") String catType,
			@XmlElement(required = true) @WebParam(name = "CategoryName") String catName) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCategory(userName, password, outputFormat, parentCatId, catType, catName);
	}

	/**
	 * Batch read: the ids string, the one category type and the fill options reach getCategories
	 * in that order, with no per-id processing here.
	 */
	@WebMethod(operationName = "getCategories")
	public String getCategories(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryIds") String category_ids,
			@XmlElement(required = true) @WebParam(name = "CategoryType") String category_type,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fill_options) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCategories(userName, password, outputFormat, category_ids, category_type, fill_options);
	}

	/**
	 * The ParentCategoryId element is bound to a variable named category_id; the value passed on
	 * is the parent id from the request, together with the type and name identifying the child
	 * whose id is returned.
	 */
	@WebMethod(operationName = "getCategoryId")
	public String getCategoryId(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ParentCategoryId") int category_id,
			@XmlElement(required = true) @WebParam(name = "CategoryType") String category_type,
			@XmlElement(required = true) @WebParam(name = "CategoryName") String category_name) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCategoryId(user_name, password, outputFormat, category_id, category_type, category_name);
	}
	
	/*-----------------------------
	 * CodeSet management
	 * -----------------------------
	 */
	// createCodeset
	@WebMethod(operationName = "createCodeset")
	public String createCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Codeset") String codeSet,
			@XmlElement(required = true) @WebParam(name = "SaveCodeValues") boolean saveCodeValues) {
		// Wire name createCodeset maps to helper addCodeset; SaveCodeValues is passed through as
		// given, for the helper to act on.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.addCodeset(user_name, password, outputFormat, codeSet, saveCodeValues);
	}
	/**
	 * Batch form: Codesets is one string handed whole to addCodesets, with the same SaveCodeValues
	 * flag applying to the entire batch.
	 */
	@WebMethod(operationName = "createCodesets")
	public String createCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Codesets") String codeSets,
			@XmlElement(required = true) @WebParam(name = "SaveCodeValues") boolean saveCodeValues) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.addCodesets(user_name, password, outputFormat, codeSets, saveCodeValues);
	}

	// updateCodeset
	@WebMethod(operationName = "updateCodeset")
	public String updateCodeset(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Codeset") String codeSet) {
		// Unlike createCodeset there is no code-values flag here; only the single Codeset string
		// reaches updateCodeset.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.updateCodeset(userName, password, outputFormat, codeSet);
	}

	/**
	 * Codesets goes whole to updateCodesets; a partial failure inside the batch is reported, if at
	 * all, only through the returned string.
	 */
	@WebMethod(operationName = "updateCodesets")
	public String updateCodesets(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Codesets") String codeSets) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.updateCodesets(userName, password, outputFormat, codeSets);
	}

	// deleteCodeset
	@WebMethod(operationName = "deleteCodeset")
	public String deleteCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId,
			@XmlElement(required = true) @WebParam(name = "VersionMode") String versionMode) {
		// VersionMode is a free string forwarded unchanged; this layer accepts any value and
		// leaves its meaning to deleteCodeset.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteCodeset(user_name, password, outputFormat, codesetId, versionMode);
	}

	/**
	 * Takes ids as one string, so this reaches the deleteCodesets overload whose fourth argument
	 * is a String, while deleteCodesetsByCategory reaches the one taking an int.
	 */
	@WebMethod(operationName = "deleteCodesets")
	public String deleteCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetIds") String codesetIds,
			@XmlElement(required = true) @WebParam(name = "VersionMode") String versionMode) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteCodesets(user_name, password, outputFormat, codesetIds, versionMode);
	}

	/**
	 * Passes an int category id where deleteCodesets (by ids) passes a String, which is the only
	 * thing that selects the by-category helper overload.
	 */
	@WebMethod(operationName = "deleteCodesetsByCategory")
	public String deleteCodesetsByCategory(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "VersionMode") String versionMode) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		// The int fourth argument selects this overload; if CategoryId were ever declared as a
		// String, this call would bind to the by-ids overload instead.
		return csms.deleteCodesets(user_name, password, outputFormat, categoryId, versionMode);
	}

	/**
	 * Six arguments (int category, names string, mode) select a third deleteCodesets overload;
	 * codesetNames stays one string, so name separators are for the helper to parse.
	 */
	@WebMethod(operationName = "deleteCodesetsByNames")
	public String deleteCodesetsByNames(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "CodesetNames") String codesetNames,
			@XmlElement(required = true) @WebParam(name = "VersionMode") String versionMode) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteCodesets(user_name, password, outputFormat, categoryId, codesetNames, versionMode);
	}
	// getCodeset
	@WebMethod(operationName = "getCodeset")
	public String getCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		// Reads one codeset by id; FillOptions travels with it unchanged, and the five-argument
		// call picks the by-id getCodeset overload.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCodeset(user_name, password, outputFormat, codesetId, fillOptions);
	}

	/**
	 * Category id plus name pick the six-argument getCodeset overload; a name that matches nothing
	 * is reported only through the helper's returned string.
	 */
	@WebMethod(operationName = "getCodesetByName")
	public String getCodesetByName(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "CodesetName") String codesetName,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCodeset(user_name, password, outputFormat, categoryId, codesetName, fillOptions);
	}

	/**
	 * Version is a float, so the seven-argument getCodeset overload gets category, name and that
	 * float; values such as 1.1 are not exact in binary floating point and arrive as the nearest
	 * float.
	 */
	@WebMethod(operationName = "getCodesetByVersion")
	public String getCodesetByVersion(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "CodesetName") String codesetName,
			@XmlElement(required = true) @WebParam(name = "Version") float version,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		// Argument order is category, name, version, then fill options, matching the order of the
		// body parameters above.
		return csms.getCodeset(user_name, password, outputFormat, categoryId, codesetName, version, fillOptions);
	}

	/**
	 * Returns the id of the codeset named within the given category, as the helper's string, not
	 * as an int.
	 */
	@WebMethod(operationName = "getCodesetId")
	public String getCodesetId(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "CodesetName") String codesetName) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCodesetId(user_name, password, outputFormat, categoryId, codesetName);
	}

	// getCodeSets
	@WebMethod(operationName = "getCodesets")
	public String getCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		// Reads codesets under one category; the int second-to-last argument picks the getCodesets
		// overload that differs from getCodesetsByIds only in that parameter's type.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCodesets(user_name, password, outputFormat, categoryId, fillOptions);
	}

	/**
	 * CodesetIds is a String where getCodesets passes an int category, and that type alone selects
	 * the by-ids getCodesets overload.
	 */
	@WebMethod(operationName = "getCodesetsByIds")
	public String getCodesetsByIds(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetIds") String codesetIds,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCodesets(user_name, password, outputFormat, codesetIds, fillOptions);
	}

	@WebMethod(operationName = "getPublishedCodesets")
	public String getPublishedCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "EnvironmentId") int envId) {
		// Filters by an environment id, not a category; no other criteria are accepted by this
		// operation.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getPublishedCodesets(user_name, password, outputFormat, envId);
	}

	/**
	 * Scoped to one category; getAllRetiredCodesets further down takes no scope at all.
	 */
	@WebMethod(operationName = "getRetiredCodesets")
	public String getRetiredCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getRetiredCodesets(user_name, password, outputFormat, categoryId);
	}

	// publishCodeset
	@WebMethod(operationName = "publishCodeset")
	public String publishCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Codeset") String codesets) {
		// The element is named Codeset but bound to a variable named codesets; it carries one
		// codeset description, the single-item counterpart of publishCodesets.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.publishCodeset(user_name, password, outputFormat, codesets);
	}

	/**
	 * Publishes a batch given as one string, passed unsplit to publishCodesets.
	 */
	@WebMethod(operationName = "publishCodesets")
	public String publishCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Codesets") String codesets) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.publishCodesets(user_name, password, outputFormat, codesets);
	}

	// unPublishCodeset
	@WebMethod(operationName = "unpublishCodeset")
	public String unpublishCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId) {
		// Unpublishes by numeric id, unlike publishCodeset which takes a full codeset string; the
		// wire name unpublishCodeset maps to helper unPublishCodeset.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.unPublishCodeset(user_name, password, outputFormat, codesetId);
	}

	/**
	 * Batch unpublish by an ids string, forwarded whole to unPublishCodesets.
	 */
	@WebMethod(operationName = "unpublishCodesets")
	public String unpublishCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetIds") String codesetIds) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.unPublishCodesets(user_name, password, outputFormat, codesetIds);
	}

	// retireCodeset
	@WebMethod(operationName = "retireCodeset")
	public String retireCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId) {
		// Retires a single codeset by its int id; codesets retired this way are the ones
		// getRetiredCodesets and getAllRetiredCodesets read.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.retireCodeset(user_name, password, outputFormat, codesetId);
	}

	/**
	 * Batch form taking the ids as one string, handed unchanged to retireCodesets.
	 */
	@WebMethod(operationName = "retireCodesets")
	public String retireCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetIds") String codesetIds) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.retireCodesets(user_name, password, outputFormat, codesetIds);
	}
	// versionCodeset
	@WebMethod(operationName = "versionCodeset")
	public String versionCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Codeset") String codeset) {
		// Takes a whole codeset description rather than an id and forwards it to versionCodeset.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.versionCodeset(user_name, password, outputFormat, codeset);
	}

	/**
	 * Batch form: the Codesets string goes unsplit to versionCodesets.
	 */
	@WebMethod(operationName = "versionCodesets")
	public String versionCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Codesets") String codeSets) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.versionCodesets(user_name, password, outputFormat, codeSets);
	}

	// cloneCodeset
	@WebMethod(operationName = "cloneCodeset")
	public String cloneCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "SrcCodesetId") int srcCodesetId,
			@XmlElement(required = true) @WebParam(name = "TgtCategoryId") int tgtCategoryId,
			@XmlElement(required = true) @WebParam(name = "CreateNewVersionIfExists") boolean ignoreExisting) {
		// The CreateNewVersionIfExists element is bound to a variable named ignoreExisting, so the
		// flag's wire name and Java name differ.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		// The helper receives the flag before the target category id, the reverse of the wire
		// order of TgtCategoryId and CreateNewVersionIfExists, so reordering either side must keep
		// this mapping.
		return csms.cloneCodeset(user_name, password, outputFormat, srcCodesetId, ignoreExisting, tgtCategoryId);
	}

	/*-----------------------------
	 * Environment management
	 * -----------------------------
	 */
	// addEnvironment
	@WebMethod(operationName = "createCSMEnvironment")
	public String createCSMEnvironment(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CSMEnvironment") String environment) {
		// Wire name createCSMEnvironment maps to helper addEnvironment; the whole environment
		// travels as the one CSMEnvironment string.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.addEnvironment(user_name, password, outputFormat, environment);
	}

	/**
	 * Batch create: CSMEnvironments is one string passed whole to addEnvironments.
	 */
	@WebMethod(operationName = "createCSMEnvironments")
	public String createCSMEnvironments(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CSMEnvironments") String environments) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.addEnvironments(user_name, password, outputFormat, environments);
	}

	// updateEnvironment
	@WebMethod(operationName = "updateCSMEnvironment")
	public String updateCSMEnvironment(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CSMEnvironment") String environment) {
		// Takes the full environment description, not an id, and forwards it to updateEnvironment.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.updateEnvironment(user_name, password, outputFormat, environment);
	}

	// getEnvironmentId
	@WebMethod(operationName = "getCSMEnvironmentId")
	public String getCSMEnvironmentId(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "EnvironmentName") String environmentName) {
		// Resolves an environment name to its id; the id comes back inside the helper's string
		// result.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getEnvironmentId(user_name, password, outputFormat, environmentName);
	}

	// getEnvironmentName
	@WebMethod(operationName = "getCSMEnvironmentName")
	public String getCSMEnvironmentName(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "EnvironmentId") int environmentId) {
		// Reverse of getCSMEnvironmentId: an int id in, the name returned as the helper's string.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getEnvironmentName(user_name, password, outputFormat, environmentId);
	}

	// getEnvironment
	@WebMethod(operationName = "getCSMEnvironment")
	public String getCSMEnvironment(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "EnvironmentId") int environmentId) {
		// Reads one environment by id; unlike codeset reads there is no FillOptions argument.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getEnvironment(user_name, password, outputFormat, environmentId);
	}

	// getEnvironments
	@WebMethod(operationName = "getCSMEnvironments")
	public String getCSMEnvironments(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat) {
		// Takes only the credentials and output format, so there is no filter; whatever
		// getEnvironments returns is passed back as is.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getEnvironments(user_name, password, outputFormat);
	}

	// deleteEnvironment
	@WebMethod(operationName = "deleteCSMEnvironment")
	public String deleteCSMEnvironment(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "EnvironmentId") int environmentId) {
		// Deletes by int id; deleteCSMEnvironmentByName reaches the other deleteEnvironment
		// overload because its last argument is a String.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteEnvironment(user_name, password, outputFormat, environmentId);
	}

	/**
	 * A String name as the fourth argument selects the by-name deleteEnvironment overload instead
	 * of the by-id one.
	 */
	@WebMethod(operationName = "deleteCSMEnvironmentByName")
	public String deleteCSMEnvironmentByName(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "EnvironmentName") String environmentName) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteEnvironment(user_name, password, outputFormat, environmentName);
	}

	/**
	 * Batch delete with the ids as one string, forwarded whole to deleteEnvironments.
	 */
	@WebMethod(operationName = "deleteCSMEnvironments")
	public String deleteCSMEnvironments(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "EnvironmentIds") String environmentIds) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteEnvironments(user_name, password, outputFormat, environmentIds);
	}

	/*-----------------------------
	 * CodeSet Values management
	 * -----------------------------
	 */
	@WebMethod(operationName = "addCodeValue")
	public String addCodeValue(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodeValue") String codeValueStr,
			@XmlElement(required = true) @WebParam(name = "SaveExtendedProperties") boolean saveExtendedProperties) {
		// Adds one code value described by the CodeValue string; SaveExtendedProperties is marked
		// required here, whereas the matching flag on updateCodeValue is optional.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.addCodeValue(userName, password, outputFormat, codeValueStr, saveExtendedProperties);

	}

	/**
	 * Wire name addCodeValues maps to the helper method addCodeValuesWithExtendedProperties; the
	 * flag applies to every value in the CodeValues string.
	 */
	@WebMethod(operationName = "addCodeValues")
	public String addCodeValues(@WebParam(name = "UserName", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodeValues") String codeValues,
			@XmlElement(required = true) @WebParam(name = "SaveExtendedProperties") boolean saveExtendedProperties) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.addCodeValuesWithExtendedProperties(userName, password, outputFormat, codeValues,
				saveExtendedProperties);

	}

	// getCodeValues
	@WebMethod(operationName = "getCodeValues")
	public String getCodeValues(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "CodesetName") String codesetName,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		// Locates the codeset by category id and codeset name rather than by codeset id, then
		// forwards the fill options for the returned values.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCodeValues(user_name, password, outputFormat, categoryId, codesetName, fillOptions);
	}

	/**
	 * Five arguments ending in two ints select the by-codeset-id getCodeValues overload, distinct
	 * from the six-argument one used by getCodeValues above.
	 */
	@WebMethod(operationName = "getCodeValuesByCodeset")
	public String getCodeValuesByCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getCodeValues(user_name, password, outputFormat, codesetId, fillOptions);
	}

	/**
	 * DeleteMode is a free string passed through unchanged; the existence of
	 * getLogicallyDeletedCodeValues and restoreCodeValues suggests some modes keep values
	 * recoverable.
	 */
	@WebMethod(operationName = "deleteCodeValue")
	public String deleteCodeValue(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodeValueId") int codeValueId,
			@XmlElement(required = true) @WebParam(name = "DeleteMode") String deleteMode) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteCodeValue(user_name, password, outputFormat, codeValueId, deleteMode);
	}
	
	/**
	 * Batch form: CodeValueIds is one string, and the single DeleteMode applies to the whole
	 * batch.
	 */
	@WebMethod(operationName = "deleteCodeValues")
	public String deleteCodeValues(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodeValueIds") String codeValueIds,
			@XmlElement(required = true) @WebParam(name = "DeleteMode") String deleteMode) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteCodeValues(user_name, password, outputFormat, codeValueIds, deleteMode);
	}
	
	/**
	 * The parameter is spelled codsetId; it is the CodesetId element and is forwarded as is,
	 * deleting the values of that codeset in the given mode.
	 */
	@WebMethod(operationName = "deleteCodeValuesByCodeset")
	public String deleteCodeValuesByCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetId") int codsetId,
			@XmlElement(required = true) @WebParam(name = "DeleteMode") String deleteMode) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.deleteCodeValuesByCodeset(user_name, password, outputFormat, codsetId, deleteMode);
	}

	/**
	 * Lists the values of one codeset that restoreCodeValues can be given ids for, by codeset id.
	 */
	@WebMethod(operationName = "getLogicallyDeletedCodeValues")
	public String getLogicallyDeletedCodeValues(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getLogicallyDeletedCodeValues(user_name, password, outputFormat, codesetId);
	}

	/*----------------------
	 *	Import Export
	 *----------------------
	 */
	@WebMethod(operationName = "importCodesets")
	public String importCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "ImportHelper") String importHelper) {
		// ImportHelper arrives as one string and is passed whole to importCodesets along with the
		// target category id; nothing is parsed here.
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.importCodesets(user_name, password, outputFormat, categoryId, importHelper);
	}

	/**
	 * Same pattern as importCodesets, but targets a codeset id and reaches importCodeValues.
	 */
	@WebMethod(operationName = "importCodeValues")
	public String importCodeValues(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId,
			@XmlElement(required = true) @WebParam(name = "ImportHelper") String importHelper) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.importCodeValues(user_name, password, outputFormat, codesetId, importHelper);
	}

	/**
	 * Exports the values of one codeset; the exported content comes back only as the helper's
	 * string result.
	 */
	@WebMethod(operationName = "exportCodeValues")
	public String exportCodeValues(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodesetId") int codesetId) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.exportCodeValues(user_name, password, outputFormat, codesetId);
	}

	/**
	 * IncludeSubCategories is forwarded unchanged, so whether child categories are walked is
	 * decided entirely by exportCodesets.
	 */
	@WebMethod(operationName = "exportCodesets")
	public String exportCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CategoryId") int categoryId,
			@XmlElement(required = true) @WebParam(name = "IncludeSubCategories") boolean includeSubCategories) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.exportCodesets(user_name, password, outputFormat, categoryId, includeSubCategories);
	}
	
	/**
	 * Wire name exportAllCodesets maps to helper exportAll and takes no scope beyond credentials
	 * and format.
	 */
	@WebMethod(operationName = "exportAllCodesets")
	public String exportAllCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.exportAll(user_name, password, outputFormat);
	}
	
	/**
	 * Counterpart of deleteCodeValues with an ids string; takes no mode and forwards only the ids
	 * to restoreCodeValues.
	 */
	@WebMethod(operationName = "restoreCodeValues")
	public String restoreCodeValues(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "CodeValueIds") String codeValueIds) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.restoreCodeValues(user_name, password, outputFormat, codeValueIds);
	}
	
	/**
	 * Unscoped counterpart of getRetiredCodesets, which needs a category id.
	 */
	@WebMethod(operationName = "getAllRetiredCodesets")
	public String getAllRetiredCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getAllRetiredCodesets(user_name, password, outputFormat);
	}

	/**
	 * Assigns one codeset, passed as a full description string, to the node identified by NodeType
	 * and NodeId; the node type is a free string not checked here.
	 */
	@WebMethod(operationName = "assignCodeset")
	public String assignCodeset(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "NodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "Codeset") String codeset) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.assignCodeset(user_name, password, outputFormat, nodeType, nodeId, codeset);
	}
	/**
	 * Assigns by ids string rather than by description; UnassignExisting is forwarded for the
	 * helper to act on, and the variable spelled codsetIds carries the CodesetIds element.
	 */
	@WebMethod(operationName = "assignCodesets")
	public String assignCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "NodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "CodesetIds") String codsetIds,
			@XmlElement(required = true) @WebParam(name = "UnassignExisting") boolean unassignExisting) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.assignCodesets(user_name, password, outputFormat, nodeType, nodeId, codsetIds, unassignExisting);
	}
	/**
	 * Takes only a node type and id, so it names no codesets; whichever codesets the helper finds
	 * assigned to that node are the ones it acts on.
	 */
	@WebMethod(operationName = "unassignExistingCodesets")
	public String unassignExistingCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "NodeId") int nodeId) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.unassignExistingCodesets(user_name, password, outputFormat, nodeType, nodeId);
	}
	/**
	 * Reads what assignCodeset and assignCodesets attached to a node; FillOptions passes through
	 * as on the other reads.
	 */
	@WebMethod(operationName = "getAssignedCodesets")
	public String getAssignedCodesets(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "NodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getAssignedCodesets(user_name, password, outputFormat, nodeType, nodeId, fillOptions);
	}
	/**
	 * Uses the same node type, node id and fill options arguments as getAssignedCodesets but
	 * reaches getValidValues, so the same node key yields code values rather than codesets.
	 */
	@WebMethod(operationName = "getValidValues")
	public String getValidValues(@WebParam(name = "UserName", header = true) String user_name,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name = "NodeId") int nodeId,
			@XmlElement(required = true) @WebParam(name = "FillOptions") int fillOptions) {
		CodesetManagerServiceHelper csms = new CodesetManagerServiceHelper(wsctx);
		return csms.getValidValues(user_name, password, outputFormat, nodeType, nodeId, fillOptions);
	}
}
