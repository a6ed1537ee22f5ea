package com.brivonix.InformaticaJAXB;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Empty namespace, so the root element is written as an unqualified Mapping-Specifications.
	 */
	private final static QName _Item_QNAME = new QName("", "Mapping-Specifications");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.brivonix.InformaticaJAXB
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link MappingSpecificationListVoInformatica }
	 */
	public MappingSpecificationListVoInformatica createMappingSpecificationListInformatica() {
		return new MappingSpecificationListVoInformatica();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link MappingSpecificationListVoInformatica }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "Mapping-Specifications")
	public JAXBElement<MappingSpecificationListVoInformatica> createMappingSpecificationListInformatica(
			MappingSpecificationListVoInformatica value) {
		// Wraps the list in a root element named Mapping-Specifications so it can be marshalled
		// without an @XmlRootElement on the class.
		return new JAXBElement<MappingSpecificationListVoInformatica>(_Item_QNAME,
				MappingSpecificationListVoInformatica.class, null, value);
	}
}
