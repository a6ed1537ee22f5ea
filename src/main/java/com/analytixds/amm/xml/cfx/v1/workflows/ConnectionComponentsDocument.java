package com.analytixds.amm.xml.cfx.v1.workflows;

public class ConnectionComponentsDocument {
    public static class ConnectionComponents {
    }
    public static final class Factory {
    }
}
