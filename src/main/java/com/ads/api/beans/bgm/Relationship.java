package com.ads.api.beans.bgm;

import com.ads.api.beans.common.APIConstants.DefinedBy;
import com.ads.api.beans.common.APIConstants.RelationshipType;

/**
 * Describes a relationship with a title for each direction. New instances default to being defined
 * by USER with type FORWARD; the ids default to 0 and the strings to null.
 */
public class Relationship {

    private int id;
    private int masterId;
    private String titleForward;
    private String titleReverse;
    private String description;
    /**
     * These defaults apply unless the setters replace them; the setters accept null.
     */
    private DefinedBy definedBy = DefinedBy.USER;
    private RelationshipType relationshipType = RelationshipType.FORWARD;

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
     * @return the masterId
     */
    public int getMasterId() {
        return masterId;
    }

    /**
     * @param masterId the masterId to set
     */
    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    /**
     * @return the titleForward
     */
    public String getTitleForward() {
        return titleForward;
    }

    /**
     * @param titleForward the titleForward to set
     */
    public void setTitleForward(String titleForward) {
        this.titleForward = titleForward;
    }

    /**
     * @return the titleReverse
     */
    public String getTitleReverse() {
        return titleReverse;
    }

    /**
     * @param titleReverse the titleReverse to set
     */
    public void setTitleReverse(String titleReverse) {
        this.titleReverse = titleReverse;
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
     * @return the definedBy
     */
    public DefinedBy getDefinedBy() {
        return definedBy;
    }

    /**
     * @param definedBy the definedBy to set
     */
    public void setDefinedBy(DefinedBy definedBy) {
        this.definedBy = definedBy;
    }

    /**
     * @return the relationshipType
     */
    public RelationshipType getRelationshipType() {
        return relationshipType;
    }

    /**
     * @param relationshipType the relationshipType to set
     */
    public void setRelationshipType(RelationshipType relationshipType) {
        this.relationshipType = relationshipType;
    }

    @Override
    public String toString() {
        // String values are written unquoted and the output starts with "Relationship{", so it is
        // not valid JSON.
        return "Relationship{" + "\"id\":" + id + ", \"masterId\":" + masterId + ", \"titleForward\":" + titleForward + ", \"titleReverse\":" + titleReverse + ", \"description\":" + description + ", \"definedBy\":" + definedBy + ", \"relationshipType\":" + relationshipType + '}';
    }

}
