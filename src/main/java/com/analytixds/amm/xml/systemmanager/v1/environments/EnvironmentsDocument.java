package com.analytixds.amm.xml.systemmanager.v1.environments;

public class EnvironmentsDocument {
    public static class Environments {
    }
    public static final class Factory {
    }
}
