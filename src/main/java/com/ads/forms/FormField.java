/*
 * Describes one form field by id, name, type, description and a system-based text flag, and holds
 * the list of FormFieldData entries that belong to it.
 */
package com.ads.forms;

import java.util.List;

public class FormField {
    private String fieldDescription;
    private String fieldId;
    private String fieldType;
    /**
     * The bean property is filedName as the accessors spell it, so binding keys must use that
     * spelling.
     */
    private String filedName;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through the
     * getter; it stays null until set.
     */
    private List<FormFieldData> formFieldDataList;
    private String isSystemBased;

    public String getFieldDescription() {
        return fieldDescription;
    }

    public void setFieldDescription(String fieldDescription) {
        this.fieldDescription = fieldDescription;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFiledName() {
        return filedName;
    }

    public void setFiledName(String filedName) {
        this.filedName = filedName;
    }

    public List<FormFieldData> getFormFieldDataList() {
        return formFieldDataList;
    }

    public void setFormFieldDataList(List<FormFieldData> formFieldDataList) {
        this.formFieldDataList = formFieldDataList;
    }

    public String getIsSystemBased() {
        return isSystemBased;
    }

    public void setIsSystemBased(String isSystemBased) {
        this.isSystemBased = isSystemBased;
    }

}
