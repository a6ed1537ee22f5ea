/*
 * Holds one column's metadata as a mutable bean. It has about thirty string attributes kept as raw
 * text, two integer ids, a link back to the owning StageTable plus that table's name, a
 * source-to-target flag and a list of DSMappingSpecExtn entries. Every accessor reads or writes
 * one field directly, with no checks or conversion, so values such as precision, scale and display
 * size stay strings and are null until set. The list and the table link are held by reference, so
 * a caller that changes them changes what every holder of this object sees.
 */
package com.brivonix.jaxb.dstgreverse;

import java.util.ArrayList;
import java.util.List;

public class StageTableColumns {

	/**
	 * The text fields from here to KeyExpression start null, and each keeps whatever its setter
	 * passes, including null or empty text.
	 */
	private String name;
	private String description;
	private String sqlType;
	/**
	 * Precision and scale are kept as strings, so a caller must parse them before doing any
	 * arithmetic, and a null value means the setter was never called.
	 */
	private String precision;
	private String scale;
	private String nullable;
	private String keyPosition;
	private String displaySize;
	private String derivation;
	private String group;
	private String parsedDerivation;
	private String sourceColumn;
	private String sortKey;
	private String sortType;
	private String tableDef;
	private String allowCRLF;
	private String levelNo;
	private String occurs;
	private String padNulls;
	private String signOption;
	private String sortingOrder;
	private String arrayHandling;
	private String syncIndicator;
	private String padChar;
	private String columnReference;
	private String aPTFieldProp;
	private String extendedPrecision;
	private String taggedSubrec;
	private String occursVarying;
	private String pKeyIsCaseless;
	private String sCDPurpose;
	/**
	 * Unlike its neighbours this field starts with a capital letter, so setKeyExpression can
	 * assign it without this., because the parameter name differs in case.
	 */
	private String KeyExpression;
	/**
	 * Both ids are primitives, so they read 0 until set, and a zero cannot be told apart from an
	 * id that was never assigned.
	 */
	private int colGenId;
	private int seqId;
	/**
	 * Starts as an empty string rather than null, so callers can compare or concatenate it without
	 * a null check unless a setter later passes null.
	 */
	private String colTableName="";
	/**
	 * Back reference to the owning table, null until setColStageTable is called; nothing here
	 * keeps it in step with colTableName.
	 */
	private StageTable colStageTable=null;
	/**
	 * Defaults to "N". Any other text is stored exactly as given, since the setter does not check
	 * it.
	 */
	private String srcTgtMapFlag="N";
	
	/**
	 * Created empty for each instance, so getMapExtnList returns null only if setMapExtnList was
	 * given null.
	 */
	private List<DSMappingSpecExtn> mapExtnList = new ArrayList<DSMappingSpecExtn>();
	
	public String getKeyExpression() {
		return KeyExpression;
	}
	public void setKeyExpression(String keyExpression) {
		KeyExpression = keyExpression;
	}
	public String getDerivation() {
		return derivation;
	}
	public void setDerivation(String derivation) {
		this.derivation = derivation;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSqlType() {
		return sqlType;
	}
	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}
	public String getPrecision() {
		return precision;
	}
	public void setPrecision(String precision) {
		this.precision = precision;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	public String getNullable() {
		return nullable;
	}
	public void setNullable(String nullable) {
		this.nullable = nullable;
	}
	public String getKeyPosition() {
		return keyPosition;
	}
	public void setKeyPosition(String keyPosition) {
		this.keyPosition = keyPosition;
	}
	public String getDisplaySize() {
		return displaySize;
	}
	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}
	
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getParsedDerivation() {
		return parsedDerivation;
	}
	public void setParsedDerivation(String parsedDerivation) {
		this.parsedDerivation = parsedDerivation;
	}
	public String getSourceColumn() {
		return sourceColumn;
	}
	public void setSourceColumn(String sourceColumn) {
		this.sourceColumn = sourceColumn;
	}
	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public String getSortType() {
		return sortType;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	public String getTableDef() {
		return tableDef;
	}
	public void setTableDef(String tableDef) {
		this.tableDef = tableDef;
	}
	public String getAllowCRLF() {
		return allowCRLF;
	}
	public void setAllowCRLF(String allowCRLF) {
		this.allowCRLF = allowCRLF;
	}
	public String getLevelNo() {
		return levelNo;
	}
	public void setLevelNo(String levelNo) {
		this.levelNo = levelNo;
	}
	public String getOccurs() {
		return occurs;
	}
	public void setOccurs(String occurs) {
		this.occurs = occurs;
	}
	public String getPadNulls() {
		return padNulls;
	}
	public void setPadNulls(String padNulls) {
		this.padNulls = padNulls;
	}
	public String getSignOption() {
		return signOption;
	}
	public void setSignOption(String signOption) {
		this.signOption = signOption;
	}
	public String getSortingOrder() {
		return sortingOrder;
	}
	public void setSortingOrder(String sortingOrder) {
		this.sortingOrder = sortingOrder;
	}
	public String getArrayHandling() {
		return arrayHandling;
	}
	public void setArrayHandling(String arrayHandling) {
		this.arrayHandling = arrayHandling;
	}
	public String getSyncIndicator() {
		return syncIndicator;
	}
	public void setSyncIndicator(String syncIndicator) {
		this.syncIndicator = syncIndicator;
	}
	public String getPadChar() {
		return padChar;
	}
	public void setPadChar(String padChar) {
		this.padChar = padChar;
	}
	public String getColumnReference() {
		return columnReference;
	}
	public void setColumnReference(String columnReference) {
		this.columnReference = columnReference;
	}
	/**
	 * Accessor names keep the field's lower-case leading letter after get and set, as do those for
	 * pKeyIsCaseless and sCDPurpose.
	 */
	public String getaPTFieldProp() {
		return aPTFieldProp;
	}
	public void setaPTFieldProp(String aPTFieldProp) {
		this.aPTFieldProp = aPTFieldProp;
	}
	public String getExtendedPrecision() {
		return extendedPrecision;
	}
	public void setExtendedPrecision(String extendedPrecision) {
		this.extendedPrecision = extendedPrecision;
	}
	public String getTaggedSubrec() {
		return taggedSubrec;
	}
	public void setTaggedSubrec(String taggedSubrec) {
		this.taggedSubrec = taggedSubrec;
	}
	public String getOccursVarying() {
		return occursVarying;
	}
	public void setOccursVarying(String occursVarying) {
		this.occursVarying = occursVarying;
	}
	public String getpKeyIsCaseless() {
		return pKeyIsCaseless;
	}
	public void setpKeyIsCaseless(String pKeyIsCaseless) {
		this.pKeyIsCaseless = pKeyIsCaseless;
	}
	public String getsCDPurpose() {
		return sCDPurpose;
	}
	public void setsCDPurpose(String sCDPurpose) {
		this.sCDPurpose = sCDPurpose;
	}
	public int getColGenId() {
		return colGenId;
	}
	public void setColGenId(int colGenId) {
		this.colGenId = colGenId;
	}
	public int getSeqId() {
		return seqId;
	}
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}
	/**
	 * Returns the live list, not a copy, so entries a caller adds land in this object's list.
	 */
	public List<DSMappingSpecExtn> getMapExtnList() {
		return mapExtnList;
	}
	/**
	 * Replaces the list reference, dropping the old list; the new list is then shared between this
	 * object and the caller.
	 */
	public void setMapExtnList(List<DSMappingSpecExtn> mapExtnList) {
		this.mapExtnList = mapExtnList;
	}
	public String getColTableName() {
		return colTableName;
	}
	public void setColTableName(String colTableName) {
		this.colTableName = colTableName;
	}
	public StageTable getColStageTable() {
		return colStageTable;
	}
	/**
	 * Stores only the reference and does not update colTableName from the table, so set both if
	 * they must agree.
	 */
	public void setColStageTable(StageTable colStageTable) {
		this.colStageTable = colStageTable;
	}
	public String getSrcTgtMapFlag() {
		return srcTgtMapFlag;
	}
	public void setSrcTgtMapFlag(String srcTgtMapFlag) {
		this.srcTgtMapFlag = srcTgtMapFlag;
	}
	
	
}
