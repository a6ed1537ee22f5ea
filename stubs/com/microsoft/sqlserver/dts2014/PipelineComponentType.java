/*
 * Stand-in for the vendor SDK: JAXB binding classes of the SQL Server Integration Services
 * package (.dtsx) schema, SQL Server 2012/2014 format. Only the members the project calls are written; the JAXB
 * annotations bind them to the package XML so the callers can unmarshal real .dtsx files.
 */
package com.microsoft.sqlserver.dts2014;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentType")
public class PipelineComponentType {

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "description")
	protected String description;

	@XmlElement(name = "properties")
	protected PipelineComponentPropertiesType properties;

	@XmlElement(name = "inputs")
	protected PipelineComponentInputsType inputs;

	@XmlElement(name = "outputs")
	protected PipelineComponentOutputsType outputs;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public PipelineComponentPropertiesType getProperties() {
		return properties;
	}

	public PipelineComponentInputsType getInputs() {
		return inputs;
	}

	public PipelineComponentOutputsType getOutputs() {
		return outputs;
	}
}
