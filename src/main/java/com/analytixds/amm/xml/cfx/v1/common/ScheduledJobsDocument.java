package com.analytixds.amm.xml.cfx.v1.common;

public class ScheduledJobsDocument {
    public static class ScheduledJobs {
    }
    public static final class Factory {
    }
}
