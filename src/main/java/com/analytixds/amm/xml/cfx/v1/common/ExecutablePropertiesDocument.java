package com.analytixds.amm.xml.cfx.v1.common;

public class ExecutablePropertiesDocument {
    public static class ExecutableProperties {
    }
    public static final class Factory {
    }
}
