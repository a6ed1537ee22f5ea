/*
 * Describes one scheduled job: the object it acts on, its name and type, three timestamps, a
 * state, a repeat interval, notification settings, a JobOptions instance and audit history.
 * Instances are built either empty and filled through setters, or in one call through the full
 * constructor. The three Date fields are copied on every way in and out, so a caller's Date and
 * the stored one never share state, while every other reference field is stored and returned as
 * the same object.
 */
package com.quarazo.api.beans.scheduler;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;

import java.util.Date;

/**
 * SchedulerJob class has all the details of a job
 */
public class SchedulerJob
{
    private long objectId;
    private String objectType;
    private String jobName;
    private APIConstants.JOBType jobType;
    private Date scheduledDateTime;
    private Date lastScheduledRunDateTime;
    private Date nextScheduledRunDateTime;
    /**
     * Defaults to NORMAL; neither constructor takes a state, so a job keeps NORMAL until
     * setJobState is called.
     */
    private APIConstants.JOBState jobState = APIConstants.JOBState.NORMAL;
    private APIConstants.JOBInterval interval;
    private boolean notify;
    private String userId;
    private String emailId;
    private String ccList;
    /**
     * Declared as the base type, so it can hold any subclass such as MetadataScanJobOptions; no
     * check here ties the subclass to jobType.
     */
    private JobOptions jobOptions;
    private AuditHistory auditHistory;

    /**
     * Leaves every field at its default, with jobState NORMAL, objectId 0, notify false and the
     * other references null.
     */
    public SchedulerJob()
    {
    }

    /**
     * Takes every field except jobState. The three Date arguments are cloned, so if a caller later
     * calls setTime on the Date it passed in, the job's stored time does not change.
     */
    public SchedulerJob(long objectId, String objectType, String jobName, APIConstants.JOBType jobType, Date scheduledDateTime, Date lastScheduledRunDateTime, Date nextScheduledRunDateTime, APIConstants.JOBInterval interval, boolean notify, String userId, String emailId, String ccList, JobOptions jobOptions, AuditHistory auditHistory)
    {
        super();

        this.objectId = objectId;
        this.objectType = objectType;
        this.jobName = jobName;
        this.jobType = jobType;

        // The null check is needed because calling clone on a null Date would throw
        // NullPointerException; a null argument is stored as null.
        if (scheduledDateTime != null)
        {
            this.scheduledDateTime = (Date)scheduledDateTime.clone();
        }
        else
        {
            this.scheduledDateTime = null;
        }

        if (lastScheduledRunDateTime != null)
        {
            this.lastScheduledRunDateTime = (Date)lastScheduledRunDateTime.clone();
        }
        else
        {
            this.lastScheduledRunDateTime = null;
        }

        if (nextScheduledRunDateTime != null)
        {
            this.nextScheduledRunDateTime = (Date)nextScheduledRunDateTime.clone();
        }
        else
        {
            this.nextScheduledRunDateTime = null;
        }

        this.interval = interval;
        this.notify = notify;
        this.userId = userId;
        this.emailId = emailId;
        this.ccList = ccList;
        // Options and audit history are stored by reference, so later changes to those objects are
        // seen by this job.
        this.jobOptions = jobOptions;
        this.auditHistory = auditHistory;
    }

    public long getObjectId()
    {
        return objectId;
    }

    public void setObjectId(long objectId)
    {
        this.objectId = objectId;
    }

    public String getObjectType()
    {
        return objectType;
    }

    public void setObjectType(String objectType)
    {
        this.objectType = objectType;
    }

    public String getJobName()
    {
        return jobName;
    }

    public void setJobName(String jobName)
    {
        this.jobName = jobName;
    }

    public APIConstants.JOBType getJobType()
    {
        return jobType;
    }

    public void setJobType(APIConstants.JOBType jobType)
    {
        this.jobType = jobType;
    }

    /**
     * Returns a copy, so setting a new time on the returned Date leaves the job unchanged; a null
     * field returns null.
     */
    public Date getScheduledDateTime()
    {
        if (this.scheduledDateTime != null)
        {
            return (Date)this.scheduledDateTime.clone();
        }

        return null;
    }

    /**
     * Copies the argument for the same reason as the constructor, and accepts null to clear the
     * field.
     */
    public void setScheduledDateTime(Date scheduledDateTime)
    {
        if (scheduledDateTime != null)
        {
            this.scheduledDateTime = (Date)scheduledDateTime.clone();
        }
        else
        {
            this.scheduledDateTime = null;
        }
    }

    /**
     * Same copy-on-read rule as getScheduledDateTime.
     */
    public Date getLastScheduledRunDateTime()
    {
        if (this.lastScheduledRunDateTime != null)
        {
            return (Date)this.lastScheduledRunDateTime.clone();
        }

        return null;
    }

    public void setLastScheduledRunDateTime(Date lastScheduledRunDateTime)
    {
        if (lastScheduledRunDateTime != null)
        {
            this.lastScheduledRunDateTime = (Date)lastScheduledRunDateTime.clone();
        }
        else
        {
            this.lastScheduledRunDateTime = null;
        }
    }

    public Date getNextScheduledRunDateTime()
    {
        if (this.nextScheduledRunDateTime != null)
        {
            return (Date)this.nextScheduledRunDateTime.clone();
        }

        return null;
    }

    /**
     * Same copy-on-write rule as setScheduledDateTime, including null to clear.
     */
    public void setNextScheduledRunDateTime(Date nextScheduledRunDateTime)
    {
        if (nextScheduledRunDateTime != null)
        {
            this.nextScheduledRunDateTime = (Date)nextScheduledRunDateTime.clone();
        }
        else
        {
            this.nextScheduledRunDateTime = null;
        }
    }

    public APIConstants.JOBState getJobState()
    {
        return jobState;
    }

    public void setJobState(APIConstants.JOBState jobState)
    {
        this.jobState = jobState;
    }

    public APIConstants.JOBInterval getInterval()
    {
        return interval;
    }

    public void setInterval(APIConstants.JOBInterval interval)
    {
        this.interval = interval;
    }

    public boolean isNotify()
    {
        return notify;
    }

    public void setNotify(boolean notify)
    {
        this.notify = notify;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getEmailId()
    {
        return emailId;
    }

    public void setEmailId(String emailId)
    {
        this.emailId = emailId;
    }

    /**
     * The cc list is one String; this class does not split or check it.
     */
    public String getCcList()
    {
        return ccList;
    }

    public void setCcList(String ccList)
    {
        this.ccList = ccList;
    }

    public JobOptions getJobOptions()
    {
        return jobOptions;
    }

    public void setJobOptions(JobOptions jobOptions)
    {
        this.jobOptions = jobOptions;
    }

    public AuditHistory getAuditHistory()
    {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory)
    {
        this.auditHistory = auditHistory;
    }
}
