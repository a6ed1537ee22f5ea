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
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnyNonPackageExecutableType")
public class AnyNonPackageExecutableType {

	@XmlAttribute(name = "ExecutableType", namespace = "www.microsoft.com/SqlServer/Dts")
	protected String executableType;

	@XmlElement(name = "Property", namespace = "www.microsoft.com/SqlServer/Dts")
	protected List<AnyNonPackageExecutableType.Property> property;

	@XmlElement(name = "ObjectData", namespace = "www.microsoft.com/SqlServer/Dts")
	protected ExecutableObjectDataType objectData;

	@XmlElement(name = "Executable", namespace = "www.microsoft.com/SqlServer/Dts")
	protected List<AnyNonPackageExecutableType> executable;

	public String getExecutableType() {
		return executableType;
	}

	public List<AnyNonPackageExecutableType.Property> getProperty() {
		if (property == null) {
			property = new ArrayList<AnyNonPackageExecutableType.Property>();
		}
		return property;
	}

	public ExecutableObjectDataType getObjectData() {
		return objectData;
	}

	public List<AnyNonPackageExecutableType> getExecutable() {
		if (executable == null) {
			executable = new ArrayList<AnyNonPackageExecutableType>();
		}
		return executable;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "Property")
	public static class Property {

		@XmlAttribute(name = "Name", namespace = "www.microsoft.com/SqlServer/Dts")
		protected String name;

		@XmlValue
		protected String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
