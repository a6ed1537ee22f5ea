/*
 * Binds an executableProperties XML root element, holding two optional script strings and two
 * optional startup and shutdown flags, to Java objects through JAXB field annotations inside an
 * XmlBoundDocument. Callers get an empty document from Factory.newInstance, or a parsed one from
 * Factory.parse, and then reach the root through getExecutableProperties, setExecutableProperties
 * or addNewExecutableProperties. Each value is held in a nullable field, where null means the
 * element is absent, and isSet and unset work on that null.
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
 * The document whose root element is executableProperties.
 */
public class ExecutablePropertiesDocument extends XmlBoundDocument<ExecutablePropertiesDocument.ExecutableProperties> {

    /**
     * Hands ExecutableProperties.class to XmlBoundDocument as the root type for every Factory
     * method.
     */
    public ExecutablePropertiesDocument() {
        super(ExecutableProperties.class);
    }

    public ExecutableProperties getExecutableProperties() {
        return root();
    }

    public void setExecutableProperties(ExecutableProperties value) {
        root(value);
    }

    /**
     * Passes a new ExecutableProperties, with all four values absent, to root(...) and returns
     * that call's result.
     */
    public ExecutableProperties addNewExecutableProperties() {
        return root(new ExecutableProperties());
    }

    @XmlRootElement(name = "executableProperties")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ExecutableProperties {
        @XmlElement(name = "installScript")
        private String _installScript;

        public String getInstallScript() {
            return _installScript;
        }

        public void setInstallScript(String value) {
            this._installScript = value;
        }
        public boolean isSetInstallScript() {
            return _installScript != null;
        }
        public void unsetInstallScript() {
            this._installScript = null;
        }

        /**
         * A Boolean rather than a boolean, so JAXB can tell a missing runOnApplicationShutdown
         * element (null) from an explicit false.
         */
        @XmlElement(name = "runOnApplicationShutdown")
        private Boolean _runOnApplicationShutdown;

        /**
         * Maps absence to false, so this getter alone cannot tell a missing element from false;
         * use isSetRunOnApplicationShutdown to tell them apart.
         */
        public boolean getRunOnApplicationShutdown() {
            return _runOnApplicationShutdown == null ? false : _runOnApplicationShutdown;
        }

        /**
         * Autoboxes the value, so even setRunOnApplicationShutdown(false) makes isSet return true
         * and the element is written out.
         */
        public void setRunOnApplicationShutdown(boolean value) {
            this._runOnApplicationShutdown = value;
        }
        public boolean isSetRunOnApplicationShutdown() {
            return _runOnApplicationShutdown != null;
        }
        public void unsetRunOnApplicationShutdown() {
            this._runOnApplicationShutdown = null;
        }

        /**
         * Kept as a Boolean for the same reason as the shutdown flag: null means the element is
         * absent.
         */
        @XmlElement(name = "runOnApplicationStartup")
        private Boolean _runOnApplicationStartup;

        /**
         * Returns false both when the element is absent and when it holds false.
         */
        public boolean getRunOnApplicationStartup() {
            return _runOnApplicationStartup == null ? false : _runOnApplicationStartup;
        }

        /**
         * After this call isSetRunOnApplicationStartup is true whatever the value; only unset
         * brings back the absent state.
         */
        public void setRunOnApplicationStartup(boolean value) {
            this._runOnApplicationStartup = value;
        }
        public boolean isSetRunOnApplicationStartup() {
            return _runOnApplicationStartup != null;
        }
        public void unsetRunOnApplicationStartup() {
            this._runOnApplicationStartup = null;
        }

        @XmlElement(name = "uninstallScript")
        private String _uninstallScript;

        public String getUninstallScript() {
            return _uninstallScript;
        }

        public void setUninstallScript(String value) {
            this._uninstallScript = value;
        }
        /**
         * Only null counts as unset here, so an empty string still counts as set.
         */
        public boolean isSetUninstallScript() {
            return _uninstallScript != null;
        }
        public void unsetUninstallScript() {
            this._uninstallScript = null;
        }

        public static final class Factory {
            private Factory() {
            }
            public static ExecutableProperties newInstance() {
                return new ExecutableProperties();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ExecutablePropertiesDocument newInstance() {
            return new ExecutablePropertiesDocument();
        }

        public static ExecutablePropertiesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ExecutablePropertiesDocument();
        }

        /**
         * Each parse overload passes a fresh ExecutablePropertiesDocument and the source to
         * XmlBoundDocument.parse and returns its result; any XmlException or IOException comes
         * from that call.
         */
        public static ExecutablePropertiesDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ExecutablePropertiesDocument(), xml);
        }

        public static ExecutablePropertiesDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ExecutablePropertiesDocument(), file);
        }

        public static ExecutablePropertiesDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ExecutablePropertiesDocument(), in);
        }

        public static ExecutablePropertiesDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ExecutablePropertiesDocument(), in);
        }
    }
}
