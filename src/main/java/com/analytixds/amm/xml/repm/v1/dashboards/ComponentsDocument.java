package com.analytixds.amm.xml.repm.v1.dashboards;

public class ComponentsDocument {
    public static class Components {
    }
    public static final class Factory {
    }
}
