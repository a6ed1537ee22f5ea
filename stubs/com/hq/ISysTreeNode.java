// Stand-in for the COM wrapper of the test-management server client (com.hq); the real client is a
// Windows COM library that is not served by any registry. Only the members this project calls.
package com.hq;

import com4j.Com4jObject;

public interface ISysTreeNode extends Com4jObject {

	int nodeID();

	String name();

	String path();

	int count();

	ISysTreeNode child(int index);
}
