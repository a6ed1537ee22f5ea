/*
 * Binds an XML document rooted at assignments to Java objects through JAXB, while the base class
 * holds the root. The nested Assignments class stores three optional text values and four optional
 * nested role objects: approver, designer, ETL developer and tester. Each role is typed as the
 * nested class of its own document class. Every value treats null as absent. Each role also has an
 * addNew method that installs a new empty object and returns it, so callers can fill it in place.
 * Documents are made either by Factory.newInstance followed by addNewAssignments, or by
 * Factory.parse.
 */
package com.analytixds.amm.xml.mapping;

import com.analytixds.xml.XmlBoundDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import org.apache.xmlbeans.XmlException;

/**
 * The document whose root element is assignments.
 */
public class AssignmentsDocument extends XmlBoundDocument<AssignmentsDocument.Assignments> {

    /**
     * Registers Assignments.class with the base class as the root type.
     */
    public AssignmentsDocument() {
        super(Assignments.class);
    }

    public Assignments getAssignments() {
        return root();
    }

    public void setAssignments(Assignments value) {
        root(value);
    }

    /**
     * Builds an Assignments with all seven values null, passes it to root and returns what root
     * returns.
     */
    public Assignments addNewAssignments() {
        return root(new Assignments());
    }

    /**
     * Field access makes JAXB bind the seven private fields directly; the accessor methods only
     * wrap them for callers.
     */
    @XmlRootElement(name = "assignments")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Assignments {
        /**
         * Free text; isSetAssignmentChanges checks only for null, and unsetAssignmentChanges puts
         * that null back.
         */
        @XmlElement(name = "assignmentChanges")
        private String _assignmentChanges;

        public String getAssignmentChanges() {
            return _assignmentChanges;
        }

        public void setAssignmentChanges(String value) {
            this._assignmentChanges = value;
        }
        public boolean isSetAssignmentChanges() {
            return _assignmentChanges != null;
        }
        public void unsetAssignmentChanges() {
            this._assignmentChanges = null;
        }

        @XmlElement(name = "customNotes")
        private String _customNotes;

        public String getCustomNotes() {
            return _customNotes;
        }

        public void setCustomNotes(String value) {
            this._customNotes = value;
        }
        public boolean isSetCustomNotes() {
            return _customNotes != null;
        }
        public void unsetCustomNotes() {
            this._customNotes = null;
        }

        /**
         * Stored as one string; nothing in this class splits it into separate entries or checks
         * its contents.
         */
        @XmlElement(name = "distributionCCList")
        private String _distributionCCList;

        public String getDistributionCCList() {
            return _distributionCCList;
        }

        public void setDistributionCCList(String value) {
            this._distributionCCList = value;
        }
        public boolean isSetDistributionCCList() {
            return _distributionCCList != null;
        }
        public void unsetDistributionCCList() {
            this._distributionCCList = null;
        }

        /**
         * A nested object rather than text. Null means there is no mappingApprover element, and
         * isSetMappingApprover tests exactly that.
         */
        @XmlElement(name = "mappingApprover")
        private com.analytixds.amm.xml.mapping.MappingApproverDocument.MappingApprover _mappingApprover;

        public com.analytixds.amm.xml.mapping.MappingApproverDocument.MappingApprover getMappingApprover() {
            return _mappingApprover;
        }

        public void setMappingApprover(com.analytixds.amm.xml.mapping.MappingApproverDocument.MappingApprover value) {
            this._mappingApprover = value;
        }
        public boolean isSetMappingApprover() {
            return _mappingApprover != null;
        }
        public void unsetMappingApprover() {
            this._mappingApprover = null;
        }

        /**
         * Replaces any approver already held with a new empty one, so the old object and its
         * values drop out of this tree. To edit the existing approver, use getMappingApprover
         * instead.
         */
        public com.analytixds.amm.xml.mapping.MappingApproverDocument.MappingApprover addNewMappingApprover() {
            this._mappingApprover = new com.analytixds.amm.xml.mapping.MappingApproverDocument.MappingApprover();
            return _mappingApprover;
        }

        /**
         * Same null-means-absent rule as mappingApprover, applied to the designer role.
         */
        @XmlElement(name = "mappingDesigner")
        private com.analytixds.amm.xml.mapping.MappingDesignerDocument.MappingDesigner _mappingDesigner;

        public com.analytixds.amm.xml.mapping.MappingDesignerDocument.MappingDesigner getMappingDesigner() {
            return _mappingDesigner;
        }

        public void setMappingDesigner(com.analytixds.amm.xml.mapping.MappingDesignerDocument.MappingDesigner value) {
            this._mappingDesigner = value;
        }
        public boolean isSetMappingDesigner() {
            return _mappingDesigner != null;
        }
        public void unsetMappingDesigner() {
            this._mappingDesigner = null;
        }

        /**
         * Follows the same replace-and-return rule as addNewMappingApprover, so a second call
         * discards the designer made by the first.
         */
        public com.analytixds.amm.xml.mapping.MappingDesignerDocument.MappingDesigner addNewMappingDesigner() {
            this._mappingDesigner = new com.analytixds.amm.xml.mapping.MappingDesignerDocument.MappingDesigner();
            return _mappingDesigner;
        }

        /**
         * Null means no mappingETLDeveloper element; set, unset and isSet work only on this one
         * reference.
         */
        @XmlElement(name = "mappingETLDeveloper")
        private com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument.MappingETLDeveloper _mappingETLDeveloper;

        public com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument.MappingETLDeveloper getMappingETLDeveloper() {
            return _mappingETLDeveloper;
        }

        public void setMappingETLDeveloper(com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument.MappingETLDeveloper value) {
            this._mappingETLDeveloper = value;
        }
        public boolean isSetMappingETLDeveloper() {
            return _mappingETLDeveloper != null;
        }
        public void unsetMappingETLDeveloper() {
            this._mappingETLDeveloper = null;
        }

        /**
         * Stores the new object in the field before returning it, so the caller's changes to it
         * appear in this Assignments.
         */
        public com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument.MappingETLDeveloper addNewMappingETLDeveloper() {
            this._mappingETLDeveloper = new com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument.MappingETLDeveloper();
            return _mappingETLDeveloper;
        }

        /**
         * Tester role; it stays null until it is set, parsed or created by addNewMappingTester.
         */
        @XmlElement(name = "mappingTester")
        private com.analytixds.amm.xml.mapping.MappingTesterDocument.MappingTester _mappingTester;

        public com.analytixds.amm.xml.mapping.MappingTesterDocument.MappingTester getMappingTester() {
            return _mappingTester;
        }

        public void setMappingTester(com.analytixds.amm.xml.mapping.MappingTesterDocument.MappingTester value) {
            this._mappingTester = value;
        }
        public boolean isSetMappingTester() {
            return _mappingTester != null;
        }
        public void unsetMappingTester() {
            this._mappingTester = null;
        }

        /**
         * Overwrites any tester already present, then returns the new object so the caller can
         * fill it in place.
         */
        public com.analytixds.amm.xml.mapping.MappingTesterDocument.MappingTester addNewMappingTester() {
            this._mappingTester = new com.analytixds.amm.xml.mapping.MappingTesterDocument.MappingTester();
            return _mappingTester;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * Returns a bare Assignments in which all seven values are null.
             */
            public static Assignments newInstance() {
                return new Assignments();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static AssignmentsDocument newInstance() {
            return new AssignmentsDocument();
        }

        /**
         * Returns a new document built the same way as newInstance().
         */
        public static AssignmentsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new AssignmentsDocument();
        }

        /**
         * Each parse overload passes a new empty document and the input to the base class's parse,
         * so results never share a root.
         */
        public static AssignmentsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new AssignmentsDocument(), xml);
        }

        public static AssignmentsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new AssignmentsDocument(), file);
        }

        public static AssignmentsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new AssignmentsDocument(), in);
        }

        public static AssignmentsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new AssignmentsDocument(), in);
        }
    }
}
