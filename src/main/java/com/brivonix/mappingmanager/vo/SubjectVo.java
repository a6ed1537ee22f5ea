/*
 * Holds one subject's fields, its owning project, its parent links and its user-defined fields,
 * and doubles as a JAXB-bound type. Getters marked @XmlElement or left unannotated become XML
 * elements, while @XmlTransient getters keep ids, project data, audit users and the child mapping
 * list out of the XML. Because the access type is PROPERTY, JAXB reads and writes through the
 * getter/setter pairs rather than the fields, so annotations on getters decide the element set.
 * The class is also Serializable, and toString prints most fields plus the list of child mappings.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML type is anonymous and every mapped property is listed in propOrder. JAXB rejects a
 * propOrder entry that has no matching property, so renaming any one means changing this list
 * too.
 */
@XmlType(name = "", propOrder = { "subName", "subDesc", "subUserField1", "subUserField2", "subUserField3",
		"subUserField4", "subUserField5", "subUserField6", "subUserField7", "subUserField8", "subUserField9",
		"subUserField10", "subUserField11", "subUserField12", "subUserField13", "subUserField14", "subUserField15",
		"createDateTime", "lastUpdateDateTime", "parentPath" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class SubjectVo implements Serializable {

	// A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits.
	// Adding or removing fields does not change it automatically.
	private static final long serialVersionUID = 1L;
	// All fields are package-private and start as null. Unset values appear as the text null in
	// toString and are left out of marshalled XML.
	String subId = null;
	String projId = null;
	String projName = null;
	String projDesc = null;
	String subName = null;
	String subDesc = null;
	String addFlag = null;
	String changedDesc = null;
	String parentSubId = null;
	String mapId = null;
	String subUserField1 = null;
	String subUserField2 = null;
	String subUserField3 = null;
	String subUserField4 = null;
	String subUserField5 = null;
	String subUserField6 = null;
	String subUserField7 = null;
	String subUserField8 = null;
	String subUserField9 = null;
	String subUserField10 = null;
	String subUserField11 = null;
	String subUserField12 = null;
	String subUserField13 = null;
	String subUserField14 = null;
	String subUserField15 = null;
	String createdBy = null;
	String createDateTime = null;
	String lastUpdatedBy = null;
	String lastUpdateDateTime = null;
	String parentPath = null;
	// Child mappings of this subject. It is never marshalled because its getter is transient, and
	// it has no default, so it stays null until setListSubMapVo is called.
	List<MappingVo> listSubMapVo;
	String parentId;

	
	// This pair has no annotation, so under PROPERTY access it is mapped with JAXB's default
	// element name and sits last in propOrder.
	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	// Because this getter is transient, marshalled XML holds no mappings even when the list is
	// filled.
	@XmlTransient
	public List<MappingVo> getListSubMapVo() {
		return listSubMapVo;
	}

	public void setListSubMapVo(List<MappingVo> listSubMapVo) {
		this.listSubMapVo = listSubMapVo;
	}

	@XmlTransient
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@XmlTransient
	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	// getSubName and getsubName below read and write the same subName field. This one is
	// transient, and the lowercase-s pair carries the subname element, so calling either setter
	// changes the value both getters return.
	@XmlTransient
	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	// This is a second accessor pair for subId, also transient. setsubId and setSubId store into
	// the same field, so whichever runs last wins.
	@XmlTransient
	public String getsubId() {
		return subId;
	}

	public void setsubId(String subId) {
		this.subId = subId;
	}

	@XmlTransient
	public String getParentSubId() {
		return parentSubId;
	}

	// The parameter is named pSubId, but it is stored as parentSubId. That field is separate from
	// parentId; the two are set independently and neither fills the other.
	public void setParentSubId(String pSubId) {
		this.parentSubId = pSubId;
	}

	@XmlTransient
	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	// Written and read as the element subname, all lowercase, while propOrder refers to the
	// property name.
	@XmlElement(name = "subname")
	public String getsubName() {
		return subName;
	}

	public void setsubName(String subName) {
		this.subName = subName;
	}

	// The description is marshalled under the element name subdescription.
	@XmlElement(name = "subdescription")
	public String getsubDesc() {
		return subDesc;
	}

	public void setsubDesc(String subDesc) {
		this.subDesc = subDesc;
	}

	@XmlTransient
	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	@XmlTransient
	public String getProjDesc() {
		return projDesc;
	}

	public void setProjDesc(String projDesc) {
		this.projDesc = projDesc;
	}

	@XmlTransient
	public String getAddFlag() {
		return addFlag;
	}

	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}

	@XmlTransient
	public String getChangedDesc() {
		return changedDesc;
	}

	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}

	// Each user field's element name matches its property name. The fifteen fields are emitted in
	// numeric order, as propOrder lists them.
	@XmlElement(name = "subUserField1")
	public String getSubUserField1() {
		return subUserField1;
	}

	public void setSubUserField1(String subUserField1) {
		this.subUserField1 = subUserField1;
	}

	@XmlElement(name = "subUserField2")
	public String getSubUserField2() {
		return subUserField2;
	}

	public void setSubUserField2(String subUserField2) {
		this.subUserField2 = subUserField2;
	}

	@XmlElement(name = "subUserField3")
	public String getSubUserField3() {
		return subUserField3;
	}

	public void setSubUserField3(String subUserField3) {
		this.subUserField3 = subUserField3;
	}

	@XmlElement(name = "subUserField4")
	public String getSubUserField4() {
		return subUserField4;
	}

	public void setSubUserField4(String subUserField4) {
		this.subUserField4 = subUserField4;
	}

	@XmlElement(name = "subUserField5")
	public String getSubUserField5() {
		return subUserField5;
	}

	public void setSubUserField5(String subUserField5) {
		this.subUserField5 = subUserField5;
	}

	@XmlElement(name = "subUserField6")
	public String getSubUserField6() {
		return subUserField6;
	}

	public void setSubUserField6(String subUserField6) {
		this.subUserField6 = subUserField6;
	}

	@XmlElement(name = "subUserField7")
	public String getSubUserField7() {
		return subUserField7;
	}

	public void setSubUserField7(String subUserField7) {
		this.subUserField7 = subUserField7;
	}

	@XmlElement(name = "subUserField8")
	public String getSubUserField8() {
		return subUserField8;
	}

	public void setSubUserField8(String subUserField8) {
		this.subUserField8 = subUserField8;
	}

	@XmlElement(name = "subUserField9")
	public String getSubUserField9() {
		return subUserField9;
	}

	public void setSubUserField9(String subUserField9) {
		this.subUserField9 = subUserField9;
	}

	@XmlElement(name = "subUserField10")
	public String getSubUserField10() {
		return subUserField10;
	}

	public void setSubUserField10(String subUserField10) {
		this.subUserField10 = subUserField10;
	}

	@XmlElement(name = "subUserField11")
	public String getSubUserField11() {
		return subUserField11;
	}

	public void setSubUserField11(String subUserField11) {
		this.subUserField11 = subUserField11;
	}

	@XmlElement(name = "subUserField12")
	public String getSubUserField12() {
		return subUserField12;
	}

	public void setSubUserField12(String subUserField12) {
		this.subUserField12 = subUserField12;
	}

	@XmlElement(name = "subUserField13")
	public String getSubUserField13() {
		return subUserField13;
	}

	public void setSubUserField13(String subUserField13) {
		this.subUserField13 = subUserField13;
	}

	@XmlElement(name = "subUserField14")
	public String getSubUserField14() {
		return subUserField14;
	}

	public void setSubUserField14(String subUserField14) {
		this.subUserField14 = subUserField14;
	}

	@XmlElement(name = "subUserField15")
	public String getSubUserField15() {
		return subUserField15;
	}

	public void setSubUserField15(String subUserField15) {
		this.subUserField15 = subUserField15;
	}

	// mapId is transient here, while its setter appears near the end of the class; together they
	// still form one property.
	@XmlTransient
	public String getMapId() {
		return mapId;
	}

	@XmlTransient
	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	// The creation timestamp is marshalled under modifieddate, and lastUpdateDateTime below is
	// marshalled under modifiedtime, so these element names do not follow the property names. Both
	// are plain strings, and no format is checked.
	@XmlElement(name = "modifieddate")
	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	// createdBy and lastUpdatedBy are transient, so only the two time strings reach the XML.
	@XmlTransient
	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	@XmlElement(name = "modifiedtime")
	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}

	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	// Builds the text by plain concatenation, so null fields print as null. parentSubId and
	// parentPath are not included. listSubMapVo prints through the list's own toString, one entry
	// per MappingVo.
	@Override
	public String toString() {
		return "{" + "subId=" + subId + ", parentId=" + parentId + ", projId=" + projId + ", projName=" + projName
				+ ", projDesc=" + projDesc + ", subName=" + subName + ", subDesc=" + subDesc + ", addFlag=" + addFlag
				+ ", changedDesc=" + changedDesc + ", " + " subUserField1=" + this.subUserField1 + ", "
				+ " subUserField2=" + this.subUserField2 + "," + "subUserField3=" + this.subUserField3 + ","
				+ "subUserField4=" + this.subUserField4 + "," + "subUserField5=" + this.subUserField5 + ","
				+ "subUserField6=" + this.subUserField6 + "," + "subUserField7=" + this.subUserField7 + ","
				+ "subUserField8=" + this.subUserField8 + "," + "subUserField9=" + this.subUserField9 + ","
				+ "subUserField10=" + this.subUserField10 + "," + "subUserField11=" + this.subUserField11 + ","
				+ "subUserField12=" + this.subUserField12 + "," + "subUserField13=" + this.subUserField13 + ","
				+ "subUserField14=" + this.subUserField14 + "," + "subUserField15=" + this.subUserField15 + ","
				+ " createdBy=" + createdBy + ", createDateTime=" + createDateTime + ", lastUpdatedBy=" + lastUpdatedBy
				+ ", lastUpdateDateTime=" + lastUpdateDateTime + "," + "mapId=" + mapId + ",listSubMapVo="
				+ listSubMapVo + "}";
	}

}
