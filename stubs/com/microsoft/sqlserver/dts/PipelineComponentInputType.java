/*
 * Stand-in for the vendor SDK: JAXB binding classes of the SQL Server Integration Services
 * package (.dtsx) schema, SQL Server 2005/2008 format. Only the members the project calls are written; the JAXB
 * annotations bind them to the package XML so the callers can unmarshal real .dtsx files.
 */
package com.microsoft.sqlserver.dts;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentInputType")
public class PipelineComponentInputType {

	@XmlAttribute(name = "name")
	protected String name;

	@XmlElement(name = "inputColumns")
	protected PipelineComponentInputColumnsType inputColumns;

	@XmlElement(name = "externalMetadataColumns")
	protected PipelineComponentMetadataColumnsType externalMetadataColumns;

	public String getName() {
		return name;
	}

	public PipelineComponentInputColumnsType getInputColumns() {
		return inputColumns;
	}

	public PipelineComponentMetadataColumnsType getExternalMetadataColumns() {
		return externalMetadataColumns;
	}
}
