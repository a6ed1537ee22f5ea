/*
 * Builds the filled mapping summary report for one mapping id. The id is normalised, then ten
 * summary queries are run with that id on the caller's connection. Nine of the result sets, plus
 * the one pulled from the table and column query, are wrapped as data sources and passed as report
 * parameters. The compiled report is filled with those parameters and the connection. Two entry
 * points do the same work and differ only in where the id comes from; both log any failure and
 * return null, and both release every statement and result set afterwards.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Report module whose name fields are set once in the constructor and read by the fill methods and
 * by the ReportModule machinery.
 */
public class MappingSummary extends ReportModule {

	/**
	 * Shared instance handed out by getInstance; the constructor is also public, so other
	 * instances can exist with identical settings.
	 */
	private static MappingSummary _instance = new MappingSummary();

	public static MappingSummary getInstance() {
		return _instance;
	}

	/**
	 * Only compiledReportName is used in the code shown here: it is resolved as a file under the
	 * web application's /reports/ folder before filling.
	 */
	public MappingSummary() {
		reportName = "REPORTMAPPINGSUMMARY";
		this.reportFriendlyName = "Report_Mapping_Summary";
		this.downloadFileName = "Mapping_Report";
		this.xmlReportName = "MappingReport.jrxml";
		this.compiledReportName = "MappingReport.jasper";

	}

	/**
	 * This report takes no user options, so the panel markup is an empty string.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String params) {
		return "";
	}

	/**
	 * Fills the report for the mapping id sent as the mappingId request parameter and returns the
	 * JasperPrint, or null if any step throws.
	 */
	@Override
	@SuppressWarnings({ "deprecation" })
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext ctx, Connection con) {
		// A missing parameter stays null and reaches every query as a null binding.
		String msMapId = request.getParameter("mappingId");
		PreparedStatement pstmSpecpre = null;
		PreparedStatement pstmProjpre = null;
		PreparedStatement pstmAssignpre = null;
		PreparedStatement pstmTestpre = null;
		PreparedStatement pstmDocpre = null;
		PreparedStatement pstmSrcpre = null;
		PreparedStatement pstmTgtpre = null;
		PreparedStatement pstmSrcTablespre = null;
		PreparedStatement pstmExtractpre = null;
		PreparedStatement pstmTblColpre = null;
		ResultSet rsSpec = null;
		ResultSet rsProj = null;
		ResultSet rsAssign = null;
		ResultSet rsTest = null;
		ResultSet rsDoc = null;
		ResultSet rsSrc = null;
		ResultSet rsTgt = null;
		ResultSet rsSrcTables = null;
		ResultSet rsExtract = null;
		ResultSet rsTBlCol = null;
		ResultSet rsTBlCol1 = null;
		// The id "0" is treated the same as no id: it is replaced with null before any query is
		// bound, so "0" never reaches the database.
		if (msMapId != null) {
			if (msMapId.equals("0")) {
				msMapId = null;
			}

		}
		try {
			// getRealPath maps the web path to a disk path; the parent folder of this file later
			// becomes SUBREPORT_DIR.
			File reportFile = new File(ctx.getRealPath("/reports/" + this.compiledReportName));
			// A missing compiled report fails early with a localised message, which the catch
			// below logs before returning null, so no query is run in that case.
			if (!reportFile.exists())
				throw new JRRuntimeException(
						LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")
								+ this.compiledReportName
								+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			// Each query text is looked up by key through QueryReader, and every one of the ten
			// takes the mapping id as its only parameter at index 1.
			pstmSpecpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingspecificationsummery"));
			pstmSpecpre.setString(1, msMapId);
			rsSpec = pstmSpecpre.executeQuery();

			pstmProjpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingprojectsummery"));
			pstmProjpre.setString(1, msMapId);
			rsProj = pstmProjpre.executeQuery();

			pstmAssignpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapasgnmentsummery"));
			pstmAssignpre.setString(1, msMapId);
			rsAssign = pstmAssignpre.executeQuery();

			pstmTestpre = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptestingsummery"));
			pstmTestpre.setString(1, msMapId);
			rsTest = pstmTestpre.executeQuery();

			pstmDocpre = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapdocsummery"));
			pstmDocpre.setString(1, msMapId);

			rsDoc = pstmDocpre.executeQuery();

			pstmSrcpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapreportsourcesummery"));
			pstmSrcpre.setString(1, msMapId);

			rsSrc = pstmSrcpre.executeQuery();

			pstmTgtpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapreporttargetsummery"));
			pstmTgtpre.setString(1, msMapId);
			rsTgt = pstmTgtpre.executeQuery();

			pstmSrcTablespre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapsourcetablesummery"));
			pstmSrcTablespre.setString(1, msMapId);

			rsSrcTables = pstmSrcTablespre.executeQuery();

			pstmExtractpre = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery"));
			pstmExtractpre.setString(1, msMapId);
			rsExtract = pstmExtractpre.executeQuery();

			pstmTblColpre = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptblcolsummery"));
			pstmTblColpre.setString(1, msMapId);

			// On Oracle the query returns a ref cursor in the first column
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				// This outer result set only carries cursors; it is kept in rsTBlCol1 so the
				// finally block can release it separately from the cursor it yields.
				rsTBlCol1 = pstmTblColpre.executeQuery();
				// Each row overwrites rsTBlCol, so if the query returns several rows the cursor
				// from the last row is the one passed to the report.
				while (rsTBlCol1.next()) {
					rsTBlCol = (ResultSet) rsTBlCol1.getObject(1);
				}
			} else {
				rsTBlCol = pstmTblColpre.executeQuery();
			}

			// Keys in this map must match the parameter names declared in the compiled report;
			// renaming one here without changing the report leaves that parameter unset.
			Map parameters = new HashMap();
			// The trailing slash lets the report join subreport file names directly; a parent of
			// /app/reports becomes "/app/reports/".
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("MAPID", msMapId);
			// These data sources read the open result sets lazily during fillReport, so the result
			// sets must not be released before the fill finishes, which is why release happens
			// only in the finally block.
			parameters.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(rsSpec));
			parameters.put("MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(rsProj));
			parameters.put("MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(rsAssign));
			parameters.put("MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(rsTest));
			parameters.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(rsDoc));
			parameters.put("MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(rsSrc));
			parameters.put("MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(rsTgt));
			parameters.put("MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(rsSrcTables));
			parameters.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(rsExtract));
			parameters.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(rsTBlCol));

			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "© 2018 Northwind Software Corp. All rights reserved");
			// The pagination flag is derived from the request by ReportModuleManager.
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			// Prints the full parameter map, including the data source objects, to standard output
			// with a localised prefix.
			System.out.println(
					LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);

			// Passing the connection as well lets the report run any queries of its own on the
			// same connection the summary queries used.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);

			return jasperPrint;
		} catch (Exception e) {
			// Every failure, whether a missing file, a SQL error or a fill error, ends here: it is
			// logged and the caller receives null rather than an exception.
			logger.error("Exception Occured ", e);
			return null;
		} finally {
			// Runs on success and failure alike; any statement not yet prepared is still null
			// here. The table and column statement is released together with rsTBlCol, and the
			// Oracle cursor holder only with its result set.
			ADSConnectionPool.release(rsTBlCol1);
			ADSConnectionPool.release(rsAssign, pstmAssignpre);
			ADSConnectionPool.release(rsDoc, pstmDocpre);
			ADSConnectionPool.release(rsExtract, pstmExtractpre);
			ADSConnectionPool.release(rsProj, pstmProjpre);
			ADSConnectionPool.release(rsSpec, pstmSpecpre);
			ADSConnectionPool.release(rsSrc, pstmSrcpre);
			ADSConnectionPool.release(rsSrcTables, pstmSrcTablespre);
			ADSConnectionPool.release(rsTBlCol, pstmTblColpre);
			ADSConnectionPool.release(rsTest, pstmTestpre);
			ADSConnectionPool.release(rsTgt, pstmTgtpre);

		}

	}

	/**
	 * Same fill as getJasperPrint, but the mapping id comes from the ReportHelper. The request is
	 * still needed for the localised error text and the pagination flag. Unlike getJasperPrint, it
	 * does not print the parameter map.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext ctx,
			Connection con) {

		// As in getJasperPrint, a null id passes through and "0" is mapped to null just below.
		String msMapId = reportHelper.getMapId();
		PreparedStatement pstmSpecpre = null;
		PreparedStatement pstmProjpre = null;
		PreparedStatement pstmAssignpre = null;
		PreparedStatement pstmTestpre = null;
		PreparedStatement pstmDocpre = null;
		PreparedStatement pstmSrcpre = null;
		PreparedStatement pstmTgtpre = null;
		PreparedStatement pstmSrcTablespre = null;
		PreparedStatement pstmExtractpre = null;
		PreparedStatement pstmTblColpre = null;
		ResultSet rsSpec = null;
		ResultSet rsProj = null;
		ResultSet rsAssign = null;
		ResultSet rsTest = null;
		ResultSet rsDoc = null;
		ResultSet rsSrc = null;
		ResultSet rsTgt = null;
		ResultSet rsSrcTables = null;
		ResultSet rsExtract = null;
		ResultSet rsTBlCol = null;
		ResultSet rsTBlCol1 = null;
		if (msMapId != null) {
			if (msMapId.equals("0")) {
				msMapId = null;
			}

		}
		try {
			File reportFile = new File(ctx.getRealPath("/reports/" + this.compiledReportName));
			if (!reportFile.exists())
				throw new JRRuntimeException(
						LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")
								+ this.compiledReportName
								+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			pstmSpecpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingspecificationsummery"));
			pstmSpecpre.setString(1, msMapId);
			rsSpec = pstmSpecpre.executeQuery();

			pstmProjpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mappingprojectsummery"));
			pstmProjpre.setString(1, msMapId);
			rsProj = pstmProjpre.executeQuery();

			pstmAssignpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapasgnmentsummery"));
			pstmAssignpre.setString(1, msMapId);
			rsAssign = pstmAssignpre.executeQuery();

			pstmTestpre = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptestingsummery"));
			pstmTestpre.setString(1, msMapId);
			rsTest = pstmTestpre.executeQuery();

			pstmDocpre = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapdocsummery"));
			pstmDocpre.setString(1, msMapId);

			rsDoc = pstmDocpre.executeQuery();

			pstmSrcpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapreportsourcesummery"));
			pstmSrcpre.setString(1, msMapId);

			rsSrc = pstmSrcpre.executeQuery();

			pstmTgtpre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapreporttargetsummery"));
			pstmTgtpre.setString(1, msMapId);
			rsTgt = pstmTgtpre.executeQuery();

			pstmSrcTablespre = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapsourcetablesummery"));
			pstmSrcTablespre.setString(1, msMapId);

			rsSrcTables = pstmSrcTablespre.executeQuery();

			pstmExtractpre = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery"));
			pstmExtractpre.setString(1, msMapId);
			rsExtract = pstmExtractpre.executeQuery();

			pstmTblColpre = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingsummery.maptblcolsummery"));
			pstmTblColpre.setString(1, msMapId);

			// On Oracle the query returns a ref cursor in the first column
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				// Oracle path as in getJasperPrint: the cursor from the last returned row is kept
				// in rsTBlCol.
				rsTBlCol1 = pstmTblColpre.executeQuery();
				while (rsTBlCol1.next()) {
					rsTBlCol = (ResultSet) rsTBlCol1.getObject(1);
				}
			} else {
				rsTBlCol = pstmTblColpre.executeQuery();
			}

			// The parameter keys and values match getJasperPrint exactly, so the same compiled
			// report serves both entry points.
			Map parameters = new HashMap();
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("MAPID", msMapId);
			parameters.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(rsSpec));
			parameters.put("MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(rsProj));
			parameters.put("MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(rsAssign));
			parameters.put("MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(rsTest));
			parameters.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(rsDoc));
			parameters.put("MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(rsSrc));
			parameters.put("MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(rsTgt));
			parameters.put("MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(rsSrcTables));
			parameters.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(rsExtract));
			parameters.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(rsTBlCol));

			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "© 2018 Northwind Software Corp. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			// The result sets stay open until this call has read them, and only then are they
			// released in the finally block.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
			return jasperPrint;

		} catch (Exception e) {
			// Failures are logged and turned into a null return, as in getJasperPrint.
			logger.error("Exception Occured ", e);
			return null;
		} finally {
			// Releases the same eleven result sets and ten statements as getJasperPrint, whether
			// or not filling succeeded.
			ADSConnectionPool.release(rsTBlCol1);
			ADSConnectionPool.release(rsAssign, pstmAssignpre);
			ADSConnectionPool.release(rsDoc, pstmDocpre);
			ADSConnectionPool.release(rsExtract, pstmExtractpre);
			ADSConnectionPool.release(rsProj, pstmProjpre);
			ADSConnectionPool.release(rsSpec, pstmSpecpre);
			ADSConnectionPool.release(rsSrc, pstmSrcpre);
			ADSConnectionPool.release(rsSrcTables, pstmSrcTablespre);
			ADSConnectionPool.release(rsTBlCol, pstmTblColpre);
			ADSConnectionPool.release(rsTest, pstmTestpre);
			ADSConnectionPool.release(rsTgt, pstmTgtpre);

		}

	}

}
