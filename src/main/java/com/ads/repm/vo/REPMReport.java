/*
 * Holds the settings of one report: its identity, category, name, description, query text, mail
 * fields, output file type, column widths, chart type, colours and properties, three enable flags,
 * a row limit, chart data and a key-value list. Apart from addKeyValues, which builds the
 * key-value list lazily, each member reads or writes a single field. Nothing here parses or checks
 * the strings, so their meaning is left to the code that reads them.
 */
package com.ads.repm.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class REPMReport {
	
	private int	reportId;
	private int	categoryId;
	/**
	 * String fields start as empty strings, so their getters return non-null unless a setter is
	 * given null; objectTypeId is the exception and starts null.
	 */
	private String categoryName = "";
	private String categoryHierarchy = "";
	private String reportName = "";
	private String description = "";
	private String reportQuery = "";
	/**
	 * publicAccess and the enable, reportEnable and chartEnable flags all default to false and are
	 * independent; setting one changes none of the others.
	 */
	private boolean publicAccess = false;
	private String fileType = "";
	private String ccList = "";
	private String emailId = ""; 
	private AuditHistory auditHistory;
	private String columnsWidth = "";
	private String chartType = "";
	private String chartColors = "";
	private String chartProperties = "";
	private boolean enable = false ;
	private boolean reportEnable = false ;
	private boolean chartEnable = false ;
	/**
	 * The row limit is stored as a string, empty by default, and nothing in this class converts it
	 * to a number.
	 */
	private String rowsLimit = "" ;
	private String repChartData = "";
	private String objectTypeId;
	/**
	 * Null until setKeyValuesList or addKeyValues runs, so getKeyValuesList can return null on a
	 * fresh report.
	 */
	private List<KeyValue> keyValuesList;
	
	
	
	public void setRepChartData(String repChartData) {
		this.repChartData = repChartData;
	}
	public String getRepChartData() {
		return repChartData;
	}
	public String getCategoryName() {
		return categoryName;
	}
	
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}
	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}
	
	public int getReportId() {
		return reportId;
	}
	public void setReportId(int reportId) {
		this.reportId = reportId;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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
	public boolean isPublicAccess() {
		return publicAccess;
	}
	public void setPublicAccess(boolean publicAccess) {
		this.publicAccess = publicAccess;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getCcList() {
		return ccList;
	}
	public void setCcList(String ccList) {
		this.ccList = ccList;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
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
	public String getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	public List<KeyValue> getKeyValuesList() {
		return keyValuesList;
	}
	/**
	 * Replaces any list built earlier by addKeyValues with the caller's reference.
	 */
	public void setKeyValuesList(List<KeyValue> keyValuesList) {
		this.keyValuesList = keyValuesList;
	}
	
	/**
	 * keyValuesList is created on the first add when no list was set. A list set through
	 * setKeyValuesList must accept adds, and the entry is appended to the caller's list itself.
	 */
	public void addKeyValues(KeyValue keyValues) {
		if (this.keyValuesList == null) {
			this.keyValuesList = new ArrayList<>();
		}
		// Example: on a fresh report, two calls leave a two-entry ArrayList; entries are not
		// checked, so duplicates and null are appended as given.
		this.keyValuesList.add(keyValues);
	}
	
	
	

}
