/*
 * Gives JAXB a way to create MappingSpecificationListVo objects, either bare or wrapped in a
 * JAXBElement that carries the root element name.
 */
package com.brivonix.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXBContext.newInstance("com.brivonix.jaxb") finds this registry. Its element declaration binds the
 * root name "Mapping-Specifications" to MappingSpecificationListVo.
 */
@XmlRegistry
public class ObjectFactory {
	
	/**
	 * The empty namespace URI matches an unqualified root element only; a Mapping-Specifications
	 * root in a namespace would not match.
	 */
	private final static QName _MappingSpecificationList_QNAME = new QName("", "Mapping-Specifications");

    public ObjectFactory() {
    }
    
    /**
     * 
     * @return
     *     MappingSpecificationList
     */
    public MappingSpecificationListVo createMappingSpecificationList() {
        return new MappingSpecificationListVo();
    }

    /**
     * 
     * @param value
     * @return
     *     JAXBElement<MappingSpecificationListVo>
     */
    @XmlElementDecl(namespace = "", name = "Mapping-Specifications")
    
    public JAXBElement<MappingSpecificationListVo> createMappingSpecificationList(MappingSpecificationListVo value) {
        // A null scope makes the declaration global, so it can apply at the document root.
        return new JAXBElement<MappingSpecificationListVo>(_MappingSpecificationList_QNAME, MappingSpecificationListVo.class, null, value);
    }

   
}
