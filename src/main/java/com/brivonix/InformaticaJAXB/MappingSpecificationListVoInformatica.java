/*
 * Holds the JAXB root element "Mapping-Specifications": one Map-Details element, then repeated
 * SourceColumns and TargetColumns elements. Property access makes the annotated getters name the
 * elements, and propOrder fixes the order in which they are written.
 */
package com.brivonix.InformaticaJAXB;

import com.brivonix.mappingmanager.vo.MappingVo;
import java.io.Serializable;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element (Mapping-Specifications) of an Informatica export after conversion by the import
 * stylesheet: the mapping details, then its source and target columns.
 */
@XmlRootElement(name = "Mapping-Specifications")
@XmlType(name = "", propOrder = { "mappingVo", "sourceVo", "targetVo" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingSpecificationListVoInformatica implements Serializable {

	private static final long serialVersionUID = 1L;

	// Filled from Map-Details; left null if that element is absent.
	private MappingVo mappingVo;
	private List<SourceVo> sourceVo;
	private List<TargetVo> targetVo;

	@XmlElement(name = "Map-Details")
	public MappingVo getMappingVo() {
		return mappingVo;
	}

	public void setMappingVo(MappingVo mappingVo) {
		this.mappingVo = mappingVo;
	}

	// Each SourceColumns element becomes one SourceVo, in document order. The setter replaces the
	// whole list.
	@XmlElement(name = "SourceColumns")
	public List<SourceVo> getSourceVo() {
		return sourceVo;
	}

	public void setSourceVo(List<SourceVo> sourceVo) {
		this.sourceVo = sourceVo;
	}

	// Each TargetColumns element becomes one TargetVo, in document order.
	@XmlElement(name = "TargetColumns")
	public List<TargetVo> getTargetVo() {
		return targetVo;
	}

	public void setTargetVo(List<TargetVo> targetVo) {
		this.targetVo = targetVo;
	}

}
