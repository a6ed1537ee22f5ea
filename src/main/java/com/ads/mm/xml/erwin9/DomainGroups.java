/*
 * Gathers all domains parsed from Domain_Groups and looks them up by the Long_Id of their
 * properties. The digester creates one instance per Domain_Groups element and passes it to the
 * model through setDomainGroups. The Domain rules then fill it via addDomain.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class DomainGroups {

    private ArrayList<Domain> domains = new ArrayList<>();

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Domain_Groups", DomainGroups.class);
		digester.addSetProperties("ERwin/Model/Domain_Groups");
		digester.addSetNext("ERwin/Model/Domain_Groups","setDomainGroups");

		digester.addObjectCreate("erwin/Model/Domain_Groups", DomainGroups.class);
		digester.addSetProperties("erwin/Model/Domain_Groups");
		digester.addSetNext("erwin/Model/Domain_Groups","setDomainGroups");

		Domain.populateDigester(digester);
	}

	public ArrayList<Domain> getDomains() {
		return domains;
	}

	public void addDomain(Domain domain) {
		this.domains.add(domain);
	}

	/**
	 * Scans in parse order and returns the props of the first domain whose longId equals the
	 * reference, or null for a null reference or no match.
	 */
	public DomainProps getDomainProps(String domainRef) {
		if (domainRef == null) return null;
		for(Domain domain : this.domains) {
			DomainProps domainProps = domain.getDomainProps();
 			if (domainProps != null) {
 				if (domainRef.equals(domainProps.getLongId())) return domainProps;
 			}
		}
		return null;
	}

	public Domain findDomain(String longId) {
		for(Domain domain : this.domains) {
			DomainProps domainProps = domain.getDomainProps();
			if (domainProps != null) {
				if (longId.equals(domainProps.getLongId())) return domain;
			}
		}
		return null;
	}

}
