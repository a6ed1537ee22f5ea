/*
 * Mutable bean pairing a source and a target, each given as two int ids and a status title; it has
 * no logic, so each getter just returns what was last set, or 0 and null before any set.
 */
package com.ads.workflowmanager.vo;

public class WorkflowReAssignment
{
	/**
	 * The src and tgt fields mirror each other and are set independently, with no check between
	 * them.
	 */
	private int srcWfnId;
	private int srcWfgId;
	private String srcStatusTitle;
	private int tgtWfnId;
	private int tgtWfgId;
	private String tgtStatusTitle;
	public int getSrcWfnId()
	{
		return srcWfnId;
	}
	public void setSrcWfnId(int srcWfnId)
	{
		this.srcWfnId = srcWfnId;
	}
	public int getSrcWfgId()
	{
		return srcWfgId;
	}
	public void setSrcWfgId(int srcWfgId)
	{
		this.srcWfgId = srcWfgId;
	}
	public String getSrcStatusTitle()
	{
		return srcStatusTitle;
	}
	public void setSrcStatusTitle(String srcStatusTitle)
	{
		this.srcStatusTitle = srcStatusTitle;
	}
	public int getTgtWfnId()
	{
		return tgtWfnId;
	}
	public void setTgtWfnId(int tgtWfnId)
	{
		this.tgtWfnId = tgtWfnId;
	}
	public int getTgtWfgId()
	{
		return tgtWfgId;
	}
	public void setTgtWfgId(int tgtWfgId)
	{
		this.tgtWfgId = tgtWfgId;
	}
	public String getTgtStatusTitle()
	{
		return tgtStatusTitle;
	}
	public void setTgtStatusTitle(String tgtStatusTitle)
	{
		this.tgtStatusTitle = tgtStatusTitle;
	}
	

}
