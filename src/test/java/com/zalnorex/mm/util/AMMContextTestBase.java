package com.zalnorex.mm.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.Filter;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletException;

import org.junit.BeforeClass;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Shared base of the tests: starts the program's own AMMContextLoader once per test run, on the shipped web root
 * (src/main/webapp) and against an in-memory H2 repository that the start fills from the shipped schema.sql. The
 * administrator of the seed rows is "admin" with password "admin". The licence stays as the start loads it (no licence
 * file is shipped), so tests that need a logged-in user act as one the way LoginServlet.login leaves one in the
 * session ({@link #loggedInSession(String)}).
 */
public abstract class AMMContextTestBase {

	public static final String ADMIN = "admin";
	public static final String ADMIN_PASSWORD = "admin";

	protected static MockServletContext servletContext;

	private static boolean started;

	@BeforeClass
	public static synchronized void startApplication() throws IOException {
		// @BeforeClass runs again for every test class, so this flag together with synchronized
		// keeps it to one start per JVM. The flag is set only after the loader returns, so a start
		// that throws is tried again by the next class.
		if (started) {
			return;
		}
		// Document files go to a new temporary directory on each start, so a run never sees the
		// files of an earlier run.
		File documents = Files.createTempDirectory("amm-test-documents").toFile();
		// application.properties keys overridden by system properties of the same name (AMMContextLoader)
		System.setProperty("URL", "jdbc:h2:mem:amm_test;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE;"
				+ "DB_CLOSE_DELAY=-1;INIT=CREATE SCHEMA IF NOT EXISTS dbo\\;SET SCHEMA dbo");
		// Every property has to be set before contextInitialized below, because the loader reads
		// them during the start.
		System.setProperty("DocumentsPath", documents.getAbsolutePath());
		// the scheduler is built on the test repository but not started
		System.setProperty("amm.runSchedules", "false");
		// Defaults to a path relative to the working directory. Set amm.webRoot when the tests run
		// from elsewhere.
		String webRoot = new File(System.getProperty("amm.webRoot", "src/main/webapp")).getAbsolutePath();
		// With the "file:" prefix and a FileSystemResourceLoader, web resources are read from
		// disk, the way a deployed web root would serve them.
		servletContext = new MockServletContext("file:" + webRoot, new FileSystemResourceLoader());
		// The tests assert redirect URLs that begin with this context path, e.g.
		// "/MappingManager/login.erwin".
		servletContext.setContextPath("/MappingManager");
		servletContext.addInitParameter(AMMContextLoader.AUTH_CONTEXT_ROOT, "WEB-INF/configuration/spring");
		new AMMContextLoader().contextInitialized(new ServletContextEvent(servletContext));
		started = true;
	}

	/** The Spring Security filter chain of the started application (the web.xml filter "springSecurityFilterChain"). */
	protected static Filter securityFilterChain() {
		// Looked up again on every call so that a context reloaded by LoginTest.useMechanisms is
		// used. Throws IllegalStateException while no root context is registered.
		WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		return context.getBean("springSecurityFilterChain", Filter.class);
	}

	/**
	 * Posts the login form (/j_spring_security_check) through the security filter chain, in the given session.
	 * The response holds the redirect the success or failure handler chose.
	 */
	protected static MockHttpServletResponse postLoginForm(MockHttpSession session, String userId, String password)
			throws IOException, ServletException {
		MockHttpServletRequest request = request("POST", "/j_spring_security_check", session);
		request.addParameter("j_username", userId);
		request.addParameter("j_password", password);
		MockHttpServletResponse response = new MockHttpServletResponse();
		securityFilterChain().doFilter(request, response, new MockFilterChain());
		return response;
	}

	/**
	 * Makes the security context that the filter chain stored in the session the current one, as the chain does
	 * for each request of a logged-in browser.
	 */
	protected static void restoreSecurityContext(MockHttpSession session) {
		SecurityContext context = (SecurityContext) session
				.getAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY);
		// The attribute is null when no login stored a context. An empty context is set so the
		// thread does not keep the authentication of an earlier request.
		SecurityContextHolder.setContext(context == null ? SecurityContextHolder.createEmptyContext() : context);
	}

	protected static MockHttpServletRequest request(String method, String servletPath, MockHttpSession session) {
		// The URI is the context path followed by the servlet path, e.g. "/MappingManager" +
		// "/login.erwin". Both parts are also set separately, since the mock does not split the
		// URI.
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, method,
				servletContext.getContextPath() + servletPath);
		request.setContextPath(servletContext.getContextPath());
		request.setServletPath(servletPath);
		request.setRemoteAddr("127.0.0.1");
		request.setSession(session);
		return request;
	}

	/**
	 * A session holding what LoginServlet.login stores for a logged-in user: "userDetails" (id, type, roles and
	 * settings of the user from the repository), "uservo" (the user's row) and "languageBundle".
	 */
	protected static MockHttpSession loggedInSession(String userId) throws DaoException {
		UserDao userDao = new UserDao();
		UserDetails userDetails = userDao.getUserDetailsByUserId(userId);
		UserVo uservo = userDao.getUserById(userId);
		// A user without a language gets "English_en_US", and the same value goes into the session
		// as "languageBundle".
		String language = userDetails.getLanguage() == null ? "English_en_US" : userDetails.getLanguage();
		userDetails.setLanguage(language);
		// These fields come from the user's row. That row must exist for this to work.
		userDetails.setUserType(uservo.getUserType());
		userDetails.setUserFullName(uservo.getUserFullName());
		userDetails.setUserEmailAddress(uservo.getUserEmailAddr());
		userDetails.setId(uservo.getId());
		userDetails.setAppSettingsVo(new com.brivonix.resourcemanager.servlets.LoginDAOImpl().getApplicationSettings(userId));
		MockHttpSession session = new MockHttpSession(servletContext);
		session.setAttribute("uservo", uservo);
		session.setAttribute("languageBundle", language);
		session.setAttribute("userDetails", userDetails);
		return session;
	}
}
