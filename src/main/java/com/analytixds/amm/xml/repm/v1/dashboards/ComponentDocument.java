package com.analytixds.amm.xml.repm.v1.dashboards;

public class ComponentDocument {
    public static class Component {
    }
    public static final class Factory {
    }
}
