package com.quarazo.cfx.connectors.pbi.eon.map.v11;

import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.KeyValueUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mapping side of the Power BI connector: unpacks every .pbix report of the input folder into
 * its own folder under the zip directory, creates one mapping a report page in the connector's
 * project, and returns the run log.
 */
public class PowerBIReportParser {

	/**
	 * Only static methods; no instance is ever created.
	 */
	private PowerBIReportParser() {
	}

	/**
	 * options holds the connector settings by key; FILE_PATH (the report folder), ZIP_DIR (where
	 * reports are unpacked), PROJECT_ID, DEF_SYSTEM, DEF_SQL_ENV and DEF_PAGE_ENV are read here.
	 * Returns the log text of the run.
	 */
	public static String buildZipPBIXFile(MappingManagerUtil mappingManagerUtil, SystemManagerUtil systemManagerUtil,
			KeyValueUtil keyValueUtil, Map<String, Object> context, Map<String, String> options) {
		StringBuilder log = new StringBuilder();
		String reportFolder = options.get("FILE_PATH");
		String zipDirectory = options.get("ZIP_DIR");
		// listFiles returns null when the folder is missing or not a directory. The extension test
		// ignores case, so "Sales.PBIX" is picked up too.
		File[] reports = reportFolder == null ? null
				: new File(reportFolder).listFiles((dir, name) -> name.toLowerCase().endsWith(".pbix"));
		if (reports == null || reports.length == 0) {
			log.append("NO .pbix FILE FOUND IN ").append(reportFolder).append("\n");
			return log.toString();
		}
		for (File report : reports) {
			// Cuts off the suffix by length, so "Sales.PBIX" becomes "Sales" whatever the case of
			// the extension.
			String reportName = report.getName().substring(0, report.getName().length() - ".pbix".length());
			// A missing ZIP_DIR gives a null parent, and File then resolves the report name
			// against the working directory.
			Path target = new File(zipDirectory, reportName).toPath();
			try {
				int parts = unzip(report, target);
				// Records report name to unpacked folder only after a successful extraction.
				context.put(reportName, target.toString());
				log.append("REPORT ").append(reportName).append(" : ").append(parts).append(" PART(S) EXTRACTED TO ")
						.append(target).append("\n");
				createPageMappings(mappingManagerUtil, target, reportName, options, log);
			} catch (IOException | JSONException exception) {
				log.append("REPORT ").append(reportName).append(" FAILED : ").append(exception.getMessage()).append("\n");
			}
		}
		return log.toString();
	}

	/**
	 * Creates the mappings of the pages of the unpacked report (Report/Layout, UTF-16LE JSON) under
	 * the project PROJECT_ID through the mapping API and logs each one.
	 */
	static void createPageMappings(MappingManagerUtil mappingManagerUtil, Path unpacked, String reportName,
			Map<String, String> options, StringBuilder log) throws IOException, JSONException {
		int projectId;
		try {
			// A missing key gives the text "null", which fails to parse, so absent and non-numeric
			// ids both become -1.
			projectId = Integer.parseInt(String.valueOf(options.get("PROJECT_ID")).trim());
		} catch (NumberFormatException exception) {
			projectId = -1;
		}
		File layout = unpacked.resolve("Report").resolve("Layout").toFile();
		// Zero or a negative id counts as no project.
		if (projectId <= 0 || !layout.isFile()) {
			log.append("REPORT ").append(reportName).append(projectId <= 0 ? " : NO PROJECT" : " : NO REPORT LAYOUT")
					.append(", NO MAPPING CREATED\n");
			return;
		}
		String json = new String(Files.readAllBytes(layout.toPath()), StandardCharsets.UTF_16LE);
		// A leading byte order mark decodes to U+FEFF. It is dropped so the JSON text starts at
		// its opening brace.
		if (!json.isEmpty() && json.charAt(0) == '\uFEFF') {
			json = json.substring(1);
		}
		// A layout without "sections" yields no mappings and no log lines.
		for (Mapping mapping : pageMappings(new JSONObject(json).optJSONArray("sections"), reportName, projectId, options)) {
			// Each mapping is created on its own; a failed request is logged with its message and
			// the rest still run.
			com.brivonix.util.RequestStatus status = mappingManagerUtil.createMapping(mapping);
			log.append("MAPPING ").append(mapping.getMappingName()).append(" : ")
					.append(status.isRequestSuccess() ? mapping.getMappingSpecifications().size() + " ROW(S) CREATED"
							: "FAILED : " + status.getStatusMessage())
					.append("\n");
		}
	}

	/**
	 * One mapping a report page (layout section), named "report - page": a row a data model column
	 * or measure the page's visuals query (each once), from the model table (DEF_SYSTEM,
	 * DEF_SQL_ENV) to the page (DEF_SYSTEM, DEF_PAGE_ENV).
	 */
	static List<Mapping> pageMappings(JSONArray sections, String reportName, int projectId, Map<String, String> options)
			throws JSONException {
		List<Mapping> mappings = new ArrayList<Mapping>();
		for (int i = 0; sections != null && i < sections.length(); i++) {
			JSONObject section = sections.getJSONObject(i);
			// Falls back from displayName to name to a 1-based "Page n".
			String page = section.optString("displayName", section.optString("name", "Page " + (i + 1)));
			ArrayList<MappingSpecificationRow> rows = new ArrayList<MappingSpecificationRow>();
			// Keys are "entity.property" and span all visuals of the page. Two visuals both
			// selecting Sales.Amount give one row, kept in first-seen order.
			Set<String> fields = new LinkedHashSet<String>();
			JSONArray visuals = section.optJSONArray("visualContainers");
			for (int v = 0; visuals != null && v < visuals.length(); v++) {
				// config is JSON held as a string and is parsed again. A missing config parses as
				// "{}", so the visual is skipped.
				JSONObject visual = new JSONObject(visuals.getJSONObject(v).optString("config", "{}")).optJSONObject("singleVisual");
				JSONObject query = visual == null ? null : visual.optJSONObject("prototypeQuery");
				if (query == null) {
					continue;
				}
				// From maps each alias to its table for this visual only, e.g. "s" to "Sales".
				Map<String, String> entities = new HashMap<String, String>();
				JSONArray from = query.optJSONArray("From");
				for (int f = 0; from != null && f < from.length(); f++) {
					entities.put(from.getJSONObject(f).optString("Name"), from.getJSONObject(f).optString("Entity"));
				}
				JSONArray select = query.optJSONArray("Select");
				for (int f = 0; select != null && f < select.length(); f++) {
					JSONObject field = select.getJSONObject(f);
					JSONObject aggregated = field.optJSONObject("Aggregation");
					// An aggregated select such as Sum(Sales.Amount) is unwrapped to its inner
					// expression, so the row names column Amount.
					field = aggregated != null ? aggregated.optJSONObject("Expression") : field;
					// Column wins over Measure when a field has both.
					JSONObject column = field == null ? null : field.has("Column") ? field.optJSONObject("Column") : field.optJSONObject("Measure");
					JSONObject source = column == null ? null : column.optJSONObject("Expression");
					source = source == null ? null : source.optJSONObject("SourceRef");
					String entity = source == null ? null : entities.get(source.optString("Source"));
					String property = column == null ? null : column.optString("Property", null);
					// Skips selects whose alias is not in From, that have no Property, or that
					// were already added for this page.
					if (entity != null && property != null && fields.add(entity + "." + property)) {
						MappingSpecificationRow row = new MappingSpecificationRow();
						row.setSourceSystemName(options.get("DEF_SYSTEM"));
						row.setSourceSystemEnvironmentName(options.get("DEF_SQL_ENV"));
						row.setSourceTableName(entity);
						row.setSourceColumnName(property);
						row.setTargetSystemName(options.get("DEF_SYSTEM"));
						row.setTargetSystemEnvironmentName(options.get("DEF_PAGE_ENV"));
						// The target table is the page and the target column keeps the source
						// property name.
						row.setTargetTableName(page);
						row.setTargetColumnName(property);
						rows.add(row);
					}
				}
			}
			// Every section gets a mapping, even with zero rows. Report "Sales" with page "Q1/Q2"
			// is named "Sales - Q1_Q2".
			Mapping mapping = new Mapping();
			// a map name takes letters, digits, spaces, "_" and "-" only
			mapping.setMappingName((reportName + " - " + page).replaceAll("[^\\p{L}\\p{M}\\p{N}_ \\-]", "_"));
			mapping.setMappingDescription("Page " + page + " of the Power BI report " + reportName);
			mapping.setProjectId(projectId);
			mapping.setMappingSpecifications(rows);
			mappings.add(mapping);
		}
		return mappings;
	}

	/**
	 * Extracts every entry of the archive below target; an entry whose path leaves target is
	 * refused.
	 */
	static int unzip(File archive, Path target) throws IOException {
		// The absolute, normalized root makes the containment test compare real path elements.
		Path root = target.toAbsolutePath().normalize();
		Files.createDirectories(root);
		int count = 0;
		try (ZipFile zip = new ZipFile(archive)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				Path out = root.resolve(entry.getName()).normalize();
				// An entry such as "../x" normalizes outside root. startsWith compares whole
				// elements, so a sibling "SalesX" does not count as inside "Sales".
				if (!out.startsWith(root)) {
					// Aborts the whole report; files already written stay on disk.
					throw new IOException("Entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(out);
					continue;
				}
				// Parent folders are created here because an archive need not list directory
				// entries.
				Files.createDirectories(out.getParent());
				try (InputStream in = zip.getInputStream(entry)) {
					// REPLACE_EXISTING lets a rerun overwrite an earlier extraction.
					Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
				}
				// Counts files only, not directories.
				count++;
			}
		}
		return count;
	}
}
