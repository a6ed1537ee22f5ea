/*
 * Ties an MMUUID to an MMMapping by passing the mapping's util to the superclass and keeping the
 * mapping in a private field.
 */
package com.ads.mm.etl.xml.mapping.ssis;

import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMUUID;

public class MMSSISDerivedColumn extends MMUUID {
	private MMMapping _mapping;
	public MMSSISDerivedColumn(MMMapping mapping) {
		super(mapping.getMappingUtil());
		_mapping = mapping;
	}
}
