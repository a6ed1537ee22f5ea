/*
 * Binds an XML document whose root element is workflows to plain Java objects through JAXB
 * annotations, while the base class holds the root object. The document class only forwards its
 * get, set and add-new calls to the inherited root accessors. The nested Workflows class holds an
 * optional decimal version and an ordered list of Workflow entries. Callers get a document either
 * from Factory.newInstance followed by addNewWorkflows, or from one of the Factory.parse
 * overloads, which hand a new empty document and the input to the base class's static parse.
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
 * The document whose root element is workflows.
 */
public class WorkflowsDocument extends XmlBoundDocument<WorkflowsDocument.Workflows> {

    /**
     * Passes Workflows.class to the base class as the root type; every factory method, parse
     * included, starts from a document built here.
     */
    public WorkflowsDocument() {
        super(Workflows.class);
    }

    public Workflows getWorkflows() {
        return root();
    }

    public void setWorkflows(Workflows value) {
        root(value);
    }

    /**
     * Builds an empty Workflows, passes it to root and returns whatever root gives back.
     */
    public Workflows addNewWorkflows() {
        return root(new Workflows());
    }

    @XmlRootElement(name = "workflows")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Workflows {
        /**
         * Optional value where null means absent: isSetVersion tests for that null and
         * unsetVersion restores it, so a null version writes no version element.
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

        /**
         * Starts as an empty list, not null, so size and add calls work on a new object before
         * anything is parsed. Each list element maps to one workflow element, in list order.
         */
        @XmlElement(name = "workflow")
        private List<com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow> _workflow = new ArrayList<>();

        /**
         * Copies into a new array sized to the list, so reordering or nulling array slots leaves
         * the list alone, though both hold the same Workflow objects. An empty list gives a
         * zero-length array.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow[] getWorkflowArray() {
            com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow[] result = new com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow[_workflow.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _workflow.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow getWorkflowArray(int i) {
            return _workflow.get(i);
        }
        /**
         * Returns the live list itself, not a copy, so adds and removes made through it change
         * what this object holds and marshals.
         */
        public List<com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow> getWorkflowList() {
            return _workflow;
        }
        public int sizeOfWorkflowArray() {
            return _workflow.size();
        }
        /**
         * Clears first, so a null array leaves the list empty. Null entries inside the array are
         * added as they are. Example: with two entries held, passing an array of three leaves
         * exactly those three.
         */
        public void setWorkflowArray(com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow[] values) {
            _workflow.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow value : values)
                    _workflow.add(value);
        }
        /**
         * Index must be from 0 to size minus 1, or ArrayList throws IndexOutOfBoundsException; the
         * entry at that index is replaced and the size stays the same.
         */
        public void setWorkflowArray(int i, com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow value) {
            _workflow.set(i, value);
        }
        /**
         * ArrayList.remove shifts later entries down one place, so indices taken before the call
         * are off by one past the removed slot.
         */
        public void removeWorkflow(int i) {
            _workflow.remove(i);
        }

        /**
         * Appends the new empty Workflow at the end and returns that same object, so filling it in
         * place updates the list.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow addNewWorkflow() {
            com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow value = new com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow();
            _workflow.add(value);
            return value;
        }
        /**
         * Accepts an index from 0 to size inclusive. With two entries, index 2 appends, and index
         * 0 shifts the old entries to indices 1 and 2.
         */
        public com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow insertNewWorkflow(int i) {
            com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow value = new com.analytixds.amm.xml.cfx.v1.workflows.WorkflowDocument.Workflow();
            _workflow.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static Workflows newInstance() {
                return new Workflows();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static WorkflowsDocument newInstance() {
            return new WorkflowsDocument();
        }

        /**
         * Returns a new document built the same way as newInstance().
         */
        public static WorkflowsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new WorkflowsDocument();
        }

        /**
         * Each parse overload passes a new empty document and its input to the base class's parse
         * and returns the result, so two parses never share a root.
         */
        public static WorkflowsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new WorkflowsDocument(), xml);
        }

        public static WorkflowsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new WorkflowsDocument(), file);
        }

        public static WorkflowsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new WorkflowsDocument(), in);
        }

        public static WorkflowsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new WorkflowsDocument(), in);
        }
    }
}
