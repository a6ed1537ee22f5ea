package com.ads.mm.db.dao;

/**
 * Connection DBComponent object
 * 
 *
 */
public class DBComponent {
	
	// Stores the information of user selection.
	private boolean marked = false;
	private String dataStewardName;
	
	/**
	 * A plain holder for a selection flag and a data steward name, with no ties to other objects,
	 * so subclasses inherit only these two fields.
	 */
	public DBComponent() {
		
	}
	
	/**
	 * Return true if DBComponent is selected for operation.
	 * 
	 * @return
	 */
	public boolean isMarked() {
		return marked;
	}

	/**
	 * Set the current DBComponent for operation.
	 * 
	 * @param marked
	 */
	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}
}
