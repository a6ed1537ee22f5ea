/*
 * Holds one business object as a graph node: fixed properties, a map of named field values, an
 * asset type, audit history and SDI classifications. The constructor hands the NodeType to Node,
 * and setId keeps Node's string id in step with the int id. addSDIClassification replaces an entry
 * with a matching name instead of adding a duplicate, and setSDIClassifications routes each item
 * through it.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusinessObject extends Node {

    public BusinessObject(NodeType nodeType) {
        super(nodeType);
    }

    /**
     * Raw HashMap from field name to value; null keys and values are allowed and insertion order
     * is not kept.
     */
    private Map<String, Object> fields = new HashMap();
    private int catalogId;
    private int id;
    private String name;
    private String definition;
    private String description;
    private int objectTypeId;
    /**
     * Starts as an empty string, while name, definition and description stay null until set.
     */
    private String workflowStatus = "";
    private AuditHistory auditHistory;

    private boolean sdiFlag;
    /**
     * CopyOnWriteArrayList lets addSDIClassification remove entries while streaming over the same
     * list, because the stream reads a snapshot taken when it starts.
     */
    private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList();

    private AssetType assetType;
   

    /**
     * A later put for the same name replaces the earlier value.
     */
    public void setFieldValue(String name, Object value) {
        fields.put(name, value);
    }

    public Object getFieldValue(String name) {
        // Returns null both for an unknown name and for a name stored with a null value.
        return fields.get(name);
    }

    public Set getFields() {
        return fields.keySet();
    }

    public Map getFieldMap() {
        // Returns the map itself, so callers' changes show up in this object; getFields likewise
        // gives a live key view.
        return fields;
    }

    /**
     * @return the workflowStatus
     */
    public String getWorkflowStatus() {
        return workflowStatus;
    }

    /**
     * @param workflowStatus the workflowStatus to set
     */
    public void setWorkflowStatus(String workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the definition
     */
    public String getDefinition() {
        return definition;
    }

    /**
     * @param definition the definition to set
     */
    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the catalogId
     */
    public int getCatalogId() {
        return catalogId;
    }

    /**
     * @param catalogId the catalogId to set
     */
    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * @return the objectTypeId
     */
    @Override
    public int getObjectTypeId() {
        return objectTypeId;
    }

    /**
     * @param objectTypeId the objectTypeId to set
     */
    @Override
    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        // The node id is the decimal text of the int id, e.g. setId(42) gives node id "42".
        this.setNodeId(id + "");
        this.id = id;
    }

    /**
     * @return the auditHistory
     */
    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    /**
     * @param auditHistory the auditHistory to set
     */
    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    /**
     * @return the sdiFlag
     */
    public boolean isSdiFlag() {
        return sdiFlag;
    }

    /**
     * @param sdiFlag the sdiFlag to set
     */
    public void setSdiFlag(boolean sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    public List<SDIClassification> getSDIClassifications() {
        // Returns the live list, so adding to it directly skips the name check in
        // addSDIClassification.
        return sdiClassifications;
    }

    public void setSDIClassifications(List<SDIClassification> sdiClassifications) {
        // Clears first, then re-adds each item through addSDIClassification, so items with
        // matching names collapse to the last one. Passing the list from getSDIClassifications
        // therefore leaves it empty, and a null argument throws NullPointerException after the
        // clear.
        this.sdiClassifications.clear();
        sdiClassifications.forEach((sdiClassification) -> {
            addSDIClassification(sdiClassification);
        });

    }

    public BusinessObject addSDIClassification(SDIClassification classification) {
        // Only the incoming name is trimmed: incoming " pii " removes an existing "PII", but an
        // existing " PII" stays. A null incoming name removes nothing, and the new item is still
        // appended.
        this.sdiClassifications.stream().filter((sdiClassification) -> (classification.getName() != null && classification.getName().trim().equalsIgnoreCase(sdiClassification.getName()))).forEach((sdiClass) -> {
            this.sdiClassifications.remove(sdiClass);
        });
        this.sdiClassifications.add(classification);
        return this;
    }
    public AssetType getAssetType() {
        return assetType;
    }

    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    @Override
    public String toString() {
        return "BusinessObject{" + "\"fields\":" + fields + ", \"catalogId\":" + catalogId + ", \"id\":" + id + ", \"name\":" + name + ", \"definition\":" + definition + ", \"description\":" + description + ", \"objectTypeId\":" + objectTypeId + ", \"workflowStatus\":" + workflowStatus + ", \"auditHistory\":" + auditHistory + ", \"sdiFlag\":" + sdiFlag + ", \"sdiClassifications\":" + sdiClassifications + ", \"assetType\":" + assetType + '}';
    }
}
