/*
 * Servlet filter that forwards requests to the login page when the user is not logged in and the
 * URL has no extension or a jsp or erwin one. It also manages the session's inactivity timeout for
 * the requests it lets through. For the keep-alive pages updatetime.jsp and confirm.jsp it shrinks
 * or restores the timeout. Every other passed request restores the interval captured from the
 * first session seen and records its last access time. init must run first, since it fills the
 * static include and exclude lists that canSkipRequest reads.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.resourcemanager.servlets.LoginServlet;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LicenseCheck implements Filter {

	private static ArrayList<String> includeTypes = new ArrayList<String>();
	private static ArrayList<String> excludeTypes = new ArrayList<String>();
	private boolean validLicense = false;
	/**
	 * count and maxinterval are instance fields shared by all requests through this filter: the
	 * first non-keep-alive request sets count to 1 and fixes maxinterval to that session's
	 * timeout, and later requests reuse that value.
	 */
	int count = 0;
	private int maxinterval = 0;

	public LicenseCheck() {

	}

	public void destroy() {

	}

	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {

		// Path parameters (";...") are not part of the resource name
		String url = ((HttpServletRequest) req).getRequestURL().toString()
				.replaceAll(";[^/]*", "");
		int sessionInterval =0;
		HttpSession session = null;
		   
		// A login is required only when canSkipRequest is false; an unauthenticated user is then
		// forwarded to /LoginPage.jsp and the chain is not continued.
		if (url != null && !canSkipRequest(url)
				&& !LoginServlet.isUserLoggedIn(((HttpServletRequest) req),
						((HttpServletResponse) res))) {
			RequestDispatcher rd = req
					.getRequestDispatcher("/LoginPage.jsp");
			rd.forward(req, res);
		} else {
			session = ((HttpServletRequest) req).getSession();
			HttpServletRequest request = (HttpServletRequest) req;
		
			// Session keep-alive pages adjust the inactive interval instead of resetting it
			if (request.getRequestURI().equalsIgnoreCase("/MappingManager/updatetime.jsp") ||request.getRequestURI().equalsIgnoreCase("/MappingManager/confirm.jsp")){
				long currentAccessTime = session.getLastAccessedTime();
				if(session!=null){
			    // An absent confirm parameter is stored as novalue, so only the literal true in
			    // any letter case counts as a confirmation below.
			    String confirm = request.getParameter("confirm");
			    if(confirm==null){
			    	session.setAttribute("confirm", "novalue");
			    }else{
			    session.setAttribute("confirm", confirm);
			    }
			   
			   
			    Object storedAccessTime = session.getAttribute("lastaccesstime");
			    // A missing or non-Long stored time counts as 0, which makes the elapsed period
			    // span the whole epoch and drops the timeout below to 1 second.
			    long lastAccessedTime = storedAccessTime instanceof Long ? (Long) storedAccessTime : 0;
			    long oldInterval= maxinterval;
			    int inactivePeriod = (int) ((currentAccessTime - lastAccessedTime)/1000);
		        // On confirmation the access time is re-recorded and the full captured interval
		        // restored.
		        if(session.getAttribute("confirm").toString().equalsIgnoreCase("true")){  
				long lastaccestime = session.getLastAccessedTime();  
				session.setAttribute("lastaccesstime", lastaccestime);
	         	session.setMaxInactiveInterval(maxinterval);
	        	}else {
		        	// Otherwise the timeout becomes the captured interval minus the seconds since
		        	// the stored access time, at least 1: e.g. 1800 with 600 seconds elapsed gives
		        	// 1200. A captured interval of zero or less is applied unchanged.
		        	session.setMaxInactiveInterval(oldInterval > 0 ? (int) Math.max(1, oldInterval-inactivePeriod) : (int) oldInterval);
		       
				  }
			     }
		 
		       }else{
		       
		       if(session!=null){
		    	   if(count==0){
		    		   maxinterval = session.getMaxInactiveInterval();
				       session.setAttribute("maxinterval", maxinterval);
				       count++;   
		    	   }else{
		    		   sessionInterval = maxinterval;
		    		   session.setAttribute("maxinterval", sessionInterval);
		    	   }
		       	   
			       // Every non-keep-alive request resets the timeout to the captured interval,
			       // undoing any shrink made by the keep-alive pages, and records the access time
			       // they measure from.
			       session.setMaxInactiveInterval(Integer.parseInt(session.getAttribute("maxinterval").toString()));
			       long lastaccestime = session.getLastAccessedTime();
			       session.setAttribute("lastaccesstime", lastaccestime);   
		        }
				
			}
			chain.doFilter(req, res);
		}

	}

	private static boolean canSkipRequest(String url) {
		if (url == null) {
			return true;
		}

		int index = url.lastIndexOf(".");

		// An extension exists only when the last dot follows the last slash: /app/home.jsp is
		// checked, /app/style.css and /app/login.erwin are skipped, and /app/ or /v1.2/list have
		// none and are checked.
		if (index > url.lastIndexOf("/")) {
			String extension = url.substring(index + 1);
			return !includeTypes.contains(extension)
					|| canExcludeType(url);
		}

		return false;
	}

	public static boolean canExcludeType(String url) {
		if (url == null) {

			return true;
		}

		for (String type : excludeTypes) {

			// Matches by suffix, so any URL ending in login.erwin is excluded, /app/sublogin.erwin
			// included.
			if (url.endsWith(type)) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Registers the request types checked by this filter and the ones excluded.
	 * 
	 * @param config
	 *            the filter configuration
	 */
	public void init(FilterConfig config) throws ServletException {
		
		// Entries are appended on each init call; repeats do not change the contains or endsWith
		// results.
		LicenseCheck.includeTypes.add("jsp");
		LicenseCheck.includeTypes.add("erwin");

		LicenseCheck.excludeTypes.add("login.erwin");
	
				
	}

}
