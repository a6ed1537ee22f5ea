/*
 * Serializable, read-only carrier for one relationship between a source object and a target
 * object, each given by a title and a type id, plus a display-order string. All six values are
 * fixed by the single constructor and exposed only through getters.
 */
package com.ads.businessglossary.vo;

import java.io.Serializable;

public class RelationshipDto implements Serializable {

	/**
	 * Fixed stream version id checked by Java serialization; it needs changing if the field set
	 * changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	
    /**
     * The -1 and empty-string defaults are always overwritten by the only constructor, so callers
     * never see them.
     */
    private long id = -1;
    private String sourceObjectTitle = "";
    private String targetObjectTitle = "";
    private long sourceObjectTypeId = -1;
    private long targetObjectTypeId = -1;
    private String displayOrder = "";

    /**
     * Argument order pairs each title with its type id (source title, source type id, target
     * title, target type id), which differs from the field declaration order.
     */
    public RelationshipDto(final long id, final String sourceObjectTitle, final long sourceObjectTypeId, final String targetObjectTitle, final long targetObjectTypeId, final String displayOrder) {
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
