/*
 * Holds one subject of a project as a JAXB bean that marshals to and from an XML element named
 * subject, and sits in a generic node tree as a Node of type MM_SUBJECT. Its fields are plain
 * getter/setter properties, except that setting the subject id also sets the inherited node id, so
 * callers should assign ids through setSubjectId rather than setting the node id directly. String
 * properties start empty and the audit history starts null, so a fresh instance reads as blank
 * data rather than nulls.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A subject (folder) of a Mapping Manager project. Subjects nest through parentSubjectId.
 */
@XmlRootElement(name = "subject")
public class Subject extends Node {
    /**
     * Starts at -1 so a bean whose id was never assigned can be told apart from any id that
     * setSubjectId stores.
     */
    private int subjectId = -1;
    /**
     * Defaults to 0, not -1, when no parent is set; it links this subject to the subject with that
     * id, giving the nesting.
     */
    private int parentSubjectId;
    private int projectId;
    /**
     * Starts as empty strings like the other text fields, so getters return "" rather than null
     * unless a caller passes null to a setter.
     */
    private String subjectChangedDescription = "";
    private String subjectDescription = "";
    private String subjectName = "";
    /**
     * Fifteen free-form text slots, declared and exposed one by one with no shared logic; each
     * setter only replaces its own field.
     */
    private String userDefined1 = "";
    private String userDefined10 = "";
    private String userDefined11 = "";
    private String userDefined12 = "";
    private String userDefined13 = "";
    private String userDefined14 = "";
    private String userDefined15 = "";
    private String userDefined2 = "";
    private String userDefined3 = "";
    private String userDefined4 = "";
    private String userDefined5 = "";
    private String userDefined6 = "";
    private String userDefined7 = "";
    private String userDefined8 = "";
    private String userDefined9 = "";
    /**
     * Kept as text, not a boolean, and no code in this class reads or checks its value.
     */
    private String considerUserDefinedFlag = "";
    /**
     * Stays null until setAuditHistory is called, so callers must handle a missing history.
     */
    private AuditHistory auditHistory = null;

    public Subject() {
        // Fixes the node type at construction; the node id is not set here, so it matches
        // subjectId only after setSubjectId runs.
        super(Node.NodeType.MM_SUBJECT);
    }

    public int getSubjectId() {
        return subjectId;
    }

    /**
     * Keeps the node id in step with the subject id.
     */
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
        // Builds the node id by string concatenation; for example setSubjectId(42) stores 42 and
        // node id "42", and setSubjectId(-1) gives node id "-1".
        setNodeId(subjectId + "");
    }

    public int getParentSubjectId() {
        return parentSubjectId;
    }

    /**
     * Stores the value as given, with no check that the parent exists or differs from this
     * subject.
     */
    public void setParentSubjectId(int parentSubjectId) {
        this.parentSubjectId = parentSubjectId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getSubjectChangedDescription() {
        return subjectChangedDescription;
    }

    public void setSubjectChangedDescription(String subjectChangedDescription) {
        this.subjectChangedDescription = subjectChangedDescription;
    }

    public String getSubjectDescription() {
        return subjectDescription;
    }

    public void setSubjectDescription(String subjectDescription) {
        this.subjectDescription = subjectDescription;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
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

    public String getConsiderUserDefinedFlag() {
        return considerUserDefinedFlag;
    }

    public void setConsiderUserDefinedFlag(String considerUserDefinedFlag) {
        this.considerUserDefinedFlag = considerUserDefinedFlag;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    /**
     * Replaces the whole reference; passing null clears any history held before.
     */
    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }
}
