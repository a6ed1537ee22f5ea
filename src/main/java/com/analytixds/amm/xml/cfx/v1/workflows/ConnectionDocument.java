package com.analytixds.amm.xml.cfx.v1.workflows;

public class ConnectionDocument {
    public static class Connection {
    }
    public static final class Factory {
    }
}
