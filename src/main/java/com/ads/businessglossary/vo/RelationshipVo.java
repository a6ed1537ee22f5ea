/*
 * Read-only holder for one relationship: source and target titles with their type ids, plus a
 * display-order string. The single constructor fixes all values and the getters only read them.
 * Unlike the matching DTO, it does not implement Serializable.
 */
package com.ads.businessglossary.vo;

public class RelationshipVo {
	
    /**
     * Each constructor call replaces these defaults, so they never reach a caller.
     */
    private long id = -1;
    private String sourceObjectTitle = "";
    private String targetObjectTitle = "";
    private long sourceObjectTypeId = -1;
    private long targetObjectTypeId = -1;
    private String displayOrder = "";

    /**
     * Parameters alternate title then type id for source and then target, so swapping two long
     * arguments compiles silently.
     */
    public RelationshipVo(final long id, final String sourceObjectTitle, final long sourceObjectTypeId, final String targetObjectTitle, final long targetObjectTypeId, final String displayOrder) {
        this.id = id;
        this.sourceObjectTitle = sourceObjectTitle;;
        this.targetObjectTitle = targetObjectTitle;
        this.sourceObjectTypeId = sourceObjectTypeId;
        this.targetObjectTypeId = targetObjectTypeId;
        this.displayOrder = displayOrder;
    }

    public long getId() {
		return id;
	}

	public String getSourceObjectTitle() {
		return sourceObjectTitle;
	}

	public String getTargetObjectTitle() {
		return targetObjectTitle;
	}

	public long getSourceObjectTypeId() {
		return sourceObjectTypeId;
	}

	public long getTargetObjectTypeId() {
		return targetObjectTypeId;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}
	
}
