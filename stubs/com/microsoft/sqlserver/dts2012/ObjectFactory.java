/*
 * Stand-in for the vendor SDK: JAXB binding classes of the SQL Server Integration Services
 * package (.dtsx) schema, SQL Server 2012 release, 2008-style layout. Only the members the project calls are written; the JAXB
 * annotations bind them to the package XML so the callers can unmarshal real .dtsx files.
 */
package com.microsoft.sqlserver.dts2012;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private static final QName _Executable_QNAME = new QName("www.microsoft.com/SqlServer/Dts", "Executable");

	public ObjectFactory() {
	}

	public ExecutableTypePackage createExecutableTypePackage() {
		return new ExecutableTypePackage();
	}

	@XmlElementDecl(namespace = "www.microsoft.com/SqlServer/Dts", name = "Executable")
	public JAXBElement<ExecutableTypePackage> createExecutable(ExecutableTypePackage value) {
		return new JAXBElement<ExecutableTypePackage>(_Executable_QNAME, ExecutableTypePackage.class, null, value);
	}
}
