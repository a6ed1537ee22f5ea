/*
 * Pairs another table's query config with the column used to join it; both values are set only by
 * the constructor and neither is checked for null.
 */
package com.ads.association.query.builder.config;

public class ADSAssociationQueryJoinConfig{
	
	private ADSAssociationQueryConfig config = null;
	
	private String joinColumn = null;
	
	public ADSAssociationQueryJoinConfig(final ADSAssociationQueryConfig config, final String joinColumn) {
		super();
		this.config = config;
		this.joinColumn = joinColumn;
	}

	public ADSAssociationQueryConfig getConfig() {
		return config;
	}

	public String getJoinColumn() {
		return joinColumn;
	}

}
