package com.ads.mm.console;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ConsoleActionTest extends StrutsTestBase {

	private static String run(MockHttpSession session, String command) throws Exception {
		return post(session, "/consoleaction/execute.erwin", "command", command).body();
	}

	@Test
	public void explore() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		for (String c : new String[] { "", "foo", "cd MappingManager", "ls", "amm -info app", "amm", "amm -bogus",
				"create mmproject -name P1", "create map -name M1 -projectid 1", "list cat", "trace -system S -environment E",
				"run cat -id 1", "ls cats", "amm -help" }) {
			System.out.println("### " + c + " => " + run(session, c));
		}
	}
}
