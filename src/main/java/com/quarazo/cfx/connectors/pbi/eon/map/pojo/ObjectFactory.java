package com.quarazo.cfx.connectors.pbi.eon.map.pojo;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.quarazo.cfx.connectors.pbi.eon.map.pojo
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Both element names are unqualified, which matches namespace = "" on the declarations below.
	 */
	private final static QName _ItemType_QNAME = new QName("", "ItemType");
	private final static QName _ItemPath_QNAME = new QName("", "ItemPath");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.quarazo.cfx.connectors.pbi.eon.map.pojo
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Item }
	 * 
	 */
	public Item createItem() {
		// Each create method returns a new instance whose fields all start null.
		return new Item();
	}

	/**
	 * Create an instance of {@link ItemLocation }
	 * 
	 */
	public ItemLocation createItemLocation() {
		return new ItemLocation();
	}

	/**
	 * Create an instance of {@link StableEntries }
	 * 
	 */
	public StableEntries createStableEntries() {
		return new StableEntries();
	}

	/**
	 * Create an instance of {@link Entry }
	 * 
	 */
	public Entry createEntry() {
		return new Entry();
	}

	/**
	 * Create an instance of {@link LocalPackageMetadataFile }
	 * 
	 */
	public LocalPackageMetadataFile createLocalPackageMetadataFile() {
		return new LocalPackageMetadataFile();
	}

	/**
	 * Create an instance of {@link Items }
	 * 
	 */
	public Items createItems() {
		return new Items();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ItemType")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createItemType(String value) {
		// Passing a null scope makes this a global element declaration instead of one scoped to a
		// class.
		return new JAXBElement<String>(_ItemType_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ItemPath")
	public JAXBElement<String> createItemPath(String value) {
		return new JAXBElement<String>(_ItemPath_QNAME, String.class, null, value);
	}

}
