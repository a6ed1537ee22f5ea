package com.analytixds.amm.xml.systemmanager.v1.environments;

public class EnvironmentDocument {
    public static class Environment {
    }
    public static final class Factory {
    }
}
