package com.brivonix.codesetmanager.servlet;

import com.quarazo.action.ErwinAction;
import com.brivonix.codesetmanager.util.CSMEnvironmentHelper;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.referencedataset.actionform.RDMPublishEnvironmentsForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Struts-style action for publish environments; each method stores its result as a request
 * attribute and returns a result name that picks the view.
 */
public class CSMEnvironmentAction extends ErwinAction<RDMPublishEnvironmentsForm> {
	
	/** The Constant ENVIRONMENTGRID. */
	private static final String ENVIRONMENTGRID = "environmentgrid";
	
	/** The Constant PUBLISHEDTREE. */
	private static final String PUBLISHEDTREE = "publishedtree";
	
	/** The Constant SUCCESS. */
	private static final String SUCCESS = "success";
	
	/** The Constant ERROR. */
	private static final String ERROR = "errorpage";
	
	/** The Constant PUBCODESETSGRID. */
	private static final String PUBCODESETSGRID = "pubCodesetsGrid";
	
	/** The Constant PUBCODEMAPSGRID. */
	private static final String PUBCODEMAPSGRID = "pubCodemapsGrid";
	
	
	/**
	 * Get Publish environments.
	 *
	 * @return the environments
	 * @throws Exception the exception
	 */
	public String getEnvironments() throws Exception {
		CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper();
		// The grid view reads the list from the "environmentsList" attribute, so the name must
		// match the page.
		request.setAttribute("environmentsList", environmentHelper.getPublishEnvironments());
		
		return ENVIRONMENTGRID;
	}
	
	/**
	 * Load Publish environments.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String loadPublishEnvironments() throws Exception {
		CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper();
		request.setAttribute("environmentsList", environmentHelper.getPublishEnvironments());
		// Same list as getEnvironments, but the tree view uses loadFlag "ENVIRONMENTS" to tell
		// this load apart from the codemap loads that share the "publishedtree" result.
		request.setAttribute("loadFlag","ENVIRONMENTS");
		
		return PUBLISHEDTREE;
	}
	
	/**
	 * Update Publish environments.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String updatePublishEnvironment() throws Exception {
		// Get the VO.
		UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
		// Set modifiedBy on the form before copying so the copied VO carries the session user;
		// getSession(false) returns null when no session exists, so this needs a logged-in
		// session.
		model.setModifiedBy(userVO.getUserId());
		CsmPublishEnvironments environment = new CsmPublishEnvironments();
		// BeanUtils copies matching property names from the form onto the new VO; any field
		// renamed on only one side is silently left unset.
		BeanUtils.copyProperties(environment, model);

		CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper();
		request.setAttribute("responseText", environmentHelper.updatePublishEnvironment(environment));
		
		return "responsepage";
	}
	
	/**
	 * Delete Publish environment.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String deleteEnvironment() throws Exception {
		// No user is stamped here, unlike the update path; the copied VO is passed as it stands.
		CsmPublishEnvironments environment = new CsmPublishEnvironments();
		BeanUtils.copyProperties(environment, model);

		CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper();
		request.setAttribute("responseText", environmentHelper.deleteEnvironment(environment));
		
		return "responsepage";
	}
	
	/**
	 * Load Published CodesetGrid for specific environment.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String loadPublishCodesetGrid() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String envId = request.getParameter("environmentId");
		
		// This helper is built with the session user, unlike the no-argument helper in the other
		// methods.
		CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper(userDetails);
		request.setAttribute("pubCodesetsList", environmentHelper.getPubCodesets(envId));
		
		return PUBCODESETSGRID;
	}
	
	/**
	 * Get Published CodeMapsGrid for specific environment.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String loadPublishCodeMapsGrid() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String envId = request.getParameter("environmentId");
		
		CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper(userDetails);
		request.setAttribute("pubCodemapsList", environmentHelper.getPubCodeMaps(envId));
		
		return PUBCODEMAPSGRID;
	}
	
	/**
	 * Used to check whether any publish environments exist or not.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String checkForEmptyPublishEnv() throws Exception{
		CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper();
		boolean flag =environmentHelper.checkForEmptyPublishEnv();
		// The boolean is written as the response text, so the client receives "true" or "false".
		request.setAttribute("responseText",flag);
		return "responsepage";
	}
}
