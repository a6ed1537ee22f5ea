package com.analytixds.cat.xml.v2;

public class OptionDocument {
    public static class Option {
    }
    public static final class Factory {
    }
}
