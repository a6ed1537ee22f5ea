package com.analytixds.amm.xml.systemmanager.v1.systems;

public class SystemDocument {
    public static class System {
    }
    public static final class Factory {
    }
}
