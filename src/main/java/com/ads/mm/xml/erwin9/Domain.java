/*
 * Represents one domain in the model, with an id, a name and its nested properties. For both root
 * spellings, the digester rules create a Domain per Domain element and fill id and name from
 * nested elements or matching attributes. They attach it to the parent through addDomain and
 * register the DomainProps rules, so the props object arrives through setDomainProps.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class Domain {

	private String id;
    private String name;
    /**
     * Stays null when the domain element has no DomainProps child; DomainGroups lookups skip such
     * domains.
     */
    private DomainProps domainProps;

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Domain_Groups/Domain", Domain.class);
		digester.addSetProperties("ERwin/Model/Domain_Groups/Domain");
		digester.addSetNext("ERwin/Model/Domain_Groups/Domain", "addDomain");

		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/id","id");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/name","name");

		digester.addObjectCreate("erwin/Model/Domain_Groups/Domain", Domain.class);
		digester.addSetProperties("erwin/Model/Domain_Groups/Domain");
		digester.addSetNext("erwin/Model/Domain_Groups/Domain", "addDomain");

		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/id","id");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/name","name");

		DomainProps.populateDigester(digester);
	}


	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the domainProps
	 */
	public DomainProps getDomainProps() {
		return domainProps;
	}

	/**
	 * @param domainProps the domainProps to set
	 */
	public void setDomainProps(DomainProps domainProps) {
		this.domainProps = domainProps;
	}

}
