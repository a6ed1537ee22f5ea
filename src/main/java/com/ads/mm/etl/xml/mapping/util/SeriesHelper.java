/*
 * Mutable holder for counters, start numbers, counts, pin names, a source table name and two
 * string-to-string maps, exposed only through getters and setters with no logic of its own.
 * Counters and counts start at 0, start numbers at 1, and strings as empty. The getters return the
 * live maps, so callers that change a returned map change this holder's state, and the map setters
 * replace the stored reference.
 */
package com.ads.mm.etl.xml.mapping.util;

import java.util.HashMap;

class SeriesHelper
{
	private int sourceCounter = 0; 
	private int targetCounter = 0; 
	private int transformationCounter = 0;
	/**
	 * Start numbers begin at 1 while the matching counters begin at 0. A caller that needs both
	 * values has to read them separately.
	 */
	private int targetStartNumber = 1;
	private int transformationStartNumber = 1;
	
	private int targetCount = 0;
	private int sourceCount = 0;
	private String targetInputPin = ""; 
	private String sourceTableName = ""; 
	private String transformerOutPutPin = "";
	
	/**
	 * Maps are created at construction, so the getters never return null unless a setter has
	 * stored null.
	 */
	private HashMap<String, String> trInputMap = new HashMap<String, String>();
	private HashMap<String, String> trOutputMap = new HashMap<String, String>();
	
	public int getSourceCounter() {
		return sourceCounter;
	}
	public void setSourceCounter(int sourceCounter) {
		this.sourceCounter = sourceCounter;
	}
	public int getTargetCounter() {
		return targetCounter;
	}
	public void setTargetCounter(int targetCounter) {
		this.targetCounter = targetCounter;
	}
	public int getTransformationCounter() {
		return transformationCounter;
	}
	public void setTransformationCounter(int transformationCounter) {
		this.transformationCounter = transformationCounter;
	}
	public int getTargetStartNumber() {
		return targetStartNumber;
	}
	public void setTargetStartNumber(int targetStartNumber) {
		this.targetStartNumber = targetStartNumber;
	}
	public int getTransformationStartNumber() {
		return transformationStartNumber;
	}
	public void setTransformationStartNumber(int transformationStartNumber) {
		this.transformationStartNumber = transformationStartNumber;
	}
	public String getTargetInputPin() {
		return targetInputPin;
	}
	public void setTargetInputPin(String targetInputPin) {
		this.targetInputPin = targetInputPin;
	}
	public String getSourceTableName() {
		return sourceTableName;
	}
	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}
	public String getTransformerOutPutPin() {
		return transformerOutPutPin;
	}
	public void setTransformerOutPutPin(String transformerOutPutPin) {
		this.transformerOutPutPin = transformerOutPutPin;
	}
	public int getTargetCount() {
		return targetCount;
	}
	public void setTargetCount(int targetCount) {
		this.targetCount = targetCount;
	}
	public int getSourceCount() {
		return sourceCount;
	}
	public void setSourceCount(int sourceCount) {
		this.sourceCount = sourceCount;
	}
	/**
	 * Returns the stored map itself, not a copy, so entries put by one caller are seen by all
	 * callers sharing this holder.
	 */
	public HashMap<String, String> getTrInputMap() {
		return trInputMap;
	}
	public void setTrInputMap(HashMap<String, String> trInputMap) {
		this.trInputMap = trInputMap;
	}
	public HashMap<String, String> getTrOutputMap() {
		return trOutputMap;
	}
	public void setTrOutputMap(HashMap<String, String> trOutputMap) {
		this.trOutputMap = trOutputMap;
	}
}
