/*
 * Holds one script element as a JAXB-bound object inside an XmlBoundDocument. Script stores a
 * category name, the script content, a description, an id, a name, and who created and last
 * changed the script and when. Every field is optional and follows one pattern: a getter, a
 * setter, an isSet test that is true only for non-null values, and an unset that stores null. No
 * field depends on another, so they can be set in any order. Factory creates empty documents or
 * parses one from a string, file, stream or reader.
 */
package com.analytixds.amm.xml.cfx.v1.scripts;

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
 * The document whose root element is script.
 */
public class ScriptDocument extends XmlBoundDocument<ScriptDocument.Script> {

    /**
     * Names Script as the root type the base class binds to.
     */
    public ScriptDocument() {
        super(Script.class);
    }

    public Script getScript() {
        return root();
    }

    public void setScript(Script value) {
        root(value);
    }

    /**
     * Replaces any current root with a new Script whose fields are all null, then returns what
     * root(value) gives back.
     */
    public Script addNewScript() {
        return root(new Script());
    }

    @XmlRootElement(name = "script")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Script {
        /**
         * Plain text; nothing here checks it against any list of categories.
         */
        @XmlElement(name = "categoryName")
        private String _categoryName;

        public String getCategoryName() {
            return _categoryName;
        }

        public void setCategoryName(String value) {
            this._categoryName = value;
        }
        public boolean isSetCategoryName() {
            return _categoryName != null;
        }
        public void unsetCategoryName() {
            this._categoryName = null;
        }

        /**
         * Stores the script text exactly as given, with no parsing or validation.
         */
        @XmlElement(name = "content")
        private String _content;

        public String getContent() {
            return _content;
        }

        public void setContent(String value) {
            this._content = value;
        }
        public boolean isSetContent() {
            return _content != null;
        }
        public void unsetContent() {
            this._content = null;
        }

        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        /**
         * Only a null check, so an empty string still counts as set.
         */
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        @XmlElement(name = "createdDate")
        private java.util.Calendar _createdDate;

        public java.util.Calendar getCreatedDate() {
            return _createdDate;
        }

        /**
         * Stores the given Calendar object itself, so later mutations to it by the caller change
         * this script's created date.
         */
        public void setCreatedDate(java.util.Calendar value) {
            this._createdDate = value;
        }
        public boolean isSetCreatedDate() {
            return _createdDate != null;
        }
        public void unsetCreatedDate() {
            this._createdDate = null;
        }

        @XmlElement(name = "description")
        private String _description;

        public String getDescription() {
            return _description;
        }

        public void setDescription(String value) {
            this._description = value;
        }
        public boolean isSetDescription() {
            return _description != null;
        }
        public void unsetDescription() {
            this._description = null;
        }

        /**
         * No uniqueness or format rule is applied here; any string, including a duplicate, is
         * accepted.
         */
        @XmlElement(name = "id")
        private String _id;

        public String getId() {
            return _id;
        }

        public void setId(String value) {
            this._id = value;
        }
        public boolean isSetId() {
            return _id != null;
        }
        public void unsetId() {
            this._id = null;
        }

        @XmlElement(name = "lastModifiedBy")
        private String _lastModifiedBy;

        public String getLastModifiedBy() {
            return _lastModifiedBy;
        }

        public void setLastModifiedBy(String value) {
            this._lastModifiedBy = value;
        }
        public boolean isSetLastModifiedBy() {
            return _lastModifiedBy != null;
        }
        public void unsetLastModifiedBy() {
            this._lastModifiedBy = null;
        }

        @XmlElement(name = "lastModifiedDate")
        private java.util.Calendar _lastModifiedDate;

        public java.util.Calendar getLastModifiedDate() {
            return _lastModifiedDate;
        }

        public void setLastModifiedDate(java.util.Calendar value) {
            this._lastModifiedDate = value;
        }
        public boolean isSetLastModifiedDate() {
            return _lastModifiedDate != null;
        }
        public void unsetLastModifiedDate() {
            this._lastModifiedDate = null;
        }

        /**
         * Setting null and calling unsetName leave the same state, since isSetName only tests for
         * null.
         */
        @XmlElement(name = "name")
        private String _name;

        public String getName() {
            return _name;
        }

        public void setName(String value) {
            this._name = value;
        }
        public boolean isSetName() {
            return _name != null;
        }
        public void unsetName() {
            this._name = null;
        }

        /**
         * Cannot be instantiated; newInstance returns the same empty Script as the public
         * constructor.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Script newInstance() {
                return new Script();
            }
        }
    }

    /**
     * The private constructor keeps this a holder of static entry points only.
     */
    public static final class Factory {
        private Factory() {
        }

        public static ScriptDocument newInstance() {
            return new ScriptDocument();
        }

        public static ScriptDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ScriptDocument();
        }

        /**
         * Creates a fresh, empty ScriptDocument and hands it with the XML text to
         * XmlBoundDocument.parse, returning that call's result.
         */
        public static ScriptDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ScriptDocument(), xml);
        }

        public static ScriptDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScriptDocument(), file);
        }

        /**
         * Same delegation as the other overloads, with IOException declared for stream input.
         */
        public static ScriptDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScriptDocument(), in);
        }

        public static ScriptDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScriptDocument(), in);
        }
    }
}
