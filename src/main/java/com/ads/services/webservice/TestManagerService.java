/*
 * Publishes a SOAP service whose operations add, update, read and delete test cases and their
 * validation steps, each by forwarding its arguments to TestManagerServiceHelper and returning the
 * helper's String unchanged. Every operation takes Username and Password from SOAP headers, builds
 * a new helper around the injected WebServiceContext, and calls one helper method. The only shared
 * state is that context field, and no operation depends on another having been called first. A
 * test case is addressed either by node ID, node type and test case name, or by a numeric test
 * case ID. Several operations reuse one overloaded helper method name, so the number and types of
 * the arguments decide which overload runs.
 */
package com.ads.services.webservice;

import com.ads.services.webservice.helper.TestManagerServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;

/**
 * The serviceName sets the WSDL service name, and each operationName sets the wire name of an
 * operation, so renaming a Java method leaves clients unaffected while changing an operationName
 * breaks them. Credentials and outputFormat pass through every operation untouched; this class
 * checks neither and leaves both to the helper.
 */
@WebService(serviceName = "TestManagerService")
public class TestManagerService {
	/**
	 * The container injects this field after the instance is constructed, so it is still null
	 * while field initializers and the constructor run; that is why each operation builds its
	 * helper inside the method body.
	 */
	@Resource
	private  WebServiceContext wsctx;

	/*
	 * 00-addTestCaseByNodeId
	 */
	@WebMethod(operationName = "addTestCaseByNodeId")
	public String addTestCaseByNodeId(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "nodeId")  int nodeId,
			@XmlElement(required = true)@WebParam(name = "nodeType")  String nodeType,
			@XmlElement(required = true)@WebParam(name = "testCaseObjJson")  String testCaseObjJson
			) {
		// A helper is created per request and dropped afterwards, so nothing a helper holds
		// carries over from one call to the next; reusing one instance across requests would
		// change that.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// The argument order here matches the WSDL order, with nodeId before nodeType, unlike the
		// later operations, which declare nodeType first.
		return testCaseServiceHelper.addTestCase(userName,password,outputFormat,nodeId,nodeType,testCaseObjJson);

	}

	/*
	 * 01-addValidationStep
	 */
	@WebMethod(operationName = "addValidationStep")
	public String addValidationStep(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "nodeType")  String nodeType,
			@XmlElement(required = true)@WebParam(name = "nodeId")  int nodeId,
			@XmlElement(required = true)@WebParam(name = "testCaseName")  String testCaseName,
			@XmlElement(required = true)@WebParam(name = "validationStepObjJson")  String validationStepObjJson) {
		// Same per-call helper pattern as addTestCaseByNodeId; the context handed over is the
		// injected field described above.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// The WSDL declares nodeType before nodeId, but the helper takes nodeId before nodeType,
		// so this call reorders them; when editing, follow the helper's signature rather than the
		// WSDL parameter order.
		return testCaseServiceHelper.addValidationStep(userName,password,outputFormat,nodeId,nodeType,testCaseName,validationStepObjJson);

	}

	/*
	 * 02-addValidationSteps
	 */
	@WebMethod(operationName = "addValidationSteps")
	public String addValidationSteps(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "nodeType")  String nodeType,
			@XmlElement(required = true)@WebParam(name = "nodeId")  int nodeId,
			@XmlElement(required = true)@WebParam(name = "testCaseName")  String testCaseName,
			@XmlElement(required = true)@WebParam(name = "validationStepJsonArray")  String validationStepsJsonArray) {
		// Clients must send the array under the WSDL name validationStepJsonArray, without the
		// plural s that the Java variable carries, because the @WebParam name is what appears on
		// the wire.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// This is the seven-argument addValidationSteps overload (node ID, node type and test case
		// name), as opposed to the five-argument one called by addValidationStepsByTestCaseId.
		return testCaseServiceHelper.addValidationSteps(userName,password,outputFormat,nodeId,nodeType,testCaseName,validationStepsJsonArray);

	}

	/*
	 * 03-addValidationStepByTestCaseId
	 */

	@WebMethod(operationName = "addValidationStepByTestCaseId")
	public String addValidationStepByTestCaseId(@WebParam(header=true,name="Username")	String userName,
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId,
			@XmlElement(required = true)@WebParam(name = "validationStepObjJson")  String validationStepObjJson) {
		// No node coordinates are needed here because the numeric test case ID alone identifies
		// the target.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Same helper name as addValidationStep, but the five-argument overload; its int slot
		// carries a test case ID, not a node ID, so the meaning of that int depends on which
		// overload the argument count selects.
		return testCaseServiceHelper.addValidationStep(userName,password,outputFormat,testCaseId,validationStepObjJson);

	}

	/*
	 * 04-addValidationStepsByTestCaseId
	 */
	@WebMethod(operationName = "addValidationStepsByTestCaseId")
	public String addValidationStepsByTestCaseId(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId,
			@XmlElement(required = true)@WebParam(name = "validationStepsJsonArray")  String validationStepsJsonArray) {
		// Mirrors addValidationStepsByTestCaseId's sibling above, differing only in taking an ID
		// instead of node coordinates.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Resolves to the five-argument addValidationSteps overload (testCaseId, then the JSON
		// array), not the seven-argument one used by addValidationSteps.
		return testCaseServiceHelper.addValidationSteps(userName,password,outputFormat,testCaseId,validationStepsJsonArray);

	}
	/*
	 * 05-updateTestCase
	 */
	@WebMethod(operationName = "updateTestCase")
	public String updateTestCase(@WebParam(header=true,name="Username")	String userName,
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseObjJson")  String testCaseObjJson) {
		// The operation has no ID parameter, so whatever identifies the test case to update must
		// travel inside testCaseObjJson.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Four arguments, with the JSON object passed last and unchanged.
		return testCaseServiceHelper.updateTestCase(userName,password,outputFormat,testCaseObjJson);

	}

	/*
	 * 06-updateValidationStep
	 */
	@WebMethod(operationName = "updateValidationStep")
	public String updateValidationStep(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "validationStepObjJson")  String validationStepObjJson) {
		// As with updateTestCase, the target step can only be identified from inside the JSON
		// object.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// The single-step update goes to updateValidationStep, distinct from the array-based
		// updateValidationSteps used by the next two operations.
		return testCaseServiceHelper.updateValidationStep(userName,password,outputFormat,validationStepObjJson);

	}
	/*
	 * 07-updateValidationSteps
	 */

	@WebMethod(operationName = "updateValidationSteps")
	public String updateValidationSteps(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "validationStepJsonArray")  String validationStepJsonArray) {
		// The wire name is validationStepJsonArray, matching the Java variable here, and differs
		// from validationStepsJsonArray used by updateValidationStepsByTestCaseId.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// This is the four-argument updateValidationSteps overload, with no test case ID; the
		// steps in the array alone decide what is updated.
		return testCaseServiceHelper.updateValidationSteps(userName,password,outputFormat,validationStepJsonArray);

	}
	/*
	 * 08-updateValidationStepsByTestCaseId
	 */
	@WebMethod(operationName = "updateValidationStepsByTestCaseId")
	public String updateValidationStepsByTestCaseId(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId,
			@XmlElement(required = true)@WebParam(name = "validationStepsJsonArray")  String validationStepsJsonArray) {
		// Adds a test case ID to the update, so the helper receives a scope as well as the array.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Five arguments select the updateValidationSteps overload with testCaseId; dropping the
		// ID would silently route the call to the four-argument overload used by
		// updateValidationSteps instead.
		return testCaseServiceHelper.updateValidationSteps(userName,password,outputFormat,testCaseId, validationStepsJsonArray);

	}
	/*
	 * 09-getTestCase
	 */
	@WebMethod(operationName = "getTestCase")
	public String getTestCase(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "nodeType")  String nodeType,
			@XmlElement(required = true)@WebParam(name = "nodeId")  int nodeId,
			@XmlElement(required = true)@WebParam(name = "testCaseName")  String testCaseName) {
		// Lookup by node coordinates plus test case name, as opposed to getTestCaseByTestCaseId.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// nodeId and nodeType are swapped relative to the WSDL order, as in addValidationStep, to
		// match the helper's six-argument getTestCase.
		return testCaseServiceHelper.getTestCase(userName,password,outputFormat,nodeId,nodeType,testCaseName);

	}
	/*
	 * 10-getTestCases
	 */
	@WebMethod(operationName = "getTestCases")
	public String getTestCases(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "nodeType")  String nodeType,
			@XmlElement(required = true)@WebParam(name = "nodeId")  int nodeId) {
		// Without a test case name, this returns the helper's result for all test cases it finds
		// under the node.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Five arguments with (int, String) at the end select this getTestCases overload;
		// getTestCasesByIds calls the four-argument overload that takes a single String instead.
		return testCaseServiceHelper.getTestCases(userName,password,outputFormat,nodeId,nodeType);

	}
	/*
	 * 11-getTestCaseByTestCaseId
	 */
	@WebMethod(operationName = "getTestCaseByTestCaseId")
	public String getTestCaseByTestCaseId(@WebParam(header=true,name="Username")	String userName,
			@WebParam(header=true,name="Password")	String password, 
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId) {

		// Fetches one test case by its numeric ID alone.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Four arguments ending in an int select the ID-based getTestCase overload, not the
		// six-argument one used by getTestCase.
		return testCaseServiceHelper.getTestCase(userName,password,outputFormat,testCaseId);

	}
	/*
	 * 12-getValidationStep
	 */
	@WebMethod(operationName = "getValidationStep")
	public String getValidationStep(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "nodeType")  String nodeType,
			@XmlElement(required = true)@WebParam(name = "nodeId")  int nodeId,
			@XmlElement(required = true)@WebParam(name = "testCaseName")  String testCaseName,
			@XmlElement(required = true)@WebParam(name = "validationStepName")  String validationStepName) {
		// Needs all four coordinates: node type, node ID, test case name and step name.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Helper order is nodeId, nodeType, testCaseName, validationStepName, which differs from
		// the WSDL order in the first two positions.
		return testCaseServiceHelper.getValidationStep(userName,password,outputFormat,nodeId,nodeType,testCaseName,validationStepName);

	}
	/*
	 * 13-getValidationSteps
	 */

	@WebMethod(operationName = "getValidationSteps")
	public String getValidationSteps(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "nodeType")  String nodeType,
			@XmlElement(required = true)@WebParam(name = "nodeId")  int nodeId,
			@XmlElement(required = true)@WebParam(name = "testCaseName")  String testCaseName) {
		// Same addressing as getValidationStep without the step name, so the whole step list is
		// requested.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Six-argument getValidationSteps; getValidationStepsByTestCaseId uses the four-argument
		// overload.
		return testCaseServiceHelper.getValidationSteps(userName,password,outputFormat,nodeId,nodeType,testCaseName);

	}
	/*
	 * 14-getValidationStepByTestCaseId
	 */

	@WebMethod(operationName = "getValidationStepByTestCaseId")
	public String getValidationStepByTestCaseId(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId,
			@XmlElement(required = true)@WebParam(name = "validationStepName")  String validationStepName) {
		// Addresses a step by test case ID and step name instead of node coordinates.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Five arguments ending in (int, String) select the ID-based getValidationStep overload.
		return testCaseServiceHelper.getValidationStep(userName,password,outputFormat,testCaseId,validationStepName);

	}
	/*
	 * 15-getValidationStepsByTestCaseId
	 */
	@WebMethod(operationName = "getValidationStepsByTestCaseId")
	public String getValidationStepsByTestCaseId(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId) {
		// Requests every step of one test case by ID.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Four arguments ending in an int select this getValidationSteps overload.
		return testCaseServiceHelper.getValidationSteps(userName,password,outputFormat,testCaseId);

	}
	/*
	 * 16-getTestCasesByIds
	 */

	@WebMethod(operationName = "getTestCasesByIds")
	public String getTestCasesByIds(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseIdsJson")  String testCaseIdsJson) {
		// The IDs arrive as one JSON string rather than as repeated int elements.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Four arguments ending in a String select this getTestCases overload. For example, a call
		// with arguments (user, pass, format, 5, "type") takes the node overload used by
		// getTestCases, while (user, pass, format, idsJson) lands here.
		return testCaseServiceHelper.getTestCases(userName,password,outputFormat,testCaseIdsJson);

	}
	/*
	 * 17-getValidationStepById
	 */

	@WebMethod(operationName = "getValidationStepById")
	public String getValidationStepById(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "validationStepId")  int validationStepId) {
		// Looks up a step by its own ID, independent of any test case or node.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// This helper method has its own name, getValidationStepById, rather than an overload of
		// getValidationStep, so its int is never confused with a test case ID.
		return testCaseServiceHelper.getValidationStepById(userName,password,outputFormat,validationStepId);

	}
	/*
	 * 18-deleteTestCase
	 */

	@WebMethod(operationName = "deleteTestCase")
	public String deleteTestCase(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId) {
		// Deletes one test case chosen by numeric ID.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Result is the helper's String, returned as is, including whatever outcome the helper
		// reports.
		return testCaseServiceHelper.deleteTestCase(userName,password,outputFormat,testCaseId);

	}
	/*
	 * 19-deleteTestCases
	 */

	@WebMethod(operationName = "deleteTestCases")
	public String deleteTestCases(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseIdsJsonArray")  String testCaseIdsJsonArray) {
		// Bulk version of deleteTestCase, taking the IDs as a JSON array string.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Calls a separately named helper method, deleteTestCases, so it cannot collide with the
		// single-ID overload.
		return testCaseServiceHelper.deleteTestCases(userName,password,outputFormat,testCaseIdsJsonArray);

	}
	/*
	 * 20-deleteValidationStep
	 */

	@WebMethod(operationName = "deleteValidationStep")
	public String deleteValidationStep(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "nodeType")  String nodeType,
			@XmlElement(required = true)@WebParam(name = "nodeId")  int nodeId,
			@XmlElement(required = true)@WebParam(name = "testCaseName")  String testCaseName, 
			@XmlElement(required = true)@WebParam(name = "stepName")  String stepName) {
		// The step to delete is named by stepName, so this operation deletes by name, not by step
		// ID.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Seven arguments select the node-coordinate deleteValidationStep;
		// deleteValidationStepByTestCaseId uses the five-argument overload.
		return testCaseServiceHelper.deleteValidationStep(userName,password,outputFormat,nodeId,nodeType,testCaseName,stepName);

	}
	/*
	 * 21-deleteValidationSteps
	 */
	@WebMethod(operationName = "deleteValidationSteps")
	public String deleteValidationSteps(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "nodeType")  String nodeType,
			@XmlElement(required = true)@WebParam(name = "nodeId")  int nodeId,
			@XmlElement(required = true)@WebParam(name = "testCaseName")  String testCaseName,
			@XmlElement(required = true)@WebParam(name = "stepNameJsonArray")  String stepNamesJsonArray) {
		// The WSDL name is stepNameJsonArray, while the Java variable is stepNamesJsonArray;
		// clients must use the former.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// This is one of four deleteValidationSteps overloads in this class, picked here by its
		// seven arguments.
		return testCaseServiceHelper.deleteValidationSteps(userName,password,outputFormat,nodeId,nodeType,testCaseName,stepNamesJsonArray);

	}
	/*
	 * 22-deleteValidationStepsByTestCaseId
	 */

	@WebMethod(operationName = "deleteValidationStepsByTestCaseId")
	public String deleteValidationStepsByTestCaseId(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId) {
		// Takes only a test case ID, with no step names or IDs, so the helper receives nothing
		// narrower than the test case.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Four arguments ending in an int select this overload. deleteValidationStepsByIds also
		// passes four arguments, but its last one is a String, so changing testCaseId's type here
		// would reroute the call there.
		return testCaseServiceHelper.deleteValidationSteps(userName,password,outputFormat,testCaseId);

	}
	/*
	 * 23-deleteValidationStepByTestCaseId
	 */

	@WebMethod(operationName = "deleteValidationStepByTestCaseId")
	public String deleteValidationStepByTestCaseId(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId, 
			@XmlElement(required = true)@WebParam(name = "stepName")  String stepName) {
		// Single step by test case ID and step name.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Five arguments ending in (int, String) select the ID-based deleteValidationStep
		// overload.
		return testCaseServiceHelper.deleteValidationStep(userName,password,outputFormat,testCaseId,stepName);

	}
	/*
	 * 24-deleteValidationStepsByListOfStepNames
	 */
	@WebMethod(operationName = "deleteValidationStepsByListOfStepNames")
	public String deleteValidationStepsByListOfStepNames(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "testCaseId")  int testCaseId,
			@XmlElement(required = true)@WebParam(name = "stepNamesJsonArray")  String stepNamesJsonArray) {
		// Combines a test case ID with a JSON array of step names.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Five arguments ending in (int, String) select this deleteValidationSteps overload,
		// distinct from the four-argument int one used by deleteValidationStepsByTestCaseId.
		return testCaseServiceHelper.deleteValidationSteps(userName,password,outputFormat,testCaseId,stepNamesJsonArray);

	}
	/*
	 * 25-deleteValidationStepsByIds
	 */

	@WebMethod(operationName = "deleteValidationStepsByIds")
	public String deleteValidationStepsByIds(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "stepIdsJsonArray")  String stepIdsJsonArray) {
		// Step IDs arrive as a JSON array string, with no test case or node scope.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Four arguments ending in a String select this deleteValidationSteps overload.
		return testCaseServiceHelper.deleteValidationSteps(userName,password,outputFormat,stepIdsJsonArray);

	}
	/*
	 * 26-deleteValidationStepById
	 */

	@WebMethod(operationName = "deleteValidationStepById")
	public String deleteValidationStepById(@WebParam(header=true,name="Username")	String userName, 
			@WebParam(header=true,name="Password")	String password,
			@XmlElement(required = true)@WebParam(name = "outputFormat")  String outputFormat,
			@XmlElement(required = true)@WebParam(name = "validationStepId")  int validationStepId) {
		// Deletes one step by its own numeric ID.
		TestManagerServiceHelper testCaseServiceHelper = new TestManagerServiceHelper(this.wsctx);

		// Calls the separately named deleteValidationStepById, so the int here cannot be taken for
		// a test case ID the way the int in deleteValidationStepsByTestCaseId is.
		return testCaseServiceHelper.deleteValidationStepById(userName,password,outputFormat,validationStepId);

	}

}
