/*
 * Publishes the JAX-WS endpoints in a mock servlet context once for the class, then drives them
 * with hand-built SOAP requests sent straight to the servlet's service method. Every test uses the
 * shared static servlet, so the class setup must have run first, and the teardown undoes it in
 * reverse order. The call helper puts the credentials in SOAP headers and an operation in the
 * body, posts the envelope, and cuts out the text of the first return element, so the tests assert
 * on what each operation answers rather than on the envelope around it.
 */
package com.ads.services.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.AMMContextTestBase;

import java.nio.charset.StandardCharsets;

import javax.servlet.ServletContextEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

import com.sun.xml.ws.transport.http.servlet.WSServlet;
import com.sun.xml.ws.transport.http.servlet.WSServletContextListener;

/**
 * The SOAP services as the JAX-WS runtime publishes them: WEB-INF/sun-jaxws.xml read by
 * WSServletContextListener, calls through WSServlet on /services/*. Credentials travel as the
 * Username (or UserName) and Password headers; the licence check (no licence is shipped) refuses
 * every login that gets past the blank-credentials check.
 */
public class SoapServicesTest extends AMMContextTestBase {

	/**
	 * Each name serves as the path segment under /services and as the expected tail of that
	 * service's WSDL soap:address; the WSDL test checks only the services listed here.
	 */
	private static final String[] SERVICES = { "AMMService", "AssociationService", "BusinessGlossaryService",
			"CATfXService", "CodesetManagerService", "DocumentsService", "FileService", "KeyValueService",
			"LineageService", "MappingManagerService", "RelationshipService", "ResourceManagerService",
			"SchedulerService", "SystemManagerService", "TestManagerService" };

	/**
	 * Only the start of the refusal text; the tests match it with startsWith or contains, so
	 * whatever follows it may vary.
	 */
	private static final String LICENCE_REFUSAL = "ER4: Your login to the application has been disabled as your license has expired";

	private static WSServletContextListener listener;
	private static WSServlet servlet;

	@BeforeClass
	public static void publishServices() throws Exception {
		// The listener must be initialized before the servlet, because the servlet's init looks up
		// the endpoints that the listener registered in the servlet context.
		listener = new WSServletContextListener();
		listener.contextInitialized(new ServletContextEvent(servletContext));
		servlet = new WSServlet();
		servlet.init(new MockServletConfig(servletContext, "JAXWSServlet"));
	}

	@AfterClass
	public static void unpublishServices() {
		// Tears down in the reverse order of publishing.
		servlet.destroy();
		listener.contextDestroyed(new ServletContextEvent(servletContext));
	}

	private static MockHttpServletRequest request(String method, String service) {
		// The mock request does not derive the servlet path and path info from the URI, so both
		// are set here to match it, e.g. /services and /AMMService.
		MockHttpServletRequest request = request(method, "/services/" + service, new MockHttpSession(servletContext));
		request.setServletPath("/services");
		request.setPathInfo("/" + service);
		return request;
	}

	private static String call(String service, String userHeader, String user, String password, String operation,
			String body) throws Exception {
		MockHttpServletRequest request = request("POST", service);
		// The text/xml content type together with a SOAPAction header is how SOAP 1.1 travels over
		// HTTP; the action value here is an empty quoted string.
		request.setContentType("text/xml; charset=utf-8");
		request.addHeader("SOAPAction", "\"\"");
		// The header element takes whatever name the caller passes, Username or UserName, because
		// the services differ in which one they read; the password element is always Password.
		// Values are spliced in without escaping, so user, password and body must already be
		// well-formed XML content.
		String envelope = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:w=\"http://webservice.services.ads.com/\">"
				+ "<S:Header><w:" + userHeader + ">" + user + "</w:" + userHeader + "><w:Password>" + password + "</w:Password></S:Header>"
				+ "<S:Body><w:" + operation + ">" + body + "</w:" + operation + "></S:Body></S:Envelope>";
		request.setContent(envelope.getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		// The response body is the assertion message, so a SOAP fault's text is shown when the
		// status is not 200.
		assertEquals(response.getContentAsString(), 200, response.getStatus());
		String soap = response.getContentAsString();
		// Returns the raw text between the first <return> and the first </return>, with entities
		// still escaped, so an xml-format answer comes back as &lt;xml&gt;…. A response with no
		// return element makes substring throw, which also fails the test.
		return soap.substring(soap.indexOf("<return>") + "<return>".length(), soap.indexOf("</return>"));
	}

	@Test
	public void everyServiceOfSunJaxwsXmlPublishesItsWsdl() throws Exception {
		for (String service : SERVICES) {
			MockHttpServletRequest request = request("GET", service);
			// The mock request keeps the query string and the parameters separately, so the wsdl
			// flag is set in both.
			request.setQueryString("wsdl");
			request.addParameter("wsdl", "");
			MockHttpServletResponse response = new MockHttpServletResponse();
			servlet.service(request, response);

			assertEquals(service, 200, response.getStatus());
			// The expected address joins localhost:80, the MappingManager context path and the
			// service name, e.g. …/MappingManager/services/FileService.
			assertTrue(service, response.getContentAsString().contains("soap:address location=\"http://localhost:80/MappingManager/services/" + service + "\""));
		}
	}

	@Test
	public void theLicenceCheckRefusesTheLoginsThatPassTheCredentialsCheck() throws Exception {
		// With json output, getSystemInfo answers an object whose LoginFailed value begins with
		// the refusal text.
		assertTrue(call("AMMService", "Username", ADMIN, ADMIN_PASSWORD, "getSystemInfo", "<outputFormat>json</outputFormat>")
				.startsWith("{\"LoginFailed\":\"" + LICENCE_REFUSAL));
		// validateCredentials reports the refusal as a failed RequestStatus
		String validation = call("AMMService", "Username", ADMIN, ADMIN_PASSWORD, "validateCredentials", "<outputFormat>json</outputFormat>");
		assertTrue(validation, validation.contains("\"requestSuccess\":false") && validation.contains(LICENCE_REFUSAL));
		// the codeset and documents services read the user from a "UserName" header
		assertTrue(call("CodesetManagerService", "UserName", ADMIN, ADMIN_PASSWORD, "getCodeset",
				"<OutputFormat>json</OutputFormat><CodesetId>1</CodesetId><FillOptions>0</FillOptions>")
				.startsWith("{\"LoginFailed\":\"" + LICENCE_REFUSAL));
		assertTrue(call("SystemManagerService", "Username", ADMIN, ADMIN_PASSWORD, "getSystems", "<outputFormat>json</outputFormat>")
				.startsWith("{\"LoginFailed\":\"" + LICENCE_REFUSAL));
	}

	@Test
	public void blankCredentialsAreBadCredentialsBeforeTheLicenceCheckInTheAskedFormat() throws Exception {
		// With xml as the output format, the failure comes back as an xml element escaped inside
		// the return element. ER1 shows that blank credentials are refused before the licence is
		// consulted.
		assertEquals("&lt;xml&gt;&lt;LoginFailed&gt;ER1: Bad Credentials&lt;/LoginFailed&gt;&lt;/xml&gt;",
				call("AMMService", "Username", "", "", "getSystemInfo", "<outputFormat>xml</outputFormat>"));
		// a header under another name than the service reads leaves the user blank
		assertEquals("{\"LoginFailed\":\"ER1: Bad Credentials\"}", call("CodesetManagerService", "Username", ADMIN,
				ADMIN_PASSWORD, "getCodeset", "<OutputFormat>json</OutputFormat><CodesetId>1</CodesetId><FillOptions>0</FillOptions>"));
	}

	@Test
	public void aDocumentsOrMappingCallThatFailsAnswersTheErrorRatherThanNothing() throws Exception {
		// no output format to render the licence refusal in
		assertTrue(call("DocumentsService", "UserName", ADMIN, ADMIN_PASSWORD, "updateDocumentByJSON", "<documentObjJson>{}</documentObjJson>").length() > 0);
		// getProjects is sent with an empty body. Only a non-empty return is required, because a
		// response with no return element would already have thrown inside call.
		assertTrue(call("MappingManagerService", "Username", ADMIN, ADMIN_PASSWORD, "getProjects", "").length() > 0);
	}
}
