/*
 * Turns lineage data and a diagram drawn in the browser into downloadable PDF, RTF, JPEG or Excel
 * reports, or mails very large grid exports as a zipped attachment. Each public action reads the
 * bound LineageForm (key, node states, an export type written as "format:direction") and request
 * parameters, and gathers lineage rows from the request, the session, or helper lookups limited to
 * the projects the user may see. It then passes those rows to a LineageServletModule builder and
 * streams the result to the response. Diagrams arrive base64-encoded; in generateLineage and
 * generateTableLineage, PDF and image exports first stack a fixed legend image above the diagram.
 * Three actions repeat the same project-access narrowing and return "invalidaccess" when no
 * project is left.
 */
package com.brivonix.report.servlet;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.dao.LineageDao;
import com.ads.forms.LineageForm;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.report.modules.LineageServletModule;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.mortbay.util.ajax.JSON;
import org.w3c.dom.Document;

/**
 * Action methods write the file to the response themselves and return null, so no view is
 * rendered; the only named result they return is "invalidaccess".
 */
public class LineageServlet extends ErwinAction<LineageForm> {

	/**
	 * Uses the LineageServletModule logger name, so errors from these actions are logged under
	 * that category.
	 */
	private static final Logger logger = LogManager.getLogger(LineageServletModule.class);

	public final static int BUFSIZE = 1024;

	/**
	 * Full header row for report-grid exports in which at least one row has a mapSeqId. It is
	 * handed unchanged, as a fixed-size list view, to the Excel and PDF builders and to the mailed
	 * export.
	 */
	private String[] lineageHeaders = {"#", "Project Name", "Map Name", "Map Version", "Job XRef",
			"Source Extract SQL", "Mapping Sequence Id", "Source System Name", "Source Environment Name",
			"Source Table Name", "Source Entity Uid", "Source Column Name", "Source Logical Name",
			"Source Expanded Logical Name", "Source SDI Flag", "Source SDI Classification", "Target System Name",
			"Target Environment Name", "Target Table Name", "Target Entity Uid", "Target Column Name",
			"Target Logical Name", "Target Expanded Logical Name", "Target SDI Flag", "Target SDI Classification",
			"Business Rule", "Extended Business Rule", "Trans lookup Condition", "Lookup On",
			"Source Column Data Type", "Source Column Precision", "Source Column Length", "Source Column Scale",
			"Source Column Definition", "Source Column Comments", "Source Column Class", "Source Column Alias",
			"Source Business Key Flag", "Target Column Data Type", "Target Column Precision", "Target Column Length",
			"Target Column Scale", "Target Column Definition", "Target Column Comments", "Target Column Class",
			"Target Column Alias", "Business Key Flag", "Map Spec User Defined 1", "Map Spec User Defined 2",
			" Map Spec User Defined 3", " Map Spec User Defined 4", " Map Spec User Defined 5",
			" Map Spec User Defined 6", " Map Spec User Defined 7", " Map Spec User Defined 8",
			" Map Spec User Defined 9", " Map Spec User Defined 10", "Map Spec User Defined 11",
			"Map Spec User Defined 12", "Map Spec User Defined 13", "Map Spec User Defined 14",
			"Map Spec User Defined 15", "Map Spec User Defined 16", "Map Spec User Defined 17",
			"Map Spec User Defined 18", "Map Spec User Defined 19", "Map Spec User Defined 20",
			"Map Spec User Defined 21", "Map Spec User Defined 22", "Map Spec User Defined 23",
			"Map Spec User Defined 24", "Map Spec User Defined 25", "Map Spec User Defined 26",
			"Map Spec User Defined 27", "Map Spec User Defined 28", "Map Spec User Defined 29",
			"Map Spec User Defined 30", "Map Spec User Defined 31", "Map Spec User Defined 32",
			"Map Spec User Defined 33", "Map Spec User Defined 34", "Map Spec User Defined 35",
			"Map Spec User Defined 36", "Map Spec User Defined 37", "Map Spec User Defined 38",
			"Map Spec User Defined 39", "Map Spec User Defined 40", "Map Spec User Defined 41",
			"Map Spec User Defined 42", "Map Spec User Defined 43", "Map Spec User Defined 44",
			"Map Spec User Defined 45", "Map Spec User Defined 46", "Map Spec User Defined 47",
			"Map Spec User Defined 48", "Map Spec User Defined 49", "Map Spec User Defined 50",
			"Map Overview User Defined 1"};

	/**
	 * Header row for grids with no mapSeqId: index 0 is "#", indexes 1 to 4 are source system,
	 * environment, table and column, and indexes 5 to 8 are the same four levels for the target.
	 * generateLineageReport drops the deeper levels from the end of each group according to the
	 * client's column counts.
	 */
	private String[] lineageBasicHeaders = {"#", "Source System Name", "Source Environment Name", "Source Table Name",
			"Source Column Name", "Target System Name", "Target Environment Name", "Target Table Name",
			"Target Column Name"};

	/**
	 * More than this many distinct mapSeqIds in one grid export moves the work to the mailed
	 * background path.
	 */
	private static final int LINEAGE_EXPORT_THRESHOLD = 1000;

	/**
	 * More than this many grid rows also moves the export to the mailed path, even when few rows
	 * have a mapSeqId.
	 */
	private static final int LINEAGE_FLAT_GRID_EXPORT_THRESHOLD = 30000;

	public static final String RESPONSEPAGE = "responsepage";

	/**
	 * Column-lineage export. Rows come from the "lineagedata" request parameter when present;
	 * otherwise they are fetched for the "key" parameter, limited to accessible projects. The
	 * diagram comes from "svgb64encoded", and the format is the part of the form's export type
	 * before the colon.
	 */
	public String generateLineage() throws Exception {
		ByteArrayOutputStream baos = null;
		HttpSession session = request.getSession();
		ServletContext context = session.getServletContext();
		String path = context.getRealPath("");
		LineageForm lf = (LineageForm) model;
		// The diagram may arrive as a data URL, so everything up to and including the first comma
		// is removed before decoding. A value with no comma gives indexOf -1, substring(0), and
		// the whole string is decoded.
		String svgb64encoded = request.getParameter("svgb64encoded");
		String projIds = request.getParameter("projIds");
		String lineageKey = request.getParameter("key");
		byte[] svgb64decoded = null;
		if (svgb64encoded != null) {
			svgb64decoded = Base64Util.decodeToBytes(svgb64encoded.substring(svgb64encoded.indexOf(",") + 1));
		}
		String key = lf.getKey();
		String layoutType = lf.getNodeStates();
		// For example "pdf:forward" gives exporttype "pdf" and direction "forward". export[1] is
		// only read when rows must be fetched, and in that case the value must contain a colon.
		String[] export = lf.getExporttype().split(":");
		String exporttype = export[0];
		String imageresourcepath = null;
		String jsonData = request.getParameter("lineagedata");
		// A null parameter means the rows must be looked up; an empty JSON array is used as given
		// and is not looked up.
		JSONArray list = jsonData == null ? null : new JSONArray(jsonData);
		// Only the file name uses the key parts. A key with exactly three parts, such as
		// "a:b:CUST_ID", yields "CUST_ID_LineageReport"; any other part count yields plain
		// "LineageReport".
		String[] tempObjectName = key.split(":");
		if (list == null) {
			// Users with the master permission keep the raw projIds value, including a blank one,
			// with no narrowing.
			String accessableProjectIdsAsStr = projIds;
			UserDetails user = (UserDetails) session.getAttribute("userDetails");
			if (!AppSecurity.isPermitted("com.ads.master", user)) {
				ProjectHelper projectHelper = new ProjectHelper();
				List<ObjectAssignmentVO> allAccessableProjects = projectHelper.getProjectAssignmentsByUser(user.getUserId());
				// Splitting the comma list gives exact string matches. " 5" with a space would not
				// match assigned project "5".
				List<String> userSelectedProjectIds = StringUtils.isNotBlank(projIds)
						? Arrays.asList(projIds.split(",")) : new ArrayList<>();
				List<String> accessableProjectIds;
				// No selection means every assigned project. Otherwise the result is the
				// intersection, kept in assignment order: assigned 3,5,9 and selected "5,7" give
				// "5".
				if (userSelectedProjectIds.isEmpty()) {
					accessableProjectIds = allAccessableProjects.stream()
							.map(projectObj -> String.valueOf(projectObj.getObjectId())).collect(Collectors.toList());
				} else {
					accessableProjectIds = allAccessableProjects.stream()
							.map(projectObj -> String.valueOf(projectObj.getObjectId()))
							.filter(pId -> userSelectedProjectIds.contains(pId)).collect(Collectors.toList());
				}
				accessableProjectIdsAsStr = String.join(",", accessableProjectIds);
				// An empty intersection, or a user with no assignments, ends the request here with
				// a JSON-typed "invalidaccess" result, before anything is written to the output
				// stream.
				if (StringUtils.isBlank(accessableProjectIdsAsStr)) {
					request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
					return "invalidaccess";
				}
			}
			// The helper result is serialised with Jackson and re-parsed as an org.json array, so
			// the builder receives the same shape as rows posted in "lineagedata".
			list = new JSONArray(new ObjectMapper()
					.writeValueAsString(new MappingHelper().getMappingSpecsForColumnExport(lineageKey, accessableProjectIdsAsStr, export[1])));
		}
		LineageServletModule obj = new LineageServletModule();
		// The output stream is closed by try-with-resources. IOExceptions are logged and
		// swallowed, so the client may get a partial file; other exceptions propagate out of the
		// action.
		try (ServletOutputStream outputStream = response.getOutputStream();) {
			imageresourcepath = path;
			byte[] imageData = svgb64decoded;
			if (exporttype.equalsIgnoreCase("pdf")) {
				// If the legend merge throws, for example because the diagram bytes are missing or
				// not a readable image, imageData keeps the undecorated diagram and the PDF is
				// still built.
				try {
					imageData = mergeLegendToImage(imageData);
				} catch (Exception ex) {
					// do nothing
				}
				// The builder receives the servlet context's real path as the image resource path,
				// unlike the table and environment actions, which pass null.
				baos = obj.createPdf(imageresourcepath, imageData, key, layoutType, list);
				response.setContentType("application/pdf");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 3 ? tempObjectName[2] + "_" : "") + "LineageReport", "pdf");
				// The whole PDF is built in memory first and copied to the response in one step.
				baos.writeTo(outputStream);
				baos.close();
			} else if (exporttype.equalsIgnoreCase("rtf")) {
				baos = obj.createRtf(imageresourcepath, imageData, key, layoutType, list);
				response.setContentType("application/rtf");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 3 ? tempObjectName[2] + "_" : "") + "LineageReport", "rtf");
				baos.writeTo(outputStream);
				baos.close();
			} else if (exporttype.equalsIgnoreCase("image")) {
				response.setContentType("image/jpeg");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 3 ? tempObjectName[2] + "_" : "") + "LineageReportImage", "jpg");
				// The merged image is PNG-encoded by mergeLegendToImage; when the merge fails, the
				// decoded diagram bytes are written exactly as received.
				try {
					byte[] mergedImage = mergeLegendToImage(imageData);
					outputStream.write(mergedImage, 0, mergedImage.length);
				} catch (Exception ex) {
					outputStream.write(imageData, 0, imageData.length);
				}
			} else if (exporttype.equalsIgnoreCase("Excel")) {
				// The workbook is written straight to the response stream without an intermediate
				// buffer.
				Workbook wb = obj.lineageExcel(imageData, key, layoutType, list);
				response.setContentType("application/Excel");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 3 ? tempObjectName[2] + "_" : "") + "LineageReport", "xlsx");

				wb.write(outputStream);
			}
			outputStream.flush();
		} catch (IOException e) {
			logger.error("Exception occured in Method :LineageServlet :", e);
		}
		return null;
	}

	/**
	 * Table-lineage export. When "lineagedata" is absent, rows come from a session attribute
	 * chosen by the direction after the colon in the export type, and the file name takes the
	 * second key part when the key has exactly two parts.
	 */
	public String generateTableLineage() throws Exception {
		ByteArrayOutputStream baos = null;
		HttpSession session = request.getSession();
		LineageForm lf = (LineageForm) model;
		String key = lf.getKey();
		String svgstr = lf.getSvgstr();
		String layoutType = lf.getNodeStates();
		String[] export = lf.getExporttype().split(":");
		String exporttype = export[0];

		BufferedReader bufferreader = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document doc = null;
		String imageresourcepath = null;
		URL lineageimageurl = null;
		String jsonData = request.getParameter("lineagedata");
		JSONArray list = jsonData == null ? null : new JSONArray(jsonData);
		String[] tempObjectName = key.split(":");
		// The three checks are independent ifs, but each tests a different word, so at most one
		// applies. An unknown direction leaves the empty array, and a missing session attribute
		// leaves list null.
		if (list == null) {
			list = new JSONArray();
			if (export[1].equalsIgnoreCase("forward")) {
				list = (JSONArray) session.getAttribute("tableFlineageMapForReport");
			}
			if (export[1].equalsIgnoreCase("reverse")) {
				list = (JSONArray) session.getAttribute("tableRlineageMapForReport");
			}
			if (export[1].equalsIgnoreCase("dual")) {
				list = (JSONArray) session.getAttribute("tableDuallineageMapForReport");
			}
		}

		LineageServletModule obj = new LineageServletModule();
		factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);

		try (ServletOutputStream outputStream = response.getOutputStream();) {

			builder = factory.newDocumentBuilder();
			// svgstr is decoded directly, with no data-URL prefix removal, so the form must carry
			// bare base64.
			byte[] imageData = Base64Util.decodeToBytes(svgstr);

			if (exporttype.equalsIgnoreCase("pdf")) {
				try {
					imageData = mergeLegendToImage(imageData);
				} catch (Exception ex) {
					// do nothing
				}
				// The resource path passed here is always null because imageresourcepath is never
				// assigned in this method.
				baos = obj.createTableLinPdf(imageresourcepath, imageData, key, layoutType, list);
				response.setContentType("application/pdf");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 2 ? tempObjectName[1] + "_" : "") + "LineageReport", "pdf");
				baos.writeTo(outputStream);
				baos.close();
			} else if (exporttype.equalsIgnoreCase("rtf")) {
				// The RTF branch skips the legend merge that the PDF branch applies, so RTF shows
				// the bare diagram.
				baos = obj.createTableLinRtf(imageresourcepath, imageData, key, layoutType, list);
				response.setContentType("application/rtf");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 2 ? tempObjectName[1] + "_" : "") + "LineageReport", "rtf");
				baos.writeTo(outputStream);
				baos.close();
			} else if (exporttype.equalsIgnoreCase("image")) {
				response.setContentType("image/jpeg");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 2 ? tempObjectName[1] + "_" : "") + "LineageReportImage", "jpg");
				try {
					byte[] mergedImage = mergeLegendToImage(imageData);
					outputStream.write(mergedImage, 0, mergedImage.length);
				} catch (Exception ex) {
					outputStream.write(imageData, 0, imageData.length);
				}
			} else if (exporttype.equalsIgnoreCase("Excel")) {
				Workbook wb = obj.createTableLinExcel(imageData, key, layoutType, list);
				response.setContentType("application/Excel");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 2 ? tempObjectName[1] + "_" : "") + "LineageReport", "xlsx");

				wb.write(outputStream);
			}
			outputStream.flush();
		} catch (IOException e) {
			logger.error("Exception occured in Method :LineageServlet :", e);
		}
		return null;
	}

	/**
	 * Table-lineage report built from a JSON object, not an array. Its "lineageData" array is
	 * enriched and optionally filtered before the PDF or Excel is built; image export writes the
	 * decoded diagram as is, and there is no RTF branch.
	 */
	public String generateTableLineageReport() throws Exception {
		ByteArrayOutputStream baos = null;
		HttpSession session = request.getSession();
		LineageForm lf = (LineageForm) model;
		String key = lf.getKey();
		String svgstr = lf.getSvgstr();
		String layoutType = lf.getNodeStates();
		String[] export = lf.getExporttype().split(":");
		String exporttype = export[0];

		BufferedReader bufferreader = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document doc = null;
		String imageresourcepath = null;
		URL lineageimageurl = null;
		String jsonData = request.getParameter("lineagedata");
		// Only the PDF and Excel branches read lineageObject, so image export works without
		// "lineagedata".
		JSONObject lineageObject = jsonData == null ? null : new JSONObject(jsonData);

		String[] tempObjectName = key.split(":");

		LineageServletModule obj = new LineageServletModule();

		// The filter list is split even when overview lineage is off; it is only used when the
		// flag is set.
		String[] filterNodes = lf.getFilterNodes().split(",");
		boolean isOverViewLineageEnabled = lf.isOverViewLineageEnabled();
		factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);

		try (ServletOutputStream outputStream = response.getOutputStream();) {

			builder = factory.newDocumentBuilder();
			byte[] imageData = Base64Util.decodeToBytes(svgstr);

			if (exporttype.equalsIgnoreCase("pdf")) {
				// The return value is ignored; the same lineageObject is passed on afterwards,
				// with false as the second flag. generateEnvironmentLineage passes true.
				obj.getObjectLogicalAndSensitiveDetails(lineageObject, false);
				if (isOverViewLineageEnabled) {
					// Overview mode replaces "lineageData" with only the rows that doFilter keeps
					// for the selected nodes, before the document is built.
					JSONArray tempJSONArray = new JSONArray(obj.doFilter(lineageObject.getJSONArray("lineageData"), filterNodes));
					lineageObject.put("lineageData", tempJSONArray);
				}
				baos = obj.createTableLinPdf(imageresourcepath, imageData, key, layoutType, lineageObject, false);
				response.setContentType("application/pdf");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 2 ? tempObjectName[1] + "_" : "") + "LineageReport", "pdf");
				baos.writeTo(outputStream);
				baos.close();
			} else if (exporttype.equalsIgnoreCase("image")) {
				response.setContentType("image/jpeg");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 2 ? tempObjectName[1] + "_" : "") + "LineageReportImage", "jpg");
				try {
					outputStream.write(imageData, 0, imageData.length);
				} catch (Exception ex) {
					outputStream.write(imageData, 0, imageData.length);
				}
			} else if (exporttype.equalsIgnoreCase("Excel")) {
				// Enrichment and filtering are repeated per branch, so the image branch never pays
				// for them.
				obj.getObjectLogicalAndSensitiveDetails(lineageObject, false);
				if (isOverViewLineageEnabled) {
					JSONArray tempJSONArray = new JSONArray(obj.doFilter(lineageObject.getJSONArray("lineageData"), filterNodes));
					lineageObject.put("lineageData", tempJSONArray);
				}
				Workbook wb = obj.createTableLinExcel(imageData, key, layoutType, lineageObject, false);
				response.setContentType("application/Excel");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 2 ? tempObjectName[1] + "_" : "") + "LineageReport", "xlsx");

				wb.write(outputStream);
			}
			outputStream.flush();
		} catch (IOException e) {
			logger.error("Exception occured in Method :LineageServlet :", e);
		}
		return null;
	}

	/**
	 * System-level export. After project narrowing it gathers environment lineage rows, looks up
	 * sensitivity data for every node they mention, attaches it to each row's source and target
	 * objects, and builds a PDF or Excel file. Image export uses only the posted diagram.
	 */
	public String generateSystemLineage() throws Exception {

		ByteArrayOutputStream baos = null;
		HttpSession session = request.getSession();
		LineageForm lf = (LineageForm) model;
		String key = lf.getKey();
		String svgstr = lf.getSvgstr();
		String layoutType = lf.getNodeStates();
		String[] export = lf.getExporttype().split(":");
		String exporttype = export[0];

		BufferedReader bufferreader = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document doc = null;
		String imageresourcepath = null;
		URL lineageimageurl = null;

		// Accumulators shared by the loops below; temp is reused for rows and then for property
		// objects.
		Set<String> keys = new HashSet<>();
		JSONObject temp = null;
		String srcOrTgt = "";
		JSONArray properties;
		String keyName = "";
		HashMap<String, String> systemBusinessMap;
		boolean flag = false;
		String projectIds = request.getParameter("projectIds");
		String lineageType = request.getParameter("lineageType");
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userId = user.getUserId();
		JSONArray json = new JSONArray();
		// The node filter is only applied in overview mode, after the data has been gathered.
		String[] filterNodes = lf.getFilterNodes().split(",");
		boolean isOverViewLineageEnabled = lf.isOverViewLineageEnabled();

		// System Lineage Export
		try {
			String accessableProjectIdsAsStr = projectIds;
			if (!AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
				ProjectHelper projectHelper = new ProjectHelper();
				List<ObjectAssignmentVO> allAccessableProjects = projectHelper.getProjectAssignmentsByUser(userId);
				List<String> userSelectedProjectIds = StringUtils.isNotBlank(projectIds)
						? Arrays.asList(projectIds.split(",")) : new ArrayList<>();
				List<String> accessableProjectIds;
				if (userSelectedProjectIds.isEmpty()) {
					accessableProjectIds = allAccessableProjects.stream()
							.map(projectObj -> String.valueOf(projectObj.getObjectId())).collect(Collectors.toList());
				} else {
					accessableProjectIds = allAccessableProjects.stream()
							.map(projectObj -> String.valueOf(projectObj.getObjectId()))
							.filter(pId -> userSelectedProjectIds.contains(pId)).collect(Collectors.toList());
				}
				accessableProjectIdsAsStr = String.join(",", accessableProjectIds);
				if (StringUtils.isBlank(accessableProjectIdsAsStr)) {
					request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
					return "invalidaccess";
				}
			}
			// Data is only gathered for PDF and Excel; an image request skips the lookups
			// entirely.
			if (exporttype.equalsIgnoreCase("pdf") || exporttype.equalsIgnoreCase("Excel")) {
				String isPartial = request.getParameter("isPartial");
				// "true" fetches lineage for the key as given. Otherwise the key's environments
				// are listed and each is fetched as key plus ':' plus environment, so "SYS1" with
				// "DEV" and "QA" becomes "SYS1:DEV" then "SYS1:QA", and the rows are appended in
				// that order.
				if ("true".equalsIgnoreCase(isPartial)) {
					json = new MappingHelper().getEnvironmentLineageForExport(key, accessableProjectIdsAsStr, lineageType);
				} else {
					List<String> envs = new MappingSpecDao().getEnvironments(key,
							accessableProjectIdsAsStr, lineageType);
					for (String env : envs) {
						JSONArray tempJson = new MappingHelper().getEnvironmentLineageForExport(key + ':' + env,
								accessableProjectIdsAsStr, lineageType);
						for (int j = 0; j < tempJson.length(); j++) {
							json.put(tempJson.getJSONObject(j));
						}
					}
				}
				// Collects each distinct non-empty SRC_KEY and TGT_KEY so the property lookup runs
				// once for all nodes. Both fields must be present as strings, or getString throws.
				for (int i = 0; i < json.length(); i++) {
					temp = json.getJSONObject(i);
					if (!temp.getString("SRC_KEY").isEmpty()) {
						keys.add(temp.getString("SRC_KEY"));
					}
					if (!temp.getString("TGT_KEY").isEmpty()) {
						keys.add(temp.getString("TGT_KEY"));
					}
				}
				// All node keys go to the lookup as one comma-joined string with the level
				// argument "0", and only its "lineageData" array is kept.
				properties = new MappingHelper().getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(
						String.join(",", keys), "0").getJSONArray("lineageData");
				systemBusinessMap = null;
				for (int i = 0; i < json.length(); i++) {
					keyName = "";
					// Only the "source" and "target" entries of a row receive properties. The put
					// goes into that nested object, not into the row, so the row's key iteration
					// is not disturbed.
					Iterator keyItr = json.getJSONObject(i).keys();
					while (keyItr.hasNext()) {
						flag = false;
						srcOrTgt = keyItr.next().toString();
						if (srcOrTgt.equals("source")) {
							// The key is lower-cased here and compared case-insensitively to
							// nodeKey below.
							keyName = json.getJSONObject(i).getString("SRC_KEY").toLowerCase();
							flag = true;
						} else if (srcOrTgt.equals("target")) {
							keyName = json.getJSONObject(i).getString("TGT_KEY").toLowerCase();
							flag = true;
						}
						if (flag) {
							// A fresh map per node, preset to empty strings, so a node with no
							// matching property still gets both fields and no two nodes share one
							// map.
							systemBusinessMap = new HashMap<>();
							systemBusinessMap.put("sdiFlag", "");
							systemBusinessMap.put("sdiClassName", "");
							for (int j = 0; j < properties.length(); j++) {
								temp = properties.getJSONObject(j);
								// MappingDao gives one flat object per node: nodeKey, sdiFlag and sdiClassList.
								if (temp.optString("nodeKey").equalsIgnoreCase(keyName)) {
									systemBusinessMap.put("sdiFlag", temp.optString("sdiFlag"));
									// org.json join quotes string elements, so ["PII","PCI"] first
									// becomes "PII", "PCI" with quotes and, after the quotes are
									// removed, PII, PCI.
									systemBusinessMap.put("sdiClassName",
											temp.getJSONArray("sdiClassList").join(", ").replace("\"", ""));
									// The first matching property object wins; later duplicates
									// for the same node are ignored.
									break;
								}
							}
							// The nested source or target object must exist, or getJSONObject
							// throws and the outer catch ends the gathering.
							json.getJSONObject(i).getJSONObject(srcOrTgt).put("businessProps", systemBusinessMap);
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Exception occured in Method :getSystemLineageForExport :", ex);
		}
		String[] tempObjectName = key.split(":");
		LineageServletModule obj = new LineageServletModule();
		factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);

		try (ServletOutputStream outputStream = response.getOutputStream();) {

			builder = factory.newDocumentBuilder();
			byte[] imageData = Base64Util.decodeToBytes(svgstr);

			if (exporttype.equalsIgnoreCase("pdf")) {
				if (isOverViewLineageEnabled) {
					// doFilter's result is rewrapped as a new JSONArray before it is handed to the
					// builder.
					json = new JSONArray(obj.doFilter(json, filterNodes));
				}
				baos = obj.createEnvironmentLinPdf(imageresourcepath, imageData, key, layoutType, json);
				response.setContentType("application/pdf");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 0 ? tempObjectName[0] + "_" : "") + "LineageReport", "pdf");
				baos.writeTo(outputStream);
				baos.close();
			} else if (exporttype.equalsIgnoreCase("image")) {
				response.setContentType("image/jpeg");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 0 ? tempObjectName[0] + "_" : "") + "LineageReportImage", "jpg");
				try {
					outputStream.write(imageData, 0, imageData.length);
				} catch (Exception ex) {
					outputStream.write(imageData, 0, imageData.length);
				}
			} else if (exporttype.equalsIgnoreCase("Excel")) {
				if (isOverViewLineageEnabled) {
					json = new JSONArray(obj.doFilter(json, filterNodes));
				}
				Workbook wb = obj.createEnvironmentLinExcel(imageData, key, layoutType, json);
				response.setContentType("application/Excel");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 0 ? tempObjectName[0] + "_" : "") + "LineageReport", "xlsx");

				wb.write(outputStream);
			}
			outputStream.flush();
		} catch (IOException e) {
			logger.error("Exception occured in Method :generateSystemLineage :", e);
		}

		return null;

	}

	/**
	 * Environment-lineage report. It follows the same flow as generateTableLineageReport but
	 * passes true to the enrichment and to the builders, and it names the file after the key
	 * itself when the key has no colon.
	 */
	public String generateEnvironmentLineage() throws Exception {
		ByteArrayOutputStream baos = null;
		HttpSession session = request.getSession();
		LineageForm lf = (LineageForm) model;
		String key = lf.getKey();
		String svgstr = lf.getSvgstr();
		String layoutType = lf.getNodeStates();
		String[] export = lf.getExporttype().split(":");
		String exporttype = export[0];

		BufferedReader bufferreader = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document doc = null;
		String imageresourcepath = null;
		URL lineageimageurl = null;
		String jsonData = request.getParameter("lineagedata");
		// As in the table report, only the PDF and Excel branches need this object; image export
		// does not read it.
		JSONObject lineageObject = jsonData == null ? null : new JSONObject(jsonData);

		String[] tempObjectName = key.split(":");

		LineageServletModule obj = new LineageServletModule();

		String[] filterNodes = lf.getFilterNodes().split(",");
		boolean isOverViewLineageEnabled = lf.isOverViewLineageEnabled();
		factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);

		try (ServletOutputStream outputStream = response.getOutputStream();) {

			builder = factory.newDocumentBuilder();
			byte[] imageData = Base64Util.decodeToBytes(svgstr);

			if (exporttype.equalsIgnoreCase("pdf")) {
				// The flag true is the only difference from the table report's enrichment call.
				obj.getObjectLogicalAndSensitiveDetails(lineageObject, true);
				if (isOverViewLineageEnabled) {
					JSONArray tempJSONArray = new JSONArray(obj.doFilter(lineageObject.getJSONArray("lineageData"), filterNodes));
					lineageObject.put("lineageData", tempJSONArray);
				}
				baos = obj.createTableLinPdf(imageresourcepath, imageData, key, layoutType, lineageObject, true);
				response.setContentType("application/pdf");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 1 ? tempObjectName[0] + "_" : "") + "LineageReport", "pdf");
				baos.writeTo(outputStream);
				baos.close();
			} else if (exporttype.equalsIgnoreCase("image")) {
				response.setContentType("image/jpeg");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 1 ? tempObjectName[0] + "_" : "") + "LineageReportImage", "jpg");
				try {
					outputStream.write(imageData, 0, imageData.length);
				} catch (Exception ex) {
					outputStream.write(imageData, 0, imageData.length);
				}
			} else if (exporttype.equalsIgnoreCase("Excel")) {
				obj.getObjectLogicalAndSensitiveDetails(lineageObject, true);
				if (isOverViewLineageEnabled) {
					JSONArray tempJSONArray = new JSONArray(obj.doFilter(lineageObject.getJSONArray("lineageData"), filterNodes));
					lineageObject.put("lineageData", tempJSONArray);
				}
				// The Excel builder receives the same true flag as the PDF builder.
				Workbook wb = obj.createTableLinExcel(imageData, key, layoutType, lineageObject, true);
				response.setContentType("application/Excel");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 1 ? tempObjectName[0] + "_" : "") + "LineageReport", "xlsx");

				wb.write(outputStream);
			}
			outputStream.flush();
		} catch (IOException e) {
			logger.error("Exception occured in Method :generateEnvironmentLineage :", e);
		}

		return null;
	}

	/**
	 * To bind Legend and Lineage Image in a single Image
	 */
	private byte[] mergeLegendToImage(byte[] lineageStringDecode) throws IOException {
		// The legend is kept inline as base64 and decoded on every call.
		String legend = "iVBORw0KGgoAAAANSUhEUgAAArcAAABWCAYAAADVGr55AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsIAAA7CARUoSoAAAAZJSURBVHhe7d0xT2NXGgbgj82my2/YJngUIYrUkD+A06RZpK3ooDTNdpR02+ASummdZpuBPxCoIy2yVmOq/IZ02ch7DxyPrx3PDBgmgz+eR7JyzPW1JsV773vuPbbXxo0AAIAE/lL/CwAAK0+5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJYGzfqGODRfv69V0c8lW+/6NcRAB+Totx+8+MvdcQyvvzfb/Gff3xdn8HjKLdPT7l9xn79rg54Ul/9VAfwcJYlEL/99cs6AgBYbcotAABpKLcAAKSh3AIAkIZyCwBAGsotAABpKLcAAKSh3ALwCdxEf/sgLuozYBWtZo6VW5Z2cbAWa2vlsR39m/pH4LPob0/yOHkoluS3euehiziYZHS731THtlIkJ/8/k4ccL0O5ZTkXB9GN8yg/cDce7cZgbz6kwJ+pd9lkcXwe+1snMSq5HJ/GTt0GKa3geejioBtxXvI5jvPNw/jXTHNdl+MnotyynM5GbNVhrPfi8rLXxHLqpr89M/vcnplSNzPXhTPWOkNtDlhrBxd1Rj6djU9n6LN/vzM34232B+7M5/Hg4uN5++M+5YpT+yrS+zN3t28nDq/OouvODp/KCzsPyfH9KbcspxxIfvj3wvCWcHUGu3XWWR6j2B105g4sH3HWje51mbleRq85WpX3PN4Y1fcrj6MYdiZhK+HsxGB3un20cfzkBxZYRbd5HB61sjOKjeNywqovKBbkbXaf84huN87qyz+WufXeZfO3UZxs7cd5fU94cit4Hto5LVk6iH5THMtV59N7XpaV44dRblnezmmMy4GlPfu96cdxCdfMDLrcaikHlr37z/zKLZnJe5T3bA4ClzPJ2onTSdhu3sQgTuJ1a3sJ5Xmz10OOY5DOJI8zZ9CSx/PYr89uzeftD/s0eRudTK+SyRzPxcqdhzqxsXUWh6V437fZyvGDKbc8TjmwvI7Yax9YNl+1DigT6/Fqsw7vo/0eo2HERqc+WaDZfnV1GJ3WrZfy6J5dxXBUXwMvUcnO7vcL8lhOsHVYzOdt0T7rr+JdhGWO52RlzkNlSUAnhkfjGB8No3Pfu4ty/GDKLUvpb7fW36z34mhzEG8mz6/fTg8w79zE2+s6LIGMYcxmZxTD9u2Vts5GfDBpzfb9k/atounjvhNjSKlkZ/BmQR6XyNvN25hGWOb4/FbtPHRxcBwbo/q8dcX5oqxtbRfzeXL8YMotS+kdbcbh5JOp5fbH2Wa8KlPE2wNMMxOcmZFO1vW8rmt2yuz5LI5b9z1u+sdxtv/D4k+Frn8fu9fdubVSZQZcFsc3w2b7xqBzN55o/k3bvkKFl+69eWyvu5tT9on5vDX77B3Gu/OozPEMrN55aO6KaFMut64Oo1uWKMwsoZgjxw+m3LKcZtY52h3c3c7oDGJ3NP26kp3Tuii93uIon7YsC9bba5V2Tu8W909ec7vw/71TxbuvRzkaTl+/ttaaAd9uL4vrJ9uaR2cYR75CBRbmcXhUPiRSX7BA2Wc2b3sRr9vr+2SOZ2DFzkM7/zyJ625re4lVuVJallQ0zz/0YTc5fpi1cbn+vOK++fGXOmJZ//373+oIHufn33t1xFP59ot+HX1G5YpOOTd+6ArTS/Trd3XAk/rqpzrgSb2QHLtyC8DU7W3J+e+0vLudufhDLcCz88JzrNwCMLXei8vb7+9s3aqsn/Ce/Rok4Nl64TlWbgGYU76/M9enp+Hlebk5Vm4BAEhDuQUAIA3lFgCANJRbAADSUG4BAEhDuQUAIA3lFgCANFL8/C4AfBZ+fvfT8PO7PIJyCwBAGpYlAACQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQRMT/Afsk+/9YAnBpAAAAAElFTkSuQmCC";
		byte[] legendDecode = Base64Util.decodeToBytes(legend);
		// ImageIO.read returns null when no reader recognises the bytes, and the size calls below
		// then throw. The callers catch this and fall back to the bare diagram.
		BufferedImage legend1 = ImageIO.read(new ByteArrayInputStream(legendDecode));
		BufferedImage lineageImage = ImageIO.read(new ByteArrayInputStream(lineageStringDecode));
		// The canvas is as wide as the wider image and as tall as both together. For example,
		// widths 300 and 1200 with heights 80 and 900 give a 1200 by 980 canvas.
		int w = Math.max(legend1.getWidth(), lineageImage.getWidth());
		int h = legend1.getHeight() + lineageImage.getHeight();
		BufferedImage combined = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = combined.getGraphics();
		// Paints the whole canvas in the current Graphics colour first, so the area beside the
		// narrower image is not left transparent.
		g.drawRect(0, 0, w, h);
		g.fillRect(0, 0, w, h);

		// Draw legend image to top
		g.drawImage(legend1, 0, 0, null);

		// Draw lineage image to combined
		g.drawImage(lineageImage, 0, legend1.getHeight(), null);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The output is always PNG, whatever format the diagram arrived in.
		ImageIO.write(combined, "PNG", baos);
		byte[] imageInByte = baos.toByteArray();
		baos.flush();
		baos.close();
		return imageInByte;
	}

	/**
	 * Column-lineage report. For every format except image it narrows projects, loads rows from
	 * "lineagedata" or the helper, and adds logical names and sensitivity data to each row's
	 * source or target businessProps. It optionally filters to overview nodes and then builds a
	 * PDF or Excel file.
	 */
	@SuppressWarnings("all")
	public String generateColumnLineageReport() throws Exception {
		ByteArrayOutputStream baos = null;
		HttpSession session = request.getSession();
		LineageForm lf = (LineageForm) model;
		String key = lf.getKey();
		String svgstr = lf.getSvgstr();
		String layoutType = lf.getNodeStates();
		String[] export = lf.getExporttype().split(":");
		String exporttype = export[0];
		String imageresourcepath = null;
		String jsonData = request.getParameter("lineagedata");
		String projectIds = request.getParameter("projectIds");
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userId = user.getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		String logicalName = "";
		String expandedLogicalName = "";
		String sdiIndicator = "";
		String sdiClassName = "";
        // Master users, and any image export, keep the raw projectIds value.
        String accessableProjectIdsAsStr = projectIds;
        String[] filterNodes = lf.getFilterNodes().split(",");
		JSONArray list = null;
		boolean isOverViewLineageEnabled = lf.isOverViewLineageEnabled();
		LineageServletModule obj = new LineageServletModule();
		// Image export needs none of the row data, so access checks and lookups are skipped, and
		// list stays null for that branch.
		if (!"image".equalsIgnoreCase(exporttype)) {
			if (!AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
				ProjectHelper projectHelper = new ProjectHelper();
				List<ObjectAssignmentVO> allAccessableProjects = projectHelper.getProjectAssignmentsByUser(userId);
				List<String> userSelectedProjectIds = StringUtils.isNotBlank(projectIds)
						? Arrays.asList(projectIds.split(",")) : new ArrayList<>();
				List<String> accessableProjectIds;
				if (userSelectedProjectIds.isEmpty()) {
					accessableProjectIds = allAccessableProjects.stream()
							.map(projectObj -> String.valueOf(projectObj.getObjectId())).collect(Collectors.toList());
				} else {
					accessableProjectIds = allAccessableProjects.stream()
							.map(projectObj -> String.valueOf(projectObj.getObjectId()))
							.filter(pId -> userSelectedProjectIds.contains(pId)).collect(Collectors.toList());
				}
				accessableProjectIdsAsStr = String.join(",", accessableProjectIds);
				if (StringUtils.isBlank(accessableProjectIdsAsStr)) {
					request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
					return "invalidaccess";
				}
			}

			// Unlike generateLineage, an empty string is treated like a missing parameter and
			// triggers the lookup.
			list = ApplicationUtil.isNullOrEmpty(jsonData) ? null : new JSONArray(jsonData);
			if (list == null) {
				list = new JSONArray(new ObjectMapper()
						.writeValueAsString(new MappingHelper().getMappingSpecsForColumnExport(key, accessableProjectIdsAsStr, export[1])));
			}
			Set<String> keys = new HashSet<>();
			JSONObject temp = null;
			for (int i = 0; i < list.length(); i++) {
				temp = list.getJSONObject(i);
				// Node keys are sent as the column key plus ":" plus the table name, and empty
				// keys are skipped. Every row must have "source" and "target" objects holding
				// these string fields.
				if (!temp.getJSONObject("source").getString("key").isEmpty()) {
					keys.add(
							temp.getJSONObject("source").getString("key") + ":" + temp.getJSONObject("source").getString("srcTabName"));
				}
				if (!temp.getJSONObject("target").getString("key").isEmpty()) {
					keys.add(
							temp.getJSONObject("target").getString("key") + ":" + temp.getJSONObject("target").getString("tgtTabName"));
				}
			}
			// The lookup is done once for all nodes, with level argument "3".
			JSONArray properties = mappingHelper.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",", keys), "3")
					.getJSONArray("lineageData");
			// Every row is compared with every property object, so the work grows as rows times
			// properties.
			for (int k = 0; k < list.length(); k++) {
				for (int i = 0; i < properties.length(); i++) {
					JSONObject objects = (JSONObject) properties.getJSONObject(i);
					Iterator<?> keyItr = objects.keys();
					// Empty property objects are skipped; any non-empty one must contain
					// "sdiClassList", or getJSONArray throws.
					if (keyItr.hasNext()) {
						// One flat object per node (MappingDao): nodeKey, names, sdiFlag and sdiClassList.
						String item = objects.optString("nodeKey");
						logicalName = objects.optString("logicalName");
						expandedLogicalName = objects.optString("expandedLogicalName");
						sdiIndicator = objects.optString("sdiFlag");
						sdiClassName = objects.getJSONArray("sdiClassList").join(", ").replace("\"", "");
						// The source side is tested first, and the else-if means a property
						// matching both sides of a row only fills the source side.
						if (((String) list.getJSONObject(k).getJSONObject("source").get("key")).equalsIgnoreCase(item)) {
							// Each row's source and target must already hold a "businessProps"
							// object; these puts add to it and overwrite earlier values with the
							// same name.
							list.getJSONObject(k).getJSONObject("source").getJSONObject("businessProps").put("Logical Column Name",
									logicalName);
							list.getJSONObject(k).getJSONObject("source").getJSONObject("businessProps").put("Source ELN", expandedLogicalName);
							list.getJSONObject(k).getJSONObject("source").getJSONObject("businessProps").put("Source SDI Flag", sdiIndicator);
							list.getJSONObject(k).getJSONObject("source").getJSONObject("businessProps").put("Source SDI Class", sdiClassName);
						} else if (((String) list.getJSONObject(k).getJSONObject("target").get("key")).equalsIgnoreCase(item)) {
							list.getJSONObject(k).getJSONObject("target").getJSONObject("businessProps").put("Logical Column Name",
									logicalName);
							list.getJSONObject(k).getJSONObject("target").getJSONObject("businessProps").put("Target ELN", expandedLogicalName);
							list.getJSONObject(k).getJSONObject("target").getJSONObject("businessProps").put("Target SDI Flag", sdiIndicator);
							list.getJSONObject(k).getJSONObject("target").getJSONObject("businessProps").put("Target SDI Class", sdiClassName);
						}
					}
				}
			}
            // Filtering runs after enrichment, so the dropped rows were still looked up.
            if (isOverViewLineageEnabled) {
                list = new JSONArray(obj.doFilter(list, filterNodes));
            }

		}
		String[] tempObjectName = key.split(":");
		try (ServletOutputStream outputStream = response.getOutputStream();) {
			byte[] imageData = Base64Util.decodeToBytes(svgstr);
			// No legend merge is done here; the PDF gets the bare diagram.
			if (exporttype.equalsIgnoreCase("pdf")) {
				baos = obj.createPdf(imageresourcepath, imageData, key, layoutType, list);
				response.setContentType("application/pdf");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 2 ? tempObjectName[1] + "_" : "") + "LineageReport", "pdf");
				baos.writeTo(outputStream);
				baos.close();
			} else if (exporttype.equalsIgnoreCase("image")) {
				response.setContentType("image/jpeg");
				// The image file name is set directly from the third key part, while the PDF and
				// Excel names below use the second part.
				response.setHeader("Content-Disposition", "attachment; filename=\"" + (tempObjectName.length == 3 ? tempObjectName[2] + "_" : "")
						+ "LineageReportImage" + ".jpg" + "\"");
				try {
					outputStream.write(imageData, 0, imageData.length);
				} catch (IOException ex) {
					outputStream.write(imageData, 0, imageData.length);
				}
			} else if (exporttype.equalsIgnoreCase("Excel")) {
				Workbook wb = obj.lineageExcel(imageData, key, layoutType, list);
				response.setContentType("application/Excel");
				TextUtil.setFileNameToResponse(response,
						(tempObjectName.length == 2 ? tempObjectName[1] + "_" : "") + "LineageReport", "xlsx");
				wb.write(outputStream);
			}
			outputStream.flush();
		} catch (IOException e) {
			logger.error("Exception occured in Method :LineageServlet :", e);
		}
		return null;
	}

	/**
	 * Writes the settings object's string form as the whole response body.
	 */
	public void getMetadataAssetSettings() throws IOException {
		response.getWriter().write(new LineageDao().getMetadataAssetSettings().toString());
	}

	/**
	 * Report-grid export. lineageData is base64-encoded JSON: a list of row maps, some with a
	 * "mapSeqId". noOfColumns gives the source and target depths shown. Small exports are built
	 * inline; large ones are mailed from a background thread.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void generateLineageReport() throws Exception {
		String fileName = request.getParameter("fileName");
		// Decoding happens before the image check, so the parameter must be present even for an
		// image export.
		String lineageData = Base64Util.decodeToString(request.getParameter("lineageData"));
		String svgstr = request.getParameter("svgstr");
		String exportType = request.getParameter("exportType");
		// The parsed numbers are read as Longs below; a missing "src" or "tgt" entry would fail
		// when unboxed in the header loops.
		HashMap<String, Long> noOfColumns = (HashMap<String, Long>) JSON.parse(request.getParameter("noOfColumns"));
		String layoutType = request.getParameter("level");
		String lineageKey = request.getParameter("lineageKey");
		// Uses only an existing session and never creates one.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		byte[] imageData = null;

		LineageServletModule lineageServletModule = new LineageServletModule();

		try (ServletOutputStream outputStream = response.getOutputStream();) {
			// The diagram is optional. Without it imageData stays null and only the grid is
			// exported.
			if (!ApplicationUtil.isNullOrEmpty(svgstr)) {
				imageData = Base64Util.decodeToBytes(svgstr);
				if ("image".equalsIgnoreCase(exportType)) {
					response.setContentType("image/jpeg");
					TextUtil.setFileNameToResponse(response, fileName, "jpg");
					try {
						outputStream.write(imageData, 0, imageData.length);
					} catch (IOException ex) {
						outputStream.write(imageData, 0, imageData.length);
					}
					// Image export ends here and never parses the grid data.
					return;
				}
			}
			List<LinkedHashMap<String, String>> gridData = new ObjectMapper().readValue(lineageData, List.class);
			// Distinct non-empty mapSeqIds. They decide both the header set and whether the export
			// is mailed.
			Set<String> mapSeqIds = gridData.stream().filter(m -> !ApplicationUtil.isNullOrEmpty(m.get("mapSeqId")))
					.map(m -> m.get("mapSeqId")).collect(Collectors.toSet());
			List<String> lineageFinalHeaders;
			if (mapSeqIds.isEmpty()) {
				// Mutable copy so that headers of unused columns can be removed
				lineageFinalHeaders = new LinkedList<>(Arrays.asList(lineageBasicHeaders));
				// Counts down from the deepest source level. With src = 2, indexes 4 and 3 (column
				// and table) are removed, leaving system and environment. The removal is by value,
				// so earlier removals do not shift later targets.
				for (int i = 4; i > noOfColumns.get("src"); i--) {
					lineageFinalHeaders.remove(lineageBasicHeaders[i]);
				}
				// Same trimming for the target group at indexes 5 to 8: tgt = 1 removes indexes 8,
				// 7 and 6, keeping only the target system.
				for (int i = 4; i > noOfColumns.get("tgt"); i--) {
					// Target headers follow the "#" column and the four source headers
					lineageFinalHeaders.remove(lineageBasicHeaders[i + 4]);
				}
			} else {
				// Grids with any mapSeqId always get the full header set, and noOfColumns is
				// ignored.
				lineageFinalHeaders = Arrays.asList(lineageHeaders);
			}
			// Either limit sends the export to mail: 1001 distinct mapSeqIds, or 30001 rows with
			// few mapSeqIds, both qualify.
			if (mapSeqIds.size() > LINEAGE_EXPORT_THRESHOLD || gridData.size() > LINEAGE_FLAT_GRID_EXPORT_THRESHOLD) {
				// Everything the thread needs is copied into the map, so the thread never reads
				// the request, the response or the session.
				Map<String, Object> params = new HashMap<>();
				params.put("headers", lineageFinalHeaders);
				params.put("exportType", exportType);
				params.put("lineagedata", gridData);
				params.put("lineageKey", lineageKey);
				params.put("imageData", imageData);
				params.put("userDetails", userDetails);
				// A plain thread runs the export after this request has already returned; only
				// IOException is caught around the call.
				new Thread(() -> {
					try {
						mailLineageReport(params);
					} catch (IOException ex) {
						logger.error(ex);
					}
				}).start();
				// The client gets a JSON message instead of a file, so the caller must handle both
				// response kinds.
				response.setContentType("application/text");
				PrintWriter writer = response.getWriter();
				JSONObject obj = new JSONObject();
				obj.put("responseText", "Lineage report will be mailed to you shortly.");
				writer.print(obj);
				writer.flush();
				return;
			}

			// Rows without a mapSeqId are kept as posted and appended after the fetched specs, so
			// they appear last in the report.
			List<LinkedHashMap<String, String>> nonColumnData = gridData.stream()
					.filter(m -> ApplicationUtil.isNullOrEmpty(m.get("mapSeqId"))).collect(Collectors.toList());
			// With no mapSeqIds the helper is not called, and the report holds only the posted
			// rows.
			List<LinkedHashMap> mappingSpecs = mapSeqIds.isEmpty() ? new ArrayList<>()
					: new MappingHelper().getMappingSpecsByMapSeqIds(String.join(",", mapSeqIds));
			// Any export type other than Excel or pdf writes nothing and just flushes an empty
			// response.
			if ("Excel".equalsIgnoreCase(exportType)) {
				mappingSpecs.addAll(nonColumnData);
				Workbook wb = lineageServletModule.generateLineageExcelReport(imageData, mappingSpecs, lineageFinalHeaders);

				response.setContentType("application/Excel");
				TextUtil.setFileNameToResponse(response, fileName, "xlsx");

				wb.write(outputStream);
			} else if ("pdf".equalsIgnoreCase(exportType)) {
				mappingSpecs.addAll(nonColumnData);
				ByteArrayOutputStream baos = lineageServletModule.generateLineagePdfReport(imageData, lineageKey, mappingSpecs,
						lineageFinalHeaders);
				response.setContentType("application/pdf");
				TextUtil.setFileNameToResponse(response, fileName, "pdf");
				baos.writeTo(outputStream);
				baos.close();
			}
			outputStream.flush();
		} catch (Exception e) {
			logger.error("Exception occured in Method :generateLineageReport :", e);
		}
	}

	@SuppressWarnings({"unused", "unchecked", "rawtypes"})
	public void mailLineageReport(Map data) throws IOException {
		UserDetails userDetails = (UserDetails) data.get("userDetails");
		String loginUserEmailAddress = userDetails.getUserEmailAddress();
		List<LinkedHashMap<String, String>> lineageData = (List<LinkedHashMap<String, String>>) data.get("lineagedata");
		// The mapSeqId split is repeated here so the spec lookup runs in the background thread
		// rather than during the request.
		Set<String> mapSeqIds = lineageData.stream().filter(m -> !ApplicationUtil.isNullOrEmpty(m.get("mapSeqId")))
				.map(m -> m.get("mapSeqId")).collect(Collectors.toSet());
		List<LinkedHashMap<String, String>> nonColumnData = lineageData.stream()
				.filter(m -> ApplicationUtil.isNullOrEmpty(m.get("mapSeqId"))).collect(Collectors.toList());
		// This lookup sits outside the try below, so a failure here is thrown to the thread
		// instead of being logged by the catch block.
		List<LinkedHashMap> mappingSpecs = mapSeqIds.isEmpty() ? new ArrayList<>()
				: new MappingHelper().getMappingSpecsByMapSeqIds(String.join(",", mapSeqIds));
		List<String> headers = (List<String>) data.get("headers");
		String exportType = (String) data.get("exportType");
		byte[] imageData = (byte[]) data.get("imageData");
		String lineageKey = (String) data.get("lineageKey");
		LineageServletModule lineageServletModule = new LineageServletModule();
		String path = ApplicationUtil.APPLICATION_TEMP_PATH + "LineageReports";
		File fileObject = new File(path);
		// mkdir creates only the last folder, so the temp path itself must already exist.
		if (!fileObject.exists()) {
			fileObject.mkdir();
		}
		String timeStamp = "";
		String fileName = "LineageReport_";
		String zipPath = ApplicationUtil.APPLICATION_TEMP_PATH + "LineageReports";
		String zipFileName = "LineageReport_";

		try {

			if ("Excel".equalsIgnoreCase(exportType)) {
				mappingSpecs.addAll(nonColumnData);
				Workbook wb = lineageServletModule.generateLineageExcelReport(imageData, mappingSpecs, headers);
				// The zip and entry names share a timestamp formatted
				// year.month.day.hour.minute.second.
				timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
				fileName = fileName + timeStamp + ".xlsx";
				path = path + "\\" + fileName;
				// f is only used for its name as the zip entry; the xlsx is never written to disk
				// by itself, only inside the zip.
				File f = new File(path);

				zipFileName = zipFileName + timeStamp + ".zip";
				zipPath = zipPath + "\\" + zipFileName;
				FileOutputStream fos = new FileOutputStream(zipPath);
				ZipOutputStream zos = new ZipOutputStream(fos);

				zos.putNextEntry(new ZipEntry(f.getName()));
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// The workbook is serialised to memory first and then copied into the open zip
				// entry.
				wb.write(bos);
				bos.writeTo(zos);
				zos.closeEntry();
				zos.close();
				fos.close();

			} else if ("pdf".equalsIgnoreCase(exportType)) {
				// As in the Excel branch, posted rows without a mapSeqId follow the fetched specs.
				mappingSpecs.addAll(nonColumnData);
				ByteArrayOutputStream baos = lineageServletModule.generateLineagePdfReport(imageData, lineageKey, mappingSpecs, headers);
				timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
				fileName = fileName + timeStamp + ".pdf";
				path = path + "\\" + fileName;
				File f = new File(path);

				zipFileName = zipFileName + timeStamp + ".zip";
				zipPath = zipPath + "\\" + zipFileName;
				FileOutputStream fos = new FileOutputStream(zipPath);
				ZipOutputStream zos = new ZipOutputStream(fos);

				zos.putNextEntry(new ZipEntry(f.getName()));
				baos.writeTo(zos);
				zos.closeEntry();
				// The zip must be closed before mailing so its central directory is written and
				// the attachment is complete.
				zos.close();
				baos.flush();
				baos.close();
				fos.close();

			}

			// The mail is sent only after the zip file is finished, with the zip's path and name
			// as the single attachment.
			EmailContext emailContext = new EmailContext();
			emailContext.setSubject("Lineage Export");
			emailContext.setEmailContent("Please open below attachment for lineage report.");
			emailContext.addToEmail(loginUserEmailAddress);
			EmailAttachment attachment = new EmailAttachment();
			attachment.setFilePath(zipPath);
			attachment.setAttachmentName(zipFileName);
			emailContext.addAttachment(attachment);
			// Deletion follows the send inside the same try, so if sending throws, the catch is
			// reached and the zip is left in the temp folder.
			EmailUtil.send(emailContext);

			// Cleanup: delete the generated zip once the mail has been sent
			new File(zipPath).delete();

		} catch (Exception e) {
			logger.error("Exception occured in Method :mailLineageReport :", e);
		}
	}

}
