package com.brivonix.jaxb.dstgreverse;

import java.util.ArrayList;
import java.util.List;

/**
 * One stage of a DataStage job: its id, name and type, its order in the job (0 until ordered), whether
 * it is a source, target or intermediate stage, the names of its output links with the stage and pin
 * each one leads to, and the tables it reads or writes. The lists start empty because the reader
 * adds to them directly.
 */
public class StageDetails {

	private String stageId;
	private String stageName;
	private String stageType;
	private String stageTypeId;
	/**
	 * Stays 0 until the stage is ordered, so 0 means unordered rather than first.
	 */
	private int stageOrder;
	/**
	 * Marks the stage as source, target or intermediate, as text.
	 */
	private String srcTgtFlag;
	/**
	 * Kept in step with targetIds and linkSourcePinIds: entry i of each describes the same output
	 * link, so add to all three together.
	 */
	private List<String> linkNames = new ArrayList<String>();
	private List<String> targetIds = new ArrayList<String>();
	private List<String> linkSourcePinIds = new ArrayList<String>();
	/**
	 * Starts empty so the reader can add tables directly without a null check.
	 */
	private List<StageTable> stageTables = new ArrayList<StageTable>();

	public String getStageId() {
		return stageId;
	}

	public void setStageId(String stageId) {
		this.stageId = stageId;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public String getStageType() {
		return stageType;
	}

	public void setStageType(String stageType) {
		this.stageType = stageType;
	}

	public String getStageTypeId() {
		return stageTypeId;
	}

	public void setStageTypeId(String stageTypeId) {
		this.stageTypeId = stageTypeId;
	}

	public int getStageOrder() {
		return stageOrder;
	}

	public void setStageOrder(int stageOrder) {
		this.stageOrder = stageOrder;
	}

	public String getSrcTgtFlag() {
		return srcTgtFlag;
	}

	public void setSrcTgtFlag(String srcTgtFlag) {
		this.srcTgtFlag = srcTgtFlag;
	}

	public List<String> getLinkNames() {
		return linkNames;
	}

	/**
	 * Replaces the list itself. Passing null breaks readers that add to the list directly.
	 */
	public void setLinkNames(List<String> linkNames) {
		this.linkNames = linkNames;
	}

	public List<String> getTargetIds() {
		return targetIds;
	}

	public void setTargetIds(List<String> targetIds) {
		this.targetIds = targetIds;
	}

	public List<String> getLinkSourcePinIds() {
		return linkSourcePinIds;
	}

	public void setLinkSourcePinIds(List<String> linkSourcePinIds) {
		this.linkSourcePinIds = linkSourcePinIds;
	}

	public List<StageTable> getStageTables() {
		return stageTables;
	}

	public void setStageTables(List<StageTable> stageTables) {
		this.stageTables = stageTables;
	}

}
