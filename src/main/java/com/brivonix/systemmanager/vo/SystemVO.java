/*
 * Bundles one SystemDetailsVO with two raw Lists, systemDocumentVO and systemEnvironmentVO, whose
 * element types are undeclared despite their names; readers cast each element, and setters keep
 * the caller's list references rather than copies.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class SystemVO {

	private SystemDetailsVO systemDetailsVO;
	private List systemDocumentVO;
	private List systemEnvironmentVO;

	public SystemDetailsVO getSystemDetailsVO() {
		return systemDetailsVO;
	}

	public void setSystemDetailsVO(SystemDetailsVO systemDetailsVO) {
		this.systemDetailsVO = systemDetailsVO;
	}

	public List getSystemDocumentVO() {
		return systemDocumentVO;
	}

	public void setSystemDocumentVO(List systemDocumentVO) {
		this.systemDocumentVO = systemDocumentVO;
	}

	public List getSystemEnvironmentVO() {
		return systemEnvironmentVO;
	}

	public void setSystemEnvironmentVO(List systemEnvironmentVO) {
		this.systemEnvironmentVO = systemEnvironmentVO;
	}
}
