package com.analytixds.amm.xml.repm.v1.reports;

public class ReportDocument {
    public static class Report {
    }
    public static final class Factory {
    }
}
