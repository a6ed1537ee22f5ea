package com.zalnorex.mm.util;

import com.brivonix.util.ADSConnectionPool;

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
 * Runs requests through the Struts filter of web.xml (struts.xml and its struts-*.xml includes),
 * in a session of the logged-in administrator, and reads or seeds the repository with plain SQL.
 */
public abstract class StrutsTestBase extends AMMContextTestBase {

	private static StrutsPrepareAndExecuteFilter struts;

	@BeforeClass
	public static synchronized void startStruts() throws ServletException {
		// One filter per JVM. JUnit runs the superclass @BeforeClass first, so servletContext is
		// already set when struts.xml is read here.
		if (struts == null) {
			StrutsPrepareAndExecuteFilter filter = new StrutsPrepareAndExecuteFilter();
			filter.init(new MockFilterConfig(servletContext, "struts2"));
			struts = filter;
		}
	}

	/** The outcome of one request: the request (its attributes) and the response (its body, forward or redirect). */
	protected static final class Exchange {
		public final MockHttpServletRequest request;
		public final MockHttpServletResponse response;

		Exchange(MockHttpServletRequest request, MockHttpServletResponse response) {
			this.request = request;
			this.response = response;
		}

		public Object attribute(String name) {
			return request.getAttribute(name);
		}

		public String body() throws Exception {
			return response.getContentAsString();
		}
	}

	/** Posts servletPath (e.g. /codesetmanagerservlet/editCodeset.erwin) with name/value pairs through the Struts filter. */
	protected static Exchange post(MockHttpSession session, String servletPath, String... params) throws Exception {
		MockHttpServletRequest request = request("POST", servletPath, session);
		// Arguments are taken in name/value pairs. A trailing name without a value is ignored.
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The mock chain at the end receives only requests that Struts passes on.
		struts.doFilter(request, response, new MockFilterChain());
		return new Exchange(request, response);
	}

	/** Runs an insert and returns its generated key. */
	protected static int insert(String sql, Object... params) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement pstm = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
			try (ResultSet rs = pstm.getGeneratedKeys()) {
				// Expects at least one generated key and returns the first as an int. With no key,
				// getInt throws SQLException.
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** The first column of the first row of a query, or null when it returns no row. */
	protected static String value(String sql, Object... params) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = pstm.executeQuery()) {
				// Any column type comes back through getString, so numbers are returned as text.
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}
}
