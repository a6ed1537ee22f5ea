/*
 * Base for configs that share one CTE and one root CTE, read from QueryReader under fixed keys on
 * every call, with no scope CTE; subclasses supply the table and column details.
 */
package com.ads.association.query.builder.config;

import com.brivonix.util.QueryReader;

public abstract class ADSBGMAssociationQueryConfig implements ADSAssociationQueryConfig {

	@Override
	public String getCte() {
		return QueryReader.getDBQuery("com.ads.bgm.getassociations.cte");
	}

	@Override
	public String getRootCte() {
		return QueryReader.getDBQuery("com.ads.bgm.getassociations.rootcte");
	}

	@Override
	public String getScopeCte() {
		return null;
	}

}
