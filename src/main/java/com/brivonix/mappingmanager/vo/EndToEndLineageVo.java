/*
 * Holds one row of end-to-end lineage data as a plain serializable bean. It carries ids and names
 * for the mapping, project and subject; the source and target system, environment, table, column
 * and XPath; the business rules; a found flag; and fifty free-form user-defined slots. Each getter
 * returns the field as last stored, and each setter stores its argument as given, with no
 * validation, conversion or null check. Any rule about which values belong together is kept by the
 * code that fills or reads the row. Fields mix snake_case and camelCase names, and each accessor
 * name follows its field's own spelling.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * One source-to-target column link of a mapping, as walked when tracing lineage end to end.
 */
public class EndToEndLineageVo implements Serializable {

	/**
	 * Fixed at 1, so Java serialization accepts a stream only when the value recorded in it
	 * matches this one. Changing it makes instances serialized earlier fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The numeric ids are primitive ints, so they are never null. An unset id reads as 0, which
	 * cannot be told apart from a real id of 0.
	 */
	private int map_seq_id;
	private int mapId;
	private String mapName;
	private int project_id;
	private String projectName;
	private int subject_id;
	private String subjectName;
	/**
	 * Unlike the int ids above, this id is a String and reads as null until set.
	 */
	private String uniqueId;
	/**
	 * The source side of the link is described by system, environment, table and column names plus
	 * an XPath, and the target side below has the same five-part shape. The two sides are
	 * independent, and nothing here checks that they are filled consistently.
	 */
	private String source_sys_name;
	private String source_sys_env_name;
	private String source_table_name;
	private String source_column_name;
	private String sourceXPath;
	private String target_sys_name;
	private String target_sys_env_name;
	private String target_table_name;
	private String target_column_name;
	private String targetXPath;
	/**
	 * Held as an opaque String; this class neither parses it nor relates it to the source fields.
	 */
	private String parent_src;
	/**
	 * Rule texts are kept verbatim, and the plain and extended rules are separate values; neither
	 * is derived from the other here.
	 */
	private String businessRule;
	private String extendedBusinessRule;
	/**
	 * A primitive boolean, so a freshly constructed instance reports false until
	 * setTargetFound(true) is called.
	 */
	private boolean targetFound;
	/**
	 * Fifty numbered String slots that have no typed meaning in this class. Each starts as null
	 * and is reached only through its own numbered getter and setter, so code that copies rows
	 * must touch every slot by name.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;
	private String userDefined11;
	private String userDefined12;
	private String userDefined13;
	private String userDefined14;
	private String userDefined15;
	private String userDefined16;
	private String userDefined17;
	private String userDefined18;
	private String userDefined19;
	private String userDefined20;
	private String userDefined21;
	private String userDefined22;
	private String userDefined23;
	private String userDefined24;
	private String userDefined25;
	private String userDefined26;
	private String userDefined27;
	private String userDefined28;
	private String userDefined29;
	private String userDefined30;
	private String userDefined31;
	private String userDefined32;
	private String userDefined33;
	private String userDefined34;
	private String userDefined35;
	private String userDefined36;
	private String userDefined37;
	private String userDefined38;
	private String userDefined39;
	private String userDefined40;
	private String userDefined41;
	private String userDefined42;
	private String userDefined43;
	private String userDefined44;
	private String userDefined45;
	private String userDefined46;
	private String userDefined47;
	private String userDefined48;
	private String userDefined49;
	private String userDefined50;

	/**
	 * Under JavaBeans naming this pair exposes a property called map_seq_id, not mapSeqId, so code
	 * that binds rows by property name must use the underscore spelling. The same holds for
	 * project_id, subject_id and the source_ and target_ names.
	 */
	public int getMap_seq_id() {
		return map_seq_id;
	}

	public void setMap_seq_id(int map_seq_id) {
		this.map_seq_id = map_seq_id;
	}

	/**
	 * This camelCase pair exposes a property named mapId beside the snake_case map_seq_id above.
	 * Both are plain ints, and no link between them is kept.
	 */
	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	/**
	 * Returns 0 when never set, because the field is a primitive int.
	 */
	public int getProject_id() {
		return project_id;
	}

	public void setProject_id(int project_id) {
		this.project_id = project_id;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	/**
	 * Returns null until set, and an empty String passed in is stored as is, so null and empty
	 * stay distinct here.
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * Source accessors pass values straight through without trimming or case folding, so
	 * comparisons against other lineage rows see exactly what was stored.
	 */
	public String getSource_sys_name() {
		return source_sys_name;
	}

	public void setSource_sys_name(String source_sys_name) {
		this.source_sys_name = source_sys_name;
	}

	public String getSource_sys_env_name() {
		return source_sys_env_name;
	}

	public void setSource_sys_env_name(String source_sys_env_name) {
		this.source_sys_env_name = source_sys_env_name;
	}

	public String getSource_table_name() {
		return source_table_name;
	}

	public void setSource_table_name(String source_table_name) {
		this.source_table_name = source_table_name;
	}

	public String getSource_column_name() {
		return source_column_name;
	}

	public void setSource_column_name(String source_column_name) {
		this.source_column_name = source_column_name;
	}

	/**
	 * JavaBeans introspection lowercases only the first letter here, so the property name is
	 * sourceXPath, matching the field; targetXPath follows the same rule.
	 */
	public String getSourceXPath() {
		return sourceXPath;
	}

	public void setSourceXPath(String sourceXPath) {
		this.sourceXPath = sourceXPath;
	}

	/**
	 * Target accessors mirror the source accessors one for one and are equally unchecked.
	 */
	public String getTarget_sys_name() {
		return target_sys_name;
	}

	public void setTarget_sys_name(String target_sys_name) {
		this.target_sys_name = target_sys_name;
	}

	public String getTarget_sys_env_name() {
		return target_sys_env_name;
	}

	public void setTarget_sys_env_name(String target_sys_env_name) {
		this.target_sys_env_name = target_sys_env_name;
	}

	public String getTarget_table_name() {
		return target_table_name;
	}

	public void setTarget_table_name(String target_table_name) {
		this.target_table_name = target_table_name;
	}

	public String getTarget_column_name() {
		return target_column_name;
	}

	public void setTarget_column_name(String target_column_name) {
		this.target_column_name = target_column_name;
	}

	public String getTargetXPath() {
		return targetXPath;
	}

	public void setTargetXPath(String targetXPath) {
		this.targetXPath = targetXPath;
	}

	/**
	 * Returns whatever String was last stored, or null if none was.
	 */
	public String getParent_src() {
		return parent_src;
	}

	public void setParent_src(String parent_src) {
		this.parent_src = parent_src;
	}

	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	public String getExtendedBusinessRule() {
		return extendedBusinessRule;
	}

	public void setExtendedBusinessRule(String extendedBusinessRule) {
		this.extendedBusinessRule = extendedBusinessRule;
	}

	/**
	 * Uses the is-prefix allowed for primitive boolean getters, so bean introspection sees a
	 * property named targetFound.
	 */
	public boolean isTargetFound() {
		return targetFound;
	}

	/**
	 * The flag is independent state: setting or clearing any target field above does not change
	 * it.
	 */
	public void setTargetFound(boolean targetFound) {
		this.targetFound = targetFound;
	}

	/**
	 * Each numbered pair reads or writes exactly one slot, and the number in the method name is
	 * the only link to that slot. For example, userDefined1 and userDefined10 are distinct fields
	 * despite the shared prefix.
	 */
	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getUserDefined11() {
		return userDefined11;
	}

	public void setUserDefined11(String userDefined11) {
		this.userDefined11 = userDefined11;
	}

	public String getUserDefined12() {
		return userDefined12;
	}

	public void setUserDefined12(String userDefined12) {
		this.userDefined12 = userDefined12;
	}

	public String getUserDefined13() {
		return userDefined13;
	}

	public void setUserDefined13(String userDefined13) {
		this.userDefined13 = userDefined13;
	}

	public String getUserDefined14() {
		return userDefined14;
	}

	public void setUserDefined14(String userDefined14) {
		this.userDefined14 = userDefined14;
	}

	public String getUserDefined15() {
		return userDefined15;
	}

	public void setUserDefined15(String userDefined15) {
		this.userDefined15 = userDefined15;
	}

	public String getUserDefined16() {
		return userDefined16;
	}

	public void setUserDefined16(String userDefined16) {
		this.userDefined16 = userDefined16;
	}

	public String getUserDefined17() {
		return userDefined17;
	}

	public void setUserDefined17(String userDefined17) {
		this.userDefined17 = userDefined17;
	}

	public String getUserDefined18() {
		return userDefined18;
	}

	public void setUserDefined18(String userDefined18) {
		this.userDefined18 = userDefined18;
	}

	public String getUserDefined19() {
		return userDefined19;
	}

	public void setUserDefined19(String userDefined19) {
		this.userDefined19 = userDefined19;
	}

	/**
	 * Setting slot 20 leaves every other slot unchanged, because no shared array or map sits
	 * behind the slots.
	 */
	public String getUserDefined20() {
		return userDefined20;
	}

	public void setUserDefined20(String userDefined20) {
		this.userDefined20 = userDefined20;
	}

	public String getUserDefined21() {
		return userDefined21;
	}

	public void setUserDefined21(String userDefined21) {
		this.userDefined21 = userDefined21;
	}

	public String getUserDefined22() {
		return userDefined22;
	}

	public void setUserDefined22(String userDefined22) {
		this.userDefined22 = userDefined22;
	}

	public String getUserDefined23() {
		return userDefined23;
	}

	public void setUserDefined23(String userDefined23) {
		this.userDefined23 = userDefined23;
	}

	public String getUserDefined24() {
		return userDefined24;
	}

	public void setUserDefined24(String userDefined24) {
		this.userDefined24 = userDefined24;
	}

	public String getUserDefined25() {
		return userDefined25;
	}

	public void setUserDefined25(String userDefined25) {
		this.userDefined25 = userDefined25;
	}

	public String getUserDefined26() {
		return userDefined26;
	}

	public void setUserDefined26(String userDefined26) {
		this.userDefined26 = userDefined26;
	}

	public String getUserDefined27() {
		return userDefined27;
	}

	public void setUserDefined27(String userDefined27) {
		this.userDefined27 = userDefined27;
	}

	public String getUserDefined28() {
		return userDefined28;
	}

	public void setUserDefined28(String userDefined28) {
		this.userDefined28 = userDefined28;
	}

	public String getUserDefined29() {
		return userDefined29;
	}

	public void setUserDefined29(String userDefined29) {
		this.userDefined29 = userDefined29;
	}

	/**
	 * As with every slot, null is a valid stored value and comes back unchanged.
	 */
	public String getUserDefined30() {
		return userDefined30;
	}

	public void setUserDefined30(String userDefined30) {
		this.userDefined30 = userDefined30;
	}

	public String getUserDefined31() {
		return userDefined31;
	}

	public void setUserDefined31(String userDefined31) {
		this.userDefined31 = userDefined31;
	}

	public String getUserDefined32() {
		return userDefined32;
	}

	public void setUserDefined32(String userDefined32) {
		this.userDefined32 = userDefined32;
	}

	public String getUserDefined33() {
		return userDefined33;
	}

	public void setUserDefined33(String userDefined33) {
		this.userDefined33 = userDefined33;
	}

	public String getUserDefined34() {
		return userDefined34;
	}

	public void setUserDefined34(String userDefined34) {
		this.userDefined34 = userDefined34;
	}

	public String getUserDefined35() {
		return userDefined35;
	}

	public void setUserDefined35(String userDefined35) {
		this.userDefined35 = userDefined35;
	}

	public String getUserDefined36() {
		return userDefined36;
	}

	public void setUserDefined36(String userDefined36) {
		this.userDefined36 = userDefined36;
	}

	public String getUserDefined37() {
		return userDefined37;
	}

	public void setUserDefined37(String userDefined37) {
		this.userDefined37 = userDefined37;
	}

	public String getUserDefined38() {
		return userDefined38;
	}

	public void setUserDefined38(String userDefined38) {
		this.userDefined38 = userDefined38;
	}

	public String getUserDefined39() {
		return userDefined39;
	}

	public void setUserDefined39(String userDefined39) {
		this.userDefined39 = userDefined39;
	}

	/**
	 * Slots run without gaps from 1 to 50, and no accessor takes an index, so handling all slots
	 * needs reflection or fifty explicit calls.
	 */
	public String getUserDefined40() {
		return userDefined40;
	}

	public void setUserDefined40(String userDefined40) {
		this.userDefined40 = userDefined40;
	}

	public String getUserDefined41() {
		return userDefined41;
	}

	public void setUserDefined41(String userDefined41) {
		this.userDefined41 = userDefined41;
	}

	public String getUserDefined42() {
		return userDefined42;
	}

	public void setUserDefined42(String userDefined42) {
		this.userDefined42 = userDefined42;
	}

	public String getUserDefined43() {
		return userDefined43;
	}

	public void setUserDefined43(String userDefined43) {
		this.userDefined43 = userDefined43;
	}

	public String getUserDefined44() {
		return userDefined44;
	}

	public void setUserDefined44(String userDefined44) {
		this.userDefined44 = userDefined44;
	}

	public String getUserDefined45() {
		return userDefined45;
	}

	public void setUserDefined45(String userDefined45) {
		this.userDefined45 = userDefined45;
	}

	public String getUserDefined46() {
		return userDefined46;
	}

	public void setUserDefined46(String userDefined46) {
		this.userDefined46 = userDefined46;
	}

	public String getUserDefined47() {
		return userDefined47;
	}

	public void setUserDefined47(String userDefined47) {
		this.userDefined47 = userDefined47;
	}

	public String getUserDefined48() {
		return userDefined48;
	}

	public void setUserDefined48(String userDefined48) {
		this.userDefined48 = userDefined48;
	}

	public String getUserDefined49() {
		return userDefined49;
	}

	public void setUserDefined49(String userDefined49) {
		this.userDefined49 = userDefined49;
	}

	/**
	 * Slot 50 is the last, so a fifty-first value has no field to go into in this class.
	 */
	public String getUserDefined50() {
		return userDefined50;
	}

	public void setUserDefined50(String userDefined50) {
		this.userDefined50 = userDefined50;
	}

}
