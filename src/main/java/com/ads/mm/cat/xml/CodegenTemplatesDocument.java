package com.ads.mm.cat.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The codegenTemplates element of a version 1 template file.
 */
public final class CodegenTemplatesDocument {

    private CodegenTemplatesDocument() {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CodegenTemplates {
        @XmlElement(name = "codegenTemplate")
        private List<CodegenTemplateDocument.CodegenTemplate> _codegenTemplate = new ArrayList<>();

        public CodegenTemplateDocument.CodegenTemplate[] getCodegenTemplateArray() {
            return _codegenTemplate.toArray(new CodegenTemplateDocument.CodegenTemplate[0]);
        }
    }
}
