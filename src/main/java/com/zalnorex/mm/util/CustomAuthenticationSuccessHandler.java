/*
 * After a successful login, copies Spring Security's saved request into the session under
 * RedirectURl. When a j_username parameter is present, it records the successful attempt through
 * LoginService. It then sets a CSRF token on the session and lets the parent redirect.
 */
package com.zalnorex.mm.util;

import com.brivonix.resourcemanager.servlets.LoginService;
import com.brivonix.resourcemanager.servlets.LoginServiceImpl;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

public class CustomAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {
	
	private static final Logger LOG = LogManager.getLogger(CustomAuthenticationSuccessHandler.class.getName());
	LoginService loginService = new LoginServiceImpl();
	
	public CustomAuthenticationSuccessHandler() {
		// The parent therefore redirects to the default target URL even when a saved request
		// exists.
		setAlwaysUseDefaultTargetUrl(true);
	}
	
	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException, ServletException {
		HttpSession session = request.getSession(true);
		session.setAttribute("RedirectURl",session.getAttribute("SPRING_SECURITY_SAVED_REQUEST"));
		String userId = request.getParameter("j_username");
		// Requests without a j_username parameter skip the attempt update but still get the CSRF
		// token and redirect.
		if(!Objects.isNull(userId)){
			userId = UserHelper.getUserName(userId);
			loginService.updateUserWithLoginAttempt(false, userId, request, session);
		}		
		ApplicationUtil.setCSRFToken(session);
		super.onAuthenticationSuccess(request, response, authentication);
	}
}
