/*
 * Exposes test-case and validation-step operations as a thin layer in which every public method
 * builds a new TestManagerUtilHelper around this instance and returns whatever the matching helper
 * method returns. There are two parallel families. One takes and returns typed beans, giving a
 * RequestStatus or a bean result. The other, the methods ending in As, takes JSON strings plus an
 * outputFormat string and returns a String. In both, a test case is addressed either by numeric id
 * or by node id, node type and test case name, and steps by name or their own id.
 */
package com.ads.api.util;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.util.helper.TestManagerUtilHelper;
import com.brivonix.util.RequestStatus;

import java.util.List;

public class TestManagerUtil extends BaseUtil {
	
	public TestManagerUtil(String token){
		// BaseUtil receives only the token here, while the other constructor also supplies a token
		// type; either way this instance is what each helper below is built around.
		super(token);
	}
	
	public TestManagerUtil(String tokenType, String token) {
		super(tokenType, token);
	}
	
	/*
	 * Add Test Case
	 */
	public RequestStatus addTestCase(int nodeId, Node.NodeType nodeType, TestCase testCase) {
		// A fresh helper is created on every call and held only in a local variable, so nothing a
		// helper keeps in one call carries into the next; each method below repeats this pattern.
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// The test case is created under the node given by nodeId and nodeType; like the other
		// add, update and delete methods, this one declares no checked exception.
		return testManagerUtilHelper.addTestCase(nodeId, nodeType, testCase);
	}

	/*
	 * Add Validation Step
	 */
	public RequestStatus addValidationStep(int testCaseId, TestCaseValidationStep validationStep) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Id-based form: the step goes to the test case with this id, so no lookup by node or name
		// is involved.
		return testManagerUtilHelper.addValidationStep(testCaseId, validationStep);
	}

	/*
	 * Add Validation Step
	 */
	public RequestStatus addValidationStep(int nodeId, Node.NodeType nodeType, String testCaseName, TestCaseValidationStep validationStep) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Name-based form: the test case is identified by node id, node type and name, and the
		// call goes to the helper's addValidationStepHelper rather than to an addValidationStep
		// overload.
		return testManagerUtilHelper.addValidationStepHelper(nodeId, nodeType, testCaseName, validationStep);
	}
	
	/*
	 * Add Validation Steps
	 */
	public RequestStatus addValidationSteps(int nodeId, Node.NodeType nodeType, String testCaseName, List<TestCaseValidationStep> validationSteps) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Adds a whole list in one helper call; this overload locates the test case by node and
		// name, while the one below takes its id directly.
		return testManagerUtilHelper.addValidationSteps(nodeId, nodeType, testCaseName, validationSteps);
	}

	/*
	 * Add Validation Steps
	 */
	public RequestStatus addValidationSteps(int testCaseId, List<TestCaseValidationStep> validationSteps) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		return testManagerUtilHelper.addValidationSteps(testCaseId, validationSteps);
	}
	
	/*
	 * Update Test Case
	 */
	public RequestStatus updateTestCase(TestCase testCase) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// No separate id is passed, so whatever identifies the test case to update has to come
		// from the testCase bean itself.
		return testManagerUtilHelper.updateTestCase(testCase);
	}

	/*
	 * Update Validation Step
	 */
	public RequestStatus updateValidationStep(TestCaseValidationStep validationStep) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// As with updateTestCase, only the bean is passed, so the step must be identifiable from
		// its own fields.
		return testManagerUtilHelper.updateValidationStep(validationStep);
	}
	
	/*
	 * Update Validation Steps
	 */
	public RequestStatus updateValidationSteps(List<TestCaseValidationStep> validationSteps) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Bean-only batch update; the overload below also passes the owning test case id alongside
		// the steps.
		return testManagerUtilHelper.updateValidationSteps(validationSteps);
	}

	/*
	 * Update Validation Steps
	 */
	public RequestStatus updateValidationSteps(int testCaseId, List<TestCaseValidationStep> validationSteps) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Same as the list update above but with the test case id supplied explicitly to the
		// helper.
		return testManagerUtilHelper.updateValidationSteps(testCaseId, validationSteps);
	}

	/*
	 * Get Test Case
	 */
	public TestCase getTestCase(int nodeId, Node.NodeType nodeType, String testCaseName) throws Exception {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// The typed getters declare a checked Exception, so callers must catch it or rethrow,
		// unlike the add, update and delete methods.
		return testManagerUtilHelper.getTestCase(nodeId, nodeType, testCaseName);
	}
	
	/*
	 * Get Test Cases
	 */
	public List<TestCase> getTestCases(int nodeId, Node.NodeType nodeType) throws Exception {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Returns the test cases under the node; the helper method called is named getTestCase
		// even though it yields a List, and the two-argument signature selects it.
		return testManagerUtilHelper.getTestCase(nodeId, nodeType);
	}

	/*
	 * Get Test Case
	 */
	public TestCase getTestCase(int testCaseId) throws Exception {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Id lookup for a single test case, with no node or name involved.
		return testManagerUtilHelper.getTestCase(testCaseId);
	}
	
	/*
	 * Get Test Cases
	 */
	public List<TestCase> getTestCases(List<Integer> testCaseIds) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Batch lookup by a list of test case ids; unlike the other typed getters, this one
		// declares no checked exception.
		return testManagerUtilHelper.getTestCases(testCaseIds);
	}

	/*
	 * Get Validation Step
	 */
	public TestCaseValidationStep getValidationStep(int nodeId, Node.NodeType nodeType, String testCaseName,
			String validationStepName) throws Exception {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Looks a step up by node, test case name and step name together, passing all four values
		// to the helper unchanged.
		return testManagerUtilHelper.getValidationStep(nodeId, nodeType, testCaseName, validationStepName);
	}
	
	/*
	 * Get Validation Steps
	 */
	public List<TestCaseValidationStep> getValidationSteps(int nodeId, Node.NodeType nodeType, String testCaseName)
			throws Exception {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Returns the steps of the test case found by node and name; the id-based overload below
		// skips the name lookup.
		return testManagerUtilHelper.getValidationSteps(nodeId, nodeType, testCaseName);
	}

	/*
	 * Get Validation Step
	 */
	public TestCaseValidationStep getValidationStep(int testCaseId, String validationStepName) throws Exception {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Id-plus-name variant: the test case is given by id and only the step is addressed by
		// name.
		return testManagerUtilHelper.getValidationStep(testCaseId, validationStepName);
	}
	
	/*
	 * Get Validation Steps
	 */
	public List<TestCaseValidationStep> getValidationSteps(int testCaseId) throws Exception {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		return testManagerUtilHelper.getValidationSteps(testCaseId);
	}
	
	/*
	 * Get Validation Step
	 */
	public TestCaseValidationStep getValidationStepById(int validationStepId) throws Exception{
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Looks up a single step by its own id, with no test case argument at all.
		return testManagerUtilHelper.getValidationStepById(validationStepId);
	}

	/*
	 * Delete Test Case
	 */
	public RequestStatus deleteTestCase(int testCaseId) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		return testManagerUtilHelper.deleteTestCase(testCaseId);
	}

	/*
	 * Delete Test Cases
	 */
	public RequestStatus deleteTestCases(List<Integer> testCaseIds) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Deletes several test cases in one helper call, keyed by their ids.
		return testManagerUtilHelper.deleteTestCases(testCaseIds);
	}

	/*
	 * Delete Validation Step
	 */
	public RequestStatus deleteValidationStep(int nodeId, Node.NodeType nodeType, String testCaseName, String stepName) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Addresses one step by node, test case name and step name; the list overload below takes
		// several step names for the same test case.
		return testManagerUtilHelper.deleteValidationStep(nodeId, nodeType, testCaseName, stepName);
	}
	
	/*
	 * Delete Validation Steps
	 */
	public RequestStatus deleteValidationSteps(int nodeId, Node.NodeType nodeType, String testCaseName, List<String> stepNames) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		return testManagerUtilHelper.deleteValidationSteps(nodeId, nodeType, testCaseName, stepNames);
	}

	/*
	 * Delete Validation Steps For Test Case
	 */
	public RequestStatus deleteValidationSteps(int testCaseId) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Takes only a test case id, so it targets that test case's steps as a group; in the
		// List<Integer> overload further down the integers are step ids, not test case ids.
		return testManagerUtilHelper.deleteValidationSteps(testCaseId);
	}

	/*
	 * Delete Validation Step
	 */
	public RequestStatus deleteValidationStep(int testCaseId, String stepName) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Here the int is a test case id and the step is named, which differs from the single-int
		// overload below where the int is a step id.
		return testManagerUtilHelper.deleteValidationStep(testCaseId, stepName);
	}

	/*
	 * Delete Validation Steps
	 */
	public RequestStatus deleteValidationSteps(int testCaseId, List<String> stepNames) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		return testManagerUtilHelper.deleteValidationSteps(testCaseId, stepNames);
	}

	/*
	 * Delete Validation Step
	 */
	public RequestStatus deleteValidationStep(int validationStepId) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// This single-int overload is the step-id delete and maps to deleteValidationStepById, so
		// passing a test case id here would address a step record instead.
		return testManagerUtilHelper.deleteValidationStepById(validationStepId);
	}
	
	/*
	 * Delete Validation Steps
	 */
	public RequestStatus deleteValidationSteps(List<Integer> stepIds) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// The list holds validation step ids; compare deleteValidationSteps(int) above, which
		// takes a test case id.
		return testManagerUtilHelper.deleteValidationSteps(stepIds);
	}

	/*
	 * Add Test Case
	 */
	public String addTestCaseAs(int nodeId, String nodeType, String testCaseObjJson, String outputFormat) {
		// From here on nodeType is a String rather than Node.NodeType, the payload is a JSON
		// object string, and the helper's String result is returned as shaped by outputFormat.
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.addTestCase(nodeId, nodeType, testCaseObjJson, outputFormat);
	}
	
	/*
	 * Add Validation Step
	 */
	public String addValidationStepAs(int nodeId, String nodeType, String testCaseName, String validationStepJsonObj, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// The step is passed as a single JSON object string, and the test case is found by node
		// and name.
		return tmUtilHelper.addValidationStep(nodeId, nodeType, testCaseName, validationStepJsonObj, outputFormat);
	}
	
	/*
	 * Add Validation Steps
	 */
	public String addValidationStepsAs(int nodeId, String nodeType, String testCaseName, String validationStepsJsonArray, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Several steps go in one JSON array string, for the test case found by node and name.
		return tmUtilHelper.addValidationSteps(nodeId, nodeType, testCaseName, validationStepsJsonArray, outputFormat);
	}

	/*
	 * Add Validation Step
	 */
	public String addValidationStepAs(int testCaseId, String validationStepObjJson, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Id-based counterpart of the name-based JSON add above.
		return tmUtilHelper.addValidationStep(testCaseId, validationStepObjJson, outputFormat);
	}

	/*
	 * Add Validation Steps
	 */
	public String addValidationStepsAs(int testCaseId, String validationStepsJsonArray, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.addValidationSteps(testCaseId, validationStepsJsonArray, outputFormat);
	}

	/*
	 * Update Test Case
	 */
	public String updateTestCaseAs(String testCaseObjJson, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// The test case arrives as a JSON object string, so its identity has to be inside that
		// JSON.
		return tmUtilHelper.updateTestCase(testCaseObjJson, outputFormat);
	}

	/*
	 * Update Validation Step
	 */
	public String updateValidationStepAs(String validationStepObjJson, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.updateValidationStep(validationStepObjJson, outputFormat);
	}

	/*
	 * Update Validation Steps
	 */
	public String updateValidationStepsAs(String validationStepsJsonArray, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Steps arrive as a JSON array string with no separate test case id; the next overload
		// adds one.
		return tmUtilHelper.updateValidationSteps(validationStepsJsonArray, outputFormat);
	}

	/*
	 * Update Validation Steps
	 */
	public String updateValidationStepsAs(int testCaseId, String validationStepsJsonArray, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.updateValidationSteps(testCaseId, validationStepsJsonArray, outputFormat);
	}

	/*
	 * Get Test Case
	 */
	public String getTestCaseAs(int nodeId, String nodeType, String testCaseName, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.getTestCase(nodeId, nodeType, testCaseName, outputFormat);
	}

	/*
	 * Get Test Cases
	 */
	public String getTestCasesAs(int nodeId, String nodeType, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Returns every test case under the node in the requested output format.
		return tmUtilHelper.getTestCases(nodeId, nodeType, outputFormat);
	}
	
	/*
	 * Get Test Cases
	 */
	public String getTestCasesAs(String testCaseIdsJson, String outputFromat){
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// Ids arrive as a JSON string rather than a List; this overload and getTestCasesAs(int,
		// String, String) are chosen purely by parameter types.
		return testManagerUtilHelper.getTestCases(testCaseIdsJson, outputFromat);
	}

	/*
	 * Get Test Case
	 */
	public String getTestCaseAs(int testCaseId, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.getTestCase(testCaseId, outputFormat);
	}

	/*
	 * Get Validation Step
	 */
	public String getValidationStepAs(int testCaseId, String validationStepName, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Test case by id, step by name, result as a formatted String.
		return tmUtilHelper.getValidationStep(testCaseId, validationStepName, outputFormat);
	}

	/*
	 * Get Validation Step
	 */
	public String getValidationStepAs(int nodeId, String nodeType, String testCaseName, String validationStepName, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.getValidationStep(nodeId, nodeType, testCaseName, validationStepName, outputFormat);
	}
	
	/*
	 * Get Validation Steps
	 */
	public String getValidationStepsAs(int nodeId, String nodeType, String testCaseName, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.getValidationSteps(nodeId, nodeType, testCaseName, outputFormat);
	}

	/*
	 * Get Validation Steps
	 */
	public String getValidationStepsAs(int testCaseId, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Returns all steps of the test case with this id as a formatted String.
		return tmUtilHelper.getValidationSteps(testCaseId, outputFormat);
	}
	
	/*
	 * Get Validation Step
	 */
	public String getValidationStepByIdAs(int validationStepId, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Step is addressed by its own id, so no test case is needed.
		return tmUtilHelper.getValidationStepById(validationStepId, outputFormat);
	}

	/*
	 * Delete Test Case
	 */
	public String deleteTestCaseAs(int testCaseId, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.deleteTestCase(testCaseId, outputFormat);
	}

	/*
	 * Delete Test Cases
	 */
	public String deleteTestCasesAs(String testCaseIdsJsonArray, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Test case ids are passed as a JSON array string rather than a List.
		return tmUtilHelper.deleteTestCases(testCaseIdsJsonArray, outputFormat);
	}
	
	/*
	 * Delete Validation Step
	 */
	public String deleteValidationStepAs(int testCaseId, String stepName, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// The int is a test case id; the step is identified by name.
		return tmUtilHelper.deleteValidationStep(testCaseId, stepName, outputFormat);
	}

	/*
	 * Delete Validation Step
	 */
	public String deleteValidationStepAs(int nodeId, String nodeType, String testCaseName, String stepName, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.deleteValidationStep(nodeId, nodeType, testCaseName, stepName, outputFormat);
	}

	/*
	 * Delete Validation Steps
	 */
	public String deleteValidationStepsAs(int nodeId, String nodeType, String testCaseName, String stepNamesJsonArray, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Step names come as a JSON array string, all under the test case found by node and name.
		return tmUtilHelper.deleteValidationSteps(nodeId, nodeType, testCaseName, stepNamesJsonArray, outputFormat);
	}

	/*
	 * Delete Validation Steps for test Case
	 */
	public String deleteValidationStepsAs(int testCaseId, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// With an int first this overload takes a test case id; the String-first overload at the
		// end takes a JSON array of step ids instead.
		return tmUtilHelper.deleteValidationSteps(testCaseId, outputFormat);
	}
	
	/*
	 * Delete Validation Steps
	 */
	public String deleteValidationStepsAs(int testCaseId, String stepNamesJsonArray, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		return tmUtilHelper.deleteValidationSteps(testCaseId, stepNamesJsonArray, outputFormat);
	}
	
	/*
	 * Delete Validation Step
	 */
	public String deleteValidationStepByIdAs(int validationStepId, String outputFormat) {
		TestManagerUtilHelper tmUtilHelper = new TestManagerUtilHelper(this);
		// Single step addressed by its own id, as in the typed deleteValidationStep(int).
		return tmUtilHelper.deleteValidationStepById(validationStepId, outputFormat);
	}
	
	/*
	 * Delete Validation Steps
	 */
	public String deleteValidationStepsAs(String stepIdsJsonArray, String outputFormat) {
		TestManagerUtilHelper testManagerUtilHelper = new TestManagerUtilHelper(this);
		// The JSON array here holds step ids, matching the typed
		// deleteValidationSteps(List<Integer>).
		return testManagerUtilHelper.deleteValidationSteps(stepIdsJsonArray, outputFormat);
	}
}
