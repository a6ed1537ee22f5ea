package com.analytixds.cat.xml.v2;

public class OptionsDocument {
    public static class Options {
    }
    public static final class Factory {
    }
}
