/*
 * Holds one row of publish history for a codeset as ten independent String properties. Each is
 * read and written through a plain getter and setter with no checks or conversion, so whatever the
 * caller stores comes back unchanged.
 */
package com.brivonix.codesetmanager.vo;

public class CsmCodesetPublishHistory {
	private String codesetId;
	private String codesetVersion;
	/**
	 * Publish, effective and expiry dates are kept as text. Nothing here parses them or enforces a
	 * format, so the code that writes them and the code that reads them must agree on one.
	 */
	private String codesetPublishDate;
	private String codesetPublishBy;
	private String codesetEffectDt;
	private String codesetExpiryDt;
	private String codesetNewVerPub;
	private String codesetName;
	/**
	 * The category is held both as an id and as a display name, and the two are set separately, so
	 * nothing keeps them consistent.
	 */
	private String codesetCatId;
	private String categoryName;

	public String getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(String codesetId) {
		this.codesetId = codesetId;
	}

	public String getCodesetVersion() {
		return codesetVersion;
	}

	public void setCodesetVersion(String codesetVersion) {
		this.codesetVersion = codesetVersion;
	}

	public String getCodesetPublishDate() {
		return codesetPublishDate;
	}

	public void setCodesetPublishDate(String codesetPublishDate) {
		this.codesetPublishDate = codesetPublishDate;
	}

	public String getCodesetPublishBy() {
		return codesetPublishBy;
	}

	public void setCodesetPublishBy(String codesetPublishBy) {
		this.codesetPublishBy = codesetPublishBy;
	}

	public String getCodesetEffectDt() {
		return codesetEffectDt;
	}

	public void setCodesetEffectDt(String codesetEffectDt) {
		this.codesetEffectDt = codesetEffectDt;
	}

	public String getCodesetExpiryDt() {
		return codesetExpiryDt;
	}

	public void setCodesetExpiryDt(String codesetExpiryDt) {
		this.codesetExpiryDt = codesetExpiryDt;
	}

	public String getCodesetNewVerPub() {
		return codesetNewVerPub;
	}

	public void setCodesetNewVerPub(String codesetNewVerPub) {
		this.codesetNewVerPub = codesetNewVerPub;
	}

	public String getCodesetName() {
		return codesetName;
	}

	public void setCodesetName(String codesetName) {
		this.codesetName = codesetName;
	}

	public String getCodesetCatId() {
		return codesetCatId;
	}

	public void setCodesetCatId(String codesetCatId) {
		this.codesetCatId = codesetCatId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

}
