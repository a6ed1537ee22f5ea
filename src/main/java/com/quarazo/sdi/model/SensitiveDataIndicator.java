/*
 * Carries the parameters of one sensitive data indicator update: the target's type id and id,
 * three boolean flags, lineage key and type, a parent id, a catalog id, an object type string, two
 * maps and the list of SDI associations. Two nested enums pick the update type and option.
 * Instances are filled through setters, passed to the bulk update worker, and rendered as
 * JSON-like text by toString.
 */
package com.quarazo.sdi.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SensitiveDataIndicator {
  private int objectTypeId;
  private int objectId;
  private boolean master;
  private boolean fromLineage;
  private boolean fromMindMapMaster;
  private String lineageKey;
  private String lineageType;

  /**
   * Values are stored and printed here but not interpreted by this class.
   */
  public enum SDI_OBJECT_UPDATE_TYPE {
    SELECTED_OBJECT, SELECTED_OBJECTS, METADATA_OBJECTS, BUSINESS_OBJECTS, METADATA_AND_BUSINESS_OBJECTS
  };

  public enum SDI_OBJECT_UPDATE_OPTION {
    UNCLASSIFIED, CLASSIFIED, CLASSIFIED_UNCLASSIFIED
  };

  /**
   * This map and notInObjectsTypes start empty, so their getters return non-null until a setter
   * stores null.
   */
  private Map<String, String> metadataIds = new HashMap<>();
  private long parentId;
  private Map<String, List<Long>> notInObjectsTypes = new HashMap<>();
  /**
   * A new instance defaults to SELECTED_OBJECTS with UNCLASSIFIED, so callers that never set these
   * two get that pair.
   */
  private SDI_OBJECT_UPDATE_TYPE updateType = SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECTS;
  private SDI_OBJECT_UPDATE_OPTION updateOption = SDI_OBJECT_UPDATE_OPTION.UNCLASSIFIED;
  private String bgCatalogId;
  private String objectType;
  /**
   * Has no initial value, so the getter returns null until the setter is called.
   */
  private List<SDIAssociation> sdiAssociationsList;

  public String getObjectType() {
    return objectType;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }

  public String getBgCatalogId() {
    return bgCatalogId;
  }

  public void setBgCatalogId(String bgCatalogId) {
    this.bgCatalogId = bgCatalogId;
  }

  public int getObjectTypeId() {
    return objectTypeId;
  }

  public void setObjectTypeId(int objectTypeId) {
    this.objectTypeId = objectTypeId;
  }

  public int getObjectId() {
    return objectId;
  }

  public void setObjectId(int objectId) {
    this.objectId = objectId;
  }

  public boolean isMaster() {
    return master;
  }

  public void setMaster(boolean master) {
    this.master = master;
  }

  public boolean isFromLineage() {
    return fromLineage;
  }

  public void setFromLineage(boolean fromLineage) {
    this.fromLineage = fromLineage;
  }

  public boolean isFromMindMapMaster() {
    return fromMindMapMaster;
  }

  public void setFromMindMapMaster(boolean fromMindMapMaster) {
    this.fromMindMapMaster = fromMindMapMaster;
  }

  public String getLineageKey() {
    return lineageKey;
  }

  public void setLineageKey(String lineageKey) {
    this.lineageKey = lineageKey;
  }

  public long getParentId() {
    return parentId;
  }

  public void setParentId(long parentId) {
    this.parentId = parentId;
  }

  /**
   * Returns the stored map itself, so changes made through it change this object.
   */
  public Map<String, List<Long>> getNotInObjectsTypes() {
    return notInObjectsTypes;
  }

  /**
   * Stores the caller's map reference; later edits by the caller show through here.
   */
  public void setNotInObjectsTypes(Map<String, List<Long>> notInObjectsTypes) {
    this.notInObjectsTypes = notInObjectsTypes;
  }

  /**
   * Also returns the live map rather than a copy.
   */
  public Map<String, String> getMetadataIds() {
    return metadataIds;
  }

  public void setMetadataIds(Map<String, String> metadataIds) {
    this.metadataIds = metadataIds;
  }

  public SDI_OBJECT_UPDATE_TYPE getUpdateType() {
    return updateType;
  }

  public void setUpdateType(SDI_OBJECT_UPDATE_TYPE updateType) {
    this.updateType = updateType;
  }

  public SDI_OBJECT_UPDATE_OPTION getUpdateOption() {
    return updateOption;
  }

  public void setUpdateOption(SDI_OBJECT_UPDATE_OPTION updateOption) {
    this.updateOption = updateOption;
  }

  public List<SDIAssociation> getSdiAssociationsList() {
    return sdiAssociationsList;
  }

  /**
   * Keeps the given list reference, which toString later reads item by item.
   */
  public void setSdiAssociationsList(List<SDIAssociation> sdiAssociationsList) {
    this.sdiAssociationsList = sdiAssociationsList;
  }

  public String getLineageType() {
    return lineageType;
  }

  public void setLineageType(String lineageType) {
    this.lineageType = lineageType;
  }

  /**
   * Concatenates most fields into JSON-like text; maps use their own toString form, e.g. {k=v},
   * and class names go in single quotes, e.g. associations PII and PHI give 'PII,PHI'.
   */
  @Override
  public String toString() {
    // A list that was never set, like an empty one, gives an empty name string.
    String sdiClassNames = sdiAssociationsList == null ? ""
        : sdiAssociationsList.stream().map(item -> item.getSdiClassName()).collect(Collectors.joining(","));
    return "{\"objectTypeId\" : \"" + objectTypeId + "\", \" objectId\" : \"" + objectId
        + "\", \" master\" : \"" + master + "\", \" fromLineage\" : \"" + fromLineage
        + "\", \"fromMindMapMaster\" : \"" + fromMindMapMaster + "\", \"lineageKey\" : \"" + lineageKey + "\", \"metadataIds\" : \"" + metadataIds
        + "\", \"parentId\" : \"" + parentId + "\", \"notInObjectsTypes\" : \"" + notInObjectsTypes + "\", \"updateType\" : \"" + updateType
        + "\", \"updateOption\" : \"" + updateOption + "\", \"bgCatalogId\" : \"" + bgCatalogId + "\", \"objectType\" : \"" + objectType + "\", \"Sensitive Data Indicator\" : '" + sdiClassNames + "'}";
  }
}
