package com.quarazo.bgaimanager.vo;

import org.json.JSONObject;

/**
 * Stored auto match configuration linking a source object to a target scope.
 */
public class BgmMetadataConfiguration {

  private int matchConfigId;
  private int sourceObjectId;
  /**
   * The misspelled name is used consistently by the getter and setter, so it appears as
   * "sourcrObjectTypeId" in the JSON produced by toString.
   */
  private  int sourcrObjectTypeId;
  private int targetObjectId;
  private int targetObjectTypeId;
  /**
   * null until set. A null value is left out of the toString output entirely.
   */
  private String scopeType;
  private int matchType;

  /**
   * @return the matchConfigId
   */
  public int getMatchConfigId() {
    return matchConfigId;
  }

  /**
   * @param matchConfigId the matchConfigId to set
   */
  public void setMatchConfigId(final int matchConfigId) {
    this.matchConfigId = matchConfigId;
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
   * @return the sourcrObjectTypeId
   */
  public int getSourcrObjectTypeId() {
    return sourcrObjectTypeId;
  }

  /**
   * @param sourcrObjectTypeId the sourcrObjectTypeId to set
   */
  public void setSourcrObjectTypeId(final int sourcrObjectTypeId) {
    this.sourcrObjectTypeId = sourcrObjectTypeId;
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
   * @return the scopeType
   */
  public String getScopeType() {
    return scopeType;
  }

  /**
   * @param scopeType the scopeType to set
   */
  public void setScopeType(final String scopeType) {
    this.scopeType = scopeType;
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
  
  @Override
  public String toString() {
    // Serializes through the public getters, so the JSON keys follow the getter names. Renaming a
    // getter changes the output.
    return new JSONObject(this).toString();
  }
}
