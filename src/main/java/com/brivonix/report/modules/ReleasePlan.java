/*
 * Builds and fills the release plan report by editing JasperReports designs in code on each
 * request, not by using fixed compiled files. getJasperPrint loads a main template and five
 * subreport templates. It adds 3D pie charts whose fields and series are generated from query
 * rows, compiles each subreport and the main report to .jasper files under /reports, and fills the
 * main report with a parameter map. That map carries chart data sources, a details result set and
 * calendar text. Project-level requests repeat the build for every release of a project; otherwise
 * one release is described by request parameters. toFieldName and toStringLiteral turn database
 * category names into field names and quoted expression text.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.common.vo.Release;
import com.cs.cmm.projects.dao.ReleaseDAO;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.charts.design.JRDesignPie3DPlot;
import net.sf.jasperreports.charts.design.JRDesignPieDataset;
import net.sf.jasperreports.charts.design.JRDesignPieSeries;
import net.sf.jasperreports.charts.type.EdgeEnum;
import net.sf.jasperreports.engine.JRChartPlot;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBaseChartPlot;
import net.sf.jasperreports.engine.base.JRBaseFont;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.VerticalTextAlignEnum;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

public class ReleasePlan extends ReportModule {

	/**
	 * Created eagerly when the class loads; getInstance hands out this shared object, whose
	 * settings the constructor fills once.
	 */
	private static ReleasePlan _instance = new ReleasePlan();

	public static ReleasePlan getInstance() {
		return _instance;
	}

	/**
	 * Sets the inherited ReportModule fields. compiledReportName is read back near the end of
	 * getJasperPrint to locate the compiled main report, so it must stay equal to the
	 * ReleasePlanReport.jasper path that method compiles to. DOC and RTF export are switched off
	 * for this report.
	 */
	public ReleasePlan() {
		this.reportName = "REPORTRELEASEPLAN";
		this.reportFriendlyName = "Report_Release_Plan";
		this.downloadFileName = "Release_Plan_Report";
		this.xmlReportName = "ReleasePlanReport.jrxml";
		this.compiledReportName = "ReleasePlanReport.jasper";
		this.setExportableDOC(false);
		this.setExportableRTF(false);
	}

	/**
	 * Returns an empty string, so this report adds no options markup; every input it uses is read
	 * from request parameters inside getJasperPrint.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String params) {
		// An empty string, not null, is returned on every call.
		return "";
	}

	// One report at a time: every call compiles into and fills from the same .jasper files.
	@Override
	public synchronized JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
		// A true isProjectLevelReport builds one block per release of a project; any other value,
		// including a missing parameter, builds a single block from request parameters. Both paths
		// edit the loaded main design in memory, compile subreports and the main report to disk,
		// and fill on con. They return the JasperPrint, or log and return null on any exception.
		// The statement and result set variables declared below are shared by both branches and
		// are closed in the finally block.
		boolean isProjectLevelReport = ApplicationUtil.parseBoolean(request.getParameter("isProjectLevelReport"));
		PreparedStatement pstm = null;
		ResultSet rs = null;
		PreparedStatement dtlsStm = null;
		ResultSet dtlsRs = null;
		// Details statements and result sets are kept open in these lists rather than closed
		// inside the loop. Each JRResultSetDataSource put into parameters reads its result set
		// only when fillReport runs. The finally block closes them pairwise by matching index.
		List<PreparedStatement> dtlsStms = new ArrayList<>();
		List<ResultSet> dtlsRss = new ArrayList<>();
		// Raw map handed to fillReport. It collects calendar strings, chart data sources and
		// details data sources under the parameter names the code declares or references on the
		// main design. The shared keys such as SUBREPORT_DIR are added after the branches.
		Map parameters = new HashMap();
		JRDesignField field = null;
		// Each chart collection holds exactly one map, whose keys are generated field names and
		// whose values are row counts. The chart subreport therefore sees a single record that
		// carries every slice value at once.
		Collection<Map<String, ?>> _statusChartData = null;
		Collection<Map<String, ?>> _ownerChartData = null;
		Collection<Map<String, ?>> _typeChartData = null;
		JRDesignChart newChart = null;
		// Reused for each of the three charts in turn; a fresh HashMap is assigned before each
		// chart's row loop.
		Map<String, Integer> _map = null;
		JasperDesign mainJasperDesign = null;
		JRDesignSection designSection = null;
		JRDesignBand chartBand = null;
		JRDesignPieSeries _series = null;
		JRDesignPieDataset _pieDataset = null;
		JRDesignPie3DPlot _jrPie3DPlot = null;
		// The subreport templates are reloaded from these files for every release. Each compiled
		// subreport therefore starts from an unedited design, and fields added for one release are
		// not present in another release's design.
		File calendarFile = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Calendar.jrxml"));
		File statusFile = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Status.jrxml"));
		File ownerFile = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Owner.jrxml"));
		File typeFile = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Type.jrxml"));
		File detailsFile = new File(context.getRealPath("/reports/ReleasePlanDetailsReport.jrxml"));
		try {
			File mainReportFile = new File(context.getRealPath("/reports/ReleasePlanReport.jrxml"));
			// The main design is loaded once per call. Chart bands are inserted into its detail
			// section, and every parameter referenced by the generated subreport expressions must
			// have a matching key in parameters before the fill.
			mainJasperDesign = JRXmlLoader.load(mainReportFile);
			designSection = (JRDesignSection) mainJasperDesign.getDetailSection();
			if (isProjectLevelReport) {// for Project Level
				// Integer.parseInt throws NumberFormatException on a missing or non-numeric
				// projectId; the catch below logs it and the method returns null.
				int projectId = Integer.parseInt(request.getParameter("projectId"));
				String userId = request.getParameter("loginUser");
				ReleaseDAO _releaseDao = new ReleaseDAO();
				// Each Release in this list yields one band, and its loop index i is also the
				// position at which that band is inserted into the detail section.
				List<Release> _releaseList = _releaseDao.getReleases(projectId, null, userId);
				for (int i = 0; i < _releaseList.size(); i++) {
					Release _release = _releaseList.get(i);
					// The release id as text suffixes every parameter and .jasper name below, so
					// several releases share one main report without name clashes. For example,
					// release 42 gives RELEASENAME_42 and
					// ReleasePlanSummaryReport_Status_42.jasper.
					String releaseKey = String.valueOf(_release.getReleaseId());
					JasperDesign jasperDesignCalendar = JRXmlLoader.load(calendarFile);
					JasperDesign jasperDesignStatus = JRXmlLoader.load(statusFile);
					JasperDesign jasperDesignOwner = JRXmlLoader.load(ownerFile);
					JasperDesign jasperDesignType = JRXmlLoader.load(typeFile);
					JasperDesign jasperDesignDetails = JRXmlLoader.load(detailsFile);
					// One band per release holds the Summary title strip, the calendar block,
					// three chart subreports with their captions, and the details subreport below
					// them; its starting height is 100.
					chartBand = new JRDesignBand();
					chartBand.setHeight(100);
					JRDesignStaticText _chartPageHeader = new JRDesignStaticText();
					// Title strip 1260 wide and 25 high at the band's top. Its fill color is
					// reused by the three chart captions.
					_chartPageHeader.setText("Summary ");
					_chartPageHeader.setBackcolor(new Color(112, 168, 218));
					_chartPageHeader.setForecolor(Color.WHITE);
					_chartPageHeader.setMode(ModeEnum.OPAQUE);
					_chartPageHeader.setHeight(25);
					_chartPageHeader.setWidth(1260);
					_chartPageHeader.setFontName("Century Gothic");
					_chartPageHeader.setFontSize(11.0F);
					_chartPageHeader.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
					_chartPageHeader.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
					_chartPageHeader.setBold(Boolean.TRUE);
					chartBand.addElement(_chartPageHeader);

					// A second static text with no text, white on white, one pixel high and
					// starting at x 25 at the top of the band.
					_chartPageHeader = new JRDesignStaticText();
					_chartPageHeader.setBackcolor(Color.WHITE);
					_chartPageHeader.setForecolor(Color.WHITE);
					_chartPageHeader.setMode(ModeEnum.OPAQUE);
					_chartPageHeader.setHeight(1);
					_chartPageHeader.setWidth(1260);
					_chartPageHeader.setX(25);
					chartBand.addElement(_chartPageHeader);

					// Declares the four data-source parameters for this release on the main
					// design. The loop body puts values under the same suffixed names at its end,
					// and fillReport matches them by name.
					JRDesignParameter mainReportParams = new JRDesignParameter();
					mainReportParams.setName("RELEASE_PLAN_SUMMARY_STATUS_" + releaseKey);
					mainReportParams.setValueClass(JRDataSource.class);
					mainJasperDesign.addParameter(mainReportParams);
					mainReportParams = new JRDesignParameter();
					mainReportParams.setName("RELEASE_PLAN_SUMMARY_OWNER_" + releaseKey);
					mainReportParams.setValueClass(JRDataSource.class);
					mainJasperDesign.addParameter(mainReportParams);
					mainReportParams = new JRDesignParameter();
					mainReportParams.setName("RELEASE_PLAN_SUMMARY_TYPE_" + releaseKey);
					mainReportParams.setValueClass(JRDataSource.class);
					mainJasperDesign.addParameter(mainReportParams);
					mainReportParams = new JRDesignParameter();
					mainReportParams.setName("RELEASE_PLAN_DTLS_RS_" + releaseKey);
					mainReportParams.setValueClass(JRDataSource.class);
					mainJasperDesign.addParameter(mainReportParams);
					// Eight String parameters carry this release's calendar text. The calendar
					// subreport maps each suffixed name back to the plain name used inside the
					// calendar template.
					JRDesignParameter calendarDesignParams = new JRDesignParameter();
					calendarDesignParams.setName("RELEASENAME_" + releaseKey);
					calendarDesignParams.setValueClass(String.class);
					mainJasperDesign.addParameter(calendarDesignParams);
					calendarDesignParams = new JRDesignParameter();
					calendarDesignParams.setName("CHANGECONTROLNO_" + releaseKey);
					calendarDesignParams.setValueClass(String.class);
					mainJasperDesign.addParameter(calendarDesignParams);
					calendarDesignParams = new JRDesignParameter();
					calendarDesignParams.setName("RELEASEDESC_" + releaseKey);
					calendarDesignParams.setValueClass(String.class);
					mainJasperDesign.addParameter(calendarDesignParams);
					calendarDesignParams = new JRDesignParameter();
					calendarDesignParams.setName("MONTHANDYEAR_" + releaseKey);
					calendarDesignParams.setValueClass(String.class);
					mainJasperDesign.addParameter(calendarDesignParams);
					calendarDesignParams = new JRDesignParameter();
					calendarDesignParams.setName("RELEASEDATE_" + releaseKey);
					calendarDesignParams.setValueClass(String.class);
					mainJasperDesign.addParameter(calendarDesignParams);
					calendarDesignParams = new JRDesignParameter();
					calendarDesignParams.setName("RELEASEDAY_" + releaseKey);
					calendarDesignParams.setValueClass(String.class);
					mainJasperDesign.addParameter(calendarDesignParams);
					calendarDesignParams = new JRDesignParameter();
					calendarDesignParams.setName("RELEASEOWNER_" + releaseKey);
					calendarDesignParams.setValueClass(String.class);
					mainJasperDesign.addParameter(calendarDesignParams);
					calendarDesignParams = new JRDesignParameter();
					calendarDesignParams.setName("RELEASESTATUS_" + releaseKey);
					calendarDesignParams.setValueClass(String.class);
					mainJasperDesign.addParameter(calendarDesignParams);
					// The calendar subreport occupies the left slot (x 0, width 350) at y 30.
					// FLOAT lets it move down if elements above it stretch.
					JRDesignSubreport calendarSubReport = new JRDesignSubreport(mainJasperDesign);
					calendarSubReport.setX(0);
					calendarSubReport.setY(30);
					calendarSubReport.setHeight(25);
					calendarSubReport.setWidth(350);
					calendarSubReport.setPositionType(PositionTypeEnum.FLOAT);
					JRDesignExpression calendarExpression = new JRDesignExpression();
					// The path is an expression evaluated at fill time. It joins SUBREPORT_DIR
					// with the per-release file name compiled a few steps below.
					calendarExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Calendar_"
							+ releaseKey + ".jasper\"");
					calendarSubReport.setExpression(calendarExpression);
					// The calendar subreport receives the main report's connection instead of a
					// data source. fillReport is called with con, so REPORT_CONNECTION resolves to
					// that connection.
					JRDesignExpression connectionExpression = new JRDesignExpression();
					connectionExpression.setValueClass(Connection.class);
					connectionExpression.setText("$P{REPORT_CONNECTION}");
					calendarSubReport.setConnectionExpression(connectionExpression);
					// Each subreport parameter renames a suffixed main-report parameter. For
					// example, RELEASENAME inside the subreport is evaluated from
					// $P{RELEASENAME_42} in the main report for release 42.
					JRDesignSubreportParameter calendarReportParams = new JRDesignSubreportParameter();
					calendarReportParams.setName("RELEASENAME");
					JRDesignExpression calendarParamExpression = new JRDesignExpression();
					calendarParamExpression.setValueClass(String.class);
					calendarParamExpression.setText("$P{RELEASENAME_" + releaseKey + "}");
					calendarReportParams.setExpression(calendarParamExpression);
					calendarSubReport.addParameter(calendarReportParams);
					calendarReportParams = new JRDesignSubreportParameter();
					calendarReportParams.setName("CHANGECONTROLNO");
					calendarParamExpression = new JRDesignExpression();
					calendarParamExpression.setValueClass(String.class);
					calendarParamExpression.setText("$P{CHANGECONTROLNO_" + releaseKey + "}");
					calendarReportParams.setExpression(calendarParamExpression);
					calendarSubReport.addParameter(calendarReportParams);
					calendarReportParams = new JRDesignSubreportParameter();
					calendarReportParams.setName("RELEASEDESC");
					calendarParamExpression = new JRDesignExpression();
					calendarParamExpression.setValueClass(String.class);
					calendarParamExpression.setText("$P{RELEASEDESC_" + releaseKey + "}");
					calendarReportParams.setExpression(calendarParamExpression);
					calendarSubReport.addParameter(calendarReportParams);
					calendarReportParams = new JRDesignSubreportParameter();
					calendarReportParams.setName("MONTHANDYEAR");
					calendarParamExpression = new JRDesignExpression();
					calendarParamExpression.setValueClass(String.class);
					calendarParamExpression.setText("$P{MONTHANDYEAR_" + releaseKey + "}");
					calendarReportParams.setExpression(calendarParamExpression);
					calendarSubReport.addParameter(calendarReportParams);
					calendarReportParams = new JRDesignSubreportParameter();
					calendarReportParams.setName("RELEASEDATE");
					calendarParamExpression = new JRDesignExpression();
					calendarParamExpression.setValueClass(String.class);
					calendarParamExpression.setText("$P{RELEASEDATE_" + releaseKey + "}");
					calendarReportParams.setExpression(calendarParamExpression);
					calendarSubReport.addParameter(calendarReportParams);
					calendarReportParams = new JRDesignSubreportParameter();
					calendarReportParams.setName("RELEASEDAY");
					calendarParamExpression = new JRDesignExpression();
					calendarParamExpression.setValueClass(String.class);
					calendarParamExpression.setText("$P{RELEASEDAY_" + releaseKey + "}");
					calendarReportParams.setExpression(calendarParamExpression);
					calendarSubReport.addParameter(calendarReportParams);
					calendarReportParams = new JRDesignSubreportParameter();
					calendarReportParams.setName("RELEASEOWNER");
					calendarParamExpression = new JRDesignExpression();
					calendarParamExpression.setValueClass(String.class);
					calendarParamExpression.setText("$P{RELEASEOWNER_" + releaseKey + "}");
					calendarReportParams.setExpression(calendarParamExpression);
					calendarSubReport.addParameter(calendarReportParams);
					calendarReportParams = new JRDesignSubreportParameter();
					calendarReportParams.setName("RELEASESTATUS");
					calendarParamExpression = new JRDesignExpression();
					calendarParamExpression.setValueClass(String.class);
					calendarParamExpression.setText("$P{RELEASESTATUS_" + releaseKey + "}");
					calendarReportParams.setExpression(calendarParamExpression);
					calendarSubReport.addParameter(calendarReportParams);
					// The calendar template is compiled unchanged except for its per-release
					// output name. The file has to exist before the fill resolves the subreport
					// path expression.
					JasperCompileManager.compileReportToFile(jasperDesignCalendar,
							context.getRealPath("/reports/ReleasePlanSummaryReport_Calendar_" + releaseKey + ".jasper"));
					chartBand.addElement(calendarSubReport);
					// One title font object is shared by the three charts built for this release.
					JRDesignFont titleFont = new JRDesignFont(new JRBaseFont());
					titleFont.setFontName("Century Gothic");
					titleFont.setBold(true);
					titleFont.setFontSize(12.0F);
					// Generate Status chart
					JRDesignBand _statusSummaryBand = (JRDesignBand) jasperDesignStatus.getSummary();
					// A scrollable, read-only result set is requested because the code jumps to
					// the last row to test for rows and then rewinds with beforeFirst. A
					// forward-only set would not allow that. The single bound value is the release
					// id as text.
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.releaseplan.releasestatuspiechartdata"),
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					pstm.setString(1, _release.getReleaseId() + "");
					rs = pstm.executeQuery();
					// After last(), getRow() is the number of the last row, or 0 when the result
					// is empty. An empty result skips the whole chart block, and the template is
					// compiled without a chart.
					rs.last();
					if (rs.getRow() != 0) {
						// Rewinding puts the cursor before the first row, so the while loop below
						// starts at row one.
						rs.beforeFirst();
						// The pie is 250 wide and 200 high, set 5 in from the left of the summary
						// band.
						newChart = new JRDesignChart(jasperDesignStatus, JRDesignChart.CHART_TYPE_PIE3D);
						newChart.setHeight(200);
						newChart.setWidth(250);
						newChart.setX(5);
						newChart.setTitleColor(Color.RED);
						newChart.setTitleFont(titleFont);
						newChart.setTitlePosition(EdgeEnum.TOP);
						// Chart theme chosen by name; the series colors set below are applied on
						// top of it.
						newChart.setTheme("aegean");
						newChart.setLegendPosition(EdgeEnum.BOTTOM);
						_jrPie3DPlot = (JRDesignPie3DPlot) newChart.getPlot();
						// Slice labels are off, so the bottom legend carries the text. It shows
						// each series key, such as In Progress - 3.
						_jrPie3DPlot.setShowLabels(Boolean.FALSE);
						// Caption over the status slot at x 375, y 35, in the release band of the
						// main report, not in the subreport.
						_chartPageHeader = new JRDesignStaticText();
						_chartPageHeader.setText(" By Status");
						_chartPageHeader.setBackcolor(new Color(112, 168, 218));
						_chartPageHeader.setForecolor(Color.WHITE);
						_chartPageHeader.setMode(ModeEnum.OPAQUE);
						_chartPageHeader.setHeight(20);
						_chartPageHeader.setWidth(250);
						_chartPageHeader.setFontName("Century Gothic");
						_chartPageHeader.setFontSize(11.0F);
						_chartPageHeader.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
						_chartPageHeader.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
						_chartPageHeader.setX(375);
						_chartPageHeader.setY(35);
						chartBand.addElement(_chartPageHeader);
						// Any series colors the plot already had are cleared, then fixed colors
						// are set for series indices 0 to 4. Only the first five slices get these
						// colors.
						List<JRChartPlot.JRSeriesColor> _jrSeriesColors = new ArrayList<>();
						_jrPie3DPlot.clearSeriesColors();
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
						_jrPie3DPlot.setSeriesColors(_jrSeriesColors);
						// Series are added to the dataset the chart created, and that same object
						// is set back on the chart after the loop.
						_pieDataset = (JRDesignPieDataset) newChart.getDataset();
						_statusChartData = new ArrayList<>();
						_map = new HashMap<>();
						// For each status row, one Number field, one pie series and one map entry
						// share the same generated name. A row with MIGRATIONSTATUSNAME "In
						// Progress" and RO_COUNT 3 adds the field In_Progress_STATUS. It also adds
						// a series keyed by "In Progress - "+$F{In_Progress_STATUS}, and the map
						// entry In_Progress_STATUS=3.
						while (rs.next()) {
							String statusName = rs.getString("MIGRATIONSTATUSNAME");
							field = new JRDesignField();
							// Replacing newlines here repeats what toFieldName already does, so
							// this field name equals the name used in the series expressions and
							// the map key. All three must match, or the map-backed field reads
							// null. Two rows that map to the same name make addField throw, which
							// ends the call with a logged null.
							field.setName(toFieldName(statusName.replaceAll("\n", "_"), "_STATUS"));
							field.setValueClassName("java.lang.Number");
							jasperDesignStatus.addField(field);
							_series = new JRDesignPieSeries();
							// toStringLiteral quotes the name so the key expression is valid
							// expression text. The slice key becomes the name, a dash and the
							// count.
							_series.setKeyExpression(
									new JRDesignExpression(toStringLiteral(statusName + " - ") + "+$F{"
											.concat(toFieldName(statusName, "_STATUS")).concat("}")));
							_series.setValueExpression(new JRDesignExpression("$F{".concat(toFieldName(statusName, "_STATUS")).concat("}")));
							_pieDataset.addPieSeries(_series);
							// RO_COUNT is read as an int and boxed into the map; its value is what
							// the generated Number field returns at fill time.
							_map.put(toFieldName(statusName, "_STATUS"), rs.getInt("RO_COUNT"));
						}
						// This one map becomes the only record of the status data source that is
						// built at the end of the loop body.
						_statusChartData.add(_map);
						// Closed here and again after the if block; the second call also covers
						// the empty-result path, where this line is skipped.
						ADSConnectionPool.release(rs, pstm);
						newChart.setDataset(_pieDataset);
						_statusSummaryBand.addElement(newChart);
						_statusSummaryBand.setHeight(240);
						jasperDesignStatus.setSummary(_statusSummaryBand);
					}
					ADSConnectionPool.release(rs, pstm);
					// Compiled whether or not a chart was added, so the per-release status file
					// always exists for the subreport path expression.
					JasperCompileManager.compileReportToFile(jasperDesignStatus,
							context.getRealPath("/reports/ReleasePlanSummaryReport_Status_" + releaseKey + ".jasper"));
					// The status subreport takes the 250-wide slot at x 350, right after the
					// calendar's 350-wide slot; its caption above was offset 25 into that slot.
					JRDesignSubreport statusSubReport = new JRDesignSubreport(mainJasperDesign);
					statusSubReport.setX(350);
					statusSubReport.setY(30);
					statusSubReport.setHeight(25);
					statusSubReport.setWidth(250);
					statusSubReport.setPositionType(PositionTypeEnum.FLOAT);
					JRDesignExpression statusExpression = new JRDesignExpression();
					// The data source expression reads the suffixed parameter that later holds a
					// JRMapCollectionDataSource over the one-map collection, which feeds the
					// generated fields.
					statusExpression.setValueClass(net.sf.jasperreports.engine.data.JRMapCollectionDataSource.class);
					statusExpression.setText("$P{RELEASE_PLAN_SUMMARY_STATUS_" + releaseKey + "}");
					statusSubReport.setDataSourceExpression(statusExpression);
					statusExpression = new JRDesignExpression();
					statusExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Status_" + releaseKey + ".jasper\"");
					statusSubReport.setExpression(statusExpression);
					JRDesignSubreportParameter statusReportParams = new JRDesignSubreportParameter();
					statusReportParams.setName("RELEASE_PLAN_SUMMARY_STATUS_" + releaseKey);
					JRDesignExpression statusParamExpression = new JRDesignExpression();
					statusParamExpression.setValueClass(JRDataSource.class);
					statusParamExpression.setText("$P{RELEASE_PLAN_SUMMARY_STATUS_" + releaseKey + "}");
					statusSubReport.addParameter(statusReportParams);
					chartBand.addElement(statusSubReport);
					// Generate Owner chart
					JRDesignBand _ownerSummaryBand = (JRDesignBand) jasperDesignOwner.getSummary();
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.releaseplan.releaseobjectsbasedonusers"),
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					pstm.setString(1, _release.getReleaseId() + "");
					rs = pstm.executeQuery();
					rs.last();
					// An empty owner result skips the chart, leaving the owner template with its
					// original summary band.
					if (rs.getRow() != 0) {
						rs.beforeFirst();
						newChart = new JRDesignChart(jasperDesignOwner, JRDesignChart.CHART_TYPE_PIE3D);
						newChart.setHeight(200);
						newChart.setWidth(250);
						newChart.setX(5);
						newChart.setTitleFont(titleFont);
						newChart.setTheme("aegean");
						newChart.setLegendPosition(EdgeEnum.BOTTOM);
						_jrPie3DPlot = (JRDesignPie3DPlot) newChart.getPlot();
						_jrPie3DPlot.setShowLabels(Boolean.FALSE);
						_chartPageHeader = new JRDesignStaticText();
						_chartPageHeader.setText(" By Owner");
						_chartPageHeader.setBackcolor(new Color(112, 168, 218));
						_chartPageHeader.setForecolor(Color.WHITE);
						_chartPageHeader.setMode(ModeEnum.OPAQUE);
						_chartPageHeader.setHeight(20);
						_chartPageHeader.setWidth(250);
						_chartPageHeader.setFontName("Century Gothic");
						_chartPageHeader.setFontSize(11.0F);
						_chartPageHeader.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
						_chartPageHeader.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
						_chartPageHeader.setX(625);
						_chartPageHeader.setY(35);
						chartBand.addElement(_chartPageHeader);
						List<JRChartPlot.JRSeriesColor> _jrSeriesColors = new ArrayList<>();
						_jrPie3DPlot.clearSeriesColors();
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
						_jrPie3DPlot.setSeriesColors(_jrSeriesColors);
						// Owner series go into this chart's own dataset, which is set back on the
						// chart once the rows are read.
						JRDesignPieDataset _userDataset = (JRDesignPieDataset) newChart.getDataset();
						_ownerChartData = new ArrayList<>();
						_map = new HashMap<>();
						// Each owner row adds a field, a series and a map entry under
						// toFieldName(owner, "_OWNER"). For example, an owner "QA Team" with
						// RO_COUNT 5 becomes QA_Team_OWNER=5.
						while (rs.next()) {
							String ownerName = rs.getString("MIGRATION_OBJECT_OWNER");
							field = new JRDesignField();
							field.setName(toFieldName(ownerName.replaceAll("\n", "_"), "_OWNER"));
							field.setValueClassName("java.lang.Number");
							jasperDesignOwner.addField(field);
							_series = new JRDesignPieSeries();
							_series.setKeyExpression(
									new JRDesignExpression(toStringLiteral(ownerName + " - ") + "+$F{"
											.concat(toFieldName(ownerName, "_OWNER")).concat("}")));
							_series.setValueExpression(new JRDesignExpression("$F{".concat(toFieldName(ownerName, "_OWNER")).concat("}")));
							_userDataset.addPieSeries(_series);
							_map.put(toFieldName(ownerName, "_OWNER"), rs.getInt("RO_COUNT"));
						}
						_ownerChartData.add(_map);
						ADSConnectionPool.release(rs, pstm);
						newChart.setDataset(_userDataset);
						_ownerSummaryBand.addElement(newChart);
						_ownerSummaryBand.setHeight(240);
						jasperDesignOwner.setSummary(_ownerSummaryBand);
					}
					ADSConnectionPool.release(rs, pstm);
					// Always compiled, with or without a chart, so the owner subreport path
					// expression resolves to an existing file at fill time.
					JasperCompileManager.compileReportToFile(jasperDesignOwner,
							context.getRealPath("/reports/ReleasePlanSummaryReport_Owner_" + releaseKey + ".jasper"));
					// The owner subreport takes the slot at x 600, y 30, and floats with the band
					// like the other subreports.
					JRDesignSubreport ownerSubReport = new JRDesignSubreport(mainJasperDesign);
					ownerSubReport.setX(600);
					ownerSubReport.setY(30);
					ownerSubReport.setHeight(25);
					ownerSubReport.setWidth(250);
					ownerSubReport.setPositionType(PositionTypeEnum.FLOAT);
					JRDesignExpression ownerExpression = new JRDesignExpression();
					ownerExpression.setValueClass(net.sf.jasperreports.engine.data.JRMapCollectionDataSource.class);
					ownerExpression.setText("$P{RELEASE_PLAN_SUMMARY_OWNER_" + releaseKey + "}");
					ownerSubReport.setDataSourceExpression(ownerExpression);
					ownerExpression = new JRDesignExpression();
					ownerExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Owner_" + releaseKey + ".jasper\"");
					ownerSubReport.setExpression(ownerExpression);
					JRDesignSubreportParameter ownerReportParams = new JRDesignSubreportParameter();
					ownerReportParams.setName("RELEASE_PLAN_SUMMARY_OWNER_" + releaseKey);
					JRDesignExpression ownerParamExpression = new JRDesignExpression();
					ownerParamExpression.setValueClass(JRDataSource.class);
					ownerParamExpression.setText("$P{RELEASE_PLAN_SUMMARY_OWNER_" + releaseKey + "}");
					ownerSubReport.addParameter(ownerReportParams);
					chartBand.addElement(ownerSubReport);
					// Generate Type Chart
					JRDesignBand _typeSummaryBand = (JRDesignBand) jasperDesignType.getSummary();
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.getrelobjtypechartdata"),
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					pstm.setString(1, _release.getReleaseId() + "");
					rs = pstm.executeQuery();
					rs.last();
					// An empty type result skips the chart; the template is still compiled below.
					if (rs.getRow() != 0) {
						rs.beforeFirst();
						newChart = new JRDesignChart(jasperDesignType, JRDesignChart.CHART_TYPE_PIE3D);
						newChart.setHeight(200);
						newChart.setWidth(250);
						newChart.setX(5);
						newChart.setTitleFont(titleFont);
						newChart.setTheme("aegean");
						newChart.setLegendPosition(EdgeEnum.BOTTOM);
						_jrPie3DPlot = (JRDesignPie3DPlot) newChart.getPlot();
						_jrPie3DPlot.setShowLabels(Boolean.FALSE);
						newChart.setTitlePosition(EdgeEnum.TOP);
						_chartPageHeader = new JRDesignStaticText();
						_chartPageHeader.setText(" By Type");
						_chartPageHeader.setBackcolor(new Color(112, 168, 218));
						_chartPageHeader.setForecolor(Color.WHITE);
						_chartPageHeader.setMode(ModeEnum.OPAQUE);
						_chartPageHeader.setHeight(20);
						_chartPageHeader.setWidth(250);
						_chartPageHeader.setFontName("Century Gothic");
						_chartPageHeader.setFontSize(11.0F);
						_chartPageHeader.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
						_chartPageHeader.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
						_chartPageHeader.setX(875);
						_chartPageHeader.setY(35);
						chartBand.addElement(_chartPageHeader);
						List<JRChartPlot.JRSeriesColor> _jrSeriesColors = new ArrayList<>();
						_jrPie3DPlot.clearSeriesColors();
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));
						_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
						_jrPie3DPlot.setSeriesColors(_jrSeriesColors);
						_pieDataset = (JRDesignPieDataset) newChart.getDataset();
						_typeChartData = new ArrayList<>();
						_map = new HashMap<>();
						// Each type row maps MIGRATIONOBJECTTYPENAME through toFieldName with
						// _TYPE. For example, "Stored Procedure" becomes Stored_Procedure_TYPE,
						// and that same name serves as field, series value and map key.
						while (rs.next()) {
							String typeName = rs.getString("MIGRATIONOBJECTTYPENAME");
							field = new JRDesignField();
							field.setName(toFieldName(typeName.replaceAll("\n", "_"), "_TYPE"));
							field.setValueClassName("java.lang.Number");
							jasperDesignType.addField(field);
							_series = new JRDesignPieSeries();
							_series.setKeyExpression(
									new JRDesignExpression(toStringLiteral(typeName + " - ") + "+$F{"
											.concat(toFieldName(typeName, "_TYPE")).concat("}")));
							_series.setValueExpression(new JRDesignExpression("$F{".concat(toFieldName(typeName, "_TYPE")).concat("}")));
							_pieDataset.addPieSeries(_series);
							_map.put(toFieldName(typeName, "_TYPE"), rs.getInt("RO_COUNT"));
						}
						_typeChartData.add(_map);
						ADSConnectionPool.release(rs, pstm);
						newChart.setDataset(_pieDataset);
						_typeSummaryBand.addElement(newChart);
						_typeSummaryBand.setHeight(240);
						jasperDesignType.setSummary(_typeSummaryBand);
					}
					ADSConnectionPool.release(rs, pstm);
					// Compiled to the per-release type file referenced by the path expression a
					// few lines below.
					JasperCompileManager.compileReportToFile(jasperDesignType,
							context.getRealPath("/reports/ReleasePlanSummaryReport_Type_" + releaseKey + ".jasper"));
					JRDesignSubreport typeSubReport = new JRDesignSubreport(mainJasperDesign);
					typeSubReport.setX(850);
					typeSubReport.setY(30);
					typeSubReport.setHeight(25);
					typeSubReport.setWidth(250);
					typeSubReport.setPositionType(PositionTypeEnum.FLOAT);
					JRDesignExpression _typeExpression = new JRDesignExpression();
					_typeExpression.setValueClass(net.sf.jasperreports.engine.data.JRMapCollectionDataSource.class);
					_typeExpression.setText("$P{RELEASE_PLAN_SUMMARY_TYPE_" + releaseKey + "}");
					typeSubReport.setDataSourceExpression(_typeExpression);
					_typeExpression = new JRDesignExpression();
					_typeExpression.setValueClass(String.class);
					// Resolves at fill time to SUBREPORT_DIR plus the per-release type file name.
					_typeExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Type_" + releaseKey + ".jasper\"");
					typeSubReport.setExpression(_typeExpression);
					JRDesignSubreportParameter typeReportParams = new JRDesignSubreportParameter();
					// The type subreport parameter passes the suffixed main-report data source
					// through under the same suffixed name.
					typeReportParams.setName("RELEASE_PLAN_SUMMARY_TYPE_" + releaseKey);
					JRDesignExpression typeParamExpression = new JRDesignExpression();
					typeParamExpression.setValueClass(JRDataSource.class);
					typeParamExpression.setText("$P{RELEASE_PLAN_SUMMARY_TYPE_" + releaseKey + "}");
					typeReportParams.setExpression(typeParamExpression);
					typeSubReport.addParameter(typeReportParams);
					chartBand.addElement(typeSubReport);
					// Generate Details Report
					JasperCompileManager.compileReportToFile(jasperDesignDetails,
							context.getRealPath("/reports/ReleasePlanDetailsReport_" + releaseKey + ".jasper"));
					JRDesignSubreport releaseDetailsSubReport = new JRDesignSubreport(mainJasperDesign);
					// The details block spans 1200 at y 70 below the chart row, starting 18 to the
					// left of the band's origin.
					releaseDetailsSubReport.setX(-18);
					releaseDetailsSubReport.setY(70);
					releaseDetailsSubReport.setHeight(25);
					releaseDetailsSubReport.setWidth(1200);
					releaseDetailsSubReport.setPositionType(PositionTypeEnum.FLOAT);
					JRDesignExpression releaseDetaisExpression = new JRDesignExpression();
					// The value class is JRResultSetDataSource because the value put under
					// RELEASE_PLAN_DTLS_RS_<id> wraps this release's open details result set.
					releaseDetaisExpression.setValueClass(net.sf.jasperreports.engine.JRResultSetDataSource.class);
					releaseDetaisExpression.setText("$P{RELEASE_PLAN_DTLS_RS_" + releaseKey + "}");
					releaseDetailsSubReport.setDataSourceExpression(releaseDetaisExpression);
					releaseDetaisExpression = new JRDesignExpression();
					releaseDetaisExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanDetailsReport_" + releaseKey + ".jasper\"");
					releaseDetailsSubReport.setExpression(releaseDetaisExpression);
					JRDesignSubreportParameter releaseDetailsReportParams = new JRDesignSubreportParameter();
					releaseDetailsReportParams.setName("RELEASE_PLAN_DTLS_RS_" + releaseKey);
					releaseDetaisExpression = new JRDesignExpression();
					releaseDetaisExpression.setValueClass(net.sf.jasperreports.engine.JRResultSetDataSource.class);
					releaseDetaisExpression.setText("$P{RELEASE_PLAN_DTLS_RS_" + releaseKey + "}");
					releaseDetailsReportParams.setExpression(releaseDetaisExpression);
					releaseDetailsSubReport.addParameter(releaseDetailsReportParams);
					chartBand.addElement(releaseDetailsSubReport);
					// Parameters 1 and 3 both bind the migration object type constant, and
					// parameter 2 binds the numeric release id, in the order the getrelobjbyrelid
					// query expects.
					dtlsStm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.releaseplan.getrelobjbyrelid"));
					dtlsStm.setString(1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
					dtlsStm.setInt(2, _release.getReleaseId());
					dtlsStm.setString(3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
					dtlsRs = dtlsStm.executeQuery();
					// Both handles are kept so the finally block can close them after fillReport
					// has consumed the result set; they are not closed in the loop.
					dtlsStms.add(dtlsStm);
					dtlsRss.add(dtlsRs);
					// Inserting at index i keeps the bands in release order, ahead of any bands
					// the template's detail section already holds.
					designSection.addBand(i, chartBand);
					// Release dates must be text in MM/dd/yyyy form; anything else throws
					// ParseException, which is logged and turns the result into null.
					SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
					Date _date = formatter.parse(_release.getReleaseDate());
					parameters.put("RELEASENAME_" + releaseKey, _release.getReleaseName());
					parameters.put("CHANGECONTROLNO_" + releaseKey, _release.getChangeControllNumber());
					parameters.put("RELEASEDESC_" + releaseKey, _release.getReleaseDescription());
					// Date.getMonth() is zero-based like the short-month array, and getYear()
					// counts from 1900, so adding 1900 restores the full year. A month index of 0
					// prints the first short month name followed by the year.
					parameters.put("MONTHANDYEAR_" + releaseKey,
							new DateFormatSymbols().getShortMonths()[_date.getMonth()] + " " + (_date.getYear() + 1900));
					// getDate() is the day of the month, for example 7 for the seventh, converted
					// to text.
					parameters.put("RELEASEDATE_" + releaseKey, _date.getDate() + "");
					// getDay() returns 0 for Sunday through 6 for Saturday, while
					// getShortWeekdays() is indexed by Calendar constants. That array has an empty
					// slot 0 and SUNDAY = 1, hence the +1; Sunday therefore reads index 1.
					parameters.put("RELEASEDAY_" + releaseKey, new DateFormatSymbols().getShortWeekdays()[_date.getDay() + 1]);
					parameters.put("RELEASEOWNER_" + releaseKey, _release.getReleaseOwner());
					// The status text comes from the release's nested migration status object.
					parameters.put("RELEASESTATUS_" + releaseKey, _release.getMigrationStatus().getMigrationStatusName());
					// Each chart parameter wraps the collection that was built for this release
					// and assigned to the shared chart variable.
					parameters.put("RELEASE_PLAN_SUMMARY_STATUS_" + releaseKey, new net.sf.jasperreports.engine.data.JRMapCollectionDataSource(_statusChartData));
					parameters.put("RELEASE_PLAN_SUMMARY_OWNER_" + releaseKey, new net.sf.jasperreports.engine.data.JRMapCollectionDataSource(_ownerChartData));
					parameters.put("RELEASE_PLAN_SUMMARY_TYPE_" + releaseKey, new net.sf.jasperreports.engine.data.JRMapCollectionDataSource(_typeChartData));
					// Wraps this release's open details result set; the rows are read only during
					// the fill below.
					parameters.put("RELEASE_PLAN_DTLS_RS_" + releaseKey, new net.sf.jasperreports.engine.JRResultSetDataSource(dtlsRs));
				}
			} else {
				// Single-release mode builds one band 250 high at detail position 0. All calendar
				// text is taken verbatim from request parameters, with no date parsing, and
				// parameter and file names carry no release suffix.
				chartBand = new JRDesignBand();
				chartBand.setHeight(250);
				String releaseId = request.getParameter("releaseId");
				String releaseName = request.getParameter("releaseName");
				String changeCongrolNo = request.getParameter("changeControlNo");
				String releaseDesc = request.getParameter("releaseDesc");
				String releaseDate = request.getParameter("releaseDate");
				String releaseMonthAndYear = request.getParameter("releaseMonthAndYear");
				String releaseDay = request.getParameter("releaseDay");
				String releaseOwner = request.getParameter("releaseOwner");
				String releaseStatus = request.getParameter("releaseStatus");
				// The templates are loaded fresh on each call, so fields generated by an earlier
				// request are not carried into this one.
				JasperDesign jasperDesignCalendar = JRXmlLoader.load(calendarFile);
				JasperDesign jasperDesignStatus = JRXmlLoader.load(statusFile);
				JasperDesign jasperDesignOwner = JRXmlLoader.load(ownerFile);
				JasperDesign jasperDesignType = JRXmlLoader.load(typeFile);
				JasperDesign jasperDesignDetails = JRXmlLoader.load(detailsFile);
				JRDesignStaticText _chartPageHeader = new JRDesignStaticText();
				_chartPageHeader.setText("Summary ");
				_chartPageHeader.setBackcolor(new Color(112, 168, 218));
				_chartPageHeader.setForecolor(Color.WHITE);
				_chartPageHeader.setMode(ModeEnum.OPAQUE);
				_chartPageHeader.setHeight(25);
				_chartPageHeader.setWidth(1260);
				_chartPageHeader.setFontName("Century Gothic");
				_chartPageHeader.setFontSize(11.0F);
				_chartPageHeader.setBold(Boolean.TRUE);
				_chartPageHeader.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
				_chartPageHeader.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
				chartBand.addElement(_chartPageHeader);

				_chartPageHeader = new JRDesignStaticText();
				_chartPageHeader.setBackcolor(Color.WHITE);
				_chartPageHeader.setForecolor(Color.WHITE);
				_chartPageHeader.setMode(ModeEnum.OPAQUE);
				_chartPageHeader.setHeight(1);
				_chartPageHeader.setWidth(1260);
				_chartPageHeader.setX(25);
				chartBand.addElement(_chartPageHeader);

				// Same slots as the project branch but at y 20. No parameters are added to the
				// main design here; the expressions refer to unsuffixed names such as
				// $P{RELEASENAME}.
				JRDesignSubreport calendarSubReport = new JRDesignSubreport(mainJasperDesign);
				calendarSubReport.setX(0);
				calendarSubReport.setY(20);
				calendarSubReport.setHeight(25);
				calendarSubReport.setWidth(350);
				calendarSubReport.setPositionType(PositionTypeEnum.FLOAT);
				JRDesignExpression calendarExpression = new JRDesignExpression();
				calendarExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Calendar.jasper\"");
				calendarSubReport.setExpression(calendarExpression);
				JRDesignExpression connectionExpression = new JRDesignExpression();
				connectionExpression.setValueClass(Connection.class);
				connectionExpression.setText("$P{REPORT_CONNECTION}");
				calendarSubReport.setConnectionExpression(connectionExpression);
				JRDesignSubreportParameter calendarReportParams = new JRDesignSubreportParameter();
				calendarReportParams.setName("RELEASENAME");
				JRDesignExpression calendarParamExpression = new JRDesignExpression();
				calendarParamExpression.setValueClass(String.class);
				calendarParamExpression.setText("$P{RELEASENAME}");
				calendarReportParams.setExpression(calendarParamExpression);
				calendarSubReport.addParameter(calendarReportParams);
				calendarReportParams = new JRDesignSubreportParameter();
				calendarReportParams.setName("CHANGECONTROLNO");
				calendarParamExpression = new JRDesignExpression();
				calendarParamExpression.setValueClass(String.class);
				calendarParamExpression.setText("$P{CHANGECONTROLNO}");
				calendarReportParams.setExpression(calendarParamExpression);
				calendarSubReport.addParameter(calendarReportParams);
				calendarReportParams = new JRDesignSubreportParameter();
				calendarReportParams.setName("RELEASEDESC");
				calendarParamExpression = new JRDesignExpression();
				calendarParamExpression.setValueClass(String.class);
				calendarParamExpression.setText("$P{RELEASEDESC}");
				calendarReportParams.setExpression(calendarParamExpression);
				calendarSubReport.addParameter(calendarReportParams);
				calendarReportParams = new JRDesignSubreportParameter();
				calendarReportParams.setName("MONTHANDYEAR");
				calendarParamExpression = new JRDesignExpression();
				calendarParamExpression.setValueClass(String.class);
				calendarParamExpression.setText("$P{MONTHANDYEAR}");
				calendarReportParams.setExpression(calendarParamExpression);
				calendarSubReport.addParameter(calendarReportParams);
				calendarReportParams = new JRDesignSubreportParameter();
				calendarReportParams.setName("RELEASEDATE");
				calendarParamExpression = new JRDesignExpression();
				calendarParamExpression.setValueClass(String.class);
				calendarParamExpression.setText("$P{RELEASEDATE}");
				calendarReportParams.setExpression(calendarParamExpression);
				calendarSubReport.addParameter(calendarReportParams);
				calendarReportParams = new JRDesignSubreportParameter();
				calendarReportParams.setName("RELEASEDAY");
				calendarParamExpression = new JRDesignExpression();
				calendarParamExpression.setValueClass(String.class);
				calendarParamExpression.setText("$P{RELEASEDAY}");
				calendarReportParams.setExpression(calendarParamExpression);
				calendarSubReport.addParameter(calendarReportParams);
				calendarReportParams = new JRDesignSubreportParameter();
				calendarReportParams.setName("RELEASEOWNER");
				calendarParamExpression = new JRDesignExpression();
				calendarParamExpression.setValueClass(String.class);
				calendarParamExpression.setText("$P{RELEASEOWNER}");
				calendarReportParams.setExpression(calendarParamExpression);
				calendarSubReport.addParameter(calendarReportParams);
				calendarReportParams = new JRDesignSubreportParameter();
				calendarReportParams.setName("RELEASESTATUS");
				calendarParamExpression = new JRDesignExpression();
				calendarParamExpression.setValueClass(String.class);
				calendarParamExpression.setText("$P{RELEASESTATUS}");
				calendarReportParams.setExpression(calendarParamExpression);
				calendarSubReport.addParameter(calendarReportParams);
				// The unsuffixed calendar file is recompiled on every single-release call.
				JasperCompileManager.compileReportToFile(jasperDesignCalendar, context.getRealPath("/reports/ReleasePlanSummaryReport_Calendar.jasper"));
				chartBand.addElement(calendarSubReport);
				JRDesignFont titleFont = new JRDesignFont(new JRBaseFont());
				titleFont.setFontName("Century Gothic");
				titleFont.setBold(true);
				titleFont.setFontSize(12.0F);
				// Generate Status chart
				JRDesignBand _statusSummaryBand = (JRDesignBand) jasperDesignStatus.getSummary();
				// releaseId is bound as given; a missing parameter becomes the text "null" through
				// string concatenation.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.releaseplan.releasestatuspiechartdata"),
						ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				pstm.setString(1, releaseId + "");
				rs = pstm.executeQuery();
				rs.last();
				// In this branch each chart is wrapped in a frame 250 by 200 at x 5, so the chart
				// itself sits at x 0 inside the frame. The one frame variable is reassigned for
				// each chart.
				JRDesignFrame jrDesignFrame = null;
				if (rs.getRow() != 0) {
					jrDesignFrame = new JRDesignFrame();
					jrDesignFrame.setX(5);
					jrDesignFrame.setHeight(200);
					jrDesignFrame.setWidth(250);
					// The cursor is rewound after the emptiness check so the row loop starts at
					// the first row.
					rs.beforeFirst();
					newChart = new JRDesignChart(jasperDesignStatus, JRDesignChart.CHART_TYPE_PIE3D);
					newChart.setHeight(200);
					newChart.setWidth(250);
					newChart.setX(0);
					newChart.setTitleColor(Color.RED);
					newChart.setTitleFont(titleFont);
					newChart.setTitlePosition(EdgeEnum.TOP);
					newChart.setTheme("aegean");
					newChart.setLegendPosition(EdgeEnum.BOTTOM);
					_jrPie3DPlot = (JRDesignPie3DPlot) newChart.getPlot();
					_jrPie3DPlot.setShowLabels(Boolean.FALSE);
					_chartPageHeader = new JRDesignStaticText();
					_chartPageHeader.setText(" By Status");
					_chartPageHeader.setBackcolor(new Color(112, 168, 218));
					_chartPageHeader.setForecolor(Color.WHITE);
					_chartPageHeader.setMode(ModeEnum.OPAQUE);
					_chartPageHeader.setHeight(20);
					_chartPageHeader.setWidth(250);
					_chartPageHeader.setFontName("Century Gothic");
					_chartPageHeader.setFontSize(11.0F);
					_chartPageHeader.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
					_chartPageHeader.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
					_chartPageHeader.setX(375);
					_chartPageHeader.setY(35);
					chartBand.addElement(_chartPageHeader);
					// Fixed colors for series indices 0 to 4, the same palette as the project
					// branch.
					List<JRChartPlot.JRSeriesColor> _jrSeriesColors = new ArrayList<>();
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
					_jrPie3DPlot.setSeriesColors(_jrSeriesColors);
					_pieDataset = (JRDesignPieDataset) newChart.getDataset();
					_statusChartData = new ArrayList<>();
					_map = new HashMap<>();
					// Builds one field, one series and one map entry per status row, with the same
					// naming as the project branch.
					while (rs.next()) {
						String statusName = rs.getString("MIGRATIONSTATUSNAME");
						field = new JRDesignField();
						field.setName(toFieldName(statusName.replaceAll("\n", "_"), "_STATUS"));
						field.setValueClassName("java.lang.Number");
						jasperDesignStatus.addField(field);
						_series = new JRDesignPieSeries();
						_series.setKeyExpression(
								new JRDesignExpression(toStringLiteral(statusName + " - ") + "+$F{"
										.concat(toFieldName(statusName, "_STATUS")).concat("}")));
						_series.setValueExpression(new JRDesignExpression("$F{".concat(toFieldName(statusName, "_STATUS")).concat("}")));
						_pieDataset.addPieSeries(_series);
						_map.put(toFieldName(statusName, "_STATUS"), rs.getInt("RO_COUNT"));
					}
					_statusChartData.add(_map);
					ADSConnectionPool.release(rs, pstm);
					newChart.setDataset(_pieDataset);
					// The chart goes into the frame, and the frame goes into the summary band
					// enlarged to 240.
					jrDesignFrame.addElement(newChart);
					_statusSummaryBand.addElement(jrDesignFrame);
					_statusSummaryBand.setHeight(240);
					jasperDesignStatus.setSummary(_statusSummaryBand);
				}
				ADSConnectionPool.release(rs, pstm);
				// Compiled even when no rows were found, so the unsuffixed status file exists for
				// the fill.
				JasperCompileManager.compileReportToFile(jasperDesignStatus, context.getRealPath("/reports/ReleasePlanSummaryReport_Status.jasper"));
				JRDesignSubreport statusSubReport = new JRDesignSubreport(mainJasperDesign);
				statusSubReport.setX(350);
				statusSubReport.setY(20);
				statusSubReport.setHeight(25);
				statusSubReport.setWidth(250);
				statusSubReport.setPositionType(PositionTypeEnum.FLOAT);
				JRDesignExpression statusExpression = new JRDesignExpression();
				statusExpression.setValueClass(net.sf.jasperreports.engine.data.JRMapCollectionDataSource.class);
				// Reads the unsuffixed RELEASE_PLAN_SUMMARY_STATUS entry that the end of this
				// branch fills with a map data source.
				statusExpression.setText("$P{RELEASE_PLAN_SUMMARY_STATUS}");
				statusSubReport.setDataSourceExpression(statusExpression);
				statusExpression = new JRDesignExpression();
				statusExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Status.jasper\"");
				statusSubReport.setExpression(statusExpression);
				JRDesignSubreportParameter statusReportParams = new JRDesignSubreportParameter();
				statusReportParams.setName("RELEASE_PLAN_SUMMARY_STATUS");
				JRDesignExpression statusParamExpression = new JRDesignExpression();
				statusParamExpression.setValueClass(JRDataSource.class);
				statusParamExpression.setText("$P{RELEASE_PLAN_SUMMARY_STATUS}");
				statusSubReport.addParameter(statusReportParams);
				chartBand.addElement(statusSubReport);
				// Generate Owner chart
				JRDesignBand _ownerSummaryBand = (JRDesignBand) jasperDesignOwner.getSummary();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.releaseplan.releaseobjectsbasedonusers"),
						ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				pstm.setString(1, releaseId + "");
				rs = pstm.executeQuery();
				rs.last();
				if (rs.getRow() != 0) {
					jrDesignFrame = new JRDesignFrame();
					jrDesignFrame.setHeight(200);
					jrDesignFrame.setX(5);
					jrDesignFrame.setWidth(250);
					rs.beforeFirst();
					newChart = new JRDesignChart(jasperDesignOwner, JRDesignChart.CHART_TYPE_PIE3D);
					newChart.setHeight(200);
					newChart.setWidth(250);
					newChart.setX(0);
					newChart.setTitleFont(titleFont);
					newChart.setTheme("aegean");
					newChart.setLegendPosition(EdgeEnum.BOTTOM);
					_jrPie3DPlot = (JRDesignPie3DPlot) newChart.getPlot();
					_jrPie3DPlot.setShowLabels(Boolean.FALSE);
					_chartPageHeader = new JRDesignStaticText();
					_chartPageHeader.setText(" By Owner");
					_chartPageHeader.setBackcolor(new Color(112, 168, 218));
					_chartPageHeader.setForecolor(Color.WHITE);
					_chartPageHeader.setMode(ModeEnum.OPAQUE);
					_chartPageHeader.setHeight(20);
					_chartPageHeader.setWidth(250);
					_chartPageHeader.setFontName("Century Gothic");
					_chartPageHeader.setFontSize(11.0F);
					_chartPageHeader.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
					_chartPageHeader.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
					_chartPageHeader.setX(625);
					_chartPageHeader.setY(35);
					chartBand.addElement(_chartPageHeader);
					List<JRChartPlot.JRSeriesColor> _jrSeriesColors = new ArrayList<>();
					_jrPie3DPlot.clearSeriesColors();
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
					_jrPie3DPlot.setSeriesColors(_jrSeriesColors);
					JRDesignPieDataset _userDataset = (JRDesignPieDataset) newChart.getDataset();
					_ownerChartData = new ArrayList<>();
					_map = new HashMap<>();
					// Each owner row contributes one generated field, one series and one count,
					// keyed by toFieldName(owner, "_OWNER").
					while (rs.next()) {
						String ownerName = rs.getString("MIGRATION_OBJECT_OWNER");
						field = new JRDesignField();
						field.setName(toFieldName(ownerName.replaceAll("\n", "_"), "_OWNER"));
						field.setValueClassName("java.lang.Number");
						jasperDesignOwner.addField(field);
						_series = new JRDesignPieSeries();
						_series.setKeyExpression(
								new JRDesignExpression(toStringLiteral(ownerName + " - ") + "+$F{"
										.concat(toFieldName(ownerName, "_OWNER")).concat("}")));
						_series.setValueExpression(
								new JRDesignExpression("$F{".concat(toFieldName(ownerName, "_OWNER")).concat("}")));
						_userDataset.addPieSeries(_series);
						_map.put(toFieldName(ownerName, "_OWNER"), rs.getInt("RO_COUNT"));
					}
					_ownerChartData.add(_map);
					ADSConnectionPool.release(rs, pstm);
					newChart.setDataset(_userDataset);
					jrDesignFrame.addElement(newChart);
					_ownerSummaryBand.addElement(jrDesignFrame);
					_ownerSummaryBand.setHeight(240);
					jasperDesignOwner.setSummary(_ownerSummaryBand);
				}
				ADSConnectionPool.release(rs, pstm);
				// The unsuffixed owner file is written whether or not the chart was added.
				JasperCompileManager.compileReportToFile(jasperDesignOwner, context.getRealPath("/reports/ReleasePlanSummaryReport_Owner.jasper"));
				JRDesignSubreport ownerSubReport = new JRDesignSubreport(mainJasperDesign);
				ownerSubReport.setX(600);
				ownerSubReport.setY(20);
				ownerSubReport.setHeight(25);
				ownerSubReport.setWidth(250);
				ownerSubReport.setPositionType(PositionTypeEnum.FLOAT);
				JRDesignExpression ownerExpression = new JRDesignExpression();
				ownerExpression.setValueClass(net.sf.jasperreports.engine.data.JRMapCollectionDataSource.class);
				ownerExpression.setText("$P{RELEASE_PLAN_SUMMARY_OWNER}");
				ownerSubReport.setDataSourceExpression(ownerExpression);
				ownerExpression = new JRDesignExpression();
				ownerExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Owner.jasper\"");
				ownerSubReport.setExpression(ownerExpression);
				JRDesignSubreportParameter ownerReportParams = new JRDesignSubreportParameter();
				ownerReportParams.setName("RELEASE_PLAN_SUMMARY_OWNER");
				JRDesignExpression ownerParamExpression = new JRDesignExpression();
				ownerParamExpression.setValueClass(JRDataSource.class);
				ownerParamExpression.setText("$P{RELEASE_PLAN_SUMMARY_OWNER}");
				ownerSubReport.addParameter(ownerReportParams);
				chartBand.addElement(ownerSubReport);
				// Generate Type Chart
				JRDesignBand _typeSummaryBand = (JRDesignBand) jasperDesignType.getSummary();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.releasedao.getrelobjtypechartdata"),
						ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				pstm.setString(1, releaseId + "");
				rs = pstm.executeQuery();
				rs.last();
				if (rs.getRow() != 0) {
					jrDesignFrame = new JRDesignFrame();
					jrDesignFrame.setX(5);
					jrDesignFrame.setHeight(200);
					jrDesignFrame.setWidth(250);
					rs.beforeFirst();
					newChart = new JRDesignChart(jasperDesignType, JRDesignChart.CHART_TYPE_PIE3D);
					newChart.setHeight(200);
					newChart.setWidth(250);
					newChart.setX(0);
					newChart.setTitleFont(titleFont);
					newChart.setTheme("aegean");
					newChart.setLegendPosition(EdgeEnum.BOTTOM);
					_jrPie3DPlot = (JRDesignPie3DPlot) newChart.getPlot();
					_jrPie3DPlot.setShowLabels(Boolean.FALSE);
					newChart.setTitlePosition(EdgeEnum.TOP);
					_chartPageHeader = new JRDesignStaticText();
					_chartPageHeader.setText(" By Type");
					_chartPageHeader.setBackcolor(new Color(112, 168, 218));
					_chartPageHeader.setForecolor(Color.WHITE);
					_chartPageHeader.setMode(ModeEnum.OPAQUE);
					_chartPageHeader.setHeight(20);
					_chartPageHeader.setWidth(250);
					_chartPageHeader.setFontName("Century Gothic");
					_chartPageHeader.setFontSize(11.0F);
					_chartPageHeader.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
					_chartPageHeader.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
					_chartPageHeader.setX(875);
					_chartPageHeader.setY(35);
					chartBand.addElement(_chartPageHeader);
					List<JRChartPlot.JRSeriesColor> _jrSeriesColors = new ArrayList<>();
					_jrPie3DPlot.clearSeriesColors();
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246)));
					_jrSeriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
					_jrPie3DPlot.setSeriesColors(_jrSeriesColors);
					_pieDataset = (JRDesignPieDataset) newChart.getDataset();
					_typeChartData = new ArrayList<>();
					_map = new HashMap<>();
					// Each type row adds a field, a series and a map entry named by
					// toFieldName(type, "_TYPE").
					while (rs.next()) {
						String typeName = rs.getString("MIGRATIONOBJECTTYPENAME");
						field = new JRDesignField();
						field.setName(toFieldName(typeName.replaceAll("\n", "_"), "_TYPE"));
						field.setValueClassName("java.lang.Number");
						jasperDesignType.addField(field);
						_series = new JRDesignPieSeries();
						_series.setKeyExpression(
								new JRDesignExpression(toStringLiteral(typeName + " - ") + "+$F{"
										.concat(toFieldName(typeName, "_TYPE")).concat("}")));
						_series.setValueExpression(new JRDesignExpression("$F{".concat(toFieldName(typeName, "_TYPE")).concat("}")));
						_pieDataset.addPieSeries(_series);
						_map.put(toFieldName(typeName, "_TYPE"), rs.getInt("RO_COUNT"));
					}
					_typeChartData.add(_map);
					ADSConnectionPool.release(rs, pstm);
					newChart.setDataset(_pieDataset);
					jrDesignFrame.addElement(newChart);
					_typeSummaryBand.addElement(jrDesignFrame);
					_typeSummaryBand.setHeight(240);
					jasperDesignType.setSummary(_typeSummaryBand);
				}
				// Compiled with or without a chart; the cursor and statement still open here are
				// closed by the finally block.
				JasperCompileManager.compileReportToFile(jasperDesignType, context.getRealPath("/reports/ReleasePlanSummaryReport_Type.jasper"));
				JRDesignSubreport typeSubReport = new JRDesignSubreport(mainJasperDesign);
				typeSubReport.setX(850);
				typeSubReport.setY(20);
				typeSubReport.setHeight(25);
				typeSubReport.setWidth(250);
				typeSubReport.setPositionType(PositionTypeEnum.FLOAT);
				JRDesignExpression _typeExpression = new JRDesignExpression();
				_typeExpression.setValueClass(net.sf.jasperreports.engine.data.JRMapCollectionDataSource.class);
				_typeExpression.setText("$P{RELEASE_PLAN_SUMMARY_TYPE}");
				typeSubReport.setDataSourceExpression(_typeExpression);
				_typeExpression = new JRDesignExpression();
				_typeExpression.setValueClass(String.class);
				_typeExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Type.jasper\"");
				typeSubReport.setExpression(_typeExpression);
				JRDesignSubreportParameter typeReportParams = new JRDesignSubreportParameter();
				typeReportParams.setName("RELEASE_PLAN_SUMMARY_TYPE");
				JRDesignExpression typeParamExpression = new JRDesignExpression();
				typeParamExpression.setValueClass(JRDataSource.class);
				typeParamExpression.setText("$P{RELEASE_PLAN_SUMMARY_TYPE}");
				typeReportParams.setExpression(typeParamExpression);
				typeSubReport.addParameter(typeReportParams);
				chartBand.addElement(typeSubReport);
				// Generate Details Report
				JasperCompileManager.compileReportToFile(jasperDesignDetails, context.getRealPath("/reports/ReleasePlanDetailsReport.jasper"));
				JRDesignSubreport releaseDetailsSubReport = new JRDesignSubreport(mainJasperDesign);
				releaseDetailsSubReport.setX(-18);
				releaseDetailsSubReport.setY(70);
				releaseDetailsSubReport.setHeight(25);
				releaseDetailsSubReport.setWidth(1200);
				releaseDetailsSubReport.setPositionType(PositionTypeEnum.FLOAT);
				JRDesignExpression releaseDetaisExpression = new JRDesignExpression();
				releaseDetaisExpression.setValueClass(net.sf.jasperreports.engine.JRResultSetDataSource.class);
				releaseDetaisExpression.setText("$P{RELEASE_PLAN_DTLS_RS}");
				releaseDetailsSubReport.setDataSourceExpression(releaseDetaisExpression);
				releaseDetaisExpression = new JRDesignExpression();
				releaseDetaisExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanDetailsReport.jasper\"");
				releaseDetailsSubReport.setExpression(releaseDetaisExpression);
				JRDesignSubreportParameter releaseDetailsReportParams = new JRDesignSubreportParameter();
				releaseDetailsReportParams.setName("RELEASE_PLAN_DTLS_RS");
				releaseDetaisExpression = new JRDesignExpression();
				releaseDetaisExpression.setValueClass(net.sf.jasperreports.engine.JRResultSetDataSource.class);
				releaseDetaisExpression.setText("$P{RELEASE_PLAN_DTLS_RS}");
				releaseDetailsReportParams.setExpression(releaseDetaisExpression);
				releaseDetailsSubReport.addParameter(releaseDetailsReportParams);
				chartBand.addElement(releaseDetailsSubReport);
				// The same details query as the project branch, except that the release id is
				// bound as the request's text value instead of an int.
				dtlsStm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.releaseplan.getrelobjbyrelid"));
				dtlsStm.setString(1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
				dtlsStm.setString(2, releaseId);
				dtlsStm.setString(3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
				// This result set stays open in dtlsRs until the finally block, because the data
				// source below reads it during the fill.
				dtlsRs = dtlsStm.executeQuery();
				// A single band inserted at the front of the detail section.
				designSection.addBand(0, chartBand);
				// Values are passed through as received; a missing request parameter puts null
				// under its key.
				parameters.put("RELEASENAME", releaseName);
				parameters.put("CHANGECONTROLNO", changeCongrolNo);
				parameters.put("RELEASEDESC", releaseDesc);
				parameters.put("MONTHANDYEAR", releaseMonthAndYear);
				parameters.put("RELEASEDATE", releaseDate);
				parameters.put("RELEASEDAY", releaseDay);
				parameters.put("RELEASESTATUS", releaseStatus);
				parameters.put("RELEASEOWNER", releaseOwner);
				// Wraps the open details result set for the details subreport.
				parameters.put("RELEASE_PLAN_DTLS_RS", new net.sf.jasperreports.engine.JRResultSetDataSource(dtlsRs));
				// Each chart parameter wraps the one-map collection built for that chart in this
				// call.
				parameters.put("RELEASE_PLAN_SUMMARY_STATUS", new net.sf.jasperreports.engine.data.JRMapCollectionDataSource(_statusChartData));
				parameters.put("RELEASE_PLAN_SUMMARY_OWNER", new net.sf.jasperreports.engine.data.JRMapCollectionDataSource(_ownerChartData));
				parameters.put("RELEASE_PLAN_SUMMARY_TYPE", new net.sf.jasperreports.engine.data.JRMapCollectionDataSource(_typeChartData));
			}
			// The edited main design, now carrying bands, subreports and any added parameters, is
			// compiled to the file reloaded just below. The subreport files were all written
			// earlier, so their paths resolve at fill time.
			JasperCompileManager.compileReportToFile(mainJasperDesign, context.getRealPath("/reports/ReleasePlanReport.jasper"));
			File reportFile = null;
			// Located through compiledReportName, which names the same file that was just
			// compiled.
			reportFile = new File(context.getRealPath("/reports/" + this.compiledReportName));
			// The error text comes from language properties; getSession(false) does not create a
			// session when none exists.
			if (!reportFile.exists()) throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.compiledReportName
					+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			// SUBREPORT_DIR is the compiled main report's directory plus a slash, and it prefixes
			// every subreport path expression built above.
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			// LICENSEDTO carries the licensee name from Authorizer, and ANALYTIXFOOTER a fixed
			// footer string.
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
			// IS_IGNORE_PAGINATION is a built-in JasperReports parameter; when it is true the fill
			// produces one unbroken page. The value for this request comes from
			// ReportModuleManager.
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// Filling on con makes it the main report's REPORT_CONNECTION, which the calendar
			// subreports receive; the chart and details subreports read the data sources in
			// parameters.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
			return jasperPrint;
		} catch (NumberFormatException | SQLException | ParseException | JRException | JRRuntimeException e) {
			logger.error("Exception Occured ", e);
			return null;
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			return null;
		} finally {
			// Runs after success or failure. It closes the last chart statement, every per-release
			// details pair and the single-release details pair, once fillReport has finished
			// reading them.
			ADSConnectionPool.release(rs, pstm);
			for (int j = 0; j < dtlsStms.size(); j++) {
				ADSConnectionPool.release(dtlsRss.get(j), dtlsStms.get(j));
			}
			ADSConnectionPool.release(dtlsRs, dtlsStm);
		}
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context,
			Connection con) {
		// Only the request-driven getJasperPrint builds this report; this helper-based entry point
		// throws UnsupportedOperationException on every call.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Replaces spaces, closing braces and newlines with underscores, then appends the suffix. A
	 * closing brace would end a $F{...} reference early, so replacing it keeps the generated
	 * expressions valid. For example, "Ready for QA" with "_STATUS" becomes Ready_for_QA_STATUS.
	 * Other characters pass through unchanged, and a null name throws NullPointerException.
	 */
	private static String toFieldName(String name, String suffix) {
		return name.replaceAll(" ", "_").replace("}", "_").replace("\n", "_").concat(suffix);
	}

	private static String toStringLiteral(String value) {
		StringBuilder literal = new StringBuilder("\"");
		// String.valueOf turns a null value into the text null rather than throwing.
		for (char c : String.valueOf(value).toCharArray()) {
			switch (c) {
			case '\\':
				literal.append("\\\\");
				break;
			case '"':
				literal.append("\\\"");
				break;
			case '\n':
				literal.append("\\n");
				break;
			case '\r':
				literal.append("\\r");
				break;
			case '\t':
				literal.append("\\t");
				break;
			case '$':
				literal.append("\\u0024");
				break;
			default:
				// Any remaining ISO control character becomes a single space, so the literal stays
				// on one line.
				literal.append(Character.isISOControl(c) ? ' ' : c);
			}
		}
		// The closing quote completes the literal, which the caller then concatenates with
		// +$F{...} to form a key expression.
		return literal.append('"').toString();
	}
}
