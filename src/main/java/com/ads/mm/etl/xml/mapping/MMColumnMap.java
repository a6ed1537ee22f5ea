/*
 * Holds a table's columns in insertion order, keyed not by column name but by an id string that
 * each add call takes from the shared mapping helper's column counter. Lookups scan every value,
 * match the name ignoring case and optionally the XPath, and return the first hit in insertion
 * order. The text dump walks the same order and indents each entry by the helper's table count.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MMColumnMap extends LinkedHashMap<String, MMDBColumn> {

	private static final long serialVersionUID = 1L;
	private final MMMappingUtil _mappingUtil;

    public MMColumnMap(MMMappingUtil mappingUtil){
        this._mappingUtil = mappingUtil;
    }

    public MMDBColumn findColumn(String columnName){
        return findColumn(columnName, null);
    }

    /**
     * A null xPath skips the XPath test, so a name shared by several columns returns the earliest
     * one added; with an xPath, both must match ignoring case.
     */
    public MMDBColumn findColumn(String columnName, String xPath){
        Iterator<MMDBColumn> itr = this.values().iterator();
        while(itr.hasNext()){
            MMDBColumn mmdbColumn = itr.next();
            if ( mmdbColumn.getColumnName().equalsIgnoreCase(columnName) &&
                    (xPath == null || xPath.equalsIgnoreCase(mmdbColumn.getXPath()) )    )
                return mmdbColumn;
        }
        return null;
    }

    public MMDBColumn addColumn(String columnName){
        MMDBColumn mmdbColumn = new MMDBColumn(this._mappingUtil, columnName);
        // The counter value becomes text, e.g. 7 gives "7", and serves as both the column's id and
        // its map key.
        String id = this._mappingUtil.nextColumnCount() + "";
        mmdbColumn.setId(id);
        this.put(id, mmdbColumn);
        return mmdbColumn;
    }

    public MMDBColumn addColumn(MMDBColumn mmdbColumn){
        String id = this._mappingUtil.nextColumnCount() + "";
        mmdbColumn.setId(id);
        this.put(id, mmdbColumn);
        return mmdbColumn;
    }

    public String toString(){
        StringBuilder sbu = new StringBuilder();
        toString(sbu);
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    public void toString(StringBuilder sbu){
        Iterator<Map.Entry<String, MMDBColumn>> itr = this.entrySet().iterator();
        String key = null;
        MMDBColumn mmdbColumn = null;
        Map.Entry<String, MMDBColumn> entry = null;
        while(itr.hasNext()){
            entry = itr.next();
            key = entry.getKey();
            mmdbColumn = entry.getValue();
            MMMappingUtil.printTabsInNewLine(sbu, this._mappingUtil.getTableCount());
            sbu.append("[").append(key).append("]");
            mmdbColumn.toString(sbu);
        }
    }

}
