/*
 * Answers GET requests for a page of mappings with an XML document rooted at rows. It reads the
 * project ID, map ID, page number and page length and calls MappingHelper.getMapByNameFilter with
 * them. It then writes an XML declaration followed by an empty rows element. POST requests get
 * nothing written.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.mappingmanager.util.MappingHelper;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Servlet implementation class GetXPageXml
 */

public class GetXPageXml extends HttpServlet implements Servlet{
	
	static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LogManager.getLogger(GetXPageXml.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String projID = request.getParameter("projID");
		String mapID = request.getParameter("mapID");
		// pageNumber and length are parsed before the try block, so a missing or non-numeric value
		// escapes as NumberFormatException.
		int pageNumber = Integer.parseInt(request.getParameter("pageNumber"));
		int length = Integer.parseInt(request.getParameter("length"));
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.getMapByNameFilter(projID, mapID, pageNumber,length);

		PrintWriter writer = response.getWriter();
		try {
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				writer.write("<rows>");
				
				writer.write("</rows>");
				writer.close();
		}
			catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
			response.getWriter().write("<rows></rows>");
		}
		}		
		
		
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
				
	}
		

}
