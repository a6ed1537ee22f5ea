package com.brivonix.cat.dao;

/**
 * A tab (category) that CATs, scripts and workflows are grouped under; display order and
 * visibility are kept as the text stored for the tab.
 */
public class CFXTab extends CFXComponent {

	/**
	 * Kept as text. Compared as strings, "10" orders before "2", so parse it before numeric
	 * ordering.
	 */
	private String displayOrder;
	private String visibility;

	/**
	 * The component type is always TAB; only the name comes from the caller.
	 */
	public CFXTab(String name) {
		super(name, Type.TAB);
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
}
