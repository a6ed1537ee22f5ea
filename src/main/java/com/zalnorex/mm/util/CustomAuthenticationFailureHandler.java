/*
 * Turns a failed Spring Security login into a session message and a redirect to the login page
 * with an error code. The exception is logged, then rethrown inside the try so the catch blocks
 * can branch on its type. Bad credentials also record a failed attempt through LoginService and
 * append the attempts left or a lock notice. Other authentication failures only map their message.
 * The parent handler then redirects to the failure URL set in the branch.
 */
package com.zalnorex.mm.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.common.exceptions.ServerAuthenticationException;
import com.brivonix.resourcemanager.servlets.LoginService;
import com.brivonix.resourcemanager.servlets.LoginServiceImpl;
import com.brivonix.resourcemanager.util.UserHelper;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

public class CustomAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler{
	
	private static final Logger loggerObj = LogManager.getLogger(CustomAuthenticationFailureHandler.class.getName());
	private final static Logger apiIogger = LogManager.getLogger(CustomAuthenticationFailureHandler.class);
	
	@Override
	public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {	
		LoginService loginService = new LoginServiceImpl();
		HttpSession session = request.getSession(false);
		// The name comes from the j_username form field and is passed through
		// UserHelper.getUserName before it is logged and counted.
		String userId = request.getParameter("j_username");
		userId = UserHelper.getUserName(userId);
		response.setContentType("text/html");
		try {
			loggerObj.error("Exception while authenticating User for user {1}-> {0}", new Object[]{exception.getMessage(), userId});
			loggerObj.error(exception.getStackTrace()[0].toString());
			apiIogger.info("Exception while authenticating User-> ", exception);
            throw exception;
        } catch ( BadCredentialsException ex ) {        	
        	int attemptsLeft = loginService.updateUserWithLoginAttempt(true, userId, request, session);
        	String errorMessage = getErrorMessage(ex.getMessage());
        	// Example: a return of 2 appends ", 2 attempt(s) left", a return of 0 appends ", User
        	// locked", and a negative return adds nothing.
        	if(attemptsLeft > 0){ 
        		errorMessage = errorMessage+", "+attemptsLeft+" attempt(s) left";
        	} else if(attemptsLeft == 0){
        		errorMessage = errorMessage+", User locked";   
        	}
        	// getSession() creates a session if none exists, whereas the earlier getSession(false)
        	// may have handed null to the login service.
        	request.getSession().setAttribute("errorMessage",errorMessage);
    	    super.setDefaultFailureUrl("/LoginPage.jsp?errorcode=1");   	    	    	
        }catch ( DisabledException | LockedException | ServerAuthenticationException e) {
        	request.getSession().setAttribute("errorMessage",getErrorMessage(e.getMessage()));
    	    super.setDefaultFailureUrl("/LoginPage.jsp?errorcode=1");    	    
        } catch ( AuthenticationException ex ) {                                         	
        	request.getSession().setAttribute("errorMessage",getErrorMessage(ex.getMessage()));
    	    super.setDefaultFailureUrl("/LoginPage.jsp?errorcode=1");    	    
        }
		super.onAuthenticationFailure(request, response, exception);
	}
	

	/**
	 * Treats the exception message as the name of an AuthenticationResponseCode constant. An
	 * unknown or null message throws inside valueOf, is logged, and falls back to ER_0001, so a
	 * code's message is always returned.
	 */
	private String getErrorMessage(String errorMessage){
		APIConstants.AuthenticationResponseCode errorResponseCode=null;
		try{
			errorResponseCode=APIConstants.AuthenticationResponseCode.valueOf(errorMessage);
		}catch(Exception e){
			loggerObj.error(e.getMessage(),e);
		}
		if(Objects.isNull(errorResponseCode)){
			errorResponseCode=APIConstants.AuthenticationResponseCode.ER_0001;
		}
		return errorResponseCode.getMessage();
	}	
	
}
