/*
 * Binds an XML document whose root element is scheduledJob to a ScheduledJob object carrying one
 * job's settings: a job name, a target object id and type, a date-time and an interval, two
 * recipient lists and a notify flag. Every value except notify is kept as an unparsed String,
 * including dateTime and interval, so any format checking happens outside this type. The base
 * XmlBoundDocument holds the root, and the Factory creates empty documents or parses one from a
 * string, file, stream or reader. ScheduledJob is also the element type of the list in
 * ScheduledJobsDocument.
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
 * The document whose root element is scheduledJob.
 */
public class ScheduledJobDocument extends XmlBoundDocument<ScheduledJobDocument.ScheduledJob> {

    public ScheduledJobDocument() {
        super(ScheduledJob.class);
    }

    public ScheduledJob getScheduledJob() {
        return root();
    }

    public void setScheduledJob(ScheduledJob value) {
        root(value);
    }

    public ScheduledJob addNewScheduledJob() {
        return root(new ScheduledJob());
    }

    @XmlRootElement(name = "scheduledJob")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ScheduledJob {
        /**
         * Recipients are stored as a single string; nothing here splits or checks addresses, so a
         * list kept in it stays in whatever delimited form the caller wrote.
         */
        @XmlElement(name = "CCEmails")
        private String _CCEmails;

        public String getCCEmails() {
            return _CCEmails;
        }

        public void setCCEmails(String value) {
            this._CCEmails = value;
        }
        public boolean isSetCCEmails() {
            return _CCEmails != null;
        }
        public void unsetCCEmails() {
            this._CCEmails = null;
        }

        /**
         * Kept as raw text rather than a date type, so the XML value round-trips unchanged and an
         * ill-formed date is not caught here.
         */
        @XmlElement(name = "dateTime")
        private String _dateTime;

        public String getDateTime() {
            return _dateTime;
        }

        public void setDateTime(String value) {
            this._dateTime = value;
        }
        public boolean isSetDateTime() {
            return _dateTime != null;
        }
        public void unsetDateTime() {
            this._dateTime = null;
        }

        /**
         * Also plain text; no unit or numeric range is applied, so a value like an empty string is
         * stored as set.
         */
        @XmlElement(name = "interval")
        private String _interval;

        public String getInterval() {
            return _interval;
        }

        public void setInterval(String value) {
            this._interval = value;
        }
        public boolean isSetInterval() {
            return _interval != null;
        }
        public void unsetInterval() {
            this._interval = null;
        }

        @XmlElement(name = "jobName")
        private String _jobName;

        public String getJobName() {
            return _jobName;
        }

        public void setJobName(String value) {
            this._jobName = value;
        }
        public boolean isSetJobName() {
            return _jobName != null;
        }
        public void unsetJobName() {
            this._jobName = null;
        }

        /**
         * Boxed so that an absent notify element can be told apart from an explicit false; the
         * primitive getter hides that difference, and isSetNotify exposes it.
         */
        @XmlElement(name = "notify")
        private Boolean _notify;

        /**
         * Maps null to false: after unsetNotify(), getNotify() is false and isSetNotify() is
         * false, while after setNotify(false) getNotify() is still false but isSetNotify() is
         * true.
         */
        public boolean getNotify() {
            return _notify == null ? false : _notify;
        }

        /**
         * Autoboxes the primitive, so after this call the field stays non-null until unsetNotify()
         * clears it.
         */
        public void setNotify(boolean value) {
            this._notify = value;
        }
        public boolean isSetNotify() {
            return _notify != null;
        }
        public void unsetNotify() {
            this._notify = null;
        }

        @XmlElement(name = "objectId")
        private String _objectId;

        public String getObjectId() {
            return _objectId;
        }

        public void setObjectId(String value) {
            this._objectId = value;
        }
        public boolean isSetObjectId() {
            return _objectId != null;
        }
        public void unsetObjectId() {
            this._objectId = null;
        }

        @XmlElement(name = "objectType")
        private String _objectType;

        public String getObjectType() {
            return _objectType;
        }

        public void setObjectType(String value) {
            this._objectType = value;
        }
        public boolean isSetObjectType() {
            return _objectType != null;
        }
        public void unsetObjectType() {
            this._objectType = null;
        }

        @XmlElement(name = "toEmails")
        private String _toEmails;

        public String getToEmails() {
            return _toEmails;
        }

        public void setToEmails(String value) {
            this._toEmails = value;
        }
        public boolean isSetToEmails() {
            return _toEmails != null;
        }
        public void unsetToEmails() {
            this._toEmails = null;
        }

        /**
         * Builds a ScheduledJob that belongs to no document; add it to a ScheduledJobs list or
         * pass it to setScheduledJob to place it in one.
         */
        public static final class Factory {
            private Factory() {
            }
            public static ScheduledJob newInstance() {
                return new ScheduledJob();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static ScheduledJobDocument newInstance() {
            return new ScheduledJobDocument();
        }

        public static ScheduledJobDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new ScheduledJobDocument();
        }

        /**
         * Each parse overload fills a brand-new document from its source, through the base class,
         * and returns it; XmlException signals input that cannot be bound.
         */
        public static ScheduledJobDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new ScheduledJobDocument(), xml);
        }

        public static ScheduledJobDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScheduledJobDocument(), file);
        }

        public static ScheduledJobDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScheduledJobDocument(), in);
        }

        public static ScheduledJobDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new ScheduledJobDocument(), in);
        }
    }
}
