/*
 * Struts interceptor that runs every value of every request parameter through XSSUtil.sanitize
 * before the action runs. intercept builds sanitized copies in a separate map, writes them back
 * into the context's HttpParameters under the same keys, and then hands control on with
 * invocation.invoke().
 */
package com.quarazo.interceptors.xss;

import com.quarazo.util.XSSUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.HttpParameters;
import org.apache.struts2.dispatcher.Parameter;

public class XSSFilterInterceptor implements Interceptor {

	@Override
	public void destroy() {
	}

	@Override
	public void init() {
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {

		// Filled separately because the parameters are written back only after the loop over them
		// has finished.
		Map<String, Parameter> sanitizedParams = new HashMap<String, Parameter>();
		ActionContext invocationContext = invocation.getInvocationContext();
		HttpParameters parameters = invocationContext.getParameters();
		Parameter.Request newParam = null;
		for (Map.Entry<String, Parameter> entry : parameters.entrySet()) {
			Parameter value = entry.getValue();
			// every value of a many-valued parameter (a selection) is kept, each sanitized
			String[] values = value.getMultipleValues().clone();
			for (int i = 0; i < values.length; i++) {
				values[i] = XSSUtil.sanitize(values[i]);
			}
			newParam = new Parameter.Request(value.getName(), values);
			sanitizedParams.put(entry.getKey(), newParam);
		}

		// Skipped when the request carries no parameters.
		if (!sanitizedParams.isEmpty())
			parameters.appendAll(sanitizedParams);

		return invocation.invoke();
	}

}
