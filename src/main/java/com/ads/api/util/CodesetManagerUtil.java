/*
 * Provides a flat entry point for codeset management: code values, categories, codesets,
 * environments, import and export, and assigning codesets to nodes. Every method, either directly
 * or through an overload that fills in a default, builds a new CodesetManagerUtilHelper around
 * this instance and forwards to it. Each area comes in two forms. Typed calls take beans, enums
 * and lists and return RequestStatus, ids, beans or lists. The "As" calls take those inputs as
 * plain strings and return the helper's String reply, passing an outputFormat argument through.
 * Overloads supply fillOptions 0 or VersionMode.CURRENT_VERSION as defaults, and a few typed
 * overloads write an id into caller-owned beans before forwarding.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.helper.CodesetManagerUtilHelper;
import com.brivonix.util.RequestStatus;

import java.util.List;

/**
 * Declares no fields of its own, so an instance can serve any number of calls. Each helper reaches
 * the token setup made by the BaseUtil constructor through the this reference passed to it.
 */
public class CodesetManagerUtil extends BaseUtil {

    /**
     * Hands only the token to BaseUtil and leaves any token-type handling to the superclass
     * constructor.
     */
    public CodesetManagerUtil(String token) {
        super(token);
    }

    /**
     * Hands both a token type and the token to BaseUtil, for callers that state the type
     * themselves.
     */
    public CodesetManagerUtil(String tokenType, String token) {
        super(tokenType, token);
    }

    // ***** Code Values *****

    public RequestStatus updateCodeValue(CodeValue codeValue) {
        // Forwards the bean unchanged. A fresh helper is created on every call, so no helper-held
        // state from an earlier call is reused here.
        return new CodesetManagerUtilHelper(this).updateCodeValue(codeValue);
    }

    public RequestStatus updateCodeValues(List<CodeValue> codeValues) {
        return new CodesetManagerUtilHelper(this).updateCodeValues(codeValues);
    }

    // ***** Code Values With Extended Properties *****

    public RequestStatus updateCodeValue(CodeValue codeValue, boolean updateExtendedProperties) {
        // Same update as the one-argument overload, except that updateExtendedProperties is passed
        // through so the helper receives the caller's choice about extended properties.
        return new CodesetManagerUtilHelper(this).updateCodeValue(codeValue, updateExtendedProperties);
    }

    public RequestStatus updateCodeValues(List<CodeValue> codeValues, boolean updateExtendedProperties) {
        return new CodesetManagerUtilHelper(this).updateCodeValues(codeValues, updateExtendedProperties);
    }

    // ***** Code Values As String *****

    public String updateCodeValueAs(String codeValueObjJson, boolean updateExtendedProperties, String outputFormat) {
        // Takes the code value already serialized as a string rather than as a bean. The string
        // goes to the helper without parsing or checking, and the helper's String reply is
        // returned as is.
        return new CodesetManagerUtilHelper(this).updateCodeValueAs(codeValueObjJson, updateExtendedProperties, outputFormat);
    }

    public String updateCodeValuesAs(String codeValuesObjJsonArray, boolean updateExtendedProperties, String outputFormat) {
        // Same as updateCodeValueAs, but the string holds several code values and is forwarded
        // whole, with no splitting in this method.
        return new CodesetManagerUtilHelper(this).updateCodeValuesAs(codeValuesObjJsonArray, updateExtendedProperties, outputFormat);
    }

    // ***** Codeset Categories *****

    public RequestStatus createCategory(Category category) {
        // Creation is named addCategory on the helper side. The Category bean is forwarded as
        // given.
        return new CodesetManagerUtilHelper(this).addCategory(category);
    }

    public RequestStatus createCategory(int parentCategoryId, Category.Type categoryType, String categoryName) {
        // Argument order differs from the helper: this method takes the parent id first, then the
        // type, while addCategory expects type, parent id, name. For example, createCategory(7, t,
        // "Sales") becomes addCategory(t, 7, "Sales"), so any signature change on either side must
        // keep this mapping.
        return new CodesetManagerUtilHelper(this).addCategory(categoryType, parentCategoryId, categoryName);
    }

    public RequestStatus createCategories(List<Category> categories) {
        return new CodesetManagerUtilHelper(this).addCategories(categories);
    }

    public RequestStatus updateCategory(Category category) {
        return new CodesetManagerUtilHelper(this).updateCategory(category);
    }

    public RequestStatus updateCategories(List<Category> categories) {
        return new CodesetManagerUtilHelper(this).updateCategories(categories);
    }

    public RequestStatus deleteCategory(int categoryId, Category.Type categoryType){
        // Reorders to type first, so deleteCategory(12, t) becomes helper.deleteCategory(t, 12).
        return new CodesetManagerUtilHelper(this).deleteCategory(categoryType, categoryId);
    }

    public RequestStatus deleteCategory(Category category){
        // Passes the whole bean, unlike the id-based overload above, which passes only a type and
        // an id.
        return new CodesetManagerUtilHelper(this).deleteCategory(category);
    }

    public RequestStatus deleteCategory(int parentCategoryId, Category.Type categoryType, String categoryName){
        // Locates the category by parent id and name instead of its own id, reordering to type,
        // parent id, name for the helper. The overload with an int and a type differs from this
        // one only by the trailing name.
        return new CodesetManagerUtilHelper(this).deleteCategory(categoryType, parentCategoryId, categoryName);
    }

    public RequestStatus deleteCategories(List<Integer> categoryIds, Category.Type categoryType){
        // The type moves to the front of the helper call. One type applies to every id in the
        // list.
        return new CodesetManagerUtilHelper(this).deleteCategories(categoryType, categoryIds);
    }

    public Category getCategory(int categoryId, Category.Type categoryType) throws Exception {
        // Defaults fillOptions to 0 by chaining to the next overload. Overload caution:
        // getCategory(12, t, 0) binds to the fillOptions form, while getCategory(12, t, "0") binds
        // to the name lookup with 12 read as the parent id.
        return getCategory(categoryId, categoryType, 0);
    }

    public Category getCategory(int categoryId, Category.Type categoryType, int fillOptions) throws Exception {
        // Reorders to type, id, fillOptions for the helper.
        return new CodesetManagerUtilHelper(this).getCategory(categoryType, categoryId, fillOptions);
    }

    public Category getCategory(int parentCategoryId, Category.Type categoryType, String categoryName) throws Exception {
        // Name lookup under a parent category, reordered to type, parent id, name.
        return new CodesetManagerUtilHelper(this).getCategory(categoryType, parentCategoryId, categoryName);
    }

    public List<Category> getCategories(List<Integer> categoryIds, Category.Type categoryType, int fillOptions) throws Exception {
        return new CodesetManagerUtilHelper(this).getCategories(categoryType, categoryIds, fillOptions);
    }

    public List<Category> getCategories(List<Integer> categoryIds, Category.Type categoryType) throws Exception {
        // Calls the helper with fillOptions 0 directly rather than chaining through the overload
        // above; both reach the same helper method.
        return new CodesetManagerUtilHelper(this).getCategories(categoryType, categoryIds, 0);
    }

    public int getCategoryId(int parentCategoryId, Category.Type categoryType, String categoryName) throws Exception {
        // Same parent-and-name lookup as getCategory, but it returns only the id.
        return new CodesetManagerUtilHelper(this).getCategoryId(categoryType, parentCategoryId, categoryName);
    }

    // ***** Codesets *****

    public RequestStatus createCodeset(Codeset codeset, boolean saveCodeValues) {
        // Helper method is addCodeset. saveCodeValues is forwarded so the helper can tell whether
        // the codeset's code values are sent along.
        return new CodesetManagerUtilHelper(this).addCodeset(codeset, saveCodeValues);
    }

    public RequestStatus createCodeset(int categoryId, Codeset codeset, boolean saveCodeValues) {
        // Writes categoryId into the caller's own Codeset before forwarding, so the bean keeps the
        // new category even if the request then fails. A null codeset throws NullPointerException
        // here, before any helper is built.
        codeset.setCategoryId(categoryId);
        return new CodesetManagerUtilHelper(this).addCodeset(codeset, saveCodeValues);
    }

    public RequestStatus createCodesets(List<Codeset> codesets, boolean saveCodeValues) {
        // Forwards the list as given; unlike the next overload, it leaves each codeset's category
        // id untouched.
        return new CodesetManagerUtilHelper(this).addCodesets(codesets, saveCodeValues);
    }

    public RequestStatus createCodesets(int categoryId, List<Codeset> codesets, boolean saveCodeValues) {
        // Sets the same categoryId on each element of the caller's list, in place. An empty list
        // changes nothing and is still forwarded. A null element ends the loop with
        // NullPointerException after the earlier elements have already been changed.
        codesets.stream().forEach(codeset -> codeset.setCategoryId(categoryId));
        return new CodesetManagerUtilHelper(this).addCodesets(codesets, saveCodeValues);
    }

    public RequestStatus updateCodeset(Codeset codeset){
        return new CodesetManagerUtilHelper(this).updateCodeset(codeset);
    }

    public RequestStatus updateCodesets(List<Codeset> codesets){
        return new CodesetManagerUtilHelper(this).updateCodesets(codesets);
    }

    public RequestStatus deleteCodeset(int codesetId){
        // Deleting without a mode defaults to VersionMode.CURRENT_VERSION. The Codeset overload
        // below chains through here, so it gets the same default.
        return deleteCodeset(codesetId, APIConstants.VersionMode.CURRENT_VERSION);
    }

    public RequestStatus deleteCodeset(Codeset codeset){
        // Reads only getId() from the bean and ignores its other fields. A null codeset throws
        // NullPointerException.
        return deleteCodeset(codeset.getId());
    }

    public RequestStatus deleteCodeset(int codesetId, APIConstants.VersionMode versionMode){
        return new CodesetManagerUtilHelper(this).deleteCodeset(codesetId, versionMode);
    }

    public RequestStatus deleteCodesets(List<Integer> codesetIds){
        // Overload resolution separates an id list from a single int. For example,
        // deleteCodesets(List.of(4)) sends codeset id 4, while deleteCodesets(4) sends 4 as a
        // category id. Both default to CURRENT_VERSION.
        return deleteCodesets(codesetIds, APIConstants.VersionMode.CURRENT_VERSION);
    }

    public RequestStatus deleteCodesets(List<Integer> codesetIds, APIConstants.VersionMode versionMode){
        return new CodesetManagerUtilHelper(this).deleteCodesets(codesetIds, versionMode);
    }

    public RequestStatus deleteCodesets(int categoryId){
        // Category-wide delete with the default mode, chaining to the two-argument form below.
        return deleteCodesets(categoryId, APIConstants.VersionMode.CURRENT_VERSION);
    }

    public RequestStatus deleteCodesets(int categoryId, APIConstants.VersionMode versionMode){
        return new CodesetManagerUtilHelper(this).deleteCodesets(categoryId, versionMode);
    }

    public RequestStatus deleteCodesets(int categoryId, List<String> codesetNames, APIConstants.VersionMode versionMode){
        // Deletes by codeset names within a category. No overload of this form fills in a default
        // mode, so callers must pass one.
        return new CodesetManagerUtilHelper(this).deleteCodesets(categoryId, codesetNames, versionMode);
    }

    public Codeset getCodeset(int codesetId) throws Exception {
        // Defaults fillOptions to 0. getCodeset(int, int) treats its first int as a codeset id,
        // while getCodeset(int, String) treats it as a category id, so the type of the second
        // argument decides what the first one means.
        return getCodeset(codesetId, 0);
    }

    public Codeset getCodeset(int codesetId, int fillOptions) throws Exception {
        return new CodesetManagerUtilHelper(this).getCodeset(codesetId, fillOptions);
    }

    public Codeset getCodeset(int categoryId, String codesetName) throws Exception {
        // Name lookup with fillOptions 0, chaining to the three-argument form below.
        return getCodeset(categoryId, codesetName, 0);
    }

    public Codeset getCodeset(int categoryId, String codesetName, int fillOptions) throws Exception {
        return new CodesetManagerUtilHelper(this).getCodeset(categoryId, codesetName, fillOptions);
    }

    public Codeset getCodeset(int categoryId, String codesetName, float version) throws Exception {
        // Version-pinned lookup with fillOptions 0. Overload caution: getCodeset(3, "Codes", 2)
        // resolves to the int fillOptions overload, because int is more specific than float.
        // Version 2 must therefore be written 2f or 2.0f to reach this path.
        return getCodeset(categoryId, codesetName, version, 0);
    }

    public Codeset getCodeset(int categoryId, String codesetName, float version, int fillOptions) throws Exception {
        return new CodesetManagerUtilHelper(this).getCodeset(categoryId, codesetName, version, fillOptions);
    }

    public int getCodesetId(int categoryId, String codesetName) throws Exception {
        // Same category-and-name lookup as getCodeset, but it returns just the id.
        return new CodesetManagerUtilHelper(this).getCodesetId(categoryId, codesetName);
    }

    public List<Codeset> getCodesets(int categoryId) throws Exception {
        // getCodesets(int) reads by category and getCodesets(List<Integer>) reads by codeset ids.
        // Both default fillOptions to 0.
        return getCodesets(categoryId, 0);
    }

    public List<Codeset> getCodesets(int categoryId, int fillOptions) throws Exception {
        return new CodesetManagerUtilHelper(this).getCodesets(categoryId, fillOptions);
    }

    public List<Codeset> getCodesets(List<Integer> codesetIds) throws Exception {
        return getCodesets(codesetIds, 0);
    }

    public List<Codeset> getCodesets(List<Integer> codesetIds, int fillOptions) throws Exception {
        // The helper names the id-list read getCodesetsById, separate from its category-based
        // getCodesets.
        return new CodesetManagerUtilHelper(this).getCodesetsById(codesetIds, fillOptions);
    }

    public List<Codeset> getPublishedCodesets(int environmentId) throws Exception {
        // Lookup keyed by environment id rather than by category.
        return new CodesetManagerUtilHelper(this).getPublishedCodesets(environmentId);
    }

    public List<Codeset> getRetiredCodesets(int categoryId) throws Exception {
        return new CodesetManagerUtilHelper(this).getRetiredCodesets(categoryId);
    }

    public List<Codeset> getAllRetiredCodesets() throws Exception {
        // With no argument, this reaches the helper's parameterless getRetiredCodesets instead of
        // the category-scoped one used above.
        return new CodesetManagerUtilHelper(this).getRetiredCodesets();
    }

    public RequestStatus publishCodeset(Codeset codeset){
        return new CodesetManagerUtilHelper(this).publishCodeset(codeset);
    }

    public RequestStatus publishCodesets(List<Codeset> codesets){
        return new CodesetManagerUtilHelper(this).publishCodesets(codesets);
    }

    public RequestStatus unpublishCodeset(int codesetId){
        // The helper spells this unPublishCodeset with a capital P, and likewise for the list form
        // below.
        return new CodesetManagerUtilHelper(this).unPublishCodeset(codesetId);
    }

    public RequestStatus unpublishCodesets(List<Integer> codesetIds){
        return new CodesetManagerUtilHelper(this).unPublishCodesets(codesetIds);
    }

    public RequestStatus retireCodeset(int codesetId){
        return new CodesetManagerUtilHelper(this).retireCodeset(codesetId);
    }

    public RequestStatus retireCodesets(List<Integer> codesetIds){
        return new CodesetManagerUtilHelper(this).retireCodesets(codesetIds);
    }

    public RequestStatus versionCodeset(Codeset codeset){
        // Forwards the bean itself, not an id, and returns the helper's RequestStatus unchanged.
        return new CodesetManagerUtilHelper(this).versionCodeset(codeset);
    }

    public RequestStatus versionCodesets(List<Codeset> codesets){
        return new CodesetManagerUtilHelper(this).versionCodesets(codesets);
    }

    public RequestStatus cloneCodeset(int srcCodesetId, int tgtCategoryId, boolean createNewVersionIfExists){
        // Argument order swaps: this method takes the target category before the flag, while the
        // helper takes the flag first. For example, cloneCodeset(10, 20, true) calls
        // helper.cloneCodeset(10, true, 20).
        return new CodesetManagerUtilHelper(this).cloneCodeset(srcCodesetId, createNewVersionIfExists, tgtCategoryId);
    }

    // ***** Environments *****

    public RequestStatus createEnvironment(CSMEnvironment csmEnvironment) {
        // Creation is named addEnvironment on the helper side.
        return new CodesetManagerUtilHelper(this).addEnvironment(csmEnvironment);
    }

    public RequestStatus createEnvironments(List<CSMEnvironment> csmEnvironments) {
        return new CodesetManagerUtilHelper(this).addEnvironments(csmEnvironments);
    }

    public RequestStatus updateEnvironment(CSMEnvironment csmEnvironment) {
        return new CodesetManagerUtilHelper(this).updateEnvironment(csmEnvironment);
    }

    public int getEnvironmentId(String environmentName) throws Exception {
        // Name-to-id resolution; getEnvironmentName below does the reverse lookup from an id.
        return new CodesetManagerUtilHelper(this).getEnvironmentId(environmentName);
    }

    public String getEnvironmentName(int environmentId) throws Exception {
        return new CodesetManagerUtilHelper(this).getEnvironmentName(environmentId);
    }

    public CSMEnvironment getEnvironment(int environmentId) throws Exception {
        return new CodesetManagerUtilHelper(this).getEnvironment(environmentId);
    }

    public List<CSMEnvironment> getEnvironments() throws Exception {
        return new CodesetManagerUtilHelper(this).getEnvironments();
    }

    public RequestStatus deleteEnvironment(int environmentId){
        return new CodesetManagerUtilHelper(this).deleteEnvironment(environmentId);
    }

    public RequestStatus deleteEnvironment(CSMEnvironment csmEnvironment){
        // Reads only getId() from the bean and then calls the same helper method as the int
        // overload. A null environment throws NullPointerException.
        return new CodesetManagerUtilHelper(this).deleteEnvironment(csmEnvironment.getId());
    }

    public RequestStatus deleteEnvironment(String environmentName){
        // Name-based delete, which goes to a separate helper overload rather than resolving the id
        // here first.
        return new CodesetManagerUtilHelper(this).deleteEnvironment(environmentName);
    }

    public RequestStatus deleteEnvironments(List<Integer> environmentIds){
        return new CodesetManagerUtilHelper(this).deleteEnvironments(environmentIds);
    }

    // ***** Code Values *****

    public RequestStatus addCodeValue(CodeValue codeValue, boolean saveExtendedProperties) {
        // Every add overload for code values requires saveExtendedProperties; unlike
        // updateCodeValue, none of them omits the flag.
        return new CodesetManagerUtilHelper(this).addCodeValue(codeValue, saveExtendedProperties);
    }

    public RequestStatus addCodeValue(int codesetId, CodeValue codeValue, boolean saveExtendedProperties) {
        // Writes codesetId into the caller's CodeValue before forwarding, so the bean keeps that
        // id afterwards. A null codeValue throws NullPointerException before the helper is
        // created.
        codeValue.setCodesetId(codesetId);
        return new CodesetManagerUtilHelper(this).addCodeValue(codeValue, saveExtendedProperties);
    }

    public RequestStatus addCodeValues(List<CodeValue> codeValues, boolean saveExtendedProperties) {
        return new CodesetManagerUtilHelper(this).addCodeValues(codeValues, saveExtendedProperties);
    }

    public RequestStatus addCodeValues(int codesetId, List<CodeValue> codeValues, boolean saveExtendedProperties) {
        // Stamps the codesetId onto each list element in place, then forwards the same list. An
        // empty list is still forwarded, and a null element stops the loop with
        // NullPointerException.
        codeValues.stream().forEach(codeValue -> codeValue.setCodesetId(codesetId));
        return new CodesetManagerUtilHelper(this).addCodeValues(codeValues, saveExtendedProperties);
    }

    public List<CodeValue> getCodeValues(int categoryId, String codesetName) throws Exception {
        // Overload caution: getCodeValues(int, String) looks up by category id and codeset name,
        // while getCodeValues(int, int) reads by codeset id with fillOptions. For example,
        // getCodeValues(10, 2) means codeset 10 with fillOptions 2, not category 10.
        return getCodeValues(categoryId, codesetName, 0);
    }

    public List<CodeValue> getCodeValues(int categoryId, String codesetName, int fillOptions) throws Exception {
        return new CodesetManagerUtilHelper(this).getCodeValues(categoryId, codesetName, fillOptions);
    }

    public List<CodeValue> getCodeValues(int codesetId) throws Exception {
        return getCodeValues(codesetId, 0);
    }

    public List<CodeValue> getCodeValues(int codesetId, int fillOptions) throws Exception {
        return new CodesetManagerUtilHelper(this).getCodeValues(codesetId, fillOptions);
    }

    public List<CodeValue> getLogicallyDeletedCodeValues(int codesetId) throws Exception {
        // Lists the logically deleted code values of the given codeset through its own helper
        // call, apart from getCodeValues.
        return new CodesetManagerUtilHelper(this).getLogicallyDeletedCodeValues(codesetId);
    }

    public RequestStatus restoreCodeValues(List<Integer> codeValueIds){
        return new CodesetManagerUtilHelper(this).restoreCodeValues(codeValueIds);
    }

    public RequestStatus deleteCodeValue(int codeValueId, APIConstants.DeleteMode deleteMode){
        // DeleteMode must be given. No code-value delete overload supplies a default mode, unlike
        // the codeset deletes above.
        return new CodesetManagerUtilHelper(this).deleteCodeValue(codeValueId, deleteMode);
    }

    public RequestStatus deleteCodeValues(List<Integer> codeValueIds, APIConstants.DeleteMode deleteMode){
        return new CodesetManagerUtilHelper(this).deleteCodeValues(codeValueIds, deleteMode);
    }

    public RequestStatus deleteCodeValues(int codesetId, APIConstants.DeleteMode deleteMode) throws Exception {
        // Codeset-wide delete is the only code-value delete declared to throw Exception; the
        // id-list form above is not.
        return new CodesetManagerUtilHelper(this).deleteCodeValues(codesetId, deleteMode);
    }

    // ***** Import Export *****

    public RequestStatus importCodesets(int categoryId, ImportHelper importHelper) {
        // Forwards to the helper's importCodesetsFromExcel, passing the ImportHelper through
        // without inspecting it.
        return new CodesetManagerUtilHelper(this).importCodesetsFromExcel(categoryId, importHelper);
    }

    public RequestStatus importCodeValues(int codesetId, ImportHelper importHelper) {
        return new CodesetManagerUtilHelper(this).importCodeValues(codesetId, importHelper);
    }

    public RequestStatus exportCodeValues(int codesetId) {
        // The helper method is spelled exportCodevalues, with a lowercase v.
        return new CodesetManagerUtilHelper(this).exportCodevalues(codesetId);
    }

    public RequestStatus exportCodesets(int categoryId, boolean includeSubCategories) {
        // The flag selects between two helper methods rather than being forwarded: true calls
        // exportCodesets(categoryId) and false calls exportCategoryCodesets(categoryId). The
        // string form exportCodesetsAs instead passes the flag to the helper, so the two paths
        // branch in different places.
        if (includeSubCategories) {
            return new CodesetManagerUtilHelper(this).exportCodesets(categoryId);
        } else {
            return new CodesetManagerUtilHelper(this).exportCategoryCodesets(categoryId);
        }
    }

    public RequestStatus exportAll() {
        // Takes no scope argument and calls the helper's exportAllCodesets.
        return new CodesetManagerUtilHelper(this).exportAllCodesets();
    }

    // ***** Assign Codeset To Node *****

    public RequestStatus assignCodeset(Node.NodeType nodeType, int nodeId, Codeset codeset) {
        return new CodesetManagerUtilHelper(this).assignCodeset(nodeType, nodeId, codeset);
    }

    public RequestStatus assignCodesets(Node.NodeType nodeType, int nodeId, List<Codeset> codesets) {
        // Two assignCodesets overloads exist: this one takes Codeset beans, and the next takes
        // codeset ids plus an unassignExisting flag.
        return new CodesetManagerUtilHelper(this).assignCodesets(nodeType, nodeId, codesets);
    }

    public RequestStatus assignCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetIds, boolean unassignExisting) {
        // unassignExisting is forwarded to the helper. unassignExistingCodesets below reaches the
        // helper's separate method of that name.
        return new CodesetManagerUtilHelper(this).assignCodesets(nodeType, nodeId, codesetIds, unassignExisting);
    }

    public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId){
        return new CodesetManagerUtilHelper(this).unassignExistingCodesets(nodeType, nodeId);
    }

    // ***** Get Assigned Codesets *****

    public List<Codeset> getAssignedCodesets(Node.NodeType nodeType, int nodeId) throws Exception {
        // Calls the helper's two-argument form directly instead of passing fillOptions 0, unlike
        // most getters here, so the fill used is whatever that helper overload applies.
        return new CodesetManagerUtilHelper(this).getAssignedCodesets(nodeType, nodeId);
    }

    public List<Codeset> getAssignedCodesets(Node.NodeType nodeType, int nodeId, int fillOptions) throws Exception {
        return new CodesetManagerUtilHelper(this).getAssignedCodesets(nodeType, nodeId, fillOptions);
    }

    public List<CodeValue> getValidValues(Node.NodeType nodeType, int nodeId) throws Exception {
        // Same pattern as getAssignedCodesets: no fillOptions default is supplied here, and the
        // helper's two-argument form is called.
        return new CodesetManagerUtilHelper(this).getValidValues(nodeType, nodeId);
    }

    public List<CodeValue> getValidValues(Node.NodeType nodeType, int nodeId, int fillOptions) throws Exception {
        return new CodesetManagerUtilHelper(this).getValidValues(nodeType, nodeId, fillOptions);
    }

    // ***** Category As String *****

    public String createCategoryAs(String category, String outputFormat) {
        // String form of createCategory, forwarded to the helper's addCategoryAs.
        return new CodesetManagerUtilHelper(this).addCategoryAs(category, outputFormat);
    }

    public String createCategoryAs(int parentCategoryId, String categoryType, String categoryName, String outputFormat) {
        // Unlike the typed createCategory, the order already matches the helper: parent id, type,
        // name, format. The type is a plain string rather than Category.Type.
        return new CodesetManagerUtilHelper(this).addCategoryAs(parentCategoryId, categoryType, categoryName, outputFormat);
    }

    public String createCategoriesAs(String categories, String outputFormat) {
        return new CodesetManagerUtilHelper(this).addCategoriesAs(categories, outputFormat);
    }

    public String updateCategoryAs(String category, String outputFormat) {
        return new CodesetManagerUtilHelper(this).updateCategoryAs(category, outputFormat);
    }

    public String updateCategoriesAs(String categories, String outputFormat) {
        return new CodesetManagerUtilHelper(this).updateCategoriesAs(categories, outputFormat);
    }

    public String deleteCategoryAs(int categoryId, String categoryType, String outputFormat){
        return new CodesetManagerUtilHelper(this).deleteCategoryAs(categoryId, categoryType, outputFormat);
    }

    public String deleteCategoryAs(int parentCategoryId, String categoryType, String categoryName, String outputFormat){
        return new CodesetManagerUtilHelper(this).deleteCategoryAs(parentCategoryId, categoryType, categoryName, outputFormat);
    }

    public String deleteCategoriesAs(String categoryIds, String categoryType, String outputFormat){
        // Category ids arrive as one string rather than a List, and any splitting is left to the
        // helper.
        return new CodesetManagerUtilHelper(this).deleteCategoriesAs(categoryIds, categoryType, outputFormat);
    }

    public String getCategoryAs(int categoryId, String categoryType, String outputFormat) {
        // Calls the helper's overload without fillOptions directly, instead of supplying 0 here.
        return new CodesetManagerUtilHelper(this).getCategoryAs(categoryId, categoryType, outputFormat);
    }

    public String getCategoryAs(int categoryId, String categoryType, int fillOptions, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCategoryAs(categoryId, categoryType, fillOptions, outputFormat);
    }

    public String getCategoryAs(int parentCategoryId, String categoryType, String categoryName, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCategoryAs(parentCategoryId, categoryType, categoryName, outputFormat);
    }

    public String getCategoriesAs(String categoryIds, String categoryType, int fillOptions, String outputFormat) throws Exception {
        // Of the category string methods, only this one is declared to throw Exception.
        return new CodesetManagerUtilHelper(this).getCategoriesAs(categoryIds, categoryType, fillOptions, outputFormat);
    }

    public String getCategoryIdAs(int parentCategoryId, String categoryType, String categoryName, String outputFormat) {
        // Returns the id wrapped in the helper's String reply rather than as an int.
        return new CodesetManagerUtilHelper(this).getCategoryIdAs(parentCategoryId, categoryType, categoryName, outputFormat);
    }

    // ***** Codesets As String *****

    public String createCodesetAs(String codeset, boolean saveCodeValues, String outputFormat) {
        // String form of createCodeset, forwarded to addCodesetAs with saveCodeValues passed
        // through.
        return new CodesetManagerUtilHelper(this).addCodesetAs(codeset, saveCodeValues, outputFormat);
    }

    public String createCodesetsAs(String codesets, boolean saveCodeValues, String outputFormat) {
        return new CodesetManagerUtilHelper(this).addCodesetsAs(codesets, saveCodeValues, outputFormat);
    }

    public String updateCodesetAs(String codeset, String outputFormat){
        return new CodesetManagerUtilHelper(this).updateCodesetAs(codeset, outputFormat);
    }

    public String updateCodesetsAs(String codesets, String outputFormat){
        return new CodesetManagerUtilHelper(this).updateCodesetsAs(codesets, outputFormat);
    }

    public String deleteCodesetAs(int codesetId, String outputFormat){
        // Without a version mode, this calls the helper's two-argument deleteCodesetAs directly,
        // whereas the typed deleteCodeset fills in CURRENT_VERSION here.
        return new CodesetManagerUtilHelper(this).deleteCodesetAs(codesetId, outputFormat);
    }

    public String deleteCodesetAs(int codesetId, String versionMode, String outputFormat){
        // versionMode is a plain string here rather than APIConstants.VersionMode.
        return new CodesetManagerUtilHelper(this).deleteCodesetAs(codesetId, versionMode, outputFormat);
    }

    public String deleteCodesetsAs(String codesetIds, String outputFormat){
        // Codeset ids arrive as a single string. The int overloads further down read their first
        // argument as a category id instead.
        return new CodesetManagerUtilHelper(this).deleteCodesetsAs(codesetIds, outputFormat);
    }

    public String deleteCodesetsAs(String codesetIds, String versionMode, String outputFormat){
        return new CodesetManagerUtilHelper(this).deleteCodesetsAs(codesetIds, versionMode, outputFormat);
    }

    public String deleteCodesetsAs(int categoryId, String outputFormat){
        return new CodesetManagerUtilHelper(this).deleteCodesetsAs(categoryId, outputFormat);
    }

    public String deleteCodesetsAs(int categoryId, String versionMode, String outputFormat){
        return new CodesetManagerUtilHelper(this).deleteCodesetsAs(categoryId, versionMode, outputFormat);
    }

    public String deleteCodesetsAs(int categoryId, String codesetNames, String versionMode, String outputFormat){
        // Codeset names arrive as a single string instead of List<String>.
        return new CodesetManagerUtilHelper(this).deleteCodesetsAs(categoryId, codesetNames, versionMode, outputFormat);
    }

    public String getCodesetAs(int codesetId, String outputFormat) {
        // Calls the helper's overload without fillOptions directly rather than passing 0.
        return new CodesetManagerUtilHelper(this).getCodesetAs(codesetId, outputFormat);
    }

    public String getCodesetAs(int codesetId, int fillOptions, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodesetAs(codesetId, fillOptions, outputFormat);
    }

    public String getCodesetAs(int categoryId, String codesetName, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodesetAs(categoryId, codesetName, outputFormat);
    }

    public String getCodesetAs(int categoryId, String codesetName, int fillOptions, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodesetAs(categoryId, codesetName, fillOptions, outputFormat);
    }

    public String getCodesetAs(int categoryId, String codesetName, float version, String outputFormat) {
        // The same overload caution applies to the string forms: getCodesetAs(3, "Codes", 2, fmt)
        // binds to the int fillOptions overload, so version 2 must be passed as 2f.
        return new CodesetManagerUtilHelper(this).getCodesetAs(categoryId, codesetName, version, outputFormat);
    }

    public String getCodesetAs(int categoryId, String codesetName, float version, int fillOptions, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodesetAs(categoryId, codesetName, version, fillOptions, outputFormat);
    }

    public String getCodesetIdAs(int categoryId, String codesetName, String outputFormat) {
        // Returns the id inside the helper's String reply rather than as an int.
        return new CodesetManagerUtilHelper(this).getCodesetIdAs(categoryId, codesetName, outputFormat);
    }

    public String getCodesetsAs(int categoryId, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodesetsAs(categoryId, outputFormat);
    }

    public String getCodesetsAs(int categoryId, int fillOptions, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodesetsAs(categoryId, fillOptions, outputFormat);
    }

    public String getCodesetsAs(String codesetIds, String outputFormat) {
        // Codeset ids arrive as one string; the int categoryId overload above reads by category
        // instead.
        return new CodesetManagerUtilHelper(this).getCodesetsAs(codesetIds, outputFormat);
    }

    public String getCodesetsAs(String codesetIds, int fillOptions, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodesetsAs(codesetIds, fillOptions, outputFormat);
    }

    public String getPublishedCodesetsAs(int environmentId, String outputFormat) {
        // Environment-scoped read, mirroring getPublishedCodesets with a String result.
        return new CodesetManagerUtilHelper(this).getPublishedCodesetsAs(environmentId, outputFormat);
    }

    public String getRetiredCodesetsAs(int categoryId, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getRetiredCodesetsAs(categoryId, outputFormat);
    }

    public String publishCodesetAs(String codeset, String outputFormat){
        // The codeset arrives as a string, as in publishCodeset, and is forwarded unchanged.
        return new CodesetManagerUtilHelper(this).publishCodesetAs(codeset, outputFormat);
    }

    public String publishCodesetsAs(String codesets, String outputFormat){
        return new CodesetManagerUtilHelper(this).publishCodesetsAs(codesets, outputFormat);
    }

    public String unpublishCodesetAs(int codesetId, String outputFormat){
        // Forwards to unPublishCodesetAs, with the helper's capital P.
        return new CodesetManagerUtilHelper(this).unPublishCodesetAs(codesetId, outputFormat);
    }

    public String unpublishCodesetsAs(String codesetIds, String outputFormat){
        return new CodesetManagerUtilHelper(this).unPublishCodesetsAs(codesetIds, outputFormat);
    }

    public String retireCodesetAs(int codesetId, String outputFormat){
        return new CodesetManagerUtilHelper(this).retireCodesetAs(codesetId, outputFormat);
    }

    public String retireCodesetsAs(String codesetIds, String outputFormat){
        return new CodesetManagerUtilHelper(this).retireCodesetsAs(codesetIds, outputFormat);
    }

    public String versionCodesetAs(String codeset, String outputFormat){
        return new CodesetManagerUtilHelper(this).versionCodesetAs(codeset, outputFormat);
    }

    public String versionCodesetsAs(String codesets, String outputFormat){
        return new CodesetManagerUtilHelper(this).versionCodesetsAs(codesets, outputFormat);
    }

    public String cloneCodesetAs(int srcCodesetId, int tgtCategoryId, boolean createNewVersionIfExists, String outputFormat){
        // Same reordering as cloneCodeset: the flag moves ahead of the target category in the
        // helper call, and outputFormat stays last.
        return new CodesetManagerUtilHelper(this).cloneCodesetAs(srcCodesetId, createNewVersionIfExists, tgtCategoryId, outputFormat);
    }

    // ***** Environments As String *****

    public String createEnvironmentAs(String environment, String outputFormat) {
        // String form of createEnvironment, forwarded to addEnvironmentAs.
        return new CodesetManagerUtilHelper(this).addEnvironmentAs(environment, outputFormat);
    }

    public String createEnvironmentsAs(String environments, String outputFormat) {
        return new CodesetManagerUtilHelper(this).addEnvironmentsAs(environments, outputFormat);
    }

    public String updateEnvironmentAs(String environment, String outputFormat) {
        return new CodesetManagerUtilHelper(this).updateEnvironmentAs(environment, outputFormat);
    }

    public String getEnvironmentIdAs(String environmentName, String outputFormat) {
        // Name-to-id lookup whose result comes back as the helper's String reply.
        return new CodesetManagerUtilHelper(this).getEnvironmentIdAs(environmentName, outputFormat);
    }

    public String getEnvironmentNameAs(int environmentId, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getEnvironmentNameAs(environmentId, outputFormat);
    }

    public String getEnvironmentAs(int environmentId, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getEnvironmentAs(environmentId, outputFormat);
    }

    public String getEnvironmentsAs(String outputFormat) {
        return new CodesetManagerUtilHelper(this).getEnvironmentsAs(outputFormat);
    }

    public String deleteEnvironmentAs(int environmentId, String outputFormat){
        return new CodesetManagerUtilHelper(this).deleteEnvironmentAs(environmentId, outputFormat);
    }

    public String deleteEnvironmentAs(String environmentName, String outputFormat){
        // Name-based delete in string form, forwarded to a separate helper overload from the
        // id-based one above.
        return new CodesetManagerUtilHelper(this).deleteEnvironmentAs(environmentName, outputFormat);
    }

    public String deleteEnvironmentsAs(String environmentIds, String outputFormat){
        return new CodesetManagerUtilHelper(this).deleteEnvironmentsAs(environmentIds, outputFormat);
    }

    // ***** Code Values As String *****

    public String addCodeValueAs(String codeValue, boolean saveExtendedProperties, String outputFormat) {
        // String form of addCodeValue, with saveExtendedProperties forwarded.
        return new CodesetManagerUtilHelper(this).addCodeValueAs(codeValue, saveExtendedProperties, outputFormat);
    }

    public String addCodeValuesAs(String codeValues, boolean saveExtendedProperties, String outputFormat) {
        // Forwards to the helper's addCodeValuesWithExtendedPropertiesAs rather than to a method
        // named addCodeValuesAs.
        return new CodesetManagerUtilHelper(this).addCodeValuesWithExtendedPropertiesAs(codeValues, saveExtendedProperties, outputFormat);
    }

    public String getCodeValuesAs(int categoryId, String codesetName, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodeValuesAs(categoryId, codesetName, outputFormat);
    }

    public String getCodeValuesAs(int codesetId, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodeValuesAs(codesetId, outputFormat);
    }

    public String deleteCodeValueAs(int codeValueId, String deleteMode, String outputFormat){
        // deleteMode is a plain string here rather than APIConstants.DeleteMode.
        return new CodesetManagerUtilHelper(this).deleteCodeValueAs(codeValueId, deleteMode, outputFormat);
    }

    public String deleteCodeValuesAs(String codeValueIds, String deleteMode, String outputFormat){
        return new CodesetManagerUtilHelper(this).deleteCodeValuesAs(codeValueIds, deleteMode, outputFormat);
    }

    public String deleteCodeValuesAs(int codesetId, String deleteMode, String outputFormat){
        // Codeset-wide delete in string form. Unlike the typed version, it declares no checked
        // exception.
        return new CodesetManagerUtilHelper(this).deleteCodeValuesAs(codesetId, deleteMode, outputFormat);
    }

    // ***** Import Export As String *****

    public String importCodesetsAs(int categoryId, String importHelper, String outputFormat) {
        // The import helper arrives as a string and goes to the helper's importCodesetsAs, not to
        // the Excel-named method used by the typed importCodesets.
        return new CodesetManagerUtilHelper(this).importCodesetsAs(categoryId, importHelper, outputFormat);
    }

    public String importCodeValuesAs(int codesetId, String importHelper, String outputFormat) {
        return new CodesetManagerUtilHelper(this).importCodeValuesAs(codesetId, importHelper, outputFormat);
    }

    public String exportCodeValuesAs(int codesetId, String outputFormat) {
        return new CodesetManagerUtilHelper(this).exportCodeValuesAs(codesetId, outputFormat);
    }

    public String exportCodesetsAs(int categoryId, boolean includeSubCategories, String outputFormat) {
        // Passes includeSubCategories to the helper instead of branching here as exportCodesets
        // does.
        return new CodesetManagerUtilHelper(this).exportCodesetsAs(categoryId, includeSubCategories, outputFormat);
    }

    public String exportAllAs(String outputFormat) {
        return new CodesetManagerUtilHelper(this).exportAllAs(outputFormat);
    }

    public String getLogicallyDeletedCodeValuesAs(int codesetId, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getLogicallyDeletedCodeValuesAs(codesetId, outputFormat);
    }

    public String restoreCodeValuesAs(String codeValueIds, String outputFormat){
        // Code value ids arrive as one string rather than a List.
        return new CodesetManagerUtilHelper(this).restoreCodeValuesAs(codeValueIds, outputFormat);
    }

    public String getCodeValuesAs(int categoryId, String codesetName, int fillOptions, String outputFormat) {
        // fillOptions overloads of getCodeValuesAs. The forms above, without fillOptions, reach
        // the helper's own overloads rather than passing 0.
        return new CodesetManagerUtilHelper(this).getCodeValuesAs(categoryId, codesetName, fillOptions, outputFormat);
    }

    public String getCodeValuesAs(int codesetId, int fillOptions, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getCodeValuesAs(codesetId, fillOptions, outputFormat);
    }

    public String getAllRetiredCodesetsAs(String outputFormat) {
        // String form of getAllRetiredCodesets, with no category argument.
        return new CodesetManagerUtilHelper(this).getAllRetiredCodesetsAs(outputFormat);
    }

    public String assignCodesetAs(String nodeType, int nodeId, String codeset, String outputFormat) {
        // The helper's assignCodesetAs takes outputFormat first, followed by nodeType, nodeId and
        // codeset, while this method takes outputFormat last; keep this mapping if either
        // signature changes.
        return new CodesetManagerUtilHelper(this).assignCodesetAs(outputFormat, nodeType, nodeId, codeset);
    }

    public String getAssignedCodesetsAs(String nodeType, int nodeId, int fillOptions, String outputFormat) {
        // nodeType is a plain string here rather than Node.NodeType.
        return new CodesetManagerUtilHelper(this).getAssignedCodesetsAs(nodeType, nodeId, fillOptions, outputFormat);
    }

    public String getValidValuesAs(String nodeType, int nodeId, int fillOptions, String outputFormat) {
        return new CodesetManagerUtilHelper(this).getValidValuesAs(nodeType, nodeId, fillOptions, outputFormat);
    }

    public String assignCodesetsAs(String nodeType, int nodeId, String codesetIds, boolean unassignExisting, String outputFormat) {
        // Codeset ids arrive as one string, and unassignExisting is forwarded unchanged.
        return new CodesetManagerUtilHelper(this).assignCodesetsAs(nodeType, nodeId, codesetIds, unassignExisting, outputFormat);
    }

    public String unassignExistingCodesetsAs(String nodeType, int nodeId, String outputFormat){
        // String form of unassignExistingCodesets, with nodeType given as a string.
        return new CodesetManagerUtilHelper(this).unassignExistingCodesetsAs(nodeType, nodeId, outputFormat);
    }

}
