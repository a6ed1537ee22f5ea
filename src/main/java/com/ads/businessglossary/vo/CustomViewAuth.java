/*
 * Holds four global custom-view permission flags (create, view, edit, delete) that all start false
 * and are read and written through Boolean accessors wrapping primitive fields.
 */
package com.ads.businessglossary.vo;

public class CustomViewAuth {

	private boolean canCreateGlobal = false;
	private boolean canViewGlobal = false;
	private boolean canEditGlobal = false;
	private boolean canDeleteGlobal = false;

	public Boolean getCanCreateGobal() {
		return canCreateGlobal;
	}

	/**
	 * The Boolean argument is unboxed into a primitive field, so passing null throws
	 * NullPointerException; the other three setters behave the same way.
	 */
	public void setCanCreateGlobal(Boolean canCreateGlobal) {
		this.canCreateGlobal = canCreateGlobal;
	}

	public Boolean getCanViewGobal() {
		return canViewGlobal;
	}

	public void setCanViewGlobal(Boolean canViewGlobal) {
		this.canViewGlobal = canViewGlobal;
	}

	public Boolean getCanEditGlobal() {
		return canEditGlobal;
	}

	public void setCanEditGlobal(Boolean canEditGlobal) {
		this.canEditGlobal = canEditGlobal;
	}
	
	public Boolean getCanDeleteGlobal() {
		return canDeleteGlobal;
	}

	public void setCanDeleteGlobal(Boolean canDeleteGlobal) {
		this.canDeleteGlobal = canDeleteGlobal;
	}
}
