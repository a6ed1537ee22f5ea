// Stand-in for the COM wrapper of the test-management server client (com.hq); the real client is a
// Windows COM library that is not served by any registry. Only the members this project calls.
package com.hq;

import com4j.ExecutionException;

/**
 * Creates the connection object of the test-management client. The client library is not part of
 * this build, so creation always fails with com4j's ExecutionException (a failed COM call), whose
 * message needs no native library; callers catch it and report a failed connection.
 */
public abstract class ClassFactory {

	private ClassFactory() {
	}

	public static ITDConnection createTDConnection() {
		throw new ExecutionException("The test-management server client (COM) is not available on this host", null);
	}
}
