/*
 * Binds a cat root element to a plain Java object through JAXB field annotations and wraps it in a
 * document whose root is reached through the base class's root methods. Each child element maps to
 * one private field where null means absent, so every isSet method is a null test and every unset
 * method nulls the field; addNew methods install fresh nested objects. Boolean children read as
 * false when absent, while isSet still tells absent from false. The Factory classes create empty
 * objects or parse a source by handing a new document to the base parse helpers.
 */
package com.analytixds.amm.xml.cfx.v1.cats;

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
 * The document whose root element is cat.
 */
public class CatDocument extends XmlBoundDocument<CatDocument.Cat> {

    /**
     * Passes Cat.class to the base constructor, the same class named as the base's type argument;
     * all root access below goes through the base's root methods.
     */
    public CatDocument() {
        super(Cat.class);
    }

    public Cat getCat() {
        return root();
    }

    public void setCat(Cat value) {
        root(value);
    }

    /**
     * Builds a Cat whose fields are all null and passes it to root; the returned Cat is the one
     * callers then fill in through its setters.
     */
    public Cat addNewCat() {
        return root(new Cat());
    }

    @XmlRootElement(name = "cat")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Cat {
        @XmlElement(name = "actionURL")
        private String _actionURL;

        public String getActionURL() {
            return _actionURL;
        }

        public void setActionURL(String value) {
            this._actionURL = value;
        }
        /**
         * Null means the child is absent: JAXB skips null fields when writing and leaves them null
         * when the element is missing on read; an empty string still counts as set.
         */
        public boolean isSetActionURL() {
            return _actionURL != null;
        }
        public void unsetActionURL() {
            this._actionURL = null;
        }

        /**
         * Same string pattern as actionURL: null is absent, any string, even empty, is present.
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
         * Nested structure defined in the common package; stays null until set, filled by
         * unmarshalling or created through addNewComponents.
         */
        @XmlElement(name = "components")
        private com.analytixds.amm.xml.cfx.v1.common.ComponentsDocument.Components _components;

        public com.analytixds.amm.xml.cfx.v1.common.ComponentsDocument.Components getComponents() {
            return _components;
        }

        public void setComponents(com.analytixds.amm.xml.cfx.v1.common.ComponentsDocument.Components value) {
            this._components = value;
        }
        public boolean isSetComponents() {
            return _components != null;
        }
        public void unsetComponents() {
            this._components = null;
        }

        /**
         * Always replaces the field with a fresh empty Components, even when one is already set,
         * so earlier content is dropped rather than returned.
         */
        public com.analytixds.amm.xml.cfx.v1.common.ComponentsDocument.Components addNewComponents() {
            this._components = new com.analytixds.amm.xml.cfx.v1.common.ComponentsDocument.Components();
            return _components;
        }

        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        /**
         * JAXB binds java.util.Calendar to xs:dateTime by default; the setter stores the caller's
         * object itself, so changing that Calendar afterwards changes this field too.
         */
        @XmlElement(name = "createdDateTime")
        private java.util.Calendar _createdDateTime;

        public java.util.Calendar getCreatedDateTime() {
            return _createdDateTime;
        }

        public void setCreatedDateTime(java.util.Calendar value) {
            this._createdDateTime = value;
        }
        public boolean isSetCreatedDateTime() {
            return _createdDateTime != null;
        }
        public void unsetCreatedDateTime() {
            this._createdDateTime = null;
        }

        /**
         * Held as a plain string; nothing here checks it against the ids of any workflow.
         */
        @XmlElement(name = "defaultWorkflowId")
        private String _defaultWorkflowId;

        public String getDefaultWorkflowId() {
            return _defaultWorkflowId;
        }

        public void setDefaultWorkflowId(String value) {
            this._defaultWorkflowId = value;
        }
        public boolean isSetDefaultWorkflowId() {
            return _defaultWorkflowId != null;
        }
        public void unsetDefaultWorkflowId() {
            this._defaultWorkflowId = null;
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
         * Boxed Boolean gives three states: absent (null), true and false.
         */
        @XmlElement(name = "enableFileUploadDialog")
        private Boolean _enableFileUploadDialog;

        /**
         * Absent reads as false: after unsetEnableFileUploadDialog the getter returns false, the
         * same as an explicit false from the XML, and only isSet tells them apart.
         */
        public boolean getEnableFileUploadDialog() {
            return _enableFileUploadDialog == null ? false : _enableFileUploadDialog;
        }

        /**
         * The primitive parameter is autoboxed, so any call leaves the field set; unset is the
         * only way back to absent.
         */
        public void setEnableFileUploadDialog(boolean value) {
            this._enableFileUploadDialog = value;
        }
        public boolean isSetEnableFileUploadDialog() {
            return _enableFileUploadDialog != null;
        }
        public void unsetEnableFileUploadDialog() {
            this._enableFileUploadDialog = null;
        }

        @XmlElement(name = "enableMappingDialog")
        private Boolean _enableMappingDialog;

        /**
         * Same tri-state rule as enableFileUploadDialog: null reads as false here.
         */
        public boolean getEnableMappingDialog() {
            return _enableMappingDialog == null ? false : _enableMappingDialog;
        }

        public void setEnableMappingDialog(boolean value) {
            this._enableMappingDialog = value;
        }
        public boolean isSetEnableMappingDialog() {
            return _enableMappingDialog != null;
        }
        public void unsetEnableMappingDialog() {
            this._enableMappingDialog = null;
        }

        @XmlElement(name = "enableMetadataDialog")
        private Boolean _enableMetadataDialog;

        /**
         * Unset and false both read as false; use isSetEnableMetadataDialog to tell them apart.
         */
        public boolean getEnableMetadataDialog() {
            return _enableMetadataDialog == null ? false : _enableMetadataDialog;
        }

        public void setEnableMetadataDialog(boolean value) {
            this._enableMetadataDialog = value;
        }
        public boolean isSetEnableMetadataDialog() {
            return _enableMetadataDialog != null;
        }
        public void unsetEnableMetadataDialog() {
            this._enableMetadataDialog = null;
        }

        @XmlElement(name = "enabled")
        private Boolean _enabled;

        /**
         * A cat with no enabled element reads as disabled through this getter.
         */
        public boolean getEnabled() {
            return _enabled == null ? false : _enabled;
        }

        public void setEnabled(boolean value) {
            this._enabled = value;
        }
        public boolean isSetEnabled() {
            return _enabled != null;
        }
        public void unsetEnabled() {
            this._enabled = null;
        }

        @XmlElement(name = "encrypted")
        private Boolean _encrypted;

        /**
         * Reports false both when the element is missing and when it holds false.
         */
        public boolean getEncrypted() {
            return _encrypted == null ? false : _encrypted;
        }

        public void setEncrypted(boolean value) {
            this._encrypted = value;
        }
        public boolean isSetEncrypted() {
            return _encrypted != null;
        }
        public void unsetEncrypted() {
            this._encrypted = null;
        }

        /**
         * Another nested structure from the common package; null until set, parsed or created.
         */
        @XmlElement(name = "executableProperties")
        private com.analytixds.amm.xml.cfx.v1.common.ExecutablePropertiesDocument.ExecutableProperties _executableProperties;

        public com.analytixds.amm.xml.cfx.v1.common.ExecutablePropertiesDocument.ExecutableProperties getExecutableProperties() {
            return _executableProperties;
        }

        public void setExecutableProperties(com.analytixds.amm.xml.cfx.v1.common.ExecutablePropertiesDocument.ExecutableProperties value) {
            this._executableProperties = value;
        }
        public boolean isSetExecutableProperties() {
            return _executableProperties != null;
        }
        public void unsetExecutableProperties() {
            this._executableProperties = null;
        }

        /**
         * Discards any current value and installs a new empty ExecutableProperties, which callers
         * then populate through the returned reference.
         */
        public com.analytixds.amm.xml.cfx.v1.common.ExecutablePropertiesDocument.ExecutableProperties addNewExecutableProperties() {
            this._executableProperties = new com.analytixds.amm.xml.cfx.v1.common.ExecutablePropertiesDocument.ExecutableProperties();
            return _executableProperties;
        }

        /**
         * Plain string bound to the id element; this class does not check it for uniqueness or
         * format.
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

        /**
         * Held as a single string exactly as read from the XML; this class does not decode or
         * validate it.
         */
        @XmlElement(name = "imageContent")
        private String _imageContent;

        public String getImageContent() {
            return _imageContent;
        }

        public void setImageContent(String value) {
            this._imageContent = value;
        }
        public boolean isSetImageContent() {
            return _imageContent != null;
        }
        public void unsetImageContent() {
            this._imageContent = null;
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

        /**
         * Same Calendar binding as createdDateTime; nothing here keeps it later than or equal to
         * the creation time.
         */
        @XmlElement(name = "lastModifiedDateTime")
        private java.util.Calendar _lastModifiedDateTime;

        public java.util.Calendar getLastModifiedDateTime() {
            return _lastModifiedDateTime;
        }

        public void setLastModifiedDateTime(java.util.Calendar value) {
            this._lastModifiedDateTime = value;
        }
        public boolean isSetLastModifiedDateTime() {
            return _lastModifiedDateTime != null;
        }
        public void unsetLastModifiedDateTime() {
            this._lastModifiedDateTime = null;
        }

        /**
         * Plain string; a null name is absent, while an empty string is still written as an
         * element.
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
         * JAXB binds BigDecimal to xs:decimal; unlike a double it keeps exact decimal digits, so
         * an order of 0.1 stays exactly 0.1.
         */
        @XmlElement(name = "order")
        private java.math.BigDecimal _order;

        public java.math.BigDecimal getOrder() {
            return _order;
        }

        /**
         * Stores the given BigDecimal as is; because BigDecimal is immutable, later actions by the
         * caller cannot alter it.
         */
        public void setOrder(java.math.BigDecimal value) {
            this._order = value;
        }
        public boolean isSetOrder() {
            return _order != null;
        }
        public void unsetOrder() {
            this._order = null;
        }

        /**
         * Stored verbatim as a string; this class applies no check to the content type or to
         * outputFileExtension.
         */
        @XmlElement(name = "outputContentType")
        private String _outputContentType;

        public String getOutputContentType() {
            return _outputContentType;
        }

        public void setOutputContentType(String value) {
            this._outputContentType = value;
        }
        public boolean isSetOutputContentType() {
            return _outputContentType != null;
        }
        public void unsetOutputContentType() {
            this._outputContentType = null;
        }

        @XmlElement(name = "outputFileExtension")
        private String _outputFileExtension;

        public String getOutputFileExtension() {
            return _outputFileExtension;
        }

        public void setOutputFileExtension(String value) {
            this._outputFileExtension = value;
        }
        public boolean isSetOutputFileExtension() {
            return _outputFileExtension != null;
        }
        public void unsetOutputFileExtension() {
            this._outputFileExtension = null;
        }

        /**
         * Nested structure from the common package; like the others it is null until set or
         * created.
         */
        @XmlElement(name = "scheduledJobs")
        private com.analytixds.amm.xml.cfx.v1.common.ScheduledJobsDocument.ScheduledJobs _scheduledJobs;

        public com.analytixds.amm.xml.cfx.v1.common.ScheduledJobsDocument.ScheduledJobs getScheduledJobs() {
            return _scheduledJobs;
        }

        public void setScheduledJobs(com.analytixds.amm.xml.cfx.v1.common.ScheduledJobsDocument.ScheduledJobs value) {
            this._scheduledJobs = value;
        }
        public boolean isSetScheduledJobs() {
            return _scheduledJobs != null;
        }
        public void unsetScheduledJobs() {
            this._scheduledJobs = null;
        }

        /**
         * Replaces any existing ScheduledJobs with an empty one and returns it for the caller to
         * fill.
         */
        public com.analytixds.amm.xml.cfx.v1.common.ScheduledJobsDocument.ScheduledJobs addNewScheduledJobs() {
            this._scheduledJobs = new com.analytixds.amm.xml.cfx.v1.common.ScheduledJobsDocument.ScheduledJobs();
            return _scheduledJobs;
        }

        /**
         * Script text held as one string; this class neither runs nor parses it, and the same
         * holds for scriptingLanguage.
         */
        @XmlElement(name = "scriptContent")
        private String _scriptContent;

        public String getScriptContent() {
            return _scriptContent;
        }

        public void setScriptContent(String value) {
            this._scriptContent = value;
        }
        public boolean isSetScriptContent() {
            return _scriptContent != null;
        }
        public void unsetScriptContent() {
            this._scriptContent = null;
        }

        @XmlElement(name = "scriptingLanguage")
        private String _scriptingLanguage;

        public String getScriptingLanguage() {
            return _scriptingLanguage;
        }

        public void setScriptingLanguage(String value) {
            this._scriptingLanguage = value;
        }
        public boolean isSetScriptingLanguage() {
            return _scriptingLanguage != null;
        }
        public void unsetScriptingLanguage() {
            this._scriptingLanguage = null;
        }

        @XmlElement(name = "showAtMappingLevel")
        private Boolean _showAtMappingLevel;

        /**
         * Missing or unset reads as false; isSetShowAtMappingLevel separates that from an explicit
         * false.
         */
        public boolean getShowAtMappingLevel() {
            return _showAtMappingLevel == null ? false : _showAtMappingLevel;
        }

        public void setShowAtMappingLevel(boolean value) {
            this._showAtMappingLevel = value;
        }
        public boolean isSetShowAtMappingLevel() {
            return _showAtMappingLevel != null;
        }
        public void unsetShowAtMappingLevel() {
            this._showAtMappingLevel = null;
        }

        @XmlElement(name = "showAtMetadataLevel")
        private Boolean _showAtMetadataLevel;

        /**
         * Like showAtMappingLevel, null reads as false.
         */
        public boolean getShowAtMetadataLevel() {
            return _showAtMetadataLevel == null ? false : _showAtMetadataLevel;
        }

        public void setShowAtMetadataLevel(boolean value) {
            this._showAtMetadataLevel = value;
        }
        public boolean isSetShowAtMetadataLevel() {
            return _showAtMetadataLevel != null;
        }
        public void unsetShowAtMetadataLevel() {
            this._showAtMetadataLevel = null;
        }

        /**
         * Plain string, independent of imageContent; both can be set at once since nothing here
         * clears one when the other is set.
         */
        @XmlElement(name = "stockImage")
        private String _stockImage;

        public String getStockImage() {
            return _stockImage;
        }

        public void setStockImage(String value) {
            this._stockImage = value;
        }
        public boolean isSetStockImage() {
            return _stockImage != null;
        }
        public void unsetStockImage() {
            this._stockImage = null;
        }

        @XmlElement(name = "systemBased")
        private Boolean _systemBased;

        /**
         * A cat without systemBased reads as not system based.
         */
        public boolean getSystemBased() {
            return _systemBased == null ? false : _systemBased;
        }

        public void setSystemBased(boolean value) {
            this._systemBased = value;
        }
        public boolean isSetSystemBased() {
            return _systemBased != null;
        }
        public void unsetSystemBased() {
            this._systemBased = null;
        }

        /**
         * Workflows come from the workflows package rather than common; null until set, parsed or
         * created.
         */
        @XmlElement(name = "workflows")
        private com.analytixds.amm.xml.cfx.v1.workflows.WorkflowsDocument.Workflows _workflows;

        public com.analytixds.amm.xml.cfx.v1.workflows.WorkflowsDocument.Workflows getWorkflows() {
            return _workflows;
        }

        public void setWorkflows(com.analytixds.amm.xml.cfx.v1.workflows.WorkflowsDocument.Workflows value) {
            this._workflows = value;
        }
        public boolean isSetWorkflows() {
            return _workflows != null;
        }
        public void unsetWorkflows() {
            this._workflows = null;
        }

        /**
         * Like the other addNew methods, overwrites any current Workflows with a new empty one.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.WorkflowsDocument.Workflows addNewWorkflows() {
            this._workflows = new com.analytixds.amm.xml.cfx.v1.workflows.WorkflowsDocument.Workflows();
            return _workflows;
        }

        /**
         * Cat-level factory with a private constructor, so only newInstance is reachable; it
         * returns a Cat with every field null, not attached to any document.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Cat newInstance() {
                return new Cat();
            }
        }
    }

    /**
     * Document-level factory; the private constructor leaves only the static creation and parse
     * methods.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Same as calling new CatDocument(): this class gives it no root.
         */
        public static CatDocument newInstance() {
            return new CatDocument();
        }

        public static CatDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new CatDocument();
        }

        /**
         * Each parse method creates a fresh empty document and passes it with the source to the
         * base parse helper, returning what that helper returns.
         */
        public static CatDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new CatDocument(), xml);
        }

        /**
         * Besides XmlException, the file, stream and reader variants also declare IOException for
         * read failures.
         */
        public static CatDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CatDocument(), file);
        }

        public static CatDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CatDocument(), in);
        }

        public static CatDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new CatDocument(), in);
        }
    }
}
