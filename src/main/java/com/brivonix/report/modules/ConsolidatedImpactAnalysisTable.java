/*
 * Builds the table-level counterpart of the consolidated impact report. When tableImpact is set, a
 * SystemEnvironmentHelper for the session user loads the table's audit record, direct and indirect
 * summary counts, as-source/as-target lists and five impact grids, mostly keyed by table name.
 * Each result is wrapped as a JRBeanCollectionDataSource parameter for the compiled template,
 * which is filled against the caller's connection. Map or project IDs other than "UNDEFINED" pick
 * a map-filtered view over a definition view, and that test is repeated when choosing which
 * source/target lists reach the template.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class ConsolidatedImpactAnalysisTable extends ReportModule {

    /**
     * Created eagerly when the class loads; getInstance returns this one object, though the public
     * constructor still permits others.
     */
    private static ConsolidatedImpactAnalysisTable _instance = new ConsolidatedImpactAnalysisTable();

    public static ConsolidatedImpactAnalysisTable getInstance() {
	return _instance;
    }

    /**
     * Sets the inherited naming fields to the table variants; only compiledReportName is read
     * here, to find the .jasper file under /reports/.
     */
    public ConsolidatedImpactAnalysisTable() {
	this.reportName = "REPORTCONSOLIDATEDMPACTANALYSISTABLE";
	this.reportFriendlyName = "Report_Consolidated_Impact_Analysis_Table";
	this.downloadFileName = "Consolidated_Impact_Analysis_Table";
	this.xmlReportName = "ConsolidatedImpactAnalysisTable.jrxml";
	this.compiledReportName = "ConsolidatedImpactAnalysisTable.jasper";
    }

    /**
     * Returns an empty string for any input, so no options content is offered.
     */
    public String getOptionsPanel(HttpServletRequest request, String params) {
	return "";
    }

    /**
     * Returns the filled table report, or null after any exception, which is logged at error level.
     */
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
	// columnName is still read here, but it reaches only the indirect summary call and the
	// COLUMNNAME parameter; the other lookups use table-level helpers.
	String systemName = request.getParameter("systemName");
	String systemId = request.getParameter("systemId");
	String environmentName = request.getParameter("environmentName");
	String tableName = request.getParameter("tableName");
	String columnName = request.getParameter("columnName");
	String mapIds = request.getParameter("mapids");
	String projectIds = request.getParameter("PROJECTIDS");
	// tableImpact gates every lookup below; columnImpact and environmentImpact only travel in
	// analysisVo, and columnImpact is also forwarded to the template.
	boolean environmentImpact = ApplicationUtil.parseBoolean(request.getParameter("environmentImpact"));
	boolean tableImpact = ApplicationUtil.parseBoolean(request.getParameter("tableImpact"));
	boolean columnImpact = ApplicationUtil.parseBoolean(request.getParameter("columnImpact"));
	// These stay empty strings unless a table record is found, so the header parameters are put
	// even when no lookup runs.
	String createdBy = "";
	String createdDate = "";
	String modifiedBy = "";
	String modifiedDate = "";
	// Gets the existing session without creating one; its "userDetails" user scopes the helper.
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	try {
	    File reportFile = null;

	    // getRealPath turns the web-app path into a disk path; the file's folder later becomes
	    // SUBREPORT_DIR.
	    reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
	    // A missing file raises a JRRuntimeException whose message puts the file name between two
	    // localized keys, and the catch below logs it.
	    if (!reportFile.exists())
		throw new JRRuntimeException(
			LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
				+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));

	    JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

	    Map parameters = new HashMap();
	    SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
	    // analysisVo is read only by the definition-view cross-reference lookups.
	    ImpactAnalysisVO analysisVo = new ImpactAnalysisVO();
	    analysisVo.setSystemName(systemName);
	    analysisVo.setEnvName(environmentName);
	    analysisVo.setTableImpact(tableImpact);
	    analysisVo.setEnvImpact(environmentImpact);
	    analysisVo.setColumnImpact(columnImpact);
	    analysisVo.setTableName(tableName);
	    analysisVo.setColumnName(columnName);
	    // Each result stays null unless the tableImpact branch assigns it; with the flag false,
	    // the data-source parameters wrap null.
	    List<ImpactAnalysisVO> impactAsSource = null;
	    List<ImpactAnalysisVO> impactAsTarget = null;
	    List impactAsSourceAdvance = null;
	    List impactAsTargetAdvance = null;
	    List<ImpactAnalysisVO> _directImpactData = null;
	    List<ImpactAnalysisVO> _IndirectImpactData = null;
	    Map _pieChartData = null;
	    Map _barCharData = null;
	    List upstreamImpact = null;
	    List downstreamImpact = null;
	    List businessRuleImpact = null;
	    List srcExtractSQLImpact = null;
	    List LookupImpact = null;

	    if (tableImpact) {
		// Finds the table by systemId, not systemName; a null result leaves the audit fields
		// empty.
		TablesVo _table = helper.getTables(systemId, environmentName, tableName);
		if (_table != null) {
		    createdBy = _table.getCreatedBy();
		    createdDate = _table.getCreatedDateTime();
		    modifiedBy = _table.getLastModifiedBy();
		    modifiedDate = _table.getLastModifiedDateTime();
		}

		// Same view test as the column report. For example, PROJECTIDS "5" with mapids "UNDEFINED"
		// still takes this map-filtered branch, because only one ID parameter needs to be present
		// and not "UNDEFINED".
		if ((mapIds != null && !mapIds.equalsIgnoreCase("UNDEFINED"))
			|| (projectIds != null && !projectIds.equalsIgnoreCase("UNDEFINED"))) {
		    // Direct counts here are filtered by mapIds alone, even when projectIds selected the
		    // branch.
		    _pieChartData = helper.getTableDirectSummaryMM(systemName, environmentName, tableName, mapIds);
		    _directImpactData = new ArrayList<>();
		    ImpactAnalysisVO _impactVo = new ImpactAnalysisVO();
		    // Keys must match the helper's map. A value that parses as 5 under "As Target" gives
		    // one bean with asTargetCount 5, so the direct data source has one row.
		    _impactVo.setAsSourceCount(ApplicationUtil.parseInt(_pieChartData.get("As Source")));
		    _impactVo.setAsTargetCount(ApplicationUtil.parseInt(_pieChartData.get("As Target")));
		    _directImpactData.add(_impactVo);

		    // Identical in both branches: the indirect summary takes the column name and both ID
		    // lists, and its five keyed counts go onto a single bean.
		    _barCharData = helper.getindirectimpactsummary(systemName, environmentName, tableName, columnName,
			    projectIds, mapIds);
		    _IndirectImpactData = new ArrayList<>();
		    _impactVo = new ImpactAnalysisVO();
		    _impactVo.setUpstreamImpactCount(ApplicationUtil.parseInt(_barCharData.get("Upstream Impact")));
		    _impactVo
			    .setDownstreamImpactCount(ApplicationUtil.parseInt(_barCharData.get("Downstream Impact")));
		    _impactVo
			    .setInBusinessRuleCount(ApplicationUtil.parseInt(_barCharData.get("In Business Rule")));
		    _impactVo.setInSourceExtractSQLCount(
			    ApplicationUtil.parseInt(_barCharData.get("In Source Extract SQL")));
		    _impactVo.setInLookupsCount(ApplicationUtil.parseInt(_barCharData.get("In Lookups")));
		    _IndirectImpactData.add(_impactVo);

		    // In this view the source/target lists are filtered by mapIds only, and the definition
		    // lists stay null.
		    impactAsSourceAdvance = helper.getTableImpactAsSourceMM(systemName, environmentName, tableName,
			    mapIds);
		    impactAsTargetAdvance = helper.getTableImpactAsTargetMM(systemName, environmentName, tableName,
			    mapIds);

		} else {
		    // for Definition view
		    // Direct Impact
		    _pieChartData = helper.getTableDirectSummary(systemName, environmentName, tableName);
		    _directImpactData = new ArrayList<>();
		    ImpactAnalysisVO _impactVo = new ImpactAnalysisVO();
		    _impactVo.setAsSourceCount(ApplicationUtil.parseInt(_pieChartData.get("As Source")));
		    _impactVo.setAsTargetCount(ApplicationUtil.parseInt(_pieChartData.get("As Target")));
		    _directImpactData.add(_impactVo);

		    // InDirect Impact
		    _barCharData = helper.getindirectimpactsummary(systemName, environmentName, tableName, columnName,
			    projectIds, mapIds);
		    _IndirectImpactData = new ArrayList<>();
		    _impactVo = new ImpactAnalysisVO();
		    _impactVo.setUpstreamImpactCount(ApplicationUtil.parseInt(_barCharData.get("Upstream Impact")));
		    _impactVo
			    .setDownstreamImpactCount(ApplicationUtil.parseInt(_barCharData.get("Downstream Impact")));
		    _impactVo
			    .setInBusinessRuleCount(ApplicationUtil.parseInt(_barCharData.get("In Business Rule")));
		    _impactVo.setInSourceExtractSQLCount(
			    ApplicationUtil.parseInt(_barCharData.get("In Source Extract SQL")));
		    _impactVo.setInLookupsCount(ApplicationUtil.parseInt(_barCharData.get("In Lookups")));
		    _IndirectImpactData.add(_impactVo);

		    // XREF
		    impactAsSource = helper.getImpactAsSource(analysisVo);
		    impactAsTarget = helper.getImpactAsTarget(analysisVo);

		}

		// The grids load in both views without a column name: upstream and downstream are filtered
		// by projectIds, and the other three are filtered by mapIds.
		upstreamImpact = helper.getTableUpstreamgridforMap(systemName, environmentName, tableName,
			projectIds);
		downstreamImpact = helper.getTableDownstreamgridforMap(systemName, environmentName, tableName,
			projectIds);
		businessRuleImpact = helper.getTableBusniesrulegrid(systemName, environmentName, tableName, mapIds);
		srcExtractSQLImpact = helper.getTableSqlExtarctgrid(systemName, environmentName, tableName, mapIds);
		LookupImpact = helper.getTableLookupgrid(systemName, environmentName, tableName, mapIds);
	    }
	    // Passes the folder of the compiled file plus a slash for the template to build subreport
	    // paths from.
	    parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
	    parameters.put("SYSTEMNAME", systemName);
	    parameters.put("ENVIRONMENTNAME", environmentName);
	    parameters.put("TABLENAME", tableName);
	    parameters.put("COLUMNNAME", columnName);
	    parameters.put("CREATED_BY", createdBy);
	    parameters.put("CREATED_DATE", createdDate);
	    parameters.put("MODIFIED_BY", modifiedBy);
	    parameters.put("MODIFIED_DATE", modifiedDate);
	    parameters.put("IMPACT_DIRECT", new JRBeanCollectionDataSource(_directImpactData));
	    parameters.put("IMPACT_INDIRECT", new JRBeanCollectionDataSource(_IndirectImpactData));

	    // Re-evaluates the view test so the lists put here match those the branch above filled; it
	    // also runs when tableImpact is false.
	    if ((mapIds != null && !"UNDEFINED".equalsIgnoreCase(mapIds))
		    || (projectIds != null && !"UNDEFINED".equalsIgnoreCase(projectIds))) {
		parameters.put("IMPACT_AS_SOURCE", new JRBeanCollectionDataSource(impactAsSourceAdvance));
		parameters.put("IMPACT_AS_TARGET", new JRBeanCollectionDataSource(impactAsTargetAdvance));
	    } else {
		parameters.put("IMPACT_AS_SOURCE", new JRBeanCollectionDataSource(impactAsSource));
		parameters.put("IMPACT_AS_TARGET", new JRBeanCollectionDataSource(impactAsTarget));
	    }
	    parameters.put("IMPACT_UPSTREAM", new JRBeanCollectionDataSource(upstreamImpact));
	    parameters.put("IMPACT_DOWNSTREAM", new JRBeanCollectionDataSource(downstreamImpact));
	    parameters.put("IMPACT_BUSINESSRULE", new JRBeanCollectionDataSource(businessRuleImpact));
	    parameters.put("IMPACT_EXTQUERY", new JRBeanCollectionDataSource(srcExtractSQLImpact));
	    parameters.put("IMPACT_LOOKUP", new JRBeanCollectionDataSource(LookupImpact));
	    // Both flags go to the template as boxed Boolean values, letting it tell table and column
	    // requests apart; environmentImpact is not passed.
	    parameters.put("TABLE_IMPACT", tableImpact);
	    parameters.put("COLUMN_IMPACT", columnImpact);
	    parameters.put("LICENSEDTO", Authorizer.getCompanyName());
	    parameters.put("ANALYTIXFOOTER", "© 2018 Example Software Corp. All rights reserved");
	    parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

	    // Prints the whole parameter map, data sources included, to standard output after a
	    // localized label.
	    System.out.println(
		    LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara")
			    + parameters);
	    // Fills with the caller's connection, which serves any queries inside the template itself.
	    JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
	    return jasperPrint;
	} catch (Exception e) {
	    logger.error("Exception Occured in getJasperPrint ", e);
	}

	return null;
    }

    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context,
	    Connection con) {
	throw new UnsupportedOperationException("Not supported yet.");
    }
}
