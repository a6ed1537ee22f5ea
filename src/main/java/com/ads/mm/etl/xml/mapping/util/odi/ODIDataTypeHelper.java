/*
 * Static registry from SQL type names to ODIDataType objects, filled once in the static
 * initializer. Each entry takes two consecutive numbers from a counter starting at 99999. INT gets
 * id 99999 and refId 100000, VARCHAR gets 100001 and 100002, and so on in insertion order. Types
 * built with the same class share one reference GUID.
 */
package com.ads.mm.etl.xml.mapping.util.odi;

import java.util.HashMap;

class ODIDataTypeHelper
{
	private static HashMap<String, ODIDataType> _hmDataTypes;
	static
	{
		_hmDataTypes = new HashMap<String, ODIDataType>();

		int IDStartCount = 99999;

		// Arguments are evaluated left to right, so the id always gets the lower of the two
		// numbers.
		_hmDataTypes.put("INT", new ODIDataTypeNumeric((IDStartCount++) + "", (IDStartCount++) + "",
				"3b8f7ffa-e1d9-4824-8f54-5771f4e56147", "INT"));
		_hmDataTypes.put("VARCHAR", new ODIDataTypeVarchar((IDStartCount++) + "", (IDStartCount++) + "",
				"c4671d7c-520c-3f20-8f99-e3120b324199", "VARCHAR"));
		_hmDataTypes.put("VARCHAR2", new ODIDataTypeVarchar((IDStartCount++) + "", (IDStartCount++) + "",
				"c4671d7c-520c-3f20-8f99-e3120b324199", "VARCHAR2"));

		_hmDataTypes.put("NVARCHAR", new ODIDataTypeVarchar((IDStartCount++) + "", (IDStartCount++) + "",
				"c4671d7c-520c-3f20-8f99-e3120b324199", "NVARCHAR"));
		_hmDataTypes.put("CHAR", new ODIDataTypeVarchar((IDStartCount++) + "", (IDStartCount++) + "",
				"c4671d7c-520c-3f20-8f99-e3120b324199", "CHAR"));
		_hmDataTypes.put("NCHAR", new ODIDataTypeVarchar((IDStartCount++) + "", (IDStartCount++) + "",
				"c4671d7c-520c-3f20-8f99-e3120b324199", "NCHAR"));

		_hmDataTypes.put("TEXT", new ODIDataTypeString((IDStartCount++) + "", (IDStartCount++) + "",
				"e134ed02-ddb2-34bb-bfa2-5a83600ca1fd", "TEXT"));
		_hmDataTypes.put("NTEXT", new ODIDataTypeString((IDStartCount++) + "", (IDStartCount++) + "",
				"e134ed02-ddb2-34bb-bfa2-5a83600ca1fd", "NTEXT"));
		_hmDataTypes.put("STRING", new ODIDataTypeString((IDStartCount++) + "", (IDStartCount++) + "",
				"e134ed02-ddb2-34bb-bfa2-5a83600ca1fd", "STRING"));
	}

	/**
	 * The lookup is exact and case-sensitive, so "varchar" or an unlisted type returns null;
	 * callers can use getDefaultDataType, the VARCHAR entry, instead.
	 */
	public static ODIDataType findDataType(String sqlDataType)
	{
		return _hmDataTypes.get(sqlDataType);
	}

	public static ODIDataType getDefaultDataType()
	{
		return _hmDataTypes.get("VARCHAR");
	}
}
