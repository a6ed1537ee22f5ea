package com.ads.api.beans.bgm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Links a source object to a target object, with an optional qualifier object; each side carries
 * an object id and an object type id. All ids default to -1 until set.
 */
public class Association {
    private int id = -1;
    private int sourceObjectId = -1;
    private int sourceObjectTypeId = -1;
    private int targetObjectId = -1;
    private int targetObjectTypeId = -1;
    private int qualifierObjectId = -1;
    private int qualifierObjectTypeId = -1;

    /**
     * Holds free-form field values by name. Setting a name again replaces the earlier value, and a
     * name that was never set reads back as null.
     */
    private Map<String, Object> fields = new HashMap();
    private Relationship relationship;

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
        this.id = id;
    }

    /**
     * @return the sourceObjectId
     */
    public int getSourceObjectId() {
        return sourceObjectId;
    }

    /**
     * @param sourceObjectId the sourceObjectId to set
     */
    public void setSourceObjectId(int sourceObjectId) {
        this.sourceObjectId = sourceObjectId;
    }

    /**
     * @return the sourceObjectTypeId
     */
    public int getSourceObjectTypeId() {
        return sourceObjectTypeId;
    }

    /**
     * @param sourceObjectTypeId the sourceObjectTypeId to set
     */
    public void setSourceObjectTypeId(int sourceObjectTypeId) {
        this.sourceObjectTypeId = sourceObjectTypeId;
    }

    /**
     * @return the targetObjectId
     */
    public int getTargetObjectId() {
        return targetObjectId;
    }

    /**
     * @param targetObjectId the targetObjectId to set
     */
    public void setTargetObjectId(int targetObjectId) {
        this.targetObjectId = targetObjectId;
    }

    /**
     * @return the targetObjectTypeId
     */
    public int getTargetObjectTypeId() {
        return targetObjectTypeId;
    }

    /**
     * @param targetObjectTypeId the targetObjectTypeId to set
     */
    public void setTargetObjectTypeId(int targetObjectTypeId) {
        this.targetObjectTypeId = targetObjectTypeId;
    }

    /**
     * @return the qualifierObjectId
     */
    public int getQualifierObjectId() {
        return qualifierObjectId;
    }

    /**
     * @param qualifierObjectId the qualifierObjectId to set
     */
    public void setQualifierObjectId(int qualifierObjectId) {
        this.qualifierObjectId = qualifierObjectId;
    }

    /**
     * @return the qualifierObjectTypeId
     */
    public int getQualifierObjectTypeId() {
        return qualifierObjectTypeId;
    }

    /**
     * @param qualifierObjectTypeId the qualifierObjectTypeId to set
     */
    public void setQualifierObjectTypeId(int qualifierObjectTypeId) {
        this.qualifierObjectTypeId = qualifierObjectTypeId;
    }

    public void setFieldValue(String name, Object value) {
        fields.put(name, value);
    }

    public Object getFieldValue(String name) {
        return fields.get(name);
    }

    /**
     * Returns the live key set, so removing a key here also removes its value from the
     * association.
     */
    public Set getFields() {
        return fields.keySet();
    }

    /**
     * Returns the backing map itself, not a copy, so changes made by callers show up in this
     * object.
     */
    public Map getFieldMap() {
        return fields;
    }

    /**
     * @return the relationship
     */
    public Relationship getRelationship() {
        return relationship;
    }

    /**
     * @param relationship the relationship to set
     */
    public void setRelationship(Relationship relationship) {
        this.relationship = relationship;
    }

    @Override
    public String toString() {
        // The key for targetObjectTypeId is written as ",\" targetObjectTypeId\"" with a leading
        // space inside the quotes, and the output starts with "Association{", so this text cannot
        // be parsed as JSON.
        return "Association{" + "\"id\":" + id + ", \"sourceObjectId\":" + sourceObjectId + ", \"sourceObjectTypeId\":" + sourceObjectTypeId + ", \"targetObjectId\":" + targetObjectId + ",\" targetObjectTypeId\":" + targetObjectTypeId + ", \"qualifierObjectId\":" + qualifierObjectId + ", \"qualifierObjectTypeId\":" + qualifierObjectTypeId + ", \"fields\":" + fields + ", \"relationship\":" + relationship + '}';
    }

}
