package com.ads.mm.cat.xml;

import com.analytixds.xml.XmlBoundDocument;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.xmlbeans.XmlException;

/**
 * The version 1 code automation template file: root element AMM holding codegenTemplates. Version 1
 * flags are "Y"/"N" texts and its options carry type, title, default value and order themselves.
 */
public class AMMDocument extends XmlBoundDocument<AMMDocument.AMM> {

    public AMMDocument() {
        super(AMM.class);
    }

    public AMM getAMM() {
        return root();
    }

    @XmlRootElement(name = "AMM")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AMM {
        /**
         * The single codegenTemplates child, left null when the element is absent.
         */
        @XmlElement(name = "codegenTemplates")
        private CodegenTemplatesDocument.CodegenTemplates _codegenTemplates;

        public CodegenTemplatesDocument.CodegenTemplates getCodegenTemplates() {
            return _codegenTemplates;
        }
    }

    public static final class Factory {
        /**
         * Private constructor, because Factory only holds the static parse method.
         */
        private Factory() {
        }

        /**
         * Builds a new document on each call, so separate parses share no state. Malformed input
         * is reported as XmlException.
         */
        public static AMMDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new AMMDocument(), xml);
        }
    }
}
