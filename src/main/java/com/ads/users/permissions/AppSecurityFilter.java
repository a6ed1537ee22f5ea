/*
 * Servlet filter that sets anti-framing and no-cache headers on every response it handles, then
 * decides whether the request may continue. Static assets and a fixed list of login-related paths
 * pass straight through. Any other request needs a session holding userDetails, plus either a .jsp
 * path, a listed GET path or a matching CSRF token. Non-JSP requests must also pass
 * ApplicationUtil.isRequestAuthorized. Requests that pass go down the chain wrapped in
 * XSSFilterUtil; those that fail get a CSRF token in their session and are sent to the login page
 * with errorcode 3. The three static lists are filled once in the static block and only read
 * afterwards.
 */
package com.ads.users.permissions;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

public class AppSecurityFilter implements Filter {

	private static final boolean debug = true;
	private FilterConfig filterConfig = null;
	/**
	 * Matched with endsWith on the servlet path, so any path ending in one of these, such as
	 * "/docs/report.pdf", passes without a session check.
	 */
	private static final ArrayList<String> alPermittedExtensions = new ArrayList<String>();
	/**
	 * Compared for exact, case-sensitive equality with the servlet path; these skip the session
	 * and token checks entirely.
	 */
	private static final ArrayList<String> allPermittedPaths = new ArrayList<String>();
	/**
	 * Read only by validGETRequest, and only for GET requests. A match stands in for the CSRF
	 * token check, but a session with userDetails is still required.
	 */
	private static final ArrayList<AntPathRequestMatcher> allPermittedGetMatchers = new ArrayList<AntPathRequestMatcher>();
	private static final Logger logger = LogManager.getLogger(AppSecurityFilter.class.getName());
	
	/**
	 * Written as the X-FRAME-OPTIONS header on every response.
	 */
	private String mode = "SAMEORIGIN";//pages may only be framed by pages of the same origin
	
	private String CacheControl = "no-store";
	private String PragmaOption = "no-cache";
	private int dateHeader = 0;
	
	static {
		alPermittedExtensions.add(".css");
		alPermittedExtensions.add(".js");
		alPermittedExtensions.add(".png");
		alPermittedExtensions.add(".swf");
		alPermittedExtensions.add(".gif");
		alPermittedExtensions.add(".jpeg");
		alPermittedExtensions.add(".jpg");
		alPermittedExtensions.add(".tif");
		alPermittedExtensions.add(".pdf");
		alPermittedExtensions.add(".xls");
		allPermittedPaths.add("/logout.jsp");
		allPermittedPaths.add("/LoginPage.jsp");
		allPermittedPaths.add("/login.erwin");
		allPermittedPaths.add("/DISuiteIndex.jsp");
		allPermittedPaths.add("/welcome.erwin");
		allPermittedPaths.add("/j_spring_security_check");
		allPermittedPaths.add("/masterbagaction/getAMMObjectTypes.erwin");
		allPermittedPaths.add("/Login/eula.erwin");
		allPermittedPaths.add("/Login/renewLicense.erwin");
		allPermittedPaths.add("/Login/forgotPassword.erwin");
		allPermittedPaths.add("/getMenuSettings.erwin");
		allPermittedPaths.add("/getClientImage.erwin");
		allPermittedPaths.add("/getLoginBackground.erwin");
		allPermittedPaths.add("/swagger.erwin");
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/mappingManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/resourceManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/systemManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/codesetManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/referenceDataset.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/releaseManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/codeAutomationTemplate.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/reportingManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/workflowmanager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/businessGlossaryManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/testManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/requirementsManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/bgmMetaDataAIManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/tagsManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/discoverAssets.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/myactioncenter.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsmappingManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingssystemManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingscodeSetManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsreleaseManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsTestManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsrequirementsManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsplugins.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsbusinessGlossaryManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsmiscellaneous.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsmmLicense.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settings.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsDiscoverAssets.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/businessterm/getTermImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/getClientImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/getLoginBackground.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/UserSettings/getBGMDataStewardImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/UserSettings/getUserImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/UserSettings/getUserImageHistory.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/imageaction/execute.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/businessentitytype/getBusinessEntityTypeImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/businessentitytype/getMetadataTreeIcon.erwin"));
		
	}

	/**
	 * Extensions are tested before exact paths, so a listed extension wins whatever directory it
	 * is in; a null path returns false.
	 */
	private static boolean isPathOpenlyPermitted(String path) {

		if(path == null) {
			return false;
		}

		// check the extension
		for (String extension : alPermittedExtensions) {
			if (path.endsWith(extension)) {
				return true;
			}
		}

		for (String permittedPath : allPermittedPaths) {
			if (path.equals(permittedPath)) {
				return true;
			}
		}
		return false;
	}

	public AppSecurityFilter() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest hsRequest = (HttpServletRequest) request;
    	HttpServletResponse res = (HttpServletResponse) response;
    	
		// The base URI is taken from the first request that finds it unset, and then kept.
		if (ApplicationUtil.isNullOrEmpty(ApplicationUtil.getBaseURI())) {
			ApplicationUtil.setBaseURI(ApplicationUtil.getBaseURI(hsRequest));
		}
    	
		// The request encoding must be set before any parameter is read, or the container may
		// already have decoded the parameters with its default encoding.
		request.setCharacterEncoding("UTF-8");
		res.setCharacterEncoding("UTF-8");
    	
    	res.addHeader("X-FRAME-OPTIONS", mode);
		if (ApplicationUtil.isNullOrEmpty(ApplicationUtil.getBaseURI())) {
			ApplicationUtil.setBaseURI(ApplicationUtil.getBaseURI(hsRequest));
		}
		
		res.setHeader("Cache-Control", CacheControl);
		res.setHeader("Pragma", PragmaOption);
		res.setDateHeader("Expires", dateHeader);
		
		// The servlet path excludes the context path, which is why the lists hold context-free
		// paths like "/logout.jsp".
		String path = hsRequest.getServletPath();
		
		// Even openly permitted requests are wrapped, so downstream code always sees the
		// XSSFilterUtil request.
		if (isPathOpenlyPermitted(path)) {
			chain.doFilter(new XSSFilterUtil((HttpServletRequest) request), response);
		} else {
			// Passing false means a visitor with no session does not get one created just by
			// reaching this check.
			HttpSession session = hsRequest.getSession(false);
			
				// Because of short-circuiting, validRequest (and so the CSRF check) runs only for
				// non-JSP paths; JSP pages need only the logged-in session.
				if ((session != null) && (session.getAttribute("userDetails") != null)
						&& (path.endsWith(".jsp") || validRequest(hsRequest))) {			
					if(!path.endsWith(".jsp")){
						//check if the User requested this service is authorized or not
						RequestStatus authorizedStatus = ApplicationUtil.isRequestAuthorized(hsRequest);
						if(authorizedStatus.isRequestSuccess()){
							chain.doFilter(new XSSFilterUtil((HttpServletRequest) request), response);
						}else {
							// On refusal, the status message is used as the dispatch target, so it
							// must be a path the container can forward to.
							hsRequest.getRequestDispatcher(authorizedStatus.getStatusMessage()).forward(request, response);
						}
					}else {
						chain.doFilter(new XSSFilterUtil((HttpServletRequest) request), response);
					}
				} else {		
					// A session is created only here, so the token set next has somewhere to live
					// for the login page that follows.
					if(Objects.isNull(session)) {
					session = hsRequest.getSession(true);
					}
					// A new token is issued on each rejected request, replacing any earlier one
					// held in the session.
					ApplicationUtil.setCSRFToken(session);		
					// More than one slash means a nested path; for example, "/Login/x" has slashes
					// at 0 and 6. A relative dispatch from there would resolve to
					// "/Login/LoginPage.jsp", so nested paths get an absolute redirect instead. A
					// single-slash path like "/x.jsp" can use the relative forward.
					if (hsRequest.getServletPath().indexOf("/") != hsRequest.getServletPath().lastIndexOf("/")) {
						res.sendRedirect(hsRequest.getContextPath() + "/LoginPage.jsp?errorcode=3");
					} else {
						hsRequest.getRequestDispatcher("LoginPage.jsp?errorcode=3").forward(request, response);
					}
				}
		}
	}

	public FilterConfig getFilterConfig() {
		return (this.filterConfig);
	}

	public void setFilterConfig(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

	public void destroy() {
		// nothing to destroy
	}

	/**
	 * Stores the container's config in the same field the getter and setter expose.
	 */
	public void init(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

	/**
	 * A GET to a listed path is accepted without a token. Anything else needs a non-empty
	 * CSRF_TOKEN in the existing session that equals the H_CSRF_TOKEN header or the R_CSRF_TOKEN
	 * parameter. A missing session or an empty token gives false, and a POST to a listed GET path
	 * still needs the token.
	 */
	public boolean validRequest(HttpServletRequest request) {
		if (request == null) {
			return false;
		}

		// check if it is a Get Request first
		if ("GET".equals(request.getMethod()) && validGETRequest(request)) {
      		 return true;
      	}
             
	    // check if the session has the CSRF token that validates the header
		
		HttpSession session = request.getSession(false);
					
		if(session!=null){
					
			if(session.getAttribute("CSRF_TOKEN")!=null && !StringUtils.isEmpty((String)session.getAttribute("CSRF_TOKEN"))) {
					
					String csrfTokenInSession = (String)session.getAttribute("CSRF_TOKEN");
					
					// The header is tried first and either match is enough; equals on a missing
					// header or parameter is false, not an error.
					if(csrfTokenInSession.equals(request.getHeader("H_CSRF_TOKEN")) || csrfTokenInSession.equals(request.getParameter("R_CSRF_TOKEN"))){
							return true;
					}else{
							return false;
					}
			}
				
		}
		
		 return false;
	}
	
	/**
	 * The patterns contain no wildcards, so each matcher accepts only its exact path. The loop
	 * stops at the first match.
	 */
	public boolean validGETRequest(HttpServletRequest request) {
		boolean validRequest = false;
		if (CollectionUtils.isEmpty(allPermittedGetMatchers)) {
			return validRequest;
		}
		
		for (AntPathRequestMatcher matcher : allPermittedGetMatchers) {
			 if (matcher.matches(request)) {
				validRequest = true;
				break;
			    }
		}
		return validRequest;
	}
}
