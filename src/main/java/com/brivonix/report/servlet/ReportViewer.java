/*
 * Renders a JasperReports report as an HTML page written straight to the response. Each public
 * viewReport entry method reads the report name and friendly name from one report module singleton
 * and delegates to the private viewReport. That method derives an object name from request
 * parameters and looks up the matching ReportModule. It fills a JasperPrint on a pooled
 * connection, stores the print and an image map in the session, and streams the pages through
 * HtmlExporter. The header and footer wrapped around the pages come from getReportHeader and
 * getReportFooter; the header reads the finalName field, so viewReport must set that field before
 * the export runs.
 */
package com.brivonix.report.servlet;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.action.ErwinAction;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.report.modules.CodemapComparision;
import com.brivonix.report.modules.CodesetComparision;
import com.brivonix.report.modules.ColumnGapAnalysis;
import com.brivonix.report.modules.ConsolidatedImpactAnalysis;
import com.brivonix.report.modules.ConsolidatedImpactAnalysisTable;
import com.brivonix.report.modules.DataProfilingPatternSummary;
import com.brivonix.report.modules.DataProfilingSummary;
import com.brivonix.report.modules.ImpactAnalysis;
import com.brivonix.report.modules.IntegrationStatus;
import com.brivonix.report.modules.InvalidAccessViewReport;
import com.brivonix.report.modules.MappingComparision;
import com.brivonix.report.modules.MappingPublishHistory;
import com.brivonix.report.modules.MappingSpecificationGlossary;
import com.brivonix.report.modules.MappingSummary;
import com.brivonix.report.modules.MappingSummaryExtend;
import com.brivonix.report.modules.MappingTestingStatus;
import com.brivonix.report.modules.MappingValidation;
import com.brivonix.report.modules.MetadataDownloadTemplate;
import com.brivonix.report.modules.ProActiveImpactAnalysis;
import com.brivonix.report.modules.ProjectDetailedSummary;
import com.brivonix.report.modules.ReferenceTableComparision;
import com.brivonix.report.modules.ReleasePlan;
import com.brivonix.report.modules.ReportModuleManager;
import com.brivonix.report.modules.ResourceActivity;
import com.brivonix.report.modules.SensitiveData;
import com.brivonix.report.modules.SystemDataDictionary;
import com.brivonix.report.modules.SystemInfoGroup;
import com.brivonix.report.modules.TableGapAnalysis;
import com.brivonix.report.modules.TestcaseSpecification;
import com.brivonix.report.modules.TestcaseSpecificationSummary;
import com.brivonix.report.modules.TestcaseStatus;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;

import java.io.PrintWriter;
import java.security.SecureRandom;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Objects;

import javax.servlet.ServletContext;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Action class whose entry methods each serve one report type; the two fields carry naming state
 * from viewReport into the header builder during the same call.
 */
public class ReportViewer extends ErwinAction<Object> {
	
	/**
	 * Combined or plain object name taken from request parameters; assigned only when the
	 * objectName parameter is non-empty, otherwise it keeps whatever value it already held.
	 */
	private String objectName = null;
	/**
	 * Result of ApplicationUtil.removeWhitespce applied to objectName, reset to empty on every
	 * viewReport call; it is XML-escaped into the header form's action URL as the objectName query
	 * value.
	 */
	private String finalName = null;

	/**
	 * Default entry point; it renders the same report as viewReportDataProfilingPatternSummary.
	 */
	public String viewReport() throws Exception {
		final String reportName = DataProfilingPatternSummary.getInstance().getReportName();
		final String reportFriendlyName = DataProfilingPatternSummary.getInstance().getReportFriendlyName();

		return viewReport(reportName, reportFriendlyName);
	}

	/**
	 * Shared rendering path for every entry method. A null reportName falls back to the request
	 * attribute "reportName" and then to the empty string. JRException is turned into an error
	 * page, while other exceptions propagate after the connection is released. Returns null
	 * because the response body has already been written.
	 */
	private String viewReport(String reportName, final String reportFriendlyName) throws Exception {

		// The servlet context is passed to the report module, which fills the report with it.
		final ServletContext context = request.getSession().getServletContext();
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		final PrintWriter out = response.getWriter();
		// The title and the opening body tag are written before the exporter runs, so the
		// exporter's HTML_HEADER output follows them in the same writer.
		out.println("<title>" + reportFriendlyName + "</title>");
		final String whatFixPreference = DatabaseUtil.getAppPreferences("SHOW_WHATS_FIX");
		// The script tag is added only when the stored preference is exactly the string "true"; a
		// null or any other value skips it.
		if (Objects.nonNull(whatFixPreference) && "true".equals(whatFixPreference)) {
			out.println("<script language='javascript' async='true' type='text/javascript' src='https://cdn.whatfix.com/prod/WHATFIX_APP_ID/embed/embed.nocache.js'></script>");
		}
		// The onload handler calls blueScreenControll, which the footer defines, and the context
		// menu is suppressed for the whole page.
		out.println("<body bgcolor=\"white\" onload=\"blueScreenControll()\" oncontextmenu=\"return false;\">");

		Connection con = null;
		// Missing parameters are normalized to empty strings so the equals checks below need no
		// null checks.
		String requestObjectName = request.getParameter("objectName") == null ? "" : request.getParameter("objectName");
		String mappingStatus = request.getParameter("mappingStatus") == null ? "" : request.getParameter("mappingStatus");

		String requestObjectName1 = request.getParameter("objectName1") == null ? "" : request.getParameter("objectName1");

		finalName = "";
		// Precedence matters here: with objectName=A, mappingStatus=S and objectName1=B, the first
		// branch combines A with S and ignores B. objectName1 is used only when mappingStatus is
		// empty.
		if (!requestObjectName.equals("") && !mappingStatus.equals("")) {
			String proActiveReporName = ApplicationUtil.removeWhitespce(requestObjectName, mappingStatus);
			objectName = proActiveReporName;
			finalName = ApplicationUtil.removeWhitespce(objectName, "");
		} else if (!requestObjectName.equals("") && !requestObjectName1.equals("")) {
			String proActiveReporName = ApplicationUtil.removeWhitespce(requestObjectName, requestObjectName1);
			objectName = proActiveReporName;
			finalName = ApplicationUtil.removeWhitespce(objectName, "");
		} else if (!requestObjectName.equals("")) {
			objectName = requestObjectName;
			finalName = ApplicationUtil.removeWhitespce(objectName, "");
		} else {
			finalName = "";
		}
		

		ReportModule reportModule = null;

		if (reportName == null) {
			reportName = (String) request.getAttribute("reportName");
		}
		if (reportName == null) {
			reportName = "";
		}

		try {

			// A null module, for example for an unrecognized or empty name, goes through the
			// JRException path and produces the error page.
			reportModule = ReportModuleManager.findReportModuleByName(reportName);

			if (reportModule == null) {
				throw new JRException(LanguageUtil.getLangProperty(request.getSession(false),
						"com.ads.mm.stb.alert.notfindsuitrepmodhandler"));
			} else {

				// The connection is taken only after a module is found; the finally block releases
				// it on every path, including the one where it is still null.
				con = ADSConnectionPool.getConnection();

				// The module builds the filled report from the request, context and connection; a
				// null print is treated as an error.
				final JasperPrint jasperPrint = reportModule.getJasperPrint(request, context, con);
				if (jasperPrint == null) {
					throw new JRException(LanguageUtil.getLangProperty(request.getSession(false),
							"com.ads.mm.stb.alert.notfindgenjasperprintfromrepmodhandler"));
				}

				final HtmlExporter exporter = new HtmlExporter();

				// When the USE_ATTRIBUTES request attribute parses as true, the query suffix is
				// built from string request attributes; when it is absent or false, the suffix
				// comes from request parameters.
				final String params = buildParamsString(!ApplicationUtil
						.parseBoolean(request.getAttribute("USE_ATTRIBUTES"), false));
				final HashMap imagesMap = new HashMap();
				// The print and the image map are put in the session so later requests, such as
				// image fetches, can read them. The map is stored before export and filled by the
				// exporter afterwards, so the session holds the same populated instance.
				request.getSession().setAttribute("net.sf.jasperreports.j2ee.jasper_print", jasperPrint);
				request.getSession().setAttribute("IMAGES_MAP", imagesMap);
				// Both raw object-name parameters are kept in the session, as entered, for later
				// requests.
				request.getSession().setAttribute("objectName1", requestObjectName);
				request.getSession().setAttribute("objectName2", requestObjectName1);

				exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				exporter.setParameter(JRExporterParameter.OUTPUT_WRITER, out);
				exporter.setParameter(JRHtmlExporterParameter.IMAGES_MAP, imagesMap);
				// The exporter appends each image name after "image=", for example
				// image?rnd=12345&image=img_0_0_1. The random value varies the URL between
				// renderings, so a URL from an earlier page does not match a new one.
				exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,
						"image?rnd=" + new SecureRandom().nextInt(Integer.MAX_VALUE) + "&image=");
				// Header and footer each call getOptionsPanel separately; only the header uses the
				// options HTML and the export flag.
				exporter.setParameter(JRHtmlExporterParameter.HTML_HEADER, getReportHeader(
						reportModule.isPrintExportTable(), reportModule.getOptionsPanel(request, params), reportModule));
				exporter.setParameter(JRHtmlExporterParameter.HTML_FOOTER, getReportFooter(
						reportModule.isPrintExportTable(), reportModule.getOptionsPanel(request, params), reportModule));
				// Three line breaks separate consecutive report pages in the HTML output.
				exporter.setParameter(JRHtmlExporterParameter.BETWEEN_PAGES_HTML, "<br/><br/><br/>");
				exporter.setParameter(JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);

				// Writes all pages, with header and footer, into the same writer that already
				// holds the title and body tag.
				exporter.exportReport();
			}

		} catch (JRException e) {
			DatabaseUtil.logger.debug("Exception Occured ", e);
			out.println("<html>");
			out.println("<head>");
			out.println("<title>" + reportFriendlyName + "</title>");
			out.println("<link rel=\"stylesheet\" type=\"text/css\" href=\"../stylesheet.css\" title=\"Style\">");
			out.println("</head>");
			out.println("<body bgcolor=\"white\">");

			out.println("<span class=\"bnew\">JasperReports encountered this error :</span>");
			out.println("<pre>");
			DatabaseUtil.logger.error("Exception in viewReport Method report",e);
			out.println("</pre>");

			out.println("</body>");
			out.println("</html>");
		} finally {
			ADSConnectionPool.release(con);
		}

		return null;
	}

	public String viewReportIntegrationStatus() throws Exception {
		return viewReport(IntegrationStatus.getInstance().getReportName(),
				IntegrationStatus.getInstance().getReportFriendlyName());
	}
	
	public String viewReportMappingTestingStatus() throws Exception {
		return viewReport(MappingTestingStatus.getInstance().getReportName(),
				MappingTestingStatus.getInstance().getReportFriendlyName());
	}

	public String viewReportProActiveImpactAnalysis() throws Exception {
		return viewReport(ProActiveImpactAnalysis.getInstance().getReportName(),
				ProActiveImpactAnalysis.getInstance().getReportFriendlyName());
	}

	public String viewReportResourceActivity() throws Exception {

		return viewReport(ResourceActivity.getInstance().getReportName(),
				ResourceActivity.getInstance().getReportFriendlyName());
	}
	public String viewReportSystemDataDictionary() throws Exception {

		return viewReport(SystemDataDictionary.getInstance().getReportName(),
				SystemDataDictionary.getInstance().getReportFriendlyName());
	}
	public String viewReportSystemInfoGroup() throws Exception {

		return viewReport(SystemInfoGroup.getInstance().getReportName(),
				SystemInfoGroup.getInstance().getReportFriendlyName());
	}

	public String viewReportMappingSummary() throws Exception {
		return viewReport(MappingSummary.getInstance().getReportName(),
				MappingSummary.getInstance().getReportFriendlyName());
	}

	public String viewReportProjectDetailedSummary() throws Exception {
		return viewReport(ProjectDetailedSummary.getInstance().getReportName(),
				ProjectDetailedSummary.getInstance().getReportFriendlyName());
	}

	public String viewReportMappingValidation() throws Exception {
		return viewReport(MappingValidation.getInstance().getReportName(),
				MappingValidation.getInstance().getReportFriendlyName());
	}

	public String viewReportImpactAnalysis() throws Exception {
		return viewReport(ImpactAnalysis.getInstance().getReportName(),
				ImpactAnalysis.getInstance().getReportFriendlyName());
	}

	public String viewReportTableGapAnalysis() throws Exception {
		return viewReport(TableGapAnalysis.getInstance().getReportName(),
				TableGapAnalysis.getInstance().getReportFriendlyName());
	}

	public String viewReportColumnGapAnalysis() throws Exception {
		return viewReport(ColumnGapAnalysis.getInstance().getReportName(),
				ColumnGapAnalysis.getInstance().getReportFriendlyName());
	}

	/**
	 * Both mapping ids must pass the compare permission check before the report is built. The
	 * target id is checked first, and the first result other than "active" is returned as the
	 * action result, so no report is rendered.
	 */
	public String viewReportMappingComparision() throws Exception {
		String sourcemapid = request.getParameter("mappingId");
		String targetmapid = request.getParameter("mappingId2");
		try {
			String targetValidationRes = validRequestByUser(targetmapid, AMMObjectTypes.MM_MAPPING_ID,
					"com.ads.mm.permission.mm.mappings.compare", ApplicationConstants.WebResponseType.HTML, "");
			if (!"active".equals(targetValidationRes)) {
				return targetValidationRes;
			}

			String sourceValidationRes = validRequestByUser(sourcemapid, AMMObjectTypes.MM_MAPPING_ID,
					"com.ads.mm.permission.mm.mappings.compare", ApplicationConstants.WebResponseType.HTML, "");
			if (!"active".equals(sourceValidationRes)) {
				return sourceValidationRes;
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception occcured while validating user permission", e);
			throw e;
		}
		return viewReport(MappingComparision.getInstance().getReportName(),
				MappingComparision.getInstance().getReportFriendlyName());
	}

	public String viewReportMappingSpecificationGlossary() throws Exception {
		return viewReport(MappingSpecificationGlossary.getInstance().getReportName(),
				MappingSpecificationGlossary.getInstance().getReportFriendlyName());
	}

	public String viewReportMappingPublishHistory() throws Exception {
		return viewReport(MappingPublishHistory.getInstance().getReportName(),
				MappingPublishHistory.getInstance().getReportFriendlyName());
	}

	public String viewReportCodesetComparision() throws Exception {
		return viewReport(CodesetComparision.getInstance().getReportName(),
				CodesetComparision.getInstance().getReportFriendlyName());
	}

	public String viewReportCodemapComparision() throws Exception {
		return viewReport(CodemapComparision.getInstance().getReportName(),
				CodemapComparision.getInstance().getReportFriendlyName());
	}

	public String viewReportReferenceTableComparision() throws Exception {
		return viewReport(ReferenceTableComparision.getInstance().getReportName(),
				ReferenceTableComparision.getInstance().getReportFriendlyName());
	}

	public String viewReportMetadataDownloadTemplate() throws Exception {
		return viewReport(MetadataDownloadTemplate.getInstance().getReportName(),
				MetadataDownloadTemplate.getInstance().getReportFriendlyName());
	}

	public String viewReportReleasePlan() throws Exception {
		return viewReport(ReleasePlan.getInstance().getReportName(), ReleasePlan.getInstance().getReportFriendlyName());
	}

	public String viewReportSensitiveData() throws Exception {
		return viewReport(SensitiveData.getInstance().getReportName(),
				SensitiveData.getInstance().getReportFriendlyName());
	}

	public String viewReportConsolidatedImpactAnalysis() throws Exception {
		return viewReport(ConsolidatedImpactAnalysis.getInstance().getReportName(),
				ConsolidatedImpactAnalysis.getInstance().getReportFriendlyName());
	}

	public String viewReportConsolidatedImpactAnalysisTable() throws Exception {
		return viewReport(ConsolidatedImpactAnalysisTable.getInstance().getReportName(),
				ConsolidatedImpactAnalysisTable.getInstance().getReportFriendlyName());
	}

	public String viewReportTestcaseSpecificationSummary() throws Exception {
		return viewReport(TestcaseSpecificationSummary.getInstance().getReportName(),
				TestcaseSpecificationSummary.getInstance().getReportFriendlyName());
	}

	public String viewReportTestcaseSpecification() throws Exception {
		return viewReport(TestcaseSpecification.getInstance().getReportName(),
				TestcaseSpecification.getInstance().getReportFriendlyName());
	}

	public String viewReportTestcaseStatus() throws Exception {
		return viewReport(TestcaseStatus.getInstance().getReportName(),
				TestcaseStatus.getInstance().getReportFriendlyName());
	}

	public String viewReportMappingSummaryExtend() throws Exception {
		return viewReport(MappingSummaryExtend.getInstance().getReportName(),
				MappingSummaryExtend.getInstance().getReportFriendlyName());
	}

	public String viewReportDataProfilingSummary() throws Exception {
		return viewReport(DataProfilingSummary.getInstance().getReportName(),
				DataProfilingSummary.getInstance().getReportFriendlyName());
	}

	public String viewReportDataProfilingPatternSummary() throws Exception {
		return viewReport(DataProfilingPatternSummary.getInstance().getReportName(),
				DataProfilingPatternSummary.getInstance().getReportFriendlyName());
	}

	public String viewReportInvalidAccess() throws Exception {
		return viewReport(InvalidAccessViewReport.getInstance().getReportName(),
				InvalidAccessViewReport.getInstance().getReportFriendlyName());
	}

	/**
	 * Builds a query-string suffix with one "&key=value" per entry. With parameters a=1 and b=2 it
	 * yields "&a=1&b=2", in the order the enumeration gives, and an empty string when there are
	 * none. With jspRequest true it reads parameters (getParameter gives the first value of a
	 * multi-valued one); otherwise it reads only request attributes whose value is a String.
	 */
	private String buildParamsString(final boolean jspRequest) {
		StringBuilder sbu = new StringBuilder();

		if (jspRequest) {
			String key = null;
			String val = null;
			Enumeration<String> enm = request.getParameterNames();
			while (enm.hasMoreElements()) {
				key = enm.nextElement();
				val = request.getParameter(key);
				if (val != null) {
					sbu.append("&").append(key).append("=").append(val);
				}
			}
		} else {
			String key = null;
			String val = null;
			Object obj = null;
			Enumeration<String> enm = request.getAttributeNames();
			while (enm.hasMoreElements()) {
				key = enm.nextElement();
				obj = request.getAttribute(key);
				if (obj instanceof String) {
					val = (String) obj;
					sbu.append("&").append(key).append("=").append(val);
				}
			}
		}

		final String strRet = sbu.toString();
		sbu = null;

		return strRet;
	}

	/**
	 * Parameter-based variant of buildParamsString.
	 */
	private String buildParamsString() {
		return buildParamsString(true);
	}

	/**
	 * Writes an options row and, when export is enabled, five download links straight to the
	 * writer. Every link targets the same downloader path with a different reportType, whatever
	 * the module allows.
	 */
	private void printReportHeader(PrintWriter out, String params, boolean exportEnabled, String optionsHeader) {
		out.print("<span style='font-family: Trebuchet MS, Tahoma, Arial; font-size:10px; font-weight: bolder;'>");
		out.print("<table align='center'>");
		out.print("<tr>");
		out.print("<td>");

		out.println(optionsHeader);

		out.print("</td>");
		out.print("</tr>");

		if (exportEnabled) {

			out.print("<tr>");
			out.print("<td>");
			out.print("<span>Export:</span> &nbsp;&nbsp;");
			out.print("<a href='reportdownloader/downloadReport.erwin?reportType=html" + params
					+ "' style='text-decoration: none;'>   <img title='Export to HTML' src='images/icons/html.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			out.print("<a href='reportdownloader/downloadReport.erwin?reportType=pdf" + params
					+ "' style='text-decoration: none;'>   <img title='Export to PDF' src='images/icons/pdf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			out.print("<a href='reportdownloader/downloadReport.erwin?reportType=excel" + params
					+ "' style='text-decoration: none;'> <img title='Export to Excel' src='images/icons/xls.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			out.print("<a href='reportdownloader/downloadReport.erwin?reportType=docx" + params
					+ "' style='text-decoration: none;'>  <img title='Export to Microsoft Word' src='images/icons/doc.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			out.print("<a href='reportdownloader/downloadReport.erwin?reportType=rtf" + params
					+ "' style='text-decoration: none;'>   <img title='Export to Rich Text Format' src='images/icons/rtf.gif' style='border: none;'/></a>&nbsp;&nbsp;");

			out.print("</td>");
			out.print("</tr>");

		}

		out.print("</table>");
		out.print("</span>");

	}

	/**
	 * String-building header in which each format link is emitted only when the module reports
	 * that format as exportable. The link path is "reportdownloader/downloadReport" followed by
	 * the module class name from ReportModuleManager, then reportType, reportName and the params
	 * suffix.
	 */
	private String getReportHeader(final PrintWriter out, final String params, final boolean exportEnabled,
			final String optionsHeader, final ReportModule reportModule, final String reportName) {

		StringBuilder sbu = new StringBuilder();

		final String reportModuleName = ReportModuleManager.findReportModuleClassName(reportModule);

		sbu.append("<span style='font-family: arial,tahoma; font-size:10px; font-weight: bolder;'");
		sbu.append("<table align='center'>");
		sbu.append("<tr>");
		sbu.append("<td>");

		sbu.append(optionsHeader);

		sbu.append("</td>");
		sbu.append("</tr>");

		if (exportEnabled) {

			sbu.append("<tr>");
			sbu.append("<td>");
			sbu.append("<span>Export:</span> &nbsp;&nbsp;");

			if (reportModule.isExportableHTML()) {
				sbu.append("<a href='reportdownloader/downloadReport").append(reportModuleName).append(".erwin?")
						.append("&reportType=html&reportName=").append(reportName).append(params)
						.append("' style='text-decoration: none;'>   <img title='Export to HTML' src='images/icons/html.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}

			if (reportModule.isExportablePDF()) {
				sbu.append("<a href='reportdownloader/downloadReport").append(reportModuleName).append(".erwin?")
						.append("&reportType=pdf&reportName=").append(reportName).append(params)
						.append("' style='text-decoration: none;'>   <img title='Export to PDF' src='images/icons/pdf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}

			if (reportModule.isExportableXLS()) {
				sbu.append("<a href='reportdownloader/downloadReport").append(reportModuleName).append(".erwin?")
						.append("&reportType=excel&reportName=").append(reportName).append(params)
						.append("' style='text-decoration: none;'> <img title='Export to Excel' src='images/icons/xls.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}

			if (reportModule.isExportableDOC()) {
				sbu.append("<a href='reportdownloader/downloadReport").append(reportModuleName).append(".erwin?")
						.append("&reportType=docx&reportName=").append(reportName).append(params)
						.append("' style='text-decoration: none;'>  <img title='Export to Microsoft Word' src='images/icons/doc.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}

			if (reportModule.isExportableRTF()) {
				sbu.append("<a href='reportdownloader/downloadReport").append(reportModuleName).append(".erwin?")
						.append("&reportType=rtf&reportName=").append(reportName).append(params)
						.append("' style='text-decoration: none;'>   <img title='Export to Rich Text Format' src='images/icons/rtf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}

			sbu.append("</td>");
			sbu.append("</tr>");

		}

		sbu.append("</table>");
		sbu.append("</span>");
		sbu.append("<br/><br/><br/>");

		final String strRet = sbu.toString();
		sbu = null;

		return strRet;
	}

	/**
	 * Emits the selection-blocking script that viewReport's body onload calls, and closes the body
	 * tag that viewReport opened.
	 */
	private String getReportFooter(final boolean exportEnabled, final String optionsHeader,
			final ReportModule reportModule) {

		StringBuilder sbu = new StringBuilder();
		// The onselectstart handler allows selection only when the event target is an input,
		// textarea, select, multiselect or option element; for any other element it returns false.
		sbu.append("<script>function blueScreenControll() {   var selectableList = [\"input\", \"textarea\", \"select\", \"multiselect\", \"option\"];    document.onselectstart =function( e) {       e = e || window.event;       var targetElement = e.target || e.srcElement;       var targetElementName = targetElement.nodeName.toLowerCase();       if (selectableList.indexOf(targetElementName) !== -1) {          return true;       }       return false;    } }</script>");
		sbu.append("</body>");

		return sbu.toString();
	}

	/**
	 * Header used by viewReport. CSS turns off text selection on body and div. A POST form targets
	 * the module-specific downloader path, with the session CSRF token and the escaped finalName
	 * in the query string. The session already exists here because viewReport called getSession()
	 * earlier, so getSession(false) returns it.
	 */
	private String getReportHeader(final boolean exportEnabled, final String optionsHeader,
			final ReportModule reportModule) {

		final String reportModuleName = ReportModuleManager.findReportModuleClassName(reportModule);
		StringBuilder sbu = new StringBuilder();
		sbu.append(
				"<style>body{     user-select: none;     -webkit-touch-callout: none;     -webkit-user-select: none;     -khtml-user-select: none;     -moz-user-select: none;     -ms-user-select: none; }"
						+ " div{     user-select: none;     -webkit-touch-callout: none;     -webkit-user-select: none;     -khtml-user-select: none;     -moz-user-select: none;     -ms-user-select: none; }</style>");

		// finalName is escaped with escapeXml because it sits inside the single-quoted action
		// attribute.
		sbu.append("<form method='post' name='data' action='reportdownloader/downloadReport")
				.append(reportModuleName).append(".erwin?").append("R_CSRF_TOKEN")
				.append("=").append(request.getSession(false)
						.getAttribute("CSRF_TOKEN"))
				.append("&").append("objectName").append("=").append(StringEscapeUtils.escapeXml(finalName)).append("' >");
		sbu.append("<span style='font-family: arial,tahoma; font-size:10px; font-weight: bolder;float:right;'");
		sbu.append("<table align='center'>");
		sbu.append("<tr>");
		sbu.append("<td>");

		sbu.append(optionsHeader);

		sbu.append("</td>");
		sbu.append("</tr>");

		if (exportEnabled) {

			sbu.append("<tr>");
			sbu.append("<td>");
			sbu.append("<span>Export:</span> &nbsp;&nbsp;");

			// An image input submits the enclosing form, and its onClick runs first and sets the
			// hidden reportType field. The posted reportType therefore names the clicked format,
			// for example "pdf".
			if (reportModule.isExportableHTML()) {
				sbu.append(
						"<input type='image' onClick = \"getReport('html')\" title='Export to HTML' src='images/icons/html.gif' style='border: none;'/>")
						.append("&nbsp;&nbsp;");
			}

			if (reportModule.isExportablePDF()) {
				sbu.append(
						"<input type='image' onClick = \"getReport('pdf')\" title='Export to PDF' src='images/icons/pdf.gif' style='border: none;'/>")
						.append("&nbsp;&nbsp;");
			}

			if (reportModule.isExportableXLS()) {
				sbu.append(
						"<input type='image' onClick = \"getReport('excel')\" title='Export to Excel' src='images/icons/xls.gif' style='border: none;'/>")
						.append("&nbsp;&nbsp;");
			}

			if (reportModule.isExportableDOC()) {
				sbu.append(
						"<input type='image' onClick = \"getReport('docx')\" title='Export to Word' src='images/icons/doc.gif' style='border: none;'/>")
						.append("&nbsp;&nbsp;");
			}

			if (reportModule.isExportableRTF()) {
				sbu.append(
						"<input type='image' onClick = \"getReport('rtf')\" title='Export to RTF' src='images/icons/rtf.gif' style='border: none;'/>")
						.append("&nbsp;&nbsp;");
			}
			// The hidden reportType field, the getReport script and the hidden inputs are emitted
			// only when export is enabled. Without them the form carries only the query-string
			// values.
			sbu.append("<input type='hidden' name='reportType' />");
			sbu.append("<script> function getReport(a) { document.data.reportType.value=a;  } </script>");
			// The hidden inputs follow the same USE_ATTRIBUTES rule as the params passed to
			// getOptionsPanel, so the export request gets the same values the report was rendered
			// with.
			sbu.append(buildInputs(!ApplicationUtil.parseBoolean(request.getAttribute("USE_ATTRIBUTES"),
					false)));

			sbu.append("</td>");
			sbu.append("</tr>");

		}

		sbu.append("</table>");
		sbu.append("</span>");
		sbu.append("</form>");
		sbu.append("<br/><br/>");

		final String strRet = sbu.toString();
		sbu = null;

		return strRet;
	}

	/**
	 * Same source selection as buildParamsString, but each entry becomes a hidden form field with
	 * the key and value XML-escaped. For example, parameter id=7 becomes <input type='hidden'
	 * name='id' value='7' />. A parameter value that is null, or an attribute that is not a
	 * String, adds nothing.
	 */
	private String buildInputs(final boolean jspRequest) {
		StringBuilder sbu = new StringBuilder();

		if (jspRequest) {
			String key = null;
			String val = null;
			Enumeration<String> enm = request.getParameterNames();
			while (enm.hasMoreElements()) {
				key = enm.nextElement();
				val = request.getParameter(key);
				if (val != null) {
					sbu.append("<input type='hidden' name='" + StringEscapeUtils.escapeXml(key) + "' value='"
							+ StringEscapeUtils.escapeXml(val) + "' />");
				}
			}
		} else {
			String key = null;
			String val = null;
			Object obj = null;
			Enumeration<String> enm = request.getAttributeNames();
			while (enm.hasMoreElements()) {
				key = enm.nextElement();
				obj = request.getAttribute(key);
				if (obj instanceof String) {
					val = (String) obj;
					sbu.append("<input type='hidden' name='" + StringEscapeUtils.escapeXml(key) + "' value='"
							+ StringEscapeUtils.escapeXml(val) + "' />");
				}
			}
		}

		final String strRet = sbu.toString();
		sbu = null;

		return strRet;
	}
}
