/*
 * Holds one node of a permission tree as a plain bean: the node's own id, its parent's id, a
 * direct link to the parent object and a list of children, plus a display order, enabled and
 * sensitive flags, and one description per language. No method here links parent and child, so
 * whoever builds the tree must set parentId, parentPermission and childPermissions so that they
 * agree. JSON output walks only downward, through childPermissions, because the parent getter is
 * hidden from both Jackson packages.
 */
package com.ads.api.beans.rsm;

import org.codehaus.jackson.annotate.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission of the permission tree; parentId names the parent permission.
 */
public class Permission {
    /**
     * Text fields start as "", so a getter returns null only after its setter has been given null;
     * no setter here checks its argument.
     */
    private String id = "";
    private String name = "";
    private String parentId = "";
    private String description = "";
    /**
     * Kept as a float, so a value can fall between two existing ones, such as 1.5 between 1 and 2,
     * without renumbering the others.
     */
    private float displayOrder;
    /**
     * Both flags start false for a new instance.
     */
    private boolean enabled;
    private boolean sensitive;
    private String englishDescription = "";
    private String frenchDescription = "";
    private String germanDescription = "";
    private String hebrewDescription = "";
    private String portugueseDescription = "";
    private String russiaDescription = "";
    private String spanishDescription = "";
    /**
     * Null until setParentPermission is called; nothing here checks it against parentId.
     */
    private Permission parentPermission = null;
    private List<Permission> childPermissions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(float displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public String getEnglishDescription() {
        return englishDescription;
    }

    public void setEnglishDescription(String englishDescription) {
        this.englishDescription = englishDescription;
    }

    public String getFrenchDescription() {
        return frenchDescription;
    }

    public void setFrenchDescription(String frenchDescription) {
        this.frenchDescription = frenchDescription;
    }

    public String getGermanDescription() {
        return germanDescription;
    }

    public void setGermanDescription(String germanDescription) {
        this.germanDescription = germanDescription;
    }

    public String getHebrewDescription() {
        return hebrewDescription;
    }

    public void setHebrewDescription(String hebrewDescription) {
        this.hebrewDescription = hebrewDescription;
    }

    public String getPortugueseDescription() {
        return portugueseDescription;
    }

    public void setPortugueseDescription(String portugueseDescription) {
        this.portugueseDescription = portugueseDescription;
    }

    public String getRussiaDescription() {
        return russiaDescription;
    }

    public void setRussiaDescription(String russiaDescription) {
        this.russiaDescription = russiaDescription;
    }

    public String getSpanishDescription() {
        return spanishDescription;
    }

    public void setSpanishDescription(String spanishDescription) {
        this.spanishDescription = spanishDescription;
    }

    /**
     * Marked for both the codehaus and fasterxml Jackson packages so either library skips it;
     * writing the parent from inside a child would lead back up the tree and then down again
     * through the parent's childPermissions.
     */
    @JsonIgnore
    @com.fasterxml.jackson.annotation.JsonIgnore
    public Permission getParentPermission() {
        return parentPermission;
    }

    public void setParentPermission(Permission parentPermission) {
        this.parentPermission = parentPermission;
    }

    public List<Permission> getChildPermissions() {
        return childPermissions;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through this permission.
     */
    public void setChildPermissions(List<Permission> childPermissions) {
        this.childPermissions = childPermissions;
    }
}
