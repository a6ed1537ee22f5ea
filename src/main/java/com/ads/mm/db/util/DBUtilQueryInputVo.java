/*
 * Holds the bind values that go with the question-mark placeholders a caller appends to its SQL.
 * There is one list for each kind of filter: tables, schemas, object types, synonyms, primary-key
 * objects, foreign-key objects, and view or table columns. GreenplumDBUtil fills one of these
 * objects and hands it on together with the query text. Each setter stores the caller's list
 * itself.
 */
package com.ads.mm.db.util;

import java.util.ArrayList;
import java.util.List;

public class DBUtilQueryInputVo {
    private List<String> tables;
    private List<String> schemas;
    private List<String> objectTypes;
    private List<String> synonymsColumns;
    private List<String> primaryKeyObjects;
    private List<String> foreignKeyObjects;
    private List<String> viewTableColumns;
    
    /**
     * Starting every list empty lets a caller read any getter without a null check when only some
     * lists are set.
     */
    public DBUtilQueryInputVo(){
        tables = new ArrayList<>();
        schemas = new ArrayList<>();;
        objectTypes = new ArrayList<>();;
        synonymsColumns = new ArrayList<>();;
        primaryKeyObjects = new ArrayList<>();;
        foreignKeyObjects = new ArrayList<>();;
        viewTableColumns = new ArrayList<>();;
    }

    public List<String> getTables() {
        return tables;
    }

    public void setTables(List<String> tables) {
        this.tables = tables;
    }

    public List<String> getSchemas() {
        return schemas;
    }

    public void setSchemas(List<String> schemas) {
        this.schemas = schemas;
    }

    public List<String> getObjectTypes() {
        return objectTypes;
    }

    public void setObjectTypes(List<String> objectTypes) {
        this.objectTypes = objectTypes;
    }

    public List<String> getSynonymsColumns() {
        return synonymsColumns;
    }

    /**
     * Stores into synonymsColumns, the list that getSynonymsColumns returns.
     */
    public void setSynonyms(List<String> synonymsColumns) {
        this.synonymsColumns = synonymsColumns;
    }

    public List<String> getPrimaryKeyObjects() {
        return primaryKeyObjects;
    }

    public void setPrimaryKeyObjects(List<String> primaryKeyObjects) {
        this.primaryKeyObjects = primaryKeyObjects;
    }

    public List<String> getForeignKeyObjects() {
        return foreignKeyObjects;
    }

    public void setForeignKeyObjects(List<String> foreignKeyObjects) {
        this.foreignKeyObjects = foreignKeyObjects;
    }

    public List<String> getViewTableColumns() {
        return viewTableColumns;
    }

    public void setViewTableColumns(List<String> viewTableColumns) {
        this.viewTableColumns = viewTableColumns;
    }
}
