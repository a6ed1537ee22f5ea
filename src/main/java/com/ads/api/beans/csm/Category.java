/*
 * Models a category node in a tree of codeset categories. It extends Node with node type
 * CSM_CODESET_CATEGORY, holds its own id, name, parent id, description and audit data, and lists
 * child categories and codesets, which stay null until set. setId also writes the id into the node
 * id, and the nested Type enum turns a text name into a category type.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import java.util.List;

public class Category extends Node {
	// csm categorytype
	public enum Type {
		ENTERPRISE_CODESETS, CODESET_MAPPINGS;
		/**
		 * Compares the text against each constant name ignoring case, so "codeset_mappings" gives
		 * CODESET_MAPPINGS; null or any unmatched text falls back to ENTERPRISE_CODESETS instead
		 * of failing.
		 */
		public static Type getCategoryType(String categoryTypeStr) {
			for (Type categoryType : Type.values()) {
				if (categoryType.toString().equalsIgnoreCase(categoryTypeStr))
					return categoryType;
			}
			return ENTERPRISE_CODESETS;
		}
	}

	private Category.Type categoryType = Category.Type.ENTERPRISE_CODESETS;
	private int id;
	private String name;
	private int parentId;
	private String description;
	private AuditHistory auditHistory;
	private List<Category> categories;
	private List<Codeset> codesets;

	public Category() {
		super(NodeType.CSM_CODESET_CATEGORY);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		// Keeps the Node id in step with the int id as its decimal string, so 42 becomes "42";
		// calling setNodeId alone would leave id unchanged.
		setNodeId(id + "");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public List<Codeset> getCodesets() {
		return codesets;
	}

	public void setCodesets(List<Codeset> codesets) {
		this.codesets = codesets;
	}

	public Type getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(Type categoryType) {
		this.categoryType = categoryType;
	}

	@Override
	public String toString() {
		return "Category{" + "\"categoryType\":" + categoryType + ", \"id\":" + id + ",\" name\":" + name + ", \"parentId\":" + parentId + ", \"description\":" + description
				+ ", \"auditHistory\":" + auditHistory + ", \"categories\":" + categories + ",\" codesets\":" + codesets + '}';
	}
}
