/*
 * Base for ODI data types. It holds the ids, reference GUID and SQL type name that subclasses
 * write out in toXML; the base toXML appends nothing.
 */
package com.ads.mm.etl.xml.mapping.util.odi;

import com.ads.mm.etl.xml.mapping.MMMapping;

public class ODIDataType
{
	/**
	 * These defaults are always replaced, because the one constructor sets every field.
	 */
	protected String id = "-1";
	protected String refId = "-1";
	protected String uuId = "";

	protected String sqlType = "";

	protected ODIDataType(String id, String refId, String uuId, String sqlType)
	{
		this.id = id;
		this.refId = refId;
		this.uuId = uuId;

		this.sqlType = sqlType;
	}

	public String getId()
	{
		return id;
	}

	public String getSqlType()
	{
		return sqlType;
	}

	public void toXML(StringBuilder sbu, MMMapping mapping)
	{
	}
}
