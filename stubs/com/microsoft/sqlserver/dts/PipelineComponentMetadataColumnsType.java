/*
 * Stand-in for the vendor SDK: JAXB binding classes of the SQL Server Integration Services
 * package (.dtsx) schema, SQL Server 2005/2008 format. Only the members the project calls are written; the JAXB
 * annotations bind them to the package XML so the callers can unmarshal real .dtsx files.
 */
package com.microsoft.sqlserver.dts;


import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentMetadataColumnsType")
public class PipelineComponentMetadataColumnsType {

	@XmlElement(name = "externalMetadataColumn")
	protected List<PipelineComponentMetadataColumnType> externalMetadataColumn;

	public List<PipelineComponentMetadataColumnType> getExternalMetadataColumn() {
		if (externalMetadataColumn == null) {
			externalMetadataColumn = new ArrayList<PipelineComponentMetadataColumnType>();
		}
		return externalMetadataColumn;
	}
}
