/*
 * Holds two parallel sets of system id, system name and environment name, one plain and one with
 * the promote prefix. They are independent bean properties with no checks or derived values.
 */
package com.cs.cmm.common.vo;

public class PromotedEnvironmentsVO {

	private int sysId;
	private String  sysName;
	private String sysEnvName;
	/**
	 * These promote fields mirror the three above one for one; setting either side never changes
	 * the other.
	 */
	private int promoteSysId;
	private String  promoteSysName;
	private String promoteEnvName;
	
	public int getSysId() {
		return sysId;
	}
	public void setSysId(int sysId) {
		this.sysId = sysId;
	}
	public String getSysName() {
		return sysName;
	}
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
	public String getSysEnvName() {
		return sysEnvName;
	}
	public void setSysEnvName(String sysEnvName) {
		this.sysEnvName = sysEnvName;
	}
	public int getPromoteSysId() {
		return promoteSysId;
	}
	public void setPromoteSysId(int promoteSysId) {
		this.promoteSysId = promoteSysId;
	}
	public String getPromoteSysName() {
		return promoteSysName;
	}
	public void setPromoteSysName(String promoteSysName) {
		this.promoteSysName = promoteSysName;
	}
	public String getPromoteEnvName() {
		return promoteEnvName;
	}
	public void setPromoteEnvName(String promoteEnvName) {
		this.promoteEnvName = promoteEnvName;
	}
	
	
}
