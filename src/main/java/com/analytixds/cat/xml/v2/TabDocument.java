package com.analytixds.cat.xml.v2;

public class TabDocument {
    public static class Tab {
    }
    public static final class Factory {
    }
}
