package com.analytixds.amm.xml.cfx.v1.common;

public class ComponentDocument {
    public static class Component {
    }
    public static final class Factory {
    }
}
