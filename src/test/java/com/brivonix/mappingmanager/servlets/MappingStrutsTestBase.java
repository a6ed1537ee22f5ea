package com.brivonix.mappingmanager.servlets;

import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Runs the mapping manager's actions through struts.xml (the shared Struts filter of the tests) against the started
 * application, as the logged-in administrator. A page result is seen as the view the request was forwarded to.
 */
public abstract class MappingStrutsTestBase extends StrutsTestBase {

	/** The request of the last {@link #send}. */
	protected static MockHttpServletRequest lastRequest;

	/** Sends path (e.g. /mappingservlet/addSubject.erwin) with the parameters name, value, name, value ... */
	protected static MockHttpServletResponse send(String path, MockHttpSession session, String... params) throws Exception {
		Exchange exchange = post(session, path, params);
		// lastRequest is kept for the assertions and replaced by the next send.
		lastRequest = exchange.request;
		return exchange.response;
	}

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
			// execute() is true only for a query. Updates and inserts, and a query with no rows,
			// return null.
			if (pstm.execute()) {
				try (ResultSet rs = pstm.getResultSet()) {
					first = rs.next() ? rs.getString(1) : null;
				}
			}
			// The commit runs only when the pooled connection is not in auto-commit. The data is
			// committed before the action runs so that the application's own connections can read
			// it.
			if (!con.getAutoCommit()) {
				con.commit();
			}
			return first;
		}
	}
}
