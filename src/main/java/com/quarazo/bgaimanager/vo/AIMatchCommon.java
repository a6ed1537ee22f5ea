package com.quarazo.bgaimanager.vo;

/**
 * Value holder for a matched column and its table. Int fields default to 0 and String fields to
 * null when left unset.
 */
public class AIMatchCommon {

  private int systemId;
  private int sceId;
  private int stmId;
  private int stcmId;
  private String columnName;
  /**
   * Upper-case field names still expose bean properties named logicalColumnName and so on through
   * their getters, so reflection-based mapping goes by the getter names.
   */
  private String LogicalColumnName;
  private String ExpandedLogicalColumnName;
  private String tableName;
  private String LogicalTableName;
  private String ExpandedLogicalTableName;
  /**
   * Filled by the caller. Nothing in this class computes the distance.
   */
  private int levenshteinfindDistance;

  /**
   * @return the systemId
   */
  public int getSystemId() {
    return systemId;
  }

  /**
   * @param systemId the systemId to set
   */
  public void setSystemId(final int systemId) {
    this.systemId = systemId;
  }

  /**
   * @return the sceId
   */
  public int getSceId() {
    return sceId;
  }

  /**
   * @param sceId the sceId to set
   */
  public void setSceId(final int sceId) {
    this.sceId = sceId;
  }

  /**
   * @return the stmId
   */
  public int getStmId() {
    return stmId;
  }

  /**
   * @param stmId the stmId to set
   */
  public void setStmId(final int stmId) {
    this.stmId = stmId;
  }

  /**
   * @return the stcmId
   */
  public int getStcmId() {
    return stcmId;
  }

  /**
   * @param stcmId the stcmId to set
   */
  public void setStcmId(final int stcmId) {
    this.stcmId = stcmId;
  }

  /**
   * @return the columnName
   */
  public String getColumnName() {
    return columnName;
  }

  /**
   * @param columnName the columnName to set
   */
  public void setColumnName(final String columnName) {
    this.columnName = columnName;
  }

  /**
   * @return the tableName
   */
  public String getTableName() {
    return tableName;
  }

  /**
   * @param tableName the tableName to set
   */
  public void setTableName(final String tableName) {
    this.tableName = tableName;
  }

  /**
   * @return the LogicalColumnName
   */
  public String getLogicalColumnName() {
    return this.LogicalColumnName;
  }

  /**
   * @param LogicalColumnName the LogicalColumnName to set
   */
  public void setLogicalColumnName(final String LogicalColumnName) {
    this.LogicalColumnName = LogicalColumnName;
  }

  /**
   * @return the ExpandedLogicalColumnName
   */
  public String getExpandedLogicalColumnName() {
    return this.ExpandedLogicalColumnName;
  }

  /**
   * @param ExpandedLogicalColumnName the ExpandedLogicalColumnName to set
   */
  public void setExpandedLogicalColumnName(final String ExpandedLogicalColumnName) {
    this.ExpandedLogicalColumnName = ExpandedLogicalColumnName;
  }

  /**
   * @return the LogicalTableName
   */
  public String getLogicalTableName() {
    return LogicalTableName;
  }

  /**
   * @param LogicalTableName the LogicalTableName to set
   */
  public void setLogicalTableName(final String LogicalTableName) {
    this.LogicalTableName = LogicalTableName;
  }

  /**
   * @return the ExpandedLogicalTableName
   */
  public String getExpandedLogicalTableName() {
    return ExpandedLogicalTableName;
  }

  /**
   * @param ExpandedLogicalTableName the ExpandedLogicalTableName to set
   */
  public void setExpandedLogicalTableName(final String ExpandedLogicalTableName) {
    this.ExpandedLogicalTableName = ExpandedLogicalTableName;
  }

  /**
   * @return the levenshteinfindDistance
   */
  public int getLevenshteinfindDistance() {
    // Returns 0 when never set, which is the same value as an exact match distance.
    return levenshteinfindDistance;
  }

  /**
   * @param levenshteinfindDistance the levenshteinfindDistance to set
   */
  public void setLevenshteinfindDistance(final int levenshteinfindDistance) {
    this.levenshteinfindDistance = levenshteinfindDistance;
  }
}
