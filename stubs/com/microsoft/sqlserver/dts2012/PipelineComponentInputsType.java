/*
 * Stand-in for the vendor SDK: JAXB binding classes of the SQL Server Integration Services
 * package (.dtsx) schema, SQL Server 2012 release, 2008-style layout. Only the members the project calls are written; the JAXB
 * annotations bind them to the package XML so the callers can unmarshal real .dtsx files.
 */
package com.microsoft.sqlserver.dts2012;


import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentInputsType")
public class PipelineComponentInputsType {

	@XmlElement(name = "input")
	protected List<PipelineComponentInputType> input;

	public List<PipelineComponentInputType> getInput() {
		if (input == null) {
			input = new ArrayList<PipelineComponentInputType>();
		}
		return input;
	}
}
