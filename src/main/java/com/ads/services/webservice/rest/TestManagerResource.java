/*
 * Exposes create, read, update and delete operations for test cases and their validation steps
 * over HTTP, with JSON or XML bodies and results. Every endpoint follows the same sequence:
 * authenticate the Authorization header against the servlet request, build a TestManagerUtil for
 * the authenticated user, make one util call, destroy the util, and return the result in a 200
 * response. The class has no fields, and each call makes its own helper and util, so requests
 * share no state here. Where a comma-separated query value lists ids or step names, it is parsed
 * after authentication and before the util is created. A failed login throws instead of building a
 * response.
 */
package com.ads.services.webservice.rest;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.util.TestManagerUtil;
import com.ads.services.webservice.helper.TestManagerServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 *
 * This class defines Test Manager REST-APIs
 * 
 */
@Path("/TestManagerResource")
public class TestManagerResource {
    
    /**
     * Creates a test case under the tree node given by nodeId and nodeType, taking the TestCase
     * from the request body. The entity sent back is the RequestStatus from the util, not the one
     * from authentication. An absent nodeId reaches the util as 0, because JAX-RS gives a missing
     * primitive query parameter its default value, and an absent nodeType arrives as null.
     */
    @POST
    @Path("/addTestCaseByNodeId")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response addTestCaseByNodeId(@Context HttpServletRequest request,
                                        @QueryParam("nodeId") int nodeId,
                                        @QueryParam("nodeType") Node.NodeType nodeType, TestCase testCase, 
                                        @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        // The helper is used only to create and later destroy the util, and a new one is made on
        // every call.
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        // Authentication runs before anything else and receives both the request and the raw
        // header value. Until it reports success, no util is created and no data is read or
        // changed.
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            // The user object from the authentication status becomes the string the helper builds
            // the util for. String.valueOf turns a null user object into the text "null" rather
            // than throwing.
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // Reassigning _reqStatus replaces the authentication status, so the client sees only
            // the outcome of adding the test case.
            _reqStatus = tmUtil.addTestCase(nodeId, nodeType, testCase);
            // The util is destroyed as soon as its single call returns and before the response is
            // built, so it lives only for that one call.
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            // A failed login builds no Response. The exception leaves the method, and the JAX-RS
            // runtime decides what the client receives.
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Adds one validation step, taken from the body, to the test case named testCaseName under the
     * given node. The util receives nodeId, nodeType, testCaseName and then the step, which is not
     * the order of the query parameters.
     */
    @POST
    @Path("/addValidationStep")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response addValidationStep(@Context HttpServletRequest request,
                                      @QueryParam("nodeId") int nodeId, 
                                      @QueryParam("testCaseName") String testCaseName, 
                                      @QueryParam("nodeType") Node.NodeType nodeType, 
                                      TestCaseValidationStep validationStep, 
                                      @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            _reqStatus = tmUtil.addValidationStep(nodeId, nodeType, testCaseName, validationStep);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;    
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }    
    }
    
    /**
     * Adds one step to a test case addressed by its numeric id, through the two-argument
     * addValidationStep overload. A testCaseId that is not a number fails conversion before the
     * method runs, and JAX-RS answers such a query parameter failure with 404. A missing one
     * becomes 0.
     */
    @POST
    @Path("/addValidationStepByTestCaseId")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response addValidationStepByTestCaseId(@Context HttpServletRequest request,
                                                  @QueryParam("testCaseId") int testCaseId, 
                                                  TestCaseValidationStep validationStep, 
                                                  @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The (int, TestCaseValidationStep) signature selects this overload, so no node or
            // test case name is involved.
            _reqStatus = tmUtil.addValidationStep(testCaseId, validationStep);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Bulk form of addValidationStep. The body is a JSON or XML list of steps, and it goes whole
     * into one util call, so addValidationSteps alone decides what happens if only some steps can
     * be added. An empty array arrives as an empty list.
     */
    @POST
    @Path("/addValidationSteps")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response addValidationSteps(@Context HttpServletRequest request,
                                       @QueryParam("nodeType") Node.NodeType nodeType, 
                                       @QueryParam("nodeId") int nodeId, 
                                       @QueryParam("testCaseName") String testCaseName, 
                                       List<TestCaseValidationStep> validationSteps, 
                                       @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The argument order is node id, node type, test case name, list. This matches
            // addValidationStep, not the order of the query parameters, where nodeType comes
            // first.
            _reqStatus = tmUtil.addValidationSteps(nodeId, nodeType, testCaseName, validationSteps);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * The same list-based add, addressed by testCaseId, through the two-argument
     * addValidationSteps overload.
     */
    @POST
    @Path("/addValidationStepsByTestCaseId")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response addValidationStepsByTestCaseId(@Context HttpServletRequest request,
                                                   @QueryParam("testCaseId") int testCaseId, 
                                                   List<TestCaseValidationStep> validationSteps, 
                                                   @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            _reqStatus = tmUtil.addValidationSteps(testCaseId, validationSteps);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    @DELETE
    @Path("/deleteTestCase")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response deleteTestCase(@Context HttpServletRequest request,
                                   @QueryParam("testCaseId") int testCaseId, 
                                   @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The one-argument deleteTestCase is the only util call, and its RequestStatus becomes
            // the response body.
            _reqStatus = tmUtil.deleteTestCase(testCaseId);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    /**
     * Deletes several test cases in one util call, with the ids taken from a single
     * comma-separated query value.
     */
    @DELETE
    @Path("/deleteTestCases")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response deleteTestCases(@Context HttpServletRequest request,
                                    @QueryParam("testCaseIds") String testCaseIds, 
                                    @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            // The ids arrive as one comma-separated query value, for example "12,15,20", which
            // becomes [12, 15, 20]. Entries are not trimmed here, so "12, 15" makes
            // Integer.parseInt throw a NumberFormatException on " 15", and an empty or blank value
            // fails the same way before anything is deleted. A missing testCaseIds parameter is
            // null, and split then throws a NullPointerException. They are parsed before the util
            // is created, so a bad id leaves no util undestroyed.
            List<Integer> testIds = Arrays.stream(testCaseIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()); 
            // A trailing comma is accepted, because String.split drops trailing empty strings:
            // "12,15," parses as [12, 15]. Duplicate ids stay in the list as sent.
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
                _reqStatus = tmUtil.deleteTestCases(testIds);
                tmServiceHelper.destroyTestManagerUtil(tmUtil);
                response = Response.ok(_reqStatus).build();
                return response;
            } else {
                throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Deletes one step chosen by node, test case name and step name. The util receives nodeId,
     * nodeType, testCaseName, stepName, which differs from the order of the query parameters.
     */
    @DELETE
    @Path("/deleteValidationStep")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response deleteValidationStep(@Context HttpServletRequest request,
                                         @QueryParam("nodeType") Node.NodeType nodeType,
                                         @QueryParam("nodeId") int nodeId, 
                                         @QueryParam("stepName") String stepName, 
                                         @QueryParam("testCaseName") String testCaseName, 
                                         @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            _reqStatus = tmUtil.deleteValidationStep(nodeId, nodeType, testCaseName, stepName);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Deletes one step by its own id through the one-argument deleteValidationStep overload. The
     * three deleteValidationStep overloads used in this class differ only in their parameter
     * lists: (int), (int, String) and (int, NodeType, String, String).
     */
    @DELETE
    @Path("/deleteValidationStepById")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response deleteValidationStepById(@Context HttpServletRequest request,
                                             @QueryParam("validationStepId") int validationStepId, 
                                             @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The int-only argument selects the overload that needs no test case or node.
            _reqStatus = tmUtil.deleteValidationStep(validationStepId);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Deletes one step, identified by test case id and step name, through the (int, String)
     * overload. The step name is passed as sent, without trimming.
     */
    @DELETE
    @Path("/deleteValidationStepByTestCaseId")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response deleteValidationStepByTestCaseId(@Context HttpServletRequest request,
                                                     @QueryParam("testCaseId") int testCaseId, 
                                                     @QueryParam("stepName") String stepName, 
                                                     @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            _reqStatus = tmUtil.deleteValidationStep(testCaseId, stepName);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }    
    }
    
    /**
     * Deletes several named steps from the test case named testCaseName under the given node.
     */
    @DELETE
    @Path("/deleteValidationSteps")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response deleteValidationSteps(@Context HttpServletRequest request,
                                          @QueryParam("nodeType") Node.NodeType nodeType, 
                                          @QueryParam("nodeId") int nodeId, 
                                          @QueryParam("testCaseName") String testCaseName,  
                                          @QueryParam("stepNames") String stepNames, 
                                          @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            // Names are split on commas and each one is trimmed, so " login , logout" becomes
            // ["login", "logout"]. Trailing empty entries are dropped by split, but "a,,b" keeps
            // an empty name in the middle, and an empty stepNames gives a list holding one empty
            // string. A missing stepNames is null, and split throws a NullPointerException before
            // the util is created.
            List<String> myObjects = Stream.of(stepNames.split(",")).map(String::trim).collect(Collectors.toList());
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            _reqStatus = tmUtil.deleteValidationSteps(nodeId, nodeType, testCaseName, myObjects);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Deletes validation steps by their numeric ids in one call. Unlike the name-based variants,
     * the ids are not trimmed, so spaces make parsing fail.
     */
    @DELETE
    @Path("/deleteValidationStepsByIds")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response deleteValidationStepsByIds(@Context HttpServletRequest request,
                                               @QueryParam("stepIds") String stepIds, 
                                               @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            // Same parsing as the test case ids: "3,7" gives [3, 7]. Spaces, empty entries and
            // non-numeric text throw a NumberFormatException, and a missing stepIds parameter
            // throws a NullPointerException. Either way no step is deleted, because the exception
            // comes before the util is created.
            List<Integer> myObjects = Arrays.stream(stepIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()); 
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
                // The static type List<Integer> selects the deleteValidationSteps(List<Integer>)
                // overload, not the (int, List<String>) overload used for step names.
                _reqStatus = tmUtil.deleteValidationSteps(myObjects);
                tmServiceHelper.destroyTestManagerUtil(tmUtil);
                response = Response.ok(_reqStatus).build();
                return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Deletes named steps from the test case given by testCaseId.
     */
    @DELETE
    @Path("/deleteValidationStepsByListOfStepNames")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response deleteValidationStepsByListOfStepNames(@Context HttpServletRequest request,
                                                           @QueryParam("testCaseId") int testCaseId, 
                                                           @QueryParam("stepNames") String stepNames, 
                                                           @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            // Parsed as in deleteValidationSteps, so "a, b" gives ["a", "b"]. Every comma is a
            // separator, so a step name containing a comma cannot be expressed.
            List<String> myObjects = Stream.of(stepNames.split(",")).map(String::trim).collect(Collectors.toList());
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The pair (int, List<String>) selects the overload that removes steps by name within
            // one test case.
            _reqStatus = tmUtil.deleteValidationSteps(testCaseId, myObjects);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }            
    }
    
    /**
     * Passes only the test case id to the one-argument deleteValidationSteps overload, with no
     * names or ids, so that overload alone decides which steps are removed.
     */
    @DELETE
    @Path("/deleteValidationStepsByTestCaseId")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response deleteValidationStepsByTestCaseId(@Context HttpServletRequest request,
                                                      @QueryParam("testCaseId") int testCaseId, 
                                                      @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            _reqStatus = tmUtil.deleteValidationSteps(testCaseId);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Reads one test case by node and name. The TestCase is used directly as the entity, without
     * GenericEntity, because a single object carries its own runtime class for the writer.
     */
    @GET
    @Path("/getTestCase")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getTestCase(@Context HttpServletRequest request,
                                @QueryParam("nodeId") int nodeId,
                                @QueryParam("nodeType") Node.NodeType nodeType, 
                                @QueryParam("testCaseName") String testCaseName, 
                                @HeaderParam("Authorization") String authCredentials) throws Exception {
        TestCase testCase = null;
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The util call returns the test case itself rather than a RequestStatus, so this
            // response has no status object to inspect.
            testCase = tmUtil.getTestCase(nodeId, nodeType, testCaseName);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(testCase).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }    
    }
    
    /**
     * The same single test case lookup, addressed by test case id through the one-argument
     * getTestCase overload.
     */
    @GET
    @Path("/getTestCaseByTestCaseId")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getTestCaseByTestCaseId(@Context HttpServletRequest request,
                                            @QueryParam("testCaseId") int testCaseId, 
                                            @HeaderParam("Authorization") String authCredentials) throws Exception {
        TestCase testCase = null;
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            testCase = tmUtil.getTestCase(testCaseId);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(testCase).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Lists the test cases of one node. The query parameters are nodeType and then nodeId, while
     * the util takes them as nodeId and then nodeType.
     */
    @GET
    @Path("/getTestCases")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getTestCases(@Context HttpServletRequest request,
                                 @QueryParam("nodeType") Node.NodeType nodeType, 
                                 @QueryParam("nodeId") int nodeId, 
                                 @HeaderParam("Authorization") String authCredentials) throws Exception {
        List<TestCase> testCaseList = null;
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            testCaseList = tmUtil.getTestCases(nodeId, nodeType);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            // The anonymous GenericEntity subclass keeps the List<TestCase> type argument, which
            // erasure would otherwise hide from the message body writer, so the JSON or XML writer
            // knows the element type. If the util returns null, the GenericEntity constructor
            // throws IllegalArgumentException. An empty list is accepted.
            GenericEntity<List<TestCase>> entity = new GenericEntity<List<TestCase>>(testCaseList) {};
            response = Response.ok(entity).build();
            return response;        
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }    
    }
    
    /**
     * Fetches several test cases in one util call from a comma-separated id list.
     */
    @GET
    @Path("/getTestCasesByIds")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getTestCasesByIds(@Context HttpServletRequest request,
                                      @QueryParam("testCaseIds") String testCaseIds, 
                                      @HeaderParam("Authorization") String authCredentials) throws Exception {
        List<TestCase> testCaseList = null;
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            // The comma-separated ids are parsed before the util is created and the lookup runs,
            // so "4,9" queries [4, 9]. A malformed entry, such as "4,,9" or "4, 9", throws a
            // NumberFormatException, and the request fails without reaching getTestCases or
            // leaving a util undestroyed. Duplicate ids are passed through unchanged.
            List<Integer> myObjects = Arrays.stream(testCaseIds.split(",")).map(Integer::parseInt).collect(Collectors.toList()); 
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The List<Integer> argument selects the getTestCases overload that takes ids, not the
            // (int, NodeType) overload used by getTestCases above.
            testCaseList = tmUtil.getTestCases(myObjects);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            // Wrapped in GenericEntity for the same element-type reason as in getTestCases. A null
            // list from the util makes the constructor throw.
            GenericEntity<List<TestCase>> entity = new GenericEntity<List<TestCase>>(testCaseList) {};
            response = Response.ok(entity).build();
            return response;        
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }        
    }
    
    /**
     * Reads one step by node, test case name and step name. This query parameter is called
     * validationStepName, whereas the delete endpoints call the same value stepName.
     */
    @GET
    @Path("/getValidationStep")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getValidationStep(@Context HttpServletRequest request,
                                      @QueryParam("nodeId") int nodeId, 
                                      @QueryParam("nodeType") Node.NodeType nodeType, 
                                      @QueryParam("testCaseName") String testCaseName, 
                                      @QueryParam("validationStepName") String validationStepName, 
                                      @HeaderParam("Authorization") String authCredentials) throws Exception {
        TestCaseValidationStep testCaseValidationStep = null;
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The four-argument getValidationStep takes nodeId before nodeType, the same order as
            // the query parameters here.
            testCaseValidationStep = tmUtil.getValidationStep(nodeId, nodeType, testCaseName, validationStepName);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(testCaseValidationStep).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Reads one step by its id through getValidationStepById, a separate util method rather than
     * an overload of getValidationStep.
     */
    @GET
    @Path("/getValidationStepById")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getValidationStepById(@Context HttpServletRequest request,
                                          @QueryParam("validationStepId") int validationStepId, 
                                          @HeaderParam("Authorization") String authCredentials) throws Exception {
        TestCaseValidationStep testCaseValidationStep = null;
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            testCaseValidationStep = tmUtil.getValidationStepById(validationStepId);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(testCaseValidationStep).build();
            return response;
        
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Reads a step by test case id and step name through the (int, String) getValidationStep
     * overload.
     */
    @GET
    @Path("/getValidationStepByTestCaseId")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getValidationStepByTestCaseId(@Context HttpServletRequest request,
                                                  @QueryParam("testCaseId") int testCaseId, 
                                                  @QueryParam("validationStepName") String validationStepName, 
                                                  @HeaderParam("Authorization") String authCredentials) throws Exception {
        TestCaseValidationStep testCaseValidationStep = null;
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The step object itself becomes the entity, so a client learns about a missing step
            // only from what the util returns here.
            testCaseValidationStep = tmUtil.getValidationStep(testCaseId, validationStepName);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(testCaseValidationStep).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }    
    }
    
    /**
     * Lists the steps of the test case named testCaseName under the given node.
     */
    @GET
    @Path("/getValidationSteps")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getValidationSteps(@Context HttpServletRequest request,
                                       @QueryParam("nodeId") int nodeId, 
                                       @QueryParam("nodeType") Node.NodeType nodeType, 
                                       @QueryParam("testCaseName") String testCaseName, 
                                       @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        List<TestCaseValidationStep> testCaseValidationStepList = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            testCaseValidationStepList = tmUtil.getValidationSteps(nodeId, nodeType, testCaseName);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            // GenericEntity keeps List<TestCaseValidationStep> visible to the writer. A null list
            // from the util makes its constructor throw IllegalArgumentException, after the util
            // has already been destroyed.
            GenericEntity<List<TestCaseValidationStep>> entity = 
                         new GenericEntity<List<TestCaseValidationStep>>(testCaseValidationStepList) {};
            response = Response.ok(entity).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
        
    }
    
    /**
     * Lists the steps of the test case given by testCaseId, through the one-argument
     * getValidationSteps overload.
     */
    @GET
    @Path("/getValidationStepsByTestCaseId")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response getValidationStepsByTestCaseId(@Context HttpServletRequest request,
                                                   @QueryParam("testCaseId") int testCaseId, 
                                                   @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        List<TestCaseValidationStep> testCaseValidationStepList = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The util is destroyed before the list is wrapped, so the list is used after the util
            // that produced it has been released.
            testCaseValidationStepList = tmUtil.getValidationSteps(testCaseId);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            GenericEntity<List<TestCaseValidationStep>> entity = 
                         new GenericEntity<List<TestCaseValidationStep>>(testCaseValidationStepList) {};
            response = Response.ok(entity).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Updates a test case from the request body. Apart from the credentials, the body is the only
     * input, so whatever identifies the test case to change must come from the fields of that
     * TestCase.
     */
    @PUT
    @Path("/updateTestCase")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response updateTestCase(@Context HttpServletRequest request,
                                   TestCase testcase, 
                                   @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // The TestCase is passed to the util as read from the body. This method checks none of
            // its fields before the update.
            _reqStatus = tmUtil.updateTestCase(testcase);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;

        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }    
    }
    
    /**
     * Updates a single step. As with updateTestCase, the body alone has to identify which step is
     * changed.
     */
    @PUT
    @Path("/updateValidationStep")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response updateValidationStep(@Context HttpServletRequest request,
                                         TestCaseValidationStep validationStep, 
                                         @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            _reqStatus = tmUtil.updateValidationStep(validationStep);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    /**
     * Updates several steps in one util call, with the list read whole from the body. Each step
     * must carry whatever identifies it, because no id comes from the query string.
     */
    @PUT
    @Path("/updateValidationSteps")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response updateValidationSteps(@Context HttpServletRequest request,
                                          List<TestCaseValidationStep> validationStep, 
                                          @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // Whether a partial failure leaves some steps updated is decided inside
            // updateValidationSteps, and only its single RequestStatus comes back.
            _reqStatus = tmUtil.updateValidationSteps(validationStep);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;

        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
    
    /**
     * Updates steps within the test case given by testCaseId, through the two-argument
     * updateValidationSteps overload, which receives the query id along with the list from the
     * body.
     */
    @PUT
    @Path("/updateValidationStepsByTestCaseId")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response updateValidationStepsByTestCaseId(@Context HttpServletRequest request,
                                                      @QueryParam("testCaseId") int testCaseId, 
                                                      List<TestCaseValidationStep> validationSteps, 
                                                      @HeaderParam("Authorization") String authCredentials) throws Exception {
        Response response = null;
        TestManagerServiceHelper tmServiceHelper = new TestManagerServiceHelper();
        RequestStatus _reqStatus = ApplicationUtil.authenticateAPI(request, authCredentials);
        if(_reqStatus.isRequestSuccess()){
            TestManagerUtil tmUtil = tmServiceHelper.createTestManagerUtil(String.valueOf(_reqStatus.getUserObject()));
            // A missing testCaseId reaches this call as 0, because the primitive query parameter
            // has no @DefaultValue.
            _reqStatus = tmUtil.updateValidationSteps(testCaseId, validationSteps);
            tmServiceHelper.destroyTestManagerUtil(tmUtil);
            response = Response.ok(_reqStatus).build();
            return response;
        }else{
            throw new Exception("Login Failed Unauthorized User Access");
        }
    }
    
}
