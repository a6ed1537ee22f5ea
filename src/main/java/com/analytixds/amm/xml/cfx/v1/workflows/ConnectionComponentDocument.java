package com.analytixds.amm.xml.cfx.v1.workflows;

public class ConnectionComponentDocument {
    public static class ConnectionComponent {
    }
    public static final class Factory {
    }
}
