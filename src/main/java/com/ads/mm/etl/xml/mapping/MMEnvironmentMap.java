/*
 * Holds database environments in insertion order, keyed by an id string, and draws new ids from
 * the shared mapping util's environment counter. Callers can find an environment by name ignoring
 * case, or pick the first one with a non-blank name. Entries render as tab-indented text.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MMEnvironmentMap extends LinkedHashMap<String, MMDBEnvironment> {
	private static final long serialVersionUID = 1L;

	private MMMappingUtil _mappingUtil;
	
	public MMEnvironmentMap(MMMappingUtil mappingUtil) {
		_mappingUtil = mappingUtil;
	}
	
	/**
	 * Scans values in insertion order and returns the first whose name matches ignoring case, or
	 * null when none does.
	 */
	public MMDBEnvironment findEnvironment(String environmentName) {
		MMDBEnvironment mmdbEnvironment = null;
		Iterator<MMDBEnvironment> itr = this.values().iterator();
		while (itr.hasNext()) {
			mmdbEnvironment = itr.next();
			if (mmdbEnvironment.getEnvironmentName().equalsIgnoreCase(environmentName)) {
				return mmdbEnvironment;
			}
		}
		return null;
	}	
	
	public MMDBEnvironment addEnvironment(String environmentName) {
		MMDBEnvironment mmdbEnvironment = new MMDBEnvironment(_mappingUtil, environmentName);
		// The key is the counter's next value as text, so a counter yielding 3 stores the
		// environment under "3".
		String id = _mappingUtil.nextEnvironmentCount() + "";
		mmdbEnvironment.setId(id);
		this.put(id, mmdbEnvironment);
		return mmdbEnvironment;
	}

	public void addEnvironment(MMDBEnvironment mmdbEnvironment) {
		// Keys by the environment's own id, so an entry with an equal id replaces the earlier one
		// and keeps its position.
		this.put(mmdbEnvironment.getId(), mmdbEnvironment);
	}
	
	@Override
	public String toString() {
		StringBuilder sbu = new StringBuilder();
		toString(sbu);
		String strRet = sbu.toString(); sbu = null;
		return strRet;
	}

	public void toString(StringBuilder sbu) {
		for (Map.Entry<String, MMDBEnvironment> entry : this.entrySet()) {
			String key = entry.getKey();
			MMDBEnvironment mmdbEnvironment = entry.getValue();
			// Each entry starts a new line indented by the util's tab count, then prints "[key]"
			// followed by the environment's own text.
			MMMappingUtil.printTabsInNewLine(sbu, _mappingUtil.getTabCount());
			sbu.append("[").append(key).append("]");
			mmdbEnvironment.toString(sbu);
		}
	}

	
	/**
	 * If no value has a non-blank name, the loop ends on the last value visited; an empty map
	 * returns null.
	 */
	public MMDBEnvironment getFirstValidMMDBEnvironment(){
		MMDBEnvironment mmdbEnvironmentRet = null;
		Iterator<MMDBEnvironment> itr = this.values().iterator();
		while (itr.hasNext()) {
			mmdbEnvironmentRet = itr.next();
			if (mmdbEnvironmentRet != null && !mmdbEnvironmentRet.getEnvironmentName().trim().equals("")) {
				break;
			}
		}
		return mmdbEnvironmentRet;
	}

}
