/*
 * Carries the values of the mapping screens and their mail settings between the form layer and its
 * handlers: map and document details, plan and actual effort, role assignments, source and target
 * tables, status lists, export options, mail templates and numbered user-defined fields. Each
 * field is independent: each setter stores what it is given and each getter returns it, and no
 * method reads another field or derives a value. Almost every value travels as text, so numbers,
 * dates and flags are parsed by the caller. The only booleans are the four ChkBx flags and
 * ccListCheckbox, all false until set.
 */
package com.ads.forms;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit one leaves every String and list null and every
 * boolean false; any reader must allow for null until the form is filled.
 */
public class MappingManagerForm {
    /**
     * Free text; nothing here limits it to a fixed set of actions.
     */
    private String actionType;
    /**
     * Plan and actual days and effort are strings, so a value such as 2.5 stays the text 2.5 and
     * any sum or comparison needs a parse first; a blank value passes through unchanged.
     */
    private String actualETLDays;
    private String actualETLEffort;
    private String actualMappingDays;
    private String actualMappingEffort;
    private String actualNotes;
    /**
     * One comment string per map event; the matching save-mapping field is declared further down
     * under the name getAddCommentsOnSaveMapping.
     */
    private String addCommentsOnBaseLineCreation;
    private String addCommentsOnCopyMap;
    private String addCommentsOnMapMerge;
    private String addCommentsOnNewMapCreation;
    private String addCommentsOnUploadXML;
    private String addCommentsOnVersionCreation;
    private String adminEmailUsername;
    /**
     * A text flag, not a boolean; this class does not fix which strings mean on or off.
     */
    private String approvalReqdFlag;
    /**
     * Approval time is kept as a string with no format enforced.
     */
    private String approvalTime;
    private String approvedBy;
    private String approverName;
    private String approverStatus;
    private String assignmentChanges;
    private String assignmentMessage;
    private String assignmentSubject;
    private String attachdoc;
    private String autoUpdateSource;
    private String autoUpdateTarget;
    /**
     * false until set; the is-prefixed getter makes its bean property ccListCheckbox.
     */
    private boolean ccListCheckbox;
    private String ccListMessage;
    private String ccMessage;
    private String changeDesc;
    /**
     * Columns, tables, systems and environments are each one string, so any list of several values
     * has to travel inside that string and be split by the caller.
     */
    private String columns;
    private String createdBy;
    private String createdDateTime;
    private String currentVersion;
    private String designerName;
    private String designerStatus;
    private String developerName;
    private String developerStatus;
    private String distCCList;
    private String documentLink;
    private String documentStatus;
    /**
     * Export and version options are text choices with no default; an unset option reads null.
     */
    private String dstgExportOption;
    private String dstgVersionOption;
    /**
     * Dates here are strings, unlike the Date fields of AppSearchRequest, so no date format is
     * checked on the way in.
     */
    private String effectiveDate;
    private String emailComments;
    private String emailMigrationObjectSubject;
    private String emailPreferenceType;
    private String emailResetPasswordMessage;
    private String emailResetPasswordSubject;
    /**
     * The SSL and TLS switches are strings, so a caller testing them must compare text rather than
     * read a boolean.
     */
    private String emailUseSSL;
    private String emailUseTSL;
    private String enableAuthentication;
    private String enableHeaderSelection;
    private String environments;
    private String exportExcelOption;
    private String exportType;
    private String extraContent;
    private String forgotPasswordSubject;
    private String fromEmail;
    /**
     * The field name starts with get, so its accessors are getGetAddCommentsOnSaveMapping and
     * setGetAddCommentsOnSaveMapping and its bean property is getAddCommentsOnSaveMapping; binding
     * keys must use that full name.
     */
    private String getAddCommentsOnSaveMapping;
    private String host;
    /**
     * The port is text, so a value like 25 arrives as the string 25 and needs a parse before use
     * as a number.
     */
    private String hostPort;
    /**
     * Generic id kept apart from mapId, mapDocId, projectId and the other ids; no method copies
     * one into another.
     */
    private String id;
    private String importedFileName;
    private String importedType;
    private String lastModifiedBy;
    private String lastModifiedDateTime;
    /**
     * Duration and snooze are strings with no unit fixed here.
     */
    private String licenseReminderDuration;
    /**
     * Two separate recipient strings; setting one leaves the other unchanged.
     */
    private String licenseReminderEmailIds;
    private String licenseReminderEmailTo;
    private String licenseReminderSnooze;
    private String loginUser;
    /**
     * mapDesc and mapDescription are two separate fields; setting one leaves the other as it was.
     */
    private String mapDesc;
    private String mapDescription;
    private String mapDocId;
    private String mapDocIntededUseDescr;
    private String mapDocName;
    private String mapDocOwner;
    private String mapDocType;
    /**
     * One string; nothing here parses it or checks its format.
     */
    private String mapGroupsJsonData;
    private String mapId;
    private String mapName;
    /**
     * One of four role check-box flags, each paired with a list below; the flag and its list are
     * set independently, so a true flag with a null list is possible.
     */
    private boolean mappingApproverChkBx;
    /**
     * Raw List: elements come back as Object and need a cast, and the setter takes a list of any
     * element type without a check.
     */
    private List mappingApproverList;
    private boolean mappingDesignerChkBx;
    private List mappingDesignerList;
    private boolean mappingDeveloperChkBx;
    private List mappingETLDevelopList;
    private boolean mappingTesterChkBx;
    private List mappingTesterList;
    private String mapType;
    private String mapVersion;
    /**
     * Several ids held in one string; splitting them is up to the caller.
     */
    private String mergeSequenceIds;
    private String mergeType;
    private String message;
    /**
     * The visible grid columns arrive as one string and are stored without parsing.
     */
    private String mmGridVisibleColumns;
    /**
     * mode and operation are separate strings; the class does not relate them.
     */
    private String mode;
    private String operation;
    private String planETLDays;
    private String planETLEffort;
    private String planMappingDays;
    private String planMappingEffort;
    private String planNotes;
    /**
     * Project id as text, independent of targetProjId.
     */
    private String projectId;
    private String pseudocode;
    private String publishNotes;
    private String publishStatus;
    private String rmProjectName;
    private String rmReleaseName;
    private String saveFilePath;
    /**
     * Stored as plain text like every other field; toString is not overridden, so printing the
     * form shows only the class name and hash, not this value.
     */
    private String secretCode;
    /**
     * Each of seven mail events has three strings, the switch value, the message and the subject:
     * base-line creation, copy map, map merge, new map creation, save mapping, upload XML and
     * version creation.
     */
    private String sendEmailOnBaseLineCreation;
    private String sendEmailOnBaseLineCreationMessage;
    private String sendEmailOnBaseLineCreationSubject;
    private String sendEmailOnCopyMap;
    private String sendEmailOnCopyMapMessage;
    private String sendEmailOnCopyMapSubject;
    /**
     * Unlike the events around it, license expiry has only this one string here, with no message
     * or subject field.
     */
    private String sendEmailOnLicenseExpiry;
    private String sendEmailOnMapMerge;
    private String sendEmailOnMapMergeMessage;
    private String sendEmailOnMapMergeSubject;
    private String sendEmailOnNewMapCreation;
    private String sendEmailOnNewMapCreationMessage;
    private String sendEmailOnNewMapCreationSubject;
    private String sendEmailOnSaveMapping;
    private String sendEmailOnSaveMappingMessage;
    private String sendEmailOnSaveMappingSubject;
    private String sendEmailOnUploadXML;
    private String sendEmailOnUploadXMLMessage;
    private String sendEmailOnUploadXMLSubject;
    private String sendEmailOnVersionCreation;
    private String sendEmailOnVersionCreationMessage;
    private String sendEmailOnVersionCreationSubject;
    private String skipHeaderSelection;
    /**
     * Source id, type and SQL are text; the SQL string is stored as given and not parsed here.
     */
    private String sourceId;
    private String sourceSql;
    /**
     * Typed as ArrayList rather than List, so the setter takes only an ArrayList or subclass; a
     * list from Arrays.asList or List.of does not fit.
     */
    private ArrayList<String> sourceTableList;
    private String sourceTableName;
    private String sqlDesc;
    private String srcType;
    private String ssisExportOption;
    /**
     * status and workFlowStatus are separate strings; neither setter changes the other.
     */
    private String status;
    private String statusId;
    /**
     * Held by reference; statusId and subStatusId are separate strings and are not looked up in
     * these lists here.
     */
    private List<StatusForm> statusNamesList;
    private String subjectDesc;
    private String subjectId;
    private String subjectName;
    private String subStatusId;
    private List<SubStatusForm> subStatusNamesList;
    private String successOption;
    private String systems;
    private String tables;
    private String targetId;
    /**
     * Target ids are separate from the source and map ids above; no method links a source field to
     * its target field.
     */
    private String targetMapId;
    private String targetProjId;
    private String targetSubId;
    /**
     * Same ArrayList typing as sourceTableList; the two lists are independent and may hold
     * different counts.
     */
    private ArrayList<String> targetTableList;
    private String targetTableName;
    private String testDisposition;
    /**
     * tester and testerName are distinct fields; setting one does not fill the other.
     */
    private String tester;
    private String testerName;
    private String testerStatus;
    private String testingNotes;
    private String testNotesDesc;
    private String tgtType;
    private String transformationName;
    /**
     * Raw List like the role lists; the bean property is trasformList as spelled, so binding keys
     * must use that spelling.
     */
    private List trasformList;
    private String updateStrategy;
    private String updateStrategyDesc;
    private String userCreationMessage;
    private String userCreationSubject;
    private String userDefColumn;
    /**
     * Forty numbered user-defined fields, 1 to 40, declared in text order, so 10 to 19 come before
     * 2; each is independent text.
     */
    private String userDefinedField1;
    private String userDefinedField10;
    private String userDefinedField11;
    private String userDefinedField12;
    private String userDefinedField13;
    private String userDefinedField14;
    private String userDefinedField15;
    private String userDefinedField16;
    private String userDefinedField17;
    private String userDefinedField18;
    private String userDefinedField19;
    private String userDefinedField2;
    private String userDefinedField20;
    private String userDefinedField21;
    private String userDefinedField22;
    private String userDefinedField23;
    private String userDefinedField24;
    private String userDefinedField25;
    private String userDefinedField26;
    private String userDefinedField27;
    private String userDefinedField28;
    private String userDefinedField29;
    private String userDefinedField3;
    private String userDefinedField30;
    private String userDefinedField31;
    private String userDefinedField32;
    private String userDefinedField33;
    private String userDefinedField34;
    private String userDefinedField35;
    private String userDefinedField36;
    private String userDefinedField37;
    private String userDefinedField38;
    private String userDefinedField39;
    private String userDefinedField4;
    private String userDefinedField40;
    private String userDefinedField5;
    private String userDefinedField6;
    private String userDefinedField7;
    private String userDefinedField8;
    private String userDefinedField9;
    /**
     * Five numbered notes fields, 1 to 5, separate from the user-defined field series.
     */
    private String userDefinedNotes1;
    private String userDefinedNotes2;
    private String userDefinedNotes3;
    private String userDefinedNotes4;
    private String userDefinedNotes5;
    /**
     * Fifteen numbered user fields, 1 to 15, separate from the userDefinedField series and in the
     * same text order, so 10 to 15 follow 1.
     */
    private String userField1;
    private String userField10;
    private String userField11;
    private String userField12;
    private String userField13;
    private String userField14;
    private String userField15;
    private String userField2;
    private String userField3;
    private String userField4;
    private String userField5;
    private String userField6;
    private String userField7;
    private String userField8;
    private String userField9;
    /**
     * userName and loginUser are kept apart; neither setter fills the other.
     */
    private String userName;
    private String versionLabel;
    private String workFlowStatus;
    private String xmlJobRef;

    /**
     * Returns null if never set; no default value is supplied here.
     */
    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActualETLDays() {
        return actualETLDays;
    }

    public void setActualETLDays(String actualETLDays) {
        this.actualETLDays = actualETLDays;
    }

    public String getActualETLEffort() {
        return actualETLEffort;
    }

    public void setActualETLEffort(String actualETLEffort) {
        this.actualETLEffort = actualETLEffort;
    }

    public String getActualMappingDays() {
        return actualMappingDays;
    }

    public void setActualMappingDays(String actualMappingDays) {
        this.actualMappingDays = actualMappingDays;
    }

    public String getActualMappingEffort() {
        return actualMappingEffort;
    }

    public void setActualMappingEffort(String actualMappingEffort) {
        this.actualMappingEffort = actualMappingEffort;
    }

    public String getActualNotes() {
        return actualNotes;
    }

    public void setActualNotes(String actualNotes) {
        this.actualNotes = actualNotes;
    }

    public String getAddCommentsOnBaseLineCreation() {
        return addCommentsOnBaseLineCreation;
    }

    public void setAddCommentsOnBaseLineCreation(String addCommentsOnBaseLineCreation) {
        this.addCommentsOnBaseLineCreation = addCommentsOnBaseLineCreation;
    }

    public String getAddCommentsOnCopyMap() {
        return addCommentsOnCopyMap;
    }

    public void setAddCommentsOnCopyMap(String addCommentsOnCopyMap) {
        this.addCommentsOnCopyMap = addCommentsOnCopyMap;
    }

    public String getAddCommentsOnMapMerge() {
        return addCommentsOnMapMerge;
    }

    public void setAddCommentsOnMapMerge(String addCommentsOnMapMerge) {
        this.addCommentsOnMapMerge = addCommentsOnMapMerge;
    }

    public String getAddCommentsOnNewMapCreation() {
        return addCommentsOnNewMapCreation;
    }

    public void setAddCommentsOnNewMapCreation(String addCommentsOnNewMapCreation) {
        this.addCommentsOnNewMapCreation = addCommentsOnNewMapCreation;
    }

    public String getAddCommentsOnUploadXML() {
        return addCommentsOnUploadXML;
    }

    public void setAddCommentsOnUploadXML(String addCommentsOnUploadXML) {
        this.addCommentsOnUploadXML = addCommentsOnUploadXML;
    }

    public String getAddCommentsOnVersionCreation() {
        return addCommentsOnVersionCreation;
    }

    public void setAddCommentsOnVersionCreation(String addCommentsOnVersionCreation) {
        this.addCommentsOnVersionCreation = addCommentsOnVersionCreation;
    }

    public String getAdminEmailUsername() {
        return adminEmailUsername;
    }

    public void setAdminEmailUsername(String adminEmailUsername) {
        this.adminEmailUsername = adminEmailUsername;
    }

    public String getApprovalReqdFlag() {
        return approvalReqdFlag;
    }

    public void setApprovalReqdFlag(String approvalReqdFlag) {
        this.approvalReqdFlag = approvalReqdFlag;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getApproverStatus() {
        return approverStatus;
    }

    public void setApproverStatus(String approverStatus) {
        this.approverStatus = approverStatus;
    }

    public String getAssignmentChanges() {
        return assignmentChanges;
    }

    public void setAssignmentChanges(String assignmentChanges) {
        this.assignmentChanges = assignmentChanges;
    }

    public String getAssignmentMessage() {
        return assignmentMessage;
    }

    public void setAssignmentMessage(String assignmentMessage) {
        this.assignmentMessage = assignmentMessage;
    }

    public String getAssignmentSubject() {
        return assignmentSubject;
    }

    public void setAssignmentSubject(String assignmentSubject) {
        this.assignmentSubject = assignmentSubject;
    }

    public String getAttachdoc() {
        return attachdoc;
    }

    public void setAttachdoc(String attachdoc) {
        this.attachdoc = attachdoc;
    }

    public String getAutoUpdateSource() {
        return autoUpdateSource;
    }

    public void setAutoUpdateSource(String autoUpdateSource) {
        this.autoUpdateSource = autoUpdateSource;
    }

    public String getAutoUpdateTarget() {
        return autoUpdateTarget;
    }

    public void setAutoUpdateTarget(String autoUpdateTarget) {
        this.autoUpdateTarget = autoUpdateTarget;
    }

    /**
     * The is prefix on a boolean getter is what JavaBeans introspection reads as the
     * ccListCheckbox property.
     */
    public boolean isCcListCheckbox() {
        return ccListCheckbox;
    }

    public void setCcListCheckbox(boolean ccListCheckbox) {
        this.ccListCheckbox = ccListCheckbox;
    }

    public String getCcListMessage() {
        return ccListMessage;
    }

    public void setCcListMessage(String ccListMessage) {
        this.ccListMessage = ccListMessage;
    }

    public String getCcMessage() {
        return ccMessage;
    }

    public void setCcMessage(String ccMessage) {
        this.ccMessage = ccMessage;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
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

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public String getDesignerStatus() {
        return designerStatus;
    }

    public void setDesignerStatus(String designerStatus) {
        this.designerStatus = designerStatus;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getDeveloperStatus() {
        return developerStatus;
    }

    public void setDeveloperStatus(String developerStatus) {
        this.developerStatus = developerStatus;
    }

    public String getDistCCList() {
        return distCCList;
    }

    public void setDistCCList(String distCCList) {
        this.distCCList = distCCList;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public void setDocumentLink(String documentLink) {
        this.documentLink = documentLink;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    public String getDstgExportOption() {
        return dstgExportOption;
    }

    public void setDstgExportOption(String dstgExportOption) {
        this.dstgExportOption = dstgExportOption;
    }

    public String getDstgVersionOption() {
        return dstgVersionOption;
    }

    public void setDstgVersionOption(String dstgVersionOption) {
        this.dstgVersionOption = dstgVersionOption;
    }

    /**
     * Returns the date text as stored; parsing and any format rule belong to the caller.
     */
    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getEmailComments() {
        return emailComments;
    }

    public void setEmailComments(String emailComments) {
        this.emailComments = emailComments;
    }

    public String getEmailMigrationObjectSubject() {
        return emailMigrationObjectSubject;
    }

    public void setEmailMigrationObjectSubject(String emailMigrationObjectSubject) {
        this.emailMigrationObjectSubject = emailMigrationObjectSubject;
    }

    public String getEmailPreferenceType() {
        return emailPreferenceType;
    }

    public void setEmailPreferenceType(String emailPreferenceType) {
        this.emailPreferenceType = emailPreferenceType;
    }

    public String getEmailResetPasswordMessage() {
        return emailResetPasswordMessage;
    }

    public void setEmailResetPasswordMessage(String emailResetPasswordMessage) {
        this.emailResetPasswordMessage = emailResetPasswordMessage;
    }

    public String getEmailResetPasswordSubject() {
        return emailResetPasswordSubject;
    }

    public void setEmailResetPasswordSubject(String emailResetPasswordSubject) {
        this.emailResetPasswordSubject = emailResetPasswordSubject;
    }

    public String getEmailUseSSL() {
        return emailUseSSL;
    }

    public void setEmailUseSSL(String emailUseSSL) {
        this.emailUseSSL = emailUseSSL;
    }

    public String getEmailUseTSL() {
        return emailUseTSL;
    }

    public void setEmailUseTSL(String emailUseTSL) {
        this.emailUseTSL = emailUseTSL;
    }

    public String getEnableAuthentication() {
        return enableAuthentication;
    }

    public void setEnableAuthentication(String enableAuthentication) {
        this.enableAuthentication = enableAuthentication;
    }

    public String getEnableHeaderSelection() {
        return enableHeaderSelection;
    }

    public void setEnableHeaderSelection(String enableHeaderSelection) {
        this.enableHeaderSelection = enableHeaderSelection;
    }

    public String getEnvironments() {
        return environments;
    }

    public void setEnvironments(String environments) {
        this.environments = environments;
    }

    public String getExportExcelOption() {
        return exportExcelOption;
    }

    public void setExportExcelOption(String exportExcelOption) {
        this.exportExcelOption = exportExcelOption;
    }

    public String getExportType() {
        return exportType;
    }

    public void setExportType(String exportType) {
        this.exportType = exportType;
    }

    public String getExtraContent() {
        return extraContent;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    public String getForgotPasswordSubject() {
        return forgotPasswordSubject;
    }

    public void setForgotPasswordSubject(String forgotPasswordSubject) {
        this.forgotPasswordSubject = forgotPasswordSubject;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    /**
     * Reads the field whose own name starts with get, hence the doubled get; no plain
     * getAddCommentsOnSaveMapping method exists.
     */
    public String getGetAddCommentsOnSaveMapping() {
        return getAddCommentsOnSaveMapping;
    }

    /**
     * Stores into the same field the doubled-get getter reads, so both sides of binding use the
     * name getAddCommentsOnSaveMapping.
     */
    public void setGetAddCommentsOnSaveMapping(String getAddCommentsOnSaveMapping) {
        this.getAddCommentsOnSaveMapping = getAddCommentsOnSaveMapping;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Returns the port as text, so Integer.parseInt on it throws NumberFormatException when it is
     * blank or holds letters.
     */
    public String getHostPort() {
        return hostPort;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImportedFileName() {
        return importedFileName;
    }

    public void setImportedFileName(String importedFileName) {
        this.importedFileName = importedFileName;
    }

    public String getImportedType() {
        return importedType;
    }

    public void setImportedType(String importedType) {
        this.importedType = importedType;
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

    public String getLicenseReminderDuration() {
        return licenseReminderDuration;
    }

    public void setLicenseReminderDuration(String licenseReminderDuration) {
        this.licenseReminderDuration = licenseReminderDuration;
    }

    public String getLicenseReminderEmailIds() {
        return licenseReminderEmailIds;
    }

    public void setLicenseReminderEmailIds(String licenseReminderEmailIds) {
        this.licenseReminderEmailIds = licenseReminderEmailIds;
    }

    public String getLicenseReminderEmailTo() {
        return licenseReminderEmailTo;
    }

    public void setLicenseReminderEmailTo(String licenseReminderEmailTo) {
        this.licenseReminderEmailTo = licenseReminderEmailTo;
    }

    public String getLicenseReminderSnooze() {
        return licenseReminderSnooze;
    }

    public void setLicenseReminderSnooze(String licenseReminderSnooze) {
        this.licenseReminderSnooze = licenseReminderSnooze;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public String getMapDesc() {
        return mapDesc;
    }

    public void setMapDesc(String mapDesc) {
        this.mapDesc = mapDesc;
    }

    public String getMapDescription() {
        return mapDescription;
    }

    public void setMapDescription(String mapDescription) {
        this.mapDescription = mapDescription;
    }

    public String getMapDocId() {
        return mapDocId;
    }

    public void setMapDocId(String mapDocId) {
        this.mapDocId = mapDocId;
    }

    public String getMapDocIntededUseDescr() {
        return mapDocIntededUseDescr;
    }

    public void setMapDocIntededUseDescr(String mapDocIntededUseDescr) {
        this.mapDocIntededUseDescr = mapDocIntededUseDescr;
    }

    public String getMapDocName() {
        return mapDocName;
    }

    public void setMapDocName(String mapDocName) {
        this.mapDocName = mapDocName;
    }

    public String getMapDocOwner() {
        return mapDocOwner;
    }

    public void setMapDocOwner(String mapDocOwner) {
        this.mapDocOwner = mapDocOwner;
    }

    public String getMapDocType() {
        return mapDocType;
    }

    public void setMapDocType(String mapDocType) {
        this.mapDocType = mapDocType;
    }

    public String getMapGroupsJsonData() {
        return mapGroupsJsonData;
    }

    public void setMapGroupsJsonData(String mapGroupsJsonData) {
        this.mapGroupsJsonData = mapGroupsJsonData;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    /**
     * Returns false until the setter is called, the default for a boolean field.
     */
    public boolean isMappingApproverChkBx() {
        return mappingApproverChkBx;
    }

    public void setMappingApproverChkBx(boolean mappingApproverChkBx) {
        this.mappingApproverChkBx = mappingApproverChkBx;
    }

    /**
     * Returns the very list the setter was given, so changes made through it show in this form and
     * in any other holder of that list.
     */
    public List getMappingApproverList() {
        return mappingApproverList;
    }

    /**
     * Stores the reference without copying or checking elements; passing null clears it.
     */
    public void setMappingApproverList(List mappingApproverList) {
        this.mappingApproverList = mappingApproverList;
    }

    public boolean isMappingDesignerChkBx() {
        return mappingDesignerChkBx;
    }

    public void setMappingDesignerChkBx(boolean mappingDesignerChkBx) {
        this.mappingDesignerChkBx = mappingDesignerChkBx;
    }

    public List getMappingDesignerList() {
        return mappingDesignerList;
    }

    public void setMappingDesignerList(List mappingDesignerList) {
        this.mappingDesignerList = mappingDesignerList;
    }

    public boolean isMappingDeveloperChkBx() {
        return mappingDeveloperChkBx;
    }

    public void setMappingDeveloperChkBx(boolean mappingDeveloperChkBx) {
        this.mappingDeveloperChkBx = mappingDeveloperChkBx;
    }

    /**
     * The ETL develop list pairs with mappingDeveloperChkBx in the field order but is not linked
     * to it by any code here.
     */
    public List getMappingETLDevelopList() {
        return mappingETLDevelopList;
    }

    public void setMappingETLDevelopList(List mappingETLDevelopList) {
        this.mappingETLDevelopList = mappingETLDevelopList;
    }

    public boolean isMappingTesterChkBx() {
        return mappingTesterChkBx;
    }

    public void setMappingTesterChkBx(boolean mappingTesterChkBx) {
        this.mappingTesterChkBx = mappingTesterChkBx;
    }

    public List getMappingTesterList() {
        return mappingTesterList;
    }

    public void setMappingTesterList(List mappingTesterList) {
        this.mappingTesterList = mappingTesterList;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getMapVersion() {
        return mapVersion;
    }

    public void setMapVersion(String mapVersion) {
        this.mapVersion = mapVersion;
    }

    public String getMergeSequenceIds() {
        return mergeSequenceIds;
    }

    public void setMergeSequenceIds(String mergeSequenceIds) {
        this.mergeSequenceIds = mergeSequenceIds;
    }

    public String getMergeType() {
        return mergeType;
    }

    public void setMergeType(String mergeType) {
        this.mergeType = mergeType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMmGridVisibleColumns() {
        return mmGridVisibleColumns;
    }

    public void setMmGridVisibleColumns(String mmGridVisibleColumns) {
        this.mmGridVisibleColumns = mmGridVisibleColumns;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getPlanETLDays() {
        return planETLDays;
    }

    public void setPlanETLDays(String planETLDays) {
        this.planETLDays = planETLDays;
    }

    public String getPlanETLEffort() {
        return planETLEffort;
    }

    public void setPlanETLEffort(String planETLEffort) {
        this.planETLEffort = planETLEffort;
    }

    public String getPlanMappingDays() {
        return planMappingDays;
    }

    public void setPlanMappingDays(String planMappingDays) {
        this.planMappingDays = planMappingDays;
    }

    public String getPlanMappingEffort() {
        return planMappingEffort;
    }

    public void setPlanMappingEffort(String planMappingEffort) {
        this.planMappingEffort = planMappingEffort;
    }

    public String getPlanNotes() {
        return planNotes;
    }

    public void setPlanNotes(String planNotes) {
        this.planNotes = planNotes;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPseudocode() {
        return pseudocode;
    }

    public void setPseudocode(String pseudocode) {
        this.pseudocode = pseudocode;
    }

    public String getPublishNotes() {
        return publishNotes;
    }

    public void setPublishNotes(String publishNotes) {
        this.publishNotes = publishNotes;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getRmProjectName() {
        return rmProjectName;
    }

    public void setRmProjectName(String rmProjectName) {
        this.rmProjectName = rmProjectName;
    }

    public String getRmReleaseName() {
        return rmReleaseName;
    }

    public void setRmReleaseName(String rmReleaseName) {
        this.rmReleaseName = rmReleaseName;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * Returns the stored text unchanged; this class applies no masking.
     */
    public String getSecretCode() {
        return secretCode;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

    public String getSendEmailOnBaseLineCreation() {
        return sendEmailOnBaseLineCreation;
    }

    public void setSendEmailOnBaseLineCreation(String sendEmailOnBaseLineCreation) {
        this.sendEmailOnBaseLineCreation = sendEmailOnBaseLineCreation;
    }

    public String getSendEmailOnBaseLineCreationMessage() {
        return sendEmailOnBaseLineCreationMessage;
    }

    public void setSendEmailOnBaseLineCreationMessage(String sendEmailOnBaseLineCreationMessage) {
        this.sendEmailOnBaseLineCreationMessage = sendEmailOnBaseLineCreationMessage;
    }

    public String getSendEmailOnBaseLineCreationSubject() {
        return sendEmailOnBaseLineCreationSubject;
    }

    public void setSendEmailOnBaseLineCreationSubject(String sendEmailOnBaseLineCreationSubject) {
        this.sendEmailOnBaseLineCreationSubject = sendEmailOnBaseLineCreationSubject;
    }

    public String getSendEmailOnCopyMap() {
        return sendEmailOnCopyMap;
    }

    public void setSendEmailOnCopyMap(String sendEmailOnCopyMap) {
        this.sendEmailOnCopyMap = sendEmailOnCopyMap;
    }

    public String getSendEmailOnCopyMapMessage() {
        return sendEmailOnCopyMapMessage;
    }

    public void setSendEmailOnCopyMapMessage(String sendEmailOnCopyMapMessage) {
        this.sendEmailOnCopyMapMessage = sendEmailOnCopyMapMessage;
    }

    public String getSendEmailOnCopyMapSubject() {
        return sendEmailOnCopyMapSubject;
    }

    public void setSendEmailOnCopyMapSubject(String sendEmailOnCopyMapSubject) {
        this.sendEmailOnCopyMapSubject = sendEmailOnCopyMapSubject;
    }

    /**
     * The only license-expiry value in the class, returned as stored.
     */
    public String getSendEmailOnLicenseExpiry() {
        return sendEmailOnLicenseExpiry;
    }

    public void setSendEmailOnLicenseExpiry(String sendEmailOnLicenseExpiry) {
        this.sendEmailOnLicenseExpiry = sendEmailOnLicenseExpiry;
    }

    public String getSendEmailOnMapMerge() {
        return sendEmailOnMapMerge;
    }

    public void setSendEmailOnMapMerge(String sendEmailOnMapMerge) {
        this.sendEmailOnMapMerge = sendEmailOnMapMerge;
    }

    public String getSendEmailOnMapMergeMessage() {
        return sendEmailOnMapMergeMessage;
    }

    public void setSendEmailOnMapMergeMessage(String sendEmailOnMapMergeMessage) {
        this.sendEmailOnMapMergeMessage = sendEmailOnMapMergeMessage;
    }

    public String getSendEmailOnMapMergeSubject() {
        return sendEmailOnMapMergeSubject;
    }

    public void setSendEmailOnMapMergeSubject(String sendEmailOnMapMergeSubject) {
        this.sendEmailOnMapMergeSubject = sendEmailOnMapMergeSubject;
    }

    public String getSendEmailOnNewMapCreation() {
        return sendEmailOnNewMapCreation;
    }

    public void setSendEmailOnNewMapCreation(String sendEmailOnNewMapCreation) {
        this.sendEmailOnNewMapCreation = sendEmailOnNewMapCreation;
    }

    public String getSendEmailOnNewMapCreationMessage() {
        return sendEmailOnNewMapCreationMessage;
    }

    public void setSendEmailOnNewMapCreationMessage(String sendEmailOnNewMapCreationMessage) {
        this.sendEmailOnNewMapCreationMessage = sendEmailOnNewMapCreationMessage;
    }

    public String getSendEmailOnNewMapCreationSubject() {
        return sendEmailOnNewMapCreationSubject;
    }

    public void setSendEmailOnNewMapCreationSubject(String sendEmailOnNewMapCreationSubject) {
        this.sendEmailOnNewMapCreationSubject = sendEmailOnNewMapCreationSubject;
    }

    public String getSendEmailOnSaveMapping() {
        return sendEmailOnSaveMapping;
    }

    public void setSendEmailOnSaveMapping(String sendEmailOnSaveMapping) {
        this.sendEmailOnSaveMapping = sendEmailOnSaveMapping;
    }

    public String getSendEmailOnSaveMappingMessage() {
        return sendEmailOnSaveMappingMessage;
    }

    public void setSendEmailOnSaveMappingMessage(String sendEmailOnSaveMappingMessage) {
        this.sendEmailOnSaveMappingMessage = sendEmailOnSaveMappingMessage;
    }

    public String getSendEmailOnSaveMappingSubject() {
        return sendEmailOnSaveMappingSubject;
    }

    public void setSendEmailOnSaveMappingSubject(String sendEmailOnSaveMappingSubject) {
        this.sendEmailOnSaveMappingSubject = sendEmailOnSaveMappingSubject;
    }

    public String getSendEmailOnUploadXML() {
        return sendEmailOnUploadXML;
    }

    public void setSendEmailOnUploadXML(String sendEmailOnUploadXML) {
        this.sendEmailOnUploadXML = sendEmailOnUploadXML;
    }

    public String getSendEmailOnUploadXMLMessage() {
        return sendEmailOnUploadXMLMessage;
    }

    public void setSendEmailOnUploadXMLMessage(String sendEmailOnUploadXMLMessage) {
        this.sendEmailOnUploadXMLMessage = sendEmailOnUploadXMLMessage;
    }

    public String getSendEmailOnUploadXMLSubject() {
        return sendEmailOnUploadXMLSubject;
    }

    public void setSendEmailOnUploadXMLSubject(String sendEmailOnUploadXMLSubject) {
        this.sendEmailOnUploadXMLSubject = sendEmailOnUploadXMLSubject;
    }

    public String getSendEmailOnVersionCreation() {
        return sendEmailOnVersionCreation;
    }

    public void setSendEmailOnVersionCreation(String sendEmailOnVersionCreation) {
        this.sendEmailOnVersionCreation = sendEmailOnVersionCreation;
    }

    public String getSendEmailOnVersionCreationMessage() {
        return sendEmailOnVersionCreationMessage;
    }

    public void setSendEmailOnVersionCreationMessage(String sendEmailOnVersionCreationMessage) {
        this.sendEmailOnVersionCreationMessage = sendEmailOnVersionCreationMessage;
    }

    public String getSendEmailOnVersionCreationSubject() {
        return sendEmailOnVersionCreationSubject;
    }

    public void setSendEmailOnVersionCreationSubject(String sendEmailOnVersionCreationSubject) {
        this.sendEmailOnVersionCreationSubject = sendEmailOnVersionCreationSubject;
    }

    public String getSkipHeaderSelection() {
        return skipHeaderSelection;
    }

    public void setSkipHeaderSelection(String skipHeaderSelection) {
        this.skipHeaderSelection = skipHeaderSelection;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceSql() {
        return sourceSql;
    }

    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
    }

    /**
     * Hands out the stored ArrayList itself, so adding a table name to it changes the form's
     * contents.
     */
    public ArrayList<String> getSourceTableList() {
        return sourceTableList;
    }

    /**
     * Keeps the caller's ArrayList by reference; no copy is made and null is accepted.
     */
    public void setSourceTableList(ArrayList<String> sourceTableList) {
        this.sourceTableList = sourceTableList;
    }

    public String getSourceTableName() {
        return sourceTableName;
    }

    public void setSourceTableName(String sourceTableName) {
        this.sourceTableName = sourceTableName;
    }

    public String getSqlDesc() {
        return sqlDesc;
    }

    public void setSqlDesc(String sqlDesc) {
        this.sqlDesc = sqlDesc;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public String getSsisExportOption() {
        return ssisExportOption;
    }

    public void setSsisExportOption(String ssisExportOption) {
        this.ssisExportOption = ssisExportOption;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    /**
     * Returns the stored list of StatusForm entries, or null if none was set.
     */
    public List<StatusForm> getStatusNamesList() {
        return statusNamesList;
    }

    /**
     * Stores the reference as given; entries are not validated here.
     */
    public void setStatusNamesList(List<StatusForm> statusNamesList) {
        this.statusNamesList = statusNamesList;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubStatusId() {
        return subStatusId;
    }

    public void setSubStatusId(String subStatusId) {
        this.subStatusId = subStatusId;
    }

    public List<SubStatusForm> getSubStatusNamesList() {
        return subStatusNamesList;
    }

    public void setSubStatusNamesList(List<SubStatusForm> subStatusNamesList) {
        this.subStatusNamesList = subStatusNamesList;
    }

    public String getSuccessOption() {
        return successOption;
    }

    public void setSuccessOption(String successOption) {
        this.successOption = successOption;
    }

    /**
     * One string, even when several systems are meant; the caller splits it.
     */
    public String getSystems() {
        return systems;
    }

    public void setSystems(String systems) {
        this.systems = systems;
    }

    public String getTables() {
        return tables;
    }

    public void setTables(String tables) {
        this.tables = tables;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetMapId() {
        return targetMapId;
    }

    public void setTargetMapId(String targetMapId) {
        this.targetMapId = targetMapId;
    }

    public String getTargetProjId() {
        return targetProjId;
    }

    public void setTargetProjId(String targetProjId) {
        this.targetProjId = targetProjId;
    }

    public String getTargetSubId() {
        return targetSubId;
    }

    public void setTargetSubId(String targetSubId) {
        this.targetSubId = targetSubId;
    }

    public ArrayList<String> getTargetTableList() {
        return targetTableList;
    }

    public void setTargetTableList(ArrayList<String> targetTableList) {
        this.targetTableList = targetTableList;
    }

    public String getTargetTableName() {
        return targetTableName;
    }

    public void setTargetTableName(String targetTableName) {
        this.targetTableName = targetTableName;
    }

    public String getTestDisposition() {
        return testDisposition;
    }

    public void setTestDisposition(String testDisposition) {
        this.testDisposition = testDisposition;
    }

    public String getTester() {
        return tester;
    }

    public void setTester(String tester) {
        this.tester = tester;
    }

    public String getTesterName() {
        return testerName;
    }

    public void setTesterName(String testerName) {
        this.testerName = testerName;
    }

    public String getTesterStatus() {
        return testerStatus;
    }

    public void setTesterStatus(String testerStatus) {
        this.testerStatus = testerStatus;
    }

    public String getTestingNotes() {
        return testingNotes;
    }

    public void setTestingNotes(String testingNotes) {
        this.testingNotes = testingNotes;
    }

    public String getTestNotesDesc() {
        return testNotesDesc;
    }

    public void setTestNotesDesc(String testNotesDesc) {
        this.testNotesDesc = testNotesDesc;
    }

    public String getTgtType() {
        return tgtType;
    }

    public void setTgtType(String tgtType) {
        this.tgtType = tgtType;
    }

    public String getTransformationName() {
        return transformationName;
    }

    public void setTransformationName(String transformationName) {
        this.transformationName = transformationName;
    }

    /**
     * Elements come back as Object from the raw list, so readers cast each one.
     */
    public List getTrasformList() {
        return trasformList;
    }

    public void setTrasformList(List trasformList) {
        this.trasformList = trasformList;
    }

    public String getUpdateStrategy() {
        return updateStrategy;
    }

    public void setUpdateStrategy(String updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public String getUpdateStrategyDesc() {
        return updateStrategyDesc;
    }

    public void setUpdateStrategyDesc(String updateStrategyDesc) {
        this.updateStrategyDesc = updateStrategyDesc;
    }

    public String getUserCreationMessage() {
        return userCreationMessage;
    }

    public void setUserCreationMessage(String userCreationMessage) {
        this.userCreationMessage = userCreationMessage;
    }

    public String getUserCreationSubject() {
        return userCreationSubject;
    }

    public void setUserCreationSubject(String userCreationSubject) {
        this.userCreationSubject = userCreationSubject;
    }

    /**
     * Separate from every numbered user-defined field; setting it touches none of them.
     */
    public String getUserDefColumn() {
        return userDefColumn;
    }

    public void setUserDefColumn(String userDefColumn) {
        this.userDefColumn = userDefColumn;
    }

    /**
     * Returns only field 1; there is no method that returns the numbered fields as a group.
     */
    public String getUserDefinedField1() {
        return userDefinedField1;
    }

    public void setUserDefinedField1(String userDefinedField1) {
        this.userDefinedField1 = userDefinedField1;
    }

    public String getUserDefinedField10() {
        return userDefinedField10;
    }

    public void setUserDefinedField10(String userDefinedField10) {
        this.userDefinedField10 = userDefinedField10;
    }

    public String getUserDefinedField11() {
        return userDefinedField11;
    }

    public void setUserDefinedField11(String userDefinedField11) {
        this.userDefinedField11 = userDefinedField11;
    }

    public String getUserDefinedField12() {
        return userDefinedField12;
    }

    public void setUserDefinedField12(String userDefinedField12) {
        this.userDefinedField12 = userDefinedField12;
    }

    public String getUserDefinedField13() {
        return userDefinedField13;
    }

    public void setUserDefinedField13(String userDefinedField13) {
        this.userDefinedField13 = userDefinedField13;
    }

    public String getUserDefinedField14() {
        return userDefinedField14;
    }

    public void setUserDefinedField14(String userDefinedField14) {
        this.userDefinedField14 = userDefinedField14;
    }

    public String getUserDefinedField15() {
        return userDefinedField15;
    }

    public void setUserDefinedField15(String userDefinedField15) {
        this.userDefinedField15 = userDefinedField15;
    }

    public String getUserDefinedField16() {
        return userDefinedField16;
    }

    public void setUserDefinedField16(String userDefinedField16) {
        this.userDefinedField16 = userDefinedField16;
    }

    public String getUserDefinedField17() {
        return userDefinedField17;
    }

    public void setUserDefinedField17(String userDefinedField17) {
        this.userDefinedField17 = userDefinedField17;
    }

    public String getUserDefinedField18() {
        return userDefinedField18;
    }

    public void setUserDefinedField18(String userDefinedField18) {
        this.userDefinedField18 = userDefinedField18;
    }

    public String getUserDefinedField19() {
        return userDefinedField19;
    }

    public void setUserDefinedField19(String userDefinedField19) {
        this.userDefinedField19 = userDefinedField19;
    }

    public String getUserDefinedField2() {
        return userDefinedField2;
    }

    public void setUserDefinedField2(String userDefinedField2) {
        this.userDefinedField2 = userDefinedField2;
    }

    public String getUserDefinedField20() {
        return userDefinedField20;
    }

    public void setUserDefinedField20(String userDefinedField20) {
        this.userDefinedField20 = userDefinedField20;
    }

    public String getUserDefinedField21() {
        return userDefinedField21;
    }

    public void setUserDefinedField21(String userDefinedField21) {
        this.userDefinedField21 = userDefinedField21;
    }

    public String getUserDefinedField22() {
        return userDefinedField22;
    }

    public void setUserDefinedField22(String userDefinedField22) {
        this.userDefinedField22 = userDefinedField22;
    }

    public String getUserDefinedField23() {
        return userDefinedField23;
    }

    public void setUserDefinedField23(String userDefinedField23) {
        this.userDefinedField23 = userDefinedField23;
    }

    public String getUserDefinedField24() {
        return userDefinedField24;
    }

    public void setUserDefinedField24(String userDefinedField24) {
        this.userDefinedField24 = userDefinedField24;
    }

    public String getUserDefinedField25() {
        return userDefinedField25;
    }

    public void setUserDefinedField25(String userDefinedField25) {
        this.userDefinedField25 = userDefinedField25;
    }

    public String getUserDefinedField26() {
        return userDefinedField26;
    }

    public void setUserDefinedField26(String userDefinedField26) {
        this.userDefinedField26 = userDefinedField26;
    }

    public String getUserDefinedField27() {
        return userDefinedField27;
    }

    public void setUserDefinedField27(String userDefinedField27) {
        this.userDefinedField27 = userDefinedField27;
    }

    public String getUserDefinedField28() {
        return userDefinedField28;
    }

    public void setUserDefinedField28(String userDefinedField28) {
        this.userDefinedField28 = userDefinedField28;
    }

    public String getUserDefinedField29() {
        return userDefinedField29;
    }

    public void setUserDefinedField29(String userDefinedField29) {
        this.userDefinedField29 = userDefinedField29;
    }

    public String getUserDefinedField3() {
        return userDefinedField3;
    }

    public void setUserDefinedField3(String userDefinedField3) {
        this.userDefinedField3 = userDefinedField3;
    }

    public String getUserDefinedField30() {
        return userDefinedField30;
    }

    public void setUserDefinedField30(String userDefinedField30) {
        this.userDefinedField30 = userDefinedField30;
    }

    public String getUserDefinedField31() {
        return userDefinedField31;
    }

    public void setUserDefinedField31(String userDefinedField31) {
        this.userDefinedField31 = userDefinedField31;
    }

    public String getUserDefinedField32() {
        return userDefinedField32;
    }

    public void setUserDefinedField32(String userDefinedField32) {
        this.userDefinedField32 = userDefinedField32;
    }

    public String getUserDefinedField33() {
        return userDefinedField33;
    }

    public void setUserDefinedField33(String userDefinedField33) {
        this.userDefinedField33 = userDefinedField33;
    }

    public String getUserDefinedField34() {
        return userDefinedField34;
    }

    public void setUserDefinedField34(String userDefinedField34) {
        this.userDefinedField34 = userDefinedField34;
    }

    public String getUserDefinedField35() {
        return userDefinedField35;
    }

    public void setUserDefinedField35(String userDefinedField35) {
        this.userDefinedField35 = userDefinedField35;
    }

    public String getUserDefinedField36() {
        return userDefinedField36;
    }

    public void setUserDefinedField36(String userDefinedField36) {
        this.userDefinedField36 = userDefinedField36;
    }

    public String getUserDefinedField37() {
        return userDefinedField37;
    }

    public void setUserDefinedField37(String userDefinedField37) {
        this.userDefinedField37 = userDefinedField37;
    }

    public String getUserDefinedField38() {
        return userDefinedField38;
    }

    public void setUserDefinedField38(String userDefinedField38) {
        this.userDefinedField38 = userDefinedField38;
    }

    public String getUserDefinedField39() {
        return userDefinedField39;
    }

    public void setUserDefinedField39(String userDefinedField39) {
        this.userDefinedField39 = userDefinedField39;
    }

    public String getUserDefinedField4() {
        return userDefinedField4;
    }

    public void setUserDefinedField4(String userDefinedField4) {
        this.userDefinedField4 = userDefinedField4;
    }

    public String getUserDefinedField40() {
        return userDefinedField40;
    }

    public void setUserDefinedField40(String userDefinedField40) {
        this.userDefinedField40 = userDefinedField40;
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

    /**
     * Returns notes 1 as stored, with no length limit applied here.
     */
    public String getUserDefinedNotes1() {
        return userDefinedNotes1;
    }

    public void setUserDefinedNotes1(String userDefinedNotes1) {
        this.userDefinedNotes1 = userDefinedNotes1;
    }

    public String getUserDefinedNotes2() {
        return userDefinedNotes2;
    }

    public void setUserDefinedNotes2(String userDefinedNotes2) {
        this.userDefinedNotes2 = userDefinedNotes2;
    }

    public String getUserDefinedNotes3() {
        return userDefinedNotes3;
    }

    public void setUserDefinedNotes3(String userDefinedNotes3) {
        this.userDefinedNotes3 = userDefinedNotes3;
    }

    public String getUserDefinedNotes4() {
        return userDefinedNotes4;
    }

    public void setUserDefinedNotes4(String userDefinedNotes4) {
        this.userDefinedNotes4 = userDefinedNotes4;
    }

    public String getUserDefinedNotes5() {
        return userDefinedNotes5;
    }

    public void setUserDefinedNotes5(String userDefinedNotes5) {
        this.userDefinedNotes5 = userDefinedNotes5;
    }

    /**
     * Returns user field 1, independent of userDefinedField1.
     */
    public String getUserField1() {
        return userField1;
    }

    public void setUserField1(String userField1) {
        this.userField1 = userField1;
    }

    public String getUserField10() {
        return userField10;
    }

    public void setUserField10(String userField10) {
        this.userField10 = userField10;
    }

    public String getUserField11() {
        return userField11;
    }

    public void setUserField11(String userField11) {
        this.userField11 = userField11;
    }

    public String getUserField12() {
        return userField12;
    }

    public void setUserField12(String userField12) {
        this.userField12 = userField12;
    }

    public String getUserField13() {
        return userField13;
    }

    public void setUserField13(String userField13) {
        this.userField13 = userField13;
    }

    public String getUserField14() {
        return userField14;
    }

    public void setUserField14(String userField14) {
        this.userField14 = userField14;
    }

    public String getUserField15() {
        return userField15;
    }

    public void setUserField15(String userField15) {
        this.userField15 = userField15;
    }

    public String getUserField2() {
        return userField2;
    }

    public void setUserField2(String userField2) {
        this.userField2 = userField2;
    }

    public String getUserField3() {
        return userField3;
    }

    public void setUserField3(String userField3) {
        this.userField3 = userField3;
    }

    public String getUserField4() {
        return userField4;
    }

    public void setUserField4(String userField4) {
        this.userField4 = userField4;
    }

    public String getUserField5() {
        return userField5;
    }

    public void setUserField5(String userField5) {
        this.userField5 = userField5;
    }

    public String getUserField6() {
        return userField6;
    }

    public void setUserField6(String userField6) {
        this.userField6 = userField6;
    }

    public String getUserField7() {
        return userField7;
    }

    public void setUserField7(String userField7) {
        this.userField7 = userField7;
    }

    public String getUserField8() {
        return userField8;
    }

    public void setUserField8(String userField8) {
        this.userField8 = userField8;
    }

    public String getUserField9() {
        return userField9;
    }

    public void setUserField9(String userField9) {
        this.userField9 = userField9;
    }

    /**
     * Returns the stored user name, which need not match loginUser.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    /**
     * Returns the workflow status text, which need not match status.
     */
    public String getWorkFlowStatus() {
        return workFlowStatus;
    }

    public void setWorkFlowStatus(String workFlowStatus) {
        this.workFlowStatus = workFlowStatus;
    }

    /**
     * Returns the job reference string as stored; nothing here checks its form.
     */
    public String getXmlJobRef() {
        return xmlJobRef;
    }

    /**
     * Last setter of the class; like the rest it stores the value with no check and no side effect
     * on other fields.
     */
    public void setXmlJobRef(String xmlJobRef) {
        this.xmlJobRef = xmlJobRef;
    }

}
