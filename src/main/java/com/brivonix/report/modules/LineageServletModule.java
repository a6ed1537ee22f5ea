/*
 * Turns lineage JSON from the page into rows of strings and renders those rows, with an optional
 * diagram image, as PDF, RTF or an XLSX workbook. Each public export picks a header list and a row
 * builder (columnRows, nodeRows, environmentRows or specRows), then passes both to toPdf, toRtf or
 * toExcel; builders number rows from 1 and put empty strings where values are absent instead of
 * failing. getObjectLogicalAndSensitiveDetails writes businessProps into the lineage object in
 * place, so the node exports only show logical names and SDI values if it ran first or the page
 * supplied them. doFilter returns a subset of rows without changing them, and the class keeps no
 * state between calls besides its logger.
 */
package com.brivonix.report.modules;

import com.brivonix.mappingmanager.util.MappingHelper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Builds the lineage exports of LineageServlet: the lineage picture sent by the page and the
 * lineage rows as a table, as PDF, RTF or an Excel workbook. Column lineage rows carry
 * source/target/transformation sections (as the mapping specification exports build them), table
 * and environment lineage rows carry a source and a target node with its key.
 */
public class LineageServletModule {

	private static final Logger logger = LogManager.getLogger(LineageServletModule.class);

	private static final String REPORT_TITLE = "Lineage Report";

	/**
	 * 18 headers whose order must match columnRows: "#", seven source cells, seven target cells
	 * from addColumnSide, then project, map and business rule.
	 */
	private static final List<String> COLUMN_HEADERS = Arrays.asList("#", "Source System Name",
			"Source Environment Name", "Source Table Name", "Source Column Name", "Source Logical Name",
			"Source SDI Flag", "Source SDI Classification", "Target System Name", "Target Environment Name",
			"Target Table Name", "Target Column Name", "Target Logical Name", "Target SDI Flag",
			"Target SDI Classification", "Project Name", "Map Name", "Business Rule");

	/**
	 * 13 headers matching nodeRows for tables: "#" and six cells per side (system, environment,
	 * table, logical name, SDI flag, SDI classification).
	 */
	private static final List<String> TABLE_HEADERS = Arrays.asList("#", "Source System Name",
			"Source Environment Name", "Source Table Name", "Source Logical Name", "Source SDI Flag",
			"Source SDI Classification", "Target System Name", "Target Environment Name", "Target Table Name",
			"Target Logical Name", "Target SDI Flag", "Target SDI Classification");

	/**
	 * 13 headers matching environmentRows: "#" and six cells per side, read from each node's
	 * envDetails and businessProps.
	 */
	private static final List<String> ENVIRONMENT_HEADERS = Arrays.asList("#", "Source System Name",
			"Source Environment Name", "Source Environment Type", "Source Intended Use Description",
			"Source SDI Flag", "Source SDI Classification", "Target System Name", "Target Environment Name",
			"Target Environment Type", "Target Intended Use Description", "Target SDI Flag",
			"Target SDI Classification");

	/** Column lineage as PDF. */
	public ByteArrayOutputStream createPdf(String imageResourcePath, byte[] imageData, String key, String layoutType,
			JSONArray list) throws Exception {
		return toPdf(imageData, key, COLUMN_HEADERS, columnRows(list));
	}

	/** Column lineage as RTF. */
	public ByteArrayOutputStream createRtf(String imageResourcePath, byte[] imageData, String key, String layoutType,
			JSONArray list) throws Exception {
		return toRtf(imageData, key, COLUMN_HEADERS, columnRows(list));
	}

	/** Column lineage as a workbook. */
	public Workbook lineageExcel(byte[] imageData, String key, String layoutType, JSONArray list) {
		return toExcel(imageData, COLUMN_HEADERS, columnRows(list));
	}

	/** Table lineage as PDF. */
	public ByteArrayOutputStream createTableLinPdf(String imageResourcePath, byte[] imageData, String key,
			String layoutType, JSONArray list) throws Exception {
		return toPdf(imageData, key, TABLE_HEADERS, nodeRows(list, false));
	}

	/**
	 * Table lineage (or environment lineage when isEnvironment is true) as PDF, from the page's
	 * lineage object, whose rows are under "lineageData".
	 */
	public ByteArrayOutputStream createTableLinPdf(String imageResourcePath, byte[] imageData, String key,
			String layoutType, JSONObject lineageObject, boolean isEnvironment) throws Exception {
		// A null lineage object or one without "lineageData" yields an empty array, so the export
		// becomes a table with a single "No lineage data" row rather than an error.
		return toPdf(imageData, key, nodeHeaders(isEnvironment), nodeRows(lineageData(lineageObject), isEnvironment));
	}

	/** Table lineage as RTF. */
	public ByteArrayOutputStream createTableLinRtf(String imageResourcePath, byte[] imageData, String key,
			String layoutType, JSONArray list) throws Exception {
		return toRtf(imageData, key, TABLE_HEADERS, nodeRows(list, false));
	}

	/** Table lineage as a workbook. */
	public Workbook createTableLinExcel(byte[] imageData, String key, String layoutType, JSONArray list) {
		return toExcel(imageData, TABLE_HEADERS, nodeRows(list, false));
	}

	/** Table (or environment) lineage as a workbook, from the page's lineage object. */
	public Workbook createTableLinExcel(byte[] imageData, String key, String layoutType, JSONObject lineageObject,
			boolean isEnvironment) {
		return toExcel(imageData, nodeHeaders(isEnvironment), nodeRows(lineageData(lineageObject), isEnvironment));
	}

	/** System lineage (environment to environment rows) as PDF. */
	public ByteArrayOutputStream createEnvironmentLinPdf(String imageResourcePath, byte[] imageData, String key,
			String layoutType, JSONArray list) throws Exception {
		return toPdf(imageData, key, ENVIRONMENT_HEADERS, environmentRows(list));
	}

	/** System lineage as a workbook. */
	public Workbook createEnvironmentLinExcel(byte[] imageData, String key, String layoutType, JSONArray list) {
		return toExcel(imageData, ENVIRONMENT_HEADERS, environmentRows(list));
	}

	/** Lineage grid export: one row per mapping specification (or plain grid row) under the given headers. */
	@SuppressWarnings("rawtypes")
	public Workbook generateLineageExcelReport(byte[] imageData, List<LinkedHashMap> mappingSpecs, List<String> headers) {
		return toExcel(imageData, headers, specRows(mappingSpecs, headers));
	}

	@SuppressWarnings("rawtypes")
	public ByteArrayOutputStream generateLineagePdfReport(byte[] imageData, String lineageKey,
			List<LinkedHashMap> mappingSpecs, List<String> headers) throws Exception {
		return toPdf(imageData, lineageKey, headers, specRows(mappingSpecs, headers));
	}

	/**
	 * Keeps the rows of which the source or the target node is one of the filter nodes (the nodes
	 * the overview shows); no filter nodes keep every row. Keys compare without case.
	 */
	public List<Object> doFilter(JSONArray list, String[] filterNodes) {
		// A null list gives an empty result rather than an exception.
		List<Object> filtered = new ArrayList<>();
		if (list == null) {
			return filtered;
		}
		// Filter nodes are trimmed and lowercased and blanks dropped, so a filter holding only
		// blanks keeps every row; e.g. " CRM:PROD " matches a row keyed "crm:prod".
		Set<String> nodes = new HashSet<>();
		if (filterNodes != null) {
			for (String node : filterNodes) {
				if (node != null && !node.trim().isEmpty()) {
					nodes.add(node.trim().toLowerCase());
				}
			}
		}
		for (int i = 0; i < list.length(); i++) {
			// Elements that are not JSON objects are skipped without notice.
			JSONObject row = list.optJSONObject(i);
			if (row == null) {
				continue;
			}
			// Keys come from sideKey, falling back to SRC_KEY/TGT_KEY; a row with no key on either
			// side yields "" and never matches a non-blank filter node.
			if (nodes.isEmpty() || nodes.contains(sideKey(row, "source").toLowerCase())
					|| nodes.contains(sideKey(row, "target").toLowerCase())) {
				filtered.add(row);
			}
		}
		return filtered;
	}

	/**
	 * Adds the logical name and the sensitivity (SDI flag and classes) of each source and target
	 * node to the node's "businessProps", looked up for all nodes of the lineage at once
	 * (environments when isEnvironment is true, else tables).
	 */
	public void getObjectLogicalAndSensitiveDetails(JSONObject lineageObject, boolean isEnvironment) {
		JSONArray rows = lineageData(lineageObject);
		if (rows.length() == 0) {
			return;
		}
		// The level string passed to the look-up is "1" for environments and "2" for tables.
		String level = isEnvironment ? "1" : "2";
		// A set, so a node appearing in many rows is looked up once; its iteration order is
		// unspecified, so the joined key list can come out in any order.
		Set<String> keys = new HashSet<>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row == null) {
				continue;
			}
			for (String side : new String[] {"source", "target"}) {
				// For tables the key may gain the table name, e.g. "sys:env:schema" with tableName
				// "CUST" becomes "sys:env:schema:CUST".
				String nodeKey = lookupKey(row, side, isEnvironment);
				if (!nodeKey.isEmpty()) {
					keys.add(nodeKey);
				}
			}
		}
		// With no keys there is no look-up and rows are left without any businessProps added.
		if (keys.isEmpty()) {
			return;
		}
		Map<String, JSONObject> details = new HashMap<>();
		try {
			// One look-up covers every node, with the keys joined by commas.
			JSONArray found = new MappingHelper()
					.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",", keys), level)
					.optJSONArray("lineageData");
			for (int i = 0; found != null && i < found.length(); i++) {
				JSONObject item = found.optJSONObject(i);
				if (item != null && item.has("nodeKey")) {
					// Results are indexed by lowercased nodeKey so matching ignores case; two
					// results with the same key leave the later one.
					details.put(item.optString("nodeKey").toLowerCase(), item);
				}
			}
		} catch (Exception e) {
			// On failure nothing has been written yet, so every row keeps exactly the
			// businessProps it arrived with.
			logger.error("Exception occured in Method :getObjectLogicalAndSensitiveDetails :", e);
			return;
		}
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row == null) {
				continue;
			}
			for (String side : new String[] {"source", "target"}) {
				JSONObject node = row.optJSONObject(side);
				if (node == null) {
					continue;
				}
				// a table's details come back under its node key (without the table name the look-up adds)
				JSONObject item = details.get(sideKey(row, side).toLowerCase());
				JSONObject props = node.optJSONObject("businessProps");
				if (props == null) {
					// Created when absent so the row builders always find a businessProps object
					// after this runs.
					props = new JSONObject();
					node.put("businessProps", props);
				}
				// Nodes without a match get empty strings, overwriting any logical name or SDI
				// flag the page had already put there.
				props.put("logicalName", item == null ? "" : item.optString("logicalName"));
				props.put("sdiFlag", item == null ? "" : item.optString("sdiFlag"));
				JSONArray classes = item == null ? null : item.optJSONArray("sdiClassList");
				List<String> classNames = new ArrayList<>();
				for (int c = 0; classes != null && c < classes.length(); c++) {
					classNames.add(classes.optString(c));
				}
				// Class names are joined with ", ", e.g. ["PII","PCI"] gives "PII, PCI"; no list
				// gives "".
				props.put("sdiClassName", String.join(", ", classNames));
			}
		}
	}

	// ---- rows of each kind of lineage

	private List<List<String>> columnRows(JSONArray list) {
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject row = list.optJSONObject(i);
			if (row == null) {
				continue;
			}
			// side returns an empty object for an absent side, so its cells come out empty instead
			// of throwing.
			JSONObject src = side(row, "source");
			JSONObject tgt = side(row, "target");
			JSONObject trans = row.optJSONObject("transformation");
			List<String> cells = new ArrayList<>();
			// Numbering uses rows.size() + 1, so skipped elements leave no gaps: [row, null, row]
			// is numbered 1 and 2.
			cells.add(String.valueOf(rows.size() + 1));
			addColumnSide(cells, src, "Source");
			addColumnSide(cells, tgt, "Target");
			// Transformation values are read under their display names, the same keys the mapping
			// specification exports use.
			cells.add(trans == null ? "" : trans.optString("Project Name"));
			cells.add(trans == null ? "" : trans.optString("Map Name"));
			cells.add(trans == null ? "" : trans.optString("Business Rule"));
			rows.add(cells);
		}
		return rows;
	}

	private void addColumnSide(List<String> cells, JSONObject node, String prefix) {
		JSONObject tech = node.optJSONObject("techProperties");
		JSONObject bus = node.optJSONObject("businessProps");
		// The node key is split on ':'; its first two parts stand in for system and environment
		// when techProperties lacks them, e.g. "CRM:PROD:..." gives "CRM" and "PROD".
		String[] keyParts = node.optString("key").split(":");
		cells.add(first(prop(tech, "System Name"), part(keyParts, 0)));
		cells.add(first(prop(tech, "Environment Name"), part(keyParts, 1)));
		cells.add(first(prop(tech, "Table Name"), node.optString("tableName")));
		cells.add(first(prop(tech, "Column Name"), node.optString("colName")));
		// Each cell prefers the specification-style property and falls back to the one
		// getObjectLogicalAndSensitiveDetails writes.
		cells.add(first(prop(bus, "Logical Column Name"), prop(bus, "logicalName")));
		// prefix is "Source" or "Target", giving property names such as "Target SDI Flag".
		cells.add(first(prop(bus, prefix + " SDI Flag"), prop(bus, "sdiFlag")));
		cells.add(first(prop(bus, prefix + " SDI Class"), prop(bus, "sdiClassName")));
	}

	private List<String> nodeHeaders(boolean isEnvironment) {
		if (!isEnvironment) {
			return TABLE_HEADERS;
		}
		// Works on a copy so the shared TABLE_HEADERS constant stays intact; removing four headers
		// leaves nine, matching nodeRows' four cells per side when isEnvironment is true.
		List<String> headers = new ArrayList<>(TABLE_HEADERS);
		headers.remove("Source Table Name");
		headers.remove("Target Table Name");
		headers.remove("Source Logical Name");
		headers.remove("Target Logical Name");
		return headers;
	}

	private List<List<String>> nodeRows(JSONArray list, boolean isEnvironment) {
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject row = list.optJSONObject(i);
			if (row == null) {
				continue;
			}
			List<String> cells = new ArrayList<>();
			cells.add(String.valueOf(rows.size() + 1));
			for (String sideName : new String[] {"source", "target"}) {
				JSONObject node = side(row, sideName);
				JSONObject bus = node.optJSONObject("businessProps");
				String[] keyParts = sideKey(row, sideName).split(":");
				// System name tries sysName, then systemName, then the first key part.
				cells.add(first(node.optString("sysName"), node.optString("systemName"), part(keyParts, 0)));
				cells.add(first(node.optString("envName"), part(keyParts, 1)));
				if (!isEnvironment) {
					// Table name falls back to the last key part only when the key has more than
					// two parts: "sys:env:schema:CUST" gives "CUST", "sys:env" gives "".
					cells.add(first(node.optString("tableName"), node.optString("tabName"),
							keyParts.length > 2 ? keyParts[keyParts.length - 1] : ""));
					cells.add(prop(bus, "logicalName"));
				}
				cells.add(prop(bus, "sdiFlag"));
				cells.add(prop(bus, "sdiClassName"));
			}
			rows.add(cells);
		}
		return rows;
	}

	private List<List<String>> environmentRows(JSONArray list) {
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject row = list.optJSONObject(i);
			if (row == null) {
				continue;
			}
			List<String> cells = new ArrayList<>();
			cells.add(String.valueOf(rows.size() + 1));
			for (String sideName : new String[] {"source", "target"}) {
				JSONObject node = side(row, sideName);
				JSONObject env = node.optJSONObject("envDetails");
				JSONObject bus = node.optJSONObject("businessProps");
				String[] keyParts = sideKey(row, sideName).split(":");
				// Environment rows read envDetails first and fall back to the key parts for system
				// and environment name.
				cells.add(first(prop(env, "System Name"), part(keyParts, 0)));
				cells.add(first(prop(env, "Environment Name"), node.optString("envName"), part(keyParts, 1)));
				cells.add(prop(env, "Environment Type"));
				cells.add(prop(env, "Indended Use Description"));
				cells.add(prop(bus, "sdiFlag"));
				cells.add(prop(bus, "sdiClassName"));
			}
			rows.add(cells);
		}
		return rows;
	}

	/**
	 * A mapping specification (source/target/transformation sections) gives each header's value
	 * from its section; a plain grid row gives the value stored under the header, else its values
	 * in order.
	 */
	@SuppressWarnings("rawtypes")
	private List<List<String>> specRows(List<LinkedHashMap> mappingSpecs, List<String> headers) {
		List<List<String>> rows = new ArrayList<>();
		if (mappingSpecs == null) {
			return rows;
		}
		for (LinkedHashMap spec : mappingSpecs) {
			if (spec == null) {
				continue;
			}
			List<String> cells = new ArrayList<>();
			// A spec counts as a mapping specification when its source or transformation entry is
			// a Map; anything else is treated as a flat grid row.
			if (spec.get("source") instanceof Map || spec.get("transformation") instanceof Map) {
				for (String header : headers) {
					// Headers are trimmed before look-up, so a header padded with spaces still
					// finds its value.
					cells.add("#".equals(header) ? String.valueOf(rows.size() + 1) : specValue(spec, header.trim()));
				}
			} else {
				// The flat row's values in insertion order, minus mapSeqId, feed headers that are
				// not found as keys.
				List<Object> values = new ArrayList<>();
				for (Object entry : spec.entrySet()) {
					Map.Entry e = (Map.Entry) entry;
					if (!"mapSeqId".equals(e.getKey())) {
						values.add(e.getValue());
					}
				}
				int next = 0;
				for (String header : headers) {
					if ("#".equals(header)) {
						cells.add(String.valueOf(rows.size() + 1));
					} else if (spec.containsKey(header.trim())) {
						cells.add(text(spec.get(header.trim())));
					} else {
						// next moves on only when a header falls back, e.g. headers ["#","P","Q"]
						// with {mapSeqId:3, a:"x", b:"y"} give "1", "x", "y"; extra headers get
						// "".
						cells.add(next < values.size() ? text(values.get(next++)) : "");
					}
				}
			}
			rows.add(cells);
		}
		return rows;
	}

	@SuppressWarnings("rawtypes")
	private String specValue(Map spec, String header) {
		// With no transformation map every transformation look-up returns "" instead of throwing.
		Map trans = spec.get("transformation") instanceof Map ? (Map) spec.get("transformation") : Collections.emptyMap();
		switch (header) {
			case "Project Name":
			case "Map Name":
			case "Source Extract SQL":
			case "Business Rule":
			case "Extended Business Rule":
			case "Trans lookup Condition":
			case "Lookup On":
				return text(trans.get(header));
			case "Map Version":
				// Some headers read differently named keys: "Map Version" comes from "Map Spec
				// Version", "Job XRef" from "JOB_XREF".
				return text(trans.get("Map Spec Version"));
			case "Job XRef":
				return text(trans.get("JOB_XREF"));
			case "Mapping Sequence Id":
				// The sequence id tries the transformation, then mapSeqId, then map_seq_id, taking
				// the first non-empty one.
				return first(text(trans.get("Map Sequence Id")), text(spec.get("mapSeqId")), text(spec.get("map_seq_id")));
			case "Business Key Flag":
				return sideValue(spec, "target", "businessProps", "Business Key Flag");
			default:
				break;
		}
		if (header.startsWith("Map Spec User Defined") || header.startsWith("Map Overview User Defined")) {
			// "Map Spec User Defined 7" is stored as "Map Spec User Defined7"
			return text(trans.get(header.replaceAll("\\s+(\\d+)$", "$1")));
		}
		// Headers starting "Source " or "Target " read from that side; all others read the
		// transformation under the full header.
		String side = header.startsWith("Source ") ? "source" : header.startsWith("Target ") ? "target" : null;
		if (side == null) {
			return text(trans.get(header));
		}
		// Both prefixes with their space are seven characters: "Target SDI Flag" gives name "SDI
		// Flag" and prefix "Target", so the value is read as "Target SDI Flag" in businessProps.
		String name = header.substring(7);
		String prefix = header.substring(0, 6);
		switch (name) {
			case "System Name":
			case "Environment Name":
			case "Table Name":
			case "Entity Uid":
			case "Column Name":
			case "Column Data Type":
			case "Column Precision":
			case "Column Length":
			case "Column Scale":
				return sideValue(spec, side, "techProperties", name);
			case "Logical Name":
				return sideValue(spec, side, "businessProps", "Logical Column Name");
			case "Expanded Logical Name":
				return sideValue(spec, side, "businessProps", prefix + " ELN");
			case "SDI Flag":
				return sideValue(spec, side, "businessProps", prefix + " SDI Flag");
			case "SDI Classification":
				return sideValue(spec, side, "businessProps", prefix + " SDI Class");
			case "Column Definition":
			case "Column Comments":
			case "Column Class":
			case "Column Alias":
			case "Business Key Flag":
				return sideValue(spec, side, "businessProps", name);
			default:
				// Unrecognised side headers fall back to the transformation under the full header
				// text.
				return text(trans.get(header));
		}
	}

	@SuppressWarnings("rawtypes")
	private String sideValue(Map spec, String side, String section, String name) {
		Object node = spec.get(side);
		// A side or section that is absent or not a Map gives "", so sparse specifications still
		// fill every cell.
		if (!(node instanceof Map)) {
			return "";
		}
		Object props = ((Map) node).get(section);
		return props instanceof Map ? text(((Map) props).get(name)) : "";
	}

	// ---- renderers

	private ByteArrayOutputStream toPdf(byte[] imageData, String key, List<String> headers, List<List<String>> rows)
			throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Wide tables get a wider page, about 60 points a column
		float width = Math.max(PageSize.A4.getHeight(), Math.min(14000f, headers.size() * 60f));
		// The page height is A4's width, so pages are landscape; 18 headers give 1080 points wide,
		// 13 headers give 780, which is raised to A4's 842-point height.
		Document document = new Document(new Rectangle(width, PageSize.A4.getWidth()), 20, 20, 20, 20);
		// The writer is attached before open() so that everything added is written into baos.
		PdfWriter.getInstance(document, baos);
		document.open();
		Paragraph title = new Paragraph(title(key), new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD));
		title.setAlignment(Element.ALIGN_CENTER);
		title.setSpacingAfter(10);
		document.add(title);
		Image image = pdfImage(imageData);
		if (image != null) {
			// The image is fitted inside the 20-point margins and below the title, then newPage()
			// starts the table on the next page.
			image.scaleToFit(width - 40, PageSize.A4.getWidth() - 100);
			image.setAlignment(Element.ALIGN_CENTER);
			document.add(image);
			document.newPage();
		}
		PdfPTable table = new PdfPTable(headers.size());
		table.setWidthPercentage(100);
		// The header row repeats on every page the table runs over.
		table.setHeaderRows(1);
		Font headerFont = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD, BaseColor.WHITE);
		Font cellFont = new Font(Font.FontFamily.HELVETICA, 7, Font.NORMAL);
		for (String header : headers) {
			PdfPCell cell = new PdfPCell(new Phrase(header.trim(), headerFont));
			cell.setBackgroundColor(new BaseColor(64, 64, 64));
			table.addCell(cell);
		}
		for (List<String> row : rows) {
			for (int c = 0; c < headers.size(); c++) {
				// Short rows are padded with "" and values beyond the header count dropped, so
				// each row fills exactly one table row and cells never shift into the next.
				table.addCell(new PdfPCell(new Phrase(c < row.size() ? row.get(c) : "", cellFont)));
			}
		}
		if (rows.isEmpty()) {
			PdfPCell cell = new PdfPCell(new Phrase("No lineage data", cellFont));
			// With no rows a single cell spanning all columns keeps the table from being empty.
			cell.setColspan(headers.size());
			table.addCell(cell);
		}
		document.add(table);
		// close() finishes the PDF in baos, so the stream is only complete once this has run.
		document.close();
		return baos;
	}

	private Image pdfImage(byte[] imageData) {
		if (imageData == null || imageData.length == 0) {
			return null;
		}
		try {
			// An image the library cannot read is logged at debug level and the report is built
			// without it.
			return Image.getInstance(imageData);
		} catch (Exception e) {
			logger.debug("Lineage image left out of the report: " + e.getMessage());
			return null;
		}
	}

	private ByteArrayOutputStream toRtf(byte[] imageData, String key, List<String> headers, List<List<String>> rows)
			throws Exception {
		StringBuilder rtf = new StringBuilder();
		// Page size is in twips (16838 by 11906, A4 landscape) and \fs16 sets 8-point text.
		rtf.append("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\paperw16838\\paperh11906\\landscape\\fs16\n");
		rtf.append("{\\pard\\qc\\b\\fs28 ").append(rtfText(title(key))).append("\\par}\n");
		String pictureType = pictureType(imageData);
		if (pictureType != null) {
			// Only PNG and JPEG are embedded, as hex digits; any other format leaves the RTF
			// without a picture.
			rtf.append("{\\pard\\qc{\\pict\\").append(pictureType).append("\n");
			for (int i = 0; i < imageData.length; i++) {
				rtf.append(String.format("%02x", imageData[i] & 0xff));
				// A line break after every 64 bytes (128 hex characters) keeps lines short.
				if (i % 64 == 63) {
					rtf.append('\n');
				}
			}
			rtf.append("}\\par}\n");
		}
		// Cell width in twips: 15000 split over the columns, at least 400; 18 headers give 833, 50
		// headers give 300 and are raised to 400.
		int cellWidth = Math.max(400, 15000 / Math.max(1, headers.size()));
		List<List<String>> all = new ArrayList<>();
		// The header row goes first so r == 0 marks the row printed in bold.
		all.add(headers);
		all.addAll(rows);
		for (int r = 0; r < all.size(); r++) {
			List<String> row = all.get(r);
			rtf.append("\\trowd\\trgaph60");
			for (int c = 1; c <= headers.size(); c++) {
				// \cellx takes each cell's right edge from the row start, so the edges are
				// cumulative multiples of cellWidth.
				rtf.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx").append(c * cellWidth);
			}
			rtf.append('\n');
			for (int c = 0; c < headers.size(); c++) {
				String value = c < row.size() ? row.get(c) : "";
				rtf.append("\\pard\\intbl").append(r == 0 ? "\\b " : " ").append(rtfText(value.trim()))
						.append(r == 0 ? "\\b0" : "").append("\\cell\n");
			}
			rtf.append("\\row\n");
		}
		rtf.append("\\pard\\par}");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(rtf.toString().getBytes(StandardCharsets.US_ASCII));
		return baos;
	}

	private String rtfText(String value) {
		StringBuilder out = new StringBuilder();
		for (char ch : value.toCharArray()) {
			// Backslash and braces are RTF control characters and must be escaped to print as
			// text.
			if (ch == '\\' || ch == '{' || ch == '}') {
				out.append('\\').append(ch);
			} else if (ch == '\n') {
				out.append("\\line ");
			} else if (ch == '\r') {
				// Carriage returns are dropped so a CRLF pair gives a single \line.
				continue;
			} else if (ch > 127) {
				out.append("\\u").append((int) (short) ch).append('?');
			} else {
				out.append(ch);
			}
		}
		return out.toString();
	}

	/** The RTF picture type of PNG and JPEG data, null for anything else. */
	private String pictureType(byte[] imageData) {
		if (imageData == null || imageData.length < 4) {
			return null;
		}
		// Matches the standard file signatures: PNG starts with 0x89 'P' 'N' 'G', JPEG with 0xFF
		// 0xD8.
		if ((imageData[0] & 0xff) == 0x89 && imageData[1] == 'P' && imageData[2] == 'N' && imageData[3] == 'G') {
			return "pngblip";
		}
		if ((imageData[0] & 0xff) == 0xff && (imageData[1] & 0xff) == 0xd8) {
			return "jpegblip";
		}
		return null;
	}

	private Workbook toExcel(byte[] imageData, List<String> headers, List<List<String>> rows) {
		Workbook workbook = new XSSFWorkbook();
		String type = pictureType(imageData);
		if (type != null) {
			// The diagram sheet is created first, so when present it is the workbook's first sheet
			// and the report sheet the second.
			Sheet imageSheet = workbook.createSheet("Lineage Diagram");
			int pictureIndex = workbook.addPicture(imageData,
					"pngblip".equals(type) ? Workbook.PICTURE_TYPE_PNG : Workbook.PICTURE_TYPE_JPEG);
			Drawing<?> drawing = imageSheet.createDrawingPatriarch();
			ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
			anchor.setCol1(0);
			anchor.setRow1(0);
			// resize() sizes the picture to its own dimensions, anchored at cell A1.
			drawing.createPicture(anchor, pictureIndex).resize();
		}
		Sheet sheet = workbook.createSheet("Lineage Report");
		CellStyle headerStyle = workbook.createCellStyle();
		org.apache.poi.ss.usermodel.Font bold = workbook.createFont();
		bold.setBold(true);
		headerStyle.setFont(bold);
		// Headers take row 0 and data starts at row 1.
		Row headerRow = sheet.createRow(0);
		for (int c = 0; c < headers.size(); c++) {
			Cell cell = headerRow.createCell(c);
			cell.setCellValue(headers.get(c).trim());
			cell.setCellStyle(headerStyle);
		}
		for (int r = 0; r < rows.size(); r++) {
			Row row = sheet.createRow(r + 1);
			List<String> values = rows.get(r);
			// The loop stops at the shorter of headers and values, so a short row leaves its last
			// cells uncreated (blank) and extra values are dropped.
			for (int c = 0; c < headers.size() && c < values.size(); c++) {
				String value = values.get(c);
				// an Excel cell holds at most 32767 characters
				row.createCell(c).setCellValue(value.length() > 32767 ? value.substring(0, 32767) : value);
			}
		}
		return workbook;
	}

	// ---- small helpers

	private JSONArray lineageData(JSONObject lineageObject) {
		JSONArray rows = lineageObject == null ? null : lineageObject.optJSONArray("lineageData");
		return rows == null ? new JSONArray() : rows;
	}

	private JSONObject side(JSONObject row, String side) {
		JSONObject node = row.optJSONObject(side);
		// An empty object stands in for an absent side so callers can read it without null checks.
		return node == null ? new JSONObject() : node;
	}

	/** The node key of a side: its "key", else the row's SRC_KEY/TGT_KEY. */
	private String sideKey(JSONObject row, String side) {
		String key = side(row, side).optString("key");
		if (key.isEmpty()) {
			// Falls back to the row-level SRC_KEY or TGT_KEY when the node has no "key"; the
			// result is "" when neither exists.
			key = row.optString("source".equals(side) ? "SRC_KEY" : "TGT_KEY");
		}
		return key;
	}

	/** The key the logical and sensitivity look-up takes: a table's key is followed by its table name. */
	private String lookupKey(JSONObject row, String side, boolean isEnvironment) {
		String key = sideKey(row, side);
		if (isEnvironment || key.isEmpty()) {
			return key;
		}
		String tableName = first(side(row, side).optString("tableName"), side(row, side).optString("tabName"));
		// Only keys of exactly three parts get the table name appended; longer keys and
		// environments keep their key unchanged.
		return key.split(":").length == 3 && !tableName.isEmpty() ? key + ":" + tableName : key;
	}

	private String title(String key) {
		// A blank key gives just "Lineage Report", otherwise e.g. "Lineage Report: CRM:PROD".
		return key == null || key.trim().isEmpty() ? REPORT_TITLE : REPORT_TITLE + ": " + key;
	}

	private static String prop(JSONObject props, String name) {
		return props == null ? "" : props.optString(name);
	}

	private static String part(String[] parts, int index) {
		// Out-of-range parts give "", so short keys never throw.
		return index < parts.length ? parts[index] : "";
	}

	/**
	 * Returns the first value that is neither null nor empty, else "", which is how every cell
	 * chooses among its fallbacks.
	 */
	private static String first(String... values) {
		for (String value : values) {
			if (value != null && !value.isEmpty()) {
				return value;
			}
		}
		return "";
	}

	private static String text(Object value) {
		// JSON null and Java null both render as "", so cells never show the text "null".
		return value == null || JSONObject.NULL.equals(value) ? "" : String.valueOf(value);
	}
}
