/*
 * Plain holder that puts one source column and one target column side by side, together with the
 * subject, project and map the pair belongs to. Each side has its table, environment, system,
 * column name and length. All eighteen fields are strings with no defaults, so every getter
 * returns null until set, and nothing here compares the two sides.
 */
package com.brivonix.mappingmanager.vo;

public class PosibleTruncationVo {
	
	/**
	 * Subject and project each carry both an id and a name, and the map also has a separate
	 * mapVersion, so two instances with the same mapId can differ only in version.
	 */
	private String subjectId;
	private String projectId;
	private String mapId;
	private String mapName;
	private String projectName;
	private String subjectName;
	private String subjectPath;
	private String tgtTableName;
	private String tgtEnvName;
	private String tgtSysName;
	private String tgtColName;
	/**
	 * Column lengths are kept as strings, so a caller comparing tgtColLength with srcColLength
	 * must parse both. Integer.parseInt throws NumberFormatException on a null or non-numeric
	 * value.
	 */
	private String tgtColLength;
	/**
	 * The source fields mirror the target fields one for one: table, environment, system, column
	 * name and length, in the same order.
	 */
	private String srcTableName;
	private String srcEnvName;
	private String srcSysName;
	private String srcColName;
	private String srcColLength;
	private String mapVersion;
	
	public String getMapVersion() {
		return mapVersion;
	}
	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getMapId() {
		return mapId;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getSubjectPath() {
		return subjectPath;
	}
	public void setSubjectPath(String subjectPath) {
		this.subjectPath = subjectPath;
	}
	public String getTgtTableName() {
		return tgtTableName;
	}
	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}
	public String getTgtEnvName() {
		return tgtEnvName;
	}
	public void setTgtEnvName(String tgtEnvName) {
		this.tgtEnvName = tgtEnvName;
	}
	public String getTgtSysName() {
		return tgtSysName;
	}
	public void setTgtSysName(String tgtSysName) {
		this.tgtSysName = tgtSysName;
	}
	public String getTgtColName() {
		return tgtColName;
	}
	public void setTgtColName(String tgtColName) {
		this.tgtColName = tgtColName;
	}
	public String getTgtColLength() {
		return tgtColLength;
	}
	public void setTgtColLength(String tgtColLength) {
		this.tgtColLength = tgtColLength;
	}
	public String getSrcTableName() {
		return srcTableName;
	}
	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}
	public String getSrcEnvName() {
		return srcEnvName;
	}
	public void setSrcEnvName(String srcEnvName) {
		this.srcEnvName = srcEnvName;
	}
	public String getSrcSysName() {
		return srcSysName;
	}
	public void setSrcSysName(String srcSysName) {
		this.srcSysName = srcSysName;
	}
	public String getSrcColName() {
		return srcColName;
	}
	public void setSrcColName(String srcColName) {
		this.srcColName = srcColName;
	}
	public String getSrcColLength() {
		return srcColLength;
	}
	public void setSrcColLength(String srcColLength) {
		this.srcColLength = srcColLength;
	}
	
	

}
