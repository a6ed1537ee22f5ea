package com.analytixds.amm.xml.mapping;

public class LogDocument {
    public static class Log {
    }
    public static final class Factory {
    }
}
