package com.analytixds.amm.xml.repm.v1.dashboards;

public class DashboardsDocument {
    public static class Dashboards {
    }
    public static final class Factory {
    }
}
