/*
 * Holds one database index as a JAXB bean with field access, so every field, including the column
 * list, is marshalled directly. The scalar properties are plain get/set pairs. The column list is
 * the only part with logic: addColumn and setColumns merge incoming columns by several identity
 * rules, so re-adding a column replaces the earlier entry instead of duplicating it.
 */
package com.ads.api.beans.sm;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "index")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMIndex {

    private int id;
    
    private int tableId;

    private String owner = "";

    private String name = "";

    private String type  = "";

    private String uniqueness = "";

    private String sortOrder = "";

    private int ordinalPosition;

    /**
     * CopyOnWriteArrayList lets addColumn remove entries while a stream walks the list, because
     * the stream iterates a snapshot and does not throw ConcurrentModificationException.
     */
    private List<SMColumn> columns = new CopyOnWriteArrayList<>();

    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null becomes empty and surrounding blanks are dropped, so " IDX_A " is stored as
        // "IDX_A".
        this.name = name != null ? name.trim() : "";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getOrdinalPosition() {
        return ordinalPosition;
    }

    public void setOrdinalPosition(int ordinalPosition) {
        this.ordinalPosition = ordinalPosition;
    }

    public SMColumn getColumn(String columnName) {
        // Matches on the trimmed column name, ignoring case, so "emp_id " finds "EMP_ID". Returns
        // null for a null argument or when nothing matches.
        return columns.stream()
            .filter((smColumn) -> (smColumn.getColumnName() != null && columnName != null && 
                                   smColumn.getColumnName().trim().equalsIgnoreCase(columnName.trim())))
            .findAny()
            .orElse(null);
    }
    
    public Collection<SMColumn> getColumns() {
        // Returns the live list, so callers who modify it bypass the replacement rules in
        // addColumn.
        return columns;
    }

    public void addColumn(SMColumn column) {
        /*
            Replace existing column with the new one passed.
        */
            columns.stream().filter((smColumn) ->
                (smColumn.getTableId() > 0 && (smColumn.getColumnName() != null && column.getColumnName() != null &&
                                               smColumn.getColumnName().trim().equalsIgnoreCase(column.getColumnName().trim())) &&
                                               smColumn.getTableId() == column.getTableId()) ||
                                               
                (smColumn.getColumnId() > 0 && smColumn.getColumnId() == column.getColumnId()) ||
                (smColumn.getSTCMId() > 0 && smColumn.getSTCMId() == column.getSTCMId()) ||
                (smColumn.getEnvironmentId() > 0 && smColumn.getEnvironmentId() == column.getEnvironmentId() && 
                 (smColumn.getTableName() != null && column.getTableName() != null && 
                  smColumn.getTableName().trim().equalsIgnoreCase(column.getTableName().trim())) &&
                  (smColumn.getColumnName() != null && column.getColumnName() != null &&
                   smColumn.getColumnName().trim().equalsIgnoreCase(column.getColumnName().trim())))).forEach((smColumn) -> {
                       columns.remove(smColumn);
                   });
        columns.add(column);
    }

    public void setColumns(List<SMColumn> columns) {
        // Merges rather than replaces: each incoming column goes through addColumn, so held
        // columns that match no incoming one stay in the list.
        columns.forEach((smColumn) -> {
            addColumn(smColumn);
        });
    }
}
