/*
 * Root object of an export-file parse. populateDigester creates it for the exportContent element
 * and registers the entity, domain and data element rules, whose set-next rules add children to
 * its three lists.
 */
package com.ads.mm.xml.safyr;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ExportContent {
	private ArrayList<Entity> entites = new ArrayList<Entity>();
	private ArrayList<Domain> domains = new ArrayList<Domain>();
	private ArrayList<DataElement> dataElements = new ArrayList<DataElement>();

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("exportContent", ExportContent.class);
		digester.addSetProperties("exportContent");

		Entity.populateDigester(digester);
		Domain.populateDigester(digester);
		DataElement.populateDigester(digester);
	}

	public void addEntity(final Entity entity) {
		entites.add(entity);
	}

	public void addDomain(final Domain domain) {
		domains.add(domain);
	}

	public void addDataElement(final DataElement dataElement) {
		dataElements.add(dataElement);
	}

	public ArrayList<Entity> getEntities() {
		return entites;
	}

	public ArrayList<Domain> getDomains() {
		return domains;
	}

	public ArrayList<DataElement> getDataElements() {
		return dataElements;
	}

	/**
	 * Returns null for a null or empty name, or when no domain has an exactly equal name. If
	 * several domains share a name, findAny may return any of them.
	 */
	public Domain findDomain(final String domainName) {
		if (domainName == null || domainName.equals("")) {
			return null;
		}
		final Domain domain = domains.stream()
			.filter(d -> domainName.equals(d.getDomainName()))
			.findAny()
			.orElse(null);
		return domain;
	}
}
