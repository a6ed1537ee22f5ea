package com.ads.businessglossary.action;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.quarazo.action.ErwinAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Fills the model of an ErwinAction from a JSON request body (content type application/json), for models that
 * request parameters cannot express, such as the nested source map of a copy or move request.
 */
public class ModelJsonBodyInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		Object action = invocation.getAction();
		// The content type check ignores case and matches by prefix, so "application/json;
		// charset=UTF-8" also qualifies. Any other request passes through untouched.
		if (action instanceof ErwinAction && request.getContentType() != null
				&& request.getContentType().toLowerCase().startsWith("application/json")) {
			ErwinAction<?> erwinAction = (ErwinAction<?>) action;
			if (erwinAction.model != null) {
				// The body's properties are written into the existing model, so fields missing
				// from the JSON keep the values they already had. A null model is skipped.
				new ObjectMapper().updatingReader(erwinAction.model).readValue(request.getReader());
			}
		}
		// The action is invoked whether or not a body was read.
		return invocation.invoke();
	}
}
