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
@XmlType(name = "PipelineComponentMetadataColumnType")
public class PipelineComponentMetadataColumnType {

	@XmlAttribute(name = "refId")
	protected String refId;

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "dataType")
	protected String dataType;

	@XmlAttribute(name = "length")
	protected int length;

	@XmlAttribute(name = "precision")
	protected int precision;

	@XmlAttribute(name = "scale")
	protected int scale;

	public String getRefId() {
		return refId;
	}

	public String getName() {
		return name;
	}

	public String getDataType() {
		return dataType;
	}

	public int getLength() {
		return length;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}
}
