/*
 * Holds one link between stages as plain text: the current stage's id, type, name and type id, the
 * link name, the source pin id, and the id and name of the stage the link leads to. Every accessor
 * reads or writes one field with no checks, so unset values stay null and toString prints them as
 * null.
 */
package com.brivonix.jaxb.dstgreverse.model;

public class DSStageLink {
	
	private String stageId;
	private String stageType;
	private String stageName;
	private String stageTypeId;
	private String linkName;
	
	/**
	 * Identifier of the stage at the other end of the link, paired with nextStageName; the two are
	 * set separately and nothing here checks that they match.
	 */
	private String targetStageId;
	
	private String linkSourcePinId;
	private String nextStageName;
	private String nextLinkName;

	
	public String getStageId() {
		return stageId;
	}

	public void setStageId(String stageId) {
		this.stageId = stageId;
	}

	public String getStageType() {
		return stageType;
	}

	public void setStageType(String stageType) {
		this.stageType = stageType;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public String getStageTypeId() {
		return stageTypeId;
	}

	public void setStageTypeId(String stageTypeId) {
		this.stageTypeId = stageTypeId;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getTargetStageId() {
		return targetStageId;
	}

	public void setTargetStageId(String targetStageId) {
		this.targetStageId = targetStageId;
	}

	public String getLinkSourcePinId() {
		return linkSourcePinId;
	}

	public void setLinkSourcePinId(String linkSourcePinId) {
		this.linkSourcePinId = linkSourcePinId;
	}

	public String getNextStageName() {
		return nextStageName;
	}

	public void setNextStageName(String nextStageName) {
		this.nextStageName = nextStageName;
	}

	@Override
	public String toString() {
		return "DSStageLink [stageId=" + stageId + ", stageType=" + stageType + ", stageName=" + stageName + ", stageTypeId=" + stageTypeId + ", linkName="
				+ linkName + ", targetStageId=" + targetStageId + ", linkSourcePinId=" + linkSourcePinId + ", nextStageName=" + nextStageName + "]";
	}

}
