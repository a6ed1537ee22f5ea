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
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecutableTypePackage")
public class ExecutableTypePackage {

	/*
	 * The package's other children (properties, connection managers, variables, ...). Being a
	 * reference property, it also makes JAXB load this package's ObjectFactory, whose
	 * Executable element declaration is what lets JAXBContext.newInstance(ExecutableTypePackage.class)
	 * unmarshal a .dtsx root into a JAXBElement.
	 */
	@XmlAnyElement
	protected List<Element> any;

	@XmlAttribute(name = "ExecutableType", namespace = "www.microsoft.com/SqlServer/Dts")
	protected String executableType;

	@XmlElement(name = "Executable", namespace = "www.microsoft.com/SqlServer/Dts")
	protected List<AnyNonPackageExecutableType> executable;

	public String getExecutableType() {
		return executableType;
	}

	public List<AnyNonPackageExecutableType> getExecutable() {
		if (executable == null) {
			executable = new ArrayList<AnyNonPackageExecutableType>();
		}
		return executable;
	}
}
