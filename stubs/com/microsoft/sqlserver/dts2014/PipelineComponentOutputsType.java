/*
 * Stand-in for the vendor SDK: JAXB binding classes of the SQL Server Integration Services
 * package (.dtsx) schema, SQL Server 2012/2014 format. Only the members the project calls are written; the JAXB
 * annotations bind them to the package XML so the callers can unmarshal real .dtsx files.
 */
package com.microsoft.sqlserver.dts2014;


import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentOutputsType")
public class PipelineComponentOutputsType {

	@XmlElement(name = "output")
	protected List<PipelineComponentOutputType> output;

	public List<PipelineComponentOutputType> getOutput() {
		if (output == null) {
			output = new ArrayList<PipelineComponentOutputType>();
		}
		return output;
	}
}
