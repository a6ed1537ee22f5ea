/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the connector servlets whose configure() takes no arguments: the request and response
 * of the current call are kept for the calling thread, and a connector created inside configure()
 * binds to them without a servlet(req, res) call.
 */
@SuppressWarnings("serial")
public abstract class ConnectorServlet extends HttpServlet {

	private static final ThreadLocal<HttpServletRequest> CURRENT_REQUEST = new ThreadLocal<>();
	private static final ThreadLocal<HttpServletResponse> CURRENT_RESPONSE = new ThreadLocal<>();

	protected abstract void configure();

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		handle(req, res);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		handle(req, res);
	}

	private void handle(HttpServletRequest req, HttpServletResponse res) {
		CURRENT_REQUEST.set(req);
		CURRENT_RESPONSE.set(res);
		try {
			configure();
		} finally {
			CURRENT_REQUEST.remove();
			CURRENT_RESPONSE.remove();
		}
	}

	static HttpServletRequest currentRequest() {
		return CURRENT_REQUEST.get();
	}

	static HttpServletResponse currentResponse() {
		return CURRENT_RESPONSE.get();
	}
}
