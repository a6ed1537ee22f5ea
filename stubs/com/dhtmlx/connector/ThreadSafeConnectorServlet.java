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
 * Base of the connector servlets that get the request and response as arguments: every GET and
 * POST is handed to configure, which builds a connector, binds it with servlet(req, res) and
 * renders.
 */
@SuppressWarnings("serial")
public abstract class ThreadSafeConnectorServlet extends HttpServlet {

	protected abstract void configure(HttpServletRequest req, HttpServletResponse res);

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		configure(req, res);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		configure(req, res);
	}
}
