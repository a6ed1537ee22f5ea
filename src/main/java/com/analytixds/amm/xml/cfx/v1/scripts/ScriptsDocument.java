/*
 * Binds an XML document whose root element is scripts to Java objects through the XmlBoundDocument
 * base class. A ScriptsDocument holds one Scripts root, which getScripts, setScripts and
 * addNewScripts reach through the base class's root methods. Scripts keeps an ordered list of
 * ScriptDocument.Script entries, written as repeated script elements, and an optional decimal
 * version. The Factory classes create empty objects, or hand a new empty document and the input to
 * XmlBoundDocument.parse and return its result.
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
 * The document whose root element is scripts.
 */
public class ScriptsDocument extends XmlBoundDocument<ScriptsDocument.Scripts> {

    public ScriptsDocument() {
        super(Scripts.class);
    }

    public Scripts getScripts() {
        return root();
    }

    public void setScripts(Scripts value) {
        root(value);
    }

    /**
     * Builds an empty Scripts, with no script entries and no version, and passes it to the same
     * root(...) call that setScripts uses, returning that call's result.
     */
    public Scripts addNewScripts() {
        return root(new Scripts());
    }

    /**
     * With FIELD access JAXB reads and writes the underscore fields directly, so the fields and
     * their element names define the XML, not the getters; the empty type name makes the type
     * anonymous.
     */
    @XmlRootElement(name = "scripts")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Scripts {
        /**
         * Starts as an empty list, so a Scripts with no script elements reports size 0 and an
         * empty array instead of failing on null.
         */
        @XmlElement(name = "script")
        private List<com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script> _script = new ArrayList<>();

        /**
         * Copies into a new array of the list's size; the array is new but the Script objects in
         * it are shared, so editing one changes this Scripts while reordering the array does not.
         */
        public com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script[] getScriptArray() {
            com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script[] result = new com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script[_script.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _script.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script getScriptArray(int i) {
            return _script.get(i);
        }
        public List<com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script> getScriptList() {
            return _script;
        }
        public int sizeOfScriptArray() {
            return _script.size();
        }
        /**
         * Clears first, then appends in array order; a null array leaves the list empty, and null
         * entries in the array are stored as they are.
         */
        public void setScriptArray(com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script[] values) {
            _script.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script value : values)
                    _script.add(value);
        }
        public void setScriptArray(int i, com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script value) {
            _script.set(i, value);
        }
        public void removeScript(int i) {
            _script.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script addNewScript() {
            com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script value = new com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script();
            _script.add(value);
            return value;
        }
        /**
         * The index may run from 0 to size; with three scripts, inserting at 1 moves the old
         * entries 1 and 2 to 2 and 3, and inserting at 3 appends like addNewScript.
         */
        public com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script insertNewScript(int i) {
            com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script value = new com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script();
            _script.add(i, value);
            return value;
        }

        /**
         * Optional version; null means the element is absent, which isSetVersion reports and
         * unsetVersion restores.
         */
        @XmlElement(name = "version")
        private java.math.BigDecimal _version;

        public java.math.BigDecimal getVersion() {
            return _version;
        }

        public void setVersion(java.math.BigDecimal value) {
            this._version = value;
        }
        public boolean isSetVersion() {
            return _version != null;
        }
        public void unsetVersion() {
            this._version = null;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Scripts newInstance() {
                return new Scripts();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ScriptsDocument newInstance() {
            return new ScriptsDocument();
        }

        public static ScriptsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ScriptsDocument();
        }

        /**
         * Each parse overload starts from a new empty document and lets XmlBoundDocument.parse
         * fill it from the given source, returning its result; the file, stream and reader forms
         * also declare IOException.
         */
        public static ScriptsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ScriptsDocument(), xml);
        }

        public static ScriptsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScriptsDocument(), file);
        }

        public static ScriptsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScriptsDocument(), in);
        }

        public static ScriptsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScriptsDocument(), in);
        }
    }
}
