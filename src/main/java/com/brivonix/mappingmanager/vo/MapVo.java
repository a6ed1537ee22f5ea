/*
 * Bundles one MappingVo with a list of documents. The setters keep the given references and the
 * getters return those same objects, so changes to the list are shared with the caller.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A mapping together with its documents.
 */
public class MapVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private MappingVo mappingVO;
	/**
	 * A raw List, so element types are unchecked and readers must cast each element.
	 */
	private List mappingDocVo;

	public MappingVo getMappingVO() {
		return mappingVO;
	}

	public void setMappingVO(MappingVo mappingVO) {
		this.mappingVO = mappingVO;
	}

	public List getMappingDocVo() {
		return mappingDocVo;
	}

	public void setMappingDocVo(List mappingDocVo) {
		this.mappingDocVo = mappingDocVo;
	}

}
