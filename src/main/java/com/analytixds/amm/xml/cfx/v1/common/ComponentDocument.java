/*
 * Binds a component XML root element to Java objects through JAXB field annotations inside an
 * XmlBoundDocument; the element holds at most one cat, one dialog and one script child. Callers
 * get an empty document from Factory.newInstance, or a parsed one from Factory.parse, and then
 * reach the Component root through getComponent, setComponent or addNewComponent. All three
 * children follow one pattern: a field that is null when the element is absent, a getter and a
 * setter, an isSet check against null, an unset that clears the field to null, and an addNew that
 * replaces the value with a fresh empty object.
 */
package com.analytixds.amm.xml.cfx.v1.common;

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
 * The document whose root element is component.
 */
public class ComponentDocument extends XmlBoundDocument<ComponentDocument.Component> {

    /**
     * Hands Component.class to XmlBoundDocument as the root type; every Factory method builds its
     * document through this constructor.
     */
    public ComponentDocument() {
        super(Component.class);
    }

    public Component getComponent() {
        return root();
    }

    public void setComponent(Component value) {
        root(value);
    }

    /**
     * Passes a new Component with no children to root(...) and returns that call's result.
     */
    public Component addNewComponent() {
        return root(new Component());
    }

    @XmlRootElement(name = "component")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Component {
        /**
         * Holds a single cat, unlike the list kept in Cats; when the field is null, JAXB writes no
         * cat element.
         */
        @XmlElement(name = "cat")
        private com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat _cat;

        public com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat getCat() {
            return _cat;
        }

        public void setCat(com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat value) {
            this._cat = value;
        }
        public boolean isSetCat() {
            return _cat != null;
        }
        public void unsetCat() {
            this._cat = null;
        }

        /**
         * Replaces any cat already held and discards the old object, then returns the new empty
         * one so the caller can fill it in place.
         */
        public com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat addNewCat() {
            this._cat = new com.analytixds.amm.xml.cfx.v1.cats.CatDocument.Cat();
            return _cat;
        }

        @XmlElement(name = "dialog")
        private com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog _dialog;

        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog getDialog() {
            return _dialog;
        }

        public void setDialog(com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog value) {
            this._dialog = value;
        }
        public boolean isSetDialog() {
            return _dialog != null;
        }
        public void unsetDialog() {
            this._dialog = null;
        }

        /**
         * Uses the same replace-and-return rule as addNewCat: any dialog set earlier is dropped.
         */
        public com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog addNewDialog() {
            this._dialog = new com.analytixds.amm.xml.cfx.v1.dialogs.DialogDocument.Dialog();
            return _dialog;
        }

        @XmlElement(name = "script")
        private com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script _script;

        public com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script getScript() {
            return _script;
        }

        public void setScript(com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script value) {
            this._script = value;
        }
        public boolean isSetScript() {
            return _script != null;
        }
        public void unsetScript() {
            this._script = null;
        }

        /**
         * Also replaces the value: calling this twice leaves only the second, empty script.
         */
        public com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script addNewScript() {
            this._script = new com.analytixds.amm.xml.cfx.v1.scripts.ScriptDocument.Script();
            return _script;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Component newInstance() {
                return new Component();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ComponentDocument newInstance() {
            return new ComponentDocument();
        }

        public static ComponentDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ComponentDocument();
        }

        /**
         * Each parse overload passes a fresh ComponentDocument and the source to
         * XmlBoundDocument.parse and returns its result; its exceptions come from that call.
         */
        public static ComponentDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ComponentDocument(), xml);
        }

        public static ComponentDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ComponentDocument(), file);
        }

        public static ComponentDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ComponentDocument(), in);
        }

        public static ComponentDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ComponentDocument(), in);
        }
    }
}
