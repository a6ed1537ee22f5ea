/*
 * Imports the Power BI reports of a folder into the business glossary. startExecution registers
 * the Power BI asset types, ensures the catalog exists, then loops over the .pbix files.
 * readSections opens each file as a ZIP and returns the page sections of its layout JSON. A report
 * or page becomes a glossary object only when a lookup by name finds none, and each new page is
 * associated with its report. The local log, plus the static exceptionLog, forms the returned
 * text.
 */
package com.quarazo.cfx.connectors.pbi.eon.bgm.v5;

import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.quarazo.cfx.connectors.pbi.eon.bgm.helper.PowerBI_AssetConstantUtil;
import com.quarazo.cfx.connectors.pbi.eon.bgm.util.PBI_BusinessGlossaryUtil;
import com.quarazo.cfx.connectors.pbi.eon.bgm.util.PBI_CreateCutsomBG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Business glossary integration of Power BI reports: makes sure the Power BI asset types and
 * their association relationships exist, creates the catalog, and for every .pbix file of the
 * folder creates a report object and one page object per report page, each page associated
 * with its report.
 */
public class PowerBI_ReportParser {

	/** Errors of the glossary calls of a run, appended by PBI_BusinessGlossaryUtil. */
	public static StringBuilder exceptionLog = new StringBuilder();

	private static final String LAYOUT_ENTRY = "Report/Layout";

	public String startExecution(MappingManagerUtil mappingManagerUtil, SystemManagerUtil systemManagerUtil,
			BusinessGlossaryUtil businessGlossaryUtil, String pbixFolderPath, String catalogName, String assetName,
			String fileSeparator, String zipFileDirectory, String defaultSystemName, String metadataVersionType,
			String projectName, String metadataJsonPath) {
		StringBuilder log = new StringBuilder();
		// Cleared at the start of each run, so the ERRORS section appended at the end only holds
		// entries made since this point.
		exceptionLog = new StringBuilder();
		PBI_BusinessGlossaryUtil glossaryUtil = new PBI_BusinessGlossaryUtil();
		PowerBI_Bean bean = new PowerBI_Bean();
		bean.setBusinessGlossaryUtil(businessGlossaryUtil);
		bean.setSystemManagerUtil(systemManagerUtil);
		bean.setbI_BusinessGlossaryUtil(glossaryUtil);
		bean.setExecutionLog(log);

		PBI_CreateCutsomBG customBG = new PBI_CreateCutsomBG();
		// Adds the asset types and their relationships before any type id is looked up below.
		customBG.addBusinessAssets(bean);
		customBG.associationRelationships(bean);

		int catalogTypeId = glossaryUtil.getCatalogTypeId(assetName);
		// The catalog is created only when the lookup gives no positive id; it is then looked up
		// again to get its id.
		if (glossaryUtil.getCategoryID(catalogName, catalogTypeId, 0) <= 0) {
			log.append("CATALOG ").append(catalogName).append(" : ")
					.append(glossaryUtil.creatCatalog(businessGlossaryUtil, assetName, catalogName, "", 0)).append("\n");
		}
		int categoryId = glossaryUtil.getCategoryID(catalogName, catalogTypeId, 0);
		int reportTypeId = glossaryUtil.getObjectTypeID(PowerBI_AssetConstantUtil.REPORT);
		int pageTypeId = glossaryUtil.getObjectTypeID(PowerBI_AssetConstantUtil.PAGE);
		int relationshipDetailId = glossaryUtil.getRelationshipDetailID(glossaryUtil.getRelationshipMasterID(reportTypeId, pageTypeId));

		// The suffix test is case-insensitive. listFiles gives null when the path is not a
		// readable directory, and the check below treats that like an empty folder.
		File[] reports = new File(pbixFolderPath).listFiles((dir, name) -> name.toLowerCase().endsWith(".pbix"));
		if (reports == null || reports.length == 0) {
			log.append("NO .pbix FILE FOUND IN ").append(pbixFolderPath).append("\n");
			return log.toString();
		}
		for (File report : reports) {
			// Cuts off the last five characters, which works in any case: "Sales.PBIX" gives
			// "Sales".
			String reportName = report.getName().substring(0, report.getName().length() - ".pbix".length());
			try {
				// The layout is read before any object is created, so a file without a layout
				// leaves nothing behind in the glossary.
				JSONArray sections = readSections(report);
				if (glossaryUtil.getObjectId(reportName, categoryId, reportTypeId) <= 0) {
					glossaryUtil.createCustomObject(reportName, categoryId, reportTypeId, "Power BI report " + report.getName(), "");
				}
				int reportId = glossaryUtil.getObjectId(reportName, categoryId, reportTypeId);
				int pages = 0;
				for (int i = 0; i < sections.length(); i++) {
					JSONObject section = sections.getJSONObject(i);
					// The name falls back from displayName to name to a 1-based number, e.g.
					// report "Sales" with an unnamed first section gives "Sales - Page 1".
					String pageName = reportName + " - " + section.optString("displayName", section.optString("name", "Page " + (i + 1)));
					// The association is added only for a page created in this run; pages that
					// already exist are counted but not linked again.
					if (glossaryUtil.getObjectId(pageName, categoryId, pageTypeId) <= 0) {
						glossaryUtil.createCustomObject(pageName, categoryId, pageTypeId, "Page of Power BI report " + reportName, "");
						int pageId = glossaryUtil.getObjectId(pageName, categoryId, pageTypeId);
						glossaryUtil.addAssociation(reportId, reportTypeId, pageId, pageTypeId, relationshipDetailId);
					}
					pages++;
				}
				log.append("REPORT ").append(reportName).append(" : ").append(pages).append(" PAGE(S)\n");
			} catch (Exception exception) {
				// A failing file is logged, and the loop moves on to the next one.
				log.append("REPORT ").append(reportName).append(" FAILED : ").append(exception.getMessage()).append("\n");
				exceptionLog.append("Exception In startExecution() \n").append(exception).append("\n ================================");
			}
		}
		if (exceptionLog.length() > 0) {
			log.append("\nERRORS:\n").append(exceptionLog).append("\n");
		}
		return log.toString();
	}

	/**
	 * The "sections" (pages) of the report layout inside a .pbix file; the layout is UTF-16LE
	 * JSON.
	 */
	static JSONArray readSections(File pbixFile) throws IOException {
		try (ZipFile zip = new ZipFile(pbixFile)) {
			ZipEntry layout = null;
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				// The match is exact and case-sensitive; if several entries share the name, the
				// last one wins.
				if (LAYOUT_ENTRY.equals(entry.getName())) {
					layout = entry;
				}
			}
			if (layout == null) {
				throw new IOException(pbixFile.getName() + " has no " + LAYOUT_ENTRY);
			}
			try (InputStream in = zip.getInputStream(layout)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				String json = new String(out.toByteArray(), StandardCharsets.UTF_16LE);
				// Drops a leading byte order mark, which JSONObject would otherwise reject as not
				// starting with '{'.
				if (!json.isEmpty() && json.charAt(0) == '\uFEFF') {
					json = json.substring(1);
				}
				JSONArray sections = new JSONObject(json).optJSONArray("sections");
				// A layout without a sections array gives an empty array, so the report object is
				// still created, with zero pages.
				return sections == null ? new JSONArray() : sections;
			}
		}
	}
}
