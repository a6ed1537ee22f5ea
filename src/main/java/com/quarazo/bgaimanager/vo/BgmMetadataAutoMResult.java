package com.quarazo.bgaimanager.vo;

/**
 * One auto match result row, plus the search, paging and scoring settings that travel with it.
 * Numeric fields default to 0 and booleans to false.
 */
public class BgmMetadataAutoMResult {

  private int matchResultId;
  private int sourceObjectId;
  private int sourceObjectTypeId;
  private int targetObjectId;
  private int targetObjectTypeId;
  private int matchType;
  private int sourceCatalogObjectTypeId;
  private boolean isAssociationEnable;
  private boolean isSDIEnable;
  private int catalogModalFilterId;
  private int relationshipDetailsId;
  /**
   * The search and model strings start as "" rather than null, so callers can concatenate or
   * compare them without a null check unless a setter passes null.
   */
  private String termNameSearch = "";
  private String termNameModel = "";
  private String descriptionSearch = "";
  private String descdefModel = "";
  private String defintionSearch = "";
  /**
   * rowCount and pageSize are both 0 until set. Any paging arithmetic in callers must handle a
   * zero page size.
   */
  private int rowCount;
  private int pageSize;
  private int columnPaginationCount;
  private int tablePaginationCount;
  /**
   * aiMatchScore and calculatedRank are doubles, while the per-field scores below are ints.
   */
  private double aiMatchScore;
  private double calculatedRank;
  /**
   * Each checked flag pairs with the score field of the same name further down. A score is only
   * meaningful alongside its flag, but this class does not enforce that.
   */
  private boolean physicalNameChecked;
  private boolean logicalNameChecked;
  private boolean commentsChecked;
  private boolean definitionChecked;
  private int physicalNameScore;
  private int logicalNameScore;
  private int commentsScore;
  private int definitionScore;
  /**
   * Nothing here checks that min is at most max. Both default to 0.
   */
  private int thresholdRankRangeMax;
  private int thresholdRankRangeMin;

  /**
   * @return the matchResultId
   */
  public int getMatchResultId() {
    return matchResultId;
  }

  /**
   * @param matchResultId the matchResultId to set
   */
  public void setMatchResultId(final int matchResultId) {
    this.matchResultId = matchResultId;
  }

  /**
   * @return the sourceObjectId
   */
  public int getSourceObjectId() {
    return sourceObjectId;
  }

  /**
   * @param sourceObjectId the sourceObjectId to set
   */
  public void setSourceObjectId(final int sourceObjectId) {
    this.sourceObjectId = sourceObjectId;
  }

  /**
   * @return the sourceObjectTypeId
   */
  public int getSourceObjectTypeId() {
    return sourceObjectTypeId;
  }

  /**
   * @param sourceObjectTypeId the sourceObjectTypeId to set
   */
  public void setSourceObjectTypeId(final int sourceObjectTypeId) {
    this.sourceObjectTypeId = sourceObjectTypeId;
  }

  /**
   * @return the targetObjectId
   */
  public int getTargetObjectId() {
    return targetObjectId;
  }

  /**
   * @param targetObjectId the targetObjectId to set
   */
  public void setTargetObjectId(final int targetObjectId) {
    this.targetObjectId = targetObjectId;
  }

  /**
   * @return the targetObjectTypeId
   */
  public int getTargetObjectTypeId() {
    return targetObjectTypeId;
  }

  /**
   * @param targetObjectTypeId the targetObjectTypeId to set
   */
  public void setTargetObjectTypeId(final int targetObjectTypeId) {
    this.targetObjectTypeId = targetObjectTypeId;
  }

  /**
   * @return the matchType
   */
  public int getMatchType() {
    return matchType;
  }

  /**
   * @param matchType the matchType to set
   */
  public void setMatchType(final int matchType) {
    this.matchType = matchType;
  }

  /**
   * @return the sourceCatalogObjectTypeId
   */
  public int getSourceCatalogObjectTypeId() {
    return sourceCatalogObjectTypeId;
  }

  /**
   * @param sourceCatalogObjectTypeId the sourceCatalogObjectTypeId to set
   */
  public void setSourceCatalogObjectTypeId(final int sourceCatalogObjectTypeId) {
    this.sourceCatalogObjectTypeId = sourceCatalogObjectTypeId;
  }

  /**
   * @return the isAssociationEnable
   */
  public boolean isIsAssociationEnable() {
    // The doubled "Is" comes from bean naming for the field isAssociationEnable. Renaming the
    // method changes the property name seen by reflection.
    return isAssociationEnable;
  }

  /**
   * @param isAssociationEnable the isAssociationEnable to set
   */
  public void setIsAssociationEnable(final boolean isAssociationEnable) {
    this.isAssociationEnable = isAssociationEnable;
  }

  /**
   * @return the isSDIEnable
   */
  public boolean isIsSDIEnable() {
    // Same naming pattern as isIsAssociationEnable, giving the property isSDIEnable.
    return isSDIEnable;
  }

  /**
   * @param isSDIEnable the isSDIEnable to set
   */
  public void setIsSDIEnable(final boolean isSDIEnable) {
    this.isSDIEnable = isSDIEnable;
  }

  /**
   * @return the catalogModalFilterId
   */
  public int getCatalogModalFilterId() {
    return catalogModalFilterId;
  }

  /**
   * @param catalogModalFilterId the catalogModalFilterId to set
   */
  public void setCatalogModalFilterId(final int catalogModalFilterId) {
    this.catalogModalFilterId = catalogModalFilterId;
  }

  /**
   * @return the relationshipDetailsId
   */
  public int getRelationshipDetailsId() {
    return relationshipDetailsId;
  }

  /**
   * @param relationshipDetailsId the relationshipDetailsId to set
   */
  public void setRelationshipDetailsId(final int relationshipDetailsId) {
    this.relationshipDetailsId = relationshipDetailsId;
  }

  /**
   * @return the termNameSearch
   */
  public String getTermNameSearch() {
    return termNameSearch;
  }

  /**
   * @param termNameSearch the termNameSearch to set
   */
  public void setTermNameSearch(final String termNameSearch) {
    this.termNameSearch = termNameSearch;
  }

  /**
   * @return the termNameModel
   */
  public String getTermNameModel() {
    return termNameModel;
  }

  /**
   * @param termNameModel the termNameModel to set
   */
  public void setTermNameModel(final String termNameModel) {
    this.termNameModel = termNameModel;
  }

  /**
   * @return the descriptionSearch
   */
  public String getDescriptionSearch() {
    return descriptionSearch;
  }

  /**
   * @param descriptionSearch the descriptionSearch to set
   */
  public void setDescriptionSearch(final String descriptionSearch) {
    this.descriptionSearch = descriptionSearch;
  }

  /**
   * @return the descdefModel
   */
  public String getDescdefModel() {
    return descdefModel;
  }

  /**
   * @param descdefModel the descdefModel to set
   */
  public void setDescdefModel(final String descdefModel) {
    this.descdefModel = descdefModel;
  }

  /**
   * @return the defintionSearch
   */
  public String getDefintionSearch() {
    return defintionSearch;
  }

  /**
   * @param defintionSearch the defintionSearch to set
   */
  public void setDefintionSearch(final String defintionSearch) {
    this.defintionSearch = defintionSearch;
  }

  /**
   * @return the rowCount
   */
  public int getRowCount() {
    return rowCount;
  }

  /**
   * @param rowCount the rowCount to set
   */
  public void setRowCount(final int rowCount) {
    this.rowCount = rowCount;
  }

  /**
   * @return the pageSize
   */
  public int getPageSize() {
    return pageSize;
  }

  /**
   * @param pageSize the pageSize to set
   */
  public void setPageSize(final int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * @return the columnPaginationCount
   */
  public int getColumnPaginationCount() {
    return columnPaginationCount;
  }

  /**
   * @param columnPaginationCount the columnPaginationCount to set
   */
  public void setColumnPaginationCount(final int columnPaginationCount) {
    this.columnPaginationCount = columnPaginationCount;
  }

  /**
   * @return the tablePaginationCount
   */
  public int getTablePaginationCount() {
    return tablePaginationCount;
  }

  /**
   * @param tablePaginationCount the tablePaginationCount to set
   */
  public void setTablePaginationCount(final int tablePaginationCount) {
    this.tablePaginationCount = tablePaginationCount;
  }

  /**
   * @return the aiMatchScore
   */
  public double getAiMatchScore() {
    return aiMatchScore;
  }

  /**
   * @param aiMatchScore the aiMatchScore to set
   */
  public void setAiMatchScore(final double aiMatchScore) {
    this.aiMatchScore = aiMatchScore;
  }

  /**
   * @return the calculatedRank
   */
  public double getCalculatedRank() {
    return calculatedRank;
  }

  /**
   * @param calculatedRank the calculatedRank to set
   */
  public void setCalculatedRank(final double calculatedRank) {
    this.calculatedRank = calculatedRank;
  }

  /**
   * @return the physicalNameChecked
   */
  public boolean isPhysicalNameChecked() {
    return physicalNameChecked;
  }

  /**
   * @param physicalNameChecked the physicalNameChecked to set
   */
  public void setPhysicalNameChecked(final boolean physicalNameChecked) {
    this.physicalNameChecked = physicalNameChecked;
  }

  /**
   * @return the logicalNameChecked
   */
  public boolean isLogicalNameChecked() {
    return logicalNameChecked;
  }

  /**
   * @param logicalNameChecked the logicalNameChecked to set
   */
  public void setLogicalNameChecked(final boolean logicalNameChecked) {
    this.logicalNameChecked = logicalNameChecked;
  }

  /**
   * @return the commentsChecked
   */
  public boolean isCommentsChecked() {
    return commentsChecked;
  }

  /**
   * @param commentsChecked the commentsChecked to set
   */
  public void setCommentsChecked(final boolean commentsChecked) {
    this.commentsChecked = commentsChecked;
  }

  /**
   * @return the definitionChecked
   */
  public boolean isDefinitionChecked() {
    return definitionChecked;
  }

  /**
   * @param definitionChecked the definitionChecked to set
   */
  public void setDefinitionChecked(final boolean definitionChecked) {
    this.definitionChecked = definitionChecked;
  }

  /**
   * @return the physicalNameScore
   */
  public int getPhysicalNameScore() {
    return physicalNameScore;
  }

  /**
   * @param physicalNameScore the physicalNameScore to set
   */
  public void setPhysicalNameScore(final int physicalNameScore) {
    this.physicalNameScore = physicalNameScore;
  }

  /**
   * @return the logicalNameScore
   */
  public int getLogicalNameScore() {
    return logicalNameScore;
  }

  /**
   * @param logicalNameScore the logicalNameScore to set
   */
  public void setLogicalNameScore(final int logicalNameScore) {
    this.logicalNameScore = logicalNameScore;
  }

  /**
   * @return the commentsScore
   */
  public int getCommentsScore() {
    return commentsScore;
  }

  /**
   * @param commentsScore the commentsScore to set
   */
  public void setCommentsScore(final int commentsScore) {
    this.commentsScore = commentsScore;
  }

  /**
   * @return the definitionScore
   */
  public int getDefinitionScore() {
    return definitionScore;
  }

  /**
   * @param definitionScore the definitionScore to set
   */
  public void setDefinitionScore(final int definitionScore) {
    this.definitionScore = definitionScore;
  }

  /**
   * @return the thresholdRankRangeMax
   */
  public int getThresholdRankRangeMax() {
    return thresholdRankRangeMax;
  }

  /**
   * @param thresholdRankRangeMax the thresholdRankRangeMax to set
   */
  public void setThresholdRankRangeMax(final int thresholdRankRangeMax) {
    this.thresholdRankRangeMax = thresholdRankRangeMax;
  }

  /**
   * @return the thresholdRankRangeMin
   */
  public int getThresholdRankRangeMin() {
    return thresholdRankRangeMin;
  }

  /**
   * @param thresholdRankRangeMin the thresholdRankRangeMin to set
   */
  public void setThresholdRankRangeMin(final int thresholdRankRangeMin) {
    this.thresholdRankRangeMin = thresholdRankRangeMin;
  }
}
