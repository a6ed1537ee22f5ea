/*
 * Holds one project's descriptive fields, audit fields and its related mapping and subject lists
 * as a serializable value object. Every field is a String or a List, with plain getters and
 * setters and no validation. toString prints most of the fields on one line wrapped in braces.
 */
package com.brivonix.resourcemanager.vo;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;

import java.io.Serializable;
import java.util.List;

public class ProjectDetailsVo implements Serializable {
	/**
	 * Changing this value makes instances serialized earlier unreadable by Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These fields have no access modifier, so classes in this package can read and write them
	 * without going through the setters.
	 */
	String projId;
	String projName;
	String projDescr;
	String projCostCenter;
	String projItSponsorFullName;
	String projBusSponsorFullName;
	String projMgrAppOwnerFullName;
	/**
	 * Dates and times are kept as strings; nothing here parses them or checks their format.
	 */
	String createdDatetime;
	String lastModifiedBy;
	String lastModifieDatetime;
	String createdBy;
	/**
	 * This field and showNullValue are not printed by toString.
	 */
	String projectETL;
	String showNullValue;
	/**
	 * Both lists are kept as the very instance passed to the setter, so later changes the caller
	 * makes to a list also show up here.
	 */
	List<MappingVo> listMappingVo;
	List<SubjectVo> subVoList;
	
	public List<SubjectVo> getSubVoList() {
		return subVoList;
	}

	public void setSubVoList(List<SubjectVo> subVoList) {
		this.subVoList = subVoList;
	}

	public List<MappingVo> getListMappingVo() {
		return listMappingVo;
	}

	public void setListMappingVo(List<MappingVo> listMappingVo) {
		this.listMappingVo = listMappingVo;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public String getProjDescr() {
		return projDescr;
	}

	public void setProjDescr(String projDescr) {
		this.projDescr = projDescr;
	}

	public String getProjCostCenter() {
		return projCostCenter;
	}

	public void setProjCostCenter(String projCostCenter) {
		this.projCostCenter = projCostCenter;
	}

	public String getProjItSponsorFullName() {
		return projItSponsorFullName;
	}

	public void setProjItSponsorFullName(String projItSponsorFullName) {
		this.projItSponsorFullName = projItSponsorFullName;
	}

	public String getProjBusSponsorFullName() {
		return projBusSponsorFullName;
	}

	public void setProjBusSponsorFullName(String projBusSponsorFullName) {
		this.projBusSponsorFullName = projBusSponsorFullName;
	}

	public String getProjMgrAppOwnerFullName() {
		return projMgrAppOwnerFullName;
	}

	public void setProjMgrAppOwnerFullName(String projMgrAppOwnerFullName) {
		this.projMgrAppOwnerFullName = projMgrAppOwnerFullName;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifieDatetime() {
		return lastModifieDatetime;
	}

	public void setLastModifieDatetime(String lastModifieDatetime) {
		this.lastModifieDatetime = lastModifieDatetime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getProjectETL() {
		return projectETL;
	}

	public void setProjectETL(String projectETL) {
		this.projectETL=projectETL;
	}

	public String getShowNullValue() {
		return showNullValue;
	}

	public void setShowNullValue(String showNullValue) {
		this.showNullValue=showNullValue;
	}
	@Override
	public String toString() {
		// A null field prints as the word null, for example projId=null, and each list prints
		// through its own toString and that of its elements.
		return "{" +
				"projId=" + projId +
				", projName=" + projName +
				", projDescr=" + projDescr +
				", projCostCenter=" + projCostCenter +
				", projItSponsorFullName=" + projItSponsorFullName +
				", projBusSponsorFullName=" + projBusSponsorFullName +
				", projMgrAppOwnerFullName=" + projMgrAppOwnerFullName +
				", createdDatetime=" + createdDatetime +
				", lastModifiedBy=" + lastModifiedBy +
				", lastModifieDatetime=" + lastModifieDatetime +
				", createdBy=" + createdBy +
				", listMappingVo=" + listMappingVo +
				", subVoList=" + subVoList +
				'}';
	}
}
