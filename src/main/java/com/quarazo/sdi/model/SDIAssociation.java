/*
 * Plain data holder tying an object, by id and type id, to one SDI class with its id, name,
 * description and colour, plus a permission flag; its text form carries only the class name.
 */
package com.quarazo.sdi.model;

public class SDIAssociation {

  private int sdiAssociationId;
  private int objectId;
  private int objectTypeId;
  private int sdiClassId;
  /**
   * Name and description start as empty strings rather than null; colour starts null.
   */
  private String sdiClassName = "", sdiDescription = "", sdiColor;
  private boolean hasPermission;

  /**
   * Sets only the class name; every id stays 0 and the permission flag false.
   */
  public SDIAssociation(String sdiClassName) {
    this.sdiClassName = sdiClassName;
  }

  public SDIAssociation() {}

  public SDIAssociation(int sdiClassId, String sdiClassName, String sdiDescription) {
    super();
    this.sdiClassId = sdiClassId;
    this.sdiClassName = sdiClassName;
    this.sdiDescription = sdiDescription;
  }

  public int getSdiAssociationId() {
    return sdiAssociationId;
  }

  public void setSdiAssociationId(int sdiAssociationId) {
    this.sdiAssociationId = sdiAssociationId;
  }

  public int getObjectId() {
    return objectId;
  }

  public void setObjectId(int objectId) {
    this.objectId = objectId;
  }

  public int getObjectTypeId() {
    return objectTypeId;
  }

  public void setObjectTypeId(int objectTypeId) {
    this.objectTypeId = objectTypeId;
  }

  public int getSdiClassId() {
    return sdiClassId;
  }

  public void setSdiClassId(int sdiClassId) {
    this.sdiClassId = sdiClassId;
  }

  public String getSdiClassName() {
    return sdiClassName;
  }

  public void setSdiClassName(String sdiClassName) {
    this.sdiClassName = sdiClassName;
  }

  public String getSdiDescription() {
    return sdiDescription;
  }

  public void setSdiDescription(String sdiDescription) {
    this.sdiDescription = sdiDescription;
  }

  public String getSdiColor() {
    return sdiColor;
  }

  public void setSdiColor(String sdiColor) {
    this.sdiColor = sdiColor;
  }

  public boolean isHasPermission() {
    return hasPermission;
  }

  public void setHasPermission(boolean hasPermission) {
    this.hasPermission = hasPermission;
  }

  @Override
  public String toString() {
    // Builds a small JSON-like object by concatenation, inserting the name as is: a class named
    // PII gives {"sdiClassName" : "PII"}, and a null name prints null inside the quotes.
    return "{\"sdiClassName\" : \"" + sdiClassName + "\"}";
  }

}
