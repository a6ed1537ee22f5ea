/*
 * Value object for one object assignment. The five identity fields (object id, type id, type, name
 * and user id) are final and set only by a constructor, while the scope, parent, title, scope name
 * and path fields are not. Only objectPath has a setter, so after construction it is the one field
 * that can change.
 */
package com.ads.forms;

public class ObjectAssignmentVO {
    private final int objectId;
    private final int objectTypeId;
    private final String objectType;
    private final String objectName;
    private final String userId;
    private String scopeObjectTypeId;
    private String scopeObjectId;
    private String objectParent;
    private String objectTitle;
    private String scopeObjectIdName;
    private String objectPath;

    /**
     * Short form leaves scopeObjectId, objectParent, objectTitle, scopeObjectIdName and objectPath
     * null, so callers of those getters must allow for null unless setObjectPath is called later.
     */
    public ObjectAssignmentVO(int objectId, int objectTypeId, String objectType, String objectName, String userId, String scopeObjectTypeId) {
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.objectType = objectType;
        this.objectName = objectName;
        this.userId = userId;
        this.scopeObjectTypeId = scopeObjectTypeId;
    }

    /**
     * Full form sets all eleven fields in the order they are declared.
     */
    public ObjectAssignmentVO(int objectId, int objectTypeId, String objectType, String objectName, String userId, String scopeObjectTypeId, String scopeObjectId, String objectParent, String objectTitle, String scopeObjectIdName, String objectPath) {
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.objectType = objectType;
        this.objectName = objectName;
        this.userId = userId;
        this.scopeObjectTypeId = scopeObjectTypeId;
        this.scopeObjectId = scopeObjectId;
        this.objectParent = objectParent;
        this.objectTitle = objectTitle;
        this.scopeObjectIdName = scopeObjectIdName;
        this.objectPath = objectPath;
    }

    public String getScopeObjectTypeId() {
        return scopeObjectTypeId;
    }


    public String getScopeObjectId() {
        return scopeObjectId;
    }

    public String getObjectParent() {
        return objectParent;
    }

    public String getObjectTitle() {
        return objectTitle;
    }


    public String getScopeObjectIdName() {
        return scopeObjectIdName;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }


    public String getObjectType() {
        return objectType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getUserId() {
        return userId;
    }

    public String getObjectPath() {
        return objectPath;
    }

    /**
     * Sole mutator; replaces the path with no check, null included.
     */
    public void setObjectPath(String objectPath) {
        this.objectPath = objectPath;
    }
}
