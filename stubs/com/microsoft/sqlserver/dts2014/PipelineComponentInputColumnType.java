/*
 * Stand-in for the vendor SDK: JAXB binding classes of the SQL Server Integration Services
 * package (.dtsx) schema, SQL Server 2012/2014 format. Only the members the project calls are written; the JAXB
 * annotations bind them to the package XML so the callers can unmarshal real .dtsx files.
 */
package com.microsoft.sqlserver.dts2014;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentInputColumnType")
public class PipelineComponentInputColumnType {

	@XmlAttribute(name = "refId")
	protected String refId;

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "lineageId")
	protected String lineageId;

	@XmlAttribute(name = "externalMetadataColumnId")
	protected String externalMetadataColumnId;

	public String getRefId() {
		return refId;
	}

	public String getName() {
		return name;
	}

	public String getLineageId() {
		return lineageId;
	}

	public String getExternalMetadataColumnId() {
		return externalMetadataColumnId;
	}
}
