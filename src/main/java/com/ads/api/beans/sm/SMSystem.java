/*
 * Describes one source system as a Node of type SM_SYSTEM, carrying descriptive, platform, sizing
 * and ownership attributes plus its environments and SDI classifications. Most members are plain
 * accessors, but setSystemId also keeps the inherited node id in step. The single-valued SDI id,
 * name and description accessors read and write the first entry of the classification list,
 * creating it on demand. addSDIClassification and setSDIClassifications merge whole entries by
 * name, while the environment collection is kept as given.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonProperty;

@XmlRootElement(name = "system")
public class SMSystem extends Node {

    private int systemId;
    private String systemName = "";
    private String systemPrimaryMoveType = "";
    private String systemBusinessPurposeShort = "";
    private String systemDescriptionLong = "";
    private String serverPlatform = "";
    private String serverOSVersion = "";
    private String dbmsPlatform = "";
    private String dbmsVersion = "";
    private String fileManagmentSystemType = "";
    private String fileLocation = "";
    private String esbPlatformType = "";
    private String esbQManagerName = "";
    private String release = "";
    private int totalTableCount;
    private String totalDBSizeInGB = "";
    private String endOfDayDefinition = "";
    private String dailyBatchExtractWindow = "";
    private int averageNamedUsersCount, averageConcurrentUsersCount;
    private String specialInsructionsComments = "";
    private String systemOwnerFullName = "";
    private String systemOwnerTelephone = "";
    private String systemOwnerEmail = "";
    private AuditHistory auditHistory;
    private String dataStewardName = "";
    private int dataProfileScoreId;
    /**
     * Unlike the other text fields, this starts as null, so getDataProfileScore returns null until
     * it is set.
     */
    private String dataProfileScore;
    
    /**
     * A plain ArrayList: addEnvironment accepts duplicates, and deleteEnvironment removes only the
     * first element equal to its argument.
     */
    private final Collection<SMEnvironment> smEnvironments = new ArrayList<>();

    /**
     * Stored on its own; the SDI setters and addSDIClassification never change it.
     */
    private boolean sdiFlag;
    /**
     * Entry 0 backs the single-valued SDI accessors. CopyOnWriteArrayList lets
     * addSDIClassification remove entries while streaming, since the stream walks a snapshot.
     */
    private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<>();

    public SMSystem() {
        // Registers the node type with the Node superclass; systemId stays 0 and the node id is
        // left to setSystemId.
        super(Node.NodeType.SM_SYSTEM);
    }
    

    public SMSystem(int systemId, int totalTableCount, int averageNamedUsersCount, int averageConcurrentUsersCount, AuditHistory auditHistory){
        super(Node.NodeType.SM_SYSTEM);
        // Assigns systemId directly, so unlike setSystemId this leaves the inherited node id as it
        // was; the text fields keep their empty defaults.
        this.systemId = systemId;
        this.totalTableCount = totalTableCount;
        this.averageNamedUsersCount = averageNamedUsersCount;
        this.averageConcurrentUsersCount = averageConcurrentUsersCount;
        this.auditHistory = auditHistory;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
        // Mirrors the id into the inherited node id as text, so 42 becomes "42".
        setNodeId(systemId + "");
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemPrimaryMoveType() {
        return systemPrimaryMoveType;
    }

    public void setSystemPrimaryMoveType(String systemPrimaryMoveType) {
        this.systemPrimaryMoveType = systemPrimaryMoveType;
    }

    public String getSystemBusinessPurposeShort() {
        return systemBusinessPurposeShort;
    }

    public void setSystemBusinessPurposeShort(String systemBusinessPurposeShort) {
        this.systemBusinessPurposeShort = systemBusinessPurposeShort;
    }

    public String getSystemDescriptionLong() {
        return systemDescriptionLong;
    }

    public void setSystemDescriptionLong(String systemDescriptionLong) {
        this.systemDescriptionLong = systemDescriptionLong;
    }

    public String getServerPlatform() {
        return serverPlatform;
    }

    public void setServerPlatform(String serverPlatform) {
        this.serverPlatform = serverPlatform;
    }

    public String getServerOSVersion() {
        return serverOSVersion;
    }

    public void setServerOSVersion(String serverOSVersion) {
        this.serverOSVersion = serverOSVersion;
    }

    /**
     * Pins the JSON name to this camel-case form instead of the name Jackson would derive from the
     * all-caps getter.
     */
    @JsonProperty("dbmsPlatform")
    public String getDBMSPlatform() {
        return dbmsPlatform;
    }

    public void setDBMSPlatform(String dbmsPlatform) {
        this.dbmsPlatform = dbmsPlatform;
    }

    @JsonProperty("dbmsVersion")
    public String getDBMSVersion() {
        return dbmsVersion;
    }

    public void setDBMSVersion(String dbmsVersion) {
        this.dbmsVersion = dbmsVersion;
    }

    public String getFileManagmentSystemType() {
        return fileManagmentSystemType;
    }

    public void setFileManagmentSystemType(String fileManagmentSystemType) {
        this.fileManagmentSystemType = fileManagmentSystemType;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    /**
     * Same JSON naming pin as the DBMS accessors.
     */
    @JsonProperty("esbPlatformType")
    public String getESBPlatformType() {
        return esbPlatformType;
    }

    public void setESBPlatformType(String esbPlatformType) {
        this.esbPlatformType = esbPlatformType;
    }

    @JsonProperty("esbQManagerName")
    public String getESBQManagerName() {
        return esbQManagerName;
    }

    public void setESBQManagerName(String esbQManagerName) {
        this.esbQManagerName = esbQManagerName;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public int getTotalTableCount() {
        return totalTableCount;
    }

    public void setTotalTableCount(int totalTableCount) {
        this.totalTableCount = totalTableCount;
    }

    public String getTotalDBSizeInGB() {
        return totalDBSizeInGB;
    }

    public void setTotalDBSizeInGB(String totalDBSizeInGB) {
        this.totalDBSizeInGB = totalDBSizeInGB;
    }

    public String getEndOfDayDefinition() {
        return endOfDayDefinition;
    }

    public void setEndOfDayDefinition(String endOfDayDefinition) {
        this.endOfDayDefinition = endOfDayDefinition;
    }

    public String getDailyBatchExtractWindow() {
        return dailyBatchExtractWindow;
    }

    public void setDailyBatchExtractWindow(String dailyBatchExtractWindow) {
        this.dailyBatchExtractWindow = dailyBatchExtractWindow;
    }

    public int getAverageNamedUsersCount() {
        return averageNamedUsersCount;
    }

    public void setAverageNamedUsersCount(int averageNamedUsersCount) {
        this.averageNamedUsersCount = averageNamedUsersCount;
    }

    public int getAverageConcurrentUsersCount() {
        return averageConcurrentUsersCount;
    }

    public void setAverageConcurrentUsersCount(int averageConcurrentUsersCount) {
        this.averageConcurrentUsersCount = averageConcurrentUsersCount;
    }

    public String getSpecialInsructionsComments() {
        return specialInsructionsComments;
    }

    public void setSpecialInsructionsComments(String specialInsructionsComments) {
        this.specialInsructionsComments = specialInsructionsComments;
    }

    public String getSystemOwnerFullName() {
        return systemOwnerFullName;
    }

    public void setSystemOwnerFullName(String systemOwnerFullName) {
        this.systemOwnerFullName = systemOwnerFullName;
    }

    public String getSystemOwnerTelephone() {
        return systemOwnerTelephone;
    }

    public void setSystemOwnerTelephone(String systemOwnerTelephone) {
        this.systemOwnerTelephone = systemOwnerTelephone;
    }

    public String getSystemOwnerEmail() {
        return systemOwnerEmail;
    }

    public void setSystemOwnerEmail(String systemOwnerEmail) {
        this.systemOwnerEmail = systemOwnerEmail;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public String getDataStewardName() {
        return dataStewardName;
    }

    public void setDataStewardName(String dataStewardName) {
        this.dataStewardName = dataStewardName;
    }

    public int getDataProfileScoreId() {
        return dataProfileScoreId;
    }

    public void setDataProfileScoreId(int dataProfileScoreId) {
        this.dataProfileScoreId = dataProfileScoreId;
    }

    public String getDataProfileScore() {
        return dataProfileScore;
    }

    public void setDataProfileScore(String dataProfileScore) {
        this.dataProfileScore = dataProfileScore;
    }

    public void addEnvironment(SMEnvironment environment) {
        this.smEnvironments.add(environment);
    }

    public void deleteEnvironment(SMEnvironment environment) {
        this.smEnvironments.remove(environment);
    }

    public Collection<SMEnvironment> getEnvironments() {
        // Returns the live collection, so changes made through it are seen by this system.
        return smEnvironments;
    }

    public int getSdiClassificationId() {
        // Returns -1 as the no-classification marker when the list is empty, otherwise the first
        // entry's id.
        return (sdiClassifications.size() > 0 ? sdiClassifications.get(0).getId() : -1);
    }

    public void setSdiClassificationId(int sdiClassificationId) {
        // Ids of zero or below are ignored. Otherwise the first entry is updated in place, or a
        // new entry is created at index 0 if the list is empty, so setting id 5 on a fresh system
        // leaves one entry with id 5.
        if (sdiClassificationId > 0) {
            SDIClassification sdiClassification;
            if (sdiClassifications.isEmpty()) {
                sdiClassification = new SDIClassification();
                sdiClassifications.add(0, sdiClassification);
            } else
                sdiClassification = sdiClassifications.get(0);

            sdiClassification.setId(sdiClassificationId);
        }
    }

    public String getSdiClassificationName() {
        // Returns an empty string, not null, when there is no classification.
        return (sdiClassifications.size() > 0 ? sdiClassifications.get(0).getName()
                : "");
    }

    public void setSdiClassificationName(String sdiClassificationName) {
        // Null or empty names are ignored, but a blank " " is not empty to StringUtils.isEmpty and
        // is stored. The create-or-update rule on entry 0 matches setSdiClassificationId, so an
        // id, name and description set one after another land on one shared entry.
        if (!StringUtils.isEmpty(sdiClassificationName)){
            SDIClassification sdiClassification;
            if (sdiClassifications.isEmpty()) {
                sdiClassification = new SDIClassification();
                sdiClassifications.add(0, sdiClassification);
            } else
                sdiClassification = sdiClassifications.get(0);

            sdiClassification.setName(sdiClassificationName);
        }
    }

    public boolean isSdiFlag() {
        return sdiFlag;
    }

    public void setSdiFlag(boolean sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    public String getSdiDescription() {
        return(sdiClassifications.size() > 0 ? sdiClassifications.get(0).getDescription() : "");

    }

    public void setSdiDescription(String sdiDescription) {
        // Ignores null or empty text, then writes the description onto entry 0, creating that
        // entry if the list is empty.
        if (!StringUtils.isEmpty(sdiDescription)){
            SDIClassification sdiClassification;
            if (sdiClassifications.isEmpty()) {
                sdiClassification = new SDIClassification();
                sdiClassifications.add(0, sdiClassification);
            } else
                sdiClassification = sdiClassifications.get(0);

            sdiClassification.setDescription(sdiDescription);
        }
    }

    /**
     * Returns the live list, so entries added through it skip the name-based replacement in
     * addSDIClassification.
     */
    public List<SDIClassification> getSDIClassifications() {
        return sdiClassifications;
    }

    public void setSDIClassifications(List<SDIClassification> sdiClassifications) {
        // Merges instead of replacing: the parameter shadows the field, so the loop walks the
        // argument and feeds each entry through addSDIClassification, and stored entries with
        // other names remain.
        sdiClassifications.forEach((sdiClassification) -> {
            addSDIClassification(sdiClassification);
        });
    }

    public SMSystem addSDIClassification(SDIClassification classification) {
        // Removes each stored entry whose name equals the new entry's trimmed name ignoring case,
        // then appends the new entry and returns this for chaining. Stored names are compared
        // untrimmed, and a null new name removes nothing. Example: with [A "PII", B "PCI"], adding
        // C named " pii " drops A and leaves [B, C], so getSdiClassificationName now reports "PCI"
        // because entry 0 has changed.
        sdiClassifications.stream()
                .filter((sdiClassification) -> (classification
                .getName() != null && classification.getName().trim()
                .equalsIgnoreCase(sdiClassification.getName())))
                .forEach((sdiClass) -> {
                    sdiClassifications.remove(sdiClass);
                });
        sdiClassifications.add(classification);
        return this;
    }
}
