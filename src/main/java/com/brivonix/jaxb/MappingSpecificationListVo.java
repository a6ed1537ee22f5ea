/*
 * Holds one mapping specification as read from or written to XML: the map header, the stage
 * details, the source and target column lists, and six SQL text properties. JAXB reads and writes
 * it through its getters and setters. The @XmlElement on each getter fixes the element name, while
 * propOrder fixes the order of the child elements.
 */
package com.brivonix.jaxb;

import com.brivonix.mappingmanager.vo.MappingVo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element of the mapping specification XML.
 */
@XmlRootElement(name="Mapping-Specifications")
@XmlType(name="",propOrder={"mappingVo",				// MappingVo's Fields
							"stageDetailsVo",			// StageDetailsVo's Fields
							"sourceVo",					// SourceVo's Fields
							"targetVo",					// TargetVo's Fields
							"userSQL",
							"sqlReference",
							"tgtInsertSQL",
							"tgtUpdateSQL",
							"tgtDeleteSQL",
							"tgtDDLSQL"})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingSpecificationListVo implements Serializable  {
	
	private static final long serialVersionUID = 1L;    

    // propOrder lists these property names, not the XML element names. JAXB requires every mapped
    // property to appear there, so adding a field means adding it to propOrder as well.
    private MappingVo mappingVo;
    private StageDetailsVo stageDetailsVo;
    private List<SourceVo> sourceVo;
    private List<TargetVo> targetVo;    
    private String	userSQL;
    private String	sqlReference;
    private String	tgtInsertSQL;
    private String	tgtUpdateSQL;
    private String	tgtDeleteSQL;
    private String	tgtDDLSQL;
    

	@XmlElement(name="Map-Details")
	public MappingVo getMappingVo() {
		return mappingVo;
	}

	public void setMappingVo(MappingVo mappingVo) {
		this.mappingVo = mappingVo;
	}

	@XmlElement(name="Stage-Details")
	public StageDetailsVo getStageDetailsVo() {
		return stageDetailsVo;
	}

	public void setStageDetailsVo(StageDetailsVo stageDetailsVo) {
		this.stageDetailsVo = stageDetailsVo;
	}

	// Element names are matched exactly, so the upper-case USERSQL must appear in that form in the
	// XML.
	@XmlElement(name="USERSQL")
	public String getUserSQL() {
		return userSQL;
	}

	public void setUserSQL(String userSQL) {
		this.userSQL = userSQL;
	}

	@XmlElement(name="SqlReference")
	public String getSqlReference() {
		return sqlReference;
	}

	public void setSqlReference(String sqlReference) {
		this.sqlReference = sqlReference;
	}

	@XmlElement(name="TgtInsertSQL")
	public String getTgtInsertSQL() {
		return tgtInsertSQL;
	}

	public void setTgtInsertSQL(String tgtInsertSQL) {
		this.tgtInsertSQL = tgtInsertSQL;
	}
	
	@XmlElement(name="TgtUpdateSQL")
	public String getTgtUpdateSQL() {
		return tgtUpdateSQL;
	}

	public void setTgtUpdateSQL(String tgtUpdateSQL) {
		this.tgtUpdateSQL = tgtUpdateSQL;
	}

	@XmlElement(name="TgtDeleteSQL")
	public String getTgtDeleteSQL() {
		return tgtDeleteSQL;
	}

	public void setTgtDeleteSQL(String tgtDeleteSQL) {
		this.tgtDeleteSQL = tgtDeleteSQL;
	}

	@XmlElement(name="TgtDDLSQL")
	public String getTgtDDLSQL() {
		return tgtDDLSQL;
	}

	public void setTgtDDLSQL(String tgtDDLSQL) {
		this.tgtDDLSQL = tgtDDLSQL;
	}

	// With no wrapper element, each list item is written as its own SourceColumns element, and a
	// null list writes none.
	@XmlElement(name="SourceColumns")
	public List<SourceVo> getSourceVo() {
		return sourceVo;
	}
	public void setSourceVo(List<SourceVo> sourceVo) {
		this.sourceVo = sourceVo;
	}
	
	// TargetColumns repeats in the same way, once for each TargetVo in the list.
	@XmlElement(name="TargetColumns")
	public List<TargetVo> getTargetVo() {
		return targetVo;
	}
	public void setTargetVo(List<TargetVo> targetVo) {
		this.targetVo = targetVo;
	}
	    
	
}
