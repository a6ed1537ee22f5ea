/*
 * Keeps tables keyed by a string id in insertion order and searches them by value.
 * addTable(String) takes the next id from the shared util's table counter and stores the new table
 * under it. The other addTable uses the table's own id, so an equal id replaces the earlier entry.
 * The finders scan every value in turn, comparing names or entity UIDs without regard to case, and
 * return the first match or null.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class MMTableMap extends LinkedHashMap<String, MMDBTable>{
	private static final long serialVersionUID = 1L;
	private MMMappingUtil _mappingUtil;
	

	public MMTableMap(MMMappingUtil mappingUtil) {
		_mappingUtil = mappingUtil;
	}
	
	public MMDBTable findTable(String tableName) {
		return findTable(tableName, null);
	}
	
	public MMDBTable findTable(String tableName, String declarationPath) {
		Iterator<MMDBTable> itr = this.values().iterator();
		while (itr.hasNext()) {
			MMDBTable mmdbTable = itr.next();
			if (mmdbTable == null)
				continue;
			if (tableName.equalsIgnoreCase(mmdbTable.getCompleteName())) {
				//let's test the component and if non-null let's compare them
				if (declarationPath==null || declarationPath.equalsIgnoreCase(mmdbTable.getDeclarationPath())) {
					return mmdbTable;
				}
			}
		}
		return null;
	}
	
	public MMDBTable findTableByEntityUID(String entityUID, String declarationPath) {
		Iterator<MMDBTable> itr = this.values().iterator();
		while (itr.hasNext()) {
			MMDBTable mmdbTable = itr.next();
			if (mmdbTable == null)
				continue;
			if (entityUID.equalsIgnoreCase(mmdbTable.getEntityUid())) {
				// A null path on the table is read as an empty string. A null declarationPath
				// argument never matches, unlike in findTable.
				if ((!Objects.isNull(mmdbTable.getDeclarationPath()) ? mmdbTable.getDeclarationPath() : "").equalsIgnoreCase(declarationPath)) {
					return mmdbTable;
				}
			}
		}
		return null;
	}

	 public MMDBTable addTable(String tableName) {
		    MMDBTable mmdbTable = new MMDBTable(_mappingUtil, tableName);
		    String id = _mappingUtil.nextTableCount() + "";
		    mmdbTable.setId(id);
		    put(id, mmdbTable);
		    return mmdbTable;
		  }
		  
		  public void addTable(MMDBTable mmdbTable) {
		    put(mmdbTable.getId(), mmdbTable);
		  }

	
	@Override
	public String toString() {
		StringBuilder sbu = new StringBuilder();
		toString(sbu);
		String strRet = sbu.toString();
		sbu = null;
		return (strRet);
	}
	
	public void toString(StringBuilder sbu) {	
		Iterator<Map.Entry<String, MMDBTable>> itr = this.entrySet().iterator();
		
		while (itr.hasNext()) {
			Map.Entry<String, MMDBTable> entry = itr.next();
			
			String key = entry.getKey();
			MMDBTable mmdbTable = entry.getValue();
			
			MMMappingUtil.printTabsInNewLine(sbu, _mappingUtil.getTabCount());
			sbu.append("[").append(key).append("]");
			mmdbTable.toString(sbu);
		}
	}
	
	
	
	public MMDBTable getFirstValidMMDBTable() {
		Iterator<MMDBTable> itr = values().iterator();
		MMDBTable mmdbTableRet = null;
		while (itr.hasNext()) {
			mmdbTableRet = itr.next();
			if (mmdbTableRet == null)
				continue;
			// The loop stops at the first table whose trimmed name is non-empty. If there is none,
			// the last value seen is returned, which may be a blank-named table or null. An empty
			// map gives null.
			if (!mmdbTableRet.getTableName().trim().equals("")) {
				break;
			}
		}
		//Let's return the first valid
		return mmdbTableRet;
	}
	
	
}
