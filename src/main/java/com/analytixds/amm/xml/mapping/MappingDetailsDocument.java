/*
 * Binds a mappingDetails XML element that groups nine optional sections, assignments, changeLog,
 * documents, levelOfEffort, miscellaneous, overview, sourceExtractSql, targetUpdateStrategy and
 * testingNotes, each held as one object field of the nested MappingDetails class and bound by JAXB
 * through that field. MappingDetailsDocument keeps the element as its root via XmlBoundDocument,
 * and its Factory builds an empty wrapper or passes a fresh one with the XML source to
 * XmlBoundDocument.parse. Every section follows one pattern: null means absent, the setter stores
 * the given object by reference, and addNew replaces the section with a new empty instance.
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
 * The document whose root element is mappingDetails.
 */
public class MappingDetailsDocument extends XmlBoundDocument<MappingDetailsDocument.MappingDetails> {

    /**
     * Hands MappingDetails.class to XmlBoundDocument; every Factory parse path starts from an
     * instance built here.
     */
    public MappingDetailsDocument() {
        super(MappingDetails.class);
    }

    public MappingDetails getMappingDetails() {
        return root();
    }

    public void setMappingDetails(MappingDetails value) {
        root(value);
    }

    /**
     * Creates a MappingDetails with all nine sections null and stores it through root(...), the
     * same call setMappingDetails uses.
     */
    public MappingDetails addNewMappingDetails() {
        return root(new MappingDetails());
    }

    @XmlRootElement(name = "mappingDetails")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MappingDetails {
        /**
         * Null until set, parsed or created; isSetAssignments is false only in that case, and JAXB
         * writes no assignments element for a null field.
         */
        @XmlElement(name = "assignments")
        private com.analytixds.amm.xml.mapping.AssignmentsDocument.Assignments _assignments;

        public com.analytixds.amm.xml.mapping.AssignmentsDocument.Assignments getAssignments() {
            return _assignments;
        }

        /**
         * Stores the caller's object itself, so later changes made through the caller's reference
         * show up here; passing null equals unsetAssignments.
         */
        public void setAssignments(com.analytixds.amm.xml.mapping.AssignmentsDocument.Assignments value) {
            this._assignments = value;
        }
        public boolean isSetAssignments() {
            return _assignments != null;
        }
        public void unsetAssignments() {
            this._assignments = null;
        }

        /**
         * Replaces any existing assignments section with an empty one; content in the old section
         * stays reachable only if the caller kept a reference to it.
         */
        public com.analytixds.amm.xml.mapping.AssignmentsDocument.Assignments addNewAssignments() {
            this._assignments = new com.analytixds.amm.xml.mapping.AssignmentsDocument.Assignments();
            return _assignments;
        }

        @XmlElement(name = "changeLog")
        private com.analytixds.amm.xml.mapping.ChangeLogDocument.ChangeLog _changeLog;

        public com.analytixds.amm.xml.mapping.ChangeLogDocument.ChangeLog getChangeLog() {
            return _changeLog;
        }

        public void setChangeLog(com.analytixds.amm.xml.mapping.ChangeLogDocument.ChangeLog value) {
            this._changeLog = value;
        }
        public boolean isSetChangeLog() {
            return _changeLog != null;
        }
        public void unsetChangeLog() {
            this._changeLog = null;
        }

        /**
         * A second call discards the change log made by the first; use getChangeLog when adding to
         * one that already exists.
         */
        public com.analytixds.amm.xml.mapping.ChangeLogDocument.ChangeLog addNewChangeLog() {
            this._changeLog = new com.analytixds.amm.xml.mapping.ChangeLogDocument.ChangeLog();
            return _changeLog;
        }

        /**
         * Holds the Documents type from DocumentsDocument, whose list starts empty, so right after
         * addNewDocuments the section exists but sizeOfDocumentArray is 0 until entries are added.
         */
        @XmlElement(name = "documents")
        private com.analytixds.amm.xml.mapping.DocumentsDocument.Documents _documents;

        public com.analytixds.amm.xml.mapping.DocumentsDocument.Documents getDocuments() {
            return _documents;
        }

        public void setDocuments(com.analytixds.amm.xml.mapping.DocumentsDocument.Documents value) {
            this._documents = value;
        }
        public boolean isSetDocuments() {
            return _documents != null;
        }
        public void unsetDocuments() {
            this._documents = null;
        }

        public com.analytixds.amm.xml.mapping.DocumentsDocument.Documents addNewDocuments() {
            this._documents = new com.analytixds.amm.xml.mapping.DocumentsDocument.Documents();
            return _documents;
        }

        /**
         * Holds the LevelOfEffort type from LevelOfEffortDocument; a section made by
         * addNewLevelOfEffort has both its actual and planned children null until they are set or
         * added.
         */
        @XmlElement(name = "levelOfEffort")
        private com.analytixds.amm.xml.mapping.LevelOfEffortDocument.LevelOfEffort _levelOfEffort;

        public com.analytixds.amm.xml.mapping.LevelOfEffortDocument.LevelOfEffort getLevelOfEffort() {
            return _levelOfEffort;
        }

        public void setLevelOfEffort(com.analytixds.amm.xml.mapping.LevelOfEffortDocument.LevelOfEffort value) {
            this._levelOfEffort = value;
        }
        public boolean isSetLevelOfEffort() {
            return _levelOfEffort != null;
        }
        public void unsetLevelOfEffort() {
            this._levelOfEffort = null;
        }

        /**
         * Replaces rather than reuses: any actual or planned values in the previous section are
         * dropped along with it.
         */
        public com.analytixds.amm.xml.mapping.LevelOfEffortDocument.LevelOfEffort addNewLevelOfEffort() {
            this._levelOfEffort = new com.analytixds.amm.xml.mapping.LevelOfEffortDocument.LevelOfEffort();
            return _levelOfEffort;
        }

        /**
         * Same null-means-absent rule as the other sections; isSetMiscellaneous and
         * unsetMiscellaneous only read or clear this one field.
         */
        @XmlElement(name = "miscellaneous")
        private com.analytixds.amm.xml.mapping.MiscellaneousDocument.Miscellaneous _miscellaneous;

        public com.analytixds.amm.xml.mapping.MiscellaneousDocument.Miscellaneous getMiscellaneous() {
            return _miscellaneous;
        }

        public void setMiscellaneous(com.analytixds.amm.xml.mapping.MiscellaneousDocument.Miscellaneous value) {
            this._miscellaneous = value;
        }
        public boolean isSetMiscellaneous() {
            return _miscellaneous != null;
        }
        public void unsetMiscellaneous() {
            this._miscellaneous = null;
        }

        public com.analytixds.amm.xml.mapping.MiscellaneousDocument.Miscellaneous addNewMiscellaneous() {
            this._miscellaneous = new com.analytixds.amm.xml.mapping.MiscellaneousDocument.Miscellaneous();
            return _miscellaneous;
        }

        /**
         * Kept in its own field and bound to the overview element, independent of the other
         * sections, so clearing it leaves them as they are.
         */
        @XmlElement(name = "overview")
        private com.analytixds.amm.xml.mapping.OverviewDocument.Overview _overview;

        public com.analytixds.amm.xml.mapping.OverviewDocument.Overview getOverview() {
            return _overview;
        }

        public void setOverview(com.analytixds.amm.xml.mapping.OverviewDocument.Overview value) {
            this._overview = value;
        }
        public boolean isSetOverview() {
            return _overview != null;
        }
        public void unsetOverview() {
            this._overview = null;
        }

        public com.analytixds.amm.xml.mapping.OverviewDocument.Overview addNewOverview() {
            this._overview = new com.analytixds.amm.xml.mapping.OverviewDocument.Overview();
            return _overview;
        }

        /**
         * The SourceExtractSql object is stored and returned as is; nothing in this class reads or
         * changes its content.
         */
        @XmlElement(name = "sourceExtractSql")
        private com.analytixds.amm.xml.mapping.SourceExtractSqlDocument.SourceExtractSql _sourceExtractSql;

        public com.analytixds.amm.xml.mapping.SourceExtractSqlDocument.SourceExtractSql getSourceExtractSql() {
            return _sourceExtractSql;
        }

        public void setSourceExtractSql(com.analytixds.amm.xml.mapping.SourceExtractSqlDocument.SourceExtractSql value) {
            this._sourceExtractSql = value;
        }
        public boolean isSetSourceExtractSql() {
            return _sourceExtractSql != null;
        }
        public void unsetSourceExtractSql() {
            this._sourceExtractSql = null;
        }

        public com.analytixds.amm.xml.mapping.SourceExtractSqlDocument.SourceExtractSql addNewSourceExtractSql() {
            this._sourceExtractSql = new com.analytixds.amm.xml.mapping.SourceExtractSqlDocument.SourceExtractSql();
            return _sourceExtractSql;
        }

        @XmlElement(name = "targetUpdateStrategy")
        private com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument.TargetUpdateStrategy _targetUpdateStrategy;

        public com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument.TargetUpdateStrategy getTargetUpdateStrategy() {
            return _targetUpdateStrategy;
        }

        public void setTargetUpdateStrategy(com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument.TargetUpdateStrategy value) {
            this._targetUpdateStrategy = value;
        }
        public boolean isSetTargetUpdateStrategy() {
            return _targetUpdateStrategy != null;
        }
        public void unsetTargetUpdateStrategy() {
            this._targetUpdateStrategy = null;
        }

        /**
         * A second call drops the strategy made by the first; fetch it with
         * getTargetUpdateStrategy to keep its content.
         */
        public com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument.TargetUpdateStrategy addNewTargetUpdateStrategy() {
            this._targetUpdateStrategy = new com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument.TargetUpdateStrategy();
            return _targetUpdateStrategy;
        }

        /**
         * Last of the nine sections; like the others it is written only when non-null.
         */
        @XmlElement(name = "testingNotes")
        private com.analytixds.amm.xml.mapping.TestingNotesDocument.TestingNotes _testingNotes;

        public com.analytixds.amm.xml.mapping.TestingNotesDocument.TestingNotes getTestingNotes() {
            return _testingNotes;
        }

        public void setTestingNotes(com.analytixds.amm.xml.mapping.TestingNotesDocument.TestingNotes value) {
            this._testingNotes = value;
        }
        public boolean isSetTestingNotes() {
            return _testingNotes != null;
        }
        public void unsetTestingNotes() {
            this._testingNotes = null;
        }

        public com.analytixds.amm.xml.mapping.TestingNotesDocument.TestingNotes addNewTestingNotes() {
            this._testingNotes = new com.analytixds.amm.xml.mapping.TestingNotesDocument.TestingNotes();
            return _testingNotes;
        }

        public static final class Factory {
            private Factory() {
            }
            /**
             * Returns a bare MappingDetails with every section null, not wrapped in a document;
             * MappingDetailsDocument.Factory builds the wrapper instead.
             */
            public static MappingDetails newInstance() {
                return new MappingDetails();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static MappingDetailsDocument newInstance() {
            return new MappingDetailsDocument();
        }

        public static MappingDetailsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new MappingDetailsDocument();
        }

        /**
         * Each parse overload fills a fresh empty wrapper via XmlBoundDocument.parse; the file,
         * stream and reader forms can also throw IOException.
         */
        public static MappingDetailsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new MappingDetailsDocument(), xml);
        }

        public static MappingDetailsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingDetailsDocument(), file);
        }

        public static MappingDetailsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingDetailsDocument(), in);
        }

        public static MappingDetailsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingDetailsDocument(), in);
        }
    }
}
