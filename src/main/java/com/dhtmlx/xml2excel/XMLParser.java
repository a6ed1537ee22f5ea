/*
 * Parses the scheduler print XML once in setXML and keeps the DOM, which each reader method
 * queries again on every call. The scale readers go through scale(), then through columns, rows
 * and cells, which turn x/column elements, y/row elements and pipe-separated row text into string
 * arrays. yearParsing repeats this for each month element and wraps the result in a
 * SchedulerMonth. getEvents maps event attributes and their header/body children onto
 * SchedulerEvent objects. Before any successful setXML, the readers give empty strings or arrays
 * rather than null.
 */
package com.dhtmlx.xml2excel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the XML a scheduler view posts for printing:
 *
 * <pre>
 * &lt;data&gt;
 *   &lt;scale mode="day|week|month|year" today="title"&gt;
 *     &lt;x&gt;&lt;column&gt;Mon&lt;/column&gt;...&lt;/x&gt;           column labels (day, week, month)
 *     &lt;y&gt;&lt;row&gt;09:00&lt;/row&gt;...&lt;/y&gt;              day/week: time slots; month: "30|1|2|3|4|5|6" per week
 *     &lt;month label="January"&gt;                       year: one per month
 *       &lt;x&gt;&lt;column&gt;Mon&lt;/column&gt;...&lt;/x&gt;&lt;row&gt;30|1|...|6&lt;/row&gt;...
 *     &lt;/month&gt;
 *   &lt;/scale&gt;
 *   &lt;event day="0" week="1" month="0" color="000000" backgroundColor="FFE763"&gt;
 *     &lt;header&gt;09:00&lt;/header&gt;&lt;body&gt;text&lt;/body&gt;
 *   &lt;/event&gt;
 * &lt;/data&gt;
 * </pre>
 *
 * Rows may also sit directly under scale or month, without y. Missing parts give empty arrays.
 */
public class XMLParser {

	/**
	 * Null until setXML succeeds; scale() and getEvents test it, so reading before parsing yields
	 * empty results.
	 */
	private Document document;

	/**
	 * The parse runs before the assignment. When it throws, the previously parsed document stays
	 * in place; an empty string from null input is not well-formed XML and also throws.
	 */
	public void setXML(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// posted text: no DTDs, no external entities
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		document = builder.parse(new InputSource(new StringReader(xml == null ? "" : xml)));
	}

	public String getMode() {
		Element scale = scale();
		// A missing attribute reads as the empty string, and the value is trimmed and lower-cased,
		// so mode=" Month" gives "month".
		return scale == null ? "" : scale.getAttribute("mode").trim().toLowerCase();
	}

	public String getTodatLabel() {
		Element scale = scale();
		return scale == null ? "" : scale.getAttribute("today");
	}

	public String[] weekColsParsing() {
		return columns(scale());
	}

	public String[] weekRowsParsing() {
		List<String> rows = new ArrayList<>();
		// Each row becomes one trimmed string, kept whole without splitting on '|'. Rows come from
		// y if present, otherwise straight from scale.
		for (Element row : rows(scale())) {
			rows.add(row.getTextContent().trim());
		}
		return rows.toArray(new String[0]);
	}

	public String[] monthColsParsing() {
		return columns(scale());
	}

	public String[][] monthRowsParsing() {
		List<String[]> rows = new ArrayList<>();
		for (Element row : rows(scale())) {
			// Each row's text is split into trimmed cells, e.g. "30| 1|2" gives ["30","1","2"].
			rows.add(cells(row));
		}
		return rows.toArray(new String[0][]);
	}

	public SchedulerMonth[] yearParsing() {
		List<SchedulerMonth> months = new ArrayList<>();
		Element scale = scale();
		if (scale != null) {
			for (Element month : children(scale, "month")) {
				List<String[]> rows = new ArrayList<>();
				String[] labels = columns(month);
				List<Element> weekRows = rows(month);
				// The weekday label row is added only when the month has columns, so it is never
				// an empty first row.
				if (labels.length > 0) {
					rows.add(labels);
				}
				for (Element row : weekRows) {
					rows.add(cells(row));
				}
				months.add(new SchedulerMonth(month.getAttribute("label"), rows.toArray(new String[0][])));
			}
		}
		return months.toArray(new SchedulerMonth[0]);
	}

	public SchedulerEvent[] getEvents() {
		List<SchedulerEvent> events = new ArrayList<>();
		if (document != null) {
			// Finds event elements at any depth, in document order.
			NodeList nodes = document.getElementsByTagName("event");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				SchedulerEvent event = new SchedulerEvent();
				event.setDay(number(element.getAttribute("day")));
				event.setWeek(number(element.getAttribute("week")));
				event.setMonth(number(element.getAttribute("month")));
				event.setColor(colour(element.getAttribute("color")));
				event.setBackgroundColor(colour(element.getAttribute("backgroundColor")));
				Element header = first(element, "header");
				event.setHeaderText(header == null ? "" : header.getTextContent().trim());
				Element body = first(element, "body");
				if (body == null) {
					body = first(element, "text");
				}
				// The text comes from body, otherwise from a text child, otherwise from the
				// event's whole text content, which then also includes any header text.
				event.setText(body == null ? element.getTextContent().trim() : body.getTextContent().trim());
				events.add(event);
			}
		}
		return events.toArray(new SchedulerEvent[0]);
	}

	private Element scale() {
		if (document == null) {
			return null;
		}
		NodeList scales = document.getElementsByTagName("scale");
		// Only the first scale in document order is used.
		return scales.getLength() == 0 ? null : (Element) scales.item(0);
	}

	/** The column labels of x under the parent (or directly under it). */
	private static String[] columns(Element parent) {
		List<String> labels = new ArrayList<>();
		if (parent != null) {
			Element x = first(parent, "x");
			// Without an x child, column elements directly under the parent are read instead.
			for (Element column : children(x == null ? parent : x, "column")) {
				labels.add(column.getTextContent().trim());
			}
		}
		return labels.toArray(new String[0]);
	}

	/** The rows of y under the parent, or the rows directly under it. */
	private static List<Element> rows(Element parent) {
		if (parent == null) {
			return new ArrayList<>();
		}
		Element y = first(parent, "y");
		return children(y == null ? parent : y, "row");
	}

	private static String[] cells(Element row) {
		// The limit -1 keeps trailing empty cells: "30|1|" gives three cells, the last one empty,
		// where split without a limit would drop it.
		String[] cells = row.getTextContent().split("\\|", -1);
		for (int i = 0; i < cells.length; i++) {
			cells[i] = cells[i].trim();
		}
		return cells;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		// Only direct children are checked, unlike getElementsByTagName, so nested elements of the
		// same name are not picked up.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(((Element) node).getTagName())) {
				list.add((Element) node);
			}
		}
		return list;
	}

	private static Element first(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	private static int number(String text) {
		try {
			// Surrounding spaces are trimmed, so " 3 " gives 3, while "3.5" or "abc" fall to 0
			// through the catch.
			return text == null || text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String colour(String text) {
		String value = text == null ? "" : text.trim();
		// Only one leading '#' is removed: "#FFE763" becomes "FFE763", and "##FF" becomes "#FF".
		return value.startsWith("#") ? value.substring(1) : value;
	}
}
