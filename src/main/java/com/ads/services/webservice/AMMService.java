/*
 * Publishes a SOAP endpoint named AMMService whose eight operations share one shape. Username and
 * Password arrive as SOAP headers, and outputFormat arrives as a required body element. Each call
 * is handed to a new AMMServiceHelper built around the injected context, and the helper's string
 * result is returned unchanged. The endpoint keeps no state beyond that context and does no
 * checking of its own, so authentication and formatting rules live in the helper.
 */
package com.ads.services.webservice;

import com.ads.services.webservice.helper.AMMServiceHelper;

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
@WebService(serviceName = "AMMService")
public class AMMService {

	/**
	 * Filled in by the JAX-WS container through resource injection; every operation passes it to
	 * the helper so the helper can reach the current request's message context.
	 */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * The header parameters are bound from the SOAP header block by their exact names Username and
	 * Password, so clients must send them there and not in the body.
	 */
	@WebMethod(operationName = "getAllInfo")
	public String getAllInfo(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		// No helper instance is shared between requests, since each operation constructs its own.
		return new AMMServiceHelper(wsctx).getAllInfo(userName, password, outputFormat);
	}

	@WebMethod(operationName = "getApplicationInfo")
	public String getApplicationInfo(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new AMMServiceHelper(wsctx).getApplicationInfo(userName, password, outputFormat);
	}

	@WebMethod(operationName = "getSystemInfo")
	public String getSystemInfo(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new AMMServiceHelper(wsctx).getSystemInfo(userName, password, outputFormat);
	}

	@WebMethod(operationName = "getVirtualMachineInfo")
	public String getVirtualMachineInfo(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new AMMServiceHelper(wsctx).getVirtualMachineInfo(userName, password, outputFormat);
	}

	@WebMethod(operationName = "getVirtualMachineJVMInfo")
	public String getVirtualMachineJVMInfo(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new AMMServiceHelper(wsctx).getVirtualMachineJVMInfo(userName, password, outputFormat);
	}

	@WebMethod(operationName = "getVirtualMachineJREInfo")
	public String getVirtualMachineJREInfo(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new AMMServiceHelper(wsctx).getVirtualMachineJREInfo(userName, password, outputFormat);
	}

	@WebMethod(operationName = "getLicenseInfo")
	public String getLicenseInfo(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new AMMServiceHelper(wsctx).getLicenseInfo(userName, password, outputFormat);
	}
	/**
	 * Exposed as validateCredentials but routed to the helper's isValidLogin, with the same three
	 * inputs as the other operations.
	 */
	@WebMethod(operationName = "validateCredentials")
	public String validateCredentials(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return new AMMServiceHelper(wsctx).isValidLogin(userName, password, outputFormat);
	}

}
