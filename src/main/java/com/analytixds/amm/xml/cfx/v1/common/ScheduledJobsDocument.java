/*
 * Binds an XML document whose root element is scheduledJobs to a ScheduledJobs object holding an
 * ordered, repeatable list of scheduledJob elements typed by ScheduledJobDocument.ScheduledJob.
 * The class itself never reassigns that list; it only clears, refills, inserts into or removes
 * from it, and list order is element order. Array-style methods copy out, overwrite, insert or
 * remove by index, while getScheduledJobList hands out the list itself for direct edits. The
 * Factory builds empty documents or parses one through the XmlBoundDocument base.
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
 * The document whose root element is scheduledJobs.
 */
public class ScheduledJobsDocument extends XmlBoundDocument<ScheduledJobsDocument.ScheduledJobs> {

    public ScheduledJobsDocument() {
        super(ScheduledJobs.class);
    }

    public ScheduledJobs getScheduledJobs() {
        return root();
    }

    public void setScheduledJobs(ScheduledJobs value) {
        root(value);
    }

    public ScheduledJobs addNewScheduledJobs() {
        return root(new ScheduledJobs());
    }

    @XmlRootElement(name = "scheduledJobs")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ScheduledJobs {
        /**
         * Each scheduledJob child maps to one entry, in order; a new ScheduledJobs starts with an
         * empty list rather than null, so the size and array getters work before any job is added.
         */
        @XmlElement(name = "scheduledJob")
        private List<com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob> _scheduledJob = new ArrayList<>();

        /**
         * Copies references into a new array sized to the current count, so resizing or
         * reassigning slots in the array doesn't touch the list, but editing a returned job does;
         * with no jobs it returns an empty array, not null.
         */
        public com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob[] getScheduledJobArray() {
            com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob[] result = new com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob[_scheduledJob.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = _scheduledJob.get(i);
            return result;
        }
        public com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob getScheduledJobArray(int i) {
            return _scheduledJob.get(i);
        }
        /**
         * Returns the live list, so adds and removes made through it change what this object holds
         * and what gets written out.
         */
        public List<com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob> getScheduledJobList() {
            return _scheduledJob;
        }
        public int sizeOfScheduledJobArray() {
            return _scheduledJob.size();
        }
        /**
         * Clears first, so passing null or an empty array leaves no jobs; null entries inside the
         * array are added as they are.
         */
        public void setScheduledJobArray(com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob[] values) {
            _scheduledJob.clear();
            if (values != null)
                for (com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob value : values)
                    _scheduledJob.add(value);
        }
        /**
         * Replaces the job at an existing index only; i must lie in 0 to size minus one or the
         * list throws IndexOutOfBoundsException.
         */
        public void setScheduledJobArray(int i, com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob value) {
            _scheduledJob.set(i, value);
        }
        /**
         * Removes by index and shifts later jobs down by one; removing index 0 of three makes the
         * old index 1 the new index 0.
         */
        public void removeScheduledJob(int i) {
            _scheduledJob.remove(i);
        }

        public com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob addNewScheduledJob() {
            com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob value = new com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob();
            _scheduledJob.add(value);
            return value;
        }
        /**
         * Inserts an empty job at i, which may equal the size to append; with three jobs,
         * insertNewScheduledJob(1) puts the new job at 1 and moves the old 1 and 2 to 2 and 3.
         */
        public com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob insertNewScheduledJob(int i) {
            com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob value = new com.analytixds.amm.xml.cfx.v1.common.ScheduledJobDocument.ScheduledJob();
            _scheduledJob.add(i, value);
            return value;
        }

        public static final class Factory {
            private Factory() {
            }
            public static ScheduledJobs newInstance() {
                return new ScheduledJobs();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ScheduledJobsDocument newInstance() {
            return new ScheduledJobsDocument();
        }

        public static ScheduledJobsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ScheduledJobsDocument();
        }

        /**
         * Each parse overload starts from a new empty document, so parsing never merges into an
         * existing one.
         */
        public static ScheduledJobsDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ScheduledJobsDocument(), xml);
        }

        public static ScheduledJobsDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScheduledJobsDocument(), file);
        }

        public static ScheduledJobsDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScheduledJobsDocument(), in);
        }

        public static ScheduledJobsDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScheduledJobsDocument(), in);
        }
    }
}
