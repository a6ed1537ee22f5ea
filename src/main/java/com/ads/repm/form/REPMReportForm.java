/*
 * Plain holder for a report definition and its chart settings, with a getter and setter for each
 * field and no checks or conversions. Booleans start false and ints start at 0. rowsLimit, chartId
 * and the layout and chart settings stay raw text, so the code that reads the form must turn them
 * into numbers or structures.
 */
package com.ads.repm.form;

/**
 * Form of REPMReportAction: the fields of one report as posted, and the report and chart thumbnails
 * (views) that saveThumbnailOfRepChart stores. String fields default to "".
 */
public class REPMReportForm {

	private int reportId;

	private String reportName = "";

	private String description = "";

	/**
	 * The query is kept exactly as posted; this class does not inspect or change its text.
	 */
	private String reportQuery = "";

	private int categoryId;

	private String categoryName = "";

	/**
	 * columnsWidth, chartColors and chartProperties are single strings, and any inner format is
	 * set by the code that writes and reads them, not by this class.
	 */
	private String columnsWidth = "";

	private String chartType = "";

	private String chartColors = "";

	private String chartProperties = "";

	/**
	 * enable, reportEnable and chartEnable are set independently, and nothing here ties one flag
	 * to the others.
	 */
	private boolean enable;

	private boolean reportEnable;

	private boolean chartEnable;

	/**
	 * This is a string, not an int, so an empty or non-numeric value is accepted here and must be
	 * handled wherever it is used.
	 */
	private String rowsLimit = "";

	/**
	 * Unlike the int reportId this is text, and it stays "" until a value is set.
	 */
	private String chartId = "";

	private String chartName = "";

	/**
	 * reportView and chartView are held as strings with no size or format check.
	 */
	private String reportView = "";

	private String chartView = "";

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReportQuery() {
		return reportQuery;
	}

	public void setReportQuery(String reportQuery) {
		this.reportQuery = reportQuery;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getColumnsWidth() {
		return columnsWidth;
	}

	public void setColumnsWidth(String columnsWidth) {
		this.columnsWidth = columnsWidth;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getChartColors() {
		return chartColors;
	}

	public void setChartColors(String chartColors) {
		this.chartColors = chartColors;
	}

	public String getChartProperties() {
		return chartProperties;
	}

	public void setChartProperties(String chartProperties) {
		this.chartProperties = chartProperties;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isReportEnable() {
		return reportEnable;
	}

	public void setReportEnable(boolean reportEnable) {
		this.reportEnable = reportEnable;
	}

	public boolean isChartEnable() {
		return chartEnable;
	}

	public void setChartEnable(boolean chartEnable) {
		this.chartEnable = chartEnable;
	}

	public String getRowsLimit() {
		return rowsLimit;
	}

	public void setRowsLimit(String rowsLimit) {
		this.rowsLimit = rowsLimit;
	}

	public String getChartId() {
		return chartId;
	}

	public void setChartId(String chartId) {
		this.chartId = chartId;
	}

	public String getChartName() {
		return chartName;
	}

	public void setChartName(String chartName) {
		this.chartName = chartName;
	}

	public String getReportView() {
		return reportView;
	}

	public void setReportView(String reportView) {
		this.reportView = reportView;
	}

	public String getChartView() {
		return chartView;
	}

	public void setChartView(String chartView) {
		this.chartView = chartView;
	}

}
