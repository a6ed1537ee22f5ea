/*
 * Holds a flat set of independent on/off settings, each read and written through its own is-getter
 * and setter. Every field is a primitive boolean, so a new instance starts with every option false
 * and no field can be null; a false therefore means either switched off or never set. Setters
 * assign only their own field, so no call changes another flag or checks that a combination makes
 * sense, and reads have no side effects. Fields are plain and unsynchronized, so an instance
 * shared across threads needs outside synchronization for one thread's writes to be seen by
 * another.
 */
package com.brivonix.util;

/**
 * The application settings flags (change-log modes, version labels, flex fields, mail and comment options).
 */
public class ApplicationSettingsVO {
	/**
	 * additionalFields is a single switch kept apart from the numbered flex-field flags; nothing
	 * here makes it control them, so any such link lives in the code that reads it.
	 */
	private boolean additionalFields;
	/**
	 * changeLogTabEditMode sits apart from the other changeLog...Mode flags lower down; it follows
	 * the same true/false contract and has no link to them in this class.
	 */
	private boolean changeLogTabEditMode;
	/**
	 * The column flex-field flags run from 1 to 10 with one field and accessor pair per number;
	 * there is no indexed getter or array, so code that loops over them must call each of the ten
	 * accessors by name, and an eleventh would need a new field plus its is-getter and setter.
	 */
	private boolean colFlexFieldUD1;
	private boolean colFlexFieldUD2;
	private boolean colFlexFieldUD3;
	private boolean colFlexFieldUD4;
	private boolean colFlexFieldUD5;
	private boolean colFlexFieldUD6;
	private boolean colFlexFieldUD7;
	private boolean colFlexFieldUD8;
	private boolean colFlexFieldUD9;
	private boolean colFlexFieldUD10;
	/**
	 * The label flags here (noEnvVersionLabel, noLabel, smVersionLabel and the userBased ones) are
	 * separate booleans, not one enumerated choice, so several may be true at once; this class
	 * picks no winner, and any precedence among them is decided by whoever reads them.
	 */
	private boolean noEnvVersionLabel;
	private boolean noLabel;
	private boolean smVersionLabel;
	/**
	 * The table flex-field flags mirror the column ones, 1 to 10, and are wholly separate from
	 * them: turning on tabFlexFieldUD3 has no effect on colFlexFieldUD3.
	 */
	private boolean tabFlexFieldUD1;
	private boolean tabFlexFieldUD2;
	private boolean tabFlexFieldUD3;
	private boolean tabFlexFieldUD4;
	private boolean tabFlexFieldUD5;
	private boolean tabFlexFieldUD6;
	private boolean tabFlexFieldUD7;
	private boolean tabFlexFieldUD8;
	private boolean tabFlexFieldUD9;
	private boolean tabFlexFieldUD10;
	private boolean userBasedEnvVersionLabel;
	private boolean userBasedVersionLabel;
	/**
	 * The five addCommentsOn flags are each named for one case (copy-paste, merge map, new map,
	 * new version, XML map upload) and are read one by one, so one may be on while the others stay
	 * off.
	 */
	private boolean addCommentsOnCopyPaste;
	private boolean addCommentsOnMergemap;
	private boolean addCommentsOnNewMap;
	private boolean addCommentsOnNewVersion;
	private boolean addCommentsOnUploadXMLMap;
	/**
	 * The changeLog...Mode flags from here to changeLogUserDefined6Mode are one boolean per named
	 * area rather than a set or map, so adding an area needs a new field and accessor pair, and
	 * any field-by-field copy of the settings must be extended too.
	 */
	private boolean changeLogAssignmentsMode;
	private boolean changeLogExcelMode;
	private boolean changeLogGridSaveMode;
	/**
	 * The lower-case "of" in changeLogLevelofEffortMode carries into the accessors and so into the
	 * bean property name; any binding by name must use that exact spelling.
	 */
	private boolean changeLogLevelofEffortMode;
	private boolean changeLogMapSpecDocsMode;
	private boolean changeLogMapSpecOverviewMode;
	private boolean changeLogMapSpecTabbarMode;
	private boolean changeLogSourceExtractSQLMode;
	private boolean changeLogTargetUpdateStrategyMode;
	private boolean changeLogTestingNotesMode;
	/**
	 * The changeLogUserDefined series stops at 6, while the flex-field series above go to 10; the
	 * two numbered series are unrelated in this class.
	 */
	private boolean changeLogUserDefined1Mode;
	private boolean changeLogUserDefined2Mode;
	private boolean changeLogUserDefined3Mode;
	private boolean changeLogUserDefined4Mode;
	private boolean changeLogUserDefined5Mode;
	private boolean changeLogUserDefined6Mode;
	/**
	 * extWinBusRule and extWinExtBusRule are two distinct flags despite similar names; setting one
	 * leaves the other as it was.
	 */
	private boolean extWinBusRule;
	private boolean extWinExtBusRule;
	private boolean extWinTransLookup;
	/**
	 * Bean introspection lower-cases only the first letter of the accessor suffix, so these
	 * properties are named mmVersionLabel and rqmVersionLabel, matching the fields, as
	 * smVersionLabel does.
	 */
	private boolean mmVersionLabel;
	/**
	 * mmVisibleColumns is a single boolean, not a list of columns; it holds no column names.
	 */
	private boolean mmVisibleColumns;
	/**
	 * noSpecVersionLabel and userBasedSpecVersionLabel form another label pair that may both be
	 * true; as with the environment pair, this class does not keep them exclusive.
	 */
	private boolean noSpecVersionLabel;
	private boolean rqmVersionLabel;
	/**
	 * The five sendMailOn flags parallel the addCommentsOn ones case by case but are stored
	 * separately, so enabling comments for a case does not enable mail for it, or the reverse.
	 */
	private boolean sendMailOnCopyPaste;
	/**
	 * The spelling differs from its counterpart: sendMailOnMergerMap against
	 * addCommentsOnMergemap, so the two property names differ and a lookup by name must use each
	 * exactly.
	 */
	private boolean sendMailOnMergerMap;
	private boolean sendMailOnNewMap;
	private boolean sendMailOnNewVersion;
	private boolean sendMailOnUploadXMLMap;
	/**
	 * subUserDefFields is separate from additionalFields and from both flex-field series; no flag
	 * here implies another.
	 */
	private boolean subUserDefFields;
	private boolean userBasedSpecVersionLabel;

	public boolean isAdditionalFields() {
		return additionalFields;
	}

	public void setAdditionalFields(boolean additionalFields) {
		this.additionalFields = additionalFields;
	}

	public boolean isChangeLogTabEditMode() {
		return changeLogTabEditMode;
	}

	public void setChangeLogTabEditMode(boolean changeLogTabEditMode) {
		this.changeLogTabEditMode = changeLogTabEditMode;
	}

	/**
	 * Boolean fields use the is prefix, so bean introspection exposes this as property
	 * colFlexFieldUD1; names in each numbered series differ only in their trailing number.
	 */
	public boolean isColFlexFieldUD1() {
		return colFlexFieldUD1;
	}

	public void setColFlexFieldUD1(boolean colFlexFieldUD1) {
		this.colFlexFieldUD1 = colFlexFieldUD1;
	}

	public boolean isColFlexFieldUD2() {
		return colFlexFieldUD2;
	}

	public void setColFlexFieldUD2(boolean colFlexFieldUD2) {
		this.colFlexFieldUD2 = colFlexFieldUD2;
	}

	public boolean isColFlexFieldUD3() {
		return colFlexFieldUD3;
	}

	public void setColFlexFieldUD3(boolean colFlexFieldUD3) {
		this.colFlexFieldUD3 = colFlexFieldUD3;
	}

	public boolean isColFlexFieldUD4() {
		return colFlexFieldUD4;
	}

	public void setColFlexFieldUD4(boolean colFlexFieldUD4) {
		this.colFlexFieldUD4 = colFlexFieldUD4;
	}

	public boolean isColFlexFieldUD5() {
		return colFlexFieldUD5;
	}

	public void setColFlexFieldUD5(boolean colFlexFieldUD5) {
		this.colFlexFieldUD5 = colFlexFieldUD5;
	}

	public boolean isColFlexFieldUD6() {
		return colFlexFieldUD6;
	}

	public void setColFlexFieldUD6(boolean colFlexFieldUD6) {
		this.colFlexFieldUD6 = colFlexFieldUD6;
	}

	public boolean isColFlexFieldUD7() {
		return colFlexFieldUD7;
	}

	public void setColFlexFieldUD7(boolean colFlexFieldUD7) {
		this.colFlexFieldUD7 = colFlexFieldUD7;
	}

	public boolean isColFlexFieldUD8() {
		return colFlexFieldUD8;
	}

	public void setColFlexFieldUD8(boolean colFlexFieldUD8) {
		this.colFlexFieldUD8 = colFlexFieldUD8;
	}

	public boolean isColFlexFieldUD9() {
		return colFlexFieldUD9;
	}

	public void setColFlexFieldUD9(boolean colFlexFieldUD9) {
		this.colFlexFieldUD9 = colFlexFieldUD9;
	}

	public boolean isColFlexFieldUD10() {
		return colFlexFieldUD10;
	}

	public void setColFlexFieldUD10(boolean colFlexFieldUD10) {
		this.colFlexFieldUD10 = colFlexFieldUD10;
	}

	public boolean isNoEnvVersionLabel() {
		return noEnvVersionLabel;
	}

	public void setNoEnvVersionLabel(boolean noEnvVersionLabel) {
		this.noEnvVersionLabel = noEnvVersionLabel;
	}

	public boolean isNoLabel() {
		return noLabel;
	}

	public void setNoLabel(boolean noLabel) {
		this.noLabel = noLabel;
	}

	public boolean isSmVersionLabel() {
		return smVersionLabel;
	}

	public void setSmVersionLabel(boolean smVersionLabel) {
		this.smVersionLabel = smVersionLabel;
	}

	public boolean isTabFlexFieldUD1() {
		return tabFlexFieldUD1;
	}

	public void setTabFlexFieldUD1(boolean tabFlexFieldUD1) {
		this.tabFlexFieldUD1 = tabFlexFieldUD1;
	}

	public boolean isTabFlexFieldUD2() {
		return tabFlexFieldUD2;
	}

	public void setTabFlexFieldUD2(boolean tabFlexFieldUD2) {
		this.tabFlexFieldUD2 = tabFlexFieldUD2;
	}

	public boolean isTabFlexFieldUD3() {
		return tabFlexFieldUD3;
	}

	public void setTabFlexFieldUD3(boolean tabFlexFieldUD3) {
		this.tabFlexFieldUD3 = tabFlexFieldUD3;
	}

	public boolean isTabFlexFieldUD4() {
		return tabFlexFieldUD4;
	}

	public void setTabFlexFieldUD4(boolean tabFlexFieldUD4) {
		this.tabFlexFieldUD4 = tabFlexFieldUD4;
	}

	public boolean isTabFlexFieldUD5() {
		return tabFlexFieldUD5;
	}

	public void setTabFlexFieldUD5(boolean tabFlexFieldUD5) {
		this.tabFlexFieldUD5 = tabFlexFieldUD5;
	}

	public boolean isTabFlexFieldUD6() {
		return tabFlexFieldUD6;
	}

	public void setTabFlexFieldUD6(boolean tabFlexFieldUD6) {
		this.tabFlexFieldUD6 = tabFlexFieldUD6;
	}

	public boolean isTabFlexFieldUD7() {
		return tabFlexFieldUD7;
	}

	public void setTabFlexFieldUD7(boolean tabFlexFieldUD7) {
		this.tabFlexFieldUD7 = tabFlexFieldUD7;
	}

	public boolean isTabFlexFieldUD8() {
		return tabFlexFieldUD8;
	}

	public void setTabFlexFieldUD8(boolean tabFlexFieldUD8) {
		this.tabFlexFieldUD8 = tabFlexFieldUD8;
	}

	public boolean isTabFlexFieldUD9() {
		return tabFlexFieldUD9;
	}

	public void setTabFlexFieldUD9(boolean tabFlexFieldUD9) {
		this.tabFlexFieldUD9 = tabFlexFieldUD9;
	}

	public boolean isTabFlexFieldUD10() {
		return tabFlexFieldUD10;
	}

	public void setTabFlexFieldUD10(boolean tabFlexFieldUD10) {
		this.tabFlexFieldUD10 = tabFlexFieldUD10;
	}

	public boolean isUserBasedEnvVersionLabel() {
		return userBasedEnvVersionLabel;
	}

	public void setUserBasedEnvVersionLabel(boolean userBasedEnvVersionLabel) {
		this.userBasedEnvVersionLabel = userBasedEnvVersionLabel;
	}

	public boolean isUserBasedVersionLabel() {
		return userBasedVersionLabel;
	}

	public void setUserBasedVersionLabel(boolean userBasedVersionLabel) {
		this.userBasedVersionLabel = userBasedVersionLabel;
	}

	public boolean isAddCommentsOnCopyPaste() {
		return addCommentsOnCopyPaste;
	}

	/**
	 * Like every setter here, this writes only its own field and returns nothing, so setters can
	 * be called in any order and give the same end state.
	 */
	public void setAddCommentsOnCopyPaste(boolean addCommentsOnCopyPaste) {
		this.addCommentsOnCopyPaste = addCommentsOnCopyPaste;
	}

	public boolean isAddCommentsOnMergemap() {
		return addCommentsOnMergemap;
	}

	public void setAddCommentsOnMergemap(boolean addCommentsOnMergemap) {
		this.addCommentsOnMergemap = addCommentsOnMergemap;
	}

	public boolean isAddCommentsOnNewMap() {
		return addCommentsOnNewMap;
	}

	public void setAddCommentsOnNewMap(boolean addCommentsOnNewMap) {
		this.addCommentsOnNewMap = addCommentsOnNewMap;
	}

	public boolean isAddCommentsOnNewVersion() {
		return addCommentsOnNewVersion;
	}

	public void setAddCommentsOnNewVersion(boolean addCommentsOnNewVersion) {
		this.addCommentsOnNewVersion = addCommentsOnNewVersion;
	}

	public boolean isAddCommentsOnUploadXMLMap() {
		return addCommentsOnUploadXMLMap;
	}

	public void setAddCommentsOnUploadXMLMap(boolean addCommentsOnUploadXMLMap) {
		this.addCommentsOnUploadXMLMap = addCommentsOnUploadXMLMap;
	}

	public boolean isChangeLogAssignmentsMode() {
		return changeLogAssignmentsMode;
	}

	public void setChangeLogAssignmentsMode(boolean changeLogAssignmentsMode) {
		this.changeLogAssignmentsMode = changeLogAssignmentsMode;
	}

	public boolean isChangeLogExcelMode() {
		return changeLogExcelMode;
	}

	public void setChangeLogExcelMode(boolean changeLogExcelMode) {
		this.changeLogExcelMode = changeLogExcelMode;
	}

	public boolean isChangeLogGridSaveMode() {
		return changeLogGridSaveMode;
	}

	public void setChangeLogGridSaveMode(boolean changeLogGridSaveMode) {
		this.changeLogGridSaveMode = changeLogGridSaveMode;
	}

	public boolean isChangeLogLevelofEffortMode() {
		return changeLogLevelofEffortMode;
	}

	public void setChangeLogLevelofEffortMode(boolean changeLogLevelofEffortMode) {
		this.changeLogLevelofEffortMode = changeLogLevelofEffortMode;
	}

	public boolean isChangeLogMapSpecDocsMode() {
		return changeLogMapSpecDocsMode;
	}

	public void setChangeLogMapSpecDocsMode(boolean changeLogMapSpecDocsMode) {
		this.changeLogMapSpecDocsMode = changeLogMapSpecDocsMode;
	}

	public boolean isChangeLogMapSpecOverviewMode() {
		return changeLogMapSpecOverviewMode;
	}

	public void setChangeLogMapSpecOverviewMode(boolean changeLogMapSpecOverviewMode) {
		this.changeLogMapSpecOverviewMode = changeLogMapSpecOverviewMode;
	}

	public boolean isChangeLogMapSpecTabbarMode() {
		return changeLogMapSpecTabbarMode;
	}

	public void setChangeLogMapSpecTabbarMode(boolean changeLogMapSpecTabbarMode) {
		this.changeLogMapSpecTabbarMode = changeLogMapSpecTabbarMode;
	}

	public boolean isChangeLogSourceExtractSQLMode() {
		return changeLogSourceExtractSQLMode;
	}

	public void setChangeLogSourceExtractSQLMode(boolean changeLogSourceExtractSQLMode) {
		this.changeLogSourceExtractSQLMode = changeLogSourceExtractSQLMode;
	}

	public boolean isChangeLogTargetUpdateStrategyMode() {
		return changeLogTargetUpdateStrategyMode;
	}

	public void setChangeLogTargetUpdateStrategyMode(boolean changeLogTargetUpdateStrategyMode) {
		this.changeLogTargetUpdateStrategyMode = changeLogTargetUpdateStrategyMode;
	}

	public boolean isChangeLogTestingNotesMode() {
		return changeLogTestingNotesMode;
	}

	public void setChangeLogTestingNotesMode(boolean changeLogTestingNotesMode) {
		this.changeLogTestingNotesMode = changeLogTestingNotesMode;
	}

	public boolean isChangeLogUserDefined1Mode() {
		return changeLogUserDefined1Mode;
	}

	public void setChangeLogUserDefined1Mode(boolean changeLogUserDefined1Mode) {
		this.changeLogUserDefined1Mode = changeLogUserDefined1Mode;
	}

	public boolean isChangeLogUserDefined2Mode() {
		return changeLogUserDefined2Mode;
	}

	public void setChangeLogUserDefined2Mode(boolean changeLogUserDefined2Mode) {
		this.changeLogUserDefined2Mode = changeLogUserDefined2Mode;
	}

	public boolean isChangeLogUserDefined3Mode() {
		return changeLogUserDefined3Mode;
	}

	public void setChangeLogUserDefined3Mode(boolean changeLogUserDefined3Mode) {
		this.changeLogUserDefined3Mode = changeLogUserDefined3Mode;
	}

	public boolean isChangeLogUserDefined4Mode() {
		return changeLogUserDefined4Mode;
	}

	public void setChangeLogUserDefined4Mode(boolean changeLogUserDefined4Mode) {
		this.changeLogUserDefined4Mode = changeLogUserDefined4Mode;
	}

	public boolean isChangeLogUserDefined5Mode() {
		return changeLogUserDefined5Mode;
	}

	public void setChangeLogUserDefined5Mode(boolean changeLogUserDefined5Mode) {
		this.changeLogUserDefined5Mode = changeLogUserDefined5Mode;
	}

	public boolean isChangeLogUserDefined6Mode() {
		return changeLogUserDefined6Mode;
	}

	public void setChangeLogUserDefined6Mode(boolean changeLogUserDefined6Mode) {
		this.changeLogUserDefined6Mode = changeLogUserDefined6Mode;
	}

	public boolean isExtWinBusRule() {
		return extWinBusRule;
	}

	public void setExtWinBusRule(boolean extWinBusRule) {
		this.extWinBusRule = extWinBusRule;
	}

	public boolean isExtWinExtBusRule() {
		return extWinExtBusRule;
	}

	public void setExtWinExtBusRule(boolean extWinExtBusRule) {
		this.extWinExtBusRule = extWinExtBusRule;
	}

	public boolean isExtWinTransLookup() {
		return extWinTransLookup;
	}

	public void setExtWinTransLookup(boolean extWinTransLookup) {
		this.extWinTransLookup = extWinTransLookup;
	}

	public boolean isMmVersionLabel() {
		return mmVersionLabel;
	}

	public void setMmVersionLabel(boolean mmVersionLabel) {
		this.mmVersionLabel = mmVersionLabel;
	}

	public boolean isMmVisibleColumns() {
		return mmVisibleColumns;
	}

	public void setMmVisibleColumns(boolean mmVisibleColumns) {
		this.mmVisibleColumns = mmVisibleColumns;
	}

	public boolean isNoSpecVersionLabel() {
		return noSpecVersionLabel;
	}

	public void setNoSpecVersionLabel(boolean noSpecVersionLabel) {
		this.noSpecVersionLabel = noSpecVersionLabel;
	}

	public boolean isRqmVersionLabel() {
		return rqmVersionLabel;
	}

	public void setRqmVersionLabel(boolean rqmVersionLabel) {
		this.rqmVersionLabel = rqmVersionLabel;
	}

	public boolean isSendMailOnCopyPaste() {
		return sendMailOnCopyPaste;
	}

	public void setSendMailOnCopyPaste(boolean sendMailOnCopyPaste) {
		this.sendMailOnCopyPaste = sendMailOnCopyPaste;
	}

	public boolean isSendMailOnMergerMap() {
		return sendMailOnMergerMap;
	}

	public void setSendMailOnMergerMap(boolean sendMailOnMergerMap) {
		this.sendMailOnMergerMap = sendMailOnMergerMap;
	}

	public boolean isSendMailOnNewMap() {
		return sendMailOnNewMap;
	}

	public void setSendMailOnNewMap(boolean sendMailOnNewMap) {
		this.sendMailOnNewMap = sendMailOnNewMap;
	}

	public boolean isSendMailOnNewVersion() {
		return sendMailOnNewVersion;
	}

	public void setSendMailOnNewVersion(boolean sendMailOnNewVersion) {
		this.sendMailOnNewVersion = sendMailOnNewVersion;
	}

	public boolean isSendMailOnUploadXMLMap() {
		return sendMailOnUploadXMLMap;
	}

	public void setSendMailOnUploadXMLMap(boolean sendMailOnUploadXMLMap) {
		this.sendMailOnUploadXMLMap = sendMailOnUploadXMLMap;
	}

	public boolean isSubUserDefFields() {
		return subUserDefFields;
	}

	public void setSubUserDefFields(boolean subUserDefFields) {
		this.subUserDefFields = subUserDefFields;
	}

	/**
	 * This is the last accessor pair; anything that serializes or copies every setting must cover
	 * through here, since the class offers no bulk getter or map view of its flags.
	 */
	public boolean isUserBasedSpecVersionLabel() {
		return userBasedSpecVersionLabel;
	}

	public void setUserBasedSpecVersionLabel(boolean userBasedSpecVersionLabel) {
		this.userBasedSpecVersionLabel = userBasedSpecVersionLabel;
	}
}
