package com.analytixds.cat.xml.v2;

public class TabsDocument {
    public static class Tabs {
    }
    public static final class Factory {
    }
}
