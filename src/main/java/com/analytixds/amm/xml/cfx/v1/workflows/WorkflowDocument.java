/*
 * Binds an XML document whose root element is workflow, a record of descriptive fields plus four
 * nested blocks: Components and ExecutableProperties from the common package, and the
 * ConnectionComponents and Connections containers from this package. A WorkflowDocument holds one
 * Workflow root through the base class's root methods, and the Factory creates empty documents or
 * has XmlBoundDocument.parse fill new ones from a string, file, stream or reader. Every Workflow
 * field uses the same pattern: null stands for an absent element, isSet tests for non-null and
 * unset restores null. The four nested blocks also have addNew methods that install a new empty
 * object and return it for filling in.
 */
package com.analytixds.amm.xml.cfx.v1.workflows;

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
 * The document whose root element is workflow.
 */
public class WorkflowDocument extends XmlBoundDocument<WorkflowDocument.Workflow> {

    public WorkflowDocument() {
        super(Workflow.class);
    }

    public Workflow getWorkflow() {
        return root();
    }

    public void setWorkflow(Workflow value) {
        root(value);
    }

    /**
     * Builds a Workflow with every field null and passes it to root(...), returning that call's
     * result; nested blocks must then be added with the Workflow's addNew or set methods.
     */
    public Workflow addNewWorkflow() {
        return root(new Workflow());
    }

    /**
     * FIELD access makes JAXB bind the fields directly, so the element names come from the
     * annotations on the fields, not from the accessor names.
     */
    @XmlRootElement(name = "workflow")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Workflow {
        /**
         * Plain text element; null means absent, and setting null acts like unsetCategoryName.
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
         * Held by reference: the object given to setComponents is the one getComponents returns
         * and the one written out, so later edits to it change the workflow.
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
         * Replaces whatever Components was set with a new empty one and returns it; any entries in
         * the previous object no longer belong to this workflow, so read getComponents first if
         * they must be kept.
         */
        public com.analytixds.amm.xml.cfx.v1.common.ComponentsDocument.Components addNewComponents() {
            this._components = new com.analytixds.amm.xml.cfx.v1.common.ComponentsDocument.Components();
            return _components;
        }

        /**
         * The ConnectionComponents container from ConnectionComponentsDocument, nested here under
         * a connectionComponents element rather than as a document root.
         */
        @XmlElement(name = "connectionComponents")
        private com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentsDocument.ConnectionComponents _connectionComponents;

        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentsDocument.ConnectionComponents getConnectionComponents() {
            return _connectionComponents;
        }

        public void setConnectionComponents(com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentsDocument.ConnectionComponents value) {
            this._connectionComponents = value;
        }
        public boolean isSetConnectionComponents() {
            return _connectionComponents != null;
        }
        public void unsetConnectionComponents() {
            this._connectionComponents = null;
        }

        /**
         * Like addNewComponents, this discards the current container; for a workflow that already
         * has connection components, add entries through getConnectionComponents instead.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentsDocument.ConnectionComponents addNewConnectionComponents() {
            this._connectionComponents = new com.analytixds.amm.xml.cfx.v1.workflows.ConnectionComponentsDocument.ConnectionComponents();
            return _connectionComponents;
        }

        /**
         * The Connections container from ConnectionsDocument, nested under a connections element.
         */
        @XmlElement(name = "connections")
        private com.analytixds.amm.xml.cfx.v1.workflows.ConnectionsDocument.Connections _connections;

        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionsDocument.Connections getConnections() {
            return _connections;
        }

        public void setConnections(com.analytixds.amm.xml.cfx.v1.workflows.ConnectionsDocument.Connections value) {
            this._connections = value;
        }
        public boolean isSetConnections() {
            return _connections != null;
        }
        public void unsetConnections() {
            this._connections = null;
        }

        /**
         * Overwrites any existing Connections with an empty one; calling it twice leaves only the
         * second, empty container.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.ConnectionsDocument.Connections addNewConnections() {
            this._connections = new com.analytixds.amm.xml.cfx.v1.workflows.ConnectionsDocument.Connections();
            return _connections;
        }

        /**
         * Text element stored exactly as given; the setter does no trimming or checking.
         */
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
         * The Calendar is stored and returned as the same object, so changing it after
         * setCreatedDate or getCreatedDate changes the workflow's value too.
         */
        @XmlElement(name = "createdDate")
        private java.util.Calendar _createdDate;

        public java.util.Calendar getCreatedDate() {
            return _createdDate;
        }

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
         * ExecutableProperties block from the common package, held by reference like the other
         * nested blocks.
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
         * Replaces any existing ExecutableProperties with a new empty one and returns it.
         */
        public com.analytixds.amm.xml.cfx.v1.common.ExecutablePropertiesDocument.ExecutableProperties addNewExecutableProperties() {
            this._executableProperties = new com.analytixds.amm.xml.cfx.v1.common.ExecutablePropertiesDocument.ExecutableProperties();
            return _executableProperties;
        }

        /**
         * A String id, unlike the int ids of ConnectionComponent and Connection, so getId returns
         * null rather than 0 when unset.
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

        /**
         * Same handling as createdDate: the Calendar object given is the one kept and returned.
         */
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
         * Text name element; null when absent, which isSetName reports as false.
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
         * Builds a Workflow attached to no document, to pass to setWorkflow.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Workflow newInstance() {
                return new Workflow();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static WorkflowDocument newInstance() {
            return new WorkflowDocument();
        }

        public static WorkflowDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new WorkflowDocument();
        }

        /**
         * Each parse overload passes a new empty WorkflowDocument and its source to
         * XmlBoundDocument.parse and returns the result; the file, stream and reader forms also
         * declare IOException.
         */
        public static WorkflowDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new WorkflowDocument(), xml);
        }

        public static WorkflowDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new WorkflowDocument(), file);
        }

        public static WorkflowDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new WorkflowDocument(), in);
        }

        public static WorkflowDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new WorkflowDocument(), in);
        }
    }
}
