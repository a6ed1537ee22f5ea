package com.analytixds.amm.xml.cfx.v1.common;

public class ScheduledJobDocument {
    public static class ScheduledJob {
    }
    public static final class Factory {
    }
}
