package com.ads.businessglossary;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ActionProxyFactory;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.ValueStackFactory;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsStatics;
import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.dispatcher.HttpParameters;
import org.junit.BeforeClass;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Runs the glossary part's actions the way the Struts filter does for a request to &lt;namespace&gt;/&lt;action&gt;.erwin:
 * through the configuration of struts.xml (and the struts-*.xml it includes), the interceptor stack and the result.
 * A result that shows a page is forwarded to its JSP; the response then holds the JSP's path.
 */
public abstract class GlossaryActionTestBase extends AMMContextTestBase {

	private static Dispatcher dispatcher;

	/** What one request left behind. */
	protected static class Call {
		public String result;
		public MockHttpServletRequest request;
		public MockHttpServletResponse response;
		public Object action;

		/** the text the action wrote to the response or put in "responseText" for the response page */
		public String text() throws Exception {
			Object responseText = request.getAttribute("responseText");
			String written = response.getContentAsString();
			return responseText != null && written.isEmpty() ? String.valueOf(responseText) : written;
		}

		public String forwardedUrl() {
			return response.getForwardedUrl();
		}
	}

	@BeforeClass
	public static synchronized void startStruts() {
		if (dispatcher != null) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		dispatcher = new Dispatcher(servletContext, params);
		dispatcher.init();
		Dispatcher.setInstance(dispatcher);
	}

	/** The request of a logged-in user (the given session) to namespace/actionName.erwin with the given parameters. */
	protected static Call call(String namespace, String actionName, MockHttpSession session, String... nameValues)
			throws Exception {
		Call call = new Call();
		call.request = request("POST", (namespace.endsWith("/") ? namespace : namespace + "/") + actionName + ".erwin", session);
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			call.request.addParameter(nameValues[i], nameValues[i + 1]);
		}
		call.response = new MockHttpServletResponse();

		ValueStack stack = dispatcher.getContainer().getInstance(ValueStackFactory.class).createValueStack();
		ActionContext.setContext(new ActionContext(stack.getContext()));
		Map<String, Object> extraContext = dispatcher.createContextMap(call.request, call.response, null);
		ActionProxy proxy = dispatcher.getContainer().getInstance(ActionProxyFactory.class)
				.createActionProxy(namespace, actionName, null, extraContext, true, false);
		ActionContext context = proxy.getInvocation().getInvocationContext();
		context.setParameters(HttpParameters.create(call.request.getParameterMap()).build());
		context.put(StrutsStatics.HTTP_REQUEST, call.request);
		context.put(StrutsStatics.HTTP_RESPONSE, call.response);
		context.put(StrutsStatics.SERVLET_CONTEXT, servletContext);
		ActionContext.setContext(context);
		ServletActionContext.setContext(context);
		call.action = proxy.getAction();
		call.result = proxy.execute();
		return call;
	}

	protected static MockHttpSession adminSession() throws Exception {
		return loggedInSession(ADMIN);
	}
}
