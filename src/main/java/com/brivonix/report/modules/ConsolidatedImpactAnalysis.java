/*
 * Builds a column-level impact-analysis report. Request parameters name a system, environment,
 * table and column, and a SystemEnvironmentHelper built from the session user gathers counts and
 * impact lists for them. Each result is wrapped as a JRBeanCollectionDataSource parameter, and the
 * compiled Jasper template is then filled against the caller's connection. The helper lookups run
 * only when columnImpact is true. Whether map or project IDs are present chooses between a
 * map-filtered view and a definition view, and the same test is repeated later to pick which
 * source/target lists reach the template.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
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

public class ConsolidatedImpactAnalysis extends ReportModule {

    /**
     * Created eagerly when the class loads; getInstance returns this one object, though the public
     * constructor still lets callers build others.
     */
    private static ConsolidatedImpactAnalysis _instance = new ConsolidatedImpactAnalysis();

    public static ConsolidatedImpactAnalysis getInstance() {
	return _instance;
    }

    /**
     * Fills the naming fields inherited from ReportModule; of these, only compiledReportName is
     * read in this class, to locate the .jasper file under /reports/.
     */
    public ConsolidatedImpactAnalysis() {
	this.reportName = "REPORTCONSOLIDATEDMPACTANALYSIS";
	this.reportFriendlyName = "Report_Consolidated_Impact_Analysis";
	this.downloadFileName = "Consolidated_Impact_Analysis";
	this.xmlReportName = "ConsolidatedImpactAnalysis.jrxml";
	this.compiledReportName = "ConsolidatedImpactAnalysis.jasper";
    }

    /**
     * Returns an empty string for any input, so this module contributes no options content.
     */
    public String getOptionsPanel(HttpServletRequest request, String params) {
	return "";
    }

    /**
     * Builds the filled report from request parameters, or returns null if anything throws, since
     * every exception is caught and logged at error level.
     */
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
	// Parameter names must match exactly, including lowercase "mapids" and uppercase "PROJECTIDS".
	// systemId is used only for the column record lookup, while systemName goes to every other
	// helper call.
	String systemName = request.getParameter("systemName");
	String systemId = request.getParameter("systemId");
	String environmentName = request.getParameter("environmentName");
	String tableName = request.getParameter("tableName");
	String columnName = request.getParameter("columnName");
	String mapIds = request.getParameter("mapids");
	String projectIds = request.getParameter("PROJECTIDS");
	// environmentImpact is only copied into analysisVo; the table and column flags are also passed
	// to the template.
	boolean environmentImpact = ApplicationUtil.parseBoolean(request.getParameter("environmentImpact"));
	boolean tableImpact = ApplicationUtil.parseBoolean(request.getParameter("tableImpact"));
	boolean columnImpact = ApplicationUtil.parseBoolean(request.getParameter("columnImpact"));
	// Audit values stay empty strings unless a column record is found below, so the four header
	// parameters are put even when no lookup runs.
	String createdBy = "";
	String createdDate = "";
	String modifiedBy = "";
	String modifiedDate = "";
	// Gets the existing session without creating one; the user stored under "userDetails" scopes
	// the helper built below.
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	try {
	    File reportFile = null;

	    // getRealPath maps the web-app path to a disk path, so the compiled template must be
	    // deployed under /reports/; its folder also becomes SUBREPORT_DIR.
	    reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
	    // A missing file raises a JRRuntimeException whose message puts the file name between two
	    // localized language keys; the catch below logs it like any other failure.
	    if (!reportFile.exists())
		throw new JRRuntimeException(
			LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
				+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));

	    JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

	    Map parameters = new HashMap();
	    SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
	    // analysisVo carries the request's names and all three flags, but only the definition-view
	    // cross-reference lookups read it.
	    ImpactAnalysisVO analysisVo = new ImpactAnalysisVO();
	    analysisVo.setSystemName(systemName);
	    analysisVo.setEnvName(environmentName);
	    analysisVo.setTableImpact(tableImpact);
	    analysisVo.setEnvImpact(environmentImpact);
	    analysisVo.setColumnImpact(columnImpact);
	    analysisVo.setTableName(tableName);
	    analysisVo.setColumnName(columnName);
	    // Every list and map starts null and is assigned only inside the columnImpact branch; when
	    // that flag is false they reach the data-source parameters still null.
	    List<ImpactAnalysisVO> impactAsSourceDef = null;
	    List<ImpactAnalysisVO> impactAsTargetDef = null;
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
	    if (columnImpact == true) {
		// Looks the column up by systemId rather than systemName; a null result leaves the audit
		// fields empty.
		TableColumnVo _columnVo = helper.getColumnDetails(systemId, environmentName, tableName, columnName);
		if (_columnVo != null) {
		    createdBy = _columnVo.getCreatedBy();
		    createdDate = _columnVo.getCreatedDateTime();
		    modifiedBy = _columnVo.getLastModifiedBy();
		    modifiedDate = _columnVo.getLastModifiedDateTime();
		}

		// The map-filtered view is chosen when either ID parameter is present and not "UNDEFINED"
		// in any letter case. For example, mapids "undefined" with PROJECTIDS absent gives the
		// definition view, while any other non-null mapids value takes this branch.
		if ((mapIds != null && !mapIds.equalsIgnoreCase("UNDEFINED"))
			|| (projectIds != null && !projectIds.equalsIgnoreCase("UNDEFINED"))) {
		    // Direct counts here are filtered by mapIds only, even when it is projectIds that
		    // selected this branch.
		    _pieChartData = helper.getCountDetailsMM(systemName, environmentName, tableName, columnName, mapIds);
		    _directImpactData = new ArrayList<>();
		    ImpactAnalysisVO _impactVo = new ImpactAnalysisVO();
		    // The keys read here must match those the helper puts in its map. A value that parses
		    // as 3 under "As Source" yields a single bean with asSourceCount 3, so the direct data
		    // source holds one row.
		    _impactVo.setAsSourceCount(ApplicationUtil.parseInt(_pieChartData.get("As Source")));
		    _impactVo.setAsTargetCount(ApplicationUtil.parseInt(_pieChartData.get("As Target")));
		    _directImpactData.add(_impactVo);

		    // The indirect summary call is identical in both branches and takes both ID lists; its
		    // five keyed counts land on one bean.
		    _barCharData = helper.getCountDetailsindirect(systemName, environmentName, tableName, columnName,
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

		    // In this view the as-source and as-target lists come from the map-filtered queries,
		    // and the definition lists stay null.
		    impactAsSourceAdvance = helper.getImpactAsSourceMM(systemName, environmentName, tableName,
			    columnName, mapIds);
		    impactAsTargetAdvance = helper.getImpactAsTargetMM(systemName, environmentName, tableName,
			    columnName, mapIds);

		} else {
		    // for Definition view
		    // Direct Impact
		    _pieChartData = helper.getCountDetails(systemName, environmentName, tableName, columnName);
		    _directImpactData = new ArrayList<>();
		    ImpactAnalysisVO _impactVo = new ImpactAnalysisVO();
		    _impactVo.setAsSourceCount(ApplicationUtil.parseInt(_pieChartData.get("As Source")));
		    _impactVo.setAsTargetCount(ApplicationUtil.parseInt(_pieChartData.get("As Target")));
		    _directImpactData.add(_impactVo);

		    // InDirect Impact
		    _barCharData = helper.getCountDetailsindirect(systemName, environmentName, tableName, columnName,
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
		    impactAsSourceDef = helper.getImpactAsSource(analysisVo);
		    impactAsTargetDef = helper.getImpactAsTarget(analysisVo);
		}

		// These five grids load in both views: upstream and downstream are filtered by projectIds,
		// while the business rule, extract SQL and lookup grids are filtered by mapIds.
		upstreamImpact = helper.getUpstreamgridforMap(systemName, environmentName, tableName, columnName,
			projectIds);
		downstreamImpact = helper.getDownstreamgridforMap(systemName, environmentName, tableName, columnName,
			projectIds);
		businessRuleImpact = helper.getBusniesrulegrid(systemName, environmentName, tableName, columnName,
			mapIds);
		srcExtractSQLImpact = helper.getSqlExtarctgrid(systemName, environmentName, tableName, columnName,
			mapIds);
		LookupImpact = helper.getLookupgrid(systemName, environmentName, tableName, columnName, mapIds);

	    }
	    // Passes the compiled file's folder plus a slash so the template can build subreport paths
	    // from it.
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

	    // Repeats the view test from the columnImpact branch, so the source/target lists chosen
	    // here are the ones that branch filled; the test also runs when columnImpact is false.
	    if ((mapIds != null && !"UNDEFINED".equalsIgnoreCase(mapIds))
		    || (projectIds != null && !"UNDEFINED".equalsIgnoreCase(projectIds))) {
		parameters.put("IMPACT_AS_SOURCE", new JRBeanCollectionDataSource(impactAsSourceAdvance));
		parameters.put("IMPACT_AS_TARGET", new JRBeanCollectionDataSource(impactAsTargetAdvance));
	    } else {
		parameters.put("IMPACT_AS_SOURCE", new JRBeanCollectionDataSource(impactAsSourceDef));
		parameters.put("IMPACT_AS_TARGET", new JRBeanCollectionDataSource(impactAsTargetDef));
	    }

	    parameters.put("IMPACT_UPSTREAM", new JRBeanCollectionDataSource(upstreamImpact));
	    parameters.put("IMPACT_DOWNSTREAM", new JRBeanCollectionDataSource(downstreamImpact));
	    parameters.put("IMPACT_BUSINESSRULE", new JRBeanCollectionDataSource(businessRuleImpact));
	    parameters.put("IMPACT_EXTQUERY", new JRBeanCollectionDataSource(srcExtractSQLImpact));
	    parameters.put("IMPACT_LOOKUP", new JRBeanCollectionDataSource(LookupImpact));

	    // Both flags go to the template as boxed Boolean values; environmentImpact is not passed.
	    parameters.put("TABLE_IMPACT", tableImpact);
	    parameters.put("COLUMN_IMPACT", columnImpact);
	    parameters.put("LICENSEDTO", Authorizer.getCompanyName());
	    parameters.put("ANALYTIXFOOTER", "© 2018 Example Software Corp. All rights reserved");
	    parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

	    // Writes the whole parameter map, data sources included, to standard output after a
	    // localized label.
	    System.out.println(
		    LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara")
			    + parameters);
	    // Fills the template with these parameters and the caller's connection, which serves any
	    // queries the template runs itself.
	    JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
	    return jasperPrint;
	} catch (Exception e) {
	    logger.error("Exception Occured ", e);
	}

	return null;
    }

    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context,
	    Connection con) {
	throw new UnsupportedOperationException("Not supported yet.");
    }
}
