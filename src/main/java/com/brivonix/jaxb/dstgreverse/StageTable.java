/*
 * A mutable bean for one DataStage stage table. It holds the stage name, partner, table names, SQL
 * text settings, isolation, edit mode, a generated id, an identifier, a linked StageDetails, link
 * name, target id and the table's columns. The column list starts empty and the link name and
 * target id start as empty strings, so reading them before any setter is called never yields null.
 * The stage details field stays null until set. Two setTableColumns overloads, one taking
 * ArrayList and one taking List, both replace the list reference.
 */
package com.brivonix.jaxb.dstgreverse;

import java.util.ArrayList;
import java.util.List;

public class StageTable {
	private String name;
	private String partner;
	private String tableNames;
	private String SqlPrimary;
	private String SqlRef;
	private String SqlUser;
	private String Isolation;
	private String SqlEditMode;
	private int tableGenId;
	private String tblIdentifier;
	/**
	 * Null until setTableStageDetails is called; callers must check before using it.
	 */
	private StageDetails tableStageDetails =null; 
	private  String linkName="";
	private  String targetId="";
	/**
	 * Starts empty so callers can add columns through the getter without calling a setter first.
	 */
	private List<StageTableColumns> tableColumns = new ArrayList<StageTableColumns>();
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getTableNames() {
		return tableNames;
	}
	public void setTableNames(String tableNames) {
		this.tableNames = tableNames;
	}
	public String getSqlPrimary() {
		return SqlPrimary;
	}
	public void setSqlPrimary(String sqlPrimary) {
		SqlPrimary = sqlPrimary;
	}
	public String getSqlRef() {
		return SqlRef;
	}
	public void setSqlRef(String sqlRef) {
		SqlRef = sqlRef;
	}
	public String getSqlUser() {
		return SqlUser;
	}
	public void setSqlUser(String sqlUser) {
		SqlUser = sqlUser;
	}
	public String getIsolation() {
		return Isolation;
	}
	public void setIsolation(String isolation) {
		Isolation = isolation;
	}
	public String getSqlEditMode() {
		return SqlEditMode;
	}
	public void setSqlEditMode(String sqlEditMode) {
		SqlEditMode = sqlEditMode;
	}
	public List<StageTableColumns> getTableColumns() {
		// Returns the live list, so changes made through it change this table's columns.
		return tableColumns;
	}
	/**
	 * Java picks this overload when the argument's declared type is ArrayList; it assigns the same
	 * field as the List version.
	 */
	public void setTableColumns(ArrayList<StageTableColumns> tableColumns) {
		this.tableColumns = tableColumns;
	}
	public int getTableGenId() {
		return tableGenId;
	}
	public void setTableGenId(int tableGenId) {
		this.tableGenId = tableGenId;
	}
	public String getTblIdentifier() {
		return tblIdentifier;
	}
	public void setTblIdentifier(String tblIdentifier) {
		this.tblIdentifier = tblIdentifier;
	}
	/**
	 * Chosen for arguments declared as List; it stores the reference without copying it.
	 */
	public void setTableColumns(List<StageTableColumns> tableColumns) {
		this.tableColumns = tableColumns;
	}
	public StageDetails getTableStageDetails() {
		return tableStageDetails;
	}
	public void setTableStageDetails(StageDetails tableStageDetails) {
		this.tableStageDetails = tableStageDetails;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
}
