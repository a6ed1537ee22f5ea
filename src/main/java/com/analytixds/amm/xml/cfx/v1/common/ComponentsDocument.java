package com.analytixds.amm.xml.cfx.v1.common;

public class ComponentsDocument {
    public static class Components {
    }
    public static final class Factory {
    }
}
