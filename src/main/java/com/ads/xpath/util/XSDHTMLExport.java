/*
 * Writes an HTML table into the event's data string as the export callbacks arrive: structural
 * callbacks each append one opening or closing tag, and the two data callbacks append the event's
 * text HTML-escaped. The tags only nest correctly when callbacks come in the START-to-END order
 * that HTMLExportHelper.toHTML emits.
 */
package com.ads.xpath.util;

import com.ads.xpath.util.event.ExportEvent;
import com.ads.xpath.util.event.ExportListener;

public class XSDHTMLExport implements ExportListener {

	@Override
	public void exportStart(ExportEvent event) {
		event.getDataString().append(
				"<table border='1px' class='table'>");

	}

	@Override
	public void exportEnd(ExportEvent event) {
		event.getDataString().append("</table>");

	}

	@Override
	public void exportHeadStart(ExportEvent event) {
		event.getDataString().append("<thead>");

	}

	@Override
	public void exportHeadEnd(ExportEvent event) {
		event.getDataString().append("</thead>");

	}

	@Override
	public void exportBodyStart(ExportEvent event) {
		event.getDataString().append("<tbody>");

	}

	@Override
	public void exportBodyEnd(ExportEvent event) {
		event.getDataString().append("</tbody>");

	}

	@Override
	public void exportHeadRowStart(ExportEvent event) {
		event.getDataString().append("<tr>");

	}

	@Override
	public void exportHeadRowEnd(ExportEvent event) {
		event.getDataString().append("</tr>");

	}

	@Override
	public void exportHeadColumnStart(ExportEvent event) {
		event.getDataString().append("<th style='background-color: #ffffff' class='td'>");

	}

	@Override
	public void exportHeadColumnEnd(ExportEvent event) {
		event.getDataString().append("</th>");

	}

	@Override
	public void exportDataRowStart(ExportEvent event) {
		// Rows alternate on the 0-based row number: even rows are silver and odd rows white, so
		// with HTMLExportHelper the first data row, serial 1, is silver.
		if (event.getRowNumber() % 2 == 0)
			event.getDataString().append("<tr style='background-color: silver' class='td'>");
		else
			event.getDataString().append("<tr style='background-color: #ffffff;' class='td'"
					+ ">");

	}

	@Override
	public void exportDataRowEnd(ExportEvent event) {
		event.getDataString().append("</tr>");

	}

	@Override
	public void exportDataColumnStart(ExportEvent event) {
		event.getDataString().append("<td>");

	}

	@Override
	public void exportDataColumnEnd(ExportEvent event) {
		event.getDataString().append("</td>");

	}

	@Override
	public void exportHeadColumnData(ExportEvent event) {
		// Header text goes through the same escaping as cell data, so a column named a<b appears
		// as a&lt;b.
		event.getDataString().append(escapeHtml(event.getData()));

	}

	@Override
	public void exportActualData(ExportEvent event) {
		event.getDataString().append(escapeHtml(event.getData()));

	}

	/**
	 * Replaces the five characters &, <, >, double quote and single quote with entities and copies
	 * everything else, e.g. Tom & 'Jo' becomes Tom &amp; &#39;Jo&#39;; null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
