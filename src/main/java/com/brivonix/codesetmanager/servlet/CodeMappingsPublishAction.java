/*
 * Handles requests about published code maps. The two loaders copy the bound CodesetMapForm into a
 * CodesetMapVO, fetch old or recent published code maps from CSMEnvironmentHelper, and store them
 * with a loadFlag and the request id before returning the published-tree view. publishCodemap
 * copies the form the same way, stamps the session user as creator and modifier, and publishes
 * through CodesetMapHelper. It writes the JavaScript-encoded result straight to the response.
 */
package com.brivonix.codesetmanager.servlet;

import com.quarazo.action.ErwinAction;
import com.brivonix.codesetmanager.forms.CodesetMapForm;
import com.brivonix.codesetmanager.util.CSMEnvironmentHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.owasp.esapi.ESAPI;

public class CodeMappingsPublishAction extends ErwinAction<CodesetMapForm> {

	/** The Constant PUBLISHEDTREE. */
	private static final String PUBLISHEDTREE = "publishedtree";
		
	/**
	 * Load Old published codemaps.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String loadOldPublishedCodemaps() throws Exception {
		// Built without user details, unlike the helper in loadPublishedCodemaps.
		CSMEnvironmentHelper _envHelper = new CSMEnvironmentHelper();
		CodesetMapVO mapVo = new CodesetMapVO();
		// Copies the form's same-named properties into the VO, whose values then drive the
		// helper's lookup.
		BeanUtils.copyProperties(mapVo, model);
		// "OLDPUBLISHED" here and "RECENTPUBLISHED" below let the shared published-tree view tell
		// the two lists apart.
		request.setAttribute("loadFlag","OLDPUBLISHED");
		request.setAttribute("id", request.getParameter("id"));
		request.setAttribute("publishedCodemapsList", _envHelper.getOldPublishedCodemaps(mapVo));
		
		return PUBLISHEDTREE;
	}
	
	/**
	 * This API will get List of Published Codemaps for List of Environments.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String loadPublishedCodemaps() throws Exception {
		// Requires an existing session that holds userDetails, because getSession(false) does not
		// create one.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		CSMEnvironmentHelper _envHelper = new CSMEnvironmentHelper(userDetails);
		CodesetMapVO mapVo = new CodesetMapVO();
		BeanUtils.copyProperties(mapVo, model);
		request.setAttribute("loadFlag","RECENTPUBLISHED");
		request.setAttribute("id", request.getParameter("id"));
		request.setAttribute("publishedCodemapsList", _envHelper.getPublishedCodemaps(mapVo));
		
		return PUBLISHEDTREE;
	}
	
	/**
	 * Publish codemap.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String publishCodemap() throws Exception{
		String flagMapId = null;
		PrintWriter printWriterObj = response.getWriter();
		
		UserDetails userVO = (UserDetails) request.getSession(false).getAttribute(
				"userDetails");
		
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();	
		CodesetMapVO mappingVo = new CodesetMapVO();
		BeanUtils.copyProperties(mappingVo, model);				
		// These are set after the copy, so the session user wins over any creator or modifier
		// value taken from the form.
		mappingVo.setCreateBy(userVO.getUserId());
		mappingVo.setLastModifiedBy(userVO.getUserId());		
				
		flagMapId = codesetMapHelper.publishCodemap(mappingVo,userVO.getUserId());
		// The helper's result is escaped for a JavaScript context before it is written. Returning
		// null means the written text is the whole reply.
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(flagMapId));
		
		return null;
	}
}
