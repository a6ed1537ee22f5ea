/*
 * Carries the outcome of one upload or import as a serializable bean. Callers fill the failed-row
 * lists in place through the getters and set the flag and message. They can also nest one
 * MessageVo per mapping, so a single result can hold a tree of results.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of an upload or import: success flag, error text, the row numbers that failed and, per
 * mapping, nested results. The row and result lists start empty because callers add to them directly.
 */
public class MessageVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This field is boxed, but it starts as false and the setter takes a primitive, so getFlag
	 * cannot return null and unboxing it is safe.
	 */
	private Boolean flag = false;
	private String errorMessage;
	/**
	 * The getters hand out these live lists, not copies, so adding to a returned list changes this
	 * object. Passing null to a setter makes the matching getter return null.
	 */
	private List<String> noOfRecords = new ArrayList<String>();
	private List<String> noOfEmptyRecords = new ArrayList<String>();
	private List<MessageVo> messageVos = new ArrayList<MessageVo>();
	/**
	 * This is a raw list with no element type and no initial value, so it stays null until it is
	 * set, unlike the lists above.
	 */
	private List resultList;
	private boolean maxLengthReachedFlag;
	private String buffer;

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public List<String> getNoOfRecords() {
		return noOfRecords;
	}

	public void setNoOfRecords(List<String> noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	public List<String> getNoOfEmptyRecords() {
		return noOfEmptyRecords;
	}

	public void setNoOfEmptyRecords(List<String> noOfEmptyRecords) {
		this.noOfEmptyRecords = noOfEmptyRecords;
	}

	public List<MessageVo> getMessageVos() {
		return messageVos;
	}

	public void setMessageVos(List<MessageVo> messageVos) {
		this.messageVos = messageVos;
	}

	public List getResultList() {
		return resultList;
	}

	public void setResultList(List resultList) {
		this.resultList = resultList;
	}

	public boolean isMaxLengthReachedFlag() {
		return maxLengthReachedFlag;
	}

	public void setMaxLengthReachedFlag(boolean maxLengthReachedFlag) {
		this.maxLengthReachedFlag = maxLengthReachedFlag;
	}

	public String getBuffer() {
		return buffer;
	}

	public void setBuffer(String buffer) {
		this.buffer = buffer;
	}

}
