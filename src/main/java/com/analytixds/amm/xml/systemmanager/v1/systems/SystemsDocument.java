package com.analytixds.amm.xml.systemmanager.v1.systems;

public class SystemsDocument {
    public static class Systems {
    }
    public static final class Factory {
    }
}
