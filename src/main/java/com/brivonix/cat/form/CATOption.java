/*
 * Holds the settings of one form option as a mutable bean: identifiers, display text, styling
 * strings, visibility and editing flags, file and date settings, event handler strings and audit
 * fields. Each field has its own getter and setter. No method checks, converts or links its input,
 * so a caller must keep related values consistent itself, such as a style and its JSON form. A
 * field that is never set keeps its declared default: null for strings, 0 for ints, and the stated
 * values for the booleans and the order.
 */
package com.brivonix.cat.form;

public class CATOption {
    /**
     * Integer key that stays 0 until setCatId is called, so a stored 0 cannot be told apart from a
     * value that was never set.
     */
    private int catId;
    /**
     * Also 0 until set, and kept apart from catId; neither setter checks that the pair is unique
     * or positive.
     */
    private int catOptionId;
    private String catOptionName;
    private String catOptionTitle;
    private String catOptionType;
    /**
     * Kept as a String rather than a boolean, so any text, including null, is accepted, and its
     * meaning is left to the code that reads it.
     */
    private String catOptionSystemBased;
    private String catOptionDefaultValue;
    /**
     * editable and visible start true while allowDisabling starts false, so a newly built option
     * is shown and editable unless a caller changes these flags.
     */
    private boolean editable = true;
    private boolean visible = true;
    private boolean allowDisabling = false;
    /**
     * A float starting at 1; being a float, it can hold a value such as 1.5 between options
     * ordered 1 and 2.
     */
    private float catOptionOrder = 1;
    /**
     * Each style has a plain field and a JSON field; setting one leaves the other as it was, so
     * the two can drift apart.
     */
    private String catOptionControlStyle;
    private String catOptionControlStyleJSON;
    private String catOptionLabelStyle;
    private String catOptionLabelStyleJSON;
    /**
     * These two flags also start true and are separate from editable and visible above; no method
     * here ties the two pairs together.
     */
    private boolean catOptionEnable = true;
    private boolean catOptionVisible = true;
    private String catOptionList;
    private String catformproperties;
    private String catOptionWidth;
    private String catOptionProperties;
    private String catOptionHtmlString;
    /**
     * Audit values are plain Strings, including the date-times, so no format is enforced and no
     * timestamp is filled in here.
     */
    private String createdBy;
    private String createdDateTime;
    private String lastModifiedBy;
    private String lastModifiedDateTime;
    private boolean maskField = false;
    private String catOptionHeight;
    /**
     * Left at 0 unless set; setFileLimit stores zero or negative numbers unchanged.
     */
    private int fileLimit;
    private boolean showTimer = false;
    /**
     * Stored as text only; nothing here parses it or checks that it is a valid pattern.
     */
    private String dateFormat;

    /**
     * This flag and the other toggles below start false, while displayMode, loadLevel and
     * metaDataSelectionDataView start null.
     */
    private boolean showUploadButton = false;

    private boolean showClearButton = false;

    private boolean enableMultiSelection = false;
    private boolean loadTable = false;
    private boolean loadView = false;
    private boolean loadSynonym = false;
    private String metaDataSelectionDataView;
    private String loadLevel;
    private String displayMode;

    /**
     * Defaults to false, so an option is optional unless setMandatory(true) is called.
     */
    private boolean mandatory = false;
    private String format;
    /**
     * These handler fields start with a capital letter, so their setters assign them without
     * this., because the lower-case parameter names do not hide them.
     */
    private String OnClick;
    private String OnChange;
    private String OnFocus;
    private String OnSelect;
    private String OnBlur;
    /**
     * Held as a String and never compiled here, so a malformed pattern is stored without error.
     */
    private String sampleRegExValue;


    public String getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	public boolean isEnableMultiSelection() {
		return enableMultiSelection;
	}

	public void setEnableMultiSelection(boolean enableMultiSelection) {
		this.enableMultiSelection = enableMultiSelection;
	}

	public boolean isLoadTable() {
		return loadTable;
	}

	public void setLoadTable(boolean loadTable) {
		this.loadTable = loadTable;
	}

	public boolean isLoadView() {
		return loadView;
	}

	public void setLoadView(boolean loadView) {
		this.loadView = loadView;
	}

	public boolean isLoadSynonym() {
		return loadSynonym;
	}

	public void setLoadSynonym(boolean loadSynonym) {
		this.loadSynonym = loadSynonym;
	}

	public String getMetaDataSelectionDataView() {
		return metaDataSelectionDataView;
	}

	public void setMetaDataSelectionDataView(String metaDataSelectionDataView) {
		this.metaDataSelectionDataView = metaDataSelectionDataView;
	}

	public String getLoadLevel() {
		return loadLevel;
	}

	public void setLoadLevel(String loadLevel) {
		this.loadLevel = loadLevel;
	}

    public boolean isShowUploadButton() {
        return showUploadButton;
    }

    public void setShowUploadButton(boolean showUploadButton) {
        this.showUploadButton = showUploadButton;
    }

    public boolean isShowClearButton() {
        return showClearButton;
    }

    public void setShowClearButton(boolean showClearButton) {
        this.showClearButton = showClearButton;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public boolean isShowTimer() {
        return showTimer;
    }

    public void setShowTimer(boolean showTimer) {
        this.showTimer = showTimer;
    }

    public int getFileLimit() {
        return fileLimit;
    }

    public void setFileLimit(int fileLimit) {
        this.fileLimit = fileLimit;
    }

    public String getCatOptionHeight() {
        return catOptionHeight;
    }

    public void setCatOptionHeight(String catOptionHeight) {
        this.catOptionHeight = catOptionHeight;
    }

    public boolean isMaskField() {
        return maskField;
    }

    public void setMaskField(boolean maskField) {
        this.maskField = maskField;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public String getCatOptionHtmlString() {
        return catOptionHtmlString;
    }

    public void setCatOptionHtmlString(String catOptionHtmlString) {
        this.catOptionHtmlString = catOptionHtmlString;
    }

    public String getCatOptionProperties() {
        return catOptionProperties;
    }

    public void setCatOptionProperties(String catOptionProperties) {
        this.catOptionProperties = catOptionProperties;
    }

    public String getCatOptionWidth() {
        return catOptionWidth;
    }

    public void setCatOptionWidth(String catOptionWidth) {
        this.catOptionWidth = catOptionWidth;
    }

    public String getCatformproperties() {
        return catformproperties;
    }

    public void setCatformproperties(String catformproperties) {
        this.catformproperties = catformproperties;
    }

    public String getCatOptionControlStyle() {
        return catOptionControlStyle;
    }

    public void setCatOptionControlStyle(String catOptionControlStyle) {
        this.catOptionControlStyle = catOptionControlStyle;
    }

    public String getCatOptionControlStyleJSON() {
        return catOptionControlStyleJSON;
    }

    public void setCatOptionControlStyleJSON(String catOptionControlStyleJSON) {
        this.catOptionControlStyleJSON = catOptionControlStyleJSON;
    }

    public String getCatOptionLabelStyle() {
        return catOptionLabelStyle;
    }

    public void setCatOptionLabelStyle(String catOptionLabelStyle) {
        this.catOptionLabelStyle = catOptionLabelStyle;
    }

    public String getCatOptionLabelStyleJSON() {
        return catOptionLabelStyleJSON;
    }

    public void setCatOptionLabelStyleJSON(String catOptionLabelStyleJSON) {
        this.catOptionLabelStyleJSON = catOptionLabelStyleJSON;
    }

    public boolean isCatOptionEnable() {
        return catOptionEnable;
    }

    public void setCatOptionEnable(boolean catOptionEnable) {
        this.catOptionEnable = catOptionEnable;
    }

    public boolean isCatOptionVisible() {
        return catOptionVisible;
    }

    public void setCatOptionVisible(boolean catOptionVisible) {
        this.catOptionVisible = catOptionVisible;
    }

    public String getCatOptionList() {
        return catOptionList;
    }

    public void setCatOptionList(String catOptionList) {
        this.catOptionList = catOptionList;
    }

    public String getCatOptionName() {
        return catOptionName;
    }

    /**
     * Writes catOptionName despite the parameter name; a null argument is stored as it is.
     */
    public void setCatOptionName(String catTypeName) {
        this.catOptionName = catTypeName;
    }

    public String getCatOptionTitle() {
        return catOptionTitle;
    }

    /**
     * Writes catOptionTitle, whatever the parameter is called.
     */
    public void setCatOptionTitle(String catTypeTitle) {
        this.catOptionTitle = catTypeTitle;
    }

    public String getCatOptionType() {
        return catOptionType;
    }

    /**
     * Writes catOptionType; the value is free text, so no fixed set of types is enforced.
     */
    public void setCatOptionType(String catTemplateType) {
        this.catOptionType = catTemplateType;
    }

    public int getCatOptionId() {
        return catOptionId;
    }

    /**
     * Writes catOptionId, not catId.
     */
    public void setCatOptionId(int catTypeId) {
        this.catOptionId = catTypeId;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCatOptionSystemBased() {
        return catOptionSystemBased;
    }

    public void setCatOptionSystemBased(String catOptionSystemBased) {
        this.catOptionSystemBased = catOptionSystemBased;
    }

    public String getCatOptionDefaultValue() {
        return catOptionDefaultValue;
    }

    public void setCatOptionDefaultValue(String catOptionDefaultValue) {
        this.catOptionDefaultValue = catOptionDefaultValue;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isAllowDisabling() {
        return allowDisabling;
    }

    public void setAllowDisabling(boolean allowDisabling) {
        this.allowDisabling = allowDisabling;
    }

    /**
     * Returns the float as stored, which is 1 when setCatOptionOrder was never called.
     */
    public float getCatOptionOrder() {
        return catOptionOrder;
    }

    public void setCatOptionOrder(float catOptionOrder) {
        this.catOptionOrder = catOptionOrder;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getOnClick() {
        return OnClick;
    }

    /**
     * Assigns the capitalised field directly; the same pattern is used by the four handler setters
     * that follow.
     */
    public void setOnClick(String onClick) {
        OnClick = onClick;
    }

    public String getOnChange() {
        return OnChange;
    }

    public void setOnChange(String onChange) {
        OnChange = onChange;
    }

    public String getOnFocus() {
        return OnFocus;
    }

    public void setOnFocus(String onFocus) {
        OnFocus = onFocus;
    }

    public String getOnSelect() {
        return OnSelect;
    }

    public void setOnSelect(String onSelect) {
        OnSelect = onSelect;
    }

    public String getOnBlur() {
        return OnBlur;
    }

    public void setOnBlur(String onBlur) {
        OnBlur = onBlur;
    }

    public String getSampleRegExValue() {
        return sampleRegExValue;
    }

    public void setSampleRegExValue(String sampleRegExValue) {
        this.sampleRegExValue = sampleRegExValue;
    }
}
