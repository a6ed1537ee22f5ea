/*
 * Describes one code value as a Node of type CSM_CODE_VALUE, with its name, value, description,
 * codeset and system links, active and delete flags, date range, audit history, ten user fields
 * and a list of extended key-value properties. setId also writes the node id. The
 * extended-property methods fold new entries into the list one at a time, replacing entries that
 * share a non-null key.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A code value of a codeset. Its extended properties are merged by key like the System Manager
 * beans' properties.
 */
@XmlRootElement(name = "codeValue")
public class CodeValue extends Node {
    /**
     * Starts at -1; this default is not copied to the node id, since only setId calls setNodeId in
     * this class.
     */
    private int id = -1;
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so addExtendedProperty can remove entries
     * while streaming over the list without a ConcurrentModificationException.
     */
    private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<>();
    private String name = "";
    private String value = "";
    private String description = "";
    /**
     * Plain ints that read 0 until set; nothing checks that the system id, name and environment
     * name describe the same system.
     */
    private int codesetId;
    private int systemId;
    private String systemName = "";
    private String systemEnvironmentName = "";
    /**
     * A new code value is active by default while deleteFlag starts false; the two flags are
     * independent and neither setter changes the other.
     */
    private boolean active = true;
    private boolean deleteFlag;
    /**
     * Both dates start null and no check keeps startDate before endDate.
     */
    private Date startDate = null;
    private Date endDate = null;
    private AuditHistory auditHistory = null;
    /**
     * The ten user-defined fields start as "" so unset fields read as empty strings rather than
     * null.
     */
    private String userDefinedField1 = "";
    private String userDefinedField2 = "";
    private String userDefinedField3 = "";
    private String userDefinedField4 = "";
    private String userDefinedField5 = "";
    private String userDefinedField6 = "";
    private String userDefinedField7 = "";
    private String userDefinedField8 = "";
    private String userDefinedField9 = "";
    private String userDefinedField10 = "";

    public CodeValue() {
        super(Node.NodeType.CSM_CODE_VALUE);
    }

    public int getId() {
        return id;
    }

    /**
     * Keeps the node id in step with the code value id.
     */
    public void setId(int id) {
        this.id = id;
        // Concatenation turns the int into text, so setId(7) makes the node id "7".
        setNodeId(id + "");
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes through it bypass the by-key
     * merge in addExtendedProperty.
     */
    public List<KeyValue> getExtendedProperties() {
        return extendedProperties;
    }

    public CodeValue setExtendedProperties(List<KeyValue> extendedProperties) {
        // A null list changes nothing; otherwise entries are merged one by one, so existing keys
        // absent from the argument stay and, for a key repeated in the argument, the later entry
        // wins.
        if (extendedProperties != null) {
            for (KeyValue extendedProperty : extendedProperties)
                addExtendedProperty(extendedProperty);
        }
        // Returns this so calls can be chained, e.g. new
        // CodeValue().setExtendedProperties(list).addExtendedProperty(kv).
        return this;
    }

    /**
     * Replaces a property with the same key, then appends the new one.
     */
    public CodeValue addExtendedProperty(KeyValue extendedProperty) {
        // Keys match by equals, so case matters and an entry with a null key never replaces
        // anything. Example: with [a=1, b=2], adding a=3 removes a=1 and then appends, giving
        // [b=2, a=3], so a replaced key moves to the end.
        this.extendedProperties.stream().filter(keyValue -> keyValue.getKey() != null && extendedProperty.getKey() != null && keyValue.getKey().equals(extendedProperty.getKey())).forEach(keyValue -> extendedProperties.remove(keyValue));
        this.extendedProperties.add(extendedProperty);
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCodesetId() {
        return codesetId;
    }

    public void setCodesetId(int codesetId) {
        this.codesetId = codesetId;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemEnvironmentName() {
        return systemEnvironmentName;
    }

    public void setSystemEnvironmentName(String systemEnvironmentName) {
        this.systemEnvironmentName = systemEnvironmentName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public String getUserDefinedField1() {
        return userDefinedField1;
    }

    public void setUserDefinedField1(String userDefinedField1) {
        this.userDefinedField1 = userDefinedField1;
    }

    public String getUserDefinedField2() {
        return userDefinedField2;
    }

    public void setUserDefinedField2(String userDefinedField2) {
        this.userDefinedField2 = userDefinedField2;
    }

    public String getUserDefinedField3() {
        return userDefinedField3;
    }

    public void setUserDefinedField3(String userDefinedField3) {
        this.userDefinedField3 = userDefinedField3;
    }

    public String getUserDefinedField4() {
        return userDefinedField4;
    }

    public void setUserDefinedField4(String userDefinedField4) {
        this.userDefinedField4 = userDefinedField4;
    }

    public String getUserDefinedField5() {
        return userDefinedField5;
    }

    public void setUserDefinedField5(String userDefinedField5) {
        this.userDefinedField5 = userDefinedField5;
    }

    public String getUserDefinedField6() {
        return userDefinedField6;
    }

    public void setUserDefinedField6(String userDefinedField6) {
        this.userDefinedField6 = userDefinedField6;
    }

    public String getUserDefinedField7() {
        return userDefinedField7;
    }

    public void setUserDefinedField7(String userDefinedField7) {
        this.userDefinedField7 = userDefinedField7;
    }

    public String getUserDefinedField8() {
        return userDefinedField8;
    }

    public void setUserDefinedField8(String userDefinedField8) {
        this.userDefinedField8 = userDefinedField8;
    }

    public String getUserDefinedField9() {
        return userDefinedField9;
    }

    public void setUserDefinedField9(String userDefinedField9) {
        this.userDefinedField9 = userDefinedField9;
    }

    public String getUserDefinedField10() {
        return userDefinedField10;
    }

    public void setUserDefinedField10(String userDefinedField10) {
        this.userDefinedField10 = userDefinedField10;
    }
}
