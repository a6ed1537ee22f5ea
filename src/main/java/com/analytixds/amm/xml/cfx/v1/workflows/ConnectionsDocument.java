package com.analytixds.amm.xml.cfx.v1.workflows;

public class ConnectionsDocument {
    public static class Connections {
    }
    public static final class Factory {
    }
}
