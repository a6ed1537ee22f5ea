package com.analytixds.amm.xml.repm.v1.dashboards;

public class DashboardDocument {
    public static class Dashboard {
    }
    public static final class Factory {
    }
}
