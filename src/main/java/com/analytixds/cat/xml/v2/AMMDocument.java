/*
 * Binds an XML document whose root element is AMM to an AMM object kept by the XmlBoundDocument
 * base; AMM holds at most one codegenTemplates child. A caller gets the document from Factory,
 * empty or parsed from a string, file, stream or reader. It then reaches the CodegenTemplates
 * child through getAMM, or builds the tree with addNewAMM and addNewCodegenTemplates.
 */
package com.analytixds.cat.xml.v2;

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
 * The document whose root element is AMM.
 */
public class AMMDocument extends XmlBoundDocument<AMMDocument.AMM> {

    public AMMDocument() {
        super(AMM.class);
    }

    public AMM getAMM() {
        return root();
    }

    public void setAMM(AMM value) {
        root(value);
    }

    public AMM addNewAMM() {
        return root(new AMM());
    }

    @XmlRootElement(name = "AMM")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AMM {
        /**
         * Null means the element is absent: JAXB leaves it null when the parsed input has no
         * codegenTemplates element, and omits the element when writing.
         */
        @XmlElement(name = "codegenTemplates")
        private com.analytixds.cat.xml.v2.CodegenTemplatesDocument.CodegenTemplates _codegenTemplates;

        public com.analytixds.cat.xml.v2.CodegenTemplatesDocument.CodegenTemplates getCodegenTemplates() {
            return _codegenTemplates;
        }

        public void setCodegenTemplates(com.analytixds.cat.xml.v2.CodegenTemplatesDocument.CodegenTemplates value) {
            this._codegenTemplates = value;
        }
        /**
         * A plain presence test on the field; unsetCodegenTemplates puts it back to null, so the
         * element is dropped from output.
         */
        public boolean isSetCodegenTemplates() {
            return _codegenTemplates != null;
        }
        public void unsetCodegenTemplates() {
            this._codegenTemplates = null;
        }

        /**
         * Replaces any existing child with a new empty one rather than returning the current one,
         * so calling it twice discards the object the first call returned from this AMM.
         */
        public com.analytixds.cat.xml.v2.CodegenTemplatesDocument.CodegenTemplates addNewCodegenTemplates() {
            this._codegenTemplates = new com.analytixds.cat.xml.v2.CodegenTemplatesDocument.CodegenTemplates();
            return _codegenTemplates;
        }

        public static final class Factory {
            private Factory() {
            }
            public static AMM newInstance() {
                return new AMM();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static AMMDocument newInstance() {
            return new AMMDocument();
        }

        public static AMMDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new AMMDocument();
        }

        /**
         * Each parse overload gives the base a fresh AMMDocument, so parsing never mixes in
         * content from an earlier document.
         */
        public static AMMDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new AMMDocument(), xml);
        }

        public static AMMDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new AMMDocument(), file);
        }

        public static AMMDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new AMMDocument(), in);
        }

        public static AMMDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new AMMDocument(), in);
        }
    }
}
