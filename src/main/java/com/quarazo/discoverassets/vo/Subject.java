package com.quarazo.discoverassets.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A mapping-manager subject in the subject tree of a project. After the tree is linked with
 * addSubject, updatePaths on each root fills idsPath (subject ids from the root down, joined by
 * ':') and subjectHierarchyPath (subject names from the root down, joined by '/').
 */
public class Subject {

	private int subjectId;
	private String subjectName;
	private int parentSubjectId;
	private int projectId;
	private String idsPath;
	private String subjectHierarchyPath;
	/**
	 * Created empty so that addSubject and updatePaths never meet null. No setter replaces this
	 * list.
	 */
	private List<Subject> subjects = new ArrayList<>();

	/**
	 * No check for duplicates or cycles. The tree must stay acyclic, or updatePaths recurses until
	 * the stack overflows.
	 */
	public void addSubject(Subject subject) {
		subjects.add(subject);
	}

	/**
	 * Sets this subject's paths below the given parent paths ("-1" and "" for a root subject) and
	 * then those of all its sub-subjects.
	 */
	public void updatePaths(String parentIdsPath, String parentHierarchyPath) {
		// A parent path of null, "" or "-1" starts a new root. For example, root 3 named "Sales"
		// with child 7 named "EU" gives "3" and "3:7" as id paths, and "Sales" and "Sales/EU" as
		// hierarchy paths.
		if (parentIdsPath == null || parentIdsPath.isEmpty() || "-1".equals(parentIdsPath)) {
			idsPath = String.valueOf(subjectId);
		} else {
			idsPath = parentIdsPath + ":" + subjectId;
		}
		if (parentHierarchyPath == null || parentHierarchyPath.isEmpty()) {
			subjectHierarchyPath = subjectName;
		} else {
			subjectHierarchyPath = parentHierarchyPath + "/" + subjectName;
		}
		// Children are processed after this subject's own paths are set, because each child builds
		// on them.
		for (Subject subject : subjects) {
			subject.updatePaths(idsPath, subjectHierarchyPath);
		}
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public int getParentSubjectId() {
		return parentSubjectId;
	}

	public void setParentSubjectId(int parentSubjectId) {
		this.parentSubjectId = parentSubjectId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	/**
	 * Null until updatePaths has run on this subject or on an ancestor.
	 */
	public String getIdsPath() {
		return idsPath;
	}

	public String getSubjectHierarchyPath() {
		return subjectHierarchyPath;
	}
}
