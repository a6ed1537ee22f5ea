// Stand-in for the COM wrapper of the test-management server client (com.hq); the real client is a
// Windows COM library that is not served by any registry. Only the members this project calls.
package com.hq;

import com4j.Com4jObject;

public interface ISubjectNode extends ISysTreeNode {

	Com4jObject testFactory();
}
