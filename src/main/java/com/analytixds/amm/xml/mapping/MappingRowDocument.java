/*
 * Binds an XML document rooted at mappingRow, whose bound object groups seven optional child
 * elements: codeset, miscellaneous, reference-table, source, specification-artifact, target and
 * transformation details. Each child is a separate bound class from this package, held in its own
 * field that is null when the element is absent. Each child has get, set, isSet, unset and an
 * addNew that installs an empty child. The outer document wraps the row through XmlBoundDocument,
 * and Factory creates an empty document or parses one through XmlBoundDocument.parse.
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
 * The document whose root element is mappingRow.
 */
public class MappingRowDocument extends XmlBoundDocument<MappingRowDocument.MappingRow> {

    /**
     * Registers MappingRow.class with the base class as the bound root type.
     */
    public MappingRowDocument() {
        super(MappingRow.class);
    }

    public MappingRow getMappingRow() {
        return root();
    }

    public void setMappingRow(MappingRow value) {
        root(value);
    }

    /**
     * Installs a new row with all seven children null, replacing any earlier root, and returns
     * what root(value) gives back.
     */
    public MappingRow addNewMappingRow() {
        return root(new MappingRow());
    }

    /**
     * With FIELD access and no propOrder given, JAXB works from the annotated fields themselves;
     * the getters below only read and write those same fields.
     */
    @XmlRootElement(name = "mappingRow")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MappingRow {
        /**
         * Absent until set or parsed. isSetCodesetDetails is a null test, so
         * setCodesetDetails(null) behaves exactly like unsetCodesetDetails.
         */
        @XmlElement(name = "codesetDetails")
        private com.analytixds.amm.xml.mapping.CodesetDetailsDocument.CodesetDetails _codesetDetails;

        public com.analytixds.amm.xml.mapping.CodesetDetailsDocument.CodesetDetails getCodesetDetails() {
            return _codesetDetails;
        }

        public void setCodesetDetails(com.analytixds.amm.xml.mapping.CodesetDetailsDocument.CodesetDetails value) {
            this._codesetDetails = value;
        }
        public boolean isSetCodesetDetails() {
            return _codesetDetails != null;
        }
        public void unsetCodesetDetails() {
            this._codesetDetails = null;
        }

        /**
         * Always replaces the current codeset details with an empty instance, dropping any values
         * the old one held.
         */
        public com.analytixds.amm.xml.mapping.CodesetDetailsDocument.CodesetDetails addNewCodesetDetails() {
            this._codesetDetails = new com.analytixds.amm.xml.mapping.CodesetDetailsDocument.CodesetDetails();
            return _codesetDetails;
        }

        /**
         * Holds a Miscellaneous object, the flat record of text, decimal and integer values bound
         * by MiscellaneousDocument.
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

        /**
         * Replaces the current Miscellaneous with one whose every field is null, so all its isSet
         * checks return false until values are set.
         */
        public com.analytixds.amm.xml.mapping.MiscellaneousDocument.Miscellaneous addNewMiscellaneous() {
            this._miscellaneous = new com.analytixds.amm.xml.mapping.MiscellaneousDocument.Miscellaneous();
            return _miscellaneous;
        }

        /**
         * The element name begins with upper-case letters and XML names are case-sensitive, so the
         * XmlElement name must match the documents exactly; the field keeps the same spelling.
         */
        @XmlElement(name = "RDMReferenceTableDetails")
        private com.analytixds.amm.xml.mapping.RDMReferenceTableDetailsDocument.RDMReferenceTableDetails _RDMReferenceTableDetails;

        public com.analytixds.amm.xml.mapping.RDMReferenceTableDetailsDocument.RDMReferenceTableDetails getRDMReferenceTableDetails() {
            return _RDMReferenceTableDetails;
        }

        public void setRDMReferenceTableDetails(com.analytixds.amm.xml.mapping.RDMReferenceTableDetailsDocument.RDMReferenceTableDetails value) {
            this._RDMReferenceTableDetails = value;
        }
        public boolean isSetRDMReferenceTableDetails() {
            return _RDMReferenceTableDetails != null;
        }
        public void unsetRDMReferenceTableDetails() {
            this._RDMReferenceTableDetails = null;
        }

        /**
         * Creates and installs an empty reference-table details object, replacing any existing
         * one.
         */
        public com.analytixds.amm.xml.mapping.RDMReferenceTableDetailsDocument.RDMReferenceTableDetails addNewRDMReferenceTableDetails() {
            this._RDMReferenceTableDetails = new com.analytixds.amm.xml.mapping.RDMReferenceTableDetailsDocument.RDMReferenceTableDetails();
            return _RDMReferenceTableDetails;
        }

        /**
         * Null while absent. A row may carry a source without a target or the reverse, since
         * nothing here ties the fields together.
         */
        @XmlElement(name = "sourceDetails")
        private com.analytixds.amm.xml.mapping.SourceDetailsDocument.SourceDetails _sourceDetails;

        public com.analytixds.amm.xml.mapping.SourceDetailsDocument.SourceDetails getSourceDetails() {
            return _sourceDetails;
        }

        public void setSourceDetails(com.analytixds.amm.xml.mapping.SourceDetailsDocument.SourceDetails value) {
            this._sourceDetails = value;
        }
        public boolean isSetSourceDetails() {
            return _sourceDetails != null;
        }
        public void unsetSourceDetails() {
            this._sourceDetails = null;
        }

        /**
         * Replace-on-call like the other addNew methods: a second call discards the first source
         * details object.
         */
        public com.analytixds.amm.xml.mapping.SourceDetailsDocument.SourceDetails addNewSourceDetails() {
            this._sourceDetails = new com.analytixds.amm.xml.mapping.SourceDetailsDocument.SourceDetails();
            return _sourceDetails;
        }

        /**
         * Optional like every child here, and tested for presence only by a null check.
         */
        @XmlElement(name = "specificationArtifactDetails")
        private com.analytixds.amm.xml.mapping.SpecificationArtifactDetailsDocument.SpecificationArtifactDetails _specificationArtifactDetails;

        public com.analytixds.amm.xml.mapping.SpecificationArtifactDetailsDocument.SpecificationArtifactDetails getSpecificationArtifactDetails() {
            return _specificationArtifactDetails;
        }

        public void setSpecificationArtifactDetails(com.analytixds.amm.xml.mapping.SpecificationArtifactDetailsDocument.SpecificationArtifactDetails value) {
            this._specificationArtifactDetails = value;
        }
        public boolean isSetSpecificationArtifactDetails() {
            return _specificationArtifactDetails != null;
        }
        public void unsetSpecificationArtifactDetails() {
            this._specificationArtifactDetails = null;
        }

        /**
         * Installs and returns a fresh specification-artifact object. Keep the returned reference
         * to fill it, because getSpecificationArtifactDetails returns this same object.
         */
        public com.analytixds.amm.xml.mapping.SpecificationArtifactDetailsDocument.SpecificationArtifactDetails addNewSpecificationArtifactDetails() {
            this._specificationArtifactDetails = new com.analytixds.amm.xml.mapping.SpecificationArtifactDetailsDocument.SpecificationArtifactDetails();
            return _specificationArtifactDetails;
        }

        /**
         * The same null-means-absent rule as for the other six children.
         */
        @XmlElement(name = "targetDetails")
        private com.analytixds.amm.xml.mapping.TargetDetailsDocument.TargetDetails _targetDetails;

        public com.analytixds.amm.xml.mapping.TargetDetailsDocument.TargetDetails getTargetDetails() {
            return _targetDetails;
        }

        public void setTargetDetails(com.analytixds.amm.xml.mapping.TargetDetailsDocument.TargetDetails value) {
            this._targetDetails = value;
        }
        public boolean isSetTargetDetails() {
            return _targetDetails != null;
        }
        public void unsetTargetDetails() {
            this._targetDetails = null;
        }

        /**
         * Drops any existing target details in favour of a new empty one.
         */
        public com.analytixds.amm.xml.mapping.TargetDetailsDocument.TargetDetails addNewTargetDetails() {
            this._targetDetails = new com.analytixds.amm.xml.mapping.TargetDetailsDocument.TargetDetails();
            return _targetDetails;
        }

        /**
         * Last of the seven children. As with the rest, unsetTransformationDetails only clears the
         * reference.
         */
        @XmlElement(name = "transformationDetails")
        private com.analytixds.amm.xml.mapping.TransformationDetailsDocument.TransformationDetails _transformationDetails;

        public com.analytixds.amm.xml.mapping.TransformationDetailsDocument.TransformationDetails getTransformationDetails() {
            return _transformationDetails;
        }

        public void setTransformationDetails(com.analytixds.amm.xml.mapping.TransformationDetailsDocument.TransformationDetails value) {
            this._transformationDetails = value;
        }
        public boolean isSetTransformationDetails() {
            return _transformationDetails != null;
        }
        public void unsetTransformationDetails() {
            this._transformationDetails = null;
        }

        /**
         * Builds and installs an empty transformation details object, replacing the current one.
         */
        public com.analytixds.amm.xml.mapping.TransformationDetailsDocument.TransformationDetails addNewTransformationDetails() {
            this._transformationDetails = new com.analytixds.amm.xml.mapping.TransformationDetailsDocument.TransformationDetails();
            return _transformationDetails;
        }

        /**
         * The private constructor blocks instantiation; newInstance gives a row with all seven
         * children null.
         */
        public static final class Factory {
            private Factory() {
            }
            public static MappingRow newInstance() {
                return new MappingRow();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static MappingRowDocument newInstance() {
            return new MappingRowDocument();
        }

        public static MappingRowDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new MappingRowDocument();
        }

        /**
         * Each overload fills a fresh row document by passing it and the source to
         * XmlBoundDocument.parse.
         */
        public static MappingRowDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new MappingRowDocument(), xml);
        }

        public static MappingRowDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingRowDocument(), file);
        }

        public static MappingRowDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingRowDocument(), in);
        }

        public static MappingRowDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MappingRowDocument(), in);
        }
    }
}
