/*
 * Gives each ODI component an associated ID taken from the mapping util's unique counter, then
 * passes the counter that ID plus 10.
 */
package com.ads.mm.etl.xml.mapping.util.odi;

import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMUUID;

public class ODIComponent extends MMUUID
{
	public ODIComponent(MMMappingUtil mappingUtil)
	{
		super(mappingUtil);

		int uniqueCount = mappingUtil.incrementUniqueCount();
		this.setAssociatedIDCount(uniqueCount);
		mappingUtil.incrementUniqueCount(uniqueCount + 10);
	}
}
