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
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnyNonPackageExecutableType")
public class AnyNonPackageExecutableType {

	@XmlAttribute(name = "ExecutableType", namespace = "www.microsoft.com/SqlServer/Dts")
	protected String executableType;

	@XmlElement(name = "PropertyExpression", namespace = "www.microsoft.com/SqlServer/Dts")
	protected List<PropertyExpressionElementType> propertyExpression;

	@XmlElement(name = "ObjectData", namespace = "www.microsoft.com/SqlServer/Dts")
	protected ExecutableObjectDataType objectData;

	@XmlElement(name = "Executables", namespace = "www.microsoft.com/SqlServer/Dts")
	protected ExecutablesType executables;

	public String getExecutableType() {
		return executableType;
	}

	public List<PropertyExpressionElementType> getPropertyExpression() {
		if (propertyExpression == null) {
			propertyExpression = new ArrayList<PropertyExpressionElementType>();
		}
		return propertyExpression;
	}

	public ExecutableObjectDataType getObjectData() {
		return objectData;
	}

	public ExecutablesType getExecutables() {
		return executables;
	}
}
