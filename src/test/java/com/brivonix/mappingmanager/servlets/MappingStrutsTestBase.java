package com.brivonix.mappingmanager.servlets;

import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletException;

import org.apache.struts2.dispatcher.filter.StrutsPrepareAndExecuteFilter;
import org.junit.BeforeClass;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Runs the mapping manager's actions through struts.xml (the Struts filter of web.xml) against the started
 * application, as the logged-in administrator. A page result is seen as the view the request was forwarded to.
 */
public abstract class MappingStrutsTestBase extends AMMContextTestBase {

	private static StrutsPrepareAndExecuteFilter struts;

	@BeforeClass
	public static synchronized void startStruts() throws ServletException {
		if (struts == null) {
			StrutsPrepareAndExecuteFilter filter = new StrutsPrepareAndExecuteFilter();
			filter.init(new MockFilterConfig(servletContext, "struts2"));
			struts = filter;
		}
	}

	/** Sends path (e.g. /mappingservlet/addSubject.erwin) with the parameters name, value, name, value ... */
	protected static MockHttpServletResponse send(String method, String path, MockHttpSession session, String... params)
			throws Exception {
		MockHttpServletRequest request = request(method, path, session);
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		struts.doFilter(request, response, new MockFilterChain());
		lastRequest = request;
		return response;
	}

	/** The request of the last {@link #send}. */
	protected static MockHttpServletRequest lastRequest;

	protected static MockHttpSession admin() throws Exception {
		return loggedInSession(ADMIN);
	}

	/** Runs one statement of test data on the repository; returns the first column of the first row of a query. */
	protected static String sql(String statement, Object... values) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement pstm = con.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++) {
				pstm.setObject(i + 1, values[i]);
			}
			String first = null;
			if (pstm.execute()) {
				try (ResultSet rs = pstm.getResultSet()) {
					first = rs.next() ? rs.getString(1) : null;
				}
			}
			if (!con.getAutoCommit()) {
				con.commit();
			}
			return first;
		}
	}

	/** Runs statements without parameters. */
	protected static void sqlBatch(String... statements) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement stmt = con.createStatement()) {
			for (String statement : statements) {
				stmt.execute(statement);
			}
			if (!con.getAutoCommit()) {
				con.commit();
			}
		}
	}
}
