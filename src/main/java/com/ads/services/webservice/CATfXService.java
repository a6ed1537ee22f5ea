/*
 * Runs a named code automation template for a SOAP caller and returns its output as JSON or, when
 * asked, as XML. The caller is authenticated first. On success the template is looked up by name
 * and its script is loaded. Options are taken from the named or default profile and overlaid with
 * values from the caller's JSON, and the template then runs as a user carrying the caller's roles.
 * Every outcome, failures included, goes into one JSON object that is converted only at the end.
 */
package com.ads.services.webservice;

import com.ads.api.beans.common.APIConstants;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.quarazo.authentication.AuthenticationService;
import com.brivonix.cat.action.CATUtil;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * WebServices Entryway
 *
 */
@WebService(serviceName = "CATfXService")
public class CATfXService {

	/**
	 * Injected by the container; it may be absent, which is why the request is only read from it
	 * when it is non-null.
	 */
	@Resource
	private WebServiceContext wsctx;
	
	private static final Logger LOGGER = LogManager.getLogger(CATfXService.class);

	@WebMethod(operationName = "callCAT")
	public String callCAT(@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "catName") String catName,
			@XmlElement(required = true) @WebParam(name = "json") String json, @XmlElement(required = true) @WebParam(name = "catProfileName") String catProfileName) {
		JSONObject output= new JSONObject();
		try{
		AuthenticationService authenticationService = new AuthenticationService();
		HttpServletRequest servletRequest = null;
		// Without a context the servlet request stays null and is passed to authenticate as null.
		if(!Objects.isNull(wsctx)){
			servletRequest =  (HttpServletRequest) wsctx.getMessageContext().get(MessageContext.SERVLET_REQUEST);
		}
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,password,servletRequest);
		// Login success is judged from the user object in the response, not from its status
		// message.
		if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
			try {
					CFXDao catDao = new CFXDao(); 
					int catId = 0; 
					String scriptContent = "";
					CATForm catForm=null;
					catId = catDao.getCatIdByName(catName);
					// A template id of zero or less is treated as not found and yields the output
					// Invalid Template Name.
					if (catId > 0) {
						catForm = catDao.editCodeAutomationTemplate(catId + "");
						try {
							catForm.setCatId(catId);
							scriptContent = CATUtil.getCatScriptContent(catForm);
							catForm.setCatScript(scriptContent);
						} catch (IOException e1) {
							LOGGER.error("Exception Occured ", e1);
							// Rethrown unchecked so the outer catch reports it as Template
							// execution failed.
							throw new IllegalStateException("Unable to read template script", e1);
						}
						CATServiceHelper csh = new CATServiceHelper();
						JSONObject jsonObj = new JSONObject(json);
						HashMap<String, String> hmParams = new HashMap<String, String>();
						HashMap<String, String> profileHMParams = new HashMap<String, String>();
						List<CATOption> profileOptions = null;
						// A null or blank profile name falls back to the template's default
						// profile options.
						if(catProfileName != null && catProfileName.trim().length()>0){
							profileOptions = csh.getCatProfileOptions(catId, catProfileName);
						}else{
							profileOptions = csh.getDefaultProfileOptions(catId);		
						}
						UserDetails ud = new UserDetails();
						ud.setUserId(userName);
						// Roles come from validating the same credentials again through LoginDao,
						// and the user id is the raw user name.
						ud.setRolesVo(PermissionServiceImpl.getRoles(new LoginDao().validateUser(userName, password)));
						// When profileOptions is null, hmParams stays empty and the caller's JSON
						// is never applied, so the template runs with no parameters.
						if (profileOptions != null) {
							List<CATOption> catTypeList = CATUtil.initTemplate(catForm,
									profileOptions,null, ud);
							for (CATOption catOptionVo : catTypeList) {
								profileHMParams.put(catOptionVo.getCatOptionName(),
										catOptionVo.getCatOptionDefaultValue());
							}
							profileHMParams = csh.patchUpOptionsWithJSON(profileHMParams, jsonObj);
							hmParams.putAll(profileHMParams);
						}
						
						catForm = CATUtil.executeTemplate(catForm, hmParams, null, ud);
						// Errors are stored under the key erroroutput: with its trailing colon,
						// the same key used by both catch blocks.
						if(catForm.isErrorHit()){
							output.put("erroroutput:", catForm.getErrorOutput());
						}else{
							output.put("output", catForm.getScriptOutput());
						}

					} else {
							output.put("output", "Invalid Template Name");
					}
					
				} catch (DaoException e) {
					LOGGER.error("Exception Occured ", e);
					output.put("erroroutput:", "Template lookup or execution failed");
				}
			}
			else{
				output.put("LoginFailed",authResponse.getStatusMessage());
			}
		}
		catch(Exception e){
			LOGGER.error("Exception Occured ", e);
			output.put("erroroutput:", "Template execution failed");
		}
		// Any other value, whatever its case and including null, returns the JSON text.
		if("xml".equalsIgnoreCase(outputFormat)){
			String xmlString= CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();		
	}
}
