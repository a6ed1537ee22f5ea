package com.brivonix.resourcemanager;

import com.zalnorex.mm.util.AMMContextTestBase;

import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ActionProxyFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.dispatcher.mapper.ActionMapping;
import org.junit.BeforeClass;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Runs the core jobs' actions the way the Struts filter does: the application is started by AMMContextTestBase,
 * the actions come from struts.xml and its struts-*.xml (namespace, action name, the amm-default interceptor stack),
 * and the request is the one of a logged-in user's session. The result is not rendered: a test reads the result
 * name and what the action put in the request.
 */
public abstract class CoreActionTestBase extends AMMContextTestBase {

	private static Dispatcher dispatcher;

	@BeforeClass
	public static synchronized void startStruts() {
		// Built once per JVM and shared by every subclass; the lock stops two classes starting at
		// once from building two dispatchers.
		if (dispatcher == null) {
			Map<String, String> params = new HashMap<>();
			dispatcher = new Dispatcher(servletContext, params);
			dispatcher.init();
		}
		// Set again even when the dispatcher already exists, so the thread running this class sees
		// the shared dispatcher.
		Dispatcher.setInstance(dispatcher);
	}

	/** The outcome of one action call. */
	protected static class Call {
		public final MockHttpServletRequest request;
		public final MockHttpServletResponse response = new MockHttpServletResponse();
		public String result;

		Call(MockHttpServletRequest request) {
			this.request = request;
		}

		public Object attribute(String name) {
			return request.getAttribute(name);
		}

		public String responseText() {
			Object text = request.getAttribute("responseText");
			// A missing reply stays null rather than becoming the text "null".
			return text == null ? null : String.valueOf(text);
		}
	}

	/** A POST of the given parameters (name, value pairs) to namespace/action.erwin in the session. */
	protected static Call call(MockHttpSession session, String namespace, String action, String... parameters)
			throws Exception {
		// The root namespace must not double the slash: ("/", "list") gives "/list.erwin", and
		// ("/roles", "list") gives "/roles/list.erwin".
		String path = ("/".equals(namespace) ? "" : namespace) + "/" + action + ".erwin";
		MockHttpServletRequest request = request("POST", path, session);
		// Parameters are read in pairs only, so a trailing name without a value is dropped.
		for (int i = 0; i + 1 < parameters.length; i += 2) {
			request.addParameter(parameters[i], parameters[i + 1]);
		}
		Call call = new Call(request);
		ActionMapping mapping = new ActionMapping(action, namespace, null, new HashMap<>());
		Map<String, Object> context = dispatcher.createContextMap(request, call.response, mapping);
		ActionProxy proxy = dispatcher.getContainer().getInstance(ActionProxyFactory.class)
				.createActionProxy(namespace, action, null, context, false, false);
		call.result = proxy.execute();
		return call;
	}
}
