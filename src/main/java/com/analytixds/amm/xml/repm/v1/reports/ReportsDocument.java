package com.analytixds.amm.xml.repm.v1.reports;

public class ReportsDocument {
    public static class Reports {
    }
    public static final class Factory {
    }
}
