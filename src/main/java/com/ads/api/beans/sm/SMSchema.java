/*
 * Groups one schema's tables in an insertion-ordered map keyed by name and stamps each added table
 * with the schema's environment. Set the environment before adding tables, because setEnvironment
 * does not update tables already stored.
 */
package com.ads.api.beans.sm;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "smschema")
public class SMSchema {
    
    private String schemaName = "DefaultSchema";

    private SMEnvironment environment;
    /**
     * LinkedHashMap keeps tables in the order they were added, so getAllTables and the filtered
     * views return them in that order.
     */
    private final HashMap<String, SMTable> hmTables = new LinkedHashMap<>();

    public SMSchema(){
    }
    
    public SMSchema(String name){
        if (name == null)
            name = "DefaultSchema";
        this.schemaName = name;
    }

    public void addTable(SMTable table) {
        if (table == null)
            return;
        // Keys the table by its declaration path, so a later table with the same path replaces the
        // earlier one.
        addTable(table.getDeclarationPath(), table);
    }

    public void addTable(String name, SMTable table) {
        if (table == null)
            return;
        hmTables.put(name, table);
        table.setEnvironment(getEnvironment());
    }

    public Collection<SMTable> getAllTables() {
        // Returns a live view of the map's values, not a copy.
        return hmTables.values();
    }

    public Collection<SMTable> getEntities(SMTable.SMTableType type) {
        // Builds a new list on each call; a null type matches tables whose type is null.
        return hmTables.values().stream().filter((table) -> (table
                .getTableType() == type)).collect(Collectors.toList());
    }

    public Collection<SMTable> getTables() {
        return getEntities(SMTable.SMTableType.TABLE);
    }

    public Collection<SMTable> getViews() {
        return getEntities(SMTable.SMTableType.VIEW);
    }

    public Collection<SMTable> getSynonyms() {
        return getEntities(SMTable.SMTableType.SYNONYM);
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public SMTable getTable(String tableName) {
        return hmTables.get(tableName);
    }

    public SMEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(SMEnvironment environment) {
        this.environment = environment;
    }
}
