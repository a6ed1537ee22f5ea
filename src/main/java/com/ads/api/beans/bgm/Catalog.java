/*
 * Describes a glossary catalog as a Node of type BGM_CATALOG with an id, name, description, type
 * id, parent id and audit history. The id setter also writes the node id, so the two stay equal as
 * long as the id changes only through setCatalogId.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A Business Glossary catalog (category); catalogs nest through parentCatalogId.
 */
@XmlRootElement(name = "catalog")
public class Catalog extends Node {
    /**
     * Starts at -1; this initial value is not copied to the node id, because only setCatalogId
     * calls setNodeId in this class.
     */
    private int catalogId = -1;
    private String catalogName = "";
    private String description = "";
    private int catalogTypeId;
    /**
     * Also starts at -1, while catalogTypeId starts at 0 as an unassigned int.
     */
    private int parentCatalogId = -1;
    private AuditHistory auditHistory = null;

    public Catalog() {
        super(NodeType.BGM_CATALOG);
    }

    public int getCatalogId() {
        return catalogId;
    }

    /**
     * Keeps the node id in step with the catalog id.
     */
    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
        // String concatenation turns the int into text, so setCatalogId(42) sets node id "42" and
        // setCatalogId(-1) sets "-1".
        setNodeId(catalogId + "");
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCatalogTypeId() {
        return catalogTypeId;
    }

    public void setCatalogTypeId(int catalogTypeId) {
        this.catalogTypeId = catalogTypeId;
    }

    public int getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(int parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }
}
