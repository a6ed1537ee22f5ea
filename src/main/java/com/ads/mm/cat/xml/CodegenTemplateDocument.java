/*
 * Maps a template element's children onto the fields of the nested CodegenTemplate through JAXB;
 * the outer class only groups that type. Values are exposed through getters alone, and an element
 * absent from the XML leaves its field null, except that getOrder turns a missing order into 0.
 */
package com.ads.mm.cat.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One template of a version 1 template file; the flags are "Y" or "N".
 */
public final class CodegenTemplateDocument {

    /**
     * Private and empty, so the outer class cannot be created from outside and serves only as a
     * holder.
     */
    private CodegenTemplateDocument() {
    }

    /**
     * FIELD access makes JAXB read and write the fields directly, so element names come from the
     * XmlElement annotations, not from the underscored field names or the getters; the empty type
     * name makes the type anonymous.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CodegenTemplate {
        @XmlElement(name = "name")
        private String _name;
        @XmlElement(name = "description")
        private String _description;
        @XmlElement(name = "tabName")
        private String _tabName;
        @XmlElement(name = "imageContent")
        private String _imageContent;
        @XmlElement(name = "stockImage")
        private String _stockImage;
        /**
         * Kept as raw element text with no conversion to boolean, so whatever the element holds,
         * or null when it is absent, reaches callers unchanged; the other flag fields behave the
         * same.
         */
        @XmlElement(name = "enabled")
        private String _enabled;
        @XmlElement(name = "actionURL")
        private String _actionURL;
        /**
         * Boxed so that a missing order element stays null during binding instead of becoming 0
         * there.
         */
        @XmlElement(name = "order")
        private Float _order;
        @XmlElement(name = "scriptContent")
        private String _scriptContent;
        @XmlElement(name = "scriptingLanguage")
        private String _scriptingLanguage;
        @XmlElement(name = "outputContentType")
        private String _outputContentType;
        @XmlElement(name = "outputFileExtension")
        private String _outputFileExtension;
        @XmlElement(name = "encrypted")
        private String _encrypted;
        @XmlElement(name = "systemBased")
        private String _systemBased;
        @XmlElement(name = "enableFileUploadDialog")
        private String _enableFileUploadDialog;
        @XmlElement(name = "enableMappingDialog")
        private String _enableMappingDialog;
        @XmlElement(name = "enableMetadataDialog")
        private String _enableMetadataDialog;
        @XmlElement(name = "showAtMappingLevel")
        private String _showAtMappingLevel;
        @XmlElement(name = "showAtMetadataLevel")
        private String _showAtMetadataLevel;
        /**
         * Null when the template has no options element, so callers must check before walking the
         * options.
         */
        @XmlElement(name = "options")
        private OptionsDocument.Options _options;

        public String getName() {
            return _name;
        }

        public String getDescription() {
            return _description;
        }

        public String getTabName() {
            return _tabName;
        }

        public String getImageContent() {
            return _imageContent;
        }

        public String getStockImage() {
            return _stockImage;
        }

        public String getEnabled() {
            return _enabled;
        }

        public String getActionURL() {
            return _actionURL;
        }

        /**
         * Unboxes with 0 as fallback, so a template lacking the order element and one whose order
         * is 0 both yield 0.0 and can't be told apart here, while an order of 2.5 yields 2.5.
         */
        public float getOrder() {
            return _order == null ? 0f : _order;
        }

        public String getScriptContent() {
            return _scriptContent;
        }

        public String getScriptingLanguage() {
            return _scriptingLanguage;
        }

        public String getOutputContentType() {
            return _outputContentType;
        }

        public String getOutputFileExtension() {
            return _outputFileExtension;
        }

        public String getEncrypted() {
            return _encrypted;
        }

        public String getSystemBased() {
            return _systemBased;
        }

        public String getEnableFileUploadDialog() {
            return _enableFileUploadDialog;
        }

        public String getEnableMappingDialog() {
            return _enableMappingDialog;
        }

        public String getEnableMetadataDialog() {
            return _enableMetadataDialog;
        }

        public String getShowAtMappingLevel() {
            return _showAtMappingLevel;
        }

        public String getShowAtMetadataLevel() {
            return _showAtMetadataLevel;
        }

        public OptionsDocument.Options getOptions() {
            return _options;
        }
    }
}
