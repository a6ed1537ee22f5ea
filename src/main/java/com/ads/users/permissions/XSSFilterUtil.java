package com.ads.users.permissions;

import com.quarazo.util.XSSUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Request wrapper whose parameter values pass through XSSUtil.sanitize, so markup that is not
 * on the allowed list never reaches the application.
 */
public class XSSFilterUtil extends HttpServletRequestWrapper {

	public XSSFilterUtil(HttpServletRequest request) {
		super(request);
	}

	@Override
	public String getParameter(String name) {
		return XSSUtil.sanitize(super.getParameter(name));
	}

	@Override
	public String[] getParameterValues(String name) {
		return sanitize(super.getParameterValues(name));
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		Map<String, String[]> sanitized = new LinkedHashMap<>();
		for (Map.Entry<String, String[]> entry : super.getParameterMap().entrySet()) {
			sanitized.put(entry.getKey(), sanitize(entry.getValue()));
		}
		return sanitized;
	}

	private static String[] sanitize(String[] values) {
		if (values == null) {
			return null;
		}
		String[] sanitized = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			sanitized[i] = XSSUtil.sanitize(values[i]);
		}
		return sanitized;
	}
}
